// Stand-in for Google Mobile Ads' UnifiedNativeAd: the texts a native ad cell shows. No ad service
// exists here, so only a test makes one.
package com.google.android.gms.ads.formats;

/**
 * A native ad's headline, body and call-to-action text.
 */
public class UnifiedNativeAd {

    private final String headline;
    private final String body;
    private final String callToAction;

    /**
     * The library's class is abstract instead.
     */
    public UnifiedNativeAd(String headline, String body, String callToAction) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }
}
