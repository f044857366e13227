package app.config6;

import app.db.ObservableModel;

import java.io.Serializable;

/**
 * Two-part primary key made of configname and extension. Index 0 of changedFlags is configname and
 * index 1 is extension.
 */
public class PrgNameKey extends ObservableModel implements Cloneable, Serializable{
  private String configName = null;
  private String extension = null;
  /**
   * PrgNameQuery.updateFetched reads these flags through getDataId() to decide which key columns
   * go into the UPDATE.
   */
  boolean[] changedFlags = new boolean[] { false,false  };

  /**
   * Default constructor.
   */
  public PrgNameKey() {
    super();
  }

  /**
   * Constructor setting both parts of the key.
   * @param configName configname from jdbc specific sql types.
   * @param extension extension from jdbc specific sql types.
   */
    public PrgNameKey(String configName,String extension) {
        super();
        // Initialize datamember
        setConfigName(configName);
        setExtension(extension);
    }

    /**
     * set the data member of the object that
     * represents the primary key value of configname.
     * @param configName configname from jdbc specific sql types.
     */
    void setConfigName(String configName) {
        // These package-private setters never touch changedFlags or the modified state. They fire
        // a change event only while enabled is set.
        if(enabled) {
            String oldConfigName = this.configName;
            this.configName = configName;
            changeSupport.firePropertyChange("configname", oldConfigName,configName);
        }
        else {
            this.configName = configName;
        }

    }

    /**
     * set the data member of the object that
     * represents the primary key value of extension.
     * @param extension extension from jdbc specific sql types.
     */
    void setExtension(String extension) {
        if(enabled) {
            String oldExtension = this.extension;
            this.extension = extension;
            changeSupport.firePropertyChange("extension", oldExtension,extension);
        }
        else {
            this.extension = extension;
        }

    }
    /**
     * Used where application want to clone the object.
     */
   public Object clone(){
         // Copies only the two key values. The clone starts with changedFlags all false.
         PrgNameKey clonedObject = new PrgNameKey();
         clonedObject.configName = this.configName;
         clonedObject.extension = this.extension;
         return clonedObject;
   }

    /**
     * Used where application want to check if two objects have the same value
     * in the primary key data member.
     */
    public boolean equals(Object other) {
        if (other instanceof PrgNameKey) {
            PrgNameKey otherKey = (PrgNameKey)other;
            // The same reference, including both values being null, counts as a match. If only one
            // side is null, the keys differ.
            if(configName == otherKey.configName) {
            }
            else {
                if (configName == null || otherKey.configName == null)  {
                    return false;
                }
                if (!configName.equals(otherKey.configName)) {
                    return false;
                }
            }
            if(extension == otherKey.extension) {
            }
            else {
                if (extension == null || otherKey.extension == null)  {
                    return false;
                }
                if (!extension.equals(otherKey.extension)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
    /**
     * Uses the same two fields as equals, and null parts are allowed.
     */
    public int hashCode() {
        return java.util.Objects.hash(configName, extension);
    }
    /**
     * returns the all parts of the primary key as array.
     */
    public Object[] getValues() {
        return new Object[] { getConfigName(),getExtension() };
    }

    /**
     * returns the all parts of the primary key as a String array.
     */
    public String[] getNames() {
        return new String[] { getConfigName(),getExtension() };
    }

    public String getConfigName() {
        return this.configName;
    }

    public String getExtension() {
        return this.extension;
    }

    public boolean isReadOnly() {
        return false;
    }

    public boolean isLocked() {
        return false;
    }

   /**
    * Tracked setters always mark the key as modified and fire the event, whatever the value of
    * enabled.
    */
   public void setConfigNameTracked(String configName) {
       String oldConfigName = this.configName;
       this.changedFlags[0] = true;
       this.configName = configName;
       this.setModified(true);
       this.changeSupport.firePropertyChange("configname", oldConfigName,configName);
   }

   public void setExtensionTracked(String extension) {
       String oldExtension = this.extension;
       this.changedFlags[1] = true;
       this.extension = extension;
       this.setModified(true);
       this.changeSupport.firePropertyChange("extension", oldExtension,extension);
   }

   public void setModified(boolean  on) {
    // If tracking  turned off, reset all change flags
    if (!on) {
        for (int i=0; i<changedFlags.length; i++) {
           changedFlags[i] = false;
        }
    }
    super.setModified(on);
  }
    public String toString() {
         return formatValue(".");
    }
    /**
     * A null part prints as "null"; for example, the key ("a", null) formats as "a.null" with the
     * default separator.
     */
    public String formatValue(String separator) {
        StringBuffer sb = new StringBuffer();
        sb.append(getConfigName());
        sb.append(separator);
        sb.append(getExtension());
        return sb.toString();
    }
}
