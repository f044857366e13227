package app.ui;

import app.dao.TableAdapter;
import app.engine.AbstractEngine;
import app.mail.MailClient;
import app.mail.ProviderInfo;
import app.model.AbstractPersRecord;
import app.support.Messages;
import app.support.SqlErrorDialog;
import app.ui3.ComponentHost;
import app.ui3.Navigator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ButtonGroup;
import javax.swing.ListSelectionModel;

import store.AppContext;
import store.DatabaseException;
import store.DbSession;

/**
 * The account window: sets up a user's account in a wizard (an app.ui3.ComponentHost driven by its
 * AccountSetupDialog) of three tabs: the user (names, software id, user type and, unless the type is
 * "7", the group code, the rights and the access), the room (the user's folder and his five
 * templates) and the mail servers (login, password, store and transport hosts and providers). The
 * tab strip above the pages moves between them as the wizard's Next and Previous do.
 * <p>
 * Modes: 0 modifies a user, 1 makes a new user, 2 shows the user tab alone, 3 makes a new room of
 * the user (its access right) on one page. The rows go through the table factories: USERCONFIG
 * (userConfig, app.model.AbstractPersRecord), ACCESRIGHT (accessRight, app.dao.TableAdapter),
 * TPERSON (app.product.ProductFactory), LICKEY (app.lists.BaseList) and the filed items (FileItem:
 * TELEM and SOLDEREX rows).
 */
public class AccountFrame extends JDialog
{
	/** The modes. */
	public static final int MODIFY = 0, NEW_USER = 1, USER_ONLY = 2, NEW_ACCESS = 3;

	final int mode;

	/** 0 when the account was stored, -1 when it was cancelled or failed. */
	int result = 0;

	/** 1 while Finish is at work (getBusy / setBusy). */
	int busy = 0;

	/** A user of type "7": his special folders are of type "7" and his options are hidden. */
	boolean privileged;

	/** The user's right (USERIGHT): 1 administrator, 0 not. */
	int serverFlag;

	String roomPath = "", originalRoomPath = "", parentPath = "";

	/** The user type ("1", "7", "8", "9"), the group code ("2", "1", "3") and the access ("p", "f"). */
	String typeCode = "1", originalTypeCode = "1", groupCode = "2", originalGroupCode = "2", accessLabel = "p";

	TableAdapter accessRight;

	String loginName = "", password = "", storeHost = "", transportHost = "";

	String storeType = "", storeClass = "", transportType = "", transportClass = "";

	/** The user's USERCONFIG row. */
	AbstractPersRecord userConfig;

	FileItem roomItem, bcaseItem, bcase1Item, trashItem, emailIItem, emailOItem, emailLogItem;

	/** The user's five templates; one without a key is copied for him on Finish. */
	FileItem[] telemItems = new FileItem[5];

	/**
	 * The changes of type or room recordChange marked, each {old type, new type, new room path, old
	 * room path, user code, "true" when the room's items move}.
	 */
	final Vector changes = new Vector();

	final JFrame parent;

	final ComponentHost host = new ComponentHost();

	AccountSetupDialog navigator;

	JTextField lastNameField = new JTextField(20);
	JTextField firstNameField = new JTextField(20);
	JTextField softIdField = new JTextField(20);
	JTextField roomField = new JTextField(22);
	JTextField titleField = new JTextField(22);
	JTextField loginField = new JTextField(20);
	JPasswordField passwordField = new JPasswordField(20);
	JTextField storeHostField = new JTextField(24);
	JTextField transportHostField = new JTextField(24);
	JLabel roomLabel = new JLabel(" ");
	JList modeList = new JList();
	JList stepList = new JList();
	JList optionList = new JList();
	JList complianceList = new JList();
	JPanel optionPanelA = new JPanel(new FlowLayout(FlowLayout.LEFT));
	JPanel optionPanelB = new JPanel(new FlowLayout(FlowLayout.LEFT));
	JPanel optionPanelC = new JPanel(new FlowLayout(FlowLayout.LEFT));
	JButton button0 = new JButton();
	JButton button1 = new JButton();
	JButton button2 = new JButton();
	JButton button3 = new JButton();
	JButton button4 = new JButton();
	JLabel[] templateLabels = new JLabel[5];
	JButton browseButton = new JButton();
	JButton clearButton = new JButton();
	JButton storeTypeButton = new JButton();
	JButton transportTypeButton = new JButton();
	JToggleButton[] tabs = new JToggleButton[3];

	/**
	 * The window of mode for the user of userConfig (a new USERCONFIG row in mode 1); the opener
	 * shows it with showDialog.
	 */
	public AccountFrame(JFrame parent, int mode, AbstractPersRecord userConfig)
	{
		super(parent, true);
		this.parent = parent;
		this.mode = mode;
		this.userConfig = userConfig;
		// load runs before the pages are built, because the pages preselect from typeCode,
		// groupCode, serverFlag, accessLabel and telemItems.
		load();
		// Closing the window goes through navigator.onHide instead of disposing directly.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		if (mode == NEW_ACCESS)
		{
			// This mode builds one page and no tab strip, so tabs holds only nulls.
			host.add(roomPage(true));
		}
		else
		{
			host.add(userPage());
			host.add(roomPage(false));
			host.add(mailPage());
			getContentPane().add(tabStrip(), BorderLayout.NORTH);
		}
		getContentPane().add(host, BorderLayout.CENTER);
		host.getPreviousButton().setLabel(Messages.messages.getMessage("PREVIOUS"));
		host.getNextButton().setLabel(Messages.messages.getMessage("NEXT"));
		host.getFinishButton().setLabel(Messages.messages.getMessage("FINISH"));
		host.getCancelButton().setLabel(Messages.messages.getMessage("CANCEL"));
		host.getHelpButton().setLabel(Messages.messages.getMessage("HELP"));
		listen();
		navigator = new AccountSetupDialog(this, host);
		host.setWizardListener(navigator);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				navigator.onHide();
			}
		});
		// The window is 330 high for the single page and 500 for the three tabs.
		AppContext.centerWindow(600, mode == NEW_ACCESS ? 330 : 500, this);
	}

	/** Shows the window until Finish or Cancel; returns result (0 stored, -1 cancelled or failed). */
	public int showDialog()
	{
		setVisible(true);
		// result starts at 0, so a window closed without result being set to -1 is flushed.
		if (result == 0)
		{
			flush();
		}
		dispose();
		return result;
	}

	/**
	 * Opens the window of mode from the menu: a new user (mode 1) gets a new USERCONFIG row in the
	 * department of the program's user with the next user code (NEXTUSER); the other modes work on
	 * the program's user (AppContext.departmentCode, userCode). Returns the window's result, -1 when
	 * it cannot open.
	 */
	public static int open(JFrame parent, int mode)
	{
		if (AppContext.getConnection() == null || AppContext.getSession() == null)
		{
			Messages.showMessage(parent, true, "PRODUCT", "NOCONNECT", "", "ERROR");
			return -1;
		}
		AbstractPersRecord user = mode == NEW_USER ? newUser()
				: AppContext.dataStore.findUser(AppContext.departmentCode, AppContext.userCode);
		if (user == null)
		{
			// newUser has already said why it failed, so mode 1 shows no second message.
			if (mode != NEW_USER)
			{
				Messages.showMessage(parent, true, "PRODUCT", "NOUSERCONF", "", "ERROR");
			}
			return -1;
		}
		return new AccountFrame(parent, mode, user).showDialog();
	}

	/**
	 * A new USERCONFIG row in the program's user's department, with the department's next user code
	 * (NEXTUSER); null, after saying why, when no code can be given.
	 */
	static AbstractPersRecord newUser()
	{
		DbSession session = AppContext.getSession();
		AbstractEngine users = AbstractEngine.create(AppContext.getConnection(), session,
				AppContext.instance.getSchemaPrefix());
		if (users == null || AppContext.departmentCode == null)
		{
			Messages.showMessage(null, true, "PRODUCT", "NOUSERCONF", "", "ERROR");
			return null;
		}
		// the engine's names: setDirectory / getFileName hold DEPCOD, getDirectory USERCOD
		users.setDirectory(AppContext.departmentCode);
		try
		{
			users.readRecord(1);
		}
		catch (Exception e)
		{
			// String.valueOf keeps a null exception message printable.
			Messages.showMessage(null, true, "PRODUCT", "UPDATEBDDERROR", String.valueOf(e.getMessage()), "ERROR");
			return null;
		}
		AbstractPersRecord user = AbstractPersRecord.create(AppContext.getConnection(), session,
				AppContext.instance.getSchemaPrefix());
		// After readRecord, getFileName holds the department and getDirectory the next user code.
		// Both are trimmed of CHAR padding.
		user.setMobile(users.getFileName().trim());
		user.setTarget(users.getDirectory().trim());
		return user;
	}

	public static int getBusy(AccountFrame frame)
	{
		return frame.busy;
	}

	public static void setBusy(AccountFrame frame, int busy)
	{
		frame.busy = busy;
	}

	/** The window's values from the user's row; a new user starts with the defaults. */
	void load()
	{
		// Every slot first gets the zeros placeholder, so a slot is never null even for a new user
		// or an unreadable template.
		for (int i = 0; i < 5; i++)
		{
			telemItems[i] = noTemplate();
		}
		// A new user keeps the defaults. Only the soft id field is filled, and accessRight stays
		// null.
		if (mode == NEW_USER)
		{
			softIdField.setText(Messages.messages.getMessage("NEWSOFTID"));
			return;
		}
		// names as typed: CHAR columns come back blank-padded
		userConfig.setCity(trim(userConfig.getCity()));
		// The trimmed names are written back into the row. They are later used as the access
		// right's title and code, and compared in checkExists.
		userConfig.setRegion(trim(userConfig.getRegion()));
		lastNameField.setText(userConfig.getCity());
		firstNameField.setText(userConfig.getRegion());
		softIdField.setText(trim(userConfig.getEmail()));
		typeCode = code(userConfig.getCreatedDate(), "1");
		groupCode = code(userConfig.getFax(), "2");
		originalTypeCode = typeCode;
		originalGroupCode = groupCode;
		serverFlag = userConfig.getCount();
		roomPath = trim(userConfig.getStreet());
		originalRoomPath = roomPath;
		parentPath = roomPath;
		if (mode != NEW_ACCESS)
		{
			roomField.setText(roomPath);
		}
		loginName = trim(userConfig.getLanguage());
		loginField.setText(loginName);
		password = trim(userConfig.getSalutation());
		// An empty stored password is shown as empty without being decrypted.
		passwordField.setText(password.length() == 0 ? "" : PasswordCodec.decryptString(password));
		storeHost = trim(userConfig.getFloor());
		storeHostField.setText(storeHost);
		transportHost = trim(userConfig.getCompany());
		transportHostField.setText(transportHost);
		storeType = trim(userConfig.getRoom());
		storeClass = trim(userConfig.getNote());
		transportType = trim(userConfig.getPostcode());
		transportClass = trim(userConfig.getBuilding());
		String[] templates = { userConfig.getCurrency(), userConfig.getCreator(), userConfig.getModifier(),
				userConfig.getModifiedDate(), userConfig.getStatus() };
		for (int i = 0; i < 5; i++)
		{
			String key = trim(templates[i]);
			// A blank key or the zeros key means no template, and the placeholder stays.
			if (key.length() > 0 && !key.equals(Messages.getZeros()))
			{
				try
				{
					FileItem template = FileItem.read(key);
					// A null read keeps the placeholder. A failed read shows a dialog and loading
					// goes on with the next key.
					if (template != null)
					{
						telemItems[i] = template;
					}
				}
				catch (DatabaseException e)
				{
					new SqlErrorDialog(e, "ERRTEMPL", key);
				}
			}
		}
		accessRight = TableAdapter.create(AppContext.getConnection(), AppContext.getSession(),
				AppContext.instance.getSchemaPrefix());
		// The access right is looked up by department, last name and first name.
		accessRight.setNote(trim(userConfig.getDepartment()));
		accessRight.setTitle(userConfig.getCity());
		accessRight.setCode(userConfig.getRegion());
		try
		{
			accessRight.refresh();
			// A blank label falls back to "p".
			accessLabel = code(accessRight.getLabel(), "p");
		}
		catch (DatabaseException e)
		{
			// no access right to the room: "z" keeps it out of the changes
			accessRight.setLabel("z");
		}
		// This is set from the type as loaded. flush sets it again from the type at Finish.
		privileged = "7".equals(typeCode);
	}

	/** An empty template: the zero key, so nothing is copied for it. */
	static FileItem noTemplate()
	{
		FileItem none = FileItem.placeholder("w");
		none.key = Messages.getZeros();
		return none;
	}

	/** The template of file, to copy for the user on Finish (it has no key yet). */
	FileItem template(File file)
	{
		FileItem template = FileItem.placeholder("w");
		template.setPath(file.getParent());
		template.setName(file.getName());
		template.type = typeCode;
		template.group = groupCode;
		return template;
	}

	/** A code read from a CHAR column, as the literal the lists compare with. */
	static String code(String value, String none)
	{
		String code = trim(value);
		// A blank value gives the fallback. For example, "  " with none "1" gives "1".
		return code.length() == 0 ? none : code.intern();
	}

	static String trim(String s)
	{
		return s == null ? "" : s.trim();
	}

	/**
	 * Brings the account up to date: its folder is the room path, a type "7" user is privileged, and
	 * the new or changed items of the account are written.
	 */
	void flush()
	{
		parentPath = roomPath;
		privileged = "7".equals(typeCode);
		// Items never made are null and are skipped, as are unchanged ones. A failed save shows a
		// dialog and the loop goes on, so flush itself never throws.
		FileItem[] items = { roomItem, bcaseItem, bcase1Item, trashItem, emailIItem, emailOItem, emailLogItem };
		for (int i = 0; i < items.length; i++)
		{
			if (items[i] != null && items[i].isChanged())
			{
				try
				{
					items[i].save();
				}
				catch (DatabaseException e)
				{
					new SqlErrorDialog(e, "UPDATE", items[i].getSummary());
				}
			}
		}
	}

	/**
	 * Throws METHOD_NO_RESULTS when no user (USERCONFIG row) has the names of userConfig; returns
	 * when one has.
	 */
	void checkExists() throws DatabaseException
	{
		Vector users = AppContext.dataStore.getUsers();
		for (int i = 0; i < users.size(); i++)
		{
			AbstractPersRecord user = (AbstractPersRecord) users.elementAt(i);
			// Users are matched on trimmed last and first name only, and the first match returns.
			// The user code is not compared.
			if (trim(user.getCity()).equals(trim(userConfig.getCity()))
					&& trim(user.getRegion()).equals(trim(userConfig.getRegion())))
			{
				return;
			}
		}
		throw new DatabaseException(new app.db.DaException("METHOD_NO_RESULTS", trim(userConfig.getCity())));
	}

	/** Marks a change of the user's type (and room): kept in changes for the opener. */
	void recordChange(String oldType, String newType, String newPath, String oldPath, String userCode, boolean move)
	{
		changes.addElement(new String[] { oldType, newType, newPath, oldPath, userCode, String.valueOf(move) });
	}

	/** Template button i: the template file chosen becomes template i. */
	void handleButton(ActionEvent e, int i)
	{
		JFileChooser chooser = new JFileChooser(roomPath);
		chooser.setDialogTitle(Messages.messages.getMessage("TEMPLATE") + " " + (i + 1));
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			// The type and group codes are taken at the moment of choosing, so a later change of
			// type does not alter this template.
			telemItems[i] = template(chooser.getSelectedFile());
			templateLabels[i].setText(telemItems[i].getName());
		}
	}

	/** The browse button: the room path is the folder (or a file in it) chosen. */
	void browse(ActionEvent e)
	{
		JFileChooser chooser = new JFileChooser(roomField.getText());
		chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			roomField.setText(chooser.getSelectedFile().getPath());
		}
	}

	/** The clear button: empties the room path, so the default one is proposed again. */
	void clear(ActionEvent e)
	{
		roomField.setText("");
	}

	/**
	 * Picks the mail provider of kind (MailClient.storeType or transportType) from the providers
	 * JavaMail lists: its protocol and class become the store's or the transport's.
	 */
	void chooseType(int kind)
	{
		Vector providers = new Vector();
		new MailClient().listProviders(providers, kind);
		// The dialog is parented to the opener's frame, or to the main frame when there is none.
		SelectionDialog2 dialog = new SelectionDialog2(parent != null ? parent : AppContext.mainFrame, providers,
				Messages.messages.getMessage("PROVIDERS"), MessageTableModel.VIEW_PLUGIN);
		int row = dialog.showDialog();
		// A negative row means nothing was picked, and both providers stay as they were.
		if (row < 0)
		{
			return;
		}
		ProviderInfo provider = (ProviderInfo) providers.elementAt(row);
		if (kind == MailClient.storeType)
		{
			storeType = provider.getProtocol();
			storeClass = provider.getClassName();
		}
		else
		{
			transportType = provider.getProtocol();
			transportClass = provider.getClassName();
		}
		showTypes();
	}

	void showTypes()
	{
		// An empty type shows the prompt text instead.
		storeTypeButton.setText(storeType.length() == 0 ? Messages.messages.getMessage("STORETYPE") : storeType);
		transportTypeButton.setText(transportType.length() == 0 ? Messages.messages.getMessage("TRANSTYPE")
				: transportType);
	}

	/**
	 * Moves to tab index as Next and Previous do: the wizard checks the move, then shows the page.
	 */
	void showTab(int index)
	{
		int current = host.getCurrentIndex();
		if (index != current)
		{
			// Direction comes from index order alone. A jump from tab 0 to tab 2 is checked as one
			// NEXT step between those two pages.
			int direction = index > current ? Navigator.NEXT : Navigator.PREVIOUS;
			if (navigator.canNavigate(host.getComponent(current), host.getComponent(index), direction))
			{
				host.setCurrentIndex(index);
				navigator.updateStack(host.getComponent(index), direction);
				host.updateButtons();
			}
		}
		// The button of the page actually shown is always reselected. A refused move therefore
		// takes the highlight back from the clicked tab.
		tabs[host.getCurrentIndex()].setSelected(true);
	}

	JPanel tabStrip()
	{
		JPanel strip = new JPanel(new FlowLayout(FlowLayout.LEFT));
		ButtonGroup group = new ButtonGroup();
		String[] keys = { "USERTAB", "ROOMTAB", "MAILTAB" };
		for (int i = 0; i < 3; i++)
		{
			final int index = i;
			tabs[i] = new JToggleButton(Messages.messages.getMessage(keys[i]));
			// In mode 2 only the user tab is enabled.
			tabs[i].setEnabled(mode != USER_ONLY || i == 0);
			tabs[i].addActionListener(e -> showTab(index));
			group.add(tabs[i]);
			strip.add(tabs[i]);
		}
		tabs[0].setSelected(true);
		return strip;
	}

	JPanel userPage()
	{
		JPanel page = form();
		row(page, 0, "LNAME", lastNameField);
		row(page, 1, "FNAME", firstNameField);
		row(page, 2, "SOFTID", softIdField);
		modeList.setListData(texts("USERT1", "USERT7", "USERT8", "USERT9"));
		// Type "1" maps to 0, "7" to 1, "8" to 2 and "9" to 3. Any other code selects 0.
		modeList.setSelectedIndex("7".equals(typeCode) ? 1 : "8".equals(typeCode) ? 2 : "9".equals(typeCode) ? 3 : 0);
		row(page, 3, "USERTYPE", modeList);
		stepList.setListData(texts("COMP", "NCOMP", "CRYPT"));
		// Group "2" maps to 0, "1" to 1 and "3" to 2, which is not numeric order. Any other code
		// selects 0.
		stepList.setSelectedIndex("1".equals(groupCode) ? 1 : "3".equals(groupCode) ? 2 : 0);
		optionPanelA.add(new JLabel(Messages.messages.getMessage("STORMOD")));
		optionPanelA.add(stepList);
		optionList.setListData(texts("USERRIGHT0", "USERRIGHT1"));
		// Any serverFlag other than 1 shows as 0.
		optionList.setSelectedIndex(serverFlag == 1 ? 1 : 0);
		optionPanelB.add(new JLabel(Messages.messages.getMessage("USERRIGHT")));
		optionPanelB.add(optionList);
		complianceList.setListData(texts("PARTACC", "FULLACC"));
		complianceList.setSelectedIndex("f".equals(accessLabel) ? 1 : 0);
		optionPanelC.add(new JLabel(Messages.messages.getMessage("ACCESS")));
		optionPanelC.add(complianceList);
		// For type "7" the three option panels are laid out but hidden.
		boolean shown = !"7".equals(typeCode);
		optionPanelA.setVisible(shown);
		optionPanelB.setVisible(shown);
		optionPanelC.setVisible(shown);
		span(page, 4, optionPanelA);
		span(page, 5, optionPanelB);
		span(page, 6, optionPanelC);
		return page;
	}

	/** The room page; for a new room (mode 3) with its title and access instead of the templates. */
	JPanel roomPage(boolean newRoom)
	{
		JPanel page = form();
		browseButton.setText(Messages.messages.getMessage("BROWSE"));
		clearButton.setText(Messages.messages.getMessage("CLEAR"));
		JPanel path = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		path.add(roomField);
		path.add(browseButton);
		path.add(clearButton);
		if (newRoom)
		{
			row(page, 0, "ROOMTITLE", titleField);
			row(page, 1, "ROOMPATH", path);
			// complianceList is shared with userPage. Only one kind of room page is built per
			// window, and mode 3 builds no userPage, so the list has a single parent.
			complianceList.setListData(texts("PARTACC", "FULLACC"));
			complianceList.setSelectedIndex("f".equals(accessLabel) ? 1 : 0);
			row(page, 2, "ACCESS", complianceList);
			return page;
		}
		span(page, 0, roomLabel);
		row(page, 1, "ROOMPATH", path);
		JButton[] buttons = { button0, button1, button2, button3, button4 };
		for (int i = 0; i < 5; i++)
		{
			buttons[i].setText(Messages.messages.getMessage("TEMPLATE") + " " + (i + 1));
			// The zeros placeholder shows NOTEMPL. A keyless chosen template shows its file name.
			String name = telemItems[i].getKey() != null && telemItems[i].getKey().equals(Messages.getZeros())
					? Messages.messages.getMessage("NOTEMPL") : telemItems[i].getName();
			templateLabels[i] = new JLabel(name);
			JPanel template = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
			template.add(buttons[i]);
			template.add(templateLabels[i]);
			// The templates take rows 2 to 6, below the label and the path.
			span(page, 2 + i, template);
		}
		return page;
	}

	JPanel mailPage()
	{
		JPanel page = form();
		row(page, 0, "USERID", loginField);
		row(page, 1, "PASSWORD", passwordField);
		row(page, 2, "STSERNAME", storeHostField);
		row(page, 3, "STORETYPE", storeTypeButton);
		row(page, 4, "TRSERNAME", transportHostField);
		row(page, 5, "TRANSTYPE", transportTypeButton);
		showTypes();
		return page;
	}

	/** The listeners, added after the lists show the starting values. */
	void listen()
	{
		ActionDispatcher buttons = new ActionDispatcher(this);
		JButton[] all = { button0, button1, button2, button3, button4, browseButton, clearButton, storeTypeButton,
				transportTypeButton };
		for (int i = 0; i < all.length; i++)
		{
			all[i].addActionListener(buttons);
		}
		JList[] lists = { modeList, stepList, optionList, complianceList };
		for (int i = 0; i < lists.length; i++)
		{
			lists[i].setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		modeList.getSelectionModel().addListSelectionListener(new ModeSelectionListener(this));
		stepList.getSelectionModel().addListSelectionListener(new StepSelectionListener(this));
		optionList.getSelectionModel().addListSelectionListener(new OptionSelectionListener(this));
		complianceList.getSelectionModel().addListSelectionListener(new ComplianceSelectionListener(this));
	}

	static String[] texts(String... keys)
	{
		String[] texts = new String[keys.length];
		for (int i = 0; i < keys.length; i++)
		{
			texts[i] = Messages.messages.getMessage(keys[i]);
		}
		return texts;
	}

	static JPanel form()
	{
		return new JPanel(new GridBagLayout());
	}

	static void row(JPanel page, int y, String key, Component field)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = y;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(3, 8, 3, 8);
		JLabel label = new JLabel(Messages.messages.getMessage(key));
		label.setFont(AppContext.labelFont);
		page.add(label, c);
		// The label was already added with the default column. GridBagLayout copies the
		// constraints on add, so reusing c for the field in column 1 is harmless.
		c.gridx = 1;
		page.add(field, c);
	}

	static void span(JPanel page, int y, Component part)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = y;
		// This spans both columns, the label column and the field column.
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(3, 8, 3, 8);
		page.add(part, c);
	}
}
