/*
 * Sends clicks from the dialog's two browse buttons to the matching ProfileDialog browse method,
 * checking the event source by identity; any other source is ignored.
 */
package app.ui;

class ButtonActionListener implements java.awt.event.ActionListener {
  final ProfileDialog dialog;
  ButtonActionListener(ProfileDialog adaptee) {
    dialog = adaptee;
  }
  public void actionPerformed(java.awt.event.ActionEvent ev) {
    Object object = ev.getSource();
    if (object == dialog.browseWorkDirButton)
      dialog.browseWorkDir(ev);
    if (object == dialog.browseDriverPathButton)
      dialog.browseDriverPath(ev);
  }
}
