/*
 * Forwards a click on the ButtonPanel's add, edit, remove or close button to its matching handler
 * by comparing the event source. At most one handler runs per event, and events from other sources
 * are ignored.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListener implements ActionListener
{
    final ButtonPanel owner;

    PanelActionListener(ButtonPanel owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        if(source == owner.addButton)
            owner.addPressed(event);
        else
        if(source == owner.editButton)
            owner.editPressed(event);
        else
        if(source == owner.removeButton)
            owner.removePressed(event);
        else
        if(source == owner.closeButton)
            owner.closePressed(event);
    }
}
