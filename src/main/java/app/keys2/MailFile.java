/*
 * Maps one row of the mailfile table onto an object: the six text columns are fields, and the
 * primkey value lives in a separate PrimaryKey object. Each database operation does one of two
 * things. It may hand itself to the inherited remote path through invokeRemote and return. Run
 * locally, it prepares SQL on the connection picked by getConnection, checks and binds the values,
 * requires that exactly one row was touched, then clears dirty state and fires an event. Edits
 * made through the setXxxChanged methods set a slot in the changed array and the modified flag,
 * and update() uses those slots to decide which columns it writes and binds. The connection and
 * the table prefix are static and shared by every instance.
 */
package app.keys2;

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
import java.sql.Types;

public class MailFile extends BaseRecord implements Cloneable,Serializable
{
    private String cod = null;
    /**
     * Transient, so it is null after deserialization; setDataId checks for that and builds a new
     * forwarder instead of calling setSource on null.
     */
    private transient PropertyForwarder dataHelper ;
    private String type = null;
    private String pgdir = null;
    private String pgname = null;
    private String dirname = null;
    private String filename = null;

    // Used to keep track of which fields in this object
    // have changed.  Used for building the update string.
    boolean changed[] = new boolean[]{
        false,	//cod attribute
        false,	//type attribute
        false,	//pgdir attribute
        false,	//pgname attribute
        false,	//dirname attribute
        false	//filename attribute

    };
    /**
     * Static, so a change through setTablePrefix affects the SQL built by every instance; it is
     * placed directly before the quoted table name, which is why setTablePrefix keeps a trailing
     * dot.
     */
    private static  String tablePrefix = "dbo.";


    /**
     * Holds the primkey value and is never null after construction, because the constructor
     * substitutes a new PrimaryKey for null and setDataId rejects null.
     */
    private PrimaryKey data;
    /**
     * Shared by all instances and consulted by getConnection only when the instance has no
     * connection of its own.
     */
    private static DbConnection defaultConnection;
    /**
     * The non-key column names are listed in the same order as the changed slots and as the
     * parameter binding in update() and updateByDataId, so the SQL built from changed lines up
     * with the bound values; reordering one list without the others binds values to the wrong
     * columns.
     */
    static UpdateSqlBuilder tableInfo = new UpdateSqlBuilder("mailfile", new String[]{"primkey"}, new String[]{"cod", "type", "pgdir", "pgname", "dirname", "filename"}, new String[]{"primkey"}, null);
    public MailFile(){
        this(null, null);
    }
    public MailFile(DbConnection conn){
        this(null, conn);
    }
    public MailFile(PrimaryKey data){
        this(data, null);
    }
    /**
     * All other constructors end here; a null key becomes an empty PrimaryKey so getPrimkey,
     * equals and clone can call into data without null checks, and the PropertyForwarder is
     * attached to that same key object.
     */
    public MailFile(PrimaryKey data, DbConnection conn){
       super(conn);
       if(data == null) data = new PrimaryKey();
       this.data = data;
       this.dataHelper = new PropertyForwarder(data, this);
    }
    
    /************************************************************
     * Dispatch an event to the appropriate target method.
     * Unrecognized events are ignored.
     ************************************************************/
    public void invokeMethod(String targetMethod, Object parms[]) throws Exception {
        // The strings matched here are the same ones each operation passes to invokeRemote, so
        // renaming either side leaves the dispatched call silently ignored; update(dataId) expects
        // parms[0] to be a PrimaryKey and retrieveInt(int) an Integer, otherwise the cast throws
        // ClassCastException.
        if(targetMethod.equals("retrieve()"))
        	retrieve();
        else if(targetMethod.equals("add()"))
        	add();
        else if(targetMethod.equals("delete()"))
        	delete();
        else if(targetMethod.equals("updateAll()"))
        	updateAll();
        else if(targetMethod.equals("update(dataId)"))
        	updateByDataId((PrimaryKey)parms[0]);
        else if(targetMethod.equals("update()"))
        	update();
        else if(targetMethod.equals("retrieveInt(int)"))
        	retrieveInt(((Integer) parms[0]).intValue());
        
    }
    protected StatementEventDispatcher getEventSink(){ return dispatcher; }
    /**
     * Unlike getConnection, this static lookup skips any per-instance connection: the shared
     * connection first, then DbConnection.getDefault().
     */
    protected static DbConnection getDefaultConnection(){
       if(defaultConnection != null) return defaultConnection;
       // If the default connection is not set then
       // attempt to return the system singleton.
       return DbConnection.getDefault();
    }
    protected void setBusy(boolean executing){
       super.setBusy(executing);
    }
	/**
	 * The package-private setters used by retrieve only store the value and, when events are
	 * enabled, fire a property change; they leave the changed slots and modified state alone, so
	 * values loaded from the database are not written back by a later update().
	 */
	void setCod(String cod){
		if(this.enabled){
			String oldValue = this.cod;
			this.cod = cod;
			this.changeSupport.firePropertyChange("cod", oldValue, cod);
		}else
			this.cod = cod;
   }
	void setDirname(String dirname){
		if(this.enabled){
			String oldValue = this.dirname;
			this.dirname = dirname;
			this.changeSupport.firePropertyChange("dirname", oldValue, dirname);
		}else
			this.dirname = dirname;
   }
	void setFilename(String filename){
		if(this.enabled){
			String oldValue = this.filename;
			this.filename = filename;
			this.changeSupport.firePropertyChange("filename", oldValue, filename);
		}else
			this.filename = filename;
   }
	void setPgdir(String pgdir){
		if(this.enabled){
			String oldValue = this.pgdir;
			this.pgdir = pgdir;
			this.changeSupport.firePropertyChange("pgdir", oldValue, pgdir);
		}else
			this.pgdir = pgdir;
   }
	void setPgname(String pgname){
		if(this.enabled){
			String oldValue = this.pgname;
			this.pgname = pgname;
			this.changeSupport.firePropertyChange("pgname", oldValue, pgname);
		}else
			this.pgname = pgname;
   }
	/**
	 * The key is kept only in the PrimaryKey object, not in a field of this class, so getPrimkey
	 * always reads through data.
	 */
	void setPrimkey(String primkey){
       data.setPrimaryKey(primkey);
   }
	void setType(String type){
		if(this.enabled){
			String oldValue = this.type;
			this.type = type;
			this.changeSupport.firePropertyChange("type", oldValue, type);
		}else
			this.type = type;
   }
   /**
    * When events are enabled and no dispatch is running, the call is handed to the dispatcher and
    * returns at once; dispatch later re-enters through invokeMethod() and runs the SQL below.
    */
   public void add() throws DaException{ 
       //dispatch the event to process in event mode.
       if(!isLocal() && isRemote()){
          invokeRemote("add()",new Object[]{});
          return;
       }

       // A null connection is reported as NO_CONNECT_EXIST before any SQL is prepared; the same
       // check opens every local operation.
       try{
        	if(this.getConnection() == null){
            	throw new DaException("NO_CONNECT_EXIST");
        	}
			// The statement is kept in the inherited statement field so the finally block can
			// release it through closeStatementQuietly, even when a length check below throws
			// before the explicit close calls.
			statement = this.getConnection().getJdbcConnection().prepareStatement(""
                            + "INSERT INTO "
                            + this.getTablePrefix() + "\"mailfile\" ("
                            + "                   \"primkey\"," 
                            + "                   \"cod\"," 
                            + "                   \"type\"," 
                            + "                   \"pgdir\"," 
                            + "                   \"pgname\"," 
                            + "                   \"dirname\"," 
                            + "                   \"filename\" )" 
                            + "           VALUES (?,"  
                            + "                   ?,"   
                            + "                   ?,"   
                            + "                   ?,"   
                            + "                   ?,"   
                            + "                   ?,"   
                            + "                   ?) " 
			);
        	// Only primkey must be non-null; each value is checked against its column width before
        	// it is bound (primkey 10, cod and type 1, the other four 255), so a two-character cod
        	// such as "AB" fails with INVALID_LENGTH before anything runs.
        	if(this.getPrimkey() == null){
            	throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
        	}else {
            	if(this.getPrimkey().length() > 10){
	 				throw new DaException("INVALID_LENGTH", "primkey");
	 			}
				statement.setObject(1, this.getPrimkey(), Types.CHAR);
			}

        	if(this.getCod() == null) {
				statement.setNull(2, Types.CHAR);
			}else {
            	if(this.getCod().length() > 1){
	 				throw new DaException("INVALID_LENGTH", "cod");
	 			}
				statement.setObject(2, this.getCod(), Types.CHAR);
			}

        	if(this.getType() == null) {
				statement.setNull(3, Types.CHAR);
			}else {
            	if(this.getType().length() > 1){
	 				throw new DaException("INVALID_LENGTH", "type");
	 			}
				statement.setObject(3, this.getType(), Types.CHAR);
			}

        	if(this.getPgdir() == null) {
				statement.setNull(4, Types.VARCHAR);
			}else {
            	if(this.getPgdir().length() > 255){
	 				throw new DaException("INVALID_LENGTH", "pgdir");
	 			}
				statement.setObject(4, this.getPgdir(), Types.VARCHAR);
			}

        	if(this.getPgname() == null) {
				statement.setNull(5, Types.VARCHAR);
			}else {
            	if(this.getPgname().length() > 255){
	 				throw new DaException("INVALID_LENGTH", "pgname");
	 			}
				statement.setObject(5, this.getPgname(), Types.VARCHAR);
			}

        	if(this.getDirname() == null) {
				statement.setNull(6, Types.VARCHAR);
			}else {
            	if(this.getDirname().length() > 255){
	 				throw new DaException("INVALID_LENGTH", "dirname");
	 			}
				statement.setObject(6, this.getDirname(), Types.VARCHAR);
			}

        	if(this.getFilename() == null) {
				statement.setNull(7, Types.VARCHAR);
			}else {
            	if(this.getFilename().length() > 255){
	 				throw new DaException("INVALID_LENGTH", "filename");
	 			}
				statement.setObject(7, this.getFilename(), Types.VARCHAR);
			}


        // Exactly one inserted row counts as success; zero or several raise an exception, which
        // leaves the method before setModified(false), so the record keeps its dirty state and no
        // event fires.
        int affected = statement.executeUpdate();
        if(affected == 0){
			statement.close();
            throw new DaException("METHOD_AFFCTD_NOROWS");
        }
        if(affected > 1){
			statement.close();
            throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
		statement.close();
      }catch (SQLException ex){
         throw new DaException("ERROR_IN_METHOD", "add() ", ex);
      }finally{
        // Runs on every exit path, so the busy flag is cleared even when validation or execution
        // fails.
        closeStatementQuietly();
		statement = null;
        this.setBusy(false);
      }

      // Success clears the modified flag and every changed slot (see setModified), and only then
      // notifies listeners.
      setModified(false);
      dispatcher.fireStatement("add()", null);
   }
   /**
    * The key object is cloned and the own connection reused; the six String references are copied,
    * and Strings cannot be altered, while the copy's changed array starts all false, so pending
    * per-column edits are not carried over.
    */
   public Object clone(){
      MailFile copy = new MailFile((PrimaryKey)this.data.clone(), this.getOwnConnection());
	  
      copy.cod=this.cod;
      copy.type=this.type;
      copy.pgdir=this.pgdir;
      copy.pgname=this.pgname;
      copy.dirname=this.dirname;
      copy.filename=this.filename;
      return copy;
   }
   /**
    * Deletes by primkey alone, without comparing the other columns; a missing row raises
    * METHOD_AFFCTD_NOROWS instead of succeeding quietly.
    */
   public void delete() throws DaException{ 
       //dispatch the event to process in event mode.
       if(!isLocal() && isRemote()){
          invokeRemote("delete()",new Object[]{});
          return;
       }
       try{
        	if(this.getConnection() == null){
            	throw new DaException("NO_CONNECT_EXIST");
        	}
			statement = this.getConnection().getJdbcConnection().prepareStatement(""
                            + "DELETE FROM "
                            + this.getTablePrefix() + "\"mailfile\" WHERE "
                            + "             \"primkey\" = ? "
			);
        	if(this.getPrimkey() == null){
            	throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
        	}else {
            	if(this.getPrimkey().length() > 10){
	 				throw new DaException("INVALID_LENGTH", "primkey");
	 			}
				statement.setObject(1, this.getPrimkey(), Types.CHAR);
			}

        int affected = statement.executeUpdate();
        if(affected == 0){
			statement.close();
            throw new DaException("METHOD_AFFCTD_NOROWS");
        }
        if(affected > 1){
			statement.close();
            throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
		statement.close();
      }catch (SQLException ex){
         throw new DaException("ERROR_IN_METHOD", "delete() ", ex);
      }finally{
        closeStatementQuietly();
		statement = null;
        this.setBusy(false);
      }
      setModified(false);
      dispatcher.fireStatement("delete()", null);
   }
   /**
    * Compares the key objects first, then each column: the == test lets identical references and
    * two nulls pass, a single null fails, and otherwise String.equals decides. Modified and
    * changed state play no part.
    */
   public boolean equals(Object obj){
      if(!(obj instanceof MailFile)) return false;
      MailFile record = (MailFile)obj;
    if(!data.equals(record.data)) return false;
      if(this.cod != record.cod){
 			if(this.cod == null || record.cod == null) return false;
 			if(!this.cod.equals(record.cod)) return false;
 		}
      if(this.type != record.type){
 			if(this.type == null || record.type == null) return false;
 			if(!this.type.equals(record.type)) return false;
 		}
      if(this.pgdir != record.pgdir){
 			if(this.pgdir == null || record.pgdir == null) return false;
 			if(!this.pgdir.equals(record.pgdir)) return false;
 		}
      if(this.pgname != record.pgname){
 			if(this.pgname == null || record.pgname == null) return false;
 			if(!this.pgname.equals(record.pgname)) return false;
 		}
      if(this.dirname != record.dirname){
 			if(this.dirname == null || record.dirname == null) return false;
 			if(!this.dirname.equals(record.dirname)) return false;
 		}
      if(this.filename != record.filename){
 			if(this.filename == null || record.filename == null) return false;
 			if(!this.filename.equals(record.filename)) return false;
 		}
      return true;
   }
   /**
    * Order is primkey followed by the six columns, matching the INSERT column list;
    * getStringValues uses the same order.
    */
   public Object[] getValues(){
      return new Object[]{getPrimkey(), getCod(), getType(), getPgdir(), getPgname(), getDirname(), getFilename()};
   }
   public String[] getStringValues(){
    return new String[]{getPrimkey(), getCod(), getType(), getPgdir(), getPgname(), getDirname(), getFilename()};
   }
   public String getCod() {
        return cod;
   }
   /**
    * Resolution order is this instance's own connection, then the static one set by
    * setDefaultConnection, then the system default; the operations treat a null result as
    * NO_CONNECT_EXIST.
    */
   public DbConnection getConnection(){
        if (this.getOwnConnection() != null) return this.getOwnConnection();
    if (this.getSharedConnection() != null) return this.getSharedConnection();
                return DbConnection.getDefault();
   }
   public PrimaryKey getDataId() {
        return data;
   }
    /**
     * Returns only the static field set by setDefaultConnection, with no fallback to
     * DbConnection.getDefault(), so it is null until that setter is called.
     */
    public static DbConnection getSharedConnection() {
        return defaultConnection;
   }
   public String getDirname() {
        return dirname;
   }
   public String getFilename() {
        return filename;
   }
   public ObservableModel getRecord(){
      return this.data;
   }
   public String getPgdir() {
        return pgdir;
   }
   public String getPgname() {
        return pgname;
   }
   public String getPrimkey() {
        return data.getPrimaryKey();
   }
   public static String getTablePrefix() {
        return tablePrefix;
   }
   public String getType() {
        return type;
   }
   public boolean isAddable(){ return true;}
   public boolean isDeletable(){ return true;}
   public boolean isRetrievable(){ return true;}
   public boolean isUpdatable(){ return true;}
   /**
    * The record counts as modified if the base flag is set or the key object reports a change, so
    * editing only the key is enough for update() to proceed.
    */
   public boolean isModified(){ return super.isModified() || data.getModified();}
   public boolean isFindable(){ return true;}
   public boolean isCacheable(){ return true;}
   public boolean isBatchable(){ return false;}
   public boolean isVersioned(){ return false;}
   public boolean isPersistent(){ return true;}
   /**
    * Loads the six columns for the current primkey and reads only the first row; an empty result
    * raises METHOD_NO_RESULTS and leaves the current field values untouched.
    */
   public void retrieve() throws DaException{ 
       //dispatch the event to process in event mode.
       if(!isLocal() && isRemote()){
          invokeRemote("retrieve()",new Object[]{});
          return;
       }

       try{
        	if(this.getConnection() == null){
            	throw new DaException("NO_CONNECT_EXIST");
        	}
			statement = this.getConnection().getJdbcConnection().prepareStatement(""
                            + "SELECT "
                            + "             \"cod\"," 
                            + "             \"type\"," 
                            + "             \"pgdir\"," 
                            + "             \"pgname\"," 
                            + "             \"dirname\"," 
                            + "             \"filename\"" 
                            + "         FROM "
                            + this.getTablePrefix() + "\"mailfile\" WHERE "
                            + "             \"primkey\" = ? "
			);
        	if(this.getPrimkey() == null){
            	throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
        	}else {
            	if(this.getPrimkey().length() > 10){
	 				throw new DaException("INVALID_LENGTH", "primkey");
	 			}
				statement.setObject(1, this.getPrimkey(), Types.CHAR);
			}

		//result set for the query.
        ResultSet rs = statement.executeQuery();
        if(!rs.next()){
		 statement.close();
         throw new DaException("METHOD_NO_RESULTS");
        }
        // Values go through the package-private setters, so listeners see each loaded value when
        // events are enabled but no changed slot is set; the wasNull check then stores null
        // explicitly for an SQL NULL column.
        setCod(rs.getString(1));
        if(rs.wasNull()){
            setCod(null);
        }
        setType(rs.getString(2));
        if(rs.wasNull()){
            setType(null);
        }
        setPgdir(rs.getString(3));
        if(rs.wasNull()){
            setPgdir(null);
        }
        setPgname(rs.getString(4));
        if(rs.wasNull()){
            setPgname(null);
        }
        setDirname(rs.getString(5));
        if(rs.wasNull()){
            setDirname(null);
        }
        setFilename(rs.getString(6));
        if(rs.wasNull()){
            setFilename(null);
        }
		 statement.close();
      }catch (SQLException ex){
         throw new DaException("ERROR_IN_METHOD", "retrieve() ", ex);
      }finally{
        closeStatementQuietly();
		statement = null;
        this.setBusy(false);
      }

      // Clears dirty state after a load, so slots marked before the retrieve no longer reach the
      // next update(); this operation notifies through fireSqlEvent, while the write operations
      // use fireStatement.
      setModified(false);
      dispatcher.fireSqlEvent("retrieve()", null);
   }
   /**
    * Slot order in changed is cod, type, pgdir, pgname, dirname, filename, the same indices 0 to 5
    * the setXxxChanged methods use; marking them all makes update() write every column.
    */
   void markAllChanged(){
      for (int i = 0; i < changed.length; i++)
         changed[i] = true;
   }
   /**
    * Unlike setCod, this fires the property change whatever the enabled flag says. It sets
    * changed[0] so update() includes cod, and sets modified so update() does not reject the call
    * with NO_CHANGES_MADE.
    */
   public void setCodChanged(String cod){
       	String oldValue = this.cod;
        changed[0] = true;
        this.cod = cod;
        this.setModified(true);
		this.changeSupport.firePropertyChange("cod", oldValue, cod);
   }
   /**
    * Swapping in a new key marks the record and every key flag as changed, so a later update()
    * sees data.getModified() and writes all columns; the second event reports the old and new
    * primkey values taken from the two key objects.
    */
   public void setDataId(PrimaryKey data) throws DaException{
      if(data == null) throw new DaException("CANT_SET_DATAID_NULL");
      PrimaryKey oldid = this.data;
      this.data = data;
      if (dataHelper == null) dataHelper = new PropertyForwarder(this.data, this);
      else dataHelper.setSource(this.data);
      this.setModified(true);
      for (int i = 0; i < this.data.changedFlags.length; i++)
         this.data.changedFlags[i] = true;
      firePropertyChange("dataId", oldid, data);
      firePropertyChange("primkey", oldid.getPrimaryKey(), data.getPrimaryKey());
   }
    /**
     * Affects every instance that has no connection of its own, because the field is static.
     */
    public static void setDefaultConnection(DbConnection conn){
       defaultConnection = conn;
   }
   public void setDirnameChanged(String dirname){
       	String oldValue = this.dirname;
        changed[4] = true;
        this.dirname = dirname;
        this.setModified(true);
		this.changeSupport.firePropertyChange("dirname", oldValue, dirname);
   }
   public void setFilenameChanged(String filename){
       	String oldValue = this.filename;
        changed[5] = true;
        this.filename = filename;
        this.setModified(true);
		this.changeSupport.firePropertyChange("filename", oldValue, filename);
   }
   /**
    * Only a false argument resets state: it clears the key object's flag and all six changed slots
    * before the base flag. True is passed straight to the base class and leaves the slots as they
    * are.
    */
   public void setModified(boolean dirty){
     if(!dirty){
           this.data.setModified(false);
            for (int i = 0; i < this.changed.length; i++)
            	this.changed[i] = false;
      }
      super.setModified(dirty);
   }
   /**
    * The model must be a PrimaryKey; any other ObservableModel makes the cast throw
    * ClassCastException before setDataId runs.
    */
   public void setData(ObservableModel data) throws DaException{
      this.setDataId((PrimaryKey)data);
   }
   public void setPgdirChanged(String pgdir){
       	String oldValue = this.pgdir;
        changed[2] = true;
        this.pgdir = pgdir;
        this.setModified(true);
		this.changeSupport.firePropertyChange("pgdir", oldValue, pgdir);
   }
   public void setPgnameChanged(String pgname){
       	String oldValue = this.pgname;
        changed[3] = true;
        this.pgname = pgname;
        this.setModified(true);
		this.changeSupport.firePropertyChange("pgname", oldValue, pgname);
   }
   public void setPrimkeyOnly(String primkey){
       data.setPrimaryKeyDirty(primkey);
   }
    /**
     * Normalises the prefix so it can be joined to the quoted table name: null becomes "", ""
     * stays empty, "dbo" becomes "dbo.", and "dbo." is kept as given.
     */
    public static void setTablePrefix(String prefix) {
        if(prefix == null) tablePrefix = "";
        else if(prefix.equals("")) tablePrefix = prefix;
        else if(!prefix.endsWith("."))tablePrefix = prefix+".";
        else tablePrefix = prefix;
   }
   public void setTypeChanged(String type){
       	String oldValue = this.type;
        changed[1] = true;
        this.type = type;
        this.setModified(true);
		this.changeSupport.firePropertyChange("type", oldValue, type);
   }
    public String toString(){
       return joinWith(".");
   }
   /**
    * Null columns come out as the text null through string concatenation; with key K1, cod A and
    * the rest null, joinWith(".") gives K1.A.null.null.null.null.null.
    */
   public String joinWith(String delim){
      return getPrimkey()
             + delim + getCod()
             + delim + getType()
             + delim + getPgdir()
             + delim + getPgname()
             + delim + getDirname()
             + delim + getFilename()
      ;
   }
   public void update() throws DaException{ 
       //dispatch the event to process in event mode.
       if(!isLocal() && isRemote()){
          invokeRemote("update()",null);
          return;
       }
       //implementation for the execute sql event in immediate mode.
       try{
        	if(this.getConnection() == null){
            	throw new DaException("NO_CONNECT_EXIST");
        	}
			// Refuses to run when nothing was edited, unlike updateAll, which writes every column
			// without this check.
			if(!isModified()){
				throw new DaException("NO_CHANGES_MADE");
			}

         // A changed key forces every column into the statement, so the row is rewritten in full.
         if(this.data.getModified()){
             	this.markAllChanged();
             }
        	// The bindings below assume the built SQL has one placeholder for each set slot in
        	// changed, in slot order, followed by the primkey placeholder for the row lookup.
        	statement = this.getConnection().getJdbcConnection().prepareStatement(
           tableInfo.buildUpdateSql(this.getTablePrefix(), this.changed) );
        // Example: after only setPgdirChanged, changed[2] alone is true, so pgdir is bound at
        // index 1 and primkey at index 2.
        int ii = 1;
        if(changed[0]) {
        	if(this.getCod() == null) {
				statement.setNull(ii++, Types.CHAR);
			}else {
            	if(this.getCod().length() > 1){
					throw new DaException("INVALID_LENGTH", "cod");
				}
				statement.setObject(ii++, this.getCod(), Types.CHAR);
			}

        }
        if(changed[1]) {
        	if(this.getType() == null) {
				statement.setNull(ii++, Types.CHAR);
			}else {
            	if(this.getType().length() > 1){
					throw new DaException("INVALID_LENGTH", "type");
				}
				statement.setObject(ii++, this.getType(), Types.CHAR);
			}

        }
        if(changed[2]) {
        	if(this.getPgdir() == null) {
				statement.setNull(ii++, Types.VARCHAR);
			}else {
            	if(this.getPgdir().length() > 255){
					throw new DaException("INVALID_LENGTH", "pgdir");
				}
				statement.setObject(ii++, this.getPgdir(), Types.VARCHAR);
			}

        }
        if(changed[3]) {
        	if(this.getPgname() == null) {
				statement.setNull(ii++, Types.VARCHAR);
			}else {
            	if(this.getPgname().length() > 255){
					throw new DaException("INVALID_LENGTH", "pgname");
				}
				statement.setObject(ii++, this.getPgname(), Types.VARCHAR);
			}

        }
        if(changed[4]) {
        	if(this.getDirname() == null) {
				statement.setNull(ii++, Types.VARCHAR);
			}else {
            	if(this.getDirname().length() > 255){
					throw new DaException("INVALID_LENGTH", "dirname");
				}
				statement.setObject(ii++, this.getDirname(), Types.VARCHAR);
			}

        }
        if(changed[5]) {
        	if(this.getFilename() == null) {
				statement.setNull(ii++, Types.VARCHAR);
			}else {
            	if(this.getFilename().length() > 255){
					throw new DaException("INVALID_LENGTH", "filename");
				}
				statement.setObject(ii++, this.getFilename(), Types.VARCHAR);
			}

        }
        if(this.getPrimkey() == null){
            throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
        }else {
			if(this.getPrimkey().length() > 10){
				throw new DaException("INVALID_LENGTH", "primkey");
			}
			statement.setObject(ii++, this.getPrimkey(), Types.CHAR);
		}

        // Exactly one row must change; on failure the exception skips setModified(false), so the
        // changed slots survive for another attempt.
        int affected = statement.executeUpdate();
        if(affected == 0){
            throw new DaException("METHOD_AFFCTD_NOROWS");
        }
        if(affected > 1){
            throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
      }catch (SQLException ex){
         throw new DaException("ERROR_IN_METHOD", "update() ", ex);
      }finally{
        // This close is called directly rather than through closeStatementQuietly, so a failure
        // while closing is raised as ERROR_IN_METHOD and, under Java's finally rules, takes the
        // place of any exception already being thrown.
        try{if(statement != null) statement.close();}catch(SQLException ex){
          throw new DaException("ERROR_IN_METHOD", "update() ", ex);
        }
		statement = null;
        this.setBusy(false);
      }
      setModified(false);
      dispatcher.fireStatement("update()", null);
   }
   /**
    * Moves the row to a new key: dataId's key is bound first, then the flagged columns, then the
    * current primkey that locates the row; on success the record adopts dataId through setDataId.
    * Unlike update(), it runs even when nothing is modified, and dataId must not be null.
    */
   public void updateByDataId(PrimaryKey dataId) throws DaException{ 
       //dispatch the event to process in event mode.
       if(!isLocal() && isRemote()){
          invokeRemote("update(dataId)",new Object[]{dataId});
          return;
       }
       //implementation for the execute sql event in immediate mode.
       try{
        	if(this.getConnection() == null){
            	throw new DaException("NO_CONNECT_EXIST");
        	}
        	if(dataId == null){
            	throw new DaException("CANT_SET_DATAID_NULL");
        	}
         if(this.data.getModified()){
             	this.markAllChanged();
             }
        	statement = this.getConnection().getJdbcConnection().prepareStatement(
           tableInfo.buildFullUpdateSql(this.getTablePrefix(), this.changed) );
        // Example: with only changed[0] set and no key edit, the bindings are the dataId key at 1,
        // cod at 2 and the current primkey at 3.
        int ii = 1;        	if(dataId.getPrimaryKey() == null){
            	throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
        	}else {
            	if(dataId.getPrimaryKey().length() > 10){
	 				throw new DaException("INVALID_LENGTH", "primkey");
	 			}
				statement.setObject(ii++, dataId.getPrimaryKey(), Types.CHAR);
			}
        if(changed[0]) {
        	if(this.getCod() == null) {
				statement.setNull(ii++, Types.CHAR);
			}else {
            	if(this.getCod().length() > 1){
					throw new DaException("INVALID_LENGTH", "cod");
				}
				statement.setObject(ii++, this.getCod(), Types.CHAR);
			}

        }
        if(changed[1]) {
        	if(this.getType() == null) {
				statement.setNull(ii++, Types.CHAR);
			}else {
            	if(this.getType().length() > 1){
					throw new DaException("INVALID_LENGTH", "type");
				}
				statement.setObject(ii++, this.getType(), Types.CHAR);
			}

        }
        if(changed[2]) {
        	if(this.getPgdir() == null) {
				statement.setNull(ii++, Types.VARCHAR);
			}else {
            	if(this.getPgdir().length() > 255){
					throw new DaException("INVALID_LENGTH", "pgdir");
				}
				statement.setObject(ii++, this.getPgdir(), Types.VARCHAR);
			}

        }
        if(changed[3]) {
        	if(this.getPgname() == null) {
				statement.setNull(ii++, Types.VARCHAR);
			}else {
            	if(this.getPgname().length() > 255){
					throw new DaException("INVALID_LENGTH", "pgname");
				}
				statement.setObject(ii++, this.getPgname(), Types.VARCHAR);
			}

        }
        if(changed[4]) {
        	if(this.getDirname() == null) {
				statement.setNull(ii++, Types.VARCHAR);
			}else {
            	if(this.getDirname().length() > 255){
					throw new DaException("INVALID_LENGTH", "dirname");
				}
				statement.setObject(ii++, this.getDirname(), Types.VARCHAR);
			}

        }
        if(changed[5]) {
        	if(this.getFilename() == null) {
				statement.setNull(ii++, Types.VARCHAR);
			}else {
            	if(this.getFilename().length() > 255){
					throw new DaException("INVALID_LENGTH", "filename");
				}
				statement.setObject(ii++, this.getFilename(), Types.VARCHAR);
			}

        }
        if(this.getPrimkey() == null){
            throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
        }else {
			if(this.getPrimkey().length() > 10){
				throw new DaException("INVALID_LENGTH", "primkey");
			}
			statement.setObject(ii++, this.getPrimkey(), Types.CHAR);
		}

        int affected = statement.executeUpdate();
        if(affected == 0){
            throw new DaException("METHOD_AFFCTD_NOROWS");
        }
        if(affected > 1){
            throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
        // setDataId marks the record modified and sets all key flags; the setModified(false) after
        // the finally block clears them again, so the record ends clean under its new key.
        this.setDataId(dataId);
      }catch (SQLException ex){
         throw new DaException("ERROR_IN_METHOD", "update(dataId) ", ex);
      }finally{
        try{if(statement != null) statement.close();}catch(SQLException ex){
          throw new DaException("ERROR_IN_METHOD", "update(dataId) ", ex);
        }
		statement = null;
        this.setBusy(false);
      }
      setModified(false);
      dispatcher.fireStatement("update(dataId)", null);
   }
   /**
    * Writes all six columns from the current values whatever the changed slots say, and does not
    * require isModified; a null column is written as SQL NULL.
    */
   public void updateAll() throws DaException{ 
       //dispatch the event to process in event mode.
       if(!isLocal() && isRemote()){
          invokeRemote("updateAll()",new Object[]{});
          return;
       }

       try{
        	if(this.getConnection() == null){
            	throw new DaException("NO_CONNECT_EXIST");
        	}
			statement = this.getConnection().getJdbcConnection().prepareStatement(""
                            + "UPDATE "
                            + this.getTablePrefix() + "\"mailfile\" SET "
                            + "                   \"cod\" = ?, " 
                            + "                   \"type\" = ?, " 
                            + "                   \"pgdir\" = ?, " 
                            + "                   \"pgname\" = ?, " 
                            + "                   \"dirname\" = ?, " 
                            + "                   \"filename\" = ?" 
                            + "         WHERE " + "             \"primkey\" = ? "
			);
        if(this.getCod() == null) {
			statement.setNull(1, Types.CHAR);
		}else {
            if(this.getCod().length() > 1){
	 			throw new DaException("INVALID_LENGTH", "cod");
	 		}
			statement.setObject(1, this.getCod(), Types.CHAR);
		}

        if(this.getType() == null) {
			statement.setNull(2, Types.CHAR);
		}else {
            if(this.getType().length() > 1){
	 			throw new DaException("INVALID_LENGTH", "type");
	 		}
			statement.setObject(2, this.getType(), Types.CHAR);
		}

        if(this.getPgdir() == null) {
			statement.setNull(3, Types.VARCHAR);
		}else {
            if(this.getPgdir().length() > 255){
	 			throw new DaException("INVALID_LENGTH", "pgdir");
	 		}
			statement.setObject(3, this.getPgdir(), Types.VARCHAR);
		}

        if(this.getPgname() == null) {
			statement.setNull(4, Types.VARCHAR);
		}else {
            if(this.getPgname().length() > 255){
	 			throw new DaException("INVALID_LENGTH", "pgname");
	 		}
			statement.setObject(4, this.getPgname(), Types.VARCHAR);
		}

        if(this.getDirname() == null) {
			statement.setNull(5, Types.VARCHAR);
		}else {
            if(this.getDirname().length() > 255){
	 			throw new DaException("INVALID_LENGTH", "dirname");
	 		}
			statement.setObject(5, this.getDirname(), Types.VARCHAR);
		}

        if(this.getFilename() == null) {
			statement.setNull(6, Types.VARCHAR);
		}else {
            if(this.getFilename().length() > 255){
	 			throw new DaException("INVALID_LENGTH", "filename");
	 		}
			statement.setObject(6, this.getFilename(), Types.VARCHAR);
		}

        
        	if(this.getPrimkey() == null){
            	throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
        	}else {
            	if(this.getPrimkey().length() > 10){
	 				throw new DaException("INVALID_LENGTH", "primkey");
	 			}
				statement.setObject(7, this.getPrimkey(), Types.CHAR);
			}

        int affected = statement.executeUpdate();
        if(affected == 0){
			statement.close();
            throw new DaException("METHOD_AFFCTD_NOROWS");
        }
        if(affected > 1){
			statement.close();
            throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
		statement.close();
      }catch (SQLException ex){
         throw new DaException("ERROR_IN_METHOD", "updateAll() ", ex);
      }finally{
        closeStatementQuietly();
		statement = null;
        this.setBusy(false);
      }

      setModified(false);
      dispatcher.fireStatement("updateAll()", null);
   }
   /**
    * Runs the same query and field loading as retrieve(), selecting by the current primkey, and
    * reports both errors and its completion event under the retrieve() name.
    */
   public void retrieveInt(int i) throws DaException{ 
       //dispatch the event to process in event mode.
       if(!isLocal() && isRemote()){
          // The int is boxed so invokeMethod can unbox it from parms[0] when the dispatched call
          // comes back.
          invokeRemote("retrieveInt(int)",new Object[]{ Integer.valueOf(i) });
          return;
       }

       try{
        	if(this.getConnection() == null){
            	throw new DaException("NO_CONNECT_EXIST");
        	}
			statement = this.getConnection().getJdbcConnection().prepareStatement(""
                            + "SELECT "
                            + "             \"cod\"," 
                            + "             \"type\"," 
                            + "             \"pgdir\"," 
                            + "             \"pgname\"," 
                            + "             \"dirname\"," 
                            + "             \"filename\"" 
                            + "         FROM "
                            + this.getTablePrefix() + "\"mailfile\" WHERE "
                            + "             \"primkey\" = ? "
			);
        	if(this.getPrimkey() == null){
            	throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
        	}else {
            	if(this.getPrimkey().length() > 10){
	 				throw new DaException("INVALID_LENGTH", "primkey");
	 			}
				statement.setObject(1, this.getPrimkey(), Types.CHAR);
			}

		//result set for the query.
        ResultSet rs = statement.executeQuery();
        if(!rs.next()){
		 statement.close();
         throw new DaException("METHOD_NO_RESULTS");
        }
        setCod(rs.getString(1));
        if(rs.wasNull()){
            setCod(null);
        }
        setType(rs.getString(2));
        if(rs.wasNull()){
            setType(null);
        }
        setPgdir(rs.getString(3));
        if(rs.wasNull()){
            setPgdir(null);
        }
        setPgname(rs.getString(4));
        if(rs.wasNull()){
            setPgname(null);
        }
        setDirname(rs.getString(5));
        if(rs.wasNull()){
            setDirname(null);
        }
        setFilename(rs.getString(6));
        if(rs.wasNull()){
            setFilename(null);
        }
		// Closes the result set before the statement; the finally block then releases the
		// statement again through closeStatementQuietly.
		rs.close();		 statement.close();
      }catch (SQLException ex){
         throw new DaException("ERROR_IN_METHOD", "retrieve() ", ex);
      }finally{
        closeStatementQuietly();
		statement = null;
        this.setBusy(false);
      }

      setModified(false);
      dispatcher.fireSqlEvent("retrieve()", null);
   }
}
