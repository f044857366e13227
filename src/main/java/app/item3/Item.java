/*
 * Maps one row of the ITEM table onto seventeen column fields and inserts that row through JDBC.
 * Public setters store a value, mark that column's slot in the modified array, flag the record as
 * changed and fire a property change. The package-level change methods only assign the value, and
 * fire the event only while the record is enabled. add() either forwards the call remotely or
 * builds a parameterised INSERT with the class-wide schema prefix, then validates and binds each
 * field in column order. On success it clears every modified flag and notifies the statement
 * dispatcher.
 */
package app.item3;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.Serializable;
import java.sql.SQLException;

/**
 * Equality and hashing both cover the same seventeen fields and ignore the connection and the
 * modified flags. The value arrays and text output list those fields in the same column order as
 * the table description.
 */
public class Item extends BaseRecord
          implements Cloneable, Serializable {


  /**
   * Class-wide connection shared by every Item, set through setDefaultConnection and consulted
   * only when a record has no connection of its own; null means falling through to
   * DbConnection.getDefault().
   */
  private static DbConnection defaultConnection = null;

  /**
   * Prepended to the quoted table name when add() builds its INSERT; setSchemaPrefix keeps it
   * either empty or ending in a dot, and being static it applies to every Item's later inserts.
   */
  private static String schemaPrefix = "dbo.";

        /**
         * Required on insert, at most 10 characters, bound as CHAR; slot 0 in the modified array
         * and first in every column list.
         */
        private String itemNumber = null;

        /**
         * Optional on insert: null binds SQL NULL, otherwise at most 10 characters as CHAR; slot
         * 1.
         */
        private String roomNumber = null;

        private String cabNumber = null;

        private String bstackNumber = null;

        private String binderNumber = null;

        private String folderNumber = null;

        /**
         * Required on insert and bound as TIMESTAMP with no length rule; slot 6.
         */
        private java.sql.Timestamp creationDate = null;

        private java.sql.Timestamp modifDate = null;

        /**
         * Required on insert with a one-character limit, bound as CHAR; slot 8.
         */
        private String itemState = null;

        private String itemType = null;

        /**
         * Required on insert, at most 255 characters, bound as VARCHAR; slot 10.
         */
        private String itemName = null;

        private String contentType = null;

        /**
         * Optional, at most 40 characters as VARCHAR; slot 12, with reference2 and reference3
         * following at 13 and 14.
         */
        private String reference1 = null;

        private String reference2 = null;

        private String reference3 = null;

        private String authorName = null;

        private String authorFirstName = null;

        /**
         * One flag per column in the same order as itemTable and the INSERT column list, from
         * itemNumber at 0 to authorFirstName at 16. It must keep seventeen entries, because
         * setAuthorFirstName writes slot 16.
         */
        boolean[] modified = new boolean[] { false, false, false,
          false, false, false, false, false, false, false, false, false,
          false, false, false, false, false
        };

        /**
         * Static column description of the ITEM table handed to UpdateSqlBuilder. The names and
         * their order match the modified array and the INSERT statement, including the mixed-case
         * Cabnumber and the MODIFDATA column that holds modifDate.
         */
        static UpdateSqlBuilder itemTable = new UpdateSqlBuilder("ITEM",
          null, new String[] { "ITEMNUMBER", "ROOMNUMBER", "Cabnumber", "BSTACKNUMBER", "BINDERNUMBER", "FOLDERNUMBER", "CREATIONDATE", "MODIFDATA",
            "ITEMSTATE", "ITEMTYPE", "ITEMNAME", "CONTENTTYPE", "REFERENCE1", "REFERENCE2",
            "REFERENCE3", "AUTHORNAME", "AUTHORFIRSTNAME" }, null, null);

  /**
   * Passes null to BaseRecord, so getConnection later falls back to the class default or
   * DbConnection.getDefault().
   */
  public Item() {
    super(null);
  }

  /**
   * The given connection becomes the record's own, takes precedence in getConnection, and is
   * handed on to any clone.
   */
  public Item(DbConnection aConnection) {
    super(aConnection);

  }


  /**
   * Dispatches by textual signature; only "add()" is recognised, args are ignored, and any other
   * name returns without doing anything. The name matches the one add() passes to invokeRemote.
   */
  public void invokeMethod(String methName, Object[] args) throws Exception {
    if(methName.equals("add()")) {
      this.add(
          );
    }
  }



  /**
   * Exposes the inherited dispatcher that add() notifies with "add()" after a successful insert.
   */
  protected StatementEventDispatcher getEventDispatcher() {
    return dispatcher;
  }

  /**
   * Unlike getConnection this skips any per-record connection: it returns the class default if
   * set, otherwise DbConnection.getDefault(), so it works without an instance.
   */
  protected static DbConnection resolveDefaultConnection() {
    if(defaultConnection != null) {
      return defaultConnection;
    }

    return DbConnection.getDefault();
  }


 
 /**
  * Assigns without touching the modified array or calling setModified, so values loaded this way
  * do not make the record look changed. The old value is captured before assignment, and the
  * property event fires only while getEnabled() is true.
  */
 void changeAuthorFirstName(String newValue)
 {
  if (getEnabled())
  {
   String oldValue = this.authorFirstName;
   this.authorFirstName = newValue;
   this.changeSupport.firePropertyChange("authorfirstname", oldValue, newValue);
  }
  else
  {
   this.authorFirstName = newValue;
  }
 }


 /**
  * Same pattern as changeAuthorFirstName, with event name authorname.
  */
 void changeAuthorName(String newValue)
 {
  if (getEnabled())
  {
   String oldValue = this.authorName;
   this.authorName = newValue;
   this.changeSupport.firePropertyChange("authorname", oldValue, newValue);
  }
  else
  {
   this.authorName = newValue;
  }
 }


 void changeBinderNumber(String newValue)
 {
  if (getEnabled())
  {
   String oldValue = this.binderNumber;
   this.binderNumber = newValue;
   this.changeSupport.firePropertyChange("bindernumber", oldValue, newValue);
  }
  else
  {
   this.binderNumber = newValue;
  }
 }


 void changeBstackNumber(String newValue)
 {
  if (getEnabled())
  {
   String oldValue = this.bstackNumber;
   this.bstackNumber = newValue;
   this.changeSupport.firePropertyChange("bstacknumber", oldValue, newValue);
  }
  else
  {
   this.bstackNumber = newValue;
  }
 }


 /**
  * Delegates unchanged to BaseRecord; add() calls it with false in its finally block, so the busy
  * state is reset whether the insert succeeds or fails.
  */
 protected void setBusy(boolean flag)
 {
  super.setBusy(flag);
 }


 void changeContentType(String newValue)
 {
  if (getEnabled())
  {
   String oldValue = this.contentType;
   this.contentType = newValue;
   this.changeSupport.firePropertyChange("contenttype", oldValue, newValue);
  }
  else
  {
   this.contentType = newValue;
  }
 }


 /**
  * The Timestamp is stored by reference, so later mutation of the same object changes this record
  * without any event.
  */
 void changeCreationDate(java.sql.Timestamp newValue)
 {
  if (getEnabled())
  {
   java.sql.Timestamp oldValue = this.creationDate;
   this.creationDate = newValue;
   this.changeSupport.firePropertyChange("creationdate", oldValue, newValue);
  }
  else
  {
   this.creationDate = newValue;
  }
 }


 /**
  * The event name keeps the column's mixed case, "Cabnumber", unlike the lowercase names
  * elsewhere, so listeners must match it exactly.
  */
 void changeCabNumber(String newValue)
 {
  if (getEnabled())
  {
   String oldValue = this.cabNumber;
   this.cabNumber = newValue;
   this.changeSupport.firePropertyChange("Cabnumber", oldValue, newValue);
  }
  else
  {
   this.cabNumber = newValue;
  }
 }


 void changeFolderNumber(String newValue)
 {
  if (getEnabled())
  {
   String oldValue = this.folderNumber;
   this.folderNumber = newValue;
   this.changeSupport.firePropertyChange("foldernumber", oldValue, newValue);
  }
  else
  {
   this.folderNumber = newValue;
  }
 }


 void changeItemName(String newValue)
 {
  if (getEnabled())
  {
   String oldValue = this.itemName;
   this.itemName = newValue;
   this.changeSupport.firePropertyChange("itemname", oldValue, newValue);
  }
  else
  {
   this.itemName = newValue;
  }
 }


 void changeItemNumber(String newValue)
 {
  if (getEnabled())
  {
   String oldValue = this.itemNumber;
   this.itemNumber = newValue;
   this.changeSupport.firePropertyChange("itemnumber", oldValue, newValue);
  }
  else
  {
   this.itemNumber = newValue;
  }
 }


 void changeItemState(String newValue)
 {
  if (getEnabled())
  {
   String oldValue = this.itemState;
   this.itemState = newValue;
   this.changeSupport.firePropertyChange("itemstate", oldValue, newValue);
  }
  else
  {
   this.itemState = newValue;
  }
 }


 void changeItemType(String newValue)
 {
  if (getEnabled())
  {
   String oldValue = this.itemType;
   this.itemType = newValue;
   this.changeSupport.firePropertyChange("itemtype", oldValue, newValue);
  }
  else
  {
   this.itemType = newValue;
  }
 }


 /**
  * The event name is "modifdata", following the MODIFDATA column rather than the field name.
  */
 void changeModifDate(java.sql.Timestamp newValue)
 {
  if (getEnabled())
  {
   java.sql.Timestamp oldValue = this.modifDate;
   this.modifDate = newValue;
   this.changeSupport.firePropertyChange("modifdata", oldValue, newValue);
  }
  else
  {
   this.modifDate = newValue;
  }
 }


 void changeReference1(String newValue)
 {
  if (getEnabled())
  {
   String oldValue = this.reference1;
   this.reference1 = newValue;
   this.changeSupport.firePropertyChange("reference1", oldValue, newValue);
  }
  else
  {
   this.reference1 = newValue;
  }
 }


 void changeReference2(String newValue)
 {
  if (getEnabled())
  {
   String oldValue = this.reference2;
   this.reference2 = newValue;
   this.changeSupport.firePropertyChange("reference2", oldValue, newValue);
  }
  else
  {
   this.reference2 = newValue;
  }
 }


 void changeReference3(String newValue)
 {
  if (getEnabled())
  {
   String oldValue = this.reference3;
   this.reference3 = newValue;
   this.changeSupport.firePropertyChange("reference3", oldValue, newValue);
  }
  else
  {
   this.reference3 = newValue;
  }
 }


 void changeRoomNumber(String newValue)
 {
  if (getEnabled())
  {
   String oldValue = this.roomNumber;
   this.roomNumber = newValue;
   this.changeSupport.firePropertyChange("roomnumber", oldValue, newValue);
  }
  else
  {
   this.roomNumber = newValue;
  }
 }



  /**
   * Inserts this record as a new ITEM row. When the record is remote and not local, the call is
   * forwarded as "add()" with no arguments, and none of the local validation, flag clearing or
   * dispatcher notification runs here. Locally, every validation or SQL failure ends in a
   * DaException, and only a successful insert reaches setModified(false) and the dispatcher.
   */
  public void add() throws DaException {
    if(!isLocal() && isRemote()) {
      invokeRemote("add()", new Object[]{
      });
      return;
    }


    try
    {



      // getConnection() falls back to the default connection and then DbConnection.getDefault(),
      // so this fires only when all three are null.
      if (getConnection() == null)
      {
        throw new DaException("NO_CONNECT_EXIST");
      }



  // The column list, the seventeen placeholders and the binding below must keep the same order;
  // adding or moving a column means changing all three, or values land in the wrong columns. With
  // the default prefix this yields INSERT INTO dbo."ITEM" (...); quoting preserves case, which is
  // why Cabnumber must stay mixed-case.
  statement = getConnection().getJdbcConnection().prepareStatement("INSERT INTO "+getSchemaPrefix()+"\"ITEM\" ("+
             "                   \"ITEMNUMBER\","+
             "                   \"ROOMNUMBER\","+
             "                   \"Cabnumber\","+
             "                   \"BSTACKNUMBER\","+
             "                   \"BINDERNUMBER\","+
             "                   \"FOLDERNUMBER\","+
             "                   \"CREATIONDATE\","+
             "                   \"MODIFDATA\","+
             "                   \"ITEMSTATE\","+
             "                   \"ITEMTYPE\","+
             "                   \"ITEMNAME\","+
             "                   \"CONTENTTYPE\","+
             "                   \"REFERENCE1\","+
             "                   \"REFERENCE2\","+
             "                   \"REFERENCE3\","+
             "                   \"AUTHORNAME\","+
             "                   \"AUTHORFIRSTNAME\" )"+
             "           VALUES (?,"+
             "                   ?,"+
             "                   ?,"+
             "                   ?,"+
             "                   ?,"+
             "                   ?,"+
             "                   ?,"+
             "                   ?,"+
             "                   ?,"+
             "                   ?,"+
             "                   ?,"+
             "                   ?,"+
             "                   ?,"+
             "                   ?,"+
             "                   ?,"+
             "                   ?,"+
             "                   ?) ");




        // parameters are bound in column order; each column advances idx exactly once
        int idx = 0;



// A required column that is null throws COLUMN_NOT_NULLABLE with the field's event name before
// anything executes. Validation stops at the first bad field, and because the statement is already
// prepared, the finally block closes it.
if(getItemNumber() == null)
{
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "itemnumber");
}

// Length is counted in Java chars: an 11-character item number such as "ABCDEFGHIJK" throws
// INVALID_LENGTH, while "ABCDEFGHIJ" (10) is bound.
if (getItemNumber().length() > 10)
{
        throw new app.db.DaException("INVALID_LENGTH", "itemnumber");
}
statement.setObject(++idx, getItemNumber(), java.sql.Types.CHAR);

// An optional column binds a typed SQL NULL instead of failing, and its length check runs only for
// non-null values. Both branches advance idx once, so the later positions stay aligned.
if(getRoomNumber() == null)
{
statement.setNull(++idx, java.sql.Types.CHAR);
}
else {

if (getRoomNumber().length() > 10)
{
        throw new app.db.DaException("INVALID_LENGTH", "roomnumber");
}
statement.setObject(++idx, getRoomNumber(), java.sql.Types.CHAR);
}

if(getCabNumber() == null)
{
statement.setNull(++idx, java.sql.Types.CHAR);
}
else {

if (getCabNumber().length() > 10)
{
        throw new app.db.DaException("INVALID_LENGTH", "Cabnumber");
}
statement.setObject(++idx, getCabNumber(), java.sql.Types.CHAR);
}

if(getBstackNumber() == null)
{
statement.setNull(++idx, java.sql.Types.CHAR);
}
else {

if (getBstackNumber().length() > 10)
{
        throw new app.db.DaException("INVALID_LENGTH", "bstacknumber");
}
statement.setObject(++idx, getBstackNumber(), java.sql.Types.CHAR);
}

if(getBinderNumber() == null)
{
statement.setNull(++idx, java.sql.Types.CHAR);
}
else {

if (getBinderNumber().length() > 10)
{
        throw new app.db.DaException("INVALID_LENGTH", "bindernumber");
}
statement.setObject(++idx, getBinderNumber(), java.sql.Types.CHAR);
}

if(getFolderNumber() == null)
{
statement.setNull(++idx, java.sql.Types.CHAR);
}
else {

if (getFolderNumber().length() > 10)
{
        throw new app.db.DaException("INVALID_LENGTH", "foldernumber");
}
statement.setObject(++idx, getFolderNumber(), java.sql.Types.CHAR);
}

// A timestamp has no length check; null fails as required, and any other value binds as TIMESTAMP.
if(getCreationDate() == null)
{
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "creationdate");
}

statement.setObject(++idx, getCreationDate(), java.sql.Types.TIMESTAMP);

// The error tag is "modifdata", matching the column and event name rather than the field.
if(getModifDate() == null)
{
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "modifdata");
}

statement.setObject(++idx, getModifDate(), java.sql.Types.TIMESTAMP);

if(getItemState() == null)
{
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "itemstate");
}

// One-character limit: "A" passes and "AB" (length 2) throws INVALID_LENGTH for itemstate; an
// empty string has length 0, passes both checks and is bound as is.
if (getItemState().length() > 1)
{
        throw new app.db.DaException("INVALID_LENGTH", "itemstate");
}
statement.setObject(++idx, getItemState(), java.sql.Types.CHAR);

if(getItemType() == null)
{
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "itemtype");
}

if (getItemType().length() > 1)
{
        throw new app.db.DaException("INVALID_LENGTH", "itemtype");
}
statement.setObject(++idx, getItemType(), java.sql.Types.CHAR);

if(getItemName() == null)
{
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "itemname");
}

// itemName is the only 255-character column. The 40-character VARCHAR columns below use the same
// null-or-check pattern as the CHAR ones.
if (getItemName().length() > 255)
{
        throw new app.db.DaException("INVALID_LENGTH", "itemname");
}
statement.setObject(++idx, getItemName(), java.sql.Types.VARCHAR);

if(getContentType() == null)
{
statement.setNull(++idx, java.sql.Types.VARCHAR);
}
else {

if (getContentType().length() > 40)
{
        throw new app.db.DaException("INVALID_LENGTH", "contenttype");
}
statement.setObject(++idx, getContentType(), java.sql.Types.VARCHAR);
}

if(getReference1() == null)
{
statement.setNull(++idx, java.sql.Types.VARCHAR);
}
else {

if (getReference1().length() > 40)
{
        throw new app.db.DaException("INVALID_LENGTH", "reference1");
}
statement.setObject(++idx, getReference1(), java.sql.Types.VARCHAR);
}

if(getReference2() == null)
{
statement.setNull(++idx, java.sql.Types.VARCHAR);
}
else {

if (getReference2().length() > 40)
{
        throw new app.db.DaException("INVALID_LENGTH", "reference2");
}
statement.setObject(++idx, getReference2(), java.sql.Types.VARCHAR);
}

if(getReference3() == null)
{
statement.setNull(++idx, java.sql.Types.VARCHAR);
}
else {

if (getReference3().length() > 40)
{
        throw new app.db.DaException("INVALID_LENGTH", "reference3");
}
statement.setObject(++idx, getReference3(), java.sql.Types.VARCHAR);
}

if(getAuthorName() == null)
{
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "authorname");
}

if (getAuthorName().length() > 40)
{
        throw new app.db.DaException("INVALID_LENGTH", "authorname");
}
statement.setObject(++idx, getAuthorName(), java.sql.Types.VARCHAR);

// This is the last parameter; after it idx is 17, equal to the placeholder count.
if(getAuthorFirstName() == null)
{
                throw new app.db.DaException("COLUMN_NOT_NULLABLE", "authorfirstname");
}

if (getAuthorFirstName().length() > 30)
{
        throw new app.db.DaException("INVALID_LENGTH", "authorfirstname");
}
statement.setObject(++idx, getAuthorFirstName(), java.sql.Types.VARCHAR);

      // The returned row count is checked below, and any SQLException raised here is wrapped by
      // the catch.
      int affectedRows = statement.executeUpdate();

      // An insert that reports anything other than exactly one row is treated as a failure, and
      // the statement is closed before throwing.
      if (affectedRows == 0)
      {
        statement.close();
        throw new DaException("METHOD_AFFCTD_NOROWS");
      }
      else if (affectedRows > 1)
      {
        statement.close();
        throw new DaException("METHOD_AFFCTD_MULTROWS");
      }

      this.statement.close();
    }
   catch (SQLException dbe)
    {
      // Any SQLException from preparing, binding or executing is rethrown as DaException, with the
      // original kept as cause and "add() " as context.
      throw new DaException("ERROR_IN_METHOD", "add() ", dbe);
    }
    finally
    {




      // Runs on every exit, including validation throws, so the statement is released and the
      // field cleared before another call reuses it; the busy state is reset last.
      closeStatementQuietly();
      this.statement = null;
      setBusy(false);

    }

    // Reached only after a successful insert; clearing the changed state also resets every
    // modified flag through setModified(false).
    this.setModified(false);
    // Fires only after the flags are cleared, so a listener sees the record as already unmodified.
    this.dispatcher.fireStatement("add()", null);

 }

  /**
   * Copies the seventeen field values into a new Item built on this record's own connection, which
   * may be null. Fields are assigned directly, so no events fire, and Timestamp objects are shared
   * between both records rather than copied. The copy gets a fresh all-false modified array, and
   * super.clone() is not used.
   */
  public Object clone() {
    Item cc = new Item(this.getOwnConnection());
 
          cc.itemNumber = this.itemNumber;

          cc.roomNumber = this.roomNumber;

          cc.cabNumber = this.cabNumber;

          cc.bstackNumber = this.bstackNumber;

          cc.binderNumber = this.binderNumber;

          cc.folderNumber = this.folderNumber;

          cc.creationDate = this.creationDate;

          cc.modifDate = this.modifDate;

          cc.itemState = this.itemState;

          cc.itemType = this.itemType;

          cc.itemName = this.itemName;

          cc.contentType = this.contentType;

          cc.reference1 = this.reference1;

          cc.reference2 = this.reference2;

          cc.reference3 = this.reference3;

          cc.authorName = this.authorName;

          cc.authorFirstName = this.authorFirstName;

    return cc;
  }

  /**
   * Compares all seventeen fields null-safely: identical references or two nulls match, one null
   * fails, and otherwise equals decides. instanceof also accepts subclasses. Example: two Items
   * that differ only in reference3, null versus "X", are unequal.
   */
  public boolean equals(Object o) {
    if(!(o instanceof Item)) {
      return false;
    }

    Item other = (Item) o;

    if(this.itemNumber != other.itemNumber) {
      if(this.itemNumber == null || other.itemNumber == null) {
        return false;
      } else if(!this.itemNumber.equals(other.itemNumber)) {
        return false;

      }
    }

    if(this.roomNumber != other.roomNumber) {
      if(this.roomNumber == null || other.roomNumber == null) {
        return false;
      } else if(!this.roomNumber.equals(other.roomNumber)) {
        return false;

      }
    }

    if(this.cabNumber != other.cabNumber) {
      if(this.cabNumber == null || other.cabNumber == null) {
        return false;
      } else if(!this.cabNumber.equals(other.cabNumber)) {
        return false;

      }
    }

    if(this.bstackNumber != other.bstackNumber) {
      if(this.bstackNumber == null || other.bstackNumber == null) {
        return false;
      } else if(!this.bstackNumber.equals(other.bstackNumber)) {
        return false;

      }
    }

    if(this.binderNumber != other.binderNumber) {
      if(this.binderNumber == null || other.binderNumber == null) {
        return false;
      } else if(!this.binderNumber.equals(other.binderNumber)) {
        return false;

      }
    }

    if(this.folderNumber != other.folderNumber) {
      if(this.folderNumber == null || other.folderNumber == null) {
        return false;
      } else if(!this.folderNumber.equals(other.folderNumber)) {
        return false;

      }
    }

    if(this.creationDate != other.creationDate) {
      if(this.creationDate == null || other.creationDate == null) {
        return false;
      } else if(!this.creationDate.equals(other.creationDate)) {
        return false;

      }
    }

    if(this.modifDate != other.modifDate) {
      if(this.modifDate == null || other.modifDate == null) {
        return false;
      } else if(!this.modifDate.equals(other.modifDate)) {
        return false;

      }
    }

    if(this.itemState != other.itemState) {
      if(this.itemState == null || other.itemState == null) {
        return false;
      } else if(!this.itemState.equals(other.itemState)) {
        return false;

      }
    }

    if(this.itemType != other.itemType) {
      if(this.itemType == null || other.itemType == null) {
        return false;
      } else if(!this.itemType.equals(other.itemType)) {
        return false;

      }
    }

    if(this.itemName != other.itemName) {
      if(this.itemName == null || other.itemName == null) {
        return false;
      } else if(!this.itemName.equals(other.itemName)) {
        return false;

      }
    }

    if(this.contentType != other.contentType) {
      if(this.contentType == null || other.contentType == null) {
        return false;
      } else if(!this.contentType.equals(other.contentType)) {
        return false;

      }
    }

    if(this.reference1 != other.reference1) {
      if(this.reference1 == null || other.reference1 == null) {
        return false;
      } else if(!this.reference1.equals(other.reference1)) {
        return false;

      }
    }

    if(this.reference2 != other.reference2) {
      if(this.reference2 == null || other.reference2 == null) {
        return false;
      } else if(!this.reference2.equals(other.reference2)) {
        return false;

      }
    }

    if(this.reference3 != other.reference3) {
      if(this.reference3 == null || other.reference3 == null) {
        return false;
      } else if(!this.reference3.equals(other.reference3)) {
        return false;

      }
    }

    if(this.authorName != other.authorName) {
      if(this.authorName == null || other.authorName == null) {
        return false;
      } else if(!this.authorName.equals(other.authorName)) {
        return false;

      }
    }

    if(this.authorFirstName != other.authorFirstName) {
      if(this.authorFirstName == null || other.authorFirstName == null) {
        return false;
      } else if(!this.authorFirstName.equals(other.authorFirstName)) {
        return false;

      }
    }

    return true;
  }

  /**
   * Hashes the same seventeen fields that equals compares, so equal records give equal hash codes.
   * The fields are mutable, so a setter changes the hash of a record already held in a hash-based
   * collection.
   */
  public int hashCode() {
    return java.util.Objects.hash(itemNumber, roomNumber, cabNumber, bstackNumber, binderNumber, folderNumber,
            creationDate, modifDate, itemState, itemType, itemName, contentType, reference1, reference2, reference3,
            authorName, authorFirstName);
  }


  /**
   * Current values in column order, at the same indices as the modified array, with nulls and
   * Timestamp objects returned as they are.
   */
  public Object[] getValues() {
    return new Object[] {
    getItemNumber(), 
    getRoomNumber(), 
    getCabNumber(), 
    getBstackNumber(), 
    getBinderNumber(), 
    getFolderNumber(), 
    getCreationDate(), 
    getModifDate(), 
    getItemState(), 
    getItemType(), 
    getItemName(), 
    getContentType(), 
    getReference1(), 
    getReference2(), 
    getReference3(), 
    getAuthorName(), 
    getAuthorFirstName() };
  }

  /**
   * Same order as getValues. Unset string fields stay null, but both timestamps go through
   * String.valueOf, so a null date becomes the text "null".
   */
  public String[] getStringValues() {
    return new String[] {
    getItemNumber(), 
    getRoomNumber(), 
    getCabNumber(), 
    getBstackNumber(), 
    getBinderNumber(), 
    getFolderNumber(), 
    String.valueOf(getCreationDate()), 
    String.valueOf(getModifDate()), 
    getItemState(), 
    getItemType(), 
    getItemName(), 
    getContentType(), 
    getReference1(), 
    getReference2(), 
    getReference3(), 
    getAuthorName(), 
    getAuthorFirstName() };
  }


  public String getAuthorFirstName() {
    return this.authorFirstName;
  }

  public String getAuthorName() {
    return this.authorName;
  }

  public String getBinderNumber() {
    return this.binderNumber;
  }

  public String getBstackNumber() {
    return this.bstackNumber;
  }

  public String getContentType() {
    return this.contentType;
  }

  public java.sql.Timestamp getCreationDate() {
    return this.creationDate;
  }

  /**
   * Resolves the connection in order: the record's own, then the class-wide default, then
   * DbConnection.getDefault(). add() relies on this to decide whether any connection exists.
   */
  public DbConnection getConnection() {
    if(this.getOwnConnection() != null) {
      return this.getOwnConnection();
    }

    if(getDefaultConnection() != null) {
      return getDefaultConnection();
    }

    return DbConnection.getDefault();
  }

  public static DbConnection getDefaultConnection() {
    return defaultConnection;
  }

  public String getCabNumber() {
    return this.cabNumber;
  }

  public String getFolderNumber() {
    return this.folderNumber;
  }

  public String getItemName() {
    return this.itemName;
  }

  public String getItemNumber() {
    return this.itemNumber;
  }

  public String getItemState() {
    return this.itemState;
  }

  public String getItemType() {
    return this.itemType;
  }

  public java.sql.Timestamp getModifDate() {
    return this.modifDate;
  }

  /**
   * Returns the normalised prefix: "dbo." by default, or "" after setSchemaPrefix(null).
   */
  public static String getSchemaPrefix() {
    return schemaPrefix;
  }

  public String getReference1() {
    return this.reference1;
  }

  public String getReference2() {
    return this.reference2;
  }

  public String getReference3() {
    return this.reference3;
  }

  public String getRoomNumber() {
    return this.roomNumber;
  }


  /**
   * This and the capability methods below return fixed constants that do not depend on instance
   * state.
   */
  public boolean hasLocalKey() {
    return false;
  }

  public boolean isSharedKey() {
    return false;
  }

  public boolean isVersioned() {
    return false;
  }

  public boolean isInsertable() {
    return true;
  }

  public boolean isUpdatable() {
    return true;
  }

  public boolean isDeletable() {
    return true;
  }

  public boolean isLockable() {
    return false;
  }

  public boolean isSelectable() {
    return true;
  }

  public boolean isQueryable() {
    return true;
  }

  public boolean isTransactional() {
    return false;
  }

  public boolean isCacheable() {
    return false;
  }

  public boolean isDetachable() {
    return false;
  }

  public  boolean isCountable() {
    return false;
  }

  public boolean isDirtyTracked() {
    return false;
  }

  /**
   * Delegates to BaseRecord. Each public setter passes setModified(true) through to it, and a
   * successful add() passes setModified(false).
   */
  public boolean isModified() {
    return super.isModified();
  }

  public  boolean isAbstractKey() {
    return false;
  }


  public  boolean isRefreshable() {
    return true;
  }

  public boolean isFilterable() {
    return true;
  }

    public boolean isSortable() {
      return true;
    }

    public boolean isExportable() {
      return true;
    }



  /**
   * Sets every column flag true without calling setModified(true) or firing events, so the
   * record-level changed state is left as it was.
   */
  void markAllModified() {
     for(int i = 0 ; i < this.modified.length; i++) {
      this.modified[i] = true;
    }
  }

  /**
   * Captures the old value, marks slot 16, assigns, flags the record changed, then fires
   * "authorfirstname". Unlike the change methods, the event does not depend on getEnabled(), and
   * the slot is set even when newValue equals the current value.
   */
  public void setAuthorFirstName(final String newValue)
  {
    final String oldValue = this.authorFirstName;
    this.modified[16] = true;
    this.authorFirstName = newValue;
    this.setModified(true);
    this.changeSupport.firePropertyChange("authorfirstname", oldValue, newValue);
  }

  public void setAuthorName(final String newValue)
  {
    final String oldValue = this.authorName;
    this.modified[15] = true;
    this.authorName = newValue;
    this.setModified(true);
    this.changeSupport.firePropertyChange("authorname", oldValue, newValue);
  }

  public void setBinderNumber(final String newValue)
  {
    final String oldValue = this.binderNumber;
    this.modified[4] = true;
    this.binderNumber = newValue;
    this.setModified(true);
    this.changeSupport.firePropertyChange("bindernumber", oldValue, newValue);
  }

  public void setBstackNumber(final String newValue)
  {
    final String oldValue = this.bstackNumber;
    this.modified[3] = true;
    this.bstackNumber = newValue;
    this.setModified(true);
    this.changeSupport.firePropertyChange("bstacknumber", oldValue, newValue);
  }

  public void setContentType(final String newValue)
  {
    final String oldValue = this.contentType;
    this.modified[11] = true;
    this.contentType = newValue;
    this.setModified(true);
    this.changeSupport.firePropertyChange("contenttype", oldValue, newValue);
  }

  public void setCreationDate(final java.sql.Timestamp newValue)
  {
    final java.sql.Timestamp oldValue = this.creationDate;
    this.modified[6] = true;
    this.creationDate = newValue;
    this.setModified(true);
    this.changeSupport.firePropertyChange("creationdate", oldValue, newValue);
  }

  /**
   * Stores a class-wide connection for every Item without its own; passing null restores the
   * DbConnection.getDefault() fallback.
   */
  public static void setDefaultConnection(final DbConnection conn) {
    Item.defaultConnection = conn;
  }

  /**
   * Marks slot 2 and fires the mixed-case "Cabnumber" event, matching changeCabNumber.
   */
  public void setCabNumber(final String newValue)
  {
    final String oldValue = this.cabNumber;
    this.modified[2] = true;
    this.cabNumber = newValue;
    this.setModified(true);
    this.changeSupport.firePropertyChange("Cabnumber", oldValue, newValue);
  }

  public void setFolderNumber(final String newValue)
  {
    final String oldValue = this.folderNumber;
    this.modified[5] = true;
    this.folderNumber = newValue;
    this.setModified(true);
    this.changeSupport.firePropertyChange("foldernumber", oldValue, newValue);
  }

  public void setItemName(final String newValue)
  {
    final String oldValue = this.itemName;
    this.modified[10] = true;
    this.itemName = newValue;
    this.setModified(true);
    this.changeSupport.firePropertyChange("itemname", oldValue, newValue);
  }

  public void setItemNumber(final String newValue)
  {
    final String oldValue = this.itemNumber;
    this.modified[0] = true;
    this.itemNumber = newValue;
    this.setModified(true);
    this.changeSupport.firePropertyChange("itemnumber", oldValue, newValue);
  }

  public void setItemState(final String newValue)
  {
    final String oldValue = this.itemState;
    this.modified[8] = true;
    this.itemState = newValue;
    this.setModified(true);
    this.changeSupport.firePropertyChange("itemstate", oldValue, newValue);
  }

  public void setItemType(final String newValue)
  {
    final String oldValue = this.itemType;
    this.modified[9] = true;
    this.itemType = newValue;
    this.setModified(true);
    this.changeSupport.firePropertyChange("itemtype", oldValue, newValue);
  }

  /**
   * Marks slot 7 and fires "modifdata", matching the column name used in add().
   */
  public void setModifDate(final java.sql.Timestamp newValue)
  {
    final java.sql.Timestamp oldValue = this.modifDate;
    this.modified[7] = true;
    this.modifDate = newValue;
    this.setModified(true);
    this.changeSupport.firePropertyChange("modifdata", oldValue, newValue);
  }

  /**
   * false clears all seventeen column flags before passing the state to BaseRecord. true leaves
   * the flags as they are, so after a single setItemName only slot 10 is set.
   */
  public void setModified(final boolean changed) {
    if (!changed) {
      for(int i = 0; i < this.modified.length; i++) {
        this.modified[i] = false;
      }
    }
    super.setModified(changed);
  }

  /**
   * Normalises the prefix so it is empty or ends with a dot: null and "" give "", "sales" becomes
   * "sales.", and "sales." stays unchanged. Being static, it affects every later insert.
   */
  public static void setSchemaPrefix(String prefix) {
    if(prefix == null) {
      schemaPrefix = "";
    } else if(prefix.equals("")) {
      schemaPrefix = prefix;
    } else  if(!prefix.endsWith(".")) {
      schemaPrefix = prefix + ".";
    } else {
      schemaPrefix = prefix;
    }
  }

  public void setReference1(final String newValue)
  {
    final String oldValue = this.reference1;
    this.modified[12] = true;
    this.reference1 = newValue;
    this.setModified(true);
    this.changeSupport.firePropertyChange("reference1", oldValue, newValue);
  }

  public void setReference2(final String newValue)
  {
    final String oldValue = this.reference2;
    this.modified[13] = true;
    this.reference2 = newValue;
    this.setModified(true);
    this.changeSupport.firePropertyChange("reference2", oldValue, newValue);
  }

  public void setReference3(final String newValue)
  {
    final String oldValue = this.reference3;
    this.modified[14] = true;
    this.reference3 = newValue;
    this.setModified(true);
    this.changeSupport.firePropertyChange("reference3", oldValue, newValue);
  }

  public void setRoomNumber(final String newValue)
  {
    final String oldValue = this.roomNumber;
    this.modified[1] = true;
    this.roomNumber = newValue;
    this.setModified(true);
    this.changeSupport.firePropertyChange("roomnumber", oldValue, newValue);
  }

  /**
   * Delegates to joinFields with "." as separator, so a record prints as its seventeen values in
   * column order.
   */
  public String toString() {
    return this.joinFields(".");
  }

  /**
   * String concatenation turns null fields into "null" and timestamps into Timestamp.toString()
   * text. For example, itemNumber "A1" and a null roomNumber with separator "." give output
   * starting "A1.null.".
   */
  public String joinFields(final String separator) {
    return
    getItemNumber() +
    separator +
    getRoomNumber() +
    separator +
    getCabNumber() +
    separator +
    getBstackNumber() +
    separator +
    getBinderNumber() +
    separator +
    getFolderNumber() +
    separator +
    getCreationDate() +
    separator +
    getModifDate() +
    separator +
    getItemState() +
    separator +
    getItemType() +
    separator +
    getItemName() +
    separator +
    getContentType() +
    separator +
    getReference1() +
    separator +
    getReference2() +
    separator +
    getReference3() +
    separator +
    getAuthorName() +
    separator +
    getAuthorFirstName();

  }

}
