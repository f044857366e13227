/*
 * Modal dialog that asks for a name and returns it from showDialog, or null after Cancel. OK
 * rejects an empty entry and any name that Repository.instance.findByName already finds. In both
 * cases it shows an error and keeps the dialog open. Only an accepted name hides the dialog, so
 * the value returned is either null or a non-empty name with no match in the repository.
 */
package app.ui;

import store.AppContext;
import store.Repository;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.support.Messages;

public class NameInputDialog
  extends JDialog {

  /**
   * Holds the result of showDialog. It stays null until OK accepts a name, and Cancel or a
   * rejected entry resets it to null.
   */
  String name = null;

  boolean notified = false; // when before first show

  JPanel namePanel = new JPanel();
  JLabel nameLabel = new JLabel();
  JTextField nameField = new JTextField();
  JButton okButton = new JButton();
  JButton cancelButton = new JButton();
  JPanel buttonPanel = new JPanel();

  public NameInputDialog(JFrame parent) {

    super(parent, true);

    // The wait cursor is shown while the components are built and is restored to the default at
    // the end of the constructor.
    parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    // No layout manager is used; the setBounds calls fix every position.
    getContentPane().setLayout(null);

    setSize(405, 101);
    setVisible(false);

    namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.X_AXIS));
    getContentPane().add(namePanel);
    namePanel.setBounds(12, 24, 384, 24);

    nameLabel.setText(Messages.messages.getMessage("TNAME"));
    namePanel.add(nameLabel);
    nameLabel.setBounds(0, 4, 75, 15);
    namePanel.add(nameField);
    nameField.setBounds(75, 2, 309, 19);

    okButton.setText(Messages.messages.getMessage("OK"));
    cancelButton.setText(Messages.messages.getMessage("CANCEL"));

    buttonPanel.setBounds(5, 60, 395, 30);
    getContentPane().add(buttonPanel);

    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

    buttonPanel.add(okButton);
    buttonPanel.add(Box.createHorizontalGlue());
    buttonPanel.add(cancelButton);

    ActionListener listener =
      new ActionListener() {

        public void actionPerformed(ActionEvent e) {

          Object source = e.getSource();

          if (source == cancelButton) {
            onCancel(e);
          } else if (source == okButton) {
            onOk(e);
          }

        }

      };

    cancelButton.addActionListener(listener);
    okButton.addActionListener(listener);

    parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

  }

  public String showDialog() {

    super.setVisible(true);

    return name;

  }

  public void addNotify() { // resize after knowing that system frames offsets

    // Treats the constructor's size as content size and adds the window insets once the peer
    // exists. For example, insets of 30 at the top and 4 elsewhere make 405x101 into 413x135.
    Dimension d = getSize();
    super.addNotify();

    // addNotify can run again, so the resize is applied only once.
    if (notified) {
      return;
    }

    notified = true;

    Insets i = getInsets();
    setSize(i.left + i.right + d.width, i.top + i.bottom + d.height);

    AppContext.centerWindow(i.left + i.right + d.width, i.top + i.bottom + d.height, this);

  }

  void onCancel(ActionEvent e) {

    // Cancel always yields null, even if text was typed.
    name = null;

    super.setVisible(false);

  }

  void onOk(ActionEvent e) {

    // An empty field keeps the dialog open with an error, and name is reset to null.
    name = nameField.getText();

    if (name == null || name.length() == 0) {

      Messages.showMessage(null, true, "PRODUCT", "MISFIELD", Messages.messages.getMessage("TNAME"), "ERROR");

      name = null;
      return;

    }

    Vector finds = new Vector();

    // A name counts as taken only when findByName returns true and fills in at least one match. A
    // false return lets the name through.
    if (Repository.instance.findByName(finds, name) && finds.size() > 0) {

      Messages.showMessage(null, true, "PRODUCT", "TCREATERROR", name, "ERROR");

      name = null;
      return;
    }

    // Reached only with a non-empty name that has no match, which showDialog then returns.
    super.setVisible(false);

  }

}
