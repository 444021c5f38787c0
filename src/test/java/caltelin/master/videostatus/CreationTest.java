/*
 * Robolectric tests of the my-creations screen, which lists the clips under CreationActivity.path
 * and offers play, share and delete on each row. Each test plants empty files with clip and opens
 * the screen the way home's saved-videos button does. It then drives rows through AppTest's row
 * and click helpers and checks the intents started, UtilityApp.finalVideoPath and the files left
 * on disk. One test checks that UtilityApp.copyFile reports failure when the destination folder is
 * missing.
 */
package caltelin.master.videostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class CreationTest extends AppTest {

    /**
     * Creates an empty file with the given name in the creations folder, making the folder first
     * so that the first clip of a test has somewhere to go; if the file already exists,
     * createNewFile just returns false and the file is kept.
     */
    static File clip(String name) throws IOException {
        File clip = new File(CreationActivity.path, name);
        clip.getParentFile().mkdirs();
        clip.createNewFile();
        return clip;
    }

    /**
     * Opens my creations as home's saved-videos button does.
     */
    private static CreationActivity openCreations() {
        VideoHomeActivity home = startHome();
        home.findViewById(R.id.ivsavedvideo).performClick();
        // The screen is built from the intent home actually started, so the test also covers
        // home's wiring of the button instead of launching CreationActivity directly.
        return Robolectric.buildActivity(CreationActivity.class, nextStarted(home)).setup().get();
    }

    private static RecyclerView grid(CreationActivity creations) {
        return creations.findViewById(R.id.savedvideorecycleview);
    }

    private static String name(CreationActivity creations, int position) {
        return ((TextView) row(creations, R.id.savedvideorecycleview, position).findViewById(R.id.tvitemvideo)).getText().toString();
    }

    @Test
    public void copyingAClipIntoAMissingFolderReportsTheFailure() throws IOException {
        File source = clip("status_1.mp4");
        // The folder "missing" is never created, so the copy has no destination directory and must
        // throw an IOException instead of returning quietly.
        assertThrows(IOException.class, () -> UtilityApp.copyFile(source, new File(storage.toFile(), "missing/status_1.mp4")));
    }

    @Test
    public void myCreationsListsTheMp4FilesNewestNameFirst() throws IOException {
        // The extension match must ignore case, because the .MP4 file is listed and notes.txt is
        // not, giving three rows; rows are sorted by name in descending order.
        clip("status_20260101.mp4");
        clip("status_20260301.MP4");
        clip("status_20260201.mp4");
        clip("notes.txt");
        CreationActivity creations = openCreations();
        assertEquals(3, grid(creations).getAdapter().getItemCount());
        assertEquals("status_20260301.MP4", name(creations, 0));
        assertEquals("status_20260201.mp4", name(creations, 1));
        assertEquals("status_20260101.mp4", name(creations, 2));
    }

    @Test
    public void anEmptyFolderHidesTheGrid() {
        // With no clips planted, the list is empty and the grid must be GONE, not just left blank.
        assertEquals(View.GONE, grid(openCreations()).getVisibility());
    }

    @Test
    public void playOpensPlayAndShareOnTheFile() throws IOException {
        File clip = clip("status_1.mp4");
        CreationActivity creations = openCreations();
        click(creations, R.id.savedvideorecycleview, 0, R.id.frmplay);
        assertEquals(VideoPlayShareActivity.class.getName(), nextStarted(creations).getComponent().getClassName());
        // The play path is expected as a file: URI built from the clip's own path.
        assertEquals("file://" + clip.getPath(), UtilityApp.finalVideoPath);
    }

    @Test
    public void shareOffersTheFileThroughAChooserWithTheProvidersUri() throws IOException {
        clip("status_1.mp4");
        CreationActivity creations = openCreations();
        click(creations, R.id.savedvideorecycleview, 0, R.id.ivvideoshare);
        Intent chooser = nextStarted(creations);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The share must carry a content URI from the app's file provider under its creations
        // path, not a file: URI.
        assertEquals("content://caltelin.master.videostatus.provider/creations/status_1.mp4", stream.toString());
    }

    @Test
    public void deleteAsksFirstAndRemovesTheFileOnlyOnDelete() throws IOException {
        File clip = clip("status_1.mp4");
        clip("status_2.mp4");
        CreationActivity creations = openCreations();
        // Sorting by descending name puts status_2.mp4 at row 0 and status_1.mp4 at row 1, so
        // position 1 targets the clip this test follows.
        click(creations, R.id.savedvideorecycleview, 1, R.id.ivvideodelete);
        // Cancel must leave the file alone; the second round presses Delete, after which the
        // dialog is dismissed and the grid shrinks to the one remaining clip.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_Cancel).performClick();
        assertTrue(clip.exists());

        click(creations, R.id.savedvideorecycleview, 1, R.id.ivvideodelete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_Delete).performClick();
        assertFalse(clip.exists());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, grid(creations).getAdapter().getItemCount());
        assertEquals("status_2.mp4", name(creations, 0));
    }
}
