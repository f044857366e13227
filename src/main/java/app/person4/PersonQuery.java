/*
 * Runs queries against the TPERSON table and lets the current fetched row be deleted or updated in
 * place through the cursor's name. open and select prepare the fixed 15-column select text plus a
 * caller-supplied clause, and PersonRowMapper reads the rows by the positions that text lists.
 * When the cursor is remote and not local, the public operations send the call by name through
 * invokeRemote instead, and invokeMethod maps those names back for the two methods this class
 * adds. Run locally, each of the four operations clears the busy state in a finally block and
 * fires its event only after success.
 */
package app.person4;

import app.db.Row;
import app.db.UpdateSqlBuilder;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.BaseCursor;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class PersonQuery
  extends BaseCursor
{

  public PersonQuery()
  {
  }

  public PersonQuery(DbConnection dbconnection)
  {
    super(dbconnection);
  }

  /**
   * Routes the two names this class adds to its own methods; any other name, open(String) and
   * select(String) included, goes to the base class. The text must match exactly, e.g.
   * "deleteFetched()" with its parentheses.
   */
  public void invokeMethod(String s, Object aobj[])
    throws Exception
  {
    if(s.equals("deleteFetched()"))
      deleteFetched();
    else
    if(s.equals("updateFetched()"))
      updateFetched();
    else
      super.invokeMethod(s, aobj);
  }

  ItemEventSender getListener()
  {
    return eventSender;
  }

  /**
   * Each new row is a PersonRecord given this cursor's own connection, not the fallback chain of
   * getConnection.
   */
  protected final Row newRow()
  {
    PersonRecord personrecord = (PersonRecord)createRecord();
    personrecord.setConnection(getOwnConnection());
    return personrecord;
  }

  protected void setBusy(boolean flag)
  {
    super.setBusy(flag);
  }

  /**
   * Positioned delete: the statement removes the row under the cursor named by
   * resultSet.getCursorName(), so the cursor must be open and on a fetched row, which the two
   * checks enforce before any SQL is sent. The statement is closed even when execution fails. Only
   * after success is the row marked unfetched, the current record marked unmodified and the event
   * fired; a thrown exception skips all three.
   */
  public void deleteFetched()
    throws DaException
  {
    if(!isLocal() && isRemote())
    {
      invokeRemote("deleteFetched()", null);
      return;
    }
    try
    {
      if(!isOpen())
        throw new DaException("CURSOR_NOT_OPEN");
      if(!isRowFetched())
        throw new DaException("ROW_NOT_FETCHED");
      PreparedStatement statement = getConnection().getJdbcConnection().prepareStatement("DELETE FROM " + PersonRecord.getTablePrefix() + "TPERSON WHERE CURRENT OF " + resultSet.getCursorName());
      try
      {
        statement.executeUpdate();
      }
      finally
      {
        statement.close();
      }
    }
    catch(SQLException sqlexception)
    {
      throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", sqlexception);
    }
    finally
    {
      setBusy(false);
    }
    setRowFetched(false);
    getCurrentRecord().setModified(false);
    eventSender.fireDeleteFetched();
  }

  public PersonRecord getCurrentRecord()
  {
    return (PersonRecord)currentRow;
  }

  protected void notifyChange(String propertyName, Object oldValue, Object newValue)
  {
    super.notifyChange(propertyName, oldValue, newValue);
  }

  /**
   * Picks a connection in order: the cursor's own, then the record default, then the global
   * default; a cursor with no own connection but a record default set uses the record default.
   */
  public DbConnection getConnection()
  {
    if(getOwnConnection() != null)
      return getOwnConnection();
    if(PersonRecord.getDefaultConnection() != null)
      return PersonRecord.getDefaultConnection();
    else
      return DbConnection.getDefault();
  }

  /**
   * Column order here fixes the result positions PersonRowMapper reads, 1 for TYPE through 15 for
   * EXTENSION. The text ends with the alias T1 and a space so that a clause such as a WHERE on
   * T1.CITY can be appended directly.
   */
  public static String buildSelectPrefix()
  {
    return "SELECT T1.TYPE,                    T1.NAME,                    T1.FIRSTNAME,                    T1.FONCTION,                    T1.COMPANY,                    T1.STREETADDRESS,                    T1.ZIPCODE,                    T1.CITY,                    T1.ADSTATE,                    T1.COUNTRY,                    T1.E_MAIL,                    T1.TEL1,                    T1.TEL2,                    T1.FAX,                    T1.EXTENSION         FROM " + PersonRecord.getTablePrefix() + "TPERSON T1 ";
  }

  protected Row createRecord()
  {
    return new PersonRecord();
  }

  /**
   * An open cursor is closed before reopening, and a null clause becomes empty, which selects
   * every row of the table. The statement and result set stay in fields for later fetching, and
   * bindParameters is called after the statement exists and before it executes.
   */
  public void open(String s)
    throws DaException
  {
    if(!isLocal() && isRemote())
    {
      invokeRemote("open(String)", new Object[] {
        s
      });
      return;
    }
    try
    {
      if(getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");
      if(isOpen())
        closeCursor();
      if(s == null)
        s = "";
      statement = getConnection().getJdbcConnection().prepareStatement(buildSelectPrefix() + s);
      bindParameters();
      resultSet = statement.executeQuery();
      rowReader = new PersonRowMapper();
      setOpen(true);
    }
    catch(SQLException sqlexception)
    {
      throw new DaException("OPEN_FAILED", sqlexception);
    }
    finally
    {
      setBusy(false);
    }
    eventSender.fireOpened("open(String)");
  }

  /**
   * Same preparation as open, but fetchRows reads the results right away instead of marking the
   * cursor open, and finishSelect runs in the finally block whether fetching succeeded or threw.
   */
  public void select(String s)
    throws DaException
  {
    if(!isLocal() && isRemote())
    {
      invokeRemote("select(String)", new Object[] {
        s
      });
      return;
    }
    try
    {
      if(getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");
      if(isOpen())
        closeCursor();
      if(s == null)
        s = "";
      statement = getConnection().getJdbcConnection().prepareStatement(buildSelectPrefix() + s);
      bindParameters();
      resultSet = statement.executeQuery();
      rowReader = new PersonRowMapper();
      fetchRows();
    }
    catch(SQLException sqlexception)
    {
      throw new DaException("SELECT_FAILED", sqlexception);
    }
    finally
    {
      finishSelect();
      setBusy(false);
    }
    eventSender.fireSelected("select(String)");
  }

  /**
   * Also hands the connection to the current row; currentRow must already hold a PersonRecord, or
   * this throws.
   */
  public void setConnection(DbConnection dbconnection)
  {
    super.setConnection(dbconnection);
    ((PersonRecord)currentRow).setConnection(dbconnection);
  }

  public void updateFetched()
    throws DaException
  {
    if(!isLocal() && isRemote())
    {
      invokeRemote("updateFetched()", null);
      return;
    }
    // i is the next JDBC parameter index and advances only for columns actually bound: with just
    // first name and city changed, first name goes to 1 and city to 2. The generated update text
    // must list its SET columns in the same order as the bindings below: name, first name, then
    // dirty flags 0 to 12 from type to extension.
    int i = 1;
    PersonRecord personrecord = getCurrentRecord();
    try
    {
      if(!isOpen())
        throw new DaException("CURSOR_NOT_OPEN");
      if(!isRowFetched())
        throw new DaException("ROW_NOT_FETCHED");
      // An update with nothing changed is refused before any SQL is built.
      if(!personrecord.isModified())
        throw new DaException("NO_CHANGES_MADE");
      // The quote string goes into a static field of UpdateSqlBuilder shared by every builder
      // call; when quoting is off, the field keeps whatever it held before.
      if(getConnection().quoteIdentifiers)
        UpdateSqlBuilder.quote = getConnection().quoteString;
      PreparedStatement statement = getConnection().getJdbcConnection().prepareStatement(PersonRecord.tableInfo.buildPositionedUpdateSql(PersonRecord.getTablePrefix(), personrecord.getDataId().changedFlags, personrecord.dirty) + resultSet.getCursorName());
      // Name and first name are tracked by the name object's changedFlags and may not be null.
      // Their limits are 40 and 30 characters, so a 41-character name throws INVALID_LENGTH before
      // execution.
      if(personrecord.getDataId().changedFlags[0])
      {
        if(personrecord.getName() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "name");
        if(personrecord.getName().length() > 40)
          throw new DaException("INVALID_LENGTH", "name");
        statement.setObject(i++, personrecord.getName(), Types.VARCHAR);
      }
      if(personrecord.getDataId().changedFlags[1])
      {
        if(personrecord.getFirstName() == null)
          throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
        if(personrecord.getFirstName().length() > 30)
          throw new DaException("INVALID_LENGTH", "firstname");
        statement.setObject(i++, personrecord.getFirstName(), Types.VARCHAR);
      }
      // The other columns use the record's dirty flags and accept null, bound with setNull of the
      // column's SQL type. Each non-null value is length-checked first, and type allows a single
      // character.
      if(personrecord.dirty[0])
        if(personrecord.getType() == null)
        {
          statement.setNull(i++, Types.CHAR);
        } else
        {
          if(personrecord.getType().length() > 1)
            throw new DaException("INVALID_LENGTH", "type");
          statement.setObject(i++, personrecord.getType(), Types.CHAR);
        }
      if(personrecord.dirty[1])
        if(personrecord.getFonction() == null)
        {
          statement.setNull(i++, Types.VARCHAR);
        } else
        {
          if(personrecord.getFonction().length() > 60)
            throw new DaException("INVALID_LENGTH", "fonction");
          statement.setObject(i++, personrecord.getFonction(), Types.VARCHAR);
        }
      if(personrecord.dirty[2])
        if(personrecord.getCompany() == null)
        {
          statement.setNull(i++, Types.VARCHAR);
        } else
        {
          if(personrecord.getCompany().length() > 60)
            throw new DaException("INVALID_LENGTH", "company");
          statement.setObject(i++, personrecord.getCompany(), Types.VARCHAR);
        }
      if(personrecord.dirty[3])
        if(personrecord.getStreetAddress() == null)
        {
          statement.setNull(i++, Types.VARCHAR);
        } else
        {
          if(personrecord.getStreetAddress().length() > 70)
            throw new DaException("INVALID_LENGTH", "streetaddress");
          statement.setObject(i++, personrecord.getStreetAddress(), Types.VARCHAR);
        }
      if(personrecord.dirty[4])
        if(personrecord.getZipCode() == null)
        {
          statement.setNull(i++, Types.VARCHAR);
        } else
        {
          if(personrecord.getZipCode().length() > 10)
            throw new DaException("INVALID_LENGTH", "zipcode");
          statement.setObject(i++, personrecord.getZipCode(), Types.VARCHAR);
        }
      if(personrecord.dirty[5])
        if(personrecord.getCity() == null)
        {
          statement.setNull(i++, Types.VARCHAR);
        } else
        {
          if(personrecord.getCity().length() > 30)
            throw new DaException("INVALID_LENGTH", "city");
          statement.setObject(i++, personrecord.getCity(), Types.VARCHAR);
        }
      if(personrecord.dirty[6])
        if(personrecord.getAdState() == null)
        {
          statement.setNull(i++, Types.VARCHAR);
        } else
        {
          if(personrecord.getAdState().length() > 30)
            throw new DaException("INVALID_LENGTH", "adstate");
          statement.setObject(i++, personrecord.getAdState(), Types.VARCHAR);
        }
      if(personrecord.dirty[7])
        if(personrecord.getCountry() == null)
        {
          statement.setNull(i++, Types.VARCHAR);
        } else
        {
          if(personrecord.getCountry().length() > 30)
            throw new DaException("INVALID_LENGTH", "country");
          statement.setObject(i++, personrecord.getCountry(), Types.VARCHAR);
        }
      if(personrecord.dirty[8])
        if(personrecord.getEmail() == null)
        {
          statement.setNull(i++, Types.VARCHAR);
        } else
        {
          if(personrecord.getEmail().length() > 70)
            throw new DaException("INVALID_LENGTH", "e_mail");
          statement.setObject(i++, personrecord.getEmail(), Types.VARCHAR);
        }
      if(personrecord.dirty[9])
        if(personrecord.getTel1() == null)
        {
          statement.setNull(i++, Types.VARCHAR);
        } else
        {
          if(personrecord.getTel1().length() > 20)
            throw new DaException("INVALID_LENGTH", "tel1");
          statement.setObject(i++, personrecord.getTel1(), Types.VARCHAR);
        }
      if(personrecord.dirty[10])
        if(personrecord.getTel2() == null)
        {
          statement.setNull(i++, Types.VARCHAR);
        } else
        {
          if(personrecord.getTel2().length() > 20)
            throw new DaException("INVALID_LENGTH", "tel2");
          statement.setObject(i++, personrecord.getTel2(), Types.VARCHAR);
        }
      if(personrecord.dirty[11])
        if(personrecord.getFax() == null)
        {
          statement.setNull(i++, Types.VARCHAR);
        } else
        {
          if(personrecord.getFax().length() > 20)
            throw new DaException("INVALID_LENGTH", "fax");
          statement.setObject(i++, personrecord.getFax(), Types.VARCHAR);
        }
      if(personrecord.dirty[12])
        if(personrecord.getExtension() == null)
        {
          statement.setNull(i++, Types.VARCHAR);
        } else
        {
          if(personrecord.getExtension().length() > 6)
            throw new DaException("INVALID_LENGTH", "extension");
          statement.setObject(i++, personrecord.getExtension(), Types.VARCHAR);
        }
      statement.executeUpdate();
      statement.close();
    }
    catch(SQLException sqlexception)
    {
      throw new DaException("ERROR_IN_METHOD", "updateFetched() ", sqlexception);
    }
    finally
    {
      setBusy(false);
    }
    // Reached only when the update ran without exception; the record is then marked unmodified and
    // listeners are told.
    personrecord.setModified(false);
    eventSender.fireUpdateFetched();
  }
}
