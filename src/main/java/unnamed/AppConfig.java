/*
 * Keeps the app's shared state as public static fields that any class reads and writes directly:
 * label strings, editing bitmaps and their history, selection indices and counters, drawable id
 * arrays for the sticker, effect and adjustment icons, and ad unit ids. Nothing is reset here, so
 * each value lives until the process ends or some caller overwrites it. Two helpers sit beside the
 * data. One builds an interstitial ad that requests a new ad every time it is closed. The other
 * reports whether a network connection is active or starting.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.meldatia.treecollagemaker.R;

import java.util.ArrayList;

/**
 * Holds no instance state; every member is static.
 */
public final class AppConfig {
    public static String imagePath;
    public static String developerSiteUrl = "https://developer.example/";
    public static String servicesUrl = "http://api.example/services/endpoint.php";
    public static String appTitle = "Tree Collage Maker";
    public static String doneLabel = "Done";
    public static String addTextLabel = "Add Text";
    public static String adjustmentLabel = "Adjustment";
    public static String applyLabel = "Apply";
    public static String cropLabel = "Crop";
    public static String effectsLabel = "Effects";
    public static String emoticonsLabel = "Emoticons Sticker";
    public static String orientationLabel = "Orientation";
    public static String imageEditingLabel = "Image Editing";
    public static String myNameLabel = "My Name";
    /**
     * These flags are boxed Boolean, so if one is set to null, testing it in a condition throws
     * NullPointerException on unboxing.
     */
    public static Boolean adEnabled = false;
    public static Boolean isRated = false;
    public static Boolean isLayoutLocked = false;
    /**
     * All three bitmaps stay null until some caller assigns them, so readers have to expect null.
     */
    public static Bitmap mainBitmap;
    public static Bitmap outputBitmap;
    public static Bitmap previewBitmap;
    public static int selectedIndex = 0;
    public static int selectedTab = 0;
    /**
     * One list is shared by every caller; ArrayList has no locking of its own, so use from more
     * than one thread needs outside synchronization.
     */
    public static ArrayList<Bitmap> bitmapHistory = new ArrayList<>();

    /**
     * Twelve ids, so valid indices run from 0 to 11; the array is public and mutable, so a write
     * here changes it for every reader.
     */
    public static int[] stickerIconIds = {
            R.drawable.sticker_icon_01, R.drawable.sticker_icon_02, R.drawable.sticker_icon_03, R.drawable.sticker_icon_04,
            R.drawable.sticker_icon_05, R.drawable.sticker_icon_06, R.drawable.sticker_icon_07, R.drawable.sticker_icon_08,
            R.drawable.sticker_icon_09, R.drawable.sticker_icon_10, R.drawable.sticker_icon_11, R.drawable.sticker_icon_12
    };

    // Drawable resource ids of the stickers.
    public static ArrayList<Integer> getStickerIds() {
        // A new list is built on every call, so a caller may change it without affecting other
        // callers. It holds 37 entries in the order added.
        ArrayList<Integer> ids = new ArrayList<>();
        // List position follows this order, not the number in each name: index 1 holds sticker_12
        // and index 9 holds sticker_02.
        ids.add(R.drawable.sticker_01);
        ids.add(R.drawable.sticker_12);
        ids.add(R.drawable.sticker_23);
        ids.add(R.drawable.sticker_31);
        ids.add(R.drawable.sticker_33);
        ids.add(R.drawable.sticker_34);
        ids.add(R.drawable.sticker_35);
        ids.add(R.drawable.sticker_36);
        ids.add(R.drawable.sticker_37);
        ids.add(R.drawable.sticker_02);
        ids.add(R.drawable.sticker_03);
        ids.add(R.drawable.sticker_04);
        ids.add(R.drawable.sticker_05);
        ids.add(R.drawable.sticker_06);
        ids.add(R.drawable.sticker_07);
        ids.add(R.drawable.sticker_08);
        ids.add(R.drawable.sticker_09);
        ids.add(R.drawable.sticker_10);
        ids.add(R.drawable.sticker_11);
        ids.add(R.drawable.sticker_13);
        ids.add(R.drawable.sticker_14);
        ids.add(R.drawable.sticker_15);
        ids.add(R.drawable.sticker_16);
        ids.add(R.drawable.sticker_17);
        ids.add(R.drawable.sticker_18);
        ids.add(R.drawable.sticker_19);
        ids.add(R.drawable.sticker_20);
        ids.add(R.drawable.sticker_21);
        ids.add(R.drawable.sticker_22);
        ids.add(R.drawable.sticker_24);
        ids.add(R.drawable.sticker_25);
        ids.add(R.drawable.sticker_26);
        ids.add(R.drawable.sticker_27);
        ids.add(R.drawable.sticker_28);
        ids.add(R.drawable.sticker_29);
        ids.add(R.drawable.sticker_30);
        ids.add(R.drawable.sticker_32);
        return ids;
    }

    /**
     * Twelve ids, indices 0 to 11, laid out like stickerIconIds and adjustIconIds.
     */
    public static int[] effectIconIds = {
            R.drawable.effect_icon_01, R.drawable.effect_icon_02, R.drawable.effect_icon_03, R.drawable.effect_icon_04,
            R.drawable.effect_icon_05, R.drawable.effect_icon_06, R.drawable.effect_icon_07, R.drawable.effect_icon_08,
            R.drawable.effect_icon_09, R.drawable.effect_icon_10, R.drawable.effect_icon_11, R.drawable.effect_icon_12
    };

    public static int[] adjustIconIds = {
            R.drawable.adjust_icon_01, R.drawable.adjust_icon_02, R.drawable.adjust_icon_03, R.drawable.adjust_icon_04,
            R.drawable.adjust_icon_05, R.drawable.adjust_icon_06, R.drawable.adjust_icon_07, R.drawable.adjust_icon_08,
            R.drawable.adjust_icon_09, R.drawable.adjust_icon_10, R.drawable.adjust_icon_11, R.drawable.adjust_icon_12
    };

    public static int currentIndex = 0;
    public static int clickCount = 0;
    public static int retryCount = 0;

    /**
     * Null until assigned elsewhere.
     */
    public static Uri appUri;


    /**
     * loadInterstitialAd takes its ad unit id as a parameter and does not read
     * interstitialAdUnitId itself, so these strings take effect only when a caller passes them in.
     */
    public static String nativeAdPlacementId = "YOUR_PLACEMENT_ID";
    public static String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";

    /**
     * Null until loadInterstitialAd has run once; calling a method on it before then throws
     * NullPointerException.
     */
    public static InterstitialAd interstitialAd;
    public static BitmapDrawable placeholderDrawable;
    public static Bitmap overlayBitmap;
    public static String selectedFilter;
    public static String tagText;

    /**
     * This replaces whatever instance interstitialAd held before. The listener reads the static
     * field when onAdClosed runs, so it calls loadAd on the instance current at that moment. That may
     * be a newer one if this method has run again.
     */
    public static void loadInterstitialAd(Context context, String adUnitId) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        // The first request goes out as soon as the ad is built; the listener added next keeps
        // later requests going.
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Requesting again on close means another ad starts loading right after each one
                // is dismissed.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    public static boolean isNetworkAvailable(Context context) {
        final ConnectivityManager manager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        final NetworkInfo network = manager.getActiveNetworkInfo();
        // No active network gives null and so false; a connection still being set up counts as
        // available.
        return network != null && network.isConnectedOrConnecting();
    }
}
