/*
 * Builds a modal, fixed-size dialog laid out with absolute bounds, whose look depends on a mode.
 * The memo mode shows a yellow editable area with attach and discard buttons; the other modes show
 * a read-only grey message above the text area, with one OK button. DialogButtonListener sends
 * clicks to onAccept or onDiscard, which record the outcome in memoText and discarded and then
 * hide the dialog. Callers read those two fields after the modal call returns.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import app.support.Messages;
import store.AppContext;
import app.support.UserConfig;

/**
 * MessageDialog shows one of 3 different views, supplied by the mode parameter:
 * <p> editing a memo,
 * <p> displaying a removal message,
 * <p> displaying a mount message.
 **/
public class MessageDialog extends JDialog
	{
	/**
	 * Result of the dialog; it starts as the text passed in, or empty when that is null or empty,
	 * and after accept it holds the clipped text.
	 */
	String memoText = "";
	/**
	 * True only when the last close came from the discard button; onAccept resets it.
	 */
	boolean discarded = false;
	static final int MODE_MEMO = 1;
	static final int MODE_REMOVE = 2;
	static final int MODE_MOUNT = 3;
	boolean notified = false;
	JPanel mainPanel = new JPanel();
	JTextArea textArea = new JTextArea();
	JScrollPane scrollPane = new JScrollPane(textArea,
		JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
		JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	JPanel buttonPanel = new JPanel();
	JButton acceptButton = new JButton();
	JButton discardButton = new JButton();
	UserConfig config;

	public MessageDialog(JFrame parent, String memoText,
		String itemName, int mode)
		{
		super(parent, true);
		if(memoText != null && memoText.length() != 0)
			this.memoText = memoText;
		setResizable(false);
		setModal(true);
		String title="";
		String itemLabel="";
		switch(mode)
			{
			case MODE_MEMO:
				title = Messages.messages.getFormattedMessage("MEMOTITLE", itemName);
			break;
			case MODE_REMOVE:
				title = Messages.messages.getString("REMOVTITLE");
				itemLabel = Messages.messages.getString("REMOVNAME");
			break;
			case MODE_MOUNT:
				title = Messages.messages.getString("MOUNTTITLE");
				itemLabel = Messages.messages.getFormattedMessage("MOUNTTEXT", itemName);
			break;
			}
		// Titles longer than 45 characters are cut to 42 plus an ellipsis, so a 50-character title
		// ends up 45 characters long.
		if(title.length()>45)
			title = title.substring(0,42) + "...";
		setTitle(title);
		getContentPane().setLayout(null);
		if(mode == MODE_MEMO)
			setSize(326, 285);
		else
		setSize(326, 200);
		setVisible(false);
		mainPanel.setLayout(new BorderLayout());
		textArea.setWrapStyleWord(true);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		// Any mode other than memo gets this message layout, including an unknown mode, which
		// leaves the title and message empty.
		if(mode != MODE_MEMO)
			{
			// mount/remove dialog : display text zone
			JTextArea errText = new JTextArea();
			JScrollPane errPane = new JScrollPane(errText);
			errText.setFont(AppContext.textFont);
			errText.setLineWrap(true);
			errText.setWrapStyleWord(true);
			errText.setEditable(false);
			errText.setBackground(Color.lightGray);
			errPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			errPane.setBounds(0, 2, 326, 50);
			errPane.setBorder(
				BorderFactory.createEmptyBorder(2, 2, 2 ,2));
			getContentPane().add(errPane);
			errText.append(itemLabel);
			mainPanel.setBounds(0, 60, 326, 85);
			buttonPanel.setBounds(0, 157, 326, 37);
			acceptButton.setText(Messages.messages.getMessage("OK"));
			buttonPanel.add(acceptButton);
			}
		// Both layouts share the text area in mainPanel; in message modes it sits below the
		// message box and stays editable.
		getContentPane().add(mainPanel);
		getContentPane().add(buttonPanel);
		textArea.setText(this.memoText);
		mainPanel.add("Center", scrollPane);
		if(mode == MODE_MEMO)
			{
			// Add/edit memo dialog initialization. No text zone exists
			// initially, place main zone and buttons
			mainPanel.setBounds(0, 0, 326, 247);
			textArea.setBackground(Color.yellow);
			buttonPanel.setBounds(0, 247, 326, 37);
			acceptButton.setText(Messages.messages.getMessage("ATTACH"));
			buttonPanel.add(acceptButton);
			acceptButton.setBounds(135, 5, 71, 25);
			discardButton.setText(Messages.messages.getMessage("DISCARD"));
			buttonPanel.add(discardButton);
			discardButton.setBounds(211, 5, 79, 25);
			}
		// The discard button gets the listener in every mode, though only the memo layout adds it
		// to the window.
		DialogButtonListener buttonHandler = new DialogButtonListener(this);
		acceptButton.addActionListener(buttonHandler);
		discardButton.addActionListener(buttonHandler);
		}

	/** Display dialog method**/
	public void setVisible(boolean show)
		{
		super.setVisible(show);
		}

	public void addNotify()
		{
		// The size is read before the peer exists and then grown by the insets, so the content
		// area keeps the size set in the constructor: 326 wide with 4-pixel side insets becomes
		// 334, and the window is centered at that size.
		Dimension newSize = getSize();
		super.addNotify();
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

	void onAccept(ActionEvent e)
		{
		memoText = textArea.getText();
		// Text is clipped to AppContext.maxMemoLength characters.
		if(memoText != null && memoText.length() > AppContext.maxMemoLength)
			memoText = memoText.substring(0, AppContext.maxMemoLength);
		// An empty entry is stored as a single space, so an accepted memo is never empty; with a
		// limit of 100, a 130-character entry keeps its first 100 characters.
		if(memoText.length() == 0)
			memoText = " ";
		discarded = false;
		setVisible(false);
		}

	void onDiscard(ActionEvent e)
		{
		discarded = true;
		setVisible(false);
		}
	}
