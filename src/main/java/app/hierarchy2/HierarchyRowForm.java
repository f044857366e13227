/*
 * Wraps one ExtendedRecord behind the Record interface, mapping each form accessor to one column
 * of the row, with the date and time accessors converting between java.sql.Date or Time and the
 * row's Timestamp columns. The constructors that build a new row also set ExtendedRecord's static
 * schema, from the given name or the application's schema prefix, and then apply initDefaults.
 * getValue copies the form into a new one built on a cloned key, and wrapRows turns a Vector of
 * rows into forms in place. refresh, load, save and delete go to the row and rethrow DaException
 * as DatabaseException.
 */
package app.hierarchy2;

import core.AbstractRecord;
import core.Record;

import app.db.DaException;
import app.db.DbConnection;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Vector;

/**
 * Adapts an ExtendedRecord to the Record interface. Accessor names do not match the column names;
 * for example, getCode and setCode use CLASKEY.
 */
public class HierarchyRowForm
    extends    AbstractRecord
    implements Record {
  
  private ExtendedRecord row;

  /**
   * Wraps an existing row as it is: unlike the other constructors it neither sets the schema nor
   * applies initDefaults.
   */
  public HierarchyRowForm(ExtendedRecord row) {
    this.row = row;
  }

  public HierarchyRowForm(DbConnection connection, String tableName) {
    row = new ExtendedRecord(connection);
    // The schema is a static of ExtendedRecord, so building a form changes it for every record and
    // for the SQL HierarchyCursor builds; a null name falls back to the application's schema
    // prefix.
    if (tableName == null) ExtendedRecord.setSchema(AppContext.instance.getSchemaPrefix());
    else                   ExtendedRecord.setSchema(tableName);
    // Runs after the schema is set and overwrites the new row's fields with the default values.
    initDefaults();
  }

  public HierarchyRowForm(ElemKey key, DbConnection connection, String tableName) {
    // Same as the constructor above, except that the new row is built around the given key.
    row = new ExtendedRecord(key, connection);
    if (tableName == null) ExtendedRecord.setSchema(AppContext.instance.getSchemaPrefix());
    else                   ExtendedRecord.setSchema(tableName);
    initDefaults();
  }

  /**
   * The form's description is the ARMKEY column.
   */
  public String getDescription() { return row.getArmkey();        }
  /**
   * Each getter maps to the column shown in its body; the setter of the same name writes that
   * column.
   */
  public Integer     getSequence()     { return row.getChilnb();                   }
  public String        getCode()      { return row.getClaskey();     }
  public String getOwner()       { return row.getDoskey();     }
  public String getRegion()      { return row.getElemkey();   }
  public String getTag()        { return row.getEtat(); }
  public String getLabel() { return row.getFoldkey(); }
  public String getUnit()        { return row.getInterkey1();     }
  public String getNote()    { return row.getInterkey2(); }
  public String getAlias()      { return row.getInterkey3(); }
  public String getSource()      { return row.getInterkey4();     }
  public String getTarget()      { return row.getInterkey5();     }
  public String getCategory()    { return row.getInterkey6();   }
  public String getGroupName()       { return row.getInterkey7();      }
  public String getHost()        { return row.getInterkey8();     }
  public String getPrefix()      { return row.getParekey();   }
  public String getStatus()      { return row.getProtacc();   }
  public String getComment() { return row.getSallekey(); }

  /**
   * Returns the row's modified state, not any column value.
   */
  public boolean isActive()      { return row.isModified(); }

  public void setCode        (String p) { row.setClaskey(p);   }
  public void setSequence          (Integer p)     { row.setChilnb(p);   }
  public void setOwner         (String p) { row.setDoskey(p);   }
  public void setRegion        (String p)   { row.setElemkey(p);   }
  public void setTag           (String p) { row.setEtat(p);   }
  public void setLabel    (String p) { row.setFoldkey(p);   }
  public void setUnit          (String p) { row.setInterkey1(p);   }
  public void setNote      (String p) { row.setInterkey2(p);   }
  public void setAlias        (String p) { row.setInterkey3(p);   }
  public void setSource        (String p) { row.setInterkey4(p);   }
  public void setTarget        (String p) { row.setInterkey5(p);   }
  public void setCategory      (String p)   { row.setInterkey6(p);   }
  public void setGroupName         (String p)    { row.setInterkey7(p);      }
  public void setHost          (String p)   { row.setInterkey8(p);   }
  public void setPrefix        (String p) { row.setParekey(p);   }
  public void setStatus        (String p) { row.setProtacc(p);   }
  public void setComment   (String p) { row.setSallekey(p);   }

  public void setDescription  (String p) { row.setArmkey(p);   }

  /**
   * Builds a copy from a cloned key. Each value is read with a getter and written with the setter
   * of the same name, so every column keeps its value in the copy.
   */
  public Object getValue() {
    // Passing the current static schema leaves it unchanged in the new form's constructor unless
    // it is null, when the schema prefix replaces it; that constructor's initDefaults values are
    // then overwritten by the copies below.
    HierarchyRowForm form = 
    new HierarchyRowForm((ElemKey)row.getKey().clone(), row.getConnection(), ExtendedRecord.getSchema());
    form.setStatus     (getStatus());
    form.setSequence         (getSequence());
    form.setDescription  (getDescription());
    form.setCode            (getCode());
    form.setRegion     (getRegion());
    form.setOwner            (getOwner());
    form.setUnit         (getUnit());
    form.setNote         (getNote());
    form.setAlias        (getAlias());
    form.setSource       (getSource());
    form.setTarget       (getTarget());
    form.setCategory     (getCategory());
    form.setGroupName    (getGroupName());
    form.setHost         (getHost());
    form.setPrefix       (getPrefix());
    // The date and time getters call getTime on the stored timestamps, so copying throws
    // NullPointerException if any of these seven columns is null.
    form.setCreatedDate    (getCreatedDate());
    form.setModifiedDate       (getModifiedDate());
    form.setStartDate  (getStartDate());
    form.setDeadlineTime    (getDeadlineTime());
    form.setEndDate         (getEndDate());
    form.setEndTime         (getEndTime());
    form.setStartTime     (getStartTime());
    form.setLabel          (getLabel());
    form.setComment   (getComment());
    form.setTag      (getTag());
    

    return form;
  }

  /**
   * Replaces each element in place; every element must be an ExtendedRecord, or the cast throws
   * ClassCastException partway through with the earlier elements already wrapped.
   */
  public static void wrapRows(Vector v) {
    for (int i = 0, n = v.size(); i < n; i++)
      v.setElementAt(new HierarchyRowForm((ExtendedRecord)v.elementAt(i)), i);
  }

  // *** Delegated connection and communication methods ***********************

  public void      refresh      () throws DatabaseException {
    // Each of the four database calls passes through to the row and rethrows DaException as
    // DatabaseException, so callers of this form see only that type.
    try { row.refresh(); }
    catch (DaException ex) { throw new DatabaseException(ex); }
  }  

  public void      load         () throws DatabaseException {
    try { row.load(); }
    catch (DaException ex) { throw new DatabaseException(ex); }
  }

  public void      save         () throws DatabaseException {
    try { row.save(); }
    catch (DaException ex) { throw new DatabaseException(ex); }
  }

  public void      delete       () throws DatabaseException {
    try { row.delete(); }
    catch (DaException ex) { throw new DatabaseException(ex); }
  }

  /**
   * Each call builds a new DbSession around the record's current connection.
   */
  public DbSession getConnection() { return new DbSession(row.getConnection());    }

  public void      setConnection(DbSession conn) { 
      // Sets a static default connection, so it changes for all records, not only this form.
      ExtendedRecord.setDefaultConnection(conn.getConnection()); 
  }

  /**
   * Being final, it cannot be overridden, so the constructors that call it always run this
   * version.
   */
  public final void initDefaults() {
    // All seven date and time columns take their value from this one instant, so a new form starts
    // with CREATION, MODIF, LASTACC, TLASTACC, DUPCOP, TDUPCOP and TMODIF equal and non-null, as
    // HierarchyCursor.updateFetched demands when they change.
    java.util.Date today = new java.util.Date();
    setCode              (null);        
    setDescription       (null); 
    setRegion            (null);     
    setOwner             (null);      
    setUnit              (null);      
    // CHILNB starts at 0 rather than null.
    setSequence          (new Integer(0));
    setStatus            (null);      
    setNote              (null);    
    setAlias             (null);       
    setSource            (null);       
    setTarget            (null);       
    setCategory          (null);     
    setGroupName         (null);      
    setHost              (null);       
    setPrefix            (null);     
    setEndDate     (new java.sql.Date(today.getTime()));   
    setDeadlineTime       (new Time(today.getTime()));       
    setCreatedDate         (new java.sql.Date(today.getTime()));         
    setModifiedDate        (new java.sql.Date(today.getTime()));        
	setStartDate      (new java.sql.Date(today.getTime()));   
    setStartTime          (new Time(today.getTime()));       
   setEndTime           (new Time(today.getTime()));
	// Sets FOLDKEY to "0" through setLabel.
	setLabel             ("0");      
  }
  
  /**
   * Converts to a Timestamp with the same milliseconds, so any time of day the Date carries is
   * kept in CREATION.
   */
  public void setCreatedDate(java.sql.Date value)	{
	  Timestamp lastAccess = new Timestamp(value.getTime());
	  row.setCreation(lastAccess);
  } 
  public void setModifiedDate(java.sql.Date value)	{

	  Timestamp modif = new Timestamp(value.getTime());
	  row.setModif(modif);
  } 
  /**
   * Stores into TMODIF; a Time built from a full instant keeps its date part too, since the
   * Timestamp takes all of getTime.
   */
  public void setStartTime(Time value)	{
	  Timestamp tlastacc = new Timestamp(value.getTime());
	  row.setTmodif(tlastacc);
  } 
  
  /**
   * Requires CREATION to be non-null; the result wraps the same milliseconds, time of day
   * included.
   */
  public java.sql.Date getCreatedDate()	{
	  java.util.Date lastAccess = row.getCreation();
	  return new java.sql.Date(lastAccess.getTime());
  } 
  public java.sql.Date getModifiedDate()	{

	  java.util.Date modif = row.getModif();
	  return new java. sql.Date(modif.getTime());
  } 
  public Time getStartTime()	{
		java.util.Date tlastacc = row.getTmodif();
		  return new Time(tlastacc.getTime());
	  } 
  /**
   * Reads DUPCOP, which setEndDate writes.
   */
  public java.sql.Date getEndDate()	{
	  java.util.Date dupcop = row.getDupcop();
	  return new java.sql.Date(dupcop.getTime());
  } 
  public Time getEndTime()	{
	  java.util.Date enddt = row.getTdupcop();
	  return new Time(enddt.getTime());
  } 
  public void setEndDate(java.sql.Date value)	{
	  Timestamp dupcop = new Timestamp(value.getTime());
	  row.setDupcop(dupcop);
  } 
  /**
   * Stores into TLASTACC, which getDeadlineTime reads back.
   */
  public void setDeadlineTime(Time value)	{
	  Timestamp enddt = new Timestamp(value.getTime());
	  row.setTlastacc(enddt);
  } 
  /**
   * Stores into LASTACC, which getStartDate reads back.
   */
  public void setStartDate(java.sql.Date value)	{
	  Timestamp dupcop = new Timestamp(value.getTime());
	  row.setLastacc(dupcop);
  } 
  public java.sql.Date getStartDate()	{
	  java.util.Date dupcop = row.getLastacc();
	  return new java.sql.Date(dupcop.getTime());
	 
  } 
  /**
   * Stores into TDUPCOP; getEndTime reads the same column back.
   */
  public void setEndTime(Time value)	{
	  Timestamp endt = new Timestamp(value.getTime());
	  row.setTdupcop(endt);
  } 
  public Time getDeadlineTime()	{
	  java.util.Date enddt = row.getTlastacc();
	  return new Time(enddt.getTime());
  } 
  
  

}
