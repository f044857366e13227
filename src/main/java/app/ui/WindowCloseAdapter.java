/*
 * Treats closing the options dialog's window as Cancel by sending an ActionEvent with the command
 * "ButCANCEL" to the dialog's button listener. The event's source is this adapter, not a button.
 * Closing events from other windows are ignored.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseAdapter extends WindowAdapter
{
    final OptionsDialog owner;

    WindowCloseAdapter(OptionsDialog owner)
    {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent event)
    {
        if(event.getSource() == owner)
        {
            ActionEvent ev = new ActionEvent(this,0,"ButCANCEL");
            owner.buttonListener.actionPerformed(ev);
        }
    }    
}
