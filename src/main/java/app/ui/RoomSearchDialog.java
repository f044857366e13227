package app.ui;

import store.AppContext;
import store.RoomServices;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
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
import javax.swing.ListSelectionModel;

import app.support.Messages;

/**
 * Modal dialog that moves rooms between an available list and a selected list; it edits the
 * caller's vectors in place.
 */
public class RoomSearchDialog
    extends JDialog {
    
    boolean laidOut = false;
    
    JScrollPane availableScroll;
    JTable availableTable = new JTable();
    
    JScrollPane selectedScroll;
    JTable selectedTable = new JTable();
    
    JButton addButton = new JButton();
    JButton removeButton = new JButton();
    JButton closeButton = new JButton();
    JButton nextButton = new JButton();
    
    JLabel availableLabel = new JLabel();
    JLabel searchLabel = new JLabel();
    
    TableDataModel availableModel = new TableDataModel(TableDataModel.COLUMNS);
    ListSelectionModel availableSelection;
    TableDataModel selectedModel = new TableDataModel(TableDataModel.COLUMNS);
    ListSelectionModel selectedSelection;
    
    Vector availableRooms;
    Vector selectedRooms;
    /* panel layout */
    JPanel buttonPanel = new JPanel();

    /** Constructor for the dialog.
    	@param rooms the available rooms, in which all
    items are in the list, and the already selected ones must be removed.
    @param selectedRooms the rooms that are already selected in the context.
    */
    public RoomSearchDialog(JFrame owner,
        Vector rooms,
        Vector selectedRooms) {
	super(owner,true);
	availableRooms = rooms;
	this.selectedRooms = selectedRooms;
	/* remove already selected ones from the list of available rooms */
	removeRooms (availableRooms, selectedRooms);
	getContentPane().setLayout(null);
	// Client-area size; addNotify grows it by the window insets once the peer exists.
	setSize(500, 300);
	setVisible(false);
	setTitle(Messages.messages.getString("SEARCHROOMTITLE"));
	/* the components of the dialog */
	availableTable.setModel(availableModel);
	availableScroll = availableModel.wrapInScroll(availableTable);
	availableSelection = availableTable.getSelectionModel();

	/** Initialize available rooms */
	getContentPane().add(availableScroll);
	getContentPane().add(availableScroll);
	availableScroll.setBounds(12, 48, 168, 240);
	availableScroll.getViewport().add(availableTable);
	availableTable.setBounds(0,0,165, 
	 	    							237);
	// The add button follows the available table's selection and the remove button follows the
	// selected table's.
	availableModel.bindSelection (availableSelection, addButton, 
										removeButton, null);
	/* set the model and the selection model */
	availableModel.setRows (availableRooms, null, null);
	/** Initialize selected rooms */
	selectedTable.setModel(selectedModel);
	selectedScroll = selectedModel.wrapInScroll(selectedTable);
	selectedSelection = selectedTable.getSelectionModel();
	getContentPane().add(selectedScroll);
	selectedScroll.setBounds(324, 48, 168, 240);
	selectedScroll.getViewport().add(selectedTable);
	selectedTable.setBounds(0,0,165, 237);
	selectedModel.bindSelection (selectedSelection, removeButton, addButton, 
					null);												
	/* set the selection data model */									
	selectedModel.setRows (selectedRooms, null, null);
	/* texts of the button panel */
	addButton.setText(Messages.messages.getString("ADDROOM"));
	removeButton.setText(Messages.messages.getString("REMROOM"));
	closeButton.setText(Messages.messages.getString("CLOSEW"));
	nextButton.setText(Messages.messages.getString("NEXT"));
	/* layouting of the panel */
	buttonPanel.setBounds(192, 96, 120, 144);
	getContentPane().add(buttonPanel);
	buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
	buttonPanel.add(addButton);
	buttonPanel.add(Box.createVerticalGlue());
	buttonPanel.add(removeButton);
	buttonPanel.add(Box.createVerticalGlue());
	buttonPanel.add(nextButton);
	buttonPanel.add(Box.createVerticalGlue());
	buttonPanel.add(closeButton);
	/* the labels */
	availableLabel.setText(Messages.messages.getString("ROOMAV"));
	availableLabel.setFont (AppContext.headerFont);
	getContentPane().add(availableLabel);
	availableLabel.setBounds(12, 12, 168, 28);
	searchLabel.setText(Messages.messages.getString("SEARCHROOMS"));
	searchLabel.setFont (AppContext.headerFont);
	getContentPane().add(searchLabel);
	searchLabel.setBounds(324, 12, 168, 24);
	ActionRouter buttonHandler = new ActionRouter (this);
	addButton.addActionListener(buttonHandler);
	removeButton.addActionListener(buttonHandler);
	closeButton.addActionListener(buttonHandler);
	nextButton.addActionListener(buttonHandler);
	
	addWindowListener (new WindowCloseHandler(this));
	/* at the beginning, the add and remove buttons are disabled */
	removeButton.setEnabled(false);
	addButton.setEnabled(false);
	/* the next button is enabled when the number of available rooms
	reaches the room limit */
	if ((rooms.size() >= RoomServices.roomLimit.maxRooms())) {
	    nextButton.setEnabled (true);
    	} else {
	    nextButton.setEnabled (false);
	}
    }

    /** Shows or hides the dialog box. */
    public void setVisible(boolean b) {
        super.setVisible(b);
    }
    
    /**
     * Adds the insets only on the first call, because addNotify can run again when the peer is
     * recreated.
     */
    public void addNotify() {
	    Dimension size;
	    Insets insets;
	    
    	// The size is read before the peer exists, so the insets are not yet part of it.
    	size = getSize();
	    super.addNotify();
	 
    	if (laidOut)
    	    return;
	    laidOut = true;
	 
    	insets = getInsets();
	    setSize(insets.left + insets.right + size.width,
	    	    insets.top + insets.bottom + size.height);
	 
    	AppContext.centerWindow (insets.left + insets.right + size.width, 
	    		   insets.top + insets.bottom + size.height, 
	    		    this);
	}
    
    /** Removes the elements of a vector from another vector.
    	@param rooms the destination vector.
    	@param source the source vector with elements to remove from the first one.
    */
    void removeRooms (Vector rooms, Vector source) {
    	// Each element is removed only once: removeElement drops the first equal element and does
    	// nothing when none matches.
    	int size = source.size();
    	for (int i = 0; i < size; i++) {
    	    Object key = source.elementAt(i);
    	    rooms.removeElement(key);
    	}
    }
    
    
    /** Adds selected room to the selected rooms vector and cleans the layout.
     Clears the selection in both tables and updates them 
     @param e event triggering the action.
    */
    void addSelectedRoom (ActionEvent e) {
    	// Only the first selected row moves, even if several rows are selected.
    	int idx = availableSelection.getMinSelectionIndex();
	    if (idx >= 0) {
    	    selectedRooms.addElement (availableRooms.elementAt(idx));
	    	availableRooms.removeElementAt(idx);
	    	availableModel.setRows(availableRooms, null, null);
	    	selectedModel.setRows(selectedRooms, null, null);
	    }
	    availableSelection.clearSelection();
	    selectedSelection.clearSelection();
	    selectedTable.revalidate();
	    availableTable.revalidate();
	    availableScroll.repaint();
	    selectedScroll.repaint();
	    removeButton.setEnabled(false);
	    addButton.setEnabled(false);
    }
    
    /** Removes selected room from the selected rooms vector and cleans the layout.
    clears the selection in both tables and updates them.
    	@param e event triggering the action.
    */
    void removeSelectedRoom (ActionEvent e) {
	    int idx = selectedSelection.getMinSelectionIndex();
	    if (idx >= 0) {
	    	availableRooms.addElement (selectedRooms.elementAt (idx));
	    	selectedRooms.removeElementAt (idx);
	    	availableModel.setRows(availableRooms, null, null);
	    	selectedModel.setRows(selectedRooms, null, null);
   	    }
	    availableSelection.clearSelection();
	    selectedSelection.clearSelection();
	    selectedTable.revalidate();
	    availableTable.revalidate();
	    availableScroll.repaint();
	    selectedScroll.repaint();
	    removeButton.setEnabled(false);
    	addButton.setEnabled(false);
    }

    /** Searches for a new pack of rooms in the available rooms list.
    	@param e event triggering the action.
    */
    void nextStep (ActionEvent e) {
    	// A result of -1 means no new set was found, and the table contents then stay as they are.
    	int rooms = RoomServices.roomManager.findRoom (availableRooms);
    	/* enable the next button when the result reaches the room limit */
    	if (rooms >= RoomServices.roomLimit.maxRooms()) {
    	    nextButton.setEnabled (true);
    	} else {
	    nextButton.setEnabled (false);
    	}
    	if (rooms != -1) { /* new set of rooms */
	    availableModel.setRows(availableRooms, null, null);
	    availableSelection.clearSelection();
    	    selectedSelection.clearSelection();
	    selectedTable.revalidate();
	    availableTable.revalidate();
	    availableScroll.repaint();
	    selectedScroll.repaint();
	    removeButton.setEnabled(false);
    	    addButton.setEnabled(false);
	}
    }
    
    /** Hides the dialog upon confirmation. Checks that at least one room is selected.
    	@param e event triggering the action.
    */
    void confirm (ActionEvent e) {
	// The dialog cannot be closed while the selected list is empty.
	if (selectedRooms.size() == 0) {
	    Messages.showMessage(null, true, "PRODUCT",
		"SELONEROOM", " ", "ERROR");
            return;
	 }
	 super.setVisible(false);
    }
}
