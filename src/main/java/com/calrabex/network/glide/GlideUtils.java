package com.calrabex.network.glide;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * One entry point for loading a remote image into a view, tied to the view's screen lifecycle.
 */
public class GlideUtils {

    private static final RequestOptions OPTIONS = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    public static void load(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).apply(OPTIONS).into(imageView);
    }
}
