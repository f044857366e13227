/*
 * Every accessor and lifecycle call forwards to the one held AuthorRecord, so the bean keeps no
 * state beyond that reference. The second constructor creates the record on the given connection
 * and sets its schema prefix and start date before any other call. The four lifecycle methods map
 * onto record operations as they stand: close adds, begin updates, commit retrieves and open
 * deletes. Each of them rethrows a DaException as a DatabaseException that wraps it.
 */
package app.author2;

import store.DbSession;
import store.AppContext;
import store.DatabaseException;

import app.db.DaException;
import app.db.DbConnection;

import java.sql.Date;
import java.util.Vector;

import app.data3.Database;
import app.data3.DbOperations;

/**
 * Wraps an AuthorRecord behind the DbOperations interface (app.data3),
 * delegating every call to the record; DaException is adapted
 * to DatabaseException.
 */
public class AuthorBean extends Database implements DbOperations {
  private AuthorRecord row;
  
  public AuthorBean(AuthorRecord row) {
    this.row=row;
  }

  public AuthorBean(DbConnection connection, String connectionAlias) {
    row= new AuthorRecord(connection);
    // A null alias falls back to the application-wide schema prefix; any other value, even an
    // empty string, is used as the prefix itself.
    if (connectionAlias==null)
      row.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    else
      row.setSchemaPrefix(connectionAlias);
    // A new bean is stamped with the current date, stored in the record's mail date.
    setStartDate(AppContext.currentDate());
  }
  
  
  public String getUser(){return row.getEMail();}
  public String getPassword(){return row.getElemkey();}
  public String getHost(){return row.getFirstname();}
  public String getPort(){return row.getMailKey();}
  public String getSchema(){return row.getName();}
  public String getDriver(){return row.getTitre();}
  public String getUrl(){return row.getTyp();}
  
  public void setUser(String x){row.setEMail(x);}
  public void setPassword(String x){row.setElemkey(x);}
  public void setHost(String x){row.setFirstname(x);}
  public void setPort(String x){row.setMailKey(x);}
  public void setSchema(String x){row.setName(x);}
  public void setDriver(String x){row.setTitre(x);}
  public void setUrl(String x){row.setTyp(x);}

  
  public void close()
  throws DatabaseException
  {
    try {
      row.add();
    } catch (DaException e) {
      throw new DatabaseException(e);
    }
  }

  public void begin()
  throws DatabaseException
  {
    try {
      row.update();
    } catch (DaException e) {
      throw new DatabaseException(e);
    }
  }
  public void commit()
  throws DatabaseException
  {
    try {
      row.retrieve();
    } catch (DaException e) {
      throw new DatabaseException(e);
    }
  }

  public void open()
  throws DatabaseException
  {
    try {
      row.delete();
    } catch (DaException e) {
      throw new DatabaseException(e);
    }
  }

  public DbSession getConfig() {
    // Builds a new DbSession on each call from the record's current connection.
    return new DbSession(row.getConnection());
  }
  
  public void setConfig(DbSession config) {
    
    // Sets the class-wide default connection on AuthorRecord, not on this bean's record;
    // AuthorCursor.getConnection falls back to it when a cursor has no connection of its own.
    AuthorRecord.setDefaultConnection(config.getConnection());
  }

  
  public void setStartDate(Date d) {
    row.setMailDate(d);
  }
  public Date getStartDate()  {
      return row.getMailDate();
  }


  
  /**
   * Replaces each element in place, so every element must be an AuthorRecord or the cast throws
   * ClassCastException; a second call on the same vector fails for that reason.
   */
  static public void wrapAll(Vector v) {
    for (int i=0; i<v.size(); i++) {
      AuthorBean wrapped=new AuthorBean((AuthorRecord) v.elementAt(i));
      v.setElementAt(wrapped, i);
    }
  }

  
}

//FIN AuthorBean
