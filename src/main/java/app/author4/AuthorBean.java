package app.author4;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import app.db.DaException;
import app.db.DbConnection;

import java.util.Vector;

import app.data3.DbOperations;

public class AuthorBean extends app.data3.Database 
implements DbOperations {
	private Author row;
	
	public AuthorBean() {
		row = new Author();
		Author.setSchemaPrefix(AppContext.instance.getDefaultSchema());
		setMailDate(AppContext.currentDate());
	}
	
	public AuthorBean(Author row) {
		this.row = row;
	}
	
	public AuthorBean(DbConnection conn, String schema) {
		row = new Author(conn);
		if (schema == null)
			Author.setSchemaPrefix(AppContext.instance.getDefaultSchema());
		else
			Author.setSchemaPrefix(schema);
		setMailDate(AppContext.currentDate());
	}
	
	public AuthorBean(AuthorKey key) {
		row = new Author(key);
		Author.setSchemaPrefix(AppContext.instance.getDefaultSchema());
		setMailDate(AppContext.currentDate());
	}
	
	public AuthorBean(AuthorKey key,DbConnection conn) {
		row = new Author(key,conn);
		Author.setSchemaPrefix(AppContext.instance.getDefaultSchema());
		setMailDate(AppContext.currentDate());
	}
	
	public String getEmail() {
		return row.getEmail();
	}
	
	public String getElemkey() {
		return row.getElemkey();
	}
	
	public String getFirstname() {
		return row.getFirstname();
	}
	
	public String getMailKey() {
		return row.getMailKey();
	}
	
	public String getName() {
		return row.getName();
	}
	
	public String getTitle() {
		return row.getTitle();
	}
	
	public String getTyp() {
		return row.getTyp();
	}
	
	public void setEmail(String value) {
		row.setEmail(value);
	}
	
	public void setElemkey(String value) {
		row.setElemkey(value);
	}
	
	public void setFirstname(String value) {
		row.setFirstname(value);
	}
	
	public void setMailKey(String value) {
		row.setMailKey(value);
	}
	
	public void setName(String value) {
		row.setName(value);
	}
	
	public void setTitle(String value) {
		row.setTitle(value);
	}
	
	public void setTyp(String value) {
		row.setTyp(value);
	}
	
	public void insert() throws DatabaseException {
		try {
			row.insert();
		} catch (DaException anExc) {
			throw new DatabaseException(anExc);
		} catch (java.util.EmptyStackException anExc) {
			throw anExc;
		} catch (java.util.NoSuchElementException anExc) {
			throw anExc;
		}
	}
	
	public void update() throws DatabaseException {
		try {
			row.update();
		} catch (DaException anExc) {
			throw new DatabaseException(anExc);
		} catch (java.util.EmptyStackException anExc) {
			throw anExc;
		} catch (java.util.NoSuchElementException anExc) {
			throw anExc;
		}
	}
	
	public void retrieve() throws DatabaseException {
		try {
			row.retrieve();
		} catch (DaException anExc) {
			throw new DatabaseException(anExc);
		} catch (java.util.EmptyStackException anExc) {
			throw anExc;
		} catch (java.util.NoSuchElementException anExc) {
			throw anExc;
		}
	}
	
	public void open() throws DatabaseException {
		try {
			row.open();
		} catch (DaException anExc) {
			throw new DatabaseException(anExc);
		} catch (java.util.EmptyStackException anExc) {
			throw anExc;
		} catch (java.util.NoSuchElementException anExc) {
			throw anExc;
		}
	}
	
	public DbSession getConfig() {
		return new DbSession(row.getConnection());
	}
	
	public void setConfig(DbSession db) {
		Author.setDefaultConnection(db.getConnection());
	}
	
	public static void wrapAll(Vector rows) {
		int count = rows.size();
		for (int idx = 0; idx < count; idx++){
			rows.setElementAt(new AuthorBean((Author) rows.elementAt(idx)), idx);
		}
	}
	
	public void setMailDate(java.sql.Date value) {
		java.sql.Timestamp temp = new java.sql.Timestamp(value.getTime());
		row.setMailDate(temp);
	}
	
	public java.sql.Date getMailDate() {
		java.sql.Date value = null;
		java.util.Date temp = row.getMailDate();
		if (temp != null)
			value = new java.sql.Date(temp.getTime());
		return value;
	}
}
