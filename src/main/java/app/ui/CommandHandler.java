package app.ui;

/**
 * What an item does when its document comes back from the external program (PlaybackListener):
 * it is told each command ("modifok" when the work copy was written back, "nomodif" when not), and
 * confirm() closes a checked-out edit once the change is stored; false when that fails.
 */
public interface CommandHandler
{
	void handleCommand(String command);

	boolean confirm();
}
