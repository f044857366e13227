package app.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import store.AppContext;
import store.DatabaseException;

import app.support.Messages;
import app.transfer.ItemMover;

/**
 * The board of the desk (AppContext.board): the items of one container as slots (SlotPanel), in
 * the order of their place. Ctrl-click selects (the selected items are greyed in the desk's item
 * table), a double click on a slot's icon (zone three) opens the item, on its label (zone one)
 * goes up to the container's parent, on its lower band (zone two) shows its memo; dragging the
 * selected items drops them into a container slot (on its icon) or moves them to a slot's place.
 * A tile of the desk dropped on the board files its card or item in the board's container.
 */
public class DeskBoard extends JPanel implements ItemAccess
{
	/** 0 no drag, 1 dragging, 2 dropped. */
	public int dragState = 0;

	public SlotPanel dragSource;

	/** The kind of the item dragged. */
	public String dragKind = "";

	/** Set while a double click is carried out; moveItem clears it. */
	public boolean busy = false;

	FileItem container;

	SlotPanel[] slots = new SlotPanel[0];

	/** The selected items: group is the item's place (its row in the item table), action its slot. */
	final ItemList selection = new ItemList();

	/** Where the board tells what it does. */
	final JLabel status;

	public DeskBoard(JLabel status)
	{
		// No layout manager: the slots stay where their own bounds put them.
		super(null);
		this.status = status;
	}

	/** The container shown; null before the first. */
	public FileItem getContainer()
	{
		return container;
	}

	public SlotPanel getSlot(int index)
	{
		return slots[index];
	}

	/** The selected items. */
	public ItemList getSelection()
	{
		return selection;
	}

	/**
	 * Shows the items of container, one slot each (an empty place as an empty slot V); an empty
	 * container shows one slot Z that leads back up.
	 */
	public void show(FileItem container) throws DatabaseException
	{
		// The content must be loaded before it is read as a Cabinet.
		container.loadContent(false);
		// The selection holds places and slots of the previous container, so it is cleared before
		// switching.
		selection.clear();
		this.container = container;
		removeAll();
		Cabinet cabinet = (Cabinet) container.content;
		int n = cabinet.getItemCount();
		// There is always at least one slot, so an empty container still shows Z.
		slots = new SlotPanel[Math.max(n, 1)];
		for (int i = 0; i < n; i++)
		{
			FileItem item = cabinet.getItem(i);
			slots[i] = new SlotPanel(i);
			if (item == AppContext.EMPTY)
				slots[i].setContent(null, i, "V", "", null, 0, 0, false, null);
			else
				slots[i].setContent(null, i, item.getKind(), item.getName(), item.getDescription(),
						item.getCount(), 0, false, null);
			add(slots[i]);
		}
		if (n == 0)
		{
			slots[0] = new SlotPanel(0);
			slots[0].setContent(null, 0, "Z", "", null, 0, 0, false, null);
			add(slots[0]);
		}
		// max(1, ...) keeps a board narrower than a slot from dividing by zero. The row count
		// rounds up: 12 slots in 5 columns give (12+4)/5 = 3 rows.
		int columns = Math.max(1, AppContext.boardBounds.width / AppContext.SLOT_WIDTH);
		setPreferredSize(new Dimension(AppContext.boardBounds.width,
				((slots.length + columns - 1) / columns) * AppContext.SLOT_HEIGHT + 10));
		revalidate();
		repaint();
		AppContext.mainPanel.itemTable.setItems(cabinet.items);
		status.setText(container.getName());
	}

	/** The item of a slot. */
	FileItem itemAt(int index)
	{
		// A slot's value is the cabinet position it shows, and that is what gets looked up here.
		return ((Cabinet) container.content).getItem(slots[index].slotValue);
	}

	public void selectItem(int index, int value)
	{
		slots[index].highlight();
		selection.addItem(value, index);
	}

	public void deselectItem(int index, int value)
	{
		slots[index].unhighlight();
		selection.removeItem(value, index);
	}

	public void clearSelection()
	{
		// Slot numbers past the current slots get no unhighlight, but the whole selection is still
		// cleared.
		for (int i = 0; i < selection.count(); i++)
		{
			int index = selection.getItem(i).getAction();
			if (index < slots.length)
				slots[index].unhighlight();
		}
		selection.clear();
	}

	/**
	 * Carries out a double click in zone of the slot at index: 3 opens the item (a container on
	 * the board, a document in its program with the slot as the launch's handler, or with flip the
	 * folder of its file), 1 goes up to the parent, 2 shows the item's memo. The empty container's
	 * slot Z goes up.
	 */
	public void moveItem(String type, int index, int zone, boolean flip)
	{
		try
		{
			// At the topmost container there is no parent, and going up does nothing.
			if (type.equals("Z") || zone == 1)
			{
				if (container.getParent() != null)
					show(container.getParent());
			}
			else if (type.equals("V"))
			{
				// an empty place holds nothing to open
			}
			else if (zone == 3)
			{
				FileItem item = itemAt(index);
				if (item.isContainer())
					show(item);
				else if (flip)
					AppContext.openPath(item.getPath());
				else
					DocumentMenu.openDocument(item, slots[index]);
			}
			else
			{
				FileItem item = itemAt(index);
				status.setText(item.getName() + ": " + item.getDescription());
			}
		}
		catch (DatabaseException e)
		{
			Messages.showException(e, "OPFAIL", container.getName());
		}
		finally
		{
			// busy is cleared on every path, failure included, so later double clicks are taken.
			busy = false;
			if (AppContext.canvas != null)
				AppContext.canvas.repaint();
		}
	}

	/** A drag begins: data is "type value 0" of the dragged slot. */
	public void showDragLabel(String data)
	{
		// A malformed data string throws here: a missing part or a value that is not a number.
		String[] part = data.split(" ");
		dragKind = part[0];
		int value = Integer.parseInt(part[1]);
		status.setText(((Cabinet) container.content).getItem(value).getName());
	}

	/**
	 * The selected items are dropped on a slot: hint is "type index moveType" of that slot,
	 * moveType 1 on its icon (zone three), 2 elsewhere. Onto a container's icon that takes them (or
	 * anywhere on a special folder) they are filed in its first empty place (else at its end);
	 * otherwise they move to its place.
	 */
	public void showHint(String hint)
	{
		String[] part = hint.split(" ");
		int index = Integer.parseInt(part[1]);
		int moveType = Integer.parseInt(part[2]);
		// 0 means the drop is not taken. Only 3, or 2 on the icon, files the items into target;
		// any other value reorders them.
		int action = AppContext.classifyKind(dragKind, part[0]);
		if (action == 0)
			return;
		Cabinet cabinet = (Cabinet) container.content;
		FileItem target = itemAt(index);
		Vector moved = new Vector();
		// Places are turned into items first, because each removal below shifts the places after
		// it. The target, empty places and repeats are left out.
		for (int i = 0; i < selection.count(); i++)
		{
			FileItem item = cabinet.getItem(selection.getItem(i).getGroup());
			if (item != target && item != AppContext.EMPTY && !moved.contains(item))
				moved.addElement(item);
		}
		try
		{
			if (action == 3 || (action == 2 && moveType == 1))
			{
				target.loadContent(false);
				for (int i = 0; i < moved.size(); i++)
				{
					FileItem item = (FileItem) moved.elementAt(i);
					// The item leaves this cabinet before it is filed. freePlace is read again for
					// each item, so each one takes the next hole.
					cabinet.removeItem(cabinet.indexOf(item));
					ItemMover.moveItem(target, item, ((Cabinet) target.content).freePlace(), true);
				}
			}
			else
			{
				for (int i = 0; i < moved.size(); i++)
				{
					FileItem item = (FileItem) moved.elementAt(i);
					cabinet.removeItem(cabinet.indexOf(item));
					// The target's place is read again after each removal, since a removal before
					// it moves it back one. -1 puts the item at the end.
					int place = cabinet.indexOf(target);
					cabinet.insertItem(place < 0 ? cabinet.getItemCount() : place, item);
				}
			}
			// Removals and inserts can change the place of every item, so all non-empty items are
			// saved.
			for (int i = 0; i < cabinet.getItemCount(); i++)
				if (cabinet.getItem(i) != AppContext.EMPTY)
					cabinet.getItem(i).save();
			// Shown again from the cabinet; this also clears the selection.
			show(container);
		}
		catch (DatabaseException e)
		{
			Messages.showException(e, "OPFAIL", target.getName());
		}
	}

	/** The slot at x, y of the board's container (boardBounds); null where there is none. */
	public Component getComponentAt(int x, int y)
	{
		// Board coordinates are shifted by the board's origin. Only slots count as hits.
		Component c = super.getComponentAt(x - AppContext.boardBounds.x, y - AppContext.boardBounds.y);
		return c instanceof SlotPanel ? c : null;
	}

	/** The kind of the container shown, the label a tile dropped here is compared with. */
	public String getLabel()
	{
		// Before any container is shown, the label is a single space.
		return container == null ? " " : container.getKind();
	}

	public boolean isAllowed(int x, int y)
	{
		// Nothing is ever dropped at a point here.
		return false;
	}

	/** A tile of the desk is dropped here. */
	public void applyAt(int x, int y)
	{
		AppContext.mainPanel.dropOnBoard();
	}
}
