/*
 * Base for row models that report property changes to listeners through a change support object
 * and keep a modified flag. Subclasses supply cloning, value formatting, and the row's names and
 * values. The support object and both flags are transient, so deserialization rebuilds the support
 * object and turns the model back on.
 */
package app.db;

import java.io.Serializable;

public abstract class ObservableModel
	implements Cloneable, Serializable, Row {
	private static String copyright = "Acme(R) VisualAge(TM) for Java(TM), Version 1 and others\n - Licensed Material - Program-Property of Acme\n(C) Copyright Acme Inc. 1997 - All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Inc.";

	/**
	 * Transient; readObject makes a new one after deserialization.
	 */
	protected transient ChangeSupport changeSupport = new ChangeSupport(this);
	private transient boolean modified = false;
	/**
	 * enabled - By default, all models are created in the enabled state.
	 */
	protected transient boolean enabled = true;

	public abstract Object clone();
	/**
	 * Listeners added before serialization are not restored, and because modified is transient it
	 * comes back as false.
	 */
	private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
		in.defaultReadObject();
		changeSupport = new ChangeSupport(this);
		enabled = true;
	}
	public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		changeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}
	public boolean getModified() {
		return modified;
	}
	/**
	 * Passes another object's event on to this model's own listeners, keeping the same property
	 * name and values.
	 */
	public void forwardPropertyChange(java.beans.PropertyChangeEvent evt) {
		firePropertyChange(evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
	}
	/**
	 * Add observer (ie. changeListener).
	 */
	public void addChangeListener(final java.beans.PropertyChangeListener l) {
		changeSupport.addPropertyChangeListener(l);
	}
	/**
	 * Remove observer (ie. changeListener).
	 */
	public void removeChangeListener(final java.beans.PropertyChangeListener l) {
		changeSupport.removePropertyChangeListener(l);
	}
	/**
	 * Fires only when the value really changes, with old and new wrapped as Boolean. Setting the
	 * same value twice therefore notifies once.
	 */
	public void setModified( boolean value) {
		if ( value == modified ) return;
		boolean oldValue = modified;
		modified = value;
		firePropertyChange( "modified", new Boolean( oldValue ), new Boolean( value ));
	}

public abstract String toString();

public abstract String formatValue(String s);

protected boolean getEnabled() {
	return enabled;
}

protected void setEnabled(boolean newEnabled) {
	enabled = newEnabled;
}

public abstract Object[] getValues();

abstract public String[] getNames();

}
