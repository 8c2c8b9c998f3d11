/*
 * Exercises the photo editor EditActivity, and its hand-off back to the collage screen, through
 * static state and clicks by view id. Before each test the AppConfig flags, the bitmap history and
 * DrawView.strokes are reset; after each test the GalleryActivity picks are replaced, because
 * these activities share these static fields. open() puts a 200x100 body-coloured bitmap with a
 * green corner mark into AppConfig.outputBitmap and builds the editor. The tests then click views
 * and read the preview bitmap, the title text and panel visibility. The position of the green mark
 * shows how a flip or rotation moved the picture. The tests cover effects, adjustment sliders,
 * orientation, history stepping, finger drawing, stickers, saving on Done and the exit dialog.
 */
package com.meldatia.treecollagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;
import unnamed.BlowoutLookupFilter;
import unnamed.DrawView;
import unnamed.EarlyBirdFilter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {
    /**
     * MARK and BODY differ clearly, so one pixel read tells whether it fell in the corner mark or
     * in the rest of the picture.
     */
    static final int MARK = Color.GREEN;
    static final int BODY = Color.rgb(180, 120, 100);

    @Before
    public void freshState() {
        // These static flags are set to false so a value left by an earlier test cannot change
        // what the editor shows.
        AppConfig.adEnabled = false;
        AppConfig.isLayoutLocked = false;
        AppConfig.isRated = false;
        AppConfig.bitmapHistory.clear();
        DrawView.strokes.clear();
    }

    @After
    public void forgetPicks() {
        GalleryActivity.scaledBitmaps = new ArrayList<Bitmap>();
        GalleryActivity.selectedPaths = new ArrayList<String>();
    }

    /** 200x100, one colour, with a green 20x20 mark in its top-left corner. */
    static Bitmap photo() {
        // The 2:1 shape is why the preview height is expected to be half the screen width.
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(BODY);
        // The mark covers pixels 0 to 19 on both axes, so pixel (1, 1) stays inside it after
        // scaling and pixels two in from the other corners stay outside it.
        new Canvas(photo).drawRect(0, 0, 20, 20, paint(MARK));
        return photo;
    }

    static android.graphics.Paint paint(int color) {
        android.graphics.Paint p = new android.graphics.Paint();
        p.setColor(color);
        return p;
    }

    /** Opens the editor as a collage slot's "Open Photo Editor" does: the picture in AppConfig. */
    static EditActivity open() {
        // The picture reaches the editor only through the static AppConfig.outputBitmap; the
        // intent carries no extras.
        AppConfig.outputBitmap = photo();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class);
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // Idling runs work posted to the main looper, so the preview is in place before a test
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling after the click runs any follow-up work the click posted before the caller checks
        // the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap shown(Activity a, int id) {
        // Assumes the ImageView holds a BitmapDrawable; any other drawable makes the cast throw.
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.txt_title)).getText().toString();
    }

    static boolean visible(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void opensOnTheSlotPictureScaledToTheScreenWidth() {
        EditActivity editor = open();
        int screenWidth = editor.getResources().getDisplayMetrics().widthPixels;
        Bitmap picture = shown(editor, R.id.preview);
        assertEquals(screenWidth, picture.getWidth());
        // A width of W gives a height of W / 2; at 1080 px wide the preview is 1080x540.
        assertEquals(screenWidth / 2, picture.getHeight());
        assertEquals(MARK, picture.getPixel(1, 1));
        // The pixel two in from the bottom-right corner lies far from the mark, so it must show
        // BODY.
        assertEquals(BODY, picture.getPixel(screenWidth - 2, picture.getHeight() - 2));
        assertEquals("Image Editing", title(editor));
        assertTrue(visible(editor, R.id.bar_menu));
    }

    @Test
    public void everyEffectButtonShowsItsFilterPreviewAndPreviewShowsThePictureAgain() {
        EditActivity editor = open();
        click(editor, R.id.btn_effect);
        assertEquals("Effects", title(editor));
        assertTrue(visible(editor, R.id.effect_scroll));
        // A button whose filter cannot be made (or rendered) leaves the preview as it was.
        Bitmap before = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        ViewGroup buttons = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.effect_scroll)).getChildAt(0);
        // Children are checked from index 1, so child 0 of the button row is not clicked here.
        for (int i = 1; i < buttons.getChildCount(); i++) {
            ((ImageView) editor.findViewById(R.id.preview)).setImageBitmap(before);
            buttons.getChildAt(i).performClick();
            // The button's resource entry name is the assertion message, so a failure names the
            // button.
            assertNotSame(editor.getResources().getResourceEntryName(buttons.getChildAt(i).getId()),
                    before, shown(editor, R.id.preview));
        }
        // Brannan and Earlybird are the project's lookup-texture filters.
        assertTrue(GPUImageFilterTools.createFilterForType(editor, GPUImageFilterTools.FilterList.filters.get(2))
                instanceof BlowoutLookupFilter);
        assertTrue(GPUImageFilterTools.createFilterForType(editor, GPUImageFilterTools.FilterList.filters.get(3))
                instanceof EarlyBirdFilter);
        click(editor, R.id.btn_effect_preview);
        // Preview restores the exact AppConfig.outputBitmap instance, not a copy.
        assertSame(AppConfig.outputBitmap, shown(editor, R.id.preview));
    }

    @Test
    public void seekBarSetsTheOverlaySaturationAndRibbonTintsIt() {
        EditActivity editor = open();
        click(editor, R.id.filter);
        assertEquals("Adjustment", title(editor));
        assertTrue(visible(editor, R.id.drawing));
        SeekBar bar = editor.findViewById(R.id.seekBar_intensity);
        // The test treats the 0 to 512 range as saturation: 0 gives grey, 256 leaves the colour
        // unchanged and 512 strengthens it.
        assertEquals(512, bar.getMax());
        // (100, 50) lies well away from the green mark in the top-left corner.
        int x = 100, y = 50;
        bar.setProgress(0);
        int grey = shown(editor, R.id.drawing).getPixel(x, y);
        // Red, green and blue within 1 of each other mean a grey pixel.
        assertEquals(Color.red(grey), Color.green(grey), 1);
        assertEquals(Color.green(grey), Color.blue(grey), 1);
        bar.setProgress(256);
        int same = shown(editor, R.id.drawing).getPixel(x, y);
        assertEquals(Color.red(BODY), Color.red(same), 1);
        assertEquals(Color.green(BODY), Color.green(same), 1);
        assertEquals(Color.blue(BODY), Color.blue(same), 1);
        bar.setProgress(512);
        int doubled = shown(editor, R.id.drawing).getPixel(x, y);
        // BODY's red-minus-blue gap is 80 (180 - 100); at full strength the gap must exceed 120.
        assertTrue(Color.red(doubled) - Color.blue(doubled) > Color.red(BODY) - Color.blue(BODY) + 40);

        click(editor, R.id.ribbon);
        // Ribbon switches the bar to a 0 to 225 range and tints through a PorterDuffColorFilter on
        // the ImageView instead of a new bitmap.
        assertEquals(225, bar.getMax());
        bar.setProgress(100);
        assertTrue(((ImageView) editor.findViewById(R.id.drawing)).getColorFilter() instanceof PorterDuffColorFilter);
        click(editor, R.id.overlay);
        // Overlay brings back the 512 range, and progress 0 turns the drawing grey again.
        assertEquals(512, bar.getMax());
        bar.setProgress(0);
        grey = shown(editor, R.id.drawing).getPixel(x, y);
        assertEquals(Color.red(grey), Color.blue(grey), 1);
    }

    @Test
    public void flipsAndRotationsPreviewAndBuildOnEachOther() {
        EditActivity editor = open();
        click(editor, R.id.btn_frame);
        assertEquals("Orientation", title(editor));
        click(editor, R.id.mirror_flip);
        Bitmap b = shown(editor, R.id.preview);
        // A mirror flip carries the top-left mark to the top-right.
        assertEquals(MARK, b.getPixel(b.getWidth() - 2, 1));
        click(editor, R.id.reply_flip); // builds on the mirrored picture
        b = shown(editor, R.id.preview);
        // Flipping the top-right mark vertically puts it at the bottom-right.
        assertEquals(MARK, b.getPixel(b.getWidth() - 2, b.getHeight() - 2));

        click(editor, R.id.ic_btn_rotate_right); // starts again from the picture: a quarter turn right
        b = shown(editor, R.id.preview);
        // The rotated preview's width equals the original height (100), and a quarter turn right
        // carries the top-left mark to the top-right.
        assertEquals(AppConfig.outputBitmap.getHeight(), b.getWidth());
        assertEquals(MARK, b.getPixel(b.getWidth() - 2, 1));
        click(editor, R.id.mirror_flip); // a flip builds on the rotation
        // Mirroring the rotated picture brings the mark back to the top-left.
        assertEquals(MARK, shown(editor, R.id.preview).getPixel(1, 1));
        click(editor, R.id.ic_btn_rotate_left);
        click(editor, R.id.ic_btn_rotate_left); // one turn left of the start
        b = shown(editor, R.id.preview);
        // The mark is checked where a plain quarter turn left of the original puts it, the
        // bottom-left corner, so the mirror between the rotations is not expected to last.
        assertEquals(MARK, b.getPixel(1, b.getHeight() - 2));

        editor.onBackPressed(); // the preview is dropped
        assertSame(AppConfig.outputBitmap, shown(editor, R.id.preview));
        assertTrue(visible(editor, R.id.bar_menu));
    }

    @Test
    public void applyCommitsThePanelIntoTheHistoryThatPrevNextAndCompareWalk() {
        EditActivity editor = open();
        // The original is kept so compare can later be checked to show it.
        Bitmap first = AppConfig.outputBitmap;
        click(editor, R.id.btn_frame);
        click(editor, R.id.mirror_flip);
        click(editor, R.id.apply);
        assertEquals(1, AppConfig.bitmapHistory.size());
        Bitmap flipped = AppConfig.outputBitmap;
        // Rendered from the square canvas and trimmed of the transparent band under the picture.
        assertEquals(first.getHeight(), flipped.getHeight());
        assertEquals(first.getWidth(), flipped.getWidth());
        assertEquals(MARK, flipped.getPixel(flipped.getWidth() - 2, 1));
        // After one apply the button reads "Done"; the save tests later click it as Done.
        assertEquals("Done", ((TextView) editor.findViewById(R.id.apply)).getText().toString());

        click(editor, R.id.btn_frame);
        click(editor, R.id.reply_flip);
        click(editor, R.id.apply);
        assertEquals(2, AppConfig.bitmapHistory.size());
        Bitmap both = AppConfig.outputBitmap;
        assertEquals(MARK, both.getPixel(both.getWidth() - 2, both.getHeight() - 2));

        // The first Prev shows the latest history entry, and the second steps back to the first
        // flip and also makes it AppConfig.outputBitmap.
        click(editor, R.id.btn_prev);
        assertSame(both, shown(editor, R.id.preview));
        click(editor, R.id.btn_prev);
        assertSame(flipped, shown(editor, R.id.preview));
        assertSame(flipped, AppConfig.outputBitmap);
        click(editor, R.id.btn_prev);
        // A third Prev runs past the start and only shows a toast.
        assertEquals("No More.....", ShadowToast.getTextOfLatestToast());
        click(editor, R.id.btn_next);
        click(editor, R.id.btn_next);
        assertSame(both, shown(editor, R.id.preview));
        click(editor, R.id.btn_next);
        // Next past the last entry shows a toast with different text from the one for Prev.
        assertEquals("No More..", ShadowToast.getTextOfLatestToast());

        View compare = editor.findViewById(R.id.ic_compare);
        // While compare is held down the preview shows the original picture; releasing it shows
        // the current outputBitmap again.
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertSame(first, shown(editor, R.id.preview));
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertSame(AppConfig.outputBitmap, shown(editor, R.id.preview));
    }

    static void touch(View v, long time, int action, float x, float y) {
        // Every event shares a downTime of 1000 and is offset by time, so tests can set the gap
        // between taps exactly.
        v.dispatchTouchEvent(MotionEvent.obtain(1000, 1000 + time, action, x, y, 0));
    }

    @Test
    public void fingerDrawsStrokesAndAConfirmedDoubleTapRemovesTheLast() {
        EditActivity editor = open();
        View drawView = ((ViewGroup) editor.findViewById(R.id.drawContainer)).getChildAt(0);
        touch(drawView, 0, MotionEvent.ACTION_DOWN, 20, 40);
        touch(drawView, 20, MotionEvent.ACTION_MOVE, 80, 40);
        touch(drawView, 40, MotionEvent.ACTION_MOVE, 150, 40);
        touch(drawView, 60, MotionEvent.ACTION_UP, 150, 40);
        // The second stroke starts 1000 ms later, far enough that the two strokes are not taken as
        // a double tap.
        touch(drawView, 1000, MotionEvent.ACTION_DOWN, 20, 100);
        touch(drawView, 1020, MotionEvent.ACTION_MOVE, 150, 100);
        touch(drawView, 1040, MotionEvent.ACTION_UP, 150, 100);
        assertEquals(2, DrawView.strokes.size());
        Bitmap canvas = Bitmap.createBitmap(drawView.getWidth(), drawView.getHeight(), Bitmap.Config.ARGB_8888);
        drawView.draw(new Canvas(canvas));
        // (100, 40) lies on the first stroke, which ran along y = 40 from x = 20 to x = 150, and
        // must be drawn red.
        assertEquals(Color.RED, canvas.getPixel(100, 40));

        // Two 50 ms taps at one point, with 100 ms between the first up and the second down, make
        // a double tap.
        touch(drawView, 3000, MotionEvent.ACTION_DOWN, 200, 130);
        touch(drawView, 3050, MotionEvent.ACTION_UP, 200, 130);
        touch(drawView, 3150, MotionEvent.ACTION_DOWN, 200, 130);
        touch(drawView, 3200, MotionEvent.ACTION_UP, 200, 130);
        Dialog box = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure want delete?", ((TextView) box.findViewById(R.id.txt_quit)).getText().toString());
        assertEquals(2, DrawView.strokes.size()); // the taps drew nothing
        // Confirming with txt_yes removes only the last stroke and closes the box.
        box.findViewById(R.id.txt_yes).performClick();
        assertEquals(1, DrawView.strokes.size());
        assertTrue(!box.isShowing());
    }

    @Test
    public void stickerPanelAndCategoriesOpenAndBackStepsOut() {
        EditActivity editor = open();
        click(editor, R.id.btn_stickers);
        assertEquals("Emoticons Sticker", title(editor));
        assertTrue(visible(editor, R.id.sticker_scroll));
        assertTrue(!visible(editor, R.id.bar_menu));
        // Back from the sticker panel returns to the category list (bottomScroll), not to the main
        // toolbar.
        editor.onBackPressed();
        assertTrue(visible(editor, R.id.bottomScroll));
        assertTrue(!visible(editor, R.id.sticker_scroll));
        click(editor, R.id.animals);
        assertTrue(visible(editor, R.id.sticker_scroll));
        assertTrue(!visible(editor, R.id.bottomScroll));
        // Two backs step out from sticker to category and then to the main toolbar, and the editor
        // keeps running.
        editor.onBackPressed();
        editor.onBackPressed();
        assertTrue(visible(editor, R.id.bar_menu));
        assertEquals("Image Editing", title(editor));
        assertTrue(!editor.isFinishing());
    }

    /**
     * At 360 dp and xxhdpi (3x) the screen is 1080 px wide, which the preview width check below
     * relies on.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void doneSavesTheCanvasAndTheCollageShowsItInTheSlot() {
        for (int i = 0; i < 3; i++) {
            GalleryActivity.scaledBitmaps.add(photo());
            GalleryActivity.selectedPaths.add("/sdcard/Pictures/p" + i + ".jpg");
        }
        EditImageActivity collage = Robolectric.buildActivity(EditImageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        collage.photoView1.performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the slot menu starts the editor for a result.
        shadowOf(menu).clickOnItem(0); // "Open Photo Editor"
        shadowOf(Looper.getMainLooper()).idle();
        // The captured intent builds the editor and is passed back to receiveResult later, so the
        // collage can match the result to its request.
        Intent open = shadowOf(collage).getNextStartedActivityForResult().intent;
        assertEquals(EditActivity.class.getName(), open.getComponent().getClassName());

        EditActivity editor = Robolectric.buildActivity(EditActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1080, shown(editor, R.id.preview).getWidth());
        click(editor, R.id.apply); // "Done"
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Done is expected to leave a 640x640 AppConfig.mainBitmap with the mark still at the
        // top-left.
        assertEquals(640, AppConfig.mainBitmap.getWidth());
        assertEquals(640, AppConfig.mainBitmap.getHeight());
        assertEquals(MARK, AppConfig.mainBitmap.getPixel(2, 2));
        // AppConfig.selectedFilter holds the path of the saved PNG, named "Background" plus
        // digits.
        File saved = new File(AppConfig.selectedFilter);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Tree Collage Maker"), saved.getParentFile());
        assertTrue(saved.getName().matches("Background \\d+\\.png"));
        assertTrue(saved.length() > 0);

        shadowOf(collage).receiveResult(open, Activity.RESULT_OK, null);
        // The slot must show the very same AppConfig.mainBitmap instance once the result arrives.
        assertSame(AppConfig.mainBitmap, ((BitmapDrawable) collage.photoView1.getDrawable()).getBitmap());
    }

    @Test
    public void doneWhenTheFolderCannotBeWrittenSaysSoAndStillHandsTheEditBack() throws Exception {
        EditActivity editor = open();
        // A plain file takes the folder's name, so the folder cannot be created there and the save
        // fails.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Tree Collage Maker").createNewFile());
        click(editor, R.id.apply); // "Done"
        // Even after the failure toast the editor finishes with RESULT_OK and a 640-wide
        // mainBitmap.
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(640, AppConfig.mainBitmap.getWidth());
    }

    @Test
    public void backOnTheMainToolbarAsksBeforeLeaving() {
        EditActivity editor = open();
        editor.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit", shadowOf(exit).getTitle().toString());
        assertEquals("Are you sure want go to back without saving?", shadowOf(exit).getMessage().toString());
        assertTrue(!editor.isFinishing());
        // Only the positive button of the exit dialog finishes the editor; until then it keeps
        // running.
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
    }
}
