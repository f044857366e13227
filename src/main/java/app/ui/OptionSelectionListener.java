/*
 * Sets the owning frame's server flag to 1 when index 1 is the lowest selected row, and to 0
 * otherwise.
 */
package app.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class OptionSelectionListener implements ListSelectionListener {
    final AccountFrame outer;

    public void valueChanged(ListSelectionEvent listSelectionEvent) {
        // An empty selection yields -1 here, so it also clears the flag.
        if (this.outer.optionList.getSelectionModel().getMinSelectionIndex() == 1) {
            this.outer.serverFlag = 1;
        } else {
            this.outer.serverFlag = 0;
        }
    }

    OptionSelectionListener(AccountFrame accountFrame) {
        this.outer = accountFrame;
    }
}
