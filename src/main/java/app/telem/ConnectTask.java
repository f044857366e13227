/*
 * Runs the connection attempt on its own thread, which starts as soon as the object is built. The
 * thread calls the row's connect with the attempt number and reports the outcome to the waiter
 * through setStatus: waiter.statusOk on success, waiter.statusFailed on any exception.
 */
package app.telem;

public class ConnectTask extends Thread
{
  int attempt;
  TelemRow row;
  ConnectWaiter waiter;

  public int statusOk = 1;
  public int statusFailed = 2;
  public int statusPending = 3;

  int state = statusPending;

  public ConnectTask(TelemRow row, int attempt, ConnectWaiter waiter)
  {
    this.attempt = attempt;
    this.row = row;
    this.waiter = waiter;
    start();
  }

  public void run()
  {
    try
    {
      row.connect(attempt);
      waiter.setStatus(waiter.statusOk);
    }
    catch (Exception e)
    {
      waiter.setStatus(waiter.statusFailed);
    }
  }
}
