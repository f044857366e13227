/*
 * Worker thread that starts itself in its constructor, runs the owner's retrieveForUpdate with the
 * timeout, and reports ok or failed to the watchdog that created it.
 */
package app.partkey;

public class StartupWorker extends Thread {
  MailRecord owner = null;
  StartupWatchdog watchdog = null;
  int timeout = 0;
  public int stateOk = 1;
  public int stateFailed = 2;
  public int statePending = 3;
  int state = statePending;

  public StartupWorker(MailRecord owner_, int timeout_, StartupWatchdog watchdog_) {
    timeout = timeout_;
    owner = owner_;
    watchdog = watchdog_;
    start();
  }

  /**
   * Any exception from the retrieval is reported as failed, and the exception itself is discarded.
   */
  public void run() {
    try {
      owner.retrieveForUpdate(timeout);
      watchdog.setState(watchdog.stateOk);
    }
    catch (Exception e) {
      watchdog.setState(watchdog.stateFailed);
    }
  }
}
