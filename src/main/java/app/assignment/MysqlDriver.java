package app.assignment;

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
 * MySQL driver: the RALTENEX record KeyNumber as the session, keys from the stored procedure NEXTKEY
 * (unquoted names, as the MySQL records write them).
 */
public class MysqlDriver extends DriverBase implements DriverContract {

	/**
	 * Key record acting as the session; commit, rollback and transaction calls all go through its
	 * connection.
	 */
	private KeyNumber session;

	public MysqlDriver() {
		super();
		this.session = new KeyNumber();
		// setSchemaPrefix is static on KeyNumber, so every constructor resets the prefix for all
		// KeyNumber records, not just this driver's.
		KeyNumber.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
	}

	public MysqlDriver(UserAssignment keyId, DbConnection connection) {
		super();
		this.session = new KeyNumber(keyId, connection);
		KeyNumber.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
	}

	/**
	 * A null prefix falls back to the application's default schema.
	 */
	public MysqlDriver(DbConnection defaultConnection, final String schemaPrefix) {
		super();
		this.session = new KeyNumber(defaultConnection);
		if (schemaPrefix == null)
			KeyNumber.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
		else
			KeyNumber.setSchemaPrefix(schemaPrefix);
	}

	public MysqlDriver(final UserAssignment keyId) {
		super();
		this.session = new KeyNumber(keyId);
		KeyNumber.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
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
			this.session.update();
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
		// A new DbSession around the session's current connection on every call; nothing is kept.
		return new DbSession(this.session.getConnection());
	}

	@Override
	public void applyContext(DbSession context) {
		// Sets KeyNumber's class-wide default connection, not the connection of this driver's own
		// session record.
		KeyNumber.setDefaultConnection(context.getConnection());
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

		// The schema prefix is used twice: before the procedure name here and as argument 1 below.
		callableStatement = session.getConnection().getJdbcConnection().prepareCall(
				"Call " + KeyNumber.getSchemaPrefix() + "NEXTKEY(?,?,?,?,?,?) ");

		// Parameters 3 and 4 are both set and registered as out parameters, so they act as in-out;
		// 5 and 6 are out only. JDBC requires the registration before execute.
		callableStatement.registerOutParameter(3, java.sql.Types.CHAR);
		callableStatement.registerOutParameter(4, java.sql.Types.CHAR);
		callableStatement.registerOutParameter(5, java.sql.Types.CHAR);
		callableStatement.registerOutParameter(6, java.sql.Types.CHAR);
		callableStatement.setString(1, KeyNumber.getSchemaPrefix());
		callableStatement.setInt(2, numIncrement);
		// getUser is the department code and getPassword the user code (see the accessor note), so
		// 3 carries the department and 4 the user.
		callableStatement.setString(3, getUser());
		callableStatement.setString(4, getPassword());
		execute(callableStatement);
		// Out parameter 5 is the serial; 6 is only read when the serial is one of the two refusal
		// markers.
		nextKey = callableStatement.getString(5);
		if (nextKey.equals("-----") || nextKey.equals("+++++")) {
			errorMessage = callableStatement.getString(6);
			// Closed before the throw, since nothing after this point would close it on that path.
			callableStatement.close();
			throw new Exception(errorMessage);
		}
		callableStatement.close();
		// setUser writes the serial column, so the returned string ends with the new serial. For
		// example, department "D1", user "U7" and serial "00042" give "D1U700042".
		setUser(nextKey);
		return getUser() + getPassword() + getDatabaseName();
	}

	public void setIsolationLevel(int level) throws DatabaseException {
		try {
			this.session.getConnection().setTransactionIsolation(level);
			// Setting the isolation level also turns autocommit off, so a transaction is open
			// afterwards, as with beginTransaction.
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
		return session.getDepcod();
	}

	public String getPassword() {
		return session.getUsercod();
	}

	public String getDatabaseName() {
		return session.getSerialCod();
	}

	public void setDatabaseName(String dbName) {
		session.setDataIdDepcod(dbName);
	}

	public void setPassword(String passwd) {
		session.setDataIdUsercodLegacy(passwd);
	}

	public void setUser(String login) {
		session.setSerialCod(login);
	}

}
