/*
 * Maps one row of the telem table, keyed by a primkey of up to ten characters held in a separate
 * TelemPrimaryKey object, to a bean with property-change events and JDBC insert, select, update
 * and delete methods. Public setters set a per-column entry in changedFlags and the modified
 * state. The package-level *Internal setters used when loading a row change only the field and,
 * when enabled is set, fire an event. update() turns the flags into a partial UPDATE through
 * tableMeta, updateAll() writes every column, and updateByDataId() also moves the row to a new
 * key. Each database method hands the call to invokeRemote when the record is remote and not
 * local; otherwise it validates and binds values into the inherited statement, requires exactly
 * one affected row, then clears the modified state and fires an event.
 */
package app.telem2;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.ObservableModel;
import app.db.PropertyForwarder;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Row bean for the telem table. The key lives in a TelemPrimaryKey rather than in a field of its
 * own, and every read or write of primkey goes through that object. A PropertyForwarder links the
 * key to this record. The record is serializable, and because the forwarder is transient it has to
 * be rebuilt on read.
 */
public class TelemRow
      extends BaseRecord
      implements Cloneable, Serializable
{

  /**
    Default connection to use if one is not explicitly set.
  */
  private static DbConnection defaultConnection;

  /**
    Schema prefix put in front of the table name in every statement.
  */
  private static String schemaPrefix = "dbo.";

  /**
   * Never null after construction: the constructor puts an empty key in place when none is given,
   * and setDataId rejects null. getPrimkey, isModified, equals and clone all dereference it
   * without a check.
   */
  private TelemPrimaryKey dataId;
  /**
    Binds the data id to this record.
  */
  private transient PropertyForwarder dataBinder;

  /**
   * Column values. type, name, modest and cod are NOT NULL in the insert and update checks.
   * dirname, typelem, ref1, ref2, ref3, postit and objet may be null and are then bound as SQL
   * NULL. nicon and nbcont are primitives, so an unset value is 0 rather than null.
   */
  private String type = null;
  private short nicon = 0;
  private String name = null;
  private String dirname = null;
  private String typelem = null;
  private String ref1 = null;
  private String ref2 = null;
  private String ref3 = null;
  private int nbcont = 0;
  private String postit = null;
  private String objet = null;
  private String modest = null;
  private String cod = null;

  /**
   * Builds an empty record with a fresh key and no connection of its own, so getConnection falls
   * back to the class-wide or global default.
   */
  public TelemRow()
  {
    this(null, null);
  }

  /**
   * Uses the given connection with a fresh, empty key.
   */
  public TelemRow(DbConnection connection)
  {
    this(null, connection);
  }

  /**
   * Wraps an existing key object. The record keeps that very object rather than a clone, so later
   * changes to the key are visible through this record.
   */
  public TelemRow(TelemPrimaryKey dataId)
  {
    this(dataId, null);
  }

  /**
    Constructs a new TelemRow instance.
  
    @param dataId
      Related companion primary key used to handle the primkey attribute.
    @param connection
      A specific DbConnection not related to the companion primary key.
  */
  public TelemRow(TelemPrimaryKey dataId, DbConnection connection)
  {
      // A null connection is passed to the superclass as is; getConnection then resolves one at
      // call time instead of at construction.
      super(connection);
    //--- Make sure dataId starts with a value
        if(dataId == null)
            this.dataId = new TelemPrimaryKey();
        else
            this.dataId = dataId;

        // The forwarder is transient, so readObject rebuilds it after deserialisation.
        dataBinder = new PropertyForwarder(this.dataId, this);
    }

  /**
   * After the default fields are restored, dataId is already set, so the forwarder can be
   * recreated around it. Without this step dataBinder would stay null after deserialisation, and
   * setDataId would fail when it calls dataBinder.setSource.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    in.defaultReadObject();
    dataBinder = new PropertyForwarder(this.dataId, this);
  }

  //--- Allow dispatching by names
  public void invokeMethod(String name, Object[] params) throws Exception
  {
    // Matches the exact strings that the database methods pass to invokeRemote, including the
    // parentheses. A name that matches none of them does nothing and throws nothing. For
    // "update(dataId)", params[0] must be a TelemPrimaryKey, or the cast throws
    // ClassCastException.
    if(name.equals("retrieve()"))      retrieve();
    else if(name.equals("add()"))      add();
    else if(name.equals("delete()"))   delete();
    else if(name.equals("updateAll()")) updateAll();
    else if(name.equals("update(dataId)")) updateByDataId ((TelemPrimaryKey) params[0]);
    else if(name.equals("update()"))   update();
  }


  /**
   * Hands the inherited dispatcher to callers, so they receive the same statement and SQL events
   * that add, delete, update and retrieve fire.
   */
  protected StatementEventDispatcher getEventSink()
  {
    return dispatcher;
  }

  /**
   * Uses the class-wide default when one is set and otherwise DbConnection.getDefault(). Unlike
   * getConnection it ignores the record's own connection, which is why it can be static.
   */
  protected static DbConnection getDefaultOrGlobalConnection()
  {
    if(defaultConnection != null)
      return defaultConnection;
    return DbConnection.getDefault();
  }

  protected void setBusy(boolean working)
  {
    // Every database method calls this with false in its finally block, so the busy state is
    // cleared whether the statement succeeds or throws.
    super.setBusy(working);
  }

  //--- Used when reading a line of results
  void setCodInternal(final String cod)
  {
    // Loader setters change the field without touching changedFlags or the modified state, so
    // values read from the database are not later written back as edits. An event fires only when
    // enabled is set; otherwise the value changes silently.
    if(enabled)
    {
      String oldValue = this.cod;
      this.cod = cod;
      changeSupport.firePropertyChange("cod", oldValue, cod);
    }
    else
      this.cod = cod;
  }

  void setDirnameInternal(final String dirname)
  {
    if(enabled)
    {
      String oldValue = this.dirname;
      this.dirname = dirname;
      changeSupport.firePropertyChange("dirname", oldValue, dirname);
    }
    else
      this.dirname = dirname;
  }

  void setModestInternal(final String modest)
  {
    if(enabled)
    {
      String oldValue = this.modest;
      this.modest = modest;
      changeSupport.firePropertyChange("modest", oldValue, modest);
    }
    else
      this.modest = modest;
  }

  void setNameInternal(final String name)
  {
    if(enabled)
    {
      String oldValue = this.name;
      this.name = name;
      changeSupport.firePropertyChange("name", oldValue, name);
    }
    else
      this.name = name;
  }

  /**
   * Primitive values are boxed because firePropertyChange takes objects. With enabled set, a
   * change from 0 to 5 fires "nbcont" with Integer 0 and Integer 5.
   */
  void setNbcontInternal(final int nbcont)
  {
    if(enabled)
    {
      int oldValue = this.nbcont;
      this.nbcont = nbcont;
      changeSupport.firePropertyChange("nbcont",
          new Integer(oldValue),
          new Integer(nbcont));
    }
    else
      this.nbcont = nbcont;
  }

  /**
   * Boxes old and new values as Short, matching the Short that getValues returns for nicon.
   */
  void setNiconInternal(final short nicon)
  {
    if(enabled)
    {
      short oldValue = this.nicon;
      this.nicon = nicon;
      changeSupport.firePropertyChange("nicon",
          new Short(oldValue),
          new Short(nicon));
    }
    else
      this.nicon = nicon;
  }

  void setObjetInternal(final String objet)
  {
    if(enabled)
    {
      String value = this.objet;
      this.objet = objet;
      changeSupport.firePropertyChange("objet", value, objet);
    }
    else
      this.objet = objet;
  }

  void setPostitInternal(final String postit)
  {
    if(enabled)
    {
      String value = this.postit;
      this.postit = postit;
      changeSupport.firePropertyChange("postit", value, postit);
    }
    else
      this.postit = postit;
  }

  /**
   * Writes straight into the key object, with no modified flag set and no event fired from this
   * class.
   */
  void setPrimkey(final String dataId)
  {
    this.dataId.setKey(dataId);
  }

  void setRef1Internal(final String ref1)
  {
    if(enabled)
    {
      String oldValue = this.ref1;
      this.ref1 = ref1;
      changeSupport.firePropertyChange("ref1", oldValue, ref1);
    }
    else
      this.ref1 = ref1;
  }

  void setRef2Internal(final String ref2)
  {
    if(enabled)
    {
      String oldValue = this.ref2;
      this.ref2 = ref2;
      changeSupport.firePropertyChange("ref2", oldValue, ref2);
    }
    else
      this.ref2 = ref2;
  }

  void setRef3Internal(final String ref3)
  {
    if(enabled)
    {
      String oldValue = this.ref3;
      this.ref3 = ref3;
      changeSupport.firePropertyChange("ref3", oldValue, ref3);
    }
    else
      this.ref3 = ref3;
  }

  void setTypeInternal(final String type)
  {
    if(enabled)
    {
      String oldValue = this.type;
      this.type = type;
      changeSupport.firePropertyChange("type", oldValue, type);
    }
    else
      this.type = type;
  }

  void setTypelemInternal(final String typelem)
  {
    if(enabled)
    {
      String value = this.typelem;
      this.typelem = typelem;
      changeSupport.firePropertyChange("typelem", value, typelem);
    }
    else
      this.typelem = typelem;
  }

   /**
    * Column metadata for the generated update SQL: table telem, key primkey, then the 13 non-key
    * columns. Their order must stay identical to the changedFlags indices (type 0 through cod 12)
    * and to the order in which update() and updateByDataId() bind parameters. If any of these
    * three drifts, values land in the wrong columns.
    */
   static UpdateSqlBuilder tableMeta = new UpdateSqlBuilder("telem", new String[] {"primkey"},
                                                             new String[] {"type", "nicon", "name",
                                                                 "dirname", "typelem", "ref1",
                                                                 "ref2", "ref3", "nbcont",
                                                                 "postit", "objet", "modest", "cod"},
                                                             new String[] {"primkey"}, null);

  /**
   * Inserts this record as a new row with all 14 columns: primkey first, then the 13 data columns
   * in table order.
   */
  public void add()     throws DaException
  {
    // When the record is remote and not local, the call is forwarded by name and returns at once.
    // In that case no local validation runs, no event fires and the modified state is left
    // unchanged.
    if (!isLocal() && isRemote())
    {
      invokeRemote("add()", new Object[0]);
      return;
    }
    try
    {
      // The connection is resolved in the order getConnection defines. When all three sources are
      // null the method fails before anything is prepared.
      if (getConnection() == null)
        throw new DaException("NO_CONNECT_EXIST");

      // Values are always bound as parameters; only the schema prefix and the quoted table and
      // column names are concatenated into the SQL text.
      statement = getConnection().getJdbcConnection().prepareStatement("INSERT INTO " + getSchemaPrefix() + "\"telem\" ("
                                +"                   \"primkey\","
                                +"                   \"type\","
                                +"                   \"nicon\","
                                +"                   \"name\","
                                +"                   \"dirname\","
                                +"                   \"typelem\","
                                +"                   \"ref1\","
                                +"                   \"ref2\","
                                +"                   \"ref3\","
                                +"                   \"nbcont\","
                                +"                   \"postit\","
                                +"                   \"objet\","
                                +"                   \"modest\","
                                +"                   \"cod\" )"
                                +"           VALUES (?,"
                                +"                   ?,"
                                +"                   ?,"
                                +"                   ?,"
                                +"                   ?,"
                                +"                   ?,"
                                +"                   ?,"
                                +"                   ?,"
                                +"                   ?,"
                                +"                   ?,"
                                +"                   ?,"
                                +"                   ?,"
                                +"                   ?,"
                                +"                   ?) ");

        // Validation happens after prepareStatement, so a bad value throws with the statement
        // still open. The finally block closes it.
        if(getPrimkey() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
        // Length checks count Java chars, so "ABCDEFGHIJK" (11) is rejected while a key of 10
        // passes.
        if(getPrimkey().length() > 10)
        throw new DaException("INVALID_LENGTH", "primkey");
        // The one-character columns and primkey are bound as CHAR. The lengths checked here are the
        // column widths: primkey 10, type, modest and cod 1, name, dirname, postit and objet 255,
        // typelem, ref1, ref2 and ref3 40.
        statement.setObject(1, getPrimkey(), java.sql.Types.CHAR);
        if(getType() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "type");
        if(getType().length() > 1)
        throw new DaException("INVALID_LENGTH", "type");
        statement.setObject(2, getType(), java.sql.Types.CHAR);
      // nicon is a short but is bound as INTEGER, widened without loss, so a value such as -3 is
      // stored as -3.
      statement.setObject(3, new Integer(getNicon()), java.sql.Types.INTEGER);
        if(getName() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "name");
        if(getName().length() > 255)
        throw new DaException("INVALID_LENGTH", "name");
        statement.setObject(4, getName(), java.sql.Types.VARCHAR);
        // For nullable columns a null value is bound with setNull of the column's SQL type, and
        // the length check runs only for non-null values.
        if(getDirname()== null)
        statement.setNull(5, java.sql.Types.VARCHAR);
        else {
        if(getDirname().length() > 255)
        throw new DaException("INVALID_LENGTH", "dirname");
  statement.setObject(5, getDirname(), java.sql.Types.VARCHAR);  }
        if(getTypelem()== null)
        statement.setNull(6, java.sql.Types.VARCHAR);
        else {
        if(getTypelem().length() > 40)
        throw new DaException("INVALID_LENGTH", "typelem");
  statement.setObject(6, getTypelem(), java.sql.Types.VARCHAR);  }
        if(getRef1()== null)
        statement.setNull(7, java.sql.Types.VARCHAR);
        else {
        if(getRef1().length() > 40)
        throw new DaException("INVALID_LENGTH", "ref1");
  statement.setObject(7, getRef1(), java.sql.Types.VARCHAR);  }
        if(getRef2()== null)
        statement.setNull(8, java.sql.Types.VARCHAR);
        else {
        if(getRef2().length() > 40)
        throw new DaException("INVALID_LENGTH", "ref2");
  statement.setObject(8, getRef2(), java.sql.Types.VARCHAR);  }
        if(getRef3()== null)
        statement.setNull(9, java.sql.Types.VARCHAR);
        else {
        if(getRef3().length() > 40)
        throw new DaException("INVALID_LENGTH", "ref3");
  statement.setObject(9, getRef3(), java.sql.Types.VARCHAR);  }
      statement.setObject(10, new Integer(getNbcont()), java.sql.Types.INTEGER);
        if(getPostit()== null)
        statement.setNull(11, java.sql.Types.VARCHAR);
        else {
        if(getPostit().length() > 255)
        throw new DaException("INVALID_LENGTH", "postit");
  statement.setObject(11, getPostit(), java.sql.Types.VARCHAR);  }
        if(getObjet()== null)
        statement.setNull(12, java.sql.Types.VARCHAR);
        else {
        if(getObjet().length() > 255)
        throw new DaException("INVALID_LENGTH", "objet");
  statement.setObject(12, getObjet(), java.sql.Types.VARCHAR);  }
        if(getModest() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "modest");
        if(getModest().length() > 1)
        throw new DaException("INVALID_LENGTH", "modest");
        statement.setObject(13, getModest(), java.sql.Types.CHAR);
        if(getCod() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "cod");
        if(getCod().length() > 1)
        throw new DaException("INVALID_LENGTH", "cod");
        statement.setObject(14, getCod(), java.sql.Types.CHAR);

      // Exactly one row must be inserted. Zero or more than one is reported as a DaException, so
      // callers can tell a silent no-op from a duplicate-producing insert.
      int updateCount = statement.executeUpdate();
      if(updateCount == 0)
      {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      if(updateCount > 1)
      {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }

      statement.close();
    }
    catch (SQLException se)
    {
      // JDBC failures such as a duplicate key are wrapped with the method name, and the original
      // SQLException is kept as the cause.
      throw new DaException("ERROR_IN_METHOD", "add() ", se);
    }
    finally
    {
      // Runs on every path, including the validation throws that happen after prepareStatement, so
      // the statement is closed and the field reset even when add fails halfway.
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // Reached only when the insert succeeded. Clearing the modified state also resets every
    // changedFlags entry and the key's modified flag, so a following update() with no new edits
    // fails with NO_CHANGES_MADE.
    setModified(false);
    dispatcher.fireStatement("add()", null);
  }

//--- Clones one object into another.
  public Object clone()
  {
    // The copy gets its own cloned key and the same own connection, so later edits to either
    // record's key do not touch the other through the shared object. String fields are shared
    // references, which is harmless because Strings are immutable.
    TelemRow obj = new TelemRow(
      (TelemPrimaryKey)dataId.clone(), getOwnConnection());

      //--- Clone other non-Key properties
      obj.type = this.type;
      // Fields are copied directly instead of through setters, so the copy starts with no events
      // fired, no changedFlags entry set and its modified state as the constructor leaves it.
      obj.nicon = this.nicon;
      obj.name = this.name;
      obj.dirname = this.dirname;
      obj.typelem = this.typelem;
      obj.ref1 = this.ref1;
      obj.ref2 = this.ref2;
      obj.ref3 = this.ref3;
      obj.nbcont = this.nbcont;
      obj.postit = this.postit;
      obj.objet = this.objet;
      obj.modest = this.modest;
      obj.cod = this.cod;

      return obj;
   }

   /**
    * Deletes the row whose primkey equals this record's key. Only the key is validated and bound;
    * the other fields play no part.
    */
   public void delete()     throws DaException
   {
      if (!isLocal() && isRemote())
      {
         invokeRemote("delete()", new Object[0]);
         return;
      }
      try
      {
         if (getConnection() == null)
            throw new DaException("NO_CONNECT_EXIST");

         statement = getConnection().getJdbcConnection().prepareStatement("DELETE FROM " + getSchemaPrefix() + "\"telem\" WHERE "
                                +"             \"primkey\" = ? ");

         //--- Here we set every key-field to the database
         if(getPrimkey() == null)
         throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
         if(getPrimkey().length() > 10)
         throw new DaException("INVALID_LENGTH", "primkey");
         statement.setObject(1, getPrimkey(), java.sql.Types.CHAR);

         // Exactly one row must be deleted. A missing row raises METHOD_AFFCTD_NOROWS, so deleting
         // twice fails the second time.
         int updateCount = statement.executeUpdate();
         if(updateCount == 0)
         {
            statement.close();
            throw new DaException("METHOD_AFFCTD_NOROWS");
         }
         if(updateCount > 1)
         {
            statement.close();
            throw new DaException("METHOD_AFFCTD_MULTROWS");
         }
         statement.close();
      }
      catch (SQLException se)
      {
         throw new DaException("ERROR_IN_METHOD", "delete() ", se);
      }
      finally
      {
         closeStatementQuietly();
         statement = null;
         setBusy(false);
      }
      // After a successful delete the local fields still hold the old values; only the modified
      // state and changedFlags are cleared.
      setModified(false);
      dispatcher.fireStatement("delete()", null);
   }

   //--- Two objects are equal when their keys and all fields are equal;
   //    fields that are both null count as equal.
   public boolean equals(Object obj)
   {
      //--- First, make sure we are the correct class
      if(!(obj instanceof TelemRow))
         return false;

      // The key is compared first through TelemPrimaryKey.equals, so records with different keys
      // are never equal even when every field matches.
      TelemRow thisObj = (TelemRow) obj;

      //--- Verify primary key matches
      if(!dataId.equals(thisObj.dataId)) return false;

      //--- Now verify that fields match, return false on mismatch
      if (type != thisObj.type)
      {
         // A reference-equal pair, including two nulls, skips this block. Otherwise one null side
         // means unequal, and two non-null sides are compared by content. For example, "A" against
         // a separately built "A" is equal, while null against "A" is not.
         if((type == null) || (thisObj.type == null))
            return false;
         if(!type.equals(thisObj.type))
            return false;
      }
      // Primitive columns are compared by value, so two records that never set nicon (both 0)
      // match here.
      if (nicon != thisObj.nicon)
      {
         return false;
      }
      if (name != thisObj.name)
      {
         if((name == null) || (thisObj.name == null))
            return false;
         if(!name.equals(thisObj.name))
            return false;
      }
      if (dirname != thisObj.dirname)
      {
         if((dirname == null) || (thisObj.dirname == null))
            return false;
         if(!dirname.equals(thisObj.dirname))
            return false;
      }
      if (typelem != thisObj.typelem)
      {
         if((typelem == null) || (thisObj.typelem == null))
            return false;
         if(!typelem.equals(thisObj.typelem))
            return false;
      }
      if (ref1 != thisObj.ref1)
      {
         if((ref1 == null) || (thisObj.ref1 == null))
            return false;
         if(!ref1.equals(thisObj.ref1))
            return false;
      }
      if (ref2 != thisObj.ref2)
      {
         if((ref2 == null) || (thisObj.ref2 == null))
            return false;
         if(!ref2.equals(thisObj.ref2))
            return false;
      }
      if (ref3 != thisObj.ref3)
      {
         if((ref3 == null) || (thisObj.ref3 == null))
            return false;
         if(!ref3.equals(thisObj.ref3))
            return false;
      }
      if (nbcont != thisObj.nbcont)
      {
         return false;
      }
      if (postit != thisObj.postit)
      {
         if((postit == null) || (thisObj.postit == null))
            return false;
         if(!postit.equals(thisObj.postit))
            return false;
      }
      if (objet != thisObj.objet)
      {
         if((objet == null) || (thisObj.objet == null))
            return false;
         if(!objet.equals(thisObj.objet))
            return false;
      }
      if (modest != thisObj.modest)
      {
         if((modest == null) || (thisObj.modest == null))
            return false;
         if(!modest.equals(thisObj.modest))
            return false;
      }
      if (cod != thisObj.cod)
      {
         if((cod == null) || (thisObj.cod == null))
            return false;
         if(!cod.equals(thisObj.cod))
            return false;
      }

      return true;
   }

   /**
    * Returns one entry per column in table order, primkey first. Null string columns stay null,
    * and the primitive columns are boxed as Short and Integer. A fresh array is built on each
    * call, so callers may change it freely.
    */
   public Object [] getValues()
   {
      return new Object[] {
         /*primkey*/  getPrimkey(),
         /*type*/  getType(),
         /*nicon*/  new Short(getNicon()),
         /*name*/  getName(),
         /*dirname*/  getDirname(),
         /*typelem*/  getTypelem(),
         /*ref1*/  getRef1(),
         /*ref2*/  getRef2(),
         /*ref3*/  getRef3(),
         /*nbcont*/  new Integer(getNbcont()),
         /*postit*/  getPostit(),
         /*objet*/  getObjet(),
         /*modest*/  getModest(),
         /*cod*/  getCod(),
         };
   }

   /**
    * Same order as getValues. Numbers become text through String.valueOf (nicon 7 becomes "7"),
    * while null string columns stay null rather than becoming the text "null".
    */
   public String [] getValuesAsStrings()
   {
      return new String [] {
         /*primkey*/  getPrimkey(),
         /*type*/  getType(),
         /*nicon*/  String.valueOf(getNicon()),
         /*name*/  getName(),
         /*dirname*/  getDirname(),
         /*typelem*/  getTypelem(),
         /*ref1*/  getRef1(),
         /*ref2*/  getRef2(),
         /*ref3*/  getRef3(),
         /*nbcont*/  String.valueOf(getNbcont()),
         /*postit*/  getPostit(),
         /*objet*/  getObjet(),
         /*modest*/  getModest(),
         /*cod*/  getCod(),
         };
   }

   public String getCod()
   {
      return cod;
   }

   /**
    * A connection is looked up in this order: the record's own connection, then the class-wide
    * default, then DbConnection.getDefault().
    */
   public DbConnection getConnection()
   {
      // Lookup stops at the first non-null source. Setting an own connection on one record
      // therefore overrides a later setDefaultConnection for that record only.
      if (getOwnConnection() != null)
         return getOwnConnection();
      if (getDefaultConnection() != null)
         return getDefaultConnection();
      return DbConnection.getDefault();
   }

   public TelemPrimaryKey getDataId()
   {
      return dataId;
   }

   public static DbConnection getDefaultConnection()
   {
      return defaultConnection;
   }

   public String getDirname()
   {
      return dirname;
   }

   public String getModest()
   {
      return modest;
   }

   public String getName()
   {
      return name;
   }

   public int getNbcont()
   {
      return nbcont;
   }

   public short getNicon()
   {
      return nicon;
   }

   /**
    * Exposes the same key object as getDataId through the ObservableModel type. Changes made
    * through it change this record's key directly.
    */
   public ObservableModel getData()
   {
      return dataId;
   }

   public String getObjet()
   {
       return objet;
   }

   public String getPostit()
   {
      return postit;
   }

   /**
    * Reads the key text from the key object on each call, so it always reflects the latest
    * setPrimkey, setPrimkeyValue or setDataId.
    */
   public String getPrimkey()
   {
      return dataId.getKey();
   }

   public static String getSchemaPrefix()
   {
      return schemaPrefix;
   }

   public String getRef1()
   {
      return ref1;
   }

   public String getRef2()
   {
      return ref2;
   }

   public String getRef3()
   {
      return ref3;
   }

   public String getType()
   {
      return type;
   }

   public String getTypelem()
   {
      return typelem;
   }

   /**
    * Fixed capability answers: each returns a constant and does not depend on the record's state
    * or connection.
    */
   public boolean isCacheable()
   {
      return true;
   }

   public boolean isReadOnly()
   {
      return false;
   }

   public boolean isInsertable()
   {
      return true;
   }

   public boolean isTransactional()
   {
      return false;
   }

   public boolean isModified()
   {
      // A change to the key counts as a modification even when no column setter ran, which is why
      // update() then writes every column.
      return super.isModified() ||
              dataId.getModified();
   }

   public boolean isLocked()
   {
      return false;
   }
   public boolean isDeletable()
   {
      return false;
   }

   public boolean isPartial()
   {
      return false;
   }

   public boolean isUpdatable()
   {
      return true;
   }

   public boolean isQueryable()
   {
      return true;
   }

   public boolean isVersioned()
   {
      return false;
   }

   public boolean isNullable()
   {
      return false;
   }

   public boolean isSortable()
   {
      return true;
   }

   public boolean isSearchable()
   {
      return true;
   }

   public boolean isExportable()
   {
      return true;
   }

   public boolean isValidated()
   {
      return true;
   }

   public boolean isDirtyTracked()
   {
      return false;
   }

   /**
    * Loads the 13 data columns of the row whose primkey matches this record's key into the fields,
    * replacing any unsaved local edits.
    */
   public void retrieve()      throws DaException
   {
      if (!isLocal() && isRemote())
      {
         invokeRemote("retrieve()", new Object[0]);
         return;
      }
      try
      {
         if (getConnection() == null)
            throw new DaException("NO_CONNECT_EXIST");

         // Only the data columns are selected, so result indexes run from 1 for type to 13 for
         // cod. That numbering must match the getString and getInt calls below.
         statement = getConnection().getJdbcConnection().prepareStatement("SELECT              \"type\",             \"nicon\",             \"name\",             \"dirname\",             \"typelem\",             \"ref1\",             \"ref2\",             \"ref3\",             \"nbcont\",             \"postit\",             \"objet\",             \"modest\",             \"cod\"         FROM "
               + getSchemaPrefix() + "\"telem\" WHERE "
               + "             \"primkey\" = ? ");

         //--- Here we set every key-field to the database
         if(getPrimkey() == null)
         throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
         if(getPrimkey().length() > 10)
         throw new DaException("INVALID_LENGTH", "primkey");
         statement.setObject(1, getPrimkey(), java.sql.Types.CHAR);

         ResultSet rs = statement.executeQuery();
         // No matching row raises METHOD_NO_RESULTS, and the fields keep their previous values.
         // Only the first matching row is read.
         if(rs.next() == false)
         {
            statement.close();
            throw new DaException("METHOD_NO_RESULTS");
         }

      //--- Indexes start at one in SQL
      setTypeInternal(rs.getString(1));
         // When the column was SQL NULL, the field is set to null a second time, which also fires
         // a second event when events are enabled.
         if(rs.wasNull())
         setTypeInternal(null);
      // The primitive columns have no wasNull check: by JDBC rules getShort and getInt return 0
      // for SQL NULL, so a NULL nicon or nbcont loads as 0.
      setNiconInternal(rs.getShort(2));
      setNameInternal(rs.getString(3));
         if(rs.wasNull())
         setNameInternal(null);
      setDirnameInternal(rs.getString(4));
         if(rs.wasNull())
         setDirnameInternal(null);
      setTypelemInternal(rs.getString(5));
         if(rs.wasNull())
         setTypelemInternal(null);
      setRef1Internal(rs.getString(6));
         if(rs.wasNull())
         setRef1Internal(null);
      setRef2Internal(rs.getString(7));
         if(rs.wasNull())
         setRef2Internal(null);
      setRef3Internal(rs.getString(8));
         if(rs.wasNull())
         setRef3Internal(null);
      setNbcontInternal(rs.getInt(9));
      setPostitInternal(rs.getString(10));
         if(rs.wasNull())
         setPostitInternal(null);
      setObjetInternal(rs.getString(11));
         if(rs.wasNull())
         setObjetInternal(null);
      setModestInternal(rs.getString(12));
         if(rs.wasNull())
         setModestInternal(null);
      setCodInternal(rs.getString(13));
         if(rs.wasNull())
         setCodInternal(null);

         statement.close();
      }
      catch (SQLException se)
      {
         throw new DaException("ERROR_IN_METHOD", "retrieve() ", se);
      }
      finally
      {
         closeStatementQuietly();
         statement = null;
         setBusy(false);
      }
      // Resets changedFlags after loading, so the freshly read values are not seen as pending
      // edits by update().
      setModified(false);
      // Fires through fireSqlEvent, where the write methods use fireStatement, so listeners can
      // tell reads from writes.
      dispatcher.fireSqlEvent("retrieve()", null);
   }

    // one flag per non-key column, in table order
  boolean[] changedFlags = { false, false, false, false, false, false, false, false, false, false, false, false, false };

   /**
    * Public setters always fire an event, whatever enabled holds. Each one sets its own
    * changedFlags index (cod is 12) so that update() includes the column, and it marks the record
    * modified. Setting the same value again still sets the flag.
    */
   public void setCod(final String cod)
   {
      String oldValue = this.cod;
      // --- mark this update field as changed
      changedFlags[12] = true;
      this.cod = cod;
      setModified(true);
      changeSupport.firePropertyChange("cod", oldValue, cod);
   }

   public void setDataId(final TelemPrimaryKey dataId)
      throws DaException
   {
      // A null key is refused before anything changes, which keeps the invariant that dataId is
      // never null.
      if(dataId == null)
         throw new DaException("CANT_SET_DATAID_NULL");

      TelemPrimaryKey oldId = this.dataId;
      this.dataId = dataId;

      // The forwarder is pointed at the new key so that property forwarding follows the
      // replacement object instead of the old one.
      dataBinder.setSource(this.dataId);
      setModified(true);
      // Every key part is marked changed on the new key object, so later key-driven logic treats
      // the whole key as new.
      for(int idx=0; idx < this.dataId.keyChanged.length; idx++ )
      {
         this.dataId.keyChanged[idx] = true;
      }
      // Two events fire: one for the key object and one for its primkey text, with old and new key
      // strings, so listeners watching either name are told.
      firePropertyChange("dataId", oldId, dataId);
      firePropertyChange("primkey", oldId.getKey(),
         dataId.getKey());
   }

   public static void setDefaultConnection(final DbConnection sdefaultConnection)
   {
      // Class-wide: affects every TelemRow without its own connection, including records created
      // earlier.
      defaultConnection = sdefaultConnection;
   }

   public void setDirname(final String dirname)
   {
      String oldValue = this.dirname;
      changedFlags[3] = true;
      this.dirname = dirname;
      setModified(true);
      changeSupport.firePropertyChange("dirname", oldValue, dirname);
   }

   public void setModest(final String modest)
   {
      String oldValue = this.modest;
      changedFlags[11] = true;
      this.modest = modest;
      setModified(true);
      changeSupport.firePropertyChange("modest", oldValue, modest);
   }

   /**
    * Only false resets anything: it clears the key's modified flag and every changedFlags entry.
    * Passing true leaves existing flags as they are, so per-column tracking builds up until a
    * database write or retrieve succeeds.
    */
   public void setModified(boolean modified)
   {
      if(! modified)
      {
         dataId.setModified(false);
        for (int i=0; i < changedFlags.length ; i++){
            changedFlags[i] = false;
        }

      }
      super.setModified(modified);
   }

   public void setName(final String name)
   {
      String oldValue = this.name;
      changedFlags[2] = true;
      this.name = name;
      setModified(true);
      changeSupport.firePropertyChange("name", oldValue, name);
   }

   public void setNbcont(final int nbcont)
   {
      int oldValue = this.nbcont;
      changedFlags[8] = true;
      this.nbcont = nbcont;
      setModified(true);
      changeSupport.firePropertyChange("nbcont",
         new Integer(oldValue), new Integer(nbcont));
   }

   public void setNicon(final short nicon)
   {
      short oldValue = this.nicon;
      changedFlags[1] = true;
      this.nicon = nicon;
      setModified(true);
      changeSupport.firePropertyChange("nicon",
         new Short(oldValue), new Short(nicon));
   }

   public void setData(final ObservableModel dataId)
      throws DaException
   {
      // Accepts the general model type but requires a TelemPrimaryKey; any other type fails the
      // cast with ClassCastException before the null check in setDataId is reached.
      setDataId((TelemPrimaryKey) dataId);
   }

   public void setObjet(final String objet)
   {
      String oldValue = this.objet;
      changedFlags[10] = true;
      this.objet = objet;
      setModified(true);
      changeSupport.firePropertyChange("objet", oldValue, objet);
   }

   public void setPostit(final String postit)
   {
      String oldValue = this.postit;
      changedFlags[9] = true;
      this.postit = postit;
      setModified(true);
      changeSupport.firePropertyChange("postit", oldValue, postit);
   }

   public void setPrimkeyValue(final String primkey)
   {
      // Goes through the key object's updateKey; this class neither sets a changedFlags entry nor
      // fires an event here.
      dataId.updateKey(primkey);
   }

   public static void setSchemaPrefix(String schemaPrefix)
   {
      // Normalises the prefix so statements can write prefix + table. null or "" give no prefix,
      // "abc" becomes "abc.", and "abc." is kept as is. Static, so it applies to every record at
      // once.
      if(schemaPrefix == null)
         TelemRow.schemaPrefix = "";
      else if(schemaPrefix.equals(""))
         TelemRow.schemaPrefix = schemaPrefix;
      else if(!schemaPrefix.endsWith("."))
         TelemRow.schemaPrefix = schemaPrefix + ".";
      else
         TelemRow.schemaPrefix = schemaPrefix;
   }

   public void setRef1(final String ref1)
   {
      String oldValue = this.ref1;
      changedFlags[5] = true;
      this.ref1 = ref1;
      setModified(true);
      changeSupport.firePropertyChange("ref1", oldValue, ref1);
   }

   public void setRef2(final String ref2)
   {
      String oldValue = this.ref2;
      changedFlags[6] = true;
      this.ref2 = ref2;
      setModified(true);
      changeSupport.firePropertyChange("ref2", oldValue, ref2);
   }

   public void setRef3(final String ref3)
   {
      String oldValue = this.ref3;
      changedFlags[7] = true;
      this.ref3 = ref3;
      setModified(true);
      changeSupport.firePropertyChange("ref3", oldValue, ref3);
   }

   public void setType(final String type)
   {
      String oldValue = this.type;
      changedFlags[0] = true;
      this.type = type;
      setModified(true);
      changeSupport.firePropertyChange("type", oldValue, type);
   }

   public void setTypelem(final String typelem)
   {
      String oldValue = this.typelem;
      changedFlags[4] = true;
      this.typelem = typelem;
      setModified(true);
      changeSupport.firePropertyChange("typelem", oldValue, typelem);
   }

   public String toString()
   {
      // Joins the columns with "." in table order by way of toDelimitedString.
      return toDelimitedString(".");
   }

   public String toDelimitedString(String delimiter)
   {
      // String concatenation turns null columns into the text "null" and numbers into decimals.
      // For example, key "K1", type "A", nicon 2 and the rest empty or null gives "K1.A.2.null…".
      // The delimiter is not escaped, so a value that contains it cannot be split back apart
      // reliably.
      return getPrimkey()                +delimiter+  //primkey
             getType()                   +delimiter+  //type
          getNicon()               +delimiter+  //nicon
             getName()                   +delimiter+  //name
             getDirname()                +delimiter+  //dirname
             getTypelem()                +delimiter+  //typelem
             getRef1()                   +delimiter+  //ref1
             getRef2()                   +delimiter+  //ref2
             getRef3()                   +delimiter+  //ref3
          getNbcont()              +delimiter+  //nbcont
             getPostit()                 +delimiter+  //postit
             getObjet()                  +delimiter+  //objet
             getModest()                 +delimiter+  //modest
             getCod()                    ;
    }

    /**
     Updates only the columns whose changedFlags are set.
    */
    public void update() throws DaException
  {
      // The remote branch forwards with null parameters, while the other methods pass an empty
      // array.
      if (!isLocal() && isRemote())
      {
          invokeRemote("update()", null);
          return;
      }
      try
      {
          if (getConnection() == null)
              throw new DaException("NO_CONNECT_EXIST");

          // An update with no edits fails with NO_CHANGES_MADE instead of running a statement that
          // changes nothing.
          if (!isModified()){
              throw new DaException("NO_CHANGES_MADE");
          }
          //when the key is changed all columns are written
          if (dataId.getModified()){
              markAllChanged ();
          }
          // The SQL text depends on which changedFlags entries are set, so the parameter count
          // varies from call to call. The bindings below must follow the same flag order.
          statement = getConnection().getJdbcConnection().prepareStatement(tableMeta.buildUpdateSql(getSchemaPrefix(),changedFlags));

          java.sql.PreparedStatement st = statement;

          int ndx = 0;//incremented before use, so parameters start at 1
            // Example: when only name (flag 2) and cod (flag 12) are set, name is bound at 1, cod
            // at 2 and primkey at 3 in the WHERE clause. Skipped flags consume no index.
            if(changedFlags[0]) {
                if(getType() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "type");
                if(getType().length() > 1)
                    throw new DaException("INVALID_LENGTH", "type");
                st.setObject(++ndx, getType(), java.sql.Types.CHAR);

            }
            //--- handle number
            if(changedFlags[1])
                st.setObject(++ndx, new Integer(getNicon()), java.sql.Types.INTEGER);
            if(changedFlags[2]) {
                if(getName() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "name");
                if(getName().length() > 255)
                    throw new DaException("INVALID_LENGTH", "name");
                st.setObject(++ndx, getName(), java.sql.Types.VARCHAR);

            }
            //--- nullable columns
            if(changedFlags[3]) {
                if(getDirname()== null)
                    st.setNull(++ndx, java.sql.Types.VARCHAR);
                else {
                    if(getDirname().length() > 255)
                        throw new DaException("INVALID_LENGTH", "dirname");
                    st.setObject(++ndx, getDirname(), java.sql.Types.VARCHAR);
                }
            }
            if(changedFlags[4]) {
                if(getTypelem()== null)
                    st.setNull(++ndx, java.sql.Types.VARCHAR);
                else {
                    if(getTypelem().length() > 40)
                        throw new DaException("INVALID_LENGTH", "typelem");
                    st.setObject(++ndx, getTypelem(), java.sql.Types.VARCHAR);
                }
            }
            if(changedFlags[5]) {
                if(getRef1()== null)
                    st.setNull(++ndx, java.sql.Types.VARCHAR);
                else {
                    if(getRef1().length() > 40)
                        throw new DaException("INVALID_LENGTH", "ref1");
                    st.setObject(++ndx, getRef1(), java.sql.Types.VARCHAR);
                }
            }
            if(changedFlags[6]) {
                if(getRef2()== null)
                    st.setNull(++ndx, java.sql.Types.VARCHAR);
                else {
                    if(getRef2().length() > 40)
                        throw new DaException("INVALID_LENGTH", "ref2");
                    st.setObject(++ndx, getRef2(), java.sql.Types.VARCHAR);
                }
            }
            if(changedFlags[7]) {
                if(getRef3()== null)
                    st.setNull(++ndx, java.sql.Types.VARCHAR);
                else {
                    if(getRef3().length() > 40)
                        throw new DaException("INVALID_LENGTH", "ref3");
                    st.setObject(++ndx, getRef3(), java.sql.Types.VARCHAR);
                }
            }
            //--- handle number
            if(changedFlags[8])
                st.setObject(++ndx, new Integer(getNbcont()), java.sql.Types.INTEGER);
            if(changedFlags[9]) {
                if(getPostit()== null)
                    st.setNull(++ndx, java.sql.Types.VARCHAR);
                else {
                    if(getPostit().length() > 255)
                        throw new DaException("INVALID_LENGTH", "postit");
                    st.setObject(++ndx, getPostit(), java.sql.Types.VARCHAR);
                }
            }
            if(changedFlags[10]) {
                if(getObjet()== null)
                    st.setNull(++ndx, java.sql.Types.VARCHAR);
                else {
                    if(getObjet().length() > 255)
                        throw new DaException("INVALID_LENGTH", "objet");
                    st.setObject(++ndx, getObjet(), java.sql.Types.VARCHAR);
                }
            }
            if(changedFlags[11]) {
                if(getModest() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "modest");
                if(getModest().length() > 1)
                    throw new DaException("INVALID_LENGTH", "modest");
                st.setObject(++ndx, getModest(), java.sql.Types.CHAR);
            }
            if(changedFlags[12]) {
                if(getCod() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "cod");
                if(getCod().length() > 1)
                    throw new DaException("INVALID_LENGTH", "cod");
                st.setObject(++ndx, getCod(), java.sql.Types.CHAR);
            }        if(getPrimkey() == null)
            throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
        // The key is always bound last, after however many changed columns, as the WHERE value
        // that selects the row.
        if(getPrimkey().length() > 10)
            throw new DaException("INVALID_LENGTH", "primkey");
        st.setObject(++ndx, getPrimkey(), java.sql.Types.CHAR);
        int updateCount = st.executeUpdate();

        // Unlike add, these throws do not close the statement first; the finally block below
        // closes it.
        if(updateCount == 0)
            throw new DaException("METHOD_AFFCTD_NOROWS");
        if(updateCount > 1)
            throw new DaException("METHOD_AFFCTD_MULTROWS");

    }
    catch (SQLException se)
    {
        throw new DaException("ERROR_IN_METHOD", "update() ", se);
    }
    finally
    {
       // Closes the statement here rather than through closeStatementQuietly, so a failure while
       // closing is thrown as a DaException. That exception replaces any exception already being
       // thrown from the try block.
       try {
          if (statement != null)
             statement.close();
       }catch (SQLException se)
        {
            throw new DaException("ERROR_IN_METHOD", "update() ", se);
        }
        statement = null;
        setBusy(false);
    }
    // Reached only on success. It clears changedFlags, so repeating update() without new edits
    // fails with NO_CHANGES_MADE.
    setModified(false);
    dispatcher.fireStatement("update()", null);
  }

  /**
   * Marks every column as changed.
   **/
    void markAllChanged(){
        int len = changedFlags.length;
        for (int i=0; i < len ; i++){
            changedFlags[i] = true;
        }
    }


  /**
   *Updates the row and sets its key to the given data id.
   **/
  public void updateByDataId(TelemPrimaryKey dataId) throws DaException
  {
      // Forwards the new key object as the single parameter, matching the "update(dataId)" entry
      // in invokeMethod.
      if (!isLocal() && isRemote())
      {
          invokeRemote("update(dataId)", new Object[] {dataId});
          return;
      }
      try
      {
          if (getConnection() == null)
              throw new DaException("NO_CONNECT_EXIST");

          // The target key is checked before any statement is prepared. A null key fails with the
          // same code that setDataId uses.
          if(dataId == null)
              throw new DaException("CANT_SET_DATAID_NULL");
          //when the key is changed all columns are written
          if (this.dataId.getModified()){
              markAllChanged ();
          }
          // The SQL comes from buildFullUpdateSql. Parameter order here is the new key first, then
          // the flagged columns in changedFlags order, then the current key last, and it must
          // match the text that builder produces.
          statement = getConnection().getJdbcConnection().prepareStatement(tableMeta.buildFullUpdateSql(getSchemaPrefix(),changedFlags));

          java.sql.PreparedStatement st = statement;

          int ndx = 0;//incremented before use, so parameters start at 1

          // The new key is validated under the same rules as the current one: not null and at most
          // 10 characters.
          if(dataId.getKey() == null)
            throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
        if(dataId.getKey().length() > 10)
            throw new DaException("INVALID_LENGTH", "primkey");
        st.setObject(++ndx, dataId.getKey(), java.sql.Types.CHAR);

            // With no column flags set, only the two keys are bound: the new key at 1 and the
            // current key at 2. So a key-only move needs no prior column edits.
            if(changedFlags[0]) {
                if(getType() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "type");
                if(getType().length() > 1)
                    throw new DaException("INVALID_LENGTH", "type");
                st.setObject(++ndx, getType(), java.sql.Types.CHAR);

            }
            //--- handle number
            if(changedFlags[1])
                st.setObject(++ndx, new Integer(getNicon()), java.sql.Types.INTEGER);
            if(changedFlags[2]) {
                if(getName() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "name");
                if(getName().length() > 255)
                    throw new DaException("INVALID_LENGTH", "name");
                st.setObject(++ndx, getName(), java.sql.Types.VARCHAR);

            }
            //--- nullable columns
            if(changedFlags[3]) {
                if(getDirname()== null)
                    st.setNull(++ndx, java.sql.Types.VARCHAR);
                else {
                    if(getDirname().length() > 255)
                        throw new DaException("INVALID_LENGTH", "dirname");
                    st.setObject(++ndx, getDirname(), java.sql.Types.VARCHAR);
                }
            }
            if(changedFlags[4]) {
                if(getTypelem()== null)
                    st.setNull(++ndx, java.sql.Types.VARCHAR);
                else {
                    if(getTypelem().length() > 40)
                        throw new DaException("INVALID_LENGTH", "typelem");
                    st.setObject(++ndx, getTypelem(), java.sql.Types.VARCHAR);
                }
            }
            if(changedFlags[5]) {
                if(getRef1()== null)
                    st.setNull(++ndx, java.sql.Types.VARCHAR);
                else {
                    if(getRef1().length() > 40)
                        throw new DaException("INVALID_LENGTH", "ref1");
                    st.setObject(++ndx, getRef1(), java.sql.Types.VARCHAR);
                }
            }
            if(changedFlags[6]) {
                if(getRef2()== null)
                    st.setNull(++ndx, java.sql.Types.VARCHAR);
                else {
                    if(getRef2().length() > 40)
                        throw new DaException("INVALID_LENGTH", "ref2");
                    st.setObject(++ndx, getRef2(), java.sql.Types.VARCHAR);
                }
            }
            if(changedFlags[7]) {
                if(getRef3()== null)
                    st.setNull(++ndx, java.sql.Types.VARCHAR);
                else {
                    if(getRef3().length() > 40)
                        throw new DaException("INVALID_LENGTH", "ref3");
                    st.setObject(++ndx, getRef3(), java.sql.Types.VARCHAR);
                }
            }
            //--- handle number
            if(changedFlags[8])
                st.setObject(++ndx, new Integer(getNbcont()), java.sql.Types.INTEGER);
            if(changedFlags[9]) {
                if(getPostit()== null)
                    st.setNull(++ndx, java.sql.Types.VARCHAR);
                else {
                    if(getPostit().length() > 255)
                        throw new DaException("INVALID_LENGTH", "postit");
                    st.setObject(++ndx, getPostit(), java.sql.Types.VARCHAR);
                }
            }
            if(changedFlags[10]) {
                if(getObjet()== null)
                    st.setNull(++ndx, java.sql.Types.VARCHAR);
                else {
                    if(getObjet().length() > 255)
                        throw new DaException("INVALID_LENGTH", "objet");
                    st.setObject(++ndx, getObjet(), java.sql.Types.VARCHAR);
                }
            }
            if(changedFlags[11]) {
                if(getModest() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "modest");
                if(getModest().length() > 1)
                    throw new DaException("INVALID_LENGTH", "modest");
                st.setObject(++ndx, getModest(), java.sql.Types.CHAR);
            }
            if(changedFlags[12]) {
                if(getCod() == null)
                    throw new DaException("COLUMN_NOT_NULLABLE", "cod");
                if(getCod().length() > 1)
                    throw new DaException("INVALID_LENGTH", "cod");
                st.setObject(++ndx, getCod(), java.sql.Types.CHAR);
            }        if(getPrimkey() == null)
            throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
        // The current key, bound last, still selects the row being moved; it has to be read before
        // setDataId replaces it.
        if(getPrimkey().length() > 10)
            throw new DaException("INVALID_LENGTH", "primkey");
        st.setObject(++ndx, getPrimkey(), java.sql.Types.CHAR);
        int updateCount = st.executeUpdate();

        // The key object is replaced only after exactly one row was updated. If the update fails,
        // this record keeps its old key.
        if(updateCount == 0)
            throw new DaException("METHOD_AFFCTD_NOROWS");
        if(updateCount > 1)
            throw new DaException("METHOD_AFFCTD_MULTROWS");
        //--- Set the key to the new value on successful update
        setDataId(dataId);
    }
    catch (SQLException se)
    {
        throw new DaException("ERROR_IN_METHOD", "update(dataId) ", se);
    }
    finally
    {
       try {
          if (statement != null)
             statement.close();
       }catch (SQLException se)
        {
            throw new DaException("ERROR_IN_METHOD", "update(dataId) ", se);
        }
        statement = null;
        setBusy(false);
    }
    // Clears the changed flags and modified state, including those raised by the setDataId call
    // above, so the moved record starts clean under its new key.
    setModified(false);
    dispatcher.fireStatement("update(dataId)", null);
  }

  /**
   * Writes every data column whatever changedFlags holds, so values this record never loaded or
   * edited also overwrite the stored row.
   */
  public void updateAll()     throws DaException
  {
      if (!isLocal() && isRemote())
      {
          invokeRemote("updateAll()", new Object[0]);
          return;
      }
      try
      {
          if (getConnection() == null)
              throw new DaException("NO_CONNECT_EXIST");

          // A fixed statement with 14 parameters: the 13 columns in table order, then primkey in
          // the WHERE clause.
          statement = getConnection().getJdbcConnection().prepareStatement("UPDATE " + getSchemaPrefix() + "\"telem\" SET "
                                +"                   \"type\" = ?, "
                                +"                   \"nicon\" = ?, "
                                +"                   \"name\" = ?, "
                                +"                   \"dirname\" = ?, "
                                +"                   \"typelem\" = ?, "
                                +"                   \"ref1\" = ?, "
                                +"                   \"ref2\" = ?, "
                                +"                   \"ref3\" = ?, "
                                +"                   \"nbcont\" = ?, "
                                +"                   \"postit\" = ?, "
                                +"                   \"objet\" = ?, "
                                +"                   \"modest\" = ?, "
                                +"                   \"cod\" = ?"
                                +"         WHERE "
                                +"             \"primkey\" = ? ");

          // The same NOT NULL and length rules as add apply to all columns, since every one is
          // written.
          if(getType() == null)
              throw new DaException("COLUMN_NOT_NULLABLE", "type");
          if(getType().length() > 1)
              throw new DaException("INVALID_LENGTH", "type");
          statement.setObject(1, getType(), java.sql.Types.CHAR);
          //--- handle number
          statement.setObject(2, new Integer(getNicon()), java.sql.Types.INTEGER);
          if(getName() == null)
              throw new DaException("COLUMN_NOT_NULLABLE", "name");
          if(getName().length() > 255)
              throw new DaException("INVALID_LENGTH", "name");
          statement.setObject(3, getName(), java.sql.Types.VARCHAR);
          //--- nullable columns
          if(getDirname()== null)
              statement.setNull(4, java.sql.Types.VARCHAR);
          else {
              if(getDirname().length() > 255)
                  throw new DaException("INVALID_LENGTH", "dirname");
              statement.setObject(4, getDirname(), java.sql.Types.VARCHAR);  }
          if(getTypelem()== null)
              statement.setNull(5, java.sql.Types.VARCHAR);
          else {
              if(getTypelem().length() > 40)
                  throw new DaException("INVALID_LENGTH", "typelem");
              statement.setObject(5, getTypelem(), java.sql.Types.VARCHAR);  }
          if(getRef1()== null)
              statement.setNull(6, java.sql.Types.VARCHAR);
          else {
              if(getRef1().length() > 40)
                  throw new DaException("INVALID_LENGTH", "ref1");
              statement.setObject(6, getRef1(), java.sql.Types.VARCHAR);  }
          if(getRef2()== null)
              statement.setNull(7, java.sql.Types.VARCHAR);
          else {
              if(getRef2().length() > 40)
                  throw new DaException("INVALID_LENGTH", "ref2");
              statement.setObject(7, getRef2(), java.sql.Types.VARCHAR);  }
          if(getRef3()== null)
              statement.setNull(8, java.sql.Types.VARCHAR);
          else {
              if(getRef3().length() > 40)
                  throw new DaException("INVALID_LENGTH", "ref3");
              statement.setObject(8, getRef3(), java.sql.Types.VARCHAR);  }
          //--- handle number
          statement.setObject(9, new Integer(getNbcont()), java.sql.Types.INTEGER);
          if(getPostit()== null)
              statement.setNull(10, java.sql.Types.VARCHAR);
          else {
              if(getPostit().length() > 255)
                  throw new DaException("INVALID_LENGTH", "postit");
              statement.setObject(10, getPostit(), java.sql.Types.VARCHAR);  }
          if(getObjet()== null)
              statement.setNull(11, java.sql.Types.VARCHAR);
          else {
              if(getObjet().length() > 255)
                  throw new DaException("INVALID_LENGTH", "objet");
              statement.setObject(11, getObjet(), java.sql.Types.VARCHAR);  }
          if(getModest() == null)
              throw new DaException("COLUMN_NOT_NULLABLE", "modest");
          if(getModest().length() > 1)
              throw new DaException("INVALID_LENGTH", "modest");
          statement.setObject(12, getModest(), java.sql.Types.CHAR);
          if(getCod() == null)
              throw new DaException("COLUMN_NOT_NULLABLE", "cod");
          if(getCod().length() > 1)
              throw new DaException("INVALID_LENGTH", "cod");
          statement.setObject(13, getCod(), java.sql.Types.CHAR);
          if(getPrimkey() == null)
              throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
          if(getPrimkey().length() > 10)
              throw new DaException("INVALID_LENGTH", "primkey");
          // The key is parameter 14, after all 13 columns, and selects the row to update.
          statement.setObject(14, getPrimkey(), java.sql.Types.CHAR);

          // Exactly one row must match. A missing key gives METHOD_AFFCTD_NOROWS rather than
          // creating a row.
          int updateCount = statement.executeUpdate();
          if(updateCount == 0)
          {
              statement.close();
              throw new DaException("METHOD_AFFCTD_NOROWS");
          }
          if(updateCount > 1)
          {
              statement.close();
              throw new DaException("METHOD_AFFCTD_MULTROWS");
          }

          statement.close();
      }
      catch (SQLException se)
      {
          throw new DaException("ERROR_IN_METHOD", "updateAll() ", se);
      }
      finally
      {
          closeStatementQuietly();
          statement = null;
          setBusy(false);
      }
      // Reached only on success. It resets changedFlags even though they were not used to build
      // the statement.
      setModified(false);
      dispatcher.fireStatement("updateAll()", null);
  }

   /**
    * Same load as retrieve, with a query timeout. When the record is remote, the timeout is not
    * passed on: the call is forwarded as plain "retrieve()".
    */
   public void retrieveWithTimeout(int timeout)     throws DaException
   {
      if (!isLocal() && isRemote())
      {
         invokeRemote("retrieve()", new Object[0]);
         return;
      }

      try {
      if (getConnection() == null)
            throw new DaException("NO_CONNECT_EXIST");
      statement = getConnection().getJdbcConnection().prepareStatement("SELECT              \"type\",             \"nicon\",             \"name\",             \"dirname\",             \"typelem\",             \"ref1\",             \"ref2\",             \"ref3\",             \"nbcont\",             \"postit\",             \"objet\",             \"modest\",             \"cod\"         FROM "
            + getSchemaPrefix() + "\"telem\" WHERE "
            + "             \"primkey\" = ? ");

      //--- Here we set every key-field to the database
      if(getPrimkey() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "primkey");
        if(getPrimkey().length() > 10)
        throw new DaException("INVALID_LENGTH", "primkey");
        statement.setObject(1, getPrimkey(), java.sql.Types.CHAR);
          // By JDBC rules the timeout is in seconds and 0 means no limit. It must be set before
          // executeQuery to take effect for this query.
          statement.setQueryTimeout(timeout);
      ResultSet rs = statement.executeQuery();
      // A missing row raises METHOD_NO_RESULTS, and the fields keep their previous values, as in
      // retrieve.
      if(rs.next() == false)
      {
         statement.close();
          throw new DaException("METHOD_NO_RESULTS");
      }

        //--- Indexes start at one in SQL
      setTypeInternal(rs.getString(1));
    if(rs.wasNull())
      setTypeInternal(null);
      setNiconInternal(rs.getShort(2));
      setNameInternal(rs.getString(3));
    if(rs.wasNull())
      setNameInternal(null);
      setDirnameInternal(rs.getString(4));
    if(rs.wasNull())
      setDirnameInternal(null);
      setTypelemInternal(rs.getString(5));
    if(rs.wasNull())
      setTypelemInternal(null);
      setRef1Internal(rs.getString(6));
    if(rs.wasNull())
      setRef1Internal(null);
      setRef2Internal(rs.getString(7));
    if(rs.wasNull())
      setRef2Internal(null);
      setRef3Internal(rs.getString(8));
    if(rs.wasNull())
      setRef3Internal(null);
      setNbcontInternal(rs.getInt(9));
      setPostitInternal(rs.getString(10));
    if(rs.wasNull())
      setPostitInternal(null);
      setObjetInternal(rs.getString(11));
    if(rs.wasNull())
      setObjetInternal(null);
      setModestInternal(rs.getString(12));
    if(rs.wasNull())
      setModestInternal(null);
      setCodInternal(rs.getString(13));
    if(rs.wasNull())
      setCodInternal(null);

      // The result set is closed explicitly before the statement; closing the statement would also
      // close it under JDBC rules.
      rs.close();
      statement.close();
      }catch (SQLException se)
      {
         // Errors are reported under the name "retrieve() ", so the caught exception alone does
         // not show whether the timed variant was called.
         throw new DaException("ERROR_IN_METHOD", "retrieve() ", se);
      }
      finally
      {
         closeStatementQuietly();
         statement = null;
         setBusy(false);
      }
      // As in retrieve, the loaded values are not treated as pending edits, and listeners get the
      // same "retrieve()" SQL event.
      setModified(false);
      dispatcher.fireSqlEvent("retrieve()", null);
   }
}
