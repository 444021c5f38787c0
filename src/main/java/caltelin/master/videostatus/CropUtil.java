/*
 * Holds a cropped bitmap and the picked image's Uri in static fields so any screen can read them.
 */
package caltelin.master.videostatus;

import android.graphics.Bitmap;
import android.net.Uri;

public class CropUtil {

    public static Bitmap croppedImage;
    public static Uri pickedImageUri;
}
