/*
 * Wraps a single string key as an observable model object whose equality and hash code depend only
 * on that string, so two instances with the same key compare equal. Changing the key through
 * setElemKey marks its one column flag and the model as modified, then fires an "elemkey" property
 * change. setModified(false) clears that flag again. The constructor goes through assignElemKey,
 * which fires only when the inherited enabled switch is on and never touches the flags.
 */
package app.hierarchy;

import app.db.ObservableModel;

import java.io.Serializable;

public class ElementKey extends ObservableModel implements Cloneable, Serializable {

    private String elemKey = null;

    /**
     * One flag per column, and index 0 is the key. HierarchyCursor.updateFetched reads it to
     * decide whether the key is written back.
     */
    boolean [] columnChanged = {
        false
    };

    public ElementKey() {
    }

    public ElementKey(String elemKey) {
        assignElemKey(elemKey);
    }

    void assignElemKey(String elemKey) {
        if (enabled) {
            String oldValue = this.elemKey;
            this.elemKey = elemKey;
            changeSupport.firePropertyChange("elemkey", oldValue, elemKey);
        } else
            this.elemKey = elemKey;
    }

     /**
      * Only the key string is copied. The clone starts with a fresh columnChanged array of false
      * and its own change support.
      */
     public Object clone() {
        ElementKey ck = new ElementKey();
        ck.elemKey = elemKey;
        return ck;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof ElementKey))
            return false;
        ElementKey e = (ElementKey)obj;
        // The reference test covers two nulls and the same string object. After it, a null on one
        // side only means not equal.
        if (this.elemKey != e.elemKey) {
            if (this.elemKey == null || e.elemKey == null)
                return false;
            if (!this.elemKey.equals(e.elemKey))
                return false;
        }
        return true;
    }

    public int hashCode() {
        // Null hashes to 0, which matches equals treating two null keys as equal.
        return elemKey == null ? 0 : elemKey.hashCode();
    }

    public Object[] getValues() { return new Object[] { getElemKey() }; }

    public String[] getNames() { return new String[] { getElemKey() }; }

    public String getElemKey() {
        return elemKey;
    }

    public boolean isCalculated() {
        return false;
    }

    public void setElemKey(String elemKey) {
        String oldValue = this.elemKey;
        columnChanged[0] = true;
        this.elemKey = elemKey;
        setModified(true);
        changeSupport.firePropertyChange("elemkey", oldValue, elemKey);
    }

    /**
     * Only false resets the flags. Passing true leaves any set flag as it is.
     */
    public void setModified(boolean modified) {
        if (!modified)
            for (int i=0;i<columnChanged.length;i++)
                columnChanged[i] = false;
        super.setModified(modified);
    }

    public String toString() {
        return formatValue(".");
    }

	public String formatValue(String numberDecimalSeparator) {
    	// A null key formats as an empty string, so toString works on an empty ElementKey.
    	return getElemKey() == null ? "" : new String(getElemKey());
	}
}
