package app.ui3;

import java.awt.Component;

/**
 * The <CODE>Navigator</CODE> interface performs navigation state management for a
 * component host to determine navigation between components as well as button state resolution.
 *
 */
public interface Navigator {

	/**
	 * Indicates the <CODE>Previous</CODE> action.
	 */
	public static final int PREVIOUS = 0;

	/**
	 * Indicates the <CODE>Next</CODE> action.
	 */
	public static final int NEXT = 1;

	/**
	 * Indicates the <CODE>Finish</CODE> action.
	 */
	public static final int FINISH = 2;

	/**
	 * Indicates the <CODE>Cancel</CODE> action.
	 */
	public static final int CANCEL = 3;

	/**
	 * Indicates the <CODE>Help</CODE> action.
	 */
	public static final int HELP = 4;

	/**
	 * Clear the navigation history.
	 */
	public void clearComponents();

	/**
	 * Handle next/previous traversal.  This method is used to maintain the navigation
	 * history as the user navigates between components.
	 *
	 * @param content the component for the current panel.
	 */
	public void updateStack(Component content,int type);

	/**
	 * Fires when a component is removed from the model's container.
	 *
	 * @param comp the component removed from the container.
	 */
	public void onComponentRemoved(Component comp);

	/**
	 * This method is invoked by the host to determine navigation state.  This method can be overridden
	 * for complete customization of the navigation regime.
	 *
	 * @param curComp the current component.
	 * @param destComp the destination component.
	 * @param type the navigation action: <CODE>PREVIOUS</CODE>, <CODE>NEXT</CODE>,
	 * <CODE>FINISH</CODE>, <CODE>CANCEL</CODE> or <CODE>HELP</CODE>.
	 */
	public boolean canNavigate(Component curComp,Component destComp,int type);

	/**
	 * Fires when a component is added to the model's container.
	 *
	 * @param comp the component added to the container.
 	 */
 	public void onComponentAdded(Component comp);

	/**
	 * Fires when a component pair is about to be shown.
	 */
	public void onShow();

	/**
	 * Fires when a component pair was just hidden.
	 */
	public void onHide();

	/**
	 * Fires when a component pair is about to be reloaded.
	 */
	public void onReset();

	/**
	 * Determines whether the <EM>Previous</EM> button is enabled.
	 */
	public boolean canPrevious();

	/**
	 * Determines whether the <EM>Next</EM> button is enabled.
	 */
	public boolean canNext();

	/**
	 * Determines whether the <EM>Finish</EM> button is enabled.
	 */
	public boolean canFinish();

	/**
	 * Determines whether the <EM>Cancel</EM> button is enabled.
	 */
	public boolean canCancel();

	/**
	 * Determines whether the <EM>Help</EM> button is enabled.
	 */
	public boolean canHelp();

	/**
	 * Gets the component to be displayed when the <EM>Previous</EM> button
	 * is selected.
	 */
	public Component getPreviousComponent();

	/**
	 * Gets the component to be displayed when the <EM>Next</EM>
	 * button is selected.
	 */
	public Component getNextComponent();

	/**
	 * Sets the index of the previous component to be displayed.
	 */
	public void setPreviousIndexHint(int index);

	/**
	 * Sets the index of the next component to be displayed.
	 */
	public void setNextIndexHint(int index);

	/**
	 * Sets the previous component directly to be displayed.
	 */
	public void setPreviousComponent(Component comp);

	/**
	 * Sets the next component directly to be displayed.
	 */
	public void setNextComponent(Component comp);

	/**
	 * Sets whether the <EM>Previous</EM> button is enabled regardless of
	 * location in the navigation stack or components list.
	 * @see Navigator.canPrevious
	 */
	public void setPreviousEnabled(boolean enabled);

	/**
	 * Sets whether the <EM>Next</EM> button is enabled regardless of
	 * location in the navigation stack or components list.
	 * @see Navigator.canNext
	 */
	public void setNextEnabled(boolean enabled);

	/**
	 * Sets whether the <EM>Finish</EM> button is enabled regardless of
	 * location in the navigation stack or components list.
	 * @see Navigator.canFinish
	 */
	public void setFinishEnabled(boolean enabled);

	/**
	 * Sets whether the <EM>Cancel</EM> button is enabled regardless of
	 * location in the navigation stack or components list.
	 * @see Navigator.canCancel
	 */
	public void setCancelEnabled(boolean enabled);

	/**
	 * Sets whether the <EM>Help</EM> button is enabled regardless of
	 * location in the navigation stack or components list.
	 * @see Navigator.canHelp
	 */
	public void setHelpEnabled(boolean enabled);

	/**
	 * Resets all navigation properties managed by this model.
	 */
	public void reset();
}
