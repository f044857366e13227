/*
 * Cursor over the USERCONFIG table that runs a fixed 33-column SELECT plus a clause supplied by
 * the caller. It can also delete or update the row the open JDBC cursor is positioned on. Each
 * public data method first decides whether to run locally or to forward the call by name through
 * invokeRemote, and invokeMethod maps the same name strings back to deleteFetched and
 * updateFetched. Local runs share the statement, resultSet, currentRow and eventSender fields:
 * open or select must run first, a row must be fetched, and updateFetched then binds only the
 * columns the current row flags as changed. Each local path clears the busy flag on exit and fires
 * its event only after success.
 */
package app.db2;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Relies on cursor state not declared in this class: statement, resultSet, rowReader, currentRow
 * and eventSender are inherited fields that the methods below set or read.
 */
public class UserConfigQuery extends BaseCursor
{

  public UserConfigQuery()
  {
    super();
  }


  public UserConfigQuery(DbConnection po_dbconnection)
  {
    super(po_dbconnection);
  }


  /**
   * Dispatches a call that arrives by name. The string must match exactly, parentheses included,
   * so "deleteFetched" without them falls through to BaseCursor. pa_args is ignored for the two
   * names handled here because both methods take no arguments, and a null ps_cmd throws
   * NullPointerException at the first equals.
   */
  public void invokeMethod(String ps_cmd, Object[] pa_args) throws Exception
  {
    if (ps_cmd.equals("deleteFetched()"))
    {
      deleteFetched();
    }
    else if (ps_cmd.equals("updateFetched()"))
    {
      updateFetched();
    }
    else
    {
      super.invokeMethod(ps_cmd, pa_args);
    }
  }


  /**
   * Package-private access to the inherited event sender for other classes in app.db2.
   */
  ItemEventSender getEventSender()
  {
    return eventSender;
  }


  /**
   * Builds a row through createRow and binds it to this cursor's own connection, not the shared or
   * default one that getConnection may fall back to. The cast holds only while createRow returns a
   * UserConfigRow, which any subclass override must keep.
   */
  protected final Row newRow()
  {
    Row po_row = createRow();
    ((UserConfigRow) po_row).setConnection(getOwnConnection());
    return po_row;
  }


  protected void setBusy(boolean pb_busy)
  {
    super.setBusy(pb_busy);
  }


  //-----------------------------------------------------------------------------
  // deleteFetched()
  //-----------------------------------------------------------------------------
  public void deleteFetched() throws DaException
  {
    // Runs locally when the cursor is marked local or is not remote. Otherwise the whole call is
    // forwarded and none of the checks below run here.
    if (isLocal() || !isRemote())
    {
      try
      {
        // Checks the cursor state before touching JDBC, so an unopened cursor or one with no
        // fetched row fails with an error code and no SQL is sent.
        if (!isOpen())
        {
          throw new DaException("CURSOR_NOT_OPEN");
        }
        if (!isRowFetched())
        {
          throw new DaException("ROW_NOT_FETCHED");
        }
        // Positioned delete: WHERE CURRENT OF names the open result set's cursor, so the database
        // removes the row last fetched without any key in the statement. The schema prefix comes
        // from UserConfigRow, the same source getSelectPrefix uses for this table.
        String ls_prepSql = "DELETE FROM "
              + UserConfigRow.getSchemaPrefix() + "\"USERCONFIG\" WHERE CURRENT OF "
              + resultSet.getCursorName();
        PreparedStatement ps_ps = getConnection().getJdbcConnection().prepareStatement(ls_prepSql);
        // The inner finally closes the statement whether executeUpdate succeeds or throws.
        try
        {
          ps_ps.executeUpdate();
        }
        finally
        {
          ps_ps.close();
        }
      }
      catch (SQLException ex)
      {
        // JDBC failures are wrapped with the method name for context.
        throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", ex);
      }
      finally
      {
        // Clears busy on every exit, including the state-check failures above.
        setBusy(false);
      }
      // Reached only when nothing was thrown. The row is no longer fetched, so a second
      // deleteFetched without a new fetch fails with ROW_NOT_FETCHED, and the row's modified flag
      // is reset before listeners hear of the delete.
      setRowFetched(false);
      currentRow().setModified(false);
      eventSender.fireDeleteFetched();
    }
    else
    {
      invokeRemote("deleteFetched()", null);
    }
  }


  /**
   * Typed view of the inherited currentRow; the cast is valid while rows come from createRow.
   */
  public UserConfigRow currentRow()
  {
    return (UserConfigRow) currentRow;
  }


  protected void notifyChange(String event, Object oldValue, Object newValue)
  {
    super.notifyChange(event, oldValue, newValue);
  }


  /**
   * Resolution order is the cursor's own connection, then the connection held statically by
   * UserConfigRow, then the application default. For example, with no own connection but a shared
   * one set, all SQL in this class runs on the shared one. The chain is re-evaluated on every
   * call.
   */
  public DbConnection getConnection()
  {
    if (getOwnConnection() != null)
    {
      return getOwnConnection();
    }
    if (UserConfigRow.getSharedConnection() != null)
    {
      return UserConfigRow.getSharedConnection();
    }
    return DbConnection.getDefault();
  }


  /**
   * Returns the SELECT up to and including FROM with alias T1 and a trailing space, so the caller
   * appends a clause that starts with WHERE, ORDER BY or similar, e.g. "WHERE T1.\"USERCOD\" = ?".
   * The 33 columns are NAME and FIRSTNAME, followed by the 31 columns that updateFetched indexes
   * as changedColumns[0] (DEPCOD) through [30] (RFU). The padding spaces inside the literals are
   * ignored by SQL.
   */
  public static String getSelectPrefix()
  {
    return
      "SELECT "
      + "T1.\"NAME\",                    "
      + "T1.\"FIRSTNAME\",                    "
      + "T1.\"DEPCOD\",                    "
      + "T1.\"USERCOD\",                    "
      + "T1.\"BCASEKEY\",                    "
      + "T1.\"BCASE1KEY\",                    "
      + "T1.\"TRASHKEY\",                    "
      + "T1.\"HOMEKEY\",                    "
      + "T1.\"RMAILKEY\",                    "
      + "T1.\"SMAILKEY\",                    "
      + "T1.\"LOGSMAILKEY\",                    "
      + "T1.\"PANEL1\",                    "
      + "T1.\"PANEL2\",                    "
      + "T1.\"PANEL3\",                    "
      + "T1.\"PANEL4\",                    "
      + "T1.\"PANEL5\",                    "
      + "T1.\"MODEST\",                    "
      + "T1.\"COD\",                    "
      + "T1.\"USERIGHT\",                    "
      + "T1.\"BASEDIR\",                    "
      + "T1.\"CONFIGNAME\",                    "
      + "T1.\"CKEY\",                    "
      + "T1.\"MAILUSERID\",                    "
      + "T1.\"MAILPSW\",                    "
      + "T1.\"MAILSTORSER\",                    "
      + "T1.\"MAILTRANSSER\",                    "
      + "T1.\"MAILSTORPROT\",                    "
      + "T1.\"MAILTRANSPROT\",                    "
      + "T1.\"MAILSTORCLAS\",                    "
      + "T1.\"MAILTRANSCLAS\",                    "
      + "T1.\"EDITION\",                    "
      + "T1.\"RELEASE\",                    "
      + "T1.\"RFU\"         "
      + "FROM " + UserConfigRow.getSchemaPrefix() + "\"USERCONFIG\" T1 ";
  }


  /**
   * Factory for this cursor's rows; newRow and the casts in currentRow and setConnection depend on
   * it returning a UserConfigRow.
   */
  protected Row createRow()
  {
    return new UserConfigRow();
  }


  //-----------------------------------------------------------------------------
  // open()
  //-----------------------------------------------------------------------------
  public void open(String ps_addOnWhereClause) throws DaException
  {
    // Local path works as in deleteFetched; the remote path forwards the clause unchanged,
    // including null.
    if (isLocal() || !isRemote())
    {
      try
      {
        if (getConnection() == null)
        {
          throw new DaException("NO_CONNECT_EXIST");
        }
        // An already open cursor is closed before the new query replaces statement and resultSet.
        if (isOpen())
        {
          closeCursor();
        }
        // A null clause selects every row of the table, since the prefix alone is a complete
        // query.
        if (ps_addOnWhereClause == null)
        {
          ps_addOnWhereClause = "";
        }
        String ls_prepSql = getSelectPrefix() + ps_addOnWhereClause;
        // bindParameters runs after preparing and before executing, the only window in which
        // placeholders in the appended clause can be set.
        statement = getConnection().getJdbcConnection().prepareStatement(ls_prepSql);
        bindParameters();
        resultSet = statement.executeQuery();
        // A fresh RecordRowMapper is made for each query, and setOpen(true) is reached only after
        // executeQuery succeeded.
        rowReader = new RecordRowMapper();
        setOpen(true);
      }
      catch (SQLException e)
      {
        // SQL errors surface as OPEN_FAILED with the cause attached, and the opened event below
        // then does not fire.
        throw new DaException("OPEN_FAILED", e);
      }
      finally
      {
        setBusy(false);
      }
      eventSender.fireOpened("open(String)");
    }
    else
    {
      invokeRemote("open(String)", new Object[]
                   {
                     ps_addOnWhereClause
                   });
    }
  }


  //-----------------------------------------------------------------------------
  // select()
  //-----------------------------------------------------------------------------
  public void select(String ps_addOnWhereClause) throws DaException
  {
    // Same query setup as open, but instead of marking the cursor open it calls fetchRows right
    // after executing.
    if (isLocal() || !isRemote())
    {
      try
      {
        if (getConnection() == null)
        {
          throw new DaException("NO_CONNECT_EXIST");
        }
        if (isOpen())
        {
          closeCursor();
        }
        if (ps_addOnWhereClause == null)
        {
          ps_addOnWhereClause = "";
        }
        String ls_prepSql = getSelectPrefix() + ps_addOnWhereClause;
        statement = getConnection().getJdbcConnection().prepareStatement(ls_prepSql);
        bindParameters();
        resultSet = statement.executeQuery();
        rowReader = new RecordRowMapper();
        fetchRows();
      }
      catch (SQLException e)
      {
        throw new DaException("SELECT_FAILED", e);
      }
      finally
      {
        // finishSelect runs on both success and failure, before busy is cleared. A SQLException
        // yields SELECT_FAILED and skips the selected event.
        finishSelect();
        setBusy(false);
      }
      eventSender.fireSelected("select(String)");
    }
    else
    {
      invokeRemote("select(String)", new Object[]
                   {
                     ps_addOnWhereClause
                   });
    }
  }


  /**
   * The current row gets the same connection as the cursor. currentRow must be non-null here, or
   * the call throws NullPointerException.
   */
  public void setConnection(DbConnection po_connection)
  {
    super.setConnection(po_connection);
    ((UserConfigRow) currentRow).setConnection(po_connection);
  }


  //-----------------------------------------------------------------------------
  // updateFetched()
  //-----------------------------------------------------------------------------
  public void updateFetched() throws DaException
  {
    // The local path writes the changed columns of the fetched row back through the open cursor;
    // the remote path forwards the call without arguments.
    if (isLocal() || !isRemote())
    {
      // The row is captured once, so the checks, the bindings and the final modified reset all act
      // on the same object.
      UserConfigRow lo_row = currentRow();
      try
      {
        if (!isOpen())
        {
          throw new DaException("CURSOR_NOT_OPEN");
        }
        if (!isRowFetched())
        {
          throw new DaException("ROW_NOT_FETCHED");
        }
        // Only a row marked modified is written. After a successful update the flag is cleared, so
        // two updateFetched calls in a row without edits fail the second time with
        // NO_CHANGES_MADE.
        if (!lo_row.isModified())
        {
          throw new DaException("NO_CHANGES_MADE");
        }
        // When the connection quotes identifiers, its quote string goes into a static
        // UpdateSqlBuilder field shared by every builder. When it does not, the field keeps
        // whatever value an earlier call left there.
        if (getConnection().quoteIdentifiers)
        {
          UpdateSqlBuilder.quote = getConnection().quoteString;
        }
        // The statement text is built from two flag arrays: dirtyFlags from getSimpleName() covers
        // NAME and FIRSTNAME, and changedColumns covers the other 31 columns. The open result
        // set's cursor name is appended to the built text, as in deleteFetched's WHERE CURRENT OF
        // clause.
        String ls_prepSql = UserConfigRow.sqlBuilder.buildPositionedUpdateSql
          (
            UserConfigRow.getSchemaPrefix(),
            lo_row.getSimpleName().dirtyFlags,
            lo_row.changedColumns
          );
        PreparedStatement ps_ps = getConnection().getJdbcConnection().prepareStatement(ls_prepSql
                                            + resultSet.getCursorName());
        // li_idx counts placeholders from 1 in the order the flags are tested below, which must be
        // the column order the builder emits for the same flags. For example, if only NAME and
        // USERCOD changed, NAME binds to 1 and USERCOD to 2, and unchanged columns use no index.
        int li_idx = 1;
        // Columns that reject null throw COLUMN_NOT_NULLABLE. Each string column also fails with
        // INVALID_LENGTH when its length in chars exceeds the column limit, here 40, so a 41-char
        // name stops the method before executeUpdate.
        if (lo_row.getSimpleName().dirtyFlags[0])
        {
          if (lo_row.getName() == null)
          {
            throw new DaException("COLUMN_NOT_NULLABLE", "name");
          }
          if (lo_row.getName().length() > 40)
          {
            throw new DaException("INVALID_LENGTH", "name");
          }
          ps_ps.setObject(li_idx++, lo_row.getName(), java.sql.Types.CHAR);
        }
        if (lo_row.getSimpleName().dirtyFlags[1])
        {
          if (lo_row.getFirstname() == null)
          {
            throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
          }
          if (lo_row.getFirstname().length() > 30)
          {
            throw new DaException("INVALID_LENGTH", "firstname");
          }
          ps_ps.setObject(li_idx++, lo_row.getFirstname(), java.sql.Types.CHAR);
        }
        // changedColumns starts at DEPCOD, the third selected column, so index n matches select
        // column n+3. DEPCOD allows at most 2 chars: "AB" passes and "ABC" fails.
        if (lo_row.changedColumns[0])
        {
          if (lo_row.getDepcod() == null)
          {
            throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
          }
          if (lo_row.getDepcod().length() > 2)
          {
            throw new DaException("INVALID_LENGTH", "depcod");
          }
          ps_ps.setObject(li_idx++, lo_row.getDepcod(), java.sql.Types.CHAR);
        }
        if (lo_row.changedColumns[1])
        {
          if (lo_row.getUsercod() == null)
          {
            throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
          }
          if (lo_row.getUsercod().length() > 3)
          {
            throw new DaException("INVALID_LENGTH", "usercod");
          }
          ps_ps.setObject(li_idx++, lo_row.getUsercod(), java.sql.Types.CHAR);
        }
        if (lo_row.changedColumns[2])
        {
          if (lo_row.getBcasekey() == null)
          {
            throw new DaException("COLUMN_NOT_NULLABLE", "bcasekey");
          }
          if (lo_row.getBcasekey().length() > 10)
          {
            throw new DaException("INVALID_LENGTH", "bcasekey");
          }
          ps_ps.setObject(li_idx++, lo_row.getBcasekey(), java.sql.Types.CHAR);
        }
        if (lo_row.changedColumns[3])
        {
          if (lo_row.getBcase1key() == null)
          {
            throw new DaException("COLUMN_NOT_NULLABLE", "bcase1key");
          }
          if (lo_row.getBcase1key().length() > 10)
          {
            throw new DaException("INVALID_LENGTH", "bcase1key");
          }
          ps_ps.setObject(li_idx++, lo_row.getBcase1key(), java.sql.Types.CHAR);
        }
        if (lo_row.changedColumns[4])
        {
          if (lo_row.getTrashkey() == null)
          {
            throw new DaException("COLUMN_NOT_NULLABLE", "trashkey");
          }
          if (lo_row.getTrashkey().length() > 10)
          {
            throw new DaException("INVALID_LENGTH", "trashkey");
          }
          ps_ps.setObject(li_idx++, lo_row.getTrashkey(), java.sql.Types.CHAR);
        }
        if (lo_row.changedColumns[5])
        {
          if (lo_row.getHomekey() == null)
          {
            throw new DaException("COLUMN_NOT_NULLABLE", "homekey");
          }
          if (lo_row.getHomekey().length() > 10)
          {
            throw new DaException("INVALID_LENGTH", "homekey");
          }
          ps_ps.setObject(li_idx++, lo_row.getHomekey(), java.sql.Types.CHAR);
        }
        if (lo_row.changedColumns[6])
        {
          if (lo_row.getRmailkey() == null)
          {
            throw new DaException("COLUMN_NOT_NULLABLE", "rmailkey");
          }
          if (lo_row.getRmailkey().length() > 10)
          {
            throw new DaException("INVALID_LENGTH", "rmailkey");
          }
          ps_ps.setObject(li_idx++, lo_row.getRmailkey(), java.sql.Types.CHAR);
        }
        if (lo_row.changedColumns[7])
        {
          if (lo_row.getSmailkey() == null)
          {
            throw new DaException("COLUMN_NOT_NULLABLE", "smailkey");
          }
          if (lo_row.getSmailkey().length() > 10)
          {
            throw new DaException("INVALID_LENGTH", "smailkey");
          }
          ps_ps.setObject(li_idx++, lo_row.getSmailkey(), java.sql.Types.CHAR);
        }
        if (lo_row.changedColumns[8])
        {
          if (lo_row.getLogsmailkey() == null)
          {
            throw new DaException("COLUMN_NOT_NULLABLE", "logsmailkey");
          }
          if (lo_row.getLogsmailkey().length() > 10)
          {
            throw new DaException("INVALID_LENGTH", "logsmailkey");
          }
          ps_ps.setObject(li_idx++, lo_row.getLogsmailkey(), java.sql.Types.CHAR);
        }
        // From PANEL1 on, several columns are nullable. A null value is bound with setNull of that
        // column's SQL type instead of failing, and only non-null values are length-checked.
        if (lo_row.changedColumns[9])
        {
          if (lo_row.getPanel1() == null)
          {
            ps_ps.setNull(li_idx++, java.sql.Types.CHAR);
          }
          else
          {
            if (lo_row.getPanel1().length() > 10)
            {
              throw new DaException("INVALID_LENGTH", "panel1");
            }
            ps_ps.setObject(li_idx++, lo_row.getPanel1(), java.sql.Types.CHAR);
          }
        }
        if (lo_row.changedColumns[10])
        {
          if (lo_row.getPanel2() == null)
          {
            ps_ps.setNull(li_idx++, java.sql.Types.CHAR);
          }
          else
          {
            if (lo_row.getPanel2().length() > 10)
            {
              throw new DaException("INVALID_LENGTH", "panel2");
            }
            ps_ps.setObject(li_idx++, lo_row.getPanel2(), java.sql.Types.CHAR);
          }
        }
        if (lo_row.changedColumns[11])
        {
          if (lo_row.getPanel3() == null)
          {
            ps_ps.setNull(li_idx++, java.sql.Types.CHAR);
          }
          else
          {
            if (lo_row.getPanel3().length() > 10)
            {
              throw new DaException("INVALID_LENGTH", "panel3");
            }
            ps_ps.setObject(li_idx++, lo_row.getPanel3(), java.sql.Types.CHAR);
          }
        }
        if (lo_row.changedColumns[12])
        {
          if (lo_row.getPanel4() == null)
          {
            ps_ps.setNull(li_idx++, java.sql.Types.CHAR);
          }
          else
          {
            if (lo_row.getPanel4().length() > 10)
            {
              throw new DaException("INVALID_LENGTH", "panel4");
            }
            ps_ps.setObject(li_idx++, lo_row.getPanel4(), java.sql.Types.CHAR);
          }
        }
        if (lo_row.changedColumns[13])
        {
          if (lo_row.getPanel5() == null)
          {
            ps_ps.setNull(li_idx++, java.sql.Types.CHAR);
          }
          else
          {
            if (lo_row.getPanel5().length() > 10)
            {
              throw new DaException("INVALID_LENGTH", "panel5");
            }
            ps_ps.setObject(li_idx++, lo_row.getPanel5(), java.sql.Types.CHAR);
          }
        }
        if (lo_row.changedColumns[14])
        {
          if (lo_row.getModest() == null)
          {
            throw new DaException("COLUMN_NOT_NULLABLE", "modest");
          }
          if (lo_row.getModest().length() > 1)
          {
            throw new DaException("INVALID_LENGTH", "modest");
          }
          ps_ps.setObject(li_idx++, lo_row.getModest(), java.sql.Types.CHAR);
        }
        if (lo_row.changedColumns[15])
        {
          if (lo_row.getCod() == null)
          {
            throw new DaException("COLUMN_NOT_NULLABLE", "cod");
          }
          if (lo_row.getCod().length() > 1)
          {
            throw new DaException("INVALID_LENGTH", "cod");
          }
          ps_ps.setObject(li_idx++, lo_row.getCod(), java.sql.Types.CHAR);
        }
        // USERIGHT is bound with setLong and has neither a null check nor a length check.
        if (lo_row.changedColumns[16])
        {
          ps_ps.setLong(li_idx++, lo_row.getUseright());
        }
        // BASEDIR is bound as VARCHAR with a 255-char limit, unlike the CHAR columns just before
        // it.
        if (lo_row.changedColumns[17])
        {
          if (lo_row.getBasedir() == null)
          {
            ps_ps.setNull(li_idx++, java.sql.Types.VARCHAR);
          }
          else
          {
            if (lo_row.getBasedir().length() > 255)
            {
              throw new DaException("INVALID_LENGTH", "basedir");
            }
            ps_ps.setObject(li_idx++, lo_row.getBasedir(), java.sql.Types.VARCHAR);
          }
        }
        if (lo_row.changedColumns[18])
        {
          if (lo_row.getConfigname() == null)
          {
            ps_ps.setNull(li_idx++, java.sql.Types.CHAR);
          }
          else
          {
            if (lo_row.getConfigname().length() > 20)
            {
              throw new DaException("INVALID_LENGTH", "configname");
            }
            ps_ps.setObject(li_idx++, lo_row.getConfigname(), java.sql.Types.CHAR);
          }
        }
        // CKEY is the only required column bound as VARCHAR; it takes up to 50 chars.
        if (lo_row.changedColumns[19])
        {
          if (lo_row.getCkey() == null)
          {
            throw new DaException("COLUMN_NOT_NULLABLE", "ckey");
          }
          if (lo_row.getCkey().length() > 50)
          {
            throw new DaException("INVALID_LENGTH", "ckey");
          }
          ps_ps.setObject(li_idx++, lo_row.getCkey(), java.sql.Types.VARCHAR);
        }
        if (lo_row.changedColumns[20])
        {
          if (lo_row.getMailuserid() == null)
          {
            ps_ps.setNull(li_idx++, java.sql.Types.VARCHAR);
          }
          else
          {
            if (lo_row.getMailuserid().length() > 40)
            {
              throw new DaException("INVALID_LENGTH", "mailuserid");
            }
            ps_ps.setObject(li_idx++, lo_row.getMailuserid(), java.sql.Types.VARCHAR);
          }
        }
        if (lo_row.changedColumns[21])
        {
          if (lo_row.getMailpsw() == null)
          {
            ps_ps.setNull(li_idx++, java.sql.Types.VARCHAR);
          }
          else
          {
            if (lo_row.getMailpsw().length() > 50)
            {
              throw new DaException("INVALID_LENGTH", "mailpsw");
            }
            ps_ps.setObject(li_idx++, lo_row.getMailpsw(), java.sql.Types.VARCHAR);
          }
        }
        if (lo_row.changedColumns[22])
        {
          if (lo_row.getMailstorser() == null)
          {
            ps_ps.setNull(li_idx++, java.sql.Types.VARCHAR);
          }
          else
          {
            if (lo_row.getMailstorser().length() > 70)
            {
              throw new DaException("INVALID_LENGTH", "mailstorser");
            }
            ps_ps.setObject(li_idx++, lo_row.getMailstorser(), java.sql.Types.VARCHAR);
          }
        }
        if (lo_row.changedColumns[23])
        {
          if (lo_row.getMailtransser() == null)
          {
            ps_ps.setNull(li_idx++, java.sql.Types.VARCHAR);
          }
          else
          {
            if (lo_row.getMailtransser().length() > 70)
            {
              throw new DaException("INVALID_LENGTH", "mailtransser");
            }
            ps_ps.setObject(li_idx++, lo_row.getMailtransser(), java.sql.Types.VARCHAR);
          }
        }
        if (lo_row.changedColumns[24])
        {
          if (lo_row.getMailstorprot() == null)
          {
            ps_ps.setNull(li_idx++, java.sql.Types.CHAR);
          }
          else
          {
            if (lo_row.getMailstorprot().length() > 10)
            {
              throw new DaException("INVALID_LENGTH", "mailstorprot");
            }
            ps_ps.setObject(li_idx++, lo_row.getMailstorprot(), java.sql.Types.CHAR);
          }
        }
        if (lo_row.changedColumns[25])
        {
          if (lo_row.getMailtransprot() == null)
          {
            ps_ps.setNull(li_idx++, java.sql.Types.CHAR);
          }
          else
          {
            if (lo_row.getMailtransprot().length() > 10)
            {
              throw new DaException("INVALID_LENGTH", "mailtransprot");
            }
            ps_ps.setObject(li_idx++, lo_row.getMailtransprot(), java.sql.Types.CHAR);
          }
        }
        if (lo_row.changedColumns[26])
        {
          if (lo_row.getMailstorclas() == null)
          {
            ps_ps.setNull(li_idx++, java.sql.Types.VARCHAR);
          }
          else
          {
            if (lo_row.getMailstorclas().length() > 70)
            {
              throw new DaException("INVALID_LENGTH", "mailstorclas");
            }
            ps_ps.setObject(li_idx++, lo_row.getMailstorclas(), java.sql.Types.VARCHAR);
          }
        }
        if (lo_row.changedColumns[27])
        {
          if (lo_row.getMailtransclas() == null)
          {
            ps_ps.setNull(li_idx++, java.sql.Types.VARCHAR);
          }
          else
          {
            if (lo_row.getMailtransclas().length() > 70)
            {
              throw new DaException("INVALID_LENGTH", "mailtransclas");
            }
            ps_ps.setObject(li_idx++, lo_row.getMailtransclas(), java.sql.Types.VARCHAR);
          }
        }
        if (lo_row.changedColumns[28])
        {
          if (lo_row.getEdition() == null)
          {
            ps_ps.setNull(li_idx++, java.sql.Types.CHAR);
          }
          else
          {
            if (lo_row.getEdition().length() > 10)
            {
              throw new DaException("INVALID_LENGTH", "edition");
            }
            ps_ps.setObject(li_idx++, lo_row.getEdition(), java.sql.Types.CHAR);
          }
        }
        // RELEASE, like MODEST and COD, is a single required char: null or more than one char
        // fails.
        if (lo_row.changedColumns[29])
        {
          if (lo_row.getRelease() == null)
          {
            throw new DaException("COLUMN_NOT_NULLABLE", "release");
          }
          if (lo_row.getRelease().length() > 1)
          {
            throw new DaException("INVALID_LENGTH", "release");
          }
          ps_ps.setObject(li_idx++, lo_row.getRelease(), java.sql.Types.CHAR);
        }
        // RFU is the last flag, changedColumns[30]. With all 33 columns changed, li_idx ends at
        // 34.
        if (lo_row.changedColumns[30])
        {
          if (lo_row.getRfu() == null)
          {
            ps_ps.setNull(li_idx++, java.sql.Types.CHAR);
          }
          else
          {
            if (lo_row.getRfu().length() > 10)
            {
              throw new DaException("INVALID_LENGTH", "rfu");
            }
            ps_ps.setObject(li_idx++, lo_row.getRfu(), java.sql.Types.CHAR);
          }
        }
        // Executes the positioned update against the row under the cursor.
        ps_ps.executeUpdate();
        ps_ps.close();
      }
      catch (SQLException ex)
      {
        throw new DaException("ERROR_IN_METHOD", "updateFetched() ", ex);
      }
      finally
      {
        setBusy(false);
      }
      // Reached only on success: the row no longer counts as modified, and then listeners get the
      // update event.
      lo_row.setModified(false);
      eventSender.fireUpdateFetched();
    }
    else
    {
      invokeRemote("updateFetched()", null);
    }
  }


}
