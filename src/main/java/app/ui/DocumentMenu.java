package app.ui;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import app.model.AbstractPersRecord;
import app.support.Messages;
import app.transfer.ItemMover;
import store.AppContext;
import store.DatabaseException;

/**
 * Where the document jobs start: the main window's menu entries of the windows nothing else opens
 * (the import of a directory, ImportDialog, and the search of the drives for a program file,
 * SearchProgressWindow), and the opening of a filed document in its program (PlaybackListener).
 */
public class DocumentMenu
{
	/**
	 * Imports a directory chosen by the user into the container the desk board shows; without one,
	 * into a new cabinet named after the directory, filed in the room of the user's account (without
	 * an account it says so). Folders and documents take the target's codes; with a connection, items
	 * already filed are refreshed rather than filed again. The desk then shows them.
	 */
	public static void importDirectory(JFrame owner)
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// A cancelled chooser leaves everything unchanged.
		if (chooser.showOpenDialog(owner) != JFileChooser.APPROVE_OPTION)
			return;
		File dir = chooser.getSelectedFile();
		// Null when there is no board or it shows no container yet.
		FileItem target = AppContext.board != null ? AppContext.board.getContainer() : null;
		try
		{
			if (target == null)
			{
				AbstractPersRecord account = MailActions.readAccount();
				// The room is found by the account's department, trimmed.
				FileItem room = account == null ? null : FileItem.read(MailActions.trim(account.getDepartment()));
				if (room == null)
				{
					Messages.showMessage(owner, true, "PRODUCT", "NOUSERCONF", "", "ERROR");
					return;
				}
				// The new container is filed in the room's first empty place, or at its end,
				// before the import fills it.
				target = new FileItem("q", "1", "1", dir.getPath(), room, -1, dir.getName(), true, -1, false);
				// The room's content must be loaded before freePlace reads it.
				room.loadContent(false);
				ItemMover.moveItem(room, target, ((Cabinet) room.content).freePlace(), true);
			}
			// The last argument is true only while there is a session. Only then are items already
			// filed refreshed.
			new ImportDialog(owner).show(dir.getPath(), target.getType(), target.getGroup(), 0, target,
					AppContext.getSession() != null);
			if (AppContext.mainPanel != null)
				AppContext.mainPanel.showFiled(target);
		}
		catch (DatabaseException e)
		{
			Messages.showException(e, "OPFAIL", dir.getName());
		}
	}

	/**
	 * Opens the document of item in the program its extension names in the user's page (PathParser),
	 * on a work copy that is written back when the program has changed it (mode "2"); slot, which
	 * shows the item (or null), gets the listener as its handler. A memo edited in the box that asks
	 * for the medium of a missing file is stored as the item's description.
	 */
	public static PlaybackListener openDocument(FileItem item, SlotPanel slot)
	{
		SearchCriteria request = new SearchCriteria();
		request.setKind(SearchCriteria.KIND_THREE);
		request.setDetail(new File(item.getPath(), item.getName()).getPath());
		request.setUpdated("2");
		request.setStatus(item.getDescription());
		PlaybackListener listener = new PlaybackListener(item, slot, false, request);
		// The slot gets the listener before the launch, so commands coming back reach it.
		if (slot != null)
			slot.setHandler(listener);
		listener.resolveAndLaunch();
		// The description is stored only when the listener reports a change. A failed commit is
		// shown, and the listener is still returned.
		if (listener.modified)
		{
			item.setDescription(request.getStatus());
			if (!item.commit())
				Messages.showMessage(null, true, "PRODUCT", "OPFAIL", "", "ERROR");
		}
		return listener;
	}

	/** Asks for a file name (or a path relative to a drive) and searches the drives for it. */
	public static void findProgramFile(JFrame owner)
	{
		String name = JOptionPane.showInputDialog(owner, Messages.messages.getMessage("PRGSEARCHASK"),
				Messages.messages.getMessage("PRGSEARCH"), JOptionPane.QUESTION_MESSAGE);
		// Cancel or a blank name does nothing.
		if (name == null || name.trim().length() == 0)
			return;
		// Null means the drives gave no match.
		String path = new SearchProgressWindow(owner).search(name.trim());
		if (path != null)
			Messages.showMessage(owner, true, "PRODUCT", "FILEFOUND", path, "INFORMATION");
		else
			Messages.showMessage(owner, true, "PRODUCT", "FILENF", name.trim(), "ERROR");
	}
}
