/*
 * Base class for database-product-specific connections, with a static factory that chooses the
 * subclass. create compares the product type against seven known products in a fixed order and
 * builds the matching subclass from the record set's connection and the given schema. Every
 * abstract method repeats a member of DbConnection, so each product subclass must implement the
 * whole connection contract.
 */
package app.dbaccess;

import store.DbSession;
import store.DatabaseException;

import keys.Db2Connection;

import keyvalues.MysqlConnection;

import app.docs2.SqlServerConnection;

import app.model4.OracleConnection;

import app.docs3.InstantDbConnection;

import app.support.Messages;
import app.support.ProductType;

import app.connect.PostgresConnection;

import app.keys4.HsqlConnection;

public abstract class ConnectionFactory implements DbConnection {
  /**
   * The first matching type wins. recordSet is used only after a match, but a null databaseType
   * throws NullPointerException at the first check.
   */
  public static ConnectionFactory create(ProductType databaseType, DbSession recordSet, String Schema) {
    if (databaseType.sameAs(ProductType.HSQL)) {
      return new HsqlConnection(recordSet.getConnection(), Schema);
    }

    if (databaseType.sameAs(ProductType.POSTGRESQL)) {
      return new PostgresConnection(recordSet.getConnection(), Schema);
    }

    if (databaseType.sameAs(ProductType.INSTANTDB)) {
      return new InstantDbConnection(recordSet.getConnection(), Schema);
    }

    if (databaseType.sameAs(ProductType.MYSQL)) {
      return new MysqlConnection(recordSet.getConnection(), Schema);
    }
    
    if (databaseType.sameAs(ProductType.SQL_SERVER)) {
      return new SqlServerConnection(recordSet.getConnection(), Schema);
    }

    if (databaseType.sameAs(ProductType.ORACLE)) {
      return new OracleConnection(recordSet.getConnection(), Schema);
    }

    if (databaseType.sameAs(ProductType.DB2)) {
      return new Db2Connection(recordSet.getConnection(), Schema);
    }

    // Reached only when none of the seven types match: an error message is shown and null is
    // returned instead of an exception, so callers must check for null.
    Messages.showMessage(null, true, "PRODUCT" , "INVDBASE", "", "ERROR");
    return null;
  }

  /**
   * The abstract methods below match DbConnection one for one.
   */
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

  /**
   * The lifecycle and statement methods all report failure as DatabaseException.
   */
  public abstract void open() throws DatabaseException;

  public abstract void commit() throws DatabaseException;

  public abstract void rollback() throws DatabaseException;

  public abstract void close() throws DatabaseException;

  public abstract void execute(String text, String sqlState) throws DatabaseException;

  public abstract void prepare(String sql) throws DatabaseException;

  public abstract void bind(String type, int index) throws DatabaseException;

  public abstract int count(String sqlColumn) throws DatabaseException;

}
