/*
 * Maps one row of the USERCONFIG table, keyed by a Person that carries NAME and FIRSTNAME, onto a
 * record object with one field per column. Rows come in through retrieve, which fills the fields
 * with the setColumnN methods. Rows go out through add, updateAll, update() and update(Person),
 * and each of these checks nullability and length before it binds values to a prepared statement;
 * delete removes a row by key. The public setters record each edit in changedColumns and in the
 * modified state, which update() uses to write only edited columns and which every successful call
 * clears. Each data call first checks whether to run remotely, by method name, and invokeMethod
 * maps those names back.
 */
package app.person7;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.PropertyForwarder;
import app.db.UpdateSqlBuilder;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * USER CONFIGURATION (MYSQL)
 * TABLE     - USERCONFIG
 * DATA OBJECT: USERCONFIG as app.person7.PersonData
 * DATA ID: Person (NAME, FIRSTNAME)
 *
 * The factory's API (app.model.PersRecord) names the columns by its own property names: each
 * get/set pair of that API reads and writes the one column named beside it below.
 */
public class PersonData extends BaseRecord implements Cloneable, java.io.Serializable
{
    /** Prefix put before "USERCONFIG" in every statement (with its trailing "."). */
    private static String schemaPrefix = "";
    /** Connection of all PersonData records that have none of their own. */
    private static DbConnection defaultConnection = null;
    /**
     * Shared builder for the statements of update() and update(Person). It is created once in the
     * static initializer, so every record uses the same column order, and that order is what the
     * changedColumns indexes and the bind blocks of both update methods follow.
     */
    static UpdateSqlBuilder updateSql = null;
    /**
     * Transient because it is built from the key and this record. After deserialization readObject
     * rebuilds it, and setDataId repoints it whenever the key object is replaced.
     */
    private transient PropertyForwarder forwarder = null;

    /**
     * The NAME and FIRSTNAME key of the row. It is never null after construction, because the
     * constructor substitutes an empty Person and setDataId rejects null. Its own modified state
     * joins the record's in isModified, and a modified key makes both update methods write every
     * column.
     */
    private Person key = null;

    /**
     * Non-key column values, declared in the table's column order. Each string stays null until it
     * is set or read. When a value is written, add and the update methods either bind a null as
     * SQL NULL or refuse it with COLUMN_NOT_NULLABLE, depending on the column.
     */
    private String depcod = null;
    private String usercod = null;
    private String bcasekey = null;
    private String bcase1key = null;
    private String trashkey = null;
    private String homekey = null;
    private String rmailkey = null;
    private String smailkey = null;
    private String logsmailkey = null;
    private String panel1 = null;
    private String panel2 = null;
    private String panel3 = null;
    private String panel4 = null;
    private String panel5 = null;
    private String modest = null;
    private String cod = null;
    /**
     * Held as a primitive, so it starts at 0 and can never be null. Every write binds it with
     * setInt and applies no null or length check, so any int, the default 0 included, reaches the
     * database.
     */
    private int useright = 0;
    private String basedir = null;
    private String configname = null;
    private String ckey = null;
    private String mailuserid = null;
    private String mailpsw = null;
    private String mailstorser = null;
    private String mailtransser = null;
    private String mailstorprot = null;
    private String mailtransprot = null;
    private String mailstorclas = null;
    private String mailtransclas = null;
    private String edition = null;
    /**
     * Backs the RELEASE column. Every statement in this class quotes that column with backticks,
     * because RELEASE is a reserved word in MySQL.
     */
    private String release = null;
    private String rfu = null;
    /** One flag per non-key column, in the order of the builder's column list. */
    boolean[] changedColumns = new boolean[31];

    /**
     * Runs once, when the class loads. The 31 updatable names passed here have to stay in step
     * with the length of changedColumns, the indexes the public setters use, and the bind blocks
     * of update() and update(Person). If they drift apart, the placeholders and the bound values
     * no longer line up.
     */
    static
    {
        // Key columns, the updatable columns and the WHERE columns; their order fixes the bind order.
        updateSql = new UpdateSqlBuilder("USERCONFIG",
            new String[] { "NAME", "FIRSTNAME" },
            new String[] { "DEPCOD", "USERCOD", "BCASEKEY", "BCASE1KEY", "TRASHKEY", "HOMEKEY", "RMAILKEY", "SMAILKEY", "LOGSMAILKEY", "PANEL1", "PANEL2", "PANEL3", "PANEL4", "PANEL5", "MODEST", "COD", "USERIGHT", "BASEDIR", "CONFIGNAME", "CKEY", "MAILUSERID", "MAILPSW", "MAILSTORSER", "MAILTRANSSER", "MAILSTORPROT", "MAILTRANSPROT", "MAILSTORCLAS", "MAILTRANSCLAS", "EDITION", "`RELEASE`", "RFU" },
            new String[] { "NAME", "FIRSTNAME" },
            null);
    }

    /**
     * Starts with no key values and no connection of its own. The record gets an empty Person, and
     * its connection is resolved later through the fallbacks in getConnection.
     */
    public PersonData()
    {
        this(null, null);
    }

    /**
     * Gives the record its own connection but an empty key. NAME and FIRSTNAME must be filled
     * before retrieve, delete or any update, because all of them refuse a null key column.
     */
    public PersonData(DbConnection conn)
    {
        this(null, conn);
    }

    public PersonData(Person dataId)
    {
        this(dataId, null);
    }

    /** A null key is replaced by an empty one, so the key is never null. */
    public PersonData(Person dataId, DbConnection conn)
    {
        super(conn);
        // The key is settled before the forwarder is built, because the forwarder is bound to that
        // exact key object.
        key = dataId == null ? new Person() : dataId;
        forwarder = new PropertyForwarder(key, this);
    }

    /**
     * Custom deserialization hook. defaultReadObject restores the key and the column fields, and
     * the transient forwarder, which would otherwise stay null, is then rebuilt around the
     * restored key.
     */
    private void readObject(java.io.ObjectInputStream in)
        throws java.io.IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        forwarder = new PropertyForwarder(key, this);
    }

    /** Runs the data method named by a threaded call. */
    public void invokeMethod(String method, Object[] args) throws Exception
    {
        // The names tested here are the same strings that add, delete, retrieve, updateAll,
        // update() and update(Person) pass to invokeRemote. Any other name falls through and
        // returns normally with no effect. For "update(dataId)", args must hold a Person at index
        // 0; otherwise the cast or the array access throws.
        if (method.equals("retrieve()"))
            retrieve();
        else if (method.equals("add()"))
            add();
        else if (method.equals("delete()"))
            delete();
        else if (method.equals("updateAll()"))
            updateAll();
        else if (method.equals("update(dataId)"))
            update((Person) args[0]);
        else if (method.equals("update()"))
            update();
    }

    /** Own connection, else the class's connection, else the program's default. */
    public DbConnection getConnection()
    {
        // The three sources are tried in order. For example, with no connection of its own and an
        // earlier setDetails(c), the method returns c; with neither, it returns
        // DbConnection.getDefault(). The data methods call this twice, once for the null check and
        // once to reach the JDBC connection.
        if (getOwnConnection() != null)
            return getOwnConnection();
        if (getDefaultConnection() != null)
            return getDefaultConnection();
        return DbConnection.getDefault();
    }

    public static DbConnection getDefaultConnection()
    {
        return defaultConnection;
    }

    /**
     * Sets the class-wide fallback connection used by every record that has none of its own.
     * Passing null makes getConnection fall through to DbConnection.getDefault().
     */
    public static void setDetails(DbConnection conn)
    {
        defaultConnection = conn;
    }

    /**
     * The value has already been normalised by setDefaultLanguage, so it is either empty or ends
     * with a dot. It can therefore be concatenated straight before USERCONFIG in every statement.
     */
    public static String getTablePrefix()
    {
        return schemaPrefix;
    }

    /** Sets the table prefix, adding the trailing "." when missing; null gives none. */
    public static void setDefaultLanguage(String prefix)
    {
        // For example, "cfg" becomes "cfg.", "cfg." is kept as it is, and null or "" clear the
        // prefix. The statements then read "INSERT INTO cfg.USERCONFIG" or "INSERT INTO
        // USERCONFIG". The value is static, so from then on it applies to statements built by
        // every record.
        if (prefix == null || prefix.equals(""))
            schemaPrefix = "";
        else if (!prefix.endsWith("."))
            schemaPrefix = prefix + ".";
        else
            schemaPrefix = prefix;
    }

    public Person getKey()
    {
        return key;
    }

    /** Puts a new key in place; the next update writes every column. */
    public void setDataId(Person dataId) throws DaException
    {
        if (dataId == null)
            throw new DaException("CANT_SET_DATAID_NULL");
        // The replaced key is kept only so the property change fired at the end can report it.
        Person old = key;
        key = dataId;
        // Repoints the forwarder so it follows the new key object rather than the one just
        // replaced.
        forwarder.setSource(key);
        setModified(true);
        // This loop writes into the passed Person's own changedFlags array. The object the caller
        // handed in is therefore altered, and a caller that still holds it sees every flag set.
        for (int i = 0; i < key.changedFlags.length; i++)
            key.changedFlags[i] = true;
        // Listeners receive the old and new key objects under the property name dataId.
        firePropertyChange("dataId", old, dataId);
    }

    // Values as read from the database (row reader): no changed flag, no modified state.

    void setColumn1(String value)
    {
        // Writes straight into the key. retrieve never calls this or setColumn2, because it uses
        // the key columns only in its WHERE clause and selects none of them.
        key.setName(value);
    }

    void setColumn2(String value)
    {
        key.setFirstname(value);
    }

    void setColumn3(String value)
    {
        // When the inherited enabled flag is set, listeners on changeSupport get the old and new
        // value; otherwise the field is assigned without an event. The same pattern repeats in
        // setColumn4 through setColumn33, one method per column, in SELECT order.
        if (enabled)
        {
            String old = depcod;
            depcod = value;
            changeSupport.firePropertyChange("depcod", old, value);
        }
        else
            depcod = value;
    }

    void setColumn4(String value)
    {
        if (enabled)
        {
            String old = usercod;
            usercod = value;
            changeSupport.firePropertyChange("usercod", old, value);
        }
        else
            usercod = value;
    }

    void setColumn5(String value)
    {
        if (enabled)
        {
            String old = bcasekey;
            bcasekey = value;
            changeSupport.firePropertyChange("bcasekey", old, value);
        }
        else
            bcasekey = value;
    }

    void setColumn6(String value)
    {
        if (enabled)
        {
            String old = bcase1key;
            bcase1key = value;
            changeSupport.firePropertyChange("bcase1key", old, value);
        }
        else
            bcase1key = value;
    }

    void setColumn7(String value)
    {
        if (enabled)
        {
            String old = trashkey;
            trashkey = value;
            changeSupport.firePropertyChange("trashkey", old, value);
        }
        else
            trashkey = value;
    }

    void setColumn8(String value)
    {
        if (enabled)
        {
            String old = homekey;
            homekey = value;
            changeSupport.firePropertyChange("homekey", old, value);
        }
        else
            homekey = value;
    }

    void setColumn9(String value)
    {
        if (enabled)
        {
            String old = rmailkey;
            rmailkey = value;
            changeSupport.firePropertyChange("rmailkey", old, value);
        }
        else
            rmailkey = value;
    }

    void setColumn10(String value)
    {
        if (enabled)
        {
            String old = smailkey;
            smailkey = value;
            changeSupport.firePropertyChange("smailkey", old, value);
        }
        else
            smailkey = value;
    }

    void setColumn11(String value)
    {
        if (enabled)
        {
            String old = logsmailkey;
            logsmailkey = value;
            changeSupport.firePropertyChange("logsmailkey", old, value);
        }
        else
            logsmailkey = value;
    }

    void setColumn12(String value)
    {
        if (enabled)
        {
            String old = panel1;
            panel1 = value;
            changeSupport.firePropertyChange("panel1", old, value);
        }
        else
            panel1 = value;
    }

    void setColumn13(String value)
    {
        if (enabled)
        {
            String old = panel2;
            panel2 = value;
            changeSupport.firePropertyChange("panel2", old, value);
        }
        else
            panel2 = value;
    }

    void setColumn14(String value)
    {
        if (enabled)
        {
            String old = panel3;
            panel3 = value;
            changeSupport.firePropertyChange("panel3", old, value);
        }
        else
            panel3 = value;
    }

    void setColumn15(String value)
    {
        if (enabled)
        {
            String old = panel4;
            panel4 = value;
            changeSupport.firePropertyChange("panel4", old, value);
        }
        else
            panel4 = value;
    }

    void setColumn16(String value)
    {
        if (enabled)
        {
            String old = panel5;
            panel5 = value;
            changeSupport.firePropertyChange("panel5", old, value);
        }
        else
            panel5 = value;
    }

    void setColumn17(String value)
    {
        if (enabled)
        {
            String old = modest;
            modest = value;
            changeSupport.firePropertyChange("modest", old, value);
        }
        else
            modest = value;
    }

    void setColumn18(String value)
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

    /**
     * The int column follows the same pattern, but the old and new values are boxed with
     * Integer.valueOf, because the change event carries objects.
     */
    void setColumn19(int value)
    {
        if (enabled)
        {
            int old = useright;
            useright = value;
            changeSupport.firePropertyChange("useright", Integer.valueOf(old), Integer.valueOf(value));
        }
        else
            useright = value;
    }

    /**
     * setColumn20 through setColumn33 are the string columns that follow USERIGHT. retrieve passes
     * them result indexes 18 to 31, two lower than the method number, because the two key columns
     * are not selected.
     */
    void setColumn20(String value)
    {
        if (enabled)
        {
            String old = basedir;
            basedir = value;
            changeSupport.firePropertyChange("basedir", old, value);
        }
        else
            basedir = value;
    }

    void setColumn21(String value)
    {
        if (enabled)
        {
            String old = configname;
            configname = value;
            changeSupport.firePropertyChange("configname", old, value);
        }
        else
            configname = value;
    }

    void setColumn22(String value)
    {
        if (enabled)
        {
            String old = ckey;
            ckey = value;
            changeSupport.firePropertyChange("ckey", old, value);
        }
        else
            ckey = value;
    }

    void setColumn23(String value)
    {
        if (enabled)
        {
            String old = mailuserid;
            mailuserid = value;
            changeSupport.firePropertyChange("mailuserid", old, value);
        }
        else
            mailuserid = value;
    }

    void setColumn24(String value)
    {
        if (enabled)
        {
            String old = mailpsw;
            mailpsw = value;
            changeSupport.firePropertyChange("mailpsw", old, value);
        }
        else
            mailpsw = value;
    }

    void setColumn25(String value)
    {
        if (enabled)
        {
            String old = mailstorser;
            mailstorser = value;
            changeSupport.firePropertyChange("mailstorser", old, value);
        }
        else
            mailstorser = value;
    }

    void setColumn26(String value)
    {
        if (enabled)
        {
            String old = mailtransser;
            mailtransser = value;
            changeSupport.firePropertyChange("mailtransser", old, value);
        }
        else
            mailtransser = value;
    }

    void setColumn27(String value)
    {
        if (enabled)
        {
            String old = mailstorprot;
            mailstorprot = value;
            changeSupport.firePropertyChange("mailstorprot", old, value);
        }
        else
            mailstorprot = value;
    }

    void setColumn28(String value)
    {
        if (enabled)
        {
            String old = mailtransprot;
            mailtransprot = value;
            changeSupport.firePropertyChange("mailtransprot", old, value);
        }
        else
            mailtransprot = value;
    }

    void setColumn29(String value)
    {
        if (enabled)
        {
            String old = mailstorclas;
            mailstorclas = value;
            changeSupport.firePropertyChange("mailstorclas", old, value);
        }
        else
            mailstorclas = value;
    }

    void setColumn30(String value)
    {
        if (enabled)
        {
            String old = mailtransclas;
            mailtransclas = value;
            changeSupport.firePropertyChange("mailtransclas", old, value);
        }
        else
            mailtransclas = value;
    }

    void setColumn31(String value)
    {
        if (enabled)
        {
            String old = edition;
            edition = value;
            changeSupport.firePropertyChange("edition", old, value);
        }
        else
            edition = value;
    }

    void setColumn32(String value)
    {
        if (enabled)
        {
            String old = release;
            release = value;
            changeSupport.firePropertyChange("release", old, value);
        }
        else
            release = value;
    }

    void setColumn33(String value)
    {
        if (enabled)
        {
            String old = rfu;
            rfu = value;
            changeSupport.firePropertyChange("rfu", old, value);
        }
        else
            rfu = value;
    }

    /**
     * The key columns are read through the key object, so right after setDataId these getters
     * report the new key.
     */
    public String getName()
    {
        return key.getName();
    }

    public String getFirstName()
    {
        return key.getFirstname();
    }

    /**
     * add, updateAll and both update methods read column values through these getters rather than
     * through the fields.
     */
    public String getDepCod()
    {
        return depcod;
    }

    public String getUserCod()
    {
        return usercod;
    }

    public String getBCaseKey()
    {
        return bcasekey;
    }

    public String getBCase1Key()
    {
        return bcase1key;
    }

    public String getTrashKey()
    {
        return trashkey;
    }

    public String getHomeKey()
    {
        return homekey;
    }

    public String getRMailKey()
    {
        return rmailkey;
    }

    public String getSMailKey()
    {
        return smailkey;
    }

    public String getLogSMailKey()
    {
        return logsmailkey;
    }

    public String getPanel1()
    {
        return panel1;
    }

    public String getPanel2()
    {
        return panel2;
    }

    public String getPanel3()
    {
        return panel3;
    }

    public String getPanel4()
    {
        return panel4;
    }

    public String getPanel5()
    {
        return panel5;
    }

    public String getModest()
    {
        return modest;
    }

    public String getCod()
    {
        return cod;
    }

    public int getUseRight()
    {
        return useright;
    }

    public String getBaseDir()
    {
        return basedir;
    }

    public String getConfigName()
    {
        return configname;
    }

    public String getCKey()
    {
        return ckey;
    }

    public String getMailUserId()
    {
        return mailuserid;
    }

    public String getMailPsw()
    {
        return mailpsw;
    }

    public String getMailStorSer()
    {
        return mailstorser;
    }

    public String getMailTransSer()
    {
        return mailtransser;
    }

    public String getMailStorProt()
    {
        return mailstorprot;
    }

    public String getMailTransProt()
    {
        return mailtransprot;
    }

    public String getMailStorClas()
    {
        return mailstorclas;
    }

    public String getMailTransClas()
    {
        return mailtransclas;
    }

    public String getEdition()
    {
        return edition;
    }

    public String getRelease()
    {
        return release;
    }

    public String getRfu()
    {
        return rfu;
    }

    // The factory API's names, one per column (see the class comment).

    /** BASEDIR */
    public String getStreet()
    {
        return getBaseDir();
    }

    /**
     * Each factory setter follows the same steps. It saves the old value, sets the column's flag
     * at its index in the builder's list (BASEDIR is 17, counting DEPCOD as 0), assigns the value,
     * marks the record modified, and then fires the change. The event uses the column's own
     * property name, basedir, and not the factory name street.
     */
    public void setStreet(String value)
    {
        String old = basedir;
        changedColumns[17] = true;
        basedir = value;
        setModified(true);
        changeSupport.firePropertyChange("basedir", old, value);
    }

    /** NAME */
    public String getCity()
    {
        return getName();
    }

    /**
     * Unlike the factory setters that write columns, this one hands the value to the key through
     * setName2. Here it sets no changedColumns flag and no modified state.
     */
    public void setCity(String value)
    {
        key.setName2(value);
    }

    /** BCASEKEY */
    public String getZip()
    {
        return getBCaseKey();
    }

    /**
     * Index 2 is BCASEKEY, the third updatable column. For example, after setZip and setCount
     * alone, update() binds bcasekey as parameter 1 and useright as 2, then NAME and FIRSTNAME as
     * 3 and 4.
     */
    public void setZip(String value)
    {
        String old = bcasekey;
        changedColumns[2] = true;
        bcasekey = value;
        setModified(true);
        changeSupport.firePropertyChange("bcasekey", old, value);
    }

    /** CKEY */
    public String getPhone()
    {
        return getCKey();
    }

    /**
     * Index 19 is CKEY. Writes refuse null here and bind at most 50 characters as VARCHAR, so a
     * bad value is accepted now and only rejected when the record is written.
     */
    public void setPhone(String value)
    {
        String old = ckey;
        changedColumns[19] = true;
        ckey = value;
        setModified(true);
        changeSupport.firePropertyChange("ckey", old, value);
    }

    /** COD */
    public String getFax()
    {
        return getCod();
    }

    /**
     * Index 15 is COD, a column of at most one character that cannot be null. A longer value is
     * stored without complaint here and only refused by add or an update with INVALID_LENGTH.
     */
    public void setFax(String value)
    {
        String old = cod;
        changedColumns[15] = true;
        cod = value;
        setModified(true);
        changeSupport.firePropertyChange("cod", old, value);
    }

    /** CONFIGNAME */
    public String getEmail()
    {
        return getConfigName();
    }

    public void setEmail(String value)
    {
        String old = configname;
        changedColumns[18] = true;
        configname = value;
        setModified(true);
        changeSupport.firePropertyChange("configname", old, value);
    }

    /** DEPCOD */
    public String getMobile()
    {
        return getDepCod();
    }

    /**
     * Index 0 is DEPCOD, the first column of the SET list. Writes allow at most two characters and
     * refuse null.
     */
    public void setMobile(String value)
    {
        String old = depcod;
        changedColumns[0] = true;
        depcod = value;
        setModified(true);
        changeSupport.firePropertyChange("depcod", old, value);
    }

    /** EDITION */
    public String getCountry()
    {
        return getEdition();
    }

    public void setCountry(String value)
    {
        String old = edition;
        changedColumns[28] = true;
        edition = value;
        setModified(true);
        changeSupport.firePropertyChange("edition", old, value);
    }

    /** FIRSTNAME */
    public String getRegion()
    {
        return getFirstName();
    }

    /**
     * Like setCity, this passes the value to the key, here through setFirstname2, and sets no
     * column flag or modified state here.
     */
    public void setRegion(String value)
    {
        key.setFirstname2(value);
    }

    /** HOMEKEY */
    public String getDepartment()
    {
        return getHomeKey();
    }

    public void setDepartment(String value)
    {
        String old = homekey;
        changedColumns[5] = true;
        homekey = value;
        setModified(true);
        changeSupport.firePropertyChange("homekey", old, value);
    }

    /** LOGSMAILKEY */
    public String getTitle()
    {
        return getLogSMailKey();
    }

    public void setTitle(String value)
    {
        String old = logsmailkey;
        changedColumns[8] = true;
        logsmailkey = value;
        setModified(true);
        changeSupport.firePropertyChange("logsmailkey", old, value);
    }

    /** MAILPSW */
    public String getSalutation()
    {
        return getMailPsw();
    }

    /**
     * Index 21 is MAILPSW. Writes accept null and bind it as SQL NULL of type VARCHAR, but they
     * refuse more than 50 characters.
     */
    public void setSalutation(String value)
    {
        String old = mailpsw;
        changedColumns[21] = true;
        mailpsw = value;
        setModified(true);
        changeSupport.firePropertyChange("mailpsw", old, value);
    }

    /** MAILSTORCLAS */
    public String getNote()
    {
        return getMailStorClas();
    }

    public void setNote(String value)
    {
        String old = mailstorclas;
        changedColumns[26] = true;
        mailstorclas = value;
        setModified(true);
        changeSupport.firePropertyChange("mailstorclas", old, value);
    }

    /** MAILSTORPROT */
    public String getRoom()
    {
        return getMailStorProt();
    }

    public void setRoom(String value)
    {
        String old = mailstorprot;
        changedColumns[24] = true;
        mailstorprot = value;
        setModified(true);
        changeSupport.firePropertyChange("mailstorprot", old, value);
    }

    /** MAILSTORSER */
    public String getFloor()
    {
        return getMailStorSer();
    }

    public void setFloor(String value)
    {
        String old = mailstorser;
        changedColumns[22] = true;
        mailstorser = value;
        setModified(true);
        changeSupport.firePropertyChange("mailstorser", old, value);
    }

    /** MAILTRANSCLAS */
    public String getBuilding()
    {
        return getMailTransClas();
    }

    public void setBuilding(String value)
    {
        String old = mailtransclas;
        changedColumns[27] = true;
        mailtransclas = value;
        setModified(true);
        changeSupport.firePropertyChange("mailtransclas", old, value);
    }

    /** MAILTRANSPROT */
    public String getPostcode()
    {
        return getMailTransProt();
    }

    public void setPostcode(String value)
    {
        String old = mailtransprot;
        changedColumns[25] = true;
        mailtransprot = value;
        setModified(true);
        changeSupport.firePropertyChange("mailtransprot", old, value);
    }

    /** MAILTRANSSER */
    public String getCompany()
    {
        return getMailTransSer();
    }

    public void setCompany(String value)
    {
        String old = mailtransser;
        changedColumns[23] = true;
        mailtransser = value;
        setModified(true);
        changeSupport.firePropertyChange("mailtransser", old, value);
    }

    /** MAILUSERID */
    public String getLanguage()
    {
        return getMailUserId();
    }

    public void setLanguage(String value)
    {
        String old = mailuserid;
        changedColumns[20] = true;
        mailuserid = value;
        setModified(true);
        changeSupport.firePropertyChange("mailuserid", old, value);
    }

    /** MODEST */
    public String getCreatedDate()
    {
        return getModest();
    }

    /**
     * Index 14 is MODEST. Like COD, it holds at most one character and no null, and both rules are
     * enforced only when the record is written.
     */
    public void setCreatedDate(String value)
    {
        String old = modest;
        changedColumns[14] = true;
        modest = value;
        setModified(true);
        changeSupport.firePropertyChange("modest", old, value);
    }

    /** BCASE1KEY */
    public String getLocation()
    {
        return getBCase1Key();
    }

    public void setLocation(String value)
    {
        String old = bcase1key;
        changedColumns[3] = true;
        bcase1key = value;
        setModified(true);
        changeSupport.firePropertyChange("bcase1key", old, value);
    }

    /** PANEL1 */
    public String getCurrency()
    {
        return getPanel1();
    }

    public void setCurrency(String value)
    {
        String old = panel1;
        changedColumns[9] = true;
        panel1 = value;
        setModified(true);
        changeSupport.firePropertyChange("panel1", old, value);
    }

    /** PANEL2 */
    public String getCreator()
    {
        return getPanel2();
    }

    public void setCreator(String value)
    {
        String old = panel2;
        changedColumns[10] = true;
        panel2 = value;
        setModified(true);
        changeSupport.firePropertyChange("panel2", old, value);
    }

    /** PANEL3 */
    public String getModifier()
    {
        return getPanel3();
    }

    public void setModifier(String value)
    {
        String old = panel3;
        changedColumns[11] = true;
        panel3 = value;
        setModified(true);
        changeSupport.firePropertyChange("panel3", old, value);
    }

    /** PANEL4 */
    public String getModifiedDate()
    {
        return getPanel4();
    }

    public void setModifiedDate(String value)
    {
        String old = panel4;
        changedColumns[12] = true;
        panel4 = value;
        setModified(true);
        changeSupport.firePropertyChange("panel4", old, value);
    }

    /** PANEL5 */
    public String getStatus()
    {
        return getPanel5();
    }

    public void setStatus(String value)
    {
        String old = panel5;
        changedColumns[13] = true;
        panel5 = value;
        setModified(true);
        changeSupport.firePropertyChange("panel5", old, value);
    }

    /** RFU */
    public String getPriority()
    {
        return getRfu();
    }

    /**
     * Index 30 is RFU, the last updatable column. In update() it is bound just before the two
     * WHERE parameters.
     */
    public void setPriority(String value)
    {
        String old = rfu;
        changedColumns[30] = true;
        rfu = value;
        setModified(true);
        changeSupport.firePropertyChange("rfu", old, value);
    }

    /** RMAILKEY */
    public String getComment()
    {
        return getRMailKey();
    }

    public void setComment(String value)
    {
        String old = rmailkey;
        changedColumns[6] = true;
        rmailkey = value;
        setModified(true);
        changeSupport.firePropertyChange("rmailkey", old, value);
    }

    /** RELEASE */
    public String getReference()
    {
        return getRelease();
    }

    /**
     * Index 29 is the RELEASE column. update() and add both refuse null for it and any value
     * longer than one character.
     */
    public void setReference(String value)
    {
        String old = release;
        changedColumns[29] = true;
        release = value;
        setModified(true);
        changeSupport.firePropertyChange("release", old, value);
    }

    /** SMAILKEY */
    public String getCategory()
    {
        return getSMailKey();
    }

    public void setCategory(String value)
    {
        String old = smailkey;
        changedColumns[7] = true;
        smailkey = value;
        setModified(true);
        changeSupport.firePropertyChange("smailkey", old, value);
    }

    /** TRASHKEY */
    public String getSource()
    {
        return getTrashKey();
    }

    public void setSource(String value)
    {
        String old = trashkey;
        changedColumns[4] = true;
        trashkey = value;
        setModified(true);
        changeSupport.firePropertyChange("trashkey", old, value);
    }

    /** USERCOD */
    public String getTarget()
    {
        return getUserCod();
    }

    /**
     * Index 1 is USERCOD. Writes refuse null and allow at most three characters.
     */
    public void setTarget(String value)
    {
        String old = usercod;
        changedColumns[1] = true;
        usercod = value;
        setModified(true);
        changeSupport.firePropertyChange("usercod", old, value);
    }

    /** USERIGHT */
    public int getCount()
    {
        return getUseRight();
    }

    /**
     * Index 16 is USERIGHT. Once flagged, update() binds it with setInt and applies no checks, so
     * any int is accepted.
     */
    public void setCount(int value)
    {
        int old = useright;
        changedColumns[16] = true;
        useright = value;
        setModified(true);
        changeSupport.firePropertyChange("useright", Integer.valueOf(old), Integer.valueOf(value));
    }

    /** True while the record holds changes not yet written. */
    public boolean isActive()
    {
        return isModified();
    }

    public boolean isModified()
    {
        // Returns true when either the base record or the key reports a change. A change the key
        // reports on its own therefore also lets update() proceed instead of throwing
        // NO_CHANGES_MADE.
        return super.isModified() || key.getModified();
    }

    /** Clearing the modified state clears the key's and the columns' flags too. */
    public void setModified(boolean b)
    {
        // Only the false case resets flags; setModified(true) leaves changedColumns and the key
        // exactly as they are.
        if (!b)
        {
            key.setModified(false);
            for (int i = 0; i < changedColumns.length; i++)
                changedColumns[i] = false;
        }
        // The base state is cleared after the key and the column flags. Once this call returns
        // with false, isModified reports false unless the key still says otherwise.
        super.setModified(b);
    }

    /**
     * Sets all 31 flags, so the next update() or update(Person) writes every non-key column. Both
     * methods call this when the key reports a change.
     */
    void markAllFieldsChanged()
    {
        for (int i = 0; i < changedColumns.length; i++)
            changedColumns[i] = true;
    }

    public Object clone()
    {
        // The copy gets a cloned key, the same own connection and every column value.
        // changedColumns is not copied, so the new record starts with all 31 flags false.
        PersonData copy = new PersonData((Person) key.clone(), getOwnConnection());
        copy.depcod = depcod;
        copy.usercod = usercod;
        copy.bcasekey = bcasekey;
        copy.bcase1key = bcase1key;
        copy.trashkey = trashkey;
        copy.homekey = homekey;
        copy.rmailkey = rmailkey;
        copy.smailkey = smailkey;
        copy.logsmailkey = logsmailkey;
        copy.panel1 = panel1;
        copy.panel2 = panel2;
        copy.panel3 = panel3;
        copy.panel4 = panel4;
        copy.panel5 = panel5;
        copy.modest = modest;
        copy.cod = cod;
        copy.useright = useright;
        copy.basedir = basedir;
        copy.configname = configname;
        copy.ckey = ckey;
        copy.mailuserid = mailuserid;
        copy.mailpsw = mailpsw;
        copy.mailstorser = mailstorser;
        copy.mailtransser = mailtransser;
        copy.mailstorprot = mailstorprot;
        copy.mailtransprot = mailtransprot;
        copy.mailstorclas = mailstorclas;
        copy.mailtransclas = mailtransclas;
        copy.edition = edition;
        copy.release = release;
        copy.rfu = rfu;
        return copy;
    }

    public boolean equals(Object obj)
    {
        // Compares the key and all 31 column values, and treats two nulls as equal. Only
        // instanceof is tested, so an instance of a subclass can equal a PersonData. Connection,
        // change flags and modified state play no part.
        if (!(obj instanceof PersonData))
            return false;
        PersonData e = (PersonData) obj;
        if (!key.equals(e.key))
            return false;
        if (depcod == null ? e.depcod != null : !depcod.equals(e.depcod))
            return false;
        if (usercod == null ? e.usercod != null : !usercod.equals(e.usercod))
            return false;
        if (bcasekey == null ? e.bcasekey != null : !bcasekey.equals(e.bcasekey))
            return false;
        if (bcase1key == null ? e.bcase1key != null : !bcase1key.equals(e.bcase1key))
            return false;
        if (trashkey == null ? e.trashkey != null : !trashkey.equals(e.trashkey))
            return false;
        if (homekey == null ? e.homekey != null : !homekey.equals(e.homekey))
            return false;
        if (rmailkey == null ? e.rmailkey != null : !rmailkey.equals(e.rmailkey))
            return false;
        if (smailkey == null ? e.smailkey != null : !smailkey.equals(e.smailkey))
            return false;
        if (logsmailkey == null ? e.logsmailkey != null : !logsmailkey.equals(e.logsmailkey))
            return false;
        if (panel1 == null ? e.panel1 != null : !panel1.equals(e.panel1))
            return false;
        if (panel2 == null ? e.panel2 != null : !panel2.equals(e.panel2))
            return false;
        if (panel3 == null ? e.panel3 != null : !panel3.equals(e.panel3))
            return false;
        if (panel4 == null ? e.panel4 != null : !panel4.equals(e.panel4))
            return false;
        if (panel5 == null ? e.panel5 != null : !panel5.equals(e.panel5))
            return false;
        if (modest == null ? e.modest != null : !modest.equals(e.modest))
            return false;
        if (cod == null ? e.cod != null : !cod.equals(e.cod))
            return false;
        // useright is a primitive, so it is compared by value with no null handling.
        if (useright != e.useright)
            return false;
        if (basedir == null ? e.basedir != null : !basedir.equals(e.basedir))
            return false;
        if (configname == null ? e.configname != null : !configname.equals(e.configname))
            return false;
        if (ckey == null ? e.ckey != null : !ckey.equals(e.ckey))
            return false;
        if (mailuserid == null ? e.mailuserid != null : !mailuserid.equals(e.mailuserid))
            return false;
        if (mailpsw == null ? e.mailpsw != null : !mailpsw.equals(e.mailpsw))
            return false;
        if (mailstorser == null ? e.mailstorser != null : !mailstorser.equals(e.mailstorser))
            return false;
        if (mailtransser == null ? e.mailtransser != null : !mailtransser.equals(e.mailtransser))
            return false;
        if (mailstorprot == null ? e.mailstorprot != null : !mailstorprot.equals(e.mailstorprot))
            return false;
        if (mailtransprot == null ? e.mailtransprot != null : !mailtransprot.equals(e.mailtransprot))
            return false;
        if (mailstorclas == null ? e.mailstorclas != null : !mailstorclas.equals(e.mailstorclas))
            return false;
        if (mailtransclas == null ? e.mailtransclas != null : !mailtransclas.equals(e.mailtransclas))
            return false;
        if (edition == null ? e.edition != null : !edition.equals(e.edition))
            return false;
        if (release == null ? e.release != null : !release.equals(e.release))
            return false;
        if (rfu == null ? e.rfu != null : !rfu.equals(e.rfu))
            return false;
        return true;
    }

    public int hashCode()
    {
        // Hashes only the key's text, so records with equal keys share a hash whatever their other
        // columns hold.
        return key.toString().hashCode();
    }

    public Object[] getValues()
    {
        // Returns 33 values in the INSERT column order: the two key columns, then the 31 others.
        // useright sits at index 18, boxed as an Integer.
        return new Object[] {
            getName(), getFirstName(), getDepCod(), getUserCod(), getBCaseKey(), getBCase1Key(), getTrashKey(), getHomeKey(), getRMailKey(), getSMailKey(), getLogSMailKey(), getPanel1(), getPanel2(), getPanel3(), getPanel4(), getPanel5(), getModest(), getCod(), Integer.valueOf(getUseRight()), getBaseDir(), getConfigName(), getCKey(), getMailUserId(), getMailPsw(), getMailStorSer(), getMailTransSer(), getMailStorProt(), getMailTransProt(), getMailStorClas(), getMailTransClas(), getEdition(), getRelease(), getRfu()
        };
    }

    public String toString()
    {
        return formatValue(".");
    }

    public void add() throws DaException
    {
        // A remote record hands the call over by name and returns at once. No local validation,
        // flag reset or event happens on that path, and the name must match the string
        // invokeMethod tests.
        if (!isLocal() && isRemote())
        {
            invokeRemote("add()", new Object[] {});
            return;
        }
        try
        {
            // Tested before preparing, so a missing connection fails with NO_CONNECT_EXIST rather
            // than a NullPointerException from getJdbcConnection.
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // The 33 placeholders follow this column list, and the setObject indexes below must
            // keep the same order. The key takes 1 and 2, USERIGHT 19, RELEASE 32 and RFU 33.
            statement = getConnection().getJdbcConnection().prepareStatement(
                "INSERT INTO "+getTablePrefix()+"USERCONFIG ("+
                "NAME,"+
                "FIRSTNAME,"+
                "DEPCOD,"+
                "USERCOD,"+
                "BCASEKEY,"+
                "BCASE1KEY,"+
                "TRASHKEY,"+
                "HOMEKEY,"+
                "RMAILKEY,"+
                "SMAILKEY,"+
                "LOGSMAILKEY,"+
                "PANEL1,"+
                "PANEL2,"+
                "PANEL3,"+
                "PANEL4,"+
                "PANEL5,"+
                "MODEST,"+
                "COD,"+
                "USERIGHT,"+
                "BASEDIR,"+
                "CONFIGNAME,"+
                "CKEY,"+
                "MAILUSERID,"+
                "MAILPSW,"+
                "MAILSTORSER,"+
                "MAILTRANSSER,"+
                "MAILSTORPROT,"+
                "MAILTRANSPROT,"+
                "MAILSTORCLAS,"+
                "MAILTRANSCLAS,"+
                "EDITION,"+
                "`RELEASE`,"+
                "RFU)"+
                " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            // Each column is checked just before it is bound. A not-nullable column that is null
            // throws COLUMN_NOT_NULLABLE, and a value longer than the column throws
            // INVALID_LENGTH. The first failure ends the method before anything runs. NAME allows
            // 40 characters, counted with String.length.
            if (getName() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "name");
            if (getName().length() > 40)
                throw new DaException("INVALID_LENGTH", "name");
            statement.setObject(1, getName(), Types.CHAR);
            if (getFirstName() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            if (getFirstName().length() > 30)
                throw new DaException("INVALID_LENGTH", "firstname");
            statement.setObject(2, getFirstName(), Types.CHAR);
            if (getDepCod() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
            if (getDepCod().length() > 2)
                throw new DaException("INVALID_LENGTH", "depcod");
            statement.setObject(3, getDepCod(), Types.CHAR);
            if (getUserCod() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
            if (getUserCod().length() > 3)
                throw new DaException("INVALID_LENGTH", "usercod");
            statement.setObject(4, getUserCod(), Types.CHAR);
            if (getBCaseKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "bcasekey");
            if (getBCaseKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "bcasekey");
            statement.setObject(5, getBCaseKey(), Types.CHAR);
            if (getBCase1Key() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "bcase1key");
            if (getBCase1Key().length() > 10)
                throw new DaException("INVALID_LENGTH", "bcase1key");
            statement.setObject(6, getBCase1Key(), Types.CHAR);
            if (getTrashKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "trashkey");
            if (getTrashKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "trashkey");
            statement.setObject(7, getTrashKey(), Types.CHAR);
            if (getHomeKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "homekey");
            if (getHomeKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "homekey");
            statement.setObject(8, getHomeKey(), Types.CHAR);
            if (getRMailKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "rmailkey");
            if (getRMailKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "rmailkey");
            statement.setObject(9, getRMailKey(), Types.CHAR);
            if (getSMailKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "smailkey");
            if (getSMailKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "smailkey");
            statement.setObject(10, getSMailKey(), Types.CHAR);
            if (getLogSMailKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "logsmailkey");
            if (getLogSMailKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "logsmailkey");
            statement.setObject(11, getLogSMailKey(), Types.CHAR);
            // PANEL1 to PANEL5 are nullable. A null binds SQL NULL of type CHAR; any other value
            // must fit in 10 characters.
            if (getPanel1() == null)
                statement.setNull(12, Types.CHAR);
            else
            {
                if (getPanel1().length() > 10)
                    throw new DaException("INVALID_LENGTH", "panel1");
                statement.setObject(12, getPanel1(), Types.CHAR);
            }
            if (getPanel2() == null)
                statement.setNull(13, Types.CHAR);
            else
            {
                if (getPanel2().length() > 10)
                    throw new DaException("INVALID_LENGTH", "panel2");
                statement.setObject(13, getPanel2(), Types.CHAR);
            }
            if (getPanel3() == null)
                statement.setNull(14, Types.CHAR);
            else
            {
                if (getPanel3().length() > 10)
                    throw new DaException("INVALID_LENGTH", "panel3");
                statement.setObject(14, getPanel3(), Types.CHAR);
            }
            if (getPanel4() == null)
                statement.setNull(15, Types.CHAR);
            else
            {
                if (getPanel4().length() > 10)
                    throw new DaException("INVALID_LENGTH", "panel4");
                statement.setObject(15, getPanel4(), Types.CHAR);
            }
            if (getPanel5() == null)
                statement.setNull(16, Types.CHAR);
            else
            {
                if (getPanel5().length() > 10)
                    throw new DaException("INVALID_LENGTH", "panel5");
                statement.setObject(16, getPanel5(), Types.CHAR);
            }
            // MODEST and COD each accept at most one character and refuse null. For example, "AB"
            // for MODEST throws INVALID_LENGTH with the name modest.
            if (getModest() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "modest");
            if (getModest().length() > 1)
                throw new DaException("INVALID_LENGTH", "modest");
            statement.setObject(17, getModest(), Types.CHAR);
            if (getCod() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "cod");
            if (getCod().length() > 1)
                throw new DaException("INVALID_LENGTH", "cod");
            statement.setObject(18, getCod(), Types.CHAR);
            // USERIGHT is bound as parameter 19 with no check, so even the default 0 of a record
            // that was never set is written.
            statement.setInt(19, getUseRight());
            // BASEDIR is the widest column, a nullable VARCHAR of up to 255 characters.
            if (getBaseDir() == null)
                statement.setNull(20, Types.VARCHAR);
            else
            {
                if (getBaseDir().length() > 255)
                    throw new DaException("INVALID_LENGTH", "basedir");
                statement.setObject(20, getBaseDir(), Types.VARCHAR);
            }
            if (getConfigName() == null)
                statement.setNull(21, Types.CHAR);
            else
            {
                if (getConfigName().length() > 20)
                    throw new DaException("INVALID_LENGTH", "configname");
                statement.setObject(21, getConfigName(), Types.CHAR);
            }
            // CKEY is not nullable and is bound as a VARCHAR of up to 50 characters, unlike the
            // fixed CHAR key columns before it.
            if (getCKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "ckey");
            if (getCKey().length() > 50)
                throw new DaException("INVALID_LENGTH", "ckey");
            statement.setObject(22, getCKey(), Types.VARCHAR);
            if (getMailUserId() == null)
                statement.setNull(23, Types.VARCHAR);
            else
            {
                if (getMailUserId().length() > 40)
                    throw new DaException("INVALID_LENGTH", "mailuserid");
                statement.setObject(23, getMailUserId(), Types.VARCHAR);
            }
            if (getMailPsw() == null)
                statement.setNull(24, Types.VARCHAR);
            else
            {
                if (getMailPsw().length() > 50)
                    throw new DaException("INVALID_LENGTH", "mailpsw");
                statement.setObject(24, getMailPsw(), Types.VARCHAR);
            }
            if (getMailStorSer() == null)
                statement.setNull(25, Types.VARCHAR);
            else
            {
                if (getMailStorSer().length() > 70)
                    throw new DaException("INVALID_LENGTH", "mailstorser");
                statement.setObject(25, getMailStorSer(), Types.VARCHAR);
            }
            if (getMailTransSer() == null)
                statement.setNull(26, Types.VARCHAR);
            else
            {
                if (getMailTransSer().length() > 70)
                    throw new DaException("INVALID_LENGTH", "mailtransser");
                statement.setObject(26, getMailTransSer(), Types.VARCHAR);
            }
            if (getMailStorProt() == null)
                statement.setNull(27, Types.CHAR);
            else
            {
                if (getMailStorProt().length() > 10)
                    throw new DaException("INVALID_LENGTH", "mailstorprot");
                statement.setObject(27, getMailStorProt(), Types.CHAR);
            }
            if (getMailTransProt() == null)
                statement.setNull(28, Types.CHAR);
            else
            {
                if (getMailTransProt().length() > 10)
                    throw new DaException("INVALID_LENGTH", "mailtransprot");
                statement.setObject(28, getMailTransProt(), Types.CHAR);
            }
            if (getMailStorClas() == null)
                statement.setNull(29, Types.VARCHAR);
            else
            {
                if (getMailStorClas().length() > 70)
                    throw new DaException("INVALID_LENGTH", "mailstorclas");
                statement.setObject(29, getMailStorClas(), Types.VARCHAR);
            }
            if (getMailTransClas() == null)
                statement.setNull(30, Types.VARCHAR);
            else
            {
                if (getMailTransClas().length() > 70)
                    throw new DaException("INVALID_LENGTH", "mailtransclas");
                statement.setObject(30, getMailTransClas(), Types.VARCHAR);
            }
            if (getEdition() == null)
                statement.setNull(31, Types.CHAR);
            else
            {
                if (getEdition().length() > 10)
                    throw new DaException("INVALID_LENGTH", "edition");
                statement.setObject(31, getEdition(), Types.CHAR);
            }
            // RELEASE takes exactly one character at most and no null. It is bound at 32, just
            // before RFU, the last parameter.
            if (getRelease() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "release");
            if (getRelease().length() > 1)
                throw new DaException("INVALID_LENGTH", "release");
            statement.setObject(32, getRelease(), Types.CHAR);
            if (getRfu() == null)
                statement.setNull(33, Types.CHAR);
            else
            {
                if (getRfu().length() > 10)
                    throw new DaException("INVALID_LENGTH", "rfu");
                statement.setObject(33, getRfu(), Types.CHAR);
            }
            // executeUpdate returns the count of affected rows, and anything other than exactly
            // one becomes an exception. The insert has already run by the time the count is
            // tested.
            int rc = statement.executeUpdate();
            if (rc == 0)
                throw new DaException("METHOD_AFFCTD_NOROWS");
            if (rc > 1)
                throw new DaException("METHOD_AFFCTD_MULTROWS");
        }
        catch (SQLException ex)
        {
            // JDBC failures, such as a duplicate key or a closed connection, are wrapped with the
            // method name, and the original SQLException becomes the cause.
            throw new DaException("ERROR_IN_METHOD", "add() ", ex);
        }
        finally
        {
            // Runs on success and on every exception, validation failures included. The statement
            // is closed whenever one was prepared.
            try
            {
                if (statement != null)
                    statement.close();
            }
            catch (SQLException ignored)
            {
                // the statement has run or failed already
            }
            // statement is the inherited field that every data method of this record assigns.
            // Resetting it means no later call sees a statement that is already closed.
            statement = null;
            // The busy flag is cleared on every exit path, including a thrown DaException.
            setBusy(false);
        }
        // Reached only when the try block finished without an exception. A failed add therefore
        // keeps the change flags and the modified state.
        setModified(false);
        dispatcher.fireStatement("add()", null);
    }

    public void delete() throws DaException
    {
        // Remote records forward the call by name and skip everything below, including the flag
        // reset and the event.
        if (!isLocal() && isRemote())
        {
            invokeRemote("delete()", new Object[] {});
            return;
        }
        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // Only the key is used. The column fields are neither read nor checked, so a record
            // whose key alone is filled can be deleted.
            statement = getConnection().getJdbcConnection().prepareStatement(
                "DELETE FROM "+getTablePrefix()+"USERCONFIG WHERE NAME = ? AND FIRSTNAME = ?");
            // NAME must be non-null and at most 40 characters, FIRSTNAME at most 30. The same
            // rules guard the key in every statement of this class.
            if (getName() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "name");
            if (getName().length() > 40)
                throw new DaException("INVALID_LENGTH", "name");
            statement.setObject(1, getName(), Types.CHAR);
            if (getFirstName() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            if (getFirstName().length() > 30)
                throw new DaException("INVALID_LENGTH", "firstname");
            statement.setObject(2, getFirstName(), Types.CHAR);
            // Zero rows means no row matched this key. The count is tested after the delete has
            // run, so the exception does not bring a deleted row back.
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
        // After success the modified state is cleared, but the fields still hold the values of the
        // removed row.
        setModified(false);
        dispatcher.fireStatement("delete()", null);
    }

    public void retrieve() throws DaException
    {
        // A remote record fetches through invokeRemote, and the fields of this instance are not
        // filled here.
        if (!isLocal() && isRemote())
        {
            invokeRemote("retrieve()", new Object[] {});
            return;
        }
        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // Selects only the 31 non-key columns, so result index k is handed to setColumn(k+2).
            // For example, index 1 goes to setColumn3 (depcod) and index 31 to setColumn33 (rfu).
            statement = getConnection().getJdbcConnection().prepareStatement(
                "SELECT "+
                "DEPCOD, "+
                "USERCOD, "+
                "BCASEKEY, "+
                "BCASE1KEY, "+
                "TRASHKEY, "+
                "HOMEKEY, "+
                "RMAILKEY, "+
                "SMAILKEY, "+
                "LOGSMAILKEY, "+
                "PANEL1, "+
                "PANEL2, "+
                "PANEL3, "+
                "PANEL4, "+
                "PANEL5, "+
                "MODEST, "+
                "COD, "+
                "USERIGHT, "+
                "BASEDIR, "+
                "CONFIGNAME, "+
                "CKEY, "+
                "MAILUSERID, "+
                "MAILPSW, "+
                "MAILSTORSER, "+
                "MAILTRANSSER, "+
                "MAILSTORPROT, "+
                "MAILTRANSPROT, "+
                "MAILSTORCLAS, "+
                "MAILTRANSCLAS, "+
                "EDITION, "+
                "`RELEASE`, "+
                "RFU "+
                "FROM "+getTablePrefix()+"USERCONFIG WHERE NAME = ? AND FIRSTNAME = ?");
            // Both key columns must be set before reading, or the call fails before the query
            // runs.
            if (getName() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "name");
            if (getName().length() > 40)
                throw new DaException("INVALID_LENGTH", "name");
            statement.setObject(1, getName(), Types.CHAR);
            if (getFirstName() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            if (getFirstName().length() > 30)
                throw new DaException("INVALID_LENGTH", "firstname");
            statement.setObject(2, getFirstName(), Types.CHAR);
            // The result set is not closed here; closing the statement in the finally block closes
            // it too, as JDBC specifies.
            ResultSet rs = statement.executeQuery();
            // No matching row throws METHOD_NO_RESULTS and leaves every field as it was. Only the
            // first row is read.
            if (!rs.next())
                throw new DaException("METHOD_NO_RESULTS");
            // Each wasNull test must come straight after the read of the same column, because it
            // reports on the last column read. On SQL NULL, the setter is called again with null.
            setColumn3(rs.getString(1));
            if (rs.wasNull())
                setColumn3(null);
            setColumn4(rs.getString(2));
            if (rs.wasNull())
                setColumn4(null);
            setColumn5(rs.getString(3));
            if (rs.wasNull())
                setColumn5(null);
            setColumn6(rs.getString(4));
            if (rs.wasNull())
                setColumn6(null);
            setColumn7(rs.getString(5));
            if (rs.wasNull())
                setColumn7(null);
            setColumn8(rs.getString(6));
            if (rs.wasNull())
                setColumn8(null);
            setColumn9(rs.getString(7));
            if (rs.wasNull())
                setColumn9(null);
            setColumn10(rs.getString(8));
            if (rs.wasNull())
                setColumn10(null);
            setColumn11(rs.getString(9));
            if (rs.wasNull())
                setColumn11(null);
            setColumn12(rs.getString(10));
            if (rs.wasNull())
                setColumn12(null);
            setColumn13(rs.getString(11));
            if (rs.wasNull())
                setColumn13(null);
            setColumn14(rs.getString(12));
            if (rs.wasNull())
                setColumn14(null);
            setColumn15(rs.getString(13));
            if (rs.wasNull())
                setColumn15(null);
            setColumn16(rs.getString(14));
            if (rs.wasNull())
                setColumn16(null);
            setColumn17(rs.getString(15));
            if (rs.wasNull())
                setColumn17(null);
            setColumn18(rs.getString(16));
            if (rs.wasNull())
                setColumn18(null);
            // No wasNull test follows this read. getInt returns 0 for SQL NULL, so a NULL USERIGHT
            // arrives as 0.
            setColumn19(rs.getInt(17));
            setColumn20(rs.getString(18));
            if (rs.wasNull())
                setColumn20(null);
            setColumn21(rs.getString(19));
            if (rs.wasNull())
                setColumn21(null);
            setColumn22(rs.getString(20));
            if (rs.wasNull())
                setColumn22(null);
            setColumn23(rs.getString(21));
            if (rs.wasNull())
                setColumn23(null);
            setColumn24(rs.getString(22));
            if (rs.wasNull())
                setColumn24(null);
            setColumn25(rs.getString(23));
            if (rs.wasNull())
                setColumn25(null);
            setColumn26(rs.getString(24));
            if (rs.wasNull())
                setColumn26(null);
            setColumn27(rs.getString(25));
            if (rs.wasNull())
                setColumn27(null);
            setColumn28(rs.getString(26));
            if (rs.wasNull())
                setColumn28(null);
            setColumn29(rs.getString(27));
            if (rs.wasNull())
                setColumn29(null);
            setColumn30(rs.getString(28));
            if (rs.wasNull())
                setColumn30(null);
            setColumn31(rs.getString(29));
            if (rs.wasNull())
                setColumn31(null);
            setColumn32(rs.getString(30));
            if (rs.wasNull())
                setColumn32(null);
            setColumn33(rs.getString(31));
            if (rs.wasNull())
                setColumn33(null);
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
        // Clears any flags raised before the read, so the freshly loaded values do not count as
        // edits.
        setModified(false);
        dispatcher.fireSqlEvent("retrieve()", null);
    }

    public void update() throws DaException
    {
        if (!isLocal() && isRemote())
        {
            // Passes null arguments, which is enough because the update() branch of invokeMethod
            // reads none.
            invokeRemote("update()", null);
            return;
        }
        try
        {
            // The connection is tested before the change check, so a record with no connection
            // reports NO_CONNECT_EXIST even when nothing was edited.
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // Nothing to write is refused before any SQL runs.
            if (!isModified())
                throw new DaException("NO_CHANGES_MADE");
            // A modified key sets all 31 flags, so the statement then writes every column, the
            // same as updateAll but through the builder.
            if (key.getModified())
                markAllFieldsChanged();
            // The builder receives the live flag array. The statement it returns must have one SET
            // placeholder per true flag, in list order, followed by the two WHERE placeholders,
            // because the binding below assumes exactly that layout.
            statement = getConnection().getJdbcConnection().prepareStatement(
                updateSql.buildUpdateSql(getTablePrefix(), changedColumns));
            // n counts placeholders as they are bound. It starts at 1 because JDBC parameters are
            // 1-based, and each bind moves it on by one.
            int n = 1;
            // Each flagged column is bound at the next index and follows the same null and length
            // rules as add. Unflagged columns consume no index.
            if (changedColumns[0])
            {
                if (getDepCod() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
                if (getDepCod().length() > 2)
                    throw new DaException("INVALID_LENGTH", "depcod");
                statement.setObject(n++, getDepCod(), Types.CHAR);
            }
            if (changedColumns[1])
            {
                if (getUserCod() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
                if (getUserCod().length() > 3)
                    throw new DaException("INVALID_LENGTH", "usercod");
                statement.setObject(n++, getUserCod(), Types.CHAR);
            }
            if (changedColumns[2])
            {
                if (getBCaseKey() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "bcasekey");
                if (getBCaseKey().length() > 10)
                    throw new DaException("INVALID_LENGTH", "bcasekey");
                statement.setObject(n++, getBCaseKey(), Types.CHAR);
            }
            if (changedColumns[3])
            {
                if (getBCase1Key() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "bcase1key");
                if (getBCase1Key().length() > 10)
                    throw new DaException("INVALID_LENGTH", "bcase1key");
                statement.setObject(n++, getBCase1Key(), Types.CHAR);
            }
            if (changedColumns[4])
            {
                if (getTrashKey() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "trashkey");
                if (getTrashKey().length() > 10)
                    throw new DaException("INVALID_LENGTH", "trashkey");
                statement.setObject(n++, getTrashKey(), Types.CHAR);
            }
            if (changedColumns[5])
            {
                if (getHomeKey() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "homekey");
                if (getHomeKey().length() > 10)
                    throw new DaException("INVALID_LENGTH", "homekey");
                statement.setObject(n++, getHomeKey(), Types.CHAR);
            }
            if (changedColumns[6])
            {
                if (getRMailKey() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "rmailkey");
                if (getRMailKey().length() > 10)
                    throw new DaException("INVALID_LENGTH", "rmailkey");
                statement.setObject(n++, getRMailKey(), Types.CHAR);
            }
            if (changedColumns[7])
            {
                if (getSMailKey() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "smailkey");
                if (getSMailKey().length() > 10)
                    throw new DaException("INVALID_LENGTH", "smailkey");
                statement.setObject(n++, getSMailKey(), Types.CHAR);
            }
            if (changedColumns[8])
            {
                if (getLogSMailKey() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "logsmailkey");
                if (getLogSMailKey().length() > 10)
                    throw new DaException("INVALID_LENGTH", "logsmailkey");
                statement.setObject(n++, getLogSMailKey(), Types.CHAR);
            }
            // The nullable columns bind SQL NULL under the flag too, so clearing a value through
            // its factory setter writes NULL rather than skipping the column.
            if (changedColumns[9])
            {
                if (getPanel1() == null)
                    statement.setNull(n++, Types.CHAR);
                else
                {
                    if (getPanel1().length() > 10)
                        throw new DaException("INVALID_LENGTH", "panel1");
                    statement.setObject(n++, getPanel1(), Types.CHAR);
                }
            }
            if (changedColumns[10])
            {
                if (getPanel2() == null)
                    statement.setNull(n++, Types.CHAR);
                else
                {
                    if (getPanel2().length() > 10)
                        throw new DaException("INVALID_LENGTH", "panel2");
                    statement.setObject(n++, getPanel2(), Types.CHAR);
                }
            }
            if (changedColumns[11])
            {
                if (getPanel3() == null)
                    statement.setNull(n++, Types.CHAR);
                else
                {
                    if (getPanel3().length() > 10)
                        throw new DaException("INVALID_LENGTH", "panel3");
                    statement.setObject(n++, getPanel3(), Types.CHAR);
                }
            }
            if (changedColumns[12])
            {
                if (getPanel4() == null)
                    statement.setNull(n++, Types.CHAR);
                else
                {
                    if (getPanel4().length() > 10)
                        throw new DaException("INVALID_LENGTH", "panel4");
                    statement.setObject(n++, getPanel4(), Types.CHAR);
                }
            }
            if (changedColumns[13])
            {
                if (getPanel5() == null)
                    statement.setNull(n++, Types.CHAR);
                else
                {
                    if (getPanel5().length() > 10)
                        throw new DaException("INVALID_LENGTH", "panel5");
                    statement.setObject(n++, getPanel5(), Types.CHAR);
                }
            }
            if (changedColumns[14])
            {
                if (getModest() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "modest");
                if (getModest().length() > 1)
                    throw new DaException("INVALID_LENGTH", "modest");
                statement.setObject(n++, getModest(), Types.CHAR);
            }
            if (changedColumns[15])
            {
                if (getCod() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "cod");
                if (getCod().length() > 1)
                    throw new DaException("INVALID_LENGTH", "cod");
                statement.setObject(n++, getCod(), Types.CHAR);
            }
            // USERIGHT takes the next index whenever its flag is set, with no check.
            if (changedColumns[16])
            {
                statement.setInt(n++, getUseRight());
            }
            // BASEDIR is bound as VARCHAR, with null allowed and up to 255 characters.
            if (changedColumns[17])
            {
                if (getBaseDir() == null)
                    statement.setNull(n++, Types.VARCHAR);
                else
                {
                    if (getBaseDir().length() > 255)
                        throw new DaException("INVALID_LENGTH", "basedir");
                    statement.setObject(n++, getBaseDir(), Types.VARCHAR);
                }
            }
            if (changedColumns[18])
            {
                if (getConfigName() == null)
                    statement.setNull(n++, Types.CHAR);
                else
                {
                    if (getConfigName().length() > 20)
                        throw new DaException("INVALID_LENGTH", "configname");
                    statement.setObject(n++, getConfigName(), Types.CHAR);
                }
            }
            if (changedColumns[19])
            {
                if (getCKey() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "ckey");
                if (getCKey().length() > 50)
                    throw new DaException("INVALID_LENGTH", "ckey");
                statement.setObject(n++, getCKey(), Types.VARCHAR);
            }
            if (changedColumns[20])
            {
                if (getMailUserId() == null)
                    statement.setNull(n++, Types.VARCHAR);
                else
                {
                    if (getMailUserId().length() > 40)
                        throw new DaException("INVALID_LENGTH", "mailuserid");
                    statement.setObject(n++, getMailUserId(), Types.VARCHAR);
                }
            }
            if (changedColumns[21])
            {
                if (getMailPsw() == null)
                    statement.setNull(n++, Types.VARCHAR);
                else
                {
                    if (getMailPsw().length() > 50)
                        throw new DaException("INVALID_LENGTH", "mailpsw");
                    statement.setObject(n++, getMailPsw(), Types.VARCHAR);
                }
            }
            if (changedColumns[22])
            {
                if (getMailStorSer() == null)
                    statement.setNull(n++, Types.VARCHAR);
                else
                {
                    if (getMailStorSer().length() > 70)
                        throw new DaException("INVALID_LENGTH", "mailstorser");
                    statement.setObject(n++, getMailStorSer(), Types.VARCHAR);
                }
            }
            if (changedColumns[23])
            {
                if (getMailTransSer() == null)
                    statement.setNull(n++, Types.VARCHAR);
                else
                {
                    if (getMailTransSer().length() > 70)
                        throw new DaException("INVALID_LENGTH", "mailtransser");
                    statement.setObject(n++, getMailTransSer(), Types.VARCHAR);
                }
            }
            if (changedColumns[24])
            {
                if (getMailStorProt() == null)
                    statement.setNull(n++, Types.CHAR);
                else
                {
                    if (getMailStorProt().length() > 10)
                        throw new DaException("INVALID_LENGTH", "mailstorprot");
                    statement.setObject(n++, getMailStorProt(), Types.CHAR);
                }
            }
            if (changedColumns[25])
            {
                if (getMailTransProt() == null)
                    statement.setNull(n++, Types.CHAR);
                else
                {
                    if (getMailTransProt().length() > 10)
                        throw new DaException("INVALID_LENGTH", "mailtransprot");
                    statement.setObject(n++, getMailTransProt(), Types.CHAR);
                }
            }
            if (changedColumns[26])
            {
                if (getMailStorClas() == null)
                    statement.setNull(n++, Types.VARCHAR);
                else
                {
                    if (getMailStorClas().length() > 70)
                        throw new DaException("INVALID_LENGTH", "mailstorclas");
                    statement.setObject(n++, getMailStorClas(), Types.VARCHAR);
                }
            }
            if (changedColumns[27])
            {
                if (getMailTransClas() == null)
                    statement.setNull(n++, Types.VARCHAR);
                else
                {
                    if (getMailTransClas().length() > 70)
                        throw new DaException("INVALID_LENGTH", "mailtransclas");
                    statement.setObject(n++, getMailTransClas(), Types.VARCHAR);
                }
            }
            if (changedColumns[28])
            {
                if (getEdition() == null)
                    statement.setNull(n++, Types.CHAR);
                else
                {
                    if (getEdition().length() > 10)
                        throw new DaException("INVALID_LENGTH", "edition");
                    statement.setObject(n++, getEdition(), Types.CHAR);
                }
            }
            if (changedColumns[29])
            {
                if (getRelease() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "release");
                if (getRelease().length() > 1)
                    throw new DaException("INVALID_LENGTH", "release");
                statement.setObject(n++, getRelease(), Types.CHAR);
            }
            if (changedColumns[30])
            {
                if (getRfu() == null)
                    statement.setNull(n++, Types.CHAR);
                else
                {
                    if (getRfu().length() > 10)
                        throw new DaException("INVALID_LENGTH", "rfu");
                    statement.setObject(n++, getRfu(), Types.CHAR);
                }
            }
            // The current key closes the parameter list as the WHERE values. With k flagged
            // columns, NAME and FIRSTNAME take indexes k+1 and k+2.
            if (getName() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "name");
            if (getName().length() > 40)
                throw new DaException("INVALID_LENGTH", "name");
            statement.setObject(n++, getName(), Types.CHAR);
            if (getFirstName() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            if (getFirstName().length() > 30)
                throw new DaException("INVALID_LENGTH", "firstname");
            statement.setObject(n++, getFirstName(), Types.CHAR);
            // Exactly one row must change. Zero means no row matched the current key, and both
            // outcomes are reported after the statement has run.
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
        // Clears the flags, so a further update() needs fresh edits or it throws NO_CHANGES_MADE.
        setModified(false);
        dispatcher.fireStatement("update()", null);
    }

    public void update(Person dataId) throws DaException
    {
        // The Person is forwarded as the single argument, which invokeMethod casts back from
        // args[0].
        if (!isLocal() && isRemote())
        {
            invokeRemote("update(dataId)", new Object[] { dataId });
            return;
        }
        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // A null target key is refused before any statement is prepared. Unlike update(), this
            // method makes no NO_CHANGES_MADE check, so it can move the row to a new key with no
            // column flagged.
            if (dataId == null)
                throw new DaException("CANT_SET_DATAID_NULL");
            // A modified current key marks every column, so the row is rewritten in full as well
            // as moved.
            if (key.getModified())
                markAllFieldsChanged();
            // SET the new key and the changed columns, WHERE the old key.
            statement = getConnection().getJdbcConnection().prepareStatement(
                updateSql.buildFullUpdateSql(getTablePrefix(), changedColumns));
            // The new key takes parameters 1 and 2, ahead of the flagged columns.
            int n = 1;
            // The new key faces the same rules as the current one: neither column may be null,
            // NAME is limited to 40 characters and FIRSTNAME to 30.
            if (dataId.getName() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "name");
            if (dataId.getName().length() > 40)
                throw new DaException("INVALID_LENGTH", "name");
            statement.setObject(n++, dataId.getName(), Types.CHAR);
            if (dataId.getFirstname() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            if (dataId.getFirstname().length() > 30)
                throw new DaException("INVALID_LENGTH", "firstname");
            statement.setObject(n++, dataId.getFirstname(), Types.CHAR);
            // The flagged columns follow from index 3 on, in the same order and under the same
            // rules as in update().
            if (changedColumns[0])
            {
                if (getDepCod() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
                if (getDepCod().length() > 2)
                    throw new DaException("INVALID_LENGTH", "depcod");
                statement.setObject(n++, getDepCod(), Types.CHAR);
            }
            if (changedColumns[1])
            {
                if (getUserCod() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
                if (getUserCod().length() > 3)
                    throw new DaException("INVALID_LENGTH", "usercod");
                statement.setObject(n++, getUserCod(), Types.CHAR);
            }
            if (changedColumns[2])
            {
                if (getBCaseKey() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "bcasekey");
                if (getBCaseKey().length() > 10)
                    throw new DaException("INVALID_LENGTH", "bcasekey");
                statement.setObject(n++, getBCaseKey(), Types.CHAR);
            }
            if (changedColumns[3])
            {
                if (getBCase1Key() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "bcase1key");
                if (getBCase1Key().length() > 10)
                    throw new DaException("INVALID_LENGTH", "bcase1key");
                statement.setObject(n++, getBCase1Key(), Types.CHAR);
            }
            if (changedColumns[4])
            {
                if (getTrashKey() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "trashkey");
                if (getTrashKey().length() > 10)
                    throw new DaException("INVALID_LENGTH", "trashkey");
                statement.setObject(n++, getTrashKey(), Types.CHAR);
            }
            if (changedColumns[5])
            {
                if (getHomeKey() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "homekey");
                if (getHomeKey().length() > 10)
                    throw new DaException("INVALID_LENGTH", "homekey");
                statement.setObject(n++, getHomeKey(), Types.CHAR);
            }
            if (changedColumns[6])
            {
                if (getRMailKey() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "rmailkey");
                if (getRMailKey().length() > 10)
                    throw new DaException("INVALID_LENGTH", "rmailkey");
                statement.setObject(n++, getRMailKey(), Types.CHAR);
            }
            if (changedColumns[7])
            {
                if (getSMailKey() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "smailkey");
                if (getSMailKey().length() > 10)
                    throw new DaException("INVALID_LENGTH", "smailkey");
                statement.setObject(n++, getSMailKey(), Types.CHAR);
            }
            if (changedColumns[8])
            {
                if (getLogSMailKey() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "logsmailkey");
                if (getLogSMailKey().length() > 10)
                    throw new DaException("INVALID_LENGTH", "logsmailkey");
                statement.setObject(n++, getLogSMailKey(), Types.CHAR);
            }
            if (changedColumns[9])
            {
                if (getPanel1() == null)
                    statement.setNull(n++, Types.CHAR);
                else
                {
                    if (getPanel1().length() > 10)
                        throw new DaException("INVALID_LENGTH", "panel1");
                    statement.setObject(n++, getPanel1(), Types.CHAR);
                }
            }
            if (changedColumns[10])
            {
                if (getPanel2() == null)
                    statement.setNull(n++, Types.CHAR);
                else
                {
                    if (getPanel2().length() > 10)
                        throw new DaException("INVALID_LENGTH", "panel2");
                    statement.setObject(n++, getPanel2(), Types.CHAR);
                }
            }
            if (changedColumns[11])
            {
                if (getPanel3() == null)
                    statement.setNull(n++, Types.CHAR);
                else
                {
                    if (getPanel3().length() > 10)
                        throw new DaException("INVALID_LENGTH", "panel3");
                    statement.setObject(n++, getPanel3(), Types.CHAR);
                }
            }
            if (changedColumns[12])
            {
                if (getPanel4() == null)
                    statement.setNull(n++, Types.CHAR);
                else
                {
                    if (getPanel4().length() > 10)
                        throw new DaException("INVALID_LENGTH", "panel4");
                    statement.setObject(n++, getPanel4(), Types.CHAR);
                }
            }
            if (changedColumns[13])
            {
                if (getPanel5() == null)
                    statement.setNull(n++, Types.CHAR);
                else
                {
                    if (getPanel5().length() > 10)
                        throw new DaException("INVALID_LENGTH", "panel5");
                    statement.setObject(n++, getPanel5(), Types.CHAR);
                }
            }
            if (changedColumns[14])
            {
                if (getModest() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "modest");
                if (getModest().length() > 1)
                    throw new DaException("INVALID_LENGTH", "modest");
                statement.setObject(n++, getModest(), Types.CHAR);
            }
            if (changedColumns[15])
            {
                if (getCod() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "cod");
                if (getCod().length() > 1)
                    throw new DaException("INVALID_LENGTH", "cod");
                statement.setObject(n++, getCod(), Types.CHAR);
            }
            if (changedColumns[16])
            {
                statement.setInt(n++, getUseRight());
            }
            if (changedColumns[17])
            {
                if (getBaseDir() == null)
                    statement.setNull(n++, Types.VARCHAR);
                else
                {
                    if (getBaseDir().length() > 255)
                        throw new DaException("INVALID_LENGTH", "basedir");
                    statement.setObject(n++, getBaseDir(), Types.VARCHAR);
                }
            }
            if (changedColumns[18])
            {
                if (getConfigName() == null)
                    statement.setNull(n++, Types.CHAR);
                else
                {
                    if (getConfigName().length() > 20)
                        throw new DaException("INVALID_LENGTH", "configname");
                    statement.setObject(n++, getConfigName(), Types.CHAR);
                }
            }
            if (changedColumns[19])
            {
                if (getCKey() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "ckey");
                if (getCKey().length() > 50)
                    throw new DaException("INVALID_LENGTH", "ckey");
                statement.setObject(n++, getCKey(), Types.VARCHAR);
            }
            if (changedColumns[20])
            {
                if (getMailUserId() == null)
                    statement.setNull(n++, Types.VARCHAR);
                else
                {
                    if (getMailUserId().length() > 40)
                        throw new DaException("INVALID_LENGTH", "mailuserid");
                    statement.setObject(n++, getMailUserId(), Types.VARCHAR);
                }
            }
            if (changedColumns[21])
            {
                if (getMailPsw() == null)
                    statement.setNull(n++, Types.VARCHAR);
                else
                {
                    if (getMailPsw().length() > 50)
                        throw new DaException("INVALID_LENGTH", "mailpsw");
                    statement.setObject(n++, getMailPsw(), Types.VARCHAR);
                }
            }
            if (changedColumns[22])
            {
                if (getMailStorSer() == null)
                    statement.setNull(n++, Types.VARCHAR);
                else
                {
                    if (getMailStorSer().length() > 70)
                        throw new DaException("INVALID_LENGTH", "mailstorser");
                    statement.setObject(n++, getMailStorSer(), Types.VARCHAR);
                }
            }
            if (changedColumns[23])
            {
                if (getMailTransSer() == null)
                    statement.setNull(n++, Types.VARCHAR);
                else
                {
                    if (getMailTransSer().length() > 70)
                        throw new DaException("INVALID_LENGTH", "mailtransser");
                    statement.setObject(n++, getMailTransSer(), Types.VARCHAR);
                }
            }
            if (changedColumns[24])
            {
                if (getMailStorProt() == null)
                    statement.setNull(n++, Types.CHAR);
                else
                {
                    if (getMailStorProt().length() > 10)
                        throw new DaException("INVALID_LENGTH", "mailstorprot");
                    statement.setObject(n++, getMailStorProt(), Types.CHAR);
                }
            }
            if (changedColumns[25])
            {
                if (getMailTransProt() == null)
                    statement.setNull(n++, Types.CHAR);
                else
                {
                    if (getMailTransProt().length() > 10)
                        throw new DaException("INVALID_LENGTH", "mailtransprot");
                    statement.setObject(n++, getMailTransProt(), Types.CHAR);
                }
            }
            if (changedColumns[26])
            {
                if (getMailStorClas() == null)
                    statement.setNull(n++, Types.VARCHAR);
                else
                {
                    if (getMailStorClas().length() > 70)
                        throw new DaException("INVALID_LENGTH", "mailstorclas");
                    statement.setObject(n++, getMailStorClas(), Types.VARCHAR);
                }
            }
            if (changedColumns[27])
            {
                if (getMailTransClas() == null)
                    statement.setNull(n++, Types.VARCHAR);
                else
                {
                    if (getMailTransClas().length() > 70)
                        throw new DaException("INVALID_LENGTH", "mailtransclas");
                    statement.setObject(n++, getMailTransClas(), Types.VARCHAR);
                }
            }
            if (changedColumns[28])
            {
                if (getEdition() == null)
                    statement.setNull(n++, Types.CHAR);
                else
                {
                    if (getEdition().length() > 10)
                        throw new DaException("INVALID_LENGTH", "edition");
                    statement.setObject(n++, getEdition(), Types.CHAR);
                }
            }
            if (changedColumns[29])
            {
                if (getRelease() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "release");
                if (getRelease().length() > 1)
                    throw new DaException("INVALID_LENGTH", "release");
                statement.setObject(n++, getRelease(), Types.CHAR);
            }
            if (changedColumns[30])
            {
                if (getRfu() == null)
                    statement.setNull(n++, Types.CHAR);
                else
                {
                    if (getRfu().length() > 10)
                        throw new DaException("INVALID_LENGTH", "rfu");
                    statement.setObject(n++, getRfu(), Types.CHAR);
                }
            }
            // The current key is still the old one at this point and fills the WHERE parameters
            // last. For example, with only flag 0 set, the parameters are new NAME 1, new
            // FIRSTNAME 2, DEPCOD 3, old NAME 4 and old FIRSTNAME 5.
            if (getName() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "name");
            if (getName().length() > 40)
                throw new DaException("INVALID_LENGTH", "name");
            statement.setObject(n++, getName(), Types.CHAR);
            if (getFirstName() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            if (getFirstName().length() > 30)
                throw new DaException("INVALID_LENGTH", "firstname");
            statement.setObject(n++, getFirstName(), Types.CHAR);
            // The statement changes the key and the flagged columns in one row, and the count must
            // be exactly one.
            int rc = statement.executeUpdate();
            if (rc == 0)
                throw new DaException("METHOD_AFFCTD_NOROWS");
            if (rc > 1)
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            // The key in memory is switched only after exactly one row changed, so a failed call
            // leaves the record on its old key. setDataId marks the record modified, and the
            // setModified(false) below clears that again.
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
        // Runs after setDataId, so it clears both the flags that setDataId raised and the column
        // edits just written.
        setModified(false);
        dispatcher.fireStatement("update(dataId)", null);
    }

    public void updateAll() throws DaException
    {
        // Remote records forward the call by name, and none of the checks below run locally.
        if (!isLocal() && isRemote())
        {
            invokeRemote("updateAll()", new Object[] {});
            return;
        }
        try
        {
            if (getConnection() == null)
                throw new DaException("NO_CONNECT_EXIST");
            // Writes all 31 columns whatever changedColumns holds, at fixed indexes 1 to 31, with
            // NAME and FIRSTNAME at 32 and 33 in the WHERE clause.
            statement = getConnection().getJdbcConnection().prepareStatement(
                "UPDATE "+getTablePrefix()+"USERCONFIG SET "+
                "DEPCOD = ?, "+
                "USERCOD = ?, "+
                "BCASEKEY = ?, "+
                "BCASE1KEY = ?, "+
                "TRASHKEY = ?, "+
                "HOMEKEY = ?, "+
                "RMAILKEY = ?, "+
                "SMAILKEY = ?, "+
                "LOGSMAILKEY = ?, "+
                "PANEL1 = ?, "+
                "PANEL2 = ?, "+
                "PANEL3 = ?, "+
                "PANEL4 = ?, "+
                "PANEL5 = ?, "+
                "MODEST = ?, "+
                "COD = ?, "+
                "USERIGHT = ?, "+
                "BASEDIR = ?, "+
                "CONFIGNAME = ?, "+
                "CKEY = ?, "+
                "MAILUSERID = ?, "+
                "MAILPSW = ?, "+
                "MAILSTORSER = ?, "+
                "MAILTRANSSER = ?, "+
                "MAILSTORPROT = ?, "+
                "MAILTRANSPROT = ?, "+
                "MAILSTORCLAS = ?, "+
                "MAILTRANSCLAS = ?, "+
                "EDITION = ?, "+
                "`RELEASE` = ?, "+
                "RFU = ? "+
                "WHERE NAME = ? AND FIRSTNAME = ?");
            // Every not-nullable column must hold a value even if it was never edited. A record
            // built with only a key therefore fails here, on DEPCOD, with COLUMN_NOT_NULLABLE.
            if (getDepCod() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "depcod");
            if (getDepCod().length() > 2)
                throw new DaException("INVALID_LENGTH", "depcod");
            statement.setObject(1, getDepCod(), Types.CHAR);
            if (getUserCod() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "usercod");
            if (getUserCod().length() > 3)
                throw new DaException("INVALID_LENGTH", "usercod");
            statement.setObject(2, getUserCod(), Types.CHAR);
            if (getBCaseKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "bcasekey");
            if (getBCaseKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "bcasekey");
            statement.setObject(3, getBCaseKey(), Types.CHAR);
            if (getBCase1Key() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "bcase1key");
            if (getBCase1Key().length() > 10)
                throw new DaException("INVALID_LENGTH", "bcase1key");
            statement.setObject(4, getBCase1Key(), Types.CHAR);
            if (getTrashKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "trashkey");
            if (getTrashKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "trashkey");
            statement.setObject(5, getTrashKey(), Types.CHAR);
            if (getHomeKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "homekey");
            if (getHomeKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "homekey");
            statement.setObject(6, getHomeKey(), Types.CHAR);
            if (getRMailKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "rmailkey");
            if (getRMailKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "rmailkey");
            statement.setObject(7, getRMailKey(), Types.CHAR);
            if (getSMailKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "smailkey");
            if (getSMailKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "smailkey");
            statement.setObject(8, getSMailKey(), Types.CHAR);
            if (getLogSMailKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "logsmailkey");
            if (getLogSMailKey().length() > 10)
                throw new DaException("INVALID_LENGTH", "logsmailkey");
            statement.setObject(9, getLogSMailKey(), Types.CHAR);
            // Nullable columns from PANEL1 on bind SQL NULL when empty, so this call can overwrite
            // stored values with NULL.
            if (getPanel1() == null)
                statement.setNull(10, Types.CHAR);
            else
            {
                if (getPanel1().length() > 10)
                    throw new DaException("INVALID_LENGTH", "panel1");
                statement.setObject(10, getPanel1(), Types.CHAR);
            }
            if (getPanel2() == null)
                statement.setNull(11, Types.CHAR);
            else
            {
                if (getPanel2().length() > 10)
                    throw new DaException("INVALID_LENGTH", "panel2");
                statement.setObject(11, getPanel2(), Types.CHAR);
            }
            if (getPanel3() == null)
                statement.setNull(12, Types.CHAR);
            else
            {
                if (getPanel3().length() > 10)
                    throw new DaException("INVALID_LENGTH", "panel3");
                statement.setObject(12, getPanel3(), Types.CHAR);
            }
            if (getPanel4() == null)
                statement.setNull(13, Types.CHAR);
            else
            {
                if (getPanel4().length() > 10)
                    throw new DaException("INVALID_LENGTH", "panel4");
                statement.setObject(13, getPanel4(), Types.CHAR);
            }
            if (getPanel5() == null)
                statement.setNull(14, Types.CHAR);
            else
            {
                if (getPanel5().length() > 10)
                    throw new DaException("INVALID_LENGTH", "panel5");
                statement.setObject(14, getPanel5(), Types.CHAR);
            }
            if (getModest() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "modest");
            if (getModest().length() > 1)
                throw new DaException("INVALID_LENGTH", "modest");
            statement.setObject(15, getModest(), Types.CHAR);
            if (getCod() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "cod");
            if (getCod().length() > 1)
                throw new DaException("INVALID_LENGTH", "cod");
            statement.setObject(16, getCod(), Types.CHAR);
            // USERIGHT is parameter 17 and is taken straight from the int field.
            statement.setInt(17, getUseRight());
            if (getBaseDir() == null)
                statement.setNull(18, Types.VARCHAR);
            else
            {
                if (getBaseDir().length() > 255)
                    throw new DaException("INVALID_LENGTH", "basedir");
                statement.setObject(18, getBaseDir(), Types.VARCHAR);
            }
            if (getConfigName() == null)
                statement.setNull(19, Types.CHAR);
            else
            {
                if (getConfigName().length() > 20)
                    throw new DaException("INVALID_LENGTH", "configname");
                statement.setObject(19, getConfigName(), Types.CHAR);
            }
            if (getCKey() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "ckey");
            if (getCKey().length() > 50)
                throw new DaException("INVALID_LENGTH", "ckey");
            statement.setObject(20, getCKey(), Types.VARCHAR);
            if (getMailUserId() == null)
                statement.setNull(21, Types.VARCHAR);
            else
            {
                if (getMailUserId().length() > 40)
                    throw new DaException("INVALID_LENGTH", "mailuserid");
                statement.setObject(21, getMailUserId(), Types.VARCHAR);
            }
            if (getMailPsw() == null)
                statement.setNull(22, Types.VARCHAR);
            else
            {
                if (getMailPsw().length() > 50)
                    throw new DaException("INVALID_LENGTH", "mailpsw");
                statement.setObject(22, getMailPsw(), Types.VARCHAR);
            }
            if (getMailStorSer() == null)
                statement.setNull(23, Types.VARCHAR);
            else
            {
                if (getMailStorSer().length() > 70)
                    throw new DaException("INVALID_LENGTH", "mailstorser");
                statement.setObject(23, getMailStorSer(), Types.VARCHAR);
            }
            if (getMailTransSer() == null)
                statement.setNull(24, Types.VARCHAR);
            else
            {
                if (getMailTransSer().length() > 70)
                    throw new DaException("INVALID_LENGTH", "mailtransser");
                statement.setObject(24, getMailTransSer(), Types.VARCHAR);
            }
            if (getMailStorProt() == null)
                statement.setNull(25, Types.CHAR);
            else
            {
                if (getMailStorProt().length() > 10)
                    throw new DaException("INVALID_LENGTH", "mailstorprot");
                statement.setObject(25, getMailStorProt(), Types.CHAR);
            }
            if (getMailTransProt() == null)
                statement.setNull(26, Types.CHAR);
            else
            {
                if (getMailTransProt().length() > 10)
                    throw new DaException("INVALID_LENGTH", "mailtransprot");
                statement.setObject(26, getMailTransProt(), Types.CHAR);
            }
            if (getMailStorClas() == null)
                statement.setNull(27, Types.VARCHAR);
            else
            {
                if (getMailStorClas().length() > 70)
                    throw new DaException("INVALID_LENGTH", "mailstorclas");
                statement.setObject(27, getMailStorClas(), Types.VARCHAR);
            }
            if (getMailTransClas() == null)
                statement.setNull(28, Types.VARCHAR);
            else
            {
                if (getMailTransClas().length() > 70)
                    throw new DaException("INVALID_LENGTH", "mailtransclas");
                statement.setObject(28, getMailTransClas(), Types.VARCHAR);
            }
            if (getEdition() == null)
                statement.setNull(29, Types.CHAR);
            else
            {
                if (getEdition().length() > 10)
                    throw new DaException("INVALID_LENGTH", "edition");
                statement.setObject(29, getEdition(), Types.CHAR);
            }
            if (getRelease() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "release");
            if (getRelease().length() > 1)
                throw new DaException("INVALID_LENGTH", "release");
            statement.setObject(30, getRelease(), Types.CHAR);
            if (getRfu() == null)
                statement.setNull(31, Types.CHAR);
            else
            {
                if (getRfu().length() > 10)
                    throw new DaException("INVALID_LENGTH", "rfu");
                statement.setObject(31, getRfu(), Types.CHAR);
            }
            // The key fills the last two placeholders and must pass the same null and length
            // checks as in the other statements.
            if (getName() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "name");
            if (getName().length() > 40)
                throw new DaException("INVALID_LENGTH", "name");
            statement.setObject(32, getName(), Types.CHAR);
            if (getFirstName() == null)
                throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            if (getFirstName().length() > 30)
                throw new DaException("INVALID_LENGTH", "firstname");
            statement.setObject(33, getFirstName(), Types.CHAR);
            // As with the other writes, the row count is tested after the statement has run;
            // anything other than one becomes an exception.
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
        // Clears the flags even though this method never read them, so any pending edits count as
        // written.
        setModified(false);
        dispatcher.fireStatement("updateAll()", null);
    }

}
