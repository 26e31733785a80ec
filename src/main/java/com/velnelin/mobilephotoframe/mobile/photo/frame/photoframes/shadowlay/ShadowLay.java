package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.shadowlay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The editor's text-tools container: a plain LinearLayout holding the tool tabs and panels.
 */
public class ShadowLay extends LinearLayout {

    /**
     * This is the constructor used when the layout is inflated from XML.
     */
    public ShadowLay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
