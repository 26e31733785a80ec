package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.KprogressHUD;

import android.content.Context;

/** Skeleton: a progress indicator (issue 5). */
public class KProgressHUD {
    public enum Style {SPIN_DETERMINATE}

    public KProgressHUD(Context context) {
    }
    public KProgressHUD setStyle(Style style) { return this; }
    public KProgressHUD setLabel(String label) { return this; }
    public KProgressHUD setDimAmount(float dimAmount) { return this; }
}
