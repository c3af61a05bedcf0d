package com.mivorio.dev623845.app811410;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class WallpaperSupport {
	private WallpaperSupport() {
	}

	/**
	 * Whether this device keeps the app from setting a wallpaper: it has none, or a policy
	 * forbids setting it.
	 */
	public static boolean isDisabled() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getAppContext());
			return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
		}
		return false;
	}

	/**
	 * A chooser that shares the app's store link.
	 */
	public static Intent createShareIntent(Context context) {
		String appName = context.getString(R.string.app_name);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, appName);
		intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text, appName, context.getPackageName()));
		return Intent.createChooser(intent, context.getString(R.string.share_using));
	}
}
