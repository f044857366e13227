/*
 * Holds one String key value and reports changes to it as the "primkey" property through the
 * inherited changeSupport. setValue notifies only while the inherited enabled flag is set, whereas
 * updateValue always notifies and also marks the key and its single column as modified. equals and
 * hashCode both rest on the value alone, so keys with the same string are interchangeable in hash
 * collections.
 */
package app.access3;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 *  A single-column primary key value.
 */
public class PrimaryKeyValue extends ObservableModel implements Cloneable, Serializable {

  private String value = null;

  // Modified flag of the single key column
  boolean[] modifiedFlags = { false };

  public PrimaryKeyValue() {
  }

  public PrimaryKeyValue( String anyRawValue) {
    setValue( anyRawValue);
  }

  void setValue( String theValue) {
    // With enabled false the value is stored silently and listeners are not told.
    if (enabled) {
      String oldValue = this.value;
      this.value = theValue;
      changeSupport.firePropertyChange("primkey", oldValue, theValue);
    } else {
      this.value = theValue;
    }
  }

  public Object clone() {
    // The copy shares only the value; its modifiedFlags entry starts false whatever this key's
    // flag is.
    PrimaryKeyValue newbie = new PrimaryKeyValue();
    newbie.value = value;
    return newbie;
  }

  public boolean equals( Object otherobj) {
    if( !(otherobj instanceof PrimaryKeyValue)) {
      return false;
    }
    PrimaryKeyValue other = (PrimaryKeyValue) otherobj;
    // Identity covers both-null and same-string cases; otherwise both must be non-null and equal,
    // which matches hashCode giving 0 for null.
    if( this.value != other.value) {
      if( this.value == null || other.value == null) {
        return false;
      }
      if( !(this.value.equals( other.value))) {
        return false;
      }
    }
    return true;
  }

  public int hashCode() {
    return value == null ? 0 : value.hashCode();
  }

  public Object[] getValues() {
    return new Object[]{ getValue() };
  }

  public String[] getNames() {
    return new String[]{ getValue() };
  }

  public String getValue() {
    return value;
  }

  public boolean isNullable() { return false; }

  /** Clears the column modified flags when the key is marked unmodified. */
  public void setModified(boolean isModified) {
    if (!isModified) {
      for (int i = 0; i< modifiedFlags.length; i++) {
        modifiedFlags[i] = false;
      }
    }
    super.setModified(isModified);
  }

  public void updateValue( String theValue) {
    String oldValue = this.value;
    // The column flag is set before setModified(true), so the flag is never cleared on this path.
    this.modifiedFlags[0] = true;
    this.value = theValue;
    setModified( true);
    changeSupport.firePropertyChange( "primkey", oldValue, theValue);
  }

  public String toString() {
    return formatValue( ".");
  }

  public String formatValue( String delimiter) {
    // A null key gives an empty string, so toString works on a key without a value.
    return (getValue() == null ? "" : new String(getValue()));
  }


}
