package app.ui;

import javax.swing.event.ListSelectionEvent;

/**
 * Writes the selected row back to the dialog's mode code, using the same row mapping as the
 * constructor.
 */
class ModeSelectionListener implements javax.swing.event.ListSelectionListener {
  public void valueChanged(ListSelectionEvent e) {
    // Returns -1 when nothing is selected, and in that case the current mode is left unchanged.
    int ind = dialog.modeList.getSelectionModel().getMinSelectionIndex();
    if (ind == 1) dialog.mode = "1";
    else if (ind == 0) dialog.mode = "2";
    else if (ind == 2) dialog.mode = "3";
  }
  final StorageModeDialog dialog;
  ModeSelectionListener(StorageModeDialog adaptee) {
    dialog = adaptee;
  }
}
