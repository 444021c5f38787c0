/*
 * Robolectric tests of the home screen: the category and video lists fetched from the test server
 * and cached as JSON under .bpmandroidjosn, template music downloads, preview playback, the set
 * control that opens the maker, the plus button's photo pick and crop, and the word labels over
 * home's controls. Tests start home with startHome, reach rows through row and click, and wait for
 * background work with waitFor. server.requests records the paths the server was asked for. Tests
 * clear it between starts to tell a cached start from one that used the network.
 */
package caltelin.master.videostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class HomeTest extends AppTest {

    /**
     * When a category's videos arrive, the adapter is replaced rather than updated, so tests
     * detect fresh data by comparing adapter identity.
     */
    private static RecyclerView.Adapter<?> videos(VideoHomeActivity home) {
        return ((RecyclerView) home.findViewById(R.id.videodatarecyclerView)).getAdapter();
    }

    private static String name(VideoHomeActivity home, int position) {
        return ((TextView) row(home, R.id.videodatarecyclerView, position).findViewById(R.id.tvitemvideo)).getText().toString();
    }

    /**
     * Touches the middle of the word laid over a control, as a finger would, and returns what that started.
     */
    private static Intent tapWord(VideoHomeActivity home, int controlId, String word) {
        // The word is taken as the second child of the control's parent, so each control and its
        // word must share a parent with the word at index 1; the text assertion catches a layout
        // where that no longer holds.
        TextView label = (TextView) ((ViewGroup) home.findViewById(controlId).getParent()).getChildAt(1);
        assertEquals(word, label.getText().toString());
        int[] at = new int[2];
        label.getLocationInWindow(at);
        // Centre of the label in window coordinates: a label placed at (40, 300) and sized 80 by
        // 20 is touched at (80, 310).
        float x = at[0] + label.getWidth() / 2f;
        float y = at[1] + label.getHeight() / 2f;
        // The touch goes to the decor view instead of the label, so normal hit-testing decides
        // which view receives it; this is how the test checks that a tap on the word reaches the
        // control.
        View window = home.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // Runs work posted to the main looper by the touch so that any start has happened before
        // the next intent is read.
        ShadowLooper.idleMainLooper();
        return nextStarted(home);
    }

    @Test
    public void aTapOnEachWordOfHomesControlsOpensItsScreen() {
        VideoHomeActivity home = startHome();
        assertEquals(SearchVideoActivity.class.getName(), tapWord(home, R.id.ivsearch, "Search").getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), tapWord(home, R.id.ivsetting, "Settings").getComponent().getClassName());
        assertEquals(MusicListActivity.class.getName(), tapWord(home, R.id.ivhomesetring, "Music").getComponent().getClassName());
        // Photo opens a chooser rather than a named screen, so its action is checked instead of a
        // component.
        assertEquals(Intent.ACTION_CHOOSER, tapWord(home, R.id.llhomeimagepluse, "Photo").getAction());
        assertEquals(CreationActivity.class.getName(), tapWord(home, R.id.ivsavedvideo, "My creations").getComponent().getClassName());
    }

    @Test
    public void homeListsTheCategoriesAndACategoryTapShowsItsVideos() {
        VideoHomeActivity home = startHome();
        // Three categories are listed; name reads the video list, so Heart Beat and Rose Glow are
        // the first category's videos, shown at start.
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.videoCatrecyclerView)).getAdapter().getItemCount());
        assertEquals("Heart Beat", name(home, 0));
        assertEquals("Rose Glow", name(home, 1));

        RecyclerView.Adapter<?> first = videos(home);
        click(home, R.id.videoCatrecyclerView, 2, R.id.icon);
        waitFor("the third category's videos", () -> videos(home) != first);
        assertEquals("Rain Drops", name(home, 0));
        // The selection mark is VISIBLE on the tapped category and INVISIBLE, not GONE, on the
        // others.
        assertEquals(View.VISIBLE, row(home, R.id.videoCatrecyclerView, 2).findViewById(R.id.selectview).getVisibility());
        assertEquals(View.INVISIBLE, row(home, R.id.videoCatrecyclerView, 0).findViewById(R.id.selectview).getVisibility());
    }

    @Test
    public void aSecondStartWithinTheCachePeriodReadsTheCachedLists() {
        startHome();
        // Clearing the log after the first start isolates the second one; an empty log afterwards
        // shows that both lists came from the files the first start cached.
        server.requests.clear();
        VideoHomeActivity home = Robolectric.buildActivity(VideoHomeActivity.class).setup().get();
        assertEquals(2, videos(home).getItemCount());
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void anEmptyCachedListIsFetchedAgain() throws IOException {
        startHome();
        // An empty JSON array in the cached category file must count as no cache, so the next
        // start asks the server for categories again.
        Files.write(new File(storage.toFile(), ".bpmandroidjosn/" + GlobalAppData.KEY_VIDEO_CAT + ".json").toPath(), "[]".getBytes(StandardCharsets.UTF_8));
        server.requests.clear();
        startHome();
        assertTrue(server.requests.contains("/app/bitspmcategory.php"));
    }

    @Test
    public void downloadFetchesMusicAndPreviewCountsOneViewAndShowsTheSetControl() throws IOException {
        VideoHomeActivity home = startHome();
        View row = row(home, R.id.videodatarecyclerView, 0);
        assertEquals(View.GONE, row.findViewById(R.id.ivsetbg).getVisibility());
        // The count is read from the server before the download, so the check is relative: the
        // preview must add exactly one.
        int views = viewCount();
        downloadVideo(home, 0, "heart_beat");
        assertTrue(new File(storage.toFile(), GlobalAppData.DATA_Path + "/heart_beat.wav").length() > 0);
        // The view-count request runs in the background, so the test waits until the server has
        // seen it before reading the count again.
        waitFor("the view count", () -> server.requests.contains("/app/bitspmvideocount.php"));
        assertEquals(views + 1, viewCount());
        row = row(home, R.id.videodatarecyclerView, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivsetbg).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivmusicplay).getVisibility());
        // Only the downloaded row shows the set control; row 1 keeps it GONE.
        assertEquals(View.GONE, row(home, R.id.videodatarecyclerView, 1).findViewById(R.id.ivsetbg).getVisibility());
        VideoRecyclerAdapter adapter = (VideoRecyclerAdapter) videos(home);
        // A newly created holder bound to the downloaded position checks that binding alone hides
        // the ivdlr indicator, whatever the on-screen row went through.
        VideoRecyclerAdapter.ViewHolder showingTheIndicator = adapter.createViewHolder(home.findViewById(R.id.videodatarecyclerView), 0);
        adapter.bindViewHolder(showingTheIndicator, 0);
        assertEquals(View.GONE, showingTheIndicator.itemView.findViewById(R.id.ivdlr).getVisibility());
    }

    /**
     * The first video's view count on the content server, asked for as the app asks.
     */
    private static int viewCount() throws IOException {
        // Posts the form fields for category 1's video list and extracts the first viewcount with
        // a regex; the \A delimiter makes the Scanner return the whole body as one token.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getAddress() + "/app/bitspmvideolist.php").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write("categoryid=1&applicationid=229&request=bitsdata".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            Matcher count = Pattern.compile("\"viewcount\":\"(\\d+)\"").matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            // If the body has no viewcount field, find returns false and group(1) throws, which
            // fails the test.
            count.find();
            return Integer.parseInt(count.group(1));
        }
    }

    @Test
    public void playControlPlaysAndStopsTheDownloadedMusic() {
        VideoHomeActivity home = startHome();
        downloadVideo(home, 0, "heart_beat");
        // The first tap starts mPlayer and sets the static isplaying flag; the second tap on the
        // same control stops both.
        click(home, R.id.videodatarecyclerView, 0, R.id.ivmusicplay);
        assertTrue(home.mPlayer.isPlaying());
        assertTrue(VideoHomeActivity.isplaying);
        // The pause icon is set through posted work, so the looper runs before the drawable's
        // resource id is compared.
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.ic_pause, shadowOf(((ImageView) row(home, R.id.videodatarecyclerView, 0).findViewById(R.id.ivmusicplay)).getDrawable()).getCreatedFromResId());

        click(home, R.id.videodatarecyclerView, 0, R.id.ivmusicplay);
        assertFalse(home.mPlayer.isPlaying());
        assertFalse(VideoHomeActivity.isplaying);
    }

    @Test
    public void previewsLetTheLastGoAndOutliveTheirTimersAndAnUnplayableFileIsNotStarted() {
        VideoHomeActivity home = startHome();
        downloadVideo(home, 0, "heart_beat");
        downloadVideo(home, 1, "rose_glow");
        // The player and flag are passed as suppliers so checkPreviews reads their values at each
        // check instead of those captured at the call.
        checkPreviews(home, R.id.videodatarecyclerView, R.id.ivmusicplay, () -> home.mPlayer, () -> VideoHomeActivity.isplaying);
    }

    @Test
    public void aMenuTapOnAnotherRowClosesTheOpenMenu() {
        VideoHomeActivity home = startHome();
        downloadVideo(home, 0, "heart_beat");
        downloadVideo(home, 1, "rose_glow");
        // Opening row 1's menu must hide row 0's llsetmenufun, so at most one menu is open at a
        // time.
        click(home, R.id.videodatarecyclerView, 0, R.id.ivsetmenu);
        assertEquals(View.VISIBLE, row(home, R.id.videodatarecyclerView, 0).findViewById(R.id.llsetmenufun).getVisibility());
        click(home, R.id.videodatarecyclerView, 1, R.id.ivsetmenu);
        assertEquals(View.GONE, row(home, R.id.videodatarecyclerView, 0).findViewById(R.id.llsetmenufun).getVisibility());
    }

    @Test
    public void aMusicDownloadCutOffMidwayLeavesNoFileAndSetDownloadsAgain() throws IOException {
        startHome();
        // Downloads of heart_beat.wav are made to break partway, so the half-written file must be
        // removed; set on that row then starts nothing and raises isStartDownloading instead.
        cutOffDownloadsOf("heart_beat.wav");
        VideoHomeActivity home = startHome();
        downloadVideo(home, 0, "heart_beat");
        assertFalse(new File(storage.toFile(), GlobalAppData.DATA_Path + "/heart_beat.wav").exists());
        click(home, R.id.videodatarecyclerView, 0, R.id.frmdlset);
        assertNull(nextStarted(home));
        assertTrue(VideoHomeActivity.isStartDownloading);
    }

    @Test
    public void aFailedRequestClosesTheLoadingDialog() throws IOException {
        // With the server down, the categories' loading dialog must still close once the request
        // fails.
        serverDown();
        Robolectric.buildActivity(VideoHomeActivity.class).setup();
        waitFor("the categories' dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());

        // The server property is pointed at the test server's address before the next start, so
        // that start can load its lists.
        System.setProperty("videostatus.server", server.getAddress());
        VideoHomeActivity home = startHome();
        serverDown();
        // The server goes down after home has loaded, so only the category tap's request fails;
        // its dialog must first show and then close by itself.
        click(home, R.id.videoCatrecyclerView, 1, R.id.icon);
        Dialog videos = ShadowDialog.getLatestDialog();
        assertTrue(videos.isShowing());
        waitFor("the videos' dialog to close", () -> !videos.isShowing());
    }

    @Test
    public void setOnADownloadedTemplateOpensTheMakerWithItsCategoryAndEffect() {
        VideoHomeActivity home = startHome();
        downloadVideo(home, 0, "heart_beat");
        // Set on a downloaded template finishes home, starts the maker with FROMHOME "video" and
        // records the template's music path.
        click(home, R.id.videodatarecyclerView, 0, R.id.frmdlset);
        Intent maker = nextStarted(home);
        assertEquals(UnityPlayerActivity.class.getName(), maker.getComponent().getClassName());
        assertEquals("video", maker.getStringExtra("FROMHOME"));
        assertTrue(home.isFinishing());
        assertTrue(UtilityApp.selectedMusicpath.endsWith("/heart_beat.wav"));

        // The maker built from that intent selects category "1" and ticks the effect at position 2
        // as the only ticked row.
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class, maker).setup().get();
        assertEquals("1", UnityPlayerActivity.selecat);
        View ticked = row(activity, R.id.effectrecyclerView, 2);
        assertEquals(View.VISIBLE, ticked.findViewById(R.id.ivitemeffectselect).getVisibility());
        assertEquals(View.GONE, row(activity, R.id.effectrecyclerView, 0).findViewById(R.id.ivitemeffectselect).getVisibility());
        // The first UnityPlayer message carries the FROMHOME value as its third field.
        assertEquals("video", UnityPlayer.messages.get(0)[2]);
    }

    @Test
    public void aTemplateOutsideTheMakersCategoriesOpensOnCategoryOne() {
        VideoHomeActivity home = startHome();
        RecyclerView.Adapter<?> first = videos(home);
        click(home, R.id.videoCatrecyclerView, 1, R.id.icon);
        waitFor("the second category's videos", () -> videos(home) != first);
        // The test expects this template, taken from the second category, to fall back to category
        // 1 and effect 1 in the maker.
        downloadVideo(home, 1, "dance_floor");
        click(home, R.id.videodatarecyclerView, 1, R.id.frmdlset);
        assertEquals("1", UtilityApp.selectedBeatCat);
        assertEquals("1", UtilityApp.selectedBeatEffect);
    }

    @Test
    public void plusButtonCropsAPickedPhotoAndOpensTheMakerOnIt() throws IOException {
        VideoHomeActivity home = startHome();
        File photo = new File(storage.toFile(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 900 by 900 PNG on disk serves as the picked photo.
            Bitmap.createBitmap(900, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        home.findViewById(R.id.llhomeimagepluse).performClick();
        Intent chooser = nextStarted(home);
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // Simulates the chooser returning the photo's file URI with RESULT_OK.
        shadowOf(home).receiveResult(chooser, VideoHomeActivity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Intent crop = nextStarted(home);
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
        ImageCropActivity cropper = Robolectric.buildActivity(ImageCropActivity.class, crop).setup().get();
        // After rotate and done, the 900-square source gives a 506 by 900 crop in the static
        // cropbit, saved as img_temp/temp.jpeg under root_dir with that path in selectedImagepath.
        cropper.findViewById(R.id.llrotate).performClick();
        cropper.findViewById(R.id.lldonecrop).performClick();
        assertEquals(506, ImageCropActivity.cropbit.getWidth());
        assertEquals(900, ImageCropActivity.cropbit.getHeight());
        File saved = new File(UtilityApp.root_dir, "img_temp/temp.jpeg");
        assertEquals(saved.getAbsolutePath(), UtilityApp.selectedImagepath);
        assertEquals(506, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        // The cropper is expected to finish only after the looper has advanced 100 ms.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(cropper.isFinishing());

        // The crop's OK result, with no data, opens the maker with FROMHOME "image".
        shadowOf(home).receiveResult(crop, VideoHomeActivity.RESULT_OK, null);
        Intent maker = nextStarted(home);
        assertEquals(UnityPlayerActivity.class.getName(), maker.getComponent().getClassName());
        assertEquals("image", maker.getStringExtra("FROMHOME"));
    }
}
