package app.dbaccess;

import store.DbSession;
import store.DatabaseException;

import keys.Db2Connection;

import keyvalues.MysqlConnection;

import docs2.SqlServerConnection;

import model4.OracleConnection;

import docs3.InstantDbConnection;

import app.support.Messages;
import app.support.DatabaseType;

import connect.PostgresConnection;

import keys4.HsqlConnection;

public abstract class ConnectionFactory implements DbConnection {
  /**
   * Tests each supported product in turn and returns the first match, each built from the record
   * set's value and the schema name.
   */
  public static ConnectionFactory create(DatabaseType databaseType, DbSession recordSet, String Schema) {
    if (databaseType.sameAs(DatabaseType.HSQL)) {
      return new HsqlConnection(recordSet.getValue(), Schema);
    }

    if (databaseType.sameAs(DatabaseType.POSTGRESQL)) {
      return new PostgresConnection(recordSet.getValue(), Schema);
    }

    if (databaseType.sameAs(DatabaseType.INSTANTDB)) {
      return new InstantDbConnection(recordSet.getValue(), Schema);
    }

    if (databaseType.sameAs(DatabaseType.MYSQL)) {
      return new MysqlConnection(recordSet.getValue(), Schema);
    }
    
    if (databaseType.sameAs(DatabaseType.SQL_SERVER)) {
      return new SqlServerConnection(recordSet.getValue(), Schema);
    }

    if (databaseType.sameAs(DatabaseType.ORACLE)) {
      return new OracleConnection(recordSet.getValue(), Schema);
    }

    if (databaseType.sameAs(DatabaseType.DB2)) {
      return new Db2Connection(recordSet.getValue(), Schema);
    }

    // No product matched: an error message is shown and null is returned, so callers must check
    // for null before use.
    Messages.showMessage(null, true, "PRODUCT" , "INVDBASE", "", "ERROR");
    return null;
  }

  public abstract String getOwner();

  public abstract String getSchema();

  public abstract String getTable();

  public abstract String getColumn();

  public abstract String getFilter();

  public abstract String getSortOrder();

  public abstract String getGroup();

  public abstract String getStatus();

  public abstract void setOwner(String value);

  public abstract void setSchema(String value);

  public abstract void setTable(String value);

  public abstract void setColumn(String value);

  public abstract void setFilter(String value);

  public abstract void setSortOrder(String value);

  public abstract void setGroup(String value);

  public abstract boolean isOpen();

  public abstract DbSession getRecordSet();

  public abstract void setRecordSet(DbSession set);

  public abstract void open() throws DatabaseException;

  public abstract void commit() throws DatabaseException;

  public abstract void rollback() throws DatabaseException;

  public abstract void close() throws DatabaseException;

  public abstract void execute(String text, String sqlState) throws DatabaseException;

  public abstract void prepare(String sql) throws DatabaseException;

  public abstract void bind(String type, int index) throws DatabaseException;

  public abstract int count(String sqlColumn) throws DatabaseException;

}
