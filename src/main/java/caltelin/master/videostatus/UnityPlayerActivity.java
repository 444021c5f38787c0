/*
 * Embeds a UnityPlayer in a frame and drives the Unity object BeatManager with UnitySendMessage.
 * Results come back only through MyPlugin's static state, which a watcher polls every 500 ms while
 * the screen is resumed. Tapping a category changes only the list shown, while tapping an effect
 * commits the choice to UtilityApp and reloads Unity. A save sets issaving, clears the last path
 * and asks Unity to save. When the watcher then sees a path, it stores it in
 * UtilityApp.finalVideoPath and opens the play-and-share screen. Lifecycle events are forwarded to
 * the player.
 */
package caltelin.master.videostatus;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bit.particle.master.videostatus.bitsmodulelibrary.MyPlugin;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The video maker: hosts the Unity player, which renders the clip from the selection in
 * UtilityApp, with the beat effect categories and effects, the music and name choices and save.
 * Messages to Unity only tell it to reload, change music or save.
 */
public class UnityPlayerActivity extends AppCompatActivity implements BeatEffectRecyclerAdapter.OnEffectCatListner, BeatEffectsRecyclerAdapter.OnEffectListner {
    /**
     * Holds the most recently created instance; it is set in onCreate and never cleared here.
     */
    public static UnityPlayerActivity tUnityPlayerActivity;
    /**
     * Stays true from a save tap until the watcher sees the saved path. It is static, so it
     * outlives the instance.
     */
    public static boolean issaving = false;
    /**
     * The bit category whose effects are on screen; UtilityApp.selectedBeatCat is the chosen one.
     */
    public static String selecat = "1";

    /**
     * This is the Unity GameObject that receives every message sent from this screen.
     */
    private static final String UNITY_OBJECT = "BeatManager";
    private static final int PICK_MUSIC = 611;
    /**
     * Position i of the category list maps to BEAT_CATEGORIES[i], BEAT_CATEGORY_IMAGES[i] and row
     * i of BEAT_EFFECT_IMAGES, so the three arrays must keep the same order and length. For
     * example, position 3 gives "6", beatcat_6 and the beateffect_6 images.
     */
    private static final String[] BEAT_CATEGORIES = {"1", "2", "4", "6", "10"};
    private static final int[] BEAT_CATEGORY_IMAGES = {R.drawable.beatcat_1, R.drawable.beatcat_2, R.drawable.beatcat_4, R.drawable.beatcat_6, R.drawable.beatcat_10};
    /**
     * The effect images of each category, in the order of BEAT_CATEGORIES. An effect's index is
     * the biteffect value that the server sends.
     */
    private static final int[][] BEAT_EFFECT_IMAGES = {
            {R.drawable.beateffect_1_0, R.drawable.beateffect_1_1, R.drawable.beateffect_1_2},
            {R.drawable.beateffect_2_0, R.drawable.beateffect_2_1, R.drawable.beateffect_2_2},
            {R.drawable.beateffect_4_0, R.drawable.beateffect_4_1, R.drawable.beateffect_4_2},
            {R.drawable.beateffect_6_0, R.drawable.beateffect_6_1, R.drawable.beateffect_6_2},
            {R.drawable.beateffect_10_0, R.drawable.beateffect_10_1, R.drawable.beateffect_10_2}};

    protected UnityPlayer mUnityPlayer;
    RecyclerView effectcatrecyclerView, effectrecyclerView;
    BeatEffectsRecyclerAdapter beatEffectsRecyclerAdapter;
    EditText etname;
    /**
     * This holds the "FROMHOME" extra, which is null when the intent lacks it, and it is passed
     * unchanged as the argument of every Reload message.
     */
    String fromHome;
    /**
     * The handler uses the looper of the thread that constructs the activity, which is the main
     * one, so the watcher may touch views.
     */
    Handler handler = new Handler();

    /**
     * Follows what Unity reports through MyPlugin: the name field shows while the effect has a
     * name in its particles, and a saved file opens the play-and-share screen.
     */
    Runnable pluginWatcher = new Runnable() {
        @Override
        public void run() {
            etname.setVisibility(MyPlugin.Companion.getFlagNameInParticle() ? View.VISIBLE : View.GONE);
            if (issaving && !MyPlugin.Companion.getSavedVideoPath().equals("")) {
                // The flag is cleared before startActivity, so the next tick does not open the
                // share screen again for the same path.
                issaving = false;
                UtilityApp.finalVideoPath = "file://" + MyPlugin.Companion.getSavedVideoPath();
                startActivity(new Intent(UnityPlayerActivity.this, VideoPlayShareActivity.class));
            }
            // The watcher reposts itself, and onPause removes it, so it runs only between onResume
            // and onPause.
            handler.postDelayed(this, 500);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_unity_player);
        tUnityPlayerActivity = this;
        fromHome = getIntent().getStringExtra("FROMHOME");
        // The effect list starts on the category last committed to UtilityApp.
        selecat = UtilityApp.selectedBeatCat;

        mUnityPlayer = new UnityPlayer(this);
        ((FrameLayout) findViewById(R.id.unityframe)).addView(mUnityPlayer);

        ArrayList<Integer> categoryImages = new ArrayList<>();
        for (int image : BEAT_CATEGORY_IMAGES) {
            categoryImages.add(image);
        }
        effectcatrecyclerView = findViewById(R.id.effectcatrecyclerView);
        effectcatrecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        effectcatrecyclerView.setAdapter(new BeatEffectRecyclerAdapter(this, this, categoryImages));
        effectrecyclerView = findViewById(R.id.effectrecyclerView);
        effectrecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // showEffects needs both selecat and effectrecyclerView set, which is why it runs only
        // after both.
        showEffects();

        findViewById(R.id.btnmusic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UnityPlayerActivity.this, MusicListActivity.class);
                intent.putExtra("FORMUSIC", "MUSIC");
                startActivityForResult(intent, PICK_MUSIC);
            }
        });

        etname = findViewById(R.id.etname);
        etname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke copies the whole text to UtilityApp.selText; nothing is sent to
                // Unity from here.
                UtilityApp.selText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        findViewById(R.id.btnsave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last saved path is cleared first, so only the file of this save opens.
                issaving = true;
                MyPlugin.Companion.setSavedVideoPath("");
                UnityPlayer.UnitySendMessage(UNITY_OBJECT, "SaveVideo", "");
            }
        });

        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "Reload", fromHome);
    }

    /**
     * Shows the effects of the category in selecat.
     */
    private void showEffects() {
        ArrayList<Integer> effectImages = new ArrayList<>();
        // indexOf returns -1 for a category not in BEAT_CATEGORIES, and that index throws
        // ArrayIndexOutOfBoundsException, so selecat must be one of the five ids. For example, "4"
        // gives index 2, which is beateffect_4_0 to beateffect_4_2.
        for (int image : BEAT_EFFECT_IMAGES[Arrays.asList(BEAT_CATEGORIES).indexOf(selecat)]) {
            effectImages.add(image);
        }
        // A new adapter is made for each category, and the field tracks it so OnEffectClick
        // refreshes the list on screen.
        beatEffectsRecyclerAdapter = new BeatEffectsRecyclerAdapter(this, this, effectImages);
        effectrecyclerView.setAdapter(beatEffectsRecyclerAdapter);
    }

    @Override
    public void OnEffectCatClick(int position) {
        // Browsing leaves UtilityApp.selectedBeatCat unchanged until an effect is tapped.
        selecat = BEAT_CATEGORIES[position];
        showEffects();
    }

    @Override
    public void OnEffectClick(int position) {
        UtilityApp.selectedBeatCat = selecat;
        // The effect is stored as its position string. For example, tapping the third effect while
        // category "6" is shown stores "6" and "2".
        UtilityApp.selectedBeatEffect = String.valueOf(position);
        beatEffectsRecyclerAdapter.notifyDataSetChanged();
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "Reload", fromHome);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick sends nothing. The path comes from UtilityApp.selectedMusicpath, not
        // from data, so the picker must set it before returning RESULT_OK.
        if (requestCode == PICK_MUSIC && resultCode == RESULT_OK) {
            UnityPlayer.UnitySendMessage(UNITY_OBJECT, "ChangeMusic", UtilityApp.selectedMusicpath);
        }
    }

    /**
     * Home is opened over this screen, which stays alive; home's Back finishes both.
     */
    @Override
    public void onBackPressed() {
        // This neither calls super nor finishes, so the screen stays under home.
        startActivity(new Intent(UnityPlayerActivity.this, VideoHomeActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        // post runs the watcher on the next pass of the looper, and it then repeats every 500 ms.
        handler.post(pluginWatcher);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(pluginWatcher);
        mUnityPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        mUnityPlayer.quit();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus, configuration and memory events are each passed on so the embedded player sees
        // them too.
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }
}
