/*
 * Adapts a single LicenseKey row to the list-row interface: the setters and getters forward to the
 * row's update and get methods, and save, update, refresh and delete forward to add, update,
 * retrieve and delete, turning each DaException into a DatabaseException. Most constructors also
 * set LicenseKey's schema prefix, a class-wide value set through the class, which KeyCursor puts
 * in front of every LICKEY table name it builds. wrapAll turns a vector of fetched LicenseKey rows
 * into wrappers in place.
 */
package keycursor;

import store.DbSession;
import store.AppContext;
import store.DatabaseException;

import app.db.DaException;
import app.db.DbConnection;

import app.lists.BaseList;
import app.lists.RowList;

import java.util.Vector;

public class KeyCollection extends BaseList implements RowList {
    private LicenseKey row;

    public KeyCollection() {
        row = new LicenseKey();
    LicenseKey.setSchemaPrefix (AppContext.instance.getSchemaPrefix());
    }

    /**
     * Wraps an existing row without touching the schema prefix, so whatever prefix was last set
     * stays in force.
     */
    public KeyCollection(LicenseKey row) {
    this.row = row;
    }

    public KeyCollection(PrimaryKey primKey, DbConnection con) {
        row = new LicenseKey(primKey, con);
        LicenseKey.setSchemaPrefix (AppContext.instance.getSchemaPrefix());
    }

    /**
     * A null schemaPrefix falls back to the application context prefix; any other value replaces
     * the prefix through the class, so it applies to every LicenseKey, not just this row.
     */
    public KeyCollection(DbConnection con, String schemaPrefix) {
        row = new LicenseKey (con);
        if(schemaPrefix == null)
            LicenseKey.setSchemaPrefix (AppContext.instance.getSchemaPrefix());
        else
            LicenseKey.setSchemaPrefix (schemaPrefix);
    }

    public KeyCollection(PrimaryKey primKey) {
        row = new LicenseKey(primKey);
        LicenseKey.setSchemaPrefix (AppContext.instance.getSchemaPrefix());
    }



    public void setFirstName (String firstName) {
        row.updateFirstName (firstName);
    }

    public void setUserId (String globalKey) {
        row.updateGlobalKey (globalKey);
    }

    public void setLastName (String name) {
        row.updateName (name);
    }

    /**
     * The setters and getters below map to the LicenseKey fields of their LICKEY columns; each getter reads
     * the same field its setter writes.
     */
    public void setUserKey (String version) {
        row.updateOriginKey (version);
    }

    public void setKeyCode (String type) {
        row.updatePrimKey (type);
    }

    public void setRelease (String rel) {
        row.updateRelease (rel);
    }

    public void setType (String originKey) {
        row.updateType (originKey);
    }

    public void setState (String primkey) {
        row.updateVersion (primkey);
    }


    public String getFirstName () {
        return row.getFirstName();
    }

    public String getUserId () {
        return row.getGlobalKey();
    }

    public String getLastName () {
        return row.getName();
    }

    public String getUserKey () {
        return row.getOriginKey();
    }

    public String getKeyCode () {
        return row.getPrimKey();
    }

    public String getRelease () {
        return row.getRelease();
    }

    public String getType () {
        return row.getType();
    }

    public String getState () {
        return row.getVersion();
    }


    /**
     * Builds a new DbSession around the row's connection on each call, so two calls give distinct
     * session objects.
     */
    public DbSession getSession() {
        return new DbSession(row.getConnection());
    }

    /**
     * Sets LicenseKey's class-wide default connection, not this row's own connection;
     * KeyCursor.getConnection falls back to that default when a cursor has no connection of its
     * own.
     */
    public void setSession (DbSession session) {
        LicenseKey.setDefaultConnection(session.getConnection ());
    }


    public void setIsolation (int isolation) throws DatabaseException {
    try {
        row.retrieve();
    } catch (DaException e) {
        throw new DatabaseException(e);
    }
    }

    /**
     * save inserts the row through add, while update writes an existing row; both report database
     * errors as DatabaseException.
     */
    public void save () throws DatabaseException {
    try {
        row.add();
    } catch (DaException e) {
        throw new DatabaseException(e);
    }
    }

    public void update () throws DatabaseException {
    try {
        row.update();
    } catch (DaException e) {
        throw new DatabaseException(e);
    }
    }

    public void refresh() throws DatabaseException {
    try {
        row.retrieve();
    } catch (DaException e) {
        throw new DatabaseException(e);
    }
    }

    public void delete () throws DatabaseException {
    try {
        row.delete();
    } catch (DaException e) {
        throw new DatabaseException(e);
    }
    }


    /**
     * Replaces each element in place with a wrapper around it; every element must be a LicenseKey,
     * so a vector that was already wrapped fails with ClassCastException on its first element. An
     * empty vector is left unchanged.
     */
    public static void wrapAll(Vector rows) {
    int size = rows.size();
    for (int i = 0; i < size; i++) {
        rows.setElementAt(new KeyCollection((LicenseKey)rows.elementAt(i)), i);
    }
    }

}
