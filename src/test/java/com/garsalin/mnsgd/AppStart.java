/*
 * Each activity is built from its Intent through Robolectric's full lifecycle, then its decor view
 * is drawn into a bitmap and saved as PNG. The game's Intent is the one the splash started during
 * its 3 s, read from the application's shadow.
 */
package com.garsalin.mnsgd;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app as Android does, with Robolectric as the host: the application from the manifest,
 * then the launcher activity, then about 10 s of app time on the main looper. It writes what the
 * splash and the game screen show to target/splash.png and target/game.png. A start, not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Null if the manifest has no launcher activity, in which case open fails on getComponent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(launch);
        save(splash, "target/splash.png");

        ShadowLooper.idleMainLooper(3, SECONDS);
        Activity game = open(shadowOf(app).getNextStartedActivity());
        ShadowLooper.idleMainLooper(7, SECONDS);
        save(game, "target/game.png");
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the decor view is laid out
        // before save measures it.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    private static void save(Activity activity, String path) throws IOException {
        View screen = activity.getWindow().getDecorView();
        // The size comes from the last layout; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
