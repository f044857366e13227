/*
 * Makes CompoundBorder's protected inside and outside borders readable and writable properties.
 * The no-argument constructor leaves both null until the setters are called.
 */
package app.swing.border;

import java.io.Serializable;

import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/** Just expose some setters and getters.
 */
public class ConfigurableCompoundBorder extends CompoundBorder implements Serializable {

  public ConfigurableCompoundBorder() {}

  public void setInsideBorder( Border insideBorder) {
    this.insideBorder = insideBorder;
  }

  public Border getInsideBorder() {
    return insideBorder;
  }

  public void setOutsideBorder( Border outsideBorder) {
    this.outsideBorder = outsideBorder;
  }

  public Border getOutsideBorder() {
    return outsideBorder;
  }

}
