/*
 * Maps one row of the ACCESRIGHT table onto a record. The row is keyed by ELEMKEY, NAME and
 * FIRSTNAME, which are held in an ElemKey, and carries four value columns: TYP, COD, LASTACC and
 * TLASTACC. Public setters store a value, set its flag in changed and mark the record modified,
 * while the package-private raw setters used by retrieve only store and notify. Each of insert,
 * delete, retrieve, updateAll, update and updateByDataId either forwards by name to invokeRemote,
 * or prepares a JDBC statement on the connection from getConnection, validates and binds the
 * values and runs it. On success each then clears the modified state and fires a dispatcher event.
 * update and updateByDataId bind only flagged value columns, so the flags must be set before the
 * call; setModified(false) clears them after each successful statement.
 */
package accessright2;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.Serializable;
import java.sql.Types;

/**
 * Key fields live in the ElemKey dataId; the record's own state is the four value fields, their
 * change flags and the modified flag kept through BaseRecord.
 */
public class AccessRight extends BaseRecord implements Cloneable, Serializable {
	/**
	 * Shared by every instance; set through setDefaultConnection and consulted by getConnection
	 * only when the instance has no connection of its own.
	 */
	private static DbConnection globalConnection;
	/**
	 * Prepended to the table name in every statement; setSchemaPrefix keeps it either empty or
	 * ending in a dot.
	 */
	private static java.lang.String schemaPrefix = "";
	private ElemKey dataId;
	/**
	 * Transient, so it is rebuilt in readObject; it links the key object to this record and is
	 * repointed by setDataId.
	 */
	private transient PropertyForwarder dataIdForwarder;
	private String typ = null;
	private String cod = null;
	private java.sql.Date lastacc = null;
	private java.sql.Time tlastacc = null;
	// change flags for typ, cod, lastacc and tlastacc
	boolean[] changed = { false, false, false, false };
	/**
	 * Shared builder for update and updateByDataId; the four value columns are listed in the same
	 * order as the indexes of changed, so flag 0 is TYP and flag 3 is TLASTACC.
	 */
	static UpdateSqlBuilder dirtySqlBuilder = new UpdateSqlBuilder("ACCESRIGHT", new String[] { "ELEMKEY", "NAME", "FIRSTNAME" }, new String[] { "TYP", "COD", "LASTACC", "TLASTACC" }, new String[] { "ELEMKEY", "NAME", "FIRSTNAME" }, null);

	public AccessRight() {
		this(null, null);
	}

	public AccessRight(DbConnection connection) {
		this(null, connection);
	}

	public AccessRight(ElemKey newDataId) {
		this(newDataId, null);
	}

	/**
	 * A null key is replaced by an empty ElemKey, so dataId is never null after construction;
	 * setDataId keeps that rule by rejecting null.
	 */
	public AccessRight(ElemKey newDataId, DbConnection connection) {
		super(connection);
		if (newDataId == null) {
			this.dataId = new ElemKey();
		} else {
			this.dataId = newDataId;
		}
		this.dataIdForwarder = new PropertyForwarder(this.dataId, this);
	}

	private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
		in.defaultReadObject();
		// Without this the forwarder would be null after deserialization, and setDataId would fail
		// with a NullPointerException when it calls setSource.
		this.dataIdForwarder = new PropertyForwarder(this.dataId, this);
	}

	public void invokeMethod(java.lang.String methodName, java.lang.Object[] args) throws java.lang.Exception {
		// Dispatches on the same name strings that the persistence methods pass to invokeRemote;
		// add() runs insert. Only update(dataId) reads args, casting args[0] to ElemKey, and an
		// unknown name does nothing.
		if (methodName.equals("retrieve()"))
			retrieve();
		else if (methodName.equals("add()"))
			insert();
		else if (methodName.equals("delete()"))
			delete();
		else if (methodName.equals("updateAll()"))
			updateAll();
		else if (methodName.equals("update(dataId)"))
			updateByDataId((ElemKey) args[0]);
		else if (methodName.equals("update()"))
			update();
	}

	protected StatementEventDispatcher getEventHandler() {
		return dispatcher;
	}

	protected static DbConnection getDefaultConnection() {
		// Being static, this ignores any instance connection: the class-wide connection first,
		// else DbConnection.getDefault().
		if (globalConnection != null)
			return globalConnection;
		else
			return DbConnection.getDefault();
	}

	protected void setBusy(boolean userbusy) {
		super.setBusy(userbusy);
	}

	/**
	 * Raw setters leave the change flags and the modified state alone. They fire a property change
	 * only while enabled is true.
	 */
	void setCodRaw(java.lang.String newCod) {
		if (enabled) {
			java.lang.String oldCod = cod;
			this.cod = newCod;
			changeSupport.firePropertyChange("cod", oldCod, newCod);
		} else {
			this.cod = newCod;
		}
	}

	/**
	 * Key setters write straight into dataId through setElemKey, setName and setFirstName, not
	 * through the update methods used by the public key setters.
	 */
	void setDataElemkey(java.lang.String elemkey) {
		this.dataId.setElemKey(elemkey);
	}

	void setDataName(java.lang.String name) {
		this.dataId.setName(name);
	}

	void setLastaccRaw(java.sql.Date newLastacc) {
		if (enabled) {
			java.sql.Date oldLastacc = lastacc;
			this.lastacc = newLastacc;
			changeSupport.firePropertyChange("lastacc", oldLastacc, newLastacc);
		} else {
			this.lastacc = newLastacc;
		}
	}

	void setDataFirstname(java.lang.String firstname) {
		this.dataId.setFirstName(firstname);
	}

	void setTlastaccRaw(java.sql.Time newTlastacc) {
		if (enabled) {
			java.sql.Time oldTlastacc = tlastacc;
			this.tlastacc = newTlastacc;
			changeSupport.firePropertyChange("tlastacc", oldTlastacc, newTlastacc);
		} else {
			this.tlastacc = newTlastacc;
		}
	}

	void setTypRaw(java.lang.String newTyp) {
		if (enabled) {
			java.lang.String oldTyp = typ;
			this.typ = newTyp;
			changeSupport.firePropertyChange("typ", oldTyp, newTyp);
		} else {
			this.typ = newTyp;
		}
	}

	public void insert() throws DaException {
		// Remote forwarding returns before the local path, so setModified(false) and the
		// dispatcher event are skipped on this branch.
		if (!isLocal() && isRemote()) {
			invokeRemote("add()", new java.lang.Object[0]);
			return;
		}

		try {
			if (getConnection() == null)
				throw new DaException("NO_CONNECT_EXIST");

			// Seven placeholders: the three key columns, then the four value columns, bound by
			// index 1 to 7 below.
			statement = getConnection().getJdbcConnection().prepareStatement("INSERT INTO " + getSchemaPrefix() + "ACCESRIGHT (" + "                   ELEMKEY," + "                   NAME," + "                   FIRSTNAME," + "                   TYP," + "                   COD," + "                   LASTACC," + "                   TLASTACC )" + "           VALUES (?," + "                   ?," + "                   ?," + "                   ?," + "                   ?," + "                   ?," + "                   ?) ");

			// For each column null is rejected first, then length: elemkey up to 10 characters as
			// CHAR, name up to 40 and firstname up to 30 as VARCHAR, with the same limits in every
			// method. Example: an 11-character elemkey throws INVALID_LENGTH before anything runs,
			// and finally still closes the prepared statement.
			if (getElemkey() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
			else if (getElemkey().length() > 10)
				throw new DaException("INVALID_LENGTH", "elemkey");
			else
				statement.setObject(1, getElemkey(), Types.CHAR);

			if (getName() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
			else if (getName().length() > 40)
				throw new DaException("INVALID_LENGTH", "name");
			else
				statement.setObject(2, getName(), Types.VARCHAR);

			if (getFirstname() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
			else if (getFirstname().length() > 30)
				throw new DaException("INVALID_LENGTH", "firstname");
			else
				statement.setObject(3, getFirstname(), Types.VARCHAR);

			// typ and cod allow at most one character; an empty string passes the length check.
			if (getTyp() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "typ");
			else if (getTyp().length() > 1)
				throw new DaException("INVALID_LENGTH", "typ");
			else
				statement.setObject(4, getTyp(), Types.CHAR);

			if (getCod() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "cod");
			else if (getCod().length() > 1)
				throw new DaException("INVALID_LENGTH", "cod");
			else
				statement.setObject(5, getCod(), Types.CHAR);

			// The date and time columns have only a null check.
			if (getLastacc() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
			else
				statement.setDate(6, getLastacc());

			if (getTlastacc() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");
			else
				statement.setTime(7, getTlastacc());
			// Exactly one row must be affected. The statement is closed before each throw, and the
			// finally block closes it on every other exit.
			int rows = statement.executeUpdate();
			if (rows == 0) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			} else if (rows > 1) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}

			statement.close();
		} catch (java.sql.SQLException sqle) {
			throw new DaException("ERROR_IN_METHOD", "add() ", sqle);
		} finally {
			closeStatementQuietly();
			statement = null;
			setBusy(false);
		}
		// Reached only when exactly one row was inserted; clearing modified also resets every
		// change flag and the key's modified state.
		setModified(false);
		dispatcher.fireStatement("add()", null);
	}

	public java.lang.Object clone() {
		// The key is cloned rather than shared, and the copy keeps the instance connection, not
		// the resolved one; its change flags start all false whatever this record's are.
		AccessRight newCopy = new AccessRight((ElemKey) this.dataId.clone(), getOwnConnection());
		newCopy.typ = this.typ;
		newCopy.cod = this.cod;
		newCopy.lastacc = this.lastacc;
		newCopy.tlastacc = this.tlastacc;
		return newCopy;
	}

	public void delete() throws DaException {
		if (!isLocal() && isRemote()) {
			invokeRemote("delete()", new java.lang.Object[0]);
			return;
		}

		try {
			if (getConnection() == null)
				throw new DaException("NO_CONNECT_EXIST");

			// Deletes by the three key columns only; the value fields are neither validated nor
			// used.
			statement = getConnection().getJdbcConnection().prepareStatement("DELETE FROM " + getSchemaPrefix() + "ACCESRIGHT WHERE " + "             ELEMKEY = ? AND " + "             NAME = ? AND " + "             FIRSTNAME = ? ");

			if (getElemkey() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
			else if (getElemkey().length() > 10)
				throw new DaException("INVALID_LENGTH", "elemkey");
			else
				statement.setObject(1, getElemkey(), Types.CHAR);

			if (getName() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
			else if (getName().length() > 40)
				throw new DaException("INVALID_LENGTH", "name");
			else
				statement.setObject(2, getName(), Types.VARCHAR);

			if (getFirstname() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
			else if (getFirstname().length() > 30)
				throw new DaException("INVALID_LENGTH", "firstname");
			else
				statement.setObject(3, getFirstname(), Types.VARCHAR);
			int rows = statement.executeUpdate();
			if (rows == 0) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			} else if (rows > 1) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}

			statement.close();
		} catch (java.sql.SQLException sqle) {
			throw new DaException("ERROR_IN_METHOD", "delete() ", sqle);
		} finally {
			closeStatementQuietly();
			statement = null;
			setBusy(false);
		}
		setModified(false);
		dispatcher.fireStatement("delete()", null);
	}

	public boolean equals(Object obj) {
		// null is not an instance, so equals(null) is false.
		if (!(obj instanceof AccessRight)) {
			return false;
		}
		AccessRight accessr = (AccessRight) obj;
		// Keys are compared with ElemKey.equals; each value field is then compared so that two
		// nulls count as equal and one null does not. Connection, change flags and modified state
		// play no part.
		if (!this.dataId.equals(accessr.dataId)) {
			return false;
		}

		if (this.typ != accessr.typ) {
			if (this.typ == null || accessr.typ == null) {
				return false;
			}
			if (!this.typ.equals(accessr.typ)) {
				return false;
			}
		}
		if (this.cod != accessr.cod) {
			if (this.cod == null || accessr.cod == null) {
				return false;
			}
			if (!this.cod.equals(accessr.cod)) {
				return false;
			}
		}
		if (this.lastacc != accessr.lastacc) {
			if (this.lastacc == null || accessr.lastacc == null) {
				return false;
			}
			if (!this.lastacc.equals(accessr.lastacc)) {
				return false;
			}
		}
		if (this.tlastacc != accessr.tlastacc) {
			if (this.tlastacc == null || accessr.tlastacc == null) {
				return false;
			}
			if (!this.tlastacc.equals(accessr.tlastacc)) {
				return false;
			}
		}
		return true;
	}

	public java.lang.Object[] getValues() {
		// Order matches the INSERT columns: the three key values, then typ, cod, lastacc,
		// tlastacc.
		return new java.lang.Object[] { getElemkey(), getName(), getFirstname(), getTyp(), getCod(), getLastacc(), getTlastacc() };
	}

	public java.lang.String[] getStringValues() {
		// String.valueOf turns a null date or time into the text "null", while null key, typ or
		// cod entries stay null.
		return new java.lang.String[] { getElemkey(), getName(), getFirstname(), getTyp(), getCod(), java.lang.String.valueOf(getLastacc()), java.lang.String.valueOf(getTlastacc()) };
	}

	public java.lang.String getCod() {
		return this.cod;
	}

	/**
	 * Lookup order: the instance connection, then the class-wide connection, then
	 * DbConnection.getDefault().
	 */
	public DbConnection getConnection() {
		if (getOwnConnection() != null)
			return getOwnConnection();
		if (getGlobalConnection() != null)
			return getGlobalConnection();
		else
			return DbConnection.getDefault();
	}

	public ElemKey getDataId() {
		return this.dataId;
	}

	public static DbConnection getGlobalConnection() {
		return globalConnection;
	}

	public java.lang.String getElemkey() {
		return this.dataId.getElemKey();
	}

	public java.lang.String getFirstname() {
		return this.dataId.getFirstName();
	}

	public java.sql.Date getLastacc() {
		return this.lastacc;
	}

	public java.lang.String getName() {
		return this.dataId.getName();
	}

	/**
	 * Returns the same object as getDataId, typed as ObservableModel; setDataIdFromCob is its
	 * counterpart.
	 */
	public ObservableModel getDataIdCob() {
		return this.dataId;
	}

	public static java.lang.String getSchemaPrefix() {
		return schemaPrefix;
	}

	public java.sql.Time getTlastacc() {
		return this.tlastacc;
	}

	public java.lang.String getTyp() {
		return this.typ;
	}

	public boolean isInsertable() {
		// These fixed answers describe the record: insertable and writable, with no generated
		// identity, and none of versioning, soft delete, locking, caching or sequencing.
		return true;
	}

	public boolean isReadOnly() {
		return false;
	}

	public boolean isIdentityGenerated() {
		return false;
	}

	public boolean isVersioned() {
		return false;
	}

	public boolean isSoftDeleted() {
		return false;
	}

	public boolean isModified() {
		// Key edits made through dataId count as modifications even when the base flag is false.
		return super.isModified() || this.dataId.getModified();
	}

	public boolean isLocked() {
		return false;
	}

	public boolean isTransient() {
		return false;
	}

	public boolean isCached() {
		return false;
	}

	public boolean isSequenced() {
		return false;
	}

	public void retrieve() throws DaException {
		if (!isLocal() && isRemote()) {
			invokeRemote("retrieve()", new java.lang.Object[0]);
			return;
		}

		try {
			if (getConnection() == null)
				throw new DaException("NO_CONNECT_EXIST");

			// Reads only the four value columns; the key already held in dataId selects the row.
			statement = getConnection().getJdbcConnection().prepareStatement("SELECT              TYP," + "             COD," + "             LASTACC," + "             TLASTACC " + "        FROM " + getSchemaPrefix() + "ACCESRIGHT WHERE " + "             ELEMKEY = ? AND " + "             NAME = ? AND " + "             FIRSTNAME = ? ");
			if (getElemkey() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
			else if (getElemkey().length() > 10)
				throw new DaException("INVALID_LENGTH", "elemkey");
			else
				statement.setObject(1, getElemkey(), Types.CHAR);

			if (getName() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
			else if (getName().length() > 40)
				throw new DaException("INVALID_LENGTH", "name");
			else
				statement.setObject(2, getName(), Types.VARCHAR);

			if (getFirstname() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
			else if (getFirstname().length() > 30)
				throw new DaException("INVALID_LENGTH", "firstname");
			else
				statement.setObject(3, getFirstname(), Types.VARCHAR);

			java.sql.ResultSet rs = statement.executeQuery();
			// No matching row leaves every field as it was and throws METHOD_NO_RESULTS.
			if (!rs.next()) {
				statement.close();
				throw new DaException("METHOD_NO_RESULTS");
			}
			// Raw setters are used so that loading from the database sets no change flags; the
			// wasNull check stores null explicitly when the column is SQL NULL.
			setTypRaw(rs.getString(1));
			if (rs.wasNull())
				setTypRaw(null);
			setCodRaw(rs.getString(2));
			if (rs.wasNull())
				setCodRaw(null);
			setLastaccRaw(rs.getDate(3));
			if (rs.wasNull())
				setLastaccRaw(null);
			setTlastaccRaw(rs.getTime(4));
			if (rs.wasNull())
				setTlastaccRaw(null);

			statement.close();
		} catch (java.sql.SQLException sqle) {
			throw new DaException("ERROR_IN_METHOD", "retrieve() ", sqle);
		} finally {
			closeStatementQuietly();
			statement = null;
			setBusy(false);
		}
		// After a load the record matches the row, so modified and all flags are cleared; this
		// method fires fireSqlEvent where the write methods fire fireStatement.
		setModified(false);
		dispatcher.fireSqlEvent("retrieve()", null);
	}

	void markAllChanged() {
		// Used when the key has changed, so that every value column is written together with the
		// key.
		for (int i = 0; i < changed.length; i++)
			changed[i] = true;
	}

	public void setCod(java.lang.String newCod) {
		// Public setters set their flag and mark the record modified even when the new value
		// equals the old one; index 1 is COD.
		java.lang.String oldCod = cod;
		changed[1] = true;
		this.cod = newCod;
		setModified(true);
		changeSupport.firePropertyChange("cod", oldCod, newCod);
	}

	public void setDataId(ElemKey newDataId) throws DaException {
		// A null key is refused with CANT_SET_DATAID_NULL before any state changes.
		if (newDataId == null) {
			throw new DaException("CANT_SET_DATAID_NULL");
		}
		ElemKey oldDataId = this.dataId;
		this.dataId = newDataId;
		// Repointing the forwarder to the new key lets key changes keep reaching this record; all
		// the key's own change flags are then set.
		this.dataIdForwarder.setSource(this.dataId);
		setModified(true);
		for (int i = 0; i < this.dataId.changed.length; i++) {
			this.dataId.changed[i] = true;
		}
		// Four events fire: one for the whole key and one per key column, each pairing the old
		// key's value with the new one.
		firePropertyChange("dataId", oldDataId, newDataId);
		firePropertyChange("elemkey", oldDataId.getElemKey(), newDataId.getElemKey());
		firePropertyChange("name", oldDataId.getName(), newDataId.getName());
		firePropertyChange("firstname", oldDataId.getFirstName(), newDataId.getFirstName());
	}

	public static void setDefaultConnection(DbConnection newConn) {
		globalConnection = newConn;
	}

	public void setElemkey(java.lang.String newElemkey) {
		// Stored in the key through updateElemKey; isModified also consults the key's modified
		// state.
		this.dataId.updateElemKey(newElemkey);
	}

	public void setName(java.lang.String newName) {
		this.dataId.updateName(newName);
	}

	public void setLastacc(java.sql.Date newLastacc) {
		java.sql.Date oldLastacc = lastacc;
		changed[2] = true;
		this.lastacc = newLastacc;
		setModified(true);
		changeSupport.firePropertyChange("lastacc", oldLastacc, newLastacc);
	}

	public void setModified(boolean newModified) {
		// Only false has side effects here: it also clears the key's modified state and every
		// value flag. Passing true leaves the flags as they are.
		if (!newModified) {
			this.dataId.setModified(false);
			for (int i = 0; i < changed.length; i++)
				changed[i] = false;
		}
		super.setModified(newModified);
	}

	public void setFirstname(java.lang.String newFirstname) {
		this.dataId.updateFirstName(newFirstname);
	}

	public void setDataIdFromCob(ObservableModel newDataId) throws DaException {
		// A model that is not an ElemKey fails the cast with ClassCastException; null passes the
		// cast and is rejected by setDataId.
		setDataId((ElemKey) newDataId);
	}

	public static void setSchemaPrefix(java.lang.String prefix) {
		// Normalizes so table names can be appended directly: null and empty give an empty prefix,
		// SCH becomes SCH., and SCH. stays as is.
		if (prefix == null) {
			schemaPrefix = "";
		} else {
			if (prefix.equals(""))
				schemaPrefix = prefix;
			else {
				if (!prefix.endsWith(".")) {
					schemaPrefix = prefix + ".";
				} else {
					schemaPrefix = prefix;
				}
			}
		}
	}

	public void setTlastacc(java.sql.Time newTlastacc) {
		java.sql.Time oldTlastacc = tlastacc;
		changed[3] = true;
		this.tlastacc = newTlastacc;
		setModified(true);
		changeSupport.firePropertyChange("tlastacc", oldTlastacc, newTlastacc);
	}

	public void setTyp(java.lang.String newTyp) {
		java.lang.String oldTyp = typ;
		changed[0] = true;
		this.typ = newTyp;
		setModified(true);
		changeSupport.firePropertyChange("typ", oldTyp, newTyp);
	}

	public java.lang.String toString() {
		// Example: key K1, N, F with typ A, cod B and no date or time gives K1.N.F.A.B.null.null.
		return toDelimitedString(".");
	}

	public java.lang.String toDelimitedString(java.lang.String delim) {
		return getElemkey() + delim + getName() + delim + getFirstname() + delim + getTyp() + delim + getCod() + delim + java.lang.String.valueOf(getLastacc()) + delim + java.lang.String.valueOf(getTlastacc());
	}

	public void update() throws DaException {
		// Writes only the flagged value columns, selecting the row by the current key values.
		if (!isLocal() && isRemote()) {
			invokeRemote("update()", null);
			return;
		}

		try {
			if (getConnection() == null)
				throw new DaException("NO_CONNECT_EXIST");
			// Throws NO_CHANGES_MADE when neither the record nor its key is modified. A modified
			// key sets all four flags, so the statement writes every value column.
			if (!isModified())
				throw new DaException("NO_CHANGES_MADE");
			else {
				if (this.dataId.getModified())
					markAllChanged();
			}
			// The SQL is built from the same flags, so its placeholders must match the order bound
			// below: flagged value columns in index order, then elemkey, name and firstname.
			statement = getConnection().getJdbcConnection().prepareStatement(dirtySqlBuilder.buildUpdateSql(getSchemaPrefix(), changed));
			// Example: only setCod was called, so changed is false, true, false, false; cod binds
			// at 1 and the key at 2, 3 and 4.
			int column = 1;
			if (changed[0]) {
				if (getTyp() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "typ");
				else if (getTyp().length() > 1)
					throw new DaException("INVALID_LENGTH", "typ");
				else
					statement.setObject(column++, getTyp(), Types.CHAR);
			}
			if (changed[1]) {
				if (getCod() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "cod");
				else if (getCod().length() > 1)
					throw new DaException("INVALID_LENGTH", "cod");
				else
					statement.setObject(column++, getCod(), Types.CHAR);
			}
			if (changed[2]) {
				if (getLastacc() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
				else
					statement.setDate(column++, getLastacc());
			}
			if (changed[3]) {
				if (getTlastacc() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");
				else
					statement.setTime(column++, getTlastacc());
			}

			if (getElemkey() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
			else if (getElemkey().length() > 10)
				throw new DaException("INVALID_LENGTH", "elemkey");
			else
				statement.setObject(column++, getElemkey(), Types.CHAR);

			if (getName() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
			else if (getName().length() > 40)
				throw new DaException("INVALID_LENGTH", "name");
			else
				statement.setObject(column++, getName(), Types.VARCHAR);

			if (getFirstname() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
			else if (getFirstname().length() > 30)
				throw new DaException("INVALID_LENGTH", "firstname");
			else
				statement.setObject(column++, getFirstname(), Types.VARCHAR);
			// Here the statement is not closed before the row-count throws; the finally block
			// closes it on every exit.
			int rows = statement.executeUpdate();
			if (rows == 0) {
				throw new DaException("METHOD_AFFCTD_NOROWS");
			} else if (rows > 1) {
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}

		} catch (java.sql.SQLException sqle) {
			throw new DaException("ERROR_IN_METHOD", "update() ", sqle);
		} finally {
			try {
				if (statement != null)
					statement.close();
			} catch (java.sql.SQLException sqle) {
				// A failure while closing is also reported as DaException.
				throw new DaException("ERROR_IN_METHOD", "update() ", sqle);
			}

			statement = null;
			setBusy(false);
		}
		setModified(false);
		dispatcher.fireStatement("update()", null);
	}

	public void updateByDataId(ElemKey newDataId) throws DaException {
		if (!isLocal() && isRemote()) {
			invokeRemote("update(dataId)", new java.lang.Object[] { newDataId });
			return;
		}

		try {
			if (getConnection() == null)
				throw new DaException("NO_CONNECT_EXIST");
			// Unlike update there is no modified check, so this runs even when no value flag is
			// set.
			if (newDataId == null) {
				throw new DaException("CANT_SET_DATAID_NULL");
			} else {
				// The flags follow the current key's modified state, not newDataId's.
				if (this.dataId.getModified())
					markAllChanged();
			}
			statement = getConnection().getJdbcConnection().prepareStatement(dirtySqlBuilder.buildFullUpdateSql(getSchemaPrefix(), changed));
			// Bound order: the new key columns at 1 to 3, then the flagged value columns, then the
			// current key for the row match. Example: with only typ flagged, typ binds at 4 and
			// the current key at 5, 6 and 7.
			int column = 1;

			if (newDataId.getElemKey() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
			else if (newDataId.getElemKey().length() > 10)
				throw new DaException("INVALID_LENGTH", "elemkey");
			else
				statement.setObject(column++, newDataId.getElemKey(), Types.CHAR);

			if (newDataId.getName() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
			else if (newDataId.getName().length() > 40)
				throw new DaException("INVALID_LENGTH", "name");
			else
				statement.setObject(column++, newDataId.getName(), Types.VARCHAR);

			if (newDataId.getFirstName() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
			else if (newDataId.getFirstName().length() > 30)
				throw new DaException("INVALID_LENGTH", "firstname");
			else
				statement.setObject(column++, newDataId.getFirstName(), Types.VARCHAR);
			if (changed[0]) {
				if (getTyp() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "typ");
				else if (getTyp().length() > 1)
					throw new DaException("INVALID_LENGTH", "typ");
				else
					statement.setObject(column++, getTyp(), Types.CHAR);
			}
			if (changed[1]) {
				if (getCod() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "cod");
				else if (getCod().length() > 1)
					throw new DaException("INVALID_LENGTH", "cod");
				else
					statement.setObject(column++, getCod(), Types.CHAR);
			}
			if (changed[2]) {
				if (getLastacc() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
				else
					statement.setDate(column++, getLastacc());
			}
			if (changed[3]) {
				if (getTlastacc() == null)
					throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");
				else
					statement.setTime(column++, getTlastacc());
			}

			if (getElemkey() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
			else if (getElemkey().length() > 10)
				throw new DaException("INVALID_LENGTH", "elemkey");
			else
				statement.setObject(column++, getElemkey(), Types.CHAR);

			if (getName() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
			else if (getName().length() > 40)
				throw new DaException("INVALID_LENGTH", "name");
			else
				statement.setObject(column++, getName(), Types.VARCHAR);

			if (getFirstname() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
			else if (getFirstname().length() > 30)
				throw new DaException("INVALID_LENGTH", "firstname");
			else
				statement.setObject(column++, getFirstname(), Types.VARCHAR);
			int rows = statement.executeUpdate();
			if (rows == 0) {
				throw new DaException("METHOD_AFFCTD_NOROWS");
			} else if (rows > 1) {
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}

			// The new key is adopted only after exactly one row changed; setDataId marks the
			// record modified, and setModified(false) below clears that again.
			setDataId(newDataId);

		} catch (java.sql.SQLException sqle) {
			throw new DaException("ERROR_IN_METHOD", "update(dataId) ", sqle);
		} finally {
			try {
				if (statement != null)
					statement.close();
			} catch (java.sql.SQLException sqle) {
				throw new DaException("ERROR_IN_METHOD", "update(dataId) ", sqle);
			}

			statement = null;
			setBusy(false);
		}
		setModified(false);
		dispatcher.fireStatement("update(dataId)", null);
	}

	public void updateAll() throws DaException {
		if (!isLocal() && isRemote()) {
			invokeRemote("updateAll()", new java.lang.Object[0]);
			return;
		}

		try {
			if (getConnection() == null)
				throw new DaException("NO_CONNECT_EXIST");

			// Writes all four value columns whatever the flags say, so every value must be
			// non-null and within length even if it never changed.
			statement = getConnection().getJdbcConnection().prepareStatement("UPDATE " + getSchemaPrefix() + "ACCESRIGHT SET " + "                   TYP = ?, " + "                   COD = ?, " + "                   LASTACC = ?, " + "                   TLASTACC = ?" + "         WHERE " + "             ELEMKEY = ? AND " + "             NAME = ? AND " + "             FIRSTNAME = ? ");
			if (getTyp() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "typ");
			else if (getTyp().length() > 1)
				throw new DaException("INVALID_LENGTH", "typ");
			else
				statement.setObject(1, getTyp(), Types.CHAR);

			if (getCod() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "cod");
			else if (getCod().length() > 1)
				throw new DaException("INVALID_LENGTH", "cod");
			else
				statement.setObject(2, getCod(), Types.CHAR);

			if (getLastacc() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "lastacc");
			else
				statement.setDate(3, getLastacc());

			if (getTlastacc() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "tlastacc");
			else
				statement.setTime(4, getTlastacc());
			if (getElemkey() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "elemkey");
			else if (getElemkey().length() > 10)
				throw new DaException("INVALID_LENGTH", "elemkey");
			else
				statement.setObject(5, getElemkey(), Types.CHAR);

			if (getName() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "name");
			else if (getName().length() > 40)
				throw new DaException("INVALID_LENGTH", "name");
			else
				statement.setObject(6, getName(), Types.VARCHAR);

			if (getFirstname() == null)
				throw new DaException("COLUMN_NOT_NULLABLE", "firstname");
			else if (getFirstname().length() > 30)
				throw new DaException("INVALID_LENGTH", "firstname");
			else
				statement.setObject(7, getFirstname(), Types.VARCHAR);
			int rows = statement.executeUpdate();
			if (rows == 0) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			} else if (rows > 1) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}

			statement.close();
		} catch (java.sql.SQLException sqle) {
			throw new DaException("ERROR_IN_METHOD", "updateAll() ", sqle);
		} finally {
			closeStatementQuietly();
			statement = null;
			setBusy(false);
		}
		// The flags are cleared here even though this method never read them.
		setModified(false);
		dispatcher.fireStatement("updateAll()", null);
	}
}
