/*
 * Runs the launch flow against a real shell script that appends a line to the file it is given, so
 * the test can see whether an edit reaches the document. setUp writes notes.txt and the script
 * into a temporary directory. It also wires the file item to a handler that records each command
 * and each confirm call into got. listener builds criteria that name the script as the program.
 * Each test then checks the recorded commands and the document's content after the script has run.
 */
package app.ui;

import static app.ui.DialogDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import javax.swing.JButton;
import javax.swing.JDialog;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import store.AppContext;

/** Open / edit a document in a real program (a shell script that appends a line) and take the change back. */
class PlaybackListenerTest
{
	@TempDir
	Path dir;

	/**
	 * waitFor polls this list while commands may arrive from another thread, so a concurrent list
	 * is used.
	 */
	final List<String> got = new CopyOnWriteArrayList<>();

	FileItem item;

	Path doc;

	@BeforeEach
	void setUp() throws Exception
	{
		messages();
		AppContext.open(null, null, "");
		// The work directory lies inside the temporary directory, where the first test checks that
		// the work copy was removed.
		AppContext.settings.workdir = dir.resolve("work").toString();
		doc = Files.writeString(dir.resolve("notes.txt"), "text\n");
		Path script = Files.writeString(dir.resolve("edit.sh"), "#!/bin/sh\necho edited >> \"$1\"\n");
		// The script must be executable to be launched directly.
		script.toFile().setExecutable(true);
		// The item points at dir and notes.txt, the same document that the script edits.
		item = new FileItem("f", "1", "1", dir.toString(), null, 0, "notes.txt", false, -1, false);
		item.setCommandHandler(new CommandHandler()
		{
			public void handleCommand(String command)
			{
				got.add(command);
			}

			public boolean confirm()
			{
				// confirm always agrees, and its call is recorded so a test can see when it was
				// asked.
				got.add("confirm");
				return true;
			}
		});
	}

	/**
	 * Kind three with name edit.sh and owner dir makes the script the program. detail is the
	 * document path, mode goes to setUpdated, and checkedOut is passed to the listener.
	 */
	PlaybackListener listener(String detail, String mode, boolean checkedOut)
	{
		SearchCriteria r = new SearchCriteria();
		r.setKind(SearchCriteria.KIND_THREE);
		r.setName("edit.sh");
		r.setOwner(dir.toString());
		r.setDetail(detail);
		r.setUpdated(mode);
		r.setStatus("disk 7");
		return new PlaybackListener(item, null, checkedOut, r);
	}

	/**
	 * Polls up to 200 times at 50 ms, about 10 seconds, and returns without failing; the
	 * assertions that follow report a timeout.
	 */
	void waitFor(int n) throws Exception
	{
		for (int i = 0; i < 200 && got.size() < n; i++)
			Thread.sleep(50);
	}

	@Test
	void editedWorkCopyIsWrittenBack() throws Exception
	{
		// Mode 2 without checkout: the script edits the work copy, and the change is written back
		// to notes.txt. The handler gets modifok, and the work copy is deleted.
		assertTrue(listener(doc.toString(), "2", false).resolveAndLaunch());
		waitFor(1);
		assertEquals(List.of("modifok"), got);
		assertEquals("text\nedited\n", Files.readString(doc));
		assertTrue(item.isChanged());
		assertFalse(Files.exists(dir.resolve("work/notes.txt")), "the work copy is removed");
	}

	@Test
	void checkedOutEditIsAppliedOnCheck() throws Exception
	{
		// Mode 1 with checkout: the edited work copy is kept and only nomodif is reported.
		// checkLaunchResult then asks confirm and applies the edit.
		PlaybackListener l = listener(doc.toString(), "1", true);
		assertTrue(l.resolveAndLaunch());
		waitFor(1);
		assertEquals(List.of("nomodif"), got);
		assertEquals("text\n", Files.readString(doc), "the kept work copy is not applied yet");
		l.checkLaunchResult();
		assertEquals("text\nedited\n", Files.readString(doc));
		assertEquals(List.of("nomodif", "confirm"), got);
	}

	@Test
	void missingFileAsksForItsMediumThenFails() throws Exception
	{
		// gone.txt does not exist, so a mount prompt appears. After it is accepted, an error
		// dialog follows, and resolveAndLaunch returns false.
		PlaybackListener l = listener(dir.resolve("gone.txt").toString(), "2", false);
		// The call runs on another thread because the prompts it opens are modal.
		FutureTask<Boolean> run = start(l::resolveAndLaunch);
		MessageDialog mount = showing(MessageDialog.class, null);
		click(mount.acceptButton);
		JDialog error = showing(JDialog.class, mount);
		click(find(error, JButton.class, "OK"));
		assertFalse(done(run));
		assertEquals(List.of("nomodif"), got);
	}
}
