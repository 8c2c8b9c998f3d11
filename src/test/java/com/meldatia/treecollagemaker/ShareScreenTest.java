package com.meldatia.treecollagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.meldatia.treecollagemaker.start.Share_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import unnamed.AppConfig;

/** After a save, the share screen shows the picture and shares it through the chooser. */
@RunWith(RobolectricTestRunner.class)
public class ShareScreenTest {

    @Test
    public void showsSavedPictureAndSharesItsFile() {
        // The name has no dot, so addPhoto appends ".jpg" and the returned path includes it.
        // 0x336699 is masked to RGB when drawn.
        AppConfig.imagePath = TestDevice.addPhoto("Tree_123", 60, 40, 0x336699);
        // The intent EditImageActivity fires after saving.
        Intent fromEditor = new Intent(RuntimeEnvironment.getApplication(), Share_Activity.class);
        Share_Activity share = Robolectric.buildActivity(Share_Activity.class, fromEditor).setup().visible().get();
        ImageView picture = (ImageView) share.findViewById(R.id.home_share_image);
        TestDevice.waitFor(() -> picture.getDrawable() != null, 10000);
        assertNotNull(picture.getDrawable());

        share.findViewById(R.id.home_share_button).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The path is set only through AppConfig.imagePath, so the shared Uri must come from
        // there.
        assertEquals(Uri.fromFile(new File(AppConfig.imagePath)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
