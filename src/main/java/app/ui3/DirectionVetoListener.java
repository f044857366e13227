package app.ui3;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.Serializable;

/**
 * Ensures that the new direction for the <CODE>ArrowPanel</CODE> is valid.
 */
class DirectionVetoListener implements VetoableChangeListener,Serializable
{
	//the owner
	final ArrowPanel owner;
	
	//sole constructor
	DirectionVetoListener(ArrowPanel owner)
	{
		this.owner=owner;
	}
	
	//veto if the direction is invalid
	public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException
	{
		// A null or non-Integer new value throws here before validation.
		int direction=((Integer)e.getNewValue()).intValue();
		if (!owner.isValidDirection(direction))
		{
			// The localized message has the rejected direction appended.
			throw new PropertyVetoException(owner.messages.getString("InvalidDirection")+direction,e);
		}
	}
}
