/*
 * Reads and writes rows of the ITEM table through a JDBC cursor. open and select prepare
 * buildSelectSql plus a caller's where clause, bind parameters, run the query and install an
 * ItemResultReader, which maps each result row onto an Item; select also fetches the rows.
 * deleteFetched and updateFetched act on the current row by the result set's cursor name, so they
 * need an open cursor with a fetched row. Each of these four operations first forwards to
 * invokeRemote when the cursor is remote and not local; otherwise it runs locally, calls
 * setBusy(false) in a finally block and fires an eventSender event only after success.
 */
package app.item3;

import app.db.Row;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Cursor over the ITEM table.
 * It executes the special methods deleteFetched() and updateFetched() and checks
 * the column constraints before writing the current row.
 * @see Item
 */
public class ItemCursor extends app.db.BaseCursor {

//constructor
	/** Initialize attributes. */
	public ItemCursor () {
		super ();
	}

	/** Initialize attributes with a database connection. */
	public ItemCursor (app.db.DbConnection con) {
		super (con);
	}
//special methods
  /** Execute a special method. */
	public void invokeMethod (String methodName, Object[] args)
		throws Exception {

		// The method names include the parentheses and must match the strings passed to
		// invokeRemote exactly.
		if (methodName.equals ("deleteFetched()")) deleteFetched ();
		else if (methodName.equals ("updateFetched()")) updateFetched ();
    else super.invokeMethod (methodName, args);
	}
//access non public members
	/** Gets the event sender of this cursor. */
	app.db.ItemEventSender getCursorHolder () {
		// Package-private, so classes in app.item3 can reach the event sender that the row
		// operations fire on.
		return eventSender;
	}

	/** Create a new row set for our connection. */
	protected final Row newRow () {
		// createRow in this class returns an Item, which is what lets the cast on the next line
		// hold; the new row is tied to this cursor's own connection.
		Row row = createRow ();
		((Item) row).setConnection (getOwnConnection ());
		return row;
	}

	/** Releases the resources of the current statement. */
	protected void setBusy (boolean closeFetchedRow) {
		super.setBusy (closeFetchedRow);
	}
//row operations
	/** Deletes the current row. */
	public void deleteFetched () throws app.db.DaException {
		// A non-local delegated cursor forwards the call and returns before any local checks or
		// eventSender.
		if (!isLocal ()) {
			if (isRemote ()) {
				invokeRemote ("deleteFetched()", null);
				return;
			}
		}
		// Local path: precondition checks, the positioned delete, then state updates.
		try {
			// The open check comes first, so a closed cursor reports CURSOR_NOT_OPEN even when no
			// row was fetched.
			if (!isOpen ()) throw new app.db.DaException ("CURSOR_NOT_OPEN");
			if (!isRowFetched ()) throw new app.db.DaException ("ROW_NOT_FETCHED");
			// The DELETE names the live result set's cursor, so it removes exactly the row last
			// fetched by open or select; it fails if that result set is gone.
			PreparedStatement deleteCursor =
				getConnection ().getJdbcConnection ().prepareStatement ("DELETE FROM " + Item.getSchemaPrefix () + "\"ITEM\" WHERE CURRENT OF " + resultSet.getCursorName ());
			try {
				deleteCursor.executeUpdate ();
			} finally {
				// Closing in finally releases the statement even when the delete throws.
				deleteCursor.close ();
			}
		} catch (SQLException ex) {
			// Only SQLException is wrapped; the DaException from the checks above propagates
			// unchanged, and setBusy still runs in both cases.
			throw new app.db.DaException ("ERROR_IN_METHOD", "deleteFetched() ", ex);
		} finally {
			setBusy (false);
		}
		// Reached only when the delete succeeded: the row is no longer marked fetched or modified,
		// and listeners are told after that state is set.
		setRowFetched (false);
		getCurrentItem ().setModified (false);
		eventSender.fireDeleteFetched ();
	}

	/** Gets the current row. */
	public Item getCurrentItem () {
		// Cast of the base class's currentRow; it holds the Item that the reader filled.
		return (Item) currentRow;
	}

	/** Passes received eventSender to the base cursor. */
	protected void notifyChange (String type, Object existing, Object added) {
		super.notifyChange (type, existing, added);
	}

	/** Gets the connection to use to perfom the database access. */
	public app.db.DbConnection getConnection () {
		// Connection lookup order: the cursor's own connection, then Item's default, then the
		// global default; for example, with no own connection but an Item default set, the Item
		// default is used.
		if (getOwnConnection () != null) return getOwnConnection ();
		if (Item.getDefaultConnection () != null) return Item.getDefaultConnection ();
		return app.db.DbConnection.getDefault ();
	}
//static methods
	/** Builds the "select" part of sql query. */
	public static String buildSelectSql () {
		// Column order here is the contract with ItemResultReader, which reads columns 1 to 17 by
		// position; the query ends with a space after T1, so a where clause can be appended
		// directly.
		return "SELECT T1.\"ITEMNUMBER\",                    " +
                   "T1.\"ROOMNUMBER\",                    " +
                   "T1.\"Cabnumber\",                    " +
                   "T1.\"BSTACKNUMBER\",                    " +
                   "T1.\"BINDERNUMBER\",                    " +
                   "T1.\"FOLDERNUMBER\",                    " +
                   "T1.\"CREATIONDATE\",                    " +
                   "T1.\"MODIFDATA\",                    " +
                   "T1.\"ITEMSTATE\",                    " +
                   "T1.\"ITEMTYPE\",                    " +
                   "T1.\"ITEMNAME\",                    " +
                   "T1.\"CONTENTTYPE\",                    " +
                   "T1.\"REFERENCE1\",                    " +
                   "T1.\"REFERENCE2\",                    " +
                   "T1.\"REFERENCE3\",                    " +
                   "T1.\"AUTHORNAME\",                    " +
                   "T1.\"AUTHORFIRSTNAME\"         " +
        "FROM " + Item.getSchemaPrefix () + "\"ITEM\" T1 ";
	}
//cursor operations
	/** Creates a row to fetch data into. */
	protected Row createRow () {
		// The bare Item gets no connection here; newRow attaches one afterwards.
		return new Item ();
	}

	/** Opens the item cursor. */
	public void open (String whereClause) throws app.db.DaException {
		if (!isLocal ()) {
			if (isRemote ()) {
				invokeRemote ("open(String)", new Object[] {whereClause});
				return;
			}
		}
		try {
      // The connection is checked before any existing cursor is closed, so a missing connection
      // leaves a current cursor open.
      if (getConnection () == null) throw new app.db.DaException ("NO_CONNECT_EXIST");
			// Reopening closes the previous cursor first, replacing its statement and result set.
			if (isOpen ()) closeCursor ();
			// A null clause selects the whole table; any text given is appended verbatim, so it
			// must start with its own keyword such as WHERE or ORDER BY.
			if (whereClause == null) whereClause = "";
			statement = getConnection ().getJdbcConnection ().prepareStatement (buildSelectSql () + whereClause);
			bindParameters ();
			resultSet = statement.executeQuery ();
			// The reader is installed only after the query has run, for later fetches to use.
			rowReader = new ItemResultReader ();
			// Open is flagged only when every step above succeeded.
			setOpen (true);
		} catch (SQLException ex) {
			throw new app.db.DaException ("OPEN_FAILED", ex);
		} finally {
			setBusy (false);
		}
		// Skipped whenever an exception leaves the method.
		eventSender.fireOpened ("open(String)");
	}

	/** Selects data into this cursor. */
	public void select (String whereClause) throws app.db.DaException {
		if (!isLocal ()) {
			if (isRemote ()) {
				invokeRemote ("select(String)", new Object[] {whereClause});
				return;
			}
		}
		try {
			if (getConnection () == null) throw new app.db.DaException ("NO_CONNECT_EXIST");
			if (isOpen ()) closeCursor ();
			if (whereClause == null) whereClause = "";
			statement = getConnection ().getJdbcConnection ().prepareStatement (buildSelectSql () + whereClause);
			bindParameters ();
			resultSet = statement.executeQuery ();
			rowReader = new ItemResultReader ();
			// Unlike open, select marks the cursor as selected and always calls finishSelect
			// afterwards, even on failure.
			fetchRows ();
		} catch (SQLException ex) {
			throw new app.db.DaException ("SELECT_FAILED", ex);
		} finally {
			// finishSelect runs before setBusy, on success and failure alike.
			finishSelect ();
			setBusy (false);
		}
		// Fired only after a successful select, as in open.
		eventSender.fireSelected ("select(String)");
	}

	/** Changes the database connection and passes it to the current row. */
	public void setConnection (app.db.DbConnection con) {
		// Keeps the current row on the same connection as the cursor.
		super.setConnection (con);
		((Item) currentRow).setConnection (con);
	}

	/** Updates the database with modifications of the current row. */
	public void updateFetched () throws app.db.DaException {
		if (!isLocal ()) {
			if (isRemote ()) {
				invokeRemote ("updateFetched()", null);
				return;
			}
		}
		// Captured before the try so the same row is marked unmodified at the end.
		Item oldRow = getCurrentItem ();
		try {
			if (!this.isOpen ()) throw new app.db.DaException ("CURSOR_NOT_OPEN");
			if (!this.isRowFetched ()) throw new app.db.DaException ("ROW_NOT_FETCHED");
			// No UPDATE is sent when nothing changed.
			if (!oldRow.isModified ()) throw new app.db.DaException ("NO_CHANGES_MADE");
			// When the connection asks for quoted identifiers, its quote string is copied into
			// UpdateSqlBuilder's static field before the SQL is built.
			if (getConnection ().quoteIdentifiers) app.db.UpdateSqlBuilder.quote = getConnection ().quoteString;
			// The SET list comes from oldRow.modified, and the cursor name appended at the end
			// ties the update to the current row.
			PreparedStatement writeCursor =
				getConnection ().getJdbcConnection ().prepareStatement (Item.itemTable.buildPositionedUpdateSql (Item.getSchemaPrefix (), null, oldRow.modified) + resultSet.getCursorName ());
			// i is the next JDBC parameter index and advances only for modified columns, so
			// bindings line up with the SET list; if only modified[1] and modified[10] are set,
			// roomnumber binds at 1 and itemname at 2.
			int i = 1;
			if (oldRow.modified[0]) {
				// NOT NULL columns reject null with COLUMN_NOT_NULLABLE; length limits are in
				// characters, so an 11-character item number fails the 10-character check.
				if (oldRow.getItemNumber () == null) throw new app.db.DaException ("COLUMN_NOT_NULLABLE", "itemnumber");
				if (oldRow.getItemNumber ().length () > 10) throw new app.db.DaException ("INVALID_LENGTH", "itemnumber");
				writeCursor.setObject (i ++, oldRow.getItemNumber (), Types.CHAR);
			}
			if (oldRow.modified[1]) {
				// Nullable columns bind SQL NULL instead of failing.
				if (oldRow.getRoomNumber () == null) writeCursor.setNull (i ++, Types.CHAR);
				else {
					if (oldRow.getRoomNumber ().length () > 10) throw new app.db.DaException ("INVALID_LENGTH", "roomnumber");
					writeCursor.setObject (i ++, oldRow.getRoomNumber (), Types.CHAR);
				}
			}
			if (oldRow.modified[2]) {
				if (oldRow.getCabNumber () == null) writeCursor.setNull (i ++, Types.CHAR);
				else {
					if (oldRow.getCabNumber ().length () > 10) throw new app.db.DaException ("INVALID_LENGTH", "Cabnumber");
					writeCursor.setObject (i ++, oldRow.getCabNumber (), Types.CHAR);
				}
			}
			if (oldRow.modified[3]) {
				if (oldRow.getBstackNumber () == null) writeCursor.setNull (i ++, Types.CHAR);
				else {
					if (oldRow.getBstackNumber ().length () > 10) throw new app.db.DaException ("INVALID_LENGTH", "bstacknumber");
					writeCursor.setObject (i ++, oldRow.getBstackNumber (), Types.CHAR);
				}
			}
			if (oldRow.modified[4]) {
				if (oldRow.getBinderNumber () == null) writeCursor.setNull (i ++, Types.CHAR);
				else {
					if (oldRow.getBinderNumber ().length () > 10) throw new app.db.DaException ("INVALID_LENGTH", "bindernumber");
					writeCursor.setObject (i ++, oldRow.getBinderNumber (), Types.CHAR);
				}
			}
			if (oldRow.modified[5]) {
				if (oldRow.getFolderNumber () == null) writeCursor.setNull (i ++, Types.CHAR);
				else {
					if (oldRow.getFolderNumber ().length () > 10) throw new app.db.DaException ("INVALID_LENGTH", "foldernumber");
					writeCursor.setObject (i ++, oldRow.getFolderNumber (), Types.CHAR);
				}
			}
			if (oldRow.modified[6]) {
				// Timestamp columns have a null check but no length check.
				if (oldRow.getCreationDate () == null) throw new app.db.DaException ("COLUMN_NOT_NULLABLE", "creationdate");
				writeCursor.setObject (i ++, oldRow.getCreationDate (), Types.TIMESTAMP);
			}
			if (oldRow.modified[7]) {
				if (oldRow.getModifDate () == null) throw new app.db.DaException ("COLUMN_NOT_NULLABLE", "modifdata");
				writeCursor.setObject (i ++, oldRow.getModifDate (), Types.TIMESTAMP);
			}
			if (oldRow.modified[8]) {
				if (oldRow.getItemState () == null) throw new app.db.DaException ("COLUMN_NOT_NULLABLE", "itemstate");
				// The state and type columns hold one character; "AB" gives INVALID_LENGTH.
				if (oldRow.getItemState ().length () > 1) throw new app.db.DaException ("INVALID_LENGTH", "itemstate");
				writeCursor.setObject (i ++, oldRow.getItemState (), Types.CHAR);
			}
			if (oldRow.modified[9]) {
				if (oldRow.getItemType () == null) throw new app.db.DaException ("COLUMN_NOT_NULLABLE", "itemtype");
				if (oldRow.getItemType ().length () > 1) throw new app.db.DaException ("INVALID_LENGTH", "itemtype");
				writeCursor.setObject (i ++, oldRow.getItemType (), Types.CHAR);
			}
			if (oldRow.modified[10]) {
				if (oldRow.getItemName () == null) throw new app.db.DaException ("COLUMN_NOT_NULLABLE", "itemname");
				// The name allows up to 255 characters and is bound as VARCHAR rather than CHAR.
				if (oldRow.getItemName ().length () > 255) throw new app.db.DaException ("INVALID_LENGTH", "itemname");
				writeCursor.setObject (i ++, oldRow.getItemName (), Types.VARCHAR);
			}
			if (oldRow.modified[11]) {
				if (oldRow.getContentType () == null) writeCursor.setNull (i ++, Types.VARCHAR);
				else {
					// Content type and the three references are nullable with a 40-character
					// limit.
					if (oldRow.getContentType ().length () > 40) throw new app.db.DaException ("INVALID_LENGTH", "contenttype");
					writeCursor.setObject (i ++, oldRow.getContentType (), Types.VARCHAR);
				}
			}
			if (oldRow.modified[12]) {
				if (oldRow.getReference1 () == null) writeCursor.setNull (i ++, Types.VARCHAR);
				else {
					if (oldRow.getReference1 ().length () > 40) throw new app.db.DaException ("INVALID_LENGTH", "reference1");
					writeCursor.setObject (i ++, oldRow.getReference1 (), Types.VARCHAR);
				}
			}
			if (oldRow.modified[13]) {
				if (oldRow.getReference2 () == null) writeCursor.setNull (i ++, Types.VARCHAR);
				else {
					if (oldRow.getReference2 ().length () > 40) throw new app.db.DaException ("INVALID_LENGTH", "reference2");
					writeCursor.setObject (i ++, oldRow.getReference2 (), Types.VARCHAR);
				}
			}
			if (oldRow.modified[14]) {
				if (oldRow.getReference3 () == null) writeCursor.setNull (i ++, Types.VARCHAR);
				else {
					if (oldRow.getReference3 ().length () > 40) throw new app.db.DaException ("INVALID_LENGTH", "reference3");
					writeCursor.setObject (i ++, oldRow.getReference3 (), Types.VARCHAR);
				}
			}
			if (oldRow.modified[15]) {
				// The author name must be present, up to 40 characters.
				if (oldRow.getAuthorName () == null) throw new app.db.DaException ("COLUMN_NOT_NULLABLE", "authorname");
				if (oldRow.getAuthorName ().length () > 40) throw new app.db.DaException ("INVALID_LENGTH", "authorname");
				writeCursor.setObject (i ++, oldRow.getAuthorName (), Types.VARCHAR);
			}
			if (oldRow.modified[16]) {
				if (oldRow.getAuthorFirstName () == null) throw new app.db.DaException ("COLUMN_NOT_NULLABLE", "authorfirstname");
				// The author first name is limited to 30 characters.
				if (oldRow.getAuthorFirstName ().length () > 30) throw new app.db.DaException ("INVALID_LENGTH", "authorfirstname");
				writeCursor.setObject (i ++, oldRow.getAuthorFirstName (), Types.VARCHAR);
			}
			// The update is sent only once every modified column has passed its checks; a failed
			// check throws before anything is written.
			writeCursor.executeUpdate ();
			writeCursor.close ();
		} catch (SQLException ex) {
			throw new app.db.DaException ("ERROR_IN_METHOD", "updateFetched() ", ex);
		} finally {
			setBusy (false);
		}
		// Runs only after a successful update, clearing the modification flags and then notifying
		// listeners.
		oldRow.setModified (false);
		eventSender.fireUpdateFetched ();
	}
}
