/*
 * Checks the two modes of the message dialog. In memo mode the title names the file, and text
 * longer than the memo column is cut to 255 characters on accept. In mount mode the dialog names
 * the medium to insert, and accept closes it.
 */
package app.ui;

import static app.ui.DialogDriver.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.FutureTask;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

/** The memo editor (clipped to the memo column) and the mount-medium message. */
class MessageDialogTest
{
	/**
	 * Runs setVisible on its own task because a modal show does not return until the dialog
	 * closes. shown(d) waits until the dialog is on screen, so later clicks reach a visible
	 * window.
	 */
	static FutureTask<Object> show(MessageDialog d) throws Exception
	{
		FutureTask<Object> t = start(() -> {
			d.setVisible(true);
			return null;
		});
		shown(d);
		return t;
	}

	@Test
	void attachKeepsTheMemoClipped() throws Exception
	{
		messages();
		MessageDialog d = new MessageDialog(null, "", "report.doc", MessageDialog.MODE_MEMO);
		assertEquals("Memo of report.doc", d.getTitle());
		FutureTask<Object> t = show(d);
		// 300 characters go in; after accept memoText holds only the first 255.
		SwingUtilities.invokeAndWait(() -> d.textArea.setText("x".repeat(300)));
		click(d.acceptButton);
		done(t);
		assertEquals(255, d.memoText.length());
		assertFalse(d.discarded);
		d.dispose();
	}

	@Test
	void mountMessageNamesTheMedium() throws Exception
	{
		messages();
		// The second argument is null here; the mode and the medium name alone produce the title
		// and the text.
		MessageDialog d = new MessageDialog(null, null, "CD-1", MessageDialog.MODE_MOUNT);
		assertEquals("Mount a medium", d.getTitle());
		FutureTask<Object> t = show(d);
		JTextArea text = find(d.getContentPane(), JTextArea.class, null);
		assertTrue(text.getText().contains("Please mount the medium holding CD-1."));
		click(d.acceptButton);
		done(t);
		// Accept must close the dialog, not just hide its content.
		assertFalse(d.isShowing());
		d.dispose();
	}
}
