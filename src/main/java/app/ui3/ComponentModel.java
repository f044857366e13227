package app.ui3;

import java.awt.Component;

/**
 * Accepts data for a dialog or wizard host.
 *
 */
public interface ComponentModel {

	/**
	 * Gets the total number of components
	 */
	public int getComponentCount();

	/**
	 * Gets the index of the currently displayed component
	 */
	public int getCurrentIndex();

	/**
	 * Gets the component to display at the specified index
	 */
	public Component getComponent(int index);

	/**
	 * Sets the index of the currently displayed component
	 */
	public void setCurrentIndex(int index);

	/**
	 * Inserts a component at a specified index
	 */
	public void insertComponent(int index);

	/**
	 * Sets the currently displayed component
	 */
	public void setComponent(Component comp);

	/**
	 * Adds a component
	 */
	public void addComponent(Component comp);

	/**
	 * Updates the state of the buttons.
	 */
	public void updateButtons();

	/**
	 * Explictly sets the <EM>Previous</EM> button enabled state
	 */
	public void setPreviousEnabled(boolean enabled);

	/**
	 * Explictly sets the <EM>Next</EM> button enabled state
	 */
	public void setNextEnabled(boolean enabled);

	/**
	 * Explictly sets the <EM>Finish</EM> button enabled state
	 */
	public void setFinishEnabled(boolean enabled);

	/**
	 * Explictly sets the <EM>Cancel</EM> button enabled state
	 */
	public void setCancelEnabled(boolean enabled);

	/**
	 * Explictly sets the <EM>Help</EM> button enabled state
	 */
	public void setHelpEnabled(boolean enabled);

	/**
	 * Notification that the previous action has occurred
	 */
	public void onPrevious();

	/**
	 * Notification that the next action has occurred
	 */
	public void onNext();

	/**
	 * Notification that the finish action has occurred
	 */
	public void onFinish();

	/**
	 * Notification that the cancel action has occurred
	 */
	public void onCancel();

	/**
	 * Notification that the help action has occurred
	 */
	public void onHelp();

}
