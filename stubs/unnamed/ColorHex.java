// Stand-in for the hex formatting helper of QuadFlask's colour-picker library (renamed in the
// original app; not served on Maven Central under these names).
package unnamed;

import java.util.Locale;

public class ColorHex {

	/** "#AARRGGBB" with alpha, otherwise "#RRGGBB", upper case. */
	public static String format(int color, boolean alpha) {
		return alpha ? String.format(Locale.US, "#%08X", color) : String.format(Locale.US, "#%06X", color & 0xFFFFFF);
	}
}
