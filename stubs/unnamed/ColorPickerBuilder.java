// Stand-in for QuadFlask's ColorPickerDialogBuilder (renamed in the original app; not served on
// Maven Central under these names). TextActivity assembles the dialog itself through these fields:
// the builder only makes the alert builder and puts the wheel into it, in a vertical container that
// the sliders, hex text and preview row are added to.
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.EditText;

import com.flask.colorpicker.ColorPickerView;

public class ColorPickerBuilder {

	public AlertDialog.Builder builder;
	public int maxColors = 1;
	public Integer[] selectedColors = new Integer[maxColors];
	public ColorPickerView colorPickerView;
	public LinearLayout container;
	public boolean showLightness = true;
	public LightnessSlider lightnessSlider;
	public boolean showAlpha = true;
	public AlphaSlider alphaSlider;
	public boolean showHex = true;
	public EditText hexEdit;
	public boolean showPreview = true;
	public LinearLayout previewLayout;

	public ColorPickerBuilder(Context context) {
		builder = new AlertDialog.Builder(context);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		int pad = dimenToPixels(context, ColorPickerR.dimen.default_slider_height) / 3;
		container.setPadding(pad, pad, pad, 0);
		colorPickerView = new ColorPickerView(context);
		colorPickerView.setId(R.id.color_picker_wheel);
		container.addView(colorPickerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		builder.setView(container);
	}

	/** The index of the last colour set before the first unset entry, 0 when none is set. */
	public static int selectedIndex(Integer[] colors) {
		int index = 0;
		for (int i = 0; i < colors.length && colors[i] != null; i++) {
			index = i;
		}
		return index;
	}

	/** The colour at selectedIndex, white when unset. */
	public static int selectedColor(Integer[] colors) {
		Integer color = colors.length == 0 ? null : colors[selectedIndex(colors)];
		return color == null ? android.graphics.Color.WHITE : color;
	}

	public static int dimenToPixels(Context context, int dimenId) {
		return context.getResources().getDimensionPixelSize(dimenId);
	}
}
