package dbmodel;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.sql.SQLException;
import java.sql.Types;

//----------------------------------------------------------------
/**Строчка/запись в таблице TUSNBER.
 * Конструкторы класса:
 * DeptUserRow() - Создание записи, неассоциированной ни с одним источником данных.
 * DeptUserRow(DbConnection con) - Создание записи, ассоциированной с источником данных,
 * заданным через con. При выполнении операций типа retrieve(), update() и т.п.,
 * последние производятся относительно указанной БД.
 * DeptUserRow(DependencyCode id) - Создание записи с ключом id. Запись неассоциирована
 * ни с одним источником данных.
 * DeptUserRow(DependencyCode id, DbConnection con) - Создание записи с ключом id.
 * Запись работает с источником данных, заданным через con.
 *
 * Класс записи содержит следующие методы:
 * void setModified(boolean flag) - Отметить состояние записи. Если flag = true,
 * то запись получает признак модифицированной.
 * void add() - Добавление записи в БД.
 * void delete() - Удаление записи из БД. Если запись не найдена, возникает
 * DaException с причиной METHOD_AFFCTD_NOROWS.
 * void update() - Обновление фактически изменявшихся столбцов в БД.
 * void update(DependencyCode id) - Обновление записи в БД с заменой ключа на id.
 * void updateAll() - Обновление в БД всех столбцов (включая неизмененные).
 * void retrieve() - Выборка записи из БД (SELECT). При отсутствии записи
 * возникает DaException с причиной METHOD_NO_RESULTS.
 * void retrieveForUpdate(int queryTimeout) - Выборка записи из БД с блокировкой
 * (SELECT ... FOR UPDATE) и ее последующее обновление.
 */
//------------------------------------------------------------------------------
public class DeptUserRow extends BaseRecord implements Cloneable, java.io.Serializable {
private String userCode = null;                // String
private static DbConnection defaultConnection = null;   /* Connection that can be used as default by all instances of this class */
private static String tablePrefix = "";                 /* table prefix substituted in all queries */

private DependencyCode data;
private transient PropertyForwarder dataAdapter;

//////////////// Flags to indicate whether columns have been modified ///////////////////
boolean[] changedFlags = {false};

/**
 * Describes table TUSNBER for SQL generation: DEPCOD as key column, USERCOD as data column and
 * DEPCOD again as the WHERE column.
 */
static UpdateSqlBuilder sqlBuilder =
                new UpdateSqlBuilder("TUSNBER",
                new String[] {"DEPCOD"},
                new String[] {"USERCOD"},
                new String[] {"DEPCOD"}, null);


public DeptUserRow() {
    this(null, null);
}
////////////////////////////////////////////////////////////////////
public DeptUserRow (DbConnection con) {
    this (null, con);
}
////////////////////////////////////////////////////////////////////
public DeptUserRow (DependencyCode id) {
    this (id, null);
}
////////////////////////////////////////////////////////////////////
public DeptUserRow (DependencyCode id, DbConnection con) {
   // A null id yields an empty key object, so data is never null for a constructed row.
   super(con);
   if (id == null) this.data = new DependencyCode();
   else this.data = id;
   /* forwards the events from this.data to this */
   this.dataAdapter = new PropertyForwarder(this.data, this);
}

private void readObject(java.io.ObjectInputStream in)
        throws java.io.IOException, ClassNotFoundException {
   in.defaultReadObject();
   /* forwards the events from this.data to this */
   this.dataAdapter = new PropertyForwarder(this.data, this);
}

/** This method is for remote invocation of records locally */
public void invokeMethod (String signature, Object[] parms) throws Exception{
 // Unknown signatures are ignored silently; update(dataId) expects its key object in parms[0].
 if (signature.equals("retrieve()"))
   retrieve();
 else
 if (signature.equals("add()"))
   add();
 else
 if (signature.equals("delete()"))
   delete();
 else
 if (signature.equals("updateAll()"))
   updateAll();
 else
 if (signature.equals("update(dataId)"))
   update((DependencyCode) parms[0]);
 else
 if (signature.equals("update()"))
   update();
 else
 if (signature.equals("retrieveForUpdate(int)"))
   retrieveForUpdate(((Integer) parms[0]).intValue());
}

protected StatementEventDispatcher getEventSource(){ return dispatcher; }

/** returns the connection set at class level or else the global default
 */
protected static DbConnection getConnectionOrDefault(){
    // Class-level default wins over the global default; a row's own connection is checked in
    // getConnection().
    if(defaultConnection != null)    // set at the class level
        return defaultConnection;
    else                              // get the default connection
        return DbConnection.getDefault();
}

protected void setBusy(boolean doFullCleanUp) {
    super.setBusy(doFullCleanUp);
}

/**
 * Stores the key value directly in the key object without the checks or events of setDepcod.
 */
void setDepcodNoCheck(String val) {
    data.storeDepCode(val);
}

/**
 * Used when loading values from the database: the field changes and observers may be told, but the
 * changed flag is not set.
 */
void setUserCodeRaw(String val) {
    if(enabled) {
        String oldVal = userCode;
        userCode = val;
        changeSupport.firePropertyChange("usercod",oldVal, val);
    } else
    userCode = val;
}

public void add() throws DaException {
    final String methodName = "add() ";
// run another backend side method
    if (!isLocal() && isRemote()) { invokeRemote("add()", new Object[]{}); return;}
    else {
    
    try {
    if (getConnection() == null) {
        throw new DaException ("NO_CONNECT_EXIST");
    }
        statement = getConnection().getJdbcConnection().prepareStatement(
            "INSERT INTO "+getTablePrefix()+"TUSNBER ("
                +"                   DEPCOD,"
                +"                   USERCOD )"
                +"           VALUES (?,"
                +"                   ?) ");
            // Both columns are checked for null and length before execution; a failing check
            // leaves the prepared statement unclosed here and relies on setBusy.
            if (getDepcod() == null)
                throw new DaException ("COLUMN_NOT_NULLABLE", "depcod");
            else
            if (getDepcod().length() > 2)
                throw new DaException ("INVALID_LENGTH", "depcod");
            else
            statement.setObject(1, getDepcod(),  Types.CHAR);
            if (getUserCode() == null)
                throw new DaException ("COLUMN_NOT_NULLABLE", "usercod");
            else
            if (getUserCode().length() > 3)
                throw new DaException ("INVALID_LENGTH", "usercod");
            else
            statement.setObject(2, getUserCode(),  Types.CHAR);
        int upCount = statement.executeUpdate();
        // Exactly one inserted row is expected; zero or several rows raise an exception after
        // closing the statement.
        if(upCount == 0) 
        {
        statement.close();throw new DaException ("METHOD_AFFCTD_NOROWS");
        }
        else if(upCount > 1) 
        {
        statement.close();throw new DaException ("METHOD_AFFCTD_MULTROWS"); 
        }
    statement.close();
    } // try block ended
    catch (SQLException e) {
        throw new DaException ("ERROR_IN_METHOD", methodName, e);
    } finally {
        closeStatementQuietly();
        statement = null;
        setBusy(false);
    }
    // The row is treated as saved only after a successful insert.
    setModified(false);
    dispatcher.fireStatement("add()", null);
    }
}
public Object clone () {
    // The key object is cloned, so the copy does not share key state with this row; its connection
    // is the same one.
    DeptUserRow newRec = new DeptUserRow(
                    (DependencyCode) data.clone(),
                     getOwnConnection());
    newRec.userCode = this.userCode;
    return newRec;
}
public void delete() throws DaException {
    final String methodName = "delete() ";
// run another backend side method
    if (!isLocal() && isRemote()) { invokeRemote("delete()", new Object[]{}); return;}
    else {
    
    try {
    if (getConnection() == null) {
        throw new DaException ("NO_CONNECT_EXIST");
    }
        statement = getConnection().getJdbcConnection().prepareStatement(
            "DELETE FROM "+getTablePrefix()+"TUSNBER WHERE "
                +"             DEPCOD = ? ");
            // Deletion uses only the key; usercod is not compared.
            if (getDepcod() == null)
                throw new DaException ("COLUMN_NOT_NULLABLE", "depcod");
            else
            if (getDepcod().length() > 2)
                throw new DaException ("INVALID_LENGTH", "depcod");
            else
             statement.setObject(1, getDepcod(), Types.CHAR);
        int upCount = statement.executeUpdate();
        if(upCount == 0) 
        {
        statement.close();throw new DaException ("METHOD_AFFCTD_NOROWS");
        }
        else if(upCount > 1) 
        {
        statement.close();throw new DaException ("METHOD_AFFCTD_MULTROWS"); 
        }
    statement.close();
    } // try block ended
    catch (SQLException e) {
        throw new DaException ("ERROR_IN_METHOD", methodName, e);
    } finally {
        closeStatementQuietly();
        statement = null;
        setBusy(false);
    }
    setModified(false);
    dispatcher.fireStatement("delete()", null);
    }
    }
public boolean equals(Object obj) {
    if (!(obj instanceof DeptUserRow)) return false;
    DeptUserRow key = (DeptUserRow) obj;
    if(!data.equals(key.data)) return false;
    // Two null user codes compare equal through the reference check; one null and one non-null
    // never do.
    if(userCode != key.userCode) {// not the same reference
        if(userCode == null || key.userCode == null) return false;
        else if(!userCode.equals(key.userCode)) return false;
    }
    return true;
}


public Object [] getValues() {
    Object[] result = {
        getDepcod(),
        getUserCode()    };
    return result;
}
///////////////////////////////////////////////

public String[] getValuesAsStrings() {
     String[] result = {
        getDepcod(),
        getUserCode()    };
    return result;
}
/** Returns the Connection
 * for this object to operate on
 * If the object has been specified to operate on
 * a certain connection, that connection is returned
 * else if a default connection has been set
 * that connection is returned else the global
 * default DbConnection is returned.
 */
public DbConnection getConnection() {
    if(getOwnConnection() != null)    // set at the connection level
        return getOwnConnection();
     else if(getDefaultConnection() != null)    // set at the class level
         return getDefaultConnection();
     else                              // get the default connection
         return DbConnection.getDefault();
}

public DependencyCode getData() {
    return data;
}

/** returns the default Connection for this object class
 */
public static DbConnection getDefaultConnection() {
    return defaultConnection;
}

public String getDepcod() {
    return data.getDepCode();
}

public ObservableModel getDataObject() {
    return data;
}

/** returns the table prefix
 */
public static String getTablePrefix() {
    return tablePrefix;
}

public String getUserCode() {
    return userCode;
}

public boolean isCacheable(){
    return true;
}

public boolean isTransactional(){
    return false;
}

public boolean isModified() {
    // A change to either the key object or the usercod column counts as a change.
    return super.isModified() || data.getModified();
}

public boolean isPersistent() {
    return false;
}

public boolean isNewRow() {
    return false;
}

public void retrieve() throws DaException {
    final String methodName = "retrieve() ";
// run another backend side method
    if (!isLocal() && isRemote()) { invokeRemote("retrieve()", new Object[]{}); return;}
    else {
    
    try {
    if (getConnection() == null) {
        throw new DaException ("NO_CONNECT_EXIST");
    }
        statement = getConnection().getJdbcConnection().prepareStatement(
            "SELECT              USERCOD"
            +"         FROM "+getTablePrefix()+"TUSNBER WHERE "
            +"             DEPCOD = ? ");
            if (getDepcod() == null)
                throw new DaException ("COLUMN_NOT_NULLABLE", "depcod");
            else
            if (getDepcod().length() > 2)
                throw new DaException ("INVALID_LENGTH", "depcod");
            else
            statement.setObject(1, getDepcod(), Types.CHAR);
        java.sql.ResultSet result = statement.executeQuery();
        // Only the first matching row is read; no row raises METHOD_NO_RESULTS.
        if(result.next()) {
            setUserCodeRaw(result.getString(1)); if(result.wasNull()) setUserCodeRaw(null);
        } else { statement.close();throw new DaException("METHOD_NO_RESULTS"); }
    statement.close();
    } // try

    catch (SQLException e) {            throw new DaException ("ERROR_IN_METHOD", methodName, e);
    } finally {
        closeStatementQuietly();
        statement = null;
        setBusy(false);
    }
    // A freshly read row starts unchanged, so a following update() fails with NO_CHANGES_MADE
    // until a field is set.
    setModified(false);
    dispatcher.fireSqlEvent("retrieve()", null);
    }
}
void markAllChanged(){
for(int i = 0; i< changedFlags.length; i++)
changedFlags[i] = true;
}
public void setData(DependencyCode data) throws DaException{
    if(data == null)
        throw new DaException("CANT_SET_DATAID_NULL");
    // Old and new key objects are both reported to listeners, as dataId and as the depcod value.
    DependencyCode oldVal = this.data;
    this.data = data;
    this.dataAdapter.setSource(this.data);
    setModified(true);
    // mark all key columns of the new data as changed
    for(int i = 0; i< this.data.changedFlags.length; i++)
        this.data.changedFlags[i] = true;
    firePropertyChange("dataId", oldVal, data);
    firePropertyChange("depcod", oldVal.getDepCode(), data.getDepCode());
}

/** sets the default Connection for this object class
 */
public static void setDefaultConnection(DbConnection con){
    defaultConnection = con;
}

public void setDepcod(String depcod) {
   data.setDepCode(depcod);
}

/**
 * sets the modified state of the row; clearing it also
 * clears the modified flags of the data and of all columns
 * @param b indicates whether the row has been changed or not
 */
public void setModified(boolean b) {
    // Only clearing resets the column and key flags; setting true leaves them as they are.
    if(!b) {
        data.setModified(false);
    for(int i = 0; i< changedFlags.length; i++)
        changedFlags[i] = false;
    }
    super.setModified(b);
}

public void setDataObject(ObservableModel source) throws DaException {
    setData((DependencyCode) source);
}


/** sets the table prefix
 *
 * tablePrefix will be prepended to all the table names.
 * Either include the prefix with the dot(".") to get this
 * or use a prefix without dot to let the dot be put automatically
 */
public static void setTablePrefix(String tablePrefix) {
    // Examples: null and "" give no prefix, "S" becomes "S.", "S." stays "S.".
    if(tablePrefix == null)
        DeptUserRow.tablePrefix = "";
    else if(tablePrefix.equals(""))
        DeptUserRow.tablePrefix = tablePrefix;
    else if(!tablePrefix.endsWith("."))
        DeptUserRow.tablePrefix = tablePrefix + ".";
    else
        DeptUserRow.tablePrefix = tablePrefix;
}

public void setUserCode(String userCode) {
     String oldVal = this.userCode;
    // The flag is set even when the new value equals the old one.
    changedFlags[0] = true;
    this.userCode = userCode;
    setModified(true);
    // inform observers that the value has been changed
    changeSupport.firePropertyChange("usercod", oldVal, userCode);
}

/** String representation: depcod and usercod separated by a dot
 */
public String toString() {
    return joinKey(".");
}

/** Returns depcod and usercod separated by the string given as parameter
 */
public String joinKey(String joinString) {
    // A null value prints as "null"; for example depcod "01" and usercod "ABC" give "01.ABC".
    StringBuffer result = new StringBuffer(
            String.valueOf(getDepcod())
            ).append(joinString)
            .append(
            getUserCode()
            );
      return result.toString();
}

public void update() throws DaException {
    final String methodName = "update() ";
// run another backend side method
    if (!isLocal() && isRemote()) { invokeRemote("update()", null); return;}
    else {
    
    try {
    if (getConnection() == null) {
        throw new DaException ("NO_CONNECT_EXIST");
    }

    // Calling update() on an unchanged row is an error rather than a no-op.
    if (!isModified())
        throw new DaException ("NO_CHANGES_MADE");

    // When the key was modified, all data columns are also marked changed so the whole row is
    // written.
    if(data.getModified())
        markAllChanged();
    statement = getConnection().getJdbcConnection().prepareStatement(
        sqlBuilder.buildUpdateSql
            (getTablePrefix(), changedFlags));
    int index = 1;

    // SET parameters for changed data columns come first; the key value for the WHERE clause is
    // bound last.
    if (changedFlags[0]) {
        if (getUserCode() == null)
            throw new DaException ("COLUMN_NOT_NULLABLE", "usercod");
        else
        if (getUserCode().length() > 3)
            throw new DaException ("INVALID_LENGTH", "usercod");
        else
        statement.setObject(index++,
                    getUserCode(), 1);
    }
        if (getDepcod() == null)
            throw new DaException ("COLUMN_NOT_NULLABLE", "depcod");
        else
        if (getDepcod().length() > 2)
            throw new DaException ("INVALID_LENGTH", "depcod");
        else
        statement.setObject(index++, getDepcod(), Types.CHAR);
    int ret = statement.executeUpdate();
    if (ret == 0)
        throw new DaException ("METHOD_AFFCTD_NOROWS");
    else if (ret > 1)
        throw new DaException ("METHOD_AFFCTD_MULTROWS");

    }  catch (SQLException e) {
        throw new DaException ("ERROR_IN_METHOD", methodName, e);
    } finally {
         // The statement is closed here on every path; a failure to close is reported as an error
         // of the method itself.
         try { if (statement != null) statement.close();}
          catch (SQLException e) {
              throw new DaException ("ERROR_IN_METHOD", methodName, e);
          }
         statement = null;
        setBusy(false);
    }
    setModified(false);
    dispatcher.fireStatement("update()", null);
    }
}
public void update(DependencyCode data) throws DaException {
    final String methodName = "update(dataId) ";
// run another backend side method
    if (!isLocal() && isRemote()) { invokeRemote("update(dataId)", new Object[]{data}); return;}
    else {
    
    try {
    if (getConnection() == null) {
        throw new DaException ("NO_CONNECT_EXIST");
    }
    if(data == null)
        throw new DaException("CANT_SET_DATAID_NULL");
    // Uses this row's key modified state, not that of the key object passed in.
    if(this.data.getModified())
        markAllChanged();
    statement = getConnection().getJdbcConnection().prepareStatement(
        sqlBuilder.buildFullUpdateSql
            (getTablePrefix(), changedFlags));
    int index = 1;
    // The new key value is bound first, then changed data columns, then the current key for the
    // WHERE clause.
    if (data.getDepCode() == null)
        throw new DaException ("COLUMN_NOT_NULLABLE", "depcod");
    else
    if (data.getDepCode().length() > 2)
        throw new DaException ("INVALID_LENGTH", "depcod");
    else
    statement.setObject(index++, data.getDepCode(), Types.CHAR);
    if (changedFlags[0]) {
        if (getUserCode() == null)
            throw new DaException ("COLUMN_NOT_NULLABLE", "usercod");
        else
        if (getUserCode().length() > 3)
            throw new DaException ("INVALID_LENGTH", "usercod");
        else
        statement.setObject(index++,
                    getUserCode(), 1);
    }
    if (getDepcod() == null)
        throw new DaException ("COLUMN_NOT_NULLABLE", "depcod");
    else
    if (getDepcod().length() > 2)
        throw new DaException ("INVALID_LENGTH", "depcod");
    else
    statement.setObject(index++, getDepcod(), Types.CHAR);
    int ret = statement.executeUpdate();
    if (ret == 0)
        throw new DaException ("METHOD_AFFCTD_NOROWS");
    else if (ret > 1)
        throw new DaException ("METHOD_AFFCTD_MULTROWS");
    // The new key becomes this row's key only after exactly one row was updated.
    setData(data);

    } catch (SQLException e) {
        throw new DaException ("ERROR_IN_METHOD", methodName, e);
    } finally {
         try { if (statement != null) statement.close();}
          catch (SQLException e) {
              throw new DaException ("ERROR_IN_METHOD", methodName, e);
          }
         statement = null;
        setBusy(false);
    }
    // setData() just marked the row changed; clearing it here leaves the row unchanged after a
    // successful update.
    setModified(false);
    dispatcher.fireStatement("update(dataId)", null);
    }
}
public void updateAll() throws DaException {
    final String methodName = "updateAll() ";
// run another backend side method
    if (!isLocal() && isRemote()) { invokeRemote("updateAll()", new Object[]{}); return;}
    else {
    
    try {
    if (getConnection() == null) {
        throw new DaException ("NO_CONNECT_EXIST");
    }
        statement = getConnection().getJdbcConnection().prepareStatement(
         "UPDATE "+getTablePrefix()+"TUSNBER SET "
            +"                   USERCOD = ?"
            +"         WHERE "
            +"             DEPCOD = ? ");
        // All columns are written whatever their changed flags say; USERCOD is parameter 1 and
        // DEPCOD in the WHERE clause is parameter 2.
        if (getUserCode() == null)
            throw new DaException ("COLUMN_NOT_NULLABLE", "usercod");
        else
        if (getUserCode().length() > 3)
            throw new DaException ("INVALID_LENGTH", "usercod");
        else
        statement.setObject(1, getUserCode(), Types.CHAR);
            if (getDepcod() == null)
                throw new DaException ("COLUMN_NOT_NULLABLE", "depcod");
            else
            if (getDepcod().length() > 2)
                throw new DaException ("INVALID_LENGTH", "depcod");
            else
             statement.setObject(2, getDepcod(), Types.CHAR);
        int upCount = statement.executeUpdate();
        if(upCount == 0)
        {statement.close();throw new DaException ("METHOD_AFFCTD_NOROWS");}
        else if(upCount > 1)
        {statement.close();throw new DaException ("METHOD_AFFCTD_MULTROWS");  }
    statement.close();
    }
    catch (SQLException e) {
    throw new DaException ("ERROR_IN_METHOD", methodName, e);
    } finally {
        closeStatementQuietly();
        statement = null;
        setBusy(false);
    }
    // modify the the states of the data-items to un-changed
    setModified(false);
    dispatcher.fireStatement("updateAll()", null);
    }
}

public void retrieveForUpdate(int queryTimeout) throws DaException {
   // The reported names use retrieve() and update().
   final String methodName = "retrieve() ";
// run another backend side method
   if (!isLocal() && isRemote()) { invokeRemote("retrieveForUpdate(int)", new Object[]{Integer.valueOf(queryTimeout)}); return;}
   else {
   
   try {
   if (getConnection() == null) {
       throw new DaException ("NO_CONNECT_EXIST");
   }
       statement = getConnection().getJdbcConnection().prepareStatement(
           "SELECT              USERCOD"
           +"         FROM "+getTablePrefix()+"TUSNBER WHERE "
           +"             DEPCOD = ? FOR UPDATE ");
           if (getDepcod() == null)
               throw new DaException ("COLUMN_NOT_NULLABLE", "depcod");
           else
           if (getDepcod().length() > 2)
               throw new DaException ("INVALID_LENGTH", "depcod");
           else
           statement.setObject(1, getDepcod(), Types.CHAR);
       // The timeout applies to waiting for the lock as well as to the query itself.
       statement.setQueryTimeout(queryTimeout);
       java.sql.ResultSet result = statement.executeQuery();
       if(result.next()) {
           setUserCodeRaw(result.getString(1)); if(result.wasNull()) setUserCodeRaw(null);
       } else { statement.close();throw new DaException("METHOD_NO_RESULTS"); }
   statement.close();
   } // try
   catch (SQLException e) {
       throw new DaException ("ERROR_IN_METHOD", methodName, e);
   } finally {
       closeStatementQuietly();
       statement = null;
       setBusy(false);
   }
   setModified(false);
   dispatcher.fireSqlEvent("retrieve()", null);
   }
   // Setting the just-read value again marks usercod changed, so the update below always writes it
   // back.
   setUserCode(getUserCode()); // forcing it changed ...
   try {
       statement = getConnection().getJdbcConnection().prepareStatement(
           sqlBuilder.buildUpdateSql
               (getTablePrefix(), changedFlags));
       int index = 1;

       if (changedFlags[0]) {
           if (getUserCode() == null)
               throw new DaException ("COLUMN_NOT_NULLABLE", "usercod");
           else
           if (getUserCode().length() > 3)
               throw new DaException ("INVALID_LENGTH", "usercod");
           else
           statement.setObject(index++,
                       getUserCode(), 1);
       }
           if (getDepcod() == null)
               throw new DaException ("COLUMN_NOT_NULLABLE", "depcod");
           else
           if (getDepcod().length() > 2)
               throw new DaException ("INVALID_LENGTH", "depcod");
           else
           statement.setObject(index++, getDepcod(), Types.CHAR);
       // The update count is not checked here, unlike update().
       statement.setQueryTimeout(queryTimeout);
       statement.executeUpdate();

   }  catch (SQLException e) {
       throw new DaException ("ERROR_IN_METHOD", "update() ", e);
   } finally {
        try { if (statement != null) statement.close();}
         catch (SQLException e) {
             throw new DaException ("ERROR_IN_METHOD", "update() ", e);
         }
        statement = null;
       setBusy(false);
   }
   setModified(false);
   dispatcher.fireStatement("update()", null);

   }

} // class DeptUserRow ended.
