/*
 * Drives LauncherActivity under Robolectric and checks what it sets up and which intents its UI
 * starts. The tests cover the section list and its first item, the share chooser, the rate item
 * with and without a store app, and the about dialog. Each test builds a fresh activity and reads
 * the started intents from its shadow.
 */
package com.mivorio.dev623845.app811410;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void launcherListsTheSectionsAndOpensThePhotoIndex() {
		LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
		// The layout must use the custom recycler and grid manager, whose own behaviour ViewsTest
		// checks.
		assertTrue(recycler instanceof DetachingRecyclerView);
		assertTrue(recycler.getLayoutManager() instanceof ColumnGridLayoutManager);
		TextView section = (TextView) recycler.getChildAt(0);
		assertEquals("Photo Gallery", section.getText().toString());

		// Clicking the first section starts the photo index activity, Gallery155681.
		section.performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gallery155681.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void shareItemStartsAChooserSharingTheApp() {
		LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		shadowOf(activity).clickMenuItem(R.id.share);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text must end with the app's package id.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.mivorio.dev623845.app811410"));
	}

	@Test
	public void dashboardMenuRatesTheAppInTheStoreOrOnTheWebAndShowsAbout() {
		LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		// By default Robolectric does not check that a started intent resolves, so the market URI
		// is recorded as started.
		shadowOf(activity).clickMenuItem(R.id.rate_app);
		assertEquals("market://details?id=com.mivorio.dev623845.app811410",
				shadowOf(activity).getNextStartedActivity().getDataString());

		// No store app: the store's web page.
		String web = "https://play.google.com/store/apps/details?id=com.mivorio.dev623845.app811410";
		// Only the web URL gets a resolving activity. With checkActivities on, starting the market
		// URI fails and the launcher falls back to the web page.
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		shadowOf(activity.getApplication()).checkActivities(true);
		shadowOf(activity).clickMenuItem(R.id.rate_app);
		assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());

		shadowOf(activity).clickMenuItem(R.id.about);
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		// The about message joins the app name, version and app id on three lines.
		assertEquals("Fractal Wallpapers\nVersion 1.0\nApp id 811410", message.getText().toString());
	}
}
