/*
 * Checks that TextTableModel keeps its per-cell editable flags in step with its rows as rows are
 * added and removed. It also checks that comma-split rows of different widths are all padded to
 * the widest row's column count.
 */
package app.cynerex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The editable flags of TextTableModel stay in step with its rows. */
class TextTableModelTest
{
	@Test
	void editableFlagsFollowPaddedAndRemovedRows()
	{
		TextTableModel m = new TextTableModel();
		m.setData(new String[] { "a,b", "c" });
		assertTrue(m.isCellEditable(1, 1));
		m.setValueAt("d", 1, 1);

		m.setCellEditableAt(0, 0, false);
		// Row 0 carries the false flag, so removing it must drop that flag too; the row that moves
		// up to index 0 then reads as editable.
		m.removeRow(0);
		assertTrue(m.isCellEditable(0, 0));
		m.addRow("e,f");
		m.setCellEditableAt(1, 1, false);
		m.removeRow(0);
		assertFalse(m.isCellEditable(0, 1));
	}

	@Test
	void rowsOfOtherWidthsAreFilledToTheColumnCount()
	{
		TextTableModel m = new TextTableModel();
		m.insertRow("a.txt,docs,Plan", 0, false, ",");
		m.addRow("b.txt,docs,");
		m.addRow("c.txt,docs,Plan, final");
		assertEquals(4, m.getColumnCount());
		// Every cell is read once after the table widens, so a lookup that throws on a short row
		// fails the test before the empty-string checks run.
		for (int r = 0; r < m.getRowCount(); r++)
			for (int c = 0; c < m.getColumnCount(); c++)
				m.getValueAt(r, c);
		assertEquals("", m.getValueAt(1, 2));
		assertEquals("", m.getValueAt(0, 3));
	}
}
