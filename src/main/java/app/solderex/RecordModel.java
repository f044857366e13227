/*
 * Wraps one SolderexRow as a record bean. Every property getter and setter forwards straight to
 * the row, and the four persistence calls hand the work to the row, rethrowing its DaException as
 * DatabaseException. The two connection-based constructors create a fresh row, set the table name
 * that SolderexRow keeps statically, and then fill the row with defaults, so a new record starts
 * with null text, sequence 0 and the current instant in its date and time fields. getValue builds
 * a detached copy through the same constructor, and wrapAll converts a list of rows into records
 * in place.
 */
package app.solderex;

import core.AbstractRecord;
import core.Record;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import java.sql.Time;
import java.util.Vector;

/**
 * Modelo sobre la fila SolderexRow como el Beans
 * Nombre .- RecordModel.java
 */
public class RecordModel
   extends AbstractRecord
   implements Record
{

   /**
    * The wrapped row. Every property and persistence call acts on it, so two records built on the
    * same row share their state.
    */
   private SolderexRow row;

   /**
    * Wraps an existing row as is, without touching the table name or applying defaults, so the
    * values already in the row are kept.
    */
   public RecordModel(SolderexRow row) 
   {
      this.row = row;
   }


   public RecordModel(DbConnection idb, String code) 
   {
		// The row is created with the connection only, without a key.
		row = new SolderexRow(idb);
      // The schema prefix is static on SolderexRow, so each construction changes it for every row; a
      // null code takes the prefix of the current application context.
      if( code == null)
         SolderexRow.setTableName(AppContext.instance.getSchemaPrefix());
      else SolderexRow.setTableName(code);

      // Defaults run after the table name is set and overwrite most fields of the new row; see
      // initDefaults.
      initDefaults();
	}//RecordModel...

/** Crea el registro con el key indicado */ 
   public RecordModel(ElementKey pkey, DbConnection idb, String code) 
   {
		// Same as the constructor above, except that the row is built with the given key; defaults
		// still replace the other fields.
		row = new SolderexRow(pkey, idb);
      if( code == null)
         SolderexRow.setTableName(AppContext.instance.getSchemaPrefix());
      else SolderexRow.setTableName(code);

      initDefaults();
	}//RecordModel...
 




///////////// setters/getters //////////////

//////////////////////// String vars ///////////////////////////

   public String getDescription() 
   {
      return row.getDescription();
   }

   public Integer getSequence()    // valores enteros
   {
      return row.getSequence();
   }
   
   
   public String getCode() 
   {
      return row.getCode();
   }

   public String getOwner() 
   {
      return row.getOwner();
   }

   public String getRegion() 
   {
      return row.getRegion();
   }

   public String getTag() 
   {
      return row.getTag();
   }

   public String getLabel() 
   {
      return row.getLabel();
   }

   public String getUnit() 
   {
      return row.getUnit();
   }

   public String getNote() 
   {
      return row.getNote();
   }

   public String getAlias() 
   {
      return row.getAlias();
   }

   public String getSource() 
   {
      return row.getSource();
   }

   public String getTarget() 
   {
      return row.getTarget();
   }

   public String getCategory() 
   {
      return row.getCategory();
   }

   public String getGroupName() 
   {
      return row.getGroupName();
   }

   public String getHost() 
   {
      return row.getHost();
   }

   public String getPrefix() 
   {
      return row.getPrefix();
   }

   public String getStatus() 
   {
      return row.getStatus();
   }

   public String getComment() 
   {
      return row.getComment();
   }

   public boolean isActive() 
   {
      return row.getModified();
   }



   public void setCode(String code) 
   {
      row.setCode(code);
   }

   public void setSequence(Integer sequence)
   {
      row.setSequence(sequence);
   }

   public void setOwner(String owner) 
   {
      row.setOwner(owner);
   }

   public void setRegion(String region) 
   {
      row.setRegion(region);
   }

   public void setTag(String tag) 
   {
      row.setTag(tag);
   }

   public void setLabel(String label) 
   {
      row.setLabel(label);
   }

   public void setUnit(String unit) 
   {
      row.setUnit(unit);
   }

   public void setNote(String note) 
   {
      row.setNote(note);
   }

   public void setAlias(String alias) 
   {
      row.setAlias(alias);
   }

   public void setSource(String source) 
   {
      row.setSource(source);
   }

   public void setTarget(String target) 
   {
      row.setTarget(target);
   }

   public void setCategory(String category) 
   {
      row.setCategory(category);
   }

   public void setGroupName(String groupName) 
   {
      row.setGroupName(groupName);
   }

   public void setHost(String host) 
   {
      row.setHost(host);
   }

   public void setPrefix(String prefix) 
   {
      row.setPrefix(prefix);
   }

   public void setStatus(String status) 
   {
      row.setStatus(status);
   }

   public void setComment(String comment)
   {
      row.setComment(comment);
   }

   public void setDescription(String description)  // valores no numericos
   {
      row.setDescription(description);
   }


   public Object getValue()
   {
      // The copy keeps a clone of the key, the same connection and every value in the same field.
      RecordModel sprclone = new RecordModel( 
				(ElementKey)row.getKey().clone(), 
				row.getConnection(), 
				SolderexRow.getTableName());
		// The constructor has already filled the copy with defaults, so each field has to be
		// copied here or it keeps its default; a field added to the row needs its own line in this
		// list.
		sprclone.setStatus( this.getStatus() );
		sprclone.setSequence( this.getSequence() );
		sprclone.setDescription( this.getDescription() );
		sprclone.setCode( this.getCode() );
		sprclone.setRegion( this.getRegion() );
		sprclone.setOwner( this.getOwner() );
		sprclone.setUnit( this.getUnit() );
		sprclone.setNote( this.getNote() );
		sprclone.setAlias( this.getAlias() );
		sprclone.setSource( this.getSource() );
		sprclone.setTarget( this.getTarget() );
		sprclone.setCategory( this.getCategory() );
		sprclone.setGroupName( this.getGroupName() );
		sprclone.setHost( this.getHost() );
		sprclone.setPrefix( this.getPrefix() );
		sprclone.setCreatedDate( this.getCreatedDate() );
		sprclone.setModifiedDate( this.getModifiedDate() );
		sprclone.setStartDate( this.getStartDate() );
		sprclone.setDeadlineTime( this.getDeadlineTime() );
		sprclone.setEndDate( this.getEndDate() );
		sprclone.setEndTime( this.getEndTime() );
		sprclone.setStartTime( this.getStartTime() );
		sprclone.setLabel( this.getLabel() );
		sprclone.setComment( this.getComment() );
		sprclone.setTag( this.getTag() );
      return sprclone;
   }


   public static void wrapAll(Vector list) 
   {
      // Replaces each SolderexRow in place with its wrapper; every element must be a SolderexRow, or
      // the cast fails partway and leaves the list half converted.
      int count = list.size();
      // The size is read once before the loop; setElementAt keeps the list length, so the count
      // stays valid for every pass.
      for (int i = 0; i < count; i++) 
         list.setElementAt(new RecordModel((SolderexRow) list.elementAt(i)), i);
   }


   /**
    * Each persistence call forwards to the row and turns its DaException into a DatabaseException,
    * so callers only handle the store layer's exception type.
    */
   public void refresh()
   	throws DatabaseException 
      {
         try 
         {
            row.refresh();
         }catch (DaException e) 
         {
            throw new DatabaseException(e);
         }
      }//refresh...


   public void load()
   	throws DatabaseException 
      {
         try 
         {
            row.load();
         } catch (DaException e) 
         {
            throw new DatabaseException(e);
         }
      }


   public void save()
   	throws DatabaseException 
      {
         try 
         {
            row.save();
         } catch (DaException e) 
         {
            throw new DatabaseException(e);
         }
      }


   public void delete()
      throws DatabaseException 
   { 
      try 
      {
         row.delete();
      } catch (DaException e) 
      {
         throw new DatabaseException(e);
      }
   }


   /**
    * Each call wraps the row's connection in a new DbSession, so two calls return distinct session
    * objects.
    */
   public DbSession getConnection()
   {
      return new DbSession(row.getConnection());
   }

   public void setConnection(DbSession idb)
   {
      // The default connection is static on SolderexRow, so setting it here affects every row, not only
      // this record.
      SolderexRow.setDefaultConnection(idb.getConnection());
   }

   private final void initDefaults(){//:: Inicio de valores por defecto
			
		// All date and time fields take one instant: a millisecond count t gives both
		// java.sql.Date(t) and Time(t) from the same value, so created, modified and start agree
		// until they are changed.
		java.util.Date fecha = new java.util.Date();
			
		// Text fields are cleared and sequence starts at 0; tag and comment are not set here, so
		// they keep whatever the new row holds.
		this.setCode(null);
		this.setDescription(null);
		this.setRegion(null);
		this.setOwner(null);
		this.setUnit(null);
		this.setSequence( new Integer(0) );
		this.setStatus(null);
		this.setNote(null);
		this.setAlias(null);
		this.setSource(null);
		this.setTarget(null);
		this.setCategory(null);
		this.setGroupName(null);
		this.setHost(null);
		this.setPrefix(null);
		
		this.setCreatedDate( new java.sql.Date(fecha.getTime()) );
		this.setModifiedDate( new java.sql.Date(fecha.getTime()) );
		this.setStartDate( new java.sql.Date(fecha.getTime()) );
		this.setStartTime( new Time(fecha.getTime()) );
		this.setEndTime( new Time(fecha.getTime()) );
		
      // End date and deadline time are set on the row directly, which has the same effect as the
      // wrapper setters, since those only forward.
      row.setEndDate( new java.sql.Date(fecha.getTime()) );
		row.setDeadlineTime( new Time(fecha.getTime()) );

		this.setLabel("0");	
	}


	public void setCreatedDate(java.sql.Date sqldate){
		row.setCreatedDate(sqldate);
	}

	public void setModifiedDate(java.sql.Date sqldate){
		row.setModifiedDate(sqldate);
	}
	
	public void setStartTime(Time time){
		row.setStartTime(time);
	}

	public java.sql.Date getCreatedDate(){
		return row.getCreatedDate();
	}

	public java.sql.Date getModifiedDate(){
		return row.getModifiedDate();
	}
	
	public Time getStartTime(){
		return row.getStartTime();
	}

	public void setStartDate(java.sql.Date sqldate){
		row.setStartDate(sqldate);
	}

	public java.sql.Date getStartDate(){
		return row.getStartDate();
	}

	public void setEndTime(Time time){
		row.setEndTime(time);
	}	
	
	public Time getDeadlineTime(){
		return row.getDeadlineTime();
	}
	
	public void setEndDate(java.sql.Date sqldate){
		row.setEndDate(sqldate);
	}

	public void setDeadlineTime(Time time){
		row.setDeadlineTime(time);
	}	

	public java.sql.Date getEndDate(){
		return row.getEndDate();
	}

	public Time getEndTime(){
		return row.getEndTime();
	}
	

}//RecordModel...
