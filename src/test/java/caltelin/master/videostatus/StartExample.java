/*
 * The start test lets four seconds pass on the main looper, which is when the splash starts home.
 * It builds home from that intent and waits until the video list has an adapter and two more
 * seconds of real time have passed. screenshot lays each window's decor view out at a fixed 480 by
 * 800 before drawing it into a bitmap, so every picture has the same size whatever the window had.
 */
package caltelin.master.videostatus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (README): runs the launcher activity against the content-server stand-in, grants the
 * storage permission as the device would, lets the splash's time pass, and writes a screenshot of
 * the splash and of home to target/screenshots/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample extends AppTest {

    @Test
    public void start() throws IOException {
        grantStorage();
        Activity splash = Robolectric.buildActivity(SplashLaunchScreen.class).setup().get();
        screenshot(splash, "splash");
        // Four seconds is the splash delay that StartTest measures, so getNextStartedActivity
        // finds the home intent right after.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Intent home = shadowOf(splash).getNextStartedActivity();
        Activity homeScreen = Robolectric.buildActivity(VideoHomeActivity.class, home).setup().get();
        RecyclerView videos = homeScreen.findViewById(R.id.videodatarecyclerView);
        waitFor("home's lists", () -> videos.getAdapter() != null);
        // Lets Glide fetch and show the pictures.
        long end = System.currentTimeMillis() + 2000;
        waitFor("the pictures", () -> System.currentTimeMillis() > end);
        screenshot(homeScreen, "home");
    }

    private static void screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Measure and layout must run before draw. Without them the views keep a zero size and the
        // bitmap stays blank; EXACTLY makes the window fill the 480 by 800 bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File folder = new File("target/screenshots");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, name + ".png"))) {
            // PNG is lossless, so Android ignores the quality of 100 for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + new File(folder, name + ".png").getAbsolutePath());
    }
}
