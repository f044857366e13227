package app.support;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Adds per-property listener lists alongside those of PropertyChangeSupport.
 */
public class ExtendedPropertyChangeSupport extends PropertyChangeSupport implements Serializable {
  protected Hashtable listeners;

private Object source;
private int generation = 1;


public ExtendedPropertyChangeSupport(Object sourceBean) {   
	super(sourceBean);
	source = sourceBean;
	
	}
/**
  * Set up a listener to listen for events of a given property name. A
  * given listener may be added more than once, and will be called as many
  * times as it is added.
  *
  * @see PropertyChangeSupport#addPropertyChangeListener
  *
  * @param prop The name of the property to listen on.
  * @param listener The PropertyChangeListener to be added
  */
 public synchronized void addPropertyChangeListener(String prop, PropertyChangeListener listener) {
     if (listeners == null) {
     listeners = new java.util.Hashtable();
	}
	Vector targets ;
	 if (listeners.containsKey(prop)){
	 targets = (java.util.Vector)listeners.get(prop);
	 } else targets= new java.util.Vector();
    
    targets.addElement(listener);
    // Only a new Vector needs this put; an existing one was already changed in place.
    listeners.put( prop, targets);

   }

  /**
  * Remove a listener for a specific property value. If the listener
  * was registered more than once for this property value, it is
  * removed once.
  *
  * @see PropertyChangeSupport#removePropertyChangeListener
  *
  * @param prop The name of the property that was listened on.
  * @param listener The PropertyChangeListener to be removed
  */
 public synchronized void removePropertyChangeListener(String prop, PropertyChangeListener listener) {
	 if (listeners == null) {
     return;
    }	   
        
     Vector targets;
      if(listeners.containsKey(prop)){  
      targets=( java.util.Vector )listeners.get(prop);
      // Removes a single occurrence; an empty Vector stays under its key.
      targets.removeElement (listener);

	 }
	 else {
       return;
        }
   }
   
  /**
  * Fire a property change to any registered listeners.
  * No event is fired if the old and new values are equal
  * (i.e. "oldValue.equals(newValue)" returns "true").
  *
  * @see PropertyChangeSupport#firePropertyChange
  *
  * @param prop  The name of the property being changed
  * @param oldValue  The property's old value
  * @param newValue  The property's new value
  */
public void firePropertyChange(String prop,   Object oldValue, Object newValue) {

        // Changed value is the same as old value. We have nothing to do here.
        if (oldValue != null && oldValue.equals(newValue)) {
            // A null old value never short-circuits, so null to null still fires.
            return;
        }
       PropertyChangeEvent evt;
       
       
     // Superclass listeners are notified before the named ones.
     super.firePropertyChange(prop ,oldValue,newValue) ;
    // Fire the same event for listeners added with a specific property set.
    Hashtable targets = null;
    synchronized (this) {
        if (listeners == null) return;
        if (listeners.containsKey(prop)) {
            // The Vector is copied below, so listeners added or removed during notification do
            // not change the loop.
            targets = (java.util.Hashtable)listeners.clone();
        } else {
            
            return;
        }
    }
    Vector listenerVector= (Vector)((Vector)targets.get(prop)).clone();
    evt = new PropertyChangeEvent(source, prop, oldValue, newValue);
    // There is no veto here, so every named listener is called in registration order.
    for (int i = 0; i < listenerVector.size(); ++i) {
            PropertyChangeListener target = ( PropertyChangeListener)listenerVector.elementAt (i);
            target.propertyChange(evt);
    }
    
   }
   }
