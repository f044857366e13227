package app.access6;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import app.dao.RowAccessor;
import app.dao.TableAdapter;

/**
 * A form for inserting accesright into the database.
 */
public class AccessRightForm
extends TableAdapter
implements RowAccessor {


   /**
    * All getters and setters delegate to this row. The constructor taking a row keeps that
    * reference, so changes made through the form show in the cursor that supplied it.
    */
   private AccessRight currentRow;


	/**
    * The constructor. 
    * When constructing this form directly, this signature should be used as default.
    */
   public AccessRightForm() {
      // whenever the generic signature is used, create a default object
      currentRow = new AccessRight();

      // set the default table prefix for this form/user
      AccessRight.setTablePrefix( 
         AppContext.instance.getSchemaPrefix() );
      // initialize the date and time fields with default values
      java.util.Date today = new java.util.Date(0);
      // Both fields start from time value 0, so lastacc and tlastacc are never null. updateFetched
      // rejects a null in either.
      setDueDate( new java.sql.Date(today.getTime()) );
      setDueTime( new java.sql.Time(today.getTime()) );
   }
	

	/**
    * The constructor. 
    * Receives a reference to the current row from some external source,
    * for example the current row of a cursor:
    * <PRE>
    *    AccessRightCursor c;
    *    c.open("...");
    *    AccessRightForm accessrightFrm = new AccessRightForm( c.getCurrentRow() );
    * </PRE>
    */
   public AccessRightForm(AccessRight obj) {
      // This constructor sets neither the table prefix nor the date and time defaults; the row is
      // used as it comes.
      currentRow = obj;
   }
	

	/**
    * The constructor. 
    * When constructing this form directly, but wanting to setup its data object, 
    * this signature should be selected. 
    * A key object must be supplied by which the data object will be retrieved 
    * from the database.
    * Care should be taken to supply key attributes that are sufficient to 
    * identify a unique row in the table.
    * The connection object passed as parameter is associated with the data object.
    *
    * @param key     the primary key of  the database row to be used for data 
    *                manipulation (AKA "id key", or "DataId").
    * @param newConnex the database connection to be associated with the data object.
    */
   public AccessRightForm(AccessRightKey key, DbConnection newConnex) {
      currentRow = new AccessRight(key, newConnex);

      // set the default table prefix for this form/user
      AccessRight.setTablePrefix( 
         AppContext.instance.getSchemaPrefix() );
      // initialize the date and time fields with default values
      java.util.Date today = new java.util.Date(0);
      setDueDate( new java.sql.Date(today.getTime()) );
      setDueTime( new java.sql.Time(today.getTime()) );
   }

	
	/**
    * This is the most flexible constructor form.
    * The connection object passed as parameter is associated with the data object.
    * A table prefix string passed as paramater is used as common qualifier for all
    * related form operations. When not available the system's prefix is used instead.
    *
    * @param newConnex the database connection to be associated with the data object.
    * @param newPrefix the table prefix, or null for the system's prefix.
    */
   public AccessRightForm(DbConnection newConnex, String newPrefix) {
      // The prefix is set on the AccessRight class, not on this form. It applies to every
      // AccessRight object and cursor until another constructor sets it again.
      currentRow = new AccessRight(newConnex);

      // set the default table prefix
      if (newPrefix == null)
         AccessRight.setTablePrefix(
          AppContext.instance.getSchemaPrefix() );
      else
         AccessRight.setTablePrefix(newPrefix);

      // initialize the date and time fields with default values
      java.util.Date today = new java.util.Date(0);
      setDueDate( new java.sql.Date(today.getTime()) );
      setDueTime( new java.sql.Time(today.getTime()) );
   }
	
	
	/**
    * The constructor. 
    * When constructing this form directly, but wanting to setup its data object, 
    * this form should be selected. 
    * A key object must be supplied by which the data object will be retrieved 
    * from the database.
    * Care should be taken to supply key attributes that are sufficient to 
    * identify a unique row in the table.
    *
    * @param key the primary key of  the database row to be used for data 
    *            manipulation (AKA "id key", or "DataId").
    */
   public AccessRightForm(AccessRightKey key) {
      currentRow = new AccessRight(key);

      // set the default table prefix for this form/user
      AccessRight.setTablePrefix( 
         AppContext.instance.getSchemaPrefix() );
      // initialize the date and time fields with default values
      java.util.Date today = new java.util.Date(0);
      setDueDate( new java.sql.Date(today.getTime()) );
      setDueTime( new java.sql.Time(today.getTime()) );
   }
	
	
	/**
    * Returns the current cod value of the corresponding data object.
    */
   public String getOwner() { 
      // Property names do not follow column names: owner is cod, note is elemkey, title is
      // firstname, code is name, label is typ.
      return currentRow.getCod(); 
   }
	
	
	/**
    * Returns the current elemkey value of the corresponding data object.
    */
   public String getNote() { 
      return currentRow.getElemkey(); 
   }
	
	
	/**
    * Returns the current firstname value of the corresponding data object.
    */
   public String getTitle() { 
      return currentRow.getFirstname(); 
   }
	
	
	/**
    * Returns the current name value of the corresponding data object.
    */
   public String getCode() { 
      return currentRow.getName(); 
   }
	
	
	/**
    * Returns the current typ value of the corresponding data object.
    */
   public String getLabel() { 
      return currentRow.getTyp(); 
   }
	
	
	/**
    * Transfers the new value to the cod field of the data object.
    *
    * @param val The new value for this field
    */
   public void setOwner(String val) {
      currentRow.setCod(val);
   }
	
	
	/**
    * Transfers the new value to the elemkey field of the data object.
    *
    * @param val The new value for this field
    */
   public void setNote(String val) {
      currentRow.setElemkey(val);
   }
	
	
	/**
    * Transfers the new value to the firstname field of the data object.
    *
    * @param val The new value for this field
    */
   public void setTitle(String val) {
      currentRow.setFirstname(val);
   }
	
	
	/**
    * Transfers the new value to the name field of the data object.
    *
    * @param val The new value for this field
    */
   public void setCode(String val) {
      currentRow.setName(val);
   }
	
	
	/**
    * Transfers the new value to the typ field of the data object.
    *
    * @param val The new value for this field
    */
   public void setLabel(String val) {
      currentRow.setTyp(val);
   }
	
	
	/**
    * Calls add() on the data object.
    *
    * @throws DatabaseException
    *             when the data object's operation fails.
    */
   public void update() throws DatabaseException {
      try {
         currentRow.add();
      } catch (DaException e) {
         throw new DatabaseException(e);
      }
   }
	

	/**
    * Calls update() on the data object.
    *
    * @throws DatabaseException
    *             when the data object's operation fails.
    */
   public void delete() throws DatabaseException {

      try {
         currentRow.update();
      } catch (DaException e) {
         throw new DatabaseException(e);
      }
   }
	

	/**
    * Calls retrieve() on the data object.
    *
    * @throws DatabaseException
    *             when the data object's operation fails.
    */
   public void refresh() throws DatabaseException {
      try {
         currentRow.retrieve();
      } catch (DaException e) {
         throw new DatabaseException(e);
      }
   }
	

	/**
    * Calls delete() on the data object.
    *
    * @throws DatabaseException
    *             when the data object's operation fails.
    */
   public void insert() throws DatabaseException {
      try {
         currentRow.delete();
      } catch (DaException e) {
         throw new DatabaseException(e);
      }
   }
	

	/**
    * Returns a session object for the connection of the data object.
    *
    * @return the session
    */
   public DbSession getSession() {
      // A new session object wrapping the row's connection is built on every call.
      return new DbSession(currentRow.getConnection());
   }
	

	/**
    * Makes the connection of the given session the default connection
    * of the data objects.
    *
    * @param session the session
    */
   public void setSession(DbSession session) {
      // This changes the class-wide default. It affects every AccessRight object and cursor
      // without a connection of its own, not only this form's row.
      AccessRight.setDefaultConnection(session.getConnection());
   }

	/**
    * Sets the field with the same name to the supplied value.
    * A wrapper method for getting the object type right.
    */
   public void setDueTime(java.sql.Time val) {
      // Only the millisecond value is carried over. A null val throws before the row is changed.
      java.sql.Timestamp t = new java.sql.Timestamp(val.getTime());
      currentRow.setTlastacc(t);
   }

	/**
    * Returns the field with the same name typecast as supplied by
    * the data object.
    */
   public java.sql.Time getDueTime() {
      // Requires tlastacc to be set; a null value throws NullPointerException here.
      java.util.Date t = currentRow.getTlastacc();
      return new java.sql.Time(t.getTime());
   }


	/**
    * Sets the field with the same name to the supplied value.
    * A wrapper method for getting the object type right.
    */
   public void setDueDate(java.sql.Date val) {
      java.sql.Timestamp t = new java.sql.Timestamp(val.getTime());
      currentRow.setLastacc(t);
   }

	/**
    * Returns the field with the same name typecast as supplied by
    * the data object.
    */
   public java.sql.Date getDueDate() {
      // Requires lastacc to be set; a null value throws NullPointerException here.
      java.util.Date t = currentRow.getLastacc();
      return new java.sql.Date(t.getTime());
   }


   /**
    * Converts each server side object into a presentation form.
    * This static method is used to process collections of data
    * objects.
    */
   public static void wrapRows(java.util.Vector setOfRows) {
      // The size is read once and the vector is changed in place. Every element must be an
      // AccessRight, and each new form shares its element's row.
      int howMany = setOfRows.size();
      // the initial data objects will be replaced by their 
      // presentation objects
      for (int i=0; i < howMany; i++) 
         setOfRows.setElementAt( 
            new AccessRightForm( 
               (AccessRight) setOfRows.elementAt(i)), i);
   }
		
}
