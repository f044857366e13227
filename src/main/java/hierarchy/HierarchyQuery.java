/*
 * Runs a fixed 25-column SELECT on solderex with a caller-given tail appended, and deletes or
 * updates the row under the cursor with positioned WHERE CURRENT OF statements. Each public
 * operation first checks whether to forward itself through invokeRemote; the command strings it
 * sends come back in through invokeMethod. Local paths share the statement, resultSet, rowReader
 * and currentRow state of the base cursor. open or select must run before deleteFetched or
 * updateFetched, which also need a fetched row. Every local path calls setBusy(false) in a finally
 * block and fires its eventSender event only after success.
 */
package hierarchy;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 *  Cursor over the rows of table solderex.
 **/
public class HierarchyQuery
    extends BaseCursor {

  /**
   *  Default constructor
   */
  public HierarchyQuery() {
    super();
  }

  /**
   *  Construct a cursor connected to a particular data store
   *  @param dbConnection connection to use
   */
  public HierarchyQuery(DbConnection dbConnection) {
    super(dbConnection);
  }

  /**
   * Dispatches the command names that invokeRemote sends, so each string here must match the
   * one passed in deleteFetched and updateFetched.
   */
  public void invokeMethod(String methodName, Object[] parameters) throws
      Exception {
    if (methodName.equals("deleteFetched()")) {
      deleteFetched();
    }
    else if (methodName.equals("updateFetched()")) {
      updateFetched();
    }
    else {
      // Names such as "open(String)" and "select(String)" are not dispatched here and go to the
      // base class.
      super.invokeMethod(methodName, parameters);
    }
  }

  ItemEventSender getCursorHolder() {
    return eventSender;
  }

  protected final Row newRow() {
    // The cast holds because newRecord creates a ResultRow; a subclass overriding newRecord must
    // keep returning one.
    ResultRow instance = (ResultRow) newRecord();
    // set the connection forward from the cursor.
    instance.setConnection(getOwnConnection());
    return instance;
  }

  protected void setBusy(boolean explicit) {
    super.setBusy(explicit);
  }

  /**
   *  Call this method to delete from table solderex the row at the current position of the cursor.
   *  The cursor must be open and positioned on a fetched row.
   *  @exception DaException Attempt to delete row failed
   */
  public void deleteFetched() throws DaException {
    // On the remote path none of the local checks, the setBusy call or the event run here.
    if (!isLocal() && isRemote()) {
         invokeRemote("deleteFetched()", null);
         return;
    }
    try {
      // This DaException is not caught by the SQLException handler, so it reaches the caller, but
      // the finally still calls setBusy(false).
      if (!isOpen()) {
        throw new DaException("CURSOR_NOT_OPEN");
      }
      if (!isRowFetched()) {
        throw new DaException("ROW_NOT_FETCHED");
      }
      // The statement names the open result set's cursor, so the JDBC driver must support
      // positioned deletes. With prefix "s." the text is DELETE FROM s."solderex" WHERE CURRENT OF
      // followed by the cursor name.
      String dml = "DELETE FROM " + ResultRow.getSchemaPrefix() +
          "\"solderex\"" + " WHERE CURRENT OF " + resultSet.getCursorName();
      PreparedStatement ps = getConnection().getJdbcConnection().prepareStatement(dml);
      try {
        ps.executeUpdate();
      } finally {
        ps.close();
      }
    }
    catch (SQLException ex) {
      throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", ex);
    }
    finally {
      setBusy(false);
    }
    // Reached only when the delete succeeded. The cursor no longer counts as on a row, and the
    // record's modified state is cleared so its old edits are not written later.
    setRowFetched(false);
    getCurrentRecord().setModified(false);
    eventSender.fireDeleteFetched();
  }

  public ResultRow getCurrentRecord() {
    return (ResultRow) currentRow;
  }

  protected void notifyChange(String propName, Object oldV, Object newV) {
    super.notifyChange(propName, oldV, newV);
  }

  public DbConnection getConnection() {
    // Lookup order is the cursor's own connection, then the ResultRow default, then
    // DbConnection.getDefault(); open and select reject a null result.
    if (getOwnConnection() != null) {
      return getOwnConnection();
    }
    else if (ResultRow.getDefaultConnection() != null) {
      return ResultRow.getDefaultConnection();
    }
    else {
      return DbConnection.getDefault();
    }
  }

  /**
   *  Return the default select SQL clause
   *  @return String Select SQL Clause
   */
  public static String getSelectSql() {
    // The text ends in "T1 ", and open and select append the caller's query directly, so that
    // query must begin with a clause such as WHERE or ORDER BY and can use alias T1.
    return "SELECT T1.\"elemkey\",                    T1.\"parekey\",                    T1.\"chilnb\",                    T1.\"sallekey\",                    T1.\"armkey\",                    T1.\"doskey\",                    T1.\"claskey\",                    T1.\"interkey1\",                    T1.\"interkey2\",                    T1.\"interkey3\",                    T1.\"interkey4\",                    T1.\"interkey5\",                    T1.\"interkey6\",                    T1.\"interkey7\",                    T1.\"interkey8\",                    T1.\"foldkey\",                    T1.\"creation\",                    T1.\"modif\",                    T1.\"lastacc\",                    T1.\"tlastacc\",                    T1.\"dupcop\",                    T1.\"tdupcop\",                    T1.\"tmodif\",                    T1.\"etat\",                    T1.\"protacc\"         FROM "
        + ResultRow.getSchemaPrefix() + "\"solderex\"" + " T1 ";
  }

  /**
   *  Create and return a new blank Row
   *  @return Row
   */
  protected Row newRecord() {
    return new ResultRow();
  }

  /**
   * Unlike select, this only executes the query and marks the cursor open; it fetches no rows.
   */
  public void open(String query) throws DaException {
    if (!isLocal() && isRemote()) {
         invokeRemote("open(String)", new Object[]{query});
         return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      if (isOpen()) {
        // Any earlier cursor is closed before a new statement replaces the statement and resultSet
        // fields.
        closeCursor();
      }
      if (query == null) {
        // A null query becomes empty, which selects every row of the table.
        query = "";
      }
      String preparedSql = getSelectSql() + query;

      statement = getConnection().getJdbcConnection().prepareStatement(
          preparedSql);

      // Runs between preparing and executing the new statement, so it acts on the statement just
      // assigned.
      bindParameters();

      resultSet = statement.executeQuery();
      rowReader = new RecordMapper();

      // Reached only after executeQuery succeeds; a failure skips it and throws OPEN_FAILED.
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
   * Same setup as open, but it fetches the first rows and reports failures as SELECT_FAILED.
   */
  public void select(String query) throws DaException {
    if (!isLocal() && isRemote()) {
         invokeRemote("select(String)", new Object[]{query});
         return;
    }
    try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      if (isOpen()) {
        closeCursor();
      }

      if (query == null) {
        query = "";
      }
      String preparedSql = getSelectSql() + query;

      statement = getConnection().getJdbcConnection().prepareStatement(
          preparedSql);

      bindParameters();

      resultSet = statement.executeQuery();
      rowReader = new RecordMapper();

      //get the first record
      fetchRows();
    }
    catch (SQLException ex) {
      throw new DaException("SELECT_FAILED", ex);
    }
    finally {
      // finishSelect runs on success and on failure, including a missing connection, and always
      // before setBusy(false).
      finishSelect();
      setBusy(false);
    }
    eventSender.fireSelected("select(String)");
  }

  public void setConnection(DbConnection dbConnection) {
    super.setConnection(dbConnection);
    ((ResultRow) currentRow).setConnection(dbConnection);
  }

  /**
   *  Call this method to update in table solderex the row at the current position of the cursor.
   *  The cursor must be open and positioned on a fetched row with changes.
   *  @exception DaException  attempt to update row failed
   */
  public void updateFetched() throws DaException {
    if (!isLocal() && isRemote()) {
         invokeRemote("updateFetched()", null);
         return;
    }
    // The row is read before the checks. A DaException from any check below stops before
    // executeUpdate, so nothing is written.
    ResultRow row = getCurrentRecord();
    try {
      if (!isOpen()) {
        throw new DaException("CURSOR_NOT_OPEN");
      }
      if (!isRowFetched()) {
        throw new DaException("ROW_NOT_FETCHED");
      }
      if (!row.isModified()) {
        throw new DaException("NO_CHANGES_MADE");
      }
      // The quote string goes into a field reached through the class name; when quoting is off,
      // that field keeps whatever value it last had.
      if (getConnection().quoteIdentifiers) {
        UpdateSqlBuilder.quote = getConnection().quoteString;
      }
      // The builder gets the key flags from ElemKey and the 24 non-key flags. Its output has the
      // cursor name appended right after it, so it must end ready for WHERE CURRENT OF.
      String rawSql = ResultRow.sqlBuilder.buildPositionedUpdateSql(
          ResultRow.getSchemaPrefix(),
          row.getElemKey().modifiedColumns,
          row.changedColumns);
      PreparedStatement updateStatement =
          getConnection().getJdbcConnection().prepareStatement(rawSql +
          resultSet.getCursorName());
      // Each changed column takes the next index, in the builder's SET order: elemkey first, then
      // changedColumns 0 to 23. For example, if only elemkey and chilnb changed, elemkey binds to
      // 1 and chilnb to 2.
      int i = 1;
      // The key column elemkey is filled from getRegion; it may not be null and holds at most 10
      // characters.
      if (row.getElemKey().modifiedColumns[ 0]) {
        if (row.getRegion() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
        }
        if (row.getRegion().length() > 10) {
          throw new DaException("INVALID_LENGTH", "elemkey");
        }
        updateStatement.setObject(i++, row.getRegion(),java.sql.Types.CHAR);
      }
      // For the nullable CHAR columns (flags 0 and 2 to 14), null binds SQL NULL, and a longer
      // value than 10 characters throws INVALID_LENGTH with the column name.
      if (row.changedColumns[ 0]) {
        if (row.getPrefix() == null) {
          updateStatement.setNull(i++, java.sql.Types.CHAR);
        }
        else {
          if (row.getPrefix().length() > 10) {
            throw new DaException("INVALID_LENGTH", "parekey");
          }
          updateStatement.setObject(i++, row.getPrefix(),java.sql.Types.CHAR);
        }
      }
      if (row.changedColumns[ 1]) {
        // chilnb is the only INTEGER column, so it has no length check.
        if (row.getSequence() == null) {
          updateStatement.setNull(i++, java.sql.Types.INTEGER);
        }
        else {
          updateStatement.setObject(i++, row.getSequence(),java.sql.Types.INTEGER);
        }
      }
      if (row.changedColumns[ 2]) {
        if (row.getComment() == null) {
          updateStatement.setNull(i++, java.sql.Types.CHAR);
        }
        else {
          if (row.getComment().length() > 10) {
            throw new DaException("INVALID_LENGTH", "sallekey");
          }
          updateStatement.setObject(i++, row.getComment(),java.sql.Types.CHAR);
        }
      }
      if (row.changedColumns[ 3]) {
        if (row.getDescription() == null) {
          updateStatement.setNull(i++, java.sql.Types.CHAR);
        }
        else {
          if (row.getDescription().length() > 10) {
            throw new DaException("INVALID_LENGTH", "armkey");
          }
          updateStatement.setObject(i++, row.getDescription(),java.sql.Types.CHAR);
        }
      }
      if (row.changedColumns[ 4]) {
        if (row.getOwner() == null) {
          updateStatement.setNull(i++, java.sql.Types.CHAR);
        }
        else {
          if (row.getOwner().length() > 10) {
            throw new DaException("INVALID_LENGTH", "doskey");
          }
          updateStatement.setObject(i++, row.getOwner(),java.sql.Types.CHAR);
        }
      }
      if (row.changedColumns[ 5]) {
        if (row.getCode() == null) {
          updateStatement.setNull(i++, java.sql.Types.CHAR);
        }
        else {
          if (row.getCode().length() > 10) {
            throw new DaException("INVALID_LENGTH", "claskey");
          }
          updateStatement.setObject(i++, row.getCode(),java.sql.Types.CHAR);
        }
      }
      if (row.changedColumns[ 6]) {
        if (row.getUnit() == null) {
          updateStatement.setNull(i++, java.sql.Types.CHAR);
        }
        else {
          if (row.getUnit().length() > 10) {
            throw new DaException("INVALID_LENGTH", "interkey1");
          }
          updateStatement.setObject(i++, row.getUnit(),java.sql.Types.CHAR);
        }
      }
      if (row.changedColumns[ 7]) {
        if (row.getNote() == null) {
          updateStatement.setNull(i++, java.sql.Types.CHAR);
        }
        else {
          if (row.getNote().length() > 10) {
            throw new DaException("INVALID_LENGTH", "interkey2");
          }
          updateStatement.setObject(i++, row.getNote(),java.sql.Types.CHAR);
        }
      }
      if (row.changedColumns[ 8]) {
        if (row.getAlias() == null) {
          updateStatement.setNull(i++, java.sql.Types.CHAR);
        }
        else {
          if (row.getAlias().length() > 10) {
            throw new DaException("INVALID_LENGTH", "interkey3");
          }
          updateStatement.setObject(i++, row.getAlias(),java.sql.Types.CHAR);
        }
      }
      if (row.changedColumns[ 9]) {
        if (row.getSource() == null) {
          updateStatement.setNull(i++, java.sql.Types.CHAR);
        }
        else {
          if (row.getSource().length() > 10) {
            throw new DaException("INVALID_LENGTH", "interkey4");
          }
          updateStatement.setObject(i++, row.getSource(),java.sql.Types.CHAR);
        }
      }
      if (row.changedColumns[ 10]) {
        if (row.getTarget() == null) {
          updateStatement.setNull(i++, java.sql.Types.CHAR);
        }
        else {
          if (row.getTarget().length() > 10) {
            throw new DaException("INVALID_LENGTH", "interkey5");
          }
          updateStatement.setObject(i++, row.getTarget(),java.sql.Types.CHAR);
        }
      }
      if (row.changedColumns[ 11]) {
        if (row.getCategory() == null) {
          updateStatement.setNull(i++, java.sql.Types.CHAR);
        }
        else {
          if (row.getCategory().length() > 10) {
            throw new DaException("INVALID_LENGTH", "interkey6");
          }
          updateStatement.setObject(i++, row.getCategory(),java.sql.Types.CHAR);
        }
      }
      if (row.changedColumns[ 12]) {
        if (row.getGroupName() == null) {
          updateStatement.setNull(i++, java.sql.Types.CHAR);
        }
        else {
          if (row.getGroupName().length() > 10) {
            throw new DaException("INVALID_LENGTH", "interkey7");
          }
          updateStatement.setObject(i++, row.getGroupName(),java.sql.Types.CHAR);
        }
      }
      if (row.changedColumns[ 13]) {
        if (row.getHost() == null) {
          updateStatement.setNull(i++, java.sql.Types.CHAR);
        }
        else {
          if (row.getHost().length() > 10) {
            throw new DaException("INVALID_LENGTH", "interkey8");
          }
          updateStatement.setObject(i++, row.getHost(),java.sql.Types.CHAR);
        }
      }
      if (row.changedColumns[ 14]) {
        if (row.getLabel() == null) {
          updateStatement.setNull(i++, java.sql.Types.CHAR);
        }
        else {
          if (row.getLabel().length() > 10) {
            throw new DaException("INVALID_LENGTH", "foldkey");
          }
          updateStatement.setObject(i++, row.getLabel(),java.sql.Types.CHAR);
        }
      }
      // Flags 15 to 21 are TIMESTAMP columns that may not be null, and a null value throws
      // COLUMN_NOT_NULLABLE.
      if (row.changedColumns[ 15]) {
        if (row.getCreatedDate() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "creation");
        }
        updateStatement.setObject(i++, row.getCreatedDate(),java.sql.Types.TIMESTAMP);
      }
      if (row.changedColumns[ 16]) {
        if (row.getModifiedDate() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "modif");
        }
        updateStatement.setObject(i++, row.getModifiedDate(),java.sql.Types.TIMESTAMP);
      }
      if (row.changedColumns[ 17]) {
        if (row.getStartDate() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
        }
        updateStatement.setObject(i++, row.getStartDate(),java.sql.Types.TIMESTAMP);
      }
      if (row.changedColumns[ 18]) {
        if (row.getDeadlineTime() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");
        }
        updateStatement.setObject(i++, row.getDeadlineTime(),java.sql.Types.TIMESTAMP);
      }
      if (row.changedColumns[ 19]) {
        if (row.getEndDate() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "dupcop");
        }
        updateStatement.setObject(i++, row.getEndDate(),java.sql.Types.TIMESTAMP);
      }
      if (row.changedColumns[ 20]) {
        if (row.getEndTime() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "tdupcop");
        }
        updateStatement.setObject(i++, row.getEndTime(),java.sql.Types.TIMESTAMP);
      }
      if (row.changedColumns[ 21]) {
        if (row.getStartTime() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "tmodif");
        }
        updateStatement.setObject(i++, row.getStartTime(),java.sql.Types.TIMESTAMP);
      }
      // etat may not be null and holds one character; protacc below has the same limit but accepts
      // null.
      if (row.changedColumns[ 22]) {
        if (row.getTag() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE", "etat");
        }
        if (row.getTag().length() > 1) {
          throw new DaException("INVALID_LENGTH", "etat");
        }
        updateStatement.setObject(i++, row.getTag(),java.sql.Types.CHAR);
      }
      if (row.changedColumns[ 23]) {
        if (row.getStatus() == null) {
          updateStatement.setNull(i++, java.sql.Types.CHAR);
        }
        else {
          if (row.getStatus().length() > 1) {
            throw new DaException("INVALID_LENGTH", "protacc");
          }
          updateStatement.setObject(i++, row.getStatus(),java.sql.Types.CHAR);
        }
      }
      updateStatement.executeUpdate();
      updateStatement.close();
    }
    catch (SQLException ex) {
      throw new DaException("ERROR_IN_METHOD", "updateFetched() ", ex);
    }
    finally {
      setBusy(false);
    }
    // Modified is cleared only after a successful update, so a failed one leaves the changes
    // marked.
    row.setModified(false);
    eventSender.fireUpdateFetched();
  }
}
