package store;

import app.db.DaException;
import java.sql.SQLException;

/**
 * A data-access failure as the wrappers report it: wraps the framework's DaException (message key,
 * detail, SQLException) for SqlErrorDialog.
 */
public class DatabaseException extends Exception
{
	private final DaException cause;

	public DatabaseException(DaException cause)
	{
		// The message is the DaException's, so getMessage shows the framework text.
		super(cause.getMessage(), cause);
		// Kept so the key, detail and SQLException stay reachable through the getters.
		this.cause = cause;
	}

	/** The message catalog key (e.g. COLUMN_NOT_NULLABLE). */
	public String getErrorId()
	{
		return cause.getKey();
	}

	/** The column named by a not-null or length error, else null. */
	public String getErrorProperty()
	{
		return cause.getDetail();
	}

	public SQLException getSqlException()
	{
		return cause.getSqlException();
	}
}
