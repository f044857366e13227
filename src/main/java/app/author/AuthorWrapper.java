package app.author;

import store.AppContext;
import store.DbSession;
import store.DatabaseException;

import app.db.DaException;
import app.db.DbConnection;

import app.data3.Database;
import app.data3.DbOperations;

import java.util.Vector;

/**
 * A thin wrapper around an AuthorRecord.
 */

public class AuthorWrapper extends Database implements DbOperations {

  // Wrapped row :
  private AuthorRecord row;

  /**
  *  Default constructor, wraps a new empty row.
  */
 public  AuthorWrapper() {
  super();
  row = new AuthorRecord();
  // The schema prefix is static on AuthorRecord, so every construction that sets it changes the
  // prefix for all author records.
  AuthorRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
  setStartDate(AppContext.currentDate());
}
 public AuthorWrapper(AuthorRecord row) {
   // Unlike the other constructors, this one leaves the schema prefix and start date untouched;
   // wrapRows relies on it to wrap rows as loaded.
   super();
   this.row = row;
 }
/**
* Constructor used to create a row whose connection is set to the connection passed as the parameter.
* @param conn connection to be used for operations on DB.
* @param schemaPrefix schema prefix to use; if null the application's prefix is used.
*/
 public AuthorWrapper(DbConnection conn,String schemaPrefix) {
    super();
    row = new AuthorRecord(conn);
	// A null prefix falls back to the application's prefix.
	if(schemaPrefix == null) AuthorRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
	else AuthorRecord.setSchemaPrefix(schemaPrefix);
    setStartDate(AppContext.currentDate());
  }

/**
* Constructor used to create a row with the specified primary key.
*/

  public AuthorWrapper(AuthorKey primaryKey) {
    super();
    row = new AuthorRecord(primaryKey);
    AuthorRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
	setStartDate(AppContext.currentDate());
  }
/**
* Constructor used to create a record using the primaryKey being passed and the given connection.
*/

  public AuthorWrapper(AuthorKey primaryKey, DbConnection conn) {
    super();
    row = new AuthorRecord(primaryKey,conn);
	AuthorRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    setStartDate(AppContext.currentDate());
  }

  //-------------------------------------------------------
  /**
  * Get the property user.
  */
  public String getUser() {
	  return row.getEmail();
  }

  /**
  * Get the property password.
  */
  public  String getPassword() {
	  return row.getElemkey();
  }

  /**
  * Get the property host.
  */
  public  String getHost() {
	  return row.getFirstname();
  }

  /**
  * Get the property port.
  */
  public  String getPort() {
	  return row.getMailKey();
  }

  /**
  * Get the property schema.
  */
  public String getSchema() {
	  return row.getName();
  }

  /**
  * Get the property driver.
  */
  public  String getDriver() {
	  return row.getTitle();
  }

  /**
  * Get the property url.
  */
  public  String getUrl() {
	  return row.getTyp();
  }

  /**
  * Set the property user.
  */
  public void setUser(String str) {
	  row.setEmailChanged(str);
  }

  /**
  * Set the property password.
  */
  public  void setPassword(String str) {
	  row.setElemkeyValue(str);
  }

  /**
  * Set the property host.
  */
  public void setHost(java.lang.String str) {
	   row.setFirstnameValue(str);
  }

  /**
  * Set the property port.
  */
  public  void setPort(String str) {
	   row.setMailKeyChanged(str);
  }

  /**
  * Set the property schema.
  */
  public  void setSchema(String str) {
	  row.setNameValue(str);
  }

  /**
  * Set the property driver.
  */
  public void setDriver(String str) {
	  row.setTitleChanged(str);
  }

  /**
  * Set the property url.
  */
  public  void setUrl(String str) {
	  row.setTypValue(str);
  }
  /**
  * Runs the row's add operation, wrapping a DaException in a DatabaseException.
  */
  public void close() throws DatabaseException {
    // Only DaException is converted. EmptyStackException and NoSuchElementException propagate
    // unchanged, and the same pattern holds in begin, commit and open.
    try {
      row.add();
    } catch(java.util.EmptyStackException ex) {
      throw(ex);
    } catch(java.util.NoSuchElementException ex) {
      throw(ex);
    }

  catch(DaException anEx) {
          throw new DatabaseException(anEx);
       }
  }

  /**
  * Runs the row's update operation, wrapping a DaException in a DatabaseException.
  */
    public void begin()throws DatabaseException {
           try {
               row.update();
            } catch(java.util.EmptyStackException ex) {
               throw(ex);
            } catch(java.util.NoSuchElementException ex) {
               throw(ex);
            }

           catch(DaException anEx) {

                   throw new  DatabaseException(anEx);
               }

        }

    /**
    * Runs the row's retrieve operation, wrapping a DaException in a DatabaseException.
    */

       public void commit()throws DatabaseException {
             try {
              row.retrieve();
               } catch(java.util.EmptyStackException ex) {
              throw(ex);
              } catch(java.util.NoSuchElementException ex) {
              throw(ex);
               }

              catch(DaException anEx) {
                      throw new  DatabaseException(anEx);
                  }

           }
    /**
    * Deletes the row, wrapping a DaException in a DatabaseException.
    */
    public void open()throws DatabaseException {
        try {
            row.delete();

         } catch(java.util.EmptyStackException ex) {
            throw(ex);
         } catch(java.util.NoSuchElementException ex) {
            throw(ex);
         }

        catch(DaException anEx) {

                throw new  DatabaseException(anEx);
            }

     }
  /**
  * Returns a session for the row's connection.
  */
    public DbSession getConfig() {
	return new DbSession(row.getConnection());
  }

  public void setConfig(DbSession session) {
        // This sets the static default for all author records. AuthorCursor.getConnection uses
        // that default whenever a cursor has no connection of its own.
        AuthorRecord.setDefaultConnection(session.getConnection());
  }
  /**
  * Sets the start date, stored as the row's mail date.
  */
    public void  setStartDate(java.sql.Date aDate){
        // The millisecond value is kept unchanged. aDate must not be null.
        java.sql.Timestamp mailDate = new java.sql.Timestamp(aDate.getTime());
        row.setMailDateChanged(mailDate);
    }
  /**
  * Returns the start date taken from the row's mail date, or null if none is set.
  */
    public java.sql.Date  getStartDate(){
       java.sql.Date retVal = null;
      java.util.Date value = row.getMailDate();
     // Converting back keeps the millisecond value. With no mail date set, the result is null.
     if(value != null) retVal = new java.sql.Date(value.getTime());
      return retVal;
    }

  /**
   * Replaces each element in place with a wrapper. Every element must be an AuthorRecord, or a
   * ClassCastException is thrown partway through. An empty list is left as it is.
   */
  public static void wrapRows(Vector list) {
    int size = list.size();
    Object value = null;
    for(int i=0;i<size;i++) {
		 value = list.elementAt(i);
		 list.setElementAt(new AuthorWrapper((AuthorRecord)value),i);
    }
  }
}
