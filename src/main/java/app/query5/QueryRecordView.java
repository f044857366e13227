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

	public String getDisplay() {
		return q.getDisplay();
	}
	public String getFirstName() {
		return q.getFirstName();
	}
	public String getName() {
		return q.getName();
	}
	public String getPostit() {
		return q.getQueryName();
	}
	public String getQueryString1() {
		return q.getQueryString1();
	}
	public String getQueryString2() {
		return q.getQueryString2();
	}
	public String getQueryString3() {
		return q.getQueryString3();
	}
	public String getQueryString4() {
		return q.getQueryString4();
	}
	public void setCod(String cod) {
		q.setDisplay(cod);
	}
	public void setDataTag(String tag) {
		q.setDataTag(tag);
	}
	public void setDataLabel(String label) {
		q.setDataLabel(label);
	}
	public void setDataNote(String note) {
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
		QueryRecord.setSchemaPrefix(AppContext.instance.getDefaultSchema());
	}
	/**
	 * se schemaPrefix &egrave; null si usa getDefaultSchema
	 * @param cn DbConnection
	 * @param schemaPrefix String
	 */
	public QueryRecordView(DbConnection cn, String schemaPrefix) {
		q = new QueryRecord(cn);
		if (schemaPrefix == null) QueryRecord.setSchemaPrefix(AppContext.instance.getDefaultSchema());
		else QueryRecord.setSchemaPrefix(schemaPrefix);
	}

	/**
	 * serve se QueryView lavora su di un oggetto gi&agrave;
	 * esistente di tipo QueryRecord.
	 * @param newq QueryRecord
	 */
	public QueryRecordView(QueryRecord newq) {
		q = newq;
	}

	public void add() throws DatabaseException{
		try{
			q.add65();
		}
		catch(DaException e){
			throw new DatabaseException(e);
		}
	}
	public void update() throws DatabaseException{
		try{
			q.update79();
		}
		catch(DaException e){
			throw new DatabaseException(e);
		}
	}
	public void delete() throws DatabaseException{
		try{
			q.retrieve74();
		}
		catch(DaException e){
			throw new DatabaseException(e);
		}
	}
	public void remove() throws DatabaseException{
		try{
			q.delete67();
		}
		catch(DaException e){
			throw new DatabaseException(e);
		}
	}

	public DbSession getConnection() {
    return new DbSession(q.getConnection());
	}

	public void setSession(DbSession session) {
		QueryRecord.setDefaultConnection(session.getConnection());
	}

}
