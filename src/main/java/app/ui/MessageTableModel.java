/*
 * Supplies a read-only Swing table model whose columns and row type depend on the view chosen at
 * construction: mail summaries with four columns, or protocol providers with three. Rows come from
 * a Vector given to setRows, and each cell is read straight from the row object. The model also
 * listens to a single-selection model bound with bindSelection and enables an action button when a
 * row is picked. After suppressSelection, the next selection event instead clears the selection
 * and disables the button. createTableScrollPane sets column widths by header text and wraps the
 * table in a scroll pane.
 */
package app.ui;

import app.mail.MailSummary;
import app.mail.ProviderInfo;

import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import app.support.Messages;

/**
* Table model listing either mail summaries or protocol providers,
* depending on the view type given to the constructor.
**/
public class MessageTableModel extends AbstractTableModel implements ListSelectionListener
	{
	// state used to store list data
	Vector rows = null;
	/**
	 * This field and actionButton stay null until bindSelection is called, and valueChanged uses
	 * both.
	 */
	ListSelectionModel selectionModel = null;
	JButton actionButton;
	boolean ignoreSelection;

	// Cte values defining different view types
	public static int VIEW_MAIL = 0;
	/**
	 * Any view value other than VIEW_MAIL is treated as the provider view throughout.
	 */
	public static int VIEW_PLUGIN = 1;
	int viewType;

	// Standard head names
	final String [] mailColumnNames =
		{ Messages.messages.getMessage("FROM"),
		Messages.messages.getMessage("SUBJECT"),
		Messages.messages.getMessage("DATE"),
		Messages.messages.getMessage("MSTATE")};

	// Standard head names
	final String [] pluginColumnNames =
		{ Messages.messages.getMessage("PROTOCOL"),
		Messages.messages.getMessage("CLASSNAME"),
		Messages.messages.getMessage("VERSION")};

	public MessageTableModel(int view)
		{
		viewType = view;
		ignoreSelection = false;
		}

	// Sets the row data
	public void setRows(Vector data)
		{
		rows = data;
		}

	// Attach to a selection model and the button it enables
	public void bindSelection(ListSelectionModel lsm, JButton button)
		{
		actionButton = button;
		selectionModel = lsm;
		selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		selectionModel.addListSelectionListener(this);
		}

	public void suppressSelection()
		{
		ignoreSelection = true;
		}

	public void valueChanged(ListSelectionEvent event)
		{
		// after suppressSelection(), clear the next selection
		// and disable the button
		if(ignoreSelection)
			{
			ignoreSelection = false;
			selectionModel.clearSelection();
			actionButton.setEnabled(false);
			return;
			}
		actionButton.setEnabled(true);
		}

	// can't be edited
	public boolean isCellEditable(int row, int column)
		{
		return false;
		}

	public Class getColumnClass(int col)
		{
		// The class comes from the first row's value and falls back to String when that value is
		// null.
		if(getValueAt(0,col) != null)
			return getValueAt(0,col).getClass();
		else
			return " ".getClass();
		}

	public int getColumnCount()
		{
		return (viewType == VIEW_MAIL ? 4 : 3);
		}

	public String getColumnName(int column)
		{
		// The column index must be below the count for the view, 4 or 3, which matches the length
		// of each header array.
		return (viewType == VIEW_MAIL ? mailColumnNames[column] :
													pluginColumnNames[column]);
		}

	public int getRowCount()
		{
		if(rows == null)
			return 0;
		else
			return rows.size();
		}

	public Object getValueAt(int row, int col)
		{
		// Each row is cast to MailSummary or ProviderInfo according to the view, so the Vector
		// must hold the matching type.
		if(viewType == VIEW_MAIL)
			{
			MailSummary summary = (MailSummary)rows.elementAt(row);
			switch(col)
				{
				// A deleted summary shows blanks for sender, subject and date, while its state
				// column still reads as deleted.
				case 0:
					return (summary.isDeleted() ? " " : summary.getSender());
				case 1:
					return (summary.isDeleted() ? " " : summary.getSubject());
				case 2:
					{
					if(summary.isDeleted())
						return " ";
					Date sent = summary.getSentDate();
					return (sent != null ? sent.toString() : " ");
					}
				case 3:
					return (summary.isDeleted() ?
						Messages.messages.getMessage("DELETED") :
						Messages.messages.getMessage("NOTDELETED"));
				default:
					return "   ";
				}
			}
		else
			{
			ProviderInfo info = (ProviderInfo)rows.elementAt(row);
			switch(col)
				{
				case 0:
					return info.getProtocol();
				case 1:
					return info.getClassName();
				case 2:
					return info.getVersion();
				default:
					return "   ";
				}
			}
		}

	public JScrollPane createTableScrollPane(JTable table)
		{
		// only the last column absorbs width changes
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		if(viewType == VIEW_MAIL)
			{
			// Columns are looked up by their header text, so the table must use this model's
			// headers; the mail widths add up to 545 pixels and the provider widths to 503.
			table.getColumn(Messages.messages.getMessage("FROM")).setPreferredWidth(120);
			table.getColumn(Messages.messages.getMessage("SUBJECT")).setPreferredWidth(245);
			table.getColumn(Messages.messages.getMessage("DATE")).setPreferredWidth(140);
			table.getColumn(Messages.messages.getMessage("MSTATE")).setPreferredWidth(40);
			}
		else
			{
			table.getColumn(Messages.messages.getMessage("PROTOCOL")).setPreferredWidth(118);
			table.getColumn(Messages.messages.getMessage("CLASSNAME")).setPreferredWidth(325);
			table.getColumn(Messages.messages.getMessage("VERSION")).setPreferredWidth(60);
			}
		JScrollPane pane = new JScrollPane();
		pane.setOpaque(true);
		pane.getViewport().add(table);
		return pane;
		}
	}
