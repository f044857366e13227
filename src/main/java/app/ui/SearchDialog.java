/*
 * Builds a modal, four-page wizard dialog that collects search criteria, turns them into an SQL
 * WHERE clause and hands it to the application's search. The constructor lays out every page with
 * absolute pixel bounds, seeds the defaults and attaches one shared handler to the seven list
 * buttons. When finishing, readCriteria copies the controls into the FieldSpec criteria and the
 * period, state, save and room fields. buildWhere then joins one term per criterion with AND
 * through buildClause and sqlValue. readCriteria must run first, because it syncs the criteria and
 * ensures a room or room list exists for the room term. A saved query is split into 255-character
 * parts before the search starts.
 */
package app.ui;

import app.dao.TableAdapter;
import app.format.DateSupport;
import app.support.Messages;
import app.support.UserConfig;
import app.swing.border.ConfigurableCompoundBorder;
import app.swing.border.ConfigurableLineBorder;
import app.swing.border.ConfigurableSoftBevelBorder;
import app.swing.border.EmptyTitledBorder;
import app.ui3.ComponentHost;
import entity.AbstractElement;
import store.AppContext;
import store.DatabaseException;

import java.awt.Button;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

// A dialog with a wizard that lists search criteria and composes them into a SQL "WHERE" clause
public class SearchDialog extends JDialog {
  /**
   * Makes the inset enlargement in addNotify happen once only; without it every later addNotify
   * would add the insets to the size again.
   */
  boolean posted = false;

  /**
   * Holds the four pages added by the constructor; setCurrentPage(0) there decides which page
   * shows first.
   */
  ComponentHost wizard = new ComponentHost();

  JPanel searchPage = new JPanel();

  // Item Name Panel
  JPanel itemNamePanel = new JPanel();
  JLabel itemNameLabel = new JLabel();
  JTextField itemNameField = new JTextField();
  JButton itemNameButton = new JButton();

  // Content Type Panel
  JPanel contentTypePanel = new JPanel();
  JLabel contentTypeLabel = new JLabel();
  JTextField contentTypeField = new JTextField();
  JButton contentTypeButton = new JButton();

  // Reference Panels
  JPanel reference1Panel = new JPanel();
  JLabel reference1Label = new JLabel();
  JTextField reference1Field = new JTextField();
  JButton reference1Button = new JButton();

  JPanel reference2Panel = new JPanel();
  JLabel reference2Label = new JLabel();
  JTextField reference2Field = new JTextField();
  JButton reference2Button = new JButton();

  JPanel reference3Panel = new JPanel();
  JLabel reference3Label = new JLabel();
  JTextField reference3Field = new JTextField();
  JButton reference3Button = new JButton();

  JLabel explanationLabel1 = new JLabel();
  JLabel explanationLabel2 = new JLabel();

  // Author Page
  JPanel authorPage = new JPanel();

  // Item Type Panel
  JPanel typePanel = new JPanel();
  JRadioButton filingCabinetRadio = new JRadioButton();
  JRadioButton binderStackRadio = new JRadioButton();
  JRadioButton binderRadio = new JRadioButton();
  JRadioButton documentRadio = new JRadioButton();
  JRadioButton allTypesRadio = new JRadioButton();

  // Author Name Panel
  JPanel authorNamePanel = new JPanel();
  JLabel firstNameLabel = new JLabel();
  JTextField firstNameField = new JTextField();
  JLabel lastNameLabel = new JLabel();
  JTextField lastNameField = new JTextField();

  JButton authorListButton = new JButton();

  // Room Panel
  JPanel roomPanel = new JPanel();
  JLabel roomNameLabel = new JLabel();
  JLabel roomNameValue = new JLabel();
  JButton roomListButton = new JButton();

  JLabel roomExplanationLabel1 = new JLabel();
  JLabel roomExplanationLabel2 = new JLabel();

  // Date Page
  JPanel datePage = new JPanel();

  // Date Panel
  JPanel datePanel = new JPanel();
  JCheckBox periodCheckBox = new JCheckBox();
  JCheckBox stateCheckBox = new JCheckBox();

  // Save Panel
  JPanel savePanel = new JPanel();
  JCheckBox saveQueryCheckBox = new JCheckBox();
  JTextField saveQueryField = new JTextField();

  JLabel saveExplanationLabel1 = new JLabel();
  JLabel saveExplanationLabel2 = new JLabel();

  // SQL Page
  JPanel sqlPage = new JPanel();
  JLabel sqlLabel = new JLabel();
  UserConfig sqlArea = new UserConfig();

  /**
   * panelBorder and borderStyle become the outside and inside of searchBorder, and that single
   * compound border instance is set on all five criterion panels, so changing it restyles all of
   * them; panelBorder alone also frames savePanel.
   */
  ConfigurableLineBorder panelBorder = new ConfigurableLineBorder();
  ConfigurableSoftBevelBorder borderStyle = new ConfigurableSoftBevelBorder();
  ConfigurableCompoundBorder searchBorder = new ConfigurableCompoundBorder();

  EmptyTitledBorder filingBorder = new EmptyTitledBorder();
  EmptyTitledBorder authorBorder = new EmptyTitledBorder();
  EmptyTitledBorder roomBorder = new EmptyTitledBorder();

  JPanel itemNameButtonBox = new JPanel();
  JPanel contentTypeButtonBox = new JPanel();
  JPanel reference1ButtonBox = new JPanel();
  JPanel reference2ButtonBox = new JPanel();
  JPanel reference3ButtonBox = new JPanel();
  JPanel authorButtonBox = new JPanel();
  JPanel roomButtonBox = new JPanel();

  /**
   * Seeded in the constructor with periodStart, one year back; readCriteria reads its date back
   * and treats null as a missing field.
   */
  private ActionHost datePicker = new ActionHost();

  /**
   * Keeps the five type radios mutually exclusive, so buildWhere assigns at most one ITEMTYPE
   * term.
   */
  ButtonGroup typeGroup = new ButtonGroup();

  WizardListener wizardListener;

  boolean busy = false;

  // Search criteria
  FieldSpec itemNameCriterion = new FieldSpec(Messages.messages.getString("ITEMNAME"), null, 0);
  /**
   * Like itemNameCriterion, each criterion is read only through its type and choices; for the list
   * type (3), buildClause reads choices[0] to choices[5], so choices must hold at least six
   * entries.
   */
  FieldSpec contentTypeCriterion = new FieldSpec(Messages.messages.getString("CONTENTTYPE"), null, 0);
  FieldSpec reference1Criterion = new FieldSpec(Messages.messages.getString("REFERENCE") + " 1", null,
      0);
  FieldSpec reference2Criterion = new FieldSpec(Messages.messages.getString("REFERENCE") + " 2", null,
      0);
  FieldSpec reference3Criterion = new FieldSpec(Messages.messages.getString("REFERENCE") + " 3", null,
      0);
  FieldSpec authorCriterion = new FieldSpec(Messages.messages.getString("AUTHORNAME"), null, 0);
  String firstNameUpper; // Upper-cased first name, set when the author criterion is an exact value

  FileItem selectedRoom; // If set, only this room is searched, otherwise the rooms in 'rooms'
  Vector roomNames = new Vector();
  /**
   * buildWhere casts each element to TableAdapter and uses its getNote() as a room number, so only
   * TableAdapter objects may be stored here.
   */
  Vector rooms = new Vector(); // Database rooms searched when no single room is selected

  /**
   * The constructor ticks the period box from this default, and readCriteria overwrites it from
   * the box.
   */
  boolean usePeriod = true;
  /**
   * Set to the same moment one year before the dialog was built and kept as a java.sql.Date;
   * buildWhere formats it into the CREATIONDATE term.
   */
  java.sql.Date periodStart;
  /**
   * Defaults to unticked; readCriteria copies the state box into it, and when true buildWhere adds
   * the ITEMSTATE term.
   */
  boolean useState = false;

  /**
   * With these initial values the constructor's save branch is not taken, so the save box starts
   * clear and the name field empty.
   */
  boolean saveQuery = false;
  String saveQueryName = "";

  String pendingText = "";

  /**
   * Passing true to the JDialog constructor makes the dialog modal, so setVisible(true) blocks its
   * caller until finish or the wizard hides it.
   */
  public SearchDialog(JFrame frame) {
    super(frame, true);
    // The wait cursor covers the whole build and is set back to the default once the wizard
    // buttons are labelled.
    frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    // With a null layout every child is placed only by its setBounds call, so resizing one control
    // means editing its coordinates and often those of its neighbours.
    getContentPane().setLayout(null);
    // This is the client size wanted; addNotify later grows it by the window insets.
    setSize(509, 307);
    setVisible(false);
    setTitle(Messages.messages.getString("SEARCHTITLE"));
    getContentPane().add(wizard);
    wizard.setBounds(0, 0, 504, 300);
    searchPage.setLayout(null);
    wizard.add(searchPage);
    // All four pages share the same 504 by 262 area inside the 300-pixel-high wizard, one stacked
    // over the other.
    searchPage.setBounds(0, 0, 504, 262);
    // Pages start hidden so that only the page chosen by setCurrentPage is shown.
    searchPage.setVisible(false);
    searchBorder.setOutsideBorder(panelBorder);
    searchBorder.setInsideBorder(borderStyle);
    filingBorder.setTitle(Messages.messages.getString("ITEMTYPE"));
    authorBorder.setTitle(Messages.messages.getString("AUTHOR"));
    roomBorder.setTitle(Messages.messages.getString("SEARCHROOM"));
    borderStyle.setBevelType(BevelBorder.LOWERED);
    itemNamePanel.setBorder(searchBorder);
    itemNamePanel.setLayout(null);
    searchPage.add(itemNamePanel);
    itemNamePanel.setBounds(12, 4, 480, 36);
    itemNameLabel.setText(Messages.messages.getString("ITEMNAME"));
    itemNameLabel.setFont(AppContext.labelFont);
    itemNamePanel.add(itemNameLabel);
    itemNameLabel.setBounds(12, 5, 100, 24);
    itemNamePanel.add(itemNameField);
    itemNameField.setBounds(120, 5, 252, 24);
    itemNameButton.setText(Messages.messages.getString("LISTBUT"));
    // Glue on both sides of the button centres it inside its 88-pixel box; the same pattern
    // repeats for every list button.
    itemNameButtonBox.setLayout(new BoxLayout(itemNameButtonBox, BoxLayout.X_AXIS));
    itemNameButtonBox.setBounds(380, 4, 88, 28);
    itemNamePanel.add(itemNameButtonBox);
    itemNameButtonBox.add(Box.createHorizontalGlue());
    itemNameButtonBox.add(itemNameButton);
    itemNameButtonBox.add(Box.createHorizontalGlue());
    contentTypePanel.setBorder(searchBorder);
    contentTypePanel.setLayout(null);
    searchPage.add(contentTypePanel);
    contentTypePanel.setBounds(12, 44, 480, 36);
    contentTypeLabel.setText(Messages.messages.getString("CONTENTTYPE"));
    contentTypeLabel.setFont(AppContext.labelFont);
    contentTypePanel.add(contentTypeLabel);
    contentTypeLabel.setBounds(12, 5, 100, 24);
    contentTypePanel.add(contentTypeField);
    contentTypeField.setBounds(120, 5, 252, 24);
    contentTypeButton.setText(Messages.messages.getString("LISTBUT"));
    contentTypeButtonBox.setLayout(new BoxLayout(contentTypeButtonBox, BoxLayout.X_AXIS));
    contentTypeButtonBox.setBounds(380, 4, 88, 28);
    contentTypePanel.add(contentTypeButtonBox);
    contentTypeButtonBox.add(Box.createHorizontalGlue());
    contentTypeButtonBox.add(contentTypeButton);
    contentTypeButtonBox.add(Box.createHorizontalGlue());
    reference1Panel.setBorder(searchBorder);
    reference1Panel.setLayout(null);
    searchPage.add(reference1Panel);
    reference1Panel.setBounds(12, 84, 480, 36);
    // The label text matches the name given to reference1Criterion, and the same holds for
    // references 2 and 3.
    reference1Label.setText(Messages.messages.getString("REFERENCE") + " 1");
    reference1Panel.add(reference1Label);
    reference1Label.setFont(AppContext.labelFont);
    reference1Label.setBounds(12, 5, 100, 24);
    reference1Panel.add(reference1Field);
    reference1Field.setBounds(120, 5, 252, 24);
    reference1Button.setText(Messages.messages.getString("LISTBUT"));
    reference1ButtonBox.setLayout(new BoxLayout(reference1ButtonBox, BoxLayout.X_AXIS));
    reference1ButtonBox.setBounds(380, 4, 88, 28);
    reference1Panel.add(reference1ButtonBox);
    reference1ButtonBox.add(Box.createHorizontalGlue());
    reference1ButtonBox.add(reference1Button);
    reference1ButtonBox.add(Box.createHorizontalGlue());
    reference2Panel.setBorder(searchBorder);
    reference2Panel.setLayout(null);
    searchPage.add(reference2Panel);
    reference2Panel.setBounds(12, 124, 480, 36);
    reference2Label.setText(Messages.messages.getString("REFERENCE") + " 2");
    reference2Panel.add(reference2Label);
    reference2Label.setBounds(12, 5, 100, 24);
    reference2Panel.add(reference2Field);
    reference2Label.setFont(AppContext.labelFont);
    reference2Field.setBounds(120, 5, 252, 24);
    reference2Button.setText(Messages.messages.getString("LISTBUT"));
    reference2ButtonBox.setLayout(new BoxLayout(reference2ButtonBox, BoxLayout.X_AXIS));
    reference2ButtonBox.setBounds(380, 4, 88, 28);
    reference2Panel.add(reference2ButtonBox);
    reference2ButtonBox.add(Box.createHorizontalGlue());
    reference2ButtonBox.add(reference2Button);
    reference2ButtonBox.add(Box.createHorizontalGlue());
    reference3Panel.setBorder(searchBorder);
    reference3Panel.setLayout(null);
    searchPage.add(reference3Panel);
    reference3Panel.setBounds(12, 164, 480, 36);
    reference3Label.setText(Messages.messages.getString("REFERENCE") + " 3");
    reference3Panel.add(reference3Label);
    reference3Label.setBounds(12, 5, 100, 24);
    reference3Label.setFont(AppContext.labelFont);
    reference3Panel.add(reference3Field);
    reference3Field.setBounds(120, 5, 252, 24);
    reference3Button.setText(Messages.messages.getString("LISTBUT"));
    reference3ButtonBox.setLayout(new BoxLayout(reference3ButtonBox, BoxLayout.X_AXIS));
    reference3ButtonBox.setBounds(380, 4, 88, 28);
    reference3Panel.add(reference3ButtonBox);
    reference3ButtonBox.add(Box.createHorizontalGlue());
    reference3ButtonBox.add(reference3Button);
    reference3ButtonBox.add(Box.createHorizontalGlue());
    explanationLabel1.setText(Messages.messages.getString("SEARCHEXPL1"));
    searchPage.add(explanationLabel1);
    explanationLabel1.setBounds(12, 204, 480, 24);
    explanationLabel1.setFont(AppContext.noteFont);
    explanationLabel2.setText(Messages.messages.getString("SEARCHEXPL2"));
    explanationLabel2.setFont(AppContext.noteFont);
    searchPage.add(explanationLabel2);
    explanationLabel2.setBounds(12, 228, 480, 24);

    authorPage.setLayout(null);
    wizard.add(authorPage);
    authorPage.setBounds(0, 0, 504, 262);
    authorPage.setVisible(false);
    typePanel.setBorder(filingBorder);
    typePanel.setLayout(null);
    authorPage.add(typePanel);
    typePanel.setBounds(12, 8, 492, 52);
    filingCabinetRadio.setText(Messages.messages.getString("FILINGCAB1"));
    filingCabinetRadio.setFont(AppContext.labelFont);
    typePanel.add(filingCabinetRadio);
    filingCabinetRadio.setBounds(12, 16, 84, 24);
    binderStackRadio.setText(Messages.messages.getString("BINDERSTACK1"));
    binderStackRadio.setFont(AppContext.labelFont);
    typePanel.add(binderStackRadio);
    binderStackRadio.setBounds(106, 16, 90, 24);
    binderRadio.setText(Messages.messages.getString("BINDER1"));
    binderRadio.setFont(AppContext.labelFont);
    typePanel.add(binderRadio);
    binderRadio.setBounds(200, 16, 84, 24);
    documentRadio.setText(Messages.messages.getString("DOCUMENT1"));
    documentRadio.setFont(AppContext.labelFont);
    typePanel.add(documentRadio);
    documentRadio.setBounds(294, 16, 84, 24);
    allTypesRadio.setText(Messages.messages.getString("ALLTYPE"));
    allTypesRadio.setFont(AppContext.labelFont);
    typePanel.add(allTypesRadio);
    allTypesRadio.setBounds(387, 16, 90, 24);

    typeGroup.add(documentRadio);
    typeGroup.add(binderRadio);
    typeGroup.add(binderStackRadio);
    typeGroup.add(filingCabinetRadio);
    typeGroup.add(allTypesRadio);
    // With "all types" selected, buildWhere finds none of the other four radios selected and adds
    // no ITEMTYPE term.
    allTypesRadio.setSelected(true);

    authorNamePanel.setBorder(authorBorder);
    authorNamePanel.setLayout(null);
    authorPage.add(authorNamePanel);
    authorNamePanel.setBounds(12, 60, 492, 96);
    firstNameLabel.setText(Messages.messages.getString("FNAME"));
    firstNameLabel.setFont(AppContext.labelFont);
    authorNamePanel.add(firstNameLabel);
    firstNameLabel.setBounds(24, 24, 92, 24);
    authorNamePanel.add(firstNameField);
    firstNameField.setBounds(135, 24, 237, 24);
    lastNameLabel.setText(Messages.messages.getString("LNAME"));
    lastNameLabel.setFont(AppContext.labelFont);
    authorNamePanel.add(lastNameLabel);
    lastNameLabel.setBounds(24, 60, 92, 24);
    authorNamePanel.add(lastNameField);
    lastNameField.setBounds(135, 60, 237, 24);
    authorListButton.setText(Messages.messages.getString("LISTBUT"));
    authorButtonBox.setLayout(new BoxLayout(authorButtonBox, BoxLayout.X_AXIS));
    authorButtonBox.setBounds(384, 30, 100, 32);
    authorNamePanel.add(authorButtonBox);
    authorButtonBox.add(Box.createHorizontalGlue());
    authorButtonBox.add(authorListButton);
    authorButtonBox.add(Box.createHorizontalGlue());

    roomPanel.setBorder(roomBorder);
    roomPanel.setLayout(null);
    authorPage.add(roomPanel);
    roomPanel.setBounds(12, 156, 492, 48);
    roomNameLabel.setText(Messages.messages.getString("ROOMNAME"));
    roomNameLabel.setFont(AppContext.labelFont);
    roomPanel.add(roomNameLabel);
    roomNameLabel.setBounds(12, 24, 96, 12);
    roomPanel.add(roomNameValue);
    roomNameValue.setBounds(135, 24, 237, 12);
    // The default room is the root item of the first cabinet in the database. Its name is shown
    // until the room list button is used.
    // With no cabinet open there is no default room: the rooms are chosen from the list.
    if (AppContext.database.cabinets.size() > 0) {
    // Elements of cabinets are cast to Cabinet; the root item stored here is what buildWhere later
    // matches by its getKey() in the ROOMNUMBER term.
    selectedRoom = ((Cabinet) AppContext.database.cabinets.elementAt(0)).rootItem;
    roomNameValue.setText(selectedRoom.getName());
    }
    roomListButton.setText(Messages.messages.getString("LISTBUT"));
    roomButtonBox.setLayout(new BoxLayout(roomButtonBox, BoxLayout.X_AXIS));
    roomButtonBox.setBounds(384, 10, 100, 32);
    roomPanel.add(roomButtonBox);
    roomButtonBox.add(Box.createHorizontalGlue());
    roomButtonBox.add(roomListButton);
    roomButtonBox.add(Box.createHorizontalGlue());
    roomExplanationLabel1.setText(Messages.messages.getString("SEARCHEXPL1"));
    roomExplanationLabel1.setFont(AppContext.noteFont);
    authorPage.add(roomExplanationLabel1);
    roomExplanationLabel1.setBounds(12, 204, 480, 24);
    roomExplanationLabel2.setText(Messages.messages.getString("SEARCHEXPL2"));
    roomExplanationLabel2.setFont(AppContext.noteFont);
    authorPage.add(roomExplanationLabel2);
    roomExplanationLabel2.setBounds(12, 228, 480, 24);

    datePage.setLayout(null);
    wizard.add(datePage);
    datePage.setBounds(0, 0, 504, 262);
    datePage.setVisible(false);
    datePage.add(datePanel);
    datePanel.setBounds(36, 20, 468, 60);
    datePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    periodCheckBox.setText(Messages.messages.getString("SEARCHPERIOD"));
    periodCheckBox.setFont(AppContext.labelFont);
    datePanel.add(periodCheckBox);
    datePanel.add(datePicker);
    // GregorianCalendar.add moves back one calendar year and clamps the day when needed, so a
    // February 29 start becomes February 28.
    java.util.Calendar c = new GregorianCalendar();
    c.add(Calendar.YEAR, -1); // One year ago
    periodStart = new java.sql.Date(c.getTime().getTime());
    datePicker.setDate(periodStart);
    // Mirrors usePeriod's default into the check box so the box and the field agree before
    // readCriteria runs.
    if (usePeriod == true)
      periodCheckBox.setSelected(true);
    else
      periodCheckBox.setSelected(false);
    stateCheckBox.setText(Messages.messages.getString("SEARCHSTATE"));
    stateCheckBox.setFont(AppContext.labelFont);
    datePage.add(stateCheckBox);
    // Only ticks the box; with useState starting false it stays clear.
    if (useState == true)
      stateCheckBox.setSelected(true);
    stateCheckBox.setBounds(36, 84, 384, 36);
    savePanel.setBorder(panelBorder);
    savePanel.setLayout(null);
    datePage.add(savePanel);
    savePanel.setBounds(24, 132, 470, 96);
    saveQueryCheckBox.setText(Messages.messages.getString("SAVEQUERY"));
    saveQueryCheckBox.setFont(AppContext.labelFont);
    savePanel.add(saveQueryCheckBox);
    saveQueryCheckBox.setBounds(4, 2, 220, 36);
    if (saveQuery == true) {
      saveQueryCheckBox.setSelected(true);
      saveQueryField.setText(saveQueryName);
    }
    savePanel.add(saveQueryField);
    saveQueryField.setBounds(226, 8, 240, 20);
    saveExplanationLabel1.setText(Messages.messages.getString("SEARCHEXPL3"));
    savePanel.add(saveExplanationLabel1);
    saveExplanationLabel1.setBounds(12, 42, 410, 24);
    saveExplanationLabel2.setText(Messages.messages.getString("SEARCHEXPL4"));
    savePanel.add(saveExplanationLabel2);
    saveExplanationLabel2.setBounds(12, 70, 480, 24);

    sqlPage.setLayout(null);
    wizard.add(sqlPage);
    sqlPage.setBounds(0, 0, 504, 262);
    sqlLabel.setText(Messages.messages.getString("SQLQUERY"));
    sqlLabel.setFont(AppContext.labelFont);
    sqlPage.add(sqlLabel);
    sqlLabel.setBounds(12, 12, 392, 24);
    sqlPage.add(sqlArea);
    sqlArea.setBounds(12, 36, 480, 216);

    // Page 0, the name and reference page, is shown first.
    wizard.setCurrentPage(0);

    wizardListener = new WizardListener(this, wizard);
    wizard.setWizardListener(wizardListener);

    // The wizard buttons are AWT Buttons, hence setLabel rather than setText.
    wizard.getCancelButton().setLabel(Messages.messages.getString("CANCEL"));
    Button finishButton = wizard.getFinishButton();
    finishButton.setLabel(Messages.messages.getString("FINISH"));
    // Finish is enabled from the first page, so the user can finish without visiting the others;
    // readCriteria still reads every page's controls, which all exist from construction.
    finishButton.setEnabled(true);
    wizard.getHelpButton().setLabel(Messages.messages.getString("HELP"));
    wizard.getNextButton().setLabel(Messages.messages.getString("NEXT"));
    wizard.getPreviousButton().setLabel(Messages.messages.getString("PREVIOUS"));
    wizard.setButtonsVisible(true);
    frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

    // One handler instance receives the events of all seven list buttons, and the dialog is passed
    // to it.
    ButtonHandler buttonListener = new ButtonHandler(this);
    itemNameButton.addActionListener(buttonListener);
    contentTypeButton.addActionListener(buttonListener);
    reference1Button.addActionListener(buttonListener);
    reference2Button.addActionListener(buttonListener);
    reference3Button.addActionListener(buttonListener);
    authorListButton.addActionListener(buttonListener);
    roomListButton.addActionListener(buttonListener);
  }

  /**
   * Only delegates to JDialog; because the dialog is modal, a call with true returns once the
   * dialog is hidden again.
   */
  public void setVisible(boolean b) {
    super.setVisible(b);
  }

  /**
   * The size is read before super.addNotify because only after the native peer exists do getInsets
   * return real values. Example: 509 by 307 with insets 4 left, 4 right, 30 top and 4 bottom gives
   * 517 by 341, and the window is then centred with those same figures.
   */
  public void addNotify() {
    Dimension size = getSize();
    super.addNotify();
    if (posted)
      return;
    posted = true;
    Insets insets = getInsets();
    setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    AppContext.centerWindow(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height, this);
  }

  // Sync an empty or exact-value criterion with the text of its field:
  // text in the field makes an empty criterion exact, an emptied field clears an exact one.
  // Criteria of other types are left as they are.
  void updateCriterion(FieldSpec c, JTextField f) {
    // A type 0 criterion that gets text becomes type 4 and then also passes through the next block
    // in the same call, which stores the same text again. Example: empty criterion, field "AB"
    // gives type 4 with "AB"; type 4 with an emptied field gives type 0 with choices[0] null.
    // Types 1, 2 and 3 are not touched, so the placeholder text that pickCriterionValues writes
    // for them is never read as a value.
    if (c.type == 0) {
      String contents = f.getText();
      if (contents != null && contents.length() > 0) {
        c.type = 4;
        c.choices[0] = contents;
      }
    }
    // Only an emptied field clears an exact value. A field that still has text sets the value to
    // the text it shows.
    if (c.type == 4) {
      String contents = f.getText();
      if (contents == null || contents.length() == 0) {
        c.type = 0;
        c.choices[0] = null;
      } else
        c.choices[0] = contents;
    }
  }

  /**
   * The result always begins with "WHERE " and always ends with a room term, so it is never a bare
   * "WHERE". Terms are added in a fixed order (name, content type, references, author, type,
   * state, period, room), and firstTerm decides whether " AND " goes in front. Example: exact item
   * name A'B, all types, state and period unticked, selected room key K gives "WHERE (ITEMNAME =
   * 'A''B') AND ( ROOMNUMBER = 'K' )".
   */
  String buildWhere() {
    String s = "WHERE ";
    boolean firstTerm = true;

    String clauseTerm;

    // Item name condition
    clauseTerm = buildClause("ITEMNAME", itemNameCriterion);
    if (clauseTerm != null && clauseTerm.length() != 0) {
      s = s + clauseTerm;
      firstTerm = false;
    }

    // Content type condition
    clauseTerm = buildClause("CONTENTTYPE", contentTypeCriterion);
    if (clauseTerm != null && clauseTerm.length() != 0) {
      if (!firstTerm)
        s = s + " AND " + clauseTerm;
      else
        s = s + clauseTerm;
      firstTerm = false;
    }

    // Reference terms conditions
    clauseTerm = buildClause("REFERENCE1", reference1Criterion);
    if (clauseTerm != null && clauseTerm.length() != 0) {
      if (!firstTerm)
        s = s + " AND " + clauseTerm;
      else
        s = s + clauseTerm;
      firstTerm = false;
    }

    clauseTerm = buildClause("REFERENCE2", reference2Criterion);
    if (clauseTerm != null && clauseTerm.length() != 0) {
      if (!firstTerm)
        s = s + " AND " + clauseTerm;
      else
        s = s + clauseTerm;
      firstTerm = false;
    }

    clauseTerm = buildClause("REFERENCE3", reference3Criterion);
    if (clauseTerm != null && clauseTerm.length() != 0) {
      if (!firstTerm)
        s = s + " AND " + clauseTerm;
      else
        s = s + clauseTerm;
      firstTerm = false;
    }

    // Author names condition
    // An exact author criterion is built from the last and first name fields
    if (authorCriterion.type == 4) {
      clauseTerm = null;
      String lntext; // Get contents of first and last name fields
      String ftext;
      lntext = lastNameField.getText();
      ftext = firstNameField.getText();
      if (lntext != null && lntext.length() != 0) {
        clauseTerm = "( AUTHORNAME = '" + sqlValue(lntext.toUpperCase()) + "'";
        if (ftext != null && ftext.length() != 0)
          clauseTerm = clauseTerm + " AND AUTHORFIRSTNAME = '" + sqlValue(ftext.toUpperCase()) + "')";
        else
          clauseTerm = clauseTerm + ")";
      }
    } else
      clauseTerm = buildClause("AUTHORNAME", authorCriterion);
    if (clauseTerm != null && clauseTerm.length() != 0) {
      if (!firstTerm)
        s = s + " AND " + clauseTerm;
      else
        s = s + clauseTerm;
      firstTerm = false;
    }

    // Item type condition
    // We pick up condition for the selected button...
    clauseTerm = null;
    // The checks are independent ifs, and the button group allows one selection at most, so no
    // more than one of them assigns; the document choice matches a list of five type letters, the
    // others one letter each.
    if (documentRadio.isSelected() == true)
      clauseTerm = "( ITEMTYPE IN ('f','c','d','b','a') )";
    if (binderRadio.isSelected() == true)
      clauseTerm = "( ITEMTYPE = 'o')";
    if (binderStackRadio.isSelected() == true)
      clauseTerm = "( ITEMTYPE = 'p')";
    if (filingCabinetRadio.isSelected() == true)
      clauseTerm = "( ITEMTYPE = 'q')";

    if (clauseTerm != null && clauseTerm.length() != 0) {
      if (!firstTerm)
        s = s + " AND " + clauseTerm;
      else
        s = s + clauseTerm;
      firstTerm = false;
    }

    // Item state condition
    // We pick up items with state different from "0" if useState is set
    if (useState) {
      // Items whose ITEMSTATE is '0' are excluded when the state box was ticked.
      clauseTerm = "( ITEMSTATE   != '0' )";
      if (!firstTerm)
        s = s + " AND " + clauseTerm;
      else
        s = s + clauseTerm;
      firstTerm = false;
    }

    // CreationDate period selection clause
    // If "usePeriod" is set: Pick up items more recent than set period start date.
    if (usePeriod == true) {
      // The formatted date is inserted without quotes, so DateSupport._sqlFormat itself must
      // produce a literal the database accepts; the comparison is strictly later than periodStart.
      clauseTerm = "( CREATIONDATE >  " + DateSupport._sqlFormat.format(periodStart) + " )";
      if (!firstTerm)
        s = s + " AND " + clauseTerm;
      else
        s = s + clauseTerm;
      firstTerm = false;
    }

    // Rooms column clause
    if (selectedRoom != null) // If a single room is selected, pick it, otherwise use all rooms in 'rooms'
      clauseTerm = "( ROOMNUMBER = '" + selectedRoom.getKey() + "' )";
    else {
      // Build IN list
      int cardinal = rooms.size();
      TableAdapter room;
      room = (TableAdapter) rooms.elementAt(0);
      clauseTerm = "( ROOMNUMBER IN ('" + room.getNote();
      for (int i = 1; i < cardinal; i++) {
        room = (TableAdapter) rooms.elementAt(i);
        clauseTerm = clauseTerm + "','" + room.getNote();
      }
      clauseTerm = clauseTerm + "') )";
    }

    // The room term is added unconditionally, so every search is limited by room.
    if (!firstTerm)
      s = s + " AND " + clauseTerm;
    else
      s = s + clauseTerm;

    return s;
  }

  // Grab the values set in dialog to the internal variables
  // Returns FALSE if a required field is missing.
  boolean readCriteria() {
    // The search covers the room selected or the rooms chosen: one of them is needed.
    if (selectedRoom == null && rooms.size() == 0) {
      Messages.showMessage(null, true, "PRODUCT", "MISFIELD", Messages.messages.getString("ROOMNAME"), "ERROR");
      return false;
    }
    // Get search criteria
    updateCriterion(itemNameCriterion, itemNameField);
    updateCriterion(contentTypeCriterion, contentTypeField);
    updateCriterion(reference1Criterion, reference1Field);
    updateCriterion(reference2Criterion, reference2Field);
    updateCriterion(reference3Criterion, reference3Field);

    // The author criterion is synced from the last name field only, so the first name alone never
    // makes it exact.
    updateCriterion(authorCriterion, lastNameField);
    if (authorCriterion.type == 4)
      firstNameUpper = firstNameField.getText().toUpperCase();

    // Get period and "Use State" flag
    usePeriod = false;
    if (periodCheckBox.isSelected() == true) {
      usePeriod = true;
      periodStart = datePicker.getDate();
      if (periodStart == null) { // Missed date input field... Warn and return.
        Messages.showMessage(null, true, "PRODUCT", "MISFIELD", "DATE", "ERROR");
        return false;
      }
    }

    if (stateCheckBox.isSelected() == true)
      useState = true;
    else
      useState = false;

    // Get "save query" flag and new name
    if (saveQueryCheckBox.isSelected() == true) {
      saveQuery = true;
      saveQueryName = saveQueryField.getText();
      if (saveQueryName == null || saveQueryName.length() == 0) {
        Messages.showMessage(null, true, "PRODUCT", "MISFIELD", Messages.messages.getString("SAVEQUERY"), "ERROR");
        return false;
      }
    } else
      saveQuery = false;

    return true;
  }

  // Build a clause for a given criterion type.
  // Types: 0 empty, 4 exact value, 1 starts with, 2 ends with, 3 list of up to six values.
  String buildClause(String columnName, FieldSpec criterion) {
    String result = "";

    if (criterion.type == 0)
      return null;

    else if (criterion.type == 4) {
      return "(" + columnName + " = '" + sqlValue(criterion.choices[0]) + "')";
    }

    else if (criterion.type == 1) {
      return "(" + columnName + " LIKE '" + sqlValue(criterion.choices[0]) + "%')";
    }

    else if (criterion.type == 2) {
      return "(" + columnName + " LIKE '%" + sqlValue(criterion.choices[0]) + "')";
    }

    else if (criterion.type == 3) {
      boolean wOne = true;
      result = "(" + columnName + " IN (";
      for (int i = 0; i < 6; i++) {
        if (criterion.choices[i] != null && criterion.choices[i].length() != 0) {
          if (wOne) { // First value, no comma
            result = result + "'" + sqlValue(criterion.choices[i]) + "'";
            wOne = false;
          } else
            result = result + ",'" + sqlValue(criterion.choices[i]) + "'";
        }
      }
      if (wOne == true) // No values were copied...
        result = null;
      else
        result = result + ") )";
      return result;
    }

    return null;
  }

  // Double single quotes so a value cannot end its SQL string literal
  static String sqlValue(String value) {
    return String.valueOf(value).replace("'", "''");
  }

  // Helper method. Copy the text of the main field into the criterion as an exact value,
  // let the user edit the criterion in the criteria dialog and show the result in the field.
  // If "toUpper", the field text is converted to uppercase before copying.
  void pickCriterionValues(FieldSpec c, JTextField f, boolean toUpper) {
    // Only an empty or exact criterion takes the field text, so an existing list or prefix
    // criterion reaches the criteria dialog unchanged.
    if (c.type == 0 || c.type == 4) {
      String text = f.getText();
      if (text != null || text.length() != 0) {
        c.type = 4;
        if (toUpper)
          c.choices[0] = text.toUpperCase();
        else
          c.choices[0] = text;
      }
    }

    SearchCriteriaDialog cd;
    // The criterion is passed in, and after setVisible returns the dialog's model is read back as
    // the result.
    cd = new SearchCriteriaDialog(AppContext.mainFrame, c, toUpper);
    cd.setVisible(true);
    c = cd.model;
    // Prefix, suffix and list results show the CLICKMULTVALUE message instead of a value, and
    // updateCriterion leaves those types alone, so that message is never taken as search text.
    if (c.type != 4 && c.type != 0)
      f.setText(Messages.messages.getString("CLICKMULTVALUE"));
    else if (c.type == 4)
      f.setText(c.choices[0]);
    else if (c.type == 0)
      f.setText("");
  }

  /**
   * Finish: with criteria it can read, the wizard closes, saves the query when asked (TQUERY: the
   * WHERE clause in up to four parts of 255 characters, under the user's names) and runs the
   * search.
   */
  void finish() {
    // readCriteria must succeed before buildWhere, since it fills the criteria and guarantees a
    // room for the ROOMNUMBER term.
    if (!readCriteria())
      return;
    String where = buildWhere();
    // The WHERE text is stored in four 255-character parts. Example: 600 characters go to the
    // first three parts as 255, 255 and 90 characters, and the fourth part is null.
    if (saveQuery) {
      AbstractElement query = AbstractElement.create(AppContext.getConnection(), AppContext.getSession(),
          AppContext.instance.getSchemaPrefix());
      query.setPostit(saveQueryName);
      // Both name columns go through userName, so a user with no name is stored as a single blank.
      query.setNbcont(userName(AppContext.settings.uname));
      query.setRef1(userName(AppContext.settings.ufname));
      query.setCod("Y");
      query.setDirname(part(where, 0));
      query.setName(part(where, 1));
      query.setType(part(where, 2));
      query.setTypelem(part(where, 3));
      try {
        // If open() throws, the error is shown and the method returns with the dialog still open
        // and no search started.
        query.open();
      } catch (DatabaseException e) {
        Messages.showMessage(null, true, "PRODUCT", "UPDATEBDDERROR", String.valueOf(e.getMessage()), "ERROR");
        return;
      }
    }
    // Hiding releases the modal setVisible(true) caller before the search is launched with the
    // same WHERE text that was saved.
    setVisible(false);
    AppContext.search.start(where);
  }

  // The i-th part of 255 characters of the text, null past its end.
  static String part(String text, int i) {
    if (text.length() <= i * 255)
      return null;
    return text.substring(i * 255, Math.min(text.length(), (i + 1) * 255));
  }

  // A name column is never empty: a user without a name is stored as a blank.
  static String userName(String name) {
    return name == null || name.trim().length() == 0 ? " " : name.trim().toUpperCase();
  }
}
