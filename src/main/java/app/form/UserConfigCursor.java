/*
 * Reads and writes rows of the USERCONFIG table through a JDBC cursor, with each fetched row held
 * as a UserConfig model in the base cursor's current row. open or select builds the query from
 * buildSelectQuery plus a caller-supplied clause and installs UserConfigRowMapper to copy result
 * columns into the row. deleteFetched and updateFetched then act on that fetched row with
 * positioned statements that name the result set's cursor. Each of the four data methods first
 * hands the call to invokeRemote when the cursor is remote and not local. Otherwise it runs
 * against getConnection, clears the busy flag in a finally block and fires its matching event only
 * after success.
 */
package app.form;

import app.db.Row;
import app.db.UpdateSqlBuilder;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.BaseCursor;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Database access class for the table "USERCONFIG".
 */
public class UserConfigCursor
        extends BaseCursor {
    public UserConfigCursor() {
    }

    public UserConfigCursor(DbConnection connection) {
        super(connection);
    }

    /**
     * Dispatches a call by its method-name string. The two names handled here are the same strings
     * deleteFetched and updateFetched pass to invokeRemote. Any other name, including
     * "open(String)" and "select(String)", goes to the base class, so names must match exactly,
     * parentheses included.
     */
    public void invokeMethod(String methodName, Object[] args)
            throws Exception {
        if (methodName.equals("deleteFetched()"))
            deleteFetched();
        else if (methodName.equals("updateFetched()"))
            updateFetched();
        else
            super.invokeMethod(methodName, args);
    }

    /**
     * Gives classes in this package the base cursor's event sender, the same object the data
     * methods below use to fire their events.
     */
    ItemEventSender getDelegate() {
        return eventSender;
    }

    /**
     * Creates a new Model and gives it the connection of this cursor.
     *
     * @return the new row.
     */
    protected final Row newRow() {
        // createRow supplies the concrete UserConfig, so this cast is fixed. The row gets this
        // cursor's own connection, which may be null when none was set, rather than the fallback
        // chain of getConnection.
        Row newRow = createRow();
        ((UserConfig) newRow).setConnection(getOwnConnection());
        return newRow;
    }

    /**
     * Used control flag for the execution of a method.
     *
     * @param executing <CODE>true</CODE> the execution starts.
     *                  <CODE>false</CODE> the execution stops.
     */
    protected void setBusy(boolean executing) {
        // Only forwards to the base class. The data methods below call it with false in their
        // finally blocks, so the flag is cleared whether the work succeeds or throws.
        super.setBusy(executing);
    }

    /**
     * Deletes the current Model.
     */
    public void deleteFetched()
            throws DaException {
        // A remote cursor forwards the call by name with no arguments and returns at once, so none
        // of the local checks, cleanup or events below run on this side.
        if (!isLocal() && isRemote()) {
            Object args[] = null;
            invokeRemote("deleteFetched()", args);
            return;
        }
        try {
            // Both checks throw DaException, which the SQLException handler does not catch. It
            // passes straight out after the finally block and skips the state reset and event at
            // the end.
            if (!isOpen())
                throw new DaException("CURSOR_NOT_OPEN");
            if (!isRowFetched())
                throw new DaException("ROW_NOT_FETCHED");
            // This is a positioned delete that removes the row the open result set currently sits
            // on, identified by its cursor name, so the result set must still be open and
            // positioned. The schema prefix is placed before the quoted table name.
            PreparedStatement ps_ = getConnection()
                    .getJdbcConnection()
                    .prepareStatement(
                            "DELETE FROM ".concat(String.valueOf(UserConfig.getSchemaPrefix())).concat("\"USERCONFIG\" WHERE CURRENT OF ").concat(String.valueOf(resultSet.getCursorName())));
            // The inner finally closes the statement even when the delete itself fails.
            try {
                ps_.executeUpdate();
            } finally {
                ps_.close();
            }
        } catch (SQLException ex) {
            // Any JDBC failure, whether from preparing, executing or closing, is wrapped together
            // with the method name, so callers only handle DaException.
            throw new DaException("ERROR_IN_METHOD",
                    "deleteFetched() ", ex);
        } finally {
            setBusy(false);
        }
        // These steps run only after a successful delete. The row no longer counts as fetched, so
        // a second deleteFetched or updateFetched throws ROW_NOT_FETCHED until the next fetch. The
        // model's modified state is reset before listeners are told.
        setRowFetched(false);
        getCurrentRow().setModified(false);
        eventSender.fireDeleteFetched();
    }

    /**
     * Casts the base cursor's current row, which comes from createRow and so is a UserConfig.
     */
    public UserConfig getCurrentRow() {
        return (UserConfig) currentRow;
    }

    /**
     * Send a message that the value whose name is <i>valueName</i>,
     * this has changed from <i>oldValue</i> to <i>newValue</i>.
     *
     * @param valueName the name of the value with were changed.
     * @param oldValue  the old value.
     * @param newValue  the new value.
     */
    protected void notifyChange(String valueName, Object oldValue, Object newValue) {
        super.notifyChange(valueName, oldValue, newValue);
    }

    /**
     * Returns the current logical connection.
     *
     * @return the current logical connection.
     */
    public DbConnection getConnection() {
        // The connection is resolved in this order: one set on this cursor, then the one set for
        // the UserConfig class, then the process-wide default. The result can still be null when
        // no default exists, which open and select check for.
        if (getOwnConnection() != null)
            return getOwnConnection();
        if (UserConfig.getClassConnection() != null)
            return UserConfig.getClassConnection();
        return DbConnection.getDefault();
    }

    /**
     * Returns the SELECT for all 33 columns under alias T1. It ends with a space after the alias
     * so a clause can be appended directly, and the caller's text is concatenated as-is, so it
     * must be a complete fragment such as a WHERE or ORDER BY clause, or empty.
     * UserConfigRowMapper reads columns 1 to 33 by index in this order, so reordering or adding a
     * column here needs the same change there.
     */
    public static String buildSelectQuery() {
        return "SELECT T1.\"NAME\",                    T1.\"FIRSTNAME\",                    T1.\"DEPCOD\",                    T1.\"USERCOD\",                    T1.\"BCASEKEY\",                    T1.\"BCASE1KEY\",                    T1.\"TRASHKEY\",                    T1.\"HOMEKEY\",                    T1.\"RMAILKEY\",                    T1.\"SMAILKEY\",                    T1.\"LOGSMAILKEY\",                    T1.\"PANEL1\",                    T1.\"PANEL2\",                    T1.\"PANEL3\",                    T1.\"PANEL4\",                    T1.\"PANEL5\",                    T1.\"MODEST\",                    T1.\"COD\",                    T1.\"USERIGHT\",                    T1.\"BASEDIR\",                    T1.\"CONFIGNAME\",                    T1.\"CKEY\",                    T1.\"MAILUSERID\",                    T1.\"MAILPSW\",                    T1.\"MAILSTORSER\",                    T1.\"MAILTRANSSER\",                    T1.\"MAILSTORPROT\",                    T1.\"MAILTRANSPROT\",                    T1.\"MAILSTORCLAS\",                    T1.\"MAILTRANSCLAS\",                    T1.\"EDITION\",                    T1.\"RELEASE\",                    T1.\"RFU\"         FROM ".concat(String.valueOf(UserConfig.getSchemaPrefix())).concat("\"USERCONFIG\" T1 ");
    }

    /**
     * Creates a new empty Model.
     *
     * @return an new empty Model.
     */
    protected Row createRow() {
        // This is the factory for this cursor's row type. newRow, getCurrentRow and the row mapper
        // all cast to UserConfig and rely on it.
        return new UserConfig();
    }

    /**
     * Opens a cursor on the table "USERCONFIG".
     */
    public void open(String whereClause)
            throws DaException {
        // Remote forwarding passes the where clause as the only argument, under the name
        // "open(String)".
        if (!isLocal() && isRemote()) {
            Object args[] = {
                    whereClause
            };
            invokeRemote("open(String)", args);
            return;
        }
        try {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // Reopening closes the current cursor before the statement and result set fields below
            // are overwritten.
            if (isOpen())
                closeCursor();
            // Null is treated as no clause. Without this step, String.valueOf would append the
            // text "null" to the query.
            if (whereClause == null) whereClause = "";
            statement = getConnection().getJdbcConnection()
                    .prepareStatement(String.valueOf(buildSelectQuery()).concat(String.valueOf(whereClause)));
            // Runs between prepare and execute, the only point where parameters can still be set
            // on the statement.
            bindParameters();
            resultSet = statement.executeQuery();
            // The mapper is installed after the query runs. It reads columns by position, matching
            // buildSelectQuery.
            rowReader = new UserConfigRowMapper();
            // The open flag is set only when every step above succeeded. An SQLException is
            // wrapped as OPEN_FAILED instead.
            setOpen(true);
        } catch (SQLException se) {
            throw new DaException("OPEN_FAILED", se);
        } finally {
            setBusy(false);
        }
        // The event fires after the finally block and only on success. It carries the same
        // method-name string used for remote forwarding.
        eventSender.fireOpened("open(String)");
    }

    /**
     * Executes a cursor on the table "USERCONFIG" depending
     * on described selected criteria.
     */
    public void select(String whereClause)
            throws DaException {
        // Same remote hand-off as open, under the name "select(String)".
        if (!isLocal() && isRemote()) {
            Object args[] = {
                    whereClause
            };
            invokeRemote("select(String)", args);
            return;
        }
        try {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            if (isOpen())
                closeCursor();
            if (whereClause == null) whereClause = "";
            statement = getConnection().getJdbcConnection()
                    .prepareStatement(String.valueOf(buildSelectQuery()).concat(String.valueOf(whereClause)));
            bindParameters();
            resultSet = statement.executeQuery();
            rowReader = new UserConfigRowMapper();
            // Unlike open, select reads the rows at once with fetchRows and does not set the open
            // flag itself.
            fetchRows();
        } catch (SQLException se) {
            throw new DaException("SELECT_FAILED", se);
        } finally {
            // finishSelect is in the finally block, so it runs even when preparing, executing or
            // fetching fails, and before the busy flag is cleared.
            finishSelect();
            setBusy(false);
        }
        eventSender.fireSelected("select(String)");
    }

    /**
     * Sets the connection and the specific connection info
     * in all relevant classes.
     *
     * @param connection the new connection.
     */
    public void setConnection(DbConnection connection) {
        // Besides the base cursor, the current row is also given the connection, keeping both on
        // the same one.
        super.setConnection(connection);
        ((UserConfig) currentRow).setConnection(connection);
    }

    /**
     * Updates a Model on the table "USERCONFIG".
     */
    public void updateFetched()
            throws DaException {
        // Remote hand-off with no arguments, under the name invokeMethod recognizes.
        if (!isLocal() && isRemote()) {
            Object args[] = null;
            invokeRemote("updateFetched()", args);
            return;
        }
        // The model is taken before the checks. Its PersonName flags and its own changed array
        // decide which columns are written.
        UserConfig model = getCurrentRow();
        try {
            if (!isOpen())
                throw new DaException("CURSOR_NOT_OPEN");
            if (!isRowFetched())
                throw new DaException("ROW_NOT_FETCHED");
            // An untouched row throws NO_CHANGES_MADE instead of issuing an update.
            if (!model.isModified())
                throw new DaException("NO_CHANGES_MADE");
            // When the connection quotes identifiers, its quote string is stored in a static field
            // of UpdateSqlBuilder. That setting is shared by every user of the class in the
            // process, not only this cursor.
            if (getConnection().quoteIdentifiers)
                UpdateSqlBuilder.quote = getConnection().quoteString;
            // The builder receives the name and first-name flags from the embedded PersonName plus
            // the model's flags. The result set's cursor name is appended to its text, making this
            // a positioned update of the current row.
            PreparedStatement ps_ = getConnection()
                    .getJdbcConnection()
                    .prepareStatement(
                            String.valueOf(UserConfig.updateBuilder.buildPositionedUpdateSql(UserConfig.getSchemaPrefix(), model.getPersonName().changed, model.changed)).concat(String.valueOf(resultSet.getCursorName())));
            // Placeholders are filled in a fixed order: name, first name, then changed[0] to
            // changed[30], skipping unchanged columns. The builder must emit SET columns in this
            // same order. For example, if only the first name and usercod changed, first name
            // binds to 1 and usercod to 2.
            int paramIdx = 1;
            // Columns with a COLUMN_NOT_NULLABLE check reject null with that error. Length limits
            // count characters as String.length does, so a 41-character name throws INVALID_LENGTH
            // and a 40-character one passes.
            if (model.getPersonName().changed[0]) {
                if (model.getName() == null)
                    throw new DaException(
                            "COLUMN_NOT_NULLABLE",
                            "name");
                if (model.getName().length() > 40)
                    throw new DaException(
                            "INVALID_LENGTH",
                            "name");
                ps_.setObject(paramIdx++, model.getName(), Types.CHAR);
            }
            if (model.getPersonName().changed[1]) {
                if (model.getFirstName() == null)
                    throw new DaException(
                            "COLUMN_NOT_NULLABLE",
                            "firstname");
                if (model.getFirstName().length() > 30)
                    throw new DaException(
                            "INVALID_LENGTH",
                            "firstname");
                ps_.setObject(paramIdx++, model.getFirstName(), Types.CHAR);
            }
            // From here the flags come from the model's own array. Index i binds the column that
            // comes i places after FIRSTNAME in buildSelectQuery, so changed[0] is depcod and
            // changed[30] is rfu.
            if (model.changed[0]) {
                if (model.getDepcod() == null)
                    throw new DaException(
                            "COLUMN_NOT_NULLABLE",
                            "depcod");
                if (model.getDepcod().length() > 2)
                    throw new DaException(
                            "INVALID_LENGTH",
                            "depcod");
                ps_.setObject(paramIdx++, model.getDepcod(), Types.CHAR);
            }
            if (model.changed[1]) {
                if (model.getUsercod() == null)
                    throw new DaException(
                            "COLUMN_NOT_NULLABLE",
                            "usercod");
                if (model.getUsercod().length() > 3)
                    throw new DaException(
                            "INVALID_LENGTH",
                            "usercod");
                ps_.setObject(paramIdx++, model.getUsercod(), Types.CHAR);
            }
            if (model.changed[2]) {
                if (model.getBcasekey() == null)
                    throw new DaException(
                            "COLUMN_NOT_NULLABLE",
                            "bcasekey");
                if (model.getBcasekey().length() > 10)
                    throw new DaException(
                            "INVALID_LENGTH",
                            "bcasekey");
                ps_.setObject(paramIdx++, model.getBcasekey(), Types.CHAR);
            }
            if (model.changed[3]) {
                if (model.getBcase1key() == null)
                    throw new DaException(
                            "COLUMN_NOT_NULLABLE",
                            "bcase1key");
                if (model.getBcase1key().length() > 10)
                    throw new DaException(
                            "INVALID_LENGTH",
                            "bcase1key");
                ps_.setObject(paramIdx++, model.getBcase1key(), Types.CHAR);
            }
            if (model.changed[4]) {
                if (model.getTrashkey() == null)
                    throw new DaException(
                            "COLUMN_NOT_NULLABLE",
                            "trashkey");
                if (model.getTrashkey().length() > 10)
                    throw new DaException(
                            "INVALID_LENGTH",
                            "trashkey");
                ps_.setObject(paramIdx++, model.getTrashkey(), Types.CHAR);
            }
            if (model.changed[5]) {
                if (model.getHomekey() == null)
                    throw new DaException(
                            "COLUMN_NOT_NULLABLE",
                            "homekey");
                if (model.getHomekey().length() > 10)
                    throw new DaException(
                            "INVALID_LENGTH",
                            "homekey");
                ps_.setObject(paramIdx++, model.getHomekey(), Types.CHAR);
            }
            if (model.changed[6]) {
                if (model.getRmailkey() == null)
                    throw new DaException(
                            "COLUMN_NOT_NULLABLE",
                            "rmailkey");
                if (model.getRmailkey().length() > 10)
                    throw new DaException(
                            "INVALID_LENGTH",
                            "rmailkey");
                ps_.setObject(paramIdx++, model.getRmailkey(), Types.CHAR);
            }
            if (model.changed[7]) {
                if (model.getSmailkey() == null)
                    throw new DaException(
                            "COLUMN_NOT_NULLABLE",
                            "smailkey");
                if (model.getSmailkey().length() > 10)
                    throw new DaException(
                            "INVALID_LENGTH",
                            "smailkey");
                ps_.setObject(paramIdx++, model.getSmailkey(), Types.CHAR);
            }
            if (model.changed[8]) {
                if (model.getLogsmailkey() == null)
                    throw new DaException(
                            "COLUMN_NOT_NULLABLE",
                            "logsmailkey");
                if (model.getLogsmailkey().length() > 10)
                    throw new DaException(
                            "INVALID_LENGTH",
                            "logsmailkey");
                ps_.setObject(paramIdx++, model.getLogsmailkey(), Types.CHAR);
            }
            // The panel columns accept null: a null value is bound as SQL NULL of type CHAR
            // instead of failing, and only a non-null value is length-checked.
            if (model.changed[9]) {
                if (model.getPanel1() == null)
                    ps_.setNull(paramIdx++, Types.CHAR);
                else {
                    if (model.getPanel1().length() > 10)
                        throw new DaException(
                                "INVALID_LENGTH",
                                "panel1");
                    ps_.setObject(paramIdx++, model.getPanel1(), Types.CHAR);
                }
            }
            if (model.changed[10]) {
                if (model.getPanel2() == null)
                    ps_.setNull(paramIdx++, Types.CHAR);
                else {
                    if (model.getPanel2().length() > 10)
                        throw new DaException(
                                "INVALID_LENGTH",
                                "panel2");
                    ps_.setObject(paramIdx++, model.getPanel2(), Types.CHAR);
                }
            }
            if (model.changed[11]) {
                if (model.getPanel3() == null)
                    ps_.setNull(paramIdx++, Types.CHAR);
                else {
                    if (model.getPanel3().length() > 10)
                        throw new DaException(
                                "INVALID_LENGTH",
                                "panel3");
                    ps_.setObject(paramIdx++, model.getPanel3(), Types.CHAR);
                }
            }
            if (model.changed[12]) {
                if (model.getPanel4() == null)
                    ps_.setNull(paramIdx++, Types.CHAR);
                else {
                    if (model.getPanel4().length() > 10)
                        throw new DaException(
                                "INVALID_LENGTH",
                                "panel4");
                    ps_.setObject(paramIdx++, model.getPanel4(), Types.CHAR);
                }
            }
            if (model.changed[13]) {
                if (model.getPanel5() == null)
                    ps_.setNull(paramIdx++, Types.CHAR);
                else {
                    if (model.getPanel5().length() > 10)
                        throw new DaException(
                                "INVALID_LENGTH",
                                "panel5");
                    ps_.setObject(paramIdx++, model.getPanel5(), Types.CHAR);
                }
            }
            // modest, cod and release are one-character, non-nullable columns, so null or any
            // string longer than one character is rejected.
            if (model.changed[14]) {
                if (model.getModest() == null)
                    throw new DaException(
                            "COLUMN_NOT_NULLABLE",
                            "modest");
                if (model.getModest().length() > 1)
                    throw new DaException(
                            "INVALID_LENGTH",
                            "modest");
                ps_.setObject(paramIdx++, model.getModest(), Types.CHAR);
            }
            if (model.changed[15]) {
                if (model.getCod() == null)
                    throw new DaException(
                            "COLUMN_NOT_NULLABLE",
                            "cod");
                if (model.getCod().length() > 1)
                    throw new DaException(
                            "INVALID_LENGTH",
                            "cod");
                ps_.setObject(paramIdx++, model.getCod(), Types.CHAR);
            }
            // useright has no null or length check. It is bound with setLong whenever its flag is
            // set.
            if (model.changed[16])
                ps_.setLong(paramIdx++, model.getUseright());
            // basedir is nullable and bound as VARCHAR, with the largest limit in this method, 255
            // characters.
            if (model.changed[17]) {
                if (model.getBasedir() == null)
                    ps_.setNull(paramIdx++, Types.VARCHAR);
                else {
                    if (model.getBasedir().length() > 255)
                        throw new DaException(
                                "INVALID_LENGTH",
                                "basedir");
                    ps_.setObject(paramIdx++, model.getBasedir(), Types.VARCHAR);
                }
            }
            if (model.changed[18]) {
                if (model.getConfigname() == null)
                    ps_.setNull(paramIdx++, Types.CHAR);
                else {
                    if (model.getConfigname().length() > 20)
                        throw new DaException(
                                "INVALID_LENGTH",
                                "configname");
                    ps_.setObject(paramIdx++, model.getConfigname(), Types.CHAR);
                }
            }
            // ckey is non-nullable but bound as VARCHAR, unlike the CHAR key columns above it.
            if (model.changed[19]) {
                if (model.getCkey() == null)
                    throw new DaException(
                            "COLUMN_NOT_NULLABLE",
                            "ckey");
                if (model.getCkey().length() > 50)
                    throw new DaException(
                            "INVALID_LENGTH",
                            "ckey");
                ps_.setObject(paramIdx++, model.getCkey(), Types.VARCHAR);
            }
            // These mail columns are nullable. mailuserid, mailpsw, mailstorser, mailtransser,
            // mailstorclas and mailtransclas bind as VARCHAR, while mailstorprot and mailtransprot
            // bind as CHAR.
            if (model.changed[20]) {
                if (model.getMailuserid() == null)
                    ps_.setNull(paramIdx++, Types.VARCHAR);
                else {
                    if (model.getMailuserid().length() > 40)
                        throw new DaException(
                                "INVALID_LENGTH",
                                "mailuserid");
                    ps_.setObject(paramIdx++, model.getMailuserid(), Types.VARCHAR);
                }
            }
            if (model.changed[21]) {
                if (model.getMailpsw() == null)
                    ps_.setNull(paramIdx++, Types.VARCHAR);
                else {
                    if (model.getMailpsw().length() > 50)
                        throw new DaException(
                                "INVALID_LENGTH",
                                "mailpsw");
                    ps_.setObject(paramIdx++, model.getMailpsw(), Types.VARCHAR);
                }
            }
            if (model.changed[22]) {
                if (model.getMailstorser() == null)
                    ps_.setNull(paramIdx++, Types.VARCHAR);
                else {
                    if (model.getMailstorser().length() > 70)
                        throw new DaException(
                                "INVALID_LENGTH",
                                "mailstorser");
                    ps_.setObject(paramIdx++, model.getMailstorser(), Types.VARCHAR);
                }
            }
            if (model.changed[23]) {
                if (model.getMailtransser() == null)
                    ps_.setNull(paramIdx++, Types.VARCHAR);
                else {
                    if (model.getMailtransser().length() > 70)
                        throw new DaException(
                                "INVALID_LENGTH",
                                "mailtransser");
                    ps_.setObject(paramIdx++, model.getMailtransser(), Types.VARCHAR);
                }
            }
            if (model.changed[24]) {
                if (model.getMailstorprot() == null)
                    ps_.setNull(paramIdx++, Types.CHAR);
                else {
                    if (model.getMailstorprot().length() > 10)
                        throw new DaException(
                                "INVALID_LENGTH",
                                "mailstorprot");
                    ps_.setObject(paramIdx++, model.getMailstorprot(), Types.CHAR);
                }
            }
            if (model.changed[25]) {
                if (model.getMailtransprot() == null)
                    ps_.setNull(paramIdx++, Types.CHAR);
                else {
                    if (model.getMailtransprot().length() > 10)
                        throw new DaException(
                                "INVALID_LENGTH",
                                "mailtransprot");
                    ps_.setObject(paramIdx++, model.getMailtransprot(), Types.CHAR);
                }
            }
            if (model.changed[26]) {
                if (model.getMailstorclas() == null)
                    ps_.setNull(paramIdx++, Types.VARCHAR);
                else {
                    if (model.getMailstorclas().length() > 70)
                        throw new DaException(
                                "INVALID_LENGTH",
                                "mailstorclas");
                    ps_.setObject(paramIdx++, model.getMailstorclas(), Types.VARCHAR);
                }
            }
            if (model.changed[27]) {
                if (model.getMailtransclas() == null)
                    ps_.setNull(paramIdx++, Types.VARCHAR);
                else {
                    if (model.getMailtransclas().length() > 70)
                        throw new DaException(
                                "INVALID_LENGTH",
                                "mailtransclas");
                    ps_.setObject(paramIdx++, model.getMailtransclas(), Types.VARCHAR);
                }
            }
            if (model.changed[28]) {
                if (model.getEdition() == null)
                    ps_.setNull(paramIdx++, Types.CHAR);
                else {
                    if (model.getEdition().length() > 10)
                        throw new DaException(
                                "INVALID_LENGTH",
                                "edition");
                    ps_.setObject(paramIdx++, model.getEdition(), Types.CHAR);
                }
            }
            if (model.changed[29]) {
                if (model.getRelease() == null)
                    throw new DaException(
                            "COLUMN_NOT_NULLABLE",
                            "release");
                if (model.getRelease().length() > 1)
                    throw new DaException(
                            "INVALID_LENGTH",
                            "release");
                ps_.setObject(paramIdx++, model.getRelease(), Types.CHAR);
            }
            if (model.changed[30]) {
                if (model.getRfu() == null)
                    ps_.setNull(paramIdx++, Types.CHAR);
                else {
                    if (model.getRfu().length() > 10)
                        throw new DaException(
                                "INVALID_LENGTH",
                                "rfu");
                    ps_.setObject(paramIdx++, model.getRfu(), Types.CHAR);
                }
            }
            // The update executes only after every changed column has passed its checks, so a
            // validation error leaves the table untouched. The affected row count is not
            // inspected.
            ps_.executeUpdate();
            ps_.close();
        } catch (SQLException ex) {
            // JDBC errors are wrapped together with the method name. The DaExceptions thrown by
            // the checks above pass through unwrapped.
            throw new DaException("ERROR_IN_METHOD",
                    "updateFetched() ", ex);
        } finally {
            setBusy(false);
        }
        // Reached only after a successful update. The model's modified state is reset before
        // listeners are notified, the same order deleteFetched uses.
        model.setModified(false);
        eventSender.fireUpdateFetched();
    }
}
