package app.ui;

import store.AppContext;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import app.format.DateSupport;
import app.support.Messages;
import app.ui2.CalendarPanel;

/**
 * A date field: the date as text (2024-05-06) and a button that opens a month sheet to pick it.
 */
public class ActionHost extends JPanel {
	JTextField dateField = new JTextField(10);
	/** The button that opens the month sheet. */
	JButton actionSource = new JButton("...");
	CalendarPanel calendar;
	JDialog picker;

	public ActionHost() {
		setLayout(new BorderLayout());
		add(dateField, BorderLayout.CENTER);
		add(actionSource, BorderLayout.EAST);
		actionSource.addActionListener(new ActionForwarder(this));
	}

	public void setDate(Date date) {
		dateField.setText(date == null ? "" : DateSupport._fieldFormat.format(date));
	}

	/** The date typed or picked; null when the field holds none. */
	public java.sql.Date getDate() {
		try {
			// Text the format cannot read ends in null, the same as no date, so a half-typed date
			// is dropped without a message.
			return new java.sql.Date(DateSupport._fieldFormat.parse(dateField.getText().trim()).getTime());
		}
		catch (ParseException e) {
			return null;
		}
	}

	/**
	 * A JPanel's own enabled state does not reach its children, so the field and the button are
	 * switched with it.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		dateField.setEnabled(enabled);
		actionSource.setEnabled(enabled);
	}

	/** Opens the month sheet on the field's date; OK takes the day picked. */
	void onAction(ActionEvent e) {
		picker = new JDialog(SwingUtilities.getWindowAncestor(this), Messages.messages.getMessage("DATE"),
			JDialog.DEFAULT_MODALITY_TYPE);
		// The sheet opens on the field's date, or on null when the field holds none the format can
		// read.
		calendar = new CalendarPanel(getDate());
		picker.getContentPane().add(calendar, BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		JButton ok = new JButton(Messages.messages.getMessage("OK"));
		JButton cancel = new JButton(Messages.messages.getMessage("CANCEL"));
		buttons.add(ok);
		buttons.add(cancel);
		picker.getContentPane().add(buttons, BorderLayout.SOUTH);
		ok.addActionListener(event -> {
			setDate(calendar.getDate());
			picker.setVisible(false);
		});
		cancel.addActionListener(event -> picker.setVisible(false));
		AppContext.centerWindow(280, 300, picker);
		// The dialog is modal, so this blocks until OK or Cancel hides it.
		picker.setVisible(true);
		// A new dialog is built on every press; disposing it here releases each one.
		picker.dispose();
	}
}
