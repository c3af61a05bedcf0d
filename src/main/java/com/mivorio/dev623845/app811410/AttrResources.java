package com.mivorio.dev623845.app811410;

/**
 * The app's declared view attributes.
 */
final class AttrResources {
	private AttrResources() {
	}

	static final class Styleable {
		/** Indices: 0 scale type, 1 height ratio, 2 ratio target id, 3 width ratio. */
		static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

		private Styleable() {
		}
	}
}
