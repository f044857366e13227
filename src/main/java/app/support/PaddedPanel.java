/*
 * Reports a fixed 10-pixel inset on every side, padding its contents.
 */
package app.support;

import java.awt.Insets;

import javax.swing.JPanel;

class PaddedPanel extends JPanel {
 public Insets getInsets() {
            return new Insets(10, 10, 10, 10);
        }
}
