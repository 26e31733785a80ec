// Stand-in for Google Mobile Ads' AdRequest. No ad service exists here, so a request only records its test devices.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * What an ad load asks for; made with {@link Builder}.
 */
public class AdRequest {

    private final List<String> testDevices;

    AdRequest(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    public List<String> getTestDevices() {
        return testDevices;
    }

    /**
     * Builds an {@link AdRequest}.
     */
    public static class Builder {

        private final List<String> testDevices = new ArrayList<String>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(testDevices);
        }
    }
}
