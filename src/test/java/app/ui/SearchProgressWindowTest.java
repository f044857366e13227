/*
 * Runs the drive search for a program file on a separate task and waits for its result. A file
 * created in a temporary directory is found from its path without the leading slash. A search for
 * a name that exists nowhere returns null when Cancel is clicked.
 */
package app.ui;

import static app.ui.DialogDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.FutureTask;
import javax.swing.JButton;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The search of the drives for a program file (FileSearchThread in a SearchProgressWindow). */
class SearchProgressWindowTest
{
	@Test
	void findsThePathBelowARoot(@TempDir Path dir) throws Exception
	{
		messages();
		Path program = Files.createFile(dir.resolve("prog.sh"));
		// Dropping the leading slash turns the absolute path into one relative to the root. The
		// search must then return the full path.
		String relative = program.toString().substring(1);
		assertEquals(program.toString(), done(start(() -> new SearchProgressWindow(null).search(relative))));
	}

	@Test
	void cancelStopsTheSearch() throws Exception
	{
		messages();
		SearchProgressWindow w = new SearchProgressWindow(null);
		FutureTask<String> run = start(() -> w.search("no-such-program-" + System.nanoTime()));
		shown(w.dialog);
		// The pause lets the search get under way before Cancel is clicked.
		Thread.sleep(300);
		click(find(w.dialog, JButton.class, "Cancel"));
		// A cancelled search gives null.
		assertNull(done(run));
	}
}
