/*
 * Holds app-wide constants as static fields: the server token, the ad request id, preference keys
 * and hidden data folders. It also holds shared ad lists and three helpers, a network check, a
 * boolean preference writer and an installed-app check. The lists and the unset strings are
 * mutable, and whatever code fills them shares them with every reader.
 */
package caltelin.master.videostatus;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import caltelin.master.videostatus.models.AdModel;

import java.util.ArrayList;

public class GlobalAppData {
    public static final String token_for_server = "token";
    public static final String token_for_server_text = "bit_particle_master";
    public static final String token_for_server_success = "token_for_server_successful";
    public static final String app_data_adlist_request_id = "229";
    /**
     * Shared mutable lists, so every screen that fills or reads them sees the same instances.
     */
    public static ArrayList<AdModel> app_data_adlist_splash = new ArrayList<>();
    public static ArrayList<AdModel> app_data_adlist_appexit = new ArrayList<>();
    public static ArrayList<AdModel> app_data_adlist_appcustom = new ArrayList<>();
    public static String playlink = "https://play.google.com/store/apps/details?id=";
    public static String google_play_account_link;
    public static String app_name = "Bit Particle Master";
    public static String company_policy_about_use;
    public static String KEY_MUSIC_CAT = "bmpmusiccat";
    public static String KEY_MUSIC_DATA = "bmpmusicdata";
    public static String KEY_VIDEO_CAT = "bmpvideocat";
    public static String KEY_VIDEO_DATA = "bmpvideodata";
    /**
     * Relative folder paths whose names start with a dot, the usual convention for hidden folders.
     */
    public static String DATA_Path = ".bmpdata/.music";
    public static String DATA_Path_I = ".bmpdata/.image";
    public static String KEY_MUSIC_DATA_D = "bmpmusicdatadownload";
    public static String storagepath;

    /**
     * Returns true only when an active network exists and reports itself connected, and false when
     * there is none.
     */
    public static Boolean CheckNet(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
    /**
     * Writes to the same file AppPreference uses, named by the app_name resource. commit writes
     * synchronously, unlike the apply calls in AppPreference.
     */
    public  static void setPrefBoolean(Context cont, String key, boolean value) {
        SharedPreferences settings = cont.getSharedPreferences(cont.getString(R.string.app_name), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    /**
     * Only a NameNotFoundException from the lookup maps to false, and any other exception
     * propagates to the caller.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
