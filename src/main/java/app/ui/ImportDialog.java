/*
 * Shows a modal dialog that asks how to run a directory import, then reports the import's
 * progress. The constructor builds a status label, a progress bar and three buttons, and it
 * switches the owner frame to the wait cursor. show stores the import parameters and blocks until
 * the dialog closes. Either start button creates and starts one DirectoryScanner and passes it
 * this dialog. closeDialog restores the cursor and disposes the window.
 */
package app.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.EmptyBorder;

import app.support.Messages;

/**
* The <code>ImportDialog</code> class is a modal progress dialog shown
* for the duration of a directory import.
*/

public class ImportDialog implements ActionListener {
	/**
	 * The wait cursor set at the end stays on the owner until closeDialog resets it.
	 */
	public ImportDialog (Frame owner) {
		dialog = new JDialog (owner,true);
		this.owner = owner;
		Container panel = new PaddedPanel();
		progress = 0;
		panel.setLayout(new BoxLayout (panel,BoxLayout.Y_AXIS));
		dialog.getContentPane().add(panel,"Center");
		int dialogWidth = 490;
		int dialogHeight = 200;
		Dimension size = new Dimension (dialogWidth,20);
		statusLabel = new JLabel (Messages.messages.getMessage("CLKCHOICE"));
		statusLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		statusLabel.setMaximumSize(size);
		statusLabel.setPreferredSize(size);
		panel.add (statusLabel);
		panel.add (Box.createRigidArea(new Dimension(1,20)));
		progressBar = new JProgressBar();
		statusLabel.setLabelFor(progressBar);
		progressBar.setAlignmentX(Component.CENTER_ALIGNMENT);
		progressBar.setMinimum (0);
		progressBar.setMaximum (100);
		progressBar.setValue (0);
		panel.add (progressBar);

		// Centres the dialog on the screen: with a screen 1280 pixels wide, indentX is
		// (1280-490)/2 = 395.
		int indentX = (Messages.scrnsize.width-dialogWidth)/2;
		int indentY = (Messages.scrnsize.height-dialogHeight)/2;

		JPanel button_panel = new JPanel();
		button_panel.setLayout (new BoxLayout(button_panel,BoxLayout.X_AXIS));
		button_panel.setBorder (new EmptyBorder(5,5,5,5));

		JButton pwButton = new JButton (Messages.messages.getMessage("WITH"));
		button_panel.add(Box.createHorizontalGlue());
		button_panel.add(pwButton);
		button_panel.add(Box.createHorizontalGlue());
		pwButton.setActionCommand ("with");
		pwButton.addActionListener(this);

		JButton npwButton = new JButton (Messages.messages.getMessage("WITHOUT"));
		button_panel.add(Box.createHorizontalGlue());
		button_panel.add(npwButton);
		button_panel.add(Box.createHorizontalGlue());
		npwButton.setActionCommand ("without");
		npwButton.addActionListener(this);

		JButton cancelButton = new JButton (Messages.messages.getMessage("CANCEL"));
		button_panel.add(Box.createHorizontalGlue());
		button_panel.add(cancelButton);
		button_panel.add(Box.createHorizontalGlue());
		cancelButton.setActionCommand ("cancel");
		cancelButton.addActionListener(this);

		panel.add (Box.createVerticalStrut(15));
		panel.add (button_panel);

		dialog.setBounds (indentX,indentY,490,200);
		this.owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void closeDialog() {
		owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		dialog.setVisible(false);
		dialog.dispose();
	}

	/**
	 * Adds amount to the running value and wraps it to 0 once it reaches 100, so the bar cycles
	 * instead of stopping: from 95, a step of 10 gives 105, and the bar shows 0.
	 */
	public void advanceProgress(int amount) {
		progress = progress+amount;
		if (progress >= 100) {
			progress = 0;
		}
		progressBar.setValue(progress);
	}

	public void setStatus (String label) {
		statusLabel.setText(label);
	}

	/**
	 * The parameters must be stored before dialog.show, because that call blocks on this modal
	 * dialog and the button handlers read them while it is open.
	 */
	public String show (String sourceDirectory,String c_dir,String ip,int num,FileItem cl,boolean link) {
		usePortableFormat = link;
		String dialogTitle = Messages.messages.getFormattedMessage("IMPORTDIRECT",sourceDirectory);
		dialog.setTitle (dialogTitle);
		source = sourceDirectory;
		context = cl;
		target_dir = c_dir;
		imagePath = ip;
		connections = num;
		dialog.show();
		return result;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * A cancel before the import starts closes the dialog. After the start, the dialog stays open
	 * and only the cancelled flag is set. Once started is true, later events stop after the cancel
	 * check, so at most one worker is created.
	 */
	public void actionPerformed (ActionEvent event) {
		if (event.getActionCommand().equals("cancel")) {
			if (!started) {
				closeDialog();
			}
			cancelled = true;
		}
		if (started) {
			return;
		}
		if (event.getActionCommand().equals("with")) {
			// Maps the context item's kind letter to the scanner id, from "g" as 1 up to "r" as
			// 12, and anything else to 0. A kind of "g" gives the same id as the without button.
			String k = context.getKind();
			int id;
			if  (k.equals("r")) {
				id = 12;
			} else if (k.equals("q")) {
				id = 11;
			} else if (k.equals("p")) {
				id = 10;
			} else if (k.equals("o")) {
				id = 9;
			} else if (k.equals("n")) {
				id = 8;
			} else if (k.equals("m")) {
				id = 7;
			} else if (k.equals("l")) {
				id = 6;
			} else if (k.equals("k")) {
				id = 5;
			} else if (k.equals("j")) {
				id = 4;
			} else if (k.equals("i")) {
				id = 3;
			} else if (k.equals("h")) {
				id = 2;
			} else if (k.equals("g")) {
				id = 1;
			} else {
				id = 0;
			}
			started = true;
			if (worker == null) {
				worker = new DirectoryScanner (source,target_dir,imagePath,connections,id,this,usePortableFormat);
				worker.start();
			}
		}
		// The without button always passes id 1, whatever the item kind.
		if (event.getActionCommand().equals("without")) {
			started = true;
			if (worker == null) {
				worker = new DirectoryScanner (source,target_dir,imagePath,connections,1,this,usePortableFormat);
				worker.start();
			}
		}
	}

	JDialog dialog;

	/**
	 * Set by any cancel click and never cleared; read through isCancelled.
	 */
	boolean cancelled = false;
	Frame owner = null;
	JLabel statusLabel = null;
	JProgressBar progressBar = null;
	String result = null;
	/**
	 * Becomes true when a start button is pressed, and from then on blocks any further start or
	 * close handling.
	 */
	boolean started = false;
	String source = null;
	int progress,connections;
	DirectoryScanner worker = null;
	FileItem context;
	String target_dir;
	String imagePath;
	boolean usePortableFormat;
}
