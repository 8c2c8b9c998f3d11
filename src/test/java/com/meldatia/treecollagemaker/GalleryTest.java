/*
 * Robolectric tests drive the photo picker from the home screen's start button, through the
 * gallery grid, to the collage editor. openGallery writes single-colour JPEGs, records each file's
 * colour in colorOf, grants storage and follows the Intent the start button fires. toggle ticks
 * grid cells, and the tests then check GalleryActivity's static photoContainer, selectedPaths and
 * scaledBitmaps. Those lists are static, so forgetPicks swaps in new lists after each test to keep
 * picks from reaching the next one. The editor is checked by sampling each slot's centre pixel
 * with a per-channel tolerance, because JPEG encoding shifts the stored colours.
 */
package com.meldatia.treecollagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.meldatia.treecollagemaker.start.Splash1;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * NATIVE graphics mode makes decoding and drawing produce real pixels, so the colours read back
 * from the editor's slots come from the photos. The fixed screen size and density give the grid a
 * known layout.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GalleryTest {

	/**
	 * One colour per photo, indexed by the photo's number in openGallery, so at most eight photos
	 * can be added; a ninth would throw ArrayIndexOutOfBoundsException.
	 */
	static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN,
			Color.MAGENTA, Color.WHITE, Color.BLACK};

	/**
	 * Keyed by the absolute path addPhoto returns. A lookup with a path in any other form returns
	 * null, and unboxing that null in assertClose throws NullPointerException.
	 */
	final Map<String, Integer> colorOf = new HashMap<String, Integer>();

	@After
	public void forgetPicks() {
		// New lists are assigned rather than the old ones cleared. photoContainer is not reset
		// here.
		GalleryActivity.scaledBitmaps = new java.util.ArrayList<Bitmap>();
		GalleryActivity.selectedPaths = new java.util.ArrayList<String>();
	}

	/** Home screen's start button, then the gallery it opens, with photos on the device. */
	GalleryActivity openGallery(int photos) {
		// Also resets AppConfig.servicesUrl, so the home screen's app-list fetch goes to the local
		// server.
		TestDevice.startAppListServer();
		// Registers MediaStoreProvider under the "media" authority, which is where the gallery's
		// photo query is answered.
		TestDevice.registerMediaStore();
		for (int i = 0; i < photos; i++) {
			// Each photo is 80x60 and coloured COLORS[i], so for example photo2.jpg is blue.
			colorOf.put(TestDevice.addPhoto("photo" + i + ".jpg", 80, 60, COLORS[i]), COLORS[i]);
		}
		// Granted before Splash1 is built, so its permission check passes.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Splash1 home = Robolectric.buildActivity(Splash1.class).setup().get();
		home.findViewById(R.id.start).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
		// Built from the very Intent the start button fired, so any extras it carries reach the
		// gallery.
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
		// Lets work posted during setup run, so the grid has laid out its view holders before
		// toggle looks them up.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		return gallery;
	}

	/**
	 * findViewHolderForAdapterPosition returns null for a position that is not laid out, so this
	 * throws NullPointerException for cells off screen.
	 */
	static void toggle(GalleryActivity gallery, int position) {
		RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.gallery_grid);
		((CheckBox) grid.findViewHolderForAdapterPosition(position).itemView
				.findViewById(R.id.check_box)).performClick();
	}

	@Test
	public void checkedPhotosGoToTheCollageSlots() {
		GalleryActivity gallery = openGallery(4);
		assertEquals(4, ((RecyclerView) gallery.findViewById(R.id.gallery_grid)).getAdapter().getItemCount());

		// Ticks 0, 1 and 2, unticks 1 and then ticks 3. The picks end as photos 0, 2 and 3, so
		// three paths are expected and none of them is photo 1's.
		toggle(gallery, 0);
		toggle(gallery, 1);
		toggle(gallery, 2);
		assertEquals(3, GalleryActivity.photoContainer.getChildCount());
		toggle(gallery, 1);
		assertEquals(2, GalleryActivity.photoContainer.getChildCount());
		// findViewWithTag compares with equals, so this looks for a child tagged with the Integer
		// 1, the untick's grid position.
		assertNull(GalleryActivity.photoContainer.findViewWithTag(1));
		toggle(gallery, 3);

		gallery.findViewById(R.id.gallery_next).performClick();
		Intent intent = shadowOf(gallery).getNextStartedActivity();
		assertEquals(EditImageActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(3, GalleryActivity.selectedPaths.size());

		EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
		TouchImageView[] slots = {editor.photoView1, editor.photoView2, editor.photoView3};
		for (int i = 0; i < 3; i++) {
			Bitmap shown = ((BitmapDrawable) slots[i].getDrawable()).getBitmap();
			// selectedPaths.get(i) must be the photo shown in slot i. The colour of that path is
			// compared with the centre pixel of the slot's bitmap.
			assertClose(colorOf.get(GalleryActivity.selectedPaths.get(i)), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
		}
		// Assumes grid position 1 and photoPaths index 1 are the same photo.
		assertTrue(!GalleryActivity.selectedPaths.contains(gallery.photoPaths.get(1)));
	}

	@Test
	public void aFileThatIsNoPictureIsCheckedWithoutStoppingTheGallery() throws Exception {
		// Written as a real JPEG and then overwritten with text, so the file keeps a .jpg name and
		// folder but cannot be decoded. Added before openGallery(3), the grid has four cells, and
		// all four are ticked.
		File broken = new File(TestDevice.addPhoto("broken.jpg", 8, 8, Color.RED));
		Files.write(broken.toPath(), "not a picture".getBytes());
		GalleryActivity gallery = openGallery(3);
		for (int i = 0; i < 4; i++) {
			toggle(gallery, i);
		}
		gallery.findViewById(R.id.gallery_next).performClick();
		assertEquals(EditImageActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
		// scaledBitmaps and selectedPaths run in parallel by index, and the broken file's entry is
		// null. If the broken path were not selected, indexOf would give -1 and get would throw.
		assertNull(GalleryActivity.scaledBitmaps.get(GalleryActivity.selectedPaths.indexOf(broken.getPath())));
	}

	@Test
	public void refusesAnEighthPhotoAndAsksForAtLeastThree() {
		GalleryActivity gallery = openGallery(8);

		// With only two picks, Next starts nothing and shows the minimum toast.
		toggle(gallery, 0);
		toggle(gallery, 1);
		gallery.findViewById(R.id.gallery_next).performClick();
		assertNull(shadowOf(gallery).getNextStartedActivity());
		assertEquals("Select at least 3 Photos", ShadowToast.getTextOfLatestToast());

		// Ticks positions 2 to 7. Position 6 makes the seventh pick. Position 7 is refused with
		// the toast and stays unchecked, so the container holds seven and seven bitmaps reach the
		// editor.
		for (int i = 2; i < 8; i++) {
			toggle(gallery, i);
		}
		assertEquals("Do not Select More than 7 Photos", ShadowToast.getTextOfLatestToast());
		assertEquals(7, GalleryActivity.photoContainer.getChildCount());
		RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.gallery_grid);
		assertTrue(!((CheckBox) grid.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.check_box)).isChecked());

		gallery.findViewById(R.id.gallery_next).performClick();
		assertEquals(EditImageActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
		assertEquals(7, GalleryActivity.scaledBitmaps.size());
	}

	/**
	 * Each RGB channel may differ by at most 23; alpha is ignored. For example, expected
	 * 0xFFFF0000 and actual 0xFFF01008 differ by 15, 16 and 8 and pass.
	 */
	static void assertClose(int expected, int actual) {
		assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected),
				Math.abs(Color.red(expected) - Color.red(actual)) < 24
						&& Math.abs(Color.green(expected) - Color.green(actual)) < 24
						&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
	}
}
