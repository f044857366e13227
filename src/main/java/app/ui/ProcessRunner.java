/*
 * Runs an external editor on a file in its own thread and then decides whether the edit is taken
 * back. The constructor works out the file to edit from the mode, may prepare a work copy, and
 * starts the thread itself, so creating an instance is enough. run waits for the program to exit
 * and then starts a Swing timer whose FileCheckListener keeps trying to rename the file to
 * backupPath. Once that rename succeeds, it calls onProcessEnded, which reports "modifok" or
 * "nomodif" to the listener and deletes the file unless mode is "1".
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.Timer;

import app.support.Messages;
import store.AppContext;

/** A ProcessRunner is responsible for starting a different process
to modify a text file and for checking for a modification once the
process is terminated.
To start a process, simply create a new instance.
**/
public class ProcessRunner extends Thread
	{
	String program;
	/**
	 * File handed to the program: the source file itself for modes "1" and "4", and the work copy
	 * at targetPath in the other cases.
	 */
	String filePath=null;
	String backupPath=null;
	String sourcePath;
	String targetPath=null;
	String tempPath;
	String extraPath;
	boolean modified=true;
	String mode;
	long lastModifiedTime;
	boolean isExecutable=true;
	boolean forceUpdate=false;
	ActionEvent evt;
	ActionListener listener;
	Timer timer=null;
	FileCheckListener timerListener;

	/** Startup constructor **/
	public ProcessRunner(String programName, String extraArgs,
		String fileName, String sourceDir, String mode,
		boolean forceUpdate, ActionListener listener)
		{
		super();
		this.timerListener = new FileCheckListener(this);
		this.mode = mode;
		this.listener = listener;
		this.forceUpdate = forceUpdate;
		// add dir separator if missing. This saves
		// repetitive tests afterwards
		if(sourceDir != null && !sourceDir.endsWith(AppContext.fileSeparator))
			sourceDir += AppContext.fileSeparator;
		// build the backup file name
		if(fileName != null)
			{
			// The backup name puts "01" before the extension, so "notes.txt" becomes "notes01.txt"
			// inside the work directory.
			String [] fileSplit = AppContext.splitExtension(fileName);
			String backupName = fileSplit[0] + "01" + fileSplit[1];
			backupPath = AppContext.settings.workdir + AppContext.fileSeparator +
							AppContext.workFileName(AppContext.settings.workdir, backupName);
			}
		if(this.mode.equals("1") || 
			this.mode.equals("4"))
			{
			if(sourceDir != null)
				filePath = sourceDir + fileName;
			else
				filePath = fileName;
			}
		// With forceUpdate, mode "1" edits a work copy instead of the source; mode "1" then passes
		// 0 to prepareWorkFile, while modes "2" and "3" pass 1 and 3.
		if(forceUpdate && this.mode.equals("1"))
			{
			targetPath = AppContext.settings.workdir + AppContext.fileSeparator +
					AppContext.workFileName(AppContext.settings.workdir, fileName);
			if(sourceDir != null)
				sourcePath = sourceDir + fileName;
			else
				sourcePath = fileName;
			modified = AppContext.prepareWorkFile(sourcePath,
								targetPath, 0);
			filePath = targetPath;
			}
		if(this.mode.equals("2"))
			{
			targetPath = AppContext.settings.workdir + AppContext.fileSeparator +
					AppContext.workFileName(AppContext.settings.workdir, fileName);
			if(sourceDir != null)
				sourcePath = sourceDir + fileName;
			else
				sourcePath = fileName;
			modified = AppContext.prepareWorkFile(sourcePath,
								targetPath, 1);
			filePath = targetPath;
			}
		if(this.mode.equals("3"))
			{
			targetPath = AppContext.settings.workdir + AppContext.fileSeparator +
					AppContext.workFileName(AppContext.settings.workdir, fileName);
			if(sourceDir != null)
				sourcePath = sourceDir + fileName;
			else
				sourcePath = fileName;
			modified = AppContext.prepareWorkFile(sourcePath,
	                    targetPath, 3);
			filePath = targetPath;
			}
		// The modification time is kept so it can be compared with the time after editing; mode
		// "4" has no check afterwards.
		if(!this.mode.equals("4"))
			{
			File file = new File(filePath);
			lastModifiedTime = file.lastModified();
			}
		// isolate program name and suffix
		String extF="";
		String extC="";
		String prefix;
		String []split = AppContext.splitExtension(programName);
		prefix = split[0];
		// A class file is run through the java command without its suffix, so "Editor.class"
		// becomes "Editor"; otherwise extraArgs, when given, is a directory put before the program
		// name.
		if(split[1].toLowerCase().equals(".class"))
			{
			// cut .class extension
			program = programName.substring(0, programName.length()-6);
			isExecutable = false;
			}
		else if(extraArgs != null && extraArgs.length() > 0)
			{
			program = extraArgs + AppContext.fileSeparator + programName;
			isExecutable = true;
			}
		else
			{
			program = programName;
			isExecutable = true;
			}
		// start the process if possible, signal if not possible 
		if(modified)
			start();
		else
			{
			// When prepareWorkFile reported false, the thread never starts and the listener gets
			// "nomodif" at once, on the caller's thread.
			new File(targetPath).delete();
			evt = new ActionEvent(this,0,"nomodif");
			if(listener != null)
			listener.actionPerformed(evt);
			}
		}

	/** Thread startup method
	This method is used to launch the program.
	Two cases are possible: an executable, or a Java class run with the java command **/
	public void run()
		{
		new File(program);
		if(isExecutable)
			{
			// run an executable
			String prog = program + " " + filePath;
			try
				{
				// Program and file are separate array entries, so a space in a path stays inside
				// one argument; prog is only used in the error text.
				Process p = Runtime.getRuntime().exec(new String[] {program, filePath});
				try
					{
					p.waitFor();
					}
				catch(Exception e)
					{
					Messages.showMessage(null, true,
						"PRODUCT", "ERRPROC",
						prog, "ERROR");
					}
				}
			catch(IOException e)
				{
				String errTitle = e.getClass().getName();
				JOptionPane.showMessageDialog(null,
								e.getMessage(), errTitle, JOptionPane.ERROR_MESSAGE);
				}
			}
		else
			{
			String prog = "java " + program;
			prog = prog + " " + filePath;
			try
				{
				Process p = Runtime.getRuntime().exec(new String[] {"java", program, filePath});
				try
					{
					p.waitFor();
					}
				catch(Exception e)
					{
					Messages.showMessage(null, true,
						"PRODUCT", "ERRPROC",
						prog, "ERROR");
					}
				}
			catch(IOException e)
				{
				String errTitle = e.getClass().getName();
				JOptionPane.showMessageDialog(null,
								e.getMessage(), errTitle, JOptionPane.ERROR_MESSAGE);
				}
			}
		// Mode "4" stops here with no timer, so onProcessEnded is not reached for it.
		if(mode.equals("4"))
			return;
		if(filePath != null && backupPath != null)
			{
			// The first access check runs after 500 ms and then every 2 s; Swing timers fire on
			// the event thread, so onProcessEnded runs there.
			timer = new Timer(2000, timerListener);
			timer.setInitialDelay(500);
			timer.setDelay(2000);
			timer.start();
			}
		}

	/** Check if the saved file was changed during editing **/
	public final void onProcessEnded()
		{
		File file = new File(filePath);
		long endModifiedTime = file.lastModified();
		int reply = Messages.YES;
		modified = file.exists();
		// forceUpdate or a missing file skips the check, and the listener gets "nomodif".
		if(!forceUpdate && modified)
			{
			modified = checkChanged();
			// An unchanged modification time asks the user to confirm; "modifok" needs both a
			// successful apply and a yes.
			if(lastModifiedTime == endModifiedTime)
				reply = Messages.confirm(null,
					true, "PRODUCT", "SMODIFDATE", " ", "WARNING");
			if(modified && reply == Messages.YES)
				evt = new ActionEvent(this, 0, "modifok");
			else
				evt = new ActionEvent(this, 0, "nomodif");
			if(!modified)
				{
				reply = Messages.confirm(null, true,
									"PRODUCT", "UPDATEBDDERROR",
									targetPath, "WARNING");
				// Answering yes sets mode to "1", which keeps the file from being deleted at the
				// end.
				if(reply == Messages.YES)
					mode = "1";
				evt = new ActionEvent(this, 0, "nomodif");
				}
			if(listener != null)
				listener.actionPerformed(evt);
			}
		else
			{
			evt = new ActionEvent(this, 0, "nomodif");
			if(listener != null)
				listener.actionPerformed(evt);
			}
		if(!mode.equals("1"))
			file.delete();
		}

	/**
	 * Applies the work copy back to the source through AppContext, passing the mode along, and
	 * returns its result.
	 */
	public final boolean checkChanged()
		{
		return AppContext.applyWorkFile(targetPath, sourcePath, mode);
		}
	}
