package app.author2;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Key Class
 *   
 *   Key of an AUTHOR row (elemkey, name, firstname, typ),
 *   used to compare rows; changes made through the setters
 *   fire property change events.
 */
public class AuthorKey extends ObservableModel implements Cloneable, Serializable{

  private String elemKey=null ;
  private String name=null ;
  private String firstName=null ;
  private String type=null ;

  /* flags for the attributes changed through the public setters */
  boolean changed[] = { false,false,false,false,};

  public AuthorKey () { 
    }

  /**
   * Uses the assign methods, so a freshly built key has no changed flags and is not modified.
   */
  public AuthorKey(String pElemKey, String pName, String pFirstName, String pType) {

    assignElemKey(pElemKey);
    assignName(pName);
    assignFirstName(pFirstName);
    assignType(pType);

   }

  /**
   * The package-level assign methods set a value without marking it changed or the key modified. A
   * property change is fired only while enabled is set.
   */
  void assignElemKey(String newValue) {
    if (enabled) {
      String oldValue=elemKey;
      elemKey=newValue;
      changeSupport.firePropertyChange("elemkey", oldValue, newValue);
    } else {
      elemKey=newValue;
    }
  }

  void assignFirstName(String newValue) {
    if (enabled) {
      String oldValue=firstName;
      firstName=newValue;
      changeSupport.firePropertyChange("firstname", oldValue, newValue);
    } else {
      firstName=newValue;
    }
  }

  void assignName(String newValue) {
    if (enabled) {
      String oldValue=name;
      name=newValue;
      changeSupport.firePropertyChange("name", oldValue, newValue);
    } else {
      name=newValue;
    }
  }

  void assignType(String newValue) {
    if (enabled) {
      String oldValue=type;
      type=newValue;
      changeSupport.firePropertyChange("typ", oldValue, newValue);
    } else {
      type=newValue;
    }
  }

  /**
   * Copies the four values only; the copy starts with no changed flags and no modified state.
   */
  public Object clone() {
    AuthorKey key = new AuthorKey();

    key.elemKey = this.elemKey;
    key.name = this.name;
    key.firstName = this.firstName;
    key.type = this.type;

    return(key);
  }

  /**
   * Compares this key to the specified object. The result is true if 
   * the argument is another key with the same value.
   * @param o the object to compare this key with
   * @return true if the objects are the same; false otherwise
   */
  public boolean equals(Object o) {
    
    /**
     * an object that is not a key is not considered as equal
     */     
    if (!(o instanceof AuthorKey)) return(false);
      
    AuthorKey key = (AuthorKey)o;

    // Reference comparison first: two nulls or the same string pass, and a null against a non-null
    // fails.
    if (this.elemKey != key.elemKey) {
      if ((this.elemKey==null) || (key.elemKey==null)) return(false);
      if (!this.elemKey.equals(key.elemKey)) return(false);
    }
    if (this.name != key.name) {
      if ((this.name==null) || (key.name==null)) return(false);
      if (!this.name.equals(key.name)) return(false);
    }
    if (this.firstName != key.firstName) {
      if ((this.firstName==null) || (key.firstName==null)) return(false);
      if (!this.firstName.equals(key.firstName)) return(false);
    }
    if (this.type != key.type) {
      if ((this.type==null) || (key.type==null)) return(false);
      if (!this.type.equals(key.type)) return(false);
    }

    return(true);

  }

  public int hashCode() {
    // Hashes the same four fields that equals compares, so equal keys hash alike.
    return java.util.Objects.hash(elemKey, name, firstName, type);
  }

  public Object[] getValues() {
    return(new Object[] {
       getElemKey(), 
       getName(), 
       getFirstName(), 
       getType(), 
    });
  }

  public String[] getNames() {
    return(new String[] { 
      getElemKey(), 
      getName(), 
      getFirstName(), 
      getType(), 
      });
  }

  public String getElemKey() {
    return (elemKey); 
  }
  
  public String getFirstName() {
    return (firstName); 
  }
  
  public String getName() {
    return (name); 
  }
  
  public String getType() {
    return (type); 
  }
  
  public boolean isElemKeyNull() {
      return (false);
  }
  
  public boolean isNameNull() {
      return (false);
  }
  
  public boolean isFirstNameNull() {
      return (false);
  }
  
  public boolean isTypeNull() {
      return (false);
  }
  
  /**
   * Setters mark the flag, then the modified state, then fire the event. Flag indices are 0
   * elemkey, 1 name, 2 firstname and 3 typ.
   */
  public void setElemKey(String newValue) {
    String oldValue=elemKey;
    changed[0]=true;
    elemKey=newValue;
    setModified(true);
    changeSupport.firePropertyChange("elemkey", oldValue, newValue);
  }
    
  public void setFirstName(String newValue) {
    String oldValue=firstName;
    changed[2]=true;
    firstName=newValue;
    setModified(true);
    changeSupport.firePropertyChange("firstname", oldValue, newValue);
  }
    
  public void setModified(boolean b) {

    // Only clearing resets the flags; setModified(true) leaves them as they are.
    if (!b) {
      for (int i=0; i < changed.length; i++) {
        changed[i]=false;
      }
    }

    super.setModified(b);

  }
  
  public void setName(String newValue) {
    String oldValue=name;
    changed[1]=true;
    name=newValue;
    setModified(true);
    changeSupport.firePropertyChange("name", oldValue, newValue);
  }
    
  public void setType(String newValue) {
    String oldValue=type;
    changed[3]=true;
    type=newValue;
    setModified(true);
    changeSupport.firePropertyChange("typ", oldValue, newValue);
  }
  
  /**
   * Formats a key as a String : joins together the
   * different attributes of the key (using a separator)
   */
  public String toString(){
    /**
     * Default separator when displaying the key under the "toString" form
     */
    String defaultSep = ".";
    return (formatValue(defaultSep));
  }
    
  /**
   * Formats a key as a String : joins together the
   * different attributes of the key (using a separator)
   */
  public String formatValue(String sep){
    // Null parts appear as "null". For example, ("K1","Doe","Ann","A") with "." gives
    // "K1.Doe.Ann.A".
    return (new String (getElemKey() + sep +  
    getName() + sep +  
    getFirstName() + sep +  
    getType()));
  }  
  
}
