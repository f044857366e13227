/*
 * Contract for a database connection. It has paired getters and setters for owner, schema, table,
 * column, filter, sort order and group, a read-only status, a record set accessor, the open,
 * commit, rollback and close lifecycle, and statement execution, preparation, binding and
 * counting.
 */
package app.dbaccess;

import store.DbSession;
import store.DatabaseException;

public interface DbConnection {
  public String getOwner();

  public String getSchema();

  public String getTable();

  public String getColumn();

  public String getFilter();

  public String getSortOrder();

  public String getGroup();

  /**
   * Status can only be read; there is no matching setter.
   */
  public String getStatus();

  public void setOwner(String value);

  public void setSchema(String value);

  public void setTable(String value);

  public void setColumn(String value);

  public void setFilter(String value);

  public void setSortOrder(String value);

  public void setGroup(String value);

  public boolean isOpen();

  public DbSession getRecordSet();

  public void setRecordSet(DbSession set);

  public void open() throws DatabaseException;

  public void commit() throws DatabaseException;

  public void rollback() throws DatabaseException;

  public void close() throws DatabaseException;

  public void execute(String text, String sqlState) throws DatabaseException;

  public void prepare(String sql) throws DatabaseException;

  /**
   * Binds a value described by a type name at a given parameter index.
   */
  public void bind(String type, int index) throws DatabaseException;

  public int count(String sqlColumn) throws DatabaseException;

}
