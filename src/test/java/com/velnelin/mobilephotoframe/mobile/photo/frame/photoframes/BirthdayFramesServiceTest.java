/*
 * Runs the wallpaper engine on Robolectric's main looper, advancing its clock to drive frames. A
 * saved picture's path is stored under the sharing_image preference before the engine is made.
 * Item positions are compared across clock steps, a draw onto a 100 by 100 bitmap is sampled at
 * chosen pixels, and a touch is aimed at a single item.
 */
package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.wallpaper_particles.PhotoRain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live wallpaper's engine: copies of the stored picture fall each frame while visible, are
 * drawn, are pushed by a touch, and stop when hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class BirthdayFramesServiceTest {

    @Test
    public void engineDrawsCopiesOfThePictureThatFallAndArePushedByATouch() throws Exception {
        File picture = CreationsTest.save(new File(Environment.getExternalStorageDirectory(), "p.jpg"), 0);
        BirthdayFramesService service = Robolectric.setupService(BirthdayFramesService.class);
        PreferenceManager.getDefaultSharedPreferences(service).edit()
                .putString("sharing_image", picture.getPath()).commit();
        BirthdayFramesService.RainEngine engine = (BirthdayFramesService.RainEngine) service.onCreateEngine();
        // The item list is filled to bubblecount as soon as the engine is created, before any
        // frame is drawn.
        assertEquals(Resources_class.bubblecount, engine.items.size());
        PhotoRain item = engine.items.get(0);

        float y0 = item.getY();
        engine.onVisibilityChanged(true);
        float y1 = item.getY();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        float y2 = item.getY();
        // y0 < y1 shows a frame runs at once when the engine becomes visible; y1 < y2 shows more
        // frames follow within 40 ms.
        assertTrue(y0 < y1 && y1 < y2);

        for (PhotoRain other : engine.items) {
            // Moves every other item off the bitmap, so only the first one can cover the sampled
            // pixels.
            other.setX(-1000);
        }
        item.setX(10);
        item.setY(20);
        Bitmap screen = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        engine.drawItems(new Canvas(screen));
        // Pixel (12, 22) lies 2 px right of and below the item's corner at (10, 20) and must be
        // strongly red, while (5, 5), outside it, stays black.
        assertTrue(Color.red(screen.getPixel(12, 22)) > 200 && Color.green(screen.getPixel(12, 22)) < 50);
        assertEquals(Color.BLACK, screen.getPixel(5, 5));

        PhotoRain far = engine.items.get(1);
        // The touch lands at (12, 22) inside the first item, while the second sits at x = -1000.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 12, 22, 0));
        assertTrue(item.isTouched());
        assertFalse(far.isTouched());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        assertNotEquals(10f, item.getX(), 0.01f);

        engine.onVisibilityChanged(false);
        float y3 = item.getY();
        // A whole second of looper time leaves y unchanged, so hiding stops the frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(y3, item.getY(), 0f);
    }
}
