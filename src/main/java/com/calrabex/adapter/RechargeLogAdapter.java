/*
 * Binds one recharge record per row: the time after a label, the amount, the payment-state text,
 * and a description made by joining the type and the gift money. The amount's colour depends on
 * the payment state code.
 */
package com.calrabex.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.bean.RechargeList;

import java.util.List;

public class RechargeLogAdapter extends BaseQuickAdapter<RechargeList.Recharge,BaseViewHolder> {
    public RechargeLogAdapter(int layoutResId, @Nullable List<RechargeList.Recharge> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeList.Recharge item) {
        helper.setText(R.id.tv_time,"充值时间:"+item.getPdr_add_time_text());
        helper.setText(R.id.tv_money,item.getPdr_amount());
        helper.setText(R.id.tv_type,item.getPdr_payment_state_text());
        helper.setText(R.id.tv_describe,item.getPdr_type()+item.getPdr_giftmoney());
        TextView textView=helper.getView(R.id.tv_money);
        // The layout's original colours are cached on the view, under the view's own id, the first
        // time it is bound and before any recolouring. A recycled view painted red or green can
        // then be put back later.
        if (textView.getTag(R.id.tv_money) == null){
            textView.setTag(R.id.tv_money, textView.getTextColors());
        }

        // Only states "0" and "1" recolour the amount. Any other state gets the colour the view
        // had from the layout.
        if (item.getPdr_payment_state().equals("0")){
            textView.setTextColor(Color.parseColor("#ff0000"));
        }else if (item.getPdr_payment_state().equals("1")){
            textView.setTextColor(Color.parseColor("#3caa00"));
        }else {
            // Restores the cached layout colours, so a recycled row does not keep red or green
            // from a previous item.
            textView.setTextColor((ColorStateList) textView.getTag(R.id.tv_money));
        }

    }
}
