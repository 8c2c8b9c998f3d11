/*
 * Hosts a screen where the user types text, styles it in a live preview and turns the result into
 * an image for the caller. Each keystroke in the entry field is copied into the preview view,
 * while grids and seek bars change its font, color, image fill, size, letter spacing and shadow.
 * Four buttons swap which styling panel is visible, and three tab buttons swap the image set in
 * the item grid, tracked by currentCategory so item clicks decode from the matching array. The
 * shadow radius, offsets and color are fields shared by the seek bars and the color picker dialog,
 * and each change reapplies all four. On save the preview is drawn into a bitmap, wrapped in an
 * ImageView and passed to the static ImageAddListener, which must be registered before this screen
 * is used.
 */
package com.meldatia.treecollagemaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;

import java.util.Random;

import unnamed.AppConfig;
import unnamed.AlphaSlider;
import unnamed.BitmapImageAdapter;
import unnamed.ColorChangeListener;
import unnamed.ColorHex;
import unnamed.ColorPickerBuilder;
import unnamed.ColorPickerDialog;
import unnamed.ColorPickerOkListener;
import unnamed.ColorPickerR;
import unnamed.ColorRenderer;
import unnamed.LightnessSlider;
import unnamed.RendererFactory;
import unnamed.ResourceImageAdapter;
import unnamed.TransformTouchListener;

public class TextActivity extends Activity {

    /**
     * Static, so it outlives any one activity instance; whoever opens this screen sets it through
     * setImageAddListener, and SaveClickListener calls it when text is saved.
     */
    static ImageAddListener imageAddListener;
    /**
     * Shadow offsets and radius in pixels, written by the three shadow seek bars and read together
     * on every setShadowLayer call; dx and dy start at 0 and the radius at 5.
     */
    int shadowDx;
    int shadowDy;
    int shadowRadius = 5;
    private RelativeLayout rootLayout;
    private EditText textInput;
    private LetterSpacingTextView previewText;
    private GridView fontGrid;
    private LinearLayout textPanel;
    private LinearLayout colorPanel;
    private GridView colorGrid;
    private TextView fontButton;
    private TextView editButton;
    private TextView colorButton;
    private ImageView imageTabButton;
    private ImageView patternTabButton;
    private ImageView textButton;
    private ImageView saveButton;
    private ImageView closeButton;
    private GridView itemGrid;
    private Bitmap bitmap;
    private SeekBar letterSpacingBar;
    private SeekBar textSizeBar;
    private SeekBar shadowRadiusBar;
    private SeekBar shadowDxBar;
    private SeekBar shadowDyBar;
    private Context context;
    private ResourceImageAdapter gridAdapter;
    /**
     * Which icon array the item grid currently shows: 0 for stickerIconIds, 1 for adjustIconIds, 2
     * for effectIconIds. Clicks on the grid index into the array this selects, so it must change
     * together with the adapter.
     */
    private int currentCategory = 0;
    /**
     * Shadow color, starting as white; the picker dialog opens on this value and writes the chosen
     * color back here.
     */
    private int shadowColor = Color.WHITE;
    private TextView pickerToggleButton;
    private LinearLayout colorPickerPanel;
    private InputMethodManager inputMethodManager;
    /**
     * Asset font file names shown in the font grid; FontSelectListener loads the same names by
     * position, so adding, removing or reordering an entry here needs the same change there.
     */
    private final String[] fontFiles = new String[]{
            "a.ttf",
            "b.ttf",
            "c.ttf",
            "d.TTF",
            "e.TTF",
            "g.TTF",
            "h.TTF",
            "i.TTF",
            "j.TTF",
            "k.TTF",
            "l.TTF",
            "m.TTF",
            "n.OTF",
            "o.TTF"};
    /**
     * Eight preset text colors, used for color grid positions 0 to 7.
     */
    private int[] colorPalette = new int[]{
            Color.parseColor("#0084FF"),
            Color.parseColor("#20CEF5"),
            Color.parseColor("#FFC300"),
            Color.parseColor("#FA3C4C"),
            Color.parseColor("#019587"),
            Color.parseColor("#13CF13"),
            Color.parseColor("#FF7E29"),
            Color.parseColor("#E68585")
    };
    /**
     * Nine color grid cells: eight match colorPalette by position and the ninth, at position 8,
     * opens the custom color dialog instead.
     */
    private final int[] gridImageIds = new int[]{
            R.drawable.color_cell_1, R.drawable.color_cell_2, R.drawable.color_cell_3,
            R.drawable.color_cell_4, R.drawable.color_cell_5, R.drawable.color_cell_6,
            R.drawable.color_cell_7, R.drawable.color_cell_8, R.drawable.color_cell_custom
    };

    /**
     *  Return a random int. from 100 up to 1000 inclusive
     */
    public static int randomId() {
        // nextInt(901) yields 0 to 900, and adding 100 shifts that to 100 to 1000; a fresh Random
        // is made on each call, and two calls can return the same id.
        return new Random().nextInt(1000 - 100 + 1) + 100;
    }

    /**
     * Must be called before the user saves text here, since the save handler calls the listener
     * without further checks.
     */
    public static void setImageAddListener(ImageAddListener listener) {
        imageAddListener = listener;
    }

    @Override
    public void onBackPressed() {
        // The activity finishes first, then the interstitial is shown if loading finished; if it
        // has not loaded yet, nothing is shown.
        super.onBackPressed();
        if (AppConfig.interstitialAd.isLoaded()) {
            AppConfig.interstitialAd.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);

        // Starts loading the interstitial early so it may be ready by the time the user leaves
        // through back or close.
        AppConfig.loadInterstitialAd(this, AppConfig.interstitialAdUnitId);

        // Find views
        context = this;
        textInput = findViewById(R.id.text_entry);
        previewText = findViewById(R.id.preview_text);
        fontGrid = findViewById(R.id.text_font_grid);
        textPanel = findViewById(R.id.text_style_panel);
        colorGrid = findViewById(R.id.text_color_grid);
        fontButton = findViewById(R.id.text_font_button);
        editButton = findViewById(R.id.text_edit_button);
        colorButton = findViewById(R.id.text_color_button);
        colorPickerPanel = findViewById(R.id.color_picker_panel);
        imageTabButton = findViewById(R.id.text_image_tab_button);
        patternTabButton = findViewById(R.id.text_pattern_tab_button);
        textButton = findViewById(R.id.text);
        saveButton = findViewById(R.id.text_save_button);
        rootLayout = findViewById(R.id.text_root_layout);
        closeButton = findViewById(R.id.text_close_button);
        itemGrid = findViewById(R.id.text_item_grid);
        letterSpacingBar = findViewById(R.id.letter_spacing_bar);
        textSizeBar = findViewById(R.id.text_size_bar);
        shadowRadiusBar = findViewById(R.id.shadow_radius_bar);
        shadowDxBar = findViewById(R.id.shadow_dx_bar);
        shadowDyBar = findViewById(R.id.shadow_dy_bar);

        // Kept for FocusKeyboardListener, which hides the soft keyboard when the entry field loses
        // focus.
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        pickerToggleButton = findViewById(R.id.text_picker_toggle_button);
        colorPanel = findViewById(R.id.text_color_panel);

        // Set default font size
        textSizeBar.setProgress(20);

        // Create a list of color and add click listener
        colorGrid.setAdapter(new BitmapImageAdapter(getApplicationContext(), gridImageIds));
        // Clicks pick a preset color or open the custom color dialog; see ColorGridListener.
        colorGrid.setOnItemClickListener(new ColorGridListener());

        // Create a list of font and add click listener
        fontGrid.setAdapter(new FontAdapter(this, fontFiles));
        // Each font cell renders sample text in its own typeface; a click applies that font to the
        // preview.
        fontGrid.setOnItemClickListener(new FontSelectListener());

        // Create a list of image
        gridAdapter = new ResourceImageAdapter(getApplicationContext(), AppConfig.stickerIconIds);
        // The starting grid holds the sticker icons, which matches the default currentCategory of
        // 0 so the first click decodes from the right array.
        itemGrid.setAdapter(gridAdapter);

        // Listen to text change
        textInput.addTextChangedListener(new TextSyncWatcher());

        // Hide keyboard on unfocus
        textInput.setOnFocusChangeListener(new FocusKeyboardListener());

        // Add click listener
        fontGrid.setOnItemClickListener(new FontSelectListener());

        // The font, edit, color and picker buttons each show exactly one of the four panels and
        // hide the other three.
        fontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontGrid.setVisibility(View.VISIBLE);
                textPanel.setVisibility(View.GONE);
                colorGrid.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontGrid.setVisibility(View.GONE);
                textPanel.setVisibility(View.VISIBLE);
                colorGrid.setVisibility(View.GONE);
                colorPanel.setVisibility(View.GONE);
            }
        });

        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontGrid.setVisibility(View.GONE);
                textPanel.setVisibility(View.GONE);
                colorGrid.setVisibility(View.VISIBLE);
                colorPanel.setVisibility(View.GONE);
            }
        });

        // Switching tabs sets currentCategory and the adapter together, so a later click at a
        // given position decodes the same image that was shown there.
        imageTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentCategory = 0;

                // Add icons into grid
                gridAdapter = new ResourceImageAdapter(getApplicationContext(), AppConfig.stickerIconIds);
                itemGrid.setAdapter(gridAdapter);
            }
        });

        patternTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentCategory = 1;

                // Add icons into grid
                gridAdapter = new ResourceImageAdapter(getApplicationContext(), AppConfig.adjustIconIds);
                itemGrid.setAdapter(gridAdapter);
            }
        });

        // Shows the panel that holds the shadow color picker trigger and hides the other three
        // panels.
        pickerToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontGrid.setVisibility(View.GONE);
                textPanel.setVisibility(View.GONE);
                colorGrid.setVisibility(View.GONE);
                colorPanel.setVisibility(View.VISIBLE);
            }
        });

        // Builds and shows a color picker dialog for the shadow color, starting from the current
        // shadowColor; pressing OK stores the picked color and reapplies the shadow.
        colorPickerPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The outer activity context, used to build the dialog; the anonymous listener's
                // own fields do not supply one.
                final Context context = TextActivity.this.context;
                final ColorPickerView.WHEEL_TYPE wheelType = ColorPickerView.WHEEL_TYPE.FLOWER;
                int density = 12;

                ColorPickerBuilder builder = new ColorPickerBuilder(context);
                // Slot 0 gets the current shadow color so the wheel opens on what the preview
                // already shows.
                builder.builder.setTitle("Choose color");
                //set the default color
                builder.selectedColors[0] = TextActivity.this.shadowColor;

                // A flower-style wheel with density 12 sets how the picker draws its color
                // choices.
                ColorRenderer renderer = RendererFactory.create(wheelType);
                builder.colorPickerView.setRenderer(renderer);
                builder.colorPickerView.setDensity(density);

                // Register an empty listener on the picker
                final Object listener = new Object() {
                };
                builder.colorPickerView.listeners.add(listener);

                // Runs after OK through ColorPickerOkListener; it saves the color and reapplies
                // the whole shadow with the current radius and offsets.
                ColorChangeListener listener1 = new ColorChangeListener() {
                    @Override
                    public void onColorChanged(int selectedColor) {
                        TextActivity.this.shadowColor = selectedColor;
                        TextActivity.this.previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                    }
                };

                builder.builder.setPositiveButton("ok", new ColorPickerOkListener(builder, listener1));
                builder.builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                // Views added to the dialog are inflated with the dialog builder's own context
                // rather than the activity's.
                final Context dialogContext = builder.builder.getContext();

                final ColorPickerView pickerView = builder.colorPickerView;

                // Apply the initial colors and start from the selected one, white when unset
                Integer[] initialColors = builder.selectedColors;
                // The picker starts on the slot returned by selectedIndex; when that slot holds
                // null, the wheel starts on white instead.
                int selectedIndex = ColorPickerBuilder.selectedIndex(builder.selectedColors);
                pickerView.initialColors = initialColors;
                pickerView.colorSelection = selectedIndex;
                Integer initialColor = pickerView.initialColors[pickerView.colorSelection];
                pickerView.setInitialColor(initialColor == null ? Color.WHITE : initialColor, true);

                // Each optional part below is added only when its builder flag is set, and is
                // wired to pickerView so the part and the wheel stay in sync.
                if (builder.showLightness) {
                    // Full width, with a height taken from
                    // ColorPickerR.dimen.default_slider_height through dimenToPixels.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ColorPickerBuilder.dimenToPixels(dialogContext, ColorPickerR.dimen.default_slider_height));
                    builder.lightnessSlider = new LightnessSlider(dialogContext);
                    builder.lightnessSlider.setLayoutParams(params);
                    builder.container.addView(builder.lightnessSlider);
                    pickerView.setLightnessSlider(builder.lightnessSlider);
                    builder.lightnessSlider.setColor(ColorPickerBuilder.selectedColor(builder.selectedColors));
                }

                if (builder.showAlpha) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ColorPickerBuilder.dimenToPixels(dialogContext, ColorPickerR.dimen.default_slider_height));
                    builder.alphaSlider = new AlphaSlider(dialogContext);
                    builder.alphaSlider.setLayoutParams(params);
                    builder.container.addView(builder.alphaSlider);
                    pickerView.setAlphaSlider(builder.alphaSlider);
                    builder.alphaSlider.setColor(ColorPickerBuilder.selectedColor(builder.selectedColors));
                }

                if (builder.showHex) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    builder.hexEdit = (EditText) View.inflate(dialogContext, ColorPickerR.layout.picker_edit, null);
                    builder.hexEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                    builder.hexEdit.setSingleLine();
                    builder.hexEdit.setVisibility(View.GONE);
                    // The limit fits a leading # plus hex digits: 9 characters with alpha, as in
                    // #AARRGGBB, or 7 without, as in #RRGGBB.
                    int maxLength = builder.showAlpha ? 9 : 7;
                    // This second setFilters call replaces the first filter list, keeping upper
                    // case and adding the length limit.
                    builder.hexEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(maxLength)});
                    builder.container.addView(builder.hexEdit, params);
                    builder.hexEdit.setText(ColorHex.format(ColorPickerBuilder.selectedColor(builder.selectedColors), builder.showAlpha));
                    pickerView.setColorEdit(builder.hexEdit);
                }

                // Adds one swatch per selected color to a preview row and links the row to the
                // wheel at the selected index.
                if (builder.showPreview) {
                    builder.previewLayout = (LinearLayout) View.inflate(dialogContext, ColorPickerR.layout.color_preview, null);
                    builder.previewLayout.setVisibility(View.GONE);
                    builder.container.addView(builder.previewLayout);

                    if(builder.selectedColors.length == 0) {
                        ImageView imagePreview = (ImageView) View.inflate(dialogContext, ColorPickerR.layout.color_selector, null);
                        imagePreview.setImageDrawable(new ColorDrawable(Color.WHITE));
                    } else {
                        // The loop stops at maxColors swatches or at the first null slot,
                        // whichever comes first; with only slot 0 filled, one swatch is shown.
                        for (int i = 0; i < builder.selectedColors.length; i++) {
                            if(i >= builder.maxColors)
                                break;
                            Integer selectedColor = builder.selectedColors[i];
                            if(selectedColor == null)
                                break;

                            LinearLayout colorSelector = (LinearLayout) View.inflate(dialogContext, ColorPickerR.layout.color_selector, null);
                            ImageView imagePreview = colorSelector.findViewById(ColorPickerR.id.image_preview);
                            imagePreview.setImageDrawable(new ColorDrawable(selectedColor));

                            builder.previewLayout.addView(colorSelector);
                        }
                    }

                    // The row is hidden while swatches are added and made visible once they are
                    // all in place.
                    builder.previewLayout.setVisibility(View.VISIBLE);
                    pickerView.setColorPreview(builder.previewLayout, ColorPickerBuilder.selectedIndex(builder.selectedColors));
                }

                // The dialog is created only after every optional part has been added to the
                // container.
                builder.builder.create().show();

            }

        });

        letterSpacingBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The raw progress value is passed straight to
                // LetterSpacingTextView.setLetterSpacing.
                previewText.setLetterSpacing(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        textSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Adds 10 so the smallest size is 10 scaled pixels rather than 0; the starting
                // progress of 20 gives 30.
                previewText.setTextSize(i + 10);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        shadowRadiusBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Each shadow bar updates its own field, then reapplies the shadow with all four
                // current values, since setShadowLayer replaces the whole shadow at once.
                shadowRadius = i;
                previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        shadowDxBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                shadowDx = i;
                previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        shadowDyBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                shadowDy = i;
                previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The button with id text selects the effect icons as category 2.
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentCategory = 2;

                // Add icons into grid
                gridAdapter = new ResourceImageAdapter(getApplicationContext(), AppConfig.effectIconIds);
                itemGrid.setAdapter(gridAdapter);
            }
        });

        // Decodes the clicked image from the array for the current category and uses it as a fill
        // for the text glyphs.
        itemGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (currentCategory == 0) {

                    bitmap = BitmapFactory.decodeResource(getResources(),
                            AppConfig.stickerIconIds[position]);

                } else if (currentCategory == 1) {

                    bitmap = BitmapFactory.decodeResource(getResources(),
                            AppConfig.adjustIconIds[position]);

                } else if (currentCategory == 2) {

                    bitmap = BitmapFactory.decodeResource(getResources(),
                            AppConfig.effectIconIds[position]);

                }

                BitmapShader shader;
                // MIRROR tiling repeats the image in both directions, flipping each copy, so text
                // wider or taller than the image is still filled.
                shader = new BitmapShader(bitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                previewText.getPaint().setShader(shader);
                // Changing the paint's shader does not redraw on its own, so invalidate is needed
                // for the preview to update.
                previewText.invalidate();
            }
        });

        saveButton.setOnClickListener(new SaveClickListener());
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Receives the finished text image; the view passed in already has an id from randomId and a
     * TransformTouchListener attached.
     */
    public interface ImageAddListener {

        void onImageReady(ImageView v);
    }

    /**
     * Positions 0 to 7 set a preset color from colorPalette; position 8 opens a custom color
     * dialog that starts on green.
     */
    final class ColorGridListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (position == 8) {

                ColorPickerDialog colorDialog =
                        new ColorPickerDialog(TextActivity.this, Color.GREEN, true, new ColorPickedListener());
                colorDialog.dialog.show();

            } else {

                // The shader is cleared first because a shader on the paint takes the place of the
                // text color, so an image fill would hide the new color.
                previewText.getPaint().setShader(null);
                previewText.setTextColor(colorPalette[position]);
            }
        }

        /**
         * Applies a color chosen in the custom dialog the same way a preset is applied: clear any
         * image fill, then set the text color.
         */
        final class ColorPickedListener implements ColorPickerDialog.ColorListener {

            @Override
            public void onColorSelected(int color) {
                previewText.getPaint().setShader(null);
                previewText.setTextColor(color);
            }
        }
    }

    /**
     * Saves only when the preview holds text other than whitespace; in every case the screen
     * finishes afterward.
     */
    final class SaveClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (previewText.getText() != null && previewText.getText().toString().trim().length() > 0) {

                // The bitmap takes the preview's current laid-out size, so the preview needs a
                // nonzero width and height when this runs.
                Bitmap bitmap = Bitmap.createBitmap(previewText.getWidth(), previewText.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                previewText.draw(canvas);

                // The same bitmap is also stored in AppConfig.placeholderDrawable for use outside
                // this screen.
                AppConfig.placeholderDrawable = new BitmapDrawable(getResources(), bitmap);

                ImageView textImageView = new ImageView(TextActivity.this);
                textImageView.setImageBitmap(bitmap);
                // Gets an id from 100 to 1000 through randomId.
                textImageView.setId(randomId());
                textImageView.setOnTouchListener(new TransformTouchListener());

                imageAddListener.onImageReady(textImageView);
            }

            finish();
        }
    }

    /**
     * Hides the soft keyboard as soon as the view it is attached to loses focus; gaining focus
     * leaves the keyboard alone.
     */
    final class FocusKeyboardListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Only onTextChanged does work: it copies the entry field's whole current text into the
     * preview on every change.
     */
    final class TextSyncWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            previewText.setText(textInput.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Maps each grid position to the font file at the same place in fontFiles and loads it from
     * assets; a position past 13 changes nothing.
     */
    final class FontSelectListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position == 0) {

                previewText.setTypeface(Typeface.createFromAsset(getAssets(), "a.ttf"));

            } else if (position == 1) {

                previewText.setTypeface(Typeface.createFromAsset(getAssets(), "b.ttf"));

            } else if (position == 2) {

                previewText.setTypeface(Typeface.createFromAsset(getAssets(), "c.ttf"));

            } else if (position == 3) {

                previewText.setTypeface(Typeface.createFromAsset(getAssets(), "d.TTF"));

            } else if (position == 4) {

                previewText.setTypeface(Typeface.createFromAsset(getAssets(), "e.TTF"));

            } else if (position == 5) {

                previewText.setTypeface(Typeface.createFromAsset(getAssets(), "g.TTF"));

            } else if (position == 6) {

                previewText.setTypeface(Typeface.createFromAsset(getAssets(), "h.TTF"));

            } else if (position == 7) {

                previewText.setTypeface(Typeface.createFromAsset(getAssets(), "i.TTF"));

            } else if (position == 8) {

                previewText.setTypeface(Typeface.createFromAsset(getAssets(), "j.TTF"));

            } else if (position == 9) {

                previewText.setTypeface(Typeface.createFromAsset(getAssets(), "k.TTF"));

            } else if (position == 10) {

                previewText.setTypeface(Typeface.createFromAsset(getAssets(), "l.TTF"));

            } else if (position == 11) {

                previewText.setTypeface(Typeface.createFromAsset(getAssets(), "m.TTF"));

            } else if (position == 12) {

                previewText.setTypeface(Typeface.createFromAsset(getAssets(), "n.OTF"));

            } else if (position == 13) {

                previewText.setTypeface(Typeface.createFromAsset(getAssets(), "o.TTF"));

            }
        }
    }

    /**
     * Supplies one cell per font file, each showing the word Text in that font.
     */
    public final class FontAdapter extends BaseAdapter {

        String[] fileNames;
        Context context;

        public FontAdapter(Context context, String[] fileNames) {

            this.context = context;
            this.fileNames = fileNames;
        }

        @Override
        public int getCount() {
            // One cell per file name, so the grid length follows the fontFiles array passed in.
            return fileNames.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call and convertView is not reused, and the typeface
            // is loaded from assets again each time a cell is drawn.
            convertView = getLayoutInflater().inflate(R.layout.font_cell, parent, false);

            TextView fontText = convertView.findViewById(R.id.font_text);
            fontText.setText(fileNames[position]);
            // Fonts are read from the adapter's own context's assets, and the cell's text is then
            // set to the sample word.
            fontText.setTypeface(Typeface.createFromAsset(context.getAssets(), fileNames[position]));
            fontText.setText("Text");
            return convertView;
        }
    }
}
