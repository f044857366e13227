/*
 * Maps a ProductType to a concrete database handle and to a driver registration routine. create()
 * builds one handle from the session's connection and a name, while registerDrivers() adds the
 * matching type's entries to a caller-supplied list. The abstract methods repeat the DbLink
 * contract of connection settings, state and open/close lifecycle for subclasses to implement.
 */
package dbhandle2;

import app.config.CursorWrapper;
import app.config2.ProgramRecord;
import app.config5.SettingsWrapper;
import app.config6.PrgNameCursor;
import app.cursor.RecordWrapper;
import app.program.ProgramView;
import app.support.ProductType;
import app.support.Messages;

import store.DatabaseException;
import store.DbSession;

import java.util.Vector;

/**
 * Base for per-database handles; create() picks the subclass for a ProductType and
 * registerDrivers() fills a driver list for the same type.
 */
public abstract class DbHandle implements DbLink {

	/**
	 * Checks the seven known product types in turn and constructs the matching class with the
	 * session's connection and the given name. ORACLE uses tc.ProgramRecord, a different class
	 * from the ProgramRecord used for POSTGRESQL.
	 */
	public static DbHandle create( final ProductType type_value, final DbSession context_value, final String name_value ) {
		if ( type_value.sameAs( ProductType.HSQL )) {
			return new CursorWrapper( context_value.getConnection(), name_value );
		}
		else if ( type_value.sameAs( ProductType.POSTGRESQL )) {
			return new ProgramRecord( context_value.getConnection(), name_value );
		}
		else if ( type_value.sameAs( ProductType.INSTANTDB )) {
			return new RecordWrapper( context_value.getConnection(), name_value );
		}
		else if ( type_value.sameAs( ProductType.MYSQL )) {
			return new PrgNameCursor( context_value.getConnection(), name_value );
		}
		else if ( type_value.sameAs( ProductType.SQL_SERVER )) {
			return new ProgramView( context_value.getConnection(), name_value );
		}
		else if ( type_value.sameAs( ProductType.ORACLE )) {
			return new tc.ProgramRecord( context_value.getConnection(), name_value );
		}
		else if ( type_value.sameAs( ProductType.DB2 )) {
			return new SettingsWrapper( context_value.getConnection(), name_value );
		}
		// An unrecognised type shows an error message and returns null, so callers have to check
		// the result before using it.
		Messages.showMessage( null, true, "PRODUCT", "INVDBASE", "", "ERROR" );
		return null;
	}

	/**
	 * Each type is tested by an independent if rather than an else-if chain, so the list is passed
	 * to every routine whose type matches. An unknown type leaves the list unchanged and shows no
	 * message.
	 */
	public static void registerDrivers( final Vector list_value, final ProductType type_value ) {
		if ( type_value.sameAs( ProductType.HSQL )) {
			CursorWrapper.wrapAll( list_value );
		}
		if ( type_value.sameAs( ProductType.POSTGRESQL )) {
			ProgramRecord.wrapAll( list_value );
		}
		if ( type_value.sameAs( ProductType.INSTANTDB )) {
			RecordWrapper.wrapAll( list_value );
		}
		if ( type_value.sameAs( ProductType.MYSQL )) {
			PrgNameCursor.wrapAll( list_value );
		}
		if ( type_value.sameAs( ProductType.SQL_SERVER )) {
			// SQL_SERVER registers through wrapRows, while every other branch here calls wrapAll.
			ProgramView.wrapRows( list_value );
		}
		if ( type_value.sameAs( ProductType.ORACLE )) {
			tc.ProgramRecord.wrapAll( list_value );
		}
		if ( type_value.sameAs( ProductType.DB2 )) {
			SettingsWrapper.wrapAll( list_value );
		}
	}

	public abstract void connect() throws DatabaseException;
	public abstract void disconnect() throws DatabaseException;
	public abstract void open() throws DatabaseException;
	public abstract void close() throws DatabaseException;

	public abstract boolean isOpen();

	public abstract DbSession getContext();
	public abstract void setState( short value );
	public abstract void setDriverName( String value );
	public abstract void setSchema( String value );
	public abstract void setUser( String value );
	public abstract void setUrl( String value );

	public abstract short getState();
	public abstract String getSchema();
	public abstract String getDriverName();
	public abstract String getUser();
	public abstract String getUrl();
	
}
