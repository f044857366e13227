package app.ui;

import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.driver.Driver;
import app.support.ProductType;

/**
 * The rows of the filed items on the program's connection (AppContext.getConnection/getSession):
 * each item is a TELEM row (app.config3.AbstractRecord: kind, name, directory, icon, references,
 * memo, subject, codes) and a SOLDEREX row (core.AbstractRecord: parent, place, the keys of its
 * room, cabinet, binder stack, binder, dividers and folder, dates, state), both under a key from
 * NEXTKEY (app.driver.Driver) for AppContext.departmentCode and userCode.
 */
final class ItemRows
{
	private ItemRows()
	{
	}

	static boolean connected()
	{
		// Both the session and the connection must be set.
		return AppContext.getSession() != null && AppContext.getConnection() != null;
	}

	/** A new key: department code + user code + the next serial; null without a connection or user codes. */
	static String newKey() throws DatabaseException
	{
		if (!connected() || AppContext.departmentCode == null || AppContext.userCode == null)
			return null;
		Driver driver = Driver.create(AppContext.getConnection(), AppContext.getSession(), null);
		if (driver == null)
			return null;
		// The department and user codes go to the Driver through its database name and password.
		driver.setDatabaseName(AppContext.departmentCode);
		driver.setPassword(AppContext.userCode);
		try
		{
			return driver.readColumn(1);
		}
		catch (DatabaseException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new DatabaseException(new DaException("ERROR_IN_METHOD", "NEXTKEY: " + e.getMessage()));
		}
	}

	/** Inserts the item's rows (not stored yet) or updates them. */
	static void write(FileItem item) throws DatabaseException
	{
		ProductType type = AppContext.getConnection();
		DbSession session = AppContext.getSession();
		app.config3.AbstractRecord element = item.elementRow;
		// Only the first write creates the TELEM row under the item's key; later writes reuse
		// item.elementRow.
		if (element == null)
		{
			element = app.config3.AbstractRecord.create(type, session, null);
			element.setPath(item.key);
		}
		element.setEditor(item.kind);
		element.setIcon((short) item.iconIndex);
		element.setFileName(item.name);
		element.setDirectoryName(item.path);
		element.setViewer(item.contentType);
		element.setCommand(item.references[0]);
		element.setArguments(item.references[1]);
		element.setWorkingDirectory(item.references[2]);
		element.setSortOrder(item.getCount());
		element.setDescription(item.description);
		element.setTitle(item.subject);
		// Only the first letter is kept: "12" gives "1", and null or "" gives a blank.
		element.setConfigName(code(item.type));
		element.setExtension(code(item.group));
		core.Record hierarchy = item.hierarchyRow;
		if (hierarchy == null)
		{
			hierarchy = core.AbstractRecord.create(type, session, null);
			set(hierarchy, ELEMKEY, item.key);
			// A stored item without its SOLDEREX row object first reads the existing row, so the
			// update below has a row to change.
			if (item.stored)
				hierarchy.refresh();
		}
		fill(hierarchy, item);
		// Stored items are updated (moveLast, save) and new ones inserted (moveFirst, load), the
		// TELEM row before the SOLDEREX row.
		if (item.stored)
		{
			element.moveLast();
			hierarchy.save();
		}
		else
		{
			element.moveFirst();
			hierarchy.load();
		}
		// The rows are kept only after both writes succeed; after a failure the next write creates
		// them anew.
		item.elementRow = element;
		item.hierarchyRow = hierarchy;
	}

	/** The first letter of a code; a blank for none. */
	private static String code(String s)
	{
		return s == null || s.length() == 0 ? " " : s.substring(0, 1);
	}

	/**
	 * The element properties (core.Record) that hold the SOLDEREX text columns, by type, in the
	 * order ELEMKEY, PAREKEY, SALLEKEY, ARMKEY, DOSKEY, CLASKEY, INTERKEY1-8, FOLDKEY, ETAT, PROTACC:
	 * the SQL Server and MySQL elements map them otherwise than the others.
	 */
	static final String[] COLUMNS = { "Region", "Prefix", "Comment", "Description", "Owner", "Code", "Unit", "Note",
			"Alias", "Source", "Target", "Category", "GroupName", "Host", "Label", "Tag", "Status" },
			SQL_SERVER_COLUMNS = { "Comment", "Label", "Code", "Prefix", "Owner", "Region", "Tag", "GroupName",
					"Category", "Target", "Source", "Alias", "Note", "Unit", "Status", "Host", "Description" },
			MYSQL_COLUMNS = { "Code", "Description", "Owner", "Region", "Tag", "Label", "Unit", "Note", "Alias",
					"Source", "Target", "Category", "GroupName", "Host", "Prefix", "Status", "Comment" };

	/** Column numbers in COLUMNS. */
	static final int ELEMKEY = 0, PAREKEY = 1, SALLEKEY = 2, FOLDKEY = 14, ETAT = 15, PROTACC = 16;

	/**
	 * The three arrays name the same 17 properties. Index c is a SOLDEREX column: ELEMKEY 0,
	 * PAREKEY 1, SALLEKEY to CLASKEY 2-5, INTERKEY1-8 6-13, FOLDKEY 14, ETAT 15, PROTACC 16. For
	 * example, ELEMKEY is Comment on SQL Server, Code on MySQL and Region otherwise.
	 */
	static String[] columns()
	{
		ProductType type = AppContext.getConnection();
		if (type.sameAs(ProductType.SQL_SERVER))
			return SQL_SERVER_COLUMNS;
		return type.sameAs(ProductType.MYSQL) ? MYSQL_COLUMNS : COLUMNS;
	}

	/** Sets SOLDEREX text column c (numbered as in COLUMNS) of h. */
	static void set(core.Record h, int c, String value)
	{
		// "Description" and any name not listed here fall to the default case.
		switch (columns()[c])
		{
		case "Code": h.setCode(value); break;
		case "Owner": h.setOwner(value); break;
		case "Region": h.setRegion(value); break;
		case "Tag": h.setTag(value); break;
		case "Label": h.setLabel(value); break;
		case "Unit": h.setUnit(value); break;
		case "Note": h.setNote(value); break;
		case "Alias": h.setAlias(value); break;
		case "Source": h.setSource(value); break;
		case "Target": h.setTarget(value); break;
		case "Category": h.setCategory(value); break;
		case "GroupName": h.setGroupName(value); break;
		case "Host": h.setHost(value); break;
		case "Prefix": h.setPrefix(value); break;
		case "Status": h.setStatus(value); break;
		case "Comment": h.setComment(value); break;
		default: h.setDescription(value);
		}
	}

	/** SOLDEREX text column c (numbered as in COLUMNS) of h. */
	static String get(core.Record h, int c)
	{
		switch (columns()[c])
		{
		case "Code": return h.getCode();
		case "Owner": return h.getOwner();
		case "Region": return h.getRegion();
		case "Tag": return h.getTag();
		case "Label": return h.getLabel();
		case "Unit": return h.getUnit();
		case "Note": return h.getNote();
		case "Alias": return h.getAlias();
		case "Source": return h.getSource();
		case "Target": return h.getTarget();
		case "Category": return h.getCategory();
		case "GroupName": return h.getGroupName();
		case "Host": return h.getHost();
		case "Prefix": return h.getPrefix();
		case "Status": return h.getStatus();
		case "Comment": return h.getComment();
		default: return h.getDescription();
		}
	}

	/**
	 * Parent, place, the keys of the nearest room, cabinet, binder stack, binder, dividers 1-8 and
	 * other folder above the item, dates (created, changed, last access now) and state.
	 */
	private static void fill(core.Record h, FileItem item)
	{
		set(h, PAREKEY, item.parent == null ? null : item.parent.key);
		h.setSequence(Integer.valueOf(item.position));
		// Slots 0-11 follow "rqponmlkjihg" (room to divider 8) and slot 12 is any other folder, so
		// SALLEKEY + 12 is FOLDKEY (14).
		String[] keys = new String[13];
		for (FileItem a = item.parent; a != null; a = a.parent)
		{
			int i = "rqponmlkjihg".indexOf(a.kind);
			if (i < 0)
				i = 12;
			// The walk goes upward, so the nearest ancestor of each kind wins.
			if (keys[i] == null)
				keys[i] = a.key;
		}
		// Unset slots are written as null, clearing keys left from an earlier place.
		for (int i = 0; i < keys.length; i++)
			set(h, SALLEKEY + i, keys[i]);
		// One moment serves the start date and the three times, so each write refreshes them; the
		// end date repeats the creation date.
		long now = System.currentTimeMillis();
		h.setCreatedDate(new java.sql.Date(item.created.getTime()));
		h.setModifiedDate(new java.sql.Date(item.date.getTime()));
		h.setStartDate(new java.sql.Date(now));
		h.setEndDate(new java.sql.Date(item.created.getTime()));
		h.setStartTime(new java.sql.Time(now));
		h.setEndTime(new java.sql.Time(now));
		h.setDeadlineTime(new java.sql.Time(now));
		set(h, ETAT, code(item.state));
		set(h, PROTACC, code(item.access));
	}

	/** The item stored under key, its parent set to parent; null when it has no SOLDEREX row. */
	static FileItem readItem(String key, FileItem parent) throws DatabaseException
	{
		core.Record hierarchy = core.AbstractRecord.create(AppContext.getConnection(), AppContext.getSession(), null);
		set(hierarchy, ELEMKEY, key);
		try
		{
			hierarchy.refresh();
		}
		catch (DatabaseException e)
		{
			// Only "no results" means no row; every other error propagates.
			if ("METHOD_NO_RESULTS".equals(e.getErrorId()))
				return null;
			throw e;
		}
		return readItem(hierarchy, parent);
	}

	/** The item of a SOLDEREX row, with its TELEM row. */
	private static FileItem readItem(core.Record hierarchy, FileItem parent) throws DatabaseException
	{
		app.config3.AbstractRecord element = app.config3.AbstractRecord.create(AppContext.getConnection(),
				AppContext.getSession(), null);
		// The key is trimmed before it keys the TELEM read and the item.
		String key = get(hierarchy, ELEMKEY).trim();
		element.setPath(key);
		element.fetch(0);
		// The kind is trimmed; a null name becomes "" in the constructor. Type, group and path are
		// taken as read, even when null.
		FileItem item = new FileItem(element.getEditor().trim(), element.getFileName());
		item.key = key;
		item.type = element.getConfigName();
		item.group = element.getExtension();
		item.path = element.getDirectoryName();
		item.iconIndex = element.getIcon();
		item.count = element.getSortOrder();
		item.contentType = text(element.getViewer());
		item.references[0] = text(element.getCommand());
		item.references[1] = text(element.getArguments());
		item.references[2] = text(element.getWorkingDirectory());
		item.description = text(element.getDescription());
		item.subject = text(element.getTitle());
		item.parent = parent;
		// A null place reads as -1, which readChildren files at the end.
		item.position = hierarchy.getSequence() == null ? -1 : hierarchy.getSequence().intValue();
		item.created = hierarchy.getCreatedDate();
		item.date = hierarchy.getModifiedDate();
		item.state = get(hierarchy, ETAT);
		item.access = get(hierarchy, PROTACC);
		item.elementRow = element;
		item.hierarchyRow = hierarchy;
		item.stored = true;
		item.changed = false;
		return item;
	}

	private static String text(String s)
	{
		return s == null ? "" : s;
	}

	/** Reads the items filed in parent into cabinet, each at its place (between them empty places); a place taken twice goes to the end. */
	static void readChildren(FileItem parent, Cabinet cabinet) throws DatabaseException
	{
		ProductType type = AppContext.getConnection();
		DbSession session = AppContext.getSession();
		// the wrapper sets the schema prefix the cursor reads
		core.AbstractRecord.create(type, session, null);
		Vector rows;
		try
		{
			rows = selectChildren(type, session.getConnection(), parent.key);
		}
		catch (DaException e)
		{
			throw new DatabaseException(e);
		}
		// wrapAll turns the cursor rows into core.Record, as the cast below needs.
		core.AbstractRecord.wrapAll(rows, type);
		for (int i = 0; i < rows.size(); i++)
		{
			FileItem item = readItem((core.Record) rows.elementAt(i), parent);
			int place = item.position;
			// For example, places 0, 2 and 2: the first two take slots 0 and 2, and the third goes
			// to the end.
			if (place >= 0 && cabinet.getItem(place) == AppContext.EMPTY)
				cabinet.setItem(item, place);
			else
				cabinet.insertItem(cabinet.getItemCount(), item);
		}
	}

	/** The SOLDEREX rows whose parent key is key, by the cursor of the type. */
	private static Vector selectChildren(ProductType type, DbConnection con, final String key) throws DaException
	{
		BaseCursor cursor;
		String column;
		// Each product type has its own cursor and quoting of the parent column. The key is always
		// bound as parameter 1, never put into the SQL text.
		if (type.sameAs(ProductType.HSQL))
		{
			cursor = new app.hierarchy3.HierarchyCursor(con)
			{
				protected void bindParameters() throws SQLException
				{
					statement.setString(1, key);
				}
			};
			column = "T1.PAREKEY";
		}
		else if (type.sameAs(ProductType.POSTGRESQL))
		{
			cursor = new db.solderex.SolderexCursor(con)
			{
				protected void bindParameters() throws SQLException
				{
					statement.setString(1, key);
				}
			};
			column = "T1.PAREKEY";
		}
		else if (type.sameAs(ProductType.INSTANTDB))
		{
			cursor = new hierarchy.HierarchyQuery(con)
			{
				protected void bindParameters() throws SQLException
				{
					statement.setString(1, key);
				}
			};
			column = "T1.\"parekey\"";
		}
		else if (type.sameAs(ProductType.MYSQL))
		{
			cursor = new app.solderex.SolderexCursor(con)
			{
				protected void bindParameters() throws SQLException
				{
					statement.setString(1, key);
				}
			};
			column = "T1.PAREKEY";
		}
		else if (type.sameAs(ProductType.SQL_SERVER))
		{
			cursor = new app.hierarchy.HierarchyCursor(con)
			{
				protected void bindParameters() throws SQLException
				{
					statement.setString(1, key);
				}
			};
			column = "T1.\"parekey\"";
		}
		else if (type.sameAs(ProductType.ORACLE))
		{
			cursor = new app.hierarchy2.HierarchyCursor(con)
			{
				protected void bindParameters() throws SQLException
				{
					statement.setString(1, key);
				}
			};
			column = "T1.\"PAREKEY\"";
		}
		else
		{
			cursor = new app.hierarchy4.HierarchyCursor(con)
			{
				protected void bindParameters() throws SQLException
				{
					statement.setString(1, key);
				}
			};
			column = "T1.\"PAREKEY\"";
		}
		// For example, T1."parekey" gives T1."chilnb" and T1.PAREKEY gives T1.CHILNB, so rows
		// arrive in place order.
		String order = column.replace("PAREKEY", "CHILNB").replace("parekey", "chilnb");
		cursor.select("WHERE " + column + " = ? ORDER BY " + order);
		return cursor.getRows();
	}
}
