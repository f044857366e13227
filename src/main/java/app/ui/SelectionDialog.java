/*
 * Shows search results as a modal table of file name, path and title, with OK, cancel and next
 * buttons all wired to the caller's listener. The caller's listener tells the buttons apart by
 * their action commands. fillTable can be called again to replace the rows, and next is enabled
 * only when a full page of results came back. showDialog blocks until the dialog is hidden and
 * then lets the search go on.
 */
package app.ui;

import app.config3.AbstractRecord;

import store.AppContext;

import app.cynerex.TextTableModel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import app.support.Messages;

public class SelectionDialog extends JDialog
{
    boolean addNotified = false;
    JScrollPane scroll = new JScrollPane();
    JTable table = new JTable();
    TextTableModel model = new TextTableModel();
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();
    JButton nextButton = new JButton();
    JPanel buttonPanel = new JPanel();
    
    public SelectionDialog(JFrame frame, ActionListener listener, Vector results, String okString, String cancelString)
    {
        super                   (frame, true);
        // The frame shows a wait cursor while the dialog is built; the default cursor is restored
        // at the end of the constructor.
        frame.                  setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // With a null layout, the scroll pane and button panel rely on their explicit bounds.
        getContentPane().       setLayout(null);
        setSize                 (396,304);       
        setVisible              (false);
        scroll.                 setOpaque(true);
        scroll.                 setBounds(10, 36, 376, 192);
        table.                  setModel(model);
        scroll.                 getViewport().add(table);
        getContentPane().       add(scroll);
        okButton.               setText(Messages.messages.getString(okString));
        okButton.               setActionCommand("OKBUT");
        cancelButton.           setText(Messages.messages.getString(cancelString));
        cancelButton.           setActionCommand("CANBUT"); 
        nextButton.             setText(Messages.messages.getString("NEXT"));
        nextButton.             setActionCommand("NEXTBUT");


        buttonPanel.            setBounds(5, 252, 386, 30);
        getContentPane().       add(buttonPanel);
        buttonPanel.            setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.            add(okButton);
        buttonPanel.            add(Box.createHorizontalGlue());
        buttonPanel.            add(cancelButton);
        buttonPanel.            add(Box.createHorizontalGlue());
        buttonPanel.            add(nextButton);
        okButton.               addActionListener(listener);
        cancelButton.           addActionListener(listener);
        nextButton.             addActionListener(listener);
        // Rows are filled before the column names are set.
        fillTable(results);
        String columnNames = "";
        // The three header strings are joined with commas and split again by setColumnNames.
        columnNames = ((columnNames + Messages.messages.getString("NAME")) + ",") + Messages.messages.getString("IDPNL") + ",";
        columnNames += Messages.messages.getString("COMMENT");
        model.setColumnNames(columnNames,",");
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));    
    }
    
    public void fillTable(Vector results)
    {
        // translate search results to column values
        int recordsCount = results.size();
        // A result count that reaches the maximum page size enables next: with a maximum of 50, 50
        // results enable it and 49 disable it.
        if(recordsCount >= AppContext.pageSettings.getMaxResults())
        {
            nextButton.setEnabled(true); 
        }
        else
        {
            nextButton.setEnabled(false); 
        }
            
        int k = 0;
        // Old rows are cleared so that a refill replaces the previous page instead of adding to
        // it.
        if(model.getRowCount() > 0)
        {
            model.clearRows();
        }
        
        if(k < recordsCount)
        {
            AbstractRecord rec = (AbstractRecord)results.elementAt(k);
            // Padding and then cutting to 12 characters gives a fixed-width name: "report.txt"
            // becomes "report.txt  " and "annual_summary.doc" becomes "annual_summa".
            String extendedFileName = rec.getFileName() + "                       ";
            extendedFileName = extendedFileName.substring(0,12);
            String s = "";
            // A null title leaves three spaces in the third column.
            if(rec.getTitle() != null)
            {
                s = extendedFileName + "," + rec.getPath() + "," + rec.getTitle();
            }
            else
            {
                s = extendedFileName + "," + rec.getPath() + ",   ";
            }
            // The first row goes in through insertRow at index 0 with "," as separator, the rest
            // through addRow.
            model.insertRow(s,0,false,",");
        }
        for(int i = 1; i < recordsCount; i++)
        {
            AbstractRecord rec = (AbstractRecord)results.elementAt(i);
            String extendedFileName = rec.getFileName() + "                       ";
            extendedFileName = extendedFileName.substring(0,12);
            String s = "";
            if(rec.getTitle() != null)
            {
                s = extendedFileName + "," + rec.getPath() + "," + rec.getTitle();
            }
            else
            {
                s = extendedFileName + "," + rec.getPath() + ",   ";
            }
            model.addRow(s);
        }
        table.validate();
        scroll.repaint();        
    }
    
    /**
     * The size is read before super.addNotify because the insets are only known once the peer
     * exists. The flag makes the enlargement by the insets and the centering happen once.
     */
    public void addNotify()
    {
        Dimension d = getSize();
        super.addNotify();
        if(addNotified) return;
        addNotified = true;
        Insets insets = getInsets();
        this.setSize(insets.left + insets.right + d.width,insets.top + insets.bottom + d.height);
        AppContext.centerWindow(insets.left + insets.right + d.width,insets.top + insets.bottom + d.height,this);
    }    

    /**
     * Because the dialog is modal, setVisible(true) returns only after it is hidden, so proceed
     * runs after the user's choice.
     */
    public void showDialog()
    {
        super.setVisible(true);
        AppContext.search.proceed();
    }
}
