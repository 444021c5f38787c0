package caltelin.master.videostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


import com.unity3d.player.UnityPlayer;

import contentserver.ContentServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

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
            storage = Paths.get("target/external-storage").toAbsolutePath();
        }
        System.setProperty("videostatus.server", server.getAddress());
        server.setAdConfiguration(new String(Files.readAllBytes(Paths.get("stubs/contentserver/ads.json")), StandardCharsets.UTF_8));
        server.requests.clear();
        server.tokens.clear();
        delete(storage.toFile());
        storage.toFile().mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        UnityPlayer.messages.clear();
        setOnline(true);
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

    /**
     * Runs the main looper for the given real time, for replies that change nothing on arrival.
     */
    static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor("the time", () -> System.currentTimeMillis() > end);
    }

    static void setOnline(boolean online) {
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
    }

    static VideoHomeActivity startHome() {
        VideoHomeActivity home = Robolectric.buildActivity(VideoHomeActivity.class).setup().get();
        RecyclerView videos = home.findViewById(R.id.videodatarecyclerView);
        waitFor("home's videos", () -> videos.getAdapter() != null);
        return home;
    }

    /**
     * The row's view, after laying the list out tall enough to hold every row.
     */
    static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void click(Activity activity, int listId, int position, int viewId) {
        row(activity, listId, position).findViewById(viewId).performClick();
    }

    /**
     * Taps a video row's download control and waits until its music and preview are on storage.
     */
    static void downloadVideo(Activity activity, int position, String name) {
        click(activity, R.id.videodatarecyclerView, position, R.id.frmdlset);
        waitFor("the download", () -> new File(storage.toFile(), GlobalAppData.DATA_Path_I + "/" + name + ".png").exists()
                && !VideoHomeActivity.isStartDownloading);
    }

    /**
     * Plays the first row's preview and stops it, and half a clip later plays the second row's.
     * The first player must be let go, its timer must leave the second playing, and a file that
     * the player can't decode must not start.
     */
    static void checkPreviews(Activity activity, int listId, int playId, Supplier<MediaPlayer> player, BooleanSupplier isplaying) {
        click(activity, listId, 0, playId);
        MediaPlayer first = player.get();
        click(activity, listId, 0, playId);
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        click(activity, listId, 1, playId);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS);
        assertTrue(player.get().isPlaying());

        click(activity, listId, 1, playId);
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        click(activity, listId, 0, playId);
        assertFalse(isplaying.getAsBoolean());
    }

    /**
     * Points the app at a loopback address where nothing listens, so its requests fail.
     */
    static void serverDown() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("videostatus.server", "http://127.0.0.1:" + socket.getLocalPort());
        }
    }

    /**
     * Points each cached list's link to the media file at cutOffServer.
     */
    static void cutOffDownloadsOf(String mediaFile) throws IOException {
        String address = cutOffServer();
        for (File cached : storage.resolve(".bpmandroidjosn").toFile().listFiles()) {
            String text = new String(Files.readAllBytes(cached.toPath()), StandardCharsets.UTF_8);
            Files.write(cached.toPath(), text.replace(server.getAddress() + "/media/" + mediaFile, address + "/" + mediaFile).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Starts a loopback server that sends part of a chunked body and then drops the connection,
     * as a network does when it goes mid-download, and returns its address.
     */
    static String cutOffServer() throws IOException {
        ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread listener = new Thread(() -> {
            while (true) {
                try {
                    Socket client = socket.accept();
                    Thread answer = new Thread(() -> cutOff(client));
                    answer.setDaemon(true);
                    answer.start();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        });
        listener.setDaemon(true);
        listener.start();
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    private static void cutOff(Socket client) {
        try (Socket connection = client) {
            BufferedReader request = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.US_ASCII));
            String line;
            while ((line = request.readLine()) != null && !line.isEmpty()) {
                // the request's headers
            }
            OutputStream out = connection.getOutputStream();
            out.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n".getBytes(StandardCharsets.US_ASCII));
            out.write(new byte[1024]);
            out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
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
