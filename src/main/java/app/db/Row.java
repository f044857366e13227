package app.db;

/**
 * One row of a table: a record or a key.
 */
public interface Row {
  boolean getModified();
  void setModified(boolean modified);
  void addChangeListener(java.beans.PropertyChangeListener l);
  void removeChangeListener(java.beans.PropertyChangeListener l);
  Object[] getValues();
  String[] getNames();
  String formatValue(String separator);
  /**
   * Redeclared public so rows can be copied through this interface.
   */
  Object clone();
}
