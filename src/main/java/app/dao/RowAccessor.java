/*
 * Declares the row contract for an editable record: string properties, a due date and a due time,
 * the DbSession it works through, and four persistence operations (refresh, delete, update,
 * insert), each of which may throw DatabaseException.
 */
package app.dao;

import store.DbSession;
import store.DatabaseException;

import java.sql.Date;
import java.sql.Time;

public interface RowAccessor {
	
	
	public String getOwner();
	
	public String getNote();
	
	public String getTitle();
	
	public String getCode();
	
	public String getLabel();
	
	public void setOwner(String owner);
	
	public void setNote(String note);
	
	public void setTitle(String title);
	
	public void setCode(String code);
	
	public void setLabel(String label);

	/**
	 * setDueTime and setDueDate have no public modifier, but interface methods are implicitly
	 * public anyway.
	 */
	void setDueTime(Time dueTime);
	
	public Time getDueTime();
	
	void setDueDate(Date dueDate);
	
	public Date getDueDate();

	public void setSession(DbSession dbSession);

	public DbSession getSession();

	public void refresh() throws DatabaseException;
	
	public void delete() throws DatabaseException;
	
	public void update() throws DatabaseException;

	public void insert() throws DatabaseException;

}
