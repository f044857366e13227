/*
 * Shows LookAndFeelDialog for a user on Metal, with user.dat directed to a temporary directory.
 * Choosing blue and Motif and pressing OK writes both to user.dat. Choosing the Mac look raises a
 * LicenseDialog saying it is not available; the dialog then stays open and nothing is saved.
 */
package app.ui;

import static app.ui.DialogDriver.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.support.LicenseDialog;
import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.FutureTask;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import store.AppContext;

/** The look and feel and background colour, saved in user.dat by OK. */
class LookAndFeelDialogTest
{
	@TempDir
	Path dir;

	Lastuser user = new Lastuser();

	LookAndFeelDialog d;

	FutureTask<Object> shown;

	@BeforeEach
	void show() throws Exception
	{
		messages();
		AppContext.dataDir = dir.toString();
		user.lafeel = "javax.swing.plaf.metal.MetalLookAndFeel";
		d = new LookAndFeelDialog(null, user);
		assertTrue(d.metalRadio.isSelected());
		shown = start(() -> {
			d.setVisible(true);
			return null;
		});
		shown(d);
	}

	@Test
	void okSavesTheChoice() throws Exception
	{
		click(d.blueButton);
		// The preview background changes as soon as the colour button is pressed, before OK.
		assertEquals(AppContext.blueColor, d.previewPanel.getBackground());
		click(d.motifRadio);
		click(d.okButton);
		done(shown);
		Lastuser saved = LanguageDialogTest.read(new File(dir.toFile(), "user.dat"));
		assertEquals("com.sun.java.swing.plaf.motif.MotifLookAndFeel", saved.lafeel);
		assertEquals(AppContext.blueColor, saved.bground);
		d.dispose();
	}

	@Test
	void unavailableLookIsReportedAndNothingSaved() throws Exception
	{
		click(d.macRadio);
		// OK is pressed with invokeLater, because its listener opens a modal box; invokeAndWait
		// would block until that box closed.
		clickLater(d.okButton);
		LicenseDialog box = showing(LicenseDialog.class, null);
		assertTrue(find(box.getContentPane(), javax.swing.JTextArea.class, null).getText()
				.contains("MacLookAndFeel is not available"));
		click(find(box.getContentPane(), javax.swing.JButton.class, "OK"));
		// The pause gives the EDT time to finish OK's listener after the box closes, before the
		// test checks that the dialog still shows and no file was written.
		Thread.sleep(300);
		assertTrue(d.isShowing());
		assertFalse(new File(dir.toFile(), "user.dat").exists());
		d.dispose();
	}
}
