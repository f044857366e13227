package app.ui3;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.Serializable;

/**
 * Ensures that the <CODE>ArrowPanel</CODE> has a valid indent.
 */
class ArrowIndentVetoListener implements VetoableChangeListener,Serializable
{
	//the owner
	final ArrowPanel owner;
	
	//sole constructor
	ArrowIndentVetoListener(ArrowPanel owner)
	{
		this.owner=owner;
	}
	
	//veto if the indent is invalid
	public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException
	{
		// The new value must be a non-null Integer or the cast fails.
		int indent=((Integer)e.getNewValue()).intValue();
		if (!owner.isValidArrowIndent(indent))
		{
			// The localized message has the rejected indent appended.
			throw new PropertyVetoException(owner.messages.getString("InvalidArrowIndent")+indent,e);
		}
	}
}
