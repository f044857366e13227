package store;

/**
 * Settings of the page lists: how many page names one batch holds (PageSelectDialog loads the
 * names a batch at a time, its Next button asks for the next batch).
 */
public class PageSettings
{
	private int pageSize = 20;

	public int getPageSize()
	{
		return pageSize;
	}

	public void setPageSize(int size)
	{
		pageSize = size > 0 ? size : 1;
	}
}
