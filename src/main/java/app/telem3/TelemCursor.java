/*
 * Reads and changes rows of the TELEM table through a JDBC cursor. open and select run the shared
 * column list plus a caller's clause, and TelemRowMapper copies each result row into a TelemRow.
 * deleteFetched and updateFetched change the fetched row in place with positioned WHERE CURRENT OF
 * statements. Each public operation first sends its signature text to invokeRemote when the cursor
 * is not local but is remote, and invokeMethod routes those texts back to the local methods. Once
 * an operation runs locally, it clears the busy flag in a finally block and fires its event only
 * after success.
 */
package app.telem3;

import app.db.Row;
import app.db.UpdateSqlBuilder;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.BaseCursor;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Cursor over the TELEM table.
 */
public class TelemCursor extends BaseCursor {
	 /**
	  * Constructs a cursor without a connection.
	  */
	 public TelemCursor() {
	 }

	 /**
	  * Constructs a cursor with the given connection.
	  *
	  * @param conn database connection.
	  */
	 public TelemCursor(DbConnection conn) {
		 super(conn);
	 }

	 /**
	  * Only deleteFetched() and updateFetched() are handled here, and values is ignored for both.
	  * Any other text, including open(String) and select(String), goes to the base class.
	  */
	 public void invokeMethod(String method, Object[] values)
	     throws Exception {
		 // Dispatch goes by exact signature text, matching the strings that invokeRemote sends
		 // from the remote branches.
		 if (method.equals("deleteFetched()")) { // NOI18N
			 deleteFetched();
		 }
		 else if (method.equals("updateFetched()")) { // NOI18N
			 updateFetched();
		 }
		 else { // execute base implementation of invokeMethod to check it for more method signatures.
			 super.invokeMethod(method, values);
		 }
	 }

	 ItemEventSender getDataSet() {
		 return eventSender;
	 }

	 /**
	  * Gives the new row the cursor's own connection, not the fallback chain of getConnection, so
	  * the row holds null when the cursor has none. The method is final, so a subclass can change
	  * the row type only through createRow.
	  */
	 protected final Row newRow() {
		 Row row = createRow();
		 ((TelemRow)row).setConnection(getOwnConnection());
		 return row;
	 }

	 protected void setBusy(boolean started) {
		 super.setBusy(started);
	 }

	 /**
	  * Delete the current record.<p>
	  *
	  * This method deletes the current row from the table. After deleting the row,
	  * the row is no longer considered fetched.
	  *
	  * @throws DaException if the cursor is closed or not fetched or database error.
	  */
	 public void deleteFetched()
	     throws DaException {
		 // When the cursor is not local but is remote, the call is sent as the text
		 // deleteFetched() and nothing below runs. When it is neither local nor remote, execution
		 // continues locally.
		 if (!isLocal()) {
			 if (isRemote()) {
				 invokeRemote("deleteFetched()", null);
				 return;
			 }
		 }

		 try {
			 // A closed cursor reports CURSOR_NOT_OPEN before the fetched state is checked.
			 if (!isOpen()) {
				 throw new DaException("CURSOR_NOT_OPEN");
			 }

			 if (!isRowFetched()) {
				 throw new DaException("ROW_NOT_FETCHED");
			 }

			 // Deletes the row the open result set is positioned on, named by its JDBC cursor
			 // name. For example, prefix S. and cursor C1 give DELETE FROM S."TELEM" WHERE CURRENT
			 // OF C1.
			 PreparedStatement pstmt = getConnection().getJdbcConnection()
			     .prepareStatement("DELETE FROM " +
			       TelemRow.getPrefix() +
			         "\"TELEM\" " +
			         "WHERE CURRENT OF " +
			         resultSet.getCursorName());
			 try {
				 pstmt.executeUpdate();
			 }
			 finally {
				 // An error while closing is swallowed, so it cannot replace the outcome of
				 // executeUpdate.
				 try { pstmt.close(); } catch (SQLException e) {}
			 }
		 }
		 catch (SQLException ex) {
			 // Only SQLException is wrapped; the DaException thrown by the state checks passes
			 // through unchanged.
			 throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", ex);
		 }
		 finally {
			 setBusy(false);
		 }

		 // These lines run only after a successful delete. A later updateFetched fails with
		 // ROW_NOT_FETCHED until another row is fetched.
		 setRowFetched(false); // current row becomes free
		 getCurrentRow().setModified(false); // current row becomes not-modified 

		 eventSender.fireDeleteFetched();
	 }

	 /**
	  * Returns the current row of data.
	  *
	  * @return current row object.
	  */
	 public TelemRow getCurrentRow() {
		 return (TelemRow)currentRow;
	 }

	 protected void notifyChange(String aRowId, Object anOldValue, Object aNewValue) {
		 super.notifyChange(aRowId, anOldValue, aNewValue);
	 }

	 /**
	  * Returns connection property.<p>
	  *
	  * if the connection property is <code>null</code> tries to return the static
	  * default connection for the row; if it is null, the default connection for
	  * the application.
	  *
	  * @return conn
	  */
	 public DbConnection getConnection() {
		 // Evaluated on every call, so a connection set later is used by the next operation. open
		 // and select turn a null result into NO_CONNECT_EXIST.
		 if (getOwnConnection() != null) {
			 return getOwnConnection();
		 }
		 else {
			 if (TelemRow.getStaticConnection() != null) {
				 return TelemRow.getStaticConnection();
			 }
			 else {
				 return DbConnection.getDefault();
			 }
		 }
	 }

	 /**
	  * Returns base select query for all cursor selects.
	  *
	  * @return base select query for all cursor selects.
	  */
	 public static String getSelectSql() {
		 // TelemRowMapper reads these columns by position, from 1 for PRIMKEY to 14 for COD, so
		 // adding or reordering a column here must be matched there. The text ends after the T1
		 // alias with a space, so a terminal clause can be appended directly.
		 return "SELECT T1.\"PRIMKEY\"," + // NOI18N
		 "                    T1.\"TYPE\"," + // NOI18N
		 "                    T1.\"NICON\"," + // NOI18N
		 "                    T1.\"NAME\"," + // NOI18N
		 "                    T1.\"DIRNAME\"," + // NOI18N
		 "                    T1.\"TYPELEM\"," + // NOI18N
		 "                    T1.\"REF1\"," + // NOI18N
		 "                    T1.\"REF2\"," + // NOI18N
		 "                    T1.\"REF3\"," + // NOI18N
		 "                    T1.\"NBCONT\"," + // NOI18N
		 "                    T1.\"POSTIT\"," + // NOI18N
		 "                    T1.\"OBJET\"," + // NOI18N
		 "                    T1.\"MODEST\"," + // NOI18N
		 "                    T1.\"COD\"" + // NOI18N
		  "         " + // NOI18N
		  "FROM " + // NOI18N
		  TelemRow.getPrefix() + "\"TELEM\" T1 "; // NOI18N
	 }

	 protected Row createRow() {
		 return new TelemRow();
	 }

	 public void open(java.lang.String terminalClause)
	     throws DaException {
		 // Same remote forwarding as deleteFetched, sent under the text open(String).
		 if (!isLocal()) {
			 if (isRemote()) {
				 invokeRemote("open(String)", new Object[] { terminalClause });
				 return;
			 }
		 }

		 try {
			 if (getConnection() == null) {
				 throw new DaException("NO_CONNECT_EXIST");
			 }

			 // An open cursor is closed first, so its statement and result set are replaced, not
			 // reused.
			 if (isOpen()) {
				 closeCursor();
			 }

			 // A null clause selects every row of the table. Otherwise the clause is appended as
			 // raw SQL text, e.g. WHERE T1."TYPE" = 'A' ORDER BY T1."NAME".
			 if (terminalClause == null) {
				 terminalClause = "";
			 }

			 statement = getConnection().getJdbcConnection()
			     .prepareStatement(getSelectSql() + terminalClause);
			 bindParameters();
			 // resultSet stays on the cursor, and deleteFetched and updateFetched take its cursor
			 // name for their positioned statements.
			 resultSet = statement.executeQuery();
			 rowReader = new TelemRowMapper();
			 // Runs only after the query succeeds, so an SQLException never marks the cursor open.
			 setOpen(true);
		 }
		 catch (SQLException ex) {
			 throw new DaException("OPEN_FAILED", ex);
		 }
		 finally {
			 setBusy(false);
		 }

		 eventSender.fireOpened("open(String)");
	 }

	 /**
	  * Opens the cursor with the given terminal clause and fetches the first row.
	  */
	 public void select(java.lang.String terminalClause)
	     throws DaException {
		 // Same remote forwarding as open, sent under the text select(String).
		 if (!isLocal()) {
			 if (isRemote()) {
				 invokeRemote("select(String)", new Object[] { terminalClause });
				 return;
			 }
		 }

		 try {
			 if (getConnection() == null) {
				 throw new DaException("NO_CONNECT_EXIST");
			 }

			 if (isOpen()) {
				 closeCursor();
			 }

			 if (terminalClause == null) {
				 terminalClause = "";
			 }

			 statement = getConnection().getJdbcConnection()
			     .prepareStatement(getSelectSql() + terminalClause);
			 bindParameters();
			 resultSet = statement.executeQuery();
			 rowReader = new TelemRowMapper();
			 // Unlike open, no setOpen call is made here. Rows are read through fetchRows with the
			 // mapper just created, so rowReader must be assigned before this line.
			 fetchRows();
		 }
		 catch (SQLException ex) {
			 throw new DaException("SELECT_FAILED", ex);
		 }
		 finally {
			 // finishSelect runs even when the query or fetchRows fails.
			 finishSelect();
			 setBusy(false);
		 }

		 // Fires only when both the query and the fetch succeed.
		 eventSender.fireSelected("select(String)");
	 }

	 /**
	  * Sets the connection used by the cursor and its current row.
	  *
	  * @param conn The new connection
	  */
	 public void setConnection(DbConnection conn) {
		 // currentRow is dereferenced after the base class stores the connection, so it must exist
		 // when this is called.
		 super.setConnection(conn);
		 ((TelemRow)currentRow).setConnection(conn);
	 }

	 /**
	  * Writes only the changed columns of the fetched row back to it with a positioned UPDATE.
	  * Each value is checked against its column's null rule and maximum length while it is bound.
	  * The first failing check throws DaException before executeUpdate, so nothing is written.
	  */
	 public void updateFetched()
	     throws DaException {
		 // Same remote forwarding as deleteFetched, sent under the text updateFetched().
		 if (!isLocal()) {
			 if (isRemote()) {
				 invokeRemote("updateFetched()", null);
				 return;
			 }
		 }

		 TelemRow record = getCurrentRow();

		 try {
			 if (!isOpen()) {
				 throw new DaException("CURSOR_NOT_OPEN");
			 }

			 if (!isRowFetched()) {
				 throw new DaException("ROW_NOT_FETCHED");
			 }

			 // A row with no changes is rejected before any SQL is built.
			 if (record.isModified() == false) {
				 throw new DaException("NO_CHANGES_MADE");
			 }

			 // The quote string goes into a static field of UpdateSqlBuilder, shared by every use
			 // of that builder. When quoting is off, the value left by an earlier call stays in
			 // place.
			 if (getConnection().quoteIdentifiers) {
				 UpdateSqlBuilder.quote = getConnection().quoteString;
			 }

			 // The SQL comes from TelemRow's shared builder, which is given the prefix, the key's
			 // own flag array and the row's changed flags, and the result set's cursor name is
			 // appended. The bindings below follow the order key first, then flags 0 to 12.
			 PreparedStatement pstmt = getConnection().getJdbcConnection()
			     .prepareStatement(TelemRow.sqlBuilder
			         .buildPositionedUpdateSql(TelemRow.getPrefix(), record.getPrimKeyColumn().primKeyModified,
			         record.changedFlags) + resultSet.getCursorName());
			 // count is the next JDBC parameter index, which starts at 1 and grows only for
			 // changed columns. If only the key and NAME changed, the key binds at 1 and NAME at
			 // 2.
			 int count = 1;

			 // The key is tracked by its PrimKeyColumn flag, not by changedFlags, and it must be
			 // non-null and at most 10 characters.
			 if (record.getPrimKeyColumn().primKeyModified[0]) {
				 if (record.getPrimkey() == null) {
					 throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
				 }

				 if (record.getPrimkey().length() > 10) {
					 throw new DaException("INVALID_LENGTH", "primkey");
				 }

				 pstmt.setObject(count++, record.getPrimkey(), java.sql.Types.CHAR);
			 }

			 if (record.changedFlags[0]) {
				 if (record.getType() == null) {
					 throw new DaException("COLUMN_NOT_NULLABLE", "type");
				 }

				 if (record.getType().length() > 1) {
					 throw new DaException("INVALID_LENGTH", "type");
				 }

				 pstmt.setObject(count++, record.getType(), java.sql.Types.CHAR);
			 }

			 if (record.changedFlags[1]) {
				 // NICON and NBCONT are numeric getters with no null check, and they are bound as
				 // doubles through an Integer, so 3 is sent as 3.0.
				 Integer iicon = new Integer(record.getNicon());
				 pstmt.setDouble(count++, iicon.doubleValue());
			 }

			 if (record.changedFlags[2]) {
				 if (record.getName() == null) {
					 throw new DaException("COLUMN_NOT_NULLABLE", "name");
				 }

				 if (record.getName().length() > 255) {
					 throw new DaException("INVALID_LENGTH", "name");
				 }

				 pstmt.setObject(count++, record.getName(), java.sql.Types.VARCHAR);
			 }

			 // Nullable text columns send SQL NULL for a null value and check length only
			 // otherwise. TYPE, NAME, MODEST and COD reject null with COLUMN_NOT_NULLABLE. CHAR
			 // columns other than the key allow 1 character, and VARCHAR columns allow 255 or 40,
			 // so a 41-character ref1 throws INVALID_LENGTH.
			 if (record.changedFlags[3]) {
				 if (record.getDirname() == null) {
					 pstmt.setNull(count++, java.sql.Types.VARCHAR);
				 }
				 else {
					 if (record.getDirname().length() > 255) {
						 throw new DaException("INVALID_LENGTH", "dirname");
					 }

					 pstmt.setObject(count++, record.getDirname(),
					     java.sql.Types.VARCHAR);
				 }
			 }

			 if (record.changedFlags[4]) {
				 if (record.getTypelem() == null) {
					 pstmt.setNull(count++, java.sql.Types.VARCHAR);
				 }
				 else {
					 if (record.getTypelem().length() > 40) {
						 throw new DaException("INVALID_LENGTH", "typelem");
					 }

					 pstmt.setObject(count++, record.getTypelem(),
					     java.sql.Types.VARCHAR);
				 }
			 }

			 if (record.changedFlags[5]) {
				 if (record.getRef1() == null) {
					 pstmt.setNull(count++, java.sql.Types.VARCHAR);
				 }
				 else {
					 if (record.getRef1().length() > 40) {
						 throw new DaException("INVALID_LENGTH", "ref1");
					 }

					 pstmt.setObject(count++, record.getRef1(), java.sql.Types.VARCHAR);
				 }
			 }

			 if (record.changedFlags[6]) {
				 if (record.getRef2() == null) {
					 pstmt.setNull(count++, java.sql.Types.VARCHAR);
				 }
				 else {
					 if (record.getRef2().length() > 40) {
						 throw new DaException("INVALID_LENGTH", "ref2");
					 }

					 pstmt.setObject(count++, record.getRef2(), java.sql.Types.VARCHAR);
				 }
			 }

			 if (record.changedFlags[7]) {
				 if (record.getRef3() == null) {
					 pstmt.setNull(count++, java.sql.Types.VARCHAR);
				 }
				 else {
					 if (record.getRef3().length() > 40) {
						 throw new DaException("INVALID_LENGTH", "ref3");
					 }

					 pstmt.setObject(count++, record.getRef3(), java.sql.Types.VARCHAR);
				 }
			 }

			 if (record.changedFlags[8]) {
				 Integer inbcont = new Integer(record.getNbcont());
				 pstmt.setDouble(count++, inbcont.doubleValue());
			 }

			 if (record.changedFlags[9]) {
				 if (record.getPostit() == null) {
					 pstmt.setNull(count++, java.sql.Types.VARCHAR);
				 }
				 else {
					 if (record.getPostit().length() > 255) {
						 throw new DaException("INVALID_LENGTH", "postit");
					 }

					 pstmt.setObject(count++, record.getPostit(), java.sql.Types.VARCHAR);
				 }
			 }

			 if (record.changedFlags[10]) {
				 if (record.getObjet() == null) {
					 pstmt.setNull(count++, java.sql.Types.VARCHAR);
				 }
				 else {
					 if (record.getObjet().length() > 255) {
						 throw new DaException("INVALID_LENGTH", "objet");
					 }

					 pstmt.setObject(count++, record.getObjet(), java.sql.Types.VARCHAR);
				 }
			 }

			 if (record.changedFlags[11]) {
				 if (record.getModest() == null) {
					 throw new DaException("COLUMN_NOT_NULLABLE", "modest");
				 }

				 if (record.getModest().length() > 1) {
					 throw new DaException("INVALID_LENGTH", "modest");
				 }

				 pstmt.setObject(count++, record.getModest(), java.sql.Types.CHAR);
			 }

			 if (record.changedFlags[12]) {
				 if (record.getCod() == null) {
					 throw new DaException("COLUMN_NOT_NULLABLE", "cod");
				 }

				 if (record.getCod().length() > 1) {
					 throw new DaException("INVALID_LENGTH", "cod");
				 }

				 pstmt.setObject(count++, record.getCod(), java.sql.Types.CHAR);
			 }

			 // The update count is not inspected.
			 pstmt.executeUpdate();
			 pstmt.close();
		 }
		 catch (SQLException ex) {
			 throw new DaException("ERROR_IN_METHOD", "updateFetched() ", ex);
		 }
		 finally {
			 setBusy(false);
		 }

		 // Runs only after success, so a failed update leaves the row's modified state unchanged
		 // for another attempt.
		 record.setModified(false); // current row becomes not-modified
		 eventSender.fireUpdateFetched();
	 }
}
