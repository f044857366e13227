/*
 * Adapts a Task to the RecordAccessor interface by forwarding each accessor to one Task field or
 * operation. Accessors do not pair up by name: getQueryName reads description while setQueryName
 * writes resultat. Likewise, close, open, delete and update call add, update, retrieve and delete
 * on the task. Most constructors set the static table prefix on Task, which applies to every Task,
 * not only the wrapped one.
 */
package app.task4;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.Vector;

import dataset.RecordAccessor;
import dataset.RecordSource;

/**
 * Exposes a Task record through the record accessor interface.
 */
public class TaskHandle extends RecordSource implements RecordAccessor
{
	private Task task;

	public TaskHandle(){
		task = new Task();
		// The prefix comes from the application context and replaces any prefix set earlier, for
		// all Task instances.
		Task.setTablePrefix(AppContext.instance.getSchemaPrefix());
	}

	public TaskHandle (Task task){
		// Wraps the given task as is and leaves the table prefix unchanged.
		this.task = task;
	}

	public TaskHandle (PrimaryKey primKey, DbConnection connection){
		task = new Task(primKey, connection);
		Task.setTablePrefix(AppContext.instance.getSchemaPrefix());
	}

	public TaskHandle(DbConnection connection, String prefix){
		task = new Task(connection);
		// A null prefix falls back to the schema prefix from the application context.
		if (prefix == null){
			Task.setTablePrefix(AppContext.instance.getSchemaPrefix());
		}
		else{
			Task.setTablePrefix(prefix);
		}
	}

	public TaskHandle (PrimaryKey primKey){
		task = new Task(primKey);
		Task.setTablePrefix(AppContext.instance.getSchemaPrefix());
	}


	/**
	 * Replaces each element in place with a handle around it. Every element must be a Task, or the
	 * cast throws ClassCastException.
	 */
	public static void wrapAll (Vector v){
		for (int i = 0, n = v.size(); i < n; i++){
			v.setElementAt(new TaskHandle((Task) v.elementAt(i)), i);
		}
	}

	/**
	 * Reports the task's modified flag.
	 */
	public boolean isOpen(){
		return task.isModified();
	}

	public String getQueryName(){
		return task.getDescription();
	}

	public String getFirstName(){
		return task.getState();
	}

	public String getName(){
		return task.getIntitule();
	}

	public String getQueryString1(){
		return task.getPrimkey();
	}

	public String getDisplay(){
		return task.getResultat();
	}

	public void setDisplay(String val){
		task.setDescription(val);
	}

	public void setQueryString1(String val){
		task.setState(val);
	}

	public void setName(String val){
		task.setIntitule(val);
	}

	public void setFirstName(String val){
		task.setPrimkeyValue(val);
	}

	public void setQueryName(String val){
		task.setResultat(val);
	}

	public void close() throws DatabaseException {
		try {
			task.add();
		} catch(DaException e) {
			throw new DatabaseException(e);
		}
	}

	public void open() throws DatabaseException {
		try {
			task.update();
		} catch(DaException e) {
			throw new DatabaseException(e);
		}
	}

	public void delete() throws DatabaseException {
		try {
			task.retrieve();
		} catch(DaException e) {
			throw new DatabaseException(e);
		}
	}

	public void update() throws DatabaseException {
		try {
			task.delete();
		} catch(DaException e) {
			throw new DatabaseException(e);
		}
	}

	public DbSession getConnection(){
		return new DbSession(task.getConnection());
	}

	public void setConnection(DbSession connection){
		// Sets the default connection shared by all Task instances, not just this task's own
		// connection.
		Task.setDefaultConnection(connection.getConnection());
	}

	public Date getStartDate(){
		java.util.Date d = task.getDebut();
		// A null debut makes getTime throw NullPointerException. Otherwise the java.sql.Date keeps
		// the same millisecond value.
		return new Date(d.getTime());
	}

	public Date getEndDate(){
		java.util.Date d = task.getFin();
		return new Date(d.getTime());
	}

	public void setStartDate(Date date){
		// The Timestamp carries the same millisecond value as the given date. A null date throws
		// NullPointerException.
		Timestamp t = new Timestamp(date.getTime());
		task.setDebut(t);
	}

	public void setEndDate(Date date){
		Timestamp t = new Timestamp(date.getTime());
		task.setFin(t);
	}

}
