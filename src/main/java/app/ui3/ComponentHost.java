/*
 * Shows wizard pages one at a time above a bar of buttons. Every child added after construction
 * becomes a page, inserted before rootPanel, and only the page at current is visible. All five
 * buttons share one ButtonActionListener, and the on* methods either move between pages or hand
 * the action to the Navigator. Without a navigator, Previous and Next step through the pages in
 * child order, and Finish, Cancel and Help do nothing. With one, the navigator supplies each
 * destination, may veto any move, is told through updateStack after each move, and decides which
 * buttons are enabled.
 */
package app.ui3;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.io.Serializable;

/**
 * Wizard host: shows one page at a time above a row of navigation buttons (Previous, Next) and
 * action buttons (Finish, Cancel, Help). The pages are the host's children before rootPanel; a
 * Navigator (the owner's NavigationModel) decides what each button may do: onShow runs on Finish,
 * onHide on Cancel and onReset on Help.
 */
public class ComponentHost extends Panel implements ComponentModel, Serializable
{
	public final Button previousButton = new Button("<");

	public final Button nextButton = new Button(">");

	public final Button finishButton = new Button("Finish");

	public final Button cancelButton = new Button("Cancel");

	public final Button helpButton = new Button("?");

	/**
	 * Bottom bar holding navigationPanel on the left and actionPanel on the right.
	 */
	public final Panel rootPanel = new Panel(new BorderLayout());

	public final Panel navigationPanel = new Panel(new FlowLayout(FlowLayout.LEFT));

	public final Panel actionPanel = new Panel(new FlowLayout(FlowLayout.RIGHT));

	private Navigator navigator;

	/**
	 * Index of the visible page among the children; it starts at 0, so the first page added is the
	 * current one.
	 */
	private int current;

	public ComponentHost()
	{
		setLayout(null);
		navigationPanel.add(previousButton);
		navigationPanel.add(nextButton);
		actionPanel.add(finishButton);
		actionPanel.add(cancelButton);
		actionPanel.add(helpButton);
		rootPanel.add(navigationPanel, BorderLayout.WEST);
		rootPanel.add(actionPanel, BorderLayout.EAST);
		// Calls super.addImpl directly so the bar skips the page rule of the override below: it
		// stays visible, sits last and is never counted as a page.
		super.addImpl(rootPanel, null, -1);
		ButtonActionListener buttons = new ButtonActionListener(this);
		previousButton.addActionListener(buttons);
		nextButton.addActionListener(buttons);
		finishButton.addActionListener(buttons);
		cancelButton.addActionListener(buttons);
		helpButton.addActionListener(buttons);
		addMouseListener(new HitTestMouseHandler(this));
	}

	public static boolean hasNavigator(ComponentHost host)
	{
		return host.navigator != null;
	}

	public static Navigator getNavigator(ComponentHost host)
	{
		return host.navigator;
	}

	public void setWizardListener(Navigator navigator)
	{
		this.navigator = navigator;
		// When pages exist, the navigator first hears of the current page as if it had been
		// reached by Next, so its state matches before the buttons are set.
		if (getComponentCount() > 0) navigator.updateStack(getComponent(current), Navigator.NEXT);
		updateButtons();
	}

	/** Pages go before rootPanel, which stays the last child. */
	protected void addImpl(Component comp, Object constraints, int index)
	{
		// A negative index appends at getComponentCount(), the page count, which is the slot just
		// before rootPanel. Example: two pages plus the bar give a super count of 3 and a page
		// count of 2, so a new page goes to index 2 and the bar moves to 3.
		super.addImpl(comp, constraints, index < 0 ? getComponentCount() : index);
		// Only the first page added starts visible; later pages stay hidden until setCurrentIndex
		// shows them.
		comp.setVisible(getComponentCount() == 1);
	}

	/** The number of pages (rootPanel is not one). */
	public int getComponentCount()
	{
		// Subtracts the bar, so every index below this value is a page; getComponent is not
		// overridden, so getComponent(getComponentCount()) returns rootPanel.
		return super.getComponentCount() - 1;
	}

	public void doLayout()
	{
		Dimension size = getSize();
		// The bar takes its preferred height at the bottom, and every page gets the same area
		// above it, since only one page is shown at a time.
		int bar = rootPanel.getPreferredSize().height;
		rootPanel.setBounds(0, size.height - bar, size.width, bar);
		for (int i = 0; i < getComponentCount(); i++)
			getComponent(i).setBounds(0, 0, size.width, size.height - bar);
	}

	public Button getPreviousButton()
	{
		return previousButton;
	}

	public Button getNextButton()
	{
		return nextButton;
	}

	public Button getFinishButton()
	{
		return finishButton;
	}

	public Button getCancelButton()
	{
		return cancelButton;
	}

	public Button getHelpButton()
	{
		return helpButton;
	}

	public void setButtonsVisible(boolean visible)
	{
		rootPanel.setVisible(visible);
	}

	public void setCurrentPage(int index)
	{
		setCurrentIndex(index);
		if (navigator != null) navigator.updateStack(getComponent(index), Navigator.NEXT);
		updateButtons();
	}

	public int getCurrentIndex()
	{
		return current;
	}

	public void setCurrentIndex(int index)
	{
		// The caller must pass a page index below getComponentCount(); the old page is hidden
		// before the new one is shown.
		getComponent(current).setVisible(false);
		current = index;
		getComponent(current).setVisible(true);
	}

	public void insertComponent(int index)
	{
		add(new Panel(), index);
		// Keeps current on the same page when the blank panel lands at or before it. Example: with
		// current 2, insertComponent(1) gives current 3. When the new panel is the only page,
		// current stays 0.
		if (index >= 0 && index <= current && getComponentCount() > 1) current++;
	}

	public void setComponent(Component comp)
	{
		// Replaces the visible page in place. The explicit setVisible(true) is needed because
		// addImpl shows a page only when it is the sole one.
		remove(current);
		add(comp, current);
		comp.setVisible(true);
	}

	public void addComponent(Component comp)
	{
		add(comp);
	}

	public void updateButtons()
	{
		// Without a navigator, Previous and Next follow the page bounds and the three action
		// buttons stay enabled; with one, each state comes from its can* answer.
		previousButton.setEnabled(navigator == null ? current > 0 : navigator.canPrevious());
		nextButton.setEnabled(navigator == null ? current < getComponentCount() - 1 : navigator.canNext());
		finishButton.setEnabled(navigator == null || navigator.canFinish());
		cancelButton.setEnabled(navigator == null || navigator.canCancel());
		helpButton.setEnabled(navigator == null || navigator.canHelp());
	}

	public void setPreviousEnabled(boolean enabled)
	{
		previousButton.setEnabled(enabled);
	}

	public void setNextEnabled(boolean enabled)
	{
		nextButton.setEnabled(enabled);
	}

	public void setFinishEnabled(boolean enabled)
	{
		finishButton.setEnabled(enabled);
	}

	public void setCancelEnabled(boolean enabled)
	{
		cancelButton.setEnabled(enabled);
	}

	public void setHelpEnabled(boolean enabled)
	{
		helpButton.setEnabled(enabled);
	}

	public void onPrevious()
	{
		move(navigator == null ? (current > 0 ? getComponent(current - 1) : null) : navigator.getPreviousComponent(),
				Navigator.PREVIOUS);
	}

	public void onNext()
	{
		move(navigator == null ? (current < getComponentCount() - 1 ? getComponent(current + 1) : null)
				: navigator.getNextComponent(), Navigator.NEXT);
	}

	private void move(Component dest, int type)
	{
		// A null destination or a navigator veto leaves the page and the buttons as they were.
		if (dest == null || navigator != null && !navigator.canNavigate(getComponent(current), dest, type)) return;
		for (int i = 0; i < getComponentCount(); i++)
			if (getComponent(i) == dest) setCurrentIndex(i);
		if (navigator != null) navigator.updateStack(dest, type);
		updateButtons();
	}

	public void onFinish()
	{
		// Finish, Cancel and Help act only through a navigator, which gets a null destination and
		// may refuse the action.
		if (navigator != null && navigator.canNavigate(getComponent(current), null, Navigator.FINISH)) navigator.onShow();
	}

	public void onCancel()
	{
		if (navigator != null && navigator.canNavigate(getComponent(current), null, Navigator.CANCEL)) navigator.onHide();
	}

	public void onHelp()
	{
		if (navigator != null && navigator.canNavigate(getComponent(current), null, Navigator.HELP)) navigator.onReset();
	}
}
