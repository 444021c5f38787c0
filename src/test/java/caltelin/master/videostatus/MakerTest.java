/*
 * Robolectric tests of the maker screen, UnityPlayerActivity, opened with FROMHOME "video". Its
 * state is read from statics (UnityPlayerActivity.selecat and UtilityApp's selected category,
 * effect, music path and text) and from UnityPlayer.messages, a list of string arrays whose fields
 * the tests compare. MyPlugin's callbacks are invoked directly, and the looper is advanced so that
 * the UI work they post runs before the assertions.
 */
package caltelin.master.videostatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import bit.particle.master.videostatus.bitsmodulelibrary.MyPlugin;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class MakerTest extends AppTest {

    private static UnityPlayerActivity openMaker() {
        Intent intent = new Intent(app(), UnityPlayerActivity.class).putExtra("FROMHOME", "video");
        return Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup().get();
    }

    /**
     * Visibility of an effect row's tick: VISIBLE marks the selected effect.
     */
    private static int tick(Activity maker, int position) {
        return row(maker, R.id.effectrecyclerView, position).findViewById(R.id.ivitemeffectselect).getVisibility();
    }

    /**
     * Only the newest message is checked; the ones sent on opening stay earlier in the list.
     */
    private static String[] lastMessage() {
        return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
    }

    @Test
    public void choosingAnotherCategoryAndEffectTicksThatEffectAndUpdatesTheSelection() {
        UnityPlayerActivity maker = openMaker();
        assertEquals(View.VISIBLE, tick(maker, 0));

        // Tapping the category at position 3 sets selecat to "6" but leaves selectedBeatCat at "1"
        // until an effect is chosen; the tick at row 0 clears because nothing in the new list is
        // selected yet.
        click(maker, R.id.effectcatrecyclerView, 3, R.id.ivitemeffect);
        assertEquals("6", UnityPlayerActivity.selecat);
        assertEquals("1", UtilityApp.selectedBeatCat);
        assertEquals(View.GONE, tick(maker, 0));

        // Picking effect 1 commits the category and effect, moves the tick and sends BeatManager a
        // Reload carrying the FROMHOME value.
        click(maker, R.id.effectrecyclerView, 1, R.id.ivitemeffect);
        assertEquals("6", UtilityApp.selectedBeatCat);
        assertEquals("1", UtilityApp.selectedBeatEffect);
        assertEquals(View.VISIBLE, tick(maker, 1));
        assertEquals(View.GONE, tick(maker, 0));
        assertArrayEquals(new String[]{"BeatManager", "Reload", "video"}, lastMessage());
    }

    @Test
    public void musicButtonReturnsATrackChosenInTheMusicLibrary() {
        UnityPlayerActivity maker = openMaker();
        maker.findViewById(R.id.btnmusic).performClick();
        // The music button opens the library with FORMUSIC "MUSIC", which makes set return
        // RESULT_OK and finish the library instead of opening another screen.
        Intent pick = nextStarted(maker);
        assertEquals("MUSIC", pick.getStringExtra("FORMUSIC"));

        MusicListActivity library = Robolectric.buildActivity(MusicListActivity.class, pick).setup().get();
        waitFor("the tracks", () -> MusicTest.tracks(library) != null);
        MusicTest.downloadTrack(library, 0);
        click(library, R.id.musicrecyclerView, 0, R.id.frmdlset);
        assertEquals(Activity.RESULT_OK, shadowOf(library).getResultCode());
        assertTrue(library.isFinishing());

        // Once the maker receives the library's result, selectedMusicpath points at the downloaded
        // track and a ChangeMusic message carries that path.
        shadowOf(maker).receiveResult(pick, Activity.RESULT_OK, null);
        assertTrue(UtilityApp.selectedMusicpath.endsWith("/soft_piano.wav"));
        assertArrayEquals(new String[]{"BeatManager", "ChangeMusic", UtilityApp.selectedMusicpath}, lastMessage());
    }

    @Test
    public void saveThenUnitysCallbackOpensPlayAndShareOnTheSavedFile() throws IOException {
        UnityPlayerActivity maker = openMaker();
        // Save raises issaving and sends SaveVideo; the saved path then arrives through
        // MyPlugin.savedVideoPath, after which play-and-share opens on a file: URI and issaving
        // clears.
        maker.findViewById(R.id.btnsave).performClick();
        assertTrue(UnityPlayerActivity.issaving);
        assertEquals("SaveVideo", lastMessage()[1]);

        File clip = new File(storage.toFile(), "Bit Particle Master/clip.mp4");
        clip.getParentFile().mkdirs();
        clip.createNewFile();
        new MyPlugin().savedVideoPath(clip.getPath());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(VideoPlayShareActivity.class.getName(), nextStarted(maker).getComponent().getClassName());
        assertEquals("file://" + clip.getPath(), UtilityApp.finalVideoPath);
        assertFalse(UnityPlayerActivity.issaving);
    }

    @Test
    public void nameFieldWritesTheParticleTextAndShowsWhileUnityAsksForAName() {
        UnityPlayerActivity maker = openMaker();
        EditText name = maker.findViewById(R.id.etname);
        // CheckForNameInParticle with false hides etname and with true shows it; each call's
        // effect appears only after the looper runs.
        new MyPlugin().CheckForNameInParticle(false);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, name.getVisibility());
        new MyPlugin().CheckForNameInParticle(true);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, name.getVisibility());
        // Typing into etname copies the text to UtilityApp.selText as it changes, with no confirm
        // step.
        name.setText("Asha");
        assertEquals("Asha", UtilityApp.selText);
    }

    @Test
    public void backOpensHomeAndHomesBackFinishesBoth() {
        UnityPlayerActivity maker = openMaker();
        // Back on the maker opens home but leaves the maker running; back on home then finishes
        // both.
        maker.onBackPressed();
        assertEquals(VideoHomeActivity.class.getName(), nextStarted(maker).getComponent().getClassName());
        assertFalse(maker.isFinishing());
        VideoHomeActivity home = startHome();
        home.onBackPressed();
        assertTrue(maker.isFinishing());
        assertTrue(home.isFinishing());
    }
}
