/*
 * Window listener that calls the owning sqldesktop's exit() when its window is closing.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class sqldesktop$SymWindow extends WindowAdapter
{
	public void windowClosing(WindowEvent event)
	{
		owner.exit();
	}

	sqldesktop$SymWindow(sqldesktop desktop)
	{
		owner = desktop;
	}

	final sqldesktop owner;
}
