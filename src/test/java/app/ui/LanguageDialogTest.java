/*
 * Opens LanguageDialog for a user with an English locale, selects French and presses OK, all on
 * the EDT. It then checks that Messages has been reloaded in French, and that user.dat and
 * user0.dat in the temporary data directory each hold a serialized Lastuser with the French
 * locale. Messages is static, so english() reloads English after each test so that other tests
 * still see English texts.
 */
package app.ui;

import static app.ui.DialogDriver.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.support.Messages;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Path;
import java.util.Locale;
import java.util.concurrent.FutureTask;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import store.AppContext;

/** The language: OK reloads the messages in that language and saves the user in user.dat and user0.dat. */
class LanguageDialogTest
{
	@TempDir
	Path dir;

	@AfterEach
	void english() throws Exception
	{
		messages();
	}

	/**
	 * Reads the single Lastuser object serialized in f; LookAndFeelDialogTest uses it as well.
	 */
	static Lastuser read(File f) throws Exception
	{
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f)))
		{
			return (Lastuser) in.readObject();
		}
	}

	@Test
	void frenchIsLoadedAndSaved() throws Exception
	{
		messages();
		// dataDir decides where both user files are written, and bundleName is the path the
		// messages are reloaded from.
		AppContext.dataDir = dir.toString();
		AppContext.bundleName = "src/main/resources/";
		Lastuser user = new Lastuser();
		user.loc = Locale.ENGLISH;
		LanguageDialog d = new LanguageDialog(null, user);
		assertTrue(d.englishButton.isSelected());
		FutureTask<Object> shown = start(() -> {
			d.setVisible(true);
			return null;
		});
		shown(d);
		click(d.frenchButton);
		click(d.okButton);
		done(shown);
		assertEquals("french", Messages.language);
		assertEquals("Langue", Messages.messages.getMessage("LANG"));
		assertEquals(Locale.FRENCH, read(new File(dir.toFile(), "user.dat")).loc);
		assertEquals(Locale.FRENCH, read(new File(dir.toFile(), "user0.dat")).loc);
		d.dispose();
	}
}
