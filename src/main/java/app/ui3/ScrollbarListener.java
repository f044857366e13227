/*
 * Routes scroll bar adjustments to the owner's scroll methods, picking the horizontal or vertical
 * one by event source.
 */
package app.ui3;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.io.Serializable;

/**
 * Detects scroll bar events.  
 *
 */
class ScrollbarListener implements AdjustmentListener,Serializable	 
{
	//the owner
	final ScrollPanel owner;

	//maintain owner
	ScrollbarListener(ScrollPanel owner)
	{
		this.owner=owner;
	}

	//process adustment events
	public void adjustmentValueChanged(AdjustmentEvent e)
	{
		if (e.getSource()==owner.horizontalBar)
		{
			// TRACK passes the new bar value with true; other adjustments pass the type code with
			// false, telling the scroll method how to read the int.
			if (e.getAdjustmentType()==AdjustmentEvent.TRACK)
			{
				owner.scrollHorizontal(e.getValue(),true);	
			}
			else 
			{
				owner.scrollHorizontal(e.getAdjustmentType(),false);	
			}
		}
		else if (e.getSource()==owner.verticalBar)
		{
			if (e.getAdjustmentType()==AdjustmentEvent.TRACK)
			{
				owner.scrollVertical(e.getValue(),true);	
			}
			else 
			{
				owner.scrollVertical(e.getAdjustmentType(),false);	
			}
		}
	} 
}
