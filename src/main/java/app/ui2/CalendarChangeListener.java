/*
 * Keeps a CalendarPanel's date in step with its month list box and year choice: each action
 * rebuilds the date from the chosen month or year and the current day of month, then resets cached
 * values and repaints.
 */
package app.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import app.ui3.ListBox;

class CalendarChangeListener implements ActionListener{
	
	final CalendarPanel calendar;
	
	CalendarChangeListener(final CalendarPanel calendar){
		this.calendar = calendar;
	}
	
	public void actionPerformed(final ActionEvent e) {
	        
	        final Object source = e.getSource();
	         
	        if (source instanceof ListBox) {
	            int day   = calendar.date.getDate();
	            final int month = calendar.monthChoice.getSelectedMonth();
	            final int year  = calendar.date.getYear();
	            // Date rolls an overflowing day into the next month, so January 31 moved to a
	            // non-leap February lands in March; the loop then tries days 30, 29 and 28 until
	            // getMonth is February again.
	            calendar.date = new Date(year, month, day);
	            // step back until the day fits into the chosen month
	            while (calendar.date.getMonth() != month) {
	            	calendar.date = new Date(year, month, --day);
	            	calendar.cachedDay = -1;
	            }
	            calendar.maxLines = -1;
	            calendar.repaint();
	        }
	         
	        if (source == calendar.yearChoice) {
	            int day   = calendar.date.getDate();
	            final int month = calendar.date.getMonth();
	            // Date counts years from 1900.
	            final int year  = calendar.yearChoice.getSelectedYear() - 1900;
	            calendar.date = new Date(year, month, day);
	            while (calendar.date.getMonth() != month) {
	            	calendar.date = new Date(year, month, --day);
	            	calendar.cachedDay = -1;
	            }
	            calendar.maxLines = -1;
	            calendar.repaint();
	        }
	    }
}
