/*
 * Shows the app's bundled asset photos in a RecyclerView grid or list, where tapping a cell opens
 * a content activity at that index and a long press offers "set as wallpaper" and "share". A
 * wallpaper request first checks the storage write permission, keeping the chosen position in
 * pendingPosition so that onRequestPermissionsResult can finish it later. applyWallpaper either
 * streams the asset straight to WallpaperManager, or copies it to the public Pictures folder,
 * registers it in MediaStore and offers an ATTACH_DATA chooser. A receiver registered in onCreate
 * and unregistered in onDestroy shows a success toast when wallpaperPending was set before the
 * change.
 */
package com.mivorio.dev623845.app811410;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Acts as its own OnPhotoClickListener, so the adapter's view holders call back into openPhotoAt.
 */
public class Gallery155681 extends MivorioActivity implements OnPhotoClickListener {


	private Uri exportPhotoFile(int position, boolean asWallpaper) {


		String photoPath = photoPath(position);
		if (photoPath != "") {
			Uri photoUri = Uri.parse(photoPath);
			if (photoUri != null) {

				String fileName = photoUri.getLastPathSegment();


				// The extension keeps its dot, so "sunset.jpg" gives ".jpg".
				String extension = fileName.substring(fileName.lastIndexOf("."));


				// For a wallpaper only the base name is replaced: "sunset.png" becomes
				// "wallpaper.png", or "wallpaper1.png" if that name is taken.
				if (asWallpaper) {
					if (fileName == null || "".equals(fileName)) {
						extension = ".jpg";
						fileName = "wallpaper";
					} else {
						extension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
				} else if (fileName == null || "".equals(fileName)) {
					extension = ".jpg";
					fileName = "image";
				}


				File externalStorageDirectory;

				// getExternalStoragePublicDirectory exists only from API 8, so older devices build
				// the same Pictures path by hand from the storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {


					externalStorageDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Fractal Wallpapers");

				} else {
					String sb = Environment.getExternalStorageDirectory() +
							File.separator +
							"Pictures" +
							File.separator +
							"Fractal Wallpapers";
					externalStorageDirectory = new File(sb);
				}

				// Creates the folder and any missing parents before uniqueFileUri probes it for
				// existing names.
				if (!externalStorageDirectory.exists()) {
					externalStorageDirectory.mkdirs();
				}
				String absolutePath = externalStorageDirectory.getAbsolutePath();
				if (absolutePath != null) {
					absolutePath = uniqueFileUri(absolutePath, fileName, extension);
				}
				Uri uri = null;
				File file = null;
				if (absolutePath != null) {
					uri = Uri.parse(absolutePath);
					if (uri != null) {
						file = new File(uri.getPath());
					}
				}

				if (file != null) {
					try {
						copyAsset(getResources().getAssets().openFd(photoPath), file);
						// The scan broadcast makes the copied image appear in the media store,
						// where applyWallpaper looks it up by path.
						sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));


						return uri;
					} catch (IOException e) {
						e.printStackTrace();
						return uri;
					}
				} else {
					return uri;
				}
			}
		}
		return null;
	}

	// Returns a file:// URI for a name in the directory that is not taken yet, numbering the name if needed.
	private static String uniqueFileUri(String directory, String name, String extension) {
		String fileName = name + extension;


		File file = new File(directory, fileName);





		// Numbers are appended before the extension: if "image.jpg" exists, "image1.jpg" is tried,
		// then "image2.jpg", and so on.
		int i = 0;
		while (file.exists()) {
			i++;
			fileName = name + i + extension;
			file = new File(directory, fileName);
		}

		return "file://" + directory + File.separator + fileName;
	}

	/**
	 * Copies the asset in 8 KB chunks through buffered streams. On any throwable both streams are
	 * closed and the original is rethrown, but a failure while closing is thrown in its place. The
	 * buffered output is flushed only when it is closed, so the file is complete only once that
	 * close succeeds.
	 */
	private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {

		OutputStream fileOutputStream = null;
		BufferedInputStream bufferedInputStream = null;
		try {
			byte[] buffer = new byte[8192];
			bufferedInputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
			fileOutputStream = new BufferedOutputStream(new FileOutputStream(file));
			while (true) {
				int read = bufferedInputStream.read(buffer);
				// read returns -1 at the end of the stream, and otherwise the number of bytes
				// read, which can be fewer than 8192, so only that many are written.
				if (read == -1) {
					break;
				}
				fileOutputStream.write(buffer, 0, read);
			}
		} catch (Throwable th) {
			if (th instanceof IOException) {
				th.printStackTrace();
			}
			try {

				if (bufferedInputStream != null) {
					bufferedInputStream.close();
				}

				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException e2) {
				e2.printStackTrace();
				throw e2;
			}
			throw th;
		}
		try {
			bufferedInputStream.close();
			fileOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Maps a grid position to an asset path through the photo_files array, returning "" for an
	 * empty entry. The adapter draws thumbnails from photo_index_files, so positions match only
	 * while both arrays have the same order and length.
	 */
	private String photoPath(int position) {
		String[] photoFiles = getResources().getStringArray(R.array.Gallery155681_photo_files);
		String fileName = photoFiles[position];
		if (!"".equals(fileName)) {
			return "Gallery155681/gallery_811410_623845_155681/" + fileName;
		}
		return "";
	}

	/**
	 * Does nothing while the wallpaper feature is disabled.
	 */
	private void applyWallpaper(int position) {

		String photoPath;
		if (!wallpaperEnabled) {
			return;
		}
		// Below API 9, unless WallpaperHelper reports ATTACH_DATA support, the asset stream goes
		// straight to WallpaperManager and no file is exported.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isAttachDataSupported()) {
			photoPath = photoPath(position);
			if (photoPath != "") {
				try {
					// Set before setStream so that the WALLPAPER_CHANGED broadcast it causes shows
					// the success toast, and cleared on failure so that no toast appears.
					this.wallpaperPending = true;
					InputStream photoStream = getResources().getAssets().open(photoPath);
					try {
						WallpaperManager.getInstance(this).setStream(photoStream);
					} finally {
						photoStream.close();
					}
					return;
				} catch (IOException e) {
					this.wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					return;
				}
			}
			return;
		}

		if (wallpaperEnabled) {
			photoPath = photoPath(position);
			if (!(photoPath == "")) {
				Uri photoUri = exportPhotoFile(position, wallpaperEnabled);
				File file = new File(photoUri.getPath());
				String absolutePath = file.getAbsolutePath();
				Cursor cursor = getContentResolver()
						.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);


				// A matching row yields a URI such as ".../images/media/42" for id 42. Without a
				// row, an existing file is inserted as a new entry. With no file, photoUri becomes
				// null and nothing further happens.
				if (cursor != null && cursor.moveToFirst()) {
					int id = cursor.getInt(cursor.getColumnIndex("_id"));
					photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
				} else if (file.exists()) {
					ContentValues contentValues = new ContentValues();
					contentValues.put("_data", absolutePath);
					photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
				} else {
					photoUri = null;
				}
				if (cursor != null) {
					cursor.close();
				}

				if (photoUri != null) {
					Intent intent = new Intent("android.intent.action.ATTACH_DATA");
					intent.setDataAndType(photoUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// Grants the receiving app read and write access to the URI.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);


					// NEW_TASK lets the chooser start in its own task.
					Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						startActivity(chooser);
						return;
					} catch (ActivityNotFoundException e) {

						// When no activity can take the chooser, WallpaperHelper's fallback is
						// used if it has one, before the asset is streamed to WallpaperManager.
						if (WallpaperHelper.hasFallback()) {
							WallpaperHelper.launchFallback(this);
							return;
						}
						// No app handles "set as": set the wallpaper directly.
						try {
							if (!(photoPath == "")) {
								try {
									this.wallpaperPending = true;
									InputStream photoStream = getResources().getAssets().open(photoPath);
									try {
										WallpaperManager.getInstance(this).setStream(photoStream);
									} finally {
										photoStream.close();
									}
									return;
								} catch (IOException e2) {
									this.wallpaperPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									return;
								}
							}
						} catch (NullPointerException unused) {
						}
					}
				}
			}
		}
	}


	/**
	 * Resolves the content activity class by name at runtime and passes the index as
	 * "index_position". If the class cannot be found, nothing happens.
	 */
	@Override
	public final void openPhotoAt(int position) {
		try {
			Class<?> cls = Class.forName("com.mivorio.dev623845.app811410.Gallery155681_Content");
			Intent intent = new Intent(this, cls);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ContentLauncher.launch(this, intent);
		} catch (ClassNotFoundException unused) {
		}
	}


	@Override
	protected final boolean isNavigationEnabled() {
		return false;
	}

	@Override
	public final String[] getActivityClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}


	@Override
	protected final String getActivityType() {
		return "Photo Index";
	}


	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery155681_activity_title);
	}


	@Override
	protected final boolean shouldShowAds() {
		// Whether ads show is decided by the shared adHelper with the "none" key.
		return adHelper.isEnabled(this, "none");
	}


	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_index_main);
	}


	@Override
	public final void refreshAdLayout() {
		super.refreshAdLayout();
		// Re-attaches the content banner after the base class refreshes its ad layout.
		AdBanner.attach(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id carries the adapter position and the group id carries the action (1
		// wallpaper, 3 share), both set in PhotoViewHolder.onCreateContextMenu. Group 2 does
		// nothing but still reports the item as handled.
		int position = item.getItemId();

		// The holder passes NO_POSITION when it had no adapter position while the menu was being
		// built.
		if (position == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}

		switch (item.getGroupId()) {
			case 1:
				if (!wallpaperEnabled) {
					break;
				}
				// Both values are saved before the permission check so that
				// onRequestPermissionsResult can resume with the same position and request code.
				pendingRequest = 2;
				pendingPosition = position;

				// With the permission already granted, control skips the request and applies the
				// wallpaper at once.
				if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {

					if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {

						final String message = getString(R.string.file_save_permission_request);


						DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										// pendingRequest holds 2 here, so the result reaches the
										// branch that applies the wallpaper. The negative button
										// and anything else drop the request.
										ActivityCompat.requestPermissions(Gallery155681.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, pendingRequest);
										return;
									case DialogInterface.BUTTON_NEGATIVE:
										return;
									default:
										return;
								}
							}
						};


						new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
					} else {
						ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
					}
					// The item counts as handled, and the wallpaper is applied later in
					// onRequestPermissionsResult if the user grants access.
					return true;
				}
				applyWallpaper(pendingPosition);
				break;
			case 2:
				break;
			case 3:
				if (!shareEnabled) {
					break;
				}
				Intent intent = null;
				if (shareEnabled) {
					Intent shareIntent = new Intent("android.intent.action.SEND");
					shareIntent.setType("image/jpeg");


					String photoPath = photoPath(position);
					if (photoPath != "") {
						// The asset path is appended to the FileAssetProvider authority; the MIME
						// type is image/jpeg whatever the file's extension.
						shareIntent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.mivorio.dev623845.app811410.provider.FileAssetProvider/" + photoPath));
						intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
					}
				}

				if (intent != null) {
					startActivity(intent);
					break;
				}
				break;
			default:
				return super.onContextItemSelected(item);
		}
		return true;
	}


	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
		// the activity.
		IntentFilter intentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
		registerReceiver(this.wallpaperReceiver, intentFilter);


		// -1 means not yet resolved, so the id is looked up once.
		if (sourceId == -1) {
			sourceId = AppIdResolver.resolve(this);
		}


		setupNavigation();




		this.recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null) {

			Display defaultDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

			// Size the cells so that at least three fit across the shorter side of the screen.
			columnWidth = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);

			spanCount = defaultDisplay.getWidth() / columnWidth;

			// Rounds the column count up when the width does not divide evenly. For a 1920x1080
			// screen, columnWidth is min(640, 360) = 360, and 1920/360 gives 5, below 5.33, so
			// spanCount becomes 6 and columnWidth becomes 1920/6 = 320. For 1080x1920 it stays 3
			// columns of 360.
			if ((double) spanCount < ((double) defaultDisplay.getWidth()) / ((double) columnWidth)) {
				spanCount++;
			}

			columnWidth = defaultDisplay.getWidth() / spanCount;

			this.recyclerView.setHasFixedSize(true);

			// layoutMode starts at 1, which gives the grid; 0 or any other value gives a
			// single-column list.
			switch (layoutMode) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);


			adapter = new PhotoAdapter(this, columnWidth, this);


			// Spacing between cells is added only in grid mode.
			if (layoutMode == 1) {
				SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(this, 4.0f);
				recyclerView.addItemDecoration(spacingItemDecoration);
			}

			recyclerView.setAdapter(adapter);
		}


		AdBanner.attach(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.CONTENT);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(this.wallpaperReceiver);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem menuitem) {
		return super.onOptionsItemSelected(menuitem);
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Position picked in the context menu, held until the permission result arrives.
	 */
	private int pendingPosition;
	/**
	 * Request code for the pending permission request; 2 routes the result to applyWallpaper.
	 */
	int pendingRequest;
	int sourceId = -1;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 2 is handled here, and only the first result is checked because a
		// single permission is requested. A denial does nothing.
		if (requestCode != 2) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		} else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			applyWallpaper(pendingPosition);
		}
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

	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;
	/**
	 * Static flags shared by all instances and read by the static nested view holder.
	 */
	private static boolean shareEnabled = true;
	private static boolean wallpaperEnabled = !WallpaperSupport.isDisabled();
	private static MivorioActivity.AdConfig adHelper = new MivorioActivity.AdConfig();
	private int lastPosition = -1;
	/**
	 * True only between this activity setting a wallpaper and the next WALLPAPER_CHANGED
	 * broadcast, or a failure.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
	private int columnWidth = 0;
	private int spanCount = 0;
	private int layoutMode = 1;
	protected RecyclerView recyclerView;

	/**
	 * Supplies one square cell per entry of the photo_index_files array and loads thumbnails
	 * through ImageLoader.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		Resources resources;
		String[] photoFiles;
		int photoFilesArrayId;
		private OnPhotoClickListener clickListener;
		private ImageLoader imageLoader;
		private final LayoutInflater inflater;
		private int thumbSize;

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail;
			private OnPhotoClickListener listener;

			public PhotoViewHolder(View view, int thumbSize, OnPhotoClickListener onPhotoClickListener) {
				super(view);
				this.listener = onPhotoClickListener;

				view.setOnClickListener(this);

				// The context menu is registered only when at least one of its actions is
				// available.
				if (wallpaperEnabled || shareEnabled) {
					view.setOnCreateContextMenuListener(this);
				}


				this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

				if (thumbnail != null) {
					// Each thumbnail is a thumbSize square, matching the column width computed in
					// onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
				}
			}

			@Override
			public final void onClick(View view) {
				if (this.listener != null) {
					// getAdapterPosition can be RecyclerView.NO_POSITION if the holder is no
					// longer bound, and that value is passed on unchanged.
					int adapterPosition = getAdapterPosition();

					this.listener.openPhotoAt(adapterPosition);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
				int adapterPosition = getAdapterPosition();

				contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					// The position goes in the item id and the action in the group id, and both
					// are decoded in onContextItemSelected.
					contextMenu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					contextMenu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
				}
			}
		}

		public PhotoAdapter(Context context, int thumbSize, OnPhotoClickListener onPhotoClickListener) {
			this.photoFilesArrayId = R.array.Gallery155681_photo_index_files;
			this.inflater = LayoutInflater.from(context);
			this.imageLoader = ImageLoader.getInstance(context);
			this.resources = context.getResources();
			this.photoFiles = this.resources.getStringArray(this.photoFilesArrayId);
			this.thumbSize = thumbSize;
			this.clickListener = onPhotoClickListener;
		}


		@Override
		public final int getItemCount() {
			return this.photoFiles.length;
		}


		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolder;
			if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
				String path = "Gallery155681/gallery_811410_623845_155681/" + photoFiles[position];
				ImageLoadCallback imageLoadCallback = new ImageLoadCallback(photoViewHolder.thumbnail, path);
				// The path is stored as the tag before loading; when the loader returns a drawable
				// at once, it is shown directly and the tag is cleared.
				photoViewHolder.thumbnail.setTag(path);
				BitmapDrawable load = imageLoader.load(path, imageLoadCallback);

				if (load != null) {
					photoViewHolder.thumbnail.setImageDrawable(load);
					photoViewHolder.thumbnail.setTag(null);
				}
			}
		}


		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			// The cell is inflated with its parent for layout params but not attached, since
			// RecyclerView adds it itself.
			return new PhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false), this.thumbSize, this.clickListener);
		}
	}

	/**
	 * Inner class, so it reads and clears the activity's wallpaperPending flag.
	 */
	private final class WallpaperChangedReceiver extends BroadcastReceiver {
		private WallpaperChangedReceiver() {
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			// Reacts only when this activity set the wallpaper itself; changes made elsewhere pass
			// without a toast.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

}
