/*
 * Maps each FilterType to a newly built gpuimage filter, and keeps the static list of types that
 * the screen fills in display order. createFilterForType either builds one library filter or
 * chains several with group(), in which the image passes through the filters in argument order.
 * The I_HEFE, I_LOMO, I_SUTRO, I_TOASTER and I_XPROII looks end with the vignette() helper.
 * FilterAdjuster takes a filter that was built here and resets the setting of whichever single
 * library filter type it matches. The context is used only by I_BRANNAN, I_EARLYBIRD and
 * LOOKUP_AMATORKA.
 */
package com.meldatia.treecollagemaker;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDirectionalSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

import unnamed.BlowoutLookupFilter;
import unnamed.EarlyBirdFilter;

/**
 * The editor's filter catalogue. Each FilterType names the look it gives; the Instagram-style
 * looks (I_*) are built from gpuimage's colour filters, except Brannan and Earlybird, which are
 * the project's own lookup-texture filters.
 */
public final class GPUImageFilterTools {

    /**
     * Every constant has a case in createFilterForType, so a constant added here needs a case
     * there as well, or creating it throws.
     */
    public enum FilterType {
        I_1977, I_AMARO, I_BRANNAN, I_EARLYBIRD, I_HEFE, I_HUDSON, I_INKWELL, I_LOMO, I_LORDKELVIN,
        I_NASHVILLE, I_RISE, I_SIERRA, I_SUTRO, I_TOASTER, I_VALENCIA, I_WALDEN, I_XPROII,
        CONTRAST, BRIGHTNESS, SEPIA, VIGNETTE, TONE_CURVE, LOOKUP_AMATORKA, SOBEL_EDGE_DETECTION,
        SHARPEN, FILTER_GROUP, POSTERIZE, INVERT, HUE, MONOCHROME, EMBOSS, HIGHLIGHT_SHADOW
    }

    /**
     * The catalogue in the order the screen adds it. The list is static and read by position, so
     * a new catalogue starts it empty. The names are the screen's labels; nothing reads them back.
     */
    public static class FilterList {
        /**
         * The list is static, so every FilterList instance shares it, and it lives as long as the
         * class. The index of a type here is its position on screen: adding CONTRAST and then
         * SEPIA puts them at 0 and 1.
         */
        public static List<FilterType> filters = new ArrayList<>();

        /**
         * Building a second FilterList also empties the list that an earlier one filled, because
         * both share the same static list.
         */
        public FilterList() {
            filters.clear();
        }

        /**
         * The name is dropped and only the type is kept. Duplicates are not checked, so adding a
         * type twice gives it two positions.
         */
        public void addFilter(final String name, final FilterType filter) {
            filters.add(filter);
        }
    }

    /**
     * Each call builds new filter objects, so two callers never get the same instance. A null type
     * makes the switch throw a NullPointerException before any case runs.
     */
    public static GPUImageFilter createFilterForType(final Context context, final FilterType type) {
        switch (type) {
            case I_1977:
                // The red channel is multiplied by 1.15 and green by 0.95, and then brightness is
                // raised by 0.05.
                return group(new GPUImageRGBFilter(1.15f, 0.95f, 1.0f), new GPUImageBrightnessFilter(0.05f));
            case I_AMARO:
                return group(new GPUImageBrightnessFilter(0.08f), new GPUImageContrastFilter(1.1f),
                        new GPUImageSaturationFilter(1.2f));
            case I_BRANNAN:
                // This is one of the two looks that is a lookup-texture filter rather than a chain
                // of colour filters, and it needs the context.
                return new BlowoutLookupFilter(context);
            case I_EARLYBIRD:
                return new EarlyBirdFilter(context);
            case I_HEFE:
                return group(new GPUImageContrastFilter(1.3f), new GPUImageSaturationFilter(1.3f), vignette());
            case I_HUDSON:
                return group(new GPUImageWhiteBalanceFilter(4000.0f, 0.0f), new GPUImageBrightnessFilter(0.05f),
                        new GPUImageContrastFilter(1.1f));
            case I_INKWELL:
                // The image is greyed first, so the contrast boost afterwards works on the grey
                // image only.
                return group(new GPUImageGrayscaleFilter(), new GPUImageContrastFilter(1.2f));
            case I_LOMO:
                return group(new GPUImageContrastFilter(1.4f), new GPUImageSaturationFilter(1.4f), vignette());
            case I_LORDKELVIN:
                return group(new GPUImageWhiteBalanceFilter(7500.0f, 0.0f), new GPUImageSaturationFilter(1.2f));
            case I_NASHVILLE:
                return group(new GPUImageRGBFilter(1.1f, 0.95f, 0.9f), new GPUImageContrastFilter(0.9f),
                        new GPUImageBrightnessFilter(0.05f));
            case I_RISE:
                return group(new GPUImageWhiteBalanceFilter(6000.0f, 0.0f), new GPUImageBrightnessFilter(0.1f),
                        new GPUImageContrastFilter(0.9f));
            case I_SIERRA:
                return group(new GPUImageContrastFilter(0.85f), new GPUImageSaturationFilter(0.8f),
                        new GPUImageBrightnessFilter(0.05f));
            case I_SUTRO:
                // Exposure -0.3 darkens the image, saturation 0.7 mutes it, the RGB filter cools
                // it, and the vignette darkens the edges last.
                return group(new GPUImageExposureFilter(-0.3f), new GPUImageSaturationFilter(0.7f),
                        new GPUImageRGBFilter(1.0f, 0.9f, 1.05f), vignette());
            case I_TOASTER:
                // A white-balance temperature of 8000 is the warmest used in this switch. I_HUDSON
                // uses 4000 and I_RISE uses 6000, all with zero tint.
                return group(new GPUImageWhiteBalanceFilter(8000.0f, 0.0f), new GPUImageContrastFilter(1.2f), vignette());
            case I_VALENCIA:
                return group(new GPUImageSepiaToneFilter(0.25f), new GPUImageContrastFilter(1.05f),
                        new GPUImageBrightnessFilter(0.05f));
            case I_WALDEN:
                return group(new GPUImageRGBFilter(1.0f, 1.0f, 0.8f), new GPUImageBrightnessFilter(0.1f),
                        new GPUImageSaturationFilter(0.85f));
            case I_XPROII:
                return group(new GPUImageContrastFilter(1.4f), new GPUImageRGBFilter(1.05f, 1.0f, 0.9f), vignette());
            case CONTRAST:
                // The adjuster later sets this same contrast value, 2.0, again.
                return new GPUImageContrastFilter(2.0f);
            case BRIGHTNESS:
                return new GPUImageBrightnessFilter(0.25f);
            case SEPIA:
                return new GPUImageSepiaToneFilter();
            case VIGNETTE:
                return vignette();
            case TONE_CURVE:
                GPUImageToneCurveFilter toneCurve = new GPUImageToneCurveFilter();
                // The four points form an S-curve. An input of 0.25 maps to 0.18 and 0.75 maps to
                // 0.82, so darks get darker and lights get lighter, while black and white stay
                // fixed.
                toneCurve.setRgbCompositeControlPoints(new PointF[]{new PointF(0.0f, 0.0f),
                        new PointF(0.25f, 0.18f), new PointF(0.75f, 0.82f), new PointF(1.0f, 1.0f)});
                return toneCurve;
            case LOOKUP_AMATORKA:
                GPUImageLookupFilter lookup = new GPUImageLookupFilter();
                // The texture is decoded again from resources on every call, so each lookup filter
                // holds its own bitmap.
                lookup.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_amatorka));
                return lookup;
            case SOBEL_EDGE_DETECTION:
                return new GPUImageSobelEdgeDetectionFilter();
            case SHARPEN:
                return new GPUImageSharpenFilter(1.0f);
            case FILTER_GROUP:
                // Contrast is applied first, then directional edge detection, then greyscale, in
                // that order.
                return group(new GPUImageContrastFilter(), new GPUImageDirectionalSobelEdgeDetectionFilter(),
                        new GPUImageGrayscaleFilter());
            case POSTERIZE:
                return new GPUImagePosterizeFilter();
            case INVERT:
                return new GPUImageColorInvertFilter();
            case HUE:
                return new GPUImageHueFilter(90.0f);
            case MONOCHROME:
                // Colour is applied at full intensity with the tint given as RGBA components.
                return new GPUImageMonochromeFilter(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f});
            case EMBOSS:
                return new GPUImageEmbossFilter();
            case HIGHLIGHT_SHADOW:
                return new GPUImageHighlightShadowFilter(0.0f, 1.0f);
            default:
                // This is reached only by an enum constant that has no case above.
                throw new IllegalStateException("No filter of that type!");
        }
    }

    /**
     * Chains the given filters, and the image passes through them in argument order.
     */
    private static GPUImageFilter group(GPUImageFilter... filters) {
        // The varargs array is copied into a growable ArrayList, keeping the order, before it is
        // passed to the group.
        return new GPUImageFilterGroup(new ArrayList<>(Arrays.asList(filters)));
    }

    /**
     * Each call returns a fresh instance, so every look that uses it gets its own vignette. The
     * vignette is centred, black, and starts at 0.3 and ends at 0.75.
     */
    private static GPUImageFilter vignette() {
        return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
    }

    /**
     * Sets the filter's own setting to the middle of its range. Filters without a setting are
     * left as they are.
     */
    public static class FilterAdjuster {
        /**
         * The filter is kept by reference, so adjust() changes the same object that is already in
         * use.
         */
        private final GPUImageFilter filter;

        public FilterAdjuster(final GPUImageFilter filter) {
            this.filter = filter;
        }

        public void adjust() {
            // Only the exact library filter types listed here are matched. A chain built by
            // group() matches no branch, so adjust() leaves every grouped I_* look unchanged.
            if (filter instanceof GPUImageHighlightShadowFilter) {
                ((GPUImageHighlightShadowFilter) filter).setShadows(0.5f);
                ((GPUImageHighlightShadowFilter) filter).setHighlights(0.5f);
            } else if (filter instanceof GPUImageSharpenFilter) {
                ((GPUImageSharpenFilter) filter).setSharpness(0.0f);
            } else if (filter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) filter).setContrast(2.0f);
            } else if (filter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) filter).setBrightness(0.0f);
            } else if (filter instanceof GPUImageHueFilter) {
                ((GPUImageHueFilter) filter).setHue(180.0f);
            } else if (filter instanceof GPUImagePosterizeFilter) {
                ((GPUImagePosterizeFilter) filter).setColorLevels(25);
            } else if (filter instanceof GPUImageEmbossFilter) {
                ((GPUImageEmbossFilter) filter).setIntensity(2.0f);
            } else if (filter instanceof GPUImageMonochromeFilter) {
                ((GPUImageMonochromeFilter) filter).setIntensity(0.5f);
            } else if (filter instanceof GPUImageVignetteFilter) {
                ((GPUImageVignetteFilter) filter).setVignetteStart(0.5f);
            }
        }
    }
}
