package rennovik;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Key object for a telem row, holding the single primkey column; changed has one flag, matching
 * that one column.
 */
public class PrimKey extends ObservableModel implements Cloneable,Serializable {
public PrimKey()  {
}

public PrimKey(String primkey) {
  setPrimKey(primkey);

}

/**
 * Fires a "primkey" change only while enabled, so loading a row can set the key without notifying
 * listeners.
 */
void setPrimKey(String newValue) {
  if (enabled) {
    String old = primKey;
    primKey = newValue;
    changeSupport.firePropertyChange("primkey",old,newValue);
  } else
    primKey = newValue;
}

public Object clone() {
  PrimKey o = new PrimKey();
  o.primKey=primKey;
  return o;
}

public boolean equals(Object obj) {
  if (!(obj instanceof PrimKey))
    return false;
  PrimKey i=(PrimKey)obj;
  // Two null keys count as equal; one null and one non-null never do.
  if (primKey != i.primKey) {
    if (primKey == null || i.primKey == null) return false;
    if (!primKey.equals(i.primKey))  return false;
  }
  return true;
}

public int hashCode() {
  return java.util.Objects.hash(primKey);
}


public Object[] getValues() {
  return new Object[] {
    getPrimKey()
  };
}

public String[] getNames() {
  // Returns the key value itself as the only name, not a column name.
  return new String[] {
    getPrimKey()
  };
}

public String getPrimKey() {
  return primKey;
}
public boolean isGenerated() {
   return false;
}
/**
 * Clears the per-column change flags when the key is marked unmodified.
 */
public void setModified(boolean mod) {
  if (!mod) {
    for (int i=0;i<changed.length;i++)
      changed[i] = false;
  }
  super.setModified(mod);
}
/**
 * Sets the key, marks it as changed and fires a property change.
 */
public void updatePrimKey(String newValue) {
  String old = this.primKey;
  // changed[0] is what updateFetched checks to decide whether primkey goes into the SET list.
  changed[0] = true;
  this.primKey = newValue;
  setModified(true);
  changeSupport.firePropertyChange("primkey",old,newValue);
}

public String toString() {
  return formatValue(".");
}

public String formatValue(String key) {
  // A null key gives an empty string, so toString works on a key without a value.
  return (getPrimKey() == null ? "" : new String(getPrimKey()));

}

private String primKey =  null;

  boolean changed[] = new boolean[1];
}
