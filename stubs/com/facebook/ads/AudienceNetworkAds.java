package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Facebook Audience Network, an ad service that is not rebuilt here.
 */
public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
