package app.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JPanel;

import store.AppContext;

/**
 * A fixed-size board cell that paints a type-dependent icon, a frame, a label and optional
 * markers; the mouse handler reaches its private state through the static accessors below.
 */
public class SlotPanel extends JPanel
    implements ItemAccess {
	    
    private Icon icon;
    private Icon overlayIcon;
    private String label,highlightText;
    String type;
    int slotValue;
    private int count;
    private boolean hasMark;
    /**
     * Mapped in setContent: "2" gives 1, any other value or null gives 0.
     */
    private int level; // 1 when the level string is "2", else 0
    boolean highlighted = false; 
    private int state = 0;
    private int index;
    private Dimension fixedSize; 

    /**
     * Slot position in board-container coordinates, computed once in the constructor after
     * placeAt.
     */
    private int originX=0, originY=0;  
    /**
     * Slot position relative to its own parent, used to shift incoming points into slot-local
     * coordinates.
     */
    private int baseX=0,baseY=0;
    private int counter = 0;
    private long lastTime = 0L;
    private PlaybackListener handler = null;
    ItemMouseHandler mouseHandler;

    /** Constructs the slot panel.
	The size of the slot is set.
	Sets the layout to null layout. Sets the slot's position.
    	@param index position of the slot on the board.
    */
    public SlotPanel(int index) {
        super();
        mouseHandler = new ItemMouseHandler(this);
        this.index = index;
	fixedSize = new Dimension (AppContext.SLOT_WIDTH, AppContext.SLOT_HEIGHT);
        setLayout (null);
        if (AppContext.settings.bground != null) {
	    setBackground (AppContext.settings.bground);
	}
    	overlayIcon = null;
    	type = "V";
    	// Must run before getBounds below, otherwise the origin and base offsets would all be
    	// zero.
    	placeAt (index);
        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);
        setRequestFocusEnabled(true);
    	Rectangle bds = getBounds();
    	// compute position of the slot on the panel.
    	originX = bds.x + AppContext.boardBounds.x;
    	originY = bds.y + AppContext.boardBounds.y;
    	baseX = bds.x;
    	baseY = bds.y;
    }
    
    public void setState (int state) {
    	// Only frame slots ("f") store the state and swap their icon; every other type ignores it
    	// but is still repainted.
    	if (type.equals ("f")) {
    	    this.state = state;
    	    if (state == 0)
	    	icon = AppContext.iconFrame0;
	    else 
		icon = AppContext.iconFrame1;
    	}
    	// Paints at once through getGraphics rather than queuing a repaint, so the change shows
    	// while the caller still holds the event thread.
    	paint (getGraphics());
    }
    
    /** Empties a slot.
    */
    public void clear() {
    	overlayIcon = null;
    	icon = null;
    	type = "V";
    	repaint();
    }
    
    /** Returns the type of this slot.
    */
    public String getLabel() {
    	return type;
    }
    
    public boolean hitsAt (int x, int y) {
    	return contains(x - baseX,y - baseY);
    }
    
    public boolean isAllowed (int x, int y) {
    	// Moves the point from board-container coordinates into slot-local ones before testing it
    	// against the shared hit area.
    	x -= baseX + AppContext.boardBounds.x;
    	y -= baseY + AppContext.boardBounds.y;
    	return AppContext.hitArea.contains(x,y);
    }
    
    /**
     * Replays a board-level point as a synthetic mouse-move on this slot, so the mouse handler
     * reacts as if the pointer were here.
     */
    public void applyAt (int x, int y){
    	x -= baseX + AppContext.boardBounds.x;
    	y -= baseY + AppContext.boardBounds.y;
    	MouseEvent me = new MouseEvent (this,0,
    	    0,0,x,y,1,false);
    	mouseHandler.mouseMoved(me);
    }
    
    public Dimension getMaximumSize() {
    	return fixedSize;
    }

    public Dimension getMinimumSize() {
    	return fixedSize;
    }

    public Dimension getPreferredSize() {
    	return fixedSize;
    }
    
    /** Puts a slot panel at a position on the board.
    	@param index position of the slot.
    */
    public void placeAt (int index) {
    	// Zero if the board is narrower than one slot, which makes the division below throw.
    	int MAXCOL = AppContext.boardBounds.width / AppContext.SLOT_WIDTH;
    	int MAXROW = index / MAXCOL;
    	int COL = index % MAXCOL;
    	setBounds(COL * AppContext.SLOT_WIDTH + 5,
    	    MAXROW * AppContext.SLOT_HEIGHT + 5,
    	    AppContext.SLOT_WIDTH,
    	    AppContext.SLOT_HEIGHT);
    }
    
    /** Shows the slot as not highlighted.
    */
    public void unhighlight() {
    	highlighted = false;
    	paint (getGraphics());
    }
    
    /** Shows the slot as highlighted.
    */
    public void highlight() {
    	highlighted = true;
    	paint (getGraphics());
    }
    
    /** Puts a picture and a label in a slot.
    	@param overlayIcon an optional overlay picture for the panel to show.
    	@param slotValue a value stored with the slot.
    	@param title the title of the item, shown as text in the slot.
    */
    public void setContent (
	Icon overlayIcon, int slotValue, String type,
	String title, String hint, int itemCount, int state, boolean hitMark, String level) {
	// The wait cursor is shown only for the duration of this call and is reset at the end.
	setCursor (Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	this.overlayIcon = overlayIcon;
    	this.slotValue = slotValue;
    	this.type = type;
    	// Cleared first so that an unknown type code leaves the slot without a main icon, and then
    	// paint draws nothing but the background.
    	icon = null; 
    	this.state = state;
    	highlighted = false;
    	// the main icon depends on the type
    	if (this.type.equals ("f") || this.type.equals ("e")) {
    	    if (state == 0)
	    	icon = AppContext.iconFrame0;
	    else 
		icon = AppContext.iconFrame1;
    	}
    	if (this.type.equals ("q")) 
    	    icon = AppContext.iconQ;
    	if (this.type.equals ("p")) 
    	    icon = AppContext.iconP;
    	if (this.type.equals ("o")) 
    	    icon = AppContext.iconO;    	
    	if (this.type.equals ("n")) 
    	    icon = AppContext.iconN;
    	if (this.type.equals ("m")) 
    	    icon = AppContext.iconM;
    	if (this.type.equals ("l")) 
    	    icon = AppContext.iconL;
    	if (this.type.equals ("k")) 
    	    icon = AppContext.iconK;
    	if (this.type.equals ("j")) 
    	    icon = AppContext.iconJ;    	
    	if (this.type.equals ("i")) 
    	    icon = AppContext.iconI;
    	if (this.type.equals ("h")) 
    	    icon = AppContext.iconH;
    	if (this.type.equals ("g")) 
    	    icon = AppContext.iconG;
    	if (this.type.equals ("b")) 
    	    icon = AppContext.iconB;
    	if (this.type.equals ("c")) 
    	    icon = AppContext.iconC;
    	if (this.type.equals ("d")) 
    	    icon = AppContext.iconD;
    	if (this.type.equals ("a")) 
    	    icon = AppContext.iconA;
    	this.label = title;
    	/* now the highlighted text if any */
    	highlightText = hint;
    	// An empty hint is treated like null, so no yellow box is drawn for it.
    	if (hint == null || (hint.length() == 0)) {
    	    this.highlightText = null;
    	}
    	this.count = itemCount;
    	this.hasMark = hitMark;
    	if ((level != null) && level.equals("2")) 
    	    this.level = 1; else this.level = 0;
    	repaint();
    	setCursor (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /** Draws the picture, its frame, a label and optional icons.
    	<br>Paints a yellow rectangle when a highlight text is set.
    	@param g Graphics object.
    */
    public void paint (Graphics g) {
    	/* fill the background */
    	g.setColor (getBackground());
    	g.fillRect (0,0,getSize().width,getSize().height);
    	if (icon != null) {
    	    icon.paintIcon (this,g,AppContext.hitArea.x,AppContext.hitArea.y);
            AppContext.frameIcon.paintIcon(this, g, AppContext.frameOffset.x, AppContext.frameOffset.y);
	    if (overlayIcon != null)
	    	overlayIcon.paintIcon (this, g, 125, 15);	
	    if (level == 1)
	    	AppContext.hintIcon.paintIcon (this, g, 5, 35);    
	    g.setFont (AppContext.labelFont);
	    g.setColor (Color.black);
	    AppContext.drawText(g,label,
		    			9,
		    			15,
		    			116,
		    			39);		    			
	    // Any non-zero count, negative ones included, shows the count icon; the number itself is
	    // never drawn.
	    if (count != 0) 
	    	AppContext.countIcon.paintIcon (this,g,
	    				120,95);
	    if (hasMark)		    			
	    	AppContext.markIcon.paintIcon (this,g,130,
	    	                                      60); 
	    if (highlightText != null)
	    	{
	    	g.drawRect(AppContext.highlightRect.x,
		    			AppContext.highlightRect.y, 
		    			AppContext.highlightRect.width, 
		    			AppContext.highlightRect.height);
		    			
		g.setColor (Color.yellow);
		
		// Inset by one pixel so the yellow fill keeps the black outline drawn just above.
		g.fillRect (AppContext.highlightRect.x + 1,
		    			AppContext.highlightRect.y + 1, 
		    			AppContext.highlightRect.width - 1, 
		    			AppContext.highlightRect.height - 1);
		    			
		}
	    if (highlighted) {
	    	g.setColor (Color.black);
	    	g.draw3DRect(2,2,getSize().width-4,getSize().height-4,false);
	    	}
    	}
    	else if (type.equals("Z")) {
            g.setFont (AppContext.labelFont);
	    g.setColor (Color.black);
	    AppContext.drawText(g, 
				    AppContext.emptyText,
				    2,80,
				    116,
				    39);
	}
    }

    /** Stores the setup action handler for this object.
    	@param handler the handler to register.
    */
    public void setHandler(PlaybackListener handler) {
        this.handler = handler;
    }
    
    /** Calls its handler.
    */
    public void notifyHandler() {
        // A slot without a handler ignores the notification.
        if (this.handler == null)
            return;
        this.handler.checkLaunchResult();
    }

    /* static accessors to the private state, used by the mouse handler */

    static long setLastTime(SlotPanel panel, long time) {
        panel.lastTime = time;
        return time;
    }

    static long getLastTime(SlotPanel panel) {
        return panel.lastTime;
    }

    static int setCounter(SlotPanel panel, int counter) {
        panel.counter = counter;
        return counter;
    }

    static int getCounter(SlotPanel panel) {
        return panel.counter;
    }

    static int incrementCounter(SlotPanel panel) {
        return ++panel.counter;
    }

    static int getOriginY(SlotPanel panel) {
        return panel.originY;
    }

    static int getOriginX(SlotPanel panel) {
        return panel.originX;
    }

    static int getState(SlotPanel panel) {
        return panel.state;
    }

    static int getIndex(SlotPanel panel) {
        return panel.index;
    }
}
