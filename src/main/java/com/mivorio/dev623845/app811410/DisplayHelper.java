/*
 * Answers two questions about the display from the current resources: whether the configuration is
 * landscape, and how wide the screen is when held upright.
 */
package com.mivorio.dev623845.app811410;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public final class DisplayHelper {
	private DisplayHelper() {
	}

	public static boolean isLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * The display's width when held upright: its shorter side.
	 */
	public static int getPortraitWidth(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// A 1080x1920 display gives 1080 whichever way it is turned.
		return Math.min(metrics.widthPixels, metrics.heightPixels);
	}
}
