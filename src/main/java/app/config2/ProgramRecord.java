/*
 * Adapts a single ProgramConfig row to the DbHandle/DbLink contract by reading and writing link
 * properties from its columns: url is configname, user is directoryname, driver name is extension,
 * schema is filename and state is icon. open, close, disconnect and connect run the row's add,
 * update, retrieve and delete, and turn DaException into DatabaseException. Every constructor
 * except the one that wraps an existing row sets the icon to 100 and sets ProgramConfig's static
 * schema, which is shared by every ProgramConfig.
 */
package app.config2;

import app.db.DaException;
import app.db.DbConnection;
import dbhandle2.DbHandle;
import dbhandle2.DbLink;
import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import java.util.Vector;

public class ProgramRecord extends DbHandle
  implements DbLink
{
  private ProgramConfig row;

  public ProgramRecord()
  {
    this.row = new ProgramConfig();
    this.row.setIcon((short) 100);
    ProgramConfig.setSchema(AppContext.instance.getSchemaPrefix());
  }

  /**
   * Wraps the given row as is, without setting a default icon or the schema.
   */
  public ProgramRecord(ProgramConfig record)
  {
    this.row = record;
  }

  public ProgramRecord(ConfigKey key, DbConnection con)
  {
    this.row = new ProgramConfig(key, con);
    this.row.setIcon((short) 100);
    ProgramConfig.setSchema(AppContext.instance.getSchemaPrefix());
  }

  public ProgramRecord(DbConnection con, String schema)
  {
    this.row = new ProgramConfig(con);
    this.row.setIcon((short) 100);
    // A null schema falls back to the application's schema prefix.
    if (schema == null)
      ProgramConfig.setSchema(AppContext.instance.getSchemaPrefix());
    else
      ProgramConfig.setSchema(schema);
  }

  public ProgramRecord(ConfigKey key)
  {
    this.row = new ProgramConfig(key);
    this.row.setIcon((short) 100);
    ProgramConfig.setSchema(AppContext.instance.getSchemaPrefix());
  }

  public String getUrl() {
    return this.row.getConfigName();
  }
  public String getUser() {
    return this.row.getDirectoryName();
  }
  public String getDriverName() {
    return this.row.getExtension();
  }
  public String getSchema() {
    return this.row.getFileName();
  }
  public short getState() {
    return this.row.getIcon();
  }

  public void setUrl(String url)
  {
    this.row.setDataIdValue(url);
  }

  public void setUser(String user) {
    this.row.setDirectoryName(user);
  }

  public void setSchema(String schema) {
    this.row.setFileName(schema);
  }

  public void setDriverName(String name) {
    this.row.setDataIdValueRaw(name);
  }

  public void setState(short state) {
    this.row.setIcon(state);
  }

  /**
   * Reports the row's modified flag.
   */
  public boolean isOpen()
  {
    return this.row.isModified();
  }

  /**
   * Replaces each element in place; every element must be a ProgramConfig, or the cast throws
   * ClassCastException.
   */
  public static void wrapAll(Vector list)
  {
    int size = list.size();

    for (int i = 0; i < size; i++)
      list.setElementAt(new ProgramRecord((ProgramConfig)list.elementAt(i)), i);
  }

  public void open() throws DatabaseException
  {
    try {
      this.row.add();
    }
    catch (DaException ex) {
      throw new DatabaseException(ex);
    }
  }

  public void close() throws DatabaseException
  {
    try {
      this.row.update();
    }
    catch (DaException ex) {
      throw new DatabaseException(ex);
    }
  }

  public void disconnect() throws DatabaseException
  {
    try
    {
      this.row.retrieve();
    }
    catch (DaException ex)
    {
      throw new DatabaseException(ex);
    }
  }

  public void connect() throws DatabaseException
  {
    try
    {
      this.row.delete();
    }
    catch (DaException ex) {
      throw new DatabaseException(ex);
    }
  }

  public DbSession getContext()
  {
    return new DbSession(this.row.getConnection());
  }

  /**
   * Only ProgramConfig's static default connection changes, and ProgramQuery.getConnection uses it
   * when a cursor has no connection of its own.
   */
  public void setRowValue(DbSession session)
  {
    ProgramConfig.setDefaultConnection(session.getConnection());
  }
}
