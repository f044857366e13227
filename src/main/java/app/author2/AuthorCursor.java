/*
 * Cursor over the AUTHOR table: open and select prepare a fixed SELECT with a caller-supplied
 * criterion appended, and AuthorRowReader fills an AuthorRecord from each result row.
 * deleteFetched and updateFetched act on the fetched row through positioned SQL using WHERE
 * CURRENT OF the result set's cursor name, so the cursor must be open and a row fetched first.
 * When the cursor is remote and not local, the public operations forward through invokeRemote
 * under a signature string that invokeMethod dispatches back. Each local operation clears the busy
 * state in a finally block and fires its event only on success.
 */
package app.author2;

import app.db.Row;
import app.db.UpdateSqlBuilder;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ItemEventSender;
import app.db.BaseCursor;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Curseur sur la table AUTHOR
 */
public class AuthorCursor extends BaseCursor {
  public AuthorCursor() {
    super ();
  }

  public AuthorCursor(app.db.DbConnection pConnection) {
    super (pConnection);
  }

  public void invokeMethod(String method, Object parameters[])
  throws Exception
  {
    // The strings must match exactly those passed to invokeRemote below; any other method name
    // goes to the base cursor.
    if (method.equals("deleteFetched()")) {
      this.deleteFetched();
    } else if (method.equals("updateFetched()")) {
      this.updateFetched();
    } else {
      super.invokeMethod(method,parameters);
    }
  }

  ItemEventSender getListener() {return this.eventSender;}

  protected final Row newRow() {
    Row row=this.instantiateRow();
    ((AuthorRecord)row).setConnection(this.getOwnConnection());
    return row;
  }

  protected void setBusy(boolean releaseConnection) {
    super.setBusy(releaseConnection);
  }  


/**
 * Supprime la ligne caurante du curseur
 * 
 */
  public void deleteFetched()
                         throws DaException {

    	// A remote, non-local cursor forwards the call and returns, so none of the checks below
    	// run on this side.
    	if ((!this.isLocal()) && (this.isRemote())) {
        this.invokeRemote("deleteFetched()",null);
  		  return;
  	  }

  	try {
  	  if (!this.isOpen()) throw new DaException("CURSOR_NOT_OPEN");
  	  if (!this.isRowFetched()) throw new DaException("ROW_NOT_FETCHED");

	  String cmd = "DELETE FROM "+AuthorRecord.getSchemaPrefix()+ "\"AUTHOR\"" + " WHERE CURRENT OF "+this.resultSet.getCursorName(); 
	  PreparedStatement stmt = this.getConnection().getJdbcConnection().prepareStatement(cmd);
	  // The inner finally closes the statement even when executeUpdate throws.
	  try {
	    stmt.executeUpdate();
	  } finally {
	    stmt.close();
	  }
  	} catch (SQLException sqle) {
  	      // Only SQLException is wrapped here; the state-check DaExceptions propagate unchanged,
  	      // and busy is cleared in both cases.
  	      throw new DaException("ERROR_IN_METHOD","deleteFetched() ",sqle);
  	     } finally {
  		this.setBusy(false);
  	}

    // After deletion no row counts as fetched, so a following updateFetched or deleteFetched fails
    // with ROW_NOT_FETCHED until the next fetch.
    this.setRowFetched(false);
    this.getCurrentRow().setModified(false);
    this.eventSender.fireDeleteFetched();
  }

/**
 * Renvoie une référence sur le bean de la ligne courante
 * 
 */
  public AuthorRecord getCurrentRow() 
                         {

    return((AuthorRecord)this.currentRow);

  }

  protected void notifyChange(String property, Object oldValue, Object newValue)
                         {

    super.notifyChange(property,oldValue,newValue);

  }

  public DbConnection getConnection() {
    // Resolution order is own connection, then the AuthorRecord default, then the global default;
    // the result can still be null, which open and select reject with NO_CONNECT_EXIST.
    if (this.getOwnConnection()!=null) return(this.getOwnConnection());

    if (AuthorRecord.getDefaultConnection()!=null) 
      return(AuthorRecord.getDefaultConnection());
  
    return(DbConnection.getDefault());
  }

/**
 * Renvoie l'instruction SELECT associée au curseur
 * 
 */
  public static String getSelectSql() 
                         {

     // The column order fixes the indexes 1 to 8 that AuthorRowReader reads. A criterion is
     // appended right after " T1 ", so it must begin with a clause such as WHERE or ORDER BY and
     // refer to columns through T1.
     return( 
       "SELECT " +
       "T1.\"ELEMKEY\",                    " +
       "T1.\"NAME\",                    " +
       "T1.\"FIRSTNAME\",                    " +
       "T1.\"TYP\",                    " +
       "T1.\"TITRE\",                    " +
       "T1.\"E_MAIL\",                    " +
       "T1.\"MAILDATE\",                    " +
       "T1.\"MAILKEY\"         "+
       "FROM "+AuthorRecord.getSchemaPrefix()+ "\"AUTHOR\"" +" T1 "  
      );

  }

/**
 * renvoie une représentation de l'objet Row
 * 
 */
  protected Row instantiateRow() 
                         {

      return new AuthorRecord();

  }

/**
 * Ouvre la requête associée au curseur
 * 
 */
  public void open(String pCritere)
                         throws DaException {

    	if ((!this.isLocal()) && (this.isRemote())) {
        this.invokeRemote("open(String)",new Object[] {
              pCritere,
        });
  		  return;
  	  }

  	try {
  	  if (this.getConnection() == null)
  		throw new DaException("NO_CONNECT_EXIST");

  	    // Reopening closes the previous statement and result set first, so only one query is
  	    // active per cursor.
  	    if (this.isOpen()) 
  	      this.closeCursor();

      /**
       * Préparer la requête SQL du curseur
       */
      if (pCritere == null)
  		pCritere = "";

      // A null criterion has become "", so the bare SELECT covers every row of the table.
      this.statement = this.getConnection().getJdbcConnection().prepareStatement(this.getSelectSql() + pCritere);
      this.bindParameters();
      this.resultSet = this.statement.executeQuery();
      this.rowReader = new AuthorRowReader();
      // open leaves the rows unread for later fetching; select instead reads them at once and
      // never marks the cursor open.
      this.setOpen(true);

  	} catch (SQLException sqle) {
	    //Exception dans "open()"
	    throw new DaException("OPEN_FAILED",sqle);
  	} finally {
      this.setBusy(false);
  	}

    this.eventSender.fireOpened("open(String)");
  }

/**
 * Execute la requête associée au curseur
 * 
 */
  public void select(String pCritere)
                         throws DaException {

    	if ((!this.isLocal()) && (this.isRemote())) {
        this.invokeRemote("select(String)",new Object[] {
              pCritere,
        });
  		  return;
  	  }

  	try {
  	  if (this.getConnection() == null)
  		throw new DaException("NO_CONNECT_EXIST");

  	      if (this.isOpen()) 
  		this.closeCursor();

          /**
           * Préparer la requête SQL du curseur
           */
          if (pCritere == null)
          	pCritere="";

          this.statement = this.getConnection().getJdbcConnection().prepareStatement(this.getSelectSql() + pCritere);
          this.bindParameters();
          this.resultSet = this.statement.executeQuery();
          this.rowReader = new AuthorRowReader();

          // fetchRows reads every result row; finishSelect in the finally block runs even when the
          // query or the fetch fails.
          this.fetchRows();

  	} catch (SQLException sqle) {
	    //Exception dans "select() du Cursor"
	    throw new DaException("SELECT_FAILED",sqle);
  	} finally {
          this.finishSelect();
          this.setBusy(false);
  	}

    this.eventSender.fireSelected("select(String)");
  }

  public void setConnection(DbConnection connection)
                         {

    // The current row is cast and used directly, so one must exist when the connection is changed.
    super.setConnection(connection);
    ((AuthorRecord)this.currentRow).setConnection(connection);

  }

/**
 * Met à jour la ligne en cours du curseur
 * 
 */
  public void updateFetched()
                         throws DaException {

    	if ((!this.isLocal()) && (this.isRemote())) {
        this.invokeRemote("updateFetched()",null);
  		  return;
  	  }

    AuthorRecord author = this.getCurrentRow();

  	try {
  	  if (!this.isOpen()) throw new DaException("CURSOR_NOT_OPEN");
  	  if (!this.isRowFetched()) throw new DaException("ROW_NOT_FETCHED");
  	  // The checks run in this order; a row with no changes is rejected instead of sending an
  	  // UPDATE with nothing to set.
  	  if (!author.isModified()) throw new DaException("NO_CHANGES_MADE");


    // The quote string is stored in a static field of UpdateSqlBuilder, so it stays in effect for
    // later builds as well.
    if ( getConnection().quoteIdentifiers )
    	UpdateSqlBuilder.quote=getConnection().quoteString;

	  // The SET list is built from two flag arrays: the key flags in getData().changed (elemkey,
	  // name, firstname, typ) and the optional flags in author.changed (titre, e_mail, mailDate,
	  // mailKey). The bindings below must follow that same order.
	  String cmd = AuthorRecord.tableSchema.buildPositionedUpdateSql (AuthorRecord.getSchemaPrefix(),author.getData().changed,author.changed) + 
	                                               this.resultSet.getCursorName(); 

	  PreparedStatement stmt = this.getConnection().getJdbcConnection().prepareStatement(cmd);
	  // col advances only for changed columns; if only name and e_mail changed, name binds at 1
	  // and e_mail at 2.
	  int col=1;

      /**
       * Si la colonne a été modifiée alors elle doit être positionnée dans la PreparedStatement
       */

	if (author.getData().changed[0]) {

	  // elemkey
	  if (author.getElemkey()== null)    
	              throw new DaException("COLUMN_NOT_NULLABLE","elemkey");
	  else if (author.getElemkey().length()>10)
			       throw new DaException("INVALID_LENGTH","elemkey");
	  else {
	    // Key columns reject null with COLUMN_NOT_NULLABLE and enforce maximum lengths of 10, 40,
	    // 30 and 1 characters.
	    stmt.setObject(col++,author.getElemkey(), java.sql.Types.CHAR);
	  }

	}

	if (author.getData().changed[1]) {

	  // name
	  if (author.getName()== null)    
	              throw new DaException("COLUMN_NOT_NULLABLE","name");
	  else if (author.getName().length()>40)
			       throw new DaException("INVALID_LENGTH","name");
	  else {
	    stmt.setObject(col++,author.getName(), java.sql.Types.VARCHAR);
	  }

	}

	if (author.getData().changed[2]) {

	  // firstname
	  if (author.getFirstname()== null)    
	              throw new DaException("COLUMN_NOT_NULLABLE","firstname");
	  else if (author.getFirstname().length()>30)
			       throw new DaException("INVALID_LENGTH","firstname");
	  else {
	    stmt.setObject(col++,author.getFirstname(), java.sql.Types.VARCHAR);
	  }

	}

	if (author.getData().changed[3]) {

	  // typ
	  if (author.getTyp()== null)    
	              throw new DaException("COLUMN_NOT_NULLABLE","typ");
	  else if (author.getTyp().length()>1)
			       throw new DaException("INVALID_LENGTH","typ");
	  else {
	    stmt.setObject(col++,author.getTyp(), java.sql.Types.CHAR);
	  }

	}

      /**
       * Si la colonne optionnelle a été modifiée alors elle doit être positionnée dans la PreparedStatement
       */

	if (author.changed[0]) {

	  // titre
	  if (author.getTitre() == null)
              stmt.setNull (col++, java.sql.Types.VARCHAR);
	  else if (author.getTitre().length()>40)
			       throw new DaException("INVALID_LENGTH","titre");
	  else {
	    stmt.setObject(col++,author.getTitre(), java.sql.Types.VARCHAR);
	  }

	}

	if (author.changed[1]) {

	  // e_mail
	  if (author.getEMail() == null)
              stmt.setNull (col++, java.sql.Types.VARCHAR);
	  else if (author.getEMail().length()>70)
			       throw new DaException("INVALID_LENGTH","e_mail");
	  else {
	    stmt.setObject(col++,author.getEMail(), java.sql.Types.VARCHAR);
	  }

	}

	if (author.changed[2]) {

	  // mailDate
	  if (author.getMailDate() == null)
              stmt.setNull (col++, java.sql.Types.DATE);
	  else {
	    stmt.setDate(col++,author.getMailDate());
	  }

	}

	if (author.changed[3]) {

	  // mailKey
	  if (author.getMailKey() == null)
              stmt.setNull (col++, java.sql.Types.CHAR);
	  else if (author.getMailKey().length()>10)
			       throw new DaException("INVALID_LENGTH","mailkey");
	  else {
	    stmt.setObject(col++,author.getMailKey(), java.sql.Types.CHAR);
	  }

	}

	  stmt.executeUpdate();
	  stmt.close();
  	} catch (SQLException sqle) {
  	    throw new DaException("ERROR_IN_METHOD","updateFetched() ",sqle);
  	} finally  {
  	    this.setBusy(false);
  	}

    // The modified state is cleared only after success; on failure the row stays marked modified
    // and can be sent again.
    author.setModified(false);
    this.eventSender.fireUpdateFetched();
  }

}
