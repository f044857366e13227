/*
 * Maps one row of the ACCESRIGHT table. The three key columns (elemkey, name, firstname) live in a
 * PersonKey held in data, and the four value columns (typ, cod, lastacc, tlastacc) are fields of
 * this record. Package setters store values without flagging them and are used by retrieve. Public
 * *Changed setters set a flag in changed and mark the record modified, and update() then writes
 * only the flagged columns. Each SQL method forwards to invokeRemote when the record is not local
 * but remote; otherwise it checks every bound value, expects exactly one affected row, clears the
 * modified state and fires a dispatcher event.
 */
package app.access4;

import app.db.DaException;
import app.db.DbConnection;
import app.db.PropertyForwarder;
import app.db.UpdateSqlBuilder;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * AccessRight contains all fields for managing a accesright
 */
public class AccessRight extends app.db.BaseRecord implements Cloneable, Serializable 
{
	/**
	 * Shared by every instance and put in front of the table name in each statement;
	 * setTablePrefix keeps it either empty or ending in '.'.
	 */
	private static String		tablePrefix			= "";

	/**
	 * Class-wide fallback: getConnection uses it after the record's own connection and before
	 * DbConnection.getDefault().
	 */
	private static DbConnection defaultConnection	= null;

	/**
	 * Holds the three key columns. It is never null once constructed, because the constructor
	 * substitutes a new PersonKey and setData rejects null.
	 */
	private PersonKey			data				= null;

	/**
	 * Transient, so it is rebuilt in readObject after deserialization.
	 */
	private transient PropertyForwarder binder;

	private String				typ					= null;

	private String				cod					= null;

	private java.sql.Date		lastacc				= null;

	private java.sql.Time		tlastacc			= null;

	/**
	 * One flag per value column in the fixed order typ, cod, lastacc, tlastacc (indexes 0 to 3).
	 * The *Changed setters set them, markAllChanged sets all of them, and setModified(false)
	 * clears them.
	 */
	boolean[]					changed				= new boolean[] { false, false, false, false };

    /**
     * Given the table name, the key columns and the four value columns in the same order as
     * changed, so the SQL it builds from the flags lines up with the parameter binding in both
     * update methods.
     */
    static UpdateSqlBuilder queryBuilder = new UpdateSqlBuilder(
        "ACCESRIGHT", new String[] {"ELEMKEY","NAME","FIRSTNAME"}, new String[] {"TYP","COD","LASTACC","TLASTACC"}, new String[] {"ELEMKEY","NAME","FIRSTNAME"}, null);

	////////////////////////////////////////////////////////////////////////////////////
	// Constructor(s) 
	////////////////////////////////////////////////////////////////////////////////////

	public AccessRight() {
		this(null,null);
	}

    public AccessRight(DbConnection con) {
        this(null,con);
    }
    
    public AccessRight(PersonKey d) {
        this(d,null);
    }

    /**
     * A null key is replaced by an empty PersonKey so the key getters never hit a null data field.
     * The binder is created over whichever key object is kept.
     */
    public AccessRight(PersonKey d, DbConnection con) {
		super(con);

		if (d == null)
			data = new PersonKey();
		else
			data = d;

        binder = new PropertyForwarder( data, this );
	}

	/**
	 * Default deserialization leaves the transient binder null, so it is recreated over the
	 * restored key object.
	 */
	private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
		in.defaultReadObject();
		binder = new PropertyForwarder( data, this );
	}

    /**
     * Dispatches on the exact strings the SQL methods pass to invokeRemote. An unknown name does
     * nothing, and "update(dataId)" expects args[0] to be a PersonKey.
     */
    public void invokeMethod(String methodName, Object[] args) throws Exception
    {
        if (methodName.equals("retrieve()"))
        {
            retrieve();
        }
        else if (methodName.equals("add()"))
        {
            add();
        }
        else if (methodName.equals("delete()"))
        {
            delete();
        }
        else if (methodName.equals("updateAll()"))
        {
            updateAll();
        }
        else if (methodName.equals("update(dataId)"))
        {
            update( (PersonKey) args[0] );
        }
        else if (methodName.equals("update()"))
        {
            update();
        }
    }

	protected app.db.StatementEventDispatcher getListener() 
    {
        return dispatcher;
    }

	/**
	 * Unlike getConnection, this ignores the record's own connection and checks only the class
	 * default, then DbConnection.getDefault().
	 */
	protected static DbConnection getConnectionOrDefault() {
		if (defaultConnection != null)
			return defaultConnection;
		else
			return DbConnection.getDefault();
	}

	/**
	 * Sets executing flag
	 */
	protected void setBusy(boolean e) {
		super.setBusy(e);
	}

	////////////////////////////////////////////////////////////////////////////////////
	// setFieldName methods
	////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Assigns value to the field but does not mark it as changed.
	 * For use from the DB level not the user level.
	 * set cod
	 * 
	 * @param       String value
	 */

	void setCod(String value) {
		// Values set from the database do not mark the field as changed; a change event is sent
		// only while enabled is on.
		if (enabled) {
			String oldCod = cod;
			cod = value;
			changeSupport.firePropertyChange("cod", oldCod, value);
		} else {
			cod = value;
		}
	}

	/**
	 * set elemkey
	 * 
	 * @param       String value
	 */

	void setElemkeyValue(String value) {
        // Key values are written straight into the PersonKey with assignElemKey; the public
        // setElemkey uses setElemKey on it instead.
        data.assignElemKey( value );
	}

	/**
	 * set name
	 * 
	 * @param       String value
	 */

	void setNameValue(String value) {
        data.assignName( value );
	}

	/**
	 * set lastacc
	 * 
	 * @param       java.sql.Date value
	 */

	void setLastacc(java.sql.Date value) {
		// Same pattern as setCod: no flag in changed is set and the record is not marked modified.
		if (enabled) {
			java.sql.Date oldLastacc = lastacc;
			lastacc = value;
			changeSupport.firePropertyChange("lastacc", oldLastacc, value);
		} else {
			lastacc = value;
		}
	}

	/**
	 * set firstname
	 * 
	 * @param       String value
	 */
	void setFirstnameValue(String value) {
        data.assignFirstName( value );
	}

	/**
	 * set tlastacc
	 * 
	 * @param       java.sql.Time value
	 */

	void setTlastacc(java.sql.Time value) {
		if (enabled) {
			java.sql.Time oldTlastacc = tlastacc;
			tlastacc = value;
			changeSupport.firePropertyChange("tlastacc", oldTlastacc, value);
		} else {
			tlastacc = value;
		}
	}

	/**
	 * set typ
	 * 
	 * @param       String value
	 */

	void setTyp(String value) {
		if (enabled) {
			String oldTyp = typ;
			typ = value;
			changeSupport.firePropertyChange("typ", oldTyp, value);
		} else {
			typ = value;
		}
	}

	////////////////////////////////////////////////////////////////////////////////////
	// SQL Statement methods
	////////////////////////////////////////////////////////////////////////////////////

	/**
	 * @throws DaException
	 */
	public void add() throws DaException {
		// When the record is not local but remote, the call is forwarded and nothing else here
		// runs: no database access, no modified reset and no event. When it is neither local nor
		// remote, it runs locally.
		if (!isLocal()) {
			if (isRemote()) {
				Object[] args = {};
				invokeRemote("add()", args);
				return;
			}
		}

		try {
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			}

			// Parameters 1 to 3 are the key columns and 4 to 7 the value columns, matching the
			// column list.
			statement =
				getConnection().getJdbcConnection().prepareStatement(
					"INSERT INTO " + getTablePrefix() + "ACCESRIGHT ("
						+ "                   ELEMKEY,"
						+ "                   NAME,"
						+ "                   FIRSTNAME,"
						+ "                   TYP,"
						+ "                   COD,"
						+ "                   LASTACC,"
						+ "                   TLASTACC )"
						+ "           VALUES (?,"
						+ "                   ?,"
						+ "                   ?,"
						+ "                   ?,"
						+ "                   ?,"
						+ "                   ?,"
						+ "                   ?) ");
			// Checks run after the statement is prepared. A DaException thrown here is not an
			// SQLException, so it bypasses the catch, but finally still closes the statement.
			// Limits: elemkey 10, name 40, firstname 30, typ and cod 1. For example, a typ of "AB"
			// has length 2 > 1 and gives INVALID_LENGTH.
			if (getElemkey() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
			else if (getElemkey().length() > 10)
				throw new DaException("INVALID_LENGTH", "elemkey");
			else
				statement.setObject(1, getElemkey(), Types.CHAR);

			if (getName() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
			else if (getName().length() > 40)
				throw new DaException("INVALID_LENGTH", "name");
			else
				statement.setObject(2, getName(), Types.VARCHAR);

			if (getFirstname() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
			else if (getFirstname().length() > 30)
				throw new DaException("INVALID_LENGTH", "firstname");
			else
				statement.setObject(3, getFirstname(), Types.VARCHAR);

			if (getTyp() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "typ");
			else if (getTyp().length() > 1)
				throw new DaException("INVALID_LENGTH", "typ");
			else
				statement.setObject(4, getTyp(), Types.CHAR);

			if (getCod() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "cod");
			else if (getCod().length() > 1)
				throw new DaException("INVALID_LENGTH", "cod");
			else
				statement.setObject(5, getCod(), Types.CHAR);

			// Date and time columns get only a null check, with no length limit.
			if (getLastacc() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
			else
				statement.setDate(6, getLastacc());

			if (getTlastacc() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");
			else
				statement.setTime(7, getTlastacc());

			// Exactly one inserted row counts as success: 0 gives METHOD_AFFCTD_NOROWS and 2 or
			// more gives METHOD_AFFCTD_MULTROWS.
			int result = statement.executeUpdate();
			if (result == 0) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			} else if (result > 1) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
			statement.close();
		} catch (SQLException ex) {
			throw new DaException("ERROR_IN_METHOD", "add() ", ex);
		} finally {
			// Runs on success and on every failure, so the statement reference and the busy flag
			// are always reset.
			closeStatementQuietly();
			statement = null;
			setBusy(false);
		}

		// Reached only when no exception was thrown, so a failed insert leaves the modified state
		// and the change flags as they were.
		setModified(false);

		dispatcher.fireStatement("add()", null);
	}

	/**
	 * @return java.lang.Object
	 */
	public Object clone() {
		// The key object is cloned, but the four value fields are copied by reference, so the Date
		// and Time objects are shared with the original. The copy starts with all changed flags
		// false and its own binder, and it reuses the original's own connection.
		AccessRight newRec =
			new AccessRight(
				(PersonKey) data.clone(),
				getOwnConnection());
		newRec.typ = typ;
		newRec.cod = cod;
		newRec.lastacc = lastacc;
		newRec.tlastacc = tlastacc;
		return newRec;
	}

	/**
	 * @throws DaException
	 */
	public void delete() throws DaException {
		if (!isLocal()) {
			if (isRemote()) {
				Object[] args = {};
				invokeRemote("delete()", args);
				return;
			}
		}

		try {
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			}

			// The row is identified by all three key columns, using the same length limits as add.
			statement =
				getConnection().getJdbcConnection().prepareStatement(
					"DELETE FROM "
						+ getTablePrefix()
						+ "ACCESRIGHT WHERE "
						+ "             ELEMKEY = ? AND "
						+ "             NAME = ? AND "
						+ "             FIRSTNAME = ? ");
			if (getElemkey() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
			else if (getElemkey().length() > 10)
				throw new DaException("INVALID_LENGTH", "elemkey");
			else
				statement.setObject(1, getElemkey(), Types.CHAR);

			if (getName() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
			else if (getName().length() > 40)
				throw new DaException("INVALID_LENGTH", "name");
			else
				statement.setObject(2, getName(), Types.VARCHAR);

			if (getFirstname() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
			else if (getFirstname().length() > 30)
				throw new DaException("INVALID_LENGTH", "firstname");
			else
				statement.setObject(3, getFirstname(), Types.VARCHAR);

			int result = statement.executeUpdate();
			if (result == 0) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			} else if (result > 1) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
			statement.close();
		} catch (SQLException ex) {
			throw new DaException("ERROR_IN_METHOD", "delete() ", ex);
		} finally {
			closeStatementQuietly();
			statement = null;
			setBusy(false);
		}

		setModified(false);

		dispatcher.fireStatement("delete()", null);
	}

	/**
	 * @param obj Object
	 * @return boolean
	 */
	public boolean equals(Object obj) {
		// Each value field is compared in a null-safe way: the same reference (including both
		// null) passes, exactly one null fails, and otherwise equals decides. For example, typ
		// null against "A" returns false.
		if (!(obj instanceof AccessRight)) {
			return false;
		}
		AccessRight rec = (AccessRight) obj;
		if (!data.equals( rec.data) )
			return false;
		if (typ != rec.typ) {
			if (typ == null || rec.typ == null) {
				return false;
			} else {
				if (!typ.equals(rec.typ)) {
					return false;
				}
			}
		}
		if (cod != rec.cod) {
			if (cod == null || rec.cod == null) {
				return false;
			} else {
				if (!cod.equals(rec.cod)) {
					return false;
				}
			}
		}
		if (lastacc != rec.lastacc) {
			if (lastacc == null || rec.lastacc == null) {
				return false;
			} else {
				if (!lastacc.equals(rec.lastacc)) {
					return false;
				}
			}
		}
		if (tlastacc != rec.tlastacc) {
			if (tlastacc == null || rec.tlastacc == null) {
				return false;
			} else {
				if (!tlastacc.equals(rec.tlastacc)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * @return Object[]
	 */
	public Object[] getValues() {
		// The order is key columns first, then value columns, the same as the INSERT column list.
		Object vals[] =
			{ getElemkey(), getName(), getFirstname(), getTyp(), getCod(), getLastacc(), getTlastacc()};
		return vals;
	}

	/**
	 * @return String[]
	 */
	public String[] getStringValues() {
		// String.valueOf turns a null date or time into the text "null", while null string fields
		// stay null in the array.
		String vals[] =
			{ getElemkey(), getName(), getFirstname(), getTyp(), getCod(), String.valueOf(getLastacc()) , String.valueOf(getTlastacc())};
		return vals;
	}

	/**
	 * Gets field cod
	 * 
	 * @return String
	 */

	public String getCod() {
		return cod;
	}

	/**
	 * Gets the current connection
	 * 
	 * @return app.db.DbConnection
	 */
	public DbConnection getConnection() {
		// Lookup order: the record's own connection, then the class default, then
		// DbConnection.getDefault(). A null result makes each SQL method throw NO_CONNECT_EXIST.
		if (getOwnConnection() != null)
			return getOwnConnection();
		else if (getDefaultConnection() != null)
			return getDefaultConnection();
		else
			return DbConnection.getDefault();
	}

	public PersonKey getData() {
		return data;
	}

	/**
	 * Gets the default connection
	 * 
	 * @return app.db.DbConnection
	 */
	public static DbConnection getDefaultConnection() {
		return defaultConnection;
	}

	/**
	 * Gets field elemkey
	 * 
	 * @return String
	 */

	public String getElemkey() {
		return data.getElemKey();
	}

	/**
	 * Gets field firstname
	 * 
	 * @return String
	 */
	public String getFirstname() {
        return data.getFirstName();
	}

	/**
	 * Gets field lastacc
	 * 
	 * @return java.sql.Date
	 */

	public java.sql.Date getLastacc() {
		return lastacc;
	}

	/**
	 * Gets field name
	 * 
	 * @return String
	 */

	public String getName() {
        return data.getName();
	}

    /**
     * Returns the same object as getData, typed as an ObservableModel.
     */
    public app.db.ObservableModel getDataRecord() {
        return data;
    }

	/**
	 * Gets the table prefix
	 * 
	 * @return String
	 */
	public static String getTablePrefix() {
		return tablePrefix;
	}

	/**
	 * Gets field tlastacc
	 * 
	 * @return java.sql.Time
	 */

	public java.sql.Time getTlastacc() {
		return tlastacc;
	}

	/**
	 * Gets field typ
	 * 
	 * @return String
	 */

	public String getTyp() {
		return typ;
	}

	/**
	 * These flags are fixed constants and do not depend on the record's state.
	 */
	public boolean isKeyed() {
		return true;
	}

	public boolean isCached() {
		return false;
	}

	public boolean isLocked() {
		return false;
	}

	public boolean isReadOnly() {
		return false;
	}

	public boolean isTemporary() {
		return false;
	}

	/**
	 * A change to the key counts as well, so setting only a key field through the public setters
	 * makes the record modified.
	 */
	public boolean isModified() {
		return super.isModified() || data.getModified();
	}

	/**
	 * @return boolean
	 */
	public boolean isAutoCommit() {
		return false;
	}

	/**
	 * @return boolean
	 */
	public boolean isDirty() {
		return false;
	}

	/**
	 * @return boolean
	 */
	public boolean isValid() {
		return false;
	}

	/**
	 * @return boolean
	 */
	public boolean isDeleted() {
		return false;
	}

	/**
	 * @throws DaException
	 */
	public void retrieve() throws DaException {
		if (!isLocal()) {
			if (isRemote()) {
				Object[] args = {};
				invokeRemote("retrieve()", args);
				return;
			}
		}

		try {
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			}

			// Only the value columns are selected, because the key values already sit in data and
			// form the WHERE clause.
			statement =
				getConnection().getJdbcConnection().prepareStatement(
					"SELECT              TYP,             COD,             LASTACC,             TLASTACC         FROM "
						+ getTablePrefix()
						+ "ACCESRIGHT WHERE "
						+ "             ELEMKEY = ? AND "
						+ "             NAME = ? AND "
						+ "             FIRSTNAME = ? ");
			if (getElemkey() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
			else if (getElemkey().length() > 10)
				throw new DaException("INVALID_LENGTH", "elemkey");
			else
				statement.setObject(1, getElemkey(), Types.CHAR);

			if (getName() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
			else if (getName().length() > 40)
				throw new DaException("INVALID_LENGTH", "name");
			else
				statement.setObject(2, getName(), Types.VARCHAR);

			if (getFirstname() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
			else if (getFirstname().length() > 30)
				throw new DaException("INVALID_LENGTH", "firstname");
			else
				statement.setObject(3, getFirstname(), Types.VARCHAR);

			ResultSet rs = statement.executeQuery();

			// Only the first matching row is read; when no row matches, METHOD_NO_RESULTS is
			// thrown.
			if (!rs.next()) {
				statement.close();
				throw new DaException("METHOD_NO_RESULTS");
			}

			// The package setters are used so the values are not flagged as changed, only reported
			// to listeners when enabled is on.
			setTyp(rs.getString(1));
			// After the value is set, wasNull forces it to null whenever the column was SQL NULL.
			if (rs.wasNull())
				setTyp(null);

			setCod(rs.getString(2));
			if (rs.wasNull())
				setCod(null);

			setLastacc(rs.getDate(3));
			if (rs.wasNull())
				setLastacc(null);

			setTlastacc(rs.getTime(4));
			if (rs.wasNull())
				setTlastacc(null);

			statement.close();
		} catch (SQLException ex) {
			throw new DaException("ERROR_IN_METHOD", "retrieve() ", ex);
		} finally {
			closeStatementQuietly();
			statement = null;
			setBusy(false);
		}

		// Clears the record's modified flag, the key's modified flag and all four changed flags,
		// so a freshly retrieved record counts as unmodified.
		setModified(false);

		// retrieve reports through fireSqlEvent, while add, delete and the update methods use
		// fireStatement.
		dispatcher.fireSqlEvent("retrieve()", null);
	}

	/**
	 * Both update methods call this when the key object is modified, so every value column is
	 * written.
	 */
	void markAllChanged() 
    {
		for (int i = 0; i < changed.length; i++)
			changed[i] = true;
	}

	/**
	 * set cod and mark it as changed
	 */

	public void setCodChanged(String value) {
		// Index 1 is cod in the order typ, cod, lastacc, tlastacc.
		String oldCod = this.cod;
		changed[1] = true;
		this.cod = value;
		setModified(true);
		changeSupport.firePropertyChange("cod", oldCod, value);
	}

	/**
	 * Set property data identifier
	 * @throws DaException
	 */
	public void setData(PersonKey newData) throws DaException {
		// Rejects null, retargets the binder at the new key, marks the record modified and flags
		// every key column of the new object as modified. As a result, isModified is true and the
		// next update writes all value columns. Events fire first for "dataId" and then for each
		// key field, with old and new values.
		if (newData == null)
			throw new DaException("CANT_SET_DATAID_NULL");

        PersonKey oldData = this.data;

        this.data = newData;
        binder.setSource( this.data );

		setModified(true);

        // mark all key fields of the new data as modified
        for (int i = 0; i < data.modifiedColumns.length; i++)
        {
            data.modifiedColumns[i] = true;
        }
        
		firePropertyChange("dataId", oldData, newData);

		firePropertyChange("elemkey", oldData.getElemKey(), newData.getElemKey() );
		firePropertyChange("name", oldData.getName(), newData.getName() );
		firePropertyChange("firstname", oldData.getFirstName(), newData.getFirstName() );
	}

	/**
	 * Sets the default connection
	 */
	public static void setDefaultConnection(DbConnection aDefaultConnection) {
		defaultConnection = aDefaultConnection;
	}

	public void setName(String name) 
    {
        data.setName( name );
	}

	/**
	 * set elemkey
	 */
	public void setElemkey(String elemkey) 
    {
        data.setElemKey( elemkey );
	}

	/**
	 * set lastacc and mark it as changed
	 */

	public void setLastaccChanged(java.sql.Date lastacc) {
        java.sql.Date oldLastacc = this.lastacc;
		changed[2] = true;
		this.lastacc = lastacc;
		setModified(true);
		changeSupport.firePropertyChange("lastacc", oldLastacc, lastacc);
	}

	/**
	 * The parameter hides the changed array, hence this.changed. Passing false clears the key's
	 * modified flag and all four column flags; passing true leaves the flags untouched and only
	 * sets the base modified state.
	 */
	public void setModified(boolean changed) 
    {
        if (changed == false)
        {
            data.setModified( false );
            
            for (int i = 0; i < this.changed.length; i++)
                this.changed[i] = false;
        }

        super.setModified(changed);
	}

	public void setFirstname(String firstname) 
    {
        data.setFirstName( firstname );
	}
    
    public void setRecord(app.db.ObservableModel dataId) throws DaException
    {
        setData( (PersonKey) dataId );
    }

	/**
	 * Assigns tablename prefix, if not empty is terminated by a '.' separator
	 */
	public static void setTablePrefix(final String prefix) {
		// For example, null becomes "", "" stays "", "sch" becomes "sch." and "sch." is kept as it
		// is.
		if (prefix == null) {
			tablePrefix = "";
		} else if (prefix.equals("")) {
			tablePrefix = prefix;
		} else if (!prefix.endsWith(".")) {
			tablePrefix = prefix + ".";
		} else {
			tablePrefix = prefix;
		}
	}

	/**
	 * set tlastacc and mark it as changed
	 */
	public void setTlastaccChanged(java.sql.Time tlastacc) {
        java.sql.Time oldTlastacc = this.tlastacc;
		changed[3] = true;
		this.tlastacc = tlastacc;
		setModified(true);
		changeSupport.firePropertyChange("tlastacc", oldTlastacc, tlastacc);
	}

	/**
	 * set typ and mark it as changed
	 */
	public void setTypChanged(String typ) {
		String oldTyp = this.typ;
		changed[0] = true;
		this.typ = typ;
		setModified(true);
		changeSupport.firePropertyChange("typ", oldTyp, typ);
	}

	/**
	 * @return String
	 */
	public String toString() {
		// Uses "." as the separator, so a record prints as
		// elemkey.name.firstname.typ.cod.lastacc.tlastacc, with null fields shown as "null".
		return toDelimitedString(".");
	}

	/**
	 * @param delim String
	 * @return String
	 */
	public String toDelimitedString(String delim) {
		return getElemkey()
			+ delim
			+ getName()
			+ delim
			+ getFirstname()
			+ delim
			+ getTyp()
			+ delim
			+ getCod()
			+ delim
			+ getLastacc()
			+ delim
			+ getTlastacc();
	}

	/**
	 * @throws DaException
	 */
	public void update() throws DaException {
        if (!isLocal())
		{
			if (isRemote()) 
			{
				invokeRemote("update()", null);
				return;
			}
		}

		try {
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			}

			// Throws NO_CHANGES_MADE when neither the record nor its key is modified, before any
			// statement is prepared.
			if (!isModified()) {
				throw new DaException("NO_CHANGES_MADE");
			}

            if (data.getModified())
                markAllChanged();
            
			// Only the flagged value columns are bound, in the order typ, cod, lastacc, tlastacc,
			// followed by the three key columns for the WHERE clause. For example, with only cod
			// flagged (changed is false, true, false, false), cod is parameter 1 and elemkey, name
			// and firstname are 2, 3 and 4.
			statement =
				getConnection().getJdbcConnection().prepareStatement(
					queryBuilder.buildUpdateSql( getTablePrefix(), changed ));

			int index = 1;
			if (changed[0]) {
				if (getTyp() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "typ");
				else if (getTyp().length() > 1)
					throw new DaException("INVALID_LENGTH", "typ");
				else
					statement.setObject(index++, getTyp(), Types.CHAR);
			}

			if (changed[1]) {
				if (getCod() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "cod");
				else if (getCod().length() > 1)
					throw new DaException("INVALID_LENGTH", "cod");
				else
					statement.setObject(index++, getCod(), Types.CHAR);
			}

			if (changed[2]) {
				if (getLastacc() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
				else
					statement.setDate(index++, getLastacc());
			}

			if (changed[3]) {
				if (getTlastacc() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");
				else
					statement.setTime(index++, getTlastacc());
			}

			if (getElemkey() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
			else if (getElemkey().length() > 10)
				throw new DaException("INVALID_LENGTH", "elemkey");
			else
				statement.setObject(index++, getElemkey(), Types.CHAR);

			if (getName() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
			else if (getName().length() > 40)
				throw new DaException("INVALID_LENGTH", "name");
			else
				statement.setObject(index++, getName(), Types.VARCHAR);

			if (getFirstname() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
			else if (getFirstname().length() > 30)
				throw new DaException("INVALID_LENGTH", "firstname");
			else
				statement.setObject(index++, getFirstname(), Types.VARCHAR);

			// Unlike add, the statement is not closed here before throwing; the finally block
			// closes it.
			int result = statement.executeUpdate();
			if (result == 0) {
				throw new DaException("METHOD_AFFCTD_NOROWS");
			} else if (result > 1) {
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
		} catch (SQLException ex) {
			throw new DaException("ERROR_IN_METHOD", "update() ", ex);
		} finally {
			try {
				// the statement is not prepared yet when an early check fails
				if (statement != null)
					statement.close();
			} catch (SQLException ex) {
				throw new DaException("ERROR_IN_METHOD", "update() ", ex);
			}
			statement = null;
			setBusy(false);
		}

		setModified(false);

		dispatcher.fireStatement("update()", null);
	}

	/**
	 * @param dataId PersonKey
	 * @throws DaException
	 */
	public void update(PersonKey dataId) throws DaException {
		if (!isLocal()) {
			if (isRemote()) {
				Object[] args = { dataId };
				invokeRemote(
					"update(dataId)",
					args);
				return;
			}
		}

		try {
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			}

			// The new key is checked after the connection, so a missing connection is reported
			// first.
			if (dataId == null)
				throw new DaException("CANT_SET_DATAID_NULL");

            if (data.getModified())
                markAllChanged();
            
            // Binding order: the three new key values first, then the flagged value columns, then
            // the current key for the WHERE clause. For example, with only typ flagged, parameters
            // 1 to 3 are the new key, 4 is typ and 5 to 7 are the current key, seven in total.
            statement = getConnection().getJdbcConnection().prepareStatement(
                    queryBuilder.buildFullUpdateSql( getTablePrefix(), changed ));

			int index = 1;

			if (dataId.getElemKey() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
			else if (dataId.getElemKey().length() > 10)
				throw new DaException("INVALID_LENGTH", "elemkey");
			else
				statement.setObject(index++, dataId.getElemKey(), Types.CHAR);

			if (dataId.getName() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
			else if (dataId.getName().length() > 40)
				throw new DaException("INVALID_LENGTH", "name");
			else
				statement.setObject(index++, dataId.getName(), Types.VARCHAR);

			if (dataId.getFirstName() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
			else if (dataId.getFirstName().length() > 30)
				throw new DaException("INVALID_LENGTH", "firstname");
			else
				statement.setObject(index++, dataId.getFirstName(), Types.VARCHAR);

			if (changed[0]) {
				if (getTyp() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "typ");
				else if (getTyp().length() > 1)
					throw new DaException("INVALID_LENGTH", "typ");
				else
					statement.setObject(index++, getTyp(), Types.CHAR);
			}

			if (changed[1]) {
				if (getCod() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "cod");
				else if (getCod().length() > 1)
					throw new DaException("INVALID_LENGTH", "cod");
				else
					statement.setObject(index++, getCod(), Types.CHAR);
			}

			if (changed[2]) {
				if (getLastacc() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
				else
					statement.setDate(index++, getLastacc());
			}

			if (changed[3]) {
				if (getTlastacc() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");
				else
					statement.setTime(index++, getTlastacc());
			}

			if (getElemkey() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
			else if (getElemkey().length() > 10)
				throw new DaException("INVALID_LENGTH", "elemkey");
			else
				statement.setObject(index++, getElemkey(), Types.CHAR);

			if (getName() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
			else if (getName().length() > 40)
				throw new DaException("INVALID_LENGTH", "name");
			else
				statement.setObject(index++, getName(), Types.VARCHAR);

			if (getFirstname() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
			else if (getFirstname().length() > 30)
				throw new DaException("INVALID_LENGTH", "firstname");
			else
				statement.setObject(index++, getFirstname(), Types.VARCHAR);

			int result = statement.executeUpdate();
			if (result == 0) {
				throw new DaException("METHOD_AFFCTD_NOROWS");
			} else if (result > 1) {
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}

			// After the row is rewritten, the new key becomes current. setData marks everything
			// modified and fires its events, and the setModified(false) after the try clears those
			// marks again.
			setData(dataId);

		} catch (SQLException ex) {
			throw new DaException("ERROR_IN_METHOD", "update(dataId) ", ex);
		} finally {
			try {
				// the statement is not prepared yet when an early check fails
				if (statement != null)
					statement.close();
			} catch (SQLException ex) {
				throw new DaException(
						"ERROR_IN_METHOD",
						"update(dataId) ",
						ex);
			}
			statement = null;
			setBusy(false);
		}

		setModified(false);

		dispatcher.fireStatement("update(dataId)", null);
	}

	/**
	 * @throws DaException
	 */
	public void updateAll() throws DaException {
		if (!isLocal()) {
			if (isRemote()) {
				Object[] args = {};
				invokeRemote("updateAll()", args);
				return;
			}
		}

		try {
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			}

			// Writes all four value columns whatever the changed flags say, and does not require
			// the record to be modified.
			statement =
				getConnection().getJdbcConnection().prepareStatement(
					"UPDATE "
						+ getTablePrefix()
						+ "ACCESRIGHT SET "
						+ "                   TYP = ?, "
						+ "                   COD = ?, "
						+ "                   LASTACC = ?, "
						+ "                   TLASTACC = ?"
						+ "         WHERE "
						+ "             ELEMKEY = ? AND "
						+ "             NAME = ? AND "
						+ "             FIRSTNAME = ? ");

			if (getTyp() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "typ");
			else if (getTyp().length() > 1)
				throw new DaException("INVALID_LENGTH", "typ");
			else
				statement.setObject(1, getTyp(), Types.CHAR);

			if (getCod() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "cod");
			else if (getCod().length() > 1)
				throw new DaException("INVALID_LENGTH", "cod");
			else
				statement.setObject(2, getCod(), Types.CHAR);

			if (getLastacc() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
			else
				statement.setDate(3, getLastacc());

			if (getTlastacc() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");
			else
				statement.setTime(4, getTlastacc());

			if (getElemkey() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
			else if (getElemkey().length() > 10)
				throw new DaException("INVALID_LENGTH", "elemkey");
			else
				statement.setObject(5, getElemkey(), Types.CHAR);

			if (getName() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
			else if (getName().length() > 40)
				throw new DaException("INVALID_LENGTH", "name");
			else
				statement.setObject(6, getName(), Types.VARCHAR);

			if (getFirstname() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
			else if (getFirstname().length() > 30)
				throw new DaException("INVALID_LENGTH", "firstname");
			else
				statement.setObject(7, getFirstname(), Types.VARCHAR);

			// As in add, only exactly one affected row counts as success.
			int result = statement.executeUpdate();
			if (result == 0) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			} else if (result > 1) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
			statement.close();
		} catch (SQLException ex) {
			throw new DaException("ERROR_IN_METHOD", "updateAll() ", ex);
		} finally {
			closeStatementQuietly();
			statement = null;
			setBusy(false);
		}

		// As in add and delete, this reset and the event happen only after a successful statement.
		setModified(false);

		dispatcher.fireStatement("updateAll()", null);
	}
}
