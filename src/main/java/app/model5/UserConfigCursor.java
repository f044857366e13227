/*
 * Reads rows of the USERCONFIG table through a JDBC prepared statement and writes back the row the
 * result set is positioned on, using positioned DELETE and UPDATE statements that name the result
 * set's cursor. open and select both prepare the query as buildSelectSql plus a caller-supplied
 * tail, bind parameters, execute it and install a UserConfigMapper as the row reader. select goes
 * on to fetch rows, while open only marks the cursor open. deleteFetched and updateFetched need an
 * open cursor with a fetched row. Each of these four operations first checks whether it should
 * forward itself by method name through invokeRemote.
 */
package app.model5;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.Row;
import app.db.UpdateSqlBuilder;
import app.db.ItemEventSender;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class UserConfigCursor extends BaseCursor {

  public UserConfigCursor() {
  }

  public UserConfigCursor(DbConnection _connection) {
    super(_connection);
  }

  /**
   * Handles the two method-name strings this class passes to invokeRemote for delete and update,
   * and ignores their arguments. Any other name, including the open(String) and select(String)
   * strings, goes to BaseCursor with its arguments. Matching is exact, parentheses included.
   */
  public void invokeMethod(String methodName, Object[] arguments) throws Exception {
    if (methodName.equals("deleteFetched()")) {
      deleteFetched();
    }
    else if (methodName.equals("updateFetched()")) {
      updateFetched();
    }
    else {
      super.invokeMethod(methodName, arguments);
    }
  }

  ItemEventSender getState() {
    return eventSender;
  }

  /**
   * Builds the row through createRow and binds it to the cursor's own connection. The cast relies
   * on createRow returning a UserConfigRow, as it does here. Because the method is final, a
   * subclass changes the row type only through createRow.
   */
  protected final Row newRow() {
    Row row = createRow();
    ((UserConfigRow)row).setConnection(getOwnConnection());
    return row;
  }

  protected void setBusy(boolean b) {
    super.setBusy(b);
  }

  /**
   * Deletes the row the open result set is currently on, then clears the fetched and modified
   * state and fires the delete event. Any failure is reported as a DaException, and the database
   * error is wrapped.
   */
  public void deleteFetched() throws DaException {
    // The call is forwarded only when the cursor is not local and is remote. A cursor that is
    // neither local nor remote falls through and runs the delete here.
    if (!isLocal()) {
      if (isRemote()) {
        invokeRemote("deleteFetched()", null);
        return;
      }
    }
     try {
      if (!isOpen()) {
        throw new DaException("CURSOR_NOT_OPEN");
      }
      if (!isRowFetched()) {
        throw new DaException("ROW_NOT_FETCHED");
      }
      // WHERE CURRENT OF with the result set's cursor name removes the single row the result set
      // is positioned on. The result set must therefore still be open and positioned when this
      // runs.
      PreparedStatement st = getConnection().getJdbcConnection()
          .prepareStatement("DELETE FROM " + UserConfigRow.getTableName() + "\"USERCONFIG\"".concat(" WHERE CURRENT OF ".concat(resultSet.getCursorName())));
      try {
        st.executeUpdate();
      } finally {
        // Closing in finally releases the statement even when executeUpdate throws.
        st.close();
      }
    }
    catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", e);
    }
    finally {
      // Runs on success and on every failure, including the CURSOR_NOT_OPEN and ROW_NOT_FETCHED
      // throws above, so the busy flag never stays set.
      setBusy(false);
    }
    // Reached only after a successful delete. A second deleteFetched or updateFetched now throws
    // ROW_NOT_FETCHED until another row is fetched. Clearing the modified state also keeps pending
    // edits to the deleted row from being written.
    setRowFetched(false);
    getCurrentRow().setModified(false);
    eventSender.fireDeleteFetched();
  }

  public UserConfigRow getCurrentRow() {
    return (UserConfigRow)currentRow;
  }

  protected void notifyChange(String eventName, Object selectedColumn, Object lastValidRow) {
    super.notifyChange(eventName, selectedColumn, lastValidRow);
  }

  /**
   * Resolves the connection in a fixed order: the cursor's own connection, then UserConfigRow's
   * default, then DbConnection's global default. For example, with no own connection and no row
   * default set, the global default is returned.
   */
  public DbConnection getConnection() {
    if (getOwnConnection() != null) {
      return getOwnConnection();
    }
    if (UserConfigRow.getDefaultConnection() != null) {
      return UserConfigRow.getDefaultConnection();
    }
    return DbConnection.getDefault();
  }

  /**
   * Lists 33 columns in a fixed order, and UserConfigMapper reads them back by position 1 to 33.
   * Adding, removing or reordering a column here needs the same change in the mapper and in
   * updateFetched. The text ends with a space after the T1 alias, so a tail such as a WHERE or
   * ORDER BY clause can be appended directly.
   */
  public static String buildSelectSql() {
    return "SELECT T1.\"NAME\",                    T1.\"FIRSTNAME\",                    T1.\"DEPCOD\",                    T1.\"USERCOD\",                    T1.\"BCASEKEY\",                    T1.\"BCASE1KEY\",                    T1.\"TRASHKEY\",                    T1.\"HOMEKEY\",                    T1.\"RMAILKEY\",                    T1.\"SMAILKEY\",                    T1.\"LOGSMAILKEY\",                    T1.\"PANEL1\",                    T1.\"PANEL2\",                    T1.\"PANEL3\",                    T1.\"PANEL4\",                    T1.\"PANEL5\",                    T1.\"MODEST\",                    T1.\"COD\",                    T1.\"USERIGHT\",                    T1.\"BASEDIR\",                    T1.\"CONFIGNAME\",                    T1.\"CKEY\",                    T1.\"MAILUSERID\",                    T1.\"MAILPSW\",                    T1.\"MAILSTORSER\",                    T1.\"MAILTRANSSER\",                    T1.\"MAILSTORPROT\",                    T1.\"MAILTRANSPROT\",                    T1.\"MAILSTORCLAS\",                    T1.\"MAILTRANSCLAS\",                    T1.\"EDITION\",                    T1.\"RELEASE\",                    T1.\"RFU\"         FROM " + UserConfigRow.getTableName() + "\"USERCONFIG\" T1 ";
  }

  protected Row createRow() {
    return new UserConfigRow();
  }

  /**
   * Prepares and executes the query and leaves the cursor open without fetching any row. Success
   * fires the opened event. Failures raise NO_CONNECT_EXIST or OPEN_FAILED.
   */
  public void open(String _whereArguments) throws DaException {
    if (!isLocal()) {
      if (isRemote()) {
        invokeRemote("open(String)", new Object[] {_whereArguments});
        return;
      }
    }
     try {
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      // Reopening an already open cursor first closes the previous statement and result set, so
      // the fields below are replaced rather than left dangling.
      if (isOpen()) {
        closeCursor();
      }
      // A null tail becomes the empty string. open(null) therefore runs the bare query over every
      // row of the table.
      String _realArguments = "";
      if (_whereArguments != null) {
        _realArguments = _whereArguments;
      }
      statement = getConnection().getJdbcConnection()
          .prepareStatement(buildSelectSql().concat(_realArguments));
     // Runs after the statement is prepared and before it executes, the only window in which
     // statement parameters can be set.
     bindParameters();
     resultSet = statement.executeQuery();
     // Installs the mapper that copies each fetched result-set row into a UserConfigRow by column
     // position.
     rowReader = new UserConfigMapper();
     // The cursor is marked open only after the query succeeds. When a SQLException occurs it
     // stays closed and the error is wrapped as OPEN_FAILED.
     setOpen(true);
   }
   catch (SQLException e) {
     throw new DaException("OPEN_FAILED", e);
   }
   finally {
    setBusy(false);
   }
    // Sits outside the try, so the event fires only when no exception was thrown.
    eventSender.fireOpened("open(String)");
  }

  /**
   * Runs the same query as open, but fetches rows at once and does not mark the cursor open here.
   * It raises SELECT_FAILED on a database error and fires the selected event only on success.
   */
  public void select(String _whereArguments) throws DaException {
    if (!isLocal()) {
      if (isRemote()) {
        invokeRemote("select(String)", new Object[] {_whereArguments});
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
      String _realArguments = "";
      if (_whereArguments != null) {
        _realArguments = _whereArguments;
      }
      statement = getConnection().getJdbcConnection()
          .prepareStatement(buildSelectSql().concat(_realArguments));
     bindParameters();
     resultSet = statement.executeQuery();
     rowReader = new UserConfigMapper();
    // Fetching happens inside the try, so a database error during the fetch is also reported as
    // SELECT_FAILED.
    fetchRows();
   }
   catch (SQLException e) {
     throw new DaException("SELECT_FAILED", e);
   }
   finally {
    // finishSelect runs on failure as well as success, and it runs before the busy flag is
    // cleared.
    finishSelect();
    setBusy(false);
   }
    eventSender.fireSelected("select(String)");
  }

  /**
   * Passes the connection on to the current row as well, which requires currentRow to be non-null
   * when this is called.
   */
  public void setConnection(DbConnection _connection) {
    super.setConnection(_connection);
    ((UserConfigRow)currentRow).setConnection(_connection);
  }

  /**
   * Writes the current row's changed columns back to the row the result set is positioned on. It
   * checks each changed value against its column's null and length rules as it binds. It throws
   * NO_CHANGES_MADE when nothing was modified.
   */
  public void updateFetched() throws DaException {
    if (!isLocal()) {
      if (isRemote()) {
        invokeRemote("updateFetched()", null);
        return;
      }
    }
    // The row is taken before the checks because it is needed again after the try, to clear its
    // modified state.
    UserConfigRow row = getCurrentRow();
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
      // The quote string is stored in a static field of UpdateSqlBuilder, which every user of the
      // builder shares. When quoteIdentifiers is false, whatever value was set earlier remains in
      // place.
      if (getConnection().quoteIdentifiers) {
        UpdateSqlBuilder.quote = getConnection().quoteString;
      }
      // The SET list comes from two flag arrays: the key flags cover name and firstname, and
      // modifiedFlags covers the other columns. The result set's cursor name is appended to the
      // end of the built text.
      PreparedStatement st = getConnection().getJdbcConnection()
          .prepareStatement(UserConfigRow.updateSqlBuilder.buildPositionedUpdateSql(UserConfigRow.getTableName(), row.getKeyFlags().dirtyFlags, row.modifiedFlags).concat(resultSet.getCursorName()));
      // Placeholders are numbered from 1, and the index advances only for changed columns. The
      // binding order below must match the order in which the builder emits columns. For example,
      // if only firstname and homekey changed, firstname binds to 1 and homekey to 2.
      int stIndex = 1;
        // Key-flag index 0 is name and index 1 is firstname. Both columns are required, and their
        // values are limited to 40 and 30 characters.
        if (row.getKeyFlags().dirtyFlags[0]) {
          if (row.getName() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "name");
          }
          if (row.getName().length() > 40) {
            throw new DaException("INVALID_LENGTH", "name");
          }
         st.setObject(stIndex++, row.getName(), Types.CHAR);
        }
        if (row.getKeyFlags().dirtyFlags[1]) {
          if (row.getFirstname() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
          }
          if (row.getFirstname().length() > 30) {
            throw new DaException("INVALID_LENGTH", "firstname");
          }
         st.setObject(stIndex++, row.getFirstname(), Types.CHAR);
        }
        // From here on, modifiedFlags index k is the column at select position k + 3. Index 0 is
        // depcod at position 3, and index 30 is rfu at position 33.
        if (row.modifiedFlags[0]) {
          if (row.getDepcod() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
          }
          if (row.getDepcod().length() > 2) {
            throw new DaException("INVALID_LENGTH", "depcod");
          }
         st.setObject(stIndex++, row.getDepcod(), Types.CHAR);
        }
        if (row.modifiedFlags[1]) {
          if (row.getUsercod() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
          }
          if (row.getUsercod().length() > 3) {
            throw new DaException("INVALID_LENGTH", "usercod");
          }
         st.setObject(stIndex++, row.getUsercod(), Types.CHAR);
        }
        if (row.modifiedFlags[2]) {
          if (row.getBcasekey() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "bcasekey");
          }
          if (row.getBcasekey().length() > 10) {
            throw new DaException("INVALID_LENGTH", "bcasekey");
          }
         st.setObject(stIndex++, row.getBcasekey(), Types.CHAR);
        }
        if (row.modifiedFlags[3]) {
          if (row.getBcase1key() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "bcase1key");
          }
          if (row.getBcase1key().length() > 10) {
            throw new DaException("INVALID_LENGTH", "bcase1key");
          }
         st.setObject(stIndex++, row.getBcase1key(), Types.CHAR);
        }
        if (row.modifiedFlags[4]) {
          if (row.getTrashkey() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "trashkey");
          }
          if (row.getTrashkey().length() > 10) {
            throw new DaException("INVALID_LENGTH", "trashkey");
          }
         st.setObject(stIndex++, row.getTrashkey(), Types.CHAR);
        }
        if (row.modifiedFlags[5]) {
          if (row.getHomekey() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "homekey");
          }
          if (row.getHomekey().length() > 10) {
            throw new DaException("INVALID_LENGTH", "homekey");
          }
         st.setObject(stIndex++, row.getHomekey(), Types.CHAR);
        }
        if (row.modifiedFlags[6]) {
          if (row.getRmailkey() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "rmailkey");
          }
          if (row.getRmailkey().length() > 10) {
            throw new DaException("INVALID_LENGTH", "rmailkey");
          }
         st.setObject(stIndex++, row.getRmailkey(), Types.CHAR);
        }
        if (row.modifiedFlags[7]) {
          if (row.getSmailkey() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "smailkey");
          }
          if (row.getSmailkey().length() > 10) {
            throw new DaException("INVALID_LENGTH", "smailkey");
          }
         st.setObject(stIndex++, row.getSmailkey(), Types.CHAR);
        }
        if (row.modifiedFlags[8]) {
          if (row.getLogsmailkey() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "logsmailkey");
          }
          if (row.getLogsmailkey().length() > 10) {
            throw new DaException("INVALID_LENGTH", "logsmailkey");
          }
         st.setObject(stIndex++, row.getLogsmailkey(), Types.CHAR);
        }
        // Nullable columns such as panel1 bind SQL NULL with the column's JDBC type instead of
        // throwing COLUMN_NOT_NULLABLE. The length limit is checked only for non-null values.
        if (row.modifiedFlags[9]) {
          if (row.getPanel1() == null) {
           st.setNull(stIndex++, Types.CHAR);
          }
          else { 
            if (row.getPanel1().length() > 10) {
              throw new DaException("INVALID_LENGTH", "panel1");
            }
           st.setObject(stIndex++, row.getPanel1(), Types.CHAR);
          }
        }
        if (row.modifiedFlags[10]) {
          if (row.getPanel2() == null) {
           st.setNull(stIndex++, Types.CHAR);
          }
          else { 
            if (row.getPanel2().length() > 10) {
              throw new DaException("INVALID_LENGTH", "panel2");
            }
           st.setObject(stIndex++, row.getPanel2(), Types.CHAR);
          }
        }
        if (row.modifiedFlags[11]) {
          if (row.getPanel3() == null) {
           st.setNull(stIndex++, Types.CHAR);
          }
          else { 
            if (row.getPanel3().length() > 10) {
              throw new DaException("INVALID_LENGTH", "panel3");
            }
           st.setObject(stIndex++, row.getPanel3(), Types.CHAR);
          }
        }
        if (row.modifiedFlags[12]) {
          if (row.getPanel4() == null) {
           st.setNull(stIndex++, Types.CHAR);
          }
          else { 
            if (row.getPanel4().length() > 10) {
              throw new DaException("INVALID_LENGTH", "panel4");
            }
           st.setObject(stIndex++, row.getPanel4(), Types.CHAR);
          }
        }
        if (row.modifiedFlags[13]) {
          if (row.getPanel5() == null) {
           st.setNull(stIndex++, Types.CHAR);
          }
          else { 
            if (row.getPanel5().length() > 10) {
              throw new DaException("INVALID_LENGTH", "panel5");
            }
           st.setObject(stIndex++, row.getPanel5(), Types.CHAR);
          }
        }
        // modest, cod and release each allow a single character, so "AB" is rejected with
        // INVALID_LENGTH.
        if (row.modifiedFlags[14]) {
          if (row.getModest() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "modest");
          }
          if (row.getModest().length() > 1) {
            throw new DaException("INVALID_LENGTH", "modest");
          }
         st.setObject(stIndex++, row.getModest(), Types.CHAR);
        }
        if (row.modifiedFlags[15]) {
          if (row.getCod() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "cod");
          }
          if (row.getCod().length() > 1) {
            throw new DaException("INVALID_LENGTH", "cod");
          }
         st.setObject(stIndex++, row.getCod(), Types.CHAR);
        }
        if (row.modifiedFlags[16]) {
         // useright is an int with no null case, and it is bound as a long after boxing.
         st.setLong(stIndex++, (new Integer(row.getUseright())).longValue());
        }
        // basedir is the one VARCHAR column allowed up to 255 characters. A longer value is
        // rejected before any statement runs.
        if (row.modifiedFlags[17]) {
          if (row.getBasedir() == null) {
           st.setNull(stIndex++, Types.VARCHAR);
          }
          else { 
            if (row.getBasedir().length() > 255) {
              throw new DaException("INVALID_LENGTH", "basedir");
            }
           st.setObject(stIndex++, row.getBasedir(), Types.VARCHAR);
          }
        }
        if (row.modifiedFlags[18]) {
          if (row.getConfigname() == null) {
           st.setNull(stIndex++, Types.CHAR);
          }
          else { 
            if (row.getConfigname().length() > 20) {
              throw new DaException("INVALID_LENGTH", "configname");
            }
           st.setObject(stIndex++, row.getConfigname(), Types.CHAR);
          }
        }
        // ckey is required and bound as VARCHAR, with a 50-character limit.
        if (row.modifiedFlags[19]) {
          if (row.getCkey() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "ckey");
          }
          if (row.getCkey().length() > 50) {
            throw new DaException("INVALID_LENGTH", "ckey");
          }
         st.setObject(stIndex++, row.getCkey(), Types.VARCHAR);
        }
        if (row.modifiedFlags[20]) {
          if (row.getMailuserid() == null) {
           st.setNull(stIndex++, Types.VARCHAR);
          }
          else { 
            if (row.getMailuserid().length() > 40) {
              throw new DaException("INVALID_LENGTH", "mailuserid");
            }
           st.setObject(stIndex++, row.getMailuserid(), Types.VARCHAR);
          }
        }
        if (row.modifiedFlags[21]) {
          if (row.getMailpsw() == null) {
           st.setNull(stIndex++, Types.VARCHAR);
          }
          else { 
            if (row.getMailpsw().length() > 50) {
              throw new DaException("INVALID_LENGTH", "mailpsw");
            }
           st.setObject(stIndex++, row.getMailpsw(), Types.VARCHAR);
          }
        }
        if (row.modifiedFlags[22]) {
          if (row.getMailstorser() == null) {
           st.setNull(stIndex++, Types.VARCHAR);
          }
          else { 
            if (row.getMailstorser().length() > 70) {
              throw new DaException("INVALID_LENGTH", "mailstorser");
            }
           st.setObject(stIndex++, row.getMailstorser(), Types.VARCHAR);
          }
        }
        if (row.modifiedFlags[23]) {
          if (row.getMailtransser() == null) {
           st.setNull(stIndex++, Types.VARCHAR);
          }
          else { 
            if (row.getMailtransser().length() > 70) {
              throw new DaException("INVALID_LENGTH", "mailtransser");
            }
           st.setObject(stIndex++, row.getMailtransser(), Types.VARCHAR);
          }
        }
        if (row.modifiedFlags[24]) {
          if (row.getMailstorprot() == null) {
           st.setNull(stIndex++, Types.CHAR);
          }
          else { 
            if (row.getMailstorprot().length() > 10) {
              throw new DaException("INVALID_LENGTH", "mailstorprot");
            }
           st.setObject(stIndex++, row.getMailstorprot(), Types.CHAR);
          }
        }
        if (row.modifiedFlags[25]) {
          if (row.getMailtransprot() == null) {
           st.setNull(stIndex++, Types.CHAR);
          }
          else { 
            if (row.getMailtransprot().length() > 10) {
              throw new DaException("INVALID_LENGTH", "mailtransprot");
            }
           st.setObject(stIndex++, row.getMailtransprot(), Types.CHAR);
          }
        }
        if (row.modifiedFlags[26]) {
          if (row.getMailstorclas() == null) {
           st.setNull(stIndex++, Types.VARCHAR);
          }
          else { 
            if (row.getMailstorclas().length() > 70) {
              throw new DaException("INVALID_LENGTH", "mailstorclas");
            }
           st.setObject(stIndex++, row.getMailstorclas(), Types.VARCHAR);
          }
        }
        if (row.modifiedFlags[27]) {
          if (row.getMailtransclas() == null) {
           st.setNull(stIndex++, Types.VARCHAR);
          }
          else { 
            if (row.getMailtransclas().length() > 70) {
              throw new DaException("INVALID_LENGTH", "mailtransclas");
            }
           st.setObject(stIndex++, row.getMailtransclas(), Types.VARCHAR);
          }
        }
        if (row.modifiedFlags[28]) {
          if (row.getEdition() == null) {
           st.setNull(stIndex++, Types.CHAR);
          }
          else { 
            if (row.getEdition().length() > 10) {
              throw new DaException("INVALID_LENGTH", "edition");
            }
           st.setObject(stIndex++, row.getEdition(), Types.CHAR);
          }
        }
        if (row.modifiedFlags[29]) {
          if (row.getRelease() == null) {
            throw new DaException("COLUMN_NOT_NULLABLE", "release");
          }
          if (row.getRelease().length() > 1) {
            throw new DaException("INVALID_LENGTH", "release");
          }
         st.setObject(stIndex++, row.getRelease(), Types.CHAR);
        }
        if (row.modifiedFlags[30]) {
          if (row.getRfu() == null) {
           st.setNull(stIndex++, Types.CHAR);
          }
          else { 
            if (row.getRfu().length() > 10) {
              throw new DaException("INVALID_LENGTH", "rfu");
            }
           st.setObject(stIndex++, row.getRfu(), Types.CHAR);
          }
        }
      // The statement is closed here only on the success path.
      st.executeUpdate();
      st.close();
    }
    catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "updateFetched() ", e);
    }
    finally {
      setBusy(false);
    }
    // Reached only after a successful update. After any failure the row is still marked modified,
    // so the same call can be repeated.
    row.setModified(false);
    eventSender.fireUpdateFetched();
  }

}
