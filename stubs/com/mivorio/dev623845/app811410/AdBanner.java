// Stand-in for the banner ad network (not part of this build): shows no ad.
package com.mivorio.dev623845.app811410;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the banner ad network, which is not part of this build: it shows no ad, and the
 * ad container it is given is collapsed so that the screen keeps the room.
 */
public final class AdBanner {
	private AdBanner() {
	}

	public static void showContentAd(Activity activity, LinearLayout adContainer) {
		collapse(adContainer);
	}

	public static void attach(Activity activity, LinearLayout adContainer, MivorioActivity.AdConfig.AdPlacement placement) {
		collapse(adContainer);
	}

	public static void onScreenCreated() {
	}

	public static void refresh() {
	}

	private static void collapse(LinearLayout adContainer) {
		if (adContainer != null) {
			adContainer.setVisibility(View.GONE);
		}
	}
}
