/*
 * Presents a HierarchyRow through the Record interface: plain getters and setters pass straight
 * through, date and time accessors convert between java.sql.Date or Time and the Timestamp values
 * the row stores, and load, save, refresh and delete turn DaException into DatabaseException. The
 * schema prefix set in the constructors is static on HierarchyRow, so constructing a wrapper
 * changes it for every row. Constructors that build a new row set the prefix and then call
 * resetDefaults, and getValue builds its copy through the same path before overwriting the copy's
 * fields.
 */
package app.hierarchy;

import core.AbstractRecord;
import core.Record;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import java.sql.Timestamp;
import java.util.EmptyStackException;
import java.util.NoSuchElementException;
import java.util.Vector;

public class RecordWrapper extends AbstractRecord implements Record {
	/**
	 * All field values live in the wrapped row; the wrapper holds no state of its own, so changes
	 * made through the wrapper or directly on the row are seen by both.
	 */
	private HierarchyRow hierarchyRow;

	/**
	 * Wraps an existing row as it stands: unlike the other constructors it neither sets the schema
	 * prefix nor calls resetDefaults, so values already in the row are kept.
	 */
	public
	RecordWrapper(HierarchyRow hierarchyRow) {
		this.hierarchyRow = hierarchyRow;
	}

	/**
	 * A null owner means the program's schema prefix (AppContext). Otherwise the given owner string is
	 * used as the prefix. resetDefaults runs last, so every field starts at its default whichever
	 * branch was taken.
	 */
	public
	RecordWrapper(DbConnection connection, String owner) {
		hierarchyRow = new HierarchyRow(connection);

		//
		// Use the program's schema prefix if none was supplied
		//

		if (owner == null) {
			// Both branches write a static setting, so the most recently constructed wrapper
			// decides the prefix for all HierarchyRow instances, including those created earlier.
			HierarchyRow.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
		}
		else {
			HierarchyRow.setSchemaPrefix(owner);
		}

		resetDefaults();
	}

	/**
	 * Same steps as the connection-and-owner constructor, except that the new row is built around
	 * the given element key; getValue uses this to give its copy a cloned key.
	 */
	public
	RecordWrapper(ElementKey elementKey, DbConnection connection, String owner) {
		hierarchyRow = new HierarchyRow(elementKey, connection);

		//
		// Use the program's schema prefix if none was supplied
		//

		if (owner == null) {
			HierarchyRow.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
		}
		else {
			HierarchyRow.setSchemaPrefix(owner);
		}

		resetDefaults();
	}

	public String
	getDescription() {
		return hierarchyRow.getDescription();
	}

	public Integer
	getSequence() {
		return hierarchyRow.getSequence();
	}

	public String
	getCode() {
		return hierarchyRow.getCode();
	}

	public String
	getOwner() {
		return hierarchyRow.getOwner();
	}

	public String
	getRegion() {
		return hierarchyRow.getRegion();
	}

	public String
	getTag() {
		return hierarchyRow.getTag();
	}

	public String
	getLabel() {
		return hierarchyRow.getLabel();
	}

	public String
	getUnit() {
		return hierarchyRow.getUnit();
	}

	public String
	getNote() {
		return hierarchyRow.getNote();
	}

	public String
	getAlias() {
		return hierarchyRow.getAlias();
	}

	public String
	getSource() {
		return hierarchyRow.getSource();
	}

	public String
	getTarget() {
		return hierarchyRow.getTarget();
	}

	public String
	getCategory() {
		return hierarchyRow.getCategory();
	}

	public String
	getGroupName() {
		return hierarchyRow.getGroupName();
	}

	public String
	getHost() {
		return hierarchyRow.getHost();
	}

	public String
	getPrefix() {
		return hierarchyRow.getPrefix();
	}

	public String
	getStatus() {
		return hierarchyRow.getStatus();
	}

	public String
	getComment() {
		return hierarchyRow.getComment();
	}

	public boolean
	isActive() {
		return hierarchyRow.getModified();
	}

	public void
	setCode(String usernameIn) {
		hierarchyRow.setCode(usernameIn);
	}

	public void
	setSequence(Integer firstNameIn) {
		hierarchyRow.setSequence(firstNameIn);
	}

	public void
	setOwner(String pw) {
		hierarchyRow.setOwner(pw);
	}

	public void
	setRegion(String lastNameIn) {
		hierarchyRow.setRegion(lastNameIn);
	}

	public void
	setTag(String departmentIn) {
		hierarchyRow.setTag(departmentIn);
	}

	public void
	setLabel(String titleIn) {
		hierarchyRow.setLabel(titleIn);
	}

	public void
	setUnit(String addressIn) {
		hierarchyRow.setUnit(addressIn);
	}

	public void
	setNote(String cityIn) {
		hierarchyRow.setNote(cityIn);
	}

	public void
	setAlias(String stateIn) {
		hierarchyRow.setAlias(stateIn);
	}

	public void
	setSource(String zipIn) {
		hierarchyRow.setSource(zipIn);
	}

	public void
	setTarget(String countryIn) {
		hierarchyRow.setTarget(countryIn);
	}

	public void
	setCategory(String phoneIn) {
		hierarchyRow.setCategory(phoneIn);
	}

	public void
	setGroupName(String emailIn) {
		hierarchyRow.setGroupName(emailIn);
	}

	public void
	setHost(String emailIn) {
		hierarchyRow.setHost(emailIn);
	}

	public void
	setPrefix(String emailIn) {
		hierarchyRow.setPrefix(emailIn);
	}

	public void
	setStatus(String emailIn) {
		hierarchyRow.setStatus(emailIn);
	}

	public void
	setComment(String emailIn) {
		hierarchyRow.setComment(emailIn);
	}

	public void
	setDescription(String description) {
		hierarchyRow.setDescription(description);
	}

	/**
	 * Builds a separate wrapper with a cloned element key and the same schema prefix, so changing
	 * the copy leaves this row's key untouched. Every field is copied.
	 */
	public Object
	getValue() {
		// The copy's constructor first resets its fields to defaults, and the calls below then
		// overwrite them one by one, so a field left out of this list would keep its default in
		// the copy. Dates travel Timestamp to java.sql.Date or Time and back, keeping their
		// millisecond value.
		RecordWrapper newWrapper = new RecordWrapper(
				(ElementKey) hierarchyRow.getElemKeyColumn().clone(),
				hierarchyRow.getConnection(), HierarchyRow.getSchemaPrefix());

		//
		// Copy field values into the new record
		//

		newWrapper.setStatus(getStatus());
		newWrapper.setSequence(getSequence());
		newWrapper.setDescription(getDescription());
		newWrapper.setCode(getCode());
		newWrapper.setRegion(getRegion());
		newWrapper.setOwner(getOwner());
		newWrapper.setUnit(getUnit());
		newWrapper.setNote(getNote());
		newWrapper.setAlias(getAlias());
		newWrapper.setSource(getSource());
		newWrapper.setTarget(getTarget());
		newWrapper.setCategory(getCategory());
		newWrapper.setGroupName(getGroupName());
		newWrapper.setHost(getHost());
		newWrapper.setPrefix(getPrefix());
		newWrapper.setCreatedDate(getCreatedDate());
		newWrapper.setModifiedDate(getModifiedDate());
		newWrapper.setStartDate(getStartDate());
		newWrapper.setDeadlineTime(getDeadlineTime());
		newWrapper.setEndDate(getEndDate());
		newWrapper.setEndTime(getEndTime());
		newWrapper.setStartTime(getStartTime());
		newWrapper.setLabel(getLabel());
		newWrapper.setComment(getComment());
		newWrapper.setTag(getTag());
		return newWrapper;
	}

	/**
	 * Replaces each vector element in place with a wrapper around it; for example, [rowA, rowB]
	 * becomes [wrapper(rowA), wrapper(rowB)]. Every element must be a HierarchyRow, because a
	 * different element throws ClassCastException and leaves the earlier ones already replaced.
	 * The size is read once, so the vector must not change length during the call.
	 */
	public static void
	wrapAll(Vector rows) {
		int rowSize = rows.size();

		for (int r = 0; r < rowSize; r++) {
			rows.setElementAt(new RecordWrapper((HierarchyRow) rows.elementAt(r)), r);
		}
	}

	public void
	refresh() throws DatabaseException {
		// Only DaException is translated into DatabaseException; EmptyStackException and
		// NoSuchElementException are unchecked and are rethrown unchanged, as any other runtime
		// exception would be. load, save and delete follow the same pattern.
		try {
			hierarchyRow.refresh();
		}
		catch (DaException ex) {
			throw new DatabaseException(ex);
		}
		catch (EmptyStackException e) {
			throw e;
		}
		catch (NoSuchElementException e) {
			throw e;
		}
	}

	public void
	load() throws DatabaseException {
		try {
			hierarchyRow.load();
		}
		catch (DaException ex) {
			throw new DatabaseException(ex);
		}
		catch (EmptyStackException e) {
			throw e;
		}
		catch (NoSuchElementException e) {
			throw e;
		}
	}

	public void
	save() throws DatabaseException {
		try {
			hierarchyRow.save();
		}
		catch (DaException ex) {
			throw new DatabaseException(ex);
		}
		catch (EmptyStackException e) {
			throw e;
		}
		catch (NoSuchElementException e) {
			throw e;
		}
	}

	public void
	delete() throws DatabaseException {
		try {
			hierarchyRow.delete();
		}
		catch (DaException ex) {
			throw new DatabaseException(ex);
		}
		catch (EmptyStackException e) {
			throw e;
		}
		catch (NoSuchElementException e) {
			throw e;
		}
	}

	/**
	 * Each call wraps the row's connection in a new DbSession instead of returning a shared one.
	 */
	public DbSession
	getConnection() {
		return new DbSession(hierarchyRow.getConnection());
	}

	public void
	setConnection(DbSession connection) {
		// This calls a static method on HierarchyRow, so the change is not tied to this wrapper's
		// row.
		HierarchyRow.setDefaultConnection(connection.getConnection());
	}

	/**
	 * Kept final because the constructors call it, and an override would otherwise run before a
	 * subclass finished constructing. The current time is read once, so all seven date and time
	 * fields get the same millisecond value; sequence becomes 0, label the string "0", and the
	 * other strings listed here become null.
	 */
	public final void
	resetDefaults() {
		java.util.Date now = new java.util.Date();
		setCode(null);
		setDescription(null);
		setRegion(null);
		setOwner(null);
		setUnit(null);
		setSequence(new Integer(0));
		setStatus(null);
		setNote(null);
		setAlias(null);
		setSource(null);
		setTarget(null);
		setCategory(null);
		setGroupName(null);
		setHost(null);
		setPrefix(null);
		setEndDate(new java.sql.Date(now.getTime()));
		setDeadlineTime(new java.sql.Time(now.getTime()));
		setCreatedDate(new java.sql.Date(now.getTime()));
		setModifiedDate(new java.sql.Date(now.getTime()));
		setStartDate(new java.sql.Date(now.getTime()));
		setStartTime(new java.sql.Time(now.getTime()));
		setEndTime(new java.sql.Time(now.getTime()));
		setLabel("0");
	}

	public void
	setCreatedDate(java.sql.Date createdDateIn) {
		// The argument must not be null, since its time is read directly; the millisecond value
		// passes through unchanged, so a Date of 1000 ms becomes a Timestamp of 1000 ms. Every
		// date and time setter here follows this rule.
		Timestamp date = new Timestamp(createdDateIn.getTime());
		hierarchyRow.setCreatedDate(date);
	}

	public void
	setModifiedDate(java.sql.Date modifiedDateIn) {
		Timestamp date = new Timestamp(modifiedDateIn.getTime());
		hierarchyRow.setModifiedDate(date);
	}

	public void
	setStartTime(java.sql.Time startTimeIn) {
		Timestamp time = new Timestamp(startTimeIn.getTime());
		hierarchyRow.setStartTime(time);
	}

	public java.sql.Date
	getCreatedDate() {
		// The row's stored timestamp must be non-null, or getTime throws NullPointerException; the
		// same holds for every date and time getter below.
		java.util.Date date = hierarchyRow.getCreatedDate();
		return new java.sql.Date(date.getTime());
	}

	public java.sql.Date
	getModifiedDate() {
		java.util.Date date = hierarchyRow.getModifiedDate();
		return new java.sql.Date(date.getTime());
	}

	public java.sql.Time
	getStartTime() {
		java.util.Date time = hierarchyRow.getStartTime();
		// java.sql.Time built from milliseconds keeps the full value, date part included; it is
		// not cut down to a time of day here.
		return new java.sql.Time(time.getTime());
	}

	public void
	setStartDate(java.sql.Date endDateIn) {
		Timestamp date = new Timestamp(endDateIn.getTime());
		hierarchyRow.setStartDate(date);
	}

	public java.sql.Date
	getStartDate() {
		java.util.Date endDate = hierarchyRow.getStartDate();
		return new java.sql.Date(endDate.getTime());
	}

	public void
	setEndTime(java.sql.Time endTimeIn) {
		Timestamp time = new Timestamp(endTimeIn.getTime());
		hierarchyRow.setEndTime(time);
	}

	public java.sql.Time
	getDeadlineTime() {
		java.util.Date time = hierarchyRow.getDeadlineTime();
		return new java.sql.Time(time.getTime());
	}

	public java.sql.Date
	getEndDate() {
		java.util.Date endDate = hierarchyRow.getEndDate();
		return new java.sql.Date(endDate.getTime());
	}

	public java.sql.Time
	getEndTime() {
		java.util.Date time = hierarchyRow.getEndTime();
		return new java.sql.Time(time.getTime());
	}

	public void
	setEndDate(java.sql.Date endDateIn) {
		Timestamp date = new Timestamp(endDateIn.getTime());
		hierarchyRow.setEndDate(date);
	}

	public void
	setDeadlineTime(java.sql.Time deadlineTimeIn) {
		// resetDefaults passes a java.sql.Time of the current instant, so the stored Timestamp
		// holds the full date and time, not only a clock time.
		Timestamp time = new Timestamp(deadlineTimeIn.getTime());
		hierarchyRow.setDeadlineTime(time);
	}
}
