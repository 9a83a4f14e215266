/*
 * Builds one page of the image viewer. newInstance stores the URL in the fragment arguments, and
 * onCreateView reads it back to build a fit-to-screen ImageView. That view shows the default photo
 * until the loader fills in the picture.
 */
package com.melrovex.yueqiu.utils.imagewx;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melrovex.yueqiu.R;
import com.melrovex.yueqiu_api.network.bitmap.ImageLoader;

/**
 * One page of the image viewer: the image at the given URL, fitted to the screen.
 */
public class ImageDetailFragment extends Fragment {

    private static final String ARG_URL = "url";

    /**
     * The URL is kept in the arguments rather than in a field, so it is still there when the
     * system recreates the fragment.
     */
    public static ImageDetailFragment newInstance(String imageUrl) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    private String getImageUrl() {
        // Gives null for a fragment that was created without arguments.
        return getArguments() == null ? null : getArguments().getString(ARG_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = new ImageView(getActivity());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageResource(R.mipmap.default_photo);
        new ImageLoader().displayImage(getImageUrl(), image, R.mipmap.default_photo);
        return image;
    }
}
