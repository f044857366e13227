/*
 * Maps one row of table TQUERY: the three key columns live in a QueryName object, the five value
 * columns in fields here. Each persistence method either forwards by name through invokeRemote
 * when the record is remote and not local, or prepares a JDBC statement on getConnection(), checks
 * nulls and lengths while binding, requires a found row or exactly one affected row, then clears
 * the pending state and notifies dispatcher. Public setters mark edited columns in changedFlags,
 * which update() turns into SQL; the package-private setters used by retrieve() leave them alone.
 * The schema prefix and default connection are static and shared by all instances.
 */
package app.query6;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.Types;


public class QueryRecord extends BaseRecord implements Cloneable, Serializable
{
	/**
	 * Holds the key columns queryname, name and firstname. The constructors never leave it null,
	 * so the key getters can dereference it directly, and isModified() also counts its own
	 * modified state.
	 */
	private QueryName queryName;
	/**
	 * Transient, so readObject rebuilds it after deserialization; setDataId repoints its source
	 * whenever the key object is replaced.
	 */
	private transient PropertyForwarder propertyForwarder;


	/**
	 * The non-key columns. Null stands for SQL NULL: display and querystring1 must be non-null
	 * when written, while querystring2 to querystring4 are bound as NULL instead.
	 */
	private String
		display = null,
		querystring1 = null,
		querystring2 = null,
		querystring3 = null,
		querystring4 = null;
	/**
	 * Index 0 is display and 1 to 4 are querystring1 to querystring4, the same order as the value
	 * column array given to queryTemplate and as the binding order in both update methods. Public
	 * setters set one entry, markAllChanged sets all five, setModified(false) clears all five.
	 */
	boolean changedFlags[] = new boolean[] {false, false, false, false, false};

	/**
	 * Built once for the class. Both update methods bind parameters in a fixed order after asking
	 * it for SQL text, so the placeholders it generates must follow that same order.
	 */
	static UpdateSqlBuilder queryTemplate;
	static
	{
		queryTemplate = new UpdateSqlBuilder("TQUERY",
			new String[] {"QUERYNAME","NAME","FIRSTNAME"},
			new String[] {"DISPLAY","QUERYSTRING1","QUERYSTRING2","QUERYSTRING3","QUERYSTRING4"},
			new String[] {"QUERYNAME","NAME","FIRSTNAME"}, null);
	}


	/**
	 * Starts with an empty QueryName and no own connection, so getConnection() falls back to the
	 * class default.
	 */
	public QueryRecord()
	{
	this(null, null);
	}

	public QueryRecord(DbConnection conn)
	{
	this(null, conn);
	}

	public QueryRecord(QueryName dataId)
	{
	this(dataId, null);
	}

	/**
	 * A null dataId is replaced by a new QueryName, which keeps queryName non-null for every
	 * getter and for the forwarder built next.
	 */
	public QueryRecord(QueryName dataId, DbConnection conn)
	{
	super(conn);
		if (dataId == null)
		{
			queryName = new QueryName();
		}
		else
		{
			queryName = dataId;
		}
	propertyForwarder = new PropertyForwarder(queryName, this);
	}

	/**
	 * Restores the serialized fields first, because the forwarder needs the deserialized
	 * queryName.
	 */
	private void readObject(java.io.ObjectInputStream in)
		throws java.io.IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		propertyForwarder = new PropertyForwarder(queryName, this);
	}



	/**
	 * Dispatches on the same method-name strings that the persistence methods pass to
	 * invokeRemote. A name that matches none of them does nothing and raises nothing;
	 * "update(dataId)" expects args[0] to be a QueryName.
	 */
	public void invokeMethod(String methodName, Object[] args) throws Exception
	{
	if (methodName.equals("retrieve()"))
	{
		retrieve();
	}
	else
	if (methodName.equals("add()"))
	{
		add();
	}
	else
	if (methodName.equals("delete()"))
	{
		delete();
	}
	else
	if (methodName.equals("updateAll()"))
	{
		updateAll();
	}
	else
	if (methodName.equals("update(dataId)"))
	{
		update((QueryName)args[0]);
	}
	else
	if (methodName.equals("update()"))
	{
		update();
	}

	}
	protected StatementEventDispatcher getListener()
	{
	return dispatcher;
	}
	/**
	 * Class-wide connection used by every instance that has no own connection; stays null until
	 * setDefaultConnection is called.
	 */
	private static DbConnection defaultConnection = null;
	/**
	 * Unlike getConnection(), this skips the instance's own connection: the class default if set,
	 * otherwise DbConnection.getDefault().
	 */
	protected static DbConnection resolveDefaultConnection()
	{
		if (defaultConnection != null)
		{
			return defaultConnection;
		}
		else
		{
			return DbConnection.getDefault();
		}
	}

	protected void setBusy(boolean e)
	{
	super.setBusy(e);
	}

	/**
	 * Used by retrieve() to load a column. It fires a change event only while enabled and never
	 * touches changedFlags or the modified state, so loaded values are not treated as edits.
	 */
	void updateDisplay(String v)
	{
	String old;
	if (enabled)
	{
		old = display;
		display = v;
		changeSupport.firePropertyChange("display", old, v);
	}
	else
	{
		display = v;
	}
	}

	/**
	 * These three write key parts through the assign methods of QueryName.
	 */
	void setDataQueryName(String v)
	{
	queryName.assignQueryName(v);
	}

	void setDataName(String v)
	{
	queryName.assignName(v);
	}

	void setDataFirstName(String v)
	{
	queryName.assignFirstName(v);
	}

	/**
	 * Same pattern as updateDisplay, for querystring1; the next three methods repeat it for
	 * querystring2 to querystring4.
	 */
	void setQuerystringValue1(String v)
	{
	String old;
	if (enabled)
	{
		old = querystring1;
		querystring1 = v;
		changeSupport.firePropertyChange("querystring1", old, v);
	}
	else
	{
		querystring1 = v;
	}
	}

	void setQuerystringValue2(String v)
	{
	String old;
	if (enabled)
	{
		old = querystring2;
		querystring2 = v;
		changeSupport.firePropertyChange("querystring2", old, v);
	}
	else
	{
		querystring2 = v;
	}
	}

	void setQuerystringValue3(String v)
	{
	String old;
	if (enabled)
	{
		old = querystring3;
		querystring3 = v;
		changeSupport.firePropertyChange("querystring3", old, v);
	}
	else
	{
		querystring3 = v;
	}
	}

	void setQuerystringValue4(String v)
	{
	String old;
	if (enabled)
	{
		old = querystring4;
		querystring4 = v;
		changeSupport.firePropertyChange("querystring4", old, v);
	}
	else
	{
		querystring4 = v;
	}
	}







	/**
	 * Inserts all eight columns. Limits checked before binding: queryname 150, name 40, firstname
	 * 30, display 1, query strings 255 characters each. For example a display of "AB" has length 2
	 * and stops the insert with INVALID_LENGTH before anything runs.
	 */
	public void add() throws DaException
	{
	// The remote path returns before the try block, so the busy flag, the modified state and the
	// dispatcher are not touched locally.
	if (!isLocal() && isRemote())
	{
		invokeRemote("add()", new Object[] {});
		return;
	}

		try
		{
			if (getConnection() == null)
			{
				throw new DaException("NO_CONNECT_EXIST");
			}
			// The prefix set by setSchemaPrefix is placed right before the quoted table, e.g.
			// "APP." gives APP."TQUERY"; the default empty prefix leaves the table unqualified.
			statement = getConnection().getJdbcConnection().prepareStatement("INSERT INTO " + getSchemaPrefix() + "\"TQUERY\" (" +
			"                   \"QUERYNAME\"," +
			"                   \"NAME\"," +
			"                   \"FIRSTNAME\"," +
			"                   \"DISPLAY\"," +
			"                   \"QUERYSTRING1\"," +
			"                   \"QUERYSTRING2\"," +
			"                   \"QUERYSTRING3\"," +
			"                   \"QUERYSTRING4\" )" +
			"           VALUES (?," +
			"                   ?," +
			"                   ?," +
			"                   ?," +
			"                   ?," +
			"                   ?," +
			"                   ?," +
			"                   ?) ");
			// Validation runs after the statement is prepared, so when a check throws, the finally
			// block is what closes the statement.
			if (getQueryName() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE", "queryname");
			}
			if (getQueryName().length() > 150)
			{
				throw new DaException("INVALID_LENGTH", "queryname");
			}
			statement.setObject(1, getQueryName(), Types.VARCHAR);
			if (getName() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
			}
			if (getName().length() > 40)
			{
				throw new DaException("INVALID_LENGTH", "name");
			}
			statement.setObject(2, getName(), Types.VARCHAR);
			if (getFirstname() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
			}
			if (getFirstname().length() > 30)
			{
				throw new DaException("INVALID_LENGTH", "firstname");
			}
			statement.setObject(3, getFirstname(), Types.VARCHAR);
			if (getDisplay() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE", "display");
			}
			if (getDisplay().length() > 1)
			{
				throw new DaException("INVALID_LENGTH", "display");
			}
			statement.setObject(4, getDisplay(), Types.CHAR);
			if (getQuerystring1() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE", "querystring1");
			}
			if (getQuerystring1().length() > 255)
			{
				throw new DaException("INVALID_LENGTH", "querystring1");
			}
			statement.setObject(5, getQuerystring1(), Types.VARCHAR);
			// The last three query strings are optional: null is bound as SQL NULL of type VARCHAR
			// instead of raising COLUMN_NOT_NULLABLE.
			if (getQuerystring2() == null)
			{
				statement.setNull(6, Types.VARCHAR);
			}
			else
			{
				if (getQuerystring2().length() > 255)
				{
					throw new DaException("INVALID_LENGTH", "querystring2");
				}
				statement.setObject(6, getQuerystring2(), Types.VARCHAR);
			}
			if (getQuerystring3() == null)
			{
				statement.setNull(7, Types.VARCHAR);
			}
			else
			{
				if (getQuerystring3().length() > 255)
				{
					throw new DaException("INVALID_LENGTH", "querystring3");
				}
				statement.setObject(7, getQuerystring3(), Types.VARCHAR);
			}
			if (getQuerystring4() == null)
			{
				statement.setNull(8, Types.VARCHAR);
			}
			else
			{
				if (getQuerystring4().length() > 255)
				{
					throw new DaException("INVALID_LENGTH", "querystring4");
				}
				statement.setObject(8, getQuerystring4(), Types.VARCHAR);
			}
			// Any count other than 1 is an error; the explicit close before each throw is followed
			// again by closeStatementQuietly in finally, and closing an already closed JDBC
			// Statement has no effect.
			int updateCount = statement.executeUpdate();
			if (updateCount == 0)
			{
				statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			}
			else
			if (updateCount > 1)
			{
				statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
			statement.close();
		}
		catch (java.sql.SQLException sqe)
		{
			throw new DaException("ERROR_IN_METHOD", "add() ", sqe);
		}
		finally
		{
			// Runs on both success and failure, so the field is reset and the busy flag cleared
			// even when validation or the insert throws.
			closeStatementQuietly();
			statement = null;
			setBusy(false);
		}

		// Only reached when no exception left the try block, so a failed insert keeps the record
		// pending and fires no event.
		setModified(false);
		dispatcher.fireStatement("add()", null);

	}


	/**
	 * Builds through the constructor rather than super.clone(), so the copy gets its own forwarder
	 * and a cloned key object. changedFlags are not copied; the copy starts with all five false.
	 */
	public Object clone()
	{
	QueryRecord clone = new QueryRecord((QueryName)queryName.clone(), getOwnConnection());
		clone.display = display;
		clone.querystring1 = querystring1;
		clone.querystring2 = querystring2;
		clone.querystring3 = querystring3;
		clone.querystring4 = querystring4;
	return clone;
	}



    /**
     * Deletes by the three key columns, with the same null and length checks as add; the value
     * columns are not used.
     */
    public void delete() throws DaException
	{
	if (!isLocal() && isRemote())
	{
		invokeRemote("delete()", new Object[] {});
		return;
	}

		try
		{
			if (getConnection() == null)
			{
				throw new DaException("NO_CONNECT_EXIST");
			}
			statement = getConnection().getJdbcConnection().prepareStatement("DELETE FROM " + getSchemaPrefix() + "\"TQUERY\" WHERE " +
			"             \"QUERYNAME\" = ? AND " +
			"             \"NAME\" = ? AND " +
			"             \"FIRSTNAME\" = ? ");
			if (getQueryName() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE", "queryname");
			}
			if (getQueryName().length() > 150)
			{
				throw new DaException("INVALID_LENGTH", "queryname");
			}
			statement.setObject(1, getQueryName(), Types.VARCHAR);
			if (getName() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
			}
			if (getName().length() > 40)
			{
				throw new DaException("INVALID_LENGTH", "name");
			}
			statement.setObject(2, getName(), Types.VARCHAR);
			if (getFirstname() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
			}
			if (getFirstname().length() > 30)
			{
				throw new DaException("INVALID_LENGTH", "firstname");
			}
			statement.setObject(3, getFirstname(), Types.VARCHAR);
			int updateCount = statement.executeUpdate();

			if (updateCount == 0)
			{
				statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			}
			else
			if (updateCount > 1)
			{
				statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
			statement.close();
		}
		catch (java.sql.SQLException sqe)
		{
			throw new DaException("ERROR_IN_METHOD", "delete() ", sqe);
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

	/**
	 * Compares the key through QueryName.equals and then each value field null-safely: identical
	 * references (including both null) pass, exactly one null fails, otherwise String.equals
	 * decides. changedFlags and the modified state are not compared.
	 */
	public boolean equals(Object that)
	{
	if (!(that instanceof QueryRecord))
	{
		return false;
	}
	QueryRecord thatObject = (QueryRecord)that;

		if (!queryName.equals(thatObject.queryName))
		{
			return false;
		}
		if (this.display != thatObject.display)
		{
			if (this.display == null || thatObject.display == null)
			{
				return false;
			}
			else
			if (!display.equals(thatObject.display))
			{
				return false;
			}
		}
		if (this.querystring1 != thatObject.querystring1)
		{
			if (this.querystring1 == null || thatObject.querystring1 == null)
			{
				return false;
			}
			else
			if (!querystring1.equals(thatObject.querystring1))
			{
				return false;
			}
		}
		if (this.querystring2 != thatObject.querystring2)
		{
			if (this.querystring2 == null || thatObject.querystring2 == null)
			{
				return false;
			}
			else
			if (!querystring2.equals(thatObject.querystring2))
			{
				return false;
			}
		}
		if (this.querystring3 != thatObject.querystring3)
		{
			if (this.querystring3 == null || thatObject.querystring3 == null)
			{
				return false;
			}
			else
			if (!querystring3.equals(thatObject.querystring3))
			{
				return false;
			}
		}
		if (this.querystring4 != thatObject.querystring4)
		{
			if (this.querystring4 == null || thatObject.querystring4 == null)
			{
				return false;
			}
			else
			if (!querystring4.equals(thatObject.querystring4))
			{
				return false;
			}
		}
	return true;
	}
	/**
	 * Order is the three key columns, then display and querystring1 to querystring4, matching the
	 * INSERT column order; getValueStrings and joinValues use the same order.
	 */
	public Object[] getValues()
	{
	return new Object[] { getQueryName(), getName(), getFirstname(), getDisplay(), getQuerystring1(), getQuerystring2(), getQuerystring3(), getQuerystring4()};
	}
	public String[] getValueStrings()
	{
	return new String[] { getQueryName(), getName(), getFirstname(), getDisplay(), getQuerystring1(), getQuerystring2(), getQuerystring3(), getQuerystring4()};
	}

	/**
	 * Resolution order: own connection, then the class default, then DbConnection.getDefault(). A
	 * record created with no connection after setDefaultConnection(c) therefore uses c.
	 */
	public DbConnection getConnection()
	{
	if (getOwnConnection() != null)
	{
		return getOwnConnection();
	}
	else
	if (getDefaultConnection() != null)
	{
		return getDefaultConnection();
	}
	else
	{
		return DbConnection.getDefault();
	}
	}
	/**
	 * Returns the live key object, so changes made through it show up in isModified().
	 */
	public QueryName getDataId()
	{
	return queryName;
	}
	public static DbConnection getDefaultConnection()
	{
	return defaultConnection;
	}
	public String getDisplay()
	{
	return display;
	}
	public String getFirstname()
	{
	return queryName.getFirstName();
	}
	public String getName()
	{
	return queryName.getName();
	}
	public ObservableModel getData()
	{
	return queryName;
	}

	/**
	 * Static and shared by every instance; empty unless setSchemaPrefix set it.
	 */
	public static String getSchemaPrefix()
	{
	return schemaPrefix;
	}

	public String getQueryName()
	{
	return queryName.getQueryName();
	}

	public String getQuerystring1()
	{
	return querystring1;
	}
	public String getQuerystring2()
	{
	return querystring2;
	}
	public String getQuerystring3()
	{
	return querystring3;
	}
	public String getQuerystring4()
	{
	return querystring4;
	}
	/**
	 * Constant capability answers; none of the persistence methods in this class checks them
	 * before running.
	 */
	public boolean allowsAdd()
	{
	return true;
	}
	public boolean allowsDelete()
	{
	return false;
	}
	public boolean allowsRetrieve()
	{
	return false;
	}
	/**
	 * True when either the base flag is set or the key object reports a change.
	 */
	public boolean isModified()
	{
	return (super.isModified() || queryName.getModified());
	}
	public boolean allowsUpdateAll()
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
	public boolean isSearchable()
	{
	return true;
	}
	public boolean isPersistent()
	{
	return true;
	}
	public boolean isValidated()
	{
	return true;
	}
	public boolean isSharedConnection()
	{
	return false;
	}
	private static String schemaPrefix = "";
	/**
	 * Loads the five value columns by key. Only the first row is read, so additional matching rows
	 * are ignored; no row gives METHOD_NO_RESULTS. It notifies through fireSqlEvent, whereas the
	 * writing methods use fireStatement.
	 */
	public void retrieve() throws DaException
	{
	if (!isLocal() && isRemote())
	{
		invokeRemote("retrieve()", new Object[] {});
		return;
	}

		try
		{
			if (getConnection() == null)
			{
				throw new DaException("NO_CONNECT_EXIST");
			}
			statement = getConnection().getJdbcConnection().prepareStatement("SELECT " +
			"             \"DISPLAY\"," +
			"             \"QUERYSTRING1\"," +
			"             \"QUERYSTRING2\"," +
			"             \"QUERYSTRING3\"," +
			"             \"QUERYSTRING4\"" +
			"         FROM " + getSchemaPrefix() + "\"TQUERY\" WHERE " +
			"             \"QUERYNAME\" = ? AND " +
			"             \"NAME\" = ? AND " +
			"             \"FIRSTNAME\" = ? ");
			if (getQueryName() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE", "queryname");
			}
			if (getQueryName().length() > 150)
			{
				throw new DaException("INVALID_LENGTH", "queryname");
			}
			statement.setObject(1, getQueryName(), Types.VARCHAR);
			if (getName() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
			}
			if (getName().length() > 40)
			{
				throw new DaException("INVALID_LENGTH", "name");
			}
			statement.setObject(2, getName(), Types.VARCHAR);
			if (getFirstname() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
			}
			if (getFirstname().length() > 30)
			{
				throw new DaException("INVALID_LENGTH", "firstname");
			}
			statement.setObject(3, getFirstname(), Types.VARCHAR);
			// The result set is not closed on its own; closing its statement closes it as well
			// under JDBC.
			ResultSet resultSet = statement.executeQuery();
			if (!resultSet.next())
			{
				statement.close();
				throw new DaException("METHOD_NO_RESULTS");
			}

			// Each value is set again to null when the column was SQL NULL, so a driver's
			// substitute value never stays in the field. These setters fire events only while
			// enabled and do not touch changedFlags.
			updateDisplay(resultSet.getString(1));
			if (resultSet.wasNull())
			{
				updateDisplay(null);
			}

			setQuerystringValue1(resultSet.getString(2));
			if (resultSet.wasNull())
			{
				setQuerystringValue1(null);
			}

			setQuerystringValue2(resultSet.getString(3));
			if (resultSet.wasNull())
			{
				setQuerystringValue2(null);
			}

			setQuerystringValue3(resultSet.getString(4));
			if (resultSet.wasNull())
			{
				setQuerystringValue3(null);
			}

			setQuerystringValue4(resultSet.getString(5));
			if (resultSet.wasNull())
			{
				setQuerystringValue4(null);
			}

			statement.close();
		}
		catch (java.sql.SQLException sqe)
		{
			throw new DaException("ERROR_IN_METHOD", "retrieve() ", sqe);
		}
		finally
		{
			closeStatementQuietly();
			statement = null;

			setBusy(false);
		}

		// Clears changedFlags and the key's modified state, so freshly loaded values are not
		// written back by update().
		setModified(false);
		dispatcher.fireSqlEvent("retrieve()", null);

	}


	/**
	 * Forces every value column into the next update, which both update methods do when the key
	 * object reports a change.
	 */
	void markAllChanged()
	{
	for (int i = 0; i < changedFlags.length; i++)
	{
		changedFlags[i] = true;
	}
	}

	/**
	 * Swaps in the new key object, marks every key flag of that object and the record as modified,
	 * then fires one event for the whole key and one per key part, each carrying the old and new
	 * value.
	 */
	public void setDataId(QueryName dataId) throws DaException
	{
		if (dataId == null)
		{
			throw new DaException("CANT_SET_DATAID_NULL");
		}
		QueryName old = queryName;
		queryName = dataId;
 		propertyForwarder.setSource(queryName);
		setModified(true);
		for (int i = 0; i < queryName.modifiedFlags.length; i++)
		{
			queryName.modifiedFlags[i] = true;
		}
		firePropertyChange("dataId", old, dataId);
		firePropertyChange("queryname", old.getQueryName(), dataId.getQueryName());
		firePropertyChange("name", old.getName(), dataId.getName());
		firePropertyChange("firstname", old.getFirstName(), dataId.getFirstName());
	}
	/**
	 * Affects every instance without its own connection; passing null restores the fallback to
	 * DbConnection.getDefault().
	 */
	public static void setDefaultConnection(DbConnection conn)
	{
	defaultConnection = conn;
	}
	/**
	 * Unlike updateDisplay, this always fires and marks display (index 0) as edited, so the next
	 * update() writes it. setModified(true) leaves changedFlags as they are.
	 */
	public void setDisplay(String v)
	{
	String old;
		old = display;
		changedFlags[0] = true;
		display = v;
		setModified(true);
		changeSupport.firePropertyChange("display", old, v);
	}

	public void setDataDisplay(String v)
	{
	queryName.setFirstName(v);
	}

	/**
	 * Only false clears state: the key's modified flag and all five changedFlags are reset before
	 * the base flag. Passing true just sets the base flag.
	 */
	public void setModified(boolean newPendingState)
	{
	if (!newPendingState)
	{
		queryName.setModified(false);
		for(int i = 0; i < changedFlags.length; i++)
		{
			changedFlags[i] = false;
		}
	}
	super.setModified(newPendingState);
	}

	public void setDataSecondary(String v)
	{
	queryName.setName(v);
	}

	/**
	 * A non-QueryName argument fails the cast with ClassCastException; null passes the cast and
	 * setDataId then throws CANT_SET_DATAID_NULL.
	 */
	public void setData(ObservableModel v) throws DaException
	{
	setDataId((QueryName)v);
	}

	/**
	 * Normalises to either empty or ending in a dot: null and "" give "", "APP" becomes "APP.",
	 * and "APP." is kept as is.
	 */
	public static void setSchemaPrefix(String v)
	{
		if (v == null)
		{
			schemaPrefix = "";
		}
		else
		if (v.equals(""))
		{
			schemaPrefix = v;
		}
		else
		if (!v.endsWith("."))
		{
			schemaPrefix = v + ".";
		}
		else
		{
			schemaPrefix = v;
		}
	}

	public void setDataTertiary(String v)
	{
	queryName.setQueryName(v);
	}

	/**
	 * Same pattern as setDisplay with index 1; the next three setters use indexes 2 to 4 for
	 * querystring2 to querystring4.
	 */
	public void setQuerystring1(String v)
	{
	String old;
		old = querystring1;
		changedFlags[1] = true;
		querystring1 = v;
		setModified(true);
		changeSupport.firePropertyChange("querystring1", old, v);
	}

	public void setQuerystring2(String v)
	{
	String old;
		old = querystring2;
		changedFlags[2] = true;
		querystring2 = v;
		setModified(true);
		changeSupport.firePropertyChange("querystring2", old, v);
	}

	public void setQuerystring3(String v)
	{
	String old;
		old = querystring3;
		changedFlags[3] = true;
		querystring3 = v;
		setModified(true);
		changeSupport.firePropertyChange("querystring3", old, v);
	}

	public void setQuerystring4(String v)
	{
	String old;
		old = querystring4;
		changedFlags[4] = true;
		querystring4 = v;
		setModified(true);
		changeSupport.firePropertyChange("querystring4", old, v);
	}

	/**
	 * String concatenation prints null values as the text "null".
	 */
	public String toString()
	{
	return joinValues(".");
	}
	public String joinValues(String separator)
	{
	return getQueryName() + separator + getName() + separator + getFirstname() + separator + getDisplay() + separator + getQuerystring1() + separator + getQuerystring2() + separator + getQuerystring3() + separator + getQuerystring4();
	}

	/**
	 * Writes only the value columns flagged in changedFlags, then binds the current key for the
	 * WHERE part. Example: after only setQuerystring3, the flags are false, false, false, true,
	 * false, so parameter 1 is querystring3 and parameters 2 to 4 are queryname, name and
	 * firstname.
	 */
	public void update() throws DaException
	{
	if (!isLocal() && isRemote())
	{
		invokeRemote("update()", null);
		return;
	}

		try
		{
			if (getConnection() == null)
			{
				throw new DaException("NO_CONNECT_EXIST");
			}
			// isModified() includes the key object, so a changed key alone also passes this check.
			if (!isModified())
			{
				throw new DaException("NO_CHANGES_MADE");
			}
			// A changed key flags all five value columns, so every value is bound and written.
			if (queryName.getModified())
			{
				markAllChanged();
			}
			statement = getConnection().getJdbcConnection().prepareStatement(queryTemplate.buildUpdateSql(getSchemaPrefix(), changedFlags));
			int parameterIndex = 1;
			if (changedFlags[0])
			{
				if (getDisplay() == null)
				{
					throw new DaException("COLUMN_NOT_NULLABLE", "display");
				}
				if (getDisplay().length() > 1)
				{
					throw new DaException("INVALID_LENGTH", "display");
				}
				statement.setObject(parameterIndex++, getDisplay(), Types.CHAR);
			}
			if (changedFlags[1])
			{
				if (getQuerystring1() == null)
				{
					throw new DaException("COLUMN_NOT_NULLABLE", "querystring1");
				}
				if (getQuerystring1().length() > 255)
				{
					throw new DaException("INVALID_LENGTH", "querystring1");
				}
				statement.setObject(parameterIndex++, getQuerystring1(), Types.VARCHAR);
			}
			if (changedFlags[2])
			{
				if (getQuerystring2() == null)
				{
					statement.setNull(parameterIndex++, Types.VARCHAR);
				}
				else
				{
					if (getQuerystring2().length() > 255)
					{
						throw new DaException("INVALID_LENGTH", "querystring2");
					}
					statement.setObject(parameterIndex++, getQuerystring2(), Types.VARCHAR);
				}
			}
			if (changedFlags[3])
			{
				if (getQuerystring3() == null)
				{
					statement.setNull(parameterIndex++, Types.VARCHAR);
				}
				else
				{
					if (getQuerystring3().length() > 255)
					{
						throw new DaException("INVALID_LENGTH", "querystring3");
					}
					statement.setObject(parameterIndex++, getQuerystring3(), Types.VARCHAR);
				}
			}
			if (changedFlags[4])
			{
				if (getQuerystring4() == null)
				{
					statement.setNull(parameterIndex++, Types.VARCHAR);
				}
				else
				{
					if (getQuerystring4().length() > 255)
					{
						throw new DaException("INVALID_LENGTH", "querystring4");
					}
					statement.setObject(parameterIndex++, getQuerystring4(), Types.VARCHAR);
				}
			}

			if (getQueryName() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE", "queryname");
			}
			if (getQueryName().length() > 150)
			{
				throw new DaException("INVALID_LENGTH", "queryname");
			}
			statement.setObject(parameterIndex++, getQueryName(), Types.VARCHAR);

			if (getName() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
			}
			if (getName().length() > 40)
			{
				throw new DaException("INVALID_LENGTH", "name");
			}
			statement.setObject(parameterIndex++, getName(), Types.VARCHAR);

			if (getFirstname() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
			}
			if (getFirstname().length() > 30)
			{
				throw new DaException("INVALID_LENGTH", "firstname");
			}
			statement.setObject(parameterIndex++, getFirstname(), Types.VARCHAR);
			// A count other than 1 throws here; the statement is closed in finally, where a
			// failing close is rethrown as DaException too.
			int updateCount = statement.executeUpdate();
		if (updateCount == 0)
		{
			throw new DaException("METHOD_AFFCTD_NOROWS");
		}
		else
		if (updateCount > 1)
		{
			throw new DaException("METHOD_AFFCTD_MULTROWS");
		}
		}
		catch (java.sql.SQLException sqe)
		{
			throw new DaException("ERROR_IN_METHOD", "update() ", sqe);
		}
		finally
		{
			try
			{
				// the statement is not prepared yet when an early check failed
				if (statement != null)
				{
					statement.close();
				}
			}
		catch (java.sql.SQLException sqe)
		{
			throw new DaException("ERROR_IN_METHOD", "update() ", sqe);
		}
			statement = null;

			setBusy(false);
		}

		// Clears changedFlags and the key's modified state after a successful write.
		setModified(false);
		dispatcher.fireStatement("update()", null);


	}




	/**
	 * Rewrites the row found by the current key, also setting its key columns to dataId. Binding
	 * order is the three new key values, the flagged value columns, then the three current key
	 * values. With only display flagged that is 7 parameters; with a modified key all five values
	 * are bound, giving 11.
	 */
	public void update(QueryName dataId) throws DaException
	{
	if (!isLocal() && isRemote())
	{
		invokeRemote("update(dataId)", new Object[] { dataId});
		return;
	}

		try
		{
			if (getConnection() == null)
			{
				throw new DaException("NO_CONNECT_EXIST");
			}
			// Checked before any SQL is prepared. Unlike update(), there is no NO_CHANGES_MADE
			// check, so a call with nothing flagged still runs.
			if (dataId == null)
			{
				throw new DaException("CANT_SET_DATAID_NULL");
			}

			if (queryName.getModified())
			{
				markAllChanged();
			}
			statement = getConnection().getJdbcConnection().prepareStatement(queryTemplate.buildFullUpdateSql(getSchemaPrefix(), changedFlags));
			int parameterIndex = 1;
			if (dataId.getQueryName() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE", "queryname");
			}
			if (dataId.getQueryName().length() > 150)
			{
				throw new DaException("INVALID_LENGTH", "queryname");
			}
			statement.setObject(parameterIndex++, dataId.getQueryName(), Types.VARCHAR);
			if (dataId.getName() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
			}
			if (dataId.getName().length() > 40)
			{
				throw new DaException("INVALID_LENGTH", "name");
			}
			statement.setObject(parameterIndex++, dataId.getName(), Types.VARCHAR);
			if (dataId.getFirstName() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
			}
			if (dataId.getFirstName().length() > 30)
			{
				throw new DaException("INVALID_LENGTH", "firstname");
			}
			statement.setObject(parameterIndex++, dataId.getFirstName(), Types.VARCHAR);
			if (changedFlags[0])
			{
				if (getDisplay() == null)
				{
					throw new DaException("COLUMN_NOT_NULLABLE", "display");
				}
				if (getDisplay().length() > 1)
				{
					throw new DaException("INVALID_LENGTH", "display");
				}
				statement.setObject(parameterIndex++, getDisplay(), Types.CHAR);
			}
			if (changedFlags[1])
			{
				if (getQuerystring1() == null)
				{
					throw new DaException("COLUMN_NOT_NULLABLE", "querystring1");
				}
				if (getQuerystring1().length() > 255)
				{
					throw new DaException("INVALID_LENGTH", "querystring1");
				}
				statement.setObject(parameterIndex++, getQuerystring1(), Types.VARCHAR);
			}
			if (changedFlags[2])
			{
				if (getQuerystring2() == null)
				{
					statement.setNull(parameterIndex++, Types.VARCHAR);
				}
				else
				{
					if (getQuerystring2().length() > 255)
					{
						throw new DaException("INVALID_LENGTH", "querystring2");
					}
					statement.setObject(parameterIndex++, getQuerystring2(), Types.VARCHAR);
				}
			}
			if (changedFlags[3])
			{
				if (getQuerystring3() == null)
				{
					statement.setNull(parameterIndex++, Types.VARCHAR);
				}
				else
				{
					if (getQuerystring3().length() > 255)
					{
						throw new DaException("INVALID_LENGTH", "querystring3");
					}
					statement.setObject(parameterIndex++, getQuerystring3(), Types.VARCHAR);
				}
			}
			if (changedFlags[4])
			{
				if (getQuerystring4() == null)
				{
					statement.setNull(parameterIndex++, Types.VARCHAR);
				}
				else
				{
					if (getQuerystring4().length() > 255)
					{
						throw new DaException("INVALID_LENGTH", "querystring4");
					}
					statement.setObject(parameterIndex++, getQuerystring4(), Types.VARCHAR);
				}
			}

			if (getQueryName() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE", "queryname");
			}
			if (getQueryName().length() > 150)
			{
				throw new DaException("INVALID_LENGTH", "queryname");
			}
			statement.setObject(parameterIndex++, getQueryName(), Types.VARCHAR);

			if (getName() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
			}
			if (getName().length() > 40)
			{
				throw new DaException("INVALID_LENGTH", "name");
			}
			statement.setObject(parameterIndex++, getName(), Types.VARCHAR);

			if (getFirstname() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
			}
			if (getFirstname().length() > 30)
			{
				throw new DaException("INVALID_LENGTH", "firstname");
			}
			statement.setObject(parameterIndex++, getFirstname(), Types.VARCHAR);
			int updateCount = statement.executeUpdate();
		if (updateCount == 0)
		{
			throw new DaException("METHOD_AFFCTD_NOROWS");
		}
		else
		if (updateCount > 1)
		{
			throw new DaException("METHOD_AFFCTD_MULTROWS");
		}
		// The new key is adopted only after exactly one row was updated. setDataId marks the
		// record pending, and the setModified(false) after the try block clears that again on
		// success.
		setDataId(dataId);

		}
		catch (java.sql.SQLException sqe)
		{
			throw new DaException("ERROR_IN_METHOD", "update(dataId) ", sqe);
		}
		finally
		{
			try
			{
				// the statement is not prepared yet when an early check failed
				if (statement != null)
				{
					statement.close();
				}
			}
		catch (java.sql.SQLException sqe)
		{
			throw new DaException("ERROR_IN_METHOD", "update(dataId) ", sqe);
		}
			statement = null;

			setBusy(false);
		}

		setModified(false);
		dispatcher.fireStatement("update(dataId)", null);


	}

	/**
	 * Writes all five value columns whatever changedFlags hold and without checking isModified();
	 * parameters 1 to 5 are the values and 6 to 8 the key.
	 */
	public void updateAll() throws DaException
	{
	if (!isLocal() && isRemote())
	{
		invokeRemote("updateAll()", new Object[] {});
		return;
	}

		try
		{
			if (getConnection() == null)
			{
				throw new DaException("NO_CONNECT_EXIST");
			}
			statement = getConnection().getJdbcConnection().prepareStatement("UPDATE " + getSchemaPrefix() + "\"TQUERY\" SET " +
			"                   \"DISPLAY\" = ?, " +
			"                   \"QUERYSTRING1\" = ?, " +
			"                   \"QUERYSTRING2\" = ?, " +
			"                   \"QUERYSTRING3\" = ?, " +
			"                   \"QUERYSTRING4\" = ?" +
			"         WHERE " +
			"             \"QUERYNAME\" = ? AND " +
			"             \"NAME\" = ? AND " +
			"             \"FIRSTNAME\" = ? ");
			if (getDisplay() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE", "display");
			}
			if (getDisplay().length() > 1)
			{
				throw new DaException("INVALID_LENGTH", "display");
			}
			statement.setObject(1, getDisplay(), Types.CHAR);
			if (getQuerystring1() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE", "querystring1");
			}
			if (getQuerystring1().length() > 255)
			{
				throw new DaException("INVALID_LENGTH", "querystring1");
			}
			statement.setObject(2, getQuerystring1(), Types.VARCHAR);
			if (getQuerystring2() == null)
			{
				statement.setNull(3, Types.VARCHAR);
			}
			else
			{
				if (getQuerystring2().length() > 255)
				{
					throw new DaException("INVALID_LENGTH", "querystring2");
				}
				statement.setObject(3, getQuerystring2(), Types.VARCHAR);
			}
			if (getQuerystring3() == null)
			{
				statement.setNull(4, Types.VARCHAR);
			}
			else
			{
				if (getQuerystring3().length() > 255)
				{
					throw new DaException("INVALID_LENGTH", "querystring3");
				}
				statement.setObject(4, getQuerystring3(), Types.VARCHAR);
			}
			if (getQuerystring4() == null)
			{
				statement.setNull(5, Types.VARCHAR);
			}
			else
			{
				if (getQuerystring4().length() > 255)
				{
					throw new DaException("INVALID_LENGTH", "querystring4");
				}
				statement.setObject(5, getQuerystring4(), Types.VARCHAR);
			}
			if (getQueryName() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE", "queryname");
			}
			if (getQueryName().length() > 150)
			{
				throw new DaException("INVALID_LENGTH", "queryname");
			}
			statement.setObject(6, getQueryName(), Types.VARCHAR);
			if (getName() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
			}
			if (getName().length() > 40)
			{
				throw new DaException("INVALID_LENGTH", "name");
			}
			statement.setObject(7, getName(), Types.VARCHAR);
			if (getFirstname() == null)
			{
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
			}
			if (getFirstname().length() > 30)
			{
				throw new DaException("INVALID_LENGTH", "firstname");
			}
			statement.setObject(8, getFirstname(), Types.VARCHAR);
			int updateCount = statement.executeUpdate();
			if (updateCount == 0)
			{
				statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			}
			else
			if (updateCount > 1)
			{
				statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
			statement.close();
		}
		catch (java.sql.SQLException sqe)
		{
			throw new DaException("ERROR_IN_METHOD", "updateAll() ", sqe);
		}
		finally
		{
			// Releases the statement and clears the busy flag whether the update succeeded or
			// threw.
			closeStatementQuietly();
			statement = null;

			setBusy(false);
		}

		// Clears changedFlags and the key's modified state, then notifies listeners; a failure
		// above skips both.
		setModified(false);
		dispatcher.fireStatement("updateAll()", null);
	}
}
