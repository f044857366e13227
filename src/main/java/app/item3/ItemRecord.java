package app.item3;

import store.AppContext;

import java.util.Vector;

/**
 * Facade class.
 * This record class is provided as view of the class Item using differents names.
 */
public class ItemRecord extends app.model2.RecordFactory implements app.model2.RecordFields {

	/**
	 * Wrapped row; every accessor below reads it, so the record reflects later changes to the same
	 * Item.
	 */
	private Item item;
//constructors
	/**
	 * Creates a record on a new Item for the given connection and sets the item schema,
	 * falling back to the application default when none is given.
	 */
	public ItemRecord (app.db.DbConnection con, String schema) {
		super ();
		item = new Item (con);
		// The schema prefix is static on Item, so this changes the prefix for every Item and
		// cursor, not only this record.
		if (schema == null) Item.setSchemaPrefix (AppContext.instance.getSchemaPrefix ());
		else Item.setSchemaPrefix (schema);
	}

	/**
	 * Wraps an existing Item without copying it or changing the schema prefix.
	 */
	public ItemRecord (Item item) {
		super ();
		this.item = item;
	}
//access columns
	/** Gets the author first name value. */
	public String getPrimkey () {
		return item.getAuthorFirstName ();
	}

	/** Gets the author name value. */
	public String getEtat () {
		return item.getAuthorName ();
	}

	/** Gets the binder value. */
	public String getIntitule () {
		return item.getBinderNumber ();
	}

	/** Gets the bstack value. */
	public String getDescription () {
		return item.getBstackNumber ();
	}

	/** Gets the cab value. */
	public String getResultat () {
		return item.getCabNumber ();
	}

	/** Gets the content value. */
	public String getVersion () {
		return item.getContentType ();
	}

	/** Gets the creation value. */
	public java.sql.Date getDebut () {
		// A null creation date yields a null date.
		java.util.Date value = item.getCreationDate ();
		if (value == null) return null;
		// The java.sql.Date keeps the same millisecond value as the Item date.
		return new java.sql.Date (value.getTime ());
	}

	/** Gets the folder value. */
	public String getOwner () {
		return item.getFolderNumber ();
	}

	/** Gets the name value. */
	public String getCreated () {
		return item.getItemName ();
	}

	/** Gets the number value. */
	public String getUpdated () {
		return item.getItemNumber ();
	}

	/** Gets the state value. */
	public String getGroup () {
		return item.getItemState ();
	}

	/** Gets the type value. */
	public String getStatus () {
		return item.getItemType ();
	}

	/** Gets the modification value. */
	public java.sql.Date getFin () {
		// As in getDebut, a null modification date yields a null date here.
		java.util.Date value = item.getModifDate ();
		if (value == null) return null;
		return new java.sql.Date (value.getTime ());
	}

	/** Gets the reference1 value. */
	public String getLabel () {
		return item.getReference1 ();
	}

	/** Gets the reference2 value. */
	public String getNote () {
		return item.getReference2 ();
	}

	/** Gets the reference3 value. */
	public String getCode () {
		return item.getReference3 ();
	}

	/** Gets the room value. */
	public String getName () {
		return item.getRoomNumber ();
	}
//wrap collections
	/** Replaces each Item of the collection with an ItemRecord wrapping it. */
	public static void wrapAll (Vector ItemList) {
		// The size is read once; the loop replaces elements in place and never changes the size.
		int i, n;

		n = ItemList.size ();
		// Every element must be an Item; an element already wrapped as an ItemRecord fails the
		// cast with ClassCastException.
		for (i = 0; i < n; ++ i)
			ItemList.setElementAt (new ItemRecord ((Item) ItemList.elementAt (i)), i);
	}
}
