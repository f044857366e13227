/*
 * Runs on each selection change of the owning frame's step list and writes a string code into its
 * group code field.
 */
package app.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Maps the step list selection to the group code.
 */
class StepSelectionListener implements ListSelectionListener {
    final AccountFrame outer;

    public void valueChanged(ListSelectionEvent listSelectionEvent) {
        // An empty selection yields -1, which matches no branch, so the previous group code stays.
        int minSelectionIndex = this.outer.stepList.getSelectionModel().getMinSelectionIndex();
        // Rows 0, 1 and 2 give "2", "1" and "3", so the first two rows are swapped relative to
        // their numbers.
        if (minSelectionIndex == 1) {
            this.outer.groupCode = "1";
        } else if (minSelectionIndex == 0) {
            this.outer.groupCode = "2";
        } else if (minSelectionIndex == 2) {
            this.outer.groupCode = "3";
        }
    }

    StepSelectionListener(AccountFrame accountFrame) {
        this.outer = accountFrame;
    }
}
