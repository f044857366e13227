/*
 * Wraps one AccessRight row in a bean whose property getters and setters each read or write one
 * column of that row. Its persistence methods forward to the row's own data-access calls and
 * convert a DaException into store.DatabaseException. All constructors but the one taking an
 * existing row set the static AccessRight table prefix, which every AccessRight shares, and start
 * the due date and time at the epoch instant. setSession changes the static default connection of
 * all AccessRight rows, while getSession reports the connection of this bean's own row.
 */
package app.access7;

public class AccessRecordBean extends app.dao.TableAdapter implements app.dao.RowAccessor {

	/**
	 * The wrapped row; every property and persistence call goes through it, and it is not replaced
	 * after construction.
	 */
	private app.access7.AccessRight record;

public AccessRecordBean() {
		record = new app.access7.AccessRight();
        // The prefix is static, so this also changes the prefix that every other AccessRight and
        // AccessRightQuery's SQL use.
        AccessRight.setTablePrefix(store.AppContext.instance.getSchemaPrefix());
	    // Time 0 ms is the epoch instant, so both the due date and due time start with a non-null
	    // value.
	    java.util.Date date = new java.util.Date(0);
	    setDueDate(new java.sql.Date(date.getTime()));
	    setDueTime(new java.sql.Time(date.getTime()));
}
	
/**
 * Wraps an existing row as is: it touches neither the table prefix nor the due date and time.
 */
public AccessRecordBean(app.access7.AccessRight dvo) {
		record = dvo;
}

public AccessRecordBean(app.access7.NameKey pos) {
		record = new app.access7.AccessRight(pos);
	    AccessRight.setTablePrefix(store.AppContext.instance.getSchemaPrefix());
	    java.util.Date date = new java.util.Date(0);
	    setDueDate(new java.sql.Date(date.getTime()));
	    setDueTime(new java.sql.Time(date.getTime()));
} 

public AccessRecordBean(app.db.DbConnection con, String tablePrefix) {
		record = new app.access7.AccessRight(con);
        // A null prefix falls back to the application's schema prefix, as in the other
        // constructors.
        if (tablePrefix == null) {
             AccessRight.setTablePrefix(store.AppContext.instance.getSchemaPrefix());
        }
        else { 
        	AccessRight.setTablePrefix(tablePrefix);
        }
	    java.util.Date date = new java.util.Date(0);
	    setDueDate(new java.sql.Date(date.getTime()));
	    setDueTime(new java.sql.Time(date.getTime()));
}

public AccessRecordBean(app.access7.NameKey pos, app.db.DbConnection con) {
		record = new app.access7.AccessRight(pos, con);
	    AccessRight.setTablePrefix(store.AppContext.instance.getSchemaPrefix());
	    java.util.Date date = new java.util.Date(0);
	    setDueDate(new java.sql.Date(date.getTime()));
	    setDueTime(new java.sql.Time(date.getTime()));
}   

public String getOwner()  {  
	return record.getCod(); 
}

public String getNote()  {  
	return record.getElemkey(); 
}

public String getTitle()  {  
	return record.getFirstname(); 
}

public String getCode()  {  
	return record.getName(); 
}

public String getLabel()  {  
	return record.getTyp(); 
}




public void setOwner(String value)  {  
	record.setCod(value); 
}

public void setNote(String value)  {  
	record.setElemkey(value); 
}

public void setTitle(String value)  {  
	record.setFirstname(value); 
}

public void setCode(String value)  {  
	record.setName(value); 
}

public void setLabel(String value)  {  
	record.setTyp(value); 
}


public void delete() throws store.DatabaseException {
			// A runtime exception from the record call is held and rethrown after the try blocks,
			// and a DaException is wrapped in DatabaseException; one call throws at most once, so
			// at most one of the three variables is set and callers see what the record raised,
			// apart from the wrapping.
			java.util.EmptyStackException tre1 = null;
		    java.util.NoSuchElementException e1 = null;  
		    store.DatabaseException e2 = null;
		try {
			try {
				record.update(); 
			} catch (app.db.DaException e) {
				e2 = new store.DatabaseException(e);
			}
		   
		} catch(java.util.EmptyStackException etse) {
			tre1 = etse;
		}  catch(java.util.NoSuchElementException gui1) {
			e1 = gui1;
		}
		if(e1 != null)  { throw e1; }
		if(tre1 != null)  { throw tre1; }
		if(e2 != null)  { throw e2; }
}


public void insert() throws store.DatabaseException {
			// Same capture-and-rethrow scheme as delete(); only the forwarded record call differs.
			java.util.EmptyStackException tre1 = null;
		    java.util.NoSuchElementException e1 = null;  
		    store.DatabaseException e2 = null;
		try {
			try {
				record.delete(); 
			} catch (app.db.DaException e) {
				e2 = new store.DatabaseException(e);
			}
		   
		} catch(java.util.EmptyStackException etse) {
			tre1 = etse;
		}  catch(java.util.NoSuchElementException gui1) {
			e1 = gui1;
		}
		if(e1 != null)  { throw e1; }
		if(tre1 != null)  { throw tre1; }
		if(e2 != null)  { throw e2; }
}

public void refresh() throws store.DatabaseException {
			java.util.EmptyStackException tre1 = null;
		    java.util.NoSuchElementException e1 = null;  
		    store.DatabaseException e2 = null;
		try {
			try {
				record.retrieve(); 
			} catch (app.db.DaException e) {
				e2 = new store.DatabaseException(e);
			}
		   
		} catch(java.util.EmptyStackException etse) {
			tre1 = etse;
		}  catch(java.util.NoSuchElementException gui1) {
			e1 = gui1;
		}
		if(e1 != null)  { throw e1; }
		if(tre1 != null)  { throw tre1; }
		if(e2 != null)  { throw e2; }
}

public void update() throws store.DatabaseException {
			java.util.EmptyStackException tre1 = null;
		    java.util.NoSuchElementException e1 = null;  
		    store.DatabaseException e2 = null;
		try {
			try {
				record.add(); 
			} catch (app.db.DaException e) {
				e2 = new store.DatabaseException(e);
			}
		   
		} catch(java.util.EmptyStackException etse) {
			tre1 = etse;
		}  catch(java.util.NoSuchElementException gui1) {
			e1 = gui1;
		}
		if(e1 != null)  { throw e1; }
		if(tre1 != null)  { throw tre1; }
		if(e2 != null)  { throw e2; }
}

public store.DbSession getSession()  {  
		// A fresh DbSession is built on each call around the row's own connection, not the static
		// default set by setSession.
		return new store.DbSession(record.getConnection());
}

public void setSession(store.DbSession session)  {  
		// Sets the static default for all AccessRight rows; AccessRightQuery.getConnection falls
		// back to it when a cursor has no connection of its own.
		AccessRight.setDefaultConnection(session.getConnection());
}
public void setDueTime(java.sql.Time value)  {  
		record.setTlastacc(value);
}

public java.sql.Time getDueTime()  {  
		return record.getTlastacc();
}
public void setDueDate(java.sql.Date value)  {  
		record.setLastacc(value);
}

public java.sql.Date getDueDate()  {  
		return record.getLastacc();
}
    
	
/**
 * Wraps  all elements in a vector to a vector of the bean class.
 */
public static void wrapRecords(java.util.Vector source) {
	// Each element is replaced in place, so afterwards the same vector holds beans; every element
	// must be an AccessRight or the cast throws ClassCastException, and an empty vector is left
	// unchanged.
	int n = source.size();
	for (int i=0; i<n; i++) 
		source.setElementAt(new AccessRecordBean((app.access7.AccessRight) source.elementAt(i)), i);

}

	
}
