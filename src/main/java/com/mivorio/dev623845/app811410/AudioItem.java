/*
 * A Parcelable with no fields: writing puts nothing into the parcel, and reading creates a new
 * empty instance, so a round trip keeps only the type.
 */
package com.mivorio.dev623845.app811410;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
	public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
		public final AudioItem createFromParcel(Parcel in) {
			return new AudioItem();
		}

		public final AudioItem[] newArray(int size) {
			return new AudioItem[size];
		}
	};

	private AudioItem() {
	}

	public final int describeContents() {
		return 0;
	}

	public final void writeToParcel(Parcel out, int flags) {
	}
}
