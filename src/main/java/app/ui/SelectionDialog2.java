/*
 * Modal table dialog whose buttons depend on purpose. In VIEW_MAIL mode it offers Retrieve and
 * Delete, and Delete flags the selected MailSummary and refreshes the table while staying open. In
 * any other mode it offers Select. The dialog is its own listener and dispatches on action
 * commands. It stores an int in result, which showDialog returns once the dialog is hidden: -1 for
 * Cancel, 0 for Retrieve, or the selected row index for Select.
 */
package app.ui;

import app.mail.MailSummary;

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
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import app.support.Messages;
import store.AppContext;

public class SelectionDialog2
  extends JDialog
  implements ActionListener {

  boolean notified = false; // when before first show

  Vector items;

  JFrame owner;

  JPanel mainPanel = new JPanel();

  JScrollPane scrollPane;
  JTable table = new JTable();

  JPanel buttonPanel = new JPanel();
  JLabel hintLabel = new JLabel();
  JButton cancelButton = new JButton();
  JButton retrieveButton = new JButton();
  JButton actionButton = new JButton();

  MessageTableModel model;
  ListSelectionModel selectionModel;

  /**
   * Stays -1 when the dialog is closed from its title bar, since JDialog hides on close by
   * default. A 0 means Retrieve only in VIEW_MAIL mode; in select mode it is the first row.
   */
  int result = -1;

  public SelectionDialog2(JFrame parent, Vector items, String title, int purpose) {

    super(parent, true);

    setTitle(title);

    // The model depends on purpose and must exist before the table and the selection binding use
    // it.
    model = new MessageTableModel(purpose);

    parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    this.owner = parent;
    this.items = items;

    getContentPane().setLayout(null);

    setSize(620, 355);
    setVisible(false);

    table.setModel(model);
    scrollPane = model.createTableScrollPane(table);

    selectionModel = table.getSelectionModel();

    getContentPane().add(scrollPane);
    // Only the action button is bound to the selection; Retrieve and Cancel remain usable without
    // one.
    model.bindSelection(selectionModel, actionButton);
    scrollPane.setBounds(0, 0, 620, 275);

    this.model.setRows(items);

    // Clearing the selection matches the disabled action button set below.
    selectionModel.clearSelection();

    table.revalidate();

    // The hint line sits in the gap between the table and the buttons and is added only in mail
    // mode.
    if (purpose == MessageTableModel.VIEW_MAIL) {
      hintLabel.setBounds(10, 285, 600, 25);
      hintLabel.setText(Messages.messages.getMessage("DELSPAM"));
      getContentPane().add(hintLabel);
    }

    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
    buttonPanel.setBounds(0, 315, 620, 30);
    getContentPane().add(buttonPanel);

    if (purpose == MessageTableModel.VIEW_MAIL) {

      retrieveButton.setText(Messages.messages.getMessage("RETRIEVE"));
      // These command strings must match the ones compared in actionPerformed.
      retrieveButton.setActionCommand("ret");
      buttonPanel.add(Box.createHorizontalGlue());
      buttonPanel.add(retrieveButton);

      actionButton.setActionCommand("del");
      actionButton.setText(Messages.messages.getMessage("DELETE"));

    } else {

      actionButton.setActionCommand("sel");
      actionButton.setText(Messages.messages.getMessage("SELBUT"));

    }

    buttonPanel.add(Box.createHorizontalGlue());
    buttonPanel.add(actionButton);

    cancelButton.setText(Messages.messages.getMessage("CANCEL"));
    cancelButton.setActionCommand("close");

    buttonPanel.add(Box.createHorizontalGlue());
    buttonPanel.add(cancelButton);
    buttonPanel.add(Box.createHorizontalGlue());

    cancelButton.addActionListener(this);
    actionButton.addActionListener(this);
    // Retrieve is registered in every mode, but it is added to the panel only in VIEW_MAIL mode.
    retrieveButton.addActionListener(this);

    // disable actions
    actionButton.setEnabled(false);

    parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

  }

  public int showDialog() {

    super.setVisible(true);

    return result;

  }

  public void addNotify() { // resize after knowing that system frames offsets

    // The 620x355 content size is enlarged by the insets once; for example, insets of 30 at the
    // top and 4 elsewhere give 628x389.
    Dimension d = getSize();
    super.addNotify();

    if (notified) {
      return;
    }

    notified = true;

    Insets i = getInsets();
    setSize(i.left + i.right + d.width, i.top + i.bottom + d.height);

    AppContext.centerWindow(i.left + i.right + d.width, i.top + i.bottom + d.height, this);

  }

  public void actionPerformed(ActionEvent e) {

    // Each button is told apart by its action command rather than by its source.
    if (e.getActionCommand().equals("close")) {

      result = -1;
      super.setVisible(false);
      this.dispose();

    } else if (e.getActionCommand().equals("ret")) {

      result = 0;
      super.setVisible(false);
      this.dispose();

    } else if (e.getActionCommand().equals("del")) {

      // With no row selected, nothing is flagged, but the table is still reloaded and the
      // selection cleared.
      int i = selectionModel.getMinSelectionIndex();

      if (i != -1) {

        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // The selected row index is used directly as the vector index.
        MailSummary summ = (MailSummary) items.elementAt(i);
        // The summary stays in the vector with only its deleted flag changed, and the model is
        // reloaded from that same vector.
        summ.setDeleted(true);

      }

      this.model.setRows(items);
      selectionModel.clearSelection();

      actionButton.setEnabled(false);

      table.revalidate();
      scrollPane.repaint();

      // Reset in every case, even though the wait cursor was set only when a row was selected.
      this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

    } else if (e.getActionCommand().equals("sel")) {

      int i = selectionModel.getMinSelectionIndex();

      // Select with no row chosen does nothing, and the dialog stays open.
      if (i != -1) {

        result = i;
        super.setVisible(false);
        // The result is kept in the field, so showDialog can still return it after dispose.
        this.dispose();
      }

    }

  }

}
