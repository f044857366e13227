/*
 * Presents a vector of ConnectionSettings as a read-only six-column table whose headers come from
 * message strings. It also listens to the table's selection to enable a delete button, with a
 * one-shot flag that lets a caller suppress the next selection. configureTable finds columns by
 * the same header strings, so the two lists must stay in step.
 */
package app.ui;

import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import app.support.Messages;

public class LicenseTableModel extends AbstractTableModel implements ListSelectionListener
{
    
    Vector rows = null;
    ListSelectionModel ts = null;
    JButton b1;
    /**
     * Set by suppressSelection and cleared by the next selection event.
     */
    boolean ignoreSelection;
    
    public void setRows(Vector rows)
    {
        this.rows = rows;
    }

    final String[] columnNames = {Messages.messages.getString("TRELEASE"), Messages.messages.getString("LICENSE"),
                                    Messages.messages.getString("TSNUMBER"),Messages.messages.getString("TLICUSED"),
                                    Messages.messages.getString("TFREE"), Messages.messages.getString("TTOTALUSER")};

    
    /**
     * Must be called before selection events arrive, since valueChanged uses both the button and
     * the selection model stored here. Only one row can be selected at a time.
     */
    public void bindSelection(ListSelectionModel selection, JButton buttonDelete)
    {
        b1 = buttonDelete;
        ts = selection;
        ts.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ts.addListSelectionListener(this);
    }
    
    public void suppressSelection()
    {
        ignoreSelection = true;
    }
    
    /**
     * While the flag is set, the selection is cleared and the button disabled. The disable comes
     * after clearSelection so it overrides the enable from any event that clearSelection fires.
     * Any other event enables the button.
     */
    public void valueChanged(ListSelectionEvent e)
    {
        if(ignoreSelection)
        {
            ignoreSelection = false;
            ts.clearSelection();
            b1.setEnabled(false);
            return;
        }
        b1.setEnabled(true);
    }    
   
   /**
    * The class is taken from the first row's value; a null there falls back to String.
    */
   public Class getColumnClass(int column)
   {   
       if(getValueAt(0, column) != null)
            return getValueAt(0, column).getClass();
       else
           return " ".getClass();    
   }
    
    public int getColumnCount()
    {
        return 6;
    }

    public String getColumnName(int col)
    {
        return columnNames[col];
    }

    public int getRowCount()
    {
        if (rows == null)
            return 0;
        return rows.size();
    }

    /**
     * Each row is a ConnectionSettings; columns 0 to 5 return its name, host, port, user, database
     * and schema, and any other column three spaces.
     */
    public Object getValueAt(int row, int col)
    {
        ConnectionSettings rs = (ConnectionSettings)rows.elementAt(row);
        switch(col)
        {
            case 0:                 // Release
                 return rs.name;
            case 1:                 // License
                 return rs.host;
            case 2:                 // License number
                 return rs.port;
            case 3:                 // Used
                 return rs.user;
            case 4:                 // free
                 return rs.database;
            case 5:                 // total
                 return rs.schema;
            default:
                 return "   ";
        }
    }

    public boolean isCellEditable(int row, int col)
    {
        return false;
    }
    
    /**
     * Columns are looked up by header text, so each key must match an entry of columnNames. The
     * last column takes up any extra width. The table is returned inside a new opaque scroll pane.
     */
    public JScrollPane configureTable(JTable table)
    {
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        table.getColumn(Messages.messages.getString("TRELEASE")).setPreferredWidth(40);
        table.getColumn(Messages.messages.getString("LICENSE")).setPreferredWidth(200);
        table.getColumn(Messages.messages.getString("TSNUMBER")).setPreferredWidth(160);
        table.getColumn(Messages.messages.getString("TLICUSED")).setPreferredWidth(70);
        table.getColumn(Messages.messages.getString("TFREE")).setPreferredWidth(70);
        table.getColumn(Messages.messages.getString("TTOTALUSER")).setPreferredWidth(70);
        JScrollPane resource = new JScrollPane();
        resource.setOpaque(true);
        resource.getViewport().add(table);
        return resource;
    }
}
