/*
 * Drives the first collage slot of EditImageActivity with synthetic touch events and checks how
 * its image matrix responds. The test puts three bitmaps and paths into GalleryActivity's static
 * lists, builds the activity and reads photoView1. It then runs a one-finger drag, a two-finger
 * spread and a short tap, and checks the matrix translation, the matrix scale and the "Add Photo!"
 * dialog. The helpers share the static downTime: touch sets it on ACTION_DOWN and pinch reuses it,
 * so every pinch must come after a touch ACTION_DOWN. The @After method replaces the static lists
 * so the picks do not carry into later tests.
 */
package com.meldatia.treecollagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CollageSlotTouchTest {

	@After
	public void forgetPicks() {
		GalleryActivity.scaledBitmaps = new ArrayList<Bitmap>();
		GalleryActivity.selectedPaths = new ArrayList<String>();
	}

	@Test
	public void slotPansAndPinchZoomsAndATapOpensTheMenu() {
		// Three photos handed over as GalleryActivity hands them on.
		for (int i = 0; i < 3; i++) {
			// Each photo is 200x100 with a different red channel (0, 40, 80), so the three slots
			// hold distinct pictures.
			Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
			photo.eraseColor(Color.rgb(40 * i, 100, 200));
			GalleryActivity.scaledBitmaps.add(photo);
			GalleryActivity.selectedPaths.add("/sdcard/Pictures/p" + i + ".jpg");
		}
		EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		TouchImageView slot = editor.photoView1;
		// A non-zero width shows layout has run; pinch takes its finger positions from getWidth
		// and getHeight, so a zero size would put both fingers at the origin.
		assertTrue(slot.getWidth() > 0);

		float[] start = values(slot);
		touch(slot, MotionEvent.ACTION_DOWN, 100, 100);
		// Two moves of 50 px each give a total drag of 100 px to the right, which the X
		// translation check expects within 1 px.
		touch(slot, MotionEvent.ACTION_MOVE, 150, 100);
		touch(slot, MotionEvent.ACTION_MOVE, 200, 100);
		touch(slot, MotionEvent.ACTION_UP, 200, 100);
		float[] panned = values(slot);
		assertEquals(start[Matrix.MTRANS_X] + 100, panned[Matrix.MTRANS_X], 1);
		// The scale must not change, so the drag only translates the picture.
		assertEquals(start[Matrix.MSCALE_X], panned[Matrix.MSCALE_X], 0.001);

		float w = slot.getWidth(), h = slot.getHeight();
		// The first finger lands at 30% of the width and height, the same spot where pinch(0.3)
		// places pointer 0, so that finger does not jump when the second one joins.
		touch(slot, MotionEvent.ACTION_DOWN, w * 0.3f, h * 0.3f);
		// Pointer index 1 is shifted into the action bits, which makes this the second finger
		// going down.
		pinch(slot, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0.3f);
		// The fractions d run 0.25, 0.20, ... 0, so the fingers spread out to opposite corners.
		// Their distance grows from 0.4 of the diagonal (0.3 to 0.7) to the whole diagonal, 2.5
		// times.
		for (int i = 5; i >= 0; i--) {
			pinch(slot, MotionEvent.ACTION_MOVE, i * 0.05f);
		}
		pinch(slot, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0);
		// The last ACTION_UP is sent at (0, 0), where pointer 0 ended in the final pinch step.
		touch(slot, MotionEvent.ACTION_UP, 0, 0);
		// Requiring only a rise of more than 20% is a loose bound against the 2.5-times finger
		// spread.
		assertTrue(values(slot)[Matrix.MSCALE_X] > panned[Matrix.MSCALE_X] * 1.2f);
		// No dialog may appear yet, so neither the drag nor the pinch may count as a tap.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// A down and up at one point, only a few simulated milliseconds apart, make a tap, and the
		// tap is expected to open the slot's menu.
		touch(slot, MotionEvent.ACTION_DOWN, 50, 50);
		touch(slot, MotionEvent.ACTION_UP, 50, 50);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Add Photo!", shadowOf(menu).getTitle().toString());
	}

	/**
	 * Copies the nine matrix entries so callers can index them with Matrix.MTRANS_X,
	 * Matrix.MSCALE_X and so on.
	 */
	static float[] values(TouchImageView view) {
		float[] v = new float[9];
		view.getImageMatrix().getValues(v);
		return v;
	}

	static long downTime;

	static void touch(TouchImageView view, int action, float x, float y) {
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = SystemClock.uptimeMillis();
		}
		// Sleeping before each event makes every event time later than the one before it within
		// the gesture.
		SystemClock.sleep(10);
		view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	/** Two fingers at the fractions d and 1 - d of the slot's width and height. */
	static void pinch(TouchImageView view, int action, float d) {
		float w = view.getWidth(), h = view.getHeight();
		// Pointer ids 0 and 1 match the pointer index encoded in the POINTER_DOWN and POINTER_UP
		// actions.
		MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		ids[0].id = 0;
		ids[1].id = 1;
		MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		at[0].x = w * d;
		at[0].y = h * d;
		at[1].x = w * (1 - d);
		at[1].y = h * (1 - d);
		SystemClock.sleep(10);
		// After the two pointers come metaState 0, buttonState 0, x and y precision 1, and zero
		// for deviceId, edgeFlags, source and flags.
		view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 2, ids, at,
				0, 0, 1, 1, 0, 0, 0, 0));
	}
}
