/*
 * Draws a rectangular bevel border in a chosen style, optionally filled, and limits hit testing to
 * the border when it is not filled. RAISED draws the top and left edges in the highlight color and
 * the bottom and right edges in the shadow color; LOWERED swaps them; LINE outlines in the
 * foreground color. Other styles either fill the whole area or draw only an outline.
 */
package app.ui.bevel;

import java.awt.Graphics;

public class BevelPanel extends BasePanel {
  public boolean contains(int x, int y) {
    if (filled)
      return super.contains(x, y);
    // An unfilled panel accepts only points on its one-pixel frame; at width 10 and height 5, (3,
    // 0) is inside but (3, 2) is not.
    if (y == 0 || y == height - 1)
      return x >= 0 && x < width;
    if (x == 0 || x == width - 1)
      return y >= 0 && y < height;
    return false;
  }

  public void paint(Graphics g) {
    super.paint(g);
    g.clipRect(0, 0, width, height);
    // w and h are the last pixel coordinates, so drawRect(0, 0, w, h) covers exactly width by
    // height, and the inner fill from 1 to w-1 leaves the frame lines free.
    int w = width - 1, h = height - 1;
    switch (style) {
      case RAISED:
        if (filled) {
          g.setColor(fillColor);
          g.fillRect(1, 1, w - 1, h - 1);
        }
        g.setColor(highlight);
        g.drawLine(0, h, 0, 0);
        g.drawLine(0, 0, w, 0);
        g.setColor(shadow);
        g.drawLine(w, 0, w, h);
        g.drawLine(w, h, 0, h);
        break;

      case LOWERED:
        if (filled) {
          g.setColor(fillColor);
          g.fillRect(1, 1, w - 1, h - 1);
        }
        g.setColor(shadow);
        g.drawLine(0, h, 0, 0);
        g.drawLine(0, 0, w, 0);

        g.setColor(highlight);
        g.drawLine(w, 0, w, h);
        g.drawLine(w, h, 0, h);
        break;

      case LINE:
        if (filled) {
          g.setColor(fillColor);
          g.fillRect(0, 0, w, h);
        }
        g.setColor(getForeground());
        g.drawRect(0, 0, w, h);
        break;

      default:
        // A filled panel of any other style is painted solid, with no outline over the fill.
        if (filled) {
          g.setColor(fillColor);
          g.fillRect(0, 0, width, height);
        } else {
          g.setColor(getForeground());
          g.drawRect(0, 0, w, h);
        }
    }
  }
}
