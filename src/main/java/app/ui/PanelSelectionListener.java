/*
 * Follows the selection in the options dialog's panel table. Selecting row 1 hides the rule
 * button, label and field and sets panelType to "7". Any other selection, including none (index
 * -1), shows them and sets "1". The options panel is revalidated each time so the layout follows
 * the visibility change.
 */
package app.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PanelSelectionListener implements ListSelectionListener
{
    final OptionsDialog owner;

    public void valueChanged(ListSelectionEvent event)
    {
        if(owner.panelTable.getSelectionModel().getMinSelectionIndex() == 1)
        {
            owner.ruleButton.setVisible(false);
            owner.ruleLabel.setVisible(false);
            owner.ruleField.setVisible(false);
            owner.panelType = "7";
            owner.optionsPanel.revalidate();
        }
        else
        {
            owner.ruleButton.setVisible(true);
            owner.ruleLabel.setVisible(true);
            owner.ruleField.setVisible(true);
            owner.panelType = "1";
            owner.optionsPanel.revalidate();
        }
    }

    PanelSelectionListener(OptionsDialog owner)
    {
        this.owner = owner;
    }
}
