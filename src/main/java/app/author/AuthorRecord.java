package app.author;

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
import java.sql.Timestamp;
import java.sql.Types;

/**
*
* Object-relational mapping for table author.
*/
public class AuthorRecord extends BaseRecord implements Cloneable, Serializable
{
    // Class members
    private static DbConnection defaultConnection;
    /**
     * This prefix is placed directly before the quoted table name, so it must be empty or end with
     * '.'; setSchemaPrefix keeps to that rule.
     */
    private static String schemaPrefix   = "dbo.";

    // Instance members
    private        AuthorKey data        ;
    private        java.lang.String title              = null; // nullable
    private        java.lang.String email              = null; // nullable
    private        java.sql.Timestamp mailDate           = null; // nullable
    private        java.lang.String mailKey            = null; // nullable
    private transient PropertyForwarder binder          ;

    // Dirty handling
    boolean []changed = { false, false, false, false,  };

    // SQL support
    static UpdateSqlBuilder sqlBuilder = new UpdateSqlBuilder(
        "author",
        new String []{ "elemkey", "name", "firstname", "typ",  },
        new String []{ "titre", "e_mail", "maildate", "mailkey",  },
        new String []{ "elemkey", "name", "firstname", "typ",  },
        null);

/*-----------------------------------------------------------------
 * Constructors
 *---------------------------------------------------------------*/

public AuthorRecord() {
    this(null, null);
}

public AuthorRecord(DbConnection conn) {
    this(null, conn);
}

    public AuthorRecord(AuthorKey data)
    {
        this(data, null);
    }

    public AuthorRecord(AuthorKey data, DbConnection conn)
    {
        super(conn);
        // A null key is replaced by an empty AuthorKey, so data is never null after construction.
        if ( data == null )
            this.data = new AuthorKey();
        else
            this.data = data;
        // The forwarder is tied to the current key object; setData points it at a new one.
        binder = new PropertyForwarder(this.data, this);
    }

/*-----------------------------------------------------------------
 * Public Methods
 *---------------------------------------------------------------*/

    /**
    * Execute an operation on this record by name.
    * Operation consists of one of the following strings:
    *
    * retrieve()
    * add()
    * delete()
    * updateAll()
    * update(dataId)
    * update()
    */
    public void invokeMethod(String operation, Object [] args) throws Exception
    {
        // Operation names must match exactly, including the parentheses. An unknown name does
        // nothing and raises no error.
        if ( operation.equals("retrieve()") )
        {
            retrieve();
        }
        else if ( operation.equals("add()") )
        {
            add();
        }
        else if ( operation.equals("delete()") )
        {
            delete();
        }
        else if ( operation.equals("updateAll()") )
        {
            updateAll();
        }
        else if ( operation.equals("update(dataId)") )
        {
            // This branch needs args to hold an AuthorKey at index 0.
            updateData((AuthorKey) args[0]);
        }
        else if ( operation.equals("update()") )
        {
            update();
        }
    }

    /**
     * Return the statement event dispatcher.
     * @return StatementEventDispatcher
     */
    protected StatementEventDispatcher getLog()
    {
        return dispatcher;
    }

/*-----------------------------------------------------------------
 * Protected Methods
 *-----------------------------------------------------------------*/

    /**
     * Return default connection, falling back to the global default
     * instance when none has been set for this class.
     * @return DbConnection
     */
    protected static DbConnection resolveDefaultConnection()
    {
        if ( defaultConnection != null )
            return defaultConnection;
        return DbConnection.getDefault();
    }

    /**
     * Assign the in-use access flag of this record.
     */
    protected void setBusy(boolean inUse)
    {
        super.setBusy(inUse);
    }

/*-----------------------------------------------------------------
 * Package Methods
 *---------------------------------------------------------------*/

    void setEmail(java.lang.String email)
    {
        if ( enabled ) {
            String oldvalue = this.email;
            this.email = email;
            changeSupport.firePropertyChange("e_mail", oldvalue, email);
        }
        else
            this.email = email;
    }

    void applyElemkey(java.lang.String elemkey)
    {
        data.applyElemkey(elemkey);
    }

    void applyFirstname(java.lang.String firstname)
    {
        data.applyFirstname(firstname);
    }

    void setMailDate(java.sql.Timestamp maildate)
    {
        if ( enabled ) {
            Timestamp oldvalue = this.mailDate;
            this.mailDate = maildate;
            changeSupport.firePropertyChange("maildate", oldvalue, maildate);
        }
        else
            this.mailDate = maildate;
    }

    void setMailKey(java.lang.String mailkey)
    {
        if ( enabled ) {
            String oldvalue = this.mailKey;
            this.mailKey = mailkey;
            changeSupport.firePropertyChange("mailkey", oldvalue, mailkey);
        }
        else
            this.mailKey = mailkey;
    }

    void applyName(java.lang.String name)
    {
        data.applyName(name);
    }

    void setTitle(java.lang.String titre)
    {
        if ( enabled ) {
            String oldvalue = this.title;
            this.title = titre;
            changeSupport.firePropertyChange("titre", oldvalue, titre);
        }
        else
            this.title = titre;
    }

    void applyTyp(java.lang.String typ)
    {
        data.applyTyp(typ);
    }

/*-----------------------------------------------------------------
 * Public DataRecord Methods
 *---------------------------------------------------------------*/

	/**
	 * Insert this record into the author table.
	 */
	public void add() throws  DaException
	{
		// Remote processing
		if ( isLocal() == false && isRemote() == true )
		{
			invokeRemote("add()", new Object [0]);
			return;
		}

		try {
			
			// Validate connection
			if (getConnection() == null )
				throw new DaException("NO_CONNECT_EXIST");

			// Prepare SQL
			statement = getConnection().getJdbcConnection().prepareStatement(
				"INSERT INTO " + getSchemaPrefix() + "\"author\" (" +
				"                   \"elemkey\"," +
				"                   \"name\"," +
				"                   \"firstname\"," +
				"                   \"typ\"," +
				"                   \"titre\"," +
				"                   \"e_mail\"," +
				"                   \"maildate\"," +
				"                   \"mailkey\" )" +
				"           VALUES (?," +
				"                   ?," +
				"                   ?," +
				"                   ?," +
				"                   ?," +
				"                   ?," +
				"                   ?," +
				"                   ?) ");

			// Set parameters
			// elemkey
			if ( getElemkey() == null )
				throw new DaException ("COLUMN_NOT_NULLABLE", "elemkey");
			else
				if ( getElemkey().length() > 10 )
					throw new DaException ("INVALID_LENGTH", "elemkey");
				else
					statement.setObject(1, getElemkey(), java.sql.Types.CHAR);

			// name
			if ( getName() == null )
				throw new DaException ("COLUMN_NOT_NULLABLE", "name");
			else
				if ( getName().length() > 40 )
					throw new DaException ("INVALID_LENGTH", "name");
				else
					statement.setObject(2, getName(), java.sql.Types.VARCHAR);

			// firstname
			if ( getFirstname() == null )
				throw new DaException ("COLUMN_NOT_NULLABLE", "firstname");
			else
				if ( getFirstname().length() > 30 )
					throw new DaException ("INVALID_LENGTH", "firstname");
				else
					statement.setObject(3, getFirstname(), java.sql.Types.VARCHAR);

			// typ
			if ( getTyp() == null )
				throw new DaException ("COLUMN_NOT_NULLABLE", "typ");
			else
				if ( getTyp().length() > 1 )
					throw new DaException ("INVALID_LENGTH", "typ");
				else
					statement.setObject(4, getTyp(), java.sql.Types.CHAR);

			// titre
			if ( getTitle() == null )
				statement.setNull(5, Types.VARCHAR);
			else
				if ( getTitle().length() > 40 )
					throw new DaException("INVALID_LENGTH", "titre");
				else
					statement.setObject(5, getTitle(), java.sql.Types.VARCHAR);

			// e_mail
			if ( getEmail() == null )
				statement.setNull(6, Types.VARCHAR);
			else
				if ( getEmail().length() > 70 )
					throw new DaException("INVALID_LENGTH", "e_mail");
				else
					statement.setObject(6, getEmail(), java.sql.Types.VARCHAR);

			// maildate
			if ( getMailDate() == null )
				statement.setNull(7, Types.TIMESTAMP);
			else
				statement.setObject(7, getMailDate(), java.sql.Types.TIMESTAMP);

			// mailkey
			if ( getMailKey() == null )
				statement.setNull(8, Types.CHAR);
			else
				if ( getMailKey().length() > 10 )
					throw new DaException("INVALID_LENGTH", "mailkey");
				else
					statement.setObject(8, getMailKey(), java.sql.Types.CHAR);

			// Execute SQL
			int rowCount = statement.executeUpdate();
			// The statement is closed here before throwing; the finally block below also closes it
			// on every path. The same pattern is used in delete and updateAll.
			if ( rowCount == 0 ) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			}
			if ( rowCount > 1 ) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
			statement.close();
		}
		catch ( SQLException ex )
		{
			throw new DaException("ERROR_IN_METHOD", "add() ", ex);
		}
		finally
		{
			// Clearing the statement and in-use flag happens on every path. Tracking is reset and
			// the event is logged only when the method completes normally.
			closeStatementQuietly();
			statement = null;
			setBusy(false);
		}
		setModified(false);
		dispatcher.fireStatement("add()", null);
	}

	/**
	 * Return an exact copy.
	 */
public Object clone()
{
	// The key object is cloned, while the non-key values are shared by reference.
	AuthorRecord newRec = new AuthorRecord((AuthorKey)data.clone(), getOwnConnection());

	newRec.title = ( title );
	newRec.email = ( email );
	newRec.mailDate = mailDate;
	newRec.mailKey = ( mailKey );

	return newRec;
}

	/**
	 * Delete this record from the author table.
	 */
	public void delete() throws  DaException
	{
		// Remote processing
		if ( isLocal() == false && isRemote() == true )
		{
			invokeRemote("delete()", new Object [0]);
			return;
		}

		try {
			
			// Validate connection
			if (getConnection() == null )
				throw new DaException("NO_CONNECT_EXIST");

			// Prepare SQL
			statement = getConnection().getJdbcConnection().prepareStatement(
				"DELETE FROM " + getSchemaPrefix() + "\"author\" WHERE " +
				"             \"elemkey\" = ? AND " +
				"             \"name\" = ? AND " +
				"             \"firstname\" = ? AND " +
				"             \"typ\" = ? ");

			// Set parameters
			// elemkey
			if ( getElemkey() == null )
				throw new DaException ("COLUMN_NOT_NULLABLE", "elemkey");
			else
				if ( getElemkey().length() > 10 )
					throw new DaException ("INVALID_LENGTH", "elemkey");
				else
					statement.setObject(1, getElemkey(), java.sql.Types.CHAR);

			// name
			if ( getName() == null )
				throw new DaException ("COLUMN_NOT_NULLABLE", "name");
			else
				if ( getName().length() > 40 )
					throw new DaException ("INVALID_LENGTH", "name");
				else
					statement.setObject(2, getName(), java.sql.Types.VARCHAR);

			// firstname
			if ( getFirstname() == null )
				throw new DaException ("COLUMN_NOT_NULLABLE", "firstname");
			else
				if ( getFirstname().length() > 30 )
					throw new DaException ("INVALID_LENGTH", "firstname");
				else
					statement.setObject(3, getFirstname(), java.sql.Types.VARCHAR);

			// typ
			if ( getTyp() == null )
				throw new DaException ("COLUMN_NOT_NULLABLE", "typ");
			else
				if ( getTyp().length() > 1 )
					throw new DaException ("INVALID_LENGTH", "typ");
				else
					statement.setObject(4, getTyp(), java.sql.Types.CHAR);

			// Execute SQL
			int rowCount = statement.executeUpdate();
			if ( rowCount == 0 ) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			}
			if ( rowCount > 1 ) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
			statement.close();
		}
		catch ( SQLException ex )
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

/**
 * Standard comparison.
 * 
 * @return boolean true if other record's value fields match this one's
 */
public boolean equals(Object obj)
{
	if ( !(obj instanceof AuthorRecord) )
		return false;

	AuthorRecord other = (AuthorRecord)obj;

	if ( data.equals(other.data) == false ) return false;
	// The reference check covers the case where both values are null; after that, a single null
	// means the values differ.
	if ( title != other.title ) {
		if ( title == null || other.title == null )
			return false;
		if ( title.equals(other.title) == false )
			return false;
	}
	if ( email != other.email ) {
		if ( email == null || other.email == null )
			return false;
		if ( email.equals(other.email) == false )
			return false;
	}
	if ( mailDate != other.mailDate ) {
		if ( mailDate == null || other.mailDate == null )
			return false;
		if ( mailDate.equals(other.mailDate) == false )
			return false;
	}
	if ( mailKey != other.mailKey ) {
		if ( mailKey == null || other.mailKey == null )
			return false;
		if ( mailKey.equals(other.mailKey) == false )
			return false;
	}
	return true;
}

	/**
	 * Return all column values in table order.
	 */
public Object [] getValues()
{
	return new Object [] {
		getElemkey(),
		getName(),
		getFirstname(),
		getTyp(),
		getTitle(),
		getEmail(),
		getMailDate(),
		getMailKey()
	};
}

	/**
	 * Return all column values as strings in table order.
	 */
public String [] getStrings()
{
	return new String [] {
		getElemkey(),
		getName(),
		getFirstname(),
		getTyp(),
		getTitle(),
		getEmail(),
		"" + getMailDate(),
		getMailKey()
	};
}

/*-----------------------------------------------------------------
 * Public Accessor Methods
 *---------------------------------------------------------------*/

	/**
	 * Return the connection of this record, else the class default,
	 * else the global default.
	 * @return DbConnection
	 */
public DbConnection getConnection()
{
	// Lookup order is this record's connection, then the class default, then the global default
	// instance.
	if ( getOwnConnection() != null )
		return getOwnConnection();
	else 
	if ( getDefaultConnection() != null )
		return getDefaultConnection();
	else
		return DbConnection.getDefault();
}

	/**
	 * Return data object (if any).
	 */
public AuthorKey getData()
{
	return data;
}

	/**
	 * Return default connection.
	 * 
	 * @return DbConnection instance representing the default connection to be used (if any)
	 */
public static DbConnection getDefaultConnection()
{
	return defaultConnection;
}

	/**
	 * Access method for e_mail (nullable).
	 */
public java.lang.String getEmail()
{
	return email;
}

	/**
	 * Access method for elemkey.
	 * This column is a member of the AuthorKey composite key.
	 */
public java.lang.String getElemkey()
{
	return data.getElemkey();
}

	/**
	 * Access method for firstname.
	 * This column is a member of the AuthorKey composite key.
	 */
public java.lang.String getFirstname()
{
	return data.getFirstname();
}

	/**
	 * Access method for maildate (nullable).
	 */
public java.sql.Timestamp getMailDate()
{
	return mailDate;
}

	/**
	 * Access method for mailkey (nullable).
	 */
public java.lang.String getMailKey()
{
	return mailKey;
}

	/**
	 * Access method for name.
	 * This column is a member of the AuthorKey composite key.
	 */
public java.lang.String getName()
{
	return data.getName();
}

	/**
	 * Return data object (if any).
	 */
public ObservableModel getDataRecord()
{
	return data;
}

    /**
     * Return schema prefix.
     * This is the prefix that will be applied to any references to Schema
     * elements (tables, views) in generated SQL statements.
     */
    public static String getSchemaPrefix()
    {
        return schemaPrefix;
    }

	/**
	 * Access method for titre (nullable).
	 */
public java.lang.String getTitle()
{
	return title;
}

	/**
	 * Access method for typ.
	 * This column is a member of the AuthorKey composite key.
	 */
public java.lang.String getTyp()
{
	return data.getTyp();
}

/*-----------------------------------------------------------------
 * Public Capability Access Methods
 *---------------------------------------------------------------*/

	public boolean isUpdatable()
	{
	    return true;
	}

	public boolean isDeletable()
	{
	    return true;
	}

public boolean isCached()
{
	return false;
}

	public boolean isTemporary()
	{
	    return false;
	}

	public boolean isRetrievable()
	{
	    return true;
	}

	public boolean isInsertable()
	{
	    return true;
	}

	/**
	 * True if this record or its data object has been modified.
	 */
public boolean isModified()
{
	// The record counts as modified when either this record or its key object has been modified.
	return super.isModified() || data.getModified();
}

public boolean isSelectable()
{
	return false;
}

public boolean isLocked()
{
	return false;
}

public boolean isExportable()
{
	return true;
}

public boolean isDirty()
{
	return false;
}

	/**
	 * Load the non-key columns of this record from the author table.
	 */
public void retrieve() throws  DaException
{
	// Remote processing
	if ( isLocal() == false && isRemote() == true )
	{
		invokeRemote("retrieve()", new Object [0]);
		return;
	}

	try {
		
		// Validate connection
		if (getConnection() == null )
			throw new DaException("NO_CONNECT_EXIST");

		// Prepare SQL
		statement = getConnection().getJdbcConnection().prepareStatement(
			"SELECT " +
			"             \"titre\"," +
			"             \"e_mail\"," +
			"             \"maildate\"," +
			"             \"mailkey\"" +
			"         FROM " + getSchemaPrefix() + "\"author\" WHERE " +
			"             \"elemkey\" = ? AND " +
			"             \"name\" = ? AND " +
			"             \"firstname\" = ? AND " +
			"             \"typ\" = ? ");

		// Set parameters
		// elemkey
		if ( getElemkey() == null )
			throw new DaException ("COLUMN_NOT_NULLABLE", "elemkey");
		else
			if ( getElemkey().length() > 10 )
				throw new DaException ("INVALID_LENGTH", "elemkey");
			else
				statement.setObject(1, getElemkey(), java.sql.Types.CHAR);

		// name
		if ( getName() == null )
			throw new DaException ("COLUMN_NOT_NULLABLE", "name");
		else
			if ( getName().length() > 40 )
				throw new DaException ("INVALID_LENGTH", "name");
			else
				statement.setObject(2, getName(), java.sql.Types.VARCHAR);

		// firstname
		if ( getFirstname() == null )
			throw new DaException ("COLUMN_NOT_NULLABLE", "firstname");
		else
			if ( getFirstname().length() > 30 )
				throw new DaException ("INVALID_LENGTH", "firstname");
			else
				statement.setObject(3, getFirstname(), java.sql.Types.VARCHAR);

		// typ
		if ( getTyp() == null )
			throw new DaException ("COLUMN_NOT_NULLABLE", "typ");
		else
			if ( getTyp().length() > 1 )
				throw new DaException ("INVALID_LENGTH", "typ");
			else
				statement.setObject(4, getTyp(), java.sql.Types.CHAR);

		// Execute SQL
		ResultSet results = statement.executeQuery();

		// Only the first row is read. A missing row throws METHOD_NO_RESULTS; any further rows are
		// ignored. The wasNull checks put an explicit null into each field when the column was SQL
		// NULL.
		if ( results.next() ) {
			setTitle(results.getString(1)); 
			if ( results.wasNull() )
				setTitle(null); 
			setEmail(results.getString(2)); 
			if ( results.wasNull() )
				setEmail(null); 
			setMailDate(results.getTimestamp(3)); 
			if ( results.wasNull() )
				setMailDate(null); 
			setMailKey(results.getString(4)); 
			if ( results.wasNull() )
				setMailKey(null); 
		} else {
			// If the row is missing, the result set is not closed here. Only the statement is
			// closed before the throw.
			statement.close();
			throw new DaException("METHOD_NO_RESULTS");
		}
		results.close();
		statement.close();
	}
	catch ( SQLException ex )
	{
		throw new DaException("ERROR_IN_METHOD", "retrieve() ", ex);
	}
	finally
	{
		closeStatementQuietly();
		statement = null;
		setBusy(false);
	}
	// The values just loaded count as the stored state, so all changed flags are cleared. The
	// loading setters fire property events only while enabled was still on.
	setModified(false);
	// This method reports its event through fireSqlEvent, while the write methods use
	// fireStatement.
	dispatcher.fireSqlEvent("retrieve()", null);
}

	/**
	 * Flag every non-key column as changed.
	 */
void markAllChanged()
{
	for ( int i = 0 ; i < changed.length ; i++ )
		changed[i] = true;
}

	/**
	 * Set record's value with contents from dataId.
	 */
public void setData(AuthorKey dataId) throws DaException
{
	if ( dataId == null )
		throw new DaException("CANT_SET_DATAID_NULL");

	AuthorKey oldValue = data;
	this.data = dataId;
	// The forwarder is pointed at the new key so that its property events keep reaching this
	// record.
	if ( binder == null )
		binder = new PropertyForwarder(data, this);
	else
		binder.setSource(data);
	// Tracking is switched on before the events fire. The new key's flags are all set, so a
	// following update writes every non-key column (see markAllChanged).
	setModified(true);

	for (int i = 0 ; i < data.changed.length ; i++ )
		data.changed[i] = true;

	// The old key object is still needed after the swap, so that each key column's old value can
	// be reported next to its new one.
	firePropertyChange("dataId", oldValue, dataId);
	firePropertyChange("elemkey", oldValue.getElemkey(), dataId.getElemkey());
	firePropertyChange("name", oldValue.getName(), dataId.getName());
	firePropertyChange("firstname", oldValue.getFirstname(), dataId.getFirstname());
	firePropertyChange("typ", oldValue.getTyp(), dataId.getTyp());
}

	/**
	 * Set the default connection to be used by this class when an explicit one is
	 * not set.
	 *
	 * @param conn default connection
	 */
public static void setDefaultConnection(DbConnection conn)
{
	defaultConnection = conn;
}

	/**
	 * Set e_mail and flag it as changed.
	 */
public void setEmailChanged(java.lang.String email)
{
	String oldValue = this.email;
	// The index follows the non-key column order that sqlBuilder was given: 0 titre, 1 e_mail, 2
	// maildate, 3 mailkey. The same holds for the other *Changed setters.
	changed[1] = true;
	this.email = email;
	setModified(true);
	changeSupport.firePropertyChange("e_mail", oldValue, email);
}

/** 
 * Set the value of the data record's elemkey property.
 * Allow property forwarding.
 */
public void setElemkeyValue(java.lang.String inValue)
{
    data.setElemkey(inValue);
}

/** 
 * Set the value of the data record's firstname property.
 * Allow property forwarding.
 */
public void setFirstnameValue(java.lang.String inValue)
{
    data.setFirstname(inValue);
}

	/**
	 * Set maildate and flag it as changed.
	 */
public void setMailDateChanged(java.sql.Timestamp maildate)
{
	Timestamp oldValue = this.mailDate;
	changed[2] = true;
	this.mailDate = maildate;
	setModified(true);
	changeSupport.firePropertyChange("maildate", oldValue, maildate);
}

	/**
	 * Set mailkey and flag it as changed.
	 */
public void setMailKeyChanged(java.lang.String mailkey)
{
	String oldValue = this.mailKey;
	changed[3] = true;
	this.mailKey = mailkey;
	setModified(true);
	changeSupport.firePropertyChange("mailkey", oldValue, mailkey);
}

/**
 * When switched off, clears the data object's modified state and all
 * changed switches; the value is then passed on to the base class.
 */
public void setModified(boolean newValue)
{
	    // Switching enabled off clears the modified state of the key object and of all changed
	    // flags. Every successful database operation calls this with false.
	    if ( !newValue ) {
	        data.setModified(false);

	        for ( int i = 0 ; i < changed.length ; i++ )
	            changed[i] = false;
	    }
		super.setModified(newValue);
}

/** 
 * Set the value of the data record's name property.
 * Allow property forwarding.
 */
public void setNameValue(java.lang.String inValue)
{
    data.setName(inValue);
}

    /**
    * Set the data record.
    */
    public void setDataRecord(ObservableModel it) throws DaException
    {
        setData((AuthorKey)it);
    }

    /**
     * Set schema prefix.
     *
     * Null or an empty string means no schema prefix.
     * A '.' is appended to any other value that does not already end with one.
     * @param prefix String
     */
    public static void setSchemaPrefix(String prefix)
    {
        // Examples: "sales" becomes "sales.", "sales." stays as it is, and both null and "" give
        // no prefix.
        if ( prefix == null )
            schemaPrefix = "";
        else
        if ( prefix.equals("") )
            schemaPrefix = prefix;
        else
        if ( !prefix.endsWith(".") )
            schemaPrefix = prefix + ".";
        else
            schemaPrefix = prefix;
    }

	/**
	 * Set titre and flag it as changed.
	 */
public void setTitleChanged(java.lang.String titre)
{
	String oldValue = this.title;
	changed[0] = true;
	this.title = titre;
	setModified(true);
	changeSupport.firePropertyChange("titre", oldValue, titre);
}

/** 
 * Set the value of the data record's typ property.
 * Allow property forwarding.
 */
public void setTypValue(java.lang.String inValue)
{
    data.setTyp(inValue);
}

public String toString()
{
	return toDelimited(".");
}

	/**
	 * Return all column values joined by the given delimiter.
	 * @return java.lang.String
	 */
public String toDelimited(String delim)
{
	String retVal;

	// A null value shows up as "null" in the joined text.
	retVal = "" + getElemkey()
		+ delim + getName()
		+ delim + getFirstname()
		+ delim + getTyp()
		+ delim + getTitle()
		+ delim + getEmail()
		+ delim + getMailDate()
		+ delim + getMailKey();

	return retVal;
}

	/**
	 * Update the changed non-key columns of this record.
	 */
public void update() throws  DaException
{
	// Remote processing
	if ( isLocal() == false && isRemote() == true )
	{
		// This call passes null as the arguments, while the other operations pass an empty array.
		invokeRemote("update()", null);
		return;
	}

	try {
		
		// Validate connection
		if (getConnection() == null )
			throw new DaException("NO_CONNECT_EXIST");

		// Validate state
		if ( isModified() == false )
			throw new DaException("NO_CHANGES_MADE");

		// Mark all if data object is modified
		if ( data.getModified() == true )
			markAllChanged();

		// Use builder to construct SQL
		statement = getConnection().getJdbcConnection().prepareStatement(
			sqlBuilder.buildUpdateSql(getSchemaPrefix(), changed));

		// Set parameters
		int index = 1;

		// titre
		if ( changed[0] ) {
			if ( getTitle() == null )
				statement.setNull(index++, Types.VARCHAR);
			else
				if ( getTitle().length() > 40 )
					throw new DaException("INVALID_LENGTH", "titre");
				else
					statement.setObject(index++, getTitle(), java.sql.Types.VARCHAR);
		}

		// e_mail
		if ( changed[1] ) {
			if ( getEmail() == null )
				statement.setNull(index++, Types.VARCHAR);
			else
				if ( getEmail().length() > 70 )
					throw new DaException("INVALID_LENGTH", "e_mail");
				else
					statement.setObject(index++, getEmail(), java.sql.Types.VARCHAR);
		}

		// maildate
		if ( changed[2] ) {
			if ( getMailDate() == null )
				statement.setNull(index++, Types.TIMESTAMP);
			else
				statement.setObject(index++, getMailDate(), java.sql.Types.TIMESTAMP);
		}

		// mailkey
		if ( changed[3] ) {
			if ( getMailKey() == null )
				statement.setNull(index++, Types.CHAR);
			else
				if ( getMailKey().length() > 10 )
					throw new DaException("INVALID_LENGTH", "mailkey");
				else
					statement.setObject(index++, getMailKey(), java.sql.Types.CHAR);
		}

		// The key columns are bound after the changed non-key columns, so the builder's SQL has to
		// list SET columns in titre, e_mail, maildate, mailkey order, followed by the WHERE key
		// columns; index keeps counting from the last SET parameter. Example: only changed[1] and
		// changed[3] true gives e_mail at 1, mailkey at 2, and elemkey through typ at 3 to 6.
		if ( getElemkey() == null )
			throw new DaException ("COLUMN_NOT_NULLABLE", "elemkey");
		else
			if ( getElemkey().length() > 10 )
				throw new DaException ("INVALID_LENGTH", "elemkey");
			else
				statement.setObject(index++, getElemkey(), java.sql.Types.CHAR);

		if ( getName() == null )
			throw new DaException ("COLUMN_NOT_NULLABLE", "name");
		else
			if ( getName().length() > 40 )
				throw new DaException ("INVALID_LENGTH", "name");
			else
				statement.setObject(index++, getName(), java.sql.Types.VARCHAR);

		if ( getFirstname() == null )
			throw new DaException ("COLUMN_NOT_NULLABLE", "firstname");
		else
			if ( getFirstname().length() > 30 )
				throw new DaException ("INVALID_LENGTH", "firstname");
			else
				statement.setObject(index++, getFirstname(), java.sql.Types.VARCHAR);

		if ( getTyp() == null )
			throw new DaException ("COLUMN_NOT_NULLABLE", "typ");
		else
			if ( getTyp().length() > 1 )
				throw new DaException ("INVALID_LENGTH", "typ");
			else
				statement.setObject(index++, getTyp(), java.sql.Types.CHAR);

		// Execute update
		int rowCount = statement.executeUpdate();
		// In update and updateData these throws leave the statement open on purpose. The finally
		// block closes it and turns a close failure into a DaException.
		if ( rowCount == 0 )
			throw new DaException("METHOD_AFFCTD_NOROWS");
		if ( rowCount > 1 )
			throw new DaException("METHOD_AFFCTD_MULTROWS");

	}
	catch ( SQLException ex )
	{
		throw new DaException("ERROR_IN_METHOD", "update() ", ex);
	}
	finally
	{
		// This close runs on every path, so the DaException thrown here replaces any exception
		// already on its way out of the try block.
		try {
			if ( statement != null )
				statement.close();
		} catch ( SQLException e ) {
			throw new DaException("ERROR_IN_METHOD", "update() ", e);
		}
		statement = null;
		setBusy(false);
	}
	setModified(false);
	dispatcher.fireStatement("update()", null);
}

	/**
	 * Update this record, moving it to the key given by dataId.
	 * @param dataId app.author.AuthorKey
	 */
public void updateData(AuthorKey dataId) throws  DaException
{
	// Remote processing
	if ( isLocal() == false && isRemote() == true )
	{
		// The new key is passed on as the only argument, which matches what the "update(dataId)"
		// branch of invokeMethod expects.
		invokeRemote("update(dataId)", new Object [] {dataId} );
		return;
	}

	try {
		
		// Validate connection
		if (getConnection() == null )
			throw new DaException("NO_CONNECT_EXIST");

		// Validate state
		if (dataId == null )
			throw new DaException("CANT_SET_DATAID_NULL");

		// Mark all if data object is modified
		if ( data.getModified() == true )
			markAllChanged();

		// Use builder to construct SQL
		statement = getConnection().getJdbcConnection().prepareStatement(
			sqlBuilder.buildFullUpdateSql(getSchemaPrefix(), changed));

		// Set parameters
		int index = 1;

		// The new key values are bound first and the current key values last, so the statement
		// from buildFullUpdateSql has to set the key columns before the changed non-key columns
		// and match on the old key in its WHERE clause. Example: with only changed[0] set, the new
		// key takes 1 to 4, titre takes 5, and the old key takes 6 to 9.
		if ( dataId.getElemkey() == null )
			throw new DaException ("COLUMN_NOT_NULLABLE", "elemkey");
		else
			if ( dataId.getElemkey().length() > 10 )
				throw new DaException ("INVALID_LENGTH", "elemkey");
			else
				statement.setObject(index++, dataId.getElemkey(), java.sql.Types.CHAR);

		if ( dataId.getName() == null )
			throw new DaException ("COLUMN_NOT_NULLABLE", "name");
		else
			if ( dataId.getName().length() > 40 )
				throw new DaException ("INVALID_LENGTH", "name");
			else
				statement.setObject(index++, dataId.getName(), java.sql.Types.VARCHAR);

		if ( dataId.getFirstname() == null )
			throw new DaException ("COLUMN_NOT_NULLABLE", "firstname");
		else
			if ( dataId.getFirstname().length() > 30 )
				throw new DaException ("INVALID_LENGTH", "firstname");
			else
				statement.setObject(index++, dataId.getFirstname(), java.sql.Types.VARCHAR);

		if ( dataId.getTyp() == null )
			throw new DaException ("COLUMN_NOT_NULLABLE", "typ");
		else
			if ( dataId.getTyp().length() > 1 )
				throw new DaException ("INVALID_LENGTH", "typ");
			else
				statement.setObject(index++, dataId.getTyp(), java.sql.Types.CHAR);

		// Non key attributes to be updated
		// titre
		if ( changed[0] ) {
			if ( getTitle() == null )
				statement.setNull(index++, Types.VARCHAR);
			else
				if ( getTitle().length() > 40 )
					throw new DaException("INVALID_LENGTH", "titre");
				else
					statement.setObject(index++, getTitle(), java.sql.Types.VARCHAR);
		}

		// e_mail
		if ( changed[1] ) {
			if ( getEmail() == null )
				statement.setNull(index++, Types.VARCHAR);
			else
				if ( getEmail().length() > 70 )
					throw new DaException("INVALID_LENGTH", "e_mail");
				else
					statement.setObject(index++, getEmail(), java.sql.Types.VARCHAR);
		}

		// maildate
		if ( changed[2] ) {
			if ( getMailDate() == null )
				statement.setNull(index++, Types.TIMESTAMP);
			else
				statement.setObject(index++, getMailDate(), java.sql.Types.TIMESTAMP);
		}

		// mailkey
		if ( changed[3] ) {
			if ( getMailKey() == null )
				statement.setNull(index++, Types.CHAR);
			else
				if ( getMailKey().length() > 10 )
					throw new DaException("INVALID_LENGTH", "mailkey");
				else
					statement.setObject(index++, getMailKey(), java.sql.Types.CHAR);
		}

		// Current key values for the WHERE clause
		if ( getElemkey() == null )
			throw new DaException ("COLUMN_NOT_NULLABLE", "elemkey");
		else
			if ( getElemkey().length() > 10 )
				throw new DaException ("INVALID_LENGTH", "elemkey");
			else
				statement.setObject(index++, getElemkey(), java.sql.Types.CHAR);

		if ( getName() == null )
			throw new DaException ("COLUMN_NOT_NULLABLE", "name");
		else
			if ( getName().length() > 40 )
				throw new DaException ("INVALID_LENGTH", "name");
			else
				statement.setObject(index++, getName(), java.sql.Types.VARCHAR);

		if ( getFirstname() == null )
			throw new DaException ("COLUMN_NOT_NULLABLE", "firstname");
		else
			if ( getFirstname().length() > 30 )
				throw new DaException ("INVALID_LENGTH", "firstname");
			else
				statement.setObject(index++, getFirstname(), java.sql.Types.VARCHAR);

		if ( getTyp() == null )
			throw new DaException ("COLUMN_NOT_NULLABLE", "typ");
		else
			if ( getTyp().length() > 1 )
				throw new DaException ("INVALID_LENGTH", "typ");
			else
				statement.setObject(index++, getTyp(), java.sql.Types.CHAR);

		// Execute update
		int rowCount = statement.executeUpdate();
		if ( rowCount == 0 )
			throw new DaException("METHOD_AFFCTD_NOROWS");
		if ( rowCount > 1 )
			throw new DaException("METHOD_AFFCTD_MULTROWS");

		// The in-memory key is swapped only after exactly one row has moved. Any failure before
		// this point leaves data pointing at the old key. setData marks every key flag as changed
		// and switches enabled on, but setModified(false) below clears those flags again.
		setData(dataId);

	}
	catch ( SQLException ex )
	{
		throw new DaException("ERROR_IN_METHOD", "update(dataId) ", ex);
	}
	finally
	{
		try {
			if ( statement != null )
				statement.close();
		} catch ( SQLException e ) {
			throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
		}
		statement = null;
		setBusy(false);
	}
	setModified(false);
	dispatcher.fireStatement("update(dataId)", null);
}

	/**
	 * Updates all non-key fields in a record without reference to which
	 * fields have changed. The data key is not changed.
	 */
public void updateAll() throws  DaException
{
	// Remote processing
	if ( isLocal() == false && isRemote() == true )
	{
		invokeRemote("updateAll()", new Object [0]);
		return;
	}

	try {
		
		// Validate connection
		if (getConnection() == null )
			throw new DaException("NO_CONNECT_EXIST");

		// Prepare SQL
		statement = getConnection().getJdbcConnection().prepareStatement(
			"UPDATE " + getSchemaPrefix() + "\"author\" SET " +
			"                   \"titre\" = ?, " +
			"                   \"e_mail\" = ?, " +
			"                   \"maildate\" = ?, " +
			"                   \"mailkey\" = ?" +
			"         WHERE " +
			"             \"elemkey\" = ? AND " +
			"             \"name\" = ? AND " +
			"             \"firstname\" = ? AND " +
			"             \"typ\" = ? ");

		// Set parameters
		// titre
		if ( getTitle() == null )
			statement.setNull(1, Types.VARCHAR);
		else
			if ( getTitle().length() > 40 )
				throw new DaException("INVALID_LENGTH", "titre");
			else
				statement.setObject(1, getTitle(), java.sql.Types.VARCHAR);

		// e_mail
		if ( getEmail() == null )
			statement.setNull(2, Types.VARCHAR);
		else
			if ( getEmail().length() > 70 )
				throw new DaException("INVALID_LENGTH", "e_mail");
			else
				statement.setObject(2, getEmail(), java.sql.Types.VARCHAR);

		// maildate
		if ( getMailDate() == null )
			statement.setNull(3, Types.TIMESTAMP);
		else
			statement.setObject(3, getMailDate(), java.sql.Types.TIMESTAMP);

		// mailkey
		if ( getMailKey() == null )
			statement.setNull(4, Types.CHAR);
		else
			if ( getMailKey().length() > 10 )
				throw new DaException("INVALID_LENGTH", "mailkey");
			else
				statement.setObject(4, getMailKey(), java.sql.Types.CHAR);

		// elemkey
		if ( getElemkey() == null )
			throw new DaException ("COLUMN_NOT_NULLABLE", "elemkey");
		else
			if ( getElemkey().length() > 10 )
				throw new DaException ("INVALID_LENGTH", "elemkey");
			else
				statement.setObject(5, getElemkey(), java.sql.Types.CHAR);

		// name
		if ( getName() == null )
			throw new DaException ("COLUMN_NOT_NULLABLE", "name");
		else
			if ( getName().length() > 40 )
				throw new DaException ("INVALID_LENGTH", "name");
			else
				statement.setObject(6, getName(), java.sql.Types.VARCHAR);

		// firstname
		if ( getFirstname() == null )
			throw new DaException ("COLUMN_NOT_NULLABLE", "firstname");
		else
			if ( getFirstname().length() > 30 )
				throw new DaException ("INVALID_LENGTH", "firstname");
			else
				statement.setObject(7, getFirstname(), java.sql.Types.VARCHAR);

		// typ
		if ( getTyp() == null )
			throw new DaException ("COLUMN_NOT_NULLABLE", "typ");
		else
			if ( getTyp().length() > 1 )
				throw new DaException ("INVALID_LENGTH", "typ");
			else
				statement.setObject(8, getTyp(), java.sql.Types.CHAR);

		// Execute SQL
		int rowCount = statement.executeUpdate();
		if ( rowCount == 0 ) {
			statement.close();
			throw new DaException("METHOD_AFFCTD_NOROWS");
		}
		if ( rowCount > 1 ) {
			statement.close();
			throw new DaException("METHOD_AFFCTD_MULTROWS");
		}
		statement.close();
	}
	catch ( SQLException ex )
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
