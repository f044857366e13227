package app.cynerex;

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
		// The one-value row "c" is padded to two columns, so cell (1,1) exists and is editable.
		m.setData(new String[] { "a,b", "c" });
		assertTrue(m.isCellEditable(1, 1));
		m.setValueAt("d", 1, 1);

		m.setCellEditableAt(0, 0, false);
		// The non-editable flag goes with the removed row, so the new row 0 is editable.
		m.removeRow(0);
		assertTrue(m.isCellEditable(0, 0));
		m.addRow("e,f");
		m.setCellEditableAt(1, 1, false);
		// The flag set on row 1 moves with its row to index 0.
		m.removeRow(0);
		assertFalse(m.isCellEditable(0, 1));
	}
}
