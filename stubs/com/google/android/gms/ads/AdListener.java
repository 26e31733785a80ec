// Stand-in for Google Mobile Ads' AdListener: callbacks about an ad, each doing nothing by default.
package com.google.android.gms.ads;

/**
 * Override the callbacks you need. Since no ad ever loads here, only a test calls them.
 */
public abstract class AdListener {

    /**
     * Only callback here; the library has more.
     */
    public void onAdClosed() {
    }
}
