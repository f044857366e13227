/*
 * Reads, deletes and updates rows of the prefixed USERCONFIG table through a JDBC result set and
 * positioned SQL, and maps each row into a PersonData. Either open() or select() must run first:
 * both build their query from selectSql() plus a caller-supplied tail and store the statement and
 * result set on the cursor. deleteFetched() and updateFetched() then act on the fetched row
 * through WHERE CURRENT OF with the result set's cursor name. When the cursor is not local but is
 * remote, each public operation queues itself by name with invokeRemote and returns, and
 * invokeMethod later replays the two row-level commands. Each operation clears the busy flag in
 * finally and fires its event only after success.
 */
package app.person7;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.Row;
import app.db.UpdateSqlBuilder;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class UserConfigCursor extends BaseCursor {

	public UserConfigCursor() { super(); }

	public UserConfigCursor( final DbConnection connection_value ) { super( connection_value ); }

	/**
	 * Replays queued commands by name; these strings must match the ones passed to invokeRemote, or
	 * the call falls through to the base class.
	 */
	public void invokeMethod( final String command_value, final Object[] type_parameter_list ) throws Exception { // UserConfig
		// Only the two row-level commands are matched here; any other string, including
		// "open(String)" and "select(String)", goes to the base class. type_parameter_list is
		// passed on only in that fallback.
		if ( command_value.equals( "deleteFetched()" ) ) { //$NON-NLS-1$
			deleteFetched();
		}
		else if ( command_value.equals( "updateFetched()" ) ) { //$NON-NLS-1$
			updateFetched();
		}
		else {
			super.invokeMethod( command_value, type_parameter_list );
		}
	}

	/**
	 * Package-level access to the event sender that every successful operation in this class fires
	 * on.
	 */
	ItemEventSender getHolder() {
		return this.eventSender;
	}
	/**
	 * Rows come from createRow(), so each new row is a PersonData bound to this cursor's own
	 * connection rather than to the fallback chosen by getConnection().
	 */
	protected final Row newRow() {
		final Row row = createRow();
		((PersonData)row).setConnection( getOwnConnection() );
		return row;
	}
	protected void setBusy( final boolean operation_value ) {
		super.setBusy( operation_value );
	}
	/**
	 * Deletes the current database row with a positioned DELETE, so the cursor must be open and a
	 * row must be fetched, otherwise a DaException is thrown before any SQL runs.
	 */
	public void deleteFetched() throws DaException { // UserConfig
		// hand the call over to the command queue when called asynchronously
		if ( !isLocal() && isRemote()) {
			invokeRemote( "deleteFetched()", null ); //$NON-NLS-1$
			return;
		}
		PreparedStatement statement;
		//  create & exceute statement
		try {
			if ( !isOpen() )
				throw( new DaException( "CURSOR_NOT_OPEN" )); //$NON-NLS-1$
			if ( !isRowFetched() )
				throw( new DaException( "ROW_NOT_FETCHED" )); //$NON-NLS-1$
			// The statement targets the row under the result set's named cursor; for a cursor
			// named C1 and prefix P_ the text is DELETE FROM P_USERCONFIG WHERE CURRENT OF C1.
			statement = getConnection().getJdbcConnection().prepareStatement( new StringBuffer()
				.append( "DELETE FROM " ) //$NON-NLS-1$
				.append( PersonData.getTablePrefix()) 
				.append( "USERCONFIG" ) //$NON-NLS-1$
				.append( " WHERE CURRENT OF " ) //$NON-NLS-1$
				.append( this.resultSet.getCursorName() )
				.toString()
			);
			try {
				statement.executeUpdate();
			} finally {
				statement.close();
			}
		}
		catch ( SQLException e ) {
			throw( new DaException( "ERROR_IN_METHOD" , "deleteFetched() " , e )); //$NON-NLS-1$  //$NON-NLS-2$
		} finally {
			setBusy( false );
		}
		// These resets and the event run only when no exception was thrown; afterwards the cursor
		// no longer counts a row as fetched, so a second delete or update fails with
		// ROW_NOT_FETCHED until the next fetch.
		this.setRowFetched( false );
		this.getCurrentRow().setModified( false );
		this.eventSender.fireDeleteFetched();
	}

	public PersonData getCurrentRow() {
		return (PersonData) this.currentRow;
	}
	protected void notifyChange( final String operation_value, final Object first_value, final Object last_value ) {
		super.notifyChange( operation_value, first_value, last_value );
	}
	/**
	 * Picks the connection in a fixed order: this cursor's own connection, then the PersonData
	 * default, then the global DbConnection default. Only the last may still be null, which open()
	 * and select() report as NO_CONNECT_EXIST.
	 */
	public DbConnection getConnection() {
		if ( getOwnConnection() != null ) {
			return getOwnConnection();
		}
		else if ( PersonData.getDefaultConnection() != null ) {
			return PersonData.getDefaultConnection();
		}
		else {
			return DbConnection.getDefault();
		}
	}

	/**
	 * Returns the fixed SELECT over 33 columns of the prefixed USERCONFIG table aliased T1, ending
	 * in a space so a caller's WHERE or ORDER BY text can be appended directly.
	 */
	public static String selectSql() { // UserConfig
		StringBuffer buffer = new StringBuffer();
		// The column order here is the order in which the row mapper reads values; NAME and
		// FIRSTNAME come first, and the remaining 31 columns from DEPCOD to RFU line up with
		// changedColumns indexes 0 to 30 used by updateFetched().
		buffer.append( "SELECT T1.NAME,                    T1.FIRSTNAME,                    T1.DEPCOD,                    T1.USERCOD,                    T1.BCASEKEY,                    T1.BCASE1KEY,                    T1.TRASHKEY,                    T1.HOMEKEY,                    T1.RMAILKEY,                    T1.SMAILKEY,                    T1.LOGSMAILKEY,                    T1.PANEL1,                    T1.PANEL2,                    T1.PANEL3,                    T1.PANEL4,                    T1.PANEL5,                    T1.MODEST,                    T1.COD,                    T1.USERIGHT,                    T1.BASEDIR,                    T1.CONFIGNAME,                    T1.CKEY,                    T1.MAILUSERID,                    T1.MAILPSW,                    T1.MAILSTORSER,                    T1.MAILTRANSSER,                    T1.MAILSTORPROT,                    T1.MAILTRANSPROT,                    T1.MAILSTORCLAS,                    T1.MAILTRANSCLAS,                    T1.EDITION,                    T1.RELEASE,                    T1.RFU         FROM " );
		buffer.append( PersonData.getTablePrefix() );
		buffer.append( "USERCONFIG " );
		buffer.append( "T1 " );
		return buffer.toString();
	}

	protected Row createRow() {
		return new PersonData();
	}

	/**
	 * Opens the cursor for row-by-row reading without fetching. where_value is appended raw after
	 * the table alias, so it must carry its own keyword, for example "WHERE T1.COD = 'A'"; null
	 * means every row.
	 */
	public void open( final String where_value ) throws DaException { // UserConfig
		if ( !isLocal() && isRemote()) {
			invokeRemote( "open(String)", new Object[]{ where_value }); //$NON-NLS-1$
			return;
		}
		try {
			if ( getConnection() == null )
				throw( new DaException( "NO_CONNECT_EXIST" )); //$NON-NLS-1$
			// A previously open cursor is closed first, so calling open() twice replaces the old
			// statement and result set instead of leaking them.
			if ( this.isOpen() )
				this.closeCursor();
			this.statement = getConnection().getJdbcConnection().prepareStatement( new StringBuffer().append( selectSql()).append( ( where_value == null ) ? "" : where_value ).toString() ); //$NON-NLS-1$
			this.bindParameters();
			// execute query
			this.resultSet = this.statement.executeQuery();
			// The row mapper is set only after the query succeeds, and the cursor is marked open
			// last, so a failed query leaves isOpen() false.
			this.rowReader = new PersonRowMapper();
			this.setOpen( true );
		}
		catch ( SQLException e ) {
			throw( new DaException( "OPEN_FAILED", e )); //$NON-NLS-1$
		} finally {
			this.setBusy( false );
		}
		this.eventSender.fireOpened( "open(String)" ); //$NON-NLS-1$
	}

	/*
 	 * Method select
	 */
	public void select( final String where_value ) throws DaException { // UserConfig
		// Same query construction as open(), but the rows are fetched at once and finishSelect()
		// runs in finally, even when the query fails; failures are reported as SELECT_FAILED
		// instead of OPEN_FAILED.
		if ( !isLocal() && isRemote()) {
			invokeRemote( "select(String)", new Object[]{ where_value }); //$NON-NLS-1$
			return;
		}
		try {
			if ( getConnection() == null )
				throw( new DaException( "NO_CONNECT_EXIST" )); //$NON-NLS-1$
			if ( this.isOpen() )
				this.closeCursor();
			this.statement = getConnection().getJdbcConnection().prepareStatement( new StringBuffer().append( selectSql()).append( ( where_value == null ) ? "" : where_value ).toString() ); //$NON-NLS-1$
			this.bindParameters();
			// execute query
			this.resultSet = this.statement.executeQuery();
			this.rowReader = new PersonRowMapper();
			this.fetchRows();
		}
		catch ( SQLException e ) {
			throw( new DaException( "SELECT_FAILED", e )); //$NON-NLS-1$
		} finally {
			this.finishSelect();
			this.setBusy( false );
		}
		this.eventSender.fireSelected( "select(String)" ); //$NON-NLS-1$
	}

	/**
	 * Besides storing the connection in the base class, it is pushed into the current row, which
	 * therefore must already exist and be a PersonData.
	 */
	public void setConnection( final DbConnection my_connection ) {
		super.setConnection( my_connection );
		((PersonData)this.currentRow).setConnection( my_connection );
	}
	
	/**
	 * Method updateFetched.
	 **/
	public void updateFetched() throws DaException { // UserConfig
		// hand the call over to the command queue when called asynchronously
		if ( !isLocal() && isRemote()) {
			invokeRemote( "updateFetched()", null ); //$NON-NLS-1$
			return;
		}
		// Writes the changed columns of the fetched row back with a positioned UPDATE. Besides an
		// open cursor and a fetched row, the row must report modifications, otherwise
		// NO_CHANGES_MADE is thrown and nothing is prepared.
		PersonData row = getCurrentRow();
		try {
			// do conditions
			if ( !isOpen() )
				throw ( new DaException( "CURSOR_NOT_OPEN" )); //$NON-NLS-1$"CURSOR_NOT_OPEN"
			if ( !isRowFetched() )
				throw ( new DaException( "ROW_NOT_FETCHED" )); //$NON-NLS-1$//"ROW_NOT_FETCHED"
			if ( !row.isModified() )
				throw ( new DaException( "NO_CHANGES_MADE" )); //$NON-NLS-1$//"NO_CHANGES_MADE"                
			// generate sql and do the update
			if ( getConnection().quoteIdentifiers ) {
				// UpdateSqlBuilder.quote is a static field, so this quote string is shared by all
				// builder users; when quoteIdentifiers is false the field is left as it was.
				UpdateSqlBuilder.quote = getConnection().quoteString;
			}
			// The SET list is built from the same two flag arrays used below, and the cursor name
			// is appended directly to the builder's text, so the resulting statement updates only
			// the row the result set is positioned on.
			PreparedStatement statement = getConnection().getJdbcConnection().prepareStatement(PersonData.updateSql.buildPositionedUpdateSql(PersonData.getTablePrefix(), row.getKey().changedFlags, row.changedColumns) + this.resultSet.getCursorName());
			// i is the running parameter index: each changed column takes the next placeholder, so
			// the binding order below must match the column order of the generated SQL. If only
			// NAME and PANEL2 changed, NAME binds to 1 and PANEL2 to 2.
			int i = 0;
			// 普通字段，按顺序赋值
			if ( row.getKey().changedFlags[0] ) {
				if ( row.getName() == null )
					throw( new DaException( "COLUMN_NOT_NULLABLE", "name" )); //$NON-NLS-1$//'name'
				if ( row.getName().length() > 40 )
					throw( new DaException( "INVALID_LENGTH", "name" )); //$NON-NLS-1$//'name'
				statement.setObject( ++i, row.getName(), Types.CHAR);
			}

			if ( row.getKey().changedFlags[1] ) {
				if ( row.getFirstName() == null )
					throw( new DaException( "COLUMN_NOT_NULLABLE", "firstname" )); //$NON-NLS-1$//'firstname'
				if ( row.getFirstName().length() > 30 )
					throw( new DaException( "INVALID_LENGTH", "firstname" )); //$NON-NLS-1$//'firstname'
				statement.setObject( ++i, row.getFirstName(), Types.CHAR);
			}

			// Non-nullable columns reject null with COLUMN_NOT_NULLABLE and over-long text with
			// INVALID_LENGTH naming the column; a DEPCOD of "ABC" fails because its limit is 2
			// characters.
			if ( row.changedColumns[0] ) {
				if ( row.getDepCod() == null )
					throw( new DaException( "COLUMN_NOT_NULLABLE", "depcod" )); //$NON-NLS-1$//'depcod'
				if ( row.getDepCod().length() > 2 )
					throw( new DaException( "INVALID_LENGTH", "depcod" )); //$NON-NLS-1$//'depcod'
				statement.setObject( ++i, row.getDepCod(), Types.CHAR);
			}

			if ( row.changedColumns[1] ) {
				// set usercod
				if ( row.getUserCod() == null )
					throw( new DaException( "COLUMN_NOT_NULLABLE", "usercod" )); //$NON-NLS-1$//'usercod'
				if ( row.getUserCod().length() > 3 )
					throw( new DaException( "INVALID_LENGTH", "usercod" )); //$NON-NLS-1$//'usercod'
				statement.setObject( ++i, row.getUserCod(), Types.CHAR);
			}

			if ( row.changedColumns[2] ) {
				// set bcasekey
				if ( row.getBCaseKey() == null )
					throw( new DaException( "COLUMN_NOT_NULLABLE", "bcasekey" )); //$NON-NLS-1$//'bcasekey'
				if ( row.getBCaseKey().length() > 10 )
					throw( new DaException( "INVALID_LENGTH", "bcasekey" )); //$NON-NLS-1$//'bcasekey'
				statement.setObject( ++i, row.getBCaseKey(), Types.CHAR);
			}

			if ( row.changedColumns[3] ) {
				if ( row.getBCase1Key() == null )
					throw( new DaException( "COLUMN_NOT_NULLABLE", "bcase1key" )); //$NON-NLS-1$//'bcase1key'
				if ( row.getBCase1Key().length() > 10 )
					throw( new DaException( "INVALID_LENGTH", "bcase1key" )); //$NON-NLS-1$//'bcase1key'
				statement.setObject( ++i, row.getBCase1Key(), Types.CHAR);
			}

			if ( row.changedColumns[4] ) {
				// set trashkey
				if ( row.getTrashKey() == null )
					throw( new DaException( "COLUMN_NOT_NULLABLE", "trashkey" )); //$NON-NLS-1$//'trashkey'
				if ( row.getTrashKey().length() > 10 )
					throw( new DaException( "INVALID_LENGTH", "trashkey" )); //$NON-NLS-1$//'trashkey'
				statement.setObject( ++i, row.getTrashKey(), Types.CHAR);
			}

			if ( row.changedColumns[5] ) {
				// set homekey
				if ( row.getHomeKey() == null )
					throw( new DaException( "COLUMN_NOT_NULLABLE", "homekey" )); //$NON-NLS-1$//'homekey'
				if ( row.getHomeKey().length() > 10 )
					throw( new DaException( "INVALID_LENGTH", "homekey" )); //$NON-NLS-1$//'homekey'
				statement.setObject( ++i, row.getHomeKey(), Types.CHAR);
			}

			if ( row.changedColumns[6] ) {
				// set rmailkey
				if ( row.getRMailKey() == null )
					throw( new DaException( "COLUMN_NOT_NULLABLE", "rmailkey" )); //$NON-NLS-1$//'rmailkey'
				if ( row.getRMailKey().length() > 10 )
					throw( new DaException( "INVALID_LENGTH", "rmailkey" )); //$NON-NLS-1$//'rmailkey'
				statement.setObject( ++i, row.getRMailKey(), Types.CHAR);
			}

			if ( row.changedColumns[7] ) {
				// set smailkey
				if ( row.getSMailKey() == null )
					throw( new DaException( "COLUMN_NOT_NULLABLE", "smailkey" )); //$NON-NLS-1$//'smailkey'
				if ( row.getSMailKey().length() > 10 )
					throw( new DaException( "INVALID_LENGTH", "smailkey" )); //$NON-NLS-1$//'smailkey'
				statement.setObject( ++i, row.getSMailKey(), Types.CHAR);
			}

			if ( row.changedColumns[8] ) {
				// set logsmailkey
				if ( row.getLogSMailKey() == null )
					throw( new DaException( "COLUMN_NOT_NULLABLE", "logsmailkey" )); //$NON-NLS-1$//'logsmailkey'
				if ( row.getLogSMailKey().length() > 10 )
					throw( new DaException( "INVALID_LENGTH", "logsmailkey" )); //$NON-NLS-1$//'logsmailkey'
				statement.setObject( ++i, row.getLogSMailKey(), Types.CHAR);
			}

			// Nullable columns such as the panels bind an SQL NULL of the column's type instead of
			// throwing, and only non-null values get the length check.
			if ( row.changedColumns[9] ) {
				// set panel1
				if ( row.getPanel1() == null )
					statement.setNull( ++i, Types.CHAR);
				else {
					if ( row.getPanel1().length() > 10 )
						throw( new DaException( "INVALID_LENGTH", "panel1" )); //$NON-NLS-1$//'panel1'
					statement.setObject( ++i, row.getPanel1(), Types.CHAR);
				}
			}

			if ( row.changedColumns[10] ) {
				// set panel2
				if ( row.getPanel2() == null )
					statement.setNull( ++i, Types.CHAR); 
				else {
					if ( row.getPanel2().length() > 10 )
						throw( new DaException( "INVALID_LENGTH", "panel2" )); //$NON-NLS-1$//'panel2'
					statement.setObject( ++i, row.getPanel2(), Types.CHAR);
				}
			}

			if ( row.changedColumns[11] ) {
				// set panel3
				if ( row.getPanel3() == null )
					statement.setNull( ++i, Types.CHAR); 
				else {
					if ( row.getPanel3().length() > 10 )
						throw( new DaException( "INVALID_LENGTH", "panel3" )); //$NON-NLS-1$//'panel3'
					statement.setObject( ++i, row.getPanel3(), Types.CHAR);
				}
			}

			if ( row.changedColumns[12] ) {
				// set panel4
				if ( row.getPanel4() == null )
					statement.setNull( ++i, Types.CHAR); 
				else {
					if ( row.getPanel4().length() > 10 )
						throw( new DaException( "INVALID_LENGTH", "panel4" )); //$NON-NLS-1$//'panel4'
					statement.setObject( ++i, row.getPanel4(), Types.CHAR);
				}
			}

			if ( row.changedColumns[13] ) {
				// set panel5
				if ( row.getPanel5() == null )
					statement.setNull( ++i, Types.CHAR); 
				else {
					if ( row.getPanel5().length() > 10 )
						throw( new DaException( "INVALID_LENGTH", "panel5" )); //$NON-NLS-1$//'panel5'
					statement.setObject( ++i, row.getPanel5(), Types.CHAR);
				}
			}

			if ( row.changedColumns[14] ) {
				// set modest
				if ( row.getModest() == null )
					throw( new DaException( "COLUMN_NOT_NULLABLE", "modest" )); //$NON-NLS-1$//'modest'
				if ( row.getModest().length() > 1 )
					throw( new DaException( "INVALID_LENGTH", "modest" )); //$NON-NLS-1$//'modest'
				statement.setObject( ++i, row.getModest(), Types.CHAR);
			}

			if ( row.changedColumns[15] ) {
				// set cod
				if ( row.getCod() == null )
					throw( new DaException( "COLUMN_NOT_NULLABLE", "cod" )); //$NON-NLS-1$//'cod'
				if ( row.getCod().length() > 1 )
					throw( new DaException( "INVALID_LENGTH", "cod" )); //$NON-NLS-1$//'cod'
				statement.setObject( ++i, row.getCod(), Types.CHAR);
			}    
			// USERIGHT is bound as a long without null or range checks, since the getter's value
			// is passed straight to setLong.
			if ( row.changedColumns[16] )
				statement.setLong( ++i, row.getUseRight());    

			if ( row.changedColumns[17] ) {
				// set basedir
				if ( row.getBaseDir() == null )
					statement.setNull( ++i, Types.VARCHAR); 
				else {
					if ( row.getBaseDir().length() > 255 )
						throw( new DaException( "INVALID_LENGTH", "basedir" )); //$NON-NLS-1$//'basedir'
					statement.setObject( ++i, row.getBaseDir(), Types.VARCHAR);
				}
			}

			if ( row.changedColumns[18] ) {
				// set configname
				if ( row.getConfigName() == null )
					statement.setNull( ++i, Types.CHAR); 
				else {
					if ( row.getConfigName().length() > 20 )
						throw( new DaException( "INVALID_LENGTH", "configname" )); //$NON-NLS-1$//'configname'
					statement.setObject( ++i, row.getConfigName(), Types.CHAR);
				}
			}


			if ( row.changedColumns[19] ) {
				// set CKEY
				if ( row.getCKey() == null )
					throw( new DaException( "COLUMN_NOT_NULLABLE", "ckey" )); //$NON-NLS-1$//'ckey'
				if ( row.getCKey().length() > 50 )
					throw( new DaException( "INVALID_LENGTH", "ckey" )); //$NON-NLS-1$//'ckey'
				statement.setObject( ++i, row.getCKey(), Types.VARCHAR );
			}


			if ( row.changedColumns[20] ) {
				// set mailuserid
				if ( row.getMailUserId() == null )
					statement.setNull( ++i, Types.VARCHAR); 
				else {
					if ( row.getMailUserId().length() > 40 )
						throw( new DaException( "INVALID_LENGTH", "mailuserid" )); //$NON-NLS-1$//'mailuserid'
					statement.setObject( ++i, row.getMailUserId(), Types.VARCHAR);
				}
			}


			if ( row.changedColumns[21] ) {
				// set mailpsw
				if ( row.getMailPsw() == null )
					statement.setNull( ++i, Types.VARCHAR); 
				else {
					if ( row.getMailPsw().length() > 50 )
						throw( new DaException( "INVALID_LENGTH", "mailpsw" )); //$NON-NLS-1$//'mailpsw'
					statement.setObject( ++i, row.getMailPsw(), Types.VARCHAR);
				}
			}


			if ( row.changedColumns[22] ) {
				// set mailstorser
				if ( row.getMailStorSer() == null )
					statement.setNull( ++i, Types.VARCHAR); 
				else {
					if ( row.getMailStorSer().length() > 70 )
						throw( new DaException( "INVALID_LENGTH", "mailstorser" )); //$NON-NLS-1$//'mailstorser'
					statement.setObject( ++i, row.getMailStorSer(), Types.VARCHAR);
				}
			}

			if ( row.changedColumns[23] ) {
				// set mailtransser
				if ( row.getMailTransSer() == null )
					statement.setNull( ++i, Types.VARCHAR); 
				else {
					if ( row.getMailTransSer().length() > 70 )
						throw( new DaException( "INVALID_LENGTH", "mailtransser" )); //$NON-NLS-1$//'mailtransser'
					statement.setObject( ++i, row.getMailTransSer(), Types.VARCHAR);
				}
			}

			if ( row.changedColumns[24] ) {
				// set mailstorprot
				if ( row.getMailStorProt() == null )
					statement.setNull( ++i, Types.CHAR); 
				else {
					if ( row.getMailStorProt().length() > 10 )
						throw( new DaException( "INVALID_LENGTH", "mailstorprot" )); //$NON-NLS-1$//'mailstorprot'
					statement.setObject( ++i, row.getMailStorProt(), Types.CHAR);
				}
			}

			if ( row.changedColumns[25] ) {
				// set mailtransprot
				if ( row.getMailTransProt() == null )
					statement.setNull( ++i, Types.CHAR); 
				else {
					if ( row.getMailTransProt().length() > 10 )
						throw( new DaException( "INVALID_LENGTH", "mailtransprot" )); //$NON-NLS-1$//'mailtransprot'
					statement.setObject( ++i, row.getMailTransProt(), Types.CHAR);
				}
			}

			if ( row.changedColumns[26] ) {
				// set mailstorclas
				if ( row.getMailStorClas() == null )
					statement.setNull( ++i, Types.VARCHAR); 
				else {
					if ( row.getMailStorClas().length() > 70 )
						throw( new DaException( "INVALID_LENGTH", "mailstorclas" )); //$NON-NLS-1$//'mailstorclas'
					statement.setObject( ++i, row.getMailStorClas(), Types.VARCHAR);
				}
			}

			if ( row.changedColumns[27] ) {
				// set mailtransclas
				if ( row.getMailTransClas() == null )
					statement.setNull( ++i, Types.VARCHAR); 
				else {
					if ( row.getMailTransClas().length() > 70 )
						throw( new DaException( "INVALID_LENGTH", "mailtransclas" )); //$NON-NLS-1$//'mailtransclas'
					statement.setObject( ++i, row.getMailTransClas(), Types.VARCHAR);
				}
			}

			if ( row.changedColumns[28] ) {
				// set edition
				if ( row.getEdition() == null )
					statement.setNull( ++i, Types.CHAR); 
				else {
					if ( row.getEdition().length() > 10 )
						throw( new DaException( "INVALID_LENGTH", "edition" )); //$NON-NLS-1$//'edition'
					statement.setObject( ++i, row.getEdition(), Types.CHAR);
				}
			}

			if ( row.changedColumns[29] ) {
				// set release
				if ( row.getRelease() == null )
					throw( new DaException( "COLUMN_NOT_NULLABLE", "release" )); //$NON-NLS-1$//'release'
				if ( row.getRelease().length() > 1 )
					throw( new DaException( "INVALID_LENGTH", "release" )); //$NON-NLS-1$//'release'
				statement.setObject( ++i, row.getRelease(), Types.CHAR);
			}

			if ( row.changedColumns[30] ) {
				// set rfu
				if ( row.getRfu() == null )
					statement.setNull( ++i, Types.CHAR); 
				else {
					if ( row.getRfu().length() > 10 )
						throw( new DaException( "INVALID_LENGTH", "rfu" )); //$NON-NLS-1$//'rfu'
					statement.setObject( ++i, row.getRfu(), Types.CHAR);
				}
			}

			// The update reaches the database only after every changed column has passed its
			// check, so one invalid value prevents the whole row from being written.
			statement.executeUpdate();
			statement.close();
		}
		catch ( SQLException e ) {
			throw( new DaException( "ERROR_IN_METHOD", "updateFetched() ", e ));
		} 
		finally {
			this.setBusy( false );
		}
		// The modified flag is cleared only after a successful update, so a failed update leaves
		// the row's changes in place for another attempt.
		row.setModified( false );
		this.eventSender.fireUpdateFetched();
	}

}
