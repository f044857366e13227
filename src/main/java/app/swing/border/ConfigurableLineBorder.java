package app.swing.border;

import java.awt.Color;
import java.io.Serializable;

import javax.swing.border.LineBorder;

public class ConfigurableLineBorder extends LineBorder implements Serializable {

  /**
   * Starts black with the base class's default thickness of one pixel.
   */
  public ConfigurableLineBorder() {
    super( Color.black);
  }

  /** Set the thickness of the line.
   */
  public void setThickness( int thickness) {
    // The value is not checked; the insets and the painted width follow it directly.
    this.thickness = thickness;
  }

  /** Accessor for protected data member */
  public Color getLineColor() {
    return lineColor;
  }

  public void setLineColor( Color theLineColor) {
    this.lineColor = theLineColor;
  }

  /** Accessor for protected data member */
  public boolean isRoundedCorners() {
    return roundedCorners;
  }

  /** Mutator for protected data member */
  public void setRoundedCorners( boolean flag) {
    this.roundedCorners = flag;
  }

}
