// Stand-in for the interstitial ad network (not part of this build): never shows an ad.
package com.mivorio.dev623845.app811410;

import android.app.Activity;

/**
 * Stand-in for the interstitial ad network, which is not part of this build: no ad is ever
 * loaded or showing, so showThen runs the caller's action at once.
 */
public class InterstitialHelper extends InterstitialHelperBase {
	@Override
	protected boolean isEnabled() {
		return false;
	}

	@Override
	protected boolean isReady() {
		return false;
	}

	@Override
	protected boolean canShowFrom(Activity activity) {
		return false;
	}

	@Override
	protected int getActionTiming() {
		return ActionTiming.ON_DISMISS;
	}

	@Override
	protected boolean isShowing() {
		return false;
	}

	@Override
	protected void requestAd() {
	}
}
