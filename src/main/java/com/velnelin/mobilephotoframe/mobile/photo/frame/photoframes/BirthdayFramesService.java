/*
 * onCreateEngine hands out a RainEngine, which fills its item list once in its constructor and
 * then runs a self-reposting draw loop on a Handler. onVisibilityChanged starts the loop with a
 * direct drawFrame call and stops it by removing the pending runnable. Each drawFrame moves every
 * item, paints the frame and schedules the next one 40 ms later, but only while visible is true.
 * onTouchEvent marks items near the finger and stores the touch point, which later frames pass to
 * each touched item.
 */
package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.wallpaper_particles.PhotoRain;

import java.util.ArrayList;

/**
 * The live wallpaper: copies of the picture stored under "sharing_image" fall down the screen,
 * and a touch pushes the ones near it aside.
 */
public class BirthdayFramesService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new RainEngine();
    }

    /**
     * Moves and draws the PhotoRain items every 40 ms while the wallpaper is visible.
     */
    class RainEngine extends Engine {
        final Handler handler = new Handler();
        final ArrayList<PhotoRain> items = new ArrayList<>();
        final Paint paint = new Paint();
        boolean visible;
        /**
         * Last touch point: onTouchEvent writes it, and every later drawFrame reads it for items
         * already marked touched.
         */
        float touchX, touchY;
        final Runnable drawRunner = new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        };

        RainEngine() {
            String path = PreferenceManager.getDefaultSharedPreferences(BirthdayFramesService.this)
                    .getString("sharing_image", null);
            Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
            // With no picture (wallpaper picked before any was stored) the screen stays black.
            if (bitmap != null) {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // Makes Resources_class.bubblecount items, each sharing the one decoded bitmap and
                // given the screen size in pixels.
                for (int i = 0; i < Resources_class.bubblecount; i++) {
                    items.add(new PhotoRain(bitmap, metrics.widthPixels, metrics.heightPixels));
                }
            }
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                drawFrame();
            } else {
                handler.removeCallbacks(drawRunner);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Cleared so that a drawFrame already running does not post another frame once the
            // engine is gone.
            visible = false;
            handler.removeCallbacks(drawRunner);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            touchX = event.getX();
            touchY = event.getY();
            for (PhotoRain item : items) {
                Bitmap b = item.getBitmap();
                // Hit test on the item's centre: the touch must be within one bitmap width and one
                // height of it, a box twice the bitmap's size. Example: a 100x100 bitmap at (200,
                // 300) has its centre at (250, 350); a touch at (330, 350) is 80 away horizontally
                // and 0 vertically, so the item is marked.
                if (Math.abs(item.getX() + b.getWidth() / 2f - touchX) < b.getWidth()
                        && Math.abs(item.getY() + b.getHeight() / 2f - touchY) < b.getHeight()) {
                    item.setTouched(true);
                }
            }
            super.onTouchEvent(event);
        }

        /**
         * One frame: moves every item, draws them if the surface gives a canvas, and posts the
         * next frame while visible.
         */
        void drawFrame() {
            for (PhotoRain item : items) {
                item.handleFalling(true);
                if (item.isTouched()) {
                    item.handleTouched(touchX, touchY);
                }
            }
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                // lockCanvas can return null when the surface is not ready; that frame is then
                // skipped, but the loop still reposts.
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    drawItems(canvas);
                }
            } finally {
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            // Removing first keeps at most one pending runnable, so a visibility change while a
            // frame is queued does not start a second loop.
            handler.removeCallbacks(drawRunner);
            if (visible) {
                handler.postDelayed(drawRunner, 40);
            }
        }

        void drawItems(Canvas canvas) {
            canvas.drawColor(Color.BLACK);
            for (PhotoRain item : items) {
                item.drawPhoto(canvas, paint);
            }
        }
    }
}
