/*
 * Turns a mouse press on a CalendarPanel into a day column and week row, first setting the panel's
 * heading layout fields from isMonthAdjacentVisible.
 */
package app.ui2;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DayPickerMouseListener extends MouseAdapter{
	
	final CalendarPanel calendar;
	
	DayPickerMouseListener(final CalendarPanel calendar){
		 this.calendar = calendar;
	}
	 
	 // Selects the day cell under the mouse pointer.
	synchronized public void mousePressed(MouseEvent mouseEvent) {
	        final int x = mouseEvent.getX();
	        final int y = mouseEvent.getY();
	         
	        int heading;
	        if (calendar.isMonthAdjacentVisible){
	        	heading = 70;
	        	calendar.adjacentMonthOffset = 14;
	        	calendar.adjacentInfoLines = 6;
	        	calendar.infoLineCount = 6;
	        }else{
	        	heading = 40;
	        	calendar.infoLineCount = 0;
	        }
	        
	        final Rectangle bounds = calendar.bounds();
	         
	        final int dayHeight = (bounds.height - heading - 14) / 7;
	        final int dayWidth  = (bounds.width - 2* 16) / 7;
	      
	         
	        if (x >= 15 && x < bounds.width - 15 && y >= heading + dayHeight && y < bounds.height - 14){
	        	calendar.day = (x - 16) / dayWidth;
	        	calendar.line = (y - heading - dayHeight) / dayHeight;
	        	calendar.repaint();
	        	calendar.maxLines = -1;
	        }
	}
}
