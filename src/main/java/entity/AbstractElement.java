/*
 * Defines the element type whose subclasses share the same text fields and each work with one
 * database product, and chooses which subclass to build. create and fillList both test the
 * ProductType against the same seven products in the same order, and the matching product decides
 * which class from the query packages is used. Callers get an instance from create, then use the
 * field accessors and the update, select, delete and open actions declared here and in
 * ElementData.
 */
package entity;

import store.DatabaseException;
import store.DbSession;

import app.query.QueryBean;

import app.query3.QueryProxy;

import app.query4.QueryRow;

import app.query5.QueryRecordView;

import app.query6.QueryWrapper;

import app.query7.QueryRowWrapper;

import app.support.ProductType;
import app.support.Messages;

import java.util.Vector;

public abstract class AbstractElement implements ElementData
{
    public abstract void update() throws DatabaseException;

    public abstract void select() throws DatabaseException;

    public abstract void delete() throws DatabaseException;

    public abstract void open() throws DatabaseException;

    public abstract void setConnection(DbSession dbsession);

    public abstract DbSession getConnection();

    // Creates the element implementation matching the database type; shows an error and returns null for unknown types
    public static AbstractElement create(ProductType databasetype, DbSession dbsession, String s)
    {
        if(databasetype.sameAs(ProductType.HSQL))
            return new QueryProxy(dbsession.getConnection(), s);
        if(databasetype.sameAs(ProductType.POSTGRESQL))
            return new QueryRow(dbsession.getConnection(), s);
        if(databasetype.sameAs(ProductType.INSTANTDB))
            return new QueryRowWrapper(dbsession.getConnection(), s);
        // Fully qualified to tell query.QueryRowWrapper apart from the imported
        // app.query7.QueryRowWrapper used for INSTANTDB.
        if(databasetype.sameAs(ProductType.MYSQL))
            return new query.QueryRowWrapper(dbsession.getConnection(), s);
        if(databasetype.sameAs(ProductType.SQL_SERVER))
            return new QueryBean(dbsession.getConnection(), s);
        if(databasetype.sameAs(ProductType.ORACLE))
            return new QueryWrapper(dbsession.getConnection(), s);
        if(databasetype.sameAs(ProductType.DB2))
            return new QueryRecordView(dbsession.getConnection(), s);
        // Each branch above returns, so the first match wins and only an unmatched type gets here.
        Messages.showMessage(null, true, "PRODUCT", "INVDBASE", "", "ERROR");
        return null;
    }

    public abstract void setTypelem(String s);

    public abstract void setType(String s);

    public abstract void setName(String s);

    public abstract void setDirname(String s);

    public abstract void setNbcont(String s);

    public abstract void setRef1(String s);

    public abstract String getDirname();

    public abstract String getName();

    public abstract String getType();

    public abstract String getPostit();

    public abstract String getTypelem();

    public abstract String getNbcont();

    public abstract String getRef1();

    public abstract void setPostit(String s);

    public abstract void setCod(String s);

    public abstract String getCod();

    /**
     * Hands the vector to the static wrap method of the class for the given product. Unlike
     * create, the checks are separate ifs with no return, and an unmatched product leaves the
     * vector untouched with no message.
     */
    public static void fillList(Vector vector, ProductType databasetype)
    {
        if(databasetype.sameAs(ProductType.HSQL))
            QueryProxy.wrapAll(vector);
        if(databasetype.sameAs(ProductType.POSTGRESQL))
            QueryRow.wrapAll(vector);
        if(databasetype.sameAs(ProductType.INSTANTDB))
            QueryRowWrapper.wrapRows(vector);
        if(databasetype.sameAs(ProductType.MYSQL))
            query.QueryRowWrapper.wrapRows(vector);
        if(databasetype.sameAs(ProductType.SQL_SERVER))
            QueryBean.wrapAll(vector);
        if(databasetype.sameAs(ProductType.ORACLE))
            QueryWrapper.wrapAll(vector);
        if(databasetype.sameAs(ProductType.DB2))
            QueryRecordView.wrapRows(vector);
    }
}
