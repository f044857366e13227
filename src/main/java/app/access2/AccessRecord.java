package app.access2;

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

/**
 * Serves as a container for the columns of a record
 *
 */
public class AccessRecord
	extends BaseRecord
	implements Cloneable, Serializable
{
	//------------------------------------------------------------
	// private instance variables
	//------------------------------------------------------------
	private static DbConnection defaultConnection;
    /**
     * Not serialized; readObject rebuilds it so changes on dataId are forwarded to this record
     * again after deserialization.
     */
    private transient PropertyForwarder dataIdListener;
	private DataIdentifier dataId;	// contains primKey
	private String accKey = null;
	private String url = null;

	//------------------------------------------------------------
	// private static variables
	//------------------------------------------------------------
	private static String tablePrefix = "";
		
	//------------------------------------------------------------
	// package instance variables
	//------------------------------------------------------------
	boolean [] dirty = {false, false};
		
	//------------------------------------------------------------
	// static
	//------------------------------------------------------------
    static UpdateSqlBuilder sqlBuilder = new UpdateSqlBuilder(
        "TACCES", 
        new String[] {"PRIMKEY"},      // an array of primary key column names
        new String[] {"ACCKEY", "URLNM"},      // an array of other column names
        new String[] {"PRIMKEY"},        // an array of column names in where clause
        null);        // an array of column names in the order by clause

    //------------------------------------------------------------
	/**
	 * Creates a new instance of AccessRecord
    */
	public AccessRecord()
	{
        this(null, null);
    }

	//------------------------------------------------------------
	/**
	 * Creates a new instance of AccessRecord
	 *
     */
	public AccessRecord(final DbConnection connection)
	{
        this(null, connection);
    }

	//------------------------------------------------------------
	/**
	 * Creates a new instance of AccessRecord
    */
	public AccessRecord(final DataIdentifier _dataId)
	{
        this(_dataId, null);
	}

	//------------------------------------------------------------
	/**
	 * Creates a new instance of AccessRecord
	 *
     */
	public AccessRecord(final DataIdentifier _dataId, final DbConnection connection)
	{
        // A null identifier is replaced by a fresh one. Together with setDataId rejecting null,
        // dataId is never null.
        super(connection);
	    if (_dataId == null)
		    this.dataId = new DataIdentifier();
	    else
		    this.dataId = _dataId;

        // Must come after dataId is assigned, because the forwarder is bound to that instance.
        this.dataIdListener = new PropertyForwarder(this.dataId, this);
	}

	private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
		in.defaultReadObject();
		this.dataIdListener = new PropertyForwarder(this.dataId, this);
	}

	//------------------------------------------------------------
	// called when this bean is remotely executed
	//------------------------------------------------------------
	public void invokeMethod(final String methodName, final Object [] values)
		throws Exception
	{
		// Names must match exactly the strings each operation passes to invokeRemote; an unknown
		// name does nothing. Only "update(dataId)" reads values, and values[0] must be a
		// DataIdentifier.
		if (methodName.equals("retrieve()"))
			this.retrieve();
		else if (methodName.equals("add()"))
			this.add();
		else if (methodName.equals("delete()"))
			this.delete();
		else if (methodName.equals("updateAll()"))
			this.updateAll();
		else if (methodName.equals("update(dataId)"))
			this.updateWithDataId((DataIdentifier) values[0]);
		else if (methodName.equals("update()"))
			this.update();
	}

	//------------------------------------------------------------
	// package methods
	//------------------------------------------------------------
	protected StatementEventDispatcher getObserver()
	{
		return this.dispatcher;
	}

    //------------------------------------------------------------
    /**
     * Returns the installed default connection, or the system
     * default if none is installed.
     *
     * @return
     */
    protected static DbConnection getDefaultConnection()
    {
        // Unlike getConnection, this ignores the record's own connection.
        if (defaultConnection != null)
            return defaultConnection;
        
        return DbConnection.getDefault();
    }

    //------------------------------------------------------------
	/**
	 * Stores the acc key without marking it as modified.
	 *
	 * @param accKey
	 */
	void storeAccKey(final String accKey)
	{
        // Neither branch sets a dirty flag or the modified state, so values loaded from the
        // database are not written back by update().
        if (enabled)
        {
            // required to ensure property change events are fired 
            // properly.
        
            final String oldValue = this.accKey;
            this.accKey = accKey;
            changeSupport.firePropertyChange("acckey", oldValue, accKey);
        }
        else
            this.accKey = accKey;
	}

	protected void setBusy(final boolean _busy)
	{
		super.setBusy(_busy);
	}

	//------------------------------------------------------------
	/**
	 * Stores the primKey without marking it as modified.
	 *
	 * @param primKey
	 */
	void storePrimKey(final String primKey)
	{
		// The key lives only in dataId; this also leaves its dirty flag untouched.
		this.dataId.storePrimKey(primKey);
	}

	//------------------------------------------------------------
	/**
	 * Stores the url without marking it as modified.
	 *
	 * @param url
	 */
	void storeUrl(final String url)
	{
        if (enabled)
        {
            // required to ensure property change events are fired 
            // properly.
        
            final String oldValue = this.url;
            this.url = url;
            changeSupport.firePropertyChange("urlnm", oldValue, url);
        }
        else
            this.url = url;
	}

    
    //------------------------------------------------------------
	/**
	 * INSERTs row(s) based on this Bean's data fields values
	 * <P>
	 * Is executed remotely when this bean is remote and not local.
	 *         
	 * @throws DaException
	 *            if the connection is null
	 * @throws DaException
	 *            if a column (bound to this method call) is null and
	 *            the column cannot contain null values.            
	 * @throws DaException
	 *            if a column (bound to this method call) exceeds the
	 *            length of the corresponding database column
	 * @throws DaException
	 *            if affected rows are zero (this method call was not 
	 *            able to add the row to the table).
	 * @throws DaException
	 *            if affected rows are greater than one.
	 *
     */
	public void add()
		throws DaException
	{
		// A remote call returns here, so the local modified state is not cleared and no local
		// event is fired.
		if (!isLocal() && isRemote())
		{
			invokeRemote("add()", new Object[0]);
			return;
		}

		try
		{
			// getConnection falls back to DbConnection.getDefault(), so this fails only when that
			// also returns null.
			if (getConnection() == null)
				throw new DaException("NO_CONNECT_EXIST");

			// construct sql statement string
			//
			final StringBuffer _sql = new StringBuffer("INSERT INTO ");
			// setTablePrefix has already added the dot; a prefix of "APP" yields "APP.TACCES".
			_sql.append(getTablePrefix());
			_sql.append("TACCES (");
			_sql.append("                   PRIMKEY,");
			_sql.append("                   ACCKEY,");
			_sql.append("                   URLNM )");
			_sql.append("           VALUES (?,");  // PRIMKEY           
			_sql.append("                   ?,");  // ACCKEY           
			_sql.append("                   ?) "); // URLNM           

			// get prepared statement object (pre-compiled SQL)
			//
			statement = getConnection().getJdbcConnection().prepareStatement(_sql.toString());

			// PrimKey
			//
			if (getPrimKey() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
			// Limits used throughout are 10 characters for PRIMKEY and ACCKEY and 255 for URLNM,
			// checked before binding so the error names the column.
			if (getPrimKey().length() > 10)
				throw new DaException("INVALID_LENGTH", "primkey");

			statement.setObject(1, getPrimKey(), java.sql.Types.CHAR);
		
			// AccKey
			//
			if (getAccKey() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "acckey");
			if (getAccKey().length() > 10)
				throw new DaException("INVALID_LENGTH", "acckey");

			statement.setObject(2, getAccKey(), java.sql.Types.CHAR);
		
			// Url
			//
			if (getUrl() == null)
				statement.setNull(3, java.sql.Types.VARCHAR);
			else
			{
				// URLNM is the only column that accepts null and is then bound as SQL NULL; a
				// non-null value is still length-checked.
				if (getUrl().length() > 255)
					throw new DaException("INVALID_LENGTH", "urlnm");

				statement.setObject(3, getUrl(), java.sql.Types.VARCHAR);
        	}
		
			// invokeMethod SQL statement
			//
			int count = statement.executeUpdate();
			// Exactly one row must be affected. The statement has already run, so an error here is
			// raised after the server processed it.
			if (count == 0)
			{
				statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			}
			
			if (count > 1)
			{
				statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}

			statement.close();
		}
		catch (final SQLException ex)
		{
			throw new DaException("ERROR_IN_METHOD", "add() ", ex);
		}
		finally
		{
			// Runs on every path, including checks that throw before a statement is prepared, so
			// the busy flag is always cleared.
			closeStatementQuietly();
			statement = null;
			setBusy(false);
		}
		
		// Reached only on success. It clears the dirty flags and modified state of the record and
		// its DataIdentifier before listeners are told.
		setModified(false);
		dispatcher.fireStatement("add()", null);
    }

    //------------------------------------------------------------
    /**
     * @see Object#clone
     *
     * Method to clone an object (clones all instance variables
     * local to this bean, but not variables to which this bean has
     * references).  
     * 
     * The cloned object is returned as an Object
     *
     */
	public Object clone()
	{
		// Fields are assigned directly instead of through the setters, so the clone starts
		// unmodified with clear dirty flags. It shares the own connection but gets its own
		// identifier.
		AccessRecord dst = new AccessRecord((DataIdentifier)this.dataId.clone(), getOwnConnection());

		dst.accKey = this.accKey;
		dst.url = this.url;

		return dst;
    }

    //------------------------------------------------------------
	/**
	 * DELETEs row(s) using the primary key data field (only)
	 * <P>
	 * Is executed remotely when this bean is remote and not local.
	 *         
	 * @throws DaException
	 *            if the connection is null
	 * @throws DaException
	 *            if a column (bound to this method call) is null and
	 *            the column cannot contain null values.            
	 * @throws DaException
	 *            if a column (bound to this method call) exceeds the
	 *            length of the corresponding database column
	 * @throws DaException
	 *            if affected rows are zero (this method call was not 
	 *            able to delete the row from the table).
	 * @throws DaException
	 *            if affected rows are greater than one.
	 *            
     */
	public void delete()
		throws DaException
	{
		if (!isLocal() && isRemote())
		{
			invokeRemote("delete()", new Object[0]);
			return;
		}

		try
		{
			if (getConnection() == null)
				throw new DaException("NO_CONNECT_EXIST");

			// construct sql statement string
			//
			final StringBuffer _sql = new StringBuffer("DELETE FROM ");
			_sql.append(getTablePrefix());
			_sql.append("TACCES WHERE ");
			_sql.append("             PRIMKEY = ? ");

			// get prepared statement object (pre-compiled SQL)
			//
			statement = getConnection().getJdbcConnection().prepareStatement(_sql.toString());

			// PrimKey
			//
			if (getPrimKey() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
			if (getPrimKey().length() > 10)
				throw new DaException("INVALID_LENGTH", "primkey");
		
			statement.setObject(1, getPrimKey(), java.sql.Types.CHAR);

			// invokeMethod SQL statement
			//
			int count = statement.executeUpdate();
			if (count == 0)
			{
				statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			}

			if (count > 1)
			{
				statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}

			statement.close();
		}
		catch (final SQLException ex)
		{
			throw new DaException("ERROR_IN_METHOD", "delete() ", ex);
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

    //------------------------------------------------------------
    /**
     * Method to compare objects (compares all instance variables 
     * local to this bean, but not variables to which this bean has
     * references).  
     * 
     * Returns true if the objects are "equal".
     * 
     */
    public boolean equals(final Object src)
    {
    	// Compares the key and both columns, treating two nulls as equal. Connection, dirty flags
    	// and modified state are ignored.
    	if (!(src instanceof AccessRecord))
    		return false;
    	AccessRecord _src = (AccessRecord) src;
    	
		if (!this.dataId.equals(_src.dataId))
		    return false;

    	// The reference check lets the same string or two nulls pass; otherwise both must be
    	// non-null and equal.
    	if (this.accKey != _src.accKey)
    	{
    		if ((this.accKey == null) || (_src.accKey == null))
    			return false;
    		if (!(this.accKey.equals(_src.accKey))) return false;
    	}
		
    	if (this.url != _src.url)
    	{
    		if ((this.url == null) || (_src.url == null))
    			return false;
    		if (!(this.url.equals(_src.url))) return false;
    	}
		
        return true;
    }

    //------------------------------------------------------------
    /**
     * Returns the value of the ACCKEY column
     */
    public String getAccKey()
    {
        return accKey;
    }

    //------------------------------------------------------------
    /**
     * Returns an array of bean properties
     * in this class.
     */
	public Object[] getValues()
	{
		// Order is PRIMKEY, ACCKEY, URLNM, the same as formatColumns.
		final Object[] _values = new Object[3];
    
		_values[0] = this.getPrimKey();
		_values[1] = this.getAccKey();
		_values[2] = this.getUrl();
		return _values;
	}

    //------------------------------------------------------------
    /**
     * Returns an array of bean properties as strings
     * in this class.
     */
	public String[] getStringValues()
	{
		final String[] _values = new String[3];
    
		_values[0] = this.getPrimKey();
		_values[1] = this.getAccKey();
		_values[2] = this.getUrl();
		return _values;
	}

    //------------------------------------------------------------
	/**
	 * Returns a the current database connection.
	 * 
	 * <p>
	 * The order of precedence for connections is:
	 * <ul>
	 * <li> defined for this object
	 * <li> the static default
	 * <li> the system default
	 * </ul>
     */
	public DbConnection getConnection()
	{
    	if (getOwnConnection() != null)
    		return getOwnConnection();
    	
    	// The stored connection is static and shared by all records.
    	if (getStoredConnection() != null)
    		return getStoredConnection();

        return DbConnection.getDefault();
	}

    //------------------------------------------------------------
    /**
     * Returns the DataIdentifier bean
     */
	public DataIdentifier getDataId()
	{
		return this.dataId;
	}

    //------------------------------------------------------------
	/**
	 * Returns the installed default connection.
	 *
     */
	public static DbConnection getStoredConnection()
	{
    	return defaultConnection;
    }

    //------------------------------------------------------------
	/**
	 * Returns the DataIdentifier bean
	 */
	public ObservableModel getDataIdObject()
	{
		return this.dataId;
	}

	//------------------------------------------------------------
	/**
	 * Returns the PRIMKEY column of the table.
	 * An "unset" primary key is indicated by having its value set to null. 
     */
	public String getPrimKey()
	{
		return this.dataId.getPrimKey();
	}

    //------------------------------------------------------------
    /**
     * Returns the DATABASE prefix for tablenames
     */
 	public static String getTablePrefix()
 	{
        return tablePrefix;
 	}

    //------------------------------------------------------------
    /**
     * Returns the value of the URLNM column.
     */
	public String getUrl()
	{
        return url;
	}

    //------------------------------------------------------------
    /**
     * Returns true if the object may be updatable
     */
	public boolean isUpdatable()
	{
		return true;
	}

    //------------------------------------------------------------
    /**
     * Returns true if the object is has a generated primary key
     * column
     */
	public boolean isAutoIncrement()
	{
		return	false;
	}

    //------------------------------------------------------------
    /**
     * Returns true if this bean or its DataIdentifier has been
     * modified.
     *
     */
	public boolean isModified()
	{
		// A changed primary key counts as a modification even when no column of this record was
		// set.
		return super.isModified() || dataId.getModified();
	}

    //------------------------------------------------------------
    /**
     * Returns true if the object is is locked on the database
     * server
     */
	public boolean isLocked()
	{
        return false;
	}

    //------------------------------------------------------------
    /**
     * Always returns false.
     */
	public boolean isHidden()
	{
        return false;
	}

    //------------------------------------------------------------
    /**
     * Returns true if the object's records may be cached on
     * the client
     */
	public boolean isCacheable()
	{
        return true;
	}

    //------------------------------------------------------------
    /**
     * Retrieves a row from the database server into
     * this bean where the primary key value matches the value present
     * in the primKey column of this bean.
     * 
     * Is executed remotely when this bean is remote and not local.
     *         
     * @throws DaException
     *            if the connection is null
     * @throws DaException
     *            if the primkey column is null and
     *            the column cannot contain null values.            
     * @throws DaException
     *            if the primkey column exceeds the
     *            length of the corresponding database column
     * @throws DaException
     *            if no rows are returned from the query (this method call was not 
     *            able to obtain any rows using this primkey value in the TACCES 
     *            table.
     * 
     * The data is placed into this bean's instance variables
     *
     */
	public void retrieve() 
		throws DaException
	{
		if (!isLocal() && isRemote())
		{
			invokeRemote("retrieve()", new Object[0]);
			return;
		}

		try
		{
			if (getConnection() == null)
				throw new DaException("NO_CONNECT_EXIST");

			final StringBuffer _sql = new StringBuffer("SELECT");
			_sql.append("              ACCKEY,");
			_sql.append("             URLNM");
			_sql.append("         FROM ");
			_sql.append(getTablePrefix());
			_sql.append("TACCES WHERE ");
			_sql.append("             PRIMKEY = ? ");

			statement = getConnection().getJdbcConnection().prepareStatement(_sql.toString());

			// PRIMKEY
			//
			if (getPrimKey() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
			if (getPrimKey().length() > 10)
				throw new DaException("INVALID_LENGTH", "primkey");
		
			statement.setObject(1, getPrimKey(), java.sql.Types.CHAR);

			// invokeMethod SQL statement
			//
			ResultSet rs = statement.executeQuery();
			// PRIMKEY selects at most the first row; any further rows are ignored.
			if (rs.next())
			{
   	    		// The store methods are used so loaded values are not marked dirty.
   	    		storeAccKey(rs.getString(1));
				if (rs.wasNull()) storeAccKey(null);

   	    		storeUrl(rs.getString(2));
				if (rs.wasNull()) storeUrl(null);

				statement.close();
			}
			else
			{
				statement.close();
				throw new DaException("METHOD_NO_RESULTS");
			}
		}
		catch (final SQLException ex)
		{
			throw new DaException("ERROR_IN_METHOD", "retrieve() ", ex);
		}
		finally
		{
			closeStatementQuietly();
			statement = null;
			setBusy(false);
		}
	
		setModified(false);
		dispatcher.fireSqlEvent("retrieve()", null);
	}

    //------------------------------------------------------------
	/**
	 * Sets the ACCKEY column and marks it as modified.
	 */
	public void setAccKey(final String _acckey)
	{
		final String oldValue = this.accKey;
		// dirty[0] is ACCKEY and dirty[1] is URLNM, the order of the non-key columns in
		// sqlBuilder. The update methods bind in that order.
		this.dirty[0] = true;
		
		this.accKey = _acckey;
		this.setModified(true);
		// Fired after the modified state is set, so listeners already see the record as modified.
		changeSupport.firePropertyChange("acckey", oldValue, _acckey);
	}

	// marks every column as dirty
	void markAllDirty()
	{
		// Used when the key has changed, so the UPDATE writes every column and not only those set.
		for (int _i=0; _i<dirty.length; _i++)
			dirty[_i] = true;
	}
	//------------------------------------------------------------
    /**
	 * Sets the DataIdentifier bean
     *
     */
	public void setDataId(final DataIdentifier newDataId)
		throws DaException
	{	
	    // Rejecting null keeps dataId non-null, which the getters and the event below depend on.
	    if (newDataId == null)
		    throw new DaException("CANT_SET_DATAID_NULL");
		
		final DataIdentifier oldValue = this.dataId;
		this.dataId = newDataId;
        // Events from the new identifier must reach this record, so the forwarder is repointed
        // before anything fires.
        this.dataIdListener.setSource(this.dataId); 
		// setModified(true) keeps existing flags; every flag of the new identifier is then set so
		// its key counts as changed.
		setModified(true);
		
		// mark all dirty
		//
		for (int _i=0; _i<this.dataId.dirty.length; _i++)
			this.dataId.dirty[_i] = true;
		
        firePropertyChange("dataId", oldValue, newDataId);
	    // oldValue is never null because dataId never is.
	    firePropertyChange("primkey", oldValue.getPrimKey(), newDataId.getPrimKey());
	}

    //------------------------------------------------------------
	/**
	 * Installs a new default connection.
	 * 
	 * @param connection
	 */
	public static void setDefaultConnection(final DbConnection connection)
	{
        defaultConnection = connection;
    }

    //------------------------------------------------------------
    /**
     * Sets the modified status for this instance. 
	 * <P>
     * Clearing the status also clears the dirty flags and the
     * DataIdentifier's modified status.
     *
     */
	public void setModified(final boolean _modified)
	{
		// Must set modified on dataId to false before 
		// setModified(true) for AccessRecord is called
		//
        if (!_modified)
        {
        	// Only clearing touches the flags; setModified(true) leaves the dirty flags as they
        	// are.
        	this.dataId.setModified(false);
			for (int _i=0; _i<this.dirty.length; _i++)
				this.dirty[_i] = false;
        }
        super.setModified(_modified);
	}

    //------------------------------------------------------------
	/**
	 * Sets the DataIdentifier bean
	 */
	public void setDataIdObject(final ObservableModel newDataId)
		throws DaException
	{	
		setDataId((DataIdentifier)newDataId);
	}

    //------------------------------------------------------------
	/**
	 * Set the primKey explicitly using a String
	 *
	 * @param primkey
	 */
	public void setPrimKey(final String primkey)
	{
        this.dataId.setPrimKey(primkey);
	}

    //------------------------------------------------------------
	/**
	 * Sets the DATABASE prefix for tablenames
	 *
	 * @param _tablePrefix
     */
	public static void setTablePrefix(final String _tablePrefix)
	{
		// The result is always empty or ends in a dot: null gives "", "APP" gives "APP.", "APP."
		// is kept. It is static and shared by all records.
		if (_tablePrefix == null)
			tablePrefix = "";
		else if (_tablePrefix.equals(""))
			tablePrefix = _tablePrefix;
		else if (_tablePrefix.endsWith("."))
			tablePrefix = _tablePrefix;
		else
			tablePrefix = _tablePrefix + ".";
	}

    //------------------------------------------------------------
	/**
	 * Sets the URLNM column of the table.  
	 * <p>  
	 * If the <code>value</code> parameter is a null object, a <code>null</code> will be
	 * set in the column when the row is inserted in the database.
	 *	
	 * @param _url           
	 */
	public void setUrl(final String _url)
	{
		final String oldValue = this.url;
		this.dirty[1] = true;
		this.url = _url;
		this.setModified(true);
		changeSupport.firePropertyChange("urlnm", oldValue, _url);
	}

    //------------------------------------------------------------
    /**
     * Same as formatColumns(".")
     *
     */
	public String toString()
	{
		return this.formatColumns(".");
	}

    //------------------------------------------------------------
    /**
	 * Used to output column values separated by a delimiter
     *
     */
	public String formatColumns(final String delim)
	{
		StringBuffer _text = new StringBuffer();

		// Null values are written as the text "null"; key "K1", null ACCKEY and URLNM "u" give
		// "K1.null.u".
		_text.append(this.getPrimKey());
		_text.append(delim);
		_text.append(this.getAccKey());
		_text.append(delim);
		_text.append(this.getUrl());
		return _text.toString();
	}

    //------------------------------------------------------------
	/**
	 * UPDATEs row(s) based on this Bean's data fields values and primary 
	 * key field values.
	 * <P>
	 * Is executed remotely when this bean is remote and not local.
	 *         
	 * @throws DaException
	 *            if the connection is null
	 * @throws DaException
	 *            if a column (bound to this method call) is null and
	 *            the column cannot contain null values.            
	 * @throws DaException
	 *            if a column (bound to this method call) exceeds the
	 *            length of the corresponding database column
	 * @throws DaException
	 *            if no columns have been modified
	 * @throws DaException
	 *            if affected rows are zero (this method call was not 
	 *            able to update the row(s) in the table).
	 * @throws DaException
	 *            if affected rows are greater than one.
	 *            
     */
	public void update()
		throws DaException
	{
		if (!isLocal() && isRemote())
		{
			invokeRemote("update()", null);
			return;
		}

		try
		{
			if (getConnection() == null)
				throw new DaException("NO_CONNECT_EXIST");

			// check to see that a column has been modified
			if (!isModified())
				throw new DaException("NO_CHANGES_MADE");

			// Once the key has changed, every column is written.
			if (this.dataId.getModified()) markAllDirty();
			
			// get prepared statement object (pre-compiled SQL)
			//
			statement = getConnection().getJdbcConnection().prepareStatement(sqlBuilder.buildUpdateSql(getTablePrefix(), dirty));

			// Binding must follow the SQL from buildUpdateSql: dirty columns in column-list order,
			// then PRIMKEY for WHERE. With only URLNM dirty, URLNM is parameter 1 and PRIMKEY is
			// 2.
			int colIndex = 1;
			if (dirty[0])
			{
				if (getAccKey() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "acckey");
				if (getAccKey().length() > 10)
					throw new DaException("INVALID_LENGTH", "acckey");
	
				statement.setObject(colIndex++, getAccKey(), java.sql.Types.CHAR);
			}
			
			if (dirty[1])
			{
				if (getUrl() == null)
					statement.setNull(colIndex++, java.sql.Types.VARCHAR);
				else
				{
					if (getUrl().length() > 255)
						throw new DaException("INVALID_LENGTH", "urlnm");
	
					statement.setObject(colIndex++, getUrl(), java.sql.Types.VARCHAR);
				}
			}

			// The WHERE value is the key as it is now on dataId.
			if (getPrimKey() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
			if (getPrimKey().length() > 10)
				throw new DaException("INVALID_LENGTH", "primkey");
			
			statement.setObject(colIndex++, getPrimKey(), java.sql.Types.CHAR);

			// invokeMethod SQL statement
			//
			final int count = statement.executeUpdate();
			// No explicit close here; the finally block closes the statement.
			if (count == 0)
			{
				throw new DaException("METHOD_AFFCTD_NOROWS");
			}

			if (count > 1)
			{
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
		}
		catch (final SQLException ex)
		{
			throw new DaException("ERROR_IN_METHOD", "update() ", ex);
		}
		finally
		{
			// A close failure is raised as DaException. Being thrown from finally, it replaces any
			// exception from the try block.
			try
			{
				// the statement is not prepared when a check fails early
				if (statement != null)
					statement.close();
			}
			catch (final SQLException ex)
			{
				throw new DaException("ERROR_IN_METHOD", "update() ", ex);
			}
			statement = null;
			setBusy(false);
		}
		
		setModified(false);
		dispatcher.fireStatement("update()", null);
    }
	
    //------------------------------------------------------------
	/**
	 * UPDATEs row(s) based on this Bean's data fields values and primary 
	 * key field values, then installs the new DataIdentifier.
	 * <P>
	 * Is executed remotely when this bean is remote and not local.
	 * 
	 * @param newDataIdentifier
	 *            the <code>DataIdentifier</code> bean containing the new primary key         
	 *         
	 * @throws DaException
	 *            if the connection is null
	 * @throws DaException
	 *            if <code>newDataIdentifier</code> is null
	 * @throws DaException
	 *            if a column (bound to this method call) is null and
	 *            the column cannot contain null values.            
	 * @throws DaException
	 *            if a column (bound to this method call) exceeds the
	 *            length of the corresponding database column
	 * @throws DaException
	 *            if affected rows are zero (this method call was not 
	 *            able to update the row(s) in the table).
	 * @throws DaException
	 *            if affected rows are greater than one.
	 *            
     */
	public void updateWithDataId(final DataIdentifier newDataIdentifier)
		throws DaException
	{
		if (!isLocal() && isRemote())
		{
			// invokeMethod casts values[0] back to DataIdentifier.
			invokeRemote("update(dataId)", new Object[] {newDataIdentifier});
			return;
		}

		try
		{
			if (getConnection() == null)
				throw new DaException("NO_CONNECT_EXIST");

			if (newDataIdentifier == null)
				throw new DaException("CANT_SET_DATAID_NULL");
		
			if (this.dataId.getModified()) markAllDirty();
			
			// get prepared statement object (pre-compiled SQL)
			//
			statement = getConnection().getJdbcConnection().prepareStatement(sqlBuilder.buildFullUpdateSql(getTablePrefix(), dirty));

			// Binding must follow buildFullUpdateSql: the new PRIMKEY first, then the dirty
			// columns, then the current PRIMKEY for WHERE. With only ACCKEY dirty, the parameters
			// are new key, ACCKEY, old key.
			int colIndex = 1;
			if (newDataIdentifier.getPrimKey() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
			if (newDataIdentifier.getPrimKey().length() > 10)
				throw new DaException("INVALID_LENGTH", "primkey");

			statement.setObject(colIndex++, newDataIdentifier.getPrimKey(), java.sql.Types.CHAR);		
			
			if (dirty[0])
			{
				if (getAccKey() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "acckey");
				if (getAccKey().length() > 10)
					throw new DaException("INVALID_LENGTH", "acckey");
	
				statement.setObject(colIndex++, getAccKey(), java.sql.Types.CHAR);
			}
			
			if (dirty[1])
			{
				if (getUrl() == null)
					statement.setNull(colIndex++, java.sql.Types.VARCHAR);
				else
				{
					if (getUrl().length() > 255)
						throw new DaException("INVALID_LENGTH", "urlnm");
	
					statement.setObject(colIndex++, getUrl(), java.sql.Types.VARCHAR);
				}
			}

			if (getPrimKey() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
			if (getPrimKey().length() > 10)
				throw new DaException("INVALID_LENGTH", "primkey");
			
			statement.setObject(colIndex++, getPrimKey(), java.sql.Types.CHAR);

			// invokeMethod SQL statement
			//
			final int count = statement.executeUpdate();
			// The new identifier is installed only after exactly one row changed; on any failure
			// the record keeps its old key.
			if (count == 0)
			{
				throw new DaException("METHOD_AFFCTD_NOROWS");
			}

			if (count > 1)
			{
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}

			// success
			//
			
			setDataId(newDataIdentifier);
		}
		catch (final SQLException ex)
		{
			throw new DaException("ERROR_IN_METHOD", "update(dataId) ", ex);
		}
		finally
		{
			try
			{
				// the statement is not prepared when a check fails early
				if (statement != null)
					statement.close();
			}
			catch (final SQLException ex)
			{
				throw new DaException("ERROR_IN_METHOD", "update(dataId) ", ex);
			}
			statement = null;
			setBusy(false);
		}
		
		// This clears the flags setDataId just set, leaving the record unmodified under the new
		// key.
		setModified(false);
		dispatcher.fireStatement("update(dataId)", null);
    }

    //------------------------------------------------------------
	/**
	 * UPDATEs the entire content of a row where the primary key(s) 
	 * match the primary key(s) of the row on the server.
	 * <P>
	 * Is executed remotely when this bean is remote and not local.
	 *         
	 * @throws DaException
	 *            if the connection is null
	 * @throws DaException
	 *            if a column (bound to this method call) is null and
	 *            the column cannot contain null values.            
	 * @throws DaException
	 *            if a column (bound to this method call) exceeds the
	 *            length of the corresponding database column
	 * @throws DaException
	 *            if affected rows are zero (this method call was not 
	 *            able to update the row in the table).
	 * @throws DaException
	 *            if affected rows are greater than one.
	 *            
     */
	public void updateAll()
		throws DaException
	{
		if (!isLocal() && isRemote())
		{
			invokeRemote("updateAll()", new Object[0]);
			return;
		}
		
		try
		{
			if (getConnection() == null)
				throw new DaException("NO_CONNECT_EXIST");

			// Both non-key columns are written regardless of dirty flags, so ACCKEY must be
			// non-null.
			final StringBuffer _sql = new StringBuffer("UPDATE ");
			_sql.append(getTablePrefix());
			_sql.append("TACCES SET ");
			_sql.append("                   ACCKEY = ?, ");
			_sql.append("                   URLNM = ?");
			_sql.append("         WHERE ");
			_sql.append("             PRIMKEY = ? ");

			statement = getConnection().getJdbcConnection().prepareStatement(_sql.toString());

			if (getAccKey() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "acckey");
			if (getAccKey().length() > 10)
				throw new DaException("INVALID_LENGTH", "acckey");
		
			statement.setObject(1, getAccKey(), java.sql.Types.CHAR);

			if (getUrl() == null)
				statement.setNull(2, java.sql.Types.VARCHAR);
			else
			{
				if (getUrl().length() > 255)
					throw new DaException("INVALID_LENGTH", "urlnm");

				statement.setObject(2, getUrl(), java.sql.Types.VARCHAR);
        	}

			if (getPrimKey() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
			if (getPrimKey().length() > 10)
				throw new DaException("INVALID_LENGTH", "primkey");
		
			statement.setObject(3, getPrimKey(), java.sql.Types.CHAR);

			// invokeMethod SQL statement
			//
			final int count = statement.executeUpdate();
			if (count == 0)
			{
				statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			}

			if (count > 1)
			{
				statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}

			statement.close();
		}
		catch (final SQLException ex)
		{
			throw new DaException("ERROR_IN_METHOD", "updateAll() ", ex);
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
