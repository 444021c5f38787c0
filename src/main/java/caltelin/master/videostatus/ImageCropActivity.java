/*
 * Shows the image at CropUtil.pickedImageUri in a crop view locked to a 9:16 frame and lets the
 * user turn it in -90 degree steps. On confirm, the crop goes into static fields and is written as
 * a JPEG into an img_temp folder under an app-named directory on external storage. onCreate makes
 * those folders before saveImage needs them. saveImage records the path in
 * UtilityApp.selectedImagepath, and its success picks the result code. getBitmap decodes a content
 * URI, and changeHue is a standalone recolouring helper.
 */
package caltelin.master.videostatus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageCropActivity extends Activity {

    private File file;
    private File dir;

    CropImageView img;
    LinearLayout llrotate;
    LinearLayout lldonecrop;
    ImageView disimg;
    float angle = 0;

    public static Bitmap cropbit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_crop);
        // The root folder is named from the app name resource and kept in a static shared with
        // UtilityApp; mkdir makes one level only, so the root must exist before img_temp is made
        // inside it.
        UtilityApp.root_dir = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name));
        if (!UtilityApp.root_dir.exists()) {
            UtilityApp.root_dir.mkdir();
        }
        dir = new File(UtilityApp.root_dir, "img_temp");
        if (!dir.exists()) {
            dir.mkdir();
        }


        img = findViewById(R.id.img1);
        img.setFixedAspectRatio(true);
        // With the fixed ratio set above, the crop frame is always 9 wide by 16 high.
        img.setAspectRatio(9, 16);
        llrotate = findViewById(R.id.llrotate);
        lldonecrop = findViewById(R.id.lldonecrop);
        disimg = findViewById(R.id.disimg);
        LinearLayout llLableName = findViewById(R.id.pops);
        RelativeLayout laycenter = findViewById(R.id.laycenter);

        // CropUtil.pickedImageUri must already be set by the launching screen when this runs.
        img.setImageBitmap(getBitmap(this, CropUtil.pickedImageUri));


        llrotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap turns the view another -90 degrees, so angle holds only the last step
                // and never a running total.
                angle = -90;
                img.rotateImage(-90);

            }
        });


        lldonecrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The crop is kept in two static fields so the calling screen can read it after
                // this activity finishes. A crop that could not be saved is returned as cancelled.
                cropbit = img.getCroppedImage();
                CropUtil.croppedImage = cropbit;
                final boolean saved = saveImage(CropUtil.croppedImage);

                // The result and finish run 100 ms later on this thread's handler; saved is final
                // so the runnable can capture it.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        setResult(saved ? RESULT_OK : RESULT_CANCELED);
                        finish();
                    }
                }, 100);
            }
        });
    }

    private boolean saveImage(Bitmap finalBitmap) {
        String mImageName = "temp.jpeg";
        // Every save writes the same temp.jpeg, so only the latest crop is kept on disk.
        file = new File(dir, mImageName);
        OutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
            // The path is published before compressing, so it is set even when the write then
            // fails.
            UtilityApp.selectedImagepath = file.getAbsolutePath();
            // JPEG at quality 90 of 100; JPEG keeps no alpha channel.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
            fOut.flush();
            fOut.close();
            // Indexing is only requested, with no callback, so the method returns before the scan
            // ends.
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, new String[]{"image/*"}, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            UtilityApp.closeQuietly(fOut);
            return false;
        }


    }

    /**
     * Opens the URI read-only through the content resolver and decodes the full-size image.
     * Returns null if opening throws IOException or the data cannot be decoded.
     */
    public static Bitmap getBitmap(Context context, Uri selectedFileUri) {
        Bitmap image = null;
        try {
            ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(selectedFileUri, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
            parcelFileDescriptor.close();
            return image;
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 444 closes this screen as if back were pressed.
        if (requestCode == 444) {
            onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Recolours the bitmap in place to a single hue in the range 0 to 360. A hue outside that
     * range leaves it unchanged. Only the top-left width by height pixels are read and written,
     * so 100 by 200 gives 20000 pixels. The bitmap must be mutable.
     */
    public Bitmap changeHue(Bitmap oldbm, int hue, int width, int height) {
        if (oldbm == null)
            return oldbm;

        if (!(hue < 0) && !(hue > 360)) {
            // Hue shifting
            int pixelsCount = width * height;
            int[] pixels = new int[pixelsCount];
            // The stride equals width, so rows are packed one after another; width and height must
            // fit inside the bitmap.
            oldbm.getPixels(pixels, 0, width, 0, 0, width, height);

            float[] hsv = new float[3];
            // Alpha and value are kept while hue and saturation are forced, so a grey pixel
            // (saturation 0) becomes fully saturated at the given hue with its own brightness.
            for (int i = 0; i < pixelsCount; i++) {

                int alpha = Color.alpha(pixels[i]);
                Color.colorToHSV(pixels[i], hsv);
                hsv[0] = hue;
                hsv[1] = 1;
                pixels[i] = Color.HSVToColor(alpha, hsv);
            }
            oldbm.setPixels(pixels, 0, width, 0, 0, width, height);

        }
        return oldbm;
    }
}
