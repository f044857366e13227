/*
 * Declares the operations of a store that keeps DbSession items addressable by position, with a
 * parent DbSession, text fields such as title, author, path and url, on/off flags, numeric
 * settings and a current index. Implementations supply all behavior; the only checked failure
 * declared is DatabaseException, thrown by open and canRemove.
 */
package store;

import java.sql.Date;

public interface ItemStore
{

	public abstract void setEnabled(boolean flag);

	public abstract boolean isEnabled();

	public abstract void setAuthor(String author);

	boolean isReady();

	public abstract String getAuthor();

	void setSubtitle(String subtitle);

	String getSubtitle();

	void setPath(String path);

	String getPath();

	void setUrl(String url);

	public abstract String getUrl();

	void setSummary(String summary);

	String getSummary();

	void setParent(DbSession parent);

	public abstract DbSession getParent();

	void reset();

	void open() throws DatabaseException;

	int getSize();

	void setLimit(int n);

	void setPriority(int n);

	boolean isDirty();

	void assignName(DbSession item, String name);

	void assignTag(DbSession item, String tag);

	void insertItem(DbSession item, int index);

	DbSession getItem(int n);

	void clearItems();

	void addItem(DbSession item);

	/**
	 * Takes an int hash code rather than a DbSession, so callers pass the code itself to get a
	 * position.
	 */
	int lookupIndex(int hashCode);

	void moveItem(int i, int j);

	int getIndex();

	void setIndex(int n);

	DbSession getFirst();

	void putProperty(String key, String value);

	DbSession getLast();

	void setTitle(String title);

	void setVisible(boolean b);

	int getCapacity();

	String getTitle();

	void setTimeout(int n);

	boolean isVisible();

	/**
	 * Unlike removeItem, this check is declared to throw DatabaseException, so callers must catch
	 * or propagate it.
	 */
	boolean canRemove(DbSession item) throws DatabaseException;

	String formatDate(java.sql.Date date);

	void removeItem(DbSession item);

	void flush();

    void commit();

}
