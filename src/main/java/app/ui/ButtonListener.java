/*
 * Routes clicks from a SendMailDialog's buttons back to that dialog. It matches the event source
 * by identity against the OK, cancel and five phone-book buttons, and ignores any other source.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonListener implements ActionListener {
	ButtonListener (SendMailDialog adaptee) {
		this.adaptee = adaptee;
	}

	/**
	 * Phone-book button n calls selectRecipient(n), for n from 0 to 4.
	 */
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		if (src == adaptee.okButton) {
			adaptee.validateAndAccept(e);
		} else if (src == adaptee.cancelButton) {
			adaptee.cancel(e);
		} else if (src == adaptee.phoneBookButton0) {
			adaptee.selectRecipient(0);
		} else if (src == adaptee.phoneBookButton1) {
			adaptee.selectRecipient(1);
		} else if (src == adaptee.phoneBookButton2) {
			adaptee.selectRecipient(2);
		} else if (src == adaptee.phoneBookButton3) {
			adaptee.selectRecipient(3);
		} else if (src == adaptee.phoneBookButton4) {
			adaptee.selectRecipient(4);
		}
	}

	final SendMailDialog adaptee;
}
