package app.config6;

import app.db.PropertyForwarder;
import app.db.ObservableModel;
import app.db.StatementEventDispatcher;
import app.db.BaseRecord;
import app.db.UpdateSqlBuilder;
import app.db.DaException;
import app.db.DbConnection;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Record of the PRGNAME table, keyed by configuration name and extension.
 */
public class ProgramConfig extends BaseRecord
    implements Cloneable, Serializable

{

    /**
     * Shared by every instance. While it is null, getConnection() and resolveDefaultConnection()
     * fall back to DbConnection.getDefault().
     */
    private static DbConnection defaultConnection = null  ;
    /**
     * Inserted directly in front of PRGNAME in every statement. setTablePrefix keeps it either
     * empty or ending in a dot.
     */
    private static String tablePrefix = "" ;


    /**
     * Primary key of the object.
     * @see app.config6.PrgNameKey
     */
    private PrgNameKey dataId ;
    /** Transient property helper for data id.
     */
    transient private PropertyForwarder dataIdHelper ;


	/**
	 * Directory Name (string 255)
	 */
	private String directoryName = null ;
	/**
	 * File Name (string 255)
	 */
	private String fileName = null ;
	/**
	 * Icon Number (short)
	 */
	private short nicon = 0 ;

	/**
	 * One flag per non-key column, in the order DIRECTORYNAME, FILENAME, NICON. update() and
	 * updateWithDataId() read indexes 0..2 by position, so this order must match the non-key
	 * column list in tableSchema.
	 */
	boolean[] changedFlags = {
		false, // directoryName 
		false, // fileName 
		false, // nicon 
	} ;

    /**
     * The SQL built from this schema must take its parameters in the order update() binds them:
     * the flagged non-key columns first, then CONFIGNAME and EXTENSION for the WHERE clause.
     */
    static UpdateSqlBuilder tableSchema =
            new UpdateSqlBuilder(
                "PRGNAME",
                new String[] {"CONFIGNAME","EXTENSION",},
                new String[] {"DIRECTORYNAME","FILENAME","NICON",},
                new String[] {"CONFIGNAME","EXTENSION",},
                null) ;


	/**
	 * Constructs a new object
	 */
    public ProgramConfig() {
        // A null key becomes a fresh PrgNameKey, and a null connection is resolved later by
        // getConnection().
        this(null, null);
    }

	/**
	 * Constructs a new object.
	 * @param connection
	 */
	public ProgramConfig (DbConnection connection)
	{
		this (null, connection);
	}

	/**
	 * Constructs a new object.
	 * @param dataId
	 */
	public ProgramConfig (PrgNameKey dataId)
	{
		this (dataId, null);
	}

	/**
	 * Constructs a new object.
	 * @param dataId
	 * @param connection
	 */
	public ProgramConfig (PrgNameKey dataId, DbConnection connection)
	{
		super (connection) ;
		// After construction dataId is never null, so the other methods use it without a null
		// check.
		if (dataId != null) {
			this.dataId = dataId ;
		} else {
			this.dataId = new PrgNameKey () ;
		}
		// The helper is bound to this particular key object, so setDataId must rebind it whenever
		// the key is replaced.
		dataIdHelper = new PropertyForwarder (this.dataId, this) ;
	}

	/**
	 * dataIdHelper is transient and is null after deserialization. It is rebuilt only after
	 * defaultReadObject has restored dataId, so it binds to the restored key.
	 */
	private void readObject (java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException
	{
		in.defaultReadObject () ;
		dataIdHelper = new PropertyForwarder (this.dataId, this) ;
	}


    /**
     * Dispatches on the same strings that the public methods pass to invokeRemote. An unknown name
     * does nothing, and "update(dataId)" expects args[0] to be a PrgNameKey.
     */
    public void invokeMethod(String method, Object[] args)
            throws Exception
    {

        if (method.equals("retrieve()")) {
            retrieve();
        } else if (method.equals("add()")) {
            add();
        } else if (method.equals("delete()")) {
            delete();
        } else if (method.equals("updateAll()")) {
            updateAll();
        } else if (method.equals("update(dataId)")) {
            updateWithDataId((PrgNameKey) args[0]);
        } else if (method.equals("update()")) {
            update();
        }
    }

    /**
     * Returns the statement event dispatcher.
     */
    protected StatementEventDispatcher getEventLog() {
        return dispatcher;
    }


	/**
	 * Returns the default database connection.
	 * @return static db connection reference
	 */
	protected static DbConnection resolveDefaultConnection () {
		if (defaultConnection != null) {
			return defaultConnection ;
		} else {
			return DbConnection.getDefault ();
		}
	}


    /**
     * Sets the busy state.
     * @param state busy state
     */
    protected void setBusy(boolean state) {
        super.setBusy(state);
    }


    /**
     * Sets/replaces current value of property.
     * (configname)
     */
    void setDataIdConfigName(String newVal) {
    	dataId.setConfigName(newVal) ;
    }

    /**
     * Sets/replaces current value of property.
     * (directoryname), String, 255
     */
    void setDirectoryName(String newVal) {
        // Unlike the *Tracked setters, this leaves changedFlags and the modified state untouched,
        // which is why retrieve() uses it to load column values. An event fires only while enabled
        // is true.
        if (enabled) {
            String oldDirectoryName = directoryName ;
            directoryName = newVal ;
            changeSupport.firePropertyChange("directoryname", oldDirectoryName, newVal) ;
        } else {
        	directoryName = newVal ;
        }
    }

    /**
     * Sets/replaces current value of property.
     * (extension)
     */
    void setDataIdExtension(String newVal) {
    	dataId.setExtension(newVal) ;
    }

    /**
     * Sets/replaces current value of property.
     * (filename), String, 255
     */
    void setFileName(String newVal) {
        if (enabled) {
            String oldFileName = fileName ;
            fileName = newVal ;
            changeSupport.firePropertyChange("filename", oldFileName, newVal) ;
        } else {
        	fileName = newVal ;
        }
    }

    /**
     * Sets/replaces current value of property.
     * (nicon), short
     */
    void setNicon(short newVal) {
        if (enabled) {
            short oldNicon = nicon ;
            nicon = newVal ;
            changeSupport.firePropertyChange("nicon", new Short(oldNicon), new Short(newVal)) ;
        } else {
        	nicon = newVal ;
        }
    }

    /**
     * Inserts the values in the object as a new row in the database.
     * 
     * @exception DaException  Database error or invalid field values.
     */
    public void add() throws DaException {

        // When the call is handled remotely it returns here, so no local SQL runs and no local
        // event is fired.
        if (!isLocal() && isRemote()) {
            invokeRemote("add()", new Object[0]);
            return;
        }



        try {
            // The statement is prepared only after a connection has been resolved from the own
            // connection, the static default or the global default.
            if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST") ;

            statement = getConnection().getJdbcConnection().prepareStatement(
            "INSERT INTO " +
            getTablePrefix() +
            "PRGNAME (" +
            "                   CONFIGNAME," +
            "                   EXTENSION," +
            "                   DIRECTORYNAME," +
            "                   FILENAME," +
            "                   NICON )" +
            "           VALUES (?," +
            "                   ?," +
            "                   ?," +
            "                   ?," +
            "                   ?) "
            );
			// Validation runs after the statement is prepared. A failure here leaves the open
			// statement to the finally block. The key limits are 20 characters for configname and
			// 10 for extension, counted with String.length().
			if (getConfigName() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "configname");
			}
			if (getConfigName().length () > 20) {
				throw new DaException("INVALID_LENGTH", "configname");
			}
            statement.setObject(1, getConfigName(), Types.CHAR) ;
			if (getExtension() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "extension");
			}
			if (getExtension().length () > 10) {
				throw new DaException("INVALID_LENGTH", "extension");
			}
            statement.setObject(2, getExtension(), Types.CHAR) ;
			// DIRECTORYNAME is the only column here that may be null. FILENAME and both key
			// columns must be present.
			if (getDirectoryName() != null) {
				if (getDirectoryName().length () > 255) {
					throw new DaException("INVALID_LENGTH", "directoryname");
				}
                statement.setObject(3, getDirectoryName(), Types.VARCHAR) ;
			} else {
                statement.setNull(3, Types.VARCHAR) ;
			}
			if (getFileName() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "filename");
			}
			if (getFileName().length () > 255) {
				throw new DaException("INVALID_LENGTH", "filename");
			}
            statement.setObject(4, getFileName(), Types.VARCHAR) ;
            // The short icon number is widened to long for binding, so every short value fits.
            statement.setLong(5, getNicon()) ;
            // Exactly one inserted row counts as success. Zero rows or several rows both raise
            // DaException.
            int count = statement.executeUpdate () ;
            if (count == 0) {
                statement.close() ;
            	// Insert affected no rows.
            	throw new DaException("METHOD_AFFCTD_NOROWS") ;
            } else if (count > 1) {
                statement.close() ;
            	// Insert affected multiple rows. 
            	throw new DaException("METHOD_AFFCTD_MULTROWS") ;
            }
            statement.close();
        } catch (SQLException sqlE) {
            throw new DaException("ERROR_IN_METHOD", "add() ", sqlE) ;
        } finally {
            // The shared statement field is closed and cleared on every path, so the next
            // operation starts without a leftover statement.
            closeStatementQuietly();
            statement = null;
            setBusy (false) ;
        }

		// Clear the modified state
		setModified (false);

        dispatcher.fireStatement("add()", null) ;

    }


	/**
	 * Clones the data inside the object
	 * @return new instance a clone of this instance.
	 */
	public Object clone () {
		// Create new instance of object and copy the values to it.
		ProgramConfig thisObject = new ProgramConfig ((PrgNameKey) dataId.clone (), getOwnConnection()) ;
		// The key is cloned, but column values are copied by reference. The new instance keeps the
		// same own connection and starts with all changedFlags false.
		thisObject.directoryName = directoryName ;
		thisObject.fileName = fileName ;
		thisObject.nicon = nicon ;

		return thisObject ;
	}


    /**
     * Deletes the row in the database which matches the object primary key.
     * 
     * @exception DaException  Database error, invalid key, or not exactly one row affected.
     */
    public void delete() throws DaException {

        if (!isLocal() && isRemote()) {
            invokeRemote("delete()", new Object[0]);
            return;
        }



        try {
            if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST") ;

            statement = getConnection().getJdbcConnection().prepareStatement(
            "DELETE FROM " +
            getTablePrefix() +
            "PRGNAME WHERE " +
            "             CONFIGNAME = ? AND " +
            "             EXTENSION = ? "
            );
			if (getConfigName() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "configname");
			}
			if (getConfigName().length () > 20) {
				throw new DaException("INVALID_LENGTH", "configname");
			}
            statement.setObject(1, getConfigName(), Types.CHAR) ;
			if (getExtension() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "extension");
			}
			if (getExtension().length () > 10) {
				throw new DaException("INVALID_LENGTH", "extension");
			}
            statement.setObject(2, getExtension(), Types.CHAR) ;
            int count = statement.executeUpdate () ;
            if (count == 0) {
                statement.close() ;
            	// Deletion affected no rows.
            	throw new DaException("METHOD_AFFCTD_NOROWS") ;
            } else if (count > 1) {
                statement.close() ;
            	// Deletion affected multiple rows. 
            	throw new DaException("METHOD_AFFCTD_MULTROWS") ;
            }
            statement.close();

        } catch (SQLException sqlE) {
            throw new DaException("ERROR_IN_METHOD", "delete() ", sqlE) ;
        } finally {
            closeStatementQuietly();
			statement = null;
            setBusy (false) ;
        }

		// Clear the modified state
		setModified (false);

        dispatcher.fireStatement("delete()", null) ;

    }

    /**
     * Equal only when the keys are equal and every column matches, with two nulls counting as
     * equal.
     */
    public boolean equals(Object obj) {
    	if (!(obj instanceof ProgramConfig)) return false ;

        ProgramConfig thisObject  = (ProgramConfig) obj ;

        // deep check the pk

        if (!dataId.equals(thisObject.dataId)) return false ;

		// Compare Directory Name
		if (directoryName != thisObject.directoryName) {
		    // If one is null the objects are different unless the other one is also null
		    if ((directoryName == null) || (thisObject.directoryName == null)) return false ;
		    // Both are not null, so compare the string.
		    if (!directoryName.equals(thisObject.directoryName)) return false ;
		}
		// Compare File Name
		if (fileName != thisObject.fileName) {
		    // If one is null the objects are different unless the other one is also null
		    if ((fileName == null) || (thisObject.fileName == null)) return false ;
		    // Both are not null, so compare the string.
		    if (!fileName.equals(thisObject.fileName)) return false ;
		}
		// Compare Icon Number
		if (nicon != thisObject.nicon) return false ;

        return true ;
    }

    public Object[] getValues() {
        // Values are in column order: the key columns, then DIRECTORYNAME, FILENAME and NICON,
        // with nicon boxed.
        Object returnArray[] = { getConfigName(),getExtension(),getDirectoryName(),getFileName(),new Short(getNicon()) };
        return returnArray;
    }

    public String[] getNames() {
        // Null columns stay null in the array, and nicon becomes its decimal text, for example 3
        // becomes "3".
        String returnArray[] = { getConfigName(),getExtension(),getDirectoryName(),getFileName(),String.valueOf(getNicon()) };
        return returnArray;
    }

	/**
	 * Returns the current value of Configuration Name (configname).
	 * @return current value of Configuration Name
	 */
    public String getConfigName () {
    	return dataId.getConfigName () ;
    }

	/**
	 * Returns the current value of property Database Connection.
	 * @return a database connection
	 */
	public DbConnection getConnection () {
		// The own connection wins, then the static default, then DbConnection.getDefault().
		if (getOwnConnection () != null) {
			return getOwnConnection () ;
		} else if (getDefaultConnection () != null) {
			return getDefaultConnection () ;
		} else {
			return DbConnection.getDefault () ;
		}
	}

	/**
	 * Returns the primary key of the object.
	 * @return Primary key of the object.
	 */
    public PrgNameKey getDataId() {
    	return dataId ;
    }

	public static DbConnection getDefaultConnection () {
		return defaultConnection ;
	}

	/**
	 * Returns the current value of Directory Name (directoryname).
	 * @return current value of Directory Name
	 */
    public String getDirectoryName () {
    	return directoryName ;
    }

	/**
	 * Returns the current value of Extension (extension).
	 * @return current value of Extension
	 */
    public String getExtension () {
    	return dataId.getExtension () ;
    }

	/**
	 * Returns the current value of File Name (filename).
	 * @return current value of File Name
	 */
    public String getFileName () {
    	return fileName ;
    }

	/**
	 * Returns the current value of Icon Number (nicon).
	 * @return current value of Icon Number
	 */
    public short getNicon () {
    	return nicon ;
    }

    public ObservableModel getDataIdObject() {
    	return dataId ;
    }


    public static String getTablePrefix () {
    	return tablePrefix  ;
    }

    public boolean isPersistent() {
        return true;
    }

    public boolean isCached() {
        return false;
    }

    public boolean isRefreshable() {
        return true;
    }

    public boolean isDeletable() {
        return false;
    }

    public boolean isViewOnly() {
        return false;
    }

    public boolean isModified () {
		// A change to the key alone is enough to mark the record as modified.
		return super.isModified () || dataId.getModified () ;
    }

    public boolean isCalculated() {
        return false;
    }

    public boolean isNullableKey() {
        return false;
    }


    /**
     * Selects the row in the database that matches the primary key of this
     * instance and refreshes all the non primary key fields from it.
     * 
     * @exception DaException  Database error, invalid key, or no matching row.
     */
    public void retrieve() throws DaException {

        if (!isLocal() && isRemote()) {
            invokeRemote("retrieve()", new Object[0]);
            return;
        }

        try {
            if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST") ;

            statement = getConnection().getJdbcConnection().prepareStatement(
            "SELECT              DIRECTORYNAME,             FILENAME,             NICON         FROM " +
            getTablePrefix() +
            "PRGNAME WHERE " +
            "             CONFIGNAME = ? AND " +
            "             EXTENSION = ? "
            );
			// The key is validated the same way as in add() before the lookup.
			if (getConfigName() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "configname");
			}
			if (getConfigName().length () > 20) {
				throw new DaException("INVALID_LENGTH", "configname");
			}
            statement.setObject(1, getConfigName(), Types.CHAR) ;
			if (getExtension() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "extension");
			}
			if (getExtension().length () > 10) {
				throw new DaException("INVALID_LENGTH", "extension");
			}
            statement.setObject(2, getExtension(), Types.CHAR) ;

            ResultSet resultSet = statement.executeQuery();

            if (!resultSet.next()) {
            	// Exception when no rows are returned.
                statement.close();
            	throw new DaException("METHOD_NO_RESULTS");
            }

            setDirectoryName ( resultSet.getString (1) ) ;

            // getString already returns null for SQL NULL; the explicit reset makes that rule
            // visible.
            if (resultSet.wasNull ()) {
                setDirectoryName ( null );
            }

            setFileName ( resultSet.getString (2) ) ;

            if (resultSet.wasNull ()) {
                setFileName ( null );
            }

            // getShort returns 0 for SQL NULL, so a null icon number reads as 0.
            setNicon(resultSet.getShort (3));
            statement.close();

        } catch (SQLException sqlE) {
            throw new DaException("ERROR_IN_METHOD", "retrieve() ", sqlE) ;
        } finally {
            closeStatementQuietly();
            statement = null;
            setBusy (false) ;
        }

		// Clear the modified state
		setModified (false);

        dispatcher.fireSqlEvent("retrieve()", null) ;
    }


	/**
	 * Used when the key has changed, so that every non-key column is written together with the new
	 * key.
	 */
	void markAllChanged () {
		for (int i = 0; i < changedFlags.length; i++) {
			changedFlags [i] = true;
		}
	}

	/**
	 * Sets the value of Configuration Name (configname).
	 * @param newConfigName
	 */
    public void setConfigNameTracked (String newConfigName) {
    	dataId.setConfigNameTracked(newConfigName) ;
    }

    /**
     * Sets the value of Primary Key (dataId) of type app.config6.PrgNameKey on the
     * instance.
     * @param newDataId
     * @exception DaException Attempting to set this field to null value.
     */
    public void setDataId(PrgNameKey newDataId)
            throws DaException
    {
        // If the new data identifier is null throw exception
        if (newDataId == null) {
            // A key is required at all times; see the constructor.
            throw new DaException("CANT_SET_DATAID_NULL") ;
        }

        // Keep a copy of the old identifier
        PrgNameKey oldDataId = dataId ;

        // Set the new identifier
        dataId = newDataId ;

        // Point the helper at the new identifier
        dataIdHelper.setSource (dataId) ;

        // Set this object so that an update is issued when update method is called.
        setModified (true) ;

        // As we have changed the primary key all the columns in the primary key must be changed to
        // make an update statement work. So set all the flags to true.
        for (int i = 0; i < dataId.changedFlags.length; i++) {
            // Every key flag is set so that the next update treats every key column as changed.
            dataId.changedFlags[i] = true ;
        }

        // Notify about the identifier itself
        firePropertyChange ("dataId", oldDataId, newDataId) ;

        // Fire field-level notifications for the primary key columns.
        firePropertyChange ("configname", oldDataId.getConfigName(), newDataId.getConfigName ()) ;
        // The key-level event fires first, then one event per key column, with the old key's
        // values as the old values.
        firePropertyChange ("extension", oldDataId.getExtension(), newDataId.getExtension ()) ;
    }

	/**
	 * Sets the default database connection.
	 * @param connection a database connection
	 */
	public static void setDefaultConnection (DbConnection connection) {
		defaultConnection = connection ;
	}

	/**
	 * Sets the value of Directory Name (directoryname).
	 * @param newDirectoryName
	 */
    public void setDirectoryNameTracked (String newDirectoryName) {
        String oldDirectoryName = directoryName ;
        // Index 0 is DIRECTORYNAME in the changedFlags order.
        changedFlags[0] = true ;
        directoryName = newDirectoryName ;
		setModified (true);
        changeSupport.firePropertyChange("directoryname", oldDirectoryName, newDirectoryName) ;

    }

	/**
	 * Sets the value of Extension (extension).
	 * @param newExtension
	 */
    public void setDataIdKey (String newExtension) {
    	dataId.setExtensionTracked(newExtension) ;
    }

	/**
	 * Sets the value of File Name (filename).
	 * @param newFileName
	 */
    public void setFileNameTracked (String newFileName) {
        String oldFileName = fileName ;
        // Index 1 is FILENAME in the changedFlags order.
        changedFlags[1] = true ;
        fileName = newFileName ;
		setModified (true);
        changeSupport.firePropertyChange("filename", oldFileName, newFileName) ;

    }

	/**
	 * Sets the modified state; clearing it also clears the primary key
	 * and all field change flags.
	 */
    public void setModified(boolean state) {
    	// Clearing also resets the key's modified state and every column flag. Setting it to true
    	// leaves the flags as they are.
    	if (!state) {
    		dataId.setModified (false) ;
			for (int i = 0; i < changedFlags.length; i++) {
				changedFlags [i] = false ;
			}
    	}
    	super.setModified(state) ;
    }

	/**
	 * Sets the value of Icon Number (nicon).
	 * @param newNicon
	 */
    public void setNiconTracked (short newNicon) {
        short oldNicon = nicon ;
        // Index 2 is NICON in the changedFlags order.
        changedFlags[2] = true ;
        nicon = newNicon ;
		setModified (true) ;
        changeSupport.firePropertyChange("nicon", new Short(oldNicon), new Short(newNicon)) ;

    }


    public void setDataIdObject(ObservableModel newDataId)
            throws DaException
    {
    	setDataId( (PrgNameKey) newDataId) ;
    }

	public static void setTablePrefix (String newPrefix) {
		// For example, null gives "", "" stays "", "cfg" becomes "cfg." and "cfg." is kept.
		// Statements then name "cfg.PRGNAME".
		if (newPrefix == null) {
			tablePrefix = "" ;
		} else if (newPrefix.equals ("")) {
			tablePrefix = newPrefix ;
		} else if (!newPrefix.endsWith (".")) {
			tablePrefix = newPrefix + "." ;
		} else {
			tablePrefix = newPrefix ;
		}
	}

	public String toString() {
		return formatFields(".");
	}

	/**
	 * Null columns print as "null". With "." the key cfg/txt, a null directory, file a.exe and
	 * icon 3 give "cfg.txt.null.a.exe.3".
	 */
	public String formatFields(String delim) {
		return getConfigName() + delim +
				getExtension() + delim +
				getDirectoryName() + delim +
				getFileName() + delim +
				getNicon();
	}

    /**
     * Updates the changed fields of the database row matching the primary key
     * of this instance.
     * @exception DaException  Database error, invalid field values, no changes made,
     *   or not exactly one row affected.
     */
    public void update() throws DaException {

        if (!isLocal() && isRemote()) {
            invokeRemote("update()", null);
            return;
        }

        try {
            if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST") ;
            // Nothing is written unless a *Tracked setter or a key change has marked the record.
            if (!isModified()) throw new DaException("NO_CHANGES_MADE") ;

            if (dataId.getModified()) {
                // A modified key forces every non-key column into the statement.
                markAllChanged () ;
            }
            statement = getConnection().getJdbcConnection().prepareStatement(
                tableSchema.buildUpdateSql(getTablePrefix(), changedFlags)) ;
            // Parameters are numbered as they are bound. If only FILENAME changed, it takes 1,
            // CONFIGNAME takes 2 and EXTENSION takes 3.
            int index = 1;

			if (changedFlags[0]) {
				if (getDirectoryName() != null) {
					if (getDirectoryName().length () > 255) {
						throw new DaException("INVALID_LENGTH", "directoryname");
					}
	                statement.setObject(index++, getDirectoryName(), Types.VARCHAR) ;
				} else {
	                statement.setNull(index++,Types.VARCHAR) ;
				}
			}
			if (changedFlags[1]) {
				if (getFileName() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "filename");
				}
				if (getFileName().length () > 255) {
					throw new DaException("INVALID_LENGTH", "filename");
				}
	            statement.setObject(index++, getFileName(), Types.VARCHAR) ;
			}
			if (changedFlags[2]) {
	            statement.setLong(index++, getNicon()) ;
			}
			// The key is bound last because it fills the WHERE clause.
			if (getConfigName() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "configname");
			}
			if (getConfigName().length () > 20) {
				throw new DaException("INVALID_LENGTH", "configname");
			}
            statement.setObject(index++, getConfigName(), Types.CHAR) ;
			if (getExtension() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "extension");
			}
			if (getExtension().length () > 10) {
				throw new DaException("INVALID_LENGTH", "extension");
			}
            statement.setObject(index++, getExtension(), Types.CHAR) ;

            int count = statement.executeUpdate () ;
            if (count == 0) {
            	// Update affected no rows.
            	throw new DaException("METHOD_AFFCTD_NOROWS") ;
            } else if (count > 1) {
            	// Update affected more than one row.
            	throw new DaException("METHOD_AFFCTD_MULTROWS") ;
            }
        } catch (SQLException sqlE) {
            throw new DaException("ERROR_IN_METHOD", "update() ", sqlE) ;
        } finally {
            // The statement is closed here on every path. A failure while closing is reported as a
            // DaException from update().
            try {
                if (statement != null) {
                    statement.close () ;
                }
            } catch (java.sql.SQLException sqlX) {
                throw new DaException("ERROR_IN_METHOD", "update() ", sqlX) ;
            }
            statement = null ;
            setBusy (false) ;
        }

		// Clear the modified state
		setModified (false);

        dispatcher.fireStatement("update()", null) ;

    }


    /**
     * Updates the database row, including its primary key, and on success
     * sets the new primary key on this instance.
     * 
     * @param newPrimaryKey
     * @exception DaException  Database error, invalid field values, or not exactly one row affected.
     */
    public void updateWithDataId(PrgNameKey newPrimaryKey) throws DaException {

        if (!isLocal() && isRemote()) {
            invokeRemote("update(dataId)", new Object[] { newPrimaryKey });
            return;
        }

        try {
            if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST") ;
            // This method does not require isModified(), unlike update().
            if (newPrimaryKey == null) {
                throw new DaException("CANT_SET_DATAID_NULL") ;
            }

            if (dataId.getModified()) {
                markAllChanged () ;
            }

            statement = getConnection().getJdbcConnection().prepareStatement(
                tableSchema.buildFullUpdateSql(getTablePrefix(), changedFlags)) ;

            int index = 1;

			// The new key fills the first parameters, then the flagged columns, then the current
			// key for the WHERE clause. If only NICON changed, the order is: new configname 1, new
			// extension 2, nicon 3, old configname 4, old extension 5.
			if (newPrimaryKey.getConfigName() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "configname");
			}
			if (newPrimaryKey.getConfigName().length () > 20) {
				throw new DaException("INVALID_LENGTH", "configname");
			}
            statement.setObject(index++, newPrimaryKey.getConfigName(), Types.CHAR) ;
			if (newPrimaryKey.getExtension() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "extension");
			}
			if (newPrimaryKey.getExtension().length () > 10) {
				throw new DaException("INVALID_LENGTH", "extension");
			}
            statement.setObject(index++, newPrimaryKey.getExtension(), Types.CHAR) ;

			if (changedFlags[0]) {
				if (getDirectoryName() != null) {
					if (getDirectoryName().length () > 255) {
						throw new DaException("INVALID_LENGTH", "directoryname");
					}
	                statement.setObject(index++, getDirectoryName(), Types.VARCHAR) ;
				} else {
	                statement.setNull(index++,Types.VARCHAR) ;
				}
			}
			if (changedFlags[1]) {
				if (getFileName() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "filename");
				}
				if (getFileName().length () > 255) {
					throw new DaException("INVALID_LENGTH", "filename");
				}
	            statement.setObject(index++, getFileName(), Types.VARCHAR) ;
			}
			if (changedFlags[2]) {
	            statement.setLong(index++, getNicon()) ;
			}
			if (getConfigName() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "configname");
			}
			if (getConfigName().length () > 20) {
				throw new DaException("INVALID_LENGTH", "configname");
			}
            statement.setObject(index++, getConfigName(), Types.CHAR) ;
			if (getExtension() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "extension");
			}
			if (getExtension().length () > 10) {
				throw new DaException("INVALID_LENGTH", "extension");
			}
            statement.setObject(index++, getExtension(), Types.CHAR) ;

            int count = statement.executeUpdate () ;
            if (count == 0) {
            	// Update affected no rows.
            	throw new DaException("METHOD_AFFCTD_NOROWS") ;
            } else if (count > 1) {
            	// Update affected more than one row.
            	throw new DaException("METHOD_AFFCTD_MULTROWS") ;
            } else {
            	// The new key is adopted only after exactly one row changed. setDataId marks the
            	// record modified, and the setModified(false) below clears that again.
            	setDataId(newPrimaryKey);
            }
        } catch (SQLException sqlE) {
            throw new DaException("ERROR_IN_METHOD", "update(dataId) ", sqlE) ;
        } finally {
            try {
                if (statement != null) {
                    statement.close () ;
                }
            } catch (java.sql.SQLException sqlX) {
                throw new DaException("ERROR_IN_METHOD", "update(dataId) ", sqlX) ;
            }
            statement = null ;
            setBusy (false) ;
        }

		// Clear the modified state
		setModified (false);

        dispatcher.fireStatement("update(dataId)", null) ;

    }


    /**
     * Updates all the non primary key fields of the database row matching
     * the primary key of this instance.
     * 
     * @exception DaException  Database error, invalid field values, or not exactly one row affected.
     */
    public void updateAll() throws DaException {

        if (!isLocal() && isRemote()) {
            invokeRemote("updateAll()", new Object[0]);
            return;
        }



        try {
            if (getConnection() == null) throw new DaException("NO_CONNECT_EXIST") ;

            statement = getConnection().getJdbcConnection().prepareStatement(
            "UPDATE " +
            getTablePrefix() +
            "PRGNAME SET " +
            "                   DIRECTORYNAME = ?, " +
            "                   FILENAME = ?, " +
            "                   NICON = ?" +
            "         WHERE " +
            "             CONFIGNAME = ? AND " +
            "             EXTENSION = ? "
            );
			// Writes all three columns whatever changedFlags holds, and it does not require
			// isModified().
			if (getDirectoryName() != null) {
				if (getDirectoryName().length () > 255) {
					throw new DaException("INVALID_LENGTH", "directoryname");
				}
                statement.setObject(1, getDirectoryName(), Types.VARCHAR) ;
			} else {
                statement.setNull(1, Types.VARCHAR) ;
			}
			if (getFileName() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "filename");
			}
			if (getFileName().length () > 255) {
				throw new DaException("INVALID_LENGTH", "filename");
			}
            statement.setObject(2, getFileName(), Types.VARCHAR) ;
            // The parameter positions are fixed at 1..5 because the SQL text is fixed.
            statement.setLong(3, getNicon()) ;
			if (getConfigName() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "configname");
			}
			if (getConfigName().length () > 20) {
				throw new DaException("INVALID_LENGTH", "configname");
			}
            statement.setObject(4, getConfigName(), Types.CHAR) ;
			if (getExtension() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "extension");
			}
			if (getExtension().length () > 10) {
				throw new DaException("INVALID_LENGTH", "extension");
			}
            statement.setObject(5, getExtension(), Types.CHAR) ;
            int count = statement.executeUpdate () ;
            if (count == 0) {
                statement.close() ;
            	// Update affected no rows.
            	throw new DaException("METHOD_AFFCTD_NOROWS") ;
            } else if (count > 1) {
                statement.close() ;
            	// Update affected multiple rows. 
            	throw new DaException("METHOD_AFFCTD_MULTROWS") ;
            }
            statement.close();

        } catch (SQLException sqlE) {
            throw new DaException("ERROR_IN_METHOD", "updateAll() ", sqlE) ;
        } finally {
            closeStatementQuietly();
            statement = null;
            setBusy (false) ;
        }

		// Clear the modified state
		setModified (false);

        dispatcher.fireStatement("updateAll()", null) ;

    }
}
