/*
 * Asks Messages.confirm on a worker thread through the DialogDriver helpers. The question box it
 * shows is a LicenseDialog, whose text and title are checked before Yes or No is clicked. done
 * waits for the int answer.
 */
package app.support;

import static app.ui.DialogDriver.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.FutureTask;
import org.junit.jupiter.api.Test;

/** The question box behind Messages.confirm: Yes gives YES, No gives NO. */
class MessagesTest
{
	static int answer(boolean yes) throws Exception
	{
		messages();
		FutureTask<Integer> t = start(() -> Messages.confirm(null, true, "PRODUCT", "MISFIELD", "Name", "WARNING"));
		LicenseDialog box = showing(LicenseDialog.class, null);
		assertEquals("Missing field: Name", box.textArea.getText());
		assertEquals("sqlDESKTOP 01.15", box.getTitle());
		click(yes ? box.okButton : box.cancelButton);
		return done(t);
	}

	@Test
	void yesAndNo() throws Exception
	{
		assertEquals(Messages.YES, answer(true));
		assertEquals(Messages.NO, answer(false));
	}
}
