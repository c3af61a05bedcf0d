package com.mivorio.dev623845.app811410;

/**
 * Told which photo of a list was tapped.
 */
public interface OnPhotoClickListener {
	void openPhotoAt(int position);
}
