// Stand-in for the colour-changed listener of QuadFlask's colour-picker library (renamed in the
// original app; not served on Maven Central under these names).
package unnamed;

public interface ColorChangeListener {

	void onColorChanged(int selectedColor);
}
