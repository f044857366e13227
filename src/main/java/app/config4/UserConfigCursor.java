/*
 * Reads and writes rows of the USERCONFIG table through a JDBC cursor. It can select every
 * matching row at once, or open a result set and then delete or update the row it is positioned
 * on. When isLocal() is false and isRemote() is true, each public operation is forwarded by name
 * through invokeRemote, and invokeMethod dispatches the delete and update names back to the
 * matching methods. Each operation clears the busy flag in a finally block and fires its event on
 * eventSender only after it succeeds. open, deleteFetched and updateFetched share the statement,
 * resultSet and current row fields: the two positioned calls need a cursor left open by open and a
 * fetched row.
 */
package app.config4;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
* User Configuration Cursor class for table USERCONFIG
*/
public class UserConfigCursor extends BaseCursor {

	// ------------------------------------------------------------------------
	// Constructors
	// ------------------------------------------------------------------------

	public UserConfigCursor() {
	    super();
	}

	/**
	 * getConnection prefers this connection over the row-class and global defaults.
	 */
	public UserConfigCursor(DbConnection connection) {
		super(connection);
	}

    // ==============================================================================================

    /**
	* Process string command for this class
	*
	* @param command the String
	* @param params the Object[]
	*/
	public void invokeMethod(String command, Object[] params) throws Exception
	{
		// Commands are matched by exact string, including the parentheses, which must be the same
		// text that deleteFetched and updateFetched pass to invokeRemote.
		if(command.equals("deleteFetched()")) {
			// These branches run the real work where the command was queued, so the
			// isLocal/isRemote check inside each method decides whether it forwards again or
			// executes.
			deleteFetched();
		} else if(command.equals("updateFetched()")) {
			updateFetched();
		} else {
			// Any other command, with its params, goes to the base class unchanged.
			super.invokeMethod(command, params);
		}
	}


	/**
	 * Gives package code the same sender that every successful operation here fires on.
	 */
	ItemEventSender getNotifier()
	{
		return eventSender;
	}

	/**
	 * Each new row is bound to the cursor's own connection, not the fallback chosen by
	 * getConnection. The cast holds only while createRow returns a UserConfigRow.
	 */
	protected final Row newRow()
	{
		Row row = createRow();
		((UserConfigRow) row).setConnection(getOwnConnection());
		return row;
	}

	/**
	 * Set the busy state
	 *
	 * @param busy the value of busy to be set
	 */
	protected void setBusy(boolean busy)
	{
		// Every operation calls this from a finally block, so the flag is cleared whether the work
		// succeeded or threw.
		super.setBusy(busy);
	}


    /**
	* Delete the currently fetched row
	*/
	public void deleteFetched() throws DaException {

	// When the cursor is deferred and the call comes from outside, the command is queued by name
	// through invokeRemote and the method returns at once. The name must match a branch in
	// invokeMethod, otherwise the deferred call falls through to the base class.
	if(((!isLocal()) && isRemote())) {
		invokeRemote("deleteFetched()", null);
		return;
	}


	// Errors thrown here skip the state reset and event below, so a failed delete leaves the row
	// marked fetched.
	try {
		// The open check comes first, so a closed cursor reports CURSOR_NOT_OPEN even when no row
		// was fetched.
		if(!isOpen())
			throw new DaException("CURSOR_NOT_OPEN");
		if(!isRowFetched())
			throw new DaException("ROW_NOT_FETCHED");

		// WHERE CURRENT OF takes the name of the live result set, so the delete hits exactly the
		// row the cursor is on. resultSet must still be open from open, not finished by select.
		PreparedStatement sw = getConnection().getJdbcConnection().prepareStatement("DELETE FROM " + 
		UserConfigRow.getSchemaPrefix() + "USERCONFIG" + " WHERE CURRENT OF " + 	resultSet.getCursorName());
		try {
			sw.executeUpdate();
		} finally {
			// The statement is closed even when executeUpdate throws.
			sw.close();
		}

	} catch(SQLException e) {
		// SQL errors are wrapped with the method name. Checks that fail above throw DaException
		// directly and are not wrapped.
		throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", e);
	} finally {
		setBusy(false);
	}
	// Clearing the fetched flag makes a second delete or update fail with ROW_NOT_FETCHED until
	// the next row is fetched.
	setRowFetched(false);
	// Resetting the modified flag stops leftover edits to the deleted row from being written by a
	// later updateFetched.
	getCurrentRow().setModified(false);
	eventSender.fireDeleteFetched();

	}



    /**
	* Get Current Row
	*
	* @return UserConfigRow the Row
	*/
	public UserConfigRow getCurrentRow() {
	    // currentRow lives in the base class; the cast depends on rows coming from createRow.
	    return (UserConfigRow) currentRow;
	}
	/**
	* Set new Attribute
	*
	* @param name the String
	* @param value the Object
	* @param index the Object
	*/
	protected void notifyChange(String name, Object value, Object index) {
	    super.notifyChange(name, value, index);
	}


    /**
	* Get Connection
	*
	* @return DbConnection the connection
	*/
	public DbConnection getConnection()
	{
		// Resolution order: own connection, then the row class default, then the global default.
		// For example, with no own connection and a row default set, the row default is returned,
		// even if a global default also exists.
		if(getOwnConnection() != null)
			return getOwnConnection();
		if(UserConfigRow.getDefaultConnection() != null)
			return UserConfigRow.getDefaultConnection();
    		return DbConnection.getDefault();
	}

    /**
	* Build select statement
	*
	* @return String the sql
	*/
	public static String buildSelectSql() {
		// Selects 33 columns in a fixed order: the two key columns NAME and FIRSTNAME, then the 31
		// columns that changedFlags 0 to 30 follow in updateFetched. The schema prefix is joined
		// directly to USERCONFIG, and the trailing space lets callers append a clause straight
		// after the alias T1.
		return 
			"SELECT T1.NAME, " +  
			"                   T1.FIRSTNAME, " +  
			"                   T1.DEPCOD, " +  
			"                   T1.USERCOD, " +  
			"                   T1.BCASEKEY, " +  
			"                   T1.BCASE1KEY, " +  
			"                   T1.TRASHKEY, " +  
			"                   T1.HOMEKEY, " +  
			"                   T1.RMAILKEY, " +  
			"                   T1.SMAILKEY, " +  
			"                   T1.LOGSMAILKEY, " +  
			"                   T1.PANEL1, " +  
			"                   T1.PANEL2, " +  
			"                   T1.PANEL3, " +  
			"                   T1.PANEL4, " +  
			"                   T1.PANEL5, " +  
			"                   T1.MODEST, " +  
			"                   T1.COD, " +  
			"                   T1.USERIGHT, " +  
			"                   T1.BASEDIR, " +  
			"                   T1.CONFIGNAME, " +  
			"                   T1.CKEY, " +  
			"                   T1.MAILUSERID, " +  
			"                   T1.MAILPSW, " +  
			"                   T1.MAILSTORSER, " +  
			"                   T1.MAILTRANSSER, " +  
			"                   T1.MAILSTORPROT, " +  
			"                   T1.MAILTRANSPROT, " +  
			"                   T1.MAILSTORCLAS, " +  
			"                   T1.MAILTRANSCLAS, " +  
			"                   T1.EDITION, " +  
			"                   T1.RELEASE, " +  
			"                   T1.RFU " + 
			"        FROM " + 
			UserConfigRow.getSchemaPrefix() + "USERCONFIG T1 ";
	}

    /**
	* Create a new Row
	*
	* @return Row the row created
	*/
	protected Row createRow() {
		// newRow, getCurrentRow and setConnection all cast to UserConfigRow, so this must keep
		// returning that type.
		return new UserConfigRow();
	}
	/**
	* open a SELECT statement with specific alteration of the current WHERE clause
	*
	* @param alterwhere the text appended to the select statement
	*/
	public void open(String alterwhere) throws DaException {

	// The argument array travels with the command so the receiving side can replay open with the
	// same clause.
	if(((!isLocal()) && isRemote())) {
		invokeRemote("open(String)", new Object[] { alterwhere });
		return;
	}


		try {
	    	// A missing connection fails before any statement is made, and a cursor that is
	    	// already open is closed first so its statement and result set are released before the
	    	// fields are replaced.
	    	if( getConnection( ) == null )
	        		throw new DaException( "NO_CONNECT_EXIST" );
	    	if( isOpen() )
	        		closeCursor();

	    	// A null clause becomes empty, which selects every row of the table.
	    	if( alterwhere == null ) 
	        		alterwhere = "" ;

   		/* Prepare the statement */
	    	statement = getConnection().getJdbcConnection().prepareStatement(buildSelectSql() + alterwhere);

	    	/* Set the statement parameters */
		bindParameters();

	    	/* Execute the statement */
	    	resultSet = statement.executeQuery();
	    	// A fresh RowState resets the read position for the new result set.
	    	rowReader = new RowState();

	    	// The open flag is set only after the query ran, so a failed open leaves the cursor
	    	// closed.
	    	setOpen(true);
		} catch(SQLException e) {
			// SQL failures in prepare, bind or execute all surface as OPEN_FAILED.
			throw new DaException("OPEN_FAILED", e);
		} finally {
			setBusy(false);
		}
	// The event fires after busy has been cleared, and only when no exception escaped.
	eventSender.fireOpened("open(String)");
	}

    /**
	* execute SELECT statement with specific where clause String
	*
	* @param whereClause the text appended to the select statement
	*/
	public void select(String whereClause) throws DaException {

	// Forwarding mirrors open: the command name and clause are queued, and nothing runs locally.
	if(((!isLocal()) && isRemote())) {
		invokeRemote("select(String)", new Object[] { whereClause });
		return;
	}


		try {
		// The same preconditions as open: a connection must exist, and any open cursor is closed
		// before the new query.
		if( getConnection( ) == null )
			throw new DaException( "NO_CONNECT_EXIST" );
		if( isOpen() )
			closeCursor();

		// A null clause is treated as empty, so every row is selected.
		if( whereClause == null ) 
			whereClause = "" ;

		/* Prepare the statement */
		statement = getConnection().getJdbcConnection().prepareStatement(buildSelectSql() + whereClause);

		/* Set the statement parameters */
		bindParameters();

		/* Execute the statement */
		resultSet = statement.executeQuery();
		rowReader = new RowState();
		// Unlike open, select reads all rows at once and then releases the statement and
		// result set in finally, so the cursor is not left open for positioned updates or deletes.
		fetchRows();

		} catch(SQLException e) {
			// Failures are reported as SELECT_FAILED, while open uses OPEN_FAILED.
			throw new DaException("SELECT_FAILED", e);
		} finally {
			// finishSelect runs before busy is cleared, whether the fetch succeeded or threw.
			finishSelect();
			setBusy(false);
		}
		// Fired only when the select completed without an exception.
		eventSender.fireSelected("select(String)");
	}

    /**
	* Set connection
	*
	* @param conn the DbConnection
	*/
	public void setConnection(DbConnection conn) {
		// The current row gets the same connection as the cursor. currentRow must already hold a
		// UserConfigRow, or the cast or call fails.
		super.setConnection(conn);
		((UserConfigRow) currentRow).setConnection(conn);
	}

    /**
	* Update the currently fetched row with its changed columns
	*/
	public void updateFetched() throws DaException {

	// The forwarded name must equal the string matched in invokeMethod, or the replay reaches the
	// base class instead.
	if(((!isLocal()) && isRemote())) {
		invokeRemote("updateFetched()", null);
		return;
	}


	// The row is read before the try so the finally and success path act on the same object the
	// checks inspected.
	UserConfigRow crow = getCurrentRow();

	try {
		if(!isOpen())
			throw new DaException("CURSOR_NOT_OPEN");
		if(!isRowFetched())
			throw new DaException("ROW_NOT_FETCHED");
		// An unchanged row is rejected before any SQL is prepared.
		if( ! crow.isModified())
			throw new DaException("NO_CHANGES_MADE");

		// UpdateSqlBuilder.quote is static, so the quote string set here applies to every builder
		// in the process.
		if(getConnection().quoteIdentifiers)
			UpdateSqlBuilder.quote = getConnection().quoteString;
		// The builder produces SQL that includes key columns according to keyFlags and data
		// columns according to changedFlags, and the cursor name is appended last, so the SQL must
		// end just before that name.
		PreparedStatement sp = getConnection().getJdbcConnection().prepareStatement(
		UserConfigRow.sqlBuilder.buildPositionedUpdateSql(UserConfigRow.getSchemaPrefix(), crow.getKeyInfo().keyFlags, crow.changedFlags)
		+ resultSet.getCursorName());

		// Placeholders are numbered in binding order: key columns first, then changed columns in
		// select order. For example, with keyFlags[0] set, keyFlags[1] clear and changedFlags 1
		// and 9 set, name binds to 1, usercod to 2 and panel1 to 3. This order must match the SQL
		// from the builder.
		int parNumber = 1;
		// Key values are never null. Their lengths are checked here in Java characters before
		// binding, so the database never sees an oversized value.
		if(crow.getKeyInfo().keyFlags[0])
		{
			if(crow.getName() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
			if(crow.getName().length() > 40)
				throw new DaException("INVALID_LENGTH", "name");
			sp.setObject(parNumber++, crow.getName(), Types.CHAR);
		}
		if(crow.getKeyInfo().keyFlags[1])
		{
			if(crow.getFirstname() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
			if(crow.getFirstname().length() > 30)
				throw new DaException("INVALID_LENGTH", "firstname");
			sp.setObject(parNumber++, crow.getFirstname(), Types.CHAR);
		}
		// A column that must not be null throws COLUMN_NOT_NULLABLE. A nullable column, such as
		// the panels below, binds SQL NULL instead.
		if(crow.changedFlags[0])
		{
			if(crow.getDepcod() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
			if(crow.getDepcod().length() > 2)
				throw new DaException("INVALID_LENGTH", "depcod");
			sp.setObject(parNumber++, crow.getDepcod(), Types.CHAR);
		}
		if(crow.changedFlags[1])
		{
			if(crow.getUsercod() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
			if(crow.getUsercod().length() > 3)
				throw new DaException("INVALID_LENGTH", "usercod");
			sp.setObject(parNumber++, crow.getUsercod(), Types.CHAR);
		}
		if(crow.changedFlags[2])
		{
			if(crow.getBcasekey() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "bcasekey");
			if(crow.getBcasekey().length() > 10)
				throw new DaException("INVALID_LENGTH", "bcasekey");
			sp.setObject(parNumber++, crow.getBcasekey(), Types.CHAR);
		}
		if(crow.changedFlags[3])
		{
			if(crow.getBcase1key() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "bcase1key");
			if(crow.getBcase1key().length() > 10)
				throw new DaException("INVALID_LENGTH", "bcase1key");
			sp.setObject(parNumber++, crow.getBcase1key(), Types.CHAR);
		}
		if(crow.changedFlags[4])
		{
			if(crow.getTrashkey() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "trashkey");
			if(crow.getTrashkey().length() > 10)
				throw new DaException("INVALID_LENGTH", "trashkey");
			sp.setObject(parNumber++, crow.getTrashkey(), Types.CHAR);
		}
		if(crow.changedFlags[5])
		{
			if(crow.getHomekey() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "homekey");
			if(crow.getHomekey().length() > 10)
				throw new DaException("INVALID_LENGTH", "homekey");
			sp.setObject(parNumber++, crow.getHomekey(), Types.CHAR);
		}
		if(crow.changedFlags[6])
		{
			if(crow.getRmailkey() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "rmailkey");
			if(crow.getRmailkey().length() > 10)
				throw new DaException("INVALID_LENGTH", "rmailkey");
			sp.setObject(parNumber++, crow.getRmailkey(), Types.CHAR);
		}
		if(crow.changedFlags[7])
		{
			if(crow.getSmailkey() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "smailkey");
			if(crow.getSmailkey().length() > 10)
				throw new DaException("INVALID_LENGTH", "smailkey");
			sp.setObject(parNumber++, crow.getSmailkey(), Types.CHAR);
		}
		if(crow.changedFlags[8])
		{
			if(crow.getLogsmailkey() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "logsmailkey");
			if(crow.getLogsmailkey().length() > 10)
				throw new DaException("INVALID_LENGTH", "logsmailkey");
			sp.setObject(parNumber++, crow.getLogsmailkey(), Types.CHAR);
		}
		// Nullable columns bind SQL NULL with the same SQL type used for a real value. The length
		// check applies only to non-null values.
		if(crow.changedFlags[9])
		{
			if(crow.getPanel1() == null)
				sp.setNull(parNumber++, Types.CHAR);
			else
			{
				if(crow.getPanel1().length() > 10)
					throw new DaException("INVALID_LENGTH", "panel1");
				sp.setObject(parNumber++, crow.getPanel1(), Types.CHAR);
			}
		}
		if(crow.changedFlags[10])
		{
			if(crow.getPanel2() == null)
				sp.setNull(parNumber++, Types.CHAR);
			else
			{
				if(crow.getPanel2().length() > 10)
					throw new DaException("INVALID_LENGTH", "panel2");
				sp.setObject(parNumber++, crow.getPanel2(), Types.CHAR);
			}
		}
		if(crow.changedFlags[11])
		{
			if(crow.getPanel3() == null)
				sp.setNull(parNumber++, Types.CHAR);
			else
			{
				if(crow.getPanel3().length() > 10)
					throw new DaException("INVALID_LENGTH", "panel3");
				sp.setObject(parNumber++, crow.getPanel3(), Types.CHAR);
			}
		}
		if(crow.changedFlags[12])
		{
			if(crow.getPanel4() == null)
				sp.setNull(parNumber++, Types.CHAR);
			else
			{
				if(crow.getPanel4().length() > 10)
					throw new DaException("INVALID_LENGTH", "panel4");
				sp.setObject(parNumber++, crow.getPanel4(), Types.CHAR);
			}
		}
		if(crow.changedFlags[13])
		{
			if(crow.getPanel5() == null)
				sp.setNull(parNumber++, Types.CHAR);
			else
			{
				if(crow.getPanel5().length() > 10)
					throw new DaException("INVALID_LENGTH", "panel5");
				sp.setObject(parNumber++, crow.getPanel5(), Types.CHAR);
			}
		}
		if(crow.changedFlags[14])
		{
			if(crow.getModest() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "modest");
			if(crow.getModest().length() > 1)
				throw new DaException("INVALID_LENGTH", "modest");
			sp.setObject(parNumber++, crow.getModest(), Types.CHAR);
		}
		if(crow.changedFlags[15])
		{
			if(crow.getCod() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "cod");
			if(crow.getCod().length() > 1)
				throw new DaException("INVALID_LENGTH", "cod");
			sp.setObject(parNumber++, crow.getCod(), Types.CHAR);
		}
		// useright has no null or length check and is bound as a long converted through an Integer
		// wrapper.
		if(crow.changedFlags[16]){
			sp.setLong(parNumber++, (new Integer(crow.getUseright())).longValue());
		}
		if(crow.changedFlags[17])
		{
			if(crow.getBasedir() == null)
				sp.setNull(parNumber++, Types.VARCHAR);
			else
			{
				if(crow.getBasedir().length() > 255)
					throw new DaException("INVALID_LENGTH", "basedir");
				sp.setObject(parNumber++, crow.getBasedir(), Types.VARCHAR);
			}
		}
		if(crow.changedFlags[18])
		{
			if(crow.getConfigname() == null)
				sp.setNull(parNumber++, Types.CHAR);
			else
			{
				if(crow.getConfigname().length() > 20)
					throw new DaException("INVALID_LENGTH", "configname");
				sp.setObject(parNumber++, crow.getConfigname(), Types.CHAR);
			}
		}
		// ckey cannot be null and is bound as VARCHAR with a 50-character limit, unlike the CHAR
		// key columns.
		if(crow.changedFlags[19])
		{
			if(crow.getCkey() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "ckey");
			if(crow.getCkey().length() > 50)
				throw new DaException("INVALID_LENGTH", "ckey");
			sp.setObject(parNumber++, crow.getCkey(), Types.VARCHAR);
		}
		if(crow.changedFlags[20])
		{
			if(crow.getMailuserid() == null)
				sp.setNull(parNumber++, Types.VARCHAR);
			else
			{
				if(crow.getMailuserid().length() > 40)
					throw new DaException("INVALID_LENGTH", "mailuserid");
				sp.setObject(parNumber++, crow.getMailuserid(), Types.VARCHAR);
			}
		}
		if(crow.changedFlags[21])
		{
			if(crow.getMailpsw() == null)
				sp.setNull(parNumber++, Types.VARCHAR);
			else
			{
				if(crow.getMailpsw().length() > 50)
					throw new DaException("INVALID_LENGTH", "mailpsw");
				sp.setObject(parNumber++, crow.getMailpsw(), Types.VARCHAR);
			}
		}
		if(crow.changedFlags[22])
		{
			if(crow.getMailstorser() == null)
				sp.setNull(parNumber++, Types.VARCHAR);
			else
			{
				if(crow.getMailstorser().length() > 70)
					throw new DaException("INVALID_LENGTH", "mailstorser");
				sp.setObject(parNumber++, crow.getMailstorser(), Types.VARCHAR);
			}
		}
		if(crow.changedFlags[23])
		{
			if(crow.getMailtransser() == null)
				sp.setNull(parNumber++, Types.VARCHAR);
			else
			{
				if(crow.getMailtransser().length() > 70)
					throw new DaException("INVALID_LENGTH", "mailtransser");
				sp.setObject(parNumber++, crow.getMailtransser(), Types.VARCHAR);
			}
		}
		if(crow.changedFlags[24])
		{
			if(crow.getMailstorprot() == null)
				sp.setNull(parNumber++, Types.CHAR);
			else
			{
				if(crow.getMailstorprot().length() > 10)
					throw new DaException("INVALID_LENGTH", "mailstorprot");
				sp.setObject(parNumber++, crow.getMailstorprot(), Types.CHAR);
			}
		}
		if(crow.changedFlags[25])
		{
			if(crow.getMailtransprot() == null)
				sp.setNull(parNumber++, Types.CHAR);
			else
			{
				if(crow.getMailtransprot().length() > 10)
					throw new DaException("INVALID_LENGTH", "mailtransprot");
				sp.setObject(parNumber++, crow.getMailtransprot(), Types.CHAR);
			}
		}
		if(crow.changedFlags[26])
		{
			if(crow.getMailstorclas() == null)
				sp.setNull(parNumber++, Types.VARCHAR);
			else
			{
				if(crow.getMailstorclas().length() > 70)
					throw new DaException("INVALID_LENGTH", "mailstorclas");
				sp.setObject(parNumber++, crow.getMailstorclas(), Types.VARCHAR);
			}
		}
		if(crow.changedFlags[27])
		{
			if(crow.getMailtransclas() == null)
				sp.setNull(parNumber++, Types.VARCHAR);
			else
			{
				if(crow.getMailtransclas().length() > 70)
					throw new DaException("INVALID_LENGTH", "mailtransclas");
				sp.setObject(parNumber++, crow.getMailtransclas(), Types.VARCHAR);
			}
		}
		if(crow.changedFlags[28])
		{
			if(crow.getEdition() == null)
				sp.setNull(parNumber++, Types.CHAR);
			else
			{
				if(crow.getEdition().length() > 10)
					throw new DaException("INVALID_LENGTH", "edition");
				sp.setObject(parNumber++, crow.getEdition(), Types.CHAR);
			}
		}
		if(crow.changedFlags[29])
		{
			// release cannot be null and must fit in one character.
			if(crow.getRelease() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "release");
			if(crow.getRelease().length() > 1)
				throw new DaException("INVALID_LENGTH", "release");
			sp.setObject(parNumber++, crow.getRelease(), Types.CHAR);
		}
		if(crow.changedFlags[30])
		{
			if(crow.getRfu() == null)
				sp.setNull(parNumber++, Types.CHAR);
			else
			{
				if(crow.getRfu().length() > 10)
					throw new DaException("INVALID_LENGTH", "rfu");
				sp.setObject(parNumber++, crow.getRfu(), Types.CHAR);
			}
		}

		// Any validation exception above is thrown before executeUpdate, so no partial update
		// reaches the database.
		sp.executeUpdate();
		sp.close();

		} catch(SQLException e) {
			// SQL errors are wrapped with the method name, and validation errors pass through
			// unwrapped. Either way, the finally clears busy.
			throw new DaException("ERROR_IN_METHOD", "updateFetched() ", e);
		} finally {
			setBusy(false);
		}
	// The modified flag is reset only after a successful update, so a failed update keeps the
	// pending changes for another attempt.
	crow.setModified(false);
	eventSender.fireUpdateFetched();

	}

}
