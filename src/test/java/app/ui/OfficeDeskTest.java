/*
 * Drives OfficeDesk on a visible JFrame over HSQLDB rows by calling tile and slot mouse handlers
 * directly. Each test then checks what was filed by reading it back with FileItem.read and
 * loadContent. Setup builds a room holding a cabinet, which holds a binder, and adds a letter
 * document to the room, then mounts the desk and opens the room. Teardown disposes the frame and
 * resets the static AppContext fields, so no state carries into the next test. Swing work runs on
 * the event dispatch thread through edt, while assertions run on the test thread.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.*;

import app.db.DbConnection;
import app.support.Messages;
import app.support.ProductType;
import app.transfer.ItemMover;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import store.AppContext;

/**
 * The desk on a shown frame over HSQLDB rows: tiles and board slots are pressed, dragged and
 * released through their own mouse handlers; what they file is read back from the database.
 */
class OfficeDeskTest
{
	@TempDir
	File dir;

	DbConnection con;

	JFrame frame;

	OfficeDesk desk;

	FileItem room, cabinet, binder, letter;

	interface Step
	{
		void run() throws Exception;
	}

	/**
	 * Runs step on the event dispatch thread and waits for it to finish. An Exception it throws is
	 * kept in a one-element array, since the lambda cannot assign a local, and is rethrown on the
	 * test thread.
	 */
	static void edt(Step step) throws Exception
	{
		Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				step.run();
			}
			catch (Exception e)
			{
				failure[0] = e;
			}
		});
		if (failure[0] != null)
			throw failure[0];
	}

	@BeforeEach
	void deskOnARoom() throws Exception
	{
		DialogDriver.messages();
		con = FileItemTest.connect(ProductType.HSQL);
		room = new FileItem("r", "1", "2", dir.getPath(), null, -1, "Room", true, -1, true);
		cabinet = new FileItem("q", "1", "2", dir.getPath(), room, -1, "Cabinet", true, -1, false);
		ItemMover.moveItem(room, cabinet, 0, true);
		binder = new FileItem("o", "1", "2", dir.getPath(), cabinet, -1, "Binder", true, -1, false);
		ItemMover.moveItem(cabinet, binder, 0, true);
		// Only the path of letter.txt is used; the test never creates the file.
		letter = room.addDocument(new File(dir, "letter.txt").getPath(), -1, "1", "2", "text", "Letter", -1);
		edt(() -> {
			frame = new JFrame();
			frame.setSize(1000, 720);
			desk = OfficeDesk.mount(frame);
			frame.setVisible(true);
		});
		DialogDriver.shown(frame);
		edt(() -> desk.open(room));
	}

	@AfterEach
	void close() throws Exception
	{
		edt(() -> frame.dispose());
		FileItemTest.disconnect(con);
		AppContext.mainPanel = null;
		AppContext.board = null;
		AppContext.canvas = null;
		AppContext.rootItem = null;
		AppContext.mail.inbox = null;
		AppContext.database.cabinets.clear();
	}

	static MouseEvent at(Component c, int x, int y, int modifiers, int clicks)
	{
		// Every event is MOUSE_CLICKED with time 0; because the handlers are called directly, the
		// same event type serves for press, drag and release.
		return new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, modifiers, x, y, clicks, false);
	}

	/** Presses on tile from, drags it and releases it over point x, y of to. */
	static void dragTile(TilePanel from, Component to, int x, int y)
	{
		from.mouseHandler.mousePressed(at(from, 5, 5, 0, 1));
		from.mouseHandler.mouseDragged(at(from, 20, 20, 0, 1));
		// The drop point on to is converted into from's coordinates, because the release event
		// goes to from's handler.
		Point p = SwingUtilities.convertPoint(to, x, y, from);
		from.mouseHandler.mouseReleased(at(from, p.x, p.y, 0, 1));
	}

	/** Presses on the icon of slot from, drags it and releases it over the icon of slot to. */
	static void dragSlot(SlotPanel from, SlotPanel to)
	{
		// AppContext.hitArea is shared by all slots, and offsetting by 5 places the press inside
		// it.
		int x = AppContext.hitArea.x + 5, y = AppContext.hitArea.y + 5;
		from.mouseHandler.mousePressed(at(from, x, y, 0, 1));
		from.mouseHandler.mouseDragged(at(from, x + 20, y + 20, 0, 1));
		Point p = SwingUtilities.convertPoint(to, x, y, from);
		from.mouseHandler.mouseReleased(at(from, p.x, p.y, 0, 1));
	}

	@Test
	void aCardDroppedOnTheBoardFilesANewStoredItemThere() throws Exception
	{
		edt(() -> dragTile((TilePanel) desk.office.standardPanel.getComponent(0), desk.board, 300, 200));
		Cabinet content = (Cabinet) room.content;
		// The room held the cabinet and the letter, so the card's new item is the third, at index
		// 2, and the same key must be found there after reloading from the database.
		assertEquals(3, content.getItemCount());
		FileItem made = content.getItem(2);
		assertEquals("q", made.getKind());
		assertEquals(Messages.messages.getMessage("FILINGCAB1"), made.getName());
		FileItem read = FileItem.read(room.getKey());
		read.loadContent(false);
		assertEquals(made.getKey(), ((Cabinet) read.content).getItem(2).getKey());
		assertEquals(4, desk.office.tabs.getTabCount());
	}

	@Test
	void aCardTheContainerCannotTakeIsRefused() throws Exception
	{
		edt(() -> desk.board.show(binder));
		edt(() -> dragTile((TilePanel) desk.office.standardPanel.getComponent(0), desk.board, 300, 200));
		assertEquals(0, ((Cabinet) binder.content).getItemCount());
	}

	@Test
	void aFiledItemDraggedOntoAnEmptyPlaceOfItsCabinetMovesThere() throws Exception
	{
		edt(() -> {
			desk.office.tabs.setSelectedIndex(1);
			// With tab 1 selected, the binder tile at index 0 is dropped on the tile at index 3,
			// leaving AppContext.EMPTY in place 0 and storing position 3.
			dragTile((TilePanel) desk.office.cabinetPanel1.getComponent(0), desk.office.cabinetPanel1.getComponent(3),
					30, 30);
		});
		Cabinet content = (Cabinet) cabinet.content;
		assertSame(binder, content.getItem(3));
		assertSame(AppContext.EMPTY, content.getItem(0));
		assertEquals("9", ((TilePanel) desk.office.cabinetPanel1.getComponent(3)).getLabel());
		FileItem read = FileItem.read(cabinet.getKey());
		read.loadContent(false);
		assertEquals(3, ((Cabinet) read.content).findFolder("Binder").getPosition());
	}

	@Test
	void anItemFiledThroughTheBoardShowsInTheTabOfItsCabinet() throws Exception
	{
		edt(() -> desk.board.show(cabinet));
		edt(() -> dragTile((TilePanel) desk.office.standardPanel.getComponent(2), desk.board, 300, 200));
		// The third standard card, dropped while the board shows the cabinet, appears at tile 1 of
		// the cabinet tab next to the binder.
		assertEquals(Messages.messages.getMessage("BINDER1"),
				((TilePanel) desk.office.cabinetPanel1.getComponent(1)).getToolTipText());
	}

	@Test
	void aMemoTypedForAMissingFileIsStoredAsItsDescription() throws Exception
	{
		store.SchemaLoader.load(con.getJdbcConnection(), "hsql", "PRGNAME", "USERCONFIG");
		SlotPanel slot = desk.board.getSlot(1);
		// This uses invokeLater rather than edt because the double click opens a modal dialog, and
		// the test thread must stay free to fill it and press its buttons.
		SwingUtilities.invokeLater(() -> slot.mouseHandler
				.mouseClicked(at(slot, AppContext.hitArea.x + 5, AppContext.hitArea.y + 5, 0, 2)));
		MessageDialog mount = DialogDriver.showing(MessageDialog.class, null);
		edt(() -> mount.textArea.setText("disk 8"));
		DialogDriver.click(mount.acceptButton);
		// Accepting the memo brings up a second dialog, which is closed through its OK button.
		DialogDriver.click(DialogDriver.find(DialogDriver.showing(JDialog.class, mount), JButton.class, "OK"));
		edt(() -> {
			// the click's opening has ended
		});
		assertEquals("disk 8", FileItem.read(letter.getKey()).getDescription());
	}

	@Test
	void aClickOnAFiledItemShowsItOnTheBoard() throws Exception
	{
		edt(() -> {
			TilePanel tile = (TilePanel) desk.office.cabinetPanel1.getComponent(0);
			// A single click on the binder tile makes the binder the board's container and shows
			// its name in the status bar.
			tile.mouseHandler.mouseClicked(at(tile, 5, 5, 0, 1));
		});
		assertSame(binder, desk.board.getContainer());
		assertEquals("Binder", desk.status.getText());
	}

	@Test
	void theInboxListsItsMailsAndAMailDraggedToACabinetLeavesIt() throws Exception
	{
		FileItem inbox = new FileItem("u", "1", "2", dir.getPath(), null, -1, "Inbox", true, -1, true);
		FileItem mail = inbox.addDocument(new File(dir, "m1.txt").getPath(), -1, "1", "2", "mail", "Hi", -1);
		inbox.addDocument(new File(dir, "m2.txt").getPath(), -1, "1", "2", "mail", "Ho", -1);
		edt(() -> {
			// The desk is reopened with the inbox key as third argument, and clicking tile 1 of
			// the folder panel shows the inbox list frame.
			desk.open(room.getKey(), null, inbox.getKey());
			TilePanel tile = (TilePanel) desk.folderPanel.getComponent(1);
			tile.mouseHandler.mouseClicked(at(tile, 5, 5, 0, 1));
		});
		assertTrue(desk.inboxList.frame.isVisible());
		assertEquals("m2.txt", ((TilePanel) desk.inboxList.standardPanel.getComponent(1)).getToolTipText());
		edt(() -> {
			desk.office.tabs.setSelectedIndex(1);
			dragTile((TilePanel) desk.inboxList.standardPanel.getComponent(0),
					desk.office.cabinetPanel1.getComponent(3), 30, 30);
		});
		// Dragging the first mail into place 3 of the cabinet tab leaves one mail in the inbox and
		// stores the mail's key at position 3 of that cabinet.
		assertEquals(1, ((Cabinet) AppContext.mail.inbox).getItemCount());
		FileItem read = FileItem.read(desk.office.getCabinet(8).owner.getKey());
		read.loadContent(false);
		assertEquals(mail.getKey(), ((Cabinet) read.content).getItem(3).getKey());
	}

	@Test
	void theRowListScrollsTheCabinetItShows() throws Exception
	{
		for (int i = 0; i < 9; i++)
			cabinet.addDocument(new File(dir, "d" + i + ".txt").getPath(), -1, "1", "2", "text", "D" + i, -1);
		edt(() -> {
			OfficeFilePanel list = new OfficeFilePanel(desk);
			list.showCabinet("EMAILI", (Cabinet) cabinet.content, "7", 0);
			list.scrollBar.setValue(9);
			assertEquals("d1.txt", ((TilePanel) list.standardPanel.getComponent(0)).getToolTipText());
		});
	}

	@Test
	void theBoardSelectsOpensAndFilesItems() throws Exception
	{
		SlotPanel cabinetSlot = desk.board.getSlot(0), letterSlot = desk.board.getSlot(1);
		// A Ctrl-click on the letter slot grays the letter's row in the item table and leaves the
		// cabinet's row alone.
		edt(() -> letterSlot.mouseHandler.mouseClicked(at(letterSlot, 5, 5, InputEvent.CTRL_DOWN_MASK, 1)));
		assertTrue(desk.itemTable.getRow(1).isGrayed());
		assertFalse(desk.itemTable.getRow(0).isGrayed());

		// Dragging the letter slot onto the cabinet slot moves the letter out of the room into
		// place 1 of the cabinet, and the stored cabinet lists it.
		edt(() -> dragSlot(letterSlot, cabinetSlot));
		assertEquals(1, ((Cabinet) room.content).getItemCount());
		assertSame(letter, ((Cabinet) cabinet.content).getItem(1));
		FileItem read = FileItem.read(cabinet.getKey());
		read.loadContent(false);
		assertEquals(letter.getKey(), ((Cabinet) read.content).findDocument("letter.txt").getKey());

		SlotPanel slot = desk.board.getSlot(0);
		// A double click inside the hit area opens the cabinet on the board, and the board is no
		// longer busy once the click has been handled.
		edt(() -> slot.mouseHandler.mouseClicked(at(slot, AppContext.hitArea.x + 5, AppContext.hitArea.y + 5, 0, 2)));
		assertSame(cabinet, desk.board.getContainer());
		assertFalse(desk.board.busy);
	}
}
