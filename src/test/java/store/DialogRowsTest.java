/*
 * Checks, for each database type in TestDb.TYPES, the rows DialogRows hands to the stand-alone
 * dialogs, built over fresh USERCONFIG and TQUERY tables. It first confirms that with no session
 * in AppContext the administrator list is empty. It then points AppContext at the new session,
 * inserts three records of each kind and checks counts and order. The finally block clears
 * AppContext again before disconnecting, so later tests start without this session.
 */
package store;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.db.DbConnection;
import app.model.AbstractPersRecord;
import app.support.ProductType;
import entity.AbstractElement;
import java.util.Vector;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;
import testsupport.TestDb;

/** The rows the stand-alone dialogs list, on every database type: administrators and saved queries. */
class DialogRowsTest
{
	static ProductType[] types()
	{
		return TestDb.TYPES;
	}

	@ParameterizedTest
	@MethodSource("types")
	void administratorsAndSavedQueries(ProductType type) throws Exception
	{
		AppContext.open(null, null, "");
		assertEquals(0, DialogRows.administrators().size());
		DbConnection con = TestDb.open(type, "USERCONFIG", "TQUERY");
		// Overrides the quoting TestDb.open chose: names go unquoted on HSQL, PostgreSQL and MySQL
		// and quoted on every other type.
		con.setQuoteIdentifiers(!(type.sameAs(ProductType.HSQL) || type.sameAs(ProductType.POSTGRESQL)
				|| type.sameAs(ProductType.MYSQL)));
		try
		{
			DbSession s = new DbSession(con);
			AppContext.open(type, s, "");
			for (int i = 0; i < 3; i++)
			{
				AbstractPersRecord r = AbstractPersRecord.create(type, s, "");
				r.setCity("N" + i);
				r.setRegion("F");
				r.setMobile("D1");
				r.setTarget("U0" + i);
				r.setLocation("B1");
				r.setSource("T1");
				r.setDepartment("H1");
				r.setComment("R1");
				r.setCategory("S1");
				r.setTitle("L1");
				r.setCreatedDate("M");
				r.setFax("C");
				r.setPhone("K" + i);
				// Records 0 and 2 get count 1 and record 1 gets 0, so the test expects two
				// administrators back, N0 then N2, at index 1.
				r.setCount(i % 2 == 0 ? 1 : 0);
				r.insert();
				AbstractElement q = AbstractElement.create(type, s, "");
				q.setPostit("q" + i);
				q.setNbcont("N");
				q.setRef1("F");
				q.setCod("Y");
				q.setDirname("W" + i);
				q.open();
			}
			Vector admins = DialogRows.administrators();
			assertEquals(2, admins.size());
			assertEquals("N2", ((AbstractPersRecord) admins.elementAt(1)).getCity().trim());
			Vector queries = DialogRows.savedQueries();
			assertEquals(3, queries.size());
			assertEquals("W1", ((AbstractElement) queries.elementAt(1)).getDirname());
		}
		finally
		{
			AppContext.open(null, null, "");
			con.disconnect();
		}
	}
}
