/*
 * Panel with fixed insets of 40 top, 30 left, 20 bottom and 30 right.
 */
package app.ui;

import java.awt.Insets;

import javax.swing.JPanel;

class PaddedPanel extends JPanel {
	public Insets getInsets() {
		return new Insets(40,30,20,30);
	}
}
