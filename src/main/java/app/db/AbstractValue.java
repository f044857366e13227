package app.db;

/**
 * A value with an alternative value; its text is the value's text.
 */
public abstract class AbstractValue implements java.io.Serializable {
  private Object value;
  private Object altValue;

  protected AbstractValue(Object value, Object altValue) {
    this.value = value;
    this.altValue = altValue;
  }

  public Object getValue() {
    return value;
  }

  public Object getAltValue() {
    return altValue;
  }

  public String toString() {
    // A null value gives "null"; altValue never appears in the text.
    return String.valueOf(value);
  }
}
