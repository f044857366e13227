package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;

import javax.swing.JFrame;

import app.support.ProductType;
import app.support.Messages;

/**<em>User - controller</em> associates a window to the program data to provide
   a software-database connection profile<br> 
*/
public class UserProfileStore
    implements ActionListener,Serializable {
    
    ProfileDialog dialog;
    public ProfileData data = new ProfileData();
    public String userFirstName = "", userLastName = "", extra = "", 
    						  workDir = "", softId = "";
    public boolean changed = false, cancelled = false;
    boolean readOnly;

    /** Constructs a profile storage from a data file. When the file 
	cannot be opened or has an incompatible format, a message is presented and the
	fields set to their default values.
	@param file input file to read information from.
    */
    public UserProfileStore(File file, Lastuser user, boolean readOnly) {
    	this.readOnly = readOnly;
    	try {
          	DataInputStream ois = new DataInputStream (
	    		new FileInputStream (file));
		data.read (ois);
	    } catch (Exception e) {
		data.driverClass = "";
		data.url = "";
		data.password = "";
		data.user = "";
		data.qualifier = "";
	    data.driverPath = "";
	    data.dbType = ProductType.HSQL;
		// The default query timeout is 5.
		data.queryTimeout = 5;
		Messages.showMessage(null, true, "PRODUCT", "CHCKDBASE", "", "WARNING");
	    }
	    userFirstName = user.ufname;
		userLastName = user.uname;
		workDir = user.workdir;
		softId = user.softid;
    }

    /** Constructs a profile storage from the field values.
	@param className the driver class name
	@param url the database URL.
	@param userName the database login name.
	@param password the database login password.
	@param qualifier the schema qualifier.
	@param queryTimeout the timeout for queries applied to database.
    */
    public UserProfileStore (String className,
	String url,
	String userName,
	String password,
	String qualifier,
	String driverPath,
	ProductType dbType, 
	int queryTimeout,
	boolean ro, Lastuser user) {
	data.driverClass = className;
	data.url = url;
	// The password is stored encoded and only decoded when the dialog is opened.
	data.password = PasswordCodec.encryptString (password);		
	data.user = userName;
	data.qualifier = qualifier;
	data.queryTimeout = queryTimeout;
	data.driverPath = driverPath;
	data.dbType = dbType;
	userFirstName = user.ufname;
	userLastName = user.uname;
	readOnly = ro;
    }

    /** Action listener on the dialog OK button. Reads values from the dialog fields
    	into the various properties of the storage.
    */
    public void actionPerformed (ActionEvent ie) {
	// Cancelling leaves all stored values untouched and only sets cancelled.
	if (!dialog.unusedFlag) {
	    data.driverClass = dialog.driverClass;
	    data.url = dialog.url;
	    data.user = dialog.user;
	    data.password = PasswordCodec.encryptString (dialog.password);		
	    data.qualifier = dialog.qualifier;
	    data.queryTimeout = dialog.queryTimeout;
	    data.driverPath = dialog.driverPath;
 	    data.dbType = dialog.dbType;
	    userFirstName = dialog.firstName;
	    userLastName  = dialog.lastName;
	    workDir = dialog.workDir;
	    softId = dialog.extraSetting;
	    extra = PasswordCodec.encryptString (dialog.userPassword);
	    // Records whether the dialog asked to keep the values, not whether any field actually
	    // differs.
	    changed = dialog.keepValues;
	} else {
	    cancelled = true;
	}
	dialog.dispose();
	// Dropping the reference allows openDialog to create a new dialog next time.
	dialog = null;
	System.gc();
    }

    /** Opens a profile dialog.
	@param owner owner frame of the dialog.
    */
    public void openDialog(JFrame owner) {
	dialog = new ProfileDialog (owner, userFirstName, userLastName,
	    				    data.driverClass, data.url, data.user, 
	    				    PasswordCodec.decryptString (data.password),
	    				    workDir, softId,  
					    data.qualifier, data.queryTimeout, 
					    data.driverPath, data.dbType, 
					    this);
	dialog.setVisible(true);
    }

    /** Writes the fields of this profile store into a file. An information
    message will be shown if the operation fails.
    @param file output file to write.
    */
    public void saveData(File file) {
	DataOutputStream oos = null;
	try {
          oos = new DataOutputStream (
	    				new FileOutputStream(file));
    	    // The stream is closed once the data is written, and on failure in finally.
    	    data.write (oos);
    	    oos.close();
        } catch (Exception ex) {
	    Messages.showException(ex,"UPDATE","Logdata");
	} finally {
	    try { if (oos != null) oos.close(); } catch (Exception ex) {}
	}
    }
}
