/*
 * Obtains the next key from a database stored procedure and exposes a driver's transaction
 * operations over one KeyNumber session. Each constructor builds that session from the scope or
 * connection it is given and sets the schema prefix, which is held statically on KeyNumber and so
 * shared by every service. Transaction methods delegate to the session's connection and wrap
 * DaException in DatabaseException. readColumn sends the department and user codes to the
 * procedure, stores the returned key in the session's serial code and returns the three values
 * joined.
 */
package app.keygen;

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

public class NextKeyService extends DriverBase implements DriverContract {

	private KeyNumber session;

	public NextKeyService() {
		super();
		this.session = new KeyNumber();
		KeyNumber.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
	}

	public NextKeyService(KeyScope scope, DbConnection connection) {
		super();
		this.session = new KeyNumber(scope, connection);
		KeyNumber.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
	}

	public NextKeyService(DbConnection defaultConnection, final String schemaPrefix) {
		super();
		this.session = new KeyNumber(defaultConnection);
		// A null prefix falls back to the application-wide prefix, so this constructor, like the
		// others, replaces the static prefix.
		if (schemaPrefix == null)
			KeyNumber.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
		else
			KeyNumber.setSchemaPrefix(schemaPrefix);
	}
	
	public NextKeyService(final KeyScope keyScope) {
		super();
		this.session = new KeyNumber(keyScope);
		KeyNumber.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
	}

	@Override
	public void commit() throws DatabaseException {
		try {
			this.session.getConnection().commit();
		} catch (DaException e) {
			throw new DatabaseException(e);
		} catch (EmptyStackException stack) {
			// These two runtime exceptions pass through unchanged rather than being wrapped.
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
		return new DbSession(this.session.getConnection());
	}

	@Override
	public void applyContext(DbSession context) {
		// Changes KeyNumber's class-wide default connection; this service's own session is not
		// replaced here.
		KeyNumber.setDefaultConnection(context.getConnection());
	}

	public String readColumn(int numIncrement) throws Exception {
		CallableStatement callableStatement;
		String nextKey = null;
		String errorMessage = null;

		// The call text is the schema prefix followed by the quoted procedure name; for example,
		// prefix S. gives Call S."NEXTKEY"(?,?,?,?,?,?).
		callableStatement = session.getConnection().getJdbcConnection().prepareCall(
				new String(new String("Call ").concat(
						String.valueOf(KeyNumber.getSchemaPrefix())).concat(
						"\"NEXTKEY\"").concat(
						"(?,?,?,?,?,?) ")));

		// Parameters 3 and 4 are both sent and registered for output; 5 returns the key and 6 an
		// error message.
		callableStatement.registerOutParameter(3, java.sql.Types.CHAR);
		callableStatement.registerOutParameter(4, java.sql.Types.CHAR);
		callableStatement.registerOutParameter(5, java.sql.Types.CHAR);
		callableStatement.registerOutParameter(6, java.sql.Types.CHAR);
		callableStatement.setString(1, KeyNumber.getSchemaPrefix());
		callableStatement.setInt(2, numIncrement);
		callableStatement.setString(3, getUser());
		callableStatement.setString(4, getPassword());
		execute(callableStatement);
		nextKey = callableStatement.getString(5);
		// a marker of dashes or plus signs means failure; the message is in parameter 6
		if (nextKey.equals("-----") || nextKey.equals("+++++")) {
			errorMessage = callableStatement.getString(6);
			callableStatement.close();
			throw new Exception(errorMessage);
		}
		callableStatement.close();
		// setUser stores the key in the session's serial code, which getDatabaseName reads back
		// below.
		setUser(nextKey);
		// The result joins the department code, user code and key; D1, U7 and key 00042 give
		// D1U700042.
		return new String(String.valueOf(getUser()).concat(
				String.valueOf(getPassword())).concat(
				String.valueOf(getDatabaseName())));
	}

	/**
	 * Has the same effect as beginTransaction: auto-commit is turned off on the session
	 * connection.
	 */
	public void setIsolationLevel(int serializable) throws DatabaseException {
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

	/**
	 * The user, password and database-name getters read the session's department code, user code
	 * and serial code. The password and database-name setters write the remark and note fields,
	 * which these getters do not read.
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
		session.setNote(dbName);
	}

	public void setPassword(String passwd) {
		session.setRemark(passwd);
	}

	public void setUser(String login) {
		session.setSerialCod(login);
	}

}
