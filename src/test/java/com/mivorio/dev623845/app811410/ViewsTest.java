/*
 * Covers the app's custom views and small helpers under Robolectric. It tests AspectRatioImageView
 * sizing from its drawable and from a ratio target ancestor, and ColumnGridLayoutManager's span
 * choice by orientation. It also tests DetachingRecyclerView dropping its adapter, AudioItem
 * parceling, and ImageLoadCallback's check of the view's tag. The image view is built from
 * attribute sets so that each scale type and ratio can be tried on its own, always with a 600x200
 * bitmap.
 */
package com.mivorio.dev623845.app811410;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

	/**
	 * scaleType takes the aspectScaleType flag names; when widthRatio is given, the ratio target
	 * is set to the recycler id, which the cap test puts on an ancestor.
	 */
	private static AspectRatioImageView imageView(String scaleType, String widthRatio) {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		org.robolectric.android.AttributeSetBuilder attrs = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.aspectScaleType, scaleType);
		if (widthRatio != null) {
			attrs.addAttribute(R.attr.widthRatio, widthRatio).addAttribute(R.attr.ratioTargetId, "@id/recycler");
		}
		AspectRatioImageView view = new AspectRatioImageView(activity, attrs.build());
		view.setImageDrawable(new BitmapDrawable(activity.getResources(),
				Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888)));
		return view;
	}

	/**
	 * Both specs are EXACTLY, so any measured size that differs from the request comes from the
	 * view's own onMeasure.
	 */
	private static int[] measure(View view, int width, int height) {
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		return new int[] {view.getMeasuredWidth(), view.getMeasuredHeight()};
	}

	@Test
	public void aspectRatioImageViewSizesItselfFromTheDrawablesRatio() {
		// Both: a 600x200 image fits a 300x400 box as 300x100.
		assertEquals(300, measure(imageView("heightToWidth|widthToHeight", null), 300, 400)[0]);
		assertEquals(100, measure(imageView("heightToWidth|widthToHeight", null), 300, 400)[1]);
		// Height from width, and width from height.
		assertEquals(100, measure(imageView("heightToWidth", null), 300, 400)[1]);
		assertEquals(1200, measure(imageView("widthToHeight", null), 300, 400)[0]);

		// Without an intrinsic size, or without a drawable, the given size stays.
		AspectRatioImageView noSize = imageView("heightToWidth|widthToHeight", null);
		// A ColorDrawable reports -1 as its intrinsic size, so no ratio can be derived and the
		// exact height of 400 stays.
		noSize.setImageDrawable(new ColorDrawable());
		assertEquals(400, measure(noSize, 300, 400)[1]);
		noSize.setImageDrawable(null);
		assertEquals(400, measure(noSize, 300, 400)[1]);
	}

	@Test
	public void aspectRatioImageViewIsCappedByItsRatioTarget() {
		AspectRatioImageView view = imageView("heightToWidth", "0.5");
		FrameLayout target = new FrameLayout(view.getContext());
		target.setId(R.id.recycler);
		// The target is never measured or laid out; its width of 400 is set only in its layout
		// params.
		target.setLayoutParams(new ViewGroup.LayoutParams(400, ViewGroup.LayoutParams.MATCH_PARENT));
		FrameLayout inner = new FrameLayout(view.getContext());
		// The extra FrameLayout puts the target two levels up, so the cap must be found by walking
		// up the ancestors, not just by checking the direct parent.
		target.addView(inner);
		inner.addView(view);
		// Width capped at 400 * 0.5 = 200, so the height is 200 / 3.
		assertEquals(67, measure(view, 300, 400)[1]);

		// No ancestor carries the target id: the walk ends at the window's root.
		AspectRatioImageView uncapped = imageView("heightToWidth", "0.5");
		Robolectric.buildActivity(Activity.class).setup().get().setContentView(uncapped);
		// With no cap, the 600x200 drawable at a width of 300 gives a height of 100.
		assertEquals(100, measure(uncapped, 300, 400)[1]);
	}

	@Test
	@Config(qualifiers = "w1280dp-h720dp-land")
	public void columnGridPicksTheLandscapeSpanCountClosestToThePortraitColumn() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RecyclerView recycler = new RecyclerView(activity);
		ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 2);
		recycler.setLayoutManager(manager);
		// The manager reads the recycler through this weak reference, so the test sets it
		// directly.
		manager.recyclerRef = new WeakReference<>(recycler);

		// Width 0: the default now, and the choice after the next layout.
		assertEquals(2, manager.computeSpanCount(2));
		// Laying out at 1280 px and dispatching a global layout lets the manager recompute; it
		// settles on 4 spans, which later calls also return.
		recycler.layout(0, 0, 1280, 100);
		recycler.getViewTreeObserver().dispatchOnGlobalLayout();
		assertEquals(4, manager.getSpanCount());
		assertEquals(4, manager.computeSpanCount(2));
	}

	@Test
	@Config(qualifiers = "w1280dp-h720dp-port")
	public void columnGridKeepsTheDefaultInPortrait() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RecyclerView recycler = new RecyclerView(activity);
		ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 2);
		manager.recyclerRef = new WeakReference<>(recycler);
		// At the same 1280 width, portrait keeps the default of 2.
		recycler.layout(0, 0, 1280, 100);
		assertEquals(2, manager.computeSpanCount(2));
	}

	@Test
	public void detachingRecyclerViewDropsItsAdapterWhenLeavingTheWindow() {
		LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
		assertNotNull(recycler.getAdapter());
		((ViewGroup) recycler.getParent()).removeView(recycler);
		assertNull(recycler.getAdapter());
	}

	@Test
	public void audioItemParcels() {
		Parcel parcel = Parcel.obtain();
		// The item is created from the fresh parcel before anything is written, then written and
		// read back after rewinding to position 0.
		parcel.writeParcelable(AudioItem.CREATOR.createFromParcel(parcel), 0);
		parcel.setDataPosition(0);
		assertNotNull(parcel.readParcelable(AudioItem.class.getClassLoader()));
		assertEquals(2, AudioItem.CREATOR.newArray(2).length);
	}

	@Test
	public void loadedImageIsSetOnlyWhileTheViewStillWaitsForItsPath() {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		BitmapDrawable drawable = new BitmapDrawable(view.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		// The tag holds the path the view is waiting for: a load for a.jpg is ignored, while the
		// load for b.jpg is set and also clears the tag.
		view.setTag("b.jpg");
		new ImageLoadCallback(view, "a.jpg").onImageLoaded(drawable);
		assertNull(view.getDrawable());
		new ImageLoadCallback(view, "b.jpg").onImageLoaded(drawable);
		assertSame(drawable, view.getDrawable());
		assertNull(view.getTag());
	}
}
