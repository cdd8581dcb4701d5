package android.app.wallpaper;

/**
 * Test-only stand-in: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in
 * its signatures, which the SDK 35 android-all jar lacks, so WallpaperManager could not load.
 */
public final class WallpaperDescription {
}
