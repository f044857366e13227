package app.telem2;

import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
Cursor over the "telem" table.
*/


public class TelemQuery extends app.db.BaseCursor
{
  /**
  * Create a Query object, using the default connection for queries
  */
  public TelemQuery()
  {
  }
  
  /**
  * Create a Query object, using the connection passed.
  */
  public TelemQuery(DbConnection connection)
  {
    super(connection);
  }
    
  /**
  * The scripting mechanism invokes methods by name, using the invokeMethod
  * method; we override that call so we can handle our methods - then do
  * default processing if we can't process the name of the call ourself.
  * @param name
  * The method name being invoked, as a String. Handled here:
  * <li> deleteFetched()
  * <li> updateFetched()
  */
  public void invokeMethod(String name, Object args[]) throws Exception
  {
    if (name.equals("deleteFetched()")) deleteFetched();
    else if (name.equals("updateFetched()")) updateFetched();
    else super.invokeMethod(name, args);
  }

  ItemEventSender getHandler()
  {
    return eventSender;
  }


  /**
  * Override this method, so that a row of our own type is created and bound
  * to the connection assigned to this query.
  */
  protected final Row newRow()
  {
    Row row = createRow();
    ((TelemRow) row).setConnection(this.getOwnConnection());
    return row;
  }


  protected void setBusy(boolean force)
  {
    super.setBusy(force);
  }


  /**
  * Deletes the row currently fetched in the query. If one is not fetched, then
  * this throws an exception. <BR> Interfaces allow the method without arguments,
  * so it can be used by scripting.
  */
  public void deleteFetched() throws DaException
  {
    // Called from outside the worker thread on an asynchronous cursor, the call is queued and
    // returns at once, so any errors surface later on the worker.
    if (!(this.isLocal()) && this.isRemote())
    {
      this.invokeRemote("deleteFetched()", null);
      return;
    }

    try
    {
      if (!this.isOpen()) throw new DaException("CURSOR_NOT_OPEN");
      if (!this.isRowFetched()) throw new DaException("ROW_NOT_FETCHED");

      PreparedStatement stmt = this.getConnection().getJdbcConnection().prepareStatement(
        "DELETE FROM " + TelemRow.getSchemaPrefix() + "\"telem\" WHERE CURRENT OF " + resultSet.getCursorName());
      try
      {
        stmt.executeUpdate();
      }
      finally
      {
        try { stmt.close(); } catch (SQLException e) {}
      }
    }
    catch (SQLException e)
    {
      throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", e);
    }
    finally
    {
      // The busy flag is cleared even on failure; the cleanup below runs only when the delete
      // succeeded.
      this.setBusy(false);
    }

    /* do the exit/cleanup */
    this.setRowFetched(false);

    TelemRow pr = getRow();
    // Clears stale edits so the deleted row is not later taken as having pending changes.
    pr.setModified(false);
    this.getHandler().fireDeleteFetched();
  }


  public TelemRow getRow()
  {
    return (TelemRow) currentRow;
  }

  protected void notifyChange(String eventName, Object rows, Object params)
  {
    super.notifyChange(eventName, rows, params);
  }

  /**
  * Returns the connection for this object: the connection the query is
  * assigned to, else the default connection of the row class, else the
  * global default connection.
  */
  public DbConnection getConnection()
  {
    if (this.getOwnConnection() != null)
    {
      return this.getOwnConnection();
    }
    if (TelemRow.getDefaultConnection() != null)
    {
      return TelemRow.getDefaultConnection();
    }
    return DbConnection.getDefault();
  }

  /**
  * Gets the SQL SELECT prefix for this table; the prefix is for the first part
  * of the statement, before the WHERE clause, so it's up to the caller to append
  * the WHERE clause and anything else they want to do. This is used for queries
  * against the table, and the table alias used is "T1"
  */
  public static String getSelectPrefix()
  {
    // The column order here sets the positions that TelemRowMapper reads, so both must change
    // together.
    return "SELECT T1.\"primkey\","
      + "                    T1.\"type\","
      + "                    T1.\"nicon\","
      + "                    T1.\"name\","
      + "                    T1.\"dirname\","
      + "                    T1.\"typelem\","
      + "                    T1.\"ref1\","
      + "                    T1.\"ref2\","
      + "                    T1.\"ref3\","
      + "                    T1.\"nbcont\","
      + "                    T1.\"postit\","
      + "                    T1.\"objet\","
      + "                    T1.\"modest\","
      + "                    T1.\"cod\""
      + "         FROM " + TelemRow.getSchemaPrefix() + "\"telem\" T1 ";
  }


  protected Row createRow()
  {
    return new TelemRow();
  }


  /**
  * Open the query, selecting all the rows from the table. If the user wants the
  * results sorted in a different order, they may throw an ORDER BY string to the
  * method. If the user wants a criteria by which the rows are included, he or she
  * may pass a WHERE string to this method. A query that is still open is closed
  * first. <br>
  *
  * @param params
  * The clauses that should be added to the request. If no criteria exists, passing
  * a zero-length String or null is fine.
  */
  public void open(String params) throws DaException
  {
    if (!(this.isLocal()) && this.isRemote())
    {
      this.invokeRemote("open(String)", new Object[] {params});
      return;
    }
    try
    {
      if (this.getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
      // Reopening closes any earlier cursor first, so only one statement and result set stay live.
      if (this.isOpen()) this.closeCursor();
      
      if (params == null) params = "";
      // params is concatenated straight into the SQL text, not bound as a parameter.
      this.statement = this.getConnection().getJdbcConnection().prepareStatement(getSelectPrefix() + params);
      
      this.bindParameters();
      this.resultSet = this.statement.executeQuery();
      
      this.rowReader = new TelemRowMapper();
      this.setOpen(true);
    }
    catch (SQLException e)
    {
      throw new DaException("OPEN_FAILED", e);
    }
    finally
    {
      this.setBusy(false);
    }
    this.getHandler().fireOpened("open(String)");
  }


  /**
  * Selects all the rows from the table. A criteria for the query may be passed
  * in, such as an ORDER BY clause or a WHERE clause (which can be, for example,
  * a subselect into another table). <br>
  * This method differs from the "open()" methods in that "open()" leaves an open
  * cursor, and "select()" places all the rows into a list internal to this class.
  */
  public void select(String params) throws DaException
  {
    if (!(this.isLocal()) && this.isRemote())
    {
      this.invokeRemote("select(String)", new Object[] {params});
      return;
    }

    try
    {
      if (this.getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
      if (this.isOpen()) this.closeCursor();
      
      if (params == null) params = "";
      this.statement = this.getConnection().getJdbcConnection().prepareStatement(getSelectPrefix() + params);
      
      this.bindParameters();
      this.resultSet = this.statement.executeQuery();
      
      this.rowReader = new TelemRowMapper();
      this.fetchRows();
    }
    catch (SQLException e)
    {
      throw new DaException("SELECT_FAILED", e);
    }
    finally
    {
      // The cursor is always closed, even on success, because the rows have already been copied
      // into the internal list.
      this.finishSelect();
      this.setBusy(false);
    }
    this.getHandler().fireSelected("select(String)");
  }
  

  public void setConnection(DbConnection newcon)
  {
    super.setConnection(newcon);
    ((TelemRow)currentRow).setConnection(newcon);
  }



  /**
  * Updates the row currently fetched in the query. If one is not fetched, or the
  * row has no changes, then this throws an exception. <BR> Interfaces allow the
  * method without arguments, so it can be used by scripting.
  */
  public void updateFetched() throws DaException
  {
    if (!this.isLocal() && this.isRemote())
    {
      this.invokeRemote("updateFetched()", null);
      return;
    }
  
    TelemRow pr = this.getRow();
    try
    {
      if (!this.isOpen()) throw new DaException("CURSOR_NOT_OPEN");
      if (!this.isRowFetched()) throw new DaException("ROW_NOT_FETCHED");
      if (!pr.isModified()) throw new DaException("NO_CHANGES_MADE");

      // The quote character is stored in a static field of UpdateSqlBuilder, so the override
      // affects every table that builds SQL after this point.
      if (getConnection().quoteIdentifiers)
      {
        app.db.UpdateSqlBuilder.quote = getConnection().quoteString;
      }
      /* prepare the statement */
      PreparedStatement stmt = this.getConnection().getJdbcConnection().prepareStatement(
        TelemRow.tableMeta.buildPositionedUpdateSql(TelemRow.getSchemaPrefix(), pr.getDataId().keyChanged, pr.changedFlags)
        + resultSet.getCursorName());

      /* bind the values, using the flags to see what we need to update */
      int colid = 1;
      if (pr.getDataId().keyChanged[0])
      {
        // Columns checked for null here reject null on the client before any SQL is sent, while
        // dirname, typelem, ref1 to ref3, postit and objet bind SQL NULL instead.
        if (pr.getPrimkey() == null) throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
        // Length limits are checked on the client, e.g. primkey allows at most 10 characters and
        // type at most 1.
        if (pr.getPrimkey().length() > 10) throw new DaException("INVALID_LENGTH", "primkey");
        stmt.setObject(colid++, pr.getPrimkey(), Types.CHAR);
      }
  
      if (pr.changedFlags[0])
      {
        if (pr.getType() == null) throw new DaException("COLUMN_NOT_NULLABLE", "type");
        if (pr.getType().length() > 1) throw new DaException("INVALID_LENGTH", "type");
        stmt.setObject(colid++, pr.getType(), Types.CHAR);
      }

      if (pr.changedFlags[1])
      {
        stmt.setObject(colid++, new Integer(pr.getNicon()), Types.INTEGER);
      }

      if (pr.changedFlags[2])
      {
        if (pr.getName() == null) throw new DaException("COLUMN_NOT_NULLABLE", "name");
        if (pr.getName().length() > 255) throw new DaException("INVALID_LENGTH", "name");
        stmt.setObject(colid++, pr.getName(), Types.VARCHAR);
      }

      if (pr.changedFlags[3])
      {
        if (pr.getDirname() == null)
        {
          stmt.setNull(colid++, Types.VARCHAR);
        }
        else
        {
          if (pr.getDirname().length() > 255) throw new DaException("INVALID_LENGTH", "dirname");
          stmt.setObject(colid++, pr.getDirname(), Types.VARCHAR);
        }
      }

      if (pr.changedFlags[4])
      {
        if (pr.getTypelem() == null)
        {
          stmt.setNull(colid++, Types.VARCHAR);
        }
        else
        {
          if (pr.getTypelem().length() > 40) throw new DaException("INVALID_LENGTH", "typelem");
          stmt.setObject(colid++, pr.getTypelem(), Types.VARCHAR);
        }
      }

      if (pr.changedFlags[5])
      {
        if (pr.getRef1() == null)
        {
          stmt.setNull(colid++, Types.VARCHAR);
        }
        else
        {
          if (pr.getRef1().length() > 40) throw new DaException("INVALID_LENGTH", "ref1");
          stmt.setObject(colid++, pr.getRef1(), Types.VARCHAR);
        }
      }

      if (pr.changedFlags[6])
      {
        if (pr.getRef2() == null)
        {
          stmt.setNull(colid++, Types.VARCHAR);
        }
        else
        {
          if (pr.getRef2().length() > 40) throw new DaException("INVALID_LENGTH", "ref2");
          stmt.setObject(colid++, pr.getRef2(), Types.VARCHAR);
        }
      }

      if (pr.changedFlags[7])
      {
        if (pr.getRef3() == null)
        {
          stmt.setNull(colid++, Types.VARCHAR);
        }
        else
        {
          if (pr.getRef3().length() > 40) throw new DaException("INVALID_LENGTH", "ref3");
          stmt.setObject(colid++, pr.getRef3(), Types.VARCHAR);
        }
      }

      if (pr.changedFlags[8])
      {
        stmt.setObject(colid++, new Integer(pr.getNbcont()), Types.INTEGER);
      }

      if (pr.changedFlags[9])
      {
        if (pr.getPostit() == null)
        {
          stmt.setNull(colid++, Types.VARCHAR);
        }
        else
        {
          if (pr.getPostit().length() > 255) throw new DaException("INVALID_LENGTH", "postit");
          stmt.setObject(colid++, pr.getPostit(), Types.VARCHAR);
        }
      }

      if (pr.changedFlags[10])
      {
        if (pr.getObjet() == null)
        {
          stmt.setNull(colid++, Types.VARCHAR);
        }
        else
        {
          if (pr.getObjet().length() > 255) throw new DaException("INVALID_LENGTH", "objet");
          stmt.setObject(colid++, pr.getObjet(), Types.VARCHAR);
        }
      }

      if (pr.changedFlags[11])
      {
        if (pr.getModest() == null) throw new DaException("COLUMN_NOT_NULLABLE", "modest");
        if (pr.getModest().length() > 1) throw new DaException("INVALID_LENGTH", "modest");
        stmt.setObject(colid++, pr.getModest(), Types.CHAR);
      }

      if (pr.changedFlags[12])
      {
        if (pr.getCod() == null) throw new DaException("COLUMN_NOT_NULLABLE", "cod");
        if (pr.getCod().length() > 1) throw new DaException("INVALID_LENGTH", "cod");
        stmt.setObject(colid++, pr.getCod(), Types.CHAR);
      }

      stmt.executeUpdate();
      // The statement is not closed if binding or executing throws.
      stmt.close();
    }
    catch (SQLException e)
    {
      throw new DaException("ERROR_IN_METHOD", "updateFetched() ", e);
    }
    finally
    {
      this.setBusy(false);
    }
    // This clears both the row flags and, through the row, the key flags, so the next update
    // starts clean; it runs only after a successful update.
    pr.setModified(false);
    this.getHandler().fireUpdateFetched();
  }
}
