/*
 * Drives the user entry dialog from a background task while the test thread edits its fields and
 * presses OK. It checks the error box for a missing first name, and then the values read after a
 * second, complete OK.
 */
package app.ui;

import static app.ui.DialogDriver.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.support.LicenseDialog;
import java.util.concurrent.FutureTask;
import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

/** A new user's names (upper-cased), plus the company in phone-book mode; a missing name is reported. */
class UserEntryDialogTest
{
	@Test
	void okReadsTheNamesAndAMissingOneIsReported() throws Exception
	{
		messages();
		UserEntryDialog d = new UserEntryDialog(null, true);
		assertEquals("New phone book entry", d.getTitle());
		FutureTask<Object> t = start(() -> {
			d.setVisible(true);
			return null;
		});
		shown(d);
		// Field edits go through invokeAndWait, so they finish on the event thread before the next
		// click.
		SwingUtilities.invokeAndWait(() -> d.lastNameField.setText("doe"));
		clickLater(d.okButton);
		LicenseDialog box = showing(LicenseDialog.class, null);
		assertEquals("Missing field: First name", find(box.getContentPane(), JTextArea.class, null).getText());
		click(find(box.getContentPane(), JButton.class, "OK"));
		assertTrue(d.cancelled);
		SwingUtilities.invokeAndWait(() -> {
			// The padded, lower-case " ann " shows that names come back trimmed and upper-cased,
			// while the company is kept as typed.
			d.firstNameField.setText(" ann ");
			d.companyField.setText("Acme");
		});
		click(d.okButton);
		done(t);
		assertFalse(d.cancelled);
		assertEquals("ANN", d.firstName);
		assertEquals("DOE", d.lastName);
		assertEquals("Acme", d.company);
		d.dispose();
	}
}
