/*
 * Fixed-size panel that draws one tile: an icon centered in a 60-pixel square, an overlay icon
 * when face down, and a titled border. It keeps the slot and code identifying the tile, flags for
 * dragging and hovering, and its offset within the main panel, computed lazily by captureOrigin
 * while originX is -1. Its TileMouseHandler reads these fields directly, and applyAt hands drops
 * from other tiles to that handler's mouseMoved.
 */
package app.ui;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import app.support.Messages;

import store.AppContext;

/**
 * Class to represent a Tile on the screen.
 */
public class TilePanel extends JPanel implements ItemAccess {
  private Dimension fixedSize;
  private Icon icon;
  private TitledBorder border;
  int slot;
  String code;
  boolean faceUp = true;
  boolean dragEnabled, hoverEnabled;
  /**
   * -1 marks an offset not yet captured; captureOrigin needs both the tile and the main panel
   * showing on screen.
   */
  int originX = -1;
  int originY = 0;
  int posX = 0;
  int posY = 0;
  /**
   * Rectangle passed in by the creator; applyAt subtracts its corner when converting main panel
   * points.
   */
  Rectangle bounds;

  TileMouseHandler mouseHandler = new TileMouseHandler(this);

  /**
   * Constructor for Tile objects
   */
  public TilePanel(Icon icon, int slot, String code, String text,
      String tooltip, boolean drag, boolean hover, Rectangle bounds) {
    // title is cut to nine characters.
    String title = "";
    if (text.length() > 9) {
      title = text.substring(0, 9);
    } else {
      title = text;
    }
    this.dragEnabled = drag;
    this.hoverEnabled = hover;
    this.slot = slot;
    this.code = code;
    border = new TitledBorder(title);
    border.setTitleFont(AppContext.titleFont);

    if (tooltip != null)
      super.setToolTipText(tooltip);

    this.icon = icon;
    // Screens 600 pixels wide or less get 60 by 70 tiles, wider ones 65 by 70; the same size is
    // returned as minimum, preferred and maximum, so layouts that honour these sizes keep the tile
    // fixed.
    if (Messages.scrnsize.width <= 600)
      fixedSize = new Dimension(60, 70);
    else
      fixedSize = new Dimension(65, 70);

    super.setLayout(null);
    super.setBorder(border);
    super.addMouseListener(mouseHandler);
    super.addMouseMotionListener(mouseHandler);
    this.bounds = bounds;
  }

  public void captureOrigin() {
    posX = this.getX();
    posY = this.getY();

    Point p = this.getLocationOnScreen();
    Point pp = AppContext.mainPanel.getLocationOnScreen();
    // The offset is the difference of the two screen positions, so a tile at 120,40 on screen in a
    // main panel at 100,10 gets origin 20,30.
    originX = p.x - pp.x;
    originY = p.y - pp.y;
  }

  public Dimension getMaximumSize() {
    return fixedSize;
  }

  public Dimension getMinimumSize() {
    return fixedSize;
  }

  public Dimension getPreferredSize() {
    return fixedSize;
  }

  /**
   * Returns the label of the Tile as used for comparing Tiles: its code when
   * <code>faceUp</code>, a blank otherwise.
   * 
   * @return label.
   */
  public String getLabel() {
    if (faceUp)
      return code;
    else
      return " ";
  }

  public boolean containsScreenPoint(int x, int y) {
    if (originX == -1)
      captureOrigin();
    // Takes a point in main panel coordinates and tests it in tile coordinates.
    return contains(x - originX, y - originY);
  }

  public boolean isAllowed(int x, int y) {
    return false;
  }

  public void applyAt(int x, int y) {
    if (originX == -1)
      captureOrigin();
    // Converts a main panel point to a local one using the position recorded at capture and the
    // bounds corner, then replays it as a mouse move so a pending drop completes on this tile.
    int dx = x - posX - bounds.x;
    int dy = y - posY - bounds.y;
    MouseEvent event = new MouseEvent(this, 0, 0, 0, dx, dy, 1, false);
    mouseHandler.mouseMoved(event);
  }

  public void update(Icon icon, int slot, String code,
      String text, String tooltip, boolean drag, boolean hover) {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    String title = "";
    if (text.length() > 9) {
      // As in the constructor, a ten-character text keeps only its first nine characters.
      title = text.substring(0, 9);
    } else {
      title = text;
    }
    border.setTitle(title);
    this.dragEnabled = drag;
    this.hoverEnabled = hover;
    this.slot = slot;
    this.code = code;
    super.setToolTipText(tooltip);
    this.icon = icon;
    this.repaint();
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

  }

  public void paint(Graphics g) {

    g.setColor(getBackground());
    g.fillRect(0, 0, this.getSize().width, this.getSize().height);

    if (icon != null) {
      int width, height;
      // An icon smaller than 60 pixels is centered in that span, so a 32-pixel icon starts at 14;
      // larger icons start at 2.
      if (icon.getIconHeight() < 60)
        height = (60 - icon.getIconHeight()) / 2;
      else
        height = 2;
      if (icon.getIconWidth() < 60)
        width = (60 - icon.getIconWidth()) / 2;
      else
        width = 2;
      icon.paintIcon(this, g, width, height);
    }

    // Face-down tiles get the overlay icon drawn over the same 60-pixel area, on top of the tile's
    // own icon.
    if (icon != null && faceUp == false) {
      int width, height;
      if (AppContext.overlayIcon.getIconHeight() < 60)
        height = (60 - AppContext.overlayIcon.getIconHeight()) / 2;
      else
        height = 2;
      if (AppContext.overlayIcon.getIconWidth() < 60)
        width = (60 - AppContext.overlayIcon.getIconWidth()) / 2;
      else
        width = 2;
      AppContext.overlayIcon.paintIcon(this, g, width, height);
    }
    paintBorder(g);
  }

  public void setFaceUp(boolean f) {
    faceUp = f;
  }
}
