/*
 * Holds one connection's six settings as plain strings, read and written through unchecked getters
 * and setters; reset puts back exactly the field initializers' defaults.
 */
package app.ui;

public class ConnectionSettings {

  /**
   * Host and port default to " NA " and every other field to a single space, never null; reset
   * must be kept in step with these values.
   */
  String name = " ";
  String host = " NA ";
  String port = " NA ";
  String user = " ";
  String database = " ";
  String schema = " ";

  public void reset() {
     name = " ";
     host = " NA ";
     port = " NA ";
     user = " ";
     database = " ";
     schema = " ";
  }

  public String getHost() {
    return host;
  }

  public void setHost(String host) {
    this.host = host;
  }

  public String getDatabase() {
    return database;
  }

  public void setDatabase(String database) {
    this.database = database;
  }

  public String getUser() {
    return user;
  }

  public void setUser(String user) {
    this.user = user;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getPort() {
    return port;
  }

  public void setPort(String port) {
    this.port = port;
  }

  public String getSchema() {
    return schema;
  }

  public void setSchema(String schema) {
    this.schema = schema;
  }
}
