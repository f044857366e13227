package app.ui3;

import java.beans.PropertyVetoException;

/**
 * A <CODE>Displayable</CODE> component has a mode that can be
 * switched on or off with the <CODE>setMode</CODE> and <CODE>getMode</CODE>
 * methods.
 *
 */
public interface Displayable
{
    /**
     * Invoked to specify the mode: <CODE>MODE_ON</CODE> or <CODE>MODE_OFF</CODE>.
     */
    public void setMode(int newValue) throws PropertyVetoException;

    /**
     * Invoked to get the mode: <CODE>MODE_ON</CODE> or <CODE>MODE_OFF</CODE>.
     */
    public int getMode();

    /** Mode off. **/
    public static final int MODE_OFF=0;

    /** Mode on. **/
    public static final int MODE_ON=1;
}
