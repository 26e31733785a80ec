/*
 * Starts the app the way the launcher does, so the test works without knowing the splash class. It
 * grants write permission, which lets the main screen start its ads sync. It resolves the launch
 * intent from the manifest and builds that activity by reflection. It runs three seconds of
 * main-looper time so the splash can hand over. On the main screen it prints the visible texts,
 * saves a screenshot, and waits for any AdsFunctionality threads, printing the sync result without
 * asserting it. Finally it checks where two of the main buttons lead.
 */
package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.creations.Bg_Grid_Creations;
import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.exit_adds.AdsFunctionality;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the manifest's launcher activity, lets the splash hand over to the main
 * screen, prints that screen's visible texts and saves a screenshot to target/main-screen.png.
 * With the storage permission given, the main screen syncs the ads from ads.server; the start waits
 * for that sync and prints whether it stored the exit page's list.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherHandsOverToMainScreenWhoseButtonsOpenTheirScreens() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The permission is granted before any activity is built, so the launched screens see it
        // from the start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // Runs main-looper tasks due within three seconds of simulated time, which lets the
        // splash's delayed handover happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View root = main.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Main screen:" + texts);
        // The screenshot is sized to the laid-out decor view, which setup has already measured.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, and opening it throws
        // FileNotFoundException if no target folder exists there.
        FileOutputStream out = new FileOutputStream(new File("target", "main-screen.png"));
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: target/main-screen.png");
        // Every live thread that is an AdsFunctionality is joined, waiting up to 20 s for each, so
        // the printed flag reflects finished syncs.
        for (Thread sync : Thread.getAllStackTraces().keySet()) {
            if (sync instanceof AdsFunctionality) {
                sync.join(20000);
            }
        }
        // ads.server is read from the system properties and printed as null if it is not set.
        System.out.println("Ad sync from " + System.getProperty("ads.server") + ": exit list stored = "
                + MainActivity.isExitThreadCompleted());

        main.findViewById(R.id.start_btn).performClick();
        assertEquals(Downloading_Activity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.creations_btn).performClick();
        assertEquals(Bg_Grid_Creations.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Walks the view tree depth first and skips the whole subtree of any view that is not VISIBLE.
     * Each TextView with non-empty text, including subclasses such as buttons, adds its text on a
     * new indented line.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
