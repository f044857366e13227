package app.ui;

import javax.swing.event.ListSelectionEvent;

import app.support.Messages;
import store.AppContext;

/**
 * Writes the selected row back to the dialog's mode code, using the same row mapping as the
 * constructor. For the account frame it maps the mode list selection to the user's type code and
 * shows or hides the three option panels to match.
 */
class ModeSelectionListener implements javax.swing.event.ListSelectionListener {
  public void valueChanged(ListSelectionEvent e) {
    if (outer != null) {
      accountValueChanged(e);
      return;
    }
    // Returns -1 when nothing is selected, and in that case the current mode is left unchanged.
    int ind = dialog.modeList.getSelectionModel().getMinSelectionIndex();
    if (ind == 1) dialog.mode = "1";
    else if (ind == 0) dialog.mode = "2";
    else if (ind == 2) dialog.mode = "3";
  }
  final StorageModeDialog dialog;
  ModeSelectionListener(StorageModeDialog adaptee) {
    dialog = adaptee;
    outer = null;
  }

    /** The account frame whose mode list this follows (null for the storage mode dialog). */
    final AccountFrame outer;

    private void accountValueChanged(ListSelectionEvent listSelectionEvent) {
        // Swing returns -1 here when nothing is selected, so an empty selection falls to the final
        // mode "1" branch.
        int minSelectionIndex = this.outer.modeList.getSelectionModel().getMinSelectionIndex();
        // Only index 1 (mode "7") hides the option panels; every other mode shows them.
        if (minSelectionIndex == 1) {
            this.outer.optionPanelA.setVisible(false);
            this.outer.optionPanelB.setVisible(false);
            this.outer.optionPanelC.setVisible(false);
            this.outer.typeCode = "7";
        } else if (minSelectionIndex == 2) {
            this.outer.optionPanelA.setVisible(true);
            this.outer.optionPanelB.setVisible(true);
            this.outer.optionPanelC.setVisible(true);
            this.outer.typeCode = "8";
            // Mode "8" does not allow the non-compliant state; warn and reset it
            if (this.outer.accessLabel == "f") {
                Messages.showMessage(AppContext.mainFrame, true, "PRODUCT", "ACCNOTCOMP", "", "WARNING");
                // Resetting the list fires the compliance listener again, which also writes "p"
                // for index 0.
                this.outer.complianceList.setSelectedIndex(0);
                this.outer.accessLabel = "p";
            }
        } else if (minSelectionIndex != 3) {
            this.outer.optionPanelA.setVisible(true);
            this.outer.optionPanelB.setVisible(true);
            this.outer.optionPanelC.setVisible(true);
            this.outer.typeCode = "1";
        } else {
            this.outer.optionPanelA.setVisible(true);
            this.outer.optionPanelB.setVisible(true);
            this.outer.optionPanelC.setVisible(true);
            this.outer.typeCode = "9";
        }
    }

    ModeSelectionListener(AccountFrame accountFrame) {
        this.outer = accountFrame;
        dialog = null;
    }
}
