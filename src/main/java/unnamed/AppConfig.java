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

import java.util.ArrayList;

/**
 * Process-wide state kept in static fields. Every field is mutable and any screen can overwrite
 * it, so values last only as long as the process.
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
     * These are boxed Booleans. If one is set to null, any later unboxing in a condition throws
     * NullPointerException.
     */
    public static Boolean adEnabled = false;
    public static Boolean isRated = false;
    public static Boolean isLayoutLocked = false;
    public static Bitmap mainBitmap;
    public static Bitmap outputBitmap;
    public static Bitmap previewBitmap;
    public static int selectedIndex = 0;
    public static int selectedTab = 0;
    /**
     * A static reference is never collected, so bitmaps held here, like those in the fields above,
     * stay in memory until they are removed or replaced.
     */
    public static ArrayList<Bitmap> bitmapHistory = new ArrayList<>();

    /**
     * Twelve entries, the same count as effectIconIds and adjustIconIds below.
     */
    public static int[] stickerIconIds = {
            2131230958, 2131230969, 2131230980, 2131230988,
            2131230989, 2131230990, 2131230991, 2131230992,
            2131230993, 2131230959, 2131230960, 2131230961
    };

    // Drawable resource ids of the stickers.
    public static ArrayList<Integer> getStickerIds() {
        // A new list is built on every call, so a caller may change it without affecting other
        // callers. It holds 37 entries in the order added.
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(2131231315);
        ids.add(2131231326);
        ids.add(2131231337);
        ids.add(2131231345);
        ids.add(2131231347);
        ids.add(2131231348);
        ids.add(2131231349);
        ids.add(2131231350);
        ids.add(2131231351);
        ids.add(2131231316);
        ids.add(2131231317);
        ids.add(2131231318);
        ids.add(2131231319);
        ids.add(2131231320);
        ids.add(2131231321);
        ids.add(2131231322);
        ids.add(2131231323);
        ids.add(2131231324);
        ids.add(2131231325);
        ids.add(2131231327);
        ids.add(2131231328);
        ids.add(2131231329);
        ids.add(2131231330);
        ids.add(2131231331);
        ids.add(2131231332);
        ids.add(2131231333);
        ids.add(2131231334);
        ids.add(2131231335);
        ids.add(2131231336);
        ids.add(2131231338);
        ids.add(2131231339);
        ids.add(2131231340);
        ids.add(2131231341);
        ids.add(2131231342);
        ids.add(2131231343);
        ids.add(2131231344);
        ids.add(2131231346);
        return ids;
    }

    public static int[] effectIconIds = {
            2131230975, 2131230976, 2131230977, 2131230978,
            2131230979, 2131230981, 2131230982, 2131230983,
            2131230984, 2131230985, 2131230986, 2131230987
    };

    public static int[] adjustIconIds = {
            2131230962, 2131230963, 2131230964, 2131230965,
            2131230966, 2131230967, 2131230968, 2131230970,
            2131230971, 2131230972, 2131230973, 2131230974
    };

    public static int currentIndex = 0;
    public static int clickCount = 0;
    public static int retryCount = 0;

    public static Uri appUri;


    public static String nativeAdPlacementId = "YOUR_PLACEMENT_ID";
    public static String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";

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
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * A connecting network also counts as available, so true does not promise that a request will
     * succeed. No active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        final ConnectivityManager manager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        final NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnectedOrConnecting();
    }
}
