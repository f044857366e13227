/*
 * Declares one callback for each of the six events a DbConnection fires: connect, disconnect,
 * commit, rollback, executed SQL and cancel.
 */
package app.db;

/**
 * Receives the events of a ConnectionEventDispatcher.
 */
public interface ConnectionListener extends EventTarget {
  void connected(ConnectionEvent e);
  void disconnected(ConnectionEvent e);
  void committed(ConnectionEvent e);
  void rolledBack(ConnectionEvent e);
  void executedSql(ConnectionEvent e);
  void cancelled(ConnectionEvent e);
}
