package app.ui;

/**
 * One entry of an ItemList: the group (the row of the main item table it greys) and the action
 * (what the entry was selected for), with a status and flags.
 */
public class ListEntry
{
	/**
	 * This is the index of the main item table row that the entry greys.
	 */
	private int group;

	private int action;

	/**
	 * The status is 0 until setStatus is called.
	 */
	private int status;

	/**
	 * Flags are only stored here; nothing in this class reads them.
	 */
	private int flags;

	public ListEntry(int group, int action)
	{
		this.group = group;
		this.action = action;
	}

	public int getGroup()
	{
		return group;
	}

	public int getAction()
	{
		return action;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public void setFlags(int flags)
	{
		this.flags = flags;
	}
}
