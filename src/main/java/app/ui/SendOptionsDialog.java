/*
 * Modal dialog whose four radio buttons share one group, so one send option is selected at a time,
 * starting with sending the item. showAndGetChoice shows it and blocks until the OK button's
 * listener runs applyChoice. applyChoice records the selected option as one of the public
 * constants and hides the dialog, which lets the blocked call return that value.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import app.support.Messages;
import store.AppContext;

/**
 * Modal dialog asking how an item is mailed: send the item, create a copy,
 * create a link or send a link. Sending the item is selected by default.
 */
public class SendOptionsDialog extends JDialog {

  static public int CREATE_COPY = 1;

  static public int CREATE_LINK = 2;

  static public int SEND_LINK = 3;

  static public int SEND_ITEM = 4;

  /**
   * Stays 0, which matches no constant, if the dialog is closed without pressing OK.
   */
  int choice;

  boolean sized = false;

  JLabel messageLabel = new JLabel();

  JButton okButton = new JButton();

  JPanel buttonPanel = new JPanel();

  JRadioButton sendItemButton = new JRadioButton();

  JRadioButton createCopyButton = new JRadioButton();

  JRadioButton createLinkButton = new JRadioButton();

  JRadioButton sendLinkButton = new JRadioButton();

  ButtonGroup choiceGroup = new ButtonGroup();

  public SendOptionsDialog(Frame frame, boolean modal, String clientName) {
    super(frame, true);
    this
        .setTitle(Messages.messages.getMessage("MAILTITLE") + " " + clientName);
    getContentPane().setLayout(null);
    // Components are placed with absolute bounds in a 470 by 210 content area, each option row 36
    // pixels high starting at y 36.
    setSize(470, 210);
    setVisible(false);
    messageLabel.setText(Messages.messages.getMessage("DYW"));
    getContentPane().add(messageLabel);
    messageLabel.setBounds(7, 12, 460, 24);
    sendItemButton.setText(Messages.messages.getMessage("SENDITEM"));
    getContentPane().add(sendItemButton);
    sendItemButton.setBounds(7, 36, 460, 36);
    createCopyButton.setText(Messages.messages.getMessage("CREATCOPY"));
    getContentPane().add(createCopyButton);
    createCopyButton.setBounds(7, 72, 460, 36);
    createLinkButton.setText(Messages.messages.getMessage("CREATLINK"));
    getContentPane().add(createLinkButton);
    createLinkButton.setBounds(7, 108, 460, 36);
    sendLinkButton.setText(Messages.messages.getMessage("SENDLINK"));
    getContentPane().add(sendLinkButton);
    sendLinkButton.setBounds(7, 144, 460, 36);
    choiceGroup.add(sendItemButton);
    choiceGroup.add(createCopyButton);
    choiceGroup.add(createLinkButton);
    choiceGroup.add(sendLinkButton);
    sendItemButton.setSelected(true);
    okButton.setText(Messages.messages.getMessage("OK"));
    buttonPanel.setBounds(7, 180, 460, 24);
    getContentPane().add(buttonPanel);
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
    buttonPanel.add(Box.createHorizontalGlue());
    buttonPanel.add(okButton);
    buttonPanel.add(Box.createHorizontalGlue());
    OkButtonListener maListener = new OkButtonListener(this);
    okButton.addActionListener(maListener);
  }

  public int showAndGetChoice() {
    // Because the dialog is modal, this call returns only after it is hidden, normally by
    // applyChoice.
    super.setVisible(true);
    return choice;
  }

  public void addNotify() {
    // The size is taken before the peer is created and then grown once by the window insets, so
    // the full 470 by 210 area stays free for the components; the sized flag prevents growing it
    // twice.
    Dimension d = getSize();
    super.addNotify();
    if (sized)
      return;
    sized = true;
    Insets insets = getInsets();
    setSize(insets.left + insets.right + d.width,
            insets.top + insets.bottom + d.height);
    AppContext.centerWindow(insets.left + insets.right + d.width,
        insets.top + insets.bottom + d.height, this);

  }

  void applyChoice(ActionEvent e) {
    // The button group allows only one selection, so at most one of these tests sets the choice.
    if (createLinkButton.isSelected())
      choice = CREATE_LINK;
    if (createCopyButton.isSelected())
      choice = CREATE_COPY;
    if (sendItemButton.isSelected())
      choice = SEND_ITEM;
    if (sendLinkButton.isSelected())
      choice = SEND_LINK;
    this.setVisible(false);
  }

}
