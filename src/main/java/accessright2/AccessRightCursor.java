package accessright2;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.SQLException;

/**
 * Cursor over ACCESRIGHT rows. Each public operation first forwards itself to the server when the
 * cursor is remote and not local. Each clears the busy flag in a finally block, so it is cleared
 * even when the operation fails.
 */
public class AccessRightCursor extends BaseCursor {
  /**
   *  Create an AccessRight cursor.
   *  Default constructor
   */
  public AccessRightCursor() {
    super();
  }

  /**
   *  Create an AccessRight cursor. This is a clientside constructor
   *  with a specific DbConnection.
   *  @param  external    a clientside connection to associate with this cursor
   */
  public AccessRightCursor(DbConnection external) {
    super(external);
  }

  /**
   *  Dispatch a method call by its signature string.
   *
   *  @param sigStr        a method signature such as "deleteFetched()"
   */

  public void invokeMethod(String sigStr, Object[] values) throws Exception {
    // The signature strings must match exactly the ones passed to invokeRemote below. Any other
    // signature falls through to the base cursor.
    if      (sigStr.equals("deleteFetched()"))
      deleteFetched();
    else if (sigStr.equals("updateFetched()"))
      updateFetched();
    else
      super.invokeMethod(sigStr, values);
  }

  /**
   *  Returns the event sender of the cursor.
   */
  ItemEventSender getEventSender() {
    return eventSender;
  }

  /**
   *  Construct an empty instance of an AccessRight bound to the connection of this cursor.
   */
  protected final Row newRow() {
    // The new record gets this cursor's own connection, not the global or default fallback that
    // getConnection() would choose.
    Row instance = createRecord();

    ((AccessRight) instance).setConnection(getOwnConnection());
    return instance;

  }

  protected void setBusy(boolean flag) {
    super.setBusy(flag);
  }

  public void deleteFetched() throws DaException {
    // call must be executed on server ?
    if ((!isLocal()) && (isRemote())) {
      invokeRemote("deleteFetched()", null);
      return;
    }

    try {

      // check the state of the cursor
      if (!isOpen())
        throw new DaException("CURSOR_NOT_OPEN");

      // check if current row is set
      if (!isRowFetched())
        throw new DaException("ROW_NOT_FETCHED");

      // This is a positioned delete. It needs the open result set's cursor name, so the cursor
      // must be open and positioned on a fetched row.
      java.sql.PreparedStatement statement = getConnection().getJdbcConnection().prepareStatement("DELETE FROM " + AccessRight.getSchemaPrefix() + "ACCESRIGHT WHERE CURRENT OF " + resultSet.getCursorName());

      try {
        statement.executeUpdate();
      } finally {
        statement.close();
      }

    } catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", e);
    }
    finally {
      setBusy(false);
    }

    // These state changes and the event run only after the delete succeeds. An exception skips
    // them and leaves the row marked as fetched.
    setRowFetched(false);
    getCurrentRecord().setModified(false);
    eventSender.fireDeleteFetched();
  }

  public AccessRight getCurrentRecord() {
    return (AccessRight) currentRow;
  }

  protected void notifyChange(String methodName, Object oldValue, Object newValue) {
    super.notifyChange(methodName, oldValue, newValue);
  }

  public DbConnection getConnection() {
    // The connection is chosen in this order: the cursor's own connection, then AccessRight's
    // global one, then the process default.
    if (getOwnConnection() != null)
      return getOwnConnection();

    if (AccessRight.getGlobalConnection() != null)
      return AccessRight.getGlobalConnection();

    return DbConnection.getDefault();
  }

  /**
   *  Get the select string used by this cursor class.
   */
  public static String getSelectSql() {
    // The order of this select list fixes the column indexes 1 to 7 that AccessRightRowMapper
    // reads.
    return "SELECT T1.ELEMKEY,          "+
           "          T1.NAME,          "+
           "          T1.FIRSTNAME,          "+
           "          T1.TYP,          "+
           "          T1.COD,          "+
           "          T1.LASTACC,          "+
           "          T1.TLASTACC     "+
           "    FROM " + AccessRight.getSchemaPrefix() + "ACCESRIGHT T1 ";
  }

  /**
   *  Construct an empty instance of an AccessRight.
   *  @return a new instance of class AccessRight.
   */
  protected Row createRecord() {
    return new AccessRight();
  }

  /**
   *  Open an AccessRight cursor on the rows matching the where clause.
   *  @param  where a SQL fragment appended to the select statement, may be null.
   */
  public void open(String where) throws DaException {
    // call must be executed on server ?
    if ((!isLocal()) && (isRemote())) {
      invokeRemote("open(String)", new Object[] {where});
      return;
    }

    try {
      if (getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");

      // Any open cursor is closed before statement and resultSet are replaced, so the previous
      // ones are released first.
      if (isOpen())
        closeCursor();

      // The where fragment is appended directly after "T1 ", so it must begin with its own keyword
      // such as WHERE or ORDER BY. Null selects every row.
      if (where == null)
        where = "";

      statement = getConnection().getJdbcConnection().prepareStatement(getSelectSql() + where);

      bindParameters();
      resultSet = statement.executeQuery();
      rowReader = new AccessRightRowMapper();

      setOpen(true);
    } catch (SQLException e) {
      throw new DaException("OPEN_FAILED", e);
    }
    finally {
      setBusy(false);
    }

    eventSender.fireOpened("open(String)");
  }

  /**
   *  Load a cursor. A select query based on the supplied where clause, populates the collection referenced by this cursor
   *  @param  where a SQL fragment appended to the select statement, may be null.
   *
   */
  public void select(String where) throws DaException {
    // call must be executed on server ?
    if ((!isLocal()) && (isRemote())) {
      invokeRemote("select(String)", new Object[] {where});
      return;
    }

    try {
      if (getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");

      if (isOpen())
        closeCursor();

      if (where == null)
        where = "";

      statement = getConnection().getJdbcConnection().prepareStatement(getSelectSql() + where);

      bindParameters();
      resultSet = statement.executeQuery();
      rowReader = new AccessRightRowMapper();
      fetchRows();
    } catch (SQLException e) {
      throw new DaException("SELECT_FAILED", e);
    }
    finally {
      // finishSelect runs even when the query or the fetch throws.
      finishSelect();
      setBusy(false);
    }

    eventSender.fireSelected("select(String)");
  }

  /**
   *  Set a database connection associated with this cursor.
   *  @param  connection a valid database connection
   */
  public void setConnection(DbConnection connection) {
    super.setConnection(connection);
    // assign external database connection to the cursorBound record.
    ((AccessRight) currentRow).setConnection(connection);
  }

  /**
   *  Commit a positioned update for the current row.
   */
  public void updateFetched() throws DaException {
    // call must be executed on server ?
    if ((!isLocal()) && (isRemote())) {
      invokeRemote("updateFetched()", null);
      return;
    }

    AccessRight origRecord = getCurrentRecord();

    try {
      // check the state of the cursor
      if (!isOpen())
        throw new DaException("CURSOR_NOT_OPEN");

      // check if current row is set
      if (!isRowFetched())
        throw new DaException("ROW_NOT_FETCHED");

      // check if current row is modified
      if (!origRecord.isModified())
        throw new DaException("NO_CHANGES_MADE");

      // UpdateSqlBuilder.quote is static, so the setting applies to every later builder. It is not
      // reset when quoting is off.
      if (getConnection().quoteIdentifiers) {
        UpdateSqlBuilder.quote = getConnection().quoteString;
      }

      // The SET list is built only from changed columns. The positioned WHERE CURRENT OF clause
      // ends with the cursor name.
      java.sql.PreparedStatement statement = getConnection().getJdbcConnection().prepareStatement(AccessRight.dirtySqlBuilder.buildPositionedUpdateSql(AccessRight.getSchemaPrefix(), origRecord.getDataId().changed, origRecord.changed) + resultSet.getCursorName());

      // Binding walks the key flags changed[0..2], then the record flags changed[0..3], in the
      // same order they are passed to the builder. The index advances only for changed columns.
      // For example, if only name and cod changed, name binds at 1 and cod at 2.
      int index = 1;
      if (origRecord.getDataId().changed[0])

      {
        // Every changed column must be non-null. Character columns are also capped at their width:
        // elemkey 10, name 40, firstname 30, typ and cod 1.
        if (origRecord.getElemkey() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
        if (origRecord.getElemkey().length() > 10)
          throw new DaException("INVALID_LENGTH", "elemkey");

        statement.setObject(index++, origRecord.getElemkey(), java.sql.Types.CHAR);
      }
      if (origRecord.getDataId().changed[1])

      {
        if (origRecord.getName() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "name");
        if (origRecord.getName().length() > 40)
          throw new DaException("INVALID_LENGTH", "name");

        statement.setObject(index++, origRecord.getName(), java.sql.Types.VARCHAR);
      }
      if (origRecord.getDataId().changed[2])

      {
        if (origRecord.getFirstname() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
        if (origRecord.getFirstname().length() > 30)
          throw new DaException("INVALID_LENGTH", "firstname");

        statement.setObject(index++, origRecord.getFirstname(), java.sql.Types.VARCHAR);
      }
      if (origRecord.changed[0])

      {
        if (origRecord.getTyp() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "typ");
        if (origRecord.getTyp().length() > 1)
          throw new DaException("INVALID_LENGTH", "typ");

        statement.setObject(index++, origRecord.getTyp(), java.sql.Types.CHAR);
      }
      if (origRecord.changed[1])

      {
        if (origRecord.getCod() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "cod");
        if (origRecord.getCod().length() > 1)
          throw new DaException("INVALID_LENGTH", "cod");

        statement.setObject(index++, origRecord.getCod(), java.sql.Types.CHAR);
      }
      if (origRecord.changed[2])

      {
        if (origRecord.getLastacc() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");

        statement.setDate(index++, origRecord.getLastacc());
      }
      if (origRecord.changed[3])

      {
        if (origRecord.getTlastacc() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");

        statement.setTime(index++, origRecord.getTlastacc());
      }

      statement.executeUpdate();
      statement.close();
    } catch (SQLException e) {
      throw new DaException("ERROR_IN_METHOD", "updateFetched() ", e);
    }
    finally {
      setBusy(false);
    }

    // All dirty flags are cleared only after the update runs without error.
    origRecord.setModified(false);
    eventSender.fireUpdateFetched();
  }
}
