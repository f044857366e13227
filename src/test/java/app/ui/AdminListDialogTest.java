/*
 * Builds three USERCONFIG rows on an HSQL test database, then checks that
 * DialogRows.administrators and AdminListDialog keep only the rows whose right is 1, in insertion
 * order, as "first name last name". Both the context and the default connection point at the test
 * connection, because administrators() takes no connection argument. The dialog's setVisible runs
 * on its own thread through DialogDriver.start, because it blocks while the dialog is up; OK is
 * then pressed on the EDT.
 */
package app.ui;

import static app.ui.DialogDriver.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import app.db.DbConnection;
import app.model.AbstractPersRecord;
import app.support.ProductType;
import java.util.Vector;
import org.junit.jupiter.api.Test;
import store.AppContext;
import store.DbSession;
import store.DialogRows;
import testsupport.TestDb;

/** The administrators list: the USERCONFIG rows whose USERIGHT is 1, as "first name last name". */
class AdminListDialogTest
{
	/**
	 * The last name goes in through setCity, the first name through setRegion and the right
	 * through setCount. Every other field gets the same fixed value for each user, so the rows
	 * differ only in those three.
	 */
	static void user(DbSession s, String name, String first, int right) throws Exception
	{
		AbstractPersRecord r = AbstractPersRecord.create(ProductType.HSQL, s, "");
		r.setCity(name);
		r.setRegion(first);
		r.setMobile("D1");
		r.setTarget("U01");
		r.setLocation("B1");
		r.setSource("T1");
		r.setDepartment("H1");
		r.setComment("R1");
		r.setCategory("S1");
		r.setTitle("L1");
		r.setCreatedDate("M");
		r.setFax("C");
		r.setPhone("CKEY1");
		r.setCount(right);
		r.insert();
	}

	@Test
	void listsTheAdministratorsAndOkCloses() throws Exception
	{
		messages();
		DbConnection con = TestDb.open(ProductType.HSQL, "USERCONFIG");
		try
		{
			DbSession s = new DbSession(con);
			AppContext.open(ProductType.HSQL, s, "");
			DbConnection.setDefault(con);
			user(s, "Doe", "Jan", 1);
			// Roe's right is 0, so only Doe and Poe may appear; they are expected as rows 0 and 1
			// in the order they were inserted.
			user(s, "Roe", "Ann", 0);
			user(s, "Poe", "Eve", 1);
			Vector admins = DialogRows.administrators();
			AdminListDialog d = new AdminListDialog(null, admins);
			assertEquals(2, d.model.getRowCount());
			assertEquals("Jan Doe", d.model.getValueAt(0, 0));
			assertEquals("Eve Poe", d.model.getValueAt(1, 0));
			assertEquals("Administrators", d.model.getColumnName(0));
			start(() -> {
				d.setVisible(true);
				return null;
			});
			// shown polls up to 200 times at 50 ms, so it fails after about 10 seconds if the
			// dialog never appears.
			shown(d);
			click(d.okButton);
			// isDisplayable is false only once the window is disposed, so a merely hidden dialog
			// would fail here.
			assertFalse(d.isDisplayable());
		}
		finally
		{
			// The connection is released in finally, so a failed assertion does not leave it open.
			con.disconnect();
		}
	}
}
