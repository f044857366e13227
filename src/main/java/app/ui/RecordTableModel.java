/*
 * Presents records from two vectors as one read-only Swing table: rows come first and extraRows
 * follow, so an index past rows.size() maps to extraRows at that index minus rows.size(). The mode
 * fixed in the constructor picks the column count, the headers and the record type each row is
 * cast to, and configureColumns sizes the columns by looking them up through the same header
 * texts. After bindSelection the model also listens to the table selection and enables or disables
 * the edit, delete and optional view buttons. setRows must be called before values are read, since
 * getValueAt uses rows without a null check.
 */
package app.ui;

import app.model.AbstractPersRecord;

import store.AppContext;

import app.product.ProductFactory;

import java.sql.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import app.dao.TableAdapter;

import app.support.Messages;

import app.data2.DataSourceFactory;

import app.data3.Database;

public class RecordTableModel extends AbstractTableModel implements ListSelectionListener {
	Vector rows = null;
	Vector extraRows = null;
	ListSelectionModel selectionModel = null;
	JButton editButton;
	JButton deleteButton;
	JButton viewButton;
	/**
	 * Checked only for extraRows in MODE_CONTACT: when true, selecting one of them leaves Delete
	 * disabled.
	 */
	boolean readOnly = false;
	public static int MODE_CONTACT = 0;
	public static int MODE_ATTRIBUTE = 1;
	public static int MODE_USER = 2;
	public static int MODE_CLIENT = 3;
	public static int MODE_GROUP = 4;
	final String[] shortHeaders = { Messages.messages.getMessage("NB"),
									Messages.messages.getMessage("FNAME"),
									Messages.messages.getMessage("LNAME"),
									Messages.messages.getMessage("ATTRIBUT")
								  };
	final String[] clientHeaders = { Messages.messages.getMessage("FNAME"),
									  Messages.messages.getMessage("LNAME"),
									  Messages.messages.getMessage("EMAIL"),
									  Messages.messages.getMessage("TELEPHON1"),
									  Messages.messages.getMessage("TELEPHON2")
								  };
	final String[] contactHeaders = { Messages.messages.getMessage("NB"),
									Messages.messages.getMessage("ATTRIBUT"),
									Messages.messages.getMessage("FNAME"),
									Messages.messages.getMessage("LNAME"),
									Messages.messages.getMessage("DATE")
								  };
	/**
	 * One-shot flag, set by suppressNextSelection and cleared by the next selection event.
	 */
	boolean suppressSelection;
	int mode;
	/***
	 * mode is one of the MODE_ constants
	 @param mode
	 */
	public RecordTableModel(int mode) {
		this.mode = mode;
		suppressSelection = false;
	}
	/***
	 * rows are shown first in the table
	 @param rows
	 */
	public void setRows(Vector rows) {
		this.rows = rows;
	}
	/***
	 * extraRows are shown after the rows
	 @param rows
	 @param readOnly
	 */
	public void setExtraRows(Vector rows, boolean readOnly) {
		this.readOnly = readOnly;
		extraRows = rows;
	}

	/***
	@param index the index of the record to be removed
	*/
	public void removeRow(int index) {
		 // Indexes 0 to rows.size()-1 address rows and larger ones address extraRows; with 3 rows,
		 // index 4 removes extraRows element 1.
		 if ((index+1) > rows.size()) {
			 extraRows.removeElementAt(index-rows.size());
		 }
		 else {
			 rows.removeElementAt(index);
		 }
	}

	/***
	@param index the index of the requested record (rows+extraRows vectors are one)
	@return the database record at that index
	*/
	public Database getRecord(int index) {
		Database rec;
		 if ((index+1) > rows.size()) {
			 rec = (Database)extraRows.elementAt(index-rows.size());
		 }
		 else {
			 rec = (Database)rows.elementAt(index);
		 }
		 return rec;
	}

	/***
	 * clear the selection made by the next selection event
	 */
	public void suppressNextSelection() {
		suppressSelection = true;
	}
	/***
	 * assign buttons from dialog so that they can be enabled/disabled
	 * upon selection of a row
	 @param model
	 @param edit
	 @param delete
	 @param view
	 */
	public void bindSelection(ListSelectionModel model, JButton edit, JButton delete,
							  JButton view) {
		editButton = edit;
		deleteButton = delete;
		viewButton = view;
		selectionModel = model;
		// Single selection keeps the min and max selection index equal, so valueChanged can use
		// either one to find the row.
		this.selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.selectionModel.addListSelectionListener(this);
	}
	/***
	 * manage enabling of the edit, delete and view buttons depending on the mode
	 @param e
	 */
	public void valueChanged(ListSelectionEvent e) {
		// Clearing the selection can raise another event, which finds the flag already reset and
		// an empty selection and only disables the buttons again.
		if (suppressSelection) {
			suppressSelection = false;
			selectionModel.clearSelection();
			editButton.setEnabled(false);
			deleteButton.setEnabled(false);

			// The view button may be null, while edit and delete are used unchecked and must be
			// bound.
			if (viewButton != null) {
				viewButton.setEnabled(false);
			}
		}
		else {
			if (selectionModel.isSelectionEmpty()) {
				editButton.setEnabled(false);
				deleteButton.setEnabled(false);
				if (viewButton != null) {
					viewButton.setEnabled(false);
				}
				return;
			}
			if (viewButton != null) {
				viewButton.setEnabled(true);
			}
			editButton.setEnabled(true);
			if (mode == MODE_CONTACT) {
				int row = selectionModel.getMaxSelectionIndex();
				  // An empty selection has already disabled the buttons above; return without
				  // changing them.
				  if (row==-1) {
					  return;
				  }
				 // A row past rows.size() lies in extraRows, where Delete follows readOnly.
				 if ((row+1) > rows.size()) {
						if (readOnly) {
							deleteButton.setEnabled(false);
						}
						else {
							deleteButton.setEnabled(true);
						}
						return;
				 }
				 else {
					// Main rows whose getUrl is "A" cannot be deleted; the others fall through to
					// enable Delete.
					if (((Database)rows.elementAt(row)).getUrl().equals("A")) {
						deleteButton.setEnabled(false);
						return;
					}
				 }
			}
			// Reached in every mode other than MODE_CONTACT, and for contact rows that pass the
			// checks above.
			deleteButton.setEnabled(true);
		}
	}
	public Class getColumnClass(int c) {
		// The class comes from row 0, so number columns report Integer; contact column 4 and null
		// values are treated as String.
		if (getValueAt(0, c) != null) {
			if (mode == MODE_CONTACT && c >= 4) {
				return " ".getClass();
			}
			return getValueAt(0, c).getClass();
		}
		else {
			return " ".getClass();
		}
	}
	public int getColumnCount() {
		// Counts match the headers from getColumnName: 4 for users, 5 for clients and contacts, 3
		// for attributes and groups, and 1 for any other mode.
		if (mode==MODE_USER) {
			return shortHeaders.length;
		}
		if (mode==MODE_ATTRIBUTE) {
			return 3;
		}
		if (mode==MODE_GROUP) {
			return 3;
		}
		if (mode==MODE_CLIENT) {
			return 5;
		}
		if (mode==MODE_CONTACT) {
			return 5;
		}
		else {
			return 1;
		}
	}
	public String getColumnName(int c) {
		// Attribute, group and user modes share shortHeaders, so attribute and group columns carry
		// the number, first-name and last-name texts that configureColumns looks up.
		if (mode==MODE_CONTACT) {
			return contactHeaders[c];
		}
		if (mode==MODE_CLIENT) {
			return clientHeaders[c];
		}
		else {
			return shortHeaders[c];
		}
	}
	public int getRowCount() {
		int nb;
		if(rows==null) {
			nb = 0;
		}
		else {
			nb = rows.size();
		}
		if (extraRows != null) {
			nb += extraRows.size();
		}
		return nb;
	}
	public Object getValueAt(int r, int c) {
		if (mode==MODE_CONTACT) {
			Database ai;
			// Only contact mode reads extraRows; the other modes index rows directly.
			if (r<rows.size()) {
				ai = (Database)rows.elementAt(r);
			}
			else {
				ai = (Database)extraRows.elementAt(r-rows.size());
			}
			switch (c) {
				// Column 0 shows a 1-based position, for example 4 for index 3.
				case 0: return new Integer(r+1);
				case 1: return ai.getDriver();
				case 2: return ai.getHost();
				case 3: return ai.getSchema();
				case 4: {
					String start;
					Date date = ai.getStartDate();
					// A start date on or before the current date shows as a blank; only future
					// dates are printed, in the yyyy-mm-dd form of java.sql.Date.toString.
					if (date.compareTo(AppContext.currentDate()) <= 0) {
						start = " ";
					}
					else {
						start = date.toString();
					}
					return start;
				}
				default: return "   ";
			}
		}
		if (mode==MODE_ATTRIBUTE) {
			DataSourceFactory ai = (DataSourceFactory)rows.elementAt(r);
			switch (c) {
				case 0: return new Integer(r+1);
				case 1: return ai.getUsercod();
				case 2: return ai.getTableName();
				default: return "   ";
			}
		}
		if (mode==MODE_GROUP) {
			TableAdapter ai = (TableAdapter)rows.elementAt(r);
			switch (c) {
				case 0: return new Integer(r+1);
				case 1: return ai.getTitle();
				case 2: return ai.getCode();
				default: return "   ";
			}
		}
		if (mode==MODE_USER) {
			AbstractPersRecord ai = (AbstractPersRecord)rows.elementAt(r);
			switch (c) {
				case 0: return new Integer(r+1);
				case 1: return ai.getRegion();
				case 2: return ai.getCity();
				case 3: {
					// A count of exactly 1 shows the ADM text; any other count shows NOR.
					if (ai.getCount()==1) {
						return Messages.messages.getMessage("ADM");
					}
					else {
						return Messages.messages.getMessage("NOR");
					}
				}
				default: return "   ";
			}
		}
		if (mode==MODE_CLIENT) {
			ProductFactory ai = (ProductFactory)rows.elementAt(r);
			switch (c) {
				case 0: return ai.getFirstname();
				case 1: return ai.getName();
				// A null email or phone breaks out of the switch and falls to the three-space
				// default below.
				case 2: if (ai.getEmail() != null) {
							return ai.getEmail();
						}
						break;
				case 3: if (ai.getTel1() != null) {
							return ai.getTel1();
						}
						break;
				case 4: if (ai.getTel2() != null) {
							return ai.getTel2();
						}
						break;
			}
		}
		return "   ";
	}
	public boolean isCellEditable(int r, int c) {
		return false;
	}
	/**
	set the column widths and put the table into a scrollpane
	*/
	public JScrollPane configureColumns(JTable table) {
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		if (mode==MODE_CONTACT) {
			// JTable.getColumn finds columns by header value and throws IllegalArgumentException
			// for an unknown one, so these texts must match getColumnName for this mode.
			table.getColumn(Messages.messages.getMessage("NB")).setPreferredWidth(35);
			table.getColumn(Messages.messages.getMessage("ATTRIBUT")).setPreferredWidth(167);
			table.getColumn(Messages.messages.getMessage("FNAME")).setPreferredWidth(120);
			table.getColumn(Messages.messages.getMessage("LNAME")).setPreferredWidth(160);
			table.getColumn(Messages.messages.getMessage("DATE")).setPreferredWidth(80);
		}
		else if (mode==MODE_USER) {
			table.getColumn(Messages.messages.getMessage("NB")).setPreferredWidth(35);
			table.getColumn(Messages.messages.getMessage("FNAME")).setPreferredWidth(130);
			table.getColumn(Messages.messages.getMessage("LNAME")).setPreferredWidth(190);
			table.getColumn(Messages.messages.getMessage("ATTRIBUT")).setPreferredWidth(215);
		}
		else if (mode==MODE_ATTRIBUTE) {
			table.getColumn(Messages.messages.getMessage("NB")).setPreferredWidth(35);
			table.getColumn(Messages.messages.getMessage("FNAME")).setPreferredWidth(190);
			table.getColumn(Messages.messages.getMessage("LNAME")).setPreferredWidth(335);
		}		 
		else if (mode==MODE_GROUP) {
			table.getColumn(Messages.messages.getMessage("NB")).setPreferredWidth(35);
			table.getColumn(Messages.messages.getMessage("FNAME")).setPreferredWidth(163);
			table.getColumn(Messages.messages.getMessage("LNAME")).setPreferredWidth(240);
		}
		else if (mode==MODE_CLIENT) {
			table.getColumn(Messages.messages.getMessage("FNAME")).setPreferredWidth(98);
			table.getColumn(Messages.messages.getMessage("LNAME")).setPreferredWidth(115);
			table.getColumn(Messages.messages.getMessage("EMAIL")).setPreferredWidth(160);
			table.getColumn(Messages.messages.getMessage("TELEPHON1")).setPreferredWidth(105);
			table.getColumn(Messages.messages.getMessage("TELEPHON2")).setPreferredWidth(105);
		}
		// A new scroll pane wraps the given table on each call.
		JScrollPane listScroll = new JScrollPane();
		listScroll.setOpaque(true);
		listScroll.getViewport().add(table);
		return listScroll;
	}
}
