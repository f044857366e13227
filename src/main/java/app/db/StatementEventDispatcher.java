package app.db;

/**
 * Sends statement events to every registered StatementListener, each with this dispatcher's
 * source.
 */
public class StatementEventDispatcher extends app.db.ListenerBase {
  private static String copyright = "Acme(R) VisualAge(TM) for Java(TM), Version 1 and others\n - Licensed Material - Program-Property of Acme\n(C) Copyright Acme Inc. 1997 - All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Inc.";
public StatementEventDispatcher(Object source) {
  super(source);
}
/**
 * Adds a specified <code>StatementListener</code> to receive events.
 * @param listener the StatementListener to add
 */
public void addStatementListener( app.db.StatementListener listener ) {
  addListener( listener );
}
/**
 * Fires statement cancel event to all listeners.
 */
public void fireCancel() {
  EventTarget[] t;
  StatementEvent evt;

  // Works on the array reference taken here, so listeners added or removed during the loop do not
  // affect this pass.
  t = listeners;
  // With no listeners registered, no event object is built.
  if ( t == null ) {
    return;
  }

  // The event text is the fixed string "cancel()", not a caller-supplied message.
  evt = new StatementEvent( source, "cancel()" );

  for ( int i = 0; i < t.length; i++ ) {
    ( (app.db.StatementListener)t[ i ] ).statementCancelled( evt );

  }
}
/**
 * Fires SQL event to all listeners.
 */
public void fireSqlEvent( String warnString, Object warnObject ) {
  EventTarget[] t;
  StatementEvent evt;

  t = listeners;
  if ( t == null ) {
    return;
  }

  // Warning text and object are passed through unchanged; either may be null.
  evt = new StatementEvent( source, warnString, warnObject );

  for ( int i = 0; i < t.length; i++ ) {
    ( (app.db.StatementListener)t[ i ] ).sqlEventOccurred( evt );

  }
}
/**
 * Fires sqlwarning event to all listeners.
 */
public void fireSqlWarning( String warnString, Object warnObject ) {
  EventTarget[] t;
  StatementEvent evt;

  t = listeners;
  if ( t == null ) {
    return;
  }

  evt = new StatementEvent( source, warnString, warnObject );

  for ( int i = 0; i < t.length; i++ ) {
    ( (app.db.StatementListener)t[ i ] ).sqlWarningOccurred( evt );

  }
}
/**
 * Fires statement event without an attached object to all listeners.
 */
public void fireStatement( String warnString ) {
  // Early exit avoids the delegated call when nobody listens; the two-argument form checks again.
  if ( listeners == null ) {
    return;
  }

  fireStatement( warnString, null );
}
/**
 * Fires statement to all listeners.
 */
public void fireStatement( String warnString, Object warnObject ) {
  EventTarget[] t;
  StatementEvent evt;

  t = listeners;
  if ( t == null ) {
    return;
  }

  evt = new StatementEvent( source, warnString, warnObject );

  for ( int i = 0; i < t.length; i++ ) {
    ( (app.db.StatementListener)t[ i ] ).statementOccurred( evt );

  }
}
/**
 * Removes a specified <code>StatementListener</code> so that it no longer
 * receives <code>StatementListener</code> events from this <code>StatementEventDispatcher</code>.
 * @param listener the StatementListener to remove
 */
public void removeStatementListener( app.db.StatementListener listener ) {
  removeListener( listener );
}
}
