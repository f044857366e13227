package app.ui3;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.Serializable;

/**
 * Veto listener to ensure that the supplied frame name is valid.
 *
 */
class FrameVetoListener implements VetoableChangeListener,Serializable
{
	//the owner
	final BevelButton owner;

	//sole constructor
	FrameVetoListener(BevelButton owner)
	{
		this.owner=owner;
	}

	//check the frame name, throwing an exception for failure
	public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException
	{
		// A null or non-String new value fails here; a non-String throws ClassCastException before
		// any validation, so the change is not vetoed cleanly.
		String frameName=(String)e.getNewValue();
		if (!owner.isValidFrame(frameName))
		{
			// The veto message is the localized text with the rejected name appended, so the
			// caller sees which value failed.
			throw new PropertyVetoException(owner.messages.getString("InvalidFrame")+frameName,e);
		}
	}
}
