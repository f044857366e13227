/*
 * Maps one row of the quoted SOLDEREX table, keyed by ELEMKEY, onto a bean whose 24 other columns
 * live in fields and are announced through property-change events. Public setters flag their
 * column in fieldChanged and mark the record modified, while the package-level setColumnN methods
 * that refresh() uses assign values without flagging them. Each data method (load, delete,
 * refresh, save, save(newKey), saveAll) either passes the call by name to invokeRemote, or
 * prepares one JDBC statement on getConnection() and checks null and length rules while binding.
 * Each then closes the statement and clears the busy state in finally, and only on success clears
 * the modified state and notifies the dispatcher. invokeMethod maps the same names back to the
 * methods. The static connection and schema prefix are shared by every instance.
 */
package app.hierarchy2;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Record bound to one row of the SOLDEREX table (Oracle: quoted upper-case names, TIMESTAMP columns).
 * The setColumnN methods assign column N of the cursor's SELECT list as read from the database
 * (ExtendedRecordMapper); the set<column> methods change a column for the next save().
 * Operations: load inserts the row, refresh reads it by key, save updates its changed columns,
 * saveAll updates every column, save(key) moves it to a new key, delete deletes it.
 */
public class ExtendedRecord extends BaseRecord implements Cloneable, Serializable
{
    /** Default connection of this class, used when a record has no connection of its own. */
    private static DbConnection defaultConnection;

    /** Prefix put in front of the table name: "" or a schema name ending in a dot. */
    private static String schemaPrefix = "";

    /**
     * These 24 fields follow the column order of the table; the setters give each a fieldChanged
     * index in that order (parekey 0, chilnb 1, foldkey 14, creation 15, etat 22, protacc 23),
     * which must match sqlBuilder's column list and the SQL strings of load, refresh and saveAll,
     * so adding or moving a column means changing all of them together.
     */
    private String parekey = null;
    /**
     * Integer rather than int so that a NULL CHILNB can be held; refresh ends with null here when
     * the column was NULL.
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
     * The seven timestamp columns are mandatory on every write: load, saveAll and the flagged
     * branches of save reject a null in any of them with COLUMN_NOT_NULLABLE naming the column.
     */
    private java.sql.Timestamp creation = null;
    private java.sql.Timestamp modif = null;
    private java.sql.Timestamp lastacc = null;
    private java.sql.Timestamp tlastacc = null;
    private java.sql.Timestamp dupcop = null;
    private java.sql.Timestamp tdupcop = null;
    private java.sql.Timestamp tmodif = null;
    /**
     * etat is required and limited to one character on every write; protacc may be null but has
     * the same one-character limit.
     */
    private String etat = null;
    private String protacc = null;

    /** Key of the row (ELEMKEY). */
    private ElemKey dataId;

    /** Forwards the key's property changes as this record's own. */
    private transient PropertyForwarder dataIdBinder;

    /** Key column as stored in the row before setElemkey changed it, used by update(). */
    private String storedKey;

    /** True while setElemkey has changed the key column since the last save or read. */
    private boolean keyChanged;

    /** One flag per non-key column, in table order: set by the public setters, read by update(). */
    boolean[] fieldChanged = new boolean[24];

    /** Builds the UPDATE statements of this table. */
    static UpdateSqlBuilder sqlBuilder = new UpdateSqlBuilder("SOLDEREX",
        new String[] {"ELEMKEY"},
        new String[] {"PAREKEY", "CHILNB", "SALLEKEY", "ARMKEY", "DOSKEY", "CLASKEY", "INTERKEY1", "INTERKEY2", "INTERKEY3", "INTERKEY4", "INTERKEY5", "INTERKEY6", "INTERKEY7", "INTERKEY8", "FOLDKEY", "CREATION", "MODIF", "LASTACC", "TLASTACC", "DUPCOP", "TDUPCOP", "TMODIF", "ETAT", "PROTACC"},
        new String[] {"ELEMKEY"},
        null);

    /**
     * Both key and connection start null: the two-argument constructor swaps the key for an empty
     * ElemKey, and getConnection() then falls back to the class or program default.
     */
    public ExtendedRecord()
    {
        this((ElemKey) null, (DbConnection) null);
    }

    /**
     * Starts with an empty key and hands the connection to BaseRecord, as the two-argument
     * constructor does for every other constructor.
     */
    public ExtendedRecord(DbConnection connection)
    {
        this((ElemKey) null, connection);
    }

    /**
     * Keeps the caller's key object itself, not a copy, and leaves the connection null so the
     * defaults apply.
     */
    public ExtendedRecord(ElemKey dataId)
    {
        this(dataId, null);
    }

    /** A null key is replaced by a new empty one, so the key is never null. */
    public ExtendedRecord(ElemKey dataId, DbConnection connection)
    {
        super(connection);
        // The caller's key object is stored directly, so changes made to it through its own
        // setters afterwards show up in this record too.
        this.dataId = dataId == null ? new ElemKey() : dataId;
        // Built only once dataId is known to be non-null, bound to that same key object; setKey
        // later moves it to a replacement key with setSource.
        dataIdBinder = new PropertyForwarder(this.dataId, this);
    }

    /** Rebinds the key's forwarder, which is not serialized. */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // defaultReadObject restores the serialized fields, dataId included, first; the transient
        // forwarder comes back null and has to be rebuilt around the deserialized key.
        in.defaultReadObject();
        dataIdBinder = new PropertyForwarder(dataId, this);
    }

    /** Runs a data method by the name invokeRemote handed to the worker thread. */
    public void invokeMethod(String method, Object[] args) throws Exception
    {
        // Names are matched exactly, parentheses included, and must equal the strings the data
        // methods pass to invokeRemote; an unknown name falls through and does nothing. For
        // update(dataId), args[0] must be an ElemKey or the cast throws ClassCastException;
        // update() ignores args, which save() sends as null.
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

    /**
     * Exposes the inherited dispatcher that the data methods notify after a statement succeeds.
     */
    protected StatementEventDispatcher getDispatcher()
    {
        return dispatcher;
    }

    protected void setBusy(boolean busy)
    {
        // Only delegates to BaseRecord; each data method calls setBusy(false) from its finally
        // block, whether or not its statement succeeded.
        super.setBusy(busy);
    }

    /** Own connection, else the class default, else the program default. */
    public DbConnection getConnection()
    {
        // Resolved on every call, in this order: an own connection wins even when a class default
        // is set; without one the class default is used; with neither, DbConnection.getDefault().
        // The data methods throw NO_CONNECT_EXIST only when this returns null.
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
     * Static, so it changes the connection of every ExtendedRecord that has no own connection,
     * including records already built; passing null restores the fallback to
     * DbConnection.getDefault().
     */
    public static void setDefaultConnection(DbConnection connection)
    {
        defaultConnection = connection;
    }

    /**
     * Returns the normalized prefix, which is either "" or ends with a dot, and is never null
     * because setSchema turns null into "".
     */
    public static String getSchema()
    {
        return schemaPrefix;
    }

    /** null gives "", "s" gives "s.", "s." stays "s.". */
    public static void setSchema(String prefix)
    {
        // The prefix goes into the SQL text as given, unquoted, in front of the quoted table name:
        // setSchema("APP") makes the statements use APP."SOLDEREX". Being static, it applies to
        // the next statement of every record.
        if (prefix == null)
            schemaPrefix = "";
        else if (prefix.equals("") || prefix.endsWith("."))
            schemaPrefix = prefix;
        else
            schemaPrefix = prefix + ".";
    }

    public ElemKey getKey()
    {
        return dataId;
    }

    public void setKey(ElemKey dataIdValue) throws DaException
    {
        // Refused because getElemkey() and every data method call dataId without a null check.
        if (dataIdValue == null)
            throw new DaException("CANT_SET_DATAID_NULL");
        ElemKey old = dataId;
        dataId = dataIdValue;
        // The forwarder is pointed at the new key so that its property changes, not the old key's,
        // are forwarded; keyChanged and storedKey are not touched.
        dataIdBinder.setSource(dataId);
        // The event carries the old and new key objects; save(newKey) calls this only after its
        // UPDATE has succeeded.
        firePropertyChange("dataId", old, dataId);
    }

    public String getElemkey()
    {
        // Reads through the key object; this is the value the data methods check and bind for
        // ELEMKEY.
        return dataId.getElemKey();
    }

    /** Sets the key column without marking it changed (rows read from the database). */
    void setColumn1(String value)
    {
        // Unlike setElemkey, this leaves storedKey and keyChanged alone, so a later save() selects
        // the row by the value assigned here.
        dataId.assignKey(value);
    }

    /** Changes the key column: update() then writes the row under its old key. */
    public void setElemkey(String value)
    {
        // Only the first change after the flags were last cleared records the previous value.
        // Example: a row read as "A", then setElemkey("B") and setElemkey("C"): storedKey stays
        // "A", the key is "C", and save() binds "A" in its WHERE clause. setModified(false) resets
        // keyChanged.
        if (!keyChanged)
        {
            storedKey = getElemkey();
            keyChanged = true;
        }
        // storedKey is captured above before the key changes. This method sets no column flag and
        // does not call setModified(true); isModified() and save() look at the key's own
        // getModified() instead.
        dataId.setElemKey(value);
    }

    public String getParekey()
    {
        return parekey;
    }

    public Integer getChilnb()
    {
        // Returns null, not 0, when CHILNB was NULL in the last refresh.
        return chilnb;
    }

    public String getSallekey()
    {
        return sallekey;
    }

    public String getArmkey()
    {
        return armkey;
    }

    public String getDoskey()
    {
        return doskey;
    }

    public String getClaskey()
    {
        return claskey;
    }

    public String getInterkey1()
    {
        return interkey1;
    }

    public String getInterkey2()
    {
        return interkey2;
    }

    public String getInterkey3()
    {
        return interkey3;
    }

    public String getInterkey4()
    {
        return interkey4;
    }

    public String getInterkey5()
    {
        return interkey5;
    }

    public String getInterkey6()
    {
        return interkey6;
    }

    public String getInterkey7()
    {
        return interkey7;
    }

    public String getInterkey8()
    {
        return interkey8;
    }

    public String getFoldkey()
    {
        return foldkey;
    }

    public java.sql.Timestamp getCreation()
    {
        // Returns the stored Timestamp object itself, so a caller changing it alters this record's
        // value without raising a flag or an event.
        return creation;
    }

    public java.sql.Timestamp getModif()
    {
        return modif;
    }

    public java.sql.Timestamp getLastacc()
    {
        return lastacc;
    }

    public java.sql.Timestamp getTlastacc()
    {
        return tlastacc;
    }

    public java.sql.Timestamp getDupcop()
    {
        return dupcop;
    }

    public java.sql.Timestamp getTdupcop()
    {
        return tdupcop;
    }

    public java.sql.Timestamp getTmodif()
    {
        return tmodif;
    }

    public String getEtat()
    {
        return etat;
    }

    public String getProtacc()
    {
        return protacc;
    }

    /** Assigns parekey without marking it changed (rows read from the database). */
    void setColumn2(String value)
    {
        // enabled, inherited from BaseRecord, decides only whether listeners hear of the
        // assignment; neither branch touches fieldChanged or the modified state, so a value read
        // here is not written back by save().
        if (!enabled)
        {
            this.parekey = value;
            return;
        }
        // The previous value is captured before the assignment so the event can carry both old and
        // new.
        String old = this.parekey;
        this.parekey = value;
        changeSupport.firePropertyChange("parekey", old, value);
    }

    /** Assigns chilnb without marking it changed (rows read from the database). */
    void setColumn3(Integer value)
    {
        // refresh calls this twice for a NULL CHILNB, first with Integer 0 from getInt and then
        // with null, so with events enabled listeners can see 0 before null.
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
        // The Timestamp from the result set is stored as received; the millisecond truncation
        // applies only when load or a save writes the value.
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
        // etat's one-character limit is not checked on reading; it is checked only when load or a
        // save binds the value.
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

    /**
     * Unlike setColumn2, this flags index 0 so save() includes PAREKEY. The flag is set even when
     * the value equals the current one, and no length check runs here; a value over 10 characters
     * fails only when a data method binds it.
     */
    public void setParekey(String value)
    {
        String old = this.parekey;
        // Index 0 must match PAREKEY's place in sqlBuilder's column list and the fieldChanged[0]
        // branch of save and save(newKey).
        fieldChanged[0] = true;
        this.parekey = value;
        // Marks the whole record modified, which is what lets save() pass its NO_CHANGES_MADE
        // check.
        setModified(true);
        changeSupport.firePropertyChange("parekey", old, value);
    }

    /**
     * Index 1; null is accepted and later written as an SQL NULL of type INTEGER.
     */
    public void setChilnb(Integer value)
    {
        Integer old = this.chilnb;
        fieldChanged[1] = true;
        this.chilnb = value;
        setModified(true);
        changeSupport.firePropertyChange("chilnb", old, value);
    }

    public void setSallekey(String value)
    {
        String old = this.sallekey;
        fieldChanged[2] = true;
        this.sallekey = value;
        setModified(true);
        changeSupport.firePropertyChange("sallekey", old, value);
    }

    public void setArmkey(String value)
    {
        String old = this.armkey;
        fieldChanged[3] = true;
        this.armkey = value;
        setModified(true);
        changeSupport.firePropertyChange("armkey", old, value);
    }

    public void setDoskey(String value)
    {
        String old = this.doskey;
        fieldChanged[4] = true;
        this.doskey = value;
        setModified(true);
        changeSupport.firePropertyChange("doskey", old, value);
    }

    public void setClaskey(String value)
    {
        String old = this.claskey;
        fieldChanged[5] = true;
        this.claskey = value;
        setModified(true);
        changeSupport.firePropertyChange("claskey", old, value);
    }

    /**
     * The eight interkey setters use indices 6 to 13 in numeric order, each limited to 10
     * characters when bound.
     */
    public void setInterkey1(String value)
    {
        String old = this.interkey1;
        fieldChanged[6] = true;
        this.interkey1 = value;
        setModified(true);
        changeSupport.firePropertyChange("interkey1", old, value);
    }

    public void setInterkey2(String value)
    {
        String old = this.interkey2;
        fieldChanged[7] = true;
        this.interkey2 = value;
        setModified(true);
        changeSupport.firePropertyChange("interkey2", old, value);
    }

    public void setInterkey3(String value)
    {
        String old = this.interkey3;
        fieldChanged[8] = true;
        this.interkey3 = value;
        setModified(true);
        changeSupport.firePropertyChange("interkey3", old, value);
    }

    public void setInterkey4(String value)
    {
        String old = this.interkey4;
        fieldChanged[9] = true;
        this.interkey4 = value;
        setModified(true);
        changeSupport.firePropertyChange("interkey4", old, value);
    }

    public void setInterkey5(String value)
    {
        String old = this.interkey5;
        fieldChanged[10] = true;
        this.interkey5 = value;
        setModified(true);
        changeSupport.firePropertyChange("interkey5", old, value);
    }

    public void setInterkey6(String value)
    {
        String old = this.interkey6;
        fieldChanged[11] = true;
        this.interkey6 = value;
        setModified(true);
        changeSupport.firePropertyChange("interkey6", old, value);
    }

    public void setInterkey7(String value)
    {
        String old = this.interkey7;
        fieldChanged[12] = true;
        this.interkey7 = value;
        setModified(true);
        changeSupport.firePropertyChange("interkey7", old, value);
    }

    public void setInterkey8(String value)
    {
        String old = this.interkey8;
        fieldChanged[13] = true;
        this.interkey8 = value;
        setModified(true);
        changeSupport.firePropertyChange("interkey8", old, value);
    }

    /**
     * Index 14, the last of the nullable CHAR columns of 10 characters.
     */
    public void setFoldkey(String value)
    {
        String old = this.foldkey;
        fieldChanged[14] = true;
        this.foldkey = value;
        setModified(true);
        changeSupport.firePropertyChange("foldkey", old, value);
    }

    /**
     * Index 15; null is accepted here, but a save that includes the column then throws
     * COLUMN_NOT_NULLABLE for creation, as load and saveAll do.
     */
    public void setCreation(java.sql.Timestamp value)
    {
        java.sql.Timestamp old = this.creation;
        fieldChanged[15] = true;
        this.creation = value;
        setModified(true);
        changeSupport.firePropertyChange("creation", old, value);
    }

    public void setModif(java.sql.Timestamp value)
    {
        java.sql.Timestamp old = this.modif;
        fieldChanged[16] = true;
        this.modif = value;
        setModified(true);
        changeSupport.firePropertyChange("modif", old, value);
    }

    public void setLastacc(java.sql.Timestamp value)
    {
        java.sql.Timestamp old = this.lastacc;
        fieldChanged[17] = true;
        this.lastacc = value;
        setModified(true);
        changeSupport.firePropertyChange("lastacc", old, value);
    }

    public void setTlastacc(java.sql.Timestamp value)
    {
        java.sql.Timestamp old = this.tlastacc;
        fieldChanged[18] = true;
        this.tlastacc = value;
        setModified(true);
        changeSupport.firePropertyChange("tlastacc", old, value);
    }

    public void setDupcop(java.sql.Timestamp value)
    {
        java.sql.Timestamp old = this.dupcop;
        fieldChanged[19] = true;
        this.dupcop = value;
        setModified(true);
        changeSupport.firePropertyChange("dupcop", old, value);
    }

    public void setTdupcop(java.sql.Timestamp value)
    {
        java.sql.Timestamp old = this.tdupcop;
        fieldChanged[20] = true;
        this.tdupcop = value;
        setModified(true);
        changeSupport.firePropertyChange("tdupcop", old, value);
    }

    public void setTmodif(java.sql.Timestamp value)
    {
        java.sql.Timestamp old = this.tmodif;
        fieldChanged[21] = true;
        this.tmodif = value;
        setModified(true);
        changeSupport.firePropertyChange("tmodif", old, value);
    }

    /**
     * Index 22; save() requires a non-null value of at most one character once this flag is set.
     */
    public void setEtat(String value)
    {
        String old = this.etat;
        fieldChanged[22] = true;
        this.etat = value;
        setModified(true);
        changeSupport.firePropertyChange("etat", old, value);
    }

    /**
     * Index 23, the last slot of the 24-entry fieldChanged array.
     */
    public void setProtacc(String value)
    {
        String old = this.protacc;
        fieldChanged[23] = true;
        this.protacc = value;
        setModified(true);
        changeSupport.firePropertyChange("protacc", old, value);
    }

    /** Marks every column changed (a changed key rewrites the whole row). */
    void markAllChanged()
    {
        // Called by save() and save(newKey) when the key has changed, so the UPDATE writes all 24
        // columns; setModified(false) clears them again after a successful statement.
        for (int i = 0; i < fieldChanged.length; i++)
            fieldChanged[i] = true;
    }

    /** True when a column or the key has changed. */
    public boolean isModified()
    {
        // The key's own modified flag counts too, so a key change with no column change is enough
        // for save() to run.
        return super.isModified() || dataId.getModified();
    }

    /** Clearing the modified state also clears the column flags and the key's. */
    public void setModified(boolean modified)
    {
        // Only false clears local state: keyChanged, the key's flag and all 24 column flags.
        // storedKey keeps its value but save() ignores it until setElemkey sets keyChanged again.
        // With true, nothing local changes and only BaseRecord is updated.
        if (!modified)
        {
            keyChanged = false;
            dataId.setModified(false);
            for (int i = 0; i < fieldChanged.length; i++)
                fieldChanged[i] = false;
        }
        // BaseRecord's flag is updated last, after the local flags, in both cases.
        super.setModified(modified);
    }

    /** INSERT of the whole row; not-null and length rules are checked before it runs. */
    public void load() throws DaException
    {
        // When remote mode is on and local mode off, the INSERT is left to invokeRemote under
        // "add()" and nothing below runs here, setModified(false) and the event included.
        if (!isLocal() && isRemote())
        {
            invokeRemote("add()", new Object[0]);
            return;
        }
        try
        {
            // Checked inside try so that the finally block still clears the busy state when there
            // is no connection.
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // The statement is prepared before the values are checked, so a failed check leaves an
            // open statement that closeStatement() closes in finally; statement is inherited and
            // reused by every data method of this record.
            statement = getConnection().getJdbcConnection().prepareStatement(
                "INSERT INTO " + schemaPrefix + "\"SOLDEREX\" (\"ELEMKEY\", \"PAREKEY\", \"CHILNB\", \"SALLEKEY\", \"ARMKEY\", \"DOSKEY\", \"CLASKEY\", \"INTERKEY1\", \"INTERKEY2\", \"INTERKEY3\", \"INTERKEY4\", \"INTERKEY5\", \"INTERKEY6\", \"INTERKEY7\", \"INTERKEY8\", \"FOLDKEY\", \"CREATION\", \"MODIF\", \"LASTACC\", \"TLASTACC\", \"DUPCOP\", \"TDUPCOP\", \"TMODIF\", \"ETAT\", \"PROTACC\")"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            // ELEMKEY is required and limited to 10 characters; these checks stop the INSERT
            // before it reaches the database. Example: the 11-character key "ABCDEFGHIJK" gives
            // INVALID_LENGTH for elemkey.
            if (getElemkey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (getElemkey().length() > 10)
                throw new DaException("INVALID_LENGTH", "elemkey");
            statement.setObject(1, getElemkey(), Types.CHAR);
            // Nullable CHAR columns bind SQL NULL, otherwise a value of at most 10 characters;
            // PAREKEY and SALLEKEY through FOLDKEY follow this pattern at parameters 2 and 4 to
            // 16, with CHILNB at 3 bound as INTEGER.
            if (getParekey() == null)
                statement.setNull(2, Types.CHAR);
            else
            {
                if (getParekey().length() > 10)
                    throw new DaException("INVALID_LENGTH", "parekey");
                statement.setObject(2, getParekey(), Types.CHAR);
            }
            // CHILNB has no range check; any Integer is bound as INTEGER.
            if (getChilnb() == null)
                statement.setNull(3, Types.INTEGER);
            else
                statement.setObject(3, getChilnb(), Types.INTEGER);
            if (getSallekey() == null)
                statement.setNull(4, Types.CHAR);
            else
            {
                if (getSallekey().length() > 10)
                    throw new DaException("INVALID_LENGTH", "sallekey");
                statement.setObject(4, getSallekey(), Types.CHAR);
            }
            if (getArmkey() == null)
                statement.setNull(5, Types.CHAR);
            else
            {
                if (getArmkey().length() > 10)
                    throw new DaException("INVALID_LENGTH", "armkey");
                statement.setObject(5, getArmkey(), Types.CHAR);
            }
            if (getDoskey() == null)
                statement.setNull(6, Types.CHAR);
            else
            {
                if (getDoskey().length() > 10)
                    throw new DaException("INVALID_LENGTH", "doskey");
                statement.setObject(6, getDoskey(), Types.CHAR);
            }
            if (getClaskey() == null)
                statement.setNull(7, Types.CHAR);
            else
            {
                if (getClaskey().length() > 10)
                    throw new DaException("INVALID_LENGTH", "claskey");
                statement.setObject(7, getClaskey(), Types.CHAR);
            }
            if (getInterkey1() == null)
                statement.setNull(8, Types.CHAR);
            else
            {
                if (getInterkey1().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey1");
                statement.setObject(8, getInterkey1(), Types.CHAR);
            }
            if (getInterkey2() == null)
                statement.setNull(9, Types.CHAR);
            else
            {
                if (getInterkey2().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey2");
                statement.setObject(9, getInterkey2(), Types.CHAR);
            }
            if (getInterkey3() == null)
                statement.setNull(10, Types.CHAR);
            else
            {
                if (getInterkey3().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey3");
                statement.setObject(10, getInterkey3(), Types.CHAR);
            }
            if (getInterkey4() == null)
                statement.setNull(11, Types.CHAR);
            else
            {
                if (getInterkey4().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey4");
                statement.setObject(11, getInterkey4(), Types.CHAR);
            }
            if (getInterkey5() == null)
                statement.setNull(12, Types.CHAR);
            else
            {
                if (getInterkey5().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey5");
                statement.setObject(12, getInterkey5(), Types.CHAR);
            }
            if (getInterkey6() == null)
                statement.setNull(13, Types.CHAR);
            else
            {
                if (getInterkey6().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey6");
                statement.setObject(13, getInterkey6(), Types.CHAR);
            }
            if (getInterkey7() == null)
                statement.setNull(14, Types.CHAR);
            else
            {
                if (getInterkey7().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey7");
                statement.setObject(14, getInterkey7(), Types.CHAR);
            }
            if (getInterkey8() == null)
                statement.setNull(15, Types.CHAR);
            else
            {
                if (getInterkey8().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey8");
                statement.setObject(15, getInterkey8(), Types.CHAR);
            }
            if (getFoldkey() == null)
                statement.setNull(16, Types.CHAR);
            else
            {
                if (getFoldkey().length() > 10)
                    throw new DaException("INVALID_LENGTH", "foldkey");
                statement.setObject(16, getFoldkey(), Types.CHAR);
            }
            // The seven timestamps at parameters 17 to 23 are mandatory; the first null one ends
            // load() with COLUMN_NOT_NULLABLE naming that column.
            if (getCreation() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "creation");
            // A new Timestamp is built from getTime(), which keeps milliseconds and drops finer
            // nanoseconds: a value of 12:00:00.123456789 is bound as 12:00:00.123.
            statement.setTimestamp(17, new java.sql.Timestamp(getCreation().getTime()));
            if (getModif() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "modif");
            statement.setTimestamp(18, new java.sql.Timestamp(getModif().getTime()));
            if (getLastacc() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
            statement.setTimestamp(19, new java.sql.Timestamp(getLastacc().getTime()));
            if (getTlastacc() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");
            statement.setTimestamp(20, new java.sql.Timestamp(getTlastacc().getTime()));
            if (getDupcop() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "dupcop");
            statement.setTimestamp(21, new java.sql.Timestamp(getDupcop().getTime()));
            if (getTdupcop() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "tdupcop");
            statement.setTimestamp(22, new java.sql.Timestamp(getTdupcop().getTime()));
            if (getTmodif() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "tmodif");
            statement.setTimestamp(23, new java.sql.Timestamp(getTmodif().getTime()));
            // ETAT is both required and limited to one character; PROTACC below may be null but
            // has the same limit.
            if (getEtat() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "etat");
            if (getEtat().length() > 1)
                throw new DaException("INVALID_LENGTH", "etat");
            statement.setObject(24, getEtat(), Types.CHAR);
            if (getProtacc() == null)
                statement.setNull(25, Types.CHAR);
            else
            {
                if (getProtacc().length() > 1)
                    throw new DaException("INVALID_LENGTH", "protacc");
                statement.setObject(25, getProtacc(), Types.CHAR);
            }
            // executeUpdate returns the affected row count; the INSERT must add exactly one row,
            // and both 0 and more than 1 are turned into a DaException.
            int count = statement.executeUpdate();
            if (count == 0)
                throw new DaException("METHOD_AFFCTD_NOROWS");
            if (count > 1)
                throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
        catch (SQLException e)
        {
            // The SQLException is wrapped with the method name "add() " so the caller can tell
            // which data method failed; finally still runs before it leaves.
            throw new DaException("ERROR_IN_METHOD", "add() ", e);
        }
        finally
        {
            // Runs on success and on every exception, so the statement is released and the busy
            // state cleared before control returns to the caller.
            closeStatement();
            setBusy(false);
        }
        // Reached only when no exception was thrown: the record now matches the inserted row, so
        // the flags are cleared before listeners are told.
        setModified(false);
        // The event name "add()" is the same string used with invokeRemote and invokeMethod.
        dispatcher.fireStatement("add()", null);
    }

    /** DELETE of the row with this record's key. */
    public void delete() throws DaException
    {
        // Remote case under "delete()"; as in load, nothing local changes here.
        if (!isLocal() && isRemote())
        {
            invokeRemote("delete()", new Object[0]);
            return;
        }
        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // Only the key selects the row; column values and their flags are not consulted.
            statement = getConnection().getJdbcConnection().prepareStatement(
                "DELETE FROM " + schemaPrefix + "\"SOLDEREX\" WHERE \"ELEMKEY\" = ?");
            if (getElemkey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (getElemkey().length() > 10)
                throw new DaException("INVALID_LENGTH", "elemkey");
            statement.setObject(1, getElemkey(), Types.CHAR);
            // 0 means no row had this key, reported as METHOD_AFFCTD_NOROWS.
            int count = statement.executeUpdate();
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
        // Clears the flags after a successful delete; the field values stay in the object.
        setModified(false);
        dispatcher.fireStatement("delete()", null);
    }

    /** SELECT of the row with this record's key into the fields; METHOD_NO_RESULTS when absent. */
    public void refresh() throws DaException
    {
        // Remote name "retrieve()", which invokeMethod maps back to refresh().
        if (!isLocal() && isRemote())
        {
            invokeRemote("retrieve()", new Object[0]);
            return;
        }
        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // ELEMKEY is not selected: the row is found by the current key and the key is left as
            // it is; the 24 selected columns come back in fieldChanged order.
            statement = getConnection().getJdbcConnection().prepareStatement(
                "SELECT \"PAREKEY\", \"CHILNB\", \"SALLEKEY\", \"ARMKEY\", \"DOSKEY\", \"CLASKEY\", \"INTERKEY1\", \"INTERKEY2\", \"INTERKEY3\", \"INTERKEY4\", \"INTERKEY5\", \"INTERKEY6\", \"INTERKEY7\", \"INTERKEY8\", \"FOLDKEY\", \"CREATION\", \"MODIF\", \"LASTACC\", \"TLASTACC\", \"DUPCOP\", \"TDUPCOP\", \"TMODIF\", \"ETAT\", \"PROTACC\" FROM " + schemaPrefix + "\"SOLDEREX\" WHERE \"ELEMKEY\" = ?");
            if (getElemkey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (getElemkey().length() > 10)
                throw new DaException("INVALID_LENGTH", "elemkey");
            statement.setObject(1, getElemkey(), Types.CHAR);
            ResultSet rs = statement.executeQuery();
            // An absent row ends with METHOD_NO_RESULTS before any field changes; its result set
            // is then released when closeStatement() closes the statement, as JDBC closes a
            // statement's open result set.
            if (!rs.next())
                throw new DaException("METHOD_NO_RESULTS");
            // Result-set column k goes to setColumn(k+1): PAREKEY at 1 to setColumn2, through
            // PROTACC at 24 to setColumn25. Those setters raise no column flag, so the values read
            // do not count as changes.
            setColumn2(rs.getString(1));
            if (rs.wasNull()) setColumn2(null);
            // getInt returns 0 for NULL, so the field is first set to 0 and then replaced by null
            // once wasNull() reports NULL; for the String and Timestamp columns the getter already
            // returns null and the second call only repeats it.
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
            // Timestamps are read with getTimestamp and stored without the millisecond truncation
            // applied when writing.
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
            // Closed here on the success path; the other paths rely on closeStatement() in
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
        // Clearing also drops a pending key change: after setElemkey("B") and refresh(), the row
        // of "B" is read and a later save() selects "B", not the earlier key.
        setModified(false);
        // Reads are reported through fireSqlEvent, while the writing methods use fireStatement.
        dispatcher.fireSqlEvent("retrieve()", null);
    }

    /** UPDATE of the changed columns; NO_CHANGES_MADE when nothing changed. */
    public void save() throws DaException
    {
        // Remote name "update()" with a null argument array, which invokeMethod does not read for
        // this name.
        if (!isLocal() && isRemote())
        {
            invokeRemote("update()", null);
            return;
        }
        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // Checked before anything is prepared: with no setter call and no key change, save()
            // throws NO_CHANGES_MADE and sends nothing to the database.
            if (!isModified())
                throw new DaException("NO_CHANGES_MADE");
            // A changed key sets all 24 flags, so every column is written, including ones not set
            // since the last read.
            if (dataId.getModified())
                markAllChanged();
            // The SQL depends on the flags, so it is built on every call; the bindings below must
            // follow the builder's placeholder order: flagged columns in index order, then the key
            // condition.
            statement = getConnection().getJdbcConnection().prepareStatement(
                sqlBuilder.buildUpdateSql(schemaPrefix, fieldChanged));
            // i is the next placeholder number; each flagged column takes one and an unflagged
            // column takes none. Example: after only setChilnb and setEtat, CHILNB is bound at 1,
            // ETAT at 2 and the key at 3.
            int i = 1;
            // Each block mirrors the matching check in load(), but only for a flagged column; an
            // unflagged column is neither checked nor written.
            if (fieldChanged[0])
            {
                if (getParekey() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getParekey().length() > 10)
                        throw new DaException("INVALID_LENGTH", "parekey");
                    statement.setObject(i++, getParekey(), Types.CHAR);
                }
            }
            if (fieldChanged[1])
            {
                if (getChilnb() == null)
                    statement.setNull(i++, Types.INTEGER);
                else
                    statement.setObject(i++, getChilnb(), Types.INTEGER);
            }
            if (fieldChanged[2])
            {
                if (getSallekey() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getSallekey().length() > 10)
                        throw new DaException("INVALID_LENGTH", "sallekey");
                    statement.setObject(i++, getSallekey(), Types.CHAR);
                }
            }
            if (fieldChanged[3])
            {
                if (getArmkey() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getArmkey().length() > 10)
                        throw new DaException("INVALID_LENGTH", "armkey");
                    statement.setObject(i++, getArmkey(), Types.CHAR);
                }
            }
            if (fieldChanged[4])
            {
                if (getDoskey() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getDoskey().length() > 10)
                        throw new DaException("INVALID_LENGTH", "doskey");
                    statement.setObject(i++, getDoskey(), Types.CHAR);
                }
            }
            if (fieldChanged[5])
            {
                if (getClaskey() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getClaskey().length() > 10)
                        throw new DaException("INVALID_LENGTH", "claskey");
                    statement.setObject(i++, getClaskey(), Types.CHAR);
                }
            }
            if (fieldChanged[6])
            {
                if (getInterkey1() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getInterkey1().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey1");
                    statement.setObject(i++, getInterkey1(), Types.CHAR);
                }
            }
            if (fieldChanged[7])
            {
                if (getInterkey2() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getInterkey2().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey2");
                    statement.setObject(i++, getInterkey2(), Types.CHAR);
                }
            }
            if (fieldChanged[8])
            {
                if (getInterkey3() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getInterkey3().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey3");
                    statement.setObject(i++, getInterkey3(), Types.CHAR);
                }
            }
            if (fieldChanged[9])
            {
                if (getInterkey4() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getInterkey4().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey4");
                    statement.setObject(i++, getInterkey4(), Types.CHAR);
                }
            }
            if (fieldChanged[10])
            {
                if (getInterkey5() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getInterkey5().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey5");
                    statement.setObject(i++, getInterkey5(), Types.CHAR);
                }
            }
            if (fieldChanged[11])
            {
                if (getInterkey6() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getInterkey6().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey6");
                    statement.setObject(i++, getInterkey6(), Types.CHAR);
                }
            }
            if (fieldChanged[12])
            {
                if (getInterkey7() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getInterkey7().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey7");
                    statement.setObject(i++, getInterkey7(), Types.CHAR);
                }
            }
            if (fieldChanged[13])
            {
                if (getInterkey8() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getInterkey8().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey8");
                    statement.setObject(i++, getInterkey8(), Types.CHAR);
                }
            }
            if (fieldChanged[14])
            {
                if (getFoldkey() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getFoldkey().length() > 10)
                        throw new DaException("INVALID_LENGTH", "foldkey");
                    statement.setObject(i++, getFoldkey(), Types.CHAR);
                }
            }
            // For the mandatory timestamps a flagged null throws instead of writing NULL.
            if (fieldChanged[15])
            {
                if (getCreation() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "creation");
                statement.setTimestamp(i++, new java.sql.Timestamp(getCreation().getTime()));
            }
            if (fieldChanged[16])
            {
                if (getModif() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "modif");
                statement.setTimestamp(i++, new java.sql.Timestamp(getModif().getTime()));
            }
            if (fieldChanged[17])
            {
                if (getLastacc() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
                statement.setTimestamp(i++, new java.sql.Timestamp(getLastacc().getTime()));
            }
            if (fieldChanged[18])
            {
                if (getTlastacc() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");
                statement.setTimestamp(i++, new java.sql.Timestamp(getTlastacc().getTime()));
            }
            if (fieldChanged[19])
            {
                if (getDupcop() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "dupcop");
                statement.setTimestamp(i++, new java.sql.Timestamp(getDupcop().getTime()));
            }
            if (fieldChanged[20])
            {
                if (getTdupcop() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "tdupcop");
                statement.setTimestamp(i++, new java.sql.Timestamp(getTdupcop().getTime()));
            }
            if (fieldChanged[21])
            {
                if (getTmodif() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "tmodif");
                statement.setTimestamp(i++, new java.sql.Timestamp(getTmodif().getTime()));
            }
            if (fieldChanged[22])
            {
                if (getEtat() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "etat");
                if (getEtat().length() > 1)
                    throw new DaException("INVALID_LENGTH", "etat");
                statement.setObject(i++, getEtat(), Types.CHAR);
            }
            if (fieldChanged[23])
            {
                if (getProtacc() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getProtacc().length() > 1)
                        throw new DaException("INVALID_LENGTH", "protacc");
                    statement.setObject(i++, getProtacc(), Types.CHAR);
                }
            }
            // After setElemkey the row is still stored under storedKey, so that value selects it;
            // storedKey is null when the key was null at the first setElemkey, and then the
            // current key is used. Example: storedKey "A", key "C", keyChanged true gives WHERE
            // ELEMKEY = "A".
            String whereKey = keyChanged && storedKey != null ? storedKey : getElemkey();
            if (whereKey == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (whereKey.length() > 10)
                throw new DaException("INVALID_LENGTH", "elemkey");
            // The key takes the last placeholder, after every flagged column.
            statement.setObject(i++, whereKey, Types.CHAR);
            int count = statement.executeUpdate();
            // Exactly one row must match; when none does, for instance because the row was deleted
            // meanwhile, METHOD_AFFCTD_NOROWS leaves the flags set so the same changes can be
            // saved again.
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
        // Clears the flags after success, so a second save() without new changes throws
        // NO_CHANGES_MADE.
        setModified(false);
        dispatcher.fireStatement("update()", null);
    }

    /** UPDATE that moves the row to newKey: SET key = new key and the changed columns WHERE key = this key. */
    public void save(ElemKey newKey) throws DaException
    {
        // The new key object travels as the only argument; invokeMethod casts it back from
        // args[0].
        if (!isLocal() && isRemote())
        {
            invokeRemote("update(dataId)", new Object[] {newKey});
            return;
        }
        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // A null newKey is refused here, on the local path, before any SQL is built.
            if (newKey == null)
                throw new DaException("CANT_SET_DATAID_NULL");
            // Unlike save(), there is no NO_CHANGES_MADE check: with no column flag set, only the
            // new key and the WHERE key are bound.
            if (dataId.getModified())
                markAllChanged();
            // buildFullUpdateSql is used here; its placeholders are bound as the new ELEMKEY
            // first, then the flagged columns in index order, then the current ELEMKEY.
            statement = getConnection().getJdbcConnection().prepareStatement(
                sqlBuilder.buildFullUpdateSql(schemaPrefix, fieldChanged));
            // Example: moving key "A" to "B" after only setEtat binds "B" at 1, ETAT at 2 and "A"
            // at 3.
            int i = 1;
            // The new key must meet the same rule as the current one: non-null and at most 10
            // characters.
            if (newKey.getElemKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (newKey.getElemKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "elemkey");
            statement.setObject(i++, newKey.getElemKey(), Types.CHAR);
            if (fieldChanged[0])
            {
                if (getParekey() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getParekey().length() > 10)
                        throw new DaException("INVALID_LENGTH", "parekey");
                    statement.setObject(i++, getParekey(), Types.CHAR);
                }
            }
            if (fieldChanged[1])
            {
                if (getChilnb() == null)
                    statement.setNull(i++, Types.INTEGER);
                else
                    statement.setObject(i++, getChilnb(), Types.INTEGER);
            }
            if (fieldChanged[2])
            {
                if (getSallekey() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getSallekey().length() > 10)
                        throw new DaException("INVALID_LENGTH", "sallekey");
                    statement.setObject(i++, getSallekey(), Types.CHAR);
                }
            }
            if (fieldChanged[3])
            {
                if (getArmkey() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getArmkey().length() > 10)
                        throw new DaException("INVALID_LENGTH", "armkey");
                    statement.setObject(i++, getArmkey(), Types.CHAR);
                }
            }
            if (fieldChanged[4])
            {
                if (getDoskey() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getDoskey().length() > 10)
                        throw new DaException("INVALID_LENGTH", "doskey");
                    statement.setObject(i++, getDoskey(), Types.CHAR);
                }
            }
            if (fieldChanged[5])
            {
                if (getClaskey() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getClaskey().length() > 10)
                        throw new DaException("INVALID_LENGTH", "claskey");
                    statement.setObject(i++, getClaskey(), Types.CHAR);
                }
            }
            if (fieldChanged[6])
            {
                if (getInterkey1() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getInterkey1().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey1");
                    statement.setObject(i++, getInterkey1(), Types.CHAR);
                }
            }
            if (fieldChanged[7])
            {
                if (getInterkey2() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getInterkey2().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey2");
                    statement.setObject(i++, getInterkey2(), Types.CHAR);
                }
            }
            if (fieldChanged[8])
            {
                if (getInterkey3() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getInterkey3().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey3");
                    statement.setObject(i++, getInterkey3(), Types.CHAR);
                }
            }
            if (fieldChanged[9])
            {
                if (getInterkey4() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getInterkey4().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey4");
                    statement.setObject(i++, getInterkey4(), Types.CHAR);
                }
            }
            if (fieldChanged[10])
            {
                if (getInterkey5() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getInterkey5().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey5");
                    statement.setObject(i++, getInterkey5(), Types.CHAR);
                }
            }
            if (fieldChanged[11])
            {
                if (getInterkey6() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getInterkey6().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey6");
                    statement.setObject(i++, getInterkey6(), Types.CHAR);
                }
            }
            if (fieldChanged[12])
            {
                if (getInterkey7() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getInterkey7().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey7");
                    statement.setObject(i++, getInterkey7(), Types.CHAR);
                }
            }
            if (fieldChanged[13])
            {
                if (getInterkey8() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getInterkey8().length() > 10)
                        throw new DaException("INVALID_LENGTH", "interkey8");
                    statement.setObject(i++, getInterkey8(), Types.CHAR);
                }
            }
            if (fieldChanged[14])
            {
                if (getFoldkey() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getFoldkey().length() > 10)
                        throw new DaException("INVALID_LENGTH", "foldkey");
                    statement.setObject(i++, getFoldkey(), Types.CHAR);
                }
            }
            if (fieldChanged[15])
            {
                if (getCreation() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "creation");
                statement.setTimestamp(i++, new java.sql.Timestamp(getCreation().getTime()));
            }
            if (fieldChanged[16])
            {
                if (getModif() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "modif");
                statement.setTimestamp(i++, new java.sql.Timestamp(getModif().getTime()));
            }
            if (fieldChanged[17])
            {
                if (getLastacc() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
                statement.setTimestamp(i++, new java.sql.Timestamp(getLastacc().getTime()));
            }
            if (fieldChanged[18])
            {
                if (getTlastacc() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");
                statement.setTimestamp(i++, new java.sql.Timestamp(getTlastacc().getTime()));
            }
            if (fieldChanged[19])
            {
                if (getDupcop() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "dupcop");
                statement.setTimestamp(i++, new java.sql.Timestamp(getDupcop().getTime()));
            }
            if (fieldChanged[20])
            {
                if (getTdupcop() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "tdupcop");
                statement.setTimestamp(i++, new java.sql.Timestamp(getTdupcop().getTime()));
            }
            if (fieldChanged[21])
            {
                if (getTmodif() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "tmodif");
                statement.setTimestamp(i++, new java.sql.Timestamp(getTmodif().getTime()));
            }
            if (fieldChanged[22])
            {
                if (getEtat() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "etat");
                if (getEtat().length() > 1)
                    throw new DaException("INVALID_LENGTH", "etat");
                statement.setObject(i++, getEtat(), Types.CHAR);
            }
            if (fieldChanged[23])
            {
                if (getProtacc() == null)
                    statement.setNull(i++, Types.CHAR);
                else
                {
                    if (getProtacc().length() > 1)
                        throw new DaException("INVALID_LENGTH", "protacc");
                    statement.setObject(i++, getProtacc(), Types.CHAR);
                }
            }
            // The WHERE value is the current key from getElemkey(), not storedKey as in save().
            if (getElemkey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (getElemkey().length() > 10)
                throw new DaException("INVALID_LENGTH", "elemkey");
            statement.setObject(i++, getElemkey(), Types.CHAR);
            int count = statement.executeUpdate();
            if (count == 0)
                throw new DaException("METHOD_AFFCTD_NOROWS");
            if (count > 1)
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            // The record takes the new key only after exactly one row was updated, so a failed
            // UPDATE leaves the old key in place; setKey also fires the dataId event.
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
        // setModified(false) then clears the flags of the newly set key object as well.
        setModified(false);
        dispatcher.fireStatement("update(dataId)", null);
    }

    /** UPDATE of every column of the row with this record's key. */
    public void saveAll() throws DaException
    {
        // Remote name "updateAll()", with an empty argument array.
        if (!isLocal() && isRemote())
        {
            invokeRemote("updateAll()", new Object[0]);
            return;
        }
        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // Fixed SQL with 25 placeholders: the 24 columns in table order, then ELEMKEY in the
            // WHERE clause; flags and isModified() are not consulted, so it runs even when nothing
            // changed.
            statement = getConnection().getJdbcConnection().prepareStatement(
                "UPDATE " + schemaPrefix + "\"SOLDEREX\" SET \"PAREKEY\" = ?, \"CHILNB\" = ?, \"SALLEKEY\" = ?, \"ARMKEY\" = ?, \"DOSKEY\" = ?, \"CLASKEY\" = ?, \"INTERKEY1\" = ?, \"INTERKEY2\" = ?, \"INTERKEY3\" = ?, \"INTERKEY4\" = ?, \"INTERKEY5\" = ?, \"INTERKEY6\" = ?, \"INTERKEY7\" = ?, \"INTERKEY8\" = ?, \"FOLDKEY\" = ?, \"CREATION\" = ?, \"MODIF\" = ?, \"LASTACC\" = ?, \"TLASTACC\" = ?, \"DUPCOP\" = ?, \"TDUPCOP\" = ?, \"TMODIF\" = ?, \"ETAT\" = ?, \"PROTACC\" = ? WHERE \"ELEMKEY\" = ?");
            // Parameter numbers here are one lower than in load(), since the key comes last:
            // PAREKEY is 1 through PROTACC at 24.
            if (getParekey() == null)
                statement.setNull(1, Types.CHAR);
            else
            {
                if (getParekey().length() > 10)
                    throw new DaException("INVALID_LENGTH", "parekey");
                statement.setObject(1, getParekey(), Types.CHAR);
            }
            if (getChilnb() == null)
                statement.setNull(2, Types.INTEGER);
            else
                statement.setObject(2, getChilnb(), Types.INTEGER);
            if (getSallekey() == null)
                statement.setNull(3, Types.CHAR);
            else
            {
                if (getSallekey().length() > 10)
                    throw new DaException("INVALID_LENGTH", "sallekey");
                statement.setObject(3, getSallekey(), Types.CHAR);
            }
            if (getArmkey() == null)
                statement.setNull(4, Types.CHAR);
            else
            {
                if (getArmkey().length() > 10)
                    throw new DaException("INVALID_LENGTH", "armkey");
                statement.setObject(4, getArmkey(), Types.CHAR);
            }
            if (getDoskey() == null)
                statement.setNull(5, Types.CHAR);
            else
            {
                if (getDoskey().length() > 10)
                    throw new DaException("INVALID_LENGTH", "doskey");
                statement.setObject(5, getDoskey(), Types.CHAR);
            }
            if (getClaskey() == null)
                statement.setNull(6, Types.CHAR);
            else
            {
                if (getClaskey().length() > 10)
                    throw new DaException("INVALID_LENGTH", "claskey");
                statement.setObject(6, getClaskey(), Types.CHAR);
            }
            if (getInterkey1() == null)
                statement.setNull(7, Types.CHAR);
            else
            {
                if (getInterkey1().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey1");
                statement.setObject(7, getInterkey1(), Types.CHAR);
            }
            if (getInterkey2() == null)
                statement.setNull(8, Types.CHAR);
            else
            {
                if (getInterkey2().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey2");
                statement.setObject(8, getInterkey2(), Types.CHAR);
            }
            if (getInterkey3() == null)
                statement.setNull(9, Types.CHAR);
            else
            {
                if (getInterkey3().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey3");
                statement.setObject(9, getInterkey3(), Types.CHAR);
            }
            if (getInterkey4() == null)
                statement.setNull(10, Types.CHAR);
            else
            {
                if (getInterkey4().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey4");
                statement.setObject(10, getInterkey4(), Types.CHAR);
            }
            if (getInterkey5() == null)
                statement.setNull(11, Types.CHAR);
            else
            {
                if (getInterkey5().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey5");
                statement.setObject(11, getInterkey5(), Types.CHAR);
            }
            if (getInterkey6() == null)
                statement.setNull(12, Types.CHAR);
            else
            {
                if (getInterkey6().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey6");
                statement.setObject(12, getInterkey6(), Types.CHAR);
            }
            if (getInterkey7() == null)
                statement.setNull(13, Types.CHAR);
            else
            {
                if (getInterkey7().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey7");
                statement.setObject(13, getInterkey7(), Types.CHAR);
            }
            if (getInterkey8() == null)
                statement.setNull(14, Types.CHAR);
            else
            {
                if (getInterkey8().length() > 10)
                    throw new DaException("INVALID_LENGTH", "interkey8");
                statement.setObject(14, getInterkey8(), Types.CHAR);
            }
            if (getFoldkey() == null)
                statement.setNull(15, Types.CHAR);
            else
            {
                if (getFoldkey().length() > 10)
                    throw new DaException("INVALID_LENGTH", "foldkey");
                statement.setObject(15, getFoldkey(), Types.CHAR);
            }
            // All seven timestamps must be non-null, as in load(), whichever columns were actually
            // changed.
            if (getCreation() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "creation");
            statement.setTimestamp(16, new java.sql.Timestamp(getCreation().getTime()));
            if (getModif() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "modif");
            statement.setTimestamp(17, new java.sql.Timestamp(getModif().getTime()));
            if (getLastacc() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
            statement.setTimestamp(18, new java.sql.Timestamp(getLastacc().getTime()));
            if (getTlastacc() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");
            statement.setTimestamp(19, new java.sql.Timestamp(getTlastacc().getTime()));
            if (getDupcop() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "dupcop");
            statement.setTimestamp(20, new java.sql.Timestamp(getDupcop().getTime()));
            if (getTdupcop() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "tdupcop");
            statement.setTimestamp(21, new java.sql.Timestamp(getTdupcop().getTime()));
            if (getTmodif() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "tmodif");
            statement.setTimestamp(22, new java.sql.Timestamp(getTmodif().getTime()));
            if (getEtat() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "etat");
            if (getEtat().length() > 1)
                throw new DaException("INVALID_LENGTH", "etat");
            statement.setObject(23, getEtat(), Types.CHAR);
            if (getProtacc() == null)
                statement.setNull(24, Types.CHAR);
            else
            {
                if (getProtacc().length() > 1)
                    throw new DaException("INVALID_LENGTH", "protacc");
                statement.setObject(24, getProtacc(), Types.CHAR);
            }
            // The WHERE key is the current key; after setElemkey this selects the row under the
            // new value, whereas save() uses storedKey.
            if (getElemkey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
            if (getElemkey().length() > 10)
                throw new DaException("INVALID_LENGTH", "elemkey");
            statement.setObject(25, getElemkey(), Types.CHAR);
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
        // Clears all flags after the full write, the same as the other writing methods.
        setModified(false);
        dispatcher.fireStatement("updateAll()", null);
    }

    /** Closes the statement of a data method, if one is open. */
    private void closeStatement() throws DaException
    {
        // Called from the finally block of every data method.
        try
        {
            // Null when the data method stopped before prepareStatement, for example on
            // NO_CONNECT_EXIST or NO_CHANGES_MADE.
            if (statement != null)
                statement.close();
        }
        catch (SQLException e)
        {
            throw new DaException("ERROR_IN_METHOD", "closeStatement() ", e);
        }
        finally
        {
            // Reset even when close() fails, so the next data method starts with no statement and
            // this one is not closed a second time.
            statement = null;
        }
    }

    /** A copy with a cloned key and no pending changes. */
    public Object clone()
    {
        // The copy gets a cloned key and this record's own connection, not the one resolved by
        // getConnection(), so a copy of a record without its own connection still follows the
        // static defaults.
        ExtendedRecord copy = new ExtendedRecord((ElemKey) dataId.clone(), getOwnConnection());
        // Fields are copied by reference without the setters, so no events fire and no flags are
        // set; the Timestamp objects are shared with the original, while fieldChanged, keyChanged
        // and storedKey start fresh in the copy.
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
        // Also true for subclasses of ExtendedRecord; a null argument fails the instanceof test
        // and gives false.
        if (!(o instanceof ExtendedRecord))
            return false;
        ExtendedRecord other = (ExtendedRecord) o;
        // The key is compared by ElemKey.equals, then the 24 columns with null equal only to null;
        // connection, flags and listeners play no part.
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
        // Timestamp.equals includes nanoseconds, so a value written with nanoseconds (truncated to
        // milliseconds on the way in) and read back by refresh compares unequal to the original.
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
        // Index 0 is the key and index k is the column with fieldChanged index k-1; for example
        // [16] is creation and [23] is etat.
        return new Object[] {getElemkey(), getParekey(), getChilnb(), getSallekey(), getArmkey(), getDoskey(), getClaskey(), getInterkey1(), getInterkey2(), getInterkey3(), getInterkey4(), getInterkey5(), getInterkey6(), getInterkey7(), getInterkey8(), getFoldkey(), getCreation(), getModif(), getLastacc(), getTlastacc(), getDupcop(), getTdupcop(), getTmodif(), getEtat(), getProtacc()};
    }

    public String toString()
    {
        return formatValue(",");
    }
}
