/*
 * Tests TextActivity, which turns typed text into a picture. Text, font, colour, picture fill,
 * letter spacing, size and shadow show in a LetterSpacingTextView preview, and saving hands an
 * ImageView to the collage editor. open builds the screen and stores screen and preview for the
 * helpers. type, tap and pick change an input and then idle the main looper 100 ms so posted work
 * runs before the preview is read. Colour checks read pixels from the drawn preview or from grid
 * bitmaps.
 */
package com.meldatia.treecollagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import com.flask.colorpicker.ColorPickerView;

/**
 * NATIVE graphics mode makes drawing the preview into a Bitmap give real glyph pixels, and decoded
 * resources give real colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextActivityTest {

	/**
	 * Replaced by each open call. savedTextArrivesOnTheCollage sets both fields itself because it
	 * builds the screen from the editor's Intent.
	 */
	TextActivity screen;
	LetterSpacingTextView preview;

	/** TextActivity started with the Intent the collage editor's text button fires. */
	TextActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		screen = Robolectric.buildActivity(TextActivity.class, intent).setup().visible().get();
		preview = (LetterSpacingTextView) screen.findViewById(R.id.preview_text);
		return screen;
	}

	void type(String text) {
		((EditText) screen.findViewById(R.id.text_entry)).setText(text);
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Opens a tab and taps a cell of the grid it shows. */
	void tap(int tab, int grid, int position) {
		screen.findViewById(tab).performClick();
		idle();
		GridView view = (GridView) screen.findViewById(grid);
		view.performItemClick(view.getChildAt(position), position, position);
	}

	@Test
	public void typedTextShowsInThePreview() {
		open();
		type("Hello tree");
		assertEquals("Hello tree", preview.getText().toString());
	}

	@Test
	public void fontGridShowsEachFontAndATapSetsIt() {
		open();
		GridView fonts = (GridView) screen.findViewById(R.id.text_font_grid);
		// Fonts cannot be compared directly, so each is measured: textWidth draws "Wide text" at
		// size 100. Cell 5's sample must match g.TTF within 0.01.
		assertEquals(14, fonts.getAdapter().getCount());
		View cell = fonts.getAdapter().getView(5, null, fonts);
		TextView sample = (TextView) cell.findViewById(R.id.font_text);
		assertEquals("Text", sample.getText().toString());
		float gFont = TestDevice.textWidth(Typeface.createFromAsset(screen.getAssets(), "g.TTF"));
		assertEquals(gFont, TestDevice.textWidth(sample.getTypeface()), 0.01f);

		tap(R.id.text_font_button, R.id.text_font_grid, 5);
		assertEquals(gFont, TestDevice.textWidth(preview.getTypeface()), 0.01f);
		// g.TTF must differ from the default typeface by more than one unit, so the width checks
		// above can tell the fonts apart.
		assertTrue(Math.abs(gFont - TestDevice.textWidth(Typeface.DEFAULT)) > 1);
	}

	/** Touches the colour wheel of the dialog on show at the given angle of its rim, and presses a button. */
	static void pick(int degrees, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		idle();
		ColorPickerView wheel = (ColorPickerView) dialog.findViewById(R.id.color_picker_wheel);
		// A point on the wheel's rim. y is flipped because screen y grows downward. For example,
		// 0° gives (width, height/2), the middle of the right edge, and 90° gives (width/2, 0),
		// the top.
		float x = wheel.getWidth() / 2f * (1 + (float) Math.cos(Math.toRadians(degrees)));
		float y = wheel.getHeight() / 2f * (1 - (float) Math.sin(Math.toRadians(degrees)));
		long now = SystemClock.uptimeMillis();
		// Down and up at the same point 50 ms apart make a tap.
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		dialog.getButton(button).performClick();
		idle();
	}

	/**
	 * A colour at full saturation and full value for that hue, so hue(0) equals Color.RED.
	 */
	static int hue(int degrees) {
		return Color.HSVToColor(new float[]{degrees, 1f, 1f});
	}

	@Test
	public void colourGridSetsPaletteColoursAndTheNinthCellPicksAny() {
		open();
		// Palette cell 3 sets a fixed colour. The grid has nine cells, and the ninth (index 8)
		// opens the wheel dialog. That dialog starts on GREEN, and a tap at 0° with OK gives
		// exactly red.
		tap(R.id.text_color_button, R.id.text_color_grid, 3);
		assertEquals(Color.parseColor("#FA3C4C"), preview.getCurrentTextColor());
		assertEquals(9, ((GridView) screen.findViewById(R.id.text_color_grid)).getAdapter().getCount());

		tap(R.id.text_color_button, R.id.text_color_grid, 8);
		idle();
		ColorPickerView wheel = (ColorPickerView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.color_picker_wheel);
		assertEquals(Color.GREEN, wheel.getSelectedColor());
		pick(0, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Color.RED, preview.getCurrentTextColor());
	}

	@Test
	public void shadowColourPanelPicksOnOkOnly() {
		open();
		// The toggle shows the shadow controls. The panel opens a dialog whose wheel starts at
		// white.
		screen.findViewById(R.id.text_picker_toggle_button).performClick();
		screen.findViewById(R.id.color_picker_panel).performClick();
		ColorPickerView wheel = (ColorPickerView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.color_picker_wheel);
		assertEquals(Color.WHITE, wheel.getSelectedColor());
		pick(90, DialogInterface.BUTTON_POSITIVE);
		assertEquals(hue(90), preview.getShadowColor());

		screen.findViewById(R.id.color_picker_panel).performClick();
		wheel = (ColorPickerView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.color_picker_wheel);
		// Reopening starts the wheel at the current shadow colour. Picking 200° and then
		// cancelling leaves hue(90) unchanged.
		assertEquals(hue(90), wheel.getSelectedColor());
		pick(200, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(hue(90), preview.getShadowColor());
	}

	/** The opaque pixels of the preview drawn with its current paint. */
	List<Integer> glyphPixels() {
		// The bitmap starts fully transparent, so only the preview's own drawing becomes opaque.
		// createBitmap throws if the preview has zero width or height.
		Bitmap drawn = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
		preview.draw(new Canvas(drawn));
		return glyphPixels(drawn);
	}

	static List<Integer> glyphPixels(Bitmap drawn) {
		List<Integer> pixels = new ArrayList<Integer>();
		for (int y = 0; y < drawn.getHeight(); y++) {
			for (int x = 0; x < drawn.getWidth(); x++) {
				// Only fully opaque pixels count. Antialiased glyph edges blend with the
				// transparent background and are left out.
				if (Color.alpha(drawn.getPixel(x, y)) == 255) {
					pixels.add(drawn.getPixel(x, y));
				}
			}
		}
		return pixels;
	}

	/**
	 * Clicks the tab and reads pixel (1, 1) of the first cell's picture, which must be a
	 * BitmapDrawable.
	 */
	int firstPicture(int tab, GridView items) {
		screen.findViewById(tab).performClick();
		idle();
		ImageView first = (ImageView) items.getChildAt(0).findViewById(R.id.iv);
		return ((BitmapDrawable) first.getDrawable()).getBitmap().getPixel(1, 1);
	}

	@Test
	public void tabsFillTheGridAndAPictureFillsTheLettersUntilAColourIsChosen() {
		open();
		// Wide letters at size progress 90 give the glyphs enough opaque pixels to pass the check
		// for more than 100.
		type("WM");
		((SeekBar) screen.findViewById(R.id.text_size_bar)).setProgress(90);
		idle();

		screen.findViewById(R.id.text_edit_button).performClick();
		GridView items = (GridView) screen.findViewById(R.id.text_item_grid);
		assertEquals(0xFF9450E5, firstPicture(R.id.text_image_tab_button, items)); // sticker_icon_01
		assertEquals(0xFF9BE550, firstPicture(R.id.text, items)); // effect_icon_01
		assertEquals(0xFFBAE550, firstPicture(R.id.text_pattern_tab_button, items)); // adjust_icon_01
		// All three tabs fill the same grid; after the pattern tab, it holds 12 items.
		assertEquals(12, items.getAdapter().getCount());
		// Cell 2 fills the letters through a BitmapShader, so every opaque glyph pixel takes the
		// pattern's colour.
		items.performItemClick(items.getChildAt(2), 2, 2);
		assertTrue(preview.getPaint().getShader() instanceof BitmapShader);
		List<Integer> pixels = glyphPixels();
		assertTrue(pixels.size() > 100);
		int pattern = Color.rgb(0x50, 0xe5, 0xb9); // adjust_icon_03
		for (int pixel : pixels) {
			assertEquals(Integer.toHexString(pixel), pattern, pixel);
		}

		// A palette colour removes the shader, and every opaque pixel then takes that colour.
		tap(R.id.text_color_button, R.id.text_color_grid, 0);
		assertNull(preview.getPaint().getShader());
		for (int pixel : glyphPixels()) {
			assertEquals(Integer.toHexString(pixel), Color.parseColor("#0084FF"), pixel);
		}
	}

	@Test
	public void slidersSetSpacingSizeAndShadow() {
		open();
		((SeekBar) screen.findViewById(R.id.letter_spacing_bar)).setProgress(25);
		// Progress 25 gives letter spacing 0.5, and progress 30 gives text size 40.
		assertEquals(0.5f, preview.getLetterSpacing(), 0.0001f);
		((SeekBar) screen.findViewById(R.id.text_size_bar)).setProgress(30);
		assertEquals(40f, preview.getTextSize(), 0.01f);
		((SeekBar) screen.findViewById(R.id.shadow_dx_bar)).setProgress(4);
		((SeekBar) screen.findViewById(R.id.shadow_dy_bar)).setProgress(6);
		((SeekBar) screen.findViewById(R.id.shadow_radius_bar)).setProgress(8);
		// The shadow sliders set dx 4, dy 6 and radius 8 with no scaling. The shadow colour stays
		// at its starting white.
		assertEquals(8f, preview.getShadowRadius(), 0f);
		assertEquals(4f, preview.getShadowDx(), 0f);
		assertEquals(6f, preview.getShadowDy(), 0f);
		assertEquals(Color.WHITE, preview.getShadowColor());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xxhdpi")
	public void savedTextArrivesOnTheCollage() {
		TestDevice.registerMediaStore();
		for (int i = 0; i < 3; i++) {
			TestDevice.addPhoto("text" + i + ".jpg", 80, 60, Color.BLUE);
		}
		// Built directly, without the home screen. Three picks meet the gallery's minimum, and the
		// editor is built from the Intent Next fired.
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
		idle();
		RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.gallery_grid);
		for (int i = 0; i < 3; i++) {
			grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.check_box).performClick();
		}
		gallery.findViewById(R.id.gallery_next).performClick();
		EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class,
				shadowOf(gallery).getNextStartedActivity()).setup().get();
		int before = editor.stickerCanvas.getChildCount();

		editor.findViewById(R.id.text_tool_button).performClick();
		Intent intent = shadowOf(editor).getNextStartedActivity();
		assertEquals(TextActivity.class.getName(), intent.getComponent().getClassName());
		screen = Robolectric.buildActivity(TextActivity.class, intent).setup().visible().get();
		preview = (LetterSpacingTextView) screen.findViewById(R.id.preview_text);
		type("Tree");
		// Saving finishes the screen and adds exactly one ImageView to the end of stickerCanvas.
		// Its bitmap has the preview's width and height and holds at least one opaque pure-white
		// pixel.
		screen.findViewById(R.id.text_save_button).performClick();
		assertTrue(screen.isFinishing());

		assertEquals(before + 1, editor.stickerCanvas.getChildCount());
		ImageView added = (ImageView) editor.stickerCanvas.getChildAt(before);
		Bitmap picture = ((BitmapDrawable) added.getDrawable()).getBitmap();
		assertEquals(preview.getWidth(), picture.getWidth());
		assertEquals(preview.getHeight(), picture.getHeight());
		assertTrue(glyphPixels(picture).contains(Color.WHITE));
	}

	@Test
	public void blankTextOnlyClosesAndBackOrCloseCloses() {
		final List<ImageView> received = new ArrayList<ImageView>();
		// The listener is static and is registered before any screen opens. Blank text, back and
		// close must all finish the screen without calling it.
		TextActivity.setImageAddListener(new TextActivity.ImageAddListener() {
			@Override
			public void onImageReady(ImageView v) {
				received.add(v);
			}
		});
		open();
		// Text of only spaces counts as blank: save finishes the screen but delivers nothing.
		type("   ");
		screen.findViewById(R.id.text_save_button).performClick();
		assertTrue(received.isEmpty());
		assertTrue(screen.isFinishing());

		open();
		screen.onBackPressed();
		assertTrue(screen.isFinishing());

		open();
		type("Willow");
		// Close finishes the screen even with text typed, and delivers nothing.
		screen.findViewById(R.id.text_close_button).performClick();
		assertTrue(screen.isFinishing());
		assertTrue(received.isEmpty());
	}
}
