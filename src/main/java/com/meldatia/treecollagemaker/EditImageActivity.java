/*
 * Runs the collage screen: eight photo views sit over one of twenty background pictures, stickers
 * and text pieces are stacked on a separate canvas, and that canvas is saved as a JPEG. onCreate
 * fills the static bitmaps and uris slot lists from GalleryActivity's selection, with placeholders
 * in the other slots, then builds the views and lays out the first background. Tapping a slot
 * either opens EditActivity on that slot's bitmap or starts a gallery pick. onActivityResult tells
 * the two apart by request code (1–8 for the editor, 11–88 for picks) and writes the result back
 * into the slot and its photo view. A pick runs readExifRotation, computeTargetSize and
 * decodeScaledBitmap in that order, because the decoder reads the rotationAngle, maxWidth and
 * maxHeight fields that the first two set. Choosing a thumbnail in ThumbnailAdapter swaps the
 * background and re-places the photo views with placePhoto, which scales sizes from a 612-pixel
 * design width to the screen.
 */
package com.meldatia.treecollagemaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.meldatia.treecollagemaker.horiscrollview.CenterLockHorizontalScrollview;
import com.meldatia.treecollagemaker.horiscrollview.ZeroChildException;
import com.meldatia.treecollagemaker.start.Share_Activity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppConfig;
import unnamed.ColorPickerDialog;
import unnamed.FontAdapter;
import unnamed.ImageDatabase;
import com.bumptech.glide.Glide;
import unnamed.StickerView;
import unnamed.TransformTouchListener;

/**
 * Declares TextActivity.ImageAddListener, but the view hand-off from TextActivity goes through the
 * anonymous listener that onCreate registers. The static fields below (bitmaps, selectedUri,
 * rotationAngle, currentBitmap, decodedBitmap) belong to the class rather than the instance, so
 * their values outlive any one activity instance.
 */
public class EditImageActivity extends Activity
        implements
        TextActivity.ImageAddListener {

    /**
     * Set by openEditor to the URI of the slot being edited, just before EditActivity starts. It
     * holds Uri.EMPTY when that slot was never filled, and keeps the last slot opened until the
     * next openEditor call.
     */
    public static Uri selectedUri;
    /**
     * Per-slot photo bitmaps, indexed by slot number minus one. onCreate makes ten entries, copies
     * gallery picks over the first ones and leaves the placeholder in the rest, but only indices
     * 0–7 have photo views. A failed decode stores null. onDestroy clears the list but leaves the
     * reference set.
     */
    public static ArrayList<Bitmap> bitmaps = null;
    public static ArrayList<Bitmap> savedBitmaps;
    /**
     * Degrees taken from the picked file's EXIF orientation: 0, 90, 180 or 270. onActivityResult
     * stores readExifRotation's result here, and decodeScaledBitmap reads it for its rotation
     * step, so it must be set for each file before that file is decoded.
     */
    public static float rotationAngle;
    /**
     * currentBitmap holds the most recent decoded pick. decodeScaledBitmap assigns decodedBitmap
     * to that same object. Because both are static, the last decoded photo stays referenced even
     * after its slot is overwritten. The exit dialog drops currentBitmap.
     */
    static Bitmap currentBitmap, decodedBitmap = null;
    /**
     * Thumbnail strip adapter, replaced by a new instance on each showThumbnails call. onCreate
     * declares a local FontAdapter with the same name, and that local leaves this field unchanged.
     */
    public ThumbnailAdapter adapter;
    /**
     * Twenty background drawables. The array length sets how many placeholder names buildItemList
     * writes first. Strip position i shows filterIds[i], and the click switch in ThumbnailAdapter
     * loads that same drawable for cases 0–19, so the order here must match that switch.
     */
    public int[] filterIds = {
            R.drawable.layout_bg_01,
            R.drawable.layout_bg_02,
            R.drawable.layout_bg_03,
            R.drawable.layout_bg_04,
            R.drawable.layout_bg_05,
            R.drawable.layout_bg_06,
            R.drawable.layout_bg_07,
            R.drawable.layout_bg_08,
            R.drawable.layout_bg_09,
            R.drawable.layout_bg_10,
            R.drawable.layout_bg_11,
            R.drawable.layout_bg_12,
            R.drawable.layout_bg_13,
            R.drawable.layout_bg_14,
            R.drawable.layout_bg_15,
            R.drawable.layout_bg_16,
            R.drawable.layout_bg_17,
            R.drawable.layout_bg_18,
            R.drawable.layout_bg_19,
            R.drawable.layout_bg_20
    };
    /**
     * Sticker drawable ids from AppConfig.getStickerIds. Each entry gets one 100×100 thumbnail in
     * the bank, and a tap on thumbnail i places stickerIds.get(i) through the matching switch
     * case.
     */
    public ArrayList<Integer> stickerIds;
    /**
     * Full path of the last JPEG written by saveBitmap: the app folder, then the file name plus
     * ".jpg".
     */
    String savedItemPath;
    /**
     * Initial color passed to the color picker. The picker's callback recolors textInput and
     * leaves this field unchanged, so each opening starts from the value here.
     */
    int textColor = Color.YELLOW;
    /**
     * Platform API level, read once. pickImage compares it with HONEYCOMB to decide whether to add
     * EXTRA_LOCAL_ONLY.
     */
    int sdkVersion = Build.VERSION.SDK_INT;
    /**
     * The eight slot views: photoViewN shows bitmaps[N-1]. Each is created in code and attached to
     * photoCanvas by placePhoto. A background change detaches all of them and re-adds only those
     * its layout uses.
     */
    TouchImageView photoView1, photoView2, photoView3, photoView4, photoView5,
            photoView6, photoView7, photoView8;
    /**
     * Display size in pixels, read in onCreate. scaleX and scaleY are both (screenWidth − 612) /
     * 612, the fraction by which placePhoto enlarges design values. For example, a width of 1080
     * gives 0.7647 and a width of 480 gives −0.2157, which shrinks them.
     */
    float screenWidth, screenHeight, scaleX, scaleY;
    /**
     * Panels shown and hidden as tools open. thumbnailPanel holds the background strip,
     * effectsContainer hosts the inflated sticker bank (effectPanel), and placing a sticker shows
     * stickerPanel while hiding shapePanel and effectsContainer.
     */
    LinearLayout thumbnailPanel, effectsContainer, effectPanel, toolbar, shapePanel, stickerPanel, textPanel;
    ImageView backgroundView, listButton, helpOverlay, saveButton, textToolButton, stickerButton, fontsButton, colorButton, confirmTextButton, sizeButton;
    /**
     * photoCanvas holds the positioned photo views. stickerCanvas holds stickers and text pieces
     * and is the view captured by the save button. textLayer is looked up in onCreate.
     */
    RelativeLayout photoCanvas, stickerCanvas, textLayer;
    /**
     * Scratch field. Each placePhoto call replaces it with fresh params for the view being added,
     * so no two photo views share one params object.
     */
    RelativeLayout.LayoutParams layoutParams;
    /**
     * Bundled placeholder shown in every slot without a photo. The same bitmap object fills all
     * ten slots at start.
     */
    Bitmap placeholderBitmap;
    /**
     * Labels of the slot dialog. The click handlers compare the chosen label's text, so renaming
     * an entry here needs the same change in all eight handlers.
     */
    CharSequence[] addPhotoOptions = {"Open Photo Editor", "Choose Photos", "Cancel"};
    /**
     * Opened on each save from the "mypref" file to keep the iii counter. prefsEditor is the
     * editor taken from it for that update.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Horizontal font strip, filled through FontAdapter. The fonts and size buttons show either it
     * or textSizeBar, one at a time.
     */
    CenterLockHorizontalScrollview fontScroller;
    HorizontalScrollView toolScroller;
    /**
     * Text being composed. The text tools set its font, color and size, and its drawing cache
     * becomes a sticker bitmap when the text is confirmed.
     */
    EditText textInput;
    SeekBar textSizeBar;
    /**
     * Set to true after a gallery pick fills a slot, and to false after the editor returns one.
     */
    boolean hasPendingPhoto;
    /**
     * Typeface last loaded from assets by the font strip callback. It is applied to textInput at
     * the same moment.
     */
    Typeface selectedTypeface;
    ImageButton helpButton;
    /**
     * Target size for the next decoded photo. computeTargetSize sets it from the file's aspect
     * ratio and decodeScaledBitmap reads it: landscape files get width 640, all others get height
     * 960.
     */
    int maxWidth, maxHeight;
    /**
     * Two inflaters over the same activity. inflater is fetched again each time the sticker button
     * is pressed, and layoutInflater inflates the text tool box.
     */
    LayoutInflater inflater, layoutInflater;
    private Animation slideAnimation;
    /**
     * File path of the last picked photo, from getPathFromUri. It may be the cache copy rather
     * than the original file.
     */
    public String selectedPath;
    /**
     * Content URI returned by the last gallery pick. This URI, not the resolved path, is what goes
     * into uris.
     */
    Uri pickedUri;
    /**
     * File written by the last saveBitmap call. Its path is published through AppConfig and
     * preferences.
     */
    File savedFile;
    /**
     * Ten slot URIs, all filled with the Uri.EMPTY constant at start so openEditor can spot an
     * unfilled slot by reference. onCreate overwrites the first entries with parsed gallery paths,
     * and each pick stores its content URI.
     */
    ArrayList<Uri> uris = new ArrayList<Uri>(Collections.nCopies(10, Uri.EMPTY));
    /**
     * Set to true once the sticker bank is built or text is added. The save handler checks it,
     * together with selectedSticker, before clearing the edit state.
     */
    boolean inEditMode = false;
    /**
     * Sticker currently in edit state. selectSticker and each onSelected callback switch the old
     * one off before the new one is switched on.
     */
    StickerView selectedSticker;
    /**
     * Stickers and text pieces added to stickerCanvas, kept in raise order: onRaised moves a view
     * to the end. Every element added in this class is a StickerView, which is what allows the
     * cast in onRaised.
     */
    ArrayList<View> stickerViews;
    /**
     * Names shown by the thumbnail strip: "image0" to "image19" for the backgrounds, then the
     * names returned by imageStore.
     */
    ArrayList<String> itemNames = new ArrayList<String>();
    /**
     * Horizontal RecyclerView of backgrounds. Its adapter is replaced by showThumbnails.
     */
    private RecyclerView thumbnailList;
    /**
     * Source of stored image names that buildItemList appends after the twenty backgrounds.
     */
    ImageDatabase imageStore;
    private ArrayList<Bitmap> unusedBitmaps;
    /**
     * Font asset file names. The FontAdapter callback passes an index into this array to
     * Typeface.createFromAsset, so the order here decides which font each strip cell loads.
     */
    final String[] fontFiles = {
            "AdineKirnberg.ttf",
            "Brewsky.ttf",
            "Cheri.ttf",
            "Ruthie.ttf",
            "FerroRosso.ttf",
            "FunBear.ttf",
            "Hursheys.ttf",
            "Insanibc.ttf",
            "Justus-Bold.ttf",
            "KoolBean.ttf",
            "LeagueGothic.otf",
            "LucidaCalligraphy-Italic.ttf",
            "mexcellent 3d.ttf",
            "Mouser.ttf",
            "Neon.ttf",
            "Oranienbaum.ttf",
            "Outwrite.ttf",
            "walshes.ttf",
            "Zabars.ttf",
            "Water Park.ttf"
    };

    /**
     * Reads the EXIF orientation tag of the file and returns the angle that decodeScaledBitmap
     * should turn the image by. A missing tag defaults to ORIENTATION_NORMAL, and mirrored or
     * transposed orientations reach the default branch, so all of these give 0. A read error is
     * logged and also gives 0.
     */
    private static float readExifRotation(String filePath) {
        float currentRotation = 0;

        try {
            // The constructor throws IOException when the file cannot be opened, and the catch
            // below turns that into a 0 angle.
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            // For example, ORIENTATION_ROTATE_90 gives 90. decodeScaledBitmap then turns its
            // 640×480 scaled result by 90 degrees, and the bitmap comes out 480×640.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    currentRotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    currentRotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    currentRotation = 270;
                    break;
                default:
                    currentRotation = 0;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();

        }
        return currentRotation;
    }

    /**
     * Decodes the file in two passes: bounds first, then pixels with a power-of-two sample size.
     * It finishes with one matrix that scales to about maxWidth × maxHeight and rotates by
     * rotationAngle. computeTargetSize and readExifRotation must already have run for the same
     * file. The result is also kept in the static decodedBitmap.
     */
    private Bitmap decodeScaledBitmap(String filePath) {
        Bitmap tmpBmp;
        InputStream in;
        try {
            BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
            // Bounds pass: with inJustDecodeBounds set, only outWidth and outHeight are filled and
            // no pixel memory is taken, so even a very large photo is measured cheaply.
            decodeOpts.inJustDecodeBounds = true;
            in = new FileInputStream(filePath);
            BitmapFactory.decodeStream(in, null, decodeOpts);
            // Each pass opens its own stream, because the first decode has already read through
            // this one.
            in.close();

            // Becomes inSampleSize. It starts at 1 (full size) and doubles with each halving
            // below.
            int scale = 1;
            // height receives the source width and width receives the source height. The loop and
            // the scale matrix use them in exactly this arrangement.
            int height = decodeOpts.outWidth;
            int width = decodeOpts.outHeight;

            // Halves until one more halving would reach maxWidth or below. Example: a 4000×3000
            // source with maxWidth 640 goes 4000→2000 (scale 2), then 2000→1000 (scale 4), and
            // stops because 1000 / 2 = 500 ≤ 640, so scale is 4. Repeated halving reaches 0, so
            // the loop ends for any maxWidth of 0 or more.
            while (true) {
                if (height / 2 <= maxWidth)
                    break;
                height /= 2;
                width /= 2;
                scale *= 2;
            }

            // Pixel pass: inSampleSize 4 keeps about one pixel in four along each axis, so the
            // 4000×3000 example loads near 1000×750. Turning inScaled off keeps screen-density
            // scaling out of the result, and ARGB_8888 asks for 4 bytes per pixel.
            decodeOpts.inJustDecodeBounds = false;
            decodeOpts.inDither = false;
            decodeOpts.inSampleSize = scale;
            decodeOpts.inScaled = false;
            decodeOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            in = new FileInputStream(filePath);

            tmpBmp = BitmapFactory.decodeStream(in, null, decodeOpts);
            in.close();
            // A file that is no picture decodes to null, which is returned as for a missing file.
            if (tmpBmp == null) {
                return null;
            }

            // ---- Resize ----
            Matrix matrix = new Matrix();
            // Scale factors come from the halved sizes. In the example, 640 / 1000 and 480 / 750
            // both give 0.64, so the 1000×750 bitmap becomes 640×480 with its aspect ratio kept.
            matrix.postScale((float) maxWidth / height, (float) maxHeight
                    / width);
            // Rotation follows the scale in the same matrix. createBitmap sizes the output to the
            // transformed bounds, so a 90-degree turn yields a 480×640 bitmap.
            matrix.postRotate(rotationAngle);
            // filter set to true smooths the resampling. The result is stored in the static
            // decodedBitmap and also returned to the caller, which puts it in a slot.
            decodedBitmap = tmpBmp = Bitmap.createBitmap(tmpBmp, 0, 0,
                    tmpBmp.getWidth(), tmpBmp.getHeight(), matrix, true);

        } catch (IOException e) {
            // When the file cannot be found or read the method returns null, and the caller stores
            // that null in its slot.
            tmpBmp = null;
        }

        return tmpBmp;
    }

    /**
     * Resolves a content URI to a file path through the DATA column. It expects the query to
     * return at least one row. managedQuery ties the cursor to this activity's lifecycle. A
     * provider that gives no path has the picture copied into the cache, and that copy's path is
     * returned.
     */
    private String getPathFromUri(Uri contentUri) {
        // Asks only for the DATA column, which holds a file system path when the provider keeps
        // one.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor
                .getColumnIndex(MediaStore.Images.Media.DATA);
        // Only the first row is read, even if several rows match.
        cursor.moveToFirst();
        // getColumnIndex gives -1 when the provider has no DATA column. That case and a null value
        // both fall through to the cache copy below.
        String path = column_index >= 0 ? cursor.getString(column_index) : null;
        if (path != null) {
            return path;
        }
        // The copy has a fixed name, so each fallback pick overwrites the previous copy.
        // onActivityResult decodes it in the same call, before another pick can replace it.
        File copy = new File(getCacheDir(), "picked_image");
        try (OutputStream out = new FileOutputStream(copy);
             InputStream in = getContentResolver().openInputStream(contentUri)) {
            // Copies in 8192-byte chunks until read reports the end of the stream.
            // try-with-resources closes both streams when the block ends, normally or by
            // exception.
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // An unreadable picture leaves the copy empty, which decodes to null.
            e.printStackTrace();
        }
        return copy.getPath();
    }

    /**
     * Moves the edit state to view. The previous selection, if there is one, is switched off
     * first, so the old and new selections are not left on together. view must not be null,
     * because setInEdit is called on it.
     */
    private void selectSticker(StickerView view) {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }

        selectedSticker = view;
        selectedSticker.setInEdit(true);
    }

    /**
     * Chooses the decode target from the file's bounds alone, keeping its aspect ratio: landscape
     * fits width 640, portrait and square fit height 960. Examples: 4000×3000 (ratio 1.333) gives
     * 640×480, 3000×4000 (ratio 0.75) gives 720×960, and a square gives 960×960.
     */
    private void computeTargetSize(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // When the bounds cannot be read, outWidth and outHeight are both -1, so the ratio is 1
        // and the 960×960 branch is taken.
        float ratio = ((float) options.outWidth) / ((float) options.outHeight);

        if (ratio > 1.0f) {
            maxWidth = 640;
            // The cast truncates: a 3:2 photo gives 640 / 1.5 = 426.67, which becomes 426.
            maxHeight = (int) (640 / ratio);
        } else {
            maxHeight = 960;
            maxWidth = (int) (maxHeight * ratio);
        }
    }

    /**
     * Asks the runtime to run pending finalizers and collect garbage. These calls are requests the
     * VM may ignore. It is called before decoding, before layout swaps and on exit, so that
     * bitmaps no longer referenced can be reclaimed first.
     */
    public static void releaseMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Rebuilds itemNames from scratch, so repeated calls (from onCreate and from a code-37 result)
     * do not append duplicates. Positions 0–19 get placeholder names that line up with filterIds,
     * and the stored image names follow. With 3 stored names the strip has 23 items, and position
     * 21 is the second stored name.
     */
    private void buildItemList() {
        if (!itemNames.isEmpty())
            itemNames.clear();

        // One name per background. ThumbnailAdapter shows filterIds for these positions and never
        // shows the name text.
        for (int i = 0; i < filterIds.length; i++) {
            itemNames.add("image" + i);

        }

        if (imageStore.getImageNames().size() >= 0) {
            ArrayList<String> imagePaths = new ArrayList<String>(
                    imageStore.getImageNames());

            // Stored names keep the order getImageNames returns them in. ThumbnailAdapter passes
            // each one to Glide as its load source.
            for (int i = 0; i < imagePaths.size(); i++) {
                itemNames.add(imagePaths.get(i));
            }
        }

    }

    /**
     * Fills the sticker bank panel with one tappable thumbnail per stickerIds entry. A tap adds a
     * full-canvas StickerView of that drawable to stickerCanvas, records it in stickerViews and
     * selects it. The NewApi suppression covers the setBackground call. An OutOfMemoryError stops
     * the loop, keeps the thumbnails already added, and calls onRestart as a plain method call.
     */
    @SuppressLint("NewApi")
    public final void loadStickerThumbnails() {
        try {
            // Marks that stickers may now exist, so the save handler clears the selected sticker's
            // edit state before capturing the canvas.
            inEditMode = true;
            // Looked up through the activity, so the freshly inflated bank panel must already be
            // attached. The sticker button adds it just before calling this method.
            LinearLayout stickerBank = findViewById(R.id.sticker_bank);

            for (int i = 0; i < stickerIds.size(); i++) {
                // Each press of the sticker button builds a new panel, so every thumbnail is
                // decoded again each time.
                ImageView stickerImage = new ImageView(this);
                stickerImage.setScaleType(ScaleType.CENTER_INSIDE);
                // Decodes at full size and then scales to a fixed 100×100 square, so non-square
                // drawables are stretched. CENTER_INSIDE then fits that square into the cell.
                Bitmap image = BitmapFactory.decodeResource(getResources(),
                        stickerIds.get(i));
                Bitmap scaledImage = Bitmap.createScaledBitmap(image, 100, 100,
                        true);

                stickerImage.setImageBitmap(scaledImage);
                stickerImage.setBackground(getResources().getDrawable(
                        R.drawable.sticker_cell_background));
                // Leaves 5 pixels of the cell background around the image on every side.
                stickerImage.setPadding(5, 5, 5, 5);
                stickerBank.addView(stickerImage);

                // Final copy of the loop counter, because the anonymous listener needs a final
                // value to capture. index equals the thumbnail's position and selects both the
                // switch case and the stickerIds entry.
                final int index = i;
                stickerImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Cases 0–40 differ only in their local variable name, and each uses
                        // stickerIds.get(index). A thumbnail at position 41 or later matches no
                        // case, so tapping it adds nothing.
                        switch (index) {
                            // First thumbnail. Every case follows the same steps: create the view,
                            // set its image, attach the listener, add it to the canvas and the
                            // list, select it, then switch panels.
                            case 0:
                                // Declared final so that onRemoved in the listener can refer to
                                // this exact view.
                                final StickerView sticker = new StickerView(
                                        EditImageActivity.this);
                                // Passes the drawable id rather than the 100×100 thumbnail bitmap.
                                // Here it is stickerIds.get(0).
                                sticker.setImageResource(stickerIds.get(index));
                                // The listener keeps stickerViews, stickerCanvas and
                                // selectedSticker in step with what this sticker reports.
                                sticker.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        // selectedSticker has a value once any sticker has gone
                                        // through selectSticker. The old selection is switched off
                                        // before the reported view is stored and switched on.
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        // Removes this view from the list and from the canvas.
                                        // selectedSticker is left unchanged, even if it pointed at
                                        // this view.
                                        stickerViews.remove(sticker);
                                        stickerCanvas.removeView(sticker);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        // Moves the raised view to the end of stickerViews.
                                        // Example: in [A, B, C], raising A gives position 0 and
                                        // lastPosition 2, so A is removed and appended, giving [B,
                                        // C, A]. The child order of stickerCanvas is not touched
                                        // here.
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews
                                                    .remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                // MATCH_PARENT on both axes, so every sticker view spans the whole
                                // canvas. addView without an index appends, which puts the new
                                // sticker above earlier children.
                                stickerCanvas.addView(sticker, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                // Listed before selectSticker runs, so a later onRaised finds the
                                // view through indexOf.
                                stickerViews.add(sticker);
                                // Switches off the previous selection and puts the new sticker in
                                // edit state.
                                selectSticker(sticker);
                                // Shows the sticker panel and hides the shape panel and
                                // effectsContainer. Hiding effectsContainer closes the bank that
                                // was just used.
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Second thumbnail, stickerIds.get(1). A tap never reuses an existing
                            // view: tapping this thumbnail twice adds two independent stickers,
                            // and stickerViews grows by two.
                            case 1:
                                final StickerView sticker1 = new StickerView(
                                        EditImageActivity.this);
                                sticker1.setImageResource(stickerIds.get(index));
                                sticker1.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker1);
                                        stickerCanvas.removeView(sticker1);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker1, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker1);
                                selectSticker(sticker1);

                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Third thumbnail, stickerIds.get(2). onRemoved here targets the
                            // captured sticker2 rather than a parameter, so it removes this view
                            // however many other stickers were added or removed in the meantime.
                            case 2:

                                final StickerView sticker2 = new StickerView(
                                        EditImageActivity.this);
                                sticker2.setImageResource(stickerIds.get(index));
                                sticker2.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker2);
                                        stickerCanvas.removeView(sticker2);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker2, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker2);
                                selectSticker(sticker2);
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Fourth thumbnail. onRaised with four stickers [A, B, C, D]: raising
                            // B gives position 1 and lastPosition 3, so B moves to the end and the
                            // list becomes [A, C, D, B].
                            case 3:
                                final StickerView sticker3 = new StickerView(
                                        EditImageActivity.this);
                                sticker3.setImageResource(stickerIds.get(index));
                                sticker3.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker3);
                                        stickerCanvas.removeView(sticker3);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker3, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker3);
                                selectSticker(sticker3);
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Fifth thumbnail, stickerIds.get(4). If the raised view is already
                            // last, as D is in [A, B, C, D], position equals lastPosition and the
                            // list stays as it is.
                            case 4:
                                final StickerView sticker4 = new StickerView(
                                        EditImageActivity.this);
                                sticker4.setImageResource(stickerIds.get(index));
                                sticker4.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker4);
                                        stickerCanvas.removeView(sticker4);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker4, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker4);
                                selectSticker(sticker4);
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Sixth thumbnail, stickerIds.get(5). This case is reachable only when
                            // stickerIds has at least six entries, because the thumbnail loop
                            // stops at the list's size.
                            case 5:
                                final StickerView sticker5 = new StickerView(
                                        EditImageActivity.this);
                                sticker5.setImageResource(stickerIds.get(index));
                                sticker5.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker5);
                                        stickerCanvas.removeView(sticker5);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker5, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker5);
                                selectSticker(sticker5);
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Seventh thumbnail. After this case runs, effectsContainer is GONE,
                            // so the bank closes after each pick and the sticker button must be
                            // pressed again to add another sticker.
                            case 6:

                                final StickerView sticker6 = new StickerView(
                                        EditImageActivity.this);
                                sticker6.setImageResource(stickerIds.get(index));
                                sticker6.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker6);
                                        stickerCanvas.removeView(sticker6);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker6, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker6);
                                selectSticker(sticker6);
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Eighth thumbnail. When the user moves from sticker X to this one,
                            // onSelected switches X off, stores this view, and then switches it
                            // on, in that order.
                            case 7:
                                final StickerView sticker7 = new StickerView(
                                        EditImageActivity.this);
                                sticker7.setImageResource(stickerIds.get(index));
                                sticker7.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker7);
                                        stickerCanvas.removeView(sticker7);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker7, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker7);
                                selectSticker(sticker7);
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Ninth thumbnail, stickerIds.get(8). The same drawable can be placed
                            // any number of times, and each copy gets its own listener and its own
                            // list entry.
                            case 8:

                                final StickerView sticker8 = new StickerView(
                                        EditImageActivity.this);
                                sticker8.setImageResource(stickerIds.get(index));
                                sticker8.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker8);
                                        stickerCanvas.removeView(sticker8);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker8, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker8);
                                selectSticker(sticker8);
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Tenth thumbnail. Example: after placing stickers from thumbnails 1,
                            // 10 and 10 again, stickerViews holds three views, and the newest one
                            // from this case is in edit state.
                            case 9:
                                final StickerView sticker9 = new StickerView(
                                        EditImageActivity.this);
                                sticker9.setImageResource(stickerIds.get(index));
                                sticker9.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker9);
                                        stickerCanvas.removeView(sticker9);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker9, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker9);
                                selectSticker(sticker9);
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Eleventh thumbnail. Removing this sticker through onRemoved shrinks
                            // stickerViews by one, so [A, this, C] becomes [A, C].
                            case 10:
                                final StickerView sticker10 = new StickerView(
                                        EditImageActivity.this);
                                sticker10.setImageResource(stickerIds.get(index));
                                sticker10.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker10);
                                        stickerCanvas.removeView(sticker10);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker10, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker10);
                                selectSticker(sticker10);
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Twelfth thumbnail, stickerIds.get(11). The new view is drawn above
                            // the earlier children of stickerCanvas, because addView without an
                            // index appends it last.
                            case 11:
                                final StickerView sticker11 = new StickerView(
                                        EditImageActivity.this);
                                sticker11.setImageResource(stickerIds.get(index));
                                sticker11.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker11);
                                        stickerCanvas.removeView(sticker11);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker11, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker11);
                                selectSticker(sticker11);
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Thirteenth thumbnail. The sticker gets the drawable id, not the
                            // scaled thumbnail, so the two images are decoded separately.
                            case 12:

                                final StickerView sticker12 = new StickerView(
                                        EditImageActivity.this);
                                sticker12.setImageResource(stickerIds.get(index));
                                sticker12.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker12);
                                        stickerCanvas.removeView(sticker12);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker12, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker12);
                                selectSticker(sticker12);
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Fourteenth thumbnail. onRaised on [A, B] with A raised gives [B, A].
                            // With a single sticker, position 0 equals lastPosition 0 and nothing
                            // moves.
                            case 13:

                                final StickerView sticker13 = new StickerView(
                                        EditImageActivity.this);
                                sticker13.setImageResource(stickerIds.get(index));
                                sticker13.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker13);
                                        stickerCanvas.removeView(sticker13);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker13, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker13);
                                selectSticker(sticker13);
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Fifteenth thumbnail, stickerIds.get(14). As in every case,
                            // shapePanel is set to GONE even if it was not showing.
                            case 14:

                                final StickerView sticker14 = new StickerView(
                                        EditImageActivity.this);
                                sticker14.setImageResource(stickerIds.get(index));
                                sticker14.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker14);
                                        stickerCanvas.removeView(sticker14);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker14, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker14);
                                selectSticker(sticker14);
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Sixteenth thumbnail. The save handler clears the edit state of
                            // whichever view selectedSticker holds, which is this one if it was
                            // the last added or selected.
                            case 15:
                                final StickerView sticker15 = new StickerView(
                                        EditImageActivity.this);
                                sticker15.setImageResource(stickerIds.get(index));
                                sticker15.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker15);
                                        stickerCanvas.removeView(sticker15);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker15, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker15);
                                selectSticker(sticker15);
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Seventeenth thumbnail. stickerViews is created in onCreate, before
                            // any sticker bank can exist, so the list is ready when this case
                            // runs.
                            case 16:
                                final StickerView sticker16 = new StickerView(
                                        EditImageActivity.this);
                                sticker16.setImageResource(stickerIds.get(index));
                                sticker16.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker16);
                                        stickerCanvas.removeView(sticker16);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker16, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker16);
                                selectSticker(sticker16);
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Eighteenth thumbnail. With five stickers [A, B, C, D, E] and C
                            // raised, position is 2 and lastPosition 4, so C is removed and
                            // appended, giving [A, B, D, E, C].
                            case 17:
                                final StickerView sticker17 = new StickerView(
                                        EditImageActivity.this);
                                sticker17.setImageResource(stickerIds.get(index));
                                sticker17.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker17);
                                        stickerCanvas.removeView(sticker17);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker17, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker17);
                                selectSticker(sticker17);
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Nineteenth thumbnail, stickerIds.get(18). The StickerView cast in
                            // onRaised holds because this class only ever adds StickerView objects
                            // to stickerViews.
                            case 18:
                                final StickerView sticker18 = new StickerView(
                                        EditImageActivity.this);
                                sticker18.setImageResource(stickerIds.get(index));
                                sticker18.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker18);
                                        stickerCanvas.removeView(sticker18);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker18, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker18);
                                selectSticker(sticker18);
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Twentieth thumbnail. Once onRemoved detaches it from stickerCanvas,
                            // it no longer appears in a later save capture.
                            case 19:
                                final StickerView sticker19 = new StickerView(
                                        EditImageActivity.this);
                                sticker19.setImageResource(stickerIds.get(index));
                                sticker19.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker19);
                                        stickerCanvas.removeView(sticker19);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker19, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker19);
                                selectSticker(sticker19);
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Twenty-first thumbnail. In onRaised, add(stickerViews.size(), v)
                            // runs after the removal, so the index is the already reduced size: 3
                            // when four views were present.
                            case 20:
                                final StickerView sticker20 = new StickerView(
                                        EditImageActivity.this);
                                sticker20.setImageResource(stickerIds.get(index));
                                sticker20.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker20);
                                        stickerCanvas.removeView(sticker20);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker20, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker20);
                                selectSticker(sticker20);
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Twenty-second thumbnail, stickerIds.get(21). Text pieces added by
                            // the confirm button share stickerViews with these stickers, so
                            // raising reorders both kinds in one list.
                            case 21:
                                final StickerView sticker21 = new StickerView(
                                        EditImageActivity.this);
                                sticker21.setImageResource(stickerIds.get(index));
                                sticker21.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker21);
                                        stickerCanvas.removeView(sticker21);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker21, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker21);
                                selectSticker(sticker21);
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Twenty-third thumbnail. Because it is appended last, the new sticker
                            // lands above any text views that TextActivity put on stickerCanvas
                            // earlier.
                            case 22:
                                final StickerView sticker22 = new StickerView(
                                        EditImageActivity.this);
                                sticker22.setImageResource(stickerIds.get(index));
                                sticker22.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker22);
                                        stickerCanvas.removeView(sticker22);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker22, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker22);
                                selectSticker(sticker22);
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Twenty-fourth thumbnail. Each placed sticker carries its own
                            // listener object, so fifty placed stickers mean fifty listeners.
                            case 23:

                                final StickerView sticker23 = new StickerView(
                                        EditImageActivity.this);
                                sticker23.setImageResource(stickerIds.get(index));
                                sticker23.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker23);
                                        stickerCanvas.removeView(sticker23);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker23, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker23);
                                selectSticker(sticker23);
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Twenty-fifth thumbnail, stickerIds.get(24). Removing some other
                            // sticker leaves this one untouched, because its onRemoved targets
                            // sticker24 only.
                            case 24:
                                final StickerView sticker24 = new StickerView(
                                        EditImageActivity.this);
                                sticker24.setImageResource(stickerIds.get(index));
                                sticker24.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker24);
                                        stickerCanvas.removeView(sticker24);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker24, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker24);
                                selectSticker(sticker24);
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Twenty-sixth thumbnail. stickerPanel is set to VISIBLE whether or
                            // not it was already showing, so repeated picks leave it shown.
                            case 25:
                                final StickerView sticker25 = new StickerView(
                                        EditImageActivity.this);
                                sticker25.setImageResource(stickerIds.get(index));
                                sticker25.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker25);
                                        stickerCanvas.removeView(sticker25);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker25, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker25);
                                selectSticker(sticker25);
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Twenty-seventh thumbnail. With six stickers and the third one (index
                            // 2) raised, lastPosition is 5, so that view moves from index 2 to
                            // index 5 and the three after it shift down by one.
                            case 26:
                                final StickerView sticker26 = new StickerView(
                                        EditImageActivity.this);
                                sticker26.setImageResource(stickerIds.get(index));
                                sticker26.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker26);
                                        stickerCanvas.removeView(sticker26);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker26, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker26);
                                selectSticker(sticker26);
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Twenty-eighth thumbnail, stickerIds.get(27). The view is built with
                            // EditImageActivity.this as its context, because plain this inside the
                            // listener refers to the click listener.
                            case 27:
                                final StickerView sticker27 = new StickerView(
                                        EditImageActivity.this);
                                sticker27.setImageResource(stickerIds.get(index));
                                sticker27.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker27);
                                        stickerCanvas.removeView(sticker27);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker27, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker27);
                                selectSticker(sticker27);
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Twenty-ninth thumbnail. Hiding effectsContainer hides the bank, but
                            // its views stay attached until the next sticker button press empties
                            // the container.
                            case 28:
                                final StickerView sticker28 = new StickerView(
                                        EditImageActivity.this);
                                sticker28.setImageResource(stickerIds.get(index));
                                sticker28.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker28);
                                        stickerCanvas.removeView(sticker28);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker28, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker28);
                                selectSticker(sticker28);
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Thirtieth thumbnail. Its cell was added to the bank at loop step 29,
                            // so the bank's children and the stickerIds entries line up by index.
                            case 29:
                                final StickerView sticker29 = new StickerView(
                                        EditImageActivity.this);
                                sticker29.setImageResource(stickerIds.get(index));
                                sticker29.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker29);
                                        stickerCanvas.removeView(sticker29);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker29, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker29);
                                selectSticker(sticker29);
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Thirty-first thumbnail, stickerIds.get(30). Selecting this sticker
                            // later through onSelected leaves the list order alone; only onRaised
                            // reorders.
                            case 30:
                                final StickerView sticker30 = new StickerView(
                                        EditImageActivity.this);
                                sticker30.setImageResource(stickerIds.get(index));
                                sticker30.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker30);
                                        stickerCanvas.removeView(sticker30);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker30, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker30);
                                selectSticker(sticker30);
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Thirty-second thumbnail. As in every case, the sticker is added to
                            // the canvas before selectSticker runs, so the edit state goes to a
                            // view that is already on screen.
                            case 31:
                                final StickerView sticker31 = new StickerView(
                                        EditImageActivity.this);
                                sticker31.setImageResource(stickerIds.get(index));
                                sticker31.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker31);
                                        stickerCanvas.removeView(sticker31);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker31, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker31);
                                selectSticker(sticker31);
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Thirty-third thumbnail, stickerIds.get(32). Example: with stickers
                            // from thumbnails 5, 12 and 33 placed in that order, raising the first
                            // gives the stickerViews order 12, 33, 5.
                            case 32:
                                final StickerView sticker32 = new StickerView(
                                        EditImageActivity.this);
                                sticker32.setImageResource(stickerIds.get(index));
                                sticker32.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker32);
                                        stickerCanvas.removeView(sticker32);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker32, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker32);
                                selectSticker(sticker32);
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Thirty-fourth thumbnail. Nothing here caps how many stickers
                            // stickerCanvas can hold: each tap adds one more full-size child.
                            case 33:

                                final StickerView sticker33 = new StickerView(
                                        EditImageActivity.this);
                                sticker33.setImageResource(stickerIds.get(index));
                                sticker33.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker33);
                                        stickerCanvas.removeView(sticker33);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker33, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker33);
                                selectSticker(sticker33);
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Thirty-fifth thumbnail. After this case runs, selectedSticker points
                            // at sticker34 until another add or selection replaces it.
                            case 34:

                                final StickerView sticker34 = new StickerView(
                                        EditImageActivity.this);
                                sticker34.setImageResource(stickerIds.get(index));
                                sticker34.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker34);
                                        stickerCanvas.removeView(sticker34);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker34, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker34);
                                selectSticker(sticker34);
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Thirty-sixth thumbnail, stickerIds.get(35). Raising the middle one
                            // of [A, B, C] gives [A, C, B].
                            case 35:
                                final StickerView sticker35 = new StickerView(
                                        EditImageActivity.this);
                                sticker35.setImageResource(stickerIds.get(index));
                                sticker35.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker35);
                                        stickerCanvas.removeView(sticker35);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker35, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker35);
                                selectSticker(sticker35);
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Thirty-seventh thumbnail. Click handling runs on the UI thread, so
                            // this view is added and selected before the next tap is processed.
                            case 36:
                                final StickerView sticker36 = new StickerView(
                                        EditImageActivity.this);
                                sticker36.setImageResource(stickerIds.get(index));
                                sticker36.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker36);
                                        stickerCanvas.removeView(sticker36);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker36, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker36);
                                selectSticker(sticker36);
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Thirty-eighth thumbnail. If the selected sticker was removed,
                            // selectedSticker still points at it, and the next selectSticker
                            // switches that detached view off before selecting the new one.
                            case 37:
                                final StickerView sticker37 = new StickerView(
                                        EditImageActivity.this);
                                sticker37.setImageResource(stickerIds.get(index));
                                sticker37.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker37);
                                        stickerCanvas.removeView(sticker37);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker37, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker37);
                                selectSticker(sticker37);
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Thirty-ninth thumbnail, stickerIds.get(38). Like the others, this
                            // path needs stickerCanvas, stickerPanel, shapePanel and
                            // effectsContainer, all of which are found in onCreate.
                            case 38:
                                final StickerView sticker38 = new StickerView(
                                        EditImageActivity.this);
                                sticker38.setImageResource(stickerIds.get(index));
                                sticker38.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker38);
                                        stickerCanvas.removeView(sticker38);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker38, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker38);
                                selectSticker(sticker38);
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Fortieth thumbnail. With seven stickers and the fourth one raised,
                            // position is 3 and lastPosition 6, so the first three keep their
                            // places, the next three move up one, and the raised view ends the
                            // list.
                            case 39:
                                final StickerView sticker39 = new StickerView(
                                        EditImageActivity.this);
                                sticker39.setImageResource(stickerIds.get(index));
                                sticker39.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker39);
                                        stickerCanvas.removeView(sticker39);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker39, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker39);
                                selectSticker(sticker39);
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                            // Forty-first thumbnail, the last one with a case. The tile only
                            // exists when the loop reached index 40, so stickerIds.get(40) is
                            // within range here.
                            case 40:

                                final StickerView sticker40 = new StickerView(
                                        EditImageActivity.this);
                                sticker40.setImageResource(stickerIds.get(index));
                                sticker40.setOperationListener(new StickerView.StickerListener() {

                                    @Override
                                    public void onSelected(StickerView view) {
                                        selectedSticker.setInEdit(false);
                                        selectedSticker = view;
                                        selectedSticker.setInEdit(true);
                                    }

                                    @Override
                                    public void onRemoved() {
                                        stickerViews.remove(sticker40);
                                        stickerCanvas.removeView(sticker40);
                                    }

                                    @Override
                                    public void onRaised(StickerView view) {
                                        int position = stickerViews.indexOf(view);
                                        int lastPosition = stickerViews.size() - 1;
                                        if (position != lastPosition) {
                                            StickerView v = (StickerView) stickerViews.remove(position);
                                            stickerViews.add(stickerViews.size(), v);
                                        }
                                        // otherwiseClipartView is already raised to
                                        // top,no need to do anything
                                    }
                                });

                                stickerCanvas.addView(sticker40, new RelativeLayout.LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                                stickerViews.add(sticker40);
                                selectSticker(sticker40);
                                stickerPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.GONE);
                                effectsContainer.setVisibility(View.GONE);

                                break;
                        }

                    }
                });
            }
        } catch (OutOfMemoryError e) {
            // Called directly as an ordinary method on OutOfMemoryError. The thumbnails added
            // before the error stay in the bank.
            onRestart();
        }
    }

    /**
     * Opens EditActivity for the 1-based slot imageIndex. The slot's bitmap is handed over through
     * the static AppConfig.outputBitmap and its URI through selectedUri. imageIndex doubles as the
     * request code, so the result arrives in onActivityResult cases 1–8. An interstitial ad is
     * shown if one has loaded.
     */
    public final void openEditor(int imageIndex) {
        // Slot 3 reads uris.get(2). An index outside 1–10 throws, since both lists hold ten
        // entries.
        selectedUri = (Uri) uris.get(imageIndex - 1);

        // The slot bitmap may be the shared placeholder, a decoded photo, or null after a failed
        // decode. Only null, or an empty URI, blocks the editor below.
        AppConfig.outputBitmap = null;
        AppConfig.outputBitmap = bitmaps.get(imageIndex - 1);

        // Reference comparison works because empty slots hold the Uri.EMPTY constant itself, from
        // the nCopies fill of uris. Only a slot filled from the gallery in onCreate or by a pick
        // whose picture decoded opens the editor. Otherwise a toast asks for an image.
        if (selectedUri != Uri.EMPTY && AppConfig.outputBitmap != null) {
            Intent intent = new Intent(getApplicationContext(),
                    EditActivity.class);
            // The request code is the 1-based slot number, which the editor result cases map back
            // to index code − 1.
            startActivityForResult(intent, imageIndex);
            if (AppConfig.interstitialAd.isLoaded()) {
                AppConfig.interstitialAd.show();
            }

        } else {
            Toast.makeText(this, "Please select an image", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sizes and places one photo view on photoCanvas from values laid out for a 612-pixel-wide
     * screen, scaled by scaleX and scaleY. The values are used as pixels, whatever the parameter
     * names say. Which formula applies depends on screenHeight: shorter than 1280, exactly 1280, or
     * taller.
     */
    public final void placePhoto(int widthDp, int heightDp, int marginLeftDp,
                                 int marginTopDp, TouchImageView photoView) {

        // Exactly 1280 pixels tall: height grows by half of scaleY plus 10 pixels, and the top
        // margin grows by the full scaleY. Example on 720×1280 (scale 0.1765) for (299, 333, 17,
        // 12): width 351, height 362 + 10 = 372, top margin 14. screenHeight holds a whole pixel
        // count, so this equality test is exact.
        if (screenHeight == 1280) {
            layoutParams = new RelativeLayout.LayoutParams(
                    (int) (widthDp + (widthDp * scaleX)),
                    ((int) (heightDp + ((heightDp * scaleY / 2)))) + 10);

            // The left margin uses scaleX in all three branches, so horizontal placement does not
            // depend on screen height.
            layoutParams.leftMargin = (int) (marginLeftDp + (marginLeftDp * scaleX));
            layoutParams.topMargin = (int) (marginTopDp + (marginTopDp * scaleY));

            // addView throws for a view that already has a parent, which is why every layout swap
            // empties photoCanvas before calling this method.
            photoCanvas.addView(photoView, layoutParams);
        } else if (screenHeight < 1280) {
            // Shorter than 1280: height and top margin both grow by half of scaleY. On a 480×800
            // screen the scale is −0.2157, so (188, 152, 215, 139) gives width 147, height 135,
            // left margin 168 and top margin 124.
            layoutParams = new RelativeLayout.LayoutParams(
                    (int) (widthDp + (widthDp * scaleX)),
                    ((int) (heightDp + ((heightDp * scaleY / 2)))));

            layoutParams.leftMargin = (int) (marginLeftDp + (marginLeftDp * scaleX));
            layoutParams.topMargin = (int) (marginTopDp + (marginTopDp * scaleY / 2));

            photoCanvas.addView(photoView, layoutParams);
        } else if (screenHeight > 1280) {
            // Taller than 1280: every value grows by the full scale, so scaleX and scaleY act as
            // one factor. On 1080×1920 each value is multiplied by about 1.7647, so (297, 262,
            // 304, 0) becomes 524 × 462 at left 536, top 0.
            layoutParams = new RelativeLayout.LayoutParams(
                    (int) (widthDp + (widthDp * scaleX)),
                    ((int) (heightDp + ((heightDp * scaleY)))));

            layoutParams.leftMargin = (int) (marginLeftDp + (marginLeftDp * scaleX));
            layoutParams.topMargin = (int) (marginTopDp + (marginTopDp * scaleY));

            photoCanvas.addView(photoView, layoutParams);

        }


    }

    /**
     * Required by the declared interface. The listener onCreate registers with TextActivity is a
     * separate anonymous object, and that one adds the received view to stickerCanvas.
     */
    @Override
    public void onImageReady(ImageView newImageView) {
    }

    /**
     * Writes out as a quality-100 JPEG named fileName plus ".jpg" under a folder named after
     * AppConfig.appTitle on external storage. It then records the path and asks the media scanner
     * to index the file. The result is false when the file could not be opened or written.
     */
    public final boolean saveBitmap(String fileName, Bitmap out) {

        OutputStream fOutputStream = null;
        // Folder on the external storage root, ending in a slash so that fileName can be appended
        // directly.
        String imgPath =
                Environment.getExternalStorageDirectory().toString()
                        + "/" + AppConfig.appTitle + "/";

        File imageFolder = new File(imgPath);
        // mkdirs returns false when the folder already exists, which is the normal case after the
        // first save. If the folder is missing, opening the file below throws and false is
        // returned.
        imageFolder.mkdirs();

        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Set the sample size to 5
            options.inSampleSize = 5;

            // Example: fileName "Tree_1234" makes both savedItemPath and savedFile point at the
            // app folder's Tree_1234.jpg.
            savedItemPath = imgPath + fileName + ".jpg";
            savedFile = new File(imgPath, fileName + ".jpg");

            // Throws FileNotFoundException when the folder is missing or cannot be written, and
            // the method then returns false.
            fOutputStream = new FileOutputStream(savedFile);

            BufferedOutputStream bos = new BufferedOutputStream(
                    fOutputStream);
            try {
                // Quality 100 is the highest JPEG setting. A null bitmap throws
                // NullPointerException inside compress; this catch absorbs it and the steps below
                // still run.
                out.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } catch (final NullPointerException exception) {
            }
            // Closing the buffered stream also closes fOutputStream underneath it.
            bos.close();

            // The path is published in AppConfig.imagePath and stored under the key "PATH" in the
            // preferences file "PREFERENCE_NAME". commit writes to disk before returning.
            AppConfig.imagePath = savedFile.getPath();
            SharedPreferences spref = getSharedPreferences("PREFERENCE_NAME",
                    Context.MODE_PRIVATE);
            spref.edit().putString("PATH", AppConfig.imagePath).commit();

            // Scanning adds the new file to the media store. The completion callback is empty, so
            // nothing waits for the scan to finish.
            MediaScannerConnection.scanFile(this, new String[]{
                            savedFile.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (FileNotFoundException exception) {
            return false;
        } catch (IOException exception) {
            return false;
        }
        return true;

    }

    /**
     * Opens the background strip: shows thumbnailPanel, hides and empties effectsContainer (which
     * closes any sticker bank), and sets a fresh ThumbnailAdapter over itemNames. The adapter
     * keeps the itemNames list object itself, so buildItemList must have run for the strip to
     * include stored images.
     */
    public final void showThumbnails() {
        if (thumbnailPanel.getVisibility() == View.GONE) {
            thumbnailPanel.setVisibility(View.VISIBLE);

        }

        effectsContainer.setVisibility(View.GONE);
        effectsContainer.removeAllViews();

        // The raw List cast lets the String list pass the constructor's List<Bitmap> parameter,
        // and the adapter casts it back to strings.
        adapter = new ThumbnailAdapter((List) itemNames);
        thumbnailList.setAdapter(adapter);
    }

    /**
     * Starts the system picker for an image from the external media store, wrapped in a chooser
     * titled "Select Picture". imgNo is the request code: eleven times the slot number (11 to 88),
     * which onActivityResult maps back to slot imgNo / 11.
     */
    public final void pickImage(int imgNo) {
        Intent intent = new Intent(Intent.ACTION_PICK,
                Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // EXTRA_LOCAL_ONLY asks the picker to offer only items already on the device. It is added
        // on API 11 and later.
        if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        }
        startActivityForResult(
                Intent.createChooser(intent, "Select Picture"), imgNo);
    }// end of pick image

    /**
     * Asks for confirmation before removing v from stickerCanvas. The positive button is labelled
     * "No" and only dismisses the dialog; the negative button is labelled "YES" and performs the
     * removal.
     */
    public void deleteitemFromview(final View v) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Are you sure to Delete ?");
        alertDialogBuilder.setPositiveButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialogBuilder.setNegativeButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        stickerCanvas.removeView(v);
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Routes finished requests back into slots. Only RESULT_OK is handled, so a cancelled pick or
     * edit leaves the slot as it was. Codes 1–8 take the edited bitmap from AppConfig.mainBitmap
     * into slot code − 1, codes 11–88 decode a picked file into slot code / 11 − 1, and code 37
     * rebuilds the background strip.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Editor result for slot 1 (index 0). The static AppConfig.mainBitmap replaces the
                // slot bitmap and is shown at once; uris[0] stays as it was.
                case 1:
                    releaseMemory();
                    bitmaps.set(0, AppConfig.mainBitmap);
                    photoView1.setImageBitmap(bitmaps.get(0));
                    hasPendingPhoto = false;
                    break;
                // Pick for slot 1. The order matters: the path feeds both helpers, and
                // rotationAngle, maxWidth and maxHeight must be set before decodeScaledBitmap
                // reads them. A null decode is stored and shown as it is, and openEditor then
                // refuses the slot.
                case 11:
                    releaseMemory();
                    // getData is the content URI of the chosen picture. That URI, not the resolved
                    // path, is what the slot keeps.
                    pickedUri = intent.getData();
                    selectedPath = getPathFromUri(pickedUri);
                    uris.set(0, pickedUri);
                    rotationAngle = readExifRotation(selectedPath);
                    computeTargetSize(selectedPath);
                    currentBitmap = decodeScaledBitmap(selectedPath);
                    bitmaps.set(0, currentBitmap);
                    photoView1.setImageBitmap(currentBitmap);
                    hasPendingPhoto = true;

                    break;

                // Editor result for slot 2: AppConfig.mainBitmap goes into index 1 and into
                // photoView2.
                case 2:
                    releaseMemory();
                    bitmaps.set(1, AppConfig.mainBitmap);
                    photoView2.setImageBitmap(bitmaps.get(1));
                    hasPendingPhoto = false;

                    break;
                // Pick for slot 2, using the same steps as code 11, with slot index 22 / 11 − 1 =
                // 1.
                case 22:
                    releaseMemory();
                    pickedUri = intent.getData();
                    selectedPath = getPathFromUri(pickedUri);
                    uris.set(1, pickedUri);
                    rotationAngle = readExifRotation(selectedPath);
                    computeTargetSize(selectedPath);
                    currentBitmap = decodeScaledBitmap(selectedPath);
                    bitmaps.set(1, currentBitmap);
                    photoView2.setImageBitmap(currentBitmap);
                    hasPendingPhoto = true;
                    break;

                // Editor result for slot 3 (index 2). The request code equals the imageIndex that
                // openEditor passed.
                case 3:
                    releaseMemory();
                    bitmaps.set(2, AppConfig.mainBitmap);
                    photoView3.setImageBitmap(bitmaps.get(2));
                    hasPendingPhoto = false;

                    break;
                // Pick for slot 3: 33 / 11 − 1 = 2, so uris, bitmaps and photoView3 are updated.
                case 33:
                    releaseMemory();
                    pickedUri = intent.getData();
                    selectedPath = getPathFromUri(pickedUri);
                    uris.set(2, pickedUri);
                    rotationAngle = readExifRotation(selectedPath);
                    computeTargetSize(selectedPath);
                    currentBitmap = decodeScaledBitmap(selectedPath);
                    bitmaps.set(2, currentBitmap);
                    photoView3.setImageBitmap(currentBitmap);
                    hasPendingPhoto = true;
                    break;
                // Editor result for slot 4 (index 3). If AppConfig.mainBitmap is null here, the
                // slot becomes null and openEditor refuses it on the next tap.
                case 4:
                    releaseMemory();
                    bitmaps.set(3, AppConfig.mainBitmap);
                    photoView4.setImageBitmap(bitmaps.get(3));
                    hasPendingPhoto = false;
                    break;
                // Pick for slot 4, index 3. The photo view shows currentBitmap, the same object
                // just stored in the slot.
                case 44:
                    releaseMemory();
                    pickedUri = intent.getData();
                    selectedPath = getPathFromUri(pickedUri);
                    uris.set(3, pickedUri);
                    rotationAngle = readExifRotation(selectedPath);
                    computeTargetSize(selectedPath);
                    currentBitmap = decodeScaledBitmap(selectedPath);
                    bitmaps.set(3, currentBitmap);
                    photoView4.setImageBitmap(currentBitmap);
                    hasPendingPhoto = true;
                    break;

                // Editor result for slot 5, index 4. photoView5 is placed only by layouts with
                // five or more photos (thumbnails 11–20), but its bitmap is updated either way.
                case 5:
                    releaseMemory();
                    bitmaps.set(4, AppConfig.mainBitmap);
                    photoView5.setImageBitmap(bitmaps.get(4));
                    hasPendingPhoto = false;
                    break;
                // Pick for slot 5: 55 / 11 − 1 = 4.
                case 55:
                    releaseMemory();
                    pickedUri = intent.getData();
                    selectedPath = getPathFromUri(pickedUri);
                    uris.set(4, pickedUri);
                    rotationAngle = readExifRotation(selectedPath);
                    computeTargetSize(selectedPath);
                    currentBitmap = decodeScaledBitmap(selectedPath);
                    bitmaps.set(4, currentBitmap);
                    photoView5.setImageBitmap(currentBitmap);
                    hasPendingPhoto = true;
                    break;
                // Editor result for slot 6, index 5. photoView6 is placed only by layouts 16–20.
                case 6:
                    releaseMemory();
                    bitmaps.set(5, AppConfig.mainBitmap);
                    photoView6.setImageBitmap(bitmaps.get(5));
                    hasPendingPhoto = false;
                    break;

                // Pick for slot 6, index 5. The decoded size depends only on the picked file;
                // placePhoto sizes the view, not the bitmap.
                case 66:
                    releaseMemory();
                    pickedUri = intent.getData();
                    selectedPath = getPathFromUri(pickedUri);
                    uris.set(5, pickedUri);
                    rotationAngle = readExifRotation(selectedPath);
                    computeTargetSize(selectedPath);
                    currentBitmap = decodeScaledBitmap(selectedPath);
                    bitmaps.set(5, currentBitmap);
                    photoView6.setImageBitmap(currentBitmap);
                    hasPendingPhoto = true;
                    break;

                // Editor result for slot 7, index 6. As in every case, releaseMemory runs before
                // the new bitmap is taken.
                case 7:
                    releaseMemory();
                    bitmaps.set(6, AppConfig.mainBitmap);
                    photoView7.setImageBitmap(bitmaps.get(6));
                    hasPendingPhoto = false;

                    break;

                // Pick for slot 7: 77 / 11 − 1 = 6.
                case 77:
                    releaseMemory();
                    pickedUri = intent.getData();
                    selectedPath = getPathFromUri(pickedUri);
                    uris.set(6, pickedUri);
                    rotationAngle = readExifRotation(selectedPath);
                    computeTargetSize(selectedPath);
                    currentBitmap = decodeScaledBitmap(selectedPath);
                    bitmaps.set(6, currentBitmap);
                    photoView7.setImageBitmap(currentBitmap);
                    hasPendingPhoto = true;
                    break;

                // Editor result for slot 8, index 7, the last slot with a photo view. Indices 8
                // and 9 of bitmaps have no view.
                case 8:
                    releaseMemory();
                    bitmaps.set(7, AppConfig.mainBitmap);
                    photoView8.setImageBitmap(bitmaps.get(7));
                    hasPendingPhoto = false;

                    break;

                // Pick for slot 8, index 7, the highest request code the pick dialogs produce.
                case 88:
                    releaseMemory();
                    pickedUri = intent.getData();
                    selectedPath = getPathFromUri(pickedUri);
                    uris.set(7, pickedUri);
                    rotationAngle = readExifRotation(selectedPath);
                    computeTargetSize(selectedPath);
                    currentBitmap = decodeScaledBitmap(selectedPath);
                    bitmaps.set(7, currentBitmap);
                    photoView8.setImageBitmap(currentBitmap);
                    hasPendingPhoto = true;

                    break;
            }// end of switch block
            // No startActivityForResult call in this class uses 37. A successful result with that
            // code refreshes itemNames and reopens the strip, so it lists whatever imageStore
            // holds at that moment.
            if (requestCode == 37) {
                buildItemList();
                showThumbnails();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action with an exit confirmation. setCancelable(false) keeps
        // the back key from cancelling the dialog, so one of the two buttons must be chosen.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
                EditImageActivity.this);
        alertBuilder.setTitle("Exit");
        alertBuilder.setIcon(android.R.drawable.ic_dialog_alert);
        alertBuilder.setMessage("Do you really want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                // Yes drops the static currentBitmap reference, asks for garbage
                                // collection, returns RESULT_OK to the caller, shows an
                                // interstitial if one has loaded, and finishes the activity.
                                if (currentBitmap != null) {
                                    currentBitmap = null;

                                }
                                releaseMemory();
                                setResult(RESULT_OK);
                                if (AppConfig.interstitialAd.isLoaded()) {
                                    AppConfig.interstitialAd.show();
                                }
                                finish();
                            }
                        })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // No closes the dialog and stays on the collage screen.
                        dialog.cancel();
                    }
                });

        alertBuilder.create().show();
    }

    /**
     * Builds the whole screen in one pass: slot data first, then screen metrics, views and
     * listeners, the default background layout, and finally the item list and the TextActivity
     * hook. Slot data must come before the photo views receive their bitmaps, and the metrics
     * before the first placePhoto calls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_collage);
        // Starts loading the shared interstitial. Several handlers later show it only when
        // isLoaded reports true.
        AppConfig.loadInterstitialAd(EditImageActivity.this, AppConfig.interstitialAdUnitId);

        imageStore = new ImageDatabase(this);
        stickerIds = new ArrayList<Integer>();
        // stickerIds is the list AppConfig.getStickerIds returns; its size sets how many sticker
        // thumbnails the bank shows.
        stickerIds = AppConfig.getStickerIds();

        try {
            placeholderBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.photo_placeholder);
            // All ten slots share the single placeholder object until a photo replaces them.
            bitmaps = new ArrayList<Bitmap>(
                    Collections.nCopies(10, placeholderBitmap));
            // Copies GalleryActivity's selection into the first slots, bitmap and path together,
            // so slot i's URI and image match. Each path is parsed into a Uri for uris. More than
            // ten entries would call set on an index that does not exist and end in the Exception
            // catch, keeping the first ten.
            for (int i = 0; i < GalleryActivity.scaledBitmaps.size(); i++) {
                bitmaps.set(i, GalleryActivity.scaledBitmaps.get(i));
                uris.set(i, Uri.parse(GalleryActivity.selectedPaths.get(i)));
            }
        } catch (OutOfMemoryError e) {
            releaseMemory();
        } catch (Exception e) {
        }

        savedBitmaps = new ArrayList<Bitmap>();

        // Metrics of the default display, read through the application context, in pixels.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(
                displayMetrics);

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        System.out.println("systemheight" + screenHeight + " systemwidth"
                + screenWidth);
        // The design width is 612 pixels: the scale is 0 on a 612-wide screen, 0.7647 on a
        // 1080-wide one and −0.2157 on a 480-wide one. scaleY is also computed from the width, so
        // photos keep their design aspect on the branch for screens taller than 1280.
        scaleX = (screenWidth - 612) / 612;
        scaleY = (screenWidth - 612) / 612;

        backgroundView = findViewById(R.id.background_view);

        photoCanvas = findViewById(R.id.photo_canvas);
        listButton = findViewById(R.id.list_button);

        // Horizontal and not reversed. The adapter is set later, by showThumbnails.
        thumbnailList = this.findViewById(R.id.thumbnail_list);
        thumbnailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        unusedBitmaps = new ArrayList<Bitmap>();

        thumbnailPanel = findViewById(R.id.thumbnail_panel);
        slideAnimation = AnimationUtils.loadAnimation(EditImageActivity.this,
                R.anim.collage_slide_in);

        listButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sets AppConfig.currentIndex to 1 before opening the strip; onDestroy resets it
                // to 0.
                AppConfig.currentIndex = 1;
                showThumbnails();
            }
        });

        // Each slot view gets a three-option dialog. "Open Photo Editor" calls openEditor with the
        // slot number, and "Choose Photos" calls pickImage with the slot number times eleven.
        photoView1 = new TouchImageView(this);
        photoView1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder menuBuilder = new AlertDialog.Builder(
                        EditImageActivity.this);
                menuBuilder.setTitle("Add Photo!");
                menuBuilder.setItems(addPhotoOptions,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Compares label text, so which handler runs depends on the string
                                // stored at position which in addPhotoOptions.
                                if (addPhotoOptions[which]
                                        .equals("Open Photo Editor")) {
                                    openEditor(1);
                                } else if (addPhotoOptions[which]
                                        .equals("Choose Photos")) {
                                    pickImage(11);
                                } else if (addPhotoOptions[which]
                                        .equals("Cancel")) {
                                    dialog.dismiss();
                                }
                            }
                        });

                menuBuilder.show();
            }
        });

        photoView2 = new TouchImageView(this);
        // Slot 2 dialog: the editor result comes back as code 2 and the pick as code 22, and both
        // write index 1.
        photoView2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder menuBuilder = new AlertDialog.Builder(
                        EditImageActivity.this);
                menuBuilder.setTitle("Add Photo!");
                menuBuilder.setItems(addPhotoOptions,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                if (addPhotoOptions[which]
                                        .equals("Open Photo Editor")) {
                                    openEditor(2);
                                } else if (addPhotoOptions[which]
                                        .equals("Choose Photos")) {
                                    pickImage(22);
                                } else if (addPhotoOptions[which]
                                        .equals("Cancel")) {
                                    dialog.dismiss();
                                }
                            }
                        });

                menuBuilder.show();
            }
        });

        photoView3 = new TouchImageView(this);
        // Slot 3 dialog: codes 3 and 33, index 2.
        photoView3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder menuBuilder = new AlertDialog.Builder(
                        EditImageActivity.this);
                menuBuilder.setTitle("Add Photo!");
                menuBuilder.setItems(addPhotoOptions,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                if (addPhotoOptions[which]
                                        .equals("Open Photo Editor")) {
                                    openEditor(3);
                                } else if (addPhotoOptions[which]
                                        .equals("Choose Photos")) {
                                    pickImage(33);
                                } else if (addPhotoOptions[which]
                                        .equals("Cancel")) {
                                    dialog.dismiss();
                                }
                            }
                        });

                menuBuilder.show();

            }
        });

        photoView4 = new TouchImageView(this);
        // Slot 4 dialog: codes 4 and 44, index 3. photoView4 is placed by layouts 6 and 8–20.
        photoView4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder menuBuilder = new AlertDialog.Builder(
                        EditImageActivity.this);
                menuBuilder.setTitle("Add Photo!");
                menuBuilder.setItems(addPhotoOptions,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                if (addPhotoOptions[which]
                                        .equals("Open Photo Editor")) {
                                    openEditor(4);
                                } else if (addPhotoOptions[which]
                                        .equals("Choose Photos")) {
                                    pickImage(44);
                                } else if (addPhotoOptions[which]
                                        .equals("Cancel")) {
                                    dialog.dismiss();
                                }
                            }
                        });

                menuBuilder.show();

            }
        });

        photoView5 = new TouchImageView(this);
        // Slot 5 dialog: codes 5 and 55, index 4.
        photoView5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder menuBuilder = new AlertDialog.Builder(
                        EditImageActivity.this);
                menuBuilder.setTitle("Add Photo!");
                menuBuilder.setItems(addPhotoOptions,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                if (addPhotoOptions[which]
                                        .equals("Open Photo Editor")) {
                                    openEditor(5);
                                } else if (addPhotoOptions[which]
                                        .equals("Choose Photos")) {
                                    pickImage(55);
                                } else if (addPhotoOptions[which]
                                        .equals("Cancel")) {
                                    dialog.dismiss();
                                }
                            }
                        });

                menuBuilder.show();

            }
        });

        photoView6 = new TouchImageView(this);
        // Slot 6 dialog: codes 6 and 66, index 5.
        photoView6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder menuBuilder = new AlertDialog.Builder(
                        EditImageActivity.this);
                menuBuilder.setTitle("Add Photo!");
                menuBuilder.setItems(addPhotoOptions,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                if (addPhotoOptions[which]
                                        .equals("Open Photo Editor")) {
                                    openEditor(6);
                                } else if (addPhotoOptions[which]
                                        .equals("Choose Photos")) {
                                    pickImage(66);
                                } else if (addPhotoOptions[which]
                                        .equals("Cancel")) {
                                    dialog.dismiss();
                                }
                            }
                        });

                menuBuilder.show();
            }
        });

        photoView7 = new TouchImageView(this);
        // Slot 7 dialog: codes 7 and 77, index 6.
        photoView7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder menuBuilder = new AlertDialog.Builder(
                        EditImageActivity.this);
                menuBuilder.setTitle("Add Photo!");
                menuBuilder.setItems(addPhotoOptions,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                if (addPhotoOptions[which]
                                        .equals("Open Photo Editor")) {
                                    openEditor(7);
                                } else if (addPhotoOptions[which]
                                        .equals("Choose Photos")) {
                                    pickImage(77);
                                } else if (addPhotoOptions[which]
                                        .equals("Cancel")) {
                                    dialog.dismiss();
                                }
                            }
                        });

                menuBuilder.show();

            }
        });

        photoView8 = new TouchImageView(this);
        // Slot 8 dialog: codes 8 and 88, index 7, the highest slot with a view.
        photoView8.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder menuBuilder = new AlertDialog.Builder(
                        EditImageActivity.this);
                menuBuilder.setTitle("Add Photo!");
                menuBuilder.setItems(addPhotoOptions,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                if (addPhotoOptions[which]
                                        .equals("Open Photo Editor")) {
                                    openEditor(8);
                                } else if (addPhotoOptions[which]
                                        .equals("Choose Photos")) {
                                    pickImage(88);
                                } else if (addPhotoOptions[which]
                                        .equals("Cancel")) {
                                    dialog.dismiss();
                                }
                            }
                        });

                menuBuilder.show();

            }
        });

        // photoCanvas comes from the content view, so it has a parent here; emptying it gives the
        // first layout a clean canvas.
        if (photoCanvas.getParent() != null) {
            photoCanvas.removeAllViews();
        }

        // The default background is the first entry of filterIds, the same one the strip's first
        // thumbnail selects.
        Glide.with(this).load(Integer.valueOf(R.drawable.layout_bg_01)).into(
                backgroundView);
        // These sizes are read before the first layout pass, so getWidth and getHeight print 0 at
        // this point.
        System.out.println("IMAGE WIDTH = " + backgroundView.getWidth()
                + " IMAGE HEIGHT = " + backgroundView.getHeight());

        System.out.println("IMAGE WIDTH = " + backgroundView.getMaxWidth()
                + " IMAGE HEIGHT = " + backgroundView.getMaxHeight());

        // Slots 1–8 show their bitmaps now; a slot holding null shows nothing.
        photoView1.setImageBitmap(bitmaps.get(0));
        photoView2.setImageBitmap(bitmaps.get(1));
        photoView3.setImageBitmap(bitmaps.get(2));
        photoView4.setImageBitmap(bitmaps.get(3));
        photoView5.setImageBitmap(bitmaps.get(4));
        photoView6.setImageBitmap(bitmaps.get(5));
        photoView7.setImageBitmap(bitmaps.get(6));
        photoView8.setImageBitmap(bitmaps.get(7));

        // Default layout: the same three placements as strip case 0, so tapping thumbnail 1
        // restores exactly this arrangement.
        placePhoto(299, 333, 17, 12, photoView1);
        placePhoto(297, 262, 304, 0, photoView2);
        placePhoto(272, 280, 268, 364, photoView3);

        toolbar = findViewById(R.id.collage_toolbar);

        stickerPanel = findViewById(R.id.sticker_panel);

        inflater = LayoutInflater.from(this);

        effectsContainer = findViewById(R.id.effects_container);

        shapePanel = findViewById(R.id.shape_panel);

        stickerCanvas = findViewById(R.id.sticker_canvas);

        // Created before any sticker or text piece can be added; both handlers append here.
        stickerViews = new ArrayList<View>();

        textPanel = findViewById(R.id.collage_text_panel);

        layoutInflater = LayoutInflater.from(this);
        // Inflated with textPanel as parent but not attached, so the layout params come from
        // textPanel; the explicit addView then attaches it.
        LinearLayout textToolBox = (LinearLayout) layoutInflater.inflate(
                R.layout.text_tool_box, textPanel, false);
        textPanel.addView(textToolBox);

        helpOverlay = findViewById(R.id.help_overlay);

        // Hides the help overlay on any touch and returns false, so the touch is not consumed and
        // the rest of the touch handling still sees it.
        helpOverlay.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (helpOverlay.getVisibility() == View.VISIBLE) {
                    helpOverlay.setVisibility(View.GONE);
                }
                return false;
            }
        });

        helpButton = findViewById(R.id.help_button);
        helpButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                helpOverlay.setVisibility(View.VISIBLE);
            }
        });

        saveButton = findViewById(R.id.collage_save_button);
        // Captures stickerCanvas as a JPEG, then opens the share screen. The selected sticker
        // leaves edit state and the toolbar is hidden before the capture, and the drawing cache is
        // destroyed afterwards on both the success and failure paths.
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (inEditMode && selectedSticker != null) {
                        selectedSticker.setInEdit(false);
                    }

                    toolbar.setVisibility(View.GONE);
                    stickerCanvas.setDrawingCacheEnabled(true);
                    // The bitmap is taken while the drawing cache is enabled. If getDrawingCache
                    // returns null, createBitmap throws and the Exception catch below handles it.
                    Bitmap b = Bitmap.createBitmap(Bitmap.createBitmap(stickerCanvas
                            .getDrawingCache()));
                    // The millisecond clock makes each file name distinct for saves made at
                    // different moments.
                    String fileName = "Tree_"
                            + System.currentTimeMillis();
                    // On failure the cache is released, a toast is shown, and the share screen is
                    // not opened.
                    if (!saveBitmap(fileName, b)) {
                        stickerCanvas.destroyDrawingCache();
                        Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast t = Toast.makeText(getApplicationContext(),
                            "Saved to Album", Toast.LENGTH_SHORT);
                    t.show();
                    stickerCanvas.destroyDrawingCache();
                    // Started without extras; saveBitmap has already stored the path in
                    // AppConfig.imagePath and in the PATH preference.
                    Intent i = new Intent(EditImageActivity.this,Share_Activity.class);
                    startActivity(i);
                    if(AppConfig.interstitialAd.isLoaded()) {
                        AppConfig.interstitialAd.show();
                    }


                    // The iii counter in "mypref" counts saves up to Counter_Later_Now and is then
                    // removed. With Counter_Later_Now at 3, three saves take iii 0→1→2→3 and the
                    // fourth removes it, so it reads 0 again. With the default of 0, every save
                    // removes it.
                    prefs= getApplicationContext().getSharedPreferences("mypref", MODE_PRIVATE);

                    int counter_later_now = prefs.getInt("Counter_Later_Now", 0);

                    int iii = prefs.getInt("iii", 0);
                    if(iii<counter_later_now){
                        prefsEditor = prefs.edit();
                        prefsEditor.putInt("iii", iii+1);
                        prefsEditor.commit();
                    }else{
                        prefsEditor= prefs.edit();
                        prefsEditor.remove("iii");
                        prefsEditor.commit();
                    }

                    // The slot list stays, since back from the share screen the photos are still
                    // edited; onDestroy empties it.
                    releaseMemory();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();

                    Toast.makeText(
                            EditImageActivity.this,
                            "App has restarted due to poor handling",
                            Toast.LENGTH_SHORT).show();
                    setResult(RESULT_CANCELED);
                    finish();
                    releaseMemory();
                }
            }

        });

        stickerButton = findViewById(R.id.sticker_button);
        // Opens the sticker bank: hides the toolbar and the strip, shows effectsContainer,
        // replaces its content with a freshly inflated sticker_bank_panel, and then fills it.
        // loadStickerThumbnails comes last because it finds the bank through the attached panel.
        stickerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                releaseMemory();
                if (toolbar.getVisibility() == View.VISIBLE) {
                    toolbar.setVisibility(View.GONE);
                }
                if (thumbnailPanel.getVisibility() == View.VISIBLE) {
                    thumbnailPanel.setVisibility(View.GONE);
                }
                effectsContainer.setVisibility(View.VISIBLE);
                effectsContainer.removeAllViews();

                inflater = LayoutInflater.from(EditImageActivity.this);
                effectPanel = (LinearLayout) inflater.inflate(
                        R.layout.sticker_bank_panel, effectsContainer, false);

                effectsContainer.addView(effectPanel);

                loadStickerThumbnails();
            }
        });

        textToolButton = findViewById(R.id.text_tool_button);
        textToolButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // CLEAR_TOP brings a running TextActivity in this task to the front and closes the
                // activities above it, instead of stacking another instance.
                startActivity(new Intent(EditImageActivity.this, TextActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                if (AppConfig.interstitialAd.isLoaded()) {
                    AppConfig.interstitialAd.show();
                }
            }
        });

        textLayer = findViewById(R.id.text_layer);

        textInput = findViewById(R.id.collage_text_input);
        toolScroller = findViewById(R.id.tool_scroller);
        fontScroller = findViewById(R.id.font_scroller);

        // This local shadows the adapter field. The callback receives an index into fontFiles and
        // loads that asset as textInput's typeface.
        FontAdapter adapter = new FontAdapter(getApplicationContext(),
                fontFiles, new FontAdapter.FontSelectListener() {

            @Override
            public void onFontSelected(int fontIndex) {
                selectedTypeface = Typeface.createFromAsset(getAssets(),
                        fontFiles[fontIndex]);
                textInput.setTypeface(selectedTypeface);
            }
        }

        );
        try {
            // populate may throw ZeroChildException, which is only logged; the rest of onCreate
            // still runs.
            fontScroller.populate(adapter);
        } catch (ZeroChildException e) {
            e.printStackTrace();
        }
        textSizeBar = findViewById(R.id.collage_text_size_bar);

        colorButton = findViewById(R.id.collage_color_button);
        colorButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker opens with textColor, and the color the user picks goes to textInput
                // only.
                ColorPickerDialog cpd = new ColorPickerDialog(
                        EditImageActivity.this, textColor, false,
                        new ColorPickerDialog.ColorListener() {

                            @Override
                            public void onColorSelected(int newTextColor) {
                                textInput.setTextColor(newTextColor);
                            }
                        });

                cpd.dialog.show();
            }
        });

        confirmTextButton = findViewById(R.id.confirm_text_button);
        confirmTextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // matches("") is true only for empty text, so text made of spaces still passes.
                if (textInput.getText().toString().matches("")) {
                    Toast.makeText(EditImageActivity.this,
                            "Please write text12", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // Hides the keyboard, and hides the caret so it is not drawn into the captured
                    // text.
                    InputMethodManager inputManager = (InputMethodManager) EditImageActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    textInput.setCursorVisible(false);
                    inEditMode = true;
                    // textInput's drawing cache becomes the sticker bitmap. createBitmap runs
                    // before destroyDrawingCache below releases the cache.
                    textInput.setDrawingCacheEnabled(true);

                    final StickerView cv = new StickerView(
                            EditImageActivity.this);
                    cv.setBitmap(Bitmap.createBitmap(textInput
                            .getDrawingCache()));

                    // Same listener scheme as the sticker thumbnails, so text pieces are raised,
                    // removed and selected exactly like stickers.
                    cv.setOperationListener(new StickerView.StickerListener() {

                        @Override
                        public void onSelected(StickerView view) {
                            selectedSticker.setInEdit(false);
                            selectedSticker = view;
                            selectedSticker.setInEdit(true);
                        }

                        @Override
                        public void onRemoved() {
                            stickerViews.remove(cv);
                            stickerCanvas.removeView(cv);
                        }

                        @Override
                        public void onRaised(StickerView view) {
                            int position = stickerViews.indexOf(view);
                            int lastPosition = stickerViews.size() - 1;
                            if (position != lastPosition) {
                                StickerView v = (StickerView) stickerViews.remove(position);
                                stickerViews.add(stickerViews.size(), v);
                            }
                            // otherwiseClipartView is already raised to top,no
                            // need to do anything
                        }
                    });

                    // Full-canvas params, as for stickers. The text piece is listed and selected,
                    // and textPanel is then hidden.
                    stickerCanvas.addView(cv,
                            new RelativeLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    LayoutParams.MATCH_PARENT));
                    stickerViews.add(cv);
                    selectSticker(cv);
                    textInput.destroyDrawingCache();
                    textPanel.setVisibility(View.GONE);
                }
            }
        });

        sizeButton = findViewById(R.id.size_button);
        sizeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows the size bar and hides the font strip, so only one of the two is visible
                // at a time.
                textSizeBar.setVisibility(View.VISIBLE);

                if (fontScroller.getVisibility() == View.VISIBLE) {
                    fontScroller.setVisibility(View.GONE);
                    textSizeBar.setVisibility(View.VISIBLE);
                }
            }
        });

        fontsButton = findViewById(R.id.fonts_button);
        fontsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirror of the size button: the font strip is shown and the size bar hidden.
                fontScroller.setVisibility(View.VISIBLE);

                if (textSizeBar.getVisibility() == View.VISIBLE) {
                    textSizeBar.setVisibility(View.GONE);
                    fontScroller.setVisibility(View.VISIBLE);
                }
            }
        });

        textSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Do nothing

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Do nothing
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Progress of 10 or less is clamped to 10. setTextSize(float) is in scaled pixels,
                // so progress 25 means 25 sp and progress 4 means 10 sp.
                if (progress <= 10) {
                    textInput.setTextSize(10);// setting text size to minimum
                } else {
                    textInput.setTextSize(progress);
                }
            }
        });

        // imageStore exists by now, since it is created at the start of onCreate, and
        // buildItemList needs it. The strip is filled only when listButton calls showThumbnails.
        buildItemList();

        // Registered through a static setter, so the hook is in place before the text tool button
        // starts TextActivity.
        TextActivity.setImageAddListener(new TextActivity.ImageAddListener() {

            @Override
            public void onImageReady(ImageView newImageView) {
                // The text view goes onto stickerCanvas and so becomes part of the next save
                // capture. It is not added to stickerViews.
                stickerCanvas.addView(newImageView);
                Toast.makeText(
                        EditImageActivity.this,
                        "Double Tap to Delete Text....",
                        Toast.LENGTH_SHORT).show();

                new TransformTouchListener();
                // Set through a static setter, and replaced each time a text view arrives. On a
                // selection it scans stickerCanvas for ImageView children with the reported id and
                // asks before deleting each match, so two children sharing an id each get a
                // dialog.
                TransformTouchListener.setListener(new TransformTouchListener.SelectionListener() {

                    @Override
                    public void onSelected(int viewId) {
                        for (int i = 0; i < stickerCanvas.getChildCount(); i++) {
                            if (stickerCanvas.getChildAt(i) instanceof ImageView) {
                                View view = stickerCanvas.getChildAt(i);
                                if (view.getId() == viewId) {
                                    System.out.println("OK");
                                    deleteitemFromview(view);
                                }
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * Resets the static AppConfig counters so the next editor session starts from 0, and empties
     * the static slot list, dropping its bitmap references.
     */
    @Override
    public void onDestroy() {
        // bitmaps is static and assigned in onCreate; the check covers the case where it was never
        // built.
        if (bitmaps != null) {
            bitmaps.clear();
        }
        AppConfig.currentIndex = 0;
        AppConfig.clickCount = 0;
        AppConfig.retryCount = 0;
        super.onDestroy();
    }

    /**
     * Adapter for the background strip. It binds each name to a thumbnail, and on a tap it swaps
     * backgroundView and re-lays out photoCanvas for positions 0–19. As an inner class it reads
     * the activity's views and calls placePhoto directly.
     */
    final class ThumbnailAdapter extends RecyclerView.Adapter {
        /**
         * Last tapped thumbnail view, set on every tap, including taps on positions that have no
         * layout case.
         */
        public ImageView selectedView = null;
        public int selectedIndex = -1;
        private List<String> items;

        /**
         * The parameter is declared as a bitmap list but receives the itemNames strings; positions
         * past filterIds show their stored name.
         */
        public ThumbnailAdapter(List<Bitmap> items) {
            this.items = (List<String>) (List<?>) items;
        }

        /**
         * Counts every name, placeholders and stored images alike.
         */
        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int i) {
            ItemHolder itemHolder = (ItemHolder) holder;

            // The thumbnail image comes from filterIds by position, while the item count decides
            // how many positions exist. The stored names after them show the picture they name.
            if (i < filterIds.length) {
                Glide.with(EditImageActivity.this)
                        .load(Integer.valueOf(filterIds[i])).into(
                        itemHolder.thumbnail);
            } else {
                Glide.with(EditImageActivity.this).load(items.get(i)).into(itemHolder.thumbnail);
            }

            // The listener captures position i when the cell is bound. A recycled holder gets a
            // new listener on each rebind, so a tap uses the cell's current position.
            itemHolder.thumbnail
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            selectedView = (ImageView) view;

                            // Case n loads filterIds[n] as the background and places between three
                            // and six photo views. Stored-image positions (20 and up) match no
                            // case, so tapping them leaves the layout unchanged.
                            switch (i) {

                                // Errors in this case are caught and dropped. An OutOfMemoryError
                                // after the canvas is cleared leaves it holding only the views
                                // placed before the error.
                                case 0:

                                    try {
                                        releaseMemory();


                                        if (photoCanvas.getParent() != null) {
                                            photoCanvas.removeAllViews();
                                        }

                                        Glide.with(
                                                EditImageActivity.this)
                                                .load(Integer.valueOf(R.drawable.layout_bg_01))
                                                .into(backgroundView);

                                        // The same three placements as onCreate. On 720×1280 the
                                        // first photo is 351 × 372 with a top margin of 14.
                                        placePhoto(299, 333, 17, 12, photoView1);
                                        placePhoto(297, 262, 304, 0,
                                                photoView2);
                                        placePhoto(272, 280, 268, 364,
                                                photoView3);
                                    } catch (OutOfMemoryError e) {
                                    } catch (Exception e) {
                                    }
                                    break;
                                // Layout 2, three photos. On 1080×1920, photoView2 becomes 601 ×
                                // 280 at left 268, top 513.
                                case 1:

                                    releaseMemory();

                                    if (photoCanvas.getParent() != null) {
                                        photoCanvas.removeAllViews();
                                    }

                                    Glide.with(EditImageActivity.this)
                                            .load(Integer.valueOf(R.drawable.layout_bg_02)).into(
                                            backgroundView);

                                    placePhoto(219, 191, 44, 80, photoView1);
                                    placePhoto(341, 159, 152, 291, photoView2);
                                    placePhoto(224, 186, 361, 37, photoView3);
                                    break;
                                // Layout 3, three photos. On 1080×1920, photoView1 is 328 wide at
                                // left 751, so its right edge is at 1079, just inside the
                                // 1080-pixel width.
                                case 2:

                                    releaseMemory();

                                    if (photoCanvas.getParent() != null) {
                                        photoCanvas.removeAllViews();
                                    }

                                    Glide.with(EditImageActivity.this)
                                            .load(Integer.valueOf(R.drawable.layout_bg_03)).into(
                                            backgroundView);

                                    placePhoto(186, 188, 426, 28, photoView1);
                                    placePhoto(144, 202, 182, 148, photoView2);
                                    placePhoto(147, 210, 402, 410, photoView3);
                                    break;
                                // Layout 4, three photos. On 480×800, photoView1 shrinks to 147 ×
                                // 135 at left 168, top 124.
                                case 3:

                                    releaseMemory();

                                    if (photoCanvas.getParent() != null) {
                                        photoCanvas.removeAllViews();
                                    }

                                    Glide.with(EditImageActivity.this)
                                            .load(Integer.valueOf(R.drawable.layout_bg_04)).into(
                                            backgroundView);

                                    placePhoto(188, 152, 215, 139, photoView1);
                                    placePhoto(190, 152, 123, 312, photoView2);
                                    placePhoto(196, 162, 316, 308, photoView3);
                                    break;
                                // Layout 5, three photos. On 720×1280, photoView1 is 124 × 252
                                // (242 plus the extra 10) at left 408, top 16.
                                case 4:

                                    releaseMemory();

                                    if (photoCanvas.getParent() != null) {
                                        photoCanvas.removeAllViews();
                                    }

                                    Glide.with(EditImageActivity.this)
                                            .load(Integer.valueOf(R.drawable.layout_bg_05)).into(
                                            backgroundView);

                                    placePhoto(106, 223, 347, 14, photoView1);
                                    placePhoto(141, 165, 348, 425, photoView2);
                                    placePhoto(165, 172, 198, 228, photoView3);
                                    break;

                                // Layout 6, the first with four photos. On 1080×1920, photoView2
                                // becomes 303 × 259 at left 1, top 257.
                                case 5:

                                    releaseMemory();

                                    if (photoCanvas.getParent() != null) {
                                        photoCanvas.removeAllViews();
                                    }

                                    Glide.with(EditImageActivity.this)
                                            .load(Integer.valueOf(R.drawable.layout_bg_06)).into(
                                            backgroundView);

                                    placePhoto(163, 129, 146, 57, photoView1);
                                    placePhoto(172, 147, 1, 146, photoView2);
                                    placePhoto(164, 137, 187, 251, photoView3);
                                    placePhoto(177, 148, 3, 357, photoView4);
                                    break;
                                // Layout 7, three photos. photoView4, placed by the previous
                                // layout, is gone after removeAllViews. On 480×800, photoView3 is
                                // 102 × 164 at left 206, top 357.
                                case 6:

                                    releaseMemory();

                                    if (photoCanvas.getParent() != null) {
                                        photoCanvas.removeAllViews();
                                    }

                                    Glide.with(EditImageActivity.this)
                                            .load(Integer.valueOf(R.drawable.layout_bg_07)).into(
                                            backgroundView);

                                    placePhoto(195, 138, 305, 57, photoView1);
                                    placePhoto(166, 210, 121, 190, photoView2);
                                    placePhoto(131, 184, 263, 401, photoView3);

                                    break;
                                // Layout 8, four photos. On 720×1280, photoView3 is 157 × 173 at
                                // left 512, top 129.
                                case 7:

                                    releaseMemory();

                                    if (photoCanvas.getParent() != null) {
                                        photoCanvas.removeAllViews();
                                    }

                                    Glide.with(EditImageActivity.this)
                                            .load(Integer.valueOf(R.drawable.layout_bg_08)).into(
                                            backgroundView);

                                    placePhoto(173, 172, 79, 71, photoView1);
                                    placePhoto(172, 160, 255, 1, photoView2);
                                    placePhoto(134, 150, 436, 110, photoView3);
                                    placePhoto(187, 205, 363, 285, photoView4);
                                    break;

                                // Layout 9, four photos. On 1080×1920, photoView2 becomes 315 ×
                                // 222 at left 764, top 294, ending at pixel 1079.
                                case 8:

                                    releaseMemory();

                                    if (photoCanvas.getParent() != null) {
                                        photoCanvas.removeAllViews();
                                    }

                                    Glide.with(EditImageActivity.this)
                                            .load(Integer.valueOf(R.drawable.layout_bg_09)).into(
                                            backgroundView);

                                    placePhoto(125, 185, 183, 125, photoView1);
                                    placePhoto(179, 126, 433, 167, photoView2);
                                    placePhoto(185, 231, 2, 234, photoView3);
                                    placePhoto(125, 188, 326, 312, photoView4);
                                    break;

                                // Layout 10, four photos. On 1080×1920, photoView2 is 206 wide at
                                // left 864, so it ends at 1070.
                                case 9:

                                    releaseMemory();

                                    if (photoCanvas.getParent() != null) {
                                        photoCanvas.removeAllViews();
                                    }

                                    Glide
                                            .with(EditImageActivity.this)
                                            .load(Integer.valueOf(R.drawable.layout_bg_10))
                                            .into(
                                                    backgroundView);

                                    placePhoto(121, 160, 265, 113, photoView1);
                                    placePhoto(117, 149, 490, 106, photoView2);
                                    placePhoto(121, 166, 135, 269, photoView3);
                                    placePhoto(115, 162, 350, 393, photoView4);
                                    break;
                                // Layout 11, five photos, the first layout to place photoView5. On
                                // 480×800, photoView4 is 111 × 140 at left 1, top 386.
                                case 10:

                                    releaseMemory();

                                    if (photoCanvas.getParent() != null) {
                                        photoCanvas.removeAllViews();
                                    }

                                    Glide
                                            .with(EditImageActivity.this)
                                            .load(Integer.valueOf(R.drawable.layout_bg_11))
                                            .into(
                                                    backgroundView);

                                    placePhoto(129, 119, 25, 85, photoView1);
                                    placePhoto(154, 137, 182, 145, photoView2);
                                    placePhoto(158, 149, 46, 251, photoView3);
                                    placePhoto(142, 157, 2, 433, photoView4);
                                    placePhoto(156, 152, 175, 428, photoView5);
                                    break;
                                // Layout 12, five photos. On 720×1280, photoView3 is 131 × 140 at
                                // left 523, top 265.
                                case 11:

                                    releaseMemory();

                                    if (photoCanvas.getParent() != null) {
                                        photoCanvas.removeAllViews();
                                    }

                                    Glide
                                            .with(EditImageActivity.this)
                                            .load(Integer.valueOf(R.drawable.layout_bg_12))
                                            .into(
                                                    backgroundView);

                                    placePhoto(120, 117, 328, 72, photoView1);
                                    placePhoto(119, 124, 97, 180, photoView2);
                                    placePhoto(112, 120, 445, 226, photoView3);
                                    placePhoto(118, 122, 284, 248, photoView4);
                                    placePhoto(147, 125, 114, 317, photoView5);
                                    break;
                                // Layout 13, five photos. On 1080×1920, photoView4 becomes 128 ×
                                // 164 at left 697, top 506.
                                case 12:

                                    releaseMemory();

                                    if (photoCanvas.getParent() != null) {
                                        photoCanvas.removeAllViews();
                                    }

                                    Glide
                                            .with(EditImageActivity.this)
                                            .load(Integer.valueOf(R.drawable.layout_bg_13))
                                            .into(
                                                    backgroundView);

                                    placePhoto(85, 107, 69, 131, photoView1);
                                    placePhoto(112, 139, 229, 149, photoView2);
                                    placePhoto(105, 131, 427, 122, photoView3);
                                    placePhoto(73, 93, 395, 287, photoView4);
                                    placePhoto(70, 98, 127, 372, photoView5);
                                    break;
                                // Layout 14, five photos. On 480×800, photoView5 is 108 × 119 at
                                // left 123, top 384.
                                case 13:

                                    releaseMemory();

                                    if (photoCanvas.getParent() != null) {
                                        photoCanvas.removeAllViews();
                                    }

                                    Glide
                                            .with(EditImageActivity.this)
                                            .load(Integer.valueOf(R.drawable.layout_bg_14))
                                            .into(
                                                    backgroundView);

                                    placePhoto(141, 147, 5, 53, photoView1);
                                    placePhoto(139, 125, 18, 270, photoView2);
                                    placePhoto(145, 132, 156, 267, photoView3);
                                    placePhoto(137, 132, 20, 428, photoView4);
                                    placePhoto(138, 134, 158, 431, photoView5);
                                    break;
                                // Layout 15, five photos. On 720×1280, photoView5 is 152 × 165 at
                                // left 505, top 302.
                                case 14:

                                    releaseMemory();

                                    if (photoCanvas.getParent() != null) {
                                        photoCanvas.removeAllViews();
                                    }

                                    Glide
                                            .with(EditImageActivity.this)
                                            .load(Integer.valueOf(R.drawable.layout_bg_15))
                                            .into(
                                                    backgroundView);

                                    placePhoto(136, 120, 93, 94, photoView1);
                                    placePhoto(153, 124, 329, 96, photoView2);
                                    placePhoto(141, 137, 230, 218, photoView3);
                                    placePhoto(137, 132, 70, 288, photoView4);
                                    placePhoto(130, 143, 430, 257, photoView5);

                                    break;
                                // Layout 16, six photos, the first layout to place photoView6. On
                                // 1080×1920, photoView6 is 266 × 229 at left 612, top 494.
                                case 15:

                                    releaseMemory();

                                    if (photoCanvas.getParent() != null) {
                                        photoCanvas.removeAllViews();
                                    }

                                    Glide
                                            .with(EditImageActivity.this)
                                            .load(Integer.valueOf(R.drawable.layout_bg_16))
                                            .into(
                                                    backgroundView);

                                    placePhoto(185, 119, 171, 0, photoView1);
                                    placePhoto(147, 117, 435, 80, photoView2);
                                    placePhoto(143, 115, 28, 124, photoView3);
                                    placePhoto(137, 108, 264, 140, photoView4);
                                    placePhoto(142, 126, 117, 284, photoView5);
                                    placePhoto(151, 130, 347, 280, photoView6);
                                    break;

                                // Layout 17, six photos. On 480×800, photoView3 is 105 × 160 at
                                // left 374, top 68.
                                case 16:
                                    releaseMemory();

                                    if (photoCanvas.getParent() != null) {
                                        photoCanvas.removeAllViews();
                                    }

                                    Glide
                                            .with(EditImageActivity.this)
                                            .load(Integer.valueOf(R.drawable.layout_bg_17))
                                            .into(
                                                    backgroundView);

                                    placePhoto(147, 149, 25, 4, photoView1);
                                    placePhoto(159, 145, 256, 2, photoView2);
                                    placePhoto(135, 180, 477, 77, photoView3);
                                    placePhoto(121, 195, 40, 233, photoView4);
                                    placePhoto(165, 157, 445, 303, photoView5);
                                    placePhoto(155, 148, 142, 422, photoView6);
                                    break;

                                // Layout 18, six photos. On 720×1280, photoView6 is 176 × 168 at
                                // left 69, top 534.
                                case 17:
                                    releaseMemory();

                                    if (photoCanvas.getParent() != null) {
                                        photoCanvas.removeAllViews();
                                    }

                                    Glide
                                            .with(EditImageActivity.this)
                                            .load(Integer.valueOf(R.drawable.layout_bg_18))
                                            .into(
                                                    backgroundView);

                                    placePhoto(120, 134, 23, 199, photoView1);
                                    placePhoto(160, 138, 278, 217, photoView2);
                                    placePhoto(128, 142, 168, 298, photoView3);
                                    placePhoto(138, 117, 449, 265, photoView4);
                                    placePhoto(134, 172, 382, 398, photoView5);
                                    placePhoto(150, 146, 59, 454, photoView6);
                                    break;

                                // Layout 19, six photos. On 1080×1920 the square 148 × 148
                                // photoView4 stays square at 261 × 261, left 818, because both
                                // axes use the same factor on that branch.
                                case 18:
                                    releaseMemory();

                                    if (photoCanvas.getParent() != null) {
                                        photoCanvas.removeAllViews();
                                    }

                                    Glide
                                            .with(EditImageActivity.this)
                                            .load(Integer.valueOf(R.drawable.layout_bg_19))
                                            .into(
                                                    backgroundView);

                                    placePhoto(124, 125, 3, 70, photoView1);
                                    placePhoto(120, 115, 170, 1, photoView2);
                                    placePhoto(117, 141, 338, 108, photoView3);
                                    placePhoto(148, 148, 464, 238, photoView4);
                                    placePhoto(130, 159, 254, 281, photoView5);
                                    placePhoto(101, 166, 3, 359, photoView6);
                                    break;

                                // Layout 20, the last background, six photos. On 480×800,
                                // photoView2 is 104 × 115 at left 193, top 24.
                                case 19:
                                    releaseMemory();

                                    if (photoCanvas.getParent() != null) {
                                        photoCanvas.removeAllViews();
                                    }

                                    Glide
                                            .with(EditImageActivity.this)
                                            .load(Integer.valueOf(R.drawable.layout_bg_20))
                                            .into(
                                                    backgroundView);

                                    placePhoto(119, 111, 33, 31, photoView1);
                                    placePhoto(133, 130, 247, 28, photoView2);
                                    placePhoto(128, 133, 400, 55, photoView3);
                                    placePhoto(125, 118, 134, 135, photoView4);
                                    placePhoto(118, 112, 315, 276, photoView5);
                                    placePhoto(111, 126, 4, 279, photoView6);
                                    break;
                            }
                        }
                    });
        }

        /**
         * Inflates one strip cell per holder without attaching it; the RecyclerView attaches it
         * itself.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;

            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_strip_item, parent, false);
            return new ItemHolder(itemView);
        }

        /**
         * Keeps the cell's thumbnail ImageView, so each bind can reach it without another lookup.
         */
        public final class ItemHolder extends RecyclerView.ViewHolder {

            public ImageView thumbnail;

            public ItemHolder(View itemView) {
                super(itemView);
                thumbnail = (ImageView) itemView
                        .findViewById(R.id.layout_thumbnail);
            }
        }

    }
}
