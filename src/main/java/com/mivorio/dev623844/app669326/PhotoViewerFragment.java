package com.mivorio.dev623844.app669326;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the viewer: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";

    /**
     * Handed only to new pages; a page that the system restores has none and shows no native ad.
     */
    private PhotoSettings adHelper;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionsVisible, PhotoSettings adHelper) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        fragment.adHelper = adHelper;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        ViewGroup page = (ViewGroup) inflater.inflate(R.layout.photo_page, container, false);

        ImageView photo = page.findViewById(R.id.photo);
        Glide.with(this).load(Uri.parse("file:///android_asset/" + args.getString(ARG_ASSET_PATH))).into(photo);
        // The viewer's context menu offers wallpaper and share for the photo.
        getActivity().registerForContextMenu(photo);

        ((TextView) page.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = page.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        setCaptionVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);

        if (adHelper != null) {
            adHelper.addNativeAd(page);
        }

        return page;
    }

    /**
     * Shows or hides this page's caption, now or once its view exists; the state is kept in the
     * arguments, so it outlives the view. The viewer updates its other pages itself, so
     * changeOtherPages changes nothing here.
     */
    public void setCaptionVisible(boolean show, boolean changeOtherPages) {
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, show);

        if (captionView != null) {
            captionView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
