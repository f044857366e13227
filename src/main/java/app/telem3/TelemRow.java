/*
 * Maps one row of the TELEM table, keyed by a PRIMKEY held in a separate key-column object, onto
 * fields and runs single-row INSERT, DELETE, SELECT and UPDATE statements for it over JDBC.
 * Package setters, used when reading results, leave the row unmodified. The public update methods
 * also raise a per-column changed flag, which update() turns into a partial UPDATE. Each SQL
 * method either forwards to invokeRemote, or picks a connection, validates and binds values,
 * demands exactly one affected row, releases the statement, then clears the modified state and
 * fires a dispatcher event. The schema prefix and static connection are shared class-wide.
 */
package app.telem3;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

// This class wraps a single row of the TELEM table and helps to manage that row.
// SQL methods:
//  add, delete, retrieve, retrieveForUpdate, update, updateAll
public class TelemRow extends BaseRecord implements Cloneable, Serializable
{
   // Static access to a default connection (for all instances)  ================
   private static DbConnection staticConnection = null;

   // Set the default connection ==================
   public static void setStaticConnection ( DbConnection newConnection )
   {
      // Affects every TelemRow that has no connection of its own, because getConnection checks the
      // own connection before this one. Passing null makes those rows fall back to
      // DbConnection.getDefault().
      staticConnection = newConnection;
   }  // end setStaticConnection()


   // Return a reference to the connection object ====================
   protected static DbConnection getDefaultConnection ()
   {
      // Only the static and database-wide defaults are consulted here. The per-instance
      // connection, which getConnection checks first, is not.
      if ( staticConnection != null )
      {
         return staticConnection;
      }
      // Else return the database default connection
      else
      {
         // Reached when no static connection is set. The database default is looked up on each
         // call and is not cached.
         return DbConnection.getDefault();
      }
   }  // end getDefaultConnection()


   /**
    * Only delegates to the base class. Each SQL method calls it with false in its finally block,
    * so the row leaves the busy state whether the statement succeeded or threw.
    */
   protected void setBusy ( boolean busy )
   {
      super.setBusy(busy);
   }



   /* ---------------------------------------------------------------------- */   
   /** A holder for the key column, which implements ObservableModel.
     */
   private PrimKeyColumn data;
   
   /** Forwards property changes between the key column and this row.
     */   
   private transient PropertyForwarder binder;
   
   // Field definitions  ------------------------
   private String type = null, name = null, dirname = null, typelem = null, postit = null, objet = null, modest = null, cod = null;
   /**
    * Bound with setDouble when written and read back with getShort, so it holds a whole number in
    * the short range. A SQL NULL reads back as 0 because JDBC getShort returns 0 for NULL.
    */
   private short nicon = 0;
   /**
    * Widened to a double when bound. Every int fits exactly in a double, so no digits are lost. A
    * SQL NULL reads back as 0, as with nicon.
    */
   private int nbcont = 0;
   /**
    * Optional columns of up to 40 characters. The write methods bind a null here as SQL NULL
    * instead of failing.
    */
   private String ref1 = null, ref2 = null, ref3 = null;
   
   // Builds the UPDATE statements of the TELEM table from the changed flags
   static UpdateSqlBuilder sqlBuilder = new UpdateSqlBuilder("TELEM", new String[] {"PRIMKEY"},
         new String[] {"TYPE", "NICON", "NAME", "DIRNAME", "TYPELEM", "REF1", "REF2", "REF3", "NBCONT", "POSTIT",
         "OBJET", "MODEST", "COD"}, new String[] {"PRIMKEY"}, null);

   // Table schema prefix
   private static String schemaPrefix = "";

   // Accessor methods ============================
   public short getNicon ()
   {
      return this.nicon;
   }
   public String getType()
   {
      return this.type;
   }
   public String getName()
   {
      return this.name;
   }
   public String getDirname()
   {
      return this.dirname;
   }
   public String getTypelem()
   {
      return this.typelem;
   }
   public String getPostit()
   {
      return this.postit;
   }
   public int getNbcont()
   {
      return this.nbcont;
   }
   public String getRef1()
   {
      return this.ref1;
   }
   public String getRef2()
   {
      return this.ref2;
   }
   public String getRef3()
   {
      return this.ref3;
   }

   public String getObjet()
   {
      return this.objet;
   }
   public String getModest()
   {
      return this.modest;
   }
   public String getCod()
   {
      return this.cod;
   }
   
   /**
    * Package setters like this one store a value without touching changedFlags or the modified
    * state, so values loaded by retrieve are never queued for a later update(). The enabled switch
    * only decides whether listeners hear about the change; the field is stored either way.
    */
   void setNicon ( short newValue )
   {
      if (enabled)
      {
         short oldValue = this.nicon;
         this.nicon = newValue;
         // The short is boxed because property-change events carry objects. The old value is
         // captured before the store, so listeners see both old and new.
         this.changeSupport.firePropertyChange("nicon", new Short(oldValue), new Short(this.nicon));         
      }
      else { this.nicon = newValue; }
      
   }
   /**
    * Same rule as setNicon: a null or over-long value is stored without checks, and only the
    * enabled switch decides whether an event fires.
    */
   void setType ( String newValue )
   {
      if (enabled)
      {
         String oldValue = this.type; 
         this.type = newValue;
         this.changeSupport.firePropertyChange("type", oldValue, this.type);         
      }
      else { this.type = newValue; }
   }
   void setName ( String newValue )
   {
      if (enabled)
      {
         String oldValue = this.name;
         this.name = newValue;
         this.changeSupport.firePropertyChange("name", oldValue, this.name);         
      }
      else { this.name = newValue; }
   }
   void setDirname ( String newValue )
   {
      if (enabled)
      {
         String oldValue = this.dirname;
         this.dirname = newValue;
         this.changeSupport.firePropertyChange("dirname", oldValue, this.dirname);         
      }
      else { this.dirname = newValue; }
   }    
   void setTypelem ( String newValue )
   {
      if (enabled)
      {
         String oldValue = this.typelem;
         this.typelem = newValue;
         this.changeSupport.firePropertyChange("typelem", oldValue, this.typelem);         
      }
      else { this.typelem = newValue; }
   }
   void setPostit ( String newValue )
   {
      if (enabled)
      {
         String oldValue = this.postit;
         this.postit = newValue;
         this.changeSupport.firePropertyChange("postit", oldValue, this.postit);         
      }
      else { this.postit = newValue; }
   }
   /**
    * Same pattern with the int boxed for the event. No range check is made, so any int is stored.
    */
   void setNbcont( int newValue )
   {
      if (enabled)
      {
         int oldValue = this.nbcont;
         this.nbcont = newValue;
         this.changeSupport.firePropertyChange("nbcont", new Integer(oldValue), new Integer(this.nbcont));         
      }
      else { this.nbcont = newValue; }   
   }
   void setRef1 ( String newValue )
   {
      if (enabled)
      {
         String oldValue = this.ref1;
         this.ref1 = newValue;
         this.changeSupport.firePropertyChange("ref1", oldValue, this.ref1);         
      }
      else { this.ref1 = newValue; }
   }
   void setRef2 ( String newValue )
   {
      if (enabled)
      {
         String oldValue = this.ref2;
         this.ref2 = newValue;
         this.changeSupport.firePropertyChange("ref2", oldValue, this.ref2);         
      }
      else { this.ref2 = newValue; }   
   }
   void setRef3( String newValue )
   {
      if (enabled)
      {
         String oldValue = this.ref3;
         this.ref3 = newValue;
         this.changeSupport.firePropertyChange("ref3", oldValue, this.ref3);         
      }
      else { this.ref3 = newValue; }
   }

   /**
    * Like the other package setters, called by retrieve and retrieveForUpdate while copying a
    * result row into the fields.
    */
   void setObjet( String newValue )
   {
      if (enabled)
      {
         String oldValue = this.objet;
         this.objet = newValue;
         this.changeSupport.firePropertyChange("objet", oldValue, this.objet);         
      }
      else { this.objet = newValue; }
   }
   void setModest( String newValue )
   {
      if (enabled)
      {
         String oldValue = this.modest;
         this.modest = newValue;
         this.changeSupport.firePropertyChange("modest", oldValue, this.modest);         
      }
      else { this.modest = newValue; }
   }
   void setCod( String newValue )
   {
      if (enabled)
      {
         String oldValue = this.cod;
         this.cod = newValue;
         this.changeSupport.firePropertyChange("cod", oldValue, this.cod);         
      }
      else { this.cod = newValue; }
   }


   /* ----------------------------------------------------------------------
    * Management of the primary key column, which implements the
    * ObservableModel interface.
    * ---------------------------------------------------------------------- */
   public PrimKeyColumn getPrimKeyColumn()
   {
      // Returns the live key column, not a copy, so changes made through it act on this row's own
      // key.
      return this.data;
   }  
      
   /**
    * Same object as getPrimKeyColumn, typed as the ObservableModel interface. setData is the
    * matching setter and requires a PrimKeyColumn.
    */
   public ObservableModel getDataObject()
   {
      return this.data;
   }
   /** Returns a copy of this row with a cloned primary key column
     * and the same local connection.
     */
   public Object clone()
   {
      // The key column is cloned so the copy can change its key without altering this row. Fields
      // are then copied by direct assignment, which skips the setters and so fires no property
      // events.
      PrimKeyColumn pk = (PrimKeyColumn) this.data.clone();
      
      // The copy shares this row's own connection, which may be null. Going through the
      // constructor gives the copy its own property forwarder and a fresh all-false changedFlags
      // array, so pending column changes are not carried over.
      TelemRow clone = new TelemRow(pk, this.getOwnConnection());      
      clone.type = this.type;
      clone.nicon = this.nicon;
      clone.name = this.name;
      clone.dirname = this.dirname;
      clone.typelem = this.typelem;
      clone.ref1 = this.ref1;
      clone.ref2 = this.ref2;
      clone.ref3 = this.ref3;
      clone.nbcont = this.nbcont;
      clone.postit = this.postit;
      clone.objet = this.objet;
      clone.modest = this.modest;
      clone.cod = this.cod;
      
      return clone;
   }



   public String getPrimkey()
   {
      // Reads the key from the key column on each call. Every SQL method checks it for null and
      // for a maximum of 10 characters before binding it as CHAR.
      return this.data.getPrimKey();
   }

   /**
    * One flag per non-key column, in the order of the sqlBuilder column array: 0 TYPE, 1 NICON, 2
    * NAME, 3 DIRNAME, 4 TYPELEM, 5 REF1, 6 REF2, 7 REF3, 8 NBCONT, 9 POSTIT, 10 OBJET, 11 MODEST,
    * 12 COD. Each update method sets one, markAllChanged sets all, and setModified(false) clears
    * all. update() binds only flagged columns in this index order, so length and order must track
    * that column list.
    */
   boolean[] changedFlags = new boolean[] {false, false, false, false, false, false, false, false, false, false, false, false, false};
  
   
  // Constructors ===============================
   /** Instantiate an object with a handle to the database primary key.
     */
   public TelemRow ( PrimKeyColumn data, DbConnection connection )
   {
      // The connection is passed on as given. getConnection falls through to the static or default
      // connection whenever getOwnConnection returns null.
      super(connection);
      // A null key column is replaced by a new empty one, so data is never null. getPrimkey,
      // equals, isModified and setModified all dereference it without checking.
      if (data != null) { this.data = data; }
      else { this.data = new PrimKeyColumn(); }
      // Link the key column to this row through the property forwarder
      this.binder = new PropertyForwarder(this.data, this);
   }
   
   /**
    * Row with an empty key column and no connection of its own.
    */
   public TelemRow ()
      { this(null, null); }

   public TelemRow ( DbConnection connection )
      { this(null, connection); }

   public TelemRow ( PrimKeyColumn data )
      { this(data, null); }

   /**
    * The property forwarder is transient, so default deserialization leaves it null; it is rebuilt
    * here around the restored key column. The static connection and schema prefix are not read
    * from the stream, being static.
    */
   private void readObject ( ObjectInputStream in ) throws IOException, ClassNotFoundException
   {
      in.defaultReadObject();
      // Link the key column to this row again through a new property forwarder
      this.binder = new PropertyForwarder(this.data, this);
   }


  /** Runs the persistence method named by methodName.
    */
   public void invokeMethod ( String methodName, Object[] argVector ) throws Exception
   {
      // Names must match exactly, parentheses included, as used by invokeRemote. An unknown name
      // does nothing and throws nothing.
      if (methodName.equals("retrieve()"))
      {
         // Names must match exactly. A null methodName throws NullPointerException at the first
         // equals call.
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
         // The first argument must be a PrimKeyColumn, as updateForDataId forwards it. Any other
         // type fails with ClassCastException, and an empty array fails with
         // ArrayIndexOutOfBoundsException.
         updateForDataId( (PrimKeyColumn) argVector[0]);
      }
      else if (methodName.equals("update()"))
      {
         // argVector is not read in this branch, which suits update() forwarding a null array.
         update();
      }

   }

   
   /**
    * Returns the dispatcher of statement events.
    * 
    * @return   the statement event dispatcher
    */
   protected StatementEventDispatcher getListener()
   {
      // Exposes the same dispatcher on which add, delete and the update methods fire statement
      // events and the retrieve methods fire SQL events.
      return dispatcher;
   }

   
   void setPrimkey(String value)
   {
      // Stores the key through the key column's storePrimKey, while setPrimkeyRaw uses its
      // setPrimKey. Any difference between the two lies inside PrimKeyColumn.
      this.data.storePrimKey(value);
   }


   /**
    * Insert values for a new record into the database table.
    * 
    * @usage   public add()
    */
   public void add() throws DaException
   {
   // A row that is remote and not local sends the call through invokeRemote and returns at once.
   // Local validation, the modified reset and the event are all skipped on this path.
   if (!isLocal() && isRemote())
      {
         invokeRemote( "add()", new Object[0] );
         return;
      }

      try
      {
         // Checked inside try so the finally block still clears the busy state. Since
         // getConnection ends with DbConnection.getDefault(), a null here can only come from that
         // call.
         if ( this.getConnection() == null )
         {
            throw new DaException ("NO_CONNECT_EXIST");
         }
         
         // Prepared before the values are checked, so a validation DaException leaves an open
         // statement for the finally block to close. The prefix goes straight into the SQL text;
         // for example, prefix APP gives INSERT INTO APP."TELEM". The fourteen placeholders are
         // the key, then the thirteen columns in changedFlags order.
         this.statement = this.getConnection().getJdbcConnection().prepareStatement(
            "INSERT INTO " + this.getPrefix() + "\"TELEM\" ("                                      
         + "                   \"PRIMKEY\","                                    
         + "                   \"TYPE\","                                    
         + "                   \"NICON\","                                    
         + "                   \"NAME\","                                    
         + "                   \"DIRNAME\","                                    
         + "                   \"TYPELEM\","                                    
         + "                   \"REF1\","                                    
         + "                   \"REF2\","                                    
         + "                   \"REF3\","                                    
         + "                   \"NBCONT\","                                    
         + "                   \"POSTIT\","                                    
         + "                   \"OBJET\","                                    
         + "                   \"MODEST\","                                    
         + "                   \"COD\" )"                                    
         + "           VALUES (?,"                                    
         + "                   ?,"                                    
         + "                   ?,"                                    
         + "                   ?,"                                    
         + "                   ?,"                                    
         + "                   ?,"                                    
         + "                   ?,"                                    
         + "                   ?,"                                    
         + "                   ?,"                                    
         + "                   ?,"                                    
         + "                   ?,"                                    
         + "                   ?,"                                    
         + "                   ?,"                                    
         + "                   ?) "
         );
   
         // Key rule shared by every SQL method: not null and at most 10 characters. An
         // 11-character key fails here with INVALID_LENGTH before anything is executed.
         if (getPrimkey() == null)
         {
            throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
         }
         else if (getPrimkey().length() > 10)
         {
            throw new DaException("INVALID_LENGTH", "primkey");
         }
         statement.setObject(1, getPrimkey(), Types.CHAR);

         // TYPE, MODEST and COD are required single-character columns bound as CHAR. Null throws
         // COLUMN_NOT_NULLABLE, and a two-character value such as AB throws INVALID_LENGTH.
         if (getType() == null)
         {
            throw new DaException("COLUMN_NOT_NULLABLE", "type");
         }
         else if (getType().length() > 1)
         {
            throw new DaException("INVALID_LENGTH", "type");
         }
         statement.setObject(2, getType(), Types.CHAR);

         // The short is widened to a double, so 7 is bound as 7.0. Storing it is left to the
         // driver and the column type. A primitive cannot be null, so no null check is needed.
         statement.setDouble(3, getNicon());

         // NAME is required and up to 255 characters. DIRNAME, POSTIT and OBJET share the 255
         // limit, but a null name is rejected while those write NULL.
         if (getName() == null)
         {
            throw new DaException("COLUMN_NOT_NULLABLE", "name");
         }
         else if (getName().length() > 255)
         {
            throw new DaException("INVALID_LENGTH", "name");
         }
         statement.setObject(4, getName(), Types.VARCHAR);

         // Optional columns follow one pattern: null binds SQL NULL typed VARCHAR, an over-long
         // value throws, and anything else is bound as VARCHAR. An empty string is within every
         // limit and is bound as is.
         if (getDirname() == null)
         {
            statement.setNull(5, Types.VARCHAR);
         }
         else if (getDirname().length() > 255)
         {
            throw new DaException("INVALID_LENGTH", "dirname");
         }
         else
         {
            statement.setObject(5, getDirname(), Types.VARCHAR);
         }

         // TYPELEM, REF1, REF2 and REF3 share a 40-character limit. A 41-character value throws
         // INVALID_LENGTH naming the field.
         if (getTypelem() == null)
         {
            statement.setNull(6, Types.VARCHAR);
         }
         else if (getTypelem().length() > 40)
         {
            throw new DaException("INVALID_LENGTH", "typelem");
         }
         else
         {
            statement.setObject(6, getTypelem(), Types.VARCHAR);
         }

         if (getRef1() == null)
         {
            statement.setNull(7, Types.VARCHAR);
         }
         else if (getRef1().length() > 40)
         {
            throw new DaException("INVALID_LENGTH", "ref1");
         }
         else
         {
            statement.setObject(7, getRef1(), Types.VARCHAR);
         }

         if (getRef2() == null)
         {
            statement.setNull(8,  Types.VARCHAR);
         }
         else if (getRef2().length() > 40)
         {
            throw new DaException("INVALID_LENGTH", "ref2");
         }
         else
         {
            statement.setObject(8, getRef2(), Types.VARCHAR);
         }

         if (getRef3() == null)
         {
            statement.setNull(9,  Types.VARCHAR);
         }
         else if (getRef3().length() > 40)
         {
            throw new DaException("INVALID_LENGTH", "ref3");
         }
         else
         {
            statement.setObject(9, getRef3(), Types.VARCHAR);
         }

         // Like NICON, the int is widened to a double before binding.
         statement.setDouble(10, getNbcont());

         if (getPostit() == null)
         {
            statement.setNull(11,  Types.VARCHAR);
         }
         else if (getPostit().length() > 255)
         {
            throw new DaException("INVALID_LENGTH", "postit");
         }
         else
         {
            statement.setObject(11, getPostit(), Types.VARCHAR);
         }

         if (getObjet() == null)
         {
            statement.setNull(12,  Types.VARCHAR);
         }
         else if (getObjet().length() > 255)
         {
            throw new DaException("INVALID_LENGTH", "objet");
         }
         else
         {
            statement.setObject(12, getObjet(), Types.VARCHAR);
         }

         if (getModest() == null)
         {
            throw new DaException("COLUMN_NOT_NULLABLE", "modest");
         }
         else if (getModest().length() > 1)
         {
            throw new DaException("INVALID_LENGTH", "modest");
         }
         statement.setObject(13, getModest(), Types.CHAR);

         if (getCod() == null)
         {
            throw new DaException("COLUMN_NOT_NULLABLE", "cod");
         }
         else if (getCod().length() > 1)
         {
            throw new DaException("INVALID_LENGTH", "cod");
         }
         statement.setObject(14, getCod(), Types.CHAR);

         // Exactly one affected row counts as success. A count of 0 throws METHOD_AFFCTD_NOROWS
         // and 2 or more throws METHOD_AFFCTD_MULTROWS, each after closing the statement.
         int updateCount = this.statement.executeUpdate();

         if (updateCount == 0)
         {
            this.statement.close();
            throw new DaException("METHOD_AFFCTD_NOROWS");
         }
         else if (updateCount > 1)
         {
            this.statement.close();
            throw new DaException("METHOD_AFFCTD_MULTROWS");
         }
         else
         {
             this.statement.close();
         }

      }
      catch (SQLException e)
      {
         // Driver errors are wrapped with the method name. The DaExceptions thrown by the checks
         // above are not SQLExceptions, so they pass through unwrapped.
         throw new DaException("ERROR_IN_METHOD", "add() ", e);
      }
      finally
      {
         // Runs on every path. It hands any statement still held to closeStatementQuietly,
         // including one already closed above, then drops the reference and clears the busy state
         // even after a failure.
         this.closeStatementQuietly();
         statement = null;
         this.setBusy(false);
      }


      // Reached only on success, since every failure above throws. Clearing the modified state
      // also clears changedFlags and the key column's modified state before the event fires.
      this.setModified(false);
      this.dispatcher.fireStatement("add()", null);


   }
   // End_Of: add()

   /**
    * Delete the existing row of the database table that has
    * this object's primary key.
    * 
    * @usage   public delete()
    */
   public void delete() throws DaException
   {
   // Same remote hand-off as add, under the name that invokeMethod maps back to delete().
   if (!isLocal() && isRemote())
      {
         invokeRemote( "delete()", new Object[0] );
         return;
      }

      try
      {
         if ( this.getConnection() == null )
         {
            throw new DaException ("NO_CONNECT_EXIST");
         }
         
         // The key alone selects the row. No other field is read or compared, so local values play
         // no part in what gets deleted.
         this.statement = this.getConnection().getJdbcConnection().prepareStatement(
            "DELETE FROM " + this.getPrefix() + "\"TELEM\" WHERE "
         + "             \"PRIMKEY\" = ? "
         );
   
         if (getPrimkey() == null)
         {
            throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
         }
         else if (getPrimkey().length() > 10)
         {
            throw new DaException("INVALID_LENGTH", "primkey");
         }
         statement.setObject(1, getPrimkey(), Types.CHAR);

         // A key that matches nothing throws METHOD_AFFCTD_NOROWS. setModified is then skipped, so
         // the row's modified state stays as it was.
         int updateCount = this.statement.executeUpdate();

         if (updateCount == 0)
         {
            this.statement.close();
            throw new DaException("METHOD_AFFCTD_NOROWS");
         }
         else if (updateCount > 1)
         {
            this.statement.close();
            throw new DaException("METHOD_AFFCTD_MULTROWS");
         }
         else
         {
             this.statement.close();
         }

      }
      catch (SQLException e)
      {
         throw new DaException("ERROR_IN_METHOD", "delete() ", e);
      }
      finally
      {
         this.closeStatementQuietly();
         statement = null;
         this.setBusy(false);
      }


      // After a successful delete, the field values stay in the object, now marked unmodified.
      this.setModified(false);
      this.dispatcher.fireStatement("delete()", null);


   }
   // End_Of: delete()

   public boolean equals(Object obj)
   {
      // Also false for null, because instanceof is false for null.
      if (!(obj instanceof TelemRow))
         {
         return false;
         }       
 
      TelemRow that = (TelemRow)obj;
          
         // Key columns are compared first through PrimKeyColumn.equals. Two rows with equal fields
         // but different keys are unequal.
         if (!this.data.equals(that.data)){ return false; }

        // The reference test is a shortcut: identical references, including two nulls, count as
        // equal. Otherwise a single null makes the rows unequal, and two distinct strings are
        // compared by content.
        if (this.type != that.type)
           {
           if ( this.type == null || that.type == null ) { return false; }
           if (!this.type.equals(that.type)){ return false; }
           }


        // Primitive columns compare by value directly.
        if (this.nicon != that.nicon)
           {
           return false;
           }


        if (this.name != that.name)
           {
           if ( this.name == null || that.name == null ) { return false; }
           if (!this.name.equals(that.name)){ return false; }
           }


        if (this.dirname != that.dirname)
           {
           if ( this.dirname == null || that.dirname == null ) { return false; }
           if (!this.dirname.equals(that.dirname)){ return false; }
           }


        if (this.typelem != that.typelem)
           {
           if ( this.typelem == null || that.typelem == null ) { return false; }
           if (!this.typelem.equals(that.typelem)){ return false; }
           }


        if (this.ref1 != that.ref1)
           {
           if ( this.ref1 == null || that.ref1 == null ) { return false; }
           if (!this.ref1.equals(that.ref1)){ return false; }
           }


        if (this.ref2 != that.ref2)
           {
           if ( this.ref2 == null || that.ref2 == null ) { return false; }
           if (!this.ref2.equals(that.ref2)){ return false; }
           }


        if (this.ref3 != that.ref3)
           {
           if ( this.ref3 == null || that.ref3 == null ) { return false; }
           if (!this.ref3.equals(that.ref3)){ return false; }
           }


        if (this.nbcont != that.nbcont)
           {
           return false;
           }


        if (this.postit != that.postit)
           {
           if ( this.postit == null || that.postit == null ) { return false; }
           if (!this.postit.equals(that.postit)){ return false; }
           }


        if (this.objet != that.objet)
           {
           if ( this.objet == null || that.objet == null ) { return false; }
           if (!this.objet.equals(that.objet)){ return false; }
           }


        if (this.modest != that.modest)
           {
           if ( this.modest == null || that.modest == null ) { return false; }
           if (!this.modest.equals(that.modest)){ return false; }
           }


        if (this.cod != that.cod)
           {
           if ( this.cod == null || that.cod == null ) { return false; }
           if (!this.cod.equals(that.cod)){ return false; }
           }



      // Connection, changedFlags and modified state take no part. An edited row equals an unedited
      // one holding the same values and key.
      return true;
   }


   /**
    * Gets values of class property fields and copies them to an array.
    * 
    * @return the values
    * 
    * @usage   public getValues()
    */
   public Object[] getValues()
   {
   // Fourteen slots: the key at 0, then the thirteen columns in changedFlags order. Flag i
   // therefore sits at index i + 1; for example, NBCONT, flag 8, is vals[9].
   Object[] vals = new Object[14];

      vals[0] = this.getPrimkey();
      vals[1] = this.getType();
      // Primitives are boxed so the array can hold them. Null string fields stay null.
      vals[2] = new Short( this.getNicon() );
      vals[3] = this.getName();
      vals[4] = this.getDirname();
      vals[5] = this.getTypelem();
      vals[6] = this.getRef1();
      vals[7] = this.getRef2();
      vals[8] = this.getRef3();
      vals[9] = new Integer( this.getNbcont() );
      vals[10] = this.getPostit();
      vals[11] = this.getObjet();
      vals[12] = this.getModest();
      vals[13] = this.getCod();
      return vals;
   }
   // End_Of: getValues()

   /**
    * Gets values of class property fields as strings and copies them to an array.
    * 
    * @return   the values as strings
    */
   public String[] getStringValues()
   {
      // Same layout as getValues. The two numbers become decimal text, so nicon 12 gives "12",
      // while null string fields stay null and do not become text.
      String[] vals = new String[14];

      vals[0] = this.getPrimkey();
      vals[1] = this.getType();
      vals[2] = String.valueOf( this.getNicon() );
      vals[3] = this.getName();
      vals[4] = this.getDirname();
      vals[5] = this.getTypelem();
      vals[6] = this.getRef1();
      vals[7] = this.getRef2();
      vals[8] = this.getRef3();
      vals[9] = String.valueOf( this.getNbcont() );
      vals[10] = this.getPostit();
      vals[11] = this.getObjet();
      vals[12] = this.getModest();
      vals[13] = this.getCod();
      return vals;
   }
   // End_Of: getStringValues()


   /**
    * Gets the Connection object property currently used by this object.
    * 
    * Search order priority:
    * <ul>
    * <li> local
    * <li> static
    * <li> default
    * </ul>
    * 
    * @return   the connection to use
    * 
    * @usage   public getConnection()
    */
   public DbConnection getConnection()
   {

      // getOwnConnection is called twice, the first time only to test for null. The static
      // connection takes priority over the database default, so setStaticConnection redirects
      // every row built without a connection.
      if ( this.getOwnConnection() != null )
      {
         return this.getOwnConnection();
      }
      else if ( this.getStaticConnection() != null )
      {
         return this.getStaticConnection();
      }
      else
      {
         return DbConnection.getDefault();
      }   

   }
   // End_Of: getConnection()


   /**
    * Return value of field <code>staticConnection</code> .
    * 
    * @return   the staticConnection property value
    */
    public static DbConnection getStaticConnection()
    {
       return TelemRow.staticConnection;
    }


   /**
    * Accessor method for the prefix property.
    * 
    * The prefix is put before the table name in all SQL statements.
    * 
    * @return   the current value of the prefix property
    * @usage   public getPrefix()
    */
   public static String getPrefix()
   {
      // Class-wide: every instance and every SQL statement reads this same value, already
      // normalised by setPrefix.
      return TelemRow.schemaPrefix;
   }


   /**
    * These capability methods return fixed values. None of the SQL methods in this class reads
    * them, so they neither enable nor block add, delete, retrieve or update.
    */
   public boolean isUpdatable()
   {
      return true;
   }
   // End_Of: isUpdatable()

   public boolean isDeletable()
   {
      return false;
   }
   // End_Of: isDeletable()

   public boolean isRetrievable()
   {
      return true;
   }
   // End_Of: isRetrievable()

   public boolean isInsertable()
   {
      return false;
   }
   // End_Of: isInsertable()

   public boolean isSearchable()
   {
      return false;
   }
   // End_Of: isSearchable()

   public boolean isCountable()
   {
      return false;
   }
   // End_Of: isCountable()

   public boolean isLocked()
   {
      return false;
   }
   // End_Of: isLocked()

   public boolean isReadable()
   {
      return true;
   }
   // End_Of: isReadable()

   public boolean isWritable()
   {
      return true;
   }
   // End_Of: isWritable()

   public boolean isTemporary()
   {
      return false;
   }   
   // End_Of: isTemporary()

   public boolean isNullable()
   {
      return false;
   }
   // End_Of: isNullable()

   public boolean isSelectable()
   {
      return true;
   }
   // End_Of: isSelectable()

   public boolean isSynchronized()
   {
      return true;
   }
   // End_Of: isSynchronized()

   public boolean isPersistent()
   {
      return true;
   }
   // End_Of: isPersistent()

   public boolean isValid()
   {
      return true;
   }
   // End_Of: isValid()

   public boolean isReadOnly()
   {
      return false;
   }
   // End_Of: isReadOnly()

   /**
    * Returns true if this row or its primary key column has unsaved changes.
    */
   public boolean isModified()
   {
      // A change to the key column alone counts as a change. This lets update() run with no column
      // flags set, in which case it flags every column.
      return super.isModified() || this.data.getModified();
   }
   // End_Of: isModified()


   /**
    * Perform a simple SELECT on the row with this object's primary key
    * and fill the object's properties from it.
    * 
    * @usage   public retrieve()
    */
   public void retrieve() throws DaException
   {
      // Remote hand-off with no arguments.
      if (!isLocal() && isRemote())
      {
         invokeRemote( "retrieve()", new Object[0] );
         return;
      }

      try
      {
         if ( this.getConnection() == null )
         {
            throw new DaException ("NO_CONNECT_EXIST");
         }
         
         // Thirteen columns are read in changedFlags order, and the key itself is not read, since
         // it is already known. The result is read back by position 1 to 13, so this list and the
         // reads below must stay in step.
         this.statement = this.getConnection().getJdbcConnection().prepareStatement(
            "SELECT              \"TYPE\","                                    
         + "             \"NICON\","                                    
         + "             \"NAME\","                                    
         + "             \"DIRNAME\","                                    
         + "             \"TYPELEM\","                                    
         + "             \"REF1\","                                    
         + "             \"REF2\","                                    
         + "             \"REF3\","                                    
         + "             \"NBCONT\","                                    
         + "             \"POSTIT\","                                    
         + "             \"OBJET\","                                    
         + "             \"MODEST\","                                    
         + "             \"COD\""
         + "         FROM " + this.getPrefix() + "\"TELEM\" WHERE "
         + "             \"PRIMKEY\" = ? "
         );
   
         if (getPrimkey() == null)
         {
            throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
         }
         else if (getPrimkey().length() > 10)
         {
            throw new DaException("INVALID_LENGTH", "primkey");
         }
         this.statement.setObject(1, getPrimkey(), Types.CHAR);

         // The ResultSet is not closed separately; under JDBC, closing its statement closes it
         // too.
         ResultSet result = this.statement.executeQuery();

         // Only the first row is read. A key with no row throws METHOD_NO_RESULTS before any field
         // changes.
         boolean nextOK = result.next();
         if (nextOK == false)
         {
            this.statement.close();
            throw new DaException("METHOD_NO_RESULTS");
         }

         // Values go through the package setters, which fire events when enabled but leave
         // changedFlags and the modified state alone.
         this.setType(result.getString(1));
         // getString already yields null for SQL NULL. The wasNull check sets null once more,
         // keeping a read-then-check step for every string column.
         if ( result.wasNull() ) { this.setType(null); }

         // getShort returns 0 for SQL NULL and no wasNull check follows, so a NULL NICON and a
         // stored 0 look the same.
         this.setNicon(result.getShort(2));

         this.setName(result.getString(3));
         if ( result.wasNull() ) { this.setName(null); }

         this.setDirname(result.getString(4));
         if ( result.wasNull() ) { this.setDirname(null); }

         this.setTypelem(result.getString(5));
         if ( result.wasNull() ) { this.setTypelem(null); }

         this.setRef1(result.getString(6));
         if ( result.wasNull() ) { this.setRef1(null); }

         this.setRef2(result.getString(7));
         if ( result.wasNull() ) { this.setRef2(null); }

         this.setRef3(result.getString(8));
         if ( result.wasNull() ) { this.setRef3(null); }

         // As with NICON, a NULL NBCONT reads as 0.
         this.setNbcont(result.getInt(9));

         this.setPostit(result.getString(10));
         if ( result.wasNull() ) { this.setPostit(null); }

         this.setObjet(result.getString(11));
         if ( result.wasNull() ) { this.setObjet(null); }

         this.setModest(result.getString(12));
         if ( result.wasNull() ) { this.setModest(null); }

         this.setCod(result.getString(13));
         if ( result.wasNull() ) { this.setCod(null); }

         this.statement.close();
      }
      catch (SQLException e)
      {
         throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
      }
      finally
      {
         this.closeStatementQuietly();
         statement = null;
         this.setBusy(false);
      }


      // Clears flags and modified state, including edits made through update methods before the
      // retrieve. Those values have just been overwritten, so the row now mirrors the database.
      this.setModified(false);
      // Retrievals fire through fireSqlEvent, while add, delete and the update methods use
      // fireStatement.
      this.dispatcher.fireSqlEvent("retrieve()", null);


   }
   // End_Of: retrieve()

   void markAllChanged()
   {
      // Used when the key column has changed, so update() and updateForDataId write every column
      // and not only the edited ones.
      for (int i = 0; i < changedFlags.length; i++) { changedFlags[i] = true; }
   }

   /**
    * Update methods, unlike the package setters, always fire and always mark their column. No
    * validation is done here; a bad value is only rejected when a write method binds it.
    */
   public void updateCod(String value)
   {
      String oldValue	= this.cod;
      // COD is flag 12, the last. The modified state is set before the event, so listeners already
      // see the row as modified.
      this.changedFlags[12] = true;
      this.cod	= value;
      this.setModified(true);
      this.changeSupport.firePropertyChange("cod", oldValue,  this.cod);
   }


   /**
    * Sets the primary key column for this object.
    * 
    * @usage   public setDataId() throws DaException
    */
   public void setDataId(PrimKeyColumn value) throws DaException
   {
      // Null is refused before anything changes, so the row never loses its key column.
      if (value == null)
         throw new DaException("CANT_SET_DATAID_NULL");
      // The old column is kept for the two events below, which report both the column objects and
      // their key text.
      PrimKeyColumn oldValue	= this.data;
      this.data	= value;
      // Point the property forwarder at the new key column
      this.binder.setSource( this.data );

      // The row is marked modified, and every entry of the new column's primKeyModified array is
      // set to true, whatever state the column arrived with.
      this.setModified(true);
      for (int i = 0; i < this.data.primKeyModified.length; i++)
      {
         this.data.primKeyModified[i] = true;
      }
      // Two events fire: dataId with the old and new column objects, and primkey with their key
      // strings. A null key on either side is passed as is.
      this.firePropertyChange("dataId", oldValue, value);
      this.firePropertyChange("primkey", oldValue.getPrimKey(), value.getPrimKey());
   }


   public void setData(ObservableModel value) throws DaException
   {
         // Any ObservableModel that is not a PrimKeyColumn fails with ClassCastException before
         // setDataId runs.
         this.setDataId( (PrimKeyColumn) value);
   }


   /**
    * Stores a new value for field <code>dirname</code> .
    * 
    * @param      <code>value</code>
    */
   public void updateDirname(String value)
   {
      String oldValue	= this.dirname;
      // DIRNAME is flag 3. On write, a null becomes SQL NULL and more than 255 characters throws.
      this.changedFlags[3] = true;
      this.dirname	= value;
      this.setModified(true);
      this.changeSupport.firePropertyChange("dirname", oldValue,  this.dirname);
   }



   public void updateModest(String value)
   {
      String oldValue	= this.modest;
      // MODEST is flag 11. A null is accepted here, but the write methods reject it with
      // COLUMN_NOT_NULLABLE.
      this.changedFlags[11] = true;
      this.modest	= value;
      this.setModified(true);
      this.changeSupport.firePropertyChange("modest", oldValue,  this.modest);
   }

   /**
    * Sets the modified property; when it is cleared, the modified
    * state of the primary key column and the changed flags are cleared too.
    * 
    * @param modified	the modified property to set
    */
   public void setModified ( boolean modified )
   {
      // Only clearing cascades: false also clears the key column's modified state and every
      // changed flag. True leaves the flags as the update methods set them. Every successful SQL
      // method ends here with false.
      if ( ! modified )
      {
         this.data.setModified(false);
         for (int i = 0; i < changedFlags.length; i++)
         {
            changedFlags[i] = false;
         }
      }
      // The base state is set last, after the flags and the key column.
      super.setModified(modified);
   }


   /**
    * Stores a new value for field <code>name</code> .
    * 
    * @param      <code>value</code>
    */
   public void updateName(String value)
   {
      String oldValue	= this.name;
      // NAME is flag 2. A null stored here makes update() throw COLUMN_NOT_NULLABLE.
      this.changedFlags[2] = true;
      this.name	= value;
      this.setModified(true);
      this.changeSupport.firePropertyChange("name", oldValue,  this.name);
   }



   /**
    * Stores a new value for field <code>nbcont</code> .
    * 
    * @param      <code>value</code>
    */
   public void updateNbcont(int value)
   {
      int oldValue	= this.nbcont;
      // NBCONT is flag 8. The int is boxed for the event.
      this.changedFlags[8] = true;
      this.nbcont	= value;
      this.setModified(true);
      this.changeSupport.firePropertyChange("nbcont", new Integer(oldValue) , new Integer(this.nbcont) );
   }



   /**
    * Stores a new value for field <code>nicon</code> .
    * 
    * @param      <code>value</code>
    */
   public void updateNicon(short value)
   {
      short oldValue	= this.nicon;
      // NICON is flag 1.
      this.changedFlags[1] = true;
      this.nicon	= value;
      this.setModified(true);
      this.changeSupport.firePropertyChange("nicon", new Short(oldValue) , new Short(this.nicon) );
   }



   public void updateObjet(String value)
   {
      String oldValue	= this.objet;
      // OBJET is flag 10. On write, a null becomes SQL NULL, and the limit is 255 characters.
      this.changedFlags[10] = true;
      this.objet	= value;
      this.setModified(true);
      this.changeSupport.firePropertyChange("objet", oldValue,  this.objet);
   }


   public void updatePostit(String value)
   {
      String oldValue	= this.postit;
      // POSTIT is flag 9, with the same null and 255-character rules as OBJET.
      this.changedFlags[9] = true;
      this.postit	= value;
      this.setModified(true);
      this.changeSupport.firePropertyChange("postit", oldValue,  this.postit);
   }



    /**
     * Passes the key straight to the key column without raising any event or flag of this row.
     */
    public void setPrimkeyRaw( String primkey)     { this.data.setPrimKey(primkey);     };


   /**
    * Set the prefix property to be used in all SQL statements
    * so that the table name appears as &lt;schemaname&gt;.&lt;tablename&gt;.
    * 
    * @param   prefix	the prefix property to set
    */
   public static void setPrefix ( String prefix )
   {
      // Normalises the prefix so SQL text can use prefix + "TELEM" directly. Null or empty means
      // no schema. A name without a trailing dot gets one, so APP becomes APP., while APP. is kept
      // as is. Whitespace is not trimmed.
      if ( prefix == null )
      {
         TelemRow.schemaPrefix = "";
      }
      else if ( prefix.equals("")  )
      {
         TelemRow.schemaPrefix = prefix;
      }
      else if ( prefix.endsWith(".") == false )
      {
         TelemRow.schemaPrefix = prefix + '.';
      }
      else
      {
         TelemRow.schemaPrefix = prefix;
      }
   }


   public void updateRef1(String value)
   {
      String oldValue	= this.ref1;
      // REF1 is flag 5, REF2 flag 6 and REF3 flag 7. All three allow null and up to 40 characters.
      this.changedFlags[5] = true;
      this.ref1	= value;
      this.setModified(true);
      this.changeSupport.firePropertyChange("ref1", oldValue,  this.ref1);
   }


   public void updateRef2(String value)
   {
      String oldValue	= this.ref2;
      // REF2 is flag 6.
      this.changedFlags[6] = true;
      this.ref2	= value;
      this.setModified(true);
      this.changeSupport.firePropertyChange("ref2", oldValue,  this.ref2);
   }


   public void updateRef3(String value)
   {
      String oldValue	= this.ref3;
      // REF3 is flag 7.
      this.changedFlags[7] = true;
      this.ref3	= value;
      this.setModified(true);
      this.changeSupport.firePropertyChange("ref3", oldValue,  this.ref3);
   }


   /**
    * Stores a new value for field <code>type</code> .
    * 
    * @param      <code>value</code>
    */
   public void updateType(String value)
   {
      String oldValue	= this.type;
      // TYPE is flag 0, so it is the first SET column in a partial update when flagged.
      this.changedFlags[0] = true;
      this.type	= value;
      this.setModified(true);
      this.changeSupport.firePropertyChange("type", oldValue,  this.type);
   }


   /**
    * Stores a new value for field <code>typelem</code> .
    * 
    * @param      <code>value</code>
    */
   public void updateTypelem(String value)
   {
      String oldValue	= this.typelem;
      // TYPELEM is flag 4.
      this.changedFlags[4] = true;
      this.typelem	= value;
      this.setModified(true);
      this.changeSupport.firePropertyChange("typelem", oldValue,  this.typelem);
   }




   /**
    * Returns a human readable string of the object's property values,
    * separated by the given delimiter.
    * 
    * @return description of the object
    */
   public String describe(String delimiter)
   {
      String rv = null;
      // String concatenation turns null fields into the text null and numbers into decimal text.
      // With delimiter "." a key A1, type X and nicon 3 start as A1.X.3. Values are not escaped.
      rv =               getPrimkey()                   + delimiter +
                         getType() + delimiter +
                         getNicon()                   + delimiter +
                         getName() + delimiter +
                         getDirname() + delimiter +
                         getTypelem() + delimiter +
                         getRef1() + delimiter +
                         getRef2() + delimiter +
                         getRef3() + delimiter +
                         getNbcont()                   + delimiter +
                         getPostit() + delimiter +
                         getObjet() + delimiter +
                         getModest() + delimiter +
                         getCod()
      ;
      return rv;
   }
   // End_Of: describe()

   /**
    * Build a user-readable string describing the object,
    * with "." as the delimiter.
    * 
    * @return wrapper for "describe(String)" method
    */
   public String toString()
   {
      // A dot is the delimiter, so the output has thirteen dots between fourteen values.
      return describe(".");
   }
   // End_Of: toString()



   /**
    * Modify an existing row in the database table.
    * 
    * Only properties changed by the update methods are written to the
    * database record, unless the primary key column has changed.
    * 
    * @usage   public update()
    */
   public void update() throws DaException
   {
      // Counts bound placeholders: it advances once per flagged column and once for the key. With
      // k flags set, the key lands at position k + 1.
      int paramIndex = 1;
      if (!isLocal() && isRemote())
      {
         // Forwards a null argument array; invokeMethod reads no arguments for update().
         invokeRemote( "update()", null );
         return;
      }

      try
      {
         if ( this.getConnection() == null )
         {
            throw new DaException ("NO_CONNECT_EXIST");
         }
         
         // Checked before the statement is prepared, so the finally block sees a null statement.
         // isModified also counts a changed key column.
         if ( this.isModified() == false ) {throw new DaException("NO_CHANGES_MADE");}
         
         // A changed key column flags every column, so the full row is written. For example, after
         // setDataId with no field edits, all thirteen columns plus the key are bound.
         if ( this.data.getModified() ) { this.markAllChanged(); }
         
         // The builder receives the flags and the current prefix. The binding below assumes its
         // SET list follows the same index order and ends with one key placeholder. With only NAME
         // (flag 2) and COD (flag 12) set, NAME binds to 1, COD to 2 and the key to 3.
         this.statement = this.getConnection().getJdbcConnection().prepareStatement(
            TelemRow.sqlBuilder.buildUpdateSql ( this.getPrefix(), this.changedFlags)
         );

         // Each block binds only when its flag is set, using the same null and length rules as
         // add. A failing check throws before executeUpdate, so nothing is written.
         if (changedFlags[0] == true)
         {
   
            if (getType() == null)
            {
               throw new DaException("COLUMN_NOT_NULLABLE", "type");
            }
            else if (getType().length() > 1)
            {
               throw new DaException("INVALID_LENGTH", "type");
            }
            statement.setObject( paramIndex++, getType(), Types.CHAR);
         } // end if changed

         if (changedFlags[1] == true)
         {
   
            statement.setDouble( paramIndex++, getNicon());
         } // end if changed

         if (changedFlags[2] == true)
         {
   
            if (getName() == null)
            {
               throw new DaException("COLUMN_NOT_NULLABLE", "name");
            }
            else if (getName().length() > 255)
            {
               throw new DaException("INVALID_LENGTH", "name");
            }
            statement.setObject( paramIndex++, getName(), Types.VARCHAR);
         } // end if changed

         if (changedFlags[3] == true)
         {
   
            if (getDirname() == null)
            {
               statement.setNull( paramIndex++, Types.VARCHAR);
            }
            else if (getDirname().length() > 255)
            {
               throw new DaException("INVALID_LENGTH", "dirname");
            }
            else
            {
               statement.setObject( paramIndex++, getDirname(), Types.VARCHAR);
            }
         } // end if changed

         if (changedFlags[4] == true)
         {
   
            if (getTypelem() == null)
            {
               statement.setNull( paramIndex++, Types.VARCHAR);
            }
            else if (getTypelem().length() > 40)
            {
               throw new DaException("INVALID_LENGTH", "typelem");
            }
            else
            {
               statement.setObject( paramIndex++, getTypelem(), Types.VARCHAR);
            }
         } // end if changed

         if (changedFlags[5] == true)
         {
   
            if (getRef1() == null)
            {
               statement.setNull( paramIndex++, Types.VARCHAR);
            }
            else if (getRef1().length() > 40)
            {
               throw new DaException("INVALID_LENGTH", "ref1");
            }
            else
            {
               statement.setObject( paramIndex++, getRef1(), Types.VARCHAR);
            }
         } // end if changed


         if (changedFlags[6] == true)
         {
   
            if (getRef2() == null)
            {
               statement.setNull( paramIndex++, Types.VARCHAR);
            }
            else if (getRef2().length() > 40)
            {
               throw new DaException("INVALID_LENGTH", "ref2");
            }
            else
            {
               statement.setObject( paramIndex++, getRef2(), Types.VARCHAR);
            }
         } // end if changed


         if (changedFlags[7] == true)
         {
   
            if (getRef3() == null)
            {
               statement.setNull( paramIndex++, Types.VARCHAR);
            }
            else if (getRef3().length() > 40)
            {
               throw new DaException("INVALID_LENGTH", "ref3");
            }
            else
            {
               statement.setObject( paramIndex++, getRef3(), Types.VARCHAR);
            }
         } // end if changed


         if (changedFlags[8] == true)
         {
   
            statement.setDouble( paramIndex++, getNbcont());
         } // end if changed


         if (changedFlags[9] == true)
         {
   
            if (getPostit() == null)
            {
               statement.setNull( paramIndex++, Types.VARCHAR);
            }
            else if (getPostit().length() > 255)
            {
               throw new DaException("INVALID_LENGTH", "postit");
            }
            else
            {
               statement.setObject( paramIndex++, getPostit(), Types.VARCHAR);
            }
         } // end if changed


         if (changedFlags[10] == true)
         {
   
            if (getObjet() == null)
            {
               statement.setNull( paramIndex++, Types.VARCHAR);
            }
            else if (getObjet().length() > 255)
            {
               throw new DaException("INVALID_LENGTH", "objet");
            }
            else
            {
               statement.setObject( paramIndex++, getObjet(), Types.VARCHAR);
            }
         } // end if changed


         if (changedFlags[11] == true)
         {
   
            if (getModest() == null)
            {
               throw new DaException("COLUMN_NOT_NULLABLE", "modest");
            }
            else if (getModest().length() > 1)
            {
               throw new DaException("INVALID_LENGTH", "modest");
            }
            statement.setObject( paramIndex++, getModest(), Types.CHAR);
         } // end if changed


         if (changedFlags[12] == true)
         {
   
            if (getCod() == null)
            {
               throw new DaException("COLUMN_NOT_NULLABLE", "cod");
            }
            else if (getCod().length() > 1)
            {
               throw new DaException("INVALID_LENGTH", "cod");
            }
            statement.setObject( paramIndex++, getCod(), Types.CHAR);
         } // end if changed

         // The current key fills the last placeholder, the WHERE condition. It is validated after
         // the column values.
         if (this.getPrimkey() == null)
         {
            throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
         }
         else if (this.getPrimkey().length() > 10)
         {
            throw new DaException("INVALID_LENGTH", "primkey");
         }
         statement.setObject( paramIndex++, this.getPrimkey(), Types.CHAR);

         int updateCount = this.statement.executeUpdate();

         // These branches throw without closing the statement; the finally block closes it.
         if (updateCount == 0)
         {
            throw new DaException("METHOD_AFFCTD_NOROWS");
         }
         if (updateCount > 1)
         {
            throw new DaException("METHOD_AFFCTD_MULTROWS");
         }
      }
      catch (SQLException e)
      {
         throw new DaException("ERROR_IN_METHOD", "update() ", e);
      }
      finally
      {
         // The statement is not yet prepared when an early check fails
         if ( this.statement != null )
         {
            try
            {
               // A close failure is rethrown as a DaException. In Java, an exception thrown from
               // finally replaces any exception already propagating from the try block.
               this.statement.close();
            }
            catch ( SQLException e2 )
            {
               throw new DaException("ERROR_IN_METHOD", "update() ", e2);
            }
         }
         statement = null;
         this.setBusy(false);
      }

      // Reached only when exactly one row changed. Clearing the flags means the next update()
      // sends only new edits.
      this.setModified(false);
      this.dispatcher.fireStatement("update()", null);

   }
   // End_Of: update()

   /**
    * Modify an existing row in the database table and give it a new primary key.
    * 
    * @param	dataId	the new primary key column
    * 
    * @usage   public updateForDataId( dataId )
    */
   public void updateForDataId(PrimKeyColumn dataId) throws DaException
   {
   if (!isLocal() && isRemote())
      {
         // The new key column travels as the single argument, which invokeMethod casts back to
         // PrimKeyColumn.
         invokeRemote( "update(dataId)", new Object[] {dataId} );
         return;
      }

      try
      {

         if ( this.getConnection() == null )
         {
            throw new DaException ("NO_CONNECT_EXIST");
         }
         
         // No NO_CHANGES_MADE check is made here, unlike update(). The new key is always bound,
         // even when no column is flagged.
         if (dataId == null) throw new DaException("CANT_SET_DATAID_NULL");
         
         if ( this.data.getModified() )
         {
            this.markAllChanged();
         }

         // buildFullUpdateSql is used here instead of buildUpdateSql. The binding below expects
         // the new key first, then the flagged columns in index order, then the current key for
         // the WHERE. With only REF1 (flag 5) set, the new key binds to 1, REF1 to 2 and the
         // current key to 3.
         this.statement = this.getConnection().getJdbcConnection().prepareStatement ( TelemRow.sqlBuilder.buildFullUpdateSql ( this.getPrefix(), this.changedFlags ) );

         int paramIndex = 1;

         // The new key must meet the same rule as the current one: not null and at most 10
         // characters.
         if ( dataId.getPrimKey() == null )
         {
            throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
         }
         else if ( dataId.getPrimKey().length() > 10)
         {
            throw new DaException("INVALID_LENGTH", "primkey");
         }
         statement.setObject( paramIndex++, dataId.getPrimKey(), Types.CHAR);

         if (changedFlags[0] == true)
         {

            if (getType() == null)
            {
               throw new DaException("COLUMN_NOT_NULLABLE", "type");
            }
            else if (getType().length() > 1)
            {
               throw new DaException("INVALID_LENGTH", "type");
            }
            statement.setObject( paramIndex++, getType(), Types.CHAR);
         } // end if changed

         if (changedFlags[1] == true)
         {

            statement.setDouble( paramIndex++, getNicon());
         } // end if changed

         if (changedFlags[2] == true)
         {

            if (getName() == null)
            {
               throw new DaException("COLUMN_NOT_NULLABLE", "name");
            }
            else if (getName().length() > 255)
            {
               throw new DaException("INVALID_LENGTH", "name");
            }
            statement.setObject( paramIndex++, getName(), Types.VARCHAR);
         } // end if changed

         if (changedFlags[3] == true)
         {

            if (getDirname() == null)
            {
               statement.setNull( paramIndex++, Types.VARCHAR);
            }
            else if (getDirname().length() > 255)
            {
               throw new DaException("INVALID_LENGTH", "dirname");
            }
            else
            {
               statement.setObject( paramIndex++, getDirname(), Types.VARCHAR);
            }
         } // end if changed

         if (changedFlags[4] == true)
         {

            if (getTypelem() == null)
            {
               statement.setNull( paramIndex++, Types.VARCHAR);
            }
            else if (getTypelem().length() > 40)
            {
               throw new DaException("INVALID_LENGTH", "typelem");
            }
            else
            {
               statement.setObject( paramIndex++, getTypelem(), Types.VARCHAR);
            }
         } // end if changed

         if (changedFlags[5] == true)
         {

            if (getRef1() == null)
            {
               statement.setNull( paramIndex++, Types.VARCHAR);
            }
            else if (getRef1().length() > 40)
            {
               throw new DaException("INVALID_LENGTH", "ref1");
            }
            else
            {
               statement.setObject( paramIndex++, getRef1(), Types.VARCHAR);
            }
         } // end if changed


         if (changedFlags[6] == true)
         {

            if (getRef2() == null)
            {
               statement.setNull( paramIndex++, Types.VARCHAR);
            }
            else if (getRef2().length() > 40)
            {
               throw new DaException("INVALID_LENGTH", "ref2");
            }
            else
            {
               statement.setObject( paramIndex++, getRef2(), Types.VARCHAR);
            }
         } // end if changed


         if (changedFlags[7] == true)
         {

            if (getRef3() == null)
            {
               statement.setNull( paramIndex++, Types.VARCHAR);
            }
            else if (getRef3().length() > 40)
            {
               throw new DaException("INVALID_LENGTH", "ref3");
            }
            else
            {
               statement.setObject( paramIndex++, getRef3(), Types.VARCHAR);
            }
         } // end if changed


         if (changedFlags[8] == true)
         {

            statement.setDouble( paramIndex++, getNbcont());
         } // end if changed


         if (changedFlags[9] == true)
         {

            if (getPostit() == null)
            {
               statement.setNull( paramIndex++, Types.VARCHAR);
            }
            else if (getPostit().length() > 255)
            {
               throw new DaException("INVALID_LENGTH", "postit");
            }
            else
            {
               statement.setObject( paramIndex++, getPostit(), Types.VARCHAR);
            }
         } // end if changed


         if (changedFlags[10] == true)
         {

            if (getObjet() == null)
            {
               statement.setNull( paramIndex++, Types.VARCHAR);
            }
            else if (getObjet().length() > 255)
            {
               throw new DaException("INVALID_LENGTH", "objet");
            }
            else
            {
               statement.setObject( paramIndex++, getObjet(), Types.VARCHAR);
            }
         } // end if changed


         if (changedFlags[11] == true)
         {

            if (getModest() == null)
            {
               throw new DaException("COLUMN_NOT_NULLABLE", "modest");
            }
            else if (getModest().length() > 1)
            {
               throw new DaException("INVALID_LENGTH", "modest");
            }
            statement.setObject( paramIndex++, getModest(), Types.CHAR);
         } // end if changed


         if (changedFlags[12] == true)
         {

            if (getCod() == null)
            {
               throw new DaException("COLUMN_NOT_NULLABLE", "cod");
            }
            else if (getCod().length() > 1)
            {
               throw new DaException("INVALID_LENGTH", "cod");
            }
            statement.setObject( paramIndex++, getCod(), Types.CHAR);
         } // end if changed

         // The current key, still held in this.data, selects the row to change.
         if (this.getPrimkey() == null)
         {
            throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
         }
         else if (this.getPrimkey().length() > 10)
         {
            throw new DaException("INVALID_LENGTH", "primkey");
         }
         statement.setObject( paramIndex++, this.getPrimkey(), Types.CHAR);

         int updateCount = this.statement.executeUpdate();

         if (updateCount == 0)
         {
            throw new DaException("METHOD_AFFCTD_NOROWS");
         }
         if (updateCount > 1)
         {
            throw new DaException("METHOD_AFFCTD_MULTROWS");
         }

         // The key column is swapped only after the count check, so the object keeps its old key
         // if the update throws. setDataId marks the row modified, but setModified(false) below
         // clears that along with the flags.
         this.setDataId(dataId);
      }
      catch (SQLException e)
      {
         // Driver errors are labelled update(dataId), the same name used for the remote call and
         // the event.
         throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
      }
      finally
      {
         // The statement is not yet prepared when an early check fails
         if ( this.statement != null )
         {
            try
            {
               this.statement.close();
            }
            catch ( SQLException e2 )
            {
               throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e2);
            }
         }
         statement = null;
         this.setBusy(false);
      }

      this.setModified(false);
      this.dispatcher.fireStatement("update(dataId)", null);

   }
   // End_Of: updateForDataId( dataId )

   /**
    * Performs a SQL "UPDATE" on all columns regardless if they were altered or not,
    * using the current primary key value to find the row to update.
    * 
    * @usage   public updateAll ()
    */
   public void updateAll() throws DaException
   {
   // Same remote hand-off as add.
   if (!isLocal() && isRemote())
      {
         invokeRemote( "updateAll()", new Object[0] );
         return;
      }

      try
      {
         if ( this.getConnection() == null )
         {
            throw new DaException ("NO_CONNECT_EXIST");
         }
         
         // Writes all thirteen columns whatever the flags say, with the key as the fourteenth
         // placeholder in the WHERE. Unlike add, the key is bound last here.
         this.statement = this.getConnection().getJdbcConnection().prepareStatement(
            "UPDATE " + this.getPrefix() + "\"TELEM\" SET "                                      
         + "                   \"TYPE\" = ?, "                                    
         + "                   \"NICON\" = ?, "                                    
         + "                   \"NAME\" = ?, "                                    
         + "                   \"DIRNAME\" = ?, "                                    
         + "                   \"TYPELEM\" = ?, "                                    
         + "                   \"REF1\" = ?, "                                    
         + "                   \"REF2\" = ?, "                                    
         + "                   \"REF3\" = ?, "                                    
         + "                   \"NBCONT\" = ?, "                                    
         + "                   \"POSTIT\" = ?, "                                    
         + "                   \"OBJET\" = ?, "                                    
         + "                   \"MODEST\" = ?, "                                    
         + "                   \"COD\" = ?"                                       
         + "         WHERE "
         + "             \"PRIMKEY\" = ? "
         );
   
         if (getType() == null)
         {
            throw new DaException("COLUMN_NOT_NULLABLE", "type");
         }
         else if (getType().length() > 1)
         {
            throw new DaException("INVALID_LENGTH", "type");
         }
         this.statement.setObject(1, getType(), Types.CHAR);

         // NICON is bound as a double, as in add.
         this.statement.setDouble(2, getNicon());

         if (getName() == null)
         {
            throw new DaException("COLUMN_NOT_NULLABLE", "name");
         }
         else if (getName().length() > 255)
         {
            throw new DaException("INVALID_LENGTH", "name");
         }
         statement.setObject(3, getName(), Types.VARCHAR);

         if (getDirname() == null)
         {
            statement.setNull(4, Types.VARCHAR);
         }
         else if (getDirname().length() > 255)
         {
            throw new DaException("INVALID_LENGTH", "dirname");
         }
         else
         {
            statement.setObject(4, getDirname(), Types.VARCHAR);
         }

         if (getTypelem() == null)
         {
            statement.setNull(5, Types.VARCHAR);
         }
         else if (getTypelem().length() > 40)
         {
            throw new DaException("INVALID_LENGTH", "typelem");
         }
         else
         {
            statement.setObject(5, getTypelem(), Types.VARCHAR);
         }

         if (getRef1() == null)
         {
            statement.setNull(6, Types.VARCHAR);
         }
         else if (getRef1().length() > 40)
         {
            throw new DaException("INVALID_LENGTH", "ref1");
         }
         else
         {
            statement.setObject(6, getRef1(), Types.VARCHAR);
         }

         if (getRef2() == null)
         {
            statement.setNull(7, Types.VARCHAR);
         }
         else if (getRef2().length() > 40)
         {
            throw new DaException("INVALID_LENGTH", "ref2");
         }
         else
         {
            statement.setObject(7, getRef2(), Types.VARCHAR);
         }

         if (getRef3() == null)
         {
            statement.setNull(8, Types.VARCHAR);
         }
         else if (getRef3().length() > 40)
         {
            throw new DaException("INVALID_LENGTH", "ref3");
         }
         else
         {
            statement.setObject(8, getRef3(), Types.VARCHAR);
         }

         statement.setDouble(9, getNbcont());

         if (getPostit() == null)
         {
            statement.setNull(10, Types.VARCHAR);
         }
         else if (getPostit().length() > 255)
         {
            throw new DaException("INVALID_LENGTH", "postit");
         }
         else
         {
            statement.setObject(10, getPostit(), Types.VARCHAR);
         }

         if (getObjet() == null)
         {
            statement.setNull(11, Types.VARCHAR);
         }
         else if (getObjet().length() > 255)
         {
            throw new DaException("INVALID_LENGTH", "objet");
         }
         else
         {
            statement.setObject(11, getObjet(), Types.VARCHAR);
         }

         if (getModest() == null)
         {
            throw new DaException("COLUMN_NOT_NULLABLE", "modest");
         }
         else if (getModest().length() > 1)
         {
            throw new DaException("INVALID_LENGTH", "modest");
         }
         statement.setObject(12, getModest(), Types.CHAR);

         if (getCod() == null)
         {
            throw new DaException("COLUMN_NOT_NULLABLE", "cod");
         }
         else if (getCod().length() > 1)
         {
            throw new DaException("INVALID_LENGTH", "cod");
         }
         statement.setObject(13, getCod(), Types.CHAR);

         // The key is validated last, so a bad column value is reported before a bad key.
         if (getPrimkey() == null)
         {
            throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
         }
         else if (getPrimkey().length() > 10)
         {
            throw new DaException("INVALID_LENGTH", "primkey");
         }
         statement.setObject(14, getPrimkey(), Types.CHAR);

         int updateCount = this.statement.executeUpdate();

         // Exactly one row must match; the WHERE uses the current key only.
         if (updateCount == 0)
         {
            this.statement.close();
            throw new DaException("METHOD_AFFCTD_NOROWS");
         }
         else if (updateCount > 1)
         {
            this.statement.close();
            throw new DaException("METHOD_AFFCTD_MULTROWS");
         }
         else
         {
             this.statement.close();
         }

      }
      catch (SQLException e)
      {
         throw new DaException("ERROR_IN_METHOD", "updateAll() ", e);
      }
      finally
      {
         this.closeStatementQuietly();
         statement = null;
         this.setBusy(false);
      }


      // Also clears flags left by update methods, since every column has just been written.
      this.setModified(false);
      this.dispatcher.fireStatement("updateAll()", null);


   }
   // End_Of: updateAll()


   /**
    * Retrieve a record and lock it for a later update, failing at once
    * if the row is already locked.
    * 
    * @param	seconds	the query timeout in seconds
    * 
    * @usage   public retrieveForUpdate( seconds )
    */
   public void retrieveForUpdate(int seconds) throws DaException
   {
      if (!isLocal() && isRemote())
      {
         // On the remote path the call is sent as retrieve() with no arguments, so the seconds
         // value is not passed on.
         invokeRemote( "retrieve()", new Object[0] );
         return;
      }
      
      try
      {
         if ( this.getConnection() == null )
         {
            throw new DaException ("NO_CONNECT_EXIST");
         }
         
         // Same column list as retrieve, with FOR UPDATE NOWAIT appended so the database locks the
         // selected row, or fails at once if it is already locked. The lock belongs to the
         // connection's transaction, not to this object.
         this.statement = this.getConnection().getJdbcConnection().prepareStatement(
            "SELECT              \"TYPE\","                                    
         + "             \"NICON\","                                    
         + "             \"NAME\","                                    
         + "             \"DIRNAME\","                                    
         + "             \"TYPELEM\","                                    
         + "             \"REF1\","                                    
         + "             \"REF2\","                                    
         + "             \"REF3\","                                    
         + "             \"NBCONT\","                                    
         + "             \"POSTIT\","                                    
         + "             \"OBJET\","                                    
         + "             \"MODEST\","                                    
         + "             \"COD\""
         + "         FROM " + this.getPrefix() + "\"TELEM\" WHERE "
         + "             \"PRIMKEY\" = ?  FOR UPDATE NOWAIT "
         );
   
         if (getPrimkey() == null)
         {
            throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
         }
         else if (getPrimkey().length() > 10)
         {
            throw new DaException("INVALID_LENGTH", "primkey");
         }
         this.statement.setObject(1, getPrimkey(), Types.CHAR);
         // Set after binding and before execution. Under JDBC, 0 means no time limit, and a
         // negative value makes the driver throw an SQLException, which is wrapped below.
         statement.setQueryTimeout( seconds );
         
         ResultSet result = this.statement.executeQuery();

         boolean nextOK = result.next();
         // A key with no row throws METHOD_NO_RESULTS, as in retrieve.
         if (nextOK == false)
         {
            this.statement.close();
            throw new DaException("METHOD_NO_RESULTS");
         }

         // Values go through the package setters, so nothing is flagged for update().
         this.setType(result.getString(1));
         if ( result.wasNull() ) { this.setType(null); }

         this.setNicon(result.getShort(2));

         this.setName(result.getString(3));
         if ( result.wasNull() ) { this.setName(null); }

         this.setDirname(result.getString(4));
         if ( result.wasNull() ) { this.setDirname(null); }

         this.setTypelem(result.getString(5));
         if ( result.wasNull() ) { this.setTypelem(null); }

         this.setRef1(result.getString(6));
         if ( result.wasNull() ) { this.setRef1(null); }

         this.setRef2(result.getString(7));
         if ( result.wasNull() ) { this.setRef2(null); }

         this.setRef3(result.getString(8));
         if ( result.wasNull() ) { this.setRef3(null); }

         this.setNbcont(result.getInt(9));

         this.setPostit(result.getString(10));
         if ( result.wasNull() ) { this.setPostit(null); }

         this.setObjet(result.getString(11));
         if ( result.wasNull() ) { this.setObjet(null); }

         this.setModest(result.getString(12));
         if ( result.wasNull() ) { this.setModest(null); }

         this.setCod(result.getString(13));
         if ( result.wasNull() ) { this.setCod(null); }

         this.statement.close();
      }
      catch (SQLException e)
      {
         // Errors here, and the event below, carry the name retrieve(), so messages and listeners
         // do not tell the two retrievals apart.
         throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
      }
      finally
      {
         this.closeStatementQuietly();
         statement = null;
         this.setBusy(false);
      }


      // Clears flags and modified state. Any row lock taken stays with the connection.
      this.setModified(false);
      this.dispatcher.fireSqlEvent("retrieve()", null);


   }
   // End_Of: retrieveForUpdate( )


} // End_Of: TelemRow
