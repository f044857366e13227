package dataset;

import store.DatabaseException;
import store.DbSession;

/**
 * Operations of a TASK row wrapper, one implementation per database type. The names are those of
 * the wrappers: getName/setName is the title (INTITULE), getFirstName and setQueryString1 the
 * state (ETAT), getQueryString1 and setFirstName the key (PRIMKEY), getQueryName and setDisplay
 * the description, getDisplay and setQueryName the result (RESULTAT). close() inserts the row,
 * open() updates it, delete() reads it by its key and update() deletes it.
 */
public interface RecordAccessor {

	public String getName();
	/**
	 * A getter and the setter of the same name do not reach the same column: getFirstName reads
	 * the state, setFirstName writes the key. Check the mapping above before pairing them.
	 */
	public String getFirstName();
	public String getQueryName();
	public String getQueryString1();
	public String getDisplay();
	public java.sql.Date getStartDate();
	public java.sql.Date getEndDate();

	public void setName(String name);
	public void setFirstName(String firstName);
	public void setQueryName(String queryName);
	public void setQueryString1(String queryString1);
	public void setDisplay(String display);
	public void setStartDate(java.sql.Date startDate);
	public void setEndDate(java.sql.Date endDate);

	/** True while the row has changes not yet written. */
	public boolean isOpen();

	public void setConnection(DbSession conn);
	public DbSession getConnection();

	/**
	 * The names do not say the operation either: open writes the UPDATE and update the DELETE, as
	 * listed above.
	 */
	public void open() throws DatabaseException;
	public void close() throws DatabaseException;
	public void update() throws DatabaseException;
	public void delete() throws DatabaseException;
}
