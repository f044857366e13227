/*
 * Copies one result row into a ProgramConfig by column position: the two key columns first, then
 * directory name, file name and icon value.
 */
package tc;

class ProgramConfigMapper
    implements app.db.RowReader {
  public void readRow(app.db.Row _row, java.sql.ResultSet resultSet,
                     boolean forInsert) throws java.sql.SQLException,
      app.db.DaException {
    ProgramConfig data = (ProgramConfig) _row;
    data.setConfigName(resultSet.getString(1));
    if (resultSet.wasNull()) {
      data.setConfigName(null);
    }
    data.setExtension(resultSet.getString(2));
    if (resultSet.wasNull()) {
      data.setExtension(null);
    }
    // The update methods leave the changed-column flags and modified state alone, so a loaded row
    // does not count as an edit.
    data.updateDirectoryName(resultSet.getString(3));
    if (resultSet.wasNull()) {
      data.updateDirectoryName(null);
    }
    data.updateFileName(resultSet.getString(4));
    if (resultSet.wasNull()) {
      data.updateFileName(null);
    }
    // getShort yields 0 for a NULL column, so NULL is stored as 0.
    data.updateNicon(resultSet.getShort(5));
  }
}
