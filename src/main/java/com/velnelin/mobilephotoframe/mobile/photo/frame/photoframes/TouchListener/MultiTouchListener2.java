package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.TouchListener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the fingers place a view: one finger drags it, two fingers zoom and turn it (and drag it by
 * their midpoint). Finger points are taken in the parent's frame, so the view's own moves, zoom and
 * turn do not disturb the next step.
 */
public class MultiTouchListener2 implements View.OnTouchListener {

    private float lastX, lastY, lastDistance, lastAngle;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // A finger that is lifting is left out.
                int up = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
                // Re-baselines whenever a finger goes down or up, so the next move measures from
                // the new set of fingers and the view does not jump.
                remember(points(view, event, up));
                break;
            case MotionEvent.ACTION_MOVE:
                float[] p = points(view, event, -1);
                // One finger drags by its own point; two drag by their midpoint.
                view.setTranslationX(view.getTranslationX() + p[0] - lastX);
                view.setTranslationY(view.getTranslationY() + p[1] - lastY);
                // Two fingers now means the last baseline had two as well, because the second
                // finger's down re-baselined it.
                if (p.length > 2) {
                    // The zoom grows by the change in finger spacing: 100 px apart, then 150 px,
                    // multiplies the scale by 1.5.
                    float scale = view.getScaleX() * distance(p) / lastDistance;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setRotation(view.getRotation() + angle(p) - lastAngle);
                }
                remember(p);
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private void remember(float[] p) {
        lastX = p[0];
        lastY = p[1];
        if (p.length > 2) {
            lastDistance = distance(p);
            lastAngle = angle(p);
        }
    }

    /**
     * The midpoint of the first two fingers (or the one finger's point) in the parent's frame, then
     * the two fingers' points when there are two.
     */
    private static float[] points(View view, MotionEvent event, int skip) {
        float[] p = new float[4];
        int n = 0;
        // Only the first two fingers that are not lifting count; a third is ignored.
        for (int i = 0; i < event.getPointerCount() && n < 4; i++) {
            if (i != skip) {
                p[n++] = event.getX(i);
                p[n++] = event.getY(i);
            }
        }
        // The view's matrix carries its translation, zoom and turn, so the points land in the
        // parent's frame.
        view.getMatrix().mapPoints(p);
        if (n < 4) {
            return new float[]{p[0], p[1]};
        }
        // Layout: midpoint x, y, then first finger x, y, then second finger x, y.
        return new float[]{(p[0] + p[2]) / 2, (p[1] + p[3]) / 2, p[0], p[1], p[2], p[3]};
    }

    private static float distance(float[] p) {
        return (float) Math.hypot(p[4] - p[2], p[5] - p[3]);
    }

    private static float angle(float[] p) {
        // In degrees, the unit setRotation takes.
        return (float) Math.toDegrees(Math.atan2(p[5] - p[3], p[4] - p[2]));
    }
}
