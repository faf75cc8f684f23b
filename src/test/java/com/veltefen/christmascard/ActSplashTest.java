/*
 * Builds the splash from the intent the package manager resolves as launcher, lets 1.6 s of
 * main-looper time pass so its timer fires, then builds home from the intent the splash started.
 * screenshot draws each window's decor view with native graphics and saves it losslessly as PNG.
 */
package com.veltefen.christmascard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start in its host: the manifest's launcher intent opens the splash, whose timer opens
 * the home screen. A PNG of each screen is written to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActSplashTest {

    @Test
    public void launcherOpensSplashThenHome() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Resolved from the manifest's launcher entry; null when no activity declares one.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        assertEquals(ActSplash.class.getName(), launch.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(ActSplash.class, launch).setup().get();
        screenshot(splash, "splash.png");

        // 1600 ms must cover the splash delay; a longer delay would leave no started activity
        // here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActHome.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity home = Robolectric.buildActivity(ActHome.class, next).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnMakeYourCards).getVisibility());
        screenshot(home, "home.png");
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        // Idling first lets pending layout finish; a decor view still sized zero would make
        // createBitmap throw.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, so it resolves against the directory the build runs in; mkdirs does
        // nothing if it exists.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
