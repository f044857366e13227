/*
 * Holds the DEPCOD value that identifies a TUSNBER row and reports changes to it. setDepcod is the
 * editing path: it sets the changed flag, marks the object modified and fires a "depcod" property
 * change. setDepcodFromDb stores a database value without touching the flag, and fires only while
 * enabled is set. equals, hashCode, clone and toString each work from depcod alone.
 */
package app.cursor2;

import app.db.ObservableModel;

/**
 * USER DEPARTMENT
 * TABLE     - TUSNBER
 * KEY CLASS
 */

public class DepartmentKey extends ObservableModel implements
    Cloneable, java.io.Serializable
{
    private String depcod = null;
    /**
     * One entry per column, with index 0 for DEPCOD; UserDepartment.setDataId sets every entry
     * when it installs a new key.
     */
    boolean[] changedFlags =  new boolean[1];

    public DepartmentKey()
    {
    }

    public DepartmentKey(String depcod)
    {
        this.setDepcodFromDb(depcod);
    }

    /**
     * DEPCOD, as read from the database; the field is not marked changed
     * and listeners are only notified while events are enabled.
     */
    void setDepcodFromDb(String newValue)
    {
       String oldValue = null;
       if (this.enabled)
       {
            oldValue = depcod;
            depcod = newValue;
            changeSupport.firePropertyChange("depcod",
                oldValue, newValue);
       }
       else
            depcod = newValue;
    }

    public Object clone()
    {
        // Only depcod is copied; the clone gets a fresh changedFlags array, all false.
        DepartmentKey cloned = new DepartmentKey();
        cloned.depcod = this.depcod;
        return cloned;
    }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof DepartmentKey))
            return false;
        DepartmentKey e = (DepartmentKey)obj;
        // The reference check lets two nulls or the same String count as equal; a single null is
        // unequal to any value.
        if (depcod != e.depcod)
        {
            if (depcod == null || e.depcod == null)
                return false;
            if (!depcod.equals(e.depcod))
                return false;
        }
        return true;
    }

    public int hashCode()
    {
        // Null maps to 0, which agrees with equals treating two null codes as equal.
        return depcod == null ? 0 : depcod.hashCode();
    }

    public Object[] getValues()
    {
        return new Object[] { getDepcod() };
    }

    public String[] getNames()
    {
        return new String[] { getDepcod() };
    }

    public String getDepcod()
    {
        return depcod;
    }

    public boolean isVirtual()
    {
        return false;
    }

    /**
     * DEPCOD value
     */
    public void setDepcod(String newValue)
    {
        String oldValue = depcod;
        changedFlags[0] = true;
        depcod = newValue;
        // Marks the key modified, which UserDepartment.isModified and update() read to decide that
        // the key must be written.
        setModified(true);
        changeSupport.firePropertyChange("depcod",
            oldValue, depcod);
    }

    public void setModified(boolean b)
    {
        // Only a false value resets the flags; setModified(true) leaves them as they are.
        if (b == false)
        {
            for (int i = 0; i < changedFlags.length; i++)
                changedFlags[i] = false;
        }
        super.setModified(b);
    }

    public String toString()
    {
        return formatValue(".");
    }

    public String formatValue(String delim)
    {
        // A null depcod gives "null"; delim is not used.
        return String.valueOf(getDepcod());
    }
}
