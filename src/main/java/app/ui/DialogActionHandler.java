/*
 * Sends clicks on the user entry dialog's OK and cancel buttons to onOk and onCancel, matching the
 * event source by reference; other sources do nothing.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogActionHandler
    implements ActionListener {
    final UserEntryDialog owner;
    
    DialogActionHandler (UserEntryDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed (ActionEvent ae) {
        Object source = ae.getSource();

        if (source == owner.okButton) 
            owner.onOk (ae);
        else if (source == owner.cancelButton) 
            owner.onCancel (ae);
    }
}
