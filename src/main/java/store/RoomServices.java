package store;

import app.dao.TableAdapter;
import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.support.Messages;
import app.support.ProductType;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * The rooms a search may cover: the rooms of the ACCESRIGHT rows (one per room and user; the room
 * is the element ELEMKEY names), those of the program's user when his name is known, else every
 * room. They are read through the ACCESRIGHT factory app.dao.TableAdapter, a batch of
 * roomLimit.maxRooms() at a time; a room is named by its element (TELEM NAME), else its key.
 */
public class RoomServices
{
	/** How many rooms one batch holds. */
	public static class RoomLimit
	{
		private int max = 20;

		public int maxRooms()
		{
			return max;
		}
	}

	/** Reads the rooms in batches; one room is one TableAdapter for as long as the program runs. */
	public static class RoomManager
	{
		/** Every room read, by key, so that a room read again is the same object. */
		private final Map<String, TableAdapter> known = new LinkedHashMap<String, TableAdapter>();

		private final Map<String, String> names = new TreeMap<String, String>();

		/** The rooms of the current reading, sorted by name; null until the first batch. */
		private Vector rooms;

		private int next;

		/**
		 * Replaces the contents of v with the next batch of rooms (the first after flush) and
		 * returns how many it holds; -1, with v unchanged, when no room is left.
		 */
		public int findRoom(Vector v)
		{
			if (rooms == null)
			{
				rooms = readRooms();
				next = 0;
			}
			if (next >= rooms.size())
			{
				return -1;
			}
			v.removeAllElements();
			int n = 0;
			while (n < roomLimit.maxRooms() && next < rooms.size())
			{
				v.addElement(rooms.elementAt(next++));
				n++;
			}
			return n;
		}

		/** Ends the reading: the next findRoom starts again from the first batch. */
		public void flush()
		{
			rooms = null;
			next = 0;
		}

		/** The name of the room: its element's name, else its key. */
		public String getRoomName(TableAdapter room)
		{
			String key = trim(room.getNote());
			String name = names.get(key);
			return name == null ? key : name;
		}

		private Vector readRooms()
		{
			ProductType type = AppContext.getConnection();
			DbSession session = AppContext.getSession();
			String prefix = AppContext.instance.getSchemaPrefix();
			TableAdapter.create(type, session, prefix);
			Vector rows = new Vector();
			try
			{
				BaseCursor cursor = accessCursor(type, session.getConnection());
				cursor.select("");
				rows = cursor.getRows();
			}
			catch (DaException e)
			{
				Messages.showMessage(null, true, "PRODUCT", "UPDATEBDDERROR", String.valueOf(e.getMessage()), "ERROR");
			}
			TableAdapter.registerTypes(rows, type);
			String last = trim(AppContext.settings.uname), first = trim(AppContext.settings.ufname);
			TreeMap<String, TableAdapter> sorted = new TreeMap<String, TableAdapter>();
			for (int i = 0; i < rows.size(); i++)
			{
				TableAdapter row = (TableAdapter) rows.elementAt(i);
				if (last.length() > 0 && !(trim(row.getTitle()).equalsIgnoreCase(last)
					&& trim(row.getCode()).equalsIgnoreCase(first)))
				{
					continue;
				}
				String key = trim(row.getNote());
				TableAdapter room = known.get(key);
				if (room == null)
				{
					room = row;
					known.put(key, room);
					names.put(key, elementName(type, session, prefix, key));
				}
				sorted.put(getRoomName(room) + "\u0000" + key, room);
			}
			return new Vector(sorted.values());
		}

		private static String elementName(ProductType type, DbSession session, String prefix, String key)
		{
			app.config3.AbstractRecord element = app.config3.AbstractRecord.create(type, session, prefix);
			element.setPath(key);
			try
			{
				element.fetch(0);
				return trim(element.getFileName());
			}
			catch (DatabaseException notStored)
			{
				return key;
			}
		}
	}

	public static RoomLimit roomLimit = new RoomLimit();

	public static RoomManager roomManager = new RoomManager();

	/** The ACCESRIGHT cursor of the database type. */
	static BaseCursor accessCursor(ProductType type, DbConnection con)
	{
		if (type.sameAs(ProductType.HSQL)) return new accessright2.AccessRightCursor(con);
		if (type.sameAs(ProductType.POSTGRESQL)) return new app.access7.AccessRightQuery(con);
		if (type.sameAs(ProductType.INSTANTDB)) return new accessright.AccessRightDataSet(con);
		if (type.sameAs(ProductType.MYSQL)) return new app.access4.AccessRightQuery(con);
		if (type.sameAs(ProductType.SQL_SERVER)) return new app.access6.AccessRightCursor(con);
		if (type.sameAs(ProductType.ORACLE)) return new app.accessright.AccessRightCursor(con);
		return new app.accessright2.AccessRightQuery(con);
	}

	static String trim(String s)
	{
		return s == null ? "" : s.trim();
	}
}
