/*
 * Single-string key model that inherits change notification from ObservableModel. setKey fires a
 * "primkey" property change only when notification is enabled, while updateKey always sets its
 * modified flag, marks the object modified and fires. Equality and hash depend only on the key
 * string, and two null keys count as equal.
 */
package app.connect;

import app.db.ObservableModel;

import java.io.Serializable;

public class PrimaryKey extends ObservableModel implements Cloneable, Serializable {
   // Fields
   private String key = null;

   // Flags (changes flags)
   boolean[] modified = { false };

   // Constructors
   public PrimaryKey() {
   }

   public PrimaryKey( String key ) {
      setKey( key );
   }

   // Sets the key, notifying listeners when notification is enabled
   void setKey( String key ) {
      // enabled is inherited; while it is false the key is assigned silently, so the one-argument
      // constructor fires only if the flag is already on at that point.
      if ( this.enabled ) {
         String old = this.key;
         this.key = key;
         changeSupport.firePropertyChange( "primkey", old, key );
      } else {
         this.key = key;
      }
   }

   /**
    * Only the key is copied; the clone gets its own fresh modified array with its slot false.
    */
   public Object clone() {
      PrimaryKey retour = new PrimaryKey();
      retour.key = key;
      return retour;
   }

   public boolean equals( Object obj ) {
      if ( !( obj instanceof PrimaryKey ) ) {
         return false;
      }
      PrimaryKey temp = ( PrimaryKey ) obj;
      // The reference test covers the same instance and both null. Otherwise a null on one side
      // means unequal, and string content decides, so two distinct "a" strings are equal.
      if ( this.key != temp.key ) {
         if ( this.key == null || temp.key == null ) {
            return false;
         }
         if ( !this.key.equals( temp.key ) ) {
            return false;
         }
      }
      return true;
   }

   public int hashCode() {
      return key == null ? 0 : key.hashCode();
   }

   public Object[] getValues() {
      return new Object[]{ getKey() };
   }

   public String[] getNames() {
      return new String[]{ getKey() };
   }

   // Accessor methods        
   public String getKey() {
      return key;
   }

   // Changes flags
   public boolean isDirty() {
      return false;
   }

   // flags helpers methods
   public void setModified( boolean v ) {
      // Clearing resets every per-field slot before delegating. Setting true leaves the slots as
      // they are, which is why updateKey sets its own slot first.
      if ( !v ) {
         for ( int i = 0; i < modified.length; i++ ) {
            modified[i] = false;
         }
      }
      super.setModified( v );
   }

   public void updateKey( String key ) {
      String old = this.key;
      modified[0] = true;
      this.key = key;
      setModified( true );
      changeSupport.firePropertyChange( "primkey", old, key );
   }

   public String toString() {
      return formatValue( "." );
   }

   public String formatValue( String separ ) {
      return String.valueOf( getKey() );
   }

}
