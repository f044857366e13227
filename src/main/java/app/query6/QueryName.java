package app.query6;

import app.db.ObservableModel;

import java.io.Serializable;
import java.util.Objects;

/** Data Model for keys of the QUERY table.
 */
public class QueryName extends ObservableModel implements Cloneable, Serializable
{
  private String queryName = null;
  private String name = null;
  private String firstName = null;
  /**
   * Entries 0, 1 and 2 stand for queryName, name and firstName; QueryCursor.updateFetched reads
   * them in that order to choose key columns.
   */
  boolean[] modifiedFlags = {false, false, false};

  /** Constructs a new data model instance.
   */
  public QueryName()
  {
    super();
  }

  /** Constructs a new data model instance.
   * @param vQueryName the query name
   * @param vName the name
   * @param vFirstName the first name
   */
  public QueryName(String vQueryName, String vName, String vFirstName)
  {
    // The assign methods leave modifiedFlags untouched, so a key built from values does not count
    // as changed.
    assignQueryName(vQueryName);
    assignName(vName);
    assignFirstName(vFirstName);
  }

  /** Sets the first name without marking it modified.
   * @param vValue the new value
   */
  void assignFirstName(String vValue)
  {
    // The property change event is sent only when enabled is set; otherwise only the value is
    // stored.
    if (enabled)
    {
      String value = firstName;
      firstName = vValue;
      changeSupport.firePropertyChange("firstname", value, vValue);
    }
    else
      firstName = vValue;
  }

  /** Sets the name without marking it modified.
   * @param vValue the new value
   */
  void assignName(String vValue)
  {
    if (enabled)
    {
      String value = name;
      name = vValue;
      changeSupport.firePropertyChange("name", value, vValue);
    }
    else
      name = vValue;
  }

  /** Sets the query name without marking it modified.
   * @param vValue the new value
   */
  void assignQueryName(String vValue)
  {
    if (enabled)
    {
      String value = queryName;
      queryName = vValue;
      changeSupport.firePropertyChange("queryname", value, vValue);
    }
    else
      queryName = vValue;
  }

  /** Object clone.
   * @return a clone of this instance.
   */
  public Object clone()
  {
    // The clone copies the three values but not modifiedFlags or the modified state, so it always
    // starts unmodified.
    QueryName id = new QueryName();
    id.queryName = queryName;
    id.name = name;
    id.firstName = firstName;

    return id;
  }

  /** Object equals check.
   *  @param obj The object to test
   *  @return true if  objects are equal
   */
  public boolean equals(Object obj)
  {
    if (!(obj instanceof QueryName))
      return false;

    QueryName id = (QueryName) obj;

    // The reference check first lets two nulls count as equal; exactly one null counts as unequal.
    if (queryName != id.queryName)
    {
      if (queryName == null || id.queryName == null)
        return false;
      if (! queryName.equals(id.queryName))
        return false;
    }
    if (name != id.name)
    {
      if (name == null || id.name == null)
        return false;
      if (! name.equals(id.name))
        return false;
    }
    if (firstName != id.firstName)
    {
      if (firstName == null || id.firstName == null)
        return false;
      if (! firstName.equals(id.firstName))
        return false;
    }

    return true;
  }

  /** Object hash code, consistent with equals.
   *  @return the hash code of queryName, name and firstName
   */
  public int hashCode()
  {
    return Objects.hash(queryName, name, firstName);
  }

  /** Returns the values of queryName, name, firstName.
   * @return the values of queryName, name, firstName
   */
  public Object[] getValues ()
  {
    return new Object[] {
      getQueryName(),
      getName(),
      getFirstName()
    };
  }

  /**
   * These are the key values, not column names, in the same order as getValues.
   */
  public String[] getNames() {
    return new String[] {
      getQueryName(),
      getName(),
      getFirstName()
    };
  }

  /** Value access method
   * @return the value of firstName
   */
  public String getFirstName()
  {
    return firstName;
  }

  /** Value access method
   * @return the value of name
   */
  public String getName()
  {
    return name;
  }

  /** Value access method
   * @return the value of queryName
   */
  public String getQueryName()
  {
    return queryName;
  }

  /** Value nullability check.
   * @return always false
   */
  public boolean isQueryNameNullable()
  {
    return false;
  }

  /** Value nullability check.
   * @return always false
   */
  public boolean isNameNullable()
  {
    return false;
  }

  /** Value nullability check.
   * @return always false
   */
  public boolean isFirstNameNullable()
  {
    return false;
  }

  /** Value access method.
   * @param vValue the new value
   */
  public void setFirstName(String vValue)
  {
    String value = firstName;
    // The flag is set before the value changes, so listeners of the property event already see the
    // field as modified.
    modifiedFlags[2] = true;
    firstName = vValue;
    setModified(true);
    changeSupport.firePropertyChange("firstname", value, vValue);
  }

  /** Sets the modified state; clearing it also clears the per-value modified flags.
   */
  public void setModified(boolean state)
  {
    // Only clearing resets the per-value flags; setModified(true) leaves them as they were.
    if (!state)
    {
      for(int i = 0; i < modifiedFlags.length; i++)
        modifiedFlags[i] = false;
    }

    super.setModified(state);
  }

  /** Value access method.
   * @param vValue the new value
   */
  public void setName(String vValue)
  {
    String value = name;
    modifiedFlags[1] = true;
    name = vValue;
    setModified(true);
    changeSupport.firePropertyChange("name", value, vValue);
  }

  /** Value access method.
   * @param vValue the new value
   */
  public void setQueryName(String vValue)
  {
    String value = queryName;
    modifiedFlags[0] = true;
    queryName = vValue;
    setModified(true);
    changeSupport.firePropertyChange("queryname", value, vValue);
  }

  /** Returns a well formatted string on the form queryName.name.firstName
   * @return a string representation of this instance on the form queryName.name.firstName
   */
  public String toString()
  {
    return formatValue(".");
  }

  /** Converts the primary key values into a String.
   * @param aDelim The separator
   * @return The primary key values as a string.
   */
  public String formatValue(String aDelim)
  {
    // A null value appears as the text "null", so for key ("a", null, "b") with "." the result is
    // "a.null.b".
    return new String(getQueryName() + aDelim + getName() + aDelim + getFirstName());
  }

}
