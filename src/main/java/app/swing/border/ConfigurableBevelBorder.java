package app.swing.border;

import java.awt.Color;
import java.io.Serializable;

import javax.swing.border.BevelBorder;

/** Just expose some read/write accessors.
 */
public class ConfigurableBevelBorder extends BevelBorder implements Serializable {

  /**
   * Starts raised with the colours left to BevelBorder, which derives them from the component when
   * unset.
   */
  public ConfigurableBevelBorder() {
    super( BevelBorder.RAISED);
  }

  /** Accepts only RAISED or LOWERED. */
  public void setBevelType( int btype) {
    // Any other int would leave the painting code with a bevel type it does not handle, so it is
    // rejected at once.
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
    // Setting a colour to null makes the border fall back to one derived from the component's
    // background.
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
