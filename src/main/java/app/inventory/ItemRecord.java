/*
 * Holds one row of the ITEM table as seventeen column fields and writes it with a single
 * parameterised INSERT. Public setters assign a field, raise its slot in changedFlags, mark the
 * record modified and fire a property change, while the package-level update methods assign
 * without marking. insert() validates nullability and lengths in column order, binds each value,
 * expects exactly one affected row, then clears the modified state and announces "add()" through
 * the dispatcher. The connection comes from the record itself, then a class-wide default, then
 * DbConnection.getDefault(), and a static tablePrefix shared by all instances is put in front of
 * the table name. equals, hashCode, clone and the value-array methods all work on the same
 * seventeen fields in the same column order.
 */
package app.inventory;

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
 * equals, hashCode and clone are built only from the seventeen column values, so two records
 * holding the same values compare equal whatever connection, changed flags or modified state they
 * carry.
 */
public class ItemRecord extends BaseRecord implements Cloneable, Serializable {
	

	//---------------------------- attributes ------------------------------//


	private String itemNumber = null;

	/**
	 * Like itemNumber, roomNumber and the four number fields after it must be non-null and at most
	 * 10 characters for insert, and each is bound as CHAR.
	 */
	private String roomNumber = null;

	private String cabNumber = null;

	private String bstackNumber = null;

	private String binderNumber = null;

	private String folderNumber = null;

	/**
	 * Required on insert and bound with setDate at parameter 7; it is only null-checked, never
	 * range-checked.
	 */
	private Date creationDate = null;

	/**
	 * Maps to column MODIFDATA and, like creationDate, is required on insert and bound with
	 * setDate, at parameter 8.
	 */
	private Date modifData = null;

	/**
	 * Must be non-null and at most one character long for insert to accept it; itemType below has
	 * the same limit.
	 */
	private String itemState = null;

	private String itemType = null;

	/**
	 * Required, and limited to 255 characters, the widest limit that insert checks.
	 */
	private String itemName = null;

	/**
	 * contentType and the three references are the only columns insert lets be null; each is bound
	 * as SQL NULL when absent and otherwise limited to 40 characters.
	 */
	private String contentType = null;

	private String reference1 = null;

	private String reference2 = null;

	private String reference3 = null;

	/**
	 * Required on insert with a 40-character limit; authorFirstName below is also required but
	 * limited to 30.
	 */
	private String authorName = null;

	private String authorFirstName = null;


	/**
	 * Shared by every instance; setTablePrefix keeps it either empty or ending in a dot, and
	 * insert concatenates it directly in front of ITEM.
	 */
	private static String tablePrefix = "";

	/**
	 * Class-wide fallback connection, consulted by getConnection only when a record has no own
	 * connection, and consulted first by resolveConnection.
	 */
	private static DbConnection defaultConnection;

	/**
	 * One slot per column in the same order as the column array of table and the INSERT
	 * parameters, so slot i belongs to parameter i+1; for example setReference1 sets slot 12 and
	 * reference1 is bound at parameter 13. Each instance gets its own all-false array.
	 */
	boolean changedFlags[] = {
		false, // itemNumber
		false, // roomNumber
		false, // cabNumber
		false, // bstackNumber
		false, // binderNumber
		false, // folderNumber
		false, // creationDate
		false, // modifData
		false, // itemState
		false, // itemType
		false, // itemName
		false, // contentType
		false, // reference1
		false, // reference2
		false, // reference3
		false, // authorName
		false, // authorFirstName
	};

	/**
      * Default constructor (using a default connection).
      */
	public ItemRecord() {
		// Passing null leaves the choice to getConnection, which then falls back to the class
		// default and finally to DbConnection.getDefault().
		this((DbConnection) null);
	}

	/**
      * Optional constructor (using a specific connection).
      *
      * @param conn The connection used.
      */
	public ItemRecord(DbConnection conn) {
		super(conn);
	}


	//---------------------------- methods ---------------------------------//


	static UpdateSqlBuilder table =
		new UpdateSqlBuilder(
		"ITEM",
		null,
		new String[] {"ITEMNUMBER","ROOMNUMBER","CABNUMBER","BSTACKNUMBER","BINDERNUMBER","FOLDERNUMBER","CREATIONDATE","MODIFDATA","ITEMSTATE","ITEMTYPE","ITEMNAME","CONTENTTYPE","REFERENCE1","REFERENCE2","REFERENCE3","AUTHORNAME","AUTHORFIRSTNAME",},
		null,
		null)
	;

	/**
	 * Target for invokeRemote: only the exact name "add()" is recognised and runs insert();
	 * parameters are not read, and any other name returns without effect.
	 */
	public void invokeMethod(String methodName, Object[] parameters) throws Exception {
		if(methodName.equals("add()")) { insert(); return; }
	}

	/**
	 * Returns the inherited dispatcher, the same object insert uses to announce "add()" after a
	 * successful write.
	 */
	protected StatementEventDispatcher getEvents() { return dispatcher; }

	/**
	 * Unlike getConnection this ignores any per-record connection: it returns the class default
	 * when set, else DbConnection.getDefault().
	 */
	protected static DbConnection resolveConnection() {
		if(defaultConnection != null) return defaultConnection;
		return DbConnection.getDefault();
	}

	/**
	 * These package-level updaters set a field without marking it changed or modified. They fire a
	 * property change only while enabled is set, which suits loading values from the database.
	 */
	void updateAuthorFirstName(String newValue) {
		// Every update method below follows this pattern; when the event fires it carries the old
		// and new values under the lowercase field name, here authorfirstname.
		if(!enabled) authorFirstName = newValue;
		else {
			String oldValue = authorFirstName;
			authorFirstName = newValue;
			changeSupport.firePropertyChange("authorfirstname", oldValue, newValue);
		}
	}

	void updateAuthorName(String newValue) {
		if(!enabled) authorName = newValue;
		else {
			String oldValue = authorName;
			authorName = newValue;
			changeSupport.firePropertyChange("authorname", oldValue, newValue);
		}
	}

	void updateBinderNumber(String newValue) {
		if(!enabled) binderNumber = newValue;
		else {
			String oldValue = binderNumber;
			binderNumber = newValue;
			changeSupport.firePropertyChange("bindernumber", oldValue, newValue);
		}
	}

	void updateBstackNumber(String newValue) {
		if(!enabled) bstackNumber = newValue;
		else {
			String oldValue = bstackNumber;
			bstackNumber = newValue;
			changeSupport.firePropertyChange("bstacknumber", oldValue, newValue);
		}
	}

	/**
	 * Delegates unchanged; insert calls it from its finally block so the busy state is cleared on
	 * success and failure alike.
	 */
	protected void setBusy(boolean dirty) {
		super.setBusy(dirty);
	}

	void updateCabNumber(String newValue) {
		if(!enabled) cabNumber = newValue;
		else {
			String oldValue = cabNumber;
			cabNumber = newValue;
			changeSupport.firePropertyChange("cabnumber", oldValue, newValue);
		}
	}

	void updateContentType(String newValue) {
		if(!enabled) contentType = newValue;
		else {
			String oldValue = contentType;
			contentType = newValue;
			changeSupport.firePropertyChange("contenttype", oldValue, newValue);
		}
	}

	void updateCreationDate(Date newValue) {
		if(!enabled) creationDate = newValue;
		else {
			Date oldValue = creationDate;
			creationDate = newValue;
			changeSupport.firePropertyChange("creationdate", oldValue, newValue);
		}
	}

	void updateFolderNumber(String newValue) {
		if(!enabled) folderNumber = newValue;
		else {
			String oldValue = folderNumber;
			folderNumber = newValue;
			changeSupport.firePropertyChange("foldernumber", oldValue, newValue);
		}
	}

	void updateItemName(String newValue) {
		if(!enabled) itemName = newValue;
		else {
			String oldValue = itemName;
			itemName = newValue;
			changeSupport.firePropertyChange("itemname", oldValue, newValue);
		}
	}

	void updateItemNumber(String newValue) {
		if(!enabled) itemNumber = newValue;
		else {
			String oldValue = itemNumber;
			itemNumber = newValue;
			changeSupport.firePropertyChange("itemnumber", oldValue, newValue);
		}
	}

	void updateItemState(String newValue) {
		if(!enabled) itemState = newValue;
		else {
			String oldValue = itemState;
			itemState = newValue;
			changeSupport.firePropertyChange("itemstate", oldValue, newValue);
		}
	}

	void updateItemType(String newValue) {
		if(!enabled) itemType = newValue;
		else {
			String oldValue = itemType;
			itemType = newValue;
			changeSupport.firePropertyChange("itemtype", oldValue, newValue);
		}
	}

	void updateModifData(Date newValue) {
		if(!enabled) modifData = newValue;
		else {
			Date oldValue = modifData;
			modifData = newValue;
			changeSupport.firePropertyChange("modifdata", oldValue, newValue);
		}
	}

	void updateReference1(String newValue) {
		if(!enabled) reference1 = newValue;
		else {
			String oldValue = reference1;
			reference1 = newValue;
			changeSupport.firePropertyChange("reference1", oldValue, newValue);
		}
	}

	void updateReference2(String newValue) {
		if(!enabled) reference2 = newValue;
		else {
			String oldValue = reference2;
			reference2 = newValue;
			changeSupport.firePropertyChange("reference2", oldValue, newValue);
		}
	}

	void updateReference3(String newValue) {
		if(!enabled) reference3 = newValue;
		else {
			String oldValue = reference3;
			reference3 = newValue;
			changeSupport.firePropertyChange("reference3", oldValue, newValue);
		}
	}

	void updateRoomNumber(String newValue) {
		if(!enabled) roomNumber = newValue;
		else {
			String oldValue = roomNumber;
			roomNumber = newValue;
			changeSupport.firePropertyChange("roomnumber", oldValue, newValue);
		}
	}

	/**
      * Method to insert a new record.
      *
      * @throws DaException if a value is invalid or the insert fails.
      */
	public void insert() throws DaException {
		// A record that is not loaded but can be invoked is routed through invokeRemote("add()").
		// invokeMethod() maps that name back to insert(), so the direct SQL path below runs only when
		// this test fails on that pass.
		if(!isLocal() && isRemote()) {
			// Returning here means nothing below runs on this pass: no validation, no
			// setModified(false) and no "add()" event from this call.
			invokeRemote("add()", new Object[0]);
			return;
		}
		try {
			// Uses the own, class default, global order of getConnection; if all are null the
			// caller gets a DaException instead of a NullPointerException on the next line.
			if(getConnection() == null) throw new DaException("NO_CONNECT_EXIST");
			// The statement is prepared before any value is validated, so a validation failure
			// below leaves it open until the finally block closes it. With prefix "INV." the
			// target is INV.ITEM; with an empty prefix it is plain ITEM.
			statement = getConnection().getJdbcConnection().prepareStatement("INSERT INTO " + getTablePrefix() + "ITEM ("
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


			// autoincrement attributes are omitted
			if(getItemNumber() == null) throw new DaException("COLUMN_NOT_NULLABLE","itemnumber");
			// Checks run in column order and stop at the first failure, so a record with a
			// 12-character itemNumber and a null roomNumber reports INVALID_LENGTH for itemnumber.
			// Length is String.length(), so exactly 10 characters pass and 11 fail.
			if(getItemNumber().length() > 10) throw new DaException("INVALID_LENGTH","itemnumber");
			// The third argument is the JDBC type, CHAR for the fixed-width code
			// columns. The longer text columns below use VARCHAR.
			statement.setObject(1, getItemNumber(), Types.CHAR);

			if(getRoomNumber() == null) throw new DaException("COLUMN_NOT_NULLABLE","roomnumber");
			if(getRoomNumber().length() > 10) throw new DaException("INVALID_LENGTH","roomnumber");
			statement.setObject(2, getRoomNumber(), Types.CHAR);

			if(getCabNumber() == null) throw new DaException("COLUMN_NOT_NULLABLE","cabnumber");
			if(getCabNumber().length() > 10) throw new DaException("INVALID_LENGTH","cabnumber");
			statement.setObject(3, getCabNumber(), Types.CHAR);

			if(getBstackNumber() == null) throw new DaException("COLUMN_NOT_NULLABLE","bstacknumber");
			if(getBstackNumber().length() > 10) throw new DaException("INVALID_LENGTH","bstacknumber");
			statement.setObject(4, getBstackNumber(), Types.CHAR);

			if(getBinderNumber() == null) throw new DaException("COLUMN_NOT_NULLABLE","bindernumber");
			if(getBinderNumber().length() > 10) throw new DaException("INVALID_LENGTH","bindernumber");
			statement.setObject(5, getBinderNumber(), Types.CHAR);

			if(getFolderNumber() == null) throw new DaException("COLUMN_NOT_NULLABLE","foldernumber");
			if(getFolderNumber().length() > 10) throw new DaException("INVALID_LENGTH","foldernumber");
			statement.setObject(6, getFolderNumber(), Types.CHAR);

			// Both dates are only tested for null; setDate passes the java.sql.Date object as it
			// is.
			if(getCreationDate() == null) throw new DaException("COLUMN_NOT_NULLABLE","creationdate");
			statement.setDate(7, getCreationDate());

			if(getModifData() == null) throw new DaException("COLUMN_NOT_NULLABLE","modifdata");
			statement.setDate(8, getModifData());

			if(getItemState() == null) throw new DaException("COLUMN_NOT_NULLABLE","itemstate");
			// One-character limit: "A" passes, while "AB" has length 2 and fails with
			// INVALID_LENGTH for itemstate.
			if(getItemState().length() > 1) throw new DaException("INVALID_LENGTH","itemstate");
			statement.setObject(9, getItemState(), Types.CHAR);

			if(getItemType() == null) throw new DaException("COLUMN_NOT_NULLABLE","itemtype");
			if(getItemType().length() > 1) throw new DaException("INVALID_LENGTH","itemtype");
			statement.setObject(10, getItemType(), Types.CHAR);

			if(getItemName() == null) throw new DaException("COLUMN_NOT_NULLABLE","itemname");
			if(getItemName().length() > 255) throw new DaException("INVALID_LENGTH","itemname");
			statement.setObject(11, getItemName(), Types.VARCHAR);

			// Optional column: a null value is bound as SQL NULL typed VARCHAR, so the length
			// check runs only for non-null values; the three references below work the same way.
			if(getContentType() == null) statement.setNull(12, Types.VARCHAR);
			else {
				if(getContentType().length() > 40) throw new DaException("INVALID_LENGTH","contenttype");
				statement.setObject(12, getContentType(), Types.VARCHAR);
			}

			if(getReference1() == null) statement.setNull(13, Types.VARCHAR);
			else {
				if(getReference1().length() > 40) throw new DaException("INVALID_LENGTH","reference1");
				statement.setObject(13, getReference1(), Types.VARCHAR);
			}

			if(getReference2() == null) statement.setNull(14, Types.VARCHAR);
			else {
				if(getReference2().length() > 40) throw new DaException("INVALID_LENGTH","reference2");
				statement.setObject(14, getReference2(), Types.VARCHAR);
			}

			if(getReference3() == null) statement.setNull(15, Types.VARCHAR);
			else {
				if(getReference3().length() > 40) throw new DaException("INVALID_LENGTH","reference3");
				statement.setObject(15, getReference3(), Types.VARCHAR);
			}

			// Required again after the four optional columns; a 41-character authorName fails
			// here, and a 31-character first name fails at the check for authorfirstname.
			if(getAuthorName() == null) throw new DaException("COLUMN_NOT_NULLABLE","authorname");
			if(getAuthorName().length() > 40) throw new DaException("INVALID_LENGTH","authorname");
			statement.setObject(16, getAuthorName(), Types.VARCHAR);

			if(getAuthorFirstName() == null) throw new DaException("COLUMN_NOT_NULLABLE","authorfirstname");
			if(getAuthorFirstName().length() > 30) throw new DaException("INVALID_LENGTH","authorfirstname");
			statement.setObject(17, getAuthorFirstName(), Types.VARCHAR);

			// executeUpdate returns the row count; exactly 1 is the only result that reaches the
			// end of the try block without an exception.
			int affectedRows = statement.executeUpdate();
			// The statement is closed on both row-count errors before throwing. An SQLException
			// during execution skips these closes and is closed in finally instead.
			if(affectedRows == 0) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_NOROWS");
			}
			if(affectedRows > 1) {
				statement.close();
				throw new DaException("METHOD_AFFCTD_MULTROWS");
			}
			statement.close();
		}
		catch(SQLException e) {
			// Wraps an SQLException raised while preparing, binding, executing or closing, with
			// "add() " as detail and the original exception as cause.
			throw new DaException("ERROR_IN_METHOD","add() ",e);
		}
		finally {
			// Runs on every exit path, including validation failures, so the prepared statement is
			// released and the statement field reset to null before the next insert prepares a new
			// one.
			closeStatementQuietly();
			statement = null;
			// Busy is cleared even when the insert failed.
			setBusy(false);
		}
		// This is reached only when no exception was thrown. Clearing the modified state here also
		// clears every changedFlags slot before changeSupport hear of the "add()" statement.
		setModified(false);
		// Only reached after success, so listeners on the dispatcher learn of the insert when the
		// modified state is already false.
		dispatcher.fireStatement("add()", null);
	}

	/**
   * Returns an clone of the object (all properties automatically copied).
   *
   * @return Value of the clon
   */
	public Object clone() {
		// The copy gets the same own connection and the same field references; Strings cannot
		// change, but the java.sql.Date objects are shared, so mutating a date through one record
		// shows in the other. Its changedFlags start all false because the array initializer runs
		// for the new instance.
		ItemRecord article = new ItemRecord(getOwnConnection());
		article.itemNumber = itemNumber;
		article.roomNumber = roomNumber;
		article.cabNumber = cabNumber;
		article.bstackNumber = bstackNumber;
		article.binderNumber = binderNumber;
		article.folderNumber = folderNumber;
		article.creationDate = creationDate;
		article.modifData = modifData;
		article.itemState = itemState;
		article.itemType = itemType;
		article.itemName = itemName;
		article.contentType = contentType;
		article.reference1 = reference1;
		article.reference2 = reference2;
		article.reference3 = reference3;
		article.authorName = authorName;
		article.authorFirstName = authorFirstName;
		return article;
	}


	/**
   * Compares if an object is equal with this object.
   *
   * @param obj The object to compare with.
   * @return If both objects are equal.
   */
	public boolean equals(Object obj) {
		//   Check if the passed object is an ItemRecord
		if (!(obj instanceof ItemRecord)) return false;

		// The instanceof test above also rejects null, so equals(null) has already returned false
		// before this cast.
		ItemRecord article = (ItemRecord) obj;

		// The != test lets identical references and two nulls pass straight through; only when the
		// references differ is a single null side treated as unequal, and otherwise String.equals
		// decides. Each later field repeats this pattern.
		if(itemNumber != article.itemNumber) {
			if(itemNumber == null || article.itemNumber == null) return false;
			if (!itemNumber.equals(article.itemNumber)) return false;
		}

		if(roomNumber != article.roomNumber) {
			if(roomNumber == null || article.roomNumber == null) return false;
			if (!roomNumber.equals(article.roomNumber)) return false;
		}

		if(cabNumber != article.cabNumber) {
			if(cabNumber == null || article.cabNumber == null) return false;
			if (!cabNumber.equals(article.cabNumber)) return false;
		}

		if(bstackNumber != article.bstackNumber) {
			if(bstackNumber == null || article.bstackNumber == null) return false;
			if (!bstackNumber.equals(article.bstackNumber)) return false;
		}

		if(binderNumber != article.binderNumber) {
			if(binderNumber == null || article.binderNumber == null) return false;
			if (!binderNumber.equals(article.binderNumber)) return false;
		}

		if(folderNumber != article.folderNumber) {
			if(folderNumber == null || article.folderNumber == null) return false;
			if (!folderNumber.equals(article.folderNumber)) return false;
		}

		// For the dates this relies on Date.equals, which compares the underlying millisecond
		// values.
		if(creationDate != article.creationDate) {
			if(creationDate == null || article.creationDate == null) return false;
			if (!creationDate.equals(article.creationDate)) return false;
		}

		if(modifData != article.modifData) {
			if(modifData == null || article.modifData == null) return false;
			if (!modifData.equals(article.modifData)) return false;
		}

		if(itemState != article.itemState) {
			if(itemState == null || article.itemState == null) return false;
			if (!itemState.equals(article.itemState)) return false;
		}

		if(itemType != article.itemType) {
			if(itemType == null || article.itemType == null) return false;
			if (!itemType.equals(article.itemType)) return false;
		}

		if(itemName != article.itemName) {
			if(itemName == null || article.itemName == null) return false;
			if (!itemName.equals(article.itemName)) return false;
		}

		if(contentType != article.contentType) {
			if(contentType == null || article.contentType == null) return false;
			if (!contentType.equals(article.contentType)) return false;
		}

		if(reference1 != article.reference1) {
			if(reference1 == null || article.reference1 == null) return false;
			if (!reference1.equals(article.reference1)) return false;
		}

		if(reference2 != article.reference2) {
			if(reference2 == null || article.reference2 == null) return false;
			if (!reference2.equals(article.reference2)) return false;
		}

		if(reference3 != article.reference3) {
			if(reference3 == null || article.reference3 == null) return false;
			if (!reference3.equals(article.reference3)) return false;
		}

		if(authorName != article.authorName) {
			if(authorName == null || article.authorName == null) return false;
			if (!authorName.equals(article.authorName)) return false;
		}

		if(authorFirstName != article.authorFirstName) {
			if(authorFirstName == null || article.authorFirstName == null) return false;
			if (!authorFirstName.equals(article.authorFirstName)) return false;
		}


		// Reached only when all seventeen fields matched; connection, changedFlags and modified
		// state are never compared.
		return true;
	}

	public int hashCode() {
		// Hashes the same seventeen fields that equals compares, so equal records give equal hash
		// codes; a null field contributes 0 to the combination.
		return java.util.Objects.hash(itemNumber, roomNumber, cabNumber, bstackNumber, binderNumber, folderNumber,
			creationDate, modifData, itemState, itemType, itemName, contentType, reference1, reference2, reference3,
			authorName, authorFirstName);
	}

	/**
   * Get all the values as array.
   */
	public Object[] getValues() {
		// Values come in column order, matching table and changedFlags, and null fields stay null
		// elements.
		return new Object[] {getItemNumber(), getRoomNumber(), getCabNumber(), getBstackNumber(), getBinderNumber(), getFolderNumber(), getCreationDate(), getModifData(), getItemState(), getItemType(), getItemName(), getContentType(), getReference1(), getReference2(), getReference3(), getAuthorName(), getAuthorFirstName(), };
	}

	/**
   * Get all the values as array of string.
   */
	public String[] getStringValues() {
		// Dates go through String.valueOf, so a null date becomes the text "null", while a null
		// String field stays a null element.
		return new String[] {getItemNumber(), getRoomNumber(), getCabNumber(), getBstackNumber(), getBinderNumber(), getFolderNumber(), String.valueOf(getCreationDate()), String.valueOf(getModifData()), getItemState(), getItemType(), getItemName(), getContentType(), getReference1(), getReference2(), getReference3(), getAuthorName(), getAuthorFirstName(), };
	}




//---------------------------- getters ---------------------------------//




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


	public String getCabNumber() {
		return this.cabNumber;
	}


	public String getContentType() {
		return this.contentType;
	}


	public Date getCreationDate() {
		return this.creationDate;
	}

	/**
	 * Resolution order is the record's own connection, then the class-wide default, then
	 * DbConnection.getDefault(). The insert fails with NO_CONNECT_EXIST only if all three are
	 * null.
	 */
	public DbConnection getConnection() {
		if(getOwnConnection() != null) return getOwnConnection();
		if(getDefaultConnection() != null) return getDefaultConnection();
		return DbConnection.getDefault();
	}

	public static DbConnection getDefaultConnection() {
		return defaultConnection;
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


	public Date getModifData() {
		return this.modifData;
	}


	/**
	 * Either empty or ending in a dot, as kept by setTablePrefix.
	 */
	public static String getTablePrefix() {
		return tablePrefix;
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
	 * These answers are constants that do not depend on field values: among them only isWritable,
	 * isInsertable, isUpdatable and isSelectable return true, and isModified defers to BaseRecord.
	 */
	public boolean isReadOnly() {
		return false;
	}


	public boolean isAutoIncrement() {
		return false;
	}


	public boolean isCaseSensitive() {
		return false;
	}


	public boolean isSearchable() {
		return false;
	}


	public boolean isCurrency() {
		return false;
	}


	public boolean isSigned() {
		return false;
	}


	public boolean isWritable() {
		return true;
	}


	public boolean isDefinitelyWritable() {
		return false;
	}


	public boolean isNullableFlag() {
		return false;
	}


	public boolean isPrimaryKeyPart() {
		return false;
	}


	public boolean isForeignKeyPart() {
		return false;
	}


	public boolean isIndexed() {
		return false;
	}


	public boolean isUnique() {
		return false;
	}


	public boolean isHidden() {
		return false;
	}


	public boolean isModified() {
		return super.isModified();
	}


	public boolean isDeleted() {
		return false;
	}


	public boolean isInsertable() {
		return true;
	}


	public boolean isUpdatable() {
		return true;
	}


	public boolean isSelectable() {
		return true;
	}


	public boolean isGenerated() {
		return false;
	}


	void markAllChanged() {
		// Raises every slot without calling setModified, so isModified keeps whatever state it had
		// before.
		for(int i = 0; i < changedFlags.length; i++) changedFlags[i] = true;
	}



//---------------------------- setters ---------------------------------//




	public void setAuthorFirstName(String authorFirstName) {
		String oldValue = this.authorFirstName;
		// The flag is raised before the field is assigned and setModified(true) is called, and the
		// event then fires with the value held before the call; the same order holds in every
		// public setter below.
		changedFlags[16] = true;
		this.authorFirstName = authorFirstName;
		setModified(true);
		changeSupport.firePropertyChange("authorfirstname", oldValue, authorFirstName);
	}


	public void setAuthorName(String authorName) {
		String oldValue = this.authorName;
		changedFlags[15] = true;
		this.authorName = authorName;
		setModified(true);
		changeSupport.firePropertyChange("authorname", oldValue, authorName);
	}


	public void setBinderNumber(String binderNumber) {
		String oldValue = this.binderNumber;
		changedFlags[4] = true;
		this.binderNumber = binderNumber;
		setModified(true);
		changeSupport.firePropertyChange("bindernumber", oldValue, binderNumber);
	}


	public void setBstackNumber(String bstackNumber) {
		String oldValue = this.bstackNumber;
		changedFlags[3] = true;
		this.bstackNumber = bstackNumber;
		setModified(true);
		changeSupport.firePropertyChange("bstacknumber", oldValue, bstackNumber);
	}


	public void setCabNumber(String cabNumber) {
		String oldValue = this.cabNumber;
		changedFlags[2] = true;
		this.cabNumber = cabNumber;
		setModified(true);
		changeSupport.firePropertyChange("cabnumber", oldValue, cabNumber);
	}


	public void setContentType(String contentType) {
		String oldValue = this.contentType;
		changedFlags[11] = true;
		this.contentType = contentType;
		setModified(true);
		changeSupport.firePropertyChange("contenttype", oldValue, contentType);
	}


	public void setCreationDate(Date creationDate) {
		Date oldValue = this.creationDate;
		changedFlags[6] = true;
		this.creationDate = creationDate;
		setModified(true);
		changeSupport.firePropertyChange("creationdate", oldValue, creationDate);
	}

	/**
	 * Affects every ItemRecord without its own connection from its next getConnection call;
	 * passing null removes the class default, so lookups fall through to
	 * DbConnection.getDefault().
	 */
	public static void setDefaultConnection(DbConnection newConn) {
		defaultConnection = newConn;
	}


	public void setFolderNumber(String folderNumber) {
		String oldValue = this.folderNumber;
		changedFlags[5] = true;
		this.folderNumber = folderNumber;
		setModified(true);
		changeSupport.firePropertyChange("foldernumber", oldValue, folderNumber);
	}


	public void setItemName(String itemName) {
		String oldValue = this.itemName;
		changedFlags[10] = true;
		this.itemName = itemName;
		setModified(true);
		changeSupport.firePropertyChange("itemname", oldValue, itemName);
	}


	public void setItemNumber(String itemNumber) {
		String oldValue = this.itemNumber;
		changedFlags[0] = true;
		this.itemNumber = itemNumber;
		setModified(true);
		changeSupport.firePropertyChange("itemnumber", oldValue, itemNumber);
	}


	public void setItemState(String itemState) {
		String oldValue = this.itemState;
		changedFlags[8] = true;
		this.itemState = itemState;
		setModified(true);
		changeSupport.firePropertyChange("itemstate", oldValue, itemState);
	}


	public void setItemType(String itemType) {
		String oldValue = this.itemType;
		changedFlags[9] = true;
		this.itemType = itemType;
		setModified(true);
		changeSupport.firePropertyChange("itemtype", oldValue, itemType);
	}


	public void setModifData(Date modifData) {
		Date oldValue = this.modifData;
		changedFlags[7] = true;
		this.modifData = modifData;
		setModified(true);
		changeSupport.firePropertyChange("modifdata", oldValue, modifData);
	}

	public void setModified(boolean modified) {
		// Clearing goes one way: false resets all seventeen slots, true leaves them as they are,
		// so per-column flags build up until the record is next marked unmodified.
		if(!modified) for(int i = 0; i < changedFlags.length; i++) changedFlags[i] = false;
		super.setModified(modified);
	}

	public static void setTablePrefix(String newValue) {
		// Normalises so insert can concatenate without adding a dot: null and "" both give no
		// prefix, "INV" becomes "INV.", and "INV." is kept as it is.
		if(newValue == null) tablePrefix = "";
		else {
			if(newValue.equals("")) tablePrefix = newValue;
			else {
				if(!newValue.endsWith(".")) tablePrefix =  newValue + ".";
				else tablePrefix = newValue;
			}
		}
	}


	public void setReference1(String reference1) {
		String oldValue = this.reference1;
		changedFlags[12] = true;
		this.reference1 = reference1;
		setModified(true);
		changeSupport.firePropertyChange("reference1", oldValue, reference1);
	}


	public void setReference2(String reference2) {
		String oldValue = this.reference2;
		changedFlags[13] = true;
		this.reference2 = reference2;
		setModified(true);
		changeSupport.firePropertyChange("reference2", oldValue, reference2);
	}


	public void setReference3(String reference3) {
		String oldValue = this.reference3;
		changedFlags[14] = true;
		this.reference3 = reference3;
		setModified(true);
		changeSupport.firePropertyChange("reference3", oldValue, reference3);
	}


	public void setRoomNumber(String roomNumber) {
		String oldValue = this.roomNumber;
		changedFlags[1] = true;
		this.roomNumber = roomNumber;
		setModified(true);
		changeSupport.firePropertyChange("roomnumber", oldValue, roomNumber);
	}



//---------------------------- special getters ---------------------------------//




/**
   * Returns a string representation of the object.
   *
   * @return Description of the Return Value
   */
	public String toString() {
		// Joins all seventeen values in column order with a dot between them, showing a null value
		// as "null".
		return joinValues(".");
	}

	public String joinValues(String sep) {
		// Each value goes through String.valueOf, so nulls print as "null", and sep is placed
		// between values as it is, sixteen times for seventeen values; with sep "|" and only
		// itemNumber "A1" set, the result starts "A1|null|null".
		return String.valueOf(getItemNumber())+sep+String.valueOf(getRoomNumber())+sep+String.valueOf(getCabNumber())+sep+String.valueOf(getBstackNumber())+sep+String.valueOf(getBinderNumber())+sep+String.valueOf(getFolderNumber())+sep+String.valueOf(getCreationDate())+sep+String.valueOf(getModifData())+sep+String.valueOf(getItemState())+sep+String.valueOf(getItemType())+sep+String.valueOf(getItemName())+sep+String.valueOf(getContentType())+sep+String.valueOf(getReference1())+sep+String.valueOf(getReference2())+sep+String.valueOf(getReference3())+sep+String.valueOf(getAuthorName())+sep+String.valueOf(getAuthorFirstName());
	}

}
