// Stand-in for the colour-wheel renderer interface of QuadFlask's colour-picker library (renamed in
// the original app; not served on Maven Central under these names).
package unnamed;

import android.graphics.Canvas;

/** Draws a colour wheel: hue by angle (counter-clockwise from the right), saturation by distance from the centre. */
public interface ColorRenderer {

	void draw(Canvas canvas, float cx, float cy, float radius, int density, float lightness, float alpha);
}
