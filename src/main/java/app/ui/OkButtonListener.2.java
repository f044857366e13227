package app.ui;

/**
 * Routes the OK button's action events to the dialog, which hides it and lets showAndGetMode
 * return.
 */
class OkButtonListener implements java.awt.event.ActionListener {

  final StorageModeDialog dialog;

  OkButtonListener(StorageModeDialog adaptee) {
    dialog = adaptee;
  }
  public void actionPerformed(java.awt.event.ActionEvent ev) {
    // The source is checked so only events from the dialog's own OK button close it.
    if (ev.getSource() == dialog.okButton)
       dialog.onOk(ev);
  }
}
