/*
 * A modal dialog that lets the user pick one of three storage modes from a single-selection list
 * and gives back the chosen mode code as a string. The constructor fills the list from Messages
 * and preselects the row for the initial code. ModeSelectionListener writes each new selection
 * back to mode, using the same row mapping. showAndGetMode shows the dialog, blocks while it is
 * modal, and returns mode once onOk has hidden it.
 */
package app.ui;

import app.cynerex.TextListModel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import app.support.Messages;
import store.AppContext;

public class StorageModeDialog extends JDialog  {

   /**
    * Mode code as a string; the list only ever sets "1", "2" or "3", and a cleared selection
    * leaves the last value in place.
    */
   String mode;

   /**
    * Guards addNotify so the insets are added to the size only once, even if the peer is created
    * again.
    */
   boolean sized = false;
   JPanel mainPanel = new JPanel();
   JPanel modePanel = new JPanel();
   JList modeList = new JList();
   JLabel modeLabel = new JLabel();
   JPanel buttonPanel = new JPanel();
   JButton okButton = new JButton();

   TextListModel modeModel = new TextListModel();

  /**
   * initialMode must not be null, because it is compared with equals. A code other than the three
   * leaves no row selected and is returned unchanged unless the user picks a row.
   */
  public StorageModeDialog (JFrame parent, String initialMode) {
    super(parent, true);
    mode = initialMode;
        setTitle(Messages.messages.getMessage("STORFORM"));
        getContentPane().setLayout(null);
        this.setSize(405, 137);
        this.setVisible(false);
        mainPanel.setAlignmentX(0.488889F);
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        getContentPane().add(mainPanel);
        mainPanel.setBounds(12, 12, 384, 120);
        modePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        mainPanel.add(modePanel);
      modeLabel.setText(Messages.messages.getMessage("STORMOD"));
      modeLabel.setFont(AppContext.labelFont);
        modePanel.add(modeLabel);
        modePanel.add(javax.swing.Box.createHorizontalStrut(15));
        modePanel.add(modeList);
    modeList.setModel(modeModel);
    modeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      modeModel.addItem(Messages.messages.getMessage("COMP"));
      modeModel.addItem(Messages.messages.getMessage("NCOMP"));
      modeModel.addItem(Messages.messages.getMessage("CRYPT"));
    // Mode codes map to list rows: "2" = row 0, "1" = row 1, "3" = row 2
    if (mode.equals("1")) modeList.setSelectedIndex(1);
    else if (mode.equals("2")) modeList.setSelectedIndex(0);
    else if (mode.equals("3")) modeList.setSelectedIndex(2);

    // The listener is attached after the initial selection, so preselecting the row does not fire
    // it.
    ModeSelectionListener modeListener = new ModeSelectionListener(this);
    modeList.getSelectionModel().addListSelectionListener(modeListener);
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        mainPanel.add(buttonPanel);
        buttonPanel.setBounds(0, 55, 384, 64);
        okButton.setText("OK");
        buttonPanel.add(okButton);
        okButton.setBounds(166, 5, 51, 25);

    OkButtonListener okListener = new OkButtonListener(this);
        okButton.addActionListener(okListener);
    }

    /**
     * Because the dialog is modal, setVisible(true) blocks until it is hidden, so mode is read
     * after the user's choice; passing false hides it and returns the current mode at once.
     */
    public final String showAndGetMode(boolean b) {
       super.setVisible(b);
       return mode;
    }

    public void addNotify() {

      // The size is read before super.addNotify because the insets are only known once the peer
      // exists; the stored size is then treated as the client area, for example 405x137 with
      // insets left 4, right 4, top 23 and bottom 4 becomes 413x164.
      Dimension size = getSize();
      super.addNotify();

      if (sized) return;

      sized = true;
      Insets insets = getInsets();
      setSize(
         insets.left + insets.right + size.width,
             insets.top + insets.bottom + size.height);
      AppContext.centerWindow(insets.left + insets.right + size.width,
          insets.top + insets.bottom + size.height, this);
    }
    void onOk(java.awt.event.ActionEvent e) {
     super.setVisible(false);
    }
}
