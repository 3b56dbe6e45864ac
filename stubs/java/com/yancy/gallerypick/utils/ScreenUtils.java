// Stand-in for GalleryPick 1.2.x: screen size helper.
package com.yancy.gallerypick.utils;

import android.content.Context;

public class ScreenUtils {
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
