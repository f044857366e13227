package app.ui3;

import app.platform.Platform;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.Serializable;

/**
 * Space-bar key handler for master component.  It is registered with our owning
 * component.
 *
 */
class SpaceKeyHandler extends KeyAdapter implements Serializable {

	//the parent button
	final BevelButton owner;

	SpaceKeyHandler(BevelButton owner) {
		this.owner=owner;
	}

	//process key press events
	//
	//if the button has focus, is active, and the space bar
	//has been pressed, transition to the appropriate state.
	public void keyPressed(KeyEvent e) {
		// Only the space bar drives the press cycle; other keys fall through untouched.
		boolean spaceKey = (e.getKeyCode()==KeyEvent.VK_SPACE);
		// Key presses count only while the button has focus and is enabled, and never at design
		// time.
		if (spaceKey && owner.focused && owner.enabled && !Platform.isDesignTime()) {
			//the master component has went active
			owner.active=true;

			//maintain the state established for the "press"
			owner.actionFired=false;

			//ensure the button is in the held down state, if applicable
			if (owner.button!=null && owner.pressable && !owner.pressed) {
				// The pressed flag guards press() so auto-repeated key presses do not press the
				// inner button twice.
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
	}

	//process key release events
	public void keyReleased(KeyEvent e)
	{
		boolean spaceKey = (e.getKeyCode()==KeyEvent.VK_SPACE);
		if (spaceKey && owner.focused && owner.enabled && !Platform.isDesignTime())
		{
			//this portion of the cycle has ended
			owner.active=false;

			//ensure the key has been released, if applicable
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
				// State 0 is the resting state; it is restored before the action fires, so the
				// action sees an unpressed button.
				owner.state=0;
				//perform the actual action if applicable
				if (!owner.pressable || !owner.actionFired)
				{
					//erase the pressed state before the action is fired
					owner.clearPressed();
					// For a pressable button whose action already fired through its action
					// listener, this call is skipped so the action does not run twice.
					owner.performAction();
				}
			}
			// Released is set even when no press started, so a later mouse entry does not resume a
			// pressed state.
			owner.released=true;
			//repaint appropriately
			owner.repaint();
		}
	}
}
