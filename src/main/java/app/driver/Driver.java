/*
 * Chooses and builds the database-specific driver for a product type and defines the operations
 * every driver must supply. create tests the type against each supported product in turn with
 * sameAs, and the first match gets a new driver built from the session's connection and the given
 * owner. An unmatched type shows an error message and yields null, so callers must check the
 * result. The abstract methods restate DriverContract, covering transactions, isolation level,
 * column reading and connection credentials.
 */
package app.driver;

import app.tkey.OracleDriver;

import store.DbSession;
import store.DatabaseException;

import app.hsql.HsqlDriver;

import app.keynumber.SqlServerDriver;

import app.raltenex.PostgresqlDriver;

import app.support.Messages;
import app.support.ProductType;

import app.assignment.MysqlDriver;

import app.keygen.NextKeyService;

import app.keys5.Db2Driver;

public abstract class Driver implements DriverContract
{
	
  /**
   * The checks run in a fixed order and return on the first sameAs match, so only one driver is
   * ever built per call.
   */
  public static Driver create(ProductType databaseType, DbSession dbSession, String owner)
	{
		if (databaseType.sameAs(ProductType.HSQL))
		{
            return new HsqlDriver(dbSession.getConnection(),owner);
		}
		else if (databaseType.sameAs(ProductType.POSTGRESQL))
		{
            return new PostgresqlDriver(dbSession.getConnection(),owner);
		}
        else if (databaseType.sameAs(ProductType.INSTANTDB))
        {
            return new NextKeyService (dbSession.getConnection(),owner);
        }
        else if (databaseType.sameAs(ProductType.MYSQL))
        {
            return new MysqlDriver(dbSession.getConnection(),owner);
        }
        else if (databaseType.sameAs(ProductType.SQL_SERVER))
        {
            return new SqlServerDriver(dbSession.getConnection(),owner);
        }
        else if (databaseType.sameAs(ProductType.ORACLE))
        {
            return new OracleDriver(dbSession.getConnection(),owner);
        }
        else if (databaseType.sameAs(ProductType.DB2))
        {
            return new  Db2Driver(dbSession.getConnection(),owner);
        }
        else
		{
			// Any other product type is reported through Messages before null is returned.
			Messages.showMessage
				(null,
				 true,
				 "PRODUCT",
				 "INVDBASE",
				 "",
				 "ERROR");

			return null;
		}
	}
	
	public abstract String readColumn(int i) throws Exception;
	public abstract void beginTransaction() throws DatabaseException;
	public abstract void commit() throws DatabaseException;
	public abstract void rollback() throws DatabaseException;

	public abstract void setIsolationLevel(int level) throws DatabaseException;

	public abstract void setUser(String user);
	public abstract void setPassword(String password);
	public abstract void setDatabaseName(String db);
	public abstract String getDatabaseName();
	public abstract String getPassword();
	public abstract String getUser();
}
