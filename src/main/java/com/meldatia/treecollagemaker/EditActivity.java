/*
 * Runs the one-image editing screen: onCreate scales AppConfig.outputBitmap to the screen, and the
 * user then previews filters, saturation or a random tint, flips, rotations and stickers over it.
 * Each change is committed on apply, which draws canvasLayout into a new, trimmed outputBitmap and
 * appends it to AppConfig.bitmapHistory. Mode lives in shared AppConfig flags: adEnabled marks the
 * sticker mode, isLayoutLocked marks an open tool, and isRated marks that overlayBitmap already
 * holds a flipped or rotated copy; onBackPressed unwinds them in that order before it offers to
 * exit. Every tap goes through one onClick switch, where the action button's label decides between
 * committing a tool and saving the final image and finishing with RESULT_OK. Previous and next
 * buttons move historyIndex through the history list to restore earlier commits.
 */
package com.meldatia.treecollagemaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import unnamed.AppConfig;
import unnamed.DrawView;

public class EditActivity extends Activity implements View.OnClickListener {
    /**
     * Static, so it outlives this activity instance; onCreate sets it back to false each time the
     * screen is built.
     */
    public static boolean isLoaded;
    public static String pendingTag = "u";
    int backgroundColor = Color.YELLOW;
    private HorizontalScrollView stickerScroll;
    Animation fadeAnimation;
    int sampleCount = 9;
    private Button actionButton;
    private HorizontalScrollView effectScroll;
    private HorizontalScrollView adjustScroll;
    ImageView compareButton;
    LinearLayout stickerContainer;
    private ImageView hintImage;
    /**
     * Size of the scaled outputBitmap, taken in onCreate and again after a crop commit; the rotate
     * cases read them to fill targetWidth and targetHeight.
     */
    int imageHeight;
    int imageWidth;
    private ImageView overlayImage;
    private ImageView plusButton;

    ImageView prevButton;
    Random random;
    ImageView nextButton;
    RelativeLayout rootLayout;
    SeekBar intensitySeekBar;
    /**
     * Rotate cases set these from imageWidth and imageHeight, swapped on quarter turns: a 400x300
     * image gives 300x400 at rotationIndex 1 or 3 and 400x300 at 0 or 2.
     */
    int targetWidth;
    int targetHeight;
    int progressValue;
    DrawView drawView;
    int selectedIndex = 0;
    private ImageView previewImage;
    private TextView titleText;
    private LinearLayout cropLayout;
    private HorizontalScrollView textScroll;
    private SquareLinear canvasLayout;
    private HorizontalScrollView bottomScroll;
    private LinearLayout mainToolbar;
    private RelativeLayout drawContainer;
    private LinearLayout frameLayout;
    GestureDetector gestureDetector;
    /**
     * Quarter-turn step in the range 0 to 3, shared by both rotate buttons so each works from
     * where the other left off; onBackPressed and both apply commit branches set it back to 0.
     */
    private int rotationIndex = 0;
    private int screenHeight, screenWidth;
    private ImageView minusButton;
    /**
     * When true, seek bar moves tint overlayImage with a random colour; when false they change its
     * saturation. Set by the ribbon and overlay buttons and reset by the filter button.
     */
    private Boolean randomColorMode = false;
    /**
     * Recomputed on every apply from stepCount; the interstitial is shown when this is false.
     */
    private Boolean showAd = true;

    // Crops the transparent border around the drawn content.
    private static Bitmap trimBitmap(Bitmap bmp) {
        // Reads every pixel into one int array, which costs 4 bytes per pixel (a 1080x1080 bitmap
        // needs about 4.7 MB), then finds four margins with four separate scans. If no pixel is
        // opaque, all margins stay 0 and the crop spans the whole bitmap.
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();
        int smallX = 0;
        int rightMargin = 0;
        int smallY = 0;
        int bottomMargin = 0;
        int i, j;
        Bitmap retBmp;
        // Row-major copy with stride imgWidth, so index i is row i / imgWidth and column i %
        // imgWidth; every scan below relies on that layout.
        int[] pixels = new int[imgWidth * imgHeight];
        bmp.getPixels(pixels, 0, imgWidth, 0, 0, imgWidth, imgHeight);

        // The first non-transparent entry in reading order lies on the topmost row with content,
        // so its row is the top margin. With width 100 and the first hit at index 250, smallY is
        // 2.
        for (i = 0; i < pixels.length; i++) {
            if (pixels[i] != Color.TRANSPARENT) {
                smallY = i / imgWidth;
                break;
            }
        }

        // Walks columns left to right, each from the top row down (j steps by a whole row), so the
        // first hit lies in the leftmost column with content. A hit at index 310 with width 100
        // gives smallX 10.
        outerloop:
        for (i = 0; i < imgWidth; i++) {
            for (j = i; j < pixels.length; j += imgWidth) {
                if (pixels[j] != Color.TRANSPARENT) {
                    smallX = j % imgWidth;
                    break outerloop;
                }
            }
        }

        // Scans backward from the last pixel. The number of entries after the hit, divided by the
        // width, becomes the bottom margin. With width 100, 1000 pixels and the last hit at 749,
        // the margin is 250 / 100 = 2 rows.
        for (i = pixels.length - 1; i >= 0; i--) {
            if (pixels[i] != Color.TRANSPARENT) {
                bottomMargin = (pixels.length - 1 - i) / imgWidth;
                break;
            }
        }
        // Walks the columns from right to left, each from the bottom row up, and turns the first
        // hit's column into the number of columns right of it.
        outerloop:
        for (i = pixels.length - 1; i >= 0; i--) {
            for (j = i; j >= 0; j -= imgWidth) {
                if (pixels[j] != Color.TRANSPARENT) {
                    // Turns the column into a count of empty columns on the right: width 100 with
                    // content ending in column 89 gives 100 - 1 - 89 = 10.
                    rightMargin = imgWidth - 1 - j % imgWidth;
                    break outerloop;
                }
            }
        }
        // The crop keeps the content box: width 100 with smallX 10 and rightMargin 10 gives width
        // 80; height 100 with smallY 2 and bottomMargin 2 gives height 96.
        retBmp = Bitmap.createBitmap(bmp, smallX, smallY, imgWidth - smallX - rightMargin,
                imgHeight - smallY - bottomMargin);
        return retBmp;
    }

    /**
     * Mirrors a bitmap into a new one. VERTICAL negates y, flipping top to bottom; HORIZONTAL
     * negates x, flipping left to right. Because Direction has only these two values, the final
     * else is reached only for a null type, and then the source comes back as it is.
     */
    private static Bitmap flipBitmap(Bitmap src, Direction type) {
        Matrix matrix = new Matrix();

        if (type == Direction.VERTICAL) {
            matrix.preScale(1.0f, -1.0f);
        } else if (type == Direction.HORIZONTAL) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
            return src;
        }

        // createBitmap with a matrix applies the scale about the bitmap and shifts the result back
        // into positive space, so the mirrored image keeps the source width and height; the true
        // flag asks for filtered sampling.
        src = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        return src;
    }

    /**
     * Back unwinds one level per press: first the sticker mode (adEnabled), then any open tool
     * (isLayoutLocked), and only when neither is set a confirm-exit dialog. The order of these
     * checks matters, because sticker modes also set isLayoutLocked, and checking that first would
     * skip the return to bottomScroll.
     */
    @Override
    public void onBackPressed() {
        try {
            // Leaving the sticker mode shows bottomScroll and keeps the main toolbar hidden;
            // isLayoutLocked stays true, so a second back press takes the next branch.
            if (AppConfig.adEnabled) {
                mainToolbar.setVisibility(View.INVISIBLE);
                stickerScroll.setVisibility(View.GONE);
                bottomScroll.setVisibility(View.VISIBLE);
                AppConfig.adEnabled = false;
            } else if (AppConfig.isLayoutLocked) {
                mainToolbar.setVisibility(View.VISIBLE);
                effectScroll.setVisibility(View.GONE);
                frameLayout.setVisibility(View.GONE);
                textScroll.setVisibility(View.GONE);
                bottomScroll.setVisibility(View.GONE);
                adjustScroll.setVisibility(View.GONE);
                cropLayout.setVisibility(View.GONE);
                drawContainer.setVisibility(View.GONE);
                overlayImage.setVisibility(View.GONE);
                hintImage.setVisibility(View.GONE);
                previewImage.setVisibility(View.VISIBLE);
                titleText.setText(AppConfig.imageEditingLabel);
                actionButton.setText(AppConfig.doneLabel);
                titleText.startAnimation(fadeAnimation);
                actionButton.startAnimation(fadeAnimation);
                // Nothing is added to bitmapHistory here; only apply commits.
                previewImage.setImageBitmap(AppConfig.outputBitmap);
                canvasLayout.getLayoutParams().height = AppConfig.outputBitmap.getHeight();
                canvasLayout.getLayoutParams().width = AppConfig.outputBitmap.getWidth();
                AppConfig.isLayoutLocked = false;
                AppConfig.isRated = false;
                rotationIndex = 0;
                drawView.refresh();

            } else {
                // setCancelable(false) keeps the back key and outside taps from closing the
                // dialog, so only Yes (finish) or No (cancel) ends it.
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditActivity.this);
                    builder.setTitle("Exit");
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    // Yes calls finish() without writing a file, so edits made on this screen are
                    // lost.
                    builder.setMessage("Are you sure want go to back without saving?").setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    builder.create().show();
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * One dispatcher for every button registered in onCreate. Ids without a case fall through the
     * switch and do nothing. Each case wraps its work in a try that swallows exceptions, so a
     * failing step leaves the views in whatever state it had reached.
     */
    @Override
    @SuppressLint("InflateParams")
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the adjustment tool: the seek bar range becomes 0 to 512 for saturation, and
            // overlayImage shows the committed image while previewImage is hidden, so seek bar
            // output is seen on the overlay.
            case R.id.filter:
                try {
                    compareButton.setVisibility(View.INVISIBLE);
                    randomColorMode = false;
                    // With max 512, progress / 256 in the listener spans saturation 0.0 to 2.0,
                    // with 256 leaving colours unchanged.
                    intensitySeekBar.setMax(512);
                    mainToolbar.setVisibility(View.INVISIBLE);
                    cropLayout.setVisibility(View.VISIBLE);
                    overlayImage.setVisibility(View.VISIBLE);
                    drawContainer.setVisibility(View.GONE);
                    previewImage.setVisibility(View.GONE);
                    hintImage.setVisibility(View.GONE);
                    overlayImage.setImageBitmap(AppConfig.outputBitmap);
                    titleText.setText(AppConfig.adjustmentLabel);
                    actionButton.setText(AppConfig.applyLabel);
                    titleText.startAnimation(fadeAnimation);
                    actionButton.startAnimation(fadeAnimation);
                    AppConfig.isLayoutLocked = true;
                    drawView.refresh();

                } catch (Exception e) {

                }
                break;
            // Opens the effects strip. previewImage stays visible because each effect button below
            // replaces its bitmap with a filtered preview.
            case R.id.btn_effect:
                try {
                    compareButton.setVisibility(View.INVISIBLE);
                    mainToolbar.setVisibility(View.INVISIBLE);
                    effectScroll.setVisibility(View.VISIBLE);
                    previewImage.setVisibility(View.VISIBLE);
                    drawContainer.setVisibility(View.GONE);
                    hintImage.setVisibility(View.GONE);
                    titleText.setText(AppConfig.effectsLabel);
                    actionButton.setText(AppConfig.applyLabel);
                    titleText.startAnimation(fadeAnimation);
                    actionButton.startAnimation(fadeAnimation);
                    AppConfig.isLayoutLocked = true;
                    drawView.refresh();

                    // The interstitial is shown only when it has finished loading; otherwise
                    // opening effects shows nothing extra.
                    if (AppConfig.interstitialAd.isLoaded()) {
                        AppConfig.interstitialAd.show();
                    }
                } catch (Exception e) {

                }
                break;
            // Opens the second filter strip (frame_ and orgnizer_ buttons), titled with
            // orientationLabel; it works like the effects strip.
            case R.id.btn_frame:
                try {
                    compareButton.setVisibility(View.INVISIBLE);
                    mainToolbar.setVisibility(View.INVISIBLE);
                    frameLayout.setVisibility(View.VISIBLE);
                    drawContainer.setVisibility(View.GONE);
                    previewImage.setVisibility(View.VISIBLE);
                    hintImage.setVisibility(View.GONE);
                    titleText.setText(AppConfig.orientationLabel);
                    actionButton.setText(AppConfig.applyLabel);
                    titleText.startAnimation(fadeAnimation);
                    actionButton.startAnimation(fadeAnimation);
                    AppConfig.isLayoutLocked = true;
                    drawView.refresh();
                } catch (Exception e) {

                }
                break;

            // Shows the committed image again, removing whatever filter preview is on screen.
            case R.id.btn_effect_preview:
                try {
                    previewImage.setImageBitmap(AppConfig.outputBitmap);
                } catch (Exception e) {
                }
                break;

            // Every effect, frame and orgnizer case follows this pattern: a new filter object is
            // built for a fixed index into the static FilterList.filters, and gpuImage renders a
            // new bitmap from outputBitmap. outputBitmap is left untouched, so the look becomes
            // permanent only when apply captures the canvas. The button-to-filter pairing rests on
            // the order of that list.
            case R.id.effect_1:
                try {
                    previewImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(AppConfig.outputBitmap,
                            GPUImageFilterTools.createFilterForType(EditActivity.this, GPUImageFilterTools.FilterList.filters.get(10))));
                } catch (Exception e) {
                }
                break;
            case R.id.effect_10:
                try {
                    previewImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(AppConfig.outputBitmap,
                            GPUImageFilterTools.createFilterForType(EditActivity.this, GPUImageFilterTools.FilterList.filters.get(11))));
                } catch (Exception e) {
                }
                break;
            case R.id.effect_11:
                try {
                    previewImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(AppConfig.outputBitmap,
                            GPUImageFilterTools.createFilterForType(EditActivity.this, GPUImageFilterTools.FilterList.filters.get(12))));
                } catch (Exception e) {
                }
                break;
            case R.id.effect_12:
                try {
                    previewImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(AppConfig.outputBitmap,
                            GPUImageFilterTools.createFilterForType(EditActivity.this, GPUImageFilterTools.FilterList.filters.get(13))));
                } catch (Exception e) {
                }
                break;
            case R.id.effect_13:
                try {
                    previewImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(AppConfig.outputBitmap,
                            GPUImageFilterTools.createFilterForType(EditActivity.this, GPUImageFilterTools.FilterList.filters.get(14))));
                } catch (Exception e) {
                }
                break;
            case R.id.effect_14:
                try {
                    previewImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(AppConfig.outputBitmap,
                            GPUImageFilterTools.createFilterForType(EditActivity.this, GPUImageFilterTools.FilterList.filters.get(15))));
                } catch (Exception e) {
                }
                break;
            case R.id.effect_15:
                try {
                    previewImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(AppConfig.outputBitmap,
                            GPUImageFilterTools.createFilterForType(EditActivity.this, GPUImageFilterTools.FilterList.filters.get(15))));
                } catch (Exception e) {
                }
                break;
            case R.id.effect_16:
                try {
                    previewImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(AppConfig.outputBitmap,
                            GPUImageFilterTools.createFilterForType(EditActivity.this, GPUImageFilterTools.FilterList.filters.get(16))));
                } catch (Exception e) {
                }
                break;
            case R.id.effect_17:
                try {
                    previewImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(AppConfig.outputBitmap,
                            GPUImageFilterTools.createFilterForType(EditActivity.this, GPUImageFilterTools.FilterList.filters.get(17))));
                } catch (Exception e) {
                }
                break;
            case R.id.effect_18:
                try {
                    previewImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(AppConfig.outputBitmap,
                            GPUImageFilterTools.createFilterForType(EditActivity.this, GPUImageFilterTools.FilterList.filters.get(19))));
                } catch (Exception e) {
                }
                break;
            case R.id.effect_2:
                try {
                    previewImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(AppConfig.outputBitmap,
                            GPUImageFilterTools.createFilterForType(EditActivity.this, GPUImageFilterTools.FilterList.filters.get(2))));
                } catch (Exception e) {
                }
                break;
            case R.id.effect_3:
                try {
                    previewImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(AppConfig.outputBitmap,
                            GPUImageFilterTools.createFilterForType(EditActivity.this, GPUImageFilterTools.FilterList.filters.get(20))));
                } catch (Exception e) {
                }
                break;
            case R.id.effect_4:
                try {
                    previewImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(AppConfig.outputBitmap,
                            GPUImageFilterTools.createFilterForType(EditActivity.this, GPUImageFilterTools.FilterList.filters.get(0))));
                } catch (Exception e) {
                }
                break;
            case R.id.effect_5:
                try {
                    previewImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(AppConfig.outputBitmap,
                            GPUImageFilterTools.createFilterForType(EditActivity.this, GPUImageFilterTools.FilterList.filters.get(22))));
                } catch (Exception e) {
                }
                break;
            case R.id.effect_6:
                try {
                    previewImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(AppConfig.outputBitmap,
                            GPUImageFilterTools.createFilterForType(EditActivity.this, GPUImageFilterTools.FilterList.filters.get(23))));
                } catch (Exception e) {
                }
                break;
            case R.id.effect_7:
                try {
                    previewImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(AppConfig.outputBitmap,
                            GPUImageFilterTools.createFilterForType(EditActivity.this, GPUImageFilterTools.FilterList.filters.get(24))));
                } catch (Exception e) {
                }
                break;
            case R.id.effect_8:
                try {
                    previewImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(AppConfig.outputBitmap,
                            GPUImageFilterTools.createFilterForType(EditActivity.this, GPUImageFilterTools.FilterList.filters.get(25))));
                } catch (Exception e) {
                }
                break;
            case R.id.effect_9:
                try {
                    previewImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(AppConfig.outputBitmap,
                            GPUImageFilterTools.createFilterForType(EditActivity.this, GPUImageFilterTools.FilterList.filters.get(26))));
                } catch (Exception e) {
                }
                break;
            case R.id.frame_camera_1:
                try {
                    previewImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(AppConfig.outputBitmap,
                            GPUImageFilterTools.createFilterForType(EditActivity.this, GPUImageFilterTools.FilterList.filters.get(27))));
                } catch (Exception e) {
                }
                break;
            case R.id.frame_camera_2:
                try {
                    previewImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(AppConfig.outputBitmap,
                            GPUImageFilterTools.createFilterForType(EditActivity.this, GPUImageFilterTools.FilterList.filters.get(28))));
                } catch (Exception e) {
                }
                break;
            case R.id.frame_camera_3:
                try {
                    previewImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(AppConfig.outputBitmap,
                            GPUImageFilterTools.createFilterForType(EditActivity.this, GPUImageFilterTools.FilterList.filters.get(29))));
                } catch (Exception e) {
                }
                break;
            case R.id.frame_mobile_21:
                try {
                    previewImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(AppConfig.outputBitmap,
                            GPUImageFilterTools.createFilterForType(EditActivity.this, GPUImageFilterTools.FilterList.filters.get(3))));
                } catch (Exception e) {
                }
                break;
            case R.id.frame_mobile_23:
                try {
                    previewImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(AppConfig.outputBitmap,
                            GPUImageFilterTools.createFilterForType(EditActivity.this, GPUImageFilterTools.FilterList.filters.get(30))));
                } catch (Exception e) {
                }
                break;
            case R.id.frame_mobile_3:
                try {
                    previewImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(AppConfig.outputBitmap,
                            GPUImageFilterTools.createFilterForType(EditActivity.this, GPUImageFilterTools.FilterList.filters.get(31))));
                    // Besides the preview, this keeps a FilterAdjuster built over a second, newly
                    // created filter of the same type and calls adjust() with no argument; the
                    // next case does the same for its own type.
                    activeFilter = new GPUImageFilterTools.FilterAdjuster(
                            GPUImageFilterTools.createFilterForType(EditActivity.this, GPUImageFilterTools.FilterList.filters.get(31)));
                    if (activeFilter != null) {
                        activeFilter.adjust();
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.frame_mobile_4:
                try {
                    previewImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(AppConfig.outputBitmap,
                            GPUImageFilterTools.createFilterForType(EditActivity.this, GPUImageFilterTools.FilterList.filters.get(18))));
                    activeFilter = new GPUImageFilterTools.FilterAdjuster(
                            GPUImageFilterTools.createFilterForType(EditActivity.this, GPUImageFilterTools.FilterList.filters.get(18)));
                    if (activeFilter != null) {
                        activeFilter.adjust();
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.frame_mobile_5:
                try {
                    previewImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(AppConfig.outputBitmap,
                            GPUImageFilterTools.createFilterForType(EditActivity.this, GPUImageFilterTools.FilterList.filters.get(4))));
                } catch (Exception e) {
                }
                break;
            case R.id.orgnizer_1:
                try {
                    previewImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(AppConfig.outputBitmap,
                            GPUImageFilterTools.createFilterForType(EditActivity.this, GPUImageFilterTools.FilterList.filters.get(5))));
                } catch (Exception e) {
                }
                break;
            case R.id.orgnizer_2:
                try {
                    previewImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(AppConfig.outputBitmap,
                            GPUImageFilterTools.createFilterForType(EditActivity.this, GPUImageFilterTools.FilterList.filters.get(6))));
                } catch (Exception e) {
                }
                break;
            case R.id.orgnizer_3:
                try {
                    previewImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(AppConfig.outputBitmap,
                            GPUImageFilterTools.createFilterForType(EditActivity.this, GPUImageFilterTools.FilterList.filters.get(7))));
                } catch (Exception e) {
                }
                break;
            case R.id.orgnizer_4:
                try {
                    previewImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(AppConfig.outputBitmap,
                            GPUImageFilterTools.createFilterForType(EditActivity.this, GPUImageFilterTools.FilterList.filters.get(8))));
                } catch (Exception e) {
                }
                break;
            case R.id.orgnizer_5:
                try {
                    previewImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(AppConfig.outputBitmap,
                            GPUImageFilterTools.createFilterForType(EditActivity.this, GPUImageFilterTools.FilterList.filters.get(9))));
                } catch (Exception e) {
                }
                break;
            // Enters a sticker mode. adEnabled = true is what lets onBackPressed step back to
            // bottomScroll, and the title changes only in this case; the category cases below keep
            // the current title.
            case R.id.btn_stickers:
                try {
                    AppConfig.adEnabled = true;
                    mainToolbar.setVisibility(View.INVISIBLE);
                    bottomScroll.setVisibility(View.GONE);
                    stickerScroll.setVisibility(View.VISIBLE);
                    previewImage.setVisibility(View.VISIBLE);
                    previewImage.setImageBitmap(AppConfig.outputBitmap);
                    titleText.setText(AppConfig.emoticonsLabel);
                    actionButton.setText(AppConfig.applyLabel);
                    titleText.startAnimation(fadeAnimation);
                    actionButton.startAnimation(fadeAnimation);

                    // The holder is looked up again and emptied on every category tap, so stickers
                    // picked under an earlier category are removed before the new strip is shown.
                    stickerContainer = findViewById(R.id.sticker_selected_holder);

                    try {
                        stickerContainer.removeAllViews();
                    } catch (Exception e) {
                    }

                    AppConfig.isLayoutLocked = true;
                } catch (Exception e) {
                }
                break;
            // Same sticker-mode setup as above, for this category.
            case R.id.smiles:
                try {
                    AppConfig.adEnabled = true;
                    mainToolbar.setVisibility(View.INVISIBLE);
                    bottomScroll.setVisibility(View.GONE);
                    stickerScroll.setVisibility(View.VISIBLE);
                    previewImage.setVisibility(View.VISIBLE);
                    previewImage.setImageBitmap(AppConfig.outputBitmap);
                    actionButton.setText(AppConfig.applyLabel);
                    titleText.startAnimation(fadeAnimation);
                    actionButton.startAnimation(fadeAnimation);

                    stickerContainer = findViewById(R.id.sticker_selected_holder);

                    try {
                        stickerContainer.removeAllViews();
                    } catch (Exception e) {
                    }

                    AppConfig.isLayoutLocked = true;
                } catch (Exception e) {
                }
                break;
            case R.id.animals:
                try {
                    AppConfig.adEnabled = true;
                    mainToolbar.setVisibility(View.INVISIBLE);
                    bottomScroll.setVisibility(View.GONE);
                    stickerScroll.setVisibility(View.VISIBLE);
                    previewImage.setVisibility(View.VISIBLE);
                    previewImage.setImageBitmap(AppConfig.outputBitmap);
                    actionButton.setText(AppConfig.applyLabel);
                    titleText.startAnimation(fadeAnimation);
                    actionButton.startAnimation(fadeAnimation);

                    stickerContainer = findViewById(R.id.sticker_selected_holder);

                    try {
                        stickerContainer.removeAllViews();
                    } catch (Exception e) {
                    }

                    AppConfig.isLayoutLocked = true;
                    // Of the sticker categories, only this one also shows a loaded interstitial.
                    if (AppConfig.interstitialAd.isLoaded()) {
                        AppConfig.interstitialAd.show();
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.birthday_sad:
                try {
                    AppConfig.adEnabled = true;
                    mainToolbar.setVisibility(View.INVISIBLE);
                    bottomScroll.setVisibility(View.GONE);
                    stickerScroll.setVisibility(View.VISIBLE);
                    previewImage.setVisibility(View.VISIBLE);
                    previewImage.setImageBitmap(AppConfig.outputBitmap);
                    actionButton.setText(AppConfig.applyLabel);
                    titleText.startAnimation(fadeAnimation);
                    actionButton.startAnimation(fadeAnimation);

                    stickerContainer = findViewById(R.id.sticker_selected_holder);

                    try {
                        stickerContainer.removeAllViews();
                    } catch (Exception e) {
                    }

                    AppConfig.isLayoutLocked = true;
                } catch (Exception e) {
                }
                break;
            case R.id.birthday_blue:
                try {
                    AppConfig.adEnabled = true;
                    mainToolbar.setVisibility(View.INVISIBLE);
                    bottomScroll.setVisibility(View.GONE);
                    stickerScroll.setVisibility(View.VISIBLE);
                    previewImage.setVisibility(View.VISIBLE);
                    previewImage.setImageBitmap(AppConfig.outputBitmap);
                    actionButton.setText(AppConfig.applyLabel);
                    titleText.startAnimation(fadeAnimation);
                    actionButton.startAnimation(fadeAnimation);

                    stickerContainer = findViewById(R.id.sticker_selected_holder);

                    try {
                        stickerContainer.removeAllViews();
                    } catch (Exception e) {
                    }

                    AppConfig.isLayoutLocked = true;
                } catch (Exception e) {
                }
                break;
            case R.id.birthday_orange:
                try {
                    AppConfig.adEnabled = true;
                    mainToolbar.setVisibility(View.INVISIBLE);
                    bottomScroll.setVisibility(View.GONE);
                    stickerScroll.setVisibility(View.VISIBLE);
                    previewImage.setVisibility(View.VISIBLE);
                    previewImage.setImageBitmap(AppConfig.outputBitmap);
                    actionButton.setText(AppConfig.applyLabel);
                    titleText.startAnimation(fadeAnimation);
                    actionButton.startAnimation(fadeAnimation);
                    stickerContainer = findViewById(R.id.sticker_selected_holder);
                    try {
                        stickerContainer.removeAllViews();
                    } catch (Exception e) {
                    }
                    AppConfig.isLayoutLocked = true;
                } catch (Exception e) {
                }
                break;
            case R.id.birthday_green:
                try {
                    AppConfig.adEnabled = true;
                    mainToolbar.setVisibility(View.INVISIBLE);
                    bottomScroll.setVisibility(View.GONE);
                    stickerScroll.setVisibility(View.VISIBLE);
                    previewImage.setVisibility(View.VISIBLE);
                    previewImage.setImageBitmap(AppConfig.outputBitmap);
                    actionButton.setText(AppConfig.applyLabel);
                    titleText.startAnimation(fadeAnimation);
                    actionButton.startAnimation(fadeAnimation);

                    stickerContainer = findViewById(R.id.sticker_selected_holder);

                    try {
                        stickerContainer.removeAllViews();
                    } catch (Exception e) {
                    }

                    AppConfig.isLayoutLocked = true;
                } catch (Exception e) {
                }
                break;


            // The first flip copies outputBitmap into overlayBitmap and sets isRated; later flips
            // work on overlayBitmap, so mirrors pile up (two horizontal flips return the original)
            // until back or apply clears isRated.
            case R.id.mirror_flip:
                try {

                    if (AppConfig.isRated) {
                        AppConfig.overlayBitmap = flipBitmap(AppConfig.overlayBitmap, Direction.HORIZONTAL);
                        previewImage.setImageBitmap(AppConfig.overlayBitmap);
                    } else {
                        // The reference is assigned, not copied, but flipBitmap returns a new
                        // bitmap, so outputBitmap itself is not mirrored.
                        AppConfig.overlayBitmap = AppConfig.outputBitmap;
                        AppConfig.overlayBitmap = flipBitmap(AppConfig.overlayBitmap, Direction.HORIZONTAL);
                        previewImage.setImageBitmap(AppConfig.overlayBitmap);
                        AppConfig.isRated = true;
                    }

                } catch (Exception e) {
                }

                // Sits outside the try, so the tool counts as open even when the flip threw.
                AppConfig.isLayoutLocked = true;
                break;
            // Same as the mirror case, but along the vertical axis; here isLayoutLocked is set
            // inside the try.
            case R.id.reply_flip:
                try {
                    if (AppConfig.isRated) {
                        AppConfig.overlayBitmap = flipBitmap(AppConfig.overlayBitmap, Direction.VERTICAL);
                        previewImage.setImageBitmap(AppConfig.overlayBitmap);
                    } else {
                        AppConfig.overlayBitmap = AppConfig.outputBitmap;
                        AppConfig.overlayBitmap = flipBitmap(AppConfig.overlayBitmap, Direction.VERTICAL);
                        previewImage.setImageBitmap(AppConfig.overlayBitmap);
                        AppConfig.isRated = true;
                    }
                    AppConfig.isLayoutLocked = true;
                } catch (Exception e) {
                }
                break;

            // Left steps rotationIndex down and wraps -1 to 3. From 0, one tap gives index 3,
            // which is -90, a quarter turn left.
            case R.id.ic_btn_rotate_left:
                try {
                    // Unlike the flips, a rotation always starts again from outputBitmap with an
                    // absolute angle, so any flip shown in overlayBitmap is replaced rather than
                    // turned.
                    rotationIndex--;
                    if (rotationIndex == -1) {
                        rotationIndex = 3;
                    }

                    if (rotationIndex == 0) { // ---- -360
                        rotationAngle = -360f;
                        targetWidth = imageWidth;
                        targetHeight = imageHeight;
                    } else if (rotationIndex == 1) {  //--- -270
                        rotationAngle = -270f;
                        targetWidth = imageHeight;
                        targetHeight = imageWidth;
                    } else if (rotationIndex == 2) { // ---- -180
                        rotationAngle = -180f;
                        targetWidth = imageWidth;
                        targetHeight = imageHeight;
                    } else if (rotationIndex == 3) { // ---- -90
                        rotationAngle = -90f;
                        targetWidth = imageHeight;
                        targetHeight = imageWidth;
                    }

                    // Mirror, rotate by -rotationAngle, mirror again: the two mirrors reverse the
                    // turn, so the net transform is a rotation by rotationAngle, negative turning
                    // left. At rotationIndex 1 this is -270, the same orientation as the 90 that
                    // rotate right reaches at index 1.
                    Matrix matrix = new Matrix();
                    matrix.setScale(-1, 1);
                    matrix.postRotate(-rotationAngle);
                    matrix.postScale(-1, 1);
                    // isRated is set so a flip after a rotation works on the rotated
                    // overlayBitmap.
                    AppConfig.isRated = true;
                    AppConfig.overlayBitmap = AppConfig.outputBitmap;
                    AppConfig.overlayBitmap = Bitmap.createBitmap(AppConfig.overlayBitmap, 0, 0, AppConfig.overlayBitmap.getWidth(), AppConfig.overlayBitmap.getHeight(), matrix, true);
                    previewImage.setImageBitmap(AppConfig.overlayBitmap);

                } catch (Exception e) {
                }

                AppConfig.isLayoutLocked = true;
                break;
            // Right steps rotationIndex up and wraps 4 to 0. From index 3 one tap gives 0, whose
            // 360 degree turn shows the image unrotated.
            case R.id.ic_btn_rotate_right:
                try {

                    rotationIndex++;
                    if (rotationIndex == 4) {
                        rotationIndex = 0;
                    }

                    if (rotationIndex == 0) { // ---- 360
                        rotationAngle = 360f;
                        targetWidth = imageWidth;
                        targetHeight = imageHeight;
                    } else if (rotationIndex == 1) {  //--- 90
                        rotationAngle = 90f;
                        targetWidth = imageHeight;
                        targetHeight = imageWidth;
                    } else if (rotationIndex == 2) { // ---- 180
                        rotationAngle = 180f;
                        targetWidth = imageWidth;
                        targetHeight = imageHeight;
                    } else if (rotationIndex == 3) { // ---- 270
                        rotationAngle = 270f;
                        targetWidth = imageHeight;
                        targetHeight = imageWidth;
                    }

                    // Same mirror-rotate-mirror as rotate left, so the net turn is rotationAngle.
                    // Index 1 gives 90, a quarter turn right, which matches the -270 that rotate
                    // left produces at index 1.
                    Matrix matrix = new Matrix();
                    matrix.setScale(-1, 1);
                    matrix.postRotate(-rotationAngle);
                    matrix.postScale(-1, 1);

                    AppConfig.isRated = true;
                    AppConfig.overlayBitmap = AppConfig.outputBitmap;
                    AppConfig.overlayBitmap = Bitmap.createBitmap(AppConfig.overlayBitmap, 0, 0, AppConfig.overlayBitmap.getWidth(), AppConfig.overlayBitmap.getHeight(), matrix, true);
                    previewImage.setImageBitmap(AppConfig.overlayBitmap);
                    AppConfig.isLayoutLocked = true;
                } catch (Exception e) {
                }
                break;

            // Switches the seek bar to random tint. The new max of 225 only shortens the bar;
            // progress is not used in this mode.
            case R.id.ribbon:
                try {
                    intensitySeekBar.setMax(225);
                    randomColorMode = true;
                } catch (Exception e) {
                }
                break;
            // Back to saturation mode with the same 0 to 512 range the filter tool sets.
            case R.id.overlay:
                try {
                    randomColorMode = false;
                    intensitySeekBar.setMax(512);
                } catch (Exception e) {
                }
                break;

            // Apply has three outcomes, chosen by labels: if the action button doesn't read
            // applyLabel (the done state), the canvas is saved to a file and the activity
            // finishes; if the title reads cropLabel, outputBitmap is committed as it is;
            // otherwise canvasLayout is drawn into a new, trimmed bitmap and committed. After each
            // outcome, stepCount decides on an interstitial.
            case R.id.apply:
                // These run before the try, so the root layout and compare button are shown even
                // if the chosen branch fails.
                rootLayout.setVisibility(View.VISIBLE);
                compareButton.setVisibility(View.VISIBLE);
                try {
                    AppConfig.adEnabled = false;
                    // equalsIgnoreCase on the displayed text ties this choice to the label
                    // strings; text that matches neither applyLabel nor cropLabel leads to the
                    // render-and-commit branch.
                    if (!actionButton.getText().toString().equalsIgnoreCase(AppConfig.applyLabel)) {
                        AppConfig.tagText = "edit";
                        canvasLayout.setDrawingCacheEnabled(true);
                        canvasLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                        // The drawing cache is read twice and copied each time: the full-size copy
                        // becomes outputBitmap, the second is scaled for mainBitmap.
                        AppConfig.outputBitmap = canvasLayout.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
                        Bitmap bitmap = canvasLayout.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
                        // Scaled to 640x640 whatever the canvas shape, so a non-square canvas is
                        // stretched; false turns filtering off when scaling.
                        AppConfig.mainBitmap = Bitmap.createScaledBitmap(bitmap, 640, 640, false);

                        // The folder under external storage is named after AppConfig.appTitle;
                        // mkdirs makes any missing parent folders, and a folder that already
                        // exists is left as it is.
                        String root = Environment.getExternalStorageDirectory().toString();

                        File myDir = new File(root + "/" + AppConfig.appTitle);
                        myDir.mkdirs();
                        // The millisecond timestamp makes each name new, so the delete below runs
                        // only if two saves fall on the same millisecond.
                        String fileName = "Background " + System.currentTimeMillis() + ".png";
                        AppConfig.selectedFilter = new File(myDir, fileName).getPath();
                        AppConfig.appUri = Uri.parse(AppConfig.selectedFilter);
                        File mainFile = new File(myDir, fileName);

                        if (mainFile.exists()) mainFile.delete();
                        // A failed write is told as such. The result is still RESULT_OK and the
                        // activity still finishes, since the edit goes back in mainBitmap.
                        try {
                            if (!mainFile.exists()) mainFile.createNewFile();
                            FileOutputStream out = new FileOutputStream(mainFile);
                            AppConfig.mainBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.close();
                            Toast.makeText(this, "Saved Successfully", Toast.LENGTH_SHORT).show();
                            canvasLayout.setDrawingCacheEnabled(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();
                        }
                        // Overwrites the earlier Uri.parse value, which had no scheme, with a
                        // file: URI for the same path.
                        AppConfig.appUri = Uri.fromFile(new File(AppConfig.selectedFilter));
                        setResult(RESULT_OK);
                        finish();
                        // finish() only schedules the close, so this still runs and empties the
                        // history before the screen goes away.
                        AppConfig.bitmapHistory.clear();
                    } else if (titleText.getText().toString().equalsIgnoreCase(AppConfig.cropLabel)) {
                        adjustScroll.setVisibility(View.GONE);
                        mainToolbar.setVisibility(View.VISIBLE);
                        previewImage.setVisibility(View.VISIBLE);
                        hintImage.setVisibility(View.GONE);

                        AppConfig.bitmapHistory.add(AppConfig.outputBitmap);
                        historyIndex = AppConfig.bitmapHistory.size();

                        previewImage.setImageBitmap(AppConfig.outputBitmap);
                        // imageWidth and imageHeight follow the committed size, so the next
                        // rotation swaps the new dimensions.
                        imageWidth = AppConfig.outputBitmap.getWidth();
                        imageHeight = AppConfig.outputBitmap.getHeight();

                        canvasLayout.getLayoutParams().height = imageHeight;
                        canvasLayout.getLayoutParams().width = imageWidth;
                        titleText.setText(AppConfig.imageEditingLabel);
                        actionButton.setText(AppConfig.doneLabel);
                        titleText.startAnimation(fadeAnimation);
                        actionButton.startAnimation(fadeAnimation);
                        AppConfig.isLayoutLocked = false;
                        AppConfig.isRated = false;

                        rotationIndex = 0;
                    } else {
                        // The canvas is drawn into a bitmap of its own size; whatever its children
                        // show at that moment, such as a filter preview, flipped overlay or
                        // stickers, becomes the new outputBitmap.
                        SquareLinear mLayout = canvasLayout;
                        Bitmap renderedBitmap;
                        // A zero measured height means the canvas has not been laid out, so it is
                        // measured and placed at 0,0 before drawing; otherwise its current size
                        // and bounds are reused.
                        if (mLayout.getMeasuredHeight() <= 0) {
                            mLayout.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            renderedBitmap = Bitmap.createBitmap(mLayout.getMeasuredWidth(), mLayout
                                    .getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(renderedBitmap);
                            mLayout.layout(0, 0, mLayout.getMeasuredWidth(), mLayout.getMeasuredHeight());
                            mLayout.draw(canvas);
                        } else {
                            renderedBitmap = Bitmap.createBitmap(mLayout.getWidth(), mLayout.getHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(renderedBitmap);
                            mLayout.layout(mLayout.getLeft(), mLayout.getTop(), mLayout.getRight(), mLayout.getBottom());
                            mLayout.draw(canvas);
                        }

                        // From here on, back and compare see this rendered bitmap as the committed
                        // image.
                        AppConfig.outputBitmap = renderedBitmap;

                        stickerScroll.setVisibility(View.GONE);
                        bottomScroll.setVisibility(View.GONE);
                        mainToolbar.setVisibility(View.VISIBLE);
                        effectScroll.setVisibility(View.GONE);
                        frameLayout.setVisibility(View.GONE);
                        textScroll.setVisibility(View.GONE);
                        bottomScroll.setVisibility(View.GONE);
                        adjustScroll.setVisibility(View.GONE);
                        cropLayout.setVisibility(View.GONE);
                        overlayImage.setVisibility(View.GONE);
                        previewImage.setVisibility(View.VISIBLE);
                        titleText.setText(AppConfig.imageEditingLabel);
                        actionButton.setText(AppConfig.doneLabel);
                        titleText.startAnimation(fadeAnimation);
                        actionButton.startAnimation(fadeAnimation);
                        AppConfig.isLayoutLocked = false;
                        AppConfig.isRated = false;
                        hintImage.setVisibility(View.GONE);
                        rotationIndex = 0;
                        drawView.refresh();

                        // Trimming runs after the rendering, so transparent space around the
                        // content is cut before the bitmap is stored and shown.
                        AppConfig.outputBitmap = trimBitmap(AppConfig.outputBitmap);

                        // History and historyIndex are updated as in the crop branch: one entry
                        // added, index set to the new size.
                        AppConfig.bitmapHistory.add(AppConfig.outputBitmap);
                        historyIndex = AppConfig.bitmapHistory.size();

                        previewImage.setImageBitmap(AppConfig.outputBitmap);
                    }

                    // The drawing container is hidden after every apply, whichever branch ran.
                    drawContainer.setVisibility(View.GONE);

                    // The interstitial is skipped on the 1st, 5th and 9th apply only.
                    stepCount++;
                    // From the 10th apply on, every branch here leaves showAd false, so each later
                    // apply tries to show the interstitial.
                    if (stepCount == 1) {
                        showAd = true;
                    } else if (stepCount == 2 || stepCount == 3 || stepCount == 4) {
                        showAd = false;
                    } else if (stepCount == 5) {
                        showAd = true;
                    } else if (stepCount == 6 || stepCount == 7 || stepCount == 8) {
                        showAd = false;
                    } else if (stepCount == 9) {
                        showAd = true;
                    } else if (stepCount == 10 || stepCount == 11) {
                        showAd = false;
                    } else if (stepCount == 11) {
                        showAd = true;
                    } else {
                        showAd = false;
                    }

                    // The ad is shown when showAd is false, and only if it has finished loading.
                    if (!showAd) {
                        if (AppConfig.interstitialAd.isLoaded()) {
                            AppConfig.interstitialAd.show();
                        }
                    }


                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * Counts applies for this activity instance, starting again at 0 whenever the screen is
     * created.
     */
    private int stepCount = 0;
    /**
     * Points one past the newest entry after a commit; prev decrements it before reading and next
     * reads before incrementing, so its meaning shifts with the last button used.
     */
    int historyIndex;
    /**
     * Set only by the frame_mobile_3 and frame_mobile_4 cases.
     */
    private GPUImageFilterTools.FilterAdjuster activeFilter;
    /**
     * Filled in onCreate with name/type pairs; onClick reads filters by index from the static
     * FilterList.filters instead.
     */
    GPUImageFilterTools.FilterList filterCatalog;
    /**
     * Both rotate cases overwrite this before use, so the starting 90 is never read by them.
     */
    private float rotationAngle = 90;

    /**
     * Sets up ads, views and listeners, then scales outputBitmap to the screen and sizes the
     * preview, overlay and canvas to it. AppConfig.outputBitmap must be non-null on entry, since
     * the scaling reads its width and height directly. Views are looked up before the listeners
     * that use them, except intensitySeekBar and previewImage, which are found later in this
     * method but before any user input can arrive.
     */
    @Override
    @SuppressLint({"NewApi", "ClickableViewAccessibility"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);

        // The interstitial is requested on every create; onClick shows it only once isLoaded()
        // reports it ready.
        AppConfig.loadInterstitialAd(this, AppConfig.interstitialAdUnitId);
        // The banner is built and added only when a network is available, so offline the
        // adContainer stays empty.
        if (AppConfig.isNetworkAvailable(EditActivity.this)) {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(AppConfig.bannerAdUnitId);
            RelativeLayout layout = findViewById(R.id.adContainer);
            layout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        isLoaded = false;
        prevButton = findViewById(R.id.btn_prev);
        nextButton = findViewById(R.id.btn_next);
        drawContainer = findViewById(R.id.drawContainer);

        // A new DrawView replaces whatever the container held, so the container never holds more
        // than this one drawing view.
        drawView = new DrawView(EditActivity.this);
        drawContainer.removeAllViews();
        drawContainer.addView(drawView);

        // Reads gestureDetector when a touch arrives, so assigning it a few lines later is fine.
        // When the detector returns false, Android passes the event on to the view's own
        // onTouchEvent.
        drawView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });


        // The screen size is read once here and used only for the initial scaling below.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;

        // Handles only double taps; all other gestures keep the default, unconsumed behaviour.
        gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // DrawView.strokes is read as a static list, so the undo works on strokes shared
                // by every DrawView; with no strokes, a double tap does nothing but is still
                // reported as handled.
                if (DrawView.strokes.size() != 0) {
                    final Dialog confirmationBox = new Dialog(EditActivity.this);
                    confirmationBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    confirmationBox.setContentView(R.layout.confirmation_box);
                    confirmationBox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    confirmationBox.setCanceledOnTouchOutside(false);

                    TextView yesButton = confirmationBox.findViewById(R.id.txt_yes);
                    TextView noButton = confirmationBox.findViewById(R.id.txt_no);
                    TextView txtTitle = confirmationBox.findViewById(R.id.txt_quit);

                    txtTitle.setText("Are you sure want delete?");
                    yesButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Checked again because the list can change while the dialog is open;
                            // the last stroke is removed and invalidate() redraws without it.
                            if (DrawView.strokes.size() > 0) {
                                DrawView.strokes.remove(DrawView.strokes.size() - 1);
                            }
                            drawView.invalidate();
                            confirmationBox.dismiss();
                        }
                    });
                    noButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmationBox.dismiss();
                        }
                    });
                    confirmationBox.show();
                }

                return true;
            }
        });

        // One animation object is shared by the title and the action button; each label change
        // restarts it on both.
        fadeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_fade_in);

        textScroll = findViewById(R.id.textScroll);
        effectScroll = findViewById(R.id.effect_scroll);
        bottomScroll = findViewById(R.id.bottomScroll);
        stickerScroll = findViewById(R.id.sticker_scroll);
        adjustScroll = findViewById(R.id.hscroll_adjustment);

        titleText = findViewById(R.id.txt_title);

        mainToolbar = findViewById(R.id.bar_menu);
        canvasLayout = findViewById(R.id.editCanvas);
        findViewById(R.id.editCanvasHolder).getWidth();
        findViewById(R.id.editCanvasHolder).getHeight();

        rootLayout = findViewById(R.id.rootEditLayout);
        frameLayout = findViewById(R.id.frame_selector_holder);
        cropLayout = findViewById(R.id.crop_selector_holder);

        actionButton = findViewById(R.id.apply);
        compareButton = findViewById(R.id.ic_compare);

        // Every button below routes to this activity's onClick, which picks the action by view id.
        findViewById(R.id.btn_effect).setOnClickListener(this);
        findViewById(R.id.btn_frame).setOnClickListener(this);
        findViewById(R.id.filter).setOnClickListener(this);
        findViewById(R.id.apply).setOnClickListener(this);
        findViewById(R.id.overlay).setOnClickListener(this);
        findViewById(R.id.ribbon).setOnClickListener(this);
        findViewById(R.id.reply_flip).setOnClickListener(this);
        findViewById(R.id.mirror_flip).setOnClickListener(this);
        findViewById(R.id.ic_btn_rotate_left).setOnClickListener(this);
        findViewById(R.id.ic_btn_rotate_right).setOnClickListener(this);
        minusButton = findViewById(R.id.overlay);
        plusButton = findViewById(R.id.ribbon);
        findViewById(R.id.apply).setOnClickListener(this);
        findViewById(R.id.text_type_snap_it).setOnClickListener(this);
        findViewById(R.id.text_set_1).setOnClickListener(this);
        findViewById(R.id.text_set_2).setOnClickListener(this);
        findViewById(R.id.text_set_3).setOnClickListener(this);
        findViewById(R.id.text_set_4).setOnClickListener(this);
        findViewById(R.id.text_set_5).setOnClickListener(this);
        findViewById(R.id.text_set_10).setOnClickListener(this);
        findViewById(R.id.text_input).setOnClickListener(this);

        // Starts in the done state: the action button keeps its layout text until a tool sets
        // applyLabel, so the first apply without a tool takes the save branch if that text differs
        // from applyLabel.
        titleText.setText(AppConfig.imageEditingLabel);
        titleText.startAnimation(fadeAnimation);
        actionButton.startAnimation(fadeAnimation);

        // Registers 32 name/type pairs in this order.
        filterCatalog = new GPUImageFilterTools.FilterList();

        filterCatalog.addFilter("1977", GPUImageFilterTools.FilterType.I_1977);
        filterCatalog.addFilter("Amaro", GPUImageFilterTools.FilterType.I_AMARO);
        filterCatalog.addFilter("Brannan", GPUImageFilterTools.FilterType.I_BRANNAN);
        filterCatalog.addFilter("Earlybird", GPUImageFilterTools.FilterType.I_EARLYBIRD);
        filterCatalog.addFilter("Hefe", GPUImageFilterTools.FilterType.I_HEFE);
        filterCatalog.addFilter("Hudson", GPUImageFilterTools.FilterType.I_HUDSON);
        filterCatalog.addFilter("Inkwell", GPUImageFilterTools.FilterType.I_INKWELL);
        filterCatalog.addFilter("Lomo", GPUImageFilterTools.FilterType.I_LOMO);
        filterCatalog.addFilter("LordKelvin", GPUImageFilterTools.FilterType.I_LORDKELVIN);
        filterCatalog.addFilter("Nashville", GPUImageFilterTools.FilterType.I_NASHVILLE);
        filterCatalog.addFilter("Rise", GPUImageFilterTools.FilterType.I_RISE);
        filterCatalog.addFilter("Sierra", GPUImageFilterTools.FilterType.I_SIERRA);
        filterCatalog.addFilter("sutro", GPUImageFilterTools.FilterType.I_SUTRO);
        filterCatalog.addFilter("Toaster", GPUImageFilterTools.FilterType.I_TOASTER);
        filterCatalog.addFilter("Valencia", GPUImageFilterTools.FilterType.I_VALENCIA);
        filterCatalog.addFilter("Walden", GPUImageFilterTools.FilterType.I_WALDEN);
        filterCatalog.addFilter("Xproll", GPUImageFilterTools.FilterType.I_XPROII);
        filterCatalog.addFilter("Contrast", GPUImageFilterTools.FilterType.CONTRAST);
        filterCatalog.addFilter("Brightness", GPUImageFilterTools.FilterType.BRIGHTNESS);
        filterCatalog.addFilter("Sepia", GPUImageFilterTools.FilterType.SEPIA);
        filterCatalog.addFilter("Vignette", GPUImageFilterTools.FilterType.VIGNETTE);
        filterCatalog.addFilter("ToneCurve", GPUImageFilterTools.FilterType.TONE_CURVE);
        filterCatalog.addFilter("Lookup (Amatorka)", GPUImageFilterTools.FilterType.LOOKUP_AMATORKA);
        filterCatalog.addFilter("SOBEL_EDGE_DETECTION", GPUImageFilterTools.FilterType.SOBEL_EDGE_DETECTION);
        filterCatalog.addFilter("SHARPEN", GPUImageFilterTools.FilterType.SHARPEN);
        filterCatalog.addFilter("FILTER_GROUP", GPUImageFilterTools.FilterType.FILTER_GROUP);
        filterCatalog.addFilter("Posterize", GPUImageFilterTools.FilterType.POSTERIZE);
        filterCatalog.addFilter("Invert", GPUImageFilterTools.FilterType.INVERT);
        filterCatalog.addFilter("Hue", GPUImageFilterTools.FilterType.HUE);
        filterCatalog.addFilter("Monochrome", GPUImageFilterTools.FilterType.MONOCHROME);
        filterCatalog.addFilter("Emboss", GPUImageFilterTools.FilterType.EMBOSS);
        filterCatalog.addFilter("Highlight Shadow", GPUImageFilterTools.FilterType.HIGHLIGHT_SHADOW);


        // Preview-reset, effect, frame and orgnizer buttons all share onClick; their indices into
        // FilterList.filters are fixed there.
        findViewById(R.id.btn_effect_preview).setOnClickListener(this);
        findViewById(R.id.effect_1).setOnClickListener(this);
        findViewById(R.id.effect_2).setOnClickListener(this);
        findViewById(R.id.effect_3).setOnClickListener(this);
        findViewById(R.id.effect_4).setOnClickListener(this);
        findViewById(R.id.effect_5).setOnClickListener(this);
        findViewById(R.id.effect_6).setOnClickListener(this);
        findViewById(R.id.effect_7).setOnClickListener(this);
        findViewById(R.id.effect_8).setOnClickListener(this);
        findViewById(R.id.effect_9).setOnClickListener(this);

        findViewById(R.id.effect_10).setOnClickListener(this);
        findViewById(R.id.effect_11).setOnClickListener(this);
        findViewById(R.id.effect_12).setOnClickListener(this);
        findViewById(R.id.effect_13).setOnClickListener(this);
        findViewById(R.id.effect_14).setOnClickListener(this);
        findViewById(R.id.effect_15).setOnClickListener(this);
        findViewById(R.id.effect_16).setOnClickListener(this);
        findViewById(R.id.effect_17).setOnClickListener(this);
        findViewById(R.id.effect_18).setOnClickListener(this);

        findViewById(R.id.frame_camera_1).setOnClickListener(this);
        findViewById(R.id.frame_camera_2).setOnClickListener(this);
        findViewById(R.id.frame_camera_3).setOnClickListener(this);
        findViewById(R.id.frame_mobile_21).setOnClickListener(this);
        findViewById(R.id.frame_mobile_23).setOnClickListener(this);
        findViewById(R.id.frame_mobile_3).setOnClickListener(this);
        findViewById(R.id.frame_mobile_4).setOnClickListener(this);
        findViewById(R.id.frame_mobile_5).setOnClickListener(this);

        findViewById(R.id.orgnizer_1).setOnClickListener(this);
        findViewById(R.id.orgnizer_2).setOnClickListener(this);
        findViewById(R.id.orgnizer_3).setOnClickListener(this);
        findViewById(R.id.orgnizer_4).setOnClickListener(this);
        findViewById(R.id.orgnizer_5).setOnClickListener(this);

        // Sticker category buttons; each one enters the same sticker mode.
        findViewById(R.id.btn_stickers).setOnClickListener(this);
        findViewById(R.id.smiles).setOnClickListener(this);
        findViewById(R.id.animals).setOnClickListener(this);
        findViewById(R.id.birthday_sad).setOnClickListener(this);
        findViewById(R.id.birthday_blue).setOnClickListener(this);
        findViewById(R.id.birthday_orange).setOnClickListener(this);
        findViewById(R.id.birthday_green).setOnClickListener(this);


        // These must be found before the scaling below, which sets their layout sizes.
        previewImage = findViewById(R.id.preview);
        overlayImage = findViewById(R.id.drawing);
        hintImage = findViewById(R.id.imgHint);

        // One GPUImage instance renders every filter preview in onClick; it is created before any
        // click can arrive.
        gpuImage = new GPUImage(this);

        // Scale the image to fill the screen while keeping its aspect ratio.
        Bitmap bitmap = AppConfig.outputBitmap;
        // The screen orientation picks one side to match: a landscape screen fits the image height
        // to the screen height, a portrait screen fits its width. For a 1080x1920 screen and a
        // 2000x1000 bitmap, the ratio is 2.0, giving 1080x540. The other side is not limited, so a
        // 1000x3000 bitmap on that screen becomes 1080x3240.
        if (screenHeight > 0 && screenWidth > 0) {
            // A bitmap of height 0 makes this ratio infinite or NaN before any size is computed.
            float actualRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
            float neededRatio = (float) screenWidth / screenHeight;
            int newWidth = 0, newHeight = 0;
            if (neededRatio > 1) {
                newWidth = (int) (screenHeight * actualRatio);
                newHeight = screenHeight;
            } else {
                newHeight = (int) (screenWidth / actualRatio);
                newWidth = screenWidth;
            }
            // true asks for filtered scaling, which gives a smoother result than the unfiltered
            // scale used when saving.
            bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        }

        // The scaled bitmap replaces the shared one, so every later step and the first history
        // entry work at screen scale.
        AppConfig.outputBitmap = bitmap;
        imageWidth = AppConfig.outputBitmap.getWidth();
        imageHeight = AppConfig.outputBitmap.getHeight();

        // Layout params are set before the first layout pass, so no extra layout request is needed
        // here.
        overlayImage.getLayoutParams().height = imageHeight;
        overlayImage.getLayoutParams().width = imageWidth;

        previewImage.getLayoutParams().height = imageHeight;
        previewImage.getLayoutParams().width = imageWidth;
        previewImage.setImageBitmap(AppConfig.outputBitmap);
        // In this class previewBitmap is set only here, so the compare button always shows the
        // image as it was on entry.
        AppConfig.previewBitmap = AppConfig.outputBitmap;

        canvasLayout.getLayoutParams().height = imageHeight;
        canvasLayout.getLayoutParams().width = imageWidth;
        // Before any rotation, the target size equals the image size.
        targetWidth = imageWidth;
        targetHeight = imageHeight;

        intensitySeekBar = findViewById(R.id.seekBar_intensity);
        // Returning true consumes every event, so the compare view gets no click handling of its
        // own.
        compareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The earlier image appears as soon as the finger goes down, and the current one
                // returns on lift or cancel.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        previewImage.setImageBitmap(AppConfig.outputBitmap);
                        previewImage.invalidate();
                        break;
                    case MotionEvent.ACTION_DOWN:
                        previewImage.setImageBitmap(AppConfig.previewBitmap);
                        previewImage.invalidate();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // Each progress change redraws the overlay from the committed outputBitmap, so changes
        // never build on each other; the overlay changes, while outputBitmap changes only when
        // apply captures the canvas.
        intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar param1SeekBar, int param1Int, boolean param1Boolean) {
                progressValue = param1Int;

                try {
                    // Random mode ignores progress: every change applies a new random colour with
                    // OVERLAY blending, so dragging flickers through colours.
                    if (randomColorMode) {

                        // A new Random is made on each change.
                        random = new Random();
                        // nextInt(255) returns 0 to 254, so a channel never reaches full 255.
                        int red = random.nextInt(255);
                        int green = random.nextInt(255);
                        int blue = random.nextInt(255);

                        overlayImage.setColorFilter(new PorterDuffColorFilter(Color.rgb(red, green, blue), PorterDuff.Mode.OVERLAY));
                    } else {

                        // Saturation is applied with a ColorMatrix. The progress is read from the
                        // bar again instead of the passed value; both are the same during this
                        // callback.
                        if (AppConfig.outputBitmap != null) {

                            // progress 0 gives 0.0 (grey), 256 gives 1.0 (unchanged) and 512 gives
                            // 2.0 (twice the colour).
                            float bright = intensitySeekBar.getProgress() / 256.0f;

                            Bitmap src = AppConfig.outputBitmap;

                            // A full-size ARGB_8888 bitmap is allocated on every change.
                            Bitmap bmOut = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
                            Canvas c = new Canvas(bmOut);
                            Paint paint = new Paint();
                            ColorMatrix cm = new ColorMatrix();
                            cm.setSaturation(bright);
                            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
                            paint.setColorFilter(f);
                            c.drawBitmap(src, 0, 0, paint);
                            overlayImage.setImageBitmap(bmOut);
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Steps back through the history. historyIndex starts unset (0) until the first commit, so
        // before any apply a press shows "No More....." only if the history already holds entries
        // from elsewhere.
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty history makes the press do nothing, not even the toast.
                if (AppConfig.bitmapHistory.size() > 0) {

                    // Decrements before reading: after two commits (size 2, index 2), the first
                    // press shows entry 1, the latest commit, and the second press shows entry 0.
                    if (historyIndex != 0) {

                        historyIndex--;

                        // A click already runs on the UI thread, and runOnUiThread then runs the
                        // Runnable at once, so the decremented index is the one read.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                previewImage.invalidate();
                                previewImage.setImageBitmap(AppConfig.bitmapHistory.get(historyIndex));
                                AppConfig.outputBitmap = AppConfig.bitmapHistory.get(historyIndex);
                                Log.e("Image Id::---", historyIndex + "");
                            }
                        });
                    } else {
                        Toast.makeText(EditActivity.this, "No More.....", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Steps forward through the history; like prev, it does nothing when the history is empty.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AppConfig.bitmapHistory.size() > 0) {

                    // Allowed while the index is still inside the list; right after a commit it
                    // equals the size, so the toast shows.
                    if (historyIndex <= AppConfig.bitmapHistory.size() - 1) {
                        // The Runnable runs at once on the UI thread, so it reads the index before
                        // the increment below: after prev reached index 0, next shows entry 0 and
                        // moves the index to 1.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                previewImage.invalidate();
                                previewImage.setImageBitmap(AppConfig.bitmapHistory.get(historyIndex));
                                AppConfig.outputBitmap = AppConfig.bitmapHistory.get(historyIndex);
                                Log.e("Image Id::---", historyIndex + "");
                            }
                        });
                        historyIndex++;

                    } else {
                        Toast.makeText(EditActivity.this, "No More..", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shared renderer for every filter preview; created in onCreate.
     */
    private GPUImage gpuImage;

    /**
     * Axes accepted by flipBitmap: VERTICAL mirrors top to bottom, HORIZONTAL left to right.
     */
    public enum Direction {
        VERTICAL, HORIZONTAL
    }

}
