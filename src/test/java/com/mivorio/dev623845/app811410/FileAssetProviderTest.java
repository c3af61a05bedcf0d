/*
 * Checks, through the app's ContentResolver, the content provider that serves assets under BASE.
 * An existing asset must report image/jpeg and return its exact bytes through both a plain open
 * and a typed open. A query on it must give the file's display name, size and MIME type. A missing
 * asset must still answer a query with its name but no size column, and both opens must throw
 * FileNotFoundException naming the URI.
 */
package com.mivorio.dev623845.app811410;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
	private static final String BASE = "content://com.mivorio.dev623845.app811410.provider.FileAssetProvider/";

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	@Test
	public void servesAnAssetWithItsNameSizeAndType() throws Exception {
		// The URI path after the authority is the asset path, so the provider should return the
		// same bytes as reading that asset directly.
		Uri uri = Uri.parse(BASE + GalleryIndexTest.PHOTO_DIR + "photo_red.jpg");
		byte[] bytes = GalleryIndexTest.asset("photo_red.jpg");
		assertEquals("image/jpeg", resolver.getType(uri));
		assertArrayEquals(bytes, GalleryIndexTest.read(resolver.openInputStream(uri)));
		// The typed open is checked separately, since it must give the same bytes as the plain
		// stream.
		assertArrayEquals(bytes, GalleryIndexTest.read(
				resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()));

		Cursor cursor = resolver.query(uri, null, null, null, null);
		assertTrue(cursor.moveToFirst());
		assertEquals("photo_red.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
		assertEquals(bytes.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
		assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
	}

	@Test
	public void aMissingAssetHasNoSizeAndCannotBeOpened() {
		Uri uri = Uri.parse(BASE + "missing.jpg");
		Cursor cursor = resolver.query(uri, null, null, null, null);
		assertTrue(cursor.moveToFirst());
		// A column index of -1 means the cursor has no SIZE column at all, not that the size is
		// -1.
		assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
		assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));

		try {
			resolver.openAssetFileDescriptor(uri, "r");
			fail();
		} catch (FileNotFoundException e) {
			// The message must carry the full requested URI.
			assertEquals("Unable to open " + uri, e.getMessage());
		}
		// Each open route must fail on its own with the same message.
		try {
			resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
			fail();
		} catch (FileNotFoundException e) {
			assertEquals("Unable to open " + uri, e.getMessage());
		}
	}
}
