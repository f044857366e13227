/*
 * Exercises the page store over PRGNAME rows, each tying a page name to an extension and a
 * program, with users in USERCONFIG. The test fills four rows under three page names and lists
 * them in batches of the page size. It then copies a page, counts the users of a page and deletes
 * a page between two batches. Last, it looks a name up through Repository. AppContext and its page
 * size are shared state, so the page size is set back in finally.
 */
package store;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.db.DbConnection;
import app.model.AbstractPersRecord;
import app.support.ProductType;
import dbhandle2.DbHandle;
import java.util.Vector;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;
import testsupport.TestDb;

/** The saved pages over PRGNAME (and their users in USERCONFIG), on the embedded database types. */
public class PageStoreTest
{
	/**
	 * Only the types whose TestDb URL is an in-memory HSQLDB database, so no PostgreSQL or MariaDB
	 * server is needed.
	 */
	static ProductType[] types()
	{
		return new ProductType[] { ProductType.HSQL, ProductType.INSTANTDB, ProductType.SQL_SERVER,
				ProductType.ORACLE, ProductType.DB2 };
	}

	/**
	 * Adds one PRGNAME row: the extension goes in through newRow and comes back from
	 * getDriverName, and the program file goes into the schema field.
	 */
	public static void program(String page, String ext, String file) throws Exception
	{
		DbHandle h = AppContext.pageStore.newRow(page, ext);
		h.setUser("/usr/bin");
		h.setSchema(file);
		h.open();
	}

	/**
	 * The email field holds the page name, which is what links this user to that page for
	 * countUsage.
	 */
	public static void user(String name, String page) throws Exception
	{
		AbstractPersRecord r = AbstractPersRecord.create(AppContext.getConnection(), AppContext.getSession(), "");
		r.setCity(name);
		r.setRegion("Jan");
		r.setMobile("D1");
		r.setTarget("U01");
		r.setLocation("B1");
		r.setSource("T1");
		r.setDepartment("H1");
		r.setComment("R1");
		r.setCategory("S1");
		r.setTitle("L1");
		r.setCreatedDate("M");
		r.setFax("C");
		r.setPhone("CKEY1");
		r.setEmail(page);
		r.insert();
	}

	@ParameterizedTest
	@MethodSource("types")
	void pages(ProductType type) throws Exception
	{
		DbConnection con = TestDb.open(type, "PRGNAME", "USERCONFIG");
		AppContext.open(type, new DbSession(con), "");
		// With two names per batch, the three page names alpha, office and wdefault come back as
		// two names and then one.
		AppContext.pageSettings.setPageSize(2);
		try
		{
			program("office", "doc", "writer");
			program("office", "pdf", "evince");
			program("alpha", "txt", "vi");
			program("wdefault", "txt", "ed");
			user("Doe", "office");

			Vector names = new Vector();
			assertEquals(2, AppContext.pageStore.fillPageNames(names));
			assertEquals(1, AppContext.pageStore.fillNextPageNames(names));
			assertEquals("[alpha, office, wdefault]", names.toString());

			// The result 2 is the number of rows copied: office has two, doc/writer and
			// pdf/evince.
			assertEquals(2, AppContext.pageStore.savePage("office", "copy"));
			Vector copy = AppContext.pageStore.getPageRows("copy");
			assertEquals("evince", ((DbHandle) copy.elementAt(1)).getSchema());
			assertEquals("pdf", ((DbHandle) copy.elementAt(1)).getDriverName().trim());

			Vector users = new Vector();
			// Counts 1 from the user Doe, whose email names office; copy has no user.
			assertEquals(1, AppContext.pageStore.countUsage(users, "office"));
			assertEquals(0, AppContext.pageStore.countUsage(new Vector(), "copy"));
			Vector batch = new Vector();
			assertEquals(2, AppContext.pageStore.fillPageNames(batch));
			// Two rows removed, both copied office rows. The batch already handed out held alpha
			// and copy.
			assertEquals(2, AppContext.pageStore.deletePage("copy"));
			// the batch after a deleted name that was handed out skips no name
			assertEquals(2, AppContext.pageStore.fillNextPageNames(batch));
			assertEquals("[alpha, copy, office, wdefault]", batch.toString());
			assertEquals(0, AppContext.pageStore.getPageRows("copy").size());

			Vector found = new Vector();
			assertEquals(true, Repository.instance.findByName(found, "alpha"));
			assertEquals(1, found.size());
		}
		finally
		{
			// Set back to 20 because later tests read the same shared page settings.
			AppContext.pageSettings.setPageSize(20);
			con.disconnect();
		}
	}
}
