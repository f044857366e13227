package telem;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Holds the primary key of a TELEM row.
 */
public class TelemKey extends ObservableModel implements Cloneable, Serializable
{
    /**
     * primary key
     */               
    private String primKey = null;
    
    /**
     * The "changedFlags" array corresponds to the primary key
     * columns and holds a true value if the column is changed.
     */
    boolean[] changedFlags = {false};
    
	/**
    * Constructor: TelemKey
    */
    public TelemKey()
    {
    }
  
    /**
     * This constructor will create an instance of TelemKey
     * with the primary key value set.
     * 
     * @param primkey A primary key value.
     */
    public TelemKey( String primkey )
    {
        // Routed through setPrimKey so that listener notification follows the same enabled rule as
        // any other assignment.
        setPrimKey( primkey );
    }

	
    /**
	* This method sets the value for the primary key column.
    * (Column name: primkey)
	* 
	*
	* @param primkey
	*/
    void setPrimKey( String primkey )
    {
        // The event fires only while enabled is set; otherwise the field is assigned silently and
        // listeners see nothing.
        if ( enabled )
        {
            String oldValue = this.primKey;
            this.primKey = primkey;
            changeSupport.firePropertyChange( "primkey", oldValue, primkey );            
        }
        else
        {
            this.primKey = primkey;
        }
    }

    /**
     * This method returns a shallow copy of this key object.
     * Only the key value is copied.  This method never returns null.
     */
    public Object clone()
    {
        // The copy starts with its own changedFlags all false, so a clone never carries the
        // pending change marks of this key.
        TelemKey copy = new TelemKey();

        copy.primKey = this.primKey;
        return copy;
    }


    /**
     * Compares this key to another key.  Two TelemKey objects are
     * equal if their key values are equal.
     * 
     * @param obj A primary key object to compare to this object.
     */
    public boolean equals( Object obj )
    {
        if ( !(obj instanceof TelemKey) )
        {
            return false;
        }

        TelemKey dbKeyObj = (TelemKey) obj;

        // This reference check gives the fast path when both keys are the same string or both are
        // null; two null keys count as equal.
        if ( this.primKey != dbKeyObj.primKey )
        {
            // Exactly one side is null at this point, so the keys differ.
            if ( this.primKey == null || dbKeyObj.primKey == null )
            {
                return false;
            }

            else if ( !this.primKey.equals( dbKeyObj.primKey ) )
            {
                return false;
            }
        }

        return true;
    }

    public int hashCode()
    {
        return java.util.Objects.hash( primKey );
    }

                                        
    /**
     * Returns the primary key values.
     * 
     * @return Object[] The column values in the primary key column order.
     */
    public Object[] getValues()
    {
        return new Object[]
        {
            getPrimKey()
        };
    }

                                        
    /**
     * Returns the primary key value as a String array.
     * 
     * @return String[] The primary key value.
     */
    public String[] getNames()
    {
        return new String[]{ getPrimKey() };
    }

	
    /**
	* This method retrieves the value of the primary key column.
    * (Column name: primkey)
	* 
	*
	* @return The <code>primKey</code> value of type String
	*/
    public String getPrimKey()
    {
        return primKey;
    }
    
	   
    /**
     * Returns false: the primary key is not nullable.
     */
    public boolean isNullable()
    {
        // The key column is required, so updateFetched rejects a null primkey when its flag is
        // set.
        return false;
    }
 
    /**
     * Sets the modified flag; clearing it also clears the primary key column flags.
     *
     * @param modified  The flag indicating if any field has changed.
     */    
    public void setModified(boolean modified)
    {
        // The column flags are only cleared, never set, here; setting them is left to
        // changePrimKey.
        if (!modified)
        {
            for ( int i = 0; i < changedFlags.length; i++ )
            {
                changedFlags[i] = false;
            }
        }
        
        // Called after the flags are reset so that anything reacting to the parent state sees the
        // cleared flags.
        super.setModified(modified);
    }
  

    /**
     * This method changes the value of primkey attribute.
     *
     * @param newValue The new value.
     */
    public void changePrimKey( String newValue )
    {
        // Unlike setPrimKey, this always fires the event and marks the key as changed, so
        // updateFetched will write the key column.
        String oldValue = primKey;
        
        //
        // Mark the primary key column as changed and the state as modified.
        //                               
        changedFlags[0] = true;
        this.primKey = newValue;
        // This is the override above with true, so the flags set just before are left as they are.
        setModified(true);
        changeSupport.firePropertyChange("primkey", oldValue, newValue);
    }
       
	
	/**
     * Convert the key value for this object to a String.
     */
    public String toString()
    {
        // The divider is ignored by formatValue, so this yields just the key text.
        return formatValue(".");
    }
    

    /**
     * Returns the primary key value as a String.
     * The divider is not used since the key has a single column.
     */
    public String formatValue(String divider)
    {
        // A null key gives an empty string, so toString works on a key without a value.
        return (getPrimKey() == null ? "" : new String(getPrimKey()));
    }
    
}
