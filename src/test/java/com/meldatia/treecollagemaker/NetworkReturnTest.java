package com.meldatia.treecollagemaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.GridView;

import com.meldatia.treecollagemaker.start.Splash1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A list that did not load while offline is fetched once the network comes back. */
@RunWith(RobolectricTestRunner.class)
public class NetworkReturnTest {

    @Test
    public void listFetchedFourSecondsAfterNetworkReturns() {
        Splash1.mainApps.clear();
        Splash1.moreApps.clear();
        TestDevice.startAppListServer();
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
}
