/*
 * Adapts a DataRecord to the Record interface by delegating each field getter and setter to the
 * wrapped record. The constructors that take a connection set DataRecord's schema prefix through a
 * static call, so the prefix is class-wide rather than per record, and then fill in defaults; the
 * constructor that takes an existing DataRecord does neither. Persistence calls turn DaException
 * into DatabaseException, and connections cross the interface as DbSession wrappers around the
 * record's DbConnection. getValue builds a detached copy, and wrapRecords converts a Vector of
 * DataRecords in place.
 */
package app.hierarchy4;

import core.AbstractRecord;
import core.Record;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import java.sql.Time;
import java.util.Vector;

public class RecordWrapper extends AbstractRecord implements Record {
	private DataRecord record;

	
	/**
	 * A null table name (the schema prefix) falls back to the prefix of the current context.
	 */
	public RecordWrapper(ElementKeyString ID,DbConnection connection,String table_name){
		record=new DataRecord(ID,connection);
		if(table_name==null) DataRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
		else DataRecord.setSchemaPrefix(table_name);
		// initDefaults runs last and writes every field it lists, so those fields start from the
		// defaults rather than from whatever the DataRecord constructor left.
		initDefaults();
	}
	public RecordWrapper(DbConnection connection,String table_name){
		record=new DataRecord(connection);
		if(table_name==null) DataRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
		else DataRecord.setSchemaPrefix(table_name);
		initDefaults();
	}
	/**
	 * Wraps an existing record without touching the schema prefix or running initDefaults, so the
	 * record's current values are kept.
	 */
	public RecordWrapper(DataRecord rec){
		record=rec;
	}

	public String getDescription(){
		return record.getDescription();
	}
	public Integer getSequence(){
		return record.getSequence();
	}
	public String getCode(){
		return record.getCode();
	}
	public String getOwner(){
		return record.getOwner();
	}
	public String getRegion(){
		return record.getRegion();
	}
	public String getTag(){
		return record.getTag();
	}
	public String getLabel(){
		return record.getLabel();
	}
	public String getUnit(){
		return record.getUnit();
	}
	public String getNote(){
		return record.getNote();
	}
	public String getAlias(){
		return record.getAlias();
	}
	public String getSource(){
		return record.getSource();
	}
	public String getTarget(){
		return record.getTarget();
	}
	public String getCategory(){
		return record.getCategory();
	}
	public String getGroupName(){
		return record.getGroupName();
	}
	public String getHost(){
		return record.getHost();
	}
	public String getPrefix(){
		return record.getPrefix();
	}
	public String getStatus(){
		return record.getStatus();
	}
	public String getComment(){
		return record.getComment();
	}
	public boolean isActive(){
		return record.getModified();
	}
	public void setCode(String _t){
		record.setCode(_t);
	}
	public void setSequence(Integer _t){
		record.setSequence(_t);
	}
	public void setOwner(String _t){
		record.setOwner(_t);
	}	
	public void setRegion(String _t){
		record.setRegion(_t);
	}	
	public void setTag(String _t){
		record.setTag(_t);
	}
	public void setLabel(String _t){
		record.setLabel(_t);
	}
	public void setUnit(String _t){
		record.setUnit(_t);
	}
	public void setNote(String _t){
		record.setNote(_t);
	}
	public void setAlias(String _t){
		record.setAlias(_t);
	}
	public void setSource(String  s){
		record.setSource(s);
	}
	public void setTarget(String  s){
		record.setTarget(s);
	}
	public void setCategory(String  s){
		record.setCategory(s);
	}
	public void setGroupName(String  s){
		record.setGroupName(s);
	}
	public void setHost(String  s){
	 	record.setHost(s);
	}
	public void setPrefix(String  s){
		record.setPrefix(s);
	}
	public void setStatus(String  s){
		record.setStatus(s);
	}	
	public void setComment(String  s){
		record.setComment(s);
	}
	public void setDescription(String  s){
		record.setDescription(s);
	}
	/**
	 * Passing DataRecord.schemaPrefix() back to the constructor re-applies the current class-wide
	 * prefix; if that prefix is null, the context prefix is used instead.
	 */
	public Object getValue(){
		// The copy gets its own clone of the key, so edits to either key don't affect the other.
		// Each value goes to the setter of the getter's name.
		RecordWrapper clone=new RecordWrapper((ElementKeyString)record.getElementKey().clone(),record.getConnection(),DataRecord.schemaPrefix());
		// The constructor has already run initDefaults on the copy, and each line below overwrites
		// one of those defaults, such as label "0" and sequence 0, with this record's value.
		clone.setStatus(this.getStatus());
		clone.setSequence(this.getSequence());
		clone.setDescription(this.getDescription());
		clone.setCode(this.getCode());
		clone.setRegion(this.getRegion());
		clone.setOwner(this.getOwner());
		clone.setUnit(this.getUnit());
		clone.setNote(this.getNote());
		clone.setAlias(this.getAlias());
		clone.setSource(this.getSource());
		clone.setTarget(this.getTarget());
		clone.setCategory(this.getCategory());
		clone.setGroupName(this.getGroupName());
		clone.setHost(this.getHost());
		clone.setPrefix(this.getPrefix());
		clone.setCreatedDate(this.getCreatedDate());
		clone.setModifiedDate(this.getModifiedDate());
		clone.setStartDate(this.getStartDate());
		clone.setDeadlineTime(this.getDeadlineTime());
		clone.setEndDate(this.getEndDate());
		clone.setEndTime(this.getEndTime());
		clone.setStartTime(this.getStartTime());
		clone.setLabel(this.getLabel());
		clone.setComment(this.getComment());
		clone.setTag(this.getTag());
		return clone;
	}

    /**
     * Replaces each DataRecord in the Vector with a wrapper around the same object. Any element
     * that is not a DataRecord, including one that is already wrapped, throws ClassCastException
     * and leaves the earlier elements converted. The size is read only once, which holds because
     * setElementAt never changes it.
     */
    public static void wrapRecords(Vector records){
    	
 	   for(int i=0,size=records.size();i<size;i++){
    		  records.setElementAt(new RecordWrapper((DataRecord)records.elementAt(i)),i);
    	  }
     } 
	/**
	 * Only DaException is converted to DatabaseException; other exceptions from the record pass
	 * through unchanged. load, save and delete follow the same rule.
	 */
	public void refresh() throws DatabaseException{
		try{
			record.refresh();
		}catch(DaException ex){
			throw new DatabaseException(ex);
		}
	}
	public void load() throws DatabaseException{
		try{
			record.load();
		}catch(DaException ex){
			throw new DatabaseException(ex);
		}
	}
	public void save() throws DatabaseException{
		try{
			record.save();
		}catch(DaException ex){
			throw new DatabaseException(ex);
		}
	}

	public void delete() throws DatabaseException{
		try{
			record.delete();
		}catch(DaException ex){
			throw new DatabaseException(ex);
		}
	}
	/**
	 * Each call returns a new DbSession around the record's connection, so two calls do not give
	 * the same session object.
	 */
	@Override
	public DbSession getConnection() {
		return new DbSession(record.getConnection());
	}
	/**
	 * Keeps only the DbConnection inside the session; a null session throws NullPointerException
	 * here.
	 */
	@Override
	public void setConnection(DbSession conn) {
		record.setConnection(conn.getConnection());
	}
	/**
	 * All dates and times come from one Date taken at the start, so the created, modified, start
	 * and end stamps share one instant. Text fields start as null, sequence as 0 and label as "0".
	 */
	private final void initDefaults(){
		java.util.Date date=new java.util.Date();
	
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
		setCreatedDate(new java.sql.Date(date.getTime()));
		setModifiedDate(new java.sql.Date(date.getTime()));
		setStartDate(new java.sql.Date(date.getTime()));
		setStartTime(new Time(date.getTime()));
		setEndTime(new Time(date.getTime()));
		
		// These two go straight to the record; the wrapper setters of the same names only
		// delegate, so the effect is the same.
		record.setEndDate(new java.sql.Date(date.getTime()));
		record.setDeadlineTime(new Time(date.getTime()));
		setLabel("0");

		
	}
	
	public void setCreatedDate(java.sql.Date value){
		record.setCreatedDate(value);
	}
	public void setModifiedDate(java.sql.Date value){
		record.setModifiedDate(value);
	}
	public void setStartTime(java.sql.Time value){
		record.setStartTime(value);
	}

	
	public java.sql.Date getCreatedDate(){
		return record.getCreatedDate();
	}
	public java.sql.Date getModifiedDate(){
		return record.getModifiedDate();
	}
	public java.sql.Time getStartTime(){
		return record.getStartTime();
	}

	public void setStartDate(java.sql.Date value){
		record.setStartDate(value);
	}
	public java.sql.Date getStartDate(){
		return record.getStartDate();
	}
	public void setEndTime(java.sql.Time value){
		record.setEndTime(value);
	}
	public java.sql.Time getDeadlineTime(){
		return record.getDeadlineTime();
	}
	public void setEndDate(java.sql.Date value){
		record.setEndDate(value);
	}
	public void setDeadlineTime(java.sql.Time value){
		record.setDeadlineTime(value);
	}
	
	public java.sql.Date getEndDate(){
		return record.getEndDate();
	}
	public java.sql.Time getEndTime(){
		return record.getEndTime();
	}
}
