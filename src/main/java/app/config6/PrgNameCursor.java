package app.config6;

import store.DbSession;
import store.AppContext;
import store.DatabaseException;

import app.db.DaException;
import app.db.DbConnection;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;
import java.util.Vector;

import dbhandle2.DbHandle;
import dbhandle2.DbLink;

/**
 * Adapts a ProgramConfig row to the DbHandle/DbLink member names. Each accessor maps to a row
 * column: url is configname, user is directoryname, driver name is extension, schema is filename,
 * and state is nicon.
 */
public class PrgNameCursor extends DbHandle implements DbLink {
    /**
     * The value object which is wrapped.
    */
    private ProgramConfig row;

     /**
      * Wraps an existing value object.
     */
      public PrgNameCursor(ProgramConfig row) {
         super();
         this.row = row;
      }

      /**
       * Creates a value object for the given key and connection.
      */
      public PrgNameCursor(PrgNameKey key,DbConnection dbconn) {
            super();
            this.row = new ProgramConfig(key,dbconn);
            // Every row created through this cursor starts with a nicon of 100.
            row.setNiconTracked((short) 100);
            // The table prefix is static on ProgramConfig, so this changes the table name used by
            // every ProgramConfig, not only this row.
            ProgramConfig.setTablePrefix(AppContext.instance.getSchemaPrefix() );
      }
       /**
        * Creates a value object using the given connection and table prefix.
       **/
       public PrgNameCursor(DbConnection transactionalConnection,String tablePrefix) {
             super();
             this.row =  new ProgramConfig( transactionalConnection);
             row.setNiconTracked((short) 100);
             // A null prefix falls back to the schema prefix from AppContext.
             if(tablePrefix == null) {
                 ProgramConfig.setTablePrefix(AppContext.instance.getSchemaPrefix());
             }
             else {
                 ProgramConfig.setTablePrefix(tablePrefix);
             }
       }

      public String getUrl ()  { return  row.getConfigName(); }

      public String getUser ()  { return  row.getDirectoryName(); }

      public String getDriverName ()  { return  row.getExtension(); }

      public String getSchema ()  { return  row.getFileName(); }

      public short getState ()  { return  row.getNicon(); }

      public void setUrl (String value)  { row.setConfigNameTracked(value); }  // key property

      public void setUser (String value)  { row.setDirectoryNameTracked(value); }

      public void setSchema (String value)  { row.setFileNameTracked(value); }

      /**
       * Unlike the other setters, this one goes through setDataIdKey rather than a tracked setter,
       * because extension is part of the key.
       */
      public void setDriverName (String value)  { row.setDataIdKey(value); }  // key property

      public void setState (short value)  { row.setNiconTracked(value); }

    /**
     * Reports whether the wrapped row has unsaved changes, not the state of any connection.
     */
    public boolean isOpen() {
        return row.isModified();
    }
    /**
     * This static method wraps a Vector of ProgramConfig objects.
     * @param vector the Vector of ProgramConfig objects.
    */
    public static void wrapAll(Vector vector) {
    // Replaces each element in place, so every element must be a ProgramConfig or the cast throws
    // ClassCastException. The size is read once, before the loop.
    for(int i=0,count=vector.size(); i<count; i++) {
        vector.setElementAt(new PrgNameCursor((ProgramConfig)vector.elementAt(i)),i);
       }
    }

    /**
     * Calls add() on the wrapped row; a DaException is wrapped in a DatabaseException.
    */

    public void open() throws DatabaseException {
    try {
        row.add();
    }
    catch(DaException e) {
        DatabaseException dtbe = new DatabaseException (e);
        throw dtbe;
    }
    catch (EmptyStackException  e) {
        throw e;
    }
    catch (NoSuchElementException e) {
        throw e;
    }
    }

     /**
     * Calls update() on the wrapped row; a DaException is wrapped in a DatabaseException.
    */

    public void close() throws DatabaseException {
     try {
        row.update();
    }
    catch(DaException e) {
        DatabaseException dtbe = new DatabaseException (e);
        throw dtbe;
    }
    catch (EmptyStackException  e) {
        throw e;
    }
    catch (NoSuchElementException e) {
        throw e;
    }
    }
    /**
     * Calls retrieve() on the wrapped row; a DaException is wrapped in a DatabaseException.
     */

    public void disconnect() throws DatabaseException{
     try {
        row.retrieve();
    }
    catch(DaException e) {
        DatabaseException dtbe = new DatabaseException (e);
        throw dtbe;
    }
    catch (EmptyStackException  e) {
        throw e;
    }
    catch (NoSuchElementException e) {
        throw e;
    }
    }
   /**
    * Calls delete() on the wrapped row; a DaException is wrapped in a DatabaseException.
    */

    public void connect() throws DatabaseException {
     try {
        row.delete();
    }
    catch (DaException e) {
        DatabaseException dtbe = new DatabaseException (e);
        throw dtbe;
    }
    catch (EmptyStackException  e) {
        throw e;
    }
    catch (NoSuchElementException e) {
        throw e;
    }
    }
     public DbSession getContext() {
           return new DbSession(row.getConnection());
     }
     public void setRowData(DbSession ctx) {
         // Sets the static default connection for all ProgramConfig objects. Only the context's
         // connection is used.
         ProgramConfig.setDefaultConnection(ctx.getConnection());
     }
   }
