package app.ui;

import java.io.File;
import java.util.Vector;

import app.model.AbstractPersRecord;
import dbhandle2.DbHandle;
import store.AppContext;

/**
 * Finds the program that opens a document. parsePath takes the program that the document's extension
 * names in the page of the user of settings (the PRGNAME rows of the CONFIGNAME of his USERCONFIG row,
 * found by NAME and FIRSTNAME); parseCommand looks for a program as a path, then in the PATH folders.
 * With search set, a program found in neither place is searched for on the drives
 * (SearchProgressWindow). Both answer {folder, program name}, the name "" when there is none.
 */
public class PathParser {
	public PathParser (Lastuser settings) {
		this.settings = settings;
	}

	public String[] parsePath (String path,boolean search) {
		String extension = AppContext.splitExtension(path)[1];
		String[] program = {"",""};
		String page = userPage();
		// With no extension or no page, the answer is {"", ""}.
		if ((extension.length() == 0) || (page == null)) {
			return program;
		}
		Vector rows = AppContext.pageStore.getPageRows(page);
		for (int i = 0; i < rows.size(); i++) {
			DbHandle row = (DbHandle)rows.elementAt(i);
			// The extension is matched case-insensitively, ignoring a leading dot, so ".PDF"
			// matches "pdf".
			if (bare(row.getDriverName()).equalsIgnoreCase(bare(extension))) {
				program[0] = trim(row.getUser());
				program[1] = trim(row.getSchema());
				break;
			}
		}
		// The stored pair is kept when it names no program or when its file exists. Otherwise the
		// program is looked up as a command, and the stored pair is still returned if that finds
		// nothing.
		if ((program[1].length() == 0) || ((program[0].length() > 0) && new File(program[0],program[1]).exists())) {
			return program;
		}
		// not in its folder: as a command, else as the page names it
		String[] found = parseCommand(program[1],search);
		return (found[1].length() > 0) ? found : program;
	}

	public String[] parseCommand (String command,boolean search) {
		File file = new File(command);
		// A relative command is looked up only in the PATH folders, not under the working folder.
		if (file.isAbsolute() && file.isFile()) {
			return new String[] {file.getParent(),file.getName()};
		}
		// Without PATH this yields one empty entry, which is skipped.
		String[] folders = System.getenv().getOrDefault("PATH","").split(File.pathSeparator);
		for (int i = 0; i < folders.length; i++) {
			if ((folders[i].length() > 0) && new File(folders[i],command).isFile()) {
				return new String[] {folders[i],command};
			}
		}
		if (search) {
			// The modal search blocks until a path is found or the search is cancelled.
			String path = new SearchProgressWindow(AppContext.mainFrame).search(command);
			if (path != null) {
				file = new File(path);
				return new String[] {file.getParent(),file.getName()};
			}
		}
		return new String[] {"",""};
	}

	/** The page of the user of settings; null when he has none (or there is no database). */
	String userPage () {
		if (AppContext.getSession() == null) {
			return null;
		}
		Vector names = AppContext.pageStore.readPageNames();
		for (int i = 0; i < names.size(); i++) {
			Vector users = new Vector();
			AppContext.pageStore.countUsage(users,(String)names.elementAt(i));
			for (int j = 0; j < users.size(); j++) {
				AbstractPersRecord user = (AbstractPersRecord)users.elementAt(j);
				// NAME and FIRSTNAME
				if (trim(user.getCity()).equals(settings.uname) && trim(user.getRegion()).equals(settings.ufname)) {
					return (String)names.elementAt(i);
				}
			}
		}
		return null;
	}

	static String trim (String s) {
		return (s == null) ? "" : s.trim();
	}

	/** An extension without its dot. */
	static String bare (String extension) {
		String s = trim(extension);
		return s.startsWith(".") ? s.substring(1) : s;
	}

	Lastuser settings;
}
