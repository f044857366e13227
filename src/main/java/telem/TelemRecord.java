/*
 * Maps one TELEM row, keyed by PRIMKEY, onto fields and runs its INSERT, DELETE, SELECT and UPDATE
 * statements through JDBC. Rows read by retrieve() go in through the package setters, which leave
 * the record unchanged. Edits go through the change* methods, which flag their column in
 * changedColumns. update() has sqlBuilder build a statement from those flags and binds the flagged
 * values in flag order. Each data method first hands the call to invokeRemote when the record is
 * not local but remote, and invokeMethod dispatches on the same names. Every data method works on
 * the inherited statement field, which its finally block closes. The static defaultConnection and
 * tablePrefix are shared by every TelemRecord.
 */
package telem;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Record bound to one row of the TELEM table (HSQL: unquoted upper-case names).
 * The set* methods assign a column as read from the database (TelemRowReader); the change* methods
 * change it for the next update().
 */
public class TelemRecord extends BaseRecord implements Cloneable, Serializable
{
    /** Default connection of this class, used when a record has no connection of its own. */
    private static DbConnection defaultConnection;

    /** Prefix put in front of the table name: "" or a schema name ending in a dot. */
    private static String tablePrefix = "";

    /**
     * Column values in table order: index n of changedColumns and of the sqlBuilder column list
     * belongs to the nth field, from type at 0 to cod at 12. Strings start null and numbers start
     * at 0, so add() on a fresh record throws COLUMN_NOT_NULLABLE unless the key and type, name,
     * modest and cod have been given first.
     */
    private String type = null;
    /**
     * Held as a short, but every data method binds it as a JDBC INTEGER, and retrieve reads it
     * back with getShort.
     */
    private short nicon = 0;
    private String name = null;
    private String dirname = null;
    private String typelem = null;
    private String ref1 = null;
    private String ref2 = null;
    private String ref3 = null;
    /**
     * Read with getInt, which returns 0 for SQL NULL, so a NULL NBCONT arrives as 0.
     */
    private int nbcont = 0;
    private String postit = null;
    private String objet = null;
    private String modest = null;
    private String cod = null;

    /** Key of the row (PRIMKEY). */
    private TelemKey dataId;

    /** Forwards the key's property changes as this record's own. */
    private transient PropertyForwarder dataIdBinder;

    /** One flag per non-key column, in table order: set by the public setters, read by update(). */
    boolean[] changedColumns = new boolean[13];

    /** Builds the UPDATE statements of this table. */
    static UpdateSqlBuilder sqlBuilder = new UpdateSqlBuilder("TELEM",
        new String[] {"PRIMKEY"},
        new String[] {"TYPE", "NICON", "NAME", "DIRNAME", "TYPELEM", "REF1", "REF2", "REF3", "NBCONT", "POSTIT", "OBJET", "MODEST", "COD"},
        new String[] {"PRIMKEY"},
        null);

    /**
     * No key and no own connection: the record gets a new empty key and resolves its connection
     * through the fallbacks in getConnection.
     */
    public TelemRecord()
    {
        this((TelemKey) null, (DbConnection) null);
    }

    public TelemRecord(DbConnection connection)
    {
        this((TelemKey) null, connection);
    }

    /**
     * With no own connection, the class default or the program default is used on each data
     * method.
     */
    public TelemRecord(TelemKey dataId)
    {
        this(dataId, null);
    }

    /** A null key is replaced by a new empty one, so the key is never null. */
    public TelemRecord(TelemKey dataId, DbConnection connection)
    {
        // The connection may be null here; getConnection then falls back on each call.
        super(connection);
        this.dataId = dataId == null ? new TelemKey() : dataId;
        // Built after the null key has been replaced, so it always forwards from the key the
        // record really holds; setKey later points it at a replacement key.
        dataIdBinder = new PropertyForwarder(this.dataId, this);
    }

    private void readObject(java.io.ObjectInputStream in)
        throws java.io.IOException, ClassNotFoundException
    {
        // Restores the non-transient fields, including dataId, which the forwarder needs next.
        in.defaultReadObject();
        // The forwarder is transient and so null after deserialization. Without rebuilding it,
        // setKey would fail on dataIdBinder.setSource and key changes would not reach this
        // record's listeners.
        dataIdBinder = new PropertyForwarder(this.dataId, this);
    }

    /** Runs a data method by the name invokeRemote handed to the worker thread. */
    public void invokeMethod(String method, Object[] args) throws Exception
    {
        // Each name matches the first argument that one data method passes to invokeRemote, so
        // renaming one side alone breaks the call, and a name that matches none is ignored without
        // error. args[0] must be a TelemKey for "update(dataId)" and an Integer for
        // "retrieve(timeout)". The other branches never read args, which for "update()" arrives as
        // null.
        if (method.equals("retrieve()"))
            retrieve();
        else if (method.equals("add()"))
            add();
        else if (method.equals("delete()"))
            delete();
        else if (method.equals("updateAll()"))
            updateAll();
        else if (method.equals("update(dataId)"))
            update((TelemKey) args[0]);
        else if (method.equals("update()"))
            update();
        else if (method.equals("retrieve(timeout)"))
            retrieve(((Integer) args[0]).intValue());
    }

    protected StatementEventDispatcher getDispatcher()
    {
        // The inherited dispatcher is the one each data method fires its event on after a
        // successful statement.
        return dispatcher;
    }

    protected void setBusy(boolean busy)
    {
        super.setBusy(busy);
    }

    /** Own connection, else the class default, else the program default. */
    public DbConnection getConnection()
    {
        // Resolved on every call, so a class or program default set later takes effect for records
        // with no own connection. Data methods call this before preparing a statement and throw
        // NO_CONNECT_EXIST only when all three are null.
        if (getOwnConnection() != null)
            return getOwnConnection();
        if (defaultConnection != null)
            return defaultConnection;
        return DbConnection.getDefault();
    }

    public static DbConnection getRecordConnection()
    {
        // Returns only the class-wide default, not the fallback chain of getConnection, so it can
        // be null while records still run on the program default.
        return defaultConnection;
    }

    public static void setDefaultConnection(DbConnection connection)
    {
        // Static, so it changes the fallback of every TelemRecord without an own connection,
        // including records already built.
        defaultConnection = connection;
    }

    public static String getTablePrefix()
    {
        return tablePrefix;
    }

    /** null gives "", "s" gives "s.", "s." stays "s.". */
    public static void setTablePrefix(String prefix)
    {
        // The prefix is pasted into the statement text in front of TELEM. For example,
        // setTablePrefix("app") makes add() prepare "INSERT INTO app.TELEM ...". Being static, it
        // applies to every TelemRecord from its next data method on.
        if (prefix == null)
            tablePrefix = "";
        else if (prefix.equals("") || prefix.endsWith("."))
            tablePrefix = prefix;
        else
            tablePrefix = prefix + ".";
    }

    public TelemKey getKey()
    {
        // Returns the held key object itself, so changes made through it act on this record's key.
        return dataId;
    }

    public void setKey(TelemKey dataIdValue) throws DaException
    {
        // Refusing null keeps the rule that dataId is never null, which getPrimKey and every data
        // method rely on.
        if (dataIdValue == null)
            throw new DaException("CANT_SET_DATAID_NULL");
        TelemKey old = dataId;
        dataId = dataIdValue;
        // The forwarder is pointed at the new key before the event fires, so listeners follow the
        // key the record now holds.
        dataIdBinder.setSource(dataId);
        // Listeners get the replaced key object as the old value.
        firePropertyChange("dataId", old, dataId);
    }

    public String getPrimKey()
    {
        // Reads through the key object, which the constructors make sure is never null.
        return dataId.getPrimKey();
    }

    /** Sets the key column without marking it changed (rows read from the database). */
    void setPrimKey(String value)
    {
        dataId.setPrimKey(value);
    }

    /** Changes the key column: update() then writes the row under its old key. */
    public void changePrimKey(String value)
    {
        dataId.changePrimKey(value);
    }

    public String getType()
    {
        // add(), update() and updateAll() read every column through these getters when binding,
        // not through the fields, so an override in a subclass changes what is written.
        return type;
    }

    public short getNicon()
    {
        return nicon;
    }

    public String getName()
    {
        return name;
    }

    public String getDirname()
    {
        return dirname;
    }

    public String getTypelem()
    {
        return typelem;
    }

    public String getRef1()
    {
        return ref1;
    }

    public String getRef2()
    {
        return ref2;
    }

    public String getRef3()
    {
        return ref3;
    }

    public int getNbcont()
    {
        return nbcont;
    }

    public String getPostit()
    {
        return postit;
    }

    public String getObjet()
    {
        return objet;
    }

    public String getModest()
    {
        return modest;
    }

    public String getCod()
    {
        return cod;
    }

    /** Assigns type without marking it changed (rows read from the database). */
    void setType(String value)
    {
        // When enabled is false the value is stored without any property-change event; otherwise
        // listeners get the old and the new value. Neither branch touches changedColumns or the
        // modified state, which is why retrieve() uses these setters for database values.
        if (!enabled)
        {
            this.type = value;
            return;
        }
        String old = this.type;
        this.type = value;
        changeSupport.firePropertyChange("type", old, value);
    }

    /** Assigns nicon without marking it changed (rows read from the database). */
    void setNicon(short value)
    {
        // Same pattern as setType; the short values are boxed with Short.valueOf only for the
        // event.
        if (!enabled)
        {
            this.nicon = value;
            return;
        }
        short old = this.nicon;
        this.nicon = value;
        changeSupport.firePropertyChange("nicon", Short.valueOf(old), Short.valueOf(value));
    }

    /** Assigns name without marking it changed (rows read from the database). */
    void setName(String value)
    {
        if (!enabled)
        {
            this.name = value;
            return;
        }
        String old = this.name;
        this.name = value;
        changeSupport.firePropertyChange("name", old, value);
    }

    /** Assigns dirname without marking it changed (rows read from the database). */
    void setDirname(String value)
    {
        if (!enabled)
        {
            this.dirname = value;
            return;
        }
        String old = this.dirname;
        this.dirname = value;
        changeSupport.firePropertyChange("dirname", old, value);
    }

    /** Assigns typelem without marking it changed (rows read from the database). */
    void setTypelem(String value)
    {
        if (!enabled)
        {
            this.typelem = value;
            return;
        }
        String old = this.typelem;
        this.typelem = value;
        changeSupport.firePropertyChange("typelem", old, value);
    }

    /** Assigns ref1 without marking it changed (rows read from the database). */
    void setRef1(String value)
    {
        if (!enabled)
        {
            this.ref1 = value;
            return;
        }
        String old = this.ref1;
        this.ref1 = value;
        changeSupport.firePropertyChange("ref1", old, value);
    }

    /** Assigns ref2 without marking it changed (rows read from the database). */
    void setRef2(String value)
    {
        if (!enabled)
        {
            this.ref2 = value;
            return;
        }
        String old = this.ref2;
        this.ref2 = value;
        changeSupport.firePropertyChange("ref2", old, value);
    }

    /** Assigns ref3 without marking it changed (rows read from the database). */
    void setRef3(String value)
    {
        if (!enabled)
        {
            this.ref3 = value;
            return;
        }
        String old = this.ref3;
        this.ref3 = value;
        changeSupport.firePropertyChange("ref3", old, value);
    }

    /** Assigns nbcont without marking it changed (rows read from the database). */
    void setNbcont(int value)
    {
        if (!enabled)
        {
            this.nbcont = value;
            return;
        }
        int old = this.nbcont;
        this.nbcont = value;
        changeSupport.firePropertyChange("nbcont", Integer.valueOf(old), Integer.valueOf(value));
    }

    /** Assigns postit without marking it changed (rows read from the database). */
    void setPostit(String value)
    {
        if (!enabled)
        {
            this.postit = value;
            return;
        }
        String old = this.postit;
        this.postit = value;
        changeSupport.firePropertyChange("postit", old, value);
    }

    /** Assigns objet without marking it changed (rows read from the database). */
    void setObjet(String value)
    {
        if (!enabled)
        {
            this.objet = value;
            return;
        }
        String old = this.objet;
        this.objet = value;
        changeSupport.firePropertyChange("objet", old, value);
    }

    /** Assigns modest without marking it changed (rows read from the database). */
    void setModest(String value)
    {
        if (!enabled)
        {
            this.modest = value;
            return;
        }
        String old = this.modest;
        this.modest = value;
        changeSupport.firePropertyChange("modest", old, value);
    }

    /** Assigns cod without marking it changed (rows read from the database). */
    void setCod(String value)
    {
        if (!enabled)
        {
            this.cod = value;
            return;
        }
        String old = this.cod;
        this.cod = value;
        changeSupport.firePropertyChange("cod", old, value);
    }

    /**
     * Index 0 is TYPE, first in the sqlBuilder column list. Each change* method sets the index of
     * its own column, so update() binds exactly the columns touched since the last successful data
     * method. Values are not checked here; the not-null and length rules apply only when a
     * statement is bound.
     */
    public void changeType(String value)
    {
        String old = this.type;
        changedColumns[0] = true;
        this.type = value;
        // setModified(true) only marks the record; the flag for the column is set explicitly just
        // above, because setModified(true) does not touch changedColumns.
        setModified(true);
        changeSupport.firePropertyChange("type", old, value);
    }

    public void changeNicon(short value)
    {
        short old = this.nicon;
        // Index 1 is NICON.
        changedColumns[1] = true;
        this.nicon = value;
        setModified(true);
        changeSupport.firePropertyChange("nicon", Short.valueOf(old), Short.valueOf(value));
    }

    public void changeName(String value)
    {
        String old = this.name;
        changedColumns[2] = true;
        this.name = value;
        setModified(true);
        changeSupport.firePropertyChange("name", old, value);
    }

    public void changeDirname(String value)
    {
        String old = this.dirname;
        changedColumns[3] = true;
        this.dirname = value;
        setModified(true);
        changeSupport.firePropertyChange("dirname", old, value);
    }

    public void changeTypelem(String value)
    {
        String old = this.typelem;
        changedColumns[4] = true;
        this.typelem = value;
        setModified(true);
        changeSupport.firePropertyChange("typelem", old, value);
    }

    public void changeRef1(String value)
    {
        String old = this.ref1;
        changedColumns[5] = true;
        this.ref1 = value;
        setModified(true);
        changeSupport.firePropertyChange("ref1", old, value);
    }

    public void changeRef2(String value)
    {
        String old = this.ref2;
        changedColumns[6] = true;
        this.ref2 = value;
        setModified(true);
        changeSupport.firePropertyChange("ref2", old, value);
    }

    public void changeRef3(String value)
    {
        String old = this.ref3;
        changedColumns[7] = true;
        this.ref3 = value;
        setModified(true);
        changeSupport.firePropertyChange("ref3", old, value);
    }

    public void changeNbcont(int value)
    {
        int old = this.nbcont;
        // Index 8 is NBCONT; each index follows the sqlBuilder column list.
        changedColumns[8] = true;
        this.nbcont = value;
        setModified(true);
        changeSupport.firePropertyChange("nbcont", Integer.valueOf(old), Integer.valueOf(value));
    }

    public void changePostit(String value)
    {
        String old = this.postit;
        changedColumns[9] = true;
        this.postit = value;
        setModified(true);
        changeSupport.firePropertyChange("postit", old, value);
    }

    public void changeObjet(String value)
    {
        String old = this.objet;
        changedColumns[10] = true;
        this.objet = value;
        setModified(true);
        changeSupport.firePropertyChange("objet", old, value);
    }

    public void changeModest(String value)
    {
        String old = this.modest;
        changedColumns[11] = true;
        this.modest = value;
        setModified(true);
        changeSupport.firePropertyChange("modest", old, value);
    }

    public void changeCod(String value)
    {
        String old = this.cod;
        // Index 12 is COD, the last of the 13 flags; changedColumns, the sqlBuilder list and the
        // update binding must stay the same length and order.
        changedColumns[12] = true;
        this.cod = value;
        setModified(true);
        changeSupport.firePropertyChange("cod", old, value);
    }

    /** Marks every column changed (a changed key rewrites the whole row). */
    void markAllChanged()
    {
        // Called by update() and update(newKey) when the key itself was changed, so the statement
        // then carries every column.
        for (int i = 0; i < changedColumns.length; i++)
            changedColumns[i] = true;
    }

    /** True when a column or the key has changed. */
    public boolean isModified()
    {
        // The key's modified flag counts too, so a record whose only change is changePrimKey still
        // passes the NO_CHANGES_MADE check in update().
        return super.isModified() || dataId.getModified();
    }

    /** Clearing the modified state also clears the column flags and the key's. */
    public void setModified(boolean modified)
    {
        // Only clearing resets the flags; setModified(true) leaves them as they are, so only the
        // change* methods and markAllChanged decide which columns update() sends.
        if (!modified)
        {
            // The key's flag is cleared as well, otherwise isModified would stay true after every
            // successful data method.
            dataId.setModified(false);
            for (int i = 0; i < changedColumns.length; i++)
                changedColumns[i] = false;
        }
        super.setModified(modified);
    }

    /** INSERT of the whole row; not-null and length rules are checked before it runs. */
    public void add() throws DaException
    {
        // When the record is not local but remote, the call goes to invokeRemote under the name
        // that invokeMethod dispatches on, and nothing below runs here.
        if (!isLocal() && isRemote())
        {
            invokeRemote("add()", new Object[0]);
            return;
        }
        try
        {
            // Fails before any statement exists when the own, class and program connections are
            // all null.
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // The statement is prepared before any value is checked; a failed check throws out of
            // the try block, and the finally block still closes the statement.
            statement = getConnection().getJdbcConnection().prepareStatement(
                "INSERT INTO " + tablePrefix + "TELEM (PRIMKEY, TYPE, NICON, NAME, DIRNAME, TYPELEM, REF1, REF2, REF3, NBCONT, POSTIT, OBJET, MODEST, COD)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            // Checks follow parameter order: the key, then the 13 columns. The required columns
            // primkey, type, name, modest and cod throw COLUMN_NOT_NULLABLE when null, and the
            // rest bind SQL NULL. Length limits count Java chars: primkey 10; type, modest and cod
            // 1; typelem and ref1 to ref3 40; the other strings 255. For example, a name of 256
            // chars stops with INVALID_LENGTH "name" before executeUpdate, so no row is written.
            if (getPrimKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if (getPrimKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "primkey");
            statement.setObject(1, getPrimKey(), Types.CHAR);
            if (getType() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "type");
            if (getType().length() > 1)
                throw new DaException("INVALID_LENGTH", "type");
            statement.setObject(2, getType(), Types.CHAR);
            // nicon is widened from short to Integer so it can be bound as INTEGER.
            statement.setObject(3, Integer.valueOf(getNicon()), Types.INTEGER);
            if (getName() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "name");
            if (getName().length() > 255)
                throw new DaException("INVALID_LENGTH", "name");
            statement.setObject(4, getName(), Types.VARCHAR);
            // Optional column: null is bound as a VARCHAR SQL NULL, and only a non-null value gets
            // the length check.
            if (getDirname() == null)
                statement.setNull(5, Types.VARCHAR);
            else
            {
                if (getDirname().length() > 255)
                    throw new DaException("INVALID_LENGTH", "dirname");
                statement.setObject(5, getDirname(), Types.VARCHAR);
            }
            if (getTypelem() == null)
                statement.setNull(6, Types.VARCHAR);
            else
            {
                if (getTypelem().length() > 40)
                    throw new DaException("INVALID_LENGTH", "typelem");
                statement.setObject(6, getTypelem(), Types.VARCHAR);
            }
            if (getRef1() == null)
                statement.setNull(7, Types.VARCHAR);
            else
            {
                if (getRef1().length() > 40)
                    throw new DaException("INVALID_LENGTH", "ref1");
                statement.setObject(7, getRef1(), Types.VARCHAR);
            }
            if (getRef2() == null)
                statement.setNull(8, Types.VARCHAR);
            else
            {
                if (getRef2().length() > 40)
                    throw new DaException("INVALID_LENGTH", "ref2");
                statement.setObject(8, getRef2(), Types.VARCHAR);
            }
            if (getRef3() == null)
                statement.setNull(9, Types.VARCHAR);
            else
            {
                if (getRef3().length() > 40)
                    throw new DaException("INVALID_LENGTH", "ref3");
                statement.setObject(9, getRef3(), Types.VARCHAR);
            }
            statement.setObject(10, Integer.valueOf(getNbcont()), Types.INTEGER);
            if (getPostit() == null)
                statement.setNull(11, Types.VARCHAR);
            else
            {
                if (getPostit().length() > 255)
                    throw new DaException("INVALID_LENGTH", "postit");
                statement.setObject(11, getPostit(), Types.VARCHAR);
            }
            if (getObjet() == null)
                statement.setNull(12, Types.VARCHAR);
            else
            {
                if (getObjet().length() > 255)
                    throw new DaException("INVALID_LENGTH", "objet");
                statement.setObject(12, getObjet(), Types.VARCHAR);
            }
            if (getModest() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "modest");
            if (getModest().length() > 1)
                throw new DaException("INVALID_LENGTH", "modest");
            statement.setObject(13, getModest(), Types.CHAR);
            if (getCod() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "cod");
            if (getCod().length() > 1)
                throw new DaException("INVALID_LENGTH", "cod");
            statement.setObject(14, getCod(), Types.CHAR);
            // A one-row INSERT should report 1. Any other count becomes a DaException, but only
            // after the statement has already run.
            int count = statement.executeUpdate();
            if (count == 0)
                throw new DaException("METHOD_AFFCTD_NOROWS");
            if (count > 1)
                throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
        catch (SQLException e)
        {
            // JDBC failures, including a row the database rejects, are rethrown with the method
            // name and the SQLException as cause.
            throw new DaException("ERROR_IN_METHOD", "add() ", e);
        }
        finally
        {
            // Runs on success and on failure, so statement is null again before the next data
            // method and the busy state is cleared.
            closeStatement();
            setBusy(false);
        }
        // Reached only when the try block completed, so the flags are cleared and the "add()"
        // event fires only for a row actually written.
        setModified(false);
        dispatcher.fireStatement("add()", null);
    }

    /** DELETE of the row with this record's key. */
    public void delete() throws DaException
    {
        if (!isLocal() && isRemote())
        {
            invokeRemote("delete()", new Object[0]);
            return;
        }
        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // Only the key is bound; no other column is read or checked.
            statement = getConnection().getJdbcConnection().prepareStatement(
                "DELETE FROM " + tablePrefix + "TELEM WHERE PRIMKEY = ?");
            if (getPrimKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if (getPrimKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "primkey");
            statement.setObject(1, getPrimKey(), Types.CHAR);
            int count = statement.executeUpdate();
            // A count of 0 means no row had this key, which is reported as METHOD_AFFCTD_NOROWS
            // rather than passing silently.
            if (count == 0)
                throw new DaException("METHOD_AFFCTD_NOROWS");
            if (count > 1)
                throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
        catch (SQLException e)
        {
            throw new DaException("ERROR_IN_METHOD", "delete() ", e);
        }
        finally
        {
            closeStatement();
            setBusy(false);
        }
        // The fields keep their values after the row is gone, and only the change flags are
        // cleared, so add() can write the same row again.
        setModified(false);
        dispatcher.fireStatement("delete()", null);
    }

    /** SELECT of the row with this record's key into the fields; METHOD_NO_RESULTS when absent. */
    public void retrieve() throws DaException
    {
        if (!isLocal() && isRemote())
        {
            invokeRemote("retrieve()", new Object[0]);
            return;
        }
        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // Selects the 13 non-key columns in table order, so result column n fills the nth
            // field; the key appears only in the WHERE clause.
            statement = getConnection().getJdbcConnection().prepareStatement(
                "SELECT TYPE, NICON, NAME, DIRNAME, TYPELEM, REF1, REF2, REF3, NBCONT, POSTIT, OBJET, MODEST, COD FROM " + tablePrefix + "TELEM WHERE PRIMKEY = ?");
            if (getPrimKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if (getPrimKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "primkey");
            statement.setObject(1, getPrimKey(), Types.CHAR);
            ResultSet rs = statement.executeQuery();
            // When no row matches, METHOD_NO_RESULTS is thrown and the fields keep their earlier
            // values.
            if (!rs.next())
                throw new DaException("METHOD_NO_RESULTS");
            // The package setters store values without setting change flags, so reading a row
            // never makes the record look edited.
            setType(rs.getString(1));
            // getString already returns null for SQL NULL; the wasNull check only passes null
            // through the setter once more.
            if (rs.wasNull()) setType(null);
            // getShort gives 0 for SQL NULL, so a NULL NICON reads as 0, the same as a stored 0.
            setNicon(rs.getShort(2));
            setName(rs.getString(3));
            if (rs.wasNull()) setName(null);
            setDirname(rs.getString(4));
            if (rs.wasNull()) setDirname(null);
            setTypelem(rs.getString(5));
            if (rs.wasNull()) setTypelem(null);
            setRef1(rs.getString(6));
            if (rs.wasNull()) setRef1(null);
            setRef2(rs.getString(7));
            if (rs.wasNull()) setRef2(null);
            setRef3(rs.getString(8));
            if (rs.wasNull()) setRef3(null);
            setNbcont(rs.getInt(9));
            setPostit(rs.getString(10));
            if (rs.wasNull()) setPostit(null);
            setObjet(rs.getString(11));
            if (rs.wasNull()) setObjet(null);
            setModest(rs.getString(12));
            if (rs.wasNull()) setModest(null);
            setCod(rs.getString(13));
            if (rs.wasNull()) setCod(null);
            // Closed here only on success; on an exception, closing the statement in the finally
            // block also closes its open result set, as JDBC requires.
            rs.close();
        }
        catch (SQLException e)
        {
            throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
        }
        finally
        {
            closeStatement();
            setBusy(false);
        }
        // Clears flags from change* calls made before the read, because all 13 fields now hold the
        // database values.
        setModified(false);
        // Reads report through fireSqlEvent, while the writing methods use fireStatement.
        dispatcher.fireSqlEvent("retrieve()", null);
    }

    /** retrieve() with a query timeout in seconds (0: no limit). */
    public void retrieve(int timeout) throws DaException
    {
        if (!isLocal() && isRemote())
        {
            // The timeout goes to invokeRemote boxed as an Integer, which the "retrieve(timeout)"
            // branch of invokeMethod unboxes.
            invokeRemote("retrieve(timeout)", new Object[] {Integer.valueOf(timeout)});
            return;
        }
        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            statement = getConnection().getJdbcConnection().prepareStatement(
                "SELECT TYPE, NICON, NAME, DIRNAME, TYPELEM, REF1, REF2, REF3, NBCONT, POSTIT, OBJET, MODEST, COD FROM " + tablePrefix + "TELEM WHERE PRIMKEY = ?");
            if (getPrimKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if (getPrimKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "primkey");
            statement.setObject(1, getPrimKey(), Types.CHAR);
            // Set after binding and before executeQuery. JDBC rejects a negative value with an
            // SQLException, which is wrapped below like any other.
            statement.setQueryTimeout(timeout);
            ResultSet rs = statement.executeQuery();
            if (!rs.next())
                throw new DaException("METHOD_NO_RESULTS");
            setType(rs.getString(1));
            if (rs.wasNull()) setType(null);
            setNicon(rs.getShort(2));
            setName(rs.getString(3));
            if (rs.wasNull()) setName(null);
            setDirname(rs.getString(4));
            if (rs.wasNull()) setDirname(null);
            setTypelem(rs.getString(5));
            if (rs.wasNull()) setTypelem(null);
            setRef1(rs.getString(6));
            if (rs.wasNull()) setRef1(null);
            setRef2(rs.getString(7));
            if (rs.wasNull()) setRef2(null);
            setRef3(rs.getString(8));
            if (rs.wasNull()) setRef3(null);
            setNbcont(rs.getInt(9));
            setPostit(rs.getString(10));
            if (rs.wasNull()) setPostit(null);
            setObjet(rs.getString(11));
            if (rs.wasNull()) setObjet(null);
            setModest(rs.getString(12));
            if (rs.wasNull()) setModest(null);
            setCod(rs.getString(13));
            if (rs.wasNull()) setCod(null);
            rs.close();
        }
        catch (SQLException e)
        {
            // The error text here and the event below both name "retrieve()", so messages and
            // listeners see the same name as for the variant without a timeout.
            throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
        }
        finally
        {
            closeStatement();
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireSqlEvent("retrieve()", null);
    }

    /** UPDATE of the changed columns; NO_CHANGES_MADE when nothing changed. */
    public void update() throws DaException
    {
        if (!isLocal() && isRemote())
        {
            // Passes null rather than an empty array as args; the "update()" branch of
            // invokeMethod does not read them.
            invokeRemote("update()", null);
            return;
        }
        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // Checked before the statement is prepared, so a record with no column or key change
            // never reaches the database.
            if (!isModified())
                throw new DaException("NO_CHANGES_MADE");
            // A changed key sets all 13 flags, so the row is written in full.
            if (dataId.getModified())
                markAllChanged();
            // The flag array decides which SET clauses the builder emits. The binding below
            // assumes they come in flag order, with PRIMKEY in the WHERE clause last.
            statement = getConnection().getJdbcConnection().prepareStatement(
                sqlBuilder.buildUpdateSql(tablePrefix, changedColumns));
            // i counts parameters and moves on only for flagged columns. For example, after
            // changeName and changeCod, name is parameter 1, cod is 2 and the key is 3.
            int i = 1;
            // Each flagged column gets the same not-null and length checks as in add(). Unflagged
            // columns are neither checked nor sent, so a stored value that would fail a check is
            // left as it is.
            if (changedColumns[0])
            {
                if (getType() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "type");
                if (getType().length() > 1)
                    throw new DaException("INVALID_LENGTH", "type");
                statement.setObject(i++, getType(), Types.CHAR);
            }
            if (changedColumns[1])
            {
                statement.setObject(i++, Integer.valueOf(getNicon()), Types.INTEGER);
            }
            if (changedColumns[2])
            {
                if (getName() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "name");
                if (getName().length() > 255)
                    throw new DaException("INVALID_LENGTH", "name");
                statement.setObject(i++, getName(), Types.VARCHAR);
            }
            if (changedColumns[3])
            {
                if (getDirname() == null)
                    statement.setNull(i++, Types.VARCHAR);
                else
                {
                    if (getDirname().length() > 255)
                        throw new DaException("INVALID_LENGTH", "dirname");
                    statement.setObject(i++, getDirname(), Types.VARCHAR);
                }
            }
            if (changedColumns[4])
            {
                if (getTypelem() == null)
                    statement.setNull(i++, Types.VARCHAR);
                else
                {
                    if (getTypelem().length() > 40)
                        throw new DaException("INVALID_LENGTH", "typelem");
                    statement.setObject(i++, getTypelem(), Types.VARCHAR);
                }
            }
            if (changedColumns[5])
            {
                if (getRef1() == null)
                    statement.setNull(i++, Types.VARCHAR);
                else
                {
                    if (getRef1().length() > 40)
                        throw new DaException("INVALID_LENGTH", "ref1");
                    statement.setObject(i++, getRef1(), Types.VARCHAR);
                }
            }
            if (changedColumns[6])
            {
                if (getRef2() == null)
                    statement.setNull(i++, Types.VARCHAR);
                else
                {
                    if (getRef2().length() > 40)
                        throw new DaException("INVALID_LENGTH", "ref2");
                    statement.setObject(i++, getRef2(), Types.VARCHAR);
                }
            }
            if (changedColumns[7])
            {
                if (getRef3() == null)
                    statement.setNull(i++, Types.VARCHAR);
                else
                {
                    if (getRef3().length() > 40)
                        throw new DaException("INVALID_LENGTH", "ref3");
                    statement.setObject(i++, getRef3(), Types.VARCHAR);
                }
            }
            if (changedColumns[8])
            {
                statement.setObject(i++, Integer.valueOf(getNbcont()), Types.INTEGER);
            }
            if (changedColumns[9])
            {
                if (getPostit() == null)
                    statement.setNull(i++, Types.VARCHAR);
                else
                {
                    if (getPostit().length() > 255)
                        throw new DaException("INVALID_LENGTH", "postit");
                    statement.setObject(i++, getPostit(), Types.VARCHAR);
                }
            }
            if (changedColumns[10])
            {
                if (getObjet() == null)
                    statement.setNull(i++, Types.VARCHAR);
                else
                {
                    if (getObjet().length() > 255)
                        throw new DaException("INVALID_LENGTH", "objet");
                    statement.setObject(i++, getObjet(), Types.VARCHAR);
                }
            }
            if (changedColumns[11])
            {
                if (getModest() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "modest");
                if (getModest().length() > 1)
                    throw new DaException("INVALID_LENGTH", "modest");
                statement.setObject(i++, getModest(), Types.CHAR);
            }
            if (changedColumns[12])
            {
                if (getCod() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "cod");
                if (getCod().length() > 1)
                    throw new DaException("INVALID_LENGTH", "cod");
                statement.setObject(i++, getCod(), Types.CHAR);
            }
            // The key is bound last because it fills the WHERE placeholder after all SET values.
            if (getPrimKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if (getPrimKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "primkey");
            statement.setObject(i++, getPrimKey(), Types.CHAR);
            // 0 rows means no row had this key; the flags stay set because setModified(false) is
            // skipped on failure.
            int count = statement.executeUpdate();
            if (count == 0)
                throw new DaException("METHOD_AFFCTD_NOROWS");
            if (count > 1)
                throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
        catch (SQLException e)
        {
            throw new DaException("ERROR_IN_METHOD", "update() ", e);
        }
        finally
        {
            closeStatement();
            setBusy(false);
        }
        // Clearing here resets the flags, so a second update() without new changes throws
        // NO_CHANGES_MADE.
        setModified(false);
        dispatcher.fireStatement("update()", null);
    }

    /** UPDATE that moves the row to newKey: SET key = new key and the changed columns WHERE key = this key. */
    public void update(TelemKey newKey) throws DaException
    {
        if (!isLocal() && isRemote())
        {
            invokeRemote("update(dataId)", new Object[] {newKey});
            return;
        }
        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // The same refusal as in setKey, made before any statement is prepared.
            if (newKey == null)
                throw new DaException("CANT_SET_DATAID_NULL");
            // Unlike update(), there is no NO_CHANGES_MADE check: with no flags set, the statement
            // still moves the row and binds only the new and the current key.
            if (dataId.getModified())
                markAllChanged();
            statement = getConnection().getJdbcConnection().prepareStatement(
                sqlBuilder.buildFullUpdateSql(tablePrefix, changedColumns));
            // Parameters run new key, then flagged columns in flag order, then the current key;
            // with only ref1 changed, that is new key 1, ref1 2, current key 3.
            int i = 1;
            if (newKey.getPrimKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if (newKey.getPrimKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "primkey");
            // The new key gets the same null and 10-char checks as the current one.
            statement.setObject(i++, newKey.getPrimKey(), Types.CHAR);
            if (changedColumns[0])
            {
                if (getType() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "type");
                if (getType().length() > 1)
                    throw new DaException("INVALID_LENGTH", "type");
                statement.setObject(i++, getType(), Types.CHAR);
            }
            if (changedColumns[1])
            {
                statement.setObject(i++, Integer.valueOf(getNicon()), Types.INTEGER);
            }
            if (changedColumns[2])
            {
                if (getName() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "name");
                if (getName().length() > 255)
                    throw new DaException("INVALID_LENGTH", "name");
                statement.setObject(i++, getName(), Types.VARCHAR);
            }
            if (changedColumns[3])
            {
                if (getDirname() == null)
                    statement.setNull(i++, Types.VARCHAR);
                else
                {
                    if (getDirname().length() > 255)
                        throw new DaException("INVALID_LENGTH", "dirname");
                    statement.setObject(i++, getDirname(), Types.VARCHAR);
                }
            }
            if (changedColumns[4])
            {
                if (getTypelem() == null)
                    statement.setNull(i++, Types.VARCHAR);
                else
                {
                    if (getTypelem().length() > 40)
                        throw new DaException("INVALID_LENGTH", "typelem");
                    statement.setObject(i++, getTypelem(), Types.VARCHAR);
                }
            }
            if (changedColumns[5])
            {
                if (getRef1() == null)
                    statement.setNull(i++, Types.VARCHAR);
                else
                {
                    if (getRef1().length() > 40)
                        throw new DaException("INVALID_LENGTH", "ref1");
                    statement.setObject(i++, getRef1(), Types.VARCHAR);
                }
            }
            if (changedColumns[6])
            {
                if (getRef2() == null)
                    statement.setNull(i++, Types.VARCHAR);
                else
                {
                    if (getRef2().length() > 40)
                        throw new DaException("INVALID_LENGTH", "ref2");
                    statement.setObject(i++, getRef2(), Types.VARCHAR);
                }
            }
            if (changedColumns[7])
            {
                if (getRef3() == null)
                    statement.setNull(i++, Types.VARCHAR);
                else
                {
                    if (getRef3().length() > 40)
                        throw new DaException("INVALID_LENGTH", "ref3");
                    statement.setObject(i++, getRef3(), Types.VARCHAR);
                }
            }
            if (changedColumns[8])
            {
                statement.setObject(i++, Integer.valueOf(getNbcont()), Types.INTEGER);
            }
            if (changedColumns[9])
            {
                if (getPostit() == null)
                    statement.setNull(i++, Types.VARCHAR);
                else
                {
                    if (getPostit().length() > 255)
                        throw new DaException("INVALID_LENGTH", "postit");
                    statement.setObject(i++, getPostit(), Types.VARCHAR);
                }
            }
            if (changedColumns[10])
            {
                if (getObjet() == null)
                    statement.setNull(i++, Types.VARCHAR);
                else
                {
                    if (getObjet().length() > 255)
                        throw new DaException("INVALID_LENGTH", "objet");
                    statement.setObject(i++, getObjet(), Types.VARCHAR);
                }
            }
            if (changedColumns[11])
            {
                if (getModest() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "modest");
                if (getModest().length() > 1)
                    throw new DaException("INVALID_LENGTH", "modest");
                statement.setObject(i++, getModest(), Types.CHAR);
            }
            if (changedColumns[12])
            {
                if (getCod() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "cod");
                if (getCod().length() > 1)
                    throw new DaException("INVALID_LENGTH", "cod");
                statement.setObject(i++, getCod(), Types.CHAR);
            }
            // The current key, still held in dataId, fills the WHERE placeholder.
            if (getPrimKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if (getPrimKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "primkey");
            statement.setObject(i++, getPrimKey(), Types.CHAR);
            int count = statement.executeUpdate();
            if (count == 0)
                throw new DaException("METHOD_AFFCTD_NOROWS");
            if (count > 1)
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            // The record takes the new key only after exactly one row was updated, so after any
            // failure it still names the old row; setKey fires "dataId" and points the forwarder
            // at newKey.
            setKey(newKey);
        }
        catch (SQLException e)
        {
            throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
        }
        finally
        {
            closeStatement();
            setBusy(false);
        }
        // setModified(false) now clears newKey's modified flag, because newKey has become dataId.
        setModified(false);
        dispatcher.fireStatement("update(dataId)", null);
    }

    /** UPDATE of every column of the row with this record's key. */
    public void updateAll() throws DaException
    {
        if (!isLocal() && isRemote())
        {
            // Writes every column whatever the flags say, needs no prior change, and clears the
            // flags afterwards.
            invokeRemote("updateAll()", new Object[0]);
            return;
        }
        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // Fixed positions: the 13 columns are parameters 1 to 13 in table order and the key is
            // 14, matching the SET list and the WHERE clause.
            statement = getConnection().getJdbcConnection().prepareStatement(
                "UPDATE " + tablePrefix + "TELEM SET TYPE = ?, NICON = ?, NAME = ?, DIRNAME = ?, TYPELEM = ?, REF1 = ?, REF2 = ?, REF3 = ?, NBCONT = ?, POSTIT = ?, OBJET = ?, MODEST = ?, COD = ? WHERE PRIMKEY = ?");
            // Same rules as add(): a required column left null stops the update before it runs,
            // even if that column was never changed.
            if (getType() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "type");
            if (getType().length() > 1)
                throw new DaException("INVALID_LENGTH", "type");
            statement.setObject(1, getType(), Types.CHAR);
            statement.setObject(2, Integer.valueOf(getNicon()), Types.INTEGER);
            if (getName() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "name");
            if (getName().length() > 255)
                throw new DaException("INVALID_LENGTH", "name");
            statement.setObject(3, getName(), Types.VARCHAR);
            if (getDirname() == null)
                statement.setNull(4, Types.VARCHAR);
            else
            {
                if (getDirname().length() > 255)
                    throw new DaException("INVALID_LENGTH", "dirname");
                statement.setObject(4, getDirname(), Types.VARCHAR);
            }
            if (getTypelem() == null)
                statement.setNull(5, Types.VARCHAR);
            else
            {
                if (getTypelem().length() > 40)
                    throw new DaException("INVALID_LENGTH", "typelem");
                statement.setObject(5, getTypelem(), Types.VARCHAR);
            }
            if (getRef1() == null)
                statement.setNull(6, Types.VARCHAR);
            else
            {
                if (getRef1().length() > 40)
                    throw new DaException("INVALID_LENGTH", "ref1");
                statement.setObject(6, getRef1(), Types.VARCHAR);
            }
            if (getRef2() == null)
                statement.setNull(7, Types.VARCHAR);
            else
            {
                if (getRef2().length() > 40)
                    throw new DaException("INVALID_LENGTH", "ref2");
                statement.setObject(7, getRef2(), Types.VARCHAR);
            }
            if (getRef3() == null)
                statement.setNull(8, Types.VARCHAR);
            else
            {
                if (getRef3().length() > 40)
                    throw new DaException("INVALID_LENGTH", "ref3");
                statement.setObject(8, getRef3(), Types.VARCHAR);
            }
            statement.setObject(9, Integer.valueOf(getNbcont()), Types.INTEGER);
            if (getPostit() == null)
                statement.setNull(10, Types.VARCHAR);
            else
            {
                if (getPostit().length() > 255)
                    throw new DaException("INVALID_LENGTH", "postit");
                statement.setObject(10, getPostit(), Types.VARCHAR);
            }
            if (getObjet() == null)
                statement.setNull(11, Types.VARCHAR);
            else
            {
                if (getObjet().length() > 255)
                    throw new DaException("INVALID_LENGTH", "objet");
                statement.setObject(11, getObjet(), Types.VARCHAR);
            }
            if (getModest() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "modest");
            if (getModest().length() > 1)
                throw new DaException("INVALID_LENGTH", "modest");
            statement.setObject(12, getModest(), Types.CHAR);
            if (getCod() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "cod");
            if (getCod().length() > 1)
                throw new DaException("INVALID_LENGTH", "cod");
            statement.setObject(13, getCod(), Types.CHAR);
            if (getPrimKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if (getPrimKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "primkey");
            statement.setObject(14, getPrimKey(), Types.CHAR);
            int count = statement.executeUpdate();
            if (count == 0)
                throw new DaException("METHOD_AFFCTD_NOROWS");
            if (count > 1)
                throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
        catch (SQLException e)
        {
            throw new DaException("ERROR_IN_METHOD", "updateAll() ", e);
        }
        finally
        {
            closeStatement();
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("updateAll()", null);
    }

    /** Closes the statement of a data method, if one is open. */
    private void closeStatement() throws DaException
    {
        // Called from the finally block of every data method, so it runs after both success and
        // failure.
        try
        {
            if (statement != null)
                statement.close();
        }
        catch (SQLException e)
        {
            throw new DaException("ERROR_IN_METHOD", "closeStatement() ", e);
        }
        finally
        {
            // Cleared even when close() fails, so the next data method never finds a stale
            // statement.
            statement = null;
        }
    }

    /** A copy with a cloned key and no pending changes. */
    public Object clone()
    {
        // Only the own connection is passed on, so a copy of a record that relied on a default
        // keeps using whichever default is current. Fields are copied directly rather than through
        // the change* methods, so the copy's changedColumns start all false and no property events
        // fire.
        TelemRecord copy = new TelemRecord((TelemKey) dataId.clone(), getOwnConnection());
        copy.type = type;
        copy.nicon = nicon;
        copy.name = name;
        copy.dirname = dirname;
        copy.typelem = typelem;
        copy.ref1 = ref1;
        copy.ref2 = ref2;
        copy.ref3 = ref3;
        copy.nbcont = nbcont;
        copy.postit = postit;
        copy.objet = objet;
        copy.modest = modest;
        copy.cod = cod;
        return copy;
    }

    public boolean equals(Object o)
    {
        // instanceof also accepts subclasses, and null gives false.
        if (!(o instanceof TelemRecord))
            return false;
        TelemRecord other = (TelemRecord) o;
        // The key is compared first, then each column, with null allowed on both sides for
        // strings. Connection, change flags and modified state play no part.
        if (!dataId.equals(other.dataId))
            return false;
        if (type == null ? other.type != null : !type.equals(other.type))
            return false;
        if (nicon != other.nicon)
            return false;
        if (name == null ? other.name != null : !name.equals(other.name))
            return false;
        if (dirname == null ? other.dirname != null : !dirname.equals(other.dirname))
            return false;
        if (typelem == null ? other.typelem != null : !typelem.equals(other.typelem))
            return false;
        if (ref1 == null ? other.ref1 != null : !ref1.equals(other.ref1))
            return false;
        if (ref2 == null ? other.ref2 != null : !ref2.equals(other.ref2))
            return false;
        if (ref3 == null ? other.ref3 != null : !ref3.equals(other.ref3))
            return false;
        if (nbcont != other.nbcont)
            return false;
        if (postit == null ? other.postit != null : !postit.equals(other.postit))
            return false;
        if (objet == null ? other.objet != null : !objet.equals(other.objet))
            return false;
        if (modest == null ? other.modest != null : !modest.equals(other.modest))
            return false;
        if (cod == null ? other.cod != null : !cod.equals(other.cod))
            return false;
        return true;
    }

    /** The column values in table order. */
    public Object[] getValues()
    {
        // Key first, then the columns in table order, the same order as the INSERT column list;
        // nicon and nbcont are boxed as Short and Integer.
        return new Object[] {getPrimKey(), getType(), Short.valueOf(getNicon()), getName(), getDirname(), getTypelem(), getRef1(), getRef2(), getRef3(), Integer.valueOf(getNbcont()), getPostit(), getObjet(), getModest(), getCod()};
    }

    public String toString()
    {
        // Delegates to the inherited formatValue with a comma as the separator.
        return formatValue(",");
    }
}
