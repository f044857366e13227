/*
 * Exposes an error's message catalog key and its underlying SQL error information, returned as a
 * plain Object.
 */
package app.db;

public interface DaErrorInfo {
  public String getKey();
  public Object getSqlErrorInfo();
}
