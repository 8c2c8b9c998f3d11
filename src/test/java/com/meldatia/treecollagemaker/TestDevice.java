package com.meldatia.treecollagemaker;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Engine;

import org.robolectric.Robolectric;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import standin.AppListServer;
import standin.MediaStoreProvider;
import unnamed.AppConfig;

/** The test device: the stand-in servers and storage the screens need, and a bounded wait. */
public final class TestDevice {
    private static final String URL_PROPERTY = "standin.applist.url";

    /** Starts the app-list server once per JVM and points AppConfig.servicesUrl at it. */
    public static synchronized String startAppListServer() {
        // Robolectric may load this class more than once; the system property is shared by all.
        String url = System.getProperty(URL_PROPERTY);
        if (url == null) {
            url = AppListServer.start();
            System.setProperty(URL_PROPERTY, url);
        }
        AppConfig.servicesUrl = url;
        return url;
    }

    public static void registerMediaStore() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Writes a one-colour JPEG into the external storage's Pictures folder. */
    public static String addPhoto(String name, int width, int height, int color) {
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name.contains(".") ? name : name + ".jpg");
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, color & 0xffffff);
            }
        }
        try {
            if (!ImageIO.write(image, "jpg", file)) {
                throw new IOException("no JPEG writer");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file.getAbsolutePath();
    }

    /** Idles the main looper, letting time pass, until done answers true or millis have passed. */
    public static void waitFor(BooleanSupplier done, long millis) {
        // Counted in steps: under Robolectric the clocks are the looper's, advanced by idleFor.
        for (long step = 0; step <= millis / 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private TestDevice() {
    }

    /**
     * Runs before every test (named in META-INF/services). Glide's singleton outlives a test, and
     * a load whose main-thread callback Robolectric dropped with that test stays in its engine's
     * table of loads in progress: a later test loading the same picture joins it and waits for
     * ever. That table is emptied. The singleton itself stays, since the last test's screens may
     * still draw while the next test is set up, before its package is installed.
     */
    public static final class FreshImageLoader implements TestEnvironmentLifecyclePlugin {
        @Override
        public void onSetupApplicationState() {
            try {
                Object glide = field(Glide.class, "glide").get(null);
                if (glide != null) {
                    Object engine = field(Glide.class, "engine").get(glide);
                    ((Map<?, ?>) field(Engine.class, "jobs").get(engine)).clear();
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        private static Field field(Class<?> type, String name) throws NoSuchFieldException {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        }
    }

    /** How wide a sample text is drawn in the typeface: tells fonts apart. */
    public static float textWidth(android.graphics.Typeface typeface) {
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setTypeface(typeface);
        paint.setTextSize(100);
        return paint.measureText("Wide text");
    }
}
