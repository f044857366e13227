package app.ui;

import store.RoomServices;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Flushes the room manager and confirms the dialog when the user closes it.
**/
    class WindowCloseHandler extends WindowAdapter {
        final RoomSearchDialog owner;
        WindowCloseHandler (RoomSearchDialog owner) {
	    this.owner = owner;
	}
    
	public void windowClosing (WindowEvent we) {
	    // The flush runs before confirm, so it still happens when confirm refuses to close because
	    // no room is selected.
	    RoomServices.roomManager.flush();
    	if (we.getSource() == owner) {
            owner.confirm(null);
        }
    }
}
