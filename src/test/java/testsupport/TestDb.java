package testsupport;

import app.db.DbConnection;
import app.support.ProductType;
import java.util.concurrent.atomic.AtomicInteger;
import store.SchemaLoader;

/**
 * Connections for tests, one per database type: HSQLDB embedded (HSQL, and InstantDB / SQL Server /
 * Oracle / DB2 in their syntax modes), PostgreSQL and MariaDB on this machine.
 */
public final class TestDb
{
	/**
	 * A fresh number per url call gives each HSQLDB connection its own in-memory database, so no
	 * test sees another's rows.
	 */
	private static final AtomicInteger SEQ = new AtomicInteger();

	public static final ProductType[] TYPES = { ProductType.HSQL, ProductType.POSTGRESQL, ProductType.INSTANTDB,
			ProductType.MYSQL, ProductType.SQL_SERVER, ProductType.ORACLE, ProductType.DB2 };

	private TestDb()
	{
	}

	public static String url(ProductType type)
	{
		String mem = "jdbc:hsqldb:mem:t" + SEQ.incrementAndGet();
		switch (SchemaLoader.folder(type))
		{
		case "postgresql": return "jdbc:postgresql://127.0.0.1:5432/test";
		// ANSI_QUOTES makes MariaDB read double quotes as identifier quotes, as the quoted types
		// expect.
		case "mysql": return "jdbc:mariadb://127.0.0.1:3306/test?sessionVariables=sql_mode=ANSI_QUOTES";
		// The HSQLDB syntax modes imitate SQL Server, Oracle and DB2 on one embedded engine.
		case "sqlserver": return mem + ";sql.syntax_mss=true";
		case "oracle": return mem + ";sql.syntax_ora=true";
		case "db2": return mem + ";sql.syntax_db2=true";
		default: return mem;
		}
	}

	public static String user(ProductType type)
	{
		String f = SchemaLoader.folder(type);
		return f.equals("postgresql") ? "postgres" : f.equals("mysql") ? "root" : "sa";
	}

	public static String driver(ProductType type)
	{
		String f = SchemaLoader.folder(type);
		return f.equals("postgresql") ? "org.postgresql.Driver" : f.equals("mysql") ? "org.mariadb.jdbc.Driver"
				: "org.hsqldb.jdbc.JDBCDriver";
	}

	/** A connected DbConnection with the named tables dropped (where present) and created anew. */
	public static DbConnection open(ProductType type, String... tables) throws Exception
	{
		// All three targets are reached with an empty password.
		DbConnection con = new DbConnection(url(type), user(type), "");
		// Quoting is set before connect. The tests may override it afterwards.
		con.setQuoteIdentifiers(SchemaLoader.quotedNames(type));
		con.connect();
		java.sql.Connection jdbc = con.getJdbcConnection();
		// PostgreSQL and MariaDB keep tables between runs, so each named table is dropped and
		// rebuilt for a clean start.
		for (String t : tables)
		{
			try (java.sql.Statement st = jdbc.createStatement())
			{
				st.execute("DROP TABLE " + t);
			}
			catch (java.sql.SQLException absent)
			{
				// not there yet
			}
		}
		SchemaLoader.load(jdbc, SchemaLoader.folder(type), tables);
		return con;
	}
}
