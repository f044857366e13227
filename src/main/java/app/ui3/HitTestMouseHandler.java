package app.ui3;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;

/**
 * Mouse listener that hit-tests presses on the navigation buttons.
 *
 */
class HitTestMouseHandler extends MouseAdapter implements Serializable
{
	//our owning host
	final ComponentHost owner;

	//maintain owner
	HitTestMouseHandler(ComponentHost owner)
	{
		this.owner=owner;
	}

	//determine which button lies under the mouse press and
	//navigate accordingly.
	public void mousePressed(MouseEvent e)
	{
		//test the root panel's components only
		if (owner.getComponentAt(e.getPoint())==owner.rootPanel)
		{
			// The point is moved into the root panel's coordinates before the nested lookup.
			e.translatePoint(-(owner.rootPanel.getLocation().x),-(owner.rootPanel.getLocation().y));
			Component cmp=owner.rootPanel.getComponentAt(e.getPoint());
			//determine the component under the mouse cursor
			if (cmp==owner.navigationPanel)
			{
				//navigation panel found, get the component under the mouse
				e.translatePoint(-(owner.navigationPanel.getLocation().x),-(owner.navigationPanel.getLocation().y));
				// The second translation makes the point relative to the navigation panel, so the
				// button hit test is correct.
				cmp=owner.navigationPanel.getComponentAt(e.getPoint());
				if (cmp==owner.previousButton)
				{
					// Previous and Next act on press here, in addition to any button action
					// listener.
					owner.onPrevious();
				}
				else if (cmp==owner.nextButton)
				{
					owner.onNext();
				}
			}
			else if (cmp==owner.actionPanel)
			{
				//action panel found, get the component under the mouse
				e.translatePoint(-(owner.actionPanel.getLocation().x),-(owner.actionPanel.getLocation().y));
				cmp=owner.actionPanel.getComponentAt(e.getPoint());
				// Cancel and Help are found but deliberately do nothing on press.
				System.err.println("  panel4: "+e.getPoint());
				//cancel and help are not handled on press
				if (cmp==owner.cancelButton)
				{
				}
				else if (cmp==owner.helpButton)
				{
				}
			}
		}
	}
}
