/*
 * Opens SELECT cursors over the ACCESRIGHT table and changes rows in place at the cursor position.
 * open and select add the caller's SQL tail to selectSql, bind parameters and attach
 * AccessRecordMapper to turn each result row into an AccessRight; open leaves the rows to be
 * fetched later, while select fetches them at once. deleteFetched and updateFetched issue
 * positioned statements against the open cursor, so they need an open cursor with a fetched row. A
 * remote cursor forwards these calls by method name, and invokeMethod maps the two update names
 * back to the local methods.
 */
package app.access7;

public class AccessRightQuery extends app.db.BaseCursor {

public AccessRightQuery() {
	     super();
	     
}



public AccessRightQuery(app.db.DbConnection con) {
        super(con);
	 
}


public void invokeMethod(String methodName, Object[] parameters) throws Exception {
		
		// The strings must match exactly the names deleteFetched and updateFetched pass to
		// invokeRemote; any other name goes to the base cursor.
		if (methodName.equals("deleteFetched()")) {
			deleteFetched();
		} else
		if (methodName.equals("updateFetched()")) {
			updateFetched();
		} else
			super.invokeMethod(methodName, parameters);
}

app.db.ItemEventSender getRowSource() {
    return eventSender;
}

/**
 * Creates an empty DVO (of correct type!)
 */
protected final app.db.Row newRow() {
    // The new row gets this cursor's own connection, which may be null; getConnection's fallbacks
    // are not applied here.
    app.db.Row result = newRecord();
    ((AccessRight) result).setConnection(getOwnConnection());
    return result;
}

protected void setBusy(boolean remote) {

    super.setBusy(remote);
}

public void deleteFetched()  throws app.db.DaException {
   // A remote, non-local cursor hands the call over and returns, so none of the local checks or
   // events run here.
   if (!isLocal()  &&  isRemote()) {
       invokeRemote("deleteFetched()", null);
        return;
    }

	try {
	   String sqlText = "DELETE FROM ";
	      
    if (! isOpen())
            throw new app.db.DaException("CURSOR_NOT_OPEN");

    if (!isRowFetched()) 
	    	throw new app.db.DaException("ROW_NOT_FETCHED");
	      
			// With a table prefix of APP. this gives DELETE FROM APP.ACCESRIGHT WHERE CURRENT OF
			// followed by the JDBC cursor name.
			sqlText += AccessRight.getTablePrefix() + "ACCESRIGHT WHERE CURRENT OF " + resultSet.getCursorName();
			java.sql.PreparedStatement ps = getConnection().getJdbcConnection().prepareStatement(sqlText);	
		 
			try {
				ps.executeUpdate();
			} finally {
				ps.close();
			}
		} catch(java.sql.SQLException e) {
			throw new app.db.DaException("ERROR_IN_METHOD","deleteFetched() ",e);
		}
		finally  {
			// The precondition failures above are DaExceptions that bypass the SQLException
			// handler, but this finally still clears the busy flag for them.
			setBusy(false);
		}
		// Reached only after a successful delete: the cursor no longer has a fetched row and the
		// record's change flags are cleared.
		setRowFetched(false);
		getCurrentRecord().setModified(false);
		
		eventSender.fireDeleteFetched();
			
	}
        



public AccessRight getCurrentRecord() {
	return (AccessRight) currentRow;
}

protected void notifyChange(String property, Object record, Object customized) {
	  
    super.notifyChange(property, record, customized);
 }



/**
 * If no connection is set explicitly the static default connection of the row classes is
 * returned, otherwise the global default connection.
 */
public app.db.DbConnection getConnection() {
    if (getOwnConnection() != null)
        return getOwnConnection();
    else
    if (AccessRight.getDefaultConnection() != null)
        return AccessRight.getDefaultConnection();
    else
        return app.db.DbConnection.getDefault();
}

public static String selectSql() {
    // Column order must match the positions AccessRecordMapper reads; the text ends with the alias
    // and a space, so the caller's query is appended as a tail such as a WHERE or ORDER BY clause.
    String result = "SELECT T1.ELEMKEY,                    " + 					   
                    "T1.NAME,                    " + 					   
                    "T1.FIRSTNAME,                    " + 					   
                    "T1.TYP,                    " + 					   
                    "T1.COD,                    " + 					   
                    "T1.LASTACC,                    " + 					   
                    "T1.TLASTACC         " + 					    
	    "FROM " + AccessRight.getTablePrefix() + "ACCESRIGHT T1 ";
    return result;
}

protected app.db.Row newRecord() {
    return new AccessRight();
}

public void open(String query) throws app.db.DaException {

    if (!isLocal()  &&  isRemote()) {
       invokeRemote("open(String)", new Object[] { query } );
       return;
    }

	try {
	    if (getConnection() == null)
        	throw new app.db.DaException("NO_CONNECT_EXIST");

		// An open cursor is closed first, so reopening discards its current result set.
		if (isOpen())
			closeCursor();
		
		if (query == null)
	       	query = "";

		statement = getConnection().getJdbcConnection().prepareStatement(selectSql() + query);
		bindParameters();	
		resultSet = statement.executeQuery();
		                       
		//	set  Mapper   
		rowReader = new AccessRecordMapper();

		setOpen(true);						

	} catch (java.sql.SQLException e) {
		throw new app.db.DaException("OPEN_FAILED",e);
	} finally {
		    setBusy(false);
	}

		eventSender.fireOpened("open(String)");
}			

public void select(String query) throws app.db.DaException {
    if (!isLocal()  &&  isRemote()) {
       invokeRemote("select(String)", new Object[] { query } );
       return;
    }

	try {
	    if (getConnection() == null)
        	throw new app.db.DaException("NO_CONNECT_EXIST");

		if (isOpen())
			closeCursor();
		
		if (query == null)
	       	query = "";

		statement = getConnection().getJdbcConnection().prepareStatement(selectSql() + query);
		bindParameters();	
		resultSet = statement.executeQuery();
		                       
		//	set  Mapper   
		rowReader = new AccessRecordMapper();
		// Unlike open, rows are read right away; finishSelect and setBusy(false) run in the
		// finally whether or not fetching failed.
		fetchRows();						

	} catch (java.sql.SQLException e) {
		throw new app.db.DaException("SELECT_FAILED",e);
	} finally {
		finishSelect();
		setBusy(false);
	}

		eventSender.fireSelected("select(String)");
}			

public void setConnection(app.db.DbConnection con) {
    super.setConnection(con);
    ((AccessRight) currentRow).setConnection(con);
}








/**
 * Writes the changed columns of the current record back at the cursor position.
 */
 public void updateFetched()  throws app.db.DaException {
	
	if (!this.isLocal()  &&  this.isRemote()) {
       this.invokeRemote("updateFetched()", null);
        return;
    }
    
	AccessRight record = getCurrentRecord();

	try {
	   
	 	if (! this.isOpen())
        	throw new app.db.DaException("CURSOR_NOT_OPEN");

		if (this.isRowFetched() == false)
			throw new app.db.DaException("ROW_NOT_FETCHED");

		if (! record.isModified())
			throw new app.db.DaException("NO_CHANGES_MADE");

		
		// The quote string goes into a static field of UpdateSqlBuilder, so it is shared by every
		// user of that class.
		if (getConnection().quoteIdentifiers)
		    app.db.UpdateSqlBuilder.quote = getConnection().quoteString;
	
		// The builder gets two flag arrays, the key-part flags from getDataId().changed and the
		// record's own changedFlags, and the cursor name is appended to the end of its SQL.
		java.sql.PreparedStatement ps = getConnection().getJdbcConnection().prepareStatement(AccessRight.tableInfo.buildPositionedUpdateSql(AccessRight.getTablePrefix(), record.getDataId().changed, record.changedFlags) + resultSet.getCursorName());

		// Parameters are bound in the order the flags are tested, key parts first, so the
		// placeholders must line up with the builder's column list; if only name and cod changed,
		// name binds at 1 and cod at 2.
		int n = 1; 
		  if (record.getDataId().changed[0]) {

			// Each changed string is checked before binding: null is rejected, and lengths may not
			// exceed 10 for elemkey, 40 for name, 30 for firstname and 1 for typ and cod.
			if (record.getElemkey() == null)
			    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "elemkey");
		
			if (record.getElemkey().length() > 10)
				throw new app.db.DaException("INVALID_LENGTH", "elemkey");
		    ps.setObject(n++, record.getElemkey(), java.sql.Types.CHAR);
		}
		  if (record.getDataId().changed[1]) {

			if (record.getName() == null)
			    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "name");
		
			if (record.getName().length() > 40)
				throw new app.db.DaException("INVALID_LENGTH", "name");
		    ps.setObject(n++, record.getName(), java.sql.Types.VARCHAR);
		}
		  if (record.getDataId().changed[2]) {

			if (record.getFirstname() == null)
			    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "firstname");
		
			if (record.getFirstname().length() > 30)
				throw new app.db.DaException("INVALID_LENGTH", "firstname");
		    ps.setObject(n++, record.getFirstname(), java.sql.Types.VARCHAR);
		}
		 	if (record.changedFlags[0]) {
	   							
			if (record.getTyp() == null)
			    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "typ");
	
			if (record.getTyp().length() > 1)
				throw new app.db.DaException("INVALID_LENGTH", "typ");
		    
	        ps.setObject(n++, record.getTyp(), java.sql.Types.CHAR);
	 	}	
	 	if (record.changedFlags[1]) {
	   							
			if (record.getCod() == null)
			    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "cod");
	
			if (record.getCod().length() > 1)
				throw new app.db.DaException("INVALID_LENGTH", "cod");
		    
	        ps.setObject(n++, record.getCod(), java.sql.Types.CHAR);
	 	}	
	 	if (record.changedFlags[2]) {
	   		
	    
			if (record.getLastacc() == null)
			    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "lastacc");
		    
		    ps.setDate(n++, record.getLastacc());
	 	}	

	 	if (record.changedFlags[3]) {
	   		
	    
			if (record.getTlastacc() == null)
			    throw new app.db.DaException("COLUMN_NOT_NULLABLE", "tlastacc");
		    
		    ps.setTime(n++, record.getTlastacc());
	 	}	

		
		ps.executeUpdate();  
		ps.close();

	} catch(java.sql.SQLException e) {
		throw new app.db.DaException("ERROR_IN_METHOD","updateFetched() ", e);
	} finally  {
		this.setBusy(false);
	}
	
	// Change flags are cleared only after the update ran without an exception.
	record.setModified(false);
	eventSender.fireUpdateFetched();	
}


}
