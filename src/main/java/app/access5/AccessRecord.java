package app.access5;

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

/**
 * Data record for one row of the TACCES table, keyed by PrimaryKey. Connection lookup order is
 * instance connection, then the class-wide connection, then DbConnection.getDefault().
 */
public class AccessRecord extends BaseRecord implements Cloneable, Serializable	{

	/**
	 * Static connection.
	 */
	private static DbConnection defaultConnection;


	/**
	 * Prefix for all database tables.
	 */
	private static String tablePrefix = "";

	private PrimaryKey dataId;
	private transient PropertyForwarder dataIdHelper;
	private String accessKey = null;
	private String urlName = null;

	/**
	 * Attribute changed flags.
	 */
	boolean[] changed = { false, false };

	/**
	 * Utility class for assembling common SQL statement strings.
	 */
	static UpdateSqlBuilder sqlBuilder = new UpdateSqlBuilder(
		"TACCES",
		new String[ ] { "PRIMKEY" },
		new String[ ] { "ACCKEY", "URLNM" },
		new String[ ] { "PRIMKEY" },
		null
	);


	public AccessRecord()	{
		this(null, null);
	}


	public AccessRecord( DbConnection conn )	{
		this(null, conn);
	}


	public AccessRecord( PrimaryKey pkey )	{
		this(pkey, null);
	}


	/**
	 * A null key is replaced by an empty PrimaryKey, so dataId is never null after construction.
	 */
	public AccessRecord( PrimaryKey pkey, DbConnection conn )	{

		super(conn);

		// Use an empty primary key when none is given.
		if ( pkey == null )	{
			dataId = new PrimaryKey();
		} else	{
			this.dataId = pkey;
		}

		// Listen for changes in the primary key.
		dataIdHelper = new PropertyForwarder(dataId, this);
	}

	private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
		in.defaultReadObject();
		dataIdHelper = new PropertyForwarder(dataId, this);
	}


	/**
	 * Invokes the named action.
	 * @param actionName
	 * @param pkgAry
	 */
	public	void		invokeMethod( String actionName, Object[ ] pkgAry ) throws Exception	{

		// An unknown action name is silently ignored. A null actionName throws
		// NullPointerException. "update(dataId)" expects pkgAry[0] to be a PrimaryKey.
		if ( actionName.equals("retrieve()") )	{
			retrieve();
		} else if ( actionName.equals("add()") )	{
			add();
		} else if ( actionName.equals("delete()") )	{
			delete();
		} else if ( actionName.equals("updateAll()") )	{
			updateAll();
		} else if ( actionName.equals("update(dataId)") )	{
			update( (PrimaryKey)pkgAry[0] );
		} else if ( actionName.equals("update()") )	{
			update();
		}

	}


	/**
	 * For subclass to access this instance's local change event manager.
	 * @return
	 */
	protected	StatementEventDispatcher	getListener( )	{
		return dispatcher;
	}



	/**
	 * Returns the current default connection for this record class.
	 * @return
	 */
	protected	static	DbConnection	getConnectionOrDefault( )	{
		if ( defaultConnection != null )	{
			return defaultConnection;
		} else	{
			return DbConnection.getDefault();
		}
	}


	/**
	 * Package friendly method to set key values.
	 * No action performed on database.
	 * @param key
	 */
	void		applyAccessKey( String key )	{

		// When events are disabled, the value is stored without a property change event. Neither
		// branch sets the modified or changed flags, unlike setAccessKey.
		if ( enabled )	{

			String old = this.accessKey;
			this.accessKey = key;
			changeSupport.firePropertyChange("acckey", old, this.accessKey);

		} else	{

			this.accessKey = key;

		}

	}


	/**
	 * Sets the busy flag.
	 * @param flag
	 */
	protected	void		setBusy( boolean flag )	{
		super.setBusy(flag);
	}


	/**
	 * Package friendly method to set the primary key value.
	 * No action is performed on database.
	 */
	void		applyPrimKey( String key )	{
		this.dataId.applyPrimKey(key);
	}


	/**
	 * Package friendly method to set key values.
	 * No action performed on database.
	 * @param key
	 */
	void		applyUrlName( String key )	{

		if ( enabled )	{

			String old = this.urlName;
			this.urlName = key;
			changeSupport.firePropertyChange("urlnm", old, this.urlName);

		} else	{

			this.urlName = key;

		}

	}


	/**
	 *
	 * Inserts a row with the current property values.
	 * @exception DaException if there is a database exception.
	 *
	 */
	public void add() throws DaException	{

		// Forward the action instead of running it locally
		if ( !isLocal() && isRemote() )	{
			// An empty argument array is forwarded here, while update() forwards null.
			invokeRemote("add()", new Object[0]);
			return;
		}

		try {

			if ( getConnection() == null )	{
				throw new DaException( "NO_CONNECT_EXIST" );
			}

			statement =
				getConnection().getJdbcConnection().prepareStatement(
					"INSERT INTO " + getTablePrefix() + "TACCES ("	+
					"                   PRIMKEY," 	+
					"                   ACCKEY," 	+
					"                   URLNM )" 	+
					"           VALUES (?,"	+
					"                   ?,"	+
					"                   ?) "
				);

			// PRIMKEY and ACCKEY are non-null CHAR columns of at most 10 characters, and URLNM is
			// a nullable VARCHAR of at most 255. These limits are checked before execution, so a
			// violation throws DaException instead of reaching the driver.
			if ( getPrimKey() == null )	{
				throw new DaException( "COLUMN_NOT_NULLABLE", "primkey" );
			} else if ( getPrimKey().length() > 10 )	{
				throw new DaException( "INVALID_LENGTH", "primkey" );
			}
			statement.setObject( 1, getPrimKey(), Types.CHAR );

			if ( getAccessKey() == null )	{
				throw new DaException( "COLUMN_NOT_NULLABLE", "acckey" );
			} else if ( getAccessKey().length() > 10 )	{
				throw new DaException( "INVALID_LENGTH", "acckey" );
			}
			statement.setObject( 2, getAccessKey(), Types.CHAR );

			if ( getUrlName() == null )	{
				statement.setNull( 3, Types.VARCHAR );
			} else if ( getUrlName().length() > 255 )	{
				throw new DaException( "INVALID_LENGTH", "urlnm" );
			} else	{
				statement.setObject( 3, getUrlName(), Types.VARCHAR );
			}

			int count = statement.executeUpdate();

			// Exactly one row must be affected. Both zero and more than one are reported as
			// DaException.
			if ( count == 0 )	{
				statement.close();
				throw new DaException( "METHOD_AFFCTD_NOROWS" );
			} else if ( count > 1 )	{
				statement.close();
				throw new DaException( "METHOD_AFFCTD_MULTROWS" );
			}

			statement.close();

		} catch ( SQLException e )	{

			throw new DaException( "ERROR_IN_METHOD", "add() ", e );

		} finally	{

			// This runs on every exit path, so the busy flag is cleared even when the method
			// throws.
			closeStatementQuietly();
			statement = null;
			this.setBusy(false);

		}

		// Flags are cleared and the event is fired only when the statement succeeds, because every
		// failure throws before this point.
		this.setModified(false);
		dispatcher.fireStatement("add()", null);

	}


	public	Object	clone()	{

		// The key is cloned so the copy does not share or forward changes to this record's key.
		// Only the local connection is carried over, and changed flags are not copied.
		AccessRecord dam = new AccessRecord( (PrimaryKey)this.dataId.clone(), this.getOwnConnection() );

		dam.accessKey = this.accessKey;

		dam.urlName = this.urlName;

		return dam;

	}


	/**
	 *
	 * Deletes the row that contains the primary key values.
	 * @exception DaException if there is a database exception.
	 *
	 */
	public void delete() throws DaException	{

		// Forward the action instead of running it locally
		if ( !isLocal() && isRemote() )	{
			invokeRemote("delete()", new Object[0]);
			return;
		}

		try {

			if ( getConnection() == null )	{
				throw new DaException( "NO_CONNECT_EXIST" );
			}

			statement =
				getConnection().getJdbcConnection().prepareStatement(
					"DELETE FROM " + getTablePrefix() + "TACCES WHERE "	+
					"             PRIMKEY = ? "
				);

			if ( getPrimKey() == null )	{
				throw new DaException( "COLUMN_NOT_NULLABLE", "primkey" );
			} else if ( getPrimKey().length() > 10 )	{
				throw new DaException( "INVALID_LENGTH", "primkey" );
			}
			statement.setObject( 1, getPrimKey(), Types.CHAR );

			int count = statement.executeUpdate();

			if ( count == 0 )	{
				statement.close();
				throw new DaException( "METHOD_AFFCTD_NOROWS" );
			} else if ( count > 1  )	{
				statement.close();
				throw new DaException( "METHOD_AFFCTD_MULTROWS" );
			}

			statement.close();

		} catch ( SQLException e )	{

			throw new DaException( "ERROR_IN_METHOD", "delete() ", e );

		} finally	{

			closeStatementQuietly();
			statement = null;
			this.setBusy(false);

		}

		this.setModified(false);
		dispatcher.fireStatement("delete()", null);

	}


	public boolean	equals( Object obj )	{

		if ( !(obj instanceof AccessRecord) )	return false;

		AccessRecord dam = (AccessRecord) obj;

		if ( !this.dataId.equals(dam.dataId) )	return false;

		// The reference check lets two nulls compare equal. Otherwise both values must be non-null
		// and equal.
		if ( accessKey != dam.accessKey )	{

			if ( this.accessKey == null || dam.accessKey == null )	return false;
			if ( !this.accessKey.equals(dam.accessKey) )	return false;

		}

		if ( urlName != dam.urlName )	{

			if ( this.urlName == null || dam.urlName == null )	return false;
			if ( !this.urlName.equals(dam.urlName) )	return false;

		}

		return true;

	}


	/**
	 *
	 * Retrieves the value of acckey
	 * @return the value of the acckey column of the current row
	 *
	 */
	public String getAccessKey( )	{
		return accessKey;
	}


	/**
	 * Returns a sequential array of all attribute values.
	 * @return
	 */
	public Object[ ] getValues( )	{

		return new Object[ ] { getPrimKey(), getAccessKey(), getUrlName() };

	}


	/**
	 * Returns a sequential array of all attribute string values.
	 * @return
	 */
	public String[ ] getStringValues( )	{

		return new String[ ] { getPrimKey(), getAccessKey(), getUrlName() };

	}


	/**
	 * Gets the connection to use.
	 * @return
	 */
	public	DbConnection	getConnection( )	{

		// The instance connection takes precedence over the class-wide default, which takes
		// precedence over the global default.
		if ( this.getOwnConnection() != null )	{
			return this.getOwnConnection();
		} else if ( getStaticConnection() != null )	{
			return getStaticConnection();
		} else	{
			return DbConnection.getDefault();
		}

	}


	/**
	 *
	 * Returns the primary key object of this record.
	 *
	 */
	public PrimaryKey getDataId( )	{
		return dataId;
	}


	/**
	 * Gets the static connection to use.
	 * @return
	 */
	public	static	DbConnection	getStaticConnection( )	{
		return defaultConnection;
	}


	public ObservableModel getDataIdBase( )	{
		return dataId;
	}


	/**
	 *
	 * Retrieves the value of primkey
	 * @return the value of the primkey column of the current row
	 *
	 */
	public String getPrimKey( )	{
		return dataId.getPrimKey();
	}


	public static	String	getTablePrefix( )	{
		return tablePrefix;
	}


	/**
	 *
	 * Retrieves the value of urlnm
	 * @return the value of the urlnm column of the current row
	 *
	 */
	public String getUrlName( )	{
		return urlName;
	}


	public boolean	isLoadable( )	{

		return true;

	}


	public boolean	isCascading( )	{
		return false;
	}


	/**
	 * Indicates whether this record or its primary key has unsaved changes.
	 */
	public boolean	isModified( )	{
		return super.isModified() || dataId.getModified();
	}


	public	boolean	isReadOnly( )	{

		return false;

	}


	public boolean	isNew( )	{

		return false;

	}


	public boolean	isPersistent( )	{

		return true;

	}


	/**
	 *
	 * Gets the values from a row using the current primary key values to
	 * select the row.
	 * @exception DaException if there is a database exception.
	 *
	 */
	public void retrieve() throws DaException	{

		// Forward the action instead of running it locally
		if ( !isLocal() && isRemote() )	{
			invokeRemote("retrieve()", new Object[0]);
			return;
		}

		try {

			if ( getConnection() == null )	{
				throw new DaException( "NO_CONNECT_EXIST" );
			}

			// Only ACCKEY and URLNM are selected, because the key is already known.
			statement =
				getConnection().getJdbcConnection().prepareStatement(
					"SELECT              ACCKEY,"	+
					"             URLNM "	+
					"        FROM " + getTablePrefix() + "TACCES" + " WHERE "	+
					"             PRIMKEY = ? "
				);

			if ( getPrimKey() == null )	{
				throw new DaException( "COLUMN_NOT_NULLABLE", "primkey" );
			} else if ( getPrimKey().length() > 10 )	{
				throw new DaException( "INVALID_LENGTH", "primkey" );
			}
			statement.setObject( 1, getPrimKey(), Types.CHAR );

			ResultSet rs = statement.executeQuery();

			// A missing row throws METHOD_NO_RESULTS. Only the first matching row is read.
			if ( rs.next() )	{
			   applyAccessKey( rs.getString(1) );
			   // After rs.getString() the value may already be null. The second apply call
			   // re-sends the value explicitly as null.
			   if ( rs.wasNull() )	{
			      applyAccessKey( null );
		      }
			   applyUrlName( rs.getString(2) );
			   if ( rs.wasNull() )	{
			      applyUrlName( null );
		      }
			} else	{
				statement.close();
				throw new DaException( "METHOD_NO_RESULTS" );
			}

			statement.close();

		} catch ( SQLException e )	{

			throw new DaException( "ERROR_IN_METHOD", "retrieve() ", e );

		} finally	{

			closeStatementQuietly();
			statement = null;
			this.setBusy(false);

		}

		// After a load, the record counts as unchanged.
		this.setModified(false);
		dispatcher.fireSqlEvent("retrieve()", null);

	}


	/**
	 * Sets the value of acckey
	 */
	public void setAccessKey( String value )	{

		// The flag is set before setModified(true), which leaves the flags alone. Only
		// setModified(false) clears them.
		String old = this.accessKey;

			changed[0] = true;
		this.accessKey = value;
		this.setModified(true);
		changeSupport.firePropertyChange("acckey", old, this.accessKey);

	}


	/**
	 * Marks all attributes as changed.
	 */
	void		markAllChanged( )	{

		// This forces a full SET clause when the key changed, so the statement rewrites every
		// column of the row.
		for ( int i = 0; i < changed.length; i++ )	{
			changed[i] = true;
		}

	}


	public void setDataId( PrimaryKey pkey ) throws DaException	{

		// A null key is rejected, which keeps dataId non-null.
		if ( pkey == null )	{
			throw new DaException( "CANT_SET_DATAID_NULL" );
		}

		PrimaryKey old = this.dataId;
		this.dataId = pkey;
		// The forwarder is redirected to the new key, so later key events come from it and not
		// from the old object.
		dataIdHelper.setSource(dataId);

		this.setModified(true);

		// Mark all attributes of the new key as changed.
		for ( int i = 0; i < dataId.changed.length; i++ )	{
			dataId.changed[i] = true;
		}

		// Notify other objects of the change
		firePropertyChange("dataId", old, this.dataId);
		firePropertyChange("primkey", old.getPrimKey(), this.dataId.getPrimKey());

	}


	/**
	 * Allows a static default connection to be established.
	 * @param conn
	 */
	public	static	void		setDefaultConnection( DbConnection conn )	{

		defaultConnection = conn;

	}


	public void	setModified( boolean value )	{

		// Clearing also resets the key's flags and this record's column flags. Setting true leaves
		// them as they are.
		if ( !value )	{
			dataId.setModified(false);
			for ( int i = 0; i < changed.length; i++ )	changed[i] = false;
		}
		super.setModified(value);

	}


	public void setDataIdBase( ObservableModel obs ) throws DaException	{

		this.setDataId( (PrimaryKey) obs );

	}


	/**
	 *
	 * Sets the value of primkey attribute.
	 */
	public void setPrimKey( String value )	{

		this.dataId.setPrimKey(value);

	}


	/**
	 * A non-empty prefix is normalised to end with "." as a qualifier. For example, "APP" becomes
	 * "APP.", which gives "APP.TACCES". Null or "" means no prefix. The prefix is static, so it
	 * changes every AccessRecord.
	 */
	public static	void	setTablePrefix( String prefix )	{

		if ( prefix == null )	{
			tablePrefix = "";
		} else if ( prefix.equals("") )	{
			tablePrefix = prefix;
		} else if ( !prefix.endsWith(".") )	{
			tablePrefix = prefix + ".";
		} else	{
			tablePrefix = prefix;
		}

	}


	/**
	 * Sets the value of urlnm
	 */
	public void setUrlName( String value )	{

		String old = this.urlName;

			changed[1] = true;
		this.urlName = value;
		this.setModified(true);
		changeSupport.firePropertyChange("urlnm", old, this.urlName);

	}


	public String toString()	{

		return formatValue(".");

	}


	/**
	 * Returns the current column values joined by the given delimiter.
	 * @return
	 */
	public String	formatValue( String delim )	{

		return getPrimKey() + delim + getAccessKey() + delim + getUrlName();

	}


	/**
	 * Updates the current row of the database table
	 * with the current values of the bean's properties for that row.
	 * <p>Only columns which have been modified are Updated.
	 * If no columns have changed the UPDATE is aborted.
	 * <p>This method clears all modified flags upon successful completion.
	 * @exception DaException Thrown when a Sql error occurs
	 * during the transaction.
	 */
	public	void	update( ) throws DaException	{

		// Forward the action instead of running it locally
		if ( !isLocal() && isRemote() )	{
			invokeRemote("update()", null);
			return;
		}

		try	{

			if ( getConnection() == null )	{
				throw new DaException( "NO_CONNECT_EXIST" );
			}

			// An update with nothing changed throws NO_CHANGES_MADE instead of running an empty
			// SET.
			if ( !isModified() )	{
				throw new DaException( "NO_CHANGES_MADE" );
			}

			// If the primary key changed..
			if ( dataId.getModified() )	{
				// Notify column builder that all of this table's columns have
				// changed.
				markAllChanged();
			}


			statement = getConnection().getJdbcConnection().prepareStatement(
				sqlBuilder.buildUpdateSql(getTablePrefix(), changed)
			);

			// Parameters follow the SQL built from the same changed array: first the changed
			// columns in flag order, then the key in WHERE.
			int i = 1;
			if ( changed[0] )	{
				if ( getAccessKey() == null )	{
					throw new DaException( "COLUMN_NOT_NULLABLE", "acckey" );
				} else if ( getAccessKey().length() > 10 )	{
					throw new DaException( "INVALID_LENGTH", "acckey" );
				}
				statement.setObject( i++, getAccessKey(), Types.CHAR );
			}

			if ( changed[1] )	{
				if ( getUrlName() == null )	{
					statement.setNull( i++, Types.VARCHAR );
				} else if ( getUrlName().length() > 255 )	{
					throw new DaException( "INVALID_LENGTH", "urlnm" );
				} else	{
					statement.setObject( i++, getUrlName(), Types.VARCHAR );
				}
			}

			// Add key to WHERE clause
			if ( getPrimKey() == null )	{
				throw new DaException( "COLUMN_NOT_NULLABLE", "primkey" );
			} else if ( getPrimKey().length() > 10 )	{
				throw new DaException( "INVALID_LENGTH", "primkey" );
			}
			statement.setObject( i++, getPrimKey(), Types.CHAR );

			int count = statement.executeUpdate();

			if ( count == 0 )	{
				throw new DaException( "METHOD_AFFCTD_NOROWS" );
			} else if ( count > 1 )	{
				throw new DaException( "METHOD_AFFCTD_MULTROWS" );
			}

		} catch (SQLException e) {

			throw new DaException( "ERROR_IN_METHOD", "update() ", e );

		} finally	{
			// The statement is closed here, so it also closes on the exit paths that throw. A
			// failure to close replaces any exception already in flight.
			try	{
				if ( statement != null )	{
					statement.close();
				}
			} catch (SQLException e) {
				throw new DaException( "ERROR_IN_METHOD", "update() ", e );
			}
			statement = null;
			this.setBusy(false);
		}

		this.setModified(false);
		dispatcher.fireStatement("update()", null);

	}


	/**
	 * Applies current changes to an existing record to a new primary key.
	 * @exception DaException Thrown when a Sql error occurs
	 * during the transaction.
	 */
	public void update(PrimaryKey newKey ) throws DaException	{

		// Forward the action instead of running it locally
		if ( !isLocal() && isRemote() )	{
			invokeRemote("update(dataId)", new Object[] { newKey });
			return;
		}

		try {

			if ( getConnection() == null )	{
				throw new DaException( "NO_CONNECT_EXIST" );
			}

			// Unlike update(), this does not check isModified(). The new key is written even when
			// no column changed.
			if ( newKey == null )	{
				throw new DaException( "CANT_SET_DATAID_NULL" );
			}

			// If the primary key changed..
			if ( dataId.getModified() )	{
				// Notify column builder that all of this table's columns have
				// changed.
				markAllChanged();
			}


			statement = getConnection().getJdbcConnection().prepareStatement(
				sqlBuilder.buildFullUpdateSql(getTablePrefix(), changed)
			);

			// The first parameter is the new key for SET PRIMKEY, and the last is the old key for
			// WHERE. buildFullUpdateSql must emit them in that order.
			int i = 1;

			// Add new key to statement
			if ( newKey.getPrimKey() == null )	{
				throw new DaException( "COLUMN_NOT_NULLABLE", "primkey" );
			} else if ( newKey.getPrimKey().length() > 10 )	{
				throw new DaException( "INVALID_LENGTH", "primkey" );
			}
			statement.setObject( i++, newKey.getPrimKey(), Types.CHAR );

			if ( changed[0] )	{
				if ( getAccessKey() == null )	{
					throw new DaException( "COLUMN_NOT_NULLABLE", "acckey" );
				} else if ( getAccessKey().length() > 10 )	{
					throw new DaException( "INVALID_LENGTH", "acckey" );
				}
				statement.setObject( i++, getAccessKey(), Types.CHAR );
			}

			if ( changed[1] )	{
				if ( getUrlName() == null )	{
					statement.setNull( i++, Types.VARCHAR );
				} else if ( getUrlName().length() > 255 )	{
					throw new DaException( "INVALID_LENGTH", "urlnm" );
				} else	{
					statement.setObject( i++, getUrlName(), Types.VARCHAR );
				}
			}

			// Add old key to WHERE clause
			if ( getPrimKey() == null )	{
				throw new DaException( "COLUMN_NOT_NULLABLE", "primkey" );
			} else if ( getPrimKey().length() > 10 )	{
				throw new DaException( "INVALID_LENGTH", "primkey" );
			}
			statement.setObject( i++, getPrimKey(), Types.CHAR );

			int count = statement.executeUpdate();

			if ( count == 0 )	{
				throw new DaException( "METHOD_AFFCTD_NOROWS" );
			} else if ( count > 1 )	{
				throw new DaException( "METHOD_AFFCTD_MULTROWS" );
			}

			// New key is now the primary key
			this.setDataId(newKey);

		} catch ( SQLException e )	{

			throw new DaException( "ERROR_IN_METHOD", "update(dataId) ", e );

		} finally	{
			try	{
				if ( statement != null )	{
					statement.close();
				}
			} catch ( SQLException e )	{
				throw new DaException( "ERROR_IN_METHOD", "update(dataId) ", e );
			}
			statement = null;
			this.setBusy(false);
		}

		this.setModified(false);
		dispatcher.fireStatement("update(dataId)", null);

	}


	/**
	 *
	 * Updates the values in a row for the current primary key values.
	 * @exception DaException if there is a database exception.
	 *
	 */
	public void updateAll() throws DaException	{

		// Forward the action instead of running it locally
		if ( !isLocal() && isRemote() )	{
			invokeRemote("updateAll()", new Object[0]);
			return;
		}

		try {

			if ( getConnection() == null )	{
				throw new DaException( "NO_CONNECT_EXIST" );
			}

			statement =
				getConnection().getJdbcConnection().prepareStatement(
					"UPDATE " + getTablePrefix() + "TACCES"	+ " SET "	+
					"                   ACCKEY = ?, " 	+
					"                   URLNM = ?"	+
					"         WHERE "	+
					"             PRIMKEY = ? "
				);

			if ( getAccessKey() == null )	{
				throw new DaException( "COLUMN_NOT_NULLABLE", "acckey" );
			} else if ( getAccessKey().length() > 10 )	{
				throw new DaException( "INVALID_LENGTH", "acckey" );
			}
			statement.setObject( 1, getAccessKey(), Types.CHAR );

			if ( getUrlName() == null )	{
				statement.setNull( 2, Types.VARCHAR );
			} else if ( getUrlName().length() > 255 )	{
				throw new DaException( "INVALID_LENGTH", "urlnm" );
			} else	{
				statement.setObject( 2, getUrlName(), Types.VARCHAR );
			}

			if ( getPrimKey() == null )	{
				throw new DaException( "COLUMN_NOT_NULLABLE", "primkey" );
			} else if ( getPrimKey().length() > 10 )	{
				throw new DaException( "INVALID_LENGTH", "primkey" );
			}
			statement.setObject( 3, getPrimKey(), Types.CHAR );

			int count = statement.executeUpdate();

			if ( count == 0 )	{
				statement.close();
				throw new DaException( "METHOD_AFFCTD_NOROWS" );
			} else if ( count > 1 )	{
				statement.close();
				throw new DaException( "METHOD_AFFCTD_MULTROWS" );
			}

			statement.close();

		} catch ( SQLException e )	{

			throw new DaException( "ERROR_IN_METHOD", "updateAll() ", e );

		} finally	{

			closeStatementQuietly();
			statement = null;
			this.setBusy(false);

		}

		this.setModified(false);
		dispatcher.fireStatement("updateAll()", null);

	}

}
