/*
 * Adapts one Person row to a bean-style interface. Getters and setters forward to the wrapped row,
 * and four no-argument methods drive the row's add, update, retrieve and delete calls, rethrowing
 * the data layer's DaException as DatabaseException. Every constructor except the one taking an
 * existing Person also sets Person's static schema prefix, so creating a bean changes the prefix
 * used by Person as a class. setKey likewise acts on Person's static global connection rather than
 * only on this bean's row.
 */
package app.person5;

import store.DbSession;
import store.DatabaseException;

public class PersonBean extends app.product.ProductFactory implements app.product.ProductFields{
	/**
	 * The Person that every accessor and data method forwards to; it is assigned only in the
	 * constructors and never replaced afterwards.
	 */
	private app.person5.Person row;
/**
 * Wraps an existing row as is and, unlike the other constructors, leaves Person's static schema
 * prefix untouched; wrapAll uses this constructor to convert rows in place.
 */
public PersonBean(Person obj){
	row = obj;
}
public PersonBean(){
	row = new Person();
	 Person.setSchemaPrefix(store.AppContext.instance.getSchemaPrefix());
}
public PersonBean(app.person5.PersonName key, app.db.DbConnection con){
	row = new app.person5.Person(key, con);
	Person.setSchemaPrefix(store.AppContext.instance.getSchemaPrefix());
}
/**
 * A null schemaPrefix falls back to the application-wide prefix; any non-null value is passed to
 * Person unchanged.
 */
public PersonBean(app.db.DbConnection con, String schemaPrefix){
	row = new app.person5.Person(con);
	if(schemaPrefix == null) Person.setSchemaPrefix(store.AppContext.instance.getSchemaPrefix());
		else Person.setSchemaPrefix(schemaPrefix);
}
public PersonBean(app.person5.PersonName key){
	row = new Person(key);
	Person.setSchemaPrefix(store.AppContext.instance.getSchemaPrefix());
}
public String getAdstate(){
	return row.getAdState();
	}
public String getCity(){
	return row.getCity();
	}
public String getCompany(){
	return row.getCompany();
	}
public String getCountry(){
	return row.getCountry();
	}
public String getEmail(){
	return row.getEmail();
	}
public String getExtension(){
	return row.getExtension();
	}
public String getFax(){
	return row.getFax();
	}
public String getFirstname(){
	return row.getFirstname();
	}
public String getFonction(){
	return row.getFonction();
	}
public String getName(){
	return row.getName();
	}
public String getStreetAddress(){
	return row.getStreetAddress();
	}
public String getTel1(){
	return row.getTel1();
	}
public String getTel2(){
	return row.getTel2();
	}
public String getType(){
	return row.getType();
	}
public String getZipcode(){
	return row.getZipCode();
	}
public void setAdstate(String value){
	row.setAdState(value);
	}
public void setCity(String value){
	row.setCity(value);
	}
public void setCompany(String value){
	row.setCompany(value);
	}
public void setCountry(String value){
	row.setCountry(value);
	}
public void setExtension(String value){
	row.setExtension(value);
	}
public void setFax(String value){
	row.setFax(value);
	}
public void setFirstname(String value){
	row.setDataExtra(value);
	}
public void setFonction(String value){
	row.setFonction(value);
	}
public void setName(String value){
	row.setDataExtraB(value);
	}
public void setStreetAddress(String value){
	row.setStreetAddress(value);
	}
public void setTel1(String value){
	row.setTel1(value);
	}
public void setTel2(String value){
	row.setTel2(value);
	}
public void setType(String value){
	row.setType(value);
	}
public void setZipcode(String value){
	row.setZipCode(value);
	}
public void setEmail(String value){
	row.setEmail(value);
	}
public boolean isModified(){
	return row.isModified();
}
/**
 * Replaces each element of the vector in place with a bean around it, keeping every position and
 * the size. Every element must be a Person, or the cast throws ClassCastException partway through
 * and leaves the earlier elements already wrapped.
 */
static public void wrapAll(java.util.Vector data){
	int max = data.size();
	for(int idx=0;idx <max;idx++)
		data.setElementAt(new PersonBean((Person)data.elementAt(idx)),idx);
		}
	/**
	 * Maps onto row.add(); the navigation-style names of these four methods do not match what they
	 * do: last updates, next retrieves, previous deletes.
	 */
	public void first() throws DatabaseException {
		// DaException from the row is wrapped as DatabaseException, while the two unchecked
		// collection exceptions are rethrown unchanged; last, next and previous repeat the same
		// pattern.
		try {
			 row.add();
			} catch(app.db.DaException concatException){
				throw new DatabaseException(concatException);
			 } catch(java.util.EmptyStackException searchException2){
					throw searchException2;
		} catch(java.util.NoSuchElementException searchException3){
				throw searchException3;
			}
}

	public void last() throws DatabaseException {
		try {
			 row.update();
		} catch(app.db.DaException concatException){
			throw new DatabaseException(concatException);
			
			} catch(java.util.EmptyStackException searchException2){
				throw searchException2;
	} catch(java.util.NoSuchElementException searchException3){
			throw searchException3;
		
			
		}
	}

	public void next() throws DatabaseException {
		try {
			 row.retrieve();
			} catch(app.db.DaException concatException){
				throw new DatabaseException(concatException);
			 } catch(java.util.EmptyStackException searchException2){
					throw searchException2;
		} catch(java.util.NoSuchElementException searchException3){
				throw searchException3;
			}
	}

	public void previous() throws DatabaseException {
		try {
			 row.delete();
		} catch(app.db.DaException concatException){
			throw new DatabaseException(concatException);
			
			} catch(java.util.EmptyStackException searchException2){
				throw searchException2;
	} catch(java.util.NoSuchElementException searchException3){
			throw searchException3;
		}

	}
	/**
	 * Builds a new DbSession around the row's connection on every call.
	 */
	public DbSession getMetaData(){
		return new DbSession(row.getConnection());
		}
	/**
	 * Passes the session's connection to Person's static setGlobalConnection, so it applies to
	 * Person as a class. PersonQuery.getConnection falls back to that global connection when a
	 * cursor has no connection of its own.
	 */
	public void setKey(DbSession db){
		Person.setGlobalConnection(db.getConnection());
		}
}
