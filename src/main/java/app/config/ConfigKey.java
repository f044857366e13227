/*
 * Holds the two-column key of a program entry, a config name and an extension, and reports changes
 * to them as property-change events. The public setters mark a per-column dirty flag and the
 * modified state. The package-private assign methods set values without marking anything, and fire
 * an event only when enabled is set. Clearing the modified state resets the dirty flags, which the
 * cursor's positioned update reads to decide which key columns to write.
 */
package app.config;

import app.db.ObservableModel;

import java.io.Serializable;

public class ConfigKey extends ObservableModel implements Cloneable, Serializable {

    private String configName = null;
    private String extension = null;
    /**
     * Index 0 tracks the config name and index 1 the extension; the public setters set them and
     * only setModified(false) clears them.
     */
    boolean[] dirtyFlags = new boolean[]{false, false};

    public ConfigKey() {
    }

    public ConfigKey(String confignametmp,
            String extensiontmp) {
        assignConfigName(confignametmp);
        assignExtension(extensiontmp);
    }

    void assignConfigName(String value) {
        if (enabled) {
            String oldValue = this.configName;
            this.configName = value;
            changeSupport.firePropertyChange("configname", oldValue, value);
        } else {
            this.configName = value;
        }
    }

    void assignExtension(String value) {
        if (enabled) {
            String oldValue = this.extension;
            this.extension = value;
            changeSupport.firePropertyChange("extension", oldValue, value);
        } else {
            this.extension = value;
        }
    }

    /**
     * Copies only the two values; the copy gets its own new dirty flags, all false, rather than
     * this key's.
     */
    public Object clone() {
        ConfigKey newObject = new ConfigKey();
        newObject.configName = this.configName;
        newObject.extension = this.extension;
        return newObject;
    }

    public boolean equals(Object object) {
        if (!(object instanceof ConfigKey)) {
            return false;
        }
        ConfigKey key = (ConfigKey) object;
        // The reference comparison lets two nulls or the same string match at once; otherwise both
        // must be non-null and equal.
        if (this.configName != key.configName) {
            if (this.configName == null || key.configName == null || !this.configName.equals(key.configName)) {
                return false;
            }
        }
        if (this.extension != key.extension) {
            if (this.extension == null || key.extension == null || !this.extension.equals(key.extension)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hashes the same two fields that equals compares, so equal keys give equal hash codes.
     */
    public int hashCode() {
        return java.util.Objects.hash(configName, extension);
    }

    public Object[] getValues() {
        return new Object[]{getConfigName(), getExtension()};
    }

    public String[] getNames() {
        return new String[]{getConfigName(), getExtension()};
    }

    public String getConfigName() {
        return configName;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * Caching is not supported.
     */
    public boolean isCacheable() {
        return false;
    }

    /**
     * Searching for keys is not supported.
     */
    public boolean isSearchable() {
        return false;
    }

    public void setConfigName(String value) {
        String oldValue = this.configName;
        this.dirtyFlags[0] = true;
        this.configName = value;
        setModified(true);
        changeSupport.firePropertyChange("configname", oldValue, value);
    }

    public void setExtension(String value) {
        String oldValue = this.extension;
        this.dirtyFlags[1] = true;
        this.extension = value;
        setModified(true);
        changeSupport.firePropertyChange("extension", oldValue, value);
    }

    /**
     * Passing false resets both dirty flags before the base class state changes; passing true
     * leaves them as they are.
     */
    public void setModified(boolean flag) {
        if (!flag) {
            for (int i = 0; i < dirtyFlags.length; i++) {
                dirtyFlags[i] = false;
            }
        }
        super.setModified(flag);
    }

    public String toString() {
        // With config name "abc" and extension "txt" this gives "abc.txt"; a null column appears
        // as the text null, as in "abc.null".
        return formatValue(".");
    }

    /**
     * Formats the column values of this item as specified.  EG calling
     * <CODE>formatValue("-")</CODE> in object <CODE>"xx", 5</CODE>
     * would return <CODE>"xx-5"</CODE> .
     * @param separator the separator string inserted between the columns
     */
    public String formatValue(String separator) {
        // format and return the key components along with the separator
        return new String(
                getConfigName()
                + separator
                + getExtension());
    }
}
