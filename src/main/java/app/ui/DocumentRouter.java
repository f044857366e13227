package app.ui;

import java.awt.Component;

import app.support.Messages;

/**
 * Where a document's command goes once its external program has ended (PlaybackListener, after the
 * item's own command handler): on "modifok" (the work copy was written back) the changed item is
 * saved; the panel that shows it is repainted.
 */
public class DocumentRouter {
	public void route (FileItem item,Component panel,String command) {
		// Only "modifok" stores the item, and a null item is skipped. A failed store is shown, and
		// the panel is still repainted.
		if (command.equals("modifok") && (item != null) && !item.commit()) {
			Messages.showMessage (null,true,"PRODUCT","OPFAIL",item.getSummary(),"ERROR");
		}
		if (panel != null) {
			panel.repaint();
		}
	}
}
