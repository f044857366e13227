package app.ui.bevel;

import app.observe.VetoableBroadcaster;

import java.awt.Color;
import java.awt.Container;
import java.beans.PropertyVetoException;

/**
 * Base of the bevel components: keeps the size they paint in (width, height), the bevel style
 * (0 raised, 1 lowered, 2 line, 3 flat), whether the inside is filled and the fill, highlight and
 * shadow colours. A style change can be vetoed.
 */
public class BasePanel extends Container
{
  public static final int RAISED = 0, LOWERED = 1, LINE = 2, FLAT = 3;

  protected int width, height;

  protected int style = RAISED;

  protected boolean filled = false;

  protected Color fillColor = Color.lightGray, highlight = Color.white, shadow = Color.gray;

  protected VetoableBroadcaster vetos = new VetoableBroadcaster(this);

  public void setStyle(int style) throws PropertyVetoException {
    // A veto throws before the field is set, so the style stays as it was and nothing is
    // repainted.
    vetos.fireVetoableChange("style", Integer.valueOf(this.style), Integer.valueOf(style));
    this.style = style;
    repaint();
  }

  public void reshape(int x, int y, int width, int height) {
    // setBounds goes through reshape in AWT, so these stay the painted size however the bounds are
    // set.
    this.width = width;
    this.height = height;
    super.reshape(x, y, width, height);
  }
}
