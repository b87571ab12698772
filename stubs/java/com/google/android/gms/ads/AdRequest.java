/*
 * Stand-in for Google Mobile Ads (play-services-ads, not served by any registry here): an ad
 * request carries nothing, since no ad service answers it.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** The error code every load here ends with: the ad server had no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
