package app.ui3;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;

/**
 * Mouse handler for master component.  It is registered with our owning
 * component to cause the appropriate state transitions, perform the action,
 * and repaint as appropriate.
 *
 */
class MouseHandler extends MouseAdapter implements Serializable {

	//the parent button
	final BevelButton owner;

	MouseHandler(BevelButton owner) {
		this.owner=owner;
	}

	//process mouse press events
	public void mousePressed(MouseEvent e) {
		//always obtain focus on a stimulus
		owner.requestFocus();

		//maintain the state established for the "press"
		owner.actionFired=false;

		//ensure the button has been pressed, if applicable
		if (owner.button!=null && owner.pressable && !owner.pressed) {
			// The pressed flag keeps press() and release() on the inner button paired one to one.
			owner.pressed=true;
			owner.button.press();
		}

		//signal that we're in a pressed state
		owner.pressStarted=true;
		owner.released=false;

		//change state to "pressed", if applicable
		if (owner.stateOnPress) {
			owner.state=owner.pressedState;
		}

		//repaint in the interested state
		owner.repaint();
	}

	//process mouse release events
	public void mouseReleased(MouseEvent e) {
		//ensure the button has been released, if applicable
		if (owner.button!=null && owner.pressed)
		{
			owner.pressed=false;
			owner.button.release();
		}

		//assure that a "release" with no "press" doesn't perform an action
		if (owner.pressStarted)
		{
			//remove the pressed state
			owner.pressStarted=false;
			// pressStarted is cleared first, so a second release without a new press performs no
			// action.
			owner.state=0;

			//perform the actual action if applicable
			if (!owner.pressable || !owner.actionFired) {
				//erase the pressed state before the action is fired
				owner.clearPressed();
				// Skipped when a pressable button already fired through ActionHandler during this
				// press, to avoid a double action.
				owner.performAction();
			}
		}

		owner.released=true;

		//repaint appropriately
		if (owner.active) {
			// Repaint only while the pointer is inside; after an exit, mouseExited has already
			// repainted.
			owner.repaint();
		}
	}

	//process mouse enter events
	public void mouseEntered(MouseEvent e) {
		//the master component has went active
		owner.active=true;

		//display the status message
		if (owner.statusEnabled && owner.applet!=null &&
				owner.statusText!=null)
		{
			owner.applet.showStatus(owner.statusText.toString());
		}

		//don't proceed if the button is released, thus not pressed
		if (owner.released) {
			// With the button released, entering only shows status; a drag back in while still
			// held restores the pressed look below.
			return;
		}

		//signal that we're in a pressed state
		owner.pressStarted=true;

		//change state to "pressed", if applicable
		if (owner.stateOnPress) {
			owner.state=owner.pressedState;
		}

		//ensure the button is in the held down state, if applicable
		if (owner.button!=null && owner.pressable && !owner.pressed) {
			owner.pressed=true;
			owner.button.press();
		}

		//repaint in the interested state
		owner.repaint();
	}

	//process mouse exit events
	public void mouseExited(MouseEvent e) {
		//the master component has went inactive (not released)
		owner.active=false;

		//ensure the button has been released, if applicable
		if (owner.button!=null && owner.pressed) {
			owner.pressed=false;
			owner.button.release();
		}

		//assure that we've appropriately exited a previous "pressed" state
		if (owner.pressStarted) {
			//remove the pressed state
			owner.pressStarted=false;
			owner.state=0;
			//repaint in the interested state
			owner.repaint();
		}

		//erase the status message
		if (owner.statusEnabled && owner.applet!=null &&
				owner.statusText!=null) {
			// The status line is cleared only under the same conditions that set it on entry.
			owner.applet.showStatus("");
		}
	}
}
