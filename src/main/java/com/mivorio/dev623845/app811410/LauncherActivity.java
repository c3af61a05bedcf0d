package com.mivorio.dev623845.app811410;

/**
 * The app's start screen: the dashboard of its sections, under the action bar that holds its
 * menu.
 */
public class LauncherActivity extends DashboardActivity {
	@Override
	protected boolean shouldHideActionBar() {
		return false;
	}

	@Override
	protected boolean shouldShowContentAd() {
		return true;
	}
}
