/*
 * Bounds how long a row's connection attempt may take. The constructor starts a ConnectTask, then
 * blocks the calling thread while it polls the status that the task writes back. If no status
 * arrives in time, it marks the attempt failed and closes the row's connection. Callers read the
 * result through getStatus once the constructor returns.
 */
package app.telem;

public class ConnectWaiter extends Thread
{
    int attempt;
  TelemRow row;

  public int statusOk = 1;
  public int statusFailed = 2;
  public int statusPending = 3;

  int status = statusPending;

  public ConnectWaiter(TelemRow row, int attempt)
  {
    this.attempt = attempt;
    this.status = statusPending;
    this.row = row;

    new ConnectTask(row, attempt, this);
    // Poll once a second until the task reports a status or the wait runs out
    for(int i = 1; i < this.attempt + 5 && status == statusPending; i++)
    {
      try { Thread.sleep(1000); } catch (Exception e) { }
    }
    // The loop runs at most attempt + 4 times, so attempt 1 waits up to 5 seconds and attempt 3 up
    // to 7 seconds.
    if (status == statusPending)
    {
      status = statusFailed;
      try
      {
        // Closing errors are ignored; the status is already statusFailed.
        row.getConnection().close();
      }
      catch (Exception e)
      {
      }
    }
  }

  public int getStatus()
  {
    return status;
  }

  public void setStatus(int status)
  {
    this.status = status;
  }
}
