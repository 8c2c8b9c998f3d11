/*
 * Tests the exit screen that Splash1 opens when back is pressed on the home screen. setUp clears
 * Splash1's static mainApps and moreApps and starts the app list server from TestDevice;
 * HomeScreenTest.startLoaded then gives a home screen with its lists filled. openExit presses back
 * on that screen, checks that the started intent names Exit_Activity and builds the exit screen
 * from that intent. The tests check the more-apps grid, that a tapped item opens its link, the yes
 * and no buttons, and the fall-back to the stored list.
 */
package com.meldatia.treecollagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import com.meldatia.treecollagemaker.start.Exit_Activity;
import com.meldatia.treecollagemaker.start.Splash1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import unnamed.AppItem;

/** Back on the home screen opens the exit screen with the "more apps" list. */
@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {

    @Before
    public void setUp() {
        Splash1.mainApps.clear();
        Splash1.moreApps.clear();
        TestDevice.startAppListServer();
    }

    static Exit_Activity openExit(Splash1 home) {
        home.onBackPressed();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Exit_Activity.class.getName(), next.getComponent().getClassName());
        // visible() attaches the window so the grid lays out its items and can be tapped.
        return Robolectric.buildActivity(Exit_Activity.class, next).setup().visible().get();
    }

    @Test
    public void exitShowsMoreAppsOpensTheirLinksAndConfirmLeaves() {
        Splash1 home = HomeScreenTest.startLoaded();
        Exit_Activity exit = openExit(home);
        GridView grid = (GridView) exit.findViewById(R.id.home_more_apps_grid);
        assertEquals(Splash1.moreApps.size(), grid.getAdapter().getCount());
        // A non-empty grid is needed, or tapping position 0 below would have nothing to open.
        assertTrue(grid.getAdapter().getCount() > 0);

        HomeScreenTest.tap(grid, 0);
        Intent opened = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Tapping an app starts an ACTION_VIEW intent whose data is that app's linkUrl.
        assertEquals(Uri.parse(Splash1.moreApps.get(0).linkUrl), opened.getData());

        exit.findViewById(R.id.home_exit_yes).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void emptyInMemoryListFallsBackToStoredOneAndCancelReturnsHome() {
        Splash1 home = HomeScreenTest.startLoaded();
        // The stored list is read under morePrefKey before the in-memory list is cleared, to serve
        // as the expected contents.
        ArrayList<String> stored = HomeScreenTest.names(Splash1.loadAppList(home, Splash1.morePrefKey));
        // With moreApps emptied, the exit screen can only fill its grid from the stored list.
        Splash1.moreApps.clear();
        Exit_Activity exit = openExit(home);
        GridView grid = (GridView) exit.findViewById(R.id.home_more_apps_grid);
        assertEquals(stored.size(), grid.getAdapter().getCount());
        // The grid keeps the stored order, so its first item carries the stored first name.
        assertEquals(stored.get(0), ((AppItem) grid.getAdapter().getItem(0)).name);

        exit.findViewById(R.id.home_exit_no).performClick();
        assertTrue(exit.isFinishing());
        // No closes only the exit screen; the home screen behind it keeps running.
        assertFalse(home.isFinishing());
    }
}
