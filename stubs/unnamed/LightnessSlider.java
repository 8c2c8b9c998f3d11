// Stand-in for the lightness slider of QuadFlask's colour-picker library (renamed in the original
// app; not served on Maven Central under these names): sets the HSV value of the picked colour.
package unnamed;

import android.content.Context;
import android.graphics.Color;

public class LightnessSlider extends ColorSlider {

	private final float[] hsv = new float[3];

	public LightnessSlider(Context context) {
		super(context);
	}

	@Override
	protected float valueOf(int color) {
		Color.colorToHSV(color, hsv);
		return hsv[2];
	}

	@Override
	protected int startColor() {
		return Color.BLACK;
	}

	@Override
	protected int endColor() {
		Color.colorToHSV(color, hsv);
		hsv[2] = 1f;
		return Color.HSVToColor(hsv);
	}
}
