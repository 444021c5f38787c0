/*
 * Decodes the image once in onCreate and keeps the bitmap in a field, so the preview and the
 * button use the same object. The button passes it to WallpaperManager and reports either outcome
 * in a toast.
 */
package caltelin.master.videostatus;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

/**
 * Shows the downloaded preview at UtilityApp.selectedImagepath and sets it as the wallpaper.
 */
public class SetWallpaperActivity extends AppCompatActivity {
    Bitmap wallpaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_set_wallpaper);

        // decodeFile returns null when the file is missing or can't be decoded, and the preview is
        // then empty.
        wallpaper = BitmapFactory.decodeFile(UtilityApp.selectedImagepath);
        ((ImageView) findViewById(R.id.ivwallpaper)).setImageBitmap(wallpaper);

        findViewById(R.id.btnsetwallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // setBitmap throws IOException when writing the wallpaper fails. That case
                    // skips the success toast and shows the error toast instead.
                    WallpaperManager.getInstance(SetWallpaperActivity.this).setBitmap(wallpaper);
                    Toast.makeText(SetWallpaperActivity.this, "Wallpaper set", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(SetWallpaperActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
