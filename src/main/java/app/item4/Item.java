/*
 * Represents one row of the ITEM table as seventeen column fields and inserts it as a new row.
 * Public setters change a field, raise the matching changedFlags entry, mark the record modified
 * and fire a property event; the package-level update* methods change a field without that
 * tracking. add() checks each field against its null and length rules, binds them in column order
 * into a prepared INSERT and runs it. Only after a successful insert does it clear the modified
 * state and fire a statement event; in the other branch it hands the call to invokeRemote. A
 * static default connection and a static table prefix are shared by all instances and are read on
 * each insert.
 */
package app.item4;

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
 * Record of the ITEM table.
 * It also enables such a record to be pushed to the database as
 * an insert for adding a new record
 */
public class Item
	extends BaseRecord
	implements Cloneable, Serializable{

	/**
	 * Shared by every Item. getConnection consults it only when the instance has no connection of
	 * its own, and a null here falls through to DbConnection.getDefault().
	 */
	private static DbConnection defaultConnection;
	/**
	 * Placed directly before the quoted ITEM table name in the INSERT. setTablePrefix keeps it
	 * either empty or ending in a dot.
	 */
	private static String tablePrefix = "";
	/**
	 * Every column field starts null. add() rejects null for all columns except contentType and
	 * the three references, so the other thirteen must be set before inserting.
	 */
	private String itemNumber = null;
	private String roomNumber = null;
	private String cabNumber = null;
	private String bstackNumber = null;
	private String binderNumber = null;
	private String folderNumber = null;
	private Date creationDate = null;
	private Date modifData = null;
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
	 * One flag per column, in the same order as the tableInfo column list. For example, index 0 is
	 * ITEMNUMBER and index 16 is AUTHORFIRSTNAME. Setters raise their own index, markAllChanged
	 * raises all of them, and setModified(false) clears all of them.
	 */
	boolean[] changedFlags = new boolean[] { false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false };
	/**
	 * Lists the seventeen column names in the order used by changedFlags, getValues and the INSERT
	 * parameter positions. A new column has to be added at the same position in all of them.
	 */
	static UpdateSqlBuilder tableInfo = new UpdateSqlBuilder("ITEM", null,
		new String[] { "ITEMNUMBER",
			"ROOMNUMBER",
			"CABNUMBER",
			"BSTACKNUMBER",
			"BINDERNUMBER",
			"FOLDERNUMBER",
			"CREATIONDATE",
			"MODIFDATA",
			"ITEMSTATE",
			"ITEMTYPE",
			"ITEMNAME",
			"CONTENTTYPE",
			"REFERENCE1",
			"REFERENCE2",
			"REFERENCE3",
			"AUTHORNAME",
			"AUTHORFIRSTNAME" }, null, null);

	/**
	 * Built without a connection, so getConnection() falls back to the default connection or to
	 * DbConnection.getDefault().
	 */
	public Item(){
		// The cast fixes the null argument to the DbConnection parameter type.
		super((DbConnection)null);
	}

	public Item(DbConnection connection){
		super(connection);
	}

	/**
	 * Only the name "add()" is acted on; any other name is ignored without error. It is the same
	 * string that add() passes to invokeRemote and fireStatement.
	 */
	public void invokeMethod(String methodName, Object[] values)
		throws Exception{
		// values is not read, because add() takes no arguments.
		if(methodName.equals("add()"))add();
	}

	protected StatementEventDispatcher getDispatcher(){
		return this.dispatcher;
	}

	/**
	 * Unlike getConnection, this static lookup never sees an instance connection. It returns the
	 * class-wide default, or DbConnection.getDefault() when that is null.
	 */
	protected static DbConnection getConnectionOrDefault(){
		if(defaultConnection != null)return defaultConnection;
		return DbConnection.getDefault();
	}

	/**
	 * The update* methods change the field without raising a changedFlags entry or calling
	 * setModified. A property event is fired only while enabled is on.
	 */
	void updateAuthorFirstName(String newAuthorFirstName){
		// The old value is captured before the assignment so that listeners receive both the
		// previous and the new value.
		if(enabled){
			String oldAuthorFirstName = authorFirstName;
			authorFirstName = newAuthorFirstName;
			changeSupport.firePropertyChange("authorfirstname", oldAuthorFirstName,
				newAuthorFirstName);
		}else{
			authorFirstName = newAuthorFirstName;
		}
	}

	void updateAuthorName(String newAuthorName){
		if(enabled){
			String oldAuthorName = authorName;
			authorName = newAuthorName;
			changeSupport.firePropertyChange("authorname", oldAuthorName, newAuthorName);
		}else{
			authorName = newAuthorName;
		}
	}

	void updateBinderNumber(String newBinderNumber){
		if(enabled){
			String oldBinderNumber = binderNumber;
			binderNumber = newBinderNumber;
			changeSupport.firePropertyChange("bindernumber", oldBinderNumber, newBinderNumber);
		}else{
			binderNumber = newBinderNumber;
		}
	}

	void updateBstackNumber(String newBstackNumber){
		if(enabled){
			String oldBstackNumber = bstackNumber;
			bstackNumber = newBstackNumber;
			changeSupport.firePropertyChange("bstacknumber", oldBstackNumber, newBstackNumber);
		}else{
			bstackNumber = newBstackNumber;
		}
	}

	/**
	 * Only delegates to BaseRecord. add() calls it in its finally block, so the busy state is
	 * cleared whether the insert succeeded or threw.
	 */
	protected void setBusy(boolean value){
		super.setBusy(value);
	}

	void updateCabNumber(String newCabNumber){
		if(enabled){
			String oldCabNumber = cabNumber;
			cabNumber = newCabNumber;
			changeSupport.firePropertyChange("cabnumber", oldCabNumber, newCabNumber);
		}else{
			cabNumber = newCabNumber;
		}
	}

	void updateContentType(String newContentType){
		if(enabled){
			String oldContentType = contentType;
			contentType = newContentType;
			changeSupport.firePropertyChange("contenttype", oldContentType, newContentType);
		}else{
			contentType = newContentType;
		}
	}

	void updateCreationDate(Date newCreationDate){
		if(enabled){
			Date oldCreationDate = creationDate;
			creationDate = newCreationDate;
			changeSupport.firePropertyChange("creationdate", oldCreationDate, newCreationDate);
		}else{
			creationDate = newCreationDate;
		}
	}

	void updateFolderNumber(String newFolderNumber){
		if(enabled){
			String oldFolderNumber = folderNumber;
			folderNumber = newFolderNumber;
			changeSupport.firePropertyChange("foldernumber", oldFolderNumber, newFolderNumber);
		}else{
			folderNumber = newFolderNumber;
		}
	}

	void updateItemName(String newItemName){
		if(enabled){
			String oldItemName = itemName;
			itemName = newItemName;
			changeSupport.firePropertyChange("itemname", oldItemName, newItemName);
		}else{
			itemName = newItemName;
		}
	}

	void updateItemNumber(String newItemNumber){
		if(enabled){
			String oldItemNumber = itemNumber;
			itemNumber = newItemNumber;
			changeSupport.firePropertyChange("itemnumber", oldItemNumber, newItemNumber);
		}else{
			itemNumber = newItemNumber;
		}
	}

	void updateItemState(String newItemState){
		if(enabled){
			String oldItemState = itemState;
			itemState = newItemState;
			changeSupport.firePropertyChange("itemstate", oldItemState, newItemState);
		}else{
			itemState = newItemState;
		}
	}

	void updateItemType(String newItemType){
		if(enabled){
			String oldItemType = itemType;
			itemType = newItemType;
			changeSupport.firePropertyChange("itemtype", oldItemType, newItemType);
		}else{
			itemType = newItemType;
		}
	}

	void updateModifData(Date newModifData){
		if(enabled){
			Date oldModifData = modifData;
			modifData = newModifData;
			changeSupport.firePropertyChange("modifdata", oldModifData, newModifData);
		}else{
			modifData = newModifData;
		}
	}

	void updateReference1(String newReference1){
		if(enabled){
			String oldReference1 = reference1;
			reference1 = newReference1;
			changeSupport.firePropertyChange("reference1", oldReference1, newReference1);
		}else{
			reference1 = newReference1;
		}
	}

	void updateReference2(String newReference2){
		if(enabled){
			String oldReference2 = reference2;
			reference2 = newReference2;
			changeSupport.firePropertyChange("reference2", oldReference2, newReference2);
		}else{
			reference2 = newReference2;
		}
	}

	void updateReference3(String newReference3){
		if(enabled){
			String oldReference3 = reference3;
			reference3 = newReference3;
			changeSupport.firePropertyChange("reference3", oldReference3, newReference3);
		}else{
			reference3 = newReference3;
		}
	}

	void updateRoomNumber(String newRoomNumber){
		if(enabled){
			String oldRoomNumber = roomNumber;
			roomNumber = newRoomNumber;
			changeSupport.firePropertyChange("roomnumber", oldRoomNumber, newRoomNumber);
		}else{
			roomNumber = newRoomNumber;
		}
	}

	/**
	 * This inserts the record as a new row. It runs the INSERT in this call only when already
	 * executing or when dispatching is unavailable. Otherwise the call is handed to invokeRemote under
	 * the name "add()".
	 */
	public void add()
		throws DaException{
		// The first branch runs the insert on this thread. The second branch does no validation or
		// SQL here.
		if(isLocal() || !isRemote()){
			try{
				// Uses the same lookup as getConnection: own connection, then class default, then
				// DbConnection.getDefault(). A null result aborts before any statement is
				// prepared.
				DbConnection con = getConnection();
				if(con == null)throw new DaException("NO_CONNECT_EXIST");
				// The statement is kept in the inherited field so the finally block can close it
				// on every exit path. With a prefix of "ARCH." the statement begins INSERT INTO
				// ARCH."ITEM". Parameter n corresponds to tableInfo column n-1.
				statement = con
					.getJdbcConnection().prepareStatement(
					"INSERT INTO " + getTablePrefix() + "\"ITEM\" (" + "                   \"ITEMNUMBER\","
						+ "                   \"ROOMNUMBER\","
						+ "                   \"CABNUMBER\","
						+ "                   \"BSTACKNUMBER\","
						+ "                   \"BINDERNUMBER\","
						+ "                   \"FOLDERNUMBER\","
						+ "                   \"CREATIONDATE\","
						+ "                   \"MODIFDATA\","
						+ "                   \"ITEMSTATE\","
						+ "                   \"ITEMTYPE\","
						+ "                   \"ITEMNAME\","
						+ "                   \"CONTENTTYPE\","
						+ "                   \"REFERENCE1\","
						+ "                   \"REFERENCE2\","
						+ "                   \"REFERENCE3\","
						+ "                   \"AUTHORNAME\","
						+ "                   \"AUTHORFIRSTNAME\" )" + "           VALUES (?,"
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

				// Columns are checked in parameter order, and the first failure throws a
				// DaException naming that column. By then the statement is already prepared and
				// partly bound, and the finally block closes it. For example, an itemNumber of
				// eleven characters fails with INVALID_LENGTH, while ten characters is bound as
				// CHAR.
				if(getItemNumber() == null){
					throw new DaException("COLUMN_NOT_NULLABLE", "itemnumber");
				}else if(getItemNumber().length() > 10){
					throw new DaException("INVALID_LENGTH", "itemnumber");
				}else{
					statement.setObject(1, getItemNumber(), Types.CHAR);
				}
				if(getRoomNumber() == null){
					throw new DaException("COLUMN_NOT_NULLABLE", "roomnumber");
				}else if(getRoomNumber().length() > 10){
					throw new DaException("INVALID_LENGTH", "roomnumber");
				}else{
					statement.setObject(2, getRoomNumber(), Types.CHAR);
				}
				if(getCabNumber() == null){
					throw new DaException("COLUMN_NOT_NULLABLE", "cabnumber");
				}else if(getCabNumber().length() > 10){
					throw new DaException("INVALID_LENGTH", "cabnumber");
				}else{
					statement.setObject(3, getCabNumber(), Types.CHAR);
				}
				if(getBstackNumber() == null){
					throw new DaException("COLUMN_NOT_NULLABLE",
						"bstacknumber");
				}else if(getBstackNumber().length() > 10){
					throw new DaException("INVALID_LENGTH", "bstacknumber");
				}else{
					statement.setObject(4, getBstackNumber(), Types.CHAR);
				}
				if(getBinderNumber() == null){
					throw new DaException("COLUMN_NOT_NULLABLE",
						"bindernumber");
				}else if(getBinderNumber().length() > 10){
					throw new DaException("INVALID_LENGTH", "bindernumber");
				}else{
					statement.setObject(5, getBinderNumber(), Types.CHAR);
				}
				if(getFolderNumber() == null){
					throw new DaException("COLUMN_NOT_NULLABLE",
						"foldernumber");
				}else if(getFolderNumber().length() > 10){
					throw new DaException("INVALID_LENGTH", "foldernumber");
				}else{
					statement.setObject(6, getFolderNumber(), Types.CHAR);
				}
				// The two date columns have a null check only and no length rule. They are bound
				// with setDate.
				if(getCreationDate() == null){
					throw new DaException("COLUMN_NOT_NULLABLE",
						"creationdate");
				}else{
					statement.setDate(7, getCreationDate());
				}

				if(getModifData() == null){
					throw new DaException("COLUMN_NOT_NULLABLE", "modifdata");
				}else{
					statement.setDate(8, getModifData());
				}
				// itemState and itemType allow at most one character: "A" is bound, "AB" throws
				// INVALID_LENGTH.
				if(getItemState() == null){
					throw new DaException("COLUMN_NOT_NULLABLE", "itemstate");
				}else if(getItemState().length() > 1){
					throw new DaException("INVALID_LENGTH", "itemstate");
				}else{
					statement.setObject(9, getItemState(), Types.CHAR);
				}
				if(getItemType() == null){
					throw new DaException("COLUMN_NOT_NULLABLE", "itemtype");
				}else if(getItemType().length() > 1){
					throw new DaException("INVALID_LENGTH", "itemtype");
				}else{
					statement.setObject(10, getItemType(), Types.CHAR);
				}
				// itemName allows up to 255 characters and is bound as VARCHAR, unlike the CHAR
				// number columns above it.
				if(getItemName() == null){
					throw new DaException("COLUMN_NOT_NULLABLE", "itemname");
				}else if(getItemName().length() > 255){
					throw new DaException("INVALID_LENGTH", "itemname");
				}else{
					statement.setObject(11, getItemName(), Types.VARCHAR);
				}

				// contentType and reference1 to reference3 are the only columns that accept null,
				// which is bound as SQL NULL of type VARCHAR. A non-null value still has to fit in
				// 40 characters.
				if(getContentType() == null){
					statement.setNull(12, Types.VARCHAR);
				}else if(getContentType().length() > 40){
					throw new DaException("INVALID_LENGTH", "contenttype");
				}else{
					statement.setObject(12, getContentType(), Types.VARCHAR);
				}
				if(getReference1() == null){
					statement.setNull(13, Types.VARCHAR);
				}else if(getReference1().length() > 40){
					throw new DaException("INVALID_LENGTH", "reference1");
				}else{
					statement.setObject(13, getReference1(), Types.VARCHAR);
				}
				if(getReference2() == null){
					statement.setNull(14, Types.VARCHAR);
				}else if(getReference2().length() > 40){
					throw new DaException("INVALID_LENGTH", "reference2");
				}else{
					statement.setObject(14, getReference2(), Types.VARCHAR);
				}
				if(getReference3() == null){
					statement.setNull(15, Types.VARCHAR);
				}else if(getReference3().length() > 40){
					throw new DaException("INVALID_LENGTH", "reference3");
				}else{
					statement.setObject(15, getReference3(), Types.VARCHAR);
				}
				// The author columns do not accept null. authorName allows up to 40 characters and
				// authorFirstName up to 30.
				if(getAuthorName() == null){
					throw new DaException("COLUMN_NOT_NULLABLE", "authorname");
				}else if(getAuthorName().length() > 40){
					throw new DaException("INVALID_LENGTH", "authorname");
				}else{
					statement.setObject(16, getAuthorName(), Types.VARCHAR);
				}
				if(getAuthorFirstName() == null){
					throw new DaException("COLUMN_NOT_NULLABLE",
						"authorfirstname");
				}else if(getAuthorFirstName().length() > 30){
					throw new DaException("INVALID_LENGTH", "authorfirstname");
				}else{
					statement.setObject(17, getAuthorFirstName(), Types.VARCHAR);
				}
				// Exactly one affected row counts as success. Zero or more than one closes the
				// statement and throws a distinct DaException code, so setModified and the event
				// below are skipped.
				int rows = statement.executeUpdate();
				if(rows == 0){
					statement.close();
					throw new DaException("METHOD_AFFCTD_NOROWS");
				}else if(rows > 1){
					statement.close();
					throw new DaException("METHOD_AFFCTD_MULTROWS");
				}else{
					statement.close();
				}
			}catch(SQLException se){
				// Any SQLException from preparing, binding or executing is wrapped with the method
				// name, so callers only have to handle DaException.
				throw new DaException("ERROR_IN_METHOD", "add() ", se);
			}finally{
				// Runs on success and on every exception: closes the statement, drops the
				// reference so a later call starts fresh, and clears the busy state.
				closeStatementQuietly();
				statement = null;
				setBusy(false);
			}
			// Reached only when no exception escaped the try. setModified(false) also clears all
			// changedFlags, and listeners are told the statement ran under the name "add()".
			setModified(false);
			dispatcher.fireStatement("add()", null);
		}else{
			// Passes an empty argument array under the same name that invokeMethod recognises.
			invokeRemote("add()", new Object[] {});
		}
	}

	/**
	 * Copies the instance connection and all seventeen field values. The Date objects are shared
	 * by reference, not copied. changedFlags and the modified state are not copied, so the clone
	 * starts with every flag false.
	 */
	public Object clone(){
		Item clone = new Item(getOwnConnection());
		clone.itemNumber = itemNumber;
		clone.roomNumber = roomNumber;
		clone.cabNumber = cabNumber;
		clone.bstackNumber = bstackNumber;
		clone.binderNumber = binderNumber;
		clone.folderNumber = folderNumber;
		clone.creationDate = creationDate;
		clone.modifData = modifData;
		clone.itemState = itemState;
		clone.itemType = itemType;
		clone.itemName = itemName;
		clone.contentType = contentType;
		clone.reference1 = reference1;
		clone.reference2 = reference2;
		clone.reference3 = reference3;
		clone.authorName = authorName;
		clone.authorFirstName = authorFirstName;
		return clone;
	}

	/**
	 * Compares the seventeen column fields in a null-safe way: two nulls match, but null against
	 * non-null does not. The connection, changedFlags and the modified state are ignored, so a
	 * clone equals its source.
	 */
	public boolean equals(Object compare){
		if(!(compare instanceof Item)){
			return false;
		}else{
			Item valueObject = (Item)compare;
			if(itemNumber != valueObject.itemNumber){
				if(itemNumber != null && valueObject.itemNumber != null){
					if(!itemNumber.equals(valueObject.itemNumber))return false;
				}else{
					return false;
				}
			}
			if(roomNumber != valueObject.roomNumber){
				if(roomNumber != null && valueObject.roomNumber != null){
					if(!roomNumber.equals(valueObject.roomNumber))return false;
				}else{
					return false;
				}
			}
			if(cabNumber != valueObject.cabNumber){
				if(cabNumber != null && valueObject.cabNumber != null){
					if(!cabNumber.equals(valueObject.cabNumber))return false;
				}else{
					return false;
				}
			}
			if(bstackNumber != valueObject.bstackNumber){
				if(bstackNumber != null && valueObject.bstackNumber != null){
					if(!bstackNumber.equals(valueObject.bstackNumber))return false;
				}else{
					return false;
				}
			}
			if(binderNumber != valueObject.binderNumber){
				if(binderNumber != null && valueObject.binderNumber != null){
					if(!binderNumber.equals(valueObject.binderNumber))return false;
				}else{
					return false;
				}
			}
			if(folderNumber != valueObject.folderNumber){
				if(folderNumber != null && valueObject.folderNumber != null){
					if(!folderNumber.equals(valueObject.folderNumber))return false;
				}else{
					return false;
				}
			}
			if(creationDate != valueObject.creationDate){
				if(creationDate != null && valueObject.creationDate != null){
					if(!creationDate.equals(valueObject.creationDate))return false;
				}else{
					return false;
				}
			}
			if(modifData != valueObject.modifData){
				if(modifData != null && valueObject.modifData != null){
					if(!modifData.equals(valueObject.modifData))return false;
				}else{
					return false;
				}
			}
			if(itemState != valueObject.itemState){
				if(itemState != null && valueObject.itemState != null){
					if(!itemState.equals(valueObject.itemState))return false;
				}else{
					return false;
				}
			}
			if(itemType != valueObject.itemType){
				if(itemType != null && valueObject.itemType != null){
					if(!itemType.equals(valueObject.itemType))return false;
				}else{
					return false;
				}
			}
			if(itemName != valueObject.itemName){
				if(itemName != null && valueObject.itemName != null){
					if(!itemName.equals(valueObject.itemName))return false;
				}else{
					return false;
				}
			}
			if(contentType != valueObject.contentType){
				if(contentType != null && valueObject.contentType != null){
					if(!contentType.equals(valueObject.contentType))return false;
				}else{
					return false;
				}
			}
			if(reference1 != valueObject.reference1){
				if(reference1 != null && valueObject.reference1 != null){
					if(!reference1.equals(valueObject.reference1))return false;
				}else{
					return false;
				}
			}
			if(reference2 != valueObject.reference2){
				if(reference2 != null && valueObject.reference2 != null){
					if(!reference2.equals(valueObject.reference2))return false;
				}else{
					return false;
				}
			}
			if(reference3 != valueObject.reference3){
				if(reference3 != null && valueObject.reference3 != null){
					if(!reference3.equals(valueObject.reference3))return false;
				}else{
					return false;
				}
			}
			if(authorName != valueObject.authorName){
				if(authorName != null && valueObject.authorName != null){
					if(!authorName.equals(valueObject.authorName))return false;
				}else{
					return false;
				}
			}
			if(authorFirstName != valueObject.authorFirstName){
				if(authorFirstName != null
					&& valueObject.authorFirstName != null){
					if(!authorFirstName.equals(valueObject.authorFirstName))return false;
				}else{
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * Hashes the same seventeen fields that equals compares, so equal records give equal hashes.
	 */
	public int hashCode() {
		return java.util.Objects.hash(itemNumber, roomNumber, cabNumber, bstackNumber, binderNumber, folderNumber,
			creationDate, modifData, itemState, itemType, itemName, contentType, reference1, reference2, reference3,
			authorName, authorFirstName);
	}

	/**
	 * Returns the raw values in column order. Dates stay java.sql.Date and nulls stay null.
	 */
	public Object[] getValues(){
		return new Object[] { getItemNumber(), getRoomNumber(),
			getCabNumber(), getBstackNumber(), getBinderNumber(),
			getFolderNumber(), getCreationDate(), getModifData(),
			getItemState(), getItemType(), getItemName(), getContentType(),
			getReference1(), getReference2(), getReference3(),
			getAuthorName(), getAuthorFirstName() };
	}

	/**
	 * Column order as in getValues. The two dates go through String.valueOf, so a null date
	 * becomes the text "null", while null string columns remain null.
	 */
	public String[] getStringValues(){
		return new String[] { getItemNumber(), getRoomNumber(),
			getCabNumber(), getBstackNumber(), getBinderNumber(),
			getFolderNumber(), String.valueOf(getCreationDate()),
			String.valueOf(getModifData()), getItemState(), getItemType(),
			getItemName(), getContentType(), getReference1(), getReference2(),
			getReference3(), getAuthorName(), getAuthorFirstName() };
	}

	public String getAuthorFirstName(){
		return authorFirstName;
	}

	public String getAuthorName(){
		return authorName;
	}

	public String getBinderNumber(){
		return binderNumber;
	}

	public String getBstackNumber(){
		return bstackNumber;
	}

	public String getCabNumber(){
		return cabNumber;
	}

	public String getContentType(){
		return contentType;
	}

	public Date getCreationDate(){
		return creationDate;
	}

	/**
	 * The lookup order is this record's connection, then the class-wide default, then
	 * DbConnection.getDefault().
	 */
	public DbConnection getConnection(){
		if(this.getOwnConnection() != null){
			return this.getOwnConnection();
		}
		if(getDefaultConnection() != null){
			return getDefaultConnection();
		}
		return DbConnection.getDefault();
	}

	public static DbConnection getDefaultConnection(){
		return defaultConnection;
	}

	public String getFolderNumber(){
		return folderNumber;
	}

	public String getItemName(){
		return itemName;
	}

	public String getItemNumber(){
		return itemNumber;
	}

	public String getItemState(){
		return itemState;
	}

	public String getItemType(){
		return itemType;
	}

	public Date getModifData(){
		return modifData;
	}

	public static String getTablePrefix(){
		return tablePrefix;
	}

	public String getReference1(){
		return reference1;
	}

	public String getReference2(){
		return reference2;
	}

	public String getReference3(){
		return reference3;
	}

	public String getRoomNumber(){
		return roomNumber;
	}

	/**
	 * The is* answers below are fixed constants and do not reflect the field values. The exception
	 * is isModified, which reads BaseRecord state.
	 */
	public boolean isReadOnly(){
		return false;
	}

	public boolean isCacheable(){
		return false;
	}

	public boolean isNullable(){
		return false;
	}

	public boolean isUnique(){
		return false;
	}

	public boolean isIndexed(){
		return false;
	}

	public boolean isVirtual(){
		return false;
	}

	public boolean isPersistent(){
		return true;
	}

	public boolean isHidden(){
		return false;
	}

	public boolean isLocked(){
		return false;
	}

	public boolean isDeleted(){
		return false;
	}

	public boolean isDirty(){
		return false;
	}

	public boolean isValid(){
		return false;
	}

	public boolean isSearchable(){
		return false;
	}

	public boolean isLoaded(){
		return false;
	}

	/**
	 * Reports the flag that setModified passes to BaseRecord. Setters turn it on, and a successful
	 * add() turns it off.
	 */
	public boolean isModified(){
		return super.isModified();
	}

	public boolean isAutoGenerated(){
		return false;
	}

	/**
	 * Returns true even after a successful add().
	 */
	public boolean isNew(){
		return true;
	}

	public boolean isExportable(){
		return true;
	}

	public boolean isEditable(){
		return true;
	}

	public boolean isTransient(){
		return false;
	}

	/**
	 * Raises every flag at once. Unlike the setters, it neither calls setModified nor fires
	 * property events.
	 */
	void markAllChanged(){
		for(int i = 0; i < changedFlags.length; i++){
			changedFlags[i] = true;
		}
	}

	/**
	 * Each setter follows the same order. It saves the old value, raises its own changedFlags
	 * index (16 here), assigns the field, marks the record modified, then fires an event named by
	 * the lowercase column. The event fires regardless of enabled, unlike the update* methods.
	 */
	public void setAuthorFirstName(String newAuthorFirstName){
		String oldAuthorFirstName = authorFirstName;
		changedFlags[16] = true;
		authorFirstName = newAuthorFirstName;
		setModified(true);
		changeSupport.firePropertyChange("authorfirstname", oldAuthorFirstName,
			newAuthorFirstName);
	}

	public void setAuthorName(String newAuthorName){
		String oldAuthorName = authorName;
		changedFlags[15] = true;
		authorName = newAuthorName;
		setModified(true);
		changeSupport.firePropertyChange("authorname", oldAuthorName, newAuthorName);
	}

	public void setBinderNumber(String newBinderNumber){
		String oldBinderNumber = binderNumber;
		changedFlags[4] = true;
		binderNumber = newBinderNumber;
		setModified(true);
		changeSupport.firePropertyChange("bindernumber", oldBinderNumber, newBinderNumber);
	}

	public void setBstackNumber(String newBstackNumber){
		String oldBstackNumber = bstackNumber;
		changedFlags[3] = true;
		bstackNumber = newBstackNumber;
		setModified(true);
		changeSupport.firePropertyChange("bstacknumber", oldBstackNumber, newBstackNumber);
	}

	public void setCabNumber(String newCabNumber){
		String oldCabNumber = cabNumber;
		changedFlags[2] = true;
		cabNumber = newCabNumber;
		setModified(true);
		changeSupport.firePropertyChange("cabnumber", oldCabNumber, newCabNumber);
	}

	public void setContentType(String newContentType){
		String oldContentType = contentType;
		changedFlags[11] = true;
		contentType = newContentType;
		setModified(true);
		changeSupport.firePropertyChange("contenttype", oldContentType, newContentType);
	}

	public void setCreationDate(Date newCreationDate){
		Date oldCreationDate = creationDate;
		changedFlags[6] = true;
		creationDate = newCreationDate;
		setModified(true);
		changeSupport.firePropertyChange("creationdate", oldCreationDate, newCreationDate);
	}

	/**
	 * Affects every Item, including existing ones, that has no connection of its own. Passing null
	 * restores the fallback to DbConnection.getDefault().
	 */
	public static void setDefaultConnection(DbConnection connection){
		Item.defaultConnection = connection;
	}

	public void setFolderNumber(String newFolderNumber){
		String oldFolderNumber = folderNumber;
		changedFlags[5] = true;
		folderNumber = newFolderNumber;
		setModified(true);
		changeSupport.firePropertyChange("foldernumber", oldFolderNumber, newFolderNumber);
	}

	public void setItemName(String newItemName){
		String oldItemName = itemName;
		changedFlags[10] = true;
		itemName = newItemName;
		setModified(true);
		changeSupport.firePropertyChange("itemname", oldItemName, newItemName);
	}

	public void setItemNumber(String newItemNumber){
		String oldItemNumber = itemNumber;
		changedFlags[0] = true;
		itemNumber = newItemNumber;
		setModified(true);
		changeSupport.firePropertyChange("itemnumber", oldItemNumber, newItemNumber);
	}

	public void setItemState(String newItemState){
		String oldItemState = itemState;
		changedFlags[8] = true;
		itemState = newItemState;
		setModified(true);
		changeSupport.firePropertyChange("itemstate", oldItemState, newItemState);
	}

	public void setItemType(String newItemType){
		String oldItemType = itemType;
		changedFlags[9] = true;
		itemType = newItemType;
		setModified(true);
		changeSupport.firePropertyChange("itemtype", oldItemType, newItemType);
	}

	public void setModifData(Date newModifData){
		Date oldModifData = modifData;
		changedFlags[7] = true;
		modifData = newModifData;
		setModified(true);
		changeSupport.firePropertyChange("modifdata", oldModifData, newModifData);
	}

	/**
	 * Only false resets the flags: all seventeen entries are cleared before delegating. true
	 * leaves the flags as they are, so setters keep the indexes they raised.
	 */
	public void setModified(boolean value){
		if(value == false){
			int i = 0;
			while(i < changedFlags.length){
				changedFlags[i] = false;
				i++;
			}
		}
		super.setModified(value);
	}

	/**
	 * Normalises the prefix so it can be placed directly before the table name. null becomes "",
	 * "" stays "", "ARCH" becomes "ARCH.", and "ARCH." is kept unchanged.
	 */
	public static void setTablePrefix(String tablePrefix){
		if(tablePrefix == null){
			Item.tablePrefix = "";
		}else if(tablePrefix.equals("")){
			Item.tablePrefix = tablePrefix;
		}else if(!tablePrefix.endsWith(".")){
			Item.tablePrefix = tablePrefix.concat(".");
		}else{
			Item.tablePrefix = tablePrefix;
		}
	}

	public void setReference1(String newReference1){
		String oldReference1 = reference1;
		changedFlags[12] = true;
		reference1 = newReference1;
		setModified(true);
		changeSupport.firePropertyChange("reference1", oldReference1, newReference1);
	}

	public void setReference2(String newReference2){
		String oldReference2 = reference2;
		changedFlags[13] = true;
		reference2 = newReference2;
		setModified(true);
		changeSupport.firePropertyChange("reference2", oldReference2, newReference2);
	}

	public void setReference3(String newReference3){
		String oldReference3 = reference3;
		changedFlags[14] = true;
		reference3 = newReference3;
		setModified(true);
		changeSupport.firePropertyChange("reference3", oldReference3, newReference3);
	}

	public void setRoomNumber(String newRoomNumber){
		String oldRoomNumber = roomNumber;
		changedFlags[1] = true;
		roomNumber = newRoomNumber;
		setModified(true);
		changeSupport.firePropertyChange("roomnumber", oldRoomNumber, newRoomNumber);
	}

	/**
	 * Uses a dot as the separator.
	 */
	public String toString(){
		return joinValues(".");
	}

	/**
	 * Concatenates all seventeen values in column order. String concatenation turns null fields
	 * into the text "null", so a new record with no values set yields "null" seventeen times
	 * joined by delim. A value that contains delim makes the result ambiguous to split.
	 */
	public String joinValues(String delim){
		return getItemNumber() + delim + getRoomNumber() + delim
			+ getCabNumber() + delim + getBstackNumber() + delim
			+ getBinderNumber() + delim + getFolderNumber() + delim
			+ getCreationDate() + delim + getModifData() + delim
			+ getItemState() + delim + getItemType() + delim + getItemName()
			+ delim + getContentType() + delim + getReference1() + delim
			+ getReference2() + delim + getReference3() + delim
			+ getAuthorName() + delim + getAuthorFirstName();
	}
}
