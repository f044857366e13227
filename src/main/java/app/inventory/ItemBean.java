/*
 * Wraps an ItemRecord as a bean whose getters each return one record field under another name; for
 * example, getPrimkey gives the author first name and getDebut the creation date. The connection
 * constructor also sets the table prefix held statically on ItemRecord, which every later query
 * built from it uses. wrapRecords turns a Vector of fetched records into beans in place.
 */
package app.inventory;

import store.AppContext;

import app.db.DbConnection;

import app.model2.RecordFields;
import app.model2.RecordFactory;

import java.util.Vector;

public class ItemBean extends RecordFactory implements RecordFields
{
	private ItemRecord record;

	/**
	 * A null prefix falls back to the application context's schema prefix; either way the prefix
	 * is set for the whole ItemRecord class, not only for this bean's record.
	 */
	public ItemBean(DbConnection connection, String prefix)
	{
		record = new ItemRecord(connection);
		if(prefix== null){
			ItemRecord.setTablePrefix(AppContext.instance.getSchemaPrefix());
		} else {
			ItemRecord.setTablePrefix(prefix);
		}
	}

	public ItemBean(ItemRecord record)
	{
		super();
		this.record = record;
	}

	public String getPrimkey()
	{
		return record.getAuthorFirstName();
	}

	public String getEtat()
	{
		return record.getAuthorName();
	}

	public String getIntitule()
	{
		return record.getBinderNumber();
	}

	public String getDescription()
	{
		return record.getBstackNumber();
	}

	public String getResultat()
	{
		return record.getCabNumber();
	}

	public String getVersion()
	{
		return record.getContentType();
	}

	public java.sql.Date getDebut()
	{
		return record.getCreationDate();
	}

	public String getOwner()
	{
		return record.getFolderNumber();
	}

	public String getCreated()
	{
		return record.getItemName();
	}

	public String getUpdated()
	{
		return record.getItemNumber();
	}

	public String getGroup()
	{
		return record.getItemState();
	}

	public String getStatus()
	{
		return record.getItemType();
	}

	public java.sql.Date getFin()
	{
		return record.getModifData();
	}

	public String getLabel()
	{
		return record.getReference1();
	}

	public String getNote()
	{
		return record.getReference2();
	}

	public String getCode()
	{
		return record.getReference3();
	}

	public String getName()
	{
		return record.getRoomNumber();
	}

	/**
	 * Replaces each element with a bean at the same index, so every element must be an ItemRecord
	 * or the cast fails; an empty Vector is left unchanged.
	 */
	public static void wrapRecords(Vector records)
	{
		int size = records.size();
		for (int i = 0; i < size; i++)
		{
			records.setElementAt(new ItemBean((ItemRecord) records.elementAt(i)), i);
		}
	}

}
