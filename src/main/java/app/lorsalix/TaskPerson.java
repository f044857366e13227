/*
 * Maps one row of the ralsator table: the key columns name, firstname and taskkey live in a
 * RalsaTorRecord, and the non-key columns typ and etat are held directly. add, retrieve, delete,
 * updateAll, update and updateData each prepare a JDBC statement and check nulls and lengths
 * before binding. The write methods then require exactly one affected row, and retrieve requires a
 * result row. On success each method clears the change flags and fires a dispatcher event; when
 * the object is remote and not local, the method instead sends a signature string to invokeRemote,
 * and invokeMethod maps that string back to the same method. setTyp and setEtat record per-column
 * flags in changed, so update writes only those columns, while a modified key record forces both.
 * The schema prefix and the fallback connection are static and shared by all instances.
 */
package app.lorsalix;

public class TaskPerson extends app.db.BaseRecord implements Cloneable, java.io.Serializable
{
   /**
    * Prefix placed directly before the quoted table name in every statement; setSchema keeps it
    * either empty or ending in a dot, so the SQL reads sales."ralsator" for schema sales. Being
    * static, a change affects every instance at once.
    */
   private static String schema = "";
   /**
    * Class-wide fallback connection, set through setDefaultConnection and used by getConnection
    * only when the instance has no connection of its own.
    */
   private static app.db.DbConnection connection;
   /**
    * Holds the three key columns; never null after construction, because the constructor
    * substitutes an empty record and setDataId rejects null.
    */
   private RalsaTorRecord data;
   private transient app.db.PropertyForwarder dataHandler;
   /**
    * Non-key columns kept on this object rather than in the key record; every write path requires
    * them non-null and at most one character.
    */
   private String typ = null;
   private String etat = null;
   
   /**
    * Describes the table for the generated SQL of update and updateData: table name, key columns,
    * non-key columns and condition columns. The non-key order typ, etat lines up with indexes 0
    * and 1 of changed, which is also the order in which those methods bind them.
    */
   static app.db.UpdateSqlBuilder tableInfo =
      new app.db.UpdateSqlBuilder(
         "ralsator",
         new String[] { "name", "firstname", "taskkey" },
         new String[] { "typ", "etat" },
         new String[] { "name", "firstname", "taskkey" },
         null
      );
   
   public TaskPerson()
   {
      this((RalsaTorRecord)null, (app.db.DbConnection)null);
   }
   
   public TaskPerson(app.db.DbConnection conn)
   {
      this((RalsaTorRecord)null, conn);
   }
   
   public TaskPerson(RalsaTorRecord data)
   {
      this(data, (app.db.DbConnection)null);
   }
   
   public TaskPerson(RalsaTorRecord data, app.db.DbConnection conn)
   {
      // The connection may be null; getConnection then falls back to the static default and
      // finally to DbConnection.getDefault().
      super(conn);
      
      // A null record is replaced by an empty one so the key getters and the forwarder always have
      // a target.
      if(data == null)
         this.data = new RalsaTorRecord();
      else
         this.data = data;
      
      // The forwarder is transient and created only here, in readObject and in setDataId's
      // setSource, so it is tied to whichever record is current.
      dataHandler = new app.db.PropertyForwarder(this.data, this);
   }

   private void readObject(java.io.ObjectInputStream in)
      throws java.io.IOException, ClassNotFoundException
   {
      in.defaultReadObject();
      // The forwarder is transient and so comes back null after deserialization; it must be
      // rebuilt after defaultReadObject has restored data, because it is bound to that record.
      dataHandler = new app.db.PropertyForwarder(this.data, this);
   }

   /**
    * The signatures match the strings passed to invokeRemote. An unknown signature does nothing, and
    * "update(dataId)" expects the record at index 0.
    */
   public void invokeMethod(String methodSignature, Object[] passedValues) throws Exception {
      // Exact string match; passedValues is read only in the update(dataId) branch, so the other
      // signatures work whatever array arrives, including null.
      if (methodSignature.equals("retrieve()"))
         retrieve();
      else if (methodSignature.equals("add()"))
         add();
      else if (methodSignature.equals("delete()"))
         delete();
      else if (methodSignature.equals("updateAll()"))
         updateAll();
      else if (methodSignature.equals("update(dataId)"))
         updateData((RalsaTorRecord) passedValues[0]);
      else if (methodSignature.equals("update()"))
         update();
   }

   protected app.db.StatementEventDispatcher getEventSink()
   {
      return dispatcher;
   }

   protected static app.db.DbConnection resolveDefaultConnection()
   {
      // Unlike getConnection, this skips the instance's own connection: static default first, then
      // DbConnection.getDefault().
      if(connection != null)
         return connection;
      return app.db.DbConnection.getDefault();
   }

   @Override
   protected void setBusy(boolean busyFlag)
   {
      super.setBusy(busyFlag);
   }

   /**
    * Per-column change flags for the non-key columns, index 0 for typ and index 1 for etat. setTyp
    * and setEtat raise one each, markAllChanged raises both, and setModified(false) clears them;
    * update and updateData bind only flagged columns.
    */
   boolean[] changed = {false, false};
   
   
   public boolean isSearchable()
   {
      return true;
   }
   
   
   
   /**
    * Used by retrieve to load a value: unlike setEtat it raises no change flag and leaves the
    * modified state alone, and it fires a property change only when the inherited enabled flag is
    * true.
    */
   void applyEtat(String value)
   {
      if(enabled)
      {
         String oldValue = etat;
         this.etat = value;
         changeSupport.firePropertyChange("etat", oldValue, this.etat);
      }
      else
         this.etat = value;
   }
   
   void setFirstname(String value)
   {
      // Writes straight into the key record; whether that marks the record modified is up to
      // RalsaTorRecord, whose flag isModified and update consult.
      data.storeFirstname(value);
   }
   
   void setName(String value)
   {
      data.setName(value);
   }
   
   void setTaskkey(String value)
   {
      data.storeTaskkey(value);
   }
   
   void applyTyp(String value)
   {
      // Counterpart of applyEtat for typ, so values read from the database are not counted as
      // edits.
      if(enabled)
      {
         String oldValue = typ;
         this.typ = value;
         changeSupport.firePropertyChange("typ", oldValue, this.typ);
      }
      else
         this.typ = value;
   }
   
   public void add()
         throws app.db.DaException
   {
      // Remote and not local: the call is forwarded by its invokeMethod signature, and this side's
      // flags, busy state and events stay untouched.
      if(!isLocal() && isRemote())
      {
         invokeRemote("add()", new Object[0]);
         return;
      }
      
      try
      {
         // getConnection already tries the own, static and global connections, so null here means
         // none of them exist.
         if (getConnection() == null)
          throw new app.db.DaException("NO_CONNECT_EXIST");

         // All five columns are inserted, so every value must pass the checks below; a failed
         // check throws after the prepare, and the finally block still closes the statement and
         // clears busy.
         statement =
         	getConnection().getJdbcConnection().prepareStatement(
               "INSERT INTO "
            + getSchema()
            + "\"ralsator\" ("
            + "                   \"name\","
            + "                   \"firstname\","
            + "                   \"typ\","
            + "                   \"taskkey\","
            + "                   \"etat\" )"
            + "           VALUES (?,"
            + "                   ?,"
            + "                   ?,"
            + "                   ?,"
            + "                   ?) "
         );
                  
         // Limits checked before each bind: name 40, firstname 30, taskkey 10, typ and etat 1
         // character, the same in every method. For example, a 31-character firstname throws
         // INVALID_LENGTH and nothing is executed.
         if(getName() == null)
            throw new app.db.DaException("COLUMN_NOT_NULLABLE", "name");
         else if(getName().length() > 40)
            throw new app.db.DaException("INVALID_LENGTH", "name");
         // name and firstname are bound as VARCHAR, and taskkey, typ and etat as CHAR, in every
         // statement of this class.
         statement.setObject(1, getName(), java.sql.Types.VARCHAR);
         
         
         if(getFirstname() == null)
            throw new app.db.DaException("COLUMN_NOT_NULLABLE", "firstname");
         else if(getFirstname().length() > 30)
            throw new app.db.DaException("INVALID_LENGTH", "firstname");
         statement.setObject(2, getFirstname(), java.sql.Types.VARCHAR);
         
         
         if(getTyp() == null)
            throw new app.db.DaException("COLUMN_NOT_NULLABLE", "typ");
         else if(getTyp().length() > 1)
            throw new app.db.DaException("INVALID_LENGTH", "typ");
         statement.setObject(3, getTyp(), java.sql.Types.CHAR);
         
         
         if(getTaskkey() == null)
            throw new app.db.DaException("COLUMN_NOT_NULLABLE", "taskkey");
         else if(getTaskkey().length() > 10)
            throw new app.db.DaException("INVALID_LENGTH", "taskkey");
         statement.setObject(4, getTaskkey(), java.sql.Types.CHAR);
         
         
         if(getEtat() == null)
            throw new app.db.DaException("COLUMN_NOT_NULLABLE", "etat");
         else if(getEtat().length() > 1)
            throw new app.db.DaException("INVALID_LENGTH", "etat");
         statement.setObject(5, getEtat(), java.sql.Types.CHAR);
         
                  
         // Only exactly one inserted row counts as success; zero or several raise a DaException
         // after the statement has already run.
         int rowcount = statement.executeUpdate();
  
         
         if(rowcount == 0)
         {
            statement.close();
            throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
         }
         
         if(rowcount > 1)
         {
            statement.close();
            throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
         }
         
         statement.close();
         
      }
      catch(java.sql.SQLException sqle)
      {
         throw new app.db.DaException("ERROR_IN_METHOD", "add() ", sqle);
      }
      finally
      {
         closeStatementQuietly();
         statement = null;
         
         // Cleared in finally, so a failed call does not leave the object marked busy.
         setBusy(false);
      }
   
      // Reset the change flags
      setModified(false);
      
      
      // Reached only when no exception escaped, so a failed call keeps its change flags and fires
      // no event.
      dispatcher.fireStatement("add()", null);
   }
   
   
   
   public Object clone()
   {
      TaskPerson copy;
      
      // The key record is copied through its clone while the connection object is shared; the
      // copy's changed flags start false from the field initializer.
      copy = new TaskPerson((RalsaTorRecord) data.clone(), getOwnConnection());

      copy.typ = typ;
      copy.etat = etat;
      
      
      return copy;
   }
   
   
   
   public void delete()
         throws app.db.DaException
   {
      if(!isLocal() && isRemote())
      {
         invokeRemote("delete()", new Object[0]);
         return;
      }
      
      try
      {
         if (getConnection() == null)
          throw new app.db.DaException("NO_CONNECT_EXIST");

         statement =
          getConnection().getJdbcConnection().prepareStatement(
               "DELETE FROM "
            + getSchema()
            + "\"ralsator\" WHERE "
            + "             \"name\" = ? AND "
            + "             \"firstname\" = ? AND "
            + "             \"taskkey\" = ? "
         );
         
         
         if(getName() == null)
            throw new app.db.DaException("COLUMN_NOT_NULLABLE", "name");
         else if(getName().length() > 40)
            throw new app.db.DaException("INVALID_LENGTH", "name");
         statement.setObject(1, getName(), java.sql.Types.VARCHAR);
         
         
         if(getFirstname() == null)
            throw new app.db.DaException("COLUMN_NOT_NULLABLE", "firstname");
         else if(getFirstname().length() > 30)
            throw new app.db.DaException("INVALID_LENGTH", "firstname");
         statement.setObject(2, getFirstname(), java.sql.Types.VARCHAR);
         
         
         if(getTaskkey() == null)
            throw new app.db.DaException("COLUMN_NOT_NULLABLE", "taskkey");
         else if(getTaskkey().length() > 10)
            throw new app.db.DaException("INVALID_LENGTH", "taskkey");
         statement.setObject(3, getTaskkey(), java.sql.Types.CHAR);
         
                  
         int rowcount = statement.executeUpdate();
  
         
         if(rowcount == 0)
         {
            statement.close();
            throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
         }
         
         if(rowcount > 1)
         {
            statement.close();
            throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
         }
         
         statement.close();
         
      }
      catch(java.sql.SQLException sqle)
      {
         throw new app.db.DaException("ERROR_IN_METHOD", "delete() ", sqle);
      }
      finally
      {
         closeStatementQuietly();
         statement = null;
         
         setBusy(false);
      }
   
      // Reset the change flags
      setModified(false);
      
      
      dispatcher.fireStatement("delete()", null);
   }
   
   
   
   /**
    * The key record is compared through its own equals, and typ and etat by value. Identical
    * references, including both null, count as equal; null against non-null does not.
    */
   public boolean equals(Object object)
   {
      if(!(object instanceof TaskPerson))
         return false;
         
      TaskPerson record = (TaskPerson) object;
      
      
      if(!data.equals(record.data))
         return false;
            
      
      // Example: two distinct String objects both holding "A" differ by reference, so
      // String.equals decides and they match; null against "A" returns false.
      if(typ != record.typ)
         if(typ == null || record.typ == null)
            return false;
         else if(!typ.equals(record.typ))
            return false;
         
      
      if(etat != record.etat)
         if(etat == null || record.etat == null)
            return false;
         else if(!etat.equals(record.etat))
            return false;
         
      
      return true;
   }
   
   
   
   public Object[] getValues()
   {
      // Same order as the INSERT column list: name, firstname, typ, taskkey, etat.
      return new Object[] { getName(), getFirstname(), getTyp(), getTaskkey(), getEtat() };
   }
   
   
   
   public String[] getValuesAsStrings()
   {
      return new String[] { getName(), getFirstname(), getTyp(), getTaskkey(), getEtat() };
   }
   
   
   
   public app.db.DbConnection getConnection()
   {
      // Lookup order: connection given to the constructor, then the static default, then
      // DbConnection.getDefault(); the result is null only if all three are null.
      if(getOwnConnection() != null)
         return getOwnConnection();
      else if(getDefaultConnection() != null)
         return getDefaultConnection();
      else
         return app.db.DbConnection.getDefault();
   }
   
   
   
   public RalsaTorRecord getDataId()
   {
      return data;
   }
   
   
   
   public static app.db.DbConnection getDefaultConnection()
   {
      return connection;
   }
   
   
   
   public String getEtat()
   {
      return etat;
   }
   
   
   
   public String getFirstname()
   {
      return data.getFirstname();
   }
   
   
   
   public String getName()
   {
      return data.getName();
   }
   
   
   
   public app.db.ObservableModel getData()
   {
      // Same object as getDataId, returned under the ObservableModel type.
      return data;
   }
   
   
   
   public static String getSchema()
   {
      return schema;
   }
   
   
   
   public String getTaskkey()
   {
      return data.getTaskkey();
   }
   
   
   
   public String getTyp()
   {
      return typ;
   }
   
   
   
   public boolean isModified()
   {
      // Either the inherited flag or the key record's own flag counts, so an edited key alone is
      // enough for update to proceed.
      return super.isModified() || data.getModified();
   }
   
   
   
   public boolean isCacheable()
   {
      // This and the following is-methods return fixed answers that depend on no state.
      return false;
   }
   
   
   
   public boolean isDeletable()
   {
      return false;
   }
   
   
   
   public boolean isInsertable()
   {
      return false;
   }   
   
   
   
   public boolean isLocked()
   {
      return false;
   }
   
   
   
   public boolean isReadOnly()
   {
      return false;
   }
   
   
   
   public boolean isUpdatable()
   {
      return false;
   }
   
   
   
   /**
    * Loads typ and etat for the current key; the key columns serve only as conditions and are
    * never read back.
    */
   public void retrieve()
         throws app.db.DaException
   {
      java.sql.ResultSet rs;
      int colcount = 0;
      
      
      if(!isLocal() && isRemote())
      {
         invokeRemote("retrieve()", new Object[0]);
         return;
      }
      
      try
      {
         if (getConnection() == null)
          throw new app.db.DaException("NO_CONNECT_EXIST");

         statement =
          getConnection().getJdbcConnection().prepareStatement(
               "SELECT "
            + "             \"typ\","
            + "             \"etat\" "
            + "        FROM "
            + getSchema()
            + "\"ralsator\" WHERE "
            + "             \"name\" = ? AND "
            + "             \"firstname\" = ? AND "
            + "             \"taskkey\" = ? "
         );
         
         
         if(getName() == null)
            throw new app.db.DaException("COLUMN_NOT_NULLABLE", "name");
         else if(getName().length() > 40)
            throw new app.db.DaException("INVALID_LENGTH", "name");
         statement.setObject(1, getName(), java.sql.Types.VARCHAR);
         
         
         if(getFirstname() == null)
            throw new app.db.DaException("COLUMN_NOT_NULLABLE", "firstname");
         else if(getFirstname().length() > 30)
            throw new app.db.DaException("INVALID_LENGTH", "firstname");
         statement.setObject(2, getFirstname(), java.sql.Types.VARCHAR);
         
         
         if(getTaskkey() == null)
            throw new app.db.DaException("COLUMN_NOT_NULLABLE", "taskkey");
         else if(getTaskkey().length() > 10)
            throw new app.db.DaException("INVALID_LENGTH", "taskkey");
         statement.setObject(3, getTaskkey(), java.sql.Types.CHAR);
         
                  
         rs = statement.executeQuery();
         // No row throws METHOD_NO_RESULTS; if several rows match, only the first is read.
         if (rs.next() == false)
         {
            statement.close();
            throw new app.db.DaException("METHOD_NO_RESULTS");
         }
         
         
         colcount = 0;
         // colcount walks the select list, 1 for typ and 2 for etat, matching the SELECT order.
         this.applyTyp(rs.getString(++colcount));
         // wasNull reports on the column read just before, so each check must stay directly after
         // its getString.
         if (rs.wasNull())
            this.applyTyp(null);
         
         this.applyEtat(rs.getString(++colcount));
         if (rs.wasNull())
            this.applyEtat(null);
         
                  
         rs.close();
         
         statement.close();
         
      }
      catch(java.sql.SQLException sqle)
      {
         throw new app.db.DaException("ERROR_IN_METHOD", "retrieve() ", sqle);
      }
      finally
      {
         closeStatementQuietly();
         statement = null;
         
         setBusy(false);
      }
   
      // Reset the change flags
      setModified(false);         
      
      
      // Retrieve reports through fireSqlEvent, while the write methods use fireStatement.
      dispatcher.fireSqlEvent("retrieve()", null);
   }
   
   
   
   /**
    * Called by update and updateData when the key record changed, so both non-key columns go into
    * the statement.
    */
   void markAllChanged()
   {
      for(int x=0; x<changed.length; x++)
         changed[x] = true;
   }
   
   
   
   /**
    * Swaps in a new key record and rejects null. It re-points the forwarder, marks the object
    * modified and raises every flag in the new record's changed array. Listeners then get a dataId
    * event and one event per key column with the old and new values.
    */
   public void setDataId(RalsaTorRecord id)
         throws app.db.DaException
   {
      RalsaTorRecord oldId;
      
      if(id == null)
         throw new app.db.DaException("CANT_SET_DATAID_NULL");
         
      oldId = data;
      data = id;
      dataHandler.setSource(data);
      setModified(true);
      
      for(int x=0; x<data.changed.length; x++)
         data.changed[x] = true;
      
      firePropertyChange("dataId", oldId, id);
      firePropertyChange("name", oldId.getName(), id.getName());
      firePropertyChange("firstname", oldId.getFirstname(), id.getFirstname());
      firePropertyChange("taskkey", oldId.getTaskkey(), id.getTaskkey());
   }
   
   
   
   public static void setDefaultConnection(app.db.DbConnection conn)
   {
      connection = conn;
   }
   
   
   
   /**
    * Unlike applyEtat, this always fires, flags the column and marks the object modified, even
    * when the value is unchanged.
    */
   public void setEtat(String value)
   {
      String oldValue = etat;
      
      changed[1] = true;
      etat = value;
      this.setModified(true);
      
      changeSupport.firePropertyChange("etat", oldValue, etat);
   }
   
   
   
   public void setFirstnameRaw(String value)
   {
      data.setFirstname(value);
   }
   
   
   
   public void setModified(boolean enabled)
   {
      // Only false clears anything: it resets the key record's flag and both entries of changed.
      // true only sets the inherited flag, so flags raised by setters survive until a successful
      // write.
      if(!enabled)
      {
         // Reset all change flags.
         data.setModified(false);
         
         for(int x=0; x<changed.length; x++)
            changed[x] = false;
      }
      
      super.setModified(enabled);
   }
   
   
   
   public void setNameRaw(String value)
   {
      data.storeName(value);
   }
   
   
   
   public void setData(app.db.ObservableModel data)
         throws app.db.DaException
   {
      // The argument must be a RalsaTorRecord, otherwise the cast throws ClassCastException before
      // setDataId runs.
      setDataId((RalsaTorRecord) data);
   }
   
   
   
   public static void setSchema(String sch)
   {
      // Examples: null gives "", "" stays "", "sales" becomes "sales.", and "sales." is kept as
      // is.
      if(sch == null)
         schema = "";
      else if(sch.equals(""))
         schema = sch;
      else if(!sch.endsWith("."))
         schema = sch + ".";
      else
         schema = sch;
   }
   
   
   
   public void setTaskkeyRaw(String value)
   {
      data.setTaskkey(value);
   }
   
   
   
   public void setTyp(String value)
   {
      String oldValue = typ;
      
      changed[0] = true;
      typ = value;
      this.setModified(true);
      
      changeSupport.firePropertyChange("typ", oldValue, typ);
   }
   
   
   
   public String toString()
   {
      return toDelimitedString(".");
   }
   
   
   
   public String toDelimitedString(String delimiter)
   {
      // Concatenation turns null columns into "null", and the leading "" keeps the expression a
      // String. With values a, b, c, d, e in getter order, toString gives "a.b.c.d.e".
      return "" + getName() + delimiter + getFirstname() + delimiter + getTyp() + delimiter + getTaskkey() + delimiter + getEtat();
   }
   
   /**
    * Writes only the flagged non-key columns and throws NO_CHANGES_MADE when isModified is false.
    */
   public void update()
         throws app.db.DaException
   {
      if(!isLocal() && isRemote())
      {
         invokeRemote("update()", null);
         return;
      }
      
      
      try
      {
         if (getConnection() == null)
          throw new app.db.DaException("NO_CONNECT_EXIST");

         if(!isModified())
            throw new app.db.DaException("NO_CHANGES_MADE");
         
         
         // A modified key record raises both flags, so typ and etat are written even if neither
         // setter was called.
         if(data.getModified())
            markAllChanged();

         // buildUpdateSql receives the same flags, and the binds below follow its order: flagged
         // typ, flagged etat, then name, firstname, taskkey. With only etat flagged, etat is
         // parameter 1, name 2, firstname 3 and taskkey 4.
         statement =
         	getConnection().getJdbcConnection().prepareStatement(
         	   tableInfo.buildUpdateSql(getSchema(), changed)
         );
         int paramCount = 0;

         
         if(changed[0])
         {
            if(getTyp() == null)
               throw new app.db.DaException("COLUMN_NOT_NULLABLE", "typ");
            else if(getTyp().length() > 1)
               throw new app.db.DaException("INVALID_LENGTH", "typ");
            statement.setObject(++paramCount, getTyp(), java.sql.Types.CHAR);
         }
         
         
         if(changed[1])
         {
            if(getEtat() == null)
               throw new app.db.DaException("COLUMN_NOT_NULLABLE", "etat");
            else if(getEtat().length() > 1)
               throw new app.db.DaException("INVALID_LENGTH", "etat");
            statement.setObject(++paramCount, getEtat(), java.sql.Types.CHAR);
         }
         
         
         // Conditions
         if(getName() == null)
            throw new app.db.DaException("COLUMN_NOT_NULLABLE", "name");
         else if(getName().length() > 40)
            throw new app.db.DaException("INVALID_LENGTH", "name");
         statement.setObject(++paramCount, getName(), java.sql.Types.VARCHAR);
         
         
         if(getFirstname() == null)
            throw new app.db.DaException("COLUMN_NOT_NULLABLE", "firstname");
         else if(getFirstname().length() > 30)
            throw new app.db.DaException("INVALID_LENGTH", "firstname");
         statement.setObject(++paramCount, getFirstname(), java.sql.Types.VARCHAR);
         
         
         if(getTaskkey() == null)
            throw new app.db.DaException("COLUMN_NOT_NULLABLE", "taskkey");
         else if(getTaskkey().length() > 10)
            throw new app.db.DaException("INVALID_LENGTH", "taskkey");
         statement.setObject(++paramCount, getTaskkey(), java.sql.Types.CHAR);
         
         
         int rowcount = statement.executeUpdate();
         
         
         // These throw without closing first; the finally block closes the statement on every
         // path.
         if(rowcount == 0)
            throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
         
         if(rowcount > 1)
            throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
         
         
      }
      catch(java.sql.SQLException sqle)
      {
         throw new app.db.DaException("ERROR_IN_METHOD", "update() ", sqle);
      }
      finally
      {
         // A failure to close is raised as a DaException, and by Java rules it replaces any
         // exception already leaving the try block.
         try
         {
            if(statement != null)
               statement.close();
         }
         catch(java.sql.SQLException sqle)
         {
            throw new app.db.DaException("ERROR_IN_METHOD", "update() ", sqle);
         }
         
         statement = null;
         
         setBusy(false);
      }
      
      // Reset the change flags
      setModified(false);
      
      
      dispatcher.fireStatement("update()", null);
   }
   
   
   
   /**
    * Writes this object's row under new key values taken from the argument, then adopts that
    * record as the current key.
    */
   public void updateData(RalsaTorRecord data)
         throws app.db.DaException
   {
      if(!isLocal() && isRemote())
      {
         invokeRemote("update(dataId)", new Object[] { data });
         return;
      }
      
      
      try
      {
         if (getConnection() == null)
          throw new app.db.DaException("NO_CONNECT_EXIST");

         if(data == null)
            throw new app.db.DaException("CANT_SET_DATAID_NULL");
         
         
         // Tests the current key record, not the argument, before flags are chosen.
         if(this.data.getModified())
            markAllChanged();

         // Bind order: the argument's name, firstname and taskkey, then flagged typ and etat, then
         // the current key as conditions. With only typ flagged, parameters 1 to 3 are the new
         // key, 4 is typ and 5 to 7 are the old key, seven in all.
         statement =
         	getConnection().getJdbcConnection().prepareStatement(
         	   tableInfo.buildFullUpdateSql(getSchema(), changed)
         );
         int paramCount = 0;
         // Data Model
         if(data.getName() == null)
            throw new app.db.DaException("COLUMN_NOT_NULLABLE", "name");
         else if(data.getName().length() > 40)
            throw new app.db.DaException("INVALID_LENGTH", "name");
         statement.setObject(++paramCount, data.getName(), java.sql.Types.VARCHAR);
         
         
         if(data.getFirstname() == null)
            throw new app.db.DaException("COLUMN_NOT_NULLABLE", "firstname");
         else if(data.getFirstname().length() > 30)
            throw new app.db.DaException("INVALID_LENGTH", "firstname");
         statement.setObject(++paramCount, data.getFirstname(), java.sql.Types.VARCHAR);
         
         
         if(data.getTaskkey() == null)
            throw new app.db.DaException("COLUMN_NOT_NULLABLE", "taskkey");
         else if(data.getTaskkey().length() > 10)
            throw new app.db.DaException("INVALID_LENGTH", "taskkey");
         statement.setObject(++paramCount, data.getTaskkey(), java.sql.Types.CHAR);
         
         
         if(changed[0])
         {
            if(getTyp() == null)
               throw new app.db.DaException("COLUMN_NOT_NULLABLE", "typ");
            else if(getTyp().length() > 1)
               throw new app.db.DaException("INVALID_LENGTH", "typ");
            statement.setObject(++paramCount, getTyp(), java.sql.Types.CHAR);
         }
         
         
         if(changed[1])
         {
            if(getEtat() == null)
               throw new app.db.DaException("COLUMN_NOT_NULLABLE", "etat");
            else if(getEtat().length() > 1)
               throw new app.db.DaException("INVALID_LENGTH", "etat");
            statement.setObject(++paramCount, getEtat(), java.sql.Types.CHAR);
         }
         
         
         // Conditions
         if(getName() == null)
            throw new app.db.DaException("COLUMN_NOT_NULLABLE", "name");
         else if(getName().length() > 40)
            throw new app.db.DaException("INVALID_LENGTH", "name");
         statement.setObject(++paramCount, getName(), java.sql.Types.VARCHAR);
         
         
         if(getFirstname() == null)
            throw new app.db.DaException("COLUMN_NOT_NULLABLE", "firstname");
         else if(getFirstname().length() > 30)
            throw new app.db.DaException("INVALID_LENGTH", "firstname");
         statement.setObject(++paramCount, getFirstname(), java.sql.Types.VARCHAR);
         
         
         if(getTaskkey() == null)
            throw new app.db.DaException("COLUMN_NOT_NULLABLE", "taskkey");
         else if(getTaskkey().length() > 10)
            throw new app.db.DaException("INVALID_LENGTH", "taskkey");
         statement.setObject(++paramCount, getTaskkey(), java.sql.Types.CHAR);
         
         
         int rowcount = statement.executeUpdate();
         
         
         if(rowcount == 0)
            throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
         
         if(rowcount > 1)
            throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
         
         // Runs only after exactly one row; setDataId marks the object modified and fires its
         // events, and setModified(false) after the finally block clears the flags again.
         setDataId(data);
      }
      catch(java.sql.SQLException sqle)
      {
         throw new app.db.DaException("ERROR_IN_METHOD", "update(dataId) ", sqle);
      }
      finally
      {
         try
         {
            if(statement != null)
               statement.close();
         }
         catch(java.sql.SQLException sqle)
         {
            throw new app.db.DaException("ERROR_IN_METHOD", "update(dataId) ", sqle);
         }
         
         statement = null;
         
         setBusy(false);
      }
      
      // Reset the change flags
      setModified(false);
      
      
      dispatcher.fireStatement("update(dataId)", null);
   }
   
   
   
   /**
    * Always writes both non-key columns, ignores changed and does not require isModified, unlike
    * update.
    */
   public void updateAll()
         throws app.db.DaException
   {
      if(!isLocal() && isRemote())
      {
         invokeRemote("updateAll()", new Object[0]);
         return;
      }
      
      
      try
      {
         if (getConnection() == null)
          throw new app.db.DaException("NO_CONNECT_EXIST");

         statement =
          getConnection().getJdbcConnection().prepareStatement(
               "UPDATE "
            + getSchema()
            + "\"ralsator\" SET "
            + "                   \"typ\" = ?, "
            + "                   \"etat\" = ?"
            + "         WHERE "
            + "             \"name\" = ? AND "
            + "             \"firstname\" = ? AND "
            + "             \"taskkey\" = ? "
         );
         int paramCount = 0;

         
         if(getTyp() == null)
            throw new app.db.DaException("COLUMN_NOT_NULLABLE", "typ");
         else if(getTyp().length() > 1)
            throw new app.db.DaException("INVALID_LENGTH", "typ");
         statement.setObject(++paramCount, getTyp(), java.sql.Types.CHAR);
         
         
         if(getEtat() == null)
            throw new app.db.DaException("COLUMN_NOT_NULLABLE", "etat");
         else if(getEtat().length() > 1)
            throw new app.db.DaException("INVALID_LENGTH", "etat");
         statement.setObject(++paramCount, getEtat(), java.sql.Types.CHAR);
         
         
         if(getName() == null)
            throw new app.db.DaException("COLUMN_NOT_NULLABLE", "name");
         else if(getName().length() > 40)
            throw new app.db.DaException("INVALID_LENGTH", "name");
         statement.setObject(++paramCount, getName(), java.sql.Types.VARCHAR);
         
         
         if(getFirstname() == null)
            throw new app.db.DaException("COLUMN_NOT_NULLABLE", "firstname");
         else if(getFirstname().length() > 30)
            throw new app.db.DaException("INVALID_LENGTH", "firstname");
         statement.setObject(++paramCount, getFirstname(), java.sql.Types.VARCHAR);
         
         
         if(getTaskkey() == null)
            throw new app.db.DaException("COLUMN_NOT_NULLABLE", "taskkey");
         else if(getTaskkey().length() > 10)
            throw new app.db.DaException("INVALID_LENGTH", "taskkey");
         statement.setObject(++paramCount, getTaskkey(), java.sql.Types.CHAR);
         
         
         int rowcount = statement.executeUpdate();
  
         
         if(rowcount == 0)
         {
            statement.close();
            throw new app.db.DaException("METHOD_AFFCTD_NOROWS");
         }
         
         if(rowcount > 1)
         {
            statement.close();
            throw new app.db.DaException("METHOD_AFFCTD_MULTROWS");
         }
         
         statement.close();
         
      }
      catch(java.sql.SQLException sqle)
      {
         throw new app.db.DaException("ERROR_IN_METHOD", "updateAll() ", sqle);
      }
      finally
      {
         closeStatementQuietly();
         statement = null;
         
         setBusy(false);
      }
   
      // Reset the change flags
      setModified(false);
      
      
      dispatcher.fireStatement("updateAll()", null);
   }
   

}
