/*
 * Holds the two-part key of a person record, the name and the first name, and tracks which part
 * has changed since the last reset. The public setters raise a per-field flag, mark the object
 * modified and fire a property change. The init methods only assign, firing a change only while
 * the inherited enabled flag is set. setModified(false) clears both flags. equals and hashCode
 * compare the two values only.
 */
package app.person2;

import app.db.ObservableModel;

import java.io.Serializable;

public class PersonName
        extends ObservableModel
        implements Cloneable, Serializable {

        private String name = null;

        private String firstName = null;

        /**
         * Index 0 tracks name and index 1 tracks firstName. Each is raised by its setter and
         * cleared only by setModified(false).
         */
        boolean changedFlags [] = {
        	false,
        	false
        };

        public PersonName () {
        }

        public PersonName (String name,
		String firstName) {

			initName (name);
			initFirstName (firstName);

        }

	/**
	 * Leaves changedFlags and the modified state alone, unlike setFirstName.
	 */
	void initFirstName (String v) {
        	if (enabled) {
				String oldValue = this.firstName;
                this.firstName = v;
		changeSupport.firePropertyChange (
			"firstname",
			oldValue,
			v);
		}
		else {
                this.firstName = v;
		}
        }

	void initName (String v) {
        	if (enabled) {
				String oldValue = this.name;
                this.name = v;
		changeSupport.firePropertyChange (
			"name",
			oldValue,
			v);
		}
		else {
                this.name = v;
		}
        }

        /**
         * Builds a new instance and copies only the two values, so the copy starts with fresh
         * flags, a fresh modified state and its own listener setup.
         */
        public Object clone () {
        	PersonName val = new PersonName ();

                val.name = this.name;

                val.firstName = this.firstName;

                return val;
        }

        /**
         * Two values match when both are null or equal strings, so (null, "Ann") equals (null,
         * "Ann"). The flags are ignored.
         */
        public boolean equals (Object o) {
        	if (!(o instanceof PersonName)) {
                	return false;
		}

		PersonName _key = (PersonName)o;
		
                if (name != _key.name) {
                        if (name == null || _key.name == null) {
                                return false;
                        }
                        if (!name.equals(_key.name)) {
                                return false;
			}
                }

                if (firstName != _key.firstName) {
                        if (firstName == null || _key.firstName == null) {
                                return false;
                        }
                        if (!firstName.equals(_key.firstName)) {
                                return false;
			}
                }

                return true;
        }

        /**
         * Hashes the same two fields that equals compares, so equal keys get equal hashes.
         */
        public int hashCode() {
            return java.util.Objects.hash(name, firstName);
        }

	public Object[] getValues () {
		return
			new Object [] {
				getName(),
				getFirstName()
		};
	}

	public String[] getNames () {
		return new String [] {
			getName(),
			getFirstName()
		};
	}

	public String getFirstName () {
		return firstName;
	}

	public String getName () {
		return name;
	}

	public boolean isCacheable () {
		return false;
	}

	public boolean isSearchable () {
		return false;
	}

	/**
	 * Raises the flag and the modified state even when the new value equals the old one.
	 */
	public void setFirstName (String v) {
		String oldValue = firstName;
		changedFlags [
			1
		] = true;
		this.firstName = v;
		setModified (true);
		changeSupport.firePropertyChange (
			"firstname",
			oldValue,
			v);
	}

	/**
	 * Passing false clears every change flag before the base class updates its state, while
	 * passing true leaves the flags as they are.
	 */
	public void setModified (boolean v) {
		if (v == false) {
			for (int i = 0;
				i < changedFlags.length;
				i++) {

				changedFlags [i] = false;
			}
		}
		super.setModified (v);
	}

	public void setName (String v) {
		String oldValue = name;
		changedFlags [
			0
		] = true;
		this.name = v;
		setModified (true);
		changeSupport.firePropertyChange (
			"name",
			oldValue,
			v);
	}

	public String toString () {
		return formatValue (".");
	}

	/**
	 * A null part prints as "null". For example, name "Doe", first name "Jo" and "." give
	 * "Doe.Jo".
	 */
	public String formatValue (String delimiter) {
		return new String (
			getName() + delimiter +
			getFirstName());
	}

}
