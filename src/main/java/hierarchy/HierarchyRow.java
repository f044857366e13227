/*
 * Wraps a ResultRow as a Record, passing each field getter and setter through to it. DaException
 * from refresh, load, save and delete becomes DatabaseException, while EmptyStackException and
 * NoSuchElementException pass through unchanged. Date and time fields enter and leave as
 * java.sql.Date or Time and are stored in the row as Timestamps of the same milliseconds. The
 * constructors that create a new row also set ResultRow's schema prefix, which is set through the
 * class name and is read by HierarchyQuery's SQL, and then fill defaults.
 */
package hierarchy;

import core.AbstractRecord;
import core.Record;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.EmptyStackException;
import java.util.NoSuchElementException;
import java.util.Vector;

public class HierarchyRow
    extends AbstractRecord
    implements Record {
  private ResultRow row;

  /**
   * Wraps an existing row as it is, without touching the schema prefix or defaults; wrapAll uses
   * this.
   */
  public HierarchyRow(ResultRow source) {
    row = source;
  }

  public HierarchyRow(DbConnection connection, String prefix) {
    row = new ResultRow(connection);
    // A null prefix falls back to the application context's prefix. Either way the setting also
    // changes the table name that HierarchyQuery builds.
    if (prefix == null) {
      ResultRow.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    }
    else {
      ResultRow.setSchemaPrefix(prefix);
    }
    initDefaults();
  }

  public HierarchyRow(ElemKey primKey, DbConnection connection, String prefix) {
    row = new ResultRow(primKey, connection);
    if (prefix == null) {
      ResultRow.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    }
    else {
      ResultRow.setSchemaPrefix(prefix);
    }
    initDefaults();
  }

  /**
   * The two unchecked exceptions are caught only to be rethrown, so they reach the caller
   * unwrapped; load, save and delete do the same.
   */
  public void refresh() throws DatabaseException {
    try {
      row.refresh();
    }
    catch (DaException ex) {
      throw new DatabaseException(ex);
    }
    catch (EmptyStackException ose) {
      throw ose;
    }
    catch (NoSuchElementException nse) {
      throw nse;
    }
  }

  public void load() throws DatabaseException {
    try {
      row.load();
    }
    catch (DaException ex) {
      throw new DatabaseException(ex);
    }
    catch (EmptyStackException ose) {
      throw ose;
    }
    catch (NoSuchElementException nse) {
      throw nse;
    }
  }

  public void save() throws DatabaseException {
    try {
      row.save();
    }
    catch (DaException ex) {
      throw new DatabaseException(ex);
    }
    catch (EmptyStackException ose) {
      throw ose;
    }
    catch (NoSuchElementException nse) {
      throw nse;
    }
  }

  public void delete() throws DatabaseException {
    try {
      row.delete();
    }
    catch (DaException ex) {
      throw new DatabaseException(ex);
    }
    catch (EmptyStackException ose) {
      throw ose;
    }
    catch (NoSuchElementException nse) {
      throw nse;
    }
  }

  public DbSession getConnection(){
    // A new DbSession is made on each call around the row's current connection.
    return new DbSession(row.getConnection());
  }
  public void setConnection(DbSession session){
    // This sets ResultRow's default connection rather than this row's.
    // HierarchyQuery.getConnection falls back to that default when a cursor has no connection of
    // its own.
    ResultRow.setDefaultConnection(session.getConnection());
  }

  public Object getValue() {
    // The copy gets a cloned key, the same connection and the current prefix. Its constructor
    // fills defaults first, then the setters below overwrite them. The date getters call getTime
    // on the row's values, so those must not be null.
    HierarchyRow wrap = new HierarchyRow( (ElemKey) row.getElemKey().clone(),
                                          row.getConnection(),
                                          ResultRow.getSchemaPrefix());

    // Each value goes to the setter of the getter's name, so the copy mirrors this row.
    wrap.setStatus(this.getStatus());
    wrap.setSequence(this.getSequence());
    wrap.setDescription(this.getDescription());
    wrap.setCode(this.getCode());
    wrap.setRegion(this.getRegion());
    wrap.setOwner(this.getOwner());
    wrap.setUnit(this.getUnit());
    wrap.setNote(this.getNote());
    wrap.setAlias(this.getAlias());
    wrap.setSource(this.getSource());
    wrap.setTarget(this.getTarget());
    wrap.setCategory(this.getCategory());
    wrap.setGroupName(this.getGroupName());
    wrap.setHost(this.getHost());
    wrap.setPrefix(this.getPrefix());
    wrap.setCreatedDate(this.getCreatedDate());
    wrap.setModifiedDate(this.getModifiedDate());
    wrap.setStartDate(this.getStartDate());
    wrap.setDeadlineTime(this.getDeadlineTime());
    wrap.setEndDate(this.getEndDate());
    wrap.setEndTime(this.getEndTime());
    wrap.setStartTime(this.getStartTime());
    wrap.setLabel(this.getLabel());
    wrap.setComment(this.getComment());
    wrap.setTag(this.getTag());
    return wrap;
  }

  private final void initDefaults() {
    // One clock reading feeds every date and time default, so they all hold the same instant.
    // chilnb starts at 0 and label at "0"; the other strings start null.
    java.util.Date nowAsTimestamp = new java.util.Date();
    row.setCode(null);
    row.setDescription(null);
    row.setRegion(null);
    row.setOwner(null);
    row.setUnit(null);
    row.setSequence(new Integer(0));
    row.setStatus(null);
    row.setNote(null);
    row.setAlias(null);
    row.setSource(null);
    row.setTarget(null);
    row.setCategory(null);
    row.setGroupName(null);
    row.setHost(null);
    row.setPrefix(null);
    // These go through this class's setters so the values are converted to Timestamps before
    // reaching the row.
    this.setCreatedDate(new java.sql.Date(nowAsTimestamp.getTime()));
    this.setModifiedDate(new java.sql.Date(nowAsTimestamp.getTime()));
    this.setStartDate(new java.sql.Date(nowAsTimestamp.getTime()));
    this.setStartTime(new Time(nowAsTimestamp.getTime()));
    this.setEndTime(new Time(nowAsTimestamp.getTime()));
    this.setEndDate(new java.sql.Date(nowAsTimestamp.getTime()));
    this.setDeadlineTime(new Time(nowAsTimestamp.getTime()));
    this.setLabel("0");
  }

  public java.lang.String getDescription() {
    return row.getDescription();
  }

  public java.lang.Integer getSequence() {
    return row.getSequence();
  }

  public java.lang.String getCode() {
    return row.getCode();
  }

  public java.lang.String getOwner() {
    return row.getOwner();
  }

  public java.lang.String getRegion() {
    return row.getRegion();
  }

  public java.lang.String getTag() {
    return row.getTag();
  }

  public java.lang.String getLabel() {
    return row.getLabel();
  }

  public java.lang.String getUnit() {
    return row.getUnit();
  }

  public java.lang.String getNote() {
    return row.getNote();
  }

  public java.lang.String getAlias() {
    return row.getAlias();
  }

  public java.lang.String getSource() {
    return row.getSource();
  }

  public java.lang.String getTarget() {
    return row.getTarget();
  }

  public java.lang.String getCategory() {
    return row.getCategory();
  }

  public java.lang.String getGroupName() {
    return row.getGroupName();
  }

  public java.lang.String getHost() {
    return row.getHost();
  }

  public java.lang.String getPrefix() {
    return row.getPrefix();
  }

  public java.lang.String getStatus() {
    return row.getStatus();
  }

  public java.lang.String getComment() {
    return row.getComment();
  }

  public boolean isActive() {
    // Reports the wrapped row's modified state.
    return row.getModified();
  }

  public void setCode(java.lang.String param) {
    row.setCode(param);
  }

  public void setSequence(java.lang.Integer param) {
    row.setSequence(param);
  }

  public void setOwner(java.lang.String param) {
    row.setOwner(param);
  }

  public void setRegion(java.lang.String param) {
    row.setRegion(param);
  }

  public void setTag(java.lang.String param) {
    row.setTag(param);
  }

  public void setLabel(java.lang.String param) {
    row.setLabel(param);
  }

  public void setUnit(java.lang.String param) {
    row.setUnit(param);
  }

  public void setNote(java.lang.String param) {
    row.setNote(param);
  }

  public void setAlias(java.lang.String param) {
    row.setAlias(param);
  }

  public void setSource(java.lang.String param) {
    row.setSource(param);
  }

  public void setTarget(java.lang.String param) {
    row.setTarget(param);
  }

  public void setCategory(java.lang.String param) {
    row.setCategory(param);
  }

  public void setGroupName(java.lang.String param) {
    row.setGroupName(param);
  }

  public void setHost(java.lang.String param) {
    row.setHost(param);
  }

  public void setPrefix(java.lang.String param) {
    row.setPrefix(param);
  }

  public void setStatus(java.lang.String param) {
    row.setStatus(param);
  }

  public void setComment(java.lang.String param) {
    row.setComment(param);
  }

  public void setDescription(java.lang.String param) {
    row.setDescription(param);
  }

  public static void wrapAll(Vector resultRows) {
    //wrap all result rows
    int length = resultRows.size();
    // Replaces each element in place. Every element must be a ResultRow, or the cast throws, so a
    // vector that was already wrapped cannot be passed again; an empty vector is left as it is.
    for (int k = 0; k < length; k++) {
      ResultRow aRow = (ResultRow) resultRows.elementAt(k);
      HierarchyRow aContextRow = new HierarchyRow(aRow);
      resultRows.setElementAt(aContextRow, k);
    }
  }

  public void setCreatedDate(java.sql.Date newCreatedDate) {
    // Only the millisecond value is kept. A null argument throws NullPointerException at getTime,
    // and the other setters share both points.
    Timestamp ts_date = new Timestamp(newCreatedDate.getTime());
    row.setCreatedDate(ts_date);
  }

  public void setModifiedDate(java.sql.Date newModifiedDate) {
    Timestamp ts_date = new Timestamp(newModifiedDate.getTime());
    row.setModifiedDate(ts_date);
  }

  public void setStartTime(java.sql.Time newStartTime) {
    Timestamp ts_date = new java.sql.Timestamp(newStartTime.getTime());
    row.setStartTime(ts_date);
  }

  public java.sql.Date getCreatedDate() {
    java.util.Date dt = row.getCreatedDate();
    // Converts back through milliseconds, so the time of day set earlier survives in the
    // java.sql.Date.
    return new java.sql.Date(dt.getTime());
  }

  public java.sql.Date getModifiedDate() {
    java.util.Date dt = row.getModifiedDate();
    return new java.sql.Date(dt.getTime());
  }

  public java.sql.Time getStartTime() {
    java.util.Date dt = row.getStartTime();
    return new java.sql.Time(dt.getTime());
  }

  public void setStartDate(java.sql.Date newStartDate) {
    Timestamp ts_date = new Timestamp(newStartDate.getTime());
    row.setStartDate(ts_date);
  }

  public java.sql.Date getStartDate() {
    java.util.Date dt = row.getStartDate();
    return new java.sql.Date(dt.getTime());
  }

  public void setEndTime(java.sql.Time newEndTime) {
    Timestamp ts_date = new Timestamp(newEndTime.getTime());
    row.setEndTime(ts_date);
  }

  public java.sql.Time getDeadlineTime() {
    // Returns a Time built from the full stored milliseconds, mirroring setDeadlineTime, which
    // accepts a Time.
    java.util.Date dt = row.getDeadlineTime();
    return new java.sql.Time(dt.getTime());
  }

  public java.sql.Date getEndDate() {
    java.util.Date dt = row.getEndDate();
    return new java.sql.Date(dt.getTime());
  }

  public java.sql.Time getEndTime() {
    java.util.Date dt = row.getEndTime();
    return new java.sql.Time(dt.getTime());
  }

  public void setEndDate(java.sql.Date newEndDate) {
    Timestamp ts_date = new Timestamp(newEndDate.getTime());
    row.setEndDate(ts_date);
  }

  public void setDeadlineTime(java.sql.Time newDeadlineTime) {
    Timestamp ts_date = new Timestamp(newDeadlineTime.getTime());
    row.setDeadlineTime(ts_date);
  }
}
