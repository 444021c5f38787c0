/*
 * Home screen that shows video categories in a horizontal strip and, for the selected category,
 * that category's videos in a two-column grid. Each list comes from a JSON cache file on external
 * storage when getDayChangedForMusic returns false and the file holds data; otherwise it is
 * fetched with Retrofit, written to the cache and shown. Loading runs as a chain: initVideoCat,
 * then setVideoCatFromJSON, then initVideoData, then setVideoDataFromJSON, and a category tap
 * starts again at initVideoData. Row taps play a music preview, download a video's music and
 * image, open the player once both files exist, or open the wallpaper or ringtone screen. Play,
 * menu and download state lives in public static fields, and the selected files and beat settings
 * are handed to UnityPlayerActivity through static UtilityApp fields.
 */
package caltelin.master.videostatus;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import caltelin.master.videostatus.models.DataVideoCat;
import caltelin.master.videostatus.models.DataVideoData;
import caltelin.master.videostatus.models.Videocategory;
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

public class VideoHomeActivity extends AppCompatActivity implements VideoCatRecyclerAdapter.OnVideoCatListner, VideoRecyclerAdapter.OnVideoListner {

    /**
     * Built once when the class is loaded, from the external storage root.
     */
    public static String path = Environment.getExternalStorageDirectory() + "/Bit Particle Master/";

    /**
     * Static, so these flags are shared by every instance and outlive a finished activity.
     * isplaying is true while a preview started here is playing, ismenuclickO while a row menu is
     * open, isStartDownloading from the start to the end of an AsyncHelperDownload, and isbacked
     * is set just before the player is opened.
     */
    public static boolean ismenuclickO = false, ismenuclickC = false, isplaying = false, isStartDownloading = false, isbacked = false;
    /**
     * A row position alone is ambiguous across categories, so playpos and menuopos are each paired
     * with the category position that was selected when they were set. The value -1 means nothing
     * has been recorded yet.
     */
    public static int prevSelectVideoPos = 0, playpos = -1, playcatpos = -1, menuopos = -1, menuocatpos = -1;

    /**
     * Both lists are replaced by the Gson result on each load, not filled in place, and a new
     * adapter is built around the new list each time.
     */
    private List<Videocategory> listvideocategory = new ArrayList<>();
    private List<Videodata> listvideodata = new ArrayList<>();

    LinearLayout lladcontainer, llhomesetring, llsavedvideo, llvideolistmain;
    Dialog progressdialog;
    ImageView ivhomesetring, ivsavedvideo, ivsearch, ivsetting, llhomeimagepluse;
    private RecyclerView videoCatrecyclerView, videodatarecyclerView;
    VideoCatRecyclerAdapter videoCatRecyclerAdapter;
    VideoRecyclerAdapter videoRecyclerAdapter;
    ApiCall apiCall;
    private MyappClass myappclass;
    /**
     * Holds the body of the last successful view-count response.
     */
    String res;
    Storage mStorage;
    public MediaPlayer mPlayer;
    private AppPreference mPrefManager;
    /**
     * Request code for the image picker. The crop screen uses the literal code 123.
     */
    private int PICK_IMAGE = 521;
    /**
     * Registered in onResume and unregistered in onPause, so the two must stay paired.
     */
    private BroadcastReceiver mNetworkBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_home);
        // mkdir creates only the last folder, under the external storage root, named after the
        // app.
        UtilityApp.root_dir = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name));
        if (!UtilityApp.root_dir.exists()) {
            UtilityApp.root_dir.mkdir();
        }
        myappclass = (MyappClass) getApplication();
        // The loading steps dismiss this dialog if it is showing before they show their own
        // dialog.
        progressdialog = new Dialog(VideoHomeActivity.this);
        progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressdialog.setCancelable(false);
        progressdialog.setContentView(R.layout.image_creation_dialog);

        lladcontainer = findViewById(R.id.lladcontainer);
        llhomesetring = findViewById(R.id.llhomesetring);
        llsavedvideo = findViewById(R.id.llsavedvideo);
        ivhomesetring = findViewById(R.id.ivhomesetring);
        ivsavedvideo = findViewById(R.id.ivsavedvideo);
        llvideolistmain = findViewById(R.id.llvideolistmain);
        llhomeimagepluse = findViewById(R.id.llhomeimagepluse);
        ivsetting = findViewById(R.id.ivsetting);
        ivsearch = findViewById(R.id.ivsearch);
        videoCatrecyclerView = findViewById(R.id.videoCatrecyclerView);
        // Categories scroll sideways in a single row.
        LinearLayoutManager videoCatlayoutManager = new LinearLayoutManager(VideoHomeActivity.this, LinearLayoutManager.HORIZONTAL, false);
        videoCatrecyclerView.setLayoutManager(videoCatlayoutManager);

        videodatarecyclerView = findViewById(R.id.videodatarecyclerView);
        // Videos are laid out in two columns and scroll vertically.
        GridLayoutManager videodatalayoutManager = new GridLayoutManager(VideoHomeActivity.this, 2, LinearLayoutManager.VERTICAL, false);
        videodatarecyclerView.setLayoutManager(videodatalayoutManager);

        ivsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VideoHomeActivity.this, SearchVideoActivity.class));
            }
        });

        llhomeimagepluse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result returns to onActivityResult under PICK_IMAGE.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                photoPickerIntent.setType("image/*");
                startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Picture"), PICK_IMAGE);
            }
        });

        ivhomesetring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoHomeActivity.this, MusicListActivity.class);
                // The FORMUSIC extra marks that MusicListActivity was opened from this screen.
                intent.putExtra("FORMUSIC", "HOME");
                startActivity(intent);
                GlobalAdActivity.showpFI1();
            }
        });

        ivsetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VideoHomeActivity.this, SettingActivity.class));
            }
        });

        ivsavedvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(VideoHomeActivity.this, CreationActivity.class));
                GlobalAdActivity.showpFI1();
            }
        });
        mPrefManager = AppPreference.getInstance(VideoHomeActivity.this);
        mStorage = new Storage(VideoHomeActivity.this);
        // The hidden JSON folder holds the cache files read by initVideoCat and initVideoData.
        // DATA_Path and DATA_Path_I are the music and image folders that downloadFilePath writes
        // to for "M" and "I".
        mStorage.createDirectory(mStorage.getExternalStorageDirectory() + "/.bpmandroidjosn/");
        mStorage.createDirectory(mStorage.getExternalStorageDirectory() + "/.kvbpmbaidu/");
        mStorage.createDirectory(mStorage.getExternalStorageDirectory() + "/" + GlobalAppData.DATA_Path + "/");
        mStorage.createDirectory(mStorage.getExternalStorageDirectory() + "/" + GlobalAppData.DATA_Path_I + "/");

        // Without a network at creation nothing is loaded, even if cache files exist, because
        // initVideoCat is not called.
        if (GlobalAppData.CheckNet(VideoHomeActivity.this)) {
            initVideoCat();
        } else {
            Toast.makeText(VideoHomeActivity.this, "This app required internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs the same network check and category load as the end of onCreate.
     */
    public void setNetworkdetail() {
        if (GlobalAppData.CheckNet(VideoHomeActivity.this)) {
            initVideoCat();
        } else {
            Toast.makeText(VideoHomeActivity.this, "This app required internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The cache is used only when the day-changed check is false, the file exists and it holds
     * more than "" or "[]". For example, a file holding "[]" leads to a fetch when online and to a
     * toast when offline.
     */
    void initVideoCat() {
        if (progressdialog.isShowing()) {
            progressdialog.dismiss();
        }
        // GlobalAppData.storagepath is a shared static that every load overwrites, so it is read
        // right after it is set.
        GlobalAppData.storagepath = mStorage.getExternalStorageDirectory() + "/.bpmandroidjosn/" + GlobalAppData.KEY_VIDEO_CAT + ".json";

        if (!mPrefManager.getDayChangedForMusic(VideoHomeActivity.this, GlobalAppData.KEY_VIDEO_CAT) && mStorage.isFileExist(GlobalAppData.storagepath)) {
            String JSON = mStorage.readTextFile(GlobalAppData.storagepath);
            if (JSON == null || JSON.equals("") || JSON.equals("[]")) {
                if (GlobalAppData.CheckNet(VideoHomeActivity.this)) {
                    new AsyncVideoCategory().execute();
                } else {
                    Toast.makeText(VideoHomeActivity.this, "This app required internet connection.", Toast.LENGTH_LONG).show();
                }
            } else {
                setVideoCatFromJSON(JSON);
            }
        } else {
            if (GlobalAppData.CheckNet(VideoHomeActivity.this)) {
                new AsyncVideoCategory().execute();
            } else {
                Toast.makeText(VideoHomeActivity.this, "This app required internet connection.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Takes a JSON array of categories. "null", "" and "[]" leave the list and adapter as they
     * were. A parse error is only logged. A non-empty result gets a new adapter and then starts
     * the video load for the selected category.
     */
    public void setVideoCatFromJSON(String json) {
        progressdialog.dismiss();
        try {
            // The literal string "null" is checked because Gson writes a null list as "null".
            if (!json.equals(null) && !json.equals("null") && !json.equals("") && !json.equals("[]")) {
                listvideocategory.clear();

                Gson gson = new Gson();
                // Parsing with JSONArray first makes anything that is not an array fail here with
                // a JSONException instead of reaching Gson.
                JSONArray jsonArray = new JSONArray(json);

                Type type = new TypeToken<List<Videocategory>>() {
                }.getType();
                listvideocategory = gson.fromJson(jsonArray.toString(), type);

                if (listvideocategory != null && listvideocategory.size() > 0) {
                    videoCatRecyclerAdapter = new VideoCatRecyclerAdapter(VideoHomeActivity.this, VideoHomeActivity.this, listvideocategory);
                    videoCatrecyclerView.setAdapter(videoCatRecyclerAdapter);
                    // initVideoData indexes the new list with
                    // UtilityApp.currentSelectedVideoCatPosition, so that position must be below
                    // the new list's size.
                    initVideoData();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same cache-or-fetch choice as initVideoCat, but the key and cache file are specific to the
     * selected category.
     */
    void initVideoData() {
        if (progressdialog.isShowing()) {
            progressdialog.dismiss();
        }
        // The cache file name is KEY_VIDEO_DATA joined with the category name plus ".json". A
        // category named Love therefore gets its own file ending in Love.json, separate from every
        // other category.
        GlobalAppData.storagepath = mStorage.getExternalStorageDirectory() + "/.bpmandroidjosn/" + GlobalAppData.KEY_VIDEO_DATA + listvideocategory.get(UtilityApp.currentSelectedVideoCatPosition).getName() + ".json";

        if (!mPrefManager.getDayChangedForMusic(VideoHomeActivity.this, GlobalAppData.KEY_VIDEO_DATA + listvideocategory.get(UtilityApp.currentSelectedVideoCatPosition).getName()) && mStorage.isFileExist(GlobalAppData.storagepath)) {
            String JSON = mStorage.readTextFile(GlobalAppData.storagepath);
            if (JSON == null || JSON.equals("") || JSON.equals("[]")) {
                if (GlobalAppData.CheckNet(VideoHomeActivity.this)) {
                    new AsyncVideoData().execute();
                } else {
                    Toast.makeText(VideoHomeActivity.this, "This app required internet connection.", Toast.LENGTH_LONG).show();
                }
            } else {
                setVideoDataFromJSON(JSON);
            }
        } else {
            if (GlobalAppData.CheckNet(VideoHomeActivity.this)) {
                new AsyncVideoData().execute();
            } else {
                Toast.makeText(VideoHomeActivity.this, "This app required internet connection.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Same parsing rules as setVideoCatFromJSON, but it ends the chain: it only installs a new
     * grid adapter and starts no further load.
     */
    public void setVideoDataFromJSON(String json) {
        progressdialog.dismiss();
        try {
            if (!json.equals(null) && !json.equals("null") && !json.equals("") && !json.equals("[]")) {
                listvideodata.clear();

                Gson gson = new Gson();
                JSONArray jsonArray = new JSONArray(json);

                Type type = new TypeToken<List<Videodata>>() {
                }.getType();
                listvideodata = gson.fromJson(jsonArray.toString(), type);

                if (listvideodata != null && listvideodata.size() > 0) {
                    videoRecyclerAdapter = new VideoRecyclerAdapter(VideoHomeActivity.this, VideoHomeActivity.this, listvideodata);
                    videodatarecyclerView.setAdapter(videoRecyclerAdapter);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the tapped category globally, redraws the strip so the selection shows, then loads
     * that category's videos from the cache or the network.
     */
    @Override
    public void OnVideoCatClick(int position) {
        UtilityApp.currentSelectedVideoCatPosition = position;
        videoCatRecyclerAdapter.notifyDataSetChanged();

        initVideoData();
    }

    @Override
    public void OnVideoClick(int position) {

    }

    /**
     * Opens the player when both of the video's files are already on disk. Otherwise it starts
     * their download, and the row has to be tapped again once the download is done.
     */
    @Override
    public void OnVideoSetClick(int position) {
        // A running preview is stopped first so that its sound doesn't carry on into the next
        // screen.
        if (isplaying && mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
            isplaying = false;
            videoRecyclerAdapter.notifyItemChanged(prevSelectVideoPos);
            prevSelectVideoPos = position;
        }

        // The local name is everything from the last "/", slash included. For a music value ending
        // in /x/song.mp3 the name is /song.mp3, so the path has two slashes before it, built the
        // same way downloadFilePath builds the file it writes.
        String Music_GetFileName = listvideodata.get(position).getMusic().substring(listvideodata.get(position).getMusic().lastIndexOf("/"));
        String Music_DownloadPath = mStorage.getExternalStorageDirectory() + "/" + GlobalAppData.DATA_Path + "/" + Music_GetFileName;

        String Image_GetFileName = listvideodata.get(position).getPreviewimage().substring(listvideodata.get(position).getPreviewimage().lastIndexOf("/"));
        String Image_DownloadPath = mStorage.getExternalStorageDirectory() + "/" + GlobalAppData.DATA_Path_I + "/" + Image_GetFileName;

        // Both files must be present to open the player. AsyncHelperDownload writes the music file
        // first, then the image.
        if (mStorage.isFileExist(Music_DownloadPath) && mStorage.isFileExist(Image_DownloadPath)) {
            isbacked = true;
            UtilityApp.selectedBeatCat = listvideodata.get(position).getBitcategory();
            // Only the beat categories 1, 2, 4, 6 and 10 are passed on, and any other value
            // becomes "1". For example, "3" becomes "1".
            if (!UtilityApp.selectedBeatCat.equals("1") && !UtilityApp.selectedBeatCat.equals("2") && !UtilityApp.selectedBeatCat.equals("4") && !UtilityApp.selectedBeatCat.equals("6") && !UtilityApp.selectedBeatCat.equals("10")) {
                UtilityApp.selectedBeatCat = "1";
            }
            UtilityApp.selectedBeatEffect = listvideodata.get(position).getBiteffect();
            // These paths match the ones checked above, so the player is given files that exist.
            UtilityApp.selectedMusicpath = mStorage.getExternalStorageDirectory() + "/" + GlobalAppData.DATA_Path + "/" + listvideodata.get(position).getMusic().substring(listvideodata.get(position).getMusic().lastIndexOf("/"));
            UtilityApp.selectedImagepath = mStorage.getExternalStorageDirectory() + "/" + GlobalAppData.DATA_Path_I + "/" + listvideodata.get(position).getPreviewimage().substring(listvideodata.get(position).getPreviewimage().lastIndexOf("/"));

            Intent intent = new Intent(VideoHomeActivity.this, UnityPlayerActivity.class);
            intent.putExtra("FROMHOME", "video");
            startActivity(intent);
            GlobalAdActivity.showpFI1();
            // This screen closes once the player has been opened.
            finish();
        } else {
            if (GlobalAppData.CheckNet(VideoHomeActivity.this)) {
                new AsyncHelperDownload(position).execute();
                // The row is redrawn at once and again when the download ends in
                // AsyncHelperDownload.onPostExecute.
                videoRecyclerAdapter.notifyItemChanged(position);
            } else {
                Toast.makeText(VideoHomeActivity.this, "This app required internet connection.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sets the image path for the wallpaper screen without checking here that the image has been
     * downloaded.
     */
    @Override
    public void OnVideoSetWallClick(int position) {
        if (isplaying && mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
            isplaying = false;
            videoRecyclerAdapter.notifyItemChanged(prevSelectVideoPos);
            prevSelectVideoPos = position;
        }
        ismenuclickO = false;
        String Image_GetFileName = listvideodata.get(position).getPreviewimage().substring(listvideodata.get(position).getPreviewimage().lastIndexOf("/"));
        UtilityApp.selectedImagepath = mStorage.getExternalStorageDirectory() + "/" + GlobalAppData.DATA_Path_I + "/" + Image_GetFileName;
        startActivity(new Intent(VideoHomeActivity.this, SetWallpaperActivity.class));
        GlobalAdActivity.showpFI1();
    }

    /**
     * Hands the local music path and the video's name to the ringtone screen, built the same way
     * as in OnVideoSetClick.
     */
    @Override
    public void OnVideoSetRingClick(int position) {
        if (isplaying && mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
            isplaying = false;
            videoRecyclerAdapter.notifyItemChanged(prevSelectVideoPos);
            prevSelectVideoPos = position;
        }
        ismenuclickO = false;
        UtilityApp.selectedMusicpath = mStorage.getExternalStorageDirectory() + "/" + GlobalAppData.DATA_Path + "/" + listvideodata.get(position).getMusic().substring(listvideodata.get(position).getMusic().lastIndexOf("/"));
        UtilityApp.selectedMusicName = listvideodata.get(position).getName();
        startActivity(new Intent(VideoHomeActivity.this, SetRingtoneActivity.class));
        GlobalAdActivity.showpFI1();
    }

    @Override
    public void OnVideoSetMenuClick(int position) {
        // Any row's menu tap closes an open menu, whichever row it came from. Only a tap while no
        // menu is open records menuopos and menuocatpos. Every row is redrawn, so the row whose
        // menu was open closes too.
        if (ismenuclickO) {
            ismenuclickO = false;
        } else {
            ismenuclickO = true;
            menuopos = position;
            menuocatpos = UtilityApp.currentSelectedVideoCatPosition;
        }
        videoRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Acts as a toggle: a tap while any preview is playing only stops it and returns, whichever
     * row was tapped, and a tap with nothing playing starts this row's preview or downloads its
     * files.
     */
    @Override
    public void OnVideoPlayClick(int position) {
        if (isplaying && mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
            isplaying = false;
            videoRecyclerAdapter.notifyItemChanged(prevSelectVideoPos);
            prevSelectVideoPos = position;
            return;
        }

        String music = listvideodata.get(position).getMusic();
        String GetFileName = music.substring(music.lastIndexOf("/"));
        String DownloadPath = mStorage.getExternalStorageDirectory() + "/" + GlobalAppData.DATA_Path + "/" + GetFileName;
        // A preview needs only the music file. The image is not checked here.
        if (mStorage.isFileExist(DownloadPath)) {
            videoRecyclerAdapter.notifyItemChanged(position);
            prevSelectVideoPos = position;
            // The track is played from the downloaded local file, not streamed from its URL. The
            // last preview's player is let go first, and a file that can't be played is not
            // started.
            if (mPlayer != null) {
                mPlayer.release();
            }
            mPlayer = MediaPlayer.create(VideoHomeActivity.this, Uri.fromFile(new File(DownloadPath)));
            if (mPlayer == null) {
                return;
            }
            try {
                mPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.stop();
                isplaying = false;
            } else {
                mPlayer.start();
                // The player is copied to a final local so that the delayed task can tell whether
                // a newer preview has replaced it.
                final MediaPlayer player = mPlayer;

                // reset the play state once the track has run its full length, unless a later
                // preview has taken its place
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayer == player && mPlayer.isPlaying()) {
                            mPlayer.stop();
                            isplaying = false;
                            videoRecyclerAdapter.notifyItemChanged(prevSelectVideoPos);
                            prevSelectVideoPos = position;
                        }
                    }
                }, mPlayer.getDuration());

                isplaying = true;
                // playpos and playcatpos together name the playing row, since row numbers repeat
                // in other categories.
                playpos = position;
                playcatpos = UtilityApp.currentSelectedVideoCatPosition;
            }
        } else {
            if (GlobalAppData.CheckNet(VideoHomeActivity.this)) {
                // Both the music and the image are fetched, even though only the music is needed
                // to play.
                new AsyncHelperDownload(position).execute();
            } else {
                Toast.makeText(VideoHomeActivity.this, "This app required internet connection.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Copies the URL body into the music folder for "M" or the image folder for "I". It returns
     * true only when the whole stream was written; any exception gives false and removes what was
     * written. filename is expected to start with "/".
     */
    public static Boolean downloadFilePath(String folderpath, String path, String filename) {
        File folder = null;
        BufferedInputStream in = null;
        FileOutputStream out = null;
        try {
            File root = Environment.getExternalStorageDirectory();

            // "M" selects the music folder and "I" the image folder, matching the folders made in
            // onCreate.
            if (folderpath.equals("M")) {
                folder = new File(root.getAbsolutePath() + "/" + GlobalAppData.DATA_Path);
            } else if (folderpath.equals("I")) {
                folder = new File(root.getAbsolutePath() + "/" + GlobalAppData.DATA_Path_I);
            }

            URL url = new URL(path);
            URLConnection ucon = url.openConnection();
            ucon.connect();

            // The input is buffered 8192 bytes at a time and copied in 1024-byte chunks.
            int buffersize = 8192;
            in = new BufferedInputStream(url.openStream(), buffersize);
            out = new FileOutputStream(folder + "/" + filename);

            byte[] data = new byte[1024];
            int x = 0;

            // read returns the number of bytes actually read, which can be fewer than 1024, and -1
            // at the end of the stream. Only those x bytes are written.
            while ((x = in.read(data, 0, 1024)) != -1) {
                out.write(data, 0, x);
            }
            out.flush();
            out.close();
            in.close();

            return true;
        } catch (Exception e) {
            UtilityApp.closeQuietly(out, in);
            // out is non-null only once the output file was opened, so a partly written file is
            // deleted and only a complete download is left on disk.
            if (out != null) {
                new File(folder + "/" + filename).delete();
            }
            return false;
        }
    }

    /**
     * Two steps: a picked image goes to the crop screen under code 123, and a crop that finishes
     * with RESULT_OK opens the player in image mode and closes this screen. A cancel at either
     * step leaves the user here.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == PICK_IMAGE) {
                // The picked image's URI is handed to ImageCropActivity through the static
                // CropUtil.pickedImageUri, not through the intent.
                CropUtil.pickedImageUri = data.getData();
                startActivityForResult(new Intent(VideoHomeActivity.this, ImageCropActivity.class), 123);
            } else if (requestCode == 123) {
                Intent intent = new Intent(VideoHomeActivity.this, UnityPlayerActivity.class);
                intent.putExtra("FROMHOME", "image");
                startActivity(intent);
                finish();
            }
        }
    }


    /**
     * The connectivity receiver is made and registered on every resume, paired with the unregister
     * in onPause. A failed registration is only logged.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            mNetworkBroadcastReceiver = new NetChangeReceiver(VideoHomeActivity.this);
            registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            e.printStackTrace();
        }

        GlobalAdActivity.loadpFNB(VideoHomeActivity.this, lladcontainer);
        GlobalAdActivity.loadpFI1(VideoHomeActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GlobalAdActivity.destroyFbinterstitialAd1();
        // The last preview's player is let go with the screen.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Stops a playing preview but does not release the player. That happens in onDestroy or on the
     * next preview. Menu and download flags are cleared so they don't persist past this screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
            isplaying = false;
        }
        ismenuclickO = false;
        isStartDownloading = false;
    }

    /**
     * Runs on the main thread before and after its work, and fetches the music and then the image
     * in the background. The two downloads are independent: a failed music download doesn't stop
     * the image, and their true or false results are not checked.
     */
    public class AsyncHelperDownload extends AsyncTask<Void, Void, Void> {
        int position;
        /**
         * The video is taken when the download starts, since a category tap replaces the list.
         */
        Videodata videodata;

        public AsyncHelperDownload(int position) {
            this.position = position;
            // The video is read from the list when the task is made, before any later category tap
            // replaces listvideodata.
            this.videodata = listvideodata.get(position);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (progressdialog.isShowing()) {
                progressdialog.dismiss();
            }
            isStartDownloading = true;
        }

        @Override
        public Void doInBackground(Void... voids) {
            downloadFilePath("M", videodata.getMusic(),
                    videodata.getMusic().substring(videodata.getMusic().lastIndexOf("/")));
            downloadFilePath("I", videodata.getPreviewimage(),
                    videodata.getPreviewimage().substring(videodata.getPreviewimage().lastIndexOf("/")));
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            isStartDownloading = false;
            // The view count is updated through position, which is looked up in listvideodata as
            // it is when AddCountView runs, not through the stored videodata.
            new AddCountView(position).execute();
            videoRecyclerAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Reports a view for the row at pos. The Retrofit call is enqueued, so doInBackground returns
     * at once and the response arrives later through the callback.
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
        protected Void doInBackground(Void... voids) {
            apiCall = ServiceGenerator.createService(ApiCall.class, myappclass.getvzdatalink());
            // The video id is read from the current listvideodata when the request is built.
            apiCall.updateVideoViewCount(listvideodata.get(pos).getKkbitvideo_id(), GlobalAppData.app_data_adlist_request_id, getPackageName(), myappclass.getdatarequestword()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            res = response.body().string();
                            // Reading the data field throws a JSONException, which is logged, when
                            // the body is not a JSON object holding data.
                            new JSONObject(res).getString("data");
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
        }

    }

    /**
     * On API 12 to 18 the decor view gets View.GONE as its flags, and from API 19 it gets the
     * sticky immersive flag. Versions below 12 are left unchanged.
     */
    private void applyImmersiveMode() {
        if ((Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19)) {
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Closes the player screen too, if its static instance is set, then this one. super is not
     * called.
     */
    @Override
    public void onBackPressed() {
        if (UnityPlayerActivity.tUnityPlayerActivity != null) {
            UnityPlayerActivity.tUnityPlayerActivity.finish();
        }
        finish();
    }

    /**
     * Fetches the category list. doInBackground only enqueues the request, so its own dialog stays
     * up until the callback dismisses it. Retrofit on Android delivers that callback on the main
     * thread, so the views can be updated there.
     */
    private class AsyncVideoCategory extends AsyncTask<String, Void, Void> {
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressdialog.isShowing()) {
                progressdialog.dismiss();
            }
            dialog = new Dialog(VideoHomeActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.image_creation_dialog);
            dialog.show();
        }

        @Override
        protected Void doInBackground(String... strings) {
            apiCall = ServiceGenerator.createService(ApiCall.class, myappclass.getvzdatalink());
            apiCall.getVideoCategoryList(GlobalAppData.app_data_adlist_request_id, getPackageName(), myappclass.getdatarequestword()).enqueue(new Callback<DataVideoCat>() {
                @Override
                public void onResponse(Call<DataVideoCat> call, Response<DataVideoCat> response) {
                    if (response.isSuccessful()) {
                        dialog.dismiss();

                        GlobalAppData.storagepath = mStorage.getExternalStorageDirectory() + "/.bpmandroidjosn/" + GlobalAppData.KEY_VIDEO_CAT + ".json";
                        // The day-changed value for the category key is stored as 1.0f after a
                        // successful fetch.
                        mPrefManager.setDayChangedForMusic(VideoHomeActivity.this, GlobalAppData.KEY_VIDEO_CAT, 1.0f);

                        // The cache is written before the list is shown, and the same serialized
                        // JSON then goes through setVideoCatFromJSON, which goes on to load the
                        // videos.
                        mStorage.createFile(GlobalAppData.storagepath, new Gson().toJson(response.body().getVideocategoryArrayList()));
                        setVideoCatFromJSON(new Gson().toJson(response.body().getVideocategoryArrayList()));
                    } else {
                        // On a failed or unsuccessful response only the dialog closes, and the
                        // current list stays.
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<DataVideoCat> call, Throwable t) {
                    dialog.dismiss();
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
        }
    }

    /**
     * Fetches the videos for the selected category the same way AsyncVideoCategory fetches
     * categories, with its own dialog dismissed only in the callback.
     */
    private class AsyncVideoData extends AsyncTask<String, Void, Void> {
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressdialog.isShowing()) {
                progressdialog.dismiss();
            }
            dialog = new Dialog(VideoHomeActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.image_creation_dialog);
            dialog.show();
        }

        @Override
        protected Void doInBackground(String... strings) {
            apiCall = ServiceGenerator.createService(ApiCall.class, myappclass.getvzdatalink());
            // The category id is read from the selection when the request is made.
            apiCall.getVideoDataList(listvideocategory.get(UtilityApp.currentSelectedVideoCatPosition).getKkbitcategory_id(), GlobalAppData.app_data_adlist_request_id, getPackageName(), myappclass.getdatarequestword()).enqueue(new Callback<DataVideoData>() {
                @Override
                public void onResponse(Call<DataVideoData> call, Response<DataVideoData> response) {
                    if (response.isSuccessful()) {
                        dialog.dismiss();

                        // The cache name and key are read from the selection when the response
                        // arrives, which can differ from the one sent if another category was
                        // tapped in between.
                        GlobalAppData.storagepath = mStorage.getExternalStorageDirectory() + "/.bpmandroidjosn/" + GlobalAppData.KEY_VIDEO_DATA + listvideocategory.get(UtilityApp.currentSelectedVideoCatPosition).getName() + ".json";
                        mPrefManager.setDayChangedForMusic(VideoHomeActivity.this, GlobalAppData.KEY_VIDEO_DATA + listvideocategory.get(UtilityApp.currentSelectedVideoCatPosition).getName(), 1.0f);

                        mStorage.createFile(GlobalAppData.storagepath, new Gson().toJson(response.body().getVideosArrayList()));
                        setVideoDataFromJSON(new Gson().toJson(response.body().getVideosArrayList()));
                    } else {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<DataVideoData> call, Throwable t) {
                    dialog.dismiss();
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
        }
    }

}
