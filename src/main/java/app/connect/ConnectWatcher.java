/*
 * Runs a timed retrieval on a DocFile. The constructor starts a ConnectWorker and then blocks,
 * polling once a second until the worker reports success or failure through setConnectState. If
 * the state is still pending when polling ends, it records failure and tries to close the
 * connection.
 */
package app.connect;

public class ConnectWatcher extends Thread {
   DocFile connection;
   int timeoutSeconds;

   public int successState = 1;
   public int failureState = 2;
   public int pendingState = 3;

   int state = pendingState;

   public ConnectWatcher( DocFile connection,
                          int timeoutSeconds ) {
      this.timeoutSeconds = timeoutSeconds;
      this.state = pendingState;
      this.connection = connection;
      new ConnectWorker( connection, timeoutSeconds, this );
      // Wait for the worker, at most a few seconds past the timeout
      int i = 1;
      // With timeoutSeconds 10, i runs from 1 to 14, so the caller waits through at most 14
      // one-second sleeps and stops early once the worker has reported.
      while ( i < ( this.timeoutSeconds + 5 ) && this.state == pendingState ) {
         i++;
         try {
            Thread.sleep( 1000 );
         } catch ( Exception e ) {
            ;
         }
      }
      // Pending here means the worker reported nothing in time; the close is attempted and any
      // error from it is ignored.
      if ( this.state == pendingState ) {
         this.state = failureState;
         try {
            this.connection.getConnection().close();
         } catch ( Exception e ) {
            ;
         }
      }
   }

   public int getConnectState() {
      return state;
   }

   public void setConnectState( int value ) {
      state = value;
   }
}
