package app.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import store.AppContext;
import store.DatabaseException;

import app.support.Messages;
import app.transfer.ItemMover;

/**
 * The desk in the main window (AppContext.mainPanel): the office-files panel (tabs Standard, the
 * room's first five cabinets, Standard-extra), a row of the user's own folders (the room, the
 * briefcases, the trash and the mail boxes), the board with the items of one container, the
 * item table with the same items, and a status line. A click on a tile opens its item; a card or
 * a filed item is dragged onto an empty tile to file it there.
 */
public class OfficeDesk extends JDesktopPane implements InternalFrameListener
{
	/** Codes of the standard cards, and the kind of item each one makes. */
	static final String CARD_CODES = "ABCDEFGHLMNOPQRS", CARD_KINDS = "qpofebacnmlkjihg";

	/** Messages naming the kinds of CARD_KINDS (the new items' names). */
	static final String[] CARD_NAMES = { "FILINGCAB1", "BINDERSTACK1", "BINDER1", "DOCUMENT1", "DOCUMENT1",
			"INTERNET", "APPLICATION", "NEWS", "INTERCAL01", "INTERCAL02", "INTERCAL03", "INTERCAL04", "INTERCAL05",
			"INTERCAL06", "INTERCAL07", "INTERCAL08" };

	/** Tile code of the mail inbox listing. */
	static final String INBOX_CODE = "7";

	/** Tiles: 0 no drag, 1 dragging, 2 dropped. */
	public int dragState = 0;

	/**
	 * The tile a drag started from. dropItem, dropOnBoard and takeSource do nothing while it is
	 * null.
	 */
	public TilePanel dragSource;

	/** Code of the tile dragged. */
	public String selectedCode = "";

	public final ItemTable itemTable = new ItemTable();

	final DeskBoard board;

	final JScrollPane canvas;

	final JLabel status = new JLabel(" ");

	/** The office-files panel (its mainPanel is on the desk) and the row of the user's folders. */
	OfficeFilePanel office, folderRow;

	final JPanel folderPanel = new JPanel();

	/** The room first, then the user's other folders, as the row shows them. */
	FileItem[] folders = new FileItem[0];

	/** The mail inbox listing while it is open. */
	OfficeFilePanel inboxList;

	/** The tile a drop was last looked for at. */
	TilePanel dropTarget;

	final JScrollPane tablePane = new JScrollPane(itemTable);

	public OfficeDesk()
	{
		AppContext.emptyText = Messages.messages.getMessage("EMPTY");
		board = new DeskBoard(status);
		canvas = new JScrollPane(board);
		// The desk starts with no cabinets. showCabinets replaces this panel once a room is
		// opened.
		office = new OfficeFilePanel(null, null, null, null, null);
		folderRow = new OfficeFilePanel(folderPanel);
		add(office.mainPanel);
		add(folderPanel);
		add(canvas);
		add(tablePane);
		add(status);
		addComponentListener(new ComponentAdapter()
		{
			public void componentResized(ComponentEvent e)
			{
				layoutDesk();
			}
		});
	}

	/** Makes a desk the program's (AppContext.mainPanel, board, canvas) and shows it in frame. */
	public static OfficeDesk mount(JFrame frame)
	{
		OfficeDesk desk = new OfficeDesk();
		// Other code reaches the desk, board and canvas through AppContext. Each mount replaces
		// what an earlier one set there.
		AppContext.mainPanel = desk;
		AppContext.board = desk.board;
		AppContext.canvas = desk.canvas;
		frame.getContentPane().add(desk, BorderLayout.CENTER);
		frame.validate();
		return desk;
	}

	/** Places the parts in the desk's size. */
	void layoutDesk()
	{
		// Below 700 x 420 the parts keep the sizes they would have at that size and are cut off
		// rather than shrunk further.
		int w = Math.max(getWidth(), 700), h = Math.max(getHeight(), 420);
		office.mainPanel.setBounds(AppContext.panelBounds);
		// right is the table's left edge, 5 pixels past the office-files panel.
		int x = AppContext.panelBounds.x, right = x + AppContext.panelBounds.width + 5;
		int y = AppContext.panelBounds.y + AppContext.panelBounds.height + 5;
		folderPanel.setBounds(x, y, AppContext.panelBounds.width, 76);
		// The table reaches from the panel's top to the bottom of the 76-pixel folder row.
		tablePane.setBounds(right, AppContext.panelBounds.y, w - right - 5, y + 76 - AppContext.panelBounds.y);
		// 81 is the 76-pixel row plus a 5-pixel gap.
		y += 81;
		// The bottom 25 pixels are left for the status line, which sits at h - 22 with a height of
		// 18.
		canvas.setBounds(x, y, w - 2 * x, h - y - 25);
		status.setBounds(x, h - 22, w - 2 * x, 18);
		// The board is 20 pixels narrower than the canvas and never narrower than SLOT_WIDTH. It
		// is redrawn only when that width changes, so a change of height alone leaves boardBounds
		// as it was.
		int width = Math.max(AppContext.SLOT_WIDTH, canvas.getWidth() - 20);
		if (width != AppContext.boardBounds.width)
		{
			AppContext.boardBounds.setSize(width, canvas.getHeight());
			try
			{
				if (board.getContainer() != null)
					board.show(board.getContainer());
			}
			catch (DatabaseException e)
			{
				// A failed redraw is reported, and the layout still goes on.
				Messages.showException(e, "OPFAIL", "");
			}
		}
		validate();
	}

	/**
	 * Opens the user's room and folders: the room's first five cabinets become the tabs, the room
	 * and the folders (briefcases, trash, mail boxes; null ones left out) the row, and the board
	 * shows the room. Received mail is filed in the incoming mail folder (kind u: AppContext.rootItem),
	 * whose content is the mail inbox; the tabs' cabinets are the open cabinets (AppContext.database).
	 */
	public void open(FileItem room, FileItem... userFolders) throws DatabaseException
	{
		java.util.Vector all = new java.util.Vector();
		all.addElement(room);
		// The row has 8 places: the room plus at most 7 folders. Null folders use no place, and
		// folders beyond 7 are ignored.
		for (int i = 0; i < userFolders.length && all.size() < 8; i++)
		{
			if (userFolders[i] == null)
				continue;
			all.addElement(userFolders[i]);
			// The content of the kind u folder becomes the inbox. If several are given, the last
			// one wins.
			if (userFolders[i].getKind().equals("u"))
			{
				userFolders[i].loadContent(false);
				AppContext.mail.inbox = userFolders[i].content;
				AppContext.rootItem = userFolders[i];
			}
		}
		folders = (FileItem[]) all.toArray(new FileItem[all.size()]);
		// Places past the last folder are cleared with "X".
		for (int i = 0; i < 8; i++)
		{
			if (i < folders.length)
				folderRow.updateSlot(folders[i], i, folders[i].getKind());
			else
				folderRow.clearSlot(i, "X");
		}
		showCabinets(room);
		board.show(room);
	}

	/**
	 * Opens the room and folders stored under the keys (the user's USERCONFIG keys: room, then
	 * briefcases, trash and mail boxes); a null key or one without an item is left out.
	 */
	public void open(String roomKey, String... folderKeys) throws DatabaseException
	{
		// Keys are trimmed. A missing room is an error; a missing folder reads as null, which open
		// skips.
		FileItem room = FileItem.read(roomKey.trim());
		if (room == null)
			throw new DatabaseException(new app.db.DaException("METHOD_NO_RESULTS"));
		FileItem[] items = new FileItem[folderKeys.length];
		for (int i = 0; i < folderKeys.length; i++)
			items[i] = folderKeys[i] == null ? null : FileItem.read(folderKeys[i].trim());
		open(room, items);
	}

	/** Rebuilds the tabs from the first five cabinets (kind q) of room, each shown as 8 places; they are the open cabinets. */
	void showCabinets(FileItem room) throws DatabaseException
	{
		room.loadContent(false);
		Cabinet content = (Cabinet) room.content;
		Cabinet[] cabinets = new Cabinet[5];
		// Only kind q items count; n is the number of cabinets found so far, at most 5.
		for (int i = 0, n = 0; i < content.getItemCount() && n < 5; i++)
		{
			FileItem item = content.getItem(i);
			if (!item.getKind().equals("q"))
				continue;
			item.loadContent(false);
			Cabinet cabinet = (Cabinet) item.content;
			// Each cabinet is padded in memory with EMPTY up to 8 places, so every tab shows 8.
			while (cabinet.getItemCount() < 8)
				cabinet.setItem(AppContext.EMPTY, cabinet.getItemCount());
			cabinets[n++] = cabinet;
		}
		// With fewer than 5 cabinets, the trailing nulls end the copy and reach the panel as
		// nulls.
		AppContext.database.cabinets.clear();
		for (int i = 0; i < 5 && cabinets[i] != null; i++)
			AppContext.database.cabinets.addElement(cabinets[i]);
		// The old panel is removed before the new one is added, so the desk holds only one.
		remove(office.mainPanel);
		office = new OfficeFilePanel(cabinets[0], cabinets[1], cabinets[2], cabinets[3], cabinets[4]);
		add(office.mainPanel);
		layoutDesk();
		repaint();
	}

	/** The room the desk shows; null before open. */
	public FileItem getRoom()
	{
		return folders.length == 0 ? null : folders[0];
	}

	/** The folder of the row at slot; null for an empty place. */
	FileItem folderAt(int slot)
	{
		return slot < folders.length ? folders[slot] : null;
	}

	/**
	 * A tile was clicked: a filed item of a cabinet opens (a container on the board, a document in
	 * its program), a folder of the row opens on the board (the incoming mail folder as the inbox listing),
	 * an item of the inbox listing opens. Cards and empty tiles open nothing.
	 */
	public void openItem(String code, int slot)
	{
		FileItem item = null;
		// Code "9" marks a place of the office-files panel. An inbox tile adds the listing's
		// offset: slot 3 at offset 8 is item 11.
		if (code.equals("9"))
			item = office.getItem(slot, true);
		else if (code.equals(INBOX_CODE) && inboxList != null)
			item = ((Cabinet) AppContext.mail.inbox).fetchItem(slot + inboxList.getOffset(), true);
		else if (FileItem.isContainerKind(code))
			item = folderAt(slot);
		if (item == null || item == AppContext.EMPTY)
			return;
		// The incoming mail folder, clicked in the row, opens the listing instead of the board.
		if (item.getKind().equals("u") && code.equals("u"))
		{
			showInbox();
			return;
		}
		if (!item.isContainer())
		{
			DocumentMenu.openDocument(item, null);
			return;
		}
		try
		{
			board.show(item);
		}
		catch (DatabaseException e)
		{
			Messages.showException(e, "OPFAIL", item.getName());
		}
	}

	/** Opens (or brings forward) the listing of the mail inbox, 8 items at a time. */
	void showInbox()
	{
		if (AppContext.mail.inbox == null)
			return;
		if (inboxList == null)
		{
			inboxList = new OfficeFilePanel(this);
			// It sits on the popup layer, so it lies over the panel and board, and getComponentAt
			// finds its tiles first.
			add(inboxList.frame, JLayeredPane.POPUP_LAYER);
		}
		// It is shown again at its current offset, so an open listing keeps its page.
		inboxList.showCabinet("EMAILI", (Cabinet) AppContext.mail.inbox, INBOX_CODE, inboxList.getOffset());
		inboxList.frame.setVisible(true);
		inboxList.frame.toFront();
	}

	/** A drag begins: action is "code slot 0" of the tile dragged. */
	public void beginDrag(String action)
	{
		selectedCode = action.split(" ")[0];
	}

	/**
	 * The dragged tile is dropped on the empty tile found last (action is "code slot 0" of that
	 * tile): in a cabinet it takes that place, in the inbox listing it goes to the inbox.
	 */
	public void dropItem(String action)
	{
		String[] part = action.split(" ");
		TilePanel target = dropTarget;
		// A drop counts only when the target last found by getComponentAt has the action's code
		// and slot; a stale target is ignored.
		if (dragSource == null || target == null || !target.code.equals(part[0])
				|| target.slot != Integer.parseInt(part[1]))
			return;
		if (SwingUtilities.isDescendingFrom(target, office.mainPanel))
			drop(dragSource, office.getCabinet(target.slot).owner, target.slot);
		else if (inboxList != null && SwingUtilities.isDescendingFrom(target, inboxList.frame))
			drop(dragSource, ((Cabinet) AppContext.mail.inbox).owner, -1);
	}

	/** The dragged tile is dropped on the board (DeskBoard.applyAt): it goes to the board's container. */
	void dropOnBoard()
	{
		TilePanel source = dragSource;
		// dragState is reset before the drop, so a failing drop does not leave it at 2.
		boolean dropped = dragState == 2;
		dragState = 0;
		if (dropped && source != null && board.getContainer() != null)
			drop(source, board.getContainer(), -1);
	}

	/**
	 * Files what the source tile holds in owner: a card makes a new item of its kind, a filed item
	 * moves; at place slot of the office-files panel, or for -1 in owner's first empty place (else
	 * at its end). An item owner's
	 * kind cannot take (a cabinet in a binder, ...) is refused with a beep.
	 */
	void drop(TilePanel source, FileItem owner, int slot)
	{
		try
		{
			// A card is a one-letter code in CARD_CODES, and its index picks the kind and the
			// name. For example, "C" is index 2, which gives kind "o" and BINDER1.
			int card = CARD_CODES.indexOf(source.code);
			FileItem item;
			if (card >= 0 && source.code.length() == 1)
			{
				String kind = CARD_KINDS.substring(card, card + 1);
				if (!accepts(owner, kind))
				{
					refuse();
					return;
				}
				// The new item takes its type, group and owner from the container.
				item = new FileItem(kind, owner.getType(), owner.getGroup(), owner.getOwner(), owner, -1,
						Messages.messages.getMessage(CARD_NAMES[card]), true, -1, false);
			}
			else
			{
				item = takeSource(source, owner);
				if (item == null)
					return;
			}
			if (slot >= 0)
				office.placeItem(item, slot, "9");
			else
			{
				owner.loadContent(false);
				ItemMover.moveItem(owner, item, ((Cabinet) owner.content).freePlace(), true);
			}
			// The listing is redrawn because an item may have been taken from the inbox.
			if (inboxList != null)
				showInbox();
			showFiled(owner);
			status.setText(item.getName());
		}
		catch (DatabaseException e)
		{
			Messages.showException(e, "OPFAIL", owner.getName());
		}
	}

	/**
	 * After items were filed in owner: redraws the tabs from the room when owner is the room, or when
	 * owner is one of their cabinets, and the board.
	 */
	void showFiled(FileItem owner) throws DatabaseException
	{
		// The room is compared by identity.
		if (owner == getRoom())
			showCabinets(owner);
		else if (AppContext.database.cabinets.contains(owner.content))
			office.setCabinets(office.cabinet1, office.cabinet2, office.cabinet3, office.cabinet4, office.cabinet5, true);
		if (board.getContainer() != null)
			board.show(board.getContainer());
	}

	/**
	 * The filed item of the dragged tile, taken out of its place (a cabinet's place is emptied);
	 * null when owner cannot take it (refused with a beep) or the tile holds none.
	 */
	FileItem takeSource(TilePanel source, FileItem owner) throws DatabaseException
	{
		FileItem item;
		if (SwingUtilities.isDescendingFrom(source, office.mainPanel))
			item = office.getItem(source.slot, false);
		else if (inboxList != null && SwingUtilities.isDescendingFrom(source, inboxList.frame))
			item = ((Cabinet) AppContext.mail.inbox).getItem(source.slot + inboxList.getOffset());
		else
			return null;
		// An item dropped onto itself, or onto an empty place, is ignored without a beep.
		if (item == null || item == AppContext.EMPTY || item == owner)
			return null;
		// The check comes before removal, so a refused item stays where it was.
		if (!accepts(owner, item.getKind()))
		{
			refuse();
			return null;
		}
		if (SwingUtilities.isDescendingFrom(source, office.mainPanel))
			office.swapItem(AppContext.EMPTY, source.slot, "9");
		else
		{
			Cabinet inbox = (Cabinet) AppContext.mail.inbox;
			// Removing an item shifts the later inbox items down one index.
			inbox.removeItem(inbox.indexOf(item));
		}
		return item;
	}

	/** Whether a container of owner's kind takes an item of kind: the user's folders take all but rooms, others lower kinds only. */
	static boolean accepts(FileItem owner, String kind)
	{
		// Owners of kinds y, x, v, u, z and t take every kind but r.
		if ("yxvuzt".indexOf(owner.getKind()) >= 0)
			return !kind.equals("r");
		return FileItem.levelOf(kind) < FileItem.levelOf(owner.getKind());
	}

	static void refuse()
	{
		Toolkit.getDefaultToolkit().beep();
	}

	/**
	 * The tile at x, y of the desk (the inbox listing over the rest; only the tab shown), else the
	 * board when the point is on it; null elsewhere. The tile found is the one a drop then goes to.
	 */
	public Component getComponentAt(int x, int y)
	{
		Component c = SwingUtilities.getDeepestComponentAt(this, x, y);
		// The search walks up to the nearest tile or the board. Every call also sets dropTarget,
		// so a drop goes to the tile of the last lookup.
		while (c != null && !(c instanceof TilePanel) && c != board)
			c = c.getParent();
		dropTarget = c instanceof TilePanel ? (TilePanel) c : null;
		return c;
	}

	public void internalFrameClosed(InternalFrameEvent e)
	{
		// The next showInbox builds a new listing.
		inboxList = null;
	}

	public void internalFrameOpened(InternalFrameEvent e)
	{
	}

	public void internalFrameClosing(InternalFrameEvent e)
	{
	}

	public void internalFrameIconified(InternalFrameEvent e)
	{
	}

	public void internalFrameDeiconified(InternalFrameEvent e)
	{
	}

	public void internalFrameActivated(InternalFrameEvent e)
	{
	}

	public void internalFrameDeactivated(InternalFrameEvent e)
	{
	}
}
