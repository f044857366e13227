/*
 * Maps one RENRONOR row to a record whose three-part key lives in a PersonName and whose two data
 * columns, type and title, live in this object. Callers change values through the setters, which
 * set per-column dirty flags and the modified state, and then call add, retrieve, update,
 * updateByDataId, updateAll or delete. Each of these SQL methods either forwards to invokeRemote
 * or prepares a statement on the resolved connection. Locally, it validates and binds the columns,
 * checks the row count or that a row came back, then clears the modified state and dispatches an
 * event. The table prefix and the default database are static, so every instance shares them.
 */
package app.renronor;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.Serializable;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Row of the RENRONOR table, keyed by NAME, FIRSTNAME and ELEMKEY, which are held in the PersonName
 * dataId. TYPE and TITLE are held here as data columns. Each SQL method can be forwarded through
 * invokeRemote instead of running locally.
 */
public class RenronorRecord extends BaseRecord implements Cloneable, Serializable
{

    //###############################################
    // DEFINE CLASS VARIABLES
    //###############################################

    private static DbConnection defaultDatabase = null;
    /**
     * Schema qualifier put directly before the quoted table name in every SQL string. The empty
     * default leaves the table unqualified, and setPrefix keeps any other value ending in a dot.
     */
    private static String prefix = "";

    //###############################################
    // DEFINE INSTANCE VARIABLES
    //###############################################

    private PersonName dataId;
    /**
     * Created against dataId with this record as the second argument. It is transient, so it is
     * null after deserialization, and setDataId handles that by building a new one instead of
     * retargeting.
     */
    private transient PropertyForwarder dataIdBinding;

    //###############################################
    // MODIFY INDIVIDUAL VARS
    //###############################################

    private String type = null;
    /**
     * Rules applied when these are written: type must be non-null and at most 1 character, title
     * may be null and at most 60 characters. The setters do not check either rule.
     */
    private String title = null;

    // per-column change flags for type and title, used to build partial updates
    boolean[] dirtyFlags = {false,false};

    //###############################################
    // CONSTRUCTORS
    //###############################################

    // zero arg constructor
    public RenronorRecord()
    {
        // The key falls back to a new empty PersonName. The connection stays unset, so
        // getConnection falls back to the class default or the global default.
        this(null, null);
    }

    public RenronorRecord(DbConnection connection)
    {
        this(null, connection);
    }

    public RenronorRecord(PersonName dataId_Arg)
    {
        this(dataId_Arg, null);
    }

    public RenronorRecord(PersonName dataId_Arg, DbConnection connection)
    {
        // A null connection is accepted here; the check for a missing connection happens only when
        // an SQL method runs.
        super(connection);

        // A null key argument is replaced, so dataId is never null and the key getters can call it
        // directly.
        if (dataId_Arg == null)
        {
            dataId = new PersonName();
        }
        else
        {
            dataId = dataId_Arg;
        }
        // Built only after dataId is settled, so the binding refers to the key object actually
        // stored.
        dataIdBinding = new PropertyForwarder(dataId, this);
    }

    /**
     * Shared column lists for generated UPDATE statements. The data columns come in the order
     * TYPE, TITLE, which is the index order of dirtyFlags (0 is TYPE, 1 is TITLE).
     */
    static UpdateSqlBuilder sqlBuilder = new UpdateSqlBuilder("RENRONOR",
        new String[]{"NAME", "FIRSTNAME", "ELEMKEY"}, //persistent key
        new String[]{"TYPE", "TITLE"}, //persistent data
        new String[]{"NAME", "FIRSTNAME", "ELEMKEY"}, //data ID key
        null);

    //###############################################
    // PROCESS METHODS
    //###############################################

    public void invokeMethod(String methodSignature, Object[] params)
        throws Exception
    {
        // Dispatches on exactly the signature strings that the SQL methods pass to invokeRemote,
        // so a forwarded call can be replayed by name. An unlisted signature falls through with no
        // effect, and "update(dataId)" expects params[0] to be a PersonName.
        if (methodSignature.equals("retrieve()"))
        {
            retrieve();
        }
        else if (methodSignature.equals("add()"))
        {
            add();
        }
        else if (methodSignature.equals("delete()"))
        {
            delete();
        }
        else if (methodSignature.equals("updateAll()"))
        {
            updateAll();
        }
        else if (methodSignature.equals("update(dataId)"))
        {
            updateByDataId((PersonName)params[0]);
        }
        else if (methodSignature.equals("update()"))
        {
            update();
        }
    }

    protected StatementEventDispatcher getEventSource()
    {
        // Hands out the same dispatcher that the SQL methods fire their events on.
        return dispatcher;
    }

    protected static DbConnection resolveDatabase()
    {
        // Static, so it cannot see a record's own connection: it tries only the class default and
        // then DbConnection.getDefault(), unlike getConnection.
        if (defaultDatabase != null)
        {
            return defaultDatabase;
        }
        else
        {
            return DbConnection.getDefault();
        }
    }

//###############################################
// SET (PROTECTED)
//###############################################

    protected void setBusy(boolean modified_Arg)
    {
        super.setBusy(modified_Arg);
    }

    void setName(String name_Arg)
    {
        // Goes through PersonName.assignName, a different method from the setName that setRawName
        // calls.
        dataId.assignName(name_Arg);
    }

    void setFirstName(String firstName_Arg)
    {
        dataId.assignFirstName(firstName_Arg);
    }

    void setElemKey(String elemKey_Arg)
    {
        dataId.assignElemKey(elemKey_Arg);
    }

    /**
     * Sets title without marking it dirty or the record modified, so a value loaded by retrieve()
     * is not written back as a change. A change event fires only while enabled.
     */
    void applyTitle(String title_Arg)
    {
        if (enabled)
        {
            String oldValue = title;
            title = title_Arg;
            changeSupport.firePropertyChange("title", oldValue, title_Arg);
        }
        else
        {
            title = title_Arg;
        }
    }

    /**
     * Counterpart of applyTitle for type: it touches neither dirtyFlags[0] nor the modified state,
     * and fires an event only while enabled.
     */
    void applyType(String type_Arg)
    {
        if (enabled)
        {
            String oldValue = type;
            type = type_Arg;
            changeSupport.firePropertyChange("type", oldValue, type_Arg);
        }
        else
        {
            type = type_Arg;
        }
    }

//###############################################
// SQL METHODS
//###############################################

    // PUBLIC ADD METHOD
    public void add()  throws DaException
    {
        // if this is a distributed call
        if ((isLocal() == false) && (isRemote() == true)) {
            // forward the call appropriately
            invokeRemote("add()", new Object[0]);
            // Returning here skips all local work, so a forwarded add neither clears the modified
            // state nor dispatches an event on this side.
            return;
        }

        try
        {
          // check to see that there is an open connection
          if (null == getConnection())
          {
            // getConnection already tried three sources, so this fires only when the own, class
            // and global connections are all null.
            throw new DaException("NO_CONNECT_EXIST");
          }

        // next create the prepared insert statement
            statement = getConnection().getJdbcConnection()
                  .prepareStatement("INSERT INTO " +getPrefix()+"\"RENRONOR\" ("+
                                  "                   \"NAME\"," +
                                  "                   \"FIRSTNAME\"," +
                                  "                   \"ELEMKEY\"," +
                                  "                   \"TYPE\"," +
                                  "                   \"TITLE\" )" +
                                  "           VALUES (?," +
                                  "                   ?," +
                                  "                   ?," +
                                  "                   ?," +
                                  "                   ?) ");

          // base String
          if (null == getName())
          {
            // The statement is prepared before validation. When a check throws DaException, which
            // the SQLException catch does not intercept, the finally block still releases the
            // statement through closeStatementQuietly.
            throw new DaException("COLUMN_NOT_NULLABLE", "name");
          }

          // Lengths are counted in characters: name up to 40, firstname 30, elemkey 10, type 1,
          // title 60. For example, a 41-character name fails here before executeUpdate runs.
          if(getName().length() > 40)
          {
             throw new DaException("INVALID_LENGTH", "name");
          }

          statement.setObject(1, getName(), Types.VARCHAR);

          // base String
          if (null == getFirstName())
          {
            throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
          }

          if(getFirstName().length() > 30)
          {
             throw new DaException("INVALID_LENGTH", "firstname");
          }

          statement.setObject(2, getFirstName(), Types.VARCHAR);

          // base String
          if (null == getElemKey())
          {
            throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
          }

          if(getElemKey().length() > 10)
          {
             throw new DaException("INVALID_LENGTH", "elemkey");
          }


          // elemkey is bound as CHAR, while name and firstname are bound as VARCHAR.
          statement.setObject(3, getElemKey(), Types.CHAR);

          // base String
          if (null == getType())
          {
            throw new DaException("COLUMN_NOT_NULLABLE", "type");
          }

          if(getType().length() > (1))
          {
             throw new DaException("INVALID_LENGTH", "type");
          }

          // type is the only data column that is mandatory on insert.
          statement.setObject(4, getType(), Types.CHAR);

          // base String
          if (null == getTitle())
          {
            // title is the one nullable column, so a null title is sent as an SQL NULL of VARCHAR
            // type instead of raising an error.
            statement.setNull(5, java.sql.Types.VARCHAR);
          }
              else {
                if(getTitle().length() > 60)
                {
                   throw new DaException("INVALID_LENGTH", "title");
                }
                statement.setObject(5, getTitle(), Types.VARCHAR);
            }

            // and lastly execute insert
            int rows = statement.executeUpdate();
            // now check that only one row was affected
            if (rows == 0)
            {
              // The statement is closed before the exception leaves, and the finally block still
              // runs closeStatementQuietly afterwards.
              statement.close();
              throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            // A single-row insert reporting more than one affected row is treated as a failure as
            // well.
            if (rows > 1)
            {
              statement.close();
              throw new DaException("METHOD_AFFCTD_MULTROWS");
            }

            // if everything went okay then close the statement
            statement.close();
        }
        catch (java.sql.SQLException e)
        {
            // Only SQLException is wrapped with the method name; DaException from the checks above
            // propagates unchanged.
            throw new DaException("ERROR_IN_METHOD", "add() ", e);
        }
        finally
        {
            // Runs on success and on every failure. Resetting the field to null keeps update's
            // null test in its finally block meaningful on the next call.
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // Reached only when no exception escaped, so a failed insert leaves the record marked
        // modified.
        setModified(false);
        // Fired after the flags are cleared, so listeners see the record as in sync with the row.
        dispatcher.fireStatement("add()", null);
    }

    public Object clone()
    {
        // The key is copied through PersonName.clone and the own connection is shared. Beyond the
        // key and connection only type and title are carried over, so the clone's dirtyFlags start
        // false.
        RenronorRecord myClone = new RenronorRecord((PersonName)dataId.clone(), getOwnConnection());
        myClone.type = type;
        myClone.title = title;
        return(myClone);
    }

    // PUBLIC DELETE METHOD
    public void delete() throws DaException
    {
        // if this is a distributed call
        if ((isLocal() == false) && (isRemote() == true)) {
            // forward the call appropriately
            invokeRemote("delete()", new Object[0]);
            // Like the other SQL methods, the forwarded path returns before the modified state or
            // events change.
            return;
        }

        try
        {
          // check to see that there is an open connection
            if (null == getConnection())
            {
              throw new DaException("NO_CONNECT_EXIST");
            }
            // create a prepared statement for delete
            statement = getConnection().getJdbcConnection()
                          .prepareStatement("DELETE FROM " +getPrefix()+"\"RENRONOR\" WHERE " +
                                  "             \"NAME\" = ? AND " +
                                  "             \"FIRSTNAME\" = ? AND " +
                                  "             \"ELEMKEY\" = ? ");

            // add the key value to the statement
            if (null == getName())
            {
              // Only the three key parts select the row; type and title play no part in a delete.
              throw new DaException("COLUMN_NOT_NULLABLE", "name");
            }

            if(getName().length() > 40)
            {
               throw new DaException("INVALID_LENGTH", "name");
            }

            statement.setObject(1, getName(), Types.VARCHAR);

            // add the key value to the statement
            if (null == getFirstName())
            {
              throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            }

            if(getFirstName().length() > 30)
            {
               throw new DaException("INVALID_LENGTH", "firstname");
            }

            statement.setObject(2, getFirstName(), Types.VARCHAR);

            // add the key value to the statement
            if (null == getElemKey())
            {
              throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            }

            if(getElemKey().length() > 10)
            {
               throw new DaException("INVALID_LENGTH", "elemkey");
            }

            statement.setObject(3, getElemKey(), Types.CHAR);

            // and execute the statement
            int rows = statement.executeUpdate();
            // now check that only one row was affected
            if (rows == 0)
            {
              statement.close();
              // Zero rows means no row matched the full key.
              throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            if (rows > 1)
            {
              statement.close();
              throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            // if everything went okay then close the statement
            statement.close();

        }
        catch(java.sql.SQLException e)
        {
            throw new DaException("ERROR_IN_METHOD", "delete() ", e);
        }
        finally
        {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }

        // The record is marked unmodified after the delete; its in-memory values are kept.
        setModified(false);
        dispatcher.fireStatement("delete()", null);
    }

    public boolean equals(Object that)
    {
        // instanceof is false for null, so equals(null) returns false.
        if (!(that instanceof RenronorRecord))
        {
            return(false);
        }
        RenronorRecord other = ((RenronorRecord)that);
        if (!this.dataId.equals(other.dataId))
        {
            return(false);
        }
        // The reference test covers the both-null case: two null types are equal and skip the
        // block, while exactly one null returns false.
        if (this.type != other.type)
        {
            if (this.type == null || other.type == null)
            {
                return(false);
            }
            if (!this.type.equals(other.type))
            {
                return(false);
            }
        }
        // Same null-aware comparison as type, applied to title.
        if (this.title != other.title)
        {
            if (this.title == null || other.title == null)
            {
                return(false);
            }
            if (!this.title.equals(other.title))
            {
                return(false);
            }
        }
        return(true);
    }

    public int hashCode()
    {
        // Hashes the same three fields that equals compares.
        return java.util.Objects.hash(dataId, type, title);
    }

    public Object[] getValues()
    {
        // Same order as the INSERT column list: name, firstname, elemkey, type, title. Null values
        // stay as null entries.
        Object[] values = {
            getName(),
            getFirstName(),
            getElemKey(),
            getType(),
            getTitle(),
        };
        return(values);
    }

    public String[] getStringValues()
    {
        String[] values = {
            getName(),
            getFirstName(),
            getElemKey(),
            getType(),
            getTitle(),
        };
        return(values);
    }

//###############################################
// GET METHODS
//###############################################

    // returns the record's own connection, else the class default,
    // else the global default instance
    public DbConnection getConnection()
    {
        // Resolution order: the record's own connection, then the class default set by
        // setDefaultDatabase, then DbConnection.getDefault().
        if (getOwnConnection() != null)
        {
            return(getOwnConnection());
        }
        else if (getDefaultDatabase() != null)
        {
            return(getDefaultDatabase());
        }
        return(DbConnection.getDefault());
    }

    public PersonName getDataId()
    {
        // Returns the live key object, so changes made through it change this record's key.
        return(dataId);
    }

    public static DbConnection getDefaultDatabase() {
        return(defaultDatabase);
    }

    public String getElemKey() {
        return(dataId.getElemKey());
    }

    public String getFirstName() {
        return(dataId.getFirstName());
    }

    public String getName() {
        return(dataId.getName());
    }

    /**
     * The same object as getDataId, typed as ObservableModel for callers that do not know
     * PersonName.
     */
    public ObservableModel getDataIdModel() {
        return(dataId);
    }

    public static String getPrefix() {
        return(prefix);
    }

    public String getTitle() {
        return(title);
    }

    public String getType() {
        return(type);
    }

    /**
     * Fixed descriptors of this record type; none of them depends on instance state.
     */
    public boolean isDataIdRequired() {
        return(true);
    }

    public boolean isCached() {
        return(false);
    }

    public boolean isReadOnly() {
        return(false);
    }

    public boolean isModified()
    {
        // A change to the key object alone, reported by dataId.getModified(), also makes the
        // record count as modified.
        return(super.isModified() || dataId.getModified());
    }

    public boolean isNullable()
    {
        return(false);
    }

    public boolean isSearchable()
    {
        return(false);
    }

    public boolean isPersistent()
    {
        return(true);
    }

    public boolean isTransient()
    {
        return(false);
    }

//###############################################
// SQL METHODS
//###############################################

    // PUBLIC RETRIEVE METHOD
    public void retrieve()
        throws DaException
    {
        // if this is a distributed call
        if ((isLocal() == false) && (isRemote() == true)) {
            // forward the call appropriately
            invokeRemote("retrieve()", new Object[0]);
            // Forwarded retrieves leave the local fields as they are.
            return;
        }

        try
        {
          // check to see that there is an open connection
            if (null == getConnection())
            {
              throw new DaException("NO_CONNECT_EXIST");
            }
            // Only the two data columns are selected; the key parts come from dataId and are bound
            // below.
            statement = getConnection().getJdbcConnection()
                          .prepareStatement("SELECT              \"TYPE\"," +
                                  "             \"TITLE\"" +
                                  "         FROM " +getPrefix()+"\"RENRONOR\" WHERE " +
                                  "             \"NAME\" = ? AND " +
                                  "             \"FIRSTNAME\" = ? AND " +
                                  "             \"ELEMKEY\" = ? ");

            // add the key value to the statement
            if (null == getName())
            {
              throw new DaException("COLUMN_NOT_NULLABLE", "name");
            }

            if(getName().length() > 40)
            {
               throw new DaException("INVALID_LENGTH", "name");
            }

            statement.setObject(1, getName(), Types.VARCHAR);

            // add the key value to the statement
            if (null == getFirstName())
            {
              throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            }

            if(getFirstName().length() > 30)
            {
               throw new DaException("INVALID_LENGTH", "firstname");
            }

            statement.setObject(2, getFirstName(), Types.VARCHAR);

            // add the key value to the statement
            if (null == getElemKey())
            {
              throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            }

            if(getElemKey().length() > 10)
            {
               throw new DaException("INVALID_LENGTH", "elemkey");
            }

            statement.setObject(3, getElemKey(), Types.CHAR);

            // and execute the statement
            java.sql.ResultSet rs = statement.executeQuery();
            // now check that returned results object contains rows
            if (!(rs.next()))
            {
               // No matching row throws METHOD_NO_RESULTS. If several rows matched, only the first
               // would be read.
               statement.close();
               throw new DaException("METHOD_NO_RESULTS");
            }

            // base String
            applyType(rs.getString(1));
            // applyType and applyTitle are used instead of the public setters, so loaded values
            // set no dirty flag. wasNull re-applies null when the column held SQL NULL.
            if (rs.wasNull())
            {
                applyType(null);
            }

            // base String
            applyTitle(rs.getString(2));
            if (rs.wasNull())
            {
                applyTitle(null);
            }
          // if everything went okay then close the statement
            statement.close();

        }
        catch(java.sql.SQLException e)
        {
            throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
        }
        finally
        {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // Clearing the modified state makes the loaded values count as unchanged. This method
        // dispatches through fireSqlEvent, whereas the other SQL methods use fireStatement.
        setModified(false);
        dispatcher.fireSqlEvent("retrieve()", null);
    }

//###############################################
// SET METHODS
//###############################################

    void markAllDirty()
    {
        // Sets both data flags, so the next partial update writes TYPE and TITLE. update and
        // updateByDataId call it whenever the key object reports a change.
        for (int i = 0; i < dirtyFlags.length; i++)
        {
            dirtyFlags[i] = true;
        }
    }

    public void setDataId(PersonName dataId_Arg) throws DaException
    {
        // Rejecting null keeps the invariant that dataId is never null.
        if (dataId_Arg == null)
        {
            throw new DaException("CANT_SET_DATAID_NULL");
        }
        // The previous key is kept so the events below can report old and new values.
        PersonName oldValue = dataId;
        dataId = dataId_Arg;
        // The binding is null after deserialization because the field is transient; otherwise the
        // existing binding is pointed at the new key.
        if (dataIdBinding == null)
        {
            dataIdBinding = new PropertyForwarder(dataId, this);
        }
        else
        {
            dataIdBinding.setSource(dataId);
        }
        // Marks the record modified and sets every key dirty flag, so the new key is treated as
        // fully changed.
        setModified(true);
        for (int i = 0; i < dataId.dirtyFlags.length; i++)
        {
            dataId.dirtyFlags[i] = true;
        }
        // Four events: the whole key first, then each of its three parts with its old and new
        // value.
        firePropertyChange("dataId", oldValue, dataId_Arg);
        firePropertyChange("name", oldValue.getName(), dataId_Arg.getName());
        firePropertyChange("firstname", oldValue.getFirstName(), dataId_Arg.getFirstName());
        firePropertyChange("elemkey", oldValue.getElemKey(), dataId_Arg.getElemKey());
    }

    public static void setDefaultDatabase(DbConnection defaultDb) {
        // Static: every instance without its own connection uses this value from the next
        // getConnection call on, including instances created earlier.
        defaultDatabase = defaultDb;
    }

    public void setRawName(String name_Arg) {
        dataId.setName(name_Arg);
    }

    public void setRawFirstName(String firstName_Arg) {
        dataId.setFirstName(firstName_Arg);
    }

    public void setModified(boolean value)
    {
        // Only the false case resets dataId's modified flag and both data dirty flags. Passing
        // true reaches the base class alone and marks no column dirty.
        if (!value)
        {
            dataId.setModified(value);
            for (int i = 0; i < dirtyFlags.length; i++)
            {
                dirtyFlags[i] = false;
            }
        }
        super.setModified(value);
    }

    public void setRawElemKey(String elemKey_Arg) {
        dataId.setElemKey(elemKey_Arg);
    }

    public void setDataIdModel(ObservableModel dataId_Arg) throws DaException {
        setDataId((PersonName)dataId_Arg);
    }

    public static void setPrefix(String prefix_Arg) {
        // Normalises the qualifier so it can be concatenated directly before the table name. For
        // example, null gives "", "" stays "", "APP" becomes "APP.", and "APP." is kept unchanged.
        if(prefix_Arg == null)
        {
            prefix = "";
        }
        else if(prefix_Arg.equals(""))
        {
            prefix = prefix_Arg;
        }
        else if(!(prefix_Arg.endsWith(".")))
        {
            prefix = prefix_Arg + ".";
        }
        else
        {
            prefix = prefix_Arg;
        }
    }

    public void setTitle(String title_Arg)
    {
        String oldValue = title;
        // Index 1 is TITLE in sqlBuilder's data columns, so the next partial update includes
        // title. Null and length are checked only when SQL is built.
        dirtyFlags[1] = true;
        title = title_Arg;
        // Unlike applyTitle, a public set always marks the record modified and always fires the
        // change event.
        setModified(true);
        changeSupport.firePropertyChange("title", oldValue, title_Arg);
    }

    public void setType(String type_Arg)
    {
        String oldValue = type;
        // Index 0 is TYPE in sqlBuilder's data columns.
        dirtyFlags[0] = true;
        type = type_Arg;
        setModified(true);
        changeSupport.firePropertyChange("type", oldValue, type_Arg);
    }

    public String toString()
    {
        // Joins the five values with dots. For example, key parts N, F, K, type A and a null title
        // give N.F.K.A.null.
        return(toDelimitedString("."));
    }

    public String toDelimitedString(String delimiter)
    {
        // String.valueOf guards the constructor, which needs a non-null String, against a null
        // name; the later appends write a null value as "null".
        StringBuffer buf = new StringBuffer(String.valueOf(getName()));
        buf.append(delimiter);
        buf.append(getFirstName());
        buf.append(delimiter);
        buf.append(getElemKey());
        buf.append(delimiter);
        buf.append(getType());
        buf.append(delimiter);
        buf.append(getTitle());
        return(buf.toString());
    }

    public void update()
        throws DaException
    {
        // if this is a distributed call
        if ((isLocal() == false) && (isRemote() == true)) {
            // forward the call appropriately
            invokeRemote("update()", null);
            // The forwarded update returns without clearing local flags.
            return;
        }

        try
        {
          // check to see that there is an open connection
            if (null == getConnection())
            {
              throw new DaException("NO_CONNECT_EXIST");
            }
            // Thrown before any statement is prepared, so the finally block sees a null statement
            // and has nothing to close.
            if (!(isModified()))
            {
                throw new DaException("NO_CHANGES_MADE");
            }
            // Placeholders are counted because the SET list follows dirtyFlags. With only title
            // dirty, title is 1 and name, firstname and elemkey are 2 to 4; with both dirty, type
            // is 1, title is 2 and the key parts are 3 to 5.
            int currentParameter = 1;
            if (dataId.getModified())
            {
                // A changed key forces both data columns into the SET list whatever their own
                // flags say.
                markAllDirty();
            }
            // create a prepared statement for update
            statement = getConnection().getJdbcConnection()
                          .prepareStatement(sqlBuilder.buildUpdateSql(getPrefix(), dirtyFlags));

            // base String
            if (dirtyFlags[0])
            {
                // A dirty type must still be non-null and at most 1 character.
                if (null == getType())
                {
                  throw new DaException("COLUMN_NOT_NULLABLE", "type");
                }

                if(getType().length() > (1))
                {
                   throw new DaException("INVALID_LENGTH", "type");
                }

                statement.setObject(currentParameter++, getType(), Types.CHAR);
            }

            // base String
            if (dirtyFlags[1])
            {
                if (null == getTitle())
                {
                  // Each branch advances currentParameter exactly once, so the key positions that
                  // follow stay aligned with the SQL.
                  statement.setNull(currentParameter++, java.sql.Types.VARCHAR);
                }
                    else {
                      if(getTitle().length() > 60)
                      {
                         throw new DaException("INVALID_LENGTH", "title");
                      }
                      statement.setObject(currentParameter++, getTitle(), Types.VARCHAR);
                  }
            }

            // add the key value to the statement
            if (null == getName())
            {
              // The key parts are bound after the SET values and match the row through the current
              // dataId values.
              throw new DaException("COLUMN_NOT_NULLABLE", "name");
            }

            if(getName().length() > 40)
            {
               throw new DaException("INVALID_LENGTH", "name");
            }

            statement.setObject(currentParameter++, getName(), Types.VARCHAR);

            // add the key value to the statement
            if (null == getFirstName())
            {
              throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            }

            if(getFirstName().length() > 30)
            {
               throw new DaException("INVALID_LENGTH", "firstname");
            }

            statement.setObject(currentParameter++, getFirstName(), Types.VARCHAR);

            // add the key value to the statement
            if (null == getElemKey())
            {
              throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            }

            if(getElemKey().length() > 10)
            {
               throw new DaException("INVALID_LENGTH", "elemkey");
            }

            statement.setObject(currentParameter++, getElemKey(), Types.CHAR);

            // and execute the statement
            int rows = statement.executeUpdate();
            // now check that only one row was affected
            if (rows == 0)
            {
              // On these throws the finally block closes the statement.
              throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            if (rows > 1)
            {
              throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
        }
        catch(java.sql.SQLException e)
        {
            throw new DaException("ERROR_IN_METHOD", "update() ", e);
        }
        finally
        {
            try
            {
                // the statement is not prepared yet if an earlier check failed
                if (statement != null)
                {
                    statement.close();
                }
            }
            catch(SQLException sqle)
            {
                // A failure while closing is also reported as a DaException naming update().
                throw new DaException("ERROR_IN_METHOD", "update() ", sqle);
            }
            statement = null;
            setBusy(false);
        }
        // Reached only on success; clears the modified state and both dirty flags before listeners
        // are told.
        setModified(false);
        dispatcher.fireStatement("update()", null);
    }

    public void updateByDataId(PersonName dataId_Arg)
        throws DaException
    {
        // if this is a distributed call
        if ((isLocal() == false) && (isRemote() == true))
        {
            // forward the call appropriately
            invokeRemote("update(dataId)", new Object[]{dataId_Arg});
            // The new key travels as the single parameter, matching invokeMethod's params[0].
            return;
        }

        try
        {
          // check to see that there is an open connection
            if (null == getConnection())
            {
              throw new DaException("NO_CONNECT_EXIST");
            }
            if (dataId_Arg == null)
            {
                // A null new key is rejected after the connection check and before any SQL is
                // prepared.
                throw new DaException("CANT_SET_DATAID_NULL");
            }
            // Binding order here: the three parts of the new key, then the dirty data columns,
            // then the current key for the WHERE clause. For example, with only type dirty,
            // positions 1 to 3 hold the new key, 4 holds type and 5 to 7 hold the current key.
            int currentParameter = 1;
            if (dataId.getModified())
            {
                markAllDirty();
            }
            // create a prepared statement for update
            statement = getConnection().getJdbcConnection()
                          .prepareStatement(sqlBuilder.buildFullUpdateSql(getPrefix(), dirtyFlags));

            // add the new key value to the statement
            if (null == dataId_Arg.getName())
            {
              throw new DaException("COLUMN_NOT_NULLABLE", "name");
            }

            if(dataId_Arg.getName().length() > 40)
            {
               throw new DaException("INVALID_LENGTH", "name");
            }

            // The new key parts must meet the same null and length rules as in add: 40, 30 and 10
            // characters.
            statement.setObject(currentParameter++, dataId_Arg.getName(), Types.VARCHAR);

            // add the new key value to the statement
            if (null == dataId_Arg.getFirstName())
            {
              throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            }

            if(dataId_Arg.getFirstName().length() > 30)
            {
               throw new DaException("INVALID_LENGTH", "firstname");
            }

            statement.setObject(currentParameter++, dataId_Arg.getFirstName(), Types.VARCHAR);

            // add the new key value to the statement
            if (null == dataId_Arg.getElemKey())
            {
              throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            }

            if(dataId_Arg.getElemKey().length() > 10)
            {
               throw new DaException("INVALID_LENGTH", "elemkey");
            }

            statement.setObject(currentParameter++, dataId_Arg.getElemKey(), Types.CHAR);

            // base String
            if (dirtyFlags[0])
            {
                // The data columns follow the same rules as in update.
                if (null == getType())
                {
                  throw new DaException("COLUMN_NOT_NULLABLE", "type");
                }

                if(getType().length() > (1))
                {
                   throw new DaException("INVALID_LENGTH", "type");
                }

                statement.setObject(currentParameter++, getType(), Types.CHAR);
            }

            // base String
            if (dirtyFlags[1])
            {
                if (null == getTitle())
                {
                  statement.setNull(currentParameter++, java.sql.Types.VARCHAR);
                }
                    else {
                      if(getTitle().length() > 60)
                      {
                         throw new DaException("INVALID_LENGTH", "title");
                      }
                      statement.setObject(currentParameter++, getTitle(), Types.VARCHAR);
                  }
            }

            // add the key value to the statement
            if (null == getName())
            {
              // The current key from dataId identifies the existing row whose key is being
              // replaced.
              throw new DaException("COLUMN_NOT_NULLABLE", "name");
            }

            if(getName().length() > 40)
            {
               throw new DaException("INVALID_LENGTH", "name");
            }

            statement.setObject(currentParameter++, getName(), Types.VARCHAR);

            // add the key value to the statement
            if (null == getFirstName())
            {
              throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            }

            if(getFirstName().length() > 30)
            {
               throw new DaException("INVALID_LENGTH", "firstname");
            }

            statement.setObject(currentParameter++, getFirstName(), Types.VARCHAR);

            // add the key value to the statement
            if (null == getElemKey())
            {
              throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            }

            if(getElemKey().length() > 10)
            {
               throw new DaException("INVALID_LENGTH", "elemkey");
            }

            statement.setObject(currentParameter++, getElemKey(), Types.CHAR);

            // and execute the statement
            int rows = statement.executeUpdate();
            // now check that only one row was affected
            if (rows == 0)
            {
              throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            if (rows > 1)
            {
              // When the row count is wrong the in-memory key is left unchanged, because setDataId
              // below is never reached.
              throw new DaException("METHOD_AFFCTD_MULTROWS");
            }

            // Swaps in the new key only after the row was written. setDataId marks the record and
            // every key dirty flag as changed and fires the key events, then setModified(false)
            // after the finally block clears the modified state and both data dirty flags.
            setDataId(dataId_Arg);

        }
        catch(java.sql.SQLException e)
        {
            throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
        }
        finally
        {
            try
            {
                // the statement is not prepared yet if an earlier check failed
                if (statement != null)
                {
                    statement.close();
                }
            }
            catch(SQLException sqle)
            {
                // A failure while closing is reported as a DaException naming update(dataId).
                throw new DaException("ERROR_IN_METHOD", "update(dataId) ", sqle);
            }
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("update(dataId)", null);
    }

    // PUBLIC UPDATEALL METHOD
    public void updateAll()
        throws DaException
    {
        // if this is a distributed call
        if ((isLocal() == false) && (isRemote() == true)) {
            // forward the call appropriately
            invokeRemote("updateAll()", new Object[0]);
            // Forwarded the same way as the partial updates.
            return;
        }

        // Writes both TYPE and TITLE regardless of dirtyFlags, and does not require isModified()
        // to be true.
        try
        {
          // check to see that there is an open connection
            if (null == getConnection())
            {
              throw new DaException("NO_CONNECT_EXIST");
            }

            // create a prepared statement for update
            statement = getConnection().getJdbcConnection()
                          .prepareStatement("UPDATE " +getPrefix()+"\"RENRONOR\" SET " +
                                  "                   \"TYPE\" = ?, " +
                                  "                   \"TITLE\" = ?" +
                                  "         WHERE " +
                                  "             \"NAME\" = ? AND " +
                                  "             \"FIRSTNAME\" = ? AND " +
                                  "             \"ELEMKEY\" = ? ");

            // base String
            if (null == getType())
            {
              // type is required even if unchanged, because this statement always writes both data
              // columns.
              throw new DaException("COLUMN_NOT_NULLABLE", "type");
            }

            if(getType().length() > (1))
            {
               throw new DaException("INVALID_LENGTH", "type");
            }

            // Positions are fixed at 1 to 5 because the SET list here never varies.
            statement.setObject(1, getType(), Types.CHAR);

            // base String
            if (null == getTitle())
            {
              statement.setNull(2, java.sql.Types.VARCHAR);
            }
                else {
                  if(getTitle().length() > 60)
                  {
                     throw new DaException("INVALID_LENGTH", "title");
                  }
                  statement.setObject(2, getTitle(), Types.VARCHAR);
              }

            // add the key value to the statement
            if (null == getName())
            {
              throw new DaException("COLUMN_NOT_NULLABLE", "name");
            }

            if(getName().length() > 40)
            {
               throw new DaException("INVALID_LENGTH", "name");
            }

            statement.setObject(3, getName(), Types.VARCHAR);

            // add the key value to the statement
            if (null == getFirstName())
            {
              throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            }

            if(getFirstName().length() > 30)
            {
               throw new DaException("INVALID_LENGTH", "firstname");
            }

            statement.setObject(4, getFirstName(), Types.VARCHAR);

            // add the key value to the statement
            if (null == getElemKey())
            {
              throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            }

            if(getElemKey().length() > 10)
            {
               throw new DaException("INVALID_LENGTH", "elemkey");
            }

            statement.setObject(5, getElemKey(), Types.CHAR);

            // and now execute the update
            int rows = statement.executeUpdate();
            // now check that only one row was affected
            if (rows == 0)
            {
               statement.close();
               throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            if (rows > 1)
            {
               statement.close();
               // Both row-count failures close the statement before throwing, and the finally
               // block closes it quietly again.
               throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            // if everything went okay then close the statement
            statement.close();

        }
        catch(java.sql.SQLException e)
        {
            throw new DaException("ERROR_IN_METHOD", "updateAll() ", e);
        }
        finally
        {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // Clears the modified state and dirty flags only after the whole row was written.
        setModified(false);
        dispatcher.fireStatement("updateAll()", null);
    }
}
