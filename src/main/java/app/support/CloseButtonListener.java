/*
 * Closes the owning SqlErrorDialog by disposing its dialog when the attached button is clicked.
 */
package app.support;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener implements ActionListener {
    final SqlErrorDialog owner;

    public void actionPerformed(ActionEvent e) {
       owner.dialog.dispose();
    }

    CloseButtonListener(SqlErrorDialog p) {
        owner = p;
    }
}
