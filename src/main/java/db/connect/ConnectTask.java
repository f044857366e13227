package db.connect;

/**
 * Runs connection.retrieveForUpdate on its own thread as soon as it is built and reports the result only to
 * the monitor; its own status field is never set.
 */
public class ConnectTask extends Thread
{
  FileDbRecord connection;
  ConnectMonitor monitor;
  
  int connectionId;
  
  public int STATUS_DONE = 1;
  public int STATUS_FAILED = 2;
  public int STATUS_PENDING = 3;
  
  int status = STATUS_PENDING;
  
  public ConnectTask(FileDbRecord connection, int connectionId, ConnectMonitor monitor)
  {
    this.connectionId = connectionId;
    this.connection = connection;
    this.monitor = monitor;
    this.start();
  }
  
  public void run()
  {
    try
    {
      // The id passed here is whatever the monitor supplied as its second argument.
      connection.retrieveForUpdate(connectionId);
      monitor.setStatus(monitor.STATUS_DONE);
    }
    catch (Exception e)
    {
      monitor.setStatus(monitor.STATUS_FAILED);
    }
  }
}
