/*
 * Provides a JDBC cursor over the SOLDEREX table that can open, select, delete the fetched row in
 * place and update the fetched row in place. Every public operation first tests isLocal and
 * isRemote. When a call is forwarded through invokeRemote, the method returns at once and fires no
 * event here. Locally, open and select build a query from selectClause plus the caller's text,
 * store statement and resultSet in the base class fields, and install a SolderexRowReader that
 * reads the same column order. deleteFetched and updateFetched need the cursor open and a row
 * fetched, act on the result set's position by cursor name, clear busy in finally, and then fire
 * an eventSender event.
 */
package db.solderex;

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
 * Cursor over the SOLDEREX table whose rows are AuthorData; each public operation either forwards to
 * listeners or runs locally, then fires a eventSender event.
 */
public class SolderexCursor extends app.db.BaseCursor  {
	public SolderexCursor() {}
	public SolderexCursor(DbConnection con) {
		super(con);
	}

	// Invokes a cursor method by its signature string
	public void invokeMethod(String method, Object[] args) throws Exception {
		// Only the two no-argument signatures are handled here, and args is ignored for them. Any
		// other string, including "open(String)" and "select(String)", goes to the base class. The
		// match is exact, parentheses included.
		if (method.equals("deleteFetched()"))
			deleteFetched();
		else if (method.equals("updateFetched()"))
			updateFetched();
		else
			super.invokeMethod(method, args);
	}


  // Returns the underlying eventSender
	ItemEventSender getNotifier() {
		return eventSender;
	}



	/**
	 * Being final, this always builds the row through createRow and binds it to the cursor's own
	 * connection, not to the one getConnection would resolve.
	 */
	protected final Row newRow()
	{
		// The currentRow is bound to this cursor's own connection field, which may be null at this point.
		Row currentRow = createRow();
		((AuthorData)currentRow).setConnection(getOwnConnection());
		return currentRow;
	}


	protected void setBusy(boolean busy) {
		super.setBusy(busy);
	}


	public void deleteFetched() throws DaException {
	  // Both conditions must hold to forward; a cursor that is local, or not remote, runs the
	  // delete on its own connection.
	  if (!isLocal() && isRemote()){
	     invokeRemote("deleteFetched()", null);
       return;
    }
		try {
			// These checks throw before any SQL runs. The finally still calls setBusy(false), and
			// no event is fired.
			if (!isOpen())
				throw new DaException("CURSOR_NOT_OPEN");
			if (!isRowFetched())
				throw new DaException("ROW_NOT_FETCHED");
			// Positioned delete: it removes the currentRow under the result set's cursor, so the result
			// set must still sit on the fetched currentRow.
			PreparedStatement ps = getConnection().getJdbcConnection().prepareStatement(
					"DELETE FROM "
				+AuthorData.getSchema()+"SOLDEREX WHERE CURRENT OF "
				+resultSet.getCursorName());
			try {
				ps.executeUpdate();
			} finally {
				ps.close();
			}
		} catch(SQLException sql) {
			// Only SQLException is wrapped here; a DaException from the checks above passes
			// through unchanged.
			throw new DaException("ERROR_IN_METHOD", "deleteFetched() ",sql);
		} finally {
			  setBusy(false);
		}
		// Reached only after a successful delete. Clearing the fetched flag means a second
		// deleteFetched or updateFetched at the same position throws ROW_NOT_FETCHED.
		setRowFetched(false);
		getRow().setModified(false);

		// Notify the listeners
		eventSender.fireDeleteFetched();
	}
	
/**
 * The cast holds because createRow only produces AuthorData.
 */
public AuthorData getRow()
	{
		return (AuthorData)currentRow;
	}
	


  protected void notifyChange(String method,
             Object malformedInput,
             Object details)
  {
         super.notifyChange( method, malformedInput, details);
   }

 
 
	/**
	 * Resolution order is the cursor's own connection, then AuthorData's shared connection, then
	 * the default. For example, with no own connection but a shared one set, the shared one wins
	 * even if a default exists. open and select test for null only after all three have been
	 * tried.
	 */
	public DbConnection getConnection() {
		if (getOwnConnection() != null)
			return getOwnConnection();
		if (AuthorData.getSharedConnection() != null)
			return AuthorData.getSharedConnection();
		return DbConnection.getDefault();
  }
  
 /**
  * The text ends with the alias T1 and a trailing space, so the where text appended by open and
  * select must start a new clause such as WHERE or ORDER BY, and it can refer to T1.
  */
 public static String selectClause() {
    // Column order here fixes the positions SolderexRowReader reads (1 to 25); adding, removing or
    // moving a column means changing both.
    return    "SELECT T1.ELEMKEY,"
    + "                    T1.PAREKEY,"
    + "                    T1.CHILNB,"
    + "                    T1.SALLEKEY,"
    + "                    T1.ARMKEY,"
    + "                    T1.DOSKEY,"
    + "                    T1.CLASKEY,"
    + "                    T1.INTERKEY1,"
    + "                    T1.INTERKEY2,"
    + "                    T1.INTERKEY3,"
    + "                    T1.INTERKEY4,"
    + "                    T1.INTERKEY5,"
    + "                    T1.INTERKEY6,"
    + "                    T1.INTERKEY7,"
    + "                    T1.INTERKEY8,"
    + "                    T1.FOLDKEY,"
    + "                    T1.CREATION,"
    + "                    T1.MODIF,"
    + "                    T1.LASTACC,"
    + "                    T1.TLASTACC,"
    + "                    T1.DUPCOP,"
    + "                    T1.TDUPCOP,"
    + "                    T1.TMODIF,"
    + "                    T1.ETAT,"
    + "                    T1.PROTACC"
    + "         FROM "+ AuthorData.getSchema() + "SOLDEREX T1 ";
  }  
   
  
  /**
   * Called by newRow; returning any other Row type would break the casts in newRow, getRow,
   * setConnection and updateFetched.
   */
  protected Row createRow()
  {
    return new AuthorData();
  }
  
  


  public void open(String where) throws DaException {
    if (!isLocal() && isRemote()){
       invokeRemote("open(String)", new Object[]{where});
       return;
    }

  	try {
			if (getConnection() == null)
				throw new DaException("NO_CONNECT_EXIST");
  		// An already open cursor is closed first, so the same cursor object can be reopened with a
  		// fresh statement and result set.
  		if ( isOpen() )
  			closeCursor();
  		// A null where selects every row of the table.
  		if ( where == null) where = "";
  		statement = getConnection().getJdbcConnection().prepareStatement(selectClause() + where);
  		// Parameters are bound after preparing and before executing, so placeholders in where can
  		// be filled by bindParameters.
  		bindParameters();
  		resultSet = statement.executeQuery();
  		rowReader = new SolderexRowReader();
       // setOpen(true) runs only if the query succeeded. On SQLException the cursor stays not
       // open, OPEN_FAILED is thrown, and no opened event fires.
       setOpen( true);
  	} catch (SQLException sql) {
  		throw new DaException("OPEN_FAILED",sql);
  	} finally {
 			setBusy(false);
  	}
  	eventSender.fireOpened("open(String)");
  } // open




/**
 * Same query steps as open, but marks the cursor selected instead of open; finishSelect runs in
 * finally whether the query succeeds or fails.
 */
public void select(String where)
  throws DaException
  {
   if (!isLocal() && isRemote()){
      invokeRemote("select(String)", new Object[]{where});
      return;
    }
    try{
    	if (getConnection() == null)
				throw new DaException("NO_CONNECT_EXIST");
		if (isOpen())
			closeCursor();
		if (where == null)
			where = "";
		statement = getConnection().getJdbcConnection().prepareStatement(
				selectClause() + where);
		bindParameters();
		resultSet = statement.executeQuery();
		rowReader = new SolderexRowReader();
  			// Unlike open, rows are fetched right away, and setOpen is never called on this path.
  			fetchRows();
  	}catch (SQLException sql) {
  		throw new DaException("SELECT_FAILED",sql);
  	} finally {
  		finishSelect();
  		setBusy(false);
  	}
    // Fired only when the query and the fetch did not throw.
    eventSender.fireSelected("select(String)");
  }


	/**
	 * The current currentRow follows the cursor onto the new connection.
	 */
	public void setConnection(DbConnection con) {
		// The base class takes the connection first; then the current row, which newRow bound to
		// the previous own connection, is rebound to the same new one.
		super.setConnection(con);
		((AuthorData)currentRow).setConnection(con);
    }

	public void updateFetched() throws app.db.DaException {
    if (!isLocal() && isRemote()){
      invokeRemote("updateFetched()", null);
      return;
    }
    AuthorData r = getRow();

    try {
      if (!isOpen())
        throw new DaException("CURSOR_NOT_OPEN");
      if (!isRowFetched())
        throw new DaException("ROW_NOT_FETCHED");
      // A fetched row with no changes throws NO_CHANGES_MADE instead of running an empty update.
      if (!r.isModified())
        throw new DaException("NO_CHANGES_MADE");
    	// UpdateSqlBuilder.quote is a static field, so the quote string set here stays in effect
    	// for later builds on any cursor. When quoting is off, the field is left as it was.
    	if (getConnection().quoteIdentifiers)
				UpdateSqlBuilder.quote = getConnection().quoteString;
      // The key's single flag and the 24 column flags are passed to the builder, and the same
      // flags drive the binding below.
      String sql = AuthorData.sqlBuilder.buildPositionedUpdateSql(
                      AuthorData.getSchema(),
                      r.getKey().keyModified,
                      r.columnModified);
      // The cursor name is appended straight after the built text, which ties the update to the
      // row under resultSet.
      sql += resultSet.getCursorName();

      PreparedStatement ppst = getConnection().getJdbcConnection().prepareStatement(sql);
      // k is the next placeholder index and advances only for a modified column, in the order the
      // flags are tested. For example, if only elemkey and chilnb are modified, elemkey binds to 1
      // and chilnb to 2.
      int k = 1;
      // The key column elemkey is flagged in the key's own array, not in columnModified. It may
      // not be null and must be at most 10 characters.
      if ((r.getKey().keyModified)[0])
        if (r.getElemkey() == null)
          throw new DaException ("COLUMN_NOT_NULLABLE","elemkey");
        else
          if (r.getElemkey().length() > 10)
            throw new DaException ("INVALID_LENGTH","elemkey");
          else
            ppst.setObject(k++, r.getElemkey(),Types.CHAR);

      // columnModified is indexed from parekey, so index 0 is parekey and index 23 is protacc. A
      // nullable CHAR column binds SQL NULL when empty, and a value longer than 10 characters
      // throws INVALID_LENGTH before anything executes.
      if (r.columnModified[0])
        if (r.getParekey() == null)
           ppst.setNull(k++, Types.CHAR);
        else
          if (r.getParekey().length() > 10)
            throw new DaException ("INVALID_LENGTH","parekey");
          else
            ppst.setObject(k++, r.getParekey(),Types.CHAR);

      // chilnb has no length check; a null value binds an INTEGER NULL.
      if (r.columnModified[1])
        if (r.getChilnb() == null)
           ppst.setNull(k++, Types.INTEGER);
        else
            ppst.setObject(k++, r.getChilnb(),Types.INTEGER);

      if (r.columnModified[2])
        if (r.getSallekey() == null)
           ppst.setNull(k++, Types.CHAR);
        else
          if (r.getSallekey().length() > 10)
            throw new DaException ("INVALID_LENGTH","sallekey");
          else
            ppst.setObject(k++, r.getSallekey(),Types.CHAR);

      if (r.columnModified[3])
        if (r.getArmkey() == null)
           ppst.setNull(k++, Types.CHAR);
        else
          if (r.getArmkey().length() > 10)
            throw new DaException ("INVALID_LENGTH","armkey");
          else
            ppst.setObject(k++, r.getArmkey(),Types.CHAR);

      if (r.columnModified[4])
        if (r.getDoskey() == null)
           ppst.setNull(k++, Types.CHAR);
        else
          if (r.getDoskey().length() > 10)
            throw new DaException ("INVALID_LENGTH","doskey");
          else
            ppst.setObject(k++, r.getDoskey(),Types.CHAR);

      if (r.columnModified[5])
        if (r.getClaskey() == null)
           ppst.setNull(k++, Types.CHAR);
        else
          if (r.getClaskey().length() > 10)
            throw new DaException ("INVALID_LENGTH","claskey");
          else
            ppst.setObject(k++, r.getClaskey(),Types.CHAR);

      if (r.columnModified[6])
        if (r.getInterkey1() == null)
           ppst.setNull(k++, Types.CHAR);
        else
          if (r.getInterkey1().length() > 10)
            throw new DaException ("INVALID_LENGTH","interkey1");
          else
            ppst.setObject(k++, r.getInterkey1(),Types.CHAR);

      if (r.columnModified[7])
        if (r.getInterkey2() == null)
           ppst.setNull(k++, Types.CHAR);
        else
          if (r.getInterkey2().length() > 10)
            throw new DaException ("INVALID_LENGTH","interkey2");
          else
            ppst.setObject(k++, r.getInterkey2(),Types.CHAR);

      if (r.columnModified[8])
        if (r.getInterkey3() == null)
           ppst.setNull(k++, Types.CHAR);
        else
          if (r.getInterkey3().length() > 10)
            throw new DaException ("INVALID_LENGTH","interkey3");
          else
            ppst.setObject(k++, r.getInterkey3(),Types.CHAR);

      if (r.columnModified[9])
        if (r.getInterkey4() == null)
           ppst.setNull(k++, Types.CHAR);
        else
          if (r.getInterkey4().length() > 10)
            throw new DaException ("INVALID_LENGTH","interkey4");
          else
            ppst.setObject(k++, r.getInterkey4(),Types.CHAR);

      if (r.columnModified[10])
        if (r.getInterkey5() == null)
           ppst.setNull(k++, Types.CHAR);
        else
          if (r.getInterkey5().length() > 10)
            throw new DaException ("INVALID_LENGTH","interkey5");
          else
            ppst.setObject(k++, r.getInterkey5(),Types.CHAR);

      if (r.columnModified[11])
        if (r.getInterkey6() == null)
           ppst.setNull(k++, Types.CHAR);
        else
          if (r.getInterkey6().length() > 10)
            throw new DaException ("INVALID_LENGTH","interkey6");
          else
            ppst.setObject(k++, r.getInterkey6(),Types.CHAR);

      if (r.columnModified[12])
        if (r.getInterkey7() == null)
           ppst.setNull(k++, Types.CHAR);
        else
          if (r.getInterkey7().length() > 10)
            throw new DaException ("INVALID_LENGTH","interkey7");
          else
            ppst.setObject(k++, r.getInterkey7(),Types.CHAR);

      if (r.columnModified[13])
        if (r.getInterkey8() == null)
           ppst.setNull(k++, Types.CHAR);
        else
          if (r.getInterkey8().length() > 10)
            throw new DaException ("INVALID_LENGTH","interkey8");
          else
            ppst.setObject(k++, r.getInterkey8(),Types.CHAR);

      if (r.columnModified[14])
        if (r.getFoldkey() == null)
           ppst.setNull(k++, Types.CHAR);
        else
          if (r.getFoldkey().length() > 10)
            throw new DaException ("INVALID_LENGTH","foldkey");
          else
            ppst.setObject(k++, r.getFoldkey(),Types.CHAR);

      // From here on, the date and time columns are not nullable, and a null throws
      // COLUMN_NOT_NULLABLE. Date columns bind with setDate and time columns with setTime.
      if (r.columnModified[15])
        if (r.getCreation() == null)
          throw new DaException ("COLUMN_NOT_NULLABLE","creation");
        else
          ppst.setDate(k++, r.getCreation());

      if (r.columnModified[16])
        if (r.getModif() == null)
          throw new DaException ("COLUMN_NOT_NULLABLE","modif");
        else
          ppst.setDate(k++, r.getModif());

      if (r.columnModified[17])
        if (r.getLastacc() == null)
          throw new DaException ("COLUMN_NOT_NULLABLE","lastacc");
        else
          ppst.setDate(k++, r.getLastacc());

      if (r.columnModified[18])
        if (r.getTlastacc() == null)
          throw new DaException ("COLUMN_NOT_NULLABLE","tlastacc");
        else
          ppst.setTime(k++, r.getTlastacc());

      if (r.columnModified[19])
        if (r.getDupcop() == null)
          throw new DaException ("COLUMN_NOT_NULLABLE","dupcop");
        else
          ppst.setDate(k++, r.getDupcop());

      if (r.columnModified[20])
        if (r.getTdupcop() == null)
          throw new DaException ("COLUMN_NOT_NULLABLE","tdupcop");
        else
          ppst.setTime(k++, r.getTdupcop());

      if (r.columnModified[21])
        if (r.getTmodif() == null)
          throw new DaException ("COLUMN_NOT_NULLABLE","tmodif");
        else
          ppst.setTime(k++, r.getTmodif());

      // etat is required and limited to one character; protacc below allows null but has the same
      // one-character limit.
      if (r.columnModified[22])
        if (r.getEtat() == null)
          throw new DaException ("COLUMN_NOT_NULLABLE","etat");
        else
          if (r.getEtat().length() > 1)
            throw new DaException ("INVALID_LENGTH","etat");
          else
            ppst.setObject(k++, r.getEtat(),Types.CHAR);

      if (r.columnModified[23])
        if (r.getProtacc() == null)
           ppst.setNull(k++, Types.CHAR);
        else
          if (r.getProtacc().length() > 1)
            throw new DaException ("INVALID_LENGTH","protacc");
          else
            ppst.setObject(k++, r.getProtacc(),Types.CHAR);

      ppst.executeUpdate();
      // Any exception above skips this closeCursor, so the statement is only closed after a successful
      // update.
      ppst.close();
    } catch (SQLException sql) {
        throw new DaException("ERROR_IN_METHOD", "updateFetched() ",sql);
    } finally {
        setBusy(false);
    }
    // Reached only after a successful update. On any exception this setModified(false) is skipped,
    // so the row keeps its modified state.
    r.setModified(false);
    // Notify the listeners
    eventSender.fireUpdateFetched();
 }

}
