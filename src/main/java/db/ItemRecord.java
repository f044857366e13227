/*
 * Maps one row of the ITEM table, with 17 columns, onto a record that holds the column values,
 * tracks which ones were changed and can insert itself as a new row. Public setters set a
 * per-column flag in modifiedFlags, mark the whole record as modified and report the change to
 * changeSupport; the package-level store methods assign values without marking anything. add
 * either forwards itself through invokeRemote or checks each column for null and maximum length,
 * binds the 17 parameters in column order, runs the INSERT and demands exactly one affected row.
 * On success it clears all modification state and fires an "add()" event through the dispatcher.
 * The connection comes from the record's own connection, then a class-wide default, then
 * DbConnection.getDefault(), and a class-wide schema prefix is put in front of the table name.
 */
package db;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.Serializable;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Record for one ITEM row; the expected use is to fill the values through the setters and then
 * call add.
 */
public class ItemRecord
  extends BaseRecord
  implements Cloneable, Serializable
{
  /**
   * Shared by every instance whose own connection is null; null here makes getConnection and
   * resolveConnection fall through to DbConnection.getDefault().
   */
  private static DbConnection defaultConnection = null;
  /**
   * Class-wide and normalised by setSchemaPrefix so it is either empty or ends in a dot, which
   * lets add put it directly in front of the quoted table name.
   */
  private static String schemaPrefix = "";
  /**
   * The value fields follow the column order, from itemNumber at index 0 to authorFirstName at
   * index 16; that index is the one each setter marks in modifiedFlags and, plus one, the
   * parameter position in add.
   */
  private String itemNumber = null;
  private String roomNumber = null;
  private String cabNumber = null;
  private String bstackNumber = null;
  private String binderNumber = null;
  private String folderNumber = null;
  private java.sql.Date creationDate = null;
  private java.sql.Date modifData = null;
  private String itemState = null;
  private String itemType = null;
  private String itemName = null;
  private String contentType = null;
  private String reference1 = null;
  private String reference2 = null;
  private String reference3 = null;
  private String authorName = null;
  private String authorFirstName = null;
  // one flag per column, in column order
  boolean[] modifiedFlags = { false, false, false, false, false, false, false, false, false, 
    false, false, false, false, false, false, false, false };
  /**
   * Static table description naming "ITEM" and the same 17 columns, in the same order as the
   * fields, flags and INSERT parameters.
   */
  static UpdateSqlBuilder itemTable = new UpdateSqlBuilder("ITEM", null, new String[] { "ITEMNUMBER", "ROOMNUMBER", "CABNUMBER", "BSTACKNUMBER", "BINDERNUMBER", "FOLDERNUMBER", "CREATIONDATE", "MODIFDATA", "ITEMSTATE", "ITEMTYPE", "ITEMNAME", "CONTENTTYPE", "REFERENCE1", "REFERENCE2", "REFERENCE3", "AUTHORNAME", "AUTHORFIRSTNAME" }, null, null);
  
  /**
   * Dispatches by exact name: only "add()" runs add, and any other name returns without doing
   * anything.
   */
  public void invokeMethod(String methodName, Object[] arguments)
    throws Exception
  {
    if (methodName.equals("add()")) {
      add();
    }
  }
  
  /**
   * Returns the dispatcher that add fires its "add()" event through after a successful insert.
   */
  protected StatementEventDispatcher getEventManager()
  {
    return dispatcher;
  }
  
  /**
   * Passes a null connection, so getConnection falls back to the class default or the global
   * default.
   */
  public ItemRecord()
  {
    super(null);
  }
  
  /**
   * The given connection is tried first by getConnection and is handed on to clones.
   */
  public ItemRecord(DbConnection baseConnection)
  {
    super(baseConnection);
  }
  
  /**
   * Unlike getConnection it ignores any instance connection, because it is static: it takes the
   * class default if set, else the global default.
   */
  protected static DbConnection resolveConnection()
  {
    if (defaultConnection != null) {
      return defaultConnection;
    }
    return DbConnection.getDefault();
  }
  
  /**
   * The store methods assign without touching modifiedFlags or the modified state, so values
   * loaded this way are not seen as user changes; the changeSupport is only notified while enabled
   * is on.
   */
  void storeAuthorFirstName(String a)
  {
    if (enabled)
    {
      String o = authorFirstName;
      authorFirstName = a;
      changeSupport.firePropertyChange("authorfirstname", o, a);
    }
    else
    {
      authorFirstName = a;
    }
  }
  
  void storeAuthorName(String a)
  {
    if (enabled)
    {
      String o = authorName;
      authorName = a;
      changeSupport.firePropertyChange("authorname", o, a);
    }
    else
    {
      authorName = a;
    }
  }
  
  void storeBinderNumber(String b)
  {
    if (enabled)
    {
      String o = binderNumber;
      binderNumber = b;
      changeSupport.firePropertyChange("bindernumber", o, b);
    }
    else
    {
      binderNumber = b;
    }
  }
  
  void storeBstackNumber(String b)
  {
    if (enabled)
    {
      String o = bstackNumber;
      bstackNumber = b;
      changeSupport.firePropertyChange("bstacknumber", o, b);
    }
    else
    {
      bstackNumber = b;
    }
  }
  
  /**
   * Only delegates; add calls it with false in its finally block, whatever the outcome of the
   * insert.
   */
  protected void setBusy(boolean value)
  {
    super.setBusy(value);
  }
  
  void storeCabNumber(String c)
  {
    if (enabled)
    {
      String o = cabNumber;
      cabNumber = c;
      changeSupport.firePropertyChange("cabnumber", o, c);
    }
    else
    {
      cabNumber = c;
    }
  }
  
  void storeContentType(String c)
  {
    if (enabled)
    {
      String o = contentType;
      contentType = c;
      changeSupport.firePropertyChange("contenttype", o, c);
    }
    else
    {
      contentType = c;
    }
  }
  
  void storeCreationDate(Date c)
  {
    if (enabled)
    {
      Date o = creationDate;
      creationDate = c;
      changeSupport.firePropertyChange("creationdate", o, c);
    }
    else
    {
      creationDate = c;
    }
  }
  
  void storeFolderNumber(String f)
  {
    if (enabled)
    {
      String o = folderNumber;
      folderNumber = f;
      changeSupport.firePropertyChange("foldernumber", o, f);
    }
    else
    {
      folderNumber = f;
    }
  }
  
  void storeItemName(String i)
  {
    if (enabled)
    {
      String o = itemName;
      itemName = i;
      changeSupport.firePropertyChange("itemname", o, i);
    }
    else
    {
      itemName = i;
    }
  }
  
  /**
   * Uses the same lower-case property name as setItemNumber, so listeners see one name whichever
   * path changed the value.
   */
  void storeItemNumber(String i)
  {
    if (enabled)
    {
      String o = itemNumber;
      itemNumber = i;
      changeSupport.firePropertyChange("itemnumber", o, i);
    }
    else
    {
      itemNumber = i;
    }
  }
  
  void storeItemState(String i)
  {
    if (enabled)
    {
      String o = itemState;
      itemState = i;
      changeSupport.firePropertyChange("itemstate", o, i);
    }
    else
    {
      itemState = i;
    }
  }
  
  void storeItemType(String i)
  {
    if (enabled)
    {
      String o = itemType;
      itemType = i;
      changeSupport.firePropertyChange("itemtype", o, i);
    }
    else
    {
      itemType = i;
    }
  }
  
  void storeModifData(Date m)
  {
    if (enabled)
    {
      Date o = modifData;
      modifData = m;
      changeSupport.firePropertyChange("modifdata", o, m);
    }
    else
    {
      modifData = m;
    }
  }
  
  void storeReference1(String r)
  {
    if (enabled)
    {
      String o = reference1;
      reference1 = r;
      changeSupport.firePropertyChange("reference1", o, r);
    }
    else
    {
      reference1 = r;
    }
  }
  
  void storeReference2(String r)
  {
    if (enabled)
    {
      String o = reference2;
      reference2 = r;
      changeSupport.firePropertyChange("reference2", o, r);
    }
    else
    {
      reference2 = r;
    }
  }
  
  void storeReference3(String r)
  {
    if (enabled)
    {
      String o = reference3;
      reference3 = r;
      changeSupport.firePropertyChange("reference3", o, r);
    }
    else
    {
      reference3 = r;
    }
  }
  
  void storeRoomNumber(String r)
  {
    if (enabled)
    {
      String o = roomNumber;
      roomNumber = r;
      changeSupport.firePropertyChange("roomnumber", o, r);
    }
    else
    {
      roomNumber = r;
    }
  }
  
  /**
   * Inserts this record as a new ITEM row, or hands the call over through invokeRemote.
   * DaException is thrown for a missing connection, a null required column, an over-long value,
   * zero or several affected rows, or a wrapped SQLException.
   */
  public void add()
    throws DaException
  {
    // when not already processing and the call can be forwarded, hand it over instead of running locally
    boolean nonPreviousUse = (!isLocal()) && (isRemote());
    // Only when not already processing and the call can be forwarded does add hand itself to
    // invokeRemote; the forwarded call is expected to come back through invokeMethod, where
    // isLocal presumably then holds, so the insert runs locally instead of recursing.
    if (nonPreviousUse)
    {
      // The empty argument array matches the argument-free "add()" signature that invokeMethod
      // dispatches on; returning here skips the local insert, the finally block and the local
      // event.
      invokeRemote("add()", new Object[0]);
      return;
    }
    try
    {
      // getConnection returns null only when the own connection, the class default and
      // DbConnection.getDefault() are all null.
      if (getConnection() == null) {
        throw new DaException("NO_CONNECT_EXIST");
      }
      // The schema prefix is placed before the quoted table name, e.g. a prefix set as "SALES"
      // becomes "SALES." and gives INSERT INTO SALES."ITEM" (...); the 17 placeholders follow the
      // column list, so parameter n belongs to column n.
      statement = getConnection().getJdbcConnection().prepareStatement(String.valueOf("INSERT INTO ".concat(String.valueOf(getSchemaPrefix()))).concat("\"ITEM\" (                   \"ITEMNUMBER\",                   \"ROOMNUMBER\",                   \"CABNUMBER\",                   \"BSTACKNUMBER\",                   \"BINDERNUMBER\",                   \"FOLDERNUMBER\",                   \"CREATIONDATE\",                   \"MODIFDATA\",                   \"ITEMSTATE\",                   \"ITEMTYPE\",                   \"ITEMNAME\",                   \"CONTENTTYPE\",                   \"REFERENCE1\",                   \"REFERENCE2\",                   \"REFERENCE3\",                   \"AUTHORNAME\",                   \"AUTHORFIRSTNAME\" )           VALUES (?,                   ?,                   ?,                   ?,                   ?,                   ?,                   ?,                   ?,                   ?,                   ?,                   ?,                   ?,                   ?,                   ?,                   ?,                   ?,                   ?) "));
      // Checks run after the statement is prepared; a DaException thrown here is not a
      // SQLException, so it passes the catch unwrapped, while the finally block still closes the
      // statement and the modified state stays set.
      if (getItemNumber() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "itemnumber");
      }
      // Limits are counted in Java chars, e.g. an item number of 11 characters such as
      // "ABCDEFGHIJK" is rejected, and one of 10 is accepted.
      if (getItemNumber().length() > 10) {
        throw new DaException("INVALID_LENGTH", "itemnumber");
      }
      // The fixed-width code columns up to ITEMSTATE and ITEMTYPE are bound as CHAR, while
      // ITEMNAME onward use VARCHAR.
      statement.setObject(1, getItemNumber(), Types.CHAR);
      // Nullable columns follow one pattern: null is bound with setNull using the same SQL type as
      // a value would, and a non-null value is length-checked before binding.
      if (getRoomNumber() == null) {
        statement.setNull(2, Types.CHAR);
      } else {
        if (getRoomNumber().length() > 10) {
          throw new DaException("INVALID_LENGTH", "roomnumber");
        }
        statement.setObject(2, getRoomNumber(), Types.CHAR);
      }
      if (getCabNumber() == null) {
        statement.setNull(3, Types.CHAR);
      } else {
        if (getCabNumber().length() > 10) {
          throw new DaException("INVALID_LENGTH", "cabnumber");
        }
        statement.setObject(3, getCabNumber(), Types.CHAR);
      }
      if (getBstackNumber() == null) {
        statement.setNull(4, Types.CHAR);
      } else {
        if (getBstackNumber().length() > 10) {
          throw new DaException("INVALID_LENGTH", "bstacknumber");
        }
        statement.setObject(4, getBstackNumber(), Types.CHAR);
      }
      if (getBinderNumber() == null) {
        statement.setNull(5, Types.CHAR);
      } else {
        if (getBinderNumber().length() > 10) {
          throw new DaException("INVALID_LENGTH", "bindernumber");
        }
        statement.setObject(5, getBinderNumber(), Types.CHAR);
      }
      if (getFolderNumber() == null) {
        statement.setNull(6, Types.CHAR);
      } else {
        if (getFolderNumber().length() > 10) {
          throw new DaException("INVALID_LENGTH", "foldernumber");
        }
        statement.setObject(6, getFolderNumber(), Types.CHAR);
      }
      // Both date columns are required; unlike the strings they get no length check.
      if (getCreationDate() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "creationdate");
      }
      // The java.sql.Date value is sent as a TIMESTAMP rather than a date-only value.
      statement.setObject(7, getCreationDate(), Types.TIMESTAMP);
      if (getModifData() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "modifdata");
      }
      statement.setObject(8, getModifData(), Types.TIMESTAMP);
      if (getItemState() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "itemstate");
      }
      // ITEMSTATE and ITEMTYPE accept at most one character, e.g. "A" passes and "AB" throws
      // INVALID_LENGTH.
      if (getItemState().length() > 1) {
        throw new DaException("INVALID_LENGTH", "itemstate");
      }
      statement.setObject(9, getItemState(), Types.CHAR);
      if (getItemType() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "itemtype");
      }
      if (getItemType().length() > 1) {
        throw new DaException("INVALID_LENGTH", "itemtype");
      }
      statement.setObject(10, getItemType(), Types.CHAR);
      if (getItemName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "itemname");
      }
      // ITEMNAME has the widest limit, 255 characters, while CONTENTTYPE and the three references
      // allow 40.
      if (getItemName().length() > 255) {
        throw new DaException("INVALID_LENGTH", "itemname");
      }
      statement.setObject(11, getItemName(), Types.VARCHAR);
      if (getContentType() == null) {
        statement.setNull(12, Types.VARCHAR);
      } else {
        if (getContentType().length() > 40) {
          throw new DaException("INVALID_LENGTH", "contenttype");
        }
        statement.setObject(12, getContentType(), Types.VARCHAR);
      }
      if (getReference1() == null) {
        statement.setNull(13, Types.VARCHAR);
      } else {
        if (getReference1().length() > 40) {
          throw new DaException("INVALID_LENGTH", "reference1");
        }
        statement.setObject(13, getReference1(), Types.VARCHAR);
      }
      if (getReference2() == null) {
        statement.setNull(14, Types.VARCHAR);
      } else {
        if (getReference2().length() > 40) {
          throw new DaException("INVALID_LENGTH", "reference2");
        }
        statement.setObject(14, getReference2(), Types.VARCHAR);
      }
      if (getReference3() == null) {
        statement.setNull(15, Types.VARCHAR);
      } else {
        if (getReference3().length() > 40) {
          throw new DaException("INVALID_LENGTH", "reference3");
        }
        statement.setObject(15, getReference3(), Types.VARCHAR);
      }
      if (getAuthorName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "authorname");
      }
      if (getAuthorName().length() > 40) {
        throw new DaException("INVALID_LENGTH", "authorname");
      }
      statement.setObject(16, getAuthorName(), Types.VARCHAR);
      // AUTHORFIRSTNAME allows 30 characters, ten fewer than AUTHORNAME, and both are required.
      if (getAuthorFirstName() == null) {
        throw new DaException("COLUMN_NOT_NULLABLE", "authorfirstname");
      }
      if (getAuthorFirstName().length() > 30) {
        throw new DaException("INVALID_LENGTH", "authorfirstname");
      }
      statement.setObject(17, getAuthorFirstName(), Types.VARCHAR);
      // The returned count must be exactly 1 for the insert to count as done; the checks below
      // turn 0 or more than 1 into distinct error codes.
      int affectedRows = statement.executeUpdate();
      if (affectedRows == 0)
      {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      if (affectedRows > 1)
      {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }
      statement.close();
    }
    catch (SQLException sqle)
    {
      // The SQL failure is kept as the cause, and the method name goes with the error code.
      throw new DaException("ERROR_IN_METHOD", "add() ", sqle);
    }
    finally
    {
      // Runs on success, validation failure and SQL error alike, so the statement field is always
      // cleared and the busy state reset before the method ends.
      closeStatementQuietly();
      statement = null;
      setBusy(false);
    }
    // Reached only after a one-row insert; setModified(false) also clears every column flag, so
    // the record reads as unchanged.
    setModified(false);
    // The event fires after the modified state is cleared, so listeners already see the record as
    // saved.
    dispatcher.fireStatement("add()", null);
  }
  
  /**
   * Builds a new record on the same own connection and copies the 17 value references; the same
   * String and Date objects end up in both records. The clone's modifiedFlags come from the field
   * initializer, so they start all false.
   */
  public Object clone()
  {
    ItemRecord r = new ItemRecord(getOwnConnection());
    r.itemNumber = itemNumber;
    r.roomNumber = roomNumber;
    r.cabNumber = cabNumber;
    r.bstackNumber = bstackNumber;
    r.binderNumber = binderNumber;
    r.folderNumber = folderNumber;
    r.creationDate = creationDate;
    r.modifData = modifData;
    r.itemState = itemState;
    r.itemType = itemType;
    r.itemName = itemName;
    r.contentType = contentType;
    r.reference1 = reference1;
    r.reference2 = reference2;
    r.reference3 = reference3;
    r.authorName = authorName;
    r.authorFirstName = authorFirstName;
    return r;
  }
  
  /**
   * Compares only the 17 column values, not the connection or modification state. For each field,
   * two values match when they are the same reference, or both are non-null and equal; null
   * matches only null, so itemNumber null against "A1" returns false.
   */
  public boolean equals(Object o)
  {
    if (!(o instanceof ItemRecord)) {
      return false;
    }
    ItemRecord r = (ItemRecord)o;
    if (itemNumber != r.itemNumber) {
      if ((itemNumber == null) || (r.itemNumber == null)) {
        return false;
      }
      if (!itemNumber.equals(r.itemNumber)) {
        return false;
      }
    }
    if (roomNumber != r.roomNumber) {
      if ((roomNumber == null) || (r.roomNumber == null)) {
        return false;
      }
      if (!roomNumber.equals(r.roomNumber)) {
        return false;
      }
    }
    if (cabNumber != r.cabNumber) {
      if ((cabNumber == null) || (r.cabNumber == null)) {
        return false;
      }
      if (!cabNumber.equals(r.cabNumber)) {
        return false;
      }
    }
    if (bstackNumber != r.bstackNumber) {
      if ((bstackNumber == null) || (r.bstackNumber == null)) {
        return false;
      }
      if (!bstackNumber.equals(r.bstackNumber)) {
        return false;
      }
    }
    if (binderNumber != r.binderNumber) {
      if ((binderNumber == null) || (r.binderNumber == null)) {
        return false;
      }
      if (!binderNumber.equals(r.binderNumber)) {
        return false;
      }
    }
    if (folderNumber != r.folderNumber) {
      if ((folderNumber == null) || (r.folderNumber == null)) {
        return false;
      }
      if (!folderNumber.equals(r.folderNumber)) {
        return false;
      }
    }
    if (creationDate != r.creationDate) {
      if ((creationDate == null) || (r.creationDate == null)) {
        return false;
      }
      if (!creationDate.equals(r.creationDate)) {
        return false;
      }
    }
    if (modifData != r.modifData) {
      if ((modifData == null) || (r.modifData == null)) {
        return false;
      }
      if (!modifData.equals(r.modifData)) {
        return false;
      }
    }
    if (itemState != r.itemState) {
      if ((itemState == null) || (r.itemState == null)) {
        return false;
      }
      if (!itemState.equals(r.itemState)) {
        return false;
      }
    }
    if (itemType != r.itemType) {
      if ((itemType == null) || (r.itemType == null)) {
        return false;
      }
      if (!itemType.equals(r.itemType)) {
        return false;
      }
    }
    if (itemName != r.itemName) {
      if ((itemName == null) || (r.itemName == null)) {
        return false;
      }
      if (!itemName.equals(r.itemName)) {
        return false;
      }
    }
    if (contentType != r.contentType) {
      if ((contentType == null) || (r.contentType == null)) {
        return false;
      }
      if (!contentType.equals(r.contentType)) {
        return false;
      }
    }
    if (reference1 != r.reference1) {
      if ((reference1 == null) || (r.reference1 == null)) {
        return false;
      }
      if (!reference1.equals(r.reference1)) {
        return false;
      }
    }
    if (reference2 != r.reference2) {
      if ((reference2 == null) || (r.reference2 == null)) {
        return false;
      }
      if (!reference2.equals(r.reference2)) {
        return false;
      }
    }
    if (reference3 != r.reference3) {
      if ((reference3 == null) || (r.reference3 == null)) {
        return false;
      }
      if (!reference3.equals(r.reference3)) {
        return false;
      }
    }
    if (authorName != r.authorName) {
      if ((authorName == null) || (r.authorName == null)) {
        return false;
      }
      if (!authorName.equals(r.authorName)) {
        return false;
      }
    }
    if (authorFirstName != r.authorFirstName) {
      if ((authorFirstName == null) || (r.authorFirstName == null)) {
        return false;
      }
      if (!authorFirstName.equals(r.authorFirstName)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Hashes the same 17 fields that equals compares, so records that are equal yield the same hash
   * code; the argument order affects the value.
   */
  public int hashCode() {
    return java.util.Objects.hash(itemNumber, roomNumber, cabNumber, bstackNumber, binderNumber, folderNumber,
            creationDate, modifData, itemState, itemType, itemName, contentType, reference1, reference2, reference3,
            authorName, authorFirstName);
  }
  
  /**
   * Values come out in column order, so element i matches modifiedFlags[i] and INSERT parameter
   * i+1.
   */
  public Object[] getValues()
  {
    return new Object[] { getItemNumber(), getRoomNumber(), getCabNumber(), getBstackNumber(), getBinderNumber(), getFolderNumber(), getCreationDate(), getModifData(), getItemState(), getItemType(), getItemName(), getContentType(), getReference1(), getReference2(), getReference3(), getAuthorName(), getAuthorFirstName() };
  }
  
  /**
   * The two dates pass through String.valueOf, so a set java.sql.Date appears as yyyy-mm-dd and a
   * null date becomes the text "null". Null string columns stay null in the array.
   */
  public String[] getValuesAsStrings()
  {
    return new String[] { getItemNumber(), getRoomNumber(), getCabNumber(), getBstackNumber(), getBinderNumber(), getFolderNumber(), String.valueOf(getCreationDate()), String.valueOf(getModifData()), getItemState(), getItemType(), getItemName(), getContentType(), getReference1(), getReference2(), getReference3(), getAuthorName(), getAuthorFirstName() };
  }
  
  public String getAuthorFirstName()
  {
    return authorFirstName;
  }
  
  public String getAuthorName()
  {
    return authorName;
  }
  
  public String getBinderNumber()
  {
    return binderNumber;
  }
  
  public String getBstackNumber()
  {
    return bstackNumber;
  }
  
  public String getCabNumber()
  {
    return cabNumber;
  }
  
  public String getContentType()
  {
    return contentType;
  }
  
  public Date getCreationDate()
  {
    return creationDate;
  }
  
  /**
   * Resolution order is the record's own connection, then the class-wide default, then
   * DbConnection.getDefault(); add relies on this and fails only when all three are null.
   */
  public DbConnection getConnection()
  {
    if (getOwnConnection() != null) {
      return getOwnConnection();
    }
    if (getDefaultConnection() != null) {
      return getDefaultConnection();
    }
    return DbConnection.getDefault();
  }
  
  /**
   * Returns only the class-wide field, which may be null, without the global fallback that
   * getConnection applies.
   */
  public static DbConnection getDefaultConnection()
  {
    return defaultConnection;
  }
  
  public String getFolderNumber()
  {
    return folderNumber;
  }
  
  public String getItemName()
  {
    return itemName;
  }
  
  public String getItemNumber()
  {
    return itemNumber;
  }
  
  public String getItemState()
  {
    return itemState;
  }
  
  public String getItemType()
  {
    return itemType;
  }
  
  public Date getModifData()
  {
    return modifData;
  }
  
  public static String getSchemaPrefix()
  {
    return schemaPrefix;
  }
  
  public String getReference1()
  {
    return reference1;
  }
  
  public String getReference2()
  {
    return reference2;
  }
  
  public String getReference3()
  {
    return reference3;
  }
  
  public String getRoomNumber()
  {
    return roomNumber;
  }
  
  /**
   * This and the following capability methods return fixed answers that do not depend on the
   * record's values; isModified is the one that delegates to the base state.
   */
  public boolean isTransient()
  {
    return false;
  }
  
  public boolean isCached()
  {
    return false;
  }
  
  public boolean isVirtual()
  {
    return false;
  }
  
  public boolean isUpdatable()
  {
    return true;
  }
  
  public boolean isInsertable()
  {
    return true;
  }
  
  public boolean isSearchable()
  {
    return true;
  }
  
  public boolean isSortable()
  {
    return true;
  }
  
  public boolean isLocked()
  {
    return false;
  }
  
  public boolean isVisible()
  {
    return true;
  }
  
  public boolean isTemporary()
  {
    return false;
  }
  
  public boolean isCalculated()
  {
    return false;
  }
  
  public boolean isEncrypted()
  {
    return false;
  }
  
  public boolean isHidden()
  {
    return false;
  }
  
  public boolean isReadOnlyColumn()
  {
    return false;
  }
  
  /**
   * The base state is set to true by every setter and to false by setModified(false), which add
   * calls after a successful insert.
   */
  public boolean isModified()
  {
    return super.isModified();
  }
  
  public boolean isClosed()
  {
    return false;
  }
  
  public boolean isSelectable()
  {
    return true;
  }
  
  public boolean isEditable()
  {
    return true;
  }
  
  public boolean isPersistent()
  {
    return true;
  }
  
  public boolean isEnabled()
  {
    return true;
  }
  
  /**
   * Sets every column flag to true but leaves the record-level modified state as it is; only
   * setModified changes that.
   */
  void markAllModified()
  {
    for (int i = 0; i < modifiedFlags.length; i++) {
      modifiedFlags[i] = true;
    }
  }
  
  /**
   * Every setter marks its column flag and the record as modified even when the new value equals
   * the old one, then notifies the changeSupport with old and new values.
   */
  public void setAuthorFirstName(String a)
  {
    // The old value is taken before the assignment so the event can report both the old and the
    // new value.
    String o = authorFirstName;
    // Index 16 is the last column, AUTHORFIRSTNAME, matching its position in the INSERT and in
    // getValues.
    modifiedFlags[16] = true;
    authorFirstName = a;
    setModified(true);
    changeSupport.firePropertyChange("authorfirstname", o, a);
  }
  
  public void setAuthorName(String a)
  {
    String o = authorName;
    modifiedFlags[15] = true;
    authorName = a;
    setModified(true);
    changeSupport.firePropertyChange("authorname", o, a);
  }
  
  public void setBinderNumber(String b)
  {
    String o = binderNumber;
    modifiedFlags[4] = true;
    binderNumber = b;
    setModified(true);
    changeSupport.firePropertyChange("bindernumber", o, b);
  }
  
  public void setBstackNumber(String b)
  {
    String o = bstackNumber;
    modifiedFlags[3] = true;
    bstackNumber = b;
    setModified(true);
    changeSupport.firePropertyChange("bstacknumber", o, b);
  }
  
  public void setCabNumber(String c)
  {
    String o = cabNumber;
    modifiedFlags[2] = true;
    cabNumber = c;
    setModified(true);
    changeSupport.firePropertyChange("cabnumber", o, c);
  }
  
  public void setContentType(String c)
  {
    String o = contentType;
    modifiedFlags[11] = true;
    contentType = c;
    setModified(true);
    changeSupport.firePropertyChange("contenttype", o, c);
  }
  
  public void setCreationDate(Date c)
  {
    Date o = creationDate;
    modifiedFlags[6] = true;
    creationDate = c;
    setModified(true);
    changeSupport.firePropertyChange("creationdate", o, c);
  }
  
  /**
   * Affects every record without its own connection from then on; passing null restores the
   * DbConnection.getDefault() fallback.
   */
  public static void setDefaultConnection(DbConnection con)
  {
    defaultConnection = con;
  }
  
  public void setFolderNumber(String f)
  {
    String o = folderNumber;
    modifiedFlags[5] = true;
    folderNumber = f;
    setModified(true);
    changeSupport.firePropertyChange("foldernumber", o, f);
  }
  
  public void setItemName(String i)
  {
    String o = itemName;
    modifiedFlags[10] = true;
    itemName = i;
    setModified(true);
    changeSupport.firePropertyChange("itemname", o, i);
  }
  
  public void setItemNumber(String i)
  {
    String o = itemNumber;
    modifiedFlags[0] = true;
    itemNumber = i;
    setModified(true);
    changeSupport.firePropertyChange("itemnumber", o, i);
  }
  
  public void setItemState(String i)
  {
    String o = itemState;
    modifiedFlags[8] = true;
    itemState = i;
    setModified(true);
    changeSupport.firePropertyChange("itemstate", o, i);
  }
  
  public void setItemType(String i)
  {
    String o = itemType;
    modifiedFlags[9] = true;
    itemType = i;
    setModified(true);
    changeSupport.firePropertyChange("itemtype", o, i);
  }
  
  public void setModifData(Date m)
  {
    Date o = modifData;
    modifiedFlags[7] = true;
    modifData = m;
    setModified(true);
    changeSupport.firePropertyChange("modifdata", o, m);
  }
  
  /**
   * false clears every column flag before delegating, while true leaves the flags as they are, so
   * setModified(true) alone marks no column. The setters set their own flag first and then call
   * this with true.
   */
  public void setModified(boolean b)
  {
    if (!b) {
      for (int i = 0; i < modifiedFlags.length; i++) {
        modifiedFlags[i] = false;
      }
    }
    super.setModified(b);
  }
  
  /**
   * A null prefix becomes empty, a prefix without a trailing dot gets one, e.g. "SALES" becomes
   * "SALES.", and "SALES." is kept as it is. The result applies to all instances.
   */
  public static void setSchemaPrefix(String prefix)
  {
    if (prefix == null) {
      schemaPrefix = "";
    } else if (prefix.equals("")) {
      schemaPrefix = prefix;
    } else if (!prefix.endsWith(".")) {
      schemaPrefix = String.valueOf(prefix).concat(".");
    } else {
      schemaPrefix = prefix;
    }
  }
  
  public void setReference1(String r)
  {
    String o = reference1;
    modifiedFlags[12] = true;
    reference1 = r;
    setModified(true);
    changeSupport.firePropertyChange("reference1", o, r);
  }
  
  public void setReference2(String r)
  {
    String o = reference2;
    modifiedFlags[13] = true;
    reference2 = r;
    setModified(true);
    changeSupport.firePropertyChange("reference2", o, r);
  }
  
  public void setReference3(String r)
  {
    String o = reference3;
    modifiedFlags[14] = true;
    reference3 = r;
    setModified(true);
    changeSupport.firePropertyChange("reference3", o, r);
  }
  
  public void setRoomNumber(String r)
  {
    String o = roomNumber;
    modifiedFlags[1] = true;
    roomNumber = r;
    setModified(true);
    changeSupport.firePropertyChange("roomnumber", o, r);
  }
  
  /**
   * Joins the 17 values with a dot separator.
   */
  public String toString()
  {
    return joinValues(".");
  }
  
  /**
   * Joins the 17 values in column order with 16 separators, and each null turns into "null". For
   * example, sep "|" with only itemNumber "A1" set gives "A1|null|null|..." with sixteen "null"
   * entries.
   */
  public String joinValues(String sep)
  {
    return String.valueOf(getItemNumber())
      .concat(String.valueOf(sep)).concat(String.valueOf(getRoomNumber()))
      .concat(String.valueOf(sep)).concat(String.valueOf(getCabNumber()))
      .concat(String.valueOf(sep)).concat(String.valueOf(getBstackNumber()))
      .concat(String.valueOf(sep)).concat(String.valueOf(getBinderNumber()))
      .concat(String.valueOf(sep)).concat(String.valueOf(getFolderNumber()))
      .concat(String.valueOf(sep)).concat(String.valueOf(getCreationDate()))
      .concat(String.valueOf(sep)).concat(String.valueOf(getModifData()))
      .concat(String.valueOf(sep)).concat(String.valueOf(getItemState()))
      .concat(String.valueOf(sep)).concat(String.valueOf(getItemType()))
      .concat(String.valueOf(sep)).concat(String.valueOf(getItemName()))
      .concat(String.valueOf(sep)).concat(String.valueOf(getContentType()))
      .concat(String.valueOf(sep)).concat(String.valueOf(getReference1()))
      .concat(String.valueOf(sep)).concat(String.valueOf(getReference2()))
      .concat(String.valueOf(sep)).concat(String.valueOf(getReference3()))
      .concat(String.valueOf(sep)).concat(String.valueOf(getAuthorName()))
      .concat(String.valueOf(sep)).concat(String.valueOf(getAuthorFirstName()));
  }
}
