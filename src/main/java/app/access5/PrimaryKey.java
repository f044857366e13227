package app.access5;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Single-column key for TACCES. It reports property changes as "primkey".
 */
public class PrimaryKey extends ObservableModel implements Cloneable, Serializable	{

	private String primKey = null;

	/**
	 * Attribute changed flags.
	 */
	boolean[] changed = { false };


	public PrimaryKey()	{
	}


	public PrimaryKey( String pkey )	{

		applyPrimKey(pkey);

	}


	/**
	 * Package friendly method to set the primary key value for this table.
	 * No action performed on database.
	 * @param pkey
	 */
	void		applyPrimKey( String pkey )	{

		// When events are disabled, the key is stored silently. Neither branch marks the key
		// modified.
		if ( enabled )	{

			String old = this.primKey;
			this.primKey = pkey;
			changeSupport.firePropertyChange("primkey", old, this.primKey);

		} else	{

			this.primKey = pkey;

		}

	}


	public Object	clone()	{

		// The clone copies only the value, so its changed flags start cleared.
		PrimaryKey key = new PrimaryKey();

		key.primKey = this.primKey;

		return key;

	}


	public boolean	equals( Object obj )	{

		if ( !(obj instanceof PrimaryKey) )	return false;

		PrimaryKey other = (PrimaryKey) obj;

		// Two null keys are equal.
		if ( primKey != other.primKey )	{

			if ( this.primKey == null || other.primKey == null )	return false;
			if ( !this.primKey.equals(other.primKey) )	return false;

		}

		return true;

	}


	public int	hashCode()	{

		return ( primKey == null ) ? 0 : primKey.hashCode();

	}


	/**
	 * Returns a sequential array of attribute values.
	 * @return
	 */
	public Object[ ] getValues( )	{

		return new Object[ ] { getPrimKey() };

	}


	/**
	 * Returns a sequential array of attribute string values.
	 * @return
	 */
	public String[ ] getNames( )	{

		return new String[ ] { getPrimKey() };

	}


	public String getPrimKey( )	{
		return primKey;
	}


	public boolean	isReadOnly( )	{

		return false;

	}


	/**
	 * Clears the changed flags when the value is false.
	 */
	public void	setModified( boolean value )	{

		if ( !value )	{
			for ( int i = 0; i < changed.length; i++ )	changed[i] = false;
		}
		super.setModified(value);

	}


	public void setPrimKey( String pkey )	{

		String old = this.primKey;

		changed[0] = true;
		this.primKey = pkey;
		setModified(true);
		changeSupport.firePropertyChange("primkey", old, this.primKey);

	}


	public String toString()	{

		return formatValue(".");

	}


	/**
	 * Returns the primary key value as a new string.
	 * @return
	 */
	public String	formatValue( String delim )	{

		// A null key gives an empty string, so toString works on a key without a value.
		return (getPrimKey() == null ? "" : new String(getPrimKey()));

	}

}
