/*
 * Settings holder whose setters each store a value and return this, so calls chain in any order;
 * the constructor takes a Context but keeps nothing.
 */
package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes.KprogressHUD;

import android.content.Context;

/**
 * Progress indicator settings: keeps the style, label and dim amount it is given.
 */
public class KProgressHUD {

    public enum Style { SPIN_DETERMINATE }

    private Style style;
    private String label;
    private float dimAmount;

    public KProgressHUD(Context context) {
    }

    public KProgressHUD setStyle(Style style) {
        this.style = style;
        return this;
    }

    public KProgressHUD setLabel(String label) {
        this.label = label;
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }
}
