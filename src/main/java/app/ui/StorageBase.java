/*
 * Abstract serializable contract for a storage backend keyed by string identifiers: subclasses
 * check, store from a stream, remove and export records, flush, switch read-only mode and open a
 * session that yields search criteria.
 */
package app.ui;

import store.DatabaseException;
import store.DbSession;

import java.io.InputStream;
import java.io.Serializable;

/**
 * Abstract storage backend.
 */
public abstract class StorageBase implements Serializable {
    public abstract void flush() throws DatabaseException;

    public abstract boolean exists(String identifier);

    public abstract boolean storeStream(String identifier, InputStream input);

    public abstract boolean isReady();

    public abstract boolean isClosed();

    public abstract String exportRecord(
        String identifier,
        DbSession session,
        String outputFormat,
        String targetPath,
        String options
    ) throws DatabaseException;

    /**
     * Flushing, exporting and switching read-only mode are the operations declared to throw
     * DatabaseException.
     */
    public abstract boolean setReadOnly(boolean readOnly) throws DatabaseException;

    public abstract void remove(String identifier);

    public abstract SearchCriteria openSession(boolean readOnlyFlag);
}
