package app.ui;

import store.AppContext;
import store.DatabaseException;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.product.ProductFactory;
import app.support.Messages;

/**
 * The address-book record (TPERSON) of a person, in two modes. MODE_PRODUCT shows the stored record
 * of the name and first name set in the factory; PRODUCT_TYPE shows a record that could not be
 * stored. The first button stores the fields (update of a stored record, else insert), the second
 * closes.
 */
public class ErrorDialog extends JDialog {
	/** The details of a stored person. */
	public static final int MODE_PRODUCT = 1;
	/** A person record that could not be stored. */
	public static final int PRODUCT_TYPE = 2;

	/**
	 * Decides whether the first button updates or inserts. It is set only after product.next() or
	 * a store succeeds, so it stays false after a failed store.
	 */
	final int mode;
	final ProductFactory product;
	boolean stored = false;
	JButton firstButton = new JButton();
	JButton secondButton = new JButton();
	JLabel messageLabel = new JLabel(" ");
	/**
	 * The order here must match values and the field indexes 2-5 that onFirstButton copies back.
	 */
	final String[] keys = { "LNAME", "FNAME", "COMPANY", "EMAIL", "TELEPHON1", "TELEPHON2" };
	JTextField[] fields = new JTextField[keys.length];

	public ErrorDialog(JFrame frame, int mode, ProductFactory product) {
		super(frame, Messages.messages.getMessage("DDETAIL"), true);
		this.mode = mode;
		this.product = product;
		if (mode == MODE_PRODUCT) {
			try {
				// On a DatabaseException, stored stays false and the label shows NOTFOUND, so the
				// first button later inserts instead of updating.
				product.next();
				stored = true;
			}
			catch (DatabaseException e) {
				messageLabel.setText(Messages.messages.getMessage("NOTFOUND"));
			}
		}
		else {
			messageLabel.setText(Messages.messages.getMessage("NOTSAVED"));
		}
		// These are read after next(), so in MODE_PRODUCT the fields show the record just read. A
		// null value shows as empty; other values are trimmed.
		String[] values = { product.getName(), product.getFirstname(), product.getCompany(), product.getEmail(),
			product.getTel1(), product.getTel2() };
		JPanel form = new JPanel(new GridLayout(keys.length, 2, 4, 4));
		for (int i = 0; i < keys.length; i++) {
			form.add(new JLabel(Messages.messages.getMessage(keys[i])));
			fields[i] = new JTextField(values[i] == null ? "" : values[i].trim());
			form.add(fields[i]);
		}
		// the name is the record's key
		fields[0].setEditable(false);
		// The first name stays read-only too; onFirstButton never copies fields 0 and 1 back.
		fields[1].setEditable(false);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(messageLabel, BorderLayout.NORTH);
		getContentPane().add(form, BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		firstButton.setText(Messages.messages.getMessage("UPDATE"));
		secondButton.setText(Messages.messages.getMessage("CLOSEW"));
		buttons.add(firstButton);
		buttons.add(secondButton);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		ErrorDialogButtonRouter router = new ErrorDialogButtonRouter(this);
		firstButton.addActionListener(router);
		secondButton.addActionListener(router);
		AppContext.centerWindow(420, 280, this);
	}

	/** Shows the dialog until it is closed. */
	public void display() {
		setVisible(true);
	}

	/** Stores the fields: an update of the stored record, else an insert. */
	void onFirstButton(ActionEvent e) {
		product.setCompany(fields[2].getText().trim());
		product.setEmail(fields[3].getText().trim());
		product.setTel1(fields[4].getText().trim());
		product.setTel2(fields[5].getText().trim());
		try {
			if (stored)
				product.last();
			else
				product.first();
			stored = true;
		}
		catch (DatabaseException ex) {
			Messages.showMessage(null, true, "PRODUCT", "UPDATEBDDERROR", String.valueOf(ex.getMessage()), "ERROR");
			// The dialog stays open with the edits, so the user can press again.
			return;
		}
		setVisible(false);
	}

	void onSecondButton(ActionEvent e) {
		setVisible(false);
	}
}
