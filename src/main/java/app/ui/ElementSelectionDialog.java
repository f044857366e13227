/*
 * Modal dialog that lists elements in a table so the user can pick one, remove one, or close. The
 * constructor hands the vector to ElementTableModel and passes the table's selection model and the
 * select and remove buttons to the model's bindSelection; one listener routes all three buttons.
 * showDialog blocks in setVisible(true) until a handler hides the dialog, then returns the picked
 * element, or null after Close. runQuery opens the dialog on DialogRows.savedQueries() and passes
 * the chosen row's second column to AppContext.search.start.
 */
package app.ui;

import entity.AbstractElement;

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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import app.support.Messages;
import store.AppContext;
import store.DatabaseException;
import store.DialogRows;

public class ElementSelectionDialog extends JDialog {

  /**
   * onSelect and onRemove index this vector with the table's selection index, so they rely on the
   * table rows following the vector's order.
   */
  Vector items = new Vector();
  AbstractElement selected = null;
  /**
   * Guards addNotify so the inset-based resize and centering happen only the first time.
   */
  boolean notified = false; // when before first show

  ElementTableModel model = new ElementTableModel();
  ListSelectionModel selectionModel;
  JScrollPane scrollPane = new JScrollPane();
  JTable table = new JTable();

  JButton selectButton = new JButton();
  JButton closeButton = new JButton();
  JButton removeButton = new JButton();

  JPanel buttonPanel = new JPanel();

  public ElementSelectionDialog(JFrame parent, Vector items) {

    super(parent, true);

    this.items = items;

    // With no layout manager, every component is placed by the absolute setBounds calls below.
    getContentPane().setLayout(null);

    setSize(400, 282);
    setVisible(false);
    setTitle(Messages.messages.getMessage("QDIALTITLE"));

    table.setModel(model);
    // Replaces the initial scroll pane with the one the model builds for the table.
    scrollPane = model.createTableScrollPane(table);

    selectionModel = table.getSelectionModel();

    getContentPane().add(scrollPane);
    scrollPane.setBounds(12, 12, 372, 216);
    scrollPane.getViewport().add(table);
    table.setBounds(0, 0, 369, 213);

    model.setRows(items);
    model.bindSelection(selectionModel, selectButton, removeButton);

    selectButton.setText(Messages.messages.getMessage("SELBUT"));
    closeButton.setText(Messages.messages.getMessage("CLOSEW"));
    removeButton.setText(Messages.messages.getMessage("REMOPER"));

    buttonPanel.setBounds(5, 240, 390, 30);
    getContentPane().add(buttonPanel);

    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

    buttonPanel.add(selectButton);
    buttonPanel.add(Box.createHorizontalGlue());
    buttonPanel.add(closeButton);
    buttonPanel.add(Box.createHorizontalGlue());
    buttonPanel.add(removeButton);

    // Both buttons start disabled, so no handler can run before a row has been bound to the
    // selection.
    selectButton.setEnabled(false);
    removeButton.setEnabled(false);

    // action listener

    ActionListener actionListener =
      new ActionListener() {

        public void actionPerformed(ActionEvent e) {

          Object source = e.getSource();
          if (source == selectButton) {
            onSelect(e);
          } else if (source == closeButton) {
            onClose(e);
          } else if (source == removeButton) {
            onRemove(e);
          }
        }
      };

    selectButton.addActionListener(actionListener);
    closeButton.addActionListener(actionListener);
    removeButton.addActionListener(actionListener);

  }

  /**
   * The dialog is modal, so this call returns only after onSelect or onClose hides it.
   */
  public AbstractElement showDialog() {

    super.setVisible(true);

    return selected;

  }

  public void addNotify() { // resize after knowing that system frames offsets

    // The size is read before the native peer exists and is treated as content size; insets are
    // added afterwards. For example, a top inset of 30 and side and bottom insets of 4 turn
    // 400x282 into 408x316.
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

  void onSelect(ActionEvent e) {

    // With several rows selected, the lowest index wins.
    int i = selectionModel.getMinSelectionIndex();

    selected = (AbstractElement) items.elementAt(i);

    // Hiding the dialog lets showDialog return the element stored just above.
    super.setVisible(false);

  }

  void onClose(ActionEvent e) {

    selected = null;

    super.setVisible(false);

  }

  /**
   * Deletes the chosen query's TQUERY row (the wrappers' select() runs the DELETE) and takes it off
   * the list.
   */
  void onRemove(ActionEvent e) {

    // If the database call fails, the error is shown and the method returns, so the row stays in
    // both the vector and the table.
    int i = selectionModel.getMinSelectionIndex();

    try {
      ((AbstractElement) items.elementAt(i)).select();
    } catch (DatabaseException ex) {
      Messages.showMessage(null, true, "PRODUCT", "UPDATEBDDERROR", String.valueOf(ex.getMessage()), "ERROR");
      return;
    }

    // The vector is shared with the model, so the model only needs to be told to refresh.
    items.removeElementAt(i);
    model.fireTableDataChanged();

  }

  /**
   * Windows menu: the saved query chosen runs, by its WHERE text, through the search of the search
   * wizard's Finish.
   */
  public static void runQuery(JFrame parent) {

    ElementSelectionDialog d = new ElementSelectionDialog(parent, DialogRows.savedQueries());

    if (d.showDialog() != null) {
      // indexOf turns the selected element back into its row number, and column 1 of that row is
      // cast to String as the search text.
      AppContext.search.start((String) d.model.getValueAt(d.items.indexOf(d.selected), 1));
    }

  }

}
