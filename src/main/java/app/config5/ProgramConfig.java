/*
 * Maps one row of the PRGNAME table onto a record object. The row is keyed by the config name and
 * extension held in a ConfigFile, and carries a directory name, a file name and a short nicon
 * value. add, retrieve, delete, updateAll and the two update variants each either hand off to
 * invokeRemote when the record is remote only, or run a JDBC statement on getConnection(). Each
 * validates and binds the fields, checks the outcome, then clears the modified state and notifies
 * the dispatcher. The public setXChanged methods and setDataId mark dirty value columns in
 * changedFlags, which update() reads so it writes only those columns; the default connection and
 * table prefix are static and shared by every instance.
 */
package app.config5;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ProgramConfig extends BaseRecord implements Serializable, Cloneable {

	// Data members
	private ConfigFile dataId;
	private String directoryName;
	private String fileName;
	private short nicon;

	/**
	 * Transient, so readObject has to rebuild it after deserialization; setDataId repoints it
	 * whenever dataId is replaced.
	 */
	private transient PropertyForwarder bridge;

	/**
	 * Describes the table to the SQL builder: the table name, the key columns, and the three value
	 * columns in the same order as the entries of changedFlags.
	 */
	static UpdateSqlBuilder updateBuilder = new UpdateSqlBuilder(
			"PRGNAME",
			new String[] {
				"CONFIGNAME",
				"EXTENSION" },
			new String[] {
				"DIRECTORYNAME",
				"FILENAME",
				"NICON" },
			new String[] {
				"CONFIGNAME",
				"EXTENSION" },
			null );

	/**
	 * Dirty marks for directoryname, filename and nicon, at indexes 0, 1 and 2. Only the
	 * setXChanged methods and markAllChanged set them, and setModified(false) clears them.
	 */
	boolean changedFlags[] = { false, false, false };

	public ProgramConfig() {
		this(null, null);
	}

	public ProgramConfig(DbConnection connection) {
		this(null, connection);
	}

	public ProgramConfig(ConfigFile dataId) {
		this(dataId, null);
	}

	/**
	 * A null dataId is replaced by an empty ConfigFile, so dataId is never null afterwards and the
	 * key getters can call it without a check.
	 */
	public ProgramConfig(ConfigFile dataId, DbConnection connection) {
		super(connection);
		directoryName = null;
		fileName = null;
		nicon = 0;
		if (dataId == null) {
			this.dataId = new ConfigFile();
		} else {
			this.dataId = dataId;
		}
		bridge = new PropertyForwarder(this.dataId, this);
	}

	private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
		// Restores the non-transient fields first, so dataId is available when the bridge is
		// rebuilt on the next line.
		in.defaultReadObject();
		bridge = new PropertyForwarder(this.dataId, this);
	}

	// Runs the database operation named by a method signature string
	public void invokeMethod(String methodName, Object[] args) throws Exception {
		// Dispatches on the exact signature strings that the remote branches of the methods below
		// pass to invokeRemote. Any other name falls through without doing anything, and only
		// "update(dataId)" reads args.
		if (methodName.equals("retrieve()")) {
			retrieve();
		} else if (methodName.equals("add()")) {
			add();
		} else if (methodName.equals("delete()")) {
			delete();
		} else if (methodName.equals("updateAll()")) {
			updateAll();
		} else if (methodName.equals("update(dataId)")) {
			updateByDataId((ConfigFile) args[0]);
		} else if (methodName.equals("update()")) {
			update();
		}
	}

	protected StatementEventDispatcher getStatementListener() {
		return dispatcher;
	}

	/**
	 * Same fallback order as getConnection(), minus the instance's own connection: the class
	 * default first, then DbConnection.getDefault().
	 */
	protected static DbConnection resolveDefaultConnection() {
		if (defaultConnection != null) {
			return defaultConnection;
		}
		return DbConnection.getDefault();
	}

	protected void setBusy(boolean working) {
		super.setBusy(working);
	}

	// Property calls forwarded to this.dataId
	void setConfigName(String string) {
		this.dataId.initConfigName(string);
	}

	void setExtension(String string) {
		this.dataId.initExtension(string);
	}

	/**
	 * Forwards to the extension key property of dataId, not to a separate description field.
	 */
	public void setDescription(String description) {
		dataId.setExtension(description);
	}

	public void setProgramName(String programName) {
		dataId.setConfigName(programName);
	}

	// Property set methods; change events are fired only while enabled
	void setDirectoryName(String string) {
		if (enabled) {
			String oldValue = this.directoryName;
			this.directoryName = string;
			changeSupport.firePropertyChange("directoryname", oldValue, string);
		} else {
			this.directoryName = string;
		}
	}

	void setFileName(String string) {
		if (enabled) {
			String oldValue = this.fileName;
			this.fileName = string;
			changeSupport.firePropertyChange("filename", oldValue, string);
		} else {
			this.fileName = string;
		}
	}

	void setNicon(short newValue) {
		if (enabled) {
			short oldValue = this.nicon;
			this.nicon = newValue;
			changeSupport.firePropertyChange(
					"nicon",
					new Short(oldValue),
					new Short(newValue));
		} else {
			this.nicon = newValue;
		}
	}

	/**
	 * Runs only when the record is not local and is remote; then the insert happens wherever
	 * invokeRemote sends it, and no local events fire here.
	 */
	public void add() throws DaException {
		if ((isLocal() == false) && (isRemote() == true)) {
			invokeRemote("add()", new Object[] { });
			return;
		}
		try {
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			}
			this.statement = getConnection().getJdbcConnection().prepareStatement(
					"INSERT INTO "
					+ getTablePrefix() + "\"PRGNAME\" ("
					+ "                   \"CONFIGNAME\","
					+ "                   \"EXTENSION\","
					+ "                   \"DIRECTORYNAME\","
					+ "                   \"FILENAME\","
					+ "                   \"NICON\" )"
					+ "           VALUES (?,"
					+ "                   ?,"
					+ "                   ?,"
					+ "                   ?,"
					+ "                   ?) ");
			// Validation runs after the statement is prepared, so a thrown DaException still
			// passes through the finally block, which closes the statement and clears busy. The
			// limits are 20 characters for configname, 10 for extension and 255 for both
			// directoryname and filename; only directoryname may be null.
			if (getConfigName() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "configname");
			}
			if ( getConfigName().length() > 20 ) {
				throw new DaException("INVALID_LENGTH", "configname");
			}
			this.statement.setObject(1, getConfigName(), java.sql.Types.CHAR);
			if (getExtension() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "extension");
			}
			if ( getExtension().length() > 10 ) {
				throw new DaException("INVALID_LENGTH", "extension");
			}
			this.statement.setObject(2, getExtension(), java.sql.Types.CHAR);
			if (getDirectoryName() == null) {
				this.statement.setNull(3, java.sql.Types.VARCHAR);
			} else {
			if ( getDirectoryName().length() > 255 ) {
				throw new DaException("INVALID_LENGTH", "directoryname");
			}
				this.statement.setObject(3, getDirectoryName(), java.sql.Types.VARCHAR);
			}
			if (getFileName() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "filename");
			}
			if ( getFileName().length() > 255 ) {
				throw new DaException("INVALID_LENGTH", "filename");
			}
			this.statement.setObject(4, getFileName(), java.sql.Types.VARCHAR);
			// nicon is bound with setLong, so the short widens without loss.
			this.statement.setLong(5, getNicon());
			// Exactly one inserted row counts as success; zero or more than one raises DaException
			// after the statement is closed.
			int insCount = this.statement.executeUpdate();
			if (insCount == 0) {
				this.statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			} else if (insCount > 1) {
				this.statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			} else {
				this.statement.close();
			}
		} catch (SQLException e) {
			throw new DaException("ERROR_IN_METHOD","add() ", e);
		} finally {
			closeStatementQuietly();
			this.statement = null;
			setBusy(false);
		}
		// Reset the modified flag
		setModified(false);
		// Set Statement Success
		this.dispatcher.fireStatement("add()", null);
	}

	public Object clone() {
		// Copies the key through ConfigFile.clone() and keeps only the own connection, not the
		// resolved default. changedFlags in the copy start cleared.
		ProgramConfig prgName = new ProgramConfig(
				(ConfigFile) this.dataId.clone(),
				getOwnConnection());
		prgName.directoryName = directoryName;
		prgName.fileName = fileName;
		prgName.nicon = nicon;
		return prgName;
	}

	public void delete() throws DaException {
		if ((isLocal() == false) && (isRemote() == true)) {
			invokeRemote("delete()", new Object[] { });
			return;
		}
		try {
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			}
			this.statement = getConnection().getJdbcConnection().prepareStatement(
					"DELETE FROM "
					+ getTablePrefix() + "\"PRGNAME\" WHERE "
					+ "             \"CONFIGNAME\" = ? AND "
					+ "             \"EXTENSION\" = ? ");
			// Only the key columns are checked and bound, because the DELETE matches on configname
			// and extension alone.
			if (getConfigName() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "configname");
			}
			if ( getConfigName().length() > 20 ) {
				throw new DaException("INVALID_LENGTH", "configname");
			}
			this.statement.setObject(1, getConfigName(), java.sql.Types.CHAR);
			if (getExtension() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "extension");
			}
			if ( getExtension().length() > 10 ) {
				throw new DaException("INVALID_LENGTH", "extension");
			}
			this.statement.setObject(2, getExtension(), java.sql.Types.CHAR);
			// A delete that matches no row, or more than one, is reported as an error rather than
			// ignored.
			int delCount = this.statement.executeUpdate();
			if (delCount == 0) {
				this.statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			} else if (delCount > 1) {
				this.statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			} else {
				this.statement.close();
			}
		} catch (SQLException e) {
			throw new DaException("ERROR_IN_METHOD", "delete() ", e);
		} finally {
			closeStatementQuietly();
			this.statement = null;
			setBusy(false);
		}
		// Reset the modified flag
		setModified(false);
		// Set Statement Success
		this.dispatcher.fireStatement("delete()", null);
	}

	public boolean equals(Object other) {
		if ( (other instanceof ProgramConfig) == false ) {
			return false;
		}
		ProgramConfig otherPrgName = (ProgramConfig) other;
		if ( (this.dataId.equals(otherPrgName.dataId)) == false ) {
			return false;
		}
		// Compares the nullable strings without risking a NullPointerException. The same reference
		// or both null counts as equal; exactly one null, as with directoryName "a" against null,
		// returns false before equals is called.
		if ( directoryName != otherPrgName.directoryName ) {
			if ( (directoryName == null) || (otherPrgName.directoryName == null) ) {
				return false;
			}
			if ( directoryName.equals(otherPrgName.directoryName) == false ) {
				return false;
			}
		}
		if ( fileName != otherPrgName.fileName ) {
			if ( (fileName == null) || (otherPrgName.fileName == null) ) {
				return false;
			}
			if ( fileName.equals(otherPrgName.fileName) == false ) {
				return false;
			}
		}
		if ( nicon != otherPrgName.nicon ) {
			return false;
		}
		return true;
	}

	public java.lang.Object[] getValues() {
		// Returns the values in the same column order as the INSERT statement: configname,
		// extension, directoryname, filename, nicon.
		return new java.lang.Object[] { getConfigName(), getExtension(), getDirectoryName(), getFileName(), new Short(getNicon()) };
	}

	public java.lang.String[] getStringValues() {
		return new java.lang.String[] { getConfigName(), getExtension(), getDirectoryName(), getFileName(), String.valueOf(getNicon()) };
	}

	public String getConfigName() {
		return this.dataId.getConfigName();
	}

	public DbConnection getConnection() {
		// Resolution order is the instance's own connection, then the class-wide default, then
		// DbConnection.getDefault().
		if (getOwnConnection() != null ) {
			return getOwnConnection();
		} else if (getDefaultConnection() != null) {
			return getDefaultConnection();
		}
		return DbConnection.getDefault();
	}

	public ConfigFile getDataId() {
		return dataId;
	}

	public static app.db.DbConnection getDefaultConnection() {
		return defaultConnection;
	}

	public String getDirectoryName() {
		return directoryName;
	}

	public String getExtension() {
		return dataId.getExtension();
	}

	public String getFileName() {
		return fileName;
	}

	public short getNicon() {
		return nicon;
	}

	public ObservableModel getDataObject() {
		return this.dataId;
	}

	public static String getTablePrefix() {
		return tablePrefix;
	}

	/**
	 * These status queries return fixed values; isModified is the only one here that reads state.
	 */
	public boolean isPersistent() {
		return true;
	}

	public boolean isReadOnly() {
		return false;
	}

	public boolean isCacheable() {
		return true;
	}

	public boolean isLocked() {
		return false;
	}

	public boolean isDeleted() {
		return false;
	}

	public boolean isModified() {
		// True if either this record or its dataId key reports a change, so a key edit alone is
		// enough for update() to proceed.
		return super.isModified() || dataId.getModified();
	}

	public boolean isValid() {
		return false;
	}

	public boolean isNew() {
		return false;
	}

	public void retrieve() throws DaException {
		if ((isLocal() == false) && (isRemote() == true)) {
			invokeRemote("retrieve()", new Object[] { });
			return;
		}
		try {
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			}
			// Only the three value columns are selected; the key columns are already known from
			// dataId.
			this.statement = getConnection().getJdbcConnection().prepareStatement(
					"SELECT              \"DIRECTORYNAME\",             \"FILENAME\",             \"NICON\"         FROM "
					+ getTablePrefix() +
					"\"PRGNAME\" WHERE "
					+ "             \"CONFIGNAME\" = ? AND "
					+ "             \"EXTENSION\" = ? ");
			if (getConfigName() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "configname");
			}
			if ( getConfigName().length() > 20 ) {
				throw new DaException("INVALID_LENGTH", "configname");
			}
			this.statement.setObject(1, getConfigName(), java.sql.Types.CHAR);
			if (getExtension() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "extension");
			}
			if ( getExtension().length() > 10 ) {
				throw new DaException("INVALID_LENGTH", "extension");
			}
			this.statement.setObject(2, getExtension(), java.sql.Types.CHAR);
			ResultSet resSet = this.statement.executeQuery();
			// Only the first matching row is read. Values go through the package-private setters,
			// so a retrieve never sets changedFlags, and an SQL NULL nicon reads back as 0 from
			// getShort.
			if (resSet.next()) {
				setDirectoryName(resSet.getString(1));
				if (resSet.wasNull()) {
					setDirectoryName(null);
				}
				setFileName(resSet.getString(2));
				if (resSet.wasNull()) {
					setFileName(null);
				}
				setNicon(resSet.getShort(3));
				this.statement.close();
			} else {
				this.statement.close();
				// An empty result is an error, not an empty record; the fields keep whatever
				// values they had before.
				throw new DaException("METHOD_NO_RESULTS");
			}
		} catch (SQLException e) {
			throw new DaException("ERROR_IN_METHOD","retrieve() ", e);
		} finally {
			closeStatementQuietly();
			this.statement = null;
			setBusy(false);
		}
		// Reset the modified flag
		setModified(false);
	     // Set SQL Event
		this.dispatcher.fireSqlEvent("retrieve()", null);
	}

	/**
	 * Used by both update methods when the key has changed, so that every value column is written.
	 */
	void markAllChanged() {
		for ( int i = 0; i < changedFlags.length; i++ ) {
			changedFlags[i] = true;
		}
	}

	/**
	 * Rejects null, so dataId stays non-null. It repoints the bridge, marks this record and every
	 * flag in the new key as changed, then fires events for the object and for both key
	 * properties, using the old key's values as old values.
	 */
	public void setDataId(ConfigFile newDataId) throws DaException {
		if (newDataId == null) {
			throw new DaException("CANT_SET_DATAID_NULL");
		}
		ConfigFile oldDataId = this.dataId;
		this.dataId = newDataId;
		bridge.setSource(dataId);
		setModified(true);
		for ( int i= 0; i < dataId.changedFlags.length; i++ ) {
			dataId.changedFlags[i] = true;
		}
		firePropertyChange("dataId", oldDataId, newDataId);
		firePropertyChange("configname",
				oldDataId.getConfigName(), newDataId.getConfigName());
		firePropertyChange("extension",
				oldDataId.getExtension(), newDataId.getExtension());
	}

	public static void setDefaultConnection(DbConnection newDefaultConnection) {
		defaultConnection = newDefaultConnection;
	}

	/**
	 * Public counterpart of setDirectoryName: it always fires the change event and marks column 0
	 * dirty, so the next update() writes directoryname.
	 */
	public void setDirectoryNameChanged(String directoryName) {
		String oldValue = this.directoryName;
		changedFlags[0] = true;
		this.directoryName = directoryName;
		setModified(true);
		this.changeSupport.firePropertyChange("directoryname", oldValue, directoryName);
	}

	public void setFileNameChanged(String fileName) {
		String oldValue = this.fileName;
		changedFlags[1] = true;
		this.fileName = fileName;
		setModified(true);
		this.changeSupport.firePropertyChange("filename", oldValue, fileName);
	}

	/**
	 * Clearing resets the key's modified flag and every changedFlags entry as well; setting true
	 * only reaches the base class and leaves the flags as they are.
	 */
	public void setModified(boolean flag) {
		if (flag == false) {
			this.dataId.setModified(false);
			for ( int i = 0; i < changedFlags.length; i++ ) {
				changedFlags[i] = false;
			}
		}
		super.setModified(flag);
	}

	public void setNiconChanged(short nicon) {
		short oldValue = this.nicon;
		changedFlags[2] = true;
		this.nicon = nicon;
		setModified(true);
		this.changeSupport.firePropertyChange(
				"nicon", new Short(oldValue), new Short(nicon));
	}

	public void setData(ObservableModel dataObject) throws DaException {
		// The argument must be a ConfigFile; any other ObservableModel fails the cast before
		// setDataId runs.
		setDataId((ConfigFile) dataObject);
	}

	public static void setTablePrefix(String newTablePrefix) {
		// Normalises the prefix to end with a dot: null becomes "", "" stays "", "CFG" becomes
		// "CFG.", and "CFG." is kept, giving table names such as CFG."PRGNAME".
		if(newTablePrefix == null) {
			tablePrefix = "";
		} else if (newTablePrefix.equals("")) {
			tablePrefix = newTablePrefix;
		} else if (!newTablePrefix.endsWith(".")) {
			tablePrefix = (newTablePrefix + ".");
		} else {
			tablePrefix = newTablePrefix;
		}
	}

	public String toString() {
		return toDelimitedString(".");
	}

	public String toDelimitedString(String delimiter) {
		// Null fields print as "null": key "main"/"cfg", no directory, file "run.bin" and nicon 3
		// give "main.cfg.null.run.bin.3" with the default delimiter.
		return getConfigName() + delimiter +
			getExtension() + delimiter +
			getDirectoryName() + delimiter +
			getFileName() + delimiter +
			String.valueOf(getNicon());
	}

	public void update() throws DaException {
		if ((isLocal() == false) && (isRemote() == true)) {
			invokeRemote("update()", null);
			return;
		}
		try {
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			}
			// Refuses to run when neither this record nor its key has changed.
			if (isModified() == false) {
				throw new DaException("NO_CHANGES_MADE");
			}

			if (dataId.getModified()) {
				markAllChanged();
			}

			this.statement = getConnection().getJdbcConnection().prepareStatement(
					updateBuilder.buildUpdateSql(getTablePrefix(), changedFlags));
			int index = 1;

			if (changedFlags[0]) {
				if (getDirectoryName() == null) {
					this.statement.setNull(index++, java.sql.Types.VARCHAR);
				} else {
					if ( getDirectoryName().length() > 255 ) {
						throw new DaException("INVALID_LENGTH", "directoryname");
					}
					this.statement.setObject(index++, getDirectoryName(), java.sql.Types.VARCHAR);
				}
			}

			if (changedFlags[1]) {
				if (getFileName() == null) {
					// filename stays non-nullable, so a null filename only fails when its column
					// is flagged for writing.
					throw new DaException("COLUMN_NOT_NULLABLE", "filename");
				}
				if ( getFileName().length() > 255 ) {
					throw new DaException("INVALID_LENGTH", "filename");
				}
				this.statement.setObject(index++, getFileName(), java.sql.Types.VARCHAR);
			}

			if (changedFlags[2]) {
				this.statement.setLong(index++, getNicon());
			}

			if (getConfigName() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "configname");
			}
			if ( getConfigName().length() > 20 ) {
				throw new DaException("INVALID_LENGTH", "configname");
			}
			this.statement.setObject(index++, getConfigName(), java.sql.Types.CHAR);
			if (getExtension() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "extension");
			}
			if ( getExtension().length() > 10 ) {
				throw new DaException("INVALID_LENGTH", "extension");
			}
			this.statement.setObject(index++, getExtension(), java.sql.Types.CHAR);

			int updCount = this.statement.executeUpdate();
			if (updCount == 0) {
				throw new DaException("METHOD_AFFCTD_NOROWS");
			} else if (updCount > 1) {
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
		} catch (java.sql.SQLException e) {
			throw new DaException("ERROR_IN_METHOD", "update() ", e);
		} finally {
			// Unlike add and delete, a failure to close the statement is rethrown as a DaException
			// here rather than swallowed.
			try {
				if (this.statement != null) {
					this.statement.close();
				}
			} catch (SQLException s) {
				throw new DaException("ERROR_IN_METHOD", "update() ", s);
			}
			this.statement = null;
			setBusy(false);
		}
		// Reset the modified flag
		setModified(false);
		// Set Statement Success
		this.dispatcher.fireStatement("update()", null);
	}

	/**
	 * Binds the two key values of whereClauseDataId first, then the flagged value columns, then
	 * this record's own key. With flags {true, false, true} that gives positions 1 and 2 for
	 * whereClauseDataId, 3 for directoryname, 4 for nicon, and 5 and 6 for the current key.
	 */
	public void updateByDataId(ConfigFile whereClauseDataId) throws DaException {
		if ((isLocal() == false) && (isRemote() == true)) {
			invokeRemote("update(dataId)", new Object[] { whereClauseDataId });
			return;
		}
		try {
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			}
			if (whereClauseDataId == null) {
				throw new DaException("CANT_SET_DATAID_NULL");
			}
			if (dataId.getModified()) {
				markAllChanged();
			}

			this.statement = getConnection().getJdbcConnection().prepareStatement(
					updateBuilder.buildFullUpdateSql(getTablePrefix(), changedFlags));
			int index = 1;

			if (whereClauseDataId.getConfigName() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "configname");
			}
			if ( whereClauseDataId.getConfigName().length() > 20 ) {
				throw new DaException("INVALID_LENGTH", "configname");
			}
			this.statement.setObject(index++, whereClauseDataId.getConfigName(), java.sql.Types.CHAR);
			if (whereClauseDataId.getExtension() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "extension");
			}
			if ( whereClauseDataId.getExtension().length() > 10 ) {
				throw new DaException("INVALID_LENGTH", "extension");
			}
			this.statement.setObject(index++, whereClauseDataId.getExtension(), java.sql.Types.CHAR);

			if (changedFlags[0]) {
				if (getDirectoryName() == null) {
					this.statement.setNull(index++, java.sql.Types.VARCHAR);
				} else {
					if ( getDirectoryName().length() > 255 ) {
						throw new DaException("INVALID_LENGTH", "directoryname");
					}
					this.statement.setObject(index++, getDirectoryName(), java.sql.Types.VARCHAR);
				}
			}

			if (changedFlags[1]) {
				if (getFileName() == null) {
					throw new DaException("COLUMN_NOT_NULLABLE", "filename");
				}
				if ( getFileName().length() > 255 ) {
					throw new DaException("INVALID_LENGTH", "filename");
				}
				this.statement.setObject(index++, getFileName(), java.sql.Types.VARCHAR);
			}

			if (changedFlags[2]) {
				this.statement.setLong(index++, getNicon());
			}

			if (getConfigName() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "configname");
			}
			if ( getConfigName().length() > 20 ) {
				throw new DaException("INVALID_LENGTH", "configname");
			}
			this.statement.setObject(index++, getConfigName(), java.sql.Types.CHAR);
			if (getExtension() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "extension");
			}
			if ( getExtension().length() > 10 ) {
				throw new DaException("INVALID_LENGTH", "extension");
			}
			this.statement.setObject(index++, getExtension(), java.sql.Types.CHAR);

			int updCount = this.statement.executeUpdate();
			if (updCount == 0) {
				throw new DaException("METHOD_AFFCTD_NOROWS");
			} else if (updCount > 1) {
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
			// After a successful update the record adopts the given key. That marks it modified,
			// but the setModified(false) after the finally block clears it again.
			setDataId(whereClauseDataId);
		} catch (java.sql.SQLException e) {
			throw new DaException("ERROR_IN_METHOD", "update(dataId) ", e);
		} finally {
			try {
				if (this.statement != null) {
					this.statement.close();
				}
			} catch (SQLException s) {
				throw new DaException("ERROR_IN_METHOD", "update(dataId) ", s);
			}
			this.statement = null;
			setBusy(false);
		}
		// Reset the modified flag
		setModified(false);
		// Set Statement Success
		this.dispatcher.fireStatement("update(dataId)", null);
	}

	/**
	 * Writes all three value columns whatever changedFlags hold, and does not require isModified()
	 * to be true.
	 */
	public void updateAll() throws DaException {
		if ((isLocal() == false) && (isRemote() == true)) {
			invokeRemote("updateAll()", new Object[] { });
			return;
		}
		try {
			if (getConnection() == null) {
				throw new DaException("NO_CONNECT_EXIST");
			}
			this.statement = getConnection().getJdbcConnection().prepareStatement(
					"UPDATE "
					+ getTablePrefix() + "\"PRGNAME\" SET "
					+ "                   \"DIRECTORYNAME\" = ?, "
					+ "                   \"FILENAME\" = ?, "
					+ "                   \"NICON\" = ?"
					+ "         WHERE "
					+ "             \"CONFIGNAME\" = ? AND "
					+ "             \"EXTENSION\" = ? ");
			if (getDirectoryName() == null) {
				this.statement.setNull(1, java.sql.Types.VARCHAR);
			} else {
				if ( getDirectoryName().length() > 255 ) {
						throw new DaException("INVALID_LENGTH", "directoryname");
				}
				this.statement.setObject(1, getDirectoryName(), java.sql.Types.VARCHAR);
			}
			if (getFileName() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "filename");
			}
			if ( getFileName().length() > 255 ) {
				throw new DaException("INVALID_LENGTH", "filename");
			}
			this.statement.setObject(2, getFileName(), java.sql.Types.VARCHAR);
			this.statement.setLong(3, getNicon());
			if (getConfigName() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "configname");
			}
			if ( getConfigName().length() > 20 ) {
				throw new DaException("INVALID_LENGTH", "configname");
			}
			this.statement.setObject(4, getConfigName(), java.sql.Types.CHAR);
			if (getExtension() == null) {
				throw new DaException("COLUMN_NOT_NULLABLE", "extension");
			}
			if ( getExtension().length() > 10 ) {
				throw new DaException("INVALID_LENGTH", "extension");
			}
			this.statement.setObject(5, getExtension(), java.sql.Types.CHAR);
			int updCount = this.statement.executeUpdate();
			if (updCount == 0) {
				this.statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			} else if (updCount > 1) {
				this.statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			} else {
				this.statement.close();
			}
		} catch (java.sql.SQLException e) {
			throw new DaException("ERROR_IN_METHOD", "updateAll() ", e);
		} finally {
			closeStatementQuietly();
			this.statement = null;
			setBusy(false);
		}
		// Reset the modified flag
		setModified(false);
		// Set Statement Success
		this.dispatcher.fireStatement("updateAll()", null);
	}
	/**
	 * Shared by every ProgramConfig and changed only through setDefaultConnection; getConnection
	 * falls back to it when an instance has no own connection.
	 */
	private static app.db.DbConnection defaultConnection = null;
	/**
	 * Never null, because setTablePrefix maps null to "".
	 */
	private static String tablePrefix = "";
}
