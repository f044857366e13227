/*
 * Holds one table row as column fields plus an ElemKey, and reads or writes it through JDBC
 * statements prepared on getConnection(). Public setters flag their column in changedColumns and
 * mark the record modified, while the package-level setColumnN methods only assign and notify.
 * Each data method either hands itself off by name through invokeRemote, or checks and binds every
 * value, closes its statement and clears busy, then on success clears every change flag and fires
 * an event; the writing ones require exactly one affected row. A key changed through setRegion
 * makes save() write all columns and target the row by its earlier key.
 */
package hierarchy;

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
 * Record bound to one row of the SOLDEREX table (InstantDB: quoted lower-case names, TIMESTAMP columns).
 * The setColumnN methods assign column N of the cursor's SELECT list as read from the database
 * (RecordMapper); the set* methods change a column for the next save().
 * Operations: load inserts the row, refresh reads it by key, save updates its changed columns,
 * saveAll updates every column, save(key) moves it to a new key, delete deletes it.
 */
public class ResultRow extends BaseRecord implements Cloneable, Serializable
{
    /** Default connection of this class, used when a record has no connection of its own. */
    private static DbConnection defaultConnection;

    /** Prefix put in front of the table name: "" or a schema name ending in a dot. */
    private static String schemaPrefix = "";

    /**
     * Column fields in table order after the key; parekey (column 2) is changedColumns index 0 and
     * protacc (column 25) index 23. The public accessors use other names, from getPrefix for
     * parekey through getStatus for protacc, and null stands for SQL NULL.
     */
    private String parekey = null;
    /**
     * The only numeric column: bound as INTEGER with no length check, and read with getInt, whose
     * 0 for NULL refresh turns back into null.
     */
    private Integer chilnb = null;
    private String sallekey = null;
    private String armkey = null;
    private String doskey = null;
    private String claskey = null;
    private String interkey1 = null;
    private String interkey2 = null;
    private String interkey3 = null;
    private String interkey4 = null;
    private String interkey5 = null;
    private String interkey6 = null;
    private String interkey7 = null;
    private String interkey8 = null;
    private String foldkey = null;
    /**
     * All seven timestamp columns are refused when null by load, saveAll and save, so each must be
     * set before the record is written.
     */
    private java.sql.Timestamp creation = null;
    private java.sql.Timestamp modif = null;
    private java.sql.Timestamp lastacc = null;
    private java.sql.Timestamp tlastacc = null;
    private java.sql.Timestamp dupcop = null;
    private java.sql.Timestamp tdupcop = null;
    private java.sql.Timestamp tmodif = null;
    /**
     * etat must be non-null and at most one character when written; protacc may be null but has
     * the same one-character limit.
     */
    private String etat = null;
    private String protacc = null;

    /** Key of the row (ELEMKEY). */
    private ElemKey dataId;

    /** Forwards the key's property changes as this record's own. */
    private transient PropertyForwarder dataIdBinder;

    /** Key column as stored in the row before setRegion changed it, used by update(). */
    private String storedKey;

    /** True while setRegion has changed the key column since the last save or read. */
    private boolean keyChanged;

    /** One flag per non-key column, in table order: set by the public setters, read by update(). */
    boolean[] changedColumns = new boolean[24];

    /** Builds the UPDATE statements of this table. */
    static UpdateSqlBuilder sqlBuilder = new UpdateSqlBuilder("solderex",
        new String[] {"elemkey"},
        new String[] {"parekey", "chilnb", "sallekey", "armkey", "doskey", "claskey", "interkey1", "interkey2", "interkey3", "interkey4", "interkey5", "interkey6", "interkey7", "interkey8", "foldkey", "creation", "modif", "lastacc", "tlastacc", "dupcop", "tdupcop", "tmodif", "etat", "protacc"},
        new String[] {"elemkey"},
        null);

    public ResultRow()
    {
        // The casts choose the (ElemKey, DbConnection) constructor; with no connection of its own
        // the record falls back to the class or program default in getConnection().
        this((ElemKey) null, (DbConnection) null);
    }

    public ResultRow(DbConnection connection)
    {
        this((ElemKey) null, connection);
    }

    public ResultRow(ElemKey dataId)
    {
        this(dataId, null);
    }

    /** A null key is replaced by a new empty one, so the key is never null. */
    public ResultRow(ElemKey dataId, DbConnection connection)
    {
        // The connection goes to BaseRecord, and getOwnConnection() later returns it; null is
        // allowed.
        super(connection);
        this.dataId = dataId == null ? new ElemKey() : dataId;
        // The forwarder is bound to this.dataId after the null replacement, so it never watches a
        // null key; setElemKey later repoints it instead of building a new one.
        dataIdBinder = new PropertyForwarder(this.dataId, this);
    }

    private void readObject(java.io.ObjectInputStream in)
        throws java.io.IOException, ClassNotFoundException
    {
        // dataIdBinder is transient, so it is null after deserialization; it is rebuilt only after
        // defaultReadObject has restored dataId.
        in.defaultReadObject();
        dataIdBinder = new PropertyForwarder(this.dataId, this);
    }

    /** Runs a data method by the name invokeRemote handed to the worker thread. */
    public void invokeMethod(String method, Object[] args) throws Exception
    {
        // The names are the strings the data methods pass to invokeRemote, not their own names:
        // "retrieve()" runs refresh, "add()" runs load, "updateAll()" runs saveAll. Only
        // "update(dataId)" reads args, taking args[0] as the new key; an unknown name does
        // nothing.
        if (method.equals("retrieve()"))
            refresh();
        else if (method.equals("add()"))
            load();
        else if (method.equals("delete()"))
            delete();
        else if (method.equals("updateAll()"))
            saveAll();
        else if (method.equals("update(dataId)"))
            save((ElemKey) args[0]);
        else if (method.equals("update()"))
            save();
    }

    protected StatementEventDispatcher getDispatcher()
    {
        // Gives BaseRecord the dispatcher through which the data methods fire their events.
        return dispatcher;
    }

    protected void setBusy(boolean busy)
    {
        // Only forwards to BaseRecord; each data method calls it with false in its finally block.
        super.setBusy(busy);
    }

    /** Own connection, else the class default, else the program default. */
    public DbConnection getConnection()
    {
        // Each step is reached only when the one before gives null: own connection, then
        // defaultConnection, then DbConnection.getDefault(). A record built without a connection
        // after setDefaultConnection(c) uses c.
        if (getOwnConnection() != null)
            return getOwnConnection();
        if (defaultConnection != null)
            return defaultConnection;
        return DbConnection.getDefault();
    }

    public static DbConnection getDefaultConnection()
    {
        return defaultConnection;
    }

    public static void setDefaultConnection(DbConnection connection)
    {
        // Static, so it changes the fallback of every ResultRow without its own connection, for
        // all later data methods.
        defaultConnection = connection;
    }

    public static String getSchemaPrefix()
    {
        // Placed verbatim before the quoted table name, so "s." yields s."solderex" and "" yields
        // "solderex".
        return schemaPrefix;
    }

    /** null gives "", "s" gives "s.", "s." stays "s.". */
    public static void setSchemaPrefix(String prefix)
    {
        if (prefix == null)
            schemaPrefix = "";
        else if (prefix.equals("") || prefix.endsWith("."))
            schemaPrefix = prefix;
        else
            schemaPrefix = prefix + ".";
    }

    public ElemKey getElemKey()
    {
        return dataId;
    }

    public void setElemKey(ElemKey dataIdValue) throws DaException
    {
        // Refusing null keeps the rule, set up by the constructor, that dataId is never null;
        // getRegion and isModified rely on it.
        if (dataIdValue == null)
            throw new DaException("CANT_SET_DATAID_NULL");
        ElemKey old = dataId;
        dataId = dataIdValue;
        // The forwarder is pointed at the new key before the event fires, so later changes to the
        // new key are forwarded as this record's.
        dataIdBinder.setSource(dataId);
        firePropertyChange("dataId", old, dataId);
    }

    public String getRegion()
    {
        // This value is the WHERE key of delete, refresh and saveAll and the inserted key of load;
        // save uses it unless an earlier key is stored.
        return dataId.getElemKey();
    }

    /** Sets the key column without marking it changed (rows read from the database). */
    void setColumn1(String value)
    {
        // Uses assignElemKey, where setRegion uses setElemKey, and leaves storedKey and keyChanged
        // alone.
        dataId.assignElemKey(value);
    }

    /** Changes the key column: update() then writes the row under its old key. */
    public void setRegion(String value)
    {
        // Only the first change since the flags were last cleared records storedKey: on a row read
        // as "A", setRegion("B") then setRegion("C") keeps storedKey "A", so save() still targets
        // row A.
        if (!keyChanged)
        {
            storedKey = getRegion();
            keyChanged = true;
        }
        // setRegion neither flags a column nor calls setModified; the record counts as changed
        // only if dataId.getModified() reports it.
        dataId.setElemKey(value);
    }

    public String getPrefix()
    {
        // The getters return the fields as stored, under names that differ from the columns;
        // getValues lists them in table order.
        return parekey;
    }

    public Integer getSequence()
    {
        return chilnb;
    }

    public String getComment()
    {
        return sallekey;
    }

    public String getDescription()
    {
        return armkey;
    }

    public String getOwner()
    {
        return doskey;
    }

    public String getCode()
    {
        return claskey;
    }

    public String getUnit()
    {
        return interkey1;
    }

    public String getNote()
    {
        return interkey2;
    }

    public String getAlias()
    {
        return interkey3;
    }

    public String getSource()
    {
        return interkey4;
    }

    public String getTarget()
    {
        return interkey5;
    }

    public String getCategory()
    {
        return interkey6;
    }

    public String getGroupName()
    {
        return interkey7;
    }

    public String getHost()
    {
        return interkey8;
    }

    public String getLabel()
    {
        return foldkey;
    }

    public java.sql.Timestamp getCreatedDate()
    {
        return creation;
    }

    public java.sql.Timestamp getModifiedDate()
    {
        return modif;
    }

    public java.sql.Timestamp getStartDate()
    {
        return lastacc;
    }

    public java.sql.Timestamp getDeadlineTime()
    {
        return tlastacc;
    }

    public java.sql.Timestamp getEndDate()
    {
        return dupcop;
    }

    public java.sql.Timestamp getEndTime()
    {
        return tdupcop;
    }

    public java.sql.Timestamp getStartTime()
    {
        return tmodif;
    }

    public String getTag()
    {
        return etat;
    }

    public String getStatus()
    {
        return protacc;
    }

    /** Assigns parekey without marking it changed (rows read from the database). */
    void setColumn2(String value)
    {
        // enabled is inherited from BaseRecord: when it is off the value is stored with no event,
        // otherwise listeners get the old and new values. Neither path touches changedColumns or
        // the modified state, so values read from the database are not written back by save().
        if (!enabled)
        {
            this.parekey = value;
            return;
        }
        // The old value is taken before the assignment so the event can carry both.
        String old = this.parekey;
        this.parekey = value;
        changeSupport.firePropertyChange("parekey", old, value);
    }

    /** Assigns chilnb without marking it changed (rows read from the database). */
    void setColumn3(Integer value)
    {
        // refresh may call this twice for one column, first with the 0 that getInt gives for a
        // NULL and then with null, so with events on, listeners see both values.
        if (!enabled)
        {
            this.chilnb = value;
            return;
        }
        Integer old = this.chilnb;
        this.chilnb = value;
        changeSupport.firePropertyChange("chilnb", old, value);
    }

    /** Assigns sallekey without marking it changed (rows read from the database). */
    void setColumn4(String value)
    {
        if (!enabled)
        {
            this.sallekey = value;
            return;
        }
        String old = this.sallekey;
        this.sallekey = value;
        changeSupport.firePropertyChange("sallekey", old, value);
    }

    /** Assigns armkey without marking it changed (rows read from the database). */
    void setColumn5(String value)
    {
        if (!enabled)
        {
            this.armkey = value;
            return;
        }
        String old = this.armkey;
        this.armkey = value;
        changeSupport.firePropertyChange("armkey", old, value);
    }

    /** Assigns doskey without marking it changed (rows read from the database). */
    void setColumn6(String value)
    {
        if (!enabled)
        {
            this.doskey = value;
            return;
        }
        String old = this.doskey;
        this.doskey = value;
        changeSupport.firePropertyChange("doskey", old, value);
    }

    /** Assigns claskey without marking it changed (rows read from the database). */
    void setColumn7(String value)
    {
        if (!enabled)
        {
            this.claskey = value;
            return;
        }
        String old = this.claskey;
        this.claskey = value;
        changeSupport.firePropertyChange("claskey", old, value);
    }

    /** Assigns interkey1 without marking it changed (rows read from the database). */
    void setColumn8(String value)
    {
        if (!enabled)
        {
            this.interkey1 = value;
            return;
        }
        String old = this.interkey1;
        this.interkey1 = value;
        changeSupport.firePropertyChange("interkey1", old, value);
    }

    /** Assigns interkey2 without marking it changed (rows read from the database). */
    void setColumn9(String value)
    {
        if (!enabled)
        {
            this.interkey2 = value;
            return;
        }
        String old = this.interkey2;
        this.interkey2 = value;
        changeSupport.firePropertyChange("interkey2", old, value);
    }

    /** Assigns interkey3 without marking it changed (rows read from the database). */
    void setColumn10(String value)
    {
        if (!enabled)
        {
            this.interkey3 = value;
            return;
        }
        String old = this.interkey3;
        this.interkey3 = value;
        changeSupport.firePropertyChange("interkey3", old, value);
    }

    /** Assigns interkey4 without marking it changed (rows read from the database). */
    void setColumn11(String value)
    {
        if (!enabled)
        {
            this.interkey4 = value;
            return;
        }
        String old = this.interkey4;
        this.interkey4 = value;
        changeSupport.firePropertyChange("interkey4", old, value);
    }

    /** Assigns interkey5 without marking it changed (rows read from the database). */
    void setColumn12(String value)
    {
        if (!enabled)
        {
            this.interkey5 = value;
            return;
        }
        String old = this.interkey5;
        this.interkey5 = value;
        changeSupport.firePropertyChange("interkey5", old, value);
    }

    /** Assigns interkey6 without marking it changed (rows read from the database). */
    void setColumn13(String value)
    {
        if (!enabled)
        {
            this.interkey6 = value;
            return;
        }
        String old = this.interkey6;
        this.interkey6 = value;
        changeSupport.firePropertyChange("interkey6", old, value);
    }

    /** Assigns interkey7 without marking it changed (rows read from the database). */
    void setColumn14(String value)
    {
        if (!enabled)
        {
            this.interkey7 = value;
            return;
        }
        String old = this.interkey7;
        this.interkey7 = value;
        changeSupport.firePropertyChange("interkey7", old, value);
    }

    /** Assigns interkey8 without marking it changed (rows read from the database). */
    void setColumn15(String value)
    {
        if (!enabled)
        {
            this.interkey8 = value;
            return;
        }
        String old = this.interkey8;
        this.interkey8 = value;
        changeSupport.firePropertyChange("interkey8", old, value);
    }

    /** Assigns foldkey without marking it changed (rows read from the database). */
    void setColumn16(String value)
    {
        if (!enabled)
        {
            this.foldkey = value;
            return;
        }
        String old = this.foldkey;
        this.foldkey = value;
        changeSupport.firePropertyChange("foldkey", old, value);
    }

    /** Assigns creation without marking it changed (rows read from the database). */
    void setColumn17(java.sql.Timestamp value)
    {
        // The Timestamp from the result set is stored as is, not copied.
        if (!enabled)
        {
            this.creation = value;
            return;
        }
        java.sql.Timestamp old = this.creation;
        this.creation = value;
        changeSupport.firePropertyChange("creation", old, value);
    }

    /** Assigns modif without marking it changed (rows read from the database). */
    void setColumn18(java.sql.Timestamp value)
    {
        if (!enabled)
        {
            this.modif = value;
            return;
        }
        java.sql.Timestamp old = this.modif;
        this.modif = value;
        changeSupport.firePropertyChange("modif", old, value);
    }

    /** Assigns lastacc without marking it changed (rows read from the database). */
    void setColumn19(java.sql.Timestamp value)
    {
        if (!enabled)
        {
            this.lastacc = value;
            return;
        }
        java.sql.Timestamp old = this.lastacc;
        this.lastacc = value;
        changeSupport.firePropertyChange("lastacc", old, value);
    }

    /** Assigns tlastacc without marking it changed (rows read from the database). */
    void setColumn20(java.sql.Timestamp value)
    {
        if (!enabled)
        {
            this.tlastacc = value;
            return;
        }
        java.sql.Timestamp old = this.tlastacc;
        this.tlastacc = value;
        changeSupport.firePropertyChange("tlastacc", old, value);
    }

    /** Assigns dupcop without marking it changed (rows read from the database). */
    void setColumn21(java.sql.Timestamp value)
    {
        if (!enabled)
        {
            this.dupcop = value;
            return;
        }
        java.sql.Timestamp old = this.dupcop;
        this.dupcop = value;
        changeSupport.firePropertyChange("dupcop", old, value);
    }

    /** Assigns tdupcop without marking it changed (rows read from the database). */
    void setColumn22(java.sql.Timestamp value)
    {
        if (!enabled)
        {
            this.tdupcop = value;
            return;
        }
        java.sql.Timestamp old = this.tdupcop;
        this.tdupcop = value;
        changeSupport.firePropertyChange("tdupcop", old, value);
    }

    /** Assigns tmodif without marking it changed (rows read from the database). */
    void setColumn23(java.sql.Timestamp value)
    {
        if (!enabled)
        {
            this.tmodif = value;
            return;
        }
        java.sql.Timestamp old = this.tmodif;
        this.tmodif = value;
        changeSupport.firePropertyChange("tmodif", old, value);
    }

    /** Assigns etat without marking it changed (rows read from the database). */
    void setColumn24(String value)
    {
        // No length check here, unlike the one-character limit that load and save apply to etat.
        if (!enabled)
        {
            this.etat = value;
            return;
        }
        String old = this.etat;
        this.etat = value;
        changeSupport.firePropertyChange("etat", old, value);
    }

    /** Assigns protacc without marking it changed (rows read from the database). */
    void setColumn25(String value)
    {
        if (!enabled)
        {
            this.protacc = value;
            return;
        }
        String old = this.protacc;
        this.protacc = value;
        changeSupport.firePropertyChange("protacc", old, value);
    }

    public void setPrefix(String value)
    {
        // Every public setter keeps this order: remember the old value, flag the column, assign,
        // mark the record modified, then fire the event, so listeners already see the record as
        // modified.
        String old = this.parekey;
        // The flag index is the column's place in the table minus two, the key being column 1:
        // parekey, column 2, is index 0.
        changedColumns[0] = true;
        this.parekey = value;
        setModified(true);
        changeSupport.firePropertyChange("parekey", old, value);
    }

    public void setSequence(Integer value)
    {
        Integer old = this.chilnb;
        // Index 1 selects chilnb in the UPDATE built by save and save(newKey).
        changedColumns[1] = true;
        this.chilnb = value;
        setModified(true);
        changeSupport.firePropertyChange("chilnb", old, value);
    }

    public void setComment(String value)
    {
        String old = this.sallekey;
        changedColumns[2] = true;
        this.sallekey = value;
        setModified(true);
        changeSupport.firePropertyChange("sallekey", old, value);
    }

    public void setDescription(String value)
    {
        String old = this.armkey;
        changedColumns[3] = true;
        this.armkey = value;
        setModified(true);
        changeSupport.firePropertyChange("armkey", old, value);
    }

    public void setOwner(String value)
    {
        String old = this.doskey;
        changedColumns[4] = true;
        this.doskey = value;
        setModified(true);
        changeSupport.firePropertyChange("doskey", old, value);
    }

    public void setCode(String value)
    {
        String old = this.claskey;
        changedColumns[5] = true;
        this.claskey = value;
        setModified(true);
        changeSupport.firePropertyChange("claskey", old, value);
    }

    public void setUnit(String value)
    {
        String old = this.interkey1;
        changedColumns[6] = true;
        this.interkey1 = value;
        setModified(true);
        changeSupport.firePropertyChange("interkey1", old, value);
    }

    public void setNote(String value)
    {
        String old = this.interkey2;
        changedColumns[7] = true;
        this.interkey2 = value;
        setModified(true);
        changeSupport.firePropertyChange("interkey2", old, value);
    }

    public void setAlias(String value)
    {
        String old = this.interkey3;
        changedColumns[8] = true;
        this.interkey3 = value;
        setModified(true);
        changeSupport.firePropertyChange("interkey3", old, value);
    }

    public void setSource(String value)
    {
        String old = this.interkey4;
        changedColumns[9] = true;
        this.interkey4 = value;
        setModified(true);
        changeSupport.firePropertyChange("interkey4", old, value);
    }

    public void setTarget(String value)
    {
        String old = this.interkey5;
        changedColumns[10] = true;
        this.interkey5 = value;
        setModified(true);
        changeSupport.firePropertyChange("interkey5", old, value);
    }

    public void setCategory(String value)
    {
        String old = this.interkey6;
        changedColumns[11] = true;
        this.interkey6 = value;
        setModified(true);
        changeSupport.firePropertyChange("interkey6", old, value);
    }

    public void setGroupName(String value)
    {
        String old = this.interkey7;
        changedColumns[12] = true;
        this.interkey7 = value;
        setModified(true);
        changeSupport.firePropertyChange("interkey7", old, value);
    }

    public void setHost(String value)
    {
        String old = this.interkey8;
        changedColumns[13] = true;
        this.interkey8 = value;
        setModified(true);
        changeSupport.firePropertyChange("interkey8", old, value);
    }

    public void setLabel(String value)
    {
        String old = this.foldkey;
        changedColumns[14] = true;
        this.foldkey = value;
        setModified(true);
        changeSupport.firePropertyChange("foldkey", old, value);
    }

    public void setCreatedDate(java.sql.Timestamp value)
    {
        java.sql.Timestamp old = this.creation;
        // Indexes 15 to 21 are the seven timestamps, each refused as null when flagged for
        // writing.
        changedColumns[15] = true;
        this.creation = value;
        setModified(true);
        changeSupport.firePropertyChange("creation", old, value);
    }

    public void setModifiedDate(java.sql.Timestamp value)
    {
        java.sql.Timestamp old = this.modif;
        changedColumns[16] = true;
        this.modif = value;
        setModified(true);
        changeSupport.firePropertyChange("modif", old, value);
    }

    public void setStartDate(java.sql.Timestamp value)
    {
        java.sql.Timestamp old = this.lastacc;
        changedColumns[17] = true;
        this.lastacc = value;
        setModified(true);
        changeSupport.firePropertyChange("lastacc", old, value);
    }

    public void setDeadlineTime(java.sql.Timestamp value)
    {
        java.sql.Timestamp old = this.tlastacc;
        changedColumns[18] = true;
        this.tlastacc = value;
        setModified(true);
        changeSupport.firePropertyChange("tlastacc", old, value);
    }

    public void setEndDate(java.sql.Timestamp value)
    {
        java.sql.Timestamp old = this.dupcop;
        changedColumns[19] = true;
        this.dupcop = value;
        setModified(true);
        changeSupport.firePropertyChange("dupcop", old, value);
    }

    public void setEndTime(java.sql.Timestamp value)
    {
        java.sql.Timestamp old = this.tdupcop;
        changedColumns[20] = true;
        this.tdupcop = value;
        setModified(true);
        changeSupport.firePropertyChange("tdupcop", old, value);
    }

    public void setStartTime(java.sql.Timestamp value)
    {
        java.sql.Timestamp old = this.tmodif;
        changedColumns[21] = true;
        this.tmodif = value;
        setModified(true);
        changeSupport.firePropertyChange("tmodif", old, value);
    }

    public void setTag(String value)
    {
        String old = this.etat;
        // No length check here; a value longer than one character is only refused when load, save
        // or saveAll binds it.
        changedColumns[22] = true;
        this.etat = value;
        setModified(true);
        changeSupport.firePropertyChange("etat", old, value);
    }

    public void setStatus(String value)
    {
        String old = this.protacc;
        // Index 23 is the last flag; changedColumns has 24 entries, one per non-key column.
        changedColumns[23] = true;
        this.protacc = value;
        setModified(true);
        changeSupport.firePropertyChange("protacc", old, value);
    }

    /** Marks every column changed (a changed key rewrites the whole row). */
    void markAllChanged()
    {
        // After this, save() binds all 24 columns, in the order of load and saveAll minus the key.
        for (int i = 0; i < changedColumns.length; i++)
            changedColumns[i] = true;
    }

    /** True when a column or the key has changed. */
    public boolean isModified()
    {
        // A key changed through setRegion or the key object shows up only via
        // dataId.getModified(), since setRegion does not call setModified.
        return super.isModified() || dataId.getModified();
    }

    /** Clearing the modified state also clears the column flags and the key's. */
    public void setModified(boolean modified)
    {
        // Only clearing resets anything; setModified(true) leaves the flags as they are and only
        // updates BaseRecord.
        if (!modified)
        {
            // keyChanged is reset so the next setRegion records a fresh storedKey; the old
            // storedKey stays but is not read while keyChanged is false.
            keyChanged = false;
            dataId.setModified(false);
            for (int i = 0; i < changedColumns.length; i++)
                changedColumns[i] = false;
        }
        super.setModified(modified);
    }

    /** INSERT of the whole row; not-null and length rules are checked before it runs. */
    public void load() throws DaException
    {
        // When the record is remote and not local, the call is passed on by name and returns at
        // once; none of the checks below run in this thread.
        if (!isLocal() && isRemote())
        {
            invokeRemote("add()", new Object[0]);
            return;
        }
        try
        {
            // Thrown inside the try, so the finally block still clears the busy state.
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // The statement is kept in the inherited statement field so closeStatement can close
            // it in finally on every path, including the checks below that throw after it is
            // prepared.
            statement = getConnection().getJdbcConnection().prepareStatement(
                "INSERT INTO " + schemaPrefix + "\"solderex\" (\"elemkey\", \"parekey\", \"chilnb\", \"sallekey\", \"armkey\", \"doskey\", \"claskey\", \"interkey1\", \"interkey2\", \"interkey3\", \"interkey4\", \"interkey5\", \"interkey6\", \"interkey7\", \"interkey8\", \"foldkey\", \"creation\", \"modif\", \"lastacc\", \"tlastacc\", \"dupcop\", \"tdupcop\", \"tmodif\", \"etat\", \"protacc\")"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            // The key may not be null and holds at most 10 characters; an 11-character key such as
            // "ABCDEFGHIJK" fails with INVALID_LENGTH before the statement runs.
            if (getRegion() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (getRegion().length() > 10)
                throw new DaException("INVALID_LENGTH", "elemkey");
            statement.setObject(1, getRegion(), Types.CHAR);
            // Nullable text columns bind SQL NULL as CHAR; a non-null value longer than 10
            // characters aborts the insert.
            if (getPrefix() == null)
                statement.setNull(2, Types.CHAR);
            else
            {
                if (getPrefix().length() > 10)
                    throw new DaException("INVALID_LENGTH", "parekey");
                statement.setObject(2, getPrefix(), Types.CHAR);
            }
            // chilnb has no length rule; null binds as INTEGER NULL.
            if (getSequence() == null)
                statement.setNull(3, Types.INTEGER);
            else
                statement.setObject(3, getSequence(), Types.INTEGER);
            if (getComment() == null)
                statement.setNull(4, Types.CHAR);
            else
            {
                if (getComment().length() > 10)
                    throw new DaException("INVALID_LENGTH", "sallekey");
                statement.setObject(4, getComment(), Types.CHAR);
            }
            if (getDescription() == null)
                statement.setNull(5, Types.CHAR);
            else
            {
                if (getDescription().length() > 10)
                    throw new DaException("INVALID_LENGTH", "armkey");
                statement.setObject(5, getDescription(), Types.CHAR);
            }
            if (getOwner() == null)
                statement.setNull(6, Types.CHAR);
            else
            {
                if (getOwner().length() > 10)
                    throw new DaException("INVALID_LENGTH", "doskey");
                statement.setObject(6, getOwner(), Types.CHAR);
            }
            if (getCode() == null)
                statement.setNull(7, Types.CHAR);
            else
            {
                if (getCode().length() > 10)
                    throw new DaException("INVALID_LENGTH", "claskey");
                statement.setObject(7, getCode(), Types.CHAR);
            }
            if (getUnit() == null)
                statement.setNull(8, Types.CHAR);
            else
            {
                if (getUnit().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey1");
                statement.setObject(8, getUnit(), Types.CHAR);
            }
            if (getNote() == null)
                statement.setNull(9, Types.CHAR);
            else
            {
                if (getNote().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey2");
                statement.setObject(9, getNote(), Types.CHAR);
            }
            if (getAlias() == null)
                statement.setNull(10, Types.CHAR);
            else
            {
                if (getAlias().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey3");
                statement.setObject(10, getAlias(), Types.CHAR);
            }
            if (getSource() == null)
                statement.setNull(11, Types.CHAR);
            else
            {
                if (getSource().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey4");
                statement.setObject(11, getSource(), Types.CHAR);
            }
            if (getTarget() == null)
                statement.setNull(12, Types.CHAR);
            else
            {
                if (getTarget().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey5");
                statement.setObject(12, getTarget(), Types.CHAR);
            }
            if (getCategory() == null)
                statement.setNull(13, Types.CHAR);
            else
            {
                if (getCategory().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey6");
                statement.setObject(13, getCategory(), Types.CHAR);
            }
            if (getGroupName() == null)
                statement.setNull(14, Types.CHAR);
            else
            {
                if (getGroupName().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey7");
                statement.setObject(14, getGroupName(), Types.CHAR);
            }
            if (getHost() == null)
                statement.setNull(15, Types.CHAR);
            else
            {
                if (getHost().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey8");
                statement.setObject(15, getHost(), Types.CHAR);
            }
            if (getLabel() == null)
                statement.setNull(16, Types.CHAR);
            else
            {
                if (getLabel().length() > 10)
                    throw new DaException("INVALID_LENGTH", "foldkey");
                statement.setObject(16, getLabel(), Types.CHAR);
            }
            if (getCreatedDate() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "creation");
            // Copying through getTime() keeps milliseconds, so any nanoseconds below a millisecond
            // in the source Timestamp are not sent.
            statement.setTimestamp(17, new java.sql.Timestamp(getCreatedDate().getTime()));
            if (getModifiedDate() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "modif");
            statement.setTimestamp(18, new java.sql.Timestamp(getModifiedDate().getTime()));
            if (getStartDate() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
            statement.setTimestamp(19, new java.sql.Timestamp(getStartDate().getTime()));
            if (getDeadlineTime() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");
            statement.setTimestamp(20, new java.sql.Timestamp(getDeadlineTime().getTime()));
            if (getEndDate() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "dupcop");
            statement.setTimestamp(21, new java.sql.Timestamp(getEndDate().getTime()));
            if (getEndTime() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "tdupcop");
            statement.setTimestamp(22, new java.sql.Timestamp(getEndTime().getTime()));
            if (getStartTime() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "tmodif");
            statement.setTimestamp(23, new java.sql.Timestamp(getStartTime().getTime()));
            // etat is required and limited to one character; protacc below is optional with the
            // same limit.
            if (getTag() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "etat");
            if (getTag().length() > 1)
                throw new DaException("INVALID_LENGTH", "etat");
            statement.setObject(24, getTag(), Types.CHAR);
            if (getStatus() == null)
                statement.setNull(25, Types.CHAR);
            else
            {
                if (getStatus().length() > 1)
                    throw new DaException("INVALID_LENGTH", "protacc");
                statement.setObject(25, getStatus(), Types.CHAR);
            }
            // Anything but exactly one affected row is treated as an error.
            int count = statement.executeUpdate();
            if (count == 0)
                throw new DaException("METHOD_AFFCTD_NOROWS");
            if (count > 1)
                throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
        catch (SQLException e)
        {
            // Only SQLException is wrapped, tagged with the method name; the DaExceptions thrown
            // above pass through unchanged.
            throw new DaException("ERROR_IN_METHOD", "add() ", e);
        }
        finally
        {
            // Runs on success and failure alike, so the statement is closed and the busy state
            // cleared.
            closeStatement();
            setBusy(false);
        }
        // Reached only on success: a failed insert keeps its change flags, so the values stay
        // marked for a later attempt.
        setModified(false);
        // Listeners are told only after the flags are cleared.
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
            statement = getConnection().getJdbcConnection().prepareStatement(
                "DELETE FROM " + schemaPrefix + "\"solderex\" WHERE \"elemkey\" = ?");
            // Same key rules as load: not null, at most 10 characters.
            if (getRegion() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (getRegion().length() > 10)
                throw new DaException("INVALID_LENGTH", "elemkey");
            statement.setObject(1, getRegion(), Types.CHAR);
            int count = statement.executeUpdate();
            // No matching row is an error too, so deleting an already deleted row fails with
            // METHOD_AFFCTD_NOROWS.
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
        // Clears the change flags; the field values stay in the record after the row is gone.
        setModified(false);
        dispatcher.fireStatement("delete()", null);
    }

    /** SELECT of the row with this record's key into the fields; METHOD_NO_RESULTS when absent. */
    public void refresh() throws DaException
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
            // The select list leaves out the key, so result column k goes to setColumn(k+1):
            // column 1 is parekey via setColumn2.
            statement = getConnection().getJdbcConnection().prepareStatement(
                "SELECT \"parekey\", \"chilnb\", \"sallekey\", \"armkey\", \"doskey\", \"claskey\", \"interkey1\", \"interkey2\", \"interkey3\", \"interkey4\", \"interkey5\", \"interkey6\", \"interkey7\", \"interkey8\", \"foldkey\", \"creation\", \"modif\", \"lastacc\", \"tlastacc\", \"dupcop\", \"tdupcop\", \"tmodif\", \"etat\", \"protacc\" FROM " + schemaPrefix + "\"solderex\" WHERE \"elemkey\" = ?");
            if (getRegion() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (getRegion().length() > 10)
                throw new DaException("INVALID_LENGTH", "elemkey");
            statement.setObject(1, getRegion(), Types.CHAR);
            ResultSet rs = statement.executeQuery();
            // A key with no row raises METHOD_NO_RESULTS and leaves the fields as they were.
            if (!rs.next())
                throw new DaException("METHOD_NO_RESULTS");
            // Each read is followed by wasNull so a SQL NULL ends as null; getString already gives
            // null, but getInt gives 0, so a NULL chilnb is first set to 0 and then to null.
            setColumn2(rs.getString(1));
            if (rs.wasNull()) setColumn2(null);
            setColumn3(Integer.valueOf(rs.getInt(2)));
            if (rs.wasNull()) setColumn3(null);
            setColumn4(rs.getString(3));
            if (rs.wasNull()) setColumn4(null);
            setColumn5(rs.getString(4));
            if (rs.wasNull()) setColumn5(null);
            setColumn6(rs.getString(5));
            if (rs.wasNull()) setColumn6(null);
            setColumn7(rs.getString(6));
            if (rs.wasNull()) setColumn7(null);
            setColumn8(rs.getString(7));
            if (rs.wasNull()) setColumn8(null);
            setColumn9(rs.getString(8));
            if (rs.wasNull()) setColumn9(null);
            setColumn10(rs.getString(9));
            if (rs.wasNull()) setColumn10(null);
            setColumn11(rs.getString(10));
            if (rs.wasNull()) setColumn11(null);
            setColumn12(rs.getString(11));
            if (rs.wasNull()) setColumn12(null);
            setColumn13(rs.getString(12));
            if (rs.wasNull()) setColumn13(null);
            setColumn14(rs.getString(13));
            if (rs.wasNull()) setColumn14(null);
            setColumn15(rs.getString(14));
            if (rs.wasNull()) setColumn15(null);
            setColumn16(rs.getString(15));
            if (rs.wasNull()) setColumn16(null);
            setColumn17(rs.getTimestamp(16));
            if (rs.wasNull()) setColumn17(null);
            setColumn18(rs.getTimestamp(17));
            if (rs.wasNull()) setColumn18(null);
            setColumn19(rs.getTimestamp(18));
            if (rs.wasNull()) setColumn19(null);
            setColumn20(rs.getTimestamp(19));
            if (rs.wasNull()) setColumn20(null);
            setColumn21(rs.getTimestamp(20));
            if (rs.wasNull()) setColumn21(null);
            setColumn22(rs.getTimestamp(21));
            if (rs.wasNull()) setColumn22(null);
            setColumn23(rs.getTimestamp(22));
            if (rs.wasNull()) setColumn23(null);
            setColumn24(rs.getString(23));
            if (rs.wasNull()) setColumn24(null);
            setColumn25(rs.getString(24));
            if (rs.wasNull()) setColumn25(null);
            // The result set is closed here only on success; the statement is closed in finally.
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
        // Values just read count as unchanged, so a following save() with no setter call or key
        // change fails with NO_CHANGES_MADE.
        setModified(false);
        // Reads notify through fireSqlEvent; the writing methods use fireStatement.
        dispatcher.fireSqlEvent("retrieve()", null);
    }

    /** UPDATE of the changed columns; NO_CHANGES_MADE when nothing changed. */
    public void save() throws DaException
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
            // No column flag, key change or modified state means nothing to write; this is checked
            // before any statement is prepared.
            if (!isModified())
                throw new DaException("NO_CHANGES_MADE");
            // With a changed key every column is flagged, so the whole row is written.
            if (dataId.getModified())
                markAllChanged();
            // Parameters are bound in flag order and then the WHERE key, so the SQL built from the
            // same flags must list them that way. With only setComment and setTag called, flags 2
            // and 22 are set: sallekey binds at 1, etat at 2, the key at 3.
            statement = getConnection().getJdbcConnection().prepareStatement(
                sqlBuilder.buildUpdateSql(schemaPrefix, changedColumns));
            // i is the next parameter position and advances only for flagged columns.
            int i = 1;
            if (changedColumns[0])
            {
                if (getPrefix() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getPrefix().length() > 10)
                        throw new DaException("INVALID_LENGTH", "parekey");
                    statement.setObject(i++, getPrefix(), Types.CHAR);
                }
            }
            if (changedColumns[1])
            {
                if (getSequence() == null)
                    statement.setNull(i++, Types.INTEGER);
                else
                    statement.setObject(i++, getSequence(), Types.INTEGER);
            }
            if (changedColumns[2])
            {
                if (getComment() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getComment().length() > 10)
                        throw new DaException("INVALID_LENGTH", "sallekey");
                    statement.setObject(i++, getComment(), Types.CHAR);
                }
            }
            if (changedColumns[3])
            {
                if (getDescription() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getDescription().length() > 10)
                        throw new DaException("INVALID_LENGTH", "armkey");
                    statement.setObject(i++, getDescription(), Types.CHAR);
                }
            }
            if (changedColumns[4])
            {
                if (getOwner() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getOwner().length() > 10)
                        throw new DaException("INVALID_LENGTH", "doskey");
                    statement.setObject(i++, getOwner(), Types.CHAR);
                }
            }
            if (changedColumns[5])
            {
                if (getCode() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getCode().length() > 10)
                        throw new DaException("INVALID_LENGTH", "claskey");
                    statement.setObject(i++, getCode(), Types.CHAR);
                }
            }
            if (changedColumns[6])
            {
                if (getUnit() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getUnit().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey1");
                    statement.setObject(i++, getUnit(), Types.CHAR);
                }
            }
            if (changedColumns[7])
            {
                if (getNote() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getNote().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey2");
                    statement.setObject(i++, getNote(), Types.CHAR);
                }
            }
            if (changedColumns[8])
            {
                if (getAlias() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getAlias().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey3");
                    statement.setObject(i++, getAlias(), Types.CHAR);
                }
            }
            if (changedColumns[9])
            {
                if (getSource() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getSource().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey4");
                    statement.setObject(i++, getSource(), Types.CHAR);
                }
            }
            if (changedColumns[10])
            {
                if (getTarget() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getTarget().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey5");
                    statement.setObject(i++, getTarget(), Types.CHAR);
                }
            }
            if (changedColumns[11])
            {
                if (getCategory() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getCategory().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey6");
                    statement.setObject(i++, getCategory(), Types.CHAR);
                }
            }
            if (changedColumns[12])
            {
                if (getGroupName() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getGroupName().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey7");
                    statement.setObject(i++, getGroupName(), Types.CHAR);
                }
            }
            if (changedColumns[13])
            {
                if (getHost() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getHost().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey8");
                    statement.setObject(i++, getHost(), Types.CHAR);
                }
            }
            if (changedColumns[14])
            {
                if (getLabel() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getLabel().length() > 10)
                        throw new DaException("INVALID_LENGTH", "foldkey");
                    statement.setObject(i++, getLabel(), Types.CHAR);
                }
            }
            if (changedColumns[15])
            {
                // A flagged timestamp may not be null; an unflagged one is not checked, even if
                // null.
                if (getCreatedDate() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "creation");
                statement.setTimestamp(i++, new java.sql.Timestamp(getCreatedDate().getTime()));
            }
            if (changedColumns[16])
            {
                if (getModifiedDate() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "modif");
                statement.setTimestamp(i++, new java.sql.Timestamp(getModifiedDate().getTime()));
            }
            if (changedColumns[17])
            {
                if (getStartDate() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
                statement.setTimestamp(i++, new java.sql.Timestamp(getStartDate().getTime()));
            }
            if (changedColumns[18])
            {
                if (getDeadlineTime() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");
                statement.setTimestamp(i++, new java.sql.Timestamp(getDeadlineTime().getTime()));
            }
            if (changedColumns[19])
            {
                if (getEndDate() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "dupcop");
                statement.setTimestamp(i++, new java.sql.Timestamp(getEndDate().getTime()));
            }
            if (changedColumns[20])
            {
                if (getEndTime() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "tdupcop");
                statement.setTimestamp(i++, new java.sql.Timestamp(getEndTime().getTime()));
            }
            if (changedColumns[21])
            {
                if (getStartTime() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "tmodif");
                statement.setTimestamp(i++, new java.sql.Timestamp(getStartTime().getTime()));
            }
            if (changedColumns[22])
            {
                if (getTag() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "etat");
                if (getTag().length() > 1)
                    throw new DaException("INVALID_LENGTH", "etat");
                statement.setObject(i++, getTag(), Types.CHAR);
            }
            if (changedColumns[23])
            {
                if (getStatus() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getStatus().length() > 1)
                        throw new DaException("INVALID_LENGTH", "protacc");
                    statement.setObject(i++, getStatus(), Types.CHAR);
                }
            }
            // After setRegion, the row is found by the key it had before: a row read as "A" and
            // changed to "B" is updated WHERE key = "A". Without a stored key, the current key is
            // used.
            String whereKey = keyChanged && storedKey != null ? storedKey : getRegion();
            if (whereKey == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (whereKey.length() > 10)
                throw new DaException("INVALID_LENGTH", "elemkey");
            // The key is always the last parameter, one past the flagged columns.
            statement.setObject(i++, whereKey, Types.CHAR);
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
        // Clearing the flags also resets keyChanged, so the current key becomes the key for later
        // calls.
        setModified(false);
        dispatcher.fireStatement("update()", null);
    }

    /** UPDATE that moves the row to newKey: SET key = new key and the changed columns WHERE key = this key. */
    public void save(ElemKey newKey) throws DaException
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
            // Checked after the connection and inside the try, so the busy state is still cleared.
            if (newKey == null)
                throw new DaException("CANT_SET_DATAID_NULL");
            // Parameters are bound as the new key first, then the flagged columns, then the
            // current key in the WHERE: with only flag 0 set, newKey binds at 1, parekey at 2 and
            // the current key at 3.
            if (dataId.getModified())
                markAllChanged();
            statement = getConnection().getJdbcConnection().prepareStatement(
                sqlBuilder.buildFullUpdateSql(schemaPrefix, changedColumns));
            int i = 1;
            // The new key follows the same rules as the stored one: not null, at most 10
            // characters.
            if (newKey.getElemKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (newKey.getElemKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "elemkey");
            statement.setObject(i++, newKey.getElemKey(), Types.CHAR);
            if (changedColumns[0])
            {
                if (getPrefix() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getPrefix().length() > 10)
                        throw new DaException("INVALID_LENGTH", "parekey");
                    statement.setObject(i++, getPrefix(), Types.CHAR);
                }
            }
            if (changedColumns[1])
            {
                if (getSequence() == null)
                    statement.setNull(i++, Types.INTEGER);
                else
                    statement.setObject(i++, getSequence(), Types.INTEGER);
            }
            if (changedColumns[2])
            {
                if (getComment() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getComment().length() > 10)
                        throw new DaException("INVALID_LENGTH", "sallekey");
                    statement.setObject(i++, getComment(), Types.CHAR);
                }
            }
            if (changedColumns[3])
            {
                if (getDescription() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getDescription().length() > 10)
                        throw new DaException("INVALID_LENGTH", "armkey");
                    statement.setObject(i++, getDescription(), Types.CHAR);
                }
            }
            if (changedColumns[4])
            {
                if (getOwner() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getOwner().length() > 10)
                        throw new DaException("INVALID_LENGTH", "doskey");
                    statement.setObject(i++, getOwner(), Types.CHAR);
                }
            }
            if (changedColumns[5])
            {
                if (getCode() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getCode().length() > 10)
                        throw new DaException("INVALID_LENGTH", "claskey");
                    statement.setObject(i++, getCode(), Types.CHAR);
                }
            }
            if (changedColumns[6])
            {
                if (getUnit() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getUnit().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey1");
                    statement.setObject(i++, getUnit(), Types.CHAR);
                }
            }
            if (changedColumns[7])
            {
                if (getNote() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getNote().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey2");
                    statement.setObject(i++, getNote(), Types.CHAR);
                }
            }
            if (changedColumns[8])
            {
                if (getAlias() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getAlias().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey3");
                    statement.setObject(i++, getAlias(), Types.CHAR);
                }
            }
            if (changedColumns[9])
            {
                if (getSource() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getSource().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey4");
                    statement.setObject(i++, getSource(), Types.CHAR);
                }
            }
            if (changedColumns[10])
            {
                if (getTarget() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getTarget().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey5");
                    statement.setObject(i++, getTarget(), Types.CHAR);
                }
            }
            if (changedColumns[11])
            {
                if (getCategory() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getCategory().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey6");
                    statement.setObject(i++, getCategory(), Types.CHAR);
                }
            }
            if (changedColumns[12])
            {
                if (getGroupName() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getGroupName().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey7");
                    statement.setObject(i++, getGroupName(), Types.CHAR);
                }
            }
            if (changedColumns[13])
            {
                if (getHost() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getHost().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey8");
                    statement.setObject(i++, getHost(), Types.CHAR);
                }
            }
            if (changedColumns[14])
            {
                if (getLabel() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getLabel().length() > 10)
                        throw new DaException("INVALID_LENGTH", "foldkey");
                    statement.setObject(i++, getLabel(), Types.CHAR);
                }
            }
            if (changedColumns[15])
            {
                if (getCreatedDate() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "creation");
                statement.setTimestamp(i++, new java.sql.Timestamp(getCreatedDate().getTime()));
            }
            if (changedColumns[16])
            {
                if (getModifiedDate() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "modif");
                statement.setTimestamp(i++, new java.sql.Timestamp(getModifiedDate().getTime()));
            }
            if (changedColumns[17])
            {
                if (getStartDate() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
                statement.setTimestamp(i++, new java.sql.Timestamp(getStartDate().getTime()));
            }
            if (changedColumns[18])
            {
                if (getDeadlineTime() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");
                statement.setTimestamp(i++, new java.sql.Timestamp(getDeadlineTime().getTime()));
            }
            if (changedColumns[19])
            {
                if (getEndDate() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "dupcop");
                statement.setTimestamp(i++, new java.sql.Timestamp(getEndDate().getTime()));
            }
            if (changedColumns[20])
            {
                if (getEndTime() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "tdupcop");
                statement.setTimestamp(i++, new java.sql.Timestamp(getEndTime().getTime()));
            }
            if (changedColumns[21])
            {
                if (getStartTime() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "tmodif");
                statement.setTimestamp(i++, new java.sql.Timestamp(getStartTime().getTime()));
            }
            if (changedColumns[22])
            {
                if (getTag() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "etat");
                if (getTag().length() > 1)
                    throw new DaException("INVALID_LENGTH", "etat");
                statement.setObject(i++, getTag(), Types.CHAR);
            }
            if (changedColumns[23])
            {
                if (getStatus() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getStatus().length() > 1)
                        throw new DaException("INVALID_LENGTH", "protacc");
                    statement.setObject(i++, getStatus(), Types.CHAR);
                }
            }
            // The WHERE uses the current key from getRegion, not storedKey as save() does.
            if (getRegion() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (getRegion().length() > 10)
                throw new DaException("INVALID_LENGTH", "elemkey");
            statement.setObject(i++, getRegion(), Types.CHAR);
            int count = statement.executeUpdate();
            if (count == 0)
                throw new DaException("METHOD_AFFCTD_NOROWS");
            if (count > 1)
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            // The record adopts newKey only after exactly one row changed; setElemKey fires a
            // "dataId" change and repoints the forwarder.
            setElemKey(newKey);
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
        // dataId is now newKey, so this clears newKey's modified state too.
        setModified(false);
        dispatcher.fireStatement("update(dataId)", null);
    }

    /** UPDATE of every column of the row with this record's key. */
    public void saveAll() throws DaException
    {
        if (!isLocal() && isRemote())
        {
            invokeRemote("updateAll()", new Object[0]);
            return;
        }
        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // Fixed layout: columns in table order at 1 to 24 and the key at 25; changedColumns is
            // ignored and the record need not be modified.
            statement = getConnection().getJdbcConnection().prepareStatement(
                "UPDATE " + schemaPrefix + "\"solderex\" SET \"parekey\" = ?, \"chilnb\" = ?, \"sallekey\" = ?, \"armkey\" = ?, \"doskey\" = ?, \"claskey\" = ?, \"interkey1\" = ?, \"interkey2\" = ?, \"interkey3\" = ?, \"interkey4\" = ?, \"interkey5\" = ?, \"interkey6\" = ?, \"interkey7\" = ?, \"interkey8\" = ?, \"foldkey\" = ?, \"creation\" = ?, \"modif\" = ?, \"lastacc\" = ?, \"tlastacc\" = ?, \"dupcop\" = ?, \"tdupcop\" = ?, \"tmodif\" = ?, \"etat\" = ?, \"protacc\" = ? WHERE \"elemkey\" = ?");
            if (getPrefix() == null)
                statement.setNull(1, Types.CHAR);
            else
            {
                if (getPrefix().length() > 10)
                    throw new DaException("INVALID_LENGTH", "parekey");
                statement.setObject(1, getPrefix(), Types.CHAR);
            }
            if (getSequence() == null)
                statement.setNull(2, Types.INTEGER);
            else
                statement.setObject(2, getSequence(), Types.INTEGER);
            if (getComment() == null)
                statement.setNull(3, Types.CHAR);
            else
            {
                if (getComment().length() > 10)
                    throw new DaException("INVALID_LENGTH", "sallekey");
                statement.setObject(3, getComment(), Types.CHAR);
            }
            if (getDescription() == null)
                statement.setNull(4, Types.CHAR);
            else
            {
                if (getDescription().length() > 10)
                    throw new DaException("INVALID_LENGTH", "armkey");
                statement.setObject(4, getDescription(), Types.CHAR);
            }
            if (getOwner() == null)
                statement.setNull(5, Types.CHAR);
            else
            {
                if (getOwner().length() > 10)
                    throw new DaException("INVALID_LENGTH", "doskey");
                statement.setObject(5, getOwner(), Types.CHAR);
            }
            if (getCode() == null)
                statement.setNull(6, Types.CHAR);
            else
            {
                if (getCode().length() > 10)
                    throw new DaException("INVALID_LENGTH", "claskey");
                statement.setObject(6, getCode(), Types.CHAR);
            }
            if (getUnit() == null)
                statement.setNull(7, Types.CHAR);
            else
            {
                if (getUnit().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey1");
                statement.setObject(7, getUnit(), Types.CHAR);
            }
            if (getNote() == null)
                statement.setNull(8, Types.CHAR);
            else
            {
                if (getNote().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey2");
                statement.setObject(8, getNote(), Types.CHAR);
            }
            if (getAlias() == null)
                statement.setNull(9, Types.CHAR);
            else
            {
                if (getAlias().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey3");
                statement.setObject(9, getAlias(), Types.CHAR);
            }
            if (getSource() == null)
                statement.setNull(10, Types.CHAR);
            else
            {
                if (getSource().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey4");
                statement.setObject(10, getSource(), Types.CHAR);
            }
            if (getTarget() == null)
                statement.setNull(11, Types.CHAR);
            else
            {
                if (getTarget().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey5");
                statement.setObject(11, getTarget(), Types.CHAR);
            }
            if (getCategory() == null)
                statement.setNull(12, Types.CHAR);
            else
            {
                if (getCategory().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey6");
                statement.setObject(12, getCategory(), Types.CHAR);
            }
            if (getGroupName() == null)
                statement.setNull(13, Types.CHAR);
            else
            {
                if (getGroupName().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey7");
                statement.setObject(13, getGroupName(), Types.CHAR);
            }
            if (getHost() == null)
                statement.setNull(14, Types.CHAR);
            else
            {
                if (getHost().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey8");
                statement.setObject(14, getHost(), Types.CHAR);
            }
            if (getLabel() == null)
                statement.setNull(15, Types.CHAR);
            else
            {
                if (getLabel().length() > 10)
                    throw new DaException("INVALID_LENGTH", "foldkey");
                statement.setObject(15, getLabel(), Types.CHAR);
            }
            if (getCreatedDate() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "creation");
            statement.setTimestamp(16, new java.sql.Timestamp(getCreatedDate().getTime()));
            if (getModifiedDate() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "modif");
            statement.setTimestamp(17, new java.sql.Timestamp(getModifiedDate().getTime()));
            if (getStartDate() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
            statement.setTimestamp(18, new java.sql.Timestamp(getStartDate().getTime()));
            if (getDeadlineTime() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");
            statement.setTimestamp(19, new java.sql.Timestamp(getDeadlineTime().getTime()));
            if (getEndDate() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "dupcop");
            statement.setTimestamp(20, new java.sql.Timestamp(getEndDate().getTime()));
            if (getEndTime() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "tdupcop");
            statement.setTimestamp(21, new java.sql.Timestamp(getEndTime().getTime()));
            if (getStartTime() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "tmodif");
            statement.setTimestamp(22, new java.sql.Timestamp(getStartTime().getTime()));
            if (getTag() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "etat");
            if (getTag().length() > 1)
                throw new DaException("INVALID_LENGTH", "etat");
            statement.setObject(23, getTag(), Types.CHAR);
            if (getStatus() == null)
                statement.setNull(24, Types.CHAR);
            else
            {
                if (getStatus().length() > 1)
                    throw new DaException("INVALID_LENGTH", "protacc");
                statement.setObject(24, getStatus(), Types.CHAR);
            }
            // Uses the current key even after setRegion, so unlike save() it looks for the row
            // under the new value.
            if (getRegion() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (getRegion().length() > 10)
                throw new DaException("INVALID_LENGTH", "elemkey");
            statement.setObject(25, getRegion(), Types.CHAR);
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
        // Clears the flags and any pending key change from setRegion.
        setModified(false);
        dispatcher.fireStatement("updateAll()", null);
    }

    /** Closes the statement of a data method, if one is open. */
    private void closeStatement() throws DaException
    {
        try
        {
            // A null statement, as after a failed prepare or a second call, is skipped.
            if (statement != null)
                statement.close();
        }
        catch (SQLException e)
        {
            throw new DaException("ERROR_IN_METHOD", "closeStatement() ", e);
        }
        finally
        {
            // Cleared even when close fails, so a later call finds no stale statement.
            statement = null;
        }
    }

    /** A copy with a cloned key and no pending changes. */
    public Object clone()
    {
        // The key is cloned, so changing the copy's key does not change this one; the copy shares
        // this record's own connection, which may be null.
        ResultRow copy = new ResultRow((ElemKey) dataId.clone(), getOwnConnection());
        // Column values are copied by reference, so both records share the same Timestamp objects;
        // changedColumns, keyChanged and storedKey start fresh in the copy.
        copy.parekey = parekey;
        copy.chilnb = chilnb;
        copy.sallekey = sallekey;
        copy.armkey = armkey;
        copy.doskey = doskey;
        copy.claskey = claskey;
        copy.interkey1 = interkey1;
        copy.interkey2 = interkey2;
        copy.interkey3 = interkey3;
        copy.interkey4 = interkey4;
        copy.interkey5 = interkey5;
        copy.interkey6 = interkey6;
        copy.interkey7 = interkey7;
        copy.interkey8 = interkey8;
        copy.foldkey = foldkey;
        copy.creation = creation;
        copy.modif = modif;
        copy.lastacc = lastacc;
        copy.tlastacc = tlastacc;
        copy.dupcop = dupcop;
        copy.tdupcop = tdupcop;
        copy.tmodif = tmodif;
        copy.etat = etat;
        copy.protacc = protacc;
        return copy;
    }

    public boolean equals(Object o)
    {
        // Any object of this class or a subclass can compare equal; connections, change flags and
        // listeners are not compared.
        if (!(o instanceof ResultRow))
            return false;
        ResultRow other = (ResultRow) o;
        // The key is compared through ElemKey.equals, then each column, with null equal only to
        // null.
        if (!dataId.equals(other.dataId))
            return false;
        if (parekey == null ? other.parekey != null : !parekey.equals(other.parekey))
            return false;
        if (chilnb == null ? other.chilnb != null : !chilnb.equals(other.chilnb))
            return false;
        if (sallekey == null ? other.sallekey != null : !sallekey.equals(other.sallekey))
            return false;
        if (armkey == null ? other.armkey != null : !armkey.equals(other.armkey))
            return false;
        if (doskey == null ? other.doskey != null : !doskey.equals(other.doskey))
            return false;
        if (claskey == null ? other.claskey != null : !claskey.equals(other.claskey))
            return false;
        if (interkey1 == null ? other.interkey1 != null : !interkey1.equals(other.interkey1))
            return false;
        if (interkey2 == null ? other.interkey2 != null : !interkey2.equals(other.interkey2))
            return false;
        if (interkey3 == null ? other.interkey3 != null : !interkey3.equals(other.interkey3))
            return false;
        if (interkey4 == null ? other.interkey4 != null : !interkey4.equals(other.interkey4))
            return false;
        if (interkey5 == null ? other.interkey5 != null : !interkey5.equals(other.interkey5))
            return false;
        if (interkey6 == null ? other.interkey6 != null : !interkey6.equals(other.interkey6))
            return false;
        if (interkey7 == null ? other.interkey7 != null : !interkey7.equals(other.interkey7))
            return false;
        if (interkey8 == null ? other.interkey8 != null : !interkey8.equals(other.interkey8))
            return false;
        if (foldkey == null ? other.foldkey != null : !foldkey.equals(other.foldkey))
            return false;
        if (creation == null ? other.creation != null : !creation.equals(other.creation))
            return false;
        if (modif == null ? other.modif != null : !modif.equals(other.modif))
            return false;
        if (lastacc == null ? other.lastacc != null : !lastacc.equals(other.lastacc))
            return false;
        if (tlastacc == null ? other.tlastacc != null : !tlastacc.equals(other.tlastacc))
            return false;
        if (dupcop == null ? other.dupcop != null : !dupcop.equals(other.dupcop))
            return false;
        if (tdupcop == null ? other.tdupcop != null : !tdupcop.equals(other.tdupcop))
            return false;
        if (tmodif == null ? other.tmodif != null : !tmodif.equals(other.tmodif))
            return false;
        if (etat == null ? other.etat != null : !etat.equals(other.etat))
            return false;
        if (protacc == null ? other.protacc != null : !protacc.equals(other.protacc))
            return false;
        return true;
    }

    /** The column values in table order. */
    public Object[] getValues()
    {
        // 25 entries: index 0 is the key and index k is column k+1, the order of the INSERT in
        // load.
        return new Object[] {getRegion(), getPrefix(), getSequence(), getComment(), getDescription(), getOwner(), getCode(), getUnit(), getNote(), getAlias(), getSource(), getTarget(), getCategory(), getGroupName(), getHost(), getLabel(), getCreatedDate(), getModifiedDate(), getStartDate(), getDeadlineTime(), getEndDate(), getEndTime(), getStartTime(), getTag(), getStatus()};
    }

    public String toString()
    {
        // Delegates to the inherited formatValue with a comma as separator.
        return formatValue(",");
    }
}
