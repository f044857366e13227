/*
 * Shows a modal dialog listing page names from AppContext.pageStore in a one-column table, either
 * to pick one page (MODE_SELECT) or to add, modify and delete pages (MODE_MANAGE). The constructor
 * lays out the table and a button bar. Then loadPageNames fills the pageNames vector with the
 * first batch and refreshTable copies it into the table model, so row i of the table shows element
 * i of the vector. Next is always handled here; the other buttons go to the external listener when
 * one is given, otherwise to the local handlers. selectPage shows the dialog, waits until it is
 * hidden, then resets the page store and returns the chosen name.
 */
package app.ui;

import store.AppContext;

import app.cynerex.TextTableModel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import app.support.Messages;

public class PageSelectDialog extends JDialog implements ActionListener {
	boolean initialized = false;
	/** when set, handles the button events instead of this dialog */
	ActionListener listener = null;
	/**
	 * Current batch of page names; its indexes match the table rows and the selection index, so a
	 * delete must remove from both.
	 */
	Vector pageNames = new Vector();
	/**
	 * Set from the selected row by OK, New, Modify or Delete; stays null if nothing was chosen.
	 */
	String selectedName = null;
	/** MODE_SELECT invokes this dialog to select a page only */
	public static int MODE_SELECT=1;
	/** MODE_MANAGE allows to add, modify and delete pages */
	public static int MODE_MANAGE=2;
	int mode;
	JScrollPane listScroll = new JScrollPane();
	JTable pageTable = new JTable();
	TextTableModel pageModel = new TextTableModel();
	JButton okButton = new JButton();
	JButton cancelButton = new JButton();
	JButton modifyButton = new JButton();
	JButton removeButton = new JButton();
	JButton nextButton = new JButton();
	JTable buttonBar = new JTable();
	/***
	 @param frame   the frame owning this dialog
	 @param listener   listener
	 @param mode   MODE_SELECT or MODE_MANAGE
	 */
	public PageSelectDialog(JFrame frame, ActionListener listener, int mode) {
		super(frame, true);
		this.mode = mode;
		this.listener = listener;
		// With a null layout every component is placed by setBounds, and addNotify later grows the
		// window by its insets so these sizes apply to the content area.
		getContentPane().setLayout(null);
		setSize(486, 304);
		setVisible(false);
		listScroll.setOpaque(true);
		getContentPane().add(listScroll);
		listScroll.setBounds(15, 36, 456, 192);
		// In select mode the first button confirms a choice; in manage mode the same button adds a
		// page, so its command differs and actionPerformed branches on it.
		if (this.mode == MODE_SELECT) {
			okButton.setText(Messages.messages.getMessage("OK"));
			okButton.setActionCommand("PGIDOK");
		}
		else {
			okButton.setText(Messages.messages.getMessage("ADDBUT"));
			okButton.setActionCommand("NEW");
		}
		nextButton.setText(Messages.messages.getMessage("NEXT"));
		nextButton.setActionCommand("NEXT");
		buttonBar.setBounds(5, 252, 476, 30);
		getContentPane().add(buttonBar);
		//a table used as a container for the buttons
		buttonBar.setOpaque(false);
		buttonBar.setLayout(new BoxLayout(buttonBar, BoxLayout.X_AXIS));
		buttonBar.add(okButton);
		if (this.mode == MODE_MANAGE) {
			modifyButton.setText(Messages.messages.getMessage("MODIF"));
			modifyButton.setActionCommand("MODIF");
			buttonBar.add(Box.createHorizontalGlue());
			buttonBar.add(modifyButton);
			removeButton.setText(Messages.messages.getMessage("REMOPER"));
			removeButton.setActionCommand("DELETE");
			buttonBar.add(Box.createHorizontalGlue());
			buttonBar.add(removeButton);
		}
		if (this.mode == MODE_SELECT) {
			cancelButton.setText(Messages.messages.getMessage("CANCEL"));
			cancelButton.setActionCommand("PGIDCAN");
		}
		else {
			cancelButton.setText(Messages.messages.getMessage("CLOSEW"));
			cancelButton.setActionCommand("CLOSE");
		}
		buttonBar.add(Box.createHorizontalGlue());
		buttonBar.add(cancelButton);
		// Help is wired to HelpListener directly, so it works even when an external listener takes
		// the other buttons.
		AbstractButton helpButton = new JButton(Messages.messages.getMessage("HELP"));
		buttonBar.add(Box.createHorizontalGlue());
		buttonBar.add(helpButton);
		buttonBar.add(Box.createHorizontalGlue());
		helpButton.addActionListener(new HelpListener());
		buttonBar.add(nextButton);
		buttonBar.add(Box.createHorizontalGlue());

		// Every other button, including Next, reports to this dialog first, and actionPerformed
		// decides whether to forward the event.
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		modifyButton.addActionListener(this);
		removeButton.addActionListener(this);
		nextButton.addActionListener(this);
		pageTable.setModel(pageModel);
		listScroll.getViewport().add(pageTable);

		// Loading may query the store, so the owner frame shows a wait cursor until the first
		// batch is in the table.
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		loadPageNames();
		refreshTable();
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		String nam = Messages.messages.getMessage("NAME");
		String col = ",";
		pageModel.setColumnNames(nam, col);
	}
	/***
	 load the first batch of page names, Next is enabled when more may follow
	 */
	public void loadPageNames() {
		// The vector is cleared first so that it holds only the new first batch.
		pageNames.removeAllElements();
		int nb = AppContext.pageStore.fillPageNames(pageNames);
		// A full batch means more may follow: with a page size of 50, a result of 50 enables Next
		// while 37 disables it.
		if (nb >= AppContext.pageSettings.getPageSize()) {
			nextButton.setEnabled(true);
		}
		else {
			nextButton.setEnabled(false);
		}
	}
	/***
	 refresh the table from the vector
	 */
	public void refreshTable() {
		// Existing table rows are overwritten in place by index and rows beyond the current row
		// count are appended.
		int ls = pageNames.size();
		int lt = pageModel.rowTotal();
		for (int i=0; i<ls; i++) {
			String item = (String)pageNames.elementAt(i);
			// Only the displayed text is padded with trailing spaces; the vector keeps the plain
			// name that is returned and passed to the store.
			item = item+"                       ";
			if (i>=lt) {
				pageModel.addRow(item);
			}
			else {
				//remove the previous element in this table row and insert the new
				pageModel.removeRow(i);
				pageModel.insertRow(item, i, false);
			}
		}
	 	pageTable.validate();
		listScroll.repaint();
	}
	/***
	 enlarge the dialog by its insets the first time it is shown
	*/
	public void addNotify() {
		// The size is read before the peer exists, because the insets are only known after
		// super.addNotify.
		Dimension d = getSize();
		super.addNotify();
		// The initialized flag limits the enlargement to a single time, so a repeated addNotify
		// does not grow the window again.
		if (initialized) {
			return;
		}
		initialized = true;
		Insets insets = getInsets();
		// Example: 486 x 304 with insets of 4, 4, 23 and 4 for left, right, top and bottom becomes
		// 494 x 331, and the window is then centred at that size.
		setSize(insets.left + insets.right + d.width,
			insets.top + insets.bottom + d.height);
		AppContext.centerWindow(insets.left + insets.right + d.width,
			insets.top + insets.bottom + d.height, this);
	}
	/**
       Handle events (button handler)
	*/
	public void actionPerformed(ActionEvent e) {
	   // Next clears the selection, the vector and every table row, then fetches the following
	   // batch and applies the same page-size rule as loadPageNames to enable Next.
	   if (e.getActionCommand().equals("NEXT")) {
		pageTable.getSelectionModel().clearSelection();
		pageNames.removeAllElements();
		pageModel.clearRows();
		int nb = AppContext.pageStore.fillNextPageNames(pageNames);
		if (nb >= AppContext.pageSettings.getPageSize()) {
			nextButton.setEnabled(true);
		}
		else {
			nextButton.setEnabled(false);
		}
		refreshTable();
	   }
	   else if(listener != null) {
	    listener.actionPerformed(e);
	   }
	   else if(e.getActionCommand().equals("PGIDOK")) {
		// getMinSelectionIndex returns -1 when nothing is selected; selectedName then keeps its
		// earlier value and the dialog just closes.
		int rsel = pageTable.getSelectionModel().getMinSelectionIndex();
		if (rsel >= 0) {
			selectedName = (String)pageNames.elementAt(rsel);
		}
	    super.setVisible(false);
	   }
	   else if(e.getActionCommand().equals("PGIDCAN")||e.getActionCommand().equals("CLOSE")) {
	    super.setVisible(false);
	   }
	   else if(e.getActionCommand().equals("NEW")) {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		int rsel = pageTable.getSelectionModel().getMinSelectionIndex();
		String name = null;
		if (rsel >= 0) {
			selectedName = (String)pageNames.elementAt(rsel);
			name = new NameInputDialog(AppContext.mainFrame).showDialog();
			// The wait cursor is set again after the input dialog returns, before the store is
			// called.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			if (name != null) {
				AppContext.pageStore.savePage(selectedName, name);
			}
		}
		else {
			name = new ButtonPanel(AppContext.mainFrame, null, null).choose();
		}
		if (name != null) {
			loadPageNames();
			refreshTable();
			pageTable.validate();
			FileBrowser fb = new FileBrowser(this, name);
			fb.setVisible(true);
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	   }
	   else if(e.getActionCommand().equals("MODIF")) {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		int rsel = pageTable.getSelectionModel().getMinSelectionIndex();
		if (rsel >= 0) {
			String name = (String)pageNames.elementAt(rsel);
			selectedName = name;
			FileBrowser fb = new FileBrowser(this, name);
			fb.setVisible(true);
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	   }
	   else if(e.getActionCommand().equals("DELETE")) {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		int rsel = pageTable.getSelectionModel().getMinSelectionIndex();
		if (rsel >= 0) {
			String name = (String)pageNames.elementAt(rsel);
			selectedName = name;
			// Starting count at 1 makes any name beginning with wdefault count as in use, so such
			// pages are never deleted; other names are checked with countUsage.
			int count = 1;
			if (!name.startsWith("wdefault")) {
				Vector vec = new Vector();
				count = AppContext.pageStore.countUsage(vec, name);
			}
			if (count > 0) {
				// The cursor is reset here because the early return skips the reset at the end of
				// the branch.
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				Messages.showMessage(null, true, "PRODUCT", "STILLINUSE", " ", "WARNING");
				return;
			}
			// The row and the vector element are removed together only when the store reports a
			// deleted page, keeping table rows and vector indexes aligned.
			count = AppContext.pageStore.deletePage(name);
			if (count > 0) {
				pageModel.removeRow(rsel);
				pageNames.removeElementAt(rsel);
			}
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	   }
	}
	public String selectPage() {
		// The dialog is modal, so this call blocks until an action hides it; the store is reset
		// only afterwards.
		super.setVisible(true);
		AppContext.pageStore.reset();
		return selectedName;
	}
	public void setVisible(boolean b) {
	   super.setVisible(b);
	}
	/**
	 * Appends only the batch currently shown, not every page in the store.
	 */
	public void copyPageNames(Vector vec) {
		vec.addAll(pageNames);
	}
}
