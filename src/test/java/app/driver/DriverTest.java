/*
 * Checks key allocation over RALTENEX on every product type. Two counter rows are inserted with
 * plain SQL, then a DriverBase from Driver.create hands out keys made of the code, the password
 * value and the next serial. The two helpers pick identifier quoting and how the table name is
 * spelled for each type.
 */
package app.driver;

import static org.junit.jupiter.api.Assertions.*;

import app.db.DbConnection;
import app.support.ProductType;
import java.sql.Statement;
import org.junit.jupiter.api.Test;
import store.DatabaseException;
import store.DbSession;
import testsupport.TestDb;

/** RALTENEX key allocation through Driver.create and the NEXTKEY procedure, per database type. */
class DriverTest
{
	/**
	 * True for every type except HSQL, PostgreSQL and MySQL.
	 */
	static boolean quoted(ProductType t)
	{
		return !(t.sameAs(ProductType.HSQL) || t.sameAs(ProductType.POSTGRESQL) || t.sameAs(ProductType.MYSQL));
	}

	static String table(ProductType t)
	{
		// InstantDB and SQL Server use the quoted lower-case name, the other quoting types the
		// quoted upper-case name, and the rest the bare name.
		return t.sameAs(ProductType.INSTANTDB) || t.sameAs(ProductType.SQL_SERVER) ? "\"raltenex\"" : quoted(t) ? "\"RALTENEX\"" : "RALTENEX";
	}

	@Test
	void nextKeyGivesConsecutiveSerialsAndRefusesWhenNoneLeft() throws Exception
	{
		for (ProductType type : TestDb.TYPES)
		{
			DbConnection con = TestDb.open(type, "RALTENEX");
			con.setQuoteIdentifiers(quoted(type));
			try (Statement st = con.getJdbcConnection().createStatement())
			{
				// Counter 01/ABC starts at 00007 and 02/ABC at 99999, the latter having no serial
				// left to give.
				st.execute("INSERT INTO " + table(type) + " VALUES ('01', 'ABC', '00007')");
				st.execute("INSERT INTO " + table(type) + " VALUES ('02', 'ABC', '99999')");
			}
			DriverBase d = (DriverBase) Driver.create(type, new DbSession(con), "");
			String name = type.getLabel();
			d.setDatabaseName("01");
			d.setPassword("ABC");
			assertEquals("01ABC00008", d.readColumn(1), name);
			// readColumn(1) moves 00007 to 00008; readColumn(2) then takes two more and returns
			// the last, 00010.
			assertEquals("01ABC00010", d.readColumn(2), name);
			d.flushSession();
			// A second flushSession with nothing changed gives NO_CHANGES_MADE.
			DatabaseException none = assertThrows(DatabaseException.class, d::flushSession, name);
			assertEquals("NO_CHANGES_MADE", none.getErrorId(), name);
			d.setDatabaseName("99");
			// Code 99 has no counter row and its message names 99; code 02 is at 99999 and reports
			// used up; the three-character 123 fails as INVALID_LENGTH.
			assertTrue(assertThrows(Exception.class, () -> d.readColumn(1), name).getMessage().contains("99"), name);
			d.setDatabaseName("02");
			assertTrue(assertThrows(Exception.class, () -> d.readColumn(1), name).getMessage().contains("used up"), name);
			d.setDatabaseName("123");
			assertEquals("INVALID_LENGTH", assertThrows(DatabaseException.class, d::flushSession, name).getErrorId(), name);
			con.close();
		}
	}
}
