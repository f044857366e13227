/*
 * Routes button clicks of a LicenseDialog by event source: OK accepts the license, cancel declines
 * it, and any other source is ignored.
 */
package app.support;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener implements ActionListener {
  
      final LicenseDialog  owner;

      ButtonActionListener (LicenseDialog  owner) {
		this.owner = owner;
          }		
	/**
	* used to handle buttons.
	*/
    public void actionPerformed(ActionEvent e) {
	java.lang.Object object = e.getSource();
	if (object == owner.okButton) {
		 owner.acceptLicense(e);
	    }
	else if(object == owner.cancelButton) {
		 owner.declineLicense(e);
	    }
  }
}
