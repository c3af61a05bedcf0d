package com.mivorio.dev623845.app811410;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that also tells its page-change listener which page it shows after a layout, until
 * the listener clears pageChangeListener once a selection has reached it.
 */
public class PhotoViewPager extends ViewPager {
	public OnPageChangeListener pageChangeListener;

	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		super.setOnPageChangeListener(listener);
		this.pageChangeListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(getCurrentItem());
		}
	}
}
