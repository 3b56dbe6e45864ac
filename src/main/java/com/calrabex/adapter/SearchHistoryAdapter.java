/*
 * Shows the text content of each saved search entry in one TextView per row, using the layout
 * passed to the constructor.
 */
package com.calrabex.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.searchhistory.bean.SearchHistoryModel;

import java.util.List;

public class SearchHistoryAdapter extends BaseQuickAdapter<SearchHistoryModel,BaseViewHolder> {
    /**
     * The entries are handed to the base adapter, which binds one row per entry.
     */
    public SearchHistoryAdapter(int layoutResId, @Nullable List<SearchHistoryModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchHistoryModel item) {
        helper.setText(R.id.tv_search_history,item.getContent());
    }
}
