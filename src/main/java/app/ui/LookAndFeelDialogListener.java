/*
 * Routes action events from the dialog's OK button and eight color buttons to the matching
 * handler, comparing the event source by identity with the owner's buttons. It reads
 * package-private fields and handlers, so it must stay in the same package. Events from any other
 * source are ignored.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LookAndFeelDialogListener implements ActionListener {
    final LookAndFeelDialog owner; 
    LookAndFeelDialogListener(LookAndFeelDialog owner) {
        this.owner = owner;
    }
    public void actionPerformed(ActionEvent e) {
	Object source = e.getSource();
	if(source == owner.okButton)
	    owner.onOkPressed(e);
	else if(source == owner.defaultButton)
	    owner.onDefaultColorPressed(e);
	else if(source == owner.whiteButton)
	    owner.onWhiteColorPressed(e);
	else if(source == owner.blackButton)
	    owner.onBlackColorPressed(e);
	else if(source == owner.grayButton)
	    owner.onGrayColorPressed(e);
	else if(source == owner.blueButton)
	    owner.onBlueColorPressed(e);
	else if(source == owner.darkBlueButton)
	    owner.onDarkBlueColorPressed(e);
	else if(source == owner.lightGrayButton)
	    owner.onLightGrayColorPressed(e);
	else if(source == owner.greenButton)
	    owner.onGreenColorPressed(e);
    }
}
