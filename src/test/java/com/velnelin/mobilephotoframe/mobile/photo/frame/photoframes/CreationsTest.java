/*
 * Each test first saves two red 60×60 JPEGs into the "Mobile Photo Frames" folder on external
 * storage, giving them different modification times, and then drives the My Creations grid and the
 * viewer it opens. openFromGrid is the shared path for both tests. It builds the grid and checks
 * the static imagePaths list and the cell count. It waits until the tapped cell has a thumbnail,
 * then clicks the cell, checks the intent the grid started, and builds the viewer from that same
 * intent. One test then deletes the first picture; the other sends the second picture to the live
 * wallpaper chooser.
 */
package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.creations.Bg_Grid_Creations;
import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.creations.ImageViewer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * My Creations: the grid of saved pictures and the viewer it opens (delete, live wallpaper).
 */
@RunWith(RobolectricTestRunner.class)
public class CreationsTest {
    /**
     * older is stamped 1,000,000,000 ms and newer 2,000,000,000 ms. Their names ("Image-7",
     * "Image-3") sort the opposite way to their times, so the expected newest-first order can only
     * come from sorting by time, not by name.
     */
    File older, newer;

    @Before
    public void savePictures() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Mobile Photo Frames");
        // The result of mkdirs is ignored, so a folder that already exists does not stop the
        // setup.
        dir.mkdirs();
        older = save(new File(dir, "Image-7.jpg"), 1000000000L);
        newer = save(new File(dir, "Image-3.jpg"), 2000000000L);
    }

    /**
     * Writes a solid red JPEG at quality 90 and closes the stream before calling setLastModified.
     * Writing the file would otherwise replace the chosen timestamp with the current time.
     */
    static File save(File f, long time) throws Exception {
        FileOutputStream out = new FileOutputStream(f);
        Bitmap b = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xffff0000);
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        f.setLastModified(time);
        return f;
    }

    /** Opens My Creations, checks its thumbnails, taps the given cell and opens the viewer it asks for. */
    ImageViewer openFromGrid(int position) {
        Bg_Grid_Creations grid = Robolectric.buildActivity(Bg_Grid_Creations.class).setup().get();
        // imagePaths is static, so the grid's file list can be read straight from the class once
        // setup returns.
        assertEquals(Arrays.asList(newer.getPath(), older.getPath()), Bg_Grid_Creations.imagePaths);
        GridView gridView = grid.findViewById(R.id.creations_grid);
        assertEquals(2, gridView.getChildCount());
        ImageView cell = (ImageView) gridView.getChildAt(position);
        // The thumbnail may not be set when setup finishes. The loop runs pending main-looper work
        // and sleeps 20 ms, up to 100 times (about 2 s), stopping as soon as the cell has a
        // drawable.
        for (int i = 0; i < 100 && cell.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        assertNotNull(cell.getDrawable());
        // The position is passed as both the item position and the item id.
        gridView.performItemClick(cell, position, position);
        Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals(ImageViewer.class.getName(), intent.getComponent().getClassName());
        // The viewer is told which picture to show by its index in the newest-first list, and the
        // "from" extra marks the request as coming from the gallery.
        assertEquals(position, intent.getIntExtra("position", -1));
        assertEquals("gallery", intent.getStringExtra("from"));
        return Robolectric.buildActivity(ImageViewer.class, intent).setup().get();
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Test
    public void gridListsNewestFirstAndTheViewerDeletesTheTappedOne() {
        ImageViewer viewer = openFromGrid(0);
        // Delete asks for confirmation first, so nothing changes until the dialog's positive
        // button is pressed.
        viewer.findViewById(R.id.delete_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        assertFalse(newer.exists());
        // After the delete, the file is gone and the static list keeps only the older path. The
        // viewer then starts the grid again rather than simply finishing.
        assertEquals(Arrays.asList(older.getPath()), Bg_Grid_Creations.imagePaths);
        assertEquals(Bg_Grid_Creations.class.getName(),
                shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wallpaperButtonStoresThePictureAndAsksForTheLiveWallpaperChooser() {
        // Cell 1 is the older picture, because the list is newest first.
        ImageViewer viewer = openFromGrid(1);
        viewer.findViewById(R.id.setwall).performClick();
        Intent intent = null;
        // The chooser intent can appear only after later main-looper work. This loop sleeps, runs
        // pending tasks and polls for the intent, up to 100 rounds of 20 ms.
        for (int i = 0; i < 100 && intent == null; i++) {
            sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(viewer).getNextStartedActivity();
        }
        // The viewer stores the chosen file path in the default shared preferences under
        // "sharing_image" before it asks for the chooser.
        assertEquals(older.getPath(), PreferenceManager.getDefaultSharedPreferences(viewer)
                .getString("sharing_image", null));
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", intent.getAction());
        ComponentName component = intent.getParcelableExtra(
                "android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT");
        // The chooser is asked to preselect the app's own BirthdayFramesService as the live
        // wallpaper component.
        assertEquals(BirthdayFramesService.class.getName(), component.getClassName());
    }
}
