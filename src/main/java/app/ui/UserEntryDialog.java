/*
 * Modal dialog that collects a first and last name, plus an optional company when it is built for
 * phone booking, with components placed at fixed positions on a null layout. DialogActionHandler
 * sends OK to onOk and Cancel to onCancel. The results stay in the package fields firstName,
 * lastName, company and cancelled. addNotify grows the window by its insets once and centres it.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.support.Messages;
import store.AppContext;

public class UserEntryDialog extends JDialog {

    /**
     * These are written by onOk. If a check fails, the rejected raw text stays in firstName or
     * lastName, and cancelled stays true.
     */
    String firstName = null, lastName = null, company = null;
    /**
     * cancelled starts true, so hiding the dialog without a successful OK counts as cancelled;
     * laidOut makes the inset sizing in addNotify run only once.
     */
    boolean cancelled = true, laidOut = false;
    JLabel firstNameLabel = new JLabel(),
            lastNameLabel = new JLabel(),
            companyLabel = new JLabel(),
            noteLabel = new JLabel();
    JTextField firstNameField = new JTextField(),
            lastNameField = new JTextField(),
            companyField = new JTextField();
    JButton okButton = new JButton(),
            cancelButton = new JButton();
    /* panel layout */
    JPanel buttonPanel = new JPanel();

    /** Constructs the user entry dialog.
    @param owner owner frame.
    @param isPhoneBooking whether the company field is shown.
     */
    public UserEntryDialog(JFrame owner,
            boolean isPhoneBooking) {
        // initialize super class of dialog and other fields
        super(owner, true);

        getContentPane().setLayout(null);
        // This is the content size; addNotify adds the window insets to it before the dialog is
        // shown.
        setSize(409, 193);
        setVisible(false);
        if (isPhoneBooking) {
            setTitle(Messages.messages.getString("ADDPHONE"));
        } else {
            setTitle(Messages.messages.getString("NEWUSER0"));
        }
        /* set up the components for user entry first */
        firstNameLabel.setText(Messages.messages.getString("FNAME"));
        getContentPane().add(firstNameLabel);
        firstNameLabel.setBounds(12, 24, 96, 24);
        getContentPane().add(firstNameField);
        firstNameField.setBounds(120, 24, 276, 24);
        lastNameLabel.setText(Messages.messages.getString("LNAME"));
        getContentPane().add(lastNameLabel);
        lastNameLabel.setBounds(12, 60, 96, 24);
        getContentPane().add(lastNameField);
        lastNameField.setBounds(120, 60, 276, 24);
        // The company row and note label are only added in phone-booking mode; otherwise
        // companyField stays empty and onOk stores an empty string for it.
        if (isPhoneBooking) {
            companyLabel.setText(Messages.messages.getString("COMPANY"));
            getContentPane().add(companyLabel);
            companyLabel.setBounds(12, 96, 96, 24);
            getContentPane().add(companyField);
            companyField.setBounds(120, 96, 276, 24);
            noteLabel.setText(Messages.messages.getString("OPTTXT"));
            getContentPane().add(noteLabel);
            noteLabel.setBounds(12, 120, 108, 24);
        }
        okButton.setText(Messages.messages.getString("OK"));
        cancelButton.setText(Messages.messages.getString("CANCEL"));
        buttonPanel.setBounds(5, 156, 390, 30);
        getContentPane().add(buttonPanel);
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(cancelButton);
        // One handler serves both buttons and tells them apart by event source.
        DialogActionHandler buttonHandler = new DialogActionHandler(this);
        okButton.addActionListener(buttonHandler);
        cancelButton.addActionListener(buttonHandler);
    }

    /** Shows or hides the dialog.
     */
    public final void setVisible(boolean b) {
        super.setVisible(b);
    }

    public final void addNotify() {
        Dimension size;
        Insets insets;

        // The size is read before super.addNotify, while it is still the constructor's value
        // without insets.
        size = getSize();
        super.addNotify();

        // addNotify can run again; without this guard each call would add the insets once more.
        if (laidOut) {
            return;
        }
        laidOut = true;

        insets = getInsets();
        setSize(insets.left + insets.right + size.width,
                insets.top + insets.bottom + size.height);

        // For example, with insets of 4 left, 4 right, 23 top and 4 bottom, the 409 by 193 size
        // becomes 417 by 220 and is centred at that size.
        AppContext.centerWindow(insets.left + insets.right + size.width,
                insets.top + insets.bottom + size.height,
                this);
    }

    /** Reads the field data into the fields of the dialog and hides it.
    @param ae event that triggered this action.
     */
    void onOk(ActionEvent ae) {
        firstName = firstNameField.getText();
        // An empty first name shows a missing-field message naming the field and returns, so the
        // dialog stays open and cancelled is unchanged.
        if ((firstName == null) || (firstName.length() == 0)) {
            Messages.showMessage(null, true, "PRODUCT",
                    "MISFIELD", Messages.messages.getString("FNAME"),
                    "ERROR");
            return;
        }
        // Names are stored upper-cased and trimmed, so " smith " becomes "SMITH".
        firstName = firstName.toUpperCase().trim();
        lastName = lastNameField.getText();
        if ((lastName == null) || (lastName.length() == 0)) {
            Messages.showMessage(null, true, "PRODUCT",
                    "MISFIELD", Messages.messages.getString("LNAME"),
                    "ERROR");
            return;
        }
        lastName = lastName.toUpperCase().trim();
        // The company is stored as typed, with no check, upper-casing or trimming.
        company = companyField.getText();
        // This is set only after both names pass and before the dialog is hidden, so the code
        // waiting on the modal setVisible call sees the final result.
        cancelled = false;
        setVisible(false);
    }

    /** Hides the dialog without reading fields.
    @param ae event that triggered this action.
     */
    void onCancel(ActionEvent ae) {
        // The name fields keep their values here, so an earlier failed OK may have left raw text
        // in firstName or lastName.
        cancelled = true;
        setVisible(false);
    }
}
