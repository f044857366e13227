/*
 * Extends VetoableChangeSupport with its own per-property table of listener Vectors, kept as in
 * PropertyBroadcaster. A change goes first to the base class's listeners, then to a snapshot of
 * the table's listeners for that property; a veto from the table's listeners is answered by
 * sending the reverse change to all of them before the veto is rethrown.
 */
package app.observe;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

public class VetoableBroadcaster extends VetoableChangeSupport
   implements Serializable
{
	protected Hashtable listeners;
	private Object source;
	private int revision = 1;

	public VetoableBroadcaster(Object param)
	{
		super(param);
		source = param;
	}

	public synchronized void addVetoableChangeListener(String property, VetoableChangeListener listener)
	{
		Vector v;

		if (listeners == null)
			listeners = new Hashtable();
		if (listeners.containsKey(property))
			v = (Vector)listeners.get(property);
		else
			v = new Vector();
		v.addElement(listener);
		listeners.put(property, v);
	}

	public synchronized void removeVetoableChangeListener(String property, VetoableChangeListener listener)
	{
		if (listeners == null || !listeners.containsKey(property))
			return;
		((Vector) listeners.get(property)).removeElement(listener);
	}

	public void fireVetoableChange(String property, Object oldValue, Object newValue) throws java.beans.PropertyVetoException
	{
		if (oldValue != null && oldValue.equals(newValue))
			return;
		// A veto from a base-class listener propagates from here, so the table's listeners never
		// see the change.
		super.fireVetoableChange(property, oldValue, newValue);
		Vector v = null;
		synchronized(this)
		{
			if (listeners == null || !listeners.containsKey(property))
				return;
			// The snapshot is taken under the lock so listeners run outside it, and table changes
			// during delivery affect neither the loop nor the revert.
			Hashtable hash = (Hashtable)listeners.clone();
			v = (Vector)((Vector)hash.get(property)).clone();
		}
		PropertyChangeEvent event = new PropertyChangeEvent(source,
			property, oldValue, newValue);
		try
		{
			for (int ii=0; ii<v.size(); ii++)
			{
				VetoableChangeListener listener =
					(VetoableChangeListener)v.elementAt(ii);
				listener.vetoableChange(event);
			}
		}
		catch(PropertyVetoException veto)
		{
			// Revert: tell every listener about the change back to the old value.
			event = new PropertyChangeEvent(source, property,
				newValue, oldValue);
			// The reverse event reaches every listener in the snapshot, including those not yet
			// asked and the one that vetoed; further vetoes are swallowed so the original one is
			// thrown.
			for (int ii=0; ii<v.size(); ii++)
			{
				VetoableChangeListener listener =
					(VetoableChangeListener)v.elementAt(ii);
				try
				{
					listener.vetoableChange(event);
				}
				catch(PropertyVetoException suppress) { }
			}
			throw(veto);
		}
	}
}
