/*
 * Maps one AMOV row to eight string fields, keyed by the PRIMKEY column held in a PrimaryKey, and
 * reads and writes it with JDBC prepared statements. The public setters store a value, set that
 * column's flag in changedFlags and mark the record modified. The package assign methods store
 * values read from the database without either. update() turns the flags into a SET list through
 * the shared sqlBuilder, while add() and updateAll() write every column. Each data method first
 * hands itself to invokeRemote by name when the record is remote and not local, and invokeMethod
 * maps those names back. On local success, each clears the modified state and fires an event.
 */
package app.util;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.PropertyForwarder;
import app.db.UpdateSqlBuilder;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * MOVED / MOUNTED FILE ENTRY (POSTGRESQL)
 * TABLE     - AMOV
 * DATA OBJECT: AMOV as app.util.AmovRecord
 * DATA ID: PrimaryKey (PRIMKEY)
 */
public class AmovRecord extends BaseRecord implements Cloneable, java.io.Serializable
{
    /** Prefix put before "AMOV" in every statement (with its trailing "."). */
    private static String schemaPrefix = "";
    /** Connection of all AmovRecord records that have none of their own. */
    private static DbConnection defaultConnection = null;
    /**
     * Shared by all instances. buildUpdateSql and buildFullUpdateSql read changedFlags, so the
     * bind code in both update methods must follow the builder's column order: COD, TYPE, PGDIR,
     * PGNAME, DIRNAME, FILENAME, DNAME, MOUNTEXT.
     */
    static UpdateSqlBuilder sqlBuilder = null;
    /**
     * Transient, so it is not serialized; readObject rebuilds it.
     */
    private transient PropertyForwarder forwarder = null;

    /**
     * Never null once a constructor has run, because a null argument is replaced by an empty
     * PrimaryKey.
     */
    private PrimaryKey key = null;

    /**
     * Column values, where null stands for SQL NULL. Every write method checks the lengths: cod
     * and type at most 1 character, dname at most 5, the other five at most 255, and primkey at
     * most 10.
     */
    private String cod = null;
    private String type = null;
    private String pgdir = null;
    private String pgname = null;
    private String dirname = null;
    private String filename = null;
    private String dname = null;
    private String mountext = null;
    /** One flag per non-key column, in the order of the builder's column list. */
    boolean[] changedFlags = new boolean[8];

    /**
     * Runs once when the class loads, so every record shares the same column lists.
     */
    static
    {
        // Key column, the updatable columns and the WHERE column; their order fixes the bind order.
        sqlBuilder = new UpdateSqlBuilder("AMOV",
            new String[] { "PRIMKEY" },
            new String[] { "COD", "TYPE", "PGDIR", "PGNAME", "DIRNAME", "FILENAME", "DNAME", "MOUNTEXT" },
            new String[] { "PRIMKEY" },
            null);
    }

    public AmovRecord()
    {
        // Each of the three short constructors passes nulls to the two-argument one, so every
        // record gets a key and a forwarder.
        this(null, null);
    }

    public AmovRecord(DbConnection conn)
    {
        this(null, conn);
    }

    public AmovRecord(PrimaryKey dataId)
    {
        this(dataId, null);
    }

    /** A null key is replaced by an empty one, so the key is never null. */
    public AmovRecord(PrimaryKey dataId, DbConnection conn)
    {
        // A null connection here makes getConnection fall back to the class default and then the
        // program default.
        super(conn);
        key = dataId == null ? new PrimaryKey() : dataId;
        // Links this record to its key; setDataId repoints it when the key is replaced.
        forwarder = new PropertyForwarder(key, this);
    }

    private void readObject(java.io.ObjectInputStream in)
        throws java.io.IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        // Without this line the forwarder would stay null after deserialization, and the next
        // setDataId call would fail on it.
        forwarder = new PropertyForwarder(key, this);
    }

    /** Runs the data method named by a threaded call. */
    public void invokeMethod(String method, Object[] args) throws Exception
    {
        // The names match exactly the strings that the data methods pass to invokeRemote, with
        // args[0] unboxed as those methods packed it. Example: "retrieveWithTimeout(int)" with
        // {Integer 30} runs retrieveWithTimeout(30). A name that matches nothing is ignored.
        if (method.equals("retrieve()"))
            retrieve();
        else if (method.equals("add()"))
            add();
        else if (method.equals("delete()"))
            delete();
        else if (method.equals("updateAll()"))
            updateAll();
        else if (method.equals("update(dataId)"))
            update((PrimaryKey) args[0]);
        else if (method.equals("update()"))
            update();
        else if (method.equals("retrieveWithTimeout(int)"))
            retrieveWithTimeout(((Integer) args[0]).intValue());
    }

    /** Own connection, else the class's connection, else the program's default. */
    public DbConnection getConnection()
    {
        if (getOwnConnection() != null)
            return getOwnConnection();
        if (getDefaultConnection() != null)
            return getDefaultConnection();
        // Every data method checks this result and throws NO_CONNECT_EXIST when it is null.
        return DbConnection.getDefault();
    }

    public static DbConnection getDefaultConnection()
    {
        return defaultConnection;
    }

    public static void setDefaultConnection(DbConnection conn)
    {
        // Static, so the change applies to every AmovRecord without its own connection, from the
        // next statement on.
        defaultConnection = conn;
    }

    public static String getSchemaPrefix()
    {
        return schemaPrefix;
    }

    /** Sets the table prefix, adding the trailing "." when missing; null gives none. */
    public static void setSchemaPrefix(String prefix)
    {
        // Example: "app" becomes "app.", "app." stays as it is, and null or "" gives no prefix, so
        // statements then read "INSERT INTO app.AMOV" or "INSERT INTO AMOV".
        if (prefix == null || prefix.equals(""))
            schemaPrefix = "";
        else if (!prefix.endsWith("."))
            schemaPrefix = prefix + ".";
        else
            schemaPrefix = prefix;
    }

    public PrimaryKey getDataId()
    {
        return key;
    }

    /** Puts a new key in place; the next update writes every column. */
    public void setDataId(PrimaryKey dataId) throws DaException
    {
        // A null key is refused before the record changes at all.
        if (dataId == null)
            throw new DaException("CANT_SET_DATAID_NULL");
        PrimaryKey old = key;
        key = dataId;
        // The forwarder must follow the new key before the change event fires, so listeners see a
        // consistent record.
        forwarder.setSource(key);
        setModified(true);
        // Raises every flag of the new key, after setModified(true) has marked the record.
        for (int i = 0; i < key.changed.length; i++)
            key.changed[i] = true;
        firePropertyChange("dataId", old, dataId);
    }

    // Values as read from the database: no changed flag, no modified state.

    void assignPrimkey(String value)
    {
        key.assignPrimkey(value);
    }

    /**
     * Like every assign method, it is used by the retrieve methods. It never touches changedFlags
     * or the modified state, so values just read are not written back by update(). The old and new
     * values are reported to listeners only while enabled is set.
     */
    void assignCod(String value)
    {
        if (enabled)
        {
            String old = cod;
            cod = value;
            changeSupport.firePropertyChange("cod", old, value);
        }
        else
            cod = value;
    }

    void assignType(String value)
    {
        if (enabled)
        {
            String old = type;
            type = value;
            changeSupport.firePropertyChange("type", old, value);
        }
        else
            type = value;
    }

    void assignPgdir(String value)
    {
        if (enabled)
        {
            String old = pgdir;
            pgdir = value;
            changeSupport.firePropertyChange("pgdir", old, value);
        }
        else
            pgdir = value;
    }

    void assignPgname(String value)
    {
        if (enabled)
        {
            String old = pgname;
            pgname = value;
            changeSupport.firePropertyChange("pgname", old, value);
        }
        else
            pgname = value;
    }

    void assignDirname(String value)
    {
        if (enabled)
        {
            String old = dirname;
            dirname = value;
            changeSupport.firePropertyChange("dirname", old, value);
        }
        else
            dirname = value;
    }

    void assignFilename(String value)
    {
        if (enabled)
        {
            String old = filename;
            filename = value;
            changeSupport.firePropertyChange("filename", old, value);
        }
        else
            filename = value;
    }

    void assignDname(String value)
    {
        if (enabled)
        {
            String old = dname;
            dname = value;
            changeSupport.firePropertyChange("dname", old, value);
        }
        else
            dname = value;
    }

    void assignMountext(String value)
    {
        if (enabled)
        {
            String old = mountext;
            mountext = value;
            changeSupport.firePropertyChange("mountext", old, value);
        }
        else
            mountext = value;
    }

    public String getPrimkey()
    {
        return key.getPrimkey();
    }

    public void setPrimkey(String value)
    {
        // The key keeps its own modified state, which isModified() includes, so changing PRIMKEY
        // alone makes the record modified.
        key.setPrimkey(value);
    }

    public String getCod()
    {
        return cod;
    }

    public void setCod(String value)
    {
        String old = cod;
        // Index 0 is COD in the builder's list. The flag is set even when the value does not
        // change, and it stays set until setModified(false).
        changedFlags[0] = true;
        cod = value;
        setModified(true);
        changeSupport.firePropertyChange("cod", old, value);
    }

    public String getType()
    {
        return type;
    }

    public void setType(String value)
    {
        String old = type;
        // Index 1 is TYPE; the setters for PGDIR through MOUNTEXT use indices 2 to 7 in the same
        // column order.
        changedFlags[1] = true;
        type = value;
        setModified(true);
        changeSupport.firePropertyChange("type", old, value);
    }

    public String getPgdir()
    {
        return pgdir;
    }

    public void setPgdir(String value)
    {
        String old = pgdir;
        changedFlags[2] = true;
        pgdir = value;
        setModified(true);
        changeSupport.firePropertyChange("pgdir", old, value);
    }

    public String getPgname()
    {
        return pgname;
    }

    public void setPgname(String value)
    {
        String old = pgname;
        changedFlags[3] = true;
        pgname = value;
        setModified(true);
        changeSupport.firePropertyChange("pgname", old, value);
    }

    public String getDirname()
    {
        return dirname;
    }

    public void setDirname(String value)
    {
        String old = dirname;
        changedFlags[4] = true;
        dirname = value;
        setModified(true);
        changeSupport.firePropertyChange("dirname", old, value);
    }

    public String getFilename()
    {
        return filename;
    }

    public void setFilename(String value)
    {
        String old = filename;
        changedFlags[5] = true;
        filename = value;
        setModified(true);
        changeSupport.firePropertyChange("filename", old, value);
    }

    public String getDname()
    {
        return dname;
    }

    public void setDname(String value)
    {
        String old = dname;
        changedFlags[6] = true;
        dname = value;
        setModified(true);
        changeSupport.firePropertyChange("dname", old, value);
    }

    public String getMountext()
    {
        return mountext;
    }

    public void setMountext(String value)
    {
        String old = mountext;
        changedFlags[7] = true;
        mountext = value;
        setModified(true);
        changeSupport.firePropertyChange("mountext", old, value);
    }

    public boolean isModified()
    {
        // True when either a column setter or the key has marked a change, which is what update()
        // checks before writing.
        return super.isModified() || key.getModified();
    }

    /** Clearing the modified state clears the key's and the columns' flags too. */
    public void setModified(boolean b)
    {
        if (!b)
        {
            key.setModified(false);
            // Clearing all eight flags means the next update() binds only the columns set after
            // this point. Every successful data method calls setModified(false) last.
            for (int i = 0; i < changedFlags.length; i++)
                changedFlags[i] = false;
        }
        super.setModified(b);
    }

    void markAllFieldsChanged()
    {
        // Used by both update methods when the key itself is modified, so that every column is
        // written along with the key.
        for (int i = 0; i < changedFlags.length; i++)
            changedFlags[i] = true;
    }

    public Object clone()
    {
        // The clone gets a cloned key, the same own connection and copies of the eight values. Its
        // changedFlags start all false and its modified state is not copied.
        AmovRecord copy = new AmovRecord((PrimaryKey) key.clone(), getOwnConnection());
        copy.cod = cod;
        copy.type = type;
        copy.pgdir = pgdir;
        copy.pgname = pgname;
        copy.dirname = dirname;
        copy.filename = filename;
        copy.dname = dname;
        copy.mountext = mountext;
        return copy;
    }

    public boolean equals(Object obj)
    {
        // Two records are equal only when their keys are equal and all eight columns match, with
        // null matching only null.
        if (!(obj instanceof AmovRecord))
            return false;
        AmovRecord e = (AmovRecord) obj;
        if (!key.equals(e.key))
            return false;
        if (cod == null ? e.cod != null : !cod.equals(e.cod))
            return false;
        if (type == null ? e.type != null : !type.equals(e.type))
            return false;
        if (pgdir == null ? e.pgdir != null : !pgdir.equals(e.pgdir))
            return false;
        if (pgname == null ? e.pgname != null : !pgname.equals(e.pgname))
            return false;
        if (dirname == null ? e.dirname != null : !dirname.equals(e.dirname))
            return false;
        if (filename == null ? e.filename != null : !filename.equals(e.filename))
            return false;
        if (dname == null ? e.dname != null : !dname.equals(e.dname))
            return false;
        if (mountext == null ? e.mountext != null : !mountext.equals(e.mountext))
            return false;
        return true;
    }

    public int hashCode()
    {
        // Uses only the PRIMKEY string; String.valueOf turns a null key into "null" instead of
        // failing.
        return String.valueOf(getPrimkey()).hashCode();
    }

    public Object[] getValues()
    {
        // Same order as the columns of the INSERT: the key first, then the eight columns.
        return new Object[] {
            getPrimkey(), getCod(), getType(), getPgdir(), getPgname(), getDirname(), getFilename(), getDname(), getMountext()
        };
    }

    public String toString()
    {
        return formatValue(".");
    }

    public void add() throws DaException
    {
        // When forwarded by name, nothing runs here: no SQL, no flag change and no event.
        if (!isLocal() && isRemote())
        {
            invokeRemote("add()", new Object[] {});
            return;
        }
        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // The statement is prepared before the value checks, so a check that throws still
            // leaves a statement for the finally block to close.
            statement = getConnection().getJdbcConnection().prepareStatement(
                "INSERT INTO "+getSchemaPrefix()+"AMOV ("+
                "PRIMKEY,"+
                "COD,"+
                "TYPE,"+
                "PGDIR,"+
                "PGNAME,"+
                "DIRNAME,"+
                "FILENAME,"+
                "DNAME,"+
                "MOUNTEXT)"+
                " VALUES (?,?,?,?,?,?,?,?,?)");
            // PRIMKEY must be present and at most 10 characters. A null column value is bound with
            // setNull and its SQL type rather than rejected.
            if (getPrimkey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if (getPrimkey().length() > 10)
                throw new DaException("INVALID_LENGTH", "primkey");
            statement.setObject(1, getPrimkey(), Types.CHAR);
            if (getCod() == null)
                statement.setNull(2, Types.CHAR);
            else
            {
                if (getCod().length() > 1)
                    throw new DaException("INVALID_LENGTH", "cod");
                statement.setObject(2, getCod(), Types.CHAR);
            }
            if (getType() == null)
                statement.setNull(3, Types.CHAR);
            else
            {
                if (getType().length() > 1)
                    throw new DaException("INVALID_LENGTH", "type");
                statement.setObject(3, getType(), Types.CHAR);
            }
            if (getPgdir() == null)
                statement.setNull(4, Types.VARCHAR);
            else
            {
                if (getPgdir().length() > 255)
                    throw new DaException("INVALID_LENGTH", "pgdir");
                statement.setObject(4, getPgdir(), Types.VARCHAR);
            }
            if (getPgname() == null)
                statement.setNull(5, Types.VARCHAR);
            else
            {
                if (getPgname().length() > 255)
                    throw new DaException("INVALID_LENGTH", "pgname");
                statement.setObject(5, getPgname(), Types.VARCHAR);
            }
            if (getDirname() == null)
                statement.setNull(6, Types.VARCHAR);
            else
            {
                if (getDirname().length() > 255)
                    throw new DaException("INVALID_LENGTH", "dirname");
                statement.setObject(6, getDirname(), Types.VARCHAR);
            }
            if (getFilename() == null)
                statement.setNull(7, Types.VARCHAR);
            else
            {
                if (getFilename().length() > 255)
                    throw new DaException("INVALID_LENGTH", "filename");
                statement.setObject(7, getFilename(), Types.VARCHAR);
            }
            if (getDname() == null)
                statement.setNull(8, Types.VARCHAR);
            else
            {
                if (getDname().length() > 5)
                    throw new DaException("INVALID_LENGTH", "dname");
                statement.setObject(8, getDname(), Types.VARCHAR);
            }
            if (getMountext() == null)
                statement.setNull(9, Types.VARCHAR);
            else
            {
                if (getMountext().length() > 255)
                    throw new DaException("INVALID_LENGTH", "mountext");
                statement.setObject(9, getMountext(), Types.VARCHAR);
            }
            int rc = statement.executeUpdate();
            // Exactly one row must be affected; zero or several rows raise distinct errors.
            if (rc == 0)
                throw new DaException("METHOD_AFFCTD_NOROWS");
            if (rc > 1)
                throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
        catch (SQLException ex)
        {
            // SQLException is wrapped with the method name; the DaException checks inside the try
            // block still pass through the finally block.
            throw new DaException("ERROR_IN_METHOD", "add() ", ex);
        }
        finally
        {
            try
            {
                if (statement != null)
                    statement.close();
            }
            catch (SQLException ignored)
            {
                // the statement has run or failed already
            }
            // The statement field is reset and the busy state cleared whether the insert succeeded
            // or threw.
            statement = null;
            setBusy(false);
        }
        // Reached only when no exception was thrown, so a failed insert keeps its flags and
        // modified state for a retry.
        setModified(false);
        dispatcher.fireStatement("add()", null);
    }

    public void delete() throws DaException
    {
        if (!isLocal() && isRemote())
        {
            invokeRemote("delete()", new Object[] {});
            return;
        }
        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // Removes the row by key only. The record's fields are left as they were, and its
            // flags are cleared afterwards.
            statement = getConnection().getJdbcConnection().prepareStatement(
                "DELETE FROM "+getSchemaPrefix()+"AMOV WHERE PRIMKEY = ?");
            if (getPrimkey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if (getPrimkey().length() > 10)
                throw new DaException("INVALID_LENGTH", "primkey");
            statement.setObject(1, getPrimkey(), Types.CHAR);
            int rc = statement.executeUpdate();
            if (rc == 0)
                throw new DaException("METHOD_AFFCTD_NOROWS");
            if (rc > 1)
                throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
        catch (SQLException ex)
        {
            throw new DaException("ERROR_IN_METHOD", "delete() ", ex);
        }
        finally
        {
            try
            {
                if (statement != null)
                    statement.close();
            }
            catch (SQLException ignored)
            {
                // the statement has run or failed already
            }
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("delete()", null);
    }

    public void retrieve() throws DaException
    {
        if (!isLocal() && isRemote())
        {
            invokeRemote("retrieve()", new Object[] {});
            return;
        }
        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // The select order fixes the result indices 1 to 8 used below.
            statement = getConnection().getJdbcConnection().prepareStatement(
                "SELECT "+
                "COD, "+
                "TYPE, "+
                "PGDIR, "+
                "PGNAME, "+
                "DIRNAME, "+
                "FILENAME, "+
                "DNAME, "+
                "MOUNTEXT "+
                "FROM "+getSchemaPrefix()+"AMOV WHERE PRIMKEY = ?");
            if (getPrimkey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if (getPrimkey().length() > 10)
                throw new DaException("INVALID_LENGTH", "primkey");
            statement.setObject(1, getPrimkey(), Types.CHAR);
            ResultSet rs = statement.executeQuery();
            // When no row has the key, METHOD_NO_RESULTS is thrown and the fields keep their
            // previous values.
            if (!rs.next())
                throw new DaException("METHOD_NO_RESULTS");
            // Values go through the assign methods, so reading marks nothing for update(); wasNull
            // then stores null explicitly for SQL NULL.
            assignCod(rs.getString(1));
            if (rs.wasNull())
                assignCod(null);
            assignType(rs.getString(2));
            if (rs.wasNull())
                assignType(null);
            assignPgdir(rs.getString(3));
            if (rs.wasNull())
                assignPgdir(null);
            assignPgname(rs.getString(4));
            if (rs.wasNull())
                assignPgname(null);
            assignDirname(rs.getString(5));
            if (rs.wasNull())
                assignDirname(null);
            assignFilename(rs.getString(6));
            if (rs.wasNull())
                assignFilename(null);
            assignDname(rs.getString(7));
            if (rs.wasNull())
                assignDname(null);
            assignMountext(rs.getString(8));
            if (rs.wasNull())
                assignMountext(null);
        }
        catch (SQLException ex)
        {
            throw new DaException("ERROR_IN_METHOD", "retrieve() ", ex);
        }
        finally
        {
            try
            {
                if (statement != null)
                    statement.close();
            }
            catch (SQLException ignored)
            {
                // the statement has run or failed already
            }
            statement = null;
            setBusy(false);
        }
        // The values just read become the unmodified state. Reads fire fireSqlEvent, while writes
        // fire fireStatement.
        setModified(false);
        dispatcher.fireSqlEvent("retrieve()", null);
    }

    /** retrieve() with a query timeout in seconds (0: none). */
    public void retrieveWithTimeout(int timeout) throws DaException
    {
        if (!isLocal() && isRemote())
        {
            // The timeout is boxed as an Integer, which invokeMethod unboxes.
            invokeRemote("retrieveWithTimeout(int)", new Object[] { Integer.valueOf(timeout) });
            return;
        }
        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            statement = getConnection().getJdbcConnection().prepareStatement(
                "SELECT "+
                "COD, "+
                "TYPE, "+
                "PGDIR, "+
                "PGNAME, "+
                "DIRNAME, "+
                "FILENAME, "+
                "DNAME, "+
                "MOUNTEXT "+
                "FROM "+getSchemaPrefix()+"AMOV WHERE PRIMKEY = ?");
            if (getPrimkey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if (getPrimkey().length() > 10)
                throw new DaException("INVALID_LENGTH", "primkey");
            statement.setObject(1, getPrimkey(), Types.CHAR);
            // The JDBC query timeout is in seconds, and 0 means no limit.
            statement.setQueryTimeout(timeout);
            ResultSet rs = statement.executeQuery();
            if (!rs.next())
                throw new DaException("METHOD_NO_RESULTS");
            assignCod(rs.getString(1));
            if (rs.wasNull())
                assignCod(null);
            assignType(rs.getString(2));
            if (rs.wasNull())
                assignType(null);
            assignPgdir(rs.getString(3));
            if (rs.wasNull())
                assignPgdir(null);
            assignPgname(rs.getString(4));
            if (rs.wasNull())
                assignPgname(null);
            assignDirname(rs.getString(5));
            if (rs.wasNull())
                assignDirname(null);
            assignFilename(rs.getString(6));
            if (rs.wasNull())
                assignFilename(null);
            assignDname(rs.getString(7));
            if (rs.wasNull())
                assignDname(null);
            assignMountext(rs.getString(8));
            if (rs.wasNull())
                assignMountext(null);
        }
        catch (SQLException ex)
        {
            throw new DaException("ERROR_IN_METHOD", "retrieveWithTimeout(int) ", ex);
        }
        finally
        {
            try
            {
                if (statement != null)
                    statement.close();
            }
            catch (SQLException ignored)
            {
                // the statement has run or failed already
            }
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireSqlEvent("retrieveWithTimeout(int)", null);
    }

    public void update() throws DaException
    {
        if (!isLocal() && isRemote())
        {
            invokeRemote("update()", null);
            return;
        }
        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // Nothing to write is refused before any SQL runs.
            if (!isModified())
                throw new DaException("NO_CHANGES_MADE");
            // Example: after setPrimkey alone, every column flag is raised, so all eight columns
            // are rewritten along with the key.
            if (key.getModified())
                markAllFieldsChanged();
            statement = getConnection().getJdbcConnection().prepareStatement(
                sqlBuilder.buildUpdateSql(getSchemaPrefix(), changedFlags));
            // Next parameter index; it advances only for flagged columns, so positions always
            // match the builder's SET list. Example: after setPgdir and setDname, parameter 1 is
            // pgdir, 2 is dname and 3 is the key.
            int n = 1;
            if (changedFlags[0])
            {
                if (getCod() == null)
                    statement.setNull(n++, Types.CHAR);
                else
                {
                    if (getCod().length() > 1)
                        throw new DaException("INVALID_LENGTH", "cod");
                    statement.setObject(n++, getCod(), Types.CHAR);
                }
            }
            if (changedFlags[1])
            {
                if (getType() == null)
                    statement.setNull(n++, Types.CHAR);
                else
                {
                    if (getType().length() > 1)
                        throw new DaException("INVALID_LENGTH", "type");
                    statement.setObject(n++, getType(), Types.CHAR);
                }
            }
            if (changedFlags[2])
            {
                if (getPgdir() == null)
                    statement.setNull(n++, Types.VARCHAR);
                else
                {
                    if (getPgdir().length() > 255)
                        throw new DaException("INVALID_LENGTH", "pgdir");
                    statement.setObject(n++, getPgdir(), Types.VARCHAR);
                }
            }
            if (changedFlags[3])
            {
                if (getPgname() == null)
                    statement.setNull(n++, Types.VARCHAR);
                else
                {
                    if (getPgname().length() > 255)
                        throw new DaException("INVALID_LENGTH", "pgname");
                    statement.setObject(n++, getPgname(), Types.VARCHAR);
                }
            }
            if (changedFlags[4])
            {
                if (getDirname() == null)
                    statement.setNull(n++, Types.VARCHAR);
                else
                {
                    if (getDirname().length() > 255)
                        throw new DaException("INVALID_LENGTH", "dirname");
                    statement.setObject(n++, getDirname(), Types.VARCHAR);
                }
            }
            if (changedFlags[5])
            {
                if (getFilename() == null)
                    statement.setNull(n++, Types.VARCHAR);
                else
                {
                    if (getFilename().length() > 255)
                        throw new DaException("INVALID_LENGTH", "filename");
                    statement.setObject(n++, getFilename(), Types.VARCHAR);
                }
            }
            if (changedFlags[6])
            {
                if (getDname() == null)
                    statement.setNull(n++, Types.VARCHAR);
                else
                {
                    if (getDname().length() > 5)
                        throw new DaException("INVALID_LENGTH", "dname");
                    statement.setObject(n++, getDname(), Types.VARCHAR);
                }
            }
            if (changedFlags[7])
            {
                if (getMountext() == null)
                    statement.setNull(n++, Types.VARCHAR);
                else
                {
                    if (getMountext().length() > 255)
                        throw new DaException("INVALID_LENGTH", "mountext");
                    statement.setObject(n++, getMountext(), Types.VARCHAR);
                }
            }
            // The key is checked only after the column values, so a too-long column is reported
            // before a bad key.
            if (getPrimkey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if (getPrimkey().length() > 10)
                throw new DaException("INVALID_LENGTH", "primkey");
            // The key is always the last parameter, in the WHERE clause.
            statement.setObject(n++, getPrimkey(), Types.CHAR);
            int rc = statement.executeUpdate();
            if (rc == 0)
                throw new DaException("METHOD_AFFCTD_NOROWS");
            if (rc > 1)
                throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
        catch (SQLException ex)
        {
            throw new DaException("ERROR_IN_METHOD", "update() ", ex);
        }
        finally
        {
            try
            {
                if (statement != null)
                    statement.close();
            }
            catch (SQLException ignored)
            {
                // the statement has run or failed already
            }
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("update()", null);
    }

    public void update(PrimaryKey dataId) throws DaException
    {
        if (!isLocal() && isRemote())
        {
            invokeRemote("update(dataId)", new Object[] { dataId });
            return;
        }
        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // A null new key is refused inside the try block, so the finally block still resets
            // the busy state.
            if (dataId == null)
                throw new DaException("CANT_SET_DATAID_NULL");
            // This tests the record's current key, not the new dataId.
            if (key.getModified())
                markAllFieldsChanged();
            // SET the new key and the changed columns, WHERE the old key.
            statement = getConnection().getJdbcConnection().prepareStatement(
                sqlBuilder.buildFullUpdateSql(getSchemaPrefix(), changedFlags));
            int n = 1;
            // The new key is always parameter 1. Example: with the current key "A1", new key "B2"
            // and only cod set, the parameters are "B2", the cod value, then "A1".
            if (dataId.getPrimkey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if (dataId.getPrimkey().length() > 10)
                throw new DaException("INVALID_LENGTH", "primkey");
            statement.setObject(n++, dataId.getPrimkey(), Types.CHAR);
            if (changedFlags[0])
            {
                if (getCod() == null)
                    statement.setNull(n++, Types.CHAR);
                else
                {
                    if (getCod().length() > 1)
                        throw new DaException("INVALID_LENGTH", "cod");
                    statement.setObject(n++, getCod(), Types.CHAR);
                }
            }
            if (changedFlags[1])
            {
                if (getType() == null)
                    statement.setNull(n++, Types.CHAR);
                else
                {
                    if (getType().length() > 1)
                        throw new DaException("INVALID_LENGTH", "type");
                    statement.setObject(n++, getType(), Types.CHAR);
                }
            }
            if (changedFlags[2])
            {
                if (getPgdir() == null)
                    statement.setNull(n++, Types.VARCHAR);
                else
                {
                    if (getPgdir().length() > 255)
                        throw new DaException("INVALID_LENGTH", "pgdir");
                    statement.setObject(n++, getPgdir(), Types.VARCHAR);
                }
            }
            if (changedFlags[3])
            {
                if (getPgname() == null)
                    statement.setNull(n++, Types.VARCHAR);
                else
                {
                    if (getPgname().length() > 255)
                        throw new DaException("INVALID_LENGTH", "pgname");
                    statement.setObject(n++, getPgname(), Types.VARCHAR);
                }
            }
            if (changedFlags[4])
            {
                if (getDirname() == null)
                    statement.setNull(n++, Types.VARCHAR);
                else
                {
                    if (getDirname().length() > 255)
                        throw new DaException("INVALID_LENGTH", "dirname");
                    statement.setObject(n++, getDirname(), Types.VARCHAR);
                }
            }
            if (changedFlags[5])
            {
                if (getFilename() == null)
                    statement.setNull(n++, Types.VARCHAR);
                else
                {
                    if (getFilename().length() > 255)
                        throw new DaException("INVALID_LENGTH", "filename");
                    statement.setObject(n++, getFilename(), Types.VARCHAR);
                }
            }
            if (changedFlags[6])
            {
                if (getDname() == null)
                    statement.setNull(n++, Types.VARCHAR);
                else
                {
                    if (getDname().length() > 5)
                        throw new DaException("INVALID_LENGTH", "dname");
                    statement.setObject(n++, getDname(), Types.VARCHAR);
                }
            }
            if (changedFlags[7])
            {
                if (getMountext() == null)
                    statement.setNull(n++, Types.VARCHAR);
                else
                {
                    if (getMountext().length() > 255)
                        throw new DaException("INVALID_LENGTH", "mountext");
                    statement.setObject(n++, getMountext(), Types.VARCHAR);
                }
            }
            if (getPrimkey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if (getPrimkey().length() > 10)
                throw new DaException("INVALID_LENGTH", "primkey");
            statement.setObject(n++, getPrimkey(), Types.CHAR);
            int rc = statement.executeUpdate();
            if (rc == 0)
                throw new DaException("METHOD_AFFCTD_NOROWS");
            if (rc > 1)
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            // The record takes the new key only after exactly one row was moved. setDataId marks
            // the record modified, and setModified(false) below then clears that state.
            setDataId(dataId);
        }
        catch (SQLException ex)
        {
            throw new DaException("ERROR_IN_METHOD", "update(dataId) ", ex);
        }
        finally
        {
            try
            {
                if (statement != null)
                    statement.close();
            }
            catch (SQLException ignored)
            {
                // the statement has run or failed already
            }
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("update(dataId)", null);
    }

    public void updateAll() throws DaException
    {
        if (!isLocal() && isRemote())
        {
            invokeRemote("updateAll()", new Object[] {});
            return;
        }
        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // Writes all eight columns whatever the flags say, and unlike update() it runs without
            // checking isModified(). The parameters are fixed: 1 to 8 for the columns and 9 for
            // the key.
            statement = getConnection().getJdbcConnection().prepareStatement(
                "UPDATE "+getSchemaPrefix()+"AMOV SET "+
                "COD = ?, "+
                "TYPE = ?, "+
                "PGDIR = ?, "+
                "PGNAME = ?, "+
                "DIRNAME = ?, "+
                "FILENAME = ?, "+
                "DNAME = ?, "+
                "MOUNTEXT = ? "+
                "WHERE PRIMKEY = ?");
            if (getCod() == null)
                statement.setNull(1, Types.CHAR);
            else
            {
                if (getCod().length() > 1)
                    throw new DaException("INVALID_LENGTH", "cod");
                statement.setObject(1, getCod(), Types.CHAR);
            }
            if (getType() == null)
                statement.setNull(2, Types.CHAR);
            else
            {
                if (getType().length() > 1)
                    throw new DaException("INVALID_LENGTH", "type");
                statement.setObject(2, getType(), Types.CHAR);
            }
            if (getPgdir() == null)
                statement.setNull(3, Types.VARCHAR);
            else
            {
                if (getPgdir().length() > 255)
                    throw new DaException("INVALID_LENGTH", "pgdir");
                statement.setObject(3, getPgdir(), Types.VARCHAR);
            }
            if (getPgname() == null)
                statement.setNull(4, Types.VARCHAR);
            else
            {
                if (getPgname().length() > 255)
                    throw new DaException("INVALID_LENGTH", "pgname");
                statement.setObject(4, getPgname(), Types.VARCHAR);
            }
            if (getDirname() == null)
                statement.setNull(5, Types.VARCHAR);
            else
            {
                if (getDirname().length() > 255)
                    throw new DaException("INVALID_LENGTH", "dirname");
                statement.setObject(5, getDirname(), Types.VARCHAR);
            }
            if (getFilename() == null)
                statement.setNull(6, Types.VARCHAR);
            else
            {
                if (getFilename().length() > 255)
                    throw new DaException("INVALID_LENGTH", "filename");
                statement.setObject(6, getFilename(), Types.VARCHAR);
            }
            if (getDname() == null)
                statement.setNull(7, Types.VARCHAR);
            else
            {
                if (getDname().length() > 5)
                    throw new DaException("INVALID_LENGTH", "dname");
                statement.setObject(7, getDname(), Types.VARCHAR);
            }
            if (getMountext() == null)
                statement.setNull(8, Types.VARCHAR);
            else
            {
                if (getMountext().length() > 255)
                    throw new DaException("INVALID_LENGTH", "mountext");
                statement.setObject(8, getMountext(), Types.VARCHAR);
            }
            if (getPrimkey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if (getPrimkey().length() > 10)
                throw new DaException("INVALID_LENGTH", "primkey");
            statement.setObject(9, getPrimkey(), Types.CHAR);
            int rc = statement.executeUpdate();
            if (rc == 0)
                throw new DaException("METHOD_AFFCTD_NOROWS");
            if (rc > 1)
                throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
        catch (SQLException ex)
        {
            throw new DaException("ERROR_IN_METHOD", "updateAll() ", ex);
        }
        finally
        {
            try
            {
                if (statement != null)
                    statement.close();
            }
            catch (SQLException ignored)
            {
                // the statement has run or failed already
            }
            statement = null;
            setBusy(false);
        }
        // Clears the flags set before this call, since every column has now been written.
        setModified(false);
        dispatcher.fireStatement("updateAll()", null);
    }

}
