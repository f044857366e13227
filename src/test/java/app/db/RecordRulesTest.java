/*
 * Exercises the BaseRecord rules through AccessRecord on a connection opened fresh for each test
 * and closed after it. Update writes only changed columns and refuses when nothing changed, and
 * updateByDataId moves a row to a new key. Add checks each column for null and for length. A
 * remote record runs its statements on a worker thread and reports the outcome to statement
 * listeners, which the busy test delays by holding a second JDBC transaction open.
 */
package app.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.support.ProductType;
import db.entity.AccessRecord;
import db.entity.PrimaryKey;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import testsupport.TestDb;

/** The BaseRecord rules, driven through the TACCES record of the DB2 type (HSQLDB, DB2 syntax). */
class RecordRulesTest
{
	DbConnection con;

	@BeforeEach
	void open() throws Exception
	{
		con = TestDb.open(ProductType.DB2, "TACCES");
		con.setQuoteIdentifiers(true);
	}

	@AfterEach
	void close() throws Exception
	{
		con.disconnect();
	}

	AccessRecord record(String key)
	{
		return new AccessRecord(new PrimaryKey(key), con);
	}

	void insert(String key, String acckey) throws DaException
	{
		// Both ACCKEY and URLNM are set because add rejects a null ACCKEY.
		AccessRecord r = record(key);
		r.setAcckey(acckey);
		r.setUrlnm("u0");
		r.add();
	}

	@Test
	void updateWritesOnlyChangedColumns() throws Exception
	{
		insert("K1", "A1");
		AccessRecord r = record("K1");
		// A record built from only its key has no changed columns, so update is refused.
		assertEquals(DaMessageCatalog.NO_CHANGES_MADE, assertThrows(DaException.class, r::update).getKey());
		r.setUrlnm("u2");
		r.update(); // ACCKEY is null here but unchanged, so not written
		AccessRecord back = record("K1");
		back.retrieve();
		// ACCKEY is compared trimmed, so trailing blanks in the stored value do not count.
		assertEquals("A1", back.getAcckey().trim());
		assertEquals("u2", back.getUrlnm());
	}

	@Test
	void keyChange() throws Exception
	{
		insert("K1", "A1");
		record("K1").updateByDataId(new PrimaryKey("K2"));
		record("K2").retrieve();
		assertEquals(DaMessageCatalog.METHOD_NO_RESULTS, assertThrows(DaException.class, record("K1")::retrieve).getKey());
		assertEquals("null", new PrimaryKey().toString());
	}

	@Test
	void columnChecks() throws Exception
	{
		AccessRecord r = record("K1");
		r.setUrlnm("u");
		DaException e = assertThrows(DaException.class, r::add);
		assertEquals(DaMessageCatalog.COLUMN_NOT_NULLABLE, e.getKey());
		assertEquals("acckey", e.getDetail());
		// Eleven characters exceed the ACCKEY length, and the detail again names the column.
		r.setAcckey("ABCDEFGHIJK");
		e = assertThrows(DaException.class, r::add);
		assertEquals(DaMessageCatalog.INVALID_LENGTH, e.getKey());
		assertEquals("acckey", e.getDetail());
	}

	/** Statement events of a record as {method, thread, data}. */
	static BlockingQueue<Object[]> events(BaseRecord r)
	{
		BlockingQueue<Object[]> q = new LinkedBlockingQueue<>();
		// Each listener call, whatever the method, appends its name, the calling thread and the
		// event data, with a[0] taken as the StatementEvent. A blocking queue lets the test thread
		// wait for events sent from the worker.
		r.addStatementListener((StatementListener) Proxy.newProxyInstance(StatementListener.class.getClassLoader(),
				new Class<?>[] { StatementListener.class },
				(p, m, a) -> q.add(new Object[] { m.getName(), Thread.currentThread(), ((StatementEvent) a[0]).getData() })));
		return q;
	}

	@Test
	void remoteRunsOnWorkerAndReportsException() throws Exception
	{
		AccessRecord r = record("K1");
		r.setRemote(true);
		BlockingQueue<Object[]> q = events(r);
		r.setUrlnm("u");
		r.add(); // ACCKEY missing: fails on the worker
		// With remote set, add returns at once; the failure arrives as a sqlWarningOccurred event
		// carrying the DaException, sent from a thread other than the test's.
		Object[] ev = q.poll(10, TimeUnit.SECONDS);
		assertEquals("sqlWarningOccurred", ev[0]);
		assertNotSame(Thread.currentThread(), ev[1]);
		assertEquals(DaMessageCatalog.COLUMN_NOT_NULLABLE, ((DaException) ev[2]).getKey());
		assertFalse(r.isBusy());
	}

	@Test
	void busyGuard() throws Exception
	{
		try (Connection other = DriverManager.getConnection(con.getUrl(), "sa", ""))
		{
			other.setAutoCommit(false);
			// This insert stays uncommitted until other.commit below.
			other.createStatement().executeUpdate("INSERT INTO \"TACCES\" VALUES ('K9', 'A9', NULL)");
			AccessRecord r = record("K1");
			r.setAcckey("A1");
			r.setRemote(true);
			BlockingQueue<Object[]> q = events(r);
			r.add(); // the worker waits for the table lock of the other transaction
			// While the first add is still pending, a second add on the same record is refused as
			// busy.
			assertEquals(DaMessageCatalog.OBJ_IS_BUSY, assertThrows(DaException.class, r::add).getKey());
			other.commit();
			// The commit ends the other transaction, so the pending add completes and reports
			// statementOccurred.
			Object[] ev = q.poll(10, TimeUnit.SECONDS);
			assertEquals("statementOccurred", ev[0]);
			assertFalse(r.isBusy());
		}
	}
}
