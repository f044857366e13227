package store;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.model.AbstractPersRecord;
import app.support.Messages;
import app.support.ProductType;
import dbhandle2.DbHandle;

import java.util.TreeSet;
import java.util.Vector;

/**
 * The saved pages. A page is a named program configuration: the CONFIGNAME shared by the PRGNAME
 * rows that name the program opening each file extension. The rows are read by the cursor of the
 * connection's database type and handled as dbhandle2.DbHandle wrappers (the PRGNAME factory); the
 * users of a page are the USERCONFIG rows whose CONFIGNAME names it. Page names are handed out in
 * batches of AppContext.pageSettings.getPageSize().
 */
public class PageStore
{
	/** All page names, sorted, read by fillPageNames; null until then and after reset. */
	private Vector names = null;

	/** Index in names of the first name of the next batch. */
	private int next = 0;

	/** Fills v with the first batch of page names (read afresh) and returns how many it added. */
	public int fillPageNames(Vector v)
	{
		// Names are read afresh so a new first batch shows pages saved or deleted since the last
		// read.
		names = readPageNames();
		next = 0;
		return fillBatch(v);
	}

	/** Fills v with the batch of page names that follows the last one handed out. */
	public int fillNextPageNames(Vector v)
	{
		// Without an earlier fill this reads the names and hands out the first batch.
		if (names == null)
		{
			names = readPageNames();
			next = 0;
		}
		return fillBatch(v);
	}

	/** Forgets the names read, so the next fill reads them again. */
	public void reset()
	{
		names = null;
		next = 0;
	}

	private int fillBatch(Vector v)
	{
		// The size is read per batch, so a change applies from the next batch on.
		int size = AppContext.pageSettings.getPageSize();
		int n = 0;
		// Stops at the batch size or the last name; once all are handed out it returns 0 and
		// leaves v unchanged.
		while (n < size && next < names.size())
		{
			v.addElement(names.elementAt(next++));
			n++;
		}
		return n;
	}

	/** Every page name, sorted. */
	public Vector readPageNames()
	{
		// A page has one PRGNAME row per extension; the set lists each trimmed name once, sorted.
		TreeSet<String> set = new TreeSet<String>();
		Vector rows = readRows();
		for (int i = 0; i < rows.size(); i++)
		{
			set.add(trim(((DbHandle) rows.elementAt(i)).getUrl()));
		}
		return new Vector(set);
	}

	/** The PRGNAME rows of the page name (DbHandle wrappers, ordered by extension). */
	public Vector getPageRows(String name)
	{
		Vector rows = readRows();
		Vector page = new Vector();
		for (int i = 0; i < rows.size(); i++)
		{
			DbHandle row = (DbHandle) rows.elementAt(i);
			// Stored names are trimmed but name is not, so a caller must pass it trimmed.
			if (trim(row.getUrl()).equals(name))
			{
				int at = 0;
				// Insertion by extension: a row goes after smaller extensions and before equal
				// ones, so rows with the same extension end up in reverse read order.
				while (at < page.size() && trim(((DbHandle) page.elementAt(at)).getDriverName())
					.compareTo(trim(row.getDriverName())) < 0)
				{
					at++;
				}
				page.insertElementAt(row, at);
			}
		}
		return page;
	}

	/** A new PRGNAME row of page name for extension (not stored before its open()). */
	public DbHandle newRow(String name, String extension)
	{
		DbHandle row = DbHandle.create(AppContext.getConnection(), AppContext.getSession(),
			AppContext.instance.getSchemaPrefix());
		row.setUrl(name);
		row.setDriverName(extension);
		return row;
	}

	/** Saves a copy of page from under the name to; returns the number of rows written. */
	public int savePage(String from, String to)
	{
		Vector rows = getPageRows(from);
		int n = 0;
		try
		{
			for (int i = 0; i < rows.size(); i++)
			{
				DbHandle row = (DbHandle) rows.elementAt(i);
				// The extension is trimmed so the copy carries no padding; user, schema and state
				// are copied as read.
				DbHandle copy = newRow(to, trim(row.getDriverName()));
				copy.setUser(row.getUser());
				copy.setSchema(row.getSchema());
				copy.setState(row.getState());
				copy.open();
				// n counts rows stored before a failure; the loop stops at the first failure and
				// rows already written stay.
				n++;
			}
		}
		catch (DatabaseException e)
		{
			fail(e);
		}
		return n;
	}

	/** Fills users with the USERCONFIG rows that use page name and returns how many they are. */
	public int countUsage(Vector users, String name)
	{
		ProductType type = AppContext.getConnection();
		DbSession session = AppContext.getSession();
		AbstractPersRecord.create(type, session, AppContext.instance.getSchemaPrefix());
		Vector rows = select(userCursor(type, session.getConnection()));
		AbstractPersRecord.addTypeVectors(rows, type);
		for (int i = 0; i < rows.size(); i++)
		{
			AbstractPersRecord user = (AbstractPersRecord) rows.elementAt(i);
			// users is not cleared, so rows already in it count towards the returned size.
			if (trim(user.getEmail()).equals(name))
			{
				users.addElement(user);
			}
		}
		return users.size();
	}

	/** Deletes the rows of page name; returns the number of rows deleted. */
	public int deletePage(String name)
	{
		Vector rows = getPageRows(name);
		int n = 0;
		try
		{
			for (int i = 0; i < rows.size(); i++)
			{
				((DbHandle) rows.elementAt(i)).connect();
				n++;
			}
		}
		catch (DatabaseException e)
		{
			fail(e);
		}
		// Only after a deletion: the cached list drops the name, and if it was already handed out,
		// next moves back one so no name is skipped. Example: names a,b,c,d with next 2; deleting
		// a leaves b,c,d with next 1, so the next batch still starts at c.
		if (names != null && n > 0)
		{
			int at = names.indexOf(name);
			if (at >= 0)
			{
				names.removeElementAt(at);
				if (at < next)
				{
					next--;
				}
			}
		}
		return n;
	}

	/** Every PRGNAME row, wrapped. */
	private Vector readRows()
	{
		ProductType type = AppContext.getConnection();
		DbSession session = AppContext.getSession();
		// the wrapper sets the schema prefix the cursor reads the table with
		DbHandle.create(type, session, AppContext.instance.getSchemaPrefix());
		Vector rows = select(programCursor(type, session.getConnection()));
		DbHandle.registerDrivers(rows, type);
		return rows;
	}

	private Vector select(BaseCursor cursor)
	{
		try
		{
			cursor.select("");
			return cursor.getRows();
		}
		catch (DaException e)
		{
			// After a read failure callers get an empty list, so no pages or rows are seen.
			fail(new DatabaseException(e));
			return new Vector();
		}
	}

	/** The PRGNAME cursor of the database type. */
	static BaseCursor programCursor(ProductType type, DbConnection con)
	{
		if (type.sameAs(ProductType.HSQL)) return new app.config.ProgramCursor(con);
		if (type.sameAs(ProductType.POSTGRESQL)) return new app.config2.ProgramQuery(con);
		if (type.sameAs(ProductType.INSTANTDB)) return new app.cursor.UpdatableCursor(con);
		if (type.sameAs(ProductType.MYSQL)) return new app.config6.PrgNameQuery(con);
		if (type.sameAs(ProductType.SQL_SERVER)) return new app.program.ProgramCursor(con);
		if (type.sameAs(ProductType.ORACLE)) return new tc.ProgramCursor(con);
		// Any type not named above gets this cursor.
		return new app.config5.ConfigCursor(con);
	}

	/** The USERCONFIG cursor of the database type. */
	public static BaseCursor userCursor(ProductType type, DbConnection con)
	{
		if (type.sameAs(ProductType.HSQL)) return new app.people.UserConfigCursor(con);
		if (type.sameAs(ProductType.POSTGRESQL)) return new app.config4.UserConfigCursor(con);
		if (type.sameAs(ProductType.INSTANTDB)) return new app.form.UserConfigCursor(con);
		if (type.sameAs(ProductType.MYSQL)) return new app.person7.UserConfigCursor(con);
		if (type.sameAs(ProductType.SQL_SERVER)) return new app.rows.UserConfigCursor(con);
		if (type.sameAs(ProductType.ORACLE)) return new app.model5.UserConfigCursor(con);
		// Any type not named above gets this cursor.
		return new app.db2.UserConfigQuery(con);
	}

	/** CHAR columns come back blank-padded on some databases. */
	static String trim(String s)
	{
		return s == null ? "" : s.trim();
	}

	private static void fail(DatabaseException e)
	{
		Messages.showMessage(null, true, "PRODUCT", "UPDATEBDDERROR", String.valueOf(e.getMessage()), "ERROR");
	}
}
