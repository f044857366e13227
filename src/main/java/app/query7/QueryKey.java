/*
 * Holds the three key columns of a "tquery" row and tracks which of them the caller changed. The
 * package-level assign methods load values without marking anything, and they fire a property
 * change only while the inherited enabled flag is on. The public setters always fire, set their
 * fieldChanged slot and mark the key modified. QueryCursor.updateFetched reads fieldChanged to
 * choose which key columns to write, and setModified(false) clears all three slots.
 */
package app.query7;

/**
 * Key of a TQUERY row (queryname, name, firstname) for the InstantDB record QueryRecord.
 * The assign* methods set a column as read from the database; the set* methods change it and
 * flag it in fieldChanged.
 */
public class QueryKey extends app.db.ObservableModel implements Cloneable, java.io.Serializable
{

  private String queryName = null;
  private String name = null;
  private String firstName = null;

  boolean fieldChanged[] = {false, false, false};

  public QueryKey() {
  }

  public QueryKey(String queryName, String name, String firstName) {
    assignQueryName(queryName);
    assignName(name);
    assignFirstName(firstName);
  }

  void assignFirstName(String value) {
    if (enabled) {
      String oldValue = firstName;
      firstName = value;
      changeSupport.firePropertyChange("firstname", oldValue, value);
    } else {
      firstName = value;
    }
  }

  void assignName(String value) {
    if (enabled) {
      String oldValue = name;
      name = value;
      changeSupport.firePropertyChange("name", oldValue, value);
    } else {
      name = value;
    }
  }

  void assignQueryName(String value) {
    if (enabled) {
      String oldValue = queryName;
      queryName = value;
      changeSupport.firePropertyChange("queryname", oldValue, value);
    } else {
      queryName = value;
    }
  }

  /**
   * Only the three values are copied, so the copy's fieldChanged slots are all false.
   */
  public Object clone() {
    QueryKey copy = new QueryKey();
    copy.queryName = queryName;
    copy.name = name;
    copy.firstName = firstName;
    return copy;
  }

  /**
   * A field matches when both sides are the same reference or both are non-null and equal by
   * value, so two nulls match. hashCode hashes the same three fields, keeping equal keys on equal
   * hashes.
   */
  public boolean equals(Object obj) {
    if (!(obj instanceof QueryKey)) return false;
    QueryKey other = (QueryKey)obj;

    if (queryName != other.queryName) {
      if (queryName == null || other.queryName == null) return false;
      if (!queryName.equals(other.queryName)) return false;
    }

    if (name != other.name) {
      if (name == null || other.name == null) return false;
      if (!name.equals(other.name)) return false;
    }

    if (firstName != other.firstName) {
      if (firstName == null || other.firstName == null) return false;
      if (!firstName.equals(other.firstName)) return false;
    }

    return true;
  }

  public int hashCode() {
    return java.util.Objects.hash(queryName, name, firstName);
  }

  public Object[] getValues() {
    return new Object[] {getQueryName(), getName(), getFirstName()};
  }

  /**
   * Returns the same three values as getValues, typed as String.
   */
  public String[] getNames() {
    return new String[] {getQueryName(), getName(), getFirstName()};
  }

  public String getFirstName() {
    return firstName;
  }

  public String getName() {
    return name;
  }

  public String getQueryName() {
    return queryName;
  }

  public void setFirstName(String value) {
    String oldValue = firstName;
    fieldChanged[2] = true;
    firstName = value;
    setModified(true);
    changeSupport.firePropertyChange("firstname", oldValue, value);
  }

  /**
   * Only false clears the change slots; true leaves them as they are.
   */
  public void setModified(boolean modified) {

    if (!modified) {
      for (int i = 0; i < fieldChanged.length; i++) fieldChanged[i] = false;
    }
    super.setModified(modified);
  }

  public void setName(String value) {
    String oldValue = name;
    fieldChanged[1] = true;
    name = value;
    setModified(true);
    changeSupport.firePropertyChange("name", oldValue, value);
  }

  public void setQueryName(String value) {
    String oldValue = queryName;
    fieldChanged[0] = true;
    queryName = value;
    setModified(true);
    changeSupport.firePropertyChange("queryname", oldValue, value);
  }

  public String toString() {
    return formatValue(".");
  }

  /**
   * A null field prints as null: a key of ("q", "n", null) with "." gives q.n.null.
   */
  public String formatValue(String separator) {
    return new StringBuffer(String.valueOf(getQueryName())).append(separator).append(getName()).append(separator).append(getFirstName()).toString();
  }

}
