/*
 * Binds withdrawal records to rows. Each row shows a labelled time, the amount, the payment state
 * text and a line with the credited amount and fee, and the amount is coloured by payment state.
 */
package com.calrabex.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.bean.CashList;

import java.util.List;

public class CashOutAdapter extends BaseQuickAdapter<CashList.Cash, BaseViewHolder> {
    public CashOutAdapter(int layoutResId, @Nullable List<CashList.Cash> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CashList.Cash item) {
        helper.setText(R.id.tv_time, "提现时间:" + item.getPdc_add_time_text());
        helper.setText(R.id.tv_money, item.getPdc_amount());
        helper.setText(R.id.tv_type, item.getPdc_payment_state_text());
        // No separator sits between the two parts, so an amount of 95 and a fee of 5 read
        // "实际到账:95税收:5".
        helper.setText(R.id.tv_describe, "实际到账:" + item.getPdc_realamount() + "税收:" + item.getPdc_fee());

        TextView textView = helper.getView(R.id.tv_money);
        // The state is compared as a string: "0" is red, "1" is green and anything else is grey.
        // It must not be null, since equals is called on it.
        if (item.getPdc_payment_state().equals("0")) {
            textView.setTextColor(Color.parseColor("#ff0000"));
        } else if (item.getPdc_payment_state().equals("1")) {
            textView.setTextColor(Color.parseColor("#3caa00"));
        } else {
            textView.setTextColor(Color.parseColor("#333333"));
        }
    }
}
