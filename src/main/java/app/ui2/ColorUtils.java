package app.ui2;

import java.awt.Color;

import app.util.Ratios;

public class ColorUtils {

	/**
	 * Darkens the given color components by the given ratio.
	 * Negative results are clamped to 0.
	 * 
	 * @param r				red value
	 * @param g				green value
	 * @param b				blue value
	 * @param ratio			darkening ratio, [0..1]
	 * @return 				the darker color  
	 */
	 public static Color darken(final int r, final int g, final int b, final double ratio) throws IllegalArgumentException{
		Ratios.checkRatio(ratio);

		// For ratio in [0..1] each product stays in [0..255]; Color rejects components outside
		// that range.
		Color c = new Color( Math.max( (int) (r *(1-ratio )), 0),
							 Math.max((int) (g *(1-ratio )), 0),
							 Math.max((int) (b *(1-ratio )), 0)) ;
		return c;
	}
	 
	 public static Color darken(final Color color, final double ratio) throws IllegalArgumentException{
		 Ratios.checkRatio(ratio);

		 return darken(color.getRed(), color.getGreen(), color.getBlue(), ratio);
	 }
	
	 public static Color lighten(final int r, final int g, final int b, final double ratio) throws IllegalArgumentException{
			Ratios.checkRatio(ratio);
			// Each component moves the given share of the way to 255, e.g. r=100, ratio 0.5 gives
			// 100+77 = 177.
			return new Color( r + (int) ((255 -r) *ratio ), 
							  g + (int) ((255 -g) *ratio ), 
							  b + (int) ((255 -b) *ratio )) ;
		}
	 
	 public static Color lighten(final Color color, final double ratio) throws IllegalArgumentException{
		 Ratios.checkRatio(ratio);

		 return lighten(color.getRed(), color.getGreen(), color.getBlue(), ratio);
	 }
	 
	 public static Color blend(final Color c1, final Color c2, final double ratio) throws IllegalArgumentException{
		 Ratios.checkRatio(ratio);

		 int r1  = c1.getRed();
		 int g1  = c1.getGreen();
		 int b1  = c1.getBlue();
		 
		 int r2  = c2.getRed();
		 int g2  = c2.getGreen();
		 int b2  = c2.getBlue();
		 
		 // The result lies between the two components: ratio 1 gives c2, ratio 0 gives c1; e.g.
		 // r1=200, r2=100, ratio 0.25 gives 100+75 = 175.
		 int r = r1>r2 ? r2 +  (int) ((r1 - r2) *(1 - ratio )) 
		 			   : r2 -  (int) ((r2 - r1) *(1 - ratio )); 
		 
		 int g = g1>g2 ? g2 + (int) ((g1 - g2) *(1 - ratio )) 
		 			   : g2 - (int) ((g2 - g1) *(1 - ratio )); 
		 
		 int b = b1>b2 ? b2 + (int) ((b1 - b2) *(1 - ratio )) 
		 			   : b2 - (int) ((b2 - b1) *(1 - ratio )); 

		 return new Color( r, g, b ) ;
	 }
	 
	 /**
	     * Returns a value that defines the perceived relative lightness 
	     * of the given color.
	     * The scale from dark to bright is between 0 and 1.
	     *  
	     * @param c - the given color
	     * @return value the lightness value [0..1], 0 for null.
	     */
	    public static double getLightness(final Color c){
	    	 if(c==null) 
	    		return 0;
	    	 
	        double r = c.getRed();
	    	double g = c.getGreen();
	        double b = c.getBlue();
	          
			 //lightness as the average of the largest and smallest color components scaled to [0..1]
	        return Math.max(r, Math.max(g, b))/255/2 + Math.min(r, Math.min(g, b))/255/2;
	    }
	    
	    /**
	     * Starts with a given color and returns a linearly darker/brighter
	     * color depending on given lightness of the colour: very bright colours 
	     * reciprocate to darker ones and vice versa. 
	     * 
	     * @return Color the background shade for the given color, or null if color is null
	     */
	    public static Color getBackgroundShade(final Color color){
	    	if(color==null)
	    		return null;
	    	
	        final double lightness = getLightness(color);
	        
	        // Very bright colours are darkened; all other colours are lightened by the same 0.6.
	        if (lightness >= 0.9) 
	           return darken(color,  0.1); 
	        if (lightness <= 0.2) 
	           return lighten(color, 0.6);
	       
	        //moderate brightness
	        return lighten(color, 0.6);
	    }
	    
	    /**
	     * Starts with a given color and returns a linearly darker/brighter
	     * color depending on given lightness of the colour: very bright colours 
	     * reciprocate to darker ones and vice versa. 
	     * 
	     * @return Color the text color shade for the given color, or null if color is null
	     */
	    public static Color getForegroundShade(final Color color){
	    	if(color==null)
	    		return null;
	    	
	        final double lightness = getLightness(color);
	        
	        // Only very dark colours are lightened; the rest are darkened by 0.25.
	        if (lightness >= 0.9) 
	           return darken(color,  0.25); 
	        if (lightness <= 0.2) 
	           return lighten(color, 0.2);
	       
	        //moderate brightness
	        return darken(color, 0.25);
	    }
}
