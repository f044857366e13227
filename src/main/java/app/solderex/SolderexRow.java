/*
 * Maps one row of the SOLDEREX table to a bean: the 24 non-key columns are plain fields, and the
 * ELEMKEY key lives in an ElementKey object. The public setters flag a column in changed and mark
 * the record modified. save() binds only the flagged columns, while saveAll() binds all of them.
 * Each data method clears the flags through setModified(false) only after its statement succeeded.
 * Every data method first checks isLocal and isRemote and may hand its own name to invokeRemote,
 * which comes back through invokeMethod. The table prefix and the default connection are static,
 * so they are shared by every record.
 */
package app.solderex;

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
 * Record bound to one row of the SOLDEREX table (MySQL: unquoted upper-case names, DATE and TIME columns).
 * The load* methods assign a column as read from the database (RecordRowMapper); the set* methods change
 * a column for the next save().
 * Operations: load inserts the row, refresh reads it by key, save updates its changed columns,
 * saveAll updates every column, save(key) moves it to a new key, delete deletes it.
 */
public class SolderexRow extends BaseRecord implements Cloneable, Serializable
{
    /** Default connection of this class, used when a record has no connection of its own. */
    private static DbConnection defaultConnection;

    /** Prefix put in front of the table name: "" or a schema name ending in a dot. */
    private static String tableName = "";

    /**
     * Column fields in table order. A null stands for SQL NULL and nullable columns bind it with
     * setNull. A null in creation through etat makes the insert and saveAll throw
     * COLUMN_NOT_NULLABLE, and makes save() throw when that column is flagged.
     */
    private String parekey = null;
    /**
     * An Integer rather than an int, so a NULL CHILNB read by refresh can be kept as null instead
     * of 0.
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
     * The date and time columns use java.sql types and are bound with setDate or setTime, with no
     * length check.
     */
    private java.sql.Date creation = null;
    private java.sql.Date modif = null;
    private java.sql.Date lastacc = null;
    /**
     * The time parts sit next to their dates in table order: TLASTACC follows LASTACC and TDUPCOP
     * follows DUPCOP, but TMODIF comes after TDUPCOP rather than after MODIF.
     */
    private java.sql.Time tlastacc = null;
    private java.sql.Date dupcop = null;
    private java.sql.Time tdupcop = null;
    private java.sql.Time tmodif = null;
    private String etat = null;
    private String protacc = null;

    /** Key of the row (ELEMKEY). */
    private ElementKey dataId;

    /** Forwards the key's property changes as this record's own. */
    private transient PropertyForwarder dataIdBinder;

    /** Key value before the first setCode since the last save, used by update() to find the row. */
    private String savedCode;

    /** One flag per non-key column, in table order: set by the public setters, read by update(). */
    boolean[] changed = new boolean[24];

    /** Builds the UPDATE statements of this table. */
    static UpdateSqlBuilder updateSqlBuilder = new UpdateSqlBuilder("SOLDEREX",
        new String[] {"ELEMKEY"},
        new String[] {"PAREKEY", "CHILNB", "SALLEKEY", "ARMKEY", "DOSKEY", "CLASKEY", "INTERKEY1", "INTERKEY2", "INTERKEY3", "INTERKEY4", "INTERKEY5", "INTERKEY6", "INTERKEY7", "INTERKEY8", "FOLDKEY", "CREATION", "MODIF", "LASTACC", "TLASTACC", "DUPCOP", "TDUPCOP", "TMODIF", "ETAT", "PROTACC"},
        new String[] {"ELEMKEY"},
        null);

    /**
     * Passes a null key, which the two-argument constructor replaces with a new empty ElementKey.
     */
    public SolderexRow()
    {
        this((ElementKey) null, (DbConnection) null);
    }

    public SolderexRow(DbConnection connection)
    {
        this((ElementKey) null, connection);
    }

    public SolderexRow(ElementKey dataId)
    {
        this(dataId, null);
    }

    /** A null key is replaced by a new empty one, so the key is never null. */
    public SolderexRow(ElementKey dataId, DbConnection connection)
    {
        // The base class receives the connection before the key is fixed.
        super(connection);
        this.dataId = dataId == null ? new ElementKey() : dataId;
        // The forwarder is built only after dataId is known to be non-null. setKey later moves it
        // to a replacement key with setSource.
        dataIdBinder = new PropertyForwarder(this.dataId, this);
    }

    /**
     * Custom deserialization hook, run by Java serialization after the fields are read.
     */
    private void readObject(java.io.ObjectInputStream in)
        throws java.io.IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        // dataIdBinder is transient, so deserialization leaves it null. Rebuilding it on the
        // restored key is what lets setKey call setSource and key events reach this record again.
        dataIdBinder = new PropertyForwarder(this.dataId, this);
    }

    /** Runs a data method by the name invokeRemote handed to the worker thread. */
    public void invokeMethod(String method, Object[] args) throws Exception
    {
        // The names must match exactly the strings the data methods pass to invokeRemote, such as
        // add() for load and retrieve() for refresh. An unknown name does nothing and throws
        // nothing. Only update(dataId) reads args, casting args[0] back to ElementKey.
        if (method.equals("retrieve()"))
            refresh();
        else if (method.equals("add()"))
            load();
        else if (method.equals("delete()"))
            delete();
        else if (method.equals("updateAll()"))
            saveAll();
        else if (method.equals("update(dataId)"))
            save((ElementKey) args[0]);
        else if (method.equals("update()"))
            save();
    }

    /**
     * Returns the inherited dispatcher field that each data method notifies after its statement
     * succeeds.
     */
    protected StatementEventDispatcher getDispatcher()
    {
        return dispatcher;
    }

    protected void setBusy(boolean busy)
    {
        super.setBusy(busy);
    }

    /** Own connection, else the class default, else the program default. */
    public DbConnection getConnection()
    {
        // Example: with no own connection and a class default set, every such record uses that
        // default. DbConnection.getDefault() is reached only when both of the first two are null.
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

    /**
     * Static, so the connection applies to every SolderexRow that has no connection of its own,
     * across all threads.
     */
    public static void setDefaultConnection(DbConnection connection)
    {
        defaultConnection = connection;
    }

    public static String getTableName()
    {
        return tableName;
    }

    /** null gives "", "s" gives "s.", "s." stays "s.". */
    public static void setTableName(String prefix)
    {
        // The result is concatenated straight before SOLDEREX in each statement, so a prefix of s
        // gives s.SOLDEREX. The dot is added here because the statements add none.
        if (prefix == null)
            tableName = "";
        else if (prefix.equals("") || prefix.endsWith("."))
            tableName = prefix;
        else
            tableName = prefix + ".";
    }

    public ElementKey getKey()
    {
        return dataId;
    }

    public void setKey(ElementKey dataIdValue) throws DaException
    {
        // Rejecting null keeps the invariant, set in the constructor, that dataId is never null.
        // getCode and the data methods dereference it without a check.
        if (dataIdValue == null)
            throw new DaException("CANT_SET_DATAID_NULL");
        ElementKey old = dataId;
        dataId = dataIdValue;
        // Without this step the forwarder would keep following the old key, and changes to the new
        // key would not reach this record's listeners.
        dataIdBinder.setSource(dataId);
        // Listeners get the replacement as a dataId event carrying both key objects.
        firePropertyChange("dataId", old, dataId);
    }

    public String getCode()
    {
        // The value comes from the key object and may be null. The data methods test for null
        // before binding it.
        return dataId.getValue();
    }

    /** Sets the key column without marking it changed (rows read from the database). */
    void loadCode(String value)
    {
        // refresh never calls this, because it does not read ELEMKEY back.
        dataId.storeValue(value);
    }

    /** Changes the key column: update() then writes the row under its old key. */
    public void setCode(String value)
    {
        // Only the first change since the last reset is remembered. Example: a key loaded as A,
        // then setCode(B), sets savedCode to A and flags the key. A later setCode(C) leaves
        // savedCode at A, so save() still finds the row under A. setCode does not call
        // setModified, so isModified relies on the key's own flag.
        if (!dataId.getModified())
            savedCode = dataId.getValue();
        dataId.setValue(value);
    }

    /**
     * The bean names differ from the columns: getDescription reads PAREKEY. The getters below
     * follow the column order down to getComment, which reads PROTACC.
     */
    public String getDescription()
    {
        return parekey;
    }

    /**
     * Returns the stored Integer, which is null when CHILNB was NULL in the database or was never
     * set.
     */
    public Integer getSequence()
    {
        return chilnb;
    }

    public String getOwner()
    {
        return sallekey;
    }

    public String getRegion()
    {
        return armkey;
    }

    public String getTag()
    {
        return doskey;
    }

    public String getLabel()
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

    public String getPrefix()
    {
        return foldkey;
    }

    /**
     * Returns the stored Date object itself. A caller changing it alters this record without
     * setting any changed flag.
     */
    public java.sql.Date getCreatedDate()
    {
        return creation;
    }

    public java.sql.Date getModifiedDate()
    {
        return modif;
    }

    /**
     * getStartDate reads LASTACC and getStartTime reads TLASTACC. getEndDate and getEndTime read
     * DUPCOP and TDUPCOP, and getDeadlineTime reads TMODIF.
     */
    public java.sql.Date getStartDate()
    {
        return lastacc;
    }

    public java.sql.Time getStartTime()
    {
        return tlastacc;
    }

    public java.sql.Date getEndDate()
    {
        return dupcop;
    }

    public java.sql.Time getEndTime()
    {
        return tdupcop;
    }

    public java.sql.Time getDeadlineTime()
    {
        return tmodif;
    }

    /**
     * ETAT is required and limited to one character, but only when an insert or update binds it.
     */
    public String getStatus()
    {
        return etat;
    }

    /**
     * PROTACC may be null, but a non-null value may hold at most one character when bound.
     */
    public String getComment()
    {
        return protacc;
    }

    /** elemkey under its column name (SolderexCursor reads it so). */
    public String getElemkey()
    {
        return getCode();
    }

    /** parekey under its column name (SolderexCursor reads it so). */
    public String getParekey()
    {
        return getDescription();
    }

    /** chilnb under its column name (SolderexCursor reads it so). */
    public Integer getChilnb()
    {
        return getSequence();
    }

    /** sallekey under its column name (SolderexCursor reads it so). */
    public String getSallekey()
    {
        return getOwner();
    }

    /** armkey under its column name (SolderexCursor reads it so). */
    public String getArmkey()
    {
        return getRegion();
    }

    /** doskey under its column name (SolderexCursor reads it so). */
    public String getDoskey()
    {
        return getTag();
    }

    /** claskey under its column name (SolderexCursor reads it so). */
    public String getClaskey()
    {
        return getLabel();
    }

    /** interkey1 under its column name (SolderexCursor reads it so). */
    public String getInterkey1()
    {
        return getUnit();
    }

    /** interkey2 under its column name (SolderexCursor reads it so). */
    public String getInterkey2()
    {
        return getNote();
    }

    /** interkey3 under its column name (SolderexCursor reads it so). */
    public String getInterkey3()
    {
        return getAlias();
    }

    /** interkey4 under its column name (SolderexCursor reads it so). */
    public String getInterkey4()
    {
        return getSource();
    }

    /** interkey5 under its column name (SolderexCursor reads it so). */
    public String getInterkey5()
    {
        return getTarget();
    }

    /** interkey6 under its column name (SolderexCursor reads it so). */
    public String getInterkey6()
    {
        return getCategory();
    }

    /** interkey7 under its column name (SolderexCursor reads it so). */
    public String getInterkey7()
    {
        return getGroupName();
    }

    /** interkey8 under its column name (SolderexCursor reads it so). */
    public String getInterkey8()
    {
        return getHost();
    }

    /** foldkey under its column name (SolderexCursor reads it so). */
    public String getFoldkey()
    {
        return getPrefix();
    }

    /** creation under its column name (SolderexCursor reads it so). */
    public java.sql.Date getCreation()
    {
        return getCreatedDate();
    }

    /** modif under its column name (SolderexCursor reads it so). */
    public java.sql.Date getModif()
    {
        return getModifiedDate();
    }

    /** lastacc under its column name (SolderexCursor reads it so). */
    public java.sql.Date getLastacc()
    {
        return getStartDate();
    }

    /** tlastacc under its column name (SolderexCursor reads it so). */
    public java.sql.Time getTlastacc()
    {
        return getStartTime();
    }

    /** dupcop under its column name (SolderexCursor reads it so). */
    public java.sql.Date getDupcop()
    {
        return getEndDate();
    }

    /** tdupcop under its column name (SolderexCursor reads it so). */
    public java.sql.Time getTdupcop()
    {
        return getEndTime();
    }

    /** tmodif under its column name (SolderexCursor reads it so). */
    public java.sql.Time getTmodif()
    {
        return getDeadlineTime();
    }

    /** etat under its column name (SolderexCursor reads it so). */
    public String getEtat()
    {
        return getStatus();
    }

    /** protacc under its column name (SolderexCursor reads it so). */
    public String getProtacc()
    {
        return getComment();
    }

    /** Assigns parekey without marking it changed (rows read from the database). */
    void loadDescription(String value)
    {
        // enabled is inherited. When it is false the value is stored with no event. When it is
        // true, listeners receive old and new values under the column name parekey, not the bean
        // name description.
        if (!enabled)
        {
            // This branch returns at once, so the event code below never runs for a disabled
            // record.
            this.parekey = value;
            return;
        }
        String old = this.parekey;
        this.parekey = value;
        changeSupport.firePropertyChange("parekey", old, value);
    }

    /** Assigns chilnb without marking it changed (rows read from the database). */
    void loadSequence(Integer value)
    {
        // refresh calls this first with Integer.valueOf(rs.getInt(2)) and again with null when the
        // column was NULL. With enabled true, listeners then see two events: null to 0, then 0 to
        // null.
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
    void loadOwner(String value)
    {
        // Neither branch touches changed or the modified state, so a value assigned here is not
        // written back by a later save() unless a setter flags the column.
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
    void loadRegion(String value)
    {
        // Package-private, so only code in app.solderex can assign a column this way without
        // flagging it.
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
    void loadTag(String value)
    {
        // No length check happens here. A value over 10 characters is kept and only rejected when
        // an insert or update binds DOSKEY.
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
    void loadLabel(String value)
    {
        // The old value is read before the assignment so the event carries both values. With
        // enabled false that read is skipped.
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
    void loadUnit(String value)
    {
        // Same pattern for INTERKEY1: the field is assigned in both branches, and only the enabled
        // branch fires an event.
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
    void loadNote(String value)
    {
        // Same pattern for INTERKEY2. The event name is the column name interkey2, not the bean
        // name note.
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
    void loadAlias(String value)
    {
        // INTERKEY3 loader: no flag, no modified state, and an event only while enabled.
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
    void loadSource(String value)
    {
        // INTERKEY4 loader. Listeners registered for source receive nothing, because the event is
        // named interkey4.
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
    void loadTarget(String value)
    {
        // INTERKEY5 loader, identical in structure to the other string loaders.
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
    void loadCategory(String value)
    {
        // INTERKEY6 loader, identical in structure to the other string loaders.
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
    void loadGroupName(String value)
    {
        // INTERKEY7 loader. The property name groupName is never used in events.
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
    void loadHost(String value)
    {
        // INTERKEY8 loader, identical in structure to the other string loaders.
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
    void loadPrefix(String value)
    {
        // FOLDKEY loader, the last of the nullable 10-character columns.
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
    void loadCreatedDate(java.sql.Date value)
    {
        // refresh passes rs.getDate(16), which is already null for SQL NULL. The follow-up call
        // with null then repeats the same value, and with enabled true fires no change for a
        // null-to-null assignment only if changeSupport suppresses equal values.
        if (!enabled)
        {
            this.creation = value;
            return;
        }
        java.sql.Date old = this.creation;
        this.creation = value;
        changeSupport.firePropertyChange("creation", old, value);
    }

    /** Assigns modif without marking it changed (rows read from the database). */
    void loadModifiedDate(java.sql.Date value)
    {
        // MODIF loader. A null is accepted here even though the insert and saveAll refuse a null
        // MODIF.
        if (!enabled)
        {
            this.modif = value;
            return;
        }
        java.sql.Date old = this.modif;
        this.modif = value;
        changeSupport.firePropertyChange("modif", old, value);
    }

    /** Assigns lastacc without marking it changed (rows read from the database). */
    void loadStartDate(java.sql.Date value)
    {
        // LASTACC loader. A null is accepted here even though the insert and saveAll refuse a null
        // LASTACC.
        if (!enabled)
        {
            this.lastacc = value;
            return;
        }
        java.sql.Date old = this.lastacc;
        this.lastacc = value;
        changeSupport.firePropertyChange("lastacc", old, value);
    }

    /** Assigns tlastacc without marking it changed (rows read from the database). */
    void loadStartTime(java.sql.Time value)
    {
        // refresh passes rs.getTime(19), which gives null for SQL NULL, so the wasNull follow-up
        // has no further effect on the value.
        if (!enabled)
        {
            this.tlastacc = value;
            return;
        }
        java.sql.Time old = this.tlastacc;
        this.tlastacc = value;
        changeSupport.firePropertyChange("tlastacc", old, value);
    }

    /** Assigns dupcop without marking it changed (rows read from the database). */
    void loadEndDate(java.sql.Date value)
    {
        // DUPCOP loader, paired with the TDUPCOP time loaded next.
        if (!enabled)
        {
            this.dupcop = value;
            return;
        }
        java.sql.Date old = this.dupcop;
        this.dupcop = value;
        changeSupport.firePropertyChange("dupcop", old, value);
    }

    /** Assigns tdupcop without marking it changed (rows read from the database). */
    void loadEndTime(java.sql.Time value)
    {
        // TDUPCOP loader, a java.sql.Time with no length rule.
        if (!enabled)
        {
            this.tdupcop = value;
            return;
        }
        java.sql.Time old = this.tdupcop;
        this.tdupcop = value;
        changeSupport.firePropertyChange("tdupcop", old, value);
    }

    /** Assigns tmodif without marking it changed (rows read from the database). */
    void loadDeadlineTime(java.sql.Time value)
    {
        // TMODIF loader. The bean name deadlineTime does not appear in the event.
        if (!enabled)
        {
            this.tmodif = value;
            return;
        }
        java.sql.Time old = this.tmodif;
        this.tmodif = value;
        changeSupport.firePropertyChange("tmodif", old, value);
    }

    /** Assigns etat without marking it changed (rows read from the database). */
    void loadStatus(String value)
    {
        // No check of the one-character rule for ETAT happens while loading.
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
    void loadComment(String value)
    {
        // PROTACC loader, the last column in table order.
        if (!enabled)
        {
            this.protacc = value;
            return;
        }
        String old = this.protacc;
        this.protacc = value;
        changeSupport.firePropertyChange("protacc", old, value);
    }

    /**
     * Flag, field, modified state and event are updated in that order. The flag is set even when
     * value equals the current parekey, so save() still writes the column.
     */
    public void setDescription(String value)
    {
        String old = this.parekey;
        // Index 0 is PAREKEY, first in updateSqlBuilder's column array. This index, the builder's
        // column order and the binding block in save() must stay aligned.
        changed[0] = true;
        this.parekey = value;
        // Calls this class's override, which leaves existing flags untouched for true and forwards
        // to the base class.
        setModified(true);
        // Fired after the change is recorded, so a listener reading the record sees the new value
        // and a modified state.
        changeSupport.firePropertyChange("parekey", old, value);
    }

    public void setSequence(Integer value)
    {
        Integer old = this.chilnb;
        // Index 1 is CHILNB. save() binds it as Types.INTEGER, or setNull with Types.INTEGER for
        // null.
        changed[1] = true;
        this.chilnb = value;
        setModified(true);
        changeSupport.firePropertyChange("chilnb", old, value);
    }

    public void setOwner(String value)
    {
        String old = this.sallekey;
        // Index 2 is SALLEKEY, a nullable column of up to 10 characters.
        changed[2] = true;
        this.sallekey = value;
        setModified(true);
        changeSupport.firePropertyChange("sallekey", old, value);
    }

    public void setRegion(String value)
    {
        String old = this.armkey;
        // Index 3 is ARMKEY. The value is checked against 10 characters only when save binds it,
        // not here.
        changed[3] = true;
        this.armkey = value;
        setModified(true);
        changeSupport.firePropertyChange("armkey", old, value);
    }

    public void setTag(String value)
    {
        String old = this.doskey;
        // Index 4 is DOSKEY. Setting a value longer than 10 characters succeeds here, and the next
        // save() then throws INVALID_LENGTH.
        changed[4] = true;
        this.doskey = value;
        setModified(true);
        changeSupport.firePropertyChange("doskey", old, value);
    }

    public void setLabel(String value)
    {
        String old = this.claskey;
        // Index 5 is CLASKEY, sixth in the builder's column array.
        changed[5] = true;
        this.claskey = value;
        setModified(true);
        changeSupport.firePropertyChange("claskey", old, value);
    }

    public void setUnit(String value)
    {
        String old = this.interkey1;
        // Index 6 is INTERKEY1, the first of the eight numbered columns, flagged at 6 to 13.
        changed[6] = true;
        this.interkey1 = value;
        setModified(true);
        changeSupport.firePropertyChange("interkey1", old, value);
    }

    public void setNote(String value)
    {
        String old = this.interkey2;
        // Index 7 is INTERKEY2.
        changed[7] = true;
        this.interkey2 = value;
        setModified(true);
        changeSupport.firePropertyChange("interkey2", old, value);
    }

    public void setAlias(String value)
    {
        String old = this.interkey3;
        // Index 8 is INTERKEY3.
        changed[8] = true;
        this.interkey3 = value;
        setModified(true);
        changeSupport.firePropertyChange("interkey3", old, value);
    }

    public void setSource(String value)
    {
        String old = this.interkey4;
        // Index 9 is INTERKEY4.
        changed[9] = true;
        this.interkey4 = value;
        setModified(true);
        changeSupport.firePropertyChange("interkey4", old, value);
    }

    public void setTarget(String value)
    {
        String old = this.interkey5;
        // Index 10 is INTERKEY5.
        changed[10] = true;
        this.interkey5 = value;
        setModified(true);
        changeSupport.firePropertyChange("interkey5", old, value);
    }

    public void setCategory(String value)
    {
        String old = this.interkey6;
        // Index 11 is INTERKEY6.
        changed[11] = true;
        this.interkey6 = value;
        setModified(true);
        changeSupport.firePropertyChange("interkey6", old, value);
    }

    public void setGroupName(String value)
    {
        String old = this.interkey7;
        // Index 12 is INTERKEY7.
        changed[12] = true;
        this.interkey7 = value;
        setModified(true);
        changeSupport.firePropertyChange("interkey7", old, value);
    }

    public void setHost(String value)
    {
        String old = this.interkey8;
        // Index 13 is INTERKEY8, the last of the numbered columns.
        changed[13] = true;
        this.interkey8 = value;
        setModified(true);
        changeSupport.firePropertyChange("interkey8", old, value);
    }

    public void setPrefix(String value)
    {
        String old = this.foldkey;
        // Index 14 is FOLDKEY, the last nullable 10-character column.
        changed[14] = true;
        this.foldkey = value;
        setModified(true);
        changeSupport.firePropertyChange("foldkey", old, value);
    }

    /**
     * No null check here. A null CREATION is stored, and save() then throws COLUMN_NOT_NULLABLE
     * because this setter flags the column.
     */
    public void setCreatedDate(java.sql.Date value)
    {
        java.sql.Date old = this.creation;
        // Index 15 is CREATION, the first of the not-null columns, which run to index 22.
        changed[15] = true;
        this.creation = value;
        setModified(true);
        changeSupport.firePropertyChange("creation", old, value);
    }

    public void setModifiedDate(java.sql.Date value)
    {
        java.sql.Date old = this.modif;
        // Index 16 is MODIF, bound with setDate.
        changed[16] = true;
        this.modif = value;
        setModified(true);
        changeSupport.firePropertyChange("modif", old, value);
    }

    public void setStartDate(java.sql.Date value)
    {
        java.sql.Date old = this.lastacc;
        // Index 17 is LASTACC, bound with setDate.
        changed[17] = true;
        this.lastacc = value;
        setModified(true);
        changeSupport.firePropertyChange("lastacc", old, value);
    }

    public void setStartTime(java.sql.Time value)
    {
        java.sql.Time old = this.tlastacc;
        // Index 18 is TLASTACC, bound with setTime.
        changed[18] = true;
        this.tlastacc = value;
        setModified(true);
        changeSupport.firePropertyChange("tlastacc", old, value);
    }

    public void setEndDate(java.sql.Date value)
    {
        java.sql.Date old = this.dupcop;
        // Index 19 is DUPCOP, bound with setDate.
        changed[19] = true;
        this.dupcop = value;
        setModified(true);
        changeSupport.firePropertyChange("dupcop", old, value);
    }

    public void setEndTime(java.sql.Time value)
    {
        java.sql.Time old = this.tdupcop;
        // Index 20 is TDUPCOP, bound with setTime.
        changed[20] = true;
        this.tdupcop = value;
        setModified(true);
        changeSupport.firePropertyChange("tdupcop", old, value);
    }

    public void setDeadlineTime(java.sql.Time value)
    {
        java.sql.Time old = this.tmodif;
        // Index 21 is TMODIF, bound with setTime.
        changed[21] = true;
        this.tmodif = value;
        setModified(true);
        changeSupport.firePropertyChange("tmodif", old, value);
    }

    public void setStatus(String value)
    {
        String old = this.etat;
        // Index 22 is ETAT, required and at most one character when bound.
        changed[22] = true;
        this.etat = value;
        setModified(true);
        changeSupport.firePropertyChange("etat", old, value);
    }

    public void setComment(String value)
    {
        String old = this.protacc;
        // Index 23 is PROTACC, the last flag. It may be null but is limited to one character.
        changed[23] = true;
        this.protacc = value;
        setModified(true);
        changeSupport.firePropertyChange("protacc", old, value);
    }

    /** Marks every column changed (a changed key rewrites the whole row). */
    void markAllChanged()
    {
        // Sets all 24 column flags. save() and save(newKey) call it when the key has changed, so
        // every column is bound and checked, the not-null ones included.
        for (int i = 0; i < changed.length; i++)
            changed[i] = true;
    }

    /** True when a column or the key has changed. */
    public boolean isModified()
    {
        // setCode sets only the key's own flag, not the base modified state. This key check is
        // what lets save() run after a change made only through setCode.
        return super.isModified() || dataId.getModified();
    }

    /** Clearing the modified state also clears the column flags and the key's. */
    public void setModified(boolean modified)
    {
        // Only clearing resets flags. setModified(true), called by every setter, leaves the other
        // columns' flags as they are. savedCode is not cleared, and the next setCode overwrites it
        // because the key's flag is then false.
        if (!modified)
        {
            dataId.setModified(false);
            for (int i = 0; i < changed.length; i++)
                changed[i] = false;
        }
        super.setModified(modified);
    }

    /** INSERT of the whole row; not-null and length rules are checked before it runs. */
    public void load() throws DaException
    {
        // A record that is remote and not local delegates the insert by name and returns. None of
        // the code below runs, including the reset and the event.
        if (!isLocal() && isRemote())
        {
            invokeRemote("add()", new Object[0]);
            return;
        }
        try
        {
            // The connection test sits inside try, so finally still runs closeStatement, which
            // copes with a null statement, and setBusy(false).
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // The statement is prepared before any value is checked. A check that throws still
            // leaves finally to close it. The list has 25 columns and 25 placeholders, bound 1 to
            // 25 in the same order.
            statement = getConnection().getJdbcConnection().prepareStatement(
                "INSERT INTO " + tableName + "SOLDEREX (ELEMKEY, PAREKEY, CHILNB, SALLEKEY, ARMKEY, DOSKEY, CLASKEY, INTERKEY1, INTERKEY2, INTERKEY3, INTERKEY4, INTERKEY5, INTERKEY6, INTERKEY7, INTERKEY8, FOLDKEY, CREATION, MODIF, LASTACC, TLASTACC, DUPCOP, TDUPCOP, TMODIF, ETAT, PROTACC)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            // The key is required and limited to 10 characters: ABCDEFGHIJ passes and ABCDEFGHIJK
            // fails with INVALID_LENGTH.
            if (getCode() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (getCode().length() > 10)
                throw new DaException("INVALID_LENGTH", "elemkey");
            // CHAR columns are bound with setObject and Types.CHAR. Nullable ones use setNull when
            // the field is null.
            statement.setObject(1, getCode(), Types.CHAR);
            if (getDescription() == null)
                statement.setNull(2, Types.CHAR);
            else
            {
                if (getDescription().length() > 10)
                    throw new DaException("INVALID_LENGTH", "parekey");
                statement.setObject(2, getDescription(), Types.CHAR);
            }
            // CHILNB has no length check. A non-null Integer is bound as Types.INTEGER.
            if (getSequence() == null)
                statement.setNull(3, Types.INTEGER);
            else
                statement.setObject(3, getSequence(), Types.INTEGER);
            if (getOwner() == null)
                statement.setNull(4, Types.CHAR);
            else
            {
                if (getOwner().length() > 10)
                    throw new DaException("INVALID_LENGTH", "sallekey");
                statement.setObject(4, getOwner(), Types.CHAR);
            }
            if (getRegion() == null)
                statement.setNull(5, Types.CHAR);
            else
            {
                if (getRegion().length() > 10)
                    throw new DaException("INVALID_LENGTH", "armkey");
                statement.setObject(5, getRegion(), Types.CHAR);
            }
            if (getTag() == null)
                statement.setNull(6, Types.CHAR);
            else
            {
                if (getTag().length() > 10)
                    throw new DaException("INVALID_LENGTH", "doskey");
                statement.setObject(6, getTag(), Types.CHAR);
            }
            if (getLabel() == null)
                statement.setNull(7, Types.CHAR);
            else
            {
                if (getLabel().length() > 10)
                    throw new DaException("INVALID_LENGTH", "claskey");
                statement.setObject(7, getLabel(), Types.CHAR);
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
            if (getPrefix() == null)
                statement.setNull(16, Types.CHAR);
            else
            {
                if (getPrefix().length() > 10)
                    throw new DaException("INVALID_LENGTH", "foldkey");
                statement.setObject(16, getPrefix(), Types.CHAR);
            }
            // From CREATION to ETAT the columns may not be null. A null throws before
            // executeUpdate, so no row is inserted.
            if (getCreatedDate() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "creation");
            statement.setDate(17, getCreatedDate());
            if (getModifiedDate() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "modif");
            statement.setDate(18, getModifiedDate());
            if (getStartDate() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
            statement.setDate(19, getStartDate());
            if (getStartTime() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");
            statement.setTime(20, getStartTime());
            if (getEndDate() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "dupcop");
            statement.setDate(21, getEndDate());
            if (getEndTime() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "tdupcop");
            statement.setTime(22, getEndTime());
            if (getDeadlineTime() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "tmodif");
            statement.setTime(23, getDeadlineTime());
            if (getStatus() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "etat");
            // ETAT and PROTACC allow one character, unlike the 10 of the other CHAR columns: a
            // status of AB fails with INVALID_LENGTH.
            if (getStatus().length() > 1)
                throw new DaException("INVALID_LENGTH", "etat");
            statement.setObject(24, getStatus(), Types.CHAR);
            if (getComment() == null)
                statement.setNull(25, Types.CHAR);
            else
            {
                if (getComment().length() > 1)
                    throw new DaException("INVALID_LENGTH", "protacc");
                statement.setObject(25, getComment(), Types.CHAR);
            }
            // Exactly one affected row is accepted. A count of 0 or more than 1 becomes a
            // DaException, and the reset below is skipped.
            int count = statement.executeUpdate();
            if (count == 0)
                throw new DaException("METHOD_AFFCTD_NOROWS");
            if (count > 1)
                throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
        catch (SQLException e)
        {
            // Only SQLException is wrapped with the method name. A DaException thrown above passes
            // through unchanged after finally has run.
            throw new DaException("ERROR_IN_METHOD", "add() ", e);
        }
        finally
        {
            // If closeStatement throws, its DaException is what the caller sees, even when the try
            // block had already failed.
            closeStatement();
            setBusy(false);
        }
        // Reached only after a successful insert: the column and key flags are cleared, then the
        // dispatcher reports add().
        setModified(false);
        dispatcher.fireStatement("add()", null);
    }

    /** DELETE of the row with this record's key. */
    public void delete() throws DaException
    {
        // Remote dispatch as in load, under the name delete().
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
                "DELETE FROM " + tableName + "SOLDEREX WHERE ELEMKEY = ?");
            // Deletion uses the current key value. A key changed with setCode but not yet saved
            // deletes the row under the new value, not under savedCode.
            if (getCode() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (getCode().length() > 10)
                throw new DaException("INVALID_LENGTH", "elemkey");
            statement.setObject(1, getCode(), Types.CHAR);
            int count = statement.executeUpdate();
            // No matching row gives METHOD_AFFCTD_NOROWS, so deleting the same key twice fails the
            // second time.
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
        // The field values stay in the record after the row is gone. Only the change flags are
        // cleared.
        setModified(false);
        dispatcher.fireStatement("delete()", null);
    }

    /** SELECT of the row with this record's key into the fields; METHOD_NO_RESULTS when absent. */
    public void refresh() throws DaException
    {
        // The remote name is retrieve(), which invokeMethod maps back to refresh.
        if (!isLocal() && isRemote())
        {
            invokeRemote("retrieve()", new Object[0]);
            return;
        }
        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // Selects the 24 non-key columns in table order, so result index n holds the column of
            // changed[n-1].
            statement = getConnection().getJdbcConnection().prepareStatement(
                "SELECT PAREKEY, CHILNB, SALLEKEY, ARMKEY, DOSKEY, CLASKEY, INTERKEY1, INTERKEY2, INTERKEY3, INTERKEY4, INTERKEY5, INTERKEY6, INTERKEY7, INTERKEY8, FOLDKEY, CREATION, MODIF, LASTACC, TLASTACC, DUPCOP, TDUPCOP, TMODIF, ETAT, PROTACC FROM " + tableName + "SOLDEREX WHERE ELEMKEY = ?");
            if (getCode() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (getCode().length() > 10)
                throw new DaException("INVALID_LENGTH", "elemkey");
            statement.setObject(1, getCode(), Types.CHAR);
            ResultSet rs = statement.executeQuery();
            // A missing row throws before any field is touched, so the record keeps its previous
            // values.
            if (!rs.next())
                throw new DaException("METHOD_NO_RESULTS");
            // Each loader is followed by a wasNull test. getString, getDate and getTime already
            // return null for SQL NULL, so the test changes the value only after getInt.
            loadDescription(rs.getString(1));
            if (rs.wasNull()) loadDescription(null);
            // getInt returns 0 for SQL NULL. Without the wasNull test a NULL CHILNB would load as
            // Integer 0, and the second call replaces it with null.
            loadSequence(Integer.valueOf(rs.getInt(2)));
            if (rs.wasNull()) loadSequence(null);
            loadOwner(rs.getString(3));
            if (rs.wasNull()) loadOwner(null);
            loadRegion(rs.getString(4));
            if (rs.wasNull()) loadRegion(null);
            loadTag(rs.getString(5));
            if (rs.wasNull()) loadTag(null);
            loadLabel(rs.getString(6));
            if (rs.wasNull()) loadLabel(null);
            loadUnit(rs.getString(7));
            if (rs.wasNull()) loadUnit(null);
            loadNote(rs.getString(8));
            if (rs.wasNull()) loadNote(null);
            loadAlias(rs.getString(9));
            if (rs.wasNull()) loadAlias(null);
            loadSource(rs.getString(10));
            if (rs.wasNull()) loadSource(null);
            loadTarget(rs.getString(11));
            if (rs.wasNull()) loadTarget(null);
            loadCategory(rs.getString(12));
            if (rs.wasNull()) loadCategory(null);
            loadGroupName(rs.getString(13));
            if (rs.wasNull()) loadGroupName(null);
            loadHost(rs.getString(14));
            if (rs.wasNull()) loadHost(null);
            loadPrefix(rs.getString(15));
            if (rs.wasNull()) loadPrefix(null);
            loadCreatedDate(rs.getDate(16));
            if (rs.wasNull()) loadCreatedDate(null);
            loadModifiedDate(rs.getDate(17));
            if (rs.wasNull()) loadModifiedDate(null);
            loadStartDate(rs.getDate(18));
            if (rs.wasNull()) loadStartDate(null);
            loadStartTime(rs.getTime(19));
            if (rs.wasNull()) loadStartTime(null);
            loadEndDate(rs.getDate(20));
            if (rs.wasNull()) loadEndDate(null);
            loadEndTime(rs.getTime(21));
            if (rs.wasNull()) loadEndTime(null);
            loadDeadlineTime(rs.getTime(22));
            if (rs.wasNull()) loadDeadlineTime(null);
            loadStatus(rs.getString(23));
            if (rs.wasNull()) loadStatus(null);
            loadComment(rs.getString(24));
            if (rs.wasNull()) loadComment(null);
            // Closed here on success. On the exception paths only the statement is closed in
            // finally.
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
        // Loaded values carry no flags, and this reset also clears flags set before the refresh,
        // so pending edits and a pending setCode are dropped.
        setModified(false);
        dispatcher.fireSqlEvent("retrieve()", null);
    }

    /** UPDATE of the changed columns; NO_CHANGES_MADE when nothing changed. */
    public void save() throws DaException
    {
        // Passes null rather than an empty array as args. invokeMethod does not read args for
        // update().
        if (!isLocal() && isRemote())
        {
            invokeRemote("update()", null);
            return;
        }
        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // Checked before the statement is prepared, so nothing is sent when no setter and no
            // setCode ran since the last reset.
            if (!isModified())
                throw new DaException("NO_CHANGES_MADE");
            // keyChanged is captured before markAllChanged, and the WHERE value chosen below
            // depends on it.
            boolean keyChanged = dataId.getModified();
            if (keyChanged)
                markAllChanged();
            // The builder turns the flags into the SQL. The bindings below must follow the same
            // order: flagged columns in table order, then the key.
            statement = getConnection().getJdbcConnection().prepareStatement(
                updateSqlBuilder.buildUpdateSql(tableName, changed));
            // i counts placeholders and advances only for flagged columns. With changed[0] and
            // changed[16] set, parekey goes to 1, modif to 2 and the key to 3.
            int i = 1;
            if (changed[0])
            {
                if (getDescription() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getDescription().length() > 10)
                        throw new DaException("INVALID_LENGTH", "parekey");
                    statement.setObject(i++, getDescription(), Types.CHAR);
                }
            }
            if (changed[1])
            {
                if (getSequence() == null)
                    statement.setNull(i++, Types.INTEGER);
                else
                    statement.setObject(i++, getSequence(), Types.INTEGER);
            }
            if (changed[2])
            {
                if (getOwner() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getOwner().length() > 10)
                        throw new DaException("INVALID_LENGTH", "sallekey");
                    statement.setObject(i++, getOwner(), Types.CHAR);
                }
            }
            if (changed[3])
            {
                if (getRegion() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getRegion().length() > 10)
                        throw new DaException("INVALID_LENGTH", "armkey");
                    statement.setObject(i++, getRegion(), Types.CHAR);
                }
            }
            if (changed[4])
            {
                if (getTag() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getTag().length() > 10)
                        throw new DaException("INVALID_LENGTH", "doskey");
                    statement.setObject(i++, getTag(), Types.CHAR);
                }
            }
            if (changed[5])
            {
                if (getLabel() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getLabel().length() > 10)
                        throw new DaException("INVALID_LENGTH", "claskey");
                    statement.setObject(i++, getLabel(), Types.CHAR);
                }
            }
            if (changed[6])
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
            if (changed[7])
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
            if (changed[8])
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
            if (changed[9])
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
            if (changed[10])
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
            if (changed[11])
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
            if (changed[12])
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
            if (changed[13])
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
            if (changed[14])
            {
                if (getPrefix() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getPrefix().length() > 10)
                        throw new DaException("INVALID_LENGTH", "foldkey");
                    statement.setObject(i++, getPrefix(), Types.CHAR);
                }
            }
            if (changed[15])
            {
                // Not-null rules apply here only to flagged columns, so a null CREATION that no
                // setter flagged does not stop a partial update.
                if (getCreatedDate() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "creation");
                statement.setDate(i++, getCreatedDate());
            }
            if (changed[16])
            {
                if (getModifiedDate() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "modif");
                statement.setDate(i++, getModifiedDate());
            }
            if (changed[17])
            {
                if (getStartDate() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
                statement.setDate(i++, getStartDate());
            }
            if (changed[18])
            {
                if (getStartTime() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");
                statement.setTime(i++, getStartTime());
            }
            if (changed[19])
            {
                if (getEndDate() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "dupcop");
                statement.setDate(i++, getEndDate());
            }
            if (changed[20])
            {
                if (getEndTime() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "tdupcop");
                statement.setTime(i++, getEndTime());
            }
            if (changed[21])
            {
                if (getDeadlineTime() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "tmodif");
                statement.setTime(i++, getDeadlineTime());
            }
            if (changed[22])
            {
                if (getStatus() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "etat");
                // Same one-character rule for ETAT as in the insert, applied only when the column
                // is flagged.
                if (getStatus().length() > 1)
                    throw new DaException("INVALID_LENGTH", "etat");
                statement.setObject(i++, getStatus(), Types.CHAR);
            }
            if (changed[23])
            {
                if (getComment() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getComment().length() > 1)
                        throw new DaException("INVALID_LENGTH", "protacc");
                    statement.setObject(i++, getComment(), Types.CHAR);
                }
            }
            // After setCode(B) on a row loaded as A, keyChanged is true and savedCode is A, so the
            // row is found under A. Otherwise, or when savedCode is null, the current key is used.
            String whereCode = keyChanged && savedCode != null ? savedCode : getCode();
            if (whereCode == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (whereCode.length() > 10)
                throw new DaException("INVALID_LENGTH", "elemkey");
            // The key is always the last placeholder, after every flagged column.
            statement.setObject(i++, whereCode, Types.CHAR);
            // Exactly one row is accepted. A WHERE key matching no row gives METHOD_AFFCTD_NOROWS.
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
        // Clears the flags, the key's flag included, so the next save() throws NO_CHANGES_MADE
        // until something changes again.
        setModified(false);
        dispatcher.fireStatement("update()", null);
    }

    /** UPDATE that moves the row to newKey: SET key = new key and the changed columns WHERE key = this key. */
    public void save(ElementKey newKey) throws DaException
    {
        if (!isLocal() && isRemote())
        {
            // The new key travels as the only argument, and invokeMethod casts it back to
            // ElementKey.
            invokeRemote("update(dataId)", new Object[] {newKey});
            return;
        }
        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // A null newKey is rejected before preparing, so no statement is created.
            if (newKey == null)
                throw new DaException("CANT_SET_DATAID_NULL");
            // As in save(), a pending setCode flags every column. Unlike save() there is no
            // NO_CHANGES_MADE check, so with no flags only the new key and the WHERE key are
            // bound.
            if (dataId.getModified())
                markAllChanged();
            // The SQL comes from buildFullUpdateSql, whose placeholders must start with the new
            // key, then the flagged columns, then the key.
            statement = getConnection().getJdbcConnection().prepareStatement(
                updateSqlBuilder.buildFullUpdateSql(tableName, changed));
            int i = 1;
            // The new key is checked with the same rules as ELEMKEY: non-null and at most 10
            // characters.
            if (newKey.getValue() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (newKey.getValue().length() > 10)
                throw new DaException("INVALID_LENGTH", "elemkey");
            // Parameter 1 is always the new key. Flagged columns follow from 2 onward, and the
            // current key closes the list.
            statement.setObject(i++, newKey.getValue(), Types.CHAR);
            if (changed[0])
            {
                if (getDescription() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getDescription().length() > 10)
                        throw new DaException("INVALID_LENGTH", "parekey");
                    statement.setObject(i++, getDescription(), Types.CHAR);
                }
            }
            if (changed[1])
            {
                if (getSequence() == null)
                    statement.setNull(i++, Types.INTEGER);
                else
                    statement.setObject(i++, getSequence(), Types.INTEGER);
            }
            if (changed[2])
            {
                if (getOwner() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getOwner().length() > 10)
                        throw new DaException("INVALID_LENGTH", "sallekey");
                    statement.setObject(i++, getOwner(), Types.CHAR);
                }
            }
            if (changed[3])
            {
                if (getRegion() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getRegion().length() > 10)
                        throw new DaException("INVALID_LENGTH", "armkey");
                    statement.setObject(i++, getRegion(), Types.CHAR);
                }
            }
            if (changed[4])
            {
                if (getTag() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getTag().length() > 10)
                        throw new DaException("INVALID_LENGTH", "doskey");
                    statement.setObject(i++, getTag(), Types.CHAR);
                }
            }
            if (changed[5])
            {
                if (getLabel() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getLabel().length() > 10)
                        throw new DaException("INVALID_LENGTH", "claskey");
                    statement.setObject(i++, getLabel(), Types.CHAR);
                }
            }
            if (changed[6])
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
            if (changed[7])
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
            if (changed[8])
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
            if (changed[9])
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
            if (changed[10])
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
            if (changed[11])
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
            if (changed[12])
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
            if (changed[13])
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
            if (changed[14])
            {
                if (getPrefix() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getPrefix().length() > 10)
                        throw new DaException("INVALID_LENGTH", "foldkey");
                    statement.setObject(i++, getPrefix(), Types.CHAR);
                }
            }
            if (changed[15])
            {
                // As in save(), not-null rules apply only to flagged date and time columns.
                if (getCreatedDate() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "creation");
                statement.setDate(i++, getCreatedDate());
            }
            if (changed[16])
            {
                if (getModifiedDate() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "modif");
                statement.setDate(i++, getModifiedDate());
            }
            if (changed[17])
            {
                if (getStartDate() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
                statement.setDate(i++, getStartDate());
            }
            if (changed[18])
            {
                if (getStartTime() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");
                statement.setTime(i++, getStartTime());
            }
            if (changed[19])
            {
                if (getEndDate() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "dupcop");
                statement.setDate(i++, getEndDate());
            }
            if (changed[20])
            {
                if (getEndTime() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "tdupcop");
                statement.setTime(i++, getEndTime());
            }
            if (changed[21])
            {
                if (getDeadlineTime() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "tmodif");
                statement.setTime(i++, getDeadlineTime());
            }
            if (changed[22])
            {
                if (getStatus() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "etat");
                if (getStatus().length() > 1)
                    throw new DaException("INVALID_LENGTH", "etat");
                statement.setObject(i++, getStatus(), Types.CHAR);
            }
            if (changed[23])
            {
                if (getComment() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getComment().length() > 1)
                        throw new DaException("INVALID_LENGTH", "protacc");
                    statement.setObject(i++, getComment(), Types.CHAR);
                }
            }
            // The WHERE value is getCode(), not savedCode, so the row is found under the key the
            // record holds now.
            if (getCode() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (getCode().length() > 10)
                throw new DaException("INVALID_LENGTH", "elemkey");
            statement.setObject(i++, getCode(), Types.CHAR);
            int count = statement.executeUpdate();
            if (count == 0)
                throw new DaException("METHOD_AFFCTD_NOROWS");
            if (count > 1)
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            // The record takes newKey only after exactly one row moved. setKey cannot throw here,
            // because newKey was checked for null above.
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
        // Clears the flags set before the move, so the record counts as matching its row under the
        // new key.
        setModified(false);
        dispatcher.fireStatement("update(dataId)", null);
    }

    /** UPDATE of every column of the row with this record's key. */
    public void saveAll() throws DaException
    {
        // Remote dispatch under the name updateAll(), which invokeMethod maps back to saveAll.
        if (!isLocal() && isRemote())
        {
            invokeRemote("updateAll()", new Object[0]);
            return;
        }
        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // All 24 columns are bound at fixed positions 1 to 24 and the key at 25, whatever the
            // changed flags say. The flags are still cleared at the end.
            statement = getConnection().getJdbcConnection().prepareStatement(
                "UPDATE " + tableName + "SOLDEREX SET PAREKEY = ?, CHILNB = ?, SALLEKEY = ?, ARMKEY = ?, DOSKEY = ?, CLASKEY = ?, INTERKEY1 = ?, INTERKEY2 = ?, INTERKEY3 = ?, INTERKEY4 = ?, INTERKEY5 = ?, INTERKEY6 = ?, INTERKEY7 = ?, INTERKEY8 = ?, FOLDKEY = ?, CREATION = ?, MODIF = ?, LASTACC = ?, TLASTACC = ?, DUPCOP = ?, TDUPCOP = ?, TMODIF = ?, ETAT = ?, PROTACC = ? WHERE ELEMKEY = ?");
            if (getDescription() == null)
                statement.setNull(1, Types.CHAR);
            else
            {
                if (getDescription().length() > 10)
                    throw new DaException("INVALID_LENGTH", "parekey");
                statement.setObject(1, getDescription(), Types.CHAR);
            }
            if (getSequence() == null)
                statement.setNull(2, Types.INTEGER);
            else
                statement.setObject(2, getSequence(), Types.INTEGER);
            if (getOwner() == null)
                statement.setNull(3, Types.CHAR);
            else
            {
                if (getOwner().length() > 10)
                    throw new DaException("INVALID_LENGTH", "sallekey");
                statement.setObject(3, getOwner(), Types.CHAR);
            }
            if (getRegion() == null)
                statement.setNull(4, Types.CHAR);
            else
            {
                if (getRegion().length() > 10)
                    throw new DaException("INVALID_LENGTH", "armkey");
                statement.setObject(4, getRegion(), Types.CHAR);
            }
            if (getTag() == null)
                statement.setNull(5, Types.CHAR);
            else
            {
                if (getTag().length() > 10)
                    throw new DaException("INVALID_LENGTH", "doskey");
                statement.setObject(5, getTag(), Types.CHAR);
            }
            if (getLabel() == null)
                statement.setNull(6, Types.CHAR);
            else
            {
                if (getLabel().length() > 10)
                    throw new DaException("INVALID_LENGTH", "claskey");
                statement.setObject(6, getLabel(), Types.CHAR);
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
            if (getPrefix() == null)
                statement.setNull(15, Types.CHAR);
            else
            {
                if (getPrefix().length() > 10)
                    throw new DaException("INVALID_LENGTH", "foldkey");
                statement.setObject(15, getPrefix(), Types.CHAR);
            }
            // Every not-null column is checked here, so a record that was never filled in fails on
            // CREATION before executeUpdate.
            if (getCreatedDate() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "creation");
            statement.setDate(16, getCreatedDate());
            if (getModifiedDate() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "modif");
            statement.setDate(17, getModifiedDate());
            if (getStartDate() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
            statement.setDate(18, getStartDate());
            if (getStartTime() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");
            statement.setTime(19, getStartTime());
            if (getEndDate() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "dupcop");
            statement.setDate(20, getEndDate());
            if (getEndTime() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "tdupcop");
            statement.setTime(21, getEndTime());
            if (getDeadlineTime() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "tmodif");
            statement.setTime(22, getDeadlineTime());
            if (getStatus() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "etat");
            if (getStatus().length() > 1)
                throw new DaException("INVALID_LENGTH", "etat");
            statement.setObject(23, getStatus(), Types.CHAR);
            if (getComment() == null)
                statement.setNull(24, Types.CHAR);
            else
            {
                if (getComment().length() > 1)
                    throw new DaException("INVALID_LENGTH", "protacc");
                statement.setObject(24, getComment(), Types.CHAR);
            }
            // ELEMKEY appears only in the WHERE clause and is matched with getCode(). A pending
            // setCode value is used to find the row, not written.
            if (getCode() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (getCode().length() > 10)
                throw new DaException("INVALID_LENGTH", "elemkey");
            statement.setObject(25, getCode(), Types.CHAR);
            // Exactly one row is accepted, as in the other data methods.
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
        // Clears the flags and the key's flag, just as the partial update does.
        setModified(false);
        dispatcher.fireStatement("updateAll()", null);
    }

    /** Closes the statement of a data method, if one is open. */
    private void closeStatement() throws DaException
    {
        try
        {
            // statement is an inherited field that each data method sets before use. The finally
            // block leaves it null even when close fails.
            if (statement != null)
                statement.close();
        }
        catch (SQLException e)
        {
            // A failed close surfaces with the method name closeStatement(), not the name of the
            // data method that called it.
            throw new DaException("ERROR_IN_METHOD", "closeStatement() ", e);
        }
        finally
        {
            statement = null;
        }
    }

    /** A copy with a cloned key and no pending changes. */
    public Object clone()
    {
        // Built through the constructor, so the copy gets its own forwarder and a fresh changed
        // array with every flag false. The fields below are copied directly, with no setter, flag
        // or event.
        SolderexRow copy = new SolderexRow((ElementKey) dataId.clone(), getOwnConnection());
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
        // Date and Time values are copied by reference, so the copy and this record share the same
        // mutable objects.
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
        // null and other types give false. The key is compared with ElementKey.equals, then the 24
        // fields in table order, with two nulls counting as equal. Connection, flags and modified
        // state are not compared.
        if (!(o instanceof SolderexRow))
            return false;
        SolderexRow other = (SolderexRow) o;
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
        // 25 entries: the key at index 0, then the 24 columns, so entry n+1 matches changed[n].
        return new Object[] {getCode(), getDescription(), getSequence(), getOwner(), getRegion(), getTag(), getLabel(), getUnit(), getNote(), getAlias(), getSource(), getTarget(), getCategory(), getGroupName(), getHost(), getPrefix(), getCreatedDate(), getModifiedDate(), getStartDate(), getStartTime(), getEndDate(), getEndTime(), getDeadlineTime(), getStatus(), getComment()};
    }

    public String toString()
    {
        // Delegates to the inherited formatValue with a comma as separator.
        return formatValue(",");
    }
}
