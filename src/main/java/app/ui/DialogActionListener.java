/*
 * Routes the dialog's button presses by event source: the OK button runs confirm, the other button
 * runs cancel, and any other source is ignored.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogActionListener implements ActionListener
{
	final SearchCriteriaDialog dialog;

	DialogActionListener(SearchCriteriaDialog dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		Object target = e.getSource();
		if (target == dialog.okButton)
		{
			dialog.confirm(e);
			return;
		}
		if (target == dialog.singleButton)
		{
			dialog.cancel(e);
			return;
		}
	}

}
