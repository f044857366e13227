/*
 * Keeps one table row in memory and moves it to and from the database through JDBC. Fields hold
 * the key, through an ElementKey, and 24 column values. refresh fills them through the
 * package-private load methods; the public setters change them and record which columns changed.
 * Each data method prepares a statement with the schema prefix before the quoted table name,
 * checks null and length rules while binding, requires exactly one affected row, closes the
 * statement in a finally block, then clears the change flags and notifies the dispatcher. When the
 * record is remote and not local, a data method passes its name to invokeRemote instead.
 * invokeMethod maps that name back to the same method. The default connection and the schema
 * prefix are static, so every instance sees the same values.
 */
package app.hierarchy;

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
 * Record bound to one row of the SOLDEREX table (SQL Server: quoted lower-case names, TIMESTAMP columns,
 * schema prefix "dbo." until set). setId, setName and the load* methods assign a column as read from
 * the database (RecordLoader); the set* methods change a column for the next save().
 * Operations: load inserts the row, refresh reads it by key, save updates its changed columns,
 * saveAll updates every column, save(key) moves it to a new key, delete deletes it.
 */
public class HierarchyRow extends BaseRecord implements Cloneable, Serializable
{
    /** Default connection of this class, used when a record has no connection of its own. */
    private static DbConnection defaultConnection;

    /** Prefix put in front of the table name: "" or a schema name ending in a dot. */
    private static String schemaPrefix = "dbo.";

    /**
     * Column values in table order, matching the 24 names given to sqlBuilder; null stands for SQL
     * NULL. The string columns are bound as CHAR and may hold at most 10 characters when written,
     * except etat and protacc, which allow 1.
     */
    private String parekey = null;
    /**
     * The only INTEGER column; refresh turns a database NULL into null rather than 0, and no
     * length or range rule applies when it is written.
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
     * The seven TIMESTAMP columns, creation to tmodif, are mandatory on write. load and saveAll
     * throw COLUMN_NOT_NULLABLE for any null one; save does so only for those whose flag is set.
     */
    private java.sql.Timestamp creation = null;
    private java.sql.Timestamp modif = null;
    private java.sql.Timestamp lastacc = null;
    private java.sql.Timestamp tlastacc = null;
    private java.sql.Timestamp dupcop = null;
    private java.sql.Timestamp tdupcop = null;
    private java.sql.Timestamp tmodif = null;
    /**
     * Mandatory on write and at most 1 character long; load and saveAll always check it, save only
     * when its flag is set.
     */
    private String etat = null;
    /**
     * Optional on write, but a non-null value longer than 1 character is rejected with
     * INVALID_LENGTH.
     */
    private String protacc = null;

    /** Key of the row (ELEMKEY). */
    private ElementKey dataId;

    /** Forwards the key's property changes as this record's own. */
    private transient PropertyForwarder dataIdBinder;

    /** Key column as stored in the row before setComment changed it, used by update(). */
    private String storedKey;

    /** True while setComment has changed the key column since the last save or read. */
    private boolean keyChanged;

    /** One flag per non-key column, in table order: set by the public setters, read by update(). */
    boolean[] changed = new boolean[24];

    /** Builds the UPDATE statements of this table. */
    static UpdateSqlBuilder sqlBuilder = new UpdateSqlBuilder("solderex",
        new String[] {"elemkey"},
        new String[] {"parekey", "chilnb", "sallekey", "armkey", "doskey", "claskey", "interkey1", "interkey2", "interkey3", "interkey4", "interkey5", "interkey6", "interkey7", "interkey8", "foldkey", "creation", "modif", "lastacc", "tlastacc", "dupcop", "tdupcop", "tmodif", "etat", "protacc"},
        new String[] {"elemkey"},
        null);

    /**
     * A record with an empty key and no own connection, so getConnection falls back to the class
     * default and then to the program default.
     */
    public HierarchyRow()
    {
        this((ElementKey) null, (DbConnection) null);
    }

    public HierarchyRow(DbConnection connection)
    {
        this((ElementKey) null, connection);
    }

    public HierarchyRow(ElementKey dataId)
    {
        this(dataId, null);
    }

    /** A null key is replaced by a new empty one, so the key is never null. */
    public HierarchyRow(ElementKey dataId, DbConnection connection)
    {
        super(connection);
        this.dataId = dataId == null ? new ElementKey() : dataId;
        // The forwarder ties this key object to this record; setElemKeyColumn repoints it whenever
        // the key object is replaced.
        dataIdBinder = new PropertyForwarder(this.dataId, this);
    }

    /**
     * The forwarder is transient, so defaultReadObject leaves it null and it is rebuilt here.
     * Without this, setElemKeyColumn would hit a null forwarder on a record read back from a
     * stream.
     */
    private void readObject(java.io.ObjectInputStream in)
        throws java.io.IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        dataIdBinder = new PropertyForwarder(this.dataId, this);
    }

    /** Runs a data method by the name invokeRemote handed to the worker thread. */
    public void invokeMethod(String method, Object[] args) throws Exception
    {
        // These names must match exactly the ones the data methods pass to invokeRemote. An
        // unknown name passes every branch and does nothing. Only "update(dataId)" reads args,
        // casting args[0] to ElementKey, so the null args sent by a remote save() are never
        // touched.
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

    protected StatementEventDispatcher getDispatcher()
    {
        return dispatcher;
    }

    /**
     * Delegates unchanged to the base class; every data method calls it with false in its finally
     * block, on success and on failure.
     */
    protected void setBusy(boolean busy)
    {
        super.setBusy(busy);
    }

    /** Own connection, else the class default, else the program default. */
    public DbConnection getConnection()
    {
        // Example: with no own connection and a class default set through setDefaultConnection,
        // every record of this class uses that default. With neither, DbConnection.getDefault() is
        // used, and a null result there makes each data method throw NO_CONNECT_EXIST.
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
        // Static and shared by every record of this class; records holding their own connection
        // ignore it.
        defaultConnection = connection;
    }

    public static String getSchemaPrefix()
    {
        return schemaPrefix;
    }

    /** null gives "", "s" gives "s.", "s." stays "s.". */
    public static void setSchemaPrefix(String prefix)
    {
        // The prefix goes into the SQL text as given, in front of the quoted table name: "sales"
        // yields sales."solderex". Being static, a change affects every statement built afterwards
        // by any record of this class.
        if (prefix == null)
            schemaPrefix = "";
        else if (prefix.equals("") || prefix.endsWith("."))
            schemaPrefix = prefix;
        else
            schemaPrefix = prefix + ".";
    }

    public ElementKey getElemKeyColumn()
    {
        return dataId;
    }

    public void setElemKeyColumn(ElementKey dataIdValue) throws DaException
    {
        // A null key is refused because getComment and every data method read the key column
        // through dataId.
        if (dataIdValue == null)
            throw new DaException("CANT_SET_DATAID_NULL");
        ElementKey old = dataId;
        dataId = dataIdValue;
        // Repoints the forwarder before firing, so later changes on the new key object reach this
        // record's listeners. The swap itself is then announced under the property name dataId.
        dataIdBinder.setSource(dataId);
        firePropertyChange("dataId", old, dataId);
    }

    public String getComment()
    {
        // The key column's value. It can be null even though dataId itself never is, which is why
        // each data method checks it before binding.
        return dataId.getElemKey();
    }

    /** Sets the key column without marking it changed (rows read from the database). */
    void setId(String value)
    {
        // keyChanged and storedKey are left alone, so a key captured earlier by setComment is
        // still the one save() targets.
        dataId.assignElemKey(value);
    }

    /** Changes the key column: update() then writes the row under its old key. */
    public void setComment(String value)
    {
        // Only the first change since the last clear records the previous key. Example: key A,
        // then setComment("B") and setComment("C"), leaves storedKey at A, so save() updates the
        // row WHERE elemkey = A. setModified(false) resets keyChanged after a successful save or
        // read.
        if (!keyChanged)
        {
            storedKey = getComment();
            keyChanged = true;
        }
        // When dataId.getModified() then reports true, save() marks every column changed before
        // building its UPDATE.
        dataId.setElemKey(value);
    }

    /**
     * The data methods read every column through these getters rather than the fields. getValues
     * and the column-named getters below return the same values.
     */
    public String getLabel()
    {
        return parekey;
    }

    public Integer getSequence()
    {
        return chilnb;
    }

    public String getCode()
    {
        return sallekey;
    }

    public String getPrefix()
    {
        return armkey;
    }

    public String getOwner()
    {
        return doskey;
    }

    public String getRegion()
    {
        return claskey;
    }

    public String getTag()
    {
        return interkey1;
    }

    public String getGroupName()
    {
        return interkey2;
    }

    public String getCategory()
    {
        return interkey3;
    }

    public String getTarget()
    {
        return interkey4;
    }

    public String getSource()
    {
        return interkey5;
    }

    public String getAlias()
    {
        return interkey6;
    }

    public String getNote()
    {
        return interkey7;
    }

    public String getUnit()
    {
        return interkey8;
    }

    public String getStatus()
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

    public java.sql.Timestamp getEndDate()
    {
        return tlastacc;
    }

    public java.sql.Timestamp getStartTime()
    {
        return dupcop;
    }

    public java.sql.Timestamp getEndTime()
    {
        return tdupcop;
    }

    public java.sql.Timestamp getDeadlineTime()
    {
        return tmodif;
    }

    public String getHost()
    {
        return etat;
    }

    public String getDescription()
    {
        return protacc;
    }

    /** elemkey under its column name (HierarchyCursor reads it so). */
    public String getElemkey()
    {
        return getComment();
    }

    /** parekey under its column name (HierarchyCursor reads it so). */
    public String getParekey()
    {
        return getLabel();
    }

    /** chilnb under its column name (HierarchyCursor reads it so). */
    public Integer getChilnb()
    {
        return getSequence();
    }

    /** sallekey under its column name (HierarchyCursor reads it so). */
    public String getSallekey()
    {
        return getCode();
    }

    /** armkey under its column name (HierarchyCursor reads it so). */
    public String getArmkey()
    {
        return getPrefix();
    }

    /** doskey under its column name (HierarchyCursor reads it so). */
    public String getDoskey()
    {
        return getOwner();
    }

    /** claskey under its column name (HierarchyCursor reads it so). */
    public String getClaskey()
    {
        return getRegion();
    }

    /** interkey1 under its column name (HierarchyCursor reads it so). */
    public String getInterkey1()
    {
        return getTag();
    }

    /** interkey2 under its column name (HierarchyCursor reads it so). */
    public String getInterkey2()
    {
        return getGroupName();
    }

    /** interkey3 under its column name (HierarchyCursor reads it so). */
    public String getInterkey3()
    {
        return getCategory();
    }

    /** interkey4 under its column name (HierarchyCursor reads it so). */
    public String getInterkey4()
    {
        return getTarget();
    }

    /** interkey5 under its column name (HierarchyCursor reads it so). */
    public String getInterkey5()
    {
        return getSource();
    }

    /** interkey6 under its column name (HierarchyCursor reads it so). */
    public String getInterkey6()
    {
        return getAlias();
    }

    /** interkey7 under its column name (HierarchyCursor reads it so). */
    public String getInterkey7()
    {
        return getNote();
    }

    /** interkey8 under its column name (HierarchyCursor reads it so). */
    public String getInterkey8()
    {
        return getUnit();
    }

    /** foldkey under its column name (HierarchyCursor reads it so). */
    public String getFoldkey()
    {
        return getStatus();
    }

    /** creation under its column name (HierarchyCursor reads it so). */
    public java.sql.Timestamp getCreation()
    {
        return getCreatedDate();
    }

    /** modif under its column name (HierarchyCursor reads it so). */
    public java.sql.Timestamp getModif()
    {
        return getModifiedDate();
    }

    /** lastacc under its column name (HierarchyCursor reads it so). */
    public java.sql.Timestamp getLastacc()
    {
        return getStartDate();
    }

    /** tlastacc under its column name (HierarchyCursor reads it so). */
    public java.sql.Timestamp getTlastacc()
    {
        return getEndDate();
    }

    /** dupcop under its column name (HierarchyCursor reads it so). */
    public java.sql.Timestamp getDupcop()
    {
        return getStartTime();
    }

    /** tdupcop under its column name (HierarchyCursor reads it so). */
    public java.sql.Timestamp getTdupcop()
    {
        return getEndTime();
    }

    /** tmodif under its column name (HierarchyCursor reads it so). */
    public java.sql.Timestamp getTmodif()
    {
        return getDeadlineTime();
    }

    /** etat under its column name (HierarchyCursor reads it so). */
    public String getEtat()
    {
        return getHost();
    }

    /** protacc under its column name (HierarchyCursor reads it so). */
    public String getProtacc()
    {
        return getDescription();
    }

    /** Assigns parekey without marking it changed (rows read from the database). */
    void setName(String value)
    {
        // When enabled is false the value is stored with no event; otherwise listeners receive the
        // old and new values. Neither path raises a change flag or calls setModified. refresh also
        // calls setModified(false) after every load call, so freshly read values leave nothing for
        // save() to send.
        if (!enabled)
        {
            this.parekey = value;
            return;
        }
        // The old value is taken before the assignment so the event carries the previous column
        // value.
        String old = this.parekey;
        this.parekey = value;
        changeSupport.firePropertyChange("parekey", old, value);
    }

    /** Assigns chilnb without marking it changed (rows read from the database). */
    void loadSequence(Integer value)
    {
        // refresh passes Integer.valueOf(rs.getInt(2)), which is 0 when the column is NULL, and
        // then calls this again with null.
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
    void loadCode(String value)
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
    void loadPrefix(String value)
    {
        // Like every load method, it applies no length rule; the 10-character limit is checked
        // only when a row is written.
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
    void loadOwner(String value)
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
    void loadRegion(String value)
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
    void loadTag(String value)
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
    void loadGroupName(String value)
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
    void loadCategory(String value)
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
    void loadTarget(String value)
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
    void loadSource(String value)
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
    void loadAlias(String value)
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
    void loadNote(String value)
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
    void loadUnit(String value)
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
    void loadStatus(String value)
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
    void loadCreatedDate(java.sql.Timestamp value)
    {
        // Stores the Timestamp object from the result set as is. The writers bind a new Timestamp
        // built from its milliseconds rather than this object.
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
    void loadModifiedDate(java.sql.Timestamp value)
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
    void loadStartDate(java.sql.Timestamp value)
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
    void loadEndDate(java.sql.Timestamp value)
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
    void loadStartTime(java.sql.Timestamp value)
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
    void loadEndTime(java.sql.Timestamp value)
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
    void loadDeadlineTime(java.sql.Timestamp value)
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
    void loadHost(String value)
    {
        // Accepts any length; the 1-character rule for etat applies only when a row is written.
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
    void loadDescription(String value)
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

    /**
     * Every public setter follows this order: capture the old value, raise the column's flag,
     * assign, mark the record modified, then fire. The flag is raised even when the new value
     * equals the old one, so save() still writes that column.
     */
    public void setLabel(String value)
    {
        String old = this.parekey;
        // Index 0 is parekey, the first name in sqlBuilder's column list. save() binds null as SQL
        // NULL and rejects more than 10 characters.
        changed[0] = true;
        this.parekey = value;
        setModified(true);
        changeSupport.firePropertyChange("parekey", old, value);
    }

    public void setSequence(Integer value)
    {
        Integer old = this.chilnb;
        // Index 1, chilnb, bound as INTEGER; null is sent as an INTEGER NULL and no other check
        // applies.
        changed[1] = true;
        this.chilnb = value;
        setModified(true);
        changeSupport.firePropertyChange("chilnb", old, value);
    }

    public void setCode(String value)
    {
        String old = this.sallekey;
        // Index 2, sallekey; at most 10 characters when saved, null allowed.
        changed[2] = true;
        this.sallekey = value;
        setModified(true);
        changeSupport.firePropertyChange("sallekey", old, value);
    }

    public void setPrefix(String value)
    {
        String old = this.armkey;
        // Index 3, armkey; at most 10 characters when saved, null allowed.
        changed[3] = true;
        this.armkey = value;
        setModified(true);
        changeSupport.firePropertyChange("armkey", old, value);
    }

    public void setOwner(String value)
    {
        String old = this.doskey;
        // Index 4, doskey; same 10-character limit, null allowed.
        changed[4] = true;
        this.doskey = value;
        setModified(true);
        changeSupport.firePropertyChange("doskey", old, value);
    }

    public void setRegion(String value)
    {
        String old = this.claskey;
        // Index 5, claskey; same 10-character limit, null allowed.
        changed[5] = true;
        this.claskey = value;
        setModified(true);
        changeSupport.firePropertyChange("claskey", old, value);
    }

    public void setTag(String value)
    {
        String old = this.interkey1;
        // Index 6, interkey1. Indexes 6 to 13 cover interkey1 to interkey8, each nullable with a
        // 10-character limit.
        changed[6] = true;
        this.interkey1 = value;
        setModified(true);
        changeSupport.firePropertyChange("interkey1", old, value);
    }

    public void setGroupName(String value)
    {
        String old = this.interkey2;
        // Index 7, interkey2; if only this flag is set, save() sends this one column plus the key.
        changed[7] = true;
        this.interkey2 = value;
        setModified(true);
        changeSupport.firePropertyChange("interkey2", old, value);
    }

    public void setCategory(String value)
    {
        String old = this.interkey3;
        // Index 8, interkey3; with only this flag set, save() binds it as parameter 1 and the key
        // as parameter 2.
        changed[8] = true;
        this.interkey3 = value;
        setModified(true);
        changeSupport.firePropertyChange("interkey3", old, value);
    }

    public void setTarget(String value)
    {
        String old = this.interkey4;
        // Index 9, interkey4; with flags 8 and 9 set, save() binds interkey3 at 1, interkey4 at 2
        // and the key at 3.
        changed[9] = true;
        this.interkey4 = value;
        setModified(true);
        changeSupport.firePropertyChange("interkey4", old, value);
    }

    public void setSource(String value)
    {
        String old = this.interkey5;
        changed[10] = true;
        this.interkey5 = value;
        setModified(true);
        changeSupport.firePropertyChange("interkey5", old, value);
    }

    public void setAlias(String value)
    {
        String old = this.interkey6;
        changed[11] = true;
        this.interkey6 = value;
        setModified(true);
        changeSupport.firePropertyChange("interkey6", old, value);
    }

    public void setNote(String value)
    {
        String old = this.interkey7;
        changed[12] = true;
        this.interkey7 = value;
        setModified(true);
        changeSupport.firePropertyChange("interkey7", old, value);
    }

    public void setUnit(String value)
    {
        String old = this.interkey8;
        // Index 13, interkey8, the last of the eight interkey columns.
        changed[13] = true;
        this.interkey8 = value;
        setModified(true);
        changeSupport.firePropertyChange("interkey8", old, value);
    }

    public void setStatus(String value)
    {
        String old = this.foldkey;
        // Index 14, foldkey, the last of the nullable 10-character CHAR columns.
        changed[14] = true;
        this.foldkey = value;
        setModified(true);
        changeSupport.firePropertyChange("foldkey", old, value);
    }

    public void setCreatedDate(java.sql.Timestamp value)
    {
        java.sql.Timestamp old = this.creation;
        // Index 15, creation. Indexes 15 to 21 are the timestamps. Saving any of them as null
        // throws COLUMN_NOT_NULLABLE, so setting null here only fails when the record is saved.
        changed[15] = true;
        this.creation = value;
        setModified(true);
        changeSupport.firePropertyChange("creation", old, value);
    }

    public void setModifiedDate(java.sql.Timestamp value)
    {
        java.sql.Timestamp old = this.modif;
        // Index 16, modif; like creation, it cannot be saved as null.
        changed[16] = true;
        this.modif = value;
        setModified(true);
        changeSupport.firePropertyChange("modif", old, value);
    }

    public void setStartDate(java.sql.Timestamp value)
    {
        java.sql.Timestamp old = this.lastacc;
        // Index 17, lastacc; a null here is rejected by save() because this flag is now set.
        changed[17] = true;
        this.lastacc = value;
        setModified(true);
        changeSupport.firePropertyChange("lastacc", old, value);
    }

    public void setEndDate(java.sql.Timestamp value)
    {
        java.sql.Timestamp old = this.tlastacc;
        changed[18] = true;
        this.tlastacc = value;
        setModified(true);
        changeSupport.firePropertyChange("tlastacc", old, value);
    }

    public void setStartTime(java.sql.Timestamp value)
    {
        java.sql.Timestamp old = this.dupcop;
        changed[19] = true;
        this.dupcop = value;
        setModified(true);
        changeSupport.firePropertyChange("dupcop", old, value);
    }

    public void setEndTime(java.sql.Timestamp value)
    {
        java.sql.Timestamp old = this.tdupcop;
        changed[20] = true;
        this.tdupcop = value;
        setModified(true);
        changeSupport.firePropertyChange("tdupcop", old, value);
    }

    public void setDeadlineTime(java.sql.Timestamp value)
    {
        java.sql.Timestamp old = this.tmodif;
        // Index 21, tmodif, the last timestamp flag.
        changed[21] = true;
        this.tmodif = value;
        setModified(true);
        changeSupport.firePropertyChange("tmodif", old, value);
    }

    public void setHost(String value)
    {
        String old = this.etat;
        // Index 22, etat. The setter takes any value, but save() rejects null and anything longer
        // than 1 character.
        changed[22] = true;
        this.etat = value;
        setModified(true);
        changeSupport.firePropertyChange("etat", old, value);
    }

    public void setDescription(String value)
    {
        String old = this.protacc;
        // Index 23, protacc, the last flag; null is allowed, but a value longer than 1 character
        // is rejected when saved.
        changed[23] = true;
        this.protacc = value;
        setModified(true);
        changeSupport.firePropertyChange("protacc", old, value);
    }

    /** Marks every column changed (a changed key rewrites the whole row). */
    void markAllChanged()
    {
        // Used by save() and save(newKey) when the key object reports a change, so the UPDATE sets
        // all 24 columns.
        for (int i = 0; i < changed.length; i++)
            changed[i] = true;
    }

    /** True when a column or the key has changed. */
    public boolean isModified()
    {
        // After setComment alone no column flag is set. If dataId reports the key as modified, the
        // record still counts as modified, and save() proceeds instead of throwing
        // NO_CHANGES_MADE.
        return super.isModified() || dataId.getModified();
    }

    /** Clearing the modified state also clears the column flags and the key's. */
    public void setModified(boolean modified)
    {
        // Only clearing resets local state: keyChanged, the key's own flag and all 24 column
        // flags. setModified(true) from the setters leaves the flags as the setter left them.
        // storedKey is not cleared, but it is read only while keyChanged is true.
        if (!modified)
        {
            keyChanged = false;
            dataId.setModified(false);
            for (int i = 0; i < changed.length; i++)
                changed[i] = false;
        }
        // The base flag is updated last, after the local state, for both true and false.
        super.setModified(modified);
    }

    /** INSERT of the whole row; not-null and length rules are checked before it runs. */
    public void load() throws DaException
    {
        // In the remote case the operation runs through invokeRemote under the name invokeMethod
        // maps back to this method, and nothing below runs here.
        if (!isLocal() && isRemote())
        {
            invokeRemote("add()", new Object[0]);
            return;
        }
        try
        {
            // This throws inside the try, so the finally block still runs closeStatement and
            // setBusy(false).
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // The statement is prepared before any value is checked; a validation exception below
            // still reaches the finally block, which closes it. Placeholders follow table order:
            // the key first, then the 24 columns, parameters 1 to 25.
            statement = getConnection().getJdbcConnection().prepareStatement(
                "INSERT INTO " + schemaPrefix + "\"solderex\" (\"elemkey\", \"parekey\", \"chilnb\", \"sallekey\", \"armkey\", \"doskey\", \"claskey\", \"interkey1\", \"interkey2\", \"interkey3\", \"interkey4\", \"interkey5\", \"interkey6\", \"interkey7\", \"interkey8\", \"foldkey\", \"creation\", \"modif\", \"lastacc\", \"tlastacc\", \"dupcop\", \"tdupcop\", \"tmodif\", \"etat\", \"protacc\")"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            // The key is required and at most 10 characters; delete, refresh and saveAll apply the
            // same two checks.
            if (getComment() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (getComment().length() > 10)
                throw new DaException("INVALID_LENGTH", "elemkey");
            statement.setObject(1, getComment(), Types.CHAR);
            // Nullable CHAR columns bind SQL NULL for null and otherwise check the length first.
            // An 11-character parekey throws INVALID_LENGTH naming parekey, and nothing is
            // inserted.
            if (getLabel() == null)
                statement.setNull(2, Types.CHAR);
            else
            {
                if (getLabel().length() > 10)
                    throw new DaException("INVALID_LENGTH", "parekey");
                statement.setObject(2, getLabel(), Types.CHAR);
            }
            // chilnb has no length rule; null becomes an INTEGER NULL.
            if (getSequence() == null)
                statement.setNull(3, Types.INTEGER);
            else
                statement.setObject(3, getSequence(), Types.INTEGER);
            if (getCode() == null)
                statement.setNull(4, Types.CHAR);
            else
            {
                if (getCode().length() > 10)
                    throw new DaException("INVALID_LENGTH", "sallekey");
                statement.setObject(4, getCode(), Types.CHAR);
            }
            if (getPrefix() == null)
                statement.setNull(5, Types.CHAR);
            else
            {
                if (getPrefix().length() > 10)
                    throw new DaException("INVALID_LENGTH", "armkey");
                statement.setObject(5, getPrefix(), Types.CHAR);
            }
            if (getOwner() == null)
                statement.setNull(6, Types.CHAR);
            else
            {
                if (getOwner().length() > 10)
                    throw new DaException("INVALID_LENGTH", "doskey");
                statement.setObject(6, getOwner(), Types.CHAR);
            }
            if (getRegion() == null)
                statement.setNull(7, Types.CHAR);
            else
            {
                if (getRegion().length() > 10)
                    throw new DaException("INVALID_LENGTH", "claskey");
                statement.setObject(7, getRegion(), Types.CHAR);
            }
            if (getTag() == null)
                statement.setNull(8, Types.CHAR);
            else
            {
                if (getTag().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey1");
                statement.setObject(8, getTag(), Types.CHAR);
            }
            if (getGroupName() == null)
                statement.setNull(9, Types.CHAR);
            else
            {
                if (getGroupName().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey2");
                statement.setObject(9, getGroupName(), Types.CHAR);
            }
            if (getCategory() == null)
                statement.setNull(10, Types.CHAR);
            else
            {
                if (getCategory().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey3");
                statement.setObject(10, getCategory(), Types.CHAR);
            }
            if (getTarget() == null)
                statement.setNull(11, Types.CHAR);
            else
            {
                if (getTarget().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey4");
                statement.setObject(11, getTarget(), Types.CHAR);
            }
            if (getSource() == null)
                statement.setNull(12, Types.CHAR);
            else
            {
                if (getSource().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey5");
                statement.setObject(12, getSource(), Types.CHAR);
            }
            if (getAlias() == null)
                statement.setNull(13, Types.CHAR);
            else
            {
                if (getAlias().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey6");
                statement.setObject(13, getAlias(), Types.CHAR);
            }
            if (getNote() == null)
                statement.setNull(14, Types.CHAR);
            else
            {
                if (getNote().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey7");
                statement.setObject(14, getNote(), Types.CHAR);
            }
            if (getUnit() == null)
                statement.setNull(15, Types.CHAR);
            else
            {
                if (getUnit().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey8");
                statement.setObject(15, getUnit(), Types.CHAR);
            }
            if (getStatus() == null)
                statement.setNull(16, Types.CHAR);
            else
            {
                if (getStatus().length() > 10)
                    throw new DaException("INVALID_LENGTH", "foldkey");
                statement.setObject(16, getStatus(), Types.CHAR);
            }
            // From here the seven timestamps are mandatory. Each is bound as a new Timestamp built
            // from getTime(), which keeps whole milliseconds only: a value with nanos 123456789 is
            // sent with nanos 123000000.
            if (getCreatedDate() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "creation");
            statement.setTimestamp(17, new java.sql.Timestamp(getCreatedDate().getTime()));
            if (getModifiedDate() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "modif");
            statement.setTimestamp(18, new java.sql.Timestamp(getModifiedDate().getTime()));
            if (getStartDate() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
            statement.setTimestamp(19, new java.sql.Timestamp(getStartDate().getTime()));
            if (getEndDate() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");
            statement.setTimestamp(20, new java.sql.Timestamp(getEndDate().getTime()));
            if (getStartTime() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "dupcop");
            statement.setTimestamp(21, new java.sql.Timestamp(getStartTime().getTime()));
            if (getEndTime() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "tdupcop");
            statement.setTimestamp(22, new java.sql.Timestamp(getEndTime().getTime()));
            if (getDeadlineTime() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "tmodif");
            statement.setTimestamp(23, new java.sql.Timestamp(getDeadlineTime().getTime()));
            // etat is mandatory and at most 1 character; protacc below is optional with the same
            // length limit.
            if (getHost() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "etat");
            if (getHost().length() > 1)
                throw new DaException("INVALID_LENGTH", "etat");
            statement.setObject(24, getHost(), Types.CHAR);
            if (getDescription() == null)
                statement.setNull(25, Types.CHAR);
            else
            {
                if (getDescription().length() > 1)
                    throw new DaException("INVALID_LENGTH", "protacc");
                statement.setObject(25, getDescription(), Types.CHAR);
            }
            // An INSERT is expected to affect exactly one row. Any other count raises an error,
            // with zero and more than one reported apart.
            int count = statement.executeUpdate();
            if (count == 0)
                throw new DaException("METHOD_AFFCTD_NOROWS");
            if (count > 1)
                throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
        catch (SQLException e)
        {
            // SQL errors are wrapped with the same name this operation has in invokeMethod,
            // followed by a space.
            throw new DaException("ERROR_IN_METHOD", "add() ", e);
        }
        finally
        {
            // Runs on success and failure alike, so the statement field is reset to null and the
            // busy state cleared every time.
            closeStatement();
            setBusy(false);
        }
        // Reached only when the INSERT succeeded. On any exception the change flags stay set, so a
        // retry sends the same state.
        setModified(false);
        // Listeners hear of the insert only after the flags are cleared.
        dispatcher.fireStatement("add()", null);
    }

    /** DELETE of the row with this record's key. */
    public void delete() throws DaException
    {
        if (!isLocal() && isRemote())
        {
            // The remote path hands over the name "delete()" with no arguments.
            invokeRemote("delete()", new Object[0]);
            return;
        }
        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // Deletes by the current key from getComment(), not by a key captured earlier by
            // setComment.
            statement = getConnection().getJdbcConnection().prepareStatement(
                "DELETE FROM " + schemaPrefix + "\"solderex\" WHERE \"elemkey\" = ?");
            if (getComment() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (getComment().length() > 10)
                throw new DaException("INVALID_LENGTH", "elemkey");
            statement.setObject(1, getComment(), Types.CHAR);
            int count = statement.executeUpdate();
            // Zero rows means no row had this key. More than one means the key matched several
            // rows, and the DELETE has already run by then.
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
        // Clears pending changes. The field values stay in the record after the row is gone, so
        // load() can insert them again.
        setModified(false);
        dispatcher.fireStatement("delete()", null);
    }

    /** SELECT of the row with this record's key into the fields; METHOD_NO_RESULTS when absent. */
    public void refresh() throws DaException
    {
        if (!isLocal() && isRemote())
        {
            // The remote path uses the name "retrieve()", which invokeMethod maps back to refresh.
            invokeRemote("retrieve()", new Object[0]);
            return;
        }
        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // Reads the 24 non-key columns in table order; result column n feeds the n-th load
            // call below, so the SELECT list and those calls must stay in step.
            statement = getConnection().getJdbcConnection().prepareStatement(
                "SELECT \"parekey\", \"chilnb\", \"sallekey\", \"armkey\", \"doskey\", \"claskey\", \"interkey1\", \"interkey2\", \"interkey3\", \"interkey4\", \"interkey5\", \"interkey6\", \"interkey7\", \"interkey8\", \"foldkey\", \"creation\", \"modif\", \"lastacc\", \"tlastacc\", \"dupcop\", \"tdupcop\", \"tmodif\", \"etat\", \"protacc\" FROM " + schemaPrefix + "\"solderex\" WHERE \"elemkey\" = ?");
            if (getComment() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (getComment().length() > 10)
                throw new DaException("INVALID_LENGTH", "elemkey");
            statement.setObject(1, getComment(), Types.CHAR);
            ResultSet rs = statement.executeQuery();
            // With no row for this key nothing is assigned and METHOD_NO_RESULTS is thrown.
            // setModified(false) is then skipped, so pending changes survive.
            if (!rs.next())
                throw new DaException("METHOD_NO_RESULTS");
            // Each column is read and then, when wasNull reports SQL NULL, assigned again as null.
            // This matters for chilnb: getInt returns 0 for NULL, so without the second call a
            // NULL would read back as 0.
            setName(rs.getString(1));
            if (rs.wasNull()) setName(null);
            loadSequence(Integer.valueOf(rs.getInt(2)));
            if (rs.wasNull()) loadSequence(null);
            loadCode(rs.getString(3));
            if (rs.wasNull()) loadCode(null);
            loadPrefix(rs.getString(4));
            if (rs.wasNull()) loadPrefix(null);
            loadOwner(rs.getString(5));
            if (rs.wasNull()) loadOwner(null);
            loadRegion(rs.getString(6));
            if (rs.wasNull()) loadRegion(null);
            loadTag(rs.getString(7));
            if (rs.wasNull()) loadTag(null);
            loadGroupName(rs.getString(8));
            if (rs.wasNull()) loadGroupName(null);
            loadCategory(rs.getString(9));
            if (rs.wasNull()) loadCategory(null);
            loadTarget(rs.getString(10));
            if (rs.wasNull()) loadTarget(null);
            loadSource(rs.getString(11));
            if (rs.wasNull()) loadSource(null);
            loadAlias(rs.getString(12));
            if (rs.wasNull()) loadAlias(null);
            loadNote(rs.getString(13));
            if (rs.wasNull()) loadNote(null);
            loadUnit(rs.getString(14));
            if (rs.wasNull()) loadUnit(null);
            loadStatus(rs.getString(15));
            if (rs.wasNull()) loadStatus(null);
            // getTimestamp already returns null for SQL NULL, so here the second call only assigns
            // null again.
            loadCreatedDate(rs.getTimestamp(16));
            if (rs.wasNull()) loadCreatedDate(null);
            loadModifiedDate(rs.getTimestamp(17));
            if (rs.wasNull()) loadModifiedDate(null);
            loadStartDate(rs.getTimestamp(18));
            if (rs.wasNull()) loadStartDate(null);
            loadEndDate(rs.getTimestamp(19));
            if (rs.wasNull()) loadEndDate(null);
            loadStartTime(rs.getTimestamp(20));
            if (rs.wasNull()) loadStartTime(null);
            loadEndTime(rs.getTimestamp(21));
            if (rs.wasNull()) loadEndTime(null);
            loadDeadlineTime(rs.getTimestamp(22));
            if (rs.wasNull()) loadDeadlineTime(null);
            loadHost(rs.getString(23));
            if (rs.wasNull()) loadHost(null);
            loadDescription(rs.getString(24));
            if (rs.wasNull()) loadDescription(null);
            // The result set is closed here on success; the statement is closed in finally either
            // way.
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
        // Values just read are the stored state, so all flags, keyChanged and the key's flag are
        // cleared.
        setModified(false);
        // A read is announced with fireSqlEvent, while the write methods call fireStatement.
        dispatcher.fireSqlEvent("retrieve()", null);
    }

    /** UPDATE of the changed columns; NO_CHANGES_MADE when nothing changed. */
    public void save() throws DaException
    {
        if (!isLocal() && isRemote())
        {
            // Forwarded with null args; invokeMethod's "update()" branch does not read them.
            invokeRemote("update()", null);
            return;
        }
        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // Checked before anything is prepared. A record with no column flag and no reported
            // key change throws NO_CHANGES_MADE and leaves no statement open.
            if (!isModified())
                throw new DaException("NO_CHANGES_MADE");
            // A changed key object forces every flag on, so the UPDATE sets all 24 columns.
            if (dataId.getModified())
                markAllChanged();
            // buildUpdateSql receives the prefix and the flags. The binding below assumes its SET
            // list follows flag order and ends with the key placeholder. Example: flags 2 and 22
            // set bind sallekey at 1, etat at 2 and the key at 3.
            statement = getConnection().getJdbcConnection().prepareStatement(
                sqlBuilder.buildUpdateSql(schemaPrefix, changed));
            // i is the next placeholder number; it advances only for flagged columns, so parameter
            // numbers shift with the set of changes.
            int i = 1;
            if (changed[0])
            {
                if (getLabel() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getLabel().length() > 10)
                        throw new DaException("INVALID_LENGTH", "parekey");
                    statement.setObject(i++, getLabel(), Types.CHAR);
                }
            }
            // A flagged chilnb is bound as INTEGER; null is sent as an INTEGER NULL rather than
            // rejected.
            if (changed[1])
            {
                if (getSequence() == null)
                    statement.setNull(i++, Types.INTEGER);
                else
                    statement.setObject(i++, getSequence(), Types.INTEGER);
            }
            if (changed[2])
            {
                if (getCode() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getCode().length() > 10)
                        throw new DaException("INVALID_LENGTH", "sallekey");
                    statement.setObject(i++, getCode(), Types.CHAR);
                }
            }
            if (changed[3])
            {
                if (getPrefix() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getPrefix().length() > 10)
                        throw new DaException("INVALID_LENGTH", "armkey");
                    statement.setObject(i++, getPrefix(), Types.CHAR);
                }
            }
            if (changed[4])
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
            if (changed[5])
            {
                if (getRegion() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getRegion().length() > 10)
                        throw new DaException("INVALID_LENGTH", "claskey");
                    statement.setObject(i++, getRegion(), Types.CHAR);
                }
            }
            if (changed[6])
            {
                if (getTag() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getTag().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey1");
                    statement.setObject(i++, getTag(), Types.CHAR);
                }
            }
            if (changed[7])
            {
                if (getGroupName() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getGroupName().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey2");
                    statement.setObject(i++, getGroupName(), Types.CHAR);
                }
            }
            if (changed[8])
            {
                if (getCategory() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getCategory().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey3");
                    statement.setObject(i++, getCategory(), Types.CHAR);
                }
            }
            if (changed[9])
            {
                if (getTarget() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getTarget().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey4");
                    statement.setObject(i++, getTarget(), Types.CHAR);
                }
            }
            if (changed[10])
            {
                if (getSource() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getSource().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey5");
                    statement.setObject(i++, getSource(), Types.CHAR);
                }
            }
            if (changed[11])
            {
                if (getAlias() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getAlias().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey6");
                    statement.setObject(i++, getAlias(), Types.CHAR);
                }
            }
            if (changed[12])
            {
                if (getNote() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getNote().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey7");
                    statement.setObject(i++, getNote(), Types.CHAR);
                }
            }
            if (changed[13])
            {
                if (getUnit() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getUnit().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey8");
                    statement.setObject(i++, getUnit(), Types.CHAR);
                }
            }
            if (changed[14])
            {
                if (getStatus() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getStatus().length() > 10)
                        throw new DaException("INVALID_LENGTH", "foldkey");
                    statement.setObject(i++, getStatus(), Types.CHAR);
                }
            }
            if (changed[15])
            {
                // A flagged timestamp must not be null. Unflagged ones are not checked here, since
                // they are not part of the statement.
                if (getCreatedDate() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "creation");
                statement.setTimestamp(i++, new java.sql.Timestamp(getCreatedDate().getTime()));
            }
            if (changed[16])
            {
                if (getModifiedDate() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "modif");
                statement.setTimestamp(i++, new java.sql.Timestamp(getModifiedDate().getTime()));
            }
            if (changed[17])
            {
                if (getStartDate() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
                statement.setTimestamp(i++, new java.sql.Timestamp(getStartDate().getTime()));
            }
            if (changed[18])
            {
                if (getEndDate() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");
                statement.setTimestamp(i++, new java.sql.Timestamp(getEndDate().getTime()));
            }
            if (changed[19])
            {
                if (getStartTime() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "dupcop");
                statement.setTimestamp(i++, new java.sql.Timestamp(getStartTime().getTime()));
            }
            if (changed[20])
            {
                if (getEndTime() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "tdupcop");
                statement.setTimestamp(i++, new java.sql.Timestamp(getEndTime().getTime()));
            }
            if (changed[21])
            {
                if (getDeadlineTime() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "tmodif");
                statement.setTimestamp(i++, new java.sql.Timestamp(getDeadlineTime().getTime()));
            }
            if (changed[22])
            {
                // etat is checked only when flagged, with the same not-null and 1-character rules
                // as load().
                if (getHost() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "etat");
                if (getHost().length() > 1)
                    throw new DaException("INVALID_LENGTH", "etat");
                statement.setObject(i++, getHost(), Types.CHAR);
            }
            // protacc is optional; a flagged null is sent as SQL NULL.
            if (changed[23])
            {
                if (getDescription() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getDescription().length() > 1)
                        throw new DaException("INVALID_LENGTH", "protacc");
                    statement.setObject(i++, getDescription(), Types.CHAR);
                }
            }
            // The WHERE key is the value held before setComment when the key was changed,
            // otherwise the current key. Example: stored row A and setComment("B") give WHERE
            // elemkey = A. If the key was null before setComment, storedKey is null and the
            // current key B is used.
            String whereKey = keyChanged && storedKey != null ? storedKey : getComment();
            if (whereKey == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (whereKey.length() > 10)
                throw new DaException("INVALID_LENGTH", "elemkey");
            // The key is always the last parameter, after the flagged columns.
            statement.setObject(i++, whereKey, Types.CHAR);
            int count = statement.executeUpdate();
            // Zero rows means no row had the WHERE key. The flags stay set because
            // setModified(false) below is skipped.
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
        // Success clears keyChanged, so a later save() targets the row by its current key.
        setModified(false);
        dispatcher.fireStatement("update()", null);
    }

    /** UPDATE that moves the row to newKey: SET key = new key and the changed columns WHERE key = this key. */
    public void save(ElementKey newKey) throws DaException
    {
        if (!isLocal() && isRemote())
        {
            // newKey travels as args[0]; invokeMethod casts it back to ElementKey.
            invokeRemote("update(dataId)", new Object[] {newKey});
            return;
        }
        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // Checked after the connection and before any statement exists, so closeStatement
            // finds nothing to close.
            if (newKey == null)
                throw new DaException("CANT_SET_DATAID_NULL");
            // Unlike save(), there is no NO_CHANGES_MADE check. With no flags set the statement
            // binds only the new key and the current key.
            if (dataId.getModified())
                markAllChanged();
            // The full form binds the new key as parameter 1, then the flagged columns in flag
            // order, then the current key. Example: with only flag 0 set, the new key is at 1,
            // parekey at 2 and the current key at 3.
            statement = getConnection().getJdbcConnection().prepareStatement(
                sqlBuilder.buildFullUpdateSql(schemaPrefix, changed));
            int i = 1;
            // The new key follows the same rules as any key: not null and at most 10 characters.
            if (newKey.getElemKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (newKey.getElemKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "elemkey");
            statement.setObject(i++, newKey.getElemKey(), Types.CHAR);
            if (changed[0])
            {
                if (getLabel() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getLabel().length() > 10)
                        throw new DaException("INVALID_LENGTH", "parekey");
                    statement.setObject(i++, getLabel(), Types.CHAR);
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
                if (getCode() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getCode().length() > 10)
                        throw new DaException("INVALID_LENGTH", "sallekey");
                    statement.setObject(i++, getCode(), Types.CHAR);
                }
            }
            if (changed[3])
            {
                if (getPrefix() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getPrefix().length() > 10)
                        throw new DaException("INVALID_LENGTH", "armkey");
                    statement.setObject(i++, getPrefix(), Types.CHAR);
                }
            }
            if (changed[4])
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
            if (changed[5])
            {
                if (getRegion() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getRegion().length() > 10)
                        throw new DaException("INVALID_LENGTH", "claskey");
                    statement.setObject(i++, getRegion(), Types.CHAR);
                }
            }
            if (changed[6])
            {
                if (getTag() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getTag().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey1");
                    statement.setObject(i++, getTag(), Types.CHAR);
                }
            }
            if (changed[7])
            {
                if (getGroupName() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getGroupName().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey2");
                    statement.setObject(i++, getGroupName(), Types.CHAR);
                }
            }
            if (changed[8])
            {
                if (getCategory() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getCategory().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey3");
                    statement.setObject(i++, getCategory(), Types.CHAR);
                }
            }
            if (changed[9])
            {
                if (getTarget() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getTarget().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey4");
                    statement.setObject(i++, getTarget(), Types.CHAR);
                }
            }
            if (changed[10])
            {
                if (getSource() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getSource().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey5");
                    statement.setObject(i++, getSource(), Types.CHAR);
                }
            }
            if (changed[11])
            {
                if (getAlias() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getAlias().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey6");
                    statement.setObject(i++, getAlias(), Types.CHAR);
                }
            }
            if (changed[12])
            {
                if (getNote() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getNote().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey7");
                    statement.setObject(i++, getNote(), Types.CHAR);
                }
            }
            if (changed[13])
            {
                if (getUnit() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getUnit().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey8");
                    statement.setObject(i++, getUnit(), Types.CHAR);
                }
            }
            if (changed[14])
            {
                if (getStatus() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getStatus().length() > 10)
                        throw new DaException("INVALID_LENGTH", "foldkey");
                    statement.setObject(i++, getStatus(), Types.CHAR);
                }
            }
            if (changed[15])
            {
                if (getCreatedDate() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "creation");
                statement.setTimestamp(i++, new java.sql.Timestamp(getCreatedDate().getTime()));
            }
            if (changed[16])
            {
                if (getModifiedDate() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "modif");
                statement.setTimestamp(i++, new java.sql.Timestamp(getModifiedDate().getTime()));
            }
            if (changed[17])
            {
                if (getStartDate() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
                statement.setTimestamp(i++, new java.sql.Timestamp(getStartDate().getTime()));
            }
            if (changed[18])
            {
                if (getEndDate() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");
                statement.setTimestamp(i++, new java.sql.Timestamp(getEndDate().getTime()));
            }
            if (changed[19])
            {
                if (getStartTime() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "dupcop");
                statement.setTimestamp(i++, new java.sql.Timestamp(getStartTime().getTime()));
            }
            if (changed[20])
            {
                if (getEndTime() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "tdupcop");
                statement.setTimestamp(i++, new java.sql.Timestamp(getEndTime().getTime()));
            }
            if (changed[21])
            {
                if (getDeadlineTime() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "tmodif");
                statement.setTimestamp(i++, new java.sql.Timestamp(getDeadlineTime().getTime()));
            }
            if (changed[22])
            {
                if (getHost() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "etat");
                if (getHost().length() > 1)
                    throw new DaException("INVALID_LENGTH", "etat");
                statement.setObject(i++, getHost(), Types.CHAR);
            }
            if (changed[23])
            {
                if (getDescription() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getDescription().length() > 1)
                        throw new DaException("INVALID_LENGTH", "protacc");
                    statement.setObject(i++, getDescription(), Types.CHAR);
                }
            }
            // The WHERE key is getComment(), the key as it is now; storedKey is not consulted
            // here.
            if (getComment() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (getComment().length() > 10)
                throw new DaException("INVALID_LENGTH", "elemkey");
            statement.setObject(i++, getComment(), Types.CHAR);
            int count = statement.executeUpdate();
            if (count == 0)
                throw new DaException("METHOD_AFFCTD_NOROWS");
            if (count > 1)
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            // The record takes the new key only after exactly one row was moved; on any exception
            // it keeps the old key object. setModified(false) after the try then clears the new
            // key's own flag.
            setElemKeyColumn(newKey);
        }
        catch (SQLException e)
        {
            // Wrapped under the name "update(dataId) ", matching the name sent to invokeRemote.
            throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
        }
        finally
        {
            closeStatement();
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("update(dataId)", null);
    }

    /** UPDATE of every column of the row with this record's key. */
    public void saveAll() throws DaException
    {
        if (!isLocal() && isRemote())
        {
            // The remote path uses the name "updateAll()", which invokeMethod maps back to this
            // method.
            invokeRemote("updateAll()", new Object[0]);
            return;
        }
        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // No isModified check and no use of the flags: all 24 columns are written from the
            // fields as parameters 1 to 24, with the key at 25.
            statement = getConnection().getJdbcConnection().prepareStatement(
                "UPDATE " + schemaPrefix + "\"solderex\" SET \"parekey\" = ?, \"chilnb\" = ?, \"sallekey\" = ?, \"armkey\" = ?, \"doskey\" = ?, \"claskey\" = ?, \"interkey1\" = ?, \"interkey2\" = ?, \"interkey3\" = ?, \"interkey4\" = ?, \"interkey5\" = ?, \"interkey6\" = ?, \"interkey7\" = ?, \"interkey8\" = ?, \"foldkey\" = ?, \"creation\" = ?, \"modif\" = ?, \"lastacc\" = ?, \"tlastacc\" = ?, \"dupcop\" = ?, \"tdupcop\" = ?, \"tmodif\" = ?, \"etat\" = ?, \"protacc\" = ? WHERE \"elemkey\" = ?");
            // Same null and length rules as load(), shifted down one position because the key
            // comes last here instead of first.
            if (getLabel() == null)
                statement.setNull(1, Types.CHAR);
            else
            {
                if (getLabel().length() > 10)
                    throw new DaException("INVALID_LENGTH", "parekey");
                statement.setObject(1, getLabel(), Types.CHAR);
            }
            if (getSequence() == null)
                statement.setNull(2, Types.INTEGER);
            else
                statement.setObject(2, getSequence(), Types.INTEGER);
            if (getCode() == null)
                statement.setNull(3, Types.CHAR);
            else
            {
                if (getCode().length() > 10)
                    throw new DaException("INVALID_LENGTH", "sallekey");
                statement.setObject(3, getCode(), Types.CHAR);
            }
            if (getPrefix() == null)
                statement.setNull(4, Types.CHAR);
            else
            {
                if (getPrefix().length() > 10)
                    throw new DaException("INVALID_LENGTH", "armkey");
                statement.setObject(4, getPrefix(), Types.CHAR);
            }
            if (getOwner() == null)
                statement.setNull(5, Types.CHAR);
            else
            {
                if (getOwner().length() > 10)
                    throw new DaException("INVALID_LENGTH", "doskey");
                statement.setObject(5, getOwner(), Types.CHAR);
            }
            if (getRegion() == null)
                statement.setNull(6, Types.CHAR);
            else
            {
                if (getRegion().length() > 10)
                    throw new DaException("INVALID_LENGTH", "claskey");
                statement.setObject(6, getRegion(), Types.CHAR);
            }
            if (getTag() == null)
                statement.setNull(7, Types.CHAR);
            else
            {
                if (getTag().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey1");
                statement.setObject(7, getTag(), Types.CHAR);
            }
            if (getGroupName() == null)
                statement.setNull(8, Types.CHAR);
            else
            {
                if (getGroupName().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey2");
                statement.setObject(8, getGroupName(), Types.CHAR);
            }
            if (getCategory() == null)
                statement.setNull(9, Types.CHAR);
            else
            {
                if (getCategory().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey3");
                statement.setObject(9, getCategory(), Types.CHAR);
            }
            if (getTarget() == null)
                statement.setNull(10, Types.CHAR);
            else
            {
                if (getTarget().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey4");
                statement.setObject(10, getTarget(), Types.CHAR);
            }
            if (getSource() == null)
                statement.setNull(11, Types.CHAR);
            else
            {
                if (getSource().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey5");
                statement.setObject(11, getSource(), Types.CHAR);
            }
            if (getAlias() == null)
                statement.setNull(12, Types.CHAR);
            else
            {
                if (getAlias().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey6");
                statement.setObject(12, getAlias(), Types.CHAR);
            }
            if (getNote() == null)
                statement.setNull(13, Types.CHAR);
            else
            {
                if (getNote().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey7");
                statement.setObject(13, getNote(), Types.CHAR);
            }
            if (getUnit() == null)
                statement.setNull(14, Types.CHAR);
            else
            {
                if (getUnit().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey8");
                statement.setObject(14, getUnit(), Types.CHAR);
            }
            if (getStatus() == null)
                statement.setNull(15, Types.CHAR);
            else
            {
                if (getStatus().length() > 10)
                    throw new DaException("INVALID_LENGTH", "foldkey");
                statement.setObject(15, getStatus(), Types.CHAR);
            }
            // All seven timestamps must be present, including those never changed, so a record
            // whose timestamps were never set or read cannot be saved this way.
            if (getCreatedDate() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "creation");
            statement.setTimestamp(16, new java.sql.Timestamp(getCreatedDate().getTime()));
            if (getModifiedDate() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "modif");
            statement.setTimestamp(17, new java.sql.Timestamp(getModifiedDate().getTime()));
            if (getStartDate() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
            statement.setTimestamp(18, new java.sql.Timestamp(getStartDate().getTime()));
            if (getEndDate() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");
            statement.setTimestamp(19, new java.sql.Timestamp(getEndDate().getTime()));
            if (getStartTime() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "dupcop");
            statement.setTimestamp(20, new java.sql.Timestamp(getStartTime().getTime()));
            if (getEndTime() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "tdupcop");
            statement.setTimestamp(21, new java.sql.Timestamp(getEndTime().getTime()));
            if (getDeadlineTime() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "tmodif");
            statement.setTimestamp(22, new java.sql.Timestamp(getDeadlineTime().getTime()));
            if (getHost() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "etat");
            if (getHost().length() > 1)
                throw new DaException("INVALID_LENGTH", "etat");
            statement.setObject(23, getHost(), Types.CHAR);
            if (getDescription() == null)
                statement.setNull(24, Types.CHAR);
            else
            {
                if (getDescription().length() > 1)
                    throw new DaException("INVALID_LENGTH", "protacc");
                statement.setObject(24, getDescription(), Types.CHAR);
            }
            // The WHERE key is getComment(), the current key, even when setComment changed it;
            // storedKey is not consulted.
            if (getComment() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (getComment().length() > 10)
                throw new DaException("INVALID_LENGTH", "elemkey");
            statement.setObject(25, getComment(), Types.CHAR);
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
        // Success clears all flags, so changes made before saveAll are not sent again by a later
        // save().
        setModified(false);
        dispatcher.fireStatement("updateAll()", null);
    }

    /** Closes the statement of a data method, if one is open. */
    private void closeStatement() throws DaException
    {
        try
        {
            // Does nothing when no statement was prepared, for example when NO_CONNECT_EXIST was
            // thrown first.
            if (statement != null)
                statement.close();
        }
        catch (SQLException e)
        {
            throw new DaException("ERROR_IN_METHOD", "closeStatement() ", e);
        }
        finally
        {
            // Reset even if close() throws, so a later call never closes the same statement twice.
            statement = null;
        }
    }

    /** A copy with a cloned key and no pending changes. */
    public Object clone()
    {
        // The copy keeps this record's own connection, which may be null and then falls back as in
        // getConnection. keyChanged, storedKey and the change flags are not copied.
        HierarchyRow copy = new HierarchyRow((ElementKey) dataId.clone(), getOwnConnection());
        // Fields are assigned directly, so the copy fires no events and sets no flags. The
        // Timestamp fields refer to the same objects as this record's.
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
        // Also false for null, since instanceof is false for null.
        if (!(o instanceof HierarchyRow))
            return false;
        HierarchyRow other = (HierarchyRow) o;
        // The key is compared through ElementKey.equals; connection, flags and modified state take
        // no part in equality.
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
        // Timestamps compare with Timestamp.equals, so two values differing only in nanoseconds
        // are unequal.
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
        // 25 values: the key at index 0, then the columns in the INSERT order of load(), so index
        // n matches INSERT parameter n+1.
        return new Object[] {getComment(), getLabel(), getSequence(), getCode(), getPrefix(), getOwner(), getRegion(), getTag(), getGroupName(), getCategory(), getTarget(), getSource(), getAlias(), getNote(), getUnit(), getStatus(), getCreatedDate(), getModifiedDate(), getStartDate(), getEndDate(), getStartTime(), getEndTime(), getDeadlineTime(), getHost(), getDescription()};
    }

    public String toString()
    {
        // Delegates to the inherited formatValue with a comma as separator.
        return formatValue(",");
    }
}
