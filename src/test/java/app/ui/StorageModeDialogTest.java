/*
 * Opens the storage mode dialog with code 1 preselected, picks row 2 and checks that OK returns
 * the code of that row.
 */
package app.ui;

import static app.ui.DialogDriver.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.FutureTask;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

/** The storage mode: rows COMP / NCOMP / CRYPT give codes "2" / "1" / "3". */
class StorageModeDialogTest
{
	@Test
	void pickedRowGivesItsModeCode() throws Exception
	{
		messages();
		// The initial code 1 selects row 1, NCOMP.
		StorageModeDialog d = new StorageModeDialog(null, "1");
		assertEquals(1, d.modeList.getSelectedIndex());
		FutureTask<String> mode = start(() -> d.showAndGetMode(true));
		shown(d);
		// Row 2 is CRYPT, so OK returns code 3.
		SwingUtilities.invokeAndWait(() -> d.modeList.setSelectedIndex(2));
		click(d.okButton);
		assertEquals("3", done(mode));
		d.dispose();
	}
}
