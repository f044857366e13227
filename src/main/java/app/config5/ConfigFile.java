/*
 * Holds a config name and an extension as an observable, cloneable value. The setters record which
 * field changed, mark the model modified and fire a property change carrying old and new values.
 * The init methods, used by the two-argument constructor, assign silently while the inherited
 * enabled flag is off and fire otherwise. Equality, hashing and text output all use the two
 * fields.
 */
package app.config5;

import app.db.ObservableModel;

import java.io.Serializable;

public class ConfigFile extends ObservableModel implements Cloneable,Serializable{
 private String configName=null;
 private String extension=null;
 // per-field change flags: [0] configName, [1] extension
 boolean changedFlags[]={false,false};
  public ConfigFile(){
  }
  public ConfigFile(String configName,String extension){
    initConfigName(configName);
    initExtension(extension);
  }
  /**
   * Fires only when enabled is set; otherwise it just assigns, leaving the change flags and the
   * modified state untouched.
   */
  void initConfigName(String value){
    if(!enabled){
      this.configName=value;
      return;
    }
    String oldValue=this.configName;
    this.configName=value;
    changeSupport.firePropertyChange("configname",oldValue,value);
  }
  void initExtension(String value){
    if(!enabled){
      this.extension=value;
      return;
    }
    String oldValue=this.extension;
    this.extension=value;
    changeSupport.firePropertyChange("extension",oldValue,value);
  }
  /**
   * Builds a fresh instance and copies only the two fields, so the copy's change flags start
   * false.
   */
  public Object clone(){
    ConfigFile cloned=new ConfigFile();
    cloned.configName=this.configName;
    cloned.extension=this.extension;
    return cloned;
  }
  /**
   * Compares both fields with nulls treated as equal to each other. The reference check first lets
   * two nulls, or the same instance, pass without calling equals. hashCode matches it.
   */
  public boolean equals(Object o){
    if(!(o instanceof ConfigFile)){
      return false;
    }
    ConfigFile other=(ConfigFile)o;
    if(this.configName!=other.configName){
      if(this.configName==null||other.configName==null){
        return false;
      }
      if(!this.configName.equals(other.configName)){
        return false;
      }
    }
    if(this.extension!=other.extension){
      if(this.extension==null||other.extension==null){
        return false;
      }
      if(!this.extension.equals(other.extension)){
        return false;
      }
    }
    return true;
  }
  /**
   * String.valueOf turns a null field into "null", so two null fields hash alike, which keeps the
   * hash consistent with equals.
   */
  public int hashCode(){
    return String.valueOf(this.configName).hashCode()*31+String.valueOf(this.extension).hashCode();
  }
  public Object[] getValues(){
    return new Object[]{this.getConfigName(),this.getExtension()};
  }
  public String[] getNames(){
    return new String[]{this.getConfigName(),this.getExtension()};
  }
  public String getConfigName(){
    return this.configName;
  }
  public String getExtension(){
    return this.extension;
  }
  public boolean isReadOnly(){
    return false;
  }
  public boolean isHidden(){
    return false;
  }
  /**
   * The old value is captured before assigning so the event carries both; the flag is set before
   * setModified(true), which leaves flags alone.
   */
  public void setConfigName(String value){
    String oldValue=this.configName;
    this.changedFlags[0]=true;
    this.configName=value;
    setModified(true);
    changeSupport.firePropertyChange("configname",oldValue,value);
  }
  public void setExtension(String value){
    String oldValue=this.extension;
    this.changedFlags[1]=true;
    this.extension=value;
    setModified(true);
    changeSupport.firePropertyChange("extension",oldValue,value);
  }
  /**
   * Passing false clears every change flag before the inherited state is updated; passing true
   * keeps them as they are.
   */
  public void setModified(boolean isOn){
    if(!isOn){
      for(int __ndx=0;__ndx<this.changedFlags.length;__ndx++){
        this.changedFlags[__ndx]=false;
      }
    }
    super.setModified(isOn);
  }
  /**
   * Null parts appear as "null"; with configName "app", extension "cfg" and separator "." the
   * result is "app.cfg".
   */
  public String formatValue(String seperator){
    return new String(String.valueOf(String.valueOf(getConfigName()).concat(String.valueOf(seperator))).concat(String.valueOf(getExtension())));
  }

  public java.lang.String toString(){
    return formatValue(".");
  }
};
