/*
 * Adapts one AccessRecord to the Database interface. Database name, user name and password map
 * onto the access key, primary key and URL name columns. Connect, commit, disconnect and rollback
 * map onto retrieve, add, update and delete, with DaException wrapped in DatabaseException. Each
 * constructor sets AccessRecord's class-wide table prefix, so the prefix set last applies to every
 * record.
 */
package app.access5;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.database.Database;
import app.database.DatabaseFactory;

import app.db.DaException;
import app.db.DbConnection;

public class AccessRecordAdapter extends DatabaseFactory implements Database {

	private AccessRecord record;
	private String tablePrefix;


	public AccessRecordAdapter( PrimaryKey pkey, DbConnection conn )	{

		record = new AccessRecord(pkey, conn);
		tablePrefix = AppContext.instance.getSchemaPrefix();
		// setTablePrefix adds a dot to a non-empty prefix that lacks one, so "SCH" becomes "SCH.".
		AccessRecord.setTablePrefix( tablePrefix );

	}


	public AccessRecordAdapter( DbConnection conn, String prefix )	{

		record = new AccessRecord(conn);
		// A null prefix falls back to the AppContext schema prefix.
		if ( prefix == null )	{
	      tablePrefix = AppContext.instance.getSchemaPrefix();
		} else	{
	      tablePrefix = prefix;
      }
		AccessRecord.setTablePrefix( tablePrefix );

	}


	public boolean					isConnected( )	{

		// True while the record or its primary key has unsaved changes.
		return record.isModified();

	}


	public String		getDatabaseName( )	{

		return record.getAccessKey();

	}


	public String		getUserName( )	{

		return record.getPrimKey();

	}


	public String		getPassword( )	{

		return record.getUrlName();

	}


	public void		setDatabaseName( String databaseName )	{

		record.setAccessKey(databaseName);

	}


	public void		setUserName( String userName )	{

		record.setPrimKey(userName);

	}


	public void		setPassword( String password )	{

		record.setUrlName(password);

	}


	public Object	getHandle( )	{

		// The copy gets a cloned key and the same local connection. Its constructor resets the
		// static table prefix from AppContext, so this adapter's prefix is set again afterwards.
		AccessRecordAdapter recordAdapter = new AccessRecordAdapter( (PrimaryKey)record.getDataId().clone(), record.getOwnConnection() );
		recordAdapter.tablePrefix = tablePrefix;
		AccessRecord.setTablePrefix( tablePrefix );
		// These setters mark the copy's columns as changed and modified, so a later update() on
		// the copy writes them.
		recordAdapter.setDatabaseName( this.getDatabaseName() );
		recordAdapter.setPassword( this.getPassword() );

		return recordAdapter;

	}


	public void		commit( ) throws DatabaseException	{

		// Add occurs upon save
		try	{
			record.add();
		} catch (DaException e)	{
			throw new DatabaseException(e);
		}

	}


	public void		disconnect( ) throws DatabaseException	{

		try	{
			// update() throws NO_CHANGES_MADE when nothing changed, so this surfaces as a
			// DatabaseException.
			record.update();
		} catch (DaException e)	{
			throw new DatabaseException(e);
		}

	}


	public void		connect( ) throws DatabaseException	{

		try	{
			record.retrieve();
		} catch (DaException e)	{
			throw new DatabaseException(e);
		}

	}


	public void		rollback( ) throws DatabaseException	{

		// Remove upon revert
		try	{
			record.delete();
		} catch (DaException e)	{
			throw new DatabaseException(e);
	}

	}


	public DbSession					getDatabaseBase( )	{

		return new DbSession( record.getConnection() );

	}


	/**
	 * Allows a static default connection to be established.
	 * @param session
	 */
	public void	setConnection( DbSession session )	{

		// Applies to every AccessRecord without its own connection, not only this adapter's
		// record.
		AccessRecord.setDefaultConnection( session.getConnection() );

	}

}
