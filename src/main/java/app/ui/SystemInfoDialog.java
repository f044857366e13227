/*
 * Builds text lines describing the product, serial number, Java runtime, directories, operating
 * system and memory, or, in the second constructor, where a named driver is looked for, and stores
 * them in the public lines array. Each constructor fills the array before creating MessageDialog2
 * with this object as its listener. The listener receives the dialog's commands, and an "ok"
 * command disposes the dialog. show makes the dialog visible.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

import app.support.Messages;
import store.AppContext;

public class SystemInfoDialog implements ActionListener {
	MessageDialog2 dialog;
	/**
	 * Fixed at 13 entries: the full report fills indexes 0 to 12, while the driver report fills
	 * only 0 to 2 and leaves the rest null.
	 */
	public String[] lines = new String[13];
	/**
	 * lineCount is 12 for the full report and 2 for the driver report, in each case one less than
	 * the number of filled lines.
	 */
	int lineCount = 12, level = 1;

	/**
	 @param frame       the owner frame of the dialog
	 @param title       header of the dialog window
	 */
	public SystemInfoDialog(JFrame frame, String title) {
		Runtime runtime = Runtime.getRuntime();
		String na = Messages.messages.getMessage("NA");
		String line = Messages.messages.getFormattedMessage("PRODUCT", Messages.VERSION);
		lines[0] = line;
		line = Messages.messages.getMessage("SERIALNBER")+" "+AppContext.serialNumber;
		lines[1] = line;
		line = Messages.messages.getMessage("JDK")+" "+System.getProperty("java.class.version", na);
		lines[2] = line;
		line = Messages.messages.getMessage("INTERPRETER")+" "+System.getProperty("java.version", na);
		lines[3] = line;
		line = Messages.messages.getMessage("USERHOME")+" "+
			System.getProperty("user.home", na)+AppContext.fileSeparator+"sqldesktop";
		lines[4] = line;
		line = Messages.messages.getMessage("EXTDIR")+" "+System.getProperty("java.ext.dirs", na);
		lines[5] = line;
		line = Messages.messages.getMessage("EXTDIR1")+" "+System.getProperty("java.home", na)+
			AppContext.fileSeparator+"classes";
		lines[6] = line;
		line = Messages.messages.getMessage("OSNAME")+" "+System.getProperty("os.name", na);
		lines[7] = line;
		line = Messages.messages.getMessage("OSVERSION")+" "+System.getProperty("os.version", na);
		lines[8] = line;
		line = Messages.messages.getMessage("COPYR");
		lines[9] = line;
		// Memory is shown in kilobytes by integer division; for example, 268435456 bytes gives
		// 262144.
		line = Messages.messages.getMessage("TOTALMEM")+" = "+runtime.totalMemory()/1024;
		lines[10] = line;
		line = Messages.messages.getMessage("FREEMEM")+" = "+runtime.freeMemory()/1024;
		lines[11] = line;
		line = Messages.messages.getMessage("CLASSPATH")+"="+System.getProperty("java.class.path", na);
		lines[12] = line;
		// The dialog is created only after every line is filled.
		dialog = new MessageDialog2(frame, title, this);
	}
	/**
	 @param frame       the owner frame of the dialog
	 @param title       header of the dialog window
	 @param driver      the driver that is reported
	 */
	public SystemInfoDialog(JFrame frame, String title, String driver) {
		lineCount = 2;
		String na = Messages.messages.getMessage("NA");
		String line = Messages.messages.getFormattedMessage("CHECKDRIVER", driver);
		lines[0] = line;
		line = Messages.messages.getMessage("CHECKDRIVER1")+" "+System.getProperty("java.ext.dirs", na);
		lines[1] = line;
		line = Messages.messages.getMessage("CHECKDRIVER3")+System.getProperty("java.class.path", na);
		lines[2] = line;
		dialog = new MessageDialog2(frame, title, this);
	}
	/***
	 @param e   action event, the "ok" command closes the dialog
	 */
	public void actionPerformed(ActionEvent e) {
		String arg = e.getActionCommand();
		if (arg.equals("ok")) {
			dialog.dispose();
		}
	}
	/***
	 shows the dialog box
	 */
	public void show() {
		dialog.setVisible(true);
	}
}
