/*
 * Chooses a concrete item implementation for each database product and binds it to a session's
 * connection, and declares the accessors and lifecycle operations each implementation supplies.
 * Callers go through create, which tests the product type against seven products in a fixed order
 * and builds the matching class from the session's connection and the given name. An unknown
 * product shows an error message and yields null, so callers must check the result before calling
 * open, update, delete or close.
 */
package app.item6;

import store.DbSession;
import store.DatabaseException;

import renronor.MetadataAccessor;

import app.renronor.UserSession;

import app.braverel.PersonNameWrapper;

import app.alnera.NameHandle;

import braverel.NameRecord;

import app.support.Messages;
import app.support.ProductType;

import app.selratec.OracleRecord;

import app.obvemex.NameKeyBean;

public abstract class AbstractItem implements Item {
    /**
     * dbType must not be null, since sameAs is called on it. conn is dereferenced only after a
     * product matches, so a null conn with an unknown product still reaches the error path and
     * does not throw.
     */
    public static AbstractItem create(ProductType dbType, DbSession conn, String name) {
        if (dbType.sameAs(ProductType.HSQL)) {
            return new NameRecord(conn.getConnection(), name);
        } else if (dbType.sameAs(ProductType.POSTGRESQL)) {
            return new PersonNameWrapper(conn.getConnection(), name);
        } else if (dbType.sameAs(ProductType.INSTANTDB)) {
            return new NameHandle(conn.getConnection(), name);
        } else if (dbType.sameAs(ProductType.MYSQL)) {
            return new MetadataAccessor(conn.getConnection(), name);
        } else if (dbType.sameAs(ProductType.SQL_SERVER)) {
            return new NameKeyBean(conn.getConnection(), name);
        } else if (dbType.sameAs(ProductType.ORACLE)) {
            return new OracleRecord(conn.getConnection(), name);
        } else if (dbType.sameAs(ProductType.DB2)) {
            return new UserSession(conn.getConnection(), name);
        }
        // Reached only when none of the seven products matched. The message has a null parent and
        // the keys PRODUCT and INVDBASE, and null is returned rather than an exception thrown.
        Messages.showMessage(null, true, "PRODUCT", "INVDBASE", "", "ERROR");
        return null;
    }

    public abstract String getName();
    public abstract String getType();
    public abstract String getDirName();
    public abstract String getPostit();
    public abstract String getObjet();
    public abstract void   setName(String name);
    public abstract void   setType(String type);
    public abstract void   setDirName(String dirName);
    public abstract void   setPostit(String postit);
    public abstract void   setObjet(String objet);
    public abstract DbSession getConnection();

    public abstract boolean isModified();

    /**
     * These lifecycle operations report database failures by throwing DatabaseException; none of
     * them returns a status.
     */
    public abstract void close() throws DatabaseException;
    public abstract void update() throws DatabaseException;
    public abstract void open() throws DatabaseException;
    public abstract void delete() throws DatabaseException;

}
