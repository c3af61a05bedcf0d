/*
 * Exercises the Gallery155681 screen: its thumbnail grid, and a tap that reaches the viewer
 * through ContentLauncher's interstitial helper. It also covers the long-press share, the
 * set-as-wallpaper item with its storage-permission request and rationale dialog, and setting the
 * wallpaper directly when no app takes ATTACH_DATA. Helpers read assets and streams and wait for
 * background loads while idling the main looper. They also stand in a media store keyed by file
 * path and swap the photo list the activity reads. FileAssetProviderTest reuses PHOTO_DIR, read
 * and asset.
 */
package com.mivorio.dev623845.app811410;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;

import com.android.internal.view.menu.ContextMenuBuilder;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {
	/**
	 * The asset folder that holds the test photos; provider URIs and exported copies are compared
	 * with the files under it.
	 */
	static final String PHOTO_DIR = "Gallery155681/gallery_811410_623845_155681/";

	/**
	 * Reads to the end in 4096-byte chunks and closes the stream, so callers pass streams straight
	 * in.
	 */
	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	static byte[] asset(String name) throws IOException {
		return read(RuntimeEnvironment.getApplication().getAssets().open(PHOTO_DIR + name));
	}

	/** Idles the main looper while background loads finish, up to five seconds. */
	static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		// 250 rounds of 20 ms make the five-second limit. Idling in each round lets main-thread
		// posts, such as the image loader's callback, run.
		for (int i = 0; i < 250 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The condition is checked once more, so a timeout fails as an assertion instead of
		// passing silently.
		assertTrue(done.call());
	}

	/**
	 * A media store as legacy storage has it: rows are found and inserted by their _data path.
	 */
	static final class LegacyMediaStore extends ContentProvider {
		/**
		 * Each _data path maps to its row id. Tests may also put rows here directly to mark a path
		 * as already listed.
		 */
		final Map<String, Long> rows = new HashMap<>();

		static LegacyMediaStore register() {
			LegacyMediaStore store = new LegacyMediaStore();
			// Registering under the media store authority routes the app's ContentResolver calls
			// for that authority to this object.
			ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
			return store;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
			// Only args[0] is read, as the path to look up; a path that is not listed gives an
			// empty cursor.
			if (rows.containsKey(args[0])) {
				cursor.addRow(new Object[] {rows.get(args[0])});
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Ids start at 10 and rise with the map's size. On an empty map the new row stores
			// 0+10=10, and the returned URI ends in 1+9=10.
			rows.put(values.getAsString("_data"), rows.size() + 10L);
			return ContentUris.withAppendedId(uri, rows.size() + 9L);
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** An index whose photo list can be swapped, as resources give it: empty entries are new Strings. */
	public static class SwappedPhotoList extends Gallery155681 {
		/**
		 * While null, the real resources are returned unchanged.
		 */
		String[] photos;

		@Override
		public Resources getResources() {
			final Resources base = super.getResources();
			// The replacement resources answer every getStringArray call with photos, whatever id
			// is asked for. photos is read on each call, so a value set after setup takes effect.
			return photos == null ? base
					: new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
						@Override
						public String[] getStringArray(int id) {
							return photos;
						}
					};
		}
	}

	static RoboMenuItem contextItem(int groupId, int position) {
		// The item id is the photo position. The group chooses the action: these tests pass 1 to
		// set a wallpaper and 3 to share.
		RoboMenuItem item = new RoboMenuItem(position);
		item.setGroupId(groupId);
		return item;
	}

	@Test
	public void showsOneLoadedThumbnailPerEntryAndATapOpensTheViewerThroughTheInterstitial() throws Exception {
		final Gallery155681 activity = Robolectric.buildActivity(Gallery155681.class).setup().get();
		final RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
		// One child per photo entry: three in the test assets.
		assertEquals(3, recycler.getChildCount());
		waitFor(() -> {
			for (int i = 0; i < 3; i++) {
				// A thumbnail with no drawable means its asset load has not yet come back to the
				// main thread.
				if (((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
					return false;
				}
			}
			return true;
		});

		// A one-element array, so the anonymous subclass can record the call.
		final boolean[] shown = new boolean[1];
		InterstitialHelperBase helper = ContentLauncher.interstitialHelper;
		// The static helper is swapped for one whose isShowing records the check and reports no ad
		// showing. The tap's launch is then expected to go through the helper.
		ContentLauncher.interstitialHelper = new InterstitialHelper() {
			@Override
			protected boolean isShowing() {
				shown[0] = true;
				return false;
			}
		};
		try {
			recycler.getChildAt(1).performClick();
		} finally {
			// Restored in finally, because the field is static and later tests would otherwise see
			// the stub.
			ContentLauncher.interstitialHelper = helper;
		}
		assertTrue(shown[0]);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gallery155681_Content.class.getName(), started.getComponent().getClassName());
		// The index_position extra carries the tapped position, 1 here.
		assertEquals(1, started.getIntExtra("index_position", -1));
	}

	@Test
	public void longPressSharesThePhotoThroughTheProvider() throws Exception {
		Gallery155681 activity = Robolectric.buildActivity(Gallery155681.class).setup().get();
		RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
		ContextMenu menu = new ContextMenuBuilder(activity);
		recycler.getChildAt(2).createContextMenu(menu);
		// The long-press menu holds two items; the second, at index 1, shares the photo.
		assertEquals(2, menu.size());

		activity.onContextItemSelected(menu.getItem(1));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
		// The share stream is a provider URI for the photo's asset path, and reading it must give
		// the asset's bytes.
		assertEquals("content://com.mivorio.dev623845.app811410.provider.FileAssetProvider/" + PHOTO_DIR
				+ "photo_blue.jpg", stream.toString());
		assertArrayEquals(asset("photo_blue.jpg"),
				read(activity.getContentResolver().openInputStream(stream)));

		// An empty entry offers nothing to share.
		SwappedPhotoList swapped = Robolectric.buildActivity(SwappedPhotoList.class).setup().get();
		// This is set after setup; getResources reads the field on each call, so later
		// string-array reads return the single empty entry.
		swapped.photos = new String[] {new String("")};
		swapped.onContextItemSelected(contextItem(3, 0));
		// No started activity means the empty entry produced no share chooser.
		assertNull(shadowOf(swapped).getNextStartedActivity());
	}

	@Test
	public void setAsWallpaperExportsNumberedCopiesAndOffersThemThroughAttachData() throws Exception {
		Gallery155681 activity = Robolectric.buildActivity(Gallery155681.class).setup().get();
		// Granted up front, so the export runs without a permission request.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		LegacyMediaStore mediaStore = LegacyMediaStore.register();
		// Exported copies are expected under the public Pictures directory in the "Fractal
		// Wallpapers" folder.
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Fractal Wallpapers");

		// Position 0 exports the first photo as wallpaper.jpg. Later exports get wallpaper1.jpg,
		// then wallpaper2.jpg, so copies do not overwrite each other.
		assertTrue(activity.onContextItemSelected(contextItem(1, 0)));
		assertArrayEquals(asset("photo_red.jpg"), read(new FileInputStream(new File(dir, "wallpaper.jpg"))));
		Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		// 10 is the first id LegacyMediaStore.insert hands out, so the ATTACH_DATA URI comes from
		// the newly inserted row.
		assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 10), attach.getData());

		activity.onContextItemSelected(contextItem(1, 1));
		assertArrayEquals(asset("photo_green.jpg"), read(new FileInputStream(new File(dir, "wallpaper1.jpg"))));
		// Drains the second launch, so the next read sees the third.
		shadowOf(activity).getNextStartedActivity();

		// A copy the media store already lists is offered under its row.
		File listed = new File(dir, "wallpaper2.jpg");
		// Listing the path under 42 beforehand means the export should reuse that row rather than
		// insert a new one.
		mediaStore.rows.put(listed.getAbsolutePath(), 42L);
		activity.onContextItemSelected(contextItem(1, 2));
		attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 42), attach.getData());
	}

	@Test
	public void setAsWallpaperAsksForStoragePermissionAndAppliesOnAGrantedResultOnly() {
		Gallery155681 activity = Robolectric.buildActivity(Gallery155681.class).setup().get();
		LegacyMediaStore.register();
		// With no grant, the item requests WRITE_EXTERNAL_STORAGE with request code 2.
		activity.onContextItemSelected(contextItem(1, 0));
		assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
				shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
		// Clears any queued start, so the null check below sees only what the permission results
		// start.
		shadowOf(activity).getNextStartedActivity();

		// -1 is PERMISSION_DENIED and 0 is PERMISSION_GRANTED; only the granted result goes on to
		// the ATTACH_DATA chooser.
		activity.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {-1});
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {0});
		Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
	}

	@Test
	public void rationaleDialogAsksWhenDue() {
		Gallery155681 activity = Robolectric.buildActivity(Gallery155681.class).setup().get();
		// With a rationale due, the item shows a dialog instead of requesting at once, and no
		// request is recorded yet.
		shadowOf(activity.getPackageManager())
				.setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		activity.onContextItemSelected(contextItem(1, 0));
		assertNull(shadowOf(activity).getLastRequestedPermission());

		android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles so the work the button click posts to the main looper runs before the request is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
	}

	@Test
	public void withNoAppForAttachDataTheWallpaperIsSetDirectlyAndOnlyThatChangeIsToasted() throws Exception {
		Gallery155681 activity = Robolectric.buildActivity(Gallery155681.class).setup().get();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// With activity checks on and no app registered for ATTACH_DATA, the wallpaper is expected
		// to be set directly through WallpaperManager.
		shadowOf(activity.getApplication()).checkActivities(true);
		LegacyMediaStore.register();

		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// A wallpaper change the app did not make must not be toasted.
		assertNull(ShadowToast.getLatestToast());

		activity.onContextItemSelected(contextItem(1, 0));
		assertNotNull(shadowOf(android.app.WallpaperManager.getInstance(activity)).getBitmap(
				android.app.WallpaperManager.FLAG_SYSTEM));
		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// After the app's own direct set, the same broadcast shows the success toast.
		assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}
}
