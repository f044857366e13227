package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The OK button of one of three dialogs, the one it was made for: it closes the admin list dialog,
 * hides the storage mode dialog (onOk) or applies the send choice (applyChoice). Events from any
 * other source are ignored.
 */
class OkButtonListener implements ActionListener
{
    final AdminListDialog dialog;

    final StorageModeDialog modeDialog;

    final SendOptionsDialog owner;
    
    OkButtonListener(AdminListDialog dialog)
    {
        this.dialog = dialog;
        this.modeDialog = null;
        this.owner = null;
    }

    OkButtonListener(StorageModeDialog adaptee)
    {
        this.dialog = null;
        this.modeDialog = adaptee;
        this.owner = null;
    }

    OkButtonListener(SendOptionsDialog optionsDialog)
    {
        this.dialog = null;
        this.modeDialog = null;
        this.owner = optionsDialog;
    }
    
    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        if(modeDialog != null && source == modeDialog.okButton)
            modeDialog.onOk(event);
        else if(owner != null && source == owner.okButton)
            owner.applyChoice(event);
        else if(dialog != null && source == dialog.okButton)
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
