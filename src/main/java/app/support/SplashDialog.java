/*
 * Dialog that repaints itself twice shortly after creation. Each constructor starts a 2-second
 * timer whose listener repaints on each of two ticks, counted in tickCount, and stops the timer on
 * the second.
 */
package app.support;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.Timer;

public class SplashDialog extends JDialog {
    Timer timer;
    int tickCount = 0;
    /**
     * Field initializers run before either constructor body, so this listener exists when the
     * Timer is built.
     */
    SplashTimerListener timerPerformer = new SplashTimerListener(this);

    /**
     * @param frame
     *            javax.swing.JFrame
     */
    public SplashDialog(JFrame frame) {
        super(frame);
        // Repaint every 2 seconds.
        timer = new Timer(2000, timerPerformer);
        timer.start();
    }

    /**
     * @param frame
     *            javax.swing.JFrame
     * @param modal
     *            boolean
     */
    public SplashDialog(JFrame frame, boolean modal) {
        super(frame, modal);
        // Repaint every 2 seconds.
        timer = new Timer(2000, timerPerformer);
        timer.start();
    }

    public void repaintDialog() {
        super.repaint();
    }
}
