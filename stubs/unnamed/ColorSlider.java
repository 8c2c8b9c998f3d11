// Stand-in for the slider base of QuadFlask's colour-picker library (renamed in the original app;
// not served on Maven Central under these names): a bar whose value (0 at the left, 1 at the right)
// the finger sets, and that tells its ColorPickerView when it moved.
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import com.flask.colorpicker.ColorPickerView;

public abstract class ColorSlider extends View {

	public ColorPickerView picker;
	public float value = 1f;
	protected int color = Color.WHITE;

	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	protected ColorSlider(Context context) {
		super(context);
		handlePaint.setStyle(Paint.Style.STROKE);
		handlePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
	}

	/** Shows the bar for this colour, and takes the slider's value from it. */
	public void setColor(int color) {
		this.color = color;
		value = valueOf(color);
		invalidate();
	}

	protected abstract float valueOf(int color);

	protected abstract int startColor();

	protected abstract int endColor();

	@Override
	protected void onDraw(Canvas canvas) {
		float pad = getHeight() / 2f;
		float left = pad;
		float right = getWidth() - pad;
		if (right <= left) {
			return;
		}
		barPaint.setShader(new LinearGradient(left, 0, right, 0, startColor(), endColor(), Shader.TileMode.CLAMP));
		canvas.drawRect(left, getHeight() / 4f, right, getHeight() * 3 / 4f, barPaint);
		handlePaint.setColor(Color.BLACK);
		canvas.drawCircle(left + value * (right - left), getHeight() / 2f, getHeight() / 3f, handlePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
			return super.onTouchEvent(event);
		}
		float pad = getHeight() / 2f;
		float width = Math.max(1f, getWidth() - 2 * pad);
		value = Math.max(0f, Math.min(1f, (event.getX() - pad) / width));
		if (picker != null) {
			picker.onSliderMoved();
		}
		invalidate();
		return true;
	}
}
