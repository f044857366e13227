package app.db;

/**
 * Keeps the listeners of one event source. The array is replaced on every change, never changed
 * in place, so a fire method can walk the copy it read; it is null when nobody listens.
 */
public abstract class ListenerBase implements java.io.Serializable {
  protected Object source;
  protected transient EventTarget[] listeners;

  protected ListenerBase(Object source) {
    this.source = source;
  }

  /**
   * Null and an already registered listener, compared by identity, are ignored, so a listener is
   * never notified twice.
   */
  protected synchronized void addListener(EventTarget l) {
    if (l == null) return;
    EventTarget[] t = listeners;
    if (t == null) {
      listeners = new EventTarget[] { l };
      return;
    }
    for (int i = 0; i < t.length; i++)
      if (t[i] == l) return;
    EventTarget[] n = new EventTarget[t.length + 1];
    System.arraycopy(t, 0, n, 0, t.length);
    n[t.length] = l;
    listeners = n;
  }

  /**
   * Removal compares by identity; removing the only listener sets the array back to null rather
   * than leaving it empty.
   */
  protected synchronized void removeListener(EventTarget l) {
    EventTarget[] t = listeners;
    if (t == null) return;
    for (int i = 0; i < t.length; i++) {
      if (t[i] == l) {
        if (t.length == 1) {
          listeners = null;
          return;
        }
        EventTarget[] n = new EventTarget[t.length - 1];
        System.arraycopy(t, 0, n, 0, i);
        System.arraycopy(t, i + 1, n, i, t.length - i - 1);
        listeners = n;
        return;
      }
    }
  }
}
