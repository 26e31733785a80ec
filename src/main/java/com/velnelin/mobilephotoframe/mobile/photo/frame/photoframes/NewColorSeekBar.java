package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Skeleton: a colour bar (issue 4). */
public class NewColorSeekBar extends View {
    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    public NewColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
    }
}
