/*
 * Adapts a PersonRecord to ProductFactory and ProductFields. Getters read the record directly and
 * setters forward to the record's setter variants. first, last, next and previous run the record's
 * add, update, retrieve and delete, converting DaException into DatabaseException. The first two
 * constructors also set PersonRecord's static schema prefix, which every record and
 * PersonRowSet.buildSelectQuery share; the wrapping constructor leaves it untouched.
 */
package app.person;

import app.db.DaException;
import app.db.DbConnection;
import app.product.ProductFactory;
import app.product.ProductFields;
import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;
import java.util.Vector;

public class PersonWrapper extends ProductFactory implements ProductFields
{
	public PersonWrapper(PersonName names, DbConnection connection)
	{
		record = new PersonRecord(names, connection);
		// Always takes the prefix from AppContext, which overwrites any earlier value for all
		// records.
		PersonRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
	}

	public PersonWrapper(DbConnection conn, String schemaPrefix)
	{
		record = new PersonRecord(conn);
		// A null prefix falls back to the one from AppContext.
		if (schemaPrefix == null)
			PersonRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
		else
			PersonRecord.setSchemaPrefix(schemaPrefix);
	}

	public PersonWrapper(PersonRecord record)
	{
		this.record = record;
	}

	public String getAdstate()
	{
		return record.getAdState();
	}

	public String getCity()
	{
		return record.getCity();
	}

	public String getCompany()
	{
		return record.getCompany();
	}

	public String getCountry()
	{
		return record.getCountry();
	}

	public String getEmail()
	{
		return record.getEmail();
	}

	public String getExtension()
	{
		return record.getExtension();
	}

	public String getFax()
	{
		return record.getFax();
	}

	public String getFirstname()
	{
		return record.getFirstName();
	}

	public String getFonction()
	{
		return record.getFunction();
	}

	public String getName()
	{
		return record.getName();
	}

	public String getStreetAddress()
	{
		return record.getStreetAddress();
	}

	public String getTel1()
	{
		return record.getTel1();
	}

	public String getTel2()
	{
		return record.getTel2();
	}

	public String getType()
	{
		return record.getType();
	}

	public String getZipcode()
	{
		return record.getZipCode();
	}

	/**
	 * Setters do not forward by matching names: setFirstname calls setName2, setName calls
	 * setFirstName, and the rest call the Modified methods. Check PersonRecord before renaming
	 * either side.
	 */
	public void setFirstname(String p)
	{
		record.setName2(p);
	}

	public void setName(String p)
	{
		record.setFirstName(p);
	}

	public void setCity(String p)
	{
		record.setCityModified(p);
	}

	public void setCompany(String p)
	{
		record.setCompanyModified(p);
	}

	public void setStreetAddress(String p)
	{
		record.setStreetAddressModified(p);
	}

	public void setFonction(String p)
	{
		record.setFunctionModified(p);
	}

	public void setType(String p)
	{
		record.setTypeModified(p);
	}

	public void setCountry(String p)
	{
		record.setCountryModified(p);
	}

	public void setTel1(String p)
	{
		record.setTel1Modified(p);
	}

	public void setTel2(String p)
	{
		record.setTel2Modified(p);
	}

	public void setEmail(String p)
	{
		record.setEmailModified(p);
	}

	public void setFax(String p)
	{
		record.setFaxModified(p);
	}

	public void setExtension(String p)
	{
		record.setExtensionModified(p);
	}

	public void setAdstate(String p)
	{
		record.setAdStateModified(p);
	}

	public void setZipcode(String p)
	{
		record.setZipCodeModified(p);
	}

	public boolean isModified()
	{
		return record.isModified();
	}

	/**
	 * Replaces each element in place, and every element must be a PersonRecord. A second pass over
	 * an already wrapped, non-empty vector throws ClassCastException; an empty vector is left
	 * unchanged.
	 */
	public static void wrapRows(Vector rows)
	{
		int i = 0;
		for (int size = rows.size(); i < size; i++)
			rows.setElementAt(new PersonWrapper((PersonRecord) rows
					.elementAt(i)), i);

	}

	public void first() throws DatabaseException
	{
		try
		{
			record.add();
		}
		catch (EmptyStackException e)
		{
			throw e;
		}
		catch (NoSuchElementException e)
		{
			throw e;
		}
		catch (DaException e)
		{
			throw new DatabaseException(e);
		}
	}

	public void last() throws DatabaseException
	{
		try
		{
			record.update();
		}
		catch (EmptyStackException e)
		{
			throw e;
		}
		catch (NoSuchElementException e)
		{
			throw e;
		}
		catch (DaException e)
		{
			throw new DatabaseException(e);
		}
	}

	public void next() throws DatabaseException
	{
		try
		{
			record.retrieve();
		}
		catch (EmptyStackException e)
		{
			throw e;
		}
		catch (NoSuchElementException e)
		{
			throw e;
		}
		catch (DaException e)
		{
			throw new DatabaseException(e);
		}
	}

	public void previous() throws DatabaseException
	{
		try
		{
			record.delete();
		}
		catch (EmptyStackException e)
		{
			throw e;
		}
		catch (NoSuchElementException e)
		{
			throw e;
		}
		catch (DaException e)
		{
			throw new DatabaseException(e);
		}
	}

	public DbSession getMetaData()
	{
		// Builds a new DbSession around the record's connection on each call.
		return new DbSession(record.getConnection());
	}

	public void setMetaData(DbSession p)
	{
		// Sets the default connection shared by all PersonRecords, which
		// PersonRowSet.getConnection uses when a cursor has no connection of its own. p must not
		// be null.
		PersonRecord.setDefaultConnection(p.getConnection());
	}

	private PersonRecord record;
}
