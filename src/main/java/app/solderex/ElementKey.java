package app.solderex;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Control general de POJO Java Bean con soporte de propiedad bound y evento.
 * Este es un POJO implementado con un control general de las campos con propiedad
 * bound y sobre el objeto mismo (el bean).
 * Nombre: ElementKey.java 
 * Elemento con un key de texto.
*/
public class ElementKey
   extends ObservableModel
   implements Cloneable, Serializable
{
	//________ Atributos y controles generales ::::::
	  /** Valor del key */
     private String value = null;

     /** Marcas de cambio del 'value': setValue() las activa y
     * setModified(false) las limpia.
     */
	  boolean[] changedFlags = new boolean[]{false};	

	//________  Constructor(es) ::::::  

	public ElementKey()
	{
	
	}
	
  /**
   * The value is stored through storeValue, so the change flags and the modified state stay as
   * they were; only setValue marks the key as changed.
   */
  public ElementKey(String code)
  {
     storeValue(code);
  } 

  void storeValue(String code)
  {  
     // Solo notifica el cambio si 'enabled' esta activo
     if(!enabled)
        this.value = code;
     else
     {  String old = value;
        this.value = code;
        // The event fires only when notification is enabled; with it off, the value changes
        // silently.
        changeSupport.firePropertyChange("elemkey", old, value);
     }
  }


  //________ Metodos: Public / Override (setters/getters)
  public Object clone()
  {
     // Only the value is copied; listeners, change flags and the modified state start fresh in the
     // copy.
     ElementKey obj = new ElementKey();
     obj.value = this.value;
     return obj;
  }


  public boolean equals(Object obj)
  {
     if( !(obj instanceof ElementKey) )
        return false;

     ElementKey pK = (ElementKey)obj;
     // Reference check first, so two null values, or the same instance, count as equal; a single
     // null makes them differ.
     if(this.value != pK.value) 
     {
        if(this.value == null || pK.value == null)
           return false;
        if(!this.value.equals(pK.value) )
     		return false;
     }
     return true;
  }

  public int hashCode()
  {
     return value == null ? 0 : value.hashCode();
  }




  public Object[] getValues()
  {
     return new Object[]{ getValue() };
  }


  public String[] getNames()
  {
     return new String[] { getValue() };
  }


  public String getValue()
  {
     return value;
  }


  public boolean isMultiValued()
  {
     return false;
  }


  public void setValue(String newCode)
  {
     String old = value;
     // Marks the flag before the event fires, so listeners already see the key as changed.
     changedFlags[0] = true;
     this.value = newCode;
     setModified(true);
     changeSupport.firePropertyChange("elemkey", old, value);
  }

  public void setModified(boolean modif)
  {
     // Clearing resets every flag; passing true leaves the flags as they are.
     if(!modif)
        for(int i=0; i<changedFlags.length; i++)
           changedFlags[i] = false;
     super.setModified(modif);
  }


  public String toString()
  {
     return formatValue(".");
  }


  public String formatValue(String sep)
  {
     // A null value is rendered as text, so toString also works on an empty key; the
     // separator is not used because the key holds a single value.
     return String.valueOf(getValue());
  }


}//ElementKey...
