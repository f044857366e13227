package app.ui3;

import java.beans.PropertyVetoException;

/**
 * An <CODE>Orientable</CODE> component is one whose main alignment
 * is top, left, bottom or right.
 */
public interface Orientable
{
    /** 
     * Invoked to specify the orientation.
     */
    public void setOrientation( int newValue ) throws PropertyVetoException;
    
    /** 
     * Invoked to get the orientation.
     */
    public int getOrientation();
   
    /** Top align. */
    public static final int ALIGN_TOP=0;
    
    /** Left align. */
    public static final int ALIGN_LEFT=1;
    
    /** Bottom align. */
    public static final int ALIGN_BOTTOM=2;
    
    /** Right align. */
    public static final int ALIGN_RIGHT=3;
}
