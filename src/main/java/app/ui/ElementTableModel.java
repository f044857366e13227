package app.ui;

import entity.AbstractElement;

import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import app.support.Messages;

/**
* Table model listing saved queries (entity.AbstractElement rows of TQUERY):
* the query name and its SQL text. A selected row enables the select and remove buttons.
**/
public class ElementTableModel extends AbstractTableModel implements ListSelectionListener
	{
	// state used to store list data
	Vector rows = null;
	/**
	 * Until setRows is called there are no rows, and the count is 0.
	 */
	ListSelectionModel selectionModel = null;
	JButton selectButton;
	JButton removeButton;

	// Standard head names
	final String [] columnNames =
		{ Messages.messages.getMessage("NAME"),
		Messages.messages.getMessage("SQLQUERY")};

	public ElementTableModel()
		{
		}

	// Sets the row data
	public void setRows(Vector data)
		{
		// The vector is used as given. Later changes to it show only after another setRows.
		rows = data;
		fireTableDataChanged();
		}

	// Attach to a selection model and the buttons it enables
	public void bindSelection(ListSelectionModel lsm, JButton select, JButton remove)
		{
		selectButton = select;
		removeButton = remove;
		selectionModel = lsm;
		// The model listens only from here on, so valueChanged never runs before the buttons are
		// set.
		selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		selectionModel.addListSelectionListener(this);
		}

	public void valueChanged(ListSelectionEvent event)
		{
		// Both buttons are enabled exactly while a row is selected.
		boolean selected = !selectionModel.isSelectionEmpty();
		selectButton.setEnabled(selected);
		removeButton.setEnabled(selected);
		}

	// can't be edited
	public boolean isCellEditable(int row, int column)
		{
		return false;
		}

	public int getColumnCount()
		{
		return 2;
		}

	public String getColumnName(int column)
		{
		return columnNames[column];
		}

	public int getRowCount()
		{
		if(rows == null)
			return 0;
		else
			return rows.size();
		}

	public Object getValueAt(int row, int col)
		{
		// Every row must be an AbstractElement.
		AbstractElement element = (AbstractElement)rows.elementAt(row);
		switch(col)
			{
			case 0:
				// The name column shows the postit value.
				return element.getPostit();
			case 1:
				// the query is kept in four parts
				String [] parts = { element.getDirname(), element.getName(),
					element.getType(), element.getTypelem() };
				StringBuilder sql = new StringBuilder();
				// Null parts are skipped and the rest joined with no separator. "SELECT * ", "FROM
				// T", null, null gives "SELECT * FROM T".
				for(String part : parts)
					if(part != null)
						sql.append(part);
				return sql.toString();
			default:
				// Not reached while there are two columns.
				return "   ";
			}
		}

	public JScrollPane createTableScrollPane(JTable table)
		{
		// only the last column absorbs width changes
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		// These are preferred widths only; the last column takes any change.
		table.getColumnModel().getColumn(0).setPreferredWidth(120);
		table.getColumnModel().getColumn(1).setPreferredWidth(250);
		JScrollPane pane = new JScrollPane();
		pane.setOpaque(true);
		pane.getViewport().add(table);
		return pane;
		}
	}
