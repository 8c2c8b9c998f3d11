// Stand-in for the OK-button listener of QuadFlask's colour-picker dialog builder (renamed in the
// original app; not served on Maven Central under these names).
package unnamed;

import android.content.DialogInterface;

/** OK: hands the colour picked on the builder's ColorPickerView to the listener. */
public class ColorPickerOkListener implements DialogInterface.OnClickListener {

	private final ColorPickerBuilder builder;
	private final ColorChangeListener listener;

	public ColorPickerOkListener(ColorPickerBuilder builder, ColorChangeListener listener) {
		this.builder = builder;
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.onColorChanged(builder.colorPickerView.getSelectedColor());
	}
}
