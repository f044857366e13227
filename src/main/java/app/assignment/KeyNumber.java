/*
 * KeyNumber maps one row of table RALTENEX: the key columns DEPCOD and USERCOD live in a
 * UserAssignment held in dataId, and the one data column SERIALCOD lives in serialCod. Each
 * database method first forwards to invokeRemote when the object is remote and not local.
 * Otherwise it prepares a JDBC statement on getConnection(), checks every bound value for null and
 * length (DEPCOD 2, USERCOD 3, SERIALCOD 5), and executes. Write methods require exactly one
 * affected row. Each method then clears the shared statement field and the busy flag, resets the
 * modified and changed flags, and fires an event on the dispatcher. Partial updates rely on the
 * changed flags and tableInfo, and the schema prefix and default connection are static, so they
 * are shared by every instance.
 */
package app.assignment;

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
 * DbObject class for managing table RALTENEX.
 */
public class KeyNumber extends BaseRecord implements Cloneable, Serializable
{
    // Data.
    private UserAssignment dataId;
    /**
     * The only non-key column; add, updateAll and the partial updates reject it when null or
     * longer than 5 characters.
     */
    private String serialCod;

    /** The default connection or null if none set. */
    private static DbConnection defaultConnection;
    /** The default schema prefix to use */
    private static String schemaPrefix = "";

    /**
     * Links the key object to this record through a PropertyForwarder. It is transient, so it is
     * null after deserialization, and setDataId rebuilds it in that case.
     */
    private transient PropertyForwarder dataTracker;

    /**
     * Flags for changed fields. Used by UPDATE queries.
     */
    boolean [] changed = { false, };

    /**
     * Builds the partial UPDATE text for update and retrieveAndUpdate, and the key-changing UPDATE
     * for updateWithDataId, from the changed flags. SERIALCOD is the only name in the non-key
     * array, matching the single slot of changed (index 0).
     */
    static UpdateSqlBuilder tableInfo = new UpdateSqlBuilder ("RALTENEX",
	   new String [] { "DEPCOD", "USERCOD", },
	   new String [] { "SERIALCOD", },
	   new String [] { "DEPCOD", "USERCOD", },
	   null);

    /**
     * Starts with an empty key and no own connection; getConnection then falls back to the class
     * default or DbConnection.getDefault().
     */
    public KeyNumber ()
    {
	this (null,  null);
    }

    public KeyNumber (DbConnection connection)
    {
	this (null,  connection);
    }

    public KeyNumber (UserAssignment dataId)
    {
	this (dataId, null);
    }

    /**
     * All other constructors end here, so dataId is never null after construction and the key
     * getters can call it directly.
     */
    public KeyNumber (UserAssignment dataId, DbConnection connection)
    {
	super (connection);

	// Remember the dataId or create a new one if null.
	if (dataId == null)
	{
	    // An empty key object replaces null, so getDepcod and getUsercod can be called at once;
	    // they may still return null until the key is filled.
	    this.dataId = new UserAssignment ();
	}
	else
	{
	    this.dataId = dataId;
	}

	// The tracker must be built after dataId is settled, because it is bound to that exact object.
	dataTracker = new PropertyForwarder (this.dataId, this);
    }

    /**
     * Implements method calling by name.
     */
    public void invokeMethod (String method, Object [] args)
	throws Exception
    {
	// Unknown method names are ignored without error; the names match those passed to
	// invokeRemote.
	if (method.equals ("retrieve()"))
	{
	    retrieve ();
	}
	else if (method.equals ("add()"))
	{
	    add ();
	}
	else if (method.equals ("delete()"))
	{
	    delete ();
	}
	else if (method.equals ("updateAll()"))
	{
	    updateAll ();
	}
	else if (method.equals ("update(dataId)"))
	{
	    // args[0] must be a UserAssignment, or the cast throws ClassCastException before any
	    // database work starts.
	    updateWithDataId ((UserAssignment) args [0]);
	}
	else if (method.equals ("update()"))
	{
	    update ();
	}
    }

    /**
     * Returns the same inherited dispatcher that every database method fires its events on.
     */
    protected StatementEventDispatcher getHandler()
    {
	return dispatcher;
    }

    /**
     * Get the default connection. If one has been set with
     * setDefaultConnection(), then it is used. If not, then the
     * default connection is obtained from DbConnection.
     */
    protected static DbConnection getConnectionOrDefault ()
    {
	// Uses only the class-wide default and DbConnection.getDefault(); unlike getConnection it
	// never looks at an instance's own connection.
	if (defaultConnection != null)
	{
	    return defaultConnection;
	}
	else
	{
	    return (DbConnection.getDefault ());
	}
    }

    protected void setBusy(boolean busy)
    {
	super.setBusy(busy);
    }

    // base methods for field: depcod

    /**
      * Set the field's value.  This is for internal use only.
      */
    void setDepcod(String value)
    {
	// Writes straight through to the key object via applyDepCode; no changed flag of this record
	// is touched.
	dataId.applyDepCode(value);
    }
    // base methods for field: serialcod

    /**
      * Set the field's value.  This is for internal use only.
      */
    void assignSerialCod(String value)
    {
	// Unlike setSerialCod, this leaves changed[0] and the modified state alone, so a value loaded
	// by retrieve does not count as an edit. The property event fires only while enabled is set.
	if (enabled)
	{
	    String oldvalue = serialCod;
	    serialCod = value;
	    changeSupport.firePropertyChange("serialcod", oldvalue, value);
	}
	else
	{
	    serialCod = value;
	}
    }
    // base methods for field: usercod

    /**
      * Set the field's value.  This is for internal use only.
      */
    void setUsercod(String value)
    {
	// Writes the user code into the key object through applyUserCode.
	dataId.applyUserCode(value);
    }

    /**
     * Inserts all three columns. The key and SERIALCOD must all be non-null and within their
     * lengths, or a DaException names the bad column.
     */
    public void add ()
	throws DaException
    {
	if (!isLocal() && isRemote())
	{
	    invokeRemote("add()", new Object [] { });
	    return;
	}

	try
	{
	    // This check sits inside the try, so the finally block still clears the statement and the
	    // busy flag when it throws.
	    if (getConnection () == null)
	    {
		throw new DaException (
		       "NO_CONNECT_EXIST");
	    }

	    // The static prefix is joined straight to the table name; with prefix "PROD." the text
	    // reads "INSERT INTO PROD.RALTENEX".
	    statement = getConnection ().getJdbcConnection ().prepareStatement (
		"INSERT INTO " + getSchemaPrefix() + "RALTENEX (" +
		"                   DEPCOD," +
		"                   USERCOD," +
		"                   SERIALCOD )" +
		"           VALUES (?," +
		"                   ?," +
		"                   ?) " );

	    // The checks run after prepareStatement, so a failing check leaves a prepared statement
	    // that the finally block closes.
	    if (getDepcod () == null)
	    {
		throw new DaException (
		       "COLUMN_NOT_NULLABLE", "depcod");
	    }
	    else if (getDepcod().length() > 2)
	    {
		throw new DaException (
		       "INVALID_LENGTH", "depcod");
	    }

	    statement.setObject (1, getDepcod (), Types.CHAR);

	    if (getUsercod () == null)
	    {
		throw new DaException (
		       "COLUMN_NOT_NULLABLE", "usercod");
	    }
	    else if (getUsercod().length() > 3)
	    {
		throw new DaException (
		       "INVALID_LENGTH", "usercod");
	    }

	    statement.setObject (2, getUsercod (), Types.CHAR);

	    if (getSerialCod () == null)
	    {
		throw new DaException (
		       "COLUMN_NOT_NULLABLE", "serialcod");
	    }
	    else if (getSerialCod().length() > 5)
	    {
		throw new DaException (
		       "INVALID_LENGTH", "serialcod");
	    }

	    statement.setObject (3, getSerialCod (), Types.CHAR);

	    int aff;
	    aff = statement.executeUpdate ();

	    // Exactly one row must be inserted; zero or several rows are reported as distinct
	    // DaException codes.
	    if (aff == 0)
	    {
		statement.close ();
		throw new DaException (
		       "METHOD_AFFCTD_NOROWS");
	    }
	    else if (aff > 1)
	    {
		statement.close ();
		throw new DaException (
		       "METHOD_AFFCTD_MULTROWS");
	    }
	    else
	    {
		statement.close ();
	    }
	}
	catch (SQLException ex)
	{
	    // JDBC failures are wrapped with the method name, so callers see only DaException.
	    throw new DaException (
		       "ERROR_IN_METHOD", "add() ", ex);
	}
	finally
	{
	    // Runs on success and on failure; nulling statement keeps later methods from reusing a
	    // closed statement.
	    closeStatementQuietly();
	    statement = null;
	    setBusy (false);
	}

	// Reached only when no exception was thrown; this clears the key's modified flag and every
	// changed flag.
	setModified (false);

	dispatcher.fireStatement ("add()", null);
    }

    /**
     * Create a copy of this object.
     */
    public Object clone ()
    {
	// The key is cloned so edits to the copy's key do not reach this object, and the connection is
	// shared. The copy's changed flags start cleared because it gets its own new array.
	KeyNumber clone;

	clone = new KeyNumber(
	 (UserAssignment) this.dataId.clone(),
	  getOwnConnection());

	clone.serialCod = this.serialCod;

	return (clone);
    }


    /**
     * Deletes by DEPCOD and USERCOD only; SERIALCOD is neither checked nor bound.
     */
    public void delete ()
	throws DaException
    {
	if (!isLocal() && isRemote())
	{
	    invokeRemote("delete()", new Object [] { });
	    return;
	}

	try
	{
	    if (getConnection () == null)
	    {
		throw new DaException (
		       "NO_CONNECT_EXIST");
	    }

	    statement = getConnection ().getJdbcConnection ().prepareStatement (
		"DELETE FROM " + getSchemaPrefix() + "RALTENEX WHERE " +
		"             DEPCOD = ? AND " +
		"             USERCOD = ? " );

	    if (getDepcod () == null)
	    {
		throw new DaException (
		       "COLUMN_NOT_NULLABLE", "depcod");
	    }
	    else if (getDepcod().length() > 2)
	    {
		throw new DaException (
		       "INVALID_LENGTH", "depcod");
	    }

	    statement.setObject (1, getDepcod (), Types.CHAR);

	    if (getUsercod () == null)
	    {
		throw new DaException (
		       "COLUMN_NOT_NULLABLE", "usercod");
	    }
	    else if (getUsercod().length() > 3)
	    {
		throw new DaException (
		       "INVALID_LENGTH", "usercod");
	    }

	    statement.setObject (2, getUsercod (), Types.CHAR);

	    int aff;
	    aff = statement.executeUpdate ();

	    if (aff == 0)
	    {
		statement.close ();
		throw new DaException (
		       "METHOD_AFFCTD_NOROWS");
	    }
	    else if (aff > 1)
	    {
		statement.close ();
		throw new DaException (
		       "METHOD_AFFCTD_MULTROWS");
	    }
	    else
	    {
		statement.close ();
	    }
	}
	catch (SQLException ex)
	{
	    throw new DaException (
		       "ERROR_IN_METHOD", "delete() ", ex);
	}
	finally
	{
	    closeStatementQuietly();
	    statement = null;
	    setBusy (false);
	}

	// After a delete the in-memory values still hold the removed row, but no edits are pending.
	setModified (false);

	dispatcher.fireStatement ("delete()", null);
    }

    /**
     * Rewrite equals to compare based on keys.
     */
    public boolean equals(Object o)
    {
	// Compares the key object and then serialCod, so two records with equal keys but different
	// serial codes are not equal.
	if (!(o instanceof KeyNumber))
	{
	    return false;
	}
	else
	{
	    KeyNumber other = (KeyNumber) o;
	    if (this.dataId.equals(other.dataId) == false)
		return false;
	    // The serial check is null-safe: if both are null or the same reference, the test is
	    // skipped; if exactly one is null, or the strings differ, equals returns false.
	    if ((this.serialCod != other.serialCod) &&
		((this.serialCod == null)
		 || (other.serialCod == null)
		 || !this.serialCod.equals(other.serialCod)))
	    return (false);
	    return (true);
	}
    }

    /**
     * The order DEPCOD, USERCOD, SERIALCOD matches the INSERT column order and
     * toStringWithSeparator.
     */
    public Object [] getValues ()
    {
	return (new Object []
	{
	    getDepcod(),
	    getUsercod(),
	    getSerialCod(),
	});
    }

    public String [] getValueStrings ()
    {
	return (new String []
	{
	    getDepcod(),
	    getUsercod(),
	    getSerialCod(),
	});
    }

    /**
     * Get this object's connection or the default connection if it is not
     * set.
     */
    public DbConnection getConnection ()
    {
	// Three-step fallback: the instance's own connection, then the class default, then
	// DbConnection.getDefault(). The result can still be null, which is why each database method
	// checks it.
	if (getOwnConnection() != null)
	{
	    return (getOwnConnection ());
	}
	else if (getDefaultConnection() != null)
	{
	    return (getDefaultConnection ());
	}
	else
	{
	    return (DbConnection.getDefault ());
	}
    }

    /**
     * Get the field "dataId".
     */
    public UserAssignment getDataId()
    {
	return (this.dataId);
    }
    /**
     * Get the default connection.
     */
    public static DbConnection getDefaultConnection ()
    {
	return (defaultConnection);
    }

    /**
     * Key values are always read from dataId, so replacing dataId changes what this returns.
     */
    public String getDepcod()
    {
	return (dataId.getDepCode());
    }

    /**
     * Get the field information.
     */
    public ObservableModel getData()
    {
	// Returns the same dataId object, typed as ObservableModel; setData is its counterpart.
	return (this.dataId);
    }

    /*
     * Get the default schema prefix
     * @see setSchemaPrefix.
     */
    public static String getSchemaPrefix()
    {
	return (KeyNumber.schemaPrefix);
    }

    /**
     * Get the value of field "serialCod".
     */
    public String getSerialCod()
    {
	return (this.serialCod);
    }
    public String getUsercod()
    {
	return (dataId.getUserCode());
    }

    /**
     * Return true if the key fields of this DbObject is cacheable.
     */
    public boolean isCacheable ()
    {
	return (true);
    }

    /**
     * This object is never nullable.
     */
    public boolean isNullable ()
    {
	return (false);
    }
    /**
     * Return true if this object or any of its key is dirty.
     */
    public boolean isModified()
    {
	// A pending key change counts as a modification. Because of this, update proceeds when only
	// the key changed, and then marks every column as changed.
	return (super.isModified () ||
		dataId.getModified ()
	       );
    }

    public boolean isDirty()
    {
	return (false);
    }

    /**
     * Return true if there is a lock on the object's key in the database.
     */
    public boolean isLocked ()
    {
	return (false);
    }
    /**
     * Return true if the fields of this DbObject is read-only.
     */
    public boolean isReadOnly ()
    {
	return (false);
    }

    /**
     * Reads SERIALCOD for the current key. A missing row raises METHOD_NO_RESULTS rather than
     * leaving the field unchanged.
     */
    public void retrieve ()
	throws DaException
    {
	if (!isLocal() && isRemote())
	{
	    invokeRemote("retrieve()", new Object [] { });
	    return;
	}

	try
	{
	    if (getConnection () == null)
	    {
		throw new DaException ("NO_CONNECT_EXIST");
	    }

	    statement = getConnection ().getJdbcConnection ().prepareStatement (
		"SELECT              SERIALCOD         FROM " + getSchemaPrefix() + "RALTENEX WHERE " +
		"             DEPCOD = ? AND " +
		"             USERCOD = ? " );

	    if (getDepcod () == null)
	    {
		throw new DaException (
		       "COLUMN_NOT_NULLABLE", "depcod");
	    }
	    else if (getDepcod().length() > 2)
	    {
		throw new DaException (
		       "INVALID_LENGTH", "depcod");
	    }

	    statement.setObject (1, getDepcod (), Types.CHAR);

	    if (getUsercod () == null)
	    {
		throw new DaException (
		       "COLUMN_NOT_NULLABLE", "usercod");
	    }
	    else if (getUsercod().length() > 3)
	    {
		throw new DaException (
		       "INVALID_LENGTH", "usercod");
	    }

	    statement.setObject (2, getUsercod (), Types.CHAR);

	    ResultSet rs;
	    rs = statement.executeQuery ();

	    if (!rs.next ())
	    {
		statement.close ();
		throw new DaException (
		       "METHOD_NO_RESULTS");
	    }
	    else
	    {
		// The value is stored through assignSerialCod, so loading does not mark the column as
		// changed.
		assignSerialCod (rs.getString (1));
		if (rs.wasNull())
		    assignSerialCod (null);
		statement.close ();
	    }
	}
	catch (SQLException ex)
	{
	    throw new DaException (
		       "ERROR_IN_METHOD", "retrieve() ", ex);
	}
	finally
	{
	    closeStatementQuietly();
	    statement = null;
	    setBusy (false);
	}

	// After a successful load the object matches the row, so all pending-change flags are cleared.
	setModified (false);

	// Reads report through fireSqlEvent, while the write methods use fireStatement.
	dispatcher.fireSqlEvent ("retrieve()", null);
    }
    /**
     * Mark all fields as 'changed'.
     */
    void markAllChanged()
    {
	// Sets every flag, so buildUpdateSql includes every non-key column; here that is only
	// SERIALCOD.
	for (int i = 0; i < changed.length; i++)
	{
	    changed [ i ] = true;
	}
    }

    /**
     * Replaces the key object and rejects null. It marks the record modified and every key field
     * changed, then fires change events for the key object and for both key columns, using the old
     * and new values.
     */
    public void setDataId(UserAssignment dataId)
	throws DaException
    {
	if (dataId == null)
	{
	    throw new DaException("CANT_SET_DATAID_NULL");
	}

	else
	{
	    UserAssignment oldDataId;
	    oldDataId = this.dataId;
	    this.dataId = dataId;
	    // The tracker is null after deserialization; otherwise it is repointed at the new key
	    // object rather than rebuilt.
	    if (dataTracker == null) dataTracker = new PropertyForwarder (this.dataId, this);
	    else dataTracker.setSource(this.dataId);
	    setModified(true);
	    for (int i = 0; i < this.dataId.fieldChanged.length; i++)
	    {
		this.dataId.fieldChanged[i] = true;
	    }
	    firePropertyChange("dataId", oldDataId, dataId);
	    firePropertyChange("depcod",
		    oldDataId.getDepCode(),
		    dataId.getDepCode());
	    firePropertyChange("usercod",
		    oldDataId.getUserCode(),
		    dataId.getUserCode());
	}
    }
    /**
     * Set the default connection.
     */
    public static void setDefaultConnection (DbConnection connection)
    {
	// Static, so it applies to every KeyNumber that has no own connection. Passing null makes
	// getConnection fall back to DbConnection.getDefault().
	defaultConnection = connection;
    }


    /**
     * Set the field's value.  This is for internal use only.
     */
    public void setDataIdUsercodLegacy(String usercod)
    {
	// Goes through the key object's setUserCode, whereas setUsercod uses applyUserCode.
	dataId.setUserCode(usercod);
    }
    public void setModified(boolean modified)
    {
	// Only clearing cascades: false resets the key's modified flag and every changed flag, while
	// true leaves those flags as they are.
	if (!modified)
	{
	    dataId.setModified(false);
	    for (int i = 0; i < changed.length; i++)
	    {
		changed [ i ] = false;
	    }
	}
	super.setModified(modified);
    }

    public void setData(ObservableModel data)
	throws DaException
    {
	// A non-UserAssignment argument fails the cast with ClassCastException; null passes the cast
	// and is rejected by setDataId.
	setDataId((UserAssignment)data);
    }

    /*
     * Set the default schema prefix to use for objects accross
     * the system.
     *
     * @see getSchemaPrefix.
     */
    public static void setSchemaPrefix(String prefix)
    {
	// Normalises to either empty or ending in a dot: null gives "", "PROD" gives "PROD.", and
	// "PROD." is kept as is. The value is static and is read each time a statement is built.
	if (prefix == null)
	{
	    KeyNumber.schemaPrefix = "";
	}
	else if (prefix.equals(""))
	{
	    KeyNumber.schemaPrefix = prefix;
	}
	else if (!prefix.endsWith("."))
	{
	    KeyNumber.schemaPrefix = prefix + ".";
	}
	else
	{
	    KeyNumber.schemaPrefix = prefix;
	}
    }
    /**
     * Set the field's value.  This is for internal use only.
     */
    public void setSerialCod(String serialCod)
    {
	// Unlike assignSerialCod, this marks changed[0] and the record as modified, so the next update
	// includes SERIALCOD. The property event fires whether or not enabled is set.
	String oldvalue = this.serialCod;
	changed [ 0 ] = true;
	this.serialCod = serialCod;
	setModified(true);
	changeSupport.firePropertyChange ("serialcod", oldvalue, serialCod);
    }

    /**
     * Set the field's value.  This is for internal use only.
     */
    public void setDataIdDepcod(String depcod)
    {
	dataId.setDepCode(depcod);
    }

    public String toString()
    {
	// With DEPCOD "01", USERCOD "ABC" and SERIALCOD "00042" the result is "01.ABC.00042"; a null
	// field appears as "null".
	return (this.toStringWithSeparator("."));
    }


    /**
     * Convert this DbObject to a string.
     *
     * @param delimiter
     *	    Delimitter to use between key fields and non-key fields when
     *	    converting this DbObject to a String.
     *
     * @return a String representation of this object.
     */
    public String toStringWithSeparator(String delimiter)
    {
	StringBuffer sb;

	sb = new StringBuffer();
	sb.append(getDepcod());
	sb.append(delimiter);
	sb.append(getUsercod());
	sb.append(delimiter);
	sb.append(getSerialCod());
	return(sb.toString());
    }


    /**
     * Writes only the columns flagged in changed, keyed by the current DEPCOD and USERCOD. It
     * raises NO_CHANGES_MADE when neither this record nor its key is modified.
     */
    public void update ()
	throws DaException
    {
	if (!isLocal() && isRemote())
	{
	    invokeRemote("update()", null);
	    return;
	}

	try
	{
	    if (getConnection () == null)
	    {
		throw new DaException ("NO_CONNECT_EXIST");
	    }

	    if (!isModified())
	    {
		throw new DaException ("NO_CHANGES_MADE");
	    }

	    // A modified key object marks every column as changed, so that all non-key values are
	    // written.
	    if (dataId.getModified())
	    {
		markAllChanged ();
	    }

	    // The SQL depends on the changed flags, so it has to be built after markAllChanged.
	    statement = getConnection().getJdbcConnection()
		.prepareStatement(
			    tableInfo.buildUpdateSql (getSchemaPrefix(),
						      changed));

	    // Parameters are bound as the SET value first, when flagged, then DEPCOD and USERCOD. With
	    // changed[0] true the positions are 1, 2, 3; with it false DEPCOD is 1 and USERCOD is 2.
	    int field;
	    field = 1;

	    if (changed [ 0 ])
	    {

		if (getSerialCod () == null)
		{
		    throw new DaException (
			       "COLUMN_NOT_NULLABLE", "serialcod");
		}
		else if (getSerialCod().length() > 5)
		{
		    throw new DaException (
			       "INVALID_LENGTH", "serialcod");
		}

		statement.setObject (field++, getSerialCod (), Types.CHAR);
	    }

	    if (getDepcod () == null)
	    {
		throw new DaException (
		       "COLUMN_NOT_NULLABLE", "depcod");
	    }
	    else if (getDepcod().length() > 2)
	    {
		throw new DaException (
		       "INVALID_LENGTH", "depcod");
	    }

	    statement.setObject (field++, getDepcod (), Types.CHAR);
	    if (getUsercod () == null)
	    {
		throw new DaException (
		       "COLUMN_NOT_NULLABLE", "usercod");
	    }
	    else if (getUsercod().length() > 3)
	    {
		throw new DaException (
		       "INVALID_LENGTH", "usercod");
	    }

	    statement.setObject (field++, getUsercod (), Types.CHAR);

	    int aff;
	    aff = statement.executeUpdate ();

	    // The statement is not closed here; the finally block closes it on every path.
	    if (aff == 0)
	    {
		throw new DaException (
		       "METHOD_AFFCTD_NOROWS");
	    }
	    else if (aff > 1)
	    {
		throw new DaException (
		       "METHOD_AFFCTD_MULTROWS");
	    }
	}
	catch (SQLException ex)
	{
	    throw new DaException (
		       "ERROR_IN_METHOD", "update() ", ex);
	}
	finally
	{
	    try
	    {
		// The statement is not yet prepared when an early check fails.
		if (statement != null)
		    statement.close ();
	    }
	    catch (SQLException ex2)
	    {
		throw new DaException (
		       "ERROR_IN_METHOD", "update() ", ex2);
	    }
	    statement = null;
	    setBusy (false);
	}

	setModified (false);

	dispatcher.fireStatement ("update()", null);
    }

    /**
     * Moves the row to a new key. The new DEPCOD and USERCOD are bound first, then SERIALCOD if
     * flagged, then the current key for matching. For example, moving 01/ABC to 02/ABC binds 02,
     * ABC, the serial code if flagged, then 01, ABC.
     */
    public void updateWithDataId (UserAssignment dataId)
	throws DaException
    {
	if (!isLocal() && isRemote())
	{
	    invokeRemote("update(dataId)", new Object [] { dataId });
	    return;
	}


	try
	{
	    if (getConnection () == null)
	    {
		throw new DaException ("NO_CONNECT_EXIST");
	    }



	    // A null new key is rejected before any SQL is prepared, so there is nothing to close.
	    if (dataId == null)
	    {
		throw new DaException("CANT_SET_DATAID_NULL");
	    }

	    // Like update, a modified current key marks every non-key column as changed.
	    if (this.dataId.getModified())
	    {
		markAllChanged ();
	    }

	    statement =
		getConnection().getJdbcConnection()
		.prepareStatement(
			    tableInfo.buildFullUpdateSql (getSchemaPrefix(),
							  changed));

		int field;
		field = 1;

		if (dataId.getDepCode () == null)
		{
		    throw new DaException (
			       "COLUMN_NOT_NULLABLE", "depcod");
		}
		else if (dataId.getDepCode().length() > 2)
		{
		    throw new DaException (
			       "INVALID_LENGTH", "depcod");
		}

		statement.setObject (field++, dataId.getDepCode (), Types.CHAR);
		if (dataId.getUserCode () == null)
		{
		    throw new DaException (
			       "COLUMN_NOT_NULLABLE", "usercod");
		}
		else if (dataId.getUserCode().length() > 3)
		{
		    throw new DaException (
			       "INVALID_LENGTH", "usercod");
		}

		statement.setObject (field++, dataId.getUserCode (), Types.CHAR);

	    if (changed [ 0 ])
	    {

		if (getSerialCod () == null)
		{
		    throw new DaException (
			       "COLUMN_NOT_NULLABLE", "serialcod");
		}
		else if (getSerialCod().length() > 5)
		{
		    throw new DaException (
			       "INVALID_LENGTH", "serialcod");
		}

		statement.setObject (field++, getSerialCod (), Types.CHAR);
	    }

	    if (getDepcod () == null)
	    {
		throw new DaException (
		       "COLUMN_NOT_NULLABLE", "depcod");
	    }
	    else if (getDepcod().length() > 2)
	    {
		throw new DaException (
		       "INVALID_LENGTH", "depcod");
	    }

	    statement.setObject (field++, getDepcod (), Types.CHAR);
	    if (getUsercod () == null)
	    {
		throw new DaException (
		       "COLUMN_NOT_NULLABLE", "usercod");
	    }
	    else if (getUsercod().length() > 3)
	    {
		throw new DaException (
		       "INVALID_LENGTH", "usercod");
	    }

	    statement.setObject (field++, getUsercod (), Types.CHAR);

	    int aff;
	    aff = statement.executeUpdate ();

	    if (aff == 0)
	    {
		throw new DaException (
		       "METHOD_AFFCTD_NOROWS");
	    }
	    else if (aff > 1)
	    {
		throw new DaException (
		       "METHOD_AFFCTD_MULTROWS");
	    }
	    else
	    {
		// The object adopts the new key only after exactly one row was updated. setDataId marks
		// the record modified, but the setModified(false) after the try clears that again.
		this.setDataId (dataId);

	    }
	}
	catch (SQLException ex)
	{
	    throw new DaException (
		       "ERROR_IN_METHOD", "update(dataId) ", ex);
	}
	finally
	{
	    try
	    {
		// The statement is not yet prepared when an early check fails.
		if (statement != null)
		    statement.close ();
	    }
	    catch (SQLException ex2)
	    {
		throw new DaException (
		       "ERROR_IN_METHOD", "update(dataId) ", ex2);
	    }
	    statement = null;
	    setBusy (false);
	}

	setModified (false);

	dispatcher.fireStatement ("update(dataId)", null);
    }


    /**
     * Writes SERIALCOD unconditionally, whatever the changed flags hold, so SERIALCOD must be
     * non-null even when it was never edited.
     */
    public void updateAll ()
	throws DaException
    {
	if (!isLocal() && isRemote())
	{
	    invokeRemote("updateAll()", new Object [] { });
	    return;
	}

	try
	{
	    if (getConnection () == null)
	    {
		throw new DaException ("NO_CONNECT_EXIST");
	    }

	    statement = getConnection ().getJdbcConnection ().prepareStatement (
		"UPDATE " + getSchemaPrefix() + "RALTENEX SET " +
		"                   SERIALCOD = ?" +
		"         WHERE " +
		"             DEPCOD = ? AND " +
		"             USERCOD = ? " );

	    if (getSerialCod () == null)
	    {
		throw new DaException (
		       "COLUMN_NOT_NULLABLE", "serialcod");
	    }
	    else if (getSerialCod().length() > 5)
	    {
		throw new DaException (
		       "INVALID_LENGTH", "serialcod");
	    }

	    statement.setObject (1, getSerialCod (), Types.CHAR);

	    if (getDepcod () == null)
	    {
		throw new DaException (
		       "COLUMN_NOT_NULLABLE", "depcod");
	    }
	    else if (getDepcod().length() > 2)
	    {
		throw new DaException (
		       "INVALID_LENGTH", "depcod");
	    }

	    statement.setObject (2, getDepcod (), Types.CHAR);

	    if (getUsercod () == null)
	    {
		throw new DaException (
		       "COLUMN_NOT_NULLABLE", "usercod");
	    }
	    else if (getUsercod().length() > 3)
	    {
		throw new DaException (
		       "INVALID_LENGTH", "usercod");
	    }

	    statement.setObject (3, getUsercod (), Types.CHAR);

	    int aff;
	    aff = statement.executeUpdate ();

	    if (aff == 0)
	    {
		statement.close ();
		throw new DaException (
		       "METHOD_AFFCTD_NOROWS");
	    }
	    else if (aff > 1)
	    {
		statement.close ();
		throw new DaException (
		       "METHOD_AFFCTD_MULTROWS");
	    }
	    else
	    {
		statement.close ();
	    }
	}
	catch (SQLException ex)
	{
	    throw new DaException (
		       "ERROR_IN_METHOD", "updateAll() ", ex);
	}
	finally
	{
	    closeStatementQuietly();
	    statement = null;
	    setBusy (false);
	}

	setModified (false);

	dispatcher.fireStatement ("updateAll()", null);
    }

    /**
     * Reads SERIALCOD with SELECT ... FOR UPDATE, waiting up to the given number of seconds, then
     * writes it back through the partial-update path. Both statements use the same getConnection()
     * result.
     */
    public void retrieveAndUpdate (int seconds)
	throws DaException
    {
	if (!isLocal() && isRemote())
	{
	    invokeRemote("retrieve()", new Object [] { });
	    return;
	}

	try
	{
	    if (getConnection () == null)
	    {
		throw new DaException ("NO_CONNECT_EXIST");
	    }

	    statement = getConnection ().getJdbcConnection ().prepareStatement (
		"SELECT              SERIALCOD         FROM " + getSchemaPrefix() + "RALTENEX WHERE " +
		"             DEPCOD = ? AND " +
		"             USERCOD = ? FOR UPDATE " );

	    if (getDepcod () == null)
	    {
		throw new DaException (
		       "COLUMN_NOT_NULLABLE", "depcod");
	    }
	    else if (getDepcod().length() > 2)
	    {
		throw new DaException (
		       "INVALID_LENGTH", "depcod");
	    }

	    statement.setObject (1, getDepcod (), Types.CHAR);

	    if (getUsercod () == null)
	    {
		throw new DaException (
		       "COLUMN_NOT_NULLABLE", "usercod");
	    }
	    else if (getUsercod().length() > 3)
	    {
		throw new DaException (
		       "INVALID_LENGTH", "usercod");
	    }

	    statement.setObject (2, getUsercod (), Types.CHAR);

		    // The timeout applies to the locking select; the later update sets its own timeout.
		    statement.setQueryTimeout(seconds);
	    ResultSet rs;
	    rs = statement.executeQuery ();

	    if (!rs.next ())
	    {
		statement.close ();
		throw new DaException (
		       "METHOD_NO_RESULTS");
	    }
	    else
	    {
		assignSerialCod (rs.getString (1));
		if (rs.wasNull())
		    assignSerialCod (null);
		statement.close ();
	    }
	}
	catch (SQLException ex)
	{
	    throw new DaException (
		       "ERROR_IN_METHOD", "retrieve() ", ex);
	}
	finally
	{
	    closeStatementQuietly();
	    statement = null;
	    setBusy (false);
	}

	// Clearing the flags here leaves changed[0], set by setSerialCod just below, as the only flag
	// for the update.
	setModified (false);

	dispatcher.fireSqlEvent ("retrieve()", null);
	// retrieved, now update by setting each field
	setSerialCod (getSerialCod());

// setSerialCod has re-assigned the loaded value, which flags SERIALCOD and marks the record
// modified, so the SQL built here includes that column.
try
	{
	    statement = getConnection().getJdbcConnection()
		.prepareStatement(
			    tableInfo.buildUpdateSql (getSchemaPrefix(),
						      changed));

	    int field;
	    field = 1;

	    if (changed [ 0 ])
	    {

		if (getSerialCod () == null)
		{
		    throw new DaException (
			       "COLUMN_NOT_NULLABLE", "serialcod");
		}
		else if (getSerialCod().length() > 5)
		{
		    throw new DaException (
			       "INVALID_LENGTH", "serialcod");
		}

		statement.setObject (field++, getSerialCod (), Types.CHAR);
	    }

	    if (getDepcod () == null)
	    {
		throw new DaException (
		       "COLUMN_NOT_NULLABLE", "depcod");
	    }
	    else if (getDepcod().length() > 2)
	    {
		throw new DaException (
		       "INVALID_LENGTH", "depcod");
	    }

	    statement.setObject (field++, getDepcod (), Types.CHAR);
	    if (getUsercod () == null)
	    {
		throw new DaException (
		       "COLUMN_NOT_NULLABLE", "usercod");
	    }
	    else if (getUsercod().length() > 3)
	    {
		throw new DaException (
		       "INVALID_LENGTH", "usercod");
	    }

	    statement.setObject (field++, getUsercod (), Types.CHAR);
		// The same timeout, in seconds, bounds the update.
		statement.setQueryTimeout(seconds);
	    statement.executeUpdate ();
	}
	catch (SQLException ex)
	{
	    throw new DaException (
		       "ERROR_IN_METHOD", "update() ", ex);
	}
	finally
	{
	    try
	    {
		// The statement is not prepared when preparing it failed.
		if (statement != null)
		    statement.close ();
	    }
	    catch (SQLException ex2)
	    {
		throw new DaException (
		       "ERROR_IN_METHOD", "update() ", ex2);
	    }
	    statement = null;
	    setBusy (false);
	}

	// Clears the flags that setSerialCod set before the write.
	setModified (false);

	// Fires the same "update()" event name that update uses.
	dispatcher.fireStatement ("update()", null);

    }

}
