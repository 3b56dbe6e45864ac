/*
 * List adapter over plain String items built on BaseQuickAdapter, inflating each row from the
 * layout resource id passed to its constructor.
 */
package com.calrabex.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AboutUsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public AboutUsAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }
}
