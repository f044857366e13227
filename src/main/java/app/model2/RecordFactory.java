package app.model2;

import store.DbSession;

import app.support.Messages;
import app.support.ProductType;

import java.sql.Date;
import java.util.Vector;

/**
 * Base of the per-database views of a filed item (table ITEM); create and wrapAll pick the
 * implementation from the database type.
 */
public abstract class RecordFactory implements RecordFields
{
    /**
     * The view class of the database type, bound to the session's connection; prefix is the schema
     * prefix of the table (null: the program's prefix). Shows an error and returns null for an
     * unknown type.
     */
    public static RecordFactory create(ProductType type, DbSession session, String prefix)
    {
        // The checks run in this fixed order and the first match wins. The view gets the session's
        // connection, and the prefix is passed on unchanged, null included.
        if (type.sameAs(ProductType.HSQL))
            return new app.item2.ItemWrapper(session.getConnection(), prefix);
        if (type.sameAs(ProductType.POSTGRESQL))
            return new app.item5.ItemView(session.getConnection(), prefix);
        if (type.sameAs(ProductType.INSTANTDB))
            return new app.item.ItemWrapper(session.getConnection(), prefix);
        if (type.sameAs(ProductType.MYSQL))
            return new app.inventory.ItemBean(session.getConnection(), prefix);
        if (type.sameAs(ProductType.SQL_SERVER))
            return new app.item3.ItemRecord(session.getConnection(), prefix);
        if (type.sameAs(ProductType.ORACLE))
            return new db.ItemView(session.getConnection(), prefix);
        if (type.sameAs(ProductType.DB2))
            return new app.item4.ItemRecord(session.getConnection(), prefix);
        // For an unknown type the message is shown first and then null comes back, so callers must
        // check for null before using the result.
        Messages.showMessage(null, true, "PRODUCT", "INVDBASE", "", "ERROR");
        return null;
    }

    /**
     * Replaces, in place, each record the type's ITEM cursor read into rows by its view class; an
     * element of another class throws ClassCastException part way.
     */
    public static void wrapAll(Vector rows, ProductType type)
    {
        // There is no else and no message here. A type that matches nothing leaves rows as they
        // were read.
        if (type.sameAs(ProductType.HSQL))
            app.item2.ItemWrapper.wrapAll(rows);
        if (type.sameAs(ProductType.POSTGRESQL))
            app.item5.ItemView.wrapRows(rows);
        if (type.sameAs(ProductType.INSTANTDB))
            app.item.ItemWrapper.wrapAll(rows);
        if (type.sameAs(ProductType.MYSQL))
            app.inventory.ItemBean.wrapRecords(rows);
        if (type.sameAs(ProductType.SQL_SERVER))
            app.item3.ItemRecord.wrapAll(rows);
        if (type.sameAs(ProductType.ORACLE))
            db.ItemView.wrapRows(rows);
        if (type.sameAs(ProductType.DB2))
            app.item4.ItemRecord.wrapAll(rows);
    }

    /**
     * These getters are redeclared from RecordFields and keep its column mapping. For example,
     * getPrimkey returns AUTHORFIRSTNAME, getDebut returns CREATIONDATE and getFin returns
     * MODIFDATA.
     */
    public abstract String getPrimkey();

    public abstract String getEtat();

    public abstract String getIntitule();

    public abstract String getDescription();

    public abstract String getResultat();

    public abstract String getVersion();

    public abstract Date getDebut();

    public abstract String getOwner();

    public abstract String getCreated();

    public abstract String getUpdated();

    public abstract String getGroup();

    public abstract String getStatus();

    public abstract Date getFin();

    public abstract String getLabel();

    public abstract String getNote();

    public abstract String getCode();

    public abstract String getName();
}
