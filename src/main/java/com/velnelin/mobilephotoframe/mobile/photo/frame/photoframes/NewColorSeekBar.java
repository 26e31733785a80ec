package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal colour bar running from black through the hues to white. Touching or dragging
 * picks the colour under the finger and tells the listener; position 0 is the bar's start.
 */
public class NewColorSeekBar extends View {

    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE};

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    private final Paint paint = new Paint();
    private OnColorChangeListener listener;

    public NewColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilt on every size change so the gradient spans the full width. Null positions spread
        // the eight colours evenly.
        paint.setShader(new LinearGradient(0, 0, w, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Up and cancel report nothing, so the last colour sent stands.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Clamped to 0..width-1, so a drag past either end picks black or white.
            int position = (int) Math.max(0, Math.min(event.getX(), getWidth() - 1));
            // Same stops as the drawn gradient, evenly spaced along the bar.
            float f = position * (COLORS.length - 1) / (float) (getWidth() - 1);
            // At the last pixel f is 7; the min keeps i at 6 so i+1 stays in the array, and t = 1
            // gives white.
            int i = Math.min((int) f, COLORS.length - 2);
            int a = COLORS[i], b = COLORS[i + 1];
            int color = Color.rgb(mix(Color.red(a), Color.red(b), f - i),
                    mix(Color.green(a), Color.green(b), f - i), mix(Color.blue(a), Color.blue(b), f - i));
            if (listener != null) {
                // There is no alpha bar, so its position is always 0.
                listener.onColorChangeListener(position, 0, color);
            }
        }
        return true;
    }

    private static int mix(int from, int to, float t) {
        return Math.round(from + (to - from) * t);
    }
}
