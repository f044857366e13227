/*
 * Holds a single primary-key string with one dirty flag and reports changes to listeners through
 * the inherited change support. setPrimKey fires a change event only when the model is enabled and
 * never marks the key dirty. changePrimKey always marks it dirty, sets it modified and fires the
 * event. LicenseKeyQuery.updateFetched reads dirtyFlags[0] to decide whether to bind primkey.
 */
package app.license;

import app.db.ObservableModel;

import java.io.Serializable;

public class PrimaryKey extends ObservableModel implements Cloneable, Serializable {

    private String primKey = null;
    boolean[] dirtyFlags = {false};

    /**
     * Creates an empty PrimaryKey instance.
     */
    public PrimaryKey() {
    }

    public PrimaryKey(String primKey) {
        setPrimKey(primKey);
    }

    void setPrimKey(String primKey) {
        if (enabled) {
            String oldVal = this.primKey;
            this.primKey = primKey;
            this.changeSupport.firePropertyChange("primkey",oldVal,primKey);
        } else {
            this.primKey=primKey;
        }
    }

    /**
     * The copy holds only the key value; its dirty flag starts false.
     */
    public Object clone() {
        PrimaryKey primaryKey = new PrimaryKey();
        primaryKey.primKey=this.primKey;
        return (primaryKey);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof PrimaryKey)) {
            return(false);
        }
        PrimaryKey comp = (PrimaryKey)obj;

        // Comparing references first makes two null keys, or the same String object, equal. A null
        // key is never equal to a non-null one.
        if (this.primKey!=comp.primKey) {
           if (this.primKey==null||comp.primKey==null)
              return(false);

           if (!this.primKey.equals(comp.primKey))
              return(false);
        }
        return (true);
    }

    public int hashCode() {
        // Uses only primKey, matching equals, so equal keys always give the same hash.
        return java.util.Objects.hash(primKey);
    }

    public Object[] getValues() {
        return(new Object[]{getPrimKey()});
    }

    public String[] getNames() {
        return(new String[]{getPrimKey()});
    }

    public String getPrimKey() {
        return primKey;
    }

    public boolean isIdentity() {
        return(false);
    }

    /**
     * Passing false clears every dirty flag before the superclass records the change. Passing true
     * leaves the flags as they are.
     */
    public void setModified(boolean changes) {
       if (!changes) {
          for (int i=0; i<dirtyFlags.length; i++) {
               this.dirtyFlags[i]=false;
          }
       }
       super.setModified(changes);
    }

    // Sets the key, marks it dirty and notifies listeners.
    public void changePrimKey(String primKey) {
        String oldVal = this.primKey;
        dirtyFlags[0]=true;
        this.primKey = primKey;
        this.setModified(true);
        this.changeSupport.firePropertyChange("primkey", oldVal, primKey);
    }

    public String toString () {
        return formatValue(".");
    }

    /**
     * The separator has no effect with a single column. A null key makes new String throw
     * NullPointerException, and so does toString.
     */
    public String formatValue (String seperator){
        return new String (getPrimKey());
    }

}
