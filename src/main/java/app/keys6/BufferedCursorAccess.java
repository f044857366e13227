package app.keys6;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;
import app.db.BlobData;
import app.dbaccess2.AbstractCursorAccess;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;

/**
 * FILEDB row on InstantDB behind the AbstractCursorAccess contract. Columns: primKey=PRIMKEY,
 * originKey=COD, type=TYPE, release=PGDIR, version=PGNAME, name=FILENAME. fetchNext runs retrieve
 * (SELECT), closeCursor runs add (INSERT), updateRow runs update (UPDATE), deleteRow runs delete
 * (DELETE). By column: setStringField(name, value) sets the named column (DATA: the path of its
 * file), getIntField(name) gives its position (1 = PRIMKEY), setIntField(value, position) sets the
 * column at that position. clearField(newKey) moves the stored row to a new key and
 * setPosition(seconds) reads the row locked.
 */
public class BufferedCursorAccess extends AbstractCursorAccess {

    /**
     * The row this wrapper reads and writes. Every accessor delegates to it.
     */
    private FileDbRecord record;

    /**
     * Kept per wrapper because the record class holds a single prefix shared by all records.
     */
    private String schemaPrefix;

    public BufferedCursorAccess(DbConnection connection, String prefix) {
        // A null key becomes an empty key inside FileDbRecord.
        this(null, connection, prefix);
    }

    public BufferedCursorAccess(PrimaryKey key, DbConnection connection, String prefix) {
        record = new FileDbRecord(key, connection);
        // The prefix is static on the record class; null means the program's prefix.
        schemaPrefix = prefix == null ? AppContext.instance.getSchemaPrefix() : prefix;
        FileDbRecord.setSchemaPrefix(schemaPrefix);
    }

    public String getPrimKey() {
        return record.getPrimkey();
    }

    public String getOriginKey() {
        return record.getCod();
    }

    public String getType() {
        return record.getType();
    }

    public String getRelease() {
        return record.getPgdir();
    }

    public String getVersion() {
        return record.getPgname();
    }

    public String getName() {
        return record.getFilename();
    }

    public void setPrimKey(String value) {
        record.setPrimkey(value);
    }

    public void setOriginKey(String value) {
        record.setCod(value);
    }

    public void setType(String value) {
        record.setType(value);
    }

    public void setRelease(String value) {
        record.setPgdir(value);
    }

    public void setVersion(String value) {
        record.setPgname(value);
    }

    public void setName(String value) {
        record.setFilename(value);
    }

    public boolean isChanged() {
        return record.isModified();
    }

    /**
     * A copy of this wrapper over a copy of its row.
     */
    public Object getKeyValue() {
        // The private constructor leaves the shared prefix alone, so the copy's prefix is set by
        // hand here.
        BufferedCursorAccess copy = new BufferedCursorAccess((FileDbRecord) record.clone());
        copy.schemaPrefix = schemaPrefix;
        return copy;
    }

    private BufferedCursorAccess(FileDbRecord copy) {
        record = copy;
    }

    public DbSession getConnection() {
        // A new session on each call. It wraps the connection the record resolves: its own, the
        // class default, or the program default.
        return new DbSession(record.getConnection());
    }

    /**
     * Makes the session's connection the default of every FILEDB record.
     */
    public void setConnection(DbSession connect) {
        // This reaches the records of every wrapper that has no connection of its own, not only
        // this one.
        FileDbRecord.setDefaultConnection(connect.getConnection());
    }

    public void fetchNext() throws DatabaseException {
        try {
            // Set again before each statement because another wrapper may have changed the shared
            // prefix since construction.
            FileDbRecord.setSchemaPrefix(schemaPrefix);
            record.retrieve();
        } catch (DaException e) {
            // Only DaException is wrapped. The two unchecked exceptions below are rethrown as they
            // are.
            throw new DatabaseException(e);
        } catch (EmptyStackException e) {
            throw e;
        } catch (NoSuchElementException e) {
            throw e;
        }
    }

    public void closeCursor() throws DatabaseException {
        try {
            FileDbRecord.setSchemaPrefix(schemaPrefix);
            // A null key, or one over 10 characters, fails before anything is written.
            record.add();
        } catch (DaException e) {
            throw new DatabaseException(e);
        } catch (EmptyStackException e) {
            throw e;
        } catch (NoSuchElementException e) {
            throw e;
        }
    }

    public void updateRow() throws DatabaseException {
        try {
            FileDbRecord.setSchemaPrefix(schemaPrefix);
            record.update();
        } catch (DaException e) {
            throw new DatabaseException(e);
        } catch (EmptyStackException e) {
            throw e;
        } catch (NoSuchElementException e) {
            throw e;
        }
    }

    public void deleteRow() throws DatabaseException {
        try {
            FileDbRecord.setSchemaPrefix(schemaPrefix);
            record.delete();
        } catch (DaException e) {
            throw new DatabaseException(e);
        } catch (EmptyStackException e) {
            throw e;
        } catch (NoSuchElementException e) {
            throw e;
        }
    }

    /**
     * Moves the stored row to the key column (UPDATE of the key and the changed columns).
     */
    public void clearField(String column) throws DatabaseException {
        try {
            FileDbRecord.setSchemaPrefix(schemaPrefix);
            // Here column is the new key value. The record takes it only after exactly one row has
            // changed.
            record.update(new PrimaryKey(column));
        } catch (DaException e) {
            throw new DatabaseException(e);
        } catch (EmptyStackException e) {
            throw e;
        } catch (NoSuchElementException e) {
            throw e;
        }
    }

    /**
     * Reads the row and locks it, waiting at most value seconds.
     */
    public void setPosition(int value) throws DatabaseException {
        try {
            FileDbRecord.setSchemaPrefix(schemaPrefix);
            // The value goes to setQueryTimeout. 0 means no limit, and a negative value fails as a
            // DatabaseException.
            record.retrieveForUpdate(value);
        } catch (DaException e) {
            throw new DatabaseException(e);
        } catch (EmptyStackException e) {
            throw e;
        } catch (NoSuchElementException e) {
            throw e;
        }
    }

    /**
     * Sets the named column (primkey, cod, type, pgdir, pgname, filename, data).
     */
    public void setStringField(String column, String value) throws DatabaseException {
        // An unknown name throws before any column is set.
        setIntField(value, getIntField(column));
    }

    /**
     * Sets the column at position value (1 = PRIMKEY) to column.
     */
    public void setIntField(String column, int value) throws DatabaseException {
        // Here column holds the value and value the position. The positions follow the name order
        // in getIntField.
        switch (value) {
        case 1: setPrimKey(column); break;
        case 2: setOriginKey(column); break;
        case 3: setType(column); break;
        case 4: setRelease(column); break;
        case 5: setVersion(column); break;
        case 6: setName(column); break;
        // DATA takes the string as the path of a new BlobData.
        case 7: record.setData(new BlobData(column)); break;
        // Any other position, such as 0 or 8, is rejected.
        default: throw new DatabaseException(new DaException("INVALID_VALUE", " " + value));
        }
    }

    /**
     * The position of the named column (1 = PRIMKEY), case ignored.
     */
    public int getIntField(String column) throws DatabaseException {
        // This order must match the switch in setIntField, so "data" gives 7. A null name matches
        // nothing and throws.
        String[] names = { "PRIMKEY", "COD", "TYPE", "PGDIR", "PGNAME", "FILENAME", "DATA" };
        for (int i = 0; i < names.length; i++)
            if (names[i].equalsIgnoreCase(column)) return i + 1;
        throw new DatabaseException(new DaException("INVALID_VALUE", " " + column));
    }

    /**
     * The file that holds the DATA column: written by closeCursor and updateRow, filled by fetchNext.
     */
    public BlobData getData() {
        // The record's own blob, so changes made to it are seen by the record.
        return record.getData();
    }

}
