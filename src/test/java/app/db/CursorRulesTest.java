/*
 * Tests the shared cursor rules on the HSQL ACCESRIGHT cursor: the errors for deleting with no
 * open cursor or no fetched row, fetching to the end and closing, select reading all rows and
 * closing, and a remote open whose listener event comes from another thread. Each test gets a
 * fresh connection with rows E1 and E2 and disconnects afterwards.
 */
package app.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import accessright2.AccessRightCursor;
import app.support.ProductType;
import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import testsupport.TestDb;

/** The BaseCursor rules, driven through the ACCESRIGHT cursor of the HSQL type. */
class CursorRulesTest
{
	DbConnection con;
	AccessRightCursor cursor;

	@BeforeEach
	void open() throws Exception
	{
		con = TestDb.open(ProductType.HSQL, "ACCESRIGHT");
		for (String key : new String[] { "E1", "E2" })
			con.executeSql("INSERT INTO ACCESRIGHT VALUES ('" + key + "', 'N', 'F', 'T', 'C', DATE '2024-01-02', TIME '10:00:00')");
		cursor = new AccessRightCursor(con);
	}

	@AfterEach
	void close() throws Exception
	{
		con.disconnect();
	}

	@Test
	void openFetchClose() throws Exception
	{
		// Each error key marks one cursor state: not open, then open with no row fetched, then a
		// fetched row whose positioned delete fails.
		assertEquals(DaMessageCatalog.CURSOR_NOT_OPEN, assertThrows(DaException.class, cursor::deleteFetched).getKey());
		cursor.open(" ORDER BY T1.ELEMKEY");
		assertEquals(DaMessageCatalog.ROW_NOT_FETCHED, assertThrows(DaException.class, cursor::deleteFetched).getKey());
		assertTrue(cursor.fetchNext());
		assertEquals("E1", cursor.getCurrentRecord().getElemkey().trim());
		// HSQLDB (like PostgreSQL and MariaDB) gives no cursor name, so WHERE CURRENT OF fails
		assertEquals(DaMessageCatalog.ERROR_IN_METHOD, assertThrows(DaException.class, cursor::deleteFetched).getKey());
		assertTrue(cursor.fetchNext());
		// There are only two rows, so the third fetch returns false.
		assertFalse(cursor.fetchNext());
		cursor.close();
		assertFalse(cursor.isOpen());
	}

	@Test
	void selectReadsAllRowsAndCloses() throws Exception
	{
		cursor.select(" ORDER BY T1.ELEMKEY DESC");
		assertEquals(2, cursor.getRows().size());
		// In descending order E2 comes first, and after select it is the current record.
		assertEquals("E2", cursor.getCurrentRecord().getElemkey().trim());
		assertFalse(cursor.isOpen());
	}

	@Test
	void remoteOpenRunsOnWorker() throws Exception
	{
		BlockingQueue<Object[]> q = new LinkedBlockingQueue<>();
		// A dynamic proxy implements the listener interface and queues each callback's method name
		// together with the thread that made the call.
		cursor.addItemListener((ItemListener2) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ItemListener2.class }, (p, m, a) -> q.add(new Object[] { m.getName(), Thread.currentThread() })));
		cursor.setRemote(true);
		cursor.open(null);
		Object[] ev;
		// Waits up to ten seconds for each event and skips callbacks until onOpened arrives.
		do
			ev = q.poll(10, TimeUnit.SECONDS);
		while (!ev[0].equals("onOpened"));
		// The open callback came from a thread other than the test thread.
		assertNotSame(Thread.currentThread(), ev[1]);
		assertTrue(cursor.isOpen());
	}
}
