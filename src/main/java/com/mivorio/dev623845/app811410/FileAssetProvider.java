/*
 * A content provider that serves files from the app's assets read-only and reports each one as
 * image/jpeg. The URI path, minus its leading slash, is the asset path. The open methods return
 * descriptors from AssetManager.openFd, and query returns a one-row cursor with name, size when
 * known, MIME type and data. Insert, update, delete and openFile do nothing.
 */
package com.mivorio.dev623845.app811410;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
	/**
	 * Builds the message from a string resource through the application context, with the URI
	 * filled in.
	 */
	private static String getOpenErrorMessage(Uri uri) {
		final Context context = MivorioApplication.getAppContext();
		return context.getString(R.string.unable_to_open_file, uri);
	}

	/**
	 * Set in onCreate; the openers and query depend on it.
	 */
	private AssetManager assets;

	public FileAssetProvider() {
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Not supported.
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// The same type for every URI, whatever the asset is.
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Not supported.
		return null;
	}

	@Override
	public boolean onCreate() {
		assets = getContext().getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		String filePath = uri.getPath().substring(1);
		if (filePath == null) {
			throw new FileNotFoundException(getOpenErrorMessage(uri));
		}
		try {
			// openFd works only for assets stored uncompressed in the package; otherwise its
			// IOException is reported as FileNotFoundException.
			return assets.openFd(filePath);
		} catch (IOException e) {
			throw new FileNotFoundException(getOpenErrorMessage(uri));
		}
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		// Not supported.
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
			throws FileNotFoundException {
		// mimeTypeFilter and opts are ignored; this resolves the asset exactly as openAssetFile
		// does.
		String filePath = uri.getPath().substring(1);
		if (filePath == null) {
			throw new FileNotFoundException(getOpenErrorMessage(uri));
		}
		try {
			return assets.openFd(filePath);
		} catch (IOException e) {
			throw new FileNotFoundException(getOpenErrorMessage(uri));
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String filePath = uri.getPath().substring(1);

		// 0 stands for unknown: the asset is missing or could not be opened.
		long fileSize = 0;
		if (filePath != null) {
			try {
				AssetFileDescriptor afd = assets.openFd(filePath);
				if (afd != null) {
					fileSize = afd.getLength();
					try {
						// Only the length is needed, so the descriptor is closed right away.
						afd.close();
					} catch (IOException e2) {
						// Stream problems do not matter for this.
					}
				}
			} catch (IOException fnfe) {
				// Resource not found. That way its length remains 0.
			}
		}

		String[] projectionAll;
		// When the size is unknown, the SIZE column is left out entirely rather than reported as
		// 0.
		if (fileSize == 0) {
			projectionAll = new String[] {
					OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA,
			};
		} else {
			projectionAll = new String[] {
					OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA,
			};
		}
		// The projection argument is ignored; the columns are always these.
		MatrixCursor cursor = new MatrixCursor(projectionAll);
		if (fileSize == 0) {
			// Values must follow the column order above; DATA holds the last path segment, the
			// same as the display name, not a filesystem path.
			cursor.addRow(new Object[] {
					uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment(),
			});
		} else {
			cursor.addRow(new Object[] {
					uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment(),
			});
		}

		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Not supported.
		return 0;
	}
}
