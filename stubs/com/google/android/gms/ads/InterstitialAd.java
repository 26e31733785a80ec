// Stand-in for Google Mobile Ads' InterstitialAd (a full-screen ad). No ad service exists here: it never loads.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * {@link #isLoaded()} is always false and {@link #show()} does nothing, so the listener is never called.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /**
     * Drops the listener.
     */
    public void setAdListener(AdListener adListener) {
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
