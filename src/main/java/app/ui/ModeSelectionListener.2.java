package app.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import app.support.Messages;

/**
 * Maps the mode list selection to modeCode and shows or hides the three option panels to match.
 */
class ModeSelectionListener implements ListSelectionListener {
    final AccountFrame outer;

    public void valueChanged(ListSelectionEvent listSelectionEvent) {
        // Swing returns -1 here when nothing is selected, so an empty selection falls to the final
        // mode "1" branch.
        int minSelectionIndex = this.outer.modeList.getSelectionModel().getMinSelectionIndex();
        // Only index 1 (mode "7") hides the option panels; every other mode shows them.
        if (minSelectionIndex == 1) {
            this.outer.optionPanelA.setVisible(false);
            this.outer.optionPanelB.setVisible(false);
            this.outer.optionPanelC.setVisible(false);
            this.outer.modeCode = "7";
        } else if (minSelectionIndex == 2) {
            this.outer.optionPanelA.setVisible(true);
            this.outer.optionPanelB.setVisible(true);
            this.outer.optionPanelC.setVisible(true);
            this.outer.modeCode = "8";
            // Mode "8" does not allow the non-compliant state; warn and reset it
            if (this.outer.complianceState == "f") {
                Messages.showMessage(AppContext.mainFrame, true, "PRODUCT", "ACCNOTCOMP", "", "WARNING");
                // Resetting the list fires the compliance listener again, which also writes "p"
                // for index 0.
                this.outer.complianceList.setSelectedIndex(0);
                this.outer.complianceState = "p";
            }
        } else if (minSelectionIndex != 3) {
            this.outer.optionPanelA.setVisible(true);
            this.outer.optionPanelB.setVisible(true);
            this.outer.optionPanelC.setVisible(true);
            this.outer.modeCode = "1";
        } else {
            this.outer.optionPanelA.setVisible(true);
            this.outer.optionPanelB.setVisible(true);
            this.outer.optionPanelC.setVisible(true);
            this.outer.modeCode = "9";
        }
    }

    ModeSelectionListener(AccountFrame accountFrame) {
        this.outer = accountFrame;
    }
}
