// Stand-in for the resource ids of QuadFlask's colour-picker library (renamed in the original app;
// not served on Maven Central under these names): they name the app's own resources.
package unnamed;

public final class ColorPickerR {

	public static final class dimen {
		public static final int default_slider_height = R.dimen.default_slider_height;
	}

	public static final class layout {
		public static final int picker_edit = R.layout.picker_edit;
		public static final int color_preview = R.layout.color_preview;
		public static final int color_selector = R.layout.color_selector;
	}

	public static final class id {
		public static final int image_preview = R.id.image_preview;
	}
}
