package app.ui;

import static app.ui.DialogDriver.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JButton;
import javax.swing.JLabel;
import org.junit.jupiter.api.Test;

/** About / system info: the product, JDK, OS and memory lines; OK closes it. The driver report form. */
class SystemInfoDialogTest
{
	@Test
	void showsTheLinesAndOkCloses() throws Exception
	{
		messages();
		SystemInfoDialog info = new SystemInfoDialog(null, "System information");
		// lines holds the text of each row: 0 is the product and version, 7 the operating system.
		assertEquals("sqlDESKTOP 01.15", info.lines[0]);
		assertEquals("Operating system: " + System.getProperty("os.name"), info.lines[7]);
		// show() does not return while the dialog is up, so it runs on its own task.
		start(() -> {
			info.show();
			return null;
		});
		shown(info.dialog);
		assertTrue(find(info.dialog.getContentPane(), JLabel.class, info.lines[3]) != null);
		click(find(info.dialog.getContentPane(), JButton.class, "OK"));
		// OK disposes the dialog rather than only hiding it.
		assertFalse(info.dialog.isDisplayable());

		SystemInfoDialog driver = new SystemInfoDialog(null, "Driver", "org.example.Driver");
		assertEquals("The database driver org.example.Driver was not found.", driver.lines[0]);
		driver.dialog.dispose();
	}
}
