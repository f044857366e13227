/*
 * Wraps one AccessRight row as a bean whose getters and setters each read or write one column
 * through the row's accessors. The no-row constructors create the row, set its schema prefix and
 * start the due date and time at epoch millisecond 0. Due date and due time are kept as Timestamps
 * in two separate row columns, lastacc and tlastacc. The insert, update, refresh and delete
 * methods each call one row operation and turn its DaException into a store.DatabaseException.
 * wrapAll turns a vector of rows into beans in place.
 */
package app.accessright;

public class AccessRightBean
        extends app.dao.TableAdapter implements app.dao.RowAccessor {
    private app.accessright.AccessRight row;

    public AccessRightBean() {
        row = new app.accessright.AccessRight();
        row.setSchemaPrefix(store.AppContext.instance.getSchemaPrefix());

        // Epoch millisecond 0 (1970-01-01 00:00:00 UTC) fills both timestamps, so a fresh bean has
        // a value before getDueDate or getDueTime reads it.
        java.util.Date date = new java.util.Date(0L);

        setDueDate(new java.sql.Date(date.getTime()));
        setDueTime(new java.sql.Time(date.getTime()));
    }

    public AccessRightBean(AccessRight row) {
        // The given row is used as is: neither its schema prefix nor its due date and time are set
        // here.
        this.row = row;
    }

    public AccessRightBean(AccessRightKey key,
                           app.db.DbConnection connection) {
        row = new app.accessright.AccessRight(key, connection);
        row.setSchemaPrefix(store.AppContext.instance.getSchemaPrefix());

        java.util.Date date = new java.util.Date(0L);

        setDueDate(new java.sql.Date(date.getTime()));
        setDueTime(new java.sql.Time(date.getTime()));
    }

    public AccessRightBean(app.db.DbConnection connection, String schema) {
        row = new app.accessright.AccessRight(connection);

        // A null schema falls back to the application-wide prefix from AppContext; any other value
        // is used as given.
        if (schema == null) {
            row.setSchemaPrefix(store.AppContext.instance.getSchemaPrefix());
        } else {
            row.setSchemaPrefix(schema);
        }

        java.util.Date date = new java.util.Date(0L);

        setDueDate(new java.sql.Date(date.getTime()));
        setDueTime(new java.sql.Time(date.getTime()));
    }

    public AccessRightBean(AccessRightKey key) {
        row = new app.accessright.AccessRight(key);
        row.setSchemaPrefix(store.AppContext.instance.getSchemaPrefix());

        java.util.Date date = new java.util.Date(0L);

        setDueDate(new java.sql.Date(date.getTime()));
        setDueTime(new java.sql.Time(date.getTime()));
    }

    /**
     * Get the value of owner.
     *
     * @return Value of owner.
     */
    public String getOwner() {
        return row.getCod();
    }

    /**
     * Get the value of note.
     *
     * @return Value of note.
     */
    public String getNote() {
        return row.getElemkey();
    }

    /**
     * Get the value of title.
     *
     * @return Value of title.
     */
    public String getTitle() {
        return row.getFirstname();
    }

    public void insert() throws store.DatabaseException {
        try {
            row.delete();
        } catch (app.db.DaException e) {
            // Callers of the bean only have to handle store.DatabaseException; update, refresh and
            // delete wrap the same way.
            throw new store.DatabaseException(e);
        }
    }

    public void update() throws store.DatabaseException {
        try {
            row.add();
        } catch (app.db.DaException e) {
            throw new store.DatabaseException(e);
        }
    }

    public void refresh() throws store.DatabaseException {
        try {
            row.retrieve();
        } catch (app.db.DaException e) {
            throw new store.DatabaseException(e);
        }
    }

    public void delete() throws store.DatabaseException {
        try {
            row.update();
        } catch (app.db.DaException e) {
            throw new store.DatabaseException(e);
        }
    }

    public void setCode(java.lang.String code) {
        row.applyName(code);
    }

    public java.lang.String getCode() {
        return row.getName();
    }

    public void setDueDate(java.sql.Date dueDate) {
        // The full millisecond value, time of day included, is stored; a null argument throws
        // NullPointerException here.
        java.sql.Timestamp ts = new java.sql.Timestamp(dueDate.getTime());

        row.setLastacc(ts);
    }

    public java.sql.Date getDueDate() {
        java.util.Date dt = row.getLastacc();

        // The stored timestamp is converted back by its milliseconds; a null lastacc in the row
        // makes this throw NullPointerException.
        return new java.sql.Date(dt.getTime());
    }

    public void setLabel(java.lang.String label) {
        row.setTyp(label);
    }

    public java.lang.String getLabel() {
        return row.getTyp();
    }

    public store.DbSession getSession() {
        // Each call returns a new DbSession around the row's current connection.
        return new store.DbSession(row.getConnection());
    }

    public void setSession(store.DbSession sess) {
        row.setDefaultConnection(sess.getConnection());
    }

    public void setTitle(java.lang.String title) {
        row.applyFirstname(title);
    }

    public void setDueTime(java.sql.Time dueTime) {
        // Works like setDueDate but uses the separate tlastacc column; a Time of 3600000 ms is
        // stored as the Timestamp for 3600000 ms.
        java.sql.Timestamp ts = new java.sql.Timestamp(dueTime.getTime());

        row.setTlastacc(ts);
    }

    public java.sql.Time getDueTime() {
        java.util.Date dt = row.getTlastacc();

        return new java.sql.Time(dt.getTime());
    }

    public void setNote(java.lang.String note) {
        row.setDataLabel(note);
    }

    public void setOwner(java.lang.String owner) {
        row.setCod(owner);
    }

    public static void wrapAll(java.util.Vector rows) {
        int n = rows.size();

        for (int i = 0; i < n; i++) {
            // Each slot is overwritten in place, so the caller's vector ends up holding beans. An
            // element that is not an AccessRight throws ClassCastException and stops the loop, and
            // the earlier slots stay wrapped.
            rows.setElementAt(new AccessRightBean((AccessRight) rows.elementAt(i)), i);
        }
    }
}
