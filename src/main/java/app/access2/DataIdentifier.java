package app.access2;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Serves as a container for the primary key column of a record
 *
 */
public class DataIdentifier
	extends ObservableModel
	implements Cloneable, Serializable
{
	//------------------------------------------------------------
	// private instance variables
	//------------------------------------------------------------
	private String primKey = null;
		
	//------------------------------------------------------------
	// package instance variables
	//------------------------------------------------------------
	boolean [] dirty = {false};

    //------------------------------------------------------------
    /**
     * Creates a new instance of DataIdentifier
     *
     */
    public DataIdentifier()
    {
    }

    //------------------------------------------------------------
    /**
     * Creates a new instance of DataIdentifier
     *
     * @param primkey
     */
	public DataIdentifier(final String primkey)
	{
		// storePrimKey is used so a new identifier starts unmodified with its dirty flag clear.
		this.storePrimKey(primkey);
	}

    //------------------------------------------------------------
	/**
	 * Stores the prim key without marking it as modified.
	 *
	 * @param primkey
	 */
	void storePrimKey(final String primkey)
	{
        // Neither branch sets the dirty flag or the modified state; this is the path for values
        // that are loaded rather than edited.
        if (enabled)
        {
		    // required to ensure property change events are fired 
		    // properly.
		
		    final String oldValue = this.primKey;
		    this.primKey = primkey;
		    changeSupport.firePropertyChange("primkey", oldValue, primkey);
        }
        else
            this.primKey = primkey;
	}

    //------------------------------------------------------------
    /**
     * @see Object#clone
     *
     * Method to clone an object (clones all instance variables
     * local to this bean).  
     * 
     * The cloned object is returned as an Object
     *
     * @return 
     */
	public Object clone()
	{
		// Only the key is copied; the copy's modified state and dirty flag start clear.
		final DataIdentifier dst = new DataIdentifier();
		dst.primKey = this.primKey;
		return dst;
	}

    //------------------------------------------------------------
    /**
     * Method to compare objects (compares all instance variables 
     * local to this bean).  
     * 
     * Returns true if the objects are "equal".
     * 
     * @param src
     * @return 
     */
	public boolean equals(final Object src)
	{
		if (src instanceof DataIdentifier)
		{
			final DataIdentifier _src = (DataIdentifier) src;
		
			// Compare object references for primKey
			if (this.primKey != _src.primKey)
			{
				if ((this.primKey == null) || (_src.primKey == null))
					return false;
				if (!(this.primKey.equals(_src.primKey))) return false;
			}
		
			return true;
		}
		else
			return false;
	}

    //------------------------------------------------------------
    /**
     * Returns a hash code consistent with equals.
     *
     * @return
     */
	public int hashCode()
	{
		// A null key hashes to 0, consistent with equals treating two null keys as equal.
		return (this.primKey == null) ? 0 : this.primKey.hashCode();
	}

    //------------------------------------------------------------
    /**
     * Returns the value of the primkey column
     *
     * @return
     */
	public Object[] getValues()
	{
		final Object[] _values = new Object[1];
		_values[0] = this.getPrimKey();
		return _values;
	}

    //------------------------------------------------------------
    /**
     * Returns the value of the primkey column
     *
     * @return
     */
	public String[] getNames()
	{
		final String[] _names = new String[1];
		// Holds the key value, not a column name, so it has the same content as getValues.
		_names[0] = this.getPrimKey();
		return _names;
	}

    //------------------------------------------------------------
    /**
     * Returns the value of the primkey column
     *
     * @return
     */
    public String getPrimKey()
    {
        return primKey;
    }

    //------------------------------------------------------------
    /**
     * Always returns false.
     *
     * @return
     */
	public boolean isReadOnly()
	{
		return false;
	}

    //------------------------------------------------------------
    /**
     * Sets the modified status for this instance. 
	 * <P>
     * Clearing the status also clears the dirty flags.
     *
     * @param _modified
     */
	public void setModified(final boolean _modified)
	{
        if (!_modified)
        {
		    for (int _i=0; _i<this.dirty.length; _i++)
			    this.dirty[_i] = false;
        }
        super.setModified(_modified);
	}

    //------------------------------------------------------------
	/**
	 * Sets the primKey column
     *
     * @param _primkey
     */
	public void setPrimKey(final String _primkey)
	{
		final String oldValue = this.primKey;
		// The only flag; it stands for PRIMKEY.
		this.dirty[0] = true;
		
		this.primKey = _primkey;
		this.setModified(true);
		changeSupport.firePropertyChange("primkey", oldValue, _primkey);
	}

    //------------------------------------------------------------
    /**
     * Same as formatValue(".")
     *
     * @return
     */
	public String toString()
	{
		return this.formatValue(".");
	}

    //------------------------------------------------------------
    /**
	 * Used to output column values separated by a delimiter
     *
     * @param delim
     * @return delimited text
     */
	public String formatValue(final String delim)
	{
		String _text = null;
	
		// String.valueOf turns a null key into "null". With a single column no delimiter is ever
		// written.
		_text = String.valueOf(this.getPrimKey());
		return _text;
	}
}
