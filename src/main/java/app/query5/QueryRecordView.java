/*
 * Adapter that presents one QueryRecord through the ElementData getter and setter names and turns
 * each DaException from the record into a store DatabaseException. Rows read into a Vector as
 * QueryRecord objects can be wrapped in place with wrapRows. Two of the constructors also set the
 * schema prefix, a static setting of QueryRecord that applies to all records, not just this one.
 */
package app.query5;

import store.AppContext;
import store.DbSession;
import store.DatabaseException;

import app.db.DaException;
import app.db.DbConnection;

import entity.AbstractElement;
import entity.ElementData;

import java.util.Vector;

public class QueryRecordView extends AbstractElement implements ElementData {
	
	private QueryRecord q;

	/**
	 * Getters read straight from the wrapped record; for example getCod returns its display value
	 * and getRef1 its first name.
	 */
	public String getCod() {
		return q.getDisplay();
	}
	public String getRef1() {
		return q.getFirstName();
	}
	public String getNbcont() {
		return q.getName();
	}
	public String getPostit() {
		return q.getQueryName();
	}
	public String getDirname() {
		return q.getQueryString1();
	}
	public String getName() {
		return q.getQueryString2();
	}
	public String getType() {
		return q.getQueryString3();
	}
	public String getTypelem() {
		return q.getQueryString4();
	}
	public void setCod(String cod) {
		q.setDisplay(cod);
	}
	public void setRef1(String tag) {
		q.setDataTag(tag);
	}
	public void setNbcont(String label) {
		q.setDataLabel(label);
	}
	public void setPostit(String note) {
		q.setDataNote(note);
	}
	public void setDirname(String dirname) {
		q.setQueryString1(dirname);
	}
	public void setName(String name) {
		q.setQueryString2(name);
	}
	public void setType(String type) {
		q.setQueryString3(type);
	}
	public void setTypelem(String typeLem) {
		q.setQueryString4(typeLem);
	}
	/**
	 * Sostituisce ogni {@linkplain QueryRecord} del vettore con un
	 * {@linkplain QueryRecordView} che lo avvolge.
	 */
	public static void wrapRows(Vector v) {
		// Size is read once and each slot is replaced in place; an element that is not a
		// QueryRecord causes a ClassCastException.
		for (int i = 0, size = v.size(); i < size; i++) {
			v.setElementAt(new QueryRecordView(((QueryRecord)v.elementAt(i))), i);
		}
	}

	/**
	 * Usa lo schema predefinito.
	 * @param queryName QueryName
	 * @param instanceConnection DbConnection
	 */
	public QueryRecordView(QueryName queryName, DbConnection instanceConnection) {
		q = new QueryRecord(queryName, instanceConnection);
		QueryRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
	}
	/**
	 * se schemaPrefix &egrave; null si usa AppContext.getSchemaPrefix
	 * @param cn DbConnection
	 * @param schemaPrefix String
	 */
	public QueryRecordView(DbConnection cn, String schemaPrefix) {
		q = new QueryRecord(cn);
		if (schemaPrefix == null) QueryRecord.setSchemaPrefix(AppContext.instance.getSchemaPrefix());
		else QueryRecord.setSchemaPrefix(schemaPrefix);
	}

	/**
	 * serve se QueryView lavora su di un oggetto gi&agrave;
	 * esistente di tipo QueryRecord.
	 * @param newq QueryRecord
	 */
	public QueryRecordView(QueryRecord newq) {
		// Unlike the other two constructors, this one sets no schema prefix.
		q = newq;
	}

	/**
	 * Each database method calls one QueryRecord operation and rethrows a DaException wrapped in a
	 * DatabaseException.
	 */
	public void open() throws DatabaseException{
		try{
			q.add();
		}
		catch(DaException e){
			throw new DatabaseException(e);
		}
	}
	public void update() throws DatabaseException{
		try{
			q.update();
		}
		catch(DaException e){
			throw new DatabaseException(e);
		}
	}
	public void delete() throws DatabaseException{
		try{
			q.retrieve();
		}
		catch(DaException e){
			throw new DatabaseException(e);
		}
	}
	public void select() throws DatabaseException{
		try{
			q.delete();
		}
		catch(DaException e){
			throw new DatabaseException(e);
		}
	}

	public DbSession getConnection() {
    // A new DbSession is made on each call around the record's connection.
    return new DbSession(q.getConnection());
	}

	public void setConnection(DbSession session) {
		// Sets the default connection of QueryRecord statically rather than anything on this
		// record.
		QueryRecord.setDefaultConnection(session.getConnection());
	}

}
