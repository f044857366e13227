package store;

import java.util.Vector;

/**
 * Looks names up among the saved pages, so that a new name is not given twice.
 */
public class Repository
{
	public static Repository instance = new Repository();

	/**
	 * Fills found with the rows saved under name (the PRGNAME rows of that page) and tells whether
	 * the look-up ran; found stays empty when the name is free.
	 */
	public boolean findByName(Vector found, String name)
	{
		// false means the look-up did not run, not that the name is free.
		if (name == null || AppContext.getSession() == null)
		{
			return false;
		}
		// The name is trimmed to match the trimmed stored names; rows are added to found, which is
		// not cleared.
		found.addAll(AppContext.pageStore.getPageRows(name.trim()));
		return true;
	}
}
