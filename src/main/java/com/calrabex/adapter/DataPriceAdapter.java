/*
 * Shows one tea price history entry per row, writing its date and price into tv_date and tv_price
 * with label prefixes; for example, a price of 88 is shown as 价格:￥88.
 */
package com.calrabex.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.bean.TeaPriceHistoryLog;

import java.util.List;

public class DataPriceAdapter extends BaseQuickAdapter<TeaPriceHistoryLog.TeaPriceHistory,BaseViewHolder> {

    public DataPriceAdapter(int layoutResId, @Nullable List<TeaPriceHistoryLog.TeaPriceHistory> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeaPriceHistoryLog.TeaPriceHistory item) {
        helper.setText(R.id.tv_date,"日期:"+item.getDate());
        helper.setText(R.id.tv_price,"价格:￥"+item.getPrice());
    }
}
