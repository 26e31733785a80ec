package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.shadowlay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Skeleton: the text-tools container (issue 4). */
public class ShadowLay extends LinearLayout {
    public ShadowLay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
