// Stand-in for Google Mobile Ads' InterstitialAd (a full-screen ad). No ad service exists here: it never loads.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Keeps its unit id and listener; {@link #isLoaded()} is always false and {@link #show()} does nothing.
 * A test can drive the listener through {@link #getAdListener()}.
 */
public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    /** Loads nothing: no ad service exists here. */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
