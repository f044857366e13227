package app.db;

/**
 * Receives the events of a StatementEventDispatcher.
 */
public interface StatementListener extends EventTarget {
  /**
   * Every method must be implemented; an empty body ignores an event.
   */
  void statementOccurred(StatementEvent e);
  void sqlEventOccurred(StatementEvent e);
  void sqlWarningOccurred(StatementEvent e);
  void statementCancelled(StatementEvent e);
}
