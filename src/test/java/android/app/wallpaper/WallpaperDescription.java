// Test-only stand-in for android.app.wallpaper.WallpaperDescription (API 36): Robolectric 4.18.1's
// ShadowWallpaperManager names it in method signatures, and the SDK 35 android-all jar lacks it, so
// WallpaperManager could not be initialized in tests without it. Nothing calls it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
