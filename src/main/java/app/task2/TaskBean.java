package app.task2;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;
import java.util.Vector;

import app.data2.DataSource;
import app.data2.DataSourceFactory;

/**
*
* This DTA class wraps a row of the table RALSATOR.
*/
public class TaskBean extends DataSourceFactory
    implements DataSource {

/**
 * Every DataSource accessor delegates to this row; the wrapping constructor keeps the caller's
 * instance rather than a copy.
 */
private RalsaTor row;

/**
 * TaskBean constructor 
 * @param connection mutable connection
 * @param newSchemaPrefix schema prefix, the context's prefix if null
 */
public TaskBean(DbConnection connection, String newSchemaPrefix){
    super();
    row = new RalsaTor(connection);
    // The schema prefix is static on RalsaTor, so setting it here changes it for every RalsaTor
    // and cursor, not only this bean.
    if(newSchemaPrefix == null)
        RalsaTor.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    else
        RalsaTor.setSchemaPrefix(newSchemaPrefix);
}

/**
 * TaskBean constructor
 * @param inPersonTaskKey PersonTaskKey
 */
public TaskBean(PersonTaskKey inPersonTaskKey){
    super();
    row = new RalsaTor(inPersonTaskKey);
    // Overwrites any prefix set earlier through the connection constructor with the context's
    // prefix.
    RalsaTor.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
}

/**
 * Wrapper constructor
 * @param inRalsaTor class RalsaTor
 */
public TaskBean(RalsaTor inRalsaTor){
    super();
    row = inRalsaTor;
}

/**
 * gets the column ETAT.
 * @return the column
 * @see app.data2.DataSource#getDepcod()
 */
public String getDepcod(){
    // DataSource names do not match the columns: depcod maps to ETAT, usercod to FIRSTNAME,
    // tableName to NAME, sqlText to TASKKEY, cursorName to TYP.
    return row.getEtat();
}

/**
 * gets the column FIRSTNAME.
 * @return the column
 * @see app.data2.DataSource#getUsercod()
 */
public String getUsercod(){
    return row.getFirstname();
}

/**
 * gets the column NAME.
 * @return the column
 * @see app.data2.DataSource#getTableName()
 */
public String getTableName(){
    return row.getName();
}

/**
 * gets the column TASKKEY.
 * @return the column
 * @see app.data2.DataSource#getSqlText()
 */
public String getSqlText(){
    return row.getTaskkey();
}

/**
 * gets the column TYP.
 * @return the column
 * @see app.data2.DataSource#getCursorName()
 */
public String getCursorName(){
    return row.getTyp();
}

/**
 * sets the column ETAT.
 * @param newData to set
 * @see app.data2.DataSource#setDepcod(String)
 */
public void setDepcod(String newData){
    row.setEtat(newData);
}

/**
 * sets the column FIRSTNAME.
 * @param newData to set
 * @see app.data2.DataSource#setUsercod(String)
 */
public void setUsercod(String newData){
    // Uses the Value setter for the key column, unlike setDepcod and setCursorName, which call the
    // plain setters.
    row.setNameValue(newData);
}

/**
 * sets the column NAME.
 * @param newData to set
 * @see app.data2.DataSource#setTableName(String)
 */
public void setTableName(String newData){
    row.setFirstnameValue(newData);
}

/**
 * sets the column TASKKEY.
 * @param newData to set
 * @see app.data2.DataSource#setSqlText(String)
 */
public void setSqlText(String newData){
    row.setTaskkeyValue(newData);
}

/**
 * sets the column TYP.
 * @param newData to set
 * @see app.data2.DataSource#setCursorName(String)
 */
public void setCursorName(String newData){
    row.setTyp(newData);
}

/**
 * wrap all elements in a vector and casts them to RalsaTor.
 * @param inData the vector with entries to wrap.
 */
public static void wrapAll(Vector inData){
    // Replaces elements in place; every element must be a RalsaTor or the cast throws
    // ClassCastException, leaving earlier elements already wrapped.
    int len = inData.size();
    for(int i=0; i < len; i++)
        inData.setElementAt(new TaskBean((RalsaTor) inData.elementAt(i)), i);
}

/**
 * Method open inserts a new row in the table.
 *
 * @exception store.DatabaseException
 * @see app.data2.DataSource#open()
 */
public void open() throws DatabaseException{
    try{
        // open inserts a row rather than opening anything, following the DataSource method names.
        row.insert();
    } catch(DaException de) {
        throw new DatabaseException(de);
    } catch (EmptyStackException ese) {
        // The unchecked stack and element exceptions pass through unchanged; only DaException is
        // wrapped as DatabaseException.
        throw ese; 
    } catch (NoSuchElementException nse) {
        throw nse; 
    }
}	

/**
 * Method close updates the changed attributes of an existing row.
 *
 * @exception store.DatabaseException
 * @see app.data2.DataSource#close()
 */
public void close() throws DatabaseException{
    try{
        row.updateChanged();
    } catch(DaException de) {
        throw new DatabaseException(de);
    } catch (EmptyStackException ese) {
        throw ese; 
    } catch (NoSuchElementException nse) {
        throw nse; 
    }
}	

/**
 * Method fetch replaces the attributes of this instance with values
 * from an existing row.
 *
 * @exception store.DatabaseException
 */
public void fetch() throws DatabaseException{
    try{
        row.retrieve();
    } catch(DaException de) {
        throw new DatabaseException(de);
    } catch (EmptyStackException ese) {
        throw ese; 
    } catch (NoSuchElementException nse) {
        throw nse; 
    }
}

/**
 * Method select deletes an existing row
 *
 *
 * @exception store.DatabaseException
 */
public void select() throws DatabaseException{
    try{
        // select deletes the row in the table.
        row.delete();
    } catch(DaException de) {
        throw new DatabaseException(de);
    } catch (EmptyStackException ese) {
        throw ese; 
    } catch (NoSuchElementException nse) {
        throw nse; 
    }
}

/**
 * Method getConnection.
 * @return DbSession
 */
public DbSession getConnection(){
    return new DbSession(row.getConnection());
}

/**
 * Method setConnection.
 * @param inCon DbSession
 */
public void setConnection(DbSession inCon){
    // Sets the static default connection used by every RalsaTor without its own, not just this
    // bean's row.
    RalsaTor.setDefaultConnection(inCon.getConnection());
}

}	// End of class.
