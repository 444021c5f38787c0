/*
 * Shows music categories in a horizontal list and their tracks in a vertical list, with each list
 * cached as JSON on external storage and fetched through Retrofit when the cache is stale, missing
 * or empty. Loading is a chain: onCreate calls initMusicCat, whose parsed list feeds
 * initMusicData, which indexes that list by the static currentSelectedCategoryPosition. Track rows
 * lead to previewing the local file with one MediaPlayer, downloading it with AsyncHelperDownload,
 * or selecting it. Selecting stores the path and name in UtilityApp and then either returns
 * RESULT_OK or opens SetRingtoneActivity. GlobalAppData.storagepath is one shared path that each
 * step overwrites just before reading or writing its own cache file.
 */
package caltelin.master.videostatus;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import caltelin.master.videostatus.models.DataMusicCat;
import caltelin.master.videostatus.models.DataMusicData;
import caltelin.master.videostatus.models.Musiccategory;
import caltelin.master.videostatus.models.Musicdata;
import caltelin.master.videostatus.retrolib.ApiCall;
import caltelin.master.videostatus.retrolib.ServiceGenerator;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.snatik.storage.Storage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Both adapters get this activity as their listener, and every callback position indexes
 * listmusiccategory or listmusicdata as it stands when the tap arrives.
 */
public class MusicListActivity extends AppCompatActivity implements MusicCatRecyclerAdapter.OnMusicCatListner,MusicRecyclerAdapter.OnMusicListner {

    ImageView ivsearch,ivback;

    RecyclerView catrecyclerView,musicrecyclerView;

    /**
     * Both lists are replaced by a new Gson list on each parse, not refilled, which is why a new
     * adapter is built after every parse.
     */
    private List<Musiccategory> listmusiccategory = new ArrayList<Musiccategory>();
    private List<Musicdata> listmusicdata = new ArrayList<Musicdata>();

    Dialog progressdialog;
    /**
     * Static, so it outlives the activity; onCreate and setNetworkdetail reset it to 0, and
     * initMusicData and AsyncMusicData read it as the index of the category being loaded.
     */
    public static int currentSelectedCategoryPosition = 0;
    private LinearLayout lladcontainer;
    /**
     * Records of downloaded tracks; AsyncHelperDownload rebuilds it from the downloads JSON file
     * before appending to it.
     */
    public static List<MusicdataDownload> dlistmusicdata = new ArrayList<MusicdataDownload>();

    private AppPreference mPrefManager;
    Storage mStorage;
    /**
     * Scratch holder for the text of whichever cache file was read last.
     */
    String res;
    public static StringBuilder sb = new StringBuilder();
    ApiCall apiCall;
    MusicCatRecyclerAdapter musicCatRecyclerAdapter;
    MusicRecyclerAdapter musicRecyclerAdapter;
    private MyappClass myappclass;

    /**
     * The single preview player; a new preview releases the old one first, and onDestroy releases
     * the last.
     */
    public MediaPlayer mPlayer;
    /**
     * Row to redraw when a preview stops, so its play state can change.
     */
    public static int prevSelectMusicPos;
    /**
     * Set by downloadFilePath to its target file before any byte is written.
     */
    public static File downloadedFile;
    public static boolean isplaying = false;
    /**
     * Either HOME or MUSIC, from the FORMUSIC extra; it decides whether selecting a track ends
     * this screen with a result or opens SetRingtoneActivity.
     */
    public static String isFrom = "";

    /**
     * True from a download's onPreExecute until its onPostExecute.
     */
    public static boolean isMusicStartDownloading = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features have to be requested before setContentView adds content, so these two
        // calls stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_music_list);

        ivback=findViewById(R.id.ivback);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        myappclass =(MyappClass) getApplication();

        // A non-cancelable dialog built once; the methods below dismiss it whenever it is showing.
        progressdialog = new Dialog(this);
        progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressdialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressdialog.setCancelable(false);
        progressdialog.setContentView(R.layout.image_creation_dialog);

        ivsearch=findViewById(R.id.ivsearch);
        catrecyclerView=findViewById(R.id.catrecyclerView);
        catrecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        musicrecyclerView=findViewById(R.id.musicrecyclerView);
        musicrecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));


        ivsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 511 is the one onActivityResult acts on.
                startActivityForResult(new Intent(MusicListActivity.this, SearchMusicActivity.class),511);
            }
        });

        lladcontainer=findViewById(R.id.lladcontainer);
        GlobalAdActivity.loadpFNB(this, lladcontainer);

        // Reset here because the static value could still hold the tab chosen in an earlier
        // instance.
        currentSelectedCategoryPosition=0;

        // The launching intent must carry FORMUSIC, since equals is called on the extra; a value
        // other than HOME or MUSIC leaves the static isFrom as it was.
        if (getIntent().getStringExtra("FORMUSIC").equals("HOME")){
            isFrom="HOME";
        }else if (getIntent().getStringExtra("FORMUSIC").equals("MUSIC")){
            isFrom="MUSIC";
        }

        mPrefManager = AppPreference.getInstance(this);
        mStorage = new Storage(MusicListActivity.this);
        // Creates the directories used below: cache JSON goes in the first and downloaded tracks
        // in the DATA_Path one.
        mStorage.createDirectory(mStorage.getExternalStorageDirectory() +  "/" + ".bpmandroidjosn" + "/");
        mStorage.createDirectory(mStorage.getExternalStorageDirectory() +  "/" + ".kvbpmbaidu" + "/");
        mStorage.createDirectory(mStorage.getExternalStorageDirectory() +  "/" + GlobalAppData.DATA_Path + "/");

        // Starts the load chain; the track list is loaded only after categories parse to a
        // non-empty list.
        initMusicCat();

    }

    /**
     * Picks the category source: a network fetch when getDayChangedForMusic reports true for
     * KEY_MUSIC_CAT or the cache file is absent, otherwise the cached text. With no connection a
     * toast is shown and both lists stay empty.
     */
    void initMusicCat(){
        if(progressdialog.isShowing()){
            progressdialog.dismiss();
        }
        // storagepath has to be set before the check below, since the check tests this path.
        GlobalAppData.storagepath = mStorage.getExternalStorageDirectory() +  "/" + ".bpmandroidjosn" + "/" + GlobalAppData.KEY_MUSIC_CAT + ".json";
        if (mPrefManager.getDayChangedForMusic(this, GlobalAppData.KEY_MUSIC_CAT) || !mStorage.isFileExist(GlobalAppData.storagepath)) {

            if (GlobalAppData.CheckNet(this)) {
                new AsyncMusicCategory().execute();
            } else {
                Toast.makeText(this, "This app required internet connection.", Toast.LENGTH_LONG).show();
            }

        }else {

            res=mStorage.readTextFile(GlobalAppData.storagepath);
            // A cache file that is empty or holds only [] counts as missing, so it is fetched
            // again rather than shown as an empty list.
            if (res == null || res.equals("") || res.equals("[]")) {

                if (GlobalAppData.CheckNet(this)) {
                    new AsyncMusicCategory().execute();
                } else {
                    Toast.makeText(this, "This app required internet connection.", Toast.LENGTH_LONG).show();
                }

            }else {

                setMusicCatFromJSON(res);
            }
        }
    }

    /**
     * Parses a JSON array of categories, builds a new category adapter and then loads tracks for
     * the current category. If the text is null, empty or [], or parses to no items, nothing
     * changes and the track load is not started.
     */
    public void setMusicCatFromJSON(String response) {

        progressdialog.dismiss();
        try {

            if (!response.equals(null) && !response.equals("null") && !response.equals("") && !response.equals("[]")) {
                listmusiccategory.clear();
                Gson gson = new Gson();
                // JSONArray rejects text that is not an array with a JSONException, caught below
                // with only a stack trace, so a corrupt cache leaves the screen empty.
                JSONArray jsonArray = new JSONArray(response);
                Type type = new TypeToken<List<Musiccategory>>() {
                }.getType();
                listmusiccategory = gson.fromJson(jsonArray.toString(), type);

                if (listmusiccategory != null && listmusiccategory.size() > 0) {

                    musicCatRecyclerAdapter = new MusicCatRecyclerAdapter(MusicListActivity.this, MusicListActivity.this, listmusiccategory);
                    catrecyclerView.setAdapter(musicCatRecyclerAdapter);
                    // Called only with a non-empty list, which keeps the listmusiccategory.get in
                    // initMusicData in range as long as the position is.
                    initMusicData();
                }

            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same cache policy as initMusicCat, but per category: the key and file name add the category
     * name, so a category named Love uses KEY_MUSIC_DATA + Love + .json. This requires a loaded
     * category list and an in-range currentSelectedCategoryPosition.
     */
    void initMusicData(){
        if(progressdialog.isShowing()){
            progressdialog.dismiss();
        }
        GlobalAppData.storagepath = mStorage.getExternalStorageDirectory() +  "/" + ".bpmandroidjosn" + "/" + GlobalAppData.KEY_MUSIC_DATA + listmusiccategory.get(currentSelectedCategoryPosition).getName() + ".json";
        if (mPrefManager.getDayChangedForMusic(this, GlobalAppData.KEY_MUSIC_DATA + listmusiccategory.get(currentSelectedCategoryPosition).getName()) || !mStorage.isFileExist(GlobalAppData.storagepath)) {

            if (GlobalAppData.CheckNet(this)) {
                new AsyncMusicData().execute();
            } else {
                Toast.makeText(this, "This app required internet connection.", Toast.LENGTH_LONG).show();
            }

        }else {
            res=mStorage.readTextFile(GlobalAppData.storagepath);
            if (res == null || res.equals("") || res.equals("[]")) {
                if (GlobalAppData.CheckNet(this)) {
                    new AsyncMusicData().execute();
                } else {
                    Toast.makeText(this, "This app required internet connection.", Toast.LENGTH_LONG).show();
                }

            }
            else {

                setMusicDataFromJSON(res);
            }
        }
    }


    /**
     * Mirrors setMusicCatFromJSON for tracks; a new track adapter is set only when the parsed list
     * has items.
     */
    public void setMusicDataFromJSON(String response) {
        progressdialog.dismiss();
        try {

            if (!response.equals(null) && !response.equals("null") && !response.equals("") && !response.equals("[]")) {
                listmusicdata.clear();
                Gson gson = new Gson();
                JSONArray jsonArray = new JSONArray(response);
                Type type = new TypeToken<List<Musicdata>>() {
                }.getType();
                listmusicdata = gson.fromJson(jsonArray.toString(), type);

                if (listmusicdata != null && listmusicdata.size() > 0) {

                    musicRecyclerAdapter = new MusicRecyclerAdapter(MusicListActivity.this, MusicListActivity.this, listmusicdata);
                    musicrecyclerView.setAdapter(musicRecyclerAdapter);

                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores the tapped position before redrawing the category rows and loading, since
     * initMusicData and AsyncMusicData both read the static position.
     */
    @Override
    public void OnMusicCatClick(int position) {
        currentSelectedCategoryPosition = position;
        musicCatRecyclerAdapter.notifyDataSetChanged();
        initMusicData();
    }

    @Override
    public void OnMusicClick(int position) {

    }

    /**
     * Category and row of the preview last started, set in OnMusicPlayClick.
     */
    public static int playpos=-1, playcatpos=-1;
    @Override
    public void OnMusicSetClick(int position) {

        // isplaying alone is not enough; the player also has to report it is playing before it is
        // stopped.
        if (isplaying) {
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.stop();
                isplaying = false;
                musicRecyclerAdapter.notifyItemChanged(prevSelectMusicPos);
                prevSelectMusicPos = position;
            }
        }

        // The file name is the music value from its last slash on, slash included; a music value
        // ending in /song.mp3 maps to DATA_Path + //song.mp3, the same path downloadFilePath
        // writes to.
        String name = mStorage.getExternalStorageDirectory() +  "/" + GlobalAppData.DATA_Path + "/" + listmusicdata.get(position).getMusic().substring(listmusicdata.get(position).getMusic().lastIndexOf("/"));
        if(!mStorage.isFileExist(name)){

            if (GlobalAppData.CheckNet(this)) {
                // execute runs onPreExecute on this thread before returning, so the flag is
                // already true when the row is redrawn next.
                new AsyncHelperDownload(position).execute();
                musicRecyclerAdapter.notifyItemChanged(position);
            }else {
                Toast.makeText(this, "This app required internet connection.", Toast.LENGTH_LONG).show();
            }

        }else {
            // Same path as name above; it and the track name are what the next screen or the
            // caller reads.
            UtilityApp.selectedMusicpath = mStorage.getExternalStorageDirectory() +  "/" + GlobalAppData.DATA_Path + "/" + listmusicdata.get(position).getMusic().substring(listmusicdata.get(position).getMusic().lastIndexOf("/"));
            UtilityApp.selectedMusicName = listmusicdata.get(position).getName();

            // MUSIC hands the choice back to the caller, and any other origin opens
            // SetRingtoneActivity on top of this screen.
            if (isFrom.equals("MUSIC")) {
                setResult(RESULT_OK);
                finish();
            }else {
                startActivity(new Intent(MusicListActivity.this,SetRingtoneActivity.class));
            }

        }
    }

    @Override
    public void OnMusicPlayClick(int position) {

        if (isplaying) {
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.stop();
                isplaying = false;
                musicRecyclerAdapter.notifyItemChanged(prevSelectMusicPos);
                prevSelectMusicPos = position;

                return;
            }
        }

        String name = mStorage.getExternalStorageDirectory() +  "/" + GlobalAppData.DATA_Path + "/" + listmusicdata.get(position).getMusic().substring(listmusicdata.get(position).getMusic().lastIndexOf("/"));
        if(mStorage.isFileExist(name)){

            // The row is redrawn before the player starts.
            musicRecyclerAdapter.notifyItemChanged(position);
            prevSelectMusicPos = position;

            //play selected file, letting go of the last preview's player
            if (mPlayer != null) {
                mPlayer.release();
            }
            mPlayer=MediaPlayer.create(MusicListActivity.this, Uri.fromFile(new File(name)));
            // create gives null for a file that can't be played, which is not started.
            if (mPlayer == null) {
                return;
            }
            try {
                // Exceptions from prepare are only printed, and start below still runs on the
                // player create returned.
                mPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // A player just made by create is not yet playing, so the start branch is the one
            // taken here.
            if (mPlayer != null && mPlayer.isPlaying() ) {
                mPlayer.stop();
                isplaying=false;
            } else {
                mPlayer.start();

                final Handler handler = new Handler();
                // Kept so the delayed stop can tell whether mPlayer has since been replaced by a
                // newer preview.
                final MediaPlayer player = mPlayer;
                // Posted on the main looper, this stops the preview after one full clip length,
                // e.g. a 30000 ms track stops after 30 s, unless a later preview has taken its
                // place. It then clears isplaying and redraws the row.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayer == player && mPlayer.isPlaying() ) {
                            mPlayer.stop();
                            isplaying=false;
                            musicRecyclerAdapter.notifyItemChanged(prevSelectMusicPos);
                            prevSelectMusicPos = position;
                        }
                    }
                }, mPlayer.getDuration());
                // Set only once playback has started; playpos and playcatpos let the row and tab
                // of the playing track be found again.
                isplaying = true;
                playpos=position;
                playcatpos=currentSelectedCategoryPosition;
            }

        }else {

            // A missing file is downloaded without a row redraw; after the download the user taps
            // play again.
            if (GlobalAppData.CheckNet(this)) {
                new AsyncHelperDownload(position).execute();
            }else {
                Toast.makeText(this, "This app required internet connection.", Toast.LENGTH_LONG).show();
            }
        }

    }



    ///////////////// Music List /////////////////
    private class AsyncMusicCategory extends AsyncTask<String, Void, Void> {
        Dialog dialog ;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(progressdialog.isShowing()){
                progressdialog.dismiss();
            }

            // A separate non-cancelable dialog blocks taps until one of the callbacks below
            // dismisses it.
            dialog = new Dialog(MusicListActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.image_creation_dialog);
            dialog.show();
        }

        @Override
        protected Void doInBackground(String... strings) {

            // The service is rebuilt on each fetch with the base link from the application class.
            apiCall = ServiceGenerator.createService(ApiCall.class, myappclass.getvzdatalink());
            apiCall.getMusicCategoryList(GlobalAppData.app_data_adlist_request_id, getPackageName(), myappclass.getdatarequestword()).enqueue(new Callback<DataMusicCat>() {
                @Override
                public void onResponse(Call<DataMusicCat> call, Response<DataMusicCat> response) {
                    if (response.isSuccessful()) {

                        dialog.dismiss();
                        GlobalAppData.storagepath = mStorage.getExternalStorageDirectory() +  "/" + ".bpmandroidjosn" + "/" + GlobalAppData.KEY_MUSIC_CAT + ".json";
                        // Recorded against KEY_MUSIC_CAT with the value 24 as the counterpart of
                        // the getDayChangedForMusic check in initMusicCat, then the cache is
                        // written in the same text format initMusicCat reads back.
                        mPrefManager.setDayChangedForMusic(MusicListActivity.this, GlobalAppData.KEY_MUSIC_CAT, 24);
                        mStorage.createFile(GlobalAppData.storagepath, new Gson().toJson(response.body().getMusiccategoryArrayList()));
                        // The body is serialized again and parsed through the same path as cached
                        // text, so fetched and cached data take one route to the screen.
                        setMusicCatFromJSON(new Gson().toJson(response.body().getMusiccategoryArrayList()));

                    } else {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<DataMusicCat> call, Throwable t) {
                    dialog.dismiss();
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

    /**
     * Same flow as AsyncMusicCategory for one category's tracks; the category id, file name and
     * preference key come from currentSelectedCategoryPosition as read when each step runs.
     */
    private class AsyncMusicData extends AsyncTask<String, Void, Void> {
        Dialog dialog ;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(progressdialog.isShowing()){
                progressdialog.dismiss();
            }

            dialog = new Dialog(MusicListActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.image_creation_dialog);
            dialog.show();
        }

        @Override
        protected Void doInBackground(String... strings) {

            apiCall = ServiceGenerator.createService(ApiCall.class, myappclass.getvzdatalink());
            // The category id is read when the task runs, which is after onPreExecute on the same
            // tap.
            apiCall.getMusicDataList(listmusiccategory.get(currentSelectedCategoryPosition).getMusiccategory_id(),GlobalAppData.app_data_adlist_request_id, getPackageName(), myappclass.getdatarequestword()).enqueue(new Callback<DataMusicData>() {
                @Override
                public void onResponse(Call<DataMusicData> call, Response<DataMusicData> response) {
                    if (response.isSuccessful()) {

                        dialog.dismiss();
                        // The cache path and key are rebuilt from the position current at response
                        // time.
                        GlobalAppData.storagepath = mStorage.getExternalStorageDirectory() +  "/" + ".bpmandroidjosn" + "/" + GlobalAppData.KEY_MUSIC_DATA + listmusiccategory.get(currentSelectedCategoryPosition).getName() + ".json";
                        mPrefManager.setDayChangedForMusic(MusicListActivity.this, GlobalAppData.KEY_MUSIC_DATA + listmusiccategory.get(currentSelectedCategoryPosition).getName(), 24);
                        mStorage.createFile(GlobalAppData.storagepath, new Gson().toJson(response.body().getMusicsArrayList()));
                        setMusicDataFromJSON(new Gson().toJson(response.body().getMusicsArrayList()));

                    } else {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<DataMusicData> call, Throwable t) {
                    dialog.dismiss();
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }



    /**
     * Streams url into GlobalAppData.DATA_Path/fName on external storage and records the target in
     * downloadedFile. It returns true only after the whole body is written and closed, and false on
     * any exception, after removing what was written. The directory is created in onCreate.
     */
    public static Boolean downloadFilePath(String url, String fName) {
        File dir = null;
        BufferedInputStream bis = null;
        FileOutputStream fos = null;
        try {
            // The target folder is the one onCreate created; it is not created again here.
            dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + GlobalAppData.DATA_Path);

            URL downloadUrl = new URL(url);
            URLConnection ucon = downloadUrl.openConnection();
            ucon.connect();
            // Buffered reads of 8192 bytes, copied out below in 1024-byte chunks until read
            // returns -1 at end of stream.
            bis = new BufferedInputStream(downloadUrl.openStream(), 8192);

            // Set before writing, so after a failure it still names a file that the catch block
            // has deleted.
            downloadedFile = new File(dir + "/" + fName);
            fos = new FileOutputStream(dir + "/" + fName);

            byte data[] = new byte[1024];
            int current = 0;
            while ((current = bis.read(data)) != -1) {
                fos.write(data, 0, current);
            }
            fos.flush();
            fos.close();
            bis.close();
            return true;

        } catch (Exception e) {
            UtilityApp.closeQuietly(fos, bis);
            // A non-null fos means the target file was opened, so the partial file is removed.
            if (fos != null) {
                new File(dir + "/" + fName).delete();
            }
            return false;
        }
    }

    /**
     * The receiver is created and registered on each resume and unregistered in onPause, so it
     * only listens while this screen is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mNetworkBroadcastReceiver = new NetChangeReceiver(MusicListActivity.this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
        // Leaving the screen stops a playing preview; the player itself is released in onDestroy.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The last preview's player is let go with the screen.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * When a connection is present it resets to the first category and reruns the whole load
     * chain, which fetches or reads the cache by the usual rules.
     */
    public void setNetworkdetail() {
        if (GlobalAppData.CheckNet(this)) {
            currentSelectedCategoryPosition = 0;
            initMusicCat();
        } else {
            Toast.makeText(this, "This app required internet connection.", Toast.LENGTH_LONG).show();
        }
    }
    private BroadcastReceiver mNetworkBroadcastReceiver;

    /**
     * Downloads one track in the background, then on the main thread appends a record for it to
     * the downloads JSON file and redraws its row.
     */
    public class AsyncHelperDownload extends AsyncTask<Void,Void,Boolean>{

        /**
         * Row to redraw when the download ends.
         */
        int position=0;
        /**
         * The track is taken when the download starts, since a category tap replaces the list.
         */
        Musicdata musicdata;
        public AsyncHelperDownload(int position) {
            this.position=position;
            this.musicdata=listmusicdata.get(position);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if(progressdialog.isShowing()){
                progressdialog.dismiss();
            }
            isMusicStartDownloading = true;

        }

        @Override
        public Boolean doInBackground(Void... voids) {

            // Runs off the main thread; the second argument begins with a slash, as in
            // OnMusicSetClick.
            return downloadFilePath(musicdata.getMusic(),musicdata.getMusic().substring(musicdata.getMusic().lastIndexOf("/")));
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if(progressdialog.isShowing()){
                progressdialog.dismiss();
            }
            // A failed download is not recorded, and its row offers the download again.
            if (!result) {
                isMusicStartDownloading = false;
                musicRecyclerAdapter.notifyItemChanged(position);
                return;
            }
            // Cleared and rebuilt from the file so the saved list is the file's contents plus the
            // new entry; a file with two records holds three after this.
            dlistmusicdata.clear();

            GlobalAppData.storagepath = mStorage.getExternalStorageDirectory() +  "/" + ".bpmandroidjosn" + "/" + GlobalAppData.KEY_MUSIC_DATA_D + ".json";
            // The first download creates the file holding an empty array, which the check below
            // treats as no records.
            if (!mStorage.isFileExist(GlobalAppData.storagepath)) {
                mStorage.createFile(GlobalAppData.storagepath, new Gson().toJson(dlistmusicdata));
            }

            res=mStorage.readTextFile(GlobalAppData.storagepath);
            // With an empty or [] file, dlistmusicdata stays cleared, so the new file holds just
            // this record.
            if (res == null || res.equals("") || res.equals("[]")) {

            }
            else {
                //load from list

                Gson gson = new Gson();
                try {
                    JSONArray jsonArray = new JSONArray(res);

                    Type type = new TypeToken<List<MusicdataDownload>>() {
                    }.getType();
                    // On a JSONException the cleared list is used, and the rewrite below drops the
                    // file's earlier records.
                    dlistmusicdata = gson.fromJson(jsonArray.toString(), type);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // No check for an existing music_id is made, so each successful download appends one
            // record.
            MusicdataDownload mp = new MusicdataDownload();
            mp.music_id = musicdata.getMusic_id();
            mp.musiccategory_id = musicdata.getMusiccategory_id();
            mp.name = musicdata.getName();
            mp.music = musicdata.getMusic();
            // downloadedFile is the static set by downloadFilePath. It holds the path of the file
            // it last started writing.
            mp.musicpath = downloadedFile.getPath();
            dlistmusicdata.add(mp);

            // The whole list is rewritten, not appended, so the file always matches
            // dlistmusicdata.
            mStorage.createFile(GlobalAppData.storagepath, new Gson().toJson(dlistmusicdata));

            isMusicStartDownloading = false;
            // The flag is cleared before the redraw so the row no longer shows the download as
            // running.
            musicRecyclerAdapter.notifyItemChanged(position);

        }
    }

    /**
     * Acts only on RESULT_OK for request 511 from the search screen, then follows the same HOME or
     * MUSIC rule as OnMusicSetClick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 511) {
                if (isFrom.equals("MUSIC")) {
                    setResult(RESULT_OK);
                    finish();
                }else {
                    startActivity(new Intent(MusicListActivity.this,SetRingtoneActivity.class));
                }
            }
        }
    }


}
