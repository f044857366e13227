/*
 * Dispatches each action event to the ZxDialog handler for whichever of its three buttons fired
 * it, matching the source by reference; an event from any other component does nothing.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZxButtonRouter implements ActionListener {
    final ZxDialog owner;

    ZxButtonRouter(ZxDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if (source == owner.firstButton) {
            owner.onFirstButton(event);
        } else if (source == owner.secondButton) {
            owner.onSecondButton(event);
        } else if (source == owner.thirdButton) {
            owner.onThirdButton(event);
        }
    }
}
