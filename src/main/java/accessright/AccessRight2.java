/*
 * Maps one row of the accesright table. The three key columns (elemkey, name, firstname) live in
 * an AccessRightKey held in data, and the four value columns (typ, cod, lastacc, tlastacc) live in
 * fields here. Each of insert, retrieve, delete, updateAll, update and updateByDataId prepares a
 * statement on the resolved connection and checks nulls and lengths while binding; the write
 * methods require exactly one affected row, retrieve requires a matching row, and each success
 * clears the modified state and notifies the dispatcher. When the record is not local but remote,
 * each forwards a command string through invokeRemote instead, and invokeMethod maps those strings
 * back. The updateX methods record edits in the changed flags, which update and updateByDataId use
 * to choose the value columns to write.
 */
package accessright;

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

/**
* AccessRight2 Business Representation Class.
* <P>
* 
Table Columns: 
* <UL> 
*  <LI>typ  
*  <LI>cod 
*  <LI>lastacc 
*  <LI>tlastacc 
* </UL>
* <P>
* @see AccessRightKey 
*/ 
public class AccessRight2 extends BaseRecord implements Cloneable, Serializable {
   /**
    * Shared by every instance and set through setDefaultConnection. getConnection and
    * resolveDefaultConnection consult it only when no own connection applies; while it is null
    * they fall back to DbConnection.getDefault().
    */
   private static DbConnection defaultConnection = null;
   
   /**
    * Values of the four non-key columns, null until retrieve, a setter or an updateX method fills
    * them. insert and updateAll reject null for each, and every write path rejects typ or cod
    * longer than one character.
    */
   private String typ = null;
   private String cod = null;
   private Timestamp lastacc = null;
   private Timestamp tlastacc = null;

   /**
    * Statement metadata for accesright: the key column names appear in the first and third arrays,
    * the value column names in the second. update binds the flagged values in changed index order,
    * typ through tlastacc, and then the three key columns, so SQL built from these arrays must
    * place its placeholders in that same order.
    */
   static UpdateSqlBuilder metadata = new UpdateSqlBuilder(
		"accesright",
		new String[]{
			"elemkey",
			"name",
			"firstname"},
		new String[]{
			"typ",
			"cod",
			"lastacc",
			"tlastacc"},
		new String[]{
			"elemkey",
			"name",
			"firstname"},
		null);

	/**
	 * Prepended to the quoted table name in every statement; setSchemaPrefix keeps it either empty
	 * or ending in a dot. It is static, so one change applies to all instances.
	 */
	private static String schemaPrefix = "";

	/**
	 * Transient, so it is rebuilt rather than serialized: the constructor and readObject each
	 * create it around the current key, and replaceData repoints it.
	 */
	private transient PropertyForwarder dataTracker;
	/**
	 * Key object for this row. It is not null after construction, because the constructor
	 * substitutes a fresh AccessRightKey and replaceData rejects null.
	 */
	private AccessRightKey data;

	/**
	 * One flag per value column, index 0 typ to 3 tlastacc. The updateX methods set single flags,
	 * markAllChanged sets all of them and setModified(false) clears them; update and
	 * updateByDataId bind only flagged columns.
	 */
	boolean[] changed = new boolean[]{
		false,		 	//typ 
		false,		 	//cod 
		false,		 	//lastacc 
		false 		//tlastacc 
	};

public AccessRight2(){
		this(null,(DbConnection)null);
	}

public AccessRight2(DbConnection con){
		this(null,con);
	}

public AccessRight2(AccessRightKey data){
		this(data,(DbConnection)null);
	}

/**
 * Every other constructor funnels here. The forwarder is created after data is assigned, so it
 * wraps the key actually held, whether passed in or newly created.
 */
public AccessRight2(AccessRightKey inData, DbConnection con){
       super(con);

		if(inData == null){
			this.data = new AccessRightKey();
		}else{
			this.data = inData;
		}

        dataTracker = new PropertyForwarder(this.data, this);
	}

	/**
	 * After the default field restore the transient forwarder is null, so it is recreated around
	 * the deserialized key before the record is used again.
	 */
	private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
		in.defaultReadObject();
		dataTracker = new PropertyForwarder(this.data, this);
	}

 /**
  * The command strings match those passed to invokeRemote. An unknown command does nothing.
  * "update(dataId)" expects an AccessRightKey in args[0].
  */
 public void invokeMethod(String command, Object[] args) throws Exception {
    // Commands are matched by exact string; a null command throws NullPointerException from
    // equals, and only the update(dataId) branch reads args.
    if(command.equals("retrieve()"))
    	  this.retrieve();
    else if(command.equals("add()"))
    	  this.insert();
    else if(command.equals("delete()"))
    	  this.delete();
    else if(command.equals("updateAll()"))
    	  this.updateAll();
    else if(command.equals("update(dataId)"))
    	  this.updateByDataId(
    	  	(AccessRightKey)args[0]);
    else if(command.equals("update()"))
    	  this.update();
	}

 /**
  * Returns the inherited dispatcher that the write methods and retrieve notify after success.
  */
 protected StatementEventDispatcher getEventSink(){
		return dispatcher;
	}

/**
 * Same fallback as getConnection without the instance's own connection: a static default set
 * through setDefaultConnection wins, otherwise DbConnection.getDefault() is returned.
 */
protected static DbConnection resolveDefaultConnection(){
		if(defaultConnection != null)	
			return defaultConnection;
		
		return 	DbConnection.getDefault();
	}

protected void setBusy(boolean inProgress){
		super.setBusy(inProgress);
	}

   /**
    * These package-level setters only notify changeSupport while enabled is set. They never set a
    * changed flag or the modified state, so values loaded by retrieve() are not written back by
    * update().
    */
   void setCod(String val) {
      // enabled and changeSupport are inherited; the old value is captured before assignment so
      // the event reports what was replaced.
      if(enabled){
         String old = cod;
         cod = val;
         changeSupport.firePropertyChange("cod", old, val);
      }else{
         cod = val;
      }
      
   }

   /**
    * Key setters write straight into the key object, firing nothing from this record and leaving
    * changed untouched.
    */
   void setElemkey(String val) {
   	data.setElemKey(val);
   }

   void setFirstname(String val) {
   	data.setFirstName(val);
   }

   void setLastacc(Timestamp val) {
      if(enabled){
         Timestamp old = lastacc;
         lastacc = val;
         changeSupport.firePropertyChange("lastacc", old, val);
      }else{
         lastacc = val;
      }
      
   }

   void setName(String val) {
   	data.setName(val);
   }

   void setTlastacc(Timestamp val) {
      if(enabled){
         Timestamp old = tlastacc;
         tlastacc = val;
         changeSupport.firePropertyChange("tlastacc", old, val);
      }else{
         tlastacc = val;
      }
      
   }

   void setTyp(String val) {
      if(enabled){
         String old = typ;
         typ = val;
         changeSupport.firePropertyChange("typ", old, val);
      }else{
         typ = val;
      }
      
   }


/**
 * The remote branch returns at once, so in that case neither setModified(false) nor the add()
 * event happens locally.
 */
public void insert() throws DaException{
		//remote invokeMethod if neccessary
		if(!this.isLocal() && this.isRemote()){
			invokeRemote("add()", new Object[0]);
			return;
		}
		try{
			// Column order here is also the parameter order bound below and the order getValues
			// returns.
			String SQLStatement ="INSERT INTO "
			+getSchemaPrefix()+"\"accesright\" ("
			+"                   \"elemkey\","
			+"                   \"name\","
			+"                   \"firstname\","
			+"                   \"typ\","
			+"                   \"cod\","
			+"                   \"lastacc\","
			+"                   \"tlastacc\" )"
			+"           VALUES (?,"
			+"                   ?,"
			+"                   ?,"
			+"                   ?,"
			+"                   ?,"
			+"                   ?,"
			+"                   ?) ";

	        // The connection check comes before preparing, but every validation below runs after
	        // prepareStatement, so a rejected value leaves the statement open until the finally
	        // block closes it.
	        if(getConnection() == null) throw(new DaException("NO_CONNECT_EXIST"));
		  	statement = getConnection().getJdbcConnection().prepareStatement(SQLStatement);  

			// Length limits checked before binding: elemkey 10, name 40, firstname 30, typ and cod
			// 1 character; the two timestamps are checked only for null.
			if (getElemkey() == null ){
				throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
		}
				if (getElemkey().length() > 10 ) {
				    throw new DaException("INVALID_LENGTH", "elemkey");
				}
			statement.setObject(1, getElemkey(),java.sql.Types.CHAR);

			if (getName() == null ){
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
		}
				if (getName().length() > 40 ) {
				    throw new DaException("INVALID_LENGTH", "name");
				}
			statement.setObject(2, getName(),java.sql.Types.VARCHAR);

			if (getFirstname() == null ){
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
		}
				if (getFirstname().length() > 30 ) {
				    throw new DaException("INVALID_LENGTH", "firstname");
				}
			statement.setObject(3, getFirstname(),java.sql.Types.VARCHAR);

			if (getTyp() == null ){
				throw new DaException("COLUMN_NOT_NULLABLE", "typ");
		}
				if (getTyp().length() > 1 ) {
				    throw new DaException("INVALID_LENGTH", "typ");
				}
			statement.setObject(4, getTyp(),java.sql.Types.CHAR);

			if (getCod() == null ){
				throw new DaException("COLUMN_NOT_NULLABLE", "cod");
		}
				if (getCod().length() > 1 ) {
				    throw new DaException("INVALID_LENGTH", "cod");
				}
			statement.setObject(5, getCod(),java.sql.Types.CHAR);

			if (getLastacc() == null ){
				throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
		}
			statement.setObject(6, getLastacc(),java.sql.Types.TIMESTAMP);

			if (getTlastacc() == null ){
				throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");
		}
			statement.setObject(7, getTlastacc(),java.sql.Types.TIMESTAMP);

		  int rowsAffected = this.statement.executeUpdate(); 

			// Anything other than exactly one row is an error; the statement is closed before
			// throwing and closed again quietly in finally.
			if (rowsAffected  == 0 ){
				statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			}

			if (rowsAffected > 1 ){
				statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}

			statement.close();
		}catch(SQLException e){
			throw new DaException("ERROR_IN_METHOD", "add() ",e);
		}finally{
			// Runs on success and on every failure, so the statement field is cleared and busy
			// reset either way; setModified(false) and the event below are reached only when
			// nothing was thrown.
			closeStatementQuietly();
			this.statement = null;
		    this.setBusy(false);
		}

		this.setModified(false);
		dispatcher.fireStatement("add()", null);

  }

public java.lang.Object clone(){
   // The key is cloned and the four value references copied, so the Timestamp objects are shared
   // between both records. The clone gets its own changed array from the field initializer, so all
   // its flags start false whatever this record's edits are.
   AccessRight2 bc = new AccessRight2((AccessRightKey)data.clone(), getOwnConnection());
   bc.typ = typ;
   bc.cod = cod;
   bc.lastacc = lastacc;
   bc.tlastacc = tlastacc;
   return bc;
}


public void delete() throws DaException{
		//remote invokeMethod if neccessary
		if(!this.isLocal() && this.isRemote()){
			invokeRemote("delete()", new Object[0]);
			return;
		}

		try{
			// Only the three key columns select the row; the value fields play no part in what is
			// deleted.
			String SQLStatement = "DELETE FROM "
			+getSchemaPrefix()+"\"accesright\" WHERE "
			+"             \"elemkey\" = ? AND "
			+"             \"name\" = ? AND "
			+"             \"firstname\" = ? ";

	        if(getConnection() == null) throw(new DaException("NO_CONNECT_EXIST"));
		  	statement = getConnection().getJdbcConnection().prepareStatement(SQLStatement);  

			if (getElemkey() == null ){
				throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
		}
				if (getElemkey().length() > 10 ) {
				    throw new DaException("INVALID_LENGTH", "elemkey");
				}
			statement.setObject(1, getElemkey(),java.sql.Types.CHAR);

			if (getName() == null ){
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
		}
				if (getName().length() > 40 ) {
				    throw new DaException("INVALID_LENGTH", "name");
				}
			statement.setObject(2, getName(),java.sql.Types.VARCHAR);

			if (getFirstname() == null ){
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
		}
				if (getFirstname().length() > 30 ) {
				    throw new DaException("INVALID_LENGTH", "firstname");
				}
			statement.setObject(3, getFirstname(),java.sql.Types.VARCHAR);

		  int rowsAffected =  statement.executeUpdate();

			if (rowsAffected  == 0 ){
				statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			}

			if (rowsAffected > 1 ){
				statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}

			statement.close();
		}catch(SQLException e){
			throw new DaException("ERROR_IN_METHOD", "delete() ",e);
		}finally{
			closeStatementQuietly();
			this.statement = null;
		    this.setBusy(false);
		}
	
		this.setModified(false);
		dispatcher.fireStatement("delete()", null);
	
  }

public boolean equals(Object o){
		// The key is compared through AccessRightKey.equals. Each value field then passes when
		// both references are the same (including both null), fails when just one is null, and
		// otherwise falls back to equals.
		if(!(o instanceof AccessRight2)) return false;
		AccessRight2 test = (AccessRight2) o;

         if(!this.data.equals(test.data)) return false;
         if(this.typ != test.typ){
       		if(this.typ == null || test.typ == null) return false;
       		if(!(this.typ.equals(test.typ))) return false;
  		}
         if(this.cod != test.cod){
       		if(this.cod == null || test.cod == null) return false;
       		if(!(this.cod.equals(test.cod))) return false;
  		}
         if(this.lastacc != test.lastacc){
       		if(this.lastacc == null || test.lastacc == null) return false;
       		if(!(this.lastacc.equals(test.lastacc))) return false;
  		}
         if(this.tlastacc != test.tlastacc){
       		if(this.tlastacc == null || test.tlastacc == null) return false;
       		if(!(this.tlastacc.equals(test.tlastacc))) return false;
  		}
 		return true;
	}

/**
 * Key columns first, then value columns, matching the INSERT column order.
 */
public Object[] getValues(){
	return new java.lang.Object[]{
		this.getElemkey(),
		this.getName(),
		this.getFirstname(),
		this.getTyp(),
		this.getCod(),
		this.getLastacc(),
		this.getTlastacc()
	};
	}

/**
 * The timestamps go through String.valueOf, so a null one becomes the text "null", while null
 * string fields stay null in the array.
 */
public String[] toStringArray(){
	return new String[]{
		this.getElemkey(),
		this.getName(),
		this.getFirstname(),
		this.getTyp(),
		this.getCod(),
		String.valueOf(this.getLastacc()),
		String.valueOf(this.getTlastacc())
	};
	}

public String getCod(){
      return cod;	
}

public AccessRightKey getData(){
		return data;
  }

/**
 * Own connection first, then the class-wide default, then DbConnection.getDefault(). For example,
 * with no own connection and setDefaultConnection(c) called earlier, every statement here runs on
 * c.
 */
public DbConnection getConnection(){
		if(getOwnConnection() != null )
			return getOwnConnection();
		if(getDefaultConnection() != null )
			return getDefaultConnection();

		return DbConnection.getDefault();
	}

public static DbConnection getDefaultConnection(){
		return defaultConnection;
	}

public String getElemkey(){
		return data.getElemKey();
  }

public String getFirstname(){
		return data.getFirstName();
  }

public Timestamp getLastacc(){
      return lastacc;	
}

public String getName(){
		return data.getName();
  }

public ObservableModel getDataObject(){
		return data;
	}

public static String getSchemaPrefix(){
		return schemaPrefix;
	}

public Timestamp getTlastacc(){
      return tlastacc;	
}

public String getTyp(){
      return typ;	
}

public boolean canRetrieve(){
		return true; 
	}

public boolean isCached(){
		return false;
	}

public boolean isLocked() {
		return false;
	}

public boolean isReadOnly(){
		return false;
	}

public boolean isVirtual() {
		return false;
	}

public boolean isModified() {
		// Editing only the key object, for example through updateName, still makes the record
		// count as modified, which lets update() proceed.
		return super.isModified() || data.getModified();
	}

public boolean isNullable() {
		return false;
	}

public boolean isSortable() {
		return false; 
	}

public boolean isIndexed() {
		return false; 
	}

public boolean isTransient(){
		return false;
	}

/**
 * Loads the value columns of the row matching the current key into this record; the key itself is
 * not changed.
 */
public void retrieve() throws DaException{
		//remote invokeMethod if neccessary
		if(!this.isLocal() && this.isRemote()){
			invokeRemote("retrieve()", new Object[0]);
			return;
		}
		try{
			String SQLStatement = "SELECT "
			+"             \"typ\","
			+"             \"cod\","
			+"             \"lastacc\","
			+"             \"tlastacc\" "
			+"        FROM "
			+getSchemaPrefix()+"\"accesright\" WHERE "
			+"             \"elemkey\" = ? AND "
			+"             \"name\" = ? AND "
			+"             \"firstname\" = ? ";

	        if(getConnection() == null) throw(new DaException("NO_CONNECT_EXIST"));
		  	statement = getConnection().getJdbcConnection().prepareStatement(SQLStatement);  

   if (getElemkey() == null ){
	throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
   }
		if (getElemkey().length() > 10 ) {
		    throw new DaException("INVALID_LENGTH", "elemkey");
		}
   statement.setObject(1, getElemkey(),java.sql.Types.CHAR);

			if (getName() == null ){
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
		}
				if (getName().length() > 40 ) {
				    throw new DaException("INVALID_LENGTH", "name");
				}
			statement.setObject(2, getName(),java.sql.Types.VARCHAR);

			if (getFirstname() == null ){
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
		}
				if (getFirstname().length() > 30 ) {
				    throw new DaException("INVALID_LENGTH", "firstname");
				}
			statement.setObject(3, getFirstname(),java.sql.Types.VARCHAR);

		  // Only the first row is read, so further rows with the same key are ignored; no row at
		  // all raises METHOD_NO_RESULTS.
		  ResultSet jdbcResultSet = statement.executeQuery();

			if(jdbcResultSet.next()){
			// The package setters are used so loading sets no changed flags; each wasNull branch
			// stores null again for an SQL NULL column.
			this.setTyp(jdbcResultSet.getString(1));	
			if(jdbcResultSet.wasNull()){
				  this.setTyp(null);
			}
			this.setCod(jdbcResultSet.getString(2));	
			if(jdbcResultSet.wasNull()){
				  this.setCod(null);
			}
			this.setLastacc(jdbcResultSet.getTimestamp(3));	
			if(jdbcResultSet.wasNull()){
				  this.setLastacc(null);
			}
			this.setTlastacc(jdbcResultSet.getTimestamp(4));	
			if(jdbcResultSet.wasNull()){
				  this.setTlastacc(null);
			}
			}else{
				statement.close();
				throw new DaException("METHOD_NO_RESULTS");
			}

			jdbcResultSet.close();
			statement.close();

		}catch(SQLException e){
			throw new DaException("ERROR_IN_METHOD", "retrieve() ",e);
		}finally{
			    closeStatementQuietly();
			    this.statement = null;
			    this.setBusy(false);
		}

		// Clears the changed flags and the key's modified state, so freshly loaded values count as
		// unchanged. This path notifies through fireSqlEvent, unlike the write methods.
		this.setModified(false);
		dispatcher.fireSqlEvent("retrieve()", null);

	}

	/**
	 * Called when the key object is modified, so that update and updateByDataId bind all four
	 * value columns.
	 */
	void markAllChanged() {
		for(int i = 0; i< this.changed.length; i++){
			this.changed[i] = true;
		}
	}

/**
 * Index 1 is cod. The flag and modified state are set before the event, so listeners already see
 * the record as modified.
 */
public void updateCod(String val){
		  String old = this.cod;
		  this.changed[1] = true;
		  this.cod= val;
		  this.setModified(true);
		  changeSupport.firePropertyChange("cod", old, val);
		  
	  }

/**
 * Accepts any non-null key: it swaps it in, marks the record modified and every changed flag of
 * the new key true, then fires dataId plus one event per key column with the old and new values.
 */
public void replaceData(AccessRightKey newData) throws DaException {
		if(newData == null)
			throw new DaException("CANT_SET_DATAID_NULL");

		  AccessRightKey oldData = this.data;
		  this.data = newData;
		  // The forwarder is pointed at the new key object so that property changes on the new key
		  // still reach this record's changeSupport.
		  this.dataTracker.setSource(data);
		  this.setModified(true);
		  // The loop works on the new key object, since data has already been swapped; the old
		  // key's flags are left as they were.
		  for(int i = 0; i < this.data.changed.length; i++){
			  this.data.changed[i] = true;
		  }
		  this.firePropertyChange("dataId", oldData, newData);
		  this.firePropertyChange("elemkey", oldData.getElemKey(), newData.getElemKey());
		  this.firePropertyChange("name", oldData.getName(), newData.getName());
		  this.firePropertyChange("firstname", oldData.getFirstName(), newData.getFirstName());
		
	}

public static void setDefaultConnection(DbConnection conn){
		defaultConnection = conn;
	}

/**
 * Key edits are delegated to the key object, whose modified flag is what isModified, update and
 * updateByDataId consult.
 */
public void updateElemkey(String data){
		 this.data.updateElemKey(data);	
 	}

public void updateFirstname(String data){
		 this.data.updateFirstName(data);	
 	}

public void updateLastacc(Timestamp val){
		  Timestamp old = this.lastacc;
		  this.changed[2] = true;
		  this.lastacc= val;
		  this.setModified(true);
		  changeSupport.firePropertyChange("lastacc", old, val);
		  
	  }

/**
 * Passing false resets the key's modified flag and every changed flag before the base flag;
 * passing true only sets the base flag and leaves the changed flags as they are.
 */
public void setModified(boolean mod){
		if(!mod){
			data.setModified(false);
			for(int i = 0; i < this.changed.length; i++){
				this.changed[i] = false;
			}
		}
		super.setModified(mod);
	}

public void updateName(String data){
		 this.data.updateName(data);	
 	}

/**
 * A model that is not an AccessRightKey fails the cast with ClassCastException; null passes the
 * cast and is then rejected by replaceData.
 */
public void setData(ObservableModel data) throws DaException {
		this.replaceData((AccessRightKey)data);
  } 

/**
 * Examples: null or "" gives "", "app" gives "app.", and "app." is kept unchanged.
 */
public static void setSchemaPrefix(String schema){
		if(schema == null)
			schemaPrefix = "";
		else if(schema.equals(""))
			schemaPrefix = schema;
		else if(!schema.endsWith("."))
			schemaPrefix =(schema + ".");
		else
			schemaPrefix = schema;
	}

public void updateTlastacc(Timestamp val){
		  Timestamp old = this.tlastacc;
		  this.changed[3] = true;
		  this.tlastacc= val;
		  this.setModified(true);
		  changeSupport.firePropertyChange("tlastacc", old, val);
		  
	  }

public void updateTyp(String val){
		  String old = this.typ;
		  this.changed[0] = true;
		  this.typ= val;
		  this.setModified(true);
		  changeSupport.firePropertyChange("typ", old, val);
		  
	  }

   /**
    * Returns a delimited string representation of this record, delimited with the "." string
    * @return	The delimited string of this record
    */
   public String toString() {
      return toDelimitedString(".");
   }

   /**
    * Concatenation turns null parts into "null"; for example, with "." and nothing loaded, key
    * values k, n and f give "k.n.f.null.null.null.null".
    */
   public String toDelimitedString(String delimiter) {
      return  
          this.getElemkey() + delimiter +
          this.getName() + delimiter +
          this.getFirstname() + delimiter +
          this.getTyp() + delimiter +
          this.getCod() + delimiter +
          this.getLastacc() + delimiter +
          this.getTlastacc();
   }

/**
 * Writes only the flagged value columns, binding the key currently held after them; a record that
 * is not modified raises NO_CHANGES_MADE before any statement is prepared.
 */
public void update() throws DaException {
		//remote invokeMethod if neccessary
		if(!this.isLocal() && this.isRemote()){
			// Passes null instead of an empty array, which invokeMethod accepts because its
			// update() branch never reads args.
			invokeRemote("update()", null);
			return;
		}
		try{
			   if(this.getConnection() == null){
				    throw(new DaException("NO_CONNECT_EXIST"));
			   }
			   if(!this.isModified())
			       throw(new DaException("NO_CHANGES_MADE"));	 
		 	 //KEY WAS MODIFIED
			   if(data.getModified()){
					// A modified key flags all four value columns, so every one is bound and each
					// must then be non-null.
					this.markAllChanged();
				}	

			  //get builder built updatesql
			  String sql = metadata.buildUpdateSql(getSchemaPrefix() ,changed); 
			  statement = this.getConnection().getJdbcConnection().prepareStatement(sql); 

			  // Example: with typ and lastacc flagged, typ binds at 1 and lastacc at 2, then
			  // elemkey at 3, name at 4 and firstname at 5.
			  int placeHolderIndex = 1;		

if(changed[0]){
		if (getTyp() == null )
			throw new DaException("COLUMN_NOT_NULLABLE", "typ");

		if (getTyp().length() > 1 )
			throw new DaException("INVALID_LENGTH", "typ");

		statement.setObject(placeHolderIndex++, getTyp(), java.sql.Types.CHAR);
}

if(changed[1]){
		if (getCod() == null )
			throw new DaException("COLUMN_NOT_NULLABLE", "cod");

		if (getCod().length() > 1 )
			throw new DaException("INVALID_LENGTH", "cod");

		statement.setObject(placeHolderIndex++, getCod(), java.sql.Types.CHAR);
}

if(changed[2]){
		if (getLastacc() == null )
			throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");

		statement.setObject(placeHolderIndex++, getLastacc(), java.sql.Types.TIMESTAMP);
}

if(changed[3]){
		if (getTlastacc() == null )
			throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");

		statement.setObject(placeHolderIndex++, getTlastacc(), java.sql.Types.TIMESTAMP);
}

// These key values come from the current key object, including any edits made through
// updateElemkey, updateName or updateFirstname.
if (getElemkey() == null)
	throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");

if (getElemkey().length() > 10)
	throw new DaException("INVALID_LENGTH", "elemkey");

statement.setObject(placeHolderIndex++, getElemkey(), java.sql.Types.CHAR);

if (getName() == null)
	throw new DaException("COLUMN_NOT_NULLABLE", "name");

if (getName().length() > 40)
	throw new DaException("INVALID_LENGTH", "name");

statement.setObject(placeHolderIndex++, getName(), java.sql.Types.VARCHAR);

if (getFirstname() == null)
	throw new DaException("COLUMN_NOT_NULLABLE", "firstname");

if (getFirstname().length() > 30)
	throw new DaException("INVALID_LENGTH", "firstname");

statement.setObject(placeHolderIndex++, getFirstname(), java.sql.Types.VARCHAR);

			  int rowsAffected = statement.executeUpdate();

			  if (rowsAffected  == 0 ){
				throw new DaException("METHOD_AFFCTD_NOROWS");
			  }
			  if (rowsAffected > 1 ){
					throw new DaException("METHOD_AFFCTD_MULTROWS");
			  }

		} catch (SQLException e) {
		 	throw new DaException("ERROR_IN_METHOD", "update() ",e);
		} finally {
			// Closing happens here rather than before each throw; a failure in close throws from
			// finally, which replaces any exception already leaving the try block.
			try{
				if(statement != null)
					statement.close();
			} catch (SQLException e) {
		 	 throw new DaException("ERROR_IN_METHOD", "update() ",e);
			}
		    this.statement = null;
		    this.setBusy(false);
		}

		// Flags are cleared only after success, so after a failed update the edits stay flagged
		// for another attempt.
		this.setModified(false);
		dispatcher.fireStatement("update()", null);
	}

/**
 * Fills SQL from buildFullUpdateSql with the three columns of dataId first, then the flagged value
 * columns, then the current key; unlike update it does not require the record to be modified.
 */
public void updateByDataId(AccessRightKey dataId) throws DaException {
		//remote invokeMethod if neccessary
		if(!this.isLocal() && this.isRemote()){
			invokeRemote("update(dataId)", new Object[]{dataId});
			return;
		}
		try{
			   if(this.getConnection() == null)
				    throw(new DaException("NO_CONNECT_EXIST"));
			   if(dataId == null)
				    throw new DaException("CANT_SET_DATAID_NULL");
		 	 //KEY WAS MODIFIED
			   if(data.getModified()){
					this.markAllChanged();
				}	

			  //get builder built updatesql
			  String sql = metadata.buildFullUpdateSql(getSchemaPrefix() ,changed); 
			  statement = this.getConnection().getJdbcConnection().prepareStatement(sql); 
			  // Example: with only cod flagged, dataId fills 1 to 3, cod 4, and the current key 5
			  // to 7.
			  int placeHolderIndex = 1;		

if (dataId.getElemKey() == null)
	throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");

if (dataId.getElemKey().length() > 10)
	throw new DaException("INVALID_LENGTH", "elemkey");

statement.setObject(placeHolderIndex++, dataId.getElemKey(), java.sql.Types.CHAR);

if (dataId.getName() == null)
	throw new DaException("COLUMN_NOT_NULLABLE", "name");

if (dataId.getName().length() > 40)
	throw new DaException("INVALID_LENGTH", "name");

statement.setObject(placeHolderIndex++, dataId.getName(), java.sql.Types.VARCHAR);

if (dataId.getFirstName() == null)
	throw new DaException("COLUMN_NOT_NULLABLE", "firstname");

if (dataId.getFirstName().length() > 30)
	throw new DaException("INVALID_LENGTH", "firstname");

statement.setObject(placeHolderIndex++, dataId.getFirstName(), java.sql.Types.VARCHAR);

if(changed[0]){
		if (getTyp() == null )
			throw new DaException("COLUMN_NOT_NULLABLE", "typ");

		if (getTyp().length() > 1 )
			throw new DaException("INVALID_LENGTH", "typ");

		statement.setObject(placeHolderIndex++, getTyp(), java.sql.Types.CHAR);
}

if(changed[1]){
		if (getCod() == null )
			throw new DaException("COLUMN_NOT_NULLABLE", "cod");

		if (getCod().length() > 1 )
			throw new DaException("INVALID_LENGTH", "cod");

		statement.setObject(placeHolderIndex++, getCod(), java.sql.Types.CHAR);
}

if(changed[2]){
		if (getLastacc() == null )
			throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");

		statement.setObject(placeHolderIndex++, getLastacc(), java.sql.Types.TIMESTAMP);
}

if(changed[3]){
		if (getTlastacc() == null )
			throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");

		statement.setObject(placeHolderIndex++, getTlastacc(), java.sql.Types.TIMESTAMP);
}

if (getElemkey() == null)
	throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");

if (getElemkey().length() > 10)
	throw new DaException("INVALID_LENGTH", "elemkey");

statement.setObject(placeHolderIndex++, getElemkey(), java.sql.Types.CHAR);

if (getName() == null)
	throw new DaException("COLUMN_NOT_NULLABLE", "name");

if (getName().length() > 40)
	throw new DaException("INVALID_LENGTH", "name");

statement.setObject(placeHolderIndex++, getName(), java.sql.Types.VARCHAR);

if (getFirstname() == null)
	throw new DaException("COLUMN_NOT_NULLABLE", "firstname");

if (getFirstname().length() > 30)
	throw new DaException("INVALID_LENGTH", "firstname");

statement.setObject(placeHolderIndex++, getFirstname(), java.sql.Types.VARCHAR);

			  int rowsAffected = statement.executeUpdate();

			  if (rowsAffected  == 0 ){
					throw new DaException("METHOD_AFFCTD_NOROWS");
			  }

			  if (rowsAffected > 1 ){
					throw new DaException("METHOD_AFFCTD_MULTROWS");
			  }

			  // Swapping in dataId marks the record and its new key modified; setModified(false)
			  // below runs afterwards and clears both, so a successful call ends with an
			  // unmodified record holding dataId as its key.
			  this.replaceData(dataId);
		} catch (SQLException e) {
		 	throw new DaException("ERROR_IN_METHOD", "update(dataId) ",e);
		} finally {
			try{
				if(statement != null)
					statement.close();
			} catch (SQLException e) {
		 	 throw new DaException("ERROR_IN_METHOD", "update(dataId) ",e);
			}
		    this.statement = null;
		    this.setBusy(false);
		}

		this.setModified(false);
		dispatcher.fireStatement("update(dataId)", null);
	}

/**
 * Writes all four value columns whatever the changed flags say, so each must be non-null; it does
 * not check isModified.
 */
public void updateAll() throws DaException{
		//remote invokeMethod if neccessary
		if(!this.isLocal() && this.isRemote()){
			invokeRemote("updateAll()", new Object[0]);
			return;
		}

		try{
			// Placeholders 1 to 4 are the value columns and 5 to 7 the key, matching the bind
			// calls below.
			String SQLStatement = "UPDATE "
			+getSchemaPrefix()+"\"accesright\" SET "
			+"                   \"typ\" = ?, "
			+"                   \"cod\" = ?, "
			+"                   \"lastacc\" = ?, "
			+"                   \"tlastacc\" = ?"
			+"         WHERE "
			+"             \"elemkey\" = ? AND "
			+"             \"name\" = ? AND "
			+"             \"firstname\" = ? ";

	        if(getConnection() == null) throw(new DaException("NO_CONNECT_EXIST"));
		  	statement = getConnection().getJdbcConnection().prepareStatement(SQLStatement);  

			if (getTyp() == null ){
				throw new DaException("COLUMN_NOT_NULLABLE", "typ");
		}
				if (getTyp().length() > 1 ) {
				    throw new DaException("INVALID_LENGTH", "typ");
				}
			statement.setObject(1, getTyp(),java.sql.Types.CHAR);

			if (getCod() == null ){
				throw new DaException("COLUMN_NOT_NULLABLE", "cod");
		}
				if (getCod().length() > 1 ) {
				    throw new DaException("INVALID_LENGTH", "cod");
				}
			statement.setObject(2, getCod(),java.sql.Types.CHAR);

			if (getLastacc() == null ){
				throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
		}
			statement.setObject(3, getLastacc(),java.sql.Types.TIMESTAMP);

			if (getTlastacc() == null ){
				throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");
		}
			statement.setObject(4, getTlastacc(),java.sql.Types.TIMESTAMP);

			if (getElemkey() == null ){
				throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
		}
				if (getElemkey().length() > 10 ) {
				    throw new DaException("INVALID_LENGTH", "elemkey");
				}
			statement.setObject(5, getElemkey(),java.sql.Types.CHAR);

			if (getName() == null ){
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
		}
				if (getName().length() > 40 ) {
				    throw new DaException("INVALID_LENGTH", "name");
				}
			statement.setObject(6, getName(),java.sql.Types.VARCHAR);

			if (getFirstname() == null ){
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
		}
				if (getFirstname().length() > 30 ) {
				    throw new DaException("INVALID_LENGTH", "firstname");
				}
			statement.setObject(7, getFirstname(),java.sql.Types.VARCHAR);

		  int rowsAffected =  statement.executeUpdate();

			if (rowsAffected  == 0 ){
				statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			}

			if (rowsAffected > 1 ){
				statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}

			statement.close();
		}catch(SQLException e){
			throw new DaException("ERROR_IN_METHOD", "updateAll() ",e);
		}finally{
			closeStatementQuietly();
			this.statement = null;
		    this.setBusy(false);
		}

		// Clears the changed flags even though they played no part in this statement.
		this.setModified(false);
		dispatcher.fireStatement("updateAll()", null);

  }

}
