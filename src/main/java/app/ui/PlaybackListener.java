/*
 * Turns one search-criteria entry into a launch for an item and slot panel, and handles the
 * commands that follow. resolveAndLaunch chooses its path by the request's kind. The file kinds
 * first call resolveFileLocation, which may rewrite the request's owner and name through
 * PathParser, and then create a ProcessRunner that is handed this listener. checkLaunchResult
 * reads the launcher that resolveAndLaunch stored.
 */
package app.ui;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import app.support.Messages;
import store.AppContext;

/**
* Resolves the target described by a {@link SearchCriteria} entry, launches it
* and forwards action commands to the item's command handler.
*/

public class PlaybackListener implements ActionListener {
	public PlaybackListener (FileItem item, SlotPanel panel, boolean perms, SearchCriteria criteria) {
		context = item;
		target = panel;
		request = criteria;
		allowModify = perms;
	}

	/**
	 * A modifok command applies the item's changes before the handler and the router see it. Every
	 * command then reaches the handler, if there is one, and always reaches the router.
	 */
	public void actionPerformed(ActionEvent event) {
		CommandHandler handler = context.getCommandHandler();
		if (event.getActionCommand().equals("modifok")) {
			context.applyChanges();
		}
		if (handler != null) {
			handler.handleCommand (event.getActionCommand());
		}
		AppContext.router.route (context,target,event.getActionCommand());
	}

	public boolean resolveAndLaunch() {
		switch (request.getKind()) {
			case SearchCriteria.KIND_UNKNOWN: {
				String attributes = "";
				if (context != null) {
					attributes = context.getSummary();
				}
				// KIND_UNKNOWN reports the request detail as an error, together with the item's summary
				// if there is an item.
				Messages.showMessage (null,true,"PRODUCT",request.getDetail(),attributes,"ERROR");
				return false;
			}
			case SearchCriteria.KIND_ONE:
				// KIND_ONE skips location resolving and passes null in the owner, folder and
				// listener slots that the file kinds fill.
				launcher = new ProcessRunner (request.getName(),null,request.getDetail(),null,"4",allowModify,null);
				return true;
			case SearchCriteria.KIND_TWO:
				// The wait cursor stays up only while openPath runs on this thread (openPath
				// reports its own failure).
				AppContext.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				AppContext.openPath(request.getDetail());
				AppContext.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return true;
			case SearchCriteria.KIND_THREE: {
				resolveFileLocation();
				// A missing file opens the mount dialog with the stored status as its memo. An
				// edited memo is written back and marks the request modified.
				File check = new File (request.getDetail());
				if (!check.exists()) {
					String memo;
					memo = request.getStatus();
					MessageDialog dialog = new MessageDialog (AppContext.mainFrame,memo,request.getDetail(),MessageDialog.MODE_MOUNT);
					dialog.setVisible(true);
					if (!dialog.memoText.equals(memo)) {
						request.setStatus(dialog.memoText);
						modified = true;
					}
					dialog.dispose();
					// The file is checked again after the dialog closes. On a second miss, a
					// listener without modify rights also sends itself a nomodif command before
					// returning false.
					if (!check.exists()) {
						Messages.showMessage (null,true,"PRODUCT","FILENF",request.getDetail(),"ERROR");
						if (!allowModify) {
							actionPerformed(new ActionEvent(this,0,"nomodif"));
						}
						return false;
					}
				}
				// For example, /data/a.txt gives folder /data and file a.txt. A bare file name has
				// no parent, so folder is then null.
				String folder = check.getParent();
				String file = check.getName();
				launcher = new ProcessRunner (request.getName(),request.getOwner(),file,folder,request.getUpdated(),allowModify,this); 
				return true;
			}
			case SearchCriteria.KIND_FOUR:
				resolveFileLocation();
				// KIND_FOUR stores the detail and created values so that a later KIND_FIVE launch on
				// this listener can reuse them.
				filePath = request.getDetail();
				fileFolder = request.getCreated();
				launcher = new ProcessRunner (request.getName(),request.getOwner(),filePath,fileFolder,request.getUpdated(),allowModify,this);
				return true;
			case SearchCriteria.KIND_FIVE:
				resolveFileLocation();
				// KIND_FIVE uses filePath and fileFolder as they stand, which are null unless a
				// KIND_FOUR launch ran first on this listener.
				launcher = new ProcessRunner (request.getName(),request.getOwner(),filePath,fileFolder,request.getUpdated(),allowModify,this);
				return true;
			default:
				return false;
		}
	}

	/**
	 * Always sets the owner from PathParser. An empty name is parsed from the detail, without
	 * recursion for .html and .htm and with the default name as a fallback. A name that is given
	 * is cut to its command part and parsed as a command.
	 */
	private void parseCommandAndFile (boolean try_recursion) {
		String detail = request.getDetail();
		String s = request.getName();
		PathParser parser = new PathParser(AppContext.settings);
		String[] maybe = null;
		if ((s == null) || (s.length() == 0)) {
			s = AppContext.splitExtension(detail)[1].trim();
			if ((s.compareToIgnoreCase(".html") == 0) || (s.compareToIgnoreCase(".htm") == 0)) {
				maybe = parser.parsePath(detail,false);
				if (maybe[1].length() <= 0) {
					maybe[1] = AppContext.getDefaultName();
				}
			} else {
				maybe = parser.parsePath(detail,try_recursion);
			}
			request.setName(maybe[1]);
		} else {
			int position;
			String command;
			// The command ends at the earlier of " /" and " -": for "tool -b /a" that is index 4,
			// which gives "tool".
			position = s.indexOf(" /");
			int x_pos = s.indexOf(" -");
			if ((position == -1) || ((x_pos != -1) && (x_pos < position))) {
				position = x_pos;
			}
			if (position != -1) {
				command = s.substring(0,position);
			} else {
				command = s;
			}
			maybe = parser.parseCommand(command,try_recursion);
		}
		request.setOwner (maybe[0]);
	}

	/**
	 * An empty name triggers a full parse with recursion, and a name with an empty owner is left
	 * alone. Otherwise, only when owner/command does not exist, the detail is reparsed. If that
	 * finds no name, the command is parsed recursively, and its result is used only when it yields
	 * a name.
	 */
	public void resolveFileLocation () {
		String s = request.getName();
		String originalSearchPath = request.getOwner();
		if ((s == null) || (s.length() == 0)) {
			parseCommandAndFile(true);
		} else {
			if ((originalSearchPath != null) && (0 < originalSearchPath.length())) {
				int position;
				String command;
				position = s.indexOf(" /");
				int x_pos = s.indexOf(" -");
				if ((position == -1) || ((x_pos != -1) && (x_pos < position))) {
					position = x_pos;
				}
				if (position != -1) {
					command = s.substring(0,position);
				} else {
					command = s;
				}
				File check = new File (originalSearchPath,command);
				if (!check.exists()) {
					String[] bits;
					PathParser parser = new PathParser(AppContext.settings);
					bits = parser.parsePath(request.getDetail(),false);
					if (bits[1].length() == 0) {
						bits = parser.parseCommand(command,true);
						if (0 < bits[1].length()) {
							request.setOwner(bits[0]);
							request.setName(bits[1]);
							modified = true;
						}
					} else {
						request.setOwner(bits[0]);
						request.setName(bits[1]);
					}
				}
			}
		}
	}

	/**
	 * Success needs a launcher whose checkChanged returns true, a successful commit and, when a
	 * handler exists, its confirm, tested in that order with short-circuiting. Any failure,
	 * including a missing launcher, shows a single OPFAIL error.
	 */
	public void checkLaunchResult() {
		boolean ok = false;
		if (launcher != null) {
			ok = launcher.checkChanged();
		}
		if (ok) {
			ok = context.commit();
			CommandHandler handler = context.getCommandHandler();
			if (ok) {
				// An item without a command handler has nothing to confirm.
				ok = (handler == null) || handler.confirm();
			}
		}
		if (!ok) {
			Messages.showMessage (null,true,"PRODUCT","OPFAIL","","ERROR");
		}
	}

	public FileItem context;
	public SlotPanel target;
	public SearchCriteria request;
	public boolean allowModify;
	public boolean modified = false;
	public String filePath,fileFolder;
	public ProcessRunner launcher = null;
}
