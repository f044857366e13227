/*
 * Produces a real DatabaseException by opening an HSQL TQUERY element that fails with
 * COLUMN_NOT_NULLABLE. It then shows SqlErrorDialog for that error on a worker thread and checks
 * that the dialog's label carries the error id and that its OK button closes it.
 */
package app.support;

import static app.ui.DialogDriver.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import app.db.DbConnection;
import entity.AbstractElement;
import java.awt.Window;
import java.util.concurrent.FutureTask;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import org.junit.jupiter.api.Test;
import store.DatabaseException;
import store.DbSession;
import testsupport.TestDb;

/** The details of a database error as a wrapper reports it; OK closes them. */
class SqlErrorDialogTest
{
	@Test
	void showsTheErrorDetails() throws Exception
	{
		messages();
		DbConnection con = TestDb.open(ProductType.HSQL, "TQUERY");
		DatabaseException error;
		try
		{
			AbstractElement q = AbstractElement.create(ProductType.HSQL, new DbSession(con), "");
			q.setPostit("q");
			q.setCod("Y");
			error = org.junit.jupiter.api.Assertions.assertThrows(DatabaseException.class, q::open);
		}
		finally
		{
			// The connection is closed before the dialog is shown, so the dialog works only from
			// the exception object.
			con.disconnect();
		}
		FutureTask<SqlErrorDialog> t = start(() -> new SqlErrorDialog(error, "DBCONNECT", "test"));
		JDialog d = null;
		// Polls every 50 ms for up to 200 rounds for a showing JDialog with the title expected for
		// the DBCONNECT key.
		for (int i = 0; i < 200 && d == null; i++, Thread.sleep(50))
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && "Database connection".equals(((JDialog) w).getTitle()))
					d = (JDialog) w;
		assertNotNull(d);
		assertNotNull(find(d.getContentPane(), JLabel.class, "ERROR ID =" + error.getErrorId()));
		click(find(d.getContentPane(), JButton.class, "OK"));
		assertEquals(error.getErrorId(), "COLUMN_NOT_NULLABLE");
		done(t);
	}
}
