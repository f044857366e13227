package app.db;

/**
 * Sends connection lifecycle events to every registered ConnectionListener.
 */
public class ConnectionEventDispatcher extends app.db.ListenerBase {
  private static String copyright = "Acme(R) VisualAge(TM) for Java(TM), Version 1 and others\n - Licensed Material - Program-Property of Acme\n(C) Copyright Acme Inc. 1997 - All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Inc.";
public ConnectionEventDispatcher(Object source) {
  super(source);
}
/**
 * Adds a specified <code>ConnectionListener</code> to receive events.
 * @param listener the ConnectionListener to add
 */
public void addConnectionListener(app.db.ConnectionListener listener) {
  addListener(listener);
}
/**
 * Fires cancelled to all listeners.
 */
public void fireCancelled() {
  EventTarget[] t;
  ConnectionEvent evt;
  
  // The array reference is taken once, so listener changes during delivery affect only later
  // fires.
  t = listeners;
  if (t == null) {
    return;
  }
  
  // The fixed string names the event; only fireConnected adds data, the connect string.
  evt = new ConnectionEvent( source, "cancelled" );
  
  for (int i = 0; i < t.length; i++) {
    ((app.db.ConnectionListener)t[i]).cancelled(evt);
 
  }
}
/**
 * Fires committed to all listeners.
 */
public void fireCommitted() {
  EventTarget[] t;
  ConnectionEvent evt;
  
  t = listeners;
  if (t == null) {
    return;
  }

  evt = new ConnectionEvent( source, "committed" );
  
  for (int i = 0; i < t.length; i++) {
    ((app.db.ConnectionListener)t[i]).committed(evt);
 
  }
}
/**
 * Fires connect to all listeners.
 */
public void fireConnected(String connectString) {
  EventTarget[] t;
  ConnectionEvent evt;
  
  t = listeners;
  if (t == null) {
    return;
  }
  
  evt = new ConnectionEvent( source, "connected", connectString );
  
  for (int i = 0; i < t.length; i++) {
    ((app.db.ConnectionListener)t[i]).connected(evt);
 
  }
}
/**
 * Fires disconnect to all listeners.
 */
public void fireDisconnected() {
  EventTarget[] t;
  ConnectionEvent evt;
  
  t = listeners;
  if (t == null) {
    return;
  }
  
  evt = new ConnectionEvent( source, "disconnected" );
  
  for (int i = 0; i < t.length; i++) {
    ((app.db.ConnectionListener)t[i]).disconnected(evt);
 
  }
}
/**
 * Fires executedSQL to all listeners.
 */
public void fireExecutedSql() {
  EventTarget[] t;
  ConnectionEvent evt;
  
  t = listeners;
  if (t == null) {
    return;
  }
  
  evt = new ConnectionEvent( source, "executedSQL" );
  
  for (int i = 0; i < t.length; i++) {
    ((app.db.ConnectionListener)t[i]).executedSql(evt);
 
  }
}
/**
 * Fires rolledback to all listeners.
 */
public void fireRolledBack() {
  EventTarget[] t;
  ConnectionEvent evt;
  
  t = listeners;
  if (t == null) {
    return;
  }
  
  evt = new ConnectionEvent( source, "rolledback" );
  
  for (int i = 0; i < t.length; i++) {
    ((app.db.ConnectionListener)t[i]).rolledBack(evt);
 
  }
}
/**
 * Removes a specified <code>ConnectionListener</code> so that it no longer
 * receives <code>ConnectionListener</code> events from this <code>ConnectionEventDispatcher</code>.
 * @param listener the ConnectionListener to remove
 */
public void removeConnectionListener(app.db.ConnectionListener listener) {
  removeListener(listener);
}
}
