/*
 * Shows a two-column grid of beat videos that match a typed search word, and lets each row be
 * previewed, downloaded, or passed on to the player, wallpaper or ringtone screens. The first
 * open, each text change and setNetworkdetail start AsyncVideoData. Its Retrofit reply is turned
 * back into JSON text and parsed by setVideoDataFromJSON, which replaces the list and the adapter.
 * Row taps come back through the adapter listener methods. These check for the music and preview
 * files on external storage, then either start AsyncHelperDownload or hand paths to other screens
 * through UtilityApp static fields. Play, menu and download state live in static fields of
 * VideoHomeActivity that are shared with that screen, and onPause resets them.
 */
package caltelin.master.videostatus;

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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import caltelin.master.videostatus.models.DataVideoData;
import caltelin.master.videostatus.models.Videodata;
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

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The adapter is built with this activity as both its context and its listener, so every row
 * button ends up in one of the On... methods below.
 */
public class SearchVideoActivity extends AppCompatActivity implements VideoRecyclerAdapter.OnVideoListner {
    /**
     * Preview player for one downloaded music file at a time; it is released before each new
     * preview and again in onDestroy.
     */
    public MediaPlayer mPlayer;
    Storage mStorage;
    /**
     * Static and reset to 0 only by setNetworkdetail; it is copied into
     * VideoHomeActivity.menuocatpos and playcatpos as the category position of the open menu or
     * the playing row.
     */
    public static int currentSelectedPosition = 0;
    /**
     * Replaced as a whole by each accepted search reply. Every row callback indexes it by adapter
     * position, so a position is only meaningful for the list the current adapter was built from.
     */
    private List<Videodata> listvideodata=new ArrayList<>();
    public static String path = Environment.getExternalStorageDirectory() + "/Bit Particle Master/";

    ApiCall apiCall ;
    private MyappClass myappclass;
    /**
     * Holds the raw body of the latest successful view-count reply.
     */
    String res;
    private BroadcastReceiver mNetworkBroadcastReceiver;
    Dialog progressdialog;
    VideoRecyclerAdapter videoRecyclerAdapter;
    private RecyclerView videodatarecyclerView;
    LinearLayout llvideolistmain;
    ImageView ivback;
    EditText etsearch;
    /**
     * Search word sent to the server. An empty field maps to "all". Because it is static, it is
     * shared by every instance of this screen and keeps its value between visits.
     */
    private static String searchKeystring="all";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView; requesting it afterwards
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_searchvideo);

        // Creates the app-named folder at the external storage root if it is missing. mkdir
        // creates only the last level of the path.
        UtilityApp.root_dir = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name));
        if (!UtilityApp.root_dir.exists())
            UtilityApp.root_dir.mkdir();
        // The application object supplies the API base link and the request word that both API
        // calls send.
        myappclass = (MyappClass) getApplication();

        etsearch=findViewById(R.id.etsearch);
        ivback=findViewById(R.id.ivback);

        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Storage helper used to test whether a row's downloaded files already exist.
        mStorage = new Storage(SearchVideoActivity.this);

        // Transparent dialog that cannot be cancelled; the download and view-count tasks dismiss
        // it if it is showing.
        progressdialog = new Dialog(SearchVideoActivity.this);
        progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressdialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressdialog.setCancelable(false);
        progressdialog.setContentView(R.layout.image_creation_dialog);

        llvideolistmain=findViewById(R.id.llvideolistmain);

        videodatarecyclerView=findViewById(R.id.videodatarecyclerView);
        // Two columns that scroll vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(SearchVideoActivity.this, 2, RecyclerView.VERTICAL, false);
        videodatarecyclerView.setLayoutManager(gridLayoutManager);


        etsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing the field sends "all" rather than an empty word, so the full list is
                // requested.
                if (charSequence.toString().equals("")) {
                    searchKeystring = "all";
                }else{
                    searchKeystring=charSequence.toString();
                }

                // Typing "abc" one letter at a time sends three requests, for "a", "ab" and "abc".
                if (GlobalAppData.CheckNet(SearchVideoActivity.this)) {
                    new SearchVideoActivity.AsyncVideoData().execute();
                } else {
                    Toast.makeText(SearchVideoActivity.this, "This app required internet connection.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // First load, using whatever the static search key holds at this moment.
        if (GlobalAppData.CheckNet(SearchVideoActivity.this)) {
            new SearchVideoActivity.AsyncVideoData().execute();
        } else {
            Toast.makeText(SearchVideoActivity.this, "This app required internet connection.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Reruns the search with the current key and resets the category position to 0; it is public
     * so it can be called from outside this class.
     */
    public void setNetworkdetail() {
        if (GlobalAppData.CheckNet(SearchVideoActivity.this)) {
            currentSelectedPosition=0;
            new SearchVideoActivity.AsyncVideoData().execute();
        } else {
            Toast.makeText(SearchVideoActivity.this, "This app required internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The texts "null", "" and "[]" leave the list and grid untouched, so a search with no hits
     * keeps showing the earlier results. A non-empty parse builds a new adapter and sets it, which
     * redraws the grid from its first row.
     */
    public void setVideoDataFromJSON(String response) {
        try {
            if (!response.equals(null) && !response.equals("null") && !response.equals("") && !response.equals("[]")) {
                listvideodata.clear();
                Gson gson = new Gson();
                // The text is first parsed as a JSONArray; a malformed array throws JSONException,
                // which is only printed.
                JSONArray jsonArray = new JSONArray(response);
                // The anonymous TypeToken subclass keeps the generic type List<Videodata>, so Gson
                // builds Videodata objects instead of maps.
                Type type = new TypeToken<List<Videodata>>() {
                }.getType();
                listvideodata = gson.fromJson(jsonArray.toString(), type);
                if (listvideodata != null && listvideodata.size() > 0) {
                    videoRecyclerAdapter = new VideoRecyclerAdapter(SearchVideoActivity.this, SearchVideoActivity.this, listvideodata);
                    videodatarecyclerView.setAdapter(videoRecyclerAdapter);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnVideoSetClick(final int position) {
        // When a preview is stopped, the row that was playing is redrawn so its play state resets,
        // and the tapped position becomes the new previous position.
        if (VideoHomeActivity.isplaying) {
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.stop();
                VideoHomeActivity.isplaying=false;
                videoRecyclerAdapter.notifyItemChanged(VideoHomeActivity.prevSelectVideoPos);
                VideoHomeActivity.prevSelectVideoPos=position;
            }
        }

        // The file name is the music URL's text from the last "/" onward, slash included. For
        // example, ".../tracks/beat.mp3" gives "/beat.mp3". A row counts as downloaded only when
        // that file and the preview image exist locally.
        String filePath =mStorage.getExternalStorageDirectory() + "/" + GlobalAppData.DATA_Path + "/" + listvideodata.get(position).getMusic().substring(listvideodata.get(position).getMusic().lastIndexOf("/"));
        if (!mStorage.isFileExist(filePath) || !mStorage.isFileExist(mStorage.getExternalStorageDirectory() + "/" + GlobalAppData.DATA_Path_I + "/" + listvideodata.get(position).getPreviewimage().substring(listvideodata.get(position).getPreviewimage().lastIndexOf("/")))) {
            if (GlobalAppData.CheckNet(SearchVideoActivity.this)) {
                // Starts the background download of both files. The row is redrawn now and again
                // when the task ends, so a second tap finds the files and opens the player.
                new SearchVideoActivity.AsyncHelperDownload(position).execute();
                videoRecyclerAdapter.notifyItemChanged(position);
            } else {
                Toast.makeText(SearchVideoActivity.this, "This app required internet connection.", Toast.LENGTH_LONG).show();
            }

        }else{
            UtilityApp.selectedBeatCat = listvideodata.get(position).getBitcategory();
            // A category other than "1", "2", "4", "6" or "10" falls back to "1"; for example "3"
            // becomes "1".
            if (!UtilityApp.selectedBeatCat.equals("1") && !UtilityApp.selectedBeatCat.equals("2") && !UtilityApp.selectedBeatCat.equals("4") && !UtilityApp.selectedBeatCat.equals("6") && !UtilityApp.selectedBeatCat.equals("10")) {
                UtilityApp.selectedBeatCat = "1";
            }
            UtilityApp.selectedBeatEffect = listvideodata.get(position).getBiteffect();
            // These are the same two paths that the existence check above tested, built again for
            // the player screen to read.
            UtilityApp.selectedMusicpath =  mStorage.getExternalStorageDirectory() + "/" + GlobalAppData.DATA_Path + "/" + listvideodata.get(position).getMusic().substring(listvideodata.get(position).getMusic().lastIndexOf("/"));
            UtilityApp.selectedImagepath = mStorage.getExternalStorageDirectory() + "/" + GlobalAppData.DATA_Path_I + "/" + listvideodata.get(position).getPreviewimage().substring(listvideodata.get(position).getPreviewimage().lastIndexOf("/"));

            Intent intent = new Intent(SearchVideoActivity.this, UnityPlayerActivity.class);
            intent.putExtra("FROMHOME", "video");
            startActivity(intent);
        }

    }

    @Override
    public void OnVideoSetWallClick(int position) {
        if (VideoHomeActivity.isplaying) {
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.stop();
                VideoHomeActivity.isplaying=false;
                videoRecyclerAdapter.notifyItemChanged(VideoHomeActivity.prevSelectVideoPos);
                VideoHomeActivity.prevSelectVideoPos=position;
            }
        }
        VideoHomeActivity.ismenuclickO =false;
        UtilityApp.selectedImagepath = mStorage.getExternalStorageDirectory() + "/" + GlobalAppData.DATA_Path_I + "/" + listvideodata.get(position).getPreviewimage().substring(listvideodata.get(position).getPreviewimage().lastIndexOf("/"));
        startActivity(new Intent(SearchVideoActivity.this, SetWallpaperActivity.class));

    }

    @Override
    public void OnVideoSetRingClick(int position) {
        if (VideoHomeActivity.isplaying) {
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.stop();
                VideoHomeActivity.isplaying=false;
                videoRecyclerAdapter.notifyItemChanged(VideoHomeActivity.prevSelectVideoPos);
                VideoHomeActivity.prevSelectVideoPos=position;
            }
        }
        VideoHomeActivity.ismenuclickO =false;
        UtilityApp.selectedMusicpath =  mStorage.getExternalStorageDirectory() + "/" + GlobalAppData.DATA_Path + "/" + listvideodata.get(position).getMusic().substring(listvideodata.get(position).getMusic().lastIndexOf("/"));
        UtilityApp.selectedMusicName = listvideodata.get(position).getName();
        startActivity(new Intent(SearchVideoActivity.this, SetRingtoneActivity.class));
    }

    @Override
    public void OnVideoSetMenuClick(int position) {
        if(VideoHomeActivity.ismenuclickO) {
            VideoHomeActivity.ismenuclickO =false;
        }else{
            VideoHomeActivity.ismenuclickO =true;
            VideoHomeActivity.menuopos=position;
            VideoHomeActivity.menuocatpos=currentSelectedPosition;
        }
        // Every row is redrawn, so the row whose menu was open before closes too.
        videoRecyclerAdapter.notifyDataSetChanged();

    }

    @Override
    public void OnVideoPlayClick(final int position) {
        if (VideoHomeActivity.isplaying) {
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.stop();
                VideoHomeActivity.isplaying=false;
                videoRecyclerAdapter.notifyItemChanged(VideoHomeActivity.prevSelectVideoPos);
                VideoHomeActivity.prevSelectVideoPos=position;
                return;
            }
        }

        // When the music file is missing, it is downloaded instead of played, and the user taps
        // again to play it.
        String filePath = mStorage.getExternalStorageDirectory() + "/" + GlobalAppData.DATA_Path + "/" + listvideodata.get(position).getMusic().substring(listvideodata.get(position).getMusic().lastIndexOf("/"));
        if (mStorage.isFileExist(filePath)) {
            // Redraws the tapped row and records it, so the delayed stop and the next tap know
            // which row to reset.
            videoRecyclerAdapter.notifyItemChanged(position);
            VideoHomeActivity.prevSelectVideoPos=position;
            File file = new File(filePath);
            // The last preview's player is let go first, and a file that can't be played is not
            // started.
            if (mPlayer != null) {
                mPlayer.release();
            }
            // MediaPlayer.create returns a player that is already prepared, or null when the file
            // cannot be opened.
            mPlayer = MediaPlayer.create(this, Uri.fromFile(file));
            if (mPlayer == null) {
                return;
            }
            try {
                // Any exception from this prepare call is only printed, and the start below still
                // runs.
                mPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.stop();
                VideoHomeActivity.isplaying=false;
            }else {
                // Starts playback and schedules a stop after getDuration() milliseconds, for
                // example 30000 for a 30-second track.
                mPlayer.start();
                final MediaPlayer player = mPlayer;
                // stop the preview once the track has played through
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed stop checks isPlaying first, because the user or onPause may
                        // already have stopped the player before getDuration() milliseconds pass,
                        // and acts only on the player started here.
                        if (mPlayer == player && mPlayer.isPlaying()) {
                            mPlayer.stop();
                            VideoHomeActivity.isplaying=false;
                            videoRecyclerAdapter.notifyItemChanged(VideoHomeActivity.prevSelectVideoPos);
                            VideoHomeActivity.prevSelectVideoPos=position;
                        }
                    }
                }, mPlayer.getDuration());
                // Shared play state: the flag, plus the row and category of the preview now
                // playing.
                VideoHomeActivity.isplaying=true;
                VideoHomeActivity.playpos=position;
                VideoHomeActivity.playcatpos=currentSelectedPosition;
            }
        } else {
            if (GlobalAppData.CheckNet(SearchVideoActivity.this)) {
                new SearchVideoActivity.AsyncHelperDownload(position).execute();
            } else {
                Toast.makeText(SearchVideoActivity.this, "This app required internet connection.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The flag "M" writes into GlobalAppData.DATA_Path and "I" writes into DATA_Path_I. Returns
     * true only after the whole body has been copied. Any exception, such as a bad URL, a network
     * error or an unwritable path, gives false and removes what was written.
     */
    public static Boolean downloadFilePath(String flag, String DownloadUrl, String pathname) {
        // Declared outside the try so the catch can close the streams and remove a partly written
        // file.
        File folder = null;
        InputStream input = null;
        OutputStream outstream = null;
        try {
            File mPath = Environment.getExternalStorageDirectory();
            // "M" saves into the music folder, "I" into the image folder
            if (flag.equals("M")) {
                folder = new File(mPath.getAbsolutePath() + "/" + GlobalAppData.DATA_Path);
            } else if (flag.equals("I")) {
                folder = new File(mPath.getAbsolutePath() + "/" + GlobalAppData.DATA_Path_I);

            }

            // The URL is opened twice: connect() on the URLConnection, then openStream(), which
            // opens a connection of its own. Only the stream from openStream is read.
            URL url = new URL(DownloadUrl);
            URLConnection connection = url.openConnection();
            connection.connect();
            input = new BufferedInputStream(url.openStream(), 8192);
            // pathname is a URL tail with its leading slash, so the joined path holds a double
            // slash, for example folder + "//beat.mp3". The folder is not created here; if it is
            // missing, the open throws and the method returns false.
            outstream = new FileOutputStream(folder + "/" + pathname);

            // Copies 1 KB at a time over an 8 KB buffered stream until read returns -1 at the end
            // of the stream.
            byte data[] = new byte[1024];
            int length = 0;

            while ((length = input.read(data)) != -1) {
                outstream.write(data, 0, length);
            }
            outstream.flush();
            outstream.close();
            input.close();

            return true;
        } catch (Exception e) {
            UtilityApp.closeQuietly(outstream, input);
            // outstream is non-null only once the file has been opened, so the delete runs only
            // when a file was actually created.
            if (outstream != null) {
                new File(folder + "/" + pathname).delete();
            }
            return false;
        }

    }

    /**
     * Downloads the row's music file and then its preview image on a worker thread. Neither result
     * is checked, so a failed download leaves the row looking not downloaded to the existence
     * checks.
     */
    public class AsyncHelperDownload extends AsyncTask<Void, Void, Void> {
        /**
         * Position the row had when the task was made; afterwards it is used to redraw that row
         * and to count a view.
         */
        int position;
        /**
         * The video is taken when the download starts, since new results replace the list.
         */
        Videodata videodata;
        public AsyncHelperDownload(int position) {
            this.position = position;
            this.videodata = listvideodata.get(position);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (progressdialog.isShowing()) {
                progressdialog.dismiss();
            }
            // Static flag shared with VideoHomeActivity that marks a download in progress; onPause
            // also clears it.
            VideoHomeActivity.isStartDownloading=true;
        }

        @Override
        public Void doInBackground(Void... params) {

            // Music first, then the image; the image download runs even when the music download
            // failed.
            downloadFilePath("M", videodata.getMusic(), videodata.getMusic().substring(videodata.getMusic().lastIndexOf("/")));
            downloadFilePath("I", videodata.getPreviewimage(), videodata.getPreviewimage().substring(videodata.getPreviewimage().lastIndexOf("/")));


            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressdialog.isShowing()) {
                progressdialog.dismiss();
            }
            VideoHomeActivity.isStartDownloading=false;
            // A server-side view is counted after every download, whether or not the files
            // arrived.
            new SearchVideoActivity.AddCountView(position).execute();
            videoRecyclerAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Sends a view-count update for one row. enqueue returns at once, so doInBackground only
     * starts the request, and Retrofit delivers the reply through the callback.
     */
    private class AddCountView extends AsyncTask<Void, Void, Void> {
        int pos;

        public AddCountView(int pos) {
            this.pos = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressdialog.isShowing()) {
                progressdialog.dismiss();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            apiCall = ServiceGenerator
                    .createService(ApiCall.class, myappclass.getvzdatalink());
            // The video id is read from the list at send time, so pos is resolved against whatever
            // list is showing then.
            Call<ResponseBody> call = apiCall.updateVideoViewCount(listvideodata.get(pos).getKkbitvideo_id(),GlobalAppData.app_data_adlist_request_id,getPackageName(),myappclass.getdatarequestword());
            call.enqueue(new Callback<ResponseBody>() {
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            res = response.body().string();
                            JSONObject jsono = new JSONObject(res);
                            // Reading "data" only checks the shape of the reply; if the key is
                            // missing, JSONException is thrown and only printed.
                            jsono.getString("data");
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

    }

    @Override
    public void OnVideoClick(int position) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is registered on each resume, matched by the unregister in onPause, so
        // connectivity changes are heard only while the screen is in front.
        mNetworkBroadcastReceiver = new NetChangeReceiver(SearchVideoActivity.this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This must stay paired with the register in onResume, because unregistering a receiver
        // that was never registered throws.
        unregisterReceiver(mNetworkBroadcastReceiver);
        // The preview stops, but the player object is kept until the next preview or onDestroy
        // releases it.
        if (mPlayer !=null && mPlayer.isPlaying()) {
            mPlayer.stop();
            VideoHomeActivity.isplaying=false;
        }
        // Resets the shared menu and download flags on leaving, so they are not left set for
        // VideoHomeActivity.
        VideoHomeActivity.ismenuclickO =false;
        VideoHomeActivity.isStartDownloading=false;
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
     * Every keystroke starts one of these tasks, so several requests can be in flight. A response
     * replaces the grid only when its word is still the search key, so an older reply that
     * arrives late is dropped.
     */
    private class AsyncVideoData extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Runs on a worker thread but only enqueues the call; the Retrofit callback, not
         * onPostExecute, handles the reply.
         */
        protected Void doInBackground(String... arg0) {
            apiCall = ServiceGenerator
                    .createService(ApiCall.class, myappclass.getvzdatalink());
            final String searchword = searchKeystring;
            Call<DataVideoData> call = apiCall.getVideoSearchDataList(searchword,GlobalAppData.app_data_adlist_request_id,getPackageName(),myappclass.getdatarequestword());

            call.enqueue(new Callback<DataVideoData>() {
                public void onResponse(Call<DataVideoData> call, Response<DataVideoData> response) {
                    if (response.isSuccessful() && searchword.equals(searchKeystring)) {

                        DataVideoData dataVideoData = response.body();
                        // The list is written back to JSON text so it goes through the same parser
                        // as string input; a null list becomes "null", which that parser skips.
                        String jsonarraylist = new Gson().toJson(dataVideoData.getVideosArrayList());
                        setVideoDataFromJSON(jsonarraylist);

                    }
                }

                // A failed request changes nothing, so the grid keeps its earlier rows.
                public void onFailure(Call<DataVideoData> call, Throwable t) {
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }

    }

}
