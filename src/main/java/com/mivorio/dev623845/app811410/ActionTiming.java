package com.mivorio.dev623845.app811410;

/**
 * When InterstitialHelperBase.showThen runs the caller's action.
 */
public final class ActionTiming {
	/** Before the showing check. */
	public static final int BEFORE_SHOW = 0;
	/** Right after the ad is shown. */
	public static final int AFTER_SHOW = 1;
	/** When the ad is dismissed. */
	public static final int ON_DISMISS = 2;
	/** When the ad finishes or is dismissed, whichever comes first. */
	public static final int ON_FINISH = 3;

	private ActionTiming() {
	}
}
