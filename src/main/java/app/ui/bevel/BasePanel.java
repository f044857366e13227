package app.ui.bevel;

import app.observe.VetoableBroadcaster;

import java.awt.Color;
import java.awt.Container;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

/**
 * Base of the bevel components: keeps the size they paint in (width, height), the bevel style
 * (0 raised, 1 lowered, 2 line, 3 flat), whether the inside is filled and the fill, highlight and
 * shadow colours. A style change can be vetoed; a style outside 0..3 is refused.
 */
public class BasePanel extends Container
{
  public static final int RAISED = 0, LOWERED = 1, LINE = 2, FLAT = 3;

  protected int width, height;

  protected int style = RAISED;

  protected boolean filled = false;

  protected Color fillColor = Color.lightGray, highlight = Color.white, shadow = Color.gray;

  protected VetoableBroadcaster vetos = new VetoableBroadcaster(this);

  public int getStyle() {
    return style;
  }

  public void setStyle(int style) throws PropertyVetoException {
    vetos.fireVetoableChange("style", Integer.valueOf(this.style), Integer.valueOf(style));
    if (style < RAISED || style > FLAT)
      throw new PropertyVetoException("style " + style,
          new java.beans.PropertyChangeEvent(this, "style", Integer.valueOf(this.style), Integer.valueOf(style)));
    this.style = style;
    repaint();
  }

  public boolean isFilled() {
    return filled;
  }

  public void setFilled(boolean filled) {
    this.filled = filled;
    repaint();
  }

  public void setFillColor(Color color) {
    fillColor = color;
    repaint();
  }

  public void setHighlight(Color color) {
    highlight = color;
    repaint();
  }

  public void setShadow(Color color) {
    shadow = color;
    repaint();
  }

  public void addVetoableChangeListener(String property, VetoableChangeListener listener) {
    vetos.addVetoableChangeListener(property, listener);
  }

  public void reshape(int x, int y, int width, int height) {
    this.width = width;
    this.height = height;
    super.reshape(x, y, width, height);
  }
}
