/*
 * Maps one row of the AUTHOR table to an object: the four key columns (ELEMKEY, NAME, FIRSTNAME,
 * TYP) live in an AuthorRecord, and the four other columns (TITRE, E_MAIL, MAILDATE, MAILKEY) are
 * fields here. insert, delete, retrieve, update, updateFrom and updateAll each prepare a statement
 * under the schema prefix, length-check and bind values, and require exactly one affected row.
 * Each then closes the statement, clears busy, resets the modification state and fires a
 * dispatcher event. When isLocal() is false and isRemote() is true, each of them instead passes
 * its command name to invokeRemote, and invokeMethod maps those same names back to the local
 * methods. The public update* setters flag a column in changed, so update writes only the flagged
 * columns.
 */
package app.author3;

import app.db.PropertyForwarder;
import app.db.ObservableModel;
import app.db.StatementEventDispatcher;
import app.db.BaseRecord;
import app.db.UpdateSqlBuilder;
import app.db.DaException;
import app.db.DbConnection;

import java.io.Serializable;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class Author extends BaseRecord implements Cloneable,Serializable {

	/**
	 * Holds the key columns; it is never null, because the constructor and setData both refuse to
	 * leave it empty.
	 */
	private AuthorRecord 	data;
	/**
	 * Transient, so deserialization leaves it null until readObject rebuilds it; setData repoints
	 * it through setSource whenever the record is swapped.
	 */
	private transient PropertyForwarder dataHandler;

	/**
	 * The four non-key column values; a null value is written to the database as SQL NULL.
	 */
	private String title = null;
	private String email = null;
	private Date mailDate = null;
	private String mailKey = null;

	// change flags for TITRE, E_MAIL, MAILDATE, MAILKEY
	boolean[] changed = { false, false, false, false };

	/**
	 * Class-wide fallback connection, shared by every Author that has no connection of its own.
	 */
	private static DbConnection defaultConnection;
	/**
	 * Prepended to AUTHOR in every statement; setSchemaPrefix keeps it either empty or ending in a
	 * dot.
	 */
	private static String schemaPrefix = "";

	/**
	 * The arguments are the table name, the key columns, the non-key columns in the same order as
	 * the changed flags, the key columns again, and null. buildUpdateSql and buildFullUpdateSql
	 * rely on that order, because update and updateFrom bind parameters by position in exactly
	 * this sequence.
	 */
	static UpdateSqlBuilder tableMetadata =
				new UpdateSqlBuilder(
					"AUTHOR",
					new String[] { "ELEMKEY", "NAME", "FIRSTNAME", "TYP" },
					new String[] { "TITRE", "E_MAIL", "MAILDATE", "MAILKEY" },
					new String[] { "ELEMKEY", "NAME", "FIRSTNAME", "TYP"}, null
				);

	public Author() {
		this(null,null);
	}

	public Author(DbConnection conn) {
		this(null,conn);
	}

	public Author(AuthorRecord data) {
		this(data,null);
	}

	/**
	 * A null record is replaced by a fresh AuthorRecord, so the key getters can always delegate to
	 * data without a null check.
	 */
	public Author(AuthorRecord data,DbConnection conn) {
		super(conn);
		if (data == null) {
			this.data = new AuthorRecord();
		} else {
			this.data = data;
		}
		dataHandler = new PropertyForwarder(this.data,this);
	}

	private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
		in.defaultReadObject();
		// The transient forwarder is tied to the key again after deserialization.
		dataHandler = new PropertyForwarder(this.data,this);
	}

	/**
	 * Dispatches the command names that the remote branches send, and an unknown name does
	 * nothing. For "update(dataId)", args[0] must be an AuthorRecord or the cast fails.
	 */
	public void invokeMethod(String commandName, Object args[]) throws Exception {
		if (commandName.equals("retrieve()")) {
			this.retrieve();
		} else if (commandName.equals("add()")) {
			this.insert();
		} else if (commandName.equals("delete()")) {
			this.delete();
		} else if (commandName.equals("updateAll()")) {
			this.updateAll();
		} else if (commandName.equals("update(dataId)")) {
			this.updateFrom((AuthorRecord)args[0]);
		} else if (commandName.equals("update()")) {
			this.update();
		}
	}

	protected StatementEventDispatcher getDispatcher() {
		return dispatcher;
	}

	/**
	 * Unlike getConnection, this is static, so it ignores any per-object connection and consults
	 * only the class default and then DbConnection.getDefault().
	 */
	protected static DbConnection getConnectionOrDefault() {
		if (defaultConnection != null) {
			return defaultConnection;
		} else {
			return DbConnection.getDefault();
		}
	}

	protected void setBusy(boolean flag) {
		super.setBusy(flag);
	}

	/**
	 * The package-private setters neither set change flags nor mark the object modified. They fire
	 * events only while enabled.
	 */
	void setEmail(String email) {
		if (enabled) {
			String oldValue = this.email;
			this.email = email;
			changeSupport.firePropertyChange("e_mail", oldValue, email);
		} else {
			this.email = email;
		}
	}

	/**
	 * The package-private key setters write through the record's set*Value methods. The public
	 * update* variants call its set* methods instead, and isModified reads the record's own
	 * modified flag.
	 */
	void setElemkey(String elemkey) {
		data.setElemkeyValue(elemkey);
	}

	void setFirstname(String firstname) {
		data.setFirstnameValue(firstname);
	}

	void setMailDate(Date mailDate) {
		if (enabled) {
			Date oldValue = this.mailDate;
			this.mailDate = mailDate;
			changeSupport.firePropertyChange("maildate", oldValue, mailDate);
		} else {
			this.mailDate = mailDate;
		}
	}

	void setMailKey(String mailKey) {
		if (enabled) {
			String oldValue = this.mailKey;
			this.mailKey = mailKey;
			changeSupport.firePropertyChange("mailkey", oldValue, mailKey);
		} else {
			this.mailKey = mailKey;
		}
	}

	void setName(String name) {
		data.setNameValue(name);
	}

	void setTitle(String title) {
		if (enabled) {
			String oldValue = this.title;
			this.title = title;
			changeSupport.firePropertyChange("titre", oldValue, title);
		} else {
			this.title = title;
		}
	}

	void setTyp(String typ) {
		data.setTypValue(typ);
	}

	/**
	 * Inserts all eight columns. The four key columns must be non-null; the other four may be
	 * null.
	 */
	public void insert() throws DaException {
		if (!isLocal() && isRemote()) {
			invokeRemote("add()", new Object[] {});
			return;
		}
		try {
			// getConnection falls back to DbConnection.getDefault(), so this check fails only when
			// that also yields null.
			if (getConnection() == null)
				throw new DaException("NO_CONNECT_EXIST");

			statement = getConnection().getJdbcConnection().prepareStatement(
				  "INSERT INTO " + getSchemaPrefix()
				+ "AUTHOR ("
				+ "                   ELEMKEY,"
				+ "                   NAME,"
				+ "                   FIRSTNAME,"
				+ "                   TYP,"
				+ "                   TITRE,"
				+ "                   E_MAIL,"
				+ "                   MAILDATE,"
				+ "                   MAILKEY )"
				+ "           VALUES (?,"
				+ "                   ?,"
				+ "                   ?,"
				+ "                   ?,"
				+ "                   ?,"
				+ "                   ?,"
				+ "                   ?,"
				+ "                   ?) "
			);
			// Length limits enforced before execution are: elemkey 10, name 40, firstname 30, typ
			// 1, titre 40, e_mail 70 and mailkey 10. A violation throws after the statement has
			// been prepared, and the finally block still closes it.
			if (getElemkey() == null) throw new DaException("COLUMN_NOT_NULLABLE","elemkey");
			if (getElemkey().length() > 10) throw new DaException("INVALID_LENGTH","elemkey");
			statement.setObject(1, getElemkey(), Types.CHAR);
			if (getName() == null) throw new DaException("COLUMN_NOT_NULLABLE","name");
			if (getName().length() > 40) throw new DaException("INVALID_LENGTH","name");
			statement.setObject(2, getName(), Types.VARCHAR);
			if (getFirstname() == null) throw new DaException("COLUMN_NOT_NULLABLE","firstname");
			if (getFirstname().length() > 30) throw new DaException("INVALID_LENGTH","firstname");
			statement.setObject(3, getFirstname(), Types.VARCHAR);
			if (getTyp() == null) throw new DaException("COLUMN_NOT_NULLABLE","typ");
			if (getTyp().length() > 1) throw new DaException("INVALID_LENGTH","typ");
			statement.setObject(4, getTyp(), Types.CHAR);
			// Nullable columns are bound with setNull using the column's SQL type, so a null title
			// becomes a VARCHAR NULL.
			if (getTitle() == null) {statement.setNull(5, Types.VARCHAR);} else { 
			if (getTitle().length() > 40) throw new DaException("INVALID_LENGTH","titre");
			statement.setObject(5, getTitle(), Types.VARCHAR);}
			if (getEmail() == null) {statement.setNull(6, Types.VARCHAR);} else { 
			if (getEmail().length() > 70) throw new DaException("INVALID_LENGTH","e_mail");
			statement.setObject(6, getEmail(), Types.VARCHAR);}
			if (getMailDate() == null) {statement.setNull(7, Types.DATE);} else { 
			statement.setDate(7, getMailDate());}
			if (getMailKey() == null) {statement.setNull(8, Types.CHAR);} else { 
			if (getMailKey().length() > 10) throw new DaException("INVALID_LENGTH","mailkey");
			statement.setObject(8, getMailKey(), Types.CHAR);}
			// Exactly one row must be affected. The statement is closed before either error is
			// thrown, and the finally block closes it and drops the reference.
			int rows = statement.executeUpdate();
			if (rows == 0) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			} else if (rows > 1) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
			statement.close();
		} catch (SQLException sex) {
			// Only SQLException is wrapped here; the DaException validation errors propagate as
			// they are.
			throw new DaException("ERROR_IN_METHOD","add() ",sex);
		} finally {
			closeStatementQuietly();
			statement = null;
			setBusy(false);
		}
		// This is reached only when no exception was thrown. It clears the base flag, the record
		// flag and every changed entry, then notifies listeners.
		setModified(false);
		dispatcher.fireStatement("add()", null);
	}

	/**
	 * The copy gets a cloned record and the same own connection, but a fresh changed array, so all
	 * its flags start false. The same Date instance is shared by reference.
	 */
	public Object clone() {
		Author copy = new Author( (AuthorRecord)data.clone(), getOwnConnection() );
		copy.title = title;
		copy.email = email;
		copy.mailDate = mailDate;
		copy.mailKey = mailKey;
		return copy;
	}

	/**
	 * Deletes by the full four-column key with the same validation as insert; zero or several
	 * matching rows raise an error.
	 */
	public void delete() throws DaException {
		if (!isLocal() && isRemote()) {
			invokeRemote("delete()", new Object[] {});
			return;
		}
		try {
			if (getConnection() == null)
				throw new DaException("NO_CONNECT_EXIST");

			statement = getConnection().getJdbcConnection().prepareStatement(
				  "DELETE FROM " + getSchemaPrefix()
				+ "AUTHOR WHERE "
				+ "             ELEMKEY = ? AND "
				+ "             NAME = ? AND "
				+ "             FIRSTNAME = ? AND "
				+ "             TYP = ? "
			);
			if (getElemkey() == null) throw new DaException("COLUMN_NOT_NULLABLE","elemkey");
			if (getElemkey().length() > 10) throw new DaException("INVALID_LENGTH","elemkey");
			statement.setObject(1, getElemkey(), Types.CHAR);
			if (getName() == null) throw new DaException("COLUMN_NOT_NULLABLE","name");
			if (getName().length() > 40) throw new DaException("INVALID_LENGTH","name");
			statement.setObject(2, getName(), Types.VARCHAR);
			if (getFirstname() == null) throw new DaException("COLUMN_NOT_NULLABLE","firstname");
			if (getFirstname().length() > 30) throw new DaException("INVALID_LENGTH","firstname");
			statement.setObject(3, getFirstname(), Types.VARCHAR);
			if (getTyp() == null) throw new DaException("COLUMN_NOT_NULLABLE","typ");
			if (getTyp().length() > 1) throw new DaException("INVALID_LENGTH","typ");
			statement.setObject(4, getTyp(), Types.CHAR);
			int rows = statement.executeUpdate();
			if (rows == 0) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			} else if (rows > 1) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
			statement.close();
		} catch (SQLException sex) {
			throw new DaException("ERROR_IN_METHOD","delete() ",sex);
		} finally {
			closeStatementQuietly();
			statement = null;
			setBusy(false);
		}
		setModified(false);
		dispatcher.fireStatement("delete()", null);
	}

	/**
	 * Two Authors are equal when their records are equal and each non-key field is either the same
	 * reference, with both null counting as equal, or equal by equals. The changed flags and the
	 * connection are ignored.
	 */
	public boolean equals(Object object) {
		if (!(object instanceof Author)) return false;
		Author value = (Author)object;
		if (!data.equals(value.data)) return false;
		if (title != value.title) {
			if (title == null || value.title == null) return false;
			if (!title.equals(value.title)) return false;
		}
		if (email != value.email) {
			if (email == null || value.email == null) return false;
			if (!email.equals(value.email)) return false;
		}
		if (mailDate != value.mailDate) {
			if (mailDate == null || value.mailDate == null) return false;
			if (!mailDate.equals(value.mailDate)) return false;
		}
		if (mailKey != value.mailKey) {
			if (mailKey == null || value.mailKey == null) return false;
			if (!mailKey.equals(value.mailKey)) return false;
		}
		return true;
	}

	public Object[] getValues() {
		return new Object[] { 
			getElemkey(), getName(), getFirstname(), getTyp(), getTitle(), getEmail(), getMailDate(), getMailKey()		};
	}

	/**
	 * String.valueOf turns a null mail date into the text "null", while the other null fields stay
	 * null.
	 */
	public String[] getStringValues() {
		return new String[] { 
			getElemkey(), getName(), getFirstname(), getTyp(), getTitle(), getEmail(), String.valueOf(getMailDate()), getMailKey()		};
	}

	/**
	 * Resolution order is: this object's own connection, then the class default, then
	 * DbConnection.getDefault().
	 */
	public DbConnection getConnection() {
		if (getOwnConnection() != null) {
			return getOwnConnection();
		} else if (getDefaultConnection() != null) {
			return getDefaultConnection();
		} else {
			return DbConnection.getDefault();
		}
	}

	public AuthorRecord getData() {
		return data;
	}

	public static DbConnection getDefaultConnection() {
		return defaultConnection;
	}

	public String getEmail() {
		return email;
	}

	public String getElemkey() {
		return data.getElemkey();
	}

	public String getFirstname() {
		return data.getFirstname();
	}

	public Date getMailDate() {
		return mailDate;
	}

	public String getMailKey() {
		return mailKey;
	}

	public String getName() {
		return data.getName();
	}

	public ObservableModel getModel() {
		return data;
	}

	public static String getSchemaPrefix() {
		return schemaPrefix;
	}

	public String getTitle() {
		return title;
	}

	public String getTyp() {
		return data.getTyp();
	}

	public boolean allowsInsert() {
		return true;
	}

	public boolean allowsUpdate() {
		return true;
	}

	public boolean isView() {
		return false;
	}

	public boolean isCached() {
		return false;
	}

	public boolean allowsRetrieve() {
		return true;
	}

	public boolean allowsUpdateAll() {
		return true;
	}

	/**
	 * Modified if either the base flag or the key record's own modified flag is set, so editing a
	 * key column alone counts as a change.
	 */
	public boolean isModified() {
		return (super.isModified() || data.getModified());
	}

	public boolean isLoaded() {
		return false;
	}

	public boolean isTransient() {
		return false;
	}

	public boolean isRefreshable() {
		return true;
	}

	public boolean isCalculated() {
		return false;
	}

	/**
	 * Loads the four non-key columns for the current key and keeps only the first result row; an
	 * empty result throws METHOD_NO_RESULTS.
	 */
	public void retrieve() throws DaException {
		if (!isLocal() && isRemote()) {
			invokeRemote("retrieve()", new Object[] {});
			return;
		}
		try {
			if (getConnection() == null)
				throw new DaException("NO_CONNECT_EXIST");

			statement = getConnection().getJdbcConnection().prepareStatement(
				  "SELECT              TITRE,             E_MAIL,             MAILDATE,             MAILKEY         FROM " + getSchemaPrefix()
				+ "AUTHOR WHERE "
				+ "             ELEMKEY = ? AND "
				+ "             NAME = ? AND "
				+ "             FIRSTNAME = ? AND "
				+ "             TYP = ? "
			);
			if (getElemkey() == null) throw new DaException("COLUMN_NOT_NULLABLE","elemkey");
			if (getElemkey().length() > 10) throw new DaException("INVALID_LENGTH","elemkey");
			statement.setObject(1, getElemkey(), Types.CHAR);
			if (getName() == null) throw new DaException("COLUMN_NOT_NULLABLE","name");
			if (getName().length() > 40) throw new DaException("INVALID_LENGTH","name");
			statement.setObject(2, getName(), Types.VARCHAR);
			if (getFirstname() == null) throw new DaException("COLUMN_NOT_NULLABLE","firstname");
			if (getFirstname().length() > 30) throw new DaException("INVALID_LENGTH","firstname");
			statement.setObject(3, getFirstname(), Types.VARCHAR);
			if (getTyp() == null) throw new DaException("COLUMN_NOT_NULLABLE","typ");
			if (getTyp().length() > 1) throw new DaException("INVALID_LENGTH","typ");
			statement.setObject(4, getTyp(), Types.CHAR);
			ResultSet set = statement.executeQuery();
			if (!set.next()) {
				statement.close();
				throw new DaException("METHOD_NO_RESULTS");
			}
			// The package-private setters are used so that loading does not set changed flags.
			// wasNull makes sure a SQL NULL is stored as null.
			this.setTitle(set.getString(1));
			if (set.wasNull()) this.setTitle((String)null);
			this.setEmail(set.getString(2));
			if (set.wasNull()) this.setEmail((String)null);
			this.setMailDate(set.getDate(3));
			if (set.wasNull()) this.setMailDate((java.sql.Date)null);
			this.setMailKey(set.getString(4));
			if (set.wasNull()) this.setMailKey((String)null);
			statement.close();
		} catch (SQLException sex) {
			throw new DaException("ERROR_IN_METHOD","retrieve() ",sex);
		} finally {
			closeStatementQuietly();
			statement = null;
			setBusy(false);
		}
		// Loaded values count as unmodified. This method fires fireSqlEvent, while the write
		// methods fire fireStatement.
		setModified(false);
		dispatcher.fireSqlEvent("retrieve()", null);
	}

	/**
	 * Used by update and updateFrom when the key record reports itself modified, so every non-key
	 * column then goes into the SET clause.
	 */
	void markAllChanged() {
		for (int i = 0; i < changed.length; i++) {
			changed[i] = true;
		}
	}

	/**
	 * Swaps in a new key record, which must not be null. It marks this object modified and every
	 * entry of the new record's modifiedColumns true. It then fires "dataId" and one event per key
	 * column, using the old record's values as the old values.
	 */
	public void setData(AuthorRecord newDataId) throws DaException {
		if (newDataId == null)
			throw new DaException("CANT_SET_DATAID_NULL");
		AuthorRecord oldRec = this.data;
		this.data = newDataId;
		dataHandler.setSource(this.data);
		this.setModified(true);
		for (int i = 0; i < this.data.modifiedColumns.length; i++) {
			this.data.modifiedColumns[i] = true;
		}

		firePropertyChange("dataId", oldRec, newDataId);
		firePropertyChange("elemkey", oldRec.getElemkey(), newDataId.getElemkey());
		firePropertyChange("name", oldRec.getName(), newDataId.getName());
		firePropertyChange("firstname", oldRec.getFirstname(), newDataId.getFirstname());
		firePropertyChange("typ", oldRec.getTyp(), newDataId.getTyp());
	}

	public static void setDefaultConnection(DbConnection defaultConnection) {
		Author.defaultConnection = defaultConnection;
	}

	/**
	 * Each public update* method for a non-key column sets its changed slot (title 0, e_mail 1,
	 * maildate 2, mailkey 3), marks the object modified and fires a property change.
	 */
	public void updateEmail(String email) {
		String oldEmail = this.email;
		changed[1] = true;
		this.email = email;
		this.setModified(true);
		changeSupport.firePropertyChange("e_mail", oldEmail, email);
	}

	public void updateElemkey(String elemkey) {
		data.setElemkey(elemkey);
	}

	public void updateName(String name) {
		data.setName(name);
	}

	public void updateMailDate(java.sql.Date mailDate) {
		java.sql.Date oldMailDate = this.mailDate;
		changed[2] = true;
		this.mailDate = mailDate;
		this.setModified(true);
		changeSupport.firePropertyChange("maildate", oldMailDate, mailDate);
	}

	public void updateMailKey(String mailKey) {
		String oldMailKey = this.mailKey;
		changed[3] = true;
		this.mailKey = mailKey;
		this.setModified(true);
		changeSupport.firePropertyChange("mailkey", oldMailKey, mailKey);
	}

	/**
	 * Only false does extra work: it clears the record's flag and all changed entries. True sets
	 * just the base flag, leaving changed as it is.
	 */
	public void setModified(boolean flag) {
		if (!flag) {
			data.setModified(false);
			for (int i = 0; i < changed.length; i++) {
				changed[i] = false;
			}
		}
		super.setModified(flag);
	}

	public void updateFirstname(String firstname) {
		data.setFirstname(firstname);
	}

	public void setModel(ObservableModel newModel) throws DaException {
		this.setData((AuthorRecord)newModel);
	}

	/**
	 * Normalizes the prefix. For example, null becomes "", "" stays "", "SALES" becomes "SALES."
	 * and "SALES." stays unchanged.
	 */
	public static void setSchemaPrefix(String newSchemaPrefix) {
		if (newSchemaPrefix == null) {
			schemaPrefix = "";
		} else if (newSchemaPrefix.equals("")) {
			schemaPrefix = newSchemaPrefix;
		} else if (!newSchemaPrefix.endsWith(".")) {
			schemaPrefix = newSchemaPrefix + ".";
		} else {
			schemaPrefix = newSchemaPrefix;
		}
	}

	public void updateTitle(String title) {
		String oldTitle = this.title;
		changed[0] = true;
		this.title = title;
		this.setModified(true);
		changeSupport.firePropertyChange("titre", oldTitle, title);
	}

	public void updateTyp(String typ) {
		data.setTyp(typ);
	}

	public String toString() {
		return joinFields(".");
	}

	/**
	 * Concatenates all eight values in column order. Null values appear as "null", so toString of
	 * a new object gives "null.null.null.null.null.null.null.null".
	 */
	public String joinFields(String separator) {
		return getElemkey() + separator + getName() + separator + getFirstname() + separator + getTyp() + separator + getTitle() + separator + getEmail() + separator + getMailDate() + separator + getMailKey();
	}

	/**
	 * Writes only the flagged non-key columns, locating the row by the current key. Its remote
	 * call passes null arguments, whereas the other methods pass an empty array.
	 */
	public void update() throws DaException {
		if (!isLocal() && isRemote()) {
			invokeRemote("update()", null);
			return;
		}
		try {
			if (getConnection() == null)
				throw new DaException("NO_CONNECT_EXIST");
			// Refuses to run when neither the base flag nor the record flag is set.
			if (!isModified())
				throw new DaException("NO_CHANGES_MADE");
			if (data.getModified()) {
				markAllChanged();
			}

			// Parameter positions are assigned in sequence. With only changed[1] and changed[3]
			// set, e_mail binds to 1 and mailkey to 2, and then elemkey, name, firstname and typ
			// bind to 3 through 6 in the WHERE clause.
			int cindex = 1;
			String sql;
			// only the columns flagged in changed are part of the SET clause
			sql = tableMetadata.buildUpdateSql(getSchemaPrefix(),changed);
			statement = getConnection().getJdbcConnection().prepareStatement(
				sql
			);

			if (changed[0]) {
			if (getTitle() == null) {statement.setNull(cindex++, Types.VARCHAR);} else { 
			if (getTitle().length() > 40) throw new DaException("INVALID_LENGTH","titre");
			statement.setObject(cindex++, getTitle(), Types.VARCHAR);}}
			if (changed[1]) {
			if (getEmail() == null) {statement.setNull(cindex++, Types.VARCHAR);} else { 
			if (getEmail().length() > 70) throw new DaException("INVALID_LENGTH","e_mail");
			statement.setObject(cindex++, getEmail(), Types.VARCHAR);}}
			if (changed[2]) {
			if (getMailDate() == null) {statement.setNull(cindex++, Types.DATE);} else { 
			statement.setDate(cindex++, getMailDate());}}
			if (changed[3]) {
			if (getMailKey() == null) {statement.setNull(cindex++, Types.CHAR);} else { 
			if (getMailKey().length() > 10) throw new DaException("INVALID_LENGTH","mailkey");
			statement.setObject(cindex++, getMailKey(), Types.CHAR);}}
			if (getElemkey() == null) throw new DaException("COLUMN_NOT_NULLABLE","elemkey");
			if (getElemkey().length() > 10) throw new DaException("INVALID_LENGTH","elemkey");
			statement.setObject(cindex++, getElemkey(), Types.CHAR);
			if (getName() == null) throw new DaException("COLUMN_NOT_NULLABLE","name");
			if (getName().length() > 40) throw new DaException("INVALID_LENGTH","name");
			statement.setObject(cindex++, getName(), Types.VARCHAR);
			if (getFirstname() == null) throw new DaException("COLUMN_NOT_NULLABLE","firstname");
			if (getFirstname().length() > 30) throw new DaException("INVALID_LENGTH","firstname");
			statement.setObject(cindex++, getFirstname(), Types.VARCHAR);
			if (getTyp() == null) throw new DaException("COLUMN_NOT_NULLABLE","typ");
			if (getTyp().length() > 1) throw new DaException("INVALID_LENGTH","typ");
			statement.setObject(cindex++, getTyp(), Types.CHAR);
			int rows = statement.executeUpdate();
			// Unlike insert, the statement is not closed here; the finally block closes it on
			// every path.
			if (rows == 0) {
				throw new DaException("METHOD_AFFCTD_NOROWS");
			} else if (rows > 1) {
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
		} catch (SQLException sex) {
			throw new DaException("ERROR_IN_METHOD","update() ",sex);
		} finally {
			// A failure while closing throws from the finally block, and that exception replaces
			// any exception already propagating from the try block.
			try {
				if (statement != null)
					statement.close();
			} catch (SQLException ex) {
				throw new DaException("ERROR_IN_METHOD","update() ",ex);
			}
			statement = null;
			setBusy(false);
		}
		setModified(false);
		dispatcher.fireStatement("update()", null);
	}

	/**
	 * Changes the row's key to the values in newDataId while finding the row by the current key.
	 * The flagged non-key columns are written in the same statement.
	 */
	public void updateFrom(AuthorRecord newDataId) throws DaException {
		if (!isLocal() && isRemote()) {
			invokeRemote("update(dataId)", new Object[] {newDataId});
			return;
		}
		try {
			if (getConnection() == null)
				throw new DaException("NO_CONNECT_EXIST");
			if (newDataId == null)
				throw new DaException("CANT_SET_DATAID_NULL");
			if (data.getModified())
				markAllChanged();

			// Binding order is: four new key values, then the flagged non-key columns, then four
			// current key values. With every flag set, positions 1-4 are the new keys, 5-8 are
			// titre to mailkey and 9-12 are the old keys. With no flags set, 5-8 are the old keys.
			int cindex = 1;
			String sql;
			// key columns are always set from newDataId, other columns only when flagged in changed
			sql = tableMetadata.buildFullUpdateSql(getSchemaPrefix(),changed);
			statement = getConnection().getJdbcConnection().prepareStatement(
				sql
			);

			if (newDataId.getElemkey() == null) throw new DaException("COLUMN_NOT_NULLABLE","elemkey");
			if (newDataId.getElemkey().length() > 10) throw new DaException("INVALID_LENGTH","elemkey");
			statement.setObject(cindex++, newDataId.getElemkey(), Types.CHAR);
			if (newDataId.getName() == null) throw new DaException("COLUMN_NOT_NULLABLE","name");
			if (newDataId.getName().length() > 40) throw new DaException("INVALID_LENGTH","name");
			statement.setObject(cindex++, newDataId.getName(), Types.VARCHAR);
			if (newDataId.getFirstname() == null) throw new DaException("COLUMN_NOT_NULLABLE","firstname");
			if (newDataId.getFirstname().length() > 30) throw new DaException("INVALID_LENGTH","firstname");
			statement.setObject(cindex++, newDataId.getFirstname(), Types.VARCHAR);
			if (newDataId.getTyp() == null) throw new DaException("COLUMN_NOT_NULLABLE","typ");
			if (newDataId.getTyp().length() > 1) throw new DaException("INVALID_LENGTH","typ");
			statement.setObject(cindex++, newDataId.getTyp(), Types.CHAR);
			if (changed[0]) {
			if (getTitle() == null) {statement.setNull(cindex++, Types.VARCHAR);} else { 
			if (getTitle().length() > 40) throw new DaException("INVALID_LENGTH","titre");
			statement.setObject(cindex++, getTitle(), Types.VARCHAR);}}
			if (changed[1]) {
			if (getEmail() == null) {statement.setNull(cindex++, Types.VARCHAR);} else { 
			if (getEmail().length() > 70) throw new DaException("INVALID_LENGTH","e_mail");
			statement.setObject(cindex++, getEmail(), Types.VARCHAR);}}
			if (changed[2]) {
			if (getMailDate() == null) {statement.setNull(cindex++, Types.DATE);} else { 
			statement.setDate(cindex++, getMailDate());}}
			if (changed[3]) {
			if (getMailKey() == null) {statement.setNull(cindex++, Types.CHAR);} else { 
			if (getMailKey().length() > 10) throw new DaException("INVALID_LENGTH","mailkey");
			statement.setObject(cindex++, getMailKey(), Types.CHAR);}}
			if (getElemkey() == null) throw new DaException("COLUMN_NOT_NULLABLE","elemkey");
			if (getElemkey().length() > 10) throw new DaException("INVALID_LENGTH","elemkey");
			statement.setObject(cindex++, getElemkey(), Types.CHAR);
			if (getName() == null) throw new DaException("COLUMN_NOT_NULLABLE","name");
			if (getName().length() > 40) throw new DaException("INVALID_LENGTH","name");
			statement.setObject(cindex++, getName(), Types.VARCHAR);
			if (getFirstname() == null) throw new DaException("COLUMN_NOT_NULLABLE","firstname");
			if (getFirstname().length() > 30) throw new DaException("INVALID_LENGTH","firstname");
			statement.setObject(cindex++, getFirstname(), Types.VARCHAR);
			if (getTyp() == null) throw new DaException("COLUMN_NOT_NULLABLE","typ");
			if (getTyp().length() > 1) throw new DaException("INVALID_LENGTH","typ");
			statement.setObject(cindex++, getTyp(), Types.CHAR);
			int rows = statement.executeUpdate();
			if (rows == 0) {
				throw new DaException("METHOD_AFFCTD_NOROWS");
			} else if (rows > 1) {
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
			// The new record is adopted only after exactly one row changed. setData marks
			// everything modified, and setModified(false) after the finally block clears those
			// flags again.
			this.setData(newDataId);
		} catch (SQLException sex) {
			throw new DaException("ERROR_IN_METHOD","update(dataId) ",sex);
		} finally {
			try {
				if (statement != null)
					statement.close();
			} catch (SQLException ex) {
				throw new DaException("ERROR_IN_METHOD","update(dataId) ",ex);
			}
			statement = null;
			setBusy(false);
		}
		setModified(false);
		dispatcher.fireStatement("update(dataId)", null);
	}

	/**
	 * Writes all four non-key columns at the fixed positions 1-4, whatever the changed flags say,
	 * and matches the row by the key at positions 5-8.
	 */
	public void updateAll() throws DaException {
		if (!isLocal() && isRemote()) {
			invokeRemote("updateAll()", new Object[] {});
			return;
		}
		try {
			if (getConnection() == null)
				throw new DaException("NO_CONNECT_EXIST");

			statement = getConnection().getJdbcConnection().prepareStatement(
				  "UPDATE " + getSchemaPrefix()
				+ "AUTHOR SET "
				+ "                   TITRE = ?, "
				+ "                   E_MAIL = ?, "
				+ "                   MAILDATE = ?, "
				+ "                   MAILKEY = ?"
				+ "         WHERE "
				+ "             ELEMKEY = ? AND "
				+ "             NAME = ? AND "
				+ "             FIRSTNAME = ? AND "
				+ "             TYP = ? "
			);
			if (getTitle() == null) {statement.setNull(1, Types.VARCHAR);} else { 
			if (getTitle().length() > 40) throw new DaException("INVALID_LENGTH","titre");
			statement.setObject(1, getTitle(), Types.VARCHAR);}
			if (getEmail() == null) {statement.setNull(2, Types.VARCHAR);} else { 
			if (getEmail().length() > 70) throw new DaException("INVALID_LENGTH","e_mail");
			statement.setObject(2, getEmail(), Types.VARCHAR);}
			if (getMailDate() == null) {statement.setNull(3, Types.DATE);} else { 
			statement.setDate(3, getMailDate());}
			if (getMailKey() == null) {statement.setNull(4, Types.CHAR);} else { 
			if (getMailKey().length() > 10) throw new DaException("INVALID_LENGTH","mailkey");
			statement.setObject(4, getMailKey(), Types.CHAR);}
			if (getElemkey() == null) throw new DaException("COLUMN_NOT_NULLABLE","elemkey");
			if (getElemkey().length() > 10) throw new DaException("INVALID_LENGTH","elemkey");
			statement.setObject(5, getElemkey(), Types.CHAR);
			if (getName() == null) throw new DaException("COLUMN_NOT_NULLABLE","name");
			if (getName().length() > 40) throw new DaException("INVALID_LENGTH","name");
			statement.setObject(6, getName(), Types.VARCHAR);
			if (getFirstname() == null) throw new DaException("COLUMN_NOT_NULLABLE","firstname");
			if (getFirstname().length() > 30) throw new DaException("INVALID_LENGTH","firstname");
			statement.setObject(7, getFirstname(), Types.VARCHAR);
			if (getTyp() == null) throw new DaException("COLUMN_NOT_NULLABLE","typ");
			if (getTyp().length() > 1) throw new DaException("INVALID_LENGTH","typ");
			statement.setObject(8, getTyp(), Types.CHAR);
			int rows = statement.executeUpdate();
			if (rows == 0) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			} else if (rows > 1) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
			statement.close();
		} catch (SQLException sex) {
			throw new DaException("ERROR_IN_METHOD","updateAll() ",sex);
		} finally {
			closeStatementQuietly();
			statement = null;
			setBusy(false);
		}
		setModified(false);
		dispatcher.fireStatement("updateAll()", null);
	}
}
