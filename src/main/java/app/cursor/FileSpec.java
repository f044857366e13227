/*
 * Holds a two-part key, a configuration name and an extension, as an observable model. The public
 * setters mark a per-field flag in modified3 and the model's modified state, then fire a property
 * change. The package-level store methods fire a change only when the inherited enabled flag is
 * set, and they touch no flags. Equality and hashing use just the two values, and formatValue
 * joins them with a delimiter.
 */
package app.cursor;

import app.db.ObservableModel;

import java.io.Serializable;

public class FileSpec extends ObservableModel implements Cloneable, Serializable {
  private String configName;
  private String extension;
  /**
   * Per-field modified flags: index 0 is for configName and index 1 is for extension. Both are
   * cleared by setModified(false).
   */
  boolean[] modified3;

  public FileSpec() {
    configName = null;
    extension = null;
    modified3 = new boolean[] {false, false};
  }

  public FileSpec(String a, String b) {
    configName = null;
    extension = null;
    modified3 = new boolean[] {false, false};
    storeConfigName(a);
    storeExtension(b);
  }

  /**
   * The two-argument constructor uses this. Unlike setConfigName, it leaves modified3 and the
   * model's modified state unchanged.
   */
  void storeConfigName(String value) {
    if (enabled) {
      String temp = configName;
      configName = value;
      changeSupport.firePropertyChange("configname", temp, value);
    } else {
      configName = value;
    }
  }

  void storeExtension(String value) {
    if (enabled) {
      String temp = extension;
      extension = value;
      changeSupport.firePropertyChange("extension", temp, value);
    } else {
      extension = value;
    }
  }

  /**
   * Only the two values are copied, so the clone starts with fresh modified3 flags set to false.
   */
  public Object clone() {
    FileSpec model = new FileSpec();
    model.configName = configName;
    model.extension = extension;
    return model;
  }

  public boolean equals(Object object) {
    if (!(object instanceof FileSpec)) {
      return false;
    }
    FileSpec model = (FileSpec)object;
    // The reference test comes first, so two nulls or the same String count as equal. If only one
    // side is null, the keys are unequal.
    if (configName != model.configName) {
      if (configName == null || model.configName == null) {
        return false;
      } else if (!(configName.equals(model.configName))) {
        return false;
      }
    }
    if (extension != model.extension) {
      if (extension == null || model.extension == null) {
        return false;
      } else if (!(extension.equals(model.extension))) {
        return false;
      }
    }
    return true;
  }

  public int hashCode() {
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

  public boolean isFixed() {
    return false;
  }

  public boolean isBinary() {
    return false;
  }

  /**
   * The field flag and the modified state are set before firing, so listeners already see the
   * model as modified.
   */
  public void setConfigName(String value) {
    String temp = configName;
    modified3[0] = true;
    configName = value;
    setModified(true);
    changeSupport.firePropertyChange("configname", temp, value);
  }

  public void setExtension(String value) {
    String temp = extension;
    modified3[1] = true;
    extension = value;
    setModified(true);
    changeSupport.firePropertyChange("extension", temp, value);
  }

  /**
   * Passing false resets every per-field flag before the inherited state is changed. Passing true
   * leaves the per-field flags as they are.
   */
  public void setModified(boolean flag) {
    if (!flag) {
      for (int i=0; i<modified3.length; i++) {
        modified3[i] = false;
      }
    }
    super.setModified(flag);
  }

  public String toString() {
    return formatValue(".");
  }

  /**
   * String.valueOf and append both render null as "null". For example, ("cfg", null) with "."
   * gives "cfg.null".
   */
  public String formatValue(String delimeter) {
    return (new String(new StringBuffer(String.valueOf(getConfigName())).append(delimeter).append(getExtension()).toString()));
  }

}
