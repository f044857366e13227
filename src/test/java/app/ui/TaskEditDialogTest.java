/*
 * Edits stored tasks through TaskController, whose edit call shows a TaskEditDialog and returns
 * whether the task was stored. Each test runs that call as a FutureTask on its own thread and
 * presses buttons, found by their message texts, from the test thread. The first test seeds a task
 * with one person and adds a second from the picker. It fills in the new person's missing
 * address-book record, removes the first person and checks what was written. The other two tests
 * check that OK keeps status 0 of a finished task, and that a new task with the department code
 * cleared shows the NEXTKEY error and stays open.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.data2.DataSource;
import app.data2.DataSourceFactory;
import app.data3.Database;
import app.db.DbConnection;
import app.product.ProductFactory;
import app.support.LicenseDialog;
import dataset.RecordSource;
import java.sql.Date;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import javax.swing.JTable;
import javax.swing.JTextArea;
import org.junit.jupiter.api.Test;
import store.AppContext;

/** Editing a stored task on an HSQL database: its name and persons (RALSATOR), a person's address-book record;
 * a new task of a user without codes. */
class TaskEditDialogTest extends Showing
{
	@Test
	void okStoresTheTaskWithThePersonsAddedAndRemoved() throws Exception
	{
		DbConnection con = connect("TASK", "RALSATOR", "AUTHOR", "TPERSON");
		// Task TASK000001 is named Old. Its first query string is 2, which the controller reads
		// back as status 2.
		RecordSource task = RecordSource.create(AppContext.getConnection(), AppContext.getSession(), "");
		task.setFirstName("TASK000001");
		task.setName("Old");
		task.setStartDate(Date.valueOf("2024-01-15"));
		task.setEndDate(Date.valueOf("2024-02-20"));
		task.setQueryString1("2");
		task.close();
		// One person link, DOE JOHN, on task TASK000001; the blank strings fill the remaining
		// columns.
		DataSourceFactory doe = DataSourceFactory.create(AppContext.getConnection(), AppContext.getSession(), "");
		doe.setTableName("DOE");
		doe.setUsercod("JOHN");
		doe.setSqlText("TASK000001");
		doe.setCursorName(" ");
		doe.setDepcod(" ");
		doe.open();
		// The single author row, Martin Anne, is what the picker offers at index 0. It is stored
		// upper-cased later.
		Database author = Database.create(AppContext.getConnection(), AppContext.getSession(), "");
		author.setPassword("E000000001");
		author.setSchema("Martin");
		author.setHost("Anne");
		author.setUrl("A");
		author.close();

		TaskController controller = new TaskController("TASK000001");
		assertEquals(2, controller.status);
		// edit does not return while the dialog shows, so it runs as a FutureTask whose result
		// says whether OK stored the task.
		FutureTask<Boolean> edit = new FutureTask<>(() -> controller.edit(AppContext.mainFrame, "Task"));
		start(edit);
		TaskEditDialog dialog = showing(TaskEditDialog.class);
		assertEquals("Old", dialog.nameField.getText());
		// Buttons are found by the text of their message keys, so these lookups depend on the
		// English messages loaded by connect.
		press(button(dialog.getContentPane(), "ADDPERS"));
		PersonPickerDialog picker = showing(PersonPickerDialog.class);
		now(() -> picker.personList.setSelectedIndex(0));
		press(picker.okButton);
		// Adding Martin gives two persons: DOE at row 0 and MARTIN at row 1.
		waitUntil(() -> controller.persons.size() == 2);

		JTable table = find(dialog.getContentPane(), JTable.class);
		now(() -> table.setRowSelectionInterval(1, 1));
		// Martin has no TPERSON row, so the detail form opens with the not-found message. The
		// company typed into field 2 is saved with firstButton.
		press(button(dialog.getContentPane(), "DDETAIL"));
		ErrorDialog detail = showing(ErrorDialog.class);
		assertEquals(app.support.Messages.messages.getMessage("NOTFOUND"), detail.messageLabel.getText());
		detail.fields[2].setText("ACME");
		press(detail.firstButton);
		now(() -> table.setRowSelectionInterval(0, 0));
		// Removing row 0 drops DOE, leaving Martin as the only person.
		press(button(dialog.getContentPane(), "REMOPER"));
		dialog.nameField.setText("New title");
		press(button(dialog.getContentPane(), "OK"));
		assertEquals(true, edit.get(10, TimeUnit.SECONDS));

		// A new controller reads the stored task back from the database.
		TaskController stored = new TaskController("TASK000001");
		assertEquals("New title", stored.name);
		assertEquals(1, stored.persons.size());
		DataSource martin = stored.getPerson(0);
		assertEquals("MARTIN ANNE", martin.getTableName() + " " + martin.getUsercod());
		// The TPERSON row written from the detail form carries the company ACME.
		ProductFactory person = ProductFactory.createProduct(AppContext.getConnection(), AppContext.getSession(), "");
		person.setName("MARTIN");
		person.setFirstname("ANNE");
		person.next();
		assertEquals("ACME", person.getCompany());
		con.disconnect();
	}

	@Test
	void okKeepsTheStatusDoneOfAStoredTask() throws Exception
	{
		DbConnection con = connect("TASK", "RALSATOR");
		RecordSource task = RecordSource.create(AppContext.getConnection(), AppContext.getSession(), "");
		task.setFirstName("TASK000002");
		task.setName("Done");
		task.setStartDate(Date.valueOf("2024-01-15"));
		task.setEndDate(Date.valueOf("2024-02-20"));
		// A first query string of 0 makes a finished task, read back as status 0.
		task.setQueryString1("0");
		task.close();

		TaskController controller = new TaskController("TASK000002");
		FutureTask<Boolean> edit = new FutureTask<>(() -> controller.edit(AppContext.mainFrame, "Task"));
		start(edit);
		TaskEditDialog dialog = showing(TaskEditDialog.class);
		press(button(dialog.getContentPane(), "OK"));
		// waitUntil gives up after about 5 seconds without failing, so isDone is read separately
		// afterwards.
		waitUntil(edit::isDone);
		boolean stored = edit.isDone();
		if (!stored)
		{
			// the store failed with an error box: close it and the dialog
			now(() -> {
				for (java.awt.Window w : java.awt.Window.getWindows())
					if (w.isShowing() && w != dialog && w instanceof java.awt.Dialog)
						w.dispose();
			});
			press(button(dialog.getContentPane(), "CANCEL"));
		}
		// The assertion comes after the cleanup, so a failure leaves no modal window behind.
		assertTrue(stored, "OK did not store the task");
		assertEquals(true, edit.get(10, TimeUnit.SECONDS));
		// The reloaded status is still 0: OK must not reset a finished task.
		assertEquals(0, new TaskController("TASK000002").status);
		con.disconnect();
	}

	@Test
	void aNewTaskWithoutUserCodesShowsTheKeyError() throws Exception
	{
		DbConnection con = connect("TASK", "RALSATOR");
		// With the department code cleared, OK on a new task shows a NEXTKEY database error.
		AppContext.departmentCode = null;
		TaskController controller = new TaskController();
		FutureTask<Boolean> edit = new FutureTask<>(() -> controller.edit(AppContext.mainFrame, "Task"));
		start(edit);
		TaskEditDialog dialog = showing(TaskEditDialog.class);
		press(button(dialog.getContentPane(), "OK"));
		LicenseDialog box = showing(LicenseDialog.class);
		assertEquals("Database error: Database error in NEXTKEY: TASK", find(box.getContentPane(), JTextArea.class).getText());
		now(box::dispose);
		// The error leaves the task dialog open; only Cancel ends edit, and it returns false.
		assertTrue(dialog.isShowing());
		press(button(dialog.getContentPane(), "CANCEL"));
		assertEquals(false, edit.get(10, TimeUnit.SECONDS));
		con.disconnect();
	}
}
