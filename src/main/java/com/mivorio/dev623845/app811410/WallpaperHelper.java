package com.mivorio.dev623845.app811410;

import android.app.Activity;
import android.content.Intent;

/**
 * What the set-as-wallpaper routes ask of the device: an app for ATTACH_DATA, or, failing that,
 * the system's wallpaper pickers as a fallback.
 */
public final class WallpaperHelper {
	private WallpaperHelper() {
	}

	/**
	 * Whether some app takes an image through ATTACH_DATA ("set as").
	 */
	public static boolean isAttachDataSupported() {
		return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
	}

	/**
	 * Whether some app lets the user pick and set a wallpaper.
	 */
	public static boolean hasFallback() {
		return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	public static void launchFallback(Activity activity) {
		activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
				activity.getString(R.string.set_wallpaper_chooser_title)));
	}

	private static boolean resolves(Intent intent) {
		return !MivorioApplication.getAppContext().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}
}
