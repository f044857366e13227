/*
 * Runs a startup retrieval against a time limit. The constructor starts a StartupWorker that
 * reports back through setState, then blocks, polling the shared state once a second. If the
 * worker has not reported in time, the state is marked failed and the owner's connection is
 * closed.
 */
package app.partkey;

public class StartupWatchdog extends Thread {
  MailRecord owner = null;
  int timeout = 0;
  public int stateOk = 1;
  public int stateFailed = 2;
  public int statePending = 3;
  int state = statePending;

  public StartupWatchdog(MailRecord owner_, int timeout_) {
    timeout = timeout_;
    state = statePending;
    owner = owner_;
    new StartupWorker(owner, timeout, this);

    // poll once a second until the worker reports or the wait runs out
    for (int i = 1; i < timeout + 5; i++) {
      // With timeout 10, i runs from 1 to 14, so the wait lasts at most 14 one-second sleeps.
      if (state != statePending) {
        break;
      }
      try {
        Thread.sleep(1000);
      }
      catch (Exception ignored) {
      }
    }
    // Only a worker that never reported gets here; close errors are ignored, so the state stays
    // failed.
    if (state == statePending) {
      state = stateFailed;
      try {
        owner.getConnection().close();
      }
      catch (Exception ignored) {
      }
    }
  }

  public int getCurrentState() {
    return state;
  }

  public void setState(int state_) {
    state = state_;
  }
}
