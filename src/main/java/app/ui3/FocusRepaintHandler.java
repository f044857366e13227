package app.ui3;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.Serializable;

/**
 * Focus handler for master component.  It is registered with our owning
 * component to track focus and repaint when focus is acquired and lost.
 *
 */
class FocusRepaintHandler extends FocusAdapter implements Serializable {

	//the parent button
	final BevelButton owner;

	FocusRepaintHandler(BevelButton owner) {
		this.owner=owner;
	}

	//maintain focus and repaint
	public void focusGained(FocusEvent e) {
		// Focus drives whether the space key is honoured and how the button paints, so every
		// change repaints.
		owner.focused=true;
		owner.repaint();
	}

	//drop focus and repaint
	public void focusLost(FocusEvent e) {
		// Clearing focus here also stops SpaceKeyHandler from reacting to the space bar.
		owner.focused=false;
		owner.repaint();
	}
}
