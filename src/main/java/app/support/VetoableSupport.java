package app.support;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
*
* supports firing of events providing access to veto
*
*/
public class VetoableSupport extends VetoableChangeSupport implements
		Serializable {
	/**
	 * Maps each property name to a Vector of listeners registered for that name alone; null until
	 * the first named registration.
	 */
	protected Hashtable listeners;

	private Object source;

	private int generation = 1;

	public VetoableSupport(Object source) {
		super(source);
		this.source = source;

	}

	/**
	  * Set up a listener to listen for events of a given property name. A
	  * given listener may be added more than once, and will be called as many
	  * times as it is added.
	  *
	  * @see VetoableChangeSupport#addVetoableChangeListener
	  *
	  * @param propertyName The name of the property to listen on.
	  * @param listener The VetoableChangeListener to be added
	  */
	public synchronized void addVetoableChangeListener(String propertyName,
			VetoableChangeListener listener) {
		// Created lazily, so fire and remove must cope with a null table.
		if (listeners == null) {
			listeners = new Hashtable();
		}
		Vector targets;
		if (listeners.containsKey(propertyName)) {
			targets = (Vector) listeners.get(propertyName);
		} else {
			targets = new Vector();
		}
		targets.addElement(listener);
		// Putting the Vector back is needed only for a newly created one; an existing Vector was
		// already changed in place.
		listeners.put(propertyName, targets);

	}

	/**
	  * Remove a listener for a specific property value. If the listener
	  * was registered more than once for this property value, it is
	  * removed once.
	  *
	  * @see VetoableChangeSupport#removeVetoableChangeListener
	  *
	  * @param propertyName The name of the property that was listened on.
	  * @param listener The VetoableChangeListener to be removed
	  */
	public synchronized void removeVetoableChangeListener(String propertyName,
			VetoableChangeListener listener) {
		if (listeners == null) {
			return;
		}
		Vector targets;
		if (listeners.containsKey(propertyName)) {
			targets = (Vector) listeners.get(propertyName);
			// Removes one occurrence only; an emptied Vector stays in the table, so the key
			// remains present.
			targets.removeElement(listener);

		} else {
			return;
		}
	}

	/**
	  * Fire a vetoable property change to any registered listeners.
	  * No event is fired if the old and new values are equal
	  * (i.e. "oldValue.equals(newValue)" returns "true").
	  *
	  * @see VetoableChangeSupport#fireVetoableChange
	  *
	  * @param propertyName  The name of the property being changed
	  * @param oldValue  The property's old value
	  * @param newValue  The property's new value
	  * @throws PropertyVetoException  if the recipient wishes the property
	  *            change to be rolled back.
	  */
	public void fireVetoableChange(String propertyName, Object oldValue,
			Object newValue) throws PropertyVetoException {

		// Changed value is the same as old value. We have nothing to do here.
		if (oldValue != null && oldValue.equals(newValue)) {
			return;
		}
		PropertyChangeEvent event;

		// Listeners registered through the superclass are asked first; a veto there skips the
		// named listeners here.
		super.fireVetoableChange(propertyName, oldValue, newValue);
		// Fire the same event for listeners added with a specific property value.
		Hashtable targets = null;

		// The table is cloned here and the Vector below, so the loop walks a copy without
		// holding this lock.
		synchronized (this) {
			if (listeners != null && listeners.containsKey(propertyName)) {
				targets = (Hashtable) listeners.clone();
			} else {
				return;
			}
		}
		Vector listenerVector = (Vector) ((Vector) targets.get(propertyName)).clone();
		event = new PropertyChangeEvent(source, propertyName, oldValue,
				newValue);
		try {
			// Listeners are called in registration order; the first veto stops the loop and the
			// rest are not asked.
			for (int i = 0; i < listenerVector.size(); ++i) {
				VetoableChangeListener listener = (VetoableChangeListener) listenerVector
						.elementAt(i);
				listener.vetoableChange(event);
			}
		} catch (PropertyVetoException veto) {
			// A veto has been established
			// We do loop on all listeners to notify them of that value is
			//restored to its previous value.

			PropertyChangeEvent rollbackEvent = new PropertyChangeEvent(source,
					propertyName, newValue, oldValue);
			// The rollback swaps old and new and goes to every named listener, including those
			// that never saw the first event.
			for (int i = 0; i < listenerVector.size(); ++i) {
				try {

					VetoableChangeListener listener = (VetoableChangeListener) listenerVector
							.elementAt(i);
					listener.vetoableChange(rollbackEvent);
				} catch (PropertyVetoException e) {
					// At this point new value should have been accepted
					// do nothing
				}

			}
			// The veto is rethrown only after the rollback pass; vetoes raised during rollback are
			// ignored.
			throw veto;
		}

	}

}
