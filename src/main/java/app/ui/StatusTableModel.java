/*
 * Presents a vector of RecordSource rows as a five-column table: a 1-based row number, the name,
 * formatted start and end dates, and a status. The status cell is the only editable one and is
 * edited through statusCombo; the combo's selected index is stored back on the row as a string.
 * Any selection change enables both bound buttons.
 */
package app.ui;

import java.text.DateFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import app.support.Messages;

import dataset.RecordSource;

public class StatusTableModel extends AbstractTableModel implements ListSelectionListener
{
    JButton firstButton; 
    JButton secondButton; 
    Vector rows = null;
    final String[] columnNames = {Messages.messages.getString("NB"), Messages.messages.getString("TKNAME"), Messages.messages.getString("SDATE"),
                                    Messages.messages.getString("EDATE"), Messages.messages.getString("STATUS")}; 
    /**
     * setValueAt reads this combo's selected index instead of its value argument, so the combo
     * must be the status column's editor.
     */
    JComboBox statusCombo = new JComboBox();
    ListSelectionModel selectionModel = null;
    /**
     * Indexed by TaskController.statusIndex, so the order must match the combo items added in the
     * constructor.
     */
    final String[] statusNames = {Messages.messages.getString("DONE"), Messages.messages.getString("TODO"), Messages.messages.getString("IPG")};
    public StatusTableModel()
    {
        statusCombo.addItem(Messages.messages.getString("DONE"));
        statusCombo.addItem(Messages.messages.getString("TODO"));
        statusCombo.addItem(Messages.messages.getString("IPG"));
    }
    
    public void setRows(Vector rows)
    {
        this.rows = rows;
    }

    /**
     * Must be called before selection events arrive, since valueChanged uses both buttons.
     */
    public void bindSelection(ListSelectionModel selection, JButton firstButton, JButton secondButton)
    {
        selectionModel = selection;
        selectionModel.addListSelectionListener(this);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }
    
    /**
     * Every selection change, including a cleared selection, enables both buttons; nothing here
     * disables them.
     */
    public void valueChanged(ListSelectionEvent e)
    {
        firstButton.setEnabled(true);
        secondButton.setEnabled(true);
    }    
    
    public int getRowCount()
    {
        if (rows == null) return 0;
        return rows.size();
    }

    public int getColumnCount()
    {
        return 5;
    }

    public Object getValueAt(int row, int column)
   {
       RecordSource rs = (RecordSource)rows.elementAt(row);
       switch(column)
       {
           case 0:
                return new Integer(row+1);
           case 1:
                return rs.getName();
           case 2:
                // Dates use the default locale's date format.
                return DateFormat.getDateInstance().format(rs.getStartDate());
           case 3:
                return DateFormat.getDateInstance().format(rs.getEndDate());
           case 4:
                // The status comes from the row's first name through TaskController.statusIndex
                // and is shown by index into statusNames.
                int statusIndex = TaskController.statusIndex(rs.getFirstName());
                return statusNames[statusIndex];
           default:
                return "   ";
       }
   }

    public String getColumnName(int c)
    {
        return columnNames[c];
    }
   
   /**
    * The class is taken from the first row's value for the column.
    */
   public Class getColumnClass(int column)
   {   
       return getValueAt(0, column).getClass();
   }
   
    public boolean isCellEditable(int row, int col)
    {
       if (col == 4)
           return true;       
       return false;
    }

    /**
     * The combo's index is stored as text: choosing the third item stores "2". Calls for other
     * columns change nothing.
     */
    public void setValueAt(Object value, int row, int col)
    {
        if(col == 4)
            ((RecordSource)rows.elementAt(row)).setQueryString1(String.valueOf(statusCombo.getSelectedIndex()));
    }    
}
