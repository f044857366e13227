package db;

import app.db.DbConnection;

import app.model2.RecordFactory;
import app.model2.RecordFields;

import store.AppContext;

import java.sql.Date;
import java.util.Vector;

/**
 * Read-only view over an ItemRecord exposing its columns under different getter names; each getter
 * maps one record field, e.g. getPrimkey returns the author first name.
 */
public class ItemView extends RecordFactory implements RecordFields
{
  //* Instance attribute

  private ItemRecord row;           //* ItemRecord
 
  //* Get primkey
  public String getPrimkey() {return row.getAuthorFirstName();}

  //* Get etat
  public String getEtat() {return row.getAuthorName();}

  //* Get intitule
  public String getIntitule() {return row.getBinderNumber();}

  //* Get description
  public String getDescription() {return row.getBstackNumber();}

  //* Get resultat
  public String getResultat() {return row.getCabNumber();}

  //* Get version
  public String getVersion() {return row.getContentType();}

  //* Get debut
  public Date getDebut() {return row.getCreationDate();}

  //* Get owner
  public String getOwner() {return row.getFolderNumber();}

  //* Get created
  public String getCreated() {return row.getItemName();}

  //* Get updated
  public String getUpdated() {return row.getItemNumber();}

  //* Get group
  public String getGroup() {return row.getItemState();}

  //* Get status
  public String getStatus() {return row.getItemType();}

  //* Get fin
  public Date getFin() {return row.getModifData();}

  //* Get label
  public String getLabel() {return row.getReference1();}

  //* Get note
  public String getNote() {return row.getReference2();}

  //* Get code
  public String getCode() {return row.getReference3();}

  //* Get name
  public String getName() {return row.getRoomNumber();}


  //* Constructor
  public ItemView(DbConnection conn, String schema) 
  {
    // The record is bound to the given connection at construction, before any schema prefix is
    // set.
    row = new ItemRecord(conn);

    // A null schema falls back to the prefix of the shared application context; any other value,
    // including an empty string, is used as given.
    if (schema == null) 
      row.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
    else
      row.setSchemaPrefix(schema);
  }

  //* Constructor wrapping an existing ItemRecord
  public ItemView(ItemRecord row) { this.row = row; }

  //* Utility method to replace ItemRecord by ItemView
  public static void wrapRows(Vector v) 
  {
    // Size is read once; the loop replaces elements in place and never changes the vector length,
    // so the bound stays valid.
    int size = v.size();
    for (int i = 0; i < size; i++) {
      // Every element must be an ItemRecord; any other type fails with ClassCastException and
      // leaves earlier elements already wrapped.
      v.setElementAt(new ItemView((ItemRecord)v.elementAt(i)), i);
    }
  }

}
