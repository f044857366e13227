package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the admin list dialog when its OK button fires; events from any other source are ignored.
 */
class OkButtonListener implements ActionListener
{
    final AdminListDialog dialog;
    
    OkButtonListener(AdminListDialog dialog)
    {
        this.dialog = dialog;
    }
    
    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        if(source == dialog.okButton)
        {
           try
           {
                // Any exception from dispose is swallowed so the click never propagates an error.
                dialog.dispose();
           }
           catch(Exception e){;}
        }          
    }    
}
