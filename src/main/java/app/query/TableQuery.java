/*
 * Runs a JDBC cursor over the tquery table and exposes the current row as a QueryRecord. open
 * executes the generated SELECT and leaves the result set open for fetching and for the positioned
 * deleteFetched and updateFetched, which act on the cursor's current row. select instead reads all
 * rows in one pass. Each public operation first checks for remote mode and forwards its signature
 * string to invokeRemote, and invokeMethod maps those same strings back to local calls.
 */
package app.query;

import app.db.Row;
import app.db.UpdateSqlBuilder;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;

import java.sql.SQLException;

public class TableQuery extends app.db.BaseCursor {
    
    public TableQuery() {
        super();
    }

    public TableQuery(app.db.DbConnection aSession) {
        super(aSession);
    }
    
    /**
     * The dispatch strings must match the ones passed to invokeRemote exactly, parentheses
     * included; unknown names go to the base class.
     */
    public void invokeMethod(java.lang.String method, Object args[]) throws Exception  {

        if (method.equals("deleteFetched()"))
            deleteFetched();
        else if (method.equals("updateFetched()"))
            updateFetched();
        else
            super.invokeMethod(method, args);
    }
    ItemEventSender getOwner(){
		return eventSender;
    }
    /**
     * Every row created by the cursor is tied to the cursor's own connection, which may be null
     * when none was set.
     */
    protected final Row newRow(){
		Row result = createRecord();
		((QueryRecord)result).setConnection(getOwnConnection());
		return result;
    }

    protected void setBusy(boolean flag) {
		super.setBusy(flag);
    }

    public void deleteFetched() throws DaException  {
	    // In remote mode the call is forwarded and returns at once, so no checks, events or state
	    // changes happen locally.
	    if (!isLocal() && isRemote()) {
	        invokeRemote(
	    	"deleteFetched()",
                null);
	        return;
	    }

	    try {
	        // An unopened cursor reports CURSOR_NOT_OPEN before the fetch check is made.
	        if (!isOpen()){
		    throw new DaException("CURSOR_NOT_OPEN");
                }

                if (!isRowFetched()) {
                     throw new DaException("ROW_NOT_FETCHED");
                 }

		 // The delete is positioned on the current cursor currentRow. It fails with ROW_NOT_FETCHED
		 // unless a currentRow was fetched first.
		 java.sql.PreparedStatement dStm = getConnection().getJdbcConnection().prepareStatement(
                           "DELETE FROM " + QueryRecord.getTablePrefix() + "\"tquery\"" + 
                           " WHERE CURRENT OF " + resultSet.getCursorName());
		 // The inner finally closes the statement even if the delete throws; the SQLException then
		 // becomes ERROR_IN_METHOD.
		 try {
		     dStm.executeUpdate();
		 } finally {
		     dStm.close();
		 }

            } catch (SQLException e) {
                throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", e);
            } finally {
                // setBusy(false) runs on success and failure alike; the steps after the try run
                // only after a successful delete.
                setBusy(false);
            }

            // Clearing the fetched flag makes a second deleteFetched at the same position fail
            // with ROW_NOT_FETCHED until the next fetch.
            setRowFetched(false);
            getRecord().setModified(false);

            eventSender.fireDeleteFetched();
        
        
    }

    public QueryRecord getRecord() {
        return (QueryRecord)currentRow;
    }

    protected void notifyChange(String property, Object oldVal, Object newVal) {
	super.notifyChange(property, oldVal, newVal);
    }

    /**
     * The connection is resolved in this order: the cursor's own connection, then QueryRecord's
     * static default session, then DbConnection.getDefault().
     */
    public DbConnection getConnection() {
	if (getOwnConnection() != null)
            return getOwnConnection();
	if (QueryRecord.getDefaultSession() != null)
            return QueryRecord.getDefaultSession();
	return DbConnection.getDefault();
    }

    /**
     * This column order fixes the positions QueryRowMapper reads. The table name gets the shared
     * QueryRecord prefix and the alias T1, and the string ends after "T1 " so a caller's tail is
     * appended directly.
     */
    public static String buildSelectSql() {
	return "SELECT T1.\"queryname\", " +
               "                   T1.\"name\", " +
               "                   T1.\"firstname\", " +
               "                   T1.\"display\", " +
               "                   T1.\"querystring1\", " +
               "                   T1.\"querystring2\", " +
               "                   T1.\"querystring3\", " +
               "                   T1.\"querystring4\" " +
               "        FROM " + QueryRecord.getTablePrefix() + "\"tquery\"" + " T1 ";
    }

    protected Row createRecord() {
	return new QueryRecord();
    }

    /**
     * The tail is concatenated as it is, so it must bring its own keyword; for example " WHERE
     * T1.\"name\" = ?" follows the alias, and its parameters are bound by bindParameters before
     * execution.
     */
    public void open(String whereTail) throws DaException {
	if (!isLocal() && isRemote()) {
	    invokeRemote(
		"open(String)",
                new Object[] { whereTail });
	    return;
	}

	try {

	    if (getConnection() == null)
		throw new DaException("NO_CONNECT_EXIST");

	    // Reopening closes the previous cursor first, so only one result set is live per instance.
	    if (isOpen())
		closeCursor();

            // A null tail means no WHERE clause, so every currentRow of the table is selected.
            if (whereTail == null) whereTail = "";

	    String selectComm = buildSelectSql() + whereTail;

	    statement = getConnection().getJdbcConnection().prepareStatement(selectComm); 

            bindParameters();

	    resultSet = statement.executeQuery();
	    rowReader = new QueryRowMapper();
	    // Reached only when the query ran, so a failing prepare or execute never marks the cursor
	    // open.
	    setOpen(true);
	} catch (java.sql.SQLException e) {
	    throw new DaException("OPEN_FAILED", e);
	} finally {
	    setBusy(false);
	}
	// The opened event fires only on success, since an exception leaves before it.
	eventSender.fireOpened("open(String)");
    }

    public void select(String whereTail) throws DaException {
	if (!isLocal() && isRemote()) {
	    invokeRemote(
		"select(String)",
                new Object[] { whereTail });
	    return;
	}

	try {

	    if (getConnection() == null)
		throw new DaException("NO_CONNECT_EXIST");

	    if (isOpen())
		closeCursor();

            if (whereTail == null) whereTail = "";

	    String selectComm = buildSelectSql() + whereTail;

	    statement = getConnection().getJdbcConnection().prepareStatement(selectComm);
        
            bindParameters();

	    resultSet = statement.executeQuery();
	    rowReader = new QueryRowMapper();

	    // Unlike open, select reads every currentRow at once, and the finally block then clears the
	    // cursor. Afterwards the cursor stays closed.
	    fetchRows();

	} catch (java.sql.SQLException e) {
	    throw new DaException("SELECT_FAILED", e);
	} finally {
	    finishSelect();
	    setBusy(false);
	}
	eventSender.fireSelected("select(String)");
    }

    /**
     * Also points the current row at the new connection, which requires currentRow to be a
     * non-null QueryRecord.
     */
    public void setConnection(DbConnection con) {
	super.setConnection(con);
	((QueryRecord)currentRow).setConnection(con);
    }

    public void updateFetched() throws DaException  {
            if (!isLocal() && isRemote()) {
                invokeRemote(
            	"updateFetched()",
                        null);
                return;
            }
	    QueryRecord r = getRecord();
	    try {
	        if (!isOpen()){
		    throw new DaException("CURSOR_NOT_OPEN");
                }
                if (!isRowFetched()) {
                    throw new DaException("ROW_NOT_FETCHED");
                }
                // An unmodified record is rejected with NO_CHANGES_MADE rather than running an
                // empty UPDATE.
                if (!r.isModified()) {
                    throw new DaException("NO_CHANGES_MADE");
                }
                // UpdateSqlBuilder.quote is static, so this setting is shared by every later use
                // of the builder and is not reset when quoting is off.
                if (getConnection().quoteIdentifiers) UpdateSqlBuilder.quote = getConnection().quoteString;
                    // The SET list comes from two flag sets: the row's changed flags for
                    // queryname, name and firstname, and the record's changedFlags for display and
                    // querystring1 to querystring4. The cursor name is appended to the returned
                    // SQL.
                    java.sql.PreparedStatement uStm =
			getConnection().getJdbcConnection().prepareStatement(
                            QueryRecord.tableDefinition.buildPositionedUpdateSql(
                                QueryRecord.getTablePrefix(), r.getData().changed, r.changedFlags) + resultSet.getCursorName());

                    // Parameters are numbered from 1 in the order the flags are checked below. For
                    // example, if only name and querystring2 changed, name binds to 1 and
                    // querystring2 to 2.
                    int cntr = 1;

                    // queryname, name and firstname are required. A null gives
                    // COLUMN_NOT_NULLABLE, and more than 255, 40 or 30 characters gives
                    // INVALID_LENGTH, all checked before the statement runs.
                    if (r.getData().changed[0]) {
                        if (r.getQueryName() == null)
                            throw new DaException("COLUMN_NOT_NULLABLE", "queryname");
                        if (r.getQueryName().length() > 255)
                            throw new DaException("INVALID_LENGTH", "queryname");
                        uStm.setObject(cntr++, r.getQueryName(), java.sql.Types.VARCHAR);
                    }
                    if (r.getData().changed[1]) {
                        if (r.getName() == null)
                            throw new DaException("COLUMN_NOT_NULLABLE", "name");
                        if (r.getName().length() > 40)
                            throw new DaException("INVALID_LENGTH", "name");
                        uStm.setObject(cntr++, r.getName(), java.sql.Types.VARCHAR);
                    }
                    if (r.getData().changed[2]) {
                        if (r.getFirstName() == null)
                            throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
                        if (r.getFirstName().length() > 30)
                            throw new DaException("INVALID_LENGTH", "firstname");
                        uStm.setObject(cntr++, r.getFirstName(), java.sql.Types.VARCHAR);
                    }
                    // display is a one-character CHAR and, like querystring1, may not be null.
                    if (r.changedFlags[0]) {
                        if (r.getDisplay() == null)
                            throw new DaException("COLUMN_NOT_NULLABLE", "display");
                        if (r.getDisplay().length() > 1)
                            throw new DaException("INVALID_LENGTH", "display");
                        uStm.setObject(cntr++, r.getDisplay(), java.sql.Types.CHAR);
                    }
                    if (r.changedFlags[1]) {
                        if (r.getQueryString1() == null)
                            throw new DaException("COLUMN_NOT_NULLABLE", "querystring1");
                        if (r.getQueryString1().length() > 255)
                            throw new DaException("INVALID_LENGTH", "querystring1");
                        uStm.setObject(cntr++, r.getQueryString1(), java.sql.Types.VARCHAR);
                    }
                    // querystring2 to querystring4 accept null, which is bound as SQL NULL rather
                    // than rejected; non-null values are limited to 255 characters.
                    if (r.changedFlags[2]) {
                        if (r.getQueryString2() == null)
                            uStm.setNull(cntr++, java.sql.Types.VARCHAR);
                        else{
                            if (r.getQueryString2().length() > 255)
                                throw new DaException("INVALID_LENGTH", "querystring2");
                            uStm.setObject(cntr++, r.getQueryString2(), java.sql.Types.VARCHAR);
                        }
                    }
                    if (r.changedFlags[3]) {
                        if (r.getQueryString3() == null)
                            uStm.setNull(cntr++, java.sql.Types.VARCHAR);
                        else{
                            if (r.getQueryString3().length() > 255)
                                throw new DaException("INVALID_LENGTH", "querystring3");
                            uStm.setObject(cntr++, r.getQueryString3(), java.sql.Types.VARCHAR);
                        }
                    }
                    if (r.changedFlags[4]) {
                        if (r.getQueryString4() == null)
                            uStm.setNull(cntr++, java.sql.Types.VARCHAR);
                        else{
                            if (r.getQueryString4().length() > 255)
                                throw new DaException("INVALID_LENGTH", "querystring4");
                            uStm.setObject(cntr++, r.getQueryString4(), java.sql.Types.VARCHAR);
                        }
                    }
                    uStm.executeUpdate();
                    uStm.close();
	        } catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "updateFetched() ", e);
	        } finally {
                    setBusy(false);
	        }
	        // Reached only after a successful update, so a failed one leaves the record's modified
	        // state as it was, ready for a retry.
	        r.setModified(false);
	        eventSender.fireUpdateFetched();
    }
}
