package store;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.model.AbstractPersRecord;
import app.support.Messages;
import app.support.ProductType;
import entity.AbstractElement;

import java.util.Vector;

/**
 * The rows the stand-alone dialogs list, read from the program's connection by the cursor of its
 * database type and wrapped by the table's factory: the administrators (USERCONFIG rows whose
 * USERIGHT is 1) for AdminListDialog, the saved queries (TQUERY) for ElementSelectionDialog. Both
 * are empty while no connection is open.
 */
public class DialogRows
{
	/** The administrators, by name. */
	public static Vector administrators()
	{
		Vector admins = new Vector();
		ProductType type = AppContext.getConnection();
		DbSession session = AppContext.getSession();
		if (type == null || session == null)
		{
			return admins;
		}
		// the wrapper sets the schema prefix the cursor reads the table with
		AbstractPersRecord.create(type, session, AppContext.instance.getSchemaPrefix());
		// Rows are sorted by name only, so the dialog lists administrators in that order.
		Vector rows = select(PageStore.userCursor(type, session.getConnection()), " ORDER BY T1.NAME");
		AbstractPersRecord.addTypeVectors(rows, type);
		for (int i = 0; i < rows.size(); i++)
		{
			AbstractPersRecord user = (AbstractPersRecord) rows.elementAt(i);
			// getCount carries the USERIGHT value here; only exactly 1 counts, so any other right
			// is left out.
			if (user.getCount() == 1)
			{
				admins.addElement(user);
			}
		}
		return admins;
	}

	/** The saved queries, by query name. */
	public static Vector savedQueries()
	{
		ProductType type = AppContext.getConnection();
		DbSession session = AppContext.getSession();
		if (type == null || session == null)
		{
			return new Vector();
		}
		AbstractElement.create(type, session, AppContext.instance.getSchemaPrefix());
		// ORDER BY 1 sorts on the first column the cursor selects, so the order follows that
		// cursor's column layout.
		Vector rows = select(queryCursor(type, session.getConnection()), " ORDER BY 1");
		AbstractElement.fillList(rows, type);
		return rows;
	}

	/** The TQUERY cursor of the database type. */
	static BaseCursor queryCursor(ProductType type, DbConnection con)
	{
		// Each database type needs its own cursor class; the checks run in order and the first
		// match wins.
		if (type.sameAs(ProductType.HSQL)) return new app.query3.UpdatableQuery(con);
		if (type.sameAs(ProductType.POSTGRESQL)) return new app.query4.CursorQuery(con);
		if (type.sameAs(ProductType.INSTANTDB)) return new app.query7.QueryCursor(con);
		if (type.sameAs(ProductType.MYSQL)) return new query.QueryCursor(con);
		if (type.sameAs(ProductType.SQL_SERVER)) return new app.query.TableQuery(con);
		if (type.sameAs(ProductType.ORACLE)) return new app.query6.QueryCursor(con);
		// Any type not named above gets this cursor.
		return new app.query5.QueryCursor(con);
	}

	private static Vector select(BaseCursor cursor, String order)
	{
		try
		{
			cursor.select(order);
			return cursor.getRows();
		}
		catch (DaException e)
		{
			// After a read failure the dialog gets an empty list, not an exception.
			Messages.showMessage(null, true, "PRODUCT", "UPDATEBDDERROR", String.valueOf(e.getMessage()), "ERROR");
			return new Vector();
		}
	}
}
