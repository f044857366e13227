package app.ui;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import app.config3.AbstractRecord;
import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.model2.RecordFactory;
import app.support.Messages;
import app.support.ProductType;

/**
 * Runs a search of the filed items: the ITEM rows a WHERE clause selects, read by the cursor of the
 * connection's database type, are shown as their elements (TELEM rows) in a SelectionDialog a batch
 * of AppContext.pageSettings.getMaxResults() at a time. OK keeps the element chosen, Next shows the
 * next batch; proceed() ends the search when the dialog closes.
 */
public class ItemSearch implements ActionListener {
	BaseCursor cursor;
	boolean more;
	Vector batch = new Vector();
	SelectionDialog dialog;
	AbstractRecord chosen;

	/** Runs the search and shows its results; chosen is the element picked, or null. */
	public void start(String where) {
		chosen = null;
		ProductType type = AppContext.getConnection();
		DbSession session = AppContext.getSession();
		// the wrapper sets the schema prefix the cursor reads the table with
		RecordFactory.create(type, session, AppContext.instance.getSchemaPrefix());
		cursor = itemCursor(type, session.getConnection());
		try {
			// The clause is passed with a leading space in front of it.
			cursor.open(" " + where);
			// This must be true before the first readBatch, or its loop fetches nothing.
			more = true;
			readBatch();
		}
		catch (DaException e) {
			Messages.showMessage(null, true, "PRODUCT", "UPDATEBDDERROR", String.valueOf(e.getMessage()), "ERROR");
			// This closes the cursor if it was opened; no dialog is shown, and chosen stays null.
			proceed();
			return;
		}
		dialog = new SelectionDialog(AppContext.mainFrame, this, batch, "OK", "CANCEL");
		dialog.showDialog();
	}

	/** Reads the next batch of rows into batch: each ITEM row as its element. */
	void readBatch() throws DaException {
		// A new vector replaces the old one, so the vector the dialog was given before is left as
		// it was.
		batch = new Vector();
		ProductType type = AppContext.getConnection();
		// The loop stops at the page size or when fetchNext reports no further row. With a page
		// size of 0 or less, nothing is fetched.
		while (more && batch.size() < AppContext.pageSettings.getMaxResults()) {
			more = cursor.fetchNext();
			if (more) {
				// The row is wrapped in a one-element vector because wrapAll works on a vector;
				// element 0 is then the RecordFactory wrapper.
				Vector row = new Vector();
				row.addElement(cursor.getCurrentRow());
				RecordFactory.wrapAll(row, type);
				batch.addElement(element((RecordFactory) row.elementAt(0)));
			}
		}
	}

	/** The TELEM element of the item; an item whose element is not stored shows its own name. */
	static AbstractRecord element(RecordFactory item) {
		AbstractRecord e = AbstractRecord.create(AppContext.getConnection(), AppContext.getSession(),
			AppContext.instance.getSchemaPrefix());
		e.setPath(item.getUpdated());
		try {
			e.fetch(0);
		}
		catch (DatabaseException notStored) {
			// The element keeps its path and shows the item's created value as its name.
			e.setFileName(item.getCreated());
		}
		return e;
	}

	/** The buttons of the SelectionDialog. */
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (command.equals("OKBUT")) {
			int row = dialog.table.getSelectedRow();
			// No selection (-1), or an index past the batch, yields null.
			chosen = row >= 0 && row < batch.size() ? (AbstractRecord) batch.elementAt(row) : null;
			dialog.setVisible(false);
		}
		else if (command.equals("CANBUT")) {
			chosen = null;
			dialog.setVisible(false);
		}
		else if (command.equals("NEXTBUT")) {
			try {
				readBatch();
			}
			catch (DaException ex) {
				Messages.showMessage(null, true, "PRODUCT", "UPDATEBDDERROR", String.valueOf(ex.getMessage()), "ERROR");
				// After a failed read the table is emptied rather than left showing the previous
				// batch.
				batch = new Vector();
			}
			dialog.fillTable(batch);
		}
	}

	/** Ends the search: its cursor is closed. */
	public void proceed() {
		if (cursor != null && cursor.isOpen()) {
			try {
				cursor.close();
			}
			catch (DaException e) {
				// the rows are read; nothing is left to undo
			}
		}
		// Clearing the cursor makes a second proceed do nothing.
		cursor = null;
	}

	/** The ITEM cursor of the database type. */
	static BaseCursor itemCursor(ProductType type, DbConnection con) {
		if (type.sameAs(ProductType.HSQL)) return new app.item2.ItemCursor(con);
		if (type.sameAs(ProductType.POSTGRESQL)) return new app.item5.ItemCursor(con);
		if (type.sameAs(ProductType.INSTANTDB)) return new app.item.ItemCursor(con);
		if (type.sameAs(ProductType.MYSQL)) return new app.inventory.ItemQuery(con);
		if (type.sameAs(ProductType.SQL_SERVER)) return new app.item3.ItemCursor(con);
		if (type.sameAs(ProductType.ORACLE)) return new db.ItemQuery(con);
		// Any type not matched above reads through this cursor.
		return new app.item4.ItemCursor(con);
	}
}
