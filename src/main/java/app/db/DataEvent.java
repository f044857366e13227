package app.db;

/**
 * A row-level change reported to a DataListener.
 */
public class DataEvent extends java.util.EventObject {
  private Row row;

  /**
   * With this form getRow returns null.
   */
  public DataEvent(Object source) {
    this(source, null);
  }

  public DataEvent(Object source, Row row) {
    super(source);
    this.row = row;
  }

  public Row getRow() {
    return row;
  }
}
