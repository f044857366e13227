package app.db;

/**
 * Property-change support of an ObservableModel (keys and records) or a cursor.
 */
public class ChangeSupport extends java.beans.PropertyChangeSupport {
  /**
   * The source given here is reported by every event this support fires.
   */
  public ChangeSupport(Object source) {
    super(source);
  }
}
