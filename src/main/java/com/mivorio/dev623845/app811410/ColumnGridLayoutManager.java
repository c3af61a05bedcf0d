/*
 * A grid layout manager that, in landscape, picks a column count so each column is about as wide
 * as a column would be in portrait. It holds the RecyclerView weakly while attached and recomputes
 * the span on attach. If the view has no width yet, a one-shot global-layout listener recomputes
 * the span after layout. setSpanCount keeps the spanCount field in step, and that field is the
 * base count for later computations.
 */
package com.mivorio.dev623845.app811410;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
	/**
	 * Weak, so the manager does not keep the view alive; it is cleared on detach.
	 */
	protected WeakReference<RecyclerView> recyclerRef = new WeakReference<>(null);
	protected int spanCount;

	public ColumnGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	protected final class SpanUpdateListener implements ViewTreeObserver.OnGlobalLayoutListener {
		private RecyclerView recyclerView;

		public SpanUpdateListener(RecyclerView recyclerView) {
			this.recyclerView = recyclerView;
		}

		@SuppressWarnings("deprecation")
		@Override
		public final void onGlobalLayout() {
			// Removes itself first, so each registration runs only once.
			RecyclerView view = this.recyclerView;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			} else {
				view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}

			GridLayoutManager layoutManager = (GridLayoutManager) this.recyclerView.getLayoutManager();
			// The base is the current field value, which is the last count passed through
			// setSpanCount.
			int spanCount = computeSpanCount(ColumnGridLayoutManager.this.spanCount);
			layoutManager.setSpanCount(spanCount);
		}
	}

	/**
	 * Returns the given count when the manager is detached, when the view is not laid out yet (a
	 * retry is then scheduled), or when the screen is in portrait.
	 */
	protected final int computeSpanCount(int defaultSpanCount) {
		RecyclerView recyclerView = this.recyclerRef.get();
		if (recyclerView == null) {
			return defaultSpanCount;
		}

		int width = recyclerView.getWidth();
		if (width == 0) {
			recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
					new SpanUpdateListener(recyclerView));
			return defaultSpanCount;
		}

		Context context = recyclerView.getContext();
		if (DisplayHelper.isLandscape(context)) {
			int portraitWidth = DisplayHelper.getPortraitWidth(context);

			int currentSpan = defaultSpanCount;
			int currentError = Integer.MAX_VALUE;

			// Tries up to nine counts upward from the default, keeps the one whose column width is
			// closest to portraitWidth / default, and stops once the error grows. Example: width
			// 1920, portrait width 1080, default 2 gives a target of 540; the errors are 420, 100,
			// 60, then 156, so 4 is chosen.
			for (int i = 0, spanCount = defaultSpanCount, spanWidth, error; i < 9; ++i, ++spanCount) {
				spanWidth = width / spanCount;
				error = Math.abs(spanWidth - (portraitWidth / defaultSpanCount));
				if (error < currentError) {
					currentError = error;
					currentSpan = spanCount;
				} else if (error > currentError) {
					break;
				}
			}

			return currentSpan;
		}
		return defaultSpanCount;
	}

	@Override
	public void onAttachedToWindow(RecyclerView view) {
		super.onAttachedToWindow(view);
		// This must be stored before computeSpanCount runs, because it reads the reference.
		this.recyclerRef = new WeakReference<>(view);
		setSpanCount(computeSpanCount(spanCount));
	}

	@Override
	public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
		super.onDetachedFromWindow(view, recycler);
		this.recyclerRef = new WeakReference<>(null);
	}

	@Override
	public void setSpanCount(int spanCount) {
		super.setSpanCount(spanCount);
		this.spanCount = spanCount;
	}
}
