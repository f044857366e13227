/*
 * Thread that makes the retrieveForUpdate call for a ConnectWatcher, starts itself from its
 * constructor, and reports success or, on any exception, failure through the watcher's
 * setConnectState.
 */
package app.connect;

public class ConnectWorker extends Thread {
   DocFile connection;
   ConnectWatcher watcher;
   int timeoutSeconds;

   public int successState = 1;
   public int failureState = 2;
   public int pendingState = 3;

   int state = pendingState;

   public ConnectWorker( DocFile connection,
                         int timeoutSeconds,
                         ConnectWatcher watcher ) {
      this.timeoutSeconds = timeoutSeconds;
      this.connection = connection;
      this.watcher = watcher;
      // Starting here means the thread is already running when the watcher's constructor begins
      // polling.
      start();
   }

   public void run() {
      try {
         connection.retrieveForUpdate( timeoutSeconds );
         this.watcher.setConnectState( this.watcher.successState );
      } catch ( Exception e ) {
         this.watcher.setConnectState( this.watcher.failureState );
      }
   }
}
