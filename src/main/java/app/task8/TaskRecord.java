/*
 * Maps one row of the TASK table, keyed by PRIMKEY, to an in-memory record that can insert, load,
 * delete and update itself over JDBC. Each database operation first checks isLocal and isRemote
 * and, when remote, forwards itself by name through invokeRemote; invokeMethod maps those same
 * names back to the local methods. Public setters raise the matching flag in changed and mark the
 * record modified, so updateChanged can write only the edited columns, and a modified key makes it
 * write them all. Each operation prepares into the inherited statement field and validates nulls
 * and lengths before binding. The write operations require exactly one affected row, then clear
 * the statement and busy state in finally, and on success reset the modified flags and fire an
 * event through dispatcher.
 */
package app.task8;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * Serializable, with the key forwarder kept transient and rebuilt in readObject, so a deserialized
 * record forwards key changes again.
 */
public class TaskRecord extends BaseRecord implements Cloneable, Serializable
{
  /**
   * Class-wide connection shared by every instance; getConnection uses it only when the record has
   * no connection of its own.
   */
  private static DbConnection defaultConnection;
  /**
   * Placed directly before the quoted table name in all SQL built here; setSchemaPrefix keeps it
   * either empty or ending with a dot.
   */
  private static String schemaPrefix = "";
  /**
   * Never null after construction: the constructor replaces a null key and setDataId rejects one.
   */
  private TaskKey dataId;
  /**
   * Links dataId to this record; it is rebuilt whenever the key object is replaced or the record
   * is deserialized.
   */
  private transient PropertyForwarder dataTracker;
  /**
   * Column values; their flag indexes in changed are ETAT 0, DEBUT 1, FIN 2, INTITULE 3,
   * DESCRIPTION 4, RESULTAT 5.
   */
  private String state;
  private Timestamp startDate;
  private Timestamp endDate;
  private String title;
  private String description;
  private String result;
  // Per-column change flags for the non-key columns, in table order.
  boolean []changed = { false, false, false, false, false, false };
  /**
   * Holds the table and column names from which updateChanged and updateWith build their UPDATE
   * SQL according to the changed flags.
   */
  static UpdateSqlBuilder tableInfo;
  
  static
  {
    // The non-key column order here must match the indexes of changed and the order in which the
    // update methods bind parameters; reordering one without the others shifts values into the
    // wrong columns.
    tableInfo = new UpdateSqlBuilder("TASK",
                                     new String[] { "PRIMKEY" },
                                     new String[] { "ETAT", "DEBUT", "FIN", 
                                     "INTITULE", "DESCRIPTION", "RESULTAT" },
                                     new String[] { "PRIMKEY" }, null);
  }
  
  public TaskRecord()
  {
    // Starts with a fresh key and no own connection, so database calls fall back to the class-wide
    // or global default connection.
    this(null, null);
  }
  
  public TaskRecord(DbConnection conn)
  {
    this(null, conn);
  }
  
  public TaskRecord(TaskKey dataId)
  {
    this(dataId, null);
  }
  
  /**
   * All six values start null, so insert fails on ETAT until the required columns are set.
   */
  public TaskRecord(TaskKey dataId, DbConnection conn)
  {
    // conn may be null; getConnection then resolves a default at call time.
    super(conn);
    state = null;
    startDate = null;
    endDate = null;
    title = null;
    description = null;
    result = null;
    if(dataId == null)
    {
      this.dataId = new TaskKey();
    }
    else
    {
      this.dataId = dataId;
    }
    // Created after this.dataId is settled, so the forwarder always watches the key this record
    // actually holds.
    dataTracker = new PropertyForwarder(this.dataId, this);
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException
  {
    in.defaultReadObject();
    // The forwarder is transient, so default deserialization leaves it null; it is recreated
    // around the restored key.
    dataTracker = new PropertyForwarder(this.dataId, this);
  }
  
  /**
   * Entry point for forwarded calls; the names match the strings passed to invokeRemote. An
   * unrecognised name does nothing. Only "update(dataId)" reads args, and it expects a TaskKey in
   * args[0].
   */
  public void invokeMethod(String ruri,
                       Object []args) throws Exception
  {
    // A null ruri throws NullPointerException here before any branch is tried.
    if(ruri.equals("retrieve()"))
    {
      load();
    }
    else if(ruri.equals("add()"))
    {
      insert();
    }
    else if(ruri.equals("delete()"))
    {
      delete();
    }
    else if(ruri.equals("updateAll()"))
    {
      updateAll();
    }
    else if(ruri.equals("update(dataId)"))
    {
      // A missing or non-TaskKey argument fails here with an array or cast exception before any
      // database work.
      updateWith((TaskKey) args[0]);
    }
    else if(ruri.equals("update()"))
    {
      updateChanged();
    }
  }
  
  /**
   * Exposes the inherited dispatcher that the operations below use to announce completed
   * statements.
   */
  protected StatementEventDispatcher getManager()
  {
    return dispatcher;
  }
  
  /**
   * Unlike getConnection, this ignores the record's own connection and checks only the class-wide
   * default and then the global one.
   */
  protected static DbConnection getConnectionOrDefault()
  {
    if(defaultConnection != null)
    {
      return defaultConnection;
    }
    return DbConnection.getDefault();
  }
  
  protected void setBusy(boolean exec)
  {
    super.setBusy(exec);
  }
  
  /**
   * The assign* methods are used while loading. Unlike the public setters, they never set a
   * changed flag or the modified state, so loaded values are not treated as edits. They fire a
   * property change only while enabled is on.
   */
  void assignStartDate(Timestamp sd)
  {
    // enabled is inherited; when it is off the value is stored silently, with no listener
    // notified.
    if(enabled)
    {
      // The old value is captured before overwriting so the event carries both old and new values.
      Timestamp ptc = startDate;
      startDate = sd;
      changeSupport.firePropertyChange("debut", ptc, sd);
    }
    else
    {
      startDate = sd;
    }
  }
  
  void assignDescription(String descp)
  {
    if(enabled)
    {
      String ptc = description;
      description = descp;
      changeSupport.firePropertyChange("description", ptc, descp);
    }
    else
    {
      description = descp;
    }
  }
  
  void assignState(String stat)
  {
    if(enabled)
    {
      String ptc = state;
      state = stat;
      changeSupport.firePropertyChange("etat", ptc, stat);
    }
    else
    {
      state = stat;
    }
  }
  
  void assignEndDate(Timestamp ed)
  {
    if(enabled)
    {
      Timestamp ptc = endDate;
      endDate = ed;
      changeSupport.firePropertyChange("fin", ptc, ed);
    }
    else
    {
      endDate = ed;
    }
  }
  
  void assignTitle(String tit)
  {
    if(enabled)
    {
      String ptc = title;
      title = tit;
      changeSupport.firePropertyChange("intitule", ptc, tit);
    }
    else
    {
      title = tit;
    }
  }
  
  /**
   * Writes the key through TaskKey.setKey; this method itself does not call setModified or touch
   * changed.
   */
  void setPrimkey(String pk)
  {
    dataId.setKey(pk);
  }
  
  void assignResult(String aResult)
  {
    if(enabled)
    {
      String ptc = result;
      result = aResult;
      changeSupport.firePropertyChange("resultat", ptc, aResult);
    }
    else
    {
      result = aResult;
    }
  }
  
  /**
   * Writes all seven columns as a new row; nothing in changed is consulted, so every value must be
   * valid.
   */
  public void insert() throws DaException
  {
    // When forwarded, the method returns at once, so no local statement, busy reset, flag reset or
    // event happens here.
    if(isLocal() == false && isRemote())
    {
      invokeRemote("add()", new Object[] {  });
      return;
    }
    try
    {
      if(getConnection() == null)
      {
        throw new DaException("NO_CONNECT_EXIST");
      }
      // Stored in the inherited statement field so the finally block can close it whichever way
      // the try exits.
      statement = getConnection().getJdbcConnection().
            prepareStatement("INSERT INTO " + getSchemaPrefix() + "\"TASK\" (" +
                             "                   \"PRIMKEY\"," +
                             "                   \"ETAT\"," +
                             "                   \"DEBUT\"," +
                             "                   \"FIN\"," +
                             "                   \"INTITULE\"," +
                             "                   \"DESCRIPTION\"," +
                             "                   \"RESULTAT\" )" +
                             "           VALUES (?," +
                             "                   ?," +
                             "                   ?," +
                             "                   ?," +
                             "                   ?," +
                             "                   ?," +
                             "                   ?) ");
      // Checks run after prepare and before execute; a DaException thrown here still passes
      // through finally. PRIMKEY allows 10 characters, ETAT 1, the three text columns 255; DEBUT
      // and FIN must be set, while the text columns may be null.
      if(getPrimkey() == null)
      {
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      }
      else if(getPrimkey().length() > 10)
      {
        throw new DaException("INVALID_LENGTH", "primkey");
      }
      statement.setObject(1, getPrimkey(), Types.CHAR);
      if(getState() == null)
      {
        throw new DaException("COLUMN_NOT_NULLABLE", "etat");
      }
      else if(getState().length() > 1)
      {
        throw new DaException("INVALID_LENGTH", "etat");
      }
      statement.setObject(2, getState(), Types.CHAR);
      if(getStartDate() == null)
      {
        throw new DaException("COLUMN_NOT_NULLABLE", "debut");
      }
      statement.setObject(3, getStartDate(), Types.TIMESTAMP);
      if(getEndDate() == null)
      {
        throw new DaException("COLUMN_NOT_NULLABLE", "fin");
      }
      statement.setObject(4, getEndDate(), Types.TIMESTAMP);
      if(getTitle() == null)
      {
        statement.setNull(5, Types.VARCHAR);
      }
      else if(getTitle().length() > 255)
      {
        throw new DaException("INVALID_LENGTH", "intitule");
      }
      else
      {
        statement.setObject(5, getTitle(), Types.VARCHAR);
      }
      if(getDescription() == null)
      {
        statement.setNull(6, Types.VARCHAR);
      }
      else if(getDescription().length() > 255)
      {
        throw new DaException("INVALID_LENGTH", "description");
      }
      else
      {
        statement.setObject(6, getDescription(), Types.VARCHAR);
      }
      if(getResult() == null)
      {
        statement.setNull(7, Types.VARCHAR);
      }
      else if(getResult().length() > 255)
      {
        throw new DaException("INVALID_LENGTH", "resultat");
      }
      else
      {
        statement.setObject(7, getResult(), Types.VARCHAR);
      }
      // executeUpdate returns the row count; anything other than exactly one is reported as a
      // DaException.
      int affected = statement.executeUpdate();
      if(affected == 0)
      {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      else if(affected > 1)
      {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();
    }
    catch(SQLException sqle)
    {
      // Any JDBC failure is wrapped with the operation name, trailing space included, and the
      // original as cause.
      throw new DaException("ERROR_IN_METHOD", "add() ", sqle);
    }
    finally
    {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // Reached only when the try completed, so a failed insert leaves the flags and modified state
    // as they were and fires no event.
    setModified(false);
    dispatcher.fireStatement("add()", null);
  }
  
  /**
   * The key is cloned and the connection reference shared; the values are copied by reference, so
   * both records hold the same Timestamp objects. The flags in changed are not copied, so the
   * clone's start out false.
   */
  public Object clone()
  {
    TaskRecord cloned = new TaskRecord((TaskKey)
    dataId.clone(), getOwnConnection());
    cloned.state = state;
    cloned.startDate = startDate;
    cloned.endDate = endDate;
    cloned.title = title;
    cloned.description = description;
    cloned.result = result;
    return cloned;
  }
  
  /**
   * Deletes the row matching the current key; only PRIMKEY is validated and bound.
   */
  public void delete() throws DaException
  {
    if(isLocal() == false && isRemote())
    {
      invokeRemote("delete()", new Object[] {  });
      return;
    }
    try
    {
      if(getConnection() == null)
      {
        throw new DaException("NO_CONNECT_EXIST");
      }
      statement = getConnection().getJdbcConnection().
            prepareStatement("DELETE FROM " + getSchemaPrefix() + "\"TASK\" WHERE " +
                             "             \"PRIMKEY\" = ? ");
      if(getPrimkey() == null)
      {
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      }
      else if(getPrimkey().length() > 10)
      {
        throw new DaException("INVALID_LENGTH", "primkey");
      }
      statement.setObject(1, getPrimkey(), Types.CHAR);
      int affected = statement.executeUpdate();
      if(affected == 0)
      {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      else if(affected > 1)
      {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();
    }
    catch(SQLException sqle)
    {
      throw new DaException("ERROR_IN_METHOD", "delete() ", sqle);
    }
    finally
    {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    setModified(false);
    dispatcher.fireStatement("delete()", null);
  }
  
  /**
   * Compares the key first, then each value in column order, returning false at the first
   * difference.
   */
  public boolean equals(Object obj)
  {
    if((obj instanceof TaskRecord) == false)
    {
      return false;
    }
    TaskRecord other = (TaskRecord) obj;
    if(dataId.equals(other.dataId) == false)
    {
      return false;
    }
    // Same reference, including both null, counts as equal; exactly one null is unequal; otherwise
    // String or Timestamp equals decides. The same pattern repeats for each value below.
    if(state != other.state)
    {
      if(state == null || other.state == null)
      {
        return false;
      }
      if(state.equals(other.state) == false)
      {
        return false;
      }
    }
    if(startDate != other.startDate)
    {
      if(startDate == null || other.startDate == null)
      {
        return false;
      }
      if(startDate.equals(other.startDate) == false)
      {
        return false;
      }
    }
    if(endDate != other.endDate)
    {
      if(endDate == null || other.endDate == null)
      {
        return false;
      }
      if(endDate.equals(other.endDate) == false)
      {
        return false;
      }
    }
    if(title != other.title)
    {
      if(title == null || other.title == null)
      {
        return false;
      }
      if(title.equals(other.title) == false)
      {
        return false;
      }
    }
    if(description != other.description)
    {
      if(description == null || other.description == null)
      {
        return false;
      }
      if(description.equals(other.description) == false)
      {
        return false;
      }
    }
    if(result != other.result)
    {
      if(result == null || other.result == null)
      {
        return false;
      }
      if(result.equals(other.result) == false)
      {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Values come back in the same column order as the INSERT, key first.
   */
  public Object[] getValues()
  {
    return new Object[] { getPrimkey(), getState(), getStartDate(),
                          getEndDate(), getTitle(), getDescription(),
                          getResult() };
  }
  
  public String[] getStringValues()
  {
    // String.valueOf turns a null date into the text "null", while a null text column stays a real
    // null in the array.
    return new String[] { getPrimkey(), getState(), String.valueOf(getStartDate()),
                   String.valueOf(getEndDate()), getTitle(), getDescription(),
                   getResult() };
  }
  
  /**
   * Resolution order is own connection, then class-wide default, then DbConnection.getDefault();
   * the result can still be null, which each operation reports as NO_CONNECT_EXIST.
   */
  public DbConnection getConnection()
  {
    if(getOwnConnection() != null)
    {
      return getOwnConnection();
    }
    else if(getDefaultConnection() != null)
    {
      return getDefaultConnection();
    }
    return DbConnection.getDefault();
  }
  
  public TaskKey getDataId()
  {
    return dataId;
  }
  
  public Timestamp getStartDate()
  {
    return startDate;
  }
  
  public static DbConnection getDefaultConnection()
  {
    return defaultConnection;
  }
  
  public String getDescription()
  {
    return description;
  }
  
  public String getState()
  {
    return state;
  }
  
  public Timestamp getEndDate()
  {
    return endDate;
  }
  
  public String getTitle()
  {
    return title;
  }
  
  /**
   * Returns the key object itself, the same instance getDataId returns.
   */
  public ObservableModel asDataObject()
  {
    return dataId;
  }
  
  public String getPrimkey()
  {
    return dataId.getPrimKey();
  }
  
  public static String getSchemaPrefix()
  {
    return schemaPrefix;
  }
  
  public String getResult()
  {
    return result;
  }
  
  /**
   * The capability and kind flags are constants: insert, update, retrieve and delete are allowed;
   * the record is not a view, cached, distinct, virtual or read-only.
   */
  public boolean canInsert()
  {
    return true;
  }
  
  public boolean isView()
  {
    return false;
  }
  
  public boolean canUpdate()
  {
    return true;
  }
  
  public boolean isCached()
  {
    return false;
  }
  
  public boolean isDistinct()
  {
    return false;
  }
  
  public boolean canRetrieve()
  {
    return true;
  }
  
  /**
   * A change tracked on the key object also counts, so editing the key alone makes the record
   * modified.
   */
  public boolean isModified()
  {
    return super.isModified() || dataId.getModified();
  }
  
  public boolean isVirtual()
  {
    return false;
  }
  
  public boolean isReadOnly()
  {
    return false;
  }
  
  public boolean canDelete()
  {
    return true;
  }
  
  /**
   * Loads the six non-key columns of the row matching the current key into this record.
   */
  public void load() throws DaException
  {
    if(isLocal() == false && isRemote())
    {
      invokeRemote("retrieve()", new Object[] {  });
      return;
    }
    try
    {
      if(getConnection() == null)
      {
        throw new DaException("NO_CONNECT_EXIST");
      }
      statement = getConnection().getJdbcConnection().
            prepareStatement("SELECT " +
                             "             \"ETAT\"," +
                             "             \"DEBUT\"," +
                             "             \"FIN\"," +
                             "             \"INTITULE\"," +
                             "             \"DESCRIPTION\"," +
                             "             \"RESULTAT\"" +
                             "         FROM " + getSchemaPrefix() + "\"TASK\" WHERE " + 
                             "             \"PRIMKEY\" = ? ");
      if(getPrimkey() == null)
      {
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      }
      else if(getPrimkey().length() > 10)
      {
        throw new DaException("INVALID_LENGTH", "primkey");
      }
      statement.setObject(1, getPrimkey(), Types.CHAR);
      ResultSet set = statement.executeQuery();
      // No matching row gives METHOD_NO_RESULTS; any further rows beyond the first are not read.
      if(set.next() == false)
      {
        statement.close();
        throw new DaException("METHOD_NO_RESULTS");
      }
      // The assign methods are used so the loaded values are not recorded as edits; a null column
      // ends up as a null field.
      assignState(set.getString(1));
      if(set.wasNull())
      {
        assignState(null);
      }
      assignStartDate(set.getTimestamp(2));
      if(set.wasNull())
      {
        assignStartDate(null);
      }
      assignEndDate(set.getTimestamp(3));
      if(set.wasNull())
      {
        assignEndDate(null);
      }
      assignTitle(set.getString(4));
      if(set.wasNull())
      {
        assignTitle(null);
      }
      assignDescription(set.getString(5));
      if(set.wasNull())
      {
        assignDescription(null);
      }
      assignResult(set.getString(6));
      if(set.wasNull())
      {
        assignResult(null);
      }
      statement.close();
    }
    catch(SQLException sqle)
    {
      throw new DaException("ERROR_IN_METHOD", "retrieve() ", sqle);
    }
    finally
    {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // Clears every flag after a successful load, so a later updateChanged sees only edits made
    // after loading.
    setModified(false);
    // Loading reports through fireSqlEvent, whereas the write operations use fireStatement.
    dispatcher.fireSqlEvent("retrieve()", null);
  }
  
  /**
   * Used when the key is modified, so the update rewrites every non-key column alongside the new
   * key.
   */
  void markAllChanged()
  {
    for(int i = 0; i < changed.length; i++)
    {
      changed[i] = true;
    }
  }
  
  /**
   * Replaces the key object and treats the whole key as edited: every flag in the new key's
   * changed array is set.
   */
  public void setDataId(TaskKey newKey) throws DaException
  {
    if(newKey == null)
    {
      throw new DaException("CANT_SET_DATAID_NULL");
    }
    TaskKey ptk = this.dataId;
    this.dataId = newKey;
    // The forwarder is pointed at the new key; otherwise later edits to the key would still be
    // reported from the old object.
    dataTracker.setSource(dataId);
    setModified(true);
    for(int i = 0; i < dataId.changed.length; i++)
    {
      dataId.changed[i] = true;
    }
    // Two events fire: one for the key object and one for its PRIMKEY text, old value first.
    firePropertyChange("dataId", ptk, newKey);
    firePropertyChange("primkey", ptk.getPrimKey(), newKey.getPrimKey());
  }
  
  /**
   * Flag index 1 is DEBUT's position in tableInfo's column list; each setter below uses its own
   * column's index.
   */
  public void setStartDate(Timestamp aValue)
  {
    Timestamp ptc = this.startDate;
    this.changed[1] = true;
    this.startDate = aValue;
    setModified(true);
    changeSupport.firePropertyChange("debut", ptc, aValue);
  }
  
  public static void setDefaultConnection(DbConnection aValue)
  {
    defaultConnection = aValue;
  }
  
  public void setDescription(String aValue)
  {
    String ptc = this.description;
    this.changed[4] = true;
    this.description = aValue;
    setModified(true);
    changeSupport.firePropertyChange("description", ptc, aValue);
  }
  
  public void setState(String aValue)
  {
    String ptc = this.state;
    this.changed[0] = true;
    this.state = aValue;
    setModified(true);
    changeSupport.firePropertyChange("etat", ptc, aValue);
  }
  
  public void setEndDate(Timestamp aValue)
  {
    Timestamp ptc = this.endDate;
    this.changed[2] = true;
    this.endDate = aValue;
    setModified(true);
    changeSupport.firePropertyChange("fin", ptc, aValue);
  }
  
  public void setTitle(String aValue)
  {
    String ptc = this.title;
    this.changed[3] = true;
    this.title = aValue;
    setModified(true);
    changeSupport.firePropertyChange("intitule", ptc, aValue);
  }
  
  /**
   * Only false clears anything: the key's modified state and all column flags. Passing true leaves
   * the flags as they are, so they keep recording which columns were edited.
   */
  public void setModified(boolean flag)
  {
    if(flag == false)
    {
      dataId.setModified(false);
      for(int i = 0; i < changed.length; i++)
      {
        changed[i] = false;
      }
    }
    super.setModified(flag);
  }
  
  /**
   * Anything other than a TaskKey fails the cast; a null passes the cast and is rejected by
   * setDataId with CANT_SET_DATAID_NULL.
   */
  public void setValues(ObservableModel values) throws DaException
  {
    setDataId((TaskKey) values);
  }
  
  /**
   * Changes the key in place on the current key object, unlike setDataId, which swaps in a
   * different object and flags the whole key.
   */
  public void setKeyValue(String aValue)
  {
    dataId.setPrimKey(aValue);
  }
  
  /**
   * null becomes "", "" stays "", "app" becomes "app.", and "app." is kept; with "app" the table
   * reads app."TASK".
   */
  public static void setSchemaPrefix(String spVal)
  {
    if(spVal == null)
    {
      schemaPrefix = "";
    }
    else if(spVal.equals(""))
    {
      schemaPrefix = spVal;
    }
    else if(spVal.endsWith(".") == false)
    {
      schemaPrefix = spVal + ".";
    }
    else
    {
      schemaPrefix = spVal;
    }
  }
  
  public void setResult(String aValue)
  {
    String ptc = this.result;
    this.changed[5] = true;
    this.result = aValue;
    setModified(true);
    changeSupport.firePropertyChange("resultat", ptc, aValue);
  }
  
  /**
   * With key T1 and state A, the text starts "T1.A." followed by the dates and text columns; any
   * null appears as "null".
   */
  public String toString()
  {
    return toDelimitedString(".");
  }
  
  public String toDelimitedString(String delim)
  {
    return getPrimkey() + delim + 
    getState() + delim + 
    getStartDate() + delim + 
    getEndDate() + delim + 
    getTitle() + delim + 
    getDescription() + delim + 
    getResult();
  }
  
  /**
   * Writes only the flagged columns, in tableInfo order, and then the key for the WHERE clause.
   */
  public void updateChanged() throws DaException
  {
    if(isLocal() == false && isRemote())
    {
      // The args array is null here; invokeMethod does not read args for "update()".
      invokeRemote("update()", null);
      return;
    }
    try
    {
      if(getConnection() == null)
      {
        throw new DaException("NO_CONNECT_EXIST");
      }
      // A record with no edits to its values or key fails with NO_CHANGES_MADE, and no statement
      // is prepared.
      if(isModified() == false)
      {
        throw new DaException("NO_CHANGES_MADE");
      }
      // Must run before the SQL is built, since both the SQL and the bindings below read the same
      // changed flags.
      if(dataId.getModified())
      {
        markAllChanged();
      }
      statement = getConnection().getJdbcConnection().
        prepareStatement(tableInfo.buildUpdateSql(getSchemaPrefix(), changed));
      // pidx advances only for flagged columns. If only INTITULE and RESULTAT are flagged, they
      // bind to 1 and 2 and the key to 3. The builder's SQL must place its placeholders in the
      // same order.
      int pidx = 1;
      if(changed[0])
      {
        if(getState() == null)
        {
          throw new DaException("COLUMN_NOT_NULLABLE", "etat");
        }
        else if(getState().length() > 1)
        {
          throw new DaException("INVALID_LENGTH", "etat");
        }
        statement.setObject(pidx++, getState(), Types.CHAR);
      }
      if(changed[1])
      {
        if(getStartDate() == null)
        {
          throw new DaException("COLUMN_NOT_NULLABLE", "debut");
        }
        statement.setObject(pidx++, getStartDate(), Types.TIMESTAMP);
      }
      if(changed[2])
      {
        if(getEndDate() == null)
        {
          throw new DaException("COLUMN_NOT_NULLABLE", "fin");
        }
        statement.setObject(pidx++, getEndDate(), Types.TIMESTAMP);
      }
      if(changed[3])
      {
        if(getTitle() == null)
        {
          statement.setNull(pidx++, Types.VARCHAR);
        }
        else if(getTitle().length() > 255)
        {
          throw new DaException("INVALID_LENGTH", "intitule");
        }
        else
        {
          statement.setObject(pidx++, getTitle(), Types.VARCHAR);
        }
      }
      if(changed[4])
      {
        if(getDescription() == null)
        {
          statement.setNull(pidx++, Types.VARCHAR);
        }
        else if(getDescription().length() > 255)
        {
          throw new DaException("INVALID_LENGTH", "description");
        }
        else
        {
          statement.setObject(pidx++, getDescription(), Types.VARCHAR);
        }
      }
      if(changed[5])
      {
        if(getResult() == null)
        {
          statement.setNull(pidx++, Types.VARCHAR);
        }
        else if(getResult().length() > 255)
        {
          throw new DaException("INVALID_LENGTH", "resultat");
        }
        else
        {
          statement.setObject(pidx++, getResult(), Types.VARCHAR);
        }
      }
      // The key is always bound last, after however many columns were flagged.
      if(getPrimkey() == null)
      {
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      }
      else if(getPrimkey().length() > 10)
      {
        throw new DaException("INVALID_LENGTH", "primkey");
      }
      statement.setObject(pidx++, getPrimkey(), Types.CHAR);
      int affected = statement.executeUpdate();
      if(affected == 0)
      {
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      else if(affected > 1)
      {
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
    }
    catch(SQLException sqle)
    {
      throw new DaException("ERROR_IN_METHOD", "update() ", sqle);
    }
    finally
    {
      // The statement is closed here, whichever way the try ended; a close failure is itself
      // raised as a DaException.
      try
      {
        if(statement != null)
        {
          statement.close();
        }
      }
      catch(SQLException e)
      {
        throw new DaException("ERROR_IN_METHOD", "update() ", e);
      }
      statement = null;
      setBusy(false);
    }
    // Runs only after the row was written and the statement closed, clearing all flags so the next
    // updateChanged starts from nothing.
    setModified(false);
    dispatcher.fireStatement("update()", null);
  }
  
  /**
   * Rewrites the row found by the current key and gives it newKey's PRIMKEY in the same statement;
   * the values written are chosen by changed.
   */
  public void updateWith(TaskKey newKey) throws DaException
  {
    if(isLocal() == false && isRemote())
    {
      // The new key travels as args[0], which is where invokeMethod reads it for this name.
      invokeRemote("update(dataId)", new Object[] { newKey });
      return;
    }
    try
    {
      if(getConnection() == null)
      {
        throw new DaException("NO_CONNECT_EXIST");
      }
      if(newKey == null)
      {
        throw new DaException("CANT_SET_DATAID_NULL");
      }
      if(dataId.getModified())
      {
        markAllChanged();
      }
      statement = getConnection().getJdbcConnection().
        prepareStatement(tableInfo.buildFullUpdateSql(getSchemaPrefix(), changed));
      // Binding order is new key first, then the flagged columns, then the current key for WHERE.
      // For current T1, new T2 and only ETAT flagged: 1 is T2, 2 is ETAT, 3 is T1.
      int pidx = 1;
      if(newKey.getPrimKey() == null)
      {
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      }
      else if(newKey.getPrimKey().length() > 10)
      {
        throw new DaException("INVALID_LENGTH", "primkey");
      }
      statement.setObject(pidx++, newKey.getPrimKey(), Types.CHAR);
      if(changed[0])
      {
        if(getState() == null)
        {
          throw new DaException("COLUMN_NOT_NULLABLE", "etat");
        }
        else if(getState().length() > 1)
        {
          throw new DaException("INVALID_LENGTH", "etat");
        }
        statement.setObject(pidx++, getState(), Types.CHAR);
      }
      if(changed[1])
      {
        if(getStartDate() == null)
        {
          throw new DaException("COLUMN_NOT_NULLABLE", "debut");
        }
        statement.setObject(pidx++, getStartDate(), Types.TIMESTAMP);
      }
      if(changed[2])
      {
        if(getEndDate() == null)
        {
          throw new DaException("COLUMN_NOT_NULLABLE", "fin");
        }
        statement.setObject(pidx++, getEndDate(), Types.TIMESTAMP);
      }
      if(changed[3])
      {
        if(getTitle() == null)
        {
          statement.setNull(pidx++, Types.VARCHAR);
        }
        else if(getTitle().length() > 255)
        {
          throw new DaException("INVALID_LENGTH", "intitule");
        }
        else
        {
          statement.setObject(pidx++, getTitle(), Types.VARCHAR);
        }
      }
      if(changed[4])
      {
        if(getDescription() == null)
        {
          statement.setNull(pidx++, Types.VARCHAR);
        }
        else if(getDescription().length() > 255)
        {
          throw new DaException("INVALID_LENGTH", "description");
        }
        else
        {
          statement.setObject(pidx++, getDescription(), Types.VARCHAR);
        }
      }
      if(changed[5])
      {
        if(getResult() == null)
        {
          statement.setNull(pidx++, Types.VARCHAR);
        }
        else if(getResult().length() > 255)
        {
          throw new DaException("INVALID_LENGTH", "resultat");
        }
        else
        {
          statement.setObject(pidx++, getResult(), Types.VARCHAR);
        }
      }
      // The current key is still this record's own key here; the record switches to newKey only
      // after the row is written.
      if(getPrimkey() == null)
      {
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      }
      else if(getPrimkey().length() > 10)
      {
        throw new DaException("INVALID_LENGTH", "primkey");
      }
      statement.setObject(pidx++, getPrimkey(), Types.CHAR);
      int affected = statement.executeUpdate();
      if(affected == 0)
      {
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      else if(affected > 1)
      {
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      // setDataId marks the record and every key flag modified; setModified(false) below clears
      // them, leaving the record unmodified under its new key.
      setDataId(newKey);
    }
    catch(SQLException sqle)
    {
      throw new DaException("ERROR_IN_METHOD", "update(dataId) ", sqle);
    }
    finally
    {
      try
      {
        if(statement != null)
        {
          statement.close();
        }
      }
      catch(SQLException e)
      {
        throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
      }
      statement = null;
      setBusy(false);
    }
    setModified(false);
    dispatcher.fireStatement("update(dataId)", null);
  }
  
  /**
   * Writes all six non-key columns regardless of changed and without requiring any edit, so every
   * required value must be set.
   */
  public void updateAll() throws DaException
  {
    if(isLocal() == false && isRemote())
    {
      invokeRemote("updateAll()", new Object[] {  });
      return;
    }
    try
    {
      if(getConnection() == null)
      {
        throw new DaException("NO_CONNECT_EXIST");
      }
      statement = getConnection().getJdbcConnection().
            prepareStatement("UPDATE " + getSchemaPrefix() + "\"TASK\" SET " + 
                             "                   \"ETAT\" = ?, " + 
                             "                   \"DEBUT\" = ?, " + 
                             "                   \"FIN\" = ?, " + 
                             "                   \"INTITULE\" = ?, " + 
                             "                   \"DESCRIPTION\" = ?, " + 
                             "                   \"RESULTAT\" = ?" + 
                             "         WHERE " + 
                             "             \"PRIMKEY\" = ? ");
      if(getState() == null)
      {
        throw new DaException("COLUMN_NOT_NULLABLE", "etat");
      }
      else if(getState().length() > 1)
      {
        throw new DaException("INVALID_LENGTH", "etat");
      }
      statement.setObject(1, getState(), Types.CHAR);
      if(getStartDate() == null)
      {
        throw new DaException("COLUMN_NOT_NULLABLE", "debut");
      }
      statement.setObject(2, getStartDate(), Types.TIMESTAMP);
      if(getEndDate() == null)
      {
        throw new DaException("COLUMN_NOT_NULLABLE", "fin");
      }
      statement.setObject(3, getEndDate(), Types.TIMESTAMP);
      if(getTitle() == null)
      {
        statement.setNull(4, Types.VARCHAR);
      }
      else if(getTitle().length() > 255)
      {
        throw new DaException("INVALID_LENGTH", "intitule");
      }
      else
      {
        statement.setObject(4, getTitle(), Types.VARCHAR);
      }
      if(getDescription() == null)
      {
        statement.setNull(5, Types.VARCHAR);
      }
      else if(getDescription().length() > 255)
      {
        throw new DaException("INVALID_LENGTH", "description");
      }
      else
      {
        statement.setObject(5, getDescription(), Types.VARCHAR);
      }
      if(getResult() == null)
      {
        statement.setNull(6, Types.VARCHAR);
      }
      else if(getResult().length() > 255)
      {
        throw new DaException("INVALID_LENGTH", "resultat");
      }
      else
      {
        statement.setObject(6, getResult(), Types.VARCHAR);
      }
      if(getPrimkey() == null)
      {
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
      }
      else if(getPrimkey().length() > 10)
      {
        throw new DaException("INVALID_LENGTH", "primkey");
      }
      // The current key binds to parameter 7 for the WHERE clause; the key itself is never
      // rewritten by this statement.
      statement.setObject(7, getPrimkey(), Types.CHAR);
      int affected = statement.executeUpdate();
      if(affected == 0)
      {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      else if(affected > 1)
      {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();
    }
    catch(SQLException sqle)
    {
      throw new DaException("ERROR_IN_METHOD", "updateAll() ", sqle);
    }
    finally
    {
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    setModified(false);
    dispatcher.fireStatement("updateAll()", null);
  }
  
}
