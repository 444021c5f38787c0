/*
 * Tests the video and music search screens against the test server. type sets the search box and
 * waits until the list's adapter is replaced and holds the expected count, because each reply
 * brings a new adapter. openSearch empties the box first and then clears the server's request log,
 * so later checks count only the requests that the test itself causes. Beyond filtering by word,
 * the tests cover a word with no results, downloads cut off midway, preview playback, a late reply
 * for an older word and picking a downloaded track.
 */
package caltelin.master.videostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class SearchTest extends AppTest {

    private static RecyclerView.Adapter<?> list(Activity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter();
    }

    /**
     * Types the text and waits until the list holds the given number of rows.
     */
    private static void type(Activity activity, int listId, String text, int rows) {
        // The wait needs a different adapter object, not just the right count. That way a list
        // that already has that many rows cannot end the wait before this text's reply arrives.
        RecyclerView.Adapter<?> before = list(activity, listId);
        ((EditText) activity.findViewById(R.id.etsearch)).setText(text);
        waitFor("the results for " + text, () -> list(activity, listId) != before && list(activity, listId).getItemCount() == rows);
    }

    /**
     * Opens the search screen with its box emptied, so it lists everything whatever an earlier
     * search left as its word.
     */
    private static <T extends Activity> T openSearch(Class<T> screen, int listId, int rows) {
        T search = Robolectric.buildActivity(screen).setup().get();
        // Emptying the box should list everything, whatever text an earlier search left behind.
        type(search, listId, "", rows);
        // The emptying search itself made a request; clearing the log lets tests expect exactly
        // one request of their own.
        server.requests.clear();
        return search;
    }

    @Test
    public void videoSearchFindsVideosByAWordAndShowsAllWhenEmptied() {
        startHome();
        Activity search = openSearch(SearchVideoActivity.class, R.id.videodatarecyclerView, 6);
        // "RAIN" in capitals still finds "Rain Drops", so the search ignores case.
        type(search, R.id.videodatarecyclerView, "RAIN", 1);
        assertEquals("Rain Drops", ((TextView) row(search, R.id.videodatarecyclerView, 0).findViewById(R.id.tvitemvideo)).getText().toString());
        type(search, R.id.videodatarecyclerView, "", 6);
    }

    @Test
    public void aWordWithNoVideosLeavesTheGridWhole() {
        SearchVideoActivity search = openSearch(SearchVideoActivity.class, R.id.videodatarecyclerView, 6);
        ((EditText) search.findViewById(R.id.etsearch)).setText("zzz");
        // Waiting for the single request and then letting half a second pass gives the reply time
        // to land. Only after that is the grid checked to still hold all 6 rows, and reading row 5
        // checks that the last row still binds.
        waitFor("the search", () -> server.requests.size() == 1);
        idleFor(500);
        assertEquals(6, list(search, R.id.videodatarecyclerView).getItemCount());
        row(search, R.id.videodatarecyclerView, 5);
    }

    @Test
    public void downloadsCutOffMidwayLeaveNoFile() throws IOException {
        // The data folder is created empty, so the listing below shows anything the failed
        // downloads left behind.
        new File(storage.toFile(), GlobalAppData.DATA_Path).mkdirs();
        // Both static download methods return false when the server cuts the transfer short.
        assertFalse(SearchMusicActivity.downloadFilePath(cutOffServer() + "/drum_loop.wav", "/drum_loop.wav"));
        assertFalse(SearchVideoActivity.downloadFilePath("M", cutOffServer() + "/rain_drops.wav", "/rain_drops.wav"));
        assertEquals(0, new File(storage.toFile(), GlobalAppData.DATA_Path).list().length);
    }

    @Test
    public void videoPreviewsLetTheLastGoAndOutliveTheirTimersAndAnUnplayableFileIsNotStarted() {
        startHome();
        SearchVideoActivity search = openSearch(SearchVideoActivity.class, R.id.videodatarecyclerView, 6);
        // Two rows are downloaded so the preview checks have more than one playable item.
        downloadVideo(search, 0, "heart_beat");
        downloadVideo(search, 1, "rose_glow");
        // The player and the playing flag are passed as suppliers, so they are read afresh at each
        // check rather than captured once.
        checkPreviews(search, R.id.videodatarecyclerView, R.id.ivmusicplay, () -> search.mPlayer, () -> VideoHomeActivity.isplaying);
    }

    @Test
    public void aReplyForAnEarlierWordDoesNotReplaceTheTracks() {
        SearchMusicActivity search = openSearch(SearchMusicActivity.class, R.id.musicrecyclerView, 4);
        ((EditText) search.findViewById(R.id.etsearch)).setText("drum");
        // Going offline after typing "drum" means "night" never reaches the server. The only reply
        // is the one for "drum", which is no longer the box's word.
        setOnline(false);
        ((EditText) search.findViewById(R.id.etsearch)).setText("night");
        waitFor("the search for drum", () -> server.requests.size() == 1);
        idleFor(500);
        // All 4 tracks remain, so that reply for the older word did not replace the list.
        assertEquals(4, list(search, R.id.musicrecyclerView).getItemCount());
    }

    @Test
    public void musicPreviewsLetTheLastGoAndOutliveTheirTimersAndAnUnplayableFileIsNotStarted() {
        Robolectric.buildActivity(MusicListActivity.class, MusicTest.musicLibrary("MUSIC")).setup();
        SearchMusicActivity search = openSearch(SearchMusicActivity.class, R.id.musicrecyclerView, 4);
        // Each download must finish, seen as isMusicStartDownloading turning false, before the
        // next row is clicked.
        for (int position = 0; position < 2; position++) {
            click(search, R.id.musicrecyclerView, position, R.id.frmdlset);
            waitFor("the download", () -> !MusicListActivity.isMusicStartDownloading);
        }
        checkPreviews(search, R.id.musicrecyclerView, R.id.frmplay, () -> search.mPlayer, () -> MusicListActivity.isplaying);
    }

    @Test
    public void musicSearchFindsTracksByAWordAndADownloadedPickReturnsIt() {
        Robolectric.buildActivity(MusicListActivity.class, MusicTest.musicLibrary("MUSIC")).setup();
        SearchMusicActivity search = openSearch(SearchMusicActivity.class, R.id.musicrecyclerView, 4);
        type(search, R.id.musicrecyclerView, "drum", 1);

        // The same button acts twice. The first click downloads the track; the second, once the
        // file exists, picks it and ends the screen with RESULT_OK.
        click(search, R.id.musicrecyclerView, 0, R.id.frmdlset);
        File track = new File(storage.toFile(), GlobalAppData.DATA_Path + "/drum_loop.wav");
        waitFor("the download", () -> track.exists() && !MusicListActivity.isMusicStartDownloading);
        click(search, R.id.musicrecyclerView, 0, R.id.frmdlset);
        ShadowActivity shadow = shadowOf(search);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Both sides are made absolute so that a relative selectedMusicpath still compares equal
        // to the file.
        assertEquals(track, new File(UtilityApp.selectedMusicpath).getAbsoluteFile());
        assertEquals("Drum Loop", UtilityApp.selectedMusicName);
    }
}
