/*
 * Builds a modal dialog that shows the text lines of a SystemInfoDialog, one label row per line,
 * then an optional wrapped message area and a centered OK button. The constructor calls addLine
 * for each line. Each call adds a row and grows the running dialogHeight and dialogWidth from that
 * row's preferred size, and these totals then size and center the window. The OK button's action
 * goes to the SystemInfoDialog passed in. The dialog is left hidden, so the caller must show it.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import app.support.Messages;
import store.AppContext;
import app.support.UserConfig;

public class MessageDialog2 extends JDialog {

    JPanel contentPane;
    
    int reserved;
    int dialogHeight = 20;
    int dialogWidth = 0;
    Dimension preferredSize;
    UserConfig messageArea;
    int charWidth;

    JPanel linesPanel = new JPanel();
    JPanel []linePanels = new JPanel[12];
    JLabel []lineLabels = new JLabel[12];


    public MessageDialog2(JFrame parent, String title, SystemInfoDialog infoDialog) {
        super(parent, true);

        super.setTitle(title);

        contentPane = (JPanel)getContentPane();
        contentPane.setLayout(new BorderLayout());

        linesPanel.setLayout(new BoxLayout(linesPanel,BoxLayout.Y_AXIS));
        linesPanel.setBorder(new TitledBorder(new BevelBorder(BevelBorder.RAISED),"QueryStation    -  http://www.querystation.example"));
        contentPane.add("Center", linesPanel);

        // charWidth starts at the length of the first line and addLine raises it to the longest
        // line's length, so lines must hold at least one entry.
        charWidth = infoDialog.lines[0].length();

        int i;

        // lineCount must not exceed 12, because linePanels and lineLabels have 12 slots and
        // indexing past them throws.
        for(i = 0; i < infoDialog.lineCount; i++) {
            addLine(linePanels[i], infoDialog.lines[i], lineLabels[i]);
        }

        // After the loop i equals lineCount, so the message text is read from lines[lineCount],
        // the entry just after the shown lines; the array must hold that entry whenever level is
        // above 0.
        if (infoDialog.level > 0) {
            JPanel buttonPanel = new JPanel();
            messageArea = new UserConfig(infoDialog.lines[i]);
            messageArea.setFont(AppContext.labelFont);

            // number of text rows, scaled from the ratio of message length to the widest line
            charWidth = infoDialog.lines[i].length() / charWidth;
            // Integer arithmetic throughout; for example, a 90-character message with a widest
            // line of 30 gives 90/30 = 3, then 30, then 30/15 = 2 rows.
            charWidth *= 10;
            charWidth /= 15;

            // A result of 1 or less is raised to 2 rows; otherwise the width grows by half, for
            // example 400 to 600.
            if(charWidth <= 1) {
                charWidth = 2;
            }
            else {
                dialogWidth *= 15;
                dialogWidth /= 10;
            }



            // preferredSize here is the last label row's size from addLine, so each text row is
            // assumed to be as tall as one label row, plus two rows of margin.
            messageArea.setSize(dialogWidth, preferredSize.height * (charWidth + 2) );
            dialogHeight += (preferredSize.height * (charWidth + 2)) + 3;
            buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
            buttonPanel.setBorder(new EmptyBorder(15,2, 2, 5));
            buttonPanel.add(messageArea);
            linesPanel.add(buttonPanel);
            buttonPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        }


        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel,BoxLayout.X_AXIS));
        buttonPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        JButton okButton = new JButton(Messages.messages.getMessage("OK"));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createHorizontalGlue());

        okButton.setActionCommand("ok");
        okButton.addActionListener(infoDialog);

        contentPane.add("South", buttonPanel);

        preferredSize = buttonPanel.getPreferredSize();
        dialogHeight += preferredSize.height + 3;

        // The dialog is at least as wide as the OK button row.
        if( dialogWidth < preferredSize.width ) dialogWidth = preferredSize.width;
        // 50 pixels of horizontal slack are added to the accumulated width before centering.
        AppContext.centerWindow(dialogWidth + 50, dialogHeight, this);
        setVisible(false);

    }

    /**
     * Builds a left-aligned label row in linesPanel and folds its preferred size into the totals:
     * height grows by the row height plus 3, and width becomes the larger of the current width and
     * the row width.
     */
    public void addLine(JPanel panel, String message, JLabel label) {

        JPanel linePanel = new JPanel();
        JLabel lineLabel = new JLabel(message, SwingConstants.LEFT);
        if( charWidth < message.length() ) { charWidth = message.length(); }

        lineLabel.setFont(AppContext.labelFont);
        linePanel.setLayout(new BoxLayout(linePanel,BoxLayout.X_AXIS));
        linePanel.setBorder(new EmptyBorder(5, 2, 2, 5));
        linePanel.add(lineLabel);
        linesPanel.add(linePanel);
        linePanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        preferredSize = linePanel.getPreferredSize();
        dialogHeight += preferredSize.height + 3;

        if( dialogWidth < preferredSize.width ) dialogWidth = preferredSize.width;

    }

}
