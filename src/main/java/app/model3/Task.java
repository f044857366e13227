package app.model3;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.Serializable;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Persistent record for one TASK row, keyed by a PrimaryKey. Column values live in plain fields;
 * dirtyFlags tracks which columns the next update() writes.
 */
public class Task extends BaseRecord implements Cloneable, Serializable
{

    /**
    *   Primary key that identifies this object.
    * This object is Serializable
    */
    private PrimaryKey dataId;

    /**
    *  Forwards property changes of the dataId to this object.  This field is transient.
    */
    private transient PropertyForwarder forwarder;

    /** Status.
      *  null indicates that value is not set.
      */
    private String status = null;

    /** Start date.
      *  null indicates that value is not set.
      */
    private Date startDate = null;

    /** End date.
      *  null indicates that value is not set.
      */
    private Date endDate = null;

    /** Title.
      *  null indicates that value is not set.
      */
    private String title = null;

    /** Description.
      *  null indicates that value is not set.
      */
    private String description = null;

    /** Result.
      *  null indicates that value is not set.
      */
    private String result = null;

    /**
     * Array holds flags for update event.
     */
    boolean[] dirtyFlags = { 
        false, false, false, false, false, false
    };

    // Static Variables
    /**
     * Default connection used for method invocations at the instance level (for example invoking an insert() method) if
     * the object does not already have an explicit connection assigned to it.  The DbConnection class provides a more
     * general, application level default.  If defaultConnection is null, the connection will be retrieved from the
     * default connection managed by DbConnection.
     *
     * @see app.db.DbConnection
     */
    private static DbConnection defaultConnection = null;

    /**
     * Schema Prefix.  Defaults to an empty String for no effect
     */
    private static String schemaPrefix = "";

    /**
     * Column list order defines the meaning of each dirtyFlags index. PRIMKEY is listed separately
     * as the key column, so it has no dirty flag.
     */
    static UpdateSqlBuilder taskTable = new UpdateSqlBuilder("TASK",
        new String[]{"PRIMKEY"},
        new String[]{"ETAT", "DEBUT", "FIN", "INTITULE", "DESCRIPTION", 
            "RESULTAT"},
        new String[]{"PRIMKEY"},
        null);


//=================================================
//
// Constructors
//
//=================================================
    /**
    *  Create a Task
    */
    public Task()
    {
        this(null,null);
    }
    /**
    * Create an Object with the given Database connection
    */
    public Task(DbConnection con)
    {
        this(null,con);
    }

    /**
    * Create an Object with the given DataId.
    * defaults to the Default Connection.
    */
    public Task(PrimaryKey dataId)
    {
        this(dataId, null);
    }

    /**
    * Create an Object with the given DataId and connection.
    */
    public Task(PrimaryKey dataId, DbConnection conn)
    {
        // The connection may be null here; getConnection() then falls back to the class default
        // and then to DbConnection.getDefault().
        super(conn);

        // A null key is replaced with an empty PrimaryKey, so dataId can be dereferenced without
        // checks everywhere else.
        if (dataId == null)
        {
            this.dataId = new PrimaryKey();
        }
        else
        {
            this.dataId = dataId;
        }

        // Created after dataId is final for this constructor, so it listens to the key object this
        // instance actually uses.
        forwarder = new PropertyForwarder(this.dataId, this);
    }

    private void readObject(java.io.ObjectInputStream in)
        throws java.io.IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        forwarder = new PropertyForwarder(this.dataId, this);
    }

//=================================================
//
//   Methods
//
//=================================================

  public void invokeMethod(String name, Object[] args)
       throws Exception
  {
    // Dispatch is by exact signature string, the same names passed to invokeRemote and
    // fireStatement. An unmatched name does nothing and raises no error. "update(dataId)" expects
    // args[0] to be a PrimaryKey.
    if (name.equals("retrieve()")) {
      // retrieve method
      retrieve();
    } else if (name.equals("add()")) {
      // insert method
      insert();
    } else if (name.equals("delete()")) {
      // delete method
      delete();
    } else if (name.equals("updateAll()")) {
      // Update all attributes of table  method
      updateAll();
    } else if (name.equals("update(dataId)")) {
      // Update all attributes including primary key  method
      update((PrimaryKey)args[0]);
    } else if (name.equals("update()")) {
      // Update method
      update();
    }
  }

    /**
    * Returns the SqlEvent dispatcher for this object
    *
    * @see app.db.StatementEventDispatcher
    */
    protected StatementEventDispatcher getNotifier() { 
        return dispatcher;
    }

    /**
    * Returns the default connection if set.
    * if no default connection is set,
    * calls DbConnection.getDefault() to return
    * an applications default connection.  The
    * latter method may return null.
    *
    * @return the default connection or null 
    *
    * @see app.db.DbConnection
    */
    protected static DbConnection getConnectionOrDefault()
    {
        // The class-level default takes precedence over the application default. Either may be
        // null, so callers must handle a null result.
        if (defaultConnection != null) 
            return defaultConnection;
        else 
            return DbConnection.getDefault();
    }

  protected void setBusy(boolean value)
  {
    super.setBusy(value);
  }


    /**
     * The update* methods are the load path used by retrieve(). Unlike the public setters, they
     * neither set dirtyFlags nor call setModified, so loaded values are not written back as
     * changes. Listeners are notified only while enabled is set.
     */
    void updateStartDate(java.sql.Date value)
    {
        if (enabled)
        {
            Date oldStartDate = startDate;
            startDate = value;
            changeSupport.firePropertyChange("debut", oldStartDate, value);
        }
        else
            startDate = value;
    }


    void updateDescription(String value)
    {
        if (enabled)
        {
            String oldDescription = description;
            description = value;
            changeSupport.firePropertyChange("description", oldDescription, value);
        }
        else
            description = value;
    }


    void updateStatus(String value)
    {
        if (enabled)
        {
            String oldStatus = status;
            status = value;
            changeSupport.firePropertyChange("etat", oldStatus, value);
        }
        else
            status = value;
    }


    void updateEndDate(java.sql.Date value)
    {
        if (enabled)
        {
            Date oldEndDate = endDate;
            endDate = value;
            changeSupport.firePropertyChange("fin", oldEndDate, value);
        }
        else
            endDate = value;
    }


    void updateTitle(String value)
    {
        if (enabled)
        {
            String oldTitle = title;
            title = value;
            changeSupport.firePropertyChange("intitule", oldTitle, value);
        }
        else
            title = value;
    }


    /**
     * Delegates to the key object, so no dirty flag or change event is raised here.
     */
    void updatePrimkey(String value )
    {
        dataId.setValue(value);
    }


    void updateResult(String value)
    {
        if (enabled)
        {
            String oldResult = result;
            result = value;
            changeSupport.firePropertyChange("resultat", oldResult, value);
        }
        else
            result = value;
    }




    /**
    *  Method inserts the current properties
    */

  public void insert() throws DaException
  {
      // Runs locally when this is the remote side or remoting is off; otherwise the call is
      // forwarded under the name "add()".
      if (isLocal() || !isRemote())
      {
        try 
        {
          if (this.getConnection() == null) 
            throw new DaException("NO_CONNECT_EXIST");

          statement = getConnection().getJdbcConnection()
                .prepareStatement("INSERT INTO " + getSchemaPrefix()+"TASK (" +
                                  "                   PRIMKEY," +
                                  "                   ETAT," +
                                  "                   DEBUT," +
                                  "                   FIN," +
                                  "                   INTITULE," +
                                  "                   DESCRIPTION," +
                                  "                   RESULTAT )" +
                                  "           VALUES (?," +
                                  "                   ?," +
                                  "                   ?," +
                                  "                   ?," +
                                  "                   ?," +
                                  "                   ?," +
                                  "                   ?) "
                                  );

          // Validation runs after the statement is prepared and before execution. A DaException
          // thrown here passes through the SQLException catch unchanged, and the finally block
          // still resets statement and the executing state.
          if (this.getPrimkey() == null)
          {
            throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
          }
          else
          {
              // Length limits checked before binding: primkey up to 10 characters, etat exactly 1
              // character when set, text columns up to 255. These mirror the CHAR/VARCHAR sizes
              // bound below.
              if (this.getPrimkey().length() > 10)
                throw new DaException("INVALID_LENGTH", "primkey");

            statement.setObject(1, this.getPrimkey(), Types.CHAR); 
          }


          if (this.getStatus() == null)
          {
            throw new DaException("COLUMN_NOT_NULLABLE", "etat");
          }
          else
          {
              if (this.getStatus().length() > 1)
                throw new DaException("INVALID_LENGTH", "etat");

            statement.setObject(2, this.getStatus(), Types.CHAR); 
          }


          if (this.getStartDate() == null)
          {
            throw new DaException("COLUMN_NOT_NULLABLE", "debut");
          }
          else
          {
            statement.setDate(3, this.getStartDate()); 
          }


          if (this.getEndDate() == null)
          {
            throw new DaException("COLUMN_NOT_NULLABLE", "fin");
          }
          else
          {
            statement.setDate(4, this.getEndDate()); 
          }


          // Title, description and result are the only nullable columns and are bound as SQL NULL.
          // All others reject null with COLUMN_NOT_NULLABLE.
          if (this.getTitle() == null)
          {
            statement.setNull(5, Types.VARCHAR); 
          }
          else
          {
              if (this.getTitle().length() > 255)
                throw new DaException("INVALID_LENGTH", "intitule");

            statement.setObject(5, this.getTitle(), Types.VARCHAR); 
          }


          if (this.getDescription() == null)
          {
            statement.setNull(6, Types.VARCHAR); 
          }
          else
          {
              if (this.getDescription().length() > 255)
                throw new DaException("INVALID_LENGTH", "description");

            statement.setObject(6, this.getDescription(), Types.VARCHAR); 
          }


          if (this.getResult() == null)
          {
            statement.setNull(7, Types.VARCHAR); 
          }
          else
          {
              if (this.getResult().length() > 255)
                throw new DaException("INVALID_LENGTH", "resultat");

            statement.setObject(7, this.getResult(), Types.VARCHAR); 
          }


          int rowsAffected = statement.executeUpdate();
          // Exactly one row must be affected. Zero or several rows both raise an error after the
          // statement is closed.
          if (rowsAffected == 0)
          {
              statement.close();
              throw new DaException("METHOD_AFFCTD_NOROWS");
          }
          else
              if (rowsAffected > 1)
              {
                  statement.close();
                  throw new DaException("METHOD_AFFCTD_MULTROWS");
              }

          statement.close();
        }
        catch (SQLException e) 
        {
          throw new DaException("ERROR_IN_METHOD", "add() ", e);
        }
        finally 
        {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // Reached only on success, since every failure path throws before this. It clears all
        // dirty flags and the key's change state, then notifies statement changeSupport.
        setModified(false);
        dispatcher.fireStatement("add()", null);
      }
      else
      {
          invokeRemote("add()", new Object[] {});
      }
  }

  
  public Object clone()
  {
    // The key is cloned, so the copy can change its key independently. Field values are assigned
    // by reference; the Date objects are shared between the original and the copy.
    Task copy = new Task((PrimaryKey)dataId.clone(), getOwnConnection());

    copy.status = status;
    copy.startDate = startDate;
    copy.endDate = endDate;
    copy.title = title;
    copy.description = description;
    copy.result = result;
    return copy;
  }


  public void delete() throws DaException
  {
      if (isLocal() || !isRemote())
      {
        try 
        {
          if (this.getConnection() == null) 
            throw new DaException("NO_CONNECT_EXIST");

          statement = getConnection().getJdbcConnection()
                .prepareStatement("DELETE FROM " + getSchemaPrefix() +"TASK WHERE " +
                                  "             PRIMKEY = ? "
                                  );

          // Rows are deleted by the current key value. Pending unsaved field changes are discarded
          // by setModified(false) afterwards.
          if (this.getPrimkey() == null)
          {
            throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
          }
          else
          {
              if (this.getPrimkey().length() > 10)
                throw new DaException("INVALID_LENGTH", "primkey");

            statement.setObject(1, this.getPrimkey(), Types.CHAR); 
          }

          int rowsAffected = statement.executeUpdate();
          if (rowsAffected == 0)
          {
              statement.close();
              throw new DaException("METHOD_AFFCTD_NOROWS");
          }
          else
              if (rowsAffected > 1)
              {
                  statement.close();
                  throw new DaException("METHOD_AFFCTD_MULTROWS");
              }

          statement.close();
        }
        catch (SQLException e) 
        {
          throw new DaException("ERROR_IN_METHOD", "delete() ", e);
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
      else
      {
          invokeRemote("delete()", new Object[] {});
      }
  }



    /**
    * Indicates whether some other object is "equal to" this one.
    *
    * @param obj   the reference object with which to compare.
    * @return <code>true</code> if this object is the same as the obj
    *          argument; <code>false</code> otherwise.
    */
    public boolean equals (Object obj)
    {
        if (!(obj instanceof Task)) return false;

        Task other = (Task) obj;
        // Keys are compared first. Each field then passes on the same reference (including both
        // null), fails when only one side is null, and otherwise falls back to equals().
        if (!dataId.equals(other.dataId)) return false;

        if (status != other.status)
        {
            if (status == null || other.status == null) return false;
            if (!status.equals(other.status)) return false;
        }
        if (startDate != other.startDate)
        {
            if (startDate == null || other.startDate == null) return false;
            if (!startDate.equals(other.startDate)) return false;
        }
        if (endDate != other.endDate)
        {
            if (endDate == null || other.endDate == null) return false;
            if (!endDate.equals(other.endDate)) return false;
        }
        if (title != other.title)
        {
            if (title == null || other.title == null) return false;
            if (!title.equals(other.title)) return false;
        }
        if (description != other.description)
        {
            if (description == null || other.description == null) return false;
            if (!description.equals(other.description)) return false;
        }
        if (result != other.result)
        {
            if (result == null || other.result == null) return false;
            if (!result.equals(other.result)) return false;
        }
        return true;
    }


    /**
    * Gets the values of all properties as an array of objects.
    *
    * @return array of objects with property values
    */
    public Object[] getValues ()
    {
        return new Object[] { 
            getPrimkey(),
            getStatus(),
            getStartDate(),
            getEndDate(),
            getTitle(),
            getDescription(),
            getResult()
        };

    }

    /**
    * Gets the values of all properties as an array of strings.
    *
    * @return string array of properties
    */
    public String[] getValuesAsStrings ()
    {
        // Dates go through String.valueOf, so a null date becomes the text "null"; null strings
        // stay null in the array.
        return new String[] { 
           getPrimkey(),
           getStatus(),
           String.valueOf(getStartDate()),
           String.valueOf(getEndDate()),
           getTitle(),
           getDescription(),
           getResult()
        };

    }



    /**
    * Returns connection
    *
    *@return the Connection associated with this object or
    *   the default connection
    */
    public DbConnection getConnection()
    {
        // Lookup order: own connection, then the class default, then the application default. This
        // can return null, and every database method checks for that first.
        if (getOwnConnection() != null) 
            return getOwnConnection();
        else if (getDefaultConnection() != null) 
            return getDefaultConnection();
        else
            return DbConnection.getDefault();
    }

    /**
     * Returns the dataId (PrimaryKey instance) that serves
     * as the object ID for Task instances.
     *
     * @return the dataId (object id)
     */
    public PrimaryKey getDataId()
    {
        return dataId;
    }
    /**
     * Returns the start date.
     *
     * @return Date  the value of the start date
     */
    public java.sql.Date getStartDate()
    {
        return startDate;
    }

  /**
   * Returns the default connection. This is used for all Object Methods (except constructors)
   * that take a connection object as an argument, if a connection was not explicitly 
   * assigned to this object when it was created. If the default connection is not set, then
   * DbConnection.getDefault() is called to return the standard connection for the application.
   *
   * @return static default connection
   */
    public static DbConnection getDefaultConnection()
    {
        return defaultConnection;
    }
    /**
     * Returns the description.
     *
     * @return String  the value of the description
     */
    public String getDescription()
    {
        return description;
    }
    /**
     * Returns the status.
     *
     * @return String  the value of the status
     */
    public String getStatus()
    {
        return status;
    }
    /**
     * Returns the end date.
     *
     * @return Date  the value of the end date
     */
    public java.sql.Date getEndDate()
    {
        return endDate;
    }
    /**
     * Returns the title.
     *
     * @return String  the value of the title
     */
    public String getTitle()
    {
        return title;
    }

    /**
     * Get DataId Object.
     *
     * @return the data id  (Object)
     */
    public ObservableModel getDataObject()  
    { 
        return dataId;
    }
    /**
     * Returns the primkey.
     *
     * @return String  the value of the primkey
     */
    public String getPrimkey()
    {
        return dataId.getValue();
    }

    /**
     * Returns defaults schema prefix if set, otherwise an empty String
     * is returned.
     *
     * @return Schema prefix String
     */
    public static String getSchemaPrefix()
    {
        return Task.schemaPrefix;
    }

    /**
     * Returns the result.
     *
     * @return String  the value of the result
     */
    public String getResult()
    {
        return result;
    }

    /**
    *  Indicates if Object (as Table or Class of Objects) supports Insert Operations
    *
    *  @return true - indicating inserts are supported
    */
    public boolean supportsInsert()
    {
        return true;
    }

    /**
    *  Indicates if the object is Read-Only.
    *  An object is readonly when it does not support
    *  any methods that modifies the state of the underlying data.
    *
    *  @return false - the object is not read-only
    */
    public boolean isReadOnly()
    {
      return false;
    }

    /**
    *  Indicates if Object (as Table or Class of Objects) supports Update Operations
    *
    *  @return true - indicating updates are supported
    */
    public boolean supportsUpdate()
    {
        return true;
    }


    /**
    *  Indicates if Object is a Cached Instance
    *  Cached Instances are persistent objects whose
    *  data is cached in memory and retrieved once (retrieve invoked once).
    *
    *  @return false - indicating caching is not supported
    */
    public boolean isCached()
    {
        return false;
    }


    /**
    *  Indicates if Object has locked the underlying data
    *
    *  @return true - if locked
    */
    public boolean isLocked()
    {
        return false;
    }

    /**
    *  Indicates if Object (as Table or Class of Objects) supports Delete Operations
    *
    *  @return true - indicating deletes are supported
    */
    public boolean supportsDelete()
    {
        return true;
    }

    /**
    *  Indicates if Object (dataId) has been modified
    *
    *  @return boolean modified indicates if data has been modified
    */
    public boolean isModified()
    {
        // A key change counts as a modification even when no column flag is set. update() relies
        // on this to proceed after setDataId.
        return super.isModified() || dataId.getModified();
    }


    /**
    * Indicates if this object is a virtual class or table.
    *
    * @return false - this Task class is not virtual
    */
    public boolean isVirtual()
    {
        return false;
    }

    /**
    * Indicates if this object has deferred access.
    *
    * @return false - Task does not have deferred access
    */
    public boolean isDeferred()
    {
        return false;
    }

    /**
    * Indicates if this Task is persistent.
    * A persistent dataObject is one that manages the storage for it own
    * data, usually in a database.
    *
    * @return true since that is indeed the case with Task
    */
    public boolean isPersistent()
    {
        return true;
    }



  public void retrieve() throws DaException
  {

      // Same local/remote split as insert(); the remote call is named "retrieve()".
      if (isLocal() || !isRemote())
      {
        try 
        {
          if (this.getConnection() == null) 
            throw new DaException("NO_CONNECT_EXIST");

          ResultSet rs;

          statement = getConnection().getJdbcConnection()
                .prepareStatement("SELECT" +
                                  "              ETAT," +
                                  "             DEBUT," +
                                  "             FIN," +
                                  "             INTITULE," +
                                  "             DESCRIPTION," +
                                  "             RESULTAT" +
                                  "         FROM " + getSchemaPrefix() +"TASK WHERE " +
                                  "             PRIMKEY = ? "
                                  );

          if (this.getPrimkey() == null)
          {
            throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
          }
          else
          {
              if (this.getPrimkey().length() > 10)
                throw new DaException("INVALID_LENGTH", "primkey");

            statement.setObject(1, this.getPrimkey(), Types.CHAR); 
          }

          rs = statement.executeQuery();

          // No matching row raises METHOD_NO_RESULTS. Only the first row is read; PRIMKEY is
          // expected to be unique.
          if(!rs.next())
          {
              statement.close();
              throw new DaException("METHOD_NO_RESULTS");
          }

          // Columns are read by position 1 to 6 in SELECT order. wasNull() forces an explicit null
          // when the driver returned a non-null placeholder for a SQL NULL.
          updateStatus(rs.getString(1));
          if (rs.wasNull())
            updateStatus(null);

          updateStartDate(rs.getDate(2));
          if (rs.wasNull())
            updateStartDate(null);

          updateEndDate(rs.getDate(3));
          if (rs.wasNull())
            updateEndDate(null);

          updateTitle(rs.getString(4));
          if (rs.wasNull())
            updateTitle(null);

          updateDescription(rs.getString(5));
          if (rs.wasNull())
            updateDescription(null);

          updateResult(rs.getString(6));
          if (rs.wasNull())
            updateResult(null);

          statement.close();
        }
        catch (SQLException e) 
        {
          throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
        }
        finally 
        {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // Loaded values must not count as edits, so every flag is cleared after a successful load.
        setModified(false);
        dispatcher.fireSqlEvent("retrieve()", null);
      }
      else
      {
          invokeRemote("retrieve()", new Object[] {});
      }
  }

  /**
   * Used when the key changed, so the UPDATE writes every column, not just the edited ones.
   */
  void markAllDirty()
  {
    for (int i=0; i < dirtyFlags.length; i++)
    {
      dirtyFlags[i] = true;
    }
  }

    /**
     * Sets the DataID instance into a new PrimaryKey object
     * The default implementation protects your database from inconsistent
     * changes, providing you use this method to reset the primary key and not the
     * data object properties for the PrimaryKey
     */
    public void setDataId(PrimaryKey dataId) throws DaException
    {
        // Rejecting null keeps the dataId invariant from the constructor.
        if (dataId == null)
            throw new DaException("CANT_SET_DATAID_NULL");

        PrimaryKey oldDataId = this.dataId;
        this.dataId = dataId;
        // Rebinds forwarding to the new key before events fire, so changeSupport see changes of the
        // new key object.
        forwarder.setSource(this.dataId);

        // Mark dirty and that the Id changed
        setModified(true);
        // Setting every key flag makes dataId.getModified() true, which makes the next update()
        // mark all columns dirty.
        for (int i = 0; i < dataId.changedFlags.length; i++)
           dataId.changedFlags[i] = true;

        firePropertyChange("dataId", oldDataId, dataId);
        // Two events fire: one for the key object and one for its string value, e.g. "A1" to "B2".
        firePropertyChange("primkey", oldDataId.getValue(), 
        dataId.getValue());
    }

    /**
     * Sets the Start date. Start date.
     *
     * @param value  the new value for the start date
     */
    public void setStartDate(java.sql.Date value)
    {
        java.sql.Date oldStartDate = this.startDate;
        // Index 1 is DEBUT. Setters flag the column even when the value is unchanged, so update()
        // writes it anyway.
        dirtyFlags[1] = true;
        this.startDate = value;
        setModified(true);
        changeSupport.firePropertyChange("debut", oldStartDate, value);
    }



    /**
     * Sets the default connection.  This is used for all Object Methods (except constructors)
     * that take a connection object as an argument, if a connection was not explicitly
     * assigned to this object when it was created. If the default connection is not set, then
     * DbConnection.getDefault() is called to return the standard connection for the application.
     *
     * @param conn  the new default connection (null is allowed and disables the explicit default)
     */
    public static void setDefaultConnection(DbConnection conn)
    {
        defaultConnection = conn;
    }
    /**
     * Sets the Description. Description.
     *
     * @param value  the new value for the description
     */
    public void setDescription(String value)
    {
        String oldDescription = this.description;
        dirtyFlags[4] = true;
        this.description = value;
        setModified(true);
        changeSupport.firePropertyChange("description", oldDescription, value);
    }



    /**
     * Sets the Status. Status.
     *
     * @param value  the new value for the status
     */
    public void setStatus(String value)
    {
        String oldStatus = this.status;
        dirtyFlags[0] = true;
        this.status = value;
        setModified(true);
        changeSupport.firePropertyChange("etat", oldStatus, value);
    }



    /**
     * Sets the End date. End date.
     *
     * @param value  the new value for the end date
     */
    public void setEndDate(java.sql.Date value)
    {
        java.sql.Date oldEndDate = this.endDate;
        dirtyFlags[2] = true;
        this.endDate = value;
        setModified(true);
        changeSupport.firePropertyChange("fin", oldEndDate, value);
    }



    /**
     * Sets the Title. Title.
     *
     * @param value  the new value for the title
     */
    public void setTitle(String value)
    {
        String oldTitle = this.title;
        dirtyFlags[3] = true;
        this.title = value;
        setModified(true);
        changeSupport.firePropertyChange("intitule", oldTitle, value);
    }


    public void setModified(boolean f)
    {
      // Only clearing resets the flags. Passing true leaves the existing per-column flags as they
      // are and just marks the object changed in the base class.
      if (!f)
      {
        dataId.setModified(false);
        for (int i=0; i < dirtyFlags.length; i++)
        {
            dirtyFlags[i] = false;
        }
      }
      super.setModified(f);
    }



    /**
     * Assign a new value to the data object.
     * Sets the DataID instance into a new PrimaryKey object.
     *
     * The default implementation protects your database from inconsistent
     * changes, providing you use this method to reset the primary key and not the
     * data object properties for the PrimaryKey
     */
    public void setDataObject(ObservableModel value) throws DaException   
    {
        // The value must be a PrimaryKey; any other ObservableModel fails the cast with
        // ClassCastException.
        setDataId((PrimaryKey) value);
    }


    /**
     * Sets the Primkey. Primkey.
     *
     * @param value  the new value for the primkey
     */
    public void setPrimkey(String value)
    {
        // Changes the key in place. This does not go through setDataId, so the key flags are not
        // all forced true here.
        dataId.updateValue(value);
    }





    /**
     * Sets the schema prefix String to be prepended to
     * all table references in method calls.  Method
     * allows programmatic calls to set the syntax
     * needed for cross schema table reference.
     * To prefix "MYSCHEMA", set this to "MYSCHEMA" or "MYSCHEMA."
     * Setting the prefix to null or "" will turn if off.
     *
     * Application call should set this before making method calls.
     *
     *
     *  @param prefix The desired string to be prepended to table
     */
    public static void setSchemaPrefix(String prefix)
    {
        // Normalises so that the prefix can be prepended directly to the table name. For example,
        // "MYSCHEMA" becomes "MYSCHEMA.", giving "MYSCHEMA.TASK"; null or "" gives a plain "TASK".
        // The prefix is static and shared by all instances.
        if (prefix == null){
            Task.schemaPrefix = "";
        } else if(prefix.equals("")){
            Task.schemaPrefix = prefix;
        } else if (!prefix.endsWith(".")){
            Task.schemaPrefix = prefix+".";
        } else {
            Task.schemaPrefix = prefix;
        }
    }

    /**
     * Sets the Result. Result.
     *
     * @param value  the new value for the result
     */
    public void setResult(String value)
    {
        String oldResult = this.result;
        dirtyFlags[5] = true;
        this.result = value;
        setModified(true);
        changeSupport.firePropertyChange("resultat", oldResult, value);
    }




    /**
     * Creates a String representing an instance of the class
     * with enumerated properties separated by the "." marker.
     *
     * @return String representing this class instance
     */
    public String toString()
    {
        /* call nested method for delimited string ('.' represents DEFAULT) */
        return toDelimitedString(".");
    }

    /**
     * Creates a String representing an instance of the class
     * with enumerated properties separated by the "delimiter" marker String.
     *<br>
     * EX:  primkey.status.startDate.endDate.title.description.result is returned when '.' is the marker
     * 
     * @param delimiter the marker placed between the property values
     * @return String representing this class instance
     */

    public String toDelimitedString(final String delimiter)
    {
        // Null values are appended as the text "null". The delimiter is not escaped, so values
        // containing it make the output ambiguous to split.
        StringBuffer sb = new StringBuffer();
        sb.append(getPrimkey());
        sb.append(delimiter);
        sb.append(getStatus());
        sb.append(delimiter);
        sb.append(String.valueOf(getStartDate()));
        sb.append(delimiter);
        sb.append(String.valueOf(getEndDate()));
        sb.append(delimiter);
        sb.append(getTitle());
        sb.append(delimiter);
        sb.append(getDescription());
        sb.append(delimiter);
        sb.append(getResult());
        return (sb.toString());
    }



    public void update() throws DaException
    {
      if (isLocal() || !isRemote())
      {
        try 
        {
            if (this.getConnection() == null) 
                throw new DaException("NO_CONNECT_EXIST");

            // With no column flag set and no key change there is nothing to write, so this fails
            // rather than send an empty SET.
            if (!isModified())
                throw new DaException("NO_CHANGES_MADE");

            // A changed key means the stored row may differ in every column, so all columns are
            // written.
            if (dataId.getModified())
            {
                markAllDirty();
            }

            // The SQL is built from the flags, so it contains one SET placeholder per true flag,
            // in index order, followed by the PRIMKEY placeholder in the WHERE clause.
            statement = getConnection().getJdbcConnection().
                  prepareStatement(taskTable.
                         buildUpdateSql(getSchemaPrefix(), dirtyFlags));

            // Parameters are bound in the same flag order as the generated SQL. For example, with
            // flags 0 and 3 set: 1 is ETAT, 2 is INTITULE, 3 is PRIMKEY. Skipping or reordering a
            // block shifts every later parameter.
            int paramCount = 1;

            if (dirtyFlags[0]) {
              if (this.getStatus() == null)
              {
                throw new DaException("COLUMN_NOT_NULLABLE", "etat");
              }
              else
              {
                  if (this.getStatus().length() > 1)
                    throw new DaException("INVALID_LENGTH", "etat");

                statement.setObject(paramCount++, this.getStatus(), Types.CHAR);
              }
            }


            if (dirtyFlags[1]) {
              if (this.getStartDate() == null)
              {
                throw new DaException("COLUMN_NOT_NULLABLE", "debut");
              }
              else
              {
                statement.setDate(paramCount++, this.getStartDate());
              }
            }


            if (dirtyFlags[2]) {
              if (this.getEndDate() == null)
              {
                throw new DaException("COLUMN_NOT_NULLABLE", "fin");
              }
              else
              {
                statement.setDate(paramCount++, this.getEndDate());
              }
            }


            if (dirtyFlags[3]) {
              if (this.getTitle() == null)
              {
                statement.setNull(paramCount++, Types.VARCHAR);
              }
              else
              {
                  if (this.getTitle().length() > 255)
                    throw new DaException("INVALID_LENGTH", "intitule");

                statement.setObject(paramCount++, this.getTitle(), Types.VARCHAR);
              }
            }


            if (dirtyFlags[4]) {
              if (this.getDescription() == null)
              {
                statement.setNull(paramCount++, Types.VARCHAR);
              }
              else
              {
                  if (this.getDescription().length() > 255)
                    throw new DaException("INVALID_LENGTH", "description");

                statement.setObject(paramCount++, this.getDescription(), Types.VARCHAR);
              }
            }


            if (dirtyFlags[5]) {
              if (this.getResult() == null)
              {
                statement.setNull(paramCount++, Types.VARCHAR);
              }
              else
              {
                  if (this.getResult().length() > 255)
                    throw new DaException("INVALID_LENGTH", "resultat");

                statement.setObject(paramCount++, this.getResult(), Types.VARCHAR);
              }


            }

            // The key is bound last because it fills the WHERE placeholder.
            if (this.getPrimkey() == null)
            {
              throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            else
            {
                if (this.getPrimkey().length() > 10)
                  throw new DaException("INVALID_LENGTH", "primkey");

              statement.setObject(paramCount++, this.getPrimkey(), Types.CHAR);
            }

            int rowsAffected = statement.executeUpdate();
            if (rowsAffected == 0)
            {
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            else
            {
                if (rowsAffected > 1)
                {
                    throw new DaException("METHOD_AFFCTD_MULTROWS");
                }
            }

        } catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "update() ", e);
        } finally {
            // Closing happens here on every path, including the row-count errors, which do not
            // close the statement themselves. A close failure replaces any exception already in
            // flight.
            try { if (statement != null) statement.close(); }
                catch (SQLException e) { 
                    throw new DaException("ERROR_IN_METHOD", "update() ", e);
            }
            statement = null;
            setBusy(false);
        }

        setModified(false);
        dispatcher.fireStatement("update()", null);
      }
      else
      {
          invokeRemote("update()", null);
      }
    }



    /** 
     * Updates the changed columns and sets the primary key to the given dataId.
     *
     */
    public void update(PrimaryKey dataIdIn) throws DaException
    {
      if (isLocal() || !isRemote())
      {
        try 
        {
            if (this.getConnection() == null) 
                throw new DaException("NO_CONNECT_EXIST");

            // The new key is checked before any SQL is prepared.
            if (dataIdIn == null)
                throw new DaException("CANT_SET_DATAID_NULL");


            if (dataId.getModified())
            {
                markAllDirty();
            }

            // Full-update SQL sets PRIMKEY to the new key first, then the dirty columns, with the
            // current key in WHERE.
            statement = getConnection().getJdbcConnection().
                  prepareStatement(taskTable.
                         buildFullUpdateSql(getSchemaPrefix(), dirtyFlags));


            int paramCount = 1;

            // Parameter 1 is the new key value. The dirty columns follow in flag order, and the
            // old key comes last. For example, with only flag 5 set: 1 new key, 2 RESULTAT, 3 old
            // key.
            if (dataIdIn.getValue() == null)
            {
              throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            else
            {
              if (dataIdIn.getValue().length() > 10)
                throw new DaException("INVALID_LENGTH", "primkey");

              statement.setObject(paramCount++, dataIdIn.getValue(), Types.CHAR);
            }

            if (dirtyFlags[0]) {
              if (this.getStatus() == null)
              {
                throw new DaException("COLUMN_NOT_NULLABLE", "etat");
              }
              else
              {
                  if (this.getStatus().length() > 1)
                    throw new DaException("INVALID_LENGTH", "etat");

                statement.setObject(paramCount++, this.getStatus(), Types.CHAR);
              }
            }


            if (dirtyFlags[1]) {
              if (this.getStartDate() == null)
              {
                throw new DaException("COLUMN_NOT_NULLABLE", "debut");
              }
              else
              {
                statement.setDate(paramCount++, this.getStartDate());
              }
            }


            if (dirtyFlags[2]) {
              if (this.getEndDate() == null)
              {
                throw new DaException("COLUMN_NOT_NULLABLE", "fin");
              }
              else
              {
                statement.setDate(paramCount++, this.getEndDate());
              }
            }


            if (dirtyFlags[3]) {
              if (this.getTitle() == null)
              {
                statement.setNull(paramCount++, Types.VARCHAR);
              }
              else
              {
                  if (this.getTitle().length() > 255)
                    throw new DaException("INVALID_LENGTH", "intitule");

                statement.setObject(paramCount++, this.getTitle(), Types.VARCHAR);
              }
            }


            if (dirtyFlags[4]) {
              if (this.getDescription() == null)
              {
                statement.setNull(paramCount++, Types.VARCHAR);
              }
              else
              {
                  if (this.getDescription().length() > 255)
                    throw new DaException("INVALID_LENGTH", "description");

                statement.setObject(paramCount++, this.getDescription(), Types.VARCHAR);
              }
            }


            if (dirtyFlags[5]) {
              if (this.getResult() == null)
              {
                statement.setNull(paramCount++, Types.VARCHAR);
              }
              else
              {
                  if (this.getResult().length() > 255)
                    throw new DaException("INVALID_LENGTH", "resultat");

                statement.setObject(paramCount++, this.getResult(), Types.VARCHAR);
              }


            }

            // Still the current key, since setDataId has not run yet; this matches the row as
            // stored before the change.
            if (this.getPrimkey() == null)
            {
              throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            }
            else
            {
                if (this.getPrimkey().length() > 10)
                  throw new DaException("INVALID_LENGTH", "primkey");

              statement.setObject(paramCount++, this.getPrimkey(), Types.CHAR);
            }

            int rowsAffected = statement.executeUpdate();
            if (rowsAffected == 0)
            {
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            else
            {
                if (rowsAffected > 1)
                {
                    throw new DaException("METHOD_AFFCTD_MULTROWS");
                }
            }
            // The in-memory key is switched only after exactly one row was updated, so failures
            // leave the old key in place. The setModified(true) inside setDataId is then cleared
            // by setModified(false) below.
            setDataId(dataIdIn);

        } catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
        } finally {
            try { if (statement != null) statement.close(); }
                catch (SQLException e) { 
                    throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
            }
            statement = null;
            setBusy(false);
        }

        setModified(false);
        dispatcher.fireStatement("update(dataId)", null);
      }
      else
      {
          invokeRemote("update(dataId)", new Object[] { dataIdIn });
      }
    }




    public void updateAll() throws DaException
    {
      if (isLocal() || !isRemote())
      {
        try 
        {
          if (this.getConnection() == null) 
            throw new DaException("NO_CONNECT_EXIST");

          // Writes every column regardless of dirtyFlags. Fixed positions: 1 to 6 are ETAT to
          // RESULTAT, 7 is PRIMKEY in WHERE.
          statement = getConnection().getJdbcConnection()
                .prepareStatement("UPDATE " + getSchemaPrefix() +"TASK SET " +
                                  "                   ETAT = ?, " +
                                  "                   DEBUT = ?, " +
                                  "                   FIN = ?, " +
                                  "                   INTITULE = ?, " +
                                  "                   DESCRIPTION = ?, " +
                                  "                   RESULTAT = ?" +
                                  "         WHERE " +
                                  "             PRIMKEY = ? "
                                  );

          // The same null and length rules as insert(), so a record that passes here can also be
          // inserted.
          if (this.getStatus() == null)
          {
            throw new DaException("COLUMN_NOT_NULLABLE", "etat");
          }
          else
          {
              if (this.getStatus().length() > 1)
                throw new DaException("INVALID_LENGTH", "etat");

            statement.setObject(1, this.getStatus(), Types.CHAR); 
          }


          if (this.getStartDate() == null)
          {
            throw new DaException("COLUMN_NOT_NULLABLE", "debut");
          }
          else
          {
            statement.setDate(2, this.getStartDate()); 
          }


          if (this.getEndDate() == null)
          {
            throw new DaException("COLUMN_NOT_NULLABLE", "fin");
          }
          else
          {
            statement.setDate(3, this.getEndDate()); 
          }


          if (this.getTitle() == null)
          {
            statement.setNull(4, Types.VARCHAR); 
          }
          else
          {
              if (this.getTitle().length() > 255)
                throw new DaException("INVALID_LENGTH", "intitule");

            statement.setObject(4, this.getTitle(), Types.VARCHAR); 
          }


          if (this.getDescription() == null)
          {
            statement.setNull(5, Types.VARCHAR); 
          }
          else
          {
              if (this.getDescription().length() > 255)
                throw new DaException("INVALID_LENGTH", "description");

            statement.setObject(5, this.getDescription(), Types.VARCHAR); 
          }


          if (this.getResult() == null)
          {
            statement.setNull(6, Types.VARCHAR); 
          }
          else
          {
              if (this.getResult().length() > 255)
                throw new DaException("INVALID_LENGTH", "resultat");

            statement.setObject(6, this.getResult(), Types.VARCHAR); 
          }


          if (this.getPrimkey() == null)
          {
            throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
          }
          else
          {
              if (this.getPrimkey().length() > 10)
                throw new DaException("INVALID_LENGTH", "primkey");

            statement.setObject(7, this.getPrimkey(), Types.CHAR); 
          }


          int rowsAffected = statement.executeUpdate();
          if (rowsAffected == 0)
          {
              statement.close();
              throw new DaException("METHOD_AFFCTD_NOROWS");
          }
          else
              if (rowsAffected > 1)
              {
                  statement.close();
                  throw new DaException("METHOD_AFFCTD_MULTROWS");
              }

          statement.close();
        }
        catch (SQLException e) 
        {
          throw new DaException("ERROR_IN_METHOD", "updateAll() ", e);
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
      else
      {
          invokeRemote("updateAll()", new Object[] {});
      }
    }


  


} // End of Task Class
