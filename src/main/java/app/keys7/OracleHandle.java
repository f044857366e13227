package app.keys7;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;
import dbhandle.DatabaseHandle;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;

/**
 * MAILFILE row on DB2 behind the DatabaseHandle contract. Columns: driverName=PRIMKEY, url=COD,
 * userName=TYPE, databaseName=PGDIR, password=PGNAME, schema=DIRNAME, charset=FILENAME. begin runs
 * retrieve (SELECT), commit runs add (INSERT), close runs update (UPDATE), rollback runs delete
 * (DELETE). By column: setParameter(name, value) sets the named column, findColumn(name) gives its
 * position (1 = PRIMKEY), setIntParameter(value, position) sets the column at that position.
 * executeStatement(newKey) moves the stored row to a new key and setIsolation(seconds) reads the
 * row locked.
 */
public class OracleHandle extends DatabaseHandle {

    /**
     * The one MAILFILE row this handle works on. Every getter and setter reads or writes this
     * object, and nothing reaches the database until begin, commit, close, rollback,
     * executeStatement or setIsolation runs.
     */
    private MailFile record;

    private final String tablePrefix;

    /**
     * This runs before every statement because the prefix is shared by all MAILFILE records, and
     * another handle may have changed it since this one was built.
     */
    private void usePrefix() {
        MailFile.setSchemaPrefix(tablePrefix);
    }

    public OracleHandle(DbConnection connection, String prefix) {
        this(null, connection, prefix);
    }

    public OracleHandle(AppliKey key, DbConnection connection, String prefix) {
        record = new MailFile(key, connection);
        // The prefix is static on the record class, so each operation sets it again; null means the program's prefix.
        if (prefix == null) tablePrefix = AppContext.instance.getSchemaPrefix();
        else tablePrefix = prefix;
        // Set once here as well, so the record class holds this handle's prefix straight after
        // construction.
        MailFile.setSchemaPrefix(tablePrefix);
    }

    public String getDriverName() {
        return record.getPrimkey();
    }

    public String getUrl() {
        return record.getCod();
    }

    public String getUserName() {
        return record.getType();
    }

    public String getDatabaseName() {
        return record.getPgdir();
    }

    public String getPassword() {
        return record.getPgname();
    }

    public String getSchema() {
        return record.getDirname();
    }

    public String getCharset() {
        return record.getFilename();
    }

    public void setDriverName(String value) {
        record.setPrimkey(value);
    }

    public void setUrl(String value) {
        record.setCod(value);
    }

    public void setUserName(String value) {
        record.setType(value);
    }

    public void setDatabaseName(String value) {
        record.setPgdir(value);
    }

    public void setPassword(String value) {
        record.setPgname(value);
    }

    public void setSchema(String value) {
        record.setDirname(value);
    }

    public void setCharset(String value) {
        record.setFilename(value);
    }

    /**
     * The row as text, the columns joined by ".".
     */
    public String getDescription() {
        return record.toString();
    }

    /**
     * This is true when the row has unsaved column changes. It says nothing about a connection
     * being open.
     */
    public boolean isOpen() {
        return record.isModified();
    }

    /**
     * Each call wraps the record's connection in a new DbSession.
     */
    public DbSession getSession() {
        return new DbSession(record.getConnection());
    }

    /**
     * Makes the session's connection the default of every MAILFILE record.
     */
    public void setSession(DbSession session) {
        MailFile.setDefaultConnection(session.getConnection());
    }

    /**
     * Only DaException is wrapped in DatabaseException. EmptyStackException and
     * NoSuchElementException pass through unchanged, and the other operations below follow the
     * same rule.
     */
    public void begin() throws DatabaseException {
        try {
            usePrefix();
            record.retrieve();
        } catch (DaException e) {
            throw new DatabaseException(e);
        } catch (EmptyStackException e) {
            throw e;
        } catch (NoSuchElementException e) {
            throw e;
        }
    }

    /**
     * This INSERTs the current column values.
     */
    public void commit() throws DatabaseException {
        try {
            usePrefix();
            record.add();
        } catch (DaException e) {
            throw new DatabaseException(e);
        } catch (EmptyStackException e) {
            throw e;
        } catch (NoSuchElementException e) {
            throw e;
        }
    }

    /**
     * This UPDATEs the row that the record's current key names.
     */
    public void close() throws DatabaseException {
        try {
            usePrefix();
            record.update();
        } catch (DaException e) {
            throw new DatabaseException(e);
        } catch (EmptyStackException e) {
            throw e;
        } catch (NoSuchElementException e) {
            throw e;
        }
    }

    /**
     * This DELETEs the row that the record's current key names.
     */
    public void rollback() throws DatabaseException {
        try {
            usePrefix();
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
     * Moves the stored row to the key sql (UPDATE of the key and the changed columns).
     */
    public void executeStatement(String sql) throws DatabaseException {
        try {
            usePrefix();
            // sql is used as the value of the new key and is never run as SQL text.
            record.update(new AppliKey(sql));
        } catch (DaException e) {
            throw new DatabaseException(e);
        } catch (EmptyStackException e) {
            throw e;
        } catch (NoSuchElementException e) {
            throw e;
        }
    }

    /**
     * Reads the row and locks it, waiting at most isolation seconds.
     */
    public void setIsolation(int isolation) throws DatabaseException {
        try {
            usePrefix();
            record.retrieveForUpdate(isolation);
        } catch (DaException e) {
            throw new DatabaseException(e);
        } catch (EmptyStackException e) {
            throw e;
        } catch (NoSuchElementException e) {
            throw e;
        }
    }

    /**
     * Sets the named column (primkey, cod, type, pgdir, pgname, dirname, filename).
     */
    public void setParameter(String debug, String debugFormat) throws DatabaseException {
        // findColumn runs first, so an unknown name throws before any column is changed.
        setIntParameter(debugFormat, findColumn(debug));
    }

    /**
     * Sets the column at position mysqlType (1 = PRIMKEY) to dataType.
     */
    public void setIntParameter(String dataType, int mysqlType) throws DatabaseException {
        // The positions follow findColumn's order, so findColumn("pgdir") gives 4, which sets
        // databaseName (PGDIR). Any number outside 1 to 7 throws INVALID_VALUE with that number.
        switch (mysqlType) {
        case 1: setDriverName(dataType); break;
        case 2: setUrl(dataType); break;
        case 3: setUserName(dataType); break;
        case 4: setDatabaseName(dataType); break;
        case 5: setPassword(dataType); break;
        case 6: setSchema(dataType); break;
        case 7: setCharset(dataType); break;
        default: throw new DatabaseException(new DaException("INVALID_VALUE", " " + mysqlType));
        }
    }

    /**
     * The position of the named column (1 = PRIMKEY), case ignored.
     */
    public int findColumn(String columnName) throws DatabaseException {
        // This order must match the cases in setIntParameter. For example, "DirName" gives 6. A
        // null name matches nothing and throws INVALID_VALUE.
        String[] names = { "PRIMKEY", "COD", "TYPE", "PGDIR", "PGNAME", "DIRNAME", "FILENAME" };
        for (int i = 0; i < names.length; i++)
            if (names[i].equalsIgnoreCase(columnName)) return i + 1;
        throw new DatabaseException(new DaException("INVALID_VALUE", " " + columnName));
    }

}
