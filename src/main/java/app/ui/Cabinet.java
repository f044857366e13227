package app.ui;

import java.util.Vector;

import store.DatabaseException;

import app.support.Messages;

/**
 * The content of a container item (owner): its filed items by position. A position may hold the
 * empty item (AppContext.EMPTY). rootItem is the room the cabinet belongs to: the owner's topmost
 * ancestor.
 */
public class Cabinet implements ItemContent
{
	public FileItem owner;

	public FileItem rootItem;

	Vector items = new Vector();

	public Cabinet(FileItem owner)
	{
		this.owner = owner;
		rootItem = owner;
		// An owner with no parent is its own root.
		while (rootItem.parent != null)
			rootItem = rootItem.parent;
	}

	public int getItemCount()
	{
		return items.size();
	}

	/** The item at position i; the empty item outside the positions held. */
	public FileItem getItem(int i)
	{
		// Negative or past-the-end positions give the empty item rather than an exception.
		if (i < 0 || i >= items.size())
			return store.AppContext.EMPTY;
		return (FileItem) items.elementAt(i);
	}

	/** The item at position i, its content loaded when load is set (a failure is shown, the item still returned). */
	public FileItem fetchItem(int i, boolean load)
	{
		FileItem item = getItem(i);
		// The empty item is never loaded.
		if (load && item != store.AppContext.EMPTY)
		{
			try
			{
				item.loadContent(false);
			}
			catch (DatabaseException e)
			{
				Messages.showException(e, "OPFAIL", item.getName());
			}
		}
		return item;
	}

	/** Puts item at position i in place of the one there, filling the positions before it with the empty item. */
	public void setItem(FileItem item, int i)
	{
		// With 2 positions held and i = 4, positions 2 and 3 get the empty item and 4 gets item,
		// giving 5 in all.
		while (items.size() <= i)
			items.addElement(store.AppContext.EMPTY);
		items.setElementAt(item, i);
		place(item, i);
	}

	/** Inserts item at position i (0 to the count), moving the later items one place on. */
	public void insertItem(int i, FileItem item)
	{
		// i past the count throws. Renumbering from i on keeps each item's position equal to its
		// index.
		items.insertElementAt(item, i);
		for (int j = i; j < items.size(); j++)
			place((FileItem) items.elementAt(j), j);
	}

	/** Takes the item at position i out, moving the later items one place back; returns it. */
	public FileItem removeItem(int i)
	{
		// The removed item keeps its old parent and position.
		FileItem item = (FileItem) items.elementAt(i);
		items.removeElementAt(i);
		for (int j = i; j < items.size(); j++)
			place((FileItem) items.elementAt(j), j);
		return item;
	}

	/** The first empty place; the count when there is none (the place after the last). */
	public int freePlace()
	{
		int i = items.indexOf(store.AppContext.EMPTY);
		return i < 0 ? items.size() : i;
	}

	/** The position of item; -1 when it is not here. */
	public int indexOf(FileItem item)
	{
		return items.indexOf(item);
	}

	private void place(FileItem item, int i)
	{
		// The same empty item fills many positions, so it must never take a parent or a position.
		if (item == store.AppContext.EMPTY)
			return;
		item.parent = owner;
		item.position = i;
	}

	/** The first item that is not a container named name; null when there is none. */
	public FileItem findDocument(String name)
	{
		return find(name, false);
	}

	/** The first container named name; null when there is none. */
	public FileItem findFolder(String name)
	{
		return find(name, true);
	}

	private FileItem find(String name, boolean container)
	{
		for (int i = 0; i < items.size(); i++)
		{
			FileItem item = (FileItem) items.elementAt(i);
			// Empty places are skipped before getName is called on them.
			if (item != store.AppContext.EMPTY && item.isContainer() == container && item.getName().equals(name))
				return item;
		}
		return null;
	}

	/** A container has no file of its own: there is nothing to update. */
	public void updateFile(String path)
	{
	}
}
