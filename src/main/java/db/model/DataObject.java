/*
 * Declares the row operations and column accessors of DataObjectSpec as abstract and adds create,
 * a factory that picks a concrete implementation for a database product. Each implementation is
 * built from the connection of the given session and the table prefix.
 */
package db.model;

import app.appli.ApplicationBean;
import app.appli2.AppliWrapper;
import app.obsario.ObsarioBean;
import app.page.PageRecord;
import app.paramdata.ParamBean;
import app.param.ParamRecordAdapter;
import app.support.ProductType;
import app.support.Messages;
import obsario.PageParamHandler;
import store.DatabaseException;
import store.DbSession;

/**
 * Base class of the per-database wrappers of a table row.
 */
public abstract class DataObject implements DataObjectSpec {

    public abstract void add() throws DatabaseException;

    public abstract void update() throws DatabaseException;

    public abstract void retrieve() throws DatabaseException;

    public abstract void delete() throws DatabaseException;

    public abstract DbSession getConnection();

    public abstract void setConnection(DbSession dbSession);

    public abstract Object getData();

    public abstract void setAcckey(String acckey);

    public abstract void setUrlnm(String urlnm);

    public abstract void setPrimkey(String primkey);

    public abstract boolean isChanged();

    public abstract String getUrlnm();

    public abstract String getAcckey();

    public abstract String getPrimkey();


    /**
     * This factory acts as a replacement for using a 'new' construct to
     * instantiate a wrapper class for the specially requested database
     */
    public static DataObject create(
        ProductType databaseType,
        DbSession defaultDbSession,
        String tableName)
    {
        // Products are tried in turn with sameAs and the first match decides; each branch calls
        // getConnection on the session only once it is chosen.
        if (databaseType.sameAs(ProductType.HSQL)) {
            return new AppliWrapper(defaultDbSession.getConnection(), tableName);
        } else if (databaseType.sameAs(ProductType.POSTGRESQL)) {
            return new ParamBean(defaultDbSession.getConnection(), tableName);
        } else if (databaseType.sameAs(ProductType.INSTANTDB)) {
            return new ApplicationBean(defaultDbSession.getConnection(), tableName);
        } else if (databaseType.sameAs(ProductType.MYSQL)) {
            return new ObsarioBean(defaultDbSession.getConnection(), tableName);
        } else if (databaseType.sameAs(ProductType.SQL_SERVER)) {
            return new PageParamHandler(
                defaultDbSession.getConnection(),
                tableName);
        } else if (databaseType.sameAs(ProductType.ORACLE)) {
            return new ParamRecordAdapter(
                defaultDbSession.getConnection(),
                tableName);
        } else if (databaseType.sameAs(ProductType.DB2)) {
            return new PageRecord(
                defaultDbSession.getConnection(),
                tableName);
        } else {
            // An unknown product shows an error message and falls through to the null return, so
            // callers have to check the result before use.
            Messages.showMessage(
                null,
                true,
                "PRODUCT",
                "INVDBASE",
                "",
                "ERROR");
        }
        // none found, unknown database name given as parameter
        return null;
    }
}
