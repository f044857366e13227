/*
 * Maps one row of the AUTHOR table. The row is keyed by a four-column compound key (ELEMKEY, NAME,
 * FIRSTNAME, TYP) held in an AuthorKey, and its four nullable data columns are held in plain
 * fields. add, retrieve, delete, updateAll, update and updateWith each run a JDBC statement on the
 * connection that getConnection picks. When the record is remote and not local, they instead pass
 * the operation name to invokeRemote, and invokeMethod turns those same names back into calls. The
 * public update* mutators set changedFlags and the modified state so that update() writes only
 * edited columns, while the package setters used by retrieve just assign and fire events when
 * enabled. Each successful operation clears the modified state and flags and fires an event on the
 * dispatcher, and every table name is built from a static prefix shared by all instances.
 */
package app.author7;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.Serializable;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * The inherited members statement, dispatcher, changeSupport and enabled, and the modified and
 * busy state, are not declared here and come from BaseRecord or its supertypes.
 */
public class Author
    extends BaseRecord
    implements Cloneable, Serializable
{
    /**
     * The four non-key columns live directly on the record; all are nullable, and add, updateAll
     * and update bind a null field as SQL NULL with the column's type.
     */
    private String titre = null;
    private String email = null;
    private Date mailDate = null;
    private String mailKey = null;
    /**
     * One flag per non-key column, in the order TITRE, E_MAIL, MAILDATE, MAILKEY (indices 0 to 3).
     * Each update* mutator sets its own entry, update() and updateWith() read them to choose which
     * columns to write, and setModified(false) resets all four.
     */
    boolean[] changedFlags = new boolean[] { false, false, false, false};
    /**
     * Shared by every instance and built once in the static initializer; update() and updateWith()
     * ask it for the SQL that matches the current changedFlags.
     */
    static UpdateSqlBuilder statementBuilder;
    /**
     * Transient, so readObject rebuilds it after deserialization; setDataId repoints it at a
     * replacement key through setSource.
     */
    private transient PropertyForwarder dataBinding;
    /**
     * Holds the compound key ELEMKEY, NAME, FIRSTNAME, TYP. It is never null after construction,
     * because the constructor substitutes a fresh AuthorKey for null and setDataId rejects null.
     */
    private AuthorKey data;
    /**
     * Static, so one value applies to every Author; getConnection uses it when an instance has no
     * connection of its own.
     */
    private static DbConnection defaultConnection;
    /**
     * Concatenated directly in front of AUTHOR in every statement; setTablePrefix keeps it either
     * empty or ending in a dot.
     */
    private static String tablePrefix;

    public Author()
    {
        this(null, null);
    }

    public Author(DbConnection connection)
    {
        this(null, connection);
    }

    public Author(AuthorKey data)
    {
        this(data, null);
    }

    /**
     * Every other constructor ends here. A null key is replaced by an empty AuthorKey so the key
     * getters always have a holder to read from, and the connection is handed to BaseRecord.
     */
    public Author(AuthorKey data, DbConnection connection)
    {
        super(connection);
        if (data == null)
        {
            this.data = new AuthorKey();
        }
        else
        {
            this.data = data;
        }
        // Created only after the key is settled, so the forwarder links this record to the key it
        // will actually use.
        dataBinding = new PropertyForwarder(this.data, this);
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        // The transient forwarder is tied to the key again after deserialization.
        dataBinding = new PropertyForwarder(this.data, this);
    }

    /**
     * The names dispatched here are the same strings passed to invokeRemote. A name that matches
     * none of them is silently ignored.
     */
    public void invokeMethod(String methodAndArgs, Object[] args)
        throws Exception
    {
        if (methodAndArgs.equals("retrieve()"))
        {
            retrieve();
        }
        else if (methodAndArgs.equals("add()"))
        {
            add();
        }
        else if (methodAndArgs.equals("delete()"))
        {
            delete();
        }
        else if (methodAndArgs.equals("updateAll()"))
        {
            updateAll();
        }
        else if (methodAndArgs.equals("update(dataId)"))
        {
            // The cast requires args[0] to be an AuthorKey, which is the single argument
            // updateWith sends to invokeRemote.
            updateWith(((AuthorKey) args[0]));
        }
        else if (methodAndArgs.equals("update()"))
        {
            update();
        }
    }

    protected StatementEventDispatcher getListener()
    {
        return dispatcher;
    }

    /**
     * Applies the same fallback as getConnection but without the per-instance connection: the
     * static connection if one is set, otherwise DbConnection.getDefault().
     */
    protected static DbConnection getDefaultConnection()
    {
        if (defaultConnection != null)
        {
            return defaultConnection;
        }
        else
        {
            return DbConnection.getDefault();
        }
    }

    protected void setBusy(boolean value)
    {
        super.setBusy(value);
    }

    /**
     * Package setters like this one are what retrieve uses to load columns. They never touch
     * changedFlags or the modified state and fire a change event only while enabled is true, so
     * loading a row does not count as an edit.
     */
    void setEmail(String value)
    {
        if (enabled)
        {
            String old = email;
            email = value;
            this.changeSupport.firePropertyChange("e_mail", old, value);
        }
        else
        {
            this.email = value;
        }
    }

    /**
     * The setData* methods write the key through its *Internal setters, a separate path from the
     * public setElemkey-style setters further down.
     */
    void setDataElemkey(String value)
    {
        data.setElemKeyInternal(value);
    }

    void setDataFirstName(String value)
    {
        data.setFirstNameInternal(value);
    }

    void setMailDate(Date value)
    {
        if (enabled)
        {
            Date old = mailDate;
            mailDate = value;
            this.changeSupport.firePropertyChange("maildate", old, value);
        }
        else
        {
            this.mailDate = value;
        }
    }

    void setMailKey(String value)
    {
        if (enabled)
        {
            String old = mailKey;
            mailKey = value;
            this.changeSupport.firePropertyChange("mailkey", old, value);
        }
        else
        {
            this.mailKey = value;
        }
    }

    void setDataName(String value)
    {
        data.setNameInternal(value);
    }

    void setTitre(String value)
    {
        if (enabled)
        {
            String old = titre;
            titre = value;
            this.changeSupport.firePropertyChange("titre", old, value);
        }
        else
        {
            this.titre = value;
        }
    }

    void setDataTyp(String value)
    {
        data.setTypeInternal(value);
    }

    /**
     * Inserts all eight columns as a new row. The key columns must be non-null, and every string
     * column is length-checked before the insert runs; for example, a 71-character email stops the
     * insert with INVALID_LENGTH for e_mail.
     */
    public void add()
        throws DaException
    {
        // Runs locally unless the record is remote and not local; the else branch hands the same
        // operation name to invokeRemote.
        if (isLocal() || (!isRemote()))
        {
            try
            {
                if (getConnection() == null)
                {
                    throw new DaException("NO_CONNECT_EXIST");
                }
                // Parameter positions follow the column list: ELEMKEY, NAME, FIRSTNAME, TYP,
                // TITRE, E_MAIL, MAILDATE, MAILKEY. This is also the order getValues returns.
                statement = getConnection().getJdbcConnection().
                    prepareStatement("INSERT INTO " +
                    getTablePrefix() +
                    "AUTHOR (" +
                    "                   ELEMKEY," +
                    "                   NAME," +
                    "                   FIRSTNAME," +
                    "                   TYP," +
                    "                   TITRE," +
                    "                   E_MAIL," +
                    "                   MAILDATE," +
                    "                   MAILKEY )" +
                    "           VALUES (?," +
                    "                   ?," +
                    "                   ?," +
                    "                   ?," +
                    "                   ?," +
                    "                   ?," +
                    "                   ?," +
                    "                   ?) ");
                //setting column ELEMKEY
                if (getElemkey() == null)
                {
                    // Key columns must be present: a null key part fails with COLUMN_NOT_NULLABLE
                    // naming the column, and this check runs after the statement has already been
                    // prepared.
                    throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
                }
                if (getElemkey().length() > 10)
                {
                    throw new DaException("INVALID_LENGTH", "elemkey");
                }
                statement.setObject(1, getElemkey(), Types.CHAR);
                //setting column NAME
                if (getName() == null)
                {
                    throw new DaException("COLUMN_NOT_NULLABLE", "name");
                }
                if (getName().length() > 40)
                {
                    throw new DaException("INVALID_LENGTH", "name");
                }
                statement.setObject(2, getName(), Types.VARCHAR);
                //setting column FIRSTNAME
                if (getFirstName() == null)
                {
                    throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
                }
                if (getFirstName().length() > 30)
                {
                    throw new DaException("INVALID_LENGTH", "firstname");
                }
                statement.setObject(3, getFirstName(), Types.VARCHAR);
                //setting column TYP
                if (getTyp() == null)
                {
                    throw new DaException("COLUMN_NOT_NULLABLE", "typ");
                }
                if (getTyp().length() > 1)
                {
                    throw new DaException("INVALID_LENGTH", "typ");
                }
                statement.setObject(4, getTyp(), Types.CHAR);
                //setting column TITRE
                if (getTitre() == null)
                {
                    // Nullable columns skip the length check when empty and are bound with setNull
                    // and their SQL type.
                    statement.setNull(5, Types.VARCHAR);
                }
                else
                {
                    if (getTitre().length() > 40)
                    {
                        throw new DaException("INVALID_LENGTH", "titre");
                    }
                    statement.setObject(5, getTitre(), Types.VARCHAR);
                }
                //setting column E_MAIL
                if (getEmail() == null)
                {
                    statement.setNull(6, Types.VARCHAR);
                }
                else
                {
                    if (getEmail().length() > 70)
                    {
                        throw new DaException("INVALID_LENGTH", "e_mail");
                    }
                    statement.setObject(6, getEmail(), Types.VARCHAR);
                }
                //setting column MAILDATE
                if (getMailDate() == null)
                {
                    statement.setNull(7, Types.DATE);
                }
                else
                {
                    statement.setDate(7, getMailDate());
                }
                //setting column MAILKEY
                if (getMailKey() == null)
                {
                    statement.setNull(8, Types.CHAR);
                }
                else
                {
                    if (getMailKey().length() > 10)
                    {
                        throw new DaException("INVALID_LENGTH", "mailkey");
                    }
                    statement.setObject(8, getMailKey(), Types.CHAR);
                }
                // Exactly one row must be affected. Zero rows or more than one row both end in an
                // exception, so setModified and the event after the finally block are never
                // reached on those outcomes.
                int result = statement.executeUpdate();
                if (result == 0)
                {
                    statement.close();
                    throw new DaException("METHOD_AFFCTD_NOROWS");
                }
                if (result > 1)
                {
                    statement.close();
                    throw new DaException("METHOD_AFFCTD_MULTROWS");
                }
                statement.close();
            }
            catch (SQLException ex)
            {
                // SQL failures surface as DaException, with the method name as detail and the
                // SQLException passed along.
                throw new DaException("ERROR_IN_METHOD", "add() ", ex);
            }
            finally
            {
                // When a check throws, the statement prepared above is closed here before the
                // reference is dropped.
                closeStatementQuietly();
                statement = null;
                setBusy(false);
            }
            // Reached only when the try block completed, so the modified state and changedFlags
            // are cleared, and the event fired, only after a successful insert.
            setModified(false);
            this.dispatcher.fireStatement("add()", null);
        }
        else
        {
            invokeRemote("add()", new Object[]{});
        }
    }

    /**
     * Gives the copy its own cloned key and the same per-instance connection, then copies the four
     * column values. changedFlags in the copy start all false because they come from the field
     * initializer.
     */
    public Object clone()
    {
        Author cl = new Author(((AuthorKey) data.clone()), getOwnConnection());
        cl.titre = titre;
        cl.email = email;
        cl.mailDate = mailDate;
        cl.mailKey = mailKey;
        return cl;
    }

    /**
     * Deletes the row that matches the current four key values. The non-key fields play no part,
     * and a key that matches no row fails with METHOD_AFFCTD_NOROWS.
     */
    public void delete()
        throws DaException
    {
        if (isLocal() || (!isRemote()))
        {
            try
            {
                if (getConnection() == null)
                {
                    throw new DaException("NO_CONNECT_EXIST");
                }
                statement = getConnection().getJdbcConnection().
                    prepareStatement((((((("DELETE FROM " +
                    getTablePrefix()) +
                    "AUTHOR WHERE ") +
                    "             ELEMKEY = ? AND ") +
                    "             NAME = ? AND ") +
                    "             FIRSTNAME = ? AND ") +
                    "             TYP = ? "));
                //setting parameter elemkey
                if (getElemkey() == null)
                {
                    throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
                }
                if (getElemkey().length() > 10)
                {
                    throw new DaException("INVALID_LENGTH", "elemkey");
                }
                statement.setObject(1, getElemkey(), Types.CHAR);
                //setting parameter name
                if (getName() == null)
                {
                    throw new DaException("COLUMN_NOT_NULLABLE", "name");
                }
                if (getName().length() > 40)
                {
                    throw new DaException("INVALID_LENGTH", "name");
                }
                statement.setObject(2, getName(), Types.VARCHAR);
                //setting parameter firstname
                if (getFirstName() == null)
                {
                    throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
                }
                if (getFirstName().length() > 30)
                {
                    throw new DaException("INVALID_LENGTH", "firstname");
                }
                statement.setObject(3, getFirstName(), Types.VARCHAR);
                //setting parameter typ
                if (getTyp() == null)
                {
                    throw new DaException("COLUMN_NOT_NULLABLE", "typ");
                }
                if (getTyp().length() > 1)
                {
                    throw new DaException("INVALID_LENGTH", "typ");
                }
                statement.setObject(4, getTyp(), Types.CHAR);
                int result = statement.executeUpdate();
                if (result == 0)
                {
                    statement.close();
                    throw new DaException("METHOD_AFFCTD_NOROWS");
                }
                if (result > 1)
                {
                    statement.close();
                    throw new DaException("METHOD_AFFCTD_MULTROWS");
                }
                statement.close();
            }
            catch (SQLException ex)
            {
                throw new DaException("ERROR_IN_METHOD", "delete() ", ex);
            }
            finally
            {
                closeStatementQuietly();
                statement = null;
                setBusy(false);
            }
            // On success the record keeps its values in memory but is marked unmodified, as after
            // the other operations.
            setModified(false);
            this.dispatcher.fireStatement("delete()", null);
        }
        else
        {
            invokeRemote("delete()", new Object[]{});
        }
    }
    /**
     * Two records are equal when their keys are equal and each of the four column fields is the
     * same reference, both null, or equal by equals(). Connection and modification state are
     * ignored.
     */
    public boolean equals(Object obj)
    {
        if (!(obj instanceof Author))
        {
            return false;
        }
        Author match = ((Author) obj);
        if (!data.equals(match.data))
        {
            return false;
        }
        // Identical references, including both null, skip the inner checks; otherwise a single
        // null means the records differ.
        if (titre != match.titre)
        {
            if (titre == null || match.titre == null)
            {
                return false;
            }
            if (!titre.equals(match.titre))
            {
                return false;
            }
        }
        if (email != match.email)
        {
            if (email == null || match.email == null)
            {
                return false;
            }
            if (!email.equals(match.email))
            {
                return false;
            }
        }
        if (mailDate != match.mailDate)
        {
            if (mailDate == null || match.mailDate == null)
            {
                return false;
            }
            if (!mailDate.equals(match.mailDate))
            {
                return false;
            }
        }
        if (mailKey != match.mailKey)
        {
            if (mailKey == null || match.mailKey == null)
            {
                return false;
            }
            if (!mailKey.equals(match.mailKey))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Values come in the INSERT column order: the four key fields, then TITRE, E_MAIL, MAILDATE,
     * MAILKEY.
     */
    public Object[] getValues()
    {
        return new Object[]
        {
            getElemkey(), getName(), getFirstName(), getTyp(), getTitre(), getEmail(), getMailDate(),
            getMailKey()
        };
    }

    /**
     * String.valueOf turns a null MAILDATE into the text "null", while null strings stay null in
     * the array.
     */
    public String[] getStrings()
    {
        return new String[]
        {
            getElemkey(), getName(), getFirstName(), getTyp(), getTitre(), getEmail(), String
            .valueOf(getMailDate()), getMailKey()
        };
    }

    /**
     * Picks the first non-null of the instance's own connection, the static connection shared by
     * all Authors, and DbConnection.getDefault(). Each database method throws NO_CONNECT_EXIST if
     * this still yields null.
     */
    public DbConnection getConnection()
    {
        if (getOwnConnection() != null)
        {
            return getOwnConnection();
        }
        if (getStaticConnection() != null)
        {
            return getStaticConnection();
        }
        return DbConnection.getDefault();
    }

    public AuthorKey getDataId()
    {
        return data;
    }

    /**
     * Returns only the static field, which may be null; getConnection and getDefaultConnection
     * apply the fallback.
     */
    public static DbConnection getStaticConnection()
    {
        return defaultConnection;
    }

    public String getEmail()
    {
        return email;
    }

    /**
     * Key getters read through to the current AuthorKey, so replacing it with setDataId changes
     * what they return.
     */
    public String getElemkey()
    {
        return data.getElemKey();
    }

    public String getFirstName()
    {
        return data.getFirstName();
    }

    public Date getMailDate()
    {
        return mailDate;
    }

    public String getMailKey()
    {
        return mailKey;
    }

    public String getName()
    {
        return data.getName();
    }

    /**
     * Returns the same AuthorKey as getDataId, typed as ObservableModel; setData expects an
     * AuthorKey when it is handed back.
     */
    public ObservableModel getData()
    {
        return data;
    }

    /**
     * Never null: the static initializer starts it empty and setTablePrefix maps null to empty.
     */
    public static String getTablePrefix()
    {
        return tablePrefix;
    }

    public String getTitre()
    {
        return titre;
    }

    public String getTyp()
    {
        return data.getType();
    }

    /**
     * These capability answers are fixed for this record type. Keys are supplied by the caller
     * rather than generated, and the record is editable, saveable and searchable, never read-only
     * or locked.
     */
    public boolean isPersistent()
    {
        return true;
    }

    public boolean isEditable()
    {
        return true;
    }

    public boolean isAutoKey()
    {
        return false;
    }

    public boolean isReadOnly()
    {
        return false;
    }

    public boolean isSearchable()
    {
        return true;
    }

    public boolean isValid()
    {
        return true;
    }

    /**
     * A change to the key counts as a modification even when no column field changed, which lets
     * update() proceed.
     */
    public boolean isModified()
    {
        return super.isModified() || data.getModified();
    }

    public boolean isEmpty()
    {
        return false;
    }

    public boolean isCompound()
    {
        return false;
    }

    public boolean isSaveable()
    {
        return true;
    }

    public boolean isLocked()
    {
        return false;
    }

    /**
     * Loads the four non-key columns of the row that matches the current key into this record,
     * overwriting what was there. The key itself is not read back.
     */
    public void retrieve()
        throws DaException
    {
        if (isLocal() || (!isRemote()))
        {
            try
            {
                if (getConnection() == null)
                {
                    throw new DaException("NO_CONNECT_EXIST");
                }
                statement = getConnection().getJdbcConnection().
                    prepareStatement("SELECT              TITRE,             E_MAIL,             MAILDATE,             MAILKEY         FROM " +
                    getTablePrefix() +
                    "AUTHOR WHERE " +
                    "             ELEMKEY = ? AND " +
                    "             NAME = ? AND " +
                    "             FIRSTNAME = ? AND " +
                    "             TYP = ? ");
                //setting parameter elemkey
                if (getElemkey() == null)
                {
                    throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
                }
                if (getElemkey().length() > 10)
                {
                    throw new DaException("INVALID_LENGTH", "elemkey");
                }
                statement.setObject(1, getElemkey(), Types.CHAR);
                //setting parameter name
                if (getName() == null)
                {
                    throw new DaException("COLUMN_NOT_NULLABLE", "name");
                }
                if (getName().length() > 40)
                {
                    throw new DaException("INVALID_LENGTH", "name");
                }
                statement.setObject(2, getName(), Types.VARCHAR);
                //setting parameter firstname
                if (getFirstName() == null)
                {
                    throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
                }
                if (getFirstName().length() > 30)
                {
                    throw new DaException("INVALID_LENGTH", "firstname");
                }
                statement.setObject(3, getFirstName(), Types.VARCHAR);
                //setting parameter typ
                if (getTyp() == null)
                {
                    throw new DaException("COLUMN_NOT_NULLABLE", "typ");
                }
                if (getTyp().length() > 1)
                {
                    throw new DaException("INVALID_LENGTH", "typ");
                }
                statement.setObject(4, getTyp(), Types.CHAR);
                // Only the first row is read. When there is no row the method fails with
                // METHOD_NO_RESULTS and the fields keep their previous values.
                ResultSet rs = statement.executeQuery();
                if (!rs.next())
                {
                    statement.close();
                    throw new DaException("METHOD_NO_RESULTS");
                }
                // The package setters are used here, so loading never flags columns as changed,
                // and the setModified(false) after the finally block then clears any earlier
                // flags.
                setTitre(rs.getString(1));
                if (rs.wasNull())
                {
                    setTitre(null);
                }
                setEmail(rs.getString(2));
                if (rs.wasNull())
                {
                    setEmail(null);
                }
                setMailDate(rs.getDate(3));
                if (rs.wasNull())
                {
                    setMailDate(null);
                }
                setMailKey(rs.getString(4));
                if (rs.wasNull())
                {
                    setMailKey(null);
                }
                statement.close();
            }
            catch (SQLException ex)
            {
                throw new DaException("ERROR_IN_METHOD", "retrieve() ", ex);
            }
            finally
            {
                closeStatementQuietly();
                statement = null;
                setBusy(false);
            }
            setModified(false);
            // Unlike the write operations, which call fireStatement, a retrieve is reported
            // through fireSqlEvent.
            this.dispatcher.fireSqlEvent("retrieve()", null);
        }
        else
        {
            invokeRemote("retrieve()", new Object[]{});
        }
    }

    /**
     * Used by update() and updateWith() when the key's own modified flag is set, so that the
     * statement sets every non-key column.
     */
    void markAllChanged()
    {
        int i = 0;
        while (i < changedFlags.length)
        {
            changedFlags[i] = true;
            i = i + 1;
        }
    }

    /**
     * Replaces the key as a whole. The forwarder is repointed, the record is marked modified,
     * every entry of the new key's modified19 array is set true, and change events go out for
     * dataId and for each of the four key fields with their old and new values.
     */
    public void setDataId(AuthorKey value)
        throws DaException
    {
        // Refusing null keeps data non-null for every getter and for the old-value events below.
        if (value == null)
        {
            throw new DaException("CANT_SET_DATAID_NULL");
        }
        AuthorKey oldValue = data;
        data = value;
        dataBinding.setSource(data);
        // Marked modified before the events fire, so listeners already see isModified() as true.
        setModified(true);
        int i = 0;
        // The loop runs over the key just installed, so it is that key's flags that become true,
        // not those of the replaced one.
        while (i < data.modified19.length)
        {
            data.modified19[i] = true;
            i = i + 1;
        }
        firePropertyChange("dataId", oldValue, value);
        firePropertyChange("elemkey", oldValue.getElemKey(), value.getElemKey());
        firePropertyChange("name", oldValue.getName(), value.getName());
        firePropertyChange("firstname", oldValue.getFirstName(), value.getFirstName());
        firePropertyChange("typ", oldValue.getType(), value.getType());
    }

    /**
     * Affects every Author that has no connection of its own; passing null restores the fallback
     * to DbConnection.getDefault().
     */
    public static void setDefaultConnection(DbConnection value)
    {
        defaultConnection = value;
    }

    /**
     * The update* mutators are the edit path. Each sets its own changedFlags entry (index 1 here),
     * marks the record modified and fires the change event, whether or not enabled is set.
     */
    public void updateEmail(String value)
    {
        String old = email;
        changedFlags[1] = true;
        email = value;
        setModified(true);
        changeSupport.firePropertyChange("e_mail", old, value);
    }

    /**
     * Public key setters go straight to the AuthorKey; isModified consults that key's own modified
     * flag.
     */
    public void setElemkey(String value)
    {
        data.setElemKey(value);
    }

    public void setFirstName(String value)
    {
        data.setFirstName(value);
    }

    public void updateMailDate(Date value)
    {
        Date old = mailDate;
        changedFlags[2] = true;
        mailDate = value;
        setModified(true);
        changeSupport.firePropertyChange("maildate", old, value);
    }

    public void updateMailKey(String value)
    {
        String old = mailKey;
        changedFlags[3] = true;
        mailKey = value;
        setModified(true);
        changeSupport.firePropertyChange("mailkey", old, value);
    }

    /**
     * Clearing resets both the key's modified state and every changedFlags entry before the base
     * flag, so the next update() starts with no columns selected; setting true leaves the flags as
     * they are.
     */
    public void setModified(boolean modified)
    {
        if (!modified)
        {
            data.setModified(false);
            int i = 0;
            while (i < changedFlags.length)
            {
                changedFlags[i] = false;
                i = i + 1;
            }
        }
        super.setModified(modified);
    }

    public void setName(String value)
    {
        data.setName(value);
    }

    /**
     * The cast means any ObservableModel other than an AuthorKey fails with ClassCastException
     * before setDataId runs.
     */
    public void setData(ObservableModel value)
        throws DaException
    {
        setDataId(((AuthorKey) value));
    }

    /**
     * Normalizes the schema prefix. Null becomes empty, empty stays empty, and a non-empty value
     * gets a trailing dot if it lacks one, so "APP" and "APP." both yield the table APP.AUTHOR.
     */
    public static void setTablePrefix(String value)
    {
        if (value == null)
        {
            tablePrefix = "";
        }
        else if (value.equals(""))
        {
            tablePrefix = value;
        }
        else if (!value.endsWith("."))
        {
            tablePrefix = (value + ".");
        }
        else
        {
            tablePrefix = value;
        }
    }

    public void updateTitre(String value)
    {
        String old = titre;
        changedFlags[0] = true;
        titre = value;
        setModified(true);
        changeSupport.firePropertyChange("titre", old, value);
    }

    public void setTyp(String value)
    {
        data.setType(value);
    }

    /**
     * With key K1, NAME, FIRST, A and no column values, the result is
     * "K1.NAME.FIRST.A.null.null.null.null", because string concatenation prints null as null.
     */
    public String toString()
    {
        return joinFields(".");
    }

    public String joinFields(String delimiter)
    {
        return getElemkey() + delimiter + getName() + delimiter + getFirstName() +
            delimiter +
            getTyp() +
            delimiter +
            getTitre() +
            delimiter +
            getEmail() +
            delimiter +
            String.valueOf(getMailDate()) + delimiter + getMailKey();
    }

    /**
     * Writes only the non-key columns whose changedFlags entry is set and locates the row by the
     * current key. It refuses to run, with NO_CHANGES_MADE, when neither the record nor its key is
     * modified.
     */
    public void update()
        throws DaException
    {
        if (isLocal() || (!isRemote()))
        {
            try
            {
                if (getConnection() == null)
                {
                    throw new DaException("NO_CONNECT_EXIST");
                }
                // isModified also looks at the key, so a key change alone is enough to pass this
                // check.
                if (!isModified())
                {
                    throw new DaException("NO_CHANGES_MADE");
                }
                // Must happen before the SQL is built, since buildUpdateSql reads the same flags
                // array.
                if (data.getModified())
                {
                    markAllChanged();
                }
                // Placeholders are bound by position, so the binding order below has to match the
                // SQL that buildUpdateSql returns for the same flags: flagged columns in index
                // order, then ELEMKEY, NAME, FIRSTNAME, TYP.
                statement = getConnection().getJdbcConnection().prepareStatement(
                    statementBuilder.buildUpdateSql(getTablePrefix(), changedFlags));
                // The counter advances only for flagged columns. With just E_MAIL and MAILKEY
                // flagged, they take positions 1 and 2 and the key columns take 3 to 6.
                int i = 1;
                //setting column TITRE if changed
                if (changedFlags[0])
                {
                    if (getTitre() == null)
                    {
                        statement.setNull(i++, Types.VARCHAR);
                    }
                    else
                    {
                        if (getTitre().length() > 40)
                        {
                            throw new DaException("INVALID_LENGTH", "titre");
                        }
                        statement.setObject(i++, getTitre(), Types.VARCHAR);
                    }
                }
                //setting column E_MAIL if changed
                if (changedFlags[1])
                {
                    if (getEmail() == null)
                    {
                        statement.setNull(i++, Types.VARCHAR);
                    }
                    else
                    {
                        if (getEmail().length() > 70)
                        {
                            throw new DaException("INVALID_LENGTH", "e_mail");
                        }
                        statement.setObject(i++, getEmail(), Types.VARCHAR);
                    }
                }
                //setting column MAILDATE if changed
                if (changedFlags[2])
                {
                    if (getMailDate() == null)
                    {
                        statement.setNull(i++, Types.DATE);
                    }
                    else
                    {
                        statement.setDate(i++, getMailDate());
                    }
                }
                //setting column MAILKEY if changed
                if (changedFlags[3])
                {
                    if (getMailKey() == null)
                    {
                        statement.setNull(i++, Types.CHAR);
                    }
                    else
                    {
                        if (getMailKey().length() > 10)
                        {
                            throw new DaException("INVALID_LENGTH", "mailkey");
                        }
                        statement.setObject(i++, getMailKey(), Types.CHAR);
                    }
                }
                //setting compound key column ELEMKEY
                if (getElemkey() == null)
                {
                    throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
                }
                if (getElemkey().length() > 10)
                {
                    throw new DaException("INVALID_LENGTH", "elemkey");
                }
                statement.setObject(i++, getElemkey(), Types.CHAR);
                //setting compound key column NAME
                if (getName() == null)
                {
                    throw new DaException("COLUMN_NOT_NULLABLE", "name");
                }
                if (getName().length() > 40)
                {
                    throw new DaException("INVALID_LENGTH", "name");
                }
                statement.setObject(i++, getName(), Types.VARCHAR);
                //setting compound key column FIRSTNAME
                if (getFirstName() == null)
                {
                    throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
                }
                if (getFirstName().length() > 30)
                {
                    throw new DaException("INVALID_LENGTH", "firstname");
                }
                statement.setObject(i++, getFirstName(), Types.VARCHAR);
                //setting compound key column TYP
                if (getTyp() == null)
                {
                    throw new DaException("COLUMN_NOT_NULLABLE", "typ");
                }
                if (getTyp().length() > 1)
                {
                    throw new DaException("INVALID_LENGTH", "typ");
                }
                statement.setObject(i++, getTyp(), Types.CHAR);
                // None of the exits below closes the statement; closing is left to the finally
                // block.
                int result = statement.executeUpdate();
                if (result == 0)
                {
                    throw new DaException("METHOD_AFFCTD_NOROWS");
                }
                if (result > 1)
                {
                    throw new DaException("METHOD_AFFCTD_MULTROWS");
                }
            }
            catch (SQLException ex)
            {
                throw new DaException("ERROR_IN_METHOD", "update() ", ex);
            }
            finally
            {
                try
                {
                    // the statement is not prepared yet when an early check fails
                    if (statement != null)
                    {
                        statement.close();
                    }
                }
                catch (SQLException ex)
                {
                    throw new DaException("ERROR_IN_METHOD", "update() ", ex);
                }
                statement = null;
                setBusy(false);
            }
            // Clearing afterwards also resets changedFlags, so a second update() with no new edits
            // fails with NO_CHANGES_MADE.
            setModified(false);
            this.dispatcher.fireStatement("update()", null);
        }
        else
        {
            // Forwarded with null instead of an argument array; invokeMethod's update() branch
            // reads no arguments.
            invokeRemote("update()", null);
        }
    }

    /**
     * Moves the row to the key newDataId and writes the flagged column values, finding the row by
     * the current key. Only after the row-count checks pass does it adopt the new key in memory
     * through setDataId.
     */
    public void updateWith(AuthorKey newDataId)
        throws DaException
    {
        if (isLocal() || (!isRemote()))
        {
            try
            {
                if (getConnection() == null)
                {
                    throw new DaException("NO_CONNECT_EXIST");
                }
                // Checked before preparing, so a null key leaves statement null and the finally
                // block skips closing.
                if (newDataId == null)
                {
                    throw new DaException("CANT_SET_DATAID_NULL");
                }
                // Must run before buildFullUpdateSql reads changedFlags. With no flag set and an
                // unmodified key, only the eight key parameters are bound.
                if (data.getModified())
                {
                    markAllChanged();
                }
                // Binding order is new key, then flagged columns, then old key, and it has to
                // agree with buildFullUpdateSql. With all four flags set, the new key takes
                // positions 1 to 4, the columns 5 to 8 and the old key 9 to 12.
                statement = getConnection().getJdbcConnection().prepareStatement(
                    statementBuilder.buildFullUpdateSql(getTablePrefix(), changedFlags));
                int i = 1;
                //setting new compound key column ELEMKEY
                if (newDataId.getElemKey() == null)
                {
                    throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
                }
                if (newDataId.getElemKey().length() > 10)
                {
                    throw new DaException("INVALID_LENGTH", "elemkey");
                }
                statement.setObject(i++, newDataId.getElemKey(), Types.CHAR);
                //setting new compound key column NAME
                if (newDataId.getName() == null)
                {
                    throw new DaException("COLUMN_NOT_NULLABLE", "name");
                }
                if (newDataId.getName().length() > 40)
                {
                    throw new DaException("INVALID_LENGTH", "name");
                }
                statement.setObject(i++, newDataId.getName(), Types.VARCHAR);
                //setting new compound key column FIRSTNAME
                if (newDataId.getFirstName() == null)
                {
                    throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
                }
                if (newDataId.getFirstName().length() > 30)
                {
                    throw new DaException("INVALID_LENGTH", "firstname");
                }
                statement.setObject(i++, newDataId.getFirstName(), Types.VARCHAR);
                //setting new compound key column TYP
                if (newDataId.getType() == null)
                {
                    throw new DaException("COLUMN_NOT_NULLABLE", "typ");
                }
                if (newDataId.getType().length() > 1)
                {
                    throw new DaException("INVALID_LENGTH", "typ");
                }
                statement.setObject(i++, newDataId.getType(), Types.CHAR);
                //setting column TITRE if changed
                if (changedFlags[0])
                {
                    if (getTitre() == null)
                    {
                        statement.setNull(i++, Types.VARCHAR);
                    }
                    else
                    {
                        if (getTitre().length() > 40)
                        {
                            throw new DaException("INVALID_LENGTH", "titre");
                        }
                        statement.setObject(i++, getTitre(), Types.VARCHAR);
                    }
                }
                //setting column E_MAIL if changed
                if (changedFlags[1])
                {
                    if (getEmail() == null)
                    {
                        statement.setNull(i++, Types.VARCHAR);
                    }
                    else
                    {
                        if (getEmail().length() > 70)
                        {
                            throw new DaException("INVALID_LENGTH", "e_mail");
                        }
                        statement.setObject(i++, getEmail(), Types.VARCHAR);
                    }
                }
                //setting column MAILDATE if changed
                if (changedFlags[2])
                {
                    if (getMailDate() == null)
                    {
                        statement.setNull(i++, Types.DATE);
                    }
                    else
                    {
                        statement.setDate(i++, getMailDate());
                    }
                }
                //setting column MAILKEY if changed
                if (changedFlags[3])
                {
                    if (getMailKey() == null)
                    {
                        statement.setNull(i++, Types.CHAR);
                    }
                    else
                    {
                        if (getMailKey().length() > 10)
                        {
                            throw new DaException("INVALID_LENGTH", "mailkey");
                        }
                        statement.setObject(i++, getMailKey(), Types.CHAR);
                    }
                }
                //setting old compound key column ELEMKEY
                if (getElemkey() == null)
                {
                    throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
                }
                if (getElemkey().length() > 10)
                {
                    throw new DaException("INVALID_LENGTH", "elemkey");
                }
                statement.setObject(i++, getElemkey(), Types.CHAR);
                //setting old compound key column NAME
                if (getName() == null)
                {
                    throw new DaException("COLUMN_NOT_NULLABLE", "name");
                }
                if (getName().length() > 40)
                {
                    throw new DaException("INVALID_LENGTH", "name");
                }
                statement.setObject(i++, getName(), Types.VARCHAR);
                //setting old compound key column FIRSTNAME
                if (getFirstName() == null)
                {
                    throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
                }
                if (getFirstName().length() > 30)
                {
                    throw new DaException("INVALID_LENGTH", "firstname");
                }
                statement.setObject(i++, getFirstName(), Types.VARCHAR);
                //setting old compound key column TYP
                if (getTyp() == null)
                {
                    throw new DaException("COLUMN_NOT_NULLABLE", "typ");
                }
                if (getTyp().length() > 1)
                {
                    throw new DaException("INVALID_LENGTH", "typ");
                }
                statement.setObject(i++, getTyp(), Types.CHAR);
                int result = statement.executeUpdate();
                if (result == 0)
                {
                    throw new DaException("METHOD_AFFCTD_NOROWS");
                }
                if (result > 1)
                {
                    throw new DaException("METHOD_AFFCTD_MULTROWS");
                }
                // The in-memory key switches only after exactly one row was updated. setDataId
                // marks the record modified and fires the key events, and the setModified(false)
                // after the finally block then clears the modified state and flags.
                setDataId(newDataId);
            }
            catch (SQLException ex)
            {
                throw new DaException("ERROR_IN_METHOD", "update(dataId) ", ex);
            }
            finally
            {
                try
                {
                    // the statement is not prepared yet when an early check fails
                    if (statement != null)
                    {
                        statement.close();
                    }
                }
                catch (SQLException ex)
                {
                    throw new DaException("ERROR_IN_METHOD", "update(dataId) ", ex);
                }
                statement = null;
                setBusy(false);
            }
            setModified(false);
            this.dispatcher.fireStatement("update(dataId)", null);
        }
        else
        {
            // The new key travels as the single argument, which invokeMethod casts back to
            // AuthorKey.
            invokeRemote("update(dataId)", new Object[]{
                    newDataId
                });
        }
    }

    /**
     * Rewrites all four non-key columns from the current fields, regardless of changedFlags and
     * without requiring any modification, and locates the row by the current key. Positions 1 to 4
     * are the columns and 5 to 8 the key.
     */
    public void updateAll()
        throws DaException
    {
        if (isLocal() || (!isRemote()))
        {
            try
            {
                if (getConnection() == null)
                {
                    throw new DaException("NO_CONNECT_EXIST");
                }
                statement = getConnection().getJdbcConnection().
                    prepareStatement(
                    "UPDATE " +
                    getTablePrefix() +
                    "AUTHOR SET " +
                    "                   TITRE = ?, " +
                    "                   E_MAIL = ?, " +
                    "                   MAILDATE = ?, " +
                    "                   MAILKEY = ?" +
                    "         WHERE " +
                    "             ELEMKEY = ? AND " +
                    "             NAME = ? AND " +
                    "             FIRSTNAME = ? AND " +
                    "             TYP = ? ");
                //setting column TITRE
                if (getTitre() == null)
                {
                    statement.setNull(1, Types.VARCHAR);
                }
                else
                {
                    if (getTitre().length() > 40)
                    {
                        throw new DaException("INVALID_LENGTH", "titre");
                    }
                    statement.setObject(1, getTitre(), Types.VARCHAR);
                }
                //setting column E_MAIL
                if (getEmail() == null)
                {
                    statement.setNull(2, Types.VARCHAR);
                }
                else
                {
                    if (getEmail().length() > 70)
                    {
                        throw new DaException("INVALID_LENGTH", "e_mail");
                    }
                    statement.setObject(2, getEmail(), Types.VARCHAR);
                }
                //setting column MAILDATE
                if (getMailDate() == null)
                {
                    statement.setNull(3, Types.DATE);
                }
                else
                {
                    statement.setDate(3, getMailDate());
                }
                //setting column MAILKEY
                if (getMailKey() == null)
                {
                    statement.setNull(4, Types.CHAR);
                }
                else
                {
                    if (getMailKey().length() > 10)
                    {
                        throw new DaException("INVALID_LENGTH", "mailkey");
                    }
                    statement.setObject(4, getMailKey(), Types.CHAR);
                }
                //setting parameter elemkey
                if (getElemkey() == null)
                {
                    throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
                }
                if (getElemkey().length() > 10)
                {
                    throw new DaException("INVALID_LENGTH", "elemkey");
                }
                statement.setObject(5, getElemkey(), Types.CHAR);
                //setting parameter name
                if (getName() == null)
                {
                    throw new DaException("COLUMN_NOT_NULLABLE", "name");
                }
                if (getName().length() > 40)
                {
                    throw new DaException("INVALID_LENGTH", "name");
                }
                statement.setObject(6, getName(), Types.VARCHAR);
                //setting parameter firstname
                if (getFirstName() == null)
                {
                    throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
                }
                if (getFirstName().length() > 30)
                {
                    throw new DaException("INVALID_LENGTH", "firstname");
                }
                statement.setObject(7, getFirstName(), Types.VARCHAR);
                //setting parameter typ
                if (getTyp() == null)
                {
                    throw new DaException("COLUMN_NOT_NULLABLE", "typ");
                }
                if (getTyp().length() > 1)
                {
                    throw new DaException("INVALID_LENGTH", "typ");
                }
                statement.setObject(8, getTyp(), Types.CHAR);
                int result = statement.executeUpdate();
                if (result == 0)
                {
                    statement.close();
                    throw new DaException("METHOD_AFFCTD_NOROWS");
                }
                if (result > 1)
                {
                    statement.close();
                    throw new DaException("METHOD_AFFCTD_MULTROWS");
                }
                statement.close();
            }
            catch (SQLException ex)
            {
                throw new DaException("ERROR_IN_METHOD", "updateAll() ", ex);
            }
            finally
            {
                closeStatementQuietly();
                statement = null;
                setBusy(false);
            }
            // Clearing after updateAll also drops any pending changedFlags, since every column was
            // just written.
            setModified(false);
            this.dispatcher.fireStatement("updateAll()", null);
        }
        else
        {
            invokeRemote("updateAll()", new Object[]{});
        }
    }

    /**
     * Runs once when the class loads. The builder receives the table name, the key columns, and
     * the data columns in the same order as the changedFlags indices. The prefix starts empty, so
     * statements name plain AUTHOR until setTablePrefix is called.
     */
    static
    {
        statementBuilder = new UpdateSqlBuilder("AUTHOR", new String[]
            {
                "ELEMKEY", "NAME", "FIRSTNAME", "TYP"
            }, new String[]
            {
                "TITRE", "E_MAIL", "MAILDATE", "MAILKEY"
            }, new String[]
            {
                "ELEMKEY", "NAME", "FIRSTNAME", "TYP"
            }, null);
        tablePrefix = "";
    }
}
