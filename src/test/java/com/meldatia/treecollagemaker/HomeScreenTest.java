/*
 * Each test builds Splash1 against the local app-list server that setUp starts, then reads the
 * Intents and toasts it produces through Robolectric shadows. setOnline switches connectivity by
 * setting or clearing the active network. The grid's adapter count doubles as a load signal: count
 * returns -1 while no adapter is set, and waitFor polls it while advancing the main looper. setUp
 * clears the static mainApps and moreApps; the copies saved under the preference keys read by
 * loadAppList are not cleared here.
 */
package com.meldatia.treecollagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.meldatia.treecollagemaker.start.Splash1;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.AppItem;
import unnamed.JsonFetcher;

/** The home screen (Splash1): the app list from the server, its links, the menu and the banner. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void setUp() {
        // The lists are static and outlive a test's activities.
        Splash1.mainApps.clear();
        Splash1.moreApps.clear();
        // Called before every test. failingServerLeavesGridEmpty overwrites AppConfig.servicesUrl,
        // and this call points it back at the server.
        TestDevice.startAppListServer();
        grantStorage();
    }

    /** The storage permissions Splash1 asks for, already granted. */
    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Online sets a connected Wi-Fi network; offline sets no active network at all.
     */
    static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    static GridView grid(Activity activity, int id) {
        return (GridView) activity.findViewById(id);
    }

    /**
     * -1 means no adapter has been set yet, which is different from an adapter with zero items.
     * failingServerLeavesGridEmpty waits for 0 or more and then expects 0. NetworkReturnTest
     * expects -1 before any fetch.
     */
    static int count(GridView grid) {
        return grid.getAdapter() == null ? -1 : grid.getAdapter().getCount();
    }

    /** Starts the home screen online and waits for the app list to arrive. */
    static Splash1 startLoaded() {
        Splash1 home = Robolectric.buildActivity(Splash1.class).setup().visible().get();
        GridView grid = grid(home, R.id.appList);
        TestDevice.waitFor(() -> count(grid) == 8, 10000);
        assertEquals(8, count(grid));
        return home;
    }

    static void tap(GridView grid, int position) {
        // Idling first lets the grid lay out its children, since getChildAt returns null for a
        // child not yet added.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /**
     * Compares by name only, so two lists with the same names in the same order count as equal
     * whatever their other fields hold.
     */
    static ArrayList<String> names(ArrayList<AppItem> apps) {
        ArrayList<String> names = new ArrayList<>();
        for (AppItem app : apps) {
            names.add(app.name);
        }
        return names;
    }

    @Test
    public void appStartsFromManifestLauncher() throws Exception {
        // Resolved from the manifest's launcher entry. asSubclass throws ClassCastException if
        // that class is not an Activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(Splash1.class, launcher);
        Activity home = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        assertTrue(home.findViewById(R.id.start).isShown());
        GridView grid = grid(home, R.id.appList);
        TestDevice.waitFor(() -> count(grid) == 8, 10000);
        assertEquals(8, count(grid));
    }

    @Test
    public void fetchFillsGridWithFirstEightAndStoresBothLists() throws Exception {
        // Fetched straight from the server, so the expected names and counts come from the same
        // data the app receives.
        JSONObject served = JsonFetcher.fetchJson(AppConfig.servicesUrl);
        Splash1 home = startLoaded();
        GridView grid = grid(home, R.id.appList);
        // Lays out the grid, because the first cell must exist before its text and icon are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View cell = grid.getChildAt(0);
        assertEquals(served.getJSONArray("data").getJSONObject(0).getString("name"),
                ((TextView) cell.findViewById(R.id.home_app_name)).getText().toString());
        ImageView icon = (ImageView) cell.findViewById(R.id.home_app_icon);
        // The icon loads asynchronously, so the test waits for a drawable instead of reading it at
        // once.
        TestDevice.waitFor(() -> icon.getDrawable() != null, 10000);
        assertNotNull(icon.getDrawable());

        // moreApps holds every entry after the first eight. With 12 served entries, for example,
        // it holds 4.
        assertEquals(served.getJSONArray("data").length() - 8, Splash1.moreApps.size());
        // The lists saved under the two preference keys must match the in-memory lists name for
        // name.
        assertEquals(names(Splash1.mainApps), names(Splash1.loadAppList(home, Splash1.mainPrefKey)));
        assertEquals(names(Splash1.moreApps), names(Splash1.loadAppList(home, Splash1.morePrefKey)));
    }

    @Test
    public void offlineStartShowsStoredList() {
        // Loads online first so the list gets saved. After that, memory is cleared and the device
        // goes offline.
        startLoaded();
        ArrayList<String> loaded = names(Splash1.mainApps);
        Splash1.mainApps.clear();
        setOnline(false);
        // No waitFor and no visible(): eight items present right after setup means the saved list
        // is read while the activity is created.
        Splash1 home = Robolectric.buildActivity(Splash1.class).setup().get();
        GridView grid = grid(home, R.id.appList);
        assertEquals(8, count(grid));
        assertEquals(loaded.get(7), ((AppItem) grid.getAdapter().getItem(7)).name);
    }

    @Test
    public void failingServerLeavesGridEmpty() throws Exception {
        // Port 0 gets a free port, and the socket is closed before use, so nothing listens there
        // and the fetch fails.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        AppConfig.servicesUrl = "http://127.0.0.1:" + port + "/services";
        Splash1 home = Robolectric.buildActivity(Splash1.class).setup().visible().get();
        GridView grid = grid(home, R.id.appList);
        // Waits for any adapter to appear, then expects it to hold 0 items. The activity must
        // still be running after the failed fetch.
        TestDevice.waitFor(() -> count(grid) >= 0, 10000);
        assertEquals(0, count(grid));
        assertTrue(!home.isFinishing());
    }

    @Test
    public void tapOnAppOpensItsLinkOrAsksForInternet() {
        Splash1 home = startLoaded();
        GridView grid = grid(home, R.id.appList);
        // Online, a tap opens ACTION_VIEW on that app's linkUrl. Offline, the same tap starts
        // nothing and shows a toast.
        tap(grid, 2);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(Splash1.mainApps.get(2).linkUrl), opened.getData());

        setOnline(false);
        tap(grid, 2);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("start Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicks the menu button and takes the newest popup. It then calls the popup's listener
     * directly with the item found by id; findItem returns null for an id missing from the menu.
     */
    static void chooseFromMenu(Splash1 home, int itemId) {
        home.findViewById(R.id.menushow).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    @Test
    public void menuRateOpensFirstAccountLinkAndDevOpensDeveloperSite() {
        Splash1 home = startLoaded();
        chooseFromMenu(home, R.id.rate_app);
        // Rate uses the accountUrl of the first app in mainApps, so it needs a loaded list.
        assertEquals(Uri.parse(Splash1.mainApps.get(0).accountUrl), shadowOf(home).getNextStartedActivity().getData());
        chooseFromMenu(home, R.id.dev);
        assertEquals(Uri.parse(AppConfig.developerSiteUrl), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void menuOfflineShowsNoConnection() {
        Splash1 home = startLoaded();
        setOnline(false);
        chooseFromMenu(home, R.id.rate_app);
        assertEquals("No Internet Connection Available", ShadowToast.getTextOfLatestToast());
        // Reset so the second assert reads the toast from the second choice, not the one left over
        // from the first.
        ShadowToast.reset();
        chooseFromMenu(home, R.id.dev);
        assertEquals("No Internet Connection Available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Registers a component that resolves exactly this Intent. Its class name ends with the
     * Intent's scheme, so the store viewer and the web viewer are separate components.
     */
    static void addViewer(Intent intent) {
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(new ComponentName("viewer.app", "viewer.app.View" + intent.getScheme()));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, viewer);
    }

    @Test
    public void bannerOpensStorePage() {
        Splash1 home = startLoaded();
        // With checkActivities on, starting an Intent that nothing resolves throws
        // ActivityNotFoundException, so only the Intent given a viewer can start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Uri market = Uri.parse("market://details?id=" + home.getPackageName());
        // Only the store Intent resolves, so the banner's click starts it directly.
        addViewer(new Intent(Intent.ACTION_VIEW, market));
        home.findViewById(R.id.adsId).performClick();
        assertEquals(market, shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void bannerFallsBackToWebPageWithoutStoreApp() {
        Splash1 home = startLoaded();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=" + home.getPackageName());
        // Only the web Intent resolves, so the banner must fall back to it.
        addViewer(new Intent(Intent.ACTION_VIEW, web));
        home.findViewById(R.id.adsId).performClick();
        assertEquals(web, shadowOf(home).getNextStartedActivity().getData());
    }
}
