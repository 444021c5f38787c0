/*
 * Tests the splash screen: what it sends to and stores from the test server, and when it opens
 * home. startSplash waits until the server has seen the splash ad request, so stored values can be
 * awaited after it. prefs opens the preferences file named after app_name, where the token flag
 * and ad ids are kept. Timing is checked by idling the main looper up to just before the delay and
 * then past it: 4000 ms online and 1500 ms offline. Denied storage and pressing back are each
 * checked to start no home.
 */
package caltelin.master.videostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {

    private static SplashLaunchScreen startSplash() {
        SplashLaunchScreen splash = Robolectric.buildActivity(SplashLaunchScreen.class).setup().get();
        // /ads/splash/229 is the splash ad route with the application id that the server accepts.
        waitFor("the ad configuration", () -> server.requests.contains("/ads/splash/229"));
        return splash;
    }

    private static SharedPreferences prefs() {
        return app().getSharedPreferences(app().getString(R.string.app_name), 0);
    }

    @Test
    public void startStoresTheTokenOncePerInstallTakesTheAdLinksAndOpensHome() {
        grantStorage();
        SplashLaunchScreen splash = startSplash();
        // Exactly one token must reach the server, and the stored "token" flag turns true.
        waitFor("the token", () -> server.tokens.size() == 1 && prefs().getBoolean("token", false));
        assertEquals("229", server.tokens.get(0)[0]);
        waitFor("the ad links", () -> (server.getAddress() + "/privacy").equals(GlobalAppData.company_policy_about_use));
        assertEquals(server.getAddress() + "/apps", GlobalAppData.google_play_account_link);

        // At 3900 ms nothing has started; 100 ms more reaches the 4000 ms delay and home opens.
        ShadowLooper.idleMainLooper(3900, TimeUnit.MILLISECONDS);
        assertNull(nextStarted(splash));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(VideoHomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A second start finds the stored flag and sends no new token, so the count stays at one.
        startSplash();
        assertEquals(1, server.tokens.size());
    }

    @Test
    public void adConfigurationWithAdsOnStoresEveryIdAndTheNextStartReadsThemBack() {
        grantStorage();
        server.setAdConfiguration("{\"status\":\"true\",\"adsstatus\":\"true\",\"privacy_link\":\"p\",\"ac_link\":\"a\","
                + "\"fb\":\"fb-banner\",\"fi1\":\"fb-inter-1\",\"fi3\":\"fb-inter-3\",\"gpi\":\"g-app\",\"anr\":\"apnxt-reward\"}");
        startSplash();
        waitFor("the stored ids", () -> prefs().getBoolean(GlobalAdActivity.prefAdsStatus, false));
        assertEquals("fb-inter-1", prefs().getString(GlobalAdActivity.preffinterstitial1, null));
        assertEquals("apnxt-reward", prefs().getString(GlobalAdActivity.prefapnxtreward, null));

        // The static ids are cleared and checked right after setup() without waiting, so the next
        // splash must read them back from the preferences during its own setup.
        GlobalAdActivity.finterstitial1 = GlobalAdActivity.aappid = GlobalAdActivity.fnativebanner = null;
        Robolectric.buildActivity(SplashLaunchScreen.class).setup();
        assertEquals("fb-inter-1", GlobalAdActivity.finterstitial1);
        assertEquals("g-app", GlobalAdActivity.aappid);
        assertEquals("fb-banner", GlobalAdActivity.fnativebanner);
    }

    @Test
    public void adConfigurationWithAdsOffStoresEveryIdBlank() {
        grantStorage();
        // An id stored earlier is overwritten with an empty string, and the status flag is stored
        // false, under the server's default configuration that this test expects to turn ads off.
        GlobalAdActivity.setPrefString(app(), GlobalAdActivity.prefabanner, "old-banner");
        startSplash();
        waitFor("the stored ids", () -> "".equals(prefs().getString(GlobalAdActivity.prefabanner, null)));
        assertEquals("", prefs().getString(GlobalAdActivity.preffinterstitial3, null));
        assertFalse(prefs().getBoolean(GlobalAdActivity.prefAdsStatus, true));
    }

    @Test
    public void deniedStorageToastsAndClosesTheSplash() {
        // Storage is not granted here, so the splash asks for the permission.
        SplashLaunchScreen splash = Robolectric.buildActivity(SplashLaunchScreen.class).setup().get();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted(splash).getAction());
        // Request code 111 and the two storage permissions are passed back denied, as the system
        // dialog would answer.
        splash.onRequestPermissionsResult(111, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("My App cannot run without Storage Permissions."));
        assertTrue(splash.isFinishing());
        // Five seconds later no home has started, so denying also cancels the delayed launch.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(nextStarted(splash));
    }

    @Test
    public void backBeforeTheDelayEndsOpensNoHome() {
        grantStorage();
        ActivityController<SplashLaunchScreen> splash = Robolectric.buildActivity(SplashLaunchScreen.class).setup();
        // Back is pressed one second in, well before the 4000 ms delay ends.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(nextStarted(splash.get()));
    }

    @Test
    public void offlineStartOpensHomeAfterOneAndAHalfSecondsWithoutAskingTheServer() {
        grantStorage();
        setOnline(false);
        SplashLaunchScreen splash = Robolectric.buildActivity(SplashLaunchScreen.class).setup().get();
        // Offline, 1400 ms starts nothing and 1500 ms opens home, without a single request to the
        // server.
        ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
        assertNull(nextStarted(splash));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(VideoHomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(server.requests.isEmpty());
    }
}
