/*
 * Timer callback for ProgressDialog: each tick repaints the owner's frame.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RepaintListener implements ActionListener {

    final ProgressDialog owner;

    RepaintListener(ProgressDialog owner) {
        super();
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.frame.repaint();
    }
}
