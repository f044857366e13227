package app.ui;

import store.AppContext;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import app.support.Messages;

/**
 * Chooses the page to fill in: Add types the name of a new page, Edit takes the selected page,
 * Remove deletes the selected page (not while a user works with it), Close chooses nothing.
 * choose() returns the name chosen, or null.
 */
public class ButtonPanel extends JDialog {
	Vector names;
	String chosen = null;
	JList nameList = new JList();
	JButton addButton = new JButton();
	JButton editButton = new JButton();
	JButton removeButton = new JButton();
	JButton closeButton = new JButton();

	/***
	 @param frame   the frame owning this dialog
	 @param titleKey   message key of the title, null for the default (NAME)
	 @param names   the names offered, null for all the saved pages
	 */
	public ButtonPanel(JFrame frame, String titleKey, Vector names) {
		super(frame, Messages.messages.getMessage(titleKey == null ? "NAME" : titleKey), true);
		// A given vector is kept as the same object, so Remove also takes names out of the
		// caller's vector.
		this.names = names != null ? names : AppContext.pageStore.readPageNames();
		nameList.setListData(this.names);
		nameList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(nameList), BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));
		addButton.setText(Messages.messages.getMessage("ADDBUT"));
		editButton.setText(Messages.messages.getMessage("MODIF"));
		removeButton.setText(Messages.messages.getMessage("REMOPER"));
		closeButton.setText(Messages.messages.getMessage("CLOSEW"));
		buttons.add(addButton);
		buttons.add(Box.createHorizontalGlue());
		buttons.add(editButton);
		buttons.add(Box.createHorizontalGlue());
		buttons.add(removeButton);
		buttons.add(Box.createHorizontalGlue());
		buttons.add(closeButton);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		PanelActionListener listener = new PanelActionListener(this);
		addButton.addActionListener(listener);
		editButton.addActionListener(listener);
		removeButton.addActionListener(listener);
		closeButton.addActionListener(listener);
		AppContext.centerWindow(380, 260, this);
	}

	/** Shows the panel until a name is chosen or it is closed. */
	public String choose() {
		// The dialog is modal: this returns only once a button has hidden it, and chosen then
		// holds the answer.
		setVisible(true);
		return chosen;
	}

	void addPressed(ActionEvent e) {
		// A null name means the input was cancelled, and the panel stays open. Otherwise the name
		// is returned trimmed.
		String name = new NameInputDialog(AppContext.mainFrame).showDialog();
		if (name != null) {
			chosen = name.trim();
			setVisible(false);
		}
	}

	void editPressed(ActionEvent e) {
		// Without a selection, Edit does nothing and the panel stays open.
		Object selected = nameList.getSelectedValue();
		if (selected != null) {
			chosen = (String) selected;
			setVisible(false);
		}
	}

	void removePressed(ActionEvent e) {
		String name = (String) nameList.getSelectedValue();
		if (name == null) {
			return;
		}
		// the default pages and the pages a user works with stay
		if (name.startsWith("wdefault") || AppContext.pageStore.countUsage(new Vector(), name) > 0) {
			Messages.showMessage(null, true, "PRODUCT", "STILLINUSE", " ", "WARNING");
			return;
		}
		AppContext.pageStore.deletePage(name);
		// The vector is handed to the list again so the list shows the removal.
		names.removeElement(name);
		nameList.setListData(names);
	}

	void closePressed(ActionEvent e) {
		// Closing always answers null, even after a name was typed earlier.
		chosen = null;
		setVisible(false);
	}
}
