package app.tkey;

import store.DbSession;
import store.AppContext;
import store.DatabaseException;

import app.db.DaException;
import app.db.DbConnection;

import app.driver.DriverBase;
import app.driver.DriverContract;

import java.sql.CallableStatement;
import java.util.EmptyStackException;
import java.util.NoSuchElementException;

/**
 * Oracle driver: the RALTENEX record TkeyRecord as the session, keys from the stored procedure
 * "NEXTKEY" (quoted upper-case names, as the Oracle records write them) through the JDBC call escape.
 */
public class OracleDriver extends DriverBase implements DriverContract {

	private TkeyRecord session;

	public OracleDriver() {
		super();
		this.session = new TkeyRecord();
		// The prefix is set on the TkeyRecord class rather than on this session, so every driver
		// built resets it for all records and the last constructor run wins.
		TkeyRecord.setTablePrefix(AppContext.instance.getSchemaPrefix());
	}

	public OracleDriver(DataId keyId, DbConnection connection) {
		super();
		this.session = new TkeyRecord(keyId, connection);
		TkeyRecord.setTablePrefix(AppContext.instance.getSchemaPrefix());
	}

	/**
	 * A null prefix falls back to the application's default schema.
	 */
	public OracleDriver(DbConnection defaultConnection, final String schemaPrefix) {
		super();
		this.session = new TkeyRecord(defaultConnection);
		if (schemaPrefix == null)
			TkeyRecord.setTablePrefix(AppContext.instance.getSchemaPrefix());
		else
			TkeyRecord.setTablePrefix(schemaPrefix);
	}

	public OracleDriver(final DataId keyId) {
		super();
		this.session = new TkeyRecord(keyId);
		TkeyRecord.setTablePrefix(AppContext.instance.getSchemaPrefix());
	}

	/**
	 * DaException is wrapped as DatabaseException; stack and element exceptions pass through
	 * unchanged, as in the other session wrappers below.
	 */
	@Override
	public void commit() throws DatabaseException {
		try {
			this.session.getConnection().commit();
		} catch (DaException e) {
			throw new DatabaseException(e);
		} catch (EmptyStackException stack) {
			throw stack;
		} catch (NoSuchElementException nse) {
			throw nse;
		}
	}

	@Override
	public void rollback() throws DatabaseException {
		try {
			this.session.getConnection().rollback();
		} catch (DaException e) {
			throw new DatabaseException(e);
		} catch (EmptyStackException stack) {
			throw stack;
		} catch (NoSuchElementException nse) {
			throw nse;
		}
	}

	@Override
	public void beginTransaction() throws DatabaseException {
		try {
			// Turning autocommit off opens the transaction. commit and rollback end it but never
			// turn autocommit back on, so later work stays in a transaction too.
			this.session.getConnection().setAutoCommit(false);
		} catch (DaException e) {
			throw new DatabaseException(e);
		} catch (EmptyStackException stack) {
			throw stack;
		} catch (NoSuchElementException nse) {
			throw nse;
		}
	}

	@Override
	public void flushSession() throws DatabaseException {
		try {
			this.session.updateRecord();
		} catch (DaException e) {
			throw new DatabaseException(e);
		} catch (EmptyStackException stack) {
			throw stack;
		} catch (NoSuchElementException nse) {
			throw nse;
		}
	}

	@Override
	public DbSession getSessionContext() {
		// This wraps the session's current connection. Passing the result to applyContext on
		// another driver makes that driver's later records share the connection.
		return new DbSession(this.session.getConnection());
	}

	@Override
	public void applyContext(DbSession context) {
		// This sets the class-wide default connection and leaves this driver's own session
		// untouched.
		TkeyRecord.setDefaultConnection(context.getConnection());
	}

	/**
	 * Calls prefix + NEXTKEY(prefix, increment, depcod, usercod, serial out, message out). A serial
	 * of "-----" or "+++++" means no key could be given: the procedure's message is thrown.
	 * Otherwise the serial is kept on the session and department + user + serial is returned.
	 */
	public String readColumn(int numIncrement) throws Exception {
		CallableStatement callableStatement;
		String nextKey = null;
		String errorMessage = null;

		// The prefix is pasted straight before the quoted name, so it must carry its own
		// separator. For example, "APP." gives {call APP."NEXTKEY"(?,?,?,?,?,?)}. The same prefix
		// also goes in as the first argument.
		callableStatement = session.getConnection().getJdbcConnection().prepareCall(
				"{call " + TkeyRecord.getTablePrefix() + "\"NEXTKEY\"(?,?,?,?,?,?)}");

		// Parameters 3 and 4 are both set and registered, so they are IN OUT. Parameters 5 and 6
		// are only read back.
		callableStatement.registerOutParameter(3, java.sql.Types.CHAR);
		callableStatement.registerOutParameter(4, java.sql.Types.CHAR);
		callableStatement.registerOutParameter(5, java.sql.Types.CHAR);
		callableStatement.registerOutParameter(6, java.sql.Types.CHAR);
		callableStatement.setString(1, TkeyRecord.getTablePrefix());
		callableStatement.setInt(2, numIncrement);
		callableStatement.setString(3, getUser());
		callableStatement.setString(4, getPassword());
		execute(callableStatement);
		nextKey = callableStatement.getString(5);
		if (nextKey.equals("-----") || nextKey.equals("+++++")) {
			errorMessage = callableStatement.getString(6);
			callableStatement.close();
			throw new Exception(errorMessage);
		}
		callableStatement.close();
		// The serial is written to the session record before the key is built, because
		// getDatabaseName below reads it from there. It reaches the table only when flushSession
		// runs updateRecord.
		setUser(nextKey);
		// For example, department "01", user "ABC" and serial "00042" give "01ABC00042".
		return getUser() + getPassword() + getDatabaseName();
	}

	public void setIsolationLevel(int level) throws DatabaseException {
		try {
			this.session.getConnection().setTransactionIsolation(level);
			// Setting the level also turns autocommit off, so a transaction is open afterwards
			// just as after beginTransaction.
			this.session.getConnection().setAutoCommit(false);
		} catch (DaException e) {
			throw new DatabaseException(e);
		} catch (EmptyStackException stack) {
			throw stack;
		} catch (NoSuchElementException nse) {
			throw nse;
		}
	}

	/**
	 * As in NextKeyService: getUser is the department code, getPassword the user code and
	 * getDatabaseName the serial; the setters write the same columns in the order
	 * setDatabaseName = department, setPassword = user, setUser = serial.
	 */
	public String getUser() {
		return session.getDepCod();
	}

	public String getPassword() {
		return session.getUserCod();
	}

	public String getDatabaseName() {
		return session.getSerialCod();
	}

	public void setDatabaseName(String dbName) {
		session.setDepCod(dbName);
	}

	public void setPassword(String passwd) {
		session.setUserCod(passwd);
	}

	public void setUser(String login) {
		session.setSerialCod(login);
	}

}
