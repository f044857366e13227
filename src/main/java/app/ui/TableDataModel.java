package app.ui;

import store.RoomServices;

import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import app.dao.TableAdapter;
import app.support.Messages;

/**
 * A one-column list of rows (rooms, or any rows shown by their text) that enables buttons on
 * selection.
 */
public class TableDataModel extends AbstractTableModel implements ListSelectionListener {
	/** The column set of a room list: the room's name. */
	public static final int COLUMNS = 0;
	/** The modes of the tabbed table window: open, manage and share. */
	public static final int MODE_OPEN = 1, MODE_MANAGE = 2, MODE_SHARE = 3;

	int mode;
	Vector rows = new Vector();
	Vector labels;
	String header;
	ListSelectionModel selection;
	JButton enabledButton, disabledButton, alsoEnabledButton;

	public TableDataModel(int mode) {
		this.mode = mode;
		header = Messages.messages.getMessage("ROOMNAME");
	}

	/**
	 * @param rows   the rows shown
	 * @param labels   the text of each row, null for the room name (or the row's own text)
	 * @param header   the message key of the column's title, null to keep it
	 */
	public void setRows(Vector rows, Vector labels, String header) {
		// Null rows show an empty table.
		this.rows = rows == null ? new Vector() : rows;
		this.labels = labels;
		// Only a new header rebuilds the columns, so the new title is shown.
		if (header != null) {
			this.header = Messages.messages.getMessage(header);
			fireTableStructureChanged();
		}
		fireTableDataChanged();
	}

	/** A scroll pane holding the table. */
	public JScrollPane wrapInScroll(JTable table) {
		JScrollPane scroll = new JScrollPane(table);
		scroll.setOpaque(true);
		return scroll;
	}

	/**
	 * A selected row enables the first and third buttons and disables the second (null buttons are
	 * left out).
	 */
	public void bindSelection(ListSelectionModel m, JButton enabled, JButton disabled, JButton alsoEnabled) {
		selection = m;
		enabledButton = enabled;
		disabledButton = disabled;
		alsoEnabledButton = alsoEnabled;
		// Binding forces single selection on the model.
		selection.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		selection.addListSelectionListener(this);
	}

	public void valueChanged(ListSelectionEvent e) {
		// Clearing the selection leaves the buttons as they are.
		if (selection.isSelectionEmpty()) {
			return;
		}
		if (enabledButton != null) enabledButton.setEnabled(true);
		if (disabledButton != null) disabledButton.setEnabled(false);
		if (alsoEnabledButton != null) alsoEnabledButton.setEnabled(true);
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return 1;
	}

	public String getColumnName(int column) {
		return header;
	}

	public Object getValueAt(int row, int column) {
		// A label overrides its row. Rows beyond the labels' size fall back to the row itself.
		if (labels != null && row < labels.size()) {
			return labels.elementAt(row);
		}
		Object entry = rows.elementAt(row);
		if (entry instanceof TableAdapter) {
			return RoomServices.roomManager.getRoomName((TableAdapter) entry);
		}
		// Rows other than TableAdapter show their string form, so a null row shows "null".
		return String.valueOf(entry);
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
