/*
 * Pairs a UnifiedNativeAd with a loaded flag that starts false. The only setter can turn the flag
 * true, so once an instance is marked loaded it stays marked.
 */
package com.velnelin.mobilephotoframe.mobile.photo.frame.photoframes;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Holds a unified native ad and whether it has been loaded.
 */
public class NativeAds {

    private boolean isUnifiedNativeAppAdLoaded;
    private UnifiedNativeAd nativeAppAd;

    public boolean isUnifiedNativeAppAdLoaded() {
        return isUnifiedNativeAppAdLoaded;
    }

    /**
     * Takes no argument, and nothing resets the flag to false.
     */
    public void setUnifiedNativeAppAdLoaded() {
        isUnifiedNativeAppAdLoaded = true;
    }

    public UnifiedNativeAd getUnifiedNativeAppAd() {
        return nativeAppAd;
    }

    public void setUnifieNativeAppAd(UnifiedNativeAd unifiedNativeAppAd) {
        nativeAppAd = unifiedNativeAppAd;
    }
}
