/*
 * Maps one row of the LICKEY table to an in-memory record and runs the JDBC statements that
 * insert, read, delete and update that row by its PRIMKEY value. The key is held in a separate
 * PrimaryKey object and the other seven columns are held in fields. Each database method runs
 * locally when isLocal() is true or isRemote() is false; otherwise it forwards a string identifier
 * through invokeRemote, and invokeMethod maps the same identifiers back onto these methods. Public
 * setters raise a per-column flag in changedFlags and mark the record modified, and update()
 * builds its SQL from those flags through the shared UpdateSqlBuilder. After a successful
 * statement, setModified(false) clears every flag and the dispatcher fires an event named after
 * the method.
 */
package app.keytable;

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
 * Serializable record for one LICKEY row; propertyForwarder is transient and is rebuilt in
 * readObject, and clone copies only the key and the column values.
 */
public class LicenseKey extends BaseRecord implements Cloneable, Serializable
{
	/**
	 * Connection shared by all instances, set through setDefaultConnection. getConnection uses it
	 * only when the instance has no connection of its own, and falls back to
	 * DbConnection.getDefault() when this is null as well.
	 */
	private static DbConnection defaultConnection;

	/**
	 * Text placed verbatim before the quoted table name in every SQL string; setSchemaPrefix keeps
	 * it either empty or ending in a dot.
	 */
	private static String schemaPrefix = "";

	/**
	 * Never null after construction, because the constructor substitutes a new PrimaryKey for null
	 * and setDataId rejects null. Its own modified state counts towards isModified().
	 */
	private PrimaryKey primaryKey;
	/**
	 * Built from the current key object and this record; setDataId repoints it with setSource, and
	 * readObject recreates it because transient fields come back null after deserialization.
	 */
	private transient PropertyForwarder propertyForwarder;
	private String  originKey = null;
	private java.lang.String type = null;
	private java.lang.String release = null;
	private java.lang.String version = null;
	private java.lang.String name = null;
	private java.lang.String firstName = null;
	private java.lang.String globalKey = null;


	/**
	 * One flag per non-key column, in tableInfo's column order: 0 ORIGINKEY, 1 TYPE, 2 RELEASE, 3
	 * VERSION, 4 NAME, 5 FIRSTNAME, 6 GLOBALKEY. The seven entries must stay aligned with that
	 * list, because update() binds parameters by walking these indexes in order.
	 */
	boolean changedFlags[] = {
		false, false, false, false, false, false, false};

	/**
	 * Static description of the table shared by all instances. It is used only by update() and
	 * updateByDataId, which pass changedFlags so that only flagged columns appear in the generated
	 * SQL.
	 */
	static UpdateSqlBuilder tableInfo =
		new UpdateSqlBuilder("LICKEY", new String[] {"PRIMKEY"}, new String[] {
			"ORIGINKEY", "TYPE", "RELEASE", "VERSION", "NAME", "FIRSTNAME", "GLOBALKEY"
		}, new String[] {"PRIMKEY"}, null);

	public LicenseKey()
	{
		this((PrimaryKey) null, (DbConnection) null);
	}

	public LicenseKey(DbConnection connection)
	{
		this((PrimaryKey) null, connection);
	}

	public LicenseKey(PrimaryKey primaryKey)
	{
		this(primaryKey, (DbConnection) null);
	}

	/**
	 * A null key becomes an empty PrimaryKey so later calls can dereference primaryKey without
	 * checks. A null connection is allowed, and getConnection then resolves one from the static or
	 * global default.
	 */
	public LicenseKey(PrimaryKey primaryKey, DbConnection connection)
	{
		super(connection);
		if (primaryKey == null)
		{
			this.primaryKey = new PrimaryKey();
		}
		else
		{
			this.primaryKey = primaryKey;
		}
		propertyForwarder = new PropertyForwarder(this.primaryKey, this);
	}

	/**
	 * Runs the default deserialization first so that primaryKey is restored before the forwarder
	 * is rebuilt around it.
	 */
	private void readObject( java.io.ObjectInputStream in )
		throws java.io.IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		propertyForwarder = new PropertyForwarder(this.primaryKey, this);
	}

	/**
	 * Dispatches by exact identifier string, matching the strings passed to invokeRemote below. An
	 * unknown identifier does nothing. "update(dataId)" casts params[0] to PrimaryKey, so a wrong
	 * argument type fails with ClassCastException.
	 */
	public void invokeMethod( String methodId, Object[] params ) throws Exception
	{
		if ( methodId.equals("retrieve()") )
		{
			retrieve();
		}
		else if ( methodId.equals("add()") )
		{
			add();
		}
		else if ( methodId.equals("delete()") )
		{
			delete();
		}
		else if ( methodId.equals("updateAll()") )
		{
			updateAll();
		}
		else if ( methodId.equals("update(dataId)") )
		{
			updateByDataId( (PrimaryKey) params[0] );
		}
		else if ( methodId.equals("update()") )
		{
			update();
		}
	}

	protected StatementEventDispatcher getEventDispatcher()
	{
		return dispatcher;
	}

	/**
	 * Unlike getStaticConnection, which may return null, this falls back to
	 * DbConnection.getDefault() when no static connection is set.
	 */
	protected static DbConnection getDefaultConnection()
	{
		if (defaultConnection != null)
			return defaultConnection;

		return DbConnection.getDefault();
	}

	protected void setBusy(boolean busy)
	{
		super.setBusy(busy);
	}

	/**
	 * Raw setters are used by retrieve to load column values. They leave changedFlags and the
	 * modified state untouched, and they fire a property change only while the inherited enabled
	 * field is true.
	 */
	void setFirstNameRaw( String firstName )
	{
		if (enabled)
		{
			String old = this.firstName;
			this.firstName = firstName;
			changeSupport.firePropertyChange("firstname", old, this.firstName);
		}
		else
		{
			this.firstName = firstName;
		}
	}

	void setGlobalKeyRaw( String globalKey )
	{
		if (enabled)
		{
			String old = this.globalKey;
			this.globalKey = globalKey;
			changeSupport.firePropertyChange("globalkey", old, this.globalKey);
		}
		else
		{
			this.globalKey = globalKey;
		}
	}

	void setNameRaw( String name )
	{
		if (enabled)
		{
			String old = this.name;
			this.name = name;
			changeSupport.firePropertyChange("name", old, this.name);
		}
		else
		{
			this.name = name;
		}
	}

	void setOriginKeyRaw( String originKey )
	{
		if (enabled)
		{
			String old = this.originKey;
			this.originKey = originKey;
			changeSupport.firePropertyChange("originkey", old, this.originKey);
		}
		else
		{
			this.originKey = originKey;
		}
	}

	/**
	 * Only delegates to the key object; no event is fired here, and no column flag is set.
	 */
	void setPrimKeyRaw( String primKey )
	{
		primaryKey.setPrimaryKey( primKey );
	}

	void setReleaseRaw( java.lang.String release )
	{
		if (enabled)
		{
			String old = this.release;
			this.release = release;
			changeSupport.firePropertyChange("release", old, this.release);
		}
		else
		{
			this.release = release;
		}
	}

	void setTypeRaw( java.lang.String type )
	{
		if (enabled)
		{
			String old = this.type;
			this.type = type;
			changeSupport.firePropertyChange("type", old, this.type);
		}
		else
		{
			this.type = type;
		}
	}

	void setVersionRaw( java.lang.String version )
	{
		if (enabled)
		{
			String old = this.version;
			this.version = version;
			changeSupport.firePropertyChange("version", old, this.version);
		}
		else
		{
			this.version = version;
		}
	}

	/**
	 * Inserts all eight columns. PRIMKEY, ORIGINKEY, TYPE, RELEASE and GLOBALKEY must be non-null,
	 * while VERSION, NAME and FIRSTNAME are bound as SQL NULL when null. The length limits are 10,
	 * 10, 1, 1, 1, 40, 30 and 30 in column order. The checks run after the statement is prepared,
	 * so a failed check leaves the statement to be closed in finally.
	 */
	public void add() throws DaException
	{
		if ( isLocal() || ! isRemote() )
		{
			{
				try
				{
					if (getConnection() == null)
						throw new DaException("NO_CONNECT_EXIST");

					// statement is an inherited field shared by all the database methods of this
					// instance; the finally block closes it and resets it to null.
					statement = this.getConnection().getJdbcConnection().prepareStatement("INSERT INTO " + getSchemaPrefix() + "\"LICKEY\" (" +
							"                   \"PRIMKEY\"," +
							"                   \"ORIGINKEY\"," +
							"                   \"TYPE\"," +
							"                   \"RELEASE\"," +
							"                   \"VERSION\"," +
							"                   \"NAME\"," +
							"                   \"FIRSTNAME\"," +
							"                   \"GLOBALKEY\" )" + "           VALUES (?," +
							"                   ?," +
							"                   ?," +
							"                   ?," +
							"                   ?," +
							"                   ?," +
							"                   ?," +
							"                   ?) " );
					// Example: a 10-character key is bound, while an 11-character key throws
					// INVALID_LENGTH before anything is executed.
					if (getPrimKey() == null)
						throw new DaException("COLUMN_NOT_NULLABLE", "primkey" );
					else if (getPrimKey().length() > 10)
						throw new DaException("INVALID_LENGTH", "primkey");
					else statement.setObject( 1, getPrimKey(), Types.CHAR );
					if (getOriginKey() == null)
						throw new DaException("COLUMN_NOT_NULLABLE", "originkey" );
					else if (getOriginKey().length() > 10)
						throw new DaException("INVALID_LENGTH", "originkey");
					else statement.setObject( 2, getOriginKey(), Types.CHAR );
					if (getType() == null)
						throw new DaException("COLUMN_NOT_NULLABLE", "type" );
					else if (getType().length() > 1)
						throw new DaException("INVALID_LENGTH", "type");
					else statement.setObject( 3, getType(), Types.CHAR );
					if (getRelease() == null)
						throw new DaException("COLUMN_NOT_NULLABLE", "release" );
					else if (getRelease().length() > 1)
						throw new DaException("INVALID_LENGTH", "release");
					else statement.setObject( 4, getRelease(), Types.CHAR );
					if (getVersion() == null)
					{
						statement.setNull(5, Types.CHAR);
					}
					else
					{
						if (getVersion().length() > 1)
							throw new DaException("INVALID_LENGTH", "version");
						else statement.setObject( 5, getVersion(), Types.CHAR );
					}
					if (getName() == null)
					{
						statement.setNull(6, Types.CHAR);
					}
					else
					{
						if (getName().length() > 40)
							throw new DaException("INVALID_LENGTH", "name");
						else statement.setObject( 6, getName(), Types.CHAR );
					}
					if (getFirstName() == null)
					{
						statement.setNull(7, Types.CHAR);
					}
					else
					{
						if (getFirstName().length() > 30)
							throw new DaException("INVALID_LENGTH", "firstname");
						else statement.setObject( 7, getFirstName(), Types.CHAR );
					}
					if (getGlobalKey() == null)
						throw new DaException("COLUMN_NOT_NULLABLE", "globalkey" );
					else if (getGlobalKey().length() > 30)
						throw new DaException("INVALID_LENGTH", "globalkey");
					else statement.setObject( 8, getGlobalKey(), Types.VARCHAR );

					// Exactly one affected row counts as success; zero or several rows raise
					// distinct DaException codes after the statement is closed.
					int affectedRows = statement.executeUpdate();

					if (affectedRows == 0)
					{
						statement.close();
						throw new DaException("METHOD_AFFCTD_NOROWS");
					}

					if (affectedRows > 1)
					{
						statement.close();
						throw new DaException("METHOD_AFFCTD_MULTROWS");
					}

					statement.close();
				}
				catch (SQLException e)
				{
					throw new DaException("ERROR_IN_METHOD", "add() ", e);
				}
				finally
				{
					// Runs after success and after every exception, so a statement left open by a
					// failed validation is closed and the busy state is cleared.
					closeStatementQuietly();
					statement = null;
					setBusy(false);
				}

				// Reached only when no exception was thrown. It clears all change tracking,
				// including the key's, before listeners hear "add()".
				setModified(false);
				dispatcher.fireStatement("add()", null);
			}
		}
		else
		{
			// Forwards with an empty argument array; on the receiving side invokeMethod maps
			// "add()" back to this method.
			invokeRemote( "add()", new Object[0] );
		}
	}

	/**
	 * The copy gets a cloned key and the same own connection through the normal constructor, so it
	 * also gets a new forwarder and all-false changedFlags. The String values are shared, which is
	 * harmless because String is immutable.
	 */
	public Object clone()
	{
		LicenseKey newObj =
			new LicenseKey(
				(PrimaryKey) primaryKey.clone(), getOwnConnection());

		newObj.originKey = originKey;
		newObj.type = type;
		newObj.release = release;
		newObj.version = version;
		newObj.name = name;
		newObj.firstName = firstName;
		newObj.globalKey = globalKey;
		return newObj;
	}

	/**
	 * Deletes by PRIMKEY alone. The key is validated like in add(), and exactly one affected row
	 * is required.
	 */
	public void delete() throws DaException
	{
		if ( isLocal() || ! isRemote() )
		{
			{
				try
				{
					if (getConnection() == null)
						throw new DaException("NO_CONNECT_EXIST");

					statement = this.getConnection().getJdbcConnection().prepareStatement("DELETE FROM " + getSchemaPrefix() + "\"LICKEY\" WHERE " +
							"             \"PRIMKEY\" = ? " );
					if (getPrimKey() == null)
						throw new DaException("COLUMN_NOT_NULLABLE", "primkey" );
					else if (getPrimKey().length() > 10)
						throw new DaException("INVALID_LENGTH", "primkey");
					else statement.setObject( 1, getPrimKey(), Types.CHAR );

					int affectedRows = statement.executeUpdate();

					if (affectedRows == 0)
					{
						statement.close();
						throw new DaException("METHOD_AFFCTD_NOROWS");
					}

					if (affectedRows > 1)
					{
						statement.close();
						throw new DaException("METHOD_AFFCTD_MULTROWS");
					}

					statement.close();
				}
				catch (SQLException e)
				{
					throw new DaException("ERROR_IN_METHOD", "delete() ", e);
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
		}
		else
		{
			invokeRemote( "delete()", new Object[0] );
		}
	}

	/**
	 * Compares the key object first and then each column. The reference test handles the case
	 * where both values are null, and the inner null check returns false when only one side is
	 * null, for example originKey null against "X".
	 */
	public boolean equals(Object obj)
	{
		if (!(obj instanceof LicenseKey))
			return false;

		LicenseKey rel = (LicenseKey) obj;

		if (!primaryKey.equals(rel.primaryKey))
			return false;

		if (originKey != rel.originKey)
		{
			if (originKey == null || rel.originKey == null)
				return false;

			if (!originKey.equals(rel.originKey))
				return false;
		}

		if (type != rel.type)
		{
			if (type == null || rel.type == null)
				return false;

			if (!type.equals(rel.type))
				return false;
		}

		if (release != rel.release)
		{
			if (release == null || rel.release == null)
				return false;

			if (!release.equals(rel.release))
				return false;
		}

		if (version != rel.version)
		{
			if (version == null || rel.version == null)
				return false;

			if (!version.equals(rel.version))
				return false;
		}

		if (name != rel.name)
		{
			if (name == null || rel.name == null)
				return false;

			if (!name.equals(rel.name))
				return false;
		}

		if (firstName != rel.firstName)
		{
			if (firstName == null || rel.firstName == null)
				return false;

			if (!firstName.equals(rel.firstName))
				return false;
		}

		if (globalKey != rel.globalKey)
		{
			if (globalKey == null || rel.globalKey == null)
				return false;

			if (!globalKey.equals(rel.globalKey))
				return false;
		}

		return true;
	}

	/**
	 * Values follow the INSERT column order: PRIMKEY first, then the seven columns in changedFlags
	 * index order.
	 */
	public Object[] getValues()
	{
		return new Object[] {
			getPrimKey(), getOriginKey(), getType(), getRelease(), getVersion(),
			getName(), getFirstName(), getGlobalKey() };
	}

	public String[] getValueStrings()
	{
		return new String[] {
			getPrimKey(),
			getOriginKey(),
			getType(),
			getRelease(),
			getVersion(),
			getName(),
			getFirstName(),
			getGlobalKey() };
	}

	/**
	 * Resolution order is own connection, then the static connection, then
	 * DbConnection.getDefault(). The null check in each database method therefore only fails if
	 * the global default is also null.
	 */
	public DbConnection getConnection()
	{
		if (getOwnConnection() != null)
			return getOwnConnection();

		if (getStaticConnection() != null)
			return getStaticConnection();

		return DbConnection.getDefault();
	}

	public PrimaryKey getDataId()
	{
		return primaryKey;
	}

	public static DbConnection getStaticConnection()
	{
		return defaultConnection;
	}

	public String getFirstName()
	{
		return firstName;
	}

	public String getGlobalKey()
	{
		return globalKey;
	}

	public String getName()
	{
		return name;
	}

	public ObservableModel getModel()
	{
		return primaryKey;
	}

	public String getOriginKey()
	{
		return originKey;
	}

	public String getPrimKey()
	{
		return primaryKey.getPrimaryKey();
	}

	public static String getSchemaPrefix()
	{
		return schemaPrefix;
	}

	public java.lang.String getRelease()
	{
		return release;
	}

	public java.lang.String getType()
	{
		return type;
	}

	public java.lang.String getVersion()
	{
		return version;
	}

	public boolean isUpdatable()
	{
		return true;
	}

	public boolean isInsertable()
	{
		return true;
	}

	public boolean isDeletable()
	{
		return false;
	}

	/**
	 * A change recorded only in the key object still makes the record count as modified, which
	 * lets update() proceed and mark every column.
	 */
	public boolean isModified()
	{
		return (super.isModified() || primaryKey.getModified());
	}

	public boolean isRetrievable()
	{
		return true;
	}

	public boolean isMultiRow()
	{
		return false;
	}

	public boolean isKeyGenerated()
	{
		return false;
	}

	public boolean isNullableKey()
	{
		return false;
	}

	public boolean isVersioned()
	{
		return false;
	}

	public boolean isLocked()
	{
		return false;
	}

	public boolean isValid()
	{
		return true;
	}

	/**
	 * Selects the seven non-key columns for the current PRIMKEY and reads only the first row. No
	 * row raises METHOD_NO_RESULTS. Values are loaded through the raw setters, so the loaded
	 * record ends with no flags raised. This method fires fireSqlEvent, not fireStatement.
	 */
	public void retrieve() throws DaException
	{
		if ( isLocal() || ! isRemote() )
		{
			{
				try
				{
					if (getConnection() == null)
						throw new DaException("NO_CONNECT_EXIST");

					statement = this.getConnection().getJdbcConnection().prepareStatement("SELECT              \"ORIGINKEY\"," +
							"             \"TYPE\"," +
							"             \"RELEASE\"," +
							"             \"VERSION\"," +
							"             \"NAME\"," +
							"             \"FIRSTNAME\"," +
							"             \"GLOBALKEY\"" +
							"         FROM " + getSchemaPrefix() + "\"LICKEY\" WHERE " +
							"             \"PRIMKEY\" = ? " );
					if (getPrimKey() == null)
						throw new DaException("COLUMN_NOT_NULLABLE", "primkey" );
					else if (getPrimKey().length() > 10)
						throw new DaException("INVALID_LENGTH", "primkey");
					else statement.setObject( 1, getPrimKey(), Types.CHAR );

					ResultSet resultSet = statement.executeQuery();

					if (!resultSet.next())
					{
						statement.close();
						throw new DaException("METHOD_NO_RESULTS");
					}

					// Result indexes 1 to 7 follow the SELECT list order, which matches
					// changedFlags indexes 0 to 6.
					setOriginKeyRaw( resultSet.getString(1) );
					if ( resultSet.wasNull() )
						setOriginKeyRaw( null );
					setTypeRaw( resultSet.getString(2) );
					if ( resultSet.wasNull() )
						setTypeRaw( null );
					setReleaseRaw( resultSet.getString(3) );
					if ( resultSet.wasNull() )
						setReleaseRaw( null );
					setVersionRaw( resultSet.getString(4) );
					if ( resultSet.wasNull() )
						setVersionRaw( null );
					setNameRaw( resultSet.getString(5) );
					if ( resultSet.wasNull() )
						setNameRaw( null );
					setFirstNameRaw( resultSet.getString(6) );
					if ( resultSet.wasNull() )
						setFirstNameRaw( null );
					setGlobalKeyRaw( resultSet.getString(7) );
					if ( resultSet.wasNull() )
						setGlobalKeyRaw( null );
					statement.close();
				}
				catch (SQLException e)
				{
					throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
				}
				finally
				{
					closeStatementQuietly();
					statement = null;
					setBusy(false);
				}

				// Marks the freshly loaded state as unchanged, so an immediate update() throws
				// NO_CHANGES_MADE.
				setModified(false);
				dispatcher.fireSqlEvent("retrieve()", null);
			}
		}
		else
		{
			invokeRemote( "retrieve()", new Object[0] );
		}
	}

	/**
	 * Used when the key object reports a change, so that the next update writes every column and
	 * not only the ones set through setters.
	 */
	void markAllChanged()
	{
		for ( int i = 0; i < changedFlags.length; i++ )
		{
			changedFlags[i] = true;
		}
	}

	/**
	 * Null is rejected before anything changes. The method swaps the key object, repoints the
	 * forwarder and marks the record modified. It also raises every modifiedFlags entry of the new
	 * key, so the next update() calls markAllChanged. Both events carry the old key object and its
	 * PRIMKEY as old values.
	 */
	public void setDataId(PrimaryKey dataId) throws DaException
	{
		if (dataId == null)
			throw new DaException("CANT_SET_DATAID_NULL");

		PrimaryKey oldDataId = primaryKey;

		primaryKey = dataId;
		propertyForwarder.setSource(primaryKey);

		setModified(true);

		for (int i = 0; i < primaryKey.modifiedFlags.length; i++)
		{
			primaryKey.modifiedFlags[i] = true;
		}

		firePropertyChange("dataId", oldDataId, dataId);
		firePropertyChange("primkey", oldDataId.getPrimaryKey(), dataId.getPrimaryKey());
	}

	public static void setDefaultConnection(DbConnection connection)
	{
		defaultConnection = connection;
	}

	/**
	 * Public setters follow one pattern: they raise their column's flag, mark the record modified
	 * and always fire the event, whatever the state of enabled.
	 */
	public void setFirstName(String firstName)
	{
		String oldFirstName = this.firstName;

		changedFlags[5] = true;
		this.firstName = firstName;
		setModified(true);
		changeSupport.firePropertyChange("firstname", oldFirstName, firstName);
	}

	public void setGlobalKey(String globalKey)
	{
		String oldGlobalKey = this.globalKey;

		changedFlags[6] = true;
		this.globalKey = globalKey;
		setModified(true);
		changeSupport.firePropertyChange("globalkey", oldGlobalKey, globalKey);
	}

	/**
	 * Clearing also resets the key's modified state and every column flag; setting to true leaves
	 * the flags as they are.
	 */
	public void setModified(boolean modified)
	{
		if (!modified)
		{
			primaryKey.setModified(false);

			for (int i = 0; i < changedFlags.length; i++)
			{
				changedFlags[i] = false;
			}
		}

		super.setModified(modified);
	}

	public void setName(String name)
	{
		String oldName = this.name;

		changedFlags[4] = true;
		this.name = name;
		setModified(true);
		changeSupport.firePropertyChange("name", oldName, name);
	}

	/**
	 * The source must be a PrimaryKey; any other ObservableModel fails the cast with
	 * ClassCastException.
	 */
	public void setSource(ObservableModel source) throws DaException
	{
		setDataId( (PrimaryKey) source );
	}

	public void setOriginKey(String originKey)
	{
		String oldOriginKey = this.originKey;

		changedFlags[0] = true;
		this.originKey = originKey;
		setModified(true);
		changeSupport.firePropertyChange("originkey", oldOriginKey, originKey);
	}

	/**
	 * No column flag is raised here; the change is tracked by the key object, which isModified()
	 * consults.
	 */
	public void setPrimKey(String prim)
	{
		primaryKey.setPrimaryKey( prim );
	}

	/**
	 * Normalises the prefix: null and "" give "", "SALES" gives "SALES.", and "SALES." is kept, so
	 * the SQL reads SALES."LICKEY".
	 */
	public static void setSchemaPrefix(String prfx)
	{
		if (prfx == null)
		{
		    schemaPrefix = "";
		}
		else
		{
			if (prfx.equals("") == true)
			{
			    schemaPrefix = prfx;

			}
			else
			{
				if (prfx.endsWith("."))
				{
					schemaPrefix = prfx;
				}
				else
				{
					schemaPrefix = prfx + ".";
				}
			}
		}
	}

	public void setRelease(java.lang.String release)
	{
		java.lang.String oldRelease = this.release;

		changedFlags[2] = true;
		this.release = release;
		setModified(true);
		changeSupport.firePropertyChange("release", oldRelease, release);
	}

	public void setType(java.lang.String type)
	{
		java.lang.String oldType = this.type;

		changedFlags[1] = true;
		this.type = type;
		setModified(true);
		changeSupport.firePropertyChange("type", oldType, type);
	}

	public void setVersion(java.lang.String version)
	{
		java.lang.String oldVersion = this.version;

		changedFlags[3] = true;
		this.version = version;
		setModified(true);
		changeSupport.firePropertyChange("version", oldVersion, version);
	}

	public String toString()
	{
		return joinValues(".");
	}

	/**
	 * Null values appear as the text "null" through string concatenation; for example, with link
	 * "." and a null VERSION, the output reads "K1.O1.A.B.null." followed by the remaining values.
	 */
	public String joinValues( String link )
	{
		return getPrimKey() + link + getOriginKey() + link + getType() + link +
		getRelease() + link + getVersion() + link + getName() + link + getFirstName() + link + getGlobalKey();
	}

	/**
	 * Writes only the flagged columns and then matches the row by PRIMKEY, which is bound last.
	 * Example: after setType and setName, the flags at indexes 1 and 4 are set, so TYPE binds to
	 * parameter 1, NAME to 2 and PRIMKEY to 3. The binding relies on buildUpdateSql listing the
	 * flagged columns in index order with the key condition last.
	 */
	public void update() throws DaException
	{
		if ( isLocal() || ! isRemote() )
		{
			{
				{
					try
					{
						if (getConnection() == null)
							throw new DaException("NO_CONNECT_EXIST");

						// An unmodified record is refused before any SQL is prepared, so the
						// finally block finds statement null.
						if (isModified() == false)
							throw new DaException("NO_CHANGES_MADE");

						// A key change makes every column flagged, so the full row is written.
						if (primaryKey.getModified())
							markAllChanged( );

						statement = this.getConnection().getJdbcConnection().prepareStatement(tableInfo.buildUpdateSql(getSchemaPrefix(), changedFlags));
						int paramCount = 1;
						if ( changedFlags[0] == true )
						{
							if (getOriginKey() == null)
								throw new DaException("COLUMN_NOT_NULLABLE", "originkey" );
							else if (getOriginKey().length() > 10)
								throw new DaException("INVALID_LENGTH", "originkey");
							else statement.setObject( paramCount++, getOriginKey(), Types.CHAR );
						}
						if ( changedFlags[1] == true )
						{
							if (getType() == null)
								throw new DaException("COLUMN_NOT_NULLABLE", "type" );
							else if (getType().length() > 1)
								throw new DaException("INVALID_LENGTH", "type");
							else statement.setObject( paramCount++, getType(), Types.CHAR );
						}
						if ( changedFlags[2] == true )
						{
							if (getRelease() == null)
								throw new DaException("COLUMN_NOT_NULLABLE", "release" );
							else if (getRelease().length() > 1)
								throw new DaException("INVALID_LENGTH", "release");
							else statement.setObject( paramCount++, getRelease(), Types.CHAR );
						}
						if ( changedFlags[3] == true )
						{
							if (getVersion() == null)
							{
								statement.setNull(paramCount++, Types.CHAR);
							}
							else
							{
								if (getVersion().length() > 1)
									throw new DaException("INVALID_LENGTH", "version");
								else statement.setObject( paramCount++, getVersion(), Types.CHAR );
							}
						}
						if ( changedFlags[4] == true )
						{
							if (getName() == null)
							{
								statement.setNull(paramCount++, Types.CHAR);
							}
							else
							{
								if (getName().length() > 40)
									throw new DaException("INVALID_LENGTH", "name");
								else statement.setObject( paramCount++, getName(), Types.CHAR );
							}
						}
						if ( changedFlags[5] == true )
						{
							if (getFirstName() == null)
							{
								statement.setNull(paramCount++, Types.CHAR);
							}
							else
							{
								if (getFirstName().length() > 30)
									throw new DaException("INVALID_LENGTH", "firstname");
								else statement.setObject( paramCount++, getFirstName(), Types.CHAR );
							}
						}
						if ( changedFlags[6] == true )
						{
							if (getGlobalKey() == null)
								throw new DaException("COLUMN_NOT_NULLABLE", "globalkey" );
							else if (getGlobalKey().length() > 30)
								throw new DaException("INVALID_LENGTH", "globalkey");
							else statement.setObject( paramCount++, getGlobalKey(), Types.VARCHAR );
						}
						if (getPrimKey() == null)
								throw new DaException("COLUMN_NOT_NULLABLE", "primkey" );
						else if (getPrimKey().length() > 10)
							throw new DaException("INVALID_LENGTH", "primkey");
						else statement.setObject( paramCount++, getPrimKey(), Types.CHAR );

						// Unlike add(), the statement is not closed here; the finally block closes
						// it on every path.
						int affectedRows = statement.executeUpdate();

						if (affectedRows == 0)
							throw new DaException("METHOD_AFFCTD_NOROWS");

						if (affectedRows > 1)
							throw new DaException("METHOD_AFFCTD_MULTROWS");

					}
					catch (SQLException e)
					{
						throw new DaException("ERROR_IN_METHOD", "update() ", e);
					}
					finally
					{
						// An SQLException thrown while closing is wrapped, and it replaces any
						// exception already leaving the try block.
						try {
							// the statement is not yet prepared when a check above failed
							if (statement != null)
								statement.close();
						} catch ( SQLException ex ) {
							throw new DaException( "ERROR_IN_METHOD", "update() ", ex );
						}
						
						statement = null;
						setBusy(false);
					}

					// Runs only after a successful update; it clears all flags so the next
					// update() needs new changes.
					setModified(false);
					dispatcher.fireStatement("update()", null);
				}

			}
		}
		else
		{
			invokeRemote( "update()", null );
		}
	}

	/**
	 * Binds dataId's key as the first parameter, then the flagged columns in index order, and then
	 * the current PRIMKEY as the last parameter. This relies on buildFullUpdateSql placing the new
	 * key first and the row match last. There is no NO_CHANGES_MADE check here. On success the
	 * record adopts dataId as its key.
	 */
	public void updateByDataId( PrimaryKey dataId ) throws DaException
	{
		if ( isLocal() || ! isRemote() )
		{
			{
				{
					try
					{
						if (getConnection() == null)
							throw new DaException("NO_CONNECT_EXIST");

						// The null check comes before the statement is prepared, so the finally
						// block sees statement null and skips the close.
						if (dataId == null)
							throw new DaException("CANT_SET_DATAID_NULL");

						if (primaryKey.getModified())
						 	markAllChanged( );

						statement = this.getConnection().getJdbcConnection().prepareStatement(tableInfo.buildFullUpdateSql(getSchemaPrefix(), changedFlags));
						int paramCount = 1;
						if (dataId.getPrimaryKey() == null)
							throw new DaException("COLUMN_NOT_NULLABLE", "primkey" );
						else if (dataId.getPrimaryKey().length() > 10)
							throw new DaException("INVALID_LENGTH", "primkey");
						else statement.setObject( paramCount++, dataId.getPrimaryKey(), Types.CHAR );
						if ( changedFlags[0] == true )
						{
							if (getOriginKey() == null)
								throw new DaException("COLUMN_NOT_NULLABLE", "originkey" );
							else if (getOriginKey().length() > 10)
								throw new DaException("INVALID_LENGTH", "originkey");
							else statement.setObject( paramCount++, getOriginKey(), Types.CHAR );
						}
						if ( changedFlags[1] == true )
						{
							if (getType() == null)
								throw new DaException("COLUMN_NOT_NULLABLE", "type" );
							else if (getType().length() > 1)
								throw new DaException("INVALID_LENGTH", "type");
							else statement.setObject( paramCount++, getType(), Types.CHAR );
						}
						if ( changedFlags[2] == true )
						{
							if (getRelease() == null)
								throw new DaException("COLUMN_NOT_NULLABLE", "release" );
							else if (getRelease().length() > 1)
								throw new DaException("INVALID_LENGTH", "release");
							else statement.setObject( paramCount++, getRelease(), Types.CHAR );
						}
						if ( changedFlags[3] == true )
						{
							if (getVersion() == null)
							{
								statement.setNull(paramCount++, Types.CHAR);
							}
							else
							{
								if (getVersion().length() > 1)
									throw new DaException("INVALID_LENGTH", "version");
								else statement.setObject( paramCount++, getVersion(), Types.CHAR );
							}
						}
						if ( changedFlags[4] == true )
						{
							if (getName() == null)
							{
								statement.setNull(paramCount++, Types.CHAR);
							}
							else
							{
								if (getName().length() > 40)
									throw new DaException("INVALID_LENGTH", "name");
								else statement.setObject( paramCount++, getName(), Types.CHAR );
							}
						}
						if ( changedFlags[5] == true )
						{
							if (getFirstName() == null)
							{
								statement.setNull(paramCount++, Types.CHAR);
							}
							else
							{
								if (getFirstName().length() > 30)
									throw new DaException("INVALID_LENGTH", "firstname");
								else statement.setObject( paramCount++, getFirstName(), Types.CHAR );
							}
						}
						if ( changedFlags[6] == true )
						{
							if (getGlobalKey() == null)
								throw new DaException("COLUMN_NOT_NULLABLE", "globalkey" );
							else if (getGlobalKey().length() > 30)
								throw new DaException("INVALID_LENGTH", "globalkey");
							else statement.setObject( paramCount++, getGlobalKey(), Types.VARCHAR );
						}
						if (getPrimKey() == null)
								throw new DaException("COLUMN_NOT_NULLABLE", "primkey" );
						else if (getPrimKey().length() > 10)
							throw new DaException("INVALID_LENGTH", "primkey");
						else statement.setObject( paramCount++, getPrimKey(), Types.CHAR );

						int affectedRows = statement.executeUpdate();

						if (affectedRows == 0)
							throw new DaException("METHOD_AFFCTD_NOROWS");

						if (affectedRows > 1)
							throw new DaException("METHOD_AFFCTD_MULTROWS");

						// setDataId marks the record modified and raises the key's flags;
						// setModified(false) after the finally block then clears that again.
						setDataId(dataId);
					}
					catch (SQLException e)
					{
						throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
					}
					finally
					{
						try {
							// the statement is not yet prepared when a check above failed
							if (statement != null)
								statement.close();
						} catch ( SQLException ex ) {
							throw new DaException( "ERROR_IN_METHOD", "update(dataId) ", ex );
						}
						
						statement = null;
						setBusy(false);
					}

					setModified(false);
					dispatcher.fireStatement("update(dataId)", null);
				}
			}
		}
		else
		{
			invokeRemote( "update(dataId)", new Object[]{ dataId } );
		}
	}

	/**
	 * Writes all seven columns regardless of changedFlags and matches the row by PRIMKEY as
	 * parameter 8. It requires no prior modification, and it applies the same null and length
	 * rules as add().
	 */
	public void updateAll() throws DaException
	{
		if ( isLocal() || ! isRemote() )
		{
			{
				try
				{
					if (getConnection() == null)
						throw new DaException("NO_CONNECT_EXIST");

					statement = this.getConnection().getJdbcConnection().prepareStatement("UPDATE " + getSchemaPrefix() + "\"LICKEY\" SET " +
							"                   \"ORIGINKEY\" = ?, " +
							"                   \"TYPE\" = ?, " +
							"                   \"RELEASE\" = ?, " +
							"                   \"VERSION\" = ?, " +
							"                   \"NAME\" = ?, " +
							"                   \"FIRSTNAME\" = ?, " +
							"                   \"GLOBALKEY\" = ?" +
							"         WHERE " + "             \"PRIMKEY\" = ? " );
					if (getOriginKey() == null)
						throw new DaException("COLUMN_NOT_NULLABLE", "originkey" );
					else if (getOriginKey().length() > 10)
						throw new DaException("INVALID_LENGTH", "originkey");
					else statement.setObject( 1, getOriginKey(), Types.CHAR );
					if (getType() == null)
						throw new DaException("COLUMN_NOT_NULLABLE", "type" );
					else if (getType().length() > 1)
						throw new DaException("INVALID_LENGTH", "type");
					else statement.setObject( 2, getType(), Types.CHAR );
					if (getRelease() == null)
						throw new DaException("COLUMN_NOT_NULLABLE", "release" );
					else if (getRelease().length() > 1)
						throw new DaException("INVALID_LENGTH", "release");
					else statement.setObject( 3, getRelease(), Types.CHAR );
					if (getVersion() == null)
					{
						statement.setNull(4, Types.CHAR);
					}
					else
					{
						if (getVersion().length() > 1)
							throw new DaException("INVALID_LENGTH", "version");
						else statement.setObject( 4, getVersion(), Types.CHAR );
					}
					if (getName() == null)
					{
						statement.setNull(5, Types.CHAR);
					}
					else
					{
						if (getName().length() > 40)
							throw new DaException("INVALID_LENGTH", "name");
						else statement.setObject( 5, getName(), Types.CHAR );
					}
					if (getFirstName() == null)
					{
						statement.setNull(6, Types.CHAR);
					}
					else
					{
						if (getFirstName().length() > 30)
							throw new DaException("INVALID_LENGTH", "firstname");
						else statement.setObject( 6, getFirstName(), Types.CHAR );
					}
					if (getGlobalKey() == null)
						throw new DaException("COLUMN_NOT_NULLABLE", "globalkey" );
					else if (getGlobalKey().length() > 30)
						throw new DaException("INVALID_LENGTH", "globalkey");
					else statement.setObject( 7, getGlobalKey(), Types.VARCHAR );
					if (getPrimKey() == null)
						throw new DaException("COLUMN_NOT_NULLABLE", "primkey" );
					else if (getPrimKey().length() > 10)
						throw new DaException("INVALID_LENGTH", "primkey");
					else statement.setObject( 8, getPrimKey(), Types.CHAR );

					// Exactly one row must match the current PRIMKEY; otherwise the statement is
					// closed and a DaException reports whether no rows or several rows were
					// affected.
					int affectedRows = statement.executeUpdate();

					if (affectedRows == 0)
					{
						statement.close();
						throw new DaException("METHOD_AFFCTD_NOROWS");
					}

					if (affectedRows > 1)
					{
						statement.close();
						throw new DaException("METHOD_AFFCTD_MULTROWS");
					}

					statement.close();
				}
				catch (SQLException e)
				{
					throw new DaException("ERROR_IN_METHOD", "updateAll() ", e);
				}
				finally
				{
					closeStatementQuietly();
					statement = null;
					setBusy(false);
				}

				// Clears flags and the key's modified state, because the stored row now equals
				// every in-memory value.
				setModified(false);
				dispatcher.fireStatement("updateAll()", null);
			}
		}
		else
		{
			invokeRemote( "updateAll()", new Object[0] );
		}
	}
}
