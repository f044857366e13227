/*
 * Holds the two key values of a program configuration, configname and extension, and reports
 * changes to them as property events. The public setters record which value changed in the
 * package-visible changed array (index 0 configname, index 1 extension), mark the key modified and
 * always fire an event. The assign methods used by the constructor change a value without touching
 * the flags or the modified state, and fire only while enabled is set. setModified(false) resets
 * both flags.
 */
package app.program;

import app.db.ObservableModel;

import java.io.Serializable;

public class ProgramKey
                extends ObservableModel
                implements Cloneable, Serializable
{
    private String configName =
        null;

    private String extension = null;

    boolean[] changed =
    {
        false,
        false
    };

    public ProgramKey()
    {
    }

    public ProgramKey(String configName, String extension)
    {
        assignConfigName(configName);
        assignExtension(extension);
    }

    void assignConfigName(String configName)
    {
        if (enabled)
        {
            String old = this.configName;

            this.configName = configName;
            changeSupport.firePropertyChange("configname", old, configName);
        }
        else
        {
            this.configName = configName;
        }
    }

    void assignExtension(String extension)
    {
        if (enabled)
        {
            String old = this.extension;

            this.extension = extension;
            changeSupport.firePropertyChange("extension", old, extension);
        }
        else
        {
            this.extension = extension;
        }
    }

    @Override
	public Object clone()
    {
        ProgramKey obj = new ProgramKey();

        // Only the two values are copied; the copy starts with both changed flags false whatever
        // the state of this key.
        obj.configName = this.configName;
        obj.extension = this.extension;

        return obj;
    }

    @Override
	public boolean equals(Object obj)
    {
        if (!(obj instanceof ProgramKey))
            return false;

        ProgramKey key = (ProgramKey)obj;

        // The reference test covers both values being null or the same string; otherwise both must
        // be non-null and equal.
        if (configName != key.configName)
        {
            if (configName == null || key.configName == null)
                return false;
            else if (!configName.equals(key.configName))
                return false;
        }
        if (extension != key.extension)
        {
            if (extension == null || key.extension == null)
                return false;
            else if (!extension.equals(key.extension))
                return false;
        }

        return true;
    }

    public int hashCode()
    {
        // Uses the same two fields as equals, so equal keys hash alike; null values are allowed.
        return java.util.Objects.hash(configName, extension);
    }

    public Object[] getValues()
    {
        return new Object[]
        {
            getConfigName(),
            getExtension()
        };
    }

    public String[] getNames()
    {
        return new String[]
        {
            getConfigName(),
            getExtension()
        };
    }

    public String getConfigName()
    {
        return configName;
    }

    public String getExtension()
    {
        return extension;
    }

    public boolean isNullable()
    {
        return false;
    }

    public boolean isReadOnly()
    {
        return false;
    }

    public void setConfigName(String configName)
    {
        String old = this.configName;

        changed[0] = true;
        this.configName = configName;
        setModified(true);
        changeSupport.firePropertyChange("configname", old, configName);
    }

    public void setExtension(String extension)
    {
        String old = this.extension;

        changed[1] = true;
        this.extension = extension;
        setModified(true);
        changeSupport.firePropertyChange("extension", old, extension);
    }

    @Override
	public void setModified(boolean value)
    {
        if (!value)
        {
            // Only clearing resets the flags; setModified(true) leaves them as they are.
            for (int i = 0; i < changed.length; i++)
                changed[i] = false;
        }
        super.setModified(value);
    }

    @Override
	public String toString()
    {
        return formatValue(".");
    }

    public String formatValue(String keySeparator)
    {
        // Null values print as "null": configname "cfg" with a null extension gives "cfg.null"
        // under toString's separator.
        return new String(getConfigName()+ keySeparator +

                    getExtension());
    }

}
