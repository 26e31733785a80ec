// Stand-in for Google Mobile Ads' AdRequest. No ad service exists here, so a request carries nothing.
package com.google.android.gms.ads;

/**
 * What an ad load asks for; made with {@link Builder}.
 */
public class AdRequest {

    /**
     * Builds an {@link AdRequest}.
     */
    public static class Builder {

        /**
         * Ignores the id.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
