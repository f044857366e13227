/*
 * Passes action events to the owning UserManagerDialog's handleButton only when they come from its
 * button field; events from other sources are ignored.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UmActionListener implements ActionListener {

    final UserManagerDialog owner;

    UmActionListener(UserManagerDialog owner) {
        super();
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {

        if (e.getSource() == owner.button) {
            owner.handleButton(e);
        }
    }
}
