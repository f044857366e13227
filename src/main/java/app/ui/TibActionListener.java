/*
 * Routes clicks in a MainTabbedWindow to its handler methods by comparing the event source by
 * identity with the window's create, edit, delete, detail and print buttons. A source that matches
 * none of them is ignored.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TibActionListener implements ActionListener {

	final MainTabbedWindow owner;

	TibActionListener(MainTabbedWindow owner) {
		super();
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		Object object = e.getSource();
		if(object == owner.createButton) {
			owner.onCreate(e);
		} else if(object == owner.editButton) {
			owner.onEdit(e);
		} else if(object == owner.deleteButton) {
			owner.onDelete(e);
		} else if(object == owner.detailButton) {
			owner.onDetail(e);
		} else if(object == owner.printButton) {
			owner.onPrint(e);
		}
	}
}
