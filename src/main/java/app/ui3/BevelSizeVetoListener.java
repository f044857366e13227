package app.ui3;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.Serializable;

/**
 * Ensures that the new bevel size for the <CODE>BevelButton</CODE> is valid.
 *
 */
class BevelSizeVetoListener implements VetoableChangeListener,Serializable
{
	//the owner
	final BevelButton owner;

	//sole constructor
	BevelSizeVetoListener(BevelButton owner)
	{
		this.owner=owner;
	}

	//veto if the bevel size is invalid
	public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException
	{
		// The new value must be a non-null Integer; anything else throws before the validity check
		// runs.
		int bevelSize=((Integer)e.getNewValue()).intValue();
		if (!owner.isValidBevelSize(bevelSize))
		{
			// The rejected size is appended to the localized message.
			throw new PropertyVetoException(owner.messages.getString("InvalidBevelSize")+bevelSize,e);
		}
	}
}
