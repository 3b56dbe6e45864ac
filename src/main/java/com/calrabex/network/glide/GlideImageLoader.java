/*
 * GalleryPick calls displayImage for each picture it shows. Each load runs through Glide, bound to
 * the given context, and clearMemoryCache empties Glide's in-memory cache app-wide.
 */
package com.calrabex.network.glide;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calrabex.application.CommunityApplication;
import com.yancy.gallerypick.inter.ImageLoader;
import com.yancy.gallerypick.widget.GalleryImageView;

/**
 * GalleryPick's image loader: draws the picked local pictures with Glide, cropped to the size the
 * picker asks for.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, Context context, String path, GalleryImageView galleryImageView,
                             int width, int height) {
        // override makes Glide decode at width by height and centerCrop fills that box, cutting
        // off the overflow.
        Glide.with(context)
                .load(path)
                .apply(new RequestOptions().centerCrop().override(width, height))
                .into(galleryImageView);
    }

    @Override
    public void clearMemoryCache() {
        // The application context works for any caller; Glide's disk cache is left intact.
        Glide.get(CommunityApplication.getContext()).clearMemory();
    }
}
