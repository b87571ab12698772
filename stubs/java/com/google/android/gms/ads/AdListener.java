/*
 * Stand-in for Google Mobile Ads (play-services-ads, not served by any registry here): the ad
 * lifecycle callbacks. Here only onAdFailedToLoad is ever called, since every load fails.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
