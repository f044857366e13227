package app.ui;

import store.AppContext;
import store.DbSession;

import java.awt.BorderLayout;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import app.data3.Database;
import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.support.Messages;
import app.support.ProductType;

/**
 * Picks one person among the document authors (AUTHOR rows through app.data3.Database, one entry per
 * last and first name). cancelled stays true unless OK is pressed with a person selected.
 */
public class PersonPickerDialog extends JDialog {
	public boolean cancelled = true;
	Vector persons = new Vector();
	JList personList = new JList();
	JButton okButton = new JButton();
	JButton cancelButton = new JButton();

	/***
	 @param frame   the owner
	 @param modal   modal or not
	 @param titleKey   message key of the title
	 */
	public PersonPickerDialog(JFrame frame, boolean modal, String titleKey) {
		super(frame, Messages.messages.getMessage(titleKey), modal);
		persons = readPersons();
		Vector names = new Vector();
		for (int i = 0; i < persons.size(); i++) {
			Database p = (Database) persons.elementAt(i);
			names.addElement(text(p.getHost()) + " " + text(p.getSchema()));
		}
		personList.setListData(names);
		personList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(personList), BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		okButton.setText(Messages.messages.getMessage("OK"));
		cancelButton.setText(Messages.messages.getMessage("CANCEL"));
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		okButton.addActionListener(e -> {
			if (personList.getSelectedIndex() >= 0) {
				cancelled = false;
				setVisible(false);
			}
		});
		cancelButton.addActionListener(e -> {
			cancelled = true;
			setVisible(false);
		});
		AppContext.centerWindow(340, 300, this);
	}

	/** The person picked. */
	public Database getSelection() {
		int i = personList.getSelectedIndex();
		return i < 0 ? null : (Database) persons.elementAt(i);
	}

	/** The authors, one per name, sorted by last and first name. */
	static Vector readPersons() {
		ProductType type = AppContext.getConnection();
		DbSession session = AppContext.getSession();
		Database.create(type, session, AppContext.instance.getSchemaPrefix());
		Vector rows = new Vector();
		try {
			BaseCursor cursor = authorCursor(type, session.getConnection());
			cursor.select("");
			rows = cursor.getRows();
		}
		catch (DaException e) {
			Messages.showMessage(null, true, "PRODUCT", "UPDATEBDDERROR", String.valueOf(e.getMessage()), "ERROR");
		}
		Database.addTypes(rows, type);
		TreeMap<String, Database> byName = new TreeMap<String, Database>();
		for (int i = 0; i < rows.size(); i++) {
			Database p = (Database) rows.elementAt(i);
			String k = text(p.getSchema()).toUpperCase() + "\u0000" + text(p.getHost()).toUpperCase();
			if (!byName.containsKey(k))
				byName.put(k, p);
		}
		return new Vector(byName.values());
	}

	/** The AUTHOR cursor of the database type. */
	static BaseCursor authorCursor(ProductType type, DbConnection con) {
		if (type.sameAs(ProductType.HSQL)) return new app.author3.AuthorCursor(con);
		if (type.sameAs(ProductType.POSTGRESQL)) return new app.author7.AuthorQuery(con);
		if (type.sameAs(ProductType.INSTANTDB)) return new app.author4.AuthorQuery(con);
		if (type.sameAs(ProductType.MYSQL)) return new app.author6.AuthorCursor(con);
		if (type.sameAs(ProductType.SQL_SERVER)) return new app.author.AuthorCursor(con);
		if (type.sameAs(ProductType.ORACLE)) return new app.author5.AuthorCursor(con);
		return new app.author2.AuthorCursor(con);
	}

	static String text(String s) {
		return s == null ? "" : s.trim();
	}
}
