package app.ui;

import java.io.File;

/**
 * The content of a document linked to a file outside its item's directory: the file at filePath.
 * refresh takes that file as the document's new version (DirectoryScanner, on a new import of it).
 */
public class LinkedFileContent extends FileContent
{
	String filePath;

	public LinkedFileContent(FileItem item, String filePath)
	{
		super(item);
		this.filePath = filePath;
	}

	public File getFile()
	{
		// A new File is built on each call, so a setFilePath takes effect at once.
		return new File(filePath);
	}

	public void setFilePath(String path)
	{
		filePath = path;
	}

	public void refresh()
	{
		item.applyChanges();
	}

	/** A linked document takes the file at path as its link. */
	public void updateFile(String path)
	{
		// The path is set before refresh, so applyChanges runs with the new link in place.
		setFilePath(path);
		refresh();
	}
}
