// Stand-in for com.flask.colorpicker.ColorPickerView (QuadFlask's colour-picker library, shipped in
// the original app in a renamed form and not served on Maven Central under these names): a colour
// wheel that a touch picks a colour from, with optional lightness/alpha sliders, hex text and
// preview swatch kept in step. Only the members the app and the other stand-ins use.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlphaSlider;
import unnamed.ColorChangeListener;
import unnamed.ColorHex;
import unnamed.ColorPickerR;
import unnamed.ColorRenderer;
import unnamed.LightnessSlider;
import unnamed.RendererFactory;

/**
 * The wheel: a point at angle a (counter-clockwise from the right, in degrees) and distance d from
 * the centre has hue a and saturation d / radius; the lightness (HSV value) and alpha come from the
 * sliders or the initial colour. A touch anywhere in the view picks the colour of the wheel point
 * in its direction (points outside the wheel count as on its rim).
 */
public class ColorPickerView extends View {

	public enum WHEEL_TYPE {
		FLOWER
	}

	/** Listeners told of every picked colour; entries that are not ColorChangeListeners are kept but not called. */
	public List<Object> listeners = new ArrayList<>();
	/** The colours of the preview swatches, and the index of the one being picked. */
	public Integer[] initialColors = new Integer[]{null};
	public int colorSelection;

	private ColorRenderer renderer = RendererFactory.create(WHEEL_TYPE.FLOWER);
	private int density = 10;
	private final float[] hsv = new float[]{0f, 0f, 1f};
	private float alpha = 1f;

	private LightnessSlider lightnessSlider;
	private AlphaSlider alphaSlider;
	private EditText colorEdit;
	private LinearLayout previewLayout;

	private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ColorPickerView(Context context) {
		super(context);
		markerPaint.setStyle(Paint.Style.STROKE);
		markerPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
	}

	public void setRenderer(ColorRenderer renderer) {
		this.renderer = renderer;
		invalidate();
	}

	public void setDensity(int density) {
		this.density = Math.max(2, density);
		invalidate();
	}

	/** Starts the picker on the given colour. */
	public void setInitialColor(int color, boolean updateText) {
		Color.colorToHSV(color, hsv);
		alpha = Color.alpha(color) / 255f;
		colorChanged(updateText, false);
	}

	public void setLightnessSlider(LightnessSlider slider) {
		lightnessSlider = slider;
		slider.picker = this;
		slider.setColor(getSelectedColor());
	}

	public void setAlphaSlider(AlphaSlider slider) {
		alphaSlider = slider;
		slider.picker = this;
		slider.setColor(getSelectedColor());
	}

	/** The hex text follows the picked colour. */
	public void setColorEdit(EditText edit) {
		colorEdit = edit;
		updateText();
	}

	/** The swatch at index in the preview row follows the picked colour. */
	public void setColorPreview(LinearLayout preview, int index) {
		previewLayout = preview;
		colorSelection = index;
		updatePreview();
	}

	/** The colour picked so far. */
	public int getSelectedColor() {
		return Color.HSVToColor(Math.round(alpha * 255), hsv);
	}

	/** Called by a slider that the finger moved. */
	public void onSliderMoved() {
		if (lightnessSlider != null) {
			hsv[2] = lightnessSlider.value;
		}
		if (alphaSlider != null) {
			alpha = alphaSlider.value;
		}
		colorChanged(true, true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = Math.round(240 * getResources().getDisplayMetrics().density);
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			size = MeasureSpec.getSize(widthMeasureSpec);
		}
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			size = Math.min(size, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(size, size);
	}

	private float radius() {
		return Math.min(getWidth(), getHeight()) / 2f - markerPaint.getStrokeWidth() * 4;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = radius();
		if (radius <= 0) {
			return;
		}
		renderer.draw(canvas, cx, cy, radius, density, hsv[2], alpha);

		double angle = Math.toRadians(hsv[0]);
		float x = cx + (float) (Math.cos(angle) * hsv[1] * radius);
		float y = cy - (float) (Math.sin(angle) * hsv[1] * radius);
		markerPaint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
		canvas.drawCircle(x, y, markerPaint.getStrokeWidth() * 4, markerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				float dx = event.getX() - getWidth() / 2f;
				float dy = getHeight() / 2f - event.getY();
				float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
				hsv[0] = hue < 0 ? hue + 360f : hue;
				hsv[1] = Math.min(1f, (float) Math.hypot(dx, dy) / Math.max(1f, radius()));
				colorChanged(true, true);
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}

	private void colorChanged(boolean updateText, boolean notify) {
		int color = getSelectedColor();
		if (initialColors != null && colorSelection >= 0 && colorSelection < initialColors.length) {
			initialColors[colorSelection] = color;
		}
		if (lightnessSlider != null) {
			lightnessSlider.setColor(color);
		}
		if (alphaSlider != null) {
			alphaSlider.setColor(color);
		}
		if (updateText) {
			updateText();
		}
		updatePreview();
		if (notify) {
			for (Object listener : listeners) {
				if (listener instanceof ColorChangeListener) {
					((ColorChangeListener) listener).onColorChanged(color);
				}
			}
		}
		invalidate();
	}

	private void updateText() {
		if (colorEdit != null) {
			colorEdit.setText(ColorHex.format(getSelectedColor(), alphaSlider != null));
		}
	}

	private void updatePreview() {
		if (previewLayout == null || colorSelection < 0 || colorSelection >= previewLayout.getChildCount()) {
			return;
		}
		ImageView swatch = previewLayout.getChildAt(colorSelection).findViewById(ColorPickerR.id.image_preview);
		if (swatch != null) {
			swatch.setImageDrawable(new ColorDrawable(getSelectedColor()));
		}
	}
}
