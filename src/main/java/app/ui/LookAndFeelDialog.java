/*
 * Modal dialog where the user picks one of four look-and-feel class names and a background color,
 * both kept on the Lastuser object passed in. The constructor places every widget at fixed pixel
 * positions and preselects the radio button and preview color from that object. A single
 * LookAndFeelDialogListener sends each button press to one handler. The color handlers change the
 * preview and user.bground at once. onOkPressed checks that the chosen look and feel installs,
 * stores its name, serializes the whole user object to user.dat in the data directory and hides
 * the dialog.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

import app.support.Messages;
import store.AppContext;

public class LookAndFeelDialog extends JDialog {
    boolean  initialized;
    /**
     * Shared with the caller and changed in place by the handlers; onOkPressed writes it to disk.
     */
    Lastuser user;
    JLabel titleLabel;
    JRadioButton macRadio, motifRadio, windowsRadio, metalRadio;
    JButton okButton;	
    JLabel bgColorLabel;
    JPanel previewPanel;
    JLabel colorLabel;
    JButton defaultButton, whiteButton, blackButton, grayButton, blueButton,
	darkBlueButton, lightGrayButton, greenButton;
    JLabel schoolLabel, noLicLabel;
    JPanel defaultColorPanel, whiteColorPanel, blackColorPanel, grayColorPanel,
	blueColorPanel, darkBlueColorPanel, lightGrayColorPanel, greenColorPanel,
	schoolColorPanel, noLicColorPanel;
    JPanel buttonPanel;
    ButtonGroup lookAndFeelGroup;

    public LookAndFeelDialog(JFrame fr, Lastuser user) {
	// true makes the dialog modal, so while it is shown it blocks input to the frame until hidden.
	super(fr, true);
        initialized = false;
	this.titleLabel = new JLabel();
	this.windowsRadio = new JRadioButton();
	this.motifRadio = new JRadioButton();
	this.macRadio = new JRadioButton();
	this.metalRadio = new JRadioButton();
	this.okButton = new JButton();
	this.bgColorLabel = new JLabel();
	this.previewPanel = new JPanel();
	this.colorLabel = new JLabel();
	this.defaultButton = new JButton();
	this.whiteButton = new JButton();
	this.blackButton = new JButton();
	this.grayButton = new JButton();
	this.blueButton = new JButton();
	this.darkBlueButton = new JButton();
	this.lightGrayButton = new JButton();
	this.greenButton = new JButton();
	this.schoolLabel = new JLabel();
	this.noLicLabel = new JLabel();
	this.defaultColorPanel = new JPanel();
	this.whiteColorPanel = new JPanel();
	this.blackColorPanel = new JPanel();
	this.grayColorPanel = new JPanel();
	this.blueColorPanel = new JPanel();
	this.darkBlueColorPanel = new JPanel();
	this.lightGrayColorPanel = new JPanel();
	this.greenColorPanel = new JPanel();
	this.schoolColorPanel = new JPanel();
	this.noLicColorPanel = new JPanel();
	this.buttonPanel = new JPanel();
	this.lookAndFeelGroup = new ButtonGroup();
	this.user = user;
	// With no layout manager each component is placed only by its setBounds call. The 445x350 is
	// the content size, which addNotify grows by the window borders.
	getContentPane().setLayout(null);
        setSize(445, 350); 
	setVisible(false); 
	setTitle(Messages.messages.getString("LAFEEL"));
	titleLabel.setText(Messages.messages.getString("LAFEELTITLE"));
	getContentPane().add(titleLabel);
	titleLabel.setBounds(12,12,420,24);
	windowsRadio.setText("Windows");
	getContentPane().add(windowsRadio);
	windowsRadio.setBounds(48,48,108,40);
	motifRadio.setText("Motif");
	getContentPane().add(motifRadio);
	motifRadio.setBounds(240,48,132,40);
	macRadio.setText("Mac");
	getContentPane().add(macRadio);
	macRadio.setBounds(48,108,144,40);
	metalRadio.setText("Metal");
	getContentPane().add(metalRadio);
	metalRadio.setBounds(240, 108,132,40);
	// The group lets at most one radio be selected, which onOkPressed relies on.
	lookAndFeelGroup.add(windowsRadio);
	lookAndFeelGroup.add(motifRadio);
	lookAndFeelGroup.add(macRadio);
	lookAndFeelGroup.add(metalRadio);
	// The stored name picks the initial radio. A name matching none of the four leaves all four
	// unselected, and OK then fails on the empty name.
	if(user.lafeel.equals("javax.swing.plaf.metal.MetalLookAndFeel"))
	    metalRadio.setSelected(true);
	if(user.lafeel.equals("com.sun.java.swing.plaf.windows.WindowsLookAndFeel"))
	    windowsRadio.setSelected(true);
	if(user.lafeel.equals("com.sun.java.swing.plaf.mac.MacLookAndFeel"))
	    macRadio.setSelected(true);
	if(user.lafeel.equals("com.sun.java.swing.plaf.motif.MotifLookAndFeel"))
	    motifRadio.setSelected(true);
	bgColorLabel.setText(Messages.messages.getString("BGRCOLOR"));
	getContentPane().add(bgColorLabel);
	bgColorLabel.setBounds(12,156,240,24);
	previewPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5,5));
	getContentPane().add(previewPanel);
	previewPanel.setBounds(264,156,168,24);
	// A null bground stands for the default background, the same convention onDefaultColorPressed
	// writes.
	if(user.bground == null)
	    previewPanel.setBackground(getBackground());
	else
	    previewPanel.setBackground(user.bground);
	colorLabel.setText(Messages.messages.getString("COLSEL"));
	previewPanel.add(colorLabel);
	colorLabel.setBounds(43,5,81,15);
	defaultButton.setText(Messages.messages.getString("DEFAULT"));
	defaultColorPanel.setBounds(6,186,96,36);
	defaultColorPanel.add(defaultButton);
	defaultButton.setBounds(6,6,84,24);
	getContentPane().add(defaultColorPanel);
	whiteButton.setText(Messages.messages.getString("WHITE"));
	whiteColorPanel.setBounds(114,186,96,36);
	whiteColorPanel.add(whiteButton);
	whiteButton.setBounds(6,6,84,24);
	// Each swatch panel's background shows its color around the button it holds.
	whiteColorPanel.setBackground(Color.white);
	getContentPane().add(whiteColorPanel);
	blackButton.setText(Messages.messages.getString("BLACK"));
	blackColorPanel.setBounds(222,186,96,36);
	blackColorPanel.add(blackButton);
	blackButton.setBounds(6,6,84,24);
	blackColorPanel.setBackground(Color.black);
	getContentPane().add(blackColorPanel);
	grayButton.setText(Messages.messages.getString("GRAY"));
	grayColorPanel.setBounds(330,186,96,36);
	grayColorPanel.add(grayButton);
	grayButton.setBounds(6,6,84,24);
	grayColorPanel.setBackground(Color.gray);
	getContentPane().add(grayColorPanel);
	blueButton.setText(Messages.messages.getString("BLUE"));
	blueColorPanel.setBounds(6,222,96,36);
	blueColorPanel.add(blueButton);
	blueButton.setBounds(6,6,84,24);
	blueColorPanel.setBackground(AppContext.blueColor);
	getContentPane().add(blueColorPanel);
	darkBlueButton.setText(Messages.messages.getString("DARKBLUE"));
	darkBlueColorPanel.setBounds(114,222,96,36);
	darkBlueColorPanel.add(darkBlueButton);
	darkBlueButton.setBounds(6,6,84,24);
	darkBlueColorPanel.setBackground(AppContext.darkBlueColor);
	getContentPane().add(darkBlueColorPanel);
	lightGrayButton.setText(Messages.messages.getString("LIGHTGRAY"));
	lightGrayColorPanel.setBounds(222,222,96,36);
	lightGrayColorPanel.add(lightGrayButton);
	lightGrayButton.setBounds(6,6,84,24);
	lightGrayColorPanel.setBackground(Color.lightGray);
	getContentPane().add(lightGrayColorPanel);
	greenButton.setText(Messages.messages.getString("GREEN"));
	greenColorPanel.setBounds(330,222,96,36);
	greenColorPanel.add(greenButton);
	greenButton.setBounds(6,6,84,24);
	greenColorPanel.setBackground(AppContext.greenColor);
	getContentPane().add(greenColorPanel);
	// The school and no-license panels show a color with a label only. No button or listener is
	// attached, so they cannot be picked.
	schoolLabel.setText(Messages.messages.getString("SCHOOL"));
	schoolLabel.setForeground(Color.black);
	schoolColorPanel.setBounds(6,262,204,36);
	schoolColorPanel.add(schoolLabel);
	schoolLabel.setBounds(6,6,184,24);
	schoolColorPanel.setBackground(AppContext.schoolColor);
	getContentPane().add(schoolColorPanel);
	noLicLabel.setText(Messages.messages.getString("NOLIC"));
	noLicLabel.setForeground(Color.white);
	noLicColorPanel.setBounds(222,262,204,36);
	noLicColorPanel.add(noLicLabel);
	noLicLabel.setBounds(6,6,184,24);
	noLicColorPanel.setBackground(AppContext.noLicColor);
	getContentPane().add(noLicColorPanel);
	okButton.setText(Messages.messages.getString("OK"));
	buttonPanel.setBounds(5,312,435,30);
	getContentPane().add(buttonPanel);
	// Glue on both sides keeps the OK button centered in its row.
	buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
	buttonPanel.add(Box.createHorizontalGlue());
	buttonPanel.add(okButton);
	buttonPanel.add(Box.createHorizontalGlue());
	// One listener serves all nine buttons and tells them apart by event source. The radio buttons
	// get none, so their choice is read only when OK is pressed.
	LookAndFeelDialogListener lst = new LookAndFeelDialogListener(this);
	okButton.addActionListener(lst);
	defaultButton.addActionListener(lst);
	whiteButton.addActionListener(lst);
	blackButton.addActionListener(lst);
	grayButton.addActionListener(lst);
	blueButton.addActionListener(lst);
	darkBlueButton.addActionListener(lst);
	lightGrayButton.addActionListener(lst);
	greenButton.addActionListener(lst);
     }

    public void setVisible(boolean b) {
	super.setVisible(b);		
    }

    public void addNotify() {
	// Taille voulue, sans les bordures
	Dimension size = getSize();
	// Insets are known only once the native peer exists, so the size is read before
	// super.addNotify and the borders are added after it.
	super.addNotify();
	// addNotify can run again, for example when the dialog is shown after being disposed; the flag
	// stops the size from growing by the insets each time. With insets of 30 at the top and 4 on
	// each other side, 445x350 becomes 453x384, once.
	if(initialized)
	    return;
	initialized = true;
	// Agrandir la fenêtre de la taille des bordures
	Insets insets = getInsets();
	setSize(insets.left + insets.right + size.width, 
                insets.top + insets.bottom + size.height);	
	AppContext.centerWindow(insets.left + insets.right + size.width, 
			       insets.top + insets.bottom + size.height, 
			       this);
    }
    
    void onOkPressed(ActionEvent e) {
	String dataDirectory = AppContext.dataDir;
	File file = new File(dataDirectory, "user.dat");
	// The ButtonGroup leaves at most one radio selected, so at most one of these assignments takes
	// effect. With none selected, laf stays empty.
	String laf = "";
	if(motifRadio.isSelected()) laf = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
        if(macRadio.isSelected()) laf = "com.sun.java.swing.plaf.mac.MacLookAndFeel";
        if(windowsRadio.isSelected()) laf = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
	if(metalRadio.isSelected()) laf = "javax.swing.plaf.metal.MetalLookAndFeel";
	// Installing the chosen class tests that it can be loaded and used. On failure an error is
	// shown, the dialog stays open and user.lafeel is left unchanged.
	try {
	    UIManager.setLookAndFeel(laf);
	} catch(Exception ex) {
	    Messages.showException(ex, "LOOKANDFEEL", laf);
	    return;
	}
	// The previous look and feel is put back at once, so the running UI is not switched here; only
	// the stored name changes. Errors from this restore are ignored.
	try {
	    UIManager.setLookAndFeel(user.lafeel);
	} catch(Exception ex) {}
	user.lafeel = laf;
	// The whole user object, including any bground set by the color buttons, is written by Java
	// serialization and replaces user.dat. A write failure only shows an error, and the dialog
	// still closes.
	try {
	    ObjectOutputStream stream 
		= new ObjectOutputStream(new FileOutputStream(file));
	    stream.writeObject(user);
	    stream.close();
	} catch(Exception ex) { 
	    Messages.showMessage(AppContext.mainFrame, false, "PRODUCT", "OPFAIL", "", "ERROR");		
	}
	// The user is asked only when licenseStatus equals 8, and only a YES answer starts the
	// LicenseActivator.
	if(AppContext.licenseStatus == 8 &&
	   (Messages.confirm(AppContext.mainFrame, false, "PRODUCT", "LICREQ", "", "WARNING")
	    == Messages.YES))
	    new LicenseActivator().start();
	// Reached after a failed save too; only a look-and-feel failure returns early.
	super.setVisible(false);
    }

    /**
     * Each color handler sets user.bground immediately, before OK. Closing the dialog some other
     * way therefore leaves the new color in memory but not in user.dat. Here null restores the
     * dialog's own background, matching the constructor.
     */
    void onDefaultColorPressed(ActionEvent e) {
	previewPanel.setBackground(getBackground());
	previewPanel.repaint();
	user.bground = null;
    }

    void onWhiteColorPressed(ActionEvent e) {
	previewPanel.setBackground(Color.white);
	previewPanel.repaint();
	user.bground = Color.white;
    }

    void onBlackColorPressed(ActionEvent e) {
	previewPanel.setBackground(Color.black);
	previewPanel.repaint();
	user.bground = Color.black;
    }

    void onGrayColorPressed(ActionEvent e) {
	previewPanel.setBackground(Color.gray);
	previewPanel.repaint();
	user.bground = Color.gray;
    }

    void onBlueColorPressed(ActionEvent e) {
	previewPanel.setBackground(AppContext.blueColor);
	previewPanel.repaint();
	user.bground = AppContext.blueColor;
    }

    void onDarkBlueColorPressed(ActionEvent e) {
	previewPanel.setBackground(AppContext.darkBlueColor);
	previewPanel.repaint();
	user.bground = AppContext.darkBlueColor;
    }

    void onLightGrayColorPressed(ActionEvent e) {
	previewPanel.setBackground(Color.lightGray);
	previewPanel.repaint();
	user.bground = Color.lightGray;
    }

    void onGreenColorPressed(ActionEvent e) {
	previewPanel.setBackground(AppContext.greenColor);
	previewPanel.repaint();
	user.bground = AppContext.greenColor;
    }

}
