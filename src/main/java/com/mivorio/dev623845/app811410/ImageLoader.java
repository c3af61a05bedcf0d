package com.mivorio.dev623845.app811410;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from the app's assets, keeping recent ones in a memory cache.
 */
public final class ImageLoader {
	private static ImageLoader instance;

	private final Resources resources;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final LruCache<String, BitmapDrawable> cache;

	private ImageLoader(Context context) {
		this.resources = context.getResources();
		// An eighth of the heap, counted in KB.
		this.cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
			@Override
			protected int sizeOf(String key, BitmapDrawable value) {
				return value.getBitmap().getByteCount() / 1024 + 1;
			}
		};
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns the cached drawable at once. Otherwise returns null, decodes the asset off the main
	 * thread and hands the result to the callback on the main thread.
	 */
	public BitmapDrawable load(final String assetPath, final ImageLoadCallback callback) {
		BitmapDrawable cached = cache.get(assetPath);
		if (cached != null) {
			return cached;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final BitmapDrawable drawable = decode(assetPath);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (drawable != null) {
							cache.put(assetPath, drawable);
							callback.onImageLoaded(drawable);
						}
					}
				});
			}
		});
		return null;
	}

	private BitmapDrawable decode(String assetPath) {
		try {
			InputStream in = resources.getAssets().open(assetPath);
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				return bitmap != null ? new BitmapDrawable(resources, bitmap) : null;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e("ImageLoader", "Unable to load " + assetPath, e);
			return null;
		}
	}
}
