/*
 * Wraps one AccessRight record in a bean whose owner, note, title, code, label, due-date and
 * due-time properties read and write that record's fields. Its delete, insert, refresh and update
 * calls each run one of the record's persistence methods and rewrap DaException as
 * DatabaseException. The schema prefix and default connection it sets are static on AccessRight,
 * so they apply to every record, not only the wrapped one. wrapAll turns a vector of fetched
 * records into beans in place.
 */
package app.accessright2;

import store.DbSession;
import store.AppContext;
import store.DatabaseException;

import app.db.DaException;
import app.db.DbConnection;

import java.sql.Time;
import java.util.Date;
import java.util.EmptyStackException;
import java.util.NoSuchElementException;
import java.util.Vector;

import app.dao.RowAccessor;
import app.dao.TableAdapter;

public class AccessRightBean extends TableAdapter implements RowAccessor
{

	private  AccessRight accessRight;

	/**
	 * Sets the AccessRight-wide schema prefix from code, or from the application context when code
	 * is null.
	 */
	public AccessRightBean(DbConnection connection, String code)
	{
		accessRight = new AccessRight(connection);
		if (code == null)
			AccessRight.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
		else
			AccessRight.setSchemaPrefix(code);

		// Seeds the due date and time with the epoch instant (0 ms) so neither starts null.
		Date ts = new Date(0L);
		setDueDate(new java.sql.Date(ts.getTime()));
		setDueTime(new java.sql.Time(ts.getTime()));
	}

	/**
	 * Wraps an existing record as is; the static schema prefix and the date and time fields are
	 * left untouched.
	 */
	public AccessRightBean(AccessRight accessRight)
	{
		this.accessRight = accessRight;
	}
	
	/**
	 * Property mapping: owner is cod, note is elemkey, title is first name, code is name, label is
	 * type.
	 */
	public String getOwner()
	{
		return accessRight.getCod();
	}

	public String getNote()
	{
		return accessRight.getElemkey();
	}

	public String getTitle()
	{
		return accessRight.getFirstName();
	}

	public String getCode()
	{
		return accessRight.getName();
	}

	public String getLabel()
	{
		return accessRight.getType();
	}

	public void setOwner(String owner)
	{
		accessRight.setCod(owner);
	}

	public void setNote(String note)
	{
		accessRight.setElemkey(note);
	}

	public void setTitle(String title)
	{
		accessRight.setFirstName(title);
	}

	public void setCode(String code)
	{
		accessRight.setName(code);
	}

	public void setLabel(String label)
	{
		accessRight.setTyp(label);
	}

	/**
	 * DaException is rewrapped as DatabaseException and the two unchecked exceptions pass through
	 * unchanged; the next three methods follow the same pattern.
	 */
	public void delete() throws DatabaseException
	{
		try
		{
			accessRight.update();
		} catch (DaException daException) {
			throw new DatabaseException(daException);
		} catch (EmptyStackException emptyStackException) {
			throw emptyStackException;
		} catch (NoSuchElementException noSuchElementException) {
			throw noSuchElementException;
		}
	}

	public void insert() throws DatabaseException
	{
		try
		{
			accessRight.delete();
		} catch (DaException daException) {
			throw new DatabaseException(daException);
		} catch (EmptyStackException emptyStackException) {
			throw emptyStackException;
		} catch (NoSuchElementException noSuchElementException) {
			throw noSuchElementException;
		}
	}

	public void refresh() throws DatabaseException
	{
		try
		{
			accessRight.retrieve();
		} catch (DaException daException) {
			throw new DatabaseException(daException);
		} catch (EmptyStackException emptyStackException) {
			throw emptyStackException;
		} catch (NoSuchElementException noSuchElementException) {
			throw noSuchElementException;
		}
	}

	public void update() throws DatabaseException
	{
		try
		{
			accessRight.add();
		} catch (DaException daException) {
			throw new DatabaseException(daException);
		} catch (EmptyStackException emptyStackException) {
			throw emptyStackException;
		} catch (NoSuchElementException noSuchElementException) {
			throw noSuchElementException;
		}
	}

	/**
	 * Each call builds a new session around the record's connection.
	 */
	public DbSession getSession()
	{
		return new DbSession(accessRight.getConnection());
	}

	/**
	 * Sets the static default connection shared by all AccessRight records, not this record's own
	 * connection.
	 */
	public void setSession(DbSession session)
	{
		AccessRight.setDefaultContext(session.getConnection());
	}

	public void setDueTime(Time dueDT)
	{
		accessRight.setTlastacc(dueDT);
	}

	public Time getDueTime()
	{
		return accessRight.getLastAccTime();
	}

	public void setDueDate(java.sql.Date dueDate)
	{
		accessRight.setLastAcc(dueDate);
	}

	public java.sql.Date getDueDate()
	{
		return accessRight.getLastAcc();
	}

	/**
	 * Replaces each element with a bean wrapping it at the same index, so the caller's vector
	 * changes in place; an element that is not an AccessRight makes the cast throw partway,
	 * leaving earlier elements already wrapped.
	 */
	public static void wrapAll(Vector vector)
	{
		int length;
		AccessRight right;
		AccessRightBean rightBean;
		length = vector.size();
		for(int i=0; i<length; i++)
		{
			right = (AccessRight) vector.elementAt(i);
			rightBean = new AccessRightBean(right);
			vector.setElementAt(rightBean,i);
		}
	}


}
