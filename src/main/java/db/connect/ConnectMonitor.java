/*
 * Starts a ConnectTask and blocks inside its own constructor, polling once a second until the task
 * reports a status or the wait runs out; on timeout it marks the attempt failed and closes the
 * connection.
 */
package db.connect;

public class ConnectMonitor extends Thread
{
  FileDbRecord connection;
  
  int timeoutSeconds;

  public int STATUS_DONE = 1;
  public int STATUS_FAILED = 2;
  public int STATUS_PENDING = 3;
  
  int status = STATUS_PENDING;
  
  public ConnectMonitor(FileDbRecord connection, int timeoutSeconds)
  {
    this.timeoutSeconds = timeoutSeconds;
    this.status = this.STATUS_PENDING;
    this.connection = connection;
    new ConnectTask(connection, timeoutSeconds, this);
    
    // wait for the connect task; if it is still pending afterwards, give up and close the connection
    int counter = 1;
    // With timeoutSeconds 10, counter runs from 1 to 14, giving at most 14 one-second waits.
    while (counter < (timeoutSeconds + 5) && status == this.STATUS_PENDING)
    {
      counter++;
      try { Thread.sleep(1000); } catch (Exception e) {}
    }
    if (status == this.STATUS_PENDING)
    {
      status = STATUS_FAILED;
      try { connection.getConnection().close(); } catch (Exception e) {}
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
