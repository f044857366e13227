package app.db;

import java.sql.PreparedStatement;

/**
 * Base of every table record: connection, statement events, change tracking (from
 * ObservableModel) and the threaded ("remote") run of the data methods. With remote mode on, a
 * data method called by the program hands itself to invokeRemote, which runs it again on a
 * ThreadedInvoker worker through invokeMethod; there isLocal() is true and the body runs.
 */
public abstract class BaseRecord extends ObservableModel implements MethodTarget {
  protected transient PreparedStatement statement;
  protected transient StatementEventDispatcher dispatcher = new StatementEventDispatcher(this);
  private DbConnection ownConnection;
  private boolean remote;
  private boolean fullUpdate;
  private transient ThreadedInvoker invoker;
  private transient boolean busy;

  protected BaseRecord() {
    this(null);
  }

  protected BaseRecord(DbConnection connection) {
    ownConnection = connection;
  }

  /**
   * Closes the statement, if any, in a data method's finally block; a failed close is ignored, so
   * the method's own result or exception stands and setBusy(false) still runs.
   */
  protected void closeStatementQuietly() {
    try {
      if (statement != null) statement.close();
    } catch (java.sql.SQLException e) {
      // a failed close leaves the method's own result or exception in place
    }
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    in.defaultReadObject();
    // The new dispatcher has no listeners, so statement listeners do not survive serialization.
    dispatcher = new StatementEventDispatcher(this);
  }

  public void addStatementListener(StatementListener l) {
    dispatcher.addStatementListener(l);
  }

  public void removeStatementListener(StatementListener l) {
    dispatcher.removeStatementListener(l);
  }

  /** True when the record has changes to write; records add their key's flag. */
  public boolean isModified() {
    return getModified();
  }

  /** Fires a change as the record's own event (used by PropertyForwarder for the key's events). */
  public void notifyPropertyChange(String propertyName, Object oldValue, Object newValue) {
    firePropertyChange(propertyName, oldValue, newValue);
  }

  public boolean isFullUpdate() {
    return fullUpdate;
  }

  public void setFullUpdate(boolean fullUpdate) {
    this.fullUpdate = fullUpdate;
  }

  public DbConnection getOwnConnection() {
    return ownConnection;
  }

  public void setConnection(DbConnection connection) {
    ownConnection = connection;
  }

  /** The own connection, else the program's default connection. */
  public DbConnection getConnection() {
    return ownConnection != null ? ownConnection : DbConnection.getDefault();
  }

  public boolean isRemote() {
    return remote;
  }

  public void setRemote(boolean remote) {
    this.remote = remote;
  }

  /** True while running on this record's worker thread. */
  protected boolean isLocal() {
    // The invoker is read once so that a concurrent invokeRemote cannot swap it between the null
    // check and the call.
    ThreadedInvoker i = invoker;
    return i != null && i.isWorkerThread();
  }

  /** Runs method on a worker thread; refused with OBJ_IS_BUSY while a previous one runs. */
  protected void invokeRemote(String method, Object[] args) throws DaException {
    // The check and the set happen under one lock, so a second data method cannot start while one
    // is running.
    synchronized (this) {
      if (busy) throw new DaException(DaMessageCatalog.OBJ_IS_BUSY);
      setBusy(true);
    }
    invoker = new ThreadedInvoker(this, method, args);
    invoker.start();
  }

  public boolean isBusy() {
    return busy;
  }

  protected void setBusy(boolean busy) {
    this.busy = busy;
  }

  /** Records dispatch their data methods by name; the base knows none. */
  public void invokeMethod(String methodName, Object[] args) throws Exception {
    throw new DaException(DaMessageCatalog.METHOD_FAILED, " " + methodName);
  }

  /** An exception of a data method run on the worker: clears busy and reports it as a warning. */
  public void handleException(Exception e) {
    setBusy(false);
    // The worker has no caller to throw to, so the exception is reported as an SQL warning
    // instead.
    dispatcher.fireSqlWarning(e.getMessage(), e);
  }

  /** The column values as strings. */
  public String[] getNames() {
    Object[] values = getValues();
    String[] names = new String[values.length];
    for (int i = 0; i < values.length; i++)
      names[i] = values[i] == null ? null : values[i].toString();
    return names;
  }

  /** The column values joined by separator. */
  public String formatValue(String separator) {
    StringBuilder sb = new StringBuilder();
    String[] names = getNames();
    for (int i = 0; i < names.length; i++)
      sb.append(i == 0 ? "" : separator).append(names[i]);
    return sb.toString();
  }
}
