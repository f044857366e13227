package app.ui2;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import app.ui3.ListBox;

/**
 * A month sheet to pick a day: the month and year lists in the heading, then a line of week-day
 * names and up to six week lines. A click on a day makes it the date (DayPickerMouseListener);
 * choosing a month or a year keeps the day where the month has it (CalendarChangeListener).
 */
public class CalendarPanel extends JPanel
{
	/** The month list; getSelectedMonth() is 0 for January. */
	public static class MonthChoice extends ListBox
	{
		MonthChoice()
		{
			super(monthNames());
		}

		public int getSelectedMonth()
		{
			return getSelectedIndex();
		}
	}

	/** The year list, from 1900 to 2100. */
	public static class YearChoice extends JComboBox
	{
		YearChoice()
		{
			// 201 entries, 1900 to 2100 inclusive.
			for (int y = 1900; y <= 2100; y++)
				addItem(Integer.valueOf(y));
		}

		public int getSelectedYear()
		{
			return ((Integer) getSelectedItem()).intValue();
		}

		void setYear(int year)
		{
			setSelectedItem(Integer.valueOf(year));
		}
	}

	/** The date shown; its day is marked. */
	public Date date;

	MonthChoice monthChoice = new MonthChoice();
	YearChoice yearChoice = new YearChoice();

	/** The day of the month drawn last; -1 makes the sheet find it again. */
	int cachedDay = -1;

	/** The number of week lines of the month; -1 makes the sheet count them again. */
	int maxLines = -1;

	/** The column (week day) and the week line clicked last; -1 when none waits. */
	int day = -1, line = -1;

	/** When set, the days of the months before and after fill the first and last lines. */
	boolean isMonthAdjacentVisible = false;
	int adjacentMonthOffset, adjacentInfoLines, infoLineCount;

	public CalendarPanel(Date date)
	{
		setLayout(null);
		setBackground(Color.white);
		add(monthChoice);
		add(yearChoice);
		monthChoice.setBounds(16, 8, 120, 24);
		yearChoice.setBounds(144, 8, 80, 24);
		setDate(date);
		CalendarChangeListener change = new CalendarChangeListener(this);
		monthChoice.addActionListener(change);
		yearChoice.addActionListener(change);
		addMouseListener(new DayPickerMouseListener(this));
	}

	public void setDate(Date value)
	{
		// A null date shows today.
		date = value == null ? new Date() : value;
		Calendar c = calendar();
		monthChoice.setSelectedIndex(c.get(Calendar.MONTH));
		yearChoice.setYear(c.get(Calendar.YEAR));
		// Both are reset so the next paint takes the day and the line count from the new month.
		cachedDay = -1;
		maxLines = -1;
		repaint();
	}

	public Date getDate()
	{
		return date;
	}

	static String[] monthNames()
	{
		String[] names = new String[12];
		System.arraycopy(new DateFormatSymbols().getMonths(), 0, names, 0, 12);
		return names;
	}

	private Calendar calendar()
	{
		Calendar c = new GregorianCalendar();
		c.setTime(date);
		return c;
	}

	/** Column of the first of the month, Monday first. */
	private int firstColumn()
	{
		Calendar c = calendar();
		c.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. For example, Monday (2) gives (2 + 5)
		// % 7 = 0 and Sunday (1) gives 6.
		return (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
	}

	/** The day of the month in the cell, or 0 outside the month. */
	int dayAt(int column, int weekLine)
	{
		// If the 1st is a Wednesday (column 2), cell (0, 0) gives -1 and so 0, while cell (2, 0)
		// gives 1.
		int n = weekLine * 7 + column - firstColumn() + 1;
		return n >= 1 && n <= calendar().getActualMaximum(Calendar.DAY_OF_MONTH) ? n : 0;
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// a clicked cell inside the month becomes the date
		if (day >= 0 && line >= 0)
		{
			int n = dayAt(day, line);
			if (n > 0)
			{
				Calendar c = calendar();
				c.set(Calendar.DAY_OF_MONTH, n);
				date = c.getTime();
				// The marked day is taken again below from the new date.
				cachedDay = -1;
			}
			// The click is used once, whether or not it hit a day of the month.
			day = -1;
			line = -1;
		}
		if (maxLines < 0)
			maxLines = (firstColumn() + calendar().getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
		if (cachedDay < 0)
			cachedDay = calendar().get(Calendar.DAY_OF_MONTH);
		int heading = isMonthAdjacentVisible ? 70 : 40;
		Rectangle b = getBounds();
		// Seven rows share the height: one for the week-day names and six for week lines, below
		// the heading and a 14-pixel margin.
		int dayHeight = (b.height - heading - 14) / 7;
		int dayWidth = (b.width - 2 * 16) / 7;
		FontMetrics fm = g.getFontMetrics();
		String[] weekDays = new DateFormatSymbols().getShortWeekdays();
		for (int col = 0; col < 7; col++)
		{
			// The names are indexed 1 (Sunday) to 7. Column 0 reads index 2 (Monday) and column 6
			// reads index 1 (Sunday).
			String s = weekDays[(col + 1) % 7 + 1];
			g.setColor(Color.gray);
			g.drawString(s, 16 + col * dayWidth + (dayWidth - fm.stringWidth(s)) / 2, heading + dayHeight - 4);
		}
		for (int l = 0; l < maxLines; l++)
			for (int col = 0; col < 7; col++)
			{
				int n = dayAt(col, l);
				if (n == 0)
					continue;
				int x = 16 + col * dayWidth, y = heading + (l + 1) * dayHeight;
				if (n == cachedDay)
				{
					g.setColor(new Color(153, 204, 255));
					g.fillRect(x + 1, y + 1, dayWidth - 2, dayHeight - 2);
				}
				g.setColor(Color.black);
				String s = String.valueOf(n);
				g.drawString(s, x + (dayWidth - fm.stringWidth(s)) / 2, y + dayHeight - 4);
			}
	}
}
