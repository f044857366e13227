package app.ui;

import app.mail.MailClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Dispatches the button actions of the account frame.
 */
class ActionDispatcher implements ActionListener
{
  final AccountFrame owner;
  
  ActionDispatcher(AccountFrame dialogBoss)
  {owner=dialogBoss;}

  public void actionPerformed(ActionEvent e)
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
} // ActionDispatcher
