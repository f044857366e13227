package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * The desk's main item table: the items of the container the board shows (ItemTableModel
 * MODE_SIMPLE). A row can be greyed out (the entries an ItemList holds) and restored.
 */
public class ItemTable extends JTable
{
	/** One row of the table, greyed out or shown normally. */
	public class Row
	{
		final int index;

		Row(int index)
		{
			this.index = index;
		}

		public void grayOut()
		{
			// The index must be below grayed.size(). getRow grows the vector and setItems clears
			// it, so take rows after setItems.
			grayed.set(index, Boolean.TRUE);
			repaint();
		}

		public void restore()
		{
			grayed.set(index, Boolean.FALSE);
			repaint();
		}

		public boolean isGrayed()
		{
			// Identity comparison works because only Boolean.TRUE and Boolean.FALSE are stored.
			return grayed.get(index) == Boolean.TRUE;
		}
	}

	final ItemTableModel model;

	/** Grey flag of each row by index; grows as rows are asked for. */
	final Vector<Boolean> grayed = new Vector<Boolean>();

	public ItemTable()
	{
		super(new ItemTableModel(ItemTableModel.MODE_SIMPLE));
		model = (ItemTableModel) getModel();
	}

	/** Shows items (FileItem rows); no row is greyed. */
	public void setItems(Vector items)
	{
		// Flags are cleared first so the greying of the old items does not carry over to the new
		// ones.
		grayed.clear();
		model.setItems(items);
		model.fireTableDataChanged();
	}

	/** Row i; rows past the items are there too, so that the greying of a list never fails. */
	public Row getRow(int i)
	{
		// For example, getRow(3) on an empty vector adds four FALSE flags, for indexes 0 to 3.
		while (grayed.size() <= i)
			grayed.add(Boolean.FALSE);
		return new Row(i);
	}

	/** Greyed rows are drawn in grey on light grey. */
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
	{
		Component c = super.prepareRenderer(renderer, row, column);
		// A row past the flags vector is drawn as not grey.
		boolean grey = row < grayed.size() && grayed.get(row) == Boolean.TRUE;
		// Selected rows keep the table's selection colours.
		if (!isRowSelected(row))
		{
			c.setBackground(grey ? Color.lightGray : getBackground());
			c.setForeground(grey ? Color.gray : getForeground());
		}
		return c;
	}
}
