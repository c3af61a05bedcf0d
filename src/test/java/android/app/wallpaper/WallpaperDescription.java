// Test-host shim for Robolectric 4.18.1 on SDK 35, not app code.
package android.app.wallpaper;

/**
 * Test-host shim, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36
 * class in its method signatures, so WallpaperManager cannot load on SDK 35 without it
 * (robolectric/robolectric#11520). Nothing here is called.
 */
public final class WallpaperDescription {
	private WallpaperDescription() {
	}
}
