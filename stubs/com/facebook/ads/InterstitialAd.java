package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for a Facebook interstitial: it never fills, so it never reports loaded.
 */
public class InterstitialAd {

    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
    }
}
