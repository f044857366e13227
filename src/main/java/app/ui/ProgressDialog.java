/*
 * Shows a JFrame centered on screen with a status message, an optional progress bar and a detail
 * line, and sets a wait cursor on it as soon as it is built. Callers move the bar with advance,
 * change the texts with setMessage and setDetail, and finish with close, which restores the
 * default cursor and disposes the frame. A one-second Swing Timer driving RepaintListener repaints
 * the frame on each tick.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

import app.support.Messages;

public class ProgressDialog {

    JFrame frame;
    JPanel contentPanel;
    JLabel messageLabel = null;
    JLabel detailLabel = null;
    JProgressBar progressBar = null;
    boolean showProgress;
    int progressValue;

    RepaintListener repaintListener = new RepaintListener(this);
    
    public ProgressDialog(String title, int min, int max, boolean showProgress) {

        frame = new JFrame(title);

        // From here on, option panes opened with a null parent use this frame as their root.
        JOptionPane.setRootFrame(frame);

        contentPanel = new PaddedPanel();
        // progressValue is a running total that advance adds to, starting from min.
        progressValue = min;
        this.showProgress = showProgress;

        contentPanel.setLayout(new BoxLayout(contentPanel,BoxLayout.Y_AXIS));
        frame.getContentPane().add(contentPanel, BorderLayout.CENTER);

        // Both labels get a fixed 400x20 size, so changing their text does not resize the layout.
        Dimension dimension = new Dimension(400, 20);

        messageLabel = new JLabel(Messages.messages.getMessage("ILOAD"));
        messageLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
        messageLabel.setMaximumSize(dimension);
        messageLabel.setPreferredSize(dimension);
        contentPanel.add(messageLabel);

        contentPanel.add(Box.createRigidArea(new Dimension(1, 20)));

        // progressBar stays null when showProgress is false; advance checks the flag before
        // touching it.
        if( this.showProgress ) {
            progressBar = new JProgressBar();
            messageLabel.setLabelFor(progressBar);
            progressBar.setAlignmentX(JProgressBar.CENTER_ALIGNMENT);
            progressBar.setMinimum(min);
            progressBar.setMaximum(max);
            progressBar.setValue(min);
            contentPanel.add(progressBar);
        }

        contentPanel.add(Box.createRigidArea(new Dimension(1, 40)));
        detailLabel = new JLabel(" ");
        detailLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
        detailLabel.setMaximumSize(dimension);
        detailLabel.setPreferredSize(dimension);
        contentPanel.add(detailLabel);

        //Display the window.
        final int width = 400;
        final int height = 200;

        // Centered on Messages.scrnsize; for example, a 1280x1024 screen gives x = 440 and y =
        // 412.
        int x = (Messages.scrnsize.width - width) / 2;
        int y = (Messages.scrnsize.height - height) / 2;
        frame.setBounds(x, y, width, height);

        frame.show();
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // the work it shows may keep the event thread busy: it is drawn now
        frame.getRootPane().paintImmediately(0, 0, width, height);
        
        // The Timer fires on the event thread every 1000 ms.
        Timer timer = new Timer(1000, repaintListener);
        timer.start();
    }

    public void close() {
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        frame.dispose();
    }

    public void advance(int step) {

        // The total grows even without a bar; JProgressBar's model clamps values outside min..max
        // when they are set.
        progressValue += step;

        if( showProgress ) {
            progressBar.setValue(progressValue);
            frame.repaint();
        }

    }

    public void setMessage(String message) {

        // Replaces the initial loading text that the constructor set.
        messageLabel.setText(message);
        frame.repaint();
    }

    public void setDetail(String message) {

        detailLabel.setText(message);
        frame.repaint();
    }
}
