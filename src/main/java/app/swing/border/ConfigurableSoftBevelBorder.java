package app.swing.border;

import java.awt.Color;
import java.io.Serializable;

import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

/** Just expose some read/write accessors.
 */
public class ConfigurableSoftBevelBorder extends SoftBevelBorder implements Serializable {

  /**
   * Starts raised; the soft variant paints the same four colours as the plain bevel.
   */
  public ConfigurableSoftBevelBorder() {
    super( BevelBorder.RAISED);
  }

  /** Accepts only RAISED or LOWERED. */
  public void setBevelType( int btype) {
    // Same check as ConfigurableBevelBorder: only RAISED or LOWERED are let through.
    if( btype != RAISED && btype != LOWERED) {
      throw new IllegalArgumentException( "bevelType");
    } else {
      this.bevelType = btype;
    }
  }

  /** Accessor into the protected data member.
   */
  public Color getHighlightOuter() {
    return this.highlightOuter;
  }

  /** Accessor into the protected data member.
   */
  public void setHighlightOuter( Color theColor) {
    // A null colour is replaced by one derived from the component when painting.
    this.highlightOuter = theColor;
  }


  /** Accessor into the protected data member.
   */
  public Color getHighlightInner() {
    return this.highlightInner;
  }

  /** Accessor into the protected data member.
   */
  public void setHighlightInner( Color theColor) {
    this.highlightInner = theColor;
  }


  /** Accessor into the protected data member.
   */
  public Color getShadowInner() {
    return this.shadowInner;
  }

  /** Accessor into the protected data member.
   */
  public void setShadowInner( Color theColor) {
    this.shadowInner = theColor;
  }

  /** Accessor into the protected data member.
   */
  public Color getShadowOuter() {
    return this.shadowOuter;
  }

  /** Accessor into the protected data member.
   */
  public void setShadowOuter( Color theColor) {
    this.shadowOuter = theColor;
  }

}
