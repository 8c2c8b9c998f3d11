// Stand-in for the renderer factory of QuadFlask's colour-picker library (renamed in the original
// app; not served on Maven Central under these names).
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.flask.colorpicker.ColorPickerView;

public class RendererFactory {

	public static ColorRenderer create(ColorPickerView.WHEEL_TYPE type) {
		return new FlowerRenderer();
	}

	/** The wheel as rings of dots, density rings from the white centre to the fully saturated rim. */
	static final class FlowerRenderer implements ColorRenderer {

		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final float[] hsv = new float[3];

		@Override
		public void draw(Canvas canvas, float cx, float cy, float radius, int density, float lightness, float alpha) {
			float step = radius / (density - 1);
			float dot = step / 2f;
			hsv[2] = lightness;
			for (int ring = 0; ring < density; ring++) {
				float r = ring * step;
				int count = ring == 0 ? 1 : (int) Math.max(6, Math.PI * r / dot);
				hsv[1] = ring / (float) (density - 1);
				for (int i = 0; i < count; i++) {
					double angle = 2 * Math.PI * i / count;
					hsv[0] = (float) Math.toDegrees(angle);
					paint.setColor(Color.HSVToColor(Math.round(alpha * 255), hsv));
					canvas.drawCircle(cx + (float) (Math.cos(angle) * r), cy - (float) (Math.sin(angle) * r), dot, paint);
				}
			}
		}
	}
}
