package android.app.wallpaper;

/**
 * Stand-in for an Android 16 class that Robolectric 4.18.1's ShadowWallpaperManager names in its
 * method signatures; android-all 35 lacks it, so WallpaperManager could not load in tests.
 */
public final class WallpaperDescription {
}
