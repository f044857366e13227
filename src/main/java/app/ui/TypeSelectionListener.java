/*
 * Maps the selected row of the options dialog's type table to selectedType: row 0 gives "2", row 1
 * gives "1" and row 2 gives "3". Any other index, including -1 when nothing is selected, leaves
 * the previous value unchanged.
 */
package app.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TypeSelectionListener implements ListSelectionListener
{
    final OptionsDialog owner;
    public void valueChanged(ListSelectionEvent event)
    {
        int i = owner.typeTable.getSelectionModel().getMinSelectionIndex();
        if(i == 1)
            owner.selectedType = "1";
        else if(i == 0)
            owner.selectedType = "2";
        else if(i == 2)
            owner.selectedType = "3";
    }

    TypeSelectionListener(OptionsDialog owner)
    {
        this.owner = owner;
    }
}
