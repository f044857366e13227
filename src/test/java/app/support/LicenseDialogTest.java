/*
 * Drives LicenseDialog.loadLicenseFile on its own thread, waits for a LicenseDialog to show,
 * clicks a chosen button on the EDT and returns the method's answer. dialog and shown are static
 * and shared by all tests: dialog is the instance whose method is called, and shown is the last
 * LicenseDialog found showing. In the missing-file case shown is a different box from dialog.
 */
package app.support;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import javax.swing.JButton;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The licence text: loadLicenseFile shows the file and returns the user's accept or decline. */
class LicenseDialogTest
{
	@TempDir
	static Path dir;

	static LicenseDialog dialog, shown;

	@BeforeAll
	static void messages() throws Exception
	{
		// Messages are loaded once, and the screen size is fixed so the dialog's size does not
		// depend on the test machine.
		Messages.loadMessages(Locale.ENGLISH, "", "src/main/resources/");
		Messages.scrnsize = new Dimension(1024, 768);
	}

	/** Runs loadLicenseFile off the EDT, presses the button press picks in the box that shows. */
	static boolean load(String file, Function<LicenseDialog, JButton> press) throws Exception
	{
		dialog = new LicenseDialog(null, "PRODUCT", "LICENSE", "ACCEPT", "DECLINE", 400);
		FutureTask<Boolean> task = new FutureTask<>(() -> dialog.loadLicenseFile(file));
		new Thread(task).start();
		// Polls every 50 ms for up to 200 rounds, about ten seconds, before failing with "no
		// dialog shows".
		for (int i = 0; shown == null || !shown.isShowing(); i++)
		{
			assertTrue(i < 200, "no dialog shows");
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w instanceof LicenseDialog && w.isShowing())
					shown = (LicenseDialog) w;
		}
		// The click runs on the EDT and is waited for. The worker's answer is then awaited for up
		// to ten seconds.
		SwingUtilities.invokeAndWait(() -> press.apply(shown).doClick());
		return task.get(10, TimeUnit.SECONDS);
	}

	static String licence() throws Exception
	{
		return Files.writeString(dir.resolve("licence.txt"), "Terms of use.").toString();
	}

	@Test
	void acceptShowsTheTextAndReturnsTrue() throws Exception
	{
		assertTrue(load(licence(), d -> d.okButton));
		assertEquals(dialog, shown);
		// The text is a heading line followed by the file's contents.
		assertTrue(shown.textArea.getText().startsWith("sqlDESKTOP"));
		assertTrue(shown.textArea.getText().endsWith("Terms of use."));
	}

	@Test
	void declineReturnsFalse() throws Exception
	{
		assertFalse(load(licence(), d -> d.cancelButton));
	}

	@Test
	void missingFileShowsLicensenotfoundAndReturnsFalse() throws Exception
	{
		assertFalse(load(dir.resolve("none.txt").toString(), d -> d.okButton));
		// A missing file opens a separate box holding the LICENSENOTFOUND message instead of the
		// licence dialog.
		assertNotSame(dialog, shown);
		assertEquals(Messages.messages.getMessage("LICENSENOTFOUND"), shown.textArea.getText());
	}
}
