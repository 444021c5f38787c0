/*
 * Checks that each of four list screens, opened offline, shows the internet-required toast and
 * leaves its list without an adapter. Each must then load the list once it is back online and a
 * CONNECTIVITY_ACTION broadcast arrives. reloadsOnceOnline runs the whole sequence once per
 * screen.
 */
package caltelin.master.videostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NetworkTest extends AppTest {

    /**
     * Opens the screen offline, checks its toast and empty list, then goes online and broadcasts
     * the change.
     */
    private static void reloadsOnceOnline(Class<? extends Activity> screen, Intent intent, int listId) {
        setOnline(false);
        // The toast log is reset so that the toast checked comes from this screen, not from one
        // opened earlier in the same test.
        ShadowToast.reset();
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        assertEquals("This app required internet connection.", ShadowToast.getTextOfLatestToast());
        RecyclerView list = activity.findViewById(listId);
        assertNull(list.getAdapter());

        setOnline(true);
        // Going online alone is not enough; the test sends the broadcast and waits for the list's
        // adapter to appear in response.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(screen.getSimpleName() + "'s list", () -> list.getAdapter() != null);
    }

    @Test
    public void eachListScreenToastsOfflineAndReloadsOnAConnectivityBroadcast() {
        reloadsOnceOnline(VideoHomeActivity.class, null, R.id.videodatarecyclerView);
        reloadsOnceOnline(SearchVideoActivity.class, null, R.id.videodatarecyclerView);
        reloadsOnceOnline(MusicListActivity.class, MusicTest.musicLibrary("HOME"), R.id.musicrecyclerView);
        reloadsOnceOnline(SearchMusicActivity.class, null, R.id.musicrecyclerView);
    }
}
