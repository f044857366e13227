/*
 * Builds a modal dialog that lists administrators as "region city" rows in a one-table layout with
 * a single OK button, which an OkButtonListener uses to dispose the dialog. The constructor lays
 * out every component and fills the table model from the given records. addNotify enlarges the
 * window once by its frame insets and centers it. setVisible(true) moves the dialog to (50,50)
 * before showing it.
 */
package app.ui;

import app.model.AbstractPersRecord;

import app.cynerex.TextTableModel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import app.support.Messages;
import store.AppContext;

public class AdminListDialog extends JDialog
{
    JPanel mainPanel = new JPanel();
    JPanel titlePanel = new JPanel();
    JLabel userLabel = new JLabel();
    JPanel askPanel = new JPanel();
    JLabel askLabel = new JLabel();
    JPanel tablePanel = new JPanel();
    JScrollPane tableScroll = new JScrollPane();
    JTable table = new JTable();
    TextTableModel model = new TextTableModel();
    JPanel buttonPanel = new JPanel();
    JButton okButton = new JButton();
    boolean addNotified = false;
    
    public AdminListDialog      (JFrame frame, Vector admins)
    {
        super                   (frame, true);
        super.setTitle          (Messages.messages.getString("PRODUCT"));
        // With a null layout the content pane places nothing itself, so mainPanel needs the
        // explicit bounds set below.
        getContentPane().       setLayout(null);
        this.setSize            (425,290);
        this.setVisible         (false);
        mainPanel.              setAlignmentX(0.498765f);
        mainPanel.              setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        getContentPane().       add(mainPanel);
        mainPanel.setBounds     (0, 0, 420, 280);
        titlePanel.             setAlignmentY(0.466667f);
        titlePanel.             setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
        mainPanel.              add(Box.createVerticalStrut(15));
        mainPanel.              add(titlePanel);
        userLabel.              setText(Messages.messages.getString("ERUSER"));
        userLabel.              setFont(AppContext.labelFont);
        titlePanel.             add(userLabel);
        askPanel.               setAlignmentY(0.466667f);
        askPanel.               setLayout(new BoxLayout(askPanel, BoxLayout.X_AXIS));
        mainPanel.              add(askPanel);
        askLabel.               setText(Messages.messages.getString("ASKADM"));
        mainPanel.              add(Box.createVerticalStrut(10));
        askPanel.               add(askLabel);
        tableScroll.            setOpaque(true);
        table.                  setModel(model);
        tableScroll.            getViewport().add(table);
        tablePanel.             add(tableScroll);
        Dimension tableSD = new Dimension(400,150);
        tableScroll.            setPreferredSize(tableSD);
        mainPanel.              add(Box.createVerticalStrut(15));
        mainPanel.              add(tablePanel);
        buttonPanel.            setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        okButton.               setText("OK");
        okButton.               setActionCommand("OK");
        buttonPanel.            add(okButton);
        mainPanel.              add(Box.createVerticalStrut(5));
        mainPanel.              add(buttonPanel);
        
        
        // translate administrator list to column values
        int adminsCount = admins.size();
        // The first record goes in through insertRow at index 0 with "," as separator and the rest
        // are appended with addRow; an empty vector adds no rows. Each value trims both parts, so
        // a region "  West " and a city "Town  " give "West Town".
        int k = 0;
        if(k < adminsCount)
        {
            AbstractPersRecord adminRecord = (AbstractPersRecord)admins.elementAt(k);
            String rowValue = adminRecord.getRegion().trim() + " " + adminRecord.getCity().trim();
            model.insertRow(rowValue,0,false,",");
        }
        for(int i = 1; i < adminsCount; i++)
        {
            AbstractPersRecord adminRecord = (AbstractPersRecord)admins.elementAt(i);
            String rowValue = adminRecord.getRegion().trim() + " " + adminRecord.getCity().trim();
            model.addRow(rowValue);
        }        
        // Column names are set after the rows, taken from the LISTADM message split at commas.
        model.setColumnNames(Messages.messages.getString("LISTADM"), ",");

        // The listener is built for this dialog, so only this okButton's event disposes it.
        OkButtonListener okListener = new OkButtonListener(this);
        okButton.               addActionListener(okListener);
    }
    
    public void setVisible(boolean b)
    {
        
        // Showing the dialog through this method always sets its location to (50,50) first; hiding
        // it leaves the location alone.
        if(b == true)
        {
            this.setLocation(50,50); 
        }
        super.setVisible(b);
    }
    
    public void addNotify()
    {
        // The size is read before super.addNotify, because the insets are only known once the
        // native peer exists. The flag makes the enlargement happen only once, so re-adding the
        // peer does not grow the window again. Example: 425x290 with insets left 4, right 4, top
        // 30, bottom 4 becomes 433x324.
        Dimension d = getSize();
        super.addNotify();
        if(addNotified) return;
        addNotified = true;
        Insets insets = getInsets();
        this.setSize(insets.left + insets.right + d.width,insets.top + insets.bottom + d.height);
        AppContext.centerWindow(insets.left + insets.right + d.width,insets.top + insets.bottom + d.height,this);
    }
}
