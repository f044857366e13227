package app.ui;

import app.db.BaseCursor;
import app.db.DaException;
import app.db.DbConnection;
import app.product.ProductFactory;
import app.support.Messages;
import app.support.ProductType;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

/**
 * The address book: the TPERSON rows (ProductFactory wrappers) in tabs by the first letter of the
 * name, the first tab holding every row. A selected row arms the add, move up and move down
 * buttons; edit adds an entry (or changes the mail address of the selected one) and remove closes
 * the window. In PICKER_MODE, add hands the selected person back through getSelection as a
 * TaskRecord: name = first name, description = name, result = mail address.
 */
public class MainTabPanel extends JDialog {

  /**
   * These modes are compared with ==, so mode must hold one of these two values.
   */
  public static int VIEW_MODE = 0;

  public static int PICKER_MODE = 1;

  /** Letters of each tab after the first one, which shows all rows. */
  static final String[] TAB_LETTERS = { "", "ABC", "DEF", "GHI", "JKL", "MNO", "PQR", "STU", "VWXYZ" };

  int mode;

  JFrame owner;

  /** The qualifier (schema prefix) of the TPERSON table; null takes the context's. */
  String addressBookPath;

  Vector rows = new Vector();

  int selectedIndex = 0;

  TaskRecord selection = null;

  boolean sized = false;

  JTabbedPane tabbedPane = new JTabbedPane();

  /**
   * There is one panel per entry of TAB_LETTERS, in the same order as the tabs.
   */
  JPanel[] tabPanels = new JPanel[TAB_LETTERS.length];

  RecordTableModel model = new RecordTableModel(RecordTableModel.MODE_CLIENT);

  JTable listTable = new JTable();

  JScrollPane listScroll;

  JPanel buttonPanel = new JPanel();

  JButton addButton = new JButton();

  JButton editButton = new JButton();

  JButton removeButton = new JButton();

  JButton moveUpButton = new JButton();

  JButton moveDownButton = new JButton();

  public MainTabPanel(JFrame owner, int mode, String addressBookPath) {
    // The dialog is modal: setVisible(true) blocks until the window is hidden, and the caller
    // reads getSelection after that.
    super(owner, true);
    this.mode = mode;
    this.owner = owner;
    this.addressBookPath = addressBookPath;
    setTitle(Messages.messages.getMessage("PHONEBOOK"));
    // With a null layout, every component is placed by setBounds within the 620 by 380 area.
    getContentPane().setLayout(null);
    setSize(620, 380);
    setVisible(false);

    model.setRows(new Vector());
    listTable.setModel(model);
    listScroll = model.configureColumns(listTable);
    model.bindSelection(listTable.getSelectionModel(), moveUpButton, moveDownButton, addButton);

    for (int i = 0; i < TAB_LETTERS.length; i++) {
      tabPanels[i] = new JPanel(new BorderLayout());
      String letters = TAB_LETTERS[i];
      // For example, "ABC" gives the title "A-C", "VWXYZ" gives "V-Z", and the all-rows tab shows
      // "*".
      String title = letters.length() == 0 ? "*"
          : letters.charAt(0) + "-" + letters.charAt(letters.length() - 1);
      tabbedPane.addTab(title, tabPanels[i]);
    }
    getContentPane().add(tabbedPane);
    tabbedPane.setBounds(0, 0, 620, 335);

    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
    getContentPane().add(buttonPanel);
    buttonPanel.setBounds(0, 345, 620, 30);
    addButton.setText(Messages.messages.getMessage("SELBUT"));
    moveUpButton.setText(Messages.messages.getMessage("PREVIOUS"));
    moveDownButton.setText(Messages.messages.getMessage("NEXT"));
    editButton.setText(Messages.messages.getMessage("PBEDIT"));
    removeButton.setText(Messages.messages.getMessage("CLOSEW"));
    JButton[] buttons = { addButton, moveUpButton, moveDownButton, editButton, removeButton };
    for (int i = 0; i < buttons.length; i++) {
      buttonPanel.add(Box.createHorizontalGlue());
      buttonPanel.add(buttons[i]);
    }
    buttonPanel.add(Box.createHorizontalGlue());
    // Only a picker hands a person back.
    addButton.setVisible(mode == PICKER_MODE);

    ToolbarActionListener toolbarListener = new ToolbarActionListener(this);
    for (int i = 0; i < buttons.length; i++) {
      buttons[i].addActionListener(toolbarListener);
    }

    readRows();
    showTab(0);
    // These are disabled after the first showTab because no row is selected yet.
    addButton.setEnabled(false);
    moveUpButton.setEnabled(false);
    moveDownButton.setEnabled(false);
    tabbedPane.addChangeListener(new ViewTabListener(this));
  }

  /** The person picked in PICKER_MODE, or null when the window was closed without one. */
  public TaskRecord getSelection() {
    return selection;
  }

  public void addNotify() {
    // The size is read before addNotify, since the insets are known only once the peer exists. The
    // window then grows by them so the content keeps 620 by 380.
    Dimension d = getSize();
    super.addNotify();
    // sized stops the window from growing again when it is shown a second time.
    if (sized)
      return;
    sized = true;
    Insets insets = getInsets();
    setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
    AppContext.centerWindow(insets.left + insets.right + d.width,
        insets.top + insets.bottom + d.height, this);
  }

  /** Reads every TPERSON row, sorted by name and first name. */
  void readRows() {
    rows = new Vector();
    ProductType type = AppContext.getConnection();
    DbSession session = AppContext.getSession();
    if (type == null || session == null)
      return;
    // the wrapper sets the schema prefix the cursor reads the table with
    ProductFactory.createProduct(type, session, addressBookPath);
    BaseCursor cursor = personCursor(type, session.getConnection());
    try {
      cursor.select("");
      rows = cursor.getRows();
    } catch (DaException e) {
      Messages.showMessage(null, true, "PRODUCT", "UPDATEBDDERROR",
          String.valueOf(new DatabaseException(e).getMessage()), "ERROR");
      return;
    }
    ProductFactory.collectProductNames(rows, type);
    // Keys are uppercased, so case is ignored. The tab sorts before letters, so "SMITH\tJOHN"
    // comes before "SMITHE\tANN".
    rows.sort((a, b) -> sortKey((ProductFactory) a).compareTo(sortKey((ProductFactory) b)));
  }

  /** The TPERSON cursor of the database type. */
  static BaseCursor personCursor(ProductType type, DbConnection con) {
    if (type.sameAs(ProductType.HSQL)) return new app.person6.PersonQuery(con);
    if (type.sameAs(ProductType.POSTGRESQL)) return new app.person4.PersonQuery(con);
    if (type.sameAs(ProductType.INSTANTDB)) return new app.person3.PersonCursor(con);
    if (type.sameAs(ProductType.MYSQL)) return new td.PersonCursor(con);
    if (type.sameAs(ProductType.SQL_SERVER)) return new app.person2.PersonCursor(con);
    if (type.sameAs(ProductType.ORACLE)) return new app.person5.PersonQuery(con);
    return new app.person.PersonRowSet(con);
  }

  static String sortKey(ProductFactory p) {
    return (trim(p.getName()) + "\t" + trim(p.getFirstname())).toUpperCase();
  }

  static String trim(String s) {
    return s == null ? "" : s.trim();
  }

  /** Shows in tab index the rows whose name starts with one of its letters. */
  void showTab(int index) {
    Vector shown = new Vector();
    String letters = TAB_LETTERS[index];
    for (int i = 0; i < rows.size(); i++) {
      String name = trim(((ProductFactory) rows.elementAt(i)).getName()).toUpperCase();
      // An empty name, or one starting with a character outside the tab letters, appears only in
      // the first tab.
      if (letters.length() == 0 || (name.length() > 0 && letters.indexOf(name.charAt(0)) >= 0))
        shown.addElement(rows.elementAt(i));
    }
    model.setRows(shown);
    model.fireTableDataChanged();
    // A component has one parent, so adding the shared scroll pane here removes it from the
    // previously shown tab.
    tabPanels[index].add(listScroll, BorderLayout.CENTER);
    tabPanels[index].revalidate();
  }

  /** The row selected in the list, or null. */
  ProductFactory selectedPerson() {
    int row = listTable.getSelectedRow();
    if (row < 0 || row >= model.getRowCount())
      return null;
    // The table row matches the model index because no row sorter is set on listTable.
    return (ProductFactory) model.rows.elementAt(row);
  }

  void onAdd(ActionEvent event) {
    ProductFactory p = selectedPerson();
    if (p == null)
      return;
    TaskRecord record = new TaskRecord();
    record.setName(trim(p.getFirstname()));
    record.setDescription(trim(p.getName()));
    record.setResult(trim(p.getEmail()));
    // The selection is set before hiding, so the caller sees it once setVisible returns.
    selection = record;
    setVisible(false);
  }

  /**
   * With a row selected, changes its mail address (UPDATE); otherwise adds an entry (INSERT):
   * names and company from the user entry dialog, then its mail address.
   */
  void onEdit(ActionEvent event) {
    if (AppContext.getConnection() == null)
      return;
    ProductFactory selected = selectedPerson();
    ProductFactory p = ProductFactory.createProduct(AppContext.getConnection(), AppContext.getSession(),
        addressBookPath);
    try {
      if (selected != null) {
        p.setName(selected.getName());
        p.setFirstname(selected.getFirstname());
        // The selected row's name and first name are set before next(). The mail address read
        // after it becomes the default in the input box.
        p.next();
        String email = askEmail(trim(p.getEmail()));
        if (email == null)
          return;
        p.setEmail(email);
        p.last();
      } else {
        UserEntryDialog entry = new UserEntryDialog(owner, true);
        entry.setVisible(true);
        // A cancelled entry dialog adds nothing and does not prompt for an address.
        if (entry.cancelled)
          return;
        String email = askEmail("");
        if (email == null)
          return;
        p.setName(entry.lastName);
        p.setFirstname(entry.firstName);
        p.setCompany(entry.company);
        p.setEmail(email);
        p.first();
      }
    } catch (DatabaseException e) {
      Messages.showMessage(null, true, "PRODUCT", "UPDATEBDDERROR", String.valueOf(e.getMessage()), "ERROR");
      return;
    }
    // The rows are read again after the change, then tab selectedIndex is redrawn.
    readRows();
    showTab(selectedIndex);
  }

  /** The mail address typed, trimmed; null on cancel. */
  String askEmail(String current) {
    Object answer = JOptionPane.showInputDialog(this, Messages.messages.getMessage("EMAIL"),
        Messages.messages.getMessage("PHONEBOOK"), JOptionPane.QUESTION_MESSAGE, null, null, current);
    // Cancel gives null, while an empty answer gives "" and is stored.
    return answer == null ? null : answer.toString().trim();
  }

  void onRemove(ActionEvent event) {
    // Closing clears any earlier pick, so getSelection returns null.
    selection = null;
    setVisible(false);
  }

  void onMoveUp(ActionEvent event) {
    int row = listTable.getSelectedRow();
    // With no selection (-1), or on the first row, nothing moves.
    if (row > 0)
      listTable.setRowSelectionInterval(row - 1, row - 1);
  }

  void onMoveDown(ActionEvent event) {
    int row = listTable.getSelectedRow();
    // With no selection, row + 1 is 0, so the first row gets selected when the list is not empty.
    if (row + 1 < model.getRowCount())
      listTable.setRowSelectionInterval(row + 1, row + 1);
  }
}
