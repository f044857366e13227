package app.model4;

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

public class DocFile extends BaseRecord 
    implements Cloneable, Serializable
{ 
    private PrimaryKey dataId;
    private String cod = null;
    private String type = null;
    private String pgdir = null;
    private String pgname = null;
    private String dirname = null;
    private String filename = null;
    /**
     * There is one flag per non-key column, in the order cod, type, pgdir, pgname, dirname,
     * filename. The setters use the same indexes, and update() uses them to pick both the SET
     * columns and the bind order.
     */
    boolean[] changedFlags = {false,false,false,false,false,false};
    transient private PropertyForwarder tracker;
    private static DbConnection defaultConnection;
    private static String schemaPrefix = "";

    static UpdateSqlBuilder tableSchema
	= new UpdateSqlBuilder("DOCFILE",
	    new String[] 
	    { "PRIMKEY",
	    },
	    new String[] 
	    { "COD",
	      "TYPE",
	      "PGDIR",
	      "PGNAME",
	      "DIRNAME",
	      "FILENAME",
	    },
	    new String[] 
	    { "PRIMKEY",
	    },
	    null);
 //+ Begin default constructors
    
    /**
     * no-arguments constructor.
     */
    public DocFile()
    {
	this(null, (DbConnection)null);
    }

    /**
     * constructor taking a connection.
     */
    public DocFile(DbConnection connection)
    {
	this(null, connection);
    }

    /**
     * Constructor taking primary or unique key.
     */
    public DocFile(PrimaryKey key)
    {
	this(key, (DbConnection)null);
    }

    /**
     * Constructor taking primary or unique key.
     */
    public DocFile(PrimaryKey key, DbConnection connection)
    {
	super(connection);
	if(key == null)
	    this.dataId = new PrimaryKey();
	else
	    this.dataId = key;

	tracker = new PropertyForwarder(dataId, this);
    }

    private void readObject(java.io.ObjectInputStream in)
	throws java.io.IOException, ClassNotFoundException
    {
	in.defaultReadObject();
	tracker = new PropertyForwarder(dataId, this);
    }
 //+ End default constructors

//+ Begin REMOTE methods

 //+ Begin REMOTE method invoker
    public void invokeMethod(String method, Object[] params)
	throws Exception
    {
	// The method names must match the strings the DAO methods pass to invokeRemote. Unknown
	// names are ignored without error.
	if(method.equals("retrieve()"))
	    retrieve();
	else if(method.equals("add()"))
	    add();
	else if(method.equals("delete()"))
	    delete();
	else if(method.equals("updateAll()"))
	    updateAll();
	else if(method.equals("update(dataId)"))
	    updateWithDataId((PrimaryKey)params[0]);
	else if(method.equals("update()"))
	    update();
	else if(method.equals("lockForUpdate(int)"))
	    lockForUpdate(((Integer) params[0]).intValue());

    }
 //+ End REMOTE method invoker

//- End REMOTE methods

 //+ Begin REMOTE helpers

    protected static DbConnection getConnectionOrDefault()
    {
	// A class-wide override connection, when set, takes precedence over the application default.
	if(defaultConnection != null)
	    return defaultConnection;
	else
	    return DbConnection.getDefault();
    }


    protected void setBusy(boolean busyFlag)
    {
	super.setBusy(busyFlag);
    }

    protected StatementEventDispatcher getListener()
    {
	return dispatcher;
    }
 //+ End REMOTE helpers

 //+ Begin field methods
    /**
     * Sets <var>cod</var> without marking it as changed.
     */
    void assignCod(String cod)
    {
	// These assign methods record property events but never set changedFlags or dirty state.
	// retrieve uses them so loaded values are not treated as edits.
	if(enabled) {
	    String oldValue = this.cod;
	    this.cod = cod;
	    changeSupport.firePropertyChange(
		"cod", oldValue, cod);
	}
	else {
	    this.cod = cod;
	}
    }
    /**
     * Sets <var>dirname</var> without marking it as changed.
     */
    void assignDirname(String dirname)
    {
	if(enabled) {
	    String oldValue = this.dirname;
	    this.dirname = dirname;
	    changeSupport.firePropertyChange(
		"dirname", oldValue, dirname);
	}
	else {
	    this.dirname = dirname;
	}
    }
    /**
     * Sets <var>filename</var> without marking it as changed.
     */
    void assignFilename(String filename)
    {
	if(enabled) {
	    String oldValue = this.filename;
	    this.filename = filename;
	    changeSupport.firePropertyChange(
		"filename", oldValue, filename);
	}
	else {
	    this.filename = filename;
	}
    }
    /**
     * Sets <var>pgdir</var> without marking it as changed.
     */
    void assignPgdir(String pgdir)
    {
	if(enabled) {
	    String oldValue = this.pgdir;
	    this.pgdir = pgdir;
	    changeSupport.firePropertyChange(
		"pgdir", oldValue, pgdir);
	}
	else {
	    this.pgdir = pgdir;
	}
    }
    /**
     * Sets <var>pgname</var> without marking it as changed.
     */
    void assignPgname(String pgname)
    {
	if(enabled) {
	    String oldValue = this.pgname;
	    this.pgname = pgname;
	    changeSupport.firePropertyChange(
		"pgname", oldValue, pgname);
	}
	else {
	    this.pgname = pgname;
	}
    }
    /**
     * Sets <var>primkey</var> in the data ID object.
     */
    void assignPrimkey(String primkey)
    {
	// This writes straight into the key object, with no dirty marking and no property event here.
	dataId.setValue(primkey);
    }
    /**
     * Sets <var>type</var> without marking it as changed.
     */
    void assignType(String type)
    {
	if(enabled) {
	    String oldValue = this.type;
	    this.type = type;
	    changeSupport.firePropertyChange(
		"type", oldValue, type);
	}
	else {
	    this.type = type;
	}
    }
 //+ End field methods
 //+ Begin methods

    /**
     * Dao method <code>add()</code>.
     * Use to set CURRENT values as record(s) data.
     * @throws DaException if record(s) not saved, or other problem.
     */
    public void add()
	throws DaException
    {
	// Is this Remote call?
        if(!isLocal() && isRemote()) {
            invokeRemote("add()", new Object[] {});
            return; 
	}

        try {
	    if(getConnection() == null) 
		throw new DaException("NO_CONNECT_EXIST");

	    // getSchemaPrefix is either empty or ends with a dot, so this builds either
	    // schema."DOCFILE" or just "DOCFILE".
	    statement = getConnection().getJdbcConnection().
		prepareStatement(
		    "INSERT INTO " + getSchemaPrefix() + "\"DOCFILE\" (" +
		    "                   \"PRIMKEY\"," +
		    "                   \"COD\"," +
		    "                   \"TYPE\"," +
		    "                   \"PGDIR\"," +
		    "                   \"PGNAME\"," +
		    "                   \"DIRNAME\"," +
		    "                   \"FILENAME\" )" +
		    "           VALUES (?," +
		    "                   ?," +
		    "                   ?," +
		    "                   ?," +
		    "                   ?," +
		    "                   ?," +
		    "                   ?) ");

	    int _next = 1;
	    // primkey
	    {
	    // The key is required and may be at most 10 characters. cod and type allow at most 1
	    // character, and the path and name columns at most 255. A null non-key value is bound as
	    // SQL NULL.
	    if(getPrimkey() == null) 
		throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
	    if(getPrimkey().length() > 10)
		throw new DaException("INVALID_LENGTH", "primkey");

	    statement.setObject(_next++, getPrimkey(), Types.CHAR);
	    }	//+
	    // cod
	    {
	    if (getCod() == null) 
		statement.setNull(_next++, Types.CHAR);
	    else {
		if(getCod().length() > 1)
		    throw new DaException("INVALID_LENGTH", "cod");
		statement.setObject(_next++, getCod(), Types.CHAR);
	    }
	    }	//+
	    // type
	    {
	    if (getType() == null) 
		statement.setNull(_next++, Types.CHAR);
	    else {
		if(getType().length() > 1)
		    throw new DaException("INVALID_LENGTH", "type");
		statement.setObject(_next++, getType(), Types.CHAR);
	    }
	    }	//+
	    // pgdir
	    {
	    if (getPgdir() == null) 
		statement.setNull(_next++, Types.VARCHAR);
	    else {
		if(getPgdir().length() > 255)
		    throw new DaException("INVALID_LENGTH", "pgdir");
		statement.setObject(_next++, getPgdir(), Types.VARCHAR);
	    }
	    }	//+
	    // pgname
	    {
	    if (getPgname() == null) 
		statement.setNull(_next++, Types.VARCHAR);
	    else {
		if(getPgname().length() > 255)
		    throw new DaException("INVALID_LENGTH", "pgname");
		statement.setObject(_next++, getPgname(), Types.VARCHAR);
	    }
	    }	//+
	    // dirname
	    {
	    if (getDirname() == null) 
		statement.setNull(_next++, Types.VARCHAR);
	    else {
		if(getDirname().length() > 255)
		    throw new DaException("INVALID_LENGTH", "dirname");
		statement.setObject(_next++, getDirname(), Types.VARCHAR);
	    }
	    }	//+
	    // filename
	    {
	    if (getFilename() == null) 
		statement.setNull(_next++, Types.VARCHAR);
	    else {
		if(getFilename().length() > 255)
		    throw new DaException("INVALID_LENGTH", "filename");
		statement.setObject(_next++, getFilename(), Types.VARCHAR);
	    }
	    }	//+
	  
	    // The insert must affect exactly one row. Zero rows or more than one row throws, after the
	    // statement is closed.
	    int _rowCount = statement.executeUpdate();
	    if(_rowCount == 0) {
		statement.close();
		throw new DaException("METHOD_AFFCTD_NOROWS");
	    }
	    if(_rowCount > 1) {
		statement.close();
		throw new DaException("METHOD_AFFCTD_MULTROWS");
	    }

	    statement.close();
	}
        catch(SQLException e) {
	    throw new DaException("ERROR_IN_METHOD", "add() ", e);
	}
        finally {
	    closeStatementQuietly();
	    statement = null;
	    setBusy(false);
	}


	// After a successful save, the stored values match memory, so all change tracking is cleared.
	setModified(false);
	dispatcher.fireStatement("add()", null);

    }

    /**
     * Returns a copy of this record with a cloned data ID, the same
     * own connection and the same non-key values.
     *
     * @return     a clone of this instance.
     */
    public Object clone()
    {
	// Only the data ID is cloned. The String fields are immutable, so sharing them is enough. The
	// clone's changedFlags start cleared.
	DocFile _clone = new DocFile((PrimaryKey)this.dataId.clone(), 
	    this.getOwnConnection());

	// Set all nonkeys
	_clone.cod = cod;
	_clone.type = type;
	_clone.pgdir = pgdir;
	_clone.pgname = pgname;
	_clone.dirname = dirname;
	_clone.filename = filename;
	return _clone;
    }

    /**
     * Dao method <code>delete()</code>.
     * Use to delete the row matching this record's primary key.
     * @throws DaException if record(s) not found, or other problem.
     */
    public void delete()
	throws DaException
    {
	// Is this Remote call?
        if(!isLocal() && isRemote()) {
            invokeRemote("delete()", new Object[] {});
            return; 
	}

        try {
	    if(getConnection() == null) 
		throw new DaException("NO_CONNECT_EXIST");

	    statement= 
		getConnection().getJdbcConnection().prepareStatement(
		    "DELETE FROM " + getSchemaPrefix() + "\"DOCFILE\" WHERE " +
		    "             \"PRIMKEY\" = ? ");

	    int _next = 1;
	    {
	    if(getPrimkey() == null) 
		throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
	    if(getPrimkey().length() > 10)
		throw new DaException("INVALID_LENGTH", "primkey");

	    statement.setObject(_next++, getPrimkey(), Types.CHAR);
	    }	//+
	    int _rowCount = statement.executeUpdate();
	    if(_rowCount == 0) {
		statement.close();
		throw new DaException("METHOD_AFFCTD_NOROWS");
	    }
	    if(_rowCount > 1) {
		statement.close();
		throw new DaException("METHOD_AFFCTD_MULTROWS");
	    }

	    statement.close();
	}
        catch(SQLException e) {
	    throw new DaException("ERROR_IN_METHOD", "delete() ", e);
	}
        finally {
	    closeStatementQuietly();
	    statement = null;
	    setBusy(false);
	}


	setModified(false);
	dispatcher.fireStatement("delete()", null);


    }

    /**
     * Indicates whether some other object is "equal to" this one.
     * <p>
     * Two DocFiles are equal if their data IDs and all non-key
     * fields are equal.
     *
     * @param   obj   the reference object with which to compare.
     * @return  <code>true</code> if this object is the same as the obj 
     *          argument; <code>false</code> otherwise.
     */
    public boolean equals(Object obj)
    {
	if(!(obj instanceof DocFile)) return false;

	DocFile rec = (DocFile)obj;
	// Does dataId.equals(rec.getDataId())?
	if(!dataId.equals(rec.dataId)) return false;
	// Check nonkeys........
	if(cod != rec.cod) {
	    // At least one is null?
	    if(cod == null || rec.cod == null) return false;
	    else if(!cod.equals(rec.cod)) return false;
	}
	if(type != rec.type) {
	    // At least one is null?
	    if(type == null || rec.type == null) return false;
	    else if(!type.equals(rec.type)) return false;
	}
	if(pgdir != rec.pgdir) {
	    // At least one is null?
	    if(pgdir == null || rec.pgdir == null) return false;
	    else if(!pgdir.equals(rec.pgdir)) return false;
	}
	if(pgname != rec.pgname) {
	    // At least one is null?
	    if(pgname == null || rec.pgname == null) return false;
	    else if(!pgname.equals(rec.pgname)) return false;
	}
	if(dirname != rec.dirname) {
	    // At least one is null?
	    if(dirname == null || rec.dirname == null) return false;
	    else if(!dirname.equals(rec.dirname)) return false;
	}
	if(filename != rec.filename) {
	    // At least one is null?
	    if(filename == null || rec.filename == null) return false;
	    else if(!filename.equals(rec.filename)) return false;
	}

	return true;
    }

    /**
     * Gets field values as object array. 
     *
     * @return  Array containing objects representing attribute values.
     *
     */
    public Object[] getValues()
    {
	// The order is primkey, then the non-key columns in table order, the same as toString.
	return new Object[] {
	    getPrimkey(),
	    getCod(),
	    getType(),
	    getPgdir(),
	    getPgname(),
	    getDirname(),
	    getFilename(),
	};
    }

    /**
     * Gets field values as string array.
     *
     * @return  Array containing objects representing attribute values.
     *
     */
    public String[] getValuesAsStrings()
    {
	return new String[] {
	    getPrimkey(),
	    getCod(),
	    getType(),
	    getPgdir(),
	    getPgname(),
	    getDirname(),
	    getFilename(),
	};
    }
 //+ End methods

    // Begin field getters, setters, etc.
    /**
     * Gets value of <var>cod</var> attribute.
     */
    public String getCod()
    {
	return cod;
    }
    /**
     * Gets this object's connection. Returns own connection, then 
     * connection override value, then application default.
     *
     * @return Connection returned to data object user.
     */
    public DbConnection getConnection()
    {
	// A record's own connection comes first, then the class-wide override, then the application
	// default.
	if(getOwnConnection() != null)
	    return getOwnConnection();
	else if(getConnectionOverride() != null)
	    return getConnectionOverride();
	else
	    return DbConnection.getDefault();
    }
    /**
     * Gets data object data ID object.
     */
    public PrimaryKey getDataId()
    {
	return dataId;
    }
    /**
     * Gets override connection for all DAO objects. This value overrides 
     * the default application connection, so use only to override.
     */
    public static DbConnection getConnectionOverride()
    {
	return defaultConnection;
    }
    /**
     * Gets value of <var>dirname</var> attribute.
     */
    public String getDirname()
    {
	return dirname;
    }
    /**
     * Gets value of <var>filename</var> attribute.
     */
    public String getFilename()
    {
	return filename;
    }
    /**
     * Gets data object data ID object.
     */
    public ObservableModel getDataIdObject()
    {
	return dataId;
    }
    /**
     * Gets value of <var>pgdir</var> attribute.
     */
    public String getPgdir()
    {
	return pgdir;
    }
    /**
     * Gets value of <var>pgname</var> attribute.
     */
    public String getPgname()
    {
	return pgname;
    }
    /**
     * Gets value of <var>primkey</var> attribute.
     */
    public String getPrimkey()
    {
	return dataId.getValue();
    }
    /**
     * Gets schema prefix (for shared tables).
     */
    public static String getSchemaPrefix()
    {
	return schemaPrefix;
    }
    /**
     * Gets value of <var>type</var> attribute.
     */
    public String getType()
    {
	return type;
    }
    /**
     * Indicates if data changes are permitted.
     */
    public boolean isUpdatable()
    {
	return true;
    }
    /**
     * Indicates if inserting rows true.
     */
    public boolean isInsertable()
    {
	return true;
    }
    /**
     * Indicates if deleting rows is permitted.
     */
    public boolean isDeletable()
    {
	return true;
    }
    /**
     * Indicates if query operations are permitted.
     */
    public boolean isQueryable()
    {
	return true;
    }
    /**
     * Indicates if a data value(s) has been modified by any means.
     */
    public boolean isModified()
    {
	return super.isModified()
	    || dataId.getModified();
    }
    /**
     * Indicates if DAO data can be serialized.
     */
    public boolean isSerializable()
    {
	return true;
    }
    /**
     * Indicates if queries return a row count.
     */
    public boolean isCountable()
    {
	return true;
    }
    /**
     * Indicates if data changes are blocked.
     */
    public boolean isReadOnly()
    {
	return false;
    }
    /**
     * Indicates if has cached rows.
     */
    public boolean isCached()
    {
	return false;
    }
    /**
     * Indicates if this object is valid.
     */
    public boolean isValid()
    {
	return true;
    }
    /**
     * Dao method <code>retrieve()</code>.
     * Use to query for one row and initialize the data object with the retrieved values.
     * @throws DaException if no row found, or database problem.
     */
    public void retrieve()
	throws DaException
    {
	// Is this Remote call?
        if(!isLocal() && isRemote()) {
            invokeRemote("retrieve()", new Object[] {});
            return; 
	}

        try {
	    if(getConnection() == null) 
		throw new DaException("NO_CONNECT_EXIST");

	    statement = getConnection().getJdbcConnection()
		.prepareStatement("SELECT " +
		    "             \"COD\"," +
		    "             \"TYPE\"," +
		    "             \"PGDIR\"," +
		    "             \"PGNAME\"," +
		    "             \"DIRNAME\"," +
		    "             \"FILENAME\"" +
		    "         FROM " + getSchemaPrefix() + "\"DOCFILE\" WHERE " +
		    "             \"PRIMKEY\" = ? ");

	    int _next = 1;
	    // primkey
	    {
	    if(getPrimkey() == null) 
		throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
	    if(getPrimkey().length() > 10)
		throw new DaException("INVALID_LENGTH", "primkey");

	    statement.setObject(_next++, getPrimkey(), Types.CHAR);
	    }	//+
	    ResultSet rslt = statement.executeQuery();

	    // Only the first row is read. The WHERE clause is on the primary key, so at most one row
	    // is expected.
	    if(!rslt.next()) {
		statement.close();
		throw new DaException("METHOD_NO_RESULTS");
	    }
	    _next = 1;
	    // cod
	    {
		// The wasNull check turns a SQL NULL into a Java null. Columns are read by position, in
		// the SELECT order.
		assignCod(rslt.getString(_next++));
		if(rslt.wasNull())
		    assignCod(null);
	    
	    }
	    // type
	    {
		assignType(rslt.getString(_next++));
		if(rslt.wasNull())
		    assignType(null);
	    
	    }
	    // pgdir
	    {
		assignPgdir(rslt.getString(_next++));
		if(rslt.wasNull())
		    assignPgdir(null);
	    
	    }
	    // pgname
	    {
		assignPgname(rslt.getString(_next++));
		if(rslt.wasNull())
		    assignPgname(null);
	    
	    }
	    // dirname
	    {
		assignDirname(rslt.getString(_next++));
		if(rslt.wasNull())
		    assignDirname(null);
	    
	    }
	    // filename
	    {
		assignFilename(rslt.getString(_next++));
		if(rslt.wasNull())
		    assignFilename(null);
	    
	    }
	    statement.close();
	}
        catch(SQLException e) {
	    throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
	}
        finally {
	    closeStatementQuietly();
	    statement = null;
	    setBusy(false);
	}

	setModified(false);
	dispatcher.fireSqlEvent("retrieve()", null);
    }

    /**
     * This forces the next partial update to write every non-key column.
     */
    void markAllChanged()
    {
	for(int i=0; i< changedFlags.length; i++)
	{
	    changedFlags[i] = true;
	}
    }
    /**
     * Sets value of <var>cod</var> attribute.
     */
    public void setCod(String cod)
    {
	String oldValue = this.cod;
	// Index 0 is cod. The flag makes update() include this column.
	changedFlags[0] = true;
	this.cod = cod;
	setModified(true);
	changeSupport.firePropertyChange("cod", oldValue, cod);
    }
    /**
     * Set the data ID object for this record.
     * A data ID is required, and must not be null.
     * <p>
     * If the data ID is modified after being set here,
     *  the change will be propagated to this object.
     *
     * @param id the new data ID
     * @throws DaException if the data ID is null.
     */
    public void setDataId(PrimaryKey id)
	throws DaException
    {
	// A null key is rejected, because getPrimkey and all the SQL methods call dataId without
	// checking it.
	if(id == null)
	    throw new DaException("CANT_SET_DATAID_NULL");

	PrimaryKey oldValue = this.dataId;
	this.dataId = id;
	
	// Add the data object as a filter to forward data changes.
	tracker.setSource(dataId);
	setModified(true);

	// Set all flags to indicate difference from db.
	for(int i=0; i<dataId.changed.length; i++)
	    dataId.changed[i] = true;

	firePropertyChange("dataId", oldValue, id);
	// This reads the old key's value before the new key takes its place in events, so listeners
	// see both the old and the new primkey.
	firePropertyChange("primkey", oldValue.getValue(), id.getValue());

    }
    /**
     * Overrides the default, application-wide connection for all
     * object methods. Use sparingly! 
     * If this value is null, then the default connection is used.
     */
    public static void setDefaultConnection(DbConnection connection)
    {
	defaultConnection = connection;
    }
    /**
     * Sets value of <var>dirname</var> attribute.
     */
    public void setDirname(String dirname)
    {
	String oldValue = this.dirname;
	changedFlags[4] = true;
	this.dirname = dirname;
	setModified(true);
	changeSupport.firePropertyChange("dirname", oldValue, dirname);
    }
    /**
     * Sets value of <var>filename</var> attribute.
     */
    public void setFilename(String filename)
    {
	String oldValue = this.filename;
	changedFlags[5] = true;
	this.filename = filename;
	setModified(true);
	changeSupport.firePropertyChange("filename", oldValue, filename);
    }
    /**
     * Clearing dirty state also resets the key's modified state and every column flag. Passing
     * true leaves the flags as they are, so setters can mark one column without clearing the
     * others.
     */
    public void setModified(boolean dirtyFlag)
    {
	if(!dirtyFlag) {
	    dataId.setModified(false);

	    for(int i =0; i< changedFlags.length; i++)
		changedFlags[i] = false;

	}
	super.setModified(dirtyFlag);
    }
    /**
     * Set the data ID companion object for this record.
     * A data ID is required, and must not be null.
     * <p>
     * If the data ID is modified after being set, the
     * change will be propagated to this data object.
     * <p>
     * This method is equivalent to calling
     * <code>setDataId</code>, so don't use
     * an alternative data object unless guaranteed
     * to implement all necessary method calls of the
     * data ID object.
     *
     * @param obj the new data ID object
     * @throws DaException if the data ID is null.
     */
    public void setDataIdObject(ObservableModel obj)
	throws DaException
    {
	setDataId((PrimaryKey)obj);
    }
    /**
     * Sets value of <var>pgdir</var> attribute.
     */
    public void setPgdir(String pgdir)
    {
	String oldValue = this.pgdir;
	changedFlags[2] = true;
	this.pgdir = pgdir;
	setModified(true);
	changeSupport.firePropertyChange("pgdir", oldValue, pgdir);
    }
    /**
     * Sets value of <var>pgname</var> attribute.
     */
    public void setPgname(String pgname)
    {
	String oldValue = this.pgname;
	changedFlags[3] = true;
	this.pgname = pgname;
	setModified(true);
	changeSupport.firePropertyChange("pgname", oldValue, pgname);
    }
    /**
     * Updates primkey value in the dataId object.
     *
     */
    public void setPrimkeyValue(String primkey)
    {
	// updateValue belongs to the key object, and the forwarder passes any change on to this
	// record.
	dataId.updateValue(primkey);
    }
    /**
     * Sets schema prefix (for shared tables).
     */
    public static void setSchemaPrefix(String schemaPrefix)
    {
	// The prefix is normalized so a dot always separates it from the table name. For example,
	// "app" becomes "app." and "app." stays as it is; null becomes empty.
	if(schemaPrefix == null)
	    DocFile.schemaPrefix = "";
	else if(schemaPrefix.equals(""))
	    DocFile.schemaPrefix = schemaPrefix;
	else if(!schemaPrefix.endsWith("."))
	    DocFile.schemaPrefix = schemaPrefix + ".";
	else
	    DocFile.schemaPrefix = schemaPrefix;
    }
    /**
     * Sets value of <var>type</var> attribute.
     */
    public void setType(String type)
    {
	String oldValue = this.type;
	changedFlags[1] = true;
	this.type = type;
	setModified(true);
	changeSupport.firePropertyChange("type", oldValue, type);
    }
    /**
     * Returns a string representation of the object using the 
     * default delimiter (".").
     *
     * @return  a string representation of the object.
     */
    public String toString()
    {
	return toString(".");
    }
    /**
     * Returns a string representation of the object using the
     * given delimiter.
     *
     * @param delimiter - token separator to use.
     * @return  a string representation of the object.
     */
    public String toString(String delimiter)
    {
	// Null fields print as "null". The delimiter is not escaped, so a value containing it makes
	// the output ambiguous.
	return (
	    getPrimkey() + delimiter +
	    getCod() + delimiter +
	    getType() + delimiter +
	    getPgdir() + delimiter +
	    getPgname() + delimiter +
	    getDirname() + delimiter +
	    getFilename() 
);
    }
    /**
     * Dao method <code>update()</code>.
     * Use to update corresponding row using the current
     * values in the data object.
     * @throws DaException if too many or no rows found, or database problem.
     * @see app.db.UpdateSqlBuilder
     */
    public void update()
	throws DaException
    {
	// Is this Remote call?
        if(!isLocal() && isRemote()) {
            // Unlike the other methods, this forwards null instead of an empty parameter array.
            invokeRemote("update()", null);
            return; 
	}

        try {
	    if(getConnection() == null) 
		throw new DaException("NO_CONNECT_EXIST");

	    // The check covers the data ID as well as the non-key fields, because isModified also asks
	    // dataId.
	    if(isModified() == false)
		throw new DaException("NO_CHANGES_MADE");


	    // If dataID is changed, mark all changed to build full update sql.
	    if(dataId.getModified())
		markAllChanged();

	    // The parameter order must match the SQL built from changedFlags: SET values for each
	    // flagged column in flag order (cod, type, pgdir, pgname, dirname, filename), then the key
	    // for WHERE. For example, with only flags 1 and 4 set, type binds to 1, dirname to 2 and
	    // primkey to 3.
	    statement = getConnection().getJdbcConnection().
		prepareStatement(tableSchema.buildUpdateSql(
		    getSchemaPrefix(), changedFlags));

	    int _next = 1;
	    if(changedFlags[0]) {
		// cod
		{
		if(getCod() == null) 
		    statement.setNull(_next++, Types.CHAR);
		else {
		    if(getCod().length() > 1)
			throw new DaException("INVALID_LENGTH", "cod");
		    statement.setObject(_next++, getCod(), Types.CHAR);
		}
		}	//+
	    }
	    if(changedFlags[1]) {
		// type
		{
		if(getType() == null) 
		    statement.setNull(_next++, Types.CHAR);
		else {
		    if(getType().length() > 1)
			throw new DaException("INVALID_LENGTH", "type");
		    statement.setObject(_next++, getType(), Types.CHAR);
		}
		}	//+
	    }
	    if(changedFlags[2]) {
		// pgdir
		{
		if(getPgdir() == null) 
		    statement.setNull(_next++, Types.VARCHAR);
		else {
		    if(getPgdir().length() > 255)
			throw new DaException("INVALID_LENGTH", "pgdir");
		    statement.setObject(_next++, getPgdir(), Types.VARCHAR);
		}
		}	//+
	    }
	    if(changedFlags[3]) {
		// pgname
		{
		if(getPgname() == null) 
		    statement.setNull(_next++, Types.VARCHAR);
		else {
		    if(getPgname().length() > 255)
			throw new DaException("INVALID_LENGTH", "pgname");
		    statement.setObject(_next++, getPgname(), Types.VARCHAR);
		}
		}	//+
	    }
	    if(changedFlags[4]) {
		// dirname
		{
		if(getDirname() == null) 
		    statement.setNull(_next++, Types.VARCHAR);
		else {
		    if(getDirname().length() > 255)
			throw new DaException("INVALID_LENGTH", "dirname");
		    statement.setObject(_next++, getDirname(), Types.VARCHAR);
		}
		}	//+
	    }
	    if(changedFlags[5]) {
		// filename
		{
		if(getFilename() == null) 
		    statement.setNull(_next++, Types.VARCHAR);
		else {
		    if(getFilename().length() > 255)
			throw new DaException("INVALID_LENGTH", "filename");
		    statement.setObject(_next++, getFilename(), Types.VARCHAR);
		}
		}	//+
	    }
	    // Save value for key to stmt where
		if(getPrimkey() == null) 
		    throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
		if(getPrimkey().length() > 10)
		    throw new DaException("INVALID_LENGTH", "primkey");

		statement.setObject(_next++, getPrimkey(), Types.CHAR);
	    int _rowCount = statement.executeUpdate();
	    if(_rowCount == 0) 
		throw new DaException("METHOD_AFFCTD_NOROWS");
	    if(_rowCount > 1)
		throw new DaException("METHOD_AFFCTD_MULTROWS");



	}
        catch(SQLException e) {
	    throw new DaException("ERROR_IN_METHOD", "update() ", e);
	}
        finally {
	    // Closing in the finally block covers the paths that throw on the row count, since those
	    // paths do not close the statement themselves.
	    try {
		if(statement != null)
		    statement.close();
	    }
	    catch(SQLException e) {
		throw new DaException("ERROR_IN_METHOD", "update() ", e);
	    }
	    statement = null;
	    setBusy(false);
	}



	// Clearing dirty state here resets changedFlags, so a second update() with no new edits fails
	// with NO_CHANGES_MADE.
	setModified(false);
	dispatcher.fireStatement("update()", null);

    }

    /**
     * Dao method update(dataId).
     *  Uses new data ID to update corresponding row, then makes it
     *  this record's data ID.
     * @param dataId the new data ID
     * @throws DaException if too many or no rows found, or database problem.
     * @see app.db.UpdateSqlBuilder
     */
    public void updateWithDataId(PrimaryKey dataId)
	throws DaException
    {
	// Is this Remote call?
        if(!isLocal() && isRemote()) {
            invokeRemote("update(dataId)", new Object[] {dataId});
            return; 
	}

        try {
	    if(getConnection() == null) 
		throw new DaException("NO_CONNECT_EXIST");

	    if(dataId == null)
		throw new DaException("CANT_SET_DATAID_NULL");

	    // If dataID is changed, mark all changed to build full update sql.
	    if(this.dataId.getModified())
		markAllChanged();

	    // The full update SQL starts with the key column in its SET clause, so the new key binds
	    // first, then the flagged non-keys, and the current key binds last in the WHERE clause.
	    statement = getConnection().getJdbcConnection().
		prepareStatement(tableSchema.buildFullUpdateSql(
		    getSchemaPrefix(), changedFlags));

	    int _next = 1;

	    // Set next value for (first) set clause
	    {
	    // The new key is checked against the same limits as the current key before it is bound.
	    if(dataId.getValue() == null) 
		throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
	    if(dataId.getValue().length() > 10)
		throw new DaException("INVALID_LENGTH", "primkey");

	    statement.setObject(_next++, dataId.getValue(), Types.CHAR);
	    }	//+
	    if(changedFlags[0]) {
		// cod
		{
		if(getCod() == null) 
		    statement.setNull(_next++, Types.CHAR);
		else {
		    if(getCod().length() > 1)
			throw new DaException("INVALID_LENGTH", "cod");
		    statement.setObject(_next++, getCod(), Types.CHAR);
		}
		}	//+
	    }
	    if(changedFlags[1]) {
		// type
		{
		if(getType() == null) 
		    statement.setNull(_next++, Types.CHAR);
		else {
		    if(getType().length() > 1)
			throw new DaException("INVALID_LENGTH", "type");
		    statement.setObject(_next++, getType(), Types.CHAR);
		}
		}	//+
	    }
	    if(changedFlags[2]) {
		// pgdir
		{
		if(getPgdir() == null) 
		    statement.setNull(_next++, Types.VARCHAR);
		else {
		    if(getPgdir().length() > 255)
			throw new DaException("INVALID_LENGTH", "pgdir");
		    statement.setObject(_next++, getPgdir(), Types.VARCHAR);
		}
		}	//+
	    }
	    if(changedFlags[3]) {
		// pgname
		{
		if(getPgname() == null) 
		    statement.setNull(_next++, Types.VARCHAR);
		else {
		    if(getPgname().length() > 255)
			throw new DaException("INVALID_LENGTH", "pgname");
		    statement.setObject(_next++, getPgname(), Types.VARCHAR);
		}
		}	//+
	    }
	    if(changedFlags[4]) {
		// dirname
		{
		if(getDirname() == null) 
		    statement.setNull(_next++, Types.VARCHAR);
		else {
		    if(getDirname().length() > 255)
			throw new DaException("INVALID_LENGTH", "dirname");
		    statement.setObject(_next++, getDirname(), Types.VARCHAR);
		}
		}	//+
	    }
	    if(changedFlags[5]) {
		// filename
		{
		if(getFilename() == null) 
		    statement.setNull(_next++, Types.VARCHAR);
		else {
		    if(getFilename().length() > 255)
			throw new DaException("INVALID_LENGTH", "filename");
		    statement.setObject(_next++, getFilename(), Types.VARCHAR);
		}
		}	//+
	    }
	    // Save value for key to stmt where
		if(getPrimkey() == null) 
		    throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
		if(getPrimkey().length() > 10)
		    throw new DaException("INVALID_LENGTH", "primkey");

		// This binds the key still held by this record, which selects the row to change. The new
		// key passed in only becomes this record's key after the row count is checked.
		statement.setObject(_next++, getPrimkey(), Types.CHAR);
	    int _rowCount = statement.executeUpdate();
	    if(_rowCount == 0) 
		throw new DaException("METHOD_AFFCTD_NOROWS");
	    if(_rowCount > 1)
		throw new DaException("METHOD_AFFCTD_MULTROWS");

	    // Change the data ID and fire any necessary change events.
	    setDataId(dataId);

	}
        catch(SQLException e) {
	    throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
	}
        finally {
	    try {
		if(statement != null)
		    statement.close();
	    }
	    catch(SQLException e) {
		throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
	    }
	    // The statement field is shared by every DAO method on this record, so it is reset here
	    // whatever the outcome.
	    statement = null;
	    setBusy(false);
	}



	setModified(false);
	dispatcher.fireStatement("update(dataId)", null);

    }
    /**
     * Dao method <code>updateAll()</code>.
     * Use to update corresponding row using the current
     * values in the data object. All non-key attributes are updated.
     * @throws DaException if too many or no rows found, or database problem.
     */
    public void updateAll()
	throws DaException
    {
	// Is this Remote call?
        if(!isLocal() && isRemote()) {
            invokeRemote("updateAll()", new Object[] {});
            return; 
	}

        try {
	    if(getConnection() == null) 
		throw new DaException("NO_CONNECT_EXIST");


	    // Every non-key column is written whatever changedFlags holds, and the key binds last, at
	    // position 7.
	    statement = getConnection().getJdbcConnection().
		prepareStatement(
		    "UPDATE " + getSchemaPrefix() + "\"DOCFILE\" SET " +
		    "                   \"COD\" = ?, " +
		    "                   \"TYPE\" = ?, " +
		    "                   \"PGDIR\" = ?, " +
		    "                   \"PGNAME\" = ?, " +
		    "                   \"DIRNAME\" = ?, " +
		    "                   \"FILENAME\" = ?" +
		    "         WHERE " +
		    "             \"PRIMKEY\" = ? ");

	    int _next = 1;
	    // cod
	    {
	    if(getCod() == null) 
		statement.setNull(_next++, Types.CHAR);
	    else {
		if(getCod().length() > 1)
		    throw new DaException("INVALID_LENGTH", "cod");
		statement.setObject(_next++, getCod(), Types.CHAR);
	    }
	    }	//+
	    // type
	    {
	    if(getType() == null) 
		statement.setNull(_next++, Types.CHAR);
	    else {
		if(getType().length() > 1)
		    throw new DaException("INVALID_LENGTH", "type");
		statement.setObject(_next++, getType(), Types.CHAR);
	    }
	    }	//+
	    // pgdir
	    {
	    if(getPgdir() == null) 
		statement.setNull(_next++, Types.VARCHAR);
	    else {
		if(getPgdir().length() > 255)
		    throw new DaException("INVALID_LENGTH", "pgdir");
		statement.setObject(_next++, getPgdir(), Types.VARCHAR);
	    }
	    }	//+
	    // pgname
	    {
	    if(getPgname() == null) 
		statement.setNull(_next++, Types.VARCHAR);
	    else {
		if(getPgname().length() > 255)
		    throw new DaException("INVALID_LENGTH", "pgname");
		statement.setObject(_next++, getPgname(), Types.VARCHAR);
	    }
	    }	//+
	    // dirname
	    {
	    if(getDirname() == null) 
		statement.setNull(_next++, Types.VARCHAR);
	    else {
		if(getDirname().length() > 255)
		    throw new DaException("INVALID_LENGTH", "dirname");
		statement.setObject(_next++, getDirname(), Types.VARCHAR);
	    }
	    }	//+
	    // filename
	    {
	    if(getFilename() == null) 
		statement.setNull(_next++, Types.VARCHAR);
	    else {
		if(getFilename().length() > 255)
		    throw new DaException("INVALID_LENGTH", "filename");
		statement.setObject(_next++, getFilename(), Types.VARCHAR);
	    }
	    }	//+
	    // Save value for key to stmt where
		    if(getPrimkey() == null) 
			throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
		    if(getPrimkey().length() > 10)
			throw new DaException("INVALID_LENGTH", "primkey");

		    statement.setObject(_next++, getPrimkey(), Types.CHAR);
	  
	    int _rowCount = statement.executeUpdate();
	    if(_rowCount == 0) {
		statement.close();
		throw new DaException("METHOD_AFFCTD_NOROWS");
	    }
	    if(_rowCount > 1) {
		statement.close();
		throw new DaException("METHOD_AFFCTD_MULTROWS");
	    }

	    statement.close();
	}
        catch(SQLException e) {
	    throw new DaException("ERROR_IN_METHOD", "updateAll() ", e);
	}
        finally {
	    closeStatementQuietly();
	    statement = null;
	    setBusy(false);
	}


	setModified(false);
	dispatcher.fireStatement("updateAll()", null);

    }

    /**
     * Retrieves the row like <code>retrieve()</code>, but locks it
     * with FOR UPDATE NOWAIT, using the given query timeout in seconds.
     */
    public void lockForUpdate(int timeout)
	throws DaException
    {
        // Is this Remote call?
        if(!isLocal() && isRemote()) {
            invokeRemote("lockForUpdate(int)", new Object[] { Integer.valueOf(timeout) });
            return; 
        }

        try {
            if(getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");

            statement = getConnection().getJdbcConnection()
                .prepareStatement("SELECT " +
                    "             \"COD\"," +
                    "             \"TYPE\"," +
                    "             \"PGDIR\"," +
                    "             \"PGNAME\"," +
                    "             \"DIRNAME\"," +
                    "             \"FILENAME\"" +
                    "         FROM " + getSchemaPrefix() + "\"DOCFILE\" WHERE " +
                    "             \"PRIMKEY\" = ?  FOR UPDATE NOWAIT ");

            int _next = 1;
            // primkey
            {
            if(getPrimkey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if(getPrimkey().length() > 10)
                throw new DaException("INVALID_LENGTH", "primkey");

            statement.setObject(_next++, getPrimkey(), Types.CHAR);
            }   //+
            // The timeout is in seconds and applies only to this query. FOR UPDATE NOWAIT asks the
            // database to fail at once if the row is already locked, rather than wait for the
            // lock.
            statement.setQueryTimeout(timeout);
            ResultSet rslt = statement.executeQuery();

            if(!rslt.next()) {
                statement.close();
                throw new DaException("METHOD_NO_RESULTS");
            }
            _next = 1;
            // cod
            {
                assignCod(rslt.getString(_next++));
                if(rslt.wasNull())
                    assignCod(null);

            }
            // type
            {
                assignType(rslt.getString(_next++));
                if(rslt.wasNull())
                    assignType(null);

            }
            // pgdir
            {
                assignPgdir(rslt.getString(_next++));
                if(rslt.wasNull())
                    assignPgdir(null);

            }
            // pgname
            {
                assignPgname(rslt.getString(_next++));
                if(rslt.wasNull())
                    assignPgname(null);

            }
            // dirname
            {
                assignDirname(rslt.getString(_next++));
                if(rslt.wasNull())
                    assignDirname(null);

            }
            // filename
            {
                assignFilename(rslt.getString(_next++));
                if(rslt.wasNull())
                    assignFilename(null);

            }
            statement.close();
        }
        catch(SQLException e) {
            // Errors are reported under the name "retrieve()", and the event fired at the end uses
            // the same name.
            throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
        }
        finally {
            // Closing here also covers the paths that throw before the statement is closed.
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }

        setModified(false);
        dispatcher.fireSqlEvent("retrieve()", null);
    }

}
