/*
 * Runs each screen that has an ad container through its whole lifecycle under Robolectric and
 * counts the banners it shows. The count must be one AdView when the ids are set and zero when
 * they are blank; AppTest clears the three f ids before each test.
 */
package caltelin.master.videostatus;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AdsTest extends AppTest {

    /**
     * Runs the screen from its start to its end and gives the views in its ad container.
     */
    private static int banners(Class<? extends Activity> screen, Intent intent) {
        // setup() drives the activity through create, start and resume, and the pause, stop and
        // destroy after counting run its teardown, so a crash in any step fails the test.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        LinearLayout container = controller.get().findViewById(R.id.lladcontainer);
        // A screen without lladcontainer counts as zero banners.
        int banners = container == null ? 0 : container.getChildCount();
        if (banners > 0) {
            // Only the first child's exact class is checked, since one banner is the expected
            // maximum.
            assertEquals(AdView.class, container.getChildAt(0).getClass());
        }
        controller.pause().stop().destroy();
        return banners;
    }

    private static void eachAdScreen(int banners) throws IOException {
        grantStorage();
        UtilityApp.finalVideoPath = "file://" + CreationTest.clip("status_1.mp4").getPath();
        // The splash screen runs first, and its count is not compared.
        banners(SplashLaunchScreen.class, null);
        assertEquals(banners, banners(VideoHomeActivity.class, null));
        assertEquals(banners, banners(MusicListActivity.class, MusicTest.musicLibrary("HOME")));
        assertEquals(banners, banners(CreationActivity.class, null));
        assertEquals(banners, banners(VideoPlayShareActivity.class, null));
    }

    @Test
    public void everyAdScreenOpensAndLeavesWithIdsSet() throws IOException {
        // The server's ad configuration and the stored preferences carry the same three f ids.
        server.setAdConfiguration("{\"status\":\"true\",\"adsstatus\":\"true\",\"privacy_link\":\"p\",\"ac_link\":\"a\","
                + "\"fb\":\"fb-banner\",\"fn\":\"fb-native\",\"fi1\":\"fb-inter-1\",\"fi3\":\"fb-inter-3\",\"gpi\":\"g-app\"}");
        GlobalAdActivity.setPrefString(app(), GlobalAdActivity.preffnativebanner, "fb-banner");
        GlobalAdActivity.setPrefString(app(), GlobalAdActivity.preffinterstitial1, "fb-inter-1");
        GlobalAdActivity.setPrefString(app(), GlobalAdActivity.preffinterstitial3, "fb-inter-3");
        // Each of the four compared screens must show exactly one banner.
        eachAdScreen(1);
    }

    @Test
    public void everyAdScreenOpensAndLeavesWithIdsBlank() throws IOException {
        // This relies on startApp having cleared fnativebanner, finterstitial1 and finterstitial3
        // to "".
        eachAdScreen(0);
    }
}
