/*
 * Presents one ProgramConfig row through the DbHandle and DbLink interfaces, mapping each
 * interface property onto a column of the row and each lifecycle call onto one row operation. Four
 * constructors set the icon value to 100 and write the schema prefix into ProgramConfig's static
 * field, which later SQL from rows and cursors reads. The constructor that wraps an existing row
 * changes neither. Errors from the row surface as DatabaseException, and setContext installs the
 * connection that cursors without their own connection fall back to.
 */
package app.program;

import store.DbSession;
import store.AppContext;
import store.DatabaseException;

import app.db.DaException;
import app.db.DbConnection;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;
import java.util.Vector;

import dbhandle2.DbHandle;
import dbhandle2.DbLink;

public class ProgramView extends DbHandle implements DbLink {
	private ProgramConfig row;
	
	public ProgramView() {
		row = new ProgramConfig();
		row.setNiconValue((short) 100);
		// The prefix is static, so creating any such view resets it for all later ProgramConfig
		// SQL in the process.
		ProgramConfig.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
	}
	
	public ProgramView(ProgramConfig row) {
		// The row is used as given: no icon default and no schema prefix change.
		this.row = row; 
	}
	
	public ProgramView(ProgramKey key, DbConnection connection)  {
		row = new ProgramConfig(key, connection);
		row.setNiconValue((short) 100);
		ProgramConfig.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
	}

	/**
	 * The schema prefix to be used is just what is passed in,
	 * or the default one when it is null.
	 */
	public ProgramView(DbConnection connection, String schemaPrefix) {
		row = new ProgramConfig(connection);
		row.setNiconValue((short) 100);
		if (schemaPrefix == null) {
			ProgramConfig.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
		} else {
			ProgramConfig.setSchemaPrefix(schemaPrefix);
		}
	}
		
	public ProgramView(ProgramKey key) {
		row = new ProgramConfig(key);
		row.setNiconValue((short) 100);
		ProgramConfig.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
	}
	


	/**
	 * Each accessor maps onto one column of the row: url is configname, user is the directory,
	 * driver name is extension, schema is filename, state is the icon value.
	 */
	public String getUrl() {
		return row.getConfigname();
	}

	public String getUser() {
		return row.getDirectory();
	}
	
	public String getDriverName() {
		return row.getExtension();
	}

	public String getSchema() {
		return row.getFilename();
	}
	
	public short getState() {
		return row.getNiconValue();
	}

	public void setUrl(String url) {
		row.setConfigname(url);
	}

	public void setUser(String user) {
		row.setDirectoryname(user);
	}
		
	public void setSchema(String schema) {
		row.setFilenameValue(schema);
	}

	public void setDriverName(String driverName) {
		row.setDataExtension(driverName);
	}

	public void setState(short state) {
		row.setNiconValue(state);
	}

	/**
	 * Reports whether the row has unsaved changes.
	 */
	public boolean isOpen() {
		return row.isModified();
	}
	
	public static void wrapRows(Vector rows) {
		ProgramView handle;
		// Each element is replaced in place by a view over it; every element must be a
		// ProgramConfig or the cast throws, and the size is read once before the loop.
		int max = rows.size();
		for (int i = 0; i < max; i++) {
			handle = new ProgramView((ProgramConfig)rows.elementAt(i));
			rows.setElementAt(handle, i);
		}
	}

	/**
	 * open, close, disconnect and connect each run one row operation (add, update, retrieve,
	 * delete respectively), wrap a DaException in DatabaseException, and rethrow the two stack and
	 * iterator exceptions unchanged.
	 */
	public void open()  throws DatabaseException {
		try
        {
		    row.add();
        }
        catch (DaException daEx)
        {
            throw new DatabaseException(daEx);
        }
        catch (EmptyStackException nEx)
        {
            throw nEx;
        }
        catch (NoSuchElementException nsEx)
        {
            throw nsEx;
        }
	} 

	public void close()  throws DatabaseException {
		try
        {
            row.update();
        }
        catch (DaException daEx)
        {
            throw new DatabaseException(daEx);
        }
        catch (EmptyStackException nEx)
        {
            throw nEx;
        }
        catch (NoSuchElementException nsEx)
        {
            throw nsEx;
        }
	}
	
	public void disconnect()  throws DatabaseException {
		try
        {
			row.retrieve();
        }
        catch (DaException daEx)
        {
            throw new DatabaseException(daEx);
        }
        catch (EmptyStackException nEx)
        {
            throw nEx;
        }
        catch (NoSuchElementException nsEx)
        {
            throw nsEx;
        }
	} 

	public void connect()  throws DatabaseException {
		try
        {
			row.delete();
        }
        catch (DaException daEx)
        {
            throw new DatabaseException(daEx);
        }
        catch (EmptyStackException nEx)
        {
            throw nEx;
        }
        catch (NoSuchElementException nsEx)
        {
            throw nsEx;
        }
	}

	public DbSession getContext() {
		// A new session object wraps the row's connection on each call.
		return new DbSession(row.getConnection());
	}

	public void setContext(DbSession context) {
		// Sets the static shared connection, which ProgramCursor.getConnection uses whenever a
		// cursor has no connection of its own.
		ProgramConfig.setSharedConnection(context.getConnection());
	}
}
