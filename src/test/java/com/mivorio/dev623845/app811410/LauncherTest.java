package com.mivorio.dev623845.app811410;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void launcherListsTheSectionsAndOpensThePhotoIndex() {
		LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
		assertTrue(recycler instanceof DetachingRecyclerView);
		assertTrue(recycler.getLayoutManager() instanceof ColumnGridLayoutManager);
		TextView section = (TextView) recycler.getChildAt(0);
		assertEquals("Photo Gallery", section.getText().toString());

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
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.mivorio.dev623845.app811410"));
	}
}
