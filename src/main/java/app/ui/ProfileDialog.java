/*
 * Builds a modal setup dialog with three panels that collect the main user's name and password, a
 * working directory, a driver path and a database type, and the JDBC driver class, URL, qualifier,
 * query timeout and database login. The constructor copies its arguments into fields and keeps a
 * saved copy of the connection values. If no driver and URL are given, it falls back to the
 * bundled HSQL settings. It then lays out the panels with absolute bounds and adds them to the
 * ComponentHost one after another. For the incoming database type it selects the radio button,
 * loads that type's example texts and fills the connection fields from the saved values or from
 * per-type defaults in Messages. Navigation, browse buttons, type changes and window closing go to
 * listener objects built at the end of the constructor. The package-level browse methods and
 * refreshQualifier are the entry points left for such callers.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import app.support.ProductType;
import app.support.Messages;
import app.ui3.ComponentHost;
import store.AppContext;

/**
 * A JDialog that is also the ItemListener of its own keep-values check box, so checkbox changes
 * land in itemStateChanged below.
 */
public class ProfileDialog extends JDialog
implements ItemListener, 
		Serializable
{
/**
 * Working connection values; the constructor may replace them with HSQL defaults or per-type
 * defaults before they are copied into the text fields.
 */
String driverClass;
String  url, user, password;
String  firstName="";
String  lastName="";
String userPassword="";
String workDir="";
String extraSetting="";
String qualifier="";
String driverPath="";
/**
 * Database type driving which radio button starts selected and which defaults are loaded. The
 * per-type blocks call sameAs on it, so they expect it to be non-null by then.
 */
ProductType dbType=null;
/**
 * Initial value only; the constructor overwrites it from its argument.
 */
int queryTimeout=5;
/**
 * Mirrors the keepValueCheck state through itemStateChanged; both start out true, so they agree
 * before any click.
 */
boolean 		keepValues=true;
boolean		unusedFlag=false;

/**
 * Each name is used both as a radio button's label and as its action command, so an ActionEvent
 * from a type button carries this exact text.
 */
String db2Name="Db2";
String oracleName="Oracle";
String sqlServerName="Sql server";
String mysqlName="Mysql";
String postgresName="postgresql";
String hsqlName="Hsql (free)";
String instantDbName="InstantDB";
String webServicesName="Web Services";

/**
 * Snapshot of the connection values as passed in, or the HSQL defaults when none were given. When
 * the selected type matches savedDbType, the per-type blocks restore these values instead of
 * loading that type's defaults.
 */
ProductType savedDbType=null;
String savedDriverClass="";
String savedUrl="";
String savedUser="";
String savedPassword="";

/**
 * Despite the names, these hold message text already looked up from Messages for the selected
 * type, not message keys.
 */
String  driverKey;
String  urlKey;
String  qualifierKey;

ActionListener 	listener;
/**
 * Guards addNotify so the size and centring adjustment runs only the first time a native peer is
 * created.
 */
boolean	initialized = false;

JTextField     firstNameField=new JTextField();
JTextField     lastNameField=new JTextField();
JPasswordField userPasswordField=new JPasswordField();
JTextField     driverClassField=new JTextField();
JTextField     urlField=new JTextField();
JTextField     qualifierField=new JTextField();
JTextField     queryTimeoutField=new JTextField();
JTextField     userField=new JTextField();
JPasswordField     dbPasswordField=new JPasswordField();

ComponentHost 	wizard=new ComponentHost();
JPanel	 	mainPanel=new JPanel();
JPanel	 	connectionPanel=new JPanel();
JLabel		mainUserLabel=new JLabel();
JLabel		firstNameLabel=new JLabel();
JLabel		lastNameLabel=new JLabel();
JPanel		passwordPanel=new JPanel();
JLabel		passwordLabel=new JLabel();
JLabel		firstLoginLabel=new JLabel();
JLabel		concurDbLabel=new JLabel();
JLabel		concurDb1Label=new JLabel();
JLabel		defDbLabel=new JLabel();
JLabel		usualUserLabel=new JLabel();
JLabel		readParamLabel=new JLabel();
JPanel		connectParamPanel=new JPanel();
JLabel		connectTitleLabel=new JLabel();
JPanel		dbParamPanel=new JPanel();
JLabel		driverLabel=new JLabel();
JTextArea	driverNoteArea=new JTextArea();
JLabel		urlLabel=new JLabel();
JTextArea	urlNoteArea=new JTextArea();
JLabel		qualifierLabel=new JLabel();
JLabel		qualifierNoteLabel=new JLabel();
JLabel		queryTimeoutLabel=new JLabel();
JLabel		noDbDriverLabel=new JLabel();
JLabel		userIdLabel=new JLabel();
JLabel		connPasswordLabel=new JLabel();
JCheckBox 	keepValueCheck=new JCheckBox();
JPanel		workDirPanel=new JPanel();
JLabel		localEnvLabel=new JLabel();
JLabel		workDirLabel=new JLabel();
JTextField     workDirField=new JTextField();
JButton		browseWorkDirButton=new JButton();
JLabel		driverPathLabel=new JLabel();
JTextField     driverPathField=new JTextField();
JButton		browseDriverPathButton=new JButton();
JLabel		dbInterLabel=new JLabel();

JRadioButton db2Button=new JRadioButton();
JRadioButton sqlServerButton=new JRadioButton();
JRadioButton oracleButton=new JRadioButton();
JRadioButton postgresButton=new JRadioButton();
JRadioButton instantDbButton=new JRadioButton();
JRadioButton mysqlButton=new JRadioButton();
JRadioButton hsqlButton=new JRadioButton();
JRadioButton webServicesButton=new JRadioButton();

/**
 * Makes the seven grouped type buttons mutually exclusive; webServicesButton is not added to the
 * group.
 */
ButtonGroup dbTypeGroup=new ButtonGroup();

/**
 * Border instances are built per dialog and shared: raisedBorder is reused on all three pages, and
 * lineBorder on both boxed sub-panels of the connection page.
 */
BevelBorder raisedBorder=new BevelBorder(BevelBorder.RAISED);
BevelBorder secondBorder=new BevelBorder(BevelBorder.RAISED);
EmptyBorder outerPadding=new EmptyBorder(15,10,15,10);
EmptyBorder middlePadding=new EmptyBorder(10,10,10,10);
EmptyBorder innerPadding=new EmptyBorder(10,0,0,10);
LineBorder lineBorder=new LineBorder(Color.black);

WizardListener wizardListener;
PageSelectDialog wizardPageHelper;
Vector history=new Vector();

/**
 * Takes the current profile and connection settings plus a listener stored for later use. It
 * builds every panel eagerly but leaves the dialog hidden, so the caller must show it. Connection
 * fields are filled twice: first from the raw or HSQL-default values, then again after the
 * per-type block has settled driverClass, url, user and password.
 */
public
ProfileDialog(
	JFrame 	parent, 
	String  firstName,
	String  lastName,
	String  driverClass,
	String  url, 
	String  user, 
	String  password,
	String  workDir,
	String  extraSetting,
	String  qualifier,
	int     queryTimeout,
	String  driverPath, 
	ProductType dbType, 
	ActionListener listener)
{
  	// Passing true makes the dialog modal over the parent frame.
  	super(parent, true);

  	this.setTitle("sqlDESKTOP");

  	this.listener=listener;
  	this.driverClass=driverClass;
  	this.url=url;
 	this.dbType=dbType;
 	// The saved copies are taken before any defaulting, so they reflect exactly what the caller
 	// passed in.
 	this.savedDriverClass=driverClass;
  	this.savedUrl=url;
	this.savedDbType=dbType;

	this.password=password; this.user=user;
 	this.savedPassword=password; this.savedUser=user;
 	this.firstName=firstName; this.lastName=lastName;
 	this.qualifier=qualifier;
 	this.queryTimeout=queryTimeout;
 	this.driverPath=driverPath;
 	this.extraSetting=extraSetting;

 	String appDir=AppContext.appDir;
 
 	// no connection given: default to the bundled HSQL database
 	if (this.driverClass.length()==0 && this.url.length()==0)
 	{ 
 		this.driverClass=Messages.messages.getMessage("HSQLDRV");
 		// The URL is the HSQLURL prefix followed by appDir, a separator, the URLHSQL part, another
 		// separator and the URLHSQL1 part.
 		this.url=Messages.messages.getMessage("HSQLURL")
 			+ AppContext.appDir + AppContext.fileSeparator
 			+ Messages.messages.getMessage("URLHSQL") + AppContext.fileSeparator
 			+ Messages.messages.getMessage("URLHSQL1");
 	        
 		this.dbType=ProductType.HSQL;
 		// HSQL is given the user sa, and savedUser is set too so that restoring saved values keeps
 		// it.
 		this.user="sa";
  		this.savedUser="sa";
		this.savedUrl=this.url; 
		this.savedDriverClass=this.driverClass;
 		this.savedDbType=this.dbType;
 	}
 	
  	driverClassField.setText(this.driverClass);
  	urlField.setText(this.url);
  	dbPasswordField.setText(this.password);
  	userField.setText(this.user); 

  	firstNameField.setText(this.firstName);
  	lastNameField.setText(this.lastName);
  	// this.workDir is still its empty initial value here. The real directory is put into the field
  	// later from the workDir parameter.
  	workDirField.setText(this.workDir);
  	qualifierField.setText(this.qualifier);

  	// A null layout means every component below is placed only by its setBounds call. Changing a
  	// size therefore means recomputing neighbouring coordinates by hand.
  	getContentPane().setLayout(null);

   	// This is the content size; addNotify later grows the window by its insets so the content
   	// keeps these dimensions.
   	setSize(546, 392);
  	setVisible(false);

   	getContentPane().add(wizard);
   	wizard.setBounds(12, 12, 522, 372);

   	mainPanel.setBorder(raisedBorder);
  	mainPanel.setLayout(null);
  	mainPanel.setBounds(  0,   0, 522, 333);

 	mainUserLabel.setHorizontalTextPosition( SwingConstants.CENTER );
 	mainUserLabel.setHorizontalAlignment( SwingConstants.CENTER );
 	mainPanel.add(mainUserLabel);
  	mainUserLabel.setBounds( 12,  36, 498,  12);
   
  	mainPanel.add(firstNameLabel);
  	firstNameLabel.setBounds( 12,  56, 104,  20);
   
   	mainPanel.add(firstNameField);
   	firstNameField.setBounds(128,  56, 352, 20);
   
	mainPanel.add(lastNameLabel);
   	lastNameLabel.setBounds( 12,  86, 104,  20);
   
   	mainPanel.add(lastNameField);
   	lastNameField.setBounds(128,  86, 352, 20);
   
   	mainPanel.add(passwordLabel);
   	passwordLabel.setBounds( 12, 116, 104,  20);
   
   	mainPanel.add(userPasswordField);
   	userPasswordField.setBounds(128, 116, 352, 20);
   
   	mainPanel.add(firstLoginLabel);
   	firstLoginLabel.setBounds(128, 136, 352,  20);
   	firstLoginLabel.setFont(AppContext.labelFont);
  
  	mainPanel.add(keepValueCheck);
   	keepValueCheck.setBounds(128, 160, 352,  15);
  	keepValueCheck.setText(Messages.messages.getMessage("KEEPVAL"));
  	// Starts checked to agree with keepValues=true; addItemListener is attached after setSelected,
  	// so this initial change does not reach itemStateChanged.
  	keepValueCheck.setSelected(true);
  	keepValueCheck.addItemListener(this);
   
   	mainPanel.add(usualUserLabel);
   	usualUserLabel.setBounds(128, 175, 352,  20);
	usualUserLabel.setFont(AppContext.labelFont);
   
   	mainPanel.add(concurDbLabel);
   	concurDbLabel.setBounds( 12, 264, 515,  20);
	concurDbLabel.setFont(AppContext.labelFont);
   
   	mainPanel.add(concurDb1Label);
   	concurDb1Label.setBounds(12, 278, 515,  20);
  	concurDb1Label.setFont(AppContext.labelFont);
   
   	mainPanel.add(defDbLabel);
   	defDbLabel.setBounds( 12, 300, 515,  20);
   	defDbLabel.setFont(AppContext.labelFont);

   	mainUserLabel.setText(Messages.messages.getMessage("MAINUSER"));
	firstNameLabel.setText(Messages.messages.getMessage("FNAME"));
   	lastNameLabel.setText(Messages.messages.getMessage("LNAME"));
	passwordLabel.setText(Messages.messages.getMessage("PASSWORD"));
   	firstLoginLabel.setText(Messages.messages.getMessage("FIRSTLOG"));
   	concurDbLabel.setText(Messages.messages.getMessage("CONCURDB"));
   	concurDb1Label.setText(Messages.messages.getMessage("CONCURDB1"));
   	defDbLabel.setText(Messages.messages.getMessage("DEFDB"));
   	usualUserLabel.setText(Messages.messages.getMessage("USUALUSER"));
 
   	// Repeats the earlier setText calls for the name fields with the same values.
   	firstNameField.setText(this.firstName);
   	lastNameField.setText(this.lastName);
 
   	wizard.add(mainPanel);

    	// *********************  local environment and database type panel

    	if (workDir==null || workDir.length()==0)
    	{  
        	String applicationDir=AppContext.appDir;

        	if (applicationDir.endsWith(AppContext.fileSeparator)) 
        	{
			workDir=applicationDir + "wdir";
        	} else {
  			workDir=applicationDir
    				+ AppContext.fileSeparator + "wdir";
       	}
     } 

   	workDirPanel.setBorder(raisedBorder);
   	workDirPanel.setLayout(null);
  	workDirPanel.setBounds(  0,   0, 522, 333);

    	localEnvLabel.setHorizontalAlignment(SwingConstants.CENTER);
   	workDirPanel.add(localEnvLabel);
   	localEnvLabel.setBounds( 12,  12, 498,  40);
  
   	workDirLabel.setHorizontalAlignment(SwingConstants.LEFT);
   	workDirPanel.add(workDirLabel);
   	workDirLabel.setBounds( 12,  70, 498,  20);
   
   	workDirPanel.add(workDirField);
   	workDirField.setBounds( 12,  90, 390, 20);
   	
   	workDirPanel.add(browseWorkDirButton);
   	browseWorkDirButton.setBounds(414, 90,  100, 20);

   	localEnvLabel.setText(Messages.messages.getMessage("LOCALENV"));
   	workDirLabel.setText(Messages.messages.getMessage("WORKDIR"));
   	workDirField.setText(workDir);
   	browseWorkDirButton.setText(Messages.messages.getMessage("PARCOUR"));

   	driverPathLabel.setHorizontalAlignment(SwingConstants.LEFT);
   	workDirPanel.add(driverPathLabel);
   	driverPathLabel.setBounds(12, 120, 498,  20);
   	
   	workDirPanel.add(driverPathField);
   	driverPathField.setBounds(12, 140, 390,  20);
   	
   	workDirPanel.add(browseDriverPathButton);
   	browseDriverPathButton.setBounds(414, 140,  100, 20);

   	driverPathLabel.setText(Messages.messages.getMessage("DRIVERPATH"));
   	driverPathField.setText(driverPath);
   	browseDriverPathButton.setText(Messages.messages.getMessage("PARCOUR"));

   	dbInterLabel.setHorizontalAlignment(SwingConstants.LEFT);
   	workDirPanel.add(dbInterLabel);
   	dbInterLabel.setBounds( 12,  170, 498,  20);
   	dbInterLabel.setText(Messages.messages.getMessage("DBINTER")); 

   	// Buttons sit in two rows at y 190 and 245, four per row. The noDbDriverLabel lies between the
   	// rows.
   	db2Button.setText(db2Name);
   	db2Button.setActionCommand(db2Name);
   	workDirPanel.add(db2Button);
   	db2Button.setBounds( 20,  190, 100, 30);

   	sqlServerButton.setText(sqlServerName);
   	sqlServerButton.setActionCommand(sqlServerName);
   	workDirPanel.add(sqlServerButton);
   	sqlServerButton.setBounds( 130,  190, 100, 30);

   	oracleButton.setText(oracleName);
   	oracleButton.setActionCommand(oracleName);
   	workDirPanel.add(oracleButton);
   	oracleButton.setBounds(240,  190, 100, 30);

   	instantDbButton.setText(instantDbName);
   	instantDbButton.setActionCommand(instantDbName);
   	workDirPanel.add(instantDbButton);
   	instantDbButton.setBounds(380,  190, 100, 30);

   	noDbDriverLabel.setText(Messages.messages.getMessage("NODBDRIVER"));
   	workDirPanel.add(noDbDriverLabel);
   	noDbDriverLabel.setBounds(20, 225, 490, 20);
   	noDbDriverLabel.setFont(AppContext.labelFont);

   	postgresButton.setText(postgresName);
   	postgresButton.setActionCommand(postgresName);
   	workDirPanel.add(postgresButton);
   	postgresButton.setBounds( 20,  245, 100, 30);

   	mysqlButton.setText(mysqlName);
   	mysqlButton.setActionCommand(mysqlName);
   	workDirPanel.add(mysqlButton);
  	mysqlButton.setBounds( 130,  245, 100, 30);

   	hsqlButton.setText(hsqlName);
   	hsqlButton.setActionCommand(hsqlName);
   	workDirPanel.add(hsqlButton);
   	hsqlButton.setBounds(240,  245, 130, 30);

   	webServicesButton.setText(webServicesName);
   	webServicesButton.setActionCommand(webServicesName);
   	workDirPanel.add(webServicesButton);
   	webServicesButton.setBounds(380, 245, 110, 30);
   //Group the radio buttons.

   	dbTypeGroup.add(db2Button);
   	dbTypeGroup.add(sqlServerButton);
   	dbTypeGroup.add(oracleButton);
   	dbTypeGroup.add(postgresButton);
   	dbTypeGroup.add(instantDbButton);
   	dbTypeGroup.add(mysqlButton);
   	dbTypeGroup.add(hsqlButton);

   // Every type button starts disabled and is re-enabled only inside its own try block below.
   // webServicesButton has no such block, so it stays disabled.
   db2Button.setEnabled(false);
   sqlServerButton.setEnabled(false);
   oracleButton.setEnabled(false);
   postgresButton.setEnabled(false);
   instantDbButton.setEnabled(false);
   hsqlButton.setEnabled(false);
   mysqlButton.setEnabled(false);
   webServicesButton.setEnabled(false);

   // enable each database type whose constant can be loaded

   ProductType db2;

   // Reading the enum constant is the probe: if it throws, the catch swallows the exception and
   // the button stays disabled; the local variable is never used afterwards.
   try
   {
   	db2=ProductType.DB2;
	db2Button.setEnabled(true);
   }
   catch (Exception e)
   {
   }

   ProductType sqlServer;

   try
   {
   	sqlServer=ProductType.SQL_SERVER;
	sqlServerButton.setEnabled(true);
   }
   catch (Exception e)
   {
   }

   ProductType oracle;

   try
   {
   	oracle=ProductType.ORACLE;
	oracleButton.setEnabled(true);
   }
   catch (Exception e)
   {
   }

   ProductType instantDb;

   try
   {
   	instantDb=ProductType.INSTANTDB;
	instantDbButton.setEnabled(true);
   }
   catch (Exception e)
   {
   }

   ProductType postgres;

   try
   {
   	postgres=ProductType.POSTGRESQL;
	postgresButton.setEnabled(true);
   }
   catch (Exception e)
   {
   }

   ProductType hsql;
   try
   {
   	hsql=ProductType.HSQL;
	hsqlButton.setEnabled(true);
   }
   catch (Exception e)
   {
   }

   ProductType mysql;

   try
   {
   	mysql=ProductType.MYSQL;
	mysqlButton.setEnabled(true);
   }
   catch (Exception e)
   {
   }

   // For the incoming type, select its button and load its driver, URL and qualifier example
   // texts. The connection values come from the saved copy when savedDbType is the same type;
   // otherwise the type's defaults from Messages are used and the login is cleared. The
   // eight-branch pattern repeats for each supported type, and webServices has no branch.
   if (this.dbType.sameAs(ProductType.DB2)) 
   {
	db2Button.setSelected(true);
  	driverKey=Messages.messages.getMessage("DRDB2EX");
        urlKey=Messages.messages.getMessage("URLDB2EX");
        qualifierKey=Messages.messages.getMessage("QUALIFIEREX");
	if (savedDbType.sameAs(ProductType.DB2))
        {
  		this.driverClass=savedDriverClass;
        	this.url=savedUrl;
        	this.password=savedPassword;
        	this.user=savedUser;
	} else {
		this.driverClass=Messages.messages.getMessage("DB2DRV");
       		this.url=Messages.messages.getMessage("DB2URL");
        	this.password="";
        	this.user="";
    	}
   }

   if (this.dbType.sameAs(ProductType.SQL_SERVER)) 
   {
	sqlServerButton.setSelected(true);
  	driverKey=Messages.messages.getMessage("DRSQLSERVEREX");
        urlKey=Messages.messages.getMessage("URLSQLSERVEREX");
        qualifierKey=Messages.messages.getMessage("QUALIFIEREX");
	if (savedDbType.sameAs(ProductType.SQL_SERVER))
        {
  		this.driverClass=savedDriverClass;
        	this.url=savedUrl;
        	this.password=savedPassword;
        	this.user=savedUser;
	} else {
		this.driverClass=Messages.messages.getMessage("SQLSERVERDRV");
       		this.url=Messages.messages.getMessage("SQLSERVERURL");
        	this.password="";
        	this.user="";
	 }
   }

   if (this.dbType.sameAs(ProductType.ORACLE)) 
   {
	oracleButton.setSelected(true);
  	driverKey=Messages.messages.getMessage("DRORACLEEX");
        urlKey=Messages.messages.getMessage("URLORACLEEX");
        qualifierKey=Messages.messages.getMessage("QUALIFIEREX");
	if (savedDbType.sameAs(ProductType.ORACLE))
        {
  		this.driverClass=savedDriverClass;
        	this.url=savedUrl;
        	this.password=savedPassword;
        	this.user=savedUser;
	} else {
		this.driverClass=Messages.messages.getMessage("ORACLEDRV");
       		this.url=Messages.messages.getMessage("ORACLEURL");
        	this.password="";
        	this.user="";
	}
   }

   if (this.dbType.sameAs(ProductType.POSTGRESQL)) 
   {
	postgresButton.setSelected(true);
        	driverKey=Messages.messages.getMessage("DRPOSTGRESQLEX");
        	urlKey=Messages.messages.getMessage("URLPOSTGRESQLEX");
        	// PostgreSQL reuses the MySQL qualifier example text, as updateQualifier does too.
        	qualifierKey=
			Messages.messages.getMessage("QUALIFIERMYSQL");
        	if (savedDbType.sameAs(ProductType.POSTGRESQL))
       		{
  			this.driverClass=savedDriverClass;
        		this.url=savedUrl;
        		this.password=savedPassword;
        		this.user=savedUser;
		} else {
			this.driverClass=Messages.messages.getMessage(
				"POSTGRESQLDRV");

        	this.url=Messages.messages.getMessage("POSTGRESQLURL");

		this.password="";
        	this.user="";
	 	}
   }

   if (this.dbType.sameAs(ProductType.INSTANTDB)) 
   {
	instantDbButton.setSelected(true);
        driverKey=Messages.messages.getMessage("DRINSTANTDBEX");
        urlKey=Messages.messages.getMessage("URLINSTANTDBEX");
        qualifierKey=Messages.messages.getMessage("QUALIFIERACC");
        if (savedDbType.sameAs(ProductType.INSTANTDB))
        {
  		this.driverClass=savedDriverClass;
        	this.url=savedUrl;
        	this.password=savedPassword;
        	this.user=savedUser;
	} else {
		this.driverClass=Messages.messages.getMessage("INSTANTDBDRV");

        	// InstantDB's default URL points into an idb folder under appDir: the INSTANTDBURL
        	// prefix, appDir, a separator, idb, a separator and the URLIDB part.
        	this.url=Messages.messages.getMessage("INSTANTDBURL")
		+ AppContext.appDir + AppContext.fileSeparator
		+ "idb" + AppContext.fileSeparator
		+ Messages.messages.getMessage("URLIDB");

		this.password="";
        	this.user="";
	}
   }

   if (this.dbType.sameAs(ProductType.MYSQL)) 
   {
	mysqlButton.setSelected(true);
        driverKey=Messages.messages.getMessage("DRMYSQLEX");
        urlKey=Messages.messages.getMessage("URLMYSQLEX");
        qualifierKey=Messages.messages.getMessage("QUALIFIERMYSQL");
        if (savedDbType.sameAs(ProductType.MYSQL))
        {
  		this.driverClass=savedDriverClass;
        	this.url=savedUrl;
        	this.password=savedPassword;
        	this.user=savedUser;
	} else {
		this.driverClass=Messages.messages.getMessage("MYSQLDRV");

        	this.url=Messages.messages.getMessage("MYSQLURL");

		this.password="";
        	this.user="";
	}
   }

   if (this.dbType.sameAs(ProductType.HSQL)) 
   {
	hsqlButton.setSelected(true);
        driverKey=Messages.messages.getMessage("DRHSQLEX");
        urlKey=Messages.messages.getMessage("URLHSQLEX");
        qualifierKey=Messages.messages.getMessage("QUALIFIERHSQL");
        if (savedDbType.sameAs(ProductType.HSQL))
        {
  		this.driverClass=savedDriverClass;
        	this.url=savedUrl;
        	this.password=savedPassword;
        	this.user=savedUser;
	} else {
		this.driverClass=Messages.messages.getMessage("HSQLDRV");

        	this.url=Messages.messages.getMessage("HSQLURL")
		+ AppContext.appDir + AppContext.fileSeparator
		+ Messages.messages.getMessage("URLHSQL") + AppContext.fileSeparator
		+ Messages.messages.getMessage("URLHSQL1");

		this.password="";
        	// Unlike the other types, the HSQL default keeps the login user as sa instead of
        	// clearing it.
        	this.user="sa";
	}
   }

   // Second fill of the connection fields, now with the values chosen by the per-type block above;
   // this overrides the first fill done near the top.
   driverClassField.setText(this.driverClass);
   urlField.setText(this.url);
   dbPasswordField.setText(this.password);
   userField.setText(this.user);
   qualifierField.setText(this.qualifier);

   // The strut has no bounds set, so under the null layout it takes no visible space.
   workDirPanel.add(Box.createVerticalStrut(100));    
   wizard.add(workDirPanel);

   // ******************** db connection panel

   connectParamPanel.setBorder(raisedBorder);
   connectParamPanel.setLayout(null);
   connectParamPanel.setBounds(  0,   0, 522, 333);

   dbParamPanel.setBorder(lineBorder);
   dbParamPanel.setLayout(null);
   connectParamPanel.add(dbParamPanel);
   dbParamPanel.setBounds(  6,  24, 513, 200);

   dbParamPanel.add(driverLabel);
   driverLabel.setBounds( 4, 5, 120,  20);
   
   dbParamPanel.add(driverClassField);
   driverClassField.setBounds(130, 5, 375,  20);

   // The note areas are read-only, wrapping, grey text boxes meant for example text. Nothing in
   // this constructor puts text in them or in qualifierNoteLabel.
   dbParamPanel.add(driverNoteArea);
   driverNoteArea.setFont(AppContext.labelFont);
   driverNoteArea.setBounds( 4, 26, 498,  15);
   driverNoteArea.setLineWrap(true);
   driverNoteArea.setWrapStyleWord(true);
   driverNoteArea.setEditable(false);
   driverNoteArea.setBackground(Color.lightGray);

   dbParamPanel.add(urlLabel);
   urlLabel.setBounds( 4, 45, 120,  20);

   dbParamPanel.add(urlField);
   urlField.setBounds( 4, 65, 498,  20);

   dbParamPanel.add(urlNoteArea);
   urlNoteArea.setBounds(  4, 90, 498,  35);
   urlNoteArea.setFont(AppContext.labelFont);
   urlNoteArea.setLineWrap(true);
   urlNoteArea.setWrapStyleWord(true);
   urlNoteArea.setEditable(false);
   urlNoteArea.setBackground(Color.lightGray); 

   dbParamPanel.add(qualifierLabel);
   dbParamPanel.add(qualifierNoteLabel);
   dbParamPanel.add(qualifierField);
   qualifierLabel.setBounds(  4, 130, 100,  20);  
   qualifierField.setBounds(130, 130, 375,  20);
   qualifierNoteLabel.setBounds(  4, 150, 508,  15);
   qualifierNoteLabel.setFont(AppContext.labelFont);
  
   dbParamPanel.add(queryTimeoutLabel);
   queryTimeoutLabel.setBounds(  4, 175, 230,  20);

   dbParamPanel.add(queryTimeoutField);
   queryTimeoutField.setBounds(240, 175, 120,  20);

   connectTitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
   connectParamPanel.add(connectTitleLabel);
   connectTitleLabel.setBounds(  0,   0, 510,  20);

   connectionPanel.setBorder(lineBorder);
   connectionPanel.setLayout(null);
   connectParamPanel.add(connectionPanel);
   connectionPanel.setBounds(  6, 234, 513,  62);
  
   connectionPanel.add(userIdLabel);
   userIdLabel.setBounds(  4,   6, 108,  20);

   connectionPanel.add(userField);
   userField.setBounds(144,   6, 361,  20);

   connectionPanel.add(connPasswordLabel);
   connPasswordLabel.setBounds(  4,  36, 120,  20);

   connectionPanel.add(dbPasswordField);
   dbPasswordField.setBounds(144,  36, 361,  20);

  // Uses the queryTimeout parameter; any edit the user makes is only in the field text and is not
  // parsed back here.
  queryTimeoutField.setText(Integer.toString(queryTimeout));

   connectTitleLabel.setText(Messages.messages.getMessage("DBCONNECT"));

   driverLabel.setText(Messages.messages.getMessage("DBDRIVER"));

   urlLabel.setText(Messages.messages.getMessage("URLCON"));

   qualifierLabel.setText(Messages.messages.getMessage("QUALIFIER"));

   queryTimeoutLabel.setText(
		Messages.messages.getMessage("QTIMEOUT"));
   
  userIdLabel.setText(Messages.messages.getMessage("USERID"));
  connPasswordLabel.setText(Messages.messages.getMessage("PASSWORD"));

   connectParamPanel.add(readParamLabel);
   readParamLabel.setBounds( 12, 300, 515,  20);
   readParamLabel.setText(Messages.messages.getMessage("READPARAM"));
   readParamLabel.setFont(AppContext.labelFont);

   wizard.add(connectParamPanel);

  // The wizard listener gets both the dialog and the host, so it can reach the dialog's fields and
  // the navigation buttons.
  wizardListener=new WizardListener(
  	this,
  	wizard);


   wizard.setWizardListener(wizardListener);

   wizard.getCancelButton().setLabel(Messages.messages.getMessage("CANCEL"));

   wizard.getFinishButton().setLabel(Messages.messages.getMessage("FINISH"));

   wizard.getHelpButton().setLabel(Messages.messages.getMessage("HELP"));

   wizard.getNextButton().setLabel(Messages.messages.getMessage("NEXT"));

   wizard.getPreviousButton().setLabel(Messages.messages.getMessage("PREVIOUS"));

   ButtonActionListener 	buttonListener;
   
   // One ButtonActionListener serves both browse buttons, so it must tell them apart by the event
   // source or command.
   buttonListener=new ButtonActionListener(this);  

   addWindowListener(new WindowCloseListener(this));

   browseWorkDirButton.addActionListener(buttonListener);
   browseDriverPathButton.addActionListener(buttonListener);
   // One shared listener is attached to all eight type buttons, including the disabled web
   // services button.
   DatabaseTypeListener typeListener=new DatabaseTypeListener(this);
 
   db2Button.addActionListener(typeListener);
   postgresButton.addActionListener(typeListener);
   hsqlButton.addActionListener(typeListener);
   oracleButton.addActionListener(typeListener);
   sqlServerButton.addActionListener(typeListener);
   mysqlButton.addActionListener(typeListener);
   instantDbButton.addActionListener(typeListener);
   webServicesButton.addActionListener(typeListener);
}

/**
 * Sets qualifierKey from whichever grouped type button is selected. If none of the seven is
 * selected, qualifierKey keeps its previous value. Because each test is independent, a later
 * matching test would win, but the button group allows at most one selection.
 */
private void updateQualifier()
{
	if (db2Button.isSelected()) 
        	qualifierKey=Messages.messages.getMessage("QUALIFIEREX");

   	if (sqlServerButton.isSelected()) 
	        qualifierKey=Messages.messages.getMessage("QUALIFIEREX");

   	if (oracleButton.isSelected()) 
        	qualifierKey=Messages.messages.getMessage("QUALIFIEREX");

   	if (postgresButton.isSelected()) 
        	qualifierKey=Messages.messages.getMessage("QUALIFIERMYSQL");

   	if (instantDbButton.isSelected()) 
        	qualifierKey=Messages.messages.getMessage("QUALIFIERACC");

   	if (hsqlButton.isSelected()) 
        	qualifierKey=Messages.messages.getMessage("QUALIFIERHSQL");

   	if (mysqlButton.isSelected()) 
        	qualifierKey=Messages.messages.getMessage("QUALIFIERMYSQL");
}


/**
 * Runs after the native peer exists, so the real insets are known.
 */
public void
addNotify() 
{
	// The size is read before super.addNotify, while it still equals the 546 by 392 content size
	// set in the constructor.
	Dimension    size=getSize();

	super.addNotify();

	if( initialized ) return;

	initialized = true;

	Insets       insets = getInsets();

	// Grows the window by its insets so the content area stays at the original size. For example,
	// insets of 4 left, 4 right, 23 top and 4 bottom turn 546 by 392 into 554 by 419.
	setSize(insets.left + insets.right  + size.width,
		insets.top  + insets.bottom + size.height);

	AppContext.centerWindow(insets.left + insets.right + size.width, 
					   insets.top + insets.bottom + 
	    size.height, this);
}

public void 
itemStateChanged(ItemEvent ie)
{
  // keepValues follows the checkbox: SELECTED sets it true and DESELECTED sets it false.
  if (ie.getStateChange()==ItemEvent.SELECTED) 
			keepValues=true;
   		else keepValues=false;
}

/**
 * Only delegates to JDialog; it is left as an override point.
 */
public void 
setVisible(boolean b)
{
  super.setVisible(b);
}

void
browseWorkDir(ActionEvent theEvent)
{
 	// A directories-only chooser whose approve button and title come from Messages. If the user
 	// cancels, the field is left unchanged.
 	JFileChooser   	chooser=new JFileChooser();
 	chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);	
 	chooser.setApproveButtonText(Messages.messages.getMessage("OK"));
 	chooser.setDialogTitle(Messages.messages.getMessage("SELECTW"));
 	int		returnVal=chooser.showOpenDialog(this);
  
	if(returnVal==JFileChooser.APPROVE_OPTION) 
	{
   		File    selectedFile=chooser.getSelectedFile();
		String  selectedFileName=""; 

  		// A typed name that is not an existing directory is replaced by its parent path. For
  		// example, /data/new under an existing /data gives /data.
  		if (selectedFile.isDirectory())
    			selectedFileName=selectedFile.getPath();
  		else selectedFileName=selectedFile.getParent();

  		workDirField.setText(selectedFileName);  
	}
} 

void
browseDriverPath(ActionEvent theEvent)
{
 	// Files and directories are both selectable here. The chosen path is appended to the existing
 	// field text instead of replacing it.
 	JFileChooser   	chooser=new JFileChooser();
 	chooser.setApproveButtonText(Messages.messages.getMessage("OK"));
 	chooser.setDialogTitle(Messages.messages.getMessage("SELECTD"));
 	int		returnVal=chooser.showOpenDialog(this);
  
	if(returnVal==JFileChooser.APPROVE_OPTION) 
	{
   		File    selectedFile=chooser.getSelectedFile();
		String  selectedFileName=""; 

		selectedFileName=selectedFile.getPath();

		String driverPath=driverPathField.getText();

		// entries of the driver path are separated by ';'
		if (driverPath!=null && driverPath.length()!=0)
		{
			// Adds a separator only when the text does not already end with one. For example,
			// a.jar with /x/b.jar chosen becomes a.jar;/x/b.jar, a.jar; with the same choice also
			// becomes a.jar;/x/b.jar, and an empty field becomes just /x/b.jar.
			if (driverPath.endsWith(";")!=true)
			{
				driverPath=driverPath + ";";
			}
		}

		driverPath=driverPath + selectedFileName;

  		driverPathField.setText(driverPath);  
	}
} 

/**
 * Package-level static wrapper that lets other code in this package rerun the private
 * updateQualifier on a given dialog.
 */
static void
refreshQualifier(ProfileDialog theDialog)
{
	theDialog.updateQualifier();
}
}
