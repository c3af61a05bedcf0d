package com.mivorio.dev623845.app811410;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Sets a loaded image on its view only while the view's tag still names that image's path; a
 * recycled view that now waits for another path keeps its own.
 */
public class ImageLoadCallback {
	private final WeakReference<ImageView> imageViewRef;
	private final String path;

	public ImageLoadCallback(ImageView imageView, String path) {
		this.imageViewRef = new WeakReference<>(imageView);
		this.path = path;
	}

	public void onImageLoaded(BitmapDrawable drawable) {
		ImageView imageView = imageViewRef.get();
		if (imageView != null && path.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			imageView.setTag(null);
		}
	}
}
