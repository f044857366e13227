/*
 * Wraps an Item so it can be read through the RecordFields getters, each of which returns one Item
 * column unchanged. The connection constructor creates a fresh Item and sets the static table
 * prefix on Item, falling back to the AppContext schema prefix when none is given. That prefix
 * therefore applies to all later Item SQL, including the queries ItemCursor builds. wrapAll
 * converts a Vector of Item rows into wrappers in place.
 */
package app.item4;

import store.AppContext;

import app.db.DbConnection;

import app.model2.RecordFields;
import app.model2.RecordFactory;

import java.sql.Date;
import java.util.Vector;

public class ItemRecord
   extends RecordFactory
   implements RecordFields
{
   private Item row;

   public ItemRecord(DbConnection conn,String tablePrefix)
   {
      row=new Item(conn);
      if(tablePrefix==null)
      {
         Item.setTablePrefix(AppContext.instance.getSchemaPrefix());
      }
      else
      {
         Item.setTablePrefix(tablePrefix);
      }
   }

   public ItemRecord(Item row)
   {
      this.row=row;
   }

   /**
    * Pairings come from the code, not the names: getPrimkey returns the author first name,
    * getDebut the creation date and getFin the modification date.
    */
   public String getPrimkey()
   {
      return row.getAuthorFirstName();
   }

   public String getEtat()
   {
      return row.getAuthorName();
   }

   public String getIntitule()
   {
      return row.getBinderNumber();
   }

   public String getDescription()
   {
      return row.getBstackNumber();
   }

   public String getResultat()
   {
      return row.getCabNumber();
   }

   public String getVersion()
   {
      return row.getContentType();
   }

   public Date getDebut()
   {
      return row.getCreationDate();
   }

   public String getOwner()
   {
      return row.getFolderNumber();
   }

   public String getCreated()
   {
      return row.getItemName();
   }

   public String getUpdated()
   {
      return row.getItemNumber();
   }

   public String getGroup()
   {
      return row.getItemState();
   }

   public String getStatus()
   {
      return row.getItemType();
   }

   public Date getFin()
   {
      return row.getModifData();
   }

   public String getLabel()
   {
      return row.getReference1();
   }

   public String getNote()
   {
      return row.getReference2();
   }

   public String getCode()
   {
      return row.getReference3();
   }

   public String getName()
   {
      return row.getRoomNumber();
   }

   /**
    * Replaces each element with its wrapper at the same index. Every element must be an Item, or
    * the cast throws ClassCastException and leaves the earlier elements already replaced.
    */
   public static void wrapAll(Vector records)
   {
      
      int size=records.size();
      for(int i=0; i<size; i++)
      {
         records.setElementAt((new ItemRecord((Item)records.elementAt(i))),i);
      }
   }

}
