/*
 * Each page is built from its arguments bundle: newInstance stores the path, title, caption and
 * caption visibility there, and onCreateView reads them back. The photo comes from the shared
 * ImageCache, either at once or later through an ImageLoadCallback matched against the view's tag.
 * setCaptionVisible updates the argument and, while a view exists, the caption itself, with an
 * optional fade.
 */
package com.mivorio.dev623844.app944925;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the photo viewer: the photo, its title and its caption. */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "caption_visible";

    /**
     * Set by newInstance but not kept when the fragment is recreated, so onCreateView may have to
     * fetch it again.
     */
    private ImageCache imageCache;
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionVisible, ImageCache imageCache) {
        final Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        final PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // A field rather than an argument, since a cache cannot go into a Bundle.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        final String assetPath = args.getString(ARG_ASSET_PATH);

        final ImageView photo = view.findViewById(R.id.photo);
        // A page that the pager rebuilt after a rotation has only its arguments.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(inflater.getContext());
        }
        // Set before get, so the callback finds the path even if it runs before get returns.
        photo.setTag(assetPath);
        final BitmapDrawable drawable = imageCache.get(assetPath, new ImageLoadCallback(photo, assetPath));
        // A cached drawable is applied directly; clearing the tag matches what the callback does
        // after it applies a photo.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        // A long press on the photo opens the activity's context menu.
        registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // Reads the argument, so a caption hidden before the view was rebuilt stays hidden.
        captionView.setVisibility(args.getBoolean(ARG_CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        captionView = null;
    }

    public void setCaptionVisible(boolean visible, boolean animate) {
        // Kept in the arguments, so that a view made later shows it as well.
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
        // With no view, or when the caption already shows the wanted state, only the argument
        // changes, and no fade plays for a no-op.
        if (captionView == null
                || (captionView.getVisibility() == View.VISIBLE) == visible) {
            return;
        }
        if (animate) {
            final Animation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionView.startAnimation(fade);
        }
        // The fade animates alpha only; the final state always comes from this visibility.
        captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
