package app.db;

/**
 * Reads the current row of a cursor's result set into a row object.
 */
public interface RowReader {
  /**
   * Declares SQLException so readers can call ResultSet getters directly.
   */
  void readRow(Row row, java.sql.ResultSet rs, boolean newRow) throws java.sql.SQLException, DaException;
}
