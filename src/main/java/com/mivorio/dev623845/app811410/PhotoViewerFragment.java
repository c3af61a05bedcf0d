/*
 * Builds one photo page from the arguments set by create: the asset path, title, caption, whether
 * captions show, and the caption look. onCreateView loads the photo from assets, fills and styles
 * the caption panel, and sets its visibility. setCaptionVisibility writes the new state into the
 * arguments before it touches any view. onDestroyView drops the panel reference, so calls made
 * while no view exists only update the arguments.
 */
package com.mivorio.dev623845.app811410;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the photo viewer: the photo, and its title and caption, which can be hidden. A long
 * press on the photo opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
	private static final String ARG_PATH = "path";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTIONS_SHOWN = "captionsShown";
	private static final String ARG_CAPTION_SETTINGS = "captionSettings";

	private View captionPanel;

	public static PhotoViewerFragment create(String path, String title, String caption, boolean captionsShown,
			CaptionSettings captionSettings) {
		Bundle args = new Bundle();
		args.putString(ARG_PATH, path);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
		args.putSerializable(ARG_CAPTION_SETTINGS, captionSettings);
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.photo_page, container, false);

		ImageView photo = (ImageView) view.findViewById(R.id.photo);
		Glide.with(this).load(Uri.parse("file:///android_asset/" + args.getString(ARG_PATH))).into(photo);
		// The registration is on the photo view, so the context menu opens from a long press on
		// the image itself.
		registerForContextMenu(photo);

		TextView title = (TextView) view.findViewById(R.id.photo_title);
		TextView caption = (TextView) view.findViewById(R.id.photo_caption);
		title.setText(args.getString(ARG_TITLE));
		caption.setText(args.getString(ARG_CAPTION));
		captionPanel = view.findViewById(R.id.caption_panel);
		CaptionSettings captionSettings = (CaptionSettings) args.getSerializable(ARG_CAPTION_SETTINGS);
		// The settings are null when create was given none; the layout's own colours and sizes
		// then stay.
		if (captionSettings != null) {
			captionSettings.applyTo(captionPanel, title, caption);
		}
		captionPanel.setVisibility(args.getBoolean(ARG_CAPTIONS_SHOWN) ? View.VISIBLE : View.GONE);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		captionPanel = null;
	}

	/**
	 * Shows or hides the title and caption, fading them when animate is set. The state is kept in
	 * the arguments, so a page made again later shows it too.
	 */
	public void setCaptionVisibility(final boolean visible, boolean animate) {
		// This is written first, so the state is kept even when there is no view to change.
		getArguments().putBoolean(ARG_CAPTIONS_SHOWN, visible);
		final View panel = captionPanel;
		if (panel == null) {
			return;
		}
		// Stops any fade still running, so the new change starts from the panel's current state.
		ViewCompat.animate(panel).cancel();
		if (!animate) {
			// Alpha goes back to 1 because a cancelled fade may have left it part-way.
			panel.setAlpha(1f);
			panel.setVisibility(visible ? View.VISIBLE : View.GONE);
		} else if (visible) {
			// The panel starts fully transparent so that it can fade in.
			panel.setAlpha(0f);
			panel.setVisibility(View.VISIBLE);
			ViewCompat.animate(panel).alpha(1f);
		} else {
			ViewCompat.animate(panel).alpha(0f).withEndAction(new Runnable() {
				@Override
				public void run() {
					// The panel is hidden only once it has faded out. Alpha is then restored, so a
					// later show without animation appears fully opaque.
					panel.setVisibility(View.GONE);
					panel.setAlpha(1f);
				}
			});
		}
	}
}
