/*
 * Spaces RecyclerView rows by giving every item except the first a 50 px top offset.
 */
package com.calrabex.componet.videos.utils;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RateItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Adapter position 0 gets no gap, so the list starts flush.
        outRect.set(0, parent.getChildAdapterPosition(view) == 0? 0:50, 0, 0);
    }
}
