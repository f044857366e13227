package app.ui3;

import java.awt.Component;
import java.beans.Beans;
import java.util.Vector;

/**
 * Default navigation logic for a component host.  This class can be overridden
 * to change the navigation semantics.
 *
 */
public class NavigationModel implements Navigator {

	//our data model
	protected ComponentModel model;

	//the stack of components to maintain history.  the top
	//component is the "current" component.
	protected Vector components=new Vector();

	//overridden previous component, regardless of index
	protected Component previousComponent;

	//overridden next component, regardless of index
	protected Component nextComponent;

	//index of previous component to display
	protected int previousIndexHint=-1;

	//index of next component to display
	protected int nextIndexHint=-1;

	//overridden previous navigation state
	protected int previousOverride=-1;

	//overridden next navigation state
	protected int nextOverride=-1;

	//overridden finish navigation state
	protected int finishOverride=-1;

	//overridden cancel navigation state
	protected int cancelOverride=-1;

	//overridden help navigation state
	protected int helpOverride=-1;

	//determines whether the navigation logic also applies at design time
	private boolean designTime=false;

	/**
	 * The model supplies indices and components; the fields below start at -1, meaning no override
	 * or hint is set.
	 */
	public NavigationModel(ComponentModel model)
	{
		this.model=model;
	}

	// +-------------------+
	// | Navigator methods |
	// +-------------------+

	/**
	 * Clear the navigation history.
	 */
	public void clearComponents()
	{
		components.removeAllElements();
	}

	/**
	 * Load the first <CODE>total</CODE> components of the model
	 * into the navigation history.
	 */
	public void loadComponents(int total)
	{
		// Reloading always starts from an empty history, so earlier entries never mix with the
		// first total components.
		clearComponents();
		for (int i=0;i<total;i++)
		{
			// With total 3, the history becomes components 0, 1 and 2, and component 2 is treated
			// as current.
			components.addElement(model.getComponent(i));
		}
	}

	/**
	 * Handle next/previous traversal.  This method is used to maintain the navigation
	 * history as the user navigates between components.
	 *
	 * @param content the component for the current panel.
	 * @param type <CODE>NEXT</CODE> pushes the component, <CODE>PREVIOUS</CODE> pops the top one.
	 */
	public void updateStack(Component content,int type)
	{
		// At design time the history is left alone unless design-time navigation was switched on.
		if (!isDesignTime()&&Beans.isDesignTime())
		{
			return;
		}
		if (type==PREVIOUS)
		{
			//remove the most recent component from the stack
			if (components.size()>0)
			{
				// Popping an empty history does nothing, so an extra PREVIOUS cannot fail.
				components.removeElementAt(components.size()-1);
			}
		}
		else if (type==NEXT)
		{
			// Types other than PREVIOUS and NEXT leave the history unchanged.
			components.addElement(content);
		}
	}

	/**
	 * Fires when a component is removed from the model's container.
	 *
	 * @param comp the component removed from the container.
	 */
	public void onComponentRemoved(Component comp)
	{
		//default does nothing
	}

	/**
	 * This method is invoked by the host to determine navigation state.
	 * This method can be overridden for complete customization of the regime.
	 *
	 * @param curComp the current component.
	 * @param destComp the destination component.
	 * @param type the navigation action: <CODE>PREVIOUS</CODE>, <CODE>NEXT</CODE>,
	 * <CODE>FINISH</CODE>, <CODE>CANCEL</CODE> or <CODE>HELP</CODE>.
	 */
	public boolean canNavigate(Component curComp,Component destComp,int type)
	{
		switch (type)
		{
			case PREVIOUS:
				return canPrevious();
			case NEXT:
				return canNext();
			case FINISH:
				return canFinish();
			case CANCEL:
				return canCancel();
			case HELP:
				return canHelp();
		}
		// An unknown action type is never allowed.
		return false;
	}

	/**
	 * Fires when a component is added to the model's container.
	 *
	 * @param comp the component added to the container.
 	 */
	public void onComponentAdded(Component comp)
	{
		//default does nothing
	}

	/**
	 * Fires when a component pair is about to be shown.
	 */
	public void onShow()
	{
		//default does nothing
	}

	/**
	 * Fires when a component pair was just hidden.
	 */
	public void onHide()
	{
		//default does nothing
	}

	/**
	 * Fires when a component pair is about to be reloaded.
	 */
	public void onReset()
	{
		//default does nothing
	}

	/**
	 * @see Navigator.canPrevious
	 */
	public boolean canPrevious()
	{
		// An explicit override wins over every path or index rule; -1 means no override.
		if (previousOverride==Displayable.MODE_OFF)
		{
			return false;
		}
		else if (previousOverride==Displayable.MODE_ON)
		{
			return true;
		}

		//determine if we have a previous component based on the path
		//that was created
		Component comp=getPreviousComponent();

		//if we have a component, allow the previous operation to proceed
		return comp!=null;
	}

	/**
	 * @see Navigator.canNext
	 */
	public boolean canNext()
	{
		// MODE_ON enables Next even when no next component can be found.
		if (nextOverride==Displayable.MODE_OFF)
		{
			return false;
		}
		else if (nextOverride==Displayable.MODE_ON)
		{
			return true;
		}

		//get the next component
		Component comp=getNextComponent();

		//if we have a component, allow the next event to proceed
		return comp!=null;
	}

	/**
	 * @see Navigator.canFinish
	 */
	public boolean canFinish()
	{
		if (finishOverride==Displayable.MODE_OFF)
		{
			return false;
		}
		else if (finishOverride==Displayable.MODE_ON)
		{
			return true;
		}

		//at this point revert to the index determination for finish
		int current=model.getCurrentIndex();
		// The override is checked first, so MODE_ON enables Finish even at design time.
		int total=model.getComponentCount();

		//disable finish at designtime
		if (!isDesignTime()&&Beans.isDesignTime())
		{
			return false;
		}

		if ((total>0)&&(current!=-1))
		{
			// Finish is allowed only on the last page: with 4 components, current must be 3.
			return current==(total-1);
		}
		else
		{
			return false;
		}
	}

	/**
	 * @see Navigator.canCancel
	 */
	public boolean canCancel()
	{
		if (cancelOverride==Displayable.MODE_OFF)
		{
			return false;
		}
		else if (cancelOverride==Displayable.MODE_ON)
		{
			return true;
		}

		//allow cancel to always proceed, except for at design time
		if (!isDesignTime()&&Beans.isDesignTime())
		{
			return false;
		}
		// Without an override, Cancel stays enabled at runtime whatever the position.
		return true;
	}

	/**
	 * @see Navigator.canHelp
	 */
	public boolean canHelp()
	{
		if (helpOverride==Displayable.MODE_OFF)
		{
			return false;
		}
		else if (helpOverride==Displayable.MODE_ON)
		{
			return true;
		}

		//allow help to always proceed, except for at design time
		if (!isDesignTime()&&Beans.isDesignTime())
		{
			return false;
		}
		// Help follows the same rule as Cancel: enabled unless blocked at design time.
		return true;
	}

	/**
	 * Gets the component to be displayed when the <EM>Previous</EM> button
	 * is selected.
	 */
	public Component getPreviousComponent()
	{
		// At design time previous is purely index based, so the history and overrides are ignored.
		if (!isDesignTime()&&Beans.isDesignTime())
		{
			//return the previous component at design time
			int current=model.getCurrentIndex();
			int total=model.getComponentCount();
			if ((total>0)&&(current>0))
			{
				return model.getComponent(current-1);
			}
			else
			{
				return null;
			}
		}

		// Order of precedence: explicit component, then index hint, then the history stack.
		if (previousComponent!=null)
		{
			//return the override component
			return previousComponent;
		}
		else if (previousIndexHint!=-1)
		{
			//return the override component index
			return model.getComponent(previousIndexHint);
		}

		//check to ensure there are previous components to get
		if (components.size()>1)
		{
			// The top of the stack is the current component, so previous is the one below it; with
			// one entry there is none.
			return (Component)components.elementAt(components.size()-2);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Gets the component to be displayed when the <EM>Next</EM>
	 * button is selected.
	 */
	public Component getNextComponent()
	{
		//the current and total indexes for determination with index -1
		int current=model.getCurrentIndex();
		int total=model.getComponentCount();
		// At design time next is the following index; none on the last page or when no page is
		// current.
		if (!isDesignTime()&&Beans.isDesignTime())
		{
			//return the next component at design time
			if ((total>0)&&(current!=-1)&&(current!=(total-1)))
			{
				// With current 1 of 3, this returns component 2.
				return model.getComponent(current+1);
			}
			else
			{
				return null;
			}
		}
		if (nextComponent!=null)
		{
			//return the override component
			return nextComponent;
		}
		else if (nextIndexHint!=-1)
		{
			//return the override component index
			return model.getComponent(nextIndexHint);
		}
		else if ((total>0)&&(current!=-1)&&(current!=(total-1)))
		{
			//return the current next component index
			return model.getComponent(current+1);
		}
		else if ((total>0)&&(current==-1))
		{
			//return the first component
			return model.getComponent(0);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Sets the index of the previous component to be displayed
	 */
	public void setPreviousIndexHint(int index)
	{
		this.previousIndexHint=index;
	}

	/**
	 * Sets the index of the next component to be displayed
	 **/
	public void setNextIndexHint(int index)
	{
		this.nextIndexHint=index;
	}

	/**
	 * Sets the previous component directly to be displayed
	 */
	public void setPreviousComponent(Component comp)
	{
		this.previousComponent=comp;
	}

	/**
	 * Sets the next component directly to be displayed
	 */
	public void setNextComponent(Component comp)
	{
		this.nextComponent=comp;
	}

	/**
	 * Sets whether the <EM>Previous</EM> button is enabled regardless of
	 * location in the navigation stack or previous components lists.
	 */
	public void setPreviousEnabled(boolean enabled)
	{
		// Each override change refreshes the buttons at once so they show the new state.
		previousOverride=enabled?Displayable.MODE_ON:Displayable.MODE_OFF;
		model.updateButtons();
	}

	/**
	 * Sets whether the <EM>Next</EM> button is enabled regardless of
	 * location in the navigation stack or previous components lists.
	 */
	public void setNextEnabled(boolean enabled)
	{
		nextOverride=enabled?Displayable.MODE_ON:Displayable.MODE_OFF;
		model.updateButtons();
	}

	/**
	 * Sets whether the <EM>Finish</EM> button is enabled regardless of
	 * location in the navigation stack, previous components or index lists.
	 */
	public void setFinishEnabled(boolean enabled)
	{
		finishOverride=enabled?Displayable.MODE_ON:Displayable.MODE_OFF;
		model.updateButtons();
	}

	/**
	 * Sets whether the <EM>Cancel</EM> button is enabled regardless of
	 * location in the navigation stack or previous components lists.
	 */
	public void setCancelEnabled(boolean enabled)
	{
		cancelOverride=enabled?Displayable.MODE_ON:Displayable.MODE_OFF;
		model.updateButtons();
	}

	/**
	 * Sets whether the <EM>Help</EM> button is enabled regardless of
	 * location in the navigation stack or previous components lists.
	 */
	public void setHelpEnabled(boolean enabled)
	{
		helpOverride=enabled?Displayable.MODE_ON:Displayable.MODE_OFF;
		model.updateButtons();
	}

	/**
	 * Resets all properties managed for navigation.
	 */
	public void reset()
	{
		// Clears hints and overrides but keeps the history stack; clearComponents empties that.
		previousComponent=null;
		previousIndexHint=-1;
		nextComponent=null;
		nextIndexHint=-1;
		previousOverride=-1;
		nextOverride=-1;
		finishOverride=-1;
		cancelOverride=-1;
		helpOverride=-1;
	}

	/**
	 * These methods allow the navigation logic to apply at designtime.
	 */
	public void setDesignTime(boolean state)
	{
		// When true, the runtime navigation rules also apply at design time.
		this.designTime=state;
	}

	public boolean isDesignTime()
	{
		return designTime;
	}
}
