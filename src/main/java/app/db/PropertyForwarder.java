/*
 * Relays property changes from one observable model to a record. It registers itself as a change
 * listener on the model and passes each event from that model to the record's
 * notifyPropertyChange.
 */
package app.db;

public class PropertyForwarder  implements java.beans.PropertyChangeListener {
  private static String copyright = "Acme(R) VisualAge(TM) for Java(TM), Version 1 and others\n - Licensed Material - Program-Property of Acme\n(C) Copyright Acme Inc. 1997 - All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Inc.";

	private BaseRecord listener;
	private ObservableModel source;

public PropertyForwarder(ObservableModel obsModel, BaseRecord bRec) {
  super();
  
  this.listener = bRec;
  this.setSource(obsModel);
}
/**
 * Detaches from the previous model before attaching to the new one, so only the current source
 * delivers events. Passing null just detaches.
 */
public void setSource(ObservableModel newSource) {
  if (this.source != null) {
    this.source.removeChangeListener(this);
  }
  
  this.source = newSource;
  
  if (this.source != null) {
    this.source.addChangeListener(this);
  }
}
public void propertyChange(java.beans.PropertyChangeEvent e) {
  boolean modifiedValue, oldModifiedValue;
  
  // Events whose source is not the current model are ignored.
  if (e.getSource() == this.source) {
    if (e.getPropertyName().equals("modified")) {
		// forwarded as true unless the flag is set without a full update
		modifiedValue = !((Boolean)e.getNewValue()).booleanValue() || this.listener.isFullUpdate();

		// The old value comes from the record, not from the event. For example, if the source's
		// modified becomes true while the record is not in a full update, false is forwarded.
		oldModifiedValue = this.listener.getModified();
      this.listener.notifyPropertyChange(e.getPropertyName(), new Boolean(oldModifiedValue), new Boolean(modifiedValue));
    } else {
      // Old and new values are passed in that order here, as in the modified branch above.
      this.listener.notifyPropertyChange(e.getPropertyName(), e.getOldValue(), e.getNewValue());
    }
    
    
  } 
}
}
