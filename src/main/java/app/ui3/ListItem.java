package app.ui3;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Image;
import java.io.Serializable;
import java.net.URL;

/**
 * Holds and manages attributes related to a single list item.
 * 
 */
class ListItem implements Serializable {

	/**
	 * Stays null unless the URL constructor is used.
	 */
	URL url=null;

	/**
	 * The image associated with the list entry to be displayed
	 */
	transient Image image;
	/**
	 * The text associated with the image
	 */
	String text;
	/**
	 * Determines whether the item is enabled in the list
	 */
	boolean enabled;
	/**
	 * Determines whether the item is selected
	 */
	boolean selected;
	/**
	 * Determines whether the item's contents have been updated
	 * (image, color, etc.) Initialized to true in the constructor.
	 */
	transient boolean dirty;
	/**
	 * The text's color
	 */
	Color color;
	/**
	 * The text's width in a particular font
	 */
	int width;
	/**
	 * Determines whether to center the item 
	 */
	boolean centered;
	/**
	 * The foreground color of the item 
	 */
	Color foreground;

	//determines focus of the item in the list
	boolean focused=false;

	/**
	 * Initialzes ListItem to the specified attributes
	 *
	 * @param i the image associated with the list entry to be displayed
	 * @param t the text associated with the image
	 * @param e determines whether the item is enabled in the list
	 * @param f the font metrics for the width to be calculated.  NOTE: width is
	 * determined by the specified font metrics, and NOT calculated
	 * in the graphics context.
	 * @param c determines whether to center the item
	 */
	public ListItem(Image i, String t, boolean e, FontMetrics f, boolean c) {

		image = i;
		text = t;
		enabled = e;
		selected = false;
		// A new item starts dirty so its image, color and text are painted the first time.
		dirty = true;
		// With a null color, toString reports the item as colored, since the test compares against
		// black.
		color = null;
		centered = c;
		foreground = Color.black;

		// Width is computed from the given metrics, not from a graphics context, so it matches the
		// font the caller chose.
		updateWidth(f);
	}
	
	
	/**
	 * Initializes ListItem to the specified attributes
	 *
	 * @param i the image associated with the list entry to be displayed
	 * @param u the url associated with the item
	 * @param t the text associated with the image
	 * @param e determines whether the item is enabled in the list
	 * @param f the font metrics for the width to be calculated.  NOTE: width is
	 * determined by the specified font metrics, and NOT calculated
	 * in the graphics context.
	 * @param c determines whether to center the item
	 */
	public ListItem(Image i, java.net.URL u, String t, boolean e, FontMetrics f, boolean c) {
		// Delegates all other setup and only adds the URL afterwards.
		this(i,t,e,f,c);
		url=u;
	}
	
	
	/**
	 * Updates the width of the list item based on the
	 * passed in font alone
	 */
	public void updateWidth(FontMetrics fm) {

		//Update the width of the item based on the passed
		//in font, NOT the graphics context's currently set
		//font.
		if (fm != null) {
			// Width is in pixels for this font and must be recomputed whenever the font or the
			// text changes.
			width = fm.stringWidth(text);
		} else {
			// With no font metrics, the width becomes 0 rather than failing.
			width = 0;
		}
	}

	/**
	 * Describes the ListItem and its state.
	 */
	public String toString() {
		String description = "ListItem "+text;
		if (image != null) {
			description += " [Image]";
		}
		// This compares references, so a different Color object that is also black still counts as
		// colored.
		if (color != Color.black) {
			description += " [Colored]";
		}
		if (enabled) {
			description += " [Enabled]";
		} else {
			description += " [Disabled]";
		}
		if (selected) {
			description += " [Selected]";
		} else {
			description += " [Not Selected]";
		}
		if (dirty) {
			description += " [Dirty]";
		}

		return description;
	}
}
