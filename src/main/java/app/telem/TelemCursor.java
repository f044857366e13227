/*
 * Reads and changes rows of the prefixed TELEM table through one JDBC result set. open and select
 * prepare the fixed column list plus a caller clause, bind parameters and execute. Both install a
 * TelemRowMapper, and select also fetches the rows. deleteFetched and updateFetched then act on
 * the row the result set is on, using positioned SQL built with the result set's cursor name. Each
 * of these public operations first forwards to invokeRemote when the cursor is remote and not
 * local. Each clears the busy flag in a finally block and fires an event only after success.
 */
package app.telem;

import app.db.DaException;
import app.db.DbConnection;
import app.db.BaseCursor;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class TelemCursor extends BaseCursor
{
  public TelemCursor()
  {
    super();
  }

  public TelemCursor(DbConnection p_conn)
  {
    super(p_conn);
  }

  // Runs the method named by p_method
  public void invokeMethod(String p_method, Object[] p_args)
    throws Exception
  {
     // Names must match exactly, parentheses included; they are the same strings the remote
     // branches pass to invokeRemote.
     if (p_method.equals("deleteFetched()"))
     {
        deleteFetched();
     }
     else if (p_method.equals("updateFetched()"))
     {
        updateFetched();
     }
     else
     {
      super.invokeMethod(p_method, p_args);
     }
  }

  ItemEventSender getListener()
  {
    return eventSender;
  }

  protected final Row newRow()
  {
    // The row gets the cursor's own connection, not the fallback that getConnection would pick.
    Row r = instantiateRow();
     ((TelemRow) r).setConnection(getOwnConnection());

    return r;
  }

  protected void setBusy(boolean p_linked)
  {
    super.setBusy(p_linked);
  }

  public void deleteFetched() throws DaException
  {
    // The remote branch returns before any local checks, so none of the state changes or events
    // below happen on this side.
    if(!isLocal() && isRemote())
    {
      invokeRemote("deleteFetched()", null);
      return;
    }

    try
    {
      if(!isOpen())
      {
        throw new DaException("CURSOR_NOT_OPEN");
      }
      if(!isRowFetched())
      {
        throw new DaException("ROW_NOT_FETCHED");
      }

      // Positioned delete needs a live result set that is on a row, so it only works after open or
      // select has fetched one.
      PreparedStatement deleteStatement =
      getConnection().getJdbcConnection().
      prepareStatement(
          "DELETE FROM " + TelemRow.getTablePrefix() + "TELEM WHERE CURRENT OF " +
          resultSet.getCursorName());

      try
      {
        deleteStatement.executeUpdate();
      }
      finally
      {
        deleteStatement.close();
      }
    }
    catch(SQLException sqle)
    {
      throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", sqle);
    }
    finally
    {
      // This runs on every path, including the DaException thrown by the checks above.
      setBusy(false);
    }

    // These steps run only when the delete succeeded, because any exception leaves the method in
    // the block above.
    setRowFetched(false);
    getCurrentRow().setModified(false);
    eventSender.fireDeleteFetched();
  }
  public TelemRow getCurrentRow()
  {
    return (TelemRow) currentRow;
  }

  protected void notifyChange(String p_colName, Object p_oldValue, Object p_newValue)
  {
     super.notifyChange(p_colName, p_oldValue, p_newValue);
  }

  public DbConnection getConnection()
  {
     // The connection is resolved in order: the cursor's own connection, then TelemRow's default,
     // then the global DbConnection default. For example, with no own connection but a TelemRow
     // default, the TelemRow default is used.
     if (getOwnConnection() != null)
     {
        return getOwnConnection();
     }

     if (TelemRow.getDefaultConnection() != null)
     {
       return TelemRow.getDefaultConnection();
     }

     return DbConnection.getDefault();
  }



  public static String getSelectSql()
  {
    // Column order 1 to 14 here must match the positional reads in TelemRowMapper. The trailing
    // space after T1 lets p_where be appended directly, so it should begin with its own keyword
    // such as WHERE or ORDER BY.
    return
"SELECT T1.PRIMKEY, " +
"                   T1.TYPE, " +
"                   T1.NICON, " +
"                   T1.NAME, " +
"                   T1.DIRNAME, " +
"                   T1.TYPELEM, " +
"                   T1.REF1, " +
"                   T1.REF2, " +
"                   T1.REF3, " +
"                   T1.NBCONT, " +
"                   T1.POSTIT, " +
"                   T1.OBJET, " +
"                   T1.MODEST, " +
"                   T1.COD " +
"        FROM " + TelemRow.getTablePrefix()  +
 "TELEM T1 ";
  }

  protected Row instantiateRow()
  {
     return new TelemRow();
  }

  public void open(String p_where) throws DaException
  {
    if(!isLocal() && isRemote())
    {
      invokeRemote("open(String)", new Object[] {p_where});
      return;
    }

    try
    {
      if (getConnection() == null)
      {
        throw new DaException ("NO_CONNECT_EXIST");
      }

      // Reopening closes the previous statement and result set before they are replaced.
      if (isOpen())
         closeCursor();

      if (p_where == null)
      {
         // A null clause selects every row of the table.
         p_where = "";
      }

      statement = getConnection().getJdbcConnection().
                                      prepareStatement(getSelectSql() + p_where);

      // Parameters are bound after preparing and before executing, because statement must already
      // hold the new PreparedStatement.
      bindParameters();


      // Execute statement
      resultSet = statement.executeQuery();
      // Unlike select, open reads no rows here; it only installs the mapper and marks the cursor
      // open.
      rowReader = new TelemRowMapper();
      // Fetch the first time the resultset
      setOpen(true);
    }
    catch (SQLException sqle)
    {
      throw new DaException("OPEN_FAILED", sqle);
    }
    finally
    {
      setBusy(false);
    }
    // The event fires only on success; a failure throws out of the catch block first.
    eventSender.fireOpened("open(String)");
  }
  public void select(String p_where) throws DaException
  {
    if(!isLocal() && isRemote())
    {
      invokeRemote("select(String)", new Object[] {p_where});
      return;
    }

    try
    {
      if (getConnection() == null)
      {
        throw new DaException ("NO_CONNECT_EXIST");
      }

      if (isOpen())
         closeCursor();

      if (p_where == null)
      {
         p_where = "";
      }

      statement = getConnection().getJdbcConnection().
                                    prepareStatement(getSelectSql() + p_where);
      bindParameters();


      // Execute statement
      resultSet = statement.executeQuery();
      rowReader = new TelemRowMapper();
      // This is where select differs from open: the rows are read at once.
      fetchRows();
    }
    catch (SQLException sqle)
    {
      throw new DaException("SELECT_FAILED", sqle);
    }
    finally
    {
      // finishSelect runs even when the query failed, and it runs before the busy flag is cleared.
      finishSelect();
      setBusy(false);
    }
    eventSender.fireSelected("select(String)");
  }

  public void setConnection(DbConnection p_conn)
  {
    // The current row is cast to TelemRow and given the same connection, so currentRow must be a
    // TelemRow here.
    super.setConnection(p_conn);
    ((TelemRow) currentRow).setConnection(p_conn);
  }

  public void updateFetched() throws DaException
  {
    if(!isLocal() && isRemote())
    {
      invokeRemote("updateFetched()", null);
      return;
    }

    // The row is taken before the checks, so the flags read below are those of the current row.
    TelemRow row = getCurrentRow();
    try
    {
      if(!isOpen())
      {
        throw new DaException("CURSOR_NOT_OPEN");
      }
      if(!isRowFetched())
      {
        throw new DaException("ROW_NOT_FETCHED");
      }
      if(!row.isModified())
      {
        throw new DaException("NO_CHANGES_MADE");
      }

      if (getConnection().quoteIdentifiers)
      {
        // quote is set through the class name, so the setting is shared by later builds and is not
        // reset when quoting is off.
        UpdateSqlBuilder.quote = getConnection().quoteString;
      }

      // The SQL lists only the flagged columns, and the cursor name is appended to it to complete
      // the positioned update.
      String sql = TelemRow.updateBuilder
        .buildPositionedUpdateSql(TelemRow.getTablePrefix(),
        row.getKey().primKeyChanged,
        row.changedFields);

      // count is the 1-based JDBC parameter index and advances only for changed columns. If only
      // name (flag 2) and ref1 (flag 5) changed, name binds to 1 and ref1 to 2. The binding order
      // below must follow the column order the builder uses.
      int count = 1;
      PreparedStatement updateStatement = getConnection().getJdbcConnection()
      .prepareStatement(sql + resultSet.getCursorName());



      // The key's flag comes first. changedFields indices 0 to 12 then map TYPE through COD, so
      // changedFields[2] is NAME, the fourth select column.
      if (row.getKey().primKeyChanged[0])
      {
        // Non-nullable columns (primkey, type, name, modest, cod) throw on null, while nullable
        // ones bind SQL NULL.
        if (row.getPrimKey() == null)
        {
          throw new DaException("COLUMN_NOT_NULLABLE",
            new String("primkey"));
        }
        // Length limits are checked before binding, for example at most 10 characters for primkey
        // and 1 for type.
        if (row.getPrimKey().length() > 10)
        {
          throw new DaException("INVALID_LENGTH", new String("primkey"));
        }
        updateStatement.setObject(count++, row.getPrimKey(), Types.CHAR);
      }
      if (row.changedFields[0])
      {
        if (row.getType() == null)
        {
          throw new DaException("COLUMN_NOT_NULLABLE",
            new String("type"));
        }
        if (row.getType().length() > 1)
        {
          throw new DaException("INVALID_LENGTH", new String("type"));
        }
        updateStatement.setObject(count++, row.getType(), Types.CHAR);
      }
      if (row.changedFields[1])
      {
        // The int value is widened to long for setLong.
        updateStatement.setLong(count++, (new Integer(row.getNicon())).longValue());
      }
      if (row.changedFields[2])
      {
        if (row.getName() == null)
        {
          throw new DaException("COLUMN_NOT_NULLABLE",
            new String("name"));
        }
        if (row.getName().length() > 255)
        {
          throw new DaException("INVALID_LENGTH", new String("name"));
        }
        updateStatement.setObject(count++, row.getName(), Types.VARCHAR);
      }
      if (row.changedFields[3])
      {
        // A null dirname is written as SQL NULL, not rejected.
        if (row.getDirname() == null)
        {
          updateStatement.setNull(count++, Types.VARCHAR);
        }
        else
        {
          if (row.getDirname().length() > 255)
          {
            throw new DaException("INVALID_LENGTH", new String("dirname"));
          }
          updateStatement.setObject(count++, row.getDirname(), Types.VARCHAR);
        }
      }
      if (row.changedFields[4])
      {
        if (row.getTypelem() == null)
        {
          updateStatement.setNull(count++, Types.VARCHAR);
        }
        else
        {
          if (row.getTypelem().length() > 40)
          {
            throw new DaException("INVALID_LENGTH", new String("typelem"));
          }
          updateStatement.setObject(count++, row.getTypelem(), Types.VARCHAR);
        }
      }
      if (row.changedFields[5])
      {
        if (row.getRef1() == null)
        {
          updateStatement.setNull(count++, Types.VARCHAR);
        }
        else
        {
          if (row.getRef1().length() > 40)
          {
            throw new DaException("INVALID_LENGTH", new String("ref1"));
          }
          updateStatement.setObject(count++, row.getRef1(), Types.VARCHAR);
        }
      }
      if (row.changedFields[6])
      {
        if (row.getRef2() == null)
        {
          updateStatement.setNull(count++, Types.VARCHAR);
        }
        else
        {
          if (row.getRef2().length() > 40)
          {
            throw new DaException("INVALID_LENGTH", new String("ref2"));
          }
          updateStatement.setObject(count++, row.getRef2(), Types.VARCHAR);
        }
      }
      if (row.changedFields[7])
      {
        if (row.getRef3() == null)
        {
          updateStatement.setNull(count++, Types.VARCHAR);
        }
        else
        {
          if (row.getRef3().length() > 40)
          {
            throw new DaException("INVALID_LENGTH", new String("ref3"));
          }
          updateStatement.setObject(count++, row.getRef3(), Types.VARCHAR);
        }
      }
      if (row.changedFields[8])
      {
        updateStatement.setLong(count++, (new Integer(row.getNbcont())).longValue());
      }
      if (row.changedFields[9])
      {
        if (row.getPostit() == null)
        {
          updateStatement.setNull(count++, Types.VARCHAR);
        }
        else
        {
          if (row.getPostit().length() > 255)
          {
            throw new DaException("INVALID_LENGTH", new String("postit"));
          }
          updateStatement.setObject(count++, row.getPostit(), Types.VARCHAR);
        }
      }
      if (row.changedFields[10])
      {
        if (row.getObjet() == null)
        {
          updateStatement.setNull(count++, Types.VARCHAR);
        }
        else
        {
          if (row.getObjet().length() > 255)
          {
            throw new DaException("INVALID_LENGTH", new String("objet"));
          }
          updateStatement.setObject(count++, row.getObjet(), Types.VARCHAR);
        }
      }
      if (row.changedFields[11])
      {
        if (row.getModest() == null)
        {
          throw new DaException("COLUMN_NOT_NULLABLE",
            new String("modest"));
        }
        if (row.getModest().length() > 1)
        {
          throw new DaException("INVALID_LENGTH", new String("modest"));
        }
        updateStatement.setObject(count++, row.getModest(), Types.CHAR);
      }
      if (row.changedFields[12])
      {
        if (row.getCod() == null)
        {
          throw new DaException("COLUMN_NOT_NULLABLE",
            new String("cod"));
        }
        if (row.getCod().length() > 1)
        {
          throw new DaException("INVALID_LENGTH", new String("cod"));
        }
        updateStatement.setObject(count++, row.getCod(), Types.CHAR);
      }
      // Any SQLException from execution is wrapped as ERROR_IN_METHOD below.
      updateStatement.executeUpdate();
      updateStatement.close();
    }
    catch(SQLException sqle)
    {
      throw new DaException("ERROR_IN_METHOD", "updateFetched() ", sqle);
    }
    finally
    {
      setBusy(false);
    }

    // The modified flag is cleared only after a successful update, so a failed update keeps the
    // row's changes pending.
    row.setModified(false);
    eventSender.fireUpdateFetched();
  }

}
