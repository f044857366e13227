/*
 * Maps one row of the TASK table, keyed by a single PRIMKEY value held in a PrimaryKey object,
 * onto six cached column values, and moves them to and from the database over JDBC. Loading goes
 * through retrieve, which fills the cache with the package-private setters without marking edits.
 * Edits go through the change methods, which set a per-column flag in changed and mark the record
 * dirty. add, updateAll, update and deleteRecord validate and bind values, check that exactly one
 * row was affected, then clear the dirty state and notify the dispatcher; for a remote record they
 * forward the command by name instead. The table prefix and a default connection are static and so
 * are shared by every instance.
 */
package app.task5;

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
 * Data object for a row of the TASK table.
 */
public class TaskRecord extends BaseRecord implements Cloneable, Serializable  {
    ////////////////////////////////////////////////////////////////////////
    //FIELDS
    ////////////////////////////////////////////////////////////////////////
    private static DbConnection defaultConnection                   = null;

    /**
     * Prefix put in front of the table name in the statements.
     */
    private static String tablePrefix = "";

    /**
     * Primary key of this record.
     */
    private PrimaryKey dataId;
    /**
     * Transient, so it is not serialized; the constructor builds it and setDataId either
     * re-sources it or rebuilds it when it is null, as it is after deserialization.
     */
    private transient PropertyForwarder sync;

    /**
     * Cache of values
     */
    private String state                                            = null;
    /**
     * Cached column values for the row; null stands for SQL NULL both when loaded by retrieve and
     * when bound by the write methods.
     */
    private Date startDate                                          = null;
    private Date endDate                                            = null;
    private String title                                            = null;
    private String description                                      = null;
    private String result                                           = null;

    /**
     * One flag per non-key column, in the schema's column order: 0 ETAT, 1 DEBUT, 2 FIN, 3
     * INTITULE, 4 DESCRIPTION, 5 RESULTAT. The change methods set single flags, markAllChanged
     * sets all of them, setModified(false) clears them, and update() binds parameters only for the
     * flags that are set.
     */
    boolean[] changed    = new boolean[] {   false, false, false,
            false, false, false };

    ////////////////////////////////////////////////////////////////////////
    //STATIC DEFINITIONS
    ////////////////////////////////////////////////////////////////////////
    static UpdateSqlBuilder schema = new UpdateSqlBuilder( "TASK",
            new String[] { "PRIMKEY" },
            new String[] { "ETAT", "DEBUT", "FIN", "INTITULE", "DESCRIPTION", "RESULTAT" },
            new String[] { "PRIMKEY" }, null );


    ////////////////////////////////////////////////////////////////////////
    //CONSTRUCTORS
    ////////////////////////////////////////////////////////////////////////
    public TaskRecord() {
        // With both arguments null, the full constructor creates a fresh PrimaryKey and the
        // connection is resolved later through getConnection's fallbacks.
        this( null, null );
    }

    public TaskRecord( DbConnection cnt ) {
        this( null, cnt );
    }

    public TaskRecord( PrimaryKey primKey ) {
        this( primKey, null );
    }

    /**
     * A null key is replaced by a new empty PrimaryKey, so dataId is never null after
     * construction; the forwarder is built last because it needs the final key and this record.
     */
    public TaskRecord( PrimaryKey primKey, DbConnection cnt ) {
        super( cnt );
        if ( primKey == null )
            dataId = new PrimaryKey();
        else
            dataId = primKey;
        sync = new PropertyForwarder( dataId, this );
    }

    /**
     * Dispatches a command name to the matching method. The names are the same strings the remote
     * branches pass to invokeRemote, so a forwarded call lands here. "delete()" runs deleteRecord,
     * "update(dataId)" expects the new key in args[0], and an unknown name does nothing without
     * error. cmd must not be null, because equals is called on it.
     */
    public void invokeMethod( String cmd, Object[] args )
            throws Exception {
        if ( cmd.equals( "retrieve()" ) )
            retrieve();

        else if ( cmd.equals( "add()" ) )
            add();

        else if ( cmd.equals( "delete()" ) )
            deleteRecord();

        else if ( cmd.equals( "updateAll()" ) )
            updateAll();

        else if ( cmd.equals( "update(dataId)" ) )
            update((PrimaryKey)args[0]);

        else if ( cmd.equals( "update()"  ) )
            update();
    }

    //////////////////////////////////////////////////////////////////////////
    //SUPPORT METHODS
    //////////////////////////////////////////////////////////////////////////
    protected StatementEventDispatcher getListener() {
        // Write methods report through fireStatement on this dispatcher and retrieve reports
        // through fireSqlEvent.
        return dispatcher;
    }

    /**
     * Unlike getConnection, this skips the instance's own connection: the class default comes
     * first, then the global DbConnection default.
     */
    protected static DbConnection getConnectionOrDefault() {
        return defaultConnection != null ? defaultConnection : DbConnection.getDefault();
    }

    /**
     * Only forwards to the base class; each local database method calls it with false in its
     * finally block, so busy is reset whether or not the statement succeeded.
     */
    protected void setBusy( boolean b ) {
        super.setBusy(b);
    }

    ////////////////////////////////////////////////////////////////////////
    //REDUCED MUTATOR DEFINITIONS
    ////////////////////////////////////////////////////////////////////////

    void setStartDate( Date date )        {
        // The reduced setters are used when loading from the database. They never set a changed
        // flag or the dirty flag, so loaded values are not seen as edits. Events are sent only
        // while enabled is on.
        if ( enabled ) {
            Date old = startDate;
            startDate = date;
            // Property names are the lowercase column names (debut, fin, etat, intitule,
            // description, resultat), the same names the change methods fire, so a listener sees
            // one name per column whether the value was loaded or edited.
            changeSupport.firePropertyChange( "debut", old, date );
        } else{ startDate = date; }
    }
    void setDescription( String val )     {
        if ( enabled ) {
            String old = description;
            description = val;
            changeSupport.firePropertyChange( "description", old, val );
        } else { description = val; }
    }
    void setState( String val )           {
        if ( enabled ) {
            String old = state;
            state = val;
            changeSupport.firePropertyChange( "etat", old, val );
        } else{ state = val; }
    }

    void setEndDate( Date date )          {
        if ( enabled ) {
            Date old = endDate;
            endDate = date;
            changeSupport.firePropertyChange( "fin", old, date );
        } else{ endDate = date; }
    }

    void setTitle( String val )           {
        if ( enabled ) {
            String old = title;
            title = val;
            changeSupport.firePropertyChange( "intitule", old, val );
        } else{ title = val; }
    }

    /**
     * Unlike the other reduced setters this one has no enabled check; it writes straight into the
     * key object.
     */
    void setPrimkey( String val )             { dataId.setPrimkey( val );}

    void setResult( String val )          {
        if ( enabled ) {
            String old = result;
            result = val;
            changeSupport.firePropertyChange( "resultat", old, val );
        } else{ result = val; }
    }

    /**
     * Inserts all seven columns in one statement. Every check runs after the statement is prepared
     * but before executeUpdate, so a rejected value throws DaException inside the try and the
     * finally still closes the statement and clears busy. Required values are primkey, etat, debut
     * and fin; intitule, description and resultat may be null and are then bound as SQL NULL.
     */
    public void add()
            throws DaException {
        // Insert the data contained within this dataObject to the specified table.
        if ( isLocal() || !isRemote() ) {
            try {
                if ( getConnection() == null )
                    throw new DaException( "NO_CONNECT_EXIST" );
                statement = getConnection().getJdbcConnection().prepareStatement(
                        "INSERT INTO " + getTablePrefix() + "TASK ("
                                + "                   PRIMKEY,"
                                + "                   ETAT,"
                                + "                   DEBUT,"
                                + "                   FIN,"
                                + "                   INTITULE,"
                                + "                   DESCRIPTION,"
                                + "                   RESULTAT )"
                                + "           VALUES (?,"
                                + "                   ?,"
                                + "                   ?,"
                                + "                   ?,"
                                + "                   ?,"
                                + "                   ?,"
                                + "                   ?) " );
                // Lengths are checked on the Java string before binding: primkey up to 10
                // characters, etat up to 1, the three text columns up to 255. For example a state
                // of "AB" has length 2 and throws INVALID_LENGTH for etat.
                if ( getPrimkey() == null ) throw new DaException( "COLUMN_NOT_NULLABLE",
                        "primkey" );
                if ( getPrimkey().length() > 10 ) throw new DaException( "INVALID_LENGTH", "primkey" );
                statement.setObject( 1, getPrimkey(), Types.CHAR );
                if ( getState() == null ) throw new DaException( "COLUMN_NOT_NULLABLE",
                        "etat" );
                if ( getState().length() > 1 ) throw new DaException( "INVALID_LENGTH", "etat" );
                statement.setObject( 2, getState(), Types.CHAR );
                if ( getStartDate() == null ) throw new DaException( "COLUMN_NOT_NULLABLE",
                        "debut" );
                statement.setDate(3, getStartDate());
                if ( getEndDate() == null ) throw new DaException( "COLUMN_NOT_NULLABLE",
                        "fin" );
                statement.setDate(4, getEndDate());
                if ( getTitle() == null )
                    statement.setNull( 5, Types.VARCHAR );
                else {
                    if ( getTitle().length() > 255 ) throw new DaException( "INVALID_LENGTH", "intitule" );
                    statement.setObject( 5, getTitle(), Types.VARCHAR );
                }
                if ( getDescription() == null )
                    statement.setNull( 6, Types.VARCHAR );
                else {
                    if ( getDescription().length() > 255 ) throw new DaException( "INVALID_LENGTH", "description" );
                    statement.setObject( 6, getDescription(), Types.VARCHAR );
                }
                if ( getResult() == null )
                    statement.setNull( 7, Types.VARCHAR );
                else {
                    if ( getResult().length() > 255 ) throw new DaException( "INVALID_LENGTH", "resultat" );
                    statement.setObject( 7, getResult(), Types.VARCHAR );
                }
                // Exactly one affected row counts as success; 0 or more than 1 throws, and because
                // the throw leaves the try, setModified(false) and the event below are skipped.
                int affected = statement.executeUpdate();
                if ( affected == 0 ) {
                    statement.close();
                    throw new DaException( "METHOD_AFFCTD_NOROWS" );
                } else if ( affected > 1 ) {
                    statement.close();
                    throw new DaException( "METHOD_AFFCTD_MULTROWS" );
                }
                statement.close();
            } catch ( SQLException sq ) {
                // SQLException is wrapped together with the method name, so callers only have to
                // handle DaException.
                throw new DaException( "ERROR_IN_METHOD",
                        "add() ", sq );
            } finally{
                closeStatementQuietly();
                statement = null;
                setBusy(false);
            }
            // Reached only on success: clears the changed flags and the key's modified flag, so
            // the cached values now count as matching the inserted row.
            setModified(false);
            dispatcher.fireStatement( "add()", null );
        } else {
            // Remote record: the command travels by name with no arguments and is handled on the
            // other side through invokeMethod's name matching.
            invokeRemote( "add()", new Object[]{  } );
        }
    }


    /**
     * Creates a copy of this intance and returns it
     *
     * @return A cloned version of this object, primkeyed the same.
     */
    public Object clone() {
        // The key is cloned so the copy can change its key without touching this one, and the copy
        // gets this record's own connection rather than a resolved default. Only the six column
        // values are copied; the copy's changed flags start all false from the field initializer.
        TaskRecord obj = new TaskRecord(
                (PrimaryKey)dataId.clone(), this.getOwnConnection() );
        obj.state = state;
        obj.startDate = startDate;
        obj.endDate = endDate;
        obj.title = title;
        obj.description = description;
        obj.result = result;
        return obj;
    }

    /**
     * Deletes the row matching the current key; only the key is validated and bound. On success
     * the dirty state is cleared and a "delete()" statement event is fired.
     */
    public void deleteRecord() throws DaException {
        if ( isLocal() || !isRemote() ) {
            try {
                if ( getConnection() == null )
                    throw new DaException( "NO_CONNECT_EXIST" );
                statement = getConnection().getJdbcConnection().prepareStatement(
                        "DELETE FROM " + getTablePrefix() + "TASK WHERE "
                                + "             PRIMKEY = ? " );
                if ( getPrimkey() == null ) throw new DaException( "COLUMN_NOT_NULLABLE",
                        "primkey" );
                if ( getPrimkey().length() > 10 ) throw new DaException( "INVALID_LENGTH", "primkey" );
                statement.setObject( 1, getPrimkey(), Types.CHAR );
                int affected = statement.executeUpdate();
                if ( affected == 0 ) {
                    statement.close();
                    throw new DaException( "METHOD_AFFCTD_NOROWS" );
                } else if ( affected > 1 ) {
                    statement.close();
                    throw new DaException( "METHOD_AFFCTD_MULTROWS" );
                }
                statement.close();
            } catch ( SQLException sq ) {
                throw new DaException( "ERROR_IN_METHOD",
                        "delete() ", sq );
            } finally{
                closeStatementQuietly();
                statement = null;
                setBusy(false);
            }
            setModified(false);
            dispatcher.fireStatement( "delete()", null );
        } else
            invokeRemote( "delete()", new Object[]{ } );
    }

    /**
     * Two records are equal when their keys are equal and each of the six cached values matches.
     * Each block first tests reference identity, which also covers both being null; if they
     * differ, a null on either side means unequal, otherwise String or Date equals decides.
     * Changed flags, dirty state and connection are not compared.
     */
    public boolean equals( Object obj ) {
        if ( !( obj instanceof TaskRecord ) ) return false;
        TaskRecord inst = (TaskRecord)obj;
        if ( !dataId.equals( inst.getDataId() ) ) return false;
        if( state != inst.getState() ){
            if( state == null || inst.getState() == null ) return false;
            if( !state.equals( inst.getState() ) ) return false;
        }
        if( startDate != inst.getStartDate() ){
            if( startDate == null || inst.getStartDate() == null ) return false;
            if( !startDate.equals( inst.getStartDate() ) ) return false;
        }
        if( endDate != inst.getEndDate() ){
            if( endDate == null || inst.getEndDate() == null ) return false;
            if( !endDate.equals( inst.getEndDate() ) ) return false;
        }
        if( title != inst.getTitle() ){
            if( title == null || inst.getTitle() == null ) return false;
            if( !title.equals( inst.getTitle() ) ) return false;
        }
        if( description != inst.getDescription() ){
            if( description == null || inst.getDescription() == null ) return false;
            if( !description.equals( inst.getDescription() ) ) return false;
        }
        if( result != inst.getResult() ){
            if( result == null || inst.getResult() == null ) return false;
            if( !result.equals( inst.getResult() ) ) return false;
        }
        return true;
    }

    /**
     * Order is column order: key first, then etat, debut, fin, intitule, description, resultat,
     * the same order as the INSERT parameters.
     */
    public Object[] getValues() {
        return new java.lang.Object[] {    getPrimkey(),
                getState(),
                getStartDate(),
                getEndDate(),
                getTitle(),
                getDescription(),
                getResult()};
    }

    /**
     * Dates are turned into text by concatenation, so a null date becomes the string "null" while
     * a null text column stays a Java null. For a record with key "K1", state "O" and no dates,
     * the third and fourth entries are "null".
     */
    public String[] getValuesAsStrings() {
        return new String[] {    getPrimkey(),
                getState(),
                getStartDate()+"",
                getEndDate()+"",
                getTitle(),
                getDescription(),
                getResult()};
    }

    /**
     * Resolves in three steps: the instance's own connection, then the class-wide default set
     * through setDefaultConnection, then DbConnection.getDefault(). Every local database method
     * checks the result for null and throws NO_CONNECT_EXIST.
     */
    public DbConnection getConnection() {
        if( getOwnConnection() != null ) return getOwnConnection();
        if( getDefaultConnection() != null ) return getDefaultConnection();
        return DbConnection.getDefault();
    }

    public PrimaryKey getDataId() {
        return dataId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public static DbConnection getDefaultConnection() {
        return defaultConnection;
    }

    public String getDescription() {
        return description;
    }

    public String getState() {
        return state;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getTitle() {
        return title;
    }


    /**
     * Returns the live key object, not a copy, so changes made through it act on this record's key
     * and its modified flag.
     */
    public ObservableModel asDataObject() {
        return dataId;
    }

    public String getPrimkey() {
        return dataId.getPrimkey();
    }

    public static String getTablePrefix() {
        return tablePrefix;
    }

    public String getResult() {
        return result;
    }

    /**
     * These capability answers are fixed constants and do not depend on the record's current
     * values or state.
     */
    public boolean isSelectable() {
        return true;
    }

    public boolean isTransient() {
        return false;
    }

    public boolean isPersistent() {
        return true;
    }

    public boolean isUpdatable() {
        return false;
    }

    public boolean isDeletable() {
        return false;
    }

    public boolean isInsertable() {
        return true;
    }

    /**
     * A change to the key alone, with no column edited, still counts as modified; update() relies
     * on this so that a key-only change passes its NO_CHANGES_MADE check.
     */
    public boolean isModified() {
        return super.isModified() || dataId.getModified();
    }

    public boolean isReadOnly() {
        return false;
    }

    public boolean isCached() {
        return false;
    }

    public boolean isVisible() {
        return true;
    }

    /**
     * Reads the six non-key columns for the current key and stores them through the
     * package-private setters, so the changed flags are not touched and events fire only while
     * enabled is on. Afterwards setModified(false) clears all flags, so the loaded values count as
     * unedited.
     */
    public void retrieve()
            throws DaException {
        // Execute a query that will result in retrieving a single record.
        if ( isLocal() || !isRemote() ) {
            try {
                if ( getConnection() == null )
                    throw new DaException( "NO_CONNECT_EXIST" );

                statement = getConnection().getJdbcConnection().prepareStatement(
                        "SELECT              ETAT,"
                                + "             DEBUT,"
                                + "             FIN,"
                                + "             INTITULE,"
                                + "             DESCRIPTION,"
                                + "             RESULTAT"
                                + "         FROM " + getTablePrefix() + "TASK WHERE "
                                + "             PRIMKEY = ? " );
                if ( getPrimkey() == null ) throw new DaException( "COLUMN_NOT_NULLABLE",
                        "primkey" );
                if ( getPrimkey().length() > 10 ) throw new DaException( "INVALID_LENGTH", "primkey" );
                statement.setObject( 1, getPrimkey(), Types.CHAR );

                ResultSet result = statement.executeQuery();
                // Only the first row is read; no row closes the statement and throws
                // METHOD_NO_RESULTS.
                if ( result.next() ) {
                    setState( result.getString( 1 ) );
                    // wasNull refers to the column read just before it; on SQL NULL the field is
                    // set to null explicitly.
                    if ( result.wasNull() ) setState( null );
                    setStartDate( result.getDate( 2 ) );
                    if ( result.wasNull() ) setStartDate( null );
                    setEndDate( result.getDate( 3 ) );
                    if ( result.wasNull() ) setEndDate( null );
                    setTitle( result.getString( 4 ) );
                    if ( result.wasNull() ) setTitle( null );
                    setDescription( result.getString( 5 ) );
                    if ( result.wasNull() ) setDescription( null );
                    setResult( result.getString( 6 ) );
                    if ( result.wasNull() ) setResult( null );
                    statement.close();
                } else {
                    statement.close();
                    throw new DaException( "METHOD_NO_RESULTS" );
                }
            } catch ( SQLException sq ) {
                throw new DaException( "ERROR_IN_METHOD",
                        "retrieve() ", sq );
            }  finally{
                closeStatementQuietly();
                statement = null;
                setBusy(false);
            }
            setModified(false);
            // Reads notify through fireSqlEvent, while the write methods use fireStatement.
            dispatcher.fireSqlEvent( "retrieve()", null );
        } else
            invokeRemote( "retrieve()", new Object[] { } );


    }

    /**
     * Sets all six flags so the next partial update writes every column; the update methods call
     * it when the key itself has changed. The loop does its work in the update clause and has an
     * empty body.
     */
    void markAllChanged() {
        for( int i = 0; i < changed.length; changed[i] = true, i++ );
    }


    /**
     * Replaces the key object, repoints the forwarder at it and marks the record dirty. Every
     * entry of the new key's modified6 array is set as well. Two events fire: one for the whole
     * key object and one for the primkey value, taken from the old and new objects. The old key is
     * read after the swap, which works because dataId is never null.
     */
    public void setDataId( PrimaryKey val ) throws DaException {
        if ( val == null ) throw new DaException(
                "CANT_SET_DATAID_NULL" );
        PrimaryKey old = dataId;
        dataId = val;
        if ( sync == null ) sync = new PropertyForwarder( dataId, this );
        else sync.setSource( dataId );
        setModified( true );
        for ( int i = 0; i < dataId.modified6.length; i++ ) dataId.modified6[i] = true;
        firePropertyChange( "dataId", old, val );
        firePropertyChange( "primkey", old.getPrimkey(), val.getPrimkey() );
    }



    /**
     * Editing setter: records the change in changed[1], the DEBUT slot, marks the record dirty and
     * fires the event unconditionally, unlike the reduced setter which depends on enabled.
     */
    public void changeStartDate( Date val )        {
        Date old = startDate;
        changed[1] = true;
        startDate = val;
        setModified( true );
        changeSupport.firePropertyChange( "debut", old, val );
    }

    /**
     * Static, so the connection applies to every TaskRecord without its own connection; setting
     * null makes getConnection fall back to DbConnection.getDefault().
     */
    public static void setDefaultConnection( DbConnection value ) {
        defaultConnection = value;
    }


    /**
     * Editing setter for DESCRIPTION, slot 4 of changed; marks the record dirty and fires the
     * event.
     */
    public void changeDescription( String val )     {

        String old = description;
        changed[4] = true;
        description = val;
        setModified( true );
        changeSupport.firePropertyChange( "description", old, val );
    }

    /**
     * Editing setter for ETAT, slot 0 of changed; marks the record dirty and fires the event.
     */
    public void changeState( String val )           {

        String old = state;
        changed[0] = true;
        state = val;
        setModified( true );
        changeSupport.firePropertyChange( "etat", old, val );
    }



    /**
     * Editing setter for FIN, slot 2 of changed; marks the record dirty and fires the event.
     */
    public void changeEndDate( Date val )          {

        Date old = endDate;
        changed[2] = true;
        endDate = val;
        setModified( true );
        changeSupport.firePropertyChange( "fin", old, val );
    }

    /**
     * Editing setter for INTITULE, slot 3 of changed; marks the record dirty and fires the event.
     */
    public void changeTitle( String val )           {

        String old = title;
        changed[3] = true;
        title = val;
        setModified( true );
        changeSupport.firePropertyChange( "intitule", old, val );
    }





    /**
     * Clearing also resets the key's modified flag and all six changed flags, so the next update()
     * starts from nothing; setting true only marks the base record dirty and leaves the flags
     * alone.
     */
    public void setModified( boolean val ) {
        if ( val == false ) {
            dataId.setModified( false );
            for ( int i = 0; i < changed.length; i++ ) changed[i] = false;
        }
        super.setModified(val);
    }



    /**
     * The argument must be a PrimaryKey; any other ObservableModel fails the cast with
     * ClassCastException before setDataId runs.
     */
    public void setDataObject( ObservableModel val ) throws DaException {
        setDataId( (PrimaryKey)val );
    }


    /**
     * Sets the primkey column to a new
     * value through the dataId.
     */
    public void updatePrimkey( String val )             {
        // Delegates to the key object; whatever marking or event results is decided by PrimaryKey,
        // not by this record.
        dataId.updatePrimkey( val );
    }

    /**
     * Set table prefix for class
     *
     * @param tablePrefix
     * The table prefix string that
     * is used to prefix the table
     * name with a schema or alias
     * or combinations that is valid
     * for the specific database
     * used. If the prefix null, the
     * prefix is set to the empty
     * string. If the prefix does
     * not end with a period, then
     * one is added automatically.
     */
    public static void setTablePrefix( String tablePrefix ) {
        // Examples: null gives "", "" stays "", "SALES" becomes "SALES." and "SALES." is kept. The
        // value is static and is read each time a statement is built, so changing it affects every
        // later statement of every instance.
        if ( tablePrefix == null ) TaskRecord.tablePrefix = "";
        else if ( tablePrefix.equals( "" ) ) TaskRecord.tablePrefix = tablePrefix;
        else if ( !tablePrefix.endsWith(
                "." ) ) TaskRecord.tablePrefix = tablePrefix + ".";
        else TaskRecord.tablePrefix = tablePrefix;
    }


    /**
     * Editing setter for RESULTAT, slot 5 of changed; marks the record dirty and fires the event.
     */
    public void changeResult( String val )          {
        String old = result;
        changed[5] = true;
        result = val;
        setModified( true );
        changeSupport.firePropertyChange( "resultat", old, val );
    }



    /**
     * With the "." separator, a record with key "K1", state "O" and nothing else set gives
     * "K1.O.null.null.null.null.null", because null values are concatenated as "null".
     */
    public String toString() {
        return toStringWith(".");
    }

    public String toStringWith( String separator ) {
        return getPrimkey() + separator + getState()
                + separator + getStartDate() + separator + getEndDate()
                + separator + getTitle() + separator + getDescription()
                + separator + getResult();
    }

    /**
     * Partial update: only columns whose changed flag is set are written. It refuses to run when
     * nothing is modified, and a modified key marks every column first. The SQL text comes from
     * schema.buildUpdateSql using the same flags, so the binding below must walk the flags in the
     * builder's column order, with the key bound last.
     */
    public void update()
            throws DaException {
        // Perform an updating operation that uses only the changed query clauses to update the table.
        if ( isLocal() || !isRemote() ) {
            try {
                if ( getConnection() == null )
                    throw new DaException( "NO_CONNECT_EXIST" );
                if ( !isModified() )
                    throw new DaException( "NO_CHANGES_MADE" );
                if ( dataId.getModified() ) markAllChanged();
                // The flags are passed after markAllChanged may have set them, so the SQL text and
                // the binding below see the same flags.
                statement = getConnection().getJdbcConnection().prepareStatement( schema.buildUpdateSql( getTablePrefix(), changed ) );
                // Worked example: after only changeTitle the flags are [F,F,F,T,F,F]; the title
                // binds to parameter 1 and the key to parameter 2.
                int idx = 1;
                if ( changed[0] ) {
                    if ( getState() == null ) throw new DaException( "COLUMN_NOT_NULLABLE",
                            "etat" );
                    if ( getState().length() > 1 ) throw new DaException( "INVALID_LENGTH", "etat" );
                    statement.setObject( idx++, getState(), Types.CHAR );
                }
                if ( changed[1] ) {
                    if ( getStartDate() == null ) throw new DaException( "COLUMN_NOT_NULLABLE",
                            "debut" );
                    statement.setDate( idx++, getStartDate() );
                }
                if ( changed[2] ) {
                    if ( getEndDate() == null ) throw new DaException( "COLUMN_NOT_NULLABLE",
                            "fin" );
                    statement.setDate( idx++, getEndDate() );
                }
                if ( changed[3] ) {
                    if ( getTitle() == null )
                        statement.setNull( idx++, Types.VARCHAR );
                    else {
                        if ( getTitle().length() > 255 ) throw new DaException( "INVALID_LENGTH", "intitule" );
                        statement.setObject( idx++, getTitle(), Types.VARCHAR );
                    }
                }
                if ( changed[4] ) {
                    if ( getDescription() == null )
                        statement.setNull( idx++, Types.VARCHAR );
                    else {
                        if ( getDescription().length() > 255 ) throw new DaException( "INVALID_LENGTH", "description" );
                        statement.setObject( idx++, getDescription(), Types.VARCHAR );
                    }
                }
                if ( changed[5] ) {
                    if ( getResult() == null )
                        statement.setNull( idx++, Types.VARCHAR );
                    else {
                        if ( getResult().length() > 255 ) throw new DaException( "INVALID_LENGTH", "resultat" );
                        statement.setObject( idx++, getResult(), Types.VARCHAR );
                    }
                }
                if ( getPrimkey() == null ) throw new DaException( "COLUMN_NOT_NULLABLE",
                        "primkey" );
                if ( getPrimkey().length() > 10 ) throw new DaException( "INVALID_LENGTH", "primkey" );
                statement.setObject( idx++, getPrimkey(), Types.CHAR );
                int affected = statement.executeUpdate();
                // Unlike add, the statement is not closed before throwing; the finally block
                // closes it whenever it was created.
                if ( affected == 0 )
                    throw new DaException( "METHOD_AFFCTD_NOROWS" );
                else if ( affected > 1 )
                    throw new DaException( "METHOD_AFFCTD_MULTROWS" );

            } catch ( SQLException sq ) {
                throw new DaException( "ERROR_IN_METHOD",
                        "update() ", sq );
            } finally{
                // A failure while closing is wrapped as DaException as well.
                try {
                    if ( statement != null ) statement.close();
                } catch ( SQLException sq ) {
                    throw new DaException( "ERROR_IN_METHOD",
                            "update() ", sq );
                }
                statement = null;
                setBusy(false);
            }
            setModified(false);
            dispatcher.fireStatement( "update()", null );
        } else
            invokeRemote( "update()", null );

    }
    /**
     * Writes the flagged columns and moves the row to a new key in one statement. Parameters go in
     * this order: the new key, the flagged columns in schema order, then the current key for the
     * row lookup; the builder's placeholders must follow the same order. Example: moving K1 to K2
     * with only the title flagged binds K2, the title, then K1. There is no NO_CHANGES_MADE check,
     * so with no flags set only the two keys are bound.
     */
    public void update( PrimaryKey dataId )
            throws DaException {
        // Perform an update that also writes the given primary key to the record.
        if ( isLocal() || !isRemote() ) {
            try {
                if ( getConnection() == null )
                    throw new DaException( "NO_CONNECT_EXIST" );

                // The parameter shadows the field: dataId here is the new key and this.dataId the
                // current one.
                if ( dataId == null )
                    throw new DaException( "CANT_SET_DATAID_NULL" );

                // A modified current key marks every column, just as in update().
                if ( this.dataId.getModified() ) markAllChanged();

                // The flags are final for this call by now, so the SQL text matches the bindings
                // that follow.
                statement = getConnection().getJdbcConnection().prepareStatement( schema.buildFullUpdateSql( getTablePrefix(), changed ) );

                int idx = 1;

                if ( dataId.getPrimkey() == null ) throw new DaException( "COLUMN_NOT_NULLABLE",
                        "primkey" );
                if ( dataId.getPrimkey().length() > 10 ) throw new DaException( "INVALID_LENGTH", "primkey" );
                statement.setObject( idx++, dataId.getPrimkey(), Types.CHAR );
                if ( changed[0] ) {
                    if ( getState() == null ) throw new DaException( "COLUMN_NOT_NULLABLE",
                            "etat" );
                    if ( getState().length() > 1 ) throw new DaException( "INVALID_LENGTH", "etat" );
                    statement.setObject( idx++, getState(), Types.CHAR );
                }
                if ( changed[1] ) {
                    if ( getStartDate() == null ) throw new DaException( "COLUMN_NOT_NULLABLE",
                            "debut" );
                    statement.setDate( idx++, getStartDate() );
                }
                if ( changed[2] ) {
                    if ( getEndDate() == null ) throw new DaException( "COLUMN_NOT_NULLABLE",
                            "fin" );
                    statement.setDate( idx++, getEndDate() );
                }
                if ( changed[3] ) {
                    if ( getTitle() == null )
                        statement.setNull( idx++, Types.VARCHAR );
                    else {
                        if ( getTitle().length() > 255 ) throw new DaException( "INVALID_LENGTH", "intitule" );
                        statement.setObject( idx++, getTitle(), Types.VARCHAR );
                    }
                }
                if ( changed[4] ) {
                    if ( getDescription() == null )
                        statement.setNull( idx++, Types.VARCHAR );
                    else {
                        if ( getDescription().length() > 255 ) throw new DaException( "INVALID_LENGTH", "description" );
                        statement.setObject( idx++, getDescription(), Types.VARCHAR );
                    }
                }
                if ( changed[5] ) {
                    if ( getResult() == null )
                        statement.setNull( idx++, Types.VARCHAR );
                    else {
                        if ( getResult().length() > 255 ) throw new DaException( "INVALID_LENGTH", "resultat" );
                        statement.setObject( idx++, getResult(), Types.VARCHAR );
                    }
                }
                // getPrimkey reads this.dataId, which still holds the old key at this point.
                if ( getPrimkey() == null ) throw new DaException( "COLUMN_NOT_NULLABLE",
                        "primkey" );
                if ( getPrimkey().length() > 10 ) throw new DaException( "INVALID_LENGTH", "primkey" );
                statement.setObject( idx++, getPrimkey(), Types.CHAR );
                int affected = statement.executeUpdate();
                if ( affected == 0 )
                    throw new DaException( "METHOD_AFFCTD_NOROWS" );
                else if ( affected > 1 )
                    throw new DaException( "METHOD_AFFCTD_MULTROWS" );
                // The new key is adopted only after exactly one row was updated. A failed update
                // leaves the in-memory key as it was. setDataId also sets the dirty flag, but
                // setModified(false) below clears it again.
                setDataId( dataId );
            } catch ( SQLException sq ) {
                throw new DaException( "ERROR_IN_METHOD",
                        "update(dataId) ", sq );
            } finally{
                try {
                    if ( statement != null ) statement.close();
                } catch ( SQLException sq ) {
                    throw new DaException( "ERROR_IN_METHOD",
                            "update(dataId) ", sq );
                }
                statement = null;
                setBusy(false);
            }
            setModified(false);
            dispatcher.fireStatement( "update(dataId)", null );
        } else
            invokeRemote( "update(dataId)", new Object[] { dataId } );

    }



    /**
     * Overwrites all six columns for the current key regardless of the changed flags, with the
     * same null and length rules as add; the key goes last as the row lookup parameter. It does
     * not require the record to be modified.
     */
    public void updateAll()
            throws DaException {
        // Perform an updating operation that attempts to update all available columns of the result.
        if ( isLocal() || !isRemote() ) {
            try {
                if ( getConnection() == null )
                    throw new DaException( "NO_CONNECT_EXIST" );
                statement = getConnection().getJdbcConnection().prepareStatement(
                        "UPDATE " + getTablePrefix() + "TASK SET "
                                + "                   ETAT = ?, "
                                + "                   DEBUT = ?, "
                                + "                   FIN = ?, "
                                + "                   INTITULE = ?, "
                                + "                   DESCRIPTION = ?, "
                                + "                   RESULTAT = ?"
                                + "         WHERE "
                                + "             PRIMKEY = ? " );
                if ( getState() == null ) throw new DaException( "COLUMN_NOT_NULLABLE",
                        "etat" );
                if ( getState().length() > 1 ) throw new DaException( "INVALID_LENGTH", "etat" );
                statement.setObject( 1, getState(), Types.CHAR );
                if ( getStartDate() == null ) throw new DaException( "COLUMN_NOT_NULLABLE",
                        "debut" );
                statement.setDate(2, getStartDate());
                if ( getEndDate() == null ) throw new DaException( "COLUMN_NOT_NULLABLE",
                        "fin" );
                statement.setDate(3, getEndDate());
                if ( getTitle() == null )
                    statement.setNull( 4, Types.VARCHAR );
                else {
                    if ( getTitle().length() > 255 ) throw new DaException( "INVALID_LENGTH", "intitule" );
                    statement.setObject( 4, getTitle(), Types.VARCHAR );
                }
                if ( getDescription() == null )
                    statement.setNull( 5, Types.VARCHAR );
                else {
                    if ( getDescription().length() > 255 ) throw new DaException( "INVALID_LENGTH", "description" );
                    statement.setObject( 5, getDescription(), Types.VARCHAR );
                }
                if ( getResult() == null )
                    statement.setNull( 6, Types.VARCHAR );
                else {
                    if ( getResult().length() > 255 ) throw new DaException( "INVALID_LENGTH", "resultat" );
                    statement.setObject( 6, getResult(), Types.VARCHAR );
                }
                if ( getPrimkey() == null ) throw new DaException( "COLUMN_NOT_NULLABLE",
                        "primkey" );
                if ( getPrimkey().length() > 10 ) throw new DaException( "INVALID_LENGTH", "primkey" );
                statement.setObject( 7, getPrimkey(), Types.CHAR );
                int affected = statement.executeUpdate();
                if ( affected == 0 ) {
                    statement.close();
                    throw new DaException( "METHOD_AFFCTD_NOROWS" );
                } else if ( affected > 1 ) {
                    statement.close();
                    throw new DaException( "METHOD_AFFCTD_MULTROWS" );
                }
                statement.close();
            } catch ( SQLException sq ) {
                throw new DaException( "ERROR_IN_METHOD",
                        "updateAll() ", sq );
            } finally{
                closeStatementQuietly();
                statement = null;
                setBusy(false);
            }
            // Clears the dirty state and flags only after exactly one row was updated.
            setModified(false);
            dispatcher.fireStatement( "updateAll()", null );
        } else
            invokeRemote( "updateAll()", new Object[] { } );

    }





}
