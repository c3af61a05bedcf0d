/*
 * An ImageView that sizes itself from its drawable's aspect ratio. The aspectScaleType attribute
 * picks the mode: height follows width, width follows height, or both, where the image is fitted
 * inside the available box. An optional ancestor, found by id, can cap the available size to a
 * fraction of its own size. onMeasure first applies that cap, then builds EXACTLY specs from the
 * drawable's intrinsic size and passes them to ImageView's own measuring.
 */
package com.mivorio.dev623845.app811410;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
	/**
	 * Set when aspectScaleType has bit 1; the height is then derived from the width.
	 */
	private final boolean scaleHeightToWidth;
	private final boolean scaleWidthToHeight;
	/**
	 * Id of the ancestor whose size bounds this view, or -1 when the attribute is absent.
	 */
	private final int ratioTargetId;

	/**
	 * Fraction of the ancestor's width or height this view may use; both default to 1.
	 */
	private final double widthRatio;
	private final double heightRatio;

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView,
				defStyle, 0);

		int scaleType = a.getInt(R.styleable.AspectRatioImageView_aspectScaleType, 0);

		// Example: aspectScaleType 3 sets both flags, 1 only height-from-width, 2 only
		// width-from-height, and 0 neither, which leaves plain ImageView measuring.
		scaleHeightToWidth = (scaleType & 1) == 1;
		scaleWidthToHeight = (scaleType & 2) == 2;

		ratioTargetId = a.getResourceId(R.styleable.AspectRatioImageView_ratioTargetId, -1);

		widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1);
		heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1);

		// TypedArray is pooled, so it is recycled only after every attribute has been read.
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int hPadding = getPaddingLeft() + getPaddingRight();
		int vPadding = getPaddingTop() + getPaddingBottom();
		// Content size with padding removed; the spec mode is ignored, so an UNSPECIFIED size is
		// used as-is.
		double measuredWidth = MeasureSpec.getSize(widthMeasureSpec) - hPadding;
		double measuredHeight = MeasureSpec.getSize(heightMeasureSpec) - vPadding;

		// The ancestor is consulted only when a target id is set and at least one ratio differs
		// from 1.
		if (ratioTargetId != -1 && (widthRatio != 1.0 || heightRatio != 1.0)) {
			double maxWidth = -1, maxHeight = -1;

			ViewParent parent = getParent();
			// Climbs the parents until the first one with the target id, or until the parent is no
			// longer a View at the root.
			while (parent instanceof View) {
				View view = (View) parent;
				if (view != null && view.getId() == ratioTargetId) {
					ViewGroup.LayoutParams params = view.getLayoutParams();
					if (params != null) {
						int actualWidth, actualHeight;
						// A fixed positive layout width wins; MATCH_PARENT, WRAP_CONTENT or 0 fall
						// back to the ancestor's last measured width. Example: width 1000,
						// widthRatio 0.5, hPadding 20 gives maxWidth 480.
						actualWidth = (params.width > 0) ? params.width : view.getMeasuredWidth();
						maxWidth = actualWidth * widthRatio - hPadding;

						actualHeight = (params.height > 0) ? params.height : view.getMeasuredHeight();
						maxHeight = actualHeight * heightRatio - vPadding;

						// The cap only shrinks the available size, and a non-positive cap is
						// ignored.
						if (maxWidth > 0 && measuredWidth > maxWidth) {
							measuredWidth = maxWidth;
						}
						if (maxHeight > 0 && measuredHeight > maxHeight) {
							measuredHeight = maxHeight;
						}
					}
					// The search stops at the first match, even when it has no layout params.
					break;
				}

				parent = view.getParent();
			}
		}

		Drawable d = getDrawable();

		// Without a drawable there is no ratio to keep.
		if (d == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		if (scaleHeightToWidth && scaleWidthToHeight) {
			final double imageWidth = d.getIntrinsicWidth();
			final double imageHeight = d.getIntrinsicHeight();
			// Drawables with no intrinsic size report -1, so the view falls back to normal
			// measuring.
			if (imageWidth > 0 && imageHeight > 0) {
				double w, h;

				double scaleW = Math.abs(measuredWidth / imageWidth);
				double scaleH = Math.abs(measuredHeight / imageHeight);

				// Uses the smaller factor so the image fits both ways. Example: a 400x300 box and
				// a 200x100 image give scaleW 2 and scaleH 3, so scale 2 yields 400x200 plus
				// padding.
				final double scale = Math.min(scaleW, scaleH);

				// Adding 0.5 before the int cast rounds to the nearest pixel.
				final double scaledH = 0.5 + imageHeight * scale;
				h = scaledH + vPadding;

				final double scaledW = 0.5 + imageWidth * scale;
				w = scaledW + hPadding;

				int measuredW = (int) w;
				int measuredH = (int) h;

				final int mws = MeasureSpec.makeMeasureSpec(measuredW, MeasureSpec.EXACTLY);
				final int mhs = MeasureSpec.makeMeasureSpec(measuredH, MeasureSpec.EXACTLY);
				super.onMeasure(mws, mhs);
				return;
			} else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				return;
			}
		} else if (scaleHeightToWidth) {
			final double imageWidth = d.getIntrinsicWidth();
			final double imageHeight = d.getIntrinsicHeight();
			if (imageWidth > 0) {
				// Example: width 300 and a 200x100 image give 150.5, which becomes 150 plus
				// vPadding; the incoming width spec passes through unchanged.
				final double scaledH = 0.5 + measuredWidth * imageHeight / imageWidth;
				final int measuredH = (int) scaledH + vPadding;

				final int mws = widthMeasureSpec;
				final int mhs = MeasureSpec.makeMeasureSpec(measuredH, MeasureSpec.EXACTLY);
				super.onMeasure(mws, mhs);
				return;
			} else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				return;
			}
		} else if (scaleWidthToHeight) {
			final double imageWidth = d.getIntrinsicWidth();
			final double imageHeight = d.getIntrinsicHeight();
			if (imageHeight > 0) {
				// Mirrors the height case: the width comes from the height, and the height spec
				// passes through.
				final double scaledW = 0.5 + measuredHeight * imageWidth / imageHeight;
				final int measuredW = (int) scaledW + hPadding;

				final int mws = MeasureSpec.makeMeasureSpec(measuredW, MeasureSpec.EXACTLY);
				final int mhs = heightMeasureSpec;
				super.onMeasure(mws, mhs);
				return;
			} else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				return;
			}
		}
		// Reached only when neither flag is set.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
