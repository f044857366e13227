/*
 * Wraps an ItemRecord and exposes its columns through getters with other names, for use as a
 * RecordFactory and RecordFields. The constructor that takes a connection creates a fresh record
 * and also sets the static ItemRecord table prefix. The cursor's SELECT, UPDATE and DELETE build
 * their table names from that prefix, so it affects every later use. wrapRows turns a vector of
 * records into a vector of views in place.
 */
package app.item5;

import store.AppContext;

import app.db.DbConnection;

import app.model2.RecordFactory;
import app.model2.RecordFields;

import java.sql.Date;
import java.util.Vector;

public class ItemView extends RecordFactory implements RecordFields
{
 /**
  * The wrapped record; every getter reads straight from it, so later changes to the record show
  * through the view.
  */
 private ItemRecord row;

 /*********** Constructor with connection and table prefix *************/
 public ItemView(DbConnection connection ,String tablePrefix)
 {
    row = new ItemRecord(connection);
    // A null prefix falls back to the schema prefix from AppContext. Either way the prefix is
    // static, so the last view created with a connection decides the table name used by all
    // ItemRecord SQL.
    if (tablePrefix == null)
      ItemRecord.setTablePrefix(AppContext.instance.getSchemaPrefix());
    else
      ItemRecord.setTablePrefix(tablePrefix);
 } 

/*********** Constructor with a ItemRecord *************/
 public ItemView(ItemRecord inputRow)
 {
    // Keeps the given reference without copying, so the view and the caller share one record.
    row = inputRow;
 } 
//==================================================
// getter for Primkey
//==================================================
public String getPrimkey()
{
   // The getter names do not match the columns they return, so go by the call. Here the
   // primary-key getter returns the author first name, and the next one returns the author name.
   return row.getAuthorFirstName();
}
//==================================================
// getter for Etat
//==================================================
public String getEtat()
{
   return row.getAuthorName();
}
//==================================================
// getter for Intitule
//==================================================
public String getIntitule()
{
   return row.getBinderNumber();
}
//==================================================
// getter for Description
//==================================================
public String getDescription()
{
   return row.getBstackNumber();
}
//==================================================
// getter for Resultat
//==================================================
public String getResultat()
{
   return row.getCabNumber();
}
//==================================================
// getter for Version
//==================================================
public String getVersion()
{
   return row.getContentType();
}
//==================================================
// getter for Debut
//==================================================
public Date getDebut()
{
   // Debut and Fin, further down, return the creation date and the modif-data date as
   // java.sql.Date values.
   return row.getCreationDate();
}
//==================================================
// getter for Owner
//==================================================
public String getOwner()
{
   return row.getFolderNumber();
}
//==================================================
// getter for Created
//==================================================
public String getCreated()
{
   return row.getItemName();
}
//==================================================
// getter for Updated
//==================================================
public String getUpdated()
{
   // Updated returns the item number, and Created, just above, returns the item name.
   return row.getItemNumber();
}
//==================================================
// getter for Group
//==================================================
public String getGroup()
{
   return row.getItemState();
}
//==================================================
// getter for Status
//==================================================
public String getStatus()
{
   return row.getItemType();
}
//==================================================
// getter for Fin
//==================================================
public Date getFin()
{
   return row.getModifData();
}
//==================================================
// getter for Label
//==================================================
public String getLabel()
{
   return row.getReference1();
}
//==================================================
// getter for Note
//==================================================
public String getNote()
{
   return row.getReference2();
}
//==================================================
// getter for Code
//==================================================
public String getCode()
{
   return row.getReference3();
}
//==================================================
// getter for Name
//==================================================
public String getName()
{
   return row.getRoomNumber();
}
/************** wrapRows method *****************/
 public static void wrapRows (Vector items) 
 {
    // The size is read once, which holds because setElementAt replaces elements without changing
    // the size; an empty vector is left as it is.
    int nbRows = items.size();
    for (int i = 0; i < nbRows; i++){
       // Every element must be an ItemRecord, or the cast throws. After one pass the vector holds
       // ItemView objects, so a second call on the same vector would fail on its first element.
       ItemView tempItem = new ItemView((ItemRecord)(items.elementAt(i)));
       items.setElementAt(tempItem, i);
   }
 }
}
