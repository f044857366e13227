package app.ui;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import app.support.Messages;
import store.AppContext;

/**
* LicenseDialog2 is a dialog that lets the user enter a license number.
* A dialog is run in modal mode and returns the license object.
* Null is returned if the dialog was cancelled
**/
public class LicenseDialog2 extends JDialog
	{
	String licenseNumber;
	ConfigType licence = new ConfigType();
	boolean notified = false;
	JLabel dirLabel = new JLabel();
	JLabel licenseLabel = new JLabel();
	JTextField userDir = new JTextField();
	JButton okButton = new JButton();
	JButton cancelButton = new JButton();
	JPanel buttonPanel = new JPanel();

	/** Create a new license number querying dialog, using a parent to determine  frame position. The dialog is not shown at first **/
	public LicenseDialog2(JFrame parent)
		{
		super(parent, true);
		getContentPane().setLayout(null);
		setSize(450, 123);
		setVisible(false);
		dirLabel.setHorizontalAlignment(SwingConstants.CENTER);
		dirLabel.setText(Messages.messages.getMessage("LICENSENB"));
		getContentPane().add(dirLabel);
		dirLabel.setBounds(5, 12, 440, 24);
		getContentPane().add(licenseLabel);
		licenseLabel.setBounds(5, 48, 64, 24);
		getContentPane().add(userDir);
		userDir.setBounds(75, 48, 370, 24);
		buttonPanel.setBounds(5, 84, 350, 30);
		getContentPane().add(buttonPanel);
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(cancelButton);
		buttonPanel.add(Box.createHorizontalGlue());
		setVisible(false);
		licenseLabel.setText(Messages.messages.getMessage("ENTERLICENSE"));
		licenseLabel.setFont(AppContext.textFont);
		okButton.setText(Messages.messages.getMessage("OK"));
		cancelButton.setText(Messages.messages.getMessage("CANCEL"));
		LicenseButtonListener buttonHandler = new LicenseButtonListener(this);
		okButton.addActionListener(buttonHandler);
		cancelButton.addActionListener(buttonHandler);
		addWindowListener(new LicenseWindowCloseListener(this));
		}

	/** Shows the dialog and returns the license once it is closed **/
	public ConfigType showAndGetLicense()
		{
		// The size gets the insets added here as well as in the first addNotify, so both grow the
		// dialog.
		packToContent();
		super.setVisible(true);
		return licence;
		}

	/** Resize the dialog to fit all its content **/
	public void addNotify()
		{
		Dimension newSize = getSize();
		super.addNotify();
		// Insets are applied once; onOk and onCancel reset the flag so the next showing applies
		// them again.
		if(notified)
			return;
		notified = true;
		Insets insets = getInsets();
		setSize(insets.left + insets.right + newSize.width,
				insets.top + insets.bottom + newSize.height);
		AppContext.centerWindow(insets.left + insets.right + newSize.width,
			insets.top + insets.bottom + newSize.height,
			this);
		}

	public void packToContent()
		{
		Dimension newSize = getSize();
		Insets insets = getInsets();
		setSize(insets.left + insets.right + newSize.width,
			insets.top + insets.bottom + newSize.height);
			AppContext.centerWindow(insets.left + insets.right + newSize.width,
			insets.top + insets.bottom + newSize.height, this);
		}

	/** Accept user input, check it and register the license
	if it is correct **/
	public void onOk()
		{
		boolean isCorrect;
		licenseNumber = userDir.getText();
		// Surrounding spaces are dropped before validation.
		licenseNumber = licenseNumber.trim();
		isCorrect = licence.validate(licenseNumber);
		if(isCorrect)
			{
			// The modal dialog is hidden before registering, so showAndGetLicense returns while
			// the follow-up dialog runs.
			super.setVisible(false);
			notified = false;
			isCorrect = licence.register();
			if(isCorrect)
				{
				Messages.showMessage(AppContext.mainFrame,
					true, "PRODUCT", "ASSLICTOUSER", "", "WARNING");
				AppContext.mainFrame.setCursor(Cursor.getPredefinedCursor(
						Cursor.WAIT_CURSOR));
				LicenseDialog3 verbox = new LicenseDialog3();
				verbox.open();
				AppContext.mainFrame.setCursor(Cursor.getPredefinedCursor(
					Cursor.DEFAULT_CURSOR));
				}
			}
		// Also reached when validation passed but registration failed.
		if(!isCorrect)
			Messages.showMessage(null,
				true, "PRODUCT", "INVALIDLIC", "", "ERROR");
		}

	/** Discard changes and exit the dialog **/
	public void onCancel()
		{
		// A cancelled dialog returns null from showAndGetLicense.
		licence = null;
		super.setVisible(false);
		notified = false;
		}
	}
