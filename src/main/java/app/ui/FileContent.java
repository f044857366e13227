package app.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import store.AppContext;

/** The content of a document item: its file, name in the item's directory. */
public class FileContent implements ItemContent
{
	final FileItem item;

	public FileContent(FileItem item)
	{
		this.item = item;
	}

	/** The document's file. */
	public File getFile()
	{
		return new File(item.getPath(), item.getName());
	}

	/** Copies the file at path over the document's file and marks the item changed; nothing when it is that file. */
	public void updateFile(String path) throws IOException
	{
		File target = getFile();
		// Canonical paths resolve relative paths and links. A file copied onto itself is skipped,
		// and the item keeps its date and changed flag.
		if (new File(path).getCanonicalPath().equals(target.getCanonicalPath()))
			return;
		AppContext.copyToFile(new FileInputStream(path), target.getPath());
		item.applyChanges();
	}
}
