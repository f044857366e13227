/*
 * Cursor over the task table. open prepares the SELECT with the caller's condition appended and
 * leaves the result set open for row-by-row work. select runs the same query but loads the rows
 * through fetchRows. TaskRowReader fills the Task rows that newRow supplies. deleteFetched and
 * updateFetched act on the fetched row with WHERE CURRENT OF the JDBC cursor name, so they need an
 * open cursor and a fetched row. When the cursor is not local but remote, each data method
 * forwards to invokeRemote instead, and connections are resolved in the order own, Task shared,
 * then default.
 */
package app.task6;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class TaskQuery extends BaseCursor {

  public TaskQuery() {
    super();
  }

  public TaskQuery(DbConnection _connection) {
    super(_connection);
  }

  //methodExecutor
  public void invokeMethod(String _method,Object[] _arguments) throws Exception {
    // Dispatch matches the exact signature strings that deleteFetched and updateFetched pass to
    // invokeRemote; any other string goes to the superclass.
    if (_method.equals("deleteFetched()")) {
      deleteFetched();
    }
    else if (_method.equals("updateFetched()")) {
      updateFetched();
    }
    else {
      super.invokeMethod(_method,_arguments);
    }
  }

  ItemEventSender getCursorState() {
    return eventSender;
  }

  protected final Row newRow() {
    Task task = (Task)createRecord();

    // The cursor's own connection may be null here, in which case the row gets none.
    task.setConnection(getOwnConnection());
    return task;
  }

  protected void setBusy(boolean _locked) {
    super.setBusy(_locked);
  }

  public void deleteFetched() throws DaException {
    // invokeRemote
    if (!isLocal()&&isRemote()) {
      invokeRemote("deleteFetched()",null);
      return;
    }

    // design variables
    PreparedStatement statement;

    // trap database problems
    try {
      // verify resultSet position
      if (!isOpen()) {
        throw new DaException("CURSOR_NOT_OPEN");
      }

      // verify row to delete
      if (!isRowFetched()) {
        throw new DaException("ROW_NOT_FETCHED");
      }

      // issue positioned delete
      statement = resolveConnection().getJdbcConnection().prepareStatement((("DELETE FROM ".concat(String.valueOf(Task.getTablePrefix()))).concat("\"task\" WHERE CURRENT OF ")).concat(String.valueOf(resultSet.getCursorName())));
      try {
        // The inner finally closes the statement even if the delete fails.
        statement.executeUpdate();
      }
      finally {
        // release resources
        statement.close();
      }
    }
    // wrap jdbc error
    catch (SQLException exception) {
      throw new DaException("ERROR_IN_METHOD","deleteFetched() ",exception);
    }
    finally {
      // Runs on every exit, including the CURSOR_NOT_OPEN and ROW_NOT_FETCHED throws.
      setBusy(false);
    }

    // freeze
    setRowFetched(false);
    ((Task)currentRow).setModified(false);

    // post event
    eventSender.fireDeleteFetched();
  }

  public Task getRecord() {
    return (Task)currentRow;
  }

  protected void notifyChange(String _name,Object _oldValue,Object _newValue) {
    super.notifyChange(_name,_oldValue,_newValue);
  }

  public DbConnection resolveConnection() {
    // The cursor's own connection wins, then the shared Task connection, then the global default.
    if (getOwnConnection() != null) {
      return getOwnConnection();
    }
    if (Task.getSharedConnection() != null) {
      return Task.getSharedConnection();
    }
    return DbConnection.getDefault();
  }

  public static String buildSelectSql() {
    // Column order primkey, etat, debut, fin, intitule, description, resultat must match indexes 1
    // to 7 in TaskRowReader. The text ends in "T1 " so a condition such as WHERE T1."etat" = 'A'
    // can be appended directly.
    return "SELECT T1.\"primkey\",                    T1.\"etat\",                    T1.\"debut\",                    T1.\"fin\",                    T1.\"intitule\",                    T1.\"description\",                    T1.\"resultat\"         FROM ".concat(String.valueOf(Task.getTablePrefix())).concat("\"task\" T1 ");
  }

  protected Row createRecord() {
    return new Task();
  }

  /**
   * Unlike select, this fetches nothing and sets the open flag only if the query succeeded.
   */
  public void open(String _condition) throws DaException {
    // invokeRemote
    if (!isLocal()&&isRemote()) {
      invokeRemote("open(String)",new Object[] { _condition });
      return;
    }

    // trap connection problems
    try {
      // verify connection
      if (resolveConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }

      // close current resultSet
      if (isOpen()) {
        // The previous result set is closed before the statement and resultSet fields are
        // replaced.
        closeCursor();
      }

      // validate sql string
      if (_condition == null) {
        // A null condition becomes empty, which selects the whole table.
        _condition = "";
      }

      // form statement
      statement = resolveConnection().getJdbcConnection().prepareStatement((buildSelectSql()).concat(String.valueOf(_condition)));

      // configure statement
      bindParameters();

      // issue select
      resultSet = statement.executeQuery();

      // construct row reader
      rowReader = new TaskRowReader();

      // freeze open
      setOpen(true);
    }

    // wrap jdbc error
    catch (SQLException exception) {
      throw new DaException("OPEN_FAILED",exception);
    }
    finally {
      setBusy(false);
    }

    // post event
    eventSender.fireOpened("open(String)");
  }

  /**
   * Same query as open, but the rows are loaded with fetchRows and the cursor is not marked open.
   */
  public void select(String _condition) throws DaException {
    // invokeRemote
    if (!isLocal()&&isRemote()) {
      invokeRemote("select(String)",new Object[] { _condition });
      return;
    }

    // trap connection problems
    try {
      // verify connection
      if (resolveConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }

      // close current resultSet
      if (isOpen()) {
        closeCursor();
      }

      // validate sql string
      if (_condition == null) {
        _condition = "";
      }

      // form statement
      statement = resolveConnection().getJdbcConnection().prepareStatement((buildSelectSql()).concat(String.valueOf(_condition)));

      // configure statement
      bindParameters();

      // issue select
      resultSet = statement.executeQuery();

      // construct row reader
      rowReader = new TaskRowReader();

      // load results
      fetchRows();
    }

    // wrap jdbc error
    catch (SQLException exception) {
      throw new DaException("SELECT_FAILED",exception);
    }
    finally {
      // finishSelect runs before setBusy(false) on success and on failure alike.
      finishSelect();
      setBusy(false);
    }

    // post event
    eventSender.fireSelected("select(String)");
  }

  public void setConnection(DbConnection _connection) {
    super.setConnection(_connection);

    ((Task)currentRow).setConnection(_connection);
  }

  public void updateFetched() throws DaException {
    // invokeRemote
    if (!isLocal()&&isRemote()) {
      invokeRemote("updateFetched()",null);
      return;
    }

    // design variables
    PreparedStatement statement;
    Task task;
    int variable;

    // current currentRow
    task = getRecord();

    // trap database problems
    try {
      // verify resultSet position
      if (!isOpen()) {
        throw new DaException("CURSOR_NOT_OPEN");
      }

      // verify row to update
      if (!isRowFetched()) {
        throw new DaException("ROW_NOT_FETCHED");
      }

      // verify changes
      if (!task.isModified()) {
        throw new DaException("NO_CHANGES_MADE");
      }

      // set identifier quotation
      if (resolveConnection().quoteIdentifiers) {
        UpdateSqlBuilder.quote = resolveConnection().quoteString;
      }

      // generate positioned update
      statement = resolveConnection().getJdbcConnection().prepareStatement((Task.sqlBuilder.buildPositionedUpdateSql(Task.getTablePrefix(),task.getData().modifiedFlags,task.modified)).concat(String.valueOf(resultSet.getCursorName())));

      // number variables
      variable = 1;

      // null not allowed on primkey
      if (task.getData().modifiedFlags[0]) {
        if (task.getPrimkey() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE","primkey");
        }
        if (task.getPrimkey().length() > 10) {
          throw new DaException("INVALID_LENGTH","primkey");
        }

        // set variable
        statement.setObject(variable++,task.getPrimkey(),Types.CHAR);
      }

      //  null not allowed on etat
      if (task.modified[0]) {
        if (task.getState() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE","etat");
        }
        if (task.getState().length() > 1) {
          throw new DaException("INVALID_LENGTH","etat");
        }

        // set variable
        statement.setObject(variable++,task.getState(),Types.CHAR);
      }

      //  null not allowed on debut
      if (task.modified[1]) {
        if (task.getStartDate() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE","debut");
        }

        // set variable
        statement.setObject(variable++,task.getStartDate(),Types.TIMESTAMP);
      }

      //  null not allowed on fin
      if (task.modified[2]) {
        if (task.getEndDate() == null) {
          throw new DaException("COLUMN_NOT_NULLABLE","fin");
        }

        // set variable
        statement.setObject(variable++,task.getEndDate(),Types.TIMESTAMP);
      }

      // null allowed on intitule
      if (task.modified[3]) {
        // Nullable columns bind SQL NULL with setNull rather than setObject.
        if (task.getTitle() == null) {
          statement.setNull(variable++,Types.VARCHAR);
        }
        else {
          if (task.getTitle().length() > 255) {
            throw new DaException("INVALID_LENGTH","intitule");
          }

          // set variable
          statement.setObject(variable++,task.getTitle(),Types.VARCHAR);
        }
      }

      // null allowed on description
      if (task.modified[4]) {
        if (task.getDescription() == null) {
          statement.setNull(variable++,Types.VARCHAR);
        }
        else {
          if (task.getDescription().length() > 255) {
            throw new DaException("INVALID_LENGTH","description");
          }

          // set variable
          statement.setObject(variable++,task.getDescription(),Types.VARCHAR);
        }
      }

      // null allowed on resultat
      if (task.modified[5]) {
        if (task.getResult() == null) {
          statement.setNull(variable++,Types.VARCHAR);
        }
        else {
          if (task.getResult().length() > 255) {
            throw new DaException("INVALID_LENGTH","resultat");
          }

          // set variable
          statement.setObject(variable++,task.getResult(),Types.VARCHAR);
        }
      }

      // issue update
      statement.executeUpdate();

      // release resources
      statement.close();
    }

    // wrap jdbc error
    catch (SQLException exception) {
      throw new DaException("ERROR_IN_METHOD","updateFetched() ",exception);
    }
    finally {
      setBusy(false);
    }
    // Cleared only after a successful update; a thrown DaException leaves the row modified so the
    // update can be retried.
    task.setModified(false);

    // post event
    eventSender.fireUpdateFetched();
  }
}
