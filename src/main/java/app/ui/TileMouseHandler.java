/*
 * Mouse handler for one TilePanel that opens items on click and drives drag and drop between tiles
 * through state shared on the application's main panel. A press on a draggable face-up tile is
 * kept, and moving more than 5 pixels starts a drag (state 1). On release the tile under the
 * pointer gets applyAt, which feeds that tile's mouseMoved to perform the drop (state 2) and reset
 * to 0.
 */
package app.ui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import store.AppContext;

class TileMouseHandler implements MouseListener, MouseMotionListener {

  final TilePanel owner;

  TileMouseHandler(TilePanel tile) {
    owner = tile;
  }

  /**
   * The press that may start a drag; set only on draggable face-up tiles and cleared on release or
   * once a drag starts.
   */
  MouseEvent pressEvent;

  public void mouseClicked(java.awt.event.MouseEvent e) {
    AppContext.mainPanel.openItem(owner.code, owner.slot);
  }

  public void mousePressed(java.awt.event.MouseEvent e) {
    if (owner.dragEnabled && owner.faceUp)
      pressEvent = e;
    // For these codes a press opens the item at once, as a click would.
    if (owner.code.equals("v") || owner.code.equals("y")
        || owner.code.equals("1") || owner.code.equals("4")
        || owner.code.equals("x")) {
      mouseClicked(e);
    }
  }

  public void mouseReleased(java.awt.event.MouseEvent e) {
    pressEvent = null;
    // drag states: 0 none, 1 dragging, 2 dropped
    if (AppContext.mainPanel.dragState != 1)
      return;
    if (owner.originX == -1)
      owner.captureOrigin();
    AppContext.mainPanel.dragState = 2;
    owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    // Pointer position in main panel coordinates: the tile's captured offset plus the event's
    // tile-relative point.
    int x = owner.originX + e.getX();
    int y = owner.originY + e.getY();
    ItemAccess ip = (ItemAccess) AppContext.mainPanel
        .getComponentAt(x, y);
    if (ip != null) {
      ip.applyAt(x, y);
    } else {
      // Nothing under the pointer, so the drag ends without a drop.
      AppContext.mainPanel.dragState = 0;
    }
    AppContext.mainPanel.dragSource = null;
  }

  public void mouseEntered(java.awt.event.MouseEvent e) {
  }

  public void mouseExited(java.awt.event.MouseEvent e) {
    owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  public void mouseMoved(java.awt.event.MouseEvent e) {
    if (!owner.hoverEnabled || !owner.faceUp)
      return;
    if (AppContext.mainPanel.dragState == 1
        && AppContext.mainPanel.dragSource != null) {
      // A drag still in state 1 is first finished through the source tile's own handler, which may
      // move the state to 2.
      AppContext.mainPanel.dragSource.mouseHandler.mouseReleased(e);
    }
    if (AppContext.mainPanel.dragState == 2
        && AppContext.compareCodes(AppContext.mainPanel.selectedCode,
            owner.code) != 0) {
      // For example, code k on slot 3 gives the drop action "k 3 0".
      String action = owner.code + " " + owner.slot + " " + "0";
      owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      AppContext.mainPanel.dropItem(action);
      owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    // State 2 is reset even when the codes compare equal and nothing was dropped.
    if (AppContext.mainPanel.dragState == 2)
      AppContext.mainPanel.dragState = 0;
  }

  public void mouseDragged(java.awt.event.MouseEvent e) {
    if (!owner.dragEnabled || !owner.faceUp)
      return;
    int x = e.getX();
    int y = e.getY();
    // The threshold is per axis: a press at 10,10 dragged to 16,10 moves 6 pixels and starts the
    // drag.
    if (pressEvent != null
        && (Math.abs(pressEvent.getX() - x) > 5 || Math.abs(pressEvent
            .getY()
            - y) > 5)) {
      String action = owner.code + " " + owner.slot + " " + "0";
      owner.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
      AppContext.mainPanel.dragState = 1;
      AppContext.mainPanel.beginDrag(action);
      AppContext.mainPanel.dragSource = owner;
      pressEvent = null;
    } else {
      // still over this tile: nothing to show.
      if (owner.getComponentAt(x, y) == owner)
        return;
      if (owner.originX == -1)
        owner.captureOrigin();
      int xx = owner.originX + x;
      int yy = owner.originY + y;
      ItemAccess ip = (ItemAccess) AppContext.mainPanel
          .getComponentAt(xx, yy);
      Component c = AppContext.mainPanel
          .getComponentAt(xx, yy);
      if (ip != null) {
        // Cursor feedback over another tile follows compareCodes: 0 gives a crosshair, 1 a move
        // cursor, 2 or more a hand, set on both tiles.
        if (AppContext.compareCodes(AppContext.mainPanel.selectedCode,
            ip.getLabel()) == 0) {
          owner.setCursor(Cursor
              .getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
          c.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
          return;
        }
        if (AppContext.compareCodes(AppContext.mainPanel.selectedCode,
            ip.getLabel()) == 1) {
          owner.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
          c.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
          return;
        }
        if (AppContext.compareCodes(AppContext.mainPanel.selectedCode,
            ip.getLabel()) >= 2) {
          owner.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
          c.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
          return;
        }

      }
      // Any other result, or no tile under the pointer, leaves a crosshair on this tile only.
      owner.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    }
  }

}
