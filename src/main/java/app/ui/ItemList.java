package app.ui;

import java.util.Vector;

import store.AppContext;

/** An ItemList keeps the entries selected in the table.
<p>Adding an entry greys out its row in the table; removing it restores the row. **/
public class ItemList
	{
	Vector items;

	/** Default public constructor : creates an empty list with an initial capacity of 10 and an increment of 5**/
	public ItemList()
		{
		items = new Vector(10, 5);
		}

	/** adds an item with a set action and group. The displayed object is greyed out in the list**/
	public void addItem(int group, int action)
		{
		ListEntry item = new ListEntry(group, action);
		// Each added entry greys out its group's row; duplicates are allowed and stored twice.
		AppContext.mainPanel.itemTable.getRow(group).grayOut();
		items.add(item);
		}

	/** Removes an item, specified from its action and group. Display in the list returns to normal**/
	public void removeItem(int group, int action)
		{
		int size = items.size();
		// Only the first entry matching both group and action is removed and its row restored.
		for(int i = 0, notFound = 1; i < size && notFound == 1; i++) 
			{
			ListEntry element = (ListEntry)items.elementAt(i);
			if(element.getGroup() == group && element.getAction() == action) 
				{
				notFound=0;
				AppContext.mainPanel.itemTable.getRow(group).restore();
				items.removeElementAt(i);
				}
			}
		}

	/** Returns the number of items **/
	public int count()
		{
		return items.size();
		}

	/** Clears the list**/
	public void clear()
		{
		ListEntry element = null;
		// Walking backwards keeps the remaining indexes valid while elements are removed.
		for(int i = items.size()-1; i >= 0; i--)
			{
			element = (ListEntry)items.elementAt(i);
			AppContext.mainPanel.itemTable.getRow(element.getGroup()).restore();
			items.removeElementAt(i);
			}
		}

	/** Get element at a specific index. Returns null if the index is not below the count **/
	public ListEntry getItem(int index)
		{
		ListEntry element = null;
		// A negative index is not checked and throws from the Vector.
		if(index < items.size())
			element = (ListEntry)items.elementAt(index);
		return element;
		}

	/** removes an entry given by its index **/
	public void removeAt(int index)
		{
		// Out-of-range indexes at or above the count are ignored silently.
		if(index < items.size())
			{
			ListEntry element = (ListEntry)items.elementAt(index);
			AppContext.mainPanel.itemTable.getRow(element.getGroup()).restore();
			items.removeElementAt(index);
			}
		}

	/** Sets the status of all items in the list**/
	public void setStatusForAll(int action)
		{
		ListEntry element;
		for(int i = 0, size = items.size(); i < size; i++)
			{
			element = (ListEntry)items.elementAt(i);
			element.setStatus(action);
			}
		}

	/** Sets flags for all items in the list **/
	public void setFlagsForAll(int flags)
		{
		ListEntry element;
		for(int i = 0, size = items.size(); i < size; i++)
			{
			element = (ListEntry)items.elementAt(i);
			element.setFlags(flags);
			}
		}
	}
