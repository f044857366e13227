package app.ui;

/** The user's mail boxes on the desk: inbox is the content of the incoming mail folder (kind u). */
public class MailFolders
{
	/**
	 * This is null until a folder content is assigned.
	 */
	public ItemContent inbox;
}
