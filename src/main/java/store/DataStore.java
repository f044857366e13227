package store;

import app.db.DaException;
import app.db.DbConnection;
import app.model.AbstractPersRecord;
import app.support.Messages;
import app.support.ProductType;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

/**
 * The program's store of the records it writes on its connection: save ends the work written
 * through a session for a table (commit), discard gives it up (rollback); with auto-commit on,
 * each statement is final already and both do nothing. It also tells who the program's user is and
 * how many users (USERCONFIG rows) there are.
 */
public class DataStore
{
	/** Makes final the work written through session for table. */
	public void save(DbSession session, String table)
	{
		// Auto-commit or no connection makes this a no-op; a failure is only shown to the user,
		// never thrown.
		end(session, table, true);
	}

	/** Gives up the work written through session for table. */
	public void discard(DbSession session, String table)
	{
		end(session, table, false);
	}

	private void end(DbSession session, String table, boolean commit)
	{
		// Without a session or connection nothing was written through it, so there is nothing to
		// end.
		if (session == null || session.getConnection() == null)
		{
			return;
		}
		DbConnection con = session.getConnection();
		try
		{
			Connection jdbc = con.getJdbcConnection();
			// With auto-commit on, each statement was committed as it ran, so commit or rollback
			// is skipped.
			if (jdbc.getAutoCommit())
			{
				return;
			}
			if (commit)
			{
				con.commit();
			}
			else
			{
				con.rollback();
			}
		}
		catch (DaException | SQLException e)
		{
			// The table name leads the message so the user can tell which table failed.
			Messages.showMessage(null, true, "PRODUCT", "UPDATEBDDERROR", table + " " + e.getMessage(), "ERROR");
		}
	}

	/** The number of users (USERCONFIG rows); 0 while no connection is open. */
	public int getCount()
	{
		return getUsers().size();
	}

	/** The id of the program's user: his department code and user code; "" while they are unknown. */
	public String getCurrentUserId()
	{
		// Both codes are needed, so the id is never half-built; either one null gives "".
		if (AppContext.departmentCode == null || AppContext.userCode == null)
		{
			return "";
		}
		return AppContext.departmentCode + AppContext.userCode;
	}

	/** The users (USERCONFIG rows, by name), read by the cursor of the connection's type. */
	public Vector getUsers()
	{
		ProductType type = AppContext.getConnection();
		DbSession session = AppContext.getSession();
		Vector users = new Vector();
		if (type == null || session == null)
		{
			return users;
		}
		// the wrapper sets the schema prefix the cursor reads the table with
		AbstractPersRecord.create(type, session, AppContext.instance.getSchemaPrefix());
		try
		{
			app.db.BaseCursor cursor = PageStore.userCursor(type, session.getConnection());
			cursor.select(" ORDER BY T1.NAME, T1.FIRSTNAME");
			users = cursor.getRows();
		}
		catch (DaException e)
		{
			Messages.showMessage(null, true, "PRODUCT", "UPDATEBDDERROR", String.valueOf(e.getMessage()), "ERROR");
			// After a read failure the list is empty, so getCount returns 0.
			return users;
		}
		AbstractPersRecord.addTypeVectors(users, type);
		return users;
	}

	/** The user of the department and user code; null when there is none. */
	public AbstractPersRecord findUser(String departmentCode, String userCode)
	{
		Vector users = getUsers();
		for (int i = 0; i < users.size(); i++)
		{
			AbstractPersRecord user = (AbstractPersRecord) users.elementAt(i);
			// Both sides are trimmed, so blank-padded values match, and a null code only matches a
			// blank or null column.
			if (trim(user.getMobile()).equals(trim(departmentCode)) && trim(user.getTarget()).equals(trim(userCode)))
			{
				// The first match in name order wins when two rows share both codes.
				return user;
			}
		}
		return null;
	}

	/** CHAR columns come back blank-padded on some databases. */
	static String trim(String s)
	{
		return s == null ? "" : s.trim();
	}
}
