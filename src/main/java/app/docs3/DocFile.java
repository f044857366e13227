/*
 * Maps one row of the docfile table, keyed by primkey, to a bean that can insert, read, delete and
 * update that row through JDBC prepared statements. The six column values live in string fields,
 * while the key lives in a PrimaryKey object held in dataId. The public *Value setters record each
 * edit in the changed flags and mark the record modified; the package-level setters used by
 * retrieve only store values and fire events. update and updateByDataId use those flags to bind
 * just the edited columns, and each successful operation ends with setModified(false), which
 * clears the flags, and then fires an event on the dispatcher. Each operation can instead be
 * forwarded by name through invokeRemote, using the same names that invokeMethod dispatches, and
 * connections are taken from the instance, then a class-wide default, then the shared DbConnection
 * default.
 */
package app.docs3;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The key, the six column values and the changed flags are serialized with the object; forwarder
 * is transient and is rebuilt in readObject.
 */
public class DocFile extends BaseRecord implements Cloneable, Serializable 

{

  // Data container for primary keys (includes modification flags)
  private PrimaryKey              dataId;

  // Default db connection to use.
  private static DbConnection defaultConnection;
  /**
   * Built over dataId and this record, so it must be re-pointed whenever dataId is replaced, which
   * setDataId does through setSource.
   */
  private transient PropertyForwarder forwarder;

  // Columns for instances cod
  private java.lang.String cod = null;

  // Columns for instances type
  private java.lang.String type = null;

  // Columns for instances pgdir
  private java.lang.String pgdir = null;

  // Columns for instances pgname
  private java.lang.String pgname = null;

  // Columns for instances dirname
  private java.lang.String dirname = null;

  // Columns for instances filename
  private java.lang.String filename = null;

  /**
   * One flag per non-key column, indexed 0 cod, 1 type, 2 pgdir, 3 pgname, 4 dirname, 5 filename,
   * the same order as the column list given to table. The *Value setters set them, markAllChanged
   * sets them all, and setModified(false) clears them.
   */
  boolean[] changed = new boolean[] { false, false, false, false, false, false };

  // Generic Sql used by several methods
  static UpdateSqlBuilder table = new UpdateSqlBuilder("docfile", new String[] { "primkey" }, new String[] { "cod", "type", "pgdir", "pgname", "dirname", "filename" }, new String[] { "primkey" }, null);

  // Allows an optional prefix for all SQL table references
  private static String dbPrefix = "";

  /**
   * Without an own connection, getConnection falls back to the class default and then to
   * DbConnection.getDefault() on every call.
   */
  public DocFile() 
 
  {

      this(null, null);

  }

  public DocFile(DbConnection conn) 
 
  {

      this(null, conn);

  }

  public DocFile(PrimaryKey id) 
 
  {

      this(id, null);

  }

  /**
   * All constructors end here, so every instance gets a key object and a forwarder before any
   * setter or SQL method can run.
   */
  public DocFile(PrimaryKey id, DbConnection conn) 
 
  {

    super(conn);

    // A null id is replaced by a fresh PrimaryKey, so dataId is non-null after construction, and
    // setDataId refuses null as well.
    if(id == null) dataId = new PrimaryKey();
    else dataId = id;
    forwarder = new PropertyForwarder(dataId, this);

    return;

   } // DocFile()   

  private void readObject(java.io.ObjectInputStream in)
      throws java.io.IOException, ClassNotFoundException
  {
    in.defaultReadObject();
    // forwarder is transient and comes back null from defaultReadObject, so it is rebuilt over the
    // restored dataId.
    forwarder = new PropertyForwarder(dataId, this);
  } // readObject

  public void invokeMethod(java.lang.String name, java.lang.Object[] args) throws java.lang.Exception 
  {

    // Names must match the strings the SQL methods pass to invokeRemote exactly, including the
    // parentheses. An unknown name returns without doing anything, and "update(dataId)" expects a
    // PrimaryKey in args[0].
    if(name.equals("retrieve()")) retrieve();

    else if(name.equals("add()")) add();

    else if(name.equals("delete()")) delete();

    else if(name.equals("updateAll()")) updateAll();

    else if(name.equals("update(dataId)")) updateByDataId((PrimaryKey) args[0]);

    else if(name.equals("update()")) update();

    return;

   } // invokeMethod

  protected StatementEventDispatcher getEvents() 
 
  {

    return dispatcher;

   }

  /**
   * Same fallback as getConnection but without the per-instance connection, so static code can
   * still find one.
   */
  static protected DbConnection getDefaultConnectionOrShared() 
 
  {

      if(defaultConnection != null) return defaultConnection;
      else return DbConnection.getDefault(); 

  }

  protected void setBusy(boolean b) 
 
  {

    super.setBusy(b);

    return;

   } // setBusy

  /**
   * These package-level setters never touch changed or the modified state. retrieve() uses them,
   * so values loaded from the table do not count as pending edits. Events fire only while
   * enabled is set.
   */
  void setCod(java.lang.String inValue) 
 
  {

    if(enabled)
    {

      java.lang.String oldValue = this.cod;
      this.cod = inValue;
      changeSupport.firePropertyChange("cod", oldValue, inValue);

     }
    else
    {

      this.cod = inValue;

     }

    return;

   } // setCod

  void setDirname(java.lang.String inValue) 
 
  {

    if(enabled)
    {

      java.lang.String oldValue = this.dirname;
      this.dirname = inValue;
      changeSupport.firePropertyChange("dirname", oldValue, inValue);

     }
    else
    {

      this.dirname = inValue;

     }

    return;

   } // setDirname

  void setFilename(java.lang.String inValue) 
 
  {

    if(enabled)
    {

      java.lang.String oldValue = this.filename;
      this.filename = inValue;
      changeSupport.firePropertyChange("filename", oldValue, inValue);

     }
    else
    {

      this.filename = inValue;

     }

    return;

   } // setFilename

  void setPgdir(java.lang.String inValue) 
 
  {

    if(enabled)
    {

      java.lang.String oldValue = this.pgdir;
      this.pgdir = inValue;
      changeSupport.firePropertyChange("pgdir", oldValue, inValue);

     }
    else
    {

      this.pgdir = inValue;

     }

    return;

   } // setPgdir

  void setPgname(java.lang.String inValue) 
 
  {

    if(enabled)
    {

      java.lang.String oldValue = this.pgname;
      this.pgname = inValue;
      changeSupport.firePropertyChange("pgname", oldValue, inValue);

     }
    else
    {

      this.pgname = inValue;

     }

    return;

   } // setPgname

  /**
   * Key writes go into the PrimaryKey in dataId rather than into a field of this class, and
   * getPrimkey reads from the same place.
   */
  void setPrimkey(java.lang.String inValue) 
 
  {

    dataId.setPrimkeyValue(inValue);
    return;

   } // setPrimkey

  void setType(java.lang.String inValue) 
 
  {

    if(enabled)
    {

      java.lang.String oldValue = this.type;
      this.type = inValue;
      changeSupport.firePropertyChange("type", oldValue, inValue);

     }
    else
    {

      this.type = inValue;

     }

    return;

   } // setType

  public void add() throws DaException 
 
  {

    // A client holding a remote instance forwards the call by name instead of running SQL locally.
    // The name must match one of the strings handled in invokeMethod.
    if(!isLocal() && isRemote() ) 
      {

        invokeRemote("add()", new Object[0]);
        return;

       }

    try 
    {

      // A missing connection is reported before any statement is prepared, so the finally block
      // then has no statement to close.
      if(getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
      // The column order here matches the bind positions 1 to 7 below and the order returned by
      // getValues. The prefix is prepended unquoted, so with prefix "app." the target becomes
      // app."docfile".
      statement = getConnection().getJdbcConnection().prepareStatement("INSERT INTO " + this.getPrefix() + "\"docfile\" (" + "                   \"primkey\"," + "                   \"cod\"," + "                   \"type\"," + "                   \"pgdir\"," + "                   \"pgname\"," + "                   \"dirname\"," + "                   \"filename\" )" + "           VALUES (?," + "                   ?," + "                   ?," + "                   ?," + "                   ?," + "                   ?," + "                   ?) " + "");
      // The key is validated after the statement is prepared. If this or a later check throws, the
      // finally block still closes the statement and clears busy.
      if(this.getPrimkey() == null) throw new DaException("COLUMN_NOT_NULLABLE", "primkey");

      else if(this.getPrimkey().length() > 10) throw new DaException("INVALID_LENGTH", "primkey");
      else statement.setObject(1, this.getPrimkey(), java.sql.Types.CHAR);

      // cod and type are limited to one character, pgdir to filename to 255. For example, a cod of
      // "AB" throws INVALID_LENGTH before anything executes, and a null value is bound as SQL
      // NULL.
      if(this.getCod() == null) statement.setNull(2, java.sql.Types.CHAR);

      else if(this.getCod().length() > 1) throw new DaException("INVALID_LENGTH", "cod");
      else statement.setObject(2, this.getCod(), java.sql.Types.CHAR);

      if(this.getType() == null) statement.setNull(3, java.sql.Types.CHAR);

      else if(this.getType().length() > 1) throw new DaException("INVALID_LENGTH", "type");
      else statement.setObject(3, this.getType(), java.sql.Types.CHAR);

      if(this.getPgdir() == null) statement.setNull(4, java.sql.Types.VARCHAR);

      else if(this.getPgdir().length() > 255) throw new DaException("INVALID_LENGTH", "pgdir");
      else statement.setObject(4, this.getPgdir(), java.sql.Types.VARCHAR);

      if(this.getPgname() == null) statement.setNull(5, java.sql.Types.VARCHAR);

      else if(this.getPgname().length() > 255) throw new DaException("INVALID_LENGTH", "pgname");
      else statement.setObject(5, this.getPgname(), java.sql.Types.VARCHAR);

      if(this.getDirname() == null) statement.setNull(6, java.sql.Types.VARCHAR);

      else if(this.getDirname().length() > 255) throw new DaException("INVALID_LENGTH", "dirname");
      else statement.setObject(6, this.getDirname(), java.sql.Types.VARCHAR);

      if(this.getFilename() == null) statement.setNull(7, java.sql.Types.VARCHAR);

      else if(this.getFilename().length() > 255) throw new DaException("INVALID_LENGTH", "filename");
      else statement.setObject(7, this.getFilename(), java.sql.Types.VARCHAR);

      // Attempt the sql statement, decide what to do based on the amt of rows affected.
      int rows = statement.executeUpdate();
      // Exactly one affected row counts as success; zero or several rows throw after the statement
      // is closed.
      if(rows == 0) 
        {

          statement.close();
          throw new DaException("METHOD_AFFCTD_NOROWS");

         }

      else if(rows > 1) 
        {

          statement.close();
          throw new DaException("METHOD_AFFCTD_MULTROWS");

         }
      statement.close();

     }
    catch(SQLException exc) 
 {

      throw new DaException("ERROR_IN_METHOD", "add() ", exc);

     }
    finally 
 {

      // Runs on success and failure alike, so the shared statement field is always reset and the
      // busy state released.
      closeStatementQuietly();
      statement = null;
      setBusy(false);

     }

    // Reached only when no exception was thrown, so a failed insert keeps the changed flags and
    // the modified state.
    setModified(false);
    dispatcher.fireStatement("add()", null);

    return;

   } // add

  public Object clone() 
 
  {

    // The key is cloned; the column values are copied.
    DocFile retval = new DocFile((PrimaryKey) dataId.clone(), getOwnConnection());
    // The changed flags are not copied, so the copy starts with all six flags false.
    retval.cod = this.cod;
    retval.type = this.type;
    retval.pgdir = this.pgdir;
    retval.pgname = this.pgname;
    retval.dirname = this.dirname;
    retval.filename = this.filename;

    return retval;

   }

  public void delete() throws DaException 
 
  {

    if(!isLocal() && isRemote() ) 
      {

        invokeRemote("delete()", new Object[0]);
        return;

       }

    try 
    {

      if(getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
      // Rows are matched on the key alone; the other columns play no part in the delete.
      statement = getConnection().getJdbcConnection().prepareStatement("DELETE FROM " + this.getPrefix() + "\"docfile\" WHERE " + "             \"primkey\" = ? " + "");
      if(this.getPrimkey() == null) throw new DaException("COLUMN_NOT_NULLABLE", "primkey");

      else if(this.getPrimkey().length() > 10) throw new DaException("INVALID_LENGTH", "primkey");
      else statement.setObject(1, this.getPrimkey(), java.sql.Types.CHAR);

      // Attempt the sql statement, decide what to do based on the amt of rows affected.
      int rows = statement.executeUpdate();
      if(rows == 0) 
        {

          statement.close();
          throw new DaException("METHOD_AFFCTD_NOROWS");

         }

      else if(rows > 1) 
        {

          statement.close();
          throw new DaException("METHOD_AFFCTD_MULTROWS");

         }
      statement.close();

     }
    catch(SQLException exc) 
 {

      throw new DaException("ERROR_IN_METHOD", "delete() ", exc);

     }
    finally 
 {

      closeStatementQuietly();
      statement = null;
      setBusy(false);

     }

    // The column values stay in the object after the row is gone; only the modified state and the
    // flags are cleared.
    setModified(false);
    dispatcher.fireStatement("delete()", null);

    return;

   } // delete

  /** Value equality comparisons. */
  public boolean equals(Object obj) 
 
  {

    if(!(obj instanceof DocFile)) return false;
    DocFile castedObj = (DocFile) obj;
    // The keys are compared first through PrimaryKey.equals, and then each column in turn.
    if(!dataId.equals(castedObj.dataId)) return false;
    // The reference check lets two nulls, or the same string, pass. Otherwise a single null fails,
    // so cod null against "A" returns false, while null against null continues to the next column.
    if(cod != castedObj.cod) 
      {

        if(cod == null || castedObj.cod == null) return false;
        if(!cod.equals(castedObj.cod)) return false;

       }

    if(type != castedObj.type) 
      {

        if(type == null || castedObj.type == null) return false;
        if(!type.equals(castedObj.type)) return false;

       }

    if(pgdir != castedObj.pgdir) 
      {

        if(pgdir == null || castedObj.pgdir == null) return false;
        if(!pgdir.equals(castedObj.pgdir)) return false;

       }

    if(pgname != castedObj.pgname) 
      {

        if(pgname == null || castedObj.pgname == null) return false;
        if(!pgname.equals(castedObj.pgname)) return false;

       }

    if(dirname != castedObj.dirname) 
      {

        if(dirname == null || castedObj.dirname == null) return false;
        if(!dirname.equals(castedObj.dirname)) return false;

       }

    if(filename != castedObj.filename) 
      {

        if(filename == null || castedObj.filename == null) return false;
        if(!filename.equals(castedObj.filename)) return false;

       }

    return true;

  } // equals

  public java.lang.Object [] getValues() 
 
  {

    // Key first, then the columns in table order, matching the INSERT column list.
    return new Object[] { getPrimkey(), getCod(), getType(), getPgdir(), getPgname(), getDirname(), getFilename() };

   } // getValues

  public java.lang.String[] getNames() 
 
  {

    // Returns the same seven values as getValues, in the same order.
    return new String[] { getPrimkey(), getCod(), getType(), getPgdir(), getPgname(), getDirname(), getFilename() };

   } // getNames

  public java.lang.String getCod() 
 
  {

    return cod;

   } // getCod

  /** Returns a reference to the DbConnection */
  public DbConnection getConnection() 
 
  {

    // Resolution order is the instance's own connection, then the class default, then
    // DbConnection.getDefault(). The result can still be null, which the SQL methods report as
    // NO_CONNECT_EXIST.
    if(getOwnConnection() != null) return getOwnConnection();
    else if(getDefaultConnection() != null) return getDefaultConnection();
    else return DbConnection.getDefault();

  }

  // Returns the PrimaryKey held by this instance
  public PrimaryKey getDataId() 
 
  {

    return dataId;
  }
  /** Returns the default connection used by new instances of this class */
  public static DbConnection getDefaultConnection() 
 
  {

    return defaultConnection;

   } // getDefaultConnection()

  public java.lang.String getDirname() 
 
  {

    return dirname;

   } // getDirname

  public java.lang.String getFilename() 
 
  {

    return filename;

   } // getFilename

  public ObservableModel getData() 
 
  {

    // Exposes the key object under its ObservableModel type; setData casts it back to PrimaryKey.
    return this.dataId;
  }
  public java.lang.String getPgdir() 
 
  {

    return pgdir;

   } // getPgdir

  public java.lang.String getPgname() 
 
  {

    return pgname;

   } // getPgname

  public java.lang.String getPrimkey() 
 
  {

    return dataId.getPrimkey();

   } // getPrimkey

  public static String getPrefix()
  {
      return dbPrefix;
  }

  public java.lang.String getType() 
 
  {

    return type;

   } // getType

  /**
   * The capability queries below return fixed answers, and none of the SQL methods in this class
   * consults them.
   */
  public boolean canInsert() 
 
  {

      return true;

  }

  public boolean canDelete() 
 
  {

      return true;

  }

  public boolean canRetrieve() 
 
  {

      return true;

  }

  public boolean canUpdateAll() 
 
  {

      return true;

  }

  public boolean isModified() 
 
  {

      // An edit to the key alone also counts as a pending change, which lets update proceed when
      // only the key was edited.
      return super.isModified() || dataId.getModified();

  }

  public boolean canUpdate() 
 
  {

      return true;

  }

  public boolean canAdd() 
 
  {

      return true;

  }

  public boolean isCached() 
 
  {

      return false;

  }

  public boolean isReadOnly() 
 
  {

      return false;

  }

  public boolean isRetrievable() 
 
  {

      return true;

  }

  public void retrieve() throws DaException 
 
  {

    if(!isLocal() && isRemote() ) 
      {

        invokeRemote("retrieve()", new Object[0]);
        return;

       }

    try 
    {

      if(getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
      // The six columns are read in this order, matching the result indices 1 to 6 used below.
      statement = getConnection().getJdbcConnection().prepareStatement("SELECT " + "             \"cod\"," + "             \"type\"," + "             \"pgdir\"," + "             \"pgname\"," + "             \"dirname\"," + "             \"filename\" " + "        FROM " + this.getPrefix() + "\"docfile\" WHERE " + "             \"primkey\" = ? " + "");
      if(this.getPrimkey() == null) throw new DaException("COLUMN_NOT_NULLABLE", "primkey");

      else if(this.getPrimkey().length() > 10) throw new DaException("INVALID_LENGTH", "primkey");

      else statement.setObject(1, this.getPrimkey(), java.sql.Types.CHAR);
      // Attempt the query and read the single matching row.
      ResultSet results = statement.executeQuery();
      // With no matching row, METHOD_NO_RESULTS is thrown and none of the fields is touched.
      if(!results.next()) 
        {

          statement.close();
          throw new DaException("METHOD_NO_RESULTS");

         }
      // Package-level setters are used, so loaded values set no changed flags. Each wasNull check
      // must come right after its getString because it refers to the last column read.
      setCod(results.getString(1));
      if(results.wasNull()) setCod(null);
      setType(results.getString(2));
      if(results.wasNull()) setType(null);
      setPgdir(results.getString(3));
      if(results.wasNull()) setPgdir(null);
      setPgname(results.getString(4));
      if(results.wasNull()) setPgname(null);
      setDirname(results.getString(5));
      if(results.wasNull()) setDirname(null);
      setFilename(results.getString(6));
      if(results.wasNull()) setFilename(null);
      statement.close();

     }
    catch(SQLException exc) 
 {

      throw new DaException("ERROR_IN_METHOD", "retrieve() ", exc);

     }
    finally 
 {

      closeStatementQuietly();
      statement = null;
      setBusy(false);

     }

    // Clears any edits made before the load, since the fields now hold what the table holds.
    setModified(false);
    dispatcher.fireSqlEvent("retrieve()", null);

    return;

   } // retrieve

  void markAllChanged()
  {

    // Called by update and updateByDataId when the key itself has been edited, so the statement
    // then writes every column.
    for(int i = 0; i < changed.length; i++) changed[i] = true;
    return;

  } // markAllChanged

  /**
   * Setting the 'cod' property.
   *
   * @param inValue java.lang.String
   */
  public void setCodValue(java.lang.String inValue) 
 
  {

    java.lang.String oldValue = this.cod;
    // Index 0 is cod in the changed order, and it decides whether update binds this column.
    changed[0] = true;
    this.cod = inValue;
    setModified(true);
    changeSupport.firePropertyChange("cod", oldValue, inValue);

   } // setCodValue

  public void setDataId(PrimaryKey id) throws DaException 
 
  {

      // The new key must be non-null; the old key is kept for the events fired below.
      if(id == null) throw new DaException("CANT_SET_DATAID_NULL");
      PrimaryKey oldValue = dataId;
      dataId = id;
      // Re-points forwarder so it follows the object now held in dataId.
      forwarder.setSource(dataId);
      setModified(true);
      // Indicate the key has changed.
      for(int i = 0; i < dataId.flags.length; i++) dataId.flags[i] = true;
      // Listeners get both the whole key object and the primkey column value, each with its old
      // and new value.
      firePropertyChange("dataId", oldValue, id);
      // Also notify the primary key column.
      firePropertyChange("primkey", oldValue.getPrimkey(), id.getPrimkey());

  }

  /**
   * Sets the default connection used by new instances of this class.
   * @param conn the DbConnection to use by default.
   */
  public static void setDefaultConnection(DbConnection conn) 
 
  {

    // getConnection reads this field on each call, so the new default also applies to existing
    // instances that have no connection of their own.
    defaultConnection = conn;
    return;

   } // setDefaultConnection

  /**
   * Setting the 'dirname' property.
   *
   * @param inValue java.lang.String
   */
  public void setDirnameValue(java.lang.String inValue) 
 
  {

    java.lang.String oldValue = this.dirname;
    changed[4] = true;
    this.dirname = inValue;
    setModified(true);
    changeSupport.firePropertyChange("dirname", oldValue, inValue);

   } // setDirnameValue

  /**
   * Setting the 'filename' property.
   *
   * @param inValue java.lang.String
   */
  public void setFilenameValue(java.lang.String inValue) 
 
  {

    java.lang.String oldValue = this.filename;
    changed[5] = true;
    this.filename = inValue;
    setModified(true);
    changeSupport.firePropertyChange("filename", oldValue, inValue);

   } // setFilenameValue

  public void setModified(boolean state)
  {

    if (!state) 
    {
      // Only a reset to false clears the key's modified state and the changed flags;
      // setModified(true) leaves the flags as they are.
      dataId.setModified(false);
      for (int i = 0; i < changed.length; i++) changed[i] = false;
    }
    super.setModified(state);

  } // setModified(boolean)
  public void setData(ObservableModel o) throws DaException 
 
  {

      // A null argument passes the cast and is then refused by setDataId with
      // CANT_SET_DATAID_NULL.
      setDataId((PrimaryKey) o);

  }

  /**
   * Setting the 'pgdir' property.
   *
   * @param inValue java.lang.String
   */
  public void setPgdirValue(java.lang.String inValue) 
 
  {

    java.lang.String oldValue = this.pgdir;
    changed[2] = true;
    this.pgdir = inValue;
    setModified(true);
    changeSupport.firePropertyChange("pgdir", oldValue, inValue);

   } // setPgdirValue

  /**
   * Setting the 'pgname' property.
   *
   * @param inValue java.lang.String
   */
  public void setPgnameValue(java.lang.String inValue) 
 
  {

    java.lang.String oldValue = this.pgname;
    changed[3] = true;
    this.pgname = inValue;
    setModified(true);
    changeSupport.firePropertyChange("pgname", oldValue, inValue);

   } // setPgnameValue

  /**
   * Setting the 'primkey' property.
   *
   * @param inValue java.lang.String
   */
  public void setPrimkeyValue(java.lang.String inValue) 
 
  {

    // Goes through dataId.updatePrimkey, which is a different call from the setPrimkeyValue used
    // by the package-level setPrimkey.
    dataId.updatePrimkey(inValue);
    return;

  } // setPrimkeyValue

  /**
   * Sets the prefix to use for all db references. If the prefix is non-empty
   * and does not end in "." a "." is automatically added to separate 
   * it from the SQL table reference.
   *
   * @param prefix The prefix, or null or "" for none.
   */
  public static void setPrefix(String prefix) 
 
  {

    // For example, "app" becomes "app.", "app." stays as it is, and null or "" leaves the table
    // name unqualified.
    if(prefix == null) dbPrefix = "";
    else if(prefix.equals("")) dbPrefix = prefix;
    else if(!prefix.endsWith(".")) dbPrefix = prefix + ".";
    else dbPrefix = prefix;
    return;

   } // setPrefix

  /**
   * Setting the 'type' property.
   *
   * @param inValue java.lang.String
   */
  public void setTypeValue(java.lang.String inValue) 
 
  {

    java.lang.String oldValue = this.type;
    changed[1] = true;
    this.type = inValue;
    setModified(true);
    changeSupport.firePropertyChange("type", oldValue, inValue);

   } // setTypeValue

  public String toString() 
 
  {

    // For example, key "K1" with cod "A" and all other columns null prints
    // "K1.A.null.null.null.null.null".
    return toDelimitedString(".");

  } // toString

  public String toDelimitedString(String delim) 
 
  {

      return getPrimkey() + delim + getCod() + delim + getType() + delim + getPgdir() + delim + getPgname() + delim + getDirname() + delim + getFilename();

   } // toDelimitedString

  public void update() throws DaException 
 
  {

    if(!isLocal() && isRemote() ) 
      {

        // Passes null as the argument array, where the other operations pass an empty array; the
        // update() branch of invokeMethod reads no arguments.
        invokeRemote("update()", null);
        return;

       }

    try 
    {

      if(getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
      // Checked before anything is prepared, so calling update with no edits throws
      // NO_CHANGES_MADE and runs no SQL.
      if(!isModified()) throw new DaException("NO_CHANGES_MADE");
      // An edited key forces every column into the statement, not only the flagged ones.
      if(dataId.getModified()) markAllChanged();
      // The SQL comes from the changed flags. Parameters are bound in flag order and then the key,
      // so the SQL built here must place its placeholders in that same order.
      statement = getConnection().getJdbcConnection().prepareStatement(table.buildUpdateSql(getPrefix(), changed));
      // Bind positions follow the set flags. For example, with flags
      // {true,false,true,false,false,false}, cod is bound at 1, pgdir at 2 and the key at 3.
      int i = 1;
      if(changed[0]) 
        {

          if(this.getCod() == null) statement.setNull(i++, java.sql.Types.CHAR);

          else if(this.getCod().length() > 1) throw new DaException("INVALID_LENGTH", "cod");
          else statement.setObject(i++, this.getCod(), java.sql.Types.CHAR);

         }

      if(changed[1]) 
        {

          if(this.getType() == null) statement.setNull(i++, java.sql.Types.CHAR);

          else if(this.getType().length() > 1) throw new DaException("INVALID_LENGTH", "type");
          else statement.setObject(i++, this.getType(), java.sql.Types.CHAR);

         }

      if(changed[2]) 
        {

          if(this.getPgdir() == null) statement.setNull(i++, java.sql.Types.VARCHAR);

          else if(this.getPgdir().length() > 255) throw new DaException("INVALID_LENGTH", "pgdir");
          else statement.setObject(i++, this.getPgdir(), java.sql.Types.VARCHAR);

         }

      if(changed[3]) 
        {

          if(this.getPgname() == null) statement.setNull(i++, java.sql.Types.VARCHAR);

          else if(this.getPgname().length() > 255) throw new DaException("INVALID_LENGTH", "pgname");
          else statement.setObject(i++, this.getPgname(), java.sql.Types.VARCHAR);

         }

      if(changed[4]) 
        {

          if(this.getDirname() == null) statement.setNull(i++, java.sql.Types.VARCHAR);

          else if(this.getDirname().length() > 255) throw new DaException("INVALID_LENGTH", "dirname");
          else statement.setObject(i++, this.getDirname(), java.sql.Types.VARCHAR);

         }

      if(changed[5]) 
        {

          if(this.getFilename() == null) statement.setNull(i++, java.sql.Types.VARCHAR);

          else if(this.getFilename().length() > 255) throw new DaException("INVALID_LENGTH", "filename");
          else statement.setObject(i++, this.getFilename(), java.sql.Types.VARCHAR);

         }

      // Add the SQL columns for the where clause. First add primary key(s).
      if(this.getPrimkey() == null) throw new DaException("COLUMN_NOT_NULLABLE", "primkey");

      else if(this.getPrimkey().length() > 10) throw new DaException("INVALID_LENGTH", "primkey");
      else statement.setObject(i++, this.getPrimkey(), java.sql.Types.CHAR);

      // Now attempt the sql statement, decide what to do based on the amt of rows affected.
      int rows = statement.executeUpdate();
      // Unlike add, this path does not close the statement here; the finally block below does
      // that.
      if(rows == 0) 
        {

          throw new DaException("METHOD_AFFCTD_NOROWS");

         }

      else if(rows > 1) throw new DaException("METHOD_AFFCTD_MULTROWS");

     }
    catch(SQLException exc) 
 {

      throw new DaException("ERROR_IN_METHOD", "update() ", exc);

     }
    finally 
 {

      // An SQLException from close is rethrown as DaException, and that exception takes the place
      // of any one already propagating from the try block.
      try 
  {

        // No statement exists when a check failed before it was prepared.
        if(statement != null) statement.close();

       }
      catch(SQLException exc) 
  {

        throw new DaException("ERROR_IN_METHOD", "update() ", exc);

       }
      statement = null;
      setBusy(false);

     }

    // Reached only on success, so a failed update keeps the flags for another attempt.
    setModified(false);
    dispatcher.fireStatement("update()", null);

    return;

   } // update

  /**
   * Moves the row from the current key to newKey while also writing the flagged columns. The WHERE
   * clause uses the current key and the SET clause uses the new one.
   */
  public void updateByDataId(PrimaryKey newKey) throws DaException 
 
  {

    if(!isLocal() && isRemote() ) 
      {

        invokeRemote("update(dataId)", new Object[] { newKey });
        return;

       }

    try 
    {

      if(getConnection() == null) throw new DaException("NO_CONNECT_EXIST");

      if(newKey == null) throw new DaException("CANT_SET_DATAID_NULL");
      // As in update, an edited current key causes every column to be written.
      if(dataId.getModified()) markAllChanged();
      // Bind order is the new key first, then the flagged columns, then the current key. For
      // example, with key "OLD", newKey "NEW" and only filename flagged, the parameters are 1
      // "NEW", 2 filename and 3 "OLD".
      statement = getConnection().getJdbcConnection().prepareStatement(table.buildFullUpdateSql(getPrefix(), changed));
      int i = 1;
      // The new key goes through the same null and ten-character checks as the current key.
      if(newKey.getPrimkey() == null) throw new DaException("COLUMN_NOT_NULLABLE", "primkey");

      else if(newKey.getPrimkey().length() > 10) throw new DaException("INVALID_LENGTH", "primkey");
      else statement.setObject(i++, newKey.getPrimkey(), java.sql.Types.CHAR);

      // Add just those cols that have changed.
      if(changed[0]) 
        {

          if(this.getCod() == null) statement.setNull(i++, java.sql.Types.CHAR);

          else if(this.getCod().length() > 1) throw new DaException("INVALID_LENGTH", "cod");
          else statement.setObject(i++, this.getCod(), java.sql.Types.CHAR);

         }

      if(changed[1]) 
        {

          if(this.getType() == null) statement.setNull(i++, java.sql.Types.CHAR);

          else if(this.getType().length() > 1) throw new DaException("INVALID_LENGTH", "type");
          else statement.setObject(i++, this.getType(), java.sql.Types.CHAR);

         }

      if(changed[2]) 
        {

          if(this.getPgdir() == null) statement.setNull(i++, java.sql.Types.VARCHAR);

          else if(this.getPgdir().length() > 255) throw new DaException("INVALID_LENGTH", "pgdir");
          else statement.setObject(i++, this.getPgdir(), java.sql.Types.VARCHAR);

         }

      if(changed[3]) 
        {

          if(this.getPgname() == null) statement.setNull(i++, java.sql.Types.VARCHAR);

          else if(this.getPgname().length() > 255) throw new DaException("INVALID_LENGTH", "pgname");
          else statement.setObject(i++, this.getPgname(), java.sql.Types.VARCHAR);

         }

      if(changed[4]) 
        {

          if(this.getDirname() == null) statement.setNull(i++, java.sql.Types.VARCHAR);

          else if(this.getDirname().length() > 255) throw new DaException("INVALID_LENGTH", "dirname");
          else statement.setObject(i++, this.getDirname(), java.sql.Types.VARCHAR);

         }

      if(changed[5]) 
        {

          if(this.getFilename() == null) statement.setNull(i++, java.sql.Types.VARCHAR);

          else if(this.getFilename().length() > 255) throw new DaException("INVALID_LENGTH", "filename");
          else statement.setObject(i++, this.getFilename(), java.sql.Types.VARCHAR);

         }

      // Add the WHERE clause columns (only original primary key!!)
      if(this.getPrimkey() == null) throw new DaException("COLUMN_NOT_NULLABLE", "primkey");

      else if(this.getPrimkey().length() > 10) throw new DaException("INVALID_LENGTH", "primkey");
      else statement.setObject(i++, this.getPrimkey(), java.sql.Types.CHAR);

      // Now attempt the sql statement, decide what to do based on the amt of rows affected.
      int rows = statement.executeUpdate();
      if(rows == 0) 
        {

          throw new DaException("METHOD_AFFCTD_NOROWS");

         }

      else if(rows > 1) throw new DaException("METHOD_AFFCTD_MULTROWS");
      // dataId is switched only after exactly one row matched. setDataId marks the record
      // modified, and the setModified(false) after the finally block clears that again.
      setDataId(newKey);

     }
    catch(SQLException exc) 
 {

      throw new DaException("ERROR_IN_METHOD", "update(dataId) ", exc);

     }
    finally 
 {

      try 
  {

        // No statement exists when a check failed before it was prepared.
        if(statement != null) statement.close();

       }
      catch(SQLException exc) 
  {

        throw new DaException("ERROR_IN_METHOD", "update(dataId) ", exc);

       }
      statement = null;
      setBusy(false);

     }

    // Clears the modified state that setDataId set a few steps earlier, leaving the moved record
    // unmodified.
    setModified(false);
    dispatcher.fireStatement("update(dataId)", null);

    return;

   } // updateByDataId

  public void updateAll() throws DaException 
 
  {

    if(!isLocal() && isRemote() ) 
      {

        invokeRemote("updateAll()", new Object[0]);
        return;

       }

    try 
    {

      if(getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
      // All six columns are written from the current field values whatever the changed flags say,
      // and unlike update there is no check that anything was modified.
      statement = getConnection().getJdbcConnection().prepareStatement("UPDATE " + this.getPrefix() + "\"docfile\" SET " + "                   \"cod\" = ?, " + "                   \"type\" = ?, " + "                   \"pgdir\" = ?, " + "                   \"pgname\" = ?, " + "                   \"dirname\" = ?, " + "                   \"filename\" = ?" + "         WHERE " + "             \"primkey\" = ? " + "");
      // Positions here are fixed, 1 to 6 for the columns and 7 for the key, because the statement
      // always sets every column.
      if(this.getCod() == null) statement.setNull(1, java.sql.Types.CHAR);

      else if(this.getCod().length() > 1) throw new DaException("INVALID_LENGTH", "cod");
      else statement.setObject(1, this.getCod(), java.sql.Types.CHAR);

      if(this.getType() == null) statement.setNull(2, java.sql.Types.CHAR);

      else if(this.getType().length() > 1) throw new DaException("INVALID_LENGTH", "type");
      else statement.setObject(2, this.getType(), java.sql.Types.CHAR);

      if(this.getPgdir() == null) statement.setNull(3, java.sql.Types.VARCHAR);

      else if(this.getPgdir().length() > 255) throw new DaException("INVALID_LENGTH", "pgdir");
      else statement.setObject(3, this.getPgdir(), java.sql.Types.VARCHAR);

      if(this.getPgname() == null) statement.setNull(4, java.sql.Types.VARCHAR);

      else if(this.getPgname().length() > 255) throw new DaException("INVALID_LENGTH", "pgname");
      else statement.setObject(4, this.getPgname(), java.sql.Types.VARCHAR);

      if(this.getDirname() == null) statement.setNull(5, java.sql.Types.VARCHAR);

      else if(this.getDirname().length() > 255) throw new DaException("INVALID_LENGTH", "dirname");
      else statement.setObject(5, this.getDirname(), java.sql.Types.VARCHAR);

      if(this.getFilename() == null) statement.setNull(6, java.sql.Types.VARCHAR);

      else if(this.getFilename().length() > 255) throw new DaException("INVALID_LENGTH", "filename");
      else statement.setObject(6, this.getFilename(), java.sql.Types.VARCHAR);

      // Add the SQL columns for the where clause. First add primary key(s).
      if(this.getPrimkey() == null) throw new DaException("COLUMN_NOT_NULLABLE", "primkey");

      else if(this.getPrimkey().length() > 10) throw new DaException("INVALID_LENGTH", "primkey");
      else statement.setObject(7, this.getPrimkey(), java.sql.Types.CHAR);

      // Now attempt the sql statement, decide what to do based on the amt of rows affected.
      int rows = statement.executeUpdate();
      if(rows == 0) 
        {

          statement.close();
          throw new DaException("METHOD_AFFCTD_NOROWS");

         }

      else if(rows > 1) 
        {

          statement.close();
          throw new DaException("METHOD_AFFCTD_MULTROWS");

         }
      statement.close();

     }
    catch(SQLException exc) 
 {

      throw new DaException("ERROR_IN_METHOD", "updateAll() ", exc);

     }
    finally 
 {

      closeStatementQuietly();
      statement = null;
      setBusy(false);

     }

    // Clears the flags that the *Value setters set, even though this statement did not read them.
    setModified(false);
    dispatcher.fireStatement("updateAll()", null);

    return;

   } // updateAll

} // class DocFile
