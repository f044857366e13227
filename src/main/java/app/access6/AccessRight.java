/*
 * Maps one row of the accesright table to an observable record. The row is keyed by elemkey, name
 * and firstname, held in an AccessRightKey, and has four value columns: typ, cod, lastacc and
 * tlastacc. Public setters store a value, raise its per-column flag and fire a property change.
 * retrieve(), add(), delete(), update(), updateByDataId() and updateAll() each prepare a JDBC
 * statement on the connection from getConnection(), validate and bind the values, run the
 * statement, clear the change flags and notify the dispatcher. When the record is not local but
 * remote, those calls are forwarded by name through invokeRemote, and invokeMethod maps the same
 * names back to local calls. The default connection and the table prefix are static, so every
 * instance shares them.
 */
package app.access6;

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

public class AccessRight extends BaseRecord implements Cloneable,Serializable
{


	/**
	 * Describes the table for the partial update builders. The updatable columns are listed in the
	 * same order as the modified[] flags and the setters' indexes: typ 0, cod 1, lastacc 2,
	 * tlastacc 3. Reordering either list without the other would bind values to the wrong columns
	 * in update().
	 */
	static UpdateSqlBuilder schema = new UpdateSqlBuilder("accesright",
		new String[]
		{ /* primary key */ "elemkey", "name", "firstname"},
		new String[]
		{ /* updat. cols */ "typ", "cod", "lastacc", "tlastacc"},
		new String[]
		{ /* select cols */ "elemkey", "name", "firstname"},
		null ); 

	
	// ************* constructors ************************ //
	
	public AccessRight() { this(null,null); }

	public AccessRight(DbConnection connection)
	{
		this(null,connection);
	}

	public AccessRight(AccessRightKey key) { this(key,null); }

	/**
	 * A null key is replaced by an empty AccessRightKey, so dataId is never null after
	 * construction. The PropertyForwarder ties the key object to this record.
	 */
	public AccessRight(AccessRightKey key, DbConnection connection)
	{
		super(connection);
		if ( key == null ) dataId = new AccessRightKey();
		else dataId = key;
        dataIdHelper = new PropertyForwarder(dataId,this);
	}


	// ************* nonstatic fields ****************************** //
	
	private AccessRightKey dataId;
	/**
	 * Because this field is transient, it is null after default deserialization; setDataId()
	 * recreates it when it finds null.
	 */
	private transient app.db.PropertyForwarder dataIdHelper;

	/**
	 * One flag per updatable column in schema order. The setters set them, update() reads them to
	 * pick columns, and setModified(false) clears them.
	 */
	boolean modified[] = { false, false, false, false};
	private String typ = null;
	private String cod = null;
	private java.sql.Timestamp lastacc = null;
	private java.sql.Timestamp tlastacc = null;

	// ************** static fields ******************************* //

	private static DbConnection defaultConnection;
	/**
	 * Holds either an empty string or a prefix that ends with a dot, as normalised by
	 * setTablePrefix(). It is concatenated directly before the quoted table name in every
	 * statement.
	 */
	private static String tablePrefix="";
    
	// ************** get-methods for db-connections ************** //
	/** returns the default database connection set for this record class
		by setDefaultConnection(), or null if none was set. */
	public static DbConnection getDefaultConnection() { return defaultConnection; } 

	/** returns this objects connection. If ownConnection is null the default 
	connection for this object class is returned, and if that is null too
	the global default connection. */	
	public DbConnection getConnection() 
	{ 
		// The lookup falls back in three steps: this object's own connection, then the class-wide
		// default, then DbConnection's global default. The result can still be null, which the SQL
		// methods report as NO_CONNECT_EXIST.
		if ( getOwnConnection() != null ) 
			return getOwnConnection();
		
		if ( getDefaultConnection() != null ) 
			return getDefaultConnection();
		
		return DbConnection.getDefault(); 
	}

	/** returns the default connection of this record class or, if this is null,
		the global default connection of DbConnection */
	protected static DbConnection defaultConnectionOrGlobal()
	{ 
		if ( defaultConnection != null) return defaultConnection ; 
		return DbConnection.getDefault();
	}

	/**
	 * Returns the dispatcher inherited from BaseRecord, the same one that the SQL methods notify
	 * after they succeed.
	 */
	protected StatementEventDispatcher getEventDispatcher()
	{
		return dispatcher;
	}

	/** the sql table prefix (if any) */
    public static String getTablePrefix() { return tablePrefix; }

	// ***************** internal set-methods ********************* //
	// (only for primary key fields)
	//
	void setElemkeyInternal(java.lang.String elemkey) 
	{ 
        // Writes the key part through storeElemKey rather than the public setElemkey path. Unlike
        // setElemkey() further down, this does not go through dataId.setElemKey.
        dataId.storeElemKey(elemkey); 
	} 
	void setNameInternal(java.lang.String name) 
	{ 
        dataId.storeName(name); 
	} 
	void setFirstnameInternal(java.lang.String firstname) 
	{ 
        dataId.storeFirstName(firstname); 
	} 

	// ****************** silent setter methods ***************** //
	// setter for all columns, except pk-columns
	//
	
    void setCodSilently(java.lang.String value)
    {
        // The silent setters never touch modified[] or call setModified. Loading values in
        // retrieve() therefore does not count as a user change; listeners are notified only while
        // enabled is true.
        if (enabled) {
        	java.lang.String old = this.cod;
            this.cod = value;
            changeSupport.firePropertyChange("cod", old, value);
        } else this.cod = value;
    }

    void setLastaccSilently(java.sql.Timestamp value)
    {
        if (enabled) {
        	java.sql.Timestamp old = this.lastacc;
            this.lastacc = value;
            changeSupport.firePropertyChange("lastacc", old, value);
        } else this.lastacc = value;
    }

    void setTlastaccSilently(java.sql.Timestamp value)
    {
        if (enabled) {
        	java.sql.Timestamp old = this.tlastacc;
            this.tlastacc = value;
            changeSupport.firePropertyChange("tlastacc", old, value);
        } else this.tlastacc = value;
    }


    void setTypSilently(java.lang.String value)
    {
        if (enabled) {
        	java.lang.String old = this.typ;
            this.typ = value;
            changeSupport.firePropertyChange("typ", old, value);
        } else this.typ = value;
    }


	// ************* methods ************************ //

    public void add() throws DaException
    {
		// Runs remotely only when the record is not local and is remote. The same string "add()"
		// is matched in invokeMethod on the receiving side, so both names must stay identical.
		if ( ! isLocal() && isRemote() )
		{
			Object[] args = {};
			invokeRemote("add()",args);
			return;
		}
        try
        {
			if ( getConnection() == null )
				throw new DaException("NO_CONNECT_EXIST");

			statement = getConnection().getJdbcConnection().prepareStatement
				(
				"INSERT INTO " + getTablePrefix() + "\"accesright\" (" +
				"                   \"elemkey\"," +
				"                   \"name\"," +
				"                   \"firstname\"," +
				"                   \"typ\"," +
				"                   \"cod\"," +
				"                   \"lastacc\"," +
				"                   \"tlastacc\" )" +
				"           VALUES (?," +
				"                   ?," +
				"                   ?," +
				"                   ?," +
				"                   ?," +
				"                   ?," +
				"                   ?) "
				);
			// Each column is checked in INSERT order before it is bound. Key parts and typ/cod
			// must be non-null and no longer than their CHAR or VARCHAR width: elemkey 10, name
			// 40, firstname 30, typ and cod 1. For example, a 41-character name throws
			// INVALID_LENGTH before anything is executed.
			if (getElemkey() == null) 
				throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
			if (getElemkey().length() > 10) 
				throw new DaException("INVALID_LENGTH", "elemkey");
			statement.setObject(1, getElemkey(),java.sql.Types.CHAR);
			if (getName() == null) 
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
			if (getName().length() > 40) 
				throw new DaException("INVALID_LENGTH", "name");
			statement.setObject(2, getName(),java.sql.Types.VARCHAR);
			if (getFirstname() == null) 
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
			if (getFirstname().length() > 30) 
				throw new DaException("INVALID_LENGTH", "firstname");
			statement.setObject(3, getFirstname(),java.sql.Types.VARCHAR);
			if (getTyp() == null) 
				throw new DaException("COLUMN_NOT_NULLABLE", "typ");
			if (getTyp().length() > 1) 
				throw new DaException("INVALID_LENGTH", "typ");
			statement.setObject(4, getTyp(),java.sql.Types.CHAR);
			if (getCod() == null) 
				throw new DaException("COLUMN_NOT_NULLABLE", "cod");
			if (getCod().length() > 1) 
				throw new DaException("INVALID_LENGTH", "cod");
			statement.setObject(5, getCod(),java.sql.Types.CHAR);
			if (getLastacc() == null) 
				throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
			statement.setObject(6, getLastacc(),java.sql.Types.TIMESTAMP);
			if (getTlastacc() == null) 
				throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");
			statement.setObject(7, getTlastacc(),java.sql.Types.TIMESTAMP);
            // Exactly one affected row counts as success; zero or more than one becomes a
            // DaException. Any exception here skips the setModified(false) and event dispatch that
            // follow the finally block.
            int affectedRows = statement.executeUpdate();
            if (affectedRows == 0)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            else if(affectedRows > 1)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();
        }
        catch (SQLException e) 
        {
            throw new DaException("ERROR_IN_METHOD","add() ",e);
        }
        finally 
        {
        	// This runs on every path, including a validation throw that leaves the prepared
        	// statement open, so the statement field is closed and cleared each time.
        	closeStatementQuietly();
        	statement = null;
        	setBusy(false);
        }
        // Reached only after a successful insert. It clears the column flags and the key's flags
        // so that a following update() sees no pending changes.
        setModified(false);
        dispatcher.fireStatement("add()",null);
    }


    public void delete() throws DaException
    {
		if ( ! isLocal() && isRemote() )
		{
			Object[] args = {  };
			invokeRemote("delete()",args);
			return;
		}
        try
        {
			if ( getConnection() == null )
				throw new DaException("NO_CONNECT_EXIST");

			// Deletes by the full three-part key alone; the value columns play no part in the
			// match.
			statement = getConnection().getJdbcConnection().prepareStatement
				(
				"DELETE FROM " + getTablePrefix() + "\"accesright\" WHERE " +
				"             \"elemkey\" = ? AND " +
				"             \"name\" = ? AND " +
				"             \"firstname\" = ? "
				);
			if (getElemkey() == null) 
				throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
			if (getElemkey().length() > 10) 
				throw new DaException("INVALID_LENGTH", "elemkey");
			statement.setObject(1, getElemkey(),java.sql.Types.CHAR);
			if (getName() == null) 
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
			if (getName().length() > 40) 
				throw new DaException("INVALID_LENGTH", "name");
			statement.setObject(2, getName(),java.sql.Types.VARCHAR);
			if (getFirstname() == null) 
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
			if (getFirstname().length() > 30) 
				throw new DaException("INVALID_LENGTH", "firstname");
			statement.setObject(3, getFirstname(),java.sql.Types.VARCHAR);
            int affectedRows = statement.executeUpdate();
            if (affectedRows == 0)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            else if(affectedRows > 1)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();
        }
        catch (SQLException e) 
        {
            throw new DaException("ERROR_IN_METHOD","delete() ",e);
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
	 * Two records are equal when their keys are equal and all four value columns match. Each
	 * column counts as a match when both references are the same, including both null, or when
	 * they are equal by equals(). The connection and the modified flags are ignored.
	 */
	public boolean equals(Object obj)
	{
		if ( ! ( obj instanceof AccessRight) ) return false;		
		AccessRight d = (AccessRight) obj; 
		if ( ! dataId.equals(d.dataId) ) return false;
		if ( typ != d.typ)
		{
			if ( typ == null  || d.typ == null )  return false; 
			if ( ! typ.equals(d.typ)) return false;
		}
		if ( cod != d.cod)
		{
			if ( cod == null  || d.cod == null )  return false; 
			if ( ! cod.equals(d.cod)) return false;
		}
		if ( lastacc != d.lastacc)
		{
			if ( lastacc == null  || d.lastacc == null )  return false; 
			if ( ! lastacc.equals(d.lastacc)) return false;
		}
		if ( tlastacc != d.tlastacc)
		{
			if ( tlastacc == null  || d.tlastacc == null )  return false; 
			if ( ! tlastacc.equals(d.tlastacc)) return false;
		}
		return true;
	}

	// --------- getValues -----------

	public Object[] getValues()
	{
		// The values are in the same column order as the INSERT statement: the three key parts,
		// then typ, cod, lastacc, tlastacc.
		Object[] myValues = 
        {
            getElemkey(),
            getName(),
            getFirstname(),
            getTyp(),
            getCod(),
            getLastacc(),
            getTlastacc()
		};
		return myValues;
	}

	// ---------- getStringValues -------------

	public String[] getStringValues()
	{
		// Timestamps go through String.valueOf, so a null timestamp becomes the text "null". The
		// string columns are passed as they are and may be null.
		String[] strVal =
		{
            getElemkey(),
            getName(),
            getFirstname(),
            getTyp(),
            getCod(),
            String.valueOf(getLastacc()),
            String.valueOf(getTlastacc())
		};
		return strVal;
	}

	// ---------------- getCod ---------------------


	public java.lang.String getCod() 
	{
    	return cod;
	}

    public Object clone()
    {
        // The key is cloned, so the copy can change its key without affecting this record. The own
        // connection is shared, and the values are copied without events. The copy's modified[]
        // flags start all false from the field initializer.
        AccessRight copyobj = new AccessRight((AccessRightKey)dataId.clone(),getOwnConnection());
        copyobj.typ = typ;
        copyobj.cod = cod;
        copyobj.lastacc = lastacc;
        copyobj.tlastacc = tlastacc;
        return copyobj;
    }
	

    public ObservableModel asDataObject() { return dataId; }

    public AccessRightKey getDataId()
    {
        return dataId;
    }


	// --------------------- boolean-getter-methods ---------------

	public boolean isTransactional() 
	{
		// These capability answers are constants and do not depend on the record's state.
		return true; 
    }


	public boolean isDeleteAllowed()
	{

		return false;

	}

	public boolean isSearchable()
	{

		return false;

	}


	public boolean isReadOnly()
	{

		return false;

	}

	public boolean isCacheable()
	{

		return false;

	}

	public boolean isModified()
	{
		// Changes to the key parts are tracked inside dataId rather than in modified[], so both
		// sources must be checked for the record to count as modified.
		return super.isModified() || dataId.getModified();
	}

	public boolean isLocked()
	{

		return false;

	}


	public boolean isValid()
	{

		return false;

	}

	public boolean isVisible()
	{

		return false;

	}


	public boolean isSynced()
	{

		return false;

	}
	



	// --------------------- retrieve -----------------

    public void retrieve() throws DaException
    {
		// As with add(), the forwarded name "retrieve()" must match the branch in invokeMethod.
		if ( ! isLocal() && isRemote() )
		{
			Object[] args = {  };
			invokeRemote("retrieve()",args);
			return;
		}
        try
        {
			if ( getConnection() == null )
				throw new DaException("NO_CONNECT_EXIST");

			statement = getConnection().getJdbcConnection().prepareStatement
				(
				"SELECT " +
				"             \"typ\"," +
				"             \"cod\"," +
				"             \"lastacc\"," +
				"             \"tlastacc\"" +
				"         FROM " + getTablePrefix() + "\"accesright\" WHERE " +
				"             \"elemkey\" = ? AND " +
				"             \"name\" = ? AND " +
				"             \"firstname\" = ? "
				);
			if (getElemkey() == null) 
				throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
			if (getElemkey().length() > 10) 
				throw new DaException("INVALID_LENGTH", "elemkey");
			statement.setObject(1, getElemkey(),java.sql.Types.CHAR);
			if (getName() == null) 
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
			if (getName().length() > 40) 
				throw new DaException("INVALID_LENGTH", "name");
			statement.setObject(2, getName(),java.sql.Types.VARCHAR);
			if (getFirstname() == null) 
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
			if (getFirstname().length() > 30) 
				throw new DaException("INVALID_LENGTH", "firstname");
			statement.setObject(3, getFirstname(),java.sql.Types.VARCHAR);
            ResultSet rs = statement.executeQuery();
            // When no row matches the key, METHOD_NO_RESULTS is thrown; only the first row of the
            // result is read.
            if (!rs.next())
            {
                statement.close();
                throw new DaException("METHOD_NO_RESULTS");
            }
            // Each value is loaded through its silent setter. When wasNull() reports SQL NULL, the
            // field is set to null explicitly. The column indexes 1 to 4 follow the SELECT list
            // order.
            setTypSilently( rs.getString(1) );
            if (rs.wasNull()) setTypSilently( null );
            setCodSilently( rs.getString(2) );
            if (rs.wasNull()) setCodSilently( null );
            setLastaccSilently( rs.getTimestamp(3) );
            if (rs.wasNull()) setLastaccSilently( null );
            setTlastaccSilently( rs.getTimestamp(4) );
            if (rs.wasNull()) setTlastaccSilently( null );
            rs.close(); 
            statement.close();
        }
        catch (SQLException e) 
        {
            throw new DaException("ERROR_IN_METHOD","retrieve() ",e);
        }
        finally 
        {
        	closeStatementQuietly();
        	statement = null;
        	setBusy(false);
        }
        setModified(false);
        // Unlike the write methods, retrieve() notifies through fireSqlEvent rather than
        // fireStatement.
        dispatcher.fireSqlEvent("retrieve()",null);
    }

    void markAllModified()
    {
        // Forces every updatable column into the next UPDATE. This is used when the key has
        // changed, so that the full row is written.
        for ( int i=0; i < modified.length; i++ ) modified[i] = true;
    }


	// ---------------- setCod --------------

	public void setCod(java.lang.String cod) 
	{
    	java.lang.String old = this.cod;
		// Index 1 is cod's slot in modified[], following the schema's updatable column order.
		// setModified(true) then marks the whole record as changed.
		modified[1] = true;
        this.cod = cod;
        setModified(true);
        changeSupport.firePropertyChange("cod", old, cod);
	}

    /**
     * Replaces the whole key. A null key is rejected, and the forwarder is rebuilt if
     * deserialization left it null. Every key change flag is set, and events are fired for dataId
     * and for each key part, with the old values taken from the previous key.
     */
    public void setDataId(AccessRightKey dataId) throws DaException
    {
		if ( dataId == null ) 
			throw new DaException("CANT_SET_DATAID_NULL");
    	AccessRightKey old = this.dataId;
        this.dataId = dataId; 
        if ( dataIdHelper == null ) dataIdHelper = new PropertyForwarder(this.dataId,this);
        else dataIdHelper.setSource(this.dataId);
        setModified(true);
        for ( int i = 0; i < this.dataId.changedFlags.length; i++) this.dataId.changedFlags[i] = true;
        firePropertyChange("dataId", old,dataId);
        firePropertyChange("elemkey", old.getElemKey(),dataId.getElemKey());
        firePropertyChange("name", old.getName(),dataId.getName());
        firePropertyChange("firstname", old.getFirstName(),dataId.getFirstName());
    }
 

    public static void setDefaultConnection( DbConnection con ) 
    { 
        defaultConnection = con; 
    } 

	// --------- setElemkey -------------

	/** sets the element part of the primary key of this object. note that 
		this only sets the dataId, the other values are not refetched. */
	public void setElemkey(java.lang.String elemkey)
	{
		// Changes only the key object, not this record's modified[] flags; isModified() picks up
		// the change through dataId.getModified(). The value columns keep their current contents.
		dataId.setElemKey(elemkey);
	}

	public void setFirstname(java.lang.String firstname)
	{
		dataId.setFirstName(firstname);
	}

	public void setLastacc(java.sql.Timestamp lastacc) 
	{
    	java.sql.Timestamp old = this.lastacc;
		// Index 2 is lastacc's slot in modified[].
		modified[2] = true;
        this.lastacc = lastacc;
        setModified(true);
        changeSupport.firePropertyChange("lastacc", old, lastacc);
	}


	/** sets the object changed state. the modified flags of this object and
		its dataId are reset when called with false. */
	public void setModified(boolean doDeep)
	{
        // Only false resets state here: it clears the key's flag and every per-column flag. True
        // is passed to the superclass alone, which leaves modified[] as the setters left it.
        if ( ! doDeep ) 
        {
			dataId.setModified(false);
            for ( int i=0; i < modified.length; i++ ) modified[i] = false; 
        } 
        super.setModified(doDeep);
    }

	public void setName(java.lang.String name)
	{
		dataId.setName(name);
	}

	// --------------------- setDataObject ------------------

	public void setDataObject(ObservableModel dat) throws DaException
	{
		// The cast means a data object of any other ObservableModel type throws ClassCastException
		// rather than DaException.
		setDataId((AccessRightKey) dat ); 
	}

	// ------------------- setTablePrefix ----------------------

	/**
		sets the prefix that is put before the table name in the sql
		statements. a missing trailing dot is appended; null or ""
		means no prefix.
	*/
	public static void setTablePrefix(java.lang.String sTablePrefix)
	{
		// The prefix is normalised so that the SQL gets schema.table. For example, "sales" becomes
		// "sales." and "sales." stays as it is, giving sales."accesright". Both null and "" result
		// in no prefix.
		if (sTablePrefix == null) tablePrefix = "";
		else if (sTablePrefix.equals("")) tablePrefix = sTablePrefix;
		else if (sTablePrefix.endsWith(".")) tablePrefix = sTablePrefix;
		else tablePrefix = sTablePrefix + ".";
	}

	// --------------------- setTlastacc 

	public void setTlastacc(java.sql.Timestamp tlastacc) 
	{
    	java.sql.Timestamp old = this.tlastacc;
		// Index 3 is tlastacc's slot in modified[].
		modified[3] = true;
        this.tlastacc = tlastacc;
        setModified(true);
        changeSupport.firePropertyChange("tlastacc", old, tlastacc);
	}

	// ---------------- settyp --------------

	public void setTyp(java.lang.String typ) 
	{
    	java.lang.String old = this.typ;
		// Index 0 is typ's slot in modified[].
		modified[0] = true;
        this.typ = typ;
        setModified(true);
        changeSupport.firePropertyChange("typ", old, typ);
	}

	// ----------------- getTyp -------------------

	public java.lang.String getTyp() 
	{
    	return typ;
	}


	public java.sql.Timestamp getLastacc() 
	{
    	return lastacc;
	}

	/** gets the value of the element part of the primary key */
	public java.lang.String getElemkey()
	{
		// The three key getters read from dataId, so they reflect the key that setDataId()
		// installed most recently.
		return dataId.getElemKey();
	}


	public java.lang.String getName()
	{
		return dataId.getName();
	}

	public java.lang.String getFirstname()
	{
		return dataId.getFirstName();
	}

	// --------------- getTlastacc ---------

	public java.sql.Timestamp getTlastacc() 
	{
    	return tlastacc;
	}

	public String toString()
	{
		// The fields are joined with a dot. For example, key parts K1, N and F with typ A, cod B
		// and no timestamps give "K1.N.F.A.B.null.null".
		return formatWithSeparator(".");
	}

	public String formatWithSeparator(String sep)
	{
		// String.valueOf turns each null field into the text "null"; the separator is placed
		// between fields only, with none at either end.
		return 			
		String.valueOf(getElemkey()) + sep + 
		String.valueOf(getName()) + sep + 
		String.valueOf(getFirstname()) + sep + 
		String.valueOf(getTyp()) + sep + 
		String.valueOf(getCod()) + sep + 
		String.valueOf(getLastacc()) + sep + 
		String.valueOf(getTlastacc()) ;
	}


	// --------------------- update -----------------

  public void update() throws DaException
    {
		if ( ! isLocal() && isRemote() )
		{
			// Forwarded with null arguments, while the other methods pass an empty array;
			// invokeMethod does not read args for "update()".
			invokeRemote("update()",null);
			return;
		}
    	try
        {
			if ( getConnection() == null ) 
				throw new DaException("NO_CONNECT_EXIST");
            // Refuses to run when neither the columns nor the key have changed, so an UPDATE with
            // no SET columns is never prepared.
            if ( ! isModified() ) 
                throw new DaException("NO_CHANGES_MADE");
            // A changed key flags every column, so the full row is written.
            if ( dataId.getModified() ) markAllModified();
            // The SQL holds only the flagged columns, and binding uses a running index in the same
            // schema order, followed by the three key parts. For example, with only cod and
            // tlastacc changed, the flags are {false,true,false,true}: cod is bound at 1, tlastacc
            // at 2, and elemkey, name and firstname at 3, 4 and 5.
            statement = getConnection().getJdbcConnection().prepareStatement
            ( schema.buildUpdateSql(getTablePrefix(),modified) );	 
            int idx = 1;

            if (modified[0])
            {
				if (getTyp() == null) 
					throw new DaException("COLUMN_NOT_NULLABLE", "typ");
				if (getTyp().length() > 1) 
					throw new DaException("INVALID_LENGTH", "typ");
				statement.setObject(idx++, getTyp(),java.sql.Types.CHAR);
            }
            if (modified[1])
            {
				if (getCod() == null) 
					throw new DaException("COLUMN_NOT_NULLABLE", "cod");
				if (getCod().length() > 1) 
					throw new DaException("INVALID_LENGTH", "cod");
				statement.setObject(idx++, getCod(),java.sql.Types.CHAR);
            }
            if (modified[2])
            {
				if (getLastacc() == null) 
					throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
				statement.setObject(idx++, getLastacc(),java.sql.Types.TIMESTAMP);
            }
            if (modified[3])
            {
				if (getTlastacc() == null) 
					throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");
				statement.setObject(idx++, getTlastacc(),java.sql.Types.TIMESTAMP);
            }
			if (getElemkey() == null) 
				throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
			if (getElemkey().length() > 10) 
				throw new DaException("INVALID_LENGTH", "elemkey");
            statement.setObject(idx++, getElemkey(),java.sql.Types.CHAR);
			if (getName() == null) 
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
			if (getName().length() > 40) 
				throw new DaException("INVALID_LENGTH", "name");
            statement.setObject(idx++, getName(),java.sql.Types.VARCHAR);
			if (getFirstname() == null) 
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
			if (getFirstname().length() > 30) 
				throw new DaException("INVALID_LENGTH", "firstname");
            statement.setObject(idx++, getFirstname(),java.sql.Types.VARCHAR);
            // Zero or multiple affected rows throw here, before setModified(false), so the flags
            // stay set after a failed update.
            int anz = statement.executeUpdate(); 	
            if ( anz == 0) throw new DaException("METHOD_AFFCTD_NOROWS");
            if ( anz > 1 ) throw new DaException("METHOD_AFFCTD_MULTROWS");
        } 
        catch (SQLException e) 
		{
			  throw new DaException("ERROR_IN_METHOD","update() ",e);
		} 
		finally
		{ 
			// Closing happens here rather than through closeStatementQuietly, so a failure on
			// close surfaces as a DaException for update().
			try { if ( statement != null ) statement.close(); }
			catch ( SQLException el) {throw new DaException("ERROR_IN_METHOD","update() ",el); }
			statement = null;
            setBusy(false);
		}

        setModified(false);
        dispatcher.fireStatement("update()",null);
    }



    /**
     * Writes a row under a new key. The argument supplies the new key values, and the record's
     * current key selects the row. After exactly one row is affected, setDataId() installs the new
     * key on this object.
     */
    public void updateByDataId(AccessRightKey dataId) throws DaException
    {
        if ( ! isLocal() && isRemote() )
        {
            Object[] args = { dataId };
            invokeRemote("update(dataId)",args);
            return;
        }
        try
        {
			if ( getConnection() == null ) 
				throw new DaException("NO_CONNECT_EXIST");
			if ( dataId == null )
				throw new DaException("CANT_SET_DATAID_NULL"); 
            // The check is on this object's current key, not on the argument, so a pending key
            // edit on the record forces all columns into the statement.
            if ( this.dataId.getModified() ) markAllModified();
            // The binding order is: the new key parts from the argument first, then the flagged
            // value columns in schema order, then the current key parts. The SQL that
            // buildFullUpdateSql produces must place its parameters in that order.
            statement = getConnection().getJdbcConnection().prepareStatement
            ( schema.buildFullUpdateSql(getTablePrefix(),modified) );	
            int idx = 1;

			if (dataId.getElemKey() == null) 
				throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
			if (dataId.getElemKey().length() > 10) 
				throw new DaException("INVALID_LENGTH", "elemkey");
            statement.setObject(idx++, dataId.getElemKey(),java.sql.Types.CHAR);
			if (dataId.getName() == null) 
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
			if (dataId.getName().length() > 40) 
				throw new DaException("INVALID_LENGTH", "name");
            statement.setObject(idx++, dataId.getName(),java.sql.Types.VARCHAR);
			if (dataId.getFirstName() == null) 
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
			if (dataId.getFirstName().length() > 30) 
				throw new DaException("INVALID_LENGTH", "firstname");
            statement.setObject(idx++, dataId.getFirstName(),java.sql.Types.VARCHAR);

            if (modified[0])
            {
				if (getTyp() == null) 
					throw new DaException("COLUMN_NOT_NULLABLE", "typ");
				if (getTyp().length() > 1) 
					throw new DaException("INVALID_LENGTH", "typ");
				statement.setObject(idx++, getTyp(),java.sql.Types.CHAR);
            }
            if (modified[1])
            {
				if (getCod() == null) 
					throw new DaException("COLUMN_NOT_NULLABLE", "cod");
				if (getCod().length() > 1) 
					throw new DaException("INVALID_LENGTH", "cod");
				statement.setObject(idx++, getCod(),java.sql.Types.CHAR);
            }
            if (modified[2])
            {
				if (getLastacc() == null) 
					throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
				statement.setObject(idx++, getLastacc(),java.sql.Types.TIMESTAMP);
            }
            if (modified[3])
            {
				if (getTlastacc() == null) 
					throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");
				statement.setObject(idx++, getTlastacc(),java.sql.Types.TIMESTAMP);
            }
			if (getElemkey() == null) 
				throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
			if (getElemkey().length() > 10) 
				throw new DaException("INVALID_LENGTH", "elemkey");
            statement.setObject(idx++, getElemkey(),java.sql.Types.CHAR);
			if (getName() == null) 
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
			if (getName().length() > 40) 
				throw new DaException("INVALID_LENGTH", "name");
            statement.setObject(idx++, getName(),java.sql.Types.VARCHAR);
			if (getFirstname() == null) 
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
			if (getFirstname().length() > 30) 
				throw new DaException("INVALID_LENGTH", "firstname");
            statement.setObject(idx++, getFirstname(),java.sql.Types.VARCHAR);
            int anz = statement.executeUpdate(); 	
            if ( anz == 0) throw new DaException("METHOD_AFFCTD_NOROWS");
            if ( anz > 1 ) throw new DaException("METHOD_AFFCTD_MULTROWS");
            // Runs only after the row count check, so on failure the record keeps its old key. It
            // also re-raises the key change flags, which setModified(false) below then clears.
            setDataId(dataId);

        } 
        catch (SQLException e) 
		{
			  throw new DaException("ERROR_IN_METHOD","update(dataId) ",e);
		} 
		finally
		{ 
			try { if ( statement != null ) statement.close(); }
			catch ( SQLException el) {throw new DaException("ERROR_IN_METHOD","update(dataId) ",el); }
			statement = null;
            setBusy(false);
		}

        setModified(false);
        dispatcher.fireStatement("update(dataId)",null);
    }


    /**
     * Writes all four value columns whatever the flags say and does not check isModified(), so
     * unchanged values are written too.
     */
    public void updateAll() throws DaException
    {
		if ( ! isLocal() && isRemote() )
        {
            invokeRemote ("updateAll()", new Object[] { });
            return;
        }
      try
        {
			if ( getConnection() == null ) 
				throw new DaException("NO_CONNECT_EXIST");
            statement = getConnection().getJdbcConnection().prepareStatement
				(
				"UPDATE " + getTablePrefix() + "\"accesright\" SET " +
				"                   \"typ\" = ?, " +
				"                   \"cod\" = ?, " +
				"                   \"lastacc\" = ?, " +
				"                   \"tlastacc\" = ?" +
				"         WHERE " +
				"             \"elemkey\" = ? AND " +
				"             \"name\" = ? AND " +
				"             \"firstname\" = ? "
				);
			// All four value columns must be non-null for this statement, even columns that were
			// never set on this object.
			if (getTyp() == null) 
				throw new DaException("COLUMN_NOT_NULLABLE", "typ");
			if (getTyp().length() > 1) 
				throw new DaException("INVALID_LENGTH", "typ");
			statement.setObject(1, getTyp(),java.sql.Types.CHAR);
			if (getCod() == null) 
				throw new DaException("COLUMN_NOT_NULLABLE", "cod");
			if (getCod().length() > 1) 
				throw new DaException("INVALID_LENGTH", "cod");
			statement.setObject(2, getCod(),java.sql.Types.CHAR);
			if (getLastacc() == null) 
				throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
			statement.setObject(3, getLastacc(),java.sql.Types.TIMESTAMP);
			if (getTlastacc() == null) 
				throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");
			statement.setObject(4, getTlastacc(),java.sql.Types.TIMESTAMP);
			if (getElemkey() == null) 
				throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
			if (getElemkey().length() > 10) 
				throw new DaException("INVALID_LENGTH", "elemkey");
			statement.setObject(5, getElemkey(),java.sql.Types.CHAR);
			if (getName() == null) 
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
			if (getName().length() > 40) 
				throw new DaException("INVALID_LENGTH", "name");
			statement.setObject(6, getName(),java.sql.Types.VARCHAR);
			if (getFirstname() == null) 
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
			if (getFirstname().length() > 30) 
				throw new DaException("INVALID_LENGTH", "firstname");
			statement.setObject(7, getFirstname(),java.sql.Types.VARCHAR);
            int affectedRows = statement.executeUpdate();
            if (affectedRows == 0)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            else if(affectedRows > 1)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();
        }
        catch (SQLException e) 
        {
            throw new DaException("ERROR_IN_METHOD","updateAll() ",e);
        }
        finally 
        {
        	closeStatementQuietly();
        	statement = null;
        	setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("updateAll()",null);
    } 



	// -------------- invokeMethod ------------------

	/** runs a forwarded statement by its name; unknown names are ignored */
	public void invokeMethod(String statement, Object[] args) throws Exception
	{
       // Maps the names used by the remote forwarding back to local calls. The "update(dataId)"
       // branch expects args[0] to be an AccessRightKey, and a name that matches no branch does
       // nothing.
       if ( statement.equals("retrieve()") )
            retrieve();
       else if ( statement.equals("add()"))
            add();
        else if (statement.equals("delete()"))
            delete();
        else if (statement.equals("updateAll()"))
            updateAll();
        else if (statement.equals("update(dataId)"))
        updateByDataId((AccessRightKey) args[0]);
        else if (statement.equals("update()"))
            update(); 
    }

    /**
     * Only delegates to BaseRecord. The SQL methods call it with false in their finally blocks.
     */
    protected void setBusy(boolean busy)
    {
		 super.setBusy(busy);
    }

}
