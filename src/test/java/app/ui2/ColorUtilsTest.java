package app.ui2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Color;
import org.junit.jupiter.api.Test;

/** Blending moves each component from the first colour toward the second; a ratio outside 0..1 is refused. */
class ColorUtilsTest
{
	@Test
	void blendAndRatioRule()
	{
		// Each component moves a quarter of the way: 200 + 0.25 × (100 − 200) = 175, 50 + 0.25 ×
		// 100 = 75, blue stays 100.
		assertEquals(new Color(175, 75, 100), ColorUtils.blend(new Color(200, 50, 100), new Color(100, 150, 100), 0.25));
		// lighten refuses a ratio above 1 as well.
		assertThrows(IllegalArgumentException.class, () -> ColorUtils.lighten(Color.red, 1.5));
	}
}
