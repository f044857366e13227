package app.ui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import store.AppContext;

/**
 * Mouse and mouse-motion handling for a {@link SlotPanel}: selection,
 * double-click moves between zones, and dragging the item onto other
 * components of the board.
 */
class ItemMouseHandler implements MouseListener, MouseMotionListener
{
	/** Owning panel. */
	final SlotPanel owner;

	/** Press event recorded by {@link #mousePressed} and used by
	 *  {@link #mouseDragged} to detect the start of a drag (5 px threshold). */
	MouseEvent pressEvent;
	
	/**
	 * Creates a handler bound to {@code owner}.
	 */
	ItemMouseHandler(SlotPanel owner)
	{
		this.owner = owner;
	}

	// ----- MouseListener -----

	/**
	 * Ctrl-click toggles the item's selection; a plain single click clears the
	 * selection. A double click within one second moves the item to the zone
	 * under the cursor. Items of type {@code Z} move on any click. While a drag
	 * is started, a click ends it; while {@code busy}, double clicks are ignored.
	 */
	public void mouseClicked(MouseEvent evt)
	{
		// -1 means the click was outside all three zones, so no zone move is made.
		int targetZone = -1;

		// Type Z moves to zone 3 on any click, before the drag, selection and double-click checks.
		if (owner.type.equals("Z"))
		{
			AppContext.board.moveItem(owner.type, SlotPanel.getIndex(owner), 3, false);
			AppContext.board.clearSelection();
			return;
		}

		// A click during an active drag finishes the drag through the source panel's handler,
		// which may belong to another panel.
		if (AppContext.board.dragState == 1)
		{
			if (AppContext.board.dragSource != null)
			{
				AppContext.board.dragSource.mouseHandler.mouseReleased(evt);
			}
			return;
		}

		if (evt.isControlDown())
		{
			if (!owner.highlighted)
			{
				AppContext.board.selectItem(SlotPanel.getIndex(owner), owner.slotValue);
			}
			else
			{
				AppContext.board.deselectItem(SlotPanel.getIndex(owner), owner.slotValue);
			}
			return;
		}

		// Its own double-click counter with a 1000 ms window, kept per panel, in addition to the
		// AWT click count. Either one reaching 2 counts as a double click.
		long clickMillis = System.currentTimeMillis();
		// A stored time of 0 means no click is pending, so this click starts a new window.
		if (SlotPanel.getLastTime(owner) == 0)
		{
			SlotPanel.setLastTime(owner, clickMillis);
		}
		if (clickMillis - SlotPanel.getLastTime(owner) < 1000L)
		{
			SlotPanel.incrementCounter(owner);
		}
		else
		{
			SlotPanel.setCounter(owner, 1);
			SlotPanel.setLastTime(owner, clickMillis);
		}

		if (SlotPanel.getCounter(owner) < 2 && evt.getClickCount() < 2)
		{
			if (!evt.isControlDown())
			{
				AppContext.board.clearSelection();
			}
			return;
		}

		// Set below, before moveItem; the board clears busy when the move is done (DeskBoard.moveItem).
		if (AppContext.board.busy)
		{
			return;
		}

		int mouseX = evt.getX();
		int mouseY = evt.getY();
		int holdingForTransfer = 0;

		boolean flipMode = evt.isAltDown();
		if (flipMode)
		{
			Toolkit.getDefaultToolkit().beep();
		}

		if (AppContext.zoneOne.contains(mouseX, mouseY))
		{
			targetZone = 1;
		}
		else if (AppContext.zoneTwo.contains(mouseX, mouseY))
		{
			targetZone = 2;
		}
		else if (AppContext.zoneThree.contains(mouseX, mouseY))
		{
			targetZone = 3;
		}

		// In a nonzero drag mode, the item always moves to zone 3, wherever the click landed.
		if (SlotPanel.getState(owner) != 0)
		{
			AppContext.board.busy = true;
			int moveZone = 3;
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			AppContext.board.moveItem(owner.type, SlotPanel.getIndex(owner), moveZone, flipMode);
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			SlotPanel.setCounter(owner, 0);
			SlotPanel.setLastTime(owner, 0);
			return;
		}

		if (targetZone > -1)
		{
			AppContext.board.busy = true;
			AppContext.canvas.repaint();
			AppContext.board.moveItem(owner.type, SlotPanel.getIndex(owner), targetZone, flipMode);
		}
		// Resets the counter so that the next click starts a new double-click window.
		SlotPanel.setCounter(owner, 0);
		SlotPanel.setLastTime(owner, 0);
	}

	/** Records a press inside the third zone as a possible drag start. */
	public void mousePressed(MouseEvent evt)
	{
		// Drags start only from a press inside zone three, and never in drag mode.
		if (SlotPanel.getState(owner) != 0)
		{
			return;
		}
		int pressX = evt.getX();
		int pressY = evt.getY();
		if (AppContext.zoneThree.contains(pressX, pressY))
		{
			pressEvent = evt;
		}
	}

	/**
	 * Ends a drag: releasing over this panel cancels it, otherwise it is
	 * applied to the component under the release point.
	 */
	public void mouseReleased(MouseEvent evt)
	{
		pressEvent = null;
		// A release back over the source panel cancels the drag.
		if (owner.getComponentAt(evt.getX(), evt.getY()) == owner && AppContext.board.dragState == 1)
		{
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			AppContext.board.dragState = 0;
			AppContext.board.dragSource = null;
			AppContext.board.clearSelection();
			return;
		}

		if (AppContext.board.dragState == 1)
		{
			// State 2 marks a drop in progress; mouseMoved later reads it and resets it to 0.
			AppContext.board.dragState = 2;
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			// Converts panel-local coordinates into board coordinates for the hit test.
			int dropX = SlotPanel.getOriginX(owner) + evt.getX();
			int dropY = SlotPanel.getOriginY(owner) + evt.getY();
			// Assumes every board child at that point implements ItemAccess; anything else throws
			// ClassCastException.
			ItemAccess targetItem = (ItemAccess)AppContext.board.getComponentAt(dropX, dropY);
			if (targetItem != null)
			{
				targetItem.applyAt(dropX, dropY);
			}
			else
			{
				AppContext.board.dragState = 0;
			}
			AppContext.board.dragSource = null;
			AppContext.board.clearSelection();
		}
	}

	public void mouseEntered(MouseEvent evt)
	{
	}

	public void mouseExited(MouseEvent evt)
	{
		owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	// ----- MouseMotionListener -----

	/** Finishes a started drag through the source panel; while a drop is in
	 *  progress, passes this item's type, index and zone to the board. Always
	 *  resets the drag state. */
	public void mouseMoved(MouseEvent evt)
	{
		if (AppContext.board.dragState == 1 && AppContext.board.dragSource != null)
		{
			AppContext.board.dragSource.mouseHandler.mouseReleased(evt);
		}
		if (AppContext.board.dragState == 2)
		{
			owner.requestFocus();
			int moveType = 2;
			int mx = evt.getX();
			int my = evt.getY();
			if (AppContext.zoneThree.contains(mx, my))
			{
				moveType = 1;
			}

			// Hint format: "<type> <index> <moveType>", where moveType is 1 inside zone three and
			// 2 elsewhere.
			String hint = String.valueOf(owner.type).concat(" ").concat(String.valueOf(SlotPanel.getIndex(owner))).concat(" ").concat(String.valueOf(moveType));
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			AppContext.board.showHint(hint);
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		// Runs on every move, so any leftover drag or drop state lasts at most until the next
		// mouse move.
		AppContext.board.dragState = 0;
	}

	/** Starts a drag once the pointer moves more than 5 px from the press;
	 *  during a drag, sets the cursor by what lies under it. */
	public void mouseDragged(MouseEvent evt)
	{
		if (SlotPanel.getState(owner) != 0)
		{
			return;
		}
		// Type V items can never be dragged.
		if (owner.type.equals("V"))
		{
			return;
		}

		int ex = evt.getX();
		int ey = evt.getY();
		// The 5 px threshold on either axis keeps small jitters during a click from starting a
		// drag.
		if (pressEvent != null && (Math.abs(pressEvent.getX() - ex) > 5 || Math.abs(pressEvent.getY() - ey) > 5))
		{
			startDrag();
			return;
		}
		if (AppContext.board.dragState == 1)
		{
			if (owner.getComponentAt(ex, ey) == owner)
			{
				owner.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
				return;
			}
			int dropX = SlotPanel.getOriginX(owner) + ex;
			int dropY = SlotPanel.getOriginY(owner) + ey;
			ItemAccess targetItem = (ItemAccess)AppContext.board.getComponentAt(dropX, dropY);
			Component deepTarget = AppContext.board.getComponentAt(dropX, dropY);
			if (targetItem != null)
			{
				String targetLabel = targetItem.getLabel();
				// The cursor reflects what a drop would do: 0 crosshair, 1 move, 2 hand only where
				// isAllowed, 3 hand. Any other value falls through to crosshair.
				int actionKind = AppContext.classifyKind(AppContext.board.dragKind, targetLabel);
				if (actionKind == 0)
				{
					owner.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
					deepTarget.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
					return;
				}
				if (actionKind == 1)
				{
					owner.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
					deepTarget.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
					return;
				}
				if (actionKind == 2)
				{
					if (targetItem.isAllowed(dropX, dropY))
					{
						owner.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
						deepTarget.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					}
					else
					{
						owner.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
						deepTarget.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
					}
					return;
				}
				
				if (actionKind == 3)
				{
					owner.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					deepTarget.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					return;
				}
			}
			owner.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			return;
		}
		// Before a drag starts, the reference point follows the pointer, so the 5 px is measured
		// from the last event.
		if (pressEvent != null)
		{
			pressEvent = evt;
		}
	}

	/** Starts dragging this item: passes its type and value to the board,
	 *  shows the move cursor and selects the item if it is not yet
	 *  highlighted. */
	public void startDrag()
	{
		// Drag label format: "<type> <slotValue> 0".
		String dragData = String.valueOf(owner.type).concat(" ").concat(String.valueOf(owner.slotValue)).concat(" ").concat("0");
		AppContext.board.dragState = 1;
		AppContext.board.showDragLabel(dragData);
		owner.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		AppContext.board.dragSource = owner;
		// Ensures the dragged item is part of the selection without deselecting it if it was
		// already selected.
		if (!owner.highlighted)
		{
			AppContext.board.selectItem(SlotPanel.getIndex(owner), owner.slotValue);
		}
		pressEvent = null;
	}
}
