package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.sql.Date;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import org.junit.jupiter.api.Test;

/** The date field: its month sheet picks a day; a month change keeps the day inside the month. */
class ActionHostTest extends Showing
{
	@Test
	void theMonthSheetPicksTheDay() throws Exception
	{
		connect();
		ActionHost host = new ActionHost();
		JFrame frame = new JFrame();
		now(() -> {
			frame.add(host);
			frame.pack();
			frame.setVisible(true);
		});
		// 2024-01-31 is set first, so the month change below must clamp the day.
		host.setDate(Date.valueOf("2024-01-31"));
		press(host.actionSource);
		showing(JDialog.class);
		// The next month from January 31 is February. 2024 is a leap year, so the day becomes the
		// 29th.
		now(() -> ((javax.swing.JComboBox) host.calendar.getComponent(0)).setSelectedIndex(1));
		assertEquals("2024-02-29", new Date(host.calendar.getDate().getTime()).toString());
		// 2024-02-05 is the Monday of the second week line: heading 40, lines 24 high, columns 27 wide
		now(() -> {
			// Gives the sheet the size the press coordinates below assume.
			host.calendar.setSize(224, 224);
			host.calendar.dispatchEvent(new MouseEvent(host.calendar, MouseEvent.MOUSE_PRESSED, 0, 0, 21, 93, 1, false));
			host.calendar.paint(new BufferedImage(224, 224, BufferedImage.TYPE_INT_RGB).getGraphics());
		});
		// The test takes component 1 of the picker as its button panel, whose first button takes
		// the day.
		JPanel buttons = (JPanel) host.picker.getContentPane().getComponent(1);
		press((JButton) buttons.getComponent(0));
		assertEquals("2024-02-05", host.getDate().toString());
		frame.dispose();
	}
}
