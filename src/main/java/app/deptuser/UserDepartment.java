/*
 * Maps one row of the tusnber table to an object: the depcod key lives in a DepartmentCode data
 * id, and usercod lives in a field of its own. Each data access method either runs its own
 * prepared JDBC statement or, on the remote path, hands its name to invokeRemote, which the
 * invokeMethod dispatcher mirrors. All of them share the statement field, check column nullability
 * and length before binding, and reject results that touch no rows or more than one. After local
 * success they clear the modified state and fire a dispatcher event. The changedFlags array
 * decides which columns the UpdateSqlBuilder puts into partial updates.
 */
package app.deptuser;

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

/**
 * Class <code>UserDepartment</code> object-relational DA class for the
 * <code>tusnber</code> table, keyed by <code>depcod</code>.
 */
public class UserDepartment
    extends BaseRecord
    implements Cloneable,
               Serializable {

    /**
     * Starts with an empty DepartmentCode and no connection of its own, so getConnection falls
     * back to the class default and then to the global default.
     */
    public UserDepartment () { 

        this (null,null); 

    }


    public UserDepartment (DbConnection conn){

        this (null,conn); 


    }

    public UserDepartment (DepartmentCode id) {
        this (id,null); 
    } 

    /**
     * A null id is replaced by a new DepartmentCode, so departmentCode is never null after
     * construction, and getDepcod and the SQL methods can dereference it.
     */
    public UserDepartment (DepartmentCode id, DbConnection connection){ 

        super (connection); 

        if (id == null) 
            this.departmentCode = new DepartmentCode(); 
        else 
            this.departmentCode = id; 

        // The forwarder is created after departmentCode is assigned because it takes that object
        // as its source; changes on the data id are relayed to this record through it.
        forwarder = new PropertyForwarder(this.departmentCode, this); 

    }

    /**
     * The forwarder field is transient, so defaultReadObject leaves it null.
     */
    private void readObject(java.io.ObjectInputStream in)
                   throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Rebuilding the forwarder here keeps deserialized objects usable; without it, setDataId
        // would fail on forwarder.setSource.
        forwarder = new PropertyForwarder(this.departmentCode, this);
    }

    /**
     * Runs the data access method with the given signature name.
     */
    public void invokeMethod(String methodName, Object[] args) throws Exception {
        // The names must match exactly the strings invokeRemote sends; "update(dataId)" expects a
        // DepartmentCode in args[0].
        if (methodName.equals("retrieve()")) {
            retrieve();
        } else if (methodName.equals("add()")) {
            add();
        } else if (methodName.equals("delete()")) {
            delete();
        } else if (methodName.equals("updateAll()")) {
            updateAll();
        } else if (methodName.equals("update(dataId)")) {
            // The cast requires args[0] to be a DepartmentCode, and args must be non-null with at
            // least one element; a name that matches no branch does nothing.
            updateByDataId((DepartmentCode) args[0]);
        } else if (methodName.equals("update()")) {
            update();
        }
    }

    /**
     * Returns the class default connection, or the global default
     * connection if none was set.
     */
    protected static DbConnection getDefaultConnection() {
        // Unlike peekDefaultConnection, this never returns the class field when it is null; it
        // falls through to DbConnection.getDefault().
        if (defaultConnection != null) 
            return defaultConnection; 
        return DbConnection.getDefault(); 
    }

    protected void setBusy(boolean executing) {
        super.setBusy(executing);
    }

    /**
     * Sets the key through assignDepcod, whereas setDepcodValue goes through setDepcod on the same
     * data id.
     */
    void initDepcod(String depcod) {
        departmentCode.assignDepcod(depcod);
    }

    public void add()
                   throws DaException { 
        // Runs the statement locally on the server side or when not in client mode; otherwise the
        // call is handed to invokeRemote and no statement event fires here.
        if (isLocal() || !isRemote()) {
            // Only this branch touches the database; the else branch forwards the call and returns
            // without resetting modified state or firing an event.
            try {

                // Checked before preparing, so a missing connection fails with NO_CONNECT_EXIST
                // rather than a NullPointerException on getJdbcConnection.
                if (getConnection() == null) { 
                    throw new DaException ("NO_CONNECT_EXIST");
                } 

                // The schema prefix is joined directly to the quoted table name, so it must be
                // empty or end in "."; setSchema keeps it that way.
                statement = getConnection().getJdbcConnection().prepareStatement(
                  "INSERT INTO "+ 
                  getSchema()+ 
                  "\"tusnber\" ("+ 
                  "                   \"depcod\","+ 
                  "                   \"usercod\" )"+ 
                  "           VALUES (?,"+ 
                  "                   ?) "); 

                // These checks run after the statement is prepared, and the DaException they throw
                // is not a SQLException, so it escapes unwrapped; the finally block still closes
                // the statement.
                if ( getDepcod() == null ){ 
                    throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
                }

                // Limits are 2 characters for depcod and 3 for usercod; for example, depcod "ABC"
                // has length 3 > 2 and fails with INVALID_LENGTH before anything is bound.
                if ( getDepcod().length() > 2 ) {
                    throw new DaException("INVALID_LENGTH", "depcod");
                } 
                statement.setObject(1,getDepcod(),Types.CHAR); 

                if ( getUserCode() == null ){ 
                    throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
                }

                if ( getUserCode().length() > 3 ) {
                    throw new DaException("INVALID_LENGTH", "usercod");
                } 
                statement.setObject(2,getUserCode(),Types.CHAR); 


                // An insert is expected to affect exactly one row. A count of 0 or more than 1
                // closes the statement and raises, and the finally block closes it again quietly.
                int affctd = statement.executeUpdate();

                if(affctd == 0) { 
                    statement.close(); 
                    throw new DaException("METHOD_AFFCTD_NOROWS");
                } 
                if(affctd > 1 ) { 
                    statement.close(); 
                    throw new DaException("METHOD_AFFCTD_MULTROWS");
                } 

                statement.close(); 

            }catch (java.sql.SQLException e) {
                throw new DaException("ERROR_IN_METHOD", "add() ", e);
            }
            finally{
                // Nulling the shared statement field afterwards means no later call sees a closed
                // statement left over from this one.
                closeStatementQuietly();
                statement = null;
                setBusy(false); 

            } 

            // Reached only when no exception was thrown; this clears changedFlags and the data
            // id's modified state, so the inserted values no longer count as pending changes.
            setModified(false);
        } else {
            invokeRemote("add()", new Object[] { });
            return;
        }

        // The statement event fires only for a successful local insert, never on the remote path
        // or after a failure.
        dispatcher.fireStatement("add()", null);

    }

    /**
     * Creates and returns a copy of this object with a cloned data id,
     * the same instance connection and the same user code.
     */
    public Object clone() {

        // Builds a new instance instead of calling super.clone, so the copy gets a fresh
        // changedFlags array that is all false, and it shares the userCode string.
        UserDepartment me = new UserDepartment((DepartmentCode)this.departmentCode.clone(),getOwnConnection()); 
        me.userCode = this.userCode; 

        return me; 

    }

    public void delete()
                   throws DaException { 
        if (isLocal() || !isRemote()) {
            try {

                if (getConnection() == null) { 
                    throw new DaException ("NO_CONNECT_EXIST");
                } 

                // Deletes by key only; the userCode value plays no part in which row is removed.
                statement = getConnection().getJdbcConnection().prepareStatement(
                  "DELETE FROM "+ 
                  getSchema()+ 
                  "\"tusnber\" WHERE "+ 
                  "             \"depcod\" = ? "); 

                if ( getDepcod() == null ){ 
                    throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
                }

                if ( getDepcod().length() > 2 ) {
                    throw new DaException("INVALID_LENGTH", "depcod");
                } 
                statement.setObject(1,getDepcod(),Types.CHAR); 


                // Exactly one deleted row counts as success; for example, a depcod with no row
                // yields 0 and METHOD_AFFCTD_NOROWS.
                int affctd = statement.executeUpdate();

                if(affctd == 0) { 
                    statement.close(); 
                    throw new DaException("METHOD_AFFCTD_NOROWS");
                } 
                if(affctd > 1 ) { 
                    statement.close(); 
                    throw new DaException("METHOD_AFFCTD_MULTROWS");
                } 

                statement.close(); 

            }catch (java.sql.SQLException e) {
                throw new DaException("ERROR_IN_METHOD", "delete() ", e);
            }
            finally{
                closeStatementQuietly();
                statement = null;
                setBusy(false); 

            } 

            setModified(false);
        } else {
            invokeRemote("delete()", new Object[] { });
            return;
        }

        dispatcher.fireStatement("delete()", null);

    }

    /**
     * Two objects are equal when their data ids are equal and their user codes match. Two null
     * user codes compare equal, and a null on only one side does not.
     */
    public boolean equals(Object o) {

        if (!(o instanceof UserDepartment)) {
            return false;
        }
        UserDepartment g = (UserDepartment)o; 
        if (!departmentCode.equals(g.departmentCode)) 
            return false; 
        // The identity check settles the case where both are null (or the same string) before the
        // null-safe equals below.
        if (userCode != g.userCode) {
            if (userCode == null  || g.userCode == null)
                return false;
            if (!(userCode.equals(g.userCode)))
                return false;
        }
        return true;
    }

    /**
     * Values come in column order, depcod then usercod, the same order getKeys uses.
     */
    public Object[] getValues() {
        return new Object[]{getDepcod(),getUserCode()};
    }

    /**
     * Returns the value of the property <code>keys</code> object.
     * The keys are converted to Strings.
     * @return the value of the property <code>keys</code>
     */
    public String[] getKeys() {
        // Includes usercod along with the key column, so the array holds more than the primary
        // key.
        return new String[]{getDepcod(),getUserCode()};
    }

    protected StatementEventDispatcher getLogger() { 

        return super.dispatcher; 

    } 

    /**
     * A helper method to get a Connection.
     * a Connection is resolved as follows:
     *   getOwnConnection() != null will use that connection
     *   otherwise peekDefaultConnection() != null will use the class default
     *   otherwise <code>DbConnection.getDefault()</code> is returned.
     */

    public DbConnection getConnection () {

        // The instance connection wins; otherwise the class default; otherwise the global default,
        // which matches getDefaultConnection once the instance level is skipped.
        if(getOwnConnection() != null ) 
            return getOwnConnection(); 
        else if (this.peekDefaultConnection() != null ) 
            return this.peekDefaultConnection(); 
        else 
            return DbConnection.getDefault();       

    } 

    /**
     * Returns the data id object this UserDepartment was
     * constructed with or has been set to.
     */

    public DepartmentCode getDataId() { 

        return this.departmentCode; 

    } 

    /**
     * Get the defaultConnection for the class. This connection is
     * used if the UserDepartment instance does not have an instance specific connection set.
     */

    public static DbConnection peekDefaultConnection () {

        // Returns the raw field and may return null, unlike getDefaultConnection.
        return defaultConnection; 

    } 

    public String getDepcod() {
        return departmentCode.getDepcod();
    }

    public ObservableModel getDataObject() {
        return departmentCode; 
    }

    public static String getSchema() { 
        return schemaPrefix; 
    } 

    public String getUserCode() {
        return userCode;
    }

    /**
     * @return<code>true</code>
     */

    public boolean isTransactional() { 
        // These constant answers describe the record to callers: transactional, single-row, not
        // cascading and never locked.
        return true; 
    } 

    public boolean isMultiRow() { 
        return false; 
    } 

    public boolean isModified() { 

        // A change to the key data id alone counts as a modification, so update() proceeds even
        // when userCode was never touched.
        return super.isModified() || departmentCode.getModified();

    }

    public boolean isCascading() { 
        return false; 
    } 

    public boolean isLocked() { 
        return false; 
    } 

    public void retrieve()
                    throws DaException { 

        // Reads only usercod; depcod is the lookup value and is not read back.
        if (isLocal() || !isRemote()) {
            try {

                if (getConnection() == null) { 
                    throw new DaException ("NO_CONNECT_EXIST");
                } 

                statement = getConnection().getJdbcConnection().prepareStatement(
                  "SELECT              \"usercod\"         FROM "+ 
                  getSchema()+ 
                  "\"tusnber\" WHERE "+ 
                  "             \"depcod\" = ? "); 

                if ( getDepcod() == null ){ 
                    throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
                }

                if ( getDepcod().length() > 2 ) {
                    throw new DaException("INVALID_LENGTH", "depcod");
                } 
                statement.setObject(1,getDepcod(),Types.CHAR); 


                ResultSet rs = statement.executeQuery();

                // Having no matching row is an error; if several rows matched, only the first
                // would be read.
                if (!rs.next()){
                    statement.close(); 
                    throw new DaException("METHOD_NO_RESULTS"); 
                }

                // setUserCode does not set changedFlags or the modified flag, so a loaded value is
                // not queued for a later update; getString already yields null for SQL NULL, and
                // the wasNull branch keeps it null.
                setUserCode(rs.getString(1));
                if (rs.wasNull()) {
                    setUserCode(null);
                }

                rs.close(); 

                statement.close(); 

            }catch (java.sql.SQLException e) {
                throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
            }
            finally{

                closeStatementQuietly();
                statement = null;  
                setBusy(false); 

            } 

            // Clears all change tracking so the freshly loaded state starts out unmodified.
            setModified(false);
        } else {
            invokeRemote("retrieve()", new Object[] { });
            return;
        }

        // Retrieval reports through fireSqlEvent, while the write methods use fireStatement.
        dispatcher.fireSqlEvent("retrieve()", null);

    }

    /** 
     * Mark all fields changed, so that the update statements
     * include every column.
     */
    void markAllChanged() { 

        // With the single usercod column this sets changedFlags[0], so partial update SQL will
        // include usercod.
        for(int i = 0; i < changedFlags.length; i++ ) 
            changedFlags[i] = true; 

    }

    /**
     * Sets the department code data id of this department user object
     * @param deptCode the <code>DepartmentCode</code> data id class that represents the
     * key values for this object.
     * @throws DaException if the <code>deptCode</code> object is <code>null</code>.
     */

    public void setDataId(DepartmentCode deptCode) 
                           throws DaException { 

        // A null data id is rejected before anything changes, so departmentCode keeps its non-null
        // invariant.
        if (deptCode == null) { 
            throw new DaException("CANT_SET_DATAID_NULL");
        }

        // The old id is kept only to report old values in the property change events below.
        DepartmentCode oldDataId = departmentCode; 
        departmentCode =  deptCode; 

        // Points the forwarder at the new data id so that later changes on it reach this record.
        forwarder.setSource( departmentCode ); 

        setModified(true); 

        // Marks every field of the new id as changed through its package-visible changed array, on
        // top of setting the record modified.
        for(int i =0; i<departmentCode.changed.length; i++ )            
            departmentCode.changed[i] = true; 

        // Two events fire: one for the whole data id and one for the depcod value, with old and
        // new values taken from the previous and new ids.
        firePropertyChange("dataId", oldDataId, deptCode); 
        firePropertyChange("depcod", oldDataId.getDepcod(), deptCode.getDepcod() ); 

    } 

    /**
     * Affects every instance that has no connection of its own; passing null makes them fall back
     * to DbConnection.getDefault().
     */
    public static void setDefaultConnection(DbConnection connection) { 

        defaultConnection = connection; 

    }

    /**
     * Sets the department code value of the data id object.
     */
    public void setDepcodValue(String depcod) { 

        departmentCode.setDepcod(depcod); 


    }

    /**
     * Manually set modified flag 
    @param modifed the new modified state.
    */
    public void setModified(boolean modifed) { 

        // Only false clears flags. setModified(true) marks the record modified but leaves
        // changedFlags alone, so it does not by itself put usercod into a partial update.
        if (modifed == false) { 

            /* turn off internally changed flag for all fields*/ 

            departmentCode.setModified(false); 

            for(int i = 0; i < changedFlags.length; i++ ) 
                changedFlags[i] = false; 

        }

        // The base flag is set in both cases, after any per-field flags have been cleared.
        super.setModified(modifed); 

    }

    /**
     * Sets the value of the property <code>data</code> object.
     * This method is a shortcut for setDataId.
     */
    public void setData(ObservableModel data) throws DaException {
        setDataId((DepartmentCode )data);
    }

    /**
     * All SQL in this class is built with this prefix placed before the quoted table name.
     */
    private static String schemaPrefix = "dbo."; /* default schema prefix */

    /**
     * Normalizes the prefix: null gives "", "" stays "", "sales" becomes "sales.", and "sales." is
     * kept as is.
     */
    public static void setSchema(String schema){
        if(schema == null) schemaPrefix = "";  /* defaults to db default schema */
        else if(schema.equals("")) schemaPrefix = schema; /* no schema prefix */
        else if(!schema.endsWith(".")) schemaPrefix = schema + "."; /* make sure prefix ends with . to separate */
        else schemaPrefix = schema;
    }

    /**
     * A package-level setter used when loading data. It neither marks the column changed nor sets
     * modified, and it fires a property change only while enabled is true.
     */
    void setUserCode(String usercod) {

        if(enabled) {

            String oldValue = userCode;

            userCode = usercod;

            changeSupport.firePropertyChange(
              "usercod",
              oldValue,
              usercod);

        } else {
            userCode = usercod;
        }
    }

    public void update()
                   throws DaException { 
        // Same local/remote split as add(); the remote path sends null as its argument array
        // rather than an empty one.
        if (isLocal() || !isRemote()) {
            try {


                if (getConnection() == null) { 
                    throw new DaException("NO_CONNECT_EXIST");
                } 

                // Fails with NO_CHANGES_MADE when neither the base flag nor the data id reports a
                // change, so an unchanged object never issues an UPDATE.
                if (!isModified()) 
                    throw new DaException("NO_CHANGES_MADE"); 

                // When the key has changed, every column is marked so the generated SQL sets
                // usercod as well.
                if (departmentCode.getModified()) markAllChanged(); 

                // The SQL depends on changedFlags, and the bindings below follow the same flags.
                statement = getConnection().getJdbcConnection().prepareStatement(sqlBuilder.buildUpdateSql(getSchema(),changedFlags));

                // Parameter index: with changedFlags[0] true, usercod binds to 1 and depcod to 2;
                // with it false, only depcod binds to 1.
                int k = 1; 


                if (changedFlags[0]) { 

                    if ( getUserCode() == null ){ 
                        throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
                    }

                    if ( getUserCode().length() > 3 ) { 
                        throw new DaException("INVALID_LENGTH", "usercod");
                    }

                    statement.setObject(k++,getUserCode(),Types.CHAR); 

                } 


                if ( getDepcod() == null ){ 
                    throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
                }

                if ( getDepcod().length() > 2 ) { 
                    throw new DaException("INVALID_LENGTH", "depcod");
                }

                statement.setObject(k++,getDepcod(),Types.CHAR); 

                int affctd = statement.executeUpdate();

                // Unlike add(), the statement is not closed here before raising; the finally block
                // closes it.
                if(affctd == 0) throw new DaException("METHOD_AFFCTD_NOROWS");
                if(affctd> 1 ) throw new DaException("METHOD_AFFCTD_MULTROWS");

            }catch (java.sql.SQLException e) {
                throw new DaException("ERROR_IN_METHOD", "update() ", e);
            }
            finally{
                // A failure while closing raises a DaException from the finally block, which takes
                // the place of any exception already propagating.
                try {
                    if (statement != null)
                        statement.close();
                } catch (java.sql.SQLException e) {
                    throw new DaException("ERROR_IN_METHOD", "update() ", e);
                }
                statement = null;
                setBusy(false); 

            } 

            // Clears changedFlags and the data id's modified state only after a successful update.
            setModified(false);
        } else {
            invokeRemote("update()", null);
            return;
        }

        dispatcher.fireStatement("update()", null);

    }

    /**
     * Updates the row of the current department code so that it takes the
     * key of the given data id, then adopts that data id.
     */
    public void updateByDataId(DepartmentCode deptCode) throws DaException {

        // Changes the key of the current row: the WHERE clause uses the current depcod and the SET
        // clause writes the depcod of deptCode.
        if (isLocal() || !isRemote()) {

            try {

                if (getConnection() == null) { 

                    throw new DaException ("NO_CONNECT_EXIST");

                } 

                // Checked inside the try, so the statement is not yet prepared and the finally
                // block has nothing to close.
                if (deptCode == null) {

                    throw new DaException("CANT_SET_DATAID_NULL");

                }

                // Full update SQL is built from the same changedFlags, and a changed key forces
                // usercod into it.
                if (departmentCode.getModified()) markAllChanged(); 

                statement = getConnection().getJdbcConnection().prepareStatement(sqlBuilder.buildFullUpdateSql( getSchema(), changedFlags ) );

                // Binding order: new depcod, then usercod if flagged, then current depcod. For
                // example, current "01", new "02" and flag true give "02", userCode, "01".
                int k = 1;


                if (deptCode.getDepcod() == null) {

                    throw new DaException("COLUMN_NOT_NULLABLE", "depcod");

                }


                if (deptCode.getDepcod().length() > 2){

                    throw new DaException("INVALID_LENGTH", "depcod");

                }

                statement.setObject(k++, deptCode.getDepcod(), Types.CHAR);


                if (changedFlags[0]) {

                    if (getUserCode() == null) {

                        throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
                    }

                    if (getUserCode().length() > 3) {

                        throw new DaException("INVALID_LENGTH", "usercod");
                    }
                    statement.setObject(k++,getUserCode(), Types.CHAR ); 
                }

                if ( getDepcod() == null) {
                    throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
                }

                if (getDepcod().length() > 2) {
                    throw new DaException("INVALID_LENGTH", "depcod");
                }
                statement.setObject(k++,getDepcod(), Types.CHAR); 

                int affctd = statement.executeUpdate();

                if (affctd == 0){
                    throw new DaException("METHOD_AFFCTD_NOROWS");
                }
                if (affctd > 1){
                    throw new DaException("METHOD_AFFCTD_MULTROWS");
                }

                // Adopts the new id only after exactly one row changed. setDataId marks the record
                // modified, and setModified(false) below then clears that again.
                setDataId(deptCode); 

            } catch (java.sql.SQLException e) {

                throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
            }
            finally{

                try {
                    if (statement != null)
                        statement.close();
                } catch (java.sql.SQLException e) {
                    throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
                }
                statement = null;
                setBusy(false); 

            } 

            setModified(false); 

        } else {
            // The data id is the only argument sent, matching the args[0] cast in invokeMethod.
            invokeRemote("update(dataId)", new  Object[] { deptCode }); 
            return;
        }

        dispatcher.fireStatement("update(dataId)", null);


    }

    /**
     * Always writes usercod, whatever changedFlags says, and does not check isModified, so it runs
     * even when nothing changed.
     */
    public void updateAll()
                   throws DaException { 
        if (isLocal() || !isRemote()) {
            try {

                if (getConnection() == null) { 
                    throw new DaException ("NO_CONNECT_EXIST");
                } 

                statement = getConnection().getJdbcConnection().prepareStatement(
                  "UPDATE "+ 
                  getSchema()+ 
                  "\"tusnber\" SET "+ 
                  "                   \"usercod\" = ?"+ 
                  "         WHERE "+ 
                  "             \"depcod\" = ? "); 

                // usercod must be non-null and at most 3 characters here, because it is bound
                // unconditionally.
                if ( getUserCode() == null ){ 
                    throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
                }

                if ( getUserCode().length() > 3 ) {
                    throw new DaException("INVALID_LENGTH", "usercod");
                } 
                statement.setObject(1,getUserCode(),Types.CHAR); 

                if ( getDepcod() == null ){ 
                    throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
                }

                if ( getDepcod().length() > 2 ) {
                    throw new DaException("INVALID_LENGTH", "depcod");
                } 
                statement.setObject(2,getDepcod(),Types.CHAR); 


                // Exactly one row must be updated; a missing depcod row gives
                // METHOD_AFFCTD_NOROWS.
                int affctd = statement.executeUpdate();

                if(affctd == 0) { 
                    statement.close(); 
                    throw new DaException("METHOD_AFFCTD_NOROWS");
                } 
                if(affctd > 1 ) { 
                    statement.close(); 
                    throw new DaException("METHOD_AFFCTD_MULTROWS");
                } 

                statement.close(); 

            }catch (java.sql.SQLException e) {
                throw new DaException("ERROR_IN_METHOD", "updateAll() ", e);
            }
            finally{
                closeStatementQuietly();
                statement = null;
                setBusy(false); 

            } 

            setModified(false);
        } else {
            invokeRemote("updateAll()", new Object[] { });
            return;
        }

        dispatcher.fireStatement("updateAll()", null);

    }

    /**
     * Retrieves the row with the given query timeout and then writes the
     * user code back with the same timeout.
     *
     * @param timeout number of seconds to wait for the query to timeout	
     */
    public void retrieveWithTimeout(int timeout)
                             throws DaException { 

        // Runs in two phases: a timed SELECT of usercod, then a timed UPDATE writing the same
        // value back, each with its own statement.
        if (isLocal() || !isRemote()) {
            try {

                if (getConnection() == null) { 
                    throw new DaException ("NO_CONNECT_EXIST");
                } 

                statement = getConnection().getJdbcConnection().prepareStatement(
                  "SELECT              \"usercod\"         FROM "+ 
                  getSchema()+ 
                  "\"tusnber\" WHERE "+ 
                  "             \"depcod\" = ? "); 

                if ( getDepcod() == null ){ 
                    throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
                }

                if ( getDepcod().length() > 2 ) {
                    throw new DaException("INVALID_LENGTH", "depcod");
                } 
                statement.setObject(1,getDepcod(),Types.CHAR); 


                // The timeout is in seconds and applies only to this query; per JDBC, 0 means no
                // limit.
                statement.setQueryTimeout(timeout); 

                ResultSet rs = statement.executeQuery();

                if (!rs.next()){
                    statement.close(); 
                    throw new DaException("METHOD_NO_RESULTS"); 
                }

                setUserCode(rs.getString(1));
                if (rs.wasNull()) {
                    setUserCode(null);
                }

                rs.close(); 

                statement.close(); 

            }catch (java.sql.SQLException e) {
                // Errors here are reported under the name "retrieve()", not this method's own
                // name.
                throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
            }
            finally{

                closeStatementQuietly();
                statement = null;  
                setBusy(false); 

            } 

            setModified(false);
        } else {
            // The remote path forwards a plain "retrieve()" with no timeout, and the write-back
            // phase does not run.
            invokeRemote("retrieve()", new Object[] { });
            return;
        }

        // Reached only after a successful local read; the modified state has just been cleared.
        dispatcher.fireSqlEvent("retrieve()", null);

        // Writing the loaded value through updateUserCode sets changedFlags[0] and marks the
        // record modified, so the update SQL below includes usercod.
        this.updateUserCode(this.getUserCode()); 

        // This phase is like update() but skips the connection and NO_CHANGES_MADE checks and does
        // not check the affected row count.
        try {

            statement = getConnection().getJdbcConnection().prepareStatement(sqlBuilder.buildUpdateSql(getSchema(),changedFlags));

            int k = 1; 


            if (changedFlags[0]) { 

                if ( getUserCode() == null ){ 
                    throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
                }

                if ( getUserCode().length() > 3 ) { 
                    throw new DaException("INVALID_LENGTH", "usercod");
                }

                statement.setObject(k++,getUserCode(),Types.CHAR); 

            } 


            if ( getDepcod() == null ){ 
                throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
            }

            if ( getDepcod().length() > 2 ) { 
                throw new DaException("INVALID_LENGTH", "depcod");
            }

            statement.setObject(k++,getDepcod(),Types.CHAR); 

            // The same timeout applies to the write-back statement.
            statement.setQueryTimeout(timeout); 
            // The affected row count is ignored here, so zero or several updated rows are not
            // reported.
            statement.executeUpdate(); 

        }catch (java.sql.SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "update() ", e);
        }
        finally{
            try {
                statement.close();
            } catch (java.sql.SQLException e) {
                throw new DaException("ERROR_IN_METHOD", "update() ", e);
            }
            statement = null;
            setBusy(false); 

        } 

        // Clears the flag that updateUserCode set just above.
        setModified(false);

        dispatcher.fireStatement("update()", null);

    }

    /**
     * The public way to change usercod: it marks the column changed and the record modified, and
     * it always fires the property change, with no check on enabled.
     */
    public void updateUserCode(String usercod) {

        String oldValue = userCode;

        // Setting the flag is what makes update() include usercod in its SET clause.
        changedFlags[0] = true; 

        userCode = usercod;
        setModified(true); 

        changeSupport.firePropertyChange(
          "usercod",
          oldValue,
          usercod);

    }

    public String toString(){

        // Uses "." as the separator, so depcod "01" and usercod "A12" give "01.A12".
        return joinWith(".");  

    }

    /**
     * Returns the depcod and usercod values joined by the supplied
     * separator, e.g. <code>joinWith(".")</code> returns
     * <code>depcod.usercod</code>.
     */
    public String joinWith (String inStr) {

        // Plain string concatenation, so a null user code prints as "null"; for example, "01" and
        // null joined with "-" give "01-null".
        return getDepcod() + inStr + getUserCode (); 



    }


    /** Database connection for UserDepartment class. 
     * this connection is used whenever the instance specific
     * connection was not specified.
     */
    private static DbConnection defaultConnection = null; 

    /** Data id object holding the key values of this row. */
    private DepartmentCode departmentCode;

    /** flag array which contains the changed state of the usercod column. */

    boolean [] changedFlags = {
      false
    };

    /**
     * Forwards property changes of the data id object to this record.
     */
    private transient PropertyForwarder forwarder;
    /**
     * Stays null until it is loaded by a retrieve, set through updateUserCode, or copied by clone.
     */
    private String userCode = null;

    /** helper class to generate sql statements */

    static UpdateSqlBuilder sqlBuilder  =  new  UpdateSqlBuilder(
      "tusnber",

      new String[]{ 
        "depcod"
      },

      new String[]{ 
        "usercod"
      },

      new String[]{ 
        "depcod"
      },


      null);

}
