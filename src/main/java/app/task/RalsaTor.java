/*
 * Maps one row of the RALSATOR table to an object and reads, inserts, updates and deletes that row
 * through JDBC prepared statements. Setters raise per-column change flags, and update and
 * updateByDataId read those flags to decide which of TYP and ETAT go into the SET list, while add,
 * delete, retrieve and updateAll use fixed column lists. Each database method first checks whether
 * the call must be forwarded through invokeRemote, which comes back in through invokeMethod under
 * the same action name. Connections are resolved from the instance, then a class-wide default,
 * then DbConnection.getDefault(), and the class-wide schema prefix is passed into every statement.
 * After a successful read or write, setModified(false) clears every flag and the dispatcher is
 * notified.
 */
package app.task;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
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
 * Persistent record for one RALSATOR row. The key columns NAME, FIRSTNAME and TASKKEY live in the
 * Assignee held as dataId. TYP and ETAT are held here directly.
 */
public class RalsaTor extends BaseRecord implements Cloneable, Serializable {

    /**
     * Class-wide fallback that getConnection uses when the instance has no own connection; while
     * null, DbConnection.getDefault() is used instead.
     */
    private static DbConnection defaultConnection;
    /**
     * Shared by all instances and put in front of RALSATOR in every statement; setSchemaPrefix
     * keeps it either empty or ending in a dot.
     */
    private static String schemaPrefix = "";
    /**
     * The constructors substitute a fresh Assignee for null and setDataId rejects null, so the
     * getters that delegate here can call it without a null check.
     */
    private Assignee dataId;
    /**
     * Both start as null; add, updateAll and any update with the matching flag raised reject a
     * null value with COLUMN_NOT_NULLABLE.
     */
    private String etat = null;
    private String typ = null;

    /**
     * Transient, so it is not serialized; readObject rebuilds it around the restored dataId, and
     * setDataId repoints it when the key object is replaced.
     */
    private transient PropertyForwarder dataHandler;

    /**
     * Index 0 tracks TYP and index 1 tracks ETAT. update and updateByDataId bind a SET value only
     * for a raised flag, markAllChanged raises both, and setModified(false) clears both.
     */
    boolean[] changed = new boolean[]{false,false};
    /**
     * The second array lists TYP and ETAT in the same order as the indices of changed; update and
     * updateByDataId bind their SET values in that order.
     */
    static UpdateSqlBuilder tableDescriptor = new UpdateSqlBuilder("RALSATOR",
            new String[]{"NAME", "FIRSTNAME", "TASKKEY"},
            new String[]{"TYP", "ETAT"},
            new String[]{"NAME", "FIRSTNAME", "TASKKEY"},
            null);

    /**
     * All constructors chain into the two-argument one, so dataId and the forwarder are set up in
     * a single place.
     */
    public RalsaTor() {
        this(null, null);
    }

    public RalsaTor(DbConnection conn) {
        this(null, conn);
    }

    public RalsaTor(Assignee typ) {
        this(typ, null);
    }
    /**
     * The Assignee passed in is held by reference, not copied, so later edits the caller makes
     * through it change this record's key.
     */
    public RalsaTor(Assignee typ, DbConnection conn) {
        super(conn);
        if (typ == null) {
            dataId = new Assignee();
        } else {
            dataId = typ;
        }
        // Built last because it needs the final dataId; without it setDataId would fail at
        // dataHandler.setSource.
        this.dataHandler = new PropertyForwarder(dataId,this);
    }

    /**
     * Default deserialization leaves the transient dataHandler null, so it is rebuilt here around
     * the restored dataId.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        this.dataHandler = new PropertyForwarder(dataId,this);
    }
    /**
     * Entry point for actions forwarded by invokeRemote. The names must match exactly the
     * strings the public methods send, including "update(dataId)", whose only argument is the
     * Assignee. An unknown name does nothing.
     */
    @Override
     public void  invokeMethod(String actionName,Object[] args) throws Exception {
            // Only "update(dataId)" reads args, so update() may forward null as its argument
            // array.
            if(actionName.equals("retrieve()")) {
              retrieve();return;
           } else if(actionName.equals("add()")) {
              add();return;
           } else if(actionName.equals("delete()")) {
              delete();return;
           } else if(actionName.equals("updateAll()")) {
              updateAll();return;
           } else if(actionName.equals("update(dataId)")) {
              // A null element reaches updateByDataId, which rejects it with CANT_SET_DATAID_NULL
              // once a connection is found.
              updateByDataId((Assignee) args[0]);return;
           } else if(actionName.equals("update()")) {
              update();return;
           }

     }
    /**
     * Hands out the same inherited dispatcher that the database methods fire their events through.
     */
    protected StatementEventDispatcher getEventSink() {
        return dispatcher;
    }

    /**
     * The same fallback as getConnection without the instance's own connection, usable from static
     * code.
     */
    protected static DbConnection resolveDefaultConnection() {
        if(defaultConnection != null) {
            return defaultConnection;
        } else {
            return DbConnection.getDefault();
        }

    }

    /**
     * Only delegates; every local database method calls it with false in its finally block,
     * whatever the outcome.
     */
    @Override
    protected void setBusy(boolean updateSql) {
        super.setBusy(updateSql);
    }
    /**
     * Sets ETAT from loaded data without raising changed[1], unlike setEtat. A retrieved value is
     * therefore not written back by update unless it is changed again.
     */
    void assignEtat(String etat) {
        // The event goes out only while enabled is set, otherwise the value is stored silently;
        // neither path touches changed or the modified state, which is why retrieve uses this
        // instead of setEtat.
        if (enabled) {
            String old = this.etat;
            this.etat = etat;
            changeSupport.firePropertyChange("etat", old, etat);
        } else {
            this.etat = etat;

        }
    }
    /**
     * The key assigners write straight into dataId; this class raises no flag of its own for them.
     */
    void assignFirstname(String firstname) {
        dataId.setFirstname(firstname);
    }
    void assignName(String name) {
        dataId.setName(name);
    }
    /**
     * Uses setTaskkeyInternal, while setDataFlag goes through setTaskkey.
     */
    void assignTaskkey(String taskkey) {
        dataId.setTaskkeyInternal(taskkey);
    }
    /**
     * Same pattern as assignEtat for TYP, used by retrieve so a loaded value does not count as a
     * pending change.
     */
    void assignTyp(String typ) {
        if (enabled) {
            String old = this.typ;
            this.typ = typ;
            changeSupport.firePropertyChange("typ", old, typ);
        } else {
            this.typ = typ;

        }
    }

    /**
     * When the record is not local but remote, the call is forwarded by name and nothing below
     * runs here, including setModified(false) and the event.
     */
    public void add() throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("add()", new Object[]{});
            return;
        }
        try {
            // Exception schmeissen, wenn kein Connection-Objekt da ist


                if (this.getConnection() == null) {
                    // Thrown inside try but not an SQLException, so it passes the catch unwrapped
                    // and the finally block still runs.
                    throw new DaException("NO_CONNECT_EXIST");
                }
            // Columns are listed as NAME, FIRSTNAME, TYP, TASKKEY, ETAT; parameters 1 to 5 below
            // are bound in exactly that order, which is also the order of getValues.
            String sql = "INSERT INTO " + RalsaTor.getSchemaPrefix() + "RALSATOR (";

            sql += "                   NAME," ;
            sql += "                   FIRSTNAME," ;
            sql += "                   TYP," ;
            sql += "                   TASKKEY," ;
            sql += "                   ETAT )" ;
            sql += "           VALUES (?," ;
            sql += "                   ?," ;
            sql += "                   ?," ;
            sql += "                   ?," ;
            sql += "                   ?) " ;
            // The statement is prepared before the values are checked, so a failed check leaves
            // closing it to the finally block.
            statement = this.getConnection().getJdbcConnection().prepareStatement(sql);

            // PreparedStatement mit Werten fuellen
            if (getName() == null) {
                // Each check throws DaException before anything executes, which skips
                // setModified(false) and leaves the flags set; for example a 41-character name
                // fails with INVALID_LENGTH.
                throw new DaException("COLUMN_NOT_NULLABLE", "name");
            } // endif
            if (getName().length() > 40) {
                throw new DaException("INVALID_LENGTH", "name");
            } // endif

            statement.setObject(1, getName(), Types.VARCHAR);

            if (getFirstname() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            } // endif
            if (getFirstname().length() > 30) {
                throw new DaException("INVALID_LENGTH", "firstname");
            } // endif

            statement.setObject(2, getFirstname(), Types.VARCHAR);

            // TYP and ETAT allow at most one character and are bound as CHAR.
            if (getTyp() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "typ");
            } // endif
            if (getTyp().length() > 1) {
                throw new DaException("INVALID_LENGTH", "typ");
            } // endif

            statement.setObject(3, getTyp(), Types.CHAR);

            // TASKKEY allows at most 10 characters and is bound as CHAR, while NAME and FIRSTNAME
            // are VARCHAR with limits 40 and 30.
            if (getTaskkey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
            } // endif
            if (getTaskkey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "taskkey");
            } // endif

            statement.setObject(4, getTaskkey(), Types.CHAR);

            if (getEtat() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "etat");
            } // endif
            if (getEtat().length() > 1) {
                throw new DaException("INVALID_LENGTH", "etat");
            } // endif

            statement.setObject(5, getEtat(), Types.CHAR);

            // Exactly one row must be inserted. The statement is closed before each throw.
            int affCtd = statement.executeUpdate();
            ;
            if (affCtd == 0) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            } // endif

            // mehr als eine Zeile als Ergebnis -> Exception schmeissen
            if (affCtd > 1) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            } // endif

            statement.close();

        } catch (SQLException e) {
            // A SQL error skips setModified(false), so the change flags stay set and the call can
            // be repeated.
            throw new DaException("ERROR_IN_METHOD", "add() ", e);
        } finally {
            // Statement und Resultset zuruecksetzen, Flags entsprechend setzen
            closeStatementQuietly();
            // Cleared so the shared statement field never points at a closed statement between
            // calls.
            statement = null;
            setBusy(false);
        }

        // Reached only when exactly one row was inserted; clears the local flags and the key flags
        // in dataId.
        setModified(false);
        dispatcher.fireStatement("add()", null);
    }

    /**
     * Creates and clones this object.
     * The internal fields <code>connection</code> and <code>statement</code>
     * are not cloned.
     *
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        // The key is cloned and the own connection object is shared; the clone gets a fresh
        // changed array with both flags false, so pending TYP or ETAT changes are not carried
        // over.
        RalsaTor result = new RalsaTor((Assignee)dataId.clone(),this.getOwnConnection());
        result.typ = typ;
        result.etat = etat;

        return result;
    }
    /**
     * Matches the row by the three key columns only; TYP and ETAT are neither checked nor bound,
     * so a record whose TYP is null can still be deleted.
     */
    public void delete() throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("delete()", new Object[]{});
            return;
        }
        try {
            // Exception schmeissen, wenn kein Connection-Objekt da ist


                if (this.getConnection() == null) {
                    throw new DaException("NO_CONNECT_EXIST");
                }
            String sql = "DELETE FROM " + RalsaTor.getSchemaPrefix() + "RALSATOR WHERE ";

            sql += "             NAME = ? AND " ;
            sql += "             FIRSTNAME = ? AND " ;
            sql += "             TASKKEY = ? " ;
            statement = this.getConnection().getJdbcConnection().prepareStatement(sql);

            // PreparedStatement mit Werten fuellen
            if (getName() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "name");
            } // endif
            if (getName().length() > 40) {
                throw new DaException("INVALID_LENGTH", "name");
            } // endif

            statement.setObject(1, getName(), Types.VARCHAR);

            if (getFirstname() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            } // endif
            if (getFirstname().length() > 30) {
                throw new DaException("INVALID_LENGTH", "firstname");
            } // endif

            statement.setObject(2, getFirstname(), Types.VARCHAR);

            if (getTaskkey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
            } // endif
            if (getTaskkey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "taskkey");
            } // endif

            statement.setObject(3, getTaskkey(), Types.CHAR);

            int affCtd = statement.executeUpdate();
            ;
            // Zero or several deleted rows both end in a DaException, after which
            // setModified(false) and the event are skipped.
            if (affCtd == 0) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            } // endif

            // mehr als eine Zeile als Ergebnis -> Exception schmeissen
            if (affCtd > 1) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            } // endif

            statement.close();

        } catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "delete() ", e);
        } finally {
            // Statement und Resultset zuruecksetzen, Flags entsprechend setzen
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }

        // The object keeps its field values after the row is gone, so add can insert it again.
        setModified(false);
        dispatcher.fireStatement("delete()", null);
    }

    @Override
    public boolean equals(Object dasObject) {
                // Compares the key and both data columns; the connection and the change flags play
                // no part.
                if (!(dasObject instanceof RalsaTor)) {
                    return false;
                }
                RalsaTor dao = (RalsaTor) dasObject;


                if (!dataId.equals(dao.dataId)) {
                    return false;
                }
                // The reference test covers the same object and both null; after it, a single null
                // side means unequal, for example null against "A" returns false.
                if (typ != dao.typ) {
                    if (typ == null) {
                        return false;
                    } else if (dao.typ == null) {
                        return false;
                    } else if (!this.typ.equals(dao.typ)) {
                        return false;
                    }
                }

                if (etat != dao.etat) {
                    if (etat == null) {
                        return false;
                    } else if (dao.etat == null) {
                        return false;
                    } else if (!this.etat.equals(dao.etat)) {
                        return false;
                    }
                }

        return true;
    }

    @Override
    public int hashCode() {
        // Built from the same three values equals compares.
        return java.util.Objects.hash(dataId, typ, etat);
    }

    /**
     * {@inheritDoc}
     */
    public Object[] getValues(){
        return new Object[]{getName(), getFirstname(), getTyp(), getTaskkey(), getEtat()};
    }

    public String[] getNames() {
        // Returns the same five values as getValues, as strings, not column names.
        return new  String[]{getName(), getFirstname(), getTyp(), getTaskkey(), getEtat()};
    }
    /**
     * Looks first at the instance's own connection, then the class-wide default, then
     * DbConnection.getDefault().
     */
    public DbConnection getConnection()  {
        if (this.getOwnConnection() != null) {
            return this.getOwnConnection();
        } else {
            if (getDefaultConnection() != null) {
                return getDefaultConnection();
            } else {
                return DbConnection.getDefault();
            }

        }

    }
    /**
     * Returns the held object itself, so edits through it change the key the next statement binds.
     */
    public Assignee getDataId() {
        return dataId;
    }
    public static DbConnection getDefaultConnection() {
        return defaultConnection;
    }
    public String getEtat() {
        return etat;
    }
    public String getFirstname() {
        return dataId.getFirstname();
    }
    public String getName() {
        return dataId.getName();
    }
    /**
     * The same object as getDataId, typed as ObservableModel.
     */
    public ObservableModel asDataObject() {
        return dataId;
    }
    public static String getSchemaPrefix() {
        return schemaPrefix;
    }
    public String getTaskkey() {
        return dataId.getTaskkey();
    }
    public String getTyp() {
        return typ;
    }
    /**
     * @return true
     */
    public boolean isEditable() {
        return true;
    }
    /**
     * @return false
     */
    public boolean isTransient() {
        return false;
    }

    /**
     * @return false
     */
    public boolean isCacheable() {
        return false;
    }

    /**
     * {@inheritDoc}
     * Delegates to the superclass first and to <b>dataId</b> additionally.
     */
    @Override
    public boolean isModified() {
        // Key edits are tracked only inside dataId; without this OR, update would throw
        // NO_CHANGES_MADE after a change to the key alone.
        return super.isModified() || dataId.getModified();
    }
    /**
     * @return false
     */
    public boolean isSortable() {
        return false;
    }

    /**
     * @return false
     */
    public boolean isReadOnly() {
        return false;
    }

    /**
     * @return false
     */
    public boolean isLocked() {
        return false;
    }

    /**
     * @return false
     */
    public boolean isAutoCommit() {
        return false;
    }
    public void retrieve() throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("retrieve()", new Object[]{});
            return;
        }
        try {

            // Exception schmeissen, wenn kein Connection-Objekt da ist

                if (this.getConnection() == null) {
                    throw new DaException("NO_CONNECT_EXIST");
                }
            // Only TYP and ETAT are read; the key values already in dataId select the row and are
            // not read back.
            String sql = "SELECT              TYP," ;
            sql += "             ETAT" ;
            sql += "         FROM " + RalsaTor.getSchemaPrefix() + "RALSATOR WHERE ";

            sql += "             NAME = ? AND " ;
            sql += "             FIRSTNAME = ? AND " ;
            sql += "             TASKKEY = ? " ;
            statement = this.getConnection().getJdbcConnection().prepareStatement(sql);

            // PreparedStatement mit Werten fuellen
            if (getName() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "name");
            } // endif
            if (getName().length() > 40) {
                throw new DaException("INVALID_LENGTH", "name");
            } // endif

            statement.setObject(1, getName(), Types.VARCHAR);

            if (getFirstname() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            } // endif
            if (getFirstname().length() > 30) {
                throw new DaException("INVALID_LENGTH", "firstname");
            } // endif

            statement.setObject(2, getFirstname(), Types.VARCHAR);

            if (getTaskkey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
            } // endif
            if (getTaskkey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "taskkey");
            } // endif

            statement.setObject(3, getTaskkey(), Types.CHAR);

            ResultSet res = null;

            res = statement.executeQuery();

            // kein Ergebnis gefunden -> Exception schmeissen
            if (!res.next()) {
                statement.close();
                throw new DaException("METHOD_NO_RESULTS");
            } // endif

            // Resultatwerte setzen
            assignTyp(res.getString(1));
            if(res.wasNull()) {
                assignTyp(null);
            }
            assignEtat(res.getString(2));
            if(res.wasNull()) {
                assignEtat(null);
            }
            statement.close();

        } catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "retrieve() ", e);
        } finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // Clears the flags so freshly loaded values are not treated as pending; this method fires
        // fireSqlEvent, while the writing methods fire fireStatement.
        setModified(false);
        dispatcher.fireSqlEvent("retrieve()", null);
    }

    /**
     * Used when the key changed, so update then writes TYP and ETAT too; both must then be
     * non-null or COLUMN_NOT_NULLABLE is thrown.
     */
    void markAllChanged(){
       for (int i = 0;i < changed.length;i++) {changed[i] = true;};
    }
    /**
     * Replaces the whole key. A null Assignee is rejected. Every flag of the new key is marked
     * changed and enabled is switched on. Events go out for dataId itself and then for name,
     * firstname and taskkey, each old value against the new one.
     */
    public void setDataId(Assignee dataId) throws DaException {
            if (dataId == null) {
                throw new DaException("CANT_SET_DATAID_NULL");
            }
            Assignee old = this.dataId;
            this.dataId = dataId;
            // Without this the forwarder built in the constructor would stay tied to the replaced
            // Assignee.
            dataHandler.setSource(this.dataId);
            setModified(true);
            // Writes the Assignee's own changed array directly, so the whole new key counts as
            // changed.
            for(int i =0; i < this.dataId.changed.length;i++) {this.dataId.changed[i] = true;}

            firePropertyChange("dataId", old, dataId);

            firePropertyChange("name", old.getName(), dataId.getName());

            firePropertyChange("firstname", old.getFirstname(), dataId.getFirstname());

            firePropertyChange("taskkey", old.getTaskkey(), dataId.getTaskkey());
        }
    /**
     * Takes effect for every instance without its own connection at its next getConnection call.
     */
    public static void setDefaultConnection(DbConnection conn) {
        defaultConnection = conn;
    }
    /**
     * Marks ETAT (flag 1) dirty so update includes it in the SET list, then notifies listeners
     * with the old and new values.
     */
    public void setEtat(String etat) {

        String old = this.etat;
        // The flag is raised even when the new value equals the old one, so update writes ETAT
        // anyway; unlike assignEtat, the event goes out whether or not enabled is set.
        changed[1] = true;
        this.etat = etat;
        setModified(true);

        changeSupport.firePropertyChange("etat", old, etat);

    }
    /**
     * Passes the value to dataId.setFirstname2; neither etat nor changed[1] is touched.
     */
    public void setDataEtat(String value) {
        this.dataId.setFirstname2(value);
    }
    /**
     * Turning enabled off also clears the key flags in dataId and both local flags. Turning it on
     * clears nothing.
     */
    @Override
    public void setModified(boolean enabled) {
        // Passing true leaves every flag as it is, which is why the setters raise their own flag
        // before calling this.
        if (enabled == false) {
            dataId.setModified(false);
            for (int i = 0; i < changed.length; i++) {
                changed[i] = false;
            }
        }
        super.setModified(enabled);
    }
    /**
     * Passes the value to dataId.setName2; neither typ nor changed[0] is touched.
     */
    public void setDataTyp(String value) {
        this.dataId.setName2(value);
    }
    /**
     * A model that is not an Assignee fails the cast with ClassCastException, while null passes
     * the cast and is rejected by setDataId.
     */
    public void setDataIdFrom(ObservableModel obs) throws DaException {
            setDataId((Assignee) obs);
        }

    /**
     * Makes sure a non-empty prefix ends with a dot before it is put in front of the table name.
     * For example, "APP" becomes "APP.", giving "APP.RALSATOR", and "APP." stays as it is. A null
     * prefix becomes "" and an empty one is kept as "", so the bare table name is used.
     */
    public static void setSchemaPrefix(String schemaPrefix) {
        // Static, so the normalized prefix applies to the next statement of every instance.
        if (schemaPrefix == null) {
            RalsaTor.schemaPrefix = "";
            return;
        } else if (schemaPrefix.equals("")) {
            RalsaTor.schemaPrefix = schemaPrefix;
            return;
        } else if (!schemaPrefix.endsWith(".")) {
            RalsaTor.schemaPrefix = schemaPrefix + ".";
            return;
        } else {
            RalsaTor.schemaPrefix = schemaPrefix;
            return;
        }
    }
    /**
     * Goes through setTaskkey, not the setTaskkeyInternal that assignTaskkey uses.
     */
    public void setDataFlag(String value) {
        this.dataId.setTaskkey(value);
    }
    /**
     * Marks TYP (flag 0) dirty so update includes it in the SET list, then notifies listeners
     * with the old and new values.
     */
    public void setTyp(String typ) {

        String old = this.typ;
        // The flag is raised even for an unchanged value, and the event goes out whether or not
        // enabled is set.
        changed[0] = true;
        this.typ = typ;
        setModified(true);

        changeSupport.firePropertyChange("typ", old, typ);

    }

    /*
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Alle Felder sind punkt-separiert und in einer hartkodierten Reihenfolge
        // in einem String
        return joinFields(".");
    }
    /**
     * Joins in INSERT column order; with name "N", firstname "F", typ "A", taskkey "K1" and etat
     * "B", toString gives "N.F.A.K1.B", and a null field appears as "null".
     */
    public String joinFields(String separator) {
        String result = getName() + separator
                      + getFirstname() + separator
                      + getTyp() + separator
                      + getTaskkey() + separator
                      + getEtat();
        return result;
    }

    /**
     * Writes only the flagged data columns for the row picked by the current key.
     */
    public void update() throws DaException {
        if (!isLocal() && isRemote()) {
            // Passes null as the argument array, which invokeMethod never reads for this action.
            invokeRemote("update()", null);
            return;
        }
        try {
            // Exception schmeissen, wenn kein Connection-Objekt da ist
            if (this.getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }
            // erst mal feststellen ob ueberhaupt was veraendert wurde
            if (!isModified()) {
                // Thrown when neither this record nor dataId reports a change.
                throw new DaException("NO_CHANGES_MADE");
            }
            // A changed key raises both flags, so TYP and ETAT are both rewritten along with it.
            if(dataId.getModified()) {markAllChanged();}

            // The SQL must bind the SET values first (TYP, then ETAT, only for raised flags) and
            // then NAME, FIRSTNAME and TASKKEY, the order used below.
            statement = this.getConnection().getJdbcConnection().prepareStatement(
                                tableDescriptor.buildUpdateSql(RalsaTor.getSchemaPrefix(),changed));
            // Walks the parameters in order; with flags {false, true}, ETAT takes 1 and NAME,
            // FIRSTNAME and TASKKEY take 2, 3 and 4.
            int colIndex = 1;

            if(this.changed[0]) {
                    if (getTyp() == null) {
                        throw new DaException("COLUMN_NOT_NULLABLE", "typ");
                    } // endif
                    if (getTyp().length() > 1) {
                        throw new DaException("INVALID_LENGTH", "typ");
                    } // endif
                    statement.setObject(colIndex++, getTyp(), Types.CHAR);
                }

            if(this.changed[1]) {
                    if (getEtat() == null) {
                        throw new DaException("COLUMN_NOT_NULLABLE", "etat");
                    } // endif
                    if (getEtat().length() > 1) {
                        throw new DaException("INVALID_LENGTH", "etat");
                    } // endif
                    statement.setObject(colIndex++, getEtat(), Types.CHAR);
                }

            // The key is always bound last, for the WHERE clause, whatever the flags are.
            if (getName() == null) {
                        throw new DaException("COLUMN_NOT_NULLABLE", "name");
            } // endif
                    if (getName().length() > 40) {
                        throw new DaException("INVALID_LENGTH", "name");
            } // endif
            statement.setObject(colIndex++, getName(), Types.VARCHAR);

            if (getFirstname() == null) {
                        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            } // endif
                    if (getFirstname().length() > 30) {
                        throw new DaException("INVALID_LENGTH", "firstname");
            } // endif
            statement.setObject(colIndex++, getFirstname(), Types.VARCHAR);

            if (getTaskkey() == null) {
                        throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
            } // endif
                    if (getTaskkey().length() > 10) {
                        throw new DaException("INVALID_LENGTH", "taskkey");
            } // endif
            statement.setObject(colIndex++, getTaskkey(), Types.CHAR);
            int affCtd = statement.executeUpdate();

            // Unlike add, the statement is not closed here; the finally block closes it on every
            // path.
            if (affCtd == 0) {
                throw new DaException("METHOD_AFFCTD_NOROWS");
            } // endif
            // mehr als eine Zeile betroffen -> Exception schmeissen
            if (affCtd > 1) {
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            } // endif
        } catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "update() ", e);
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException e) {
                throw new DaException("ERROR_IN_METHOD", "update() ", e);
            } // end of try-catch
            statement = null;
            setBusy(false);
        }
        // Reached only after exactly one row was updated.
        setModified(false);
        dispatcher.fireStatement("update()", null);
    }
    /**
     * The parameter shadows the field: the parameter supplies the new key, while this.dataId still
     * holds the key that selects the row to change.
     */
    public void updateByDataId(Assignee dataId) throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("update(dataId)", new Object[]{dataId});
            return;
        }
        try {

            // Exception schmeissen, wenn kein Connection-Objekt da ist

                if (this.getConnection() == null) {
                    throw new DaException("NO_CONNECT_EXIST");
                }

            // Checked after the connection, so without a connection NO_CONNECT_EXIST wins even for
            // a null argument.
            if (dataId == null) {
                throw new DaException("CANT_SET_DATAID_NULL");
            }
            // Tests the current key, not the one passed in.
            if(this.dataId.getModified()) {markAllChanged();}
            statement = this.getConnection().getJdbcConnection().prepareStatement(
                                tableDescriptor.buildFullUpdateSql(RalsaTor.getSchemaPrefix(),changed));
            // Binding order is new key, flagged data columns, then the current key; with flags
            // {true, false} that gives the new key at 1 to 3, TYP at 4 and the current key at 5 to
            // 7.
            int colIndex = 1;

            if (dataId.getName() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "name");
            } // endif
            if (dataId.getName().length() > 40) {
                throw new DaException("INVALID_LENGTH", "name");
            } // endif
            statement.setObject(colIndex++, dataId.getName(), Types.VARCHAR);
            if (dataId.getFirstname() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            } // endif
            if (dataId.getFirstname().length() > 30) {
                throw new DaException("INVALID_LENGTH", "firstname");
            } // endif
            statement.setObject(colIndex++, dataId.getFirstname(), Types.VARCHAR);
            if (dataId.getTaskkey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
            } // endif
            if (dataId.getTaskkey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "taskkey");
            } // endif
            statement.setObject(colIndex++, dataId.getTaskkey(), Types.CHAR);
            // TYP and ETAT come from this record and are bound only when flagged.
            if(this.changed[0]) {
                    if (getTyp() == null) {
                        throw new DaException("COLUMN_NOT_NULLABLE", "typ");
                    } // endif
                    if (getTyp().length() > 1) {
                        throw new DaException("INVALID_LENGTH", "typ");
                    } // endif
                    statement.setObject(colIndex++, getTyp(), Types.CHAR);
                }
            if(this.changed[1]) {
                    if (getEtat() == null) {
                        throw new DaException("COLUMN_NOT_NULLABLE", "etat");
                    } // endif
                    if (getEtat().length() > 1) {
                        throw new DaException("INVALID_LENGTH", "etat");
                    } // endif
                    statement.setObject(colIndex++, getEtat(), Types.CHAR);
                }
            // The WHERE values come from the current key; on zero or several rows the exception
            // skips adopting the new key.
            if (getName() == null) {
                        throw new DaException("COLUMN_NOT_NULLABLE", "name");
            } // endif
                    if (getName().length() > 40) {
                        throw new DaException("INVALID_LENGTH", "name");
            } // endif
            statement.setObject(colIndex++, getName(), Types.VARCHAR);
            if (getFirstname() == null) {
                        throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            } // endif
                    if (getFirstname().length() > 30) {
                        throw new DaException("INVALID_LENGTH", "firstname");
            } // endif
            statement.setObject(colIndex++, getFirstname(), Types.VARCHAR);
            if (getTaskkey() == null) {
                        throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
            } // endif
                    if (getTaskkey().length() > 10) {
                        throw new DaException("INVALID_LENGTH", "taskkey");
            } // endif
            statement.setObject(colIndex++, getTaskkey(), Types.CHAR);

            int affCtd = statement.executeUpdate();
            if (affCtd == 0) {
                throw new DaException("METHOD_AFFCTD_NOROWS");
            } // endif
            // mehr als eine Zeile betroffen -> Exception schmeissen
            if (affCtd > 1) {
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            } // endif
            // Adopting the new key sets enabled on and marks its flags. The setModified(false)
            // further down clears them again once the update succeeded.
            setDataId(dataId);
        } catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
        } finally {

            try {
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException e) {
                throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
            } // end of try-catch
            statement = null;
            setBusy(false);
        }
        // Clears the flags that setDataId raised on the adopted key just above.
        setModified(false);
        dispatcher.fireStatement("update(dataId)", null);
    }

    /**
     * Ignores the change flags and always writes both TYP and ETAT, so both must be non-null even
     * if only one was changed.
     */
    public void updateAll() throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("updateAll()", new Object[]{});
            return;
        }
        try {
            // Exception schmeissen, wenn kein Connection-Objekt da ist


                if (this.getConnection() == null) {
                    throw new DaException("NO_CONNECT_EXIST");
                }
            // Parameters 1 to 5 are TYP, ETAT, NAME, FIRSTNAME and TASKKEY, matching the bindings
            // below.
            String sql = "UPDATE " + RalsaTor.getSchemaPrefix() + "RALSATOR SET ";

            sql += "                   TYP = ?, " ;
            sql += "                   ETAT = ?" ;

            sql += "         WHERE ";

            sql += "             NAME = ? AND " ;
            sql += "             FIRSTNAME = ? AND " ;
            sql += "             TASKKEY = ? " ;
            statement = this.getConnection().getJdbcConnection().prepareStatement(sql);

            // PreparedStatement mit Werten fuellen
            if (getTyp() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "typ");
            } // endif
            if (getTyp().length() > 1) {
                throw new DaException("INVALID_LENGTH", "typ");
            } // endif

            statement.setObject(1, getTyp(), Types.CHAR);

            if (getEtat() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "etat");
            } // endif
            if (getEtat().length() > 1) {
                throw new DaException("INVALID_LENGTH", "etat");
            } // endif

            statement.setObject(2, getEtat(), Types.CHAR);

            if (getName() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "name");
            } // endif
            if (getName().length() > 40) {
                throw new DaException("INVALID_LENGTH", "name");
            } // endif

            statement.setObject(3, getName(), Types.VARCHAR);

            if (getFirstname() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
            } // endif
            if (getFirstname().length() > 30) {
                throw new DaException("INVALID_LENGTH", "firstname");
            } // endif

            statement.setObject(4, getFirstname(), Types.VARCHAR);

            if (getTaskkey() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "taskkey");
            } // endif
            if (getTaskkey().length() > 10) {
                throw new DaException("INVALID_LENGTH", "taskkey");
            } // endif

            statement.setObject(5, getTaskkey(), Types.CHAR);

            int affCtd = statement.executeUpdate();
            ;
            // Zero or several updated rows both end in a DaException, after which the flags stay
            // set.
            if (affCtd == 0) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            } // endif

            // mehr als eine Zeile als Ergebnis -> Exception schmeissen
            if (affCtd > 1) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            } // endif

            statement.close();

        } catch (SQLException e) {
            throw new DaException("ERROR_IN_METHOD", "updateAll() ", e);
        } finally {
            // Statement und Resultset zuruecksetzen, Flags entsprechend setzen
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }

        // Clears every flag because both columns were just written.
        setModified(false);
        dispatcher.fireStatement("updateAll()", null);
    }

}
