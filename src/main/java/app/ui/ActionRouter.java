/*
 * Sends each button click of the room search dialog to the matching owner method by comparing the
 * event source with the owner's four button fields.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Routes the button actions of the room search dialog to its handlers.
*/
class ActionRouter implements ActionListener {
    
    final RoomSearchDialog owner;
    
    ActionRouter (RoomSearchDialog owner) {
	this.owner = owner;
    }

    public void actionPerformed (ActionEvent ie) {
	Object source = ie.getSource();
	// The comparison is by reference, and there is no final else, so any other source is ignored.
	if (source == owner.addButton) {
	    owner.addSelectedRoom (ie);
	} else if (source == owner.removeButton) {
	    owner.removeSelectedRoom (ie);
    	} else if (source == owner.closeButton) {
	    owner.confirm (ie);
	} else if (source == owner.nextButton) {
	    owner.nextStep (ie);
	}
    }
}
