/*
 * A full-screen launch activity that makes one remote send per install, secures storage
 * permissions on Android M and later, and fetches an ad configuration before it opens
 * VideoHomeActivity. The ad unit ids it fetches go into static fields of GlobalAdActivity and are
 * saved through its preference helpers. The same method then reads those preferences back to
 * decide which ad SDKs to start. Control reaches callfordata directly, from the permission check,
 * or from onRequestPermissionsResult. It ends in HomeScreen through a delayed Handler post. A
 * denied permission closes the activity and never opens home.
 */
package caltelin.master.videostatus;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import caltelin.master.videostatus.models.AdListData;
import caltelin.master.videostatus.models.AdModel;
import caltelin.master.videostatus.retrolib.ApiCall;
import caltelin.master.videostatus.retrolib.ServiceGenerator;

import com.appnext.base.Appnext;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashLaunchScreen extends AppCompatActivity {
    /**
     * Never assigned in this class, so it keeps its default 0, and the first check in
     * setStoreToken depends only on whether "gm" is empty.
     */
    private int storeTokenStage;
    //..........Permission.........
    private static final int REQ_CODE_PERMISSIONS = 111;
    /**
     * Ad entries from the latest ad-list response. Only request type 0 keeps them as the splash
     * list.
     */
    ArrayList<AdModel> mAdModels;
    //-----------STORE TOKEN-------------------
    private AppPreference pref;
    /**
     * Preferences file named after the package. It holds the "gm" flag, which setStoreToken moves
     * from empty to "0" and then to "1".
     */
    static SharedPreferences sp;
    static SharedPreferences.Editor editor;
    /**
     * gm mirrors the stored flag. res holds the raw body of the token reply before it is parsed as
     * JSON.
     */
    String gm, res;
    /**
     * Shared by rwSendToken and RequestAppList. Each call replaces it with a service built on its
     * own base link, so the last builder wins.
     */
    ApiCall apiCall;
    /**
     * Supplies the base link for each endpoint. The cast in onCreate needs the application object
     * to be a MyappClass, or a ClassCastException follows.
     */
    MyappClass myappClass;
    /**
     * Runs the delayed opening of home, which onDestroy cancels.
     */
    Handler handler = new Handler();


    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content, so this line
        // and the fullscreen flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager
                .LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.vz_launch_screen);
        myappClass=(MyappClass)getApplication();
        //...........Store-Notification-Token.................

        pref= AppPreference.getInstance(SplashLaunchScreen.this);
        // Runs before the permission check, so the one-time send never waits on the user. The
        // value passed is the app name string resource.
        setStoreToken(getResources().getString(R.string.app_name));
        // Below M, storage permissions are granted at install time, so loading starts at once
        // without a request dialog.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            checkMultiplePermissions();
        } else {
            callfordata();
        }
    }
    /**
     * Trace of the flag: an empty "gm" becomes "0". While it is "0" and a connection exists, the
     * send is queued and "1" is written straight away, before any reply. Offline, it stays "0" and
     * the next launch tries again. If building the request throws, the catch skips the "1" write,
     * which gives the same retry. Example: the first launch offline leaves "0", the second launch
     * online sends and stores "1", and the third launch sends nothing.
     */
    private void setStoreToken (String storeNotificationToken) {
        // ...........Store-Token............
        sp=getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        gm = sp.getString("gm", "");
        if (storeTokenStage==0 && gm.equals("")) {
            SharedPreferences.Editor editor=sp.edit();
            editor.putString("gm", "0");
            editor.commit();
            // Re-read so that gm holds "0" for the check below within this same call.
            gm = sp.getString("gm", "");
        }
        if (GlobalAppData.CheckNet(SplashLaunchScreen.this)) {
            try {
                if(gm.equals("0")) {
                    rwSendToken(storeNotificationToken);
                    editor=sp.edit();
                    editor.putString("gm", "1");
                    editor.commit(); }
            } catch (Exception e) { }
        }
    }

    //------------------ STORE NOTIFICATION TOKEN ---------
    public void rwSendToken (String storeNotificationToken ) {
        // The call is asynchronous. By the time the reply arrives, setStoreToken has already
        // stored "1", whatever the outcome.
        apiCall= ServiceGenerator.createService( ApiCall.class, myappClass.getsendTokenLink());
        apiCall.storeToken(GlobalAppData.app_data_adlist_request_id,storeNotificationToken ).enqueue( new Callback<ResponseBody>() {
            @Override
            public void onResponse ( Call<ResponseBody> call, Response<ResponseBody> response ) {
                // Only a successful reply whose JSON has status "true" sets the "token"
                // preference. A read failure, or a missing or non-string status, is printed and
                // leaves the preference unchanged.
                if (response.isSuccessful()) {
                    try { res = response.body().string();
                        JSONObject json = new JSONObject(res);
                        String status = json.getString("status");
                        if (status.equals("true")) {
                            GlobalAppData.setPrefBoolean(SplashLaunchScreen.this, "token", true);
                        } } catch ( IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace(); } } }
            // Network failures are dropped. Because "gm" is already "1", no later launch sends
            // again.
            @Override
            public void onFailure ( Call<ResponseBody> call, Throwable t ) {

            }
        } ); }
    //-------- PERMISSION SECTION ----------------
    private void checkMultiplePermissions () {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // PermissionList collects what must be requested. permissionsNeeded only gathers
            // display labels and does not steer the flow.
            List<String> PermissionList = new ArrayList<String>();
            List<String> permissionsNeeded = new ArrayList<String>();
            if (!addPermission(PermissionList, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                permissionsNeeded.add("Read Storage");
            }
            if (!addPermission(PermissionList, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionsNeeded.add("Write Storage");
            }
            // When nothing is missing, no dialog appears and no result callback follows, so
            // loading has to start here. Otherwise onRequestPermissionsResult continues the flow.
            if (PermissionList.size() > 0) {
                requestPermissions(PermissionList.toArray(new String[PermissionList.size()]), REQ_CODE_PERMISSIONS);
            } else {
                callfordata();
            }
        }
    }

    /**
     * Adds the permission to the list whenever it is not held. Returns false only in that case
     * when no rationale is due, which covers the first request or a denial with "don't ask again".
     * The return value affects only the labels.
     */
    private boolean addPermission ( List<String> permissionsList, String permission ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                if (!shouldShowRequestPermissionRationale(permission)) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult ( int permsRequestCode, String[] permissions, int[] grantResults ) {
        switch (permsRequestCode) {
            case REQ_CODE_PERMISSIONS:
                // Both permissions start as granted, so one left out of the request because it was
                // already held is not counted as denied. Example: only WRITE is requested and
                // granted, READ keeps its default, and loading runs. An empty results array, as
                // when the request is interrupted, also keeps both defaults and proceeds.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++) {
                    // Real results overwrite the defaults. The arrays are parallel, so index i
                    // pairs a permission with its outcome.
                    perms.put(permissions[i], grantResults[i]);
                }
                
                if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                       ) {
                    // All Permissions Granted
                    callfordata();
                } else {
                    // Permission Denied
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                        Toast.makeText(getApplicationContext(), "My App cannot run without Storage Permissions.\nRelaunch My App or allow permissions in Applications Settings", Toast.LENGTH_LONG).show();
                        // Finishes without opening home, so the app closes after the message and
                        // no Handler post was ever made.
                        finish();
                    }
                }
                break;
            default:
                // Other request codes are not this screen's, so the default handling gets them.
                super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
        }
    }

    /**
     * Offline, nothing can be fetched, so home opens after 1.5 s and the SDK start-up and loadpFI3
     * in RequestAppList are skipped. Online, RequestAppList(0) fetches the splash list and
     * schedules home itself after 4 s.
     */
    private void callfordata(){
        if (!GlobalAppData.CheckNet(SplashLaunchScreen.this)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    HomeScreen();
                }
            }, 1500);
        } else {
            RequestAppList(0);
        }
    }
    /**
     * Order matters: home is started first, then showpFI3 runs, then finish removes the splash so
     * Back from home does not return to it.
     */
    private void HomeScreen() {
        Intent i = new Intent(SplashLaunchScreen.this, VideoHomeActivity.class);
        startActivity(i);
        GlobalAdActivity.showpFI3();
        finish();
    }
    //------------------Adlist Requesting Function----------------
    public void RequestAppList(int get_data_type){
        // get_data_type picks the base link: 0 for splash, 1 for exit, 2 for custom. Any other
        // value keeps apiCall as it was, which is the token service from rwSendToken or null if
        // that was never built.
        if(get_data_type==0){
            apiCall= ServiceGenerator.createService( ApiCall.class, myappClass.getSplash());
        } else if(get_data_type==1){
            apiCall= ServiceGenerator.createService( ApiCall.class, myappClass.getExit());
        } else if(get_data_type==2){
            apiCall= ServiceGenerator.createService( ApiCall.class, myappClass.getCustom());
        }

        // enqueue only queues the request. Its callback runs later on the main thread, after this
        // method has read the stored ids and started the SDKs. So the SDK choice below uses ids
        // saved by an earlier run, and fresh ids reach only the statics and preferences.
        apiCall.getAdData(GlobalAppData.app_data_adlist_request_id).enqueue( new Callback<AdListData>() {
            @Override
            public void onResponse( Call<AdListData> call, Response<AdListData> response) {

                // A failed reply, any status other than "true", or onFailure leaves every static
                // and preference as the reads below set them.
                if(response.isSuccessful()&& response.body().getStatus().equals("true")){
                    // Updated whenever status is "true", whether ads are on or off.
                    GlobalAppData.company_policy_about_use =response.body().getPrivacy_link();
                    GlobalAppData.google_play_account_link=response.body().getAc_link();
                    // Ads on: all 19 ids are copied to the statics and then saved under matching
                    // keys, 6 for the f group, 7 for the a group and 6 for the apnxt group. Later
                    // launches read them back at the end of this method.
                    if(response.body().getAdsstatus().equals("true")){
                        GlobalAdActivity.adStatus=true;
                        GlobalAdActivity.setPrefBoolean(SplashLaunchScreen.this, GlobalAdActivity.prefAdsStatus,true);

                        GlobalAdActivity.fnativebanner=response.body().getFb();
                        GlobalAdActivity.fnative=response.body().getFn();
                        GlobalAdActivity.finterstitial1=response.body().getFi1();
                        GlobalAdActivity.finterstitial2=response.body().getFi2();
                        GlobalAdActivity.finterstitial3=response.body().getFi3();
                        GlobalAdActivity.finterstitialreward=response.body().getFr();

                        GlobalAdActivity.aappid=response.body().getGpi();
                        GlobalAdActivity.abanner=response.body().getGb();
                        GlobalAdActivity.anative=response.body().getGn();
                        GlobalAdActivity.ainterstitial1=response.body().getGi1();
                        GlobalAdActivity.ainterstitial2=response.body().getGi2();
                        GlobalAdActivity.ainterstitial3=response.body().getGi3();
                        GlobalAdActivity.ainterstitialreward=response.body().getGr();

                        GlobalAdActivity.apnxtbanner=response.body().getAnb();
                        GlobalAdActivity.apnxtnative=response.body().getAnn();
                        GlobalAdActivity.apnxtinterstitial1=response.body().getAni1();
                        GlobalAdActivity.apnxtinterstitial2=response.body().getAni2();
                        GlobalAdActivity.apnxtinterstitial3=response.body().getAni3();
                        GlobalAdActivity.apnxtreward=response.body().getAnr();

                        GlobalAdActivity.setPrefString(SplashLaunchScreen.this, GlobalAdActivity.preffnativebanner,   GlobalAdActivity.fnativebanner);
                        GlobalAdActivity.setPrefString(SplashLaunchScreen.this, GlobalAdActivity.preffnative,         GlobalAdActivity.fnative);
                        GlobalAdActivity.setPrefString(SplashLaunchScreen.this, GlobalAdActivity.preffinterstitial1,   GlobalAdActivity.finterstitial1);
                        GlobalAdActivity.setPrefString(SplashLaunchScreen.this, GlobalAdActivity.preffinterstitial2,   GlobalAdActivity.finterstitial2);
                        GlobalAdActivity.setPrefString(SplashLaunchScreen.this, GlobalAdActivity.preffinterstitial3,   GlobalAdActivity.finterstitial3);
                        GlobalAdActivity.setPrefString(SplashLaunchScreen.this, GlobalAdActivity.preffinterstitialreward,   GlobalAdActivity.finterstitialreward);

                        GlobalAdActivity.setPrefString(SplashLaunchScreen.this, GlobalAdActivity.prefaappid,   GlobalAdActivity.aappid);
                        GlobalAdActivity.setPrefString(SplashLaunchScreen.this, GlobalAdActivity.prefabanner,   GlobalAdActivity.abanner);
                        GlobalAdActivity.setPrefString(SplashLaunchScreen.this, GlobalAdActivity.prefanative, GlobalAdActivity.anative);
                        GlobalAdActivity.setPrefString(SplashLaunchScreen.this, GlobalAdActivity.prefainterstitial1,   GlobalAdActivity.ainterstitial1);
                        GlobalAdActivity.setPrefString(SplashLaunchScreen.this, GlobalAdActivity.prefainterstitial2,   GlobalAdActivity.ainterstitial2);
                        GlobalAdActivity.setPrefString(SplashLaunchScreen.this, GlobalAdActivity.prefainterstitial3,   GlobalAdActivity.ainterstitial3);
                        GlobalAdActivity.setPrefString(SplashLaunchScreen.this, GlobalAdActivity.prefainterstitialreward,   GlobalAdActivity.ainterstitialreward);

                        GlobalAdActivity.setPrefString(SplashLaunchScreen.this, GlobalAdActivity.prefapnxtbanner,GlobalAdActivity.apnxtbanner);
                        GlobalAdActivity.setPrefString(SplashLaunchScreen.this, GlobalAdActivity.prefapnxtnative, GlobalAdActivity.apnxtnative);
                        GlobalAdActivity.setPrefString(SplashLaunchScreen.this, GlobalAdActivity.prefapnxtinterstitial1,   GlobalAdActivity.apnxtinterstitial1);
                        GlobalAdActivity.setPrefString(SplashLaunchScreen.this, GlobalAdActivity.prefapnxtinterstitial2,   GlobalAdActivity.apnxtinterstitial2);
                        GlobalAdActivity.setPrefString(SplashLaunchScreen.this, GlobalAdActivity.prefapnxtinterstitial3,   GlobalAdActivity.apnxtinterstitial3);
                        GlobalAdActivity.setPrefString(SplashLaunchScreen.this, GlobalAdActivity.prefapnxtreward, GlobalAdActivity.apnxtreward);

                    }
                    else{
                        // Ads off: every id is blanked and the blanks are saved. On the next
                        // launch both SDK checks below then find empty strings and use
                        // Appnext.init.
                        GlobalAdActivity.adStatus=false;
                        GlobalAdActivity.setPrefBoolean(SplashLaunchScreen.this, GlobalAdActivity.prefAdsStatus,false);

                        GlobalAdActivity.fnativebanner="";
                        GlobalAdActivity.fnative="";
                        GlobalAdActivity.finterstitial1="";
                        GlobalAdActivity.finterstitial2="";
                        GlobalAdActivity.finterstitial3="";
                        GlobalAdActivity.finterstitialreward="";

                        GlobalAdActivity.aappid="";
                        GlobalAdActivity.abanner="";
                        GlobalAdActivity.anative="";
                        GlobalAdActivity.ainterstitial1="";
                        GlobalAdActivity.ainterstitial2="";
                        GlobalAdActivity.ainterstitial3="";
                        GlobalAdActivity.ainterstitialreward="";

                        GlobalAdActivity.apnxtbanner="";
                        GlobalAdActivity.apnxtnative="";
                        GlobalAdActivity.apnxtinterstitial1="";
                        GlobalAdActivity.apnxtinterstitial2="";
                        GlobalAdActivity.apnxtinterstitial3="";
                        GlobalAdActivity.apnxtreward="";

                        GlobalAdActivity.setPrefString(SplashLaunchScreen.this, GlobalAdActivity.preffnativebanner,   GlobalAdActivity.fnativebanner);
                        GlobalAdActivity.setPrefString(SplashLaunchScreen.this, GlobalAdActivity.preffnative,   GlobalAdActivity.fnative);
                        GlobalAdActivity.setPrefString(SplashLaunchScreen.this, GlobalAdActivity.preffinterstitial1,   GlobalAdActivity.finterstitial1);
                        GlobalAdActivity.setPrefString(SplashLaunchScreen.this, GlobalAdActivity.preffinterstitial2,   GlobalAdActivity.finterstitial2);
                        GlobalAdActivity.setPrefString(SplashLaunchScreen.this, GlobalAdActivity.preffinterstitial3,   GlobalAdActivity.finterstitial3);
                        GlobalAdActivity.setPrefString(SplashLaunchScreen.this, GlobalAdActivity.preffinterstitialreward,   GlobalAdActivity.finterstitialreward);

                        GlobalAdActivity.setPrefString(SplashLaunchScreen.this, GlobalAdActivity.prefaappid,   GlobalAdActivity.aappid);
                        GlobalAdActivity.setPrefString(SplashLaunchScreen.this, GlobalAdActivity.prefabanner,   GlobalAdActivity.abanner);
                        GlobalAdActivity.setPrefString(SplashLaunchScreen.this, GlobalAdActivity.prefanative, GlobalAdActivity.anative);
                        GlobalAdActivity.setPrefString(SplashLaunchScreen.this, GlobalAdActivity.prefainterstitial1,   GlobalAdActivity.ainterstitial1);
                        GlobalAdActivity.setPrefString(SplashLaunchScreen.this, GlobalAdActivity.prefainterstitial2,   GlobalAdActivity.ainterstitial2);
                        GlobalAdActivity.setPrefString(SplashLaunchScreen.this, GlobalAdActivity.prefainterstitial3,   GlobalAdActivity.ainterstitial3);
                        GlobalAdActivity.setPrefString(SplashLaunchScreen.this, GlobalAdActivity.prefainterstitialreward,   GlobalAdActivity.ainterstitialreward);

                        GlobalAdActivity.setPrefString(SplashLaunchScreen.this, GlobalAdActivity.prefapnxtbanner,GlobalAdActivity.apnxtbanner);
                        GlobalAdActivity.setPrefString(SplashLaunchScreen.this, GlobalAdActivity.prefapnxtnative, GlobalAdActivity.apnxtnative);
                        GlobalAdActivity.setPrefString(SplashLaunchScreen.this, GlobalAdActivity.prefapnxtinterstitial1,   GlobalAdActivity.apnxtinterstitial1);
                        GlobalAdActivity.setPrefString(SplashLaunchScreen.this, GlobalAdActivity.prefapnxtinterstitial2,   GlobalAdActivity.apnxtinterstitial2);
                        GlobalAdActivity.setPrefString(SplashLaunchScreen.this, GlobalAdActivity.prefapnxtinterstitial3,   GlobalAdActivity.apnxtinterstitial3);
                        GlobalAdActivity.setPrefString(SplashLaunchScreen.this, GlobalAdActivity.prefapnxtreward, GlobalAdActivity.apnxtreward);

                    }

                    // The list is read for every request type, but only type 0 keeps it.
                    mAdModels =response.body().getmAdDataClasses();
                    if(get_data_type==0) {
                    if(mAdModels!=null && mAdModels.size()>0) {
                        // Stores the list's toString text. A null or empty list leaves the earlier
                        // "splash_json" value in place while the in-memory splash list becomes
                        // empty.
                        pref.setPrefString("splash_json",mAdModels.toString());
                        GlobalAppData.app_data_adlist_splash=mAdModels;
                    }
                    else {
                        GlobalAppData.app_data_adlist_splash=new ArrayList<AdModel>();
                    }
                }

                }
            }
            @Override
            public void onFailure(Call<AdListData> call, Throwable t) {

            }
        });

        // Loads the saved ids into the statics. On this launch they are whatever an earlier
        // response stored, because the callback above has not run yet.
        GlobalAdActivity.fnativebanner=GlobalAdActivity.getPrefString(SplashLaunchScreen.this, GlobalAdActivity.preffnativebanner);
        GlobalAdActivity.fnative=GlobalAdActivity.getPrefString(SplashLaunchScreen.this, GlobalAdActivity.preffnative);
        GlobalAdActivity.finterstitial1=GlobalAdActivity.getPrefString(SplashLaunchScreen.this, GlobalAdActivity.preffinterstitial1);
        GlobalAdActivity.finterstitial2=GlobalAdActivity.getPrefString(SplashLaunchScreen.this, GlobalAdActivity.preffinterstitial2);
        GlobalAdActivity.finterstitial3=GlobalAdActivity.getPrefString(SplashLaunchScreen.this, GlobalAdActivity.preffinterstitial3);
        GlobalAdActivity.finterstitialreward=GlobalAdActivity.getPrefString(SplashLaunchScreen.this, GlobalAdActivity.preffinterstitialreward);

        GlobalAdActivity.aappid=GlobalAdActivity.getPrefString(SplashLaunchScreen.this, GlobalAdActivity.prefaappid);
        GlobalAdActivity.abanner=GlobalAdActivity.getPrefString(SplashLaunchScreen.this, GlobalAdActivity.prefabanner);
        GlobalAdActivity.anative=GlobalAdActivity.getPrefString(SplashLaunchScreen.this, GlobalAdActivity.prefanative);
        GlobalAdActivity.ainterstitial1=GlobalAdActivity.getPrefString(SplashLaunchScreen.this, GlobalAdActivity.prefainterstitial1);
        GlobalAdActivity.ainterstitial2=GlobalAdActivity.getPrefString(SplashLaunchScreen.this, GlobalAdActivity.prefainterstitial2);
        GlobalAdActivity.ainterstitial3=GlobalAdActivity.getPrefString(SplashLaunchScreen.this, GlobalAdActivity.prefainterstitial3);
        GlobalAdActivity.ainterstitialreward=GlobalAdActivity.getPrefString(SplashLaunchScreen.this, GlobalAdActivity.prefainterstitialreward);

        GlobalAdActivity.apnxtbanner=GlobalAdActivity.getPrefString(SplashLaunchScreen.this, GlobalAdActivity.prefapnxtbanner);
        GlobalAdActivity.apnxtnative=GlobalAdActivity.getPrefString(SplashLaunchScreen.this, GlobalAdActivity.prefapnxtnative);
        GlobalAdActivity.apnxtinterstitial1=GlobalAdActivity.getPrefString(SplashLaunchScreen.this, GlobalAdActivity.prefapnxtinterstitial1);
        GlobalAdActivity.apnxtinterstitial2=GlobalAdActivity.getPrefString(SplashLaunchScreen.this, GlobalAdActivity.prefapnxtinterstitial2);
        GlobalAdActivity.apnxtinterstitial3=GlobalAdActivity.getPrefString(SplashLaunchScreen.this, GlobalAdActivity.prefapnxtinterstitial3);
        GlobalAdActivity.apnxtreward=GlobalAdActivity.getPrefString(SplashLaunchScreen.this, GlobalAdActivity.prefapnxtreward);


        // A non-null, non-empty aappid starts MobileAds with that id. Otherwise Appnext is started
        // instead.
        if ((GlobalAdActivity.aappid!=null &&!GlobalAdActivity.aappid.equals(""))){
            MobileAds.initialize(SplashLaunchScreen.this,GlobalAdActivity.aappid);
        }else {
            Appnext.init(SplashLaunchScreen.this);
        }

        // AudienceNetworkAds starts if either fnative or finterstitial1 is set. If neither is set
        // and aappid was empty too, Appnext.init runs twice in this method.
        if (((GlobalAdActivity.fnative!=null && !GlobalAdActivity.fnative.equals(""))|| (GlobalAdActivity.finterstitial1!=null && !GlobalAdActivity.finterstitial1.equals("")))){
            AudienceNetworkAds.initialize(SplashLaunchScreen.this);
        }else{
            Appnext.init(SplashLaunchScreen.this);
        }


        // Called before home is scheduled, so it runs at least 4 s before HomeScreen calls
        // showpFI3.
        GlobalAdActivity.loadpFI3(SplashLaunchScreen.this);
        // Home opens after 4 s whether or not the ad-list response has arrived, unless the splash
        // has been closed by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeScreen();
            }
        }, 4000);

    }

    @Override
    protected void onDestroy() {
        // Called before the Handler is cleared and before the superclass teardown, for every way
        // the splash can close.
        GlobalAdActivity.destroyFbinterstitialAd3();
        // A null token removes every pending post, covering both the 1.5 s runnable and the 4 s
        // one.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
