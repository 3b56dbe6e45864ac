/*
 * Binds card-coupon log entries to rows. Type, time, amount and description come straight from the
 * entry, and the amount text is coloured by its integer status.
 */
package com.calrabex.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrabex.R;
import com.calrabex.bean.CardQuanLogList;

import java.util.List;

public class CardQuanAdapter extends BaseQuickAdapter<CardQuanLogList.CardQuanLog, BaseViewHolder> {

    public CardQuanAdapter(int layoutResId, @Nullable List<CardQuanLogList.CardQuanLog> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CardQuanLogList.CardQuanLog item) {
        helper.setText(R.id.tv_type, item.getLg_type());
        helper.setText(R.id.tv_time, item.getLg_addtime());
        helper.setText(R.id.tv_money, item.getLg_av_amount());
        // The amount view is fetched once so its colour can be set after the remaining texts are
        // bound.
        TextView textView = helper.getView(R.id.tv_money);
        helper.setText(R.id.tv_describe, item.getLg_desc());
        // Status 1 is green and 0 is red; any other value gets the layout's colour.
        int lgStatus = item.getLg_status();
        // Status is compared as an int, unlike the cash-out list, where the payment state is a
        // string.
        if (lgStatus==1){
            textView.setTextColor(Color.parseColor("#3caa00"));
        }else if (lgStatus==0){
            textView.setTextColor(Color.parseColor("#ff0000"));
        }else{
            // Writing grey explicitly overwrites a red or green colour that a recycled row may
            // still carry.
            textView.setTextColor(Color.parseColor("#333333"));
        }
    }
}
