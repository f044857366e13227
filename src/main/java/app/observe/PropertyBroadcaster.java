/*
 * Extends PropertyChangeSupport with a separate table mapping each property name to a Vector of
 * listeners; named listeners added here go only into that table. Firing a change first notifies
 * the listeners held by the base class, then delivers a new event to a snapshot of the table's
 * listeners for that property.
 */
package app.observe;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

public class PropertyBroadcaster extends PropertyChangeSupport
   implements Serializable
{
	protected Hashtable listeners;
	private Object source;
	private int revision = 1;

	public PropertyBroadcaster(Object param)
	{
		super(param);
		source = param;
	}

	public synchronized void addPropertyChangeListener(String property, PropertyChangeListener listener)
	{
		Vector v;

		// The table is created on the first add; a listener added twice is stored and notified
		// twice.
		if (listeners == null)
			listeners = new Hashtable();
		if (listeners.containsKey(property))
			v = (Vector)listeners.get(property);
		else
			v = new Vector();
		v.addElement(listener);
		listeners.put(property, v);
	}

	public synchronized void removePropertyChangeListener(String property, PropertyChangeListener listener)
	{
		// Removing leaves the property's Vector in the table even when it becomes empty.
		if (listeners == null || !listeners.containsKey(property))
			return;
		((Vector) listeners.get(property)).removeElement(listener);
	}

	public void firePropertyChange(String property, Object oldValue, Object newValue)
	{
		// A change whose non-null old value equals the new one is dropped before anyone is
		// notified; a null old value always passes this check.
		if (oldValue != null && oldValue.equals(newValue))
			return;
		super.firePropertyChange(property, oldValue, newValue);
		Vector v = null;
		synchronized(this)
		{
			if (listeners == null || !listeners.containsKey(property))
				return;
			// The table is cloned under the lock so listeners run outside it; the Vector inside is
			// copied too, so adding or removing a listener during delivery does not change this
			// loop.
			Hashtable hash = (Hashtable)listeners.clone();
			v = (Vector)((Vector)hash.get(property)).clone();
		}
		PropertyChangeEvent event = new PropertyChangeEvent(source,
			property, oldValue, newValue);
		for (int ii=0; ii<v.size(); ii++)
		{
			PropertyChangeListener listener =
				(PropertyChangeListener)v.elementAt(ii);
			listener.propertyChange(event);
		}
	}
}
