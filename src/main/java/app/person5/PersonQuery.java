/*
 * Runs SELECTs over the person table and applies positioned DELETE and UPDATE statements to the
 * row the cursor is currently on. open and select build the same query from getSelectPrefix plus a
 * caller-supplied clause and install PersonRowMapper. open leaves the cursor open for later
 * fetches, while select fetches rows and finishes at once. deleteFetched and updateFetched need an
 * open cursor with a fetched row, use the result set's cursor name in their SQL, and clear the
 * row's modified state after success. Every public operation calls setBusy(false) in a finally
 * block and fires its event only when it succeeds.
 */
package app.person5;

import app.db.Row;
import app.db.DbConnection;
import app.db.ItemEventSender;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Cursor over TPERSON; public operations route through invokeRemote unless called directly, so
 * the body runs in the dispatch target.
 */
public class PersonQuery extends app.db.BaseCursor{

	public PersonQuery () {
		super();
	}
	public PersonQuery (DbConnection connection){
		super(connection);
	}
	
	/**
	 * The method strings must match exactly those passed to invokeRemote below, including the
	 * parentheses.
	 */
	public void invokeMethod(String method,Object[] parms) throws Exception {
		 
		// Only the two positioned-DML calls are resolved here. open(String) and select(String),
		// which this class also sends through invokeRemote, go on to super.invokeMethod together
		// with their parameters.
		if (method.equals("deleteFetched()")) 
		 	  deleteFetched();
		 	 
		else if (method.equals("updateFetched()")) 
		 	  updateFetched();
		 	 
		else
			super.invokeMethod(method,parms);

	}

	ItemEventSender getCursorSupport() {
		return eventSender;
	}

	/**
	 * Gives each new row the cursor's own connection, which may be null; the cast requires
	 * newRowInstance to return a Person.
	 */
	protected final app.db.Row newRow() {
		Row row = newRowInstance();
		((Person)row).setConnection(getOwnConnection());
		return row;
	
	}

	protected void setBusy(boolean forced){
		 
		super.setBusy(forced);
			}

	 

	 

	public void deleteFetched() throws app.db.DaException {
		if(!isLocal() && isRemote()) {

			// Forwarding returns at once, so the row flags and the deleted event below are left to
			// the receiving side.
			invokeRemote("deleteFetched()" , null);
			
			return;
		}

		try{
			if(isOpen()) {

				if(isRowFetched()){
					// A positioned delete acts on the row the open result set currently stands on,
					// which is why isOpen and isRowFetched are checked first.
					PreparedStatement dmlStatement = getConnection().getJdbcConnection().prepareStatement("DELETE FROM "+Person.getSchemaPrefix()+"\"TPERSON\" WHERE CURRENT OF "+resultSet.getCursorName());
					try {
						dmlStatement.executeUpdate();
					} finally {
						dmlStatement.close();
					}
				}
				else
					throw new app.db.DaException("ROW_NOT_FETCHED");
			}
			else
				throw new app.db.DaException("CURSOR_NOT_OPEN");
		}  catch(SQLException sqle) {
			throw new app.db.DaException("ERROR_IN_METHOD" ,"deleteFetched() " , sqle);
		} finally {
			// Runs on success and on every failure. This includes ROW_NOT_FETCHED and
			// CURSOR_NOT_OPEN, which are not SQLExceptions and so pass the catch unwrapped.
			setBusy(false);
		}
		// Reached only after a successful delete: the cursor no longer holds a fetched row, the
		// row object is marked clean, and listeners are told last.
		setRowFetched(false);
		getCurrentRow().setModified(false);
		 
		eventSender.fireDeleteFetched();
	 

	}

	public app.person5.Person getCurrentRow(){
		return (app.person5.Person)currentRow;
	}

	protected void notifyChange(String prop, Object oldValue, Object value) {
		super.notifyChange(prop, oldValue, value);
		 
	}

	/**
	 * Resolution order is the cursor's own connection, then Person's static global connection,
	 * then DbConnection.getDefault(). The first non-null one wins, so a global connection applies
	 * to every cursor that lacks its own.
	 */
	public DbConnection getConnection () {
		if ( getOwnConnection()!=null )
			return getOwnConnection();

		else if ( Person.getGlobalConnection()!=null )
			return Person.getGlobalConnection();
		else
			return DbConnection.getDefault();

	}

	/** Returns the SQL SELECT clause required to populate a Person.
	* Usefull if you need to get the select clause of a query
	* in order to customize it.
	* @return String
	*/

public static String getSelectPrefix(){

// Columns are listed in the exact order PersonRowMapper reads them by position, from 1 for TYPE to
// 15 for EXTENSION, so adding or moving a column means changing both. The clause is appended right
// after the trailing space following the alias, so callers write the WHERE keyword themselves, as
// in WHERE T1.NAME = ?.
return "SELECT T1.\"TYPE\","+
"                    T1.\"NAME\","+
"                    T1.\"FIRSTNAME\","+
"                    T1.\"FONCTION\","+
"                    T1.\"COMPANY\","+
"                    T1.\"STREETADDRESS\","+
"                    T1.\"ZIPCODE\","+
"                    T1.\"CITY\","+
"                    T1.\"ADSTATE\","+
"                    T1.\"COUNTRY\","+
"                    T1.\"E_MAIL\","+
"                    T1.\"TEL1\","+
"                    T1.\"TEL2\","+
"                    T1.\"FAX\","+
"                    T1.\"EXTENSION\"         FROM "+Person.getSchemaPrefix()+"\"TPERSON\" T1 ";

}

		protected Row newRowInstance(){
			return new Person();
		}

		/**
		 * Leaves the cursor open for later fetches. select, below, instead reads the rows
		 * immediately and finishes; both close any cursor already open and treat a null clause as
		 * none.
		 */
		public void open(String whereClause) throws app.db.DaException{
			if(!isLocal() && isRemote()) {
	
				invokeRemote("open(String)" , new Object[] {whereClause});
				
				return;
			}
			try{
				if(getConnection()==null){
					throw new app.db.DaException("NO_CONNECT_EXIST");}
				if (isOpen()) {closeCursor();}
				if (whereClause== null) whereClause = "";
				statement = getConnection().getJdbcConnection().prepareStatement(getSelectPrefix()+whereClause);

				
				// Fills the prepared statement before executeQuery, so any placeholders in the
				// where clause must be bound at this point.
				bindParameters();
				resultSet = statement.executeQuery();
				rowReader = new PersonRowMapper();

				setOpen(true);
			} catch (SQLException sqle) {
					throw new app.db.DaException("OPEN_FAILED",sqle);
			}finally{

				setBusy(false);
			}
			// Fires only after the try block completes. A failure throws OPEN_FAILED and skips the
			// event, though setBusy(false) still runs.
			eventSender.fireOpened("open(String)");

		}

		public void select(String whereClause) throws app.db.DaException{
			if(!isLocal() && isRemote()) {
	
				invokeRemote("select(String)" , new Object[] {whereClause});
				
				return;
			}
			try{
				if(getConnection()==null){
					throw new app.db.DaException("NO_CONNECT_EXIST");}
				if (isOpen()) {closeCursor();}
				if (whereClause== null) whereClause = "";
				statement = getConnection().getJdbcConnection().prepareStatement(getSelectPrefix()+whereClause);

				bindParameters();
				resultSet = statement.executeQuery();
				rowReader = new PersonRowMapper();

				// Reads rows through the PersonRowMapper installed just above; finishSelect in the
				// finally block runs even when the query or the fetch fails.
				fetchRows();
			}catch (SQLException sqle) {
				throw new app.db.DaException("SELECT_FAILED",sqle);
			} finally {
				finishSelect();
				setBusy(false);
			}
		eventSender.fireSelected("select(String)");

	}


	/**
	 * Keeps the current row on the same connection as the cursor; the cast assumes the current row
	 * is a Person.
	 */
	public void setConnection(DbConnection connection){
		super.setConnection(connection);
		((Person)currentRow).setConnection(connection);}


		public void updateFetched() throws app.db.DaException {
			if(!isLocal() && isRemote()) {

				invokeRemote("updateFetched()" , null);
				return;
			}

			// Taken before the checks so that setModified(false) after the try can reach it.
			Person objectToUpdate = getCurrentRow();
			try{
				if(isOpen()){
					if(isRowFetched()){
						// A fetched row with no modifications is rejected with NO_CHANGES_MADE
						// instead of producing an empty update.
						if(! objectToUpdate.isModified())
							throw new app.db.DaException("NO_CHANGES_MADE");
						// Assigns a static field on UpdateSqlBuilder, so this quote string stays
						// in effect for SQL built later by any cursor. When quoting is off, the
						// field keeps its earlier value.
						if(getConnection().quoteIdentifiers)
							app.db.UpdateSqlBuilder.quote = getConnection().quoteString;
						// The builder gets the key flags and the other columns' dirtyFlags, and
						// its text is followed directly by the cursor name. It must therefore end
						// with the positioned clause and emit one placeholder per flagged column,
						// in the order bound below.
						PreparedStatement dmlStatement = getConnection().getJdbcConnection().prepareStatement(
							Person.tableInfo.buildPositionedUpdateSql(Person.getSchemaPrefix(), objectToUpdate.getDataId().changed, objectToUpdate.dirtyFlags)+
							 resultSet.getCursorName());
							 // idx advances only for flagged columns, in this order: name,
							 // firstname, then dirtyFlags 0 to 12 for type, fonction, company,
							 // streetaddress, zipcode, city, adstate, country, e_mail, tel1, tel2,
							 // fax, extension. For example, if only firstname and city changed,
							 // firstname binds to 1 and city to 2.
							 int idx = 1;
							   if(objectToUpdate.getDataId().changed[0]){
								   // Key columns refuse null with COLUMN_NOT_NULLABLE. Their
								   // length, counted by String.length, is capped at 40 for name
								   // and 30 for firstname.
								   if(objectToUpdate.getName() == null) throw new app.db.DaException("COLUMN_NOT_NULLABLE","name");
								   if(objectToUpdate.getName().length() > 40) throw new app.db.DaException("INVALID_LENGTH" , "name");
								   dmlStatement.setObject(idx++, objectToUpdate.getName(),Types.VARCHAR);
								}
							   if(objectToUpdate.getDataId().changed[1]){
								   if(objectToUpdate.getFirstname() == null) throw new app.db.DaException("COLUMN_NOT_NULLABLE","firstname");
								   if(objectToUpdate.getFirstname().length() > 30) throw new app.db.DaException("INVALID_LENGTH" , "firstname");
								   dmlStatement.setObject(idx++, objectToUpdate.getFirstname(),Types.VARCHAR);
								}
							   if(objectToUpdate.dirtyFlags[0]){
							    // Non-key columns accept null, bound through setNull with the
							    // column's SQL type. A non-null value over its limit, here one
							    // character for type, throws INVALID_LENGTH before executeUpdate
							    // is reached.
							    if(objectToUpdate.getType() == null) dmlStatement.setNull(idx++ , Types.CHAR);
							    else{
								   if(objectToUpdate.getType().length() > 1) throw new app.db.DaException("INVALID_LENGTH" , "type");
								   dmlStatement.setObject(idx++, objectToUpdate.getType(),Types.CHAR);
								}
							    }
							   if(objectToUpdate.dirtyFlags[1]){
							    if(objectToUpdate.getFonction() == null) dmlStatement.setNull(idx++ , Types.VARCHAR);
							    else{
								   if(objectToUpdate.getFonction().length() > 60) throw new app.db.DaException("INVALID_LENGTH" , "fonction");
								   dmlStatement.setObject(idx++, objectToUpdate.getFonction(),Types.VARCHAR);
								}
							    }
							   if(objectToUpdate.dirtyFlags[2]){
							    if(objectToUpdate.getCompany() == null) dmlStatement.setNull(idx++ , Types.VARCHAR);
							    else{
								   if(objectToUpdate.getCompany().length() > 60) throw new app.db.DaException("INVALID_LENGTH" , "company");
								   dmlStatement.setObject(idx++, objectToUpdate.getCompany(),Types.VARCHAR);
								}
							    }
							   if(objectToUpdate.dirtyFlags[3]){
							    if(objectToUpdate.getStreetAddress() == null) dmlStatement.setNull(idx++ , Types.VARCHAR);
							    else{
								   if(objectToUpdate.getStreetAddress().length() > 70) throw new app.db.DaException("INVALID_LENGTH" , "streetaddress");
								   dmlStatement.setObject(idx++, objectToUpdate.getStreetAddress(),Types.VARCHAR);
								}
							    }
							   if(objectToUpdate.dirtyFlags[4]){
							    if(objectToUpdate.getZipCode() == null) dmlStatement.setNull(idx++ , Types.VARCHAR);
							    else{
								   if(objectToUpdate.getZipCode().length() > 10) throw new app.db.DaException("INVALID_LENGTH" , "zipcode");
								   dmlStatement.setObject(idx++, objectToUpdate.getZipCode(),Types.VARCHAR);
								}
							    }
							   if(objectToUpdate.dirtyFlags[5]){
							    if(objectToUpdate.getCity() == null) dmlStatement.setNull(idx++ , Types.VARCHAR);
							    else{
								   if(objectToUpdate.getCity().length() > 30) throw new app.db.DaException("INVALID_LENGTH" , "city");
								   dmlStatement.setObject(idx++, objectToUpdate.getCity(),Types.VARCHAR);
								}
							    }
							   if(objectToUpdate.dirtyFlags[6]){
							    if(objectToUpdate.getAdState() == null) dmlStatement.setNull(idx++ , Types.VARCHAR);
							    else{
								   if(objectToUpdate.getAdState().length() > 30) throw new app.db.DaException("INVALID_LENGTH" , "adstate");
								   dmlStatement.setObject(idx++, objectToUpdate.getAdState(),Types.VARCHAR);
								}
							    }
							   if(objectToUpdate.dirtyFlags[7]){
							    if(objectToUpdate.getCountry() == null) dmlStatement.setNull(idx++ , Types.VARCHAR);
							    else{
								   if(objectToUpdate.getCountry().length() > 30) throw new app.db.DaException("INVALID_LENGTH" , "country");
								   dmlStatement.setObject(idx++, objectToUpdate.getCountry(),Types.VARCHAR);
								}
							    }
							   if(objectToUpdate.dirtyFlags[8]){
							    if(objectToUpdate.getEmail() == null) dmlStatement.setNull(idx++ , Types.VARCHAR);
							    else{
								   if(objectToUpdate.getEmail().length() > 70) throw new app.db.DaException("INVALID_LENGTH" , "e_mail");
								   dmlStatement.setObject(idx++, objectToUpdate.getEmail(),Types.VARCHAR);
								}
							    }
							   if(objectToUpdate.dirtyFlags[9]){
							    if(objectToUpdate.getTel1() == null) dmlStatement.setNull(idx++ , Types.VARCHAR);
							    else{
								   if(objectToUpdate.getTel1().length() > 20) throw new app.db.DaException("INVALID_LENGTH" , "tel1");
								   dmlStatement.setObject(idx++, objectToUpdate.getTel1(),Types.VARCHAR);
								}
							    }
							   if(objectToUpdate.dirtyFlags[10]){
							    if(objectToUpdate.getTel2() == null) dmlStatement.setNull(idx++ , Types.VARCHAR);
							    else{
								   if(objectToUpdate.getTel2().length() > 20) throw new app.db.DaException("INVALID_LENGTH" , "tel2");
								   dmlStatement.setObject(idx++, objectToUpdate.getTel2(),Types.VARCHAR);
								}
							    }
							   if(objectToUpdate.dirtyFlags[11]){
							    if(objectToUpdate.getFax() == null) dmlStatement.setNull(idx++ , Types.VARCHAR);
							    else{
								   if(objectToUpdate.getFax().length() > 20) throw new app.db.DaException("INVALID_LENGTH" , "fax");
								   dmlStatement.setObject(idx++, objectToUpdate.getFax(),Types.VARCHAR);
								}
							    }
							   if(objectToUpdate.dirtyFlags[12]){
							    if(objectToUpdate.getExtension() == null) dmlStatement.setNull(idx++ , Types.VARCHAR);
							    else{
								   if(objectToUpdate.getExtension().length() > 6) throw new app.db.DaException("INVALID_LENGTH" , "extension");
								   dmlStatement.setObject(idx++, objectToUpdate.getExtension(),Types.VARCHAR);
								}
							    }
						 
						dmlStatement.executeUpdate();
						dmlStatement.close();
					}
					else
						throw new app.db.DaException("ROW_NOT_FETCHED");
				}
				else
					throw new app.db.DaException("CURSOR_NOT_OPEN");

			} catch (SQLException sqle) {
				throw new app.db.DaException("ERROR_IN_METHOD" ,"updateFetched() ", sqle);
			} finally {
				setBusy(false);
			}
				// Reached only when the update and the finally block finish without an exception;
				// the row is marked clean before listeners are notified.
				objectToUpdate.setModified(false);
		 eventSender.fireUpdateFetched();
	 

		}

}
