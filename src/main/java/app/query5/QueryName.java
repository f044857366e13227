/*
 * Holds the three strings queryname, name and firstname and reports their changes as
 * bound-property events. The set methods flag their field in modified15 (index 0 queryname, 1
 * name, 2 firstname), mark the object modified and fire a change. The assign methods only store
 * the value and fire only while enabled is true, setting no flag. setModified(false) is the one
 * place the flags are cleared.
 */
package app.query5;

public class QueryName extends app.db.ObservableModel implements Cloneable, java.io.Serializable
{

  private String queryName = null;
  private String name = null;
  private String firstName = null;

  boolean modified15[] = {false, false, false};

  public QueryName() {
  }

  public QueryName(String queryName, String name, String firstName) {
    assignQueryName(queryName);
    assignName(name);
    assignFirstName(firstName);
  }

  /**
   * Called by the constructor, so a new instance starts with every flag false.
   */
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
   * The copy holds the same three values but is built fresh, so its modified15 flags are all
   * false.
   */
  public Object clone() {
    QueryName copy = new QueryName();
    copy.queryName = queryName;
    copy.name = name;
    copy.firstName = firstName;
    return copy;
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof QueryName)) return false;
    QueryName queryName2 = (QueryName)obj;

    // The reference check covers two nulls or the same instance; one null against a non-null is
    // unequal, otherwise String.equals decides.
    if (queryName != queryName2.queryName) {
      if (queryName == null || queryName2.queryName == null) return false;
      if (!queryName.equals(queryName2.queryName)) return false;
    }

    if (name != queryName2.name) {
      if (name == null || queryName2.name == null) return false;
      if (!name.equals(queryName2.name)) return false;
    }

    if (firstName != queryName2.firstName) {
      if (firstName == null || queryName2.firstName == null) return false;
      if (!firstName.equals(queryName2.firstName)) return false;
    }

    return true;
  }

  /**
   * Hashes the same three fields that equals compares, so equal objects share a hash.
   */
  public int hashCode() {
    return java.util.Objects.hash(queryName, name, firstName);
  }

  public Object[] getValues() {
    return new Object[] {getQueryName(), getName(), getFirstName()};
  }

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

  public boolean isModified() {
    return false;
  }

  public boolean isDeleted() {
    return false;
  }

  public boolean isNew() {
    return false;
  }

  public void setFirstName(String value) {
    String oldValue = firstName;
    modified15[2] = true;
    firstName = value;
    setModified(true);
    changeSupport.firePropertyChange("firstname", oldValue, value);
  }

  public void setModified(boolean modified) {

    // Only false clears the flags; true leaves them as the setters left them and passes on to the
    // base class.
    if (!modified) {
      for (int i = 0; i < modified15.length; i++) modified15[i] = false;
    }
    super.setModified(modified);
  }

  public void setName(String value) {
    String oldValue = name;
    modified15[1] = true;
    name = value;
    setModified(true);
    changeSupport.firePropertyChange("name", oldValue, value);
  }

  public void setQueryName(String value) {
    String oldValue = queryName;
    modified15[0] = true;
    queryName = value;
    setModified(true);
    changeSupport.firePropertyChange("queryname", oldValue, value);
  }

  /**
   * For instance the values q1, n and f give "q1.n.f", and a null field is written as the text
   * null.
   */
  public String toString() {
    return formatValue(".");
  }

  public String formatValue(String separator) {
    return new StringBuffer(String.valueOf(getQueryName())).append(separator).append(getName()).append(separator).append(getFirstName()).toString();
  }

}
