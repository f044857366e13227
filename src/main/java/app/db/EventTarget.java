package app.db;

/**
 * Marker for every listener kept by a ListenerBase; the dispatchers cast each entry to their own
 * listener interface.
 */
public interface EventTarget extends java.util.EventListener {
}
