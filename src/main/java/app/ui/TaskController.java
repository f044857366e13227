package app.ui;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JFrame;

import app.data2.DataSource;
import app.data2.DataSourceFactory;
import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.support.Messages;
import app.support.ProductType;
import dataset.RecordSource;

/**
 * One task and its persons, edited in a TaskEditDialog: the TASK row (dataset.RecordSource: name,
 * start and end date, status, description, result) and the RALSATOR rows (DataSourceFactory) of the
 * persons assigned to it. OK in the dialog stores them, Cancel leaves them as they are.
 */
public class TaskController implements ActionListener {
	/** TASK PRIMKEY; a new task gets its key (NEXTKEY) when it is stored. */
	public String key;
	public String name = "", description = "", result = "";
	public java.sql.Date startDate, endDate;
	/** Index of the status: 0 done, 1 to do, 2 in progress (the TASK ETAT code is the index). */
	public int status = 1;
	/** The persons assigned (DataSourceFactory rows). */
	public Vector persons = new Vector();
	/** The persons stored in RALSATOR when the task was read or last stored. */
	Vector storedPersons = new Vector();
	boolean stored = false;
	TaskEditDialog dialog;
	boolean saved = false;

	/** A new task: from today to a week later, to do. */
	public TaskController() {
		startDate = AppContext.currentDate();
		// 7L makes the product a long: 7 * 24 * 3600 * 1000 = 604 800 000 ms, one week after
		// today.
		endDate = new java.sql.Date(startDate.getTime() + 7L * 24 * 3600 * 1000);
	}

	/** The stored task of the key, read with its persons. */
	public TaskController(String key) throws DatabaseException {
		this.key = key;
		RecordSource task = RecordSource.create(AppContext.getConnection(), AppContext.getSession(),
			AppContext.instance.getSchemaPrefix());
		task.setFirstName(key);
		task.delete();
		name = text(task.getName());
		description = text(task.getQueryName());
		result = text(task.getDisplay());
		startDate = task.getStartDate();
		endDate = task.getEndDate();
		status = statusIndex(task.getFirstName());
		stored = true;
		persons = readPersons(key);
		// A separate copy, so adding or removing persons in the dialog leaves the stored list
		// intact for save() and Cancel to compare with.
		storedPersons = new Vector(persons);
	}

	/** Shows the task in a TaskEditDialog; true when OK stored it. */
	public boolean edit(JFrame frame, String title) {
		// Reset on each call, so a store done in an earlier edit does not make a later Cancel
		// return true.
		saved = false;
		dialog = new TaskEditDialog(frame, title, this);
		dialog.setVisible(true);
		dialog.dispose();
		// actionPerformed sets saved before it hides the dialog, and this line reads it only after
		// setVisible returns.
		return saved;
	}

	public void addPerson(DataSource person) {
		persons.addElement(person);
	}

	public void removePerson(int i) {
		persons.removeElementAt(i);
	}

	public DataSource getPerson(int i) {
		return (DataSource) persons.elementAt(i);
	}

	/** OK (oktaskdis) stores the dialog's task; Cancel (canceltaskdis) closes it. */
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("oktaskdis")) {
			name = dialog.nameField.getText();
			description = dialog.descriptionArea.getText();
			result = dialog.resultArea.getText();
			startDate = dialog.startDate;
			endDate = dialog.endDate;
			status = dialog.status;
			try {
				save();
			}
			catch (DatabaseException ex) {
				Messages.showMessage(null, true, "PRODUCT", "UPDATEBDDERROR", String.valueOf(ex.getMessage()), "ERROR");
				// On a failed store the dialog stays open and saved stays false, so OK can be
				// pressed again or the dialog cancelled.
				return;
			}
			saved = true;
			dialog.setVisible(false);
		}
		else if (e.getActionCommand().equals("canceltaskdis")) {
			// Cancel brings back the stored persons. The other fields are copied from the dialog
			// only on OK, so they never changed.
			persons = new Vector(storedPersons);
			dialog.setVisible(false);
		}
	}

	/** Stores the TASK row (insert or update) and the persons added and removed. */
	void save() throws DatabaseException {
		ProductType type = AppContext.getConnection();
		DbSession session = AppContext.getSession();
		String prefix = AppContext.instance.getSchemaPrefix();
		// A new task gets its key on its first store. When NEXTKEY gives none, nothing is written.
		if (key == null) {
			key = ItemRows.newKey();
			if (key == null) {
				throw new DatabaseException(new DaException("ERROR_IN_METHOD", "NEXTKEY: TASK"));
			}
		}
		RecordSource task = RecordSource.create(type, session, prefix);
		task.setFirstName(key);
		task.setName(name);
		task.setDisplay(description);
		task.setQueryName(result);
		task.setStartDate(startDate);
		task.setEndDate(endDate);
		task.setQueryString1(String.valueOf(status));
		if (stored)
			task.open();
		else
			task.close();
		// Later stores of this object take the update branch.
		stored = true;
		for (int i = 0; i < persons.size(); i++) {
			DataSource person = (DataSource) persons.elementAt(i);
			// Only persons not already stored get the task key and are written. contains()
			// compares with the DataSource's equals.
			if (!storedPersons.contains(person)) {
				person.setSqlText(key);
				person.open();
			}
		}
		for (int i = 0; i < storedPersons.size(); i++) {
			DataSource person = (DataSource) storedPersons.elementAt(i);
			if (!persons.contains(person))
				person.select();
		}
		// After this, a second store with no changes writes no person rows.
		storedPersons = new Vector(persons);
	}

	/** The RALSATOR rows of the task. */
	static Vector readPersons(String key) throws DatabaseException {
		ProductType type = AppContext.getConnection();
		DataSourceFactory.create(type, AppContext.getSession(), AppContext.instance.getSchemaPrefix());
		BaseCursor cursor = personCursor(type, AppContext.getSession().getConnection());
		try {
			cursor.select("");
		}
		catch (DaException e) {
			throw new DatabaseException(e);
		}
		Vector rows = cursor.getRows();
		DataSourceFactory.clearCache(rows, type);
		Vector persons = new Vector();
		for (int i = 0; i < rows.size(); i++) {
			DataSource person = (DataSource) rows.elementAt(i);
			// Every RALSATOR row is read and filtered here by key. Both sides are trimmed, and a
			// null text counts as "".
			if (text(person.getSqlText()).trim().equals(key.trim()))
				persons.addElement(person);
		}
		return persons;
	}

	/** The RALSATOR cursor of the database type. */
	static BaseCursor personCursor(ProductType type, DbConnection con) {
		if (type.sameAs(ProductType.HSQL)) return new app.task.RalsaTorCursor(con);
		if (type.sameAs(ProductType.POSTGRESQL)) return new app.quavevan.RalsaTorCursor(con);
		if (type.sameAs(ProductType.INSTANTDB)) return new app.lorsalix.RalsaTorCursor(con);
		if (type.sameAs(ProductType.MYSQL)) return new app.task10.RalsaTorCursor(con);
		if (type.sameAs(ProductType.SQL_SERVER)) return new app.task7.RalsaTorCursor(con);
		if (type.sameAs(ProductType.ORACLE)) return new app.ralsator.TaskPersonQuery(con);
		// Any other database type falls back to TaskCursor.
		return new app.task2.TaskCursor(con);
	}

	/** The index of a TASK ETAT code; an unknown code is "to do". */
	static int statusIndex(String code) {
		String c = text(code).trim();
		// For example, " 2 " gives 2 and "0" gives 0, while null, "" or "5" give 1.
		return c.equals("0") ? 0 : c.equals("2") ? 2 : 1;
	}

	static String text(String s) {
		return s == null ? "" : s;
	}
}
