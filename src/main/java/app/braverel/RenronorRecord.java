/*
 * Maps one row of the RENRONOR table, keyed by NAME, FIRSTNAME and ELEMKEY, onto a Java object.
 * The three key values live in a PersonName held in data, and the non-key TYPE and TITLE columns
 * are plain fields. Each database method has the same shape: hand off to invokeRemote when the
 * record is remote but not local, find a connection, prepare a statement, check each value for
 * null and length while binding it, require exactly one affected row, then clear the modified
 * state and fire an event. The typed setters record edits in changedFlags, which update() reads to
 * decide which columns to write; a successful call or setModified(false) clears the flags.
 */
package app.braverel;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * On deserialization only instance state comes back; defaultConnection and schemaPrefix are static
 * and keep whatever the receiving JVM holds.
 */
public class RenronorRecord extends BaseRecord implements Cloneable, Serializable {
    /**
     * Class-wide connection shared by every instance. getConnection() uses it only when a record
     * has no connection of its own.
     */
    private static DbConnection defaultConnection;
    /**
     * Put in front of the table name each time a statement is prepared. setSchemaPrefix keeps it
     * either empty or ending in '.'.
     */
    private static String schemaPrefix = "";
    private String type = null;
    private String title = null;
    /**
     * Never null after construction, because the constructor substitutes a new PersonName and
     * setData rejects null. Every key getter and key setter goes through this object.
     */
    private PersonName data;
    /**
     * Transient, so it is not written with the record. readObject recreates it once
     * defaultReadObject has restored data.
     */
    private transient PropertyForwarder dataForwarder;
    // change flags for the non-key columns: [0] = TYPE, [1] = TITLE
    boolean changedFlags[] = {
        false, false
    }
    ;
    /**
     * RENRONOR has key columns NAME, FIRSTNAME, ELEMKEY and updatable columns TYPE, TITLE.
     */
    static UpdateSqlBuilder sqlBuilder = new UpdateSqlBuilder("RENRONOR", new String[] {
        "NAME", "FIRSTNAME", "ELEMKEY"
    }, new String[] {
        "TYPE", "TITLE"
    }, new String[] {
        "NAME", "FIRSTNAME", "ELEMKEY"
    }, null);

    public RenronorRecord() {
        this(null, null);
    }

    public RenronorRecord(DbConnection arg) {
        this(null, arg);
    }

    public RenronorRecord(PersonName initData) {
        this(initData, null);
    }

    /**
     * Every other constructor delegates here. A null initData gets an empty PersonName, and a null
     * connection makes getConnection() fall back to the class default and then to
     * DbConnection.getDefault().
     */
    public RenronorRecord(PersonName initData, DbConnection arg) {
        super(arg);
        if (initData == null) {
            data = new PersonName();
        } else {
            data = initData;
        }
        // Connects data to this record. setData re-points this same forwarder with setSource
        // rather than creating a new one.
        dataForwarder = new PropertyForwarder(data, this);
    }

    /**
     * Restores the serialized fields first, so data is set before the forwarder is rebuilt around
     * it.
     */
    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        dataForwarder = new PropertyForwarder(data, this);
    }

    /**
     * Runs the local method for each command string that the methods below pass to invokeRemote;
     * "add()" maps to insert(). An unmatched command does nothing. "update(dataId)" casts args[0],
     * so args must hold a PersonName at index 0.
     */
    public void invokeMethod(String cmd, Object args[]) throws Exception {
        if (cmd.equals("retrieve()"))
            retrieve();
        else if (cmd.equals("add()"))
            insert();
        else if (cmd.equals("delete()"))
            delete();
        else if (cmd.equals("updateAll()"))
            updateAll();
        else if (cmd.equals("update(dataId)"))
            updateWith((PersonName)args[0]);
        else if (cmd.equals("update()"))
            update();
    }

    protected StatementEventDispatcher getEventSink() {
        return dispatcher;
    }

    /**
     * Uses the class default when one is set, otherwise the library default. Unlike
     * getConnection(), it ignores any connection set on an instance.
     */
    protected static DbConnection resolveDefaultConnection() {
        if (defaultConnection != null)
            return defaultConnection;
        else
            return DbConnection.getDefault();
    }

    protected void setBusy(boolean value) {
        super.setBusy(value);
    }

    /**
     * The three package-private key writers call data's plain setters, not the ...Changed variants
     * that the public setName, setFirstname and setElemkey use.
     */
    void setNameValue(String name) {
        data.setName(name);
    }

    void setFirstnameValue(String name) {
        data.setFirstName(name);
    }

    void setElemkeyValue(String name) {
        data.setElemKey(name);
    }

    /**
     * Loads a value without touching changedFlags or the modified state, which is why retrieve()
     * uses it instead of setTitle. The change event fires only while the inherited enabled flag is
     * set.
     */
    void applyTitle(String value) {
        if (enabled) {
            String oldValue = title;
            title = value;
            changeSupport.firePropertyChange ("title", oldValue, value);
        } else {
            title = value;
        }
    }

    /**
     * Counterpart of applyTitle for TYPE; retrieve() uses it so that loaded values are not marked
     * as edits.
     */
    void applyType(String value) {
        if (enabled) {
            String oldValue = type;
            type = value;
            changeSupport.firePropertyChange ("type", oldValue, value);
        } else {
            type = value;
        }
    }

    /**
     * Writes all five columns in table order; only TITLE may be null. The length limits are 40 for
     * NAME, 30 for FIRSTNAME, 10 for ELEMKEY, 1 for TYPE and 60 for TITLE.
     */
    public void insert() throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("add()", new Object[] {}
            );
            return;
        }
        try {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            statement =
                getConnection().getJdbcConnection().prepareStatement(
                    "INSERT INTO " +
                    getSchemaPrefix() + "RENRONOR (" +
                    "                   NAME," +
                    "                   FIRSTNAME," +
                    "                   ELEMKEY," +
                    "                   TYPE," +
                    "                   TITLE )" +
                    "           VALUES (?," +
                    "                   ?," +
                    "                   ?," +
                    "                   ?," +
                    "                   ?) ");
            // Values are checked after the statement is prepared, so a failed check still passes
            // through the finally block that closes it.
            if (getName() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "name");
            if (getName().length() > 40)
                throw new DaException("INVALID_LENGTH", "name");
            statement.setObject(1, getName(), Types.VARCHAR);
            if (getFirstname() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            if (getFirstname().length() > 30)
                throw new DaException("INVALID_LENGTH", "firstname");
            statement.setObject(2, getFirstname(), Types.VARCHAR);
            if (getElemkey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (getElemkey().length() > 10)
                throw new DaException("INVALID_LENGTH", "elemkey");
            // ELEMKEY and TYPE bind as CHAR and the other columns as VARCHAR, the same in every
            // method.
            statement.setObject(3, getElemkey(), Types.CHAR);
            if (getType() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "type");
            if (getType().length() > 1)
                throw new DaException("INVALID_LENGTH", "type");
            statement.setObject(4, getType(), Types.CHAR);
            if (getTitle() == null)
                statement.setNull(5, Types.VARCHAR);
            else {
                if (getTitle().length() > 60)
                    throw new DaException("INVALID_LENGTH", "title");
                statement.setObject(5, getTitle(), Types.VARCHAR);
            }
            // One row is expected. Zero or more than one throws, and the statement is closed
            // before throwing as well as again in finally.
            int rows = statement.executeUpdate();
            if (rows == 0) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            if (rows > 1) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();
        } catch (SQLException sqle) {
            throw new DaException("ERROR_IN_METHOD", "add() ", sqle);
        } finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // Reached only on success, because any exception above skips it; after a failed insert the
        // record stays modified.
        setModified(false);
        dispatcher.fireStatement("add()", null);
    }

    /**
     * Builds the copy through the constructor rather than super.clone(), so the copy gets its own
     * forwarder and an all-false changedFlags array. data is copied with PersonName.clone(), while
     * the connection reference is passed on as it is.
     */
    public Object clone() {
        Object newObj = new RenronorRecord((PersonName)data.clone(), getOwnConnection());
        ((RenronorRecord)newObj).type = type;
        ((RenronorRecord)newObj).title = title;
        return newObj;
    }

    /**
     * Matches the row on the three key columns alone; TYPE and TITLE play no part.
     */
    public void delete() throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("delete()", new Object[] {}
            );
            return;
        }
        try {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            statement =
                getConnection().getJdbcConnection().prepareStatement(
                    "DELETE FROM " +
                    getSchemaPrefix() + "RENRONOR WHERE " +
                    "             NAME = ? AND " +
                    "             FIRSTNAME = ? AND " +
                    "             ELEMKEY = ? ");
            if (getName() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "name");
            if (getName().length() > 40)
                throw new DaException("INVALID_LENGTH", "name");
            statement.setObject(1, getName(), Types.VARCHAR);
            if (getFirstname() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            if (getFirstname().length() > 30)
                throw new DaException("INVALID_LENGTH", "firstname");
            statement.setObject(2, getFirstname(), Types.VARCHAR);
            if (getElemkey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (getElemkey().length() > 10)
                throw new DaException("INVALID_LENGTH", "elemkey");
            statement.setObject(3, getElemkey(), Types.CHAR);
            int rows = statement.executeUpdate();
            if (rows == 0) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            if (rows > 1) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();
        } catch (SQLException sqle) {
            throw new DaException("ERROR_IN_METHOD", "delete() ", sqle);
        } finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("delete()", null);
    }

    /**
     * Compares data, then TYPE and TITLE null-safely. The same reference, including both null,
     * passes at once; exactly one null fails; otherwise String.equals decides. For example, type
     * "A" against another String "A" differs by reference, neither is null, equals is true, and
     * the check goes on. Connection and modified state are not compared.
     */
    public boolean equals(Object arg) {
        if (!(arg instanceof RenronorRecord))
            return false;
        RenronorRecord other = (RenronorRecord)arg;
        if (!data.equals(other.data))
            return false;
        if (type != other.type) {
            if (type == null || other.type == null)
                return false;
            if (!type.equals(other.type))
                return false;
        }
        if (title != other.title) {
            if (title == null || other.title == null)
                return false;
            if (!title.equals(other.title))
                return false;
        }
        return true;
    }

    /**
     * Hashes the same three values that equals compares; Objects.hash accepts the nulls that type
     * and title may hold.
     */
    public int hashCode() {
        return java.util.Objects.hash(data, type, title);
    }

    /**
     * Same column order as the INSERT: the three key values, then TYPE, then TITLE.
     */
    public Object[] getValues() {
        return new Object[] {
            getName(), getFirstname(), getElemkey(), getType(), getTitle()
        };
    }

    public String[] getValueStrings() {
        return new String[] {
            getName(), getFirstname(), getElemkey(), getType(), getTitle()
        };
    }

    /**
     * Looks in three places: this record's own connection, then the class default, then
     * DbConnection.getDefault(). It can still return null, which is why each SQL method checks for
     * it and throws NO_CONNECT_EXIST.
     */
    public DbConnection getConnection() {
        if (getOwnConnection() != null)
            return getOwnConnection();
        else if (getDefaultConnection() != null)
            return getDefaultConnection();
        else
            return DbConnection.getDefault();
    }

    public PersonName getData() {
        return data;
    }

    public static DbConnection getDefaultConnection() {
        return defaultConnection;
    }

    public String getElemkey() {
        return data.getElemKey();
    }

    public String getFirstname() {
        return data.getFirstName();
    }

    public String getName() {
        return data.getName();
    }

    /**
     * Returns the live data object itself, so changes made through the model change this record's
     * key values.
     */
    public ObservableModel asModel() {
        return data;
    }

    public static String getSchemaPrefix() {
        return schemaPrefix;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * The descriptive flags below return fixed values: selectable and editable, single-row, not
     * lazy, read-only, virtual or hidden.
     */
    public boolean isSelectable() {
        return true;
    }

    public boolean isMultiRow() {
        return false;
    }

    public boolean isLazy() {
        return false;
    }

    public boolean isReadOnly() {
        return false;
    }

    public boolean isVirtual() {
        return false;
    }

    public boolean isEditable() {
        return true;
    }

    public boolean isHidden() {
        return false;
    }

    /**
     * Also true when only key values were changed inside data, so update() still runs after a
     * key-only edit.
     */
    public boolean isModified() {
        return super.isModified() || data.getModified();
    }

    /**
     * Reads TYPE and TITLE for the current key. No row throws METHOD_NO_RESULTS; when several rows
     * match, only the first is read.
     */
    public void retrieve() throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("retrieve()", new Object[] {}
            );
            return;
        }
        try {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            statement =
                getConnection().getJdbcConnection().prepareStatement(
                    "SELECT              TYPE," +
                    "             TITLE " +
                    "        FROM " +
                    getSchemaPrefix() + "RENRONOR WHERE " +
                    "             NAME = ? AND " +
                    "             FIRSTNAME = ? AND " +
                    "             ELEMKEY = ? ");
            if (getName() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "name");
            if (getName().length() > 40)
                throw new DaException("INVALID_LENGTH", "name");
            statement.setObject(1, getName(), Types.VARCHAR);
            if (getFirstname() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            if (getFirstname().length() > 30)
                throw new DaException("INVALID_LENGTH", "firstname");
            statement.setObject(2, getFirstname(), Types.VARCHAR);
            if (getElemkey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (getElemkey().length() > 10)
                throw new DaException("INVALID_LENGTH", "elemkey");
            statement.setObject(3, getElemkey(), Types.CHAR);
            // The result set is not closed on its own; under JDBC, closing its statement also
            // closes it.
            ResultSet rset = statement.executeQuery();
            if (!rset.next()) {
                statement.close();
                throw new DaException("METHOD_NO_RESULTS");
            }
            // getString returns null for SQL NULL, and the wasNull check then writes null
            // explicitly through the same method.
            applyType(rset.getString(1));
            if (rset.wasNull())
                applyType(null);
            applyTitle(rset.getString(2));
            if (rset.wasNull())
                applyTitle(null);
            statement.close();
        } catch (SQLException sqle) {
            throw new DaException("ERROR_IN_METHOD", "retrieve() ", sqle);
        } finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        setModified(false);
        // This method fires fireSqlEvent, while the write methods fire fireStatement.
        dispatcher.fireSqlEvent("retrieve()", null);
    }

    /**
     * Called by update() and updateWith() when data reports a change, so every non-key column is
     * written along with the key.
     */
    void markAllChanged() {
        for (int i = 0; i < changedFlags.length; i++) {
            changedFlags[i] = true;
        }
    }

    /**
     * Replaces the key holder and marks the record modified. It sets every dirtyFlags entry of the
     * incoming object to true, which changes the caller's PersonName. Events fire for dataId and
     * for each key column, with old and new values taken from the two objects.
     */
    public void setData(PersonName data) throws DaException {
        if (data == null)
            throw new DaException("CANT_SET_DATAID_NULL");
        PersonName oldData = this.data;
        this.data = data;
        dataForwarder.setSource(this.data);
        setModified(true);
        for (int i = 0; i < this.data.dirtyFlags.length; i++) {
            this.data.dirtyFlags[i] = true;
        }
        firePropertyChange("dataId", oldData, data);
        firePropertyChange("name", oldData.getName(), data.getName());
        firePropertyChange("firstname", oldData.getFirstName(), data.getFirstName());
        firePropertyChange("elemkey", oldData.getElemKey(), data.getElemKey());
    }

    /**
     * Static, so it affects every instance that has no connection of its own.
     */
    public static void setDefaultConnection(DbConnection arg) {
        defaultConnection = arg;
    }

    /**
     * The argument becomes the ELEMKEY value whatever the parameter is called; it goes through
     * data's setElemKeyChanged.
     */
    public void setElemkey(String type) {
        data.setElemKeyChanged(type);
    }

    /**
     * The argument becomes the FIRSTNAME value and goes through data's setFirstNameChanged.
     */
    public void setFirstname(String title) {
        data.setFirstNameChanged(title);
    }

    /**
     * Only clearing does extra work: it resets data's modified state and both changedFlags before
     * the base call. Setting true leaves the flags as they are. For example, after setType the
     * flags are [true,false]; a successful update() then calls this with false and they become
     * [false,false].
     */
    public void setModified(boolean value) {
        if (!value) {
            data.setModified(false);
            for (int i = 0; i < changedFlags.length; i++) {
                changedFlags[i] = false;
            }
        }
        super.setModified(value);
    }

    /**
     * The argument becomes the NAME value and goes through data's setNameChanged.
     */
    public void setName(String dataType) {
        data.setNameChanged(dataType);
    }

    /**
     * The cast requires a PersonName; any other ObservableModel throws ClassCastException before
     * setData runs.
     */
    public void setModel(ObservableModel model) throws DaException {
        setData((PersonName)model);
    }

    /**
     * Normalizes the prefix so that the table name concatenates correctly. For example, null and
     * "" both give "", "sales." stays as it is, and "sales" becomes "sales.", so statements name
     * "sales.RENRONOR".
     */
    public static void setSchemaPrefix(String prefix) {
        if (prefix == null)
            schemaPrefix = "";
        else
        if (prefix.equals(""))
            schemaPrefix = prefix;
        else
        if (prefix.endsWith("."))
            schemaPrefix = prefix;
        else
            schemaPrefix = prefix + ".";
    }

    /**
     * Index 1 of changedFlags is TITLE, matching the order update() binds in. The length is not
     * checked here; it is checked when the value is written. The event fires whether or not
     * enabled is set.
     */
    public void setTitle(String newTitle) {
        String oldValue = title;
        changedFlags[1] = true;
        title = newTitle;
        setModified(true);
        changeSupport.firePropertyChange("title", oldValue, newTitle);
    }

    /**
     * Index 0 of changedFlags is TYPE. A null or over-long value is accepted here and rejected
     * only by the write methods.
     */
    public void setType(String newType) {
        String oldValue = type;
        changedFlags[0] = true;
        type = newType;
        setModified(true);
        changeSupport.firePropertyChange("type", oldValue, newType);
    }

    /**
     * Null fields print as "null" through string concatenation. For example, Smith, Ann, K1, A and
     * no title give "Smith.Ann.K1.A.null".
     */
    public String toString() {
        return joinValues(".");
    }

    public String joinValues(String glue) {
        return getName() + glue
            + getFirstname() + glue
            + getElemkey() + glue
            + getType() + glue
            + getTitle();
    }

    /**
     * Writes only the flagged non-key columns, then matches the row on the current key. Parameters
     * are numbered with p in the order TYPE, TITLE, NAME, FIRSTNAME, ELEMKEY, skipping unflagged
     * columns. For example, flags [false,true] bind TITLE at 1 and the keys at 2 to 4; flags
     * [true,true] bind TYPE at 1, TITLE at 2 and the keys at 3 to 5.
     */
    public void update() throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("update()", null
            );
            return;
        }
        try {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // isModified also counts key edits inside data, so a record with no changes at all
            // throws before any SQL is built.
            if (!isModified())
                throw new DaException("NO_CHANGES_MADE");
            // A change in data marks both non-key columns, so the statement writes every column
            // that changedFlags controls.
            if (data.getModified())
                markAllChanged();
            statement = getConnection().getJdbcConnection().prepareStatement(
                sqlBuilder.buildUpdateSql(getSchemaPrefix(), changedFlags));
            int p = 1;
            if (changedFlags[ 0 ]) {
                if (getType() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "type");
                if (getType().length() > 1)
                    throw new DaException("INVALID_LENGTH", "type");
                statement.setObject(p++, getType(), Types.CHAR);
            }
            if (changedFlags[ 1 ]) {
                if (getTitle() == null)
                    statement.setNull(p++, Types.VARCHAR);
                else {
                    if (getTitle().length() > 60)
                        throw new DaException("INVALID_LENGTH", "title");
                    statement.setObject(p++, getTitle(), Types.VARCHAR);
                }
            }
            if (getName() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "name");
            if (getName().length() > 40)
                throw new DaException("INVALID_LENGTH", "name");
            statement.setObject(p++, getName(), Types.VARCHAR);
            if (getFirstname() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            if (getFirstname().length() > 30)
                throw new DaException("INVALID_LENGTH", "firstname");
            statement.setObject(p++, getFirstname(), Types.VARCHAR);
            if (getElemkey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (getElemkey().length() > 10)
                throw new DaException("INVALID_LENGTH", "elemkey");
            statement.setObject(p++, getElemkey(), Types.CHAR);
            int rows = statement.executeUpdate();
            if (rows == 0)
                throw new DaException("METHOD_AFFCTD_NOROWS");
            if (rows > 1)
                throw new DaException("METHOD_AFFCTD_MULTROWS");
        } catch (SQLException sqle) {
            throw new DaException("ERROR_IN_METHOD", "update() ", sqle);
        } finally {
            // A failure while closing is thrown as a DaException; under Java rules it replaces any
            // exception already leaving the try block.
            try {
                if (statement != null)
                    statement.close();
            } catch (SQLException e) {
                throw new DaException("ERROR_IN_METHOD", "update() ", e);
            }
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("update()", null);
    }

    /**
     * Moves the row to newData's key. The bind order is newData's three key values, then the
     * flagged non-key columns, then the current key in the WHERE clause. For example, flags
     * [true,false] bind the new key at 1 to 3, TYPE at 4 and the old key at 5 to 7. The remote
     * branch forwards newData before it has been checked for null.
     */
    public void updateWith(PersonName newData) throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("update(dataId)", new Object[] {newData}
            );
            return;
        }
        try {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            if (newData == null)
                throw new DaException("CANT_SET_DATAID_NULL");
            if (data.getModified())
                markAllChanged();
            // The full form also rewrites the key columns. newData's key values come first, then the
            // changed non-key columns, then the current key in the WHERE.
            statement = getConnection().getJdbcConnection().prepareStatement(
                sqlBuilder.buildFullUpdateSql(getSchemaPrefix(), changedFlags));
            int p = 1;
            if (newData.getName() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "name");
            if (newData.getName().length() > 40)
                throw new DaException("INVALID_LENGTH", "name");
            statement.setObject(p++, newData.getName(), Types.VARCHAR);
            if (newData.getFirstName() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            if (newData.getFirstName().length() > 30)
                throw new DaException("INVALID_LENGTH", "firstname");
            statement.setObject(p++, newData.getFirstName(), Types.VARCHAR);
            if (newData.getElemKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (newData.getElemKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "elemkey");
            statement.setObject(p++, newData.getElemKey(), Types.CHAR);
            if (changedFlags[ 0 ]) {
                if (getType() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "type");
                if (getType().length() > 1)
                    throw new DaException("INVALID_LENGTH", "type");
                statement.setObject(p++, getType(), Types.CHAR);
            }
            if (changedFlags[ 1 ]) {
                if (getTitle() == null)
                    statement.setNull(p++, Types.VARCHAR);
                else {
                    if (getTitle().length() > 60)
                        throw new DaException("INVALID_LENGTH", "title");
                    statement.setObject(p++, getTitle(), Types.VARCHAR);
                }
            }
            if (getName() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "name");
            if (getName().length() > 40)
                throw new DaException("INVALID_LENGTH", "name");
            statement.setObject(p++, getName(), Types.VARCHAR);
            if (getFirstname() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            if (getFirstname().length() > 30)
                throw new DaException("INVALID_LENGTH", "firstname");
            statement.setObject(p++, getFirstname(), Types.VARCHAR);
            if (getElemkey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (getElemkey().length() > 10)
                throw new DaException("INVALID_LENGTH", "elemkey");
            statement.setObject(p++, getElemkey(), Types.CHAR);
            int rows = statement.executeUpdate();
            if (rows == 0)
                throw new DaException("METHOD_AFFCTD_NOROWS");
            if (rows > 1)
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            // Reached only after exactly one row changed, so after a failure the record keeps its
            // old key. setData marks the record modified, and the setModified(false) after finally
            // then clears that state.
            setData(newData);
        } catch (SQLException sqle) {
            throw new DaException("ERROR_IN_METHOD", "update(dataId) ", sqle);
        } finally {
            try {
                if (statement != null)
                    statement.close();
            } catch (SQLException e) {
                throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
            }
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("update(dataId)", null);
    }

    /**
     * Writes TYPE and TITLE whatever the state of changedFlags, and does not check isModified
     * first. TYPE must be non-null and at most 1 character; TITLE may be null.
     */
    public void updateAll() throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("updateAll()", new Object[] {}
            );
            return;
        }
        try {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            statement =
                getConnection().getJdbcConnection().prepareStatement(
                    "UPDATE " +
                    getSchemaPrefix() + "RENRONOR SET " +
                    "                   TYPE = ?, " +
                    "                   TITLE = ?" +
                    "         WHERE " +
                    "             NAME = ? AND " +
                    "             FIRSTNAME = ? AND " +
                    "             ELEMKEY = ? ");
            if (getType() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "type");
            if (getType().length() > 1)
                throw new DaException("INVALID_LENGTH", "type");
            statement.setObject(1, getType(), Types.CHAR);
            if (getTitle() == null)
                statement.setNull(2, Types.VARCHAR);
            else {
                if (getTitle().length() > 60)
                    throw new DaException("INVALID_LENGTH", "title");
                statement.setObject(2, getTitle(), Types.VARCHAR);
            }
            if (getName() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "name");
            if (getName().length() > 40)
                throw new DaException("INVALID_LENGTH", "name");
            statement.setObject(3, getName(), Types.VARCHAR);
            if (getFirstname() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            if (getFirstname().length() > 30)
                throw new DaException("INVALID_LENGTH", "firstname");
            statement.setObject(4, getFirstname(), Types.VARCHAR);
            if (getElemkey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (getElemkey().length() > 10)
                throw new DaException("INVALID_LENGTH", "elemkey");
            statement.setObject(5, getElemkey(), Types.CHAR);
            int rows = statement.executeUpdate();
            if (rows == 0) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            if (rows > 1) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();
        } catch (SQLException sqle) {
            throw new DaException("ERROR_IN_METHOD", "updateAll() ", sqle);
        } finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("updateAll()", null);
    }
}
