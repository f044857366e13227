package app.ui;

import java.io.IOException;

/**
 * What a filed item holds (FileItem.content, set by loadContent): a container's Cabinet of filed
 * items, or a document's file.
 */
public interface ItemContent
{
	/** Takes the file at path as the item's new contents. */
	public void updateFile(String path) throws IOException;
}
