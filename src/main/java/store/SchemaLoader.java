package store;

import app.support.ProductType;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the shipped schema (src/main/resources/schema/TYPE/TABLE.sql) into a database.
 * In a file, a line holding only "/" ends a statement where the file has such lines (procedures);
 * elsewhere a line ending in ";" ends it.
 * Usage: java store.SchemaLoader TYPE JDBC-URL USER PASSWORD   (TYPE: hsql, postgresql, instantdb,
 * mysql, sqlserver, oracle, db2)
 */
public class SchemaLoader
{
	/** Every table of the program, in load order. */
	public static final String[] TABLES = { "RALSATOR", "ACCESRIGHT", "AUTHOR", "TACCES", "DOCFILE", "AMOV",
			"FILEDB", "RALTENEX", "TUSNBER", "RENRONOR", "USERCONFIG", "TPERSON", "CALVIBEX", "MAILDB", "OBSARIO",
			"MAILFILE", "PRGNAME", "TQUERY", "DOCURL", "TELEM", "SOLDEREX", "ITEM", "TASK", "LICKEY" };

	public static String folder(ProductType type)
	{
		if (type.sameAs(ProductType.HSQL)) return "hsql";
		if (type.sameAs(ProductType.POSTGRESQL)) return "postgresql";
		if (type.sameAs(ProductType.INSTANTDB)) return "instantdb";
		if (type.sameAs(ProductType.MYSQL)) return "mysql";
		if (type.sameAs(ProductType.SQL_SERVER)) return "sqlserver";
		if (type.sameAs(ProductType.ORACLE)) return "oracle";
		if (type.sameAs(ProductType.DB2)) return "db2";
		// Any type other than these seven fails with its label as the message.
		throw new IllegalArgumentException(type.getLabel());
	}

	/** Whether the tables of this type have quoted names (updates then quote the column names too). */
	public static boolean quotedNames(ProductType type)
	{
		return type.sameAs(ProductType.INSTANTDB) || type.sameAs(ProductType.SQL_SERVER) || type.sameAs(ProductType.ORACLE)
				|| type.sameAs(ProductType.DB2);
	}

	/** Runs the DDL of the named tables (all of them when none is named); returns the statement count. */
	public static int load(Connection con, String folder, String... tables) throws IOException, SQLException
	{
		int count = 0;
		for (String table : tables.length == 0 ? TABLES : tables)
		{
			InputStream in = SchemaLoader.class.getResourceAsStream("/schema/" + folder + "/" + table + ".sql");
			// A table with no file in this folder is skipped and adds nothing to the count.
			if (in == null) continue;
			// A failing statement stops the load, and statements already run are not undone here.
			try (Statement st = con.createStatement())
			{
				for (String sql : statements(in))
				{
					st.execute(sql);
					count++;
				}
			}
		}
		return count;
	}

	static List<String> statements(InputStream in) throws IOException
	{
		List<String> lines = new ArrayList<>();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)))
		{
			for (String line; (line = r.readLine()) != null;) lines.add(line);
		}
		// A single line holding only "/" anywhere in the file switches the whole file to slash
		// mode, so semicolons inside procedure bodies stay part of one statement.
		boolean slash = lines.stream().anyMatch(l -> l.trim().equals("/"));
		List<String> out = new ArrayList<>();
		StringBuilder sb = new StringBuilder();
		for (String line : lines)
		{
			String t = line.trim();
			// Comment lines are skipped only in semicolon mode. In slash mode they stay in the
			// statement text.
			if (!slash && t.startsWith("--")) continue;
			boolean end = slash ? t.equals("/") : t.endsWith(";");
			// In slash mode the "/" line itself is dropped. In semicolon mode the text is cut at
			// the last ';', so "CREATE TABLE A (X INT);  " yields "CREATE TABLE A (X INT)".
			if (!(slash && end)) sb.append(slash || !end ? line : line.substring(0, line.lastIndexOf(';'))).append('\n');
			if (end)
			{
				// Blank statements, such as a line holding only ";", are never run.
				if (sb.toString().trim().length() > 0) out.add(sb.toString().trim());
				sb.setLength(0);
			}
		}
		// Text after the last terminator still runs as a final statement.
		if (sb.toString().trim().length() > 0) out.add(sb.toString().trim());
		return out;
	}

	public static void main(String[] args) throws Exception
	{
		// args[0] is the folder name, not a type. The password may be left out and is then "".
		try (Connection con = DriverManager.getConnection(args[1], args[2], args.length > 3 ? args[3] : ""))
		{
			System.out.println(load(con, args[0]) + " statements run");
		}
	}
}
