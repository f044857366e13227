/*
 * Adapts a HierarchyRow to the Record interface by forwarding each field getter and setter to the
 * wrapped row, and by turning DaException failures from refresh, load, save and delete into
 * DatabaseException. The two connection-based constructors build a new row, set the schema prefix
 * shared by all HierarchyRow instances, then fill defaults through initDefaults. The wrapping
 * constructor keeps an existing row as it is. wrapAll converts a Vector of rows in place, and
 * getValue builds a separate copy with a cloned key.
 */
package app.hierarchy3;

import core.AbstractRecord;
import core.Record;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import java.sql.Time;
import java.util.Vector;

public class RecordBean extends AbstractRecord implements Record
{
	// Data
	
	private HierarchyRow data;

	// Constructors
	
	public RecordBean(StringValue key, DbConnection con, String userName)
	{
		data = new HierarchyRow(key, con);
		// The schema prefix is static on HierarchyRow, so each new bean sets it for all rows; a null
		// prefix falls back to the one of the application context.
		if (userName == null)
			HierarchyRow.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
		else
			HierarchyRow.setSchemaPrefix(userName);
		initDefaults();
	}
	
	/**
	 * Builds a row without a given key; the prefix rule and the defaults are the same as in the
	 * key constructor.
	 */
	public RecordBean(DbConnection conIn, String userName)
	{
		data = new HierarchyRow(conIn);
		if (userName == null)
			HierarchyRow.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
		else
			HierarchyRow.setSchemaPrefix(userName);
		initDefaults();		
	}
	
	/**
	 * Wraps a row as it stands, with no defaults and no change to the schema prefix, so values
	 * already loaded are kept.
	 */
	public RecordBean(HierarchyRow bean)
	{
		data = bean;
	}

	// Getters

	public String getDescription() { return data.getDescription(); }
	
	public Integer getSequence() { return data.getSequence(); }

	public String getCode() { return data.getCode(); }

	public String getOwner() { return data.getOwner(); }

	public String getRegion() { return data.getRegion(); }

	public String getTag() { return data.getTag(); }

	public String getLabel() { return data.getLabel(); }

	public String getUnit() { return data.getUnit(); }

	public String getNote() { return data.getNote(); }

	public String getAlias() { return data.getAlias(); }

	public String getSource() { return data.getSource(); }

	public String getTarget() { return data.getTarget(); }

	public String getCategory() { return data.getCategory(); }

	public String getGroupName() { return data.getGroupName(); }

	public String getHost() { return data.getHost(); }

	public String getPrefix() { return data.getPrefix(); }

	public String getStatus() { return data.getStatus(); }

	public String getComment() { return data.getComment(); }

	public boolean isActive() { return data.getModified(); }

	// Setters
	
	public void setCode(String code) { data.setCode(code); }

	public void setSequence(Integer sequence) { data.setSequence(sequence); }

	public void setOwner(String owner) { data.setOwner(owner); }

	public void setRegion(String region) { data.setRegion(region); }

	public void setTag(String tag) { data.setTag(tag); }

	public void setLabel(String label) { data.setLabel(label); }

	public void setUnit(String unit) { data.setUnit(unit); }

	public void setNote(String note) { data.setNote(note); }

	public void setAlias(String alias) { data.setAlias(alias); }

	public void setSource(String source) { data.setSource(source); }

	public void setTarget(String target) { data.setTarget(target); }

	public void setCategory(String category) { data.setCategory(category); }

	public void setGroupName(String groupName) { data.setGroupName(groupName); }

	public void setHost(String host) { data.setHost(host); }

	public void setPrefix(String prefix) { data.setPrefix(prefix); }

	public void setStatus(String status) { data.setStatus(status); }

	public void setComment(String comment) { data.setComment(comment); }

	public void setDescription(String description) { data.setDescription(description); }
	
	// Operations
	
	public Object getValue()
	{
		// The copy starts with fresh defaults from its constructor, then takes every field from
		// this record.
		RecordBean copy = new RecordBean((StringValue)data.getKey().clone(), data.getConnection(), HierarchyRow.getSchemaPrefix());
		// The cloned key gives the copy its own StringValue, so changing one record's key does not
		// change the other, while both use the same connection.
		copy.setStatus(getStatus());
		copy.setSequence(getSequence());
		copy.setDescription(getDescription());
		copy.setCode(getCode());
		copy.setRegion(getRegion());
		copy.setOwner(getOwner());
		copy.setUnit(getUnit());
		copy.setNote(getNote());
		copy.setAlias(getAlias());
		copy.setSource(getSource());
		copy.setTarget(getTarget());
		copy.setCategory(getCategory());
		copy.setGroupName(getGroupName());
		copy.setHost(getHost());
		copy.setPrefix(getPrefix());
		copy.setCreatedDate(getCreatedDate());
		copy.setModifiedDate(getModifiedDate());
		copy.setStartDate(getStartDate());
		copy.setEndDate(getEndDate());
		copy.setDeadlineTime(getDeadlineTime());
		copy.setEndTime(getEndTime());
		copy.setStartTime(getStartTime());
		copy.setLabel(getLabel());
		copy.setComment(getComment());
		copy.setTag(getTag());
		return copy;
	}
	
	/**
	 * Replaces each element of beans, which must all be HierarchyRow objects, with a RecordBean
	 * wrapping it at the same index. An element of any other type, including one already wrapped,
	 * stops the loop with a ClassCastException, and an empty vector is left unchanged.
	 */
	public static void wrapAll(Vector beans)
	{
		int n = beans.size();
		for (int i=0; i<n; i++)
			beans.setElementAt(new RecordBean((HierarchyRow) beans.elementAt(i)), i);
	}
	
	/**
	 * Each persistence call passes straight to the row and rethrows its DaException wrapped in
	 * DatabaseException, so callers only see the store layer's exception type.
	 */
	public void refresh() throws DatabaseException
	{
		try {
			data.refresh();} catch (DaException dax) {
				throw new DatabaseException(dax);}
	}
	
	public void load() throws DatabaseException
	{
		try {
			data.load();
		} catch (DaException dax) {
			throw new DatabaseException(dax);
		}
	}

	public void save() throws DatabaseException
	{
		try {
			data.save();
		} catch (DaException dax) {
			throw new DatabaseException(dax);
		}
	}

	public void delete() throws DatabaseException
	{
		try {
			data.delete();
		} catch (DaException dax) {
			throw new DatabaseException(dax);
		}
	}

	/**
	 * A new DbSession wrapper is created around the row's connection on every call.
	 */
	public DbSession getConnection()
	{
		return new DbSession(data.getConnection());
	}

	/**
	 * Sets the class-wide default connection of HierarchyRow from the session; the connection of
	 * this bean's own row is not changed here.
	 */
	public void setConnection(DbSession sessionIn)
	{
		HierarchyRow.setDefaultConnection(sessionIn.getConnection());
	}
	
	// Initialize main fields for new record
	
	private final void initDefaults()
	{
		// One instant feeds every date and time default, so a new record's created, modified,
		// start and end dates and its start, end and deadline times all carry the same
		// milliseconds value.
		java.util.Date now = new java.util.Date();

		setCode(null);
		setDescription(null);
		setRegion(null);
		setOwner(null);
		setUnit(null);
		// Sequence starts at 0 and label at the text "0"; the other text fields set here start
		// null.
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
		setCreatedDate(new java.sql.Date(now.getTime()));
		setModifiedDate(new java.sql.Date(now.getTime()));
		setStartDate(new java.sql.Date(now.getTime()));
		setStartTime(new Time(now.getTime()));
		setEndTime(new Time(now.getTime()));
		// End date and deadline time go to the row directly, not through this bean's setters,
		// which would call the same row setters.
		data.setEndDate(new java.sql.Date(now.getTime()));
		data.setDeadlineTime(new Time(now.getTime()));
		setLabel("0");
	}

	// Additional utilities
	
	public void setCreatedDate(java.sql.Date createdDate) 
	{ 
		data.setCreatedDate(createdDate); 
	}

	public void setModifiedDate(java.sql.Date modifiedDate) 
	{ 
		data.setModifiedDate(modifiedDate); 
	}

	public void setStartTime(Time time)
	{
		data.setStartTime(time);
	}

	public java.sql.Date getCreatedDate()
	{
		return data.getCreatedDate();
	}

	public java.sql.Date getModifiedDate()
	{
		return data.getModifiedDate();
	}

	public Time getStartTime()
	{
		return data.getStartTime();
	}
	
	public void setStartDate(java.sql.Date startDate)
	{
		data.setStartDate(startDate);
	}
	
	public java.sql.Date getStartDate()
	{
		return data.getStartDate();
	}
	
	public void setEndTime(Time endTime)
	{
		data.setEndTime(endTime);
	}
	
	public Time getDeadlineTime()
	{
		return data.getDeadlineTime();
	}
	
	public void setEndDate(java.sql.Date endDate)
	{
		data.setEndDate(endDate);
	}
	
	public void setDeadlineTime(Time time)
	{
		data.setDeadlineTime(time);
	}
	
	public java.sql.Date getEndDate()
	{
		return data.getEndDate();
	}
	
	public Time getEndTime()
	{
		return data.getEndTime();
	}
}
