/*
 * Holds the two key columns of a program configuration, configname and extension, and tracks which
 * of them a caller has changed. The public setters set that field's entry in modifiedFlags (index
 * 0 for configname, 1 for extension), mark the model modified and fire a property change. The
 * package-level update methods assign without touching the flags and fire only when enabled.
 * setModified(false) clears both flags. equals compares both fields with nulls treated as equal,
 * consistent with hashCode.
 */
package tc;

import app.db.ObservableModel;

import java.io.Serializable;

public class ProgramKey extends ObservableModel
   implements Cloneable, Serializable
{

   //~ Instance/static variables .............................................

	/**
	 * Flag indicates whether each field in the table row has been modified.
	 */
	boolean[] modifiedFlags = {
		false, false, };
	private String configName = null;
	private String extension = null;

   //~ Methods ...............................................................

   public ProgramKey()
   {
   }

   public ProgramKey(
      String configName, String extension)
   {
      // The update methods are used so that a newly built key starts with both modified flags
      // false.
      updateConfigName(configName);
      updateExtension(extension);
   }

   void updateConfigName(
      String value)
   {
      // Listeners are notified only when the model is enabled; otherwise the value is stored
      // silently.
      if (enabled)
      {
        String oldValue = configName;
        configName = value;
		changeSupport.firePropertyChange("configname", oldValue, value);
      }
      else
        configName = value;
   }

   void updateExtension(
      String value)
   {
      if (enabled)
      {
        String oldValue = extension;
        extension = value;
		changeSupport.firePropertyChange("extension", oldValue, value);
      }
      else
        extension = value;
   }

   public Object clone()
   {
      ProgramKey copy = new ProgramKey();

      // The copy gets only the two values; its modifiedFlags start false whatever this key's flags
      // are.
      copy.configName = this.configName;
      copy.extension = this.extension;

      return copy;
   }

   public boolean equals(Object obj)
   {
		if (!(obj instanceof ProgramKey))
			return false;

		ProgramKey other = (ProgramKey) obj;
		// The reference check covers both-null and same-instance; a single null makes the keys
		// unequal.
		if (configName != other.configName)
		{
			if (configName == null || other.configName == null)
				return false;
			if (!configName.equals(other.configName))
				return false;
		}

		if (extension != other.extension)
		{
			if (extension == null || other.extension == null)
				return false;
			if (!extension.equals(other.extension))
				return false;
		}

      return true;
   }

   public int hashCode()
   {
      return java.util.Objects.hash(configName, extension);
   }

   public Object[] getValues()
   {
      Object[] values =
      {
         getConfigName(),  getExtension(),
      };
      return values;
   }

   public String[] getNames()
   {
      // Fills the array with the same two field values that getValues returns.
      String[] names =
      {
         getConfigName(),  getExtension(),
      };
      return names;
   }

   public String getConfigName()
   {
      return configName;
   }

   public String getExtension()
   {
      return extension;
   }

   public boolean isReadOnly()
   {
      return false;
   }

   public boolean isHidden()
   {
      return false;
   }


   public void setConfigName(
      final String value)
   {
      String oldValue;
		oldValue = configName;
      // ProgramCursor.updateFetched reads this flag to decide whether configname is written.
      modifiedFlags[0] = true;
      configName = value;
      setModified(true);
		changeSupport.firePropertyChange("configname", oldValue, value);
   }


   public void setExtension(
      final String value)
   {
      String oldValue;
		oldValue = extension;
      modifiedFlags[1] = true;
      extension = value;
      setModified(true);
		changeSupport.firePropertyChange("extension", oldValue, value);
   }

   public void setModified(boolean modified)
   {
      // Only false clears the flags; passing true leaves each flag as it was.
      if (!modified)
      {
         for (int i = 0; i < modifiedFlags.length; i++)
         {
            modifiedFlags[i] = false;
         }
      }
      super.setModified(modified);
   }

   public String toString()
   {
      // Keys "cfg" and "exe" format as "cfg.exe"; a null field prints as "null".
      return formatValue (".");
   }

   public String formatValue(String separator)
   {
      return new String(
         getConfigName() +
         separator +
         getExtension());
   }

}
