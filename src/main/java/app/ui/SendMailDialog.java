/*
 * Collects a subject and up to five recipients in a modal dialog with absolute positioning. Each
 * recipient row has a phone-book button that opens a picker through selectRecipient, and one
 * ButtonListener routes all seven buttons back here. showAndGetRecipients seeds the recipient
 * list, blocks while the dialog is visible, and returns the list only after validateAndAccept has
 * passed.
 */
package app.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

import app.swing.border.ConfigurableBevelBorder;

import app.support.Messages;
import store.AppContext;

public class SendMailDialog extends JDialog {
	/**
	 * setSize gives the content size without insets, and addNotify later grows the window by them.
	 * filePath is kept and passed to each picker.
	 */
	public SendMailDialog (JFrame owner,String bodyText,String filePath) {
		super (owner,true);
		addressBookPath = filePath;
		setTitle (Messages.messages.getMessage("SENDMAILTITLE"));
		subject = bodyText;
		getContentPane().setLayout(null);
		setSize(532,370);
		setVisible(false);
		subjectLabel.setText (Messages.messages.getMessage("MAILSUBJECT"));
		getContentPane().add(subjectLabel);
		subjectLabel.setBounds(12,5,200,20);
		String label;
		// With no preset subject, the user types it into subjectField. Otherwise the subject is
		// shown as a fixed label, and the OK button gets a different message key.
		if ((subject == null) || (subject.length() == 0)) {
			subjectField.setBounds(12,28,516,20);
			subjectText.setVisible(false);
			getContentPane().add(subjectField);
			label = Messages.messages.getMessage("MESBODY");
		} else {
			subjectText.setBounds(12,28,516,20);
			subjectText.setFont(AppContext.labelFont);
			subjectField.setVisible(false);
			subjectText.setText(subject);
			// subjectField gets the preset text even though it is hidden, because
			// validateAndAccept always reads the subject from subjectField.
			subjectField.setText(subject);
			getContentPane().add(subjectText);
			label = Messages.messages.getMessage("OK");
		}
		toLabel.setText (Messages.messages.getMessage("TO"));
		getContentPane().add(toLabel);
		toLabel.setBounds(12,55,60,20);
		recipientPanel0.setAlignmentY(Component.TOP_ALIGNMENT);
		// All five recipient panels share this one border object, whose bevel type is set only
		// after the first panel takes it.
		recipientPanel0.setBorder(border);
		recipientPanel0.setLayout(null);
		getContentPane().add(recipientPanel0);
		// Row 0 sits under the To label at y=81. Rows 1 to 4 follow ccLabel, 36 pixels apart, from
		// y=151 to y=259.
		recipientPanel0.setBounds(12,81,516,30);
		recipientName0.setText("");
		recipientPanel0.add(recipientName0);
		recipientName0.setBounds(12,5,150,20);
		recipientAddress0.setText("");
		recipientPanel0.add(recipientAddress0);
		recipientAddress0.setBounds(192,5,232,20);
		phoneBookButton0.setText(Messages.messages.getMessage("PHONEBOOK"));
		recipientPanel0.add(phoneBookButton0);
		phoneBookButton0.setBounds(408,3,108,24);
		border.setBevelType(BevelBorder.LOWERED);
		ccLabel.setText (Messages.messages.getMessage("CCOPY"));
		getContentPane().add(ccLabel);
		ccLabel.setBounds(12,127,120,20);
		recipientPanel1.setBorder(border);
		recipientPanel1.setLayout(null);
		getContentPane().add(recipientPanel1);
		recipientPanel1.setBounds(12,151,516,30);
		recipientName1.setText("");
		recipientPanel1.add(recipientName1);
		recipientName1.setBounds(12,5,150,20);
		recipientAddress1.setText("");
		recipientPanel1.add(recipientAddress1);
		recipientAddress1.setBounds(192,5,232,20);
		phoneBookButton1.setText(Messages.messages.getMessage("PHONEBOOK"));
		recipientPanel1.add(phoneBookButton1);
		phoneBookButton1.setBounds(408,3,108,24);
		recipientPanel2.setBorder(border);
		recipientPanel2.setLayout(null);
		getContentPane().add(recipientPanel2);
		recipientPanel2.setBounds(12,187,516,30);
		recipientName2.setText("");
		recipientPanel2.add(recipientName2);
		recipientName2.setBounds(12,5,150,20);
		recipientAddress2.setText("");
		recipientPanel2.add(recipientAddress2);
		recipientAddress2.setBounds(192,5,232,20);
		phoneBookButton2.setText(Messages.messages.getMessage("PHONEBOOK"));
		recipientPanel2.add(phoneBookButton2);
		phoneBookButton2.setBounds(408,3,108,24);
		recipientPanel3.setBorder(border);
		recipientPanel3.setLayout(null);
		getContentPane().add(recipientPanel3);
		recipientPanel3.setBounds(12,223,516,30);
		recipientName3.setText("");
		recipientPanel3.add(recipientName3);
		recipientName3.setBounds(12,5,150,20);
		recipientAddress3.setText("");
		recipientPanel3.add(recipientAddress3);
		recipientAddress3.setBounds(192,5,232,20);
		phoneBookButton3.setText(Messages.messages.getMessage("PHONEBOOK"));
		recipientPanel3.add(phoneBookButton3);
		phoneBookButton3.setBounds(408,3,108,24);
		recipientPanel4.setBorder(border);
		recipientPanel4.setLayout(null);
		getContentPane().add(recipientPanel4);
		recipientPanel4.setBounds(12,259,516,30);
		recipientName4.setText("");
		recipientPanel4.add(recipientName4);
		recipientName4.setBounds(12,5,150,20);
		recipientAddress4.setText("");
		recipientPanel4.add(recipientAddress4);
		recipientAddress4.setBounds(192,5,232,20);
		phoneBookButton4.setText(Messages.messages.getMessage("PHONEBOOK"));
		recipientPanel4.add(phoneBookButton4);
		phoneBookButton4.setBounds(408,3,108,24);
		instructionLabel.setText (Messages.messages.getMessage("INSTRUCTPB"));
		getContentPane().add(instructionLabel);
		instructionLabel.setBounds(12,297,372,20);
		buttonPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		buttonPanel.setLayout(new BoxLayout(buttonPanel,BoxLayout.X_AXIS));
		getContentPane().add(buttonPanel);
		buttonPanel.setBounds(12,323,516,36);
		buttonPanel.add(Box.createHorizontalGlue());
		okButton.setText (label);
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createHorizontalGlue());
		cancelButton.setText (Messages.messages.getMessage("CANCEL"));
		buttonPanel.add(cancelButton);
		buttonPanel.add(Box.createHorizontalGlue());
		// One listener serves all seven buttons and tells them apart by event source.
		ButtonListener listener = new ButtonListener (this);
		okButton.addActionListener (listener);
		cancelButton.addActionListener(listener);
		phoneBookButton4.addActionListener(listener);
		phoneBookButton3.addActionListener (listener);
		phoneBookButton2.addActionListener (listener);
		phoneBookButton1.addActionListener (listener);
		phoneBookButton0.addActionListener (listener);
	}

	/**
	 * Seeds the list with one entry from setCurrent and four from add, so set(0..3) in selectRecipient
	 * has slots to fill. The call blocks while the modal dialog is shown, and returns null if the
	 * dialog was cancelled.
	 */
	public TaskRecordList showAndGetRecipients() {
		TaskRecord dummy = new TaskRecord();
		recipients.setCurrent(dummy);
		for (int i = 1; i <= 4; ++i) {
			dummy = new TaskRecord();
			recipients.add(dummy);
		}
		super.setVisible(true);
		// accepted is true only after validateAndAccept passes, so closing the window without OK
		// also returns null.
		return accepted ? recipients : null;
	}

	/**
	 * The size is read before super.addNotify, and the insets are then added once. packed stops a
	 * later addNotify from growing the window again. With 532x370 and insets of 30 at the top and
	 * 4 on each other side, the window becomes 540x404 and is centred at that size.
	 */
	public void addNotify() {
		Dimension d = getSize();
		super.addNotify();
		if (packed) {
			return;
		}
		packed = true;
		Insets insets = getInsets();
		setSize(insets.left+insets.right+d.width,insets.top+insets.bottom+d.height);
		AppContext.centerWindow(insets.left+insets.right+d.width,insets.top+insets.bottom+d.height,this);
	}

	/**
	 * Row 0 uses setCurrent; rows 1 to 4 use set with index who-1. When the picker returns no selection,
	 * the row and the list are left unchanged.
	 */
	void selectRecipient(int who) {
		// A new picker is built for each click, and its selection is read through getSelection
		// once setVisible returns.
		MainTabPanel tabFrame = new MainTabPanel (AppContext.mainFrame,MainTabPanel.PICKER_MODE,addressBookPath);
		tabFrame.setVisible(true);
		TaskRecord elem = tabFrame.getSelection();
		if (elem == null) {
			return;
		}
		switch (who) {
			case 0:
				// The row shows the name and description joined by a space, and uses the effective
				// result as the address.
				recipientName0.setText(elem.getName() + " " + elem.getDescription());
				recipientAddress0.setText(elem.getEffectiveResult());
				recipients.setCurrent(elem);
				break;
			case 1:
				recipientName1.setText(elem.getName() + " " + elem.getDescription());
				recipientAddress1.setText(elem.getEffectiveResult());
				recipients.set(0,elem);
				break;
			case 2:
				recipientName2.setText(elem.getName() + " " + elem.getDescription());
				recipientAddress2.setText(elem.getEffectiveResult());
				recipients.set(1,elem);
				break;
			case 3:
				recipientName3.setText(elem.getName() + " " + elem.getDescription());
				recipientAddress3.setText(elem.getEffectiveResult());
				recipients.set(2,elem);
				break;
			case 4:
				recipientName4.setText(elem.getName() + " " + elem.getDescription());
				recipientAddress4.setText(elem.getEffectiveResult());
				recipients.set(3,elem);
				break;
		}
	}

	/**
	 * Checks row 0's address first, then the subject from subjectField. Each missing value shows a
	 * MISFIELD error that names the field's label, and the dialog stays open. On success the
	 * subject becomes the list's label, and hiding the dialog lets showAndGetRecipients return.
	 * Until row 0 is picked, the current entry is the blank seed record.
	 */
	void validateAndAccept (ActionEvent event) {
		String address = recipients.getCurrent().getEffectiveResult();
		subject = subjectField.getText();
		if ((address != null) && (address.length() > 0)) {
			if ((subject != null) && (subject.length() > 0)) {
				recipients.setLabel(subject);
				accepted = true;
				super.setVisible(false);
			} else {
				Messages.showMessage (null,true,"PRODUCT","MISFIELD",Messages.messages.getMessage("MAILSUBJECT"),"ERROR");
			}
		} else {
			Messages.showMessage (null,true,"PRODUCT","MISFIELD",Messages.messages.getMessage("TO"),"ERROR");
		}
	}

	/**
	 * Drops the list and hides the dialog. accepted stays false, so showAndGetRecipients returns
	 * null.
	 */
	void cancel (ActionEvent event) {
		recipients = null;
		super.setVisible(false);
	}


	/**
	 * Filled with blank records by showAndGetRecipients, updated by selectRecipient, and set to
	 * null by cancel.
	 */
	TaskRecordList recipients = new TaskRecordList();
	String addressBookPath;
	/**
	 * Holds the preset subject and is overwritten by subjectField's text when OK is pressed.
	 */
	String subject;
	/**
	 * Set by the first addNotify so that the insets are added only once.
	 */
	boolean packed = false;
	/**
	 * Set only by a successful validateAndAccept.
	 */
	boolean accepted = false;
	JLabel subjectLabel = new JLabel();
	JTextField subjectField = new JTextField();
	JLabel subjectText = new JLabel();
	JLabel toLabel = new JLabel();
	JPanel recipientPanel0 = new JPanel();
	JLabel recipientName0 = new JLabel();
	JLabel recipientAddress0 = new JLabel();
	JButton phoneBookButton0 = new JButton();
	ConfigurableBevelBorder border = new ConfigurableBevelBorder();
	JLabel instructionLabel = new JLabel();
	JLabel ccLabel = new JLabel();
	JPanel recipientPanel1 = new JPanel();
	JLabel recipientName1 = new JLabel();
	JLabel recipientAddress1 = new JLabel();
	JButton phoneBookButton1 = new JButton();
	JPanel recipientPanel2 = new JPanel();
	JLabel recipientName2 = new JLabel();
	JLabel recipientAddress2 = new JLabel();
	JButton phoneBookButton2 = new JButton();
	JPanel recipientPanel3 = new JPanel();
	JLabel recipientName3 = new JLabel();
	JLabel recipientAddress3 = new JLabel();
	JButton phoneBookButton3 = new JButton();
	JPanel recipientPanel4 = new JPanel();
	JLabel recipientName4 = new JLabel();
	JLabel recipientAddress4 = new JLabel();
	JButton phoneBookButton4 = new JButton();
	JPanel buttonPanel = new JPanel();
	JButton okButton = new JButton();
	JButton cancelButton = new JButton();
}
