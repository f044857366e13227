/*
 * Chooses a database handle for a product type: create compares the type with each supported
 * ProductType in turn and builds the matching handle from the session's JDBC connection and the
 * table name. An unrecognised type shows the INVDBASE error message and yields null, so callers
 * must check the result.
 */
package dbhandle;

import store.DbSession;

import app.key2.ClusterHandle;

import app.keys2.EmbeddedHandle;

import app.support.ProductType;
import app.support.Messages;

import mail.RemoteHandle;

import app.mail2.LinkHandle;

import app.primarykey2.PlainHandle;

import app.keys7.OracleHandle;

import app.connect2.ServerHandle;

public abstract class DatabaseHandle implements DatabaseHandleApi {

    /**
     * Only the session's connection and the table name reach the handle; the session object itself
     * is not passed on.
     */
    public static DatabaseHandle create (ProductType databaseType, DbSession session, String table) {
	if (databaseType.sameAs(ProductType.HSQL)) {
	    return new PlainHandle(session.getConnection(), table);
	} else if (databaseType.sameAs(ProductType.POSTGRESQL)) {
	    return new ServerHandle(session.getConnection(), table);
	} if (databaseType.sameAs(ProductType.INSTANTDB)) {
	    return new LinkHandle(session.getConnection(), table);
	} else if (databaseType.sameAs(ProductType.MYSQL)) {
	    return new ClusterHandle(session.getConnection(), table);
	} else if (databaseType.sameAs(ProductType.SQL_SERVER)) {
	    return new EmbeddedHandle(session.getConnection(), table);
	} else if (databaseType.sameAs(ProductType.ORACLE)) {
	    return new RemoteHandle(session.getConnection(), table);
	} else if (databaseType.sameAs(ProductType.DB2)) {
	    return new OracleHandle(session.getConnection(), table);
	} else {
	    // Every earlier branch returns, so this is reached only when none of the seven product
	    // types matched.
	    Messages.showMessage (null, true, "PRODUCT", "INVDBASE", "", "ERROR");
	    return null;
	}
    }

}
