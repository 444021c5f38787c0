/*
 * Full-screen search over a remote music catalogue: each edit of the search box sends the query
 * through Retrofit, and the results fill a list shown with MusicRecyclerAdapter. Tapping a row's
 * play area previews a downloaded track with MediaPlayer. Tapping its set area returns the track,
 * by storing its path and name in UtilityApp and finishing with RESULT_OK, or downloads it first
 * in an AsyncTask. Playback and download state live in static fields of MusicListActivity, which
 * the adapter reads when binding, so each change here is followed by notifyItemChanged on the
 * affected row. A NetChangeReceiver, registered between onResume and onPause, reloads results on
 * connectivity broadcasts.
 */
package caltelin.master.videostatus;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import caltelin.master.videostatus.models.DataMusicData;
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
import java.io.InputStream;
import java.io.OutputStream;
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

public class SearchMusicActivity extends AppCompatActivity implements MusicRecyclerAdapter.OnMusicListner {

    ImageView ivback;

    EditText etsearch;
    Dialog progressdialog;

    LinearLayout llvideolistmain;
    private RecyclerView musicrecyclerView;

    /**
     * Player for the current preview; it is released and replaced by each new preview and released
     * on destroy.
     */
    public MediaPlayer mPlayer;

    /**
     * Reassigned by each parsed result; the adapter holds this same list, so click positions index
     * into it.
     */
    private List<Musicdata> listmusicdata = new ArrayList<>();
    MusicRecyclerAdapter musicRecyclerAdapter;

    /**
     * Reset to zero on connectivity changes; being static, it is shared by every instance of this
     * screen.
     */
    public static int currentSelectedPosition = 0;

    /**
     * The query sent to the server. Being static, it keeps the last query while the process lives,
     * so a reopened screen makes its first load with that query.
     */
    private static String searchKeystring = "all";
    ApiCall apiCall;
    String res;
    Storage mStorage;
    private BroadcastReceiver mNetworkBroadcastReceiver;
    private MyappClass myappclass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_searchmusic);

        // Makes the app's folder, named after app_name, under external storage; mkdir creates only
        // this one level.
        UtilityApp.root_dir = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name));
        if (!UtilityApp.root_dir.exists()) {
            UtilityApp.root_dir.mkdir();
        }

        // The cast holds only if MyappClass is the app's Application class; it supplies the API
        // link and the request word.
        myappclass = (MyappClass) getApplication();

        etsearch = findViewById(R.id.etsearch);

        ivback = findViewById(R.id.ivback);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mStorage = new Storage(this);

        // Transparent, untitled and not cancellable; the download task dismisses it if it is
        // showing.
        progressdialog = new Dialog(this);
        progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressdialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressdialog.setCancelable(false);

        progressdialog.setContentView(R.layout.image_creation_dialog);

        llvideolistmain = findViewById(R.id.llvideolistmain);
        musicrecyclerView = findViewById(R.id.musicrecyclerView);
        musicrecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        etsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change fires a new request. Responses arrive in any order, and only one
                // for the current text fills the list.
                if (s.toString().equals("")) {
                    // An empty box maps to "all", the same query a fresh process starts with.
                    searchKeystring = "all";
                } else {
                    searchKeystring = s.toString();
                }
                if (GlobalAppData.CheckNet(SearchMusicActivity.this)) {
                    new AsyncMusicData().execute();
                } else {
                    Toast.makeText(SearchMusicActivity.this, "This app required internet connection.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // First load, made with whatever searchKeystring holds now.
        if (GlobalAppData.CheckNet(this)) {
            new AsyncMusicData().execute();
        } else {
            Toast.makeText(this, "This app required internet connection.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Called by NetChangeReceiver on each connectivity broadcast; reloads the current query when
     * online, or shows a toast.
     */
    public void setNetworkdetail() {
        if (GlobalAppData.CheckNet(this)) {
            currentSelectedPosition = 0;
            new AsyncMusicData().execute();
        } else {
            Toast.makeText(this, "This app required internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Parses a JSON array into Musicdata and, if it has any items, puts a new adapter on the list.
     * The strings "null", "" and "[]" are skipped, so a search with no matches keeps the earlier
     * results on screen. Text that is not a JSON array throws JSONException, which is printed
     * after listmusicdata was already emptied.
     */
    public void setMusicDataFromJSON(String jsonobj) {
        JSONArray array = null;
        try {
            if (!jsonobj.equals(null) && !jsonobj.equals("null") && !jsonobj.equals("") && !jsonobj.equals("[]")) {
                listmusicdata.clear();
                Gson gson = new Gson();
                // JSONArray checks that the text is an array; Gson then maps its items using the
                // TypeToken, which keeps the List<Musicdata> element type.
                array = new JSONArray(jsonobj);
                Type type = new TypeToken<List<Musicdata>>() {
                }.getType();
                listmusicdata = gson.fromJson(array.toString(), type);

                if (listmusicdata != null) {
                    if (listmusicdata.size() > 0) {
                        // A fresh adapter per result set, with this activity as listener, rebinds
                        // every row from the new list.
                        musicRecyclerAdapter = new MusicRecyclerAdapter(this, this, listmusicdata);
                        musicrecyclerView.setAdapter(musicRecyclerAdapter);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops a playing preview first and refreshes its row; then returns a downloaded track to the
     * caller or starts downloading a missing one.
     */
    @Override
    public void OnMusicSetClick(int position) {
        if (MusicListActivity.isplaying) {
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                    MusicListActivity.isplaying = false;
                    musicRecyclerAdapter.notifyItemChanged(MusicListActivity.prevSelectMusicPos);
                    MusicListActivity.prevSelectMusicPos = position;
                }
            }
        }

        String path = mStorage.getExternalStorageDirectory() + "/" + GlobalAppData.DATA_Path + "/" + listmusicdata.get(position).getMusic().substring(listmusicdata.get(position).getMusic().lastIndexOf("/"));
        if (mStorage.isFileExist(path)) {
            // The result travels through static UtilityApp fields, not the result Intent: the path
            // just tested and the track name.
            UtilityApp.selectedMusicpath = mStorage.getExternalStorageDirectory() + "/" + GlobalAppData.DATA_Path + "/" + listmusicdata.get(position).getMusic().substring(listmusicdata.get(position).getMusic().lastIndexOf("/"));
            UtilityApp.selectedMusicName = listmusicdata.get(position).getName();
            setResult(RESULT_OK);
            finish();
        } else {
            //download
            if (GlobalAppData.CheckNet(this)) {
                new AsyncHelperDownload(position).execute();
                // execute runs onPreExecute at once on this thread, so the download flag is
                // already true when this row rebinds and shows its spinner.
                musicRecyclerAdapter.notifyItemChanged(position);
            } else {
                Toast.makeText(this, "This app required internet connection.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Title taps do nothing on this screen.
     */
    @Override
    public void OnMusicClick(int position) {

    }

    @Override
    public void OnMusicPlayClick(int position) {

        // A tap on any row while a preview plays only stops it and returns; a second tap is needed
        // to start a track.
        if (MusicListActivity.isplaying) {
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                    MusicListActivity.isplaying = false;
                    musicRecyclerAdapter.notifyItemChanged(MusicListActivity.prevSelectMusicPos);
                    MusicListActivity.prevSelectMusicPos = position;
                    return;
                }
            }
        }

        String path = mStorage.getExternalStorageDirectory() + "/" + GlobalAppData.DATA_Path + "/" + listmusicdata.get(position).getMusic().substring(listmusicdata.get(position).getMusic().lastIndexOf("/"));
        if (mStorage.isFileExist(path)) {
            // The row rebinds on the next layout pass, after isplaying, playpos and playcatpos are
            // set below, so it shows the pause icon.
            musicRecyclerAdapter.notifyItemChanged(position);
            // Remembered so each stop path can refresh this row.
            MusicListActivity.prevSelectMusicPos = position;

            // MediaPlayer.create returns an already prepared player, or null on failure, which is
            // not started. The last preview's player is let go first.
            if (mPlayer != null) {
                mPlayer.release();
            }
            mPlayer = MediaPlayer.create(this, Uri.fromFile(new File(path)));
            if (mPlayer == null) {
                return;
            }
            // Any IllegalStateException or IOException from prepare is only printed; the code goes
            // on to start the player.
            try {
                mPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A player fresh from create is not playing, so the else branch starts it.
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.stop();
                MusicListActivity.isplaying = false;
            } else {
                mPlayer.start();
                final MediaPlayer player = mPlayer;
                // stop playback once the track has run its full length
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // getDuration is in milliseconds. When the timer fires it acts only if
                        // the mPlayer field still holds the player created here.
                        if (mPlayer == player) {
                            if (mPlayer.isPlaying()) {
                                mPlayer.stop();
                                MusicListActivity.isplaying = false;
                                musicRecyclerAdapter.notifyItemChanged(MusicListActivity.prevSelectMusicPos);
                                MusicListActivity.prevSelectMusicPos = position;
                            }
                        }

                    }
                }, mPlayer.getDuration());
                // These shared flags make onBindViewHolder show the pause icon on this row;
                // playcatpos copies the current category so the adapter's category test passes.
                MusicListActivity.isplaying = true;
                MusicListActivity.playpos = position;
                MusicListActivity.playcatpos = MusicListActivity.currentSelectedCategoryPosition;
            }

        } else {
            //download
            if (GlobalAppData.CheckNet(this)) {
                // Unlike the set tap, no refresh follows here; the row rebinds when the task ends.
                new AsyncHelperDownload(position).execute();
            } else {
                Toast.makeText(this, "This app required internet connection.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Downloads one track while the shared download flag is set, then refreshes that track's row.
     */
    public class AsyncHelperDownload extends AsyncTask<Void, Void, Void> {

        /**
         * Used only to refresh the row once the download ends.
         */
        int position;
        /**
         * The track is taken when the download starts, since new results replace the list.
         */
        Musicdata musicdata;

        public AsyncHelperDownload(int position) {
            this.position = position;
            this.musicdata = listmusicdata.get(position);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (progressdialog.isShowing()) {
                progressdialog.dismiss();
            }
            // Read by onBindViewHolder: while this is true, each bound row without its file shows
            // the spinner.
            MusicListActivity.isMusicStartDownloading = true;
        }

        @Override
        public Void doInBackground(Void... voids) {
            String downloadpath = musicdata.getMusic();
            // The name keeps its leading slash, the same rule the adapter uses to test for the
            // file.
            String filename = musicdata.getMusic().substring(musicdata.getMusic().lastIndexOf("/"));
            // The boolean result is dropped. onPostExecute refreshes the row either way and the
            // rebind tests the disk, so a failed download shows the download icon again.
            SearchMusicActivity.downloadFilePath(downloadpath, filename);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressdialog.isShowing()) {
                progressdialog.dismiss();
            }
            MusicListActivity.isMusicStartDownloading = false;
            musicRecyclerAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Streams the URL into DATA_Path/filename and returns false on any exception, after removing
     * what was written. This method does not create the directory, so it must already exist.
     */
    public static Boolean downloadFilePath(String downloadpath, String filename) {
        File mediadir = null;
        InputStream inputstream = null;
        OutputStream outputstream = null;
        try {

            // Target folder: the external storage root plus DATA_Path.
            mediadir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + GlobalAppData.DATA_Path);

            URL url = new URL(downloadpath);
            URLConnection conn = url.openConnection();
            conn.connect();
            // Reads through an 8192-byte buffer and writes 1024-byte chunks until read returns -1
            // at the end of the stream.
            inputstream = new BufferedInputStream(url.openStream(), 8192);
            outputstream = new FileOutputStream(mediadir + "/" + filename);

            byte data[] = new byte[1024];
            int len;
            while ((len = inputstream.read(data)) != -1) {
                outputstream.write(data, 0, len);
            }
            outputstream.flush();
            outputstream.close();
            inputstream.close();
        } catch (Exception ie) {
            // Both streams are closed, and the partial file is removed only if its stream was
            // opened. For example, a malformed URL fails before the file exists, so nothing is
            // deleted and false is returned.
            UtilityApp.closeQuietly(outputstream, inputstream);
            if (outputstream != null) {
                new File(mediadir + "/" + filename).delete();
            }
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNetworkBroadcastReceiver = new NetChangeReceiver(this);
        // A new receiver is built and registered on each resume and unregistered in onPause, which
        // keeps the calls paired.
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
        // Stops the preview on leaving and clears the shared flag, so rows no longer show it as
        // playing.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
            MusicListActivity.isplaying = false;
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
     * Starts one search request. Retrofit's enqueue does the network work, so doInBackground
     * returns as soon as the call is queued.
     */
    private class AsyncMusicData extends AsyncTask<String, Void, Void> {
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void doInBackground(String... name) {
            // The query is fixed when the request starts, so the reply can be matched against
            // later edits.
            final String searchword = searchKeystring;
            // A service is made for every request, with the link from MyappClass passed as its
            // argument.
            apiCall = ServiceGenerator.createService(ApiCall.class, myappclass.getvzdatalink());
            // Sends the query, the request id from GlobalAppData, this package name and the
            // request word from MyappClass.
            apiCall.getMusicSearchDataList(searchword, GlobalAppData.app_data_adlist_request_id, getPackageName(), myappclass.getdatarequestword()).enqueue(new Callback<DataMusicData>() {
                @Override
                public void onResponse(Call<DataMusicData> call, Response<DataMusicData> response) {
                    if (response.isSuccessful() && searchword.equals(searchKeystring)) {
                        // The body is serialized back to a JSON string and parsed again by
                        // setMusicDataFromJSON. Unsuccessful responses, failures and replies for
                        // an older text leave the list unchanged.
                        setMusicDataFromJSON(new Gson().toJson(response.body().getMusicsArrayList()));
                    }
                }

                @Override
                public void onFailure(Call<DataMusicData> call, Throwable t) {
                }
            });

            return null;
        }

        protected void onPostExecute(Void feed) {
            super.onPostExecute(feed);
        }
    }

}
