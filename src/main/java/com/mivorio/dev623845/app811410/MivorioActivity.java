package com.mivorio.dev623845.app811410;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

/**
 * Base of the app's screens. onCreate sets the theme before the window is made, then the content
 * view, the title, the navigation and, when the screen shows ads, the ad layout.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(getThemeResId());
		super.onCreate(savedInstanceState);
		setContentLayout();
		setTitle(getActivityTitle());
		Log.d("MivorioActivity", "Created " + getActivityType() + " screen");
		setupNavigation();
		if (shouldShowAds()) {
			refreshAdLayout();
		}
	}

	/**
	 * Detail screens start from an unpinned theme, which a subclass may map to another.
	 */
	public int getThemeResId() {
		return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
	}

	protected boolean isDetailActivity() {
		return false;
	}

	/**
	 * The app's sections, named relative to the package.
	 */
	public String[] getActivityClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	protected String getActivityType() {
		return getClass().getSimpleName();
	}

	protected String getActivityTitle() {
		return getString(R.string.app_name);
	}

	protected boolean shouldShowAds() {
		return false;
	}

	protected void setContentLayout() {
	}

	public void refreshAdLayout() {
	}

	protected boolean isNavigationEnabled() {
		return isDetailActivity();
	}

	/**
	 * Shows the up arrow when navigation is enabled; the manifest's parent activity is its target.
	 */
	protected void setupNavigation() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(isNavigationEnabled());
		}
	}

	/**
	 * Whether a screen shows ads from the ad provider it names; "none" names no provider.
	 */
	public static class AdConfig {
		public enum AdPlacement {
			CONTENT
		}

		public boolean isEnabled(Context context, String provider) {
			return provider != null && !"none".equals(provider);
		}
	}
}
