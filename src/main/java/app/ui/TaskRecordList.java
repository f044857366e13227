package app.ui;

import java.util.Date;
import java.util.Vector;

/**
 * container for result objects
 */
public class TaskRecordList {

  /**
   * Held apart from records; setDate and hasPrimary check it as well as the list.
   */
  private TaskRecord current = null;
  private Vector records;
  private String label = "";
  private static int lastId = 0;

  public TaskRecordList() {
    records = new Vector();
  }

  public void setCurrent(TaskRecord record) {
    current = record;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public TaskRecord getCurrent() {
    return current;
  }

  public void add(TaskRecord record) {
    records.addElement(record);
  }

  public int size() {
    return records.size();
  }

  /**
   * Returns null past the end and for a record with an override and an empty result. A negative
   * index still throws.
   */
  public TaskRecord get(int i) {

    if (i >= records.size())
      return null;

    TaskRecord record = (TaskRecord) records.elementAt(i);

    if (record.getResultOverride() != null && record.getResult() != null &&
        record.getResult().length() <= 0)
      return null;

    return record;

  }

  /**
   * Out-of-range indexes past the end are ignored rather than growing the list.
   */
  public void set(int i, TaskRecord record) {

    if (i >= records.size())
      return;

    records.setElementAt(record, i);

  }

  /**
   * Only records with result code STATUS_ACTIVE get the date, current included.
   */
  public void setDate(Date date) {

    TaskRecord record = current;

    if (record != null) {
      if (record.getResultCode() == TaskRecord.STATUS_ACTIVE)
        record.setDate(date); // just primary arcs
    }

    for (int i = 0, n = records.size(); i < n; i++) {
      record = (TaskRecord) records.elementAt(i);

      if (record != null) {
        if (record.getResultCode() == TaskRecord.STATUS_ACTIVE)
          record.setDate(date); // just primary arcs
      }
    }

  }

  /**
   * Index -1 means the current record; indexes past the end change nothing.
   */
  public void setDateAt(Date date, int index) {

    TaskRecord record = null;

    if (index == -1)
      record = current;

    else if (index < records.size())
      record = (TaskRecord) records.elementAt(index);

    if (record != null)
      record.setDate(date);

  }

  /**
   * @return false if list does not have any valid primary arc result
   */

  public boolean hasPrimary() {

    boolean exists = false;

    TaskRecord record = current;
    if (record != null && record.getResultCode() == TaskRecord.STATUS_ACTIVE)
      return true;

    // Unlike setDate, a null element in records would throw here.
    for (int i = 0, n = records.size(); i < n && !exists; i++) {
      record = (TaskRecord) records.elementAt(i);
      if (record.getResultCode() == TaskRecord.STATUS_ACTIVE)
        exists = true;
    }

    return exists;

  }

  /**
   * Running number of the items filed from mail lists, one sequence for the program run, so the
   * mails archived in one run get distinct numbers.
   */
  public int getNextId() {
    synchronized (TaskRecordList.class) {
      return ++lastId;
    }
  }

}
