/*
 * Holds the four key columns of an author row (elemkey, name, firstname and typ) as an observable
 * bean. The public set methods record an edit in changed at a fixed index, mark the model modified
 * and always fire a property change. The store methods only assign, firing a change only when
 * events are enabled, so loading values never marks them as edited. setModified(false) clears
 * every flag.
 */
package app.author5;

import app.db.ObservableModel;

import java.io.Serializable;

public class AuthorRow extends ObservableModel implements Cloneable, Serializable {

  private String elemkey = null;
  private String name = null;
  private String firstname = null;
  private String typ = null;

  /**
   * Index mapping: 0 is elemkey, 1 is name, 2 is firstname and 3 is typ.
   */
  public boolean[] changed = {false,false,false,false};

  public AuthorRow(){}

  /**
   * Uses the store methods, so a freshly built row has no changed flags set.
   */
  public AuthorRow(String  elemkey,String  name,String  firstname,String  typ) {
    this.storeElemkey(elemkey);
    this.storeName(name);
    this.storeFirstname(firstname);
    this.storeTyp(typ);
  }

  public void storeElemkey(String  elemkey) {
    // When events are disabled the value is just assigned; neither path touches changed or the
    // modified state.
    if (enabled) {
      String oldValue = this.elemkey;
      this.elemkey = elemkey;
      changeSupport.firePropertyChange("elemkey",
       oldValue , elemkey);
    } else {
      this.elemkey = elemkey;
    }
 }
  public void storeFirstname(String  firstname) {
    if (enabled) {
      String oldValue = this.firstname;
      this.firstname = firstname;
      changeSupport.firePropertyChange("firstname",
       oldValue , firstname);
    } else {
      this.firstname = firstname;
    }
 }
  public void storeName(String  name) {
    if (enabled) {
      String oldValue = this.name;
      this.name = name;
      changeSupport.firePropertyChange("name",
       oldValue , name);
    } else {
      this.name = name;
    }
 }
  public void storeTyp(String  typ) {
    if (enabled) {
      String oldValue = this.typ;
      this.typ = typ;
      changeSupport.firePropertyChange("typ",
       oldValue , typ);
    } else {
      this.typ = typ;
    }
 }

  /**
   * Copies only the four values. The copy starts with all changed flags false.
   */
  public Object clone() {
    AuthorRow row = new AuthorRow();
    row.elemkey = elemkey;
    row.name = name;
    row.firstname = firstname;
    row.typ = typ;
    return row;
  }

  public boolean equals(Object obj) { 
    if(!(obj instanceof AuthorRow )) { 
        return false;
    }
    AuthorRow row=(AuthorRow)obj;

    // Skipping on reference equality covers two nulls. If only one side is null the rows differ;
    // otherwise String.equals decides.
    if(elemkey!=row.elemkey){
      if ((elemkey==null) || (row.elemkey==null)) {
        return false;
      }else if (!elemkey .equals(row.elemkey)) {
        return false;
      }   
     }
    if(name!=row.name){
      if ((name==null) || (row.name==null)) {
        return false;
      }else if (!name .equals(row.name)) {
        return false;
      }   
     }
    if(firstname!=row.firstname){
      if ((firstname==null) || (row.firstname==null)) {
        return false;
      }else if (!firstname .equals(row.firstname)) {
        return false;
      }   
     }
    if(typ!=row.typ){
      if ((typ==null) || (row.typ==null)) {
        return false;
      }else if (!typ .equals(row.typ)) {
        return false;
      }   
     }

    return true;
  }

  public int hashCode() {
    // Hashes the same four fields that equals compares, so equal rows get equal hashes, with nulls
    // allowed.
    return java.util.Objects.hash(elemkey, name, firstname, typ);
  }


  public Object[] getValues() {
    return new Object[]{      getElemkey(),
      getName(),
      getFirstname(),
      getTyp()
    };
  }

  public String[] getNames() {
    // Gives the same four values as getValues, typed as strings.
    return new String[] {      getElemkey(),
      getName(),
      getFirstname(),
      getTyp()
    };
  }

  // -- bean accessors --
   public String getElemkey() {
    return elemkey;
  }
 
  public String getFirstname() {
    return firstname;
  }
 
  public String getName() {
    return name;
  }
 
  public String getTyp() {
    return typ;
  }


  // nullables
  public boolean isElemkeyNullable() {
     // None of the four key columns is nullable, matching the COLUMN_NOT_NULLABLE checks in
     // AuthorCursor.updateFetched.
     return false;
  }
  public boolean isNameNullable() {
     return false;
  }
  public boolean isFirstnameNullable() {
     return false;
  }
  public boolean isTypNullable() {
     return false;
  }

  // changed flags
  public void setModified( boolean modified) {
    // Only false clears the flags; setModified(true) leaves them as they are.
    if (!modified){
      for(int i=0;i<changed.length;i++) {
        changed[i]=false;
      }
    }
    super.setModified(modified);
  }

  // mutators
  public void setElemkey(String  elemkey) {
    String oldValue = this.elemkey;
    // The flag set here survives setModified(true), and the event fires whether or not events are
    // enabled.
    changed[0]=true;
     this.elemkey = elemkey;
    setModified(true);
    changeSupport.firePropertyChange("elemkey",
       oldValue , elemkey);
  }
  public void setFirstname(String  firstname) {
    String oldValue = this.firstname;
    changed[2]=true;
     this.firstname = firstname;
    setModified(true);
    changeSupport.firePropertyChange("firstname",
       oldValue , firstname);
  }
  public void setName(String  name) {
    String oldValue = this.name;
    changed[1]=true;
     this.name = name;
    setModified(true);
    changeSupport.firePropertyChange("name",
       oldValue , name);
  }
  public void setTyp(String  typ) {
    String oldValue = this.typ;
    changed[3]=true;
     this.typ = typ;
    setModified(true);
    changeSupport.firePropertyChange("typ",
       oldValue , typ);
  }

    public String toString() {
    return formatValue(".");
  }
  
  public String formatValue(String separator) {
    // StringBuffer appends a null field as the text "null". For example, toString gives
    // K1.Smith.Ann.A for those four values.
    StringBuffer buffer = new StringBuffer();
    buffer.append(getElemkey()).append(separator);
    buffer.append(getName()).append(separator);
    buffer.append(getFirstname()).append(separator);
    buffer.append(getTyp());
    return buffer.toString();
  }
}
