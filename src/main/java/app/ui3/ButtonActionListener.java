package app.ui3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

/**
 * Default navigation listener for the navigation buttons.
 *
 */
class ButtonActionListener implements ActionListener,Serializable
{
	//our owning host
	final ComponentHost owner;

	//maintain owner
	ButtonActionListener(ComponentHost owner)
	{
		this.owner=owner;
	}

	/**
	 * All navigation events are handled here based on the navigation model used.
	 * The <EM>Next</EM> button acts as <EM>Finish</EM> when the navigator
	 * permits finishing.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Each branch compares the event source by identity against the owner's button fields.
		Object cmp=e.getSource();
		//custom navigation methods for every button

		//always nav the previous button
		if (cmp==owner.previousButton)
		{
			//call the event method
			owner.onPrevious();
		}

		//nav the next button unless the navigator model permits finishing
		else if ((cmp==owner.nextButton)&&(!ComponentHost.hasNavigator(owner)||!ComponentHost.getNavigator(owner).canFinish()))
		{
			//call the event method
			owner.onNext();
		}

		//call on finish if the finish button was pressed, or
		//if the next button was pressed and the navigation
		//model permits it.
		else if ((cmp==owner.finishButton)||(cmp==owner.nextButton)&&(ComponentHost.hasNavigator(owner))&&(ComponentHost.getNavigator(owner).canFinish()))
		{
			// Next becomes Finish whenever a navigator exists and permits finishing, so on the
			// last page Next never moves forward.
			owner.onFinish();
		}
		else if (cmp==owner.cancelButton)
		{
			//call the event method
			owner.onCancel();
		}
		//call on help
		else if (cmp==owner.helpButton)
		{
			//call the event method
			owner.onHelp();
		}
	}
}
