package app.lists;

import store.DatabaseException;
import store.DbSession;

/**
 * One LICKEY row (a licence seat): key code PRIMKEY, user key ORIGINKEY, type TYPE, release
 * RELEASE, state VERSION, last name NAME, first name FIRSTNAME and user id GLOBALKEY; a bound
 * session; save (INSERT), refresh (SELECT by key code), update and delete, each able to fail with
 * DatabaseException.
 */
public interface RowList {

	public String getKeyCode();

	public void setKeyCode(String keyCode);

	public String getUserKey();

	public void setUserKey(String userKey);

	public String getType();

	public void setType(String type);

	public String getRelease();

	public void setRelease(String release);

	public String getState();

	public void setState(String state);

	public String getLastName();

	public void setLastName(String lastName);

	public String getFirstName();

	public void setFirstName(String firstName);

	public String getUserId();

	public void setUserId(String userId);

	/**
	 * This is the session the row's statements run on.
	 */
	public DbSession getSession();

	public void setSession(DbSession session);

	/**
	 * save INSERTs all the fields.
	 */
	public void save() throws DatabaseException;

	/**
	 * refresh selects by key code, so setKeyCode must come first. The other fields are then read
	 * from that row.
	 */
	public void refresh() throws DatabaseException;

	public void update() throws DatabaseException;

	public void delete() throws DatabaseException;
}
