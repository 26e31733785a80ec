// Stand-in for Google Mobile Ads' AdView (a banner). No ad service exists here: it loads and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * An empty FrameLayout that layouts can hold; ad attributes in layouts are ignored.
 */
public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads nothing: no ad service exists here. */
    public void loadAd(AdRequest request) {
    }
}
