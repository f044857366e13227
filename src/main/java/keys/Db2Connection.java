package keys;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;
import app.dbaccess.ConnectionFactory;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;

/**
 * DOCFILE row on DB2 behind the ConnectionFactory contract. Columns: owner=PRIMKEY, schema=COD,
 * table=TYPE, column=PGDIR, filter=PGNAME, sortOrder=DIRNAME, group=FILENAME. open runs retrieve
 * (SELECT), commit runs add (INSERT), close runs update (UPDATE), rollback runs delete (DELETE).
 * By column: execute(name, value) sets the named column, count(name) gives its position (1 =
 * PRIMKEY), bind(value, position) sets the column at that position. prepare(newKey) moves the
 * stored row to a new key.
 */
public class Db2Connection extends ConnectionFactory {

    /**
     * The one DOCFILE record that every accessor and statement method of this connection reads and
     * writes.
     */
    private DocFile record;

    public Db2Connection(DbConnection connection, String prefix) {
        this(null, connection, prefix);
    }

    /**
     * A null key gives the record an empty key. The prefix is shared, so the last connection built
     * decides the table prefix for every DOCFILE record.
     */
    public Db2Connection(PrimaryKey key, DbConnection connection, String prefix) {
        record = new DocFile(key, connection);
        // The prefix is static on the record class; null means the program's prefix.
        if (prefix == null) DocFile.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
        else DocFile.setSchemaPrefix(prefix);
    }

    public String getOwner() {
        return record.getPrimkey();
    }

    public String getSchema() {
        return record.getCod();
    }

    public String getTable() {
        return record.getType();
    }

    public String getColumn() {
        return record.getPgdir();
    }

    public String getFilter() {
        return record.getPgname();
    }

    public String getSortOrder() {
        return record.getDirname();
    }

    public String getGroup() {
        return record.getFilename();
    }

    public void setOwner(String value) {
        record.setPrimkey(value);
    }

    public void setSchema(String value) {
        record.setCod(value);
    }

    public void setTable(String value) {
        record.setType(value);
    }

    public void setColumn(String value) {
        record.setPgdir(value);
    }

    public void setFilter(String value) {
        record.setPgname(value);
    }

    public void setSortOrder(String value) {
        record.setDirname(value);
    }

    public void setGroup(String value) {
        record.setFilename(value);
    }

    /**
     * The row as text, the columns joined by ".".
     */
    public String getStatus() {
        return record.toString();
    }

    /**
     * True while the record has unsaved changes, a changed key included. A successful open,
     * commit, close or rollback makes it false again.
     */
    public boolean isOpen() {
        return record.isModified();
    }

    /**
     * Each call wraps the record's current connection in a new session: its own connection if set,
     * else the class default, else the program default.
     */
    public DbSession getRecordSet() {
        return new DbSession(record.getConnection());
    }

    /**
     * Makes the session's connection the default of every DOCFILE record.
     */
    public void setRecordSet(DbSession set) {
        // Only the class default changes, so a record with its own connection keeps using that
        // one. set must not be null.
        DocFile.setDefaultConnection(set.getConnection());
    }

    public void open() throws DatabaseException {
        try {
            // With no row for the owner key this throws and leaves the columns as they were.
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
            // Inserts all seven columns. A null owner, or an owner longer than 10 characters, is
            // refused before the insert runs.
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
            // Writes only the columns set since the last successful statement, and fails when
            // nothing was changed.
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
            // Deletes by owner only; the values held in memory stay as they are.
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
    public void prepare(String sql) throws DatabaseException {
        try {
            // On success the record takes the new key; on any failure it keeps the old one.
            record.update(new PrimaryKey(sql));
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
    public void execute(String text, String sqlState) throws DatabaseException {
        // The name is resolved first, so an unknown name throws before any column changes.
        bind(sqlState, count(text));
    }

    /**
     * Sets the column at position index (1 = PRIMKEY) to type.
     */
    public void bind(String type, int index) throws DatabaseException {
        switch (index) {
        case 1: setOwner(type); break;
        case 2: setSchema(type); break;
        case 3: setTable(type); break;
        case 4: setColumn(type); break;
        case 5: setFilter(type); break;
        case 6: setSortOrder(type); break;
        case 7: setGroup(type); break;
        // Positions outside 1 to 7 throw, with the position in the message.
        default: throw new DatabaseException(new DaException("INVALID_VALUE", " " + index));
        }
    }

    /**
     * The position of the named column (1 = PRIMKEY), case ignored.
     */
    public int count(String sqlColumn) throws DatabaseException {
        // This order must match the switch in bind and the column order of DocFile.getValues.
        String[] names = { "PRIMKEY", "COD", "TYPE", "PGDIR", "PGNAME", "DIRNAME", "FILENAME" };
        for (int i = 0; i < names.length; i++)
            if (names[i].equalsIgnoreCase(sqlColumn)) return i + 1;
        // No match throws; a null name never matches, so it throws too.
        throw new DatabaseException(new DaException("INVALID_VALUE", " " + sqlColumn));
    }

}
