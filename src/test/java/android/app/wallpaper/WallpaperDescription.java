package android.app.wallpaper;

/**
 * Android 16's wallpaper description, which Robolectric's wallpaper shadow names in its methods and
 * Android 15 lacks; without it WallpaperManager can't load under Robolectric at SDK 35.
 */
public final class WallpaperDescription {
}
