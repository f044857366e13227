package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * The options window (a rule field with its button, a type table, a panel table, OK / Cancel /
 * Apply) is known only from its listeners: ActionDispatcher, TypeSelectionListener,
 * PanelSelectionListener and WindowCloseAdapter. What its buttons do is not in the code, so this
 * class holds only the buttons and handlers ActionDispatcher routes to; the handlers are left to a
 * subclass, none exists and nothing opens the window (README).
 */
abstract class OptionsDialog extends JDialog
{
	JButton ruleButton = new JButton();

	JButton okButton = new JButton();

	JButton cancelButton = new JButton();

	JButton applyButton = new JButton();

	/**
	 * The buttons have no text or listeners here; a subclass gives each one its behaviour.
	 */
	abstract void ruleButtonPressed(ActionEvent e);

	abstract void okPressed(ActionEvent e);

	abstract void cancelPressed(ActionEvent e);

	abstract void applyPressed(ActionEvent e);
}
