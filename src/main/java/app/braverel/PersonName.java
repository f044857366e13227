package app.braverel;

import app.db.ObservableModel;

import java.io.Serializable;

//
//	La classe DA PersonName
//
public class PersonName extends ObservableModel implements Cloneable, Serializable {
/**
	 * Le nom normal
*/
  private String name = null;
/**
	 * Le ou les prénoms de la personne
*/
  private String firstName = null;
/**
	 * Clef interne de l'élément
*/
  private String elemKey = null;

  /**
   * One flag per property in getValues order: 0 name, 1 firstName, 2 elemKey; only the *Changed
   * setters set them.
   */
  boolean[] dirtyFlags = new boolean[3];
	/**
	 * Constructeur par défaut
	*/
  public PersonName() {

  }
	/**
	 * Constructeur avec valeurs initiales
	*/
	public PersonName(String _name, String _firstName, String _elemKey) {
		// These package setters leave dirtyFlags and the modified state untouched, so a freshly
		// built object is not dirty.
		setName(_name);
		setFirstName(_firstName);
		setElemKey(_elemKey);
	}
	/**
	 * Fixation de la propriété elemKey
	*/
  void setElemKey(String _elemKey) {
		// The field is assigned on both branches; only the event depends on enabled, and the
		// listener sees the old and new value.
		if (enabled) {
    	String old = elemKey;
    	elemKey = _elemKey;
		changeSupport.firePropertyChange("elemkey", old, _elemKey);
	}
	else {
		elemKey = _elemKey;
	}
  }
	/**
	 * Fixation de la propriété firstName
	*/
  void setFirstName(String _firstName) {
			if (enabled) {
    		String old = firstName;
    		firstName = _firstName;
			changeSupport.firePropertyChange("firstname", old, _firstName);
		}
		else {
			firstName = _firstName;
		}
  }
	/**
	 * Fixation de la propriété name
	*/
  void setName(String _name) {
			if (enabled) {
    		String old = name;
    		name = _name;
			changeSupport.firePropertyChange("name", old, _name);
		}
		else {
			name = _name;
		}
  }
	/**
	 * Duplication de l'objet
	*/
  public Object clone() {
    // The copy starts with cleared dirtyFlags and no listeners of its own; only the three values
    // are carried over.
    PersonName sac = new PersonName();
    sac.name = name;
    sac.firstName = firstName;
    sac.elemKey = elemKey;

    return sac;
  }
	/**
	 * Faut-il considérer que cet objet est égal à un autre ?
	*/
  public boolean equals(Object o) {
    if (! (o instanceof PersonName))
      return false;
    PersonName p = (PersonName) o;
    boolean eq = true;
      // The reference test lets two nulls count as equal, while one null against a value is
      // unequal.
      if (name != p.name)
        if (name == null || p.name == null)
          eq = false;
        else
          eq = name.equals(p.name);
      if (! eq)
        return false;
      if (firstName != p.firstName)
        if (firstName == null || p.firstName == null)
          eq = false;
        else
          eq = firstName.equals(p.firstName);
      if (! eq)
        return false;
      if (elemKey != p.elemKey)
        if (elemKey == null || p.elemKey == null)
          eq = false;
        else
          eq = elemKey.equals(p.elemKey);
      if (! eq)
        return false;
    return true;
  }

  public int hashCode() {
    return java.util.Objects.hash(name, firstName, elemKey);
  }
	/**
	 * @return Les valeurs dans leur ordre de création
	*/

  public Object[] getValues() {
    return new Object[] { getName(), getFirstName(), getElemKey() };
  }

	/**
	 * @return les valeurs des propriétés membres dans leur ordre de création
	*/
  public String[] getNames() {
    // The same three values as getValues, in the same order, typed as strings.
    return new String[] { getName(), getFirstName(), getElemKey() };
  }
	/**
	 * @return Clef interne de l'élément
	*/
  public String getElemKey()  {
    return elemKey;
  }
	/**
	 * @return Le ou les prénoms de la personne
	*/
  public String getFirstName()  {
    return firstName;
  }
	/**
	 * @return Le nom normal
	*/
  public String getName()  {
    return name;
  }
	/**
	 * @return true if the member is nillable, false otherwise
	*/
  public boolean isNillable() {
    return false;
  }
	/**
	 * @return true if the member is optional, false otherwise
	*/
  public boolean isOptional() {
    return false;
  }
	/**
	 * @return true if the member is defaultable, false otherwise
	*/
  public boolean isDefaultable() {
    return false;
  }

	/**
	 * Fixation de la propriété elemKey
	 * @param _elemKey Nouvelle valeur
	*/
  public void setElemKeyChanged(String _elemKey) {
  		String old = elemKey;
	  	// The flag and the field are set before setModified, so any listener triggered from there
	  	// already sees the new value.
	  	dirtyFlags[2] = true;
     	elemKey = _elemKey;
		setModified(true);
		changeSupport.firePropertyChange("elemkey", old, _elemKey);
  }
	/**
	 * Fixation de la propriété firstName
	 * @param _firstName Nouvelle valeur
	*/
  public void setFirstNameChanged(String _firstName) {
  		String old = firstName;
	  	dirtyFlags[1] = true;
     	firstName = _firstName;
		setModified(true);
		changeSupport.firePropertyChange("firstname", old, _firstName);
  }
	/**
	 * Note modified state.
	*/
	public void setModified(boolean status) {
		// Clearing to false resets every per-property flag; setting true leaves the others as they
		// are.
		if (! status) {
			for (int i = 0; i < dirtyFlags.length; i++)
				dirtyFlags[i] = false;
		}
		super.setModified(status);
	}

	/**
	 * Fixation de la propriété name
	 * @param _name Nouvelle valeur
	*/
  public void setNameChanged(String _name) {
  		String old = name;
	  	dirtyFlags[0] = true;
     	name = _name;
		setModified(true);
		changeSupport.firePropertyChange("name", old, _name);
  }

  public String toString() {
    return formatValue(".");
  }
/**
 * Joins name, first name and element key with the given separator.
*/
  public String formatValue(String sep) {
    // A null property prints as "null"; with "." one gets for example "Doe.John.null".
    return new String(getName() + sep + getFirstName() + sep + getElemKey());
  }
}
