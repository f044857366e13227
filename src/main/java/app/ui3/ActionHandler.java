/*
 * Forwards presses of the owner's button to performAction when it is pressable and outside design
 * time.
 */
package app.ui3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.io.Serializable;

/** 
 * Handle button action.
 */
class ActionHandler implements ActionListener, Serializable 
{
	final BevelButton owner;

	ActionHandler(BevelButton owner)
	{
		this.owner=owner;
	}

	/**
	 * Forward button press as button action.
	 **/
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource()==owner.button)
		{
			if (owner.pressable && !Beans.isDesignTime())
			{
				// Marks the press as handled so the release handlers skip calling performAction
				// again.
				owner.actionFired=true;
				owner.performAction();
				return;
			}
		}
	}
}
