/*
 * Maps one row of the ITEM table onto seventeen column fields, and keeps a dirty flag for each
 * column in the changed array. The public setters change a value, set that column's flag, mark the
 * record modified and fire a property change event. add checks each value for null and length,
 * binds the values to a prepared INSERT in column order, and runs it on the connection that
 * getConnection picks. The static connection and schema prefix are shared by every Item. clone,
 * equals, hashCode, getValues and toDelimitedString all cover the same seventeen fields in the
 * same column order.
 */
package app.item;

import app.db.StatementEventDispatcher;
import app.db.BaseRecord;
import app.db.UpdateSqlBuilder;
import app.db.DaException;
import app.db.DbConnection;

import java.io.Serializable;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Objects;

/**
 * A record for the ITEM table that works through the base class's connection, busy, modified and
 * event state, and adds its own per-column dirty flags.
 */
public class Item extends BaseRecord implements Cloneable, Serializable {

    /**
     * A connection shared by every Item. getConnection and resolveDefaultConnection read it on
     * each call, so changing it affects existing instances that have no connection of their own.
     */
    private static DbConnection defaultConnection;

    /**
     * A static prefix placed before the table name in add. setSchemaPrefix keeps it either empty,
     * which gives an unqualified "ITEM", or ending in a dot.
     */
    private static String schemaPrefix = "";

    /**
     * All column fields start as null. add rejects null for every column except contentType and
     * reference1 to reference3, so a fresh Item must be filled in before it can be inserted.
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

    /**
     * Holds one dirty flag per column, indexed in column order: 0 is itemNumber, 6 is
     * creationDate, 16 is authorFirstName. Each setter sets its own index, and setModified(false)
     * clears them all. The length must stay at seventeen to match the fields and the column list.
     */
    boolean changed[] = {
            false, false, false, false, false, false, false, false,  //8
            false, false, false, false, false, false, false, false,  //16
            false                                                    //17
    };

    /**
     * Lists the column names in the same order as the changed indices and the INSERT column list,
     * so a new column must go in at the same position in all three.
     */
    static UpdateSqlBuilder itemTable = new UpdateSqlBuilder("ITEM", null,
            new String[]{"ITEMNUMBER", "ROOMNUMBER", "CABNUMBER", "BSTACKNUMBER", "BINDERNUMBER",
                    "FOLDERNUMBER", "CREATIONDATE", "MODIFDATA", "ITEMSTATE", "ITEMTYPE",
                    "ITEMNAME", "CONTENTTYPE", "REFERENCE1", "REFERENCE2", "REFERENCE3",
                    "AUTHORNAME", "AUTHORFIRSTNAME"}, null, null);

    /**
     * With a null connection, getConnection falls back to the class-wide default and then to
     * DbConnection.getDefault().
     */
    public Item() {
        super((DbConnection) null);
    }

    /**
     * The connection goes to the base class, and getConnection prefers getOwnConnection over both
     * class-wide fallbacks.
     */
    public Item(DbConnection obj) {
        super(obj);
    }

    /**
     * Dispatches by command text, and only "add()" does anything. Any other command returns
     * quietly, params is never read, and a null command throws NullPointerException from equals.
     */
    public void invokeMethod(String command, Object[] params) throws Exception {
        if (command.equals("add()")) {
            add();
        }
    }

    /**
     * Returns the inherited dispatcher, the same object that add uses to fire its "add()"
     * statement event.
     */
    protected StatementEventDispatcher getDispatcher() {
        return dispatcher;
    }

    /**
     * Uses the same fallback as getConnection but without the instance step: the Item-wide default
     * if one is set, otherwise DbConnection.getDefault().
     */
    protected static DbConnection resolveDefaultConnection() {
        DbConnection conn;
        if (defaultConnection != null) {
            conn = defaultConnection;
        } else {
            conn = DbConnection.getDefault();
        }
        return conn;
    }

    /**
     * The assign methods change a field without marking it dirty and without calling setModified,
     * so values set this way are not reported as changes. A change event is fired only while
     * enabled is true. The old value is captured first so the event can carry both values.
     */
    void assignAuthorFirstName(String newValue) {
        String oldValue;
        if (enabled) {
            oldValue = authorFirstName;
            authorFirstName = newValue;
            // The event name is the field name in lower case, the same name the matching public
            // setter fires, so listeners cannot tell from the name whether a value came from an
            // assign method or a setter.
            changeSupport.firePropertyChange("authorfirstname", oldValue, newValue);
        } else {
            authorFirstName = newValue;
        }
    }

    void assignAuthorName(String newValue) {
        String oldValue;
        if (enabled) {
            oldValue = authorName;
            authorName = newValue;
            changeSupport.firePropertyChange("authorname", oldValue, newValue);
        } else {
            authorName = newValue;
        }
    }

    void assignBinderNumber(String newValue) {
        String oldValue;
        if (enabled) {
            oldValue = binderNumber;
            binderNumber = newValue;
            changeSupport.firePropertyChange("bindernumber", oldValue, newValue);
        } else {
            binderNumber = newValue;
        }
    }

    void assignBstackNumber(String newValue) {
        String oldValue;
        if (enabled) {
            oldValue = bstackNumber;
            bstackNumber = newValue;
            changeSupport.firePropertyChange("bstacknumber", oldValue, newValue);
        } else {
            bstackNumber = newValue;
        }
    }

    /**
     * Only passes the call to the base class. add calls it with false in its finally block, so the
     * busy state is cleared whether the insert succeeds or fails.
     */
    protected void setBusy(boolean status) {
        super.setBusy(status);
    }

    void assignCabNumber(String newValue) {
        String oldValue;
        if (enabled) {
            oldValue = cabNumber;
            cabNumber = newValue;
            changeSupport.firePropertyChange("cabnumber", oldValue, newValue);
        } else {
            cabNumber = newValue;
        }
    }

    void assignContentType(String newValue) {
        String oldValue;
        if (enabled) {
            oldValue = contentType;
            contentType = newValue;
            changeSupport.firePropertyChange("contenttype", oldValue, newValue);
        } else {
            contentType = newValue;
        }
    }

    void assignCreationDate(java.sql.Date newValue) {
        java.sql.Date oldValue;
        if (enabled) {
            oldValue = creationDate;
            creationDate = newValue;
            changeSupport.firePropertyChange("creationdate", oldValue, newValue);
        } else {
            creationDate = newValue;
        }
    }

    void assignFolderNumber(String newValue) {
        String oldValue;
        if (enabled) {
            oldValue = folderNumber;
            folderNumber = newValue;
            changeSupport.firePropertyChange("foldernumber", oldValue, newValue);
        } else {
            folderNumber = newValue;
        }
    }

    void assignItemName(String newValue) {
        String oldValue;
        if (enabled) {
            oldValue = itemName;
            itemName = newValue;
            changeSupport.firePropertyChange("itemname", oldValue, newValue);
        } else {
            itemName = newValue;
        }
    }

    void assignItemNumber(String newValue) {
        String oldValue;
        if (enabled) {
            oldValue = itemNumber;
            itemNumber = newValue;
            changeSupport.firePropertyChange("itemnumber", oldValue, newValue);
        } else {
            itemNumber = newValue;
        }
    }

    void assignItemState(String newValue) {
        String oldValue;
        if (enabled) {
            oldValue = itemState;
            itemState = newValue;
            changeSupport.firePropertyChange("itemstate", oldValue, newValue);
        } else {
            itemState = newValue;
        }
    }

    void assignItemType(String newValue) {
        String oldValue;
        if (enabled) {
            oldValue = itemType;
            itemType = newValue;
            changeSupport.firePropertyChange("itemtype", oldValue, newValue);
        } else {
            itemType = newValue;
        }
    }

    void assignModifData(java.sql.Date newValue) {
        java.sql.Date oldValue;
        if (enabled) {
            oldValue = modifData;
            modifData = newValue;
            changeSupport.firePropertyChange("modifdata", oldValue, newValue);
        } else {
            modifData = newValue;
        }
    }

    void assignReference1(String newValue) {
        String oldValue;
        if (enabled) {
            oldValue = reference1;
            reference1 = newValue;
            changeSupport.firePropertyChange("reference1", oldValue, newValue);
        } else {
            reference1 = newValue;
        }
    }

    void assignReference2(String newValue) {
        String oldValue;
        if (enabled) {
            oldValue = reference2;
            reference2 = newValue;
            changeSupport.firePropertyChange("reference2", oldValue, newValue);
        } else {
            reference2 = newValue;
        }
    }

    void assignReference3(String newValue) {
        String oldValue;
        if (enabled) {
            oldValue = reference3;
            reference3 = newValue;
            changeSupport.firePropertyChange("reference3", oldValue, newValue);
        } else {
            reference3 = newValue;
        }
    }

    void assignRoomNumber(String newValue) {
        String oldValue;
        if (enabled) {
            oldValue = roomNumber;
            roomNumber = newValue;
            changeSupport.firePropertyChange("roomnumber", oldValue, newValue);
        } else {
            roomNumber = newValue;
        }
    }

    /**
     * Inserts this record as one ITEM row. An attached record with auto-add enabled hands the
     * command to invokeRemote and returns without touching the database here. On success all
     * dirty flags are cleared and an "add()" statement event is fired.
     */
    public void add() throws DaException {
        // On this path none of the null or length checks below run, and the dirty flags and
        // modified state are left as they were.
        if (!isLocal() && isRemote()) {
            invokeRemote("add()", new Object[]{});
            return;
        }
        try {
            // getConnection only returns null when the own connection, the Item default and
            // DbConnection.getDefault() are all null.
            if (getConnection() == null) {
                throw new DaException("NO_CONNECT_EXIST");
            }
            // The statement is kept in the inherited field so the finally block can close it. With
            // a prefix of "ARCHIVE." the SQL starts "INSERT INTO ARCHIVE.ITEM (". The seventeen
            // placeholders are bound by position 1 to 17 in column order, so adding a column means
            // changing the list, the placeholders and every index below.
            statement = getConnection().getJdbcConnection()
                    .prepareStatement("INSERT INTO " + getSchemaPrefix() + "ITEM ("
                            + "                   ITEMNUMBER,"
                            + "                   ROOMNUMBER,"
                            + "                   CABNUMBER,"
                            + "                   BSTACKNUMBER,"
                            + "                   BINDERNUMBER,"
                            + "                   FOLDERNUMBER,"
                            + "                   CREATIONDATE,"
                            + "                   MODIFDATA,"
                            + "                   ITEMSTATE,"
                            + "                   ITEMTYPE,"
                            + "                   ITEMNAME,"
                            + "                   CONTENTTYPE,"
                            + "                   REFERENCE1,"
                            + "                   REFERENCE2,"
                            + "                   REFERENCE3,"
                            + "                   AUTHORNAME,"
                            + "                   AUTHORFIRSTNAME )"
                            + "           VALUES (?,"
                            + "                   ?,"
                            + "                   ?,"
                            + "                   ?,"
                            + "                   ?,"
                            + "                   ?,"
                            + "                   ?,"
                            + "                   ?,"
                            + "                   ?,"
                            + "                   ?,"
                            + "                   ?,"
                            + "                   ?,"
                            + "                   ?,"
                            + "                   ?,"
                            + "                   ?,"
                            + "                   ?,"
                            + "                   ?) ");
            // Checking and binding are interleaved, so the first bad column stops the method. A
            // DaException thrown here is not caught by the SQLException handler, but finally still
            // closes the statement. Lengths are counted with String.length(): an 11-character item
            // number such as "ABCDEFGHIJK" fails with INVALID_LENGTH, while 10 characters pass.
            if (getItemNumber() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "itemnumber");
            } else if (getItemNumber().length() > 10) {
                throw new DaException("INVALID_LENGTH", "itemnumber");
            }
            // The first six columns are bound as Types.CHAR with a 10-character limit each, and
            // all six are required.
            statement.setObject(1, getItemNumber(), Types.CHAR);
            if (getRoomNumber() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "roomnumber");
            } else if (getRoomNumber().length() > 10) {
                throw new DaException("INVALID_LENGTH", "roomnumber");
            }
            statement.setObject(2, getRoomNumber(), Types.CHAR);
            if (getCabNumber() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "cabnumber");
            } else if (getCabNumber().length() > 10) {
                throw new DaException("INVALID_LENGTH", "cabnumber");
            }
            statement.setObject(3, getCabNumber(), Types.CHAR);
            if (getBstackNumber() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "bstacknumber");
            } else if (getBstackNumber().length() > 10) {
                throw new DaException("INVALID_LENGTH", "bstacknumber");
            }
            statement.setObject(4, getBstackNumber(), Types.CHAR);
            if (getBinderNumber() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "bindernumber");
            } else if (getBinderNumber().length() > 10) {
                throw new DaException("INVALID_LENGTH", "bindernumber");
            }
            statement.setObject(5, getBinderNumber(), Types.CHAR);
            if (getFolderNumber() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "foldernumber");
            } else if (getFolderNumber().length() > 10) {
                throw new DaException("INVALID_LENGTH", "foldernumber");
            }
            statement.setObject(6, getFolderNumber(), Types.CHAR);
            // The two date columns are only checked for null. They are bound with setDate and have
            // no length check.
            if (getCreationDate() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "creationdate");
            }
            statement.setDate(7, getCreationDate());
            if (getModifData() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "modifdata");
            }
            statement.setDate(8, getModifData());
            // itemState and itemType allow exactly one character: "A" is bound, "AB" throws
            // INVALID_LENGTH. An empty string passes both checks.
            if (getItemState() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "itemstate");
            } else if (getItemState().length() > 1) {
                throw new DaException("INVALID_LENGTH", "itemstate");
            }
            statement.setObject(9, getItemState(), Types.CHAR);
            if (getItemType() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "itemtype");
            } else if (getItemType().length() > 1) {
                throw new DaException("INVALID_LENGTH", "itemtype");
            }
            statement.setObject(10, getItemType(), Types.CHAR);
            // itemName is required and may be up to 255 characters, bound as VARCHAR.
            if (getItemName() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "itemname");
            } else if (getItemName().length() > 255) {
                throw new DaException("INVALID_LENGTH", "itemname");
            }
            statement.setObject(11, getItemName(), Types.VARCHAR);
            // contentType is optional. A null value binds an SQL NULL of type VARCHAR instead of
            // throwing, and a non-null value must be 40 characters or fewer. reference1 to
            // reference3 below follow the same rule.
            if (getContentType() == null) {
                statement.setNull(12, Types.VARCHAR);
            } else if (getContentType().length() > 40) {
                throw new DaException("INVALID_LENGTH", "contenttype");
            } else {
                statement.setObject(12, getContentType(), Types.VARCHAR);
            }
            if (getReference1() == null) {
                statement.setNull(13, Types.VARCHAR);
            } else if (getReference1().length() > 40) {
                throw new DaException("INVALID_LENGTH", "reference1");
            } else {
                statement.setObject(13, getReference1(), Types.VARCHAR);
            }
            if (getReference2() == null) {
                statement.setNull(14, Types.VARCHAR);
            } else if (getReference2().length() > 40) {
                throw new DaException("INVALID_LENGTH", "reference2");
            } else {
                statement.setObject(14, getReference2(), Types.VARCHAR);
            }
            if (getReference3() == null) {
                statement.setNull(15, Types.VARCHAR);
            } else if (getReference3().length() > 40) {
                throw new DaException("INVALID_LENGTH", "reference3");
            } else {
                statement.setObject(15, getReference3(), Types.VARCHAR);
            }
            // authorName is required with a 40-character limit. authorFirstName after it is also
            // required, but its limit is 30.
            if (getAuthorName() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "authorname");
            } else if (getAuthorName().length() > 40) {
                throw new DaException("INVALID_LENGTH", "authorname");
            }
            statement.setObject(16, getAuthorName(), Types.VARCHAR);
            if (getAuthorFirstName() == null) {
                throw new DaException("COLUMN_NOT_NULLABLE", "authorfirstname");
            } else if (getAuthorFirstName().length() > 30) {
                throw new DaException("INVALID_LENGTH", "authorfirstname");
            }
            statement.setObject(17, getAuthorFirstName(), Types.VARCHAR);
            // Exactly one inserted row counts as success. A count of 0 or more than 1 closes the
            // statement and throws, and the finally block still runs closeStatementQuietly after
            // that.
            int count = statement.executeUpdate();
            if (count == 0) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            } else if (count > 1) {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            } else {
                statement.close();
            }
        } catch (SQLException _ex) {
            // Only SQLException is wrapped here, with the method label and the original exception
            // as cause. The DaExceptions thrown by the checks above pass through unchanged.
            throw new DaException("ERROR_IN_METHOD", "add() ", _ex);
        } finally {
            // Runs on success and on every failure, so the statement field is always reset to null
            // before the method leaves.
            closeStatementQuietly();
            statement = null;
            setBusy(false);
        }
        // Reached only when no exception was thrown. setModified(false) clears every dirty flag,
        // then listeners get the "add()" event with a null argument.
        setModified(false);
        dispatcher.fireStatement("add()", null);
    }

    public Object clone() {
        // The copy shares this instance's own connection. A null own connection stays null, so the
        // copy uses the same fallbacks.
        Item copy = new Item(getOwnConnection());
        // Fields are copied by reference, so both records point to the same String and
        // java.sql.Date objects. The changed flags are not copied, and the copy starts with all
        // seventeen false from its array initializer.
        copy.itemNumber = itemNumber;
        copy.roomNumber = roomNumber;
        copy.cabNumber = cabNumber;
        copy.bstackNumber = bstackNumber;
        copy.binderNumber = binderNumber;
        copy.folderNumber = folderNumber;
        copy.creationDate = creationDate;
        copy.modifData = modifData;
        copy.itemState = itemState;
        copy.itemType = itemType;
        copy.itemName = itemName;
        copy.contentType = contentType;
        copy.reference1 = reference1;
        copy.reference2 = reference2;
        copy.reference3 = reference3;
        copy.authorName = authorName;
        copy.authorFirstName = authorFirstName;
        return copy;
    }

    public boolean equals(Object obj) {
        // Any non-Item, including null, is unequal. Subclasses of Item pass this check.
        if (!(obj instanceof Item)) {
            return false;
        }
        Item that = (Item) obj;
        // Each field passes if both references are the same object, which covers both being null.
        // It fails if exactly one side is null, and otherwise falls back to equals. Connection and
        // dirty flags are never compared, so a saved record and an edited copy with the same
        // values are equal.
        if ((itemNumber != that.itemNumber)) {
            if (itemNumber == null || that.itemNumber == null) {
                return false;
            }
            if ((!itemNumber.equals(that.itemNumber))) {
                return false;
            }
        }
        if ((roomNumber != that.roomNumber)) {
            if (roomNumber == null || that.roomNumber == null) {
                return false;
            }
            if ((!roomNumber.equals(that.roomNumber))) {
                return false;
            }
        }
        if ((cabNumber != that.cabNumber)) {
            if (cabNumber == null || that.cabNumber == null) {
                return false;
            }
            if ((!cabNumber.equals(that.cabNumber))) {
                return false;
            }
        }
        if ((bstackNumber != that.bstackNumber)) {
            if (bstackNumber == null || that.bstackNumber == null) {
                return false;
            }
            if ((!bstackNumber.equals(that.bstackNumber))) {
                return false;
            }
        }
        if ((binderNumber != that.binderNumber)) {
            if (binderNumber == null || that.binderNumber == null) {
                return false;
            }
            if ((!binderNumber.equals(that.binderNumber))) {
                return false;
            }
        }
        if ((folderNumber != that.folderNumber)) {
            if (folderNumber == null || that.folderNumber == null) {
                return false;
            }
            if ((!folderNumber.equals(that.folderNumber))) {
                return false;
            }
        }
        if ((creationDate != that.creationDate)) {
            if (creationDate == null || that.creationDate == null) {
                return false;
            }
            if ((!creationDate.equals(that.creationDate))) {
                return false;
            }
        }
        if ((modifData != that.modifData)) {
            if (modifData == null || that.modifData == null) {
                return false;
            }
            if ((!modifData.equals(that.modifData))) {
                return false;
            }
        }
        if ((itemState != that.itemState)) {
            if (itemState == null || that.itemState == null) {
                return false;
            }
            if ((!itemState.equals(that.itemState))) {
                return false;
            }
        }
        if ((itemType != that.itemType)) {
            if (itemType == null || that.itemType == null) {
                return false;
            }
            if ((!itemType.equals(that.itemType))) {
                return false;
            }
        }
        if ((itemName != that.itemName)) {
            if (itemName == null || that.itemName == null) {
                return false;
            }
            if ((!itemName.equals(that.itemName))) {
                return false;
            }
        }
        if ((contentType != that.contentType)) {
            if (contentType == null || that.contentType == null) {
                return false;
            }
            if ((!contentType.equals(that.contentType))) {
                return false;
            }
        }
        if ((reference1 != that.reference1)) {
            if (reference1 == null || that.reference1 == null) {
                return false;
            }
            if ((!reference1.equals(that.reference1))) {
                return false;
            }
        }
        if ((reference2 != that.reference2)) {
            if (reference2 == null || that.reference2 == null) {
                return false;
            }
            if ((!reference2.equals(that.reference2))) {
                return false;
            }
        }
        if ((reference3 != that.reference3)) {
            if (reference3 == null || that.reference3 == null) {
                return false;
            }
            if ((!reference3.equals(that.reference3))) {
                return false;
            }
        }
        if ((authorName != that.authorName)) {
            if (authorName == null || that.authorName == null) {
                return false;
            }
            if ((!authorName.equals(that.authorName))) {
                return false;
            }
        }
        if ((authorFirstName != that.authorFirstName)) {
            if (authorFirstName == null || that.authorFirstName == null) {
                return false;
            }
            if ((!authorFirstName.equals(that.authorFirstName))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hashes the same seventeen column fields that equals compares.
     */
    public int hashCode() {
        // Objects.hash accepts null entries, which keeps records with the same null columns in the
        // same hash bucket, as equals requires.
        return Objects.hash(itemNumber, roomNumber, cabNumber, bstackNumber, binderNumber,
                folderNumber, creationDate, modifData, itemState, itemType, itemName, contentType,
                reference1, reference2, reference3, authorName, authorFirstName);
    }

    public Object[] getValues() {
        // Returns the values in column order, index 0 to 16, with the dates left as java.sql.Date
        // objects, which matches the changed indices and the INSERT positions.
        return new Object[]{getItemNumber(), getRoomNumber(), getCabNumber(), getBstackNumber(), getBinderNumber(),
                getFolderNumber(), getCreationDate(), getModifData(), getItemState(), getItemType(),
                getItemName(), getContentType(), getReference1(), getReference2(), getReference3(),
                getAuthorName(), getAuthorFirstName()};
    }

    public String[] getStringValues() {
        // The date columns go through String.valueOf, so a null date becomes the text "null",
        // while a null String column stays a real null in the array.
        return new String[]{getItemNumber(), getRoomNumber(), getCabNumber(), getBstackNumber(), getBinderNumber(),
                getFolderNumber(), String.valueOf(getCreationDate()), String.valueOf(getModifData()), getItemState(), getItemType(),
                getItemName(), getContentType(), getReference1(), getReference2(), getReference3(),
                getAuthorName(), getAuthorFirstName()
        };
    }

    public String getAuthorFirstName() {
        return authorFirstName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getBinderNumber() {
        return binderNumber;
    }

    public String getBstackNumber() {
        return bstackNumber;
    }

    public String getCabNumber() {
        return cabNumber;
    }

    public String getContentType() {
        return contentType;
    }

    public java.sql.Date getCreationDate() {
        return creationDate;
    }

    public DbConnection getConnection() {
        // Picks the connection in three steps: the instance's own connection, then the Item-wide
        // default, then DbConnection.getDefault(). For example, a record built with new Item()
        // after setDefaultConnection(c) uses c.
        if (getOwnConnection() != null) {
            return getOwnConnection();
        } else if (Item.getDefaultConnection() != null) {
            return Item.getDefaultConnection();
        }
        return DbConnection.getDefault();
    }

    public static DbConnection getDefaultConnection() {
        return defaultConnection;
    }

    public String getFolderNumber() {
        return folderNumber;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemNumber() {
        return itemNumber;
    }

    public String getItemState() {
        return itemState;
    }

    public String getItemType() {
        return itemType;
    }

    public java.sql.Date getModifData() {
        return modifData;
    }

    /**
     * Read by add each time it builds its SQL, so a change takes effect on the next insert for
     * every Item.
     */
    public static String getSchemaPrefix() {
        return schemaPrefix;
    }

    public String getReference1() {
        return reference1;
    }

    public String getReference2() {
        return reference2;
    }

    public String getReference3() {
        return reference3;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    /**
     * The fixed flags below describe this record type to the framework. Only the updatable,
     * searchable, printable and editable flags answer true, and isModified defers to the base class.
     */
    public boolean isSequenced() {
        return false;
    }

    public boolean isCached() {
        return false;
    }

    public boolean isTransient() {
        return false;
    }

    public boolean isReadOnlyRecord() {
        return false;
    }

    public boolean isHidden() {
        return false;
    }

    public boolean isVirtual() {
        return false;
    }

    public boolean isUpdatable() {
        return true;
    }

    public boolean isDeletable() {
        return false;
    }

    public boolean isLocked() {
        return false;
    }

    public boolean isGenerated() {
        return false;
    }

    public boolean isArchived() {
        return false;
    }

    public boolean isEncrypted() {
        return false;
    }

    public boolean isIndexed() {
        return false;
    }

    public boolean isTemporary() {
        return false;
    }

    public boolean isModified() {
        // Overridden only to pass through. setModified below is the override that also manages the
        // dirty flags.
        return super.isModified();
    }

    public boolean isExportable() {
        return false;
    }

    public boolean isSearchable() {
        return true;
    }

    public boolean isPrintable() {
        return true;
    }

    public boolean isEditable() {
        return true;
    }

    public boolean isPersistent() {
        return false;
    }

    /**
     * Marks every column dirty without calling setModified, so the record-level changed state is
     * left as it was.
     */
    void markAllChanged() {
        // Sets every flag by walking the whole array, so it needs no change when columns are added
        // as long as the array grows with them.
        for (int i = 0; i < changed.length; i++) {
            changed[i] = true;
        }
    }

    public void setAuthorFirstName(String authorFirstName) {
        // Each setter runs the same steps: save the old value, set its flag, assign, mark the
        // record modified, fire the event. The event comes last, so listeners already see the new
        // value and the modified state.
        String oldValue = this.authorFirstName;
        // Index 16 is authorFirstName's slot in column order. Setting a value equal to the current
        // one still sets the flag and calls setModified(true).
        changed[16] = true;
        this.authorFirstName = authorFirstName;
        setModified(true);
        changeSupport.firePropertyChange("authorfirstname", oldValue, authorFirstName);
    }

    public void setAuthorName(String authorName) {
        String oldValue = this.authorName;
        changed[15] = true;
        this.authorName = authorName;
        setModified(true);
        changeSupport.firePropertyChange("authorname", oldValue, authorName);
    }

    public void setBinderNumber(String binderNumber) {
        String oldValue = this.binderNumber;
        changed[4] = true;
        this.binderNumber = binderNumber;
        setModified(true);
        changeSupport.firePropertyChange("bindernumber", oldValue, binderNumber);
    }

    public void setBstackNumber(String bstackNumber) {
        String oldValue = this.bstackNumber;
        changed[3] = true;
        this.bstackNumber = bstackNumber;
        setModified(true);
        changeSupport.firePropertyChange("bstacknumber", oldValue, bstackNumber);
    }

    public void setCabNumber(String cabNumber) {
        String oldValue = this.cabNumber;
        changed[2] = true;
        this.cabNumber = cabNumber;
        setModified(true);
        changeSupport.firePropertyChange("cabnumber", oldValue, cabNumber);
    }

    public void setContentType(String contentType) {
        String oldValue = this.contentType;
        changed[11] = true;
        this.contentType = contentType;
        setModified(true);
        changeSupport.firePropertyChange("contenttype", oldValue, contentType);
    }

    public void setCreationDate(java.sql.Date creationDate) {
        java.sql.Date oldValue = this.creationDate;
        changed[6] = true;
        this.creationDate = creationDate;
        setModified(true);
        changeSupport.firePropertyChange("creationdate", oldValue, creationDate);
    }

    /**
     * Static and shared by every Item. Passing null makes records without their own connection
     * fall back to DbConnection.getDefault().
     */
    public static void setDefaultConnection(DbConnection c) {
        Item.defaultConnection = c;
    }

    public void setFolderNumber(String folderNumber) {
        String oldValue = this.folderNumber;
        changed[5] = true;
        this.folderNumber = folderNumber;
        setModified(true);
        changeSupport.firePropertyChange("foldernumber", oldValue, folderNumber);
    }

    public void setItemName(String itemName) {
        String oldValue = this.itemName;
        changed[10] = true;
        this.itemName = itemName;
        setModified(true);
        changeSupport.firePropertyChange("itemname", oldValue, itemName);
    }

    public void setItemNumber(String itemNumber) {
        String oldValue = this.itemNumber;
        changed[0] = true;
        this.itemNumber = itemNumber;
        setModified(true);
        changeSupport.firePropertyChange("itemnumber", oldValue, itemNumber);
    }

    public void setItemState(String itemState) {
        String oldValue = this.itemState;
        changed[8] = true;
        this.itemState = itemState;
        setModified(true);
        changeSupport.firePropertyChange("itemstate", oldValue, itemState);
    }

    public void setItemType(String itemType) {
        String oldValue = this.itemType;
        changed[9] = true;
        this.itemType = itemType;
        setModified(true);
        changeSupport.firePropertyChange("itemtype", oldValue, itemType);
    }

    public void setModifData(java.sql.Date modifData) {
        java.sql.Date oldValue = this.modifData;
        changed[7] = true;
        this.modifData = modifData;
        setModified(true);
        changeSupport.firePropertyChange("modifdata", oldValue, modifData);
    }

    /**
     * Passing false clears every column flag before the base class records the state. Passing true
     * leaves the flags as they are, which is why the setters can call it after setting their own
     * flag.
     */
    public void setModified(boolean exit) {
        if (exit == false) {
            for (int i = 0; i < changed.length; i++) {
                changed[i] = false;
            }
        }
        super.setModified(exit);
    }

    public static void setSchemaPrefix(String _schemaPrefix) {
        // Makes the prefix either empty or dot-terminated: null and "" give "", "ARCHIVE" becomes
        // "ARCHIVE.", and "ARCHIVE." is kept as is. The result is joined directly to "ITEM" in
        // add.
        if (_schemaPrefix != null) {
            if (_schemaPrefix.equals("")) {
                schemaPrefix = _schemaPrefix;
            } else if (!_schemaPrefix.endsWith(".")) {
                schemaPrefix = _schemaPrefix + ".";
            } else {
                schemaPrefix = _schemaPrefix;
            }
        } else {
            schemaPrefix = "";
        }
    }

    public void setReference1(String reference1) {
        String oldValue = this.reference1;
        changed[12] = true;
        this.reference1 = reference1;
        setModified(true);
        changeSupport.firePropertyChange("reference1", oldValue, reference1);
    }

    public void setReference2(String reference2) {
        String oldValue = this.reference2;
        changed[13] = true;
        this.reference2 = reference2;
        setModified(true);
        changeSupport.firePropertyChange("reference2", oldValue, reference2);
    }

    public void setReference3(String reference3) {
        String oldValue = this.reference3;
        changed[14] = true;
        this.reference3 = reference3;
        setModified(true);
        changeSupport.firePropertyChange("reference3", oldValue, reference3);
    }

    public void setRoomNumber(String roomNumber) {
        String oldValue = this.roomNumber;
        changed[1] = true;
        this.roomNumber = roomNumber;
        setModified(true);
        changeSupport.firePropertyChange("roomnumber", oldValue, roomNumber);
    }

    public String toString() {
        // Uses a dot as the delimiter, and java.sql.Date prints its dates with dashes, so the two
        // date fields stay readable between the dots.
        return toDelimitedString(".");
    }

    public String toDelimitedString(String delim) {
        // Joins all seventeen values in column order with the delimiter between them. String
        // concatenation turns null fields into "null", so with "|" an empty new record gives
        // seventeen "null" entries separated by sixteen bars.
        return getItemNumber() + delim
                + getRoomNumber() + delim
                + getCabNumber() + delim
                + getBstackNumber() + delim
                + getBinderNumber() + delim
                + getFolderNumber() + delim
                + getCreationDate() + delim
                + getModifData() + delim
                + getItemState() + delim
                + getItemType() + delim
                + getItemName() + delim
                + getContentType() + delim
                + getReference1() + delim
                + getReference2() + delim
                + getReference3() + delim
                + getAuthorName() + delim
                + getAuthorFirstName();
    }
}
