/*
 * A bevel panel used as a separator line, whose height is held to one or two pixels according to
 * its style while its width follows the requested bounds.
 */
package app.ui.bevel;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;

public class BevelLine extends BevelPanel {
  public BevelLine() {
    height = 2;
  }

  public void setStyle(int style) throws PropertyVetoException {
    if (this.style != style) {
      super.setStyle(style);
      Rectangle b = getBounds();
      // The row passes 1 only if the line is already one pixel high, and reshape then decides by
      // style; for example, a one-pixel LINE switched to RAISED becomes two pixels high.
      reshape(b.x, b.y, b.width, b.height == 1 ? 1 : 2);
      validate();
    }
  }

  public void reshape(int x, int y, int width, int height) {
    this.width = width;
    // LINE and FLAT may be drawn one pixel high, the others need two
    if (height == 1 && (style == LINE || style == FLAT))
      this.height = 1;
    else
      this.height = 2;
    // Any requested height other than 1 becomes 2, so reshape(0, 0, 100, 10) gives a 100 by 2
    // line.
    super.reshape(x, y, width, this.height);
  }

  public Dimension getMinimumSize() {
    return new Dimension(2, 1);
  }

  /**
   * Never smaller than 2 by 1.
   */
  public Dimension getPreferredSize() {
    Dimension cur = getSize(), min = getMinimumSize();
    return new Dimension(Math.max(cur.width, min.width), Math.max(cur.height,
        min.height));
  }
}
