package app.support;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SplashTimerListener implements ActionListener {
    final SplashDialog owner;

    SplashTimerListener(SplashDialog owner) {
        this.owner = owner;
    }

    /**
     * Handle timer "ticks".
     * Each of the first two ticks repaints the dialog;
     * the second one also stops the timer.
     */
    public void actionPerformed(ActionEvent e) {
        // The tick count advances 0, 1, 2; at 2, any later ticks would do nothing.
        if (owner.tickCount == 0) {
            owner.tickCount = 1;
            owner.repaintDialog();

        } else if (owner.tickCount == 1) {
            owner.repaintDialog();
            owner.tickCount = 2;
            //  fermer le timer
            owner.timer.stop();
        }
    }
}
