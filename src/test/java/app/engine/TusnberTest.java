/*
 * Runs TUSNBER's department-to-user-code rows through AbstractEngine on every product type, with
 * the call-to-SQL mapping given in the class comment. rowLifecycle inserts two rows, updates one,
 * draws the next code through the procedure and reads it back. It then lists all rows through the
 * type's own cursor class, wraps them as engines and deletes a row. One DbSession serves every
 * engine of a run, and the connection is disconnected in finally. columnRulesAndKeyChange checks
 * the HSQL record's column rules and its key update directly.
 */
package app.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.support.ProductType;
import java.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;
import store.DatabaseException;
import store.DbSession;
import store.SchemaLoader;
import testsupport.TestDb;

/** TUSNBER through AbstractEngine on every database type: directory = DEPCOD, file name = USERCOD
 * (read back: getFileName = DEPCOD, getDirectory = USERCOD); closeStream = INSERT, flush = UPDATE,
 * skip = SELECT, movePrevious = DELETE, readRecord = procedure NEXTUSER. */
class TusnberTest
{
	/**
	 * Parameter source for the parameterized test.
	 */
	static ProductType[] types()
	{
		return TestDb.TYPES;
	}

	/**
	 * Picks the cursor class for the type's schema folder; any folder not listed falls to the
	 * default case.
	 */
	static BaseCursor cursor(ProductType t, DbConnection c)
	{
		switch (SchemaLoader.folder(t))
		{
		case "hsql": return new app.cursor2.UserDeptCursor(c);
		case "postgresql": return new app.records2.CursorQuery(c);
		case "instantdb": return new app.deptuser2.UpdatableCursor(c);
		case "mysql": return new dbmodel.DeptUserCursor(c);
		case "sqlserver": return new app.deptuser.DepartmentUserCursor(c);
		case "oracle": return new app.dependency.DeptUserCursor(c);
		default: return new app.dept.UpdatableCursor(c);
		}
	}

	/**
	 * A null user leaves the file name unset, as the lookups by department need.
	 */
	static AbstractEngine engine(ProductType type, DbSession s, String dep, String user)
	{
		AbstractEngine e = AbstractEngine.create(type, s, "");
		e.setDirectory(dep);
		if (user != null) e.setFileName(user);
		return e;
	}

	@ParameterizedTest
	@MethodSource("types")
	void rowLifecycle(ProductType type) throws Exception
	{
		DbConnection con = TestDb.open(type, "TUSNBER");
		con.setQuoteIdentifiers(!(type.sameAs(ProductType.HSQL) || type.sameAs(ProductType.POSTGRESQL)
				|| type.sameAs(ProductType.MYSQL)));
		DbSession session = new DbSession(con);
		try
		{
			// D1 is inserted with 005 and then updated to 007, while D2 is inserted with 010.
			AbstractEngine e = engine(type, session, "D1", "005");
			e.closeStream();
			engine(type, session, "D2", "010").closeStream();
			e.setFileName("007");
			e.flush();
			assertEquals("NO_CHANGES_MADE", assertThrows(DatabaseException.class, e::flush).getErrorId());

			// The procedure returns department plus next code, so D1 at 007 gives D1008.
			assertEquals("D1008", e.readRecord(1));
			// Department D9 has no row, so the procedure refuses with a message naming it.
			Exception none = assertThrows(Exception.class, () -> engine(type, session, "D9", null).readRecord(1));
			assertEquals("No user code for department D9", none.getMessage());

			AbstractEngine r = engine(type, session, "D1", null);
			r.skip(0);
			// The read shows 008, so the procedure also stored the code it handed out.
			assertEquals("008", r.getDirectory());

			BaseCursor c = cursor(type, con);
			c.select(" ORDER BY 1");
			Vector rows = c.getRows();
			// configureAll replaces the raw cursor rows in the vector with engines of this type,
			// which the casts below depend on.
			AbstractEngine.configureAll(rows, type);
			assertEquals(2, rows.size());
			// ORDER BY 1 puts D2 second; getFileName reads back the department and getDirectory
			// the user code, giving D2010.
			assertEquals("D2010", ((AbstractEngine) rows.elementAt(1)).getFileName()
					+ ((AbstractEngine) rows.elementAt(1)).getDirectory());

			r.getClass().getMethod("movePrevious").invoke(r);
			// Once movePrevious has deleted D1, reading it again fails with METHOD_NO_RESULTS.
			assertEquals("METHOD_NO_RESULTS", assertThrows(DatabaseException.class, () -> r.skip(0)).getErrorId());
		}
		finally
		{
			con.disconnect();
		}
	}

	@Test
	void columnRulesAndKeyChange() throws Exception
	{
		DbConnection con = TestDb.open(ProductType.HSQL, "TUSNBER");
		try
		{
			app.cursor2.UserDepartment row = new app.cursor2.UserDepartment(con);
			row.setDepcod("D1");
			// Without a user code the insert fails as COLUMN_NOT_NULLABLE, the four-digit 0001
			// fails as INVALID_LENGTH, and three digits pass.
			assertEquals("COLUMN_NOT_NULLABLE", assertThrows(DaException.class, row::add).getKey());
			row.setUsercod("0001");
			assertEquals("INVALID_LENGTH", assertThrows(DaException.class, row::add).getKey());
			row.setUsercod("001");
			row.add();
			// The key update moves the row from D1 to D5: D5 now reads 001, and D1 finds nothing.
			row.update(new app.cursor2.DepartmentKey("D5"));
			app.cursor2.UserDepartment moved = new app.cursor2.UserDepartment(new app.cursor2.DepartmentKey("D5"), con);
			moved.retrieve();
			assertEquals("001", moved.getUsercod());
			app.cursor2.UserDepartment old = new app.cursor2.UserDepartment(new app.cursor2.DepartmentKey("D1"), con);
			assertEquals("METHOD_NO_RESULTS", assertThrows(DaException.class, old::retrieve).getKey());
		}
		finally
		{
			con.disconnect();
		}
	}
}
