import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class sqldesktop$SymWindow extends WindowAdapter
{
	public void windowClosing(WindowEvent WindowEvent)
	{
		owner.exit();
	}

	sqldesktop$SymWindow(sqldesktop lsqldesktop)
	{
		owner = lsqldesktop;
	}

	final sqldesktop owner;
}
