/*
 * Opens the recipients dialog for report.txt on its own task. It checks that OK with no To address
 * shows an error box mentioning To and leaves the dialog open, and that Cancel then makes the call
 * return null.
 */
package app.ui;

import static app.ui.DialogDriver.*;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.support.LicenseDialog;
import java.util.concurrent.FutureTask;
import javax.swing.JButton;
import org.junit.jupiter.api.Test;

/** The recipients: OK without a To is refused (MISFIELD) and the dialog stays; Cancel returns null. */
class SendMailDialogTest
{
	@Test
	void okWithoutRecipientIsRefusedAndCancelGivesNull() throws Exception
	{
		messages();
		SendMailDialog d = new SendMailDialog(null, "report.txt", "");
		// showAndGetRecipients does not return while the dialog shows, so it runs on its own task.
		FutureTask<TaskRecordList> list = start(d::showAndGetRecipients);
		shown(d);
		// clickLater posts the click instead of waiting for it, since OK opens a modal error box.
		clickLater(d.okButton);
		LicenseDialog box = showing(LicenseDialog.class, null);
		assertTrue(find(box, javax.swing.JTextArea.class, null).getText().contains("To"));
		click(find(box, JButton.class, "OK"));
		// After the refusal the recipient dialog is still up for correction.
		assertTrue(d.isShowing());
		click(d.cancelButton);
		assertNull(done(list));
		d.dispose();
	}
}
