package core;

import store.DbSession;

import app.support.Messages;
import app.support.ProductType;

import java.util.Vector;

/**
 * Base of the per-database hierarchy elements (table SOLDEREX); create and wrapAll pick the
 * implementation from the database type.
 */
public abstract class AbstractRecord implements Record
{
    /**
     * The element class of the database type, bound to the session's connection; prefix is the
     * schema prefix of the table (null: the program's prefix). Shows an error and returns null for
     * an unknown type.
     */
    public static AbstractRecord create(ProductType type, DbSession session, String prefix)
    {
        // The first matching type returns at once. Each element class gets the session's
        // connection, not the session, and prefix as given.
        if (type.sameAs(ProductType.HSQL))
            return new app.hierarchy3.RecordBean(session.getConnection(), prefix);
        if (type.sameAs(ProductType.POSTGRESQL))
            return new db.solderex.AuthorRecord(session.getConnection(), prefix);
        if (type.sameAs(ProductType.INSTANTDB))
            return new hierarchy.HierarchyRow(session.getConnection(), prefix);
        if (type.sameAs(ProductType.MYSQL))
            return new app.solderex.RecordModel(session.getConnection(), prefix);
        if (type.sameAs(ProductType.SQL_SERVER))
            return new app.hierarchy.RecordWrapper(session.getConnection(), prefix);
        if (type.sameAs(ProductType.ORACLE))
            return new app.hierarchy2.HierarchyRowForm(session.getConnection(), prefix);
        if (type.sameAs(ProductType.DB2))
            return new app.hierarchy4.RecordWrapper(session.getConnection(), prefix);
        // Reached for any other type: the error is shown here and null is returned without an
        // exception, so callers must test for null.
        Messages.showMessage(null, true, "PRODUCT", "INVDBASE", "", "ERROR");
        return null;
    }

    /**
     * Replaces, in place, each record the type's cursor read into rows by its element class; an
     * element of another class throws ClassCastException part way.
     */
    public static void wrapAll(Vector rows, ProductType type)
    {
        // Separate tests with no return: an unknown type matches none and leaves rows as they are,
        // with no message, unlike create.
        if (type.sameAs(ProductType.HSQL))
            app.hierarchy3.RecordBean.wrapAll(rows);
        if (type.sameAs(ProductType.POSTGRESQL))
            db.solderex.AuthorRecord.wrapAll(rows);
        if (type.sameAs(ProductType.INSTANTDB))
            hierarchy.HierarchyRow.wrapAll(rows);
        if (type.sameAs(ProductType.MYSQL))
            app.solderex.RecordModel.wrapAll(rows);
        if (type.sameAs(ProductType.SQL_SERVER))
            app.hierarchy.RecordWrapper.wrapAll(rows);
        if (type.sameAs(ProductType.ORACLE))
            app.hierarchy2.HierarchyRowForm.wrapRows(rows);
        if (type.sameAs(ProductType.DB2))
            app.hierarchy4.RecordWrapper.wrapRecords(rows);
    }
}
