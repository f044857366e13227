/*
 * Builds a modal dialog for editing a task held by a TaskController: its name, start and end
 * dates, a three-state status, description and result texts, and a table of assigned persons with
 * detail, add and remove buttons. The constructor fills each row from the controller's fields and
 * adds each row's preferred size into dialogWidth and dialogHeight. It then centers the window and
 * leaves it hidden for the caller to show. actionPerformed handles the person buttons and OK: OK
 * stores the dates in public fields and forwards the event to the controller, while Cancel goes
 * straight to the controller. itemStateChanged keeps status in step with the combo.
 */
package app.ui;

import store.AppContext;

import app.data2.DataSource;
import app.data2.DataSourceFactory;
import app.data3.Database;
import app.product.ProductFactory;
import app.support.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Date;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

public class TaskEditDialog extends JDialog implements ActionListener, ItemListener {
    /**
     * The add button has this dialog registered twice as a listener, so each click delivers two
     * "addper" events; the flag lets the first one open the picker and makes the second reset it
     * and return.
     */
    boolean addingPerson = false;
    public JTextField nameField = new JTextField(35);
    private TaskController controller;
    private JLabel nameLabel = new JLabel(Messages.messages.getMessage("TKNAME"));
    private JPanel namePanel = new JPanel();
    private JLabel descriptionLabel = new JLabel(Messages.messages.getMessage("DESCRIPTION"));
    public JTextArea descriptionArea = new JTextArea(3,75);
    private JScrollPane descriptionScroll = new JScrollPane(descriptionArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    private JPanel descriptionPanel = new JPanel();
    private JLabel resultLabel = new JLabel(Messages.messages.getMessage("RESULT"));
    public JTextArea resultArea = new JTextArea(3,75);
    private JScrollPane resultScroll = new JScrollPane(resultArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    private JPanel resultPanel = new JPanel();
    private JTable personTable;
    private JPanel personsPanel = new JPanel();
    private JScrollPane personsScroll;
    private JButton okButton = new JButton(Messages.messages.getMessage("OK"));
    private JButton cancelButton = new JButton(Messages.messages.getMessage("CANCEL"));
    private JButton addPersonButton = new JButton(Messages.messages.getMessage("ADDPERS"));
    private JButton removePersonButton = new JButton(Messages.messages.getMessage("REMOPER"));
    private JButton detailButton = new JButton(Messages.messages.getMessage("DDETAIL"));

    private JPanel buttonPanel = new JPanel();
    private JPanel personButtonPanel = new JPanel();

    private ActionHost startDateField = new ActionHost();
    private ActionHost endDateField = new ActionHost();

    private JLabel startDateLabel = new JLabel(Messages.messages.getMessage("SDATE"));
    private JLabel endDateLabel = new JLabel(Messages.messages.getMessage("EDATE"));
    private JLabel statusLabel = new JLabel(Messages.messages.getMessage("STATUS"));
    private JComboBox statusCombo = new JComboBox();
    private JPanel datePanel = new JPanel();

    ListSelectionModel rowSM;

    public Date startDate = null;
    public Date endDate = null;

    /**
     * The constructor overwrites this default with the combo's index, 0 to 2.
     */
    public byte status = 50;

    /**
     * The width starts at 500 and only grows to the widest measured row; a floor of 540 is applied
     * before centering.
     */
    int dialogWidth = 500;
    int dialogHeight = 20;
    Dimension preferredSize;
    TaskController taskModel;

    public TaskEditDialog(JFrame parent, String title,TaskController taskModel) {

        super(parent, true);
        super.setTitle(title);
        this.taskModel = taskModel;
        // The parent shows a wait cursor while the dialog is built and is reset at the end of the
        // constructor.
        parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        this.controller = taskModel;

        JPanel contentPane = (JPanel)getContentPane();
        setBackground(Color.lightGray);

        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
        contentPane.setBorder(new EmptyBorder(15, 5, 5, 5));

        namePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        namePanel.add(nameLabel);
        nameLabel.setFont(AppContext.labelFont);
        namePanel.add(Box.createHorizontalStrut(10));
        // Every field starts from the matching field of taskModel.
        nameField.setText(taskModel.name);
        namePanel.add(nameField);
        contentPane.add(namePanel);

        preferredSize = namePanel.getPreferredSize();
        dialogHeight += preferredSize.height + 6;

        if( dialogWidth < preferredSize.width ) dialogWidth = preferredSize.width;

        datePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        datePanel.setBorder(new EmptyBorder(3, 0, 3, 0));
        datePanel.add(startDateLabel);
        startDateLabel.setFont(AppContext.labelFont);
        datePanel.add(Box.createHorizontalStrut(5));
        datePanel.add(startDateField);
        startDateField.setDate(taskModel.startDate);
        datePanel.add(Box.createHorizontalStrut(10));
        datePanel.add(endDateLabel);
        endDateLabel.setFont(AppContext.labelFont);
        endDateField.setDate(taskModel.endDate);
        datePanel.add(Box.createHorizontalStrut(5));
        datePanel.add(endDateField);
        datePanel.add(Box.createHorizontalStrut(10));
        statusCombo.addItem(Messages.messages.getMessage("DONE"));
        statusCombo.addItem(Messages.messages.getMessage("TODO"));
        statusCombo.addItem(Messages.messages.getMessage("IPG"));
        // The listener is attached before setSelectedIndex, and status is also read back after it,
        // since selecting the already selected first item fires no itemStateChanged. The index must
        // be 0 to 2, matching the three items added above, or setSelectedIndex throws.
        statusCombo.addItemListener(this);
        statusCombo.setSelectedIndex(taskModel.status);
        status = (byte)statusCombo.getSelectedIndex();
        datePanel.add(statusLabel);
        statusLabel.setFont(AppContext.labelFont);
        datePanel.add(Box.createHorizontalStrut(5));
        datePanel.add(statusCombo);
        contentPane.add(datePanel);

        preferredSize = datePanel.getPreferredSize();
        dialogHeight += preferredSize.height + 6;

        if( dialogWidth < preferredSize.width ) dialogWidth = preferredSize.width;
    
         // descriptionArea row:
        JPanel descriptionRow = new JPanel();
        descriptionRow.setLayout(new FlowLayout(FlowLayout.LEFT));
        descriptionRow.setBorder(new EmptyBorder(3, 0, 3, 0));
        descriptionRow.add(descriptionLabel);
        descriptionLabel.setFont(AppContext.labelFont);
        descriptionArea.setText(taskModel.description);
        descriptionPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
        descriptionPanel.setLayout(new BorderLayout());
        descriptionPanel.add("Center", descriptionScroll);
        descriptionRow.add(descriptionPanel);
        contentPane.add(descriptionRow);

        // The description and result rows add height but are not compared for width, so they never
        // widen dialogWidth.
        preferredSize = descriptionRow.getPreferredSize();
        dialogHeight += preferredSize.height + 6;
        
        // resultArea row:
        JPanel resultRow = new JPanel();
        resultRow.setLayout(new FlowLayout(FlowLayout.LEFT));
        resultRow.setBorder(new EmptyBorder(3, 0, 3, 0));
        resultRow.add(resultLabel);
        resultLabel.setFont(AppContext.labelFont);
        resultArea.setText(taskModel.result);
        resultPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
        resultPanel.setLayout(new BorderLayout());
        resultPanel.add("Center", resultScroll);
        resultRow.add(resultPanel);
        contentPane.add(resultRow);

        preferredSize = resultRow.getPreferredSize();
        dialogHeight += preferredSize.height + 6;
        contentPane.add(Box.createVerticalStrut(5));

        // Persons list:
        personsPanel.setLayout(new BoxLayout(personsPanel,BoxLayout.Y_AXIS));
        personsPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));

        RecordTableModel model = new RecordTableModel(RecordTableModel.MODE_ATTRIBUTE);
        personTable = new JTable(model);
        personsScroll = model.configureColumns(personTable);
        
        rowSM = personTable.getSelectionModel();
        // The detail and remove buttons are passed to the model together with the table's
        // selection model.
        model.bindSelection(rowSM, detailButton, removePersonButton, null);
        Dimension dimension = new Dimension(0,0);
        // The persons viewport is 110 pixels high and as wide as the name and date rows measured
        // so far.
        dimension.height = 110;
        dimension.width = dialogWidth;
        personsScroll.setPreferredSize(dimension);
    
        JLabel personsLabel = new JLabel(Messages.messages.getMessage("PERSONS"));
        personsLabel.setHorizontalAlignment(SwingConstants.CENTER);
        personsLabel.setFont(AppContext.labelFont);
        personButtonPanel.setLayout(new BoxLayout(personButtonPanel,BoxLayout.X_AXIS));
        personButtonPanel.setBorder(new EmptyBorder(3, 0, 3, 0));
        personButtonPanel.add(Box.createHorizontalGlue());
        personButtonPanel.add(detailButton);
        detailButton.setActionCommand("dirbut");
        detailButton.addActionListener(this);
        personButtonPanel.add(Box.createHorizontalGlue());
        personButtonPanel.add(addPersonButton);
        addPersonButton.setActionCommand("addper");
        addPersonButton.addActionListener(this);
        personButtonPanel.add(Box.createHorizontalGlue());
        personButtonPanel.add(removePersonButton);
        removePersonButton.setActionCommand("remoper");
        removePersonButton.addActionListener(this);
        personButtonPanel.add(Box.createHorizontalGlue());

        // Detail and remove start disabled; the handlers disable them again after acting, because
        // they also clear the selection.
        detailButton.setEnabled(false);
        removePersonButton.setEnabled(false);

        personsPanel.add(personsLabel);
        personsPanel.add(personsScroll);
        personsPanel.add(personButtonPanel);
        contentPane.add(personsPanel);
        preferredSize = personsPanel.getPreferredSize();
        // This row gets 20 pixels of extra height rather than the 6 used for the other rows.
        dialogHeight += preferredSize.height + 20;
        if( dialogWidth < preferredSize.width ) dialogWidth = preferredSize.width;

        buttonPanel.setLayout(new BoxLayout(buttonPanel,BoxLayout.X_AXIS));
        buttonPanel.setBorder(new EmptyBorder(3, 0, 3, 0));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(okButton);
        okButton.setActionCommand("oktaskdis");
        okButton.addActionListener(this);
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(cancelButton);
        cancelButton.setActionCommand("canceltaskdis");
        // Cancel is handled by the controller directly, without the date check that OK goes
        // through.
        cancelButton.addActionListener(taskModel);
        buttonPanel.add(Box.createHorizontalGlue());
        contentPane.add(buttonPanel);

        preferredSize = buttonPanel.getPreferredSize();
        dialogHeight += preferredSize.height + 6;

        if( dialogWidth < preferredSize.width ) dialogWidth = preferredSize.width;

        startDateField.setEnabled(true);
        endDateField.setEnabled(true);
        // A second registration of the same listener: each add click now reaches actionPerformed
        // twice, and addingPerson absorbs the repeat.
        addPersonButton.addActionListener(this);

        if( dialogWidth < 540 ) dialogWidth = 540;

        // 50 pixels of horizontal slack are added before centering.
        AppContext.centerWindow(dialogWidth + 50, dialogHeight, this);
        setVisible(false);
        // The person rows are loaded after sizing, so their number does not change the computed
        // dialog size.
        model.setRows(controller.persons);
        personTable.revalidate();

        parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

     }

     public void actionPerformed(ActionEvent e)     {

        // show blocks until the modal picker closes. If the user did not cancel, a DataSource is
        // built from the app connection, session and schema prefix. Its usercod is the selected
        // host and its table name the selected schema, both upper-cased, and the cursor name and
        // depcod are a single space. controller.addPerson then receives it, and the table is
        // revalidated so the new row appears.
        if (e.getActionCommand().equals("addper")) {
            if( addingPerson ) {
                addingPerson = false;
                return;
            }
            PersonPickerDialog personPickerDialog = new PersonPickerDialog(AppContext.mainFrame, true, "ADDPERS");
            personPickerDialog.show();

            addingPerson = true;

            if( !personPickerDialog.cancelled ) {
                Database database = personPickerDialog.getSelection();
                DataSource ds = DataSourceFactory.create(AppContext.getConnection(), AppContext.getSession(), AppContext.instance.getSchemaPrefix());
                ds.setUsercod(database.getHost().toUpperCase());
                ds.setTableName(database.getSchema().toUpperCase());
                ds.setCursorName(" ");
                ds.setDepcod(" ");
                controller.addPerson(ds);
            }

            personPickerDialog.dispose();
            personTable.revalidate();
            personsScroll.repaint();
            return;
        }

        if (e.getActionCommand().equals("remoper")) {
              // getMinSelectionIndex is -1 when nothing is selected, so nothing happens; with
              // several rows selected only the first is removed. Afterwards the selection is
              // cleared and the buttons disabled, since the old index no longer points at the same
              // row.
              int i = rowSM.getMinSelectionIndex();
              if(i == -1) return;
              controller.removePerson(i);
              personTable.revalidate();
              rowSM.clearSelection();
              detailButton.setEnabled(false);
              removePersonButton.setEnabled(false);
        }

        if (e.getActionCommand().equals("dirbut")) {
              // Opens a product-mode ErrorDialog for the first selected person, copying its
              // usercod into firstname and its table name into name, both upper-cased.
              int i = rowSM.getMinSelectionIndex();
              if(i == -1) return;
              ProductFactory productFields = ProductFactory.createProduct(AppContext.getConnection(), AppContext.getSession(), AppContext.instance.getSchemaPrefix());
              DataSource ds = controller.getPerson(i);

              productFields.setFirstname(ds.getUsercod().toUpperCase());
              productFields.setName(ds.getTableName().toUpperCase());

              ErrorDialog errorDialog = new ErrorDialog(AppContext.mainFrame, ErrorDialog.MODE_PRODUCT, productFields);
              errorDialog.setVisible(true);
              rowSM.clearSelection();
              detailButton.setEnabled(false);
              removePersonButton.setEnabled(false);
        }

        // Both dates are required. If either is null, a message is shown and the dialog stays
        // open; otherwise the event goes to taskModel. startDate and endDate are stored before the
        // check, so they hold the values read even when the check fails.
        if (e.getActionCommand().equals("oktaskdis")) {

            this.startDate = startDateField.getDate();
            this.endDate =  endDateField.getDate();

            if( (this.startDate == null) || (this.endDate == null) ) {
                Messages.showMessage(null, true, "PRODUCT", "MISFIELD", "DATE", "ERROR");
                return;
            }

            taskModel.actionPerformed(e);
        }
    }

    /**
     * Only SELECTED events update status; the DESELECTED event for the previous item is ignored.
     */
    public void itemStateChanged(ItemEvent e) {

        if (e.getStateChange() == ItemEvent.SELECTED) {
            status = (byte)statusCombo.getSelectedIndex();
       }
    }
}
