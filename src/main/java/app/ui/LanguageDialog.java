/*
 * Modal dialog that lets the user pick English or French and stores the choice in the Lastuser
 * object it was given. The constructor places components at fixed positions and preselects a
 * button from the user's current locale. The OK button's listener calls saveAndClose, which
 * switches the locale, reloads the messages and writes the user object to two files before hiding.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import app.support.Messages;
import store.AppContext;

public class LanguageDialog extends JDialog {
  Lastuser user;

  boolean sized = false;

  JLabel label = new JLabel();

  JRadioButton englishButton = new JRadioButton("English",
      AppContext.englishIcon);

  JRadioButton frenchButton = new JRadioButton("Fran\u00e7ais",
      AppContext.frenchIcon);

  JButton okButton = new JButton();

  JPanel buttonPanel = new JPanel();

  ButtonGroup languageGroup = new ButtonGroup();

  public LanguageDialog(JFrame frame, Lastuser luser) {
    super(frame, true);
    user = luser;
    getContentPane().setLayout(null);
    setSize(425, 182);
    setVisible(false);
    setTitle(Messages.messages.getMessage("LANG"));
    label.setText(Messages.messages.getMessage("SELLANG"));
    getContentPane().add(label);
    label.setBounds(10, 24, 410, 24);
    getContentPane().add(englishButton);
    englishButton.setBounds(12, 84, 132, 40);
    getContentPane().add(frenchButton);
    frenchButton.setBounds(216, 84, 132, 40);
    languageGroup.add(englishButton);
    languageGroup.add(frenchButton);
    englishButton.setSelectedIcon(AppContext.englishSelectedIcon);
    frenchButton.setSelectedIcon(AppContext.frenchSelectedIcon);
    // Only a locale whose language code is "fr" selects French; every other locale selects
    // English.
    if (user.loc.getLanguage().equals("fr"))
      frenchButton.setSelected(true);
    else
      englishButton.setSelected(true);
    okButton.setText(Messages.messages.getMessage("OK"));
    buttonPanel.setBounds(5, 144, 395, 30);
    getContentPane().add(buttonPanel);
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
    buttonPanel.add(Box.createHorizontalGlue());
    buttonPanel.add(okButton);
    buttonPanel.add(Box.createHorizontalGlue());
    LanguageOkListener maListener = new LanguageOkListener(this);
    okButton.addActionListener(maListener);

  }

  public void setVisible(boolean b) {
    super.setVisible(b);
  }

  public void addNotify() {
    // The size is read before the native peer exists, so it is the wanted content size without
    // window decorations.
    Dimension d = getSize();
    super.addNotify();
    // The sized flag keeps the insets from being added again if the peer is created a second time.
    if (sized)
      return;
    sized = true;
    Insets insets = getInsets();
    // For example, 425 by 182 with insets of 30 at the top and 4 on the other sides gives a window
    // of 433 by 216.
    setSize(insets.left + insets.right + d.width,
            insets.top + insets.bottom + d.height);
    AppContext.centerWindow(insets.left + insets.right + d.width,
        insets.top + insets.bottom + d.height, this);

  }

  void saveAndClose(ActionEvent e) {
    String datadir = AppContext.dataDir;
    File output = new File(datadir, "user.dat");
    File outputBackup = new File(datadir, "user0.dat");

    if (frenchButton.isSelected())
      user.loc = Locale.FRENCH;
    if (englishButton.isSelected())
      user.loc = Locale.ENGLISH;

    try {
      // If loading the messages fails, the chosen locale is still written to disk.
      Messages.loadMessages(user.loc, AppContext.bundleName,
          AppContext.bundleExt);
    } catch (Exception loadFailure) {

    }

    try {
      // The same object is written to user.dat and then to user0.dat; writeObject needs Lastuser
      // to be serializable.
      ObjectOutputStream s = new ObjectOutputStream(new FileOutputStream(
          output));
      s.writeObject(user);
      s.close();
      s = new ObjectOutputStream(new FileOutputStream(outputBackup));
      s.writeObject(user);
      s.close();
    } catch (Exception sqlE) {
      Messages.showMessage(AppContext.mainFrame, false, "PRODUCT","OPFAIL","","ERROR");
    }

    // The dialog is hidden whether or not the files were written.
    super.setVisible(false);
  }

}
