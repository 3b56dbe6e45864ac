/*
 * Adds the same top offset to every row, leaving the bottom and sides at zero.
 */
package com.calrabex.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gap of 5dp between barrage rows.
 */
public class BarrageItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 5dp times the screen density, cast down: at density 3.0 this is 15px.
        outRect.top = (int) (5 * parent.getResources().getDisplayMetrics().density);
    }
}
