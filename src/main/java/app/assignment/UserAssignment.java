/*
 * Holds a department code and a user code as an observable pair. The public setters raise a
 * per-field changed flag, mark the object modified through the inherited setModified, and then
 * fire a property change under "depcod" or "usercod". The package-private apply methods assign
 * without touching those flags and fire only while the inherited enabled flag is true. Calling
 * setModified(false) clears every per-field flag before passing the call to the superclass.
 */
package app.assignment;

import app.db.ObservableModel;

import java.io.Serializable;

public class UserAssignment extends ObservableModel implements Cloneable, Serializable {
    
    private String depCode = null;
    private String userCode = null;
    
    /**
     * Index 0 tracks depCode and index 1 tracks userCode; the setters raise these flags and only
     * setModified(false) lowers them.
     */
    boolean[] fieldChanged = { false, false };
    
    public UserAssignment() {
    }
    
    /**
     * Uses the apply methods, so no changed flag is raised, and an event fires only if enabled is
     * already true at this point.
     */
    public UserAssignment(String depCode, String userCode) {
        applyDepCode(depCode);
        applyUserCode(userCode);
    }
    
    void applyDepCode(String depCode) {
        if (enabled) {
            String oldValue = this.depCode;
            this.depCode = depCode;
            
            changeSupport.firePropertyChange("depcod", oldValue, depCode);
        } else
            this.depCode = depCode;
    }
    
    void applyUserCode(String userCode) {
        if (enabled) {
            String oldValue = this.userCode;
            this.userCode = userCode;
            
            changeSupport.firePropertyChange("usercod", oldValue, userCode);
        } else
            this.userCode = userCode;
    }
    
    /**
     * Copies the fields straight into a fresh instance instead of going through the setters, so
     * the copy fires no events and all its changed flags start false.
     */
    public Object clone() {
        UserAssignment obj = new UserAssignment();
        obj.depCode = depCode;
        obj.userCode = userCode;
        return obj;
    }
    
    public boolean equals(Object obj) {
        if (!(obj instanceof UserAssignment))
            return false;
        else {
            UserAssignment user_assignment = (UserAssignment)obj;
            // The reference test treats two null codes as equal; the pair is unequal only when
            // exactly one side is null or the strings differ.
            if (depCode != user_assignment.depCode) {
                if (depCode == null || user_assignment.depCode == null)
                    return false;
                else if (!depCode.equals(user_assignment.depCode))
                    return false;
            }
            if (userCode != user_assignment.userCode) {
                if (userCode == null || user_assignment.userCode == null)
                    return false;
                else if (!userCode.equals(user_assignment.userCode))
                    return false;
            }
            return true;
        }
    }

    public int hashCode() {
        return java.util.Objects.hash(depCode, userCode);
    }
    
    public Object[] getValues() {
        return new Object[] {
            getDepCode(),
            getUserCode()
        };
    }
    
    /**
     * Returns the field values themselves, in the same order as getValues, typed as String.
     */
    public String[] getNames() {
        return new String[] {
            getDepCode(),
            getUserCode()
        };
    }
    
    public String getDepCode() {
        return this.depCode;
    }
    
    public String getUserCode() {
        return this.userCode;
    }
    
    public boolean isDeleted() {
        return false;
    }
    
    public boolean isHidden() {
        return false;
    }
    
    public void setDepCode(String depCode) {
        String oldValue = this.depCode;
        // Setting the same value again still raises the flag and fires; setModified runs before
        // the event, so the object is already marked modified when the change is reported.
        fieldChanged[0] = true;
        this.depCode = depCode;
        setModified(true);
        changeSupport.firePropertyChange("depcod", oldValue, depCode);
    }
    
    public void setModified(boolean modified) {
        if (!modified) {
            for (int i = 0; i < fieldChanged.length; i++) {
                fieldChanged[i] = false;
            }
        }
        super.setModified(modified);
    }
    
    public void setUserCode(String userCode) {
        String oldValue = this.userCode;
        fieldChanged[1] = true;
        this.userCode = userCode;
        setModified(true);
        changeSupport.firePropertyChange("usercod", oldValue, userCode);
    }
    
    public String toString() {
        return formatValue(".");
    }
    
    public String formatValue(String separator) {
        // This is plain concatenation, so a null prints as "null": "D1" and "U7" with "." give
        // "D1.U7", and a null user code gives "D1.null".
        return new String(
        (getDepCode()) +
        (separator) +
        (getUserCode())
        );
    }
}
