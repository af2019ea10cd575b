// Test host only: an API 36 framework class that android-all 35 lacks, but Robolectric's
// ShadowWallpaperManager names in its method signatures; without it WallpaperManager cannot load.
package android.app.wallpaper;

public final class WallpaperDescription {
}
