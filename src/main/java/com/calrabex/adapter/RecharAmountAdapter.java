/*
 * Shows each recharge option's amount followed by 元 and styles it by the item's own selected flag,
 * so selection lives in the data rather than in this adapter.
 */
package com.calrabex.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.bean.RechargeAmount;

import java.util.List;

public class RecharAmountAdapter extends BaseQuickAdapter<RechargeAmount.ListBean,BaseViewHolder> {

    public RecharAmountAdapter(int layoutResId, @Nullable List<RechargeAmount.ListBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, RechargeAmount.ListBean item) {
        helper.setText(R.id.tv_recharge_amount,item.getCzmoney()+"元");
        TextView textView=helper.getView(R.id.tv_recharge_amount);
        // Both branches set the colour and the background, so a recycled view never keeps the look
        // of the last item bound to it. To change the selection, update the items' flags and then
        // refresh the adapter.
        if (item.isSelect()){
            textView.setTextColor(Color.parseColor("#ff0000"));
            textView.setBackgroundResource(R.drawable.bg_item_recharge_sel);
        }else {
            textView.setTextColor(Color.parseColor("#80000000"));
            textView.setBackgroundResource(R.drawable.bg_item_recharge_uns);
        }
    }
}
