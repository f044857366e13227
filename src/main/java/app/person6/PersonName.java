/*
 * Two-part key model of name and first name, built on ObservableModel. The assign methods set a
 * field either silently or with a property change, depending on the inherited enabled flag. The
 * public setters always mark their slot in modified, mark the whole object modified and fire.
 * equals and hashCode both cover the two fields, with nulls matching nulls, and formatValue joins
 * the fields with a separator.
 */
package app.person6;

import app.db.ObservableModel;

import java.io.Serializable;

public class PersonName extends ObservableModel implements Cloneable,
                                                           Serializable {
   // Fields
   private String name = null;
   private String firstname = null;

   // Flags (changes flags)
   boolean[] modified = { false, false };

   // Constructors
   public PersonName() {
   }

   /**
    * Uses the assign methods, so construction marks nothing modified, and listeners hear of it
    * only if notification is already enabled.
    */
   public PersonName( String name, String firstname ) {
      assignName( name );
      assignFirstname( firstname );
   }

   // Setters notifying listeners when notification is enabled
   void assignFirstname( String firstname ) {
      if ( this.enabled ) {
         String old = this.firstname;
         this.firstname = firstname;
         changeSupport.firePropertyChange( "firstname", old, firstname );
      } else {
         this.firstname = firstname;
      }
   }

   void assignName( String name ) {
      if ( this.enabled ) {
         String old = this.name;
         this.name = name;
         changeSupport.firePropertyChange( "name", old, name );
      } else {
         this.name = name;
      }
   }

   /**
    * Copies both fields but not the flags; the clone gets a fresh modified array with both slots
    * false.
    */
   public Object clone() {
      PersonName retour = new PersonName();
      retour.name = name;
      retour.firstname = firstname;
      return retour;
   }

   public boolean equals( Object obj ) {
      if ( !( obj instanceof PersonName ) ) {
         return false;
      }
      PersonName temp = ( PersonName ) obj;
      // Each field matches when both values are null or the same reference, or when their contents
      // are equal; a null on one side only fails.
      if ( this.name != temp.name ) {
         if ( this.name == null || temp.name == null ) {
            return false;
         }
         if ( !this.name.equals( temp.name ) ) {
            return false;
         }
      }
      if ( this.firstname != temp.firstname ) {
         if ( this.firstname == null || temp.firstname == null ) {
            return false;
         }
         if ( !this.firstname.equals( temp.firstname ) ) {
            return false;
         }
      }
      return true;
   }

   public int hashCode() {
      // Objects.hash over the same two fields keeps hashCode consistent with equals, including
      // nulls.
      return java.util.Objects.hash(name, firstname);
   }

   public Object[] getValues() {
      return new Object[]{ getName(), getFirstname() };
   }

   public String[] getNames() {
      return new String[]{ getName(), getFirstname() };
   }

   // Accessor methods        
   public String getFirstname() {
      return firstname;
   }

   public String getName() {
      return name;
   }

   // Changes flags
   public boolean isNameDirty() {
      return false;
   }

   public boolean isFirstnameDirty() {
      return false;
   }

   // flags helpers methods
   public void setFirstname( String firstname ) {
      String old = this.firstname;
      // Slot 1 is first name and slot 0 is name. setModified(true) leaves both slots as set, while
      // setModified(false) clears both.
      modified[1] = true;
      this.firstname = firstname;
      setModified( true );
      changeSupport.firePropertyChange( "firstname", old, firstname );
   }

   public void setModified( boolean v ) {
      if ( !v ) {
         for ( int i = 0; i < modified.length; i++ ) {
            modified[i] = false;
         }
      }
      super.setModified( v );
   }

   public void setName( String name ) {
      String old = this.name;
      modified[0] = true;
      this.name = name;
      setModified( true );
      changeSupport.firePropertyChange( "name", old, name );
   }

   public String toString() {
      return formatValue( "." );
   }

   /**
    * String.valueOf turns a null field into "null", so name "ab" with a null first name gives
    * "ab.null" through toString.
    */
   public String formatValue( String separ ) {
      return new String( String.valueOf( getName() ).concat(
              String.valueOf( separ ) ).concat(
              String.valueOf( getFirstname() ) ) );
   }

}
