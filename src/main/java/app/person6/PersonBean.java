/*
 * Bean facade over a PersonRecord. Getters pass straight through, and setters go to the record's
 * update methods, or to its setData methods for name and first name. first, last, next and
 * previous map to add, update, retrieve and delete on the record, and wrap DaException in
 * DatabaseException. Constructors that build their own record apply the AppContext schema prefix
 * unless a non-null prefix is given. wrapAll replaces the PersonRecord elements of a Vector with
 * beans in place, and setRecord installs a session's connection as the shared PersonRecord
 * connection.
 */
package app.person6;

import store.DbSession;
import store.AppContext;
import store.DatabaseException;

import app.db.DaException;
import app.db.DbConnection;

import app.product.ProductFields;
import app.product.ProductFactory;

import java.util.EmptyStackException;
import java.util.NoSuchElementException;
import java.util.Vector;

public class PersonBean extends ProductFactory implements ProductFields {
   private PersonRecord delegate;

   /**
    * Wraps an existing record as is; unlike the other constructors, it does not set the schema
    * prefix.
    */
   public PersonBean( PersonRecord delegate ) {
      this.delegate = delegate;
   }

   public PersonBean() {
      delegate = new PersonRecord();
      delegate.setPrefix( AppContext.instance.getSchemaPrefix() );
   }

   public PersonBean( PersonName key,
                      DbConnection connect ) {
      delegate = new PersonRecord( key, connect );
      delegate.setPrefix( AppContext.instance.getSchemaPrefix() );
   }

   /**
    * A null prefix falls back to the AppContext schema prefix, so callers can pass null to get the
    * default.
    */
   public PersonBean( DbConnection connect,
                      String prefix ) {
      delegate = new PersonRecord( connect );
      if ( prefix == null ) {
         delegate.setPrefix( AppContext.instance.getSchemaPrefix() );
      } else {
         delegate.setPrefix( prefix );
      }
   }

   public PersonBean( PersonName key ) {
      delegate = new PersonRecord( key );
      delegate.setPrefix( AppContext.instance.getSchemaPrefix() );
   }

   public String getAdstate() {
      return delegate.getAdState();
   }

   public String getCity() {
      return delegate.getCity();
   }

   public String getCompany() {
      return delegate.getCompany();
   }

   public String getCountry() {
      return delegate.getCountry();
   }

   public String getEmail() {
      return delegate.getEmail();
   }

   public String getExtension() {
      return delegate.getExtension();
   }

   public String getFax() {
      return delegate.getFax();
   }

   public String getFirstname() {
      return delegate.getFirstName();
   }

   public String getFonction() {
      return delegate.getFonction();
   }

   public String getName() {
      return delegate.getName();
   }

   public String getStreetAddress() {
      return delegate.getStreetAddress();
   }

   public String getTel1() {
      return delegate.getTel1();
   }

   public String getTel2() {
      return delegate.getTel2();
   }

   public String getType() {
      return delegate.getType();
   }

   public String getZipcode() {
      return delegate.getZipCode();
   }

   public void setType( String type ) {
      delegate.updateType( type );
   }

   /**
    * Name and first name use setData methods, while every other setter here uses an update method.
    */
   public void setName( String name ) {
      delegate.setDataName( name );
   }

   public void setFirstname( String firstname ) {
      delegate.setDataFirstName( firstname );
   }

   public void setFonction( String fonction ) {
      delegate.updateFonction( fonction );
   }

   public void setCompany( String company ) {
      delegate.updateCompany( company );
   }

   public void setStreetAddress( String streetaddress ) {
      delegate.updateStreetAddress( streetaddress );
   }

   public void setZipcode( String zipcode ) {
      delegate.updateZipCode( zipcode );
   }

   public void setCity( String city ) {
      delegate.updateCity( city );
   }

   public void setAdstate( String adstate ) {
      delegate.updateAdState( adstate );
   }

   public void setCountry( String country ) {
      delegate.updateCountry( country );
   }

   public void setEmail( String email ) {
      delegate.updateEmail( email );
   }

   public void setTel1( String tel1 ) {
      delegate.updateTel1( tel1 );
   }

   public void setTel2( String tel2 ) {
      delegate.updateTel2( tel2 );
   }

   public void setFax( String fax ) {
      delegate.updateFax( fax );
   }

   public void setExtension( String extension ) {
      delegate.updateExtension( extension );
   }

   /**
    * Reports the record's own modified state; the bean holds no state beyond its delegate.
    */
   public boolean isModified() {
      return delegate.isModified();
   }

   /**
    * The size is read once and each slot is overwritten in place: a Vector of three records
    * becomes three beans in the same order. Every element must be a PersonRecord, or a
    * ClassCastException stops the loop with the earlier slots already wrapped.
    */
   public static void wrapAll( Vector vec ) {
      int nbre = vec.size();
      for ( int i = 0; i < nbre; i++ ) {
         PersonRecord r = ( PersonRecord ) vec.elementAt( i );
         PersonBean f = new PersonBean( r );
         vec.setElementAt( f, i );
      }
   }

   /**
    * Inserts through add. DaException becomes DatabaseException, while EmptyStackException and
    * NoSuchElementException pass through unchanged.
    */
   public void first()
          throws DatabaseException {
      try {
         delegate.add();
      } catch ( DaException ex ) {
         throw new DatabaseException( ex );
      } catch ( EmptyStackException ex1 ) {
         throw ex1;
      } catch ( NoSuchElementException ex2 ) {
         throw ex2;
      }
   }

   /**
    * Writes the record's changes through update, with the same exception mapping as first.
    */
   public void last() throws DatabaseException {
      try {
         delegate.update();
      } catch ( DaException ex ) {
         throw new DatabaseException( ex );
      } catch ( EmptyStackException ex1 ) {
         throw ex1;
      } catch ( NoSuchElementException ex2 ) {
         throw ex2;
      }
   }

   /**
    * Reloads the record through retrieve, with the same exception mapping as first.
    */
   public void next() throws DatabaseException {
      try {
         delegate.retrieve();
      } catch ( DaException ex ) {
         throw new DatabaseException( ex );
      } catch ( EmptyStackException ex1 ) {
         throw ex1;
      } catch ( NoSuchElementException ex2 ) {
         throw ex2;
      }
   }

   /**
    * Removes the record through delete, with the same exception mapping as first.
    */
   public void previous() throws DatabaseException {
      try {
         delegate.delete();
      } catch ( DaException ex ) {
         throw new DatabaseException( ex );
      } catch ( EmptyStackException ex1 ) {
         throw ex1;
      } catch ( NoSuchElementException ex2 ) {
         throw ex2;
      }
   }

   /**
    * Each call builds a new DbSession around the delegate's current connection.
    */
   public DbSession getMetaData() {
      return new DbSession( delegate.getConnection() );
   }

   /**
    * Calls a static PersonRecord method, so the connection set here is not tied to this bean's
    * delegate.
    */
   public void setRecord( DbSession session ) {
      PersonRecord.setSharedConnection( session.getConnection() );
   }
}
