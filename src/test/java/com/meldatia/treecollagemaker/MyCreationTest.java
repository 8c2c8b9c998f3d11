/*
 * Each test opens Splash1 offline and follows the Intent fired by its "my creation" button into
 * MyCreationActivity. The test then reads the grid adapter's items, which are absolute file paths.
 * No app-list server is started in this class, which is why setUp switches the device offline and
 * clears the static app lists.
 */
package com.meldatia.treecollagemaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import com.meldatia.treecollagemaker.start.MyCreationActivity;
import com.meldatia.treecollagemaker.start.Splash1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** "My creation" on the home screen lists the saved pictures, newest first. */
@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {

    @Before
    public void setUp() {
        Splash1.mainApps.clear();
        Splash1.moreApps.clear();
        HomeScreenTest.setOnline(false);
    }

    /**
     * The screen is built from the Intent the button fired, not from a fresh one.
     */
    static MyCreationActivity openMyCreation() {
        Splash1 home = Robolectric.buildActivity(Splash1.class).setup().get();
        home.findViewById(R.id.btnmycreation).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MyCreationActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MyCreationActivity.class, next).setup().get();
    }

    /**
     * Writes three bytes, not an image, because only paths and order are checked. setLastModified
     * sets the sort key, and its boolean result is not checked.
     */
    static File save(File folder, String name, long modified) throws Exception {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3});
        }
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void savedPicturesShownNewestFirst() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Tree Collage Maker");
        folder.mkdirs();
        // Timestamps put Tree_3 newest, Background 2 next (200,000 ms after Tree_1) and Tree_1
        // oldest. The middle file is written last and named differently, so the order can only
        // come from modification time, not from name or write order.
        File older = save(folder, "Tree_1.jpg", 1_000_000_000_000L);
        File newest = save(folder, "Tree_3.jpg", 1_000_000_300_000L);
        File middle = save(folder, "Background 2.jpg", 1_000_000_200_000L);

        MyCreationActivity screen = openMyCreation();
        GridView grid = (GridView) screen.findViewById(R.id.home_creation_grid);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(newest.getAbsolutePath(), grid.getAdapter().getItem(0));
        assertEquals(middle.getAbsolutePath(), grid.getAdapter().getItem(1));
        assertEquals(older.getAbsolutePath(), grid.getAdapter().getItem(2));
        // With files present, the empty-state view is GONE.
        assertEquals(View.GONE, screen.findViewById(R.id.home_creation_empty).getVisibility());
    }

    @Test
    public void noPicturesSaysSo() {
        // Nothing is saved in this test, so the grid is empty and the empty-state view shows.
        MyCreationActivity screen = openMyCreation();
        assertEquals(0, ((GridView) screen.findViewById(R.id.home_creation_grid)).getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.home_creation_empty).getVisibility());
    }
}
