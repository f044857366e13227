package app.item2;

import app.db.BaseRecord;
import app.db.DaException;
import app.db.DbConnection;
import app.db.StatementEventDispatcher;
import app.db.UpdateSqlBuilder;

import java.io.Serializable;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Types;

public class ItemRecord extends BaseRecord
    implements Cloneable, Serializable
{
    private static DbConnection defaultConnection;
    private static String schemaPrefix = "";
    private String itemNumber;
    private String roomNumber;
    private String cabNumber;
    private String bstackNumber;
    private String binderNumber;
    private String folderNumber;
    private Date creationDate; 
    private Date modifData; 
    private String itemState;
    private String itemType;
    private String itemName;
    private String contentType;
    private String reference1;
    private String reference2;
    private String reference3;
    private String authorName;
    private String authorFirstName;
    // one flag per column, in column order
    boolean[] changedFlags = {false, false, false, false, false, false, false, false, false, false, false, false, false, false,
            false, false, false};

    /**
     * Column names in the same order as the fields, the changedFlags indexes, getValues() and the
     * INSERT parameters; index i here must stay in step with changedFlags[i] and parameter i+1.
     */
    static UpdateSqlBuilder tableDescriptor= new UpdateSqlBuilder("ITEM", null, new String[] {
                                             "ITEMNUMBER", "ROOMNUMBER", "CABNUMBER", "BSTACKNUMBER", "BINDERNUMBER", "FOLDERNUMBER", "CREATIONDATE", "MODIFDATA", "ITEMSTATE", "ITEMTYPE", "ITEMNAME", "CONTENTTYPE", "REFERENCE1", "REFERENCE2", "REFERENCE3", "AUTHORNAME", "AUTHORFIRSTNAME"}, null, null);


    /**
     * ItemRecord
     */
    public ItemRecord()
    {
        super(null);
    }

    /**
     * ItemRecord
     *
     * @param connection - connection
     */
    public ItemRecord(DbConnection connection)
    {
        super(connection);
    }
    
    /**
     * Only the exact string "add()" is handled; any other command is ignored without error. This
     * is the name add sends when it forwards to a remote record.
     */
    public void invokeMethod(String command, Object[] params) throws Exception
    {
    	if (command.equals("add()"))
    	{
    		add();
    	}
    }

    protected StatementEventDispatcher getEventListener()
    {
        return dispatcher;
    }


    /**
     * The class-wide connection wins over the global default; unlike getConnection() it ignores
     * any per-instance connection.
     */
    protected static DbConnection resolveDefaultConnection()
    {
        if (defaultConnection != null)
        {
            return defaultConnection;
        }
        else
        {
            return DbConnection.getDefault();
        }
    }

    /**
     * storeAuthorFirstName - store the value, firing a change event while changes are tracked
     *
     * @param authorfirstname - authorfirstname
     */
    void storeAuthorFirstName(String authorfirstname)
    {
        // With tracking off the value is stored silently: no event fires, and unlike the public
        // setters neither changedFlags nor the modified state is touched.
        if (enabled)
        {
            String oldValue = this.authorFirstName;
            this.authorFirstName = authorfirstname;
            changeSupport.firePropertyChange("authorfirstname", oldValue, authorfirstname);
        }
       	else
        {
   	        this.authorFirstName = authorfirstname;
        }
    }

    /**
     * storeAuthorName - store the value, firing a change event while changes are tracked
     *
     * @param authorname - authorname
     */
    void storeAuthorName(String authorname)
    {
        if (enabled)
        {
            String oldValue = this.authorName;
            this.authorName = authorname;
            changeSupport.firePropertyChange("authorname", oldValue, authorname);
        }
       	else
        {
   	        this.authorName = authorname;
        }
    }

    /**
     * storeBinderNumber - store the value, firing a change event while changes are tracked
     *
     * @param bindernumber - bindernumber
     */
    void storeBinderNumber(String bindernumber)
    {
        if (enabled)
        {
            String oldValue = this.binderNumber;
            this.binderNumber = bindernumber;
            changeSupport.firePropertyChange("bindernumber", oldValue, bindernumber);
        }
       	else
        {
   	        this.binderNumber = bindernumber;
        }
    }

    /**
     * storeBstackNumber - store the value, firing a change event while changes are tracked
     *
     * @param bstacknumber - bstacknumber
     */
    void storeBstackNumber(String bstacknumber)
    {
        if (enabled)
        {
            String oldValue = this.bstackNumber;
            this.bstackNumber = bstacknumber;
            changeSupport.firePropertyChange("bstacknumber", oldValue, bstacknumber);
        }
       	else
        {
   	        this.bstackNumber = bstacknumber;
        }
    }

    /**
     * setBusy - set temporary status
     *
     * @param temporary
     */
    protected void setBusy(boolean temporary)
    {
        super.setBusy(temporary);
    }

    /**
     * storeCabNumber - store the value, firing a change event while changes are tracked
     *
     * @param cabnumber - cabnumber
     */
    void storeCabNumber(String cabnumber)
    {
        if (enabled)
        {
            String oldValue = this.cabNumber;
            this.cabNumber = cabnumber;
            changeSupport.firePropertyChange("cabnumber", oldValue, cabnumber);
        }
       	else
        {
   	        this.cabNumber = cabnumber;
        }
    }

    /**
     * storeContentType - store the value, firing a change event while changes are tracked
     *
     * @param contenttype - contenttype
     */
    void storeContentType(String contenttype)
    {
        if (enabled)
        {
            String oldValue = this.contentType;
            this.contentType = contenttype;
            changeSupport.firePropertyChange("contenttype", oldValue, contenttype);
        }
       	else
        {
   	        this.contentType = contenttype;
        }
    }

    /**
     * storeCreationDate - store the value, firing a change event while changes are tracked
     *
     * @param creationdate - creationdate
     */
    void storeCreationDate(Date creationdate)
    {
        if (enabled)
        {
            Date oldValue = this.creationDate;
            this.creationDate = creationdate;
            changeSupport.firePropertyChange("creationdate", oldValue, creationdate);
        }
       	else
        {
   	        this.creationDate = creationdate;
        }
    }

    /**
     * storeFolderNumber - store the value, firing a change event while changes are tracked
     *
     * @param foldernumber - foldernumber
     */
    void storeFolderNumber(String foldernumber)
    {
        if (enabled)
        {
            String oldValue = this.folderNumber;
            this.folderNumber = foldernumber;
            changeSupport.firePropertyChange("foldernumber", oldValue, foldernumber);
        }
       	else
        {
   	        this.folderNumber = foldernumber;
        }
    }

    /**
     * storeItemName - store the value, firing a change event while changes are tracked
     *
     * @param itemname - itemname
     */
    void storeItemName(String itemname)
    {
        if (enabled)
        {
            String oldValue = this.itemName;
            this.itemName = itemname;
            changeSupport.firePropertyChange("itemname", oldValue, itemname);
        }
       	else
        {
   	        this.itemName = itemname;
        }
    }

    /**
     * storeItemNumber - store the value, firing a change event while changes are tracked
     *
     * @param itemnumber - itemnumber
     */
    void storeItemNumber(String itemnumber)
    {
        if (enabled)
        {
            String oldValue = this.itemNumber;
            this.itemNumber = itemnumber;
            changeSupport.firePropertyChange("itemnumber", oldValue, itemnumber);
        }
       	else
        {
   	        this.itemNumber = itemnumber;
        }
    }

    /**
     * storeItemState - store the value, firing a change event while changes are tracked
     *
     * @param itemstate - itemstate
     */
    void storeItemState(String itemstate)
    {
        if (enabled)
        {
            String oldValue = this.itemState;
            this.itemState = itemstate;
            changeSupport.firePropertyChange("itemstate", oldValue, itemstate);
        }
       	else
        {
   	        this.itemState = itemstate;
        }
    }

    /**
     * storeItemType - store the value, firing a change event while changes are tracked
     *
     * @param itemtype - itemtype
     */
    void storeItemType(String itemtype)
    {
        if (enabled)
        {
            String oldValue = this.itemType;
            this.itemType = itemtype;
            changeSupport.firePropertyChange("itemtype", oldValue, itemtype);
        }
       	else
        {
   	        this.itemType = itemtype;
        }
    }

    /**
     * storeModifData - store the value, firing a change event while changes are tracked
     *
     * @param modifdata - modifdata
     */
    void storeModifData(Date modifdata)
    {
        if (enabled)
        {
            Date oldValue = this.modifData;
            this.modifData = modifdata;
            changeSupport.firePropertyChange("modifdata", oldValue, modifdata);
        }
       	else
        {
   	        this.modifData = modifdata;
        }
    }

    /**
     * storeReference1 - store the value, firing a change event while changes are tracked
     *
     * @param reference1 - reference1
     */
    void storeReference1(String reference1)
    {
        if (enabled)
        {
            String oldValue = this.reference1;
            this.reference1 = reference1;
            changeSupport.firePropertyChange("reference1", oldValue, reference1);
        }
       	else
        {
   	        this.reference1 = reference1;
        }
    }

    /**
     * storeReference2 - store the value, firing a change event while changes are tracked
     *
     * @param reference2 - reference2
     */
    void storeReference2(String reference2)
    {
        if (enabled)
        {
            String oldValue = this.reference2;
            this.reference2 = reference2;
            changeSupport.firePropertyChange("reference2", oldValue, reference2);
        }
       	else
        {
   	        this.reference2 = reference2;
        }
    }

    /**
     * storeReference3 - store the value, firing a change event while changes are tracked
     *
     * @param reference3 - reference3
     */
    void storeReference3(String reference3)
    {
        if (enabled)
        {
            String oldValue = this.reference3;
            this.reference3 = reference3;
            changeSupport.firePropertyChange("reference3", oldValue, reference3);
        }
       	else
        {
   	        this.reference3 = reference3;
        }
    }

    /**
     * storeRoomNumber - store the value, firing a change event while changes are tracked
     *
     * @param roomnumber - roomnumber
     */
    void storeRoomNumber(String roomnumber)
    {
        if (enabled)
        {
            String oldValue = this.roomNumber;
            this.roomNumber = roomnumber;
            changeSupport.firePropertyChange("roomnumber", oldValue, roomnumber);
        }
       	else
        {
   	        this.roomNumber = roomnumber;
        }
    }

    /**
     * add - insert this record into the ITEM table
     *
     */
    public void add() throws DaException
    {
        // A remote record forwards the insert as the "add()" command and does no local validation
        // or SQL; isLocal() takes priority over isRemote().
        if (!isLocal() && isRemote())
        {
            invokeRemote("add()", new Object[] {});
            return;
        }

        try
        {
            // getConnection() falls back through local, class default and global default, so this
            // is null only when all three are null.
            if (this.getConnection() == null)
            {
                throw new DaException("NO_CONNECT_EXIST");
            }

            // The schema prefix is pasted straight before the table name; setSchemaPrefix("ARCH")
            // yields "ARCH.ITEM", an empty prefix yields "ITEM".
            statement = getConnection().getJdbcConnection().prepareStatement("INSERT INTO "+ getSchemaPrefix() + "ITEM ("+
                      "                   ITEMNUMBER," +
                      "                   ROOMNUMBER," +
                      "                   CABNUMBER," +
                      "                   BSTACKNUMBER," +
                      "                   BINDERNUMBER," +
                      "                   FOLDERNUMBER," +
                      "                   CREATIONDATE," +
                      "                   MODIFDATA," +
                      "                   ITEMSTATE," +
                      "                   ITEMTYPE," +
                      "                   ITEMNAME," +
                      "                   CONTENTTYPE," +
                      "                   REFERENCE1," +
                      "                   REFERENCE2," +
                      "                   REFERENCE3," +
                      "                   AUTHORNAME," +
                      "                   AUTHORFIRSTNAME )" +
                      "           VALUES (?," +
                      "                   ?," +
                      "                   ?," +
                      "                   ?," +
                      "                   ?," +
                      "                   ?," +
                      "                   ?," +
                      "                   ?," +
                      "                   ?," +
                      "                   ?," +
                      "                   ?," +
                      "                   ?," +
                      "                   ?," +
                      "                   ?," +
                      "                   ?," +
                      "                   ?," +
                      "                   ?) ");


    // Each check throws before executeUpdate, so any null required column or over-long value fails
    // the whole insert and nothing is written; the statement is closed and the reference
    // is dropped in finally.
    if (this.getItemNumber() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "itemnumber");
    else if (getItemNumber().length() > 10)
        throw new DaException("INVALID_LENGTH", "itemnumber");
    else
        statement.setObject(1, this.getItemNumber(), Types.CHAR);


    if (this.getRoomNumber() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "roomnumber");
    else if (getRoomNumber().length() > 10)
        throw new DaException("INVALID_LENGTH", "roomnumber");
    else
        statement.setObject(2, this.getRoomNumber(), Types.CHAR);


    if (this.getCabNumber() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "cabnumber");
    else if (getCabNumber().length() > 10)
        throw new DaException("INVALID_LENGTH", "cabnumber");
    else
        statement.setObject(3, this.getCabNumber(), Types.CHAR);


    if (this.getBstackNumber() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "bstacknumber");
    else if (getBstackNumber().length() > 10)
        throw new DaException("INVALID_LENGTH", "bstacknumber");
    else
        statement.setObject(4, this.getBstackNumber(), Types.CHAR);


    if (this.getBinderNumber() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "bindernumber");
    else if (getBinderNumber().length() > 10)
        throw new DaException("INVALID_LENGTH", "bindernumber");
    else
        statement.setObject(5, this.getBinderNumber(), Types.CHAR);


    if (this.getFolderNumber() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "foldernumber");
    else if (getFolderNumber().length() > 10)
        throw new DaException("INVALID_LENGTH", "foldernumber");
    else
        statement.setObject(6, this.getFolderNumber(), Types.CHAR);


    if (this.getCreationDate() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "creationdate");
    else
        statement.setDate(7, this.getCreationDate());


    if (this.getModifData() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "modifdata");
    else
        statement.setDate(8, this.getModifData());


    // ITEMSTATE and ITEMTYPE take at most one character: "A" is accepted, "AB" throws
    // INVALID_LENGTH.
    if (this.getItemState() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "itemstate");
    else if (getItemState().length() > 1)
        throw new DaException("INVALID_LENGTH", "itemstate");
    else
        statement.setObject(9, this.getItemState(), Types.CHAR);


    if (this.getItemType() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "itemtype");
    else if (getItemType().length() > 1)
        throw new DaException("INVALID_LENGTH", "itemtype");
    else
        statement.setObject(10, this.getItemType(), Types.CHAR);


    if (this.getItemName() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "itemname");
    else if (getItemName().length() > 255)
        throw new DaException("INVALID_LENGTH", "itemname");
    else
        statement.setObject(11, this.getItemName(), Types.VARCHAR);


    // CONTENTTYPE and the three REFERENCE columns are the only optional ones: null is bound as SQL
    // NULL of type VARCHAR instead of throwing.
    if (this.getContentType() == null)
        statement.setNull(12, Types.VARCHAR);
    else if (getContentType().length() > 40)
        throw new DaException("INVALID_LENGTH", "contenttype");
    else
        statement.setObject(12, this.getContentType(), Types.VARCHAR);


    if (this.getReference1() == null)
        statement.setNull(13, Types.VARCHAR);
    else if (getReference1().length() > 40)
        throw new DaException("INVALID_LENGTH", "reference1");
    else
        statement.setObject(13, this.getReference1(), Types.VARCHAR);


    if (this.getReference2() == null)
        statement.setNull(14, Types.VARCHAR);
    else if (getReference2().length() > 40)
        throw new DaException("INVALID_LENGTH", "reference2");
    else
        statement.setObject(14, this.getReference2(), Types.VARCHAR);


    if (this.getReference3() == null)
        statement.setNull(15, Types.VARCHAR);
    else if (getReference3().length() > 40)
        throw new DaException("INVALID_LENGTH", "reference3");
    else
        statement.setObject(15, this.getReference3(), Types.VARCHAR);


    // AUTHORNAME allows 40 chars while AUTHORFIRSTNAME below allows only 30, so a 35-char first
    // name is refused even though the same value would fit AUTHORNAME.
    if (this.getAuthorName() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "authorname");
    else if (getAuthorName().length() > 40)
        throw new DaException("INVALID_LENGTH", "authorname");
    else
        statement.setObject(16, this.getAuthorName(), Types.VARCHAR);


    if (this.getAuthorFirstName() == null)
        throw new DaException("COLUMN_NOT_NULLABLE", "authorfirstname");
    else if (getAuthorFirstName().length() > 30)
        throw new DaException("INVALID_LENGTH", "authorfirstname");
    else
        statement.setObject(17, this.getAuthorFirstName(), Types.VARCHAR);

            int nRows;

            nRows = statement.executeUpdate();

            // An INSERT is expected to touch exactly one row; zero or more than one is reported as
            // a DaException after closing the statement.
            if (nRows == 0)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_NOROWS");
            }
            else if (nRows > 1)
            {
                statement.close();
                throw new DaException("METHOD_AFFCTD_MULTROWS");
            }
            statement.close();
        }
        catch (SQLException E)
        {
            // Any SQLException, from prepare, bind or execute, is wrapped with the method name so
            // callers only deal with DaException.
            throw new DaException("ERROR_IN_METHOD", "add() ", E);
        }
        finally
        {
          // Runs on success and failure alike, so the record stops being temporary even when the
          // insert failed.
          closeStatementQuietly();
          statement = null;
          setBusy(false);
        }
        // Reached only on success; clearing modified also resets every changedFlags entry, and the
        // add() event fires after the row exists.
        this.setModified(false);
        dispatcher.fireStatement("add()", null);
    }

    /**
     * Clone the current object
     *
     * @return cloned object
     */
    public Object clone()
    {
        // The copy shares the local connection but starts with fresh changedFlags, so it reports
        // no changed columns whatever this record's state. Date fields are shared by reference,
        // not copied.
        ItemRecord newObject = new ItemRecord(getOwnConnection());
        newObject.itemNumber = this.itemNumber;
        newObject.roomNumber = this.roomNumber;
        newObject.cabNumber = this.cabNumber;
        newObject.bstackNumber = this.bstackNumber;
        newObject.binderNumber = this.binderNumber;
        newObject.folderNumber = this.folderNumber;
        newObject.creationDate =  this.creationDate;
        newObject.modifData =  this.modifData;
        newObject.itemState = this.itemState;
        newObject.itemType = this.itemType;
        newObject.itemName = this.itemName;
        newObject.contentType = this.contentType;
        newObject.reference1 = this.reference1;
        newObject.reference2 = this.reference2;
        newObject.reference3 = this.reference3;
        newObject.authorName = this.authorName;
        newObject.authorFirstName = this.authorFirstName;
        return newObject;
    }

    /**
     * Compare me with another ItemRecord object
     *
     * @param obj - object to compare with
     */
    public boolean equals(Object obj)
    {
        // Compares the seventeen column values only; connection, temporary and modified state are
        // not part of equality. Two nulls count as equal.
        if (!(obj instanceof ItemRecord))
        {
           return false;
        }
        ItemRecord test = (ItemRecord)obj;
        // The reference test short-cuts the same object or both null; only when they differ is a
        // null on one side a mismatch.
        if(this.itemNumber != test.itemNumber){
            if ((this.itemNumber == null) || (test.itemNumber == null))
                return false;
            else if (!this.itemNumber.equals(test.itemNumber))
                return false;
        }
        if(this.roomNumber != test.roomNumber){
            if ((this.roomNumber == null) || (test.roomNumber == null))
                return false;
            else if (!this.roomNumber.equals(test.roomNumber))
                return false;
        }
        if(this.cabNumber != test.cabNumber){
            if ((this.cabNumber == null) || (test.cabNumber == null))
                return false;
            else if (!this.cabNumber.equals(test.cabNumber))
                return false;
        }
        if(this.bstackNumber != test.bstackNumber){
            if ((this.bstackNumber == null) || (test.bstackNumber == null))
                return false;
            else if (!this.bstackNumber.equals(test.bstackNumber))
                return false;
        }
        if(this.binderNumber != test.binderNumber){
            if ((this.binderNumber == null) || (test.binderNumber == null))
                return false;
            else if (!this.binderNumber.equals(test.binderNumber))
                return false;
        }
        if(this.folderNumber != test.folderNumber){
            if ((this.folderNumber == null) || (test.folderNumber == null))
                return false;
            else if (!this.folderNumber.equals(test.folderNumber))
                return false;
        }
        if(this.creationDate != test.creationDate){
            if ((this.creationDate == null) || (test.creationDate == null))
                return false;
            else if (!this.creationDate.equals(test.creationDate))
                return false;
        }
        if(this.modifData != test.modifData){
            if ((this.modifData == null) || (test.modifData == null))
                return false;
            else if (!this.modifData.equals(test.modifData))
                return false;
        }
        if(this.itemState != test.itemState){
            if ((this.itemState == null) || (test.itemState == null))
                return false;
            else if (!this.itemState.equals(test.itemState))
                return false;
        }
        if(this.itemType != test.itemType){
            if ((this.itemType == null) || (test.itemType == null))
                return false;
            else if (!this.itemType.equals(test.itemType))
                return false;
        }
        if(this.itemName != test.itemName){
            if ((this.itemName == null) || (test.itemName == null))
                return false;
            else if (!this.itemName.equals(test.itemName))
                return false;
        }
        if(this.contentType != test.contentType){
            if ((this.contentType == null) || (test.contentType == null))
                return false;
            else if (!this.contentType.equals(test.contentType))
                return false;
        }
        if(this.reference1 != test.reference1){
            if ((this.reference1 == null) || (test.reference1 == null))
                return false;
            else if (!this.reference1.equals(test.reference1))
                return false;
        }
        if(this.reference2 != test.reference2){
            if ((this.reference2 == null) || (test.reference2 == null))
                return false;
            else if (!this.reference2.equals(test.reference2))
                return false;
        }
        if(this.reference3 != test.reference3){
            if ((this.reference3 == null) || (test.reference3 == null))
                return false;
            else if (!this.reference3.equals(test.reference3))
                return false;
        }
        if(this.authorName != test.authorName){
            if ((this.authorName == null) || (test.authorName == null))
                return false;
            else if (!this.authorName.equals(test.authorName))
                return false;
        }
        if(this.authorFirstName != test.authorFirstName){
            if ((this.authorFirstName == null) || (test.authorFirstName == null))
                return false;
            else if (!this.authorFirstName.equals(test.authorFirstName))
                return false;
        }
        return true;
    }

    public int hashCode()
    {
        return java.util.Objects.hash(itemNumber, roomNumber, cabNumber, bstackNumber, binderNumber, folderNumber,
                creationDate, modifData, itemState, itemType, itemName, contentType, reference1, reference2, reference3,
                authorName, authorFirstName);
    }

    /**
     * getValues
     *
     * @return Object[] - fields
     */
    public Object[] getValues()
    {
        return new Object[]{
            this.getItemNumber(), this.getRoomNumber(), this.getCabNumber(), this.getBstackNumber(), this.getBinderNumber(), this.getFolderNumber(), this.getCreationDate(), this.getModifData(), this.getItemState(), this.getItemType(), this.getItemName(), this.getContentType(), this.getReference1(), this.getReference2(), this.getReference3(), this.getAuthorName(), this.getAuthorFirstName()};
    }

    /**
     * getStringValues
     *
     * @return String[] - fields
     */
    public String[] getStringValues()
    {
        // Dates go through String.valueOf, so a null date becomes the text "null" while null
        // String columns stay null in the array.
        return new String[]{
            this.getItemNumber(), this.getRoomNumber(), this.getCabNumber(), this.getBstackNumber(), this.getBinderNumber(), this.getFolderNumber(), String.valueOf(this.getCreationDate()), String.valueOf(this.getModifData()), this.getItemState(), this.getItemType(), this.getItemName(), this.getContentType(), this.getReference1(), this.getReference2(), this.getReference3(), this.getAuthorName(), this.getAuthorFirstName()};
    }

    /**
     * getAuthorFirstName Return the value associated with the column: AUTHORFIRSTNAME
     *
     * @return A String object.
     */
    public String getAuthorFirstName()
    {
        return this.authorFirstName;
    }

    /**
     * getAuthorName Return the value associated with the column: AUTHORNAME
     *
     * @return A String object.
     */
    public String getAuthorName()
    {
        return this.authorName;
    }

    /**
     * getBinderNumber Return the value associated with the column: BINDERNUMBER
     *
     * @return A String object.
     */
    public String getBinderNumber()
    {
        return this.binderNumber;
    }

    /**
     * getBstackNumber Return the value associated with the column: BSTACKNUMBER
     *
     * @return A String object.
     */
    public String getBstackNumber()
    {
        return this.bstackNumber;
    }

    /**
     * getCabNumber Return the value associated with the column: CABNUMBER
     *
     * @return A String object.
     */
    public String getCabNumber()
    {
        return this.cabNumber;
    }

    /**
     * getContentType Return the value associated with the column: CONTENTTYPE
     *
     * @return A String object.
     */
    public String getContentType()
    {
        return this.contentType;
    }

    /**
     * getCreationDate Return the value associated with the column: CREATIONDATE
     *
     * @return A Date object.
     */
    public Date getCreationDate()
    {
        return this.creationDate;
    }

    /**
     * getConnection - the local connection, else the class default, else the global default
     */
    public DbConnection getConnection()
    {
        // Lookup order: this record's own connection, then the class-wide default, then the global
        // default, which may still be null.
        if (getOwnConnection() != null)
        {
            return getOwnConnection();
        }

        if (getDefaultConnection() != null)
        {
            return getDefaultConnection();
        }
        return DbConnection.getDefault();
    }


    /**
     * getDefaultConnection - getDefaultConnection
     */
    public static DbConnection getDefaultConnection()
    {
        return defaultConnection;
    }

    /**
     * getFolderNumber Return the value associated with the column: FOLDERNUMBER
     *
     * @return A String object.
     */
    public String getFolderNumber()
    {
        return this.folderNumber;
    }

    /**
     * getItemName Return the value associated with the column: ITEMNAME
     *
     * @return A String object.
     */
    public String getItemName()
    {
        return this.itemName;
    }

    /**
     * getItemNumber Return the value associated with the column: ITEMNUMBER
     *
     * @return A String object.
     */
    public String getItemNumber()
    {
        return this.itemNumber;
    }

    /**
     * getItemState Return the value associated with the column: ITEMSTATE
     *
     * @return A String object.
     */
    public String getItemState()
    {
        return this.itemState;
    }

    /**
     * getItemType Return the value associated with the column: ITEMTYPE
     *
     * @return A String object.
     */
    public String getItemType()
    {
        return this.itemType;
    }

    /**
     * getModifData Return the value associated with the column: MODIFDATA
     *
     * @return A Date object.
     */
    public Date getModifData()
    {
        return this.modifData;
    }

    /**
     * getSchemaPrefix - SchemaPrefix
     */
    public static String getSchemaPrefix()
    {
        return schemaPrefix;
    }

    /**
     * getReference1 Return the value associated with the column: REFERENCE1
     *
     * @return A String object.
     */
    public String getReference1()
    {
        return this.reference1;
    }

    /**
     * getReference2 Return the value associated with the column: REFERENCE2
     *
     * @return A String object.
     */
    public String getReference2()
    {
        return this.reference2;
    }

    /**
     * getReference3 Return the value associated with the column: REFERENCE3
     *
     * @return A String object.
     */
    public String getReference3()
    {
        return this.reference3;
    }

    /**
     * getRoomNumber Return the value associated with the column: ROOMNUMBER
     *
     * @return A String object.
     */
    public String getRoomNumber()
    {
        return this.roomNumber;
    }

    public boolean isAutoCommit()
    {
        return false;
    }

    public boolean isReadOnly()
    {
        return false;
    }

    public boolean isCached()
    {
        return false;
    }

    public boolean isNullable()
    {
        return false;
    }

    public boolean isIndexed()
    {
        return false;
    }

    public boolean isHidden()
    {
        return false;
    }

    public boolean isUpdatable()
    {
        return true;
    }

    public boolean isDeletable()
    {
        return false;
    }

    public boolean isSortable()
    {
        return false;
    }

    public boolean isSelectable()
    {
        return false;
    }

    public boolean isTransactional()
    {
        return false;
    }

    public boolean isEncrypted()
    {
        return false;
    }

    public boolean isVersioned()
    {
        return false;
    }

    public boolean isLocked()
    {
        return false;
    }

    public boolean isModified()
    {
        return super.isModified();
    }

    public boolean isTemporary()
    {
        return false;
    }

    public boolean isInsertable()
    {
        return true;
    }

    public boolean isEditable()
    {
        return true;
    }

    public boolean isRetrievable()
    {
        return true;
    }

    public boolean isOptional()
    {
        return false;
    }

    /**
     * markAllChanged - mark all columns changed
     */
    void markAllChanged()
    {
        // Flags every column as changed without touching the values or the modified state and
        // without firing events.
        for (int i = 0; i < changedFlags.length; i++)
        {
            changedFlags[i] = true;
        }
    }

    /**
     * setAuthorFirstName Set the value associated with the column: AUTHORFIRSTNAME
     *
     * @param authorfirstname-value
     *                             to set
     */
    public void setAuthorFirstName(String authorfirstname)
    {
        String oldValue = this.authorFirstName;
		// Index 16 is AUTHORFIRSTNAME, the last entry in the column list; each setter's index must
		// match that list.
		changedFlags[16] = true;
        this.authorFirstName = authorfirstname;
        // Marks the record dirty before the listener hears of the change, so listeners see the
        // modified state already set.
        this.setModified(true);
        changeSupport.firePropertyChange("authorfirstname", oldValue, authorfirstname);
    }

    /**
     * setAuthorName Set the value associated with the column: AUTHORNAME
     *
     * @param authorname-value
     *                             to set
     */
    public void setAuthorName(String authorname)
    {
        String oldValue = this.authorName;
		changedFlags[15] = true;
        this.authorName = authorname;
        this.setModified(true);
        changeSupport.firePropertyChange("authorname", oldValue, authorname);
    }

    /**
     * setBinderNumber Set the value associated with the column: BINDERNUMBER
     *
     * @param bindernumber-value
     *                             to set
     */
    public void setBinderNumber(String bindernumber)
    {
        String oldValue = this.binderNumber;
		changedFlags[4] = true;
        this.binderNumber = bindernumber;
        this.setModified(true);
        changeSupport.firePropertyChange("bindernumber", oldValue, bindernumber);
    }

    /**
     * setBstackNumber Set the value associated with the column: BSTACKNUMBER
     *
     * @param bstacknumber-value
     *                             to set
     */
    public void setBstackNumber(String bstacknumber)
    {
        String oldValue = this.bstackNumber;
		changedFlags[3] = true;
        this.bstackNumber = bstacknumber;
        this.setModified(true);
        changeSupport.firePropertyChange("bstacknumber", oldValue, bstacknumber);
    }

    /**
     * setCabNumber Set the value associated with the column: CABNUMBER
     *
     * @param cabnumber-value
     *                             to set
     */
    public void setCabNumber(String cabnumber)
    {
        String oldValue = this.cabNumber;
		changedFlags[2] = true;
        this.cabNumber = cabnumber;
        this.setModified(true);
        changeSupport.firePropertyChange("cabnumber", oldValue, cabnumber);
    }

    /**
     * setContentType Set the value associated with the column: CONTENTTYPE
     *
     * @param contenttype-value
     *                             to set
     */
    public void setContentType(String contenttype)
    {
        String oldValue = this.contentType;
		changedFlags[11] = true;
        this.contentType = contenttype;
        this.setModified(true);
        changeSupport.firePropertyChange("contenttype", oldValue, contenttype);
    }

    /**
     * setCreationDate Set the value associated with the column: CREATIONDATE
     *
     * @param creationdate-value
     *                             to set
     */
    public void setCreationDate(Date creationdate)
    {
        Date oldValue = this.creationDate;
		changedFlags[6] = true;
        this.creationDate = creationdate;
        this.setModified(true);
        changeSupport.firePropertyChange("creationdate", oldValue, creationdate);
    }

    /**
     * setDefaultConnection - setDefaultConnection
     */
    public static void setDefaultConnection(DbConnection conn)
    {
        // Affects every ItemRecord that has no connection of its own, including ones already
        // created.
        defaultConnection = conn;
    }

    /**
     * setFolderNumber Set the value associated with the column: FOLDERNUMBER
     *
     * @param foldernumber-value
     *                             to set
     */
    public void setFolderNumber(String foldernumber)
    {
        String oldValue = this.folderNumber;
		changedFlags[5] = true;
        this.folderNumber = foldernumber;
        this.setModified(true);
        changeSupport.firePropertyChange("foldernumber", oldValue, foldernumber);
    }

    /**
     * setItemName Set the value associated with the column: ITEMNAME
     *
     * @param itemname-value
     *                             to set
     */
    public void setItemName(String itemname)
    {
        String oldValue = this.itemName;
		changedFlags[10] = true;
        this.itemName = itemname;
        this.setModified(true);
        changeSupport.firePropertyChange("itemname", oldValue, itemname);
    }

    /**
     * setItemNumber Set the value associated with the column: ITEMNUMBER
     *
     * @param itemnumber-value
     *                             to set
     */
    public void setItemNumber(String itemnumber)
    {
        String oldValue = this.itemNumber;
		changedFlags[0] = true;
        this.itemNumber = itemnumber;
        this.setModified(true);
        changeSupport.firePropertyChange("itemnumber", oldValue, itemnumber);
    }

    /**
     * setItemState Set the value associated with the column: ITEMSTATE
     *
     * @param itemstate-value
     *                             to set
     */
    public void setItemState(String itemstate)
    {
        String oldValue = this.itemState;
		changedFlags[8] = true;
        this.itemState = itemstate;
        this.setModified(true);
        changeSupport.firePropertyChange("itemstate", oldValue, itemstate);
    }

    /**
     * setItemType Set the value associated with the column: ITEMTYPE
     *
     * @param itemtype-value
     *                             to set
     */
    public void setItemType(String itemtype)
    {
        String oldValue = this.itemType;
		changedFlags[9] = true;
        this.itemType = itemtype;
        this.setModified(true);
        changeSupport.firePropertyChange("itemtype", oldValue, itemtype);
    }

    /**
     * setModifData Set the value associated with the column: MODIFDATA
     *
     * @param modifdata-value
     *                             to set
     */
    public void setModifData(Date modifdata)
    {
        Date oldValue = this.modifData;
		changedFlags[7] = true;
        this.modifData = modifdata;
        this.setModified(true);
        changeSupport.firePropertyChange("modifdata", oldValue, modifdata);
    }

    /**
     * setModified - set column flags for modified status
     *
     * @param modified
     *                             to set
     */
    public void setModified(boolean modified)
    {
        // Only clearing resets the per-column flags; setModified(true) leaves them as they are, so
        // the flags name exactly the columns set since the last clear.
        if(!modified)
        {
        	for(int i = 0; i < changedFlags.length; i++)
        	{
        		changedFlags[i] = false;
        	}
        }
        super.setModified(modified);
    }

    /**
     * setSchemaPrefix - Schema Prefix for table
     */
    public static void setSchemaPrefix(String prefix)
    {
        // Normalises the prefix so it always ends in a dot unless empty: null and "" give "",
        // "ARCH" gives "ARCH.", "ARCH." stays as is.
        if (prefix == null)
        {
            schemaPrefix = "";
        }
        else if (prefix.equals(""))
        {
            schemaPrefix = prefix;
        }
        else if (!prefix.endsWith("."))
        {
            schemaPrefix = prefix + ".";
        }
        else
        {
            schemaPrefix = prefix;
        }
    }

    /**
     * setReference1 Set the value associated with the column: REFERENCE1
     *
     * @param reference1-value
     *                             to set
     */
    public void setReference1(String reference1)
    {
        String oldValue = this.reference1;
		changedFlags[12] = true;
        this.reference1 = reference1;
        this.setModified(true);
        changeSupport.firePropertyChange("reference1", oldValue, reference1);
    }

    /**
     * setReference2 Set the value associated with the column: REFERENCE2
     *
     * @param reference2-value
     *                             to set
     */
    public void setReference2(String reference2)
    {
        String oldValue = this.reference2;
		changedFlags[13] = true;
        this.reference2 = reference2;
        this.setModified(true);
        changeSupport.firePropertyChange("reference2", oldValue, reference2);
    }

    /**
     * setReference3 Set the value associated with the column: REFERENCE3
     *
     * @param reference3-value
     *                             to set
     */
    public void setReference3(String reference3)
    {
        String oldValue = this.reference3;
		changedFlags[14] = true;
        this.reference3 = reference3;
        this.setModified(true);
        changeSupport.firePropertyChange("reference3", oldValue, reference3);
    }

    /**
     * setRoomNumber Set the value associated with the column: ROOMNUMBER
     *
     * @param roomnumber-value
     *                             to set
     */
    public void setRoomNumber(String roomnumber)
    {
        String oldValue = this.roomNumber;
		changedFlags[1] = true;
        this.roomNumber = roomnumber;
        this.setModified(true);
        changeSupport.firePropertyChange("roomnumber", oldValue, roomnumber);
    }

    /**
     * toString
     *
     */
    public String toString()
    {
        // Uses "." as the delimiter, so a room number "1.2" cannot be told apart from two columns
        // when reading the text back.
        return joinValues(".");
    }

    /**
     * joinValues
     *
     * @param delimiter - placed between the column values
     */
    public String joinValues(String delimiter)
    {
        // Null columns print as "null" through string concatenation, and no value is escaped, so a
        // delimiter inside a value makes the result ambiguous to split.
        return (this.getItemNumber() + delimiter + this.getRoomNumber() + delimiter + this.getCabNumber() + delimiter + this.getBstackNumber() + delimiter + this.getBinderNumber() + delimiter + this.getFolderNumber() + delimiter + this.getCreationDate() + delimiter + this.getModifData() + delimiter + this.getItemState() + delimiter + this.getItemType() + delimiter + this.getItemName() + delimiter + this.getContentType() + delimiter + this.getReference1() + delimiter + this.getReference2() + delimiter + this.getReference3() + delimiter + this.getAuthorName() + delimiter + this.getAuthorFirstName());
    }
}
