/*
 * Presents one Person row through the ProductFactory and ProductFields interfaces. Getters and
 * setters forward to the row, some under different spellings: getAdstate calls getAdState,
 * getEmail calls getEMail and getZipcode calls getZipCode. The four navigation-named methods run
 * persistence calls on the row instead and rethrow DaException as DatabaseException. Two
 * constructors and setKey set state on the Person class itself, the table prefix and the default
 * connection, rather than on the wrapped row.
 */
package td;

import store.DbSession;
import store.AppContext;
import store.DatabaseException;

import app.db.DaException;
import app.db.DbConnection;

import app.product.ProductFields;
import app.product.ProductFactory;

import java.util.Vector;

public class PersonWrapper
	extends ProductFactory
	implements ProductFields  {
	private Person row;
	/**
	 * Unlike the two-argument constructor below, this one always takes the prefix from AppContext
	 * and replaces any prefix set before. PersonCursor's SQL reads the same prefix.
	 */
	public PersonWrapper(PersonName pk, DbConnection con) {
		row = new Person(pk, con);
			Person.setTablePrefix(AppContext.instance.getSchemaPrefix());
	}
	public PersonWrapper(DbConnection con, String tablePrefix) {
		row = new Person(con);
		// A null prefix falls back to the AppContext schema prefix; any other value is passed to
		// Person as given.
		if(tablePrefix == null) {
			Person.setTablePrefix(AppContext.instance.getSchemaPrefix());
		} else {
			Person.setTablePrefix(tablePrefix);
		}
	}
	/**
	 * Wraps an existing row without touching the table prefix. Changes made through the setters
	 * land on that same Person object.
	 */
	public PersonWrapper(Person pa) {
		row = pa;
	}
	
	public String getAdstate() {
	        return row.getAdState();
	     }
	   
	public String getCity() {
	        return row.getCity();
	     }
	   
	public String getCompany() {
	        return row.getCompany();
	     }
	   
	public String getCountry() {
	        return row.getCountry();
	     }
	   
	public String getEmail() {
	        return row.getEMail();
	     }
	   
	public String getExtension() {
	        return row.getExtension();
	     }
	   
	public String getFax() {
	        return row.getFax();
	     }
	   
	public String getFirstname() {
	        return row.getFirstName();
	     }
	   
	public String getFonction() {
	        return row.getFonction();
	     }
	   
	public String getName() {
	        return row.getName();
	     }
	   
	public String getStreetAddress() {
	        return row.getStreetAddress();
	     }
	   
	public String getTel1() {
	        return row.getTel1();
	     }
	   
	public String getTel2() {
	        return row.getTel2();
	     }
	   
	public String getType() {
	        return row.getType();
	     }
	   
	public String getZipcode() {
	        return row.getZipCode();
	     }
	   
	public void setAdstate(String v) {
	        this.row.setAdState(v);
	     }
	   
	public void setCity(String v) {
	        this.row.setCity(v);
	     }
	   
	public void setCompany(String v) {
	        this.row.setCompany(v);
	     }
	   
	public void setCountry(String v) {
	        this.row.setCountry(v);
	     }
	   
	public void setEmail(String v) {
	        this.row.setEMail(v);
	     }
	   
	public void setExtension(String v) {
	        this.row.setExtension(v);
	     }
	   
	public void setFax(String v) {
	        this.row.setFax(v);
	     }
	   
	public void setFirstname(String v) {
	        this.row.setFirstName(v);
	     }
	   
	public void setFonction(String v) {
	        this.row.setFonction(v);
	     }
	   
	public void setName(String v) {
	        this.row.setName(v);
	     }
	   
	public void setStreetAddress(String v) {
	        this.row.setStreetAddress(v);
	     }
	   
	public void setTel1(String v) {
	        this.row.setTel1(v);
	     }
	   
	public void setTel2(String v) {
	        this.row.setTel2(v);
	     }
	   
	public void setType(String v) {
	        this.row.setType(v);
	     }
	   
	public void setZipcode(String v) {
	        this.row.setZipCode(v);
	     }

	public boolean isModified() {
	        return row.isModified();
	}
        /**
         * Replaces each element in place, so the Vector must hold only Person objects. An element
         * of any other type makes the cast throw ClassCastException, leaving the earlier elements
         * already wrapped.
         */
        public static void wrapAll(Vector prsn) {
		int size = prsn.size();
		for(int i=0; i<size; i++) {
			prsn.setElementAt(new PersonWrapper((td.Person)prsn.elementAt(i)), i);
		}
        }
      /**
       * Calls add() on the row. As in last, next and previous, a DaException is rethrown wrapped
       * in DatabaseException.
       */
      public void first() throws DatabaseException {
        try {
             row.add();
        } catch(DaException err) {
             throw new DatabaseException(err);
        }
      }
      /**
       * Calls update() on the row.
       */
      public void last() throws DatabaseException {
        try {
             row.update();
        } catch(DaException err) {
             throw new DatabaseException(err);
        }
      }
      /**
       * Reads the row by its key (retrieve); errors are wrapped the same way as in the
       * other methods.
       */
      public void next() throws DatabaseException {
        try {
             row.retrieve();
        } catch(DaException err) {
             throw new DatabaseException(err);
        }
      }
      /**
       * Calls delete() on the row.
       */
      public void previous() throws DatabaseException {
        try {
             row.delete();
        } catch(DaException err) {
             throw new DatabaseException(err);
        }
      }
	/**
	 * Builds a new DbSession around the wrapped row's connection on each call.
	 */
	public DbSession getMetaData() {
	     return new DbSession(row.getConnection());
	}
	/**
	 * Only the session's connection is used, and it becomes the default connection on the Person
	 * class.
	 */
	public void setKey(DbSession key) {
	     Person.setDefaultConnection(key.getConnection());
	}
}
