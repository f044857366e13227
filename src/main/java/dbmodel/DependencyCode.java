/*
 * Wraps one dependency code string as an observable model whose changes are announced as the
 * property "depcod". setDepCode records the change in changedFlags, marks the model modified and
 * then fires the event. The constructor goes through storeDepCode instead, which fires only when
 * events are enabled. Equality and hashing use the code value alone, and two null codes count as
 * equal.
 */
package dbmodel;

import app.db.ObservableModel;

import java.io.Serializable;

public class DependencyCode extends ObservableModel implements Cloneable, Serializable{

	private String depCode = null;

	/**
	 * Holds one flag for the single field. setDepCode sets it and setModified(false) clears it.
	 */
	boolean[] changedFlags = {false};

	public DependencyCode(){
	}

	public DependencyCode(String depcode){
		storeDepCode(depcode);
	}

	void storeDepCode(String depcode){
		if (enabled){
			String oldValue = depCode;
			depCode = depcode;
			changeSupport.firePropertyChange("depcod", oldValue, depCode);
		}else{
			depCode = depcode;
		};
	}


	public Object clone(){
		DependencyCode newObj = new DependencyCode();
			newObj.depCode = depCode;
		return newObj;
	}
	 
	public boolean	equals(Object obj){
		if (!(obj instanceof DependencyCode)) {
			return false;
		}

		DependencyCode pobj = (DependencyCode)obj;
		if (depCode != pobj.depCode){
			if ((depCode == null)||(pobj.depCode == null)) return false;
			if (!depCode.equals(pobj.depCode)) return false;
		};

		return true;
	}

	public int hashCode(){
		// Matches equals: equal codes give equal hashes, and a null code hashes to 31.
		return java.util.Objects.hash(depCode);
	}



	public Object[] getValues(){
		return new Object[] {
									getDepCode(),
								};
	}

	public String[] getNames(){
		return new String[] {
									getDepCode(),
								};
	}

	public String getDepCode(){
		return depCode;
	}

	public boolean isReadOnly(){
		return false;
	}

	public void setDepCode(String depcode){
		String oldValue = depCode;
		changedFlags[0] = true;
		depCode = depcode;
		// setModified(true) runs before the event, so the change flag is already set when
		// listeners are notified.
		setModified(true);
		changeSupport.firePropertyChange("depcod", oldValue, depCode);
	}

	public void setModified(boolean modificationFlag)
	{
		if (!modificationFlag)
		{
			for (int i = 0 ; i< changedFlags.length ; i++)
			{
				changedFlags[i]  = false;
			}
		}
		super.setModified(modificationFlag);
	}


	/**
	 * invokes formatValue(".")
	 */
	public String toString()
	{
		return formatValue(".");
	}

	/**
	 * Creates formatted string represintation of the object
	 * @param separator - delimiter to separate values in the string
	 * @return string, containing values separated by delimiter
	 */
	public String formatValue(String separator)
	{
		// Ignores the separator since there is one value; a null code gives an empty string.
		return getDepCode() == null ? "" : new String(getDepCode());
	}


}
