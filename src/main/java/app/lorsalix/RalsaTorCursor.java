package app.lorsalix;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Cursor over the "ralsator" table whose rows are TaskPerson objects. Each public operation first
 * checks whether it should run remotely, and if so forwards the call and returns without doing any
 * local work.
 */
public class RalsaTorCursor extends BaseCursor {

	public RalsaTorCursor() {
	}

	public RalsaTorCursor (DbConnection connection) {
		super(connection);
	}

	/**
	 * Invokes the method named by the <code>command</code> string
	 */
	public void invokeMethod(String command, Object[] parameters) 
		throws Exception {
		// Only the exact strings "deleteFetched()" and "updateFetched()" are handled here. Every
		// other command goes to the superclass.
		if (command.equals ("deleteFetched()"))
			deleteFetched();
		else if (command.equals ("updateFetched()"))
			updateFetched();
		else 
			super.invokeMethod(command, parameters);
	}
	
	ItemEventSender getListener() {
		return eventSender;
	}

     /**
     * Creates a new row and attaches this cursor's own connection to it.
     */
    protected final Row newRow() {
    // The cast relies on instantiateRow returning a TaskPerson. The attached connection may be
    // null.
    Row row = instantiateRow();
		((TaskPerson)row).setConnection(getOwnConnection());
		return row;
    }

 	protected void setBusy (boolean executing) {
 		super.setBusy(executing);
 	}

  /**
	 * Deletes the currently fetched row from the database and
	 * notifies the eventSender of this cursor.
	 *
     * @throws DaException
	 */
	public void deleteFetched() throws DaException {
		
		// A remote dispatch returns at once, so none of the steps below run: no busy reset, no
		// flag change and no event.
		if (!isLocal() && isRemote()){ //Dispatch it
			invokeRemote("deleteFetched()", null);
			return;
		}
		

		try {
		
	    	if (!isOpen())
      			throw new DaException("CURSOR_NOT_OPEN"); 

			if (!isRowFetched()) 
				throw new DaException("ROW_NOT_FETCHED");

	
	      /*
          * Apply the delete statement to the current row
	      */
	      PreparedStatement statement = 
			      getConnection().getJdbcConnection()
		          .prepareStatement(
    		        "DELETE FROM "+TaskPerson.getSchema()+"\"ralsator\" WHERE CURRENT OF "+
			        resultSet.getCursorName());

	      // The inner finally closes the statement even when executeUpdate throws.
	      try {
	        statement.executeUpdate();
	      } finally {
	        statement.close();
	      }

	    } catch (SQLException e) {
			throw new DaException ("ERROR_IN_METHOD","deleteFetched() ",e);
	    } finally {
			// Runs on every path out of the try, including the not-open and not-fetched errors.
			// The steps after this block run only when the delete succeeded.
			setBusy(false);
	    }

 		// The Current row has been removed
 		setRowFetched(false);
 		// Reset the updated flag in the data item
 		getCurrentRow().setModified(false);
 		// Fire the ItemEvent
		eventSender.fireDeleteFetched();
	}

	/**
	 * Returns the current Row
	 *
	 * @return	the current <code>Row</code>
	 */
	public TaskPerson getCurrentRow() {
		return (TaskPerson) currentRow;
	}


  protected void notifyChange(String name, Object oldValue, Object newValue){
   		super.notifyChange(name, oldValue, newValue);
  	}

     /**
	 * Returns the Connection being used by
	 * this cursor
	 *
	 * @return	the <code>DbConnection</code> being used
	 * @see	DbConnection#newDefault()
	 * @see	#setConnection(DbConnection connection)
	 */
	public DbConnection getConnection() {
		// Lookup order is this cursor's own connection, then the TaskPerson default, then
		// DbConnection.getDefault().
		if (getOwnConnection() != null)
			return getOwnConnection();
		if (TaskPerson.getDefaultConnection() != null)
			return TaskPerson.getDefaultConnection();
			
		/* If we didn't find a connection anywhere then make up a default connection */
		return DbConnection.getDefault();
	}

 	/**
	 * Returns the select string for the Datasource 
	 *
	 * @return	the <code>String</code> representation of the Base select command for this Object.	 */
	public static String getBaseSelect() {
		// Column order is name, firstname, typ, taskkey, etat. RalsaTorRowReader reads by these
		// positions, so both must change together. The schema text is placed directly before the
		// quoted table name, and the caller's text is appended after "T1 " as-is.
		String select = "";
		select =
		select.concat("SELECT T1.\"name\",                    T1.\"firstname\",                    T1.\"typ\",                    T1.\"taskkey\",                    T1.\"etat\"         FROM "+TaskPerson.getSchema())
.concat("\"ralsator\" T1 ");		

 		return select;
 }

 	protected Row instantiateRow(){
		return new TaskPerson();
	}

  /**
	 * open (SELECT statement)
	 */
  public void open(String where) throws DaException {
		
			/*
			 *	Code is dispatched before execution
			 */
			if (!isLocal() && isRemote()){ //Dispatch it
				Object[] argValue = new Object[1];

				argValue[0] = where;

  			invokeRemote("open(String)", argValue);
  			return;
 			}

 			try {

 				if (getConnection() == null)
 					throw new DaException("NO_CONNECT_EXIST");
 				// Reopening closes the previous cursor before a new statement is prepared.
 				if (isOpen())
 					closeCursor();
 					// A null clause selects the whole table.
 					if (where == null) where = "";

 					statement = getConnection().getJdbcConnection().
 				 	prepareStatement(getBaseSelect()+where);

 				 	// Parameters are bound after prepare and before execute.
 				 	bindParameters();
 
 				 	resultSet = statement.executeQuery();
 				 	rowReader = new RalsaTorRowReader();
 				
 				 	setOpen(true);

 			 } catch (SQLException e) {
 			 	throw new DaException("OPEN_FAILED", e);
 			 } finally {
 			 	setBusy(false);
 			 }
 			 	// Fire the ItemEvent
 			 	eventSender.fireOpened("open(String)");
  } 




  /**
	 * select statement
	 */
  public  void select(String where) throws DaException  {

 	 		/*
 	 		 *	Code is dispatched before execution
 	 		 */
 	 	if (!isLocal() && isRemote()){ //Dispatch it
 	 		Object[] argValue = new Object[1];

 	 		argValue[0] = where;

  			invokeRemote("select(String)", argValue);
  			return;
  		}

  		try {

  			if (getConnection() == null)
  				throw new DaException("NO_CONNECT_EXIST");
  			if (isOpen())
  				closeCursor();
   				if (where == null) where = "";

  			statement = getConnection().getJdbcConnection().
  				prepareStatement(getBaseSelect()+where);

  				bindParameters();
 					
  				resultSet = statement.executeQuery();
  				rowReader = new RalsaTorRowReader();
  				// Reads all result rows through the row reader set on the line above.
  				fetchRows();
  	  		} catch (SQLException e) {
 	 	 		throw new DaException("SELECT_FAILED", e);
  	  		} finally {
 	 	 		// finishSelect runs even when the query or the fetch failed.
 	 	 		finishSelect();
  	  			setBusy(false);
  	  		}
    	// Fire the ItemEvent
  		eventSender.fireSelected("select(String)");
  } 


	/**
	 * Change the connection associated with this Datasource
	 *
	 * @param	connection	the <code>DbConnection</code> to be used
	 * @see	DbConnection#newDefault()
	 * @see	#getConnection()
	 */
	public void setConnection(DbConnection connection) {
		// The current row gets the same connection as the cursor, so both use one connection.
		super.setConnection(connection);
		/*
		 * Also set the same connection for the Datasource's
		 * current Row
		 */
		((TaskPerson) currentRow).setConnection(connection);
	}

  public void updateFetched() throws DaException {
		
		if (!isLocal() && isRemote()){ //Dispatch it
			invokeRemote("updateFetched()", null);
			return;
		}
		TaskPerson data = getCurrentRow();

		try {
			 	
			if (!isOpen())
			  		throw new DaException("CURSOR_NOT_OPEN");

			if (!isRowFetched()) 
				throw new DaException("ROW_NOT_FETCHED");
	
			// An update with no modified column is rejected before any SQL is built.
			if (!data.isModified())
				throw new DaException ("NO_CHANGES_MADE");

			/*
			 * Where the connection quotes identifiers, let the
			 * UpdateSqlBuilder use the connection's quote string
			 */
			if (getConnection().quoteIdentifiers)
				UpdateSqlBuilder.quote = getConnection().quoteString;
				
			/*
			 * Build the positioned update statement from the schema and
			 * the change flags of the key columns and the other columns
			 */ 
			PreparedStatement statement = 
				getConnection().getJdbcConnection()
				.prepareStatement(
					TaskPerson.tableInfo
				    	.buildPositionedUpdateSql(TaskPerson.getSchema(),
								data.getDataId().changed, data.changed) +
					resultSet.getCursorName()
				);

			// Only changed columns are bound, in the order name, firstname, taskkey, typ, etat.
			// For example, if only firstname and etat changed, firstname is bound at index 1 and
			// etat at index 2.
			int parameterIndex = 1;
			if (data.getDataId().changed[0]) {
				// Every column is checked for null and maximum length before it is bound: name 40,
				// firstname 30, taskkey 10, typ 1, etat 1.
				if (data.getName()== null)
					throw new DaException("COLUMN_NOT_NULLABLE","name");
				if (data.getName().length() > 40)
				  	throw new DaException ("INVALID_LENGTH","name");
				statement.setObject(parameterIndex++, data.getName(), Types.VARCHAR);
			}

			if (data.getDataId().changed[1]) {
				if (data.getFirstname()== null)
					throw new DaException("COLUMN_NOT_NULLABLE","firstname");
				if (data.getFirstname().length() > 30)
				  	throw new DaException ("INVALID_LENGTH","firstname");
				statement.setObject(parameterIndex++, data.getFirstname(), Types.VARCHAR);
			}

			if (data.getDataId().changed[2]) {
				if (data.getTaskkey()== null)
					throw new DaException("COLUMN_NOT_NULLABLE","taskkey");
				if (data.getTaskkey().length() > 10)
				  	throw new DaException ("INVALID_LENGTH","taskkey");
				statement.setObject(parameterIndex++, data.getTaskkey(), Types.CHAR);
			}

			if (data.changed[0]) {
				if (data.getTyp()== null)
					throw new DaException("COLUMN_NOT_NULLABLE","typ");
				if (data.getTyp().length() > 1)
				  	throw new DaException ("INVALID_LENGTH","typ");
				statement.setObject(parameterIndex++, data.getTyp(), Types.CHAR);
			}

			if (data.changed[1]) {
				if (data.getEtat()== null)
					throw new DaException("COLUMN_NOT_NULLABLE","etat");
				if (data.getEtat().length() > 1)
				  	throw new DaException ("INVALID_LENGTH","etat");
				statement.setObject(parameterIndex++, data.getEtat(), Types.CHAR);
			}

			statement.executeUpdate();
			statement.close();
				
		} catch (SQLException e) {
			throw new DaException ("ERROR_IN_METHOD","updateFetched() ",e);
		} finally {
			setBusy(false);
		}

		/* Reset the modified state and change flags of the row */
		data.setModified(false);
		/* Fire the ItemEvent */
		eventSender.fireUpdateFetched();
	}
}
