/*
 * Read-only Swing table model that shows a Vector of records in one of three column layouts, fixed
 * by the mode given to the constructor. The mode decides the column count, the header names, the
 * class each row is cast to in getValueAt, and the widths configureTable applies. A caller sets
 * the rows with setItems and binds a selection model and two buttons with bindSelection. It then
 * wraps a JTable that uses this model with configureTable. After that, selection changes flow back
 * through valueChanged into selectedIndex and the buttons' enabled state.
 */
package app.ui;

import app.config3.AbstractRecord;

import store.AppContext;

import app.model2.RecordFactory;

import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import app.support.Messages;

public class ItemTableModel extends AbstractTableModel implements ListSelectionListener {
    /**
     * Rows shown; null means an empty table. Each element must be of the class that getValueAt
     * casts to for the current mode.
     */
    Vector items = null;
    ListSelectionModel selectionModel = null;
    /**
     * Enabled and disabled by valueChanged; bindSelection must set them before any selection event
     * arrives.
     */
    JButton firstButton, secondButton;

    /**
     * Layout selectors passed to the constructor; any other value gives three columns titled " "
     * whose cells all hold three spaces.
     */
    public static int MODE_FULL = 0;
    public static int MODE_ITEM = 1;
    public static int MODE_SIMPLE = 2;

    int selectedIndex = -1;
    int mode;

    /**
     * Header names per mode. Their lengths, 8, 4 and 3, must match getColumnCount, and
     * configureTable finds columns by these exact strings, so a change here must be repeated
     * there.
     */
    final String[] fullColumnNames = { " ", Messages.messages.getString("CONTENTTYPE"),
					 Messages.messages.getString("ITEMNAME"),
					 Messages.messages.getString("REFERENCE") + " 1",
					 Messages.messages.getString("UTSK"),
					 Messages.messages.getString("AUTHORNAME"),
					 Messages.messages.getString("REFERENCE") + " 2",
					 Messages.messages.getString("REFERENCE") + " 3"};

    final String[] itemColumnNames = { " ", Messages.messages.getString("CONTENTTYPE"), 
				       Messages.messages.getString("ITEMNAME"),
				       Messages.messages.getString("SUBJECT")};

    final String[] simpleColumnNames = { " ", 
					 Messages.messages.getString("CONTENTTYPE"),
					 Messages.messages.getString("SUBJECT")};


    public ItemTableModel(int mode) {
	this.mode = mode;
    }

    public void setItems(Vector v) {
	items = v;
    }

    /**
     * Must run before setSelectedIndex or any selection event, since both use selectionModel and
     * the buttons. Forcing single selection makes getMinSelectionIndex in valueChanged the one
     * selected row.
     */
    public void bindSelection(ListSelectionModel m, JButton first, JButton second) {
	firstButton = first;
	secondButton = second;
	selectionModel = m;
	selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	selectionModel.addListSelectionListener(this);
    }

    /**
     * Stores the row currently selected in the model, or -1 when none is. The second button, and
     * in full mode the first button as well, is enabled only while a row is selected.
     */
    public void valueChanged(ListSelectionEvent e) {
	selectedIndex = selectionModel.getMinSelectionIndex();
	secondButton.setEnabled(selectedIndex != -1);
	if(mode == MODE_FULL)
	    firstButton.setEnabled(selectedIndex != -1);
    }

    public int getSelectedIndex() {
	return selectedIndex;
    }

    public void setSelectedIndex(int i) {
	// Only -1 and indices at or past the end are ignored. With 5 items, 5 returns with nothing
	// changed, while 2 selects row 2, which fires valueChanged and so updates selectedIndex and
	// the buttons. items must be set first.
	if(i == -1 || i >= items.size())
	    return;
	selectionModel.setSelectionInterval(i, i);
    }

    /**
     * Reports the class of the row-0 value, so the JTable picks each column's renderer from the
     * first row, such as the status icon in column 0. A null value falls back to String.
     */
    public Class getColumnClass(int c) {
        if(getValueAt(0, c) != null)
	    return getValueAt(0, c).getClass();
	else
	    return " ".getClass();
    }

    public int getColumnCount() {
	// Must agree with the name arrays and the cases in getValueAt: 8, 4 and 3 columns for full,
	// item and simple mode; an unknown mode also gets 3.
	if(this.mode == MODE_FULL) 
	    return 8;
	else if(this.mode == MODE_ITEM) 
	    return 4;
	else if(this.mode == MODE_SIMPLE) 
	    return 3;
	else
	    return 3;	
    }

    public String getColumnName(int i) {
	if(this.mode == MODE_FULL) 
	    return fullColumnNames[i];
	else if(this.mode == MODE_ITEM)
	    return itemColumnNames[i];
	else if(this.mode == MODE_SIMPLE)
	    return simpleColumnNames[i];
	else
	    return " ";
    }

    public int getRowCount() {
	if(items == null)
	    return 0;
	else
	    return items.size();
    }

    /**
     * The row element is cast to a different class per mode, so the Vector's contents must match
     * the mode or the cast fails.
     */
    public Object getValueAt(int row, int col) {
	if(mode == MODE_FULL) {
	    RecordFactory rr = (RecordFactory)items.elementAt(row);
	    switch(col) {
	    case 0 : 
		// Column 0 turns a one-letter code into an icon, and any letter not listed gets
		// unknownIcon. Only full mode maps "d"; the other two modes send "d" to unknownIcon.
		String s = rr.getStatus();
		if(s.equals("f")) return AppContext.icons[100];
		else if(s.equals("g")) return AppContext.icons[123];
		else if(s.equals("h")) return AppContext.icons[122];
		else if(s.equals("i")) return AppContext.icons[121];
		else if(s.equals("j")) return AppContext.icons[120];
		else if(s.equals("k")) return AppContext.icons[119];
		else if(s.equals("l")) return AppContext.icons[118];
		else if(s.equals("m")) return AppContext.icons[117];
		else if(s.equals("n")) return AppContext.icons[116];
		else if(s.equals("o")) return AppContext.icons[101]; 
		else if(s.equals("p")) return AppContext.icons[102];
		else if(s.equals("q")) return AppContext.icons[103];
		else if(s.equals("b")) return AppContext.icons[105];
		else if(s.equals("a")) return AppContext.icons[106];
		else if(s.equals("c")) return AppContext.icons[107];
		else if(s.equals("d")) return AppContext.icons[108];
		else return AppContext.unknownIcon; 
	    case 1 : return rr.getVersion();
	    case 2 : return rr.getCreated();
	    case 3 : return rr.getLabel();
	    case 4 : 
		// Only the exact string "0" shows the NO text; any other group value, an empty one
		// included, shows YES.
		if(rr.getGroup().equals("0"))
		    return Messages.messages.getString("NO");
		else
		    return Messages.messages.getString("YES");
	    case 5 : return rr.getEtat();
	    case 6 : return rr.getNote();
	    case 7 : return rr.getCode();
	    // Column indices past the last case show three spaces.
	    default :  return "   ";
	    }
	} else if(mode == MODE_ITEM) {
	    AbstractRecord rr = (AbstractRecord)items.elementAt(row);
	    switch(col) {
	    case 0 : 
		String s = rr.getEditor();
		if(s.equals("f")) return AppContext.icons[100];
		else if(s.equals("g")) return AppContext.icons[123];
		else if(s.equals("h")) return AppContext.icons[122];
		else if(s.equals("i")) return AppContext.icons[121];
		else if(s.equals("j")) return AppContext.icons[120];
		else if(s.equals("k")) return AppContext.icons[119];
		else if(s.equals("l")) return AppContext.icons[118];
		else if(s.equals("m")) return AppContext.icons[117];
		else if(s.equals("n")) return AppContext.icons[116];
		else if(s.equals("o")) return AppContext.icons[101]; 
		else if(s.equals("p")) return AppContext.icons[102];
		else if(s.equals("q")) return AppContext.icons[103];
		else if(s.equals("b")) return AppContext.icons[105];
		else if(s.equals("a")) return AppContext.icons[106];
		else if(s.equals("c")) return AppContext.icons[107];
		else return AppContext.unknownIcon; 
	    case 1 : return rr.getViewer();
	    case 2 : return rr.getFileName();
	    case 3 : return rr.getTitle();
	    default :  return "   ";
	    }
	} else if(mode == MODE_SIMPLE) {
	    FileItem rr = (FileItem)items.elementAt(row);
	    switch(col) {
	    case 0 : 
		String s = rr.getKind();
		if(s.equals("f")) return AppContext.icons[100];
		else if(s.equals("g")) return AppContext.icons[123];
		else if(s.equals("h")) return AppContext.icons[122];
		else if(s.equals("i")) return AppContext.icons[121];
		else if(s.equals("j")) return AppContext.icons[120];
		else if(s.equals("k")) return AppContext.icons[119];
		else if(s.equals("l")) return AppContext.icons[118];
		else if(s.equals("m")) return AppContext.icons[117];
		else if(s.equals("n")) return AppContext.icons[116];
		else if(s.equals("o")) return AppContext.icons[101]; 
		else if(s.equals("p")) return AppContext.icons[102];
		else if(s.equals("q")) return AppContext.icons[103];
		else if(s.equals("b")) return AppContext.icons[105];
		else if(s.equals("a")) return AppContext.icons[106];
		else if(s.equals("c")) return AppContext.icons[107];
		else return AppContext.unknownIcon; 
	    case 1 : return rr.getContentType();
	    case 2 : return rr.getSubject();
	    default :  return "   ";
	    }
	}
	// Reached only for a mode outside the three constants.
	return "   ";
    }

    /**
     * No cell is editable in any mode.
     */
    public boolean isCellEditable(int row, int col) {
	return false;
    }

    public JScrollPane configureTable(JTable table) {
	// JTable.getColumn looks a column up by identifier, here the header from getColumnName. So the
	// table must already use this model, and each key must equal its header text exactly, or
	// getColumn throws IllegalArgumentException.
	if(mode == MODE_FULL) {
	    // Auto-resize is off so these preferred widths hold and the scroll pane scrolls sideways
	    // instead. The full-mode widths total 40+85+160+80+80+80+80+120 = 725 pixels.
	    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            table.setRowHeight(38);
            table.getColumn(" ").setPreferredWidth(40);
	    table.getColumn(Messages.messages.getString("CONTENTTYPE")).setPreferredWidth(85);
	    table.getColumn(Messages.messages.getString("ITEMNAME")).setPreferredWidth(160);
            table.getColumn(Messages.messages.getString("REFERENCE") + " 1").setPreferredWidth(80);
	    table.getColumn(Messages.messages.getString("REFERENCE") + " 2").setPreferredWidth(80);
            table.getColumn(Messages.messages.getString("REFERENCE") + " 3").setPreferredWidth(80);
	    table.getColumn(Messages.messages.getString("UTSK")).setPreferredWidth(80);
            table.getColumn(Messages.messages.getString("AUTHORNAME")).setPreferredWidth(120);
	} else if(mode == MODE_ITEM) {
	    // Item-mode widths total 43+105+220+225 = 593 pixels, the same as simple mode's
	    // 43+130+420.
	    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            table.setRowHeight(38);
            table.getColumn(" ").setPreferredWidth(43);
	    table.getColumn(Messages.messages.getString("CONTENTTYPE")).setPreferredWidth(105);
	    table.getColumn(Messages.messages.getString("ITEMNAME")).setPreferredWidth(220);
            table.getColumn(Messages.messages.getString("SUBJECT")).setPreferredWidth(225);	    
	} else if(mode == MODE_SIMPLE) {
	    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            table.setRowHeight(38);
            table.getColumn(" ").setPreferredWidth(43);
	    table.getColumn(Messages.messages.getString("CONTENTTYPE")).setPreferredWidth(130);
            table.getColumn(Messages.messages.getString("SUBJECT")).setPreferredWidth(420);	    
	}
	// The table goes into the viewport, so the scroll pane shows its header and scrolls it. The
	// caller adds the returned pane, not the table.
	JScrollPane scrollpane = new JScrollPane();
        scrollpane.setOpaque(true);
	scrollpane.getViewport().add(table);
	return scrollpane;
    }

}
