package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes button events from the options dialog to the matching handler by comparing the event
 * source.
 */
class ActionDispatcher implements ActionListener
{
    final OptionsDialog owner;

    ActionDispatcher(OptionsDialog owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt)
    {
        Object o = evt.getSource();
        // The checks are separate ifs, but one source can match only one button.
        if(o == owner.ruleButton)
        {
            owner.ruleButtonPressed(evt);
        }
        if(o == owner.okButton)
        {
            owner.okPressed(evt);
        }
        if(o == owner.cancelButton)
        {
            owner.cancelPressed(evt);
        }
        if(o == owner.applyButton)
        {
            owner.applyPressed(evt);
        }
    }
}
