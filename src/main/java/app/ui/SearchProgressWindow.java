package app.ui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

import app.support.Messages;

/**
* The <code>SearchProgressWindow</code> class is a modal progress dialog shown
* while a FileSearchThread searches the drives for a file. Cancel (or closing
* the window) clears searching, which stops the search.
*/

public class SearchProgressWindow extends WindowAdapter implements ActionListener {
	public SearchProgressWindow (Frame owner) {
		// The dialog is modal: setVisible(true) in search returns only after finish hides it.
		dialog = new JDialog (owner,true);
		this.owner = owner;
		JPanel panel = new PaddedPanel();
		panel.setLayout(new BoxLayout (panel,BoxLayout.Y_AXIS));
		dialog.getContentPane().add(panel,"Center");
		int dialogWidth = 490;
		int dialogHeight = 200;
		Dimension size = new Dimension (dialogWidth-60,20);
		statusPanel = new JPanel();
		statusPanel.setLayout(new BoxLayout (statusPanel,BoxLayout.X_AXIS));
		statusPanel.setMaximumSize(size);
		statusLabel = new JLabel (" ");
		statusPanel.add (statusLabel);
		panel.add (statusPanel);
		panel.add (Box.createRigidArea(new Dimension(1,20)));
		progressBar = new JProgressBar (0,100);
		panel.add (progressBar);
		panel.add (Box.createVerticalStrut(15));
		JButton cancelButton = new JButton (Messages.messages.getMessage("CANCEL"));
		cancelButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		cancelButton.addActionListener(this);
		panel.add (cancelButton);
		// Closing the window only clears searching. The window stays until the search thread calls
		// finish.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(this);
		// The dialog is centered on the screen.
		dialog.setBounds ((Messages.scrnsize.width-dialogWidth)/2,(Messages.scrnsize.height-dialogHeight)/2,dialogWidth,dialogHeight);
	}

	/**
	 * Shows the dialog while the drives are searched for name (a file name or a relative path)
	 * and returns the path found, or null when none was found or the search was cancelled.
	 */
	public String search (String name) {
		target = name;
		// These are reset so that a reused window does not return the previous result.
		foundPath = null;
		searching = true;
		dialog.setTitle (Messages.messages.getFormattedMessage("FILESEARCH",name));
		if (owner != null) {
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
		dialog.setVisible(true);
		if (owner != null) {
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		return foundPath;
	}

	/** The search starts once the dialog shows, so finish always finds it open. */
	public void windowOpened (WindowEvent event) {
		new FileSearchThread (target,this).start();
	}

	public void windowClosing (WindowEvent event) {
		searching = false;
	}

	/** Cancel. */
	public void actionPerformed (ActionEvent event) {
		searching = false;
	}

	public void setStatus (String label) {
		statusLabel.setText(label);
	}

	/** Progress wraps to 0 on reaching 100, so the bar cycles as an activity indicator. */
	public void advanceProgress (int amount) {
		// For example, 95 plus 10 gives 5.
		progress = (progress+amount) % 100;
		progressBar.setValue(progress);
	}

	/** Called by the search thread when it ends: closes the dialog. */
	public void finish () {
		searching = false;
		dialog.setVisible(false);
		dialog.dispose();
	}

	JDialog dialog;
	Frame owner;
	JLabel statusLabel;
	JProgressBar progressBar;
	int progress = 0;
	String target;
	public JPanel statusPanel;
	/**
	 * These are volatile because the search thread and the event thread both read and write them.
	 */
	public volatile boolean searching = false;
	public volatile String foundPath = null;
}
