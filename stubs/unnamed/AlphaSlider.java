// Stand-in for the alpha slider of QuadFlask's colour-picker library (renamed in the original app;
// not served on Maven Central under these names): sets the opacity of the picked colour.
package unnamed;

import android.content.Context;
import android.graphics.Color;

public class AlphaSlider extends ColorSlider {

	public AlphaSlider(Context context) {
		super(context);
	}

	@Override
	protected float valueOf(int color) {
		return Color.alpha(color) / 255f;
	}

	@Override
	protected int startColor() {
		return color & 0x00FFFFFF;
	}

	@Override
	protected int endColor() {
		return color | 0xFF000000;
	}
}
