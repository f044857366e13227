/*
 * Maps one row of the author table to an object and runs insert, select, update and delete for
 * that row over JDBC. The row is found by a four-part key (elemkey, name, firstname, typ) held in
 * an AuthorKey, and it also carries four data columns: titre, e_mail, maildate and mailkey. Key
 * values live in the key object, while data values live here, each with a changed flag. Setters
 * raise the flags and the modified state, update() writes only flagged columns, and every
 * successful statement clears them through setModified(false). Each database method either runs
 * locally or passes its name to invokeRemote, and invokeMethod maps those same names back to the
 * local methods.
 */
package app.author4;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * Fields used here but not declared, such as statement, dispatcher, changeSupport and enabled, are
 * inherited, as are the connection, busy, modified and remote operations.
 */
public class Author extends BaseRecord implements Cloneable, Serializable {
    /**
     * Data column values. A null is written as a typed SQL NULL by every write method.
     */
    private String title = null;
    private String email = null;
    private Timestamp mailDate = null;
    private String mailKey = null;
    // Change flags for titre, e_mail, maildate and mailkey, in that order
    boolean[] changed = { false, false, false, false };

    /**
     * Never null: the constructors supply an empty key when given none, and setDataObject rejects
     * null.
     */
    private AuthorKey dataId;
    /**
     * Links the key to this record. It is rebuilt in readObject after deserialization and
     * re-pointed in setDataObject when the key is replaced.
     */
    private transient PropertyForwarder forwarder;

    /**
     * Class-wide fallback shared by every Author without its own connection.
     */
    private static DbConnection defaultConnection;
    /**
     * Given the table name, the four key columns and the four data columns. The data column order
     * matches the changed array, which update() and updateByDataId pass to it when building their
     * statements.
     */
    static UpdateSqlBuilder sqlBuilder = new UpdateSqlBuilder("author", new String[] { "elemkey", "name", "firstname", "typ" }, new String[] { "titre", "e_mail", "maildate", "mailkey" }, new String[] { "elemkey", "name", "firstname", "typ" }, null);
    /**
     * Either empty or ending in a dot when set through setSchemaPrefix. It is joined directly
     * before the quoted table name in every statement.
     */
    private static String schemaPrefix = "";

    public Author() {
        this(null, null);
    }

    public Author(DbConnection connection) {
        this(null, connection);
    }

    public Author(AuthorKey key) {
        this(key, null);
    }

    /**
     * Every other constructor ends here. A null key becomes a fresh AuthorKey, and the forwarder
     * is created only after dataId is set because it is built from it.
     */
    public Author(AuthorKey key, DbConnection connection) {
        super(connection);

        if (key == null) {
            dataId = new AuthorKey();
        } else {
            dataId = key;
        }

        forwarder = new PropertyForwarder(dataId, this);
    }

    /**
     * Java serialization calls this private hook. defaultReadObject restores the non-transient
     * fields, dataId among them, before the forwarder is rebuilt from that key.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // The forwarder is not serialized, so it is tied to the key again here.
        forwarder = new PropertyForwarder(dataId, this);
    }

    /**
     * Matches the same name strings the database methods pass to invokeRemote, so a forwarded call
     * runs the matching local method. "add()" maps to insert(), "update(dataId)" takes its key
     * from args[0], and an unknown name does nothing.
     */
    public void invokeMethod(String method, Object[] args) throws Exception {
        if (method.equals("retrieve()")) {
            retrieve();
        } else if (method.equals("add()")) {
            insert();
        } else if (method.equals("delete()")) {
            delete();
        } else if (method.equals("updateAll()")) {
            updateAll();
        } else if (method.equals("update(dataId)")) {
            updateByDataId((AuthorKey) args[0]);
        } else if (method.equals("update()")) {
            update();
        }
    }

    /**
     * Returns the inherited dispatcher, the same object every successful database method fires its
     * event through.
     */
    protected StatementEventDispatcher getListener() {
        return dispatcher;
    }

    /**
     * Gives the class-wide connection if one is set, otherwise DbConnection.getDefault().
     * getConnection applies the same fallback, but only after trying the record's own connection.
     */
    protected static DbConnection resolveDefaultConnection() {
        if (defaultConnection != null) {
            return defaultConnection;
        } else {
            return DbConnection.getDefault();
        }
    }

    protected void setBusy(boolean executing) {
        super.setBusy(executing);
    }

    /**
     * The store methods write a data field without touching changed or the modified state, so
     * values loaded by retrieve() do not count as edits. The property event is fired only while
     * enabled is set.
     */
    void storeEmail(String value) {
        if (enabled) {
            String old = this.email;
            this.email = value;
            changeSupport.firePropertyChange("e_mail", old, value);
        } else {
            this.email = value;
        }
    }

    /**
     * The apply methods pass a key column straight to the key's assign method, leaving this
     * record's flags and events alone.
     */
    void applyElemkey(String value) {
        dataId.assignElemKey(value);
    }

    void applyFirstname(String value) {
        dataId.assignFirstName(value);
    }

    void storeMailDate(Timestamp value) {
        if (enabled) {
            Timestamp old = this.mailDate;
            this.mailDate = value;
            changeSupport.firePropertyChange("maildate", old, value);
        } else {
            this.mailDate = value;
        }
    }

    void storeMailKey(String value) {
        if (enabled) {
            String old = this.mailKey;
            this.mailKey = value;
            changeSupport.firePropertyChange("mailkey", old, value);
        } else {
            this.mailKey = value;
        }
    }

    void applyName(String value) {
        dataId.assignName(value);
    }

    void storeTitle(String value) {
        if (enabled) {
            String old = this.title;
            this.title = value;
            changeSupport.firePropertyChange("titre", old, value);
        } else {
            this.title = value;
        }
    }

    void applyTyp(String value) {
        dataId.assignTypeCode(value);
    }

    /**
     * Inserts all eight columns with a fixed statement. Key columns must be non-null and within
     * length (elemkey 10, name 40, firstname 30, typ 1), and titre, e_mail and mailkey may be null
     * but are checked against 40, 70 and 10. Only exactly one affected row counts as success.
     */
    public void insert() throws DaException {
        // Calls are forwarded to the remote side unless running there
        if (isLocal() || !isRemote()) {
            try {
                // getConnection can still return null when the record, the class and
                // DbConnection.getDefault() all supply none.
                if (getConnection() == null) {
                    throw new DaException("NO_CONNECT_EXIST");
                }

                // The prefix goes straight before the quoted table name, so the prefix sales.
                // gives sales."author". Placeholders 1 to 8 follow the column list order.
                String sql = "INSERT INTO " + getSchemaPrefix() + "\"author\" (" + "                   \"elemkey\"," + "                   \"name\"," + "                   \"firstname\"," + "                   \"typ\"," + "                   \"titre\"," + "                   \"e_mail\"," + "                   \"maildate\"," + "                   \"mailkey\" )" + "           VALUES (?," + "                   ?," + "                   ?," + "                   ?," + "                   ?," + "                   ?," + "                   ?," + "                   ?) ";
                // The statement is prepared before the checks below, so a validation failure still
                // passes through the finally block, which clears statement and resets the busy
                // state.
                statement = getConnection().getJdbcConnection().prepareStatement(sql);
                // Key checks repeat in every statement method. A null is rejected with
                // COLUMN_NOT_NULLABLE and an over-long value with INVALID_LENGTH, both naming the
                // column.
                if (getElemkey() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
                } else if (getElemkey().length() > 10) {
                    throw new DaException("INVALID_LENGTH", "elemkey");
                }

                // CHAR is used for elemkey, typ and mailkey, and VARCHAR for name, firstname,
                // titre and e_mail, in every method.
                statement.setObject(1, getElemkey(), Types.CHAR);
                if (getName() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "name");
                } else if (getName().length() > 40) {
                    throw new DaException("INVALID_LENGTH", "name");
                }

                statement.setObject(2, getName(), Types.VARCHAR);
                if (getFirstname() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
                } else if (getFirstname().length() > 30) {
                    throw new DaException("INVALID_LENGTH", "firstname");
                }

                statement.setObject(3, getFirstname(), Types.VARCHAR);
                if (getTyp() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "typ");
                } else if (getTyp().length() > 1) {
                    throw new DaException("INVALID_LENGTH", "typ");
                }

                statement.setObject(4, getTyp(), Types.CHAR);
                // Data columns are optional, so a null title is bound as a VARCHAR NULL and skips
                // the length check.
                if (getTitle() == null) {
                    statement.setNull(5, Types.VARCHAR);
                } else {
                    if (getTitle().length() > 40) {
                        throw new DaException("INVALID_LENGTH", "titre");
                    }

                    statement.setObject(5, getTitle(), Types.VARCHAR);
                }

                if (getEmail() == null) {
                    statement.setNull(6, Types.VARCHAR);
                } else {
                    if (getEmail().length() > 70) {
                        throw new DaException("INVALID_LENGTH", "e_mail");
                    }

                    statement.setObject(6, getEmail(), Types.VARCHAR);
                }

                // maildate has no length rule: any Timestamp, or NULL, is accepted.
                if (getMailDate() == null) {
                    statement.setNull(7, Types.TIMESTAMP);
                } else {
                    statement.setObject(7, getMailDate(), Types.TIMESTAMP);
                }

                if (getMailKey() == null) {
                    statement.setNull(8, Types.CHAR);
                } else {
                    if (getMailKey().length() > 10) {
                        throw new DaException("INVALID_LENGTH", "mailkey");
                    }

                    statement.setObject(8, getMailKey(), Types.CHAR);
                }

                // executeUpdate returns the affected row count. Zero raises METHOD_AFFCTD_NOROWS
                // and more than one raises METHOD_AFFCTD_MULTROWS.
                int rows = statement.executeUpdate();
                if (rows == 0) {
                    statement.close();
                    throw new DaException("METHOD_AFFCTD_NOROWS");
                } else if (rows > 1) {
                    statement.close();
                    throw new DaException("METHOD_AFFCTD_MULTROWS");
                } else {
                    statement.close();
                }
            } catch (SQLException e) {
                throw new DaException("ERROR_IN_METHOD", "add() ", e);
            } finally {
                // Runs both on success and on every exception, so the busy state is reset and
                // statement is cleared before any exception reaches the caller.
                closeStatementQuietly();
                statement = null;
                setBusy(false);
            }

            // Reached only when no exception was thrown. It clears the key's and this record's
            // change flags, then notifies listeners under the name add().
            setModified(false);
            dispatcher.fireStatement("add()", null);
        } else {
            // Forwards with no arguments under the name invokeMethod uses to call insert() on the
            // other side.
            invokeRemote("add()", new Object[0]);
        }
    }

    /**
     * Clones the key through its own clone and passes the record's own connection rather than the
     * resolved fallback. The four data values are copied by reference, so both objects share one
     * Timestamp. The changed array is not copied, so the copy starts with all four flags false.
     */
    public Object clone() {
        Author copy = new Author((AuthorKey) this.dataId.clone(), this.getOwnConnection());
        copy.title = this.title;
        copy.email = this.email;
        copy.mailDate = this.mailDate;
        copy.mailKey = this.mailKey;
        return copy;
    }

    /**
     * Deletes the row whose four key columns match the current key; the data columns play no part.
     * It uses the same key checks and one-row rule as insert(), then clears the flags and fires a
     * delete() event.
     */
    public void delete() throws DaException {
        if (isLocal() || !isRemote()) {
            try {
                if (this.getConnection() == null) {
                    throw new DaException("NO_CONNECT_EXIST");
                }

                // All four key columns must match. The prefix is applied exactly as in insert().
                String sql = "DELETE FROM " + getSchemaPrefix() + "\"author\" WHERE " + "             \"elemkey\" = ? AND " + "             \"name\" = ? AND " + "             \"firstname\" = ? AND " + "             \"typ\" = ? ";
                statement = this.getConnection().getJdbcConnection().prepareStatement(sql);
                if (this.getElemkey() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
                } else if (this.getElemkey().length() > 10) {
                    throw new DaException("INVALID_LENGTH", "elemkey");
                }

                statement.setObject(1, this.getElemkey(), Types.CHAR);
                if (this.getName() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "name");
                } else if (this.getName().length() > 40) {
                    throw new DaException("INVALID_LENGTH", "name");
                }

                statement.setObject(2, this.getName(), Types.VARCHAR);
                if (this.getFirstname() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
                } else if (this.getFirstname().length() > 30) {
                    throw new DaException("INVALID_LENGTH", "firstname");
                }

                statement.setObject(3, this.getFirstname(), Types.VARCHAR);
                if (this.getTyp() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "typ");
                } else if (this.getTyp().length() > 1) {
                    throw new DaException("INVALID_LENGTH", "typ");
                }

                statement.setObject(4, this.getTyp(), Types.CHAR);
                // A zero count means no row had this key; more than one means the key matched
                // several rows, and both raise an error.
                int rows = statement.executeUpdate();
                if (rows == 0) {
                    statement.close();
                    throw new DaException("METHOD_AFFCTD_NOROWS");
                } else if (rows > 1) {
                    statement.close();
                    throw new DaException("METHOD_AFFCTD_MULTROWS");
                } else {
                    statement.close();
                }
            } catch (SQLException e) {
                throw new DaException("ERROR_IN_METHOD", "delete() ", e);
            } finally {
                closeStatementQuietly();
                statement = null;
                setBusy(false);
            }

            setModified(false);
            dispatcher.fireStatement("delete()", null);
        } else {
            this.invokeRemote("delete()", new Object[0]);
        }
    }

    /**
     * Two authors are equal when their keys are equal and each data value is the same reference,
     * both null, or equal by equals. Change flags and connections are not compared.
     */
    public boolean equals(Object other) {
        if (!(other instanceof Author)) {
            return false;
        } else {
            Author that = (Author) other;
            if (!this.dataId.equals(that.dataId)) {
                return false;
            } else {
                // The reference check covers the case where both are null, so a single null found
                // after it means unequal.
                if (this.title != that.title) {
                    if (this.title == null || that.title == null) {
                        return false;
                    }

                    if (!this.title.equals(that.title)) {
                        return false;
                    }
                }

                if (this.email != that.email) {
                    if (this.email == null || that.email == null) {
                        return false;
                    }

                    if (!this.email.equals(that.email)) {
                        return false;
                    }
                }

                if (this.mailDate != that.mailDate) {
                    if (this.mailDate == null || that.mailDate == null) {
                        return false;
                    }

                    if (!this.mailDate.equals(that.mailDate)) {
                        return false;
                    }
                }

                if (this.mailKey != that.mailKey) {
                    if (this.mailKey == null || that.mailKey == null) {
                        return false;
                    }

                    if (!this.mailKey.equals(that.mailKey)) {
                        return false;
                    }
                }

                return true;
            }
        }
    }

    /**
     * Values come in table column order: the four key columns, then titre, e_mail, maildate,
     * mailkey.
     */
    public Object[] getValues() {
        return new Object[] { this.getElemkey(), this.getName(), this.getFirstname(), this.getTyp(), this.getTitle(), this.getEmail(), this.getMailDate(), this.getMailKey() };
    }

    /**
     * Uses the same order as getValues. String.valueOf turns a null maildate into the text "null",
     * while the other null values stay null.
     */
    public String[] getValuesAsStrings() {
        return new String[] { this.getElemkey(), this.getName(), this.getFirstname(), this.getTyp(), this.getTitle(), this.getEmail(), String.valueOf(this.getMailDate()), this.getMailKey() };
    }

    /**
     * Resolution order is the record's own connection, then the class-wide default, then
     * DbConnection.getDefault(). The result is null only if all three are null.
     */
    public DbConnection getConnection() {
        if (this.getOwnConnection() != null) {
            return this.getOwnConnection();
        } else {
            return getDefaultConnection() != null ? getDefaultConnection() : DbConnection.getDefault();
        }
    }

    public AuthorKey getDataObject() {
        return this.dataId;
    }

    public static DbConnection getDefaultConnection() {
        return defaultConnection;
    }

    public String getEmail() {
        return this.email;
    }

    /**
     * Key columns are read from the key object, not stored on this record.
     */
    public String getElemkey() {
        return this.dataId.getElemKey();
    }

    public String getFirstname() {
        return this.dataId.getFirstName();
    }

    public Timestamp getMailDate() {
        return this.mailDate;
    }

    public String getMailKey() {
        return this.mailKey;
    }

    public String getName() {
        return this.dataId.getName();
    }

    /**
     * Returns the same key object as getDataObject, typed as ObservableModel.
     */
    public ObservableModel asDataRecord() {
        return this.dataId;
    }

    public static String getSchemaPrefix() {
        return schemaPrefix;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTyp() {
        return this.dataId.getTypeCode();
    }

    /**
     * These capability flags are constants: add, retrieve, update and delete are allowed and copy
     * is not. The record is never read-only, cached, locked or privileged.
     */
    public boolean isAddable() {
        return true;
    }

    public boolean isRetrievable() {
        return true;
    }

    public boolean isCopyable() {
        return false;
    }

    public boolean isPrivileged() {
        return false;
    }

    public boolean isUpdatable() {
        return true;
    }

    public boolean isDeletable() {
        return true;
    }

    /**
     * Key column edits are recorded only in the key, so it is checked alongside the record's own
     * state. update() relies on this to accept edits that touch only the key.
     */
    public boolean isModified() {
        return super.isModified() || this.dataId.getModified();
    }

    public boolean isReadOnly() {
        return false;
    }

    public boolean isCached() {
        return false;
    }

    public boolean isVisible() {
        return true;
    }

    public boolean isLocked() {
        return false;
    }

    /**
     * Selects the four data columns for the current key and loads them through the store methods,
     * so they set no change flags. A missing row raises METHOD_NO_RESULTS, and only the first row
     * is read. On success the flags are cleared and listeners get fireSqlEvent rather than
     * fireStatement.
     */
    public void retrieve() throws DaException {
        if (isLocal() || !isRemote()) {
            try {
                if (getConnection() == null) {
                    throw new DaException("NO_CONNECT_EXIST");
                }

                // Only the data columns are selected, since the key is already held in dataId and
                // only binds the WHERE clause.
                String sql = "SELECT              \"titre\",             \"e_mail\",             \"maildate\",             \"mailkey\"         FROM " + getSchemaPrefix() + "\"author\" WHERE " + "             \"elemkey\" = ? AND " + "             \"name\" = ? AND " + "             \"firstname\" = ? AND " + "             \"typ\" = ? ";
                statement = getConnection().getJdbcConnection().prepareStatement(sql);
                if (getElemkey() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
                } else if (getElemkey().length() > 10) {
                    throw new DaException("INVALID_LENGTH", "elemkey");
                }

                statement.setObject(1, getElemkey(), Types.CHAR);
                if (getName() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "name");
                } else if (getName().length() > 40) {
                    throw new DaException("INVALID_LENGTH", "name");
                }

                statement.setObject(2, getName(), Types.VARCHAR);
                if (getFirstname() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
                } else if (getFirstname().length() > 30) {
                    throw new DaException("INVALID_LENGTH", "firstname");
                }

                statement.setObject(3, getFirstname(), Types.VARCHAR);
                if (getTyp() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "typ");
                } else if (getTyp().length() > 1) {
                    throw new DaException("INVALID_LENGTH", "typ");
                }

                statement.setObject(4, getTyp(), Types.CHAR);
                ResultSet result = statement.executeQuery();
                // next() returning false means no row matched the key. The statement is closed
                // before the exception is raised.
                if (!result.next()) {
                    statement.close();
                    throw new DaException("METHOD_NO_RESULTS");
                }

                // Columns are read by position in SELECT order: 1 titre, 2 e_mail, 3 maildate, 4
                // mailkey.
                storeTitle(result.getString(1));
                if (result.wasNull()) {
                    storeTitle(null);
                }

                storeEmail(result.getString(2));
                if (result.wasNull()) {
                    storeEmail(null);
                }

                storeMailDate(result.getTimestamp(3));
                if (result.wasNull()) {
                    storeMailDate(null);
                }

                storeMailKey(result.getString(4));
                if (result.wasNull()) {
                    storeMailKey(null);
                }

                result.close();
                statement.close();
            } catch (SQLException e) {
                throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
            } finally {
                closeStatementQuietly();
                statement = null;
                setBusy(false);
            }

            // Loaded values now match the row, so all change flags are cleared.
            setModified(false);
            dispatcher.fireSqlEvent("retrieve()", null);
        } else {
            invokeRemote("retrieve()", new Object[0]);
        }
    }

    /**
     * Flags all four data columns so the next update writes every one. update() and updateByDataId
     * call it when the key reports changes.
     */
    void markAllChanged() {
        for (int i = 0; i < this.changed.length; ++i) {
            this.changed[i] = true;
        }
    }

    /**
     * Replaces the key. A null key is rejected before anything changes. Otherwise the forwarder is
     * pointed at the new key, the record is marked modified, every flag in the new key's changed
     * array is set, and events fire for the key object and for each key column.
     */
    public void setDataObject(AuthorKey key) throws DaException {
        if (key == null) {
            throw new DaException("CANT_SET_DATAID_NULL");
        } else {
            AuthorKey previous = this.dataId;
            this.dataId = key;
            // The forwarder was built around the old key in the constructor, so it is re-pointed
            // to the new one.
            this.forwarder.setSource(this.dataId);
            setModified(true);

            for (int i = 0; i < this.dataId.changed.length; ++i) {
                this.dataId.changed[i] = true;
            }

            // previous is never null here, since dataId never is, so the old column values below
            // can always be read.
            this.firePropertyChange("dataId", previous, key);
            this.firePropertyChange("elemkey", previous.getElemKey(), key.getElemKey());
            this.firePropertyChange("name", previous.getName(), key.getName());
            this.firePropertyChange("firstname", previous.getFirstName(), key.getFirstName());
            this.firePropertyChange("typ", previous.getTypeCode(), key.getTypeCode());
        }
    }

    /**
     * Static, so it changes the fallback for every Author that has no connection of its own, at
     * once.
     */
    public static void setDefaultConnection(DbConnection connection) {
        defaultConnection = connection;
    }

    /**
     * A setter marks its column in changed (index 1 is e_mail), flags the record as modified and
     * always fires the event, whatever the enabled setting.
     */
    public void setEmail(String value) {
        String old = this.email;
        this.changed[1] = true;
        this.email = value;
        // setModified(true) leaves changed as is, so flags raised by earlier setters accumulate
        // until a successful statement clears them.
        this.setModified(true);
        this.changeSupport.firePropertyChange("e_mail", old, value);
    }

    /**
     * Key setters delegate to the key. Its modified state is picked up through isModified().
     */
    public void setElemkey(String value) {
        this.dataId.setElemKey(value);
    }

    public void setFirstname(String value) {
        this.dataId.setFirstName(value);
    }

    /**
     * maildate is index 2 of changed. No check applies, so any Timestamp or null is written as is.
     */
    public void setMailDate(Timestamp value) {
        Timestamp old = this.mailDate;
        this.changed[2] = true;
        this.mailDate = value;
        this.setModified(true);
        this.changeSupport.firePropertyChange("maildate", old, value);
    }

    /**
     * mailkey is index 3 of changed. A value longer than 10 is accepted here and rejected only
     * when a write method binds it.
     */
    public void setMailKey(String value) {
        String old = this.mailKey;
        this.changed[3] = true;
        this.mailKey = value;
        this.setModified(true);
        this.changeSupport.firePropertyChange("mailkey", old, value);
    }

    /**
     * Passing false clears the key's modified state and every data flag before the base state is
     * set. Passing true changes only the base state.
     */
    public void setModified(boolean modified) {
        if (!modified) {
            this.dataId.setModified(false);

            for (int i = 0; i < this.changed.length; ++i) {
                this.changed[i] = false;
            }
        }

        super.setModified(modified);
    }

    public void setName(String value) {
        this.dataId.setName(value);
    }

    /**
     * The record must be an AuthorKey. Any other type fails the cast with ClassCastException
     * before setDataObject runs.
     */
    public void assignRecord(ObservableModel record) throws DaException {
        this.setDataObject((AuthorKey) record);
    }

    /**
     * Normalizes the prefix so it can be placed straight before the table name. null and "" give
     * "", "sales" becomes "sales.", and "sales." is kept as is.
     */
    public static void setSchemaPrefix(String prefix) {
        if (prefix == null) {
            schemaPrefix = "";
        } else {
            if (prefix.equals("")) {
                schemaPrefix = prefix;
            } else if (!prefix.endsWith(".")) {
                schemaPrefix = prefix + ".";
            } else {
                schemaPrefix = prefix;
            }
        }
    }

    public void setTitle(String value) {
        String old = this.title;
        this.changed[0] = true;
        this.title = value;
        this.setModified(true);
        this.changeSupport.firePropertyChange("titre", old, value);
    }

    public void setTyp(String value) {
        this.dataId.setTypeCode(value);
    }

    /**
     * Joins with dots and prints nulls as the text null. For example, a key with no data values
     * gives E01.nm.fn.A.null.null.null.null.
     */
    public String toString() {
        return this.joinValues(".");
    }

    public String joinValues(String separator) {
        return this.getElemkey() + separator + this.getName() + separator + this.getFirstname() + separator + this.getTyp() + separator + this.getTitle() + separator + this.getEmail() + separator + this.getMailDate() + separator + this.getMailKey();
    }

    /**
     * Writes only the data columns flagged in changed, with the current key in the WHERE clause.
     * It refuses to run with NO_CHANGES_MADE when neither the record nor its key is modified. If
     * the key reports changes, all four data columns are flagged first.
     */
    public void update() throws DaException {
        if (isLocal() || !isRemote()) {
            try {
                if (getConnection() == null) {
                    throw new DaException("NO_CONNECT_EXIST");
                }

                if (!isModified()) {
                    throw new DaException("NO_CHANGES_MADE");
                }

                if (this.dataId.getModified()) {
                    markAllChanged();
                }

                // The bind order below must match the placeholders buildUpdateSql emits for these
                // flags: flagged data columns in index order, then elemkey, name, firstname, typ.
                // After only setEmail, changed is {false,true,false,false}, so e_mail binds at 1
                // and the key at 2 to 5.
                String sql = sqlBuilder.buildUpdateSql(getSchemaPrefix(), changed);
                statement = getConnection().getJdbcConnection().prepareStatement(sql);
                // index advances only for bound values, so skipped columns leave no gaps in the
                // placeholder positions.
                int index = 1;
                if (this.changed[0]) {
                    if (this.getTitle() == null) {
                        statement.setNull(index++, Types.VARCHAR);
                    } else {
                        if (this.getTitle().length() > 40) {
                            throw new DaException("INVALID_LENGTH", "titre");
                        }

                        statement.setObject(index++, this.getTitle(), Types.VARCHAR);
                    }
                }

                if (this.changed[1]) {
                    if (this.getEmail() == null) {
                        statement.setNull(index++, Types.VARCHAR);
                    } else {
                        if (this.getEmail().length() > 70) {
                            throw new DaException("INVALID_LENGTH", "e_mail");
                        }

                        statement.setObject(index++, this.getEmail(), Types.VARCHAR);
                    }
                }

                if (this.changed[2]) {
                    if (this.getMailDate() == null) {
                        statement.setNull(index++, Types.TIMESTAMP);
                    } else {
                        statement.setObject(index++, this.getMailDate(), Types.TIMESTAMP);
                    }
                }

                if (this.changed[3]) {
                    if (this.getMailKey() == null) {
                        statement.setNull(index++, Types.CHAR);
                    } else {
                        if (this.getMailKey().length() > 10) {
                            throw new DaException("INVALID_LENGTH", "mailkey");
                        }

                        statement.setObject(index++, this.getMailKey(), Types.CHAR);
                    }
                }

                // Key columns fill the WHERE clause and are required whatever the flags.
                if (this.getElemkey() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
                } else if (this.getElemkey().length() > 10) {
                    throw new DaException("INVALID_LENGTH", "elemkey");
                }

                statement.setObject(index++, this.getElemkey(), Types.CHAR);
                if (this.getName() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "name");
                } else if (this.getName().length() > 40) {
                    throw new DaException("INVALID_LENGTH", "name");
                }

                statement.setObject(index++, this.getName(), Types.VARCHAR);
                if (this.getFirstname() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
                } else if (this.getFirstname().length() > 30) {
                    throw new DaException("INVALID_LENGTH", "firstname");
                }

                statement.setObject(index++, this.getFirstname(), Types.VARCHAR);
                if (this.getTyp() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "typ");
                } else if (this.getTyp().length() > 1) {
                    throw new DaException("INVALID_LENGTH", "typ");
                }

                statement.setObject(index++, this.getTyp(), Types.CHAR);
                int rows = statement.executeUpdate();
                // Unlike insert(), the statement is not closed at this point; the finally block
                // closes it.
                if (rows == 0) {
                    throw new DaException("METHOD_AFFCTD_NOROWS");
                } else if (rows > 1) {
                    throw new DaException("METHOD_AFFCTD_MULTROWS");
                }
            } catch (SQLException e) {
                throw new DaException("ERROR_IN_METHOD", "update() ", e);
            } finally {
                // If close fails, its DaException is thrown from finally and takes the place of
                // any exception already leaving the try block.
                try {
                    if (statement != null) {
                        statement.close();
                    }
                } catch (SQLException e) {
                    throw new DaException("ERROR_IN_METHOD", "update() ", e);
                }

                statement = null;
                setBusy(false);
            }

            // Reached only on success. Clearing the flags means the next update() needs new edits.
            setModified(false);
            dispatcher.fireStatement("update()", null);
        } else {
            invokeRemote("update()", null);
        }
    }

    /**
     * Moves the row to a new key and writes the flagged data columns in one statement, then adopts
     * that key. The binding assumes buildFullUpdateSql lists the new key first, then the flagged
     * data columns, then the current key. With only titre flagged, the new key binds at 1 to 4,
     * titre at 5, and the current key at 6 to 9.
     */
    public void updateByDataId(AuthorKey key) throws DaException {
        if (isLocal() || !isRemote()) {
            try {
                if (getConnection() == null) {
                    throw new DaException("NO_CONNECT_EXIST");
                }

                // Checked before the SQL is built, so a null key never prepares a statement.
                // Unlike update(), there is no check for pending changes.
                if (key == null) {
                    throw new DaException("CANT_SET_DATAID_NULL");
                }

                if (this.dataId.getModified()) {
                    markAllChanged();
                }

                String sql = sqlBuilder.buildFullUpdateSql(getSchemaPrefix(), changed);
                statement = getConnection().getJdbcConnection().prepareStatement(sql);
                int index = 1;
                if (key.getElemKey() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
                } else if (key.getElemKey().length() > 10) {
                    throw new DaException("INVALID_LENGTH", "elemkey");
                } else {
                    // The four values of the new key fill positions 1 to 4, ahead of any data
                    // column.
                    statement.setObject(index++, key.getElemKey(), Types.CHAR);
                    if (key.getName() == null) {
                        throw new DaException("COLUMN_NOT_NULLABLE", "name");
                    } else if (key.getName().length() > 40) {
                        throw new DaException("INVALID_LENGTH", "name");
                    } else {
                        statement.setObject(index++, key.getName(), Types.VARCHAR);
                        if (key.getFirstName() == null) {
                            throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
                        } else if (key.getFirstName().length() > 30) {
                            throw new DaException("INVALID_LENGTH", "firstname");
                        } else {
                            statement.setObject(index++, key.getFirstName(), Types.VARCHAR);
                            if (key.getTypeCode() == null) {
                                throw new DaException("COLUMN_NOT_NULLABLE", "typ");
                            } else if (key.getTypeCode().length() > 1) {
                                throw new DaException("INVALID_LENGTH", "typ");
                            } else {
                                statement.setObject(index++, key.getTypeCode(), Types.CHAR);
                                if (this.changed[0]) {
                                    if (this.getTitle() == null) {
                                        statement.setNull(index++, Types.VARCHAR);
                                    } else {
                                        if (this.getTitle().length() > 40) {
                                            throw new DaException("INVALID_LENGTH", "titre");
                                        }

                                        statement.setObject(index++, this.getTitle(), Types.VARCHAR);
                                    }
                                }

                                if (this.changed[1]) {
                                    if (this.getEmail() == null) {
                                        statement.setNull(index++, Types.VARCHAR);
                                    } else {
                                        if (this.getEmail().length() > 70) {
                                            throw new DaException("INVALID_LENGTH", "e_mail");
                                        }

                                        statement.setObject(index++, this.getEmail(), Types.VARCHAR);
                                    }
                                }

                                if (this.changed[2]) {
                                    if (this.getMailDate() == null) {
                                        statement.setNull(index++, Types.TIMESTAMP);
                                    } else {
                                        statement.setObject(index++, this.getMailDate(), Types.TIMESTAMP);
                                    }
                                }

                                if (this.changed[3]) {
                                    if (this.getMailKey() == null) {
                                        statement.setNull(index++, Types.CHAR);
                                    } else {
                                        if (this.getMailKey().length() > 10) {
                                            throw new DaException("INVALID_LENGTH", "mailkey");
                                        }

                                        statement.setObject(index++, this.getMailKey(), Types.CHAR);
                                    }
                                }

                                // The current key, still held in dataId, fills the WHERE clause
                                // after the data columns.
                                if (this.getElemkey() == null) {
                                    throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
                                } else if (this.getElemkey().length() > 10) {
                                    throw new DaException("INVALID_LENGTH", "elemkey");
                                } else {
                                    statement.setObject(index++, this.getElemkey(), Types.CHAR);
                                    if (this.getName() == null) {
                                        throw new DaException("COLUMN_NOT_NULLABLE", "name");
                                    } else if (this.getName().length() > 40) {
                                        throw new DaException("INVALID_LENGTH", "name");
                                    } else {
                                        statement.setObject(index++, this.getName(), Types.VARCHAR);
                                        if (this.getFirstname() == null) {
                                            throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
                                        } else if (this.getFirstname().length() > 30) {
                                            throw new DaException("INVALID_LENGTH", "firstname");
                                        } else {
                                            statement.setObject(index++, this.getFirstname(), Types.VARCHAR);
                                            if (this.getTyp() == null) {
                                                throw new DaException("COLUMN_NOT_NULLABLE", "typ");
                                            } else if (this.getTyp().length() > 1) {
                                                throw new DaException("INVALID_LENGTH", "typ");
                                            } else {
                                                statement.setObject(index++, this.getTyp(), Types.CHAR);
                                                int rows = statement.executeUpdate();
                                                if (rows == 0) {
                                                    throw new DaException("METHOD_AFFCTD_NOROWS");
                                                } else if (rows > 1) {
                                                    throw new DaException("METHOD_AFFCTD_MULTROWS");
                                                } else {
                                                    // The record takes the new key only after exactly
                                                    // one row changed. setDataObject marks it modified
                                                    // and fires key events, and the setModified(false)
                                                    // after the finally block then clears those flags
                                                    // again.
                                                    this.setDataObject(key);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (SQLException e) {
                throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
            } finally {
                try {
                    if (statement != null) {
                        statement.close();
                    }
                } catch (SQLException e) {
                    throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
                }

                statement = null;
                setBusy(false);
            }

            setModified(false);
            dispatcher.fireStatement("update(dataId)", null);
        } else {
            // Passes the new key as the single argument, which invokeMethod reads back from
            // args[0].
            invokeRemote("update(dataId)", new Object[] { key });
        }
    }

    /**
     * Writes all four data columns at fixed placeholders 1 to 4 whatever the flags say, with the
     * key at 5 to 8. It does not require pending changes, and a null data value writes NULL and so
     * clears that column.
     */
    public void updateAll() throws DaException {
        if (isLocal() || !isRemote()) {
            try {
                if (getConnection() == null) {
                    throw new DaException("NO_CONNECT_EXIST");
                }

                String sql = "UPDATE " + getSchemaPrefix() + "\"author\" SET " + "                   \"titre\" = ?, " + "                   \"e_mail\" = ?, " + "                   \"maildate\" = ?, " + "                   \"mailkey\" = ?" + "         WHERE " + "             \"elemkey\" = ? AND " + "             \"name\" = ? AND " + "             \"firstname\" = ? AND " + "             \"typ\" = ? ";
                statement = getConnection().getJdbcConnection().prepareStatement(sql);
                // Each data column is bound even if unchanged, so the row ends up holding exactly
                // this record's current values.
                if (getTitle() == null) {
                    statement.setNull(1, Types.VARCHAR);
                } else {
                    if (getTitle().length() > 40) {
                        throw new DaException("INVALID_LENGTH", "titre");
                    }

                    statement.setObject(1, getTitle(), Types.VARCHAR);
                }

                if (getEmail() == null) {
                    statement.setNull(2, Types.VARCHAR);
                } else {
                    if (getEmail().length() > 70) {
                        throw new DaException("INVALID_LENGTH", "e_mail");
                    }

                    statement.setObject(2, getEmail(), Types.VARCHAR);
                }

                if (getMailDate() == null) {
                    statement.setNull(3, Types.TIMESTAMP);
                } else {
                    statement.setObject(3, getMailDate(), Types.TIMESTAMP);
                }

                if (getMailKey() == null) {
                    statement.setNull(4, Types.CHAR);
                } else {
                    if (getMailKey().length() > 10) {
                        throw new DaException("INVALID_LENGTH", "mailkey");
                    }

                    statement.setObject(4, getMailKey(), Types.CHAR);
                }

                if (getElemkey() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
                } else if (getElemkey().length() > 10) {
                    throw new DaException("INVALID_LENGTH", "elemkey");
                }

                statement.setObject(5, getElemkey(), Types.CHAR);
                if (getName() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "name");
                } else if (getName().length() > 40) {
                    throw new DaException("INVALID_LENGTH", "name");
                }

                statement.setObject(6, getName(), Types.VARCHAR);
                if (getFirstname() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
                } else if (getFirstname().length() > 30) {
                    throw new DaException("INVALID_LENGTH", "firstname");
                }

                statement.setObject(7, getFirstname(), Types.VARCHAR);
                if (getTyp() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "typ");
                } else if (getTyp().length() > 1) {
                    throw new DaException("INVALID_LENGTH", "typ");
                }

                statement.setObject(8, getTyp(), Types.CHAR);
                int rows = statement.executeUpdate();
                if (rows == 0) {
                    statement.close();
                    throw new DaException("METHOD_AFFCTD_NOROWS");
                } else if (rows > 1) {
                    statement.close();
                    throw new DaException("METHOD_AFFCTD_MULTROWS");
                } else {
                    statement.close();
                }
            } catch (SQLException e) {
                throw new DaException("ERROR_IN_METHOD", "updateAll() ", e);
            } finally {
                closeStatementQuietly();
                statement = null;
                setBusy(false);
            }

            // Every data column was written, so all flags are cleared and listeners are told under
            // the name updateAll().
            setModified(false);
            dispatcher.fireStatement("updateAll()", null);
        } else {
            invokeRemote("updateAll()", new Object[0]);
        }
    }
}
