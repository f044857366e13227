/*
 * A cursor over the accesright table that builds its SELECT text and either opens a result set or
 * selects rows through JDBC. It deletes or updates the currently fetched row with positioned WHERE
 * CURRENT OF statements. Each data operation first checks whether the cursor is remote and, if so,
 * forwards the call by action string through invokeRemote; invokeMethod maps deleteFetched() and
 * updateFetched() back to the local methods. AccessRightRowReader fills rows by column position,
 * so it must match buildSelectSql. Each of the four operations clears the busy flag in a finally
 * block and fires its event only after it succeeds.
 */
package accessright;

import app.db.Row;
import app.db.UpdateSqlBuilder;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.BaseCursor;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class AccessRightDataSet extends BaseCursor {
  public AccessRightDataSet() {
    }

  public AccessRightDataSet(DbConnection dbc) {
    super(dbc);
    }

  /**
   * Dispatches the action strings recorded by invokeRemote back to their methods. Any other action
   * goes to BaseCursor.
   */
  public void invokeMethod(String action, Object[] args) throws Exception {
    if(action.equals("deleteFetched()")) {
      deleteFetched();
    } else if(action.equals("updateFetched()")) {
      updateFetched();
    } else super.invokeMethod(action, args);
    }

  ItemEventSender getStateHandler()  {
    return eventSender;
    }

  protected final Row newRow() {
     // The cast holds because createRow returns an AccessRight2; the row gets the cursor's
     // connection so that both use the same one.
     AccessRight2 row =(AccessRight2) createRow();
    row.setConnection(getConnection());
    return row;
    }

  protected void setBusy (boolean value)  {
    super.setBusy( value);
    }

  public void deleteFetched() throws DaException {
    // Remote, non-local cursors forward the call and return at once, so none of the checks or the
    // busy reset below run on this side.
    if(!isLocal() && isRemote()) {
      this.invokeRemote("deleteFetched()", null);
      return;
      }
    try {
      // These DaExceptions are not caught by the SQLException handler, so they propagate, but the
      // finally block still clears the busy flag.
      if(!isOpen()) throw new DaException("CURSOR_NOT_OPEN");
      if(!isRowFetched()) throw new DaException("ROW_NOT_FETCHED");
      // The prefix is joined directly to the quoted table name, so a prefix of app. gives
      // app."accesright"; WHERE CURRENT OF targets the row the open result set is positioned on.
      PreparedStatement st = this.getDbConnection().getJdbcConnection().prepareStatement("DELETE FROM " +AccessRight2.getSchemaPrefix()+"\"accesright\" WHERE CURRENT OF "
          + resultSet.getCursorName());
      try {
        st.executeUpdate();
        }
      finally {
        st.close();
        }
      }
    catch(SQLException sqe) {
      throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", sqe);
      }
    finally {
      setBusy( false);
      }
    // Reached only after a successful delete: the cursor no longer counts as having a fetched row,
    // and the row's change flags are reset.
    setRowFetched( false);
    AccessRight2 row = getCurrentRow();
    row.setModified( false);
    eventSender.fireDeleteFetched();
    }

  public  AccessRight2 getCurrentRow()  {
    return (AccessRight2)currentRow;
    }

  protected void notifyChange (String fieldName, Object oldval, Object newval)  {
    super.notifyChange(fieldName, oldval, newval);
    }

  public DbConnection getDbConnection () {
    // Resolution order is the cursor's own connection, then the AccessRight2 default set through
    // AccessRight.setSession, then the global DbConnection default.
    if(getConnection() != null) {
      return this.getConnection();
      }
    else if(AccessRight2.getDefaultConnection() != null) {
      return AccessRight2.getDefaultConnection();
      } else {
      return DbConnection.getDefault();
      }
    }

  public static String buildSelectSql () {
    // This column order fixes the positions AccessRightRowReader reads: elemkey 1, name 2,
    // firstname 3, typ 4, cod 5, lastacc 6, tlastacc 7. The text ends in "T1 ", so a where clause
    // is appended as is but must bring its own keyword, as in WHERE T1."typ" = ?.
    return ("SELECT T1.\"elemkey\","
      +"                    T1.\"name\","
      +"                    T1.\"firstname\","
      +"                    T1.\"typ\","
      +"                    T1.\"cod\","
      +"                    T1.\"lastacc\","
      +"                    T1.\"tlastacc\"         FROM "+AccessRight2.getSchemaPrefix()+"\"accesright\" T1 ");
    }

  protected Row createRow() {
    return new AccessRight2();
    }

  public void open(String whereclause) throws DaException {
    if(!isLocal() && isRemote()) {
      this.invokeRemote("open(String)", new Object[]{whereclause});
      return;
      }
    try {
      if(getDbConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
        }
      // Reopening closes the previous cursor first, so one instance holds at most one result set.
      if(isOpen()) closeCursor();
      // A null clause is treated as empty, which selects every row.
      if(whereclause == null) whereclause = "";
      statement = this.getDbConnection().getJdbcConnection().prepareStatement(buildSelectSql()
        + whereclause);
      bindParameters();
      resultSet = statement.executeQuery();
      rowReader = new AccessRightRowReader();
      setOpen( true);
      }
    catch(SQLException e) {
      throw new DaException("OPEN_FAILED", e);
      }
    finally {
      setBusy( false);
      }
    eventSender.fireOpened("open(String)");
    }

  public void select(String whereclause) throws DaException {
    if(!isLocal() && isRemote()) {
      this.invokeRemote("select(String)", new Object[]{whereclause});
      return;
      }
    try {
      if(getDbConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
        }
      if(isOpen()) closeCursor();
      if(whereclause == null) whereclause = "";
      statement = this.getDbConnection().getJdbcConnection().prepareStatement(buildSelectSql()
        + whereclause);
      bindParameters();
      resultSet = statement.executeQuery();
      rowReader = new AccessRightRowReader();
      // Unlike open, select reads the rows at once through fetchRows instead of marking the cursor
      // open, and finishSelect runs even when the query fails.
      fetchRows();
      }
    catch(SQLException e) {
      throw new DaException("SELECT_FAILED", e);
      }
    finally {
      finishSelect();
      setBusy( false);
      }
    eventSender.fireSelected("select(String)");
    }

  public void setConnection (DbConnection conn)  {
    super.setConnection(conn);
     // currentRow must already be an AccessRight2 here, because the new connection is passed on to
     // it.
     AccessRight2 r =(AccessRight2) currentRow;
    r.setConnection(conn);
    }

  public void updateFetched() throws DaException {
    if(!isLocal() && isRemote()) {
      this.invokeRemote("updateFetched()", null);
      return;
      }
     AccessRight2 updated = getCurrentRow();
    try {
      if(!isOpen()) throw new DaException("CURSOR_NOT_OPEN");
      if(!isRowFetched()) throw new DaException("ROW_NOT_FETCHED");
      if(!updated.isModified()) throw new DaException("NO_CHANGES_MADE");
      // UpdateSqlBuilder.quote is a static field, so this assignment is shared by all users of
      // that class.
      if(this.getDbConnection().quoteIdentifiers) {
        UpdateSqlBuilder.quote = this.getDbConnection().quoteString;
        }
      // positioned update of the changed columns on the cursor's current row
      PreparedStatement st = this.getDbConnection().getJdbcConnection().prepareStatement(AccessRight2.metadata.buildPositionedUpdateSql(AccessRight2.getSchemaPrefix(),
          updated.getData().changed, updated.changed)
          + resultSet.getCursorName());
       // Parameters are bound in the order buildPositionedUpdateSql lists the columns: the changed flags of
       // getData() first (elemkey, name, firstname), then the row's own flags (typ, cod, lastacc,
       // tlastacc). The counter i advances only for changed columns.
       int i =1;
      // Each changed column is checked before binding: null raises COLUMN_NOT_NULLABLE and an
      // over-long value raises INVALID_LENGTH, with limits of 10 for elemkey, 40 for name, 30 for
      // firstname and 1 for typ and cod. The timestamps are checked only for null. For example, if
      // only name and cod changed, name binds at 1 and cod at 2.
      if(updated.getData().changed[0]) {
        if(updated.getElemkey() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
        if(updated.getElemkey().length() > 10)
          throw new DaException("INVALID_LENGTH", "elemkey");
        st.setObject(i++, updated.getElemkey(), java.sql.Types.CHAR);
        }
      if(updated.getData().changed[1]) {
        if(updated.getName() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "name");
        if(updated.getName().length() > 40)
          throw new DaException("INVALID_LENGTH", "name");
        st.setObject(i++, updated.getName(), java.sql.Types.VARCHAR);
        }
      if(updated.getData().changed[2]) {
        if(updated.getFirstname() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
        if(updated.getFirstname().length() > 30)
          throw new DaException("INVALID_LENGTH", "firstname");
        st.setObject(i++, updated.getFirstname(), java.sql.Types.VARCHAR);
        }
      if(updated.changed[0]) {
        if(updated.getTyp() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "typ");
        if(updated.getTyp().length() > 1)
          throw new DaException("INVALID_LENGTH", "typ");
        st.setObject(i++, updated.getTyp(), java.sql.Types.CHAR);
        }
      if(updated.changed[1]) {
        if(updated.getCod() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "cod");
        if(updated.getCod().length() > 1)
          throw new DaException("INVALID_LENGTH", "cod");
        st.setObject(i++, updated.getCod(), java.sql.Types.CHAR);
        }
      if(updated.changed[2]) {
        if(updated.getLastacc() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
        st.setObject(i++, updated.getLastacc(), java.sql.Types.TIMESTAMP);
        }
      if(updated.changed[3]) {
        if(updated.getTlastacc() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");
        st.setObject(i++, updated.getTlastacc(), java.sql.Types.TIMESTAMP);
        }
      st.executeUpdate();
      st.close();
      }
    catch(SQLException sqe) {
      throw new DaException("ERROR_IN_METHOD", "updateFetched() ", sqe);
      }
    finally {
      setBusy( false);
      }
    // Change flags are cleared only after a successful update, so a failed update leaves them set.
    updated.setModified( false);
    eventSender.fireUpdateFetched();
    }
  }
