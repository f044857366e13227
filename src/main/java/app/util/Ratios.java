package app.util;

/**
 * Checks the ratios the colour helpers (app.ui2.ColorUtils) darken, lighten and blend by.
 */
public final class Ratios
{
	private Ratios()
	{
	}

	/** Throws IllegalArgumentException unless ratio lies in [0..1]. */
	public static void checkRatio(double ratio) throws IllegalArgumentException
	{
		// Written as a negation so that NaN, which fails both comparisons, is rejected too.
		if (!(ratio >= 0 && ratio <= 1))
			throw new IllegalArgumentException("ratio " + ratio + " is not in [0..1]");
	}
}
