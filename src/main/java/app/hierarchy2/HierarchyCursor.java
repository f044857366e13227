/*
 * Reads and changes rows of the SOLDEREX table through a JDBC cursor over a fixed 25-column SELECT
 * whose table name is prefixed with ExtendedRecord's static schema. open and select prepare that
 * query with the caller's clause appended; open leaves rows to be fetched, while select fetches
 * them all and then calls finishSelect. deleteFetched and updateFetched act on the row the result
 * set stands on, through positioned SQL naming the cursor, and both need an open cursor and a
 * fetched row. On a remote, non-local cursor each of these four methods forwards itself through
 * invokeRemote instead, and invokeMethod maps the delete and update command names back to the
 * local methods. Events are fired only after an operation succeeds.
 */
package app.hierarchy2;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**HierarchyCursor.java

  CURSOR on table SOLDEREX 

*/

public class HierarchyCursor extends BaseCursor
{/** default constructor */
public HierarchyCursor()
{}
/** constructor
@param conn connection to database
*/

public HierarchyCursor(DbConnection conn)
  { super(conn);
  
  }
/** executes a command given by name.
@param cmd command to be executed
@param pars parameters for command execution
*/
public void invokeMethod(String cmd, Object[] pars) throws Exception
  {if (cmd.equals("deleteFetched()"))
     {deleteFetched();
     }
    else  if (cmd.equals("updateFetched()"))
     {updateFetched();
     }
    else
     super.invokeMethod(cmd, pars);
  }
ItemEventSender getOwnerSet()
  {return eventSender;
  }


/* builds a new row object */
protected final Row newRow()
  {Row r = createRowObject();
  ((ExtendedRecord)r).setConnection(getOwnConnection());
  // The cast above requires any override of createRowObject to return an ExtendedRecord, or a
  // ClassCastException is thrown before a row is returned.
  return r;
  }

protected void setBusy(boolean busy)
  {super.setBusy(busy);
  }
//deletes the currently fetched row.
public void deleteFetched() throws DaException
  { if (!isLocal() && isRemote())
    {invokeRemote("deleteFetched()", null);
    // A remote client forwards the command under its invokeMethod name and does no local work.
    return;
    }
  try
  {
  // Both checks run before any statement is prepared, so a closed cursor or an unfetched row fails
  // with DaException and the table is untouched.
  if (!isOpen())
    throw new DaException("CURSOR_NOT_OPEN");
  if (!isRowFetched())
    throw new DaException("ROW_NOT_FETCHED");
  // WHERE CURRENT OF with the result set's cursor name deletes the row the open result set stands
  // on, not a row chosen by key; the inner finally closes the statement even when the delete
  // fails.
  PreparedStatement st = getConnection().getJdbcConnection().prepareStatement("DELETE FROM "+ExtendedRecord.getSchema()+"\"SOLDEREX\" WHERE CURRENT OF "+resultSet.getCursorName());
  try
   {st.executeUpdate();
   }
  finally
   {st.close();
   }
  }
catch(SQLException e)
   {throw new DaException("ERROR_IN_METHOD", "deleteFetched() ", e);
   }
   finally
   { setBusy(false);
   }
// Reached only when nothing was thrown from the try, since the finally above only clears the busy
// state; the cursor then has no fetched row and the row is marked unmodified before listeners hear
// of the delete.
setRowFetched(false);
  getRow().setModified(false); 
  eventSender.fireDeleteFetched();
  }

public ExtendedRecord getRow()
  {
  return (ExtendedRecord)currentRow;
  }

protected void notifyChange(java.lang.String name, java.lang.Object value1, java.lang.Object value2)
  {super.notifyChange(name, value1, value2);
  }
/** the database connection*/
public DbConnection getConnection()
  {if (getOwnConnection() != null)
    return getOwnConnection();
  // Fallback order is the cursor's own connection, then the static default set through
  // ExtendedRecord.setDefaultConnection, then DbConnection.getDefault(); null from all three makes
  // open and select throw NO_CONNECT_EXIST.
  if (ExtendedRecord.getDefaultConnection() != null)
    return ExtendedRecord.getDefaultConnection();
  return DbConnection.getDefault();
  }

/** builds the base select SQL statement
*/
public static String buildSelectSql()
  { return "SELECT T1.\"ELEMKEY\",                    T1.\"PAREKEY\",                    T1.\"CHILNB\",                    T1.\"SALLEKEY\",                    T1.\"ARMKEY\",                    T1.\"DOSKEY\",                    T1.\"CLASKEY\",                    T1.\"INTERKEY1\",                    T1.\"INTERKEY2\",                    T1.\"INTERKEY3\",                    T1.\"INTERKEY4\",                    T1.\"INTERKEY5\",                    T1.\"INTERKEY6\",                    T1.\"INTERKEY7\",                    T1.\"INTERKEY8\",                    T1.\"FOLDKEY\",                    T1.\"CREATION\",                    T1.\"MODIF\",                    T1.\"LASTACC\",                    T1.\"TLASTACC\",                    T1.\"DUPCOP\",                    T1.\"TDUPCOP\",                    T1.\"TMODIF\",                    T1.\"ETAT\",                    T1.\"PROTACC\"         FROM "+ExtendedRecord.getSchema()+"\"SOLDEREX\" T1 ";
  }
/** creates a new ExtendedRecord object
*/
protected Row createRowObject()
  {return new ExtendedRecord();
  }

//opens a user-defined cursor.
 public void open(String sqlWhere) throws DaException
  { if (!isLocal() && isRemote())
    {invokeRemote("open(String)", new Object[] {sqlWhere});
    return;
    }
  try
  {  if (getConnection() == null)
      throw new DaException("NO_CONNECT_EXIST");
  // A cursor that is already open is closed first, so each open works on one fresh statement.
  if (isOpen())
    closeCursor();
  // A null clause becomes empty, so the query selects every SOLDEREX row.
  if(sqlWhere == null)
    sqlWhere = "";
    // The clause is appended right after the T1 alias and a space, so it must carry its own
    // keyword; for example WHERE T1.PAREKEY = ? yields ...SOLDEREX" T1 WHERE T1.PAREKEY = ?, and
    // an empty clause reads every row.
    statement = getConnection().getJdbcConnection().
         prepareStatement(buildSelectSql()+sqlWhere);
      // Parameters are bound after the statement is prepared and before it runs, the only point at
      // which placeholders in the clause can get values.
      bindParameters();
    resultSet = statement.executeQuery();
    rowReader = new ExtendedRecordMapper();
    // setOpen comes last, so any SQLException above leaves the cursor not open and is rethrown as
    // OPEN_FAILED.
    setOpen(true);
  }
  catch (SQLException ex)
   {throw new DaException("OPEN_FAILED", ex);
   }
   finally
   { setBusy(false);
   }
   eventSender.fireOpened("open(String)");
  }

public void select(String sqlWhere) throws DaException
  {if (!isLocal() && isRemote())
    {invokeRemote("select(String)", new Object[] {sqlWhere});
    return;
    }
  try
  {  if (getConnection() == null)
      throw new DaException("NO_CONNECT_EXIST"); 
  if (isOpen())
    closeCursor();
  if(sqlWhere == null)
    sqlWhere = "";
    statement = getConnection().getJdbcConnection().
         prepareStatement(buildSelectSql()+sqlWhere);
   bindParameters();
    resultSet = statement.executeQuery();
    rowReader = new ExtendedRecordMapper();
    // Reads every row at once, unlike open, which leaves rows to be fetched one by one.
    fetchRows();
  }
  catch (SQLException ex)
   {throw new DaException("SELECT_FAILED", ex);
   }
   finally
   { finishSelect();
   // finishSelect sits in the finally, so it follows fetchRows on success and still runs when
   // preparing, binding or fetching fails.
   setBusy(false);
   }
   eventSender.fireSelected("select(String)");
  }
/**
 * The current row is given the same connection as the cursor; the cast requires that row to be an
 * ExtendedRecord.
 */
public void setConnection(DbConnection conn)
  {super.setConnection(conn);
  ((ExtendedRecord)currentRow).setConnection(conn);
  }

/** updates a fetched row 
*/
public void updateFetched() throws DaException 
  {if (!isLocal() && isRemote())
    {invokeRemote("updateFetched()", null);
    return;
    }
  int j;
  ExtendedRecord row = getRow(); 
  PreparedStatement st = null;
  try
  {
  if (!isOpen())
    throw new DaException("CURSOR_NOT_OPEN");
  if (!isRowFetched())
    throw new DaException("ROW_NOT_FETCHED");
  // An unmodified row fails here, so no update statement is ever built for it.
  if (!row.isModified())  //fetched row was not modified
    throw new DaException("NO_CHANGES_MADE");

   // When the connection asks for quoted identifiers, its quote string is written to a static
   // field of UpdateSqlBuilder, shared by every user of that class, before the SQL is built.
   if (getConnection().quoteIdentifiers)
    UpdateSqlBuilder.quote =
                          getConnection().quoteString;
 // The builder receives the key's flag array and the row's field flags, and the result set's
 // cursor name is appended to its text, tying the update to the current row as in deleteFetched.
 st =	getConnection().getJdbcConnection().
    	        prepareStatement(
       ExtendedRecord.sqlBuilder.buildPositionedUpdateSql(ExtendedRecord.getSchema(), row.getKey().changedFlags, row.fieldChanged)+ 
	            resultSet.getCursorName());
  // j is the next placeholder number; each changed column takes one and advances it, so the blocks
  // below must follow the column order of the SQL built from the same flags. Example: with only
  // fieldChanged[1] and fieldChanged[22] set, CHILNB is bound at 1 and ETAT at 2.
  j = 1;

 // ELEMKEY is tracked by ElemKey's own changedFlags rather than fieldChanged and is bound first;
 // it may be neither null nor longer than 10 characters.
 if (row.getKey().changedFlags[0])
  {if (row.getElemkey() == null)
    throw new DaException("COLUMN_NOT_NULLABLE", 
              "elemkey");
  if (row.getElemkey().length() >10)
    throw new DaException("INVALID_LENGTH", 
              "elemkey");
    st.setObject(j++, row.getElemkey(), java.sql.Types.CHAR);
  }
// Nullable CHAR columns bind SQL NULL for a null value; a non-null value over 10 characters is
// rejected before anything executes.
if (row.fieldChanged[0])
  {if (row.getParekey() == null)
    st.setNull(j++, java.sql.Types.CHAR);
  else
   {if (row.getParekey().length() >10)
     throw new DaException("INVALID_LENGTH", 
             "parekey");
    st.setObject(j++, row.getParekey(), java.sql.Types.CHAR);
   }
  }
if (row.fieldChanged[1])
  {if (row.getChilnb() == null)
    st.setNull(j++, java.sql.Types.DOUBLE);
  else
    st.setDouble(j++, row.getChilnb().doubleValue());
  }
if (row.fieldChanged[2])
  {if (row.getSallekey() == null)
    st.setNull(j++, java.sql.Types.CHAR);
  else
   {if (row.getSallekey().length() >10)
     throw new DaException("INVALID_LENGTH", 
             "sallekey");
    st.setObject(j++, row.getSallekey(), java.sql.Types.CHAR);
   }
  }
if (row.fieldChanged[3])
  {if (row.getArmkey() == null)
    st.setNull(j++, java.sql.Types.CHAR);
  else
   {if (row.getArmkey().length() >10)
     throw new DaException("INVALID_LENGTH", 
             "armkey");
    st.setObject(j++, row.getArmkey(), java.sql.Types.CHAR);
   }
  }
if (row.fieldChanged[4])
  {if (row.getDoskey() == null)
    st.setNull(j++, java.sql.Types.CHAR);
  else
   {if (row.getDoskey().length() >10)
     throw new DaException("INVALID_LENGTH", 
             "doskey");
    st.setObject(j++, row.getDoskey(), java.sql.Types.CHAR);
   }
  }
if (row.fieldChanged[5])
  {if (row.getClaskey() == null)
    st.setNull(j++, java.sql.Types.CHAR);
  else
   {if (row.getClaskey().length() >10)
     throw new DaException("INVALID_LENGTH", 
             "claskey");
    st.setObject(j++, row.getClaskey(), java.sql.Types.CHAR);
   }
  }
if (row.fieldChanged[6])
  {if (row.getInterkey1() == null)
    st.setNull(j++, java.sql.Types.CHAR);
  else
   {if (row.getInterkey1().length() >10)
     throw new DaException("INVALID_LENGTH", 
             "interkey1");
    st.setObject(j++, row.getInterkey1(), java.sql.Types.CHAR);
   }
  }
if (row.fieldChanged[7])
  {if (row.getInterkey2() == null)
    st.setNull(j++, java.sql.Types.CHAR);
  else
   {if (row.getInterkey2().length() >10)
     throw new DaException("INVALID_LENGTH", 
             "interkey2");
    st.setObject(j++, row.getInterkey2(), java.sql.Types.CHAR);
   }
  }
if (row.fieldChanged[8])
  {if (row.getInterkey3() == null)
    st.setNull(j++, java.sql.Types.CHAR);
  else
   {if (row.getInterkey3().length() >10)
     throw new DaException("INVALID_LENGTH", 
             "interkey3");
    st.setObject(j++, row.getInterkey3(), java.sql.Types.CHAR);
   }
  }
if (row.fieldChanged[9])
  {if (row.getInterkey4() == null)
    st.setNull(j++, java.sql.Types.CHAR);
  else
   {if (row.getInterkey4().length() >10)
     throw new DaException("INVALID_LENGTH", 
             "interkey4");
    st.setObject(j++, row.getInterkey4(), java.sql.Types.CHAR);
   }
  }
if (row.fieldChanged[10])
  {if (row.getInterkey5() == null)
    st.setNull(j++, java.sql.Types.CHAR);
  else
   {if (row.getInterkey5().length() >10)
     throw new DaException("INVALID_LENGTH", 
             "interkey5");
    st.setObject(j++, row.getInterkey5(), java.sql.Types.CHAR);
   }
  }
if (row.fieldChanged[11])
  {if (row.getInterkey6() == null)
    st.setNull(j++, java.sql.Types.CHAR);
  else
   {if (row.getInterkey6().length() >10)
     throw new DaException("INVALID_LENGTH", 
             "interkey6");
    st.setObject(j++, row.getInterkey6(), java.sql.Types.CHAR);
   }
  }
if (row.fieldChanged[12])
  {if (row.getInterkey7() == null)
    st.setNull(j++, java.sql.Types.CHAR);
  else
   {if (row.getInterkey7().length() >10)
     throw new DaException("INVALID_LENGTH", 
             "interkey7");
    st.setObject(j++, row.getInterkey7(), java.sql.Types.CHAR);
   }
  }
if (row.fieldChanged[13])
  {if (row.getInterkey8() == null)
    st.setNull(j++, java.sql.Types.CHAR);
  else
   {if (row.getInterkey8().length() >10)
     throw new DaException("INVALID_LENGTH", 
             "interkey8");
    st.setObject(j++, row.getInterkey8(), java.sql.Types.CHAR);
   }
  }
if (row.fieldChanged[14])
  {if (row.getFoldkey() == null)
    st.setNull(j++, java.sql.Types.CHAR);
  else
   {if (row.getFoldkey().length() >10)
     throw new DaException("INVALID_LENGTH", 
             "foldkey");
    st.setObject(j++, row.getFoldkey(), java.sql.Types.CHAR);
   }
  }
// The seven timestamp columns from CREATION to TMODIF may not be null; a null throws
// COLUMN_NOT_NULLABLE and nothing is executed.
if (row.fieldChanged[15])
  {if (row.getCreation() == null)
    throw new DaException("COLUMN_NOT_NULLABLE", 
              "creation");
    st.setObject(j++, row.getCreation(), java.sql.Types.TIMESTAMP);
  }
if (row.fieldChanged[16])
  {if (row.getModif() == null)
    throw new DaException("COLUMN_NOT_NULLABLE", 
              "modif");
    st.setObject(j++, row.getModif(), java.sql.Types.TIMESTAMP);
  }
if (row.fieldChanged[17])
  {if (row.getLastacc() == null)
    throw new DaException("COLUMN_NOT_NULLABLE", 
              "lastacc");
    st.setObject(j++, row.getLastacc(), java.sql.Types.TIMESTAMP);
  }
if (row.fieldChanged[18])
  {if (row.getTlastacc() == null)
    throw new DaException("COLUMN_NOT_NULLABLE", 
              "tlastacc");
    st.setObject(j++, row.getTlastacc(), java.sql.Types.TIMESTAMP);
  }
if (row.fieldChanged[19])
  {if (row.getDupcop() == null)
    throw new DaException("COLUMN_NOT_NULLABLE", 
              "dupcop");
    st.setObject(j++, row.getDupcop(), java.sql.Types.TIMESTAMP);
  }
if (row.fieldChanged[20])
  {if (row.getTdupcop() == null)
    throw new DaException("COLUMN_NOT_NULLABLE", 
              "tdupcop");
    st.setObject(j++, row.getTdupcop(), java.sql.Types.TIMESTAMP);
  }
if (row.fieldChanged[21])
  {if (row.getTmodif() == null)
    throw new DaException("COLUMN_NOT_NULLABLE", 
              "tmodif");
    st.setObject(j++, row.getTmodif(), java.sql.Types.TIMESTAMP);
  }
// ETAT is required and at most 1 character; PROTACC below is nullable with the same 1-character
// limit.
if (row.fieldChanged[22])
  {if (row.getEtat() == null)
    throw new DaException("COLUMN_NOT_NULLABLE", 
              "etat");
  if (row.getEtat().length() >1)
    throw new DaException("INVALID_LENGTH", 
              "etat");
    st.setObject(j++, row.getEtat(), java.sql.Types.CHAR);
  }
if (row.fieldChanged[23])
  {if (row.getProtacc() == null)
    st.setNull(j++, java.sql.Types.CHAR);
  else
   {if (row.getProtacc().length() >1)
     throw new DaException("INVALID_LENGTH", 
             "protacc");
    st.setObject(j++, row.getProtacc(), java.sql.Types.CHAR);
   }
  }
st.executeUpdate();

st.close();
  }
catch(SQLException e)
   {throw new DaException("ERROR_IN_METHOD", "updateFetched() ", e);
   }
   finally
   { setBusy(false);
   }
  // Reached only after a successful update, since every validation failure and SQLException throws
  // out of the try; a failed call leaves the row marked modified and fires no event.
  row.setModified(false); 
    eventSender.fireUpdateFetched();
  }
  
}
