/*
 * Exposes a ParamRecord through DataObject and DataObjectSpec, passing each database call to it
 * and turning DaException into DatabaseException. Its property names map to the record in its own
 * way: primkey reads and writes param, urlnm maps to pgName, and acckey maps to the record's
 * primkey. Both constructors set ParamRecord's static schema prefix, using AppContext's prefix
 * when the schema argument is null, so creating an adapter changes the prefix for every record.
 */
package app.param;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;

import db.model.DataObject;
import db.model.DataObjectSpec;

public class ParamRecordAdapter extends DataObject implements DataObjectSpec{

	private ParamRecord record;

	public ParamRecordAdapter( 
		PrimaryKey key, 
		DbConnection con,
		String schema
	){
		record = new ParamRecord( key, con );

		if( schema == null ) {
			ParamRecord.setSchemaPrefix( AppContext.instance.getSchemaPrefix() );
		}
		else {
			ParamRecord.setSchemaPrefix( schema );
		}
	}

	public ParamRecordAdapter( 
		DbConnection con,
		String schema
	){
		record = new ParamRecord( con );

		if( schema == null ) {
			ParamRecord.setSchemaPrefix( AppContext.instance.getSchemaPrefix() );
		}
		else {
			ParamRecord.setSchemaPrefix( schema );
		}
	}



	/**
	 * Returns the param value.
	 * @return String
	 */
	public String getPrimkey() {
		return record.getParam();
	}

	public String getUrlnm() {
		return record.getPgName();
	}

	/**
	 * Returns the primary key.
	 * @return String
	 */
	public String getAcckey() {
		return record.getPrimkey();
	}



	/**
	 * Returns whether the record has changed.
	 * @return boolean
	 */
	public boolean isChanged() {
		return record.isModified();
	}

	/**
	 * Sets the param value.
	 */
	public void setPrimkey(String sysFlag) {
		record.setParam(sysFlag);
	}

	public void setUrlnm( String v ){
        record.setPgName( v );
	}
	
	/**
	 * Sets the primary key.
	 */
	public void setAcckey(String acckey) {
		record.setPrimkey(acckey);
	}


	public Object getData(){

		// Builds a separate adapter with a cloned key, the same own connection and the current
		// prefix. The values are copied through the setters, so both of the copy's changedFlags
		// are set.
		ParamRecordAdapter clone = new ParamRecordAdapter((PrimaryKey)record.getDataId().clone(), record.getOwnConnection(), ParamRecord.getSchemaPrefix());
		clone.setUrlnm( record.getPgName() );
		clone.setPrimkey( record.getParam() );
		return clone;
	}

    public void add()
        throws DatabaseException
    {
		// EmptyStackException and NoSuchElementException are rethrown unchanged; only DaException
		// is wrapped.
		try {
	        record.add();
       	}
       	catch (EmptyStackException e)
       	{
			throw e;
		}
       	catch (NoSuchElementException e)
       	{
			throw e;
		}
       	catch (DaException e) {
       		throw new DatabaseException( e );
       	}
       
    }

	public void update()
		throws DatabaseException
	{
		try {
			record.update();
		}
       	catch (EmptyStackException e)
       	{
			throw e;
		}
       	catch (NoSuchElementException e)
       	{
			throw e;
		}
       	catch (DaException e) {
       		throw new DatabaseException( e );
       	}
	}

	public void retrieve()
		throws DatabaseException
	{
		try {
			record.retrieve();
		}
       	catch (EmptyStackException e)
       	{
			throw e;
		}
       	catch (NoSuchElementException e)
       	{
			throw e;
		}
       	catch (DaException e) {
       		throw new DatabaseException( e );
       	}
	}

	public void delete()
	throws DatabaseException
	{
		try {
	        record.delete();
       	}
       	catch (EmptyStackException e)
       	{
			throw e;
		}
       	catch (NoSuchElementException e)
       	{
			throw e;
		}
       	catch (DaException e) {
       		throw new DatabaseException( e );
       	}
	}

	public void setConnection( DbSession con ) {
		// Sets the static class default, so it applies to every ParamRecord without its own
		// connection, not only to this adapter's record.
		record.setDefaultConnection( con.getConnection() );
	}

	public DbSession getConnection() {
		// Wraps whichever connection the record resolves, in a new DbSession on each call.
		return new DbSession( record.getConnection() );
	}
}
