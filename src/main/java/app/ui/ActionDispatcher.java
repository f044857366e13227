package app.ui;

import app.mail.MailClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes button events to the matching handler of its owner by comparing the event source: the
 * options dialog's rule, OK, Cancel and Apply buttons, or the account frame's buttons.
 */
class ActionDispatcher implements ActionListener
{
    final OptionsDialog owner;

    /** The account frame whose buttons this dispatches (null for the options dialog). */
    final AccountFrame accountOwner;

    ActionDispatcher(OptionsDialog owner)
    {
        this.owner = owner;
        this.accountOwner = null;
    }

  ActionDispatcher(AccountFrame dialogBoss)
  {owner=null; accountOwner=dialogBoss;}

    public void actionPerformed(ActionEvent evt)
    {
        if(accountOwner != null)
        {
            actionPerformed(evt, accountOwner);
            return;
        }
        Object source = evt.getSource();
        // The checks are separate ifs, but one source can match only one button.
        if(source == owner.ruleButton)
        {
            owner.ruleButtonPressed(evt);
        }
        if(source == owner.okButton)
        {
            owner.okPressed(evt);
        }
        if(source == owner.cancelButton)
        {
            owner.cancelPressed(evt);
        }
        if(source == owner.applyButton)
        {
            owner.applyPressed(evt);
        }
    }

  /** Dispatches the button actions of the account frame. */
  private void actionPerformed(ActionEvent e, AccountFrame owner)
  {
    Object source=e.getSource();
    if (source==owner.button0)
    {
      owner.handleButton(e,0);
    }
    if (source==owner.button1)
    {
      owner.handleButton(e,1);
    }
    if (source==owner.button2)
    {
      owner.handleButton(e,2);
    }
    if (source==owner.button3)
    {
      owner.handleButton(e,3);
    }
    if (source==owner.button4)
    {
      owner.handleButton(e,4);
    }
    if (source==owner.browseButton)
    {
      owner.browse(e);
    } // browse button
    if (source==owner.clearButton)
    {
      owner.clear(e);
    } // Clear button
    if (source==owner.storeTypeButton)
    {
      // Store and transport buttons pass different MailClient kinds to the same chooser.
      owner.chooseType(MailClient.storeType);
    }
    if (source==owner.transportTypeButton)
    {
      owner.chooseType(MailClient.transportType);
    }
  } // actionPerformed
}
