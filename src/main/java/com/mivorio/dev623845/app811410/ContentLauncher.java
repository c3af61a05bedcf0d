package com.mivorio.dev623845.app811410;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens content screens through the interstitial helper, which decides when the launch runs.
 */
public final class ContentLauncher {
	static InterstitialHelperBase interstitialHelper = new InterstitialHelper();

	private ContentLauncher() {
	}

	public static void launch(final Activity activity, final Intent intent) {
		interstitialHelper.showThen(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(intent);
			}
		});
	}
}
