package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import app.support.Messages;

// Timer listener that waits until the edited file
// can be accessed again
class FileCheckListener implements ActionListener
	{
	final ProcessRunner prun;
	FileCheckListener(ProcessRunner prun)
		{
		this.prun = prun;
		}

	public void actionPerformed(ActionEvent ev)
		{
		File active = null;
		File copy = null;
		active = new File(prun.filePath);
		copy = new File(prun.backupPath);
		// A vanished file stops polling and reports "nomodif".
		if(!active.exists())
			{
			// does active file exists ?
			prun.evt = new ActionEvent(this,0,"nomodif");
			prun.timer.stop();
			Messages.showMessage(null,
				true, "PRODUCT", "OFNF", " ", "ERROR");
			if(prun.listener != null)
				prun.listener.actionPerformed(prun.evt);
			return;
			}
		else
			{
			// can active file be accessed ?
			if(active.renameTo(copy))
				{
				// accessed : stop timer, restore name and check the result
				prun.timer.stop();
				copy.renameTo(active);
				prun.onProcessEnded();
				}
			}
		}
	}
