/*
 * Presents a single LicenseKeyRecord as a list row under different field names, turning each
 * DaException from the record into a DatabaseException. Getters and setters forward straight to
 * the record, while retrieve, save, update, refresh and delete call the record's own persistence
 * methods. The table prefix and default connection are class-wide settings on LicenseKeyRecord,
 * shared by all its instances rather than held by the wrapped record.
 */
package app.license2;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import app.lists.BaseList;
import app.lists.RowList;

import java.util.Vector;

public class LicenseKeyRowWrapper extends BaseList implements RowList
{
	private LicenseKeyRecord row;

	/**
	 * Create a wrapped row using a value object and a database connection.
	 */
	public LicenseKeyRowWrapper(LicenseKey param, DbConnection connect)
	{
		// The class-wide prefix is reset from the application schema prefix after the record is
		// built, replacing any prefix set earlier.
		row = new LicenseKeyRecord(param, connect);
		LicenseKeyRecord.setTablePrefix(AppContext.instance.getSchemaPrefix());
	}

	public LicenseKeyRowWrapper(DbConnection connect, String tables)
	{
		row = new LicenseKeyRecord(connect);
		// If no tablePrefix explicitly specified, use the global value.
		if (tables == null)
			LicenseKeyRecord.setTablePrefix
				(AppContext.instance.getSchemaPrefix());
		else
			LicenseKeyRecord.setTablePrefix(tables);
	}

	/**
	 * Wraps an existing record as is; unlike the other constructors this one leaves the table
	 * prefix untouched.
	 */
	public LicenseKeyRowWrapper(LicenseKeyRecord param)
	{
		row = param;
	}

    public void setFirstName(String param)
	{
		row.setFirstName(param);
	}

    /**
     * The wrapper's names map onto different record fields: user id to globalkey, last name to
     * name, user key to originkey, key code to primkey and state to version.
     */
    public void setUserId(String param)
	{
		row.setGlobalKey(param);
	}

    public void setLastName(String param)
	{
		row.setName(param);
	}

    public void setUserKey(String param)
	{
		row.setOriginKey(param);
	}

    public void setKeyCode(String param)
	{
		row.setPrimKey(param);
	}

    public void setRelease(String param)
	{
		row.setRelease(param);
	}

    public void setType(String param)
	{
		row.setType(param);
	}

    public void setState(String param)
	{
		row.setVersion(param);
	}

    public String getFirstName( )
	{
		return(row.getFirstName());
	}

    public String getUserId( )
	{
		return(row.getGlobalKey());
	}

    public String getLastName( )
	{
		return(row.getName());
	}

    public String getUserKey( )
	{
		return(row.getOriginKey());
	}

    public String getKeyCode( )
	{
		return(row.getPrimKey());
	}

    public String getRelease( )
	{
		return(row.getRelease());
	}

    public String getType( )
	{
		return(row.getType());
	}

    public String getState( )
	{
		return(row.getVersion());
	}

	/**
	 * Return the database connection used to access this row.
	 */
	public DbSession getSession()
	{
		// A new DbSession is built around the record's connection on every call.
		return(new DbSession(row.getConnection()));
	}

	/**
	 * Set the default database connection used for row access.
	 */
	public void setSession(DbSession connect)
	{
		// Only the class-wide default changes here; the wrapped record's own connection is not
		// set.
		LicenseKeyRecord.setDefaultConnection(connect.getConnection());
	}

	/**
	 * Retrieve current database row contents into object.
	 */
	public void retrieve(int index) throws DatabaseException
	{
		try
		{
			row.retrieve();
		}
		catch (DaException ee)
			{throw(new DatabaseException(ee));}
	}

	public void save() throws DatabaseException
	{
		try
		{
			row.add();
		}
		catch (DaException ee)
			{throw(new DatabaseException(ee));}
	}

	public void update() throws DatabaseException
	{
		try
		{
			row.update();
		}
		catch (DaException ee)
			{throw(new DatabaseException(ee));}
	}

	/**
	 * Retrieve current database row contents into object.
	 */
	public void refresh() throws DatabaseException
	{
		try
		{
			row.retrieve();
		}
		catch (DaException ee)
			{throw(new DatabaseException(ee));}
	}

	public void delete() throws DatabaseException
	{
		try
		{
			row.delete();
		}
		catch (DaException ee)
			{throw(new DatabaseException(ee));}
	}

	public static void wrapRows(java.util.Vector rows)
	{
		// Replaces each LicenseKeyRecord in the vector with a wrapper at the same index, in place;
		// an element of another type fails the cast part-way, leaving the earlier elements already
		// wrapped.
		int ncount = rows.size();
		LicenseKeyRowWrapper wrap;

		for(int ii=0; ii<ncount; ii++)
		{
			wrap = new LicenseKeyRowWrapper(
				(LicenseKeyRecord)rows.elementAt(ii));
			rows.setElementAt(wrap, ii);
		}
	}
}
