/*
 * Adapts a CALVIBEX record to the query interface. The name and query name are the record's
 * ELEMKEY and TASKKEY, updateFetched inserts the row, close re-reads it and deleteFetched deletes
 * it. The record's schema prefix is static, so each database call first sets it again to this
 * bean's own prefix or the configured one. A prefix another bean set after this one was built is
 * therefore not used. Database errors come back as DatabaseException.
 */
package app.norbelix;

import app.db.DaException;
import app.db.DbConnection;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.query2.AbstractQuery;
import app.query2.QueryOperations;

/**
 * Maps query-style operations onto a single CALVIBEX record. Every constructor also sets the
 * class-wide schema prefix, which affects all records of this class.
 */
public class CalviBexBean extends AbstractQuery implements QueryOperations {

    /**
     * The one record this bean reads and writes; every constructor creates it, so it is not null
     * afterwards.
     */
    private CalviBexRecord record;
    /** Schema of this bean, or null to use the configured prefix. */
    private String ownPrefix;

    public CalviBexBean() {
        record = new CalviBexRecord();
        record.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    }

    public CalviBexBean(CalviBexKey dId, DbConnection c) {
        record = new CalviBexRecord(dId, c);
        record.setSchemaPrefix(AppContext.instance.getSchemaPrefix());

    }

    public CalviBexBean(DbConnection c, String schemaPrefix) {
        record = new CalviBexRecord(c);
        // Kept so each later database call can restore this schema; null means every call uses
        // whatever prefix is configured at that moment.
        ownPrefix = schemaPrefix;

        if (schemaPrefix == null) {
            record.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
        } else {
            record.setSchemaPrefix(schemaPrefix);
        }
    }

    public CalviBexBean(CalviBexKey dId) {
        record = new CalviBexRecord(dId);
        record.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    }

    public String getName() {
        return record.getElemkey();
    }

    public String getQueryName() {
        return record.getTaskkey();
    }

    public void setName(String name) {
        record.setElemkey(name);
    }

    public void setQueryName(String queryName) {
        record.setTaskkey(queryName);
    }

    public void updateFetched() throws DatabaseException {

        try {
            CalviBexRecord.setSchemaPrefix(ownPrefix != null ? ownPrefix : AppContext.instance.getSchemaPrefix());
            record.addRecord();
        } catch (DaException e) {
            throw new DatabaseException(e);
        }
    }

    public void close()
            throws DatabaseException {
        try {
            CalviBexRecord.setSchemaPrefix(ownPrefix != null ? ownPrefix : AppContext.instance.getSchemaPrefix());
            // Reads the row matching the current key; when no row matches, the record throws and
            // this rethrows it as DatabaseException.
            record.retrieveRecord();
        } catch (DaException e) {
            throw new DatabaseException(e);
        }
    }

    public void deleteFetched()
            throws DatabaseException {
        try {
            CalviBexRecord.setSchemaPrefix(ownPrefix != null ? ownPrefix : AppContext.instance.getSchemaPrefix());
            record.deleteRecord();
        } catch (DaException e) {
            throw new DatabaseException(e);
        }
    }

    public DbSession getFilter() {
        // Each call creates a new session around whichever connection the record resolves: its
        // own, then the static default, then the global default.
        return new DbSession(record.getConnection());
    }

    /**
     * Sets the static default connection, so this affects every CalviBexRecord that has no
     * connection of its own, not only this bean's.
     */
    public void setFilter(DbSession session) {
        CalviBexRecord.setDefaultConnection(session.getConnection());
    }
}
