// Stand-in for the app's bundled colour-picker dialog (ColorPickerDialog(Context, colour, alpha,
// listener) with field `dialog`; renamed outside code, not served on Maven Central). It shows the
// colour wheel of the com.flask.colorpicker stand-in with a lightness slider (and an alpha slider
// when alpha is true), starting on the given colour; OK reports the picked colour, Cancel nothing.
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;

public class ColorPickerDialog {

	public interface ColorListener {

		void onColorSelected(int color);
	}

	public final AlertDialog dialog;

	public ColorPickerDialog(Context context, int color, final boolean alpha, final ColorListener listener) {
		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		int sliderHeight = ColorPickerBuilder.dimenToPixels(context, ColorPickerR.dimen.default_slider_height);
		container.setPadding(sliderHeight / 3, sliderHeight / 3, sliderHeight / 3, 0);

		final ColorPickerView pickerView = new ColorPickerView(context);
		pickerView.setId(R.id.color_picker_wheel);
		pickerView.setInitialColor(alpha ? color : color | 0xFF000000, false);
		container.addView(pickerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		LightnessSlider lightnessSlider = new LightnessSlider(context);
		lightnessSlider.setId(R.id.color_picker_lightness);
		container.addView(lightnessSlider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sliderHeight));
		pickerView.setLightnessSlider(lightnessSlider);
		if (alpha) {
			AlphaSlider alphaSlider = new AlphaSlider(context);
			alphaSlider.setId(R.id.color_picker_alpha);
			container.addView(alphaSlider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sliderHeight));
			pickerView.setAlphaSlider(alphaSlider);
		}

		dialog = new AlertDialog.Builder(context)
				.setView(container)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						listener.onColorSelected(pickerView.getSelectedColor());
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}
}
