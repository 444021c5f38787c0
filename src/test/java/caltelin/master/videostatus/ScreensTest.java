/*
 * Checks the settings rows and the wallpaper and ringtone screens that home and the music library
 * lead to. The settings test first runs the splash, so the ad configuration from the test server
 * fills the GlobalAppData links that the rows open. The other tests download a video or track and
 * open the follow-up screen from the intent that the list row started. They then read the result
 * back from WallpaperManager or RingtoneManager through Robolectric.
 */
package caltelin.master.videostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ScreensTest extends AppTest {

    /**
     * A link row is expected to start a plain ACTION_VIEW whose data is the exact link.
     */
    private static void assertViews(String link, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(link), intent.getData());
    }

    @Test
    public void settingsRowsOpenTheLinksThatTheAdConfigurationGave() {
        grantStorage();
        Robolectric.buildActivity(SplashLaunchScreen.class).setup();
        // The links arrive asynchronously from the server's reply. Waiting until the account link
        // starts with the server's address makes sure home is opened only after they are set.
        waitFor("the ad links", () -> GlobalAppData.google_play_account_link != null && GlobalAppData.google_play_account_link.startsWith(server.getAddress()));
        VideoHomeActivity home = startHome();
        home.findViewById(R.id.ivsetting).performClick();
        // Building SettingActivity from the intent that home started hands it that intent, as a
        // real launch would.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, nextStarted(home)).setup().get();

        settings.findViewById(R.id.tvprivacy).performClick();
        assertViews(server.getAddress() + "/privacy", nextStarted(settings));
        settings.findViewById(R.id.tvmoreapps).performClick();
        assertViews(server.getAddress() + "/apps", nextStarted(settings));
        // The rate row and the shared text both use the store page, which is
        // GlobalAppData.playlink followed by the package name.
        String storePage = GlobalAppData.playlink + "caltelin.master.videostatus";
        settings.findViewById(R.id.tvrate).performClick();
        assertViews(storePage, nextStarted(settings));
        settings.findViewById(R.id.tvshare).performClick();
        // The share row starts a chooser, so the ACTION_SEND intent is taken from its
        // EXTRA_INTENT.
        Intent share = nextStarted(settings).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(storePage));
    }

    /**
     * Downloads home's first video and opens its row menu.
     */
    private static VideoHomeActivity openRowMenu() {
        // The row menu is opened on the first row only after its video is downloaded, so the
        // wallpaper and ringtone entries have a local file to use.
        VideoHomeActivity home = startHome();
        downloadVideo(home, 0, "heart_beat");
        click(home, R.id.videodatarecyclerView, 0, R.id.ivsetmenu);
        return home;
    }

    @Test
    public void setWallpaperLeavesTheDownloadedPreviewAsTheWallpaper() {
        VideoHomeActivity home = openRowMenu();
        click(home, R.id.videodatarecyclerView, 0, R.id.llsetwallpaper);
        SetWallpaperActivity screen = Robolectric.buildActivity(SetWallpaperActivity.class, nextStarted(home)).setup().get();
        screen.findViewById(R.id.btnsetwallpaper).performClick();
        WallpaperManager wallpapers = WallpaperManager.getInstance(app());
        // Both sizes are read from the bitmap stored for FLAG_SYSTEM, the home-screen wallpaper.
        assertEquals(90, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        assertEquals(160, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getHeight());
    }

    @Test
    public void setRingtoneFromAVideoRowMakesItsMusicTheDefaultRingtone() {
        VideoHomeActivity home = openRowMenu();
        click(home, R.id.videodatarecyclerView, 0, R.id.llsetringtone);
        SetRingtoneActivity screen = Robolectric.buildActivity(SetRingtoneActivity.class, nextStarted(home)).setup().get();
        screen.findViewById(R.id.btnsetringtone).performClick();
        // java.io.File collapses the doubled slash, so the expected URI holds a single one before
        // heart_beat.wav.
        assertEquals(Uri.fromFile(new File(storage.toFile(), GlobalAppData.DATA_Path + "//heart_beat.wav")),
                RingtoneManager.getActualDefaultRingtoneUri(app(), RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void setRingtoneFromTheMusicLibraryMakesTheChosenTrackTheDefaultRingtone() {
        // Row 1 of the library is downloaded first and then its set button is clicked, so the
        // ringtone screen gets that track.
        MusicListActivity library = MusicTest.openLibrary("HOME");
        MusicTest.downloadTrack(library, 1);
        click(library, R.id.musicrecyclerView, 1, R.id.frmdlset);
        SetRingtoneActivity screen = Robolectric.buildActivity(SetRingtoneActivity.class, nextStarted(library)).setup().get();
        screen.findViewById(R.id.btnsetringtone).performClick();
        assertTrue(RingtoneManager.getActualDefaultRingtoneUri(app(), RingtoneManager.TYPE_RINGTONE).getPath().endsWith("/night_strings.wav"));
    }
}
