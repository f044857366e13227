/*
 * Edits the rows of one page, each pairing a file extension with the directory and program file
 * that open it, read from AppContext.pageStore as DbHandle rows. The table's FileTableModel gets
 * the same rows vector, and selecting a row copies its driver name, user and schema into the
 * extension, directory and program fields. Add, Modify and Remove go through actionPerformed,
 * write through a row, then call loadRows so the table matches the store again. Closing hides the
 * dialog and has the owning PageSelectDialog rebuild its page list.
 */
package app.ui;

import store.AppContext;
import store.DatabaseException;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import app.support.Messages;

import dbhandle2.DbHandle;

/**
 * Edits one page: the program (install directory and program file) that opens each file
 * extension. Add stores a new extension, Modify changes the selected one, Remove deletes it.
 */
public class FileBrowser extends JDialog implements ActionListener, ListSelectionListener {
	/** What a column shows when it has no value (its class is the column's class). */
	String emptyValue = "";
	final PageSelectDialog owner;
	final String pageName;
	/**
	 * Replaced on each loadRows and handed to the model, so a table row index r is also an index
	 * into this vector.
	 */
	Vector rows = new Vector();
	JTable table = new JTable();
	FileTableModel model = new FileTableModel(this);
	JTextField extensionField = new JTextField();
	JTextField directoryField = new JTextField();
	JTextField programField = new JTextField();
	JButton browseButton = new JButton();
	JButton addButton = new JButton();
	JButton editButton = new JButton();
	JButton removeButton = new JButton();
	JButton closeButton = new JButton();

	public FileBrowser(PageSelectDialog owner, String pageName) {
		super(owner, pageName, true);
		this.owner = owner;
		this.pageName = pageName;
		loadRows();
		table.setModel(model);
		model.bindSelection(table.getSelectionModel(), editButton, removeButton);
		table.getSelectionModel().addListSelectionListener(this);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(model.buildScrollPane(table), BorderLayout.CENTER);

		JPanel south = new JPanel(new BorderLayout());
		// Three label and field pairs; the program cell holds its field with the browse button to
		// its east.
		JPanel form = new JPanel(new GridLayout(3, 2));
		form.add(new JLabel(Messages.messages.getMessage("FEXT")));
		form.add(extensionField);
		form.add(new JLabel(Messages.messages.getMessage("DIRINS")));
		form.add(directoryField);
		form.add(new JLabel(Messages.messages.getMessage("PFNAME")));
		JPanel program = new JPanel(new BorderLayout());
		program.add(programField, BorderLayout.CENTER);
		browseButton.setText(Messages.messages.getMessage("PARCOUR"));
		program.add(browseButton, BorderLayout.EAST);
		form.add(program);
		south.add(form, BorderLayout.CENTER);

		JPanel buttons = new JPanel();
		buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));
		addButton.setText(Messages.messages.getMessage("ADDBUT"));
		editButton.setText(Messages.messages.getMessage("MODIF"));
		removeButton.setText(Messages.messages.getMessage("REMOPER"));
		closeButton.setText(Messages.messages.getMessage("CLOSEW"));
		// Modify and Remove appear once a row is selected (FileTableModel)
		editButton.setVisible(false);
		removeButton.setVisible(false);
		buttons.add(addButton);
		buttons.add(Box.createHorizontalGlue());
		buttons.add(editButton);
		buttons.add(Box.createHorizontalGlue());
		buttons.add(removeButton);
		buttons.add(Box.createHorizontalGlue());
		buttons.add(closeButton);
		south.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(south, BorderLayout.SOUTH);

		browseButton.addActionListener(this);
		addButton.addActionListener(this);
		editButton.addActionListener(this);
		removeButton.addActionListener(this);
		closeButton.addActionListener(this);
		AppContext.centerWindow(600, 400, this);
	}

	/** Reads the page's rows again. */
	void loadRows() {
		rows = AppContext.pageStore.getPageRows(pageName);
		model.setRows(rows);
		model.fireTableDataChanged();
	}

	/** A selected row fills the fields. */
	public void valueChanged(ListSelectionEvent e) {
		int r = table.getSelectedRow();
		// getSelectedRow gives -1 when nothing is selected; the check also skips any index past
		// the end of rows, so the fields then keep their text.
		if (r >= 0 && r < rows.size()) {
			DbHandle row = (DbHandle) rows.elementAt(r);
			extensionField.setText(trim(row.getDriverName()));
			directoryField.setText(trim(row.getUser()));
			programField.setText(trim(row.getSchema()));
		}
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		try {
			if (source == browseButton) {
				browse();
			}
			else if (source == addButton) {
				add(extensionField.getText().trim());
			}
			else if (source == editButton) {
				// With nothing selected this passes -1, which modify and removeRow both ignore.
				modify(table.getSelectedRow());
			}
			else if (source == removeButton) {
				removeRow(table.getSelectedRow());
			}
			else if (source == closeButton) {
				setVisible(false);
				// the page list shows a page once it has a row
				owner.pageModel.clearRows();
				owner.loadPageNames();
				owner.refreshTable();
			}
		}
		catch (DatabaseException ex) {
			// Any DatabaseException from Add, Modify or Remove ends here as a message, and the
			// dialog stays open with its fields as typed.
			Messages.showMessage(null, true, "PRODUCT", "UPDATEBDDERROR", String.valueOf(ex.getMessage()), "ERROR");
		}
	}

	void browse() {
		// The chooser opens in the typed directory; a chosen file splits into its parent directory
		// and its name for the two fields.
		JFileChooser chooser = new JFileChooser(directoryField.getText());
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			File file = chooser.getSelectedFile();
			directoryField.setText(file.getParent());
			programField.setText(file.getName());
		}
	}

	/** Stores the fields as the row of extension; false when a field is missing. */
	boolean add(String extension) throws DatabaseException {
		// The extension arrives trimmed from the caller; with extension "pdf" and a blank program
		// the message names the program label, and the false result tells modify to leave the old
		// row alone.
		if (extension.length() == 0 || programField.getText().trim().length() == 0) {
			Messages.showMessage(null, true, "PRODUCT", "MISFIELD",
				Messages.messages.getMessage(extension.length() == 0 ? "FEXT" : "PFNAME"), "ERROR");
			return false;
		}
		DbHandle row = AppContext.pageStore.newRow(pageName, extension);
		row.setUser(directoryField.getText().trim());
		row.setSchema(programField.getText().trim());
		// After open() on the new row, loadRows reads the page again so the table shows it.
		row.open();
		loadRows();
		return true;
	}

	void modify(int r) throws DatabaseException {
		if (r < 0 || r >= rows.size()) {
			return;
		}
		DbHandle row = (DbHandle) rows.elementAt(r);
		String extension = extensionField.getText().trim();
		// Both sides are trimmed, so padding or a null driver name (read as "") does not count as
		// a change of extension.
		if (!extension.equals(trim(row.getDriverName()))) {
			// another extension is another row
			if (add(extension)) {
				// The old row gets the same connect() call Remove makes, and only once add has
				// taken the new extension.
				row.connect();
			}
		}
		else {
			// Same extension: the selected row takes the new directory and program and is written
			// through close().
			row.setUser(directoryField.getText().trim());
			row.setSchema(programField.getText().trim());
			row.close();
		}
		loadRows();
	}

	void removeRow(int r) throws DatabaseException {
		if (r < 0 || r >= rows.size()) {
			return;
		}
		((DbHandle) rows.elementAt(r)).connect();
		loadRows();
	}

	/**
	 * Null becomes "", so a row value with no text fills its field as empty.
	 */
	static String trim(String s) {
		return s == null ? "" : s.trim();
	}
}
