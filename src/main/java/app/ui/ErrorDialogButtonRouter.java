/*
 * Forwards action events from an error dialog's buttons to that dialog. The event source is
 * compared by reference with its two buttons, and events from any other source are ignored.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ErrorDialogButtonRouter implements ActionListener {
    final ErrorDialog owner;

    ErrorDialogButtonRouter(ErrorDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if (source == owner.firstButton) {
            owner.onFirstButton(event);
        } else if (source == owner.secondButton) {
            owner.onSecondButton(event);
        }
    }
}
