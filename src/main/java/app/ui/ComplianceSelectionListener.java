/*
 * Keeps the owning frame's access label in step with the compliance list. Picking index 1 sets
 * "f", but under type code "8" it shows a warning and snaps the selection back to 0.
 */
package app.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import app.support.Messages;
import store.AppContext;

class ComplianceSelectionListener implements ListSelectionListener {
    final AccountFrame outer;

    public void valueChanged(ListSelectionEvent listSelectionEvent) {
        if (this.outer.complianceList.getSelectionModel().getMinSelectionIndex() == 1) {
            // The non-compliant state is rejected while mode "8" is active
            if ("8".equals(this.outer.typeCode)) {
                Messages.showMessage(AppContext.mainFrame, true, "PRODUCT", "ACCNOTCOMP", "", "WARNING");
                this.outer.accessLabel = "p";
                // Resetting the selection fires this listener again, which takes the else branch
                // and keeps "p".
                this.outer.complianceList.setSelectedIndex(0);
            } else {
                this.outer.accessLabel = "f";
            }
        } else {
            this.outer.accessLabel = "p";
        }
    }

    ComplianceSelectionListener(AccountFrame accountFrame) {
        this.outer = accountFrame;
    }
}
