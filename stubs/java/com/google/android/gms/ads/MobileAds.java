/*
 * Stand-in for Google Mobile Ads (play-services-ads, not served by any registry here): there is
 * no ad service, so initialize does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
