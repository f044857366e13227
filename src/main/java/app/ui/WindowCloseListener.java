/*
 * Turns closing the ProfileDialog window into a synthetic "Cancel" action passed to the dialog's
 * listener, after setting its unusedFlag; close events from any other window are ignored.
 */
package app.ui;

class WindowCloseListener extends java.awt.event.WindowAdapter
{
  final ProfileDialog dialog;
    WindowCloseListener(ProfileDialog adaptee) {
      dialog = adaptee;
    }
    public void windowClosing(java.awt.event.WindowEvent ev) {
      if (ev.getSource() == dialog) {
         dialog.unusedFlag = true;
         java.awt.event.ActionEvent event =
            new java.awt.event.ActionEvent(this,
              1, "Cancel" );
         dialog.listener.actionPerformed(event);
      }
   }
}
