package app.ui;

import static app.ui.DialogDriver.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.FutureTask;
import org.junit.jupiter.api.Test;

/** How an item is mailed: sending the item is preselected; OK returns the chosen code. */
class SendOptionsDialogTest
{
	@Test
	void okReturnsTheChosenCode() throws Exception
	{
		messages();
		// The third argument ends up in the title: Doe gives Mail Doe.
		SendOptionsDialog d = new SendOptionsDialog(null, true, "Doe");
		assertEquals("Mail Doe", d.getTitle());
		assertTrue(d.sendItemButton.isSelected());
		// showAndGetChoice blocks while shown; done(choice) returns its result.
		FutureTask<Integer> choice = start(d::showAndGetChoice);
		shown(d);
		click(d.createLinkButton);
		click(d.okButton);
		// OK returns the code of the radio now selected, not the preselected one.
		assertEquals(SendOptionsDialog.CREATE_LINK, done(choice));
		d.dispose();
	}
}
