/*
 * Keeps the ad ids in static fields shared by every screen, the preference keys they are stored
 * under, and two Facebook interstitial slots plus a banner helper. A screen calls a load method,
 * which creates the ad and starts its request only when the matching id is neither null nor empty.
 * A later show call displays it once the SDK reports it loaded, and a destroy call releases it and
 * clears the slot. The slots are static, so an ad loaded on one screen can be shown from another
 * until it is destroyed.
 */
package caltelin.master.videostatus;

import android.content.Context;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

/**
 * The ad ids that the ad configuration sets, their preference keys, and the Facebook interstitials
 * and banner that the screens load and show. A blank id loads nothing.
 */
public class GlobalAdActivity {
    public static boolean adStatus = false;

    /**
     * Each key is its id field's name with a "pref" prefix, for example preffnativebanner for
     * fnativebanner and prefainterstitial1 for ainterstitial1.
     */
    public static final String prefAdsStatus = "prefAdsStatus";
    public static final String preffnativebanner = "preffnativebanner";
    public static final String preffnative = "preffnative";
    public static final String preffinterstitial1 = "preffinterstitial1";
    public static final String preffinterstitial2 = "preffinterstitial2";
    public static final String preffinterstitial3 = "preffinterstitial3";
    public static final String preffinterstitialreward = "preffinterstitialreward";
    public static final String prefaappid = "prefaappid";
    public static final String prefabanner = "prefabanner";
    public static final String prefanative = "prefanative";
    public static final String prefainterstitial1 = "prefainterstitial1";
    public static final String prefainterstitial2 = "prefainterstitial2";
    public static final String prefainterstitial3 = "prefainterstitial3";
    public static final String prefainterstitialreward = "prefainterstitialreward";
    public static final String prefapnxtbanner = "prefapnxtbanner";
    public static final String prefapnxtnative = "prefapnxtnative";
    public static final String prefapnxtinterstitial1 = "prefapnxtinterstitial1";
    public static final String prefapnxtinterstitial2 = "prefapnxtinterstitial2";
    public static final String prefapnxtinterstitial3 = "prefapnxtinterstitial3";
    public static final String prefapnxtreward = "prefapnxtreward";

    /**
     * All ids start null, and isSet treats null like "", so an id never assigned loads nothing. Of
     * these ids, this class reads only fnativebanner, finterstitial1 and finterstitial3.
     */
    public static String fnativebanner, fnative, finterstitial1, finterstitial2, finterstitial3, finterstitialreward;
    public static String aappid, abanner, anative, ainterstitial1, ainterstitial2, ainterstitial3, ainterstitialreward;
    public static String apnxtbanner, apnxtnative, apnxtinterstitial1, apnxtinterstitial2, apnxtinterstitial3, apnxtreward;

    /**
     * Each slot is null until a load runs with a set id, and null again after the matching
     * destroy.
     */
    private static InterstitialAd fbinterstitialAd1, fbinterstitialAd3;

    /**
     * The three preference helpers use the one preferences file, named by app_name, that
     * AppPreference and GlobalAppData use.
     */
    public static void setPrefBoolean(Context context, String key, boolean value) {
        GlobalAppData.setPrefBoolean(context, key, value);
    }

    public static void setPrefString(Context context, String key, String value) {
        AppPreference.getInstance(context).setPrefString(key, value);
    }

    /**
     * Returns "" when the key was never written.
     */
    public static String getPrefString(Context context, String key) {
        return AppPreference.getInstance(context).getPrefString(key);
    }

    /**
     * Both null and the empty string count as unset, which lets callers leave an id unassigned or
     * clear it to "".
     */
    private static boolean isSet(String id) {
        return id != null && !id.equals("");
    }

    public static void loadpFI1(Context context) {
        if (isSet(finterstitial1)) {
            // Each load builds a new InterstitialAd that takes the slot's place. loadAd only
            // starts the request, which is why the show methods check isAdLoaded.
            fbinterstitialAd1 = new InterstitialAd(context, finterstitial1);
            fbinterstitialAd1.loadAd();
        }
    }

    public static void loadpFI3(Context context) {
        if (isSet(finterstitial3)) {
            fbinterstitialAd3 = new InterstitialAd(context, finterstitial3);
            fbinterstitialAd3.loadAd();
        }
    }

    /**
     * Shows the interstitial only once it has loaded; otherwise nothing happens.
     */
    public static void showpFI1() {
        if (fbinterstitialAd1 != null && fbinterstitialAd1.isAdLoaded()) {
            fbinterstitialAd1.show();
        }
    }

    public static void showpFI3() {
        if (fbinterstitialAd3 != null && fbinterstitialAd3.isAdLoaded()) {
            fbinterstitialAd3.show();
        }
    }

    public static void destroyFbinterstitialAd1() {
        if (fbinterstitialAd1 != null) {
            // After destroy the slot is null, so showpFI1 does nothing until loadpFI1 runs again.
            fbinterstitialAd1.destroy();
            fbinterstitialAd1 = null;
        }
    }

    public static void destroyFbinterstitialAd3() {
        if (fbinterstitialAd3 != null) {
            fbinterstitialAd3.destroy();
            fbinterstitialAd3 = null;
        }
    }

    /**
     * Replaces the container's views with a banner for fnativebanner.
     */
    public static void loadpFNB(Context context, LinearLayout container) {
        if (isSet(fnativebanner)) {
            AdView adView = new AdView(context, fnativebanner, AdSize.BANNER_HEIGHT_50);
            // Removing first means repeated calls leave a single AdView child, the one AdsTest
            // counts. With a blank id the container keeps whatever views it had.
            container.removeAllViews();
            container.addView(adView);
            adView.loadAd();
        }
    }
}
