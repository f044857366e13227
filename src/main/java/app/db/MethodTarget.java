package app.db;

/**
 * An object whose data methods a ThreadedInvoker runs by name on a worker thread.
 */
public interface MethodTarget {
  /**
   * In UserConfigRow the names include parentheses, for example "update(dataId)".
   */
  void invokeMethod(String methodName, Object[] args) throws Exception;
  void handleException(Exception e);
}
