package app.ui;

import java.awt.Insets;

import javax.swing.JPanel;

class PaddedPanel extends JPanel {

     final static int PADDING = 30;

     public Insets getInsets() {
         // Top inset 40, sides 30, bottom 20.
         return new Insets(  PADDING +10, PADDING, PADDING - 10, PADDING);
     }

}
