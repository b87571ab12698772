/*
 * Stand-in for Google Mobile Ads (play-services-ads, not served by any registry here): the
 * native ad type. No instance is ever made, since no ad loads here.
 */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
