/*
 * Runs one named method call on a target in its own background thread. Any exception from the call
 * goes to the target's handleException and does not escape run.
 */
package app.db;

class ThreadedInvoker implements Runnable {

  private static String copyright = "Acme(R) VisualAge(TM) for Java(TM), Version 1 and others\n - Licensed Material - Program-Property of Acme\n(C) Copyright Acme Inc. 1997 - All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Inc.";
	
	private MethodTarget target;
	private String methodName;
	private Object[] args;
	private Thread thread;
  
  public ThreadedInvoker(MethodTarget target, String methodName, Object[] args) {
    super();
    
    this.target = target;
    this.methodName = methodName;
    this.args = args;
    this.thread = new Thread( this );
  }
  
  /**
   * True only when called on the worker thread. Once run finishes, the reference is cleared, so
   * afterwards this always returns false.
   */
  public boolean isWorkerThread() {
    if ( Thread.currentThread() != thread ) return false;
    return true;
  }
  
  public void run() {
    try {
	  target.invokeMethod(methodName, args);
    } catch (Exception methodException) {
	  target.handleException(methodException);
    }
    thread = null;
  }
  
  /**
   * Starts the thread built by the constructor, which then executes run.
   */
  public void start() {
    thread.start();
  }
}
