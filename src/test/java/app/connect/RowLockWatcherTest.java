/*
 * Checks that each row-lock watcher gives up when another session has locked the row it reads. A
 * shared holder connection builds a per-process schema, loads five tables and inserts keys K1 and
 * K2. It then turns autocommit off and locks K1's rows with SELECT FOR UPDATE, leaving K2 unlocked
 * in DOCFILE and TELEM. The record classes are pointed at that schema through their static prefix
 * setters, so each test's own connection reads the locked rows. release rolls back to free the
 * locks before dropping the schema.
 */
package app.connect;

import static org.junit.jupiter.api.Assertions.*;

import app.connect2.MailFile;
import app.db.DbConnection;
import app.partkey.MailRecord;
import app.partkey.StartupWatchdog;
import db.connect.ConnectMonitor;
import db.connect.FileDbRecord;
import app.telem.ConnectWaiter;
import app.telem.TelemKey;
import app.telem.TelemRow;
import java.sql.Statement;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import store.SchemaLoader;
import testsupport.TestDb;
import app.support.ProductType;

/**
 * Row-lock watchers on PostgreSQL: a second connection holds the row (SELECT ... FOR UPDATE in an
 * open transaction), so the watched retrieveForUpdate cannot finish and the watcher gives up. The
 * tables live in a schema of their own, named per run, so no other test's tables are touched.
 */
class RowLockWatcherTest
{
	static DbConnection holder;
	/**
	 * The process id keeps concurrent runs from sharing or dropping each other's schema.
	 */
	static final String SCHEMA = "t14w_" + ProcessHandle.current().pid();

	static DbConnection connect() throws Exception
	{
		DbConnection c = new DbConnection(TestDb.url(ProductType.POSTGRESQL), "postgres", "");
		c.connect();
		return c;
	}

	@BeforeAll
	static void lockRows() throws Exception
	{
		holder = connect();
		try (Statement st = holder.getJdbcConnection().createStatement())
		{
			// Dropping first clears a schema of the same name left by an earlier run.
			st.execute("DROP SCHEMA IF EXISTS " + SCHEMA + " CASCADE");
			st.execute("CREATE SCHEMA " + SCHEMA);
			// search_path makes the unqualified names in the schema scripts and inserts resolve to
			// the new schema.
			st.execute("SET search_path TO " + SCHEMA);
			SchemaLoader.load(holder.getJdbcConnection(), "postgresql", "DOCFILE", "FILEDB", "TELEM", "MAILFILE", "MAILDB");
			st.execute("INSERT INTO DOCFILE (PRIMKEY) VALUES ('K1'), ('K2')");
			st.execute("INSERT INTO FILEDB (PRIMKEY) VALUES ('K1')");
			st.execute("INSERT INTO TELEM (PRIMKEY, TYPE, NAME, MODEST, COD) VALUES ('K1', 'a', 'n', 'm', 'c'), ('K2', 'a', 'n', 'm', 'c')");
			st.execute("INSERT INTO MAILFILE (PRIMKEY) VALUES ('K1')");
			st.execute("INSERT INTO MAILDB (PRIMKEY) VALUES ('K1')");
			// With autocommit off the transaction stays open, so the FOR UPDATE locks below are
			// held until release rolls back.
			holder.setAutoCommit(false);
			st.execute("SELECT * FROM DOCFILE, FILEDB, TELEM WHERE DOCFILE.PRIMKEY = 'K1' AND TELEM.PRIMKEY = 'K1' FOR UPDATE");
			st.execute("SELECT * FROM MAILFILE, MAILDB FOR UPDATE");
		}
		DocFile.setSchemaPrefix(SCHEMA);
		FileDbRecord.setSchemaPrefix(SCHEMA);
		TelemRow.setTablePrefix(SCHEMA);
		MailFile.setSchemaPrefix(SCHEMA);
		MailRecord.setTablePrefix(SCHEMA);
	}

	@AfterAll
	static void release() throws Exception
	{
		// The rollback releases the row locks; because autocommit is still off, the DROP runs in a
		// new transaction that the commit below makes permanent.
		holder.rollback();
		try (Statement st = holder.getJdbcConnection().createStatement())
		{
			st.execute("DROP SCHEMA " + SCHEMA + " CASCADE");
		}
		holder.commit();
		holder.close();
	}

	@Test
	void watcherGivesUpWhenTheQueryTimesOut() throws Exception
	{
		DocFile row = new DocFile(connect());
		row.setPrimkey("K2");
		// K2 is not locked, so the watcher finishes with state 1, which sets the baseline before
		// the locked K1 case.
		assertEquals(1, new ConnectWatcher(row, 2).getConnectState());
		row.setPrimkey("K1");
		long t0 = System.currentTimeMillis();
		ConnectWatcher w = new ConnectWatcher(row, 2);
		assertEquals(w.failureState, w.getConnectState());
		// The elapsed-time check shows that the watcher returns within a bound instead of waiting
		// on the lock.
		assertTrue(System.currentTimeMillis() - t0 < 6000);
		row.getConnection().close();
	}

	@Test
	void monitorClosesTheConnectionOfAHangingRead() throws Exception
	{
		FileDbRecord row = new FileDbRecord(connect());
		row.setPrimkey("K1");
		long t0 = System.currentTimeMillis();
		ConnectMonitor m = new ConnectMonitor(row, 0);
		long waited = System.currentTimeMillis() - t0;
		assertEquals(m.STATUS_FAILED, m.getStatus());
		// Even with argument 0, the monitor is expected to wait at least three seconds and less
		// than six before it fails the read.
		assertTrue(waited >= 3000 && waited < 6000, "waited " + waited);
		// The hanging read ends with the record's connection closed, and this check confirms it.
		assertFalse(row.getConnection().isConnected());
	}

	@Test
	void waiterFailsAtOnceOnNowait() throws Exception
	{
		TelemRow row = new TelemRow(new TelemKey("K2"), connect());
		assertEquals(1, new ConnectWaiter(row, 2).getStatus());
		// The locked key is read on the same connection that just read K2.
		row = new TelemRow(new TelemKey("K1"), row.getConnection());
		ConnectWaiter w = new ConnectWaiter(row, 2);
		// Only the failure status is checked here; no elapsed time is measured.
		assertEquals(w.statusFailed, w.getStatus());
		row.getConnection().close();
	}

	@Test
	void mailWatchersGiveUpOnALockedRow() throws Exception
	{
		MailFile file = new MailFile(connect());
		file.setPrimkey("K1");
		// Both mail tables were locked in full, so the file waiter and the mail watchdog each
		// report their failure state.
		app.connect2.ConnectWaiter w = new app.connect2.ConnectWaiter(file, 1);
		assertEquals(w.statusFailure, w.getStatus());
		file.getConnection().close();
		MailRecord mail = new MailRecord(connect());
		mail.setPrimkey("K1");
		StartupWatchdog d = new StartupWatchdog(mail, 1);
		assertEquals(d.stateFailed, d.getCurrentState());
		mail.getConnection().close();
	}
}
