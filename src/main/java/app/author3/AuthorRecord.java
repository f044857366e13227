/*
 * Holds the four key column values of an author as an observable model with per-column modified
 * flags. Public setters record which column changed, mark the record modified and fire a property
 * change, while the package-private set...Value setters load values without touching those flags
 * and fire only when enabled. equals and hashCode use just the four values, so the flags never
 * affect equality.
 */
package app.author3;

import app.db.ObservableModel;

import java.io.Serializable;

public class AuthorRecord extends ObservableModel implements Cloneable, Serializable
{

  private String elemkey = null;

  private String name = null;

  private String firstname = null;

  private String typ = null;

  /**
   * Positions 0 to 3 stand for elemkey, name, firstname and typ; AuthorCursor.updateFetched reads
   * them by these indexes.
   */
  boolean[] modifiedColumns = { false, false, false, false };

  
  public AuthorRecord() 
  {
  
  }

  
  /**
   * Goes through the set...Value setters, so a record built this way starts with no modified flags
   * set.
   */
  public AuthorRecord(String elemkeyValue, String nameValue, String firstnameValue, String typValue) 
  { 
    this.setElemkeyValue(elemkeyValue);
    
    this.setNameValue(nameValue);
    
    this.setFirstnameValue(firstnameValue);
    
    this.setTypValue(typValue);
    
  }


  /**
   * When change events are disabled the value is stored silently; in both cases no modified flag
   * is raised.
   */
  void setElemkeyValue(String value) {
    if (enabled) {
      String prev = this.elemkey;
      this.elemkey = value;
      changeSupport.firePropertyChange("elemkey",prev,value);
    }

    else
      this.elemkey = value;

    
  } 
  void setFirstnameValue(String value) {
    if (enabled) {
      String prev = this.firstname;
      this.firstname = value;
      changeSupport.firePropertyChange("firstname",prev,value);
    }

    else
      this.firstname = value;

    
  } 
  void setNameValue(String value) {
    if (enabled) {
      String prev = this.name;
      this.name = value;
      changeSupport.firePropertyChange("name",prev,value);
    }

    else
      this.name = value;

    
  } 
  void setTypValue(String value) {
    if (enabled) {
      String prev = this.typ;
      this.typ = value;
      changeSupport.firePropertyChange("typ",prev,value);
    }

    else
      this.typ = value;

    
  } 

public Object clone()
  {
     // The copy gets fresh, all-false modified flags, since only the four values are copied.
     AuthorRecord clone = new AuthorRecord();
       
     clone.elemkey = this.elemkey;
     
     clone.name = this.name;
     
     clone.firstname = this.firstname;
     
     clone.typ = this.typ;
     
    
    return clone;
  }

  
  public boolean equals(Object o)
  {
    // check for like class (including subclasses).
    if (!( o instanceof AuthorRecord) )
      return false;

    AuthorRecord Object = ( AuthorRecord ) o;

    // The reference check lets two nulls or the same instance pass; otherwise both must be
    // non-null and equal by String.equals.
    if (this.elemkey != Object.elemkey) {
      if (this.elemkey == null || Object.elemkey == null)
        return false;
      if (!this.elemkey.equals(Object.elemkey))
        return false;
    }
    
    if (this.name != Object.name) {
      if (this.name == null || Object.name == null)
        return false;
      if (!this.name.equals(Object.name))
        return false;
    }
    
    if (this.firstname != Object.firstname) {
      if (this.firstname == null || Object.firstname == null)
        return false;
      if (!this.firstname.equals(Object.firstname))
        return false;
    }
    
    if (this.typ != Object.typ) {
      if (this.typ == null || Object.typ == null)
        return false;
      if (!this.typ.equals(Object.typ))
        return false;
    }
    

    return true; // passed

  }

  public int hashCode()
  {
    // Hashes the same four values that equals compares, so equal records give equal hash codes.
    return java.util.Objects.hash(elemkey, name, firstname, typ);
  }

  
  public java.lang.Object[] getValues()
  {
    return new java.lang.Object[] {
      getElemkey(),
      getName(),
      getFirstname(),
      getTyp()
    };
  }

  /**
   * Returns the four column values, in the same order as getValues.
   */
  public java.lang.String[] getNames()
  {
    return new java.lang.String[] {
      getElemkey(),
      getName(),
      getFirstname(),
      getTyp()
    };
  }


  public String getElemkey()
  { return this.elemkey; }

  public String getFirstname()
  { return this.firstname; }

  public String getName()
  { return this.name; }

  public String getTyp()
  { return this.typ; }

    public boolean isUpdatable() {
      return false;
    }

  public boolean isDeletable() {
    return false;
  }

  public boolean isInsertable() {
    return false;
  }

  public boolean isReadOnly() {
      return false;
    }


  public void setElemkey(String value) {
        String prev = this.elemkey;
        // The flag is set before setModified(true), which clears flags only when passed false, so
        // it survives.
        this.modifiedColumns[0] = true;
        this.elemkey = value;
        this.setModified(true);
        changeSupport.firePropertyChange("elemkey", prev, value);
  }
  
             


  public void setFirstname(String value) {
        String prev = this.firstname;
        this.modifiedColumns[2] = true;
        this.firstname = value;
        this.setModified(true);
        changeSupport.firePropertyChange("firstname", prev, value);
  }
  
             

  public void setModified(boolean value) {

     // Clearing the record resets every column flag so the next update sends no stale columns;
     // passing true leaves the flags as they are.
     if (value == false)
     {
        for (int i = 0; i< this.modifiedColumns.length; i++)
        {
          this.modifiedColumns[i]= false;
        }
     }

    super.setModified(value);

  }

                                    
  public void setName(String value) {
        String prev = this.name;
        this.modifiedColumns[1] = true;
        this.name = value;
        this.setModified(true);
        changeSupport.firePropertyChange("name", prev, value);
  }
  
             


  public void setTyp(String value) {
        String prev = this.typ;
        this.modifiedColumns[3] = true;
        this.typ = value;
        this.setModified(true);
        changeSupport.firePropertyChange("typ", prev, value);
  }
  
             

    public String toString() {

      return formatValue(".");

    }


    /**
     * Joins the four values with sep and prints null as the text null; for example K1, Smith, Ann
     * and A joined with "." give K1.Smith.Ann.A.
     */
    public String formatValue(String sep) {
  
      StringBuffer buff = new StringBuffer();

      String n = getElemkey();

      buff.append(n);
    
                
      buff.append(sep);

      n = getName();

      buff.append(n);
    
            
             

      buff.append(sep);

      n = getFirstname();

      buff.append(n);
    
            
             

      buff.append(sep);

      n = getTyp();

      buff.append(n);
    
            
             
      return buff.toString();

    }

}
