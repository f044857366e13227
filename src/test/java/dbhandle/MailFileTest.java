/*
 * Drives MAILFILE through DatabaseHandle, first for every TestDb type in turn and then for
 * PostgreSQL rule checks. open keeps the connection in the con field, sets quoting per schema
 * folder and returns a handle on a new session. close resets the static UpdateSqlBuilder.quote and
 * disconnects. It runs after each test and also at the end of each loop pass, so every type starts
 * on a fresh connection.
 */
package dbhandle;

import static org.junit.jupiter.api.Assertions.*;

import app.db.DbConnection;
import app.db.UpdateSqlBuilder;
import app.support.ProductType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import store.DatabaseException;
import store.DbSession;
import store.SchemaLoader;
import testsupport.TestDb;

/** MAILFILE through DatabaseHandle on every database type. */
class MailFileTest
{
	private DbConnection con;

	private DatabaseHandle open(ProductType type) throws Exception
	{
		con = TestDb.open(type, "MAILFILE");
		String f = SchemaLoader.folder(type);
		con.setQuoteIdentifiers(!f.equals("hsql") && !f.equals("postgresql") && !f.equals("mysql"));
		return DatabaseHandle.create(type, new DbSession(con), "");
	}

	@AfterEach
	void close() throws Exception
	{
		// quote is static and shared across tests, so it is cleared before the next test or type
		// runs.
		UpdateSqlBuilder.quote = "";
		if (con != null) con.disconnect();
		con = null;
	}

	@Test
	void storeReadChangeMoveDelete() throws Exception
	{
		for (ProductType type : TestDb.TYPES)
		{
			String t = type.getLabel();
			DatabaseHandle w = open(type);
			w.setDriverName("F1");
			w.setUrl("A");
			w.setUserName("B");
			w.setDatabaseName("/mail");
			w.setPassword("prog");
			w.setParameter("dirname", "/in");
			w.setIntParameter("f.eml", w.findColumn("filename"));
			w.commit();

			DatabaseHandle r = DatabaseHandle.create(type, new DbSession(con), "");
			r.setDriverName("F1");
			r.begin();
			// Values given through setParameter("dirname", …) and setIntParameter come back
			// through getSchema and getCharset as "/in" and "f.eml".
			assertEquals("A|B|/mail|prog|/in|f.eml", r.getUrl().trim() + "|" + r.getUserName().trim() + "|" + r.getDatabaseName()
					+ "|" + r.getPassword() + "|" + r.getSchema() + "|" + r.getCharset(), t);
			r.setSchema("/out");
			r.close();
			// Moves the row to driver name F2; a handle keyed F2 then reads the "/out" schema that
			// close wrote.
			r.executeStatement("F2");
			DatabaseHandle k = DatabaseHandle.create(type, new DbSession(con), "");
			k.setDriverName("F2");
			k.setIsolation(5);
			assertEquals("/out", k.getSchema(), t);
			k.rollback();
			// After rollback no row remains under F2, so begin finds nothing.
			assertEquals("METHOD_NO_RESULTS", assertThrows(DatabaseException.class, k::begin).getErrorId(), t);
			close();
		}
	}

	@Test
	void rulesRefuseBadRows() throws Exception
	{
		DatabaseHandle w = open(ProductType.POSTGRESQL);
		assertEquals("COLUMN_NOT_NULLABLE", assertThrows(DatabaseException.class, w::commit).getErrorId());
		w.setDriverName("F1");
		w.setUserName("XY");
		// "XY" is too long for the user name, and the error reports the property as "type".
		DatabaseException e = assertThrows(DatabaseException.class, w::commit);
		assertEquals("INVALID_LENGTH", e.getErrorId());
		assertEquals("type", e.getErrorProperty());
		w.setUserName("X");
		w.commit();
		// Nothing changed since commit, so close refuses to write.
		assertEquals("NO_CHANGES_MADE", assertThrows(DatabaseException.class, w::close).getErrorId());
		assertEquals("METHOD_AFFCTD_NOROWS", assertThrows(DatabaseException.class, () -> {
			DatabaseHandle m = DatabaseHandle.create(ProductType.POSTGRESQL, new DbSession(con), "");
			m.setDriverName("NONE");
			// No row has driver name "NONE", so executeStatement affects no rows.
			m.executeStatement("F9");
		}).getErrorId());
		// The refusal comes from setIntParameter itself, not from a later commit.
		assertEquals("INVALID_VALUE", assertThrows(DatabaseException.class, () -> w.setIntParameter("x", 8)).getErrorId());
	}
}
