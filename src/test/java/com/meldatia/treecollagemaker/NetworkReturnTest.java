/*
 * Both tests start Splash1 and then send a CONNECTIVITY_ACTION broadcast. The first checks when
 * the delayed fetch runs after the network returns. The second holds AsyncTask work in a list with
 * ShadowPausedAsyncTask.overrideExecutor, so two fetches overlap. It then runs both and checks
 * that the static lists hold each entry once.
 */
package com.meldatia.treecollagemaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.GridView;

import com.meldatia.treecollagemaker.start.Splash1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.JsonFetcher;

/** A list that did not load while offline is fetched once the network comes back, and only once shown. */
@RunWith(RobolectricTestRunner.class)
public class NetworkReturnTest {

    @Before
    public void setUp() {
        // The lists are static and outlive a test's activities.
        Splash1.mainApps.clear();
        Splash1.moreApps.clear();
        TestDevice.startAppListServer();
    }

    @Test
    public void listFetchedFourSecondsAfterNetworkReturns() {
        HomeScreenTest.setOnline(false);
        Splash1 home = Robolectric.buildActivity(Splash1.class).setup().visible().get();
        GridView grid = (GridView) home.findViewById(R.id.appList);
        assertEquals(-1, HomeScreenTest.count(grid));

        HomeScreenTest.setOnline(true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertEquals(-1, HomeScreenTest.count(grid));

        TestDevice.waitFor(() -> HomeScreenTest.count(grid) == 8, 10000);
        assertEquals(8, HomeScreenTest.count(grid));
    }

    @Test
    public void aFetchStillRunningWhenTheNetworkCheckFetchesAgainAddsNoDuplicates() throws Exception {
        // The served count comes from the server directly and gives the expected size of moreApps.
        int served = JsonFetcher.fetchJson(AppConfig.servicesUrl).getJSONArray("data").length();
        // Fetches wait here until the test runs them, as a slow server would make them wait.
        ArrayList<Runnable> fetches = new ArrayList<>();
        // Every AsyncTask execution is queued in fetches and does not run, so the setup fetch and
        // the fetch started by the broadcast are both pending at once.
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        Splash1 home = Robolectric.buildActivity(Splash1.class).setup().visible().get();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // 4100 ms passes the delay seen in the first test, so the network check queues the second
        // fetch and two are waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertEquals(2, fetches.size());

        for (Runnable fetch : fetches) {
            fetch.run();
        }
        // Both results have arrived once the looper is idled. The lists still hold 8 and served-8
        // items, so the second result did not add to the first.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, Splash1.mainApps.size());
        assertEquals(served - 8, Splash1.moreApps.size());
        assertEquals(8, HomeScreenTest.count((GridView) home.findViewById(R.id.appList)));
    }
}
