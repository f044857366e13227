package keys2;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;
import app.db.BlobData;
import app.store.AbstractStore;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;

/**
 * MAILDB row on MySQL behind the AbstractStore contract. Columns: userName=PRIMKEY,
 * databaseName=COD, hostName=TYPE, serverName=PGDIR, description=PGNAME, alias=FILENAME. open runs
 * retrieve (SELECT), commit runs add (INSERT), close runs update (UPDATE), rollback runs delete
 * (DELETE). By column: setProperty(name, value) sets the named column (DATA: the path of its
 * file), lookupIndex(name) gives its position (1 = PRIMKEY), setParameter(value, position) sets
 * the column at that position. addColumn(newKey) moves the stored row to a new key and
 * setFetchSize(seconds) reads the row locked.
 */
public class MySqlStore extends AbstractStore {

    /**
     * Every getter and setter below goes through this one row; the store keeps no values of its
     * own.
     */
    private MailRecord record;

    public MySqlStore(DbConnection connection, String prefix) {
        this(null, connection, prefix);
    }

    public MySqlStore(PrimKey key, DbConnection connection, String prefix) {
        record = new MailRecord(key, connection);
        // The prefix is static on the record class; null means the program's prefix.
        if (prefix == null) MailRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
        else MailRecord.setSchemaPrefix(prefix);
    }

    public String getUserName() {
        return record.getPrimkey();
    }

    public String getDatabaseName() {
        return record.getCod();
    }

    public String getHostName() {
        return record.getType();
    }

    public String getServerName() {
        return record.getPgdir();
    }

    public String getDescription() {
        return record.getPgname();
    }

    public String getAlias() {
        return record.getFilename();
    }

    public void setUserName(String value) {
        record.setPrimkey(value);
    }

    public void setDatabaseName(String value) {
        record.setCod(value);
    }

    public void setHostName(String value) {
        record.setType(value);
    }

    public void setServerName(String value) {
        record.setPgdir(value);
    }

    public void setDescription(String value) {
        record.setPgname(value);
    }

    public void setAlias(String value) {
        record.setFilename(value);
    }

    /**
     * True means the row holds changes not yet written; it says nothing about a connection.
     */
    public boolean isOpen() {
        return record.isModified();
    }

    /**
     * A copy of this wrapper over a copy of its row.
     */
    public Object getValue() {
        // The copy is built by the private constructor, so the static schema prefix stays as
        // already set.
        return new MySqlStore((MailRecord) record.clone());
    }

    /**
     * Sets no schema prefix; the copy uses the one already set on the record class.
     */
    private MySqlStore(MailRecord copy) {
        record = copy;
    }

    public DbSession getCursor() {
        // A new session over the row's connection on each call.
        return new DbSession(record.getConnection());
    }

    /**
     * Makes the session's connection the default of every MAILDB record.
     */
    public void setCursor(DbSession cursor) {
        MailRecord.setDefaultConnection(cursor.getConnection());
    }

    public void open() throws DatabaseException {
        try {
            record.retrieve();
        } catch (DaException e) {
            throw new DatabaseException(e);
        } catch (EmptyStackException e) {
            throw e;
        } catch (NoSuchElementException e) {
            throw e;
        }
    }

    public void commit() throws DatabaseException {
        try {
            record.add();
        } catch (DaException e) {
            throw new DatabaseException(e);
        } catch (EmptyStackException e) {
            throw e;
        } catch (NoSuchElementException e) {
            throw e;
        }
    }

    public void close() throws DatabaseException {
        try {
            record.update();
        } catch (DaException e) {
            throw new DatabaseException(e);
        } catch (EmptyStackException e) {
            throw e;
        } catch (NoSuchElementException e) {
            throw e;
        }
    }

    public void rollback() throws DatabaseException {
        try {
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
     * Moves the stored row to the key colName (UPDATE of the key and the changed columns).
     */
    public void addColumn(String colName) throws DatabaseException {
        try {
            // The string is wrapped as a new PrimKey; no length check happens here.
            record.update(new PrimKey(colName));
        } catch (DaException e) {
            throw new DatabaseException(e);
        } catch (EmptyStackException e) {
            throw e;
        } catch (NoSuchElementException e) {
            throw e;
        }
    }

    /**
     * Reads the row and locks it, waiting at most fetchSize seconds.
     */
    public void setFetchSize(int fetchSize) throws DatabaseException {
        try {
            record.retrieveForUpdate(fetchSize);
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
    public void setProperty(String name, String value) throws DatabaseException {
        // An unknown name throws in lookupIndex, so no column is touched.
        setParameter(value, lookupIndex(name));
    }

    /**
     * Sets the column at position idx (1 = PRIMKEY) to paramName.
     */
    public void setParameter(String paramName, int idx) throws DatabaseException {
        // Positions follow lookupIndex: for example "pgdir" gives 4 and reaches setServerName.
        // Anything outside 1 to 7 throws.
        switch (idx) {
        case 1: setUserName(paramName); break;
        case 2: setDatabaseName(paramName); break;
        case 3: setHostName(paramName); break;
        case 4: setServerName(paramName); break;
        case 5: setDescription(paramName); break;
        case 6: setAlias(paramName); break;
        // Only DATA takes the value as the path of a new BlobData; the other columns store the
        // string itself.
        case 7: record.setData(new BlobData(paramName)); break;
        default: throw new DatabaseException(new DaException("INVALID_VALUE", " " + idx));
        }
    }

    /**
     * The position of the named column (1 = PRIMKEY), case ignored.
     */
    public int lookupIndex(String paramName) throws DatabaseException {
        // The order must stay in step with the cases of setParameter; the result is the array
        // index plus one.
        String[] names = { "PRIMKEY", "COD", "TYPE", "PGDIR", "PGNAME", "FILENAME", "DATA" };
        for (int i = 0; i < names.length; i++)
            if (names[i].equalsIgnoreCase(paramName)) return i + 1;
        throw new DatabaseException(new DaException("INVALID_VALUE", " " + paramName));
    }

    /**
     * The file that holds the DATA column: written by commit and close, filled by open.
     */
    public BlobData getData() {
        return record.getData();
    }

}
