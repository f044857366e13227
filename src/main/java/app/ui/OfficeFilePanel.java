package app.ui;

import store.AppContext;
import store.DatabaseException;

import app.transfer.ItemMover;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.InternalFrameListener;

import app.support.Messages;

/**
 * The Cabinet Panel: tabs of 8 tiles each for the standard items, up to 5
 * cabinets and the extra standard items. Also used as a single row of 8
 * tiles for a listing panel.
 */
public class OfficeFilePanel implements AdjustmentListener {

	/**
	 * Root panel of the tabbed layout; set only by the five-cabinet constructor, so it stays null
	 * for the row-only constructors.
	 */
	JPanel mainPanel;

	/**
	 * Stays null unless the listener constructor built a window; showCabinet checks for this
	 * before setting the title.
	 */
	JInternalFrame frame = null;

	JTabbedPane tabs;

	JPanel standardPanel;

	JPanel cabinetPanel1;

	JPanel cabinetPanel2;

	JPanel cabinetPanel3;

	JPanel cabinetPanel4;

	JPanel cabinetPanel5;

	JPanel standardExPanel;

	Cabinet cabinet1 = null;

	Cabinet cabinet2 = null;

	Cabinet cabinet3 = null;

	Cabinet cabinet4 = null;

	Cabinet cabinet5 = null;

	/**
	 * First cabinet item shown in slot 0 of a single-row panel; also the last scrollbar value
	 * handled, so repeated events for the same value are ignored.
	 */
	int offset = 0;

	/** Title key and graphic mode of the cabinet that showCabinet shows, which the scrollbar pages. */
	String shownTitle;

	String shownMode;

	/**
	 * Flat slot layout of the tabbed form: 0-7 standard, 8-15 cabinet 1, 16-23 cabinet 2, 24-31
	 * cabinet 3, 32-39 cabinet 4, 40-47 cabinet 5, 48-55 extra standard. Row-only forms use just
	 * 0-7.
	 */
	private TilePanel[] slots; // 8 slots per tab

	/**
	 * Either 8 for a single row or 56 for the tabbed form; several lookups use "slotCount > 8" to
	 * tell the two layouts apart.
	 */
	int slotCount;

	JScrollBar scrollBar = new JScrollBar( JScrollBar.HORIZONTAL);

	/**
	 * Constructor to build a Cabinet Panel window
	 * 
	 * @param mL
	 *            The Listener to associate with the frame
	 */
	public OfficeFilePanel( InternalFrameListener mL)
	{
		// Only closable; it cannot be resized, maximized or iconified.
		frame = new JInternalFrame( " ", false, true, false, false);
		frame.setBounds( AppContext.frameBounds); // CARD TILE PANEL
		frame.setLayer( JLayeredPane.POPUP_LAYER);
		frame.setDefaultCloseOperation( JInternalFrame.DISPOSE_ON_CLOSE);
		frame.setBackground( Color.lightGray);

		standardPanel = new JPanel();

		slotCount = 8;
		slots = new TilePanel[ slotCount];

		scrollBar.setValue( 0);
		scrollBar.setUnitIncrement( 1);
		scrollBar.setBlockIncrement( 1);
		// With 8 visible, the value runs from 0 up to the item count minus 8, so it is the offset
		// of the first shown item.
		scrollBar.setVisibleAmount( slotCount);
		scrollBar.setMinimum( 0);
		scrollBar.addAdjustmentListener( this);

		standardPanel.setLayout( new BoxLayout( standardPanel, BoxLayout.X_AXIS));
		// Code "I" marks these slots as empty row slots; refreshSlots treats "I" as empty and
		// reads the type from the item behind the slot.
		fillPanel( standardPanel, "I"); // Special slots for use as Folder
		// Panel
		frame.addInternalFrameListener( mL);
		frame.getContentPane().setLayout( new BoxLayout( frame.getContentPane(), BoxLayout.Y_AXIS));
		frame.getContentPane().add( standardPanel);
		frame.getContentPane().add( scrollBar);
	}

	/**
	 * Constructor if standard panel only requird
	 * 
	 * @param pane
	 *            The panel to build
	 */
	public OfficeFilePanel( JPanel pane)
	{
		// The caller owns the panel; this form has no frame, tabs or scrollbar, so only the row
		// methods can be used with it.
		standardPanel = pane;
		slotCount = 8;
		slots = new TilePanel[ slotCount];
		standardPanel.setLayout( new BoxLayout( standardPanel, BoxLayout.X_AXIS));
		// Code "X" builds the slots without hover and shows the empty label.
		fillPanel( standardPanel, "X");
	}

	/**
	 * Create the five Cabinet tabs of cards and tile panels
	 * 
	 * @param theCab1..
	 *            The actual cabinet data
	 */
	public OfficeFilePanel( Cabinet theCab1, Cabinet theCab2, Cabinet theCab3, Cabinet theCab4,
			Cabinet theCab5)
	{
		mainPanel = new JPanel();
		mainPanel.setBounds( AppContext.panelBounds); // FULL CARD
		// PANEL DIMENSIONS
		mainPanel.setBorder( new SoftBevelBorder( BevelBorder.LOWERED));
		standardPanel = new JPanel();
		standardExPanel = new JPanel();
		cabinetPanel1 = new JPanel();
		cabinetPanel2 = new JPanel();
		cabinetPanel3 = new JPanel();
		cabinetPanel4 = new JPanel();
		cabinetPanel5 = new JPanel();

		// Room for 7 rows of 8: the standard row, five cabinet rows and the extra standard row,
		// which is slot indexes 0 to 55.
		slotCount = 7 * 8; // add 7 x 8 standard
		slots = new TilePanel[ slotCount];

		tabs = new JTabbedPane( SwingConstants.BOTTOM);
		JLabel ofileLabel = null;
		JPanel labelPanel = new JPanel();
		ofileLabel = new JLabel( Messages.messages.getString( "OFILES"));
		ofileLabel.setFont( AppContext.labelFont);
		labelPanel.add( ofileLabel);
		mainPanel.setLayout( null);
		mainPanel.add( labelPanel);

		// Small screens get a fixed 470 pixel width; otherwise the label and tabs span the panel
		// width less 5 pixels.
		if (Messages.scrnsize.width <= 600) {
			labelPanel.setBounds( 3, 1, 470, 20);
			tabs.setBounds( 3, 21, 470, 92);
		} else {
			int panelWidth = ((int) AppContext.panelBounds.getWidth());
			labelPanel.setBounds( 3, 1, panelWidth - 5, 20);
			tabs.setBounds( 3, 21, panelWidth - 5, 92);
		}
		mainPanel.add( tabs);

		standardPanel.setLayout( new BoxLayout( standardPanel, BoxLayout.X_AXIS));
		standardExPanel.setLayout( new BoxLayout( standardExPanel, BoxLayout.X_AXIS));
		cabinetPanel1.setLayout( new BoxLayout( cabinetPanel1, BoxLayout.X_AXIS));
		cabinetPanel2.setLayout( new BoxLayout( cabinetPanel2, BoxLayout.X_AXIS));
		cabinetPanel3.setLayout( new BoxLayout( cabinetPanel3, BoxLayout.X_AXIS));
		cabinetPanel4.setLayout( new BoxLayout( cabinetPanel4, BoxLayout.X_AXIS));
		cabinetPanel5.setLayout( new BoxLayout( cabinetPanel5, BoxLayout.X_AXIS));

		// Standard row tiles use card icons 100 to 107 and codes "A" to "H". Slot 6 is "H" and
		// slot 7 is "G", which differs from their card order.
		slots[ 0] = new TilePanel( AppContext.card[ 103], 0, "A", Messages.messages.getString( "FILINGCAB1"),
				Messages.messages.getString( "FILINGCABTIP"), true, false, AppContext.panelBounds);
		slots[ 1] = new TilePanel( AppContext.card[ 102], 1, "B",
				Messages.messages.getString( "BINDERSTACK1"), Messages.messages.getString( "BINDERSTACKTIP"), true,
				false, AppContext.panelBounds);
		slots[ 2] = new TilePanel( AppContext.card[ 101], 2, "C", Messages.messages.getString( "BINDER1"),
				Messages.messages.getString( "BINDERTIP"), true, false, AppContext.panelBounds);
		slots[ 3] = new TilePanel( AppContext.card[ 100], 3, "D",
				Messages.messages.getString( "DOCUMENT1"), Messages.messages.getString( "DOCUMENTTIP"), true, false,
				AppContext.panelBounds);
		slots[ 4] = new TilePanel( AppContext.card[ 104], 4, "E",
				Messages.messages.getString( "DOCUMENT1"), Messages.messages.getString( "AMOTIP"), true, false,
				AppContext.panelBounds);
		slots[ 5] = new TilePanel( AppContext.card[ 105], 5, "F",
				Messages.messages.getString( "INTERNET"), Messages.messages.getString( "INTERNETTIP"), true, false,
				AppContext.panelBounds);
		slots[ 6] = new TilePanel( AppContext.card[ 107], 6, "H", Messages.messages.getString( "NEWS"),
				Messages.messages.getString( "NEWSTIP"), true, false, AppContext.panelBounds);
		slots[ 7] = new TilePanel( AppContext.card[ 106], 7, "G",
				Messages.messages.getString( "APPLICATION"), Messages.messages.getString( "APPLITIP"), true, false,
				AppContext.panelBounds);

		standardPanel.add( slots[ 0]);
		standardPanel.add( slots[ 1]);
		standardPanel.add( slots[ 2]);
		standardPanel.add( slots[ 3]);
		standardPanel.add( slots[ 4]);
		standardPanel.add( slots[ 5]);
		standardPanel.add( slots[ 6]);
		standardPanel.add( slots[ 7]);
		tabs.setFont( AppContext.tabFont);
		tabs.addTab( Messages.messages.getString( "STANDARD"), null, standardPanel,
				Messages.messages.getString( "OFILESTIP"));

		// Called after the standard tab and before the extra tab, so cabinet tabs sit between
		// them. A null cabinet adds no tab, which moves every later tab index down by one.
		setCabinets( theCab1, theCab2, theCab3, theCab4, theCab5, false); // create the tabs

		// Extra standard tiles take slots 48-55 but get local indexes 0-7, the position they show
		// within their own tab.
		slots[ 48] = new TilePanel( AppContext.card[ 116], 0, "L",
				Messages.messages.getString( "INTERCAL01"), Messages.messages.getString( "INTERCALTIP"), true,
				false, AppContext.panelBounds);
		slots[ 49] = new TilePanel( AppContext.card[ 117], 1, "M",
				Messages.messages.getString( "INTERCAL02"), Messages.messages.getString( "INTERCALTIP"), true,
				false, AppContext.panelBounds);
		slots[ 50] = new TilePanel( AppContext.card[ 118], 2, "N",
				Messages.messages.getString( "INTERCAL03"), Messages.messages.getString( "INTERCALTIP"), true,
				false, AppContext.panelBounds);
		slots[ 51] = new TilePanel( AppContext.card[ 119], 3, "O",
				Messages.messages.getString( "INTERCAL04"), Messages.messages.getString( "INTERCALTIP"), true,
				false, AppContext.panelBounds);
		slots[ 52] = new TilePanel( AppContext.card[ 120], 4, "P",
				Messages.messages.getString( "INTERCAL05"), Messages.messages.getString( "INTERCALTIP"), true,
				false, AppContext.panelBounds);
		slots[ 53] = new TilePanel( AppContext.card[ 121], 5, "Q",
				Messages.messages.getString( "INTERCAL06"), Messages.messages.getString( "INTERCALTIP"), true,
				false, AppContext.panelBounds);
		slots[ 54] = new TilePanel( AppContext.card[ 122], 6, "R",
				Messages.messages.getString( "INTERCAL07"), Messages.messages.getString( "INTERCALTIP"), true,
				false, AppContext.panelBounds);
		slots[ 55] = new TilePanel( AppContext.card[ 123], 7, "S",
				Messages.messages.getString( "INTERCAL08"), Messages.messages.getString( "INTERCALTIP"), true,
				false, AppContext.panelBounds);

		standardExPanel.add( slots[ 48]);
		standardExPanel.add( slots[ 49]);
		standardExPanel.add( slots[ 50]);
		standardExPanel.add( slots[ 51]);
		standardExPanel.add( slots[ 52]);
		standardExPanel.add( slots[ 53]);
		standardExPanel.add( slots[ 54]);
		standardExPanel.add( slots[ 55]);

		tabs.addTab( Messages.messages.getString( "STANDARDEX"), null, standardExPanel,
				Messages.messages.getString( "OFILESTIP"));
	}

	/**
	 * Stores all five cabinets and then builds or redraws the rows of the ones that are not null.
	 * When update is false, new slots and tabs are made; when true, the existing slots and tab
	 * titles are redrawn. Cabinet n fills slots 8*n to 8*n+7 and has tab index n.
	 */
	public void setCabinets( Cabinet theCab1, Cabinet theCab2, Cabinet theCab3, Cabinet theCab4,
			Cabinet theCab5, boolean update)
	{
		cabinet1 = theCab1;
		cabinet2 = theCab2;
		cabinet3 = theCab3;
		cabinet4 = theCab4;
		cabinet5 = theCab5;

		// create Cabinet data
		if (cabinet1 != null) {
			populateCabinet( cabinet1, 8, cabinetPanel1, "9", update, 1);
		}
		if (cabinet2 != null) {
			populateCabinet( cabinet2, 16, cabinetPanel2, "9", update, 2);
		}
		if (cabinet3 != null) {
			populateCabinet( cabinet3, 24, cabinetPanel3, "9", update, 3);
		}
		if (cabinet4 != null) {
			populateCabinet( cabinet4, 32, cabinetPanel4, "9", update, 4);
		}
		if (cabinet5 != null) {
			populateCabinet( cabinet5, 40, cabinetPanel5, "9", update, 5);
		}
	}

	/**
	 * Find component at point from the tile panel
	 * 
	 * @param x
	 *            The x coordinate
	 * @param y
	 *            The y coordinate
	 * @return The component found to contain the point
	 */
	public Component componentAt( int x, int y)
	{
		// The selected tab's row gives its first slot: cabinet 1 gives slot 8 and the extra tab
		// gives slot 48.
		int i = firstSlotOf( tabs.getSelectedComponent());
		// The standard tab never gives a drop target.
		if (i == 0) {
			return null;
		}

		int j = 0;
		j = i;
		boolean found = slots[ j] != null && slots[ j].containsScreenPoint( x, y);
		// i is now the last slot of the tab, so at most 8 slots are tested, from first to last,
		// and the first hit wins.
		i += 7;
		while (j < i && !found) {
			j++;
			found = slots[ j] != null && slots[ j].containsScreenPoint( x, y);
		}
		if (!found) {
			return null;
		} else {
			return slots[ j];
		}
	}

	private int firstSlotOf( Component thePanel)
	{
		JPanel[] rows = { standardPanel, cabinetPanel1, cabinetPanel2, cabinetPanel3, cabinetPanel4,
				cabinetPanel5, standardExPanel };
		for (int k = 0; k < rows.length; k++) {
			if (rows[ k] == thePanel) {
				return k * 8;
			}
		}
		return 0;
	}

	/**
	 * Update a TilePanel slot
	 * 
	 * @param item
	 *            The item to show in the slot
	 * @param i
	 *            The slot to populate/update
	 * @param mode
	 *            The graphic to use
	 */
	public void updateSlot( FileItem item, int i, String mode)
	{
		// Redraws an existing tile in place; the panel is not replaced, so its layout position
		// stays the same.
		TilePanel panel = slots[ i];
		String name = " ";
		String subType = item.
				getKind();

		// The item type picks the label shown above the item name. Types with no match here keep a
		// single space.
		if (subType.equals( "q")) {
			name = Messages.messages.getString( "FILINGCAB1");
		}
		if (subType.equals( "p")) {
			name = Messages.messages.getString( "BINDERSTACK1");
		}
		if (subType.equals( "o")) {
			name = Messages.messages.getString( "BINDER1");
		}

		if (subType.equals( "n")) {
			name = Messages.messages.getString( "INTERCAL01");
		}
		if (subType.equals( "m")) {
			name = Messages.messages.getString( "INTERCAL02");
		}
		if (subType.equals( "l")) {
			name = Messages.messages.getString( "INTERCAL03");
		}
		if (subType.equals( "k")) {
			name = Messages.messages.getString( "INTERCAL04");
		}
		if (subType.equals( "j")) {
			name = Messages.messages.getString( "INTERCAL05");
		}
		if (subType.equals( "i")) {
			name = Messages.messages.getString( "INTERCAL06");
		}
		if (subType.equals( "h")) {
			name = Messages.messages.getString( "INTERCAL07");
		}
		if (subType.equals( "g")) {
			name = Messages.messages.getString( "INTERCAL08");
		}

		if (subType.equals( "f") || subType.equals( "e")) {
			name = Messages.messages.getString( "DOCUMENT1");
		}
		if (subType.equals( "b")) {
			name = Messages.messages.getString( "INTERNET");
		}
		if (subType.equals( "c")) {
			name = Messages.messages.getString( "NEWS");
		}
		if (subType.equals( "a")) {
			name = Messages.messages.getString( "APPLICATION");
		}
		// Types "Y" and "Z" are empty items: they show no icon and keep the empty type as their
		// code. Mode "9" shows the empty label with the last flag set, "X" shows it without that
		// flag, and any other mode shows no text.
		if (subType.equals( "Y") || subType.equals( "Z")) {
			Icon img = null;
			if (mode.equals( "9")) {
				panel.update( img, i, subType, "     ", Messages.messages.getString( "EMPTY"), false, true);
			} else if (mode.equals( "X")) {
				panel.update( img, i, subType, "     ", // detailLabel,cardName
						Messages.messages.getString( "EMPTY"), false, false);
			} else {
				panel.update( img, i, mode, // detailLabel,cardName
						"     ", null, false, true);
			}
		} else {
			// The item's icon index selects the card image, so it must be within the card table.
			Icon img = AppContext.card[ item.getIconIndex()];
			// Row-only mode "X" turns off hover; any other mode turns it on so the tile can be
			// picked.
			if (mode.equals( "X")) {
				panel.update( img, i, mode, name, item.getName(), false, false);
			} else {
				panel.update( img, i, mode, name, item.getName(), true, false);
			}
		}
	}

	/**
	 * Create a slot to hold the item
	 * 
	 * @param item
	 *            The item to add to a slot
	 * @param i
	 *            The slot index
	 * @param mode
	 *            The graphic mode to use
	 * @return The newly created tilepanel
	 */
	public TilePanel createSlot( FileItem item, int i, String mode)
	{
		// Same type mapping as updateSlot, but builds a new tile instead of redrawing one.
		TilePanel panel = null;
		String name = " ";
		String subType = "Y";

		// A null item is treated as type "Y", so it gives an empty tile.
		if (item != null) {
			subType = item.
					getKind();
		}

		if (subType.equals( "q")) {
			name = Messages.messages.getString( "FILINGCAB1");
		}
		if (subType.equals( "p")) {
			name = Messages.messages.getString( "BINDERSTACK1");
		}
		if (subType.equals( "o")) {
			name = Messages.messages.getString( "BINDER1");
		}

		if (subType.equals( "n")) {
			name = Messages.messages.getString( "INTERCAL01");
		}
		if (subType.equals( "m")) {
			name = Messages.messages.getString( "INTERCAL02");
		}
		if (subType.equals( "l")) {
			name = Messages.messages.getString( "INTERCAL03");
		}
		if (subType.equals( "k")) {
			name = Messages.messages.getString( "INTERCAL04");
		}
		if (subType.equals( "j")) {
			name = Messages.messages.getString( "INTERCAL05");
		}
		if (subType.equals( "i")) {
			name = Messages.messages.getString( "INTERCAL06");
		}
		if (subType.equals( "h")) {
			name = Messages.messages.getString( "INTERCAL07");
		}
		if (subType.equals( "g")) {
			name = Messages.messages.getString( "INTERCAL08");
		}

		if (subType.equals( "f") || subType.equals( "e")) {
			name = Messages.messages.getString( "DOCUMENT1");
		}
		if (subType.equals( "b")) {
			name = Messages.messages.getString( "INTERNET");
		}
		if (subType.equals( "c")) {
			name = Messages.messages.getString( "NEWS");
		}
		if (subType.equals( "a")) {
			name = Messages.messages.getString( "APPLICATION");
		}
		if (subType.equals( "Y") || subType.equals( "Z")) {
			Icon img = null;
			if (mode.equals( "9")) {
				panel = new TilePanel( img, i, subType, "     ", Messages.messages.getString( "EMPTY"),
						false, true, AppContext.panelBounds);
			} else if (mode.equals( "X")) {
				panel = new TilePanel( img, i, subType, "     ", Messages.messages.getString( "EMPTY"),
						false, false, AppContext.panelBounds);
			} else {
				// The slot code here is the empty type, not the mode, which is not the same as in
				// updateSlot.
				panel = new TilePanel( img, i, subType, "     ", null, false, true, AppContext.panelBounds);
			}
		} else {
			Icon img = AppContext.card[ item.getIconIndex()];
			if (mode.equals( "X")) {
				panel = new TilePanel( img, i, mode, name, item.getName(), false, false,
						AppContext.panelBounds);
			} else {
				panel = new TilePanel( img, i, mode, name, item.getName(), true, false,
						AppContext.panelBounds);
			}
		}
		return panel;
	}

	/**
	 * Get the slot number matching the current selected TilePanel
	 * 
	 * @return The slot number
	 */
	public int findSelectedSlot()
	{
		// j is bumped after each test, so on a hit it is one past the match and the final "j - 1"
		// gives that slot. With no hover-enabled slot the result is -1.
		int j = 0;
		boolean found = false;
		while (j < slotCount && !found) {
			found = slots[ j].hoverEnabled;
			j++;
		}
		if (!found) {
			j = 0;
		}
		return j - 1;
	}

	/**
	 * Get the slot offset used
	 * 
	 * @return The offset
	 */
	public int getOffset()
	{
		return offset;
	}

	/**
	 * Clear a slot
	 * 
	 * @param pos
	 *            The slot to clear
	 * @param mode
	 *            The graphic mode to use
	 */
	public void clearSlot( int pos, String mode)
	{
		updateSlot( AppContext.EMPTY, pos, mode);
	}

	/**
	 * Add slots to a panel
	 * 
	 * @param aPanel
	 *            The panel
	 * @param mode
	 *            The graphic mode to use
	 */
	public void fillPanel( JPanel aPanel, String mode)
	{
		// Only the first 8 slots are filled, so this is meant for the single-row forms.
		for (int i = 0; i <= 7; i++) {
			slots[ i] = createSlot( AppContext.EMPTY, i, mode);
			aPanel.add( slots[ i]);
		}
	}

	/**
	 * Turn the whole Panel to Face up or Down
	 * 
	 * @param theCode
	 *            The code to use
	 */
	public void refreshSlots( String theCode)
	{
		// Tabbed forms walk all 56 slots. Single-row forms walk only as many slots as cabinet 1
		// has items, at most 8, so cabinet1 must be set before this is called.
		int limit;
		// all slots when several tabs are shown, else the first cabinet's items up to 8
		if (slotCount > 8) {
			limit = slotCount;
		} else {
			limit = cabinet1.getItemCount();
			if (limit > 8) {
				limit = 8;
			}
		}

		for (int i = 0; i < limit; i++) {
			TilePanel ctExpired = slots[ i];
			if (ctExpired != null) {
				String cardType = ctExpired.code;
				// Check if empty slot
				if (cardType.equals( "9") || cardType.equals( "I") || cardType.equals( "J")
						|| cardType.equals( "K")) {
					FileItem cardItem = getItem( i, false);
					cardType = cardItem.
							getKind(); // read empty item getKind()
				}

				// "r" turns every tile face up. Each later code turns face down the types of all
				// earlier codes plus its own, along with the matching tile code. For example, "o"
				// turns down q/A, p/B and o/C, and leaves the rest face up.
				if (theCode.equals( "r")) // ALL
				{
					ctExpired.setFaceUp( true);
					ctExpired.repaint();
				} else if (theCode.equals( "q"))
				{
					if (cardType.equals( "q") || cardType.equals( "A")) {
						ctExpired.setFaceUp( false);
					} else {
						ctExpired.setFaceUp( true);
					}
					ctExpired.repaint();
				} else if (theCode.equals( "p"))
				{
					if (cardType.equals( "q") || cardType.equals( "A") || cardType.equals( "B")
							|| cardType.equals( "p")) {
						ctExpired.setFaceUp( false);
					} else {
						ctExpired.setFaceUp( true);
					}
					ctExpired.repaint();
				} else if (theCode.equals( "o"))
				{
					if (cardType.equals( "q") || cardType.equals( "A") || cardType.equals( "B")
							|| cardType.equals( "p") || cardType.equals( "C") || cardType.equals( "o")) {
						ctExpired.setFaceUp( false);
					} else {
						ctExpired.setFaceUp( true);
					}
					ctExpired.repaint();
				} else if (theCode.equals( "n"))
				{
					if (cardType.equals( "q") || cardType.equals( "A") || cardType.equals( "B")
							|| cardType.equals( "p") || cardType.equals( "C") || cardType.equals( "o")
							|| cardType.equals( "L") || cardType.equals( "n")) {
						ctExpired.setFaceUp( false);
					} else {
						ctExpired.setFaceUp( true);
					}
					ctExpired.repaint();
				} else if (theCode.equals( "m"))
				{
					if (cardType.equals( "q") || cardType.equals( "A") || cardType.equals( "B")
							|| cardType.equals( "p") || cardType.equals( "C") || cardType.equals( "o")
							|| cardType.equals( "L") || cardType.equals( "n") || cardType.equals( "M")
							|| cardType.equals( "m")) {
						ctExpired.setFaceUp( false);
					} else {
						ctExpired.setFaceUp( true);
					}
					ctExpired.repaint();
				} else if (theCode.equals( "l"))
				{
					if (cardType.equals( "q") || cardType.equals( "A") || cardType.equals( "B")
							|| cardType.equals( "p") || cardType.equals( "C") || cardType.equals( "o")
							|| cardType.equals( "L") || cardType.equals( "n") || cardType.equals( "M")
							|| cardType.equals( "m") || cardType.equals( "N") || cardType.equals( "l")) {
						ctExpired.setFaceUp( false);
					} else {
						ctExpired.setFaceUp( true);
					}
					ctExpired.repaint();
				} else if (theCode.equals( "k"))
				{
					if (cardType.equals( "q") || cardType.equals( "A") || cardType.equals( "B")
							|| cardType.equals( "p") || cardType.equals( "C") || cardType.equals( "o")
							|| cardType.equals( "L") || cardType.equals( "n") || cardType.equals( "M")
							|| cardType.equals( "m") || cardType.equals( "N") || cardType.equals( "l")
							|| cardType.equals( "O") || cardType.equals( "k")) {
						ctExpired.setFaceUp( false);
					} else {
						ctExpired.setFaceUp( true);
					}
					ctExpired.repaint();
				} else if (theCode.equals( "j"))
				{
					if (cardType.equals( "q") || cardType.equals( "A") || cardType.equals( "B")
							|| cardType.equals( "p") || cardType.equals( "C") || cardType.equals( "o")
							|| cardType.equals( "L") || cardType.equals( "n") || cardType.equals( "M")
							|| cardType.equals( "m") || cardType.equals( "N") || cardType.equals( "l")
							|| cardType.equals( "O") || cardType.equals( "k") || cardType.equals( "P")
							|| cardType.equals( "j")) {
						ctExpired.setFaceUp( false);
					} else {
						ctExpired.setFaceUp( true);
					}
					ctExpired.repaint();
				} else if (theCode.equals( "i"))
				{
					if (cardType.equals( "q") || cardType.equals( "A") || cardType.equals( "B")
							|| cardType.equals( "p") || cardType.equals( "C") || cardType.equals( "o")
							|| cardType.equals( "L") || cardType.equals( "n") || cardType.equals( "M")
							|| cardType.equals( "m") || cardType.equals( "N") || cardType.equals( "l")
							|| cardType.equals( "O") || cardType.equals( "k") || cardType.equals( "P")
							|| cardType.equals( "j") || cardType.equals( "Q") || cardType.equals( "i")) {
						ctExpired.setFaceUp( false);
					} else {
						ctExpired.setFaceUp( true);
					}
					ctExpired.repaint();
				} else if (theCode.equals( "h"))
				{
					if (cardType.equals( "q") || cardType.equals( "A") || cardType.equals( "B")
							|| cardType.equals( "p") || cardType.equals( "C") || cardType.equals( "o")
							|| cardType.equals( "L") || cardType.equals( "n") || cardType.equals( "M")
							|| cardType.equals( "m") || cardType.equals( "N") || cardType.equals( "l")
							|| cardType.equals( "O") || cardType.equals( "k") || cardType.equals( "P")
							|| cardType.equals( "j") || cardType.equals( "Q") || cardType.equals( "i")
							|| cardType.equals( "R") || cardType.equals( "h")) {
						ctExpired.setFaceUp( false);
					} else {
						ctExpired.setFaceUp( true);
					}
					ctExpired.repaint();
				} else if (theCode.equals( "g"))
				{
					if (cardType.equals( "q") || cardType.equals( "A") || cardType.equals( "B")
							|| cardType.equals( "p") || cardType.equals( "C") || cardType.equals( "o")
							|| cardType.equals( "L") || cardType.equals( "n") || cardType.equals( "M")
							|| cardType.equals( "m") || cardType.equals( "N") || cardType.equals( "l")
							|| cardType.equals( "O") || cardType.equals( "k") || cardType.equals( "P")
							|| cardType.equals( "j") || cardType.equals( "Q") || cardType.equals( "i")
							|| cardType.equals( "R") || cardType.equals( "h") || cardType.equals( "S")
							|| cardType.equals( "g")) {
						ctExpired.setFaceUp( false);
					} else {
						ctExpired.setFaceUp( true);
					}
					ctExpired.repaint();
				}
			} // end if not null
		}
	}

	/**
	 * Add items of a cabinet to a panel
	 * 
	 * @param theCab
	 *            The cabinet
	 * @param point
	 *            The first slot index to use
	 * @param thePanel
	 *            The panel to use
	 * @param mode
	 *            The graphic mode to use
	 * @param drawOnly
	 *            Whether to only update the existing slots and tab title
	 * @param tabsPos
	 *            Which tabs to use
	 */
	public void populateCabinet( Cabinet theCab, int point, JPanel thePanel, String mode,
			boolean drawOnly, int tabsPos)
	{
		// At most 8 items, and never more than the cabinet holds, so a short cabinet leaves the
		// rest of its row without slots.
		String tabName = null;
		int i = 0;
		while (i <= 7 && i < theCab.getItemCount()) {
			FileItem item = theCab.getItem( i);
			if (!drawOnly || slots[ point + i] == null) // Initial setup or new slot
			{
				slots[ point + i] = createSlot( item, point + i, mode);
				thePanel.add( slots[ point + i]);
			} else {
				updateSlot( item, point + i, mode);
			}
			i++;
		}
		// Tab titles are the owner's name cut to 12 characters; for example, a 20-character name
		// shows its first 12.
		tabName = theCab.owner.getName();

		if (tabName.length() > 12) {
			tabName = tabName.substring( 0, 12);
		}

		// The tab is added only on the first build. A redraw just renames the tab that holds
		// this panel, if it has one.
		if (tabs != null && !drawOnly) {
			tabs.addTab( tabName, null, thePanel, Messages.messages.getString( "OFILESTIP"));
		}
		if (drawOnly && tabs.indexOfComponent( thePanel) >= 0) {
			tabs.setTitleAt( tabs.indexOfComponent( thePanel), tabName);
			tabs.repaint();
		}
	}

	/**
	 * Show the items of a cabinet in the slots
	 * 
	 * @param theTitle
	 *            The title of the dialog
	 * @param theCabinet
	 *            The cabinet for the dialog
	 * @param mode
	 *            The graphic mode to use
	 * @param gotoPos
	 *            The offset position to use
	 */
	public void showCabinet( String theTitle, Cabinet theCabinet, String mode, int gotoPos)
	{
		// Row-only use: shows up to 8 items of the cabinet starting at gotoPos and makes the
		// cabinet the panel's cabinet1.
		if (frame != null) {
			frame.setTitle( Messages.messages.getString( theTitle));
		}

		// The offset is set before the scrollbar value. The adjustment event that setValues may
		// fire then matches offset and returns at once, so showCabinet is not called again.
		offset = gotoPos;
		shownTitle = theTitle;
		shownMode = mode;
		FileItem item = null; // Generic filing item

		Cabinet onlyCabinet = null;

		onlyCabinet = theCabinet;
		cabinet1 = theCabinet;
		int lmt = 0;
		if (onlyCabinet != null) {
			lmt = onlyCabinet.getItemCount();
		}
		// check if scrollbar req'ed if more than 8 items
		if (lmt > 8) {
			scrollBar.setValues( offset, slotCount, 0, lmt);
			scrollBar.setVisible( true);
		} else {
			scrollBar.setVisible( false);
		}
		int i = 0;
		// Stops at 8 slots or at the end of the cabinet, whichever comes first.
		while (i <= 7 && i + offset < lmt) {
			item = theCabinet.getItem( i + offset);
			updateSlot( item, i, mode);
			i++;
		}
		// clear the remaining slots
		while (i <= 7) {
			updateSlot( AppContext.EMPTY, i, mode);
			i++;
		}
	}

	/**
	 * Get the item represented by the specified slot position
	 * 
	 * @param pos
	 *            The slot
	 * @param addOne
	 *            Whether to fetch the item through the cabinet's fetchItem lookup
	 * @return The FileItem
	 */
	public FileItem getItem( int pos, boolean addOne)
	{
		// Get safe value of active card
		if (pos >= slotCount) {
			return null; // array out of bounds
		}
		FileItem item = null;
		Cabinet theCab = null;

		int cabinetPos = 0;
		if (pos >= 40) {
			cabinetPos = pos - 40;
			theCab = cabinet5;
			if (addOne) {
				item = theCab.fetchItem( cabinetPos, true);
			} else {
				item = theCab.getItem( cabinetPos);
			}
		} else if (pos >= 32) {
			cabinetPos = pos - 32;
			theCab = cabinet4;
			if (addOne) {
				item = theCab.fetchItem( cabinetPos, true);
			} else {
				item = theCab.getItem( cabinetPos);
			}
		} else if (pos >= 24) {
			cabinetPos = pos - 24;
			theCab = cabinet3;
			if (addOne) {
				item = theCab.fetchItem( cabinetPos, true);
			} else {
				item = theCab.getItem( cabinetPos);
			}
		} else if (pos >= 16) {
			cabinetPos = pos - 16;
			theCab = cabinet2;
			if (addOne) {
				item = theCab.fetchItem( cabinetPos, true);
			} else {
				item = theCab.getItem( cabinetPos);
			}
		} else {
			// In the tabbed form cabinet 1 starts at slot 8; in a single row the slot is counted
			// from the shown offset.
			if (slotCount > 8) {
				cabinetPos = pos - 8;
			} else {
				cabinetPos = pos + offset;
			}
			theCab = cabinet1;
			if (addOne) {
				item = theCab.fetchItem( cabinetPos, true);
			} else {
				item = theCab.getItem( cabinetPos);
			}
		}
		return item;
	}

	/**
	 * Get the Cabinet represented by the specified slot position
	 * 
	 * @param pos
	 *            The slot
	 * @return The Cabinet
	 */
	public Cabinet getCabinet( int pos)
	{
		// Get safe value of active card
		if (pos >= slotCount) {
			return null; // array out of bounds
		}
		Cabinet theCab = null;

		if (pos >= 40) {
			theCab = cabinet5;
		} else if (pos >= 32) {
			theCab = cabinet4;
		} else if (pos >= 24) {
			theCab = cabinet3;
		} else if (pos >= 16) {
			theCab = cabinet2;
		} else {
			theCab = cabinet1;
		}
		return theCab;
	}

	/**
	 * Convert an offset position to a tabbed panel position
	 * 
	 * @param pos
	 *            The location to convert
	 * @return The converted location
	 */
	public int toLocalIndex( int pos)
	{
		// Convert an offset position into a tabbed panel position
		if (pos >= slotCount) {
			return 0; // array out of bounds
		}
		int cabinetPos = 0;

		if (pos >= 40) {
			cabinetPos = pos - 40;
		} else if (pos >= 32) {
			cabinetPos = pos - 32;
		} else if (pos >= 24) {
			cabinetPos = pos - 24;
		} else if (pos >= 16) {
			cabinetPos = pos - 16;
		} else {
			if (slotCount > 8) {
				cabinetPos = pos - 8;
			} else {
				cabinetPos = pos;
			}
		}
		return cabinetPos;
	}

	/**
	 * Place the specified FileItem in a certain slot and update the slot
	 * 
	 * @param item
	 *            The item to add
	 * @param pos
	 *            The slot to use
	 * @param mode
	 *            The graphic mode to use
	 * @throws DatabaseException
	 */
	public void placeItem( FileItem item, int pos, String mode) throws DatabaseException
	{
		// The item is marked to keep before the swap. The item it replaces is discarded only when
		// there was one.
		item.setKeeper( true);
		FileItem discardedItem = swapItem( item, pos, mode);
		if (discardedItem != null) {
			discardedItem.discard();
		}
	}

	/**
	 * Swap the old and new items and update the slot
	 * 
	 * @param item
	 *            The item to insert
	 * @param pos
	 *            The slot
	 * @param mode
	 *            The graphic mode to use
	 * @return The old FileItem
	 * @throws DatabaseException
	 */
	public FileItem swapItem( FileItem item, int pos, String mode) throws DatabaseException
	{
		FileItem oldItem = null;
		// Safe value of active card
		if (pos >= slotCount) {
			return null; // array out of bounds
		}
		Cabinet theCab = null;

		int cabinetPos = 0;
		// lastPos is never read.
		int lastPos = 8;
		FileItem owner = null;
		if (pos >= 40) {
			cabinetPos = pos - 40;
			theCab = cabinet5;
			owner = theCab.owner;
			oldItem = theCab.getItem( cabinetPos);
			theCab.setItem( item, cabinetPos);
		} else if (pos >= 32) {
			cabinetPos = pos - 32;
			theCab = cabinet4;
			owner = theCab.owner;
			oldItem = theCab.getItem( cabinetPos);
			theCab.setItem( item, cabinetPos);
		} else if (pos >= 24) {
			cabinetPos = pos - 24;
			theCab = cabinet3;
			owner = theCab.owner;
			oldItem = theCab.getItem( cabinetPos);
			theCab.setItem( item, cabinetPos);
		} else if (pos >= 16) {
			cabinetPos = pos - 16;
			theCab = cabinet2;
			owner = theCab.owner;
			oldItem = theCab.getItem( cabinetPos);
			theCab.setItem( item, cabinetPos);
		} else if (pos >= 8) {
			cabinetPos = pos - 8;
			theCab = cabinet1;
			owner = theCab.owner;
			oldItem = theCab.getItem( cabinetPos);
			theCab.setItem( item, cabinetPos);
		} else {
			return null; // standard slots hold no cabinet items
		}
		// The cabinet is updated first, then the owner is told of the move, and only then is the
		// tile redrawn. A DatabaseException from the move leaves the cabinet changed but the tile
		// not yet redrawn.
		ItemMover.moveItem( owner, item, cabinetPos, true);
		updateSlot( item, pos, mode);
		return oldItem;
	}

	/*
	 * The below catches the JScrollBar AdjustmentEvent from slider button and
	 * shows cabinet 1
	 */
	/**
	 * Recieve event from cabinet scrollbar
	 * 
	 * @param theEvent
	 *            Event to read
	 */
	public final void adjustmentValueChanged( AdjustmentEvent theEvent)
	{
		int instr = theEvent.getValue();
		// Repeated events for the offset already shown are ignored, which includes the event fired
		// by setValues inside showCabinet.
		if (instr == offset) {
			return;
		}

		// The scrollbar pages through the cabinet that showCabinet shows, with its title and mode.
		showCabinet( shownTitle, cabinet1, shownMode, instr);

	}
}
