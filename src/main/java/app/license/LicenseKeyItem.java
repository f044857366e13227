/*
 * Wraps one LicenseKey row behind the list-row interface, exposing its columns through renamed
 * getters and setters and passing persistence calls straight to the row. Every constructor except
 * the one taking an existing LicenseKey also sets LicenseKey's static prefix, so building an item
 * changes the prefix used by every row. The persistence methods turn the row's DaException into
 * DatabaseException and let EmptyStackException and NoSuchElementException pass through unchanged.
 * wrapAll converts a Vector of raw rows into items in place.
 */
package app.license;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import app.lists.BaseList;
import app.lists.RowList;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;
import java.util.Vector;

public class LicenseKeyItem extends BaseList implements RowList {
    private LicenseKey row;

    public LicenseKeyItem() {
        row = new LicenseKey();
        LicenseKey.setPrefix(AppContext.instance.getSchemaPrefix());
    }

    /**
     * Wraps an existing row as is; unlike the other constructors it leaves the static prefix
     * untouched.
     */
    public LicenseKeyItem(LicenseKey dataInterface) {
        this.row=dataInterface;
    }

    public LicenseKeyItem(PrimaryKey key,DbConnection connection) {
        row = new LicenseKey(key,connection);
        LicenseKey.setPrefix(AppContext.instance.getSchemaPrefix());
    }

    /**
     * A null defaultPrefix falls back to the application context's schema prefix. Any other value,
     * including an empty string, is used as given.
     */
    public LicenseKeyItem(DbConnection connection,String defaultPrefix) {
        row = new LicenseKey(connection);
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

    public void setUserId(java.lang.String globalkey) {
        row.setGlobalkey(globalkey);
    }

    public void setLastName(java.lang.String name) {
        row.setName(name);
    }

    public void setUserKey(java.lang.String originkey) {
        row.setOriginkey(originkey);
    }

    public void setKeyCode(java.lang.String primkey) {
        row.setPrimkey(primkey);
    }

    public void setRelease(java.lang.String release) {
        row.setRelease(release);
    }

    public void setType(java.lang.String type) {
        row.setType(type);
    }

    /**
     * Writes the row's version column, so getState and setState read and write the same value.
     */
    public void setState(java.lang.String version) {
        row.setVersion(version);
    }

    public java.lang.String getFirstName() {
        return row.getFirstname();
    }

    public java.lang.String getUserId() {
        return row.getGlobalkey();
    }

    public java.lang.String getLastName() {
        return row.getName();
    }

    public java.lang.String getUserKey() {
        return row.getOriginkey();
    }

    public java.lang.String getKeyCode() {
        return row.getPrimkey();
    }

    public java.lang.String getRelease() {
        return row.getRelease();
    }

    public java.lang.String getType() {
        return row.getType();
    }

    public java.lang.String getState() {
        return row.getVersion();
    }

    /**
       Returns a DbSession for the row's connection.
       @return DbSession instance.
   */
    public DbSession getSession() {
        // Builds a new DbSession around the row's current connection on every call. Two calls
        // therefore give two different session objects over the same connection.
        DbSession dbSession = new DbSession(row.getConnection());
        return dbSession;
    }

    /**
       Uses the session's connection as the default connection.
       @param filter DbSession instance holding the connection
   */
    public void setSession(DbSession filter) {
        // Sets a static default on LicenseKey rather than on this row.
        // LicenseKeyQuery.getConnection falls back to that default when a cursor has no connection
        // of its own, so this call affects all such cursors.
        LicenseKey.setDefaultConnection(filter.getConnection());
    }

    /**
       Reads the row of the key code; the offset is not used.
       @param offset Position relative to the start of the list.
   */
    public void fetchAbsolute(int offset) throws DatabaseException{
        try{
            // The catches below convert only DaException. The two unchecked exceptions are
            // rethrown as they are.
            row.retrieve();
        }catch(DaException e){
            throw new DatabaseException(e);
        }catch(EmptyStackException e){
           throw e;
        }catch(NoSuchElementException e){
           throw e;
        }
    }

    public void save() throws DatabaseException{
        try{
            // Delegates to the row's add, with the same exception handling as fetchAbsolute.
            row.add();
        }catch(DaException e){
            throw new DatabaseException(e);
        }catch(EmptyStackException e){
           throw e;
        }catch(NoSuchElementException e){
           throw e;
        }
    }

    /**
       Updates the changed columns of the row.
    */
    public void update() throws DatabaseException{
        try{
            row.update();
        }catch(DaException e){
            throw new DatabaseException(e);
        }catch(EmptyStackException e){
           throw e;
        }catch(NoSuchElementException e){
           throw e;
        }
    }

    /**
       Reads the row of the key code.
    */
    public void refresh() throws DatabaseException{
        try{
            row.retrieve();
        }catch(DaException e){
            throw new DatabaseException(e);
        }catch(EmptyStackException e){
           throw e;
        }catch(NoSuchElementException e){
           throw e;
        }
    }

    /**
       Deletes the row.
    */
    public void delete() throws DatabaseException{
        try{
            row.delete();
        }catch(DaException e){
            throw new DatabaseException(e);
        }catch(EmptyStackException e){
           throw e;
        }catch(NoSuchElementException e){
           throw e;
        }
    }

    /**
     * Every element must be a LicenseKey, or the cast throws ClassCastException. Elements before
     * the failing one have already been replaced by then. An empty Vector is left unchanged.
     */
    public static void wrapAll(Vector v) {
         int size=v.size();
         for (int i=0;i<size;i++) {
              LicenseKey data=(LicenseKey)v.elementAt(i);
              // Replaces at the same index, so the Vector keeps its size and order. For example, a
              // two-element Vector holds two LicenseKeyItem objects afterwards.
              v.setElementAt(new LicenseKeyItem(data),i);
         }
    }

}
