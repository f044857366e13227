package app.db;

import java.sql.SQLException;

/**
 * Extension of java.lang.Exception to handle messages for Datastore Access
 * Beans.  It includes a message key which maps to the message catalog and a
 * java.sql.SQLException object to hold SQLCA information where appropriate.
 * 
 * @see java.sql.SQLException
 * @see java.lang.Exception
 */
public class DaException extends Exception implements DaErrorInfo {
  private static String copyright = "Acme(R) VisualAge(TM) for Java(TM), Version 1 and others\n - Licensed Material - Program-Property of Acme\n(C) Copyright Acme Inc. 1997 - All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Inc.";
  //  The SQL Exception (occurs during issue of a request to the
  //  database
  private SQLException sqlException;
  //  The message catalog key value which identifies the text message
  //  to display if any
  private String key;
  //  The detail message
  private String detail;
/**
 * Creates a new DaException with a message key only.
 * @param key java.lang.String The message catalog key
 */
public DaException( String key ) {
  // The message text is looked up at construction, so it uses whichever bundle loaded first.
  super( DaMessageCatalog.getMessage( key ) );
  this.key = key;
  sqlException = null;
}
/**
 * Creates a new DaException with message key and an SQLException
 * @param key java.lang.String The message catalog key
 * @param sqlException The SQLException that caused the message to generate
 */
public DaException( String key, SQLException sqlException ) {
  // sqlException must be non-null; its message is appended after a newline.
  super( DaMessageCatalog.getMessage( key ) +
         "\n" +
         sqlException.getMessage());
  this.key = key;
  this.sqlException = sqlException;
}
/**
 * Creates a new DaException with message key and additional detail (instead
 * of the SQLException).
 * @param key java.lang.String The message catalog key
 * @param detail java.lang.String Any additional detail
 */
public DaException( String key, String detail ) {
  // Detail is appended with no separator; callers supply any leading space.
  super( DaMessageCatalog.getMessage( key ) + detail );

//  Save length and nullable detail within the exception.
  if(( key == DaMessageCatalog.COLUMN_NOT_NULLABLE ) ||
       ( key == DaMessageCatalog.INVALID_LENGTH ))
      this.detail = detail;

  this.key = key;
  sqlException = null;
}
/**
 * Creates a new DaException with a message key, detail and a SQLException.
 * @param key java.lang.String The message catalog key
 * @param detail java.lang.String Any additional detail
 * @param sqlException The SQLException that caused the message to generate
 */
public DaException( String key, String detail, SQLException sqlException ) {
  super( DaMessageCatalog.getMessage( key ) +
         detail +
         "\n" +
         sqlException.getMessage());
  this.key = key;
  this.sqlException = sqlException;
}
/**
 * Returns the message catalog key associated with the exception
 * @return java.lang.String
 */
public String getKey() {
  return key;
}
/**
 * Returns the detail (if any) associated with the exception
 * @return java.lang.String
 */
public String getDetail() {
  // Null unless the key was COLUMN_NOT_NULLABLE or INVALID_LENGTH via the key-and-detail
  // constructor.
  return detail;
}
/**
 * Returns the SQLException (if any) associated with the exception
 */
public Object getSqlErrorInfo() {
  // The same object as getSqlException, typed as Object to satisfy DaErrorInfo.
  return sqlException;
}
/**
 * Returns the SQLException (if any) associated with the exception
 */
public SQLException getSqlException() {
  return sqlException;
}
}
