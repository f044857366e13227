package app.db;

import java.beans.PropertyChangeListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Base of every table cursor. open(where) keeps the result set open and fetchNext() reads it row
 * by row (for deleteFetched/updateFetched on the current row); select(where) reads all rows at
 * once (fetchRows) and closes the result set (finishSelect). Data methods run on a worker thread
 * in remote mode, as in BaseRecord.
 */
public abstract class BaseCursor implements MethodTarget, java.io.Serializable {
  protected transient PreparedStatement statement;
  protected transient ResultSet resultSet;
  protected transient RowReader rowReader;
  protected Row currentRow;
  protected transient ItemEventSender eventSender = new ItemEventSender(this);
  /**
   * Nothing recreates this in readObject; changeSupport() builds it again on first use after
   * deserialization.
   */
  private transient ChangeSupport changeSupport = new ChangeSupport(this);
  private transient PropertyChangeListener rowRelay;
  private DbConnection ownConnection;
  private Vector rows = new Vector();
  private boolean open;
  private boolean rowFetched;
  private boolean remote;
  private transient ThreadedInvoker invoker;
  private transient boolean busy;

  protected BaseCursor() {
    this(null);
  }

  protected BaseCursor(DbConnection connection) {
    ownConnection = connection;
    // newRow runs inside the constructor, before subclass fields are initialized, so it must not
    // depend on them.
    setCurrentRow(newRow());
  }

  /** A new row bound to this cursor's own connection. */
  protected abstract Row newRow();

  public abstract void open(String where) throws DaException;

  public abstract void select(String where) throws DaException;

  public void deleteFetched() throws DaException {
    throw new DaException(DaMessageCatalog.DEL_FETCHED_NOT_IMPL);
  }

  public void updateFetched() throws DaException {
    throw new DaException(DaMessageCatalog.UPD_FETCHED_NOT_IMPL);
  }

  public DbConnection getOwnConnection() {
    return ownConnection;
  }

  public void setConnection(DbConnection connection) {
    ownConnection = connection;
  }

  public DbConnection getConnection() {
    return ownConnection != null ? ownConnection : DbConnection.getDefault();
  }

  public Row getCurrentRow() {
    return currentRow;
  }

  /** The rows read by select(). */
  public Vector getRows() {
    return rows;
  }

  public boolean isOpen() {
    return open;
  }

  protected void setOpen(boolean open) {
    this.open = open;
    eventSender.fireBooleanEvent("open", Boolean.valueOf(open));
  }

  public boolean isRowFetched() {
    return rowFetched;
  }

  protected void setRowFetched(boolean rowFetched) {
    this.rowFetched = rowFetched;
  }

  /** Hook between prepareStatement and executeQuery; binds nothing by default. */
  protected void bindParameters() throws SQLException {
  }

  /** Reads the next row of the open result set into a new current row; false at the end. */
  public boolean fetchNext() throws DaException {
    if (!isOpen()) throw new DaException(DaMessageCatalog.CURSOR_NOT_OPEN);
    try {
      // At the end of the result set the last fetched row stays current; only rowFetched shows
      // that nothing new was read.
      if (!resultSet.next()) {
        setRowFetched(false);
        return false;
      }
      Row row = newRow();
      rowReader.readRow(row, resultSet, true);
      setCurrentRow(row);
      setRowFetched(true);
      return true;
    } catch (SQLException e) {
      throw new DaException(DaMessageCatalog.FETCH_FAILED, e);
    }
  }

  /** select(): reads every row of the result set; the first becomes the current row. */
  protected void fetchRows() throws SQLException, DaException {
    // A new Vector is assigned, so a Vector taken earlier from getRows keeps the old rows.
    rows = new Vector();
    while (resultSet.next()) {
      Row row = newRow();
      rowReader.readRow(row, resultSet, true);
      rows.addElement(row);
    }
    // With no rows, the previous current row stays in place but rowFetched becomes false.
    if (!rows.isEmpty()) setCurrentRow((Row) rows.firstElement());
    setRowFetched(!rows.isEmpty());
    eventSender.fireIntegerEvent("rows", Integer.valueOf(rows.size()));
    eventSender.fireItemsModified();
  }

  /** select(): closes its result set and statement; the cursor stays not open. */
  protected void finishSelect() {
    // Close errors are swallowed here, while closeCursor reports them as CLOSE_FAILED.
    try {
      if (resultSet != null) resultSet.close();
      if (statement != null) statement.close();
    } catch (SQLException e) {
      // the rows are read; a failing close leaves nothing to undo
    }
    resultSet = null;
    statement = null;
  }

  /** Closes the result set and statement of open(). */
  protected void closeCursor() throws DaException {
    try {
      if (resultSet != null) resultSet.close();
      if (statement != null) statement.close();
    } catch (SQLException e) {
      throw new DaException(DaMessageCatalog.CLOSE_FAILED, e);
    } finally {
      // The state is reset in finally, so the cursor counts as closed even when closing fails.
      resultSet = null;
      statement = null;
      setOpen(false);
      setRowFetched(false);
    }
  }

  public void close() throws DaException {
    closeCursor();
    eventSender.fireClose();
  }

  public void addItemListener(ItemListener2 l) {
    eventSender.addListener(l);
  }

  public void removeItemListener(ItemListener2 l) {
    eventSender.removeListener(l);
  }

  public void addPropertyChangeListener(PropertyChangeListener l) {
    changeSupport().addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l) {
    changeSupport().removePropertyChangeListener(l);
  }

  /** Fires a property change of the cursor; column changes of the current row come here. */
  protected void notifyChange(String propertyName, Object oldValue, Object newValue) {
    changeSupport().firePropertyChange(propertyName, oldValue, newValue);
  }

  private ChangeSupport changeSupport() {
    if (changeSupport == null) changeSupport = new ChangeSupport(this);
    return changeSupport;
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    in.defaultReadObject();
    eventSender = new ItemEventSender(this);
  }

  private void setCurrentRow(Row row) {
    // A single relay is kept so that removeChangeListener is passed the same object that was
    // added. A new lambda on each call would leave the earlier rows still forwarding their
    // changes.
    if (rowRelay == null) rowRelay = e -> notifyChange(e.getPropertyName(), e.getOldValue(), e.getNewValue());
    if (currentRow != null) currentRow.removeChangeListener(rowRelay);
    currentRow = row;
    if (row != null) row.addChangeListener(rowRelay);
  }

  public boolean isRemote() {
    return remote;
  }

  public void setRemote(boolean remote) {
    this.remote = remote;
  }

  protected boolean isLocal() {
    ThreadedInvoker i = invoker;
    return i != null && i.isWorkerThread();
  }

  protected void invokeRemote(String method, Object[] args) throws DaException {
    // Busy is checked and set under the lock so that two callers cannot both start a worker. The
    // second one gets OBJ_IS_BUSY.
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

  /** Runs open/select by name; cursors handle deleteFetched()/updateFetched() and call this. */
  public void invokeMethod(String methodName, Object[] args) throws Exception {
    // Names must match exactly, including the parameter list, and args[0] must be a String.
    if (methodName.equals("open(String)")) open((String) args[0]);
    else if (methodName.equals("select(String)")) select((String) args[0]);
    else if (methodName.equals("deleteFetched()")) deleteFetched();
    else if (methodName.equals("updateFetched()")) updateFetched();
    else throw new DaException(DaMessageCatalog.METHOD_FAILED, " " + methodName);
  }

  /** An exception of a data method run on the worker: clears busy and reports it as property "exception". */
  public void handleException(Exception e) {
    // Busy is cleared so the next invokeRemote is accepted; the exception arrives as the new
    // value, with null as the old one.
    setBusy(false);
    notifyChange("exception", null, e);
  }
}
