/*
 * Read-only Swing table model showing one row per DbHandle held in a Vector: a 1-based row number,
 * then the handle's driver name, user and schema. The owning FileBrowser supplies the rows through
 * setRows and a fallback value for column classes. bindSelection ties a single-selection model to
 * edit and remove buttons that become visible on selection, and buildScrollPane sizes the columns
 * of a given JTable.
 */
package app.ui;

import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import app.support.Messages;

import dbhandle2.DbHandle;

class FileTableModel extends AbstractTableModel implements ListSelectionListener {
  Vector rows = null;
  ListSelectionModel selectionModel = null;
  JButton editButton, removeButton;

  final String[] columnNames;
  final FileBrowser browser;

  public FileTableModel(FileBrowser rf) {
    browser = rf;
    columnNames = new String[] { Messages.messages.getMessage("NB"),
        Messages.messages.getMessage("FEXT"),
        Messages.messages.getMessage("DIRINS"),
        Messages.messages.getMessage("PFNAME") };
  }

  public void setRows(Vector v) {
    rows = v;
  }

  /**
   * Links the model to the selection model. Connects buttons to be shown on
   * table selection.
   */
  public void bindSelection(ListSelectionModel m, JButton editB, JButton remB) {
    editButton = editB;
    removeButton = remB;
    selectionModel = m;
    selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    selectionModel.addListSelectionListener(this);
  }

  /**
   * Listens for table row selection.
   */
  public void valueChanged(ListSelectionEvent e) {
    // Any selection event, including one that clears the selection, makes both buttons visible.
    editButton.setVisible(true);
    removeButton.setVisible(true);
  }

  public Class getColumnClass(int c) {
    // The column class comes from the first row's value; a null there falls back to the class of
    // the browser's empty value.
    Object value = getValueAt(0, c);
    if (value != null)
      return value.getClass();
    return browser.emptyValue.getClass();
  }

  public int getColumnCount() {
    return 4;
  }

  public String getColumnName(int column) {
    return columnNames[column];
  }

  public int getRowCount() {
    if (rows == null)
      return 0;
    return rows.size();
  }

  public Object getValueAt(int row, int col) {
    DbHandle db = (DbHandle) rows.elementAt(row);
    switch (col) {
    case 0:
      // Rows are numbered from 1, so row index 0 displays as 1.
      return new Integer(row + 1);
    case 1:
      return db.getDriverName();
    case 2:
      return db.getUser();
    case 3:
      return db.getSchema();
    default:
      return "   ";
    }
  }

  public boolean isCellEditable(int row, int col) {
    return false;
  }

  public JScrollPane buildScrollPane(JTable table) {
    // Turn off auto-resizing so that we can set column sizes programmatically.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    // Columns are found by header text, so these message keys must match those used for
    // columnNames; the four widths add up to 580 pixels.
    table.getColumn(Messages.messages.getMessage("NB"))
        .setPreferredWidth(35);
    table.getColumn(Messages.messages.getMessage("FEXT"))
        .setPreferredWidth(80);
    table.getColumn(Messages.messages.getMessage("DIRINS"))
        .setPreferredWidth(290);
    table.getColumn(Messages.messages.getMessage("PFNAME"))
        .setPreferredWidth(175);
    JScrollPane scrollPane = new JScrollPane();
    scrollPane.setOpaque(true);
    scrollPane.getViewport().add(table);
    return scrollPane;
  }
}
