package caltelin.master.videostatus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;


import com.unity3d.player.UnityPlayer;

import contentserver.ContentServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Runs the app against the content-server stand-in on loopback, with one external storage folder
 * emptied before each test and the app's process-wide state set back to its start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static ContentServer server;
    static Path storage;

    @Before
    public void startApp() throws IOException {
        if (server == null) {
            server = new ContentServer(0);
            System.setProperty("videostatus.server", server.getAddress());
            storage = Files.createTempDirectory("external-storage");
        }
        server.setAdConfiguration(new String(Files.readAllBytes(Paths.get("stubs/contentserver/ads.json")), StandardCharsets.UTF_8));
        server.requests.clear();
        server.tokens.clear();
        delete(storage.toFile());
        storage.toFile().mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(250, 0));
        UnityPlayer.messages.clear();
        UtilityApp.currentSelectedVideoCatPosition = 0;
        UtilityApp.selectedBeatCat = "1";
        UtilityApp.selectedBeatEffect = "0";
        VideoHomeActivity.isplaying = false;
        VideoHomeActivity.ismenuclickO = false;
        MusicListActivity.isplaying = false;
        UnityPlayerActivity.issaving = false;
        UnityPlayerActivity.tUnityPlayerActivity = null;
        GlobalAdActivity.fnativebanner = GlobalAdActivity.finterstitial1 = GlobalAdActivity.finterstitial3 = "";
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Runs the main looper, where Retrofit and AsyncTask deliver their results, until the condition
     * holds.
     */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
