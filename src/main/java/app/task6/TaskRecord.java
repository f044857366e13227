/*
 * Adapts a Task to the dataset and store framework through RecordAccessor. Getters and setters
 * forward to Task properties under the accessor's names, and the four data operations call Task
 * methods, wrapping DaException in DatabaseException. Every constructor except TaskRecord(Task)
 * also sets the static Task table prefix, which changes the table name in all Task SQL,
 * TaskQuery's included.
 */
package app.task6;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import dataset.RecordAccessor;
import dataset.RecordSource;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.Vector;

public class TaskRecord extends RecordSource implements RecordAccessor {

  private Task task;

  public TaskRecord() {
    super();

    task = new Task();
    // Static setter, so this changes the prefix for every Task, not just this record's.
    Task.setTablePrefix(AppContext.instance.getSchemaPrefix());
  }

  public TaskRecord(Task _task) {
    super();

    task = _task;
  }

  public TaskRecord(PrimaryKey _key, DbConnection _connection) {
    super();

    task = new Task(_key,_connection);
    Task.setTablePrefix(AppContext.instance.getSchemaPrefix());
  }

  public TaskRecord(DbConnection _connection, String _prefix) {
    super();

    task = new Task(_connection);
    // A null prefix falls back to the schema prefix from AppContext.
    if (_prefix == null) {
      Task.setTablePrefix(AppContext.instance.getSchemaPrefix());
    }
    else {
      Task.setTablePrefix(_prefix);
    }
  }

  public TaskRecord(PrimaryKey _key) {
    super();

    task = new Task(_key);
    Task.setTablePrefix(AppContext.instance.getSchemaPrefix());
  }

  public boolean isOpen() {
    // Reports whether the wrapped task has unsaved changes.
    return task.isModified();
  }

  /**
   * Each accessor maps to the Task property its body names, not the one its own name suggests; for
   * example, setFirstName sets the primary key while getFirstName reads the state.
   */
  public String getQueryName() {
    return task.getDescription();
  }

  public String getFirstName() {
    return task.getState();
  }

  public String getName() {
    return task.getTitle();
  }

  public String getQueryString1() {
    return task.getPrimkey();
  }

  public String getDisplay() {
    return task.getResult();
  }

  public void setDisplay(String _display) {
    task.setDescription(_display);
  }

  public void setQueryString1(String _queryString1) {
    task.setState(_queryString1);
  }

  public void setName(String _name) {
    task.setTitle(_name);
  }

  public void setFirstName(String _firstName) {
    task.setPrimkey(_firstName);
  }

  public void setQueryName(String _queryName) {
    task.setResult(_queryName);
  }

  // base data i/o
  public void close() throws DatabaseException {
    try {
      // Each of close, open, delete and update calls a different Task method, as its body shows.
      task.add();
    }
    catch (DaException exception) {
      throw new DatabaseException(exception);
    }
  }

  public void open() throws DatabaseException {
    try {
      task.update();
    }
    catch (DaException exception) {
      throw new DatabaseException(exception);
    }
  }

  public void delete() throws DatabaseException {
    try {
      task.retrieve();
    }
    catch (DaException exception) {
      throw new DatabaseException(exception);
    }
  }

  public void update() throws DatabaseException {
    try {
      task.deleteRow();
    }
    catch (DaException exception) {
      throw new DatabaseException(exception);
    }
  }

  public DbSession getConnection() {
    return new DbSession(task.getConnection());
  }

  public void setConnection(DbSession _connection) {
    // Sets the static default connection for Task, not the connection of this record's task.
    Task.setDefaultConnection(_connection.getConnection());
  }

  public static void wrapAll(Vector _tasks) {
    // Elements are replaced in place; each must be a Task, or the cast throws ClassCastException.
    int count = _tasks.size();

    for (int index = 0; index < count; index++) {
      _tasks.setElementAt(new TaskRecord((Task)_tasks.elementAt(index)),index);
    }
  }

  public Date getStartDate() {
    java.util.Date date = task.getStartDate();

    // Keeps the milliseconds, and a null date stays null.
    return date == null ? null : new Date(date.getTime());
  }

  public Date getEndDate() {
    java.util.Date date = task.getEndDate();

    return date == null ? null : new Date(date.getTime());
  }

  public void setStartDate(Date _date) {
    // A null _date throws NullPointerException here.
    Timestamp stamp = new Timestamp(_date.getTime());

    task.setStartDate(stamp);
  }

  public void setEndDate(Date _date) {
    Timestamp stamp = new Timestamp(_date.getTime());

    task.setEndDate(stamp);
  }
}
