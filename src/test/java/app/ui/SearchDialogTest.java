/*
 * Drives the search wizard on an HSQL database seeded with three items and one element row that
 * names report.txt under item I000000001. Two of the items lie in ROOM000001, the only cabinet
 * registered in the context. One test checks the SQL built from field values alone. The others
 * show the dialog on its own thread and work it through Showing's helpers, which post clicks to
 * the EDT. Each test gets a fresh dialog, and the connection is closed after it.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.dao.TableAdapter;
import app.db.DbConnection;
import entity.AbstractElement;
import java.awt.event.ActionEvent;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.Time;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import store.AppContext;

/** The search wizard on an HSQL database: its pages, its WHERE clause, its rooms and criteria, a search run from Finish
 * and again from the saved queries. */
class SearchDialogTest extends Showing
{
	DbConnection con;

	SearchDialog dialog;

	@BeforeEach
	void open() throws Exception
	{
		con = connect("ITEM", "TELEM", "TQUERY", "ACCESRIGHT");
		FileItem room = new FileItem("r", "Main room");
		room.key = "ROOM000001";
		// The static cabinet list is cleared before the one room is added. That room is what the
		// clause's ROOMNUMBER condition names when no room is picked.
		AppContext.database.cabinets.clear();
		AppContext.database.cabinets.add(new Cabinet(room));
		// report is stored in two rooms and memo in one; only ROOM000001 is a registered cabinet.
		item("I000000001", "ROOM000001", "report");
		item("I000000002", "ROOM000002", "report");
		item("I000000003", "ROOM000001", "memo");
		// This element gives item I000000001 the file report.txt and the title q3 numbers, which
		// the result lists show.
		app.config3.AbstractRecord e = app.config3.AbstractRecord.create(AppContext.getConnection(), AppContext.getSession(), "");
		e.setPath("I000000001");
		e.setEditor("f");
		e.setFileName("report.txt");
		e.setTitle("q3 numbers");
		e.setConfigName("0");
		e.setExtension("a");
		e.moveFirst();
		dialog = new SearchDialog(AppContext.mainFrame);
	}

	@AfterEach
	void close() throws Exception
	{
		dialog.dispose();
		con.disconnect();
	}

	void item(String number, String room, String name) throws Exception
	{
		// Only the number, the room, the two dates and the name vary. The other 12 of the 17
		// columns are fixed, including the author SMITH ANN.
		try (PreparedStatement st = con.getJdbcConnection().prepareStatement("INSERT INTO ITEM VALUES (?,?,'C','S','B','F',?,?,'1','f',?,'txt',NULL,NULL,NULL,'SMITH','ANN')"))
		{
			st.setString(1, number);
			st.setString(2, room);
			st.setDate(3, AppContext.currentDate());
			st.setDate(4, AppContext.currentDate());
			st.setString(5, name);
			st.executeUpdate();
		}
	}

	@Test
	void criteriaMakeTheWhereClause() throws Exception
	{
		// An apostrophe in the name is doubled in the clause: it's becomes 'it''s'.
		dialog.itemNameField.setText("it's");
		// Type 3 with slots 0 and 2 filled gives an IN list holding only pdf and doc.
		dialog.contentTypeCriterion.type = 3;
		dialog.contentTypeCriterion.choices[0] = "pdf";
		dialog.contentTypeCriterion.choices[2] = "doc";
		// Author names typed in lower case come out upper-case in the clause.
		dialog.lastNameField.setText("smith");
		dialog.firstNameField.setText("ann");
		// binderRadio gives ITEMTYPE = 'o', and stateCheckBox gives the ITEMSTATE test.
		dialog.binderRadio.setSelected(true);
		dialog.stateCheckBox.setSelected(true);
		((ActionHost) dialog.datePanel.getComponent(1)).setDate(Date.valueOf("2024-01-02"));
		// readCriteria must run before buildWhere; it returns true for this set of fields.
		assertEquals(true, dialog.readCriteria());
		assertEquals("WHERE (ITEMNAME = 'it''s') AND (CONTENTTYPE IN ('pdf','doc') ) AND ( AUTHORNAME = 'SMITH' AND "
				+ "AUTHORFIRSTNAME = 'ANN') AND ( ITEMTYPE = 'o') AND ( ITEMSTATE   != '0' ) AND ( CREATIONDATE >  "
				+ "{d '2024-01-02'} ) AND ( ROOMNUMBER = 'ROOM000001' )", dialog.buildWhere());
		// Clearing the name and unchecking the period remove the ITEMNAME and CREATIONDATE
		// conditions.
		dialog.itemNameField.setText("");
		dialog.periodCheckBox.setSelected(false);
		dialog.readCriteria();
		assertFalse(dialog.buildWhere().contains("ITEMNAME") || dialog.buildWhere().contains("CREATIONDATE"));
	}

	@Test
	void nextReachesTheSecondPage() throws Exception
	{
		// setVisible is called on a separate thread because it does not return while the dialog
		// shows.
		start(() -> dialog.setVisible(true));
		showing(SearchDialog.class);
		// Next is an AWT Button, not a Swing AbstractButton, so press cannot click it. An
		// ACTION_PERFORMED event is dispatched on the EDT instead.
		java.awt.Button next = dialog.wizard.getNextButton();
		later(() -> next.dispatchEvent(new ActionEvent(next, ActionEvent.ACTION_PERFORMED, next.getLabel())));
		assertEquals(1, dialog.wizard.getCurrentIndex());
		assertTrue(dialog.authorPage.isVisible() && dialog.isVisible());
		// onCancel closes the wizard, so the thread that showed it ends.
		later(() -> dialog.wizard.onCancel());
	}

	@Test
	void chosenRoomsAndACriterionFromTheListDialogs() throws Exception
	{
		// One row per room key gives the room picker two rows.
		for (String key : new String[] { "ROOM000001", "ROOM000002" })
		{
			TableAdapter a = TableAdapter.create(AppContext.getConnection(), AppContext.getSession(), "");
			a.setNote(key);
			a.setTitle("DOE");
			a.setCode("JANE");
			a.setLabel("r");
			a.setOwner("o");
			a.setDueDate(Date.valueOf("2024-05-06"));
			a.setDueTime(Time.valueOf("10:20:30"));
			a.update();
		}
		start(() -> dialog.setVisible(true));
		showing(SearchDialog.class);
		press(dialog.roomListButton);
		RoomSearchDialog rooms = showing(RoomSearchDialog.class);
		assertEquals(2, rooms.availableModel.getRowCount());
		// Row 1 is ROOM000002, which becomes the chosen room.
		now(() -> rooms.availableTable.setRowSelectionInterval(1, 1));
		press(rooms.addButton);
		press(rooms.closeButton);
		waitUntil(() -> !rooms.isShowing());
		assertEquals("ROOM000002", dialog.roomNameValue.getText());

		press(dialog.itemNameButton);
		SearchCriteriaDialog criteria = showing(SearchCriteriaDialog.class);
		// Ends-with ort gives LIKE '%ort'. The name field then shows the multiple-value message
		// instead of the pattern.
		now(() -> criteria.endWithRadio.setSelected(true));
		criteria.endWithField.setText("ort");
		press(criteria.okButton);
		waitUntil(() -> !criteria.isShowing());
		assertEquals(app.support.Messages.messages.getMessage("CLICKMULTVALUE"), dialog.itemNameField.getText());
		dialog.periodCheckBox.setSelected(false);
		dialog.readCriteria();
		// The room picked from the list replaces the default room and is written as an IN list.
		assertEquals("WHERE (ITEMNAME LIKE '%ort') AND ( ROOMNUMBER IN ('ROOM000002') )", dialog.buildWhere());
		later(() -> dialog.wizard.onCancel());
	}

	@Test
	void finishSavesTheQueryAndShowsTheItemsFound() throws Exception
	{
		// The name report matches two items, but the room condition keeps only the one in
		// ROOM000001, so one result row is expected.
		dialog.itemNameField.setText("report");
		// With saving checked, the clause is stored under the name reports when the wizard
		// finishes.
		dialog.saveQueryCheckBox.setSelected(true);
		dialog.saveQueryField.setText("reports");
		Thread shown = start(() -> dialog.setVisible(true));
		showing(SearchDialog.class);
		later(() -> dialog.wizard.onFinish());
		SelectionDialog results = showing(SelectionDialog.class);
		assertEquals(1, results.model.getRowCount());
		assertEquals("q3 numbers", results.model.getValueAt(0, 2));
		now(() -> results.table.setRowSelectionInterval(0, 0));
		press(results.okButton);
		// join waits up to 10 seconds for the show thread, which ends once the results are
		// accepted.
		shown.join(10000);
		// The chosen row's file name is published in the static search context.
		assertEquals("report.txt", AppContext.search.chosen.getFileName());

		// The record is keyed by the query name reports, with blank second and third keys. After
		// delete(), its getDirname is compared with the clause the dialog built.
		AbstractElement query = AbstractElement.create(AppContext.getConnection(), AppContext.getSession(), "");
		query.setPostit("reports");
		query.setNbcont(" ");
		query.setRef1(" ");
		query.delete();
		assertEquals(dialog.buildWhere(), query.getDirname());

		// Saved queries: Select runs it again
		start(() -> ElementSelectionDialog.runQuery(AppContext.mainFrame));
		// The saved queries dialog lists the stored query at row 0.
		ElementSelectionDialog saved = showing(ElementSelectionDialog.class);
		now(() -> saved.table.setRowSelectionInterval(0, 0));
		press(saved.selectButton);
		SelectionDialog again = showing(SelectionDialog.class);
		assertEquals("q3 numbers", again.model.getValueAt(0, 2));
		// OK closes the results, so the runQuery thread can end.
		press(again.okButton);
	}
}
