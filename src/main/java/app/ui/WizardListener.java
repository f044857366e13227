package app.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;

import app.support.ProductType;
import app.ui3.ComponentHost;
import app.ui3.NavigationModel;
import store.AppContext;

/**
 * Navigation model of the profile wizard: shows the connection values of the chosen database type
 * on the connection page, and on Finish or Cancel hands the dialog's values to its listener.
 */
class WizardListener extends NavigationModel
{
	final ProfileDialog dialog;

	/** The search wizard this model moves through (null for the profile wizard). */
	final SearchDialog search;

	WizardListener(ProfileDialog dialog, ComponentHost host)
	{
		super(host);
		this.dialog = dialog;
		// A null search marks the profile wizard. Every method checks search first and only then
		// uses dialog.
		this.search = null;
	}

	/**
	 * Navigation model of the search wizard: the SQL page shows the WHERE clause of the criteria read;
	 * Finish runs the search (saving the query first when asked), Cancel closes the wizard.
	 */
	WizardListener(SearchDialog search, ComponentHost host)
	{
		super(host);
		this.dialog = null;
		this.search = search;
	}

	/**
	 * The search wizard leaves a page for the SQL page only with criteria it can read. Finish runs
	 * the search on any page its button is enabled on (the first as the dialog opens, the last by
	 * the page rule of canFinish), while Next moves on from the pages before the last.
	 */
	public boolean canNavigate(Component current, Component destination, int type)
	{
		// The move to the SQL page is refused, and the wizard stays on its page, while
		// readCriteria() fails.
		if (search != null && destination == search.sqlPage && type == NEXT && !search.readCriteria())
		{
			return false;
		}
		// Finish is never refused for the search wizard, whatever page is shown.
		if (search != null && type == FINISH)
		{
			return true;
		}
		return super.canNavigate(current, destination, type);
	}

	public void updateStack(Component current, int direction)
	{
		super.updateStack(current, direction);
		if (search != null)
		{
			if (current == search.sqlPage && direction == NEXT)
			{
				search.sqlArea.setText(search.buildWhere());
			}
			// The search wizard must not reach the profile code below, since dialog is null for
			// it.
			return;
		}
		// The fields are refilled from the dialog's values every time Next reaches the connection
		// page, so text typed there earlier is replaced.
		if (current == dialog.connectParamPanel && direction == NEXT)
		{
			dialog.driverClassField.setText(dialog.driverClass);
			dialog.urlField.setText(dialog.url);
			dialog.userField.setText(dialog.user);
			dialog.queryTimeoutField.setText(String.valueOf(dialog.queryTimeout));
			dialog.dbPasswordField.setText(dialog.password);
			dialog.driverNoteArea.setText(dialog.driverKey);
			dialog.urlNoteArea.setText(dialog.urlKey);
			dialog.qualifierNoteLabel.setText(dialog.qualifierKey);
		}
	}

	/** Finish: the fields become the dialog's values. */
	public void onShow()
	{
		if (search != null)
		{
			search.finish();
			return;
		}
		dialog.firstName = dialog.firstNameField.getText();
		dialog.lastName = dialog.lastNameField.getText();
		dialog.userPassword = new String(dialog.userPasswordField.getPassword());
		dialog.workDir = dialog.workDirField.getText();
		dialog.driverPath = dialog.driverPathField.getText();
		dialog.driverClass = dialog.driverClassField.getText();
		dialog.url = dialog.urlField.getText();
		dialog.user = dialog.userField.getText();
		dialog.password = new String(dialog.dbPasswordField.getPassword());
		dialog.qualifier = dialog.qualifierField.getText();
		try
		{
			// A timeout that is not a whole number is ignored.
			dialog.queryTimeout = Integer.parseInt(dialog.queryTimeoutField.getText().trim());
		}
		catch (NumberFormatException e)
		{
			// the timeout keeps its value
		}
		// With several buttons selected the last check wins. With none selected, dbType keeps its
		// value.
		if (dialog.db2Button.isSelected()) dialog.dbType = ProductType.DB2;
		if (dialog.sqlServerButton.isSelected()) dialog.dbType = ProductType.SQL_SERVER;
		if (dialog.oracleButton.isSelected()) dialog.dbType = ProductType.ORACLE;
		if (dialog.postgresButton.isSelected()) dialog.dbType = ProductType.POSTGRESQL;
		if (dialog.instantDbButton.isSelected()) dialog.dbType = ProductType.INSTANTDB;
		if (dialog.mysqlButton.isSelected()) dialog.dbType = ProductType.MYSQL;
		if (dialog.hsqlButton.isSelected()) dialog.dbType = ProductType.HSQL;
		// The listener is told only after every field has been copied to the dialog.
		dialog.listener.actionPerformed(new ActionEvent(dialog, ActionEvent.ACTION_PERFORMED, "OK"));
	}

	/** Cancel: the values stay as they were. */
	public void onHide()
	{
		if (search != null)
		{
			search.setVisible(false);
			return;
		}
		dialog.unusedFlag = true;
		dialog.listener.actionPerformed(new ActionEvent(dialog, ActionEvent.ACTION_PERFORMED, "Cancel"));
	}

	/** Help of the search wizard: the page on queries. */
	public void onReset()
	{
		if (search != null)
		{
			AppContext.openHelp("query_re.htm");
		}
	}
}
