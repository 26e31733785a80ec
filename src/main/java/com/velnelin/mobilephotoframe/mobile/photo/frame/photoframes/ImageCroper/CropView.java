/*
 * setImage and onSizeChanged both call fit, which scales the picture into the view and resets crop
 * to cover it. fit waits until the view has a size, so a picture set before layout is fitted on
 * the first onSizeChanged. onTouchEvent picks a mode on ACTION_DOWN and changes crop on each
 * ACTION_MOVE, clamped inside image. getCroppedBitmap maps crop back to picture pixels. Each size
 * change refits, and so discards the user's rectangle.
 */
package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.ImageCroper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted in the view with a crop rectangle over it, at first the whole picture.
 * Dragging inside the rectangle moves it, dragging a corner resizes it; it stays on the picture.
 */
public class CropView extends View {

    /**
     * mode holds NONE, MOVE or a corner index 0 to 3, so these two are negative to stay clear of
     * the corners.
     */
    private static final int NONE = -2, MOVE = -1;
    private Bitmap bitmap;
    private final RectF image = new RectF();
    private final RectF crop = new RectF();
    private final Paint paint = new Paint();
    /**
     * 24dp is a corner's touch radius; a third of it sizes the drawn corner squares, and twice it
     * is the smallest crop side.
     */
    private final float handle;
    private int mode = NONE;
    private float lastX, lastY;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handle = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        paint.setStrokeWidth(handle / 12);
    }

    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        fit(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit(w, h);
    }

    /** Centres the picture at the largest size that fits, and puts the crop rectangle over it all. */
    private void fit(int w, int h) {
        if (bitmap == null || w == 0 || h == 0) {
            return;
        }
        // Example: a 2000x1000 picture in a 1000x800 view gives scale min(0.5, 0.8) = 0.5, a
        // 1000x500 image and image = (0, 150, 1000, 650).
        float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        float iw = bitmap.getWidth() * scale, ih = bitmap.getHeight() * scale;
        image.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
        crop.set(image);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, image, null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        // Four strips dim the picture outside crop: full width above and below it, and left and
        // right of it between crop.top and crop.bottom, so no area is darkened twice.
        canvas.drawRect(image.left, image.top, image.right, crop.top, paint);
        canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, paint);
        canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, paint);
        canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, paint);
        paint.setColor(Color.WHITE);
        float h = handle / 3;
        for (int i = 0; i < 4; i++) {
            canvas.drawRect(cornerX(i) - h, cornerY(i) - h, cornerX(i) + h, cornerY(i) + h, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(crop, paint);
    }

    /** Corners 0 to 3: top-left, top-right, bottom-right, bottom-left. */
    private float cornerX(int corner) {
        return corner == 0 || corner == 3 ? crop.left : crop.right;
    }

    private float cornerY(int corner) {
        return corner < 2 ? crop.top : crop.bottom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Corners are tested after the inside test, so a corner grab wins over a move,
                // even up to handle px outside the rectangle; the first corner in range wins.
                mode = crop.contains(x, y) ? MOVE : NONE;
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(x - cornerX(i), y - cornerY(i)) <= handle) {
                        mode = i;
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float min = handle * 2;
                if (mode == MOVE) {
                    // The offset is clamped to the room left between crop and image on each side.
                    // Example: crop.left 10 and image.left 0 let a drag of -30 move only -10.
                    crop.offset(clamp(x - lastX, image.left - crop.left, image.right - crop.right),
                            clamp(y - lastY, image.top - crop.top, image.bottom - crop.bottom));
                } else if (mode >= 0) {
                    // The dragged corner follows the finger, keeping the rectangle min wide and high.
                    if (mode == 0 || mode == 3) {
                        crop.left = clamp(x, image.left, crop.right - min);
                    } else {
                        crop.right = clamp(x, crop.left + min, image.right);
                    }
                    if (mode < 2) {
                        crop.top = clamp(y, image.top, crop.bottom - min);
                    } else {
                        crop.bottom = clamp(y, crop.top + min, image.bottom);
                    }
                }
                invalidate();
                break;
        }
        // Saved on every event, ACTION_DOWN included, so the first move's delta is measured from
        // where the finger went down.
        lastX = x;
        lastY = y;
        return true;
    }

    private static float clamp(float value, float low, float high) {
        return Math.max(low, Math.min(high, value));
    }

    /** The part of the picture under the crop rectangle, in the picture's own pixels. */
    public Bitmap getCroppedBitmap() {
        // One factor serves both axes, since fit scaled both alike. Example: a 2000px-wide picture
        // shown 1000px wide gives scale 2, so a crop 100px right of image.left starts at x = 200.
        float scale = bitmap.getWidth() / image.width();
        int x = Math.round((crop.left - image.left) * scale);
        int y = Math.round((crop.top - image.top) * scale);
        // Capped at the pixels left after x and y, so rounding cannot reach past the picture's
        // edge.
        int w = Math.min(Math.round(crop.width() * scale), bitmap.getWidth() - x);
        int h = Math.min(Math.round(crop.height() * scale), bitmap.getHeight() - y);
        return Bitmap.createBitmap(bitmap, x, y, w, h);
    }
}
