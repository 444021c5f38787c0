package caltelin.master.videostatus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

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
        RecyclerView.Adapter<?> before = list(activity, listId);
        ((EditText) activity.findViewById(R.id.etsearch)).setText(text);
        waitFor("the results for " + text, () -> list(activity, listId) != before && list(activity, listId).getItemCount() == rows);
    }

    @Test
    public void videoSearchFindsVideosByAWordAndShowsAllWhenEmptied() {
        startHome();
        Activity search = Robolectric.buildActivity(SearchVideoActivity.class).setup().get();
        waitFor("every video", () -> list(search, R.id.videodatarecyclerView) != null && list(search, R.id.videodatarecyclerView).getItemCount() == 6);
        type(search, R.id.videodatarecyclerView, "RAIN", 1);
        assertEquals("Rain Drops", ((TextView) row(search, R.id.videodatarecyclerView, 0).findViewById(R.id.tvitemvideo)).getText().toString());
        type(search, R.id.videodatarecyclerView, "", 6);
    }

    @Test
    public void musicSearchFindsTracksByAWordAndADownloadedPickReturnsIt() {
        Robolectric.buildActivity(MusicListActivity.class, MusicTest.musicLibrary("MUSIC")).setup();
        SearchMusicActivity search = Robolectric.buildActivity(SearchMusicActivity.class).setup().get();
        waitFor("every track", () -> list(search, R.id.musicrecyclerView) != null && list(search, R.id.musicrecyclerView).getItemCount() == 4);
        type(search, R.id.musicrecyclerView, "drum", 1);

        click(search, R.id.musicrecyclerView, 0, R.id.frmdlset);
        File track = new File(storage.toFile(), GlobalAppData.DATA_Path + "/drum_loop.wav");
        waitFor("the download", () -> track.exists() && !MusicListActivity.isMusicStartDownloading);
        click(search, R.id.musicrecyclerView, 0, R.id.frmdlset);
        ShadowActivity shadow = shadowOf(search);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(track, new File(UtilityApp.selectedMusicpath).getAbsoluteFile());
        assertEquals("Drum Loop", UtilityApp.selectedMusicName);
    }
}
