/*
 * Wraps one nullable String used as an element key and announces changes as "elemkey" property
 * events through the inherited change support. equals and hashCode depend only on that string, and
 * a null string hashes to 0. Editing through setValue marks changedFlags[0] and the inherited
 * modified state, and setModified(false) resets the flag.
 */
package app.hierarchy4;

import app.db.ObservableModel;

import java.io.Serializable;

public class ElementKeyString extends ObservableModel implements Cloneable,Serializable {
	
  private String value=null;
  boolean[] changedFlags={false};


  public ElementKeyString() {
	}
  public ElementKeyString(String value) {
		assignValue(value);
	}

  void assignValue(String value){
	  if(enabled){
		// The old value is captured before assignment so the event reports the previous key
		// alongside the new one.
		final String oldValue=this.value;
		this.value=value;
		changeSupport.firePropertyChange("elemkey", oldValue, value);
	  }else{
		  this.value=value;
	  }
  }

  public Object clone() {
	ElementKeyString objclone = new ElementKeyString();
	objclone.value = value;
    return objclone;
  }

  public boolean equals(Object o) {
    if(!(o instanceof ElementKeyString)) return false;
    ElementKeyString identifier = (ElementKeyString) o;
    if(value != identifier.value) {
      if(value == null || identifier.value == null) return false;
      if(!value.equals(identifier.value)) return false;
    }
    return true;
  }
  public int hashCode() {
    return value == null ? 0 : value.hashCode();
  }
  public Object[] getValues(){
    return new Object[]{getValue()};
  }
  public String[] getNames(){
    return new String[]{getValue()};
  }
  public String getValue() {
    return value;
  }
  public boolean isGenerated(){
	  return false;
  }
  
  /**
   * Unlike assignValue, this always fires and also marks the key modified; the event goes out
   * after the flag and modified state are set.
   */
  public void setValue(String value) {
	final String oldValue=this.value;  
    changedFlags[0]=true;
	this.value = value;
    setModified(true);
	changeSupport.firePropertyChange("elemkey", oldValue, value);
  }
  public void setModified(boolean modified){
	  // Only a reset clears the flags; setModified(true) leaves them as they are.
	  if(!modified){
		for(int i=0;i<changedFlags.length;i++){	 
			  changedFlags[i]=false;
		}
	  }
	  super.setModified(modified);
  }

  public String toString(){
	return formatValue(".");
  }
  public String formatValue(String separator){
    return  String.valueOf(getValue());
  }

}
