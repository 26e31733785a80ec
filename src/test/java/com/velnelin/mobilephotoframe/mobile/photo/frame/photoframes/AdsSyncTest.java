/*
 * Serves a copy of the stubs/ads-server folder over HTTP on a free local port and checks what the
 * ad sync writes under .AdsCache on external storage. Each test edits the served copy, runs a
 * sync, then polls the cached page files until they parse with the expected number of apps. sync
 * records, as one letter per notice, whether each page file existed at the moment its notice came.
 * hits logs every requested path, so a test can check which icons were fetched.
 */
package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.exit_adds.AdsFunctionality;
import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.exit_adds.ExitAddsActivity;
import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.exit_adds.ThreadCompleteListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad sync against the ads-server stand-in (a copy of stubs/ads-server served on 127.0.0.1),
 * and the exit page showing what it stored.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsSyncTest {
    /**
     * A fresh folder per test, so edits to the served files never leak into the next test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    File dir;
    HttpServer server;
    /**
     * Synchronized because the server's handler thread appends while the test thread clears and
     * reads it.
     */
    final List<String> hits = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void serve() throws IOException {
        dir = tmp.newFolder("ads");
        copy(new File("stubs/ads-server"), dir);
        // Port 0 lets the system pick a free port, read back below from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                hits.add(ex.getRequestURI().getPath());
                File f = new File(dir, ex.getRequestURI().getPath());
                // The request path resolves under the served copy; a missing file gives an empty
                // body.
                byte[] b = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
                // An empty body answers 404, and a length of -1 tells HttpServer that no body
                // follows.
                ex.sendResponseHeaders(b.length > 0 ? 200 : 404, b.length > 0 ? b.length : -1);
                ex.getResponseBody().write(b);
                ex.close();
            }
        });
        server.start();
        // The chosen address is published as the system property ads.server before any test starts
        // a sync.
        System.setProperty("ads.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void mainScreenSyncsOnceAllowedAndExitPageShowsSyncedApps() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String perm = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Setting up the activity must first request storage write permission; the sync runs only
        // after the grant is reported.
        assertEquals(perm, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perm);
        main.onRequestPermissionsResult(MainActivity.STORAGE_REQUEST, new String[]{perm},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The exit page is read first: 9 apps are expected in it, then 6 each in the main and
        // share pages.
        assertEquals(9, page("Exit", 9, "").length());
        page("Main", 6, "");
        page("Share", 6, "");
        // Waits at most 50 × 100 ms, about 5 seconds, for the exit thread to report completion.
        for (int i = 0; i < 50 && !MainActivity.isExitThreadCompleted(); i++) {
            Thread.sleep(100);
        }
        assertTrue(MainActivity.isExitThreadCompleted() && MainActivity.mainThreadCompleted
                && MainActivity.shareThreadCompleted);
        assertEquals(12, cache("AppsIcons").list().length);

        ExitAddsActivity exit = Robolectric.buildActivity(ExitAddsActivity.class).setup().get();
        GridView grid = exit.findViewById(R.id.gridView);
        assertEquals(9, grid.getAdapter().getCount());
        View item = grid.getAdapter().getView(8, null, grid);
        assertEquals("Star Clock", ((TextView) item.findViewById(R.id.grid_text)).getText().toString());
        ImageView icon = item.findViewById(R.id.grid_image);
        // The pixel colour at the icon's corner shows the stored icon file was decoded, not just
        // named.
        assertEquals(Color.rgb(6, 214, 160), ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0));
        exit.findViewById(R.id.btnno).performClick();
    }

    @Test
    public void raisedVersionRefetchesItsIconAndOtherLengthsGrowOrShrinkPages() throws Exception {
        // A first sync gives M, S and E, all upper case: each page file existed at its notice.
        assertEquals("MSE", sync());
        numbersStored();
        page("Exit", 9, "");
        page("Main", 6, "");
        page("Share", 6, "");
        // Raises the "number" value ending an object from 1 to 2 and app1's version_number from 1
        // to 2 in the served AllTheApps.txt.
        edit("AllTheApps.txt", "\"number\":1}", "\"number\":2}");
        edit("AllTheApps.txt", "app1\",\"version_number\":1", "app1\",\"version_number\":2");
        // Cleared so only the second sync's requests are checked.
        hits.clear();
        // After those edits the sync notifies only main and exit, and no share notice arrives.
        assertEquals("ME", sync());
        // Only icon 1 is fetched again; icon 2 is still in the cache.
        assertTrue(hits.contains("/pngimages/1.png"));
        assertFalse(hits.contains("/pngimages/2.png"));
        // The raised version shows as the first exit app and the fourth main app.
        assertEquals(2, page("Exit", 9, "_number\":2").getJSONObject(0).getInt("version_number"));
        assertEquals(2, page("Main", 6, "_number\":2").getJSONObject(3).getInt("version_number"));

        // One list gains app 10 and the other loses 1, 2 and 3, so the exit page grows from 9 to
        // 10 and the main page shrinks from 6 to 3.
        edit("AppsNumbers.txt", "7,8,9\"", "7,8,9,10\"");
        edit("AppsNumbers.txt", "10,11,12,1,2,3", "10,11,12");
        assertEquals("ME", sync());
        assertEquals("Beach Sounds", page("Exit", 10, "").getJSONObject(9).getString("app_name"));
        page("Main", 3, "");
    }

    @Test
    public void pagesAreWrittenBeforeTheirNoticeAndRebuiltWholeWhenTheNumbersAreGone() throws Exception {
        assertEquals("MSE", sync());
        numbersStored();
        // Removing the numbers file makes the next sync write all three pages again.
        assertTrue(cache("AppsNumbers.txt").delete());
        assertEquals("MSE", sync());
        page("Main", 6, "");
    }

    @Test
    public void withoutServerNothingIsWritten() throws Exception {
        // Stopping the server first makes every request fail.
        server.stop(0);
        assertEquals("", sync());
        // cache("") is the .AdsCache folder itself, which must not even be created.
        assertFalse(cache("").exists());
    }

    /** Runs one sync; each page's letter is upper case when its file is there at its notice. */
    private String sync() {
        // Collects letters in the order the notices arrive while run is executing, for example
        // MSE.
        final StringBuffer done = new StringBuffer();
        new AdsFunctionality(RuntimeEnvironment.getApplication(), new ThreadCompleteListener() {
            public void notifyOfExitThreadComplete() {
                done.append(cache("ExitPageAds.txt").exists() ? 'E' : 'e');
            }

            public void notifyOfMainThreadComplete() {
                done.append(cache("MainPageAds.txt").exists() ? 'M' : 'm');
            }

            public void notifyOfShareThreadComplete() {
                done.append(cache("SharePageAds.txt").exists() ? 'S' : 's');
            }
        }).run();
        return done.toString();
    }

    private static File cache(String name) {
        return new File(Environment.getExternalStorageDirectory(), ".AdsCache/" + name);
    }

    /** Waits (bounded) until the page file is written whole with n apps and holds the text. */
    private static JSONArray page(String name, int n, String has) throws Exception {
        // Tries 100 times, 100 ms apart, about 10 seconds, treating unreadable or half-written
        // JSON as not there yet.
        for (int i = 0; i < 100; i++) {
            try {
                String s = new String(Files.readAllBytes(cache(name + "PageAds.txt").toPath()));
                // The array key is the lower-cased page name plus _ads, for example exit_ads for
                // Exit; an empty has matches any text.
                JSONArray apps = new JSONObject(s).getJSONArray(name.toLowerCase() + "_ads");
                if (s.contains(has) && apps.length() == n) {
                    return apps;
                }
            } catch (Exception e) {
                // not written yet
            }
            Thread.sleep(100);
        }
        throw new AssertionError(name + " page: no " + n + " apps with " + has);
    }

    /** Waits (bounded) until the sync's own writer thread has stored the numbers file whole. */
    private static void numbersStored() throws Exception {
        for (int i = 0; i < 100; i++) {
            try {
                new JSONObject(new String(Files.readAllBytes(cache("AppsNumbers.txt").toPath())));
                return;
            } catch (Exception e) {
                // not written yet
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no numbers file");
    }

    private void edit(String name, String from, String to) throws IOException {
        File f = new File(dir, name);
        String s = new String(Files.readAllBytes(f.toPath()));
        // Fails right here when the served file lacks the text, rather than letting an edit
        // silently change nothing.
        assertTrue(s.contains(from));
        Files.write(f.toPath(), s.replace(from, to).getBytes());
    }

    /**
     * Copies a folder tree depth first, creating each folder before its children.
     */
    private static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            for (String n : from.list()) {
                copy(new File(from, n), new File(to, n));
            }
        } else {
            Files.copy(from.toPath(), to.toPath());
        }
    }
}
