/*
 * An abstract base activity for dashboard screens. On create it either hides the action bar or
 * finds this activity's position in getActivityClassNames by full class name. It then optionally
 * shows a content ad and tells AdBanner that a screen was created. The options menu gets a share
 * action, and a selection goes first to share, then to AppIdResolver, then to super.
 */
package com.mivorio.dev623845.app811410;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
	/**
	 * Released in onDestroy, dropping its drawables.
	 */
	private ImageView backgroundImage;

	/**
	 * Position of this activity in getActivityClassNames; it stays -1 when the action bar is
	 * hidden or when no name matches.
	 */
	int currentIndex = -1;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (shouldHideActionBar()) {
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.hide();
			}
		} else if (currentIndex == -1) {
			String[] activityClassNames = getActivityClassNames();
			String className = getClass().getName();
			// Names in the list are relative to the package. Example: package a.b and entry "Foo"
			// give "a.b.Foo", which is compared with the runtime class name.
			String prefix = getPackageName() + '.';

			// Remains -1 when this activity is not in the list.
			for (int i = 0; i < activityClassNames.length; i++) {
				String activityClassName = prefix + activityClassNames[i];
				if (className.equals(activityClassName)) {
					currentIndex = i;
					break;
				}
			}
		}

		if (shouldShowContentAd()) {
			// The layout must contain contentAdLayout as a LinearLayout, or the cast fails.
			final LinearLayout adContainer = (LinearLayout) findViewById(R.id.contentAdLayout);
			AdBanner.showContentAd(this, adContainer);
		}
		// Called whether or not an ad was shown.
		AdBanner.onScreenCreated();
	}

	protected abstract boolean shouldHideActionBar();

	protected abstract boolean shouldShowContentAd();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		if (inflater != null) {
			inflater.inflate(R.menu.dashboard_options_menu, menu);
		}

		// Added after inflation, so share sits next to the resource's items and always shows in
		// the action bar.
		MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
		if (shareItem != null) {
			shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Clearing both drawables lets their bitmaps be collected with the activity.
		if (backgroundImage != null) {
			backgroundImage.setImageDrawable(null);
			backgroundImage.setBackgroundDrawable(null);
			backgroundImage = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();

		// Share and items handled by AppIdResolver return true; anything else returns super's
		// result.
		if (itemId == R.id.share) {
			startActivity(WallpaperSupport.createShareIntent(this));
		} else if (AppIdResolver.onOptionsItemSelected(this, item)) {
			// Handled by the shared menu handler.
		} else if (super.onOptionsItemSelected(item)) {
			return true;
		} else {
			return false;
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
