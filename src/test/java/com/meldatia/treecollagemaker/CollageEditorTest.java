/*
 * Drives EditImageActivity under Robolectric on a 1080x1920 xxhdpi screen. open() adds three
 * photos to the media store, puts their bitmaps and paths into GalleryActivity's static lists as
 * the gallery would, and builds the activity. Each test then clicks views, dispatches synthetic
 * touches or activity results, and checks slots, drawn pixels, toasts, dialogs and started
 * intents. The static lists and AppConfig fields outlive each activity, so forgetPicks empties the
 * lists after every test. The touch helpers share the static downTime, so the events sent by drag
 * or pointers belong to one gesture.
 */
package com.meldatia.treecollagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.meldatia.treecollagemaker.start.Share_Activity;

import java.io.File;
import java.io.FileNotFoundException;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.MediaStoreProvider;
import unnamed.AppConfig;
import unnamed.ImageDatabase;
import unnamed.StickerView;

/** The collage editor (issue 5), opened as the gallery opens it, with three photos picked. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CollageEditorTest {

	EditImageActivity editor;

	@After
	public void forgetPicks() {
		// Without this reset, the next test would start with this test's picks still in the static
		// lists.
		GalleryActivity.scaledBitmaps = new ArrayList<Bitmap>();
		GalleryActivity.selectedPaths = new ArrayList<String>();
	}

	EditImageActivity open() {
		TestDevice.registerMediaStore();
		GalleryActivity.scaledBitmaps = new ArrayList<Bitmap>();
		GalleryActivity.selectedPaths = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			// The photos are 120x90, in blues whose green is 0, 60 and 120, so the slots differ in
			// colour.
			String path = TestDevice.addPhoto("pick" + i + ".jpg", 120, 90, Color.rgb(0, 60 * i, 200));
			GalleryActivity.scaledBitmaps.add(BitmapFactory.decodeFile(path));
			GalleryActivity.selectedPaths.add(path);
		}
		// setup() runs create, start and resume and makes the activity visible. Idling 100ms then
		// runs layout work posted during startup.
		editor = Robolectric.buildActivity(EditImageActivity.class).setup().get();
		idle(100);
		return editor;
	}

	static void idle(long millis) {
		// Advances the paused main looper's clock and runs everything posted up to that time,
		// delayed runnables included.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The list button, then a tap on position i of the layout strip. */
	void chooseLayout(int i) {
		// The strip opens first. A view holder exists only for a position that has been laid out,
		// hence the scroll and idle before findViewHolderForAdapterPosition.
		editor.findViewById(R.id.list_button).performClick();
		RecyclerView strip = (RecyclerView) editor.findViewById(R.id.thumbnail_list);
		strip.scrollToPosition(i);
		idle(100);
		strip.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.layout_thumbnail).performClick();
		idle(100);
	}

	static int centre(Bitmap b) {
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	static int centre(View v) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return centre(b);
	}

	@Test
	public void layoutStripPlacesTheChosenLayoutsSlots() {
		// A name stored in Images.db follows the 20 layouts in the strip.
		new ImageDatabase(RuntimeEnvironment.getApplication()).getImageNames();
		SQLiteDatabase images = RuntimeEnvironment.getApplication().openOrCreateDatabase("Images.db", 0, null);
		images.execSQL("INSERT INTO ImagesTable (image_name) VALUES (?)", new Object[]{"stored.jpg"});
		images.close();
		open();
		RelativeLayout slots = (RelativeLayout) editor.findViewById(R.id.photo_canvas);
		// Three picks give three slots before any layout is chosen.
		assertEquals(3, slots.getChildCount());
		chooseLayout(17);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.thumbnail_panel).getVisibility());
		// The 20 layouts plus the one stored name make 21 items.
		assertEquals(21, ((RecyclerView) editor.findViewById(R.id.thumbnail_list)).getAdapter().getItemCount());
		// Position 17 is a six-slot layout.
		assertEquals(6, slots.getChildCount());
		// placePhoto(120, 134, 23, 199): values for a 612-pixel-wide screen, grown by
		// (1080 - 612) / 612 on a 1080x1920 screen.
		RelativeLayout.LayoutParams first = (RelativeLayout.LayoutParams) editor.photoView1.getLayoutParams();
		assertSame(slots, editor.photoView1.getParent());
		// Worked: 120 × 1080/612 ≈ 211.8, 134 × 1080/612 ≈ 236.5, 23 × 1080/612 ≈ 40.6 and 199 ×
		// 1080/612 ≈ 351.2. The expected 211, 236, 40 and 351 have the fraction dropped, not
		// rounded.
		assertEquals(211, first.width);
		assertEquals(236, first.height);
		assertEquals(40, first.leftMargin);
		assertEquals(351, first.topMargin);
		// The background loads after the click, so the test waits up to 3 seconds for the drawable
		// before comparing centre pixels.
		TestDevice.waitFor(() -> editor.backgroundView.getDrawable() != null, 3000);
		assertEquals(centre(BitmapFactory.decodeResource(editor.getResources(), R.drawable.layout_bg_18)),
				centre(editor.backgroundView));

		// Position 2 is a three-slot layout, so the count falls back from six.
		chooseLayout(2);
		assertEquals(3, slots.getChildCount());
		chooseLayout(20); // the stored name has no layout
		assertEquals(3, slots.getChildCount());
	}

	@Test
	public void slotsArePlacedOnScreensTallerAndShorterThanTheLaidOutOnes() {
		RuntimeEnvironment.setQualifiers("w360dp-h800dp-xxhdpi"); // 1080x2400
		open();
		// Only the slot count is checked here. The point is that slot placement completes on a
		// taller and on a shorter screen.
		assertEquals(3, ((RelativeLayout) editor.findViewById(R.id.photo_canvas)).getChildCount());
		RuntimeEnvironment.setQualifiers("w360dp-h540dp-xhdpi"); // 720x1080
		open();
		assertEquals(3, ((RelativeLayout) editor.findViewById(R.id.photo_canvas)).getChildCount());
	}

	/** The content URI under which the media store lists the file at path. */
	Uri mediaUri(String path) {
		// Scans every row, comparing _data with the path, and builds the URI from _ID. If no row
		// matches, the test fails with the path named.
		Cursor c = editor.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null, null);
		try {
			while (c.moveToNext()) {
				if (path.equals(c.getString(1))) {
					return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
				}
			}
		} finally {
			c.close();
		}
		throw new AssertionError(path + " not in the media store");
	}

	AlertDialog slotMenu(ImageView slot) {
		slot.performClick();
		// The title check confirms the click opened this slot's menu rather than another dialog.
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Add Photo!", shadowOf(menu).getTitle().toString());
		return menu;
	}

	@Test
	public void aSlotTakesAPickedPhotoUprightAndSizedAndOpensItInTheEditor() throws Exception {
		open();
		// An 80x60 red photo tagged as turned 90 degrees, so the slot must honour EXIF to show it
		// upright.
		String path = TestDevice.addPhoto("sideways.jpg", 80, 60, Color.RED);
		ExifInterface exif = new ExifInterface(path);
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();

		shadowOf(slotMenu(editor.photoView2)).clickOnItem(1); // "Choose Photos"
		ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
		// The pick goes out as a chooser under request code 22, with the ACTION_PICK intent
		// wrapped in EXTRA_INTENT.
		assertEquals(22, pick.requestCode);
		Intent inner = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_PICK, inner.getAction());
		// receiveResult delivers the result to onActivityResult as a picker would, carrying the
		// tagged photo's media URI.
		shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(mediaUri(path)));

		// 80x60 is sized to 640x480, then turned a quarter by its EXIF tag.
		Bitmap shown = ((BitmapDrawable) editor.photoView2.getDrawable()).getBitmap();
		// Worked: 80x60 scaled by 8 is 640x480, and the quarter turn swaps the sides to 480x640.
		assertEquals(480, shown.getWidth());
		assertEquals(640, shown.getHeight());
		int c = centre(shown);
		// Thresholds rather than exact equality allow for JPEG drift from pure red.
		assertTrue(Integer.toHexString(c), Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60);

		shadowOf(slotMenu(editor.photoView2)).clickOnItem(0); // "Open Photo Editor"
		ShadowActivity.IntentForResult edit = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(EditActivity.class.getName(), edit.intent.getComponent().getClassName());
		assertEquals(2, edit.requestCode);
		// The editor hands the slot's bitmap over through the static AppConfig.outputBitmap, and
		// the assertion requires that very object.
		assertSame(shown, AppConfig.outputBitmap);

		chooseLayout(15); // six slots, three of them empty
		// Slot 5 has no photo, so "Open Photo Editor" only toasts and starts nothing.
		shadowOf(slotMenu(editor.photoView5)).clickOnItem(0);
		assertEquals("Please select an image", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(editor).getNextStartedActivityForResult());

		AlertDialog menu = slotMenu(editor.photoView5);
		shadowOf(menu).clickOnItem(2); // "Cancel"
		// Cancel dismisses the menu and starts no activity.
		assertTrue(!menu.isShowing());
		assertNull(shadowOf(editor).getNextStartedActivityForResult());
	}

	/** A provider, as a file manager's or a cloud's, that gives a picture's content but no _data path. */
	public static class PathlessProvider extends MediaStoreProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor has only a display-name column, filled from the URI's last segment. With
			// no file path, the editor must read the picture through openFile.
			MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
			cursor.addRow(new Object[]{uri.getLastPathSegment()});
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
			// The last segment is looked up in the Pictures folder. The test's addPhoto call must
			// put cloud.jpg there for this to open.
			return ParcelFileDescriptor.open(new File(dir, uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
		}
	}

	/** Picks the picture at uri into slot 2 through its menu's "Choose Photos". */
	void pickInto2(Uri uri) {
		shadowOf(slotMenu(editor.photoView2)).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
		shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
	}

	@Test
	public void aPickWithoutAPathIsReadFromItsProviderAndOneThatIsNoPictureLeavesTheSlotEmpty() throws Exception {
		open();
		Robolectric.setupContentProvider(PathlessProvider.class, "pathless");
		TestDevice.addPhoto("cloud.jpg", 80, 60, Color.RED);
		pickInto2(Uri.parse("content://pathless/cloud.jpg"));
		Bitmap shown = ((BitmapDrawable) editor.photoView2.getDrawable()).getBitmap();
		// The width is 640 again, so content read from the provider goes through the same 8x
		// sizing, with no turn this time.
		assertEquals(640, shown.getWidth());
		int c = centre(shown);
		assertTrue(Integer.toHexString(c), Color.red(c) > 200 && Color.green(c) < 60);

		File notAPicture = new File(TestDevice.addPhoto("broken.jpg", 8, 8, Color.RED));
		// Overwriting the file keeps its media store row but leaves bytes that cannot be decoded
		// as a picture.
		java.nio.file.Files.write(notAPicture.toPath(), "not a picture".getBytes());
		pickInto2(mediaUri(notAPicture.getPath()));
		// The slot ends up with a BitmapDrawable holding null, and the editor then refuses to open
		// it.
		assertNull(((BitmapDrawable) editor.photoView2.getDrawable()).getBitmap());
		shadowOf(slotMenu(editor.photoView2)).clickOnItem(0); // "Open Photo Editor"
		assertEquals("Please select an image", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(editor).getNextStartedActivityForResult());
	}

	/** The pixels of a sticker, as its parent draws it, that have the given colour. */
	static Rect box(View sticker, int colour) {
		Bitmap b = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
		sticker.draw(new Canvas(b));
		int w = b.getWidth();
		int[] pixels = new int[w * b.getHeight()];
		b.getPixels(pixels, 0, w, 0, 0, w, b.getHeight());
		// Left and top start past the far edges and right and bottom at -1, so matching pixels
		// pull the edges in. With no match, the width stays negative.
		Rect r = new Rect(w, b.getHeight(), -1, -1);
		for (int i = 0; i < pixels.length; i++) {
			if (pixels[i] == colour) {
				r.union(i % w, i / w);
			}
		}
		return r;
	}

	/**
	 * drag sets this, and pointers reuses it, so every multi-touch event belongs to the same
	 * gesture. A test that starts with pointers sets it itself.
	 */
	static long downTime;

	/** One finger on the sticker canvas, from (x0, y0) to (x1, y1) in four steps. */
	static void drag(ViewGroup canvas, float x0, float y0, float x1, float y1) {
		downTime = SystemClock.uptimeMillis();
		// Events go to the canvas, not to a sticker, so the canvas and its children decide which
		// sticker takes the touch.
		canvas.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 4; i++) {
			// Sleeping advances the clock, so each event carries a later event time than the last.
			SystemClock.sleep(10);
			canvas.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
		}
		canvas.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
	}

	static void tap(ViewGroup canvas, float x, float y) {
		// A zero-length drag: down, four moves on the spot, then up.
		drag(canvas, x, y, x, y);
	}

	StickerView placeSticker(int index) {
		LinearLayout bank = (LinearLayout) editor.findViewById(R.id.sticker_bank);
		bank.getChildAt(index).performClick();
		idle(50);
		// Takes the last child of stickerCanvas as the sticker just added.
		return (StickerView) editor.stickerCanvas.getChildAt(editor.stickerCanvas.getChildCount() - 1);
	}

	@Test
	public void stickersArePlacedMovedScaledTurnedSelectedAndDeleted() {
		open();
		editor.findViewById(R.id.sticker_button).performClick();
		assertEquals(View.VISIBLE, editor.findViewById(R.id.effects_container).getVisibility());
		assertEquals(AppConfig.getStickerIds().size(), ((LinearLayout) editor.findViewById(R.id.sticker_bank)).getChildCount());
		RelativeLayout canvas = editor.stickerCanvas;
		int colourA = centre(BitmapFactory.decodeResource(editor.getResources(), AppConfig.getStickerIds().get(0)));
		int colourB = centre(BitmapFactory.decodeResource(editor.getResources(), AppConfig.getStickerIds().get(1)));

		StickerView a = placeSticker(0);
		assertSame(a, editor.selectedSticker);
		Rect r = box(a, colourA);
		// Over 50 pixels wide shows place() sized the sticker up. box measures only the pixels
		// that match the sticker's centre colour.
		assertTrue(r.width() > 50);
		drag(canvas, r.centerX(), r.centerY(), r.centerX() - 300, r.centerY() + 20);
		Rect moved = box(a, colourA);
		// The 2-pixel tolerance covers filtered edges.
		assertEquals(r.left - 300, moved.left, 2);
		assertEquals(r.top + 20, moved.top, 2);

		// The scale handle sits on the bottom-right corner: pulled out along the diagonal by a
		// fifth of the distance from the centre, the sticker grows by a fifth.
		float cx = moved.exactCenterX(), cy = moved.exactCenterY();
		// A point 3 pixels past the coloured box still lies well inside the handle's touch radius
		// of 67.5px at xxhdpi.
		float hx = moved.right + 3, hy = moved.bottom + 3;
		drag(canvas, hx, hy, cx + (hx - cx) * 1.2f, cy + (hy - cy) * 1.2f);
		Rect scaled = box(a, colourA);
		// The 6 added back is the 3-pixel margin on each side, since the handle point moves with
		// the corner. For example, a 270-wide box should become 276 × 1.2 − 6 = 325.2.
		assertEquals((moved.width() + 6) * 1.2f, scaled.width() + 6, 4);
		// The centre stays put because handle scaling works about it.
		assertEquals(moved.centerX(), scaled.centerX(), 3);

		// Turned 45 degrees about the centre at the same distance: as wide as its diagonal, and
		// the old top-right corner is empty.
		hx = scaled.right + 3;
		hy = scaled.bottom + 3;
		double turn = Math.toRadians(45);
		// Rotates the handle point 45 degrees about the centre at the same radius, so the span is
		// unchanged and only the angle turns.
		float tx = (float) (cx + (hx - cx) * Math.cos(turn) - (hy - cy) * Math.sin(turn));
		float ty = (float) (cy + (hx - cx) * Math.sin(turn) + (hy - cy) * Math.cos(turn));
		drag(canvas, hx, hy, tx, ty);
		Rect turned = box(a, colourA);
		// A square turned 45 degrees spans its diagonal, width × √2. The 12-pixel slack covers the
		// margin and edge loss.
		assertEquals((scaled.width() + 6) * Math.sqrt(2), turned.width(), 12);
		Bitmap drawn = Bitmap.createBitmap(a.getWidth(), a.getHeight(), Bitmap.Config.ARGB_8888);
		a.draw(new Canvas(drawn));
		// Near the old top-right corner the turned sticker has pulled away, so that pixel no
		// longer has the sticker's colour.
		assertNotEquals(colourA, drawn.getPixel(scaled.right - 10, scaled.top + 10));

		StickerView b = placeSticker(1);
		assertSame(b, editor.selectedSticker);
		// A tap on a, which is not in edit mode, fires onSelected, so the editor's selected
		// sticker switches back to a.
		tap(canvas, cx, cy);
		assertSame(a, editor.selectedSticker);

		Rect rb = box(b, colourB);
		tap(canvas, rb.centerX(), rb.centerY());
		assertSame(b, editor.selectedSticker);
		// b's top-left corner is its delete handle while b is in edit mode. Removal must take b
		// out of both the canvas and stickerViews, while a stays.
		tap(canvas, rb.left, rb.top); // the delete handle
		assertEquals(-1, canvas.indexOfChild(b));
		assertTrue(canvas.indexOfChild(a) >= 0);
		assertTrue(!editor.stickerViews.contains(b));
	}

	@Test
	public void textPanelStylesTheTextAndConfirmMakesItASticker() {
		open();
		assertEquals(View.VISIBLE, editor.findViewById(R.id.collage_text_panel).getVisibility());
		int before = editor.stickerCanvas.getChildCount();
		editor.findViewById(R.id.confirm_text_button).performClick();
		// With the input empty, confirm shows a toast and adds no sticker.
		assertEquals("Please write text12", ShadowToast.getTextOfLatestToast());
		assertEquals(before, editor.stickerCanvas.getChildCount());

		EditText input = (EditText) editor.findViewById(R.id.collage_text_input);
		input.setText("Tree");
		ViewGroup fonts = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.font_scroller)).getChildAt(0);
		assertEquals(editor.fontFiles.length, fonts.getChildCount());
		// Comparing measured text widths shows that the third font really changed the input's
		// typeface.
		float plain = TestDevice.textWidth(input.getTypeface());
		fonts.getChildAt(2).findViewById(R.id.label).performClick();
		assertNotEquals(plain, TestDevice.textWidth(input.getTypeface()), 0.5f);

		editor.findViewById(R.id.size_button).performClick();
		SeekBar size = (SeekBar) editor.findViewById(R.id.collage_text_size_bar);
		assertEquals(View.VISIBLE, size.getVisibility());
		assertEquals(View.GONE, editor.findViewById(R.id.font_scroller).getVisibility());
		size.setProgress(40);
		// Progress 40 maps to 40sp, which is 120 pixels at xxhdpi density 3.
		assertEquals(40 * 3, input.getTextSize(), 0.5f); // sp at xxhdpi
		size.setProgress(4);
		assertEquals(10 * 3, input.getTextSize(), 0.5f); // never below 10sp
		size.setProgress(30);
		// Switching back to fonts hides the size bar and shows the font list again.
		editor.findViewById(R.id.fonts_button).performClick();
		assertEquals(View.GONE, size.getVisibility());
		assertEquals(View.VISIBLE, editor.findViewById(R.id.font_scroller).getVisibility());

		editor.findViewById(R.id.collage_color_button).performClick();
		AlertDialog colours = ShadowAlertDialog.getLatestAlertDialog();
		colours.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // the dialog starts on yellow
		idle(10);
		assertEquals(Color.YELLOW, input.getCurrentTextColor());
		idle(50);

		editor.findViewById(R.id.confirm_text_button).performClick();
		idle(50);
		// Confirming real text adds exactly one sticker at index before, selects it, and hides the
		// text panel.
		assertEquals(before + 1, editor.stickerCanvas.getChildCount());
		StickerView text = (StickerView) editor.stickerCanvas.getChildAt(before);
		assertSame(text, editor.selectedSticker);
		assertEquals(View.GONE, editor.findViewById(R.id.collage_text_panel).getVisibility());
		assertTrue(box(text, Color.YELLOW).width() > 20);
	}

	static void pointers(View view, int action, float[] xy) {
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
			at[i].pressure = 1;
			at[i].size = 1;
		}
		SystemClock.sleep(10);
		view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, ids.length, ids, at,
				0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void textFromTheTextScreenMovesScalesTurnsAndIsDeletedOnADoubleTap() {
		open();
		editor.findViewById(R.id.text_tool_button).performClick();
		// Robolectric does not launch started activities, so TextActivity is built from the intent
		// the editor started.
		TextActivity screen = Robolectric.buildActivity(TextActivity.class, shadowOf(editor).getNextStartedActivity())
				.setup().visible().get();
		((EditText) screen.findViewById(R.id.text_entry)).setText("Tree");
		idle(100);
		screen.findViewById(R.id.text_save_button).performClick();
		RelativeLayout canvas = editor.stickerCanvas;
		// The saved text lands on the sticker canvas as its last child, an ImageView moved by view
		// translation, scale and rotation.
		ImageView text = (ImageView) canvas.getChildAt(canvas.getChildCount() - 1);
		assertEquals("Double Tap to Delete Text....", ShadowToast.getTextOfLatestToast());
		idle(100);

		// The point is a quarter of the width in from the left (at most 100) and at mid-height.
		float x = Math.min(100, text.getWidth() / 4f), y = text.getHeight() / 2f;
		drag(canvas, x, y, x + 200, y + 300);
		assertEquals(200, text.getTranslationX(), 2);
		assertEquals(300, text.getTranslationY(), 2);
		// The pause keeps gestures apart in time, so the next one is not read as a double tap.
		idle(300);

		// Two fingers 100 apart, spread to 150 apart and turned a quarter: the text follows.
		float cx = 200 + text.getWidth() / 2f, cy = 300 + text.getHeight() / 2f;
		downTime = SystemClock.uptimeMillis();
		pointers(canvas, MotionEvent.ACTION_DOWN, new float[]{cx - 50, cy});
		// ACTION_POINTER_DOWN with index 1 shifted into the action bits adds the second finger at
		// cx + 50.
		pointers(canvas, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				new float[]{cx - 50, cy, cx + 50, cy});
		for (int i = 1; i <= 5; i++) {
			double turn = Math.toRadians(18 * i);
			// Step i turns the pair by 18i degrees with half-span 50 + 5i. At i = 5 that is a
			// 90-degree turn and a span of 150, which is 1.5 times the starting 100.
			float r = 50 + 5 * i;
			float dx = (float) (r * Math.cos(turn)), dy = (float) (r * Math.sin(turn));
			pointers(canvas, MotionEvent.ACTION_MOVE, new float[]{cx - dx, cy - dy, cx + dx, cy + dy});
		}
		assertEquals(1.5f, text.getScaleX(), 0.1f);
		assertEquals(90f, text.getRotation(), 5f);
		idle(300);

		// The first tap alone must show no dialog. The second, soon after, forms the double tap
		// that asks to delete.
		tap(canvas, cx, cy);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		tap(canvas, cx, cy);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure to Delete ?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "YES"
		idle(10);
		assertEquals(-1, canvas.indexOfChild(text));
	}

	@Test
	public void saveWritesTheCollageAndOpensTheShareScreen() throws Exception {
		open();
		// A file where the folder should be: nothing can be written.
		File folder = new File(Environment.getExternalStorageDirectory(), "Tree Collage Maker");
		// createNewFile puts a plain file where the folder should be, so no folder can be made and
		// saving must fail without starting the share screen.
		assertTrue(folder.createNewFile());
		editor.findViewById(R.id.collage_save_button).performClick();
		assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(editor).getNextStartedActivity());
		assertTrue(folder.delete());

		editor.findViewById(R.id.collage_save_button).performClick();
		File saved = new File(AppConfig.imagePath);
		assertEquals(folder, saved.getParentFile());
		// The file goes into that folder, named Tree_ followed by digits. AppConfig.imagePath
		// holds the path just written.
		assertTrue(saved.getName(), saved.getName().matches("Tree_\\d+\\.jpg"));
		Bitmap written = BitmapFactory.decodeFile(saved.getPath());
		// The written image is the sticker canvas's full size.
		assertEquals(editor.stickerCanvas.getWidth(), written.getWidth());
		assertEquals(editor.stickerCanvas.getHeight(), written.getHeight());
		// The same path is kept in the PREFERENCE_NAME preferences under PATH.
		assertEquals(saved.getPath(), editor.getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE)
				.getString("PATH", null));
		assertEquals("Saved to Album", ShadowToast.getTextOfLatestToast());
		assertEquals(Share_Activity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

		// Back from the share screen, the photos can still be edited.
		shadowOf(slotMenu(editor.photoView1)).clickOnItem(0); // "Open Photo Editor"
		assertEquals(EditActivity.class.getName(),
				shadowOf(editor).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void helpShowsUntilTouchedAndBackAsksBeforeLeaving() {
		open();
		ImageView help = (ImageView) editor.findViewById(R.id.help_overlay);
		assertEquals(View.GONE, help.getVisibility());
		editor.findViewById(R.id.help_button).performClick();
		assertEquals(View.VISIBLE, help.getVisibility());
		// Any touch on the overlay hides it again.
		help.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(View.GONE, help.getVisibility());

		editor.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you really want to exit?", shadowOf(ask).getMessage().toString());
		// The negative button keeps the editor open, and the positive one finishes it.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(10);
		assertTrue(!editor.isFinishing());
		editor.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		assertTrue(editor.isFinishing());
	}
}
