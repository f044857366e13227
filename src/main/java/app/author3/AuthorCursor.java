/*
 * Reads and changes AUTHOR rows through a JDBC cursor: open or select builds a query from a fixed
 * column list plus the caller's where clause, AuthorRowMapper fills Author rows from the result
 * set, and deleteFetched and updateFetched act on the fetched row with positioned WHERE CURRENT OF
 * statements. When the cursor is remote rather than local, each of these calls is forwarded by
 * name through invokeRemote and does nothing locally. Local paths clear the busy state in a
 * finally block and fire an event on eventSender only after success.
 */
package app.author3;

import app.db.Row;
import app.db.UpdateSqlBuilder;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.BaseCursor;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class AuthorCursor extends BaseCursor
{
  public AuthorCursor()
  {
    super();
  }

  public AuthorCursor(DbConnection defaultConnection)
  {
    super(defaultConnection);
  }


  public void invokeMethod(String name, Object[] argv)
    throws Exception
  {
    // Names must match the exact strings passed to invokeRemote, parentheses included; any other
    // name goes to the base class.
    if (name.equals("deleteFetched()"))
       deleteFetched();
    else if (name.equals("updateFetched()"))
       updateFetched();
    else
       super.invokeMethod(name, argv);
  }

  ItemEventSender getDelegate()
  {
    return this.eventSender;
  }

  protected final Row newRow()
  {
    // Rows created here are bound to the cursor's own connection.
    Row newRow = instantiateRow();
    ((Author)newRow).setConnection(this.getOwnConnection());
    return newRow;
  }

  protected void setBusy(boolean closePS)
  {
    super.setBusy(closePS);
  }

  public void deleteFetched()
    throws DaException
  {
    // Remote cursors forward the call and return at once, so the checks, the delete and the event
    // below are skipped.
    if (!this.isLocal() && this.isRemote())
    {
      this.invokeRemote("deleteFetched()", null);
      return;
    }

    try
    {
      if (!this.isOpen())
        throw new DaException("CURSOR_NOT_OPEN");

      if (!this.isRowFetched())
        throw new DaException("ROW_NOT_FETCHED");

      // The delete targets the current row of the open result set by its cursor name, so the
      // result set must still be positioned on the fetched row.
      PreparedStatement statement = this.getConnection().getJdbcConnection().prepareStatement("DELETE FROM " + Author.getSchemaPrefix() + "AUTHOR WHERE CURRENT OF " + this.resultSet.getCursorName());

      try
      {
        statement.executeUpdate();
      }
      finally
      {
        statement.close();
      }
    }

    catch (SQLException e)
    {
      throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", e);
    }
    finally
    {
      // Busy is cleared whether the delete succeeded or threw.
      this.setBusy(false);
    }

    // These steps run only after a successful delete: the row is no longer fetched and its pending
    // changes are dropped.
    this.setRowFetched(false);
    this.getCurrentRow().setModified(false);
    this.eventSender.fireDeleteFetched();
  }

  public Author getCurrentRow()
  { return (Author) this.currentRow; }

  protected void notifyChange(String pName, Object pOld, Object pNew)
  { super.notifyChange(pName, pOld, pNew); }

  public DbConnection getConnection()
  {
    // Lookup order is the cursor's own connection, then Author's default connection, then the
    // global DbConnection default.
    if (this.getOwnConnection() != null)
      return this.getOwnConnection();

    if (Author.getDefaultConnection() != null)
      return Author.getDefaultConnection();

    return DbConnection.getDefault();
  }

   public static String getSelectPrefix()
   {
     // Column order here fixes the positions 1 to 8 that AuthorRowMapper reads; the where clause
     // is appended right after the alias, so it must begin with WHERE or another clause keyword
     // and may refer to T1.
     return 
"SELECT T1.ELEMKEY," +
"                    T1.NAME," +
"                    T1.FIRSTNAME," +
"                    T1.TYP," +
"                    T1.TITRE," +
"                    T1.E_MAIL," +
"                    T1.MAILDATE," +
"                    T1.MAILKEY" +
"         FROM " +  Author.getSchemaPrefix() + "AUTHOR T1 ";

   }

  protected Row instantiateRow()
  { return new Author(); }

  public void open(String whereClause)
    throws DaException
  {
    if (!this.isLocal() && this.isRemote())
    {
      this.invokeRemote("open(String)", new Object[] {whereClause});
      return;
    }

    try
    {
      if (this.getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");

      // An open cursor is closed first, so one cursor holds only one result set at a time.
      if (this.isOpen())
        this.closeCursor();

      // A null clause becomes empty, which selects every AUTHOR row.
      if (whereClause == null)
        whereClause = "";

      this.statement = this.getConnection().getJdbcConnection().prepareStatement(getSelectPrefix() + whereClause);
      
      this.bindParameters();
      this.resultSet = this.statement.executeQuery();
      this.rowReader = new AuthorRowMapper();
      // open leaves the result set positioned for later fetches, whereas select below reads the
      // rows at once through fetchRows.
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
    
    this.eventSender.fireOpened("open(String)");
  }

  public void select(String whereClause)
    throws DaException
  {
    if (!this.isLocal() && this.isRemote())
    {
      this.invokeRemote("select(String)", new Object[] {whereClause});
      return;
    }

    try
    {
      if (this.getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");

      if (this.isOpen())
        this.closeCursor();

      if (whereClause == null)
        whereClause = "";

      this.statement = this.getConnection().getJdbcConnection().prepareStatement(getSelectPrefix() + whereClause);
      this.bindParameters();

      this.resultSet = this.statement.executeQuery();
      this.rowReader = new AuthorRowMapper();
      this.fetchRows();
    }

    catch (SQLException e)
    {
      throw new DaException("SELECT_FAILED", e);
    }
    finally
    {
      // finishSelect runs even when the query fails, so the cursor is wound up on both paths.
      this.finishSelect();
      this.setBusy(false);
    }

    this.eventSender.fireSelected("select(String)");

  }

  public void setConnection(DbConnection defaultConnection)
  {
    // The current row is given the same connection so it stays in step with the cursor.
    super.setConnection(defaultConnection);
    ((Author)this.currentRow).setConnection(defaultConnection);
  }

  public void updateFetched()
    throws DaException
  {
    if (!this.isLocal() && this.isRemote())
    {
      this.invokeRemote("updateFetched()", null);
      return;
    }

    Author row = this.getCurrentRow();

    try
    {
      if (!this.isOpen())
        throw new DaException("CURSOR_NOT_OPEN");

      if (!this.isRowFetched())
        throw new DaException("ROW_NOT_FETCHED");

      if (!row.isModified())
         throw new DaException("NO_CHANGES_MADE");

      // quote is a static field of UpdateSqlBuilder, so setting it here affects SQL built
      // afterwards by any caller.
      if (this.getConnection().quoteIdentifiers)
         UpdateSqlBuilder.quote = this.getConnection().quoteString;

      // The SET list comes from the row's modifiedColumns and changed flags, and the cursor name
      // completes the WHERE CURRENT OF clause; the bindings below must follow the same column
      // order.
      PreparedStatement statement = this.getConnection().getJdbcConnection().prepareStatement(row.tableMetadata.buildPositionedUpdateSql(row.getSchemaPrefix(), row.getData().modifiedColumns, row.changed) + this.resultSet.getCursorName());

      // Parameters are numbered in binding order; for example, if only name and e_mail changed,
      // name gets 1 and e_mail gets 2.
      int i = 1;

      // The four key columns are not nullable, so a null value or one over its length limit aborts
      // before the update runs.
      if (row.getData().modifiedColumns[0])
      {
        if (row.getElemkey() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");


        if (row.getElemkey().length() > 10)
          throw new DaException("INVALID_LENGTH", "elemkey");

        statement.setObject(i++, row.getElemkey(), Types.CHAR);
      }

      if (row.getData().modifiedColumns[1])
      {
        if (row.getName() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "name");


        if (row.getName().length() > 40)
          throw new DaException("INVALID_LENGTH", "name");

        statement.setObject(i++, row.getName(), Types.VARCHAR);
      }

      if (row.getData().modifiedColumns[2])
      {
        if (row.getFirstname() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "firstname");


        if (row.getFirstname().length() > 30)
          throw new DaException("INVALID_LENGTH", "firstname");

        statement.setObject(i++, row.getFirstname(), Types.VARCHAR);
      }

      if (row.getData().modifiedColumns[3])
      {
        if (row.getTyp() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "typ");


        if (row.getTyp().length() > 1)
          throw new DaException("INVALID_LENGTH", "typ");

        statement.setObject(i++, row.getTyp(), Types.CHAR);
      }

      // The other four columns are nullable: null binds SQL NULL and only over-long text is
      // rejected.
      if (row.changed[0])
      {
         if (row.getTitle() == null)
         {
            statement.setNull(i++, Types.VARCHAR);
         }

	 else if (row.getTitle().length() > 40)
         {
           throw new DaException("INVALID_LENGTH", "titre");
         }
         else
         {
            statement.setObject(i++, row.getTitle(), Types.VARCHAR);
         }

      }

      if (row.changed[1])
      {
         if (row.getEmail() == null)
         {
            statement.setNull(i++, Types.VARCHAR);
         }

	 else if (row.getEmail().length() > 70)
         {
           throw new DaException("INVALID_LENGTH", "e_mail");
         }
         else
         {
            statement.setObject(i++, row.getEmail(), Types.VARCHAR);
         }

      }

      if (row.changed[2])
      {
         if (row.getMailDate() == null)
         {
            statement.setNull(i++, Types.DATE);
         }

	 else
         {
           statement.setDate(i++, row.getMailDate()); 
         }

      }

      if (row.changed[3])
      {
         if (row.getMailKey() == null)
         {
            statement.setNull(i++, Types.CHAR);
         }

	 else if (row.getMailKey().length() > 10)
         {
           throw new DaException("INVALID_LENGTH", "mailkey");
         }
         else
         {
            statement.setObject(i++, row.getMailKey(), Types.CHAR);
         }

      }

      statement.executeUpdate();
      statement.close();
    }

    catch (SQLException e)
    {
      throw new DaException("ERROR_IN_METHOD", "updateFetched() ", e);
    }
    finally
    {
      this.setBusy(false);
    }
    
    // Modified flags are cleared only after a successful update, so a failed call leaves the
    // changes pending.
    row.setModified(false);
    this.eventSender.fireUpdateFetched();
  }

 
}
