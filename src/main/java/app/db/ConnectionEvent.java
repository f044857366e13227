package app.db;

/**
 * A connection lifecycle event: its name and, for "connected", the connect string.
 */
public class ConnectionEvent extends java.util.EventObject {
  private String name;
  private String connectString;

  public ConnectionEvent(Object source, String name) {
    this(source, name, null);
  }

  /**
   * Only "connected" events carry a connect string; for the others it stays null.
   */
  public ConnectionEvent(Object source, String name, String connectString) {
    super(source);
    this.name = name;
    this.connectString = connectString;
  }

  public String getName() {
    return name;
  }

  public String getConnectString() {
    return connectString;
  }
}
