// Stand-in for GalleryPick 1.2.x: the image loader a caller hands in. The host's picker draws its
// own thumbnails, so this stand-in keeps the loader without calling it.
package com.yancy.gallerypick.inter;

import android.app.Activity;
import android.content.Context;

import com.yancy.gallerypick.widget.GalleryImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Activity activity, Context context, String path, GalleryImageView galleryImageView, int width, int height);

    void clearMemoryCache();
}
