/*
 * Holds the single primary key value of a TELEM row and tells listeners when it changes.
 * setPrimKey fires a "primkey" change event only while notification is enabled. updatePrimKey
 * always fires one, and also sets primKeyChanged[0] and marks the key modified.
 * TelemCursor.updateFetched reads that flag to decide whether to write the key. setModified(false)
 * clears the flag again.
 */
package app.telem;

import app.db.ObservableModel;

import java.io.Serializable;

public class TelemKey extends ObservableModel implements Cloneable, Serializable
{

    public TelemKey()
    {
    }

    /** Create a TelemKey.
     */
    public TelemKey(
        String p_primKey
        )
    {
        setPrimKey(p_primKey);
    }

    // Listeners are only told of the change while notification is enabled
    void setPrimKey(String p_primKey)
    {
        if (enabled)
        {
          String oldValue = primKey;
          primKey = p_primKey;
          changeSupport.firePropertyChange(
            "primkey",
            oldValue,
            primKey
            );
        }
        else
        {
          primKey = p_primKey;
        }
    }

    /** Builds a new key holding the same primary key value; change flags are not copied.
     */

    public Object clone()
    {
        TelemKey obj = new TelemKey();

        obj.primKey = this.primKey;

        return obj;
    }

    /** Returns true when all the primary elements of the key are equal
     */

    public boolean equals(Object other)
    {
    if (! (other instanceof TelemKey))
    {
        return false;
    }

    TelemKey o = (TelemKey) other;

    // This first test is true only when the references differ and exactly one side is null. Two
    // nulls are treated as equal.
    if ((primKey != o.primKey) &&
            ((primKey == null) || (o.primKey == null)))
    {
        return false;
    }

    // When it reaches here, primKey is not null, so equals is safe to call.
    if ((primKey != o.primKey) && ! primKey.equals(o.primKey))
    {
        return false;
    }

    return true;
    }

    public int hashCode()
    {
        // Consistent with equals: a null key hashes to 0, and equal strings give equal hashes.
        return (primKey == null) ? 0 : primKey.hashCode();
    }

    public Object[] getValues()
    {
      Object ret[] = new Object[1];
        ret[0] = getPrimKey();

      return ret;
    }

    /** Returns the values of the key as strings
     */
    public String[] getNames()
    {
        String ret[] = new String[1];
        // It returns the key's value, not a column name.
        ret[0] = getPrimKey();

        return ret;
    }
    public String getPrimKey()
    {
       return primKey;
    }

  public boolean isKeyChanged()
  {
    // Always false, whatever primKeyChanged holds.
    return false;
  }

  public void setModified(boolean p_modify)
  {
     if (!p_modify)
     {
         // The change flags are cleared only when the modified state is turned off. Setting it to
         // true leaves them as they are.
         for(int i = 0; i < primKeyChanged.length; ++i)
         {
               primKeyChanged[i] = false;
         }
     }
     super.setModified(p_modify);
  }


  public void updatePrimKey(String p_primKey)
  {
    String oldVal = primKey;
    // Unlike setPrimKey, this path fires the event whether or not notification is enabled.
    primKeyChanged[0] = true;
    primKey = p_primKey;
    setModified(true);
    changeSupport.firePropertyChange(
      "primkey",
      oldVal,
      primKey
      );
  }

    public String toString()
    {
        return formatValue(".");
    }

    public String formatValue(String sep)
    {
        // sep is not used, since the key has a single element.
        return new String(getPrimKey());
    }

    private String primKey = null;
    /**
     * One flag per key column; index 0 is the one TelemCursor checks.
     */
    boolean[] primKeyChanged = new boolean[] {false};
}
