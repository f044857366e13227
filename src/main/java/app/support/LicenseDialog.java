package app.support;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.FileReader;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Modal dialog whose showText and loadLicenseFile block until a button hides it, then return the
 * accepted flag.
 */
public class LicenseDialog extends javax.swing.JDialog {
    boolean laidOut = false;
    JButton okButton=new javax.swing.JButton();
    JButton cancelButton=new javax.swing.JButton();
    JPanel buttonPanel= new javax.swing.JPanel();
    JTextArea textArea=new javax.swing.JTextArea();
    JScrollPane scrollPane=new   javax.swing.JScrollPane(textArea);
    /**
     * Stays false when the dialog is closed without pressing a button.
     */
    boolean accepted=false;
/**
 * Modal dialog showing a text with an OK button and an optional cancel button.
 * @param parent owner frame
 * @param title message key of the title
 * @param label1 message key of the text border title
 * @param okKey message key of the OK button
 * @param cancelKey message key of the cancel button, or null for none
 * @param height dialog height
 */
public LicenseDialog(JFrame parent,String title,String label1,String okKey,
		String cancelKey,int height) {
			
	     super (parent, true);
	     String titleString=null;
	     // The PRODUCT key is formatted with the version; any other key is looked up as plain
	     // text.
	     if (title.equals("PRODUCT")){
	     titleString=Messages.messages.getFormattedMessage(title, Messages.VERSION);
	     }
	     else titleString=Messages.messages.getMessage(title);
	     super.setTitle(titleString);
	     Container container=getContentPane();
	     // Null layout: children use the absolute bounds set below, all derived from height.
	     container.setLayout(null);
	  	  		
	     setSize(540,height);
	     setVisible(false);
	     textArea.setFont(new java.awt.Font("Dialog", 1, 12));
             textArea.setLineWrap   (true);
             textArea.setWrapStyleWord(true);
	     textArea.setEditable(false);
	     textArea.setBackground(java.awt.Color.lightGray);
	     scrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.
                                          VERTICAL_SCROLLBAR_ALWAYS);
	     // Height minus 50 leaves room for the button row placed at height minus 38.
	     scrollPane.setBounds(new java.awt.Rectangle(5, 5, 520, height-50));
	     
		     scrollPane.
                setBorder(BorderFactory.createCompoundBorder(BorderFactory.
                createCompoundBorder
                (BorderFactory.createTitledBorder(
                                           Messages.messages.getMessage(label1)), BorderFactory.
                                        createEmptyBorder(5, 5, 5, 5)),
                                        scrollPane.getBorder()));
				container.add(scrollPane);
	     // The key goes through two lookups; if the first result is not itself a key, getMessage
	     // returns it unchanged.
	     okButton.setText(Messages.messages.getMessage(Messages.messages.getMessage(okKey)));
	     buttonPanel.setBounds(new java.awt.Rectangle(5,height-38, 490, 30));
	     container.add(buttonPanel);
	     buttonPanel.setLayout(new BoxLayout (buttonPanel, BoxLayout.X_AXIS));
	     buttonPanel.add(Box.createHorizontalGlue());
	     buttonPanel.add(okButton);
	     buttonPanel.add(Box.createHorizontalGlue());
	    if (cancelKey != null) {
		cancelButton.setText(Messages.messages.getMessage(Messages.messages.getMessage(cancelKey)));
		buttonPanel.add(cancelButton);
		buttonPanel.add(Box.createHorizontalGlue());
	    }

	    ButtonActionListener btnListener = new ButtonActionListener(this);
	    okButton.addActionListener(btnListener);
	    // Also attached when cancelKey is null, but that button is never added to the panel, so it
	    // cannot fire.
	    cancelButton.addActionListener(btnListener);
    
      
}
/**
 * Shows the product name followed by the content of the given file.
 */
public boolean loadLicenseFile(String fileName) {
	try {
	FileReader fr=null;
	   fr= new FileReader(fileName);
      
    int nbc=1;
    char[]cbuf=new char[Messages.bufferSize];
     StringBuffer  sb = new StringBuffer();
     String product= Messages.messages.getFormattedMessage("PRODUCT",Messages.VERSION) + " ";
     textArea.append(product);

   // nbc starts at 1 so the loop runs at least once; read returns -1 at end of file.
   while (nbc > 0) {
	nbc=fr.read(cbuf,0,Messages.bufferSize);
       if (nbc >0)  sb.append(cbuf,0,nbc);
	}
 	 textArea.append(sb.toString());
    fr.close();
    super.setVisible(true);
}

  catch(Exception e){
	// On any failure the dialog is not shown and accepted stays false.
	Messages.showMessage(null,true,"PRODUCT","LICENSENOTFOUND","","ERROR");  
  }
	return  accepted;
}
/**
 * Shows the given text and returns whether it was accepted.
 */
public boolean showText(String label ) {
	 textArea.append(label );
         super.setVisible(true);
	return  accepted;
}
/**
 * Adds the insets to the size once and centers the dialog on the screen.
 */
public void addNotify() {
        // The size is read before addNotify because after it the stored size refers to the outer
        // frame including insets.
        Dimension size = getSize();
        super.addNotify();

        // Guard so a second addNotify does not grow the dialog again.
        if (laidOut)
      	return;

        laidOut = true;

	java.awt.Insets insets = getInsets();

        // For example, a 540 by 150 content size with 4-pixel side insets and a 30-pixel top inset
        // gives a 548 by 184 window.
        setSize(insets.left + insets.right + size.width,
              insets.top + insets.bottom + size.height);

	int w = insets.left + insets.right  + size.width;
          int h = insets.top  + insets.bottom + size.height;
	// Needs Messages.scrnsize to be set beforehand, otherwise this throws.
	setBounds( (Messages.scrnsize.width - w) / 2,
                      (Messages.scrnsize.height - h) / 2,
                       w, h);
    }

void declineLicense (ActionEvent e) {
	accepted=false;
        super.setVisible(false);
	}

void acceptLicense (ActionEvent e) {
	accepted=true;
	super.setVisible(false);
	}
}
