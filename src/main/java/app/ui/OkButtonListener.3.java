package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards only OK-button clicks to applyChoice.
 */
class OkButtonListener implements ActionListener {
  final SendOptionsDialog owner;

  OkButtonListener(SendOptionsDialog panel0) {
    owner=panel0;
  }
  
  public void actionPerformed(ActionEvent e) {
    if(e.getSource() == owner.okButton) {
      owner.applyChoice(e);
    }
  }
}
