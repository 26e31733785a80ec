package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.TouchListener;

import android.view.MotionEvent;
import android.view.View;

/** Skeleton: drags, zooms and turns a view (issue 3). */
public class MultiTouchListener2 implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
