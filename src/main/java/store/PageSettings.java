package store;

/**
 * Settings of the lists read in batches: how many page names one batch holds (PageSelectDialog
 * loads the names a batch at a time, its Next button asks for the next batch) and how many search
 * results (SelectionDialog).
 */
public class PageSettings
{
	private int pageSize = 20;

	private int maxResults = 20;

	public int getPageSize()
	{
		return pageSize;
	}

	public void setPageSize(int size)
	{
		// Zero or less becomes 1, so a batch always takes a name while any remain.
		pageSize = size > 0 ? size : 1;
	}

	/** How many search results one batch holds. */
	public int getMaxResults()
	{
		return maxResults;
	}
}
