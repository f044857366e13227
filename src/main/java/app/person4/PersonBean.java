/*
 * Exposes a PersonRecord as a bean: each property getter and setter forwards to the one wrapped
 * record, so the bean keeps no field values of its own. Constructors either adopt an existing
 * record or build a new one and give it a table prefix, taken from the application schema prefix
 * unless one is passed in. The four navigation-named methods forward to the record's add, delete,
 * update and retrieve calls and convert DaException into DatabaseException. A static helper turns
 * a Vector of records into beans in place, and getMetaData and setBean move a connection between
 * the record and a DbSession.
 */
package app.person4;

import store.DbSession;
import store.AppContext;
import store.DatabaseException;

import app.db.DaException;
import app.db.DbConnection;

import app.product.ProductFields;
import app.product.ProductFactory;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;
import java.util.Vector;

public class PersonBean
    extends ProductFactory
    implements ProductFields
{
    /**
     * Wrapped record that every accessor and persistence call reads or changes, so two beans built
     * on one record share all values.
     */
    private PersonRecord record;

    /**
     * Adopts the given record as it is, without touching its table prefix; wrapAll builds its
     * beans through this constructor.
     */
    public PersonBean(PersonRecord personrecord)
    {
        record = personrecord;
    }

    public PersonBean()
    {

        record = new PersonRecord();
        record.setTablePrefix(AppContext.instance.getSchemaPrefix());
    }

    public PersonBean(PersonName personname, DbConnection dbconnection)
    {

        record = new PersonRecord(personname, dbconnection);
        record.setTablePrefix(AppContext.instance.getSchemaPrefix());
    }

    /**
     * A null s falls back to the application schema prefix, as the other building constructors do;
     * any non-null value is used as the prefix as given.
     */
    public PersonBean(DbConnection dbconnection, String s)
    {

        record = new PersonRecord(dbconnection);
        if(s == null)
            record.setTablePrefix(AppContext.instance.getSchemaPrefix());
        else
            record.setTablePrefix(s);
    }

    public PersonBean(PersonName personname)
    {

        record = new PersonRecord(personname);
        record.setTablePrefix(AppContext.instance.getSchemaPrefix());
    }

    /**
     * Bean property names here (adstate, firstname, zipcode) differ in letter case from the record
     * accessors they forward to, so renaming a getter or setter changes the bean property name,
     * not the stored field.
     */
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

        return record.getFonction();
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

    public void setAdstate(String s)
    {
        record.setAdState(s);
    }

    public void setCity(String s)
    {
        record.setCity(s);
    }

    public void setCompany(String s)
    {
        record.setCompany(s);
    }

    public void setCountry(String s)
    {
        record.setCountry(s);
    }

    public void setEmail(String s)
    {
        record.setEmail(s);
    }

    public void setExtension(String s)
    {
        record.setExtension(s);
    }

    public void setFax(String s)
    {
        record.setFax(s);
    }

    public void setFirstname(String s)
    {
        record.setFirstName(s);
    }

    public void setFonction(String s)
    {
        record.setFonction(s);
    }

    public void setName(String s)
    {
        record.setName(s);
    }

    public void setStreetAddress(String s)
    {
        record.setStreetAddress(s);
    }

    public void setTel1(String s)
    {
        record.setTel1(s);
    }

    public void setTel2(String s)
    {
        record.setTel2(s);
    }

    public void setType(String s)
    {
        record.setType(s);
    }

    public void setZipcode(String s)
    {
        record.setZipCode(s);
    }

    public boolean isModified()
    {
        return record.isModified();
    }

    /**
     * Replaces each element in place with a bean wrapping it, keeping indices: a Vector of three
     * PersonRecord objects ends with three PersonBean objects at positions 0 to 2. Every element
     * must be a PersonRecord, otherwise the cast throws ClassCastException partway, leaving the
     * earlier elements already wrapped.
     */
    public static void wrapAll(Vector vector)
    {
        int i = vector.size();
        for(int j = 0; j < i; j++)
            vector.setElementAt(new PersonBean((PersonRecord)vector.elementAt(j)), j);

    }

    /**
     * Forwards to record.add(). EmptyStackException and NoSuchElementException are caught first
     * and rethrown unchanged, so only DaException is wrapped in DatabaseException; previous, last
     * and next follow the same pattern for delete, update and retrieve.
     */
    public void first() throws DatabaseException
    {
        try
        {
            record.add();
            return;
        }
        catch (EmptyStackException e)
        {
            throw e;
        }
        catch (NoSuchElementException e)
        {
            throw e;
        }
        catch(DaException e)
        {
            throw new DatabaseException(e);
        }
    }

    public void previous() throws DatabaseException
    {
        try
        {
            record.delete();
            return;
        }
        catch (EmptyStackException e)
        {
            throw e;
        }
        catch (NoSuchElementException e)
        {
            throw e;
        }
        catch(DaException e)
        {
            throw new DatabaseException(e);
        }
    }

    public void last() throws DatabaseException
    {
        try
        {
            record.update();
            return;
        }
        catch (EmptyStackException e)
        {
            throw e;
        }
        catch (NoSuchElementException e)
        {
            throw e;
        }
        catch(DaException e)
        {
            throw new DatabaseException(e);
        }
    }

    public void next() throws DatabaseException
    {
        try
        {
            record.retrieve();
            return;
        }
        catch (EmptyStackException e)
        {
            throw e;
        }
        catch (NoSuchElementException e)
        {
            throw e;
        }
        catch(DaException e)
        {
            throw new DatabaseException(e);
        }
    }

    /**
     * Builds a new DbSession around the record's current connection on every call, so callers
     * never share one session object.
     */
    public DbSession getMetaData()
    {
        return new DbSession(record.getConnection());
    }

    /**
     * Takes only the connection out of the session and makes it the record's default connection;
     * the session itself is not kept.
     */
    public void setBean(DbSession dbsession)
    {
        record.setDefaultConnection(dbsession.getConnection());
    }
}
