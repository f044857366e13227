package app.task3;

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

public class Task extends BaseRecord implements Cloneable, Serializable {

    private TaskPrimkey primkey;

    private transient PropertyForwarder forwarder;

    /**
     * This is shared by all Task instances. It is used only when a record has no connection of its
     * own.
     */
    private static DbConnection defaultConnection;

    /**
     * This is shared by all Task instances and inserted in front of the table name in every
     * statement.
     */
    private static String schemaPrefix = "";

    private String etat = null;

    private java.sql.Date debut = null;

    private java.sql.Date fin = null;

    private String intitule = null;

    private String description = null;

    private String resultat = null;

    /**
     * One flag per non-key column, in this order: 0 etat, 1 debut, 2 fin, 3 intitule, 4
     * description, 5 resultat. Changes to the key are tracked by primkey itself and are not held
     * here.
     */
    boolean[] modifiedFlags = {false, false, false, false, false, false};

    /**
     * The column order here must match the flag indexes and the binding order in update() and
     * update(TaskPrimkey).
     */
    static UpdateSqlBuilder sqlBuilder = new UpdateSqlBuilder("TASK", new String[] {"PRIMKEY"}, new String[] {"ETAT", "DEBUT", "FIN", "INTITULE", "DESCRIPTION", "RESULTAT"}, new String[] {"PRIMKEY"}, null);

    public Task() {
        this((TaskPrimkey) null, (DbConnection) null);
    }

    public Task(DbConnection dbconnection) {
        this((TaskPrimkey) null, dbconnection);
    }

    public Task(TaskPrimkey dataId) {
        this(dataId, (DbConnection) null);
    }

    public Task(TaskPrimkey dataId, DbConnection dbconnection) {
        super(dbconnection);
        if (dataId == null) {
            primkey = new TaskPrimkey();
        } else {
            primkey = dataId;
        }
        forwarder = new PropertyForwarder(primkey, this);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        forwarder = new PropertyForwarder(primkey, this);
    }

    /**
     * Each name must match the string passed to invokeRemote by that method. Unknown names are
     * ignored without an error, and "update(dataId)" expects the key in args[0].
     */
    public void invokeMethod(String methodName, Object[] args) throws Exception {
        if (methodName.equals("retrieve()")) {
            retrieve();
        } else if (methodName.equals("add()")) {
            add();
        } else if (methodName.equals("delete()")) {
            delete();
        } else if (methodName.equals("updateAll()")) {
            updateAll();
        } else if (methodName.equals("update(dataId)")) {
            update((TaskPrimkey) args[0]);
        } else if (methodName.equals("update()")) {
            update();
        }
    }

    protected StatementEventDispatcher getEventSink() {
        return dispatcher;
    }

    /**
     * The class-wide default comes first, and DbConnection.getDefault() is used only when none is
     * set.
     */
    protected static DbConnection getStaticConnection() {
        if (defaultConnection != null) {
            return defaultConnection;
        } else {
            return DbConnection.getDefault();
        }
    }

    protected void setBusy(boolean busy) {
        super.setBusy(busy);
    }

    /**
	*	Sets the debut attribute of the current object.<br>
	*	<em>jdbcType: Date</em><br>
	*	<em>javaType: java.sql.Date</em><br>
	*	<em>nullable: false</em><br>
	*
	*	@param	debut     New value
	*/
    void assignDebut(java.sql.Date debut) {
        // Loads a value without marking it modified. A change event is sent only while enabled
        // is on.
        if (enabled) {
            java.sql.Date oldValue = this.debut;
            this.debut = debut;
            changeSupport.firePropertyChange("debut", oldValue, debut);
        } else {
            this.debut = debut;
        }
    }

    /**
	*	Sets the description attribute of the current object.<br>
	*	<em>jdbcType: Varchar</em><br>
	*	<em>javaType: String</em><br>
	*	<em>nullable: true</em><br>
	*	<em>length: 255</em><br>
	*
	*	@param	description     New value
	*/
    void assignDescription(String description) {
        if (enabled) {
            String oldValue = this.description;
            this.description = description;
            changeSupport.firePropertyChange("description", oldValue, description);
        } else {
            this.description = description;
        }
    }

    /**
	*	Sets the etat attribute of the current object.<br>
	*	<em>jdbcType: Char</em><br>
	*	<em>javaType: String</em><br>
	*	<em>nullable: false</em><br>
	*	<em>length: 1</em><br>
	*
	*	@param	etat     New value
	*/
    void assignEtat(String etat) {
        if (enabled) {
            String oldValue = this.etat;
            this.etat = etat;
            changeSupport.firePropertyChange("etat", oldValue, etat);
        } else {
            this.etat = etat;
        }
    }

    /**
	*	Sets the fin attribute of the current object.<br>
	*	<em>jdbcType: Date</em><br>
	*	<em>javaType: java.sql.Date</em><br>
	*	<em>nullable: false</em><br>
	*
	*	@param	fin     New value
	*/
    void assignFin(java.sql.Date fin) {
        if (enabled) {
            java.sql.Date oldValue = this.fin;
            this.fin = fin;
            changeSupport.firePropertyChange("fin", oldValue, fin);
        } else {
            this.fin = fin;
        }
    }

    /**
	*	Sets the intitule attribute of the current object.<br>
	*	<em>jdbcType: Varchar</em><br>
	*	<em>javaType: String</em><br>
	*	<em>nullable: true</em><br>
	*	<em>length: 255</em><br>
	*
	*	@param	intitule     New value
	*/
    void assignIntitule(String intitule) {
        if (enabled) {
            String oldValue = this.intitule;
            this.intitule = intitule;
            changeSupport.firePropertyChange("intitule", oldValue, intitule);
        } else {
            this.intitule = intitule;
        }
    }

    /**
	*	Sets the primkey attribute of the current object.<br>
	*	<em>jdbcType: Char</em><br>
	*	<em>javaType: String</em><br>
	*	<em>nullable: false</em><br>
	*	<em>length: 10</em><br>
	*
	*	@param	primkey     New value
	*/
    void setPrimkey(String primkey) {
        // This changes the key value directly on the key object.
        this.primkey.setPrimkey(primkey);
    }

    /**
	*	Sets the resultat attribute of the current object.<br>
	*	<em>jdbcType: Varchar</em><br>
	*	<em>javaType: String</em><br>
	*	<em>nullable: true</em><br>
	*	<em>length: 255</em><br>
	*
	*	@param	resultat     New value
	*/
    void assignResultat(String resultat) {
        if (enabled) {
            String oldValue = this.resultat;
            this.resultat = resultat;
            changeSupport.firePropertyChange("resultat", oldValue, resultat);
        } else {
            this.resultat = resultat;
        }
    }

    public void add() throws DaException {
        // When the record is not local but remote, the call is sent on by its name and nothing
        // runs here. invokeMethod() maps these same names back to methods, so the strings must match on
        // both sides.
        if (!isLocal() && isRemote()) {
            invokeRemote("add()", new Object[0]);
            return;
        }
        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }
            statement = getConnection().getJdbcConnection().prepareStatement(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf("INSERT INTO ".concat(String.valueOf(getSchemaPrefix()))).concat("TASK (")).concat("                   PRIMKEY,")).concat("                   ETAT,")).concat("                   DEBUT,")).concat("                   FIN,")).concat("                   INTITULE,")).concat("                   DESCRIPTION,")).concat("                   RESULTAT )")).concat("           VALUES (?,")).concat("                   ?,")).concat("                   ?,")).concat("                   ?,")).concat("                   ?,")).concat("                   ?,")).concat("                   ?) "));
            // The limits match the column sizes: the key has at most 10 characters, etat at most
            // 1, and the text columns at most 255. Longer values are rejected before the statement
            // runs.
            if (getPrimkey() == null) throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if (getPrimkey().length() > 10) throw new DaException("INVALID_LENGTH", "primkey");
            statement.setObject(1, getPrimkey(), Types.CHAR);
            if (getEtat() == null) throw new DaException("COLUMN_NOT_NULLABLE", "etat");
            if (getEtat().length() > 1) throw new DaException("INVALID_LENGTH", "etat");
            statement.setObject(2, getEtat(), Types.CHAR);
            if (getDebut() == null) throw new DaException("COLUMN_NOT_NULLABLE", "debut");
            statement.setDate(3, getDebut());
            if (getFin() == null) throw new DaException("COLUMN_NOT_NULLABLE", "fin");
            statement.setDate(4, getFin());
            // The nullable text columns are bound as SQL NULL when empty, while etat, debut and
            // fin must be present.
            if (getIntitule() == null) {
                statement.setNull(5, Types.VARCHAR);
            } else {
                if (getIntitule().length() > 255) throw new DaException("INVALID_LENGTH", "intitule");
                statement.setObject(5, getIntitule(), Types.VARCHAR);
            }
            if (getDescription() == null) {
                statement.setNull(6, Types.VARCHAR);
            } else {
                if (getDescription().length() > 255) throw new DaException("INVALID_LENGTH", "description");
                statement.setObject(6, getDescription(), Types.VARCHAR);
            }
            if (getResultat() == null) {
                statement.setNull(7, Types.VARCHAR);
            } else {
                if (getResultat().length() > 255) throw new DaException("INVALID_LENGTH", "resultat");
                statement.setObject(7, getResultat(), Types.VARCHAR);
            }
            int affectedrows = statement.executeUpdate();
            // Exactly one row must be affected. Zero or more than one row is reported as an error,
            // and the statement is closed first.
            if (affectedrows == 0) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            } else if (affectedrows > 1) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();
        } catch (SQLException sqlx) {
            throw new DaException("ERROR_IN_METHOD", "add() ", sqlx);
        } finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // This is reached only after a successful insert, so the record then counts as matching
        // the stored row.
        setModified(false);
        dispatcher.fireStatement("add()", null);
    }

    /**
	*	Makes a copy of the current Task
	*
	*	@return	The cloned object
	*/
    public Object clone() {
        // Only the key and the values are copied. The copy starts with its column flags cleared
        // and keeps the same own connection.
        Task theClone = new Task((TaskPrimkey) primkey.clone(), getOwnConnection());
        theClone.etat = etat;
        theClone.debut = debut;
        theClone.fin = fin;
        theClone.intitule = intitule;
        theClone.description = description;
        theClone.resultat = resultat;
        return theClone;
    }

    public void delete() throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("delete()", new Object[0]);
            return;
        }
        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }
            statement = getConnection().getJdbcConnection().prepareStatement(String.valueOf(String.valueOf("DELETE FROM ".concat(String.valueOf(getSchemaPrefix()))).concat("TASK WHERE ")).concat("             PRIMKEY = ? "));
            if (getPrimkey() == null) throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if (getPrimkey().length() > 10) throw new DaException("INVALID_LENGTH", "primkey");
            statement.setObject(1, getPrimkey(), Types.CHAR);
            int affectedrows = statement.executeUpdate();
            if (affectedrows == 0) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            } else if (affectedrows > 1) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();
        } catch (SQLException sqlx) {
            throw new DaException("ERROR_IN_METHOD", "delete() ", sqlx);
        } finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("delete()", null);
    }

    /**
	*	Checks whether two Task Objects are equal.
	*
	*	@param  obj     Object to be tested
	*/
    public boolean equals(Object obj) {
        if (!(obj instanceof Task)) {
            return false;
        }
        Task other = (Task) obj;
        if (primkey.equals(other.primkey) == false) return false;
        // Reference equality is checked first, so two nulls count as equal, and equals() is used
        // only when both values are non-null.
        if (etat != other.etat) {
            if (etat == null || other.etat == null) return false;
            if (etat.equals(other.etat) == false) return false;
        }
        if (debut != other.debut) {
            if (debut == null || other.debut == null) return false;
            if (debut.equals(other.debut) == false) return false;
        }
        if (fin != other.fin) {
            if (fin == null || other.fin == null) return false;
            if (fin.equals(other.fin) == false) return false;
        }
        if (intitule != other.intitule) {
            if (intitule == null || other.intitule == null) return false;
            if (intitule.equals(other.intitule) == false) return false;
        }
        if (description != other.description) {
            if (description == null || other.description == null) return false;
            if (description.equals(other.description) == false) return false;
        }
        if (resultat != other.resultat) {
            if (resultat == null || other.resultat == null) return false;
            if (resultat.equals(other.resultat) == false) return false;
        }
        return true;
    }

    /**
	*	Populates an object array containing Task data
	*
	*	@return	Object array containing the values of the current instance
	*/
    public Object[] getValues() {
        // The values are listed in column order, with the key first, the same order as the INSERT.
        return new Object[] {getPrimkey(), getEtat(), getDebut(), getFin(), getIntitule(), getDescription(), getResultat()};
    }

    /**
	*	Populates a String array containing Task data (each value is converted to a String).
	*
	*	@return	String array containing the values of the current instance
	*/
    public String[] getValuesAsStrings() {
        // The dates go through String.valueOf, so a null date becomes the text "null", while null
        // strings stay null in the array.
        return new String[] {getPrimkey(), getEtat(), String.valueOf(getDebut()), String.valueOf(getFin()), getIntitule(), getDescription(), getResultat()};
    }

    /**
     * The connection is chosen in this order: the record's own connection, then the class-wide
     * default, then DbConnection.getDefault().
     */
    public DbConnection getConnection() {
        if (getOwnConnection() != null) {
            return getOwnConnection();
        } else if (getDefaultConnection() != null) {
            return getDefaultConnection();
        }
        return DbConnection.getDefault();
    }

    /**
	*	Returns the data component of the current object
	*
	*	@return	Data component of the current instance
	*/
    public TaskPrimkey getDataId() {
        return primkey;
    }

    /**
	*	Gets the debut attribute of the current object
	*
	*	@return	The debut value
	*/
    public java.sql.Date getDebut() {
        return debut;
    }

    /**
	*	Gets the defaultConnection attribute of the Task
	*
	*	@return	The defaultConnection value
	*/
    public static DbConnection getDefaultConnection() {
        return defaultConnection;
    }

    /**
	*	Gets the description attribute of the current object
	*
	*	@return	The description value
	*/
    public String getDescription() {
        return description;
    }

    /**
	*	Gets the etat attribute of the current object
	*
	*	@return	The etat value
	*/
    public String getEtat() {
        return etat;
    }

    /**
	*	Gets the fin attribute of the current object
	*
	*	@return	The fin value
	*/
    public java.sql.Date getFin() {
        return fin;
    }

    /**
	*	Gets the intitule attribute of the current object
	*
	*	@return	The intitule value
	*/
    public String getIntitule() {
        return intitule;
    }

    /**
	*	Returns the data component of the current object
	*
	*	@return	Data component of the current instance
	*/
    public ObservableModel getDataObject() {
        return primkey;
    }

    /**
	*	Gets the primkey attribute of the current object
	*
	*	@return	The primkey value
	*/
    public String getPrimkey() {
        return primkey.getPrimkey();
    }

    /**
	*	Gets the schemaPrefix attribute of the Task
	*
	*	@return	The schemaPrefix value
	*/
    public static String getSchemaPrefix() {
        return schemaPrefix;
    }

    /**
	*	Gets the resultat attribute of the current object
	*
	*	@return	The resultat value
	*/
    public String getResultat() {
        return resultat;
    }

    /**
	*	Determines whether the current class supports the add() method
	*
	*	@return True (add() is supported)
	*/
    public boolean isInsertable() {
        return true;
    }

    /**
	*	Determines whether the current class supports batching
	*
	*	@return False (batching is not supported)
	*/
    public boolean isBatchable() {
        return false;
    }

    /**
	*	Determines whether the current class supports the retrieve() method
	*
	*	@return True (retrieve() is supported)
	*/
    public boolean isQueryable() {
        return true;
    }

    /**
	*	Determines whether the current class supports client caching
	*
	*	@return False (caching is not supported)
	*/
    public boolean isCacheable() {
        return false;
    }

    /**
	*	Determines whether the current class supports connection partioning
	*
	*	@return False (partitioning is not supported)
	*/
    public boolean isPartitioned() {
        return false;
    }

    /**
	*	Determines whether objects of the current class can be sorted
	*
	*	@return True (objects of the current class can be sorted)
	*/
    public boolean isSortable() {
        return true;
    }

    /**
	*	Checks if this Task was modified
	*
	*	@return True if this Task was modified. False otherwise.
	*/
    public boolean isModified() {
        // The record counts as modified if either the record itself or its key object has changed.
        return super.isModified() || primkey.getModified();
    }

    /**
	*	Determines whether the current class supports client locking
	*
	*	@return False (Locking is not supported)
	*/
    public boolean isLocked() {
        return false;
    }

    /**
	*	Determines whether the current class must be part of an existing transaction
	*
	*	@return False
	*/
    public boolean isTransactional() {
        return false;
    }

    /**
	*	Determines whether the current class can be validated
	*
	*	@return True
	*/
    public boolean isValidatable() {
        return true;
    }

    public void retrieve() throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("retrieve()", new Object[0]);
            return;
        }
        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }
            statement = getConnection().getJdbcConnection().prepareStatement(String.valueOf(String.valueOf("SELECT              ETAT,             DEBUT,             FIN,             INTITULE,             DESCRIPTION,             RESULTAT         FROM ".concat(String.valueOf(getSchemaPrefix()))).concat("TASK WHERE ")).concat("             PRIMKEY = ? "));
            if (getPrimkey() == null) throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if (getPrimkey().length() > 10) throw new DaException("INVALID_LENGTH", "primkey");
            statement.setObject(1, getPrimkey(), Types.CHAR);
            ResultSet rs = statement.executeQuery();
            // A missing row is reported as an error, and the fields keep their previous values.
            if (!rs.next()) {
                statement.close();
                throw new DaException("METHOD_NO_RESULTS");
            }
            // The assign methods load values without setting modified flags. The wasNull checks
            // store a SQL NULL as null.
            assignEtat(rs.getString(1));
            if (rs.wasNull()) assignEtat(null);
            assignDebut(rs.getDate(2));
            if (rs.wasNull()) assignDebut(null);
            assignFin(rs.getDate(3));
            if (rs.wasNull()) assignFin(null);
            assignIntitule(rs.getString(4));
            if (rs.wasNull()) assignIntitule(null);
            assignDescription(rs.getString(5));
            if (rs.wasNull()) assignDescription(null);
            assignResultat(rs.getString(6));
            if (rs.wasNull()) assignResultat(null);
            statement.close();
        } catch (SQLException sqlx) {
            throw new DaException("ERROR_IN_METHOD", "retrieve() ", sqlx);
        } finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // The loaded values are the stored state, so all modified flags are cleared.
        setModified(false);
        dispatcher.fireSqlEvent("retrieve()", null);
    }

    /**
     * Forces every column into the next partial update. It is used when the key has changed.
     */
    void markAllChanged() {
        for (int i = 0; i < modifiedFlags.length; i++) modifiedFlags[i] = true;
    }

    /**
	*	Set the Records Data ID
	*
	*	@param	dataId     New value
	*/
    public void setDataId(TaskPrimkey dataId) throws DaException {
        // A null key is refused before anything changes, so the old key and the changeSupport stay as
        // they were.
        if (dataId == null) {
            throw new DaException("CANT_SET_DATAID_NULL");
        }
        TaskPrimkey oldPrimkey = this.primkey;
        this.primkey = dataId;
        // The forwarder is repointed so property events from the new key object are still relayed
        // by this record.
        forwarder.setSource(primkey);
        setModified(true);
        // Every key field is marked as changed, so the next update writes the full key.
        for (int i = 0; i < primkey.changed.length; i++) {
            primkey.changed[i] = true;
        }
        firePropertyChange("dataId", oldPrimkey, dataId);
        // Two events are sent: one for the key object and one for its string value, so changeSupport
        // of either name are told.
        firePropertyChange("primkey", oldPrimkey.getPrimkey(), dataId.getPrimkey());
    }

    /**
	*	Sets the debut attribute of the current object
	*
	*	@param	debut     New value
	*/
    public void setDebut(java.sql.Date debut) {
        // Unlike assignDebut, this marks the column for the next partial update and always sends a
        // change event.
        java.sql.Date oldValue = this.debut;
        modifiedFlags[1] = true;
        this.debut = debut;
        setModified(true);
        changeSupport.firePropertyChange("debut", oldValue, this.debut);
    }

    /**
	*	Sets the defaultConnection attribute of the Task
	*
	*	@param	defaultConnect     New value
	*/
    public static void setDefaultConnection(DbConnection defaultConnect) {
        defaultConnection = defaultConnect;
    }

    /**
	*	Sets the description attribute of the current object
	*
	*	@param	description     New value
	*/
    public void setDescription(String description) {
        String oldValue = this.description;
        modifiedFlags[4] = true;
        this.description = description;
        setModified(true);
        changeSupport.firePropertyChange("description", oldValue, this.description);
    }

    /**
	*	Sets the etat attribute of the current object
	*
	*	@param	etat     New value
	*/
    public void setEtat(String etat) {
        String oldValue = this.etat;
        modifiedFlags[0] = true;
        this.etat = etat;
        setModified(true);
        changeSupport.firePropertyChange("etat", oldValue, this.etat);
    }

    /**
	*	Sets the fin attribute of the current object
	*
	*	@param	fin     New value
	*/
    public void setFin(java.sql.Date fin) {
        java.sql.Date oldValue = this.fin;
        modifiedFlags[2] = true;
        this.fin = fin;
        setModified(true);
        changeSupport.firePropertyChange("fin", oldValue, this.fin);
    }

    /**
	*	Sets the intitule attribute of the current object
	*
	*	@param	intitule     New value
	*/
    public void setIntitule(String intitule) {
        String oldValue = this.intitule;
        modifiedFlags[3] = true;
        this.intitule = intitule;
        setModified(true);
        changeSupport.firePropertyChange("intitule", oldValue, this.intitule);
    }

    /**
	*	Sets the Modified flag to the specified argument value
	*
	*	@param	modified     New value
	*/
    public void setModified(boolean modified) {
        // Clearing also resets the key's own flag and every column flag. Setting to true leaves
        // the existing flags untouched.
        if (!modified) {
            (this.primkey).setModified(false);
            for (int i = 0; i < modifiedFlags.length; i++) modifiedFlags[i] = false;
        }
        super.setModified(modified);
    }

    /**
	*	Sets the data attribute of the current object.
	*
	*	@param	dataObject     New value
	*/
    public void setDataObject(ObservableModel dataObject) throws DaException {
        this.setDataId((TaskPrimkey) dataObject);
    }

    /**
	*	Sets the primkey attribute of the current object
	*
	*	@param	primkey     New value
	*/
    public void setPrimkeyValue(String primkey) {
        // This goes through the key object's update method rather than the plain setter.
        this.primkey.updatePrimkey(primkey);
    }

    /**
	*	Sets the schemaPrefix attribute of the Task
	*
	*	@param	schemaPref     New value
	*/
    public static void setSchemaPrefix(String schemaPref) {
        // The prefix always ends up empty or ending in a dot. For example, null gives "", "sales"
        // gives "sales." and "sales." stays "sales.".
        if (schemaPref == null) {
            schemaPrefix = "";
        } else if (schemaPref.equals("")) {
            schemaPrefix = schemaPref;
        } else if (!schemaPref.endsWith(".")) {
            schemaPrefix = String.valueOf(schemaPref).concat(".");
        } else {
            schemaPrefix = schemaPref;
        }
    }

    /**
	*	Sets the resultat attribute of the current object
	*
	*	@param	resultat     New value
	*/
    public void setResultat(String resultat) {
        String oldValue = this.resultat;
        modifiedFlags[5] = true;
        this.resultat = resultat;
        setModified(true);
        changeSupport.firePropertyChange("resultat", oldValue, this.resultat);
    }

    /**
	*	Calls formatValues(".") on the current object
	*
	*	@return	String representation of the current object
	*/
    public String toString() {
        return formatValues(".");
    }

    /**
	*	Display a String representation of the object, using the specified delimiter between values.
	*
	*	@return	String representation of the current object
	*/
    public String formatValues(String colSeparator) {
        // Null values print as "null". For example, with separator "." and all fields null except
        // key "K1", the result is "K1.null.null.null.null.null.null".
        return String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(getPrimkey()).concat(String.valueOf(colSeparator))).concat(String.valueOf(getEtat()))).concat(String.valueOf(colSeparator))).concat(String.valueOf(getDebut()))).concat(String.valueOf(colSeparator))).concat(String.valueOf(getFin()))).concat(String.valueOf(colSeparator))).concat(String.valueOf(getIntitule()))).concat(String.valueOf(colSeparator))).concat(String.valueOf(getDescription()))).concat(String.valueOf(colSeparator))).concat(String.valueOf(getResultat()));
    }

    public void update() throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("update()", null);
            return;
        }
        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }
            // An update with nothing changed is refused before any SQL is prepared.
            if (!isModified()) {
                throw new DaException("NO_CHANGES_MADE");
            }
            // A changed key means every column is written, so the whole row is carried under the
            // key being written.
            if ((this.primkey).getModified()) {
                markAllChanged();
            }
            // The placeholders follow the order of the flags, so queryin counts only the columns
            // being written. For example, if only etat and fin were set, etat binds to 1, fin to 2
            // and the key in the WHERE clause to 3. The binding order below must stay the same as
            // the column order given to sqlBuilder (ETAT, DEBUT, FIN, INTITULE, DESCRIPTION,
            // RESULTAT).
            statement = getConnection().getJdbcConnection().prepareStatement(sqlBuilder.buildUpdateSql(getSchemaPrefix(), modifiedFlags));
            int queryin = 1;
            if (modifiedFlags[0]) {
                if (getEtat() == null) throw new DaException("COLUMN_NOT_NULLABLE", "etat");
                if (getEtat().length() > 1) throw new DaException("INVALID_LENGTH", "etat");
                statement.setObject(queryin++, getEtat(), Types.CHAR);
            }
            if (modifiedFlags[1]) {
                if (getDebut() == null) throw new DaException("COLUMN_NOT_NULLABLE", "debut");
                statement.setDate(queryin++, getDebut());
            }
            if (modifiedFlags[2]) {
                if (getFin() == null) throw new DaException("COLUMN_NOT_NULLABLE", "fin");
                statement.setDate(queryin++, getFin());
            }
            if (modifiedFlags[3]) {
                if (getIntitule() == null) {
                    statement.setNull(queryin++, Types.VARCHAR);
                } else {
                    if (getIntitule().length() > 255) throw new DaException("INVALID_LENGTH", "intitule");
                    statement.setObject(queryin++, getIntitule(), Types.VARCHAR);
                }
            }
            if (modifiedFlags[4]) {
                if (getDescription() == null) {
                    statement.setNull(queryin++, Types.VARCHAR);
                } else {
                    if (getDescription().length() > 255) throw new DaException("INVALID_LENGTH", "description");
                    statement.setObject(queryin++, getDescription(), Types.VARCHAR);
                }
            }
            if (modifiedFlags[5]) {
                if (getResultat() == null) {
                    statement.setNull(queryin++, Types.VARCHAR);
                } else {
                    if (getResultat().length() > 255) throw new DaException("INVALID_LENGTH", "resultat");
                    statement.setObject(queryin++, getResultat(), Types.VARCHAR);
                }
            }
            // The key is bound last because it fills the WHERE placeholder after all SET values.
            if (getPrimkey() == null) throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if (getPrimkey().length() > 10) throw new DaException("INVALID_LENGTH", "primkey");
            statement.setObject(queryin++, getPrimkey(), Types.CHAR);
            int affectedrows = statement.executeUpdate();
            if (affectedrows == 0) {
                throw new DaException("METHOD_AFFCTD_NOROWS");
            } else if (affectedrows > 1) {
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
        } catch (SQLException sqlx) {
            throw new DaException("ERROR_IN_METHOD", "update() ", sqlx);
        } finally {
            try {
                // the statement is not prepared yet when an earlier check fails
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException sqlx) {
                throw new DaException("ERROR_IN_METHOD", "update() ", sqlx);
            }
            statement = null;
            setBusy(false);
        }
        // Flags are cleared only after a successful write; any exception above skips this line, so
        // the pending changes stay marked and can be retried.
        setModified(false);
        dispatcher.fireStatement("update()", null);
    }

    public void update(TaskPrimkey dataId) throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("update(dataId)", new Object[] { dataId });
            return;
        }
        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }
            if (dataId == null) {
                throw new DaException("CANT_SET_DATAID_NULL");
            }
            if ((this.primkey).getModified()) {
                markAllChanged();
            }
            // The new key from dataId is bound first, then the flagged columns, then the current
            // key for the WHERE clause. For example, with only etat flagged, the new key binds to
            // 1, etat to 2 and the current key to 3. This order must match what buildFullUpdateSql
            // produces.
            statement = getConnection().getJdbcConnection().prepareStatement(sqlBuilder.buildFullUpdateSql(getSchemaPrefix(), modifiedFlags));
            int queryin = 1;
            if (dataId.getPrimkey() == null) throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if (dataId.getPrimkey().length() > 10) throw new DaException("INVALID_LENGTH", "primkey");
            statement.setObject(queryin++, dataId.getPrimkey(), Types.CHAR);
            if (modifiedFlags[0]) {
                if (getEtat() == null) throw new DaException("COLUMN_NOT_NULLABLE", "etat");
                if (getEtat().length() > 1) throw new DaException("INVALID_LENGTH", "etat");
                statement.setObject(queryin++, getEtat(), Types.CHAR);
            }
            if (modifiedFlags[1]) {
                if (getDebut() == null) throw new DaException("COLUMN_NOT_NULLABLE", "debut");
                statement.setDate(queryin++, getDebut());
            }
            if (modifiedFlags[2]) {
                if (getFin() == null) throw new DaException("COLUMN_NOT_NULLABLE", "fin");
                statement.setDate(queryin++, getFin());
            }
            if (modifiedFlags[3]) {
                if (getIntitule() == null) {
                    statement.setNull(queryin++, Types.VARCHAR);
                } else {
                    if (getIntitule().length() > 255) throw new DaException("INVALID_LENGTH", "intitule");
                    statement.setObject(queryin++, getIntitule(), Types.VARCHAR);
                }
            }
            if (modifiedFlags[4]) {
                if (getDescription() == null) {
                    statement.setNull(queryin++, Types.VARCHAR);
                } else {
                    if (getDescription().length() > 255) throw new DaException("INVALID_LENGTH", "description");
                    statement.setObject(queryin++, getDescription(), Types.VARCHAR);
                }
            }
            if (modifiedFlags[5]) {
                if (getResultat() == null) {
                    statement.setNull(queryin++, Types.VARCHAR);
                } else {
                    if (getResultat().length() > 255) throw new DaException("INVALID_LENGTH", "resultat");
                    statement.setObject(queryin++, getResultat(), Types.VARCHAR);
                }
            }
            if (getPrimkey() == null) throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if (getPrimkey().length() > 10) throw new DaException("INVALID_LENGTH", "primkey");
            statement.setObject(queryin++, getPrimkey(), Types.CHAR);
            int affectedrows = statement.executeUpdate();
            if (affectedrows == 0) {
                throw new DaException("METHOD_AFFCTD_NOROWS");
            } else if (affectedrows > 1) {
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            // The record takes the new key only after exactly one row was changed, so a failed
            // update leaves the old key in place.
            setDataId(dataId);
        } catch (SQLException sqlx) {
            throw new DaException("ERROR_IN_METHOD", "update(dataId) ", sqlx);
        } finally {
            try {
                // the statement is not prepared yet when an earlier check fails
                if (statement != null) {
                    statement.close();
                }
            } catch (SQLException sqlx) {
                throw new DaException("ERROR_IN_METHOD", "update(dataId) ", sqlx);
            }
            statement = null;
            setBusy(false);
        }
        // This runs after setDataId, which marks everything as modified, and clears those marks
        // again once the row is stored.
        setModified(false);
        dispatcher.fireStatement("update(dataId)", null);
    }

    public void updateAll() throws DaException {
        if (!isLocal() && isRemote()) {
            invokeRemote("updateAll()", new Object[0]);
            return;
        }
        try {
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }
            // Every column is written whatever its flag, so etat, debut and fin must all be set
            // even if only one of them changed.
            statement = getConnection().getJdbcConnection().prepareStatement(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf("UPDATE ".concat(String.valueOf(getSchemaPrefix()))).concat("TASK SET ")).concat("                   ETAT = ?, ")).concat("                   DEBUT = ?, ")).concat("                   FIN = ?, ")).concat("                   INTITULE = ?, ")).concat("                   DESCRIPTION = ?, ")).concat("                   RESULTAT = ?")).concat("         WHERE ")).concat("             PRIMKEY = ? "));
            if (getEtat() == null) throw new DaException("COLUMN_NOT_NULLABLE", "etat");
            if (getEtat().length() > 1) throw new DaException("INVALID_LENGTH", "etat");
            statement.setObject(1, getEtat(), Types.CHAR);
            if (getDebut() == null) throw new DaException("COLUMN_NOT_NULLABLE", "debut");
            statement.setDate(2, getDebut());
            if (getFin() == null) throw new DaException("COLUMN_NOT_NULLABLE", "fin");
            statement.setDate(3, getFin());
            if (getIntitule() == null) {
                statement.setNull(4, Types.VARCHAR);
            } else {
                if (getIntitule().length() > 255) throw new DaException("INVALID_LENGTH", "intitule");
                statement.setObject(4, getIntitule(), Types.VARCHAR);
            }
            if (getDescription() == null) {
                statement.setNull(5, Types.VARCHAR);
            } else {
                if (getDescription().length() > 255) throw new DaException("INVALID_LENGTH", "description");
                statement.setObject(5, getDescription(), Types.VARCHAR);
            }
            if (getResultat() == null) {
                statement.setNull(6, Types.VARCHAR);
            } else {
                if (getResultat().length() > 255) throw new DaException("INVALID_LENGTH", "resultat");
                statement.setObject(6, getResultat(), Types.VARCHAR);
            }
            if (getPrimkey() == null) throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
            if (getPrimkey().length() > 10) throw new DaException("INVALID_LENGTH", "primkey");
            // The key fills the WHERE placeholder, which is seventh after the six SET values.
            statement.setObject(7, getPrimkey(), Types.CHAR);
            int affectedrows = statement.executeUpdate();
            if (affectedrows == 0) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            } else if (affectedrows > 1) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();
        } catch (SQLException sqlx) {
            throw new DaException("ERROR_IN_METHOD", "updateAll() ", sqlx);
        } finally {
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        setModified(false);
        dispatcher.fireStatement("updateAll()", null);
    }
}
