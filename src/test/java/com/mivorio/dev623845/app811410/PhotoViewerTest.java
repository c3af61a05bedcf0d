/*
 * Tests the full-screen photo pager Gallery155681_Content under Robolectric, opened at a given
 * page through an index_position extra. Helpers reach each page's view through the pager adapter's
 * weak fragment references, so a page can only be read while its fragment is alive. The tests
 * cover the title, caption and Glide-loaded image, the captions toggle and its saved state, and
 * sharing through the FileAssetProvider URI. They also cover the wallpaper flow behind a storage
 * permission and the menus on a device without wallpaper support. Glide's singleton is reset after
 * each test so that its state does not leak between tests.
 */
package com.mivorio.dev623845.app811410;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

	@After
	public void resetGlide() {
		// Glide keeps a static instance; clearing it after each test makes the next test build
		// Glide against its own application.
		ReflectionHelpers.setStaticField(Glide.class, "glide", null);
	}

	private static ActivityController<Gallery155681_Content> viewerAt(int position) {
		// The viewer reads its starting page from this extra; setup runs the activity through
		// create, start and resume.
		Intent intent = new Intent().putExtra("index_position", position);
		return Robolectric.buildActivity(Gallery155681_Content.class, intent).setup();
	}

	private static View page(Gallery155681_Content activity, int position) {
		// fragmentRefs holds weak references, so get() yields null, and this line throws, if the
		// fragment at that position has been dropped.
		return activity.pagerAdapter.fragmentRefs.get(position).get().getView();
	}

	private static int captionVisibility(Gallery155681_Content activity, int position) {
		return page(activity, position).findViewById(R.id.caption_panel).getVisibility();
	}

	@Test
	public void opensAtTheGivenPhotoWithItsTitleCaptionAndLoadedImage() throws Exception {
		final Gallery155681_Content activity = viewerAt(1).get();
		assertEquals(1, activity.viewPager.getCurrentItem());
		View page = page(activity, 1);
		assertEquals("Green", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
		assertEquals("A green placeholder photo.", ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
		assertEquals(View.VISIBLE, captionVisibility(activity, 1));

		final ImageView photo = (ImageView) page.findViewById(R.id.photo);
		assertTrue(photo instanceof AspectRatioImageView);
		// Glide loads off the main thread, so the test polls until a drawable is set.
		GalleryIndexTest.waitFor(() -> photo.getDrawable() != null);
		// The 480x320 photo, as Glide scaled it, fitted by its ratio into a 300x400 box.
		assertEquals(1.5, (double) photo.getDrawable().getIntrinsicWidth() / photo.getDrawable().getIntrinsicHeight(), 0.01);
		// With a 3:2 drawable and an exact 300x400 spec, the width stays 300 and the height
		// becomes 300 / 1.5 = 200.
		photo.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		assertEquals(300, photo.getMeasuredWidth());
		assertEquals(200, photo.getMeasuredHeight());
	}

	@Test
	public void captionsItemTogglesEveryLivePageAndTheStateSurvivesRecreation() {
		ActivityController<Gallery155681_Content> controller = viewerAt(1);
		Gallery155681_Content activity = controller.get();

		// Pages 0 and 2 are the live neighbours of page 1 and are hidden at once; one second of
		// looper time lets the current page's fade finish.
		shadowOf(activity).clickMenuItem(R.id.captions);
		assertEquals(View.GONE, captionVisibility(activity, 0));
		assertEquals(View.GONE, captionVisibility(activity, 2));
		// The current page fades out first.
		assertEquals(View.VISIBLE, captionVisibility(activity, 1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, captionVisibility(activity, 1));

		// The hidden state goes into the saved bundle, so the recreated activity's page starts
		// with its caption gone.
		Bundle state = new Bundle();
		controller.saveInstanceState(state);
		Gallery155681_Content recreated = Robolectric.buildActivity(Gallery155681_Content.class, activity.getIntent())
				.setup(state).get();
		assertEquals(View.GONE, captionVisibility(recreated, 1));

		// Toggling again shows the captions on both the current page, after its fade, and its
		// neighbour.
		shadowOf(recreated).clickMenuItem(R.id.captions);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, captionVisibility(recreated, 1));
		assertEquals(View.VISIBLE, captionVisibility(recreated, 0));
	}

	@Test
	public void shareFromTheOptionsMenuAndFromALongPressOnThePhoto() throws Exception {
		Gallery155681_Content activity = viewerAt(2).get();
		// Both share paths must hand out the same content URI for page 2's photo_blue.jpg under
		// the FileAssetProvider authority.
		String expected = "content://com.mivorio.dev623845.app811410.provider.FileAssetProvider/"
				+ GalleryIndexTest.PHOTO_DIR + "photo_blue.jpg";

		shadowOf(activity).clickMenuItem(R.id.share);
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(expected, share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

		ContextMenuBuilder menu = new ContextMenuBuilder(activity);
		page(activity, 2).findViewById(R.id.photo).createContextMenu(menu);
		// With wallpaper supported, the photo's context menu has two items, and the second one
		// shares.
		assertEquals(2, menu.size());
		assertTrue(activity.onContextItemSelected(menu.getItem(1)));
		share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(expected, stream.toString());
		// Reading the URI back through the content resolver must yield the asset's exact bytes.
		assertArrayEquals(GalleryIndexTest.asset("photo_blue.jpg"),
				GalleryIndexTest.read(activity.getContentResolver().openInputStream(stream)));
	}

	@Test
	public void setAsWallpaperFromTheMenuAsksThenOffersTheCurrentPhoto() {
		Gallery155681_Content activity = viewerAt(1).get();
		// Registers GalleryIndexTest's LegacyMediaStore, whose rows show what the wallpaper flow
		// inserts.
		GalleryIndexTest.LegacyMediaStore mediaStore = GalleryIndexTest.LegacyMediaStore.register();

		shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
		// Request code 2 is the code that the results below are sent with.
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
		// Drains the next started intent so that the following checks see only what the permission
		// result starts.
		shadowOf(activity).getNextStartedActivity();
		// A denied result, where -1 is PackageManager.PERMISSION_DENIED, must start nothing.
		activity.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {-1});
		assertNull(shadowOf(activity).getNextStartedActivity());

		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Once granted (0 is PERMISSION_GRANTED), the viewer inserts a wallpaper.jpg row into the
		// media store and starts a chooser around an ATTACH_DATA intent that carries a URI.
		activity.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {0});
		Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertNotNull(attach.getData());
		assertTrue(mediaStore.rows.keySet().iterator().next().endsWith("wallpaper.jpg"));
	}

	@Test
	public void withoutWallpaperSupportOnlyShareIsOffered() {
		// Support is switched off before the activity is built, so its menus are created without
		// the wallpaper entries.
		shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsWallpaperSupported(false);
		Gallery155681_Content activity = viewerAt(0).get();
		assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.set_as_wallpaper));
		assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.captions));

		ContextMenuBuilder menu = new ContextMenuBuilder(activity);
		page(activity, 0).findViewById(R.id.photo).createContextMenu(menu);
		assertEquals(1, menu.size());
		// The one remaining context item is in group 3, the share group.
		assertEquals(3, menu.getItem(0).getGroupId());
	}
}
