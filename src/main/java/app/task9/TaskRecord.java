/*
 * TaskRecord keeps one row of the TASK table in memory, keyed by the PRIMKEY column, and reads and
 * writes that row through JDBC statements. Public setters store a value, raise its slot in
 * changedFlags, mark the record modified and fire a property change; update() then writes only the
 * flagged columns, while updateAll(), add(), delete() and retrieve() use fixed SQL. Each write
 * checks nullability and length before executing and needs exactly one affected row; on success it
 * clears the modified state and fires a dispatcher event. A record that is not local but remote
 * forwards each operation by name to invokeRemote instead of touching the database.
 */
package app.task9;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.sql.Types;

public  class TaskRecord extends BaseRecord implements Cloneable,java.io.Serializable
{
    /**
     * Shared by every TaskRecord instance; null means getConnection and getDefaultConnection fall
     * back to DbConnection.getDefault().
     */
    private static DbConnection defaultConnection=null;
    /**
     * Shared by every instance and put in front of the quoted "TASK" name in every statement;
     * setTablePrefix keeps it either empty or ending in a dot.
     */
    private static java.lang.String tablePrefix="";
    /**
     * Never null once the constructor has run, because both the constructor and setDataId replace
     * a null with a fresh PrimKey or refuse it. getPrimkey reads the key value through this
     * object.
     */
    private PrimKey dataId;
    
    /**
     * Transient, so it is lost on serialization and rebuilt in readObject; setDataId points it at
     * each new key object.
     */
    private transient PropertyForwarder dataIdListener;
    private String etat = null;
    private java.sql.Date debut = null;
    private java.sql.Date fin = null;
    private String intitule = null;
    private String description = null;
    private String resultat = null;
    /**
     * One slot per non-key column, in the order ETAT, DEBUT, FIN, INTITULE, DESCRIPTION, RESULTAT
     * (indices 0 to 5). The public setters raise a slot, markAllChanged raises all six,
     * setModified(false) clears all six, and update() and updateById bind only the raised slots.
     */
    boolean changedFlags[] = new boolean[6];
 
    /**
     * The second array lists the non-key columns in the same order as the changedFlags indices;
     * the builder takes the flag array and must emit its SET columns in that order, since the
     * update methods bind parameters by counting positions in that order.
     */
    static UpdateSqlBuilder tableDefinition=  new UpdateSqlBuilder("TASK",
         new String [] { "PRIMKEY"  },
         new String [] { "ETAT","DEBUT","FIN","INTITULE","DESCRIPTION","RESULTAT"  },
         new String [] { "PRIMKEY"  },
         null);

    /**
     * Uses a fresh empty key and no own connection, so getConnection resolves through the class
     * default and then DbConnection.getDefault().
     */
    public TaskRecord()
    {
        this((PrimKey)null,(DbConnection)null);

    }

    public TaskRecord(DbConnection c)
    {
        this((PrimKey)null,c);
    }

    public TaskRecord(PrimKey dataId)
    {
        this(dataId,(DbConnection)null);
    }


    /**
     * All other constructors end here. A null key is replaced by a new PrimKey, so dataId is
     * always set before the forwarder is built on it.
     */
    public TaskRecord(PrimKey dataId, DbConnection c)
    {
        // A null connection is passed on as is; getConnection treats a missing own connection as a
        // reason to fall back.
        super(c);
        if (dataId!=null)
        {
            this.dataId=dataId;
        }
        else
        {
            this.dataId = new PrimKey();
        }
        // The forwarder relays the key object's property changeSupport to this record and must follow
        // any later swap of dataId.
        this.dataIdListener=new PropertyForwarder(this.dataId,this);
    }

    /**
     * Default deserialization restores dataId and the field values but not the transient
     * forwarder; without rebuilding it, later changes on the key would not reach this record's
     * listeners.
     */
    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        this.dataIdListener=new PropertyForwarder(this.dataId,this);
    }
    
   
    
    /**
     * Maps the method strings used by invokeRemote back to local calls. An unknown name does
     * nothing.
     */
    public void invokeMethod(String methodName,Object[] args) throws Exception
    {
      if (methodName.equals("retrieve()"))
      {
          retrieve();
      }
      else if (methodName.equals("add()"))
      {
          add();
      }
      else if (methodName.equals("delete()"))
      {
          delete();
      }
      else if (methodName.equals("updateAll()"))
      {
          updateAll();
      }
      else if (methodName.equals("update(dataId)"))
      {
          // Only this entry reads args; it needs args[0] to be a PrimKey, and any other type there
          // fails with a ClassCastException.
          updateById((PrimKey)args[0]);
      }
      else if (methodName.equals("update()"))
      {
          update();
      }
    }
    
    
    
    /**
     * Hands out the inherited dispatcher on which every successful operation below fires its
     * event.
     */
    protected  StatementEventDispatcher getEventSink()
    {
        return dispatcher;
    }
    /**
     * Same fallback as getConnection without the record's own connection: the class default if
     * set, otherwise DbConnection.getDefault().
     */
    protected static DbConnection getDefaultConnection()
    {
        if (defaultConnection!=null)
        {
            return defaultConnection;
        }
        else
        {
            return DbConnection.getDefault();
        }
    }
    protected void setBusy(boolean aIsWorking)
    {
       super.setBusy(aIsWorking);

    }
    
    /**
     * The raw setters change a value without raising a changedFlags slot or calling setModified,
     * which is why retrieve() uses them for values that came from the database.
     */
    void setDebutRaw(java.sql.Date newValue)
    {
        java.sql.Date oldValue=null;
        // The old value is read only when enabled is on, because it is needed only for the change
        // event.
        if (enabled)
        {
            oldValue = debut;
        }
        debut = newValue;
        if(enabled)
        {
            changeSupport.firePropertyChange("debut", oldValue, debut);
        }
    }
    
    void setDescriptionRaw(String newValue)
    {
        String oldValue=null;
        if (enabled)
        {
            oldValue = description;
        }
        description = newValue;
        if(enabled)
        {
            changeSupport.firePropertyChange("description", oldValue, description);
        }
    }
    
    void setEtatRaw(String newValue)
    {
        String oldValue=null;
        if (enabled)
        {
            oldValue = etat;
        }
        etat = newValue;
        if(enabled)
        {
            changeSupport.firePropertyChange("etat", oldValue, etat);
        }
    }
    void setFinRaw(java.sql.Date newValue)
    {
        java.sql.Date oldValue=null;
        if (enabled)
        {
            oldValue = fin;
        }
        fin = newValue;
        if(enabled)
        {
            changeSupport.firePropertyChange("fin", oldValue, fin);
        }
    }
    
    void setIntituleRaw(String newValue)
    {
        String oldValue=null;
        if (enabled)
        {
            oldValue = intitule;
        }
        intitule = newValue;
        if(enabled)
        {
            changeSupport.firePropertyChange("intitule", oldValue, intitule);
        }
    }
    /**
     * Mutator for the primkey
     */
    void setPrimkey(String key)
    {
        this.dataId.setPrimKey(key);
    }
     
    void setResultatRaw(String newValue)
    {
        String oldValue=null;
        if (enabled)
        {
            oldValue = resultat;
        }
        resultat = newValue;
        if(enabled)
        {
            changeSupport.firePropertyChange("resultat", oldValue, resultat);
        }
    }

    public void add() throws DaException
    {   
        // When the record is not local but remote, the operation is sent as the string "add()" and
        // the method returns at once; nothing is validated, written, cleared or fired locally in
        // that case.
        if (!isLocal() && isRemote())
        {
            invokeRemote("add()",new Object[]{});
            return ;
        }
        try
        {
            // getConnection falls back to DbConnection.getDefault(), so this exception appears
            // only when that default is also null.
            if (getConnection()==null)
            {
                throw new DaException("NO_CONNECT_EXIST");
            }

            // The seven placeholders are bound in this column order: key, etat, debut, fin, then
            // the three text columns.
            statement = getConnection().getJdbcConnection().prepareStatement(
                    "INSERT INTO " +
                    this.getTablePrefix() +

                    "\"TASK\" (" +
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

            // Validation runs after the statement is prepared, so a rejected value throws out of
            // the try block and the finally block still closes the statement and clears the busy
            // state. Rules: the key must be non-null and at most 10 characters, for example
            // "K000000001" passes and "K0000000012" is refused.
            if (getPrimkey()==null)
            {
                throw new DaException("COLUMN_NOT_NULLABLE","primkey");
            }
            else if (getPrimkey().length()>10)
            {
                throw new DaException("INVALID_LENGTH","primkey");
            }
            statement.setObject(1,getPrimkey(),Types.CHAR);


            // etat is required and holds at most one character; a two-character value such as "AB"
            // raises INVALID_LENGTH.
            if (getEtat()==null)
            {
                throw new DaException("COLUMN_NOT_NULLABLE","etat");
            }
            else if (getEtat().length()>1)
            {
                throw new DaException("INVALID_LENGTH","etat");
            }
            statement.setObject(2,getEtat(),Types.CHAR);


            // Both dates are required; there is no length rule for them.
            if (getDebut()==null)
            {
                throw new DaException("COLUMN_NOT_NULLABLE","debut");
            }
            statement.setDate(3,getDebut());



            if (getFin()==null)
            {
                throw new DaException("COLUMN_NOT_NULLABLE","fin");
            }
            statement.setDate(4,getFin());



            // The three text columns may be null and are then bound as SQL NULL of type VARCHAR; a
            // non-null value longer than 255 characters is refused before binding.
            if (getIntitule()==null)
            {
                statement.setNull(5, Types.VARCHAR);
            }
            else
            {
                if (getIntitule().length()>255)
                {
                    throw new DaException("INVALID_LENGTH","intitule");
                }
                statement.setObject(5,getIntitule(),Types.VARCHAR);

            }


            if (getDescription()==null)
            {
                statement.setNull(6, Types.VARCHAR);
            }
            else
            {
                if (getDescription().length()>255)
                {
                    throw new DaException("INVALID_LENGTH","description");
                }
                statement.setObject(6,getDescription(),Types.VARCHAR);

            }


            if (getResultat()==null)
            {
                statement.setNull(7, Types.VARCHAR);
            }
            else
            {
                if (getResultat().length()>255)
                {
                    throw new DaException("INVALID_LENGTH","resultat");
                }
                statement.setObject(7,getResultat(),Types.VARCHAR);

            }


            // Exactly one inserted row counts as success; zero or more than one row raises a
            // DaException, which skips setModified(false) and the event below.
            int rowsAffctd=statement.executeUpdate();
            if (rowsAffctd==0)
            {
                // 0 rows affected
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");

            }
            else if (rowsAffctd > 1)
            {
                // > 1 row affected: operation not allow on multiple rows.
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();

        }
        catch(java.sql.SQLException sqe)
        {
            throw new DaException("ERROR_IN_METHOD", "add() ",sqe);
        }
        finally
        {
            // Runs on success and on every failure, so the inherited statement field is always
            // closed and reset to null before the method leaves.
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // Reached only after a one-row insert: clearing the modified state also clears every
        // changedFlags slot and the key's modified flag.
        setModified(false);

        dispatcher.fireStatement("add()",null);
    }

   /**
    * Clone is not a deep clone!
    */
    public Object clone()
    {
        // The copy gets its own key object from PrimKey.clone and its own forwarder through the
        // constructor. Fields are assigned directly rather than through the setters, so no change
        // events fire and the copy's changedFlags all start false.
        TaskRecord clone = new TaskRecord((PrimKey)dataId.clone(),getOwnConnection());
        clone.etat = this.etat;
        clone.debut = this.debut;
        clone.fin = this.fin;
        clone.intitule = this.intitule;
        clone.description = this.description;
        clone.resultat = this.resultat;
        return clone;
    }

    public void delete() throws DaException
    {   
        // Same remote forwarding as add(), under the name "delete()".
        if (!isLocal() && isRemote())
        {
            invokeRemote("delete()",new Object[]{});
            return ;
        }
        try
        {
            if (getConnection()==null)
            {
                throw new DaException("NO_CONNECT_EXIST");
            }
            // Only the key is bound; the row is removed by PRIMKEY alone, whatever the other field
            // values are.
            statement = getConnection().getJdbcConnection().prepareStatement(
                "DELETE FROM " +
                this.getTablePrefix() +

                    "\"TASK\" WHERE " +
                    "             \"PRIMKEY\" = ? ");
            if (getPrimkey()==null)
            {
                throw new DaException("COLUMN_NOT_NULLABLE","primkey");
            }
            else if (getPrimkey().length()>10)
            {
                throw new DaException("INVALID_LENGTH","primkey");
            }
            statement.setObject(1,getPrimkey(),Types.CHAR);


            // Like add(), anything other than exactly one deleted row is reported as an error and
            // leaves the modified state and the event untouched.
            int rowsAffctd=statement.executeUpdate();
            if (rowsAffctd==0)
            {
                // 0 rows affected
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");

            }
            else if (rowsAffctd > 1)
            {
                // > 1 row affected: operation not allow on multiple rows.
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();

        }
        catch(java.sql.SQLException sqe)
        {
            throw new DaException("ERROR_IN_METHOD", "delete() ",sqe);
        }
        finally
        {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("delete()",null);
    }

    /**
     * Equality covers the key and all six column values; changedFlags, the connection and the
     * modified state are not compared.
     */
    public boolean equals(Object other)
    {
        if (!(other instanceof TaskRecord))
        {
            return false;
        }
        TaskRecord cast = (TaskRecord) other;
        // Compared with PrimKey.equals, so two records with equal key values but different key
        // objects can still be equal.
        if (!this.dataId.equals(cast.dataId))
        {
            return false;
        }
        // The reference test lets two nulls, or the same object, pass at once; if exactly one side
        // is null the records differ, otherwise equals decides. The same pattern repeats for each
        // field below.
        if (this.etat != cast.etat)
        {
            if (this.etat == null || cast.etat == null)
            {
                return false;
            }
            if (!this.etat.equals(cast.etat))
            {
                return false;
            }
        }
        if (this.debut != cast.debut)
        {
            if (this.debut == null || cast.debut == null)
            {
                return false;
            }
            if (!this.debut.equals(cast.debut))
            {
                return false;
            }
        }
        if (this.fin != cast.fin)
        {
            if (this.fin == null || cast.fin == null)
            {
                return false;
            }
            if (!this.fin.equals(cast.fin))
            {
                return false;
            }
        }
        if (this.intitule != cast.intitule)
        {
            if (this.intitule == null || cast.intitule == null)
            {
                return false;
            }
            if (!this.intitule.equals(cast.intitule))
            {
                return false;
            }
        }
        if (this.description != cast.description)
        {
            if (this.description == null || cast.description == null)
            {
                return false;
            }
            if (!this.description.equals(cast.description))
            {
                return false;
            }
        }
        if (this.resultat != cast.resultat)
        {
            if (this.resultat == null || cast.resultat == null)
            {
                return false;
            }
            if (!this.resultat.equals(cast.resultat))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Values come out in the INSERT column order: key, etat, debut, fin, intitule, description,
     * resultat.
     */
    public Object[] getValues()
    {
        return new Object [] { getPrimkey(), getEtat(),

        getDebut(),
        getFin(),
		getIntitule(), getDescription(),
		getResultat(),


                    
        };
    }

    /**
     * The dates go through String.valueOf, so a null date becomes the text "null", while a null
     * text field stays a Java null in the array.
     */
    public String[] getStringValues()
    {
        return new String [] { getPrimkey(), getEtat(),  String.valueOf(getDebut()),
		 String.valueOf(getFin()),
		getIntitule(), getDescription(),
		getResultat()
		};
    }

    /**
     * Resolution order is the record's own connection, then the class-wide default, then
     * DbConnection.getDefault(); each write and retrieve method calls this to decide where the
     * statement runs.
     */
    public DbConnection getConnection()
    {
        if (getOwnConnection()!=null)
        {
            return getOwnConnection();
        }
        else if (peekDefaultConnection()!=null)
        {
            return peekDefaultConnection();
        }
        else
        {
            return DbConnection.getDefault();
        }
    }

    public PrimKey getDataId()
    {
        return dataId;
    }

    public java.sql.Date getDebut()
    {
        return debut;
    }

    public static DbConnection peekDefaultConnection()
    {
        return defaultConnection;
    }
      
    public String getDescription()
    {
        return description;
    }
    public String getEtat()
    {
        return etat;
    }
    public java.sql.Date getFin()
    {
        return fin;
    }
    public String getIntitule()
    {
        return intitule;
    }
    /**
     * Returns the same key object as getDataId, typed as ObservableModel; setRecordId takes such
     * an object back and casts it to PrimKey.
     */
    public ObservableModel getDataIdObject()
    {
        return dataId;
    }
    /**
     * Accessor for the primkey
     */
    public String getPrimkey()
    {
        return this.dataId.getPrimKey();
    }

    public static String getTablePrefix()
    {
        return tablePrefix;
    }
    public String getResultat()
    {
        return resultat;
    }

    /**
     * These capability answers are fixed constants for this record type and do not depend on the
     * record's state.
     */
    public boolean isInsertable()
    {
        return true;
    }

    public boolean isDeletable()
    {
        return false;
    }

    public boolean isRetrievable()
    {
        return true;
    }

    public boolean isBatchable()
    {
        return false;
    }

    public boolean isCached()
    {
        return false;
    }

    public boolean isSearchable()
    {
        return true;
    }

    /**
     * A change reported by the key object itself also counts as a modification, so update()
     * accepts a record whose only change is to its key.
     */
    public boolean isModified()
    {
        return (super.isModified() || dataId.getModified());
    }

    public boolean isLoaded()
    {
        return false;
    }

    public boolean isReadOnly()
    {
        return false;
    }

    public boolean isDirty()
    {
        return true;
    }

    /**
     * Same remote forwarding as add(), under the name "retrieve()".
     */
    public void retrieve() throws DaException
    {
        if (!isLocal() && isRemote())
        {
            invokeRemote("retrieve()",new Object[]{});
            return ;
        }
        try
        {
            if ((getConnection())==null)
            {
                throw new DaException("NO_CONNECT_EXIST");
            }
            statement =(getConnection()).getJdbcConnection().prepareStatement(
                "SELECT " +
                "             \"ETAT\"," +
                "             \"DEBUT\"," +
                "             \"FIN\"," +
                "             \"INTITULE\"," +
                "             \"DESCRIPTION\"," +
                "             \"RESULTAT\"" +
                "         FROM " +
                this.getTablePrefix() +

                    "\"TASK\" WHERE " +
                    "             \"PRIMKEY\" = ? ");
            if (getPrimkey()==null)
            {
                throw new DaException("COLUMN_NOT_NULLABLE","primkey");
            }
            else if (getPrimkey().length()>10)
            {
                throw new DaException("INVALID_LENGTH","primkey");
            }
            statement.setObject(1,getPrimkey(),Types.CHAR);

            // Only the first row is read; unlike the write methods, no check is made for a second
            // matching row.
            java.sql.ResultSet resultSet = statement.executeQuery();
            if (resultSet.next()==false)
            {
                // No rows found
                statement.close();
                throw new DaException("METHOD_NO_RESULTS");
            }
            // The raw setters are used so the loaded values do not mark fields as changed. They
            // still report to changeSupport when enabled is on.
            setEtatRaw(resultSet.getString(1));
            // wasNull refers to the column read just before it, so each check has to come directly
            // after its own get call.
            if (resultSet.wasNull())
            {
                setEtatRaw(null);
            }
               
            setDebutRaw(resultSet.getDate(2));
            if (resultSet.wasNull())
            {
                setDebutRaw(null);
            }
               
            setFinRaw(resultSet.getDate(3));
            if (resultSet.wasNull())
            {
                setFinRaw(null);
            }
               
            setIntituleRaw(resultSet.getString(4));
            if (resultSet.wasNull())
            {
                setIntituleRaw(null);
            }
               
            setDescriptionRaw(resultSet.getString(5));
            if (resultSet.wasNull())
            {
                setDescriptionRaw(null);
            }
               
            setResultatRaw(resultSet.getString(6));
            if (resultSet.wasNull())
            {
                setResultatRaw(null);
            }
               
            statement.close();
        }
        catch(java.sql.SQLException sqe)
        {
            throw new DaException("ERROR_IN_METHOD", "retrieve() ",sqe);
        }
        finally
        {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // Clears the flags after loading, so values just read from the row are not treated as
        // pending changes.
        setModified(false);

        // The read reports through fireSqlEvent, while the write methods report through
        // fireStatement.
        dispatcher.fireSqlEvent("retrieve()",null);
    }
    /**
     * Used when the key has changed, so that the update SQL includes every non-key column and
     * binds all six values.
     */
    void markAllChanged()
    {
        for (int i=0;i<changedFlags.length;i++)
        {
            changedFlags[i]=true;
        }
    }
    /**
     * The old key object is kept so both the "dataId" and the "primkey" events can carry before
     * and after values.
     */
    public void setDataId(PrimKey newValue) throws DaException
    {
        if (newValue == null)
        {
            throw new DaException("CANT_SET_DATAID_NULL");
        }
        PrimKey oldValue = dataId;
        this.dataId = newValue;
        // Moves the forwarder to the new key object so that property changes on it, and no longer
        // on the old one, reach this record's listeners.
        dataIdListener.setSource(dataId);
        setModified(true);
        // Every slot of the new key's own change array is raised, which makes dataId.getModified()
        // feed isModified() and markAllChanged() in the update methods.
        for(int i=0;i < newValue.primKeyChanged.length;i++)
        {
            this.dataId.primKeyChanged[i] = true;
        }
        this.firePropertyChange("dataId",oldValue,newValue);
        this.firePropertyChange("primkey",oldValue.getPrimKey(),newValue.getPrimKey());
    }

    /**
     * Each public setter follows the same pattern: read the old value, raise its changedFlags slot
     * (1 here), store, mark modified, then fire the change with the old and new values. The event
     * fires even when the value did not change, but PropertyChangeSupport skips it when old and
     * new are equal and non-null.
     */
    public void setDebut(java.sql.Date value)
    {
        java.sql.Date oldValue = debut;
        this.changedFlags[1] = true;
        debut = value;
        setModified(true);
        changeSupport.firePropertyChange("debut", oldValue, value);
    }

    public static void setDefaultConnection(DbConnection connection)
    {
        TaskRecord.defaultConnection = connection;
    }
    public void setDescription(String value)
    {
        String oldValue = description;
        this.changedFlags[4] = true;
        description = value;
        setModified(true);
        changeSupport.firePropertyChange("description", oldValue, value);
    }
    public void setEtat(String value)
    {
        String oldValue = etat;
        this.changedFlags[0] = true;
        etat = value;
        setModified(true);
        changeSupport.firePropertyChange("etat", oldValue, value);
    }

    public void setFin(java.sql.Date value)
    {
        java.sql.Date oldValue = fin;
        this.changedFlags[2] = true;
        fin = value;
        setModified(true);
        changeSupport.firePropertyChange("fin", oldValue, value);
    }

    public void setIntitule(String value)
    {
        String oldValue = intitule;
        this.changedFlags[3] = true;
        intitule = value;
        setModified(true);
        changeSupport.firePropertyChange("intitule", oldValue, value);
    }
    

    /**
     * Only false does extra work: it clears the key's modified flag and every column flag before
     * the base class records the state. Passing true leaves the flags as the setters raised them.
     */
    public void setModified(boolean status)
    {
        if (status == false)
        {
            dataId.setModified(false);
            for (int i = 0; i < changedFlags.length; i++)
            {
                changedFlags[i] = false;
            }
        }
        super.setModified(status);
    }

    /**
     * Throws a ClassCastException if the argument is not a PrimKey, and DaException through
     * setDataId if it is null.
     */
    public void setRecordId( ObservableModel dataId)
        throws DaException
    {
        this.setDataId((PrimKey)dataId);
    }

    /**
     * Passes a new key value to the data id.
     */
    public void setDataIdKey(String keyVal)
    {
        this.dataId.updatePrimKey(keyVal);
    }

    /**
     * Normalizes the prefix so it can be joined straight to the table name: null or "" gives "",
     * "sch" gives "sch.", and "sch." stays "sch.".
     */
    public static void setTablePrefix(String value)
    {
        if (value==null)
        {
            tablePrefix = "";
        }
        else if (value.equals(""))
        {
            tablePrefix = value;
        }
        else if (!value.endsWith("."))
        {
            tablePrefix = value+".";
        }
        else
        {
            tablePrefix = value;
        }
    }
    public void setResultat(String value)
    {
        String oldValue = resultat;
        this.changedFlags[5] = true;
        resultat = value;
        setModified(true);
        changeSupport.firePropertyChange("resultat", oldValue, value);
    }

    /**
     * a textual representation
     */
    public String toString()
    {
        // With key "K1", etat "A" and all other fields null this gives
        // "K1.A.null.null.null.null.null", since string joining prints null as "null".
        return this.joinFields(".");
    }
    /**
     * returns the join of the fields, a textual representation suitable for most displays.
     */
    public String joinFields(String delim)
    {
        return getPrimkey() + delim+
                getEtat() + delim+
                getDebut() + delim+
                getFin() + delim+
                getIntitule() + delim+
                getDescription() + delim+
                getResultat()
               ;
    }

    /**
     * Writes only the columns whose changedFlags slot is raised; the record must be modified, or
     * NO_CHANGES_MADE is thrown before any SQL is prepared.
     */
    public void update() throws DaException
    {
        if (!isLocal() && isRemote())
        {
            // Unlike the other forwarded calls, this one passes null rather than an empty argument
            // array.
            invokeRemote("update()",null);
            return ;
        }
        try
        {
            if (getConnection()==null)
            {
                throw new DaException("NO_CONNECT_EXIST");
            }
            if (!isModified())
            {
                throw new DaException("NO_CHANGES_MADE");
            }
            // After a key change every column is flagged, so a changed key always leads to a full
            // SET of all six columns.
            if (this.dataId.getModified())
            {
                markAllChanged();
            }
            statement = getConnection().getJdbcConnection().prepareStatement(tableDefinition.buildUpdateSql(getTablePrefix(),changedFlags));

            // bindpos advances only for flagged columns, so parameter numbers follow whatever
            // columns the builder placed in the SET clause. Example: after only setFin, the flags
            // are false, false, true, false, false, false; fin binds at 1 and the key at 2.
            int bindpos=1;

            // Only flagged columns are validated here; a null etat that was never set through
            // setEtat is not checked by this method.
            if (changedFlags[0])
            {
                if (getEtat()==null)
                {
                    throw new DaException("COLUMN_NOT_NULLABLE","etat");
                }
                else if (getEtat().length()>1)
                {
                    throw new DaException("INVALID_LENGTH","etat");
                }
                statement.setObject(bindpos++,getEtat(),Types.CHAR);
            }


            if (changedFlags[1])
            {
                if (getDebut()==null)
                {
                    throw new DaException("COLUMN_NOT_NULLABLE","debut");
                }
                statement.setDate(bindpos++,getDebut());


            }


            if (changedFlags[2])
            {
                if (getFin()==null)
                {
                    throw new DaException("COLUMN_NOT_NULLABLE","fin");
                }
                statement.setDate(bindpos++,getFin());


            }


            if (changedFlags[3])
            {
                if (getIntitule()==null)
                {
                    statement.setNull(bindpos++,Types.VARCHAR);
                }
                else if (getIntitule().length()>255)
                {
                    throw new DaException("INVALID_LENGTH","intitule");
                }
                else
                {
                    statement.setObject(bindpos++,getIntitule(),Types.VARCHAR);
                }
            }

            if (changedFlags[4])
            {
                if (getDescription()==null)
                {
                    statement.setNull(bindpos++,Types.VARCHAR);
                }
                else if (getDescription().length()>255)
                {
                    throw new DaException("INVALID_LENGTH","description");
                }
                else
                {
                    statement.setObject(bindpos++,getDescription(),Types.VARCHAR);
                }
            }

            if (changedFlags[5])
            {
                if (getResultat()==null)
                {
                    statement.setNull(bindpos++,Types.VARCHAR);
                }
                else if (getResultat().length()>255)
                {
                    throw new DaException("INVALID_LENGTH","resultat");
                }
                else
                {
                    statement.setObject(bindpos++,getResultat(),Types.VARCHAR);
                }
            }

            // The key always takes the last position, after all flagged columns, as the WHERE
            // value.
            if (getPrimkey()==null)
            {
                throw new DaException("COLUMN_NOT_NULLABLE","primkey");
            }
            else if (getPrimkey().length()>10)
            {
                throw new DaException("INVALID_LENGTH","primkey");
            }
            statement.setObject(bindpos++,getPrimkey(),Types.CHAR);

            // Zero or several affected rows throw before the modified state is cleared, so the
            // flags stay raised and a later update() can retry the same columns.
            int rowsAffctd=statement.executeUpdate();
            if (rowsAffctd==0)
            {
                // 0 rows affected
                throw new DaException("METHOD_AFFCTD_NOROWS");

            }
            else if (rowsAffctd > 1)
            {
                // > 1 row affected: operation not allow on multiple rows.
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
        }
        catch(java.sql.SQLException sqe)
        {
            throw new DaException("ERROR_IN_METHOD", "update() ",sqe);
        }
        finally
        {
            // Closes the statement on every path; a failure while closing is itself wrapped as a
            // DaException naming update().
            try
            {
                if (statement != null)
                {
                    statement.close();
                }
            }
            catch(java.sql.SQLException sqe)
            {
                throw new DaException("ERROR_IN_METHOD", "update() ",sqe);
            }
            statement = null;
            setBusy(false);
        }
        // Reached only after exactly one row was written; clears the flags so the next update()
        // needs new changes.
        setModified(false);
        dispatcher.fireStatement("update()",null);
    }

    /**
     *  Updates this record. The PrimKey passed in is the new id.
     * The row indicated by the current id will be updated with the current field values.
     */
    public void updateById(PrimKey newId) throws DaException
    {
        // Forwarded under "update(dataId)", the name invokeMethod maps back to updateById with
        // args[0] as the new key.
        if (!isLocal() && isRemote())
        {
            invokeRemote("update(dataId)",new Object[]{ newId });
            return ;
        }
        try
        {
            if (getConnection()==null)
            {
                throw new DaException("NO_CONNECT_EXIST");
            }
            // Checked after the connection but before preparing, so a null new key fails without
            // any SQL being prepared.
            if (newId == null)
            {
                throw new DaException("CANT_SET_DATAID_NULL");
            }
            if (this.dataId.getModified())
            {
                markAllChanged();
            }
            // The statement is bound with the new key first, then the flagged columns, then the
            // current key. Example: current key "A", new key "B", only resultat flagged: 1 = "B",
            // 2 = resultat, 3 = "A".
            statement = getConnection().getJdbcConnection().prepareStatement(tableDefinition.buildFullUpdateSql(getTablePrefix(),changedFlags));

            int bindpos=1;

            // The new key obeys the same rules as the stored key: non-null and at most 10
            // characters.
            if (newId.getPrimKey()==null)
            {
                throw new DaException("COLUMN_NOT_NULLABLE","primkey");
            }
            else if (newId.getPrimKey().length()>10)
            {
                throw new DaException("INVALID_LENGTH","primkey");
            }
            statement.setObject(bindpos++,newId.getPrimKey(),Types.CHAR);
            // Unlike update(), no NO_CHANGES_MADE check is made; with no flags raised the
            // statement binds only the new key and the current key.
            if (changedFlags[0])
            {
                if (getEtat()==null)
                {
                    throw new DaException("COLUMN_NOT_NULLABLE","etat");
                }
                else if (getEtat().length()>1)
                {
                    throw new DaException("INVALID_LENGTH","etat");
                }
                statement.setObject(bindpos++,getEtat(),Types.CHAR);
            }


            if (changedFlags[1])
            {
                if (getDebut()==null)
                {
                    throw new DaException("COLUMN_NOT_NULLABLE","debut");
                }
                statement.setDate(bindpos++,getDebut());


            }


            if (changedFlags[2])
            {
                if (getFin()==null)
                {
                    throw new DaException("COLUMN_NOT_NULLABLE","fin");
                }
                statement.setDate(bindpos++,getFin());


            }


            if (changedFlags[3])
            {
                if (getIntitule()==null)
                {
                    statement.setNull(bindpos++,Types.VARCHAR);
                }
                else if (getIntitule().length()>255)
                {
                    throw new DaException("INVALID_LENGTH","intitule");
                }
                else
                {
                    statement.setObject(bindpos++,getIntitule(),Types.VARCHAR);
                }
            }

            if (changedFlags[4])
            {
                if (getDescription()==null)
                {
                    statement.setNull(bindpos++,Types.VARCHAR);
                }
                else if (getDescription().length()>255)
                {
                    throw new DaException("INVALID_LENGTH","description");
                }
                else
                {
                    statement.setObject(bindpos++,getDescription(),Types.VARCHAR);
                }
            }

            if (changedFlags[5])
            {
                if (getResultat()==null)
                {
                    statement.setNull(bindpos++,Types.VARCHAR);
                }
                else if (getResultat().length()>255)
                {
                    throw new DaException("INVALID_LENGTH","resultat");
                }
                else
                {
                    statement.setObject(bindpos++,getResultat(),Types.VARCHAR);
                }
            }

            if (getPrimkey()==null)
            {
                throw new DaException("COLUMN_NOT_NULLABLE","primkey");
            }
            else if (getPrimkey().length()>10)
            {
                throw new DaException("INVALID_LENGTH","primkey");
            }
            // The current key, read before the swap below, selects which row receives the new key
            // and values.
            statement.setObject(bindpos++,getPrimkey(),Types.CHAR);

            int rowsAffctd=statement.executeUpdate();
            if (rowsAffctd==0)
            {
                // 0 rows affected
                throw new DaException("METHOD_AFFCTD_NOROWS");

            }
            else if (rowsAffctd > 1)
            {
                // > 1 row affected: operation not allow on multiple rows.
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            // The record takes the new key only after exactly one row was updated, so any failure
            // leaves the old key in place.
            this.setDataId(newId);
        }
        catch(java.sql.SQLException sqe)
        {
            throw new DaException("ERROR_IN_METHOD", "update(dataId) ",sqe);
        }
        finally
        {
            try
            {
                if (statement != null)
                {
                    statement.close();
                }
            }
            catch(java.sql.SQLException sqe)
            {
                throw new DaException("ERROR_IN_METHOD", "update(dataId) ",sqe);
            }
            statement = null;
            setBusy(false);
        }
        // setModified(false) clears the key flags and column flags that setDataId has just raised,
        // so the record ends up matching the row it was written to.
        setModified(false);
        dispatcher.fireStatement("update(dataId)",null);
    }


    /**
     * Writes all six non-key columns at once, whatever changedFlags holds, and checks every
     * column's rules.
     */
    public void updateAll() throws DaException
    {   
        if (!isLocal() && isRemote())
        {
            // Same remote forwarding as add(), under the name "updateAll()".
            invokeRemote("updateAll()",new Object[]{});
            return ;
        }
        try
        {
            if (getConnection()==null)
            {
                throw new DaException("NO_CONNECT_EXIST");
            }
            // Fixed positions: the six values take 1 to 6 in column order, and the key takes 7 in
            // the WHERE clause.
            statement = getConnection().getJdbcConnection().prepareStatement(
                "UPDATE " +
                this.getTablePrefix() +

                    "\"TASK\"" + " SET " +
                    "                   \"ETAT\" = ?, " +
                    "                   \"DEBUT\" = ?, " +
                    "                   \"FIN\" = ?, " +
                    "                   \"INTITULE\" = ?, " +
                    "                   \"DESCRIPTION\" = ?, " +
                    "                   \"RESULTAT\" = ?" +
                    "         WHERE " +
                    "             \"PRIMKEY\" = ? ");
            // Every column is validated, including ones never changed, so a record with a null
            // etat, debut or fin cannot be written this way.
            if (getEtat()==null)
            {
                throw new DaException("COLUMN_NOT_NULLABLE","etat");
            }
            else if (getEtat().length()>1)
            {
                throw new DaException("INVALID_LENGTH","etat");
            }
            statement.setObject(1,getEtat(),Types.CHAR);


            if (getDebut()==null)
            {
                throw new DaException("COLUMN_NOT_NULLABLE","debut");
            }
            statement.setDate(2,getDebut());



            if (getFin()==null)
            {
                throw new DaException("COLUMN_NOT_NULLABLE","fin");
            }
            statement.setDate(3,getFin());



            if (getIntitule()==null)
            {
                statement.setNull(4, Types.VARCHAR);
            }
            else
            {
                if (getIntitule().length()>255)
                {
                    throw new DaException("INVALID_LENGTH","intitule");
                }
                statement.setObject(4,getIntitule(),Types.VARCHAR);

            }


            if (getDescription()==null)
            {
                statement.setNull(5, Types.VARCHAR);
            }
            else
            {
                if (getDescription().length()>255)
                {
                    throw new DaException("INVALID_LENGTH","description");
                }
                statement.setObject(5,getDescription(),Types.VARCHAR);

            }


            if (getResultat()==null)
            {
                statement.setNull(6, Types.VARCHAR);
            }
            else
            {
                if (getResultat().length()>255)
                {
                    throw new DaException("INVALID_LENGTH","resultat");
                }
                statement.setObject(6,getResultat(),Types.VARCHAR);

            }


            if (getPrimkey()==null)
            {
                throw new DaException("COLUMN_NOT_NULLABLE","primkey");
            }
            else if (getPrimkey().length()>10)
            {
                throw new DaException("INVALID_LENGTH","primkey");
            }
            statement.setObject(7,getPrimkey(),Types.CHAR);


            int rowsAffctd=statement.executeUpdate();
            if (rowsAffctd==0)
            {
                // 0 rows affected
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");

            }
            else if (rowsAffctd > 1)
            {
                // > 1 row affected: operation not allow on multiple rows.
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();

        }
        catch(java.sql.SQLException sqe)
        {
            throw new DaException("ERROR_IN_METHOD", "updateAll() ",sqe);
        }
        finally
        {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // Reached only after a one-row update; clears the modified state and all column flags as
        // in add().
        setModified(false);

        dispatcher.fireStatement("updateAll()",null);

    }

}
