package app.transfer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import store.AppContext;
import store.DatabaseException;

import app.db.DaException;
import app.ui.Cabinet;
import app.ui.FileItem;

/**
 * Moves filed items: into a place of an owner (the office-files panel), and their files into
 * another directory (the account setup's templates).
 */
public class ItemMover
{
	/**
	 * Records that item is filed at position pos of owner: unless the owner's content already holds
	 * it there, it is put there; with store the item's rows are saved.
	 */
	public static void moveItem(FileItem owner, FileItem item, int pos, boolean store) throws DatabaseException
	{
		// The content is loaded before the cast. It must be a Cabinet, or the cast throws
		// ClassCastException.
		owner.loadContent(false);
		Cabinet cabinet = (Cabinet) owner.content;
		// This is an identity test, so an equal but distinct item object still replaces the slot.
		if (cabinet.getItem(pos) != item)
			cabinet.setItem(item, pos);
		if (store)
			item.save();
	}

	/**
	 * Copies (operation 0) or moves (any other) the file name of item from the item's directory to
	 * directory; the copy gets the owner access bits access (4 read, 2 write, 1 execute). The item
	 * is then filed in directory with type and group and, when it has rows, saved; with a target it
	 * is also put at the end of the target's content.
	 */
	public static void move(int operation, int access, String name, String directory, String type, String group,
			FileItem item, FileItem target) throws DatabaseException
	{
		File source = new File(item.getPath(), name);
		File copy = new File(directory, name);
		try
		{
			// Canonical paths make the same file reached through different paths count as one. A
			// move then neither copies a file onto itself nor deletes it.
			if (!source.getCanonicalPath().equals(copy.getCanonicalPath()))
			{
				AppContext.copyToFile(new FileInputStream(source), copy.getPath());
				// The source is deleted only after the copy returned. An IOException skips the
				// delete.
				if (operation != 0)
					source.delete();
			}
		}
		catch (IOException e)
		{
			throw new DatabaseException(new DaException("FILE_OPEN_FAILED", " " + source.getPath()));
		}
		// The second argument true sets the bits for the owner only. They are applied even when no
		// copy was made.
		copy.setReadable((access & 4) != 0, true);
		copy.setWritable((access & 2) != 0, true);
		copy.setExecutable((access & 1) != 0, true);
		item.setPath(directory);
		item.setType(type);
		item.setGroup(group);
		if (target != null)
		{
			target.loadContent(false);
			Cabinet cabinet = (Cabinet) target.content;
			// Inserting at the item count appends the item at the end.
			cabinet.insertItem(cabinet.getItemCount(), item);
		}
		// A keyless item is filed but not saved.
		if (item.getKey() != null)
			item.save();
	}
}
