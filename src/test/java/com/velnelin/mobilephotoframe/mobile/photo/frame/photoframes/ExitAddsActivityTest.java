/*
 * Drives the exit page in Robolectric. With nothing in its ads cache, the page shows nine built-in
 * entries; with a cache file present, it shows the cached entries and opens only market links when
 * one is tapped. The first test launches the page four times to check the yes and no buttons,
 * their result codes, and the colour theme that changes with each launch. The last test builds
 * GridAdapter directly in its other two styles. The helper same compares an item's icon pixel by
 * pixel with a drawable resource.
 */
package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.exit_adds.AdsData;
import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.exit_adds.ExitAddsActivity;
import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.exit_adds.GridAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The exit page: its built-in nine, its buttons and colour themes, its store links; and the
 * grid adapter's other two styles.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitAddsActivityTest {

    @Test
    public void builtInNineThenYesSetsOkNoDoesNotAndThemeMovesOnEachExit() {
        // One background colour is recorded per launch. The colour is read from the static
        // lightbluecolor view, which each new activity instance sets up again.
        int[] themes = new int[4];
        for (int i = 0; i < 4; i++) {
            ExitAddsActivity exit = Robolectric.buildActivity(ExitAddsActivity.class).setup().get();
            GridView grid = exit.findViewById(R.id.gridView);
            // This test writes no ads cache, so the grid falls back to the nine built-in entries,
            // and the first one has a fixed title and the ex2 icon.
            assertEquals(9, grid.getAdapter().getCount());
            View item = grid.getAdapter().getView(0, null, grid);
            assertEquals("Photo Video Maker", ((TextView) item.findViewById(R.id.grid_text)).getText());
            assertTrue(same(item, R.drawable.ex2));
            themes[i] = ((ColorDrawable) ExitAddsActivity.lightbluecolor.getBackground()).getColor();
            // Even rounds press yes and expect RESULT_OK; odd rounds press no and expect
            // RESULT_CANCELED. Both buttons finish the page.
            exit.findViewById(i % 2 == 0 ? R.id.btnyes : R.id.btnno).performClick();
            assertTrue(exit.isFinishing());
            assertEquals(i % 2 == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());
        }
        // The first three launches give three different colours and the fourth repeats the first.
        // This fits a theme that advances on each launch and wraps after three.
        assertTrue(themes[0] != themes[1] && themes[1] != themes[2] && themes[2] != themes[0]);
        assertEquals(themes[0], themes[3]);
    }

    @Test
    public void opensMarketLinkAndIgnoresOtherScheme() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), ".AdsCache/ExitPageAds.txt");
        file.getParentFile().mkdirs();
        // Both entries share this JSON prefix and differ only in their store link: the first uses
        // a market: link and the second a file: link.
        String app = "{\"app_name\":\"A\",\"app_icon_link\":\"1.png\",\"version_number\":1,\"app_play_store_link\":";
        Files.write(file.toPath(), ("{\"exit_ads\":[" + app + "\"market://details?id=a\"}," + app
                + "\"file:///sdcard/a\"}]}").getBytes());
        // Read permission is granted before launch. With the cache file in place, the adapter then
        // shows the two cached entries instead of the nine built-in ones.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ExitAddsActivity exit = Robolectric.buildActivity(ExitAddsActivity.class).setup().get();
        GridView grid = exit.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent open = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=a", open.getDataString());
        // Tapping the entry with the file: link starts nothing, so only market links are opened.
        grid.performItemClick(null, 1, 0);
        assertNull(shadowOf(exit).getNextStartedActivity());
        // Pressing no closes the page at the end of the test.
        exit.findViewById(R.id.btnno).performClick();
    }

    @Test
    public void otherStylesBindTheirOwnBuiltInIcons() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<AdsData> apps = new ArrayList<>();
        // Six empty entries are enough for the adapter to reach positions 0 and 5.
        for (int i = 0; i < 6; i++) {
            apps.add(new AdsData());
        }
        int[] icons = {R.drawable.st1, R.drawable.st6, R.drawable.la1, R.drawable.la6};
        for (int i = 0; i < 4; i++) {
            // The style is 1 for i = 0 and 1, and 2 for i = 2 and 3. The position is i % 2 * 5, so
            // either 0 or 5. For example, i = 3 gives style 2 at position 5 and expects la6; i = 0
            // gives style 1 at position 0 and expects st1.
            Adapter adapter = new GridAdapter(context, apps, 1 + i / 2);
            assertTrue(same(adapter.getView(i % 2 * 5, null, new FrameLayout(context)), icons[i]));
        }
    }

    /**
     * This requires grid_image to hold a BitmapDrawable. It returns true only when the icon has
     * the same size and pixels as the decoded resource.
     */
    private static boolean same(View item, int drawable) {
        ImageView icon = item.findViewById(R.id.grid_image);
        return ((BitmapDrawable) icon.getDrawable()).getBitmap().sameAs(
                BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable));
    }
}
