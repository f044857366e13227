/*
 * Sets out the contract for a database cursor: six string properties with getters and setters, a
 * changed flag and a key value, string and int column access plus clearing by column name,
 * positioning, a replaceable DbSession, and the row operations fetch next, update, delete and
 * close, the column and row operations throwing DatabaseException.
 */
package app.dbaccess2;

import store.DatabaseException;
import store.DbSession;

/**
 * Column access, row operations and connection handling for a database cursor.
 */

public interface CursorAccess
{
	String getPrimKey();
	String getOriginKey();
	String getType();
	String getRelease();
	String getVersion();
	String getName();
	void setPrimKey(String param);
	void setOriginKey(String param);
	void setType(String param);
	void setRelease(String param);
	void setVersion(String param);
	void setName(String param);

	boolean isChanged();

	Object getKeyValue();

	void setStringField(String column, String value) throws DatabaseException;

	void clearField(String column) throws DatabaseException;

	void setIntField(String column, int value) throws DatabaseException;

	int getIntField(String column) throws DatabaseException;

	void setPosition(int value) throws DatabaseException;

	void setConnection(DbSession connect);
	DbSession getConnection();

	void fetchNext() throws DatabaseException;
	void updateRow() throws DatabaseException;
	void deleteRow() throws DatabaseException;
	void closeCursor() throws DatabaseException;
}
