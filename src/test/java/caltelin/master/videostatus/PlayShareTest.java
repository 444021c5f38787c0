/*
 * Drives the screen that plays a finished video and shares, deletes or leaves it, with Robolectric
 * standing in for the device. Each test calls openPlayShare first, which writes a test clip,
 * points UtilityApp.finalVideoPath at it and builds the activity, so the screen starts with that
 * video loaded. The tests then act through the screen's views and its VideoView shadow. They check
 * the state the app leaves behind: playback and icons, the time labels, the posted refresh
 * callback, the intents started, toasts, and the clip file on disk.
 */
package caltelin.master.videostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The screen controller and the clip are kept in fields so a test can later drive the activity's
 * lifecycle or check whether the file still exists.
 */
public class PlayShareTest extends AppTest {
    private File clip;
    private ActivityController<VideoPlayShareActivity> screen;

    /**
     * finalVideoPath must be set before setup(), because the view's video path is read during
     * setup; setting it afterwards would leave the VideoView on an older path.
     */
    private VideoPlayShareActivity openPlayShare() throws IOException {
        clip = CreationTest.clip("status_1.mp4");
        UtilityApp.finalVideoPath = "file://" + clip.getPath();
        screen = Robolectric.buildActivity(VideoPlayShareActivity.class).setup();
        return screen.get();
    }

    /**
     * Reads, through Robolectric's drawable shadow, the resource id that the play button's current
     * drawable was made from, so the icon can be compared with R.drawable ids.
     */
    private static int icon(VideoPlayShareActivity player) {
        return shadowOf(((ImageView) player.findViewById(R.id.iv_play)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playControlTogglesPlayAndPauseAndTheLabelsShowSeconds() throws IOException {
        VideoPlayShareActivity player = openPlayShare();
        VideoView video = player.findViewById(R.id.videoView);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals(UtilityApp.finalVideoPath, shadow.getVideoPath());

        // Each click flips the state: the first starts playback and shows the pause icon, and the
        // second pauses and shows the play icon again.
        player.ivPlay.performClick();
        assertTrue(video.isPlaying());
        assertEquals(R.drawable.ic_pause, icon(player));
        player.ivPlay.performClick();
        assertFalse(video.isPlaying());
        assertEquals(R.drawable.ic_play_arrow, icon(player));

        // 15500 ms of duration shows as "00:15", so the label drops the half second rather than
        // rounding it up.
        shadow.setDuration(15500);
        shadow.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals("00:15", ((TextView) player.findViewById(R.id.ends)).getText().toString());
        // The start label is only updated by the screen's posted refresh, so after seeking to 7000
        // ms the main looper is advanced a second before "00:07" is read.
        video.seekTo(7000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("00:07", ((TextView) player.findViewById(R.id.starts)).getText().toString());
    }

    @Test
    public void aPlaybackErrorReloadsTheVideoOnceAndThenIsLeftToThePlayer() throws IOException {
        ShadowVideoView shadow = shadowOf((VideoView) openPlayShare().findViewById(R.id.videoView));
        // The first error reports itself handled by returning true; the second returns false,
        // which leaves the error to MediaPlayer's own handling.
        assertTrue(shadow.getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        assertFalse(shadow.getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
    }

    @Test
    public void closingTheScreenStopsTheTimeRefresh() throws IOException {
        VideoPlayShareActivity player = openPlayShare();
        // Preparing the video is what posts the refresh runnable on han, so it is called by hand
        // here, and destroying the screen must then remove it.
        shadowOf((VideoView) player.findViewById(R.id.videoView)).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertTrue(player.han.hasCallbacks(player.run));
        screen.pause().stop().destroy();
        assertFalse(player.han.hasCallbacks(player.run));
    }

    @Test
    public void appShareGoesToAnInstalledAppAndToastsForAMissingOne() throws IOException {
        // Only this one package is registered with the shadow package manager, so the second share
        // button finds its app missing.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app().getPackageManager()).installPackage(whatsapp);
        VideoPlayShareActivity player = openPlayShare();

        player.findViewById(R.id.llwhatsapp).performClick();
        Intent share = nextStarted(player);
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(Uri.parse("content://caltelin.master.videostatus.provider/creations/status_1.mp4"), share.getParcelableExtra(Intent.EXTRA_STREAM));

        player.findViewById(R.id.llfacebook).performClick();
        // A missing app starts no activity; the user gets a toast instead.
        assertNull(nextStarted(player));
        assertEquals("Facebook doesn't installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWithAnyAppOffersAChooser() throws IOException {
        VideoPlayShareActivity player = openPlayShare();
        player.findViewById(R.id.llsharemore).performClick();
        Intent chooser = nextStarted(player);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent travels inside the chooser as EXTRA_INTENT, so the stream is read from
        // that inner intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("content://caltelin.master.videostatus.provider/creations/status_1.mp4"), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteRemovesTheFileAndGoesBack() throws IOException {
        VideoPlayShareActivity player = openPlayShare();
        player.findViewById(R.id.ivdelete).performClick();
        // Delete first opens a confirmation dialog; the file is only removed once its Delete
        // button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_Delete).performClick();
        assertFalse(clip.exists());
        assertTrue(player.isFinishing());
    }

    @Test
    public void homeReturnsToTheExistingHomeScreen() throws IOException {
        VideoPlayShareActivity player = openPlayShare();
        player.findViewById(R.id.ivhome).performClick();
        Intent home = nextStarted(player);
        assertEquals(VideoHomeActivity.class.getName(), home.getComponent().getClassName());
        // The flags must be exactly CLEAR_TOP and SINGLE_TOP. With these, Android brings back the
        // home screen already in the task instead of stacking a new one.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
        assertTrue(player.isFinishing());
    }
}
