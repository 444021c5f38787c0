package caltelin.master.videostatus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class StartTest extends AppTest {

    @Test
    public void startOpensHomeWithTheServersLists() {
        grantStorage();
        ActivityController<SplashLaunchScreen> splash = Robolectric.buildActivity(SplashLaunchScreen.class).setup();
        waitFor("the token", () -> server.tokens.size() == 1);
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(VideoHomeActivity.class.getName(), next.getComponent().getClassName());
        VideoHomeActivity home = Robolectric.buildActivity(VideoHomeActivity.class, next).setup().get();
        RecyclerView videos = home.findViewById(R.id.videodatarecyclerView);
        waitFor("the videos", () -> videos.getAdapter() != null);
        assertEquals(2, videos.getAdapter().getItemCount());
    }
}
