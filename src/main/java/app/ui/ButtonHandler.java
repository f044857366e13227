package app.ui;

import store.AppContext;
import store.RoomServices;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import app.dao.TableAdapter;

/**
 * The list buttons of the search wizard: each criterion's button opens the criteria dialog on it
 * (author names in upper case), the room button lets the user choose the rooms to search.
 */
class ButtonHandler implements ActionListener {
	final SearchDialog dialog;

	ButtonHandler(SearchDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// Buttons are told apart by identity. Only the author list passes true, the upper-case
		// case.
		if (source == dialog.itemNameButton)
			dialog.pickCriterionValues(dialog.itemNameCriterion, dialog.itemNameField, false);
		else if (source == dialog.contentTypeButton)
			dialog.pickCriterionValues(dialog.contentTypeCriterion, dialog.contentTypeField, false);
		else if (source == dialog.reference1Button)
			dialog.pickCriterionValues(dialog.reference1Criterion, dialog.reference1Field, false);
		else if (source == dialog.reference2Button)
			dialog.pickCriterionValues(dialog.reference2Criterion, dialog.reference2Field, false);
		else if (source == dialog.reference3Button)
			dialog.pickCriterionValues(dialog.reference3Criterion, dialog.reference3Field, false);
		else if (source == dialog.authorListButton)
			dialog.pickCriterionValues(dialog.authorCriterion, dialog.lastNameField, true);
		else if (source == dialog.roomListButton)
			chooseRooms();
	}

	/** The rooms chosen replace the single room: the search covers them. */
	void chooseRooms() {
		Vector available = new Vector();
		RoomServices.roomManager.flush();
		RoomServices.roomManager.findRoom(available);
		// The lines after this take dialog.rooms, as it stands once the dialog returns, as the
		// user's choice.
		new RoomSearchDialog(AppContext.mainFrame, available, dialog.rooms).setVisible(true);
		RoomServices.roomManager.flush();
		// With no rooms chosen, the single room and the shown names stay as they were.
		if (dialog.rooms.size() > 0) {
			dialog.selectedRoom = null;
			dialog.roomNames.removeAllElements();
			for (int i = 0; i < dialog.rooms.size(); i++)
				dialog.roomNames.addElement(RoomServices.roomManager.getRoomName((TableAdapter) dialog.rooms.elementAt(i)));
			// Vector.toString gives "[A, B]". Cutting the first and last character leaves "A, B".
			String text = dialog.roomNames.toString();
			dialog.roomNameValue.setText(text.substring(1, text.length() - 1));
		}
	}
}
