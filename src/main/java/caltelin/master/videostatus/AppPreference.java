/*
 * Stores app settings in one private SharedPreferences file named after the app_name string
 * resource. getInstance must be called before any other method, because it records the Context and
 * sets PREF_NAME, and every method uses PREF_NAME to open the file. Strings go through
 * getPrefString and setPrefString. The two day methods save a future deadline as epoch
 * milliseconds and later report whether that deadline has passed.
 */
package caltelin.master.videostatus;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

public class AppPreference {
    private static Context mContext;
    public static String PREF_NAME;
    private static AppPreference instance = null;


    public static final String app_data_adlist_splash_for_offline = "splash_json";
    public static final String app_data_adlist_appexit_for_offline = "exit_json";
    public static final String app_data_adlist_appad_for_offline = "exit_json";



    public AppPreference() {
    }

    /**
     * Each call replaces the stored Context and recomputes PREF_NAME, even when the single
     * instance already exists.
     */
    public static AppPreference getInstance(Context context) {
        mContext = context;
        PREF_NAME=mContext.getString(R.string.app_name);
        if (instance == null) {
            instance = new AppPreference();
        }
        return instance;
    }

    /**
     * Returns the empty string both when the key is absent and when no Context has been recorded
     * yet.
     */
    public String getPrefString(String key) {
        String nullString = "";
        if (mContext != null) {
            SharedPreferences settings = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            return settings.getString(key, nullString);
        }
        return nullString;
    }

    public void setPrefString(String key, String value) {
        SharedPreferences settings = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * True when the current time is past the deadline saved under fname, and also when nothing was
     * saved, because the default of 0 is earlier than any current time.
     */
    public boolean getDayChangedForMusic(Context mContext, String fname) {
        SharedPreferences mPrefs = mContext.getSharedPreferences(AppPreference.PREF_NAME, Context.MODE_PRIVATE);
        long dayAfter = mPrefs.getLong(fname, 0);
        Calendar cc = Calendar.getInstance();
        long currentDay = cc.getTimeInMillis();

        if (currentDay > dayAfter) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Saves the current time plus mtime hours under dname and always returns true; for example,
     * mtime 1.5 adds 1.5 × 3,600,000 = 5,400,000 ms.
     */
    public boolean setDayChangedForMusic(Context mContext, String dname, float mtime) {
        Calendar cc = Calendar.getInstance();
        long currentDay = cc.getTimeInMillis();
        int ms = (int) (mtime * 60 * 60 * 1000);
        currentDay = currentDay + ms;

        cc.setTimeInMillis(currentDay);


        SharedPreferences settings = mContext.getSharedPreferences(AppPreference.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(dname, cc.getTimeInMillis());
        editor.apply();
        return true;
    }
}
