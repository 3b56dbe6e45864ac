/*
 * Lists the area entries of one city, showing each label and coloring it by its status flag: one
 * hex color when isStatus() is true and another when it is false. The city and province lists use
 * the same rule.
 */
package com.calrabex.adapter.area;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.bean.AddressBean;

import java.util.List;

public class AreaAdapter extends BaseQuickAdapter<AddressBean.CityBean.AreaBean, BaseViewHolder> {
    public AreaAdapter(int layoutResId, @Nullable List<AddressBean.CityBean.AreaBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressBean.CityBean.AreaBean item) {
        helper.setText(R.id.textview,item.getLabel())
                .setTextColor(R.id.textview, Color.parseColor(item.isStatus()?"#65C15C":"#444444"));

    }
}
