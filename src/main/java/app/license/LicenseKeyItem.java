package app.license;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import gi.BaseList;
import gi.RowList;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * List-facing wrapper around one LicenseKey, exposing its columns under camel-case names.
 */
public class LicenseKeyItem extends BaseList implements RowList {
    private LicenseKey row;

    public LicenseKeyItem() {
        row = new LicenseKey();
        // The schema prefix is static on LicenseKey, so building any item changes the prefix for
        // every LicenseKey.
        LicenseKey.setPrefix(AppContext.instance.getSchemaPrefix());
    }

    /**
     * This constructor leaves the static prefix unchanged.
     */
    public LicenseKeyItem(LicenseKey dataInterface) {
        this.row=dataInterface;
    }

    public LicenseKeyItem(PrimaryKey key,DbConnection connection) {
        row = new LicenseKey(key,connection);
        LicenseKey.setPrefix(AppContext.instance.getSchemaPrefix());
    }

    public LicenseKeyItem(DbConnection connection,String defaultPrefix) {
        row = new LicenseKey(connection);
        // A null prefix falls back to the application default.
        if (defaultPrefix == null) {
            LicenseKey.setPrefix(AppContext.instance.getSchemaPrefix());
        } else {
            LicenseKey.setPrefix(defaultPrefix);
        }
    }

    public LicenseKeyItem(PrimaryKey key) {
        row = new LicenseKey(key);
        LicenseKey.setPrefix(AppContext.instance.getSchemaPrefix());
    }

    public void setFirstName(java.lang.String firstname) {
        row.setFirstname(firstname);
    }

    public void setGlobalKey(java.lang.String globalkey) {
        row.setGlobalkey(globalkey);
    }

    public void setName(java.lang.String name) {
        row.setName(name);
    }

    public void setOriginKey(java.lang.String originkey) {
        row.setOriginkey(originkey);
    }

    public void setPrimKey(java.lang.String primkey) {
        row.setPrimkey(primkey);
    }

    public void setRelease(java.lang.String release) {
        row.setRelease(release);
    }

    public void setType(java.lang.String type) {
        row.setType(type);
    }

    public void setVersion(java.lang.String version) {
        row.setVersion(version);
    }

    public java.lang.String getFirstName() {
        return row.getFirstname();
    }

    public java.lang.String getGlobalKey() {
        return row.getGlobalkey();
    }

    public java.lang.String getName() {
        return row.getName();
    }

    public java.lang.String getOriginKey() {
        return row.getOriginkey();
    }

    public java.lang.String getPrimKey() {
        return row.getPrimkey();
    }

    public java.lang.String getRelease() {
        return row.getRelease();
    }

    public java.lang.String getType() {
        return row.getType();
    }

    public java.lang.String getVersion() {
        return row.getVersion();
    }

    /**
       Returns a DbSession for the row's connection.
       @return DbSession instance.
   */
    public DbSession getRowData() {
        DbSession dbSession = new DbSession(row.getConnection());
        return dbSession;
    }

    /**
       Uses the session's connection as the default connection.
       @param filter DbSession instance holding the connection
   */
    public void setFilter(DbSession filter) {
        // Sets the static default connection, which affects every query that has no connection of
        // its own.
        LicenseKey.setDefaultConnection(filter.getDbConnection());
    }

    /**
       Fetches the first data row; the offset is not used.
       @param offset Position relative to the start of the list.
   */
    public void fetchAbsolute(int offset) throws DatabaseException{
        // Checked data-access errors are wrapped in DatabaseException. Empty-stack and
        // no-such-element exceptions pass through unchanged.
        try{
            row.fetchFirst();
        }catch(DaException e){
            throw new DatabaseException(e);
        }catch(EmptyStackException e){
           throw e;
        }catch(NoSuchElementException e){
           throw e;
        }
    }

    /**
       Fetches the next data row.
    */
    public void fetchNext() throws DatabaseException{
        try{
            row.fetchNext();
        }catch(DaException e){
            throw new DatabaseException(e);
        }catch(EmptyStackException e){
           throw e;
        }catch(NoSuchElementException e){
           throw e;
        }
    }

    /**
       Fetches the last data row.
    */
    public void fetchLast() throws DatabaseException{
        try{
            row.fetchLast();
        }catch(DaException e){
            throw new DatabaseException(e);
        }catch(EmptyStackException e){
           throw e;
        }catch(NoSuchElementException e){
           throw e;
        }
    }

    /**
       Fetches the first data row.
    */
    public void fetchFirst() throws DatabaseException{
        try{
            row.fetchFirst();
        }catch(DaException e){
            throw new DatabaseException(e);
        }catch(EmptyStackException e){
           throw e;
        }catch(NoSuchElementException e){
           throw e;
        }
    }

    /**
       Fetches the previous data row.
    */
    public void fetchPrevious() throws DatabaseException{
        try{
            row.fetchPrevious();
        }catch(DaException e){
            throw new DatabaseException(e);
        }catch(EmptyStackException e){
           throw e;
        }catch(NoSuchElementException e){
           throw e;
        }
    }

    /**
     * Replaces each LicenseKey in the vector with its wrapper, in place. Every element must be a
     * LicenseKey, or a ClassCastException is thrown partway through.
     */
    public static void wrapAll(Vector v) {
         int size=v.size();
         for (int i=0;i<size;i++) {
              LicenseKey data=(LicenseKey)v.elementAt(i);
              v.setElementAt(new LicenseKeyItem(data),i);
         }
    }

}
