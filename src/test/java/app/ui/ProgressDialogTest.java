/*
 * Checks the progress window created on the EDT. It shows at once with a Loading message, adds
 * each advance step to its bar and shows the detail text. close disposes its frame.
 */
package app.ui;

import static app.ui.DialogDriver.messages;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

/** The "Loading" window: its bar advances by steps and close() ends it. */
class ProgressDialogTest
{
	@Test
	void advancesAndCloses() throws Exception
	{
		messages();
		// A one-element array lets the lambda that runs on the EDT hand the dialog back to the
		// test thread.
		ProgressDialog[] p = new ProgressDialog[1];
		SwingUtilities.invokeAndWait(() -> p[0] = new ProgressDialog("Import", 0, 10, true));
		assertTrue(p[0].frame.isShowing());
		assertEquals("Loading...", p[0].messageLabel.getText());
		SwingUtilities.invokeAndWait(() -> {
			// advance adds to the bar: 3 and then 4 give 7.
			p[0].advance(3);
			p[0].advance(4);
			p[0].setDetail("file.txt");
		});
		assertEquals(7, p[0].progressBar.getValue());
		assertEquals("file.txt", p[0].detailLabel.getText());
		SwingUtilities.invokeAndWait(p[0]::close);
		// close disposes the frame, so it is no longer displayable rather than merely hidden.
		assertFalse(p[0].frame.isDisplayable());
	}
}
