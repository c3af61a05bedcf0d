/*
 * Reads the caption text colour, background colour and text size once from resources. Being
 * Serializable, the object can travel in a fragment's argument Bundle and be applied later to a
 * caption panel and its two text views.
 */
package com.mivorio.dev623845.app811410;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.io.Serializable;

/**
 * The captions' look, read from the app's resources.
 */
public final class CaptionSettings implements Serializable {
	private final int textColor;
	private final int backgroundColor;
	private final float textSizePx;

	private CaptionSettings(int textColor, int backgroundColor, float textSizePx) {
		this.textColor = textColor;
		this.backgroundColor = backgroundColor;
		this.textSizePx = textSizePx;
	}

	/**
	 * getDimension already converts the dimension to pixels for the current display, so the stored
	 * size is in pixels.
	 */
	public static CaptionSettings of(Context context) {
		return new CaptionSettings(ContextCompat.getColor(context, R.color.caption_text),
				ContextCompat.getColor(context, R.color.caption_background),
				context.getResources().getDimension(R.dimen.caption_text_size));
	}

	void applyTo(View panel, TextView title, TextView caption) {
		panel.setBackgroundColor(backgroundColor);
		title.setTextColor(textColor);
		caption.setTextColor(textColor);
		// The unit is PX because textSizePx is already in pixels; passing SP here would scale the
		// size a second time.
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
		caption.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
	}
}
