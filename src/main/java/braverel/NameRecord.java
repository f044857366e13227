/*
 * Adapts a RenroNor delegate to the Item interface by forwarding each property getter and setter
 * to one delegate field. Every constructor builds the delegate and then sets the static RenroNor
 * table prefix, normally from the application context's schema prefix. The persistence methods
 * forward to delegate calls and convert the DaException those calls throw into DatabaseException.
 */
package braverel;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import app.item6.AbstractItem;
import app.item6.Item;

/**
 * Item facade over RenroNor; the item-facing names do not match the delegate's fields, e.g. getName
 * returns the element key.
 */
public class NameRecord extends AbstractItem implements Item {

	private RenroNor delegate = null;

	public NameRecord() {
		
		delegate = new RenroNor();
		// The table prefix is static on RenroNor, so each new record resets it for every RenroNor
		// instance.
		RenroNor.setTablePrefix(AppContext.instance.getSchemaPrefix());
	}
	
	



	/**
	 * Both the name object and the connection go to the delegate, while the prefix is still taken
	 * from the context.
	 */
	public NameRecord(PersonName paramPersonName, DbConnection paramDbConnection) {
		
		delegate = new RenroNor(paramPersonName, paramDbConnection);
		RenroNor.setTablePrefix(AppContext.instance.getSchemaPrefix());
	}

public NameRecord(DbConnection paramDbConnection, String paramString) {
	
	delegate = new RenroNor(paramDbConnection);

	// A null prefix falls back to the context's schema prefix; any other value, including an empty
	// one, is used as given.
	if (paramString == null) {
		RenroNor.setTablePrefix(AppContext.instance.getSchemaPrefix());
	} else {
		RenroNor.setTablePrefix(paramString);
	}

}




public NameRecord(PersonName paramPersonName) {
	
	delegate = new RenroNor(paramPersonName);
	RenroNor.setTablePrefix(AppContext.instance.getSchemaPrefix());
}



public String getName() {
	
	return delegate.getElemkey();
	
}



public String getType() {
	
	return delegate.getFirstname();

}






public String getDirName() {
	
	return delegate.getName();

}



public String getPostit() {
	
	return delegate.getTitle();

}

public String getObjet() {
	
	return delegate.getType();

}


/**
 * Reads the delegate's modified flag; this class keeps no change state of its own.
 */
public boolean isModified() {
	
	return delegate.getModified();

}




public void setName(String paramString) {
	
	delegate.setElemkey(paramString);
}


public void setType(String paramString) {
	
	delegate.setFirstname(paramString);
}


public void setDirName(String paramString) {
	
	delegate.setName(paramString);
}

public void setPostit(String paramString) {
	
	delegate.setTitle(paramString);

}

public void setObjet(String paramString) {
	
	delegate.setType(paramString);

}


public void update() throws DatabaseException {
	
	try {
		
		delegate.add();
	} catch (DaException daexception) {
		
		throw new DatabaseException(daexception);
	}
	
}

public void open() throws DatabaseException {
	
	try {
	
		delegate.update();

	} catch (DaException daexception) {
		throw new DatabaseException(daexception);
		
	}
}
public void delete() throws DatabaseException {
	try {
		delegate.retrieve();
	} catch (DaException daexception) {
		throw new DatabaseException(daexception);
	}
}
public void close() throws DatabaseException {
	try {
		delegate.delete();
		return;
	}
	catch (DaException daexception)
	{
		throw new DatabaseException(daexception);
	}
}






/**
 * Wraps the delegate's connection in a new DbSession on every call, so two calls never return the
 * same session object.
 */
public DbSession getConnection() {
	
	return new DbSession (delegate.getConnection());
}


public void setSession(DbSession paramDbSession) {
	
	
	// Sets the static default connection for all RenroNor instances, not only this record's
	// delegate.
	RenroNor.setDefaultConnection(paramDbSession.getConnection());


}

}
