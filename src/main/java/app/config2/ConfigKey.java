/*
 * Holds a two-part key made of a config name and an extension, as an observable model that reports
 * property changes and tracks which part was edited. The constructor and the package-private
 * setters assign values and fire a change only while the inherited enabled flag is set. The public
 * update methods always fire, mark the matching dirty flag and set the model modified. Equality
 * and hashing compare both parts, with null matching only null, so keys can serve in hash-based
 * collections.
 */
package app.config2;

import app.db.ObservableModel;

import java.io.Serializable;

public class ConfigKey
    extends ObservableModel
    implements Cloneable, Serializable {

    private String  configName = null;

    private String  extension = null;

    /**
     * Per-part edit markers: index 0 is the config name and index 1 is the extension. The update
     * methods set them, and setModified(false) clears them together.
     */
    boolean[]   dirtyFlags = new boolean[] {
            false, false
            };

    public ConfigKey() {}


	public ConfigKey(String key1, String key2) {
		setConfigName((key1));
		setExtension((key2));
	}

    void setConfigName(String newValue) {
        if (enabled) {
            String oldValue = this.configName;
            this.configName = newValue;
            changeSupport.firePropertyChange("configname", oldValue, newValue);
        } else {
            this.configName = newValue;
        }
    }

    void setExtension(String newValue) {
        if (enabled) {
            String oldValue = this.extension;
            this.extension = newValue;
            changeSupport.firePropertyChange("extension", oldValue, newValue);
        } else {
            this.extension = newValue;
        }
    }

    public Object clone() {
        // The copy starts with fresh dirty flags that are all false, so edit state is not carried
        // over.
        ConfigKey result = new ConfigKey();
        result.configName = configName;
        result.extension = extension;
        return result;
    }

    public boolean equals(Object obj) {
        if ( !(obj instanceof ConfigKey) ) {
            return false;
        }
        ConfigKey foreign = (ConfigKey)obj;
        if (configName != foreign.configName) {
            if (configName == null  ||  foreign.configName == null) {
                return false;
            }
            if ( !configName.equals(foreign.configName) ) {
                return false;
            }
        }
        if (extension != foreign.extension) {
            if (extension == null  ||  foreign.extension == null) {
                return false;
            }
            if ( !extension.equals(foreign.extension) ) {
                return false;
            }
        }

        return true;
    }

    public int hashCode() {
        // Agrees with equals: two keys that are equal field by field hash the same, including when
        // both parts are null.
        return java.util.Objects.hash(configName, extension);
    }

    public Object[] getValues() {
        return new Object[] {getConfigName(), getExtension()};
    }

    public String[] getNames() {
        return new String[] {getConfigName(), getExtension()};
    }

	public String getConfigName() {
		return configName; 
	}

	public String getExtension() {
		return extension; 
	}

	public boolean isTemporary() {return false;}

	public boolean isIdentity() {return false;}

    public void setModified(boolean modified) {
        // Only clearing resets the flags; setModified(true) leaves them as they are, so earlier
        // edits stay marked.
        if ( !modified ) {
            for (int i = 0; i < dirtyFlags.length; i++) {
                dirtyFlags[i] = false;
            }
        }
        super.setModified(modified);
    }

	// Update methods

	public void updateConfigName(String configName) {
		String oldVal = this.configName;
		dirtyFlags[0] = true;
		this.configName = configName;
		setModified(true);

		changeSupport.firePropertyChange("configname", oldVal, configName);
		
	}

	public void updateExtension(String extension) {
		String oldVal = this.extension;
		dirtyFlags[1] = true;
		this.extension = extension;
		setModified(true);

		changeSupport.firePropertyChange("extension", oldVal, extension);
		
	}

    public String toString() {
        return formatValue(".");
    }

    public String formatValue(String sep) {
        // String concatenation turns a null part into the text null, so a key with a null name and
        // extension xml formats with "." as null.xml.
        return new String(getConfigName() + sep + getExtension());
    }

}
