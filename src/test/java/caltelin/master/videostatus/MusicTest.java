/*
 * Robolectric tests of the music library screen, MusicListActivity. They cover its categories and
 * per-category tracks from the test server, cached for a period, and downloads written under
 * DATA_Path with a JSON record in .bpmandroidjosn. They also cover previews, and set from home,
 * which opens SetRingtoneActivity. musicLibrary, openLibrary, tracks and downloadTrack are
 * package-visible so that MakerTest and NetworkTest can drive the same screen.
 */
package caltelin.master.videostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MusicTest extends AppTest {

    static Intent musicLibrary(String from) {
        // FORMUSIC tells the library who opened it; tests here pass "HOME", while the maker's
        // request carries "MUSIC".
        return new Intent(RuntimeEnvironment.getApplication(), MusicListActivity.class).putExtra("FORMUSIC", from);
    }

    static MusicListActivity openLibrary(String from) {
        MusicListActivity library = Robolectric.buildActivity(MusicListActivity.class, musicLibrary(from)).setup().get();
        // Tracks load in the background and the list has no adapter until they arrive, so a
        // non-null adapter marks the screen as ready.
        waitFor("the tracks", () -> tracks(library) != null);
        return library;
    }

    static RecyclerView.Adapter<?> tracks(MusicListActivity library) {
        return ((RecyclerView) library.findViewById(R.id.musicrecyclerView)).getAdapter();
    }

    private static String track(MusicListActivity library, int position) {
        return ((TextView) row(library, R.id.musicrecyclerView, position).findViewById(R.id.tvitemmusic)).getText().toString();
    }

    /**
     * Taps the track's download control and waits until the download's record is written.
     */
    static void downloadTrack(MusicListActivity library, int position) {
        click(library, R.id.musicrecyclerView, position, R.id.frmdlset);
        // Polling the static flag means each download completes before the caller moves on, so two
        // calls in a row never overlap.
        waitFor("the download", () -> !MusicListActivity.isMusicStartDownloading);
    }

    @Test
    public void musicLibraryListsCategoriesAndACategoryTapShowsItsTracks() {
        MusicListActivity library = openLibrary("HOME");
        // Two categories; the first category's tracks are shown on opening.
        assertEquals(2, ((RecyclerView) library.findViewById(R.id.catrecyclerView)).getAdapter().getItemCount());
        assertEquals("Soft Piano", track(library, 0));
        RecyclerView.Adapter<?> first = tracks(library);
        // Category rows take the click on the row itself, unlike home, where the icon inside the
        // row is clicked.
        row(library, R.id.catrecyclerView, 1).performClick();
        waitFor("the second category's tracks", () -> tracks(library) != first);
        assertEquals("Drum Loop", track(library, 0));
        assertEquals("Bass Drop", track(library, 1));
    }

    @Test
    public void aSecondVisitWithinTheCachePeriodReadsTheCachedLists() {
        openLibrary("HOME");
        server.requests.clear();
        MusicListActivity library = Robolectric.buildActivity(MusicListActivity.class, musicLibrary("HOME")).setup().get();
        // The count of 2 comes from the cached first category, and the empty request log shows the
        // server was not contacted.
        assertEquals(2, tracks(library).getItemCount());
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void aVisitAfterTheCachePeriodAsksTheServerAgain() {
        openLibrary("HOME");
        // Setting the music category's stored day marker to -1 makes the cached list stale, so the
        // next visit must request categories again.
        AppPreference.getInstance(app()).setDayChangedForMusic(app(), GlobalAppData.KEY_MUSIC_CAT, -1);
        server.requests.clear();
        openLibrary("HOME");
        assertTrue(server.requests.contains("/app/bitspmmusiccategory.php"));
    }

    @Test
    public void downloadsWriteEachTrackAndTheDownloadsFileListsThemAll() throws IOException {
        MusicListActivity library = openLibrary("HOME");
        downloadTrack(library, 0);
        downloadTrack(library, 1);
        assertTrue(new File(storage.toFile(), GlobalAppData.DATA_Path + "/soft_piano.wav").length() > 0);
        // The record holds one entry per download in download order: Soft Piano first, then track
        // 1 with its id and a path ending in night_strings.wav.
        String record = new String(Files.readAllBytes(new File(storage.toFile(), ".bpmandroidjosn/" + GlobalAppData.KEY_MUSIC_DATA_D + ".json").toPath()), StandardCharsets.UTF_8);
        MusicdataDownload[] downloads = new Gson().fromJson(record, MusicdataDownload[].class);
        assertEquals(2, downloads.length);
        assertEquals("Soft Piano", downloads[0].getName());
        assertEquals("1102", downloads[1].getMusic_id());
        assertTrue(downloads[1].getMusicpath().endsWith("night_strings.wav"));
        assertEquals(View.VISIBLE, row(library, R.id.musicrecyclerView, 1).findViewById(R.id.ivsetbg).getVisibility());
        MusicRecyclerAdapter adapter = (MusicRecyclerAdapter) tracks(library);
        // A newly created holder bound to a downloaded track checks that binding alone hides the
        // ivdlr indicator.
        MusicRecyclerAdapter.ViewHolder showingTheIndicator = adapter.createViewHolder(library.findViewById(R.id.musicrecyclerView), 0);
        adapter.bindViewHolder(showingTheIndicator, 1);
        assertEquals(View.GONE, showingTheIndicator.itemView.findViewById(R.id.ivdlr).getVisibility());
    }

    @Test
    public void aDownloadCutOffMidwayLeavesNoFileAndNoRecord() throws IOException {
        // Downloading track 1 first leaves a record with one entry; after soft_piano.wav is cut
        // off, the failed download must add neither a file nor a second entry.
        downloadTrack(openLibrary("HOME"), 1);
        cutOffDownloadsOf("soft_piano.wav");
        MusicListActivity library = openLibrary("HOME");
        downloadTrack(library, 0);
        assertFalse(new File(storage.toFile(), GlobalAppData.DATA_Path + "/soft_piano.wav").exists());
        String record = new String(Files.readAllBytes(new File(storage.toFile(), ".bpmandroidjosn/" + GlobalAppData.KEY_MUSIC_DATA_D + ".json").toPath()), StandardCharsets.UTF_8);
        assertEquals(1, new Gson().fromJson(record, MusicdataDownload[].class).length);
        // The row shows the download icon ivicdl again, so the track can be downloaded anew.
        assertEquals(View.VISIBLE, row(library, R.id.musicrecyclerView, 0).findViewById(R.id.ivicdl).getVisibility());
    }

    @Test
    public void aFailedRequestClosesTheLoadingDialog() throws IOException {
        // With the server down, the categories' loading dialog must still close once the request
        // fails.
        serverDown();
        Robolectric.buildActivity(MusicListActivity.class, musicLibrary("HOME")).setup();
        waitFor("the categories' dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());

        System.setProperty("videostatus.server", server.getAddress());
        MusicListActivity library = openLibrary("HOME");
        // The server goes down after loading, so only the category tap's request fails; its dialog
        // must show and then close by itself.
        serverDown();
        row(library, R.id.catrecyclerView, 1).performClick();
        Dialog tracks = ShadowDialog.getLatestDialog();
        assertTrue(tracks.isShowing());
        waitFor("the tracks' dialog to close", () -> !tracks.isShowing());
    }

    @Test
    public void playControlPlaysAndStopsTheDownloadedTrack() {
        MusicListActivity library = openLibrary("HOME");
        downloadTrack(library, 0);
        click(library, R.id.musicrecyclerView, 0, R.id.frmplay);
        assertTrue(library.mPlayer.isPlaying());
        // The second tap on the same row stops playback and clears the static isplaying flag.
        click(library, R.id.musicrecyclerView, 0, R.id.frmplay);
        assertFalse(library.mPlayer.isPlaying());
        assertFalse(MusicListActivity.isplaying);
    }

    @Test
    public void aNewPreviewLetsTheLastGoAndOutlivesItsTimerAndAnUnplayableFileIsNotStarted() {
        MusicListActivity library = openLibrary("HOME");
        downloadTrack(library, 0);
        downloadTrack(library, 1);
        // Suppliers let checkPreviews read the current player and flag after each step.
        checkPreviews(library, R.id.musicrecyclerView, R.id.frmplay, () -> library.mPlayer, () -> MusicListActivity.isplaying);
    }

    @Test
    public void choosingADownloadedTrackFromHomeOpensSetRingtone() {
        MusicListActivity library = openLibrary("HOME");
        downloadTrack(library, 1);
        // Opened from HOME, set on a downloaded track starts SetRingtoneActivity and records its
        // name, but keeps the library open, unlike the MUSIC route, which finishes with a result.
        click(library, R.id.musicrecyclerView, 1, R.id.frmdlset);
        assertEquals(SetRingtoneActivity.class.getName(), nextStarted(library).getComponent().getClassName());
        assertEquals("Night Strings", UtilityApp.selectedMusicName);
        assertFalse(library.isFinishing());
    }
}
